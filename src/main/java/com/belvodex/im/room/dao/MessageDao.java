/*
 * Declares Room queries over the message table, most of them filtered by account_uid. The paging
 * queries first take the newest rows in a descending inner SELECT with LIMIT 0,N, then re-sort
 * them ascending in an outer SELECT, so a page comes back oldest first. For example, with 120
 * messages timed 1 to 120, the 50-row query returns times 71 to 120, starting at 71. Messages are
 * also located by fp for status updates and deletion, and both insert methods use REPLACE, so a
 * conflicting row is overwritten.
 */
package com.belvodex.im.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.belvodex.im.room.entity.Message;

import java.util.List;

@Dao
public interface MessageDao {

    /**
     * 获取最近50条消息，按时间升序返回
     */
    @Query("SELECT * FROM (SELECT * FROM Message WHERE gId = :gId AND account_uid = :account_uid order by time desc limit 0,50) order by time asc")
    List<Message> loadLimitWebSendMessagesByChatId100(String gId, String account_uid);

    /**
     * Uses the same newest-50 paging but ranks and sorts by seq instead of time; seqs 1 to 80 come
     * back as 31 to 80 in ascending order.
     */
    @Query("SELECT * FROM (SELECT * FROM Message WHERE gId = :gId AND account_uid = :account_uid order by seq desc limit 0,50) order by seq asc")
    List<Message> loadLimitWebSendMessagesBySeq(String gId, String account_uid);

    /**
     * Wraps txt in % on both sides for a substring match, returning the newest first. SQLite's
     * LIKE ignores case only for ASCII letters by default, and a % or _ inside txt acts as a
     * wildcard. A null txt makes the pattern NULL, which matches nothing.
     */
    @Query("select * from message where account_uid = :account_uid and txt like '%' || :txt || '%' order by time desc")
    List<Message> findMsgByTxt(String account_uid, String txt);

    /**
     * 根据关键词搜索消息内容
     *
     * @param account_uid 当前用户ID
     * @param txt         搜索关键词
     * @return 包含关键词的消息列表
     */
    @Query("SELECT * FROM message WHERE account_uid = :account_uid AND instr(LOWER(COALESCE(txt, '')), LOWER(:txt)) > 0 ORDER BY time DESC")
    List<Message> findMessagesByTextContent(String account_uid, String txt);

    /**
     * 获取指定条数
     *
     * @param gId
     * @param account_uid
     * @param time
     */
    @Query("SELECT * FROM (SELECT * FROM message WHERE gId = :gId AND account_uid = :account_uid and time <:time order by time desc limit 0,:num) order by time asc")
    List<Message> loadLimitMessagesByChatIdAndNum(String gId, String account_uid, long time, int num);


    /**
     * 加载一页数据
     *
     * @param gId
     */
    @Query("SELECT * FROM (SELECT * FROM message WHERE gId = :gId AND account_uid = :account_uid and time <:time order by time desc limit 0,50) order by time asc")
    List<Message> loadLimitMessagesByGId(String gId, String account_uid, long time);

    /**
     * 获取最后一条消息
     *
     * @param gId
     */
    @Query("SELECT * FROM (SELECT * FROM Message WHERE gId = :gId AND account_uid = :account_uid order by time desc limit 0,1) order by time asc")
    Message getLastMessagesByChatId(String gId, String account_uid);


    /**
     * 获取最后一条消息
     *
     * @param gId
     */
    @Query("SELECT * FROM (SELECT * FROM message WHERE gId = :gId AND account_uid = :account_uid order by time desc limit 0,1) order by time asc")
    Message getLastMessagesByGId(String gId, String account_uid);


    /**
     * 获取最近两分钟消息
     *
     * @param currentTime
     */
    @Query("SELECT * FROM Message WHERE time > :currentTime AND account_uid = :account_uid order by time desc")
    List<Message> loadTowMiniteMsg(long currentTime, String account_uid);


    /**
     * 根据gid和seq查询
     *
     * @param gId
     */
    @Query("SELECT * FROM message WHERE gId = :gId AND seq = :seq AND account_uid = :account_uid")
    Message getMessageByGidAndSeq(String gId, long seq, String account_uid);


    /**
     * Clears one account's messages; the parameterless deleteAll below clears every account.
     */
    @Query("DELETE FROM message WHERE account_uid = :account_uid")
    void deleteAll(String account_uid);

    @Query("DELETE FROM message WHERE gId = :gId AND account_uid = :account_uid")
    void deleteMessageByGId(String gId, String account_uid);

    /**
     * The bound is inclusive, so time 100 removes rows at 100 and earlier for that chat and
     * account.
     */
    @Query("DELETE FROM message WHERE gId = :gId AND account_uid = :account_uid and time <=:time")
    void deleteMessageByTime(String gId, String account_uid,long time);


    /**
     * No account filter, so every account's messages are removed.
     */
    @Query("DELETE FROM message")
    void deleteAll();

    /**
     * 批量插入
     *
     * @param messageList
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMessages(List<Message> messageList);


    /**
     * REPLACE overwrites an existing row with the same primary or unique key instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertMessage(Message message);

    /**
     * Room matches the row to delete by the entity's primary key only.
     */
    @Delete
    void deleteMessage(Message message);


    /**
     * Writes every column of the row that has the entity's primary key; if no row has that key,
     * nothing changes.
     */
    @Update
    void updateMessage(Message message);

    /**
     * 根据fp查询
     *
     * @param fp
     */
    @Query("SELECT * FROM message WHERE fp = :fp AND account_uid = :account_uid")
    Message getMessageByfp(String fp, String account_uid);

    /**
     * 更新消息状态
     *
     * @param send_status
     * @param fp
     */
    @Query("UPDATE message SET send_status=:send_status WHERE fp = :fp AND account_uid = :account_uid")
    void updateMessageStatus(String fp, String account_uid, int send_status);


    /**
     * 查询所有消息
     *
     * @param account_uid
     */
    @Query("SELECT * FROM message WHERE account_uid = :account_uid")
    List<Message> getAllMessage(String account_uid);


    /**
     * 修改红包消息状态
     *
     * @param status
     * @param fp
     */
    @Query("UPDATE message SET status=:status , isReceive = :isReceive WHERE fp = :fp AND account_uid = :account_uid")
    void updateRedPacketMessageStatus(String status, String isReceive, String fp, String account_uid);


    /**
     * 根据fp删除
     *
     * @param fp
     * @param account_uid
     */
    @Query("DELETE FROM message WHERE fp = :fp AND account_uid = :account_uid")
    void deleteMessageByfp(String fp, String account_uid);

    /**
     * 更新消息状态
     *
     * @param fp
     * @param account_uid
     * @param send_status
     * @param send_status_secondary
     */
    @Query("UPDATE message SET send_status=:send_status , send_status_secondary = :send_status_secondary WHERE fp = :fp AND account_uid = :account_uid")
    void updateMessageStatus(String fp, String account_uid, int send_status, int send_status_secondary);

}
