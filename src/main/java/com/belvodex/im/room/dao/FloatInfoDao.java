/*
 * Declares Room operations on float_info rows kept per account: insert, update, listing all rows
 * of an account, and looking one up by account and article_id; queryOne returns null when no row
 * matches.
 */
package com.belvodex.im.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.belvodex.im.room.entity.FloatInfo;

import java.util.List;

@Dao
public interface FloatInfoDao {
    @Insert
    void insert(FloatInfo floatInfo);

    @Query("select * from float_info where account_uid = :accountUId")
    List<FloatInfo> queryList(String accountUId);

    @Query("select * from float_info where account_uid = :accountUId and article_id = :articleId")
    FloatInfo queryOne(String accountUId, String articleId);

    @Update
    void update(FloatInfo data);
}
