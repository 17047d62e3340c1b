package com.belvodex.im.room.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.utils.Converters;

public final class MessageDao_Impl implements MessageDao {
  private final RoomDatabase __db;

  /**
   * Returns the newest message stored for group targetId under account account_uid, or null when
   * none matches.
   */
  @Override
  public Message getLastMessagesByGId(String targetId, String account_uid) {
    // The inner query keeps at most one row, the one with the largest time ("limit 0,1" is offset
    // 0, count 1). The outer "order by time asc" then sorts that single row, so it does not change
    // the result. SQLite sorts NULL time last in descending order, so a row with no time is
    // returned only when no row for the pair has one.
    final String _sql = "SELECT * FROM (SELECT * FROM message WHERE gId = ? AND account_uid = ? order by time desc limit 0,1) order by time asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.d(_sql, 2);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL, and "gId = NULL" is never true, so a null targetId or
    // account_uid always yields no row and a null result.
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
    // Room raises an error here if this blocking read runs inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each lookup throws if the column is missing from the result. Because the query uses SELECT
      // *, the message table must keep every one of these column names, or this method fails
      // before reading any row.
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
      // Only the first row is read, which matches the single-row limit in the query.
      if (_cursor.moveToFirst()) {
        _result = new Message();
        // id is read without a null check; it is used directly as the row identity.
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setAccount_uid(_cursor.isNull(_cursorIndexOfAccountUid) ? null : _cursor.getString(_cursorIndexOfAccountUid));
        _result.setFid(_cursor.isNull(_cursorIndexOfFid) ? null : _cursor.getString(_cursorIndexOfFid));
        // Booleans are stored as integers, and any nonzero value counts as true. A NULL reads as 0
        // and so becomes false.
        _result.setBot(_cursor.getInt(_cursorIndexOfBot) != 0);
        _result.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _result.setGName(_cursor.isNull(_cursorIndexOfGName) ? null : _cursor.getString(_cursorIndexOfGName));
        _result.setAvatar(_cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar));
        _result.setTid(_cursor.isNull(_cursorIndexOfTid) ? null : _cursor.getString(_cursorIndexOfTid));
        _result.setGId(_cursor.isNull(_cursorIndexOfGId) ? null : _cursor.getString(_cursorIndexOfGId));
        // gVersion and time are nullable Longs. The isNull check keeps a missing value as null
        // instead of the 0 that getLong would give, so "unset" stays distinct from 0.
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
        // mediaRuntime, mediaFileLength and the other int and long fields read without a null
        // check turn a NULL column into 0.
        _result.setMediaRuntime(_cursor.getLong(_cursorIndexOfMediaRuntime));
        _result.setMediaAlbum(_cursor.isNull(_cursorIndexOfMediaAlbum) ? null : _cursor.getString(_cursorIndexOfMediaAlbum));
        _result.setMediaName(_cursor.isNull(_cursorIndexOfMediaName) ? null : _cursor.getString(_cursorIndexOfMediaName));
        _result.setMediaMd5(_cursor.isNull(_cursorIndexOfMediaMd5) ? null : _cursor.getString(_cursorIndexOfMediaMd5));
        _result.setMediaFilePath(_cursor.isNull(_cursorIndexOfMediaFilePath) ? null : _cursor.getString(_cursorIndexOfMediaFilePath));
        _result.setMediaFileLength(_cursor.getLong(_cursorIndexOfMediaFileLength));
        _result.setShowCus(_cursor.getInt(_cursorIndexOfShowCus));
        _result.setWidth(_cursor.getInt(_cursorIndexOfWidth));
        _result.setHeight(_cursor.getInt(_cursorIndexOfHeight));
        // The raw medias text, or null, goes to Converters.toMediaList, so that converter decides
        // what an empty or absent list becomes.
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
        // No matching row gives null rather than an empty Message, so callers must handle null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.e();
    }
  }

}
