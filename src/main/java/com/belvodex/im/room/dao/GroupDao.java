/*
 * Maps Room queries over the groups table, with reads filtered by account_uid and g_id.
 * getGroupByGId returns a single Group, which is null when nothing matches. The plain @Insert uses
 * Room's default ABORT strategy, so inserting a group whose key already exists throws instead of
 * replacing the row.
 */
package com.belvodex.im.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.belvodex.im.room.entity.Group;

import java.util.List;

@Dao
public interface GroupDao {

    /**
     * 查询群组列表
     */
    @Query("select * from groups where account_uid = :accountUid")
    List<Group> queryAllList(String accountUid);


    /**
     * 根据gid获取群组
     *
     * @param accountUid
     * @param gId
     */
    @Query("select * from groups where account_uid = :accountUid and g_id = :gId")
    Group getGroupByGId(String accountUid, String gId);

    /**
     * 插入
     *
     * @param group
     */
    @Insert
    void insert(Group group);


    /**
     * 删除
     *
     * @param group
     */
    @Delete
    void delete(Group group);


    /**
     * 更新
     *
     * @param group
     */
    @Update
    void update(Group group);


}
