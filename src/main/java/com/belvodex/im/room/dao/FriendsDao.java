/*
 * Declares Room reads and writes for `friend` rows, with each lookup scoped to one account and
 * optionally to one user.
 */
package com.belvodex.im.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.belvodex.im.room.entity.Friend;

import java.util.List;

@Dao
public interface FriendsDao {

    /**
     * Returns null when no row matches both keys.
     */
    @Query("select * from friend where account_uid = :accountUid and user_uid = :userUid")
    Friend getFriendByUuid(String accountUid, String userUid);

    @Query("select * from friend where account_uid = :accountUid")
    List<Friend> queryAllList(String accountUid);

    @Insert
    void insert(Friend friend);

    @Delete
    void delete(Friend friend);

    @Update
    void update(Friend friend);
}
