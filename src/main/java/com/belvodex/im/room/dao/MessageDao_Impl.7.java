package com.belvodex.im.room.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.utils.Converters;

/**
 * Reads message rows into Message entities. Each column is copied field by field through the
 * entity's setters. String columns keep NULL as null, and primitive columns take the cursor's
 * numeric value.
 */
public final class MessageDao_Impl implements MessageDao {
  private final RoomDatabase __db;

  /**
   * Looks up a single message by its group id, sequence number and account uid and maps
   * the first returned row onto a Message entity, or returns null when there is none.
   */
  @Override
  public Message getMessageByGidAndSeq(String gId, long seq, String accountUid) {
    final String _sql = "SELECT * FROM message WHERE gId = ? AND seq = ? AND account_uid = ?";
    // The argument count of 3 must equal the number of "?" placeholders in _sql. The statement
    // comes from a shared pool and has to go back through release() in the finally block, or
    // pooled statements leak.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    // Bind indexes are 1-based and must follow the order of the placeholders: 1 is gId, 2 is seq,
    // 3 is account_uid.
    int _argIndex = 1;
    // A null gId is bound as SQL NULL, and "gId = NULL" is never true in SQLite, so a null
    // argument matches no row and the method returns null rather than finding rows whose gId is
    // NULL. The same holds for accountUid below.
    if (gId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gId);
    }
    _argIndex = 2;
    // seq is a primitive and cannot be null, so it is always bound as an integer.
    _statement.bindLong(_argIndex, seq);
    _argIndex = 3;
    if (accountUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUid);
    }
    // This throws if a suspending transaction is active, which keeps this blocking read from
    // running inside it.
    __db.assertNotSuspendingTransaction();
    // The cursor is not copied into memory (false), and no cancellation signal is passed (null),
    // so the query runs to completion on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All column indexes are resolved before any row is read. A column missing from the SELECT *
      // result throws IllegalArgumentException here, so renaming a column in the table without
      // renaming it here fails on every call, even when no row matches.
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
      // _result is assigned exactly once on each branch, either a filled entity or null, so every
      // caller must handle a null return.
      final Message _result;
      // Only the first row is mapped. If several rows share the same gId, seq and account_uid, the
      // others are silently ignored. With no rows, the result is null.
      if(_cursor.moveToFirst()) {
        _result = new Message();
        final long _tmpId;
        // id is read as a primitive long with no null check, so it relies on the column never
        // being NULL.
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
        // Booleans are stored as integers, and any nonzero value reads as true. A NULL in a
        // primitive column is read without a null check and comes back as 0 on Android's SQLite
        // cursor, which gives false here and 0 for the int and long fields.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfBot);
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
        // gVersion and time are boxed Long values, so a NULL column stays null. The primitive
        // fields such as seq, mediaRuntime and mediaFileLength cannot tell NULL apart from 0.
        final Long _tmpGVersion;
        if (_cursor.isNull(_cursorIndexOfGVersion)) {
          _tmpGVersion = null;
        } else {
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
        // The medias column holds text, and Converters turns it into the entity's list. A NULL
        // column reaches the converter as a null string, so the converter decides what an absent
        // list becomes.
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
        // status and isReceive are read as strings even though their names suggest flags. A NULL
        // in either stays null on the entity.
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
        // The progress and status integers are copied as stored, and no range is enforced on read.
        _tmpSendStatusSecondaryProgress = _cursor.getInt(_cursorIndexOfSendStatusSecondaryProgress);
        _result.setSendStatusSecondaryProgress(_tmpSendStatusSecondaryProgress);
        final int _tmpDownloadStatus;
        _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
        _result.setDownloadStatus(_tmpDownloadStatus);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        _result.setProgress(_tmpProgress);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
