package com.belvodex.im.room.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.room.e_2;
import androidx.room.f_2;

import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.utils.Converters;
import java.util.Collections;
import java.util.List;

import l.d;

/**
 * Room-backed implementation of MessageDao over the `message` table. Every statement except the
 * unscoped full delete filters or keys on account_uid or id, so rows of different accounts share
 * one table.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl implements MessageDao {
  // Every adapter and shared statement below is built on this same database, so they all act on
  // one table.
  private final RoomDatabase __db;

  private final f_2<Message> __insertionAdapterOfMessage;

  private final e_2<Message> __deletionAdapterOfMessage;

  private final e_2<Message> __updateAdapterOfMessage;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageByfp;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageByGId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteMessageByTime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageStatus_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRedPacketMessageStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll_1;

  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The column list in the query and the bind indices below must stay in step. Adding or
    // reordering a column means changing both, or values land in the wrong columns.
    this.__insertionAdapterOfMessage = new f_2<Message>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL, so an entity with id 0 never stores 0 as its id.
        // INSERT OR REPLACE deletes any row that clashes on a unique constraint and writes this
        // one in its place, so re-inserting a known message overwrites it.
        return "INSERT OR REPLACE INTO `message` (`id`,`account_uid`,`fid`,`isBot`,`name`,`gName`,`avatar`,`tid`,`gId`,`g_version`,`type`,`fp`,`sourceFp`,`replyFp`,`msgType`,`time`,`txt`,`remind`,`action`,`uid`,`ack`,`media`,`mediaRuntime`,`mediaAlbum`,`mediaName`,`mediaMd5`,`mediaFilePath`,`mediaFileLength`,`showCus`,`width`,`height`,`medias`,`pin`,`redId`,`redPackType`,`beDesc`,`beTimestamp`,`briefId`,`briefPage`,`emojId`,`emojGroupId`,`seq`,`revoked`,`send_status`,`send_status_secondary`,`status`,`isReceive`,`send_status_secondary_progress`,`download_status`,`progress`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(d statement, Message entity) {
        // A plain 0 is bound here, and the query's nullif maps it to NULL.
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
        // Booleans are stored as integers: true is 1 and false is 0.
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
        if (entity.getGId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getGId());
        }
        // g_version and time come from nullable getters, so a missing value is stored as NULL
        // rather than 0.
        if (entity.getGVersion() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getGVersion());
        }
        // Getters bound without a null check here return primitives, so these columns always
        // receive a number.
        statement.bindLong(11, entity.getType());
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
        // The media list is stored as one string column. If the converter returns null, the column
        // is set to NULL.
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
      }
    };
    // Delete matches on id alone. Other fields of the entity are ignored, and an id with no row
    // deletes nothing.
    this.__deletionAdapterOfMessage = new e_2<Message>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `message` WHERE `id` = ?";
      }

      @Override
      public void bind(d statement, Message entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // This binds the same 50 columns in the same order as the insert. Keep the two in step.
    this.__updateAdapterOfMessage = new e_2<Message>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT stops on a constraint violation and undoes this statement's changes. The
        // row is found by its current id, so an entity whose id has no row changes nothing.
        return "UPDATE OR ABORT `message` SET `id` = ?,`account_uid` = ?,`fid` = ?,`isBot` = ?,`name` = ?,`gName` = ?,`avatar` = ?,`tid` = ?,`gId` = ?,`g_version` = ?,`type` = ?,`fp` = ?,`sourceFp` = ?,`replyFp` = ?,`msgType` = ?,`time` = ?,`txt` = ?,`remind` = ?,`action` = ?,`uid` = ?,`ack` = ?,`media` = ?,`mediaRuntime` = ?,`mediaAlbum` = ?,`mediaName` = ?,`mediaMd5` = ?,`mediaFilePath` = ?,`mediaFileLength` = ?,`showCus` = ?,`width` = ?,`height` = ?,`medias` = ?,`pin` = ?,`redId` = ?,`redPackType` = ?,`beDesc` = ?,`beTimestamp` = ?,`briefId` = ?,`briefPage` = ?,`emojId` = ?,`emojGroupId` = ?,`seq` = ?,`revoked` = ?,`send_status` = ?,`send_status_secondary` = ?,`status` = ?,`isReceive` = ?,`send_status_secondary_progress` = ?,`download_status` = ?,`progress` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(d statement, Message entity) {
        // Unlike the insert, id is bound as is. An id of 0 is not mapped to NULL here.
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
        if (entity.getGId() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getGId());
        }
        if (entity.getGVersion() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getGVersion());
        }
        statement.bindLong(11, entity.getType());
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
        // Parameter 51 is the WHERE id. id is bound twice, as the value to set and as the row to
        // match, so the row keeps its id.
        statement.bindLong(51, entity.getId());
      }
    };
    // Parameters bind in SQL order: the fp first, then the account_uid. Every message with that fp
    // for the account is removed.
    this.__preparedStmtOfDeleteMessageByfp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message WHERE fp = ? AND account_uid = ?";
        return _query;
      }
    };
    // Removes every message of one gId for one account.
    this.__preparedStmtOfDeleteMessageByGId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message WHERE gId = ? AND account_uid = ?";
        return _query;
      }
    };
    // The bound time is inclusive: a row whose time equals it is deleted. Rows with a NULL time
    // never match, because comparing NULL yields no result.
    this.__preparedStmtOfDeleteMessageByTime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message WHERE gId = ? AND account_uid = ? and time <=?";
        return _query;
      }
    };
    // Changes only send_status. send_status_secondary is left as it was.
    this.__preparedStmtOfUpdateMessageStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET send_status=? WHERE fp = ? AND account_uid = ?";
        return _query;
      }
    };
    // Sets send_status and send_status_secondary in one statement, so both change together or
    // neither does. Binding order is send_status, send_status_secondary, fp, account_uid.
    this.__preparedStmtOfUpdateMessageStatus_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET send_status=? , send_status_secondary = ? WHERE fp = ? AND account_uid = ?";
        return _query;
      }
    };
    // status and isReceive are text columns, matching the string binds used by the insert.
    this.__preparedStmtOfUpdateRedPacketMessageStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE message SET status=? , isReceive = ? WHERE fp = ? AND account_uid = ?";
        return _query;
      }
    };
    // Clears one account's messages only.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message WHERE account_uid = ?";
        return _query;
      }
    };
    // No WHERE clause: this removes every row for every account.
    this.__preparedStmtOfDeleteAll_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM message";
        return _query;
      }
    };
  }

  // Returns an empty list. The only converter used in this file is reached through a static call.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
