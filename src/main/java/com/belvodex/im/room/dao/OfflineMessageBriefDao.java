/*
 * Declares Room operations on the offline_brief table, and Room generates their implementation
 * from the annotations. Every query except the no-argument deleteAll filters on account_uid, and
 * query parameters bind by name, so their order in a signature need not match the SQL. Rows whose
 * page is 0 are what the two failed-lookup queries return, and the page update keyed by gId,
 * readTime and currTime can move rows out of that set.
 */
package com.belvodex.im.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.belvodex.im.room.entity.OfflineMessageBrief;

import java.util.List;

@Dao
public interface OfflineMessageBriefDao {

    // 插入一条离线消息
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOfflineMessageBrief(OfflineMessageBrief offlineMessageBrief);

    // 批量插入离线消息
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertOfflineMessageBriefs(List<OfflineMessageBrief> offlineMessageBriefs);

    // 更新一条离线消息
    @Update
    void updateOfflineMessageBrief(OfflineMessageBrief offlineMessageBrief);

    // 删除一条离线消息
    @Delete
    void deleteOfflineMessageBrief(OfflineMessageBrief offlineMessageBrief);

    // 删除指定 uId 的离线消息
    @Query("DELETE FROM offline_brief WHERE uId = :uId AND account_uid = :account_uid")
    void deleteOfflineMessageBriefByUId(String uId, String account_uid);

    /**
     * Removes only the given account's rows; the overload below empties the table for every
     * account.
     */
    @Query("DELETE FROM offline_brief WHERE account_uid = :account_uid")
    void deleteAll(String account_uid);

    @Query("DELETE FROM offline_brief")
    void deleteAll();

    // 按 id 查询一条离线消息
    @Query("SELECT * FROM offline_brief WHERE account_uid = :account_uid AND id = :briefId")
    OfflineMessageBrief QueryOfflineMessageBriefById(String briefId, String account_uid);

    // 查询 page 为 0 的离线消息
    @Query("SELECT * FROM offline_brief WHERE account_uid = :account_uid AND page = 0")
    List<OfflineMessageBrief> QueryOfflineMessageBriefFailed(String account_uid);

    /**
     * The concatenation builds one statement that sets page on every row matching gId, account,
     * readTime and currTime; a nonzero page drops those rows from the page 0 queries.
     */
    @Query("UPDATE offline_brief SET "+" page=:page "+ " WHERE gId = :gId AND account_uid = :account_uid " +
            "AND readTime = :readTime AND currTime = :currTime")
    void updateOfflineMessageBrief(String gId, String account_uid, String readTime, String currTime, int page);

    // 按 gId、readTime、currTime 查询一条离线消息
    @Query("SELECT * FROM offline_brief WHERE account_uid = :account_uid AND gId = :gId AND readTime = :readTime AND currTime = :currTime")
    OfflineMessageBrief QueryOfflineMessageBriefByRTCT(String gId, String account_uid, String readTime, String currTime);

    // 删除指定 gId 的全部离线消息
    @Query("DELETE FROM offline_brief WHERE gId = :gId AND account_uid = :account_uid")
    void deleteOfflineMessageBriefByGId(String gId, String account_uid);

    /**
     * Same page 0 filter as the account-wide failed query, narrowed to one gId.
     */
    @Query("SELECT * FROM offline_brief WHERE account_uid = :account_uid AND gId = :gId AND page = 0")
    List<OfflineMessageBrief> QueryOfflineMessageBriefFailedByGid(String account_uid, String gId);
}
