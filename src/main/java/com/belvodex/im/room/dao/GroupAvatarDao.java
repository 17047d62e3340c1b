/*
 * Declares the queries Room runs on the group_avatar table. Each one is scoped by account_uid
 * except the deleteAll overload that takes no argument.
 */
package com.belvodex.im.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.belvodex.im.room.entity.GroupAvatar;

import java.util.List;

@Dao
public interface GroupAvatarDao {
    /**
     * REPLACE removes the row that conflicts on a key and inserts this one, so saving an avatar
     * again keeps the latest values.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGroupAvatar(GroupAvatar avatar);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertGroupAvatar(List<GroupAvatar> avatars);

    @Delete
    void deleteGroupAvatar(GroupAvatar avatar);

    @Update
    void updateGroupAvatar(GroupAvatar avatar);

    /**
     * Changes only avatarVersion, in the row matching both gId and account_uid. If no row matches,
     * nothing changes.
     */
    @Query("UPDATE group_avatar SET avatarVersion=:avatarVersion  WHERE gId = :gId AND account_uid = :account_uid")
    public void updateGroupAvatar(String avatarVersion, String gId ,String account_uid);

    @Query("SELECT * FROM group_avatar WHERE account_uid = :account_uid AND gId = :gid ")
    public GroupAvatar queryGroupAvatar(String account_uid, String gid);

    @Query("SELECT * FROM group_avatar WHERE account_uid = :account_uid")
    public List<GroupAvatar> getAllGroupAvatar(String account_uid);

    /**
     * Clears the table for every account, unlike the overload below, which filters by account_uid.
     */
    @Query("DELETE FROM group_avatar")
    public void deleteAll();

    @Query("DELETE FROM group_avatar WHERE account_uid = :account_uid")
    public void deleteAll(String account_uid);


    @Query("DELETE FROM group_avatar WHERE gId = :gId AND account_uid = :account_uid")
    public void deleteGroupAvatarByGId(String gId ,String account_uid);
}
