package com.belvodex.im.room.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.e_2;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.utils.Converters;

import java.util.ArrayList;
import java.util.List;

import l.d;

/**
 * Room-backed implementation of MessageDao. Every write runs in its own transaction and every read
 * closes its cursor in a finally block, so no call leaves a transaction or cursor open when it
 * throws.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl implements MessageDao {
  private final RoomDatabase __db;

  private final e_2<Message> __updateAdapterOfMessage;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRedPacketMessageStatus;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateMessageStatus_1;

  @Override
  public List<Message> loadTowMiniteMsg(long startTime, String account_uid) {
    // The placeholders are 1-based and bound in the order they appear here: time first, then
    // account_uid.
    final String _sql = "SELECT * FROM Message WHERE time > ? AND account_uid = ? order by time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.d(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, startTime);
    _argIndex = 2;
    // A null account_uid is bound as SQL NULL, and "account_uid = NULL" is never true, so a null
    // argument always yields an empty list rather than every account's rows.
    if (account_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account_uid);
    }
    // Room rejects this blocking call when it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the per-row reads are by
      // index. Each lookup throws if the column is missing, so every column named below must exist
      // in the Message table.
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
      // Presized from the row count. An empty result gives an empty list, never null.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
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
        // Booleans are stored as integers. Any non-zero value reads as true, so 2 or -1 both give
        // true.
        final boolean _tmpIsBot;
        final int _tmp;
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
        // g_version and time are read into nullable Longs with an isNull check, so a NULL stays
        // null instead of turning into 0.
        final Long _tmpGVersion;
        if (_cursor.isNull(_cursorIndexOfGVersion)) {
          _tmpGVersion = null;
        } else {
          _tmpGVersion = _cursor.getLong(_cursorIndexOfGVersion);
        }
        _item.setGVersion(_tmpGVersion);
        // Integer and long columns such as type, mediaRuntime, width, seq and the status fields
        // are read without a null check, so they are expected to hold a value in every row.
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
        // The medias column is kept as a single string and turned into a list by
        // Converters.toMediaList, including when the stored value is null.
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
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether mapping returns or throws, so the cursor is always closed.
      _cursor.close();
      _statement.e();
    }
  }

  @Override
  public void updateMessage(Message message) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfMessage.handle(message);
      // Must be the last step in the try block. If anything before it throws, endTransaction rolls
      // the update back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateMessageStatus(String account_uid, String uid, int status) {
    __db.assertNotSuspendingTransaction();
    final d _stmt = __preparedStmtOfUpdateMessageStatus.acquire();
    // The bind order is status, account_uid, uid. It must match the placeholder order in the
    // shared statement's SQL, or values land in the wrong columns.
    int _argIndex = 1;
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
    __db.beginTransaction();
    try {
      // The number of affected rows is discarded, so the caller cannot tell whether any message
      // matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends, and in the finally block, so the shared
      // statement is returned even when the update throws.
      __preparedStmtOfUpdateMessageStatus.release(_stmt);
    }
  }

  @Override
  public void updateRedPacketMessageStatus(String account_uid, String uid, String redId,
      String openStatus) {
    __db.assertNotSuspendingTransaction();
    final d _stmt = __preparedStmtOfUpdateRedPacketMessageStatus.acquire();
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
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRedPacketMessageStatus.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final d _stmt = __preparedStmtOfDeleteAll_1.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Handed back after endTransaction so a later call can reuse the same statement.
      __preparedStmtOfDeleteAll_1.release(_stmt);
    }
  }

  @Override
  public void updateMessageStatus(String account_uid, String uid, int status,
      int send_status_secondary) {
    __db.assertNotSuspendingTransaction();
    final d _stmt = __preparedStmtOfUpdateMessageStatus_1.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, status);
    _argIndex = 2;
    // send_status_secondary takes index 2, which pushes account_uid to 3 and uid to 4.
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
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMessageStatus_1.release(_stmt);
    }
  }
}
