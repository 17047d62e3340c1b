/*
 * Declares Room access to user_avatar_version rows keyed by account_uid and user_uid: a plain
 * insert, a per-account list, a single lookup and an update by entity. UserAvatarVersionDao_Impl
 * implements it.
 */
package com.belvodex.im.room.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.belvodex.im.room.entity.UserAvatarVersion;

import java.util.List;

@Dao
public interface UserAvatarVersionDao {
    @Insert
    void insert(UserAvatarVersion userAvatarVersion);

    @Query("select * from user_avatar_version where account_uid = :accountUId")
    List<UserAvatarVersion> queryAllList(String accountUId);

    @Query("select * from user_avatar_version where account_uid = :accountUId and user_uid = :userUId")
    UserAvatarVersion queryOne(String accountUId, String userUId);

    @Update
    void update(UserAvatarVersion userAvatarVersion);

}
