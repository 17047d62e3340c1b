package com.belvodex.im.room.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.f_2;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.utils.Converters;
import java.util.List;

/**
 * Implements MessageDao against the message table, mapping each column of a row onto a Message by
 * column name.
 */
public final class MessageDao_Impl implements MessageDao {

  private final RoomDatabase __db;

  private final f_2<Message> __insertionAdapterOfMessage;

  @Override
  public Message getMessageByfp(String fp, String accountUid) {
    final String _sql = "SELECT * FROM message WHERE fp = ? AND account_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.d(_sql, 2);
    // Arguments are bound by 1-based position, so fp must stay first and account_uid second to
    // match the placeholder order in the query.
    int _argIndex = 1;
    // SQL never matches "= NULL", so a null fp or accountUid finds no row and the method returns
    // null rather than matching rows whose columns are NULL.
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
    // Room fails this call if it is made while a suspending transaction is active, because this
    // query blocks the calling thread.
    __db.assertNotSuspendingTransaction();
    // The cursor is read directly rather than copied into memory, and no cancellation signal is
    // given, so the query cannot be cancelled part way.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Every index is looked up by name before any row is read. A column missing from the table
      // throws here, so the schema must keep every name listed, even though the query uses SELECT
      // *.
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
      // Only the first row is mapped. If several rows share the same fp and account_uid, the
      // others are ignored, and with no ORDER BY which one comes first is not fixed. With no row
      // at all, the result is null.
      if (_cursor.moveToFirst()) {
        _result = new Message();
        // Primitive fields are read with no null check. On Android's SQLite cursor a NULL here
        // reads as 0.
        _result.setId(_cursor.getLong(_cursorIndexOfId));
        _result.setAccount_uid(_cursor.isNull(_cursorIndexOfAccountUid) ? null : _cursor.getString(_cursorIndexOfAccountUid));
        _result.setFid(_cursor.isNull(_cursorIndexOfFid) ? null : _cursor.getString(_cursorIndexOfFid));
        // Booleans are stored as integers, and any nonzero value counts as true, so both 1 and 2
        // give true.
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBot);
        _result.setBot(_tmp != 0);
        _result.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _result.setGName(_cursor.isNull(_cursorIndexOfGName) ? null : _cursor.getString(_cursorIndexOfGName));
        _result.setAvatar(_cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar));
        _result.setTid(_cursor.isNull(_cursorIndexOfTid) ? null : _cursor.getString(_cursorIndexOfTid));
        _result.setGId(_cursor.isNull(_cursorIndexOfGId) ? null : _cursor.getString(_cursorIndexOfGId));
        // gVersion is a nullable Long, so NULL is kept as null rather than read as 0. The same
        // applies to time below.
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
        // The media list is stored as text, and NULL is passed on to the converter unchanged.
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
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.e();
    }
  }

  @Override
  public void insertMessage(final Message message) {
    // setTransactionSuccessful is reached only if the insert returns normally. Otherwise
    // endTransaction rolls the insert back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMessage.insert(message);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMessages(final List<Message> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction, so either every message is committed or, if
      // one insert throws, none are.
      __insertionAdapterOfMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
