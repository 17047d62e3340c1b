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
 * Reads rows from the Message table through the RoomDatabase held in __db, and maps each result
 * row to a new Message.
 */
public final class MessageDao_Impl implements MessageDao {
  private final RoomDatabase __db;

  // Loads the 50 newest messages of one group for one account, returned oldest first.
  @Override
  public List<Message> loadLimitWebSendMessagesByChatId100(final String gId, final String account_uid) {
    // The inner query picks the 50 rows with the largest time (offset 0, count 50), and the outer
    // query only reverses them so callers get the oldest first. Changing the inner limit changes
    // how many rows come back. Changing only the outer order would return the newest first. SQLite
    // sorts a NULL time lowest, so rows without a time are taken last by the inner query but
    // placed first in the result.
    final String _sql = "SELECT * FROM (SELECT * FROM Message WHERE gId = ? AND account_uid = ? order by time desc limit 0,50) order by time asc";
    // The count 2 must equal the number of ? placeholders in _sql. Binding indexes below are
    // 1-based and follow placeholder order: gId first, then account_uid.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.d(_sql, 2);
    int _argIndex = 1;
    // A null gId is bound as SQL NULL, and "gId = NULL" never matches. A null argument therefore
    // yields an empty list, not every group. The same holds for account_uid.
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
    // The query blocks the calling thread. This check rejects a call made from inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved once by name, before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a name is absent, so these strings must match the Message
      // table's column names. Some differ from the setter names, such as g_version for setGVersion
      // and send_status for setSendStatus.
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
      // The list is sized from the row count, which the query caps at 50. With no matching rows
      // the method returns an empty list, never null.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Message _item;
        _item = new Message();
        // Primitive fields are read without an isNull check: id, type, msgType, mediaRuntime,
        // mediaFileLength, showCus, width, height, briefPage, seq, and the status and progress
        // ints. A NULL in those columns cannot survive into the object. Only the String and boxed
        // Long fields keep null.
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
        // Booleans are stored as integers, and any nonzero value reads as true. For example, 2 or
        // -1 become true and 0 becomes false. pin and revoked follow the same rule.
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
        // g_version is read into a boxed Long, so a missing version stays null instead of becoming
        // 0. seq below is a primitive long and has no such distinction.
        final Long _tmpGVersion;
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
        // medias is stored as a single text column and turned into a list by
        // Converters.toMediaList. The raw value, including null, is handed to the converter
        // unchanged.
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
        // beTimestamp is a text column. time is the only value this query orders by.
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
        // isReceive is read as a String, not converted to a boolean like isBot, so callers compare
        // text values.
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
      // The finally block runs on both return and exception, so the cursor is closed even when a
      // column lookup throws inside the try.
      _cursor.close();
      _statement.e();
    }
  }
}
