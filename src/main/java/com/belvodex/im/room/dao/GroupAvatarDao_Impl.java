/*
 * Keeps one group_avatar row per GroupAvatar (id, account_uid, gId, avatarVersion) through Room.
 * The constructor builds three entity adapters for insert, delete and update, plus four shared
 * compiled statements for key-based deletes and the version update. Each statement method acquires
 * its statement, binds it, runs it and releases it. Every write runs inside beginTransaction /
 * setTransactionSuccessful / endTransaction, so a write that throws is not committed. Reads bind
 * account_uid and gId, then copy each cursor row into a new GroupAvatar, keeping SQL NULL as a
 * null string.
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

import com.belvodex.im.room.entity.GroupAvatar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GroupAvatarDao_Impl implements GroupAvatarDao {
  /**
   * Database that every adapter, shared statement and transaction in this class is bound to.
   */
  private final RoomDatabase __db;

  /**
   * Compiled INSERT used by both insertGroupAvatar overloads.
   */
  private final EntityInsertionAdapter<GroupAvatar> __insertionAdapterOfGroupAvatar;

  private final EntityDeletionOrUpdateAdapter<GroupAvatar> __deletionAdapterOfGroupAvatar;

  private final EntityDeletionOrUpdateAdapter<GroupAvatar> __updateAdapterOfGroupAvatar;

  /**
   * Each shared statement holds one compiled SQL string; a method must acquire it before binding
   * and release it afterwards so the next call can reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteGroupAvatarByGId;

  private final SharedSQLiteStatement __preparedStmtOfUpdateGroupAvatar;

  /**
   * Scoped to one account, unlike the statement below, which clears the table for every account.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll_1;

  public GroupAvatarDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroupAvatar = new EntityInsertionAdapter<GroupAvatar>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes any existing row that clashes on a unique or primary key and
        // writes the new one. nullif sends an id of 0 as NULL, leaving the key to the database: id
        // 0 binds NULL, while id 7 binds 7 and replaces row 7.
        return "INSERT OR REPLACE INTO `group_avatar` (`id`,`account_uid`,`gId`,`avatarVersion`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GroupAvatar value) {
        // Parameter order must match the column list: 1 id, 2 account_uid, 3 gId, 4 avatarVersion.
        statement.bindLong(1, value.getId());
        // Null fields are bound explicitly as SQL NULL rather than passed to bindString.
        if (value.getAccount_uid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getAccount_uid());
        }
        if (value.getGId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getGId());
        }
        if (value.getAvatarVersion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getAvatarVersion());
        }
      }
    };
    this.__deletionAdapterOfGroupAvatar = new EntityDeletionOrUpdateAdapter<GroupAvatar>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so the entity's other fields are ignored, and an id with no row
        // deletes nothing.
        return "DELETE FROM `group_avatar` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GroupAvatar value) {
        statement.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfGroupAvatar = new EntityDeletionOrUpdateAdapter<GroupAvatar>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT stops the statement and undoes its change if a constraint fails. SET id and
        // WHERE id get the same value, so the row keeps its key.
        return "UPDATE OR ABORT `group_avatar` SET `id` = ?,`account_uid` = ?,`gId` = ?,`avatarVersion` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, GroupAvatar value) {
        statement.bindLong(1, value.getId());
        if (value.getAccount_uid() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getAccount_uid());
        }
        if (value.getGId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getGId());
        }
        if (value.getAvatarVersion() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.getAvatarVersion());
        }
        // The fifth parameter fills the WHERE clause and must be the entity's current id, or no
        // row matches.
        statement.bindLong(5, value.getId());
      }
    };
    this.__preparedStmtOfDeleteGroupAvatarByGId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // In SQL, comparing with NULL is never true, so a null gId or accountUid deletes nothing.
        final String _query = "DELETE FROM group_avatar WHERE gId = ? AND account_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGroupAvatar = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only avatarVersion changes, and every row with the given gId and account_uid pair is
        // updated.
        final String _query = "UPDATE group_avatar SET avatarVersion=?  WHERE gId = ? AND account_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM group_avatar WHERE account_uid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM group_avatar";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed because every column maps to a long or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertGroupAvatar(GroupAvatar groupavatar) {
    // This Room check rejects the blocking call when a suspending transaction is in progress.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // endTransaction in finally commits only if setTransactionSuccessful was reached first.
      __insertionAdapterOfGroupAvatar.insert(groupavatar);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroupAvatar(GroupAvatar groupavatar) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the id-based DELETE built in the constructor.
      __deletionAdapterOfGroupAvatar.handle(groupavatar);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateGroupAvatar(GroupAvatar groupavatar) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A missing row is not an error; the UPDATE simply changes no rows.
      __updateAdapterOfGroupAvatar.handle(groupavatar);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteGroupAvatarByGId(String gId, String accountUid) {
    __db.assertNotSuspendingTransaction();
    // Parameters are bound before the transaction starts, and release in finally returns the
    // statement even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteGroupAvatarByGId.acquire();
    if (gId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, gId);
    }
    if (accountUid == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, accountUid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteGroupAvatarByGId.release(_stmt);
    }
  }

  @Override
  public void updateGroupAvatar(String gId, String accountUid, String version) {
    __db.assertNotSuspendingTransaction();
    // Binding follows the SQL: version for SET first, then gId and accountUid for WHERE. For
    // example, ("g1", "u1", "v2") sets avatarVersion to "v2" where gId is "g1" and account_uid is
    // "u1".
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGroupAvatar.acquire();
    if (version == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, version);
    }
    if (gId == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, gId);
    }
    if (accountUid == null) {
      _stmt.bindNull(3);
    } else {
      _stmt.bindString(3, accountUid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateGroupAvatar.release(_stmt);
    }
  }

  @Override
  public void deleteAll(String account_uid) {
    __db.assertNotSuspendingTransaction();
    // A null account_uid binds NULL and so matches no row.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    if (account_uid == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, account_uid);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // This statement has no parameters, so it runs straight after acquire and empties the table
    // for all accounts.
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

  @Override
  public void insertGroupAvatar(List<GroupAvatar> groupavatarList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list shares one transaction, so if any entity throws, none of them is committed.
      // An empty list writes nothing.
      __insertionAdapterOfGroupAvatar.insert(groupavatarList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public GroupAvatar queryGroupAvatar(String accountUid, String gId) {
    // Takes accountUid first, then gId, which is the reverse of the write methods' parameter
    // order.
    final String _sql = "SELECT * FROM group_avatar WHERE account_uid = ? AND gId = ? ";
    final int _argCount = 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (accountUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUid);
    }
    _argIndex = 2;
    if (gId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, gId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the SELECT outside any transaction. The cursor and the pooled query are both released
    // in finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before any row is read; a missing column
      // throws.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
      final int _cursorIndexOfAvatarVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarVersion");
      final GroupAvatar _result;
      // Only the first row is read, so extra rows with the same pair are ignored. No row gives
      // null.
      if(_cursor.moveToFirst()) {
        _result = new GroupAvatar();
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpAccount_uid;
        // The isNull check keeps SQL NULL as a Java null instead of reading it through getString.
        if (_cursor.isNull(_cursorIndexOfAccountUid)) {
          _tmpAccount_uid = null;
        } else {
          _tmpAccount_uid = _cursor.getString(_cursorIndexOfAccountUid);
        }
        _result.setAccount_uid(_tmpAccount_uid);
        final String _tmpGId;
        if (_cursor.isNull(_cursorIndexOfGId)) {
          _tmpGId = null;
        } else {
          _tmpGId = _cursor.getString(_cursorIndexOfGId);
        }
        _result.setGId(_tmpGId);
        final String _tmpAvatarVersion;
        if (_cursor.isNull(_cursorIndexOfAvatarVersion)) {
          _tmpAvatarVersion = null;
        } else {
          _tmpAvatarVersion = _cursor.getString(_cursorIndexOfAvatarVersion);
        }
        _result.setAvatarVersion(_tmpAvatarVersion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Returns the RoomSQLiteQuery to Room's pool, after the cursor that used it has been closed.
      _statement.release();
    }
  }

  @Override
  public List<GroupAvatar> getAllGroupAvatar(String accountUid) {
    final String _sql = "SELECT * FROM group_avatar WHERE account_uid = ?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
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
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
      final int _cursorIndexOfAvatarVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarVersion");
      // Capacity is preset to the row count. No matching rows gives an empty list, never null.
      final List<GroupAvatar> _result = new ArrayList<GroupAvatar>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final GroupAvatar _item;
        _item = new GroupAvatar();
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
        final String _tmpGId;
        if (_cursor.isNull(_cursorIndexOfGId)) {
          _tmpGId = null;
        } else {
          _tmpGId = _cursor.getString(_cursorIndexOfGId);
        }
        _item.setGId(_tmpGId);
        final String _tmpAvatarVersion;
        if (_cursor.isNull(_cursorIndexOfAvatarVersion)) {
          _tmpAvatarVersion = null;
        } else {
          _tmpAvatarVersion = _cursor.getString(_cursorIndexOfAvatarVersion);
        }
        _item.setAvatarVersion(_tmpAvatarVersion);
        // Items are added in cursor order; the SQL sets no ORDER BY.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
