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
 * Room implementation of {@link MessageDao}; queries map each cursor row to a Message.
 */
public final class MessageDao_Impl implements MessageDao {
  private final RoomDatabase __db;

  /**
   * Returns the messages of one account whose txt contains the given text, newest first. The
   * result is an empty list, never null, when nothing matches.
   */
  @Override
  public List<Message> findMsgByTxt(String accountUId, String txt) {
    // The search text is joined into the pattern by SQLite, so "hi" becomes "%hi%". Any % or _
    // inside txt still acts as a wildcard, since there is no ESCAPE clause. A null txt turns the
    // whole pattern into NULL, so LIKE matches no row. A null accountUId also matches nothing,
    // because "= NULL" is never true. Rows with a null time sort last under DESC.
    final String _sql = "select * from message where account_uid = ? and txt like '%' || ? || '%' order by time desc";
    // The argument count of 2 must equal the number of ? placeholders in _sql. Adding a
    // placeholder means raising it and binding the new index.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Bind indexes are 1-based and follow the order of the placeholders: account first, text
    // second.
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
    // This is a blocking query. Room rejects the call when the current thread is inside a
    // coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    // Passing false reads the cursor directly without copying it first. The null means no
    // cancellation signal, so the query runs to completion.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are looked up by name once, before the loop, because "select *" gives no fixed
      // order. A missing column throws here, before any row is read.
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
      // The row count only sizes the list. An empty cursor yields an empty list.
      final List<Message> _result = new ArrayList<Message>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Message _item;
        final long _tmpId;
        // Primitive columns are read without a null check, so a NULL in the table arrives as 0.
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
        // Booleans are stored as integers. Any nonzero value reads as true, and NULL reads as 0,
        // so it becomes false.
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
        // The boxed Long keeps a NULL g_version apart from 0, which the primitive columns cannot
        // do.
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
        // time is nullable here even though the query orders by it.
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
        // mediaRuntime, mediaFileLength, showCus, width, height, briefPage, seq and the status and
        // progress ints all take 0 when the column is NULL.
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
        // medias is stored as one string column. It is turned into a list only at setMedias,
        // through Converters.toMediaList.
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfMedias)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfMedias);
        }
        final boolean _tmpPin;
        final int _tmp_2;
        // pin follows the same rule as isBot: nonzero is true.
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
        // revoked follows the same rule: nonzero is true, and NULL is false.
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
        // isReceive is read as a String, not a boolean, so its stored text passes through
        // unchanged.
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
        // Every column is read before the Message is built. A Message is added to the list only
        // when all of its columns were read without error.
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
        // The converter receives null when the medias column is NULL.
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
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both return and exception. The cursor is closed before the statement goes back to
      // Room's pool, and _statement must not be touched after release.
      _cursor.close();
      _statement.release();
    }
  }
}
