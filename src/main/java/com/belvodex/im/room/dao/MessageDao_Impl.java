/*
 * Stores, finds, updates and deletes Message rows in the message table of a Room database,
 * implementing MessageDao with hand-bound SQL. The constructor prepares one insertion adapter, one
 * deletion adapter, one update adapter and eight shared statements, all on the same RoomDatabase,
 * and the DAO methods reuse them on every call. Writes bind their arguments, run inside a
 * transaction that commits only when the statement returns normally, and hand shared statements
 * back in a finally block. Reads bind a pooled RoomSQLiteQuery, copy the 50 columns of each cursor
 * row into a new Message, then close the cursor and release the query. Apart from insertion, the
 * id-based delete and update, and deleteAll(), each statement restricts rows by account_uid.
 */
package com.belvodex.im.room.dao;

import android.database.Cursor;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.utils.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Mutes unchecked and deprecation warnings for the whole class, which has no effect at run time.
 * Every field of the class is final and assigned once in the constructor, so after construction
 * the DAO keeps no state of its own beyond these prepared adapters and statements.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl implements MessageDao {
  // The database that every adapter, shared statement and query in this class is bound to.
  // beginTransaction, endTransaction, setTransactionSuccessful and DBUtil.query all go through it,
  // so one instance of this class works on exactly one database.
  private final RoomDatabase __db;

  // Writes full Message rows with INSERT OR REPLACE. Both insertMessage and insertMessages go
  // through this one adapter, so the column list and the binding order exist in a single place and
  // cannot drift apart between the two methods.
  private final EntityInsertionAdapter<Message> __insertionAdapterOfMessage;

  // Deletes one row chosen by id alone. deleteMessage is its only user, and no field of the
  // Message other than its id takes part in the match.
  private final EntityDeletionOrUpdateAdapter<Message> __deletionAdapterOfMessage;

  // Rewrites all 50 columns of the row whose id equals the entity's id. updateMessage is its only
  // user; the adapter never inserts, so an unknown id changes nothing.
  private final EntityDeletionOrUpdateAdapter<Message> __updateAdapterOfMessage;

  // Shared statement behind deleteMessageByfp; its SQL removes rows that match both an fp and an
  // account_uid.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageByfp;

  // Shared statement behind deleteMessageByGId; its SQL removes rows that match both a gId and an
  // account_uid.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageByGId;

  // Shared statement behind deleteMessageByTime; it adds an inclusive upper time bound to the gId
  // and account_uid match.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageByTime;

  // Shared statement behind the three-argument updateMessageStatus; it changes only the
  // send_status column.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageStatus;

  // Shared statement behind the four-argument updateMessageStatus. The _1 suffix only tells it
  // apart from the field above; this one sets send_status and send_status_secondary together in
  // one UPDATE.
  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageStatus_1;

  // Shared statement behind updateRedPacketMessageStatus; it writes the status and isReceive
  // columns and leaves the rest of each matched row alone.
  private final SharedSQLiteStatement __preparedStmtOfUpdateRedPacketMessageStatus;

  // Shared statement behind deleteAll(String); its single placeholder limits the delete to one
  // account_uid.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Shared statement behind the argument-free deleteAll(). Its DELETE has no WHERE clause, so it
  // empties the table for every account, not just one.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll_1;

  // No SQL runs in the constructor: each adapter and shared statement only receives its SQL text
  // through createQuery, and the DAO methods below are what bind and execute it.
  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // One adapter instance serves both insert methods. Its bind is called once per entity, so a
    // list of n messages binds and executes the INSERT OR REPLACE n times inside the transaction
    // that insertMessages opens.
    this.__insertionAdapterOfMessage = new EntityInsertionAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // Placeholder n receives bind index n, so the 50 column names here and the bind calls
        // below must stay in exactly the same order. nullif(?, 0) turns an id of 0 into NULL: a
        // new Message with id 0 is stored with a NULL id, which an INTEGER PRIMARY KEY column
        // replaces with a fresh rowid, while any other id is written as given and, under OR
        // REPLACE, displaces the row already holding it.
        return "INSERT OR REPLACE INTO `message` (`id`,`account_uid`,`fid`,`isBot`,`name`,`gName`,`avatar`,`tid`,`gId`,`g_version`,`type`,`fp`,`sourceFp`,`replyFp`,`msgType`,`time`,`txt`,`remind`,`action`,`uid`,`ack`,`media`,`mediaRuntime`,`mediaAlbum`,`mediaName`,`mediaMd5`,`mediaFilePath`,`mediaFileLength`,`showCus`,`width`,`height`,`medias`,`pin`,`redId`,`redPackType`,`beDesc`,`beTimestamp`,`briefId`,`briefPage`,`emojId`,`emojGroupId`,`seq`,`revoked`,`send_status`,`send_status_secondary`,`status`,`isReceive`,`send_status_secondary_progress`,`download_status`,`progress`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies one entity into the 50 placeholders. Values from primitive getters are bound
      // directly; each nullable getter is tested first, because bindString takes no null, so a
      // null field becomes SQL NULL through bindNull instead.
      @Override
      public void bind(SupportSQLiteStatement statement, Message entity) {
        // The id is bound even when it is 0; nullif in the SQL, not this code, decides that 0
        // means no id yet. Example: id 0 binds 0 and nullif yields NULL; id 42 binds 42 and is
        // stored as 42.
        statement.bindLong(1, entity.getId());
        // account_uid is the column almost every statement here filters on. A message saved with a
        // null account_uid gets NULL, and since account_uid = ? is never true for NULL, no
        // account-filtered query or delete in this class can reach that row afterwards.
        if (entity.getAccount_uid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAccount_uid());
        }
        if (entity.getFid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFid());
        }
        // SQLite has no boolean type, so isBot is written as 1 for true and 0 for false; every
        // reader below turns any nonzero value back into true.
        final int _tmp;
        _tmp = entity.isBot() ? 1 : 0;
        statement.bindLong(4, _tmp);
        if (entity.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getName());
        }
        if (entity.getGName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getGName());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAvatar());
        }
        if (entity.getTid() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTid());
        }
        // gId is what the group-based reads and deletes match on with gId = ?; a null gId stores
        // NULL, so such a message is left out of all of them.
        if (entity.getGId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getGId());
        }
        // g_version is a nullable Long, so null is stored as SQL NULL rather than 0; the readers
        // call isNull before getLong for the same reason, keeping "no version" distinct from
        // version 0.
        if (entity.getGVersion() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getGVersion());
        }
        // type and msgType come from primitive int getters, so they are always bound as numbers
        // and this adapter can never store NULL in them.
        statement.bindLong(11, entity.getType());
        // fp is the key used by getMessageByfp, deleteMessageByfp and the status updates. A null
        // fp stores NULL, which no fp = ? condition can ever match, so such a row is reachable
        // only through the other queries.
        if (entity.getFp() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getFp());
        }
        if (entity.getSourceFp() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getSourceFp());
        }
        if (entity.getReplyFp() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getReplyFp());
        }
        statement.bindLong(15, entity.getMsgType());
        // time is a nullable Long. A message saved with null time gets SQL NULL, which fails every
        // time comparison used in this class (time < ?, time > ?, time <= ?), so such rows appear
        // only in queries that have no time condition.
        if (entity.getTime() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getTime());
        }
        // txt is what both text searches look at; findMessagesByTextContent treats a NULL here as
        // empty text, while findMsgByTxt never matches it.
        if (entity.getTxt() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getTxt());
        }
        if (entity.getRemind() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getRemind());
        }
        if (entity.getAction() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getAction());
        }
        if (entity.getUid() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getUid());
        }
        if (entity.getAck() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getAck());
        }
        if (entity.getMedia() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getMedia());
        }
        // mediaRuntime, mediaFileLength, showCus, width and height all come from primitive
        // getters, so these columns receive a number on every insert and are never NULL from this
        // path.
        statement.bindLong(23, entity.getMediaRuntime());
        if (entity.getMediaAlbum() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getMediaAlbum());
        }
        if (entity.getMediaName() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getMediaName());
        }
        if (entity.getMediaMd5() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getMediaMd5());
        }
        if (entity.getMediaFilePath() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getMediaFilePath());
        }
        statement.bindLong(28, entity.getMediaFileLength());
        statement.bindLong(29, entity.getShowCus());
        statement.bindLong(30, entity.getWidth());
        statement.bindLong(31, entity.getHeight());
        // The medias list is turned into a single string by Converters.fromMediaList. When that
        // returns null the column gets NULL; the readers later pass the stored text, or null, back
        // through Converters.toMediaList.
        final String _tmp_1;
        _tmp_1 = Converters.fromMediaList(entity.getMedias());
        if (_tmp_1 == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, _tmp_1);
        }
        // pin uses the same 1/0 encoding as isBot.
        final int _tmp_2;
        _tmp_2 = entity.isPin() ? 1 : 0;
        statement.bindLong(33, _tmp_2);
        if (entity.getRedId() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.getRedId());
        }
        if (entity.getRedPackType() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getRedPackType());
        }
        if (entity.getBeDesc() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getBeDesc());
        }
        if (entity.getBeTimestamp() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getBeTimestamp());
        }
        if (entity.getBriefId() == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.getBriefId());
        }
        // briefPage is a primitive int and is always bound as a number.
        statement.bindLong(39, entity.getBriefPage());
        if (entity.getEmojId() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getEmojId());
        }
        if (entity.getEmojGroupId() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.getEmojGroupId());
        }
        // seq is bound as a long on every insert; getMessageByGidAndSeq matches on it and
        // loadLimitWebSendMessagesBySeq orders by it.
        statement.bindLong(42, entity.getSeq());
        final int _tmp_3;
        // revoked follows the same 1/0 boolean encoding as isBot and pin.
        _tmp_3 = entity.isRevoked() ? 1 : 0;
        statement.bindLong(43, _tmp_3);
        // send_status and send_status_secondary are written here as part of the full row; the two
        // updateMessageStatus methods later change them without rewriting anything else.
        statement.bindLong(44, entity.getSendStatus());
        statement.bindLong(45, entity.getSendStatusSecondary());
        // status and isReceive are stored as text; updateRedPacketMessageStatus rewrites exactly
        // these two columns in place later on.
        if (entity.getStatus() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.getStatus());
        }
        if (entity.getIsReceive() == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, entity.getIsReceive());
        }
        // The last three columns are primitive ints and close the 50-value list; index 50 must
        // remain the final placeholder named in createQuery.
        statement.bindLong(48, entity.getSendStatusSecondaryProgress());
        statement.bindLong(49, entity.getDownloadStatus());
        statement.bindLong(50, entity.getProgress());
      }
    };
    // Deletion adapter: deleteMessage hands it a whole Message, but only the id reaches the SQL.
    this.__deletionAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // Matching on id alone means a Message whose id no row holds deletes nothing and raises no
        // error.
        return "DELETE FROM `message` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Message entity) {
        // Only the id is bound; the other fields of the entity may hold anything without affecting
        // which row is deleted.
        statement.bindLong(1, entity.getId());
      }
    };
    // Update adapter used by updateMessage. It binds all 50 columns and then the id once more for
    // the WHERE clause, 51 values in total.
    this.__updateAdapterOfMessage = new EntityDeletionOrUpdateAdapter<Message>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict fail this statement and throw, leaving the row as
        // it was; the transaction in updateMessage then ends without its success mark. Rows are
        // found by id only, so an entity whose id is absent from the table changes no row and
        // inserts nothing.
        return "UPDATE OR ABORT `message` SET `id` = ?,`account_uid` = ?,`fid` = ?,`isBot` = ?,`name` = ?,`gName` = ?,`avatar` = ?,`tid` = ?,`gId` = ?,`g_version` = ?,`type` = ?,`fp` = ?,`sourceFp` = ?,`replyFp` = ?,`msgType` = ?,`time` = ?,`txt` = ?,`remind` = ?,`action` = ?,`uid` = ?,`ack` = ?,`media` = ?,`mediaRuntime` = ?,`mediaAlbum` = ?,`mediaName` = ?,`mediaMd5` = ?,`mediaFilePath` = ?,`mediaFileLength` = ?,`showCus` = ?,`width` = ?,`height` = ?,`medias` = ?,`pin` = ?,`redId` = ?,`redPackType` = ?,`beDesc` = ?,`beTimestamp` = ?,`briefId` = ?,`briefPage` = ?,`emojId` = ?,`emojGroupId` = ?,`seq` = ?,`revoked` = ?,`send_status` = ?,`send_status_secondary` = ?,`status` = ?,`isReceive` = ?,`send_status_secondary_progress` = ?,`download_status` = ?,`progress` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Message entity) {
        // Indexes 1 to 50 follow the same order as the insertion adapter's bind, so both blocks
        // must change together whenever a column is added, removed or moved.
        statement.bindLong(1, entity.getId());
        if (entity.getAccount_uid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAccount_uid());
        }
        if (entity.getFid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getFid());
        }
        // Boolean encoding as on insert: isBot becomes 1 or 0.
        final int _tmp;
        _tmp = entity.isBot() ? 1 : 0;
        statement.bindLong(4, _tmp);
        if (entity.getName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getName());
        }
        if (entity.getGName() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getGName());
        }
        if (entity.getAvatar() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getAvatar());
        }
        if (entity.getTid() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getTid());
        }
        // gId is rewritten like every other column; changing it moves the message to another group
        // as far as the gId-based queries are concerned.
        if (entity.getGId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getGId());
        }
        // Nullable Long handling mirrors the insert path, so an update never turns a null
        // g_version into 0.
        if (entity.getGVersion() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getGVersion());
        }
        statement.bindLong(11, entity.getType());
        // fp is rewritten too; if it changes, later lookups by the old fp no longer find this row.
        if (entity.getFp() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getFp());
        }
        if (entity.getSourceFp() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getSourceFp());
        }
        if (entity.getReplyFp() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getReplyFp());
        }
        statement.bindLong(15, entity.getMsgType());
        // A null time is written back as NULL, which removes the row from every time-bounded query
        // until a time is set again.
        if (entity.getTime() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getTime());
        }
        if (entity.getTxt() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getTxt());
        }
        if (entity.getRemind() == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, entity.getRemind());
        }
        if (entity.getAction() == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, entity.getAction());
        }
        if (entity.getUid() == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, entity.getUid());
        }
        if (entity.getAck() == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, entity.getAck());
        }
        if (entity.getMedia() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getMedia());
        }
        statement.bindLong(23, entity.getMediaRuntime());
        if (entity.getMediaAlbum() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getMediaAlbum());
        }
        if (entity.getMediaName() == null) {
          statement.bindNull(25);
        } else {
          statement.bindString(25, entity.getMediaName());
        }
        if (entity.getMediaMd5() == null) {
          statement.bindNull(26);
        } else {
          statement.bindString(26, entity.getMediaMd5());
        }
        if (entity.getMediaFilePath() == null) {
          statement.bindNull(27);
        } else {
          statement.bindString(27, entity.getMediaFilePath());
        }
        statement.bindLong(28, entity.getMediaFileLength());
        statement.bindLong(29, entity.getShowCus());
        statement.bindLong(30, entity.getWidth());
        statement.bindLong(31, entity.getHeight());
        // medias goes through Converters.fromMediaList exactly as on insert, so insert and update
        // store the same text for the same list.
        final String _tmp_1;
        _tmp_1 = Converters.fromMediaList(entity.getMedias());
        if (_tmp_1 == null) {
          statement.bindNull(32);
        } else {
          statement.bindString(32, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = entity.isPin() ? 1 : 0;
        statement.bindLong(33, _tmp_2);
        if (entity.getRedId() == null) {
          statement.bindNull(34);
        } else {
          statement.bindString(34, entity.getRedId());
        }
        if (entity.getRedPackType() == null) {
          statement.bindNull(35);
        } else {
          statement.bindString(35, entity.getRedPackType());
        }
        if (entity.getBeDesc() == null) {
          statement.bindNull(36);
        } else {
          statement.bindString(36, entity.getBeDesc());
        }
        if (entity.getBeTimestamp() == null) {
          statement.bindNull(37);
        } else {
          statement.bindString(37, entity.getBeTimestamp());
        }
        if (entity.getBriefId() == null) {
          statement.bindNull(38);
        } else {
          statement.bindString(38, entity.getBriefId());
        }
        statement.bindLong(39, entity.getBriefPage());
        if (entity.getEmojId() == null) {
          statement.bindNull(40);
        } else {
          statement.bindString(40, entity.getEmojId());
        }
        if (entity.getEmojGroupId() == null) {
          statement.bindNull(41);
        } else {
          statement.bindString(41, entity.getEmojGroupId());
        }
        statement.bindLong(42, entity.getSeq());
        // revoked, like isBot and pin, is stored as 1 or 0.
        final int _tmp_3;
        _tmp_3 = entity.isRevoked() ? 1 : 0;
        statement.bindLong(43, _tmp_3);
        statement.bindLong(44, entity.getSendStatus());
        statement.bindLong(45, entity.getSendStatusSecondary());
        if (entity.getStatus() == null) {
          statement.bindNull(46);
        } else {
          statement.bindString(46, entity.getStatus());
        }
        if (entity.getIsReceive() == null) {
          statement.bindNull(47);
        } else {
          statement.bindString(47, entity.getIsReceive());
        }
        statement.bindLong(48, entity.getSendStatusSecondaryProgress());
        statement.bindLong(49, entity.getDownloadStatus());
        statement.bindLong(50, entity.getProgress());
        // Index 51 is the WHERE id = ? placeholder. It receives the same id as index 1, so SET id
        // = ? writes back the id the row already has and the key never changes through this
        // adapter.
        statement.bindLong(51, entity.getId());
      }
    };
    // Each shared statement below only supplies SQL; its placeholders are filled by the matching
    // DAO method right before executeUpdateDelete.
    this.__preparedStmtOfDeleteMessageByfp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message WHERE fp = ? AND account_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessageByGId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message WHERE gId = ? AND account_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessageByTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // time <= ? makes this cutoff inclusive, unlike the strict time < ? of the paging queries;
        // rows whose time is NULL never satisfy it and are never deleted here.
        final String _query = "DELETE FROM message WHERE gId = ? AND account_uid = ? and time <=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only send_status changes; every other column, send_status_secondary included, keeps its
        // value.
        final String _query = "UPDATE message SET send_status=? WHERE fp = ? AND account_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMessageStatus_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both status columns are set by a single statement, so no reader can see one of them
        // updated without the other.
        final String _query = "UPDATE message SET send_status=? , send_status_secondary = ? WHERE fp = ? AND account_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRedPacketMessageStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writes two text columns, status and isReceive; its four placeholders are filled by
        // updateRedPacketMessageStatus.
        final String _query = "UPDATE message SET status=? , isReceive = ? WHERE fp = ? AND account_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message WHERE account_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: every row of every account is removed.
        final String _query = "DELETE FROM message";
        return _query;
      }
    };
  }

  // Deletes everything stored under one account and leaves other accounts' rows untouched. A null
  // accountUid binds NULL, and the resulting account_uid = NULL test is never true in SQL, so that
  // call deletes nothing at all.
  @Override
  public void deleteAll(String accountUid) {
    // Room's check that this blocking call is not made from inside a suspending (coroutine)
    // transaction; it throws instead of running the statement there.
    this.__db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a fresh one if another caller is holding
    // it at the moment. The finally block must hand it back with release, or the shared instance
    // stays marked as in use and later calls keep compiling new ones.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    // bindString takes no null, hence the explicit bindNull branch for a missing account.
    if (accountUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountUid);
    }
    // The transaction opens only after binding, so a failure while binding leaves no transaction
    // behind. When a caller already holds a transaction, this one nests inside it and nothing is
    // committed until the outer one ends successfully.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which is dropped here, so callers
      // cannot learn how many rows went.
      _stmt.executeUpdateDelete();
      // Reached only if the delete returned normally; if it threw, endTransaction below rolls the
      // work back.
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction runs before release, so the statement goes back only after the transaction
      // is closed, and both steps run even when the delete throws.
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Removes the single row whose id matches message.getId(), inside a transaction of its own.
  @Override
  public void deleteMessage(final Message message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id through the deletion adapter and runs the delete; the row count it
      // returns is not used.
      __deletionAdapterOfMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      // Without the success mark above, ending the transaction rolls back, so an exception from
      // handle leaves the table unchanged.
      __db.endTransaction();
    }
  }

  // Runs the shared delete keyed on gId and account_uid inside its own transaction and returns
  // nothing, so callers cannot tell whether any row matched.
  @Override
  public void deleteMessageByGId(String accountUid, String gId) {
    this.__db.assertNotSuspendingTransaction();
    // The statement comes from the shared slot prepared in the constructor and goes back in the
    // finally block below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageByGId.acquire();
    int _argIndex = 1;
    if (accountUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountUid);
    }
    _argIndex = 2;
    if (gId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, gId);
    }
    // Binding is complete before the transaction opens; the delete is the only work inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally keeps the shared statement reusable even after a failed delete.
      __preparedStmtOfDeleteMessageByGId.release(_stmt);
    }
  }

  // Same shape as deleteMessageByGId, over the fp-keyed delete statement; one call can remove
  // several rows when they share the matched values.
  @Override
  public void deleteMessageByfp(String accountUid, String fp) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageByfp.acquire();
    int _argIndex = 1;
    if (accountUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountUid);
    }
    _argIndex = 2;
    if (fp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fp);
    }
    // The delete commits only when setTransactionSuccessful is reached; an exception skips it and
    // the rows stay.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is handed back even when the delete or the commit fails.
      __preparedStmtOfDeleteMessageByfp.release(_stmt);
    }
  }

  // Runs the shared delete that matches gId and account_uid up to a time cutoff, inside a
  // transaction of its own.
  @Override
  public void deleteMessageByTime(String accountUid, String fid, long time) {
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessageByTime.acquire();
    int _argIndex = 1;
    if (accountUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountUid);
    }
    _argIndex = 2;
    if (fid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fid);
    }
    _argIndex = 3;
    // The cutoff is a primitive long, so it is never NULL, and because the SQL uses <= a row
    // stamped exactly at the cutoff is deleted too. Example: among rows that meet the other two
    // conditions, rows at 100, 200 and 300 with time 200 lose the first two and keep 300.
    _stmt.bindLong(_argIndex, time);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, after the transaction has ended.
      __preparedStmtOfDeleteMessageByTime.release(_stmt);
    }
  }

  // Case-insensitive substring search over txt within one account, newest first. It returns a
  // fresh list that is empty, never null, when nothing matches.
  @Override
  public List<Message> findMessagesByTextContent(String accountUid, String keyword) {
    // instr gives the 1-based position of the keyword inside the lowered text, or 0 when absent,
    // so > 0 means "contains". Example: txt "Hello World" and keyword "WOR" are both lowered,
    // instr("hello world", "wor") = 7, so the row matches. COALESCE makes a NULL txt search as
    // empty text instead of failing, and a NULL keyword makes instr NULL, so then no row matches
    // at all. NULL times sort last under DESC.
    final String _sql = "SELECT * FROM message WHERE account_uid = ? AND instr(LOWER(COALESCE(txt, '')), LOWER(?)) > 0 ORDER BY time DESC";
    // Takes a pooled query object sized for two arguments; it must go back through release, which
    // the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUid);
    }
    _argIndex = 2;
    if (keyword == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, keyword);
    }
    // The guard runs after binding and before the query touches the database.
    __db.assertNotSuspendingTransaction();
    // false asks for the cursor as SQLite produces it, without copying it into memory first, and
    // null means the query cannot be cancelled once started.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once, by name, before the loop. Because lookup is by name,
      // the physical column order of SELECT * does not matter; getColumnIndexOrThrow throws when a
      // column is absent, so a table lacking any of the 50 columns fails here rather than midway
      // through a row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfIsBot = CursorUtil.getColumnIndexOrThrow(_cursor, "isBot");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGName = CursorUtil.getColumnIndexOrThrow(_cursor, "gName");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
      final int _cursorIndexOfGVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "g_version");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFp = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfSourceFp = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFp");
      final int _cursorIndexOfReplyFp = CursorUtil.getColumnIndexOrThrow(_cursor, "replyFp");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "txt");
      final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfAck = CursorUtil.getColumnIndexOrThrow(_cursor, "ack");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final int _cursorIndexOfMediaRuntime = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRuntime");
      final int _cursorIndexOfMediaAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaAlbum");
      final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaName");
      final int _cursorIndexOfMediaMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMd5");
      final int _cursorIndexOfMediaFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePath");
      final int _cursorIndexOfMediaFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFileLength");
      final int _cursorIndexOfShowCus = CursorUtil.getColumnIndexOrThrow(_cursor, "showCus");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "medias");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfRedId = CursorUtil.getColumnIndexOrThrow(_cursor, "redId");
      final int _cursorIndexOfRedPackType = CursorUtil.getColumnIndexOrThrow(_cursor, "redPackType");
      final int _cursorIndexOfBeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "beDesc");
      final int _cursorIndexOfBeTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "beTimestamp");
      final int _cursorIndexOfBriefId = CursorUtil.getColumnIndexOrThrow(_cursor, "briefId");
      final int _cursorIndexOfBriefPage = CursorUtil.getColumnIndexOrThrow(_cursor, "briefPage");
      final int _cursorIndexOfEmojId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojId");
      final int _cursorIndexOfEmojGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojGroupId");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfRevoked = CursorUtil.getColumnIndexOrThrow(_cursor, "revoked");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfSendStatusSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsReceive = CursorUtil.getColumnIndexOrThrow(_cursor, "isReceive");
      final int _cursorIndexOfSendStatusSecondaryProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary_progress");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      // The list is sized to the row count up front; an empty result yields an empty list.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      // The cursor starts before its first row, so moveToNext visits each row exactly once and
      // stops when it returns false.
      while (_cursor.moveToNext()) {
        final Message _item;
        _item = new Message();
        final long _tmpId;
        // id is a primitive long and is read without a null check.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAccount_uid;
        // Nullable text columns are checked with isNull first, so a NULL cell always becomes a
        // null field.
        if (_cursor.isNull(_cursorIndexOfAccountUid)) {
          _tmpAccount_uid = null;
        } else {
          _tmpAccount_uid = _cursor.getString(_cursorIndexOfAccountUid);
        }
        _item.setAccount_uid(_tmpAccount_uid);
        final String _tmpFid;
        if (_cursor.isNull(_cursorIndexOfFid)) {
          _tmpFid = null;
        } else {
          _tmpFid = _cursor.getString(_cursorIndexOfFid);
        }
        _item.setFid(_tmpFid);
        final boolean _tmpIsBot;
        final int _tmp;
        // SQLite returns isBot as an integer; any value other than 0 means true, so a stored 2
        // would also read as true.
        _tmp = _cursor.getInt(_cursorIndexOfIsBot);
        _tmpIsBot = _tmp != 0;
        _item.setBot(_tmpIsBot);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpGName;
        if (_cursor.isNull(_cursorIndexOfGName)) {
          _tmpGName = null;
        } else {
          _tmpGName = _cursor.getString(_cursorIndexOfGName);
        }
        _item.setGName(_tmpGName);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item.setAvatar(_tmpAvatar);
        final String _tmpTid;
        if (_cursor.isNull(_cursorIndexOfTid)) {
          _tmpTid = null;
        } else {
          _tmpTid = _cursor.getString(_cursorIndexOfTid);
        }
        _item.setTid(_tmpTid);
        final String _tmpGId;
        if (_cursor.isNull(_cursorIndexOfGId)) {
          _tmpGId = null;
        } else {
          _tmpGId = _cursor.getString(_cursorIndexOfGId);
        }
        _item.setGId(_tmpGId);
        final Long _tmpGVersion;
        // getLong on a NULL cell yields 0 on Android cursors, so isNull is checked first to keep a
        // missing g_version as null instead of 0.
        if (_cursor.isNull(_cursorIndexOfGVersion)) {
          _tmpGVersion = null;
        } else {
          _tmpGVersion = _cursor.getLong(_cursorIndexOfGVersion);
        }
        _item.setGVersion(_tmpGVersion);
        final int _tmpType;
        // type is read with no null check; a NULL in this column would arrive as 0.
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpFp;
        if (_cursor.isNull(_cursorIndexOfFp)) {
          _tmpFp = null;
        } else {
          _tmpFp = _cursor.getString(_cursorIndexOfFp);
        }
        _item.setFp(_tmpFp);
        final String _tmpSourceFp;
        if (_cursor.isNull(_cursorIndexOfSourceFp)) {
          _tmpSourceFp = null;
        } else {
          _tmpSourceFp = _cursor.getString(_cursorIndexOfSourceFp);
        }
        _item.setSourceFp(_tmpSourceFp);
        final String _tmpReplyFp;
        if (_cursor.isNull(_cursorIndexOfReplyFp)) {
          _tmpReplyFp = null;
        } else {
          _tmpReplyFp = _cursor.getString(_cursorIndexOfReplyFp);
        }
        _item.setReplyFp(_tmpReplyFp);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _item.setMsgType(_tmpMsgType);
        final Long _tmpTime;
        // Same nullable-Long handling for time, so a row with NULL time keeps a null time in the
        // entity.
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpTxt;
        if (_cursor.isNull(_cursorIndexOfTxt)) {
          _tmpTxt = null;
        } else {
          _tmpTxt = _cursor.getString(_cursorIndexOfTxt);
        }
        _item.setTxt(_tmpTxt);
        final String _tmpRemind;
        if (_cursor.isNull(_cursorIndexOfRemind)) {
          _tmpRemind = null;
        } else {
          _tmpRemind = _cursor.getString(_cursorIndexOfRemind);
        }
        _item.setRemind(_tmpRemind);
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        _item.setAction(_tmpAction);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final String _tmpAck;
        if (_cursor.isNull(_cursorIndexOfAck)) {
          _tmpAck = null;
        } else {
          _tmpAck = _cursor.getString(_cursorIndexOfAck);
        }
        _item.setAck(_tmpAck);
        final String _tmpMedia;
        if (_cursor.isNull(_cursorIndexOfMedia)) {
          _tmpMedia = null;
        } else {
          _tmpMedia = _cursor.getString(_cursorIndexOfMedia);
        }
        _item.setMedia(_tmpMedia);
        final long _tmpMediaRuntime;
        // mediaRuntime is a primitive long and is read without a null check.
        _tmpMediaRuntime = _cursor.getLong(_cursorIndexOfMediaRuntime);
        _item.setMediaRuntime(_tmpMediaRuntime);
        final String _tmpMediaAlbum;
        if (_cursor.isNull(_cursorIndexOfMediaAlbum)) {
          _tmpMediaAlbum = null;
        } else {
          _tmpMediaAlbum = _cursor.getString(_cursorIndexOfMediaAlbum);
        }
        _item.setMediaAlbum(_tmpMediaAlbum);
        final String _tmpMediaName;
        if (_cursor.isNull(_cursorIndexOfMediaName)) {
          _tmpMediaName = null;
        } else {
          _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
        }
        _item.setMediaName(_tmpMediaName);
        final String _tmpMediaMd5;
        if (_cursor.isNull(_cursorIndexOfMediaMd5)) {
          _tmpMediaMd5 = null;
        } else {
          _tmpMediaMd5 = _cursor.getString(_cursorIndexOfMediaMd5);
        }
        _item.setMediaMd5(_tmpMediaMd5);
        final String _tmpMediaFilePath;
        if (_cursor.isNull(_cursorIndexOfMediaFilePath)) {
          _tmpMediaFilePath = null;
        } else {
          _tmpMediaFilePath = _cursor.getString(_cursorIndexOfMediaFilePath);
        }
        _item.setMediaFilePath(_tmpMediaFilePath);
        final long _tmpMediaFileLength;
        _tmpMediaFileLength = _cursor.getLong(_cursorIndexOfMediaFileLength);
        _item.setMediaFileLength(_tmpMediaFileLength);
        final int _tmpShowCus;
        _tmpShowCus = _cursor.getInt(_cursorIndexOfShowCus);
        _item.setShowCus(_tmpShowCus);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final String _tmpMedias;
        if (_cursor.isNull(_cursorIndexOfMedias)) {
          _tmpMedias = null;
        } else {
          _tmpMedias = _cursor.getString(_cursorIndexOfMedias);
        }
        // The stored medias text, or null, goes through Converters.toMediaList to rebuild the
        // list; what a null turns into is decided by that converter.
        _item.setMedias(Converters.toMediaList(_tmpMedias));
        final boolean _tmpPin;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPin);
        // pin: nonzero reads as true.
        _tmpPin = _tmp_1 != 0;
        _item.setPin(_tmpPin);
        final String _tmpRedId;
        if (_cursor.isNull(_cursorIndexOfRedId)) {
          _tmpRedId = null;
        } else {
          _tmpRedId = _cursor.getString(_cursorIndexOfRedId);
        }
        _item.setRedId(_tmpRedId);
        final String _tmpRedPackType;
        if (_cursor.isNull(_cursorIndexOfRedPackType)) {
          _tmpRedPackType = null;
        } else {
          _tmpRedPackType = _cursor.getString(_cursorIndexOfRedPackType);
        }
        _item.setRedPackType(_tmpRedPackType);
        final String _tmpBeDesc;
        if (_cursor.isNull(_cursorIndexOfBeDesc)) {
          _tmpBeDesc = null;
        } else {
          _tmpBeDesc = _cursor.getString(_cursorIndexOfBeDesc);
        }
        _item.setBeDesc(_tmpBeDesc);
        final String _tmpBeTimestamp;
        if (_cursor.isNull(_cursorIndexOfBeTimestamp)) {
          _tmpBeTimestamp = null;
        } else {
          _tmpBeTimestamp = _cursor.getString(_cursorIndexOfBeTimestamp);
        }
        _item.setBeTimestamp(_tmpBeTimestamp);
        final String _tmpBriefId;
        if (_cursor.isNull(_cursorIndexOfBriefId)) {
          _tmpBriefId = null;
        } else {
          _tmpBriefId = _cursor.getString(_cursorIndexOfBriefId);
        }
        _item.setBriefId(_tmpBriefId);
        final int _tmpBriefPage;
        _tmpBriefPage = _cursor.getInt(_cursorIndexOfBriefPage);
        _item.setBriefPage(_tmpBriefPage);
        final String _tmpEmojId;
        if (_cursor.isNull(_cursorIndexOfEmojId)) {
          _tmpEmojId = null;
        } else {
          _tmpEmojId = _cursor.getString(_cursorIndexOfEmojId);
        }
        _item.setEmojId(_tmpEmojId);
        final String _tmpEmojGroupId;
        if (_cursor.isNull(_cursorIndexOfEmojGroupId)) {
          _tmpEmojGroupId = null;
        } else {
          _tmpEmojGroupId = _cursor.getString(_cursorIndexOfEmojGroupId);
        }
        _item.setEmojGroupId(_tmpEmojGroupId);
        final long _tmpSeq;
        // seq is read as a primitive long.
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _item.setSeq(_tmpSeq);
        final boolean _tmpRevoked;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRevoked);
        _tmpRevoked = _tmp_2 != 0;
        _item.setRevoked(_tmpRevoked);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _item.setSendStatus(_tmpSendStatus);
        final int _tmpSendStatusSecondary;
        _tmpSendStatusSecondary = _cursor.getInt(_cursorIndexOfSendStatusSecondary);
        _item.setSendStatusSecondary(_tmpSendStatusSecondary);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final String _tmpIsReceive;
        if (_cursor.isNull(_cursorIndexOfIsReceive)) {
          _tmpIsReceive = null;
        } else {
          _tmpIsReceive = _cursor.getString(_cursorIndexOfIsReceive);
        }
        _item.setIsReceive(_tmpIsReceive);
        final int _tmpSendStatusSecondaryProgress;
        _tmpSendStatusSecondaryProgress = _cursor.getInt(_cursorIndexOfSendStatusSecondaryProgress);
        _item.setSendStatusSecondaryProgress(_tmpSendStatusSecondaryProgress);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _item.setDownloadStatus(_tmpDownloadStatus);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        // The row is added only after all 50 setters have run, so the list never holds a
        // half-filled Message.
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, and both happen even if mapping a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Substring search with LIKE within one account, newest first. Unlike findMessagesByTextContent
  // it gives NULL txt no fallback, so rows with NULL txt never match here.
  @Override
  public List<Message> findMsgByTxt(String accountUId, String txt) {
    // The pattern is built in SQL as '%' followed by the argument and '%', so the argument may sit
    // anywhere in the text. SQLite's LIKE ignores ASCII letter case by default, and a % or _
    // inside the argument works as a wildcard rather than a literal. Example: argument "ell"
    // becomes "%ell%" and matches "Hello". A null argument makes the whole pattern NULL and
    // matches nothing.
    final String _sql = "select * from message where account_uid = ? and txt like '%' || ? || '%' order by time desc";
    // Two argument slots: the account first, then the search text, in the order they appear in the
    // SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountUId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUId);
    }
    _argIndex = 2;
    if (txt == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, txt);
    }
    __db.assertNotSuspendingTransaction();
    // Same cursor retrieval as the other reads: no copy, no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes resolved by name once per call, so each row read below is a direct positional
      // access.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccount_uid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfBot = CursorUtil.getColumnIndexOrThrow(_cursor, "isBot");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGName = CursorUtil.getColumnIndexOrThrow(_cursor, "gName");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
      final int _cursorIndexOfGVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "g_version");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFp = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfSourceFp = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFp");
      final int _cursorIndexOfReplyFp = CursorUtil.getColumnIndexOrThrow(_cursor, "replyFp");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "txt");
      final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfAck = CursorUtil.getColumnIndexOrThrow(_cursor, "ack");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final int _cursorIndexOfMediaRuntime = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRuntime");
      final int _cursorIndexOfMediaAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaAlbum");
      final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaName");
      final int _cursorIndexOfMediaMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMd5");
      final int _cursorIndexOfMediaFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePath");
      final int _cursorIndexOfMediaFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFileLength");
      final int _cursorIndexOfShowCus = CursorUtil.getColumnIndexOrThrow(_cursor, "showCus");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "medias");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfRedId = CursorUtil.getColumnIndexOrThrow(_cursor, "redId");
      final int _cursorIndexOfRedPackType = CursorUtil.getColumnIndexOrThrow(_cursor, "redPackType");
      final int _cursorIndexOfBeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "beDesc");
      final int _cursorIndexOfBeTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "beTimestamp");
      final int _cursorIndexOfBriefId = CursorUtil.getColumnIndexOrThrow(_cursor, "briefId");
      final int _cursorIndexOfBriefPage = CursorUtil.getColumnIndexOrThrow(_cursor, "briefPage");
      final int _cursorIndexOfEmojId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojId");
      final int _cursorIndexOfEmojGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojGroupId");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfRevoked = CursorUtil.getColumnIndexOrThrow(_cursor, "revoked");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfSendStatusSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsReceive = CursorUtil.getColumnIndexOrThrow(_cursor, "isReceive");
      final int _cursorIndexOfSendStatusSecondaryProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary_progress");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      // Sized from getCount; empty when no row matched.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Message _item;
        // This loop reads every column into a local first and creates the Message only once all 50
        // are read; the values stored end up the same as in the loops that call setters while
        // reading.
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpAccount_uid;
        if (_cursor.isNull(_cursorIndexOfAccount_uid)) {
          _tmpAccount_uid = null;
        } else {
          _tmpAccount_uid = _cursor.getString(_cursorIndexOfAccount_uid);
        }
        final String _tmpFid;
        if (_cursor.isNull(_cursorIndexOfFid)) {
          _tmpFid = null;
        } else {
          _tmpFid = _cursor.getString(_cursorIndexOfFid);
        }
        final boolean _tmpBot;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBot);
        _tmpBot = _tmp != 0;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpGName;
        if (_cursor.isNull(_cursorIndexOfGName)) {
          _tmpGName = null;
        } else {
          _tmpGName = _cursor.getString(_cursorIndexOfGName);
        }
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        final String _tmpTid;
        if (_cursor.isNull(_cursorIndexOfTid)) {
          _tmpTid = null;
        } else {
          _tmpTid = _cursor.getString(_cursorIndexOfTid);
        }
        final String _tmpGId;
        if (_cursor.isNull(_cursorIndexOfGId)) {
          _tmpGId = null;
        } else {
          _tmpGId = _cursor.getString(_cursorIndexOfGId);
        }
        final Long _tmpGVersion;
        if (_cursor.isNull(_cursorIndexOfGVersion)) {
          _tmpGVersion = null;
        } else {
          _tmpGVersion = _cursor.getLong(_cursorIndexOfGVersion);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpFp;
        if (_cursor.isNull(_cursorIndexOfFp)) {
          _tmpFp = null;
        } else {
          _tmpFp = _cursor.getString(_cursorIndexOfFp);
        }
        final String _tmpSourceFp;
        if (_cursor.isNull(_cursorIndexOfSourceFp)) {
          _tmpSourceFp = null;
        } else {
          _tmpSourceFp = _cursor.getString(_cursorIndexOfSourceFp);
        }
        final String _tmpReplyFp;
        if (_cursor.isNull(_cursorIndexOfReplyFp)) {
          _tmpReplyFp = null;
        } else {
          _tmpReplyFp = _cursor.getString(_cursorIndexOfReplyFp);
        }
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        final String _tmpTxt;
        if (_cursor.isNull(_cursorIndexOfTxt)) {
          _tmpTxt = null;
        } else {
          _tmpTxt = _cursor.getString(_cursorIndexOfTxt);
        }
        final String _tmpRemind;
        if (_cursor.isNull(_cursorIndexOfRemind)) {
          _tmpRemind = null;
        } else {
          _tmpRemind = _cursor.getString(_cursorIndexOfRemind);
        }
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpAck;
        if (_cursor.isNull(_cursorIndexOfAck)) {
          _tmpAck = null;
        } else {
          _tmpAck = _cursor.getString(_cursorIndexOfAck);
        }
        final String _tmpMedia;
        if (_cursor.isNull(_cursorIndexOfMedia)) {
          _tmpMedia = null;
        } else {
          _tmpMedia = _cursor.getString(_cursorIndexOfMedia);
        }
        final long _tmpMediaRuntime;
        _tmpMediaRuntime = _cursor.getLong(_cursorIndexOfMediaRuntime);
        final String _tmpMediaAlbum;
        if (_cursor.isNull(_cursorIndexOfMediaAlbum)) {
          _tmpMediaAlbum = null;
        } else {
          _tmpMediaAlbum = _cursor.getString(_cursorIndexOfMediaAlbum);
        }
        final String _tmpMediaName;
        if (_cursor.isNull(_cursorIndexOfMediaName)) {
          _tmpMediaName = null;
        } else {
          _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
        }
        final String _tmpMediaMd5;
        if (_cursor.isNull(_cursorIndexOfMediaMd5)) {
          _tmpMediaMd5 = null;
        } else {
          _tmpMediaMd5 = _cursor.getString(_cursorIndexOfMediaMd5);
        }
        final String _tmpMediaFilePath;
        if (_cursor.isNull(_cursorIndexOfMediaFilePath)) {
          _tmpMediaFilePath = null;
        } else {
          _tmpMediaFilePath = _cursor.getString(_cursorIndexOfMediaFilePath);
        }
        final long _tmpMediaFileLength;
        _tmpMediaFileLength = _cursor.getLong(_cursorIndexOfMediaFileLength);
        final int _tmpShowCus;
        _tmpShowCus = _cursor.getInt(_cursorIndexOfShowCus);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        // _tmp_1 holds the raw medias text; it is converted only when the setter runs further
        // down.
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMedias)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMedias);
        }
        final boolean _tmpPin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPin);
        _tmpPin = _tmp_2 != 0;
        final String _tmpRedId;
        if (_cursor.isNull(_cursorIndexOfRedId)) {
          _tmpRedId = null;
        } else {
          _tmpRedId = _cursor.getString(_cursorIndexOfRedId);
        }
        final String _tmpRedPackType;
        if (_cursor.isNull(_cursorIndexOfRedPackType)) {
          _tmpRedPackType = null;
        } else {
          _tmpRedPackType = _cursor.getString(_cursorIndexOfRedPackType);
        }
        final String _tmpBeDesc;
        if (_cursor.isNull(_cursorIndexOfBeDesc)) {
          _tmpBeDesc = null;
        } else {
          _tmpBeDesc = _cursor.getString(_cursorIndexOfBeDesc);
        }
        final String _tmpBeTimestamp;
        if (_cursor.isNull(_cursorIndexOfBeTimestamp)) {
          _tmpBeTimestamp = null;
        } else {
          _tmpBeTimestamp = _cursor.getString(_cursorIndexOfBeTimestamp);
        }
        final String _tmpBriefId;
        if (_cursor.isNull(_cursorIndexOfBriefId)) {
          _tmpBriefId = null;
        } else {
          _tmpBriefId = _cursor.getString(_cursorIndexOfBriefId);
        }
        final int _tmpBriefPage;
        _tmpBriefPage = _cursor.getInt(_cursorIndexOfBriefPage);
        final String _tmpEmojId;
        if (_cursor.isNull(_cursorIndexOfEmojId)) {
          _tmpEmojId = null;
        } else {
          _tmpEmojId = _cursor.getString(_cursorIndexOfEmojId);
        }
        final String _tmpEmojGroupId;
        if (_cursor.isNull(_cursorIndexOfEmojGroupId)) {
          _tmpEmojGroupId = null;
        } else {
          _tmpEmojGroupId = _cursor.getString(_cursorIndexOfEmojGroupId);
        }
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        final boolean _tmpRevoked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRevoked);
        _tmpRevoked = _tmp_3 != 0;
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        final int _tmpSendStatusSecondary;
        _tmpSendStatusSecondary = _cursor.getInt(_cursorIndexOfSendStatusSecondary);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final String _tmpIsReceive;
        if (_cursor.isNull(_cursorIndexOfIsReceive)) {
          _tmpIsReceive = null;
        } else {
          _tmpIsReceive = _cursor.getString(_cursorIndexOfIsReceive);
        }
        final int _tmpSendStatusSecondaryProgress;
        _tmpSendStatusSecondaryProgress = _cursor.getInt(_cursorIndexOfSendStatusSecondaryProgress);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        // The Message is created here, after all reads, and the setters below run in column order.
        _item = new Message();
        _item.setId(_tmpId);
        _item.setAccount_uid(_tmpAccount_uid);
        _item.setFid(_tmpFid);
        _item.setBot(_tmpBot);
        _item.setName(_tmpName);
        _item.setGName(_tmpGName);
        _item.setAvatar(_tmpAvatar);
        _item.setTid(_tmpTid);
        _item.setGId(_tmpGId);
        _item.setGVersion(_tmpGVersion);
        _item.setType(_tmpType);
        _item.setFp(_tmpFp);
        _item.setSourceFp(_tmpSourceFp);
        _item.setReplyFp(_tmpReplyFp);
        _item.setMsgType(_tmpMsgType);
        _item.setTime(_tmpTime);
        _item.setTxt(_tmpTxt);
        _item.setRemind(_tmpRemind);
        _item.setAction(_tmpAction);
        _item.setUid(_tmpUid);
        _item.setAck(_tmpAck);
        _item.setMedia(_tmpMedia);
        _item.setMediaRuntime(_tmpMediaRuntime);
        _item.setMediaAlbum(_tmpMediaAlbum);
        _item.setMediaName(_tmpMediaName);
        _item.setMediaMd5(_tmpMediaMd5);
        _item.setMediaFilePath(_tmpMediaFilePath);
        _item.setMediaFileLength(_tmpMediaFileLength);
        _item.setShowCus(_tmpShowCus);
        _item.setWidth(_tmpWidth);
        _item.setHeight(_tmpHeight);
        // The medias conversion happens at set time through Converters.toMediaList.
        _item.setMedias(Converters.toMediaList(_tmp_1));
        _item.setPin(_tmpPin);
        _item.setRedId(_tmpRedId);
        _item.setRedPackType(_tmpRedPackType);
        _item.setBeDesc(_tmpBeDesc);
        _item.setBeTimestamp(_tmpBeTimestamp);
        _item.setBriefId(_tmpBriefId);
        _item.setBriefPage(_tmpBriefPage);
        _item.setEmojId(_tmpEmojId);
        _item.setEmojGroupId(_tmpEmojGroupId);
        _item.setSeq(_tmpSeq);
        _item.setRevoked(_tmpRevoked);
        _item.setSendStatus(_tmpSendStatus);
        _item.setSendStatusSecondary(_tmpSendStatusSecondary);
        _item.setStatus(_tmpStatus);
        _item.setIsReceive(_tmpIsReceive);
        _item.setSendStatusSecondaryProgress(_tmpSendStatusSecondaryProgress);
        _item.setDownloadStatus(_tmpDownloadStatus);
        _item.setProgress(_tmpProgress);
        // Added only once every setter above has run.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing and releasing in finally keeps the cursor and the pooled query from leaking when a
      // read throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Loads every message of one account with no ORDER BY and no limit, so the list order is
  // whatever SQLite yields and the whole account is held in memory at once.
  @Override
  public List<Message> getAllMessage(String account_uid) {
    final String _sql = "SELECT * FROM message WHERE account_uid = ?";
    // One argument slot, for the account.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (account_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account_uid);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread and blocks until the cursor is ready.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every column index is fetched by name before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfIsBot = CursorUtil.getColumnIndexOrThrow(_cursor, "isBot");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGName = CursorUtil.getColumnIndexOrThrow(_cursor, "gName");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
      final int _cursorIndexOfGVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "g_version");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFp = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfSourceFp = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFp");
      final int _cursorIndexOfReplyFp = CursorUtil.getColumnIndexOrThrow(_cursor, "replyFp");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "txt");
      final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfAck = CursorUtil.getColumnIndexOrThrow(_cursor, "ack");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final int _cursorIndexOfMediaRuntime = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRuntime");
      final int _cursorIndexOfMediaAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaAlbum");
      final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaName");
      final int _cursorIndexOfMediaMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMd5");
      final int _cursorIndexOfMediaFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePath");
      final int _cursorIndexOfMediaFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFileLength");
      final int _cursorIndexOfShowCus = CursorUtil.getColumnIndexOrThrow(_cursor, "showCus");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "medias");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfRedId = CursorUtil.getColumnIndexOrThrow(_cursor, "redId");
      final int _cursorIndexOfRedPackType = CursorUtil.getColumnIndexOrThrow(_cursor, "redPackType");
      final int _cursorIndexOfBeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "beDesc");
      final int _cursorIndexOfBeTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "beTimestamp");
      final int _cursorIndexOfBriefId = CursorUtil.getColumnIndexOrThrow(_cursor, "briefId");
      final int _cursorIndexOfBriefPage = CursorUtil.getColumnIndexOrThrow(_cursor, "briefPage");
      final int _cursorIndexOfEmojId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojId");
      final int _cursorIndexOfEmojGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojGroupId");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfRevoked = CursorUtil.getColumnIndexOrThrow(_cursor, "revoked");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfSendStatusSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsReceive = CursorUtil.getColumnIndexOrThrow(_cursor, "isReceive");
      final int _cursorIndexOfSendStatusSecondaryProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary_progress");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      // Capacity equals the number of rows the account has.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      // Each pass creates one Message and fills it field by field while reading.
      while(_cursor.moveToNext()) {
        final Message _item;
        _item = new Message();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAccount_uid;
        if (_cursor.isNull(_cursorIndexOfAccountUid)) {
          _tmpAccount_uid = null;
        } else {
          _tmpAccount_uid = _cursor.getString(_cursorIndexOfAccountUid);
        }
        _item.setAccount_uid(_tmpAccount_uid);
        final String _tmpFid;
        if (_cursor.isNull(_cursorIndexOfFid)) {
          _tmpFid = null;
        } else {
          _tmpFid = _cursor.getString(_cursorIndexOfFid);
        }
        _item.setFid(_tmpFid);
        final boolean _tmpIsBot;
        final int _tmp;
        // isBot: zero reads false, anything else true.
        _tmp = _cursor.getInt(_cursorIndexOfIsBot);
        _tmpIsBot = _tmp != 0;
        _item.setBot(_tmpIsBot);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpGName;
        if (_cursor.isNull(_cursorIndexOfGName)) {
          _tmpGName = null;
        } else {
          _tmpGName = _cursor.getString(_cursorIndexOfGName);
        }
        _item.setGName(_tmpGName);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item.setAvatar(_tmpAvatar);
        final String _tmpTid;
        if (_cursor.isNull(_cursorIndexOfTid)) {
          _tmpTid = null;
        } else {
          _tmpTid = _cursor.getString(_cursorIndexOfTid);
        }
        _item.setTid(_tmpTid);
        final String _tmpGId;
        if (_cursor.isNull(_cursorIndexOfGId)) {
          _tmpGId = null;
        } else {
          _tmpGId = _cursor.getString(_cursorIndexOfGId);
        }
        _item.setGId(_tmpGId);
        final Long _tmpGVersion;
        // g_version: NULL stays null instead of becoming 0.
        if (_cursor.isNull(_cursorIndexOfGVersion)) {
          _tmpGVersion = null;
        } else {
          _tmpGVersion = _cursor.getLong(_cursorIndexOfGVersion);
        }
        _item.setGVersion(_tmpGVersion);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpFp;
        if (_cursor.isNull(_cursorIndexOfFp)) {
          _tmpFp = null;
        } else {
          _tmpFp = _cursor.getString(_cursorIndexOfFp);
        }
        _item.setFp(_tmpFp);
        final String _tmpSourceFp;
        if (_cursor.isNull(_cursorIndexOfSourceFp)) {
          _tmpSourceFp = null;
        } else {
          _tmpSourceFp = _cursor.getString(_cursorIndexOfSourceFp);
        }
        _item.setSourceFp(_tmpSourceFp);
        final String _tmpReplyFp;
        if (_cursor.isNull(_cursorIndexOfReplyFp)) {
          _tmpReplyFp = null;
        } else {
          _tmpReplyFp = _cursor.getString(_cursorIndexOfReplyFp);
        }
        _item.setReplyFp(_tmpReplyFp);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _item.setMsgType(_tmpMsgType);
        final Long _tmpTime;
        // A NULL time stays null here, matching how the insert adapter stores a null time.
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpTxt;
        if (_cursor.isNull(_cursorIndexOfTxt)) {
          _tmpTxt = null;
        } else {
          _tmpTxt = _cursor.getString(_cursorIndexOfTxt);
        }
        _item.setTxt(_tmpTxt);
        final String _tmpRemind;
        if (_cursor.isNull(_cursorIndexOfRemind)) {
          _tmpRemind = null;
        } else {
          _tmpRemind = _cursor.getString(_cursorIndexOfRemind);
        }
        _item.setRemind(_tmpRemind);
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        _item.setAction(_tmpAction);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final String _tmpAck;
        if (_cursor.isNull(_cursorIndexOfAck)) {
          _tmpAck = null;
        } else {
          _tmpAck = _cursor.getString(_cursorIndexOfAck);
        }
        _item.setAck(_tmpAck);
        final String _tmpMedia;
        if (_cursor.isNull(_cursorIndexOfMedia)) {
          _tmpMedia = null;
        } else {
          _tmpMedia = _cursor.getString(_cursorIndexOfMedia);
        }
        _item.setMedia(_tmpMedia);
        final long _tmpMediaRuntime;
        _tmpMediaRuntime = _cursor.getLong(_cursorIndexOfMediaRuntime);
        _item.setMediaRuntime(_tmpMediaRuntime);
        final String _tmpMediaAlbum;
        if (_cursor.isNull(_cursorIndexOfMediaAlbum)) {
          _tmpMediaAlbum = null;
        } else {
          _tmpMediaAlbum = _cursor.getString(_cursorIndexOfMediaAlbum);
        }
        _item.setMediaAlbum(_tmpMediaAlbum);
        final String _tmpMediaName;
        if (_cursor.isNull(_cursorIndexOfMediaName)) {
          _tmpMediaName = null;
        } else {
          _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
        }
        _item.setMediaName(_tmpMediaName);
        final String _tmpMediaMd5;
        if (_cursor.isNull(_cursorIndexOfMediaMd5)) {
          _tmpMediaMd5 = null;
        } else {
          _tmpMediaMd5 = _cursor.getString(_cursorIndexOfMediaMd5);
        }
        _item.setMediaMd5(_tmpMediaMd5);
        final String _tmpMediaFilePath;
        if (_cursor.isNull(_cursorIndexOfMediaFilePath)) {
          _tmpMediaFilePath = null;
        } else {
          _tmpMediaFilePath = _cursor.getString(_cursorIndexOfMediaFilePath);
        }
        _item.setMediaFilePath(_tmpMediaFilePath);
        final long _tmpMediaFileLength;
        _tmpMediaFileLength = _cursor.getLong(_cursorIndexOfMediaFileLength);
        _item.setMediaFileLength(_tmpMediaFileLength);
        final int _tmpShowCus;
        _tmpShowCus = _cursor.getInt(_cursorIndexOfShowCus);
        _item.setShowCus(_tmpShowCus);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMedias)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMedias);
        }
        // The medias string is rebuilt into a list by the converter.
        _item.setMedias(Converters.toMediaList(_tmp_1));
        final boolean _tmpPin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPin);
        _tmpPin = _tmp_2 != 0;
        _item.setPin(_tmpPin);
        final String _tmpRedId;
        if (_cursor.isNull(_cursorIndexOfRedId)) {
          _tmpRedId = null;
        } else {
          _tmpRedId = _cursor.getString(_cursorIndexOfRedId);
        }
        _item.setRedId(_tmpRedId);
        final String _tmpRedPackType;
        if (_cursor.isNull(_cursorIndexOfRedPackType)) {
          _tmpRedPackType = null;
        } else {
          _tmpRedPackType = _cursor.getString(_cursorIndexOfRedPackType);
        }
        _item.setRedPackType(_tmpRedPackType);
        final String _tmpBeDesc;
        if (_cursor.isNull(_cursorIndexOfBeDesc)) {
          _tmpBeDesc = null;
        } else {
          _tmpBeDesc = _cursor.getString(_cursorIndexOfBeDesc);
        }
        _item.setBeDesc(_tmpBeDesc);
        final String _tmpBeTimestamp;
        if (_cursor.isNull(_cursorIndexOfBeTimestamp)) {
          _tmpBeTimestamp = null;
        } else {
          _tmpBeTimestamp = _cursor.getString(_cursorIndexOfBeTimestamp);
        }
        _item.setBeTimestamp(_tmpBeTimestamp);
        final String _tmpBriefId;
        if (_cursor.isNull(_cursorIndexOfBriefId)) {
          _tmpBriefId = null;
        } else {
          _tmpBriefId = _cursor.getString(_cursorIndexOfBriefId);
        }
        _item.setBriefId(_tmpBriefId);
        final int _tmpBriefPage;
        _tmpBriefPage = _cursor.getInt(_cursorIndexOfBriefPage);
        _item.setBriefPage(_tmpBriefPage);
        final String _tmpEmojId;
        if (_cursor.isNull(_cursorIndexOfEmojId)) {
          _tmpEmojId = null;
        } else {
          _tmpEmojId = _cursor.getString(_cursorIndexOfEmojId);
        }
        _item.setEmojId(_tmpEmojId);
        final String _tmpEmojGroupId;
        if (_cursor.isNull(_cursorIndexOfEmojGroupId)) {
          _tmpEmojGroupId = null;
        } else {
          _tmpEmojGroupId = _cursor.getString(_cursorIndexOfEmojGroupId);
        }
        _item.setEmojGroupId(_tmpEmojGroupId);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _item.setSeq(_tmpSeq);
        final boolean _tmpRevoked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRevoked);
        _tmpRevoked = _tmp_3 != 0;
        _item.setRevoked(_tmpRevoked);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _item.setSendStatus(_tmpSendStatus);
        final int _tmpSendStatusSecondary;
        _tmpSendStatusSecondary = _cursor.getInt(_cursorIndexOfSendStatusSecondary);
        _item.setSendStatusSecondary(_tmpSendStatusSecondary);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final String _tmpIsReceive;
        if (_cursor.isNull(_cursorIndexOfIsReceive)) {
          _tmpIsReceive = null;
        } else {
          _tmpIsReceive = _cursor.getString(_cursorIndexOfIsReceive);
        }
        _item.setIsReceive(_tmpIsReceive);
        final int _tmpSendStatusSecondaryProgress;
        _tmpSendStatusSecondaryProgress = _cursor.getInt(_cursorIndexOfSendStatusSecondaryProgress);
        _item.setSendStatusSecondaryProgress(_tmpSendStatusSecondaryProgress);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _item.setDownloadStatus(_tmpDownloadStatus);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        _result.add(_item);
      }
      // An account with no rows yields an empty list.
      return _result;
    } finally {
      // Cleanup in finally: close the cursor, then release the query.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the newest message, by time, whose gId equals chatId for the account, or null when
  // there is none.
  @Override
  public Message getLastMessagesByChatId(String chatId, String accountUid) {
    // The inner query sorts the matches newest first and keeps one row (LIMIT 0,1 is offset 0,
    // count 1); the outer ORDER BY then sorts that single row. SQLite puts NULL times last under
    // DESC, so a row without a time is picked only when no matching row has one. Among rows
    // sharing the newest time, which one is kept is not fixed by the SQL.
    final String _sql = "SELECT * FROM (SELECT * FROM Message WHERE gId = ? AND account_uid = ? order by time desc limit 0,1) order by time asc";
    // chatId fills the gId placeholder and accountUid the account_uid one, in SQL order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 2;
    if (accountUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUid);
    }
    __db.assertNotSuspendingTransaction();
    // false: the cursor is not copied into memory first.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes by name, resolved before checking whether any row came back.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfIsBot = CursorUtil.getColumnIndexOrThrow(_cursor, "isBot");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGName = CursorUtil.getColumnIndexOrThrow(_cursor, "gName");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
      final int _cursorIndexOfGVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "g_version");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFp = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfSourceFp = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFp");
      final int _cursorIndexOfReplyFp = CursorUtil.getColumnIndexOrThrow(_cursor, "replyFp");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "txt");
      final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfAck = CursorUtil.getColumnIndexOrThrow(_cursor, "ack");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final int _cursorIndexOfMediaRuntime = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRuntime");
      final int _cursorIndexOfMediaAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaAlbum");
      final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaName");
      final int _cursorIndexOfMediaMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMd5");
      final int _cursorIndexOfMediaFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePath");
      final int _cursorIndexOfMediaFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFileLength");
      final int _cursorIndexOfShowCus = CursorUtil.getColumnIndexOrThrow(_cursor, "showCus");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "medias");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfRedId = CursorUtil.getColumnIndexOrThrow(_cursor, "redId");
      final int _cursorIndexOfRedPackType = CursorUtil.getColumnIndexOrThrow(_cursor, "redPackType");
      final int _cursorIndexOfBeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "beDesc");
      final int _cursorIndexOfBeTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "beTimestamp");
      final int _cursorIndexOfBriefId = CursorUtil.getColumnIndexOrThrow(_cursor, "briefId");
      final int _cursorIndexOfBriefPage = CursorUtil.getColumnIndexOrThrow(_cursor, "briefPage");
      final int _cursorIndexOfEmojId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojId");
      final int _cursorIndexOfEmojGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojGroupId");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfRevoked = CursorUtil.getColumnIndexOrThrow(_cursor, "revoked");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfSendStatusSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsReceive = CursorUtil.getColumnIndexOrThrow(_cursor, "isReceive");
      final int _cursorIndexOfSendStatusSecondaryProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary_progress");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      // Single-row result: it stays null unless the cursor has a row.
      final Message _result;
      // moveToFirst returns false on an empty cursor, which leads to the null branch.
      if (_cursor.moveToFirst()) {
        // Only the first row is read; the inner LIMIT allows at most one anyway.
        _result = new Message();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpAccount_uid;
        if (_cursor.isNull(_cursorIndexOfAccountUid)) {
          _tmpAccount_uid = null;
        } else {
          _tmpAccount_uid = _cursor.getString(_cursorIndexOfAccountUid);
        }
        _result.setAccount_uid(_tmpAccount_uid);
        final String _tmpFid;
        if (_cursor.isNull(_cursorIndexOfFid)) {
          _tmpFid = null;
        } else {
          _tmpFid = _cursor.getString(_cursorIndexOfFid);
        }
        _result.setFid(_tmpFid);
        final boolean _tmpIsBot;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBot);
        _tmpIsBot = _tmp != 0;
        // isBot from 0 or nonzero.
        _result.setBot(_tmpIsBot);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpGName;
        if (_cursor.isNull(_cursorIndexOfGName)) {
          _tmpGName = null;
        } else {
          _tmpGName = _cursor.getString(_cursorIndexOfGName);
        }
        _result.setGName(_tmpGName);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _result.setAvatar(_tmpAvatar);
        final String _tmpTid;
        if (_cursor.isNull(_cursorIndexOfTid)) {
          _tmpTid = null;
        } else {
          _tmpTid = _cursor.getString(_cursorIndexOfTid);
        }
        _result.setTid(_tmpTid);
        final String _tmpGId;
        if (_cursor.isNull(_cursorIndexOfGId)) {
          _tmpGId = null;
        } else {
          _tmpGId = _cursor.getString(_cursorIndexOfGId);
        }
        _result.setGId(_tmpGId);
        final Long _tmpGVersion;
        if (_cursor.isNull(_cursorIndexOfGVersion)) {
          _tmpGVersion = null;
        } else {
          _tmpGVersion = _cursor.getLong(_cursorIndexOfGVersion);
        }
        // g_version keeps NULL as null.
        _result.setGVersion(_tmpGVersion);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpFp;
        if (_cursor.isNull(_cursorIndexOfFp)) {
          _tmpFp = null;
        } else {
          _tmpFp = _cursor.getString(_cursorIndexOfFp);
        }
        _result.setFp(_tmpFp);
        final String _tmpSourceFp;
        if (_cursor.isNull(_cursorIndexOfSourceFp)) {
          _tmpSourceFp = null;
        } else {
          _tmpSourceFp = _cursor.getString(_cursorIndexOfSourceFp);
        }
        _result.setSourceFp(_tmpSourceFp);
        final String _tmpReplyFp;
        if (_cursor.isNull(_cursorIndexOfReplyFp)) {
          _tmpReplyFp = null;
        } else {
          _tmpReplyFp = _cursor.getString(_cursorIndexOfReplyFp);
        }
        _result.setReplyFp(_tmpReplyFp);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _result.setMsgType(_tmpMsgType);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        // time can be null here only when the newest row was chosen because no matching row had a
        // time.
        _result.setTime(_tmpTime);
        final String _tmpTxt;
        if (_cursor.isNull(_cursorIndexOfTxt)) {
          _tmpTxt = null;
        } else {
          _tmpTxt = _cursor.getString(_cursorIndexOfTxt);
        }
        _result.setTxt(_tmpTxt);
        final String _tmpRemind;
        if (_cursor.isNull(_cursorIndexOfRemind)) {
          _tmpRemind = null;
        } else {
          _tmpRemind = _cursor.getString(_cursorIndexOfRemind);
        }
        _result.setRemind(_tmpRemind);
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        _result.setAction(_tmpAction);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _result.setUid(_tmpUid);
        final String _tmpAck;
        if (_cursor.isNull(_cursorIndexOfAck)) {
          _tmpAck = null;
        } else {
          _tmpAck = _cursor.getString(_cursorIndexOfAck);
        }
        _result.setAck(_tmpAck);
        final String _tmpMedia;
        if (_cursor.isNull(_cursorIndexOfMedia)) {
          _tmpMedia = null;
        } else {
          _tmpMedia = _cursor.getString(_cursorIndexOfMedia);
        }
        _result.setMedia(_tmpMedia);
        final long _tmpMediaRuntime;
        _tmpMediaRuntime = _cursor.getLong(_cursorIndexOfMediaRuntime);
        _result.setMediaRuntime(_tmpMediaRuntime);
        final String _tmpMediaAlbum;
        if (_cursor.isNull(_cursorIndexOfMediaAlbum)) {
          _tmpMediaAlbum = null;
        } else {
          _tmpMediaAlbum = _cursor.getString(_cursorIndexOfMediaAlbum);
        }
        _result.setMediaAlbum(_tmpMediaAlbum);
        final String _tmpMediaName;
        if (_cursor.isNull(_cursorIndexOfMediaName)) {
          _tmpMediaName = null;
        } else {
          _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
        }
        _result.setMediaName(_tmpMediaName);
        final String _tmpMediaMd5;
        if (_cursor.isNull(_cursorIndexOfMediaMd5)) {
          _tmpMediaMd5 = null;
        } else {
          _tmpMediaMd5 = _cursor.getString(_cursorIndexOfMediaMd5);
        }
        _result.setMediaMd5(_tmpMediaMd5);
        final String _tmpMediaFilePath;
        if (_cursor.isNull(_cursorIndexOfMediaFilePath)) {
          _tmpMediaFilePath = null;
        } else {
          _tmpMediaFilePath = _cursor.getString(_cursorIndexOfMediaFilePath);
        }
        _result.setMediaFilePath(_tmpMediaFilePath);
        final long _tmpMediaFileLength;
        _tmpMediaFileLength = _cursor.getLong(_cursorIndexOfMediaFileLength);
        _result.setMediaFileLength(_tmpMediaFileLength);
        final int _tmpShowCus;
        _tmpShowCus = _cursor.getInt(_cursorIndexOfShowCus);
        _result.setShowCus(_tmpShowCus);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMedias)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMedias);
        }
        // The medias list is rebuilt through the converter.
        _result.setMedias(Converters.toMediaList(_tmp_1));
        final boolean _tmpPin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPin);
        _tmpPin = _tmp_2 != 0;
        _result.setPin(_tmpPin);
        final String _tmpRedId;
        if (_cursor.isNull(_cursorIndexOfRedId)) {
          _tmpRedId = null;
        } else {
          _tmpRedId = _cursor.getString(_cursorIndexOfRedId);
        }
        _result.setRedId(_tmpRedId);
        final String _tmpRedPackType;
        if (_cursor.isNull(_cursorIndexOfRedPackType)) {
          _tmpRedPackType = null;
        } else {
          _tmpRedPackType = _cursor.getString(_cursorIndexOfRedPackType);
        }
        _result.setRedPackType(_tmpRedPackType);
        final String _tmpBeDesc;
        if (_cursor.isNull(_cursorIndexOfBeDesc)) {
          _tmpBeDesc = null;
        } else {
          _tmpBeDesc = _cursor.getString(_cursorIndexOfBeDesc);
        }
        _result.setBeDesc(_tmpBeDesc);
        final String _tmpBeTimestamp;
        if (_cursor.isNull(_cursorIndexOfBeTimestamp)) {
          _tmpBeTimestamp = null;
        } else {
          _tmpBeTimestamp = _cursor.getString(_cursorIndexOfBeTimestamp);
        }
        _result.setBeTimestamp(_tmpBeTimestamp);
        final String _tmpBriefId;
        if (_cursor.isNull(_cursorIndexOfBriefId)) {
          _tmpBriefId = null;
        } else {
          _tmpBriefId = _cursor.getString(_cursorIndexOfBriefId);
        }
        _result.setBriefId(_tmpBriefId);
        final int _tmpBriefPage;
        _tmpBriefPage = _cursor.getInt(_cursorIndexOfBriefPage);
        _result.setBriefPage(_tmpBriefPage);
        final String _tmpEmojId;
        if (_cursor.isNull(_cursorIndexOfEmojId)) {
          _tmpEmojId = null;
        } else {
          _tmpEmojId = _cursor.getString(_cursorIndexOfEmojId);
        }
        _result.setEmojId(_tmpEmojId);
        final String _tmpEmojGroupId;
        if (_cursor.isNull(_cursorIndexOfEmojGroupId)) {
          _tmpEmojGroupId = null;
        } else {
          _tmpEmojGroupId = _cursor.getString(_cursorIndexOfEmojGroupId);
        }
        _result.setEmojGroupId(_tmpEmojGroupId);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _result.setSeq(_tmpSeq);
        final boolean _tmpRevoked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRevoked);
        _tmpRevoked = _tmp_3 != 0;
        _result.setRevoked(_tmpRevoked);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _result.setSendStatus(_tmpSendStatus);
        final int _tmpSendStatusSecondary;
        _tmpSendStatusSecondary = _cursor.getInt(_cursorIndexOfSendStatusSecondary);
        _result.setSendStatusSecondary(_tmpSendStatusSecondary);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _result.setStatus(_tmpStatus);
        final String _tmpIsReceive;
        if (_cursor.isNull(_cursorIndexOfIsReceive)) {
          _tmpIsReceive = null;
        } else {
          _tmpIsReceive = _cursor.getString(_cursorIndexOfIsReceive);
        }
        _result.setIsReceive(_tmpIsReceive);
        final int _tmpIntSendStatusSecondaryProgress;
        _tmpIntSendStatusSecondaryProgress = _cursor.getInt(_cursorIndexOfSendStatusSecondaryProgress);
        _result.setSendStatusSecondaryProgress(_tmpIntSendStatusSecondaryProgress);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _result.setDownloadStatus(_tmpDownloadStatus);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
      } else {
        // No matching message for this group and account.
        _result = null;
      }
      // Callers receive null when the group has no message for the account and must handle it.
      return _result;
    } finally {
      // Cursor closed and query released even if mapping threw.
      _cursor.close();
      _statement.release();
    }
  }

  // Same SQL as getLastMessagesByChatId apart from the spelling of the table name; SQLite table
  // names ignore case, so Message and message are the same table and both methods match the same
  // rows for the same arguments.
  @Override
  public Message getLastMessagesByGId(String targetId, String account_uid) {
    // Inner query: newest by time, one row; the outer order applies to that one row.
    final String _sql = "SELECT * FROM (SELECT * FROM message WHERE gId = ? AND account_uid = ? order by time desc limit 0,1) order by time asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // targetId is compared with the gId column.
    if (targetId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, targetId);
    }
    _argIndex = 2;
    if (account_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account_uid);
    }
    __db.assertNotSuspendingTransaction();
    // Cursor fetched without copying.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are resolved by column name, not by SELECT * position.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfBot = CursorUtil.getColumnIndexOrThrow(_cursor, "isBot");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGName = CursorUtil.getColumnIndexOrThrow(_cursor, "gName");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
      final int _cursorIndexOfGVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "g_version");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFp = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfSourceFp = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFp");
      final int _cursorIndexOfReplyFp = CursorUtil.getColumnIndexOrThrow(_cursor, "replyFp");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "txt");
      final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfAck = CursorUtil.getColumnIndexOrThrow(_cursor, "ack");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final int _cursorIndexOfMediaRuntime = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRuntime");
      final int _cursorIndexOfMediaAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaAlbum");
      final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaName");
      final int _cursorIndexOfMediaMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMd5");
      final int _cursorIndexOfMediaFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePath");
      final int _cursorIndexOfMediaFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFileLength");
      final int _cursorIndexOfShowCus = CursorUtil.getColumnIndexOrThrow(_cursor, "showCus");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "medias");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfRedId = CursorUtil.getColumnIndexOrThrow(_cursor, "redId");
      final int _cursorIndexOfRedPackType = CursorUtil.getColumnIndexOrThrow(_cursor, "redPackType");
      final int _cursorIndexOfBeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "beDesc");
      final int _cursorIndexOfBeTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "beTimestamp");
      final int _cursorIndexOfBriefId = CursorUtil.getColumnIndexOrThrow(_cursor, "briefId");
      final int _cursorIndexOfBriefPage = CursorUtil.getColumnIndexOrThrow(_cursor, "briefPage");
      final int _cursorIndexOfEmojId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojId");
      final int _cursorIndexOfEmojGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojGroupId");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfRevoked = CursorUtil.getColumnIndexOrThrow(_cursor, "revoked");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfSendStatusSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsReceive = CursorUtil.getColumnIndexOrThrow(_cursor, "isReceive");
      final int _cursorIndexOfSendStatusSecondaryProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary_progress");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final Message _result;
      // At most one row; null when the group has no message for the account.
      if (_cursor.moveToFirst()) {
        _result = new Message();
        // This method maps in compact form: each nullable text column uses isNull ? null :
        // getString in one expression, with the same results as the longer form elsewhere.
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setAccount_uid(_cursor.isNull(_cursorIndexOfAccountUid) ? null : _cursor.getString(_cursorIndexOfAccountUid));
        _result.setFid(_cursor.isNull(_cursorIndexOfFid) ? null : _cursor.getString(_cursorIndexOfFid));
        // isBot: nonzero is true.
        _result.setBot(_cursor.getInt(_cursorIndexOfBot) != 0);
        _result.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _result.setGName(_cursor.isNull(_cursorIndexOfGName) ? null : _cursor.getString(_cursorIndexOfGName));
        _result.setAvatar(_cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar));
        _result.setTid(_cursor.isNull(_cursorIndexOfTid) ? null : _cursor.getString(_cursorIndexOfTid));
        _result.setGId(_cursor.isNull(_cursorIndexOfGId) ? null : _cursor.getString(_cursorIndexOfGId));
        // g_version: isNull first, so NULL is not turned into 0.
        if (_cursor.isNull(_cursorIndexOfGVersion)) {
          _result.setGVersion(null);
        } else {
          _result.setGVersion(_cursor.getLong(_cursorIndexOfGVersion));
        }
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setFp(_cursor.isNull(_cursorIndexOfFp) ? null : _cursor.getString(_cursorIndexOfFp));
        _result.setSourceFp(_cursor.isNull(_cursorIndexOfSourceFp) ? null : _cursor.getString(_cursorIndexOfSourceFp));
        _result.setReplyFp(_cursor.isNull(_cursorIndexOfReplyFp) ? null : _cursor.getString(_cursorIndexOfReplyFp));
        _result.setMsgType(_cursor.getInt(_cursorIndexOfMsgType));
        // time: the same NULL-preserving check.
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _result.setTime(null);
        } else {
          _result.setTime(_cursor.getLong(_cursorIndexOfTime));
        }
        _result.setTxt(_cursor.isNull(_cursorIndexOfTxt) ? null : _cursor.getString(_cursorIndexOfTxt));
        _result.setRemind(_cursor.isNull(_cursorIndexOfRemind) ? null : _cursor.getString(_cursorIndexOfRemind));
        _result.setAction(_cursor.isNull(_cursorIndexOfAction) ? null : _cursor.getString(_cursorIndexOfAction));
        _result.setUid(_cursor.isNull(_cursorIndexOfUid) ? null : _cursor.getString(_cursorIndexOfUid));
        _result.setAck(_cursor.isNull(_cursorIndexOfAck) ? null : _cursor.getString(_cursorIndexOfAck));
        _result.setMedia(_cursor.isNull(_cursorIndexOfMedia) ? null : _cursor.getString(_cursorIndexOfMedia));
        _result.setMediaRuntime(_cursor.getLong(_cursorIndexOfMediaRuntime));
        _result.setMediaAlbum(_cursor.isNull(_cursorIndexOfMediaAlbum) ? null : _cursor.getString(_cursorIndexOfMediaAlbum));
        _result.setMediaName(_cursor.isNull(_cursorIndexOfMediaName) ? null : _cursor.getString(_cursorIndexOfMediaName));
        _result.setMediaMd5(_cursor.isNull(_cursorIndexOfMediaMd5) ? null : _cursor.getString(_cursorIndexOfMediaMd5));
        _result.setMediaFilePath(_cursor.isNull(_cursorIndexOfMediaFilePath) ? null : _cursor.getString(_cursorIndexOfMediaFilePath));
        _result.setMediaFileLength(_cursor.getLong(_cursorIndexOfMediaFileLength));
        _result.setShowCus(_cursor.getInt(_cursorIndexOfShowCus));
        _result.setWidth(_cursor.getInt(_cursorIndexOfWidth));
        _result.setHeight(_cursor.getInt(_cursorIndexOfHeight));
        // The medias text, or null for a NULL cell, is passed straight to Converters.toMediaList.
        _result.setMedias(Converters.toMediaList(_cursor.isNull(_cursorIndexOfMedias) ? null : _cursor.getString(_cursorIndexOfMedias)));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfPin);
        _result.setPin(_tmp != 0);
        _result.setRedId(_cursor.isNull(_cursorIndexOfRedId) ? null : _cursor.getString(_cursorIndexOfRedId));
        _result.setRedPackType(_cursor.isNull(_cursorIndexOfRedPackType) ? null : _cursor.getString(_cursorIndexOfRedPackType));
        _result.setBeDesc(_cursor.isNull(_cursorIndexOfBeDesc) ? null : _cursor.getString(_cursorIndexOfBeDesc));
        _result.setBeTimestamp(_cursor.isNull(_cursorIndexOfBeTimestamp) ? null : _cursor.getString(_cursorIndexOfBeTimestamp));
        _result.setBriefId(_cursor.isNull(_cursorIndexOfBriefId) ? null : _cursor.getString(_cursorIndexOfBriefId));
        _result.setBriefPage(_cursor.getInt(_cursorIndexOfBriefPage));
        _result.setEmojId(_cursor.isNull(_cursorIndexOfEmojId) ? null : _cursor.getString(_cursorIndexOfEmojId));
        _result.setEmojGroupId(_cursor.isNull(_cursorIndexOfEmojGroupId) ? null : _cursor.getString(_cursorIndexOfEmojGroupId));
        _result.setSeq(_cursor.getLong(_cursorIndexOfSeq));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfRevoked);
        _result.setRevoked(_tmp_1 != 0);
        _result.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
        _result.setSendStatusSecondary(_cursor.getInt(_cursorIndexOfSendStatusSecondary));
        _result.setStatus(_cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getString(_cursorIndexOfStatus));
        _result.setIsReceive(_cursor.isNull(_cursorIndexOfIsReceive) ? null : _cursor.getString(_cursorIndexOfIsReceive));
        _result.setSendStatusSecondaryProgress(_cursor.getInt(_cursorIndexOfSendStatusSecondaryProgress));
        _result.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        _result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
      } else {
        // Empty result.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup happens even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up a single message by its group id, sequence number and account uid and maps
   * the first returned row onto a Message entity, or returns null when there is none.
   */
  @Override
  public Message getMessageByGidAndSeq(String gId, long seq, String accountUid) {
    // seq is compared as a number. If several rows meet all three conditions, the first one the
    // cursor returns is used; with no ORDER BY, which one that is is not fixed by the SQL.
    final String _sql = "SELECT * FROM message WHERE gId = ? AND seq = ? AND account_uid = ?";
    // Three argument slots, in SQL order: gId, seq, account.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (gId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gId);
    }
    _argIndex = 2;
    // seq is a primitive long and is always bound, so there is no way to look up a NULL seq
    // through this method.
    _statement.bindLong(_argIndex, seq);
    _argIndex = 3;
    if (accountUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUid);
    }
    __db.assertNotSuspendingTransaction();
    // Cursor without copy.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes resolved by name up front.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfBot = CursorUtil.getColumnIndexOrThrow(_cursor, "isBot");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGName = CursorUtil.getColumnIndexOrThrow(_cursor, "gName");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
      final int _cursorIndexOfGVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "g_version");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFp = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfSourceFp = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFp");
      final int _cursorIndexOfReplyFp = CursorUtil.getColumnIndexOrThrow(_cursor, "replyFp");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "txt");
      final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfAck = CursorUtil.getColumnIndexOrThrow(_cursor, "ack");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final int _cursorIndexOfMediaRuntime = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRuntime");
      final int _cursorIndexOfMediaAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaAlbum");
      final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaName");
      final int _cursorIndexOfMediaMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMd5");
      final int _cursorIndexOfMediaFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePath");
      final int _cursorIndexOfMediaFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFileLength");
      final int _cursorIndexOfShowCus = CursorUtil.getColumnIndexOrThrow(_cursor, "showCus");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "medias");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfRedId = CursorUtil.getColumnIndexOrThrow(_cursor, "redId");
      final int _cursorIndexOfRedPackType = CursorUtil.getColumnIndexOrThrow(_cursor, "redPackType");
      final int _cursorIndexOfBeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "beDesc");
      final int _cursorIndexOfBeTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "beTimestamp");
      final int _cursorIndexOfBriefId = CursorUtil.getColumnIndexOrThrow(_cursor, "briefId");
      final int _cursorIndexOfBriefPage = CursorUtil.getColumnIndexOrThrow(_cursor, "briefPage");
      final int _cursorIndexOfEmojId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojId");
      final int _cursorIndexOfEmojGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojGroupId");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfRevoked = CursorUtil.getColumnIndexOrThrow(_cursor, "revoked");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfSendStatusSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsReceive = CursorUtil.getColumnIndexOrThrow(_cursor, "isReceive");
      final int _cursorIndexOfSendStatusSecondaryProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary_progress");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final Message _result;
      // null when nothing matches; otherwise only the first row is mapped.
      if(_cursor.moveToFirst()) {
        _result = new Message();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpAccountUid;
        if (_cursor.isNull(_cursorIndexOfAccountUid)) {
          _tmpAccountUid = null;
        } else {
          _tmpAccountUid = _cursor.getString(_cursorIndexOfAccountUid);
        }
        _result.setAccount_uid(_tmpAccountUid);
        final String _tmpFid;
        if (_cursor.isNull(_cursorIndexOfFid)) {
          _tmpFid = null;
        } else {
          _tmpFid = _cursor.getString(_cursorIndexOfFid);
        }
        _result.setFid(_tmpFid);
        final boolean _tmpBot;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBot);
        // nonzero reads as true.
        _tmpBot = _tmp != 0;
        _result.setBot(_tmpBot);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpGName;
        if (_cursor.isNull(_cursorIndexOfGName)) {
          _tmpGName = null;
        } else {
          _tmpGName = _cursor.getString(_cursorIndexOfGName);
        }
        _result.setGName(_tmpGName);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _result.setAvatar(_tmpAvatar);
        final String _tmpTid;
        if (_cursor.isNull(_cursorIndexOfTid)) {
          _tmpTid = null;
        } else {
          _tmpTid = _cursor.getString(_cursorIndexOfTid);
        }
        _result.setTid(_tmpTid);
        final String _tmpGId;
        if (_cursor.isNull(_cursorIndexOfGId)) {
          _tmpGId = null;
        } else {
          _tmpGId = _cursor.getString(_cursorIndexOfGId);
        }
        _result.setGId(_tmpGId);
        final Long _tmpGVersion;
        if (_cursor.isNull(_cursorIndexOfGVersion)) {
          _tmpGVersion = null;
        } else {
          // g_version NULL is kept as null.
          _tmpGVersion = _cursor.getLong(_cursorIndexOfGVersion);
        }
        _result.setGVersion(_tmpGVersion);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpFp;
        if (_cursor.isNull(_cursorIndexOfFp)) {
          _tmpFp = null;
        } else {
          _tmpFp = _cursor.getString(_cursorIndexOfFp);
        }
        _result.setFp(_tmpFp);
        final String _tmpSourceFp;
        if (_cursor.isNull(_cursorIndexOfSourceFp)) {
          _tmpSourceFp = null;
        } else {
          _tmpSourceFp = _cursor.getString(_cursorIndexOfSourceFp);
        }
        _result.setSourceFp(_tmpSourceFp);
        final String _tmpReplyFp;
        if (_cursor.isNull(_cursorIndexOfReplyFp)) {
          _tmpReplyFp = null;
        } else {
          _tmpReplyFp = _cursor.getString(_cursorIndexOfReplyFp);
        }
        _result.setReplyFp(_tmpReplyFp);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _result.setMsgType(_tmpMsgType);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _result.setTime(_tmpTime);
        final String _tmpTxt;
        if (_cursor.isNull(_cursorIndexOfTxt)) {
          _tmpTxt = null;
        } else {
          _tmpTxt = _cursor.getString(_cursorIndexOfTxt);
        }
        _result.setTxt(_tmpTxt);
        final String _tmpRemind;
        if (_cursor.isNull(_cursorIndexOfRemind)) {
          _tmpRemind = null;
        } else {
          _tmpRemind = _cursor.getString(_cursorIndexOfRemind);
        }
        _result.setRemind(_tmpRemind);
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        _result.setAction(_tmpAction);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _result.setUid(_tmpUid);
        final String _tmpAck;
        if (_cursor.isNull(_cursorIndexOfAck)) {
          _tmpAck = null;
        } else {
          _tmpAck = _cursor.getString(_cursorIndexOfAck);
        }
        _result.setAck(_tmpAck);
        final String _tmpMedia;
        if (_cursor.isNull(_cursorIndexOfMedia)) {
          _tmpMedia = null;
        } else {
          _tmpMedia = _cursor.getString(_cursorIndexOfMedia);
        }
        _result.setMedia(_tmpMedia);
        final long _tmpMediaRuntime;
        _tmpMediaRuntime = _cursor.getLong(_cursorIndexOfMediaRuntime);
        _result.setMediaRuntime(_tmpMediaRuntime);
        final String _tmpMediaAlbum;
        if (_cursor.isNull(_cursorIndexOfMediaAlbum)) {
          _tmpMediaAlbum = null;
        } else {
          _tmpMediaAlbum = _cursor.getString(_cursorIndexOfMediaAlbum);
        }
        _result.setMediaAlbum(_tmpMediaAlbum);
        final String _tmpMediaName;
        if (_cursor.isNull(_cursorIndexOfMediaName)) {
          _tmpMediaName = null;
        } else {
          _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
        }
        _result.setMediaName(_tmpMediaName);
        final String _tmpMediaMd5;
        if (_cursor.isNull(_cursorIndexOfMediaMd5)) {
          _tmpMediaMd5 = null;
        } else {
          _tmpMediaMd5 = _cursor.getString(_cursorIndexOfMediaMd5);
        }
        _result.setMediaMd5(_tmpMediaMd5);
        final String _tmpMediaFilePath;
        if (_cursor.isNull(_cursorIndexOfMediaFilePath)) {
          _tmpMediaFilePath = null;
        } else {
          _tmpMediaFilePath = _cursor.getString(_cursorIndexOfMediaFilePath);
        }
        _result.setMediaFilePath(_tmpMediaFilePath);
        final long _tmpMediaFileLength;
        _tmpMediaFileLength = _cursor.getLong(_cursorIndexOfMediaFileLength);
        _result.setMediaFileLength(_tmpMediaFileLength);
        final int _tmpShowCus;
        _tmpShowCus = _cursor.getInt(_cursorIndexOfShowCus);
        _result.setShowCus(_tmpShowCus);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMedias)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMedias);
        }
        // medias is rebuilt via the converter.
        _result.setMedias(Converters.toMediaList(_tmp_1));
        final boolean _tmpPin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPin);
        _tmpPin = _tmp_2 != 0;
        _result.setPin(_tmpPin);
        final String _tmpRedId;
        if (_cursor.isNull(_cursorIndexOfRedId)) {
          _tmpRedId = null;
        } else {
          _tmpRedId = _cursor.getString(_cursorIndexOfRedId);
        }
        _result.setRedId(_tmpRedId);
        final String _tmpRedPackType;
        if (_cursor.isNull(_cursorIndexOfRedPackType)) {
          _tmpRedPackType = null;
        } else {
          _tmpRedPackType = _cursor.getString(_cursorIndexOfRedPackType);
        }
        _result.setRedPackType(_tmpRedPackType);
        final String _tmpBeDesc;
        if (_cursor.isNull(_cursorIndexOfBeDesc)) {
          _tmpBeDesc = null;
        } else {
          _tmpBeDesc = _cursor.getString(_cursorIndexOfBeDesc);
        }
        _result.setBeDesc(_tmpBeDesc);
        final String _tmpBeTimestamp;
        if (_cursor.isNull(_cursorIndexOfBeTimestamp)) {
          _tmpBeTimestamp = null;
        } else {
          _tmpBeTimestamp = _cursor.getString(_cursorIndexOfBeTimestamp);
        }
        _result.setBeTimestamp(_tmpBeTimestamp);
        final String _tmpBriefId;
        if (_cursor.isNull(_cursorIndexOfBriefId)) {
          _tmpBriefId = null;
        } else {
          _tmpBriefId = _cursor.getString(_cursorIndexOfBriefId);
        }
        _result.setBriefId(_tmpBriefId);
        final int _tmpBriefPage;
        _tmpBriefPage = _cursor.getInt(_cursorIndexOfBriefPage);
        _result.setBriefPage(_tmpBriefPage);
        final String _tmpEmojId;
        if (_cursor.isNull(_cursorIndexOfEmojId)) {
          _tmpEmojId = null;
        } else {
          _tmpEmojId = _cursor.getString(_cursorIndexOfEmojId);
        }
        _result.setEmojId(_tmpEmojId);
        final String _tmpEmojGroupId;
        if (_cursor.isNull(_cursorIndexOfEmojGroupId)) {
          _tmpEmojGroupId = null;
        } else {
          _tmpEmojGroupId = _cursor.getString(_cursorIndexOfEmojGroupId);
        }
        _result.setEmojGroupId(_tmpEmojGroupId);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _result.setSeq(_tmpSeq);
        final boolean _tmpRevoked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRevoked);
        _tmpRevoked = _tmp_3 != 0;
        _result.setRevoked(_tmpRevoked);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _result.setSendStatus(_tmpSendStatus);
        final int _tmpSendStatusSecondary;
        _tmpSendStatusSecondary = _cursor.getInt(_cursorIndexOfSendStatusSecondary);
        _result.setSendStatusSecondary(_tmpSendStatusSecondary);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _result.setStatus(_tmpStatus);
        final String _tmpIsReceive;
        if (_cursor.isNull(_cursorIndexOfIsReceive)) {
          _tmpIsReceive = null;
        } else {
          _tmpIsReceive = _cursor.getString(_cursorIndexOfIsReceive);
        }
        _result.setIsReceive(_tmpIsReceive);
        final int _tmpSendStatusSecondaryProgress;
        _tmpSendStatusSecondaryProgress = _cursor.getInt(_cursorIndexOfSendStatusSecondaryProgress);
        _result.setSendStatusSecondaryProgress(_tmpSendStatusSecondaryProgress);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _result.setDownloadStatus(_tmpDownloadStatus);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
      } else {
        // No matching message.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup in finally.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up one message by fp for an account; the first row wins if several share the pair, and
  // null comes back when none does.
  @Override
  public Message getMessageByfp(String fp, String accountUid) {
    // Both placeholders take text; a null for either binds NULL, and an = NULL comparison never
    // matches, so the method then returns null.
    final String _sql = "SELECT * FROM message WHERE fp = ? AND account_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // fp fills the first placeholder and accountUid the second, matching the SQL order.
    if (fp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, fp);
    }
    _argIndex = 2;
    if (accountUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUid);
    }
    __db.assertNotSuspendingTransaction();
    // Blocking read on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes resolved once by name.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfIsBot = CursorUtil.getColumnIndexOrThrow(_cursor, "isBot");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGName = CursorUtil.getColumnIndexOrThrow(_cursor, "gName");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
      final int _cursorIndexOfGVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "g_version");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFp = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfSourceFp = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFp");
      final int _cursorIndexOfReplyFp = CursorUtil.getColumnIndexOrThrow(_cursor, "replyFp");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "txt");
      final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfAck = CursorUtil.getColumnIndexOrThrow(_cursor, "ack");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final int _cursorIndexOfMediaRuntime = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRuntime");
      final int _cursorIndexOfMediaAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaAlbum");
      final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaName");
      final int _cursorIndexOfMediaMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMd5");
      final int _cursorIndexOfMediaFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePath");
      final int _cursorIndexOfMediaFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFileLength");
      final int _cursorIndexOfShowCus = CursorUtil.getColumnIndexOrThrow(_cursor, "showCus");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "medias");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfRedId = CursorUtil.getColumnIndexOrThrow(_cursor, "redId");
      final int _cursorIndexOfRedPackType = CursorUtil.getColumnIndexOrThrow(_cursor, "redPackType");
      final int _cursorIndexOfBeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "beDesc");
      final int _cursorIndexOfBeTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "beTimestamp");
      final int _cursorIndexOfBriefId = CursorUtil.getColumnIndexOrThrow(_cursor, "briefId");
      final int _cursorIndexOfBriefPage = CursorUtil.getColumnIndexOrThrow(_cursor, "briefPage");
      final int _cursorIndexOfEmojId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojId");
      final int _cursorIndexOfEmojGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojGroupId");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfRevoked = CursorUtil.getColumnIndexOrThrow(_cursor, "revoked");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfSendStatusSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsReceive = CursorUtil.getColumnIndexOrThrow(_cursor, "isReceive");
      final int _cursorIndexOfSendStatusSecondaryProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary_progress");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      final Message _result;
      // null branch on an empty cursor.
      if (_cursor.moveToFirst()) {
        _result = new Message();
        // Compact mapping: each nullable column reads as null for NULL and as its value otherwise.
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setAccount_uid(_cursor.isNull(_cursorIndexOfAccountUid) ? null : _cursor.getString(_cursorIndexOfAccountUid));
        _result.setFid(_cursor.isNull(_cursorIndexOfFid) ? null : _cursor.getString(_cursorIndexOfFid));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBot);
        _result.setBot(_tmp != 0);
        _result.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _result.setGName(_cursor.isNull(_cursorIndexOfGName) ? null : _cursor.getString(_cursorIndexOfGName));
        _result.setAvatar(_cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar));
        _result.setTid(_cursor.isNull(_cursorIndexOfTid) ? null : _cursor.getString(_cursorIndexOfTid));
        _result.setGId(_cursor.isNull(_cursorIndexOfGId) ? null : _cursor.getString(_cursorIndexOfGId));
        // Long columns still use a separate isNull branch, because getLong alone would turn NULL
        // into 0.
        final Long _tmpGVersion;
        if (_cursor.isNull(_cursorIndexOfGVersion)) {
          _tmpGVersion = null;
        } else {
          _tmpGVersion = _cursor.getLong(_cursorIndexOfGVersion);
        }
        _result.setGVersion(_tmpGVersion);
        _result.setType(_cursor.getInt(_cursorIndexOfType));
        _result.setFp(_cursor.isNull(_cursorIndexOfFp) ? null : _cursor.getString(_cursorIndexOfFp));
        _result.setSourceFp(_cursor.isNull(_cursorIndexOfSourceFp) ? null : _cursor.getString(_cursorIndexOfSourceFp));
        _result.setReplyFp(_cursor.isNull(_cursorIndexOfReplyFp) ? null : _cursor.getString(_cursorIndexOfReplyFp));
        _result.setMsgType(_cursor.getInt(_cursorIndexOfMsgType));
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _result.setTime(_tmpTime);
        _result.setTxt(_cursor.isNull(_cursorIndexOfTxt) ? null : _cursor.getString(_cursorIndexOfTxt));
        _result.setRemind(_cursor.isNull(_cursorIndexOfRemind) ? null : _cursor.getString(_cursorIndexOfRemind));
        _result.setAction(_cursor.isNull(_cursorIndexOfAction) ? null : _cursor.getString(_cursorIndexOfAction));
        _result.setUid(_cursor.isNull(_cursorIndexOfUid) ? null : _cursor.getString(_cursorIndexOfUid));
        _result.setAck(_cursor.isNull(_cursorIndexOfAck) ? null : _cursor.getString(_cursorIndexOfAck));
        _result.setMedia(_cursor.isNull(_cursorIndexOfMedia) ? null : _cursor.getString(_cursorIndexOfMedia));
        _result.setMediaRuntime(_cursor.getLong(_cursorIndexOfMediaRuntime));
        _result.setMediaAlbum(_cursor.isNull(_cursorIndexOfMediaAlbum) ? null : _cursor.getString(_cursorIndexOfMediaAlbum));
        _result.setMediaName(_cursor.isNull(_cursorIndexOfMediaName) ? null : _cursor.getString(_cursorIndexOfMediaName));
        _result.setMediaMd5(_cursor.isNull(_cursorIndexOfMediaMd5) ? null : _cursor.getString(_cursorIndexOfMediaMd5));
        _result.setMediaFilePath(_cursor.isNull(_cursorIndexOfMediaFilePath) ? null : _cursor.getString(_cursorIndexOfMediaFilePath));
        _result.setMediaFileLength(_cursor.getLong(_cursorIndexOfMediaFileLength));
        _result.setShowCus(_cursor.getInt(_cursorIndexOfShowCus));
        _result.setWidth(_cursor.getInt(_cursorIndexOfWidth));
        _result.setHeight(_cursor.getInt(_cursorIndexOfHeight));
        // medias is converted from its stored text.
        _result.setMedias(Converters.toMediaList(_cursor.isNull(_cursorIndexOfMedias) ? null : _cursor.getString(_cursorIndexOfMedias)));
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPin);
        _result.setPin(_tmp_1 != 0);
        _result.setRedId(_cursor.isNull(_cursorIndexOfRedId) ? null : _cursor.getString(_cursorIndexOfRedId));
        _result.setRedPackType(_cursor.isNull(_cursorIndexOfRedPackType) ? null : _cursor.getString(_cursorIndexOfRedPackType));
        _result.setBeDesc(_cursor.isNull(_cursorIndexOfBeDesc) ? null : _cursor.getString(_cursorIndexOfBeDesc));
        _result.setBeTimestamp(_cursor.isNull(_cursorIndexOfBeTimestamp) ? null : _cursor.getString(_cursorIndexOfBeTimestamp));
        _result.setBriefId(_cursor.isNull(_cursorIndexOfBriefId) ? null : _cursor.getString(_cursorIndexOfBriefId));
        _result.setBriefPage(_cursor.getInt(_cursorIndexOfBriefPage));
        _result.setEmojId(_cursor.isNull(_cursorIndexOfEmojId) ? null : _cursor.getString(_cursorIndexOfEmojId));
        _result.setEmojGroupId(_cursor.isNull(_cursorIndexOfEmojGroupId) ? null : _cursor.getString(_cursorIndexOfEmojGroupId));
        _result.setSeq(_cursor.getLong(_cursorIndexOfSeq));
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRevoked);
        _result.setRevoked(_tmp_2 != 0);
        _result.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
        _result.setSendStatusSecondary(_cursor.getInt(_cursorIndexOfSendStatusSecondary));
        _result.setStatus(_cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getString(_cursorIndexOfStatus));
        _result.setIsReceive(_cursor.isNull(_cursorIndexOfIsReceive) ? null : _cursor.getString(_cursorIndexOfIsReceive));
        _result.setSendStatusSecondaryProgress(_cursor.getInt(_cursorIndexOfSendStatusSecondaryProgress));
        _result.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        _result.setProgress(_cursor.getInt(_cursorIndexOfProgress));
      } else {
        // No message with that fp for this account.
        _result = null;
      }
      return _result;
    } finally {
      // Cleanup in finally.
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts or replaces one message inside a transaction of its own. An id of 0 is turned into
  // NULL by the adapter's SQL, and a row that clashes on a unique constraint, such as the same id,
  // is replaced by this one.
  @Override
  public void insertMessage(final Message message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert binds the entity through the adapter's bind and executes the INSERT OR REPLACE
      // once.
      __insertionAdapterOfMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      // If insert threw, the transaction ends without its success mark and nothing is written.
      __db.endTransaction();
    }
  }

  // Inserts a list in one transaction: either every message is written or, if any insert throws,
  // none are. An empty list commits a transaction that changes nothing.
  @Override
  public void insertMessages(final List<Message> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter executes the statement once per element in list order, so of two elements
      // carrying the same nonzero id, the later one is what remains in the table under OR REPLACE.
      __insertionAdapterOfMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Page loader: returns up to limit messages of one group and account that are older than
  // timestamp, newest page first selected, then handed back oldest first.
  @Override
  public List<Message> loadLimitMessagesByChatIdAndNum(String chatId, String accountId, long timestamp, int limit) {
    // The inner query takes rows strictly before the timestamp, newest first, and keeps the first
    // limit of them; the outer query puts that page back in ascending time. Example: times 10, 20,
    // 30, 40 with timestamp 35 and limit 2 give inner 30, 20 and result 20, 30. Passing the time
    // of the oldest row already shown loads the next older page, without rows at exactly that
    // time.
    final String _sql = "SELECT * FROM (SELECT * FROM message WHERE gId = ? AND account_uid = ? and time <? order by time desc limit 0,?) order by time asc";
    // Four argument slots: group, account, timestamp, limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    if (chatId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, chatId);
    }
    _argIndex = 2;
    if (accountId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountId);
    }
    _argIndex = 3;
    // timestamp is a primitive long; rows with NULL time fail time < ? and never appear.
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 4;
    // The limit is bound as a number into LIMIT 0,?; SQLite reads a negative limit as no upper
    // bound, and 0 returns no rows.
    _statement.bindLong(_argIndex, limit);
    __db.assertNotSuspendingTransaction();
    // Cursor without copy.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes by name before the loop.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfIsBot = CursorUtil.getColumnIndexOrThrow(_cursor, "isBot");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGName = CursorUtil.getColumnIndexOrThrow(_cursor, "gName");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
      final int _cursorIndexOfGVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "g_version");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFp = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfSourceFp = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFp");
      final int _cursorIndexOfReplyFp = CursorUtil.getColumnIndexOrThrow(_cursor, "replyFp");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "txt");
      final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfAck = CursorUtil.getColumnIndexOrThrow(_cursor, "ack");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final int _cursorIndexOfMediaRuntime = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRuntime");
      final int _cursorIndexOfMediaAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaAlbum");
      final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaName");
      final int _cursorIndexOfMediaMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMd5");
      final int _cursorIndexOfMediaFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePath");
      final int _cursorIndexOfMediaFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFileLength");
      final int _cursorIndexOfShowCus = CursorUtil.getColumnIndexOrThrow(_cursor, "showCus");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "medias");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfRedId = CursorUtil.getColumnIndexOrThrow(_cursor, "redId");
      final int _cursorIndexOfRedPackType = CursorUtil.getColumnIndexOrThrow(_cursor, "redPackType");
      final int _cursorIndexOfBeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "beDesc");
      final int _cursorIndexOfBeTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "beTimestamp");
      final int _cursorIndexOfBriefId = CursorUtil.getColumnIndexOrThrow(_cursor, "briefId");
      final int _cursorIndexOfBriefPage = CursorUtil.getColumnIndexOrThrow(_cursor, "briefPage");
      final int _cursorIndexOfEmojId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojId");
      final int _cursorIndexOfEmojGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojGroupId");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfRevoked = CursorUtil.getColumnIndexOrThrow(_cursor, "revoked");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfSendStatusSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsReceive = CursorUtil.getColumnIndexOrThrow(_cursor, "isReceive");
      final int _cursorIndexOfSendStatusSecondaryProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary_progress");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      // At most limit entries.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      // Rows arrive in ascending time and the list keeps that order.
      while(_cursor.moveToNext()) {
        final Message _item;
        _item = new Message();
        // Compact setters read straight from the cursor where no null check is needed.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setAccount_uid(_cursor.isNull(_cursorIndexOfAccountUid) ? null : _cursor.getString(_cursorIndexOfAccountUid));
        _item.setFid(_cursor.isNull(_cursorIndexOfFid) ? null : _cursor.getString(_cursorIndexOfFid));
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBot);
        // isBot: nonzero is true.
        _item.setBot(_tmp != 0);
        _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _item.setGName(_cursor.isNull(_cursorIndexOfGName) ? null : _cursor.getString(_cursorIndexOfGName));
        _item.setAvatar(_cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar));
        _item.setTid(_cursor.isNull(_cursorIndexOfTid) ? null : _cursor.getString(_cursorIndexOfTid));
        _item.setGId(_cursor.isNull(_cursorIndexOfGId) ? null : _cursor.getString(_cursorIndexOfGId));
        // g_version NULL kept as null.
        final Long _tmpGVersion;
        if (_cursor.isNull(_cursorIndexOfGVersion)) {
          _tmpGVersion = null;
        } else {
          _tmpGVersion = _cursor.getLong(_cursorIndexOfGVersion);
        }
        _item.setGVersion(_tmpGVersion);
        _item.setType(_cursor.getInt(_cursorIndexOfType));
        _item.setFp(_cursor.isNull(_cursorIndexOfFp) ? null : _cursor.getString(_cursorIndexOfFp));
        _item.setSourceFp(_cursor.isNull(_cursorIndexOfSourceFp) ? null : _cursor.getString(_cursorIndexOfSourceFp));
        _item.setReplyFp(_cursor.isNull(_cursorIndexOfReplyFp) ? null : _cursor.getString(_cursorIndexOfReplyFp));
        _item.setMsgType(_cursor.getInt(_cursorIndexOfMsgType));
        // Every row here passed time < ?, so this null branch does not fire for this query.
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpTxt;
        if (_cursor.isNull(_cursorIndexOfTxt)) {
          _tmpTxt = null;
        } else {
          _tmpTxt = _cursor.getString(_cursorIndexOfTxt);
        }
        _item.setTxt(_tmpTxt);
        final String _tmpRemind;
        if (_cursor.isNull(_cursorIndexOfRemind)) {
          _tmpRemind = null;
        } else {
          _tmpRemind = _cursor.getString(_cursorIndexOfRemind);
        }
        _item.setRemind(_tmpRemind);
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        _item.setAction(_tmpAction);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final String _tmpAck;
        if (_cursor.isNull(_cursorIndexOfAck)) {
          _tmpAck = null;
        } else {
          _tmpAck = _cursor.getString(_cursorIndexOfAck);
        }
        _item.setAck(_tmpAck);
        final String _tmpMedia;
        if (_cursor.isNull(_cursorIndexOfMedia)) {
          _tmpMedia = null;
        } else {
          _tmpMedia = _cursor.getString(_cursorIndexOfMedia);
        }
        _item.setMedia(_tmpMedia);
        _item.setMediaRuntime(_cursor.getLong(_cursorIndexOfMediaRuntime));
        _item.setMediaAlbum(_cursor.isNull(_cursorIndexOfMediaAlbum) ? null : _cursor.getString(_cursorIndexOfMediaAlbum));
        _item.setMediaName(_cursor.isNull(_cursorIndexOfMediaName) ? null : _cursor.getString(_cursorIndexOfMediaName));
        _item.setMediaMd5(_cursor.isNull(_cursorIndexOfMediaMd5) ? null : _cursor.getString(_cursorIndexOfMediaMd5));
        _item.setMediaFilePath(_cursor.isNull(_cursorIndexOfMediaFilePath) ? null : _cursor.getString(_cursorIndexOfMediaFilePath));
        _item.setMediaFileLength(_cursor.getLong(_cursorIndexOfMediaFileLength));
        _item.setShowCus(_cursor.getInt(_cursorIndexOfShowCus));
        _item.setWidth(_cursor.getInt(_cursorIndexOfWidth));
        _item.setHeight(_cursor.getInt(_cursorIndexOfHeight));
        final String _tmpMedias;
        if (_cursor.isNull(_cursorIndexOfMedias)) {
          _tmpMedias = null;
        } else {
          _tmpMedias = _cursor.getString(_cursorIndexOfMedias);
        }
        // medias rebuilt through the converter.
        _item.setMedias(Converters.toMediaList(_tmpMedias));
        final boolean _tmpPin;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPin);
        _tmpPin = _tmp_1 != 0;
        _item.setPin(_tmpPin);
        final String _tmpRedId;
        if (_cursor.isNull(_cursorIndexOfRedId)) {
          _tmpRedId = null;
        } else {
          _tmpRedId = _cursor.getString(_cursorIndexOfRedId);
        }
        _item.setRedId(_tmpRedId);
        final String _tmpRedPackType;
        if (_cursor.isNull(_cursorIndexOfRedPackType)) {
          _tmpRedPackType = null;
        } else {
          _tmpRedPackType = _cursor.getString(_cursorIndexOfRedPackType);
        }
        _item.setRedPackType(_tmpRedPackType);
        final String _tmpBeDesc;
        if (_cursor.isNull(_cursorIndexOfBeDesc)) {
          _tmpBeDesc = null;
        } else {
          _tmpBeDesc = _cursor.getString(_cursorIndexOfBeDesc);
        }
        _item.setBeDesc(_tmpBeDesc);
        final String _tmpBeTimestamp;
        if (_cursor.isNull(_cursorIndexOfBeTimestamp)) {
          _tmpBeTimestamp = null;
        } else {
          _tmpBeTimestamp = _cursor.getString(_cursorIndexOfBeTimestamp);
        }
        _item.setBeTimestamp(_tmpBeTimestamp);
        final String _tmpBriefId;
        if (_cursor.isNull(_cursorIndexOfBriefId)) {
          _tmpBriefId = null;
        } else {
          _tmpBriefId = _cursor.getString(_cursorIndexOfBriefId);
        }
        _item.setBriefId(_tmpBriefId);
        _item.setBriefPage(_cursor.getInt(_cursorIndexOfBriefPage));
        final String _tmpEmojId;
        if (_cursor.isNull(_cursorIndexOfEmojId)) {
          _tmpEmojId = null;
        } else {
          _tmpEmojId = _cursor.getString(_cursorIndexOfEmojId);
        }
        _item.setEmojId(_tmpEmojId);
        final String _tmpEmojGroupId;
        if (_cursor.isNull(_cursorIndexOfEmojGroupId)) {
          _tmpEmojGroupId = null;
        } else {
          _tmpEmojGroupId = _cursor.getString(_cursorIndexOfEmojGroupId);
        }
        _item.setEmojGroupId(_tmpEmojGroupId);
        _item.setSeq(_cursor.getLong(_cursorIndexOfSeq));
        final boolean _tmpRevoked;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRevoked);
        _tmpRevoked = _tmp_2 != 0;
        _item.setRevoked(_tmpRevoked);
        _item.setSendStatus(_cursor.getInt(_cursorIndexOfSendStatus));
        _item.setSendStatusSecondary(_cursor.getInt(_cursorIndexOfSendStatusSecondary));
        _item.setStatus(_cursor.isNull(_cursorIndexOfStatus) ? null : _cursor.getString(_cursorIndexOfStatus));
        _item.setIsReceive(_cursor.isNull(_cursorIndexOfIsReceive) ? null : _cursor.getString(_cursorIndexOfIsReceive));
        _item.setSendStatusSecondaryProgress(_cursor.getInt(_cursorIndexOfSendStatusSecondaryProgress));
        _item.setDownloadStatus(_cursor.getInt(_cursorIndexOfDownloadStatus));
        _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
        // Each mapped row is appended in cursor order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Close, then release, even on failure.
      _cursor.close();
      _statement.release();
    }
  }

  // Fixed-size page: up to 50 messages of one group and account older than time, returned oldest
  // first; the same shape as loadLimitMessagesByChatIdAndNum with the page size written into the
  // SQL.
  @Override
  public List<Message> loadLimitMessagesByGId(String gId, String accountUid, long time) {
    // limit 0,50 caps the page at 50 rows, and the time bound is strict, so a row at exactly time
    // is left out. Example: with 120 matching older rows, the 50 newest of them are returned, the
    // oldest of those 50 first.
    final String _sql = "SELECT * FROM (SELECT * FROM message WHERE gId = ? AND account_uid = ? and time <? order by time desc limit 0,50) order by time asc";
    // Three argument slots; the page size needs none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (gId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gId);
    }
    _argIndex = 2;
    if (accountUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUid);
    }
    _argIndex = 3;
    // time < ? also drops rows whose time is NULL.
    _statement.bindLong(_argIndex, time);
    __db.assertNotSuspendingTransaction();
    // Cursor without copy.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfBot = CursorUtil.getColumnIndexOrThrow(_cursor, "isBot");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGName = CursorUtil.getColumnIndexOrThrow(_cursor, "gName");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
      final int _cursorIndexOfGVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "g_version");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFp = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfSourceFp = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFp");
      final int _cursorIndexOfReplyFp = CursorUtil.getColumnIndexOrThrow(_cursor, "replyFp");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "txt");
      final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfAck = CursorUtil.getColumnIndexOrThrow(_cursor, "ack");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final int _cursorIndexOfMediaRuntime = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRuntime");
      final int _cursorIndexOfMediaAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaAlbum");
      final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaName");
      final int _cursorIndexOfMediaMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMd5");
      final int _cursorIndexOfMediaFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePath");
      final int _cursorIndexOfMediaFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFileLength");
      final int _cursorIndexOfShowCus = CursorUtil.getColumnIndexOrThrow(_cursor, "showCus");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "medias");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfRedId = CursorUtil.getColumnIndexOrThrow(_cursor, "redId");
      final int _cursorIndexOfRedPackType = CursorUtil.getColumnIndexOrThrow(_cursor, "redPackType");
      final int _cursorIndexOfBeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "beDesc");
      final int _cursorIndexOfBeTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "beTimestamp");
      final int _cursorIndexOfBriefId = CursorUtil.getColumnIndexOrThrow(_cursor, "briefId");
      final int _cursorIndexOfBriefPage = CursorUtil.getColumnIndexOrThrow(_cursor, "briefPage");
      final int _cursorIndexOfEmojId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojId");
      final int _cursorIndexOfEmojGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojGroupId");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfRevoked = CursorUtil.getColumnIndexOrThrow(_cursor, "revoked");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfSendStatusSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsReceive = CursorUtil.getColumnIndexOrThrow(_cursor, "isReceive");
      final int _cursorIndexOfSendStatusSecondaryProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary_progress");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      // Sized from the cursor's count, which is at most 50.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Like findMsgByTxt, this loop reads all columns into locals and builds the Message
        // afterwards.
        final Message _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpAccount_uid;
        if (_cursor.isNull(_cursorIndexOfAccountUid)) {
          _tmpAccount_uid = null;
        } else {
          _tmpAccount_uid = _cursor.getString(_cursorIndexOfAccountUid);
        }
        final String _tmpFid;
        if (_cursor.isNull(_cursorIndexOfFid)) {
          _tmpFid = null;
        } else {
          _tmpFid = _cursor.getString(_cursorIndexOfFid);
        }
        final boolean _tmpIsBot;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBot);
        _tmpIsBot = _tmp != 0;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpGName;
        if (_cursor.isNull(_cursorIndexOfGName)) {
          _tmpGName = null;
        } else {
          _tmpGName = _cursor.getString(_cursorIndexOfGName);
        }
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        final String _tmpTid;
        if (_cursor.isNull(_cursorIndexOfTid)) {
          _tmpTid = null;
        } else {
          _tmpTid = _cursor.getString(_cursorIndexOfTid);
        }
        final String _tmpGId;
        if (_cursor.isNull(_cursorIndexOfGId)) {
          _tmpGId = null;
        } else {
          _tmpGId = _cursor.getString(_cursorIndexOfGId);
        }
        final Long _tmpGVersion;
        if (_cursor.isNull(_cursorIndexOfGVersion)) {
          _tmpGVersion = null;
        } else {
          _tmpGVersion = _cursor.getLong(_cursorIndexOfGVersion);
        }
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        final String _tmpFp;
        if (_cursor.isNull(_cursorIndexOfFp)) {
          _tmpFp = null;
        } else {
          _tmpFp = _cursor.getString(_cursorIndexOfFp);
        }
        final String _tmpSourceFp;
        if (_cursor.isNull(_cursorIndexOfSourceFp)) {
          _tmpSourceFp = null;
        } else {
          _tmpSourceFp = _cursor.getString(_cursorIndexOfSourceFp);
        }
        final String _tmpReplyFp;
        if (_cursor.isNull(_cursorIndexOfReplyFp)) {
          _tmpReplyFp = null;
        } else {
          _tmpReplyFp = _cursor.getString(_cursorIndexOfReplyFp);
        }
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        // Because of the WHERE clause, time is non-null for every row here.
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        final String _tmpTxt;
        if (_cursor.isNull(_cursorIndexOfTxt)) {
          _tmpTxt = null;
        } else {
          _tmpTxt = _cursor.getString(_cursorIndexOfTxt);
        }
        final String _tmpRemind;
        if (_cursor.isNull(_cursorIndexOfRemind)) {
          _tmpRemind = null;
        } else {
          _tmpRemind = _cursor.getString(_cursorIndexOfRemind);
        }
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        final String _tmpAck;
        if (_cursor.isNull(_cursorIndexOfAck)) {
          _tmpAck = null;
        } else {
          _tmpAck = _cursor.getString(_cursorIndexOfAck);
        }
        final String _tmpMedia;
        if (_cursor.isNull(_cursorIndexOfMedia)) {
          _tmpMedia = null;
        } else {
          _tmpMedia = _cursor.getString(_cursorIndexOfMedia);
        }
        final long _tmpMediaRuntime;
        _tmpMediaRuntime = _cursor.getLong(_cursorIndexOfMediaRuntime);
        final String _tmpMediaAlbum;
        if (_cursor.isNull(_cursorIndexOfMediaAlbum)) {
          _tmpMediaAlbum = null;
        } else {
          _tmpMediaAlbum = _cursor.getString(_cursorIndexOfMediaAlbum);
        }
        final String _tmpMediaName;
        if (_cursor.isNull(_cursorIndexOfMediaName)) {
          _tmpMediaName = null;
        } else {
          _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
        }
        final String _tmpMediaMd5;
        if (_cursor.isNull(_cursorIndexOfMediaMd5)) {
          _tmpMediaMd5 = null;
        } else {
          _tmpMediaMd5 = _cursor.getString(_cursorIndexOfMediaMd5);
        }
        final String _tmpMediaFilePath;
        if (_cursor.isNull(_cursorIndexOfMediaFilePath)) {
          _tmpMediaFilePath = null;
        } else {
          _tmpMediaFilePath = _cursor.getString(_cursorIndexOfMediaFilePath);
        }
        final long _tmpMediaFileLength;
        _tmpMediaFileLength = _cursor.getLong(_cursorIndexOfMediaFileLength);
        final int _tmpShowCus;
        _tmpShowCus = _cursor.getInt(_cursorIndexOfShowCus);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        // The raw medias text is held until the setter runs.
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMedias)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMedias);
        }
        final boolean _tmpPin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPin);
        _tmpPin = _tmp_2 != 0;
        final String _tmpRedId;
        if (_cursor.isNull(_cursorIndexOfRedId)) {
          _tmpRedId = null;
        } else {
          _tmpRedId = _cursor.getString(_cursorIndexOfRedId);
        }
        final String _tmpRedPackType;
        if (_cursor.isNull(_cursorIndexOfRedPackType)) {
          _tmpRedPackType = null;
        } else {
          _tmpRedPackType = _cursor.getString(_cursorIndexOfRedPackType);
        }
        final String _tmpBeDesc;
        if (_cursor.isNull(_cursorIndexOfBeDesc)) {
          _tmpBeDesc = null;
        } else {
          _tmpBeDesc = _cursor.getString(_cursorIndexOfBeDesc);
        }
        final String _tmpBeTimestamp;
        if (_cursor.isNull(_cursorIndexOfBeTimestamp)) {
          _tmpBeTimestamp = null;
        } else {
          _tmpBeTimestamp = _cursor.getString(_cursorIndexOfBeTimestamp);
        }
        final String _tmpBriefId;
        if (_cursor.isNull(_cursorIndexOfBriefId)) {
          _tmpBriefId = null;
        } else {
          _tmpBriefId = _cursor.getString(_cursorIndexOfBriefId);
        }
        final int _tmpBriefPage;
        _tmpBriefPage = _cursor.getInt(_cursorIndexOfBriefPage);
        final String _tmpEmojId;
        if (_cursor.isNull(_cursorIndexOfEmojId)) {
          _tmpEmojId = null;
        } else {
          _tmpEmojId = _cursor.getString(_cursorIndexOfEmojId);
        }
        final String _tmpEmojGroupId;
        if (_cursor.isNull(_cursorIndexOfEmojGroupId)) {
          _tmpEmojGroupId = null;
        } else {
          _tmpEmojGroupId = _cursor.getString(_cursorIndexOfEmojGroupId);
        }
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        final boolean _tmpRevoked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRevoked);
        _tmpRevoked = _tmp_3 != 0;
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        final int _tmpSendStatusSecondary;
        _tmpSendStatusSecondary = _cursor.getInt(_cursorIndexOfSendStatusSecondary);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        final String _tmpIsReceive;
        if (_cursor.isNull(_cursorIndexOfIsReceive)) {
          _tmpIsReceive = null;
        } else {
          _tmpIsReceive = _cursor.getString(_cursorIndexOfIsReceive);
        }
        final int _tmpSendStatusSecondaryProgress;
        _tmpSendStatusSecondaryProgress = _cursor.getInt(_cursorIndexOfSendStatusSecondaryProgress);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        // The Message is created only after all 50 reads.
        _item = new Message();
        _item.setId(_tmpId);
        _item.setAccount_uid(_tmpAccount_uid);
        _item.setFid(_tmpFid);
        _item.setBot(_tmpIsBot);
        _item.setName(_tmpName);
        _item.setGName(_tmpGName);
        _item.setAvatar(_tmpAvatar);
        _item.setTid(_tmpTid);
        _item.setGId(_tmpGId);
        _item.setGVersion(_tmpGVersion);
        _item.setType(_tmpType);
        _item.setFp(_tmpFp);
        _item.setSourceFp(_tmpSourceFp);
        _item.setReplyFp(_tmpReplyFp);
        _item.setMsgType(_tmpMsgType);
        _item.setTime(_tmpTime);
        _item.setTxt(_tmpTxt);
        _item.setRemind(_tmpRemind);
        _item.setAction(_tmpAction);
        _item.setUid(_tmpUid);
        _item.setAck(_tmpAck);
        _item.setMedia(_tmpMedia);
        _item.setMediaRuntime(_tmpMediaRuntime);
        _item.setMediaAlbum(_tmpMediaAlbum);
        _item.setMediaName(_tmpMediaName);
        _item.setMediaMd5(_tmpMediaMd5);
        _item.setMediaFilePath(_tmpMediaFilePath);
        _item.setMediaFileLength(_tmpMediaFileLength);
        _item.setShowCus(_tmpShowCus);
        _item.setWidth(_tmpWidth);
        _item.setHeight(_tmpHeight);
        // medias conversion happens at set time.
        _item.setMedias(Converters.toMediaList(_tmp_1));
        _item.setPin(_tmpPin);
        _item.setRedId(_tmpRedId);
        _item.setRedPackType(_tmpRedPackType);
        _item.setBeDesc(_tmpBeDesc);
        _item.setBeTimestamp(_tmpBeTimestamp);
        _item.setBriefId(_tmpBriefId);
        _item.setBriefPage(_tmpBriefPage);
        _item.setEmojId(_tmpEmojId);
        _item.setEmojGroupId(_tmpEmojGroupId);
        _item.setSeq(_tmpSeq);
        _item.setRevoked(_tmpRevoked);
        _item.setSendStatus(_tmpSendStatus);
        _item.setSendStatusSecondary(_tmpSendStatusSecondary);
        _item.setStatus(_tmpStatus);
        _item.setIsReceive(_tmpIsReceive);
        _item.setSendStatusSecondaryProgress(_tmpSendStatusSecondaryProgress);
        _item.setDownloadStatus(_tmpDownloadStatus);
        _item.setProgress(_tmpProgress);
        // Rows are appended in ascending time order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup in finally.
      _cursor.close();
      _statement.release();
    }
  }

  // Loads the 50 newest messages of one group for one account, returned oldest first.
  @Override
  public List<Message> loadLimitWebSendMessagesByChatId100(final String gId, final String account_uid) {
    // Unlike loadLimitMessagesByGId there is no time bound, so this always returns the latest
    // page. SQLite sorts NULL times last under DESC, so rows without a time are taken only when
    // fewer than 50 rows have one, and then come first after the outer ascending sort.
    final String _sql = "SELECT * FROM (SELECT * FROM Message WHERE gId = ? AND account_uid = ? order by time desc limit 0,50) order by time asc";
    // Two argument slots: group and account.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (gId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gId);
    }
    _argIndex = 2;
    if (account_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account_uid);
    }
    // Guard against calls from a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes by name; the local names differ from other methods but point at the same columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfIsbot = CursorUtil.getColumnIndexOrThrow(_cursor, "isBot");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGName = CursorUtil.getColumnIndexOrThrow(_cursor, "gName");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "g_version");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFp = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfSourceFp = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFp");
      final int _cursorIndexOfReplyFp = CursorUtil.getColumnIndexOrThrow(_cursor, "replyFp");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "txt");
      final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfAck = CursorUtil.getColumnIndexOrThrow(_cursor, "ack");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final int _cursorIndexOfMediaRuntime = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRuntime");
      final int _cursorIndexOfMediaAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaAlbum");
      final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaName");
      final int _cursorIndexOfMediaMD5 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMd5");
      final int _cursorIndexOfMediaFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePath");
      final int _cursorIndexOfMediaFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFileLength");
      final int _cursorIndexOfShowCus = CursorUtil.getColumnIndexOrThrow(_cursor, "showCus");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "medias");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfRedId = CursorUtil.getColumnIndexOrThrow(_cursor, "redId");
      final int _cursorIndexOfRedPackType = CursorUtil.getColumnIndexOrThrow(_cursor, "redPackType");
      final int _cursorIndexOfBeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "beDesc");
      final int _cursorIndexOfBeTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "beTimestamp");
      final int _cursorIndexOfBriefId = CursorUtil.getColumnIndexOrThrow(_cursor, "briefId");
      final int _cursorIndexOfBriefPage = CursorUtil.getColumnIndexOrThrow(_cursor, "briefPage");
      final int _cursorIndexOfEmoji = CursorUtil.getColumnIndexOrThrow(_cursor, "emojId");
      final int _cursorIndexOfEmojGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojGroupId");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfRevoked = CursorUtil.getColumnIndexOrThrow(_cursor, "revoked");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfSendStatusSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsReceive = CursorUtil.getColumnIndexOrThrow(_cursor, "isReceive");
      final int _cursorIndexOfSendStatusSecondaryProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary_progress");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      // At most 50 entries.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      // Setters run as each column is read.
      while(_cursor.moveToNext()) {
        final Message _item;
        _item = new Message();
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        final String _tmpAccountUid;
        if (_cursor.isNull(_cursorIndexOfAccountUid)) {
          _tmpAccountUid = null;
        } else {
          _tmpAccountUid = _cursor.getString(_cursorIndexOfAccountUid);
        }
        _item.setAccount_uid(_tmpAccountUid);
        final String _tmpFid;
        if (_cursor.isNull(_cursorIndexOfFid)) {
          _tmpFid = null;
        } else {
          _tmpFid = _cursor.getString(_cursorIndexOfFid);
        }
        _item.setFid(_tmpFid);
        final boolean _tmpBot;
        final int _tmp;
        // isBot: nonzero reads as true.
        _tmp = _cursor.getInt(_cursorIndexOfIsbot);
        _tmpBot = _tmp != 0;
        _item.setBot(_tmpBot);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpGName;
        if (_cursor.isNull(_cursorIndexOfGName)) {
          _tmpGName = null;
        } else {
          _tmpGName = _cursor.getString(_cursorIndexOfGName);
        }
        _item.setGName(_tmpGName);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item.setAvatar(_tmpAvatar);
        final String _tmpTid;
        if (_cursor.isNull(_cursorIndexOfTid)) {
          _tmpTid = null;
        } else {
          _tmpTid = _cursor.getString(_cursorIndexOfTid);
        }
        _item.setTid(_tmpTid);
        final String _tmpGId;
        if (_cursor.isNull(_cursorIndexOfGId)) {
          _tmpGId = null;
        } else {
          _tmpGId = _cursor.getString(_cursorIndexOfGId);
        }
        _item.setGId(_tmpGId);
        final Long _tmpGVersion;
        // g_version: isNull check before getLong.
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpGVersion = null;
        } else {
          _tmpGVersion = _cursor.getLong(_cursorIndexOfVersion);
        }
        _item.setGVersion(_tmpGVersion);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpFp;
        if (_cursor.isNull(_cursorIndexOfFp)) {
          _tmpFp = null;
        } else {
          _tmpFp = _cursor.getString(_cursorIndexOfFp);
        }
        _item.setFp(_tmpFp);
        final String _tmpSorceFp;
        if (_cursor.isNull(_cursorIndexOfSourceFp)) {
          _tmpSorceFp = null;
        } else {
          _tmpSorceFp = _cursor.getString(_cursorIndexOfSourceFp);
        }
        _item.setSourceFp(_tmpSorceFp);
        final String _tmpReplyFp;
        if (_cursor.isNull(_cursorIndexOfReplyFp)) {
          _tmpReplyFp = null;
        } else {
          _tmpReplyFp = _cursor.getString(_cursorIndexOfReplyFp);
        }
        _item.setReplyFp(_tmpReplyFp);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _item.setMsgType(_tmpMsgType);
        final Long _tmpTime;
        // time may be NULL here, since this query has no time condition.
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpTxt;
        if (_cursor.isNull(_cursorIndexOfTxt)) {
          _tmpTxt = null;
        } else {
          _tmpTxt = _cursor.getString(_cursorIndexOfTxt);
        }
        _item.setTxt(_tmpTxt);
        final String _tmpRemind;
        if (_cursor.isNull(_cursorIndexOfRemind)) {
          _tmpRemind = null;
        } else {
          _tmpRemind = _cursor.getString(_cursorIndexOfRemind);
        }
        _item.setRemind(_tmpRemind);
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        _item.setAction(_tmpAction);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final String _tmpAck;
        if (_cursor.isNull(_cursorIndexOfAck)) {
          _tmpAck = null;
        } else {
          _tmpAck = _cursor.getString(_cursorIndexOfAck);
        }
        _item.setAck(_tmpAck);
        final String _tmpMedia;
        if (_cursor.isNull(_cursorIndexOfMedia)) {
          _tmpMedia = null;
        } else {
          _tmpMedia = _cursor.getString(_cursorIndexOfMedia);
        }
        _item.setMedia(_tmpMedia);
        final long _tmpMediaRuntime;
        _tmpMediaRuntime = _cursor.getLong(_cursorIndexOfMediaRuntime);
        _item.setMediaRuntime(_tmpMediaRuntime);
        final String _tmpMediaAlbum;
        if (_cursor.isNull(_cursorIndexOfMediaAlbum)) {
          _tmpMediaAlbum = null;
        } else {
          _tmpMediaAlbum = _cursor.getString(_cursorIndexOfMediaAlbum);
        }
        _item.setMediaAlbum(_tmpMediaAlbum);
        final String _tmpMediaName;
        if (_cursor.isNull(_cursorIndexOfMediaName)) {
          _tmpMediaName = null;
        } else {
          _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
        }
        _item.setMediaName(_tmpMediaName);
        final String _tmpMediaMD5;
        if (_cursor.isNull(_cursorIndexOfMediaMD5)) {
          _tmpMediaMD5 = null;
        } else {
          _tmpMediaMD5 = _cursor.getString(_cursorIndexOfMediaMD5);
        }
        _item.setMediaMd5(_tmpMediaMD5);
        final String _tmpMediaFilePath;
        if (_cursor.isNull(_cursorIndexOfMediaFilePath)) {
          _tmpMediaFilePath = null;
        } else {
          _tmpMediaFilePath = _cursor.getString(_cursorIndexOfMediaFilePath);
        }
        _item.setMediaFilePath(_tmpMediaFilePath);
        final long _tmpMediaFileLength;
        _tmpMediaFileLength = _cursor.getLong(_cursorIndexOfMediaFileLength);
        _item.setMediaFileLength(_tmpMediaFileLength);
        final int _tmpShowCus;
        _tmpShowCus = _cursor.getInt(_cursorIndexOfShowCus);
        _item.setShowCus(_tmpShowCus);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMedias)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMedias);
        }
        // medias rebuilt by the converter.
        _item.setMedias(Converters.toMediaList(_tmp_1));
        final boolean _tmpPin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPin);
        _tmpPin = _tmp_2 != 0;
        _item.setPin(_tmpPin);
        final String _tmpRedId;
        if (_cursor.isNull(_cursorIndexOfRedId)) {
          _tmpRedId = null;
        } else {
          _tmpRedId = _cursor.getString(_cursorIndexOfRedId);
        }
        _item.setRedId(_tmpRedId);
        final String _tmpRedPackType;
        if (_cursor.isNull(_cursorIndexOfRedPackType)) {
          _tmpRedPackType = null;
        } else {
          _tmpRedPackType = _cursor.getString(_cursorIndexOfRedPackType);
        }
        _item.setRedPackType(_tmpRedPackType);
        final String _tmpBeDesc;
        if (_cursor.isNull(_cursorIndexOfBeDesc)) {
          _tmpBeDesc = null;
        } else {
          _tmpBeDesc = _cursor.getString(_cursorIndexOfBeDesc);
        }
        _item.setBeDesc(_tmpBeDesc);
        final String _tmpBeTimestamp;
        if (_cursor.isNull(_cursorIndexOfBeTimestamp)) {
          _tmpBeTimestamp = null;
        } else {
          _tmpBeTimestamp = _cursor.getString(_cursorIndexOfBeTimestamp);
        }
        _item.setBeTimestamp(_tmpBeTimestamp);
        final String _tmpBriefId;
        if (_cursor.isNull(_cursorIndexOfBriefId)) {
          _tmpBriefId = null;
        } else {
          _tmpBriefId = _cursor.getString(_cursorIndexOfBriefId);
        }
        _item.setBriefId(_tmpBriefId);
        final int _tmpBriefPage;
        _tmpBriefPage = _cursor.getInt(_cursorIndexOfBriefPage);
        _item.setBriefPage(_tmpBriefPage);
        final String _tmpEmojId;
        if (_cursor.isNull(_cursorIndexOfEmoji)) {
          _tmpEmojId = null;
        } else {
          _tmpEmojId = _cursor.getString(_cursorIndexOfEmoji);
        }
        _item.setEmojId(_tmpEmojId);
        final String _tmpEmojGroupId;
        if (_cursor.isNull(_cursorIndexOfEmojGroupId)) {
          _tmpEmojGroupId = null;
        } else {
          _tmpEmojGroupId = _cursor.getString(_cursorIndexOfEmojGroupId);
        }
        _item.setEmojGroupId(_tmpEmojGroupId);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _item.setSeq(_tmpSeq);
        final boolean _tmpRevoked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRevoked);
        _tmpRevoked = _tmp_3 != 0;
        _item.setRevoked(_tmpRevoked);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _item.setSendStatus(_tmpSendStatus);
        final int _tmpSendStatusSecondary;
        _tmpSendStatusSecondary = _cursor.getInt(_cursorIndexOfSendStatusSecondary);
        _item.setSendStatusSecondary(_tmpSendStatusSecondary);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final String _tmpIsReceive;
        if (_cursor.isNull(_cursorIndexOfIsReceive)) {
          _tmpIsReceive = null;
        } else {
          _tmpIsReceive = _cursor.getString(_cursorIndexOfIsReceive);
        }
        _item.setIsReceive(_tmpIsReceive);
        final int _tmpSendStatusSecondaryProgress;
        _tmpSendStatusSecondaryProgress = _cursor.getInt(_cursorIndexOfSendStatusSecondaryProgress);
        _item.setSendStatusSecondaryProgress(_tmpSendStatusSecondaryProgress);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _item.setDownloadStatus(_tmpDownloadStatus);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        // Appended in ascending time order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup in finally.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the 50 messages with the highest seq for a group and account, returned in ascending seq order.
   */
  @Override
  public List<Message> loadLimitWebSendMessagesBySeq(String gId, String selfUid) {
    // Sorting by seq rather than time means a message whose time is out of step with its seq is
    // still placed by seq. Example: seq 1 to 60 stored for the group and account yields seq 11 to
    // 60, in that order. Rows sharing a seq keep no fixed order between them.
    final String _sql = "SELECT * FROM (SELECT * FROM Message WHERE gId = ? AND account_uid = ? order by seq desc limit 0,50) order by seq asc";
    // Two argument slots; selfUid is the account filter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (gId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gId);
    }
    _argIndex = 2;
    // selfUid fills account_uid; a null binds NULL and no row is returned.
    if (selfUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, selfUid);
    }
    __db.assertNotSuspendingTransaction();
    // Cursor without copy.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes resolved by name.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfIsBot = CursorUtil.getColumnIndexOrThrow(_cursor, "isBot");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGName = CursorUtil.getColumnIndexOrThrow(_cursor, "gName");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
      final int _cursorIndexOfGVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "g_version");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFp = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfSourceFp = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFp");
      final int _cursorIndexOfReplyFp = CursorUtil.getColumnIndexOrThrow(_cursor, "replyFp");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "txt");
      final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfAck = CursorUtil.getColumnIndexOrThrow(_cursor, "ack");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final int _cursorIndexOfMediaRuntime = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRuntime");
      final int _cursorIndexOfMediaAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaAlbum");
      final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaName");
      final int _cursorIndexOfMediaMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMd5");
      final int _cursorIndexOfMediaFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePath");
      final int _cursorIndexOfMediaFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFileLength");
      final int _cursorIndexOfShowCus = CursorUtil.getColumnIndexOrThrow(_cursor, "showCus");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "medias");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfRedId = CursorUtil.getColumnIndexOrThrow(_cursor, "redId");
      final int _cursorIndexOfRedPackType = CursorUtil.getColumnIndexOrThrow(_cursor, "redPackType");
      final int _cursorIndexOfBeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "beDesc");
      final int _cursorIndexOfBeTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "beTimestamp");
      final int _cursorIndexOfBriefId = CursorUtil.getColumnIndexOrThrow(_cursor, "briefId");
      final int _cursorIndexOfBriefPage = CursorUtil.getColumnIndexOrThrow(_cursor, "briefPage");
      final int _cursorIndexOfEmojId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojId");
      final int _cursorIndexOfEmojGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojGroupId");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfRevoked = CursorUtil.getColumnIndexOrThrow(_cursor, "revoked");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfSendStatusSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsReceive = CursorUtil.getColumnIndexOrThrow(_cursor, "isReceive");
      final int _cursorIndexOfSendStatusSecondaryProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary_progress");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      // At most 50 entries.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      // One Message per row, in ascending seq order.
      while (_cursor.moveToNext()) {
        final Message _item;
        _item = new Message();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAccount_uid;
        if (_cursor.isNull(_cursorIndexOfAccountUid)) {
          _tmpAccount_uid = null;
        } else {
          _tmpAccount_uid = _cursor.getString(_cursorIndexOfAccountUid);
        }
        _item.setAccount_uid(_tmpAccount_uid);
        final String _tmpFid;
        if (_cursor.isNull(_cursorIndexOfFid)) {
          _tmpFid = null;
        } else {
          _tmpFid = _cursor.getString(_cursorIndexOfFid);
        }
        _item.setFid(_tmpFid);
        final boolean _tmpIsBot;
        final int _tmp;
        // isBot nonzero means true.
        _tmp = _cursor.getInt(_cursorIndexOfIsBot);
        _tmpIsBot = _tmp != 0;
        _item.setBot(_tmpIsBot);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpGName;
        if (_cursor.isNull(_cursorIndexOfGName)) {
          _tmpGName = null;
        } else {
          _tmpGName = _cursor.getString(_cursorIndexOfGName);
        }
        _item.setGName(_tmpGName);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item.setAvatar(_tmpAvatar);
        final String _tmpTid;
        if (_cursor.isNull(_cursorIndexOfTid)) {
          _tmpTid = null;
        } else {
          _tmpTid = _cursor.getString(_cursorIndexOfTid);
        }
        _item.setTid(_tmpTid);
        final String _tmpGId;
        if (_cursor.isNull(_cursorIndexOfGId)) {
          _tmpGId = null;
        } else {
          _tmpGId = _cursor.getString(_cursorIndexOfGId);
        }
        _item.setGId(_tmpGId);
        final Long _tmpGVersion;
        // g_version NULL kept as null.
        if (_cursor.isNull(_cursorIndexOfGVersion)) {
          _tmpGVersion = null;
        } else {
          _tmpGVersion = _cursor.getLong(_cursorIndexOfGVersion);
        }
        _item.setGVersion(_tmpGVersion);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpFp;
        if (_cursor.isNull(_cursorIndexOfFp)) {
          _tmpFp = null;
        } else {
          _tmpFp = _cursor.getString(_cursorIndexOfFp);
        }
        _item.setFp(_tmpFp);
        final String _tmpSourceFp;
        if (_cursor.isNull(_cursorIndexOfSourceFp)) {
          _tmpSourceFp = null;
        } else {
          _tmpSourceFp = _cursor.getString(_cursorIndexOfSourceFp);
        }
        _item.setSourceFp(_tmpSourceFp);
        final String _tmpReplyFp;
        if (_cursor.isNull(_cursorIndexOfReplyFp)) {
          _tmpReplyFp = null;
        } else {
          _tmpReplyFp = _cursor.getString(_cursorIndexOfReplyFp);
        }
        _item.setReplyFp(_tmpReplyFp);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _item.setMsgType(_tmpMsgType);
        final Long _tmpTime;
        // time may be null here, because this query filters on seq and never on time.
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpTxt;
        if (_cursor.isNull(_cursorIndexOfTxt)) {
          _tmpTxt = null;
        } else {
          _tmpTxt = _cursor.getString(_cursorIndexOfTxt);
        }
        _item.setTxt(_tmpTxt);
        final String _tmpRemind;
        if (_cursor.isNull(_cursorIndexOfRemind)) {
          _tmpRemind = null;
        } else {
          _tmpRemind = _cursor.getString(_cursorIndexOfRemind);
        }
        _item.setRemind(_tmpRemind);
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        _item.setAction(_tmpAction);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final String _tmpAck;
        if (_cursor.isNull(_cursorIndexOfAck)) {
          _tmpAck = null;
        } else {
          _tmpAck = _cursor.getString(_cursorIndexOfAck);
        }
        _item.setAck(_tmpAck);
        final String _tmpMedia;
        if (_cursor.isNull(_cursorIndexOfMedia)) {
          _tmpMedia = null;
        } else {
          _tmpMedia = _cursor.getString(_cursorIndexOfMedia);
        }
        _item.setMedia(_tmpMedia);
        final long _tmpMediaRuntime;
        _tmpMediaRuntime = _cursor.getLong(_cursorIndexOfMediaRuntime);
        _item.setMediaRuntime(_tmpMediaRuntime);
        final String _tmpMediaAlbum;
        if (_cursor.isNull(_cursorIndexOfMediaAlbum)) {
          _tmpMediaAlbum = null;
        } else {
          _tmpMediaAlbum = _cursor.getString(_cursorIndexOfMediaAlbum);
        }
        _item.setMediaAlbum(_tmpMediaAlbum);
        final String _tmpMediaName;
        if (_cursor.isNull(_cursorIndexOfMediaName)) {
          _tmpMediaName = null;
        } else {
          _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
        }
        _item.setMediaName(_tmpMediaName);
        final String _tmpMediaMd5;
        if (_cursor.isNull(_cursorIndexOfMediaMd5)) {
          _tmpMediaMd5 = null;
        } else {
          _tmpMediaMd5 = _cursor.getString(_cursorIndexOfMediaMd5);
        }
        _item.setMediaMd5(_tmpMediaMd5);
        final String _tmpMediaFilePath;
        if (_cursor.isNull(_cursorIndexOfMediaFilePath)) {
          _tmpMediaFilePath = null;
        } else {
          _tmpMediaFilePath = _cursor.getString(_cursorIndexOfMediaFilePath);
        }
        _item.setMediaFilePath(_tmpMediaFilePath);
        final long _tmpMediaFileLength;
        _tmpMediaFileLength = _cursor.getLong(_cursorIndexOfMediaFileLength);
        _item.setMediaFileLength(_tmpMediaFileLength);
        final int _tmpShowCus;
        _tmpShowCus = _cursor.getInt(_cursorIndexOfShowCus);
        _item.setShowCus(_tmpShowCus);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMedias)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMedias);
        }
        // medias rebuilt by the converter.
        _item.setMedias(Converters.toMediaList(_tmp_1));
        final boolean _tmpPin;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfPin);
        _tmpPin = _tmp_2 != 0;
        _item.setPin(_tmpPin);
        final String _tmpRedId;
        if (_cursor.isNull(_cursorIndexOfRedId)) {
          _tmpRedId = null;
        } else {
          _tmpRedId = _cursor.getString(_cursorIndexOfRedId);
        }
        _item.setRedId(_tmpRedId);
        final String _tmpRedPackType;
        if (_cursor.isNull(_cursorIndexOfRedPackType)) {
          _tmpRedPackType = null;
        } else {
          _tmpRedPackType = _cursor.getString(_cursorIndexOfRedPackType);
        }
        _item.setRedPackType(_tmpRedPackType);
        final String _tmpBeDesc;
        if (_cursor.isNull(_cursorIndexOfBeDesc)) {
          _tmpBeDesc = null;
        } else {
          _tmpBeDesc = _cursor.getString(_cursorIndexOfBeDesc);
        }
        _item.setBeDesc(_tmpBeDesc);
        final String _tmpBeTimestamp;
        if (_cursor.isNull(_cursorIndexOfBeTimestamp)) {
          _tmpBeTimestamp = null;
        } else {
          _tmpBeTimestamp = _cursor.getString(_cursorIndexOfBeTimestamp);
        }
        _item.setBeTimestamp(_tmpBeTimestamp);
        final String _tmpBriefId;
        if (_cursor.isNull(_cursorIndexOfBriefId)) {
          _tmpBriefId = null;
        } else {
          _tmpBriefId = _cursor.getString(_cursorIndexOfBriefId);
        }
        _item.setBriefId(_tmpBriefId);
        final int _tmpBriefPage;
        _tmpBriefPage = _cursor.getInt(_cursorIndexOfBriefPage);
        _item.setBriefPage(_tmpBriefPage);
        final String _tmpEmojId;
        if (_cursor.isNull(_cursorIndexOfEmojId)) {
          _tmpEmojId = null;
        } else {
          _tmpEmojId = _cursor.getString(_cursorIndexOfEmojId);
        }
        _item.setEmojId(_tmpEmojId);
        final String _tmpEmojGroupId;
        if (_cursor.isNull(_cursorIndexOfEmojGroupId)) {
          _tmpEmojGroupId = null;
        } else {
          _tmpEmojGroupId = _cursor.getString(_cursorIndexOfEmojGroupId);
        }
        _item.setEmojGroupId(_tmpEmojGroupId);
        final long _tmpSeq;
        // seq, the column this query orders by, is read as a primitive long.
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _item.setSeq(_tmpSeq);
        final boolean _tmpRevoked;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfRevoked);
        _tmpRevoked = _tmp_3 != 0;
        _item.setRevoked(_tmpRevoked);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _item.setSendStatus(_tmpSendStatus);
        final int _tmpSendStatusSecondary;
        _tmpSendStatusSecondary = _cursor.getInt(_cursorIndexOfSendStatusSecondary);
        _item.setSendStatusSecondary(_tmpSendStatusSecondary);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final String _tmpIsReceive;
        if (_cursor.isNull(_cursorIndexOfIsReceive)) {
          _tmpIsReceive = null;
        } else {
          _tmpIsReceive = _cursor.getString(_cursorIndexOfIsReceive);
        }
        _item.setIsReceive(_tmpIsReceive);
        final int _tmpSendStatusSecondaryProgress;
        _tmpSendStatusSecondaryProgress = _cursor.getInt(_cursorIndexOfSendStatusSecondaryProgress);
        _item.setSendStatusSecondaryProgress(_tmpSendStatusSecondaryProgress);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _item.setDownloadStatus(_tmpDownloadStatus);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        // Appended in ascending seq order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup in finally.
      _cursor.close();
      _statement.release();
    }
  }

  // Loads, newest first, every message of the account whose time is strictly after startTime, with
  // no row limit.
  @Override
  public List<Message> loadTowMiniteMsg(long startTime, String account_uid) {
    // Strict bound: a row at exactly startTime is left out, and rows with NULL time never match.
    // Example: startTime 1000 with rows at 900, 1000, 1100 and 1200 returns 1200, then 1100.
    final String _sql = "SELECT * FROM Message WHERE time > ? AND account_uid = ? order by time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The time comes first in this SQL, so it takes slot 1 and the account slot 2.
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    if (account_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account_uid);
    }
    __db.assertNotSuspendingTransaction();
    // Cursor without copy.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes by name before the loop.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfIsBot = CursorUtil.getColumnIndexOrThrow(_cursor, "isBot");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGName = CursorUtil.getColumnIndexOrThrow(_cursor, "gName");
      final int _cursorIndexOfAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
      final int _cursorIndexOfGVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "g_version");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfFp = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfSourceFp = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceFp");
      final int _cursorIndexOfReplyFp = CursorUtil.getColumnIndexOrThrow(_cursor, "replyFp");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfTxt = CursorUtil.getColumnIndexOrThrow(_cursor, "txt");
      final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
      final int _cursorIndexOfAction = CursorUtil.getColumnIndexOrThrow(_cursor, "action");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfAck = CursorUtil.getColumnIndexOrThrow(_cursor, "ack");
      final int _cursorIndexOfMedia = CursorUtil.getColumnIndexOrThrow(_cursor, "media");
      final int _cursorIndexOfMediaRuntime = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaRuntime");
      final int _cursorIndexOfMediaAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaAlbum");
      final int _cursorIndexOfMediaName = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaName");
      final int _cursorIndexOfMediaMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaMd5");
      final int _cursorIndexOfMediaFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFilePath");
      final int _cursorIndexOfMediaFileLength = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaFileLength");
      final int _cursorIndexOfShowCus = CursorUtil.getColumnIndexOrThrow(_cursor, "showCus");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfMedias = CursorUtil.getColumnIndexOrThrow(_cursor, "medias");
      final int _cursorIndexOfPin = CursorUtil.getColumnIndexOrThrow(_cursor, "pin");
      final int _cursorIndexOfRedId = CursorUtil.getColumnIndexOrThrow(_cursor, "redId");
      final int _cursorIndexOfRedPackType = CursorUtil.getColumnIndexOrThrow(_cursor, "redPackType");
      final int _cursorIndexOfBeDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "beDesc");
      final int _cursorIndexOfBeTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "beTimestamp");
      final int _cursorIndexOfBriefId = CursorUtil.getColumnIndexOrThrow(_cursor, "briefId");
      final int _cursorIndexOfBriefPage = CursorUtil.getColumnIndexOrThrow(_cursor, "briefPage");
      final int _cursorIndexOfEmojId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojId");
      final int _cursorIndexOfEmojGroupId = CursorUtil.getColumnIndexOrThrow(_cursor, "emojGroupId");
      final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
      final int _cursorIndexOfRevoked = CursorUtil.getColumnIndexOrThrow(_cursor, "revoked");
      final int _cursorIndexOfSendStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status");
      final int _cursorIndexOfSendStatusSecondary = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfIsReceive = CursorUtil.getColumnIndexOrThrow(_cursor, "isReceive");
      final int _cursorIndexOfSendStatusSecondaryProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "send_status_secondary_progress");
      final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
      final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
      // With no LIMIT, the list can hold every recent message of the account.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      // One Message per row, newest first.
      while (_cursor.moveToNext()) {
        final Message _item;
        _item = new Message();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAccount_uid;
        if (_cursor.isNull(_cursorIndexOfAccountUid)) {
          _tmpAccount_uid = null;
        } else {
          _tmpAccount_uid = _cursor.getString(_cursorIndexOfAccountUid);
        }
        _item.setAccount_uid(_tmpAccount_uid);
        final String _tmpFid;
        if (_cursor.isNull(_cursorIndexOfFid)) {
          _tmpFid = null;
        } else {
          _tmpFid = _cursor.getString(_cursorIndexOfFid);
        }
        _item.setFid(_tmpFid);
        final boolean _tmpIsBot;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBot);
        // isBot nonzero means true.
        _tmpIsBot = _tmp != 0;
        _item.setBot(_tmpIsBot);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpGName;
        if (_cursor.isNull(_cursorIndexOfGName)) {
          _tmpGName = null;
        } else {
          _tmpGName = _cursor.getString(_cursorIndexOfGName);
        }
        _item.setGName(_tmpGName);
        final String _tmpAvatar;
        if (_cursor.isNull(_cursorIndexOfAvatar)) {
          _tmpAvatar = null;
        } else {
          _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
        }
        _item.setAvatar(_tmpAvatar);
        final String _tmpTid;
        if (_cursor.isNull(_cursorIndexOfTid)) {
          _tmpTid = null;
        } else {
          _tmpTid = _cursor.getString(_cursorIndexOfTid);
        }
        _item.setTid(_tmpTid);
        final String _tmpGId;
        if (_cursor.isNull(_cursorIndexOfGId)) {
          _tmpGId = null;
        } else {
          _tmpGId = _cursor.getString(_cursorIndexOfGId);
        }
        _item.setGId(_tmpGId);
        final Long _tmpGVersion;
        // g_version NULL kept as null.
        if (_cursor.isNull(_cursorIndexOfGVersion)) {
          _tmpGVersion = null;
        } else {
          _tmpGVersion = _cursor.getLong(_cursorIndexOfGVersion);
        }
        _item.setGVersion(_tmpGVersion);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpFp;
        if (_cursor.isNull(_cursorIndexOfFp)) {
          _tmpFp = null;
        } else {
          _tmpFp = _cursor.getString(_cursorIndexOfFp);
        }
        _item.setFp(_tmpFp);
        final String _tmpSourceFp;
        if (_cursor.isNull(_cursorIndexOfSourceFp)) {
          _tmpSourceFp = null;
        } else {
          _tmpSourceFp = _cursor.getString(_cursorIndexOfSourceFp);
        }
        _item.setSourceFp(_tmpSourceFp);
        final String _tmpReplyFp;
        if (_cursor.isNull(_cursorIndexOfReplyFp)) {
          _tmpReplyFp = null;
        } else {
          _tmpReplyFp = _cursor.getString(_cursorIndexOfReplyFp);
        }
        _item.setReplyFp(_tmpReplyFp);
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _item.setMsgType(_tmpMsgType);
        final Long _tmpTime;
        // Every row passed time > ?, so this null branch does not fire here.
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpTxt;
        if (_cursor.isNull(_cursorIndexOfTxt)) {
          _tmpTxt = null;
        } else {
          _tmpTxt = _cursor.getString(_cursorIndexOfTxt);
        }
        _item.setTxt(_tmpTxt);
        final String _tmpRemind;
        if (_cursor.isNull(_cursorIndexOfRemind)) {
          _tmpRemind = null;
        } else {
          _tmpRemind = _cursor.getString(_cursorIndexOfRemind);
        }
        _item.setRemind(_tmpRemind);
        final String _tmpAction;
        if (_cursor.isNull(_cursorIndexOfAction)) {
          _tmpAction = null;
        } else {
          _tmpAction = _cursor.getString(_cursorIndexOfAction);
        }
        _item.setAction(_tmpAction);
        final String _tmpUid;
        if (_cursor.isNull(_cursorIndexOfUid)) {
          _tmpUid = null;
        } else {
          _tmpUid = _cursor.getString(_cursorIndexOfUid);
        }
        _item.setUid(_tmpUid);
        final String _tmpAck;
        if (_cursor.isNull(_cursorIndexOfAck)) {
          _tmpAck = null;
        } else {
          _tmpAck = _cursor.getString(_cursorIndexOfAck);
        }
        _item.setAck(_tmpAck);
        final String _tmpMedia;
        if (_cursor.isNull(_cursorIndexOfMedia)) {
          _tmpMedia = null;
        } else {
          _tmpMedia = _cursor.getString(_cursorIndexOfMedia);
        }
        _item.setMedia(_tmpMedia);
        final long _tmpMediaRuntime;
        _tmpMediaRuntime = _cursor.getLong(_cursorIndexOfMediaRuntime);
        _item.setMediaRuntime(_tmpMediaRuntime);
        final String _tmpMediaAlbum;
        if (_cursor.isNull(_cursorIndexOfMediaAlbum)) {
          _tmpMediaAlbum = null;
        } else {
          _tmpMediaAlbum = _cursor.getString(_cursorIndexOfMediaAlbum);
        }
        _item.setMediaAlbum(_tmpMediaAlbum);
        final String _tmpMediaName;
        if (_cursor.isNull(_cursorIndexOfMediaName)) {
          _tmpMediaName = null;
        } else {
          _tmpMediaName = _cursor.getString(_cursorIndexOfMediaName);
        }
        _item.setMediaName(_tmpMediaName);
        final String _tmpMediaMd5;
        if (_cursor.isNull(_cursorIndexOfMediaMd5)) {
          _tmpMediaMd5 = null;
        } else {
          _tmpMediaMd5 = _cursor.getString(_cursorIndexOfMediaMd5);
        }
        _item.setMediaMd5(_tmpMediaMd5);
        final String _tmpMediaFilePath;
        if (_cursor.isNull(_cursorIndexOfMediaFilePath)) {
          _tmpMediaFilePath = null;
        } else {
          _tmpMediaFilePath = _cursor.getString(_cursorIndexOfMediaFilePath);
        }
        _item.setMediaFilePath(_tmpMediaFilePath);
        final long _tmpMediaFileLength;
        _tmpMediaFileLength = _cursor.getLong(_cursorIndexOfMediaFileLength);
        _item.setMediaFileLength(_tmpMediaFileLength);
        final int _tmpShowCus;
        _tmpShowCus = _cursor.getInt(_cursorIndexOfShowCus);
        _item.setShowCus(_tmpShowCus);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final String _tmpMedias;
        if (_cursor.isNull(_cursorIndexOfMedias)) {
          _tmpMedias = null;
        } else {
          _tmpMedias = _cursor.getString(_cursorIndexOfMedias);
        }
        // medias rebuilt by the converter.
        _item.setMedias(Converters.toMediaList(_tmpMedias));
        final boolean _tmpPin;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPin);
        _tmpPin = _tmp_1 != 0;
        _item.setPin(_tmpPin);
        final String _tmpRedId;
        if (_cursor.isNull(_cursorIndexOfRedId)) {
          _tmpRedId = null;
        } else {
          _tmpRedId = _cursor.getString(_cursorIndexOfRedId);
        }
        _item.setRedId(_tmpRedId);
        final String _tmpRedPackType;
        if (_cursor.isNull(_cursorIndexOfRedPackType)) {
          _tmpRedPackType = null;
        } else {
          _tmpRedPackType = _cursor.getString(_cursorIndexOfRedPackType);
        }
        _item.setRedPackType(_tmpRedPackType);
        final String _tmpBeDesc;
        if (_cursor.isNull(_cursorIndexOfBeDesc)) {
          _tmpBeDesc = null;
        } else {
          _tmpBeDesc = _cursor.getString(_cursorIndexOfBeDesc);
        }
        _item.setBeDesc(_tmpBeDesc);
        final String _tmpBeTimestamp;
        if (_cursor.isNull(_cursorIndexOfBeTimestamp)) {
          _tmpBeTimestamp = null;
        } else {
          _tmpBeTimestamp = _cursor.getString(_cursorIndexOfBeTimestamp);
        }
        _item.setBeTimestamp(_tmpBeTimestamp);
        final String _tmpBriefId;
        if (_cursor.isNull(_cursorIndexOfBriefId)) {
          _tmpBriefId = null;
        } else {
          _tmpBriefId = _cursor.getString(_cursorIndexOfBriefId);
        }
        _item.setBriefId(_tmpBriefId);
        final int _tmpBriefPage;
        _tmpBriefPage = _cursor.getInt(_cursorIndexOfBriefPage);
        _item.setBriefPage(_tmpBriefPage);
        final String _tmpEmojId;
        if (_cursor.isNull(_cursorIndexOfEmojId)) {
          _tmpEmojId = null;
        } else {
          _tmpEmojId = _cursor.getString(_cursorIndexOfEmojId);
        }
        _item.setEmojId(_tmpEmojId);
        final String _tmpEmojGroupId;
        if (_cursor.isNull(_cursorIndexOfEmojGroupId)) {
          _tmpEmojGroupId = null;
        } else {
          _tmpEmojGroupId = _cursor.getString(_cursorIndexOfEmojGroupId);
        }
        _item.setEmojGroupId(_tmpEmojGroupId);
        final long _tmpSeq;
        _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
        _item.setSeq(_tmpSeq);
        final boolean _tmpRevoked;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfRevoked);
        // revoked: nonzero reads as true.
        _tmpRevoked = _tmp_2 != 0;
        _item.setRevoked(_tmpRevoked);
        final int _tmpSendStatus;
        _tmpSendStatus = _cursor.getInt(_cursorIndexOfSendStatus);
        _item.setSendStatus(_tmpSendStatus);
        final int _tmpSendStatusSecondary;
        _tmpSendStatusSecondary = _cursor.getInt(_cursorIndexOfSendStatusSecondary);
        _item.setSendStatusSecondary(_tmpSendStatusSecondary);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final String _tmpIsReceive;
        if (_cursor.isNull(_cursorIndexOfIsReceive)) {
          _tmpIsReceive = null;
        } else {
          _tmpIsReceive = _cursor.getString(_cursorIndexOfIsReceive);
        }
        _item.setIsReceive(_tmpIsReceive);
        final int _tmpSendStatusSecondaryProgress;
        _tmpSendStatusSecondaryProgress = _cursor.getInt(_cursorIndexOfSendStatusSecondaryProgress);
        _item.setSendStatusSecondaryProgress(_tmpSendStatusSecondaryProgress);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _item.setDownloadStatus(_tmpDownloadStatus);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _item.setProgress(_tmpProgress);
        // Appended in descending time order.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup in finally.
      _cursor.close();
      _statement.release();
    }
  }

  // Rewrites every column of the row with message's id inside a transaction of its own; if no row
  // has that id, nothing changes and no error is raised.
  @Override
  public void updateMessage(Message message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of updated rows, which is discarded here; a constraint conflict
      // makes it throw because of OR ABORT.
      __updateAdapterOfMessage.handle(message);
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction; without the success mark the update is rolled back.
      __db.endTransaction();
    }
  }

  // Sets send_status through the shared statement in a transaction of its own; no other column
  // changes.
  @Override
  public void updateMessageStatus(String account_uid, String uid, int status) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageStatus.acquire();
    int _argIndex = 1;
    // status goes to the send_status placeholder, the first in the SQL.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    if (account_uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, account_uid);
    }
    _argIndex = 3;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    // The update is the only statement in this transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released even when the update throws.
      __preparedStmtOfUpdateMessageStatus.release(_stmt);
    }
  }

  // Rewrites the status and isReceive columns through the shared statement in a transaction of its
  // own; no other column is touched.
  @Override
  public void updateRedPacketMessageStatus(String account_uid, String uid, String redId,
      String openStatus) {
    __db.assertNotSuspendingTransaction();
    // Taken from the shared slot and handed back in finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRedPacketMessageStatus.acquire();
    int _argIndex = 1;
    if (redId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, redId);
    }
    _argIndex = 2;
    if (openStatus == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, openStatus);
    }
    _argIndex = 3;
    if (account_uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, account_uid);
    }
    _argIndex = 4;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    // Committed only when executeUpdateDelete returns normally.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction has ended, on success and on failure alike.
      __preparedStmtOfUpdateRedPacketMessageStatus.release(_stmt);
    }
  }

  // Empties the message table for every account at once, in its own transaction; compare
  // deleteAll(String), which clears a single account.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No arguments to bind, so the statement runs as acquired.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll_1.acquire();
    __db.beginTransaction();
    try {
      // Every row is removed; the count is not returned.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The argument-free shared statement goes back to its slot.
      __preparedStmtOfDeleteAll_1.release(_stmt);
    }
  }

  // Sets send_status and send_status_secondary together through one shared statement, in a
  // transaction of its own.
  @Override
  public void updateMessageStatus(String account_uid, String uid, int status,
      int send_status_secondary) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMessageStatus_1.acquire();
    int _argIndex = 1;
    // status fills send_status, the first placeholder.
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    // send_status_secondary fills the second placeholder, so both status values land in the same
    // UPDATE.
    _stmt.bindLong(_argIndex, send_status_secondary);
    _argIndex = 3;
    if (account_uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, account_uid);
    }
    _argIndex = 4;
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    // One transaction around one statement.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Shared statement returned even after a failure.
      __preparedStmtOfUpdateMessageStatus_1.release(_stmt);
    }
  }

  // Returns Collections.emptyList(), an immutable list, so a caller that tries to add to it gets
  // an exception.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
