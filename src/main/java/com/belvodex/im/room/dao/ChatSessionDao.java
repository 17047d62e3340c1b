/*
 * Declares Room operations on chat_list, where each row belongs to one account through account_uid
 * and is found by gId, fp or msgType. Reads return sessions ordered by time, inserts replace on
 * conflict, and deletes and updates are limited to one account unless the unscoped deleteAll is
 * used.
 */
package com.belvodex.im.room.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.belvodex.im.room.entity.ChatSession;

import java.util.List;

@Dao
public interface ChatSessionDao {

    @Query("SELECT * FROM chat_list WHERE account_uid = :account_uid order by time asc")
    List<ChatSession> getAllChatSession(String account_uid);

    /**
     * limit 0,1 means offset 0 and one row, so this returns the account's newest session by time;
     * Room returns null when the account has none.
     */
    @Query("SELECT * FROM chat_list WHERE account_uid = :account_uid order by time desc limit 0,1")
    ChatSession getLastChatSession(String account_uid);

    /**
     * Same newest-first single row, limited to sessions whose receiveStatus equals the given
     * value.
     */
    @Query("SELECT * FROM chat_list WHERE account_uid = :account_uid AND receiveStatus = :recivedStatus  order by time desc limit 0,1")
    ChatSession getLastChatSessionnotSelf(String account_uid,int recivedStatus);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChatSession(ChatSession chatSession);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChatSession(List<ChatSession> chatSession);

    @Update
    void updateChatSession(ChatSession chatSession);

    @Delete
    void deleteChatSession(ChatSession chatSession);

    @Query("DELETE FROM chat_list WHERE gId = :gId AND account_uid = :account_uid")
    void deleteChatSessionByGId(String gId, String account_uid);
    @Query("DELETE FROM chat_list WHERE fp = :fp AND account_uid = :account_uid")
    void deleteChatSessionByfp(String fp, String account_uid);

    @Query("DELETE FROM chat_list WHERE account_uid = :account_uid")
    void deleteAll(String account_uid);

    /**
     * Unlike the overload above, this clears chat_list for every account.
     */
    @Query("DELETE FROM chat_list")
    void deleteAll();

    @Query("UPDATE chat_list SET num=:num  WHERE gId = :gId AND account_uid = :account_uid")
    void updateChatSessionNum(String gId, String account_uid,int num);

    @Query("DELETE FROM chat_list WHERE gId = :gId AND account_uid = :account_uid AND msgType = :msgType")
    void deleteChatSessionByGIdType(String gId, String account_uid,int msgType);

    /**
     * Keeps the session row but empties its msg and sets num to 0, whereas
     * deleteChatSessionByGIdType removes the row.
     */
    @Query("UPDATE chat_list set msg = '', num = 0 WHERE gId = :gId AND account_uid = :account_uid AND msgType = :msgType")
    void updateChatSessionByGIdType(String gId, String account_uid,int msgType);
}
