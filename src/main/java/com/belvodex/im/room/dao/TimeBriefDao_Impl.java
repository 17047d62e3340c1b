/*
 * Stores and reads time_brief rows, each an account_uid with readTime and currTime strings, on top
 * of a RoomDatabase. The constructor builds an insert adapter, a delete adapter and an update
 * adapter that bind a whole TimeBrief. It also builds four shared statements that bind only the
 * column values a caller passes. Each write method runs its statement in a transaction that
 * commits only if execution returns normally. The two reads bind their arguments into a pooled
 * query, map each cursor row onto a new TimeBrief by column name, and close the cursor and release
 * the query in a finally block.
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

import com.belvodex.im.room.entity.TimeBrief;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class TimeBriefDao_Impl implements TimeBriefDao {
  /**
   * Database that every statement and transaction below runs against; each adapter and shared
   * statement is also built on it.
   */
  private final RoomDatabase __db;

  /**
   * Binds all four columns of a TimeBrief and serves both insertTimeBrief overloads.
   */
  private final EntityInsertionAdapter<TimeBrief> __insertionAdapterOfTimeBrief;

  private final EntityDeletionOrUpdateAdapter<TimeBrief> __deletionAdapterOfTimeBrief;

  private final EntityDeletionOrUpdateAdapter<TimeBrief> __updateAdapterOfTimeBrief;

  /**
   * acquire hands out the cached compiled statement, or a new one if the cached one is in use;
   * release hands it back, so each acquire here is paired with a release in a finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteTimeBriefByReadtime;

  private final SharedSQLiteStatement __preparedStmtOfUpdateTimeBrief;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Unlike __preparedStmtOfDeleteAll, this statement has no WHERE clause and binds nothing, so it
   * clears every account's rows.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll_1;

  public TimeBriefDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTimeBrief = new EntityInsertionAdapter<TimeBrief>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends an id of 0 as NULL, so a TimeBrief whose id is still 0 is inserted
        // without an explicit id. OR REPLACE makes a row that collides on a key or unique value
        // replace the stored row rather than fail; for example, inserting id 7 when id 7 already
        // exists overwrites that row.
        return "INSERT OR REPLACE INTO `time_brief` (`id`,`account_uid`,`readTime`,`currTime`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TimeBrief value) {
        // id is bound as a primitive long, so it has no null case; each string column that follows
        // binds NULL when its getter returns null.
        statement.bindLong(1, value.getId());
        if (value.getAccount_uid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getAccount_uid());
        }
        if (value.getReadTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getReadTime());
        }
        if (value.getCurrTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getCurrTime());
        }
      }
    };
    this.__deletionAdapterOfTimeBrief = new EntityDeletionOrUpdateAdapter<TimeBrief>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so only the id of the passed TimeBrief affects which row is
        // removed.
        return "DELETE FROM `time_brief` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TimeBrief value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTimeBrief = new EntityDeletionOrUpdateAdapter<TimeBrief>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose id equals the entity's id. The id is bound twice,
        // as the new value and as the key in slot 5, so the key itself stays the same. OR ABORT
        // makes a constraint violation fail the statement.
        return "UPDATE OR ABORT `time_brief` SET `id` = ?,`account_uid` = ?,`readTime` = ?,`currTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, TimeBrief value) {
        statement.bindLong(1, value.getId());
        if (value.getAccount_uid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getAccount_uid());
        }
        if (value.getReadTime() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getReadTime());
        }
        if (value.getCurrTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getCurrTime());
        }
        statement.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteTimeBriefByReadtime = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Both conditions must hold. A null argument binds NULL, and '= NULL' is never true in
        // SQL, so such a call deletes nothing.
        final String _query = "DELETE FROM time_brief WHERE  account_uid = ? AND readTime = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateTimeBrief = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE time_brief SET currTime=?  WHERE  account_uid = ? AND readTime = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM time_brief WHERE account_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM time_brief";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list: no type converters are needed because every column maps to a long or a
   * String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void deleteAll(String accountUid) {
    // Room's guard against running this blocking call inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    if (accountUid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, accountUid);
    }
    // The delete runs in a transaction that commits only if setTransactionSuccessful is reached;
    // an exception skips that call, so endTransaction rolls the delete back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Releasing in finally hands the shared statement back even when execution fails, so later
      // calls can reuse it.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteTimeBrief(TimeBrief timeBrief) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity's id to the delete-by-id query; an id that matches no row changes
      // nothing.
      __deletionAdapterOfTimeBrief.handle(timeBrief);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTimeBriefByReadtime(String account_uid, String readTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteTimeBriefByReadtime.acquire();
    int _argIndex = 1;
    if (account_uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, account_uid);
    }
    _argIndex = 2;
    if (readTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, readTime);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteTimeBriefByReadtime.release(_stmt);
    }
  }

  @Override
  public List<TimeBrief> getAllTimeBrief(String account_uid) {
    // A null account_uid binds NULL, which '=' never matches, so the method then returns an empty
    // list rather than rows whose account is null.
    final String _sql = "SELECT * FROM time_brief WHERE account_uid = ?";
    // Pooled query with one argument slot; it is released in finally so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (account_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account_uid);
    }
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not first copied into memory, and null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfCurrTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currTime");
      // Sized from the row count so the list does not have to grow while it is filled.
      final List<TimeBrief> _result = new ArrayList<TimeBrief>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TimeBrief _item;
        _item = new TimeBrief();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpAccount_uid;
        // A NULL text column is carried over as a null field rather than an empty string.
        if (_cursor.isNull(_cursorIndexOfAccountUid)) {
          _tmpAccount_uid = null;
        } else {
          _tmpAccount_uid = _cursor.getString(_cursorIndexOfAccountUid);
        }
        _item.setAccount_uid(_tmpAccount_uid);
        final String _tmpReadTime;
        if (_cursor.isNull(_cursorIndexOfReadTime)) {
          _tmpReadTime = null;
        } else {
          _tmpReadTime = _cursor.getString(_cursorIndexOfReadTime);
        }
        _item.setReadTime(_tmpReadTime);
        final String _tmpCurrTime;
        if (_cursor.isNull(_cursorIndexOfCurrTime)) {
          _tmpCurrTime = null;
        } else {
          _tmpCurrTime = _cursor.getString(_cursorIndexOfCurrTime);
        }
        _item.setCurrTime(_tmpCurrTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertTimeBrief(TimeBrief timeBrief) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the INSERT OR REPLACE query, so a row with the same key is replaced instead of
      // raising an error.
      __insertionAdapterOfTimeBrief.insert(timeBrief);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public TimeBrief queryTimeBrief(String account_uid, String readTime) {
    // Several rows can match, but only the first row the cursor returns is mapped.
    final String _sql = "SELECT * FROM time_brief WHERE account_uid = ? AND readTime = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (account_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account_uid);
    }
    _argIndex = 2;
    if (readTime == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, readTime);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
      final int _cursorIndexOfCurrTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currTime");
      final TimeBrief _result;
      // moveToFirst is false for an empty result, which leads to the null return below.
      if(_cursor.moveToFirst()) {
        _result = new TimeBrief();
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
        final String _tmpReadTime;
        if (_cursor.isNull(_cursorIndexOfReadTime)) {
          _tmpReadTime = null;
        } else {
          _tmpReadTime = _cursor.getString(_cursorIndexOfReadTime);
        }
        _result.setReadTime(_tmpReadTime);
        final String _tmpCurrTime;
        if (_cursor.isNull(_cursorIndexOfCurrTime)) {
          _tmpCurrTime = null;
        } else {
          _tmpCurrTime = _cursor.getString(_cursorIndexOfCurrTime);
        }
        _result.setCurrTime(_tmpCurrTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void updateTimeBrief(TimeBrief timeBrief) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates the row whose id equals timeBrief's id; if no row has that id, nothing changes and
      // no error is raised.
      __updateAdapterOfTimeBrief.handle(timeBrief);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertTimeBrief(List<TimeBrief> listTimeBrief) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every list element is inserted inside this one transaction, so a failure partway through
      // rolls back the elements already written.
      __insertionAdapterOfTimeBrief.insert(listTimeBrief);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTimeBrief(String currTime, String account_uid, String readTime) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimeBrief.acquire();
    int _argIndex = 1;
    if (readTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, readTime);
    }
    _argIndex = 2;
    if (currTime == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, currTime);
    }
    _argIndex = 3;
    if (account_uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, account_uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTimeBrief.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll_1.acquire();
    __db.beginTransaction();
    try {
      // Removes every row regardless of account, whereas deleteAll(String) leaves other accounts'
      // rows in place.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll_1.release(_stmt);
    }
  }
}
