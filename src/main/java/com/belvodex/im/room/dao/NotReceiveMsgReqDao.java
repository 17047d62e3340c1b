/*
 * Keeps per-account sequence records in not_receive_msg_seq. The lists, and the pending delete,
 * only touch rows with status 0, and updateMessageStatusSuccess sets a row to 1, which takes it
 * out of those lists. Status changes and single-row deletes find a row by seq, account_uid and
 * chatId together.
 */
package com.belvodex.im.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.belvodex.im.room.entity.NotReceiveMsgReq;

import java.util.List;

@Dao
public interface NotReceiveMsgReqDao {


    /**
     * REPLACE overwrites a conflicting row, so re-inserting a record also replaces its status with
     * the entity's value.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNotReceiveMsgReq(NotReceiveMsgReq notReceiveMsgReq);

    /**
     * 批量插入
     * @param notReceiveMsgReq
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNotReceiveMsgReq(List<NotReceiveMsgReq> notReceiveMsgReq);


    /**
     * 查询未接收消息列表
     */
    @Query("SELECT * FROM not_receive_msg_seq WHERE account_uid = :account_uid AND status = 0 order by seq asc")
    List<NotReceiveMsgReq> getAllChatSession(String account_uid);


    @Delete
    void deleteNotReceiveMsgReq(NotReceiveMsgReq notReceiveMsgReq);

    /**
     * 修改状态
     *
     * @param seq
     */
    @Query("UPDATE not_receive_msg_seq SET status = 1 WHERE seq = :seq AND account_uid = :account_uid AND chatId = :chatId")
    void updateMessageStatusSuccess(long seq,String account_uid,String chatId);


    /**
     * 取最新50条未接收消息
     * @param account_uid
     */
    @Query("SELECT * FROM (SELECT * FROM not_receive_msg_seq WHERE  account_uid = :account_uid AND status = 0 order by seq desc limit 0,50) order by seq asc")
    List<NotReceiveMsgReq> loadLeastMsg(String account_uid);


    /**
     * Removes every row for the account, whatever its status.
     */
    @Query("DELETE FROM not_receive_msg_seq WHERE account_uid = :account_uid")
    void deleteAll(String account_uid);


    @Query("DELETE FROM not_receive_msg_seq")
    void deleteAll();


    /**
     * Only status 0 rows of that chat are removed; rows already set to 1 remain.
     */
    @Query("DELETE FROM not_receive_msg_seq WHERE account_uid = :account_uid AND chatId = :chatId AND status = 0")
    void deletePendingByChatId(String account_uid, String chatId);


    @Update
    void updateNotReceiveMsgReq(NotReceiveMsgReq notReceiveMsgReq);

    /**
     * Deletes the matching row whatever its status; a null argument matches nothing.
     */
    @Query("DELETE FROM not_receive_msg_seq WHERE seq = :seq AND account_uid = :account_uid  AND chatId = :chatId ")
    void deleteNotReceiveMsgReqBySeq(long seq,String account_uid,String chatId);

}
