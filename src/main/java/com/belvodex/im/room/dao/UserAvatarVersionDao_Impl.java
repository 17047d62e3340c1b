/*
 * Implements UserAvatarVersionDao on a RoomDatabase for rows with id, account_uid, user_uid,
 * tag_time and nickname columns. The constructor builds an insertion adapter and an update
 * adapter, each binding all five columns from a UserAvatarVersion and sending null fields as SQL
 * NULL. insert and update run their adapter inside a transaction that commits only when no
 * exception is thrown. queryAllList and queryOne bind their arguments into a pooled query and map
 * cursor rows back onto new UserAvatarVersion objects by column name.
 */
package com.belvodex.im.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.belvodex.im.room.entity.UserAvatarVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class UserAvatarVersionDao_Impl implements UserAvatarVersionDao {
  private final RoomDatabase __db;

  /**
   * Binds every column including id, so the caller either sets the id or leaves it null.
   */
  private final EntityInsertionAdapter<UserAvatarVersion> __insertionAdapterOfUserAvatarVersion;

  private final EntityDeletionOrUpdateAdapter<UserAvatarVersion> __updateAdapterOfUserAvatarVersion;

  public UserAvatarVersionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserAvatarVersion = new EntityInsertionAdapter<UserAvatarVersion>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT means a key or unique conflict throws and aborts the statement; the surrounding
        // transaction then ends without being marked successful, so the insert rolls back. This
        // query has no nullif on id, so only a null Long sends NULL and an id of 0 is stored as 0.
        return "INSERT OR ABORT INTO `user_avatar_version` (`id`,`account_uid`,`user_uid`,`tag_time`,`nickname`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserAvatarVersion value) {
        // id is a nullable Long, so like every other field it gets a null check and binds either
        // NULL or its value.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        // getAccountId supplies the account_uid column; the read methods map that column back
        // through setAccountId.
        if (value.getAccountId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getAccountId());
        }
        if (value.getUserUid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getUserUid());
        }
        if (value.getTagTime() == null) {
          statement.bindNull(4);
        } else {
          // tag_time is stored as an integer through bindLong.
          statement.bindLong(4, value.getTagTime());
        }
        if (value.getNickname() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getNickname());
        }
      }
    };
    this.__updateAdapterOfUserAvatarVersion = new EntityDeletionOrUpdateAdapter<UserAvatarVersion>(__db) {
      @Override
      public String createQuery() {
        // id is bound both as the new value and as the WHERE key in slot 6, so it stays the same.
        // A null id makes the WHERE compare against NULL, which matches no row.
        return "UPDATE OR ABORT `user_avatar_version` SET `id` = ?,`account_uid` = ?,`user_uid` = ?,`tag_time` = ?,`nickname` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, UserAvatarVersion value) {
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindLong(1, value.getId());
        }
        if (value.getAccountId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getAccountId());
        }
        if (value.getUserUid() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getUserUid());
        }
        if (value.getTagTime() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, value.getTagTime());
        }
        if (value.getNickname() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, value.getNickname());
        }
        if (value.getId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, value.getId());
        }
      }
    };
  }

  /**
   * Returns an empty list because no type converters are needed: each field maps to a long or a
   * String column.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(UserAvatarVersion userAvatarVersion) {
    // Room's guard against this blocking call running inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserAvatarVersion.insert(userAvatarVersion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UserAvatarVersion> queryAllList(String accountUId) {
    // A null accountUId binds NULL and matches no rows, giving an empty list.
    final String _sql = "select * from user_avatar_version where account_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (accountUId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are resolved by name once, before the loop; a missing column throws rather than
      // misreading data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfUserUid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_uid");
      final int _cursorIndexOfTagTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_time");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final List<UserAvatarVersion> _result = new ArrayList<UserAvatarVersion>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserAvatarVersion _item;
        _item = new UserAvatarVersion();
        final Long _tmpId;
        // A NULL in any column becomes a null field, so id and tag_time come back as null Longs
        // rather than 0.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpAccountId;
        if (_cursor.isNull(_cursorIndexOfAccountId)) {
          _tmpAccountId = null;
        } else {
          _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
        }
        _item.setAccountId(_tmpAccountId);
        final String _tmpUserUid;
        if (_cursor.isNull(_cursorIndexOfUserUid)) {
          _tmpUserUid = null;
        } else {
          _tmpUserUid = _cursor.getString(_cursorIndexOfUserUid);
        }
        _item.setUserUid(_tmpUserUid);
        final Long _tmpTagTime;
        if (_cursor.isNull(_cursorIndexOfTagTime)) {
          _tmpTagTime = null;
        } else {
          _tmpTagTime = _cursor.getLong(_cursorIndexOfTagTime);
        }
        _item.setTagTime(_tmpTagTime);
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _item.setNickname(_tmpNickname);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public UserAvatarVersion queryOne(String accountUId, String userUId) {
    // Only the first matching row is mapped, and any other rows with the same account and user are
    // ignored.
    final String _sql = "select * from user_avatar_version where account_uid = ? and user_uid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (accountUId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, accountUId);
    }
    _argIndex = 2;
    if (userUId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userUId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfUserUid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_uid");
      final int _cursorIndexOfTagTime = CursorUtil.getColumnIndexOrThrow(_cursor, "tag_time");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final UserAvatarVersion _result;
      // An empty result leaves moveToFirst false, and the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new UserAvatarVersion();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpAccountId;
        if (_cursor.isNull(_cursorIndexOfAccountId)) {
          _tmpAccountId = null;
        } else {
          _tmpAccountId = _cursor.getString(_cursorIndexOfAccountId);
        }
        _result.setAccountId(_tmpAccountId);
        final String _tmpUserUid;
        if (_cursor.isNull(_cursorIndexOfUserUid)) {
          _tmpUserUid = null;
        } else {
          _tmpUserUid = _cursor.getString(_cursorIndexOfUserUid);
        }
        _result.setUserUid(_tmpUserUid);
        final Long _tmpTagTime;
        if (_cursor.isNull(_cursorIndexOfTagTime)) {
          _tmpTagTime = null;
        } else {
          _tmpTagTime = _cursor.getLong(_cursorIndexOfTagTime);
        }
        _result.setTagTime(_tmpTagTime);
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _result.setNickname(_tmpNickname);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen in finally, so both run even if
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(UserAvatarVersion userAvatarVersion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates the row whose id equals the entity's id; with no matching row or a null id,
      // nothing changes and no error is raised.
      __updateAdapterOfUserAvatarVersion.handle(userAvatarVersion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
