/*
 * Stores and reads the per-account chat list in the chat_list table through a Room database.
 * Writes go through three entity adapters, for insert-or-replace, delete by id and update by id,
 * and through seven reusable statements that delete or update rows by fp, gId, msgType and
 * account. Each write runs in its own transaction, which commits only if the SQL returns without
 * throwing. Reads bind the account, map every column of each cursor row onto a new ChatSession,
 * and then close the cursor and release the query in a finally block. Every method blocks the
 * calling thread and first checks that it is not inside a suspending transaction.
 */
package com.belvodex.im.room.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.belvodex.im.room.entity.ChatSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatSessionDao_Impl implements ChatSessionDao {
  // Every adapter, statement and query in this class runs against this database, and each method
  // opens and ends its transactions on it.
  private final RoomDatabase __db;

  // Writes a whole ChatSession with INSERT OR REPLACE, so a row that collides with an existing one
  // on a uniqueness constraint replaces that row instead of failing; both insert methods share
  // this adapter.
  private final EntityInsertionAdapter<ChatSession> __insertionAdapterOfChatSession;

  // Matches a row only by id, so the other fields of the session passed in play no part in the
  // delete.
  private final EntityDeletionOrUpdateAdapter<ChatSession> __deletionAdapterOfChatSession;

  // Rewrites all sixteen columns of the row whose id equals the session's id.
  private final EntityDeletionOrUpdateAdapter<ChatSession> __updateAdapterOfChatSession;

  // Each SharedSQLiteStatement compiles its SQL once and lends it out through acquire. Every
  // acquire must be paired with a release so that later calls can reuse the compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteChatSessionByfp;

  private final SharedSQLiteStatement __preparedStmtOfDeleteChatSessionByGId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteChatSessionByGIdType;

  private final SharedSQLiteStatement __preparedStmtOfUpdateChatSessionNum;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Unlike __preparedStmtOfDeleteAll, this statement has no account filter and empties the whole
  // table for every account.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateChatSessionByGIdType;

  // Only builds the adapters and statements, which wrap the given database; no SQL runs in the
  // constructor.
  public ChatSessionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatSession = new EntityInsertionAdapter<ChatSession>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a session whose id was never set is written
        // with a NULL id rather than 0. The sixteen placeholders follow the column list in order,
        // and bind must fill indexes 1 to 16 in that same order.
        return "INSERT OR REPLACE INTO `chat_list` (`id`,`account_uid`,`msgType`,`type`,`gId`,`fid`,`msg`,`name`,`time`,`fp`,`edit`,`is_top`,`num`,`remind`,`tid`,`receiveStatus`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ChatSession value) {
        // id is a primitive long and is always bound; the nullif in the SQL, not this code,
        // decides whether 0 becomes NULL.
        statement.bindLong(1, value.getId());
        // Each nullable field gets an explicit bindNull when its getter returns null, because
        // bindString does not take a null value.
        if (value.getAccount_uid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getAccount_uid());
        }
        statement.bindLong(3, value.getMsgType());
        statement.bindLong(4, value.getType());
        if (value.getGId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getGId());
        }
        if (value.getFid() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getFid());
        }
        if (value.getMsg() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getMsg());
        }
        if (value.getName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getName());
        }
        // time is a boxed Long, so a missing time is stored as SQL NULL rather than 0. SQLite
        // sorts NULL below every value, so these rows come first in the ascending list query and
        // last in the descending single-row queries.
        if (value.getTime() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, value.getTime());
        }
        if (value.getFp() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getFp());
        }
        if (value.getEdit() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getEdit());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0. The readers below map any non-zero value back to true.
        _tmp = value.isAlwaysTop() ? 1 : 0;
        statement.bindLong(12, _tmp);
        // flagNum is stored in the num column and is written here as text.
        if (value.getFlagNum() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getFlagNum());
        }
        if (value.getRemind() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getRemind());
        }
        if (value.getTid() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getTid());
        }
        // receiveStatus is a primitive int, so it is never NULL and is always bound as a number.
        statement.bindLong(16, value.getReceiveStatus());
      }
    };
    this.__deletionAdapterOfChatSession = new EntityDeletionOrUpdateAdapter<ChatSession>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound. A session whose id matches no row deletes nothing and raises no
        // error.
        return "DELETE FROM `chat_list` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ChatSession value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfChatSession = new EntityDeletionOrUpdateAdapter<ChatSession>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice, once as the new value of the id column and once in WHERE. OR ABORT
        // makes a constraint violation throw, and updateChatSession then rolls back without
        // marking its transaction successful.
        return "UPDATE OR ABORT `chat_list` SET `id` = ?,`account_uid` = ?,`msgType` = ?,`type` = ?,`gId` = ?,`fid` = ?,`msg` = ?,`name` = ?,`time` = ?,`fp` = ?,`edit` = ?,`is_top` = ?,`num` = ?,`remind` = ?,`tid` = ?,`receiveStatus` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ChatSession value) {
        // Indexes 1 to 16 mirror the insert binding in the same order; only index 17, the WHERE
        // key, is extra.
        statement.bindLong(1, value.getId());
        if (value.getAccount_uid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getAccount_uid());
        }
        statement.bindLong(3, value.getMsgType());
        statement.bindLong(4, value.getType());
        if (value.getGId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getGId());
        }
        if (value.getFid() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, value.getFid());
        }
        if (value.getMsg() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, value.getMsg());
        }
        if (value.getName() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, value.getName());
        }
        if (value.getTime() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, value.getTime());
        }
        if (value.getFp() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, value.getFp());
        }
        if (value.getEdit() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, value.getEdit());
        }
        final int _tmp;
        _tmp = value.isAlwaysTop() ? 1 : 0;
        statement.bindLong(12, _tmp);
        if (value.getFlagNum() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, value.getFlagNum());
        }
        if (value.getRemind() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, value.getRemind());
        }
        if (value.getTid() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, value.getTid());
        }
        statement.bindLong(16, value.getReceiveStatus());
        // This key locates the row. Index 1 binds the same value, so this update never changes a
        // row's id.
        statement.bindLong(17, value.getId());
      }
    };
    this.__preparedStmtOfDeleteChatSessionByfp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both fp and account must match. Binding null for either matches nothing, because NULL =
        // NULL is not true in SQL.
        final String _query = "DELETE FROM chat_list WHERE fp = ? AND account_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChatSessionByGId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chat_list WHERE gId = ? AND account_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteChatSessionByGIdType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Narrower than the gId-only delete: rows with the same gId but another msgType are kept.
        final String _query = "DELETE FROM chat_list WHERE gId = ? AND account_uid = ? AND msgType = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChatSessionNum = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholders run num, gId, account, which is why updateChatSessionNum binds num at
        // index 1 before the two keys.
        final String _query = "UPDATE chat_list SET num=?  WHERE gId = ? AND account_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chat_list WHERE account_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM chat_list";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateChatSessionByGIdType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Keeps the matching rows but sets their msg to an empty string and their num to 0, unlike
        // deleteChatSessionByGIdType, which removes them.
        final String _query = "UPDATE chat_list set msg = '', num = 0 WHERE gId = ? AND account_uid = ? AND msgType = ?";
        return _query;
      }
    };
  }

  // Returns an empty list because no binding or reading code here uses a type converter; every
  // field maps directly to a long, int, string or NULL.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Removes every row of one account. The statement-based writes all follow the same order: guard,
  // acquire the shared statement, bind, execute inside a transaction, then end the transaction and
  // release the statement in finally. A thrown error therefore still rolls back the change and
  // returns the statement.
  @Override
  public void deleteAll(final String accountUid) {
    // Room's guard against making this blocking call from within a suspending transaction; it runs
    // before anything is acquired, so a failure here leaves nothing to release.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    // A null account binds NULL, and account_uid = NULL is never true, so nothing is deleted.
    if (accountUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountUid);
    }
    // Binding is done before beginTransaction, so the transaction covers only the execution.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Reached only if executeUpdateDelete returns normally. On an exception, endTransaction
      // rolls the delete back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and in finally, so the shared statement goes back even
      // when execution throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Deletes by the session's id inside a transaction of its own. handle returns the number of rows
  // affected, which this method drops, so callers cannot tell whether a row existed.
  @Override
  public void deleteChatSession(final ChatSession chatSession) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfChatSession.handle(chatSession);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every msgType of one gId for one account. Example: rows ("g1", msgType 1) and ("g1",
  // msgType 2) for the same account are both removed, whereas deleteChatSessionByGIdType("g1",
  // account, 1) removes only the first.
  @Override
  public void deleteChatSessionByGId(final String gId, final String accountUid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatSessionByGId.acquire();
    int _argIndex = 1;
    if (gId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, gId);
    }
    // The indexes follow the placeholder order in the SQL, gId then account_uid, which here is
    // also the parameter order.
    _argIndex = 2;
    if (accountUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountUid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChatSessionByGId.release(_stmt);
    }
  }

  // Deletes only the rows where gId, account and msgType all match. msgType is a primitive and is
  // always bound as a number, while a null gId or account matches no rows.
  @Override
  public void deleteChatSessionByGIdType(final String gId, final String accountUid,
      final int msgType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatSessionByGIdType.acquire();
    int _argIndex = 1;
    if (gId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, gId);
    }
    _argIndex = 2;
    if (accountUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountUid);
    }
    _argIndex = 3;
    // msgType is bound with bindLong; the int widens to a long without loss.
    _stmt.bindLong(_argIndex, msgType);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChatSessionByGIdType.release(_stmt);
    }
  }

  // Deletes the rows whose fp and account both match, using the same acquire, bind, transaction
  // and release order as the other statement writes.
  @Override
  public void deleteChatSessionByfp(final String fp, final String accountUid) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteChatSessionByfp.acquire();
    int _argIndex = 1;
    if (fp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, fp);
    }
    _argIndex = 2;
    if (accountUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountUid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteChatSessionByfp.release(_stmt);
    }
  }

  // Returns every row of the account, oldest time first. When no row matches, including when
  // accountUid is null, it returns an empty list, never null. The read runs outside any
  // transaction.
  @Override
  public List<ChatSession> getAllChatSession(final String accountUid) {
    // Rows with a NULL time sort first. Example: times 300, NULL and 120 come back as NULL, 120,
    // 300.
    final String _sql = "SELECT * FROM chat_list WHERE account_uid = ? order by time asc";
    // The 1 is the number of bind arguments. The query object is taken from a shared pool and
    // returned by release in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accountUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUid);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal. The method closes this cursor itself once the rows are mapped.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once, before the loop. getColumnIndexOrThrow throws if any of
      // the sixteen columns is missing, before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfFp = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "edit");
      final int _cursorIndexOfAlwaysTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      final int _cursorIndexOfFlagNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
      final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfReceiveStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "receiveStatus");
      // getCount gives the exact number of rows, so the list is sized to hold every one without
      // growing.
      final List<ChatSession> _result = new ArrayList<ChatSession>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatSession _item;
        _item = new ChatSession();
        final long _tmpId;
        // id is read as a primitive, with no NULL check.
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAccount_uid;
        if (_cursor.isNull(_cursorIndexOfAccountUid)) {
          _tmpAccount_uid = null;
        } else {
          _tmpAccount_uid = _cursor.getString(_cursorIndexOfAccountUid);
        }
        _item.setAccount_uid(_tmpAccount_uid);
        final int _tmpMsgType;
        // msgType, type and receiveStatus are read with getInt and no NULL check, so a NULL in any
        // of them comes back as 0.
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _item.setMsgType(_tmpMsgType);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final String _tmpGId;
        if (_cursor.isNull(_cursorIndexOfGId)) {
          _tmpGId = null;
        } else {
          _tmpGId = _cursor.getString(_cursorIndexOfGId);
        }
        _item.setGId(_tmpGId);
        final String _tmpFid;
        if (_cursor.isNull(_cursorIndexOfFid)) {
          _tmpFid = null;
        } else {
          _tmpFid = _cursor.getString(_cursorIndexOfFid);
        }
        _item.setFid(_tmpFid);
        final String _tmpMsg;
        if (_cursor.isNull(_cursorIndexOfMsg)) {
          _tmpMsg = null;
        } else {
          _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
        }
        _item.setMsg(_tmpMsg);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final Long _tmpTime;
        // isNull is checked before getLong because getLong would turn a NULL time into 0 and lose
        // the difference that the nullable Long keeps.
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _item.setTime(_tmpTime);
        final String _tmpFp;
        if (_cursor.isNull(_cursorIndexOfFp)) {
          _tmpFp = null;
        } else {
          _tmpFp = _cursor.getString(_cursorIndexOfFp);
        }
        _item.setFp(_tmpFp);
        final String _tmpEdit;
        if (_cursor.isNull(_cursorIndexOfEdit)) {
          _tmpEdit = null;
        } else {
          _tmpEdit = _cursor.getString(_cursorIndexOfEdit);
        }
        _item.setEdit(_tmpEdit);
        final boolean _tmpAlwaysTop;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAlwaysTop);
        // Any non-zero stored value reads as true. For example, 1 and 2 both give true and 0 gives
        // false.
        _tmpAlwaysTop = _tmp != 0;
        _item.setAlwaysTop(_tmpAlwaysTop);
        final String _tmpFlagNum;
        if (_cursor.isNull(_cursorIndexOfFlagNum)) {
          _tmpFlagNum = null;
        } else {
          // The num column is read back through getString, matching the text binding used on
          // insert and update.
          _tmpFlagNum = _cursor.getString(_cursorIndexOfFlagNum);
        }
        _item.setFlagNum(_tmpFlagNum);
        final String _tmpRemind;
        if (_cursor.isNull(_cursorIndexOfRemind)) {
          _tmpRemind = null;
        } else {
          _tmpRemind = _cursor.getString(_cursorIndexOfRemind);
        }
        _item.setRemind(_tmpRemind);
        final String _tmpTid;
        if (_cursor.isNull(_cursorIndexOfTid)) {
          _tmpTid = null;
        } else {
          _tmpTid = _cursor.getString(_cursorIndexOfTid);
        }
        _item.setTid(_tmpTid);
        final int _tmpReceiveStatus;
        _tmpReceiveStatus = _cursor.getInt(_cursorIndexOfReceiveStatus);
        _item.setReceiveStatus(_tmpReceiveStatus);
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

  // Returns the one row with the largest time for the account, or null if the account has no rows.
  // Example: times 100, 250 and 180 give the 250 row. Which of several rows with the same time is
  // returned is not fixed by the query.
  @Override
  public ChatSession getLastChatSession(final String accountUid) {
    // limit 0,1 means offset 0 and one row. Because NULL sorts last in descending order, a row
    // with a NULL time is returned only when no row of the account has a time.
    final String _sql = "SELECT * FROM chat_list WHERE account_uid = ? order by time desc limit 0,1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accountUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfFp = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "edit");
      final int _cursorIndexOfAlwaysTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      final int _cursorIndexOfFlagNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
      final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfReceiveStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "receiveStatus");
      final ChatSession _result;
      // moveToFirst is false on an empty result, which leads to the null return. The LIMIT
      // guarantees there is at most one row to map.
      if (_cursor.moveToFirst()) {
        _result = new ChatSession();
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
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _result.setMsgType(_tmpMsgType);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpGId;
        if (_cursor.isNull(_cursorIndexOfGId)) {
          _tmpGId = null;
        } else {
          _tmpGId = _cursor.getString(_cursorIndexOfGId);
        }
        _result.setGId(_tmpGId);
        final String _tmpFid;
        if (_cursor.isNull(_cursorIndexOfFid)) {
          _tmpFid = null;
        } else {
          _tmpFid = _cursor.getString(_cursorIndexOfFid);
        }
        _result.setFid(_tmpFid);
        final String _tmpMsg;
        if (_cursor.isNull(_cursorIndexOfMsg)) {
          _tmpMsg = null;
        } else {
          _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
        }
        _result.setMsg(_tmpMsg);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _result.setTime(_tmpTime);
        final String _tmpFp;
        if (_cursor.isNull(_cursorIndexOfFp)) {
          _tmpFp = null;
        } else {
          _tmpFp = _cursor.getString(_cursorIndexOfFp);
        }
        _result.setFp(_tmpFp);
        final String _tmpEdit;
        if (_cursor.isNull(_cursorIndexOfEdit)) {
          _tmpEdit = null;
        } else {
          _tmpEdit = _cursor.getString(_cursorIndexOfEdit);
        }
        _result.setEdit(_tmpEdit);
        final boolean _tmpAlwaysTop;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAlwaysTop);
        _tmpAlwaysTop = _tmp != 0;
        _result.setAlwaysTop(_tmpAlwaysTop);
        final String _tmpFlagNum;
        if (_cursor.isNull(_cursorIndexOfFlagNum)) {
          _tmpFlagNum = null;
        } else {
          _tmpFlagNum = _cursor.getString(_cursorIndexOfFlagNum);
        }
        _result.setFlagNum(_tmpFlagNum);
        final String _tmpRemind;
        if (_cursor.isNull(_cursorIndexOfRemind)) {
          _tmpRemind = null;
        } else {
          _tmpRemind = _cursor.getString(_cursorIndexOfRemind);
        }
        _result.setRemind(_tmpRemind);
        final String _tmpTid;
        if (_cursor.isNull(_cursorIndexOfTid)) {
          _tmpTid = null;
        } else {
          _tmpTid = _cursor.getString(_cursorIndexOfTid);
        }
        _result.setTid(_tmpTid);
        final int _tmpReceiveStatus;
        _tmpReceiveStatus = _cursor.getInt(_cursorIndexOfReceiveStatus);
        _result.setReceiveStatus(_tmpReceiveStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Works like getLastChatSession but considers only rows whose receiveStatus equals the argument.
  // Example: for rows (time 500, status 0) and (time 400, status 1), passing 1 returns the 400 row
  // and passing 0 returns the 500 row.
  @Override
  public ChatSession getLastChatSessionnotSelf(final String accountUid, final int receiveStatus) {
    final String _sql = "SELECT * FROM chat_list WHERE account_uid = ? AND receiveStatus = ?  order by time desc limit 0,1";
    // Two bind arguments: the account as text and receiveStatus as a number.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUid);
    }
    _argIndex = 2;
    // receiveStatus is a primitive and always bound, so unlike the account it can never turn the
    // match into a NULL comparison.
    _statement.bindLong(_argIndex, receiveStatus);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "msgType");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
      final int _cursorIndexOfFid = CursorUtil.getColumnIndexOrThrow(_cursor, "fid");
      final int _cursorIndexOfMsg = CursorUtil.getColumnIndexOrThrow(_cursor, "msg");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
      final int _cursorIndexOfFp = CursorUtil.getColumnIndexOrThrow(_cursor, "fp");
      final int _cursorIndexOfEdit = CursorUtil.getColumnIndexOrThrow(_cursor, "edit");
      final int _cursorIndexOfAlwaysTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      final int _cursorIndexOfFlagNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
      final int _cursorIndexOfRemind = CursorUtil.getColumnIndexOrThrow(_cursor, "remind");
      final int _cursorIndexOfTid = CursorUtil.getColumnIndexOrThrow(_cursor, "tid");
      final int _cursorIndexOfReceiveStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "receiveStatus");
      final ChatSession _result;
      if (_cursor.moveToFirst()) {
        _result = new ChatSession();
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
        final int _tmpMsgType;
        _tmpMsgType = _cursor.getInt(_cursorIndexOfMsgType);
        _result.setMsgType(_tmpMsgType);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _result.setType(_tmpType);
        final String _tmpGId;
        if (_cursor.isNull(_cursorIndexOfGId)) {
          _tmpGId = null;
        } else {
          _tmpGId = _cursor.getString(_cursorIndexOfGId);
        }
        _result.setGId(_tmpGId);
        final String _tmpFid;
        if (_cursor.isNull(_cursorIndexOfFid)) {
          _tmpFid = null;
        } else {
          _tmpFid = _cursor.getString(_cursorIndexOfFid);
        }
        _result.setFid(_tmpFid);
        final String _tmpMsg;
        if (_cursor.isNull(_cursorIndexOfMsg)) {
          _tmpMsg = null;
        } else {
          _tmpMsg = _cursor.getString(_cursorIndexOfMsg);
        }
        _result.setMsg(_tmpMsg);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final Long _tmpTime;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTime = null;
        } else {
          _tmpTime = _cursor.getLong(_cursorIndexOfTime);
        }
        _result.setTime(_tmpTime);
        final String _tmpFp;
        if (_cursor.isNull(_cursorIndexOfFp)) {
          _tmpFp = null;
        } else {
          _tmpFp = _cursor.getString(_cursorIndexOfFp);
        }
        _result.setFp(_tmpFp);
        final String _tmpEdit;
        if (_cursor.isNull(_cursorIndexOfEdit)) {
          _tmpEdit = null;
        } else {
          _tmpEdit = _cursor.getString(_cursorIndexOfEdit);
        }
        _result.setEdit(_tmpEdit);
        final boolean _tmpAlwaysTop;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfAlwaysTop);
        _tmpAlwaysTop = _tmp != 0;
        _result.setAlwaysTop(_tmpAlwaysTop);
        final String _tmpFlagNum;
        if (_cursor.isNull(_cursorIndexOfFlagNum)) {
          _tmpFlagNum = null;
        } else {
          _tmpFlagNum = _cursor.getString(_cursorIndexOfFlagNum);
        }
        _result.setFlagNum(_tmpFlagNum);
        final String _tmpRemind;
        if (_cursor.isNull(_cursorIndexOfRemind)) {
          _tmpRemind = null;
        } else {
          _tmpRemind = _cursor.getString(_cursorIndexOfRemind);
        }
        _result.setRemind(_tmpRemind);
        final String _tmpTid;
        if (_cursor.isNull(_cursorIndexOfTid)) {
          _tmpTid = null;
        } else {
          _tmpTid = _cursor.getString(_cursorIndexOfTid);
        }
        _result.setTid(_tmpTid);
        final int _tmpReceiveStatus;
        _tmpReceiveStatus = _cursor.getInt(_cursorIndexOfReceiveStatus);
        _result.setReceiveStatus(_tmpReceiveStatus);
      } else {
        // No row had both the account and the status, so the caller gets null rather than an empty
        // session.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inserts or replaces one session in a transaction of its own. The method returns nothing, so a
  // caller cannot learn from it which id the row received.
  @Override
  public void insertChatSession(final ChatSession chatSession) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatSession.insert(chatSession);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites the row that has the session's id. If no row has that id, nothing changes and no
  // error is raised.
  @Override
  public void updateChatSession(final ChatSession chatSession) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfChatSession.handle(chatSession);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Blanks msg and resets num to 0 on the rows matching gId, account and msgType, leaving the rows
  // themselves in the table. Binding follows the placeholder order gId, account, msgType.
  @Override
  public void updateChatSessionByGIdType(final String gId, final String accountUid,
      final int msgType) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatSessionByGIdType.acquire();
    int _argIndex = 1;
    if (gId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, gId);
    }
    _argIndex = 2;
    if (accountUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountUid);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, msgType);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateChatSessionByGIdType.release(_stmt);
    }
  }

  // Sets num on every row of the gId in the account, across all msgType values. Example:
  // updateChatSessionNum("g1", account, 3) binds 3, "g1" and the account at indexes 1, 2 and 3.
  @Override
  public void updateChatSessionNum(final String gId, final String accountUid, final int num) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateChatSessionNum.acquire();
    int _argIndex = 1;
    // num comes first because the SET clause precedes the WHERE keys in the SQL, even though it is
    // the last parameter of the method.
    _stmt.bindLong(_argIndex, num);
    _argIndex = 2;
    if (gId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, gId);
    }
    _argIndex = 3;
    if (accountUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountUid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateChatSessionNum.release(_stmt);
    }
  }

  // Inserts or replaces every session of the list inside one transaction. If any row throws, the
  // rows already written from this list are rolled back too. An empty list writes nothing.
  @Override
  public void insertChatSession(final List<ChatSession> chatSessionList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatSession.insert(chatSessionList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Empties the table for all accounts. There is nothing to bind because the SQL has no
  // placeholders, so the shared statement is executed right after it is acquired.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll_1.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll_1.release(_stmt);
    }
  }
}
