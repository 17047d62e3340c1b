/*
 * Declares Room operations on the time_brief table, whose rows are looked up, updated and deleted
 * by account_uid together with readTime.
 */
package com.belvodex.im.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.belvodex.im.room.entity.TimeBrief;

import java.util.List;

@Dao
public interface TimeBriefDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTimeBrief(TimeBrief TimeBrief);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertTimeBrief(List<TimeBrief> TimeBrief);

    /**
     * Returns null when no row matches; readTime and account_uid bind by name, so their order here
     * need not follow the SQL.
     */
    @Query("SELECT * FROM time_brief WHERE account_uid = :account_uid AND readTime = :readTime")
    TimeBrief queryTimeBrief(String readTime, String account_uid);

    @Query("DELETE FROM time_brief WHERE  account_uid = :account_uid AND readTime = :readTime")
    void deleteTimeBriefByReadtime(String readTime, String account_uid);

    /**
     * Clears one account's rows; the no-argument deleteAll below clears the rows of every account.
     */
    @Query("DELETE FROM time_brief WHERE account_uid = :account_uid")
    void deleteAll(String account_uid);

    @Query("DELETE FROM time_brief")
    void deleteAll();

    @Query("UPDATE time_brief SET currTime=:currTime "+" WHERE  account_uid = :account_uid AND readTime = :readTime")
    void updateTimeBrief(String currTime, String account_uid, String readTime);

    @Update
    void updateTimeBrief(TimeBrief TimeBrief);

    @Delete
    void deleteTimeBrief(TimeBrief TimeBrief);

    @Query("SELECT * FROM time_brief WHERE account_uid = :account_uid")
    List<TimeBrief> getAllTimeBrief(String account_uid);
}
