package com.belvodex.im.room.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.utils.Converters;

import java.util.ArrayList;
import java.util.List;

/**
 * Room-style implementation of MessageDao that runs raw SQL and copies each row of the message
 * table into a new Message object.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl implements MessageDao {
  private final RoomDatabase __db;

  // Returns one page of older history for a chat: at most limit messages of chatId for accountId
  // whose time is strictly below timestamp, in ascending time order. An empty list comes back when
  // nothing matches.
  @Override
  public List<Message> loadLimitMessagesByChatIdAndNum(String chatId, String accountId, long timestamp, int limit) {
    // The inner query takes the newest rows before the cutoff, and the outer query turns them back
    // to oldest-first. For example, with timestamp 1000 and limit 20 it picks the 20 latest
    // messages with time below 1000 and returns them chronologically. A message whose time equals
    // timestamp is excluded, so passing the oldest loaded time fetches the previous page without
    // repeating it.
    final String _sql = "SELECT * FROM (SELECT * FROM message WHERE gId = ? AND account_uid = ? and time <? order by time desc limit 0,?) order by time asc";
    // The 4 must equal the number of ? placeholders. The bind calls below fill them in order: gId,
    // account_uid, time, limit.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // A null chatId binds SQL NULL, and "gId = NULL" is never true, so the query returns no rows.
    // The same holds for a null accountId.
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
    _statement.bindLong(_argIndex, timestamp);
    _argIndex = 4;
    // A limit of 0 yields an empty list. A negative limit means no upper bound in SQLite, so every
    // older message is loaded.
    _statement.bindLong(_argIndex, limit);
    // This Room check has to run before the query is issued, not after.
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // With SELECT *, every column looked up here must exist in the message table. Renaming or
      // dropping one throws here before any row is read, and the finally block still frees the
      // cursor and statement.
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
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Message _item;
        _item = new Message();
        // id has no null check: getLong returns 0 for a NULL value.
        _item.setId(_cursor.getLong(_cursorIndexOfId));
        _item.setAccount_uid(_cursor.isNull(_cursorIndexOfAccountUid) ? null : _cursor.getString(_cursorIndexOfAccountUid));
        _item.setFid(_cursor.isNull(_cursorIndexOfFid) ? null : _cursor.getString(_cursorIndexOfFid));
        final int _tmp;
        // Booleans are stored as integers: any non-zero value is true, and NULL reads as 0, so it
        // becomes false.
        _tmp = _cursor.getInt(_cursorIndexOfIsBot);
        _item.setBot(_tmp != 0);
        _item.setName(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        _item.setGName(_cursor.isNull(_cursorIndexOfGName) ? null : _cursor.getString(_cursorIndexOfGName));
        _item.setAvatar(_cursor.isNull(_cursorIndexOfAvatar) ? null : _cursor.getString(_cursorIndexOfAvatar));
        _item.setTid(_cursor.isNull(_cursorIndexOfTid) ? null : _cursor.getString(_cursorIndexOfTid));
        _item.setGId(_cursor.isNull(_cursorIndexOfGId) ? null : _cursor.getString(_cursorIndexOfGId));
        // g_version keeps NULL as a null Long. By contrast, primitive columns such as
        // mediaRuntime, width or seq turn NULL into 0.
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
        // time is nullable, yet rows with NULL time never reach here, because "time < ?" is not
        // true for NULL.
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
        // medias is stored as one text column. Converters.toMediaList turns it into the list, and
        // a NULL column is passed to it as null.
        _item.setMedias(Converters.toMediaList(_tmpMedias));
        final boolean _tmpPin;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfPin);
        // Same integer-to-boolean rule as isBot.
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
        _result.add(_item);
      }
      // The list is in ascending time order, as set by the outer ORDER BY. Its size never exceeds
      // limit when limit is non-negative.
      return _result;
    } finally {
      // Both calls run even if a column lookup or row read throws. The statement goes back to
      // Room's pool on release and must not be used afterwards.
      _cursor.close();
      _statement.release();
    }
  }
}
