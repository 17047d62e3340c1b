/*
 * Stores, reads and removes Friend records in the SQLite table friend through a RoomDatabase. The
 * constructor builds three statement adapters once. insert, update and delete each hand a Friend
 * to one of them inside a transaction, and the adapter binds the entity's getters to numbered
 * placeholders in a fixed column order. The two query methods bind account_uid (and user_uid) as
 * parameters, look up each column index by name, and copy every row back into a new Friend through
 * its setters. update_time is the only column passed through Converters: to a Long on write and
 * back on read. Every other field except blocked_by_friend is written and read as SQL NULL when
 * absent.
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

import com.belvodex.im.room.entity.Friend;
import com.belvodex.im.room.utils.Converters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements FriendsDao. All fields are final and set once in the constructor, so the only state
 * that changes between calls is in the database itself.
 */
public final class FriendsDao_Impl implements FriendsDao {
  /**
   * Database that every query and transaction runs on. The adapters below are built against it
   * too, so their statements join the transactions opened by insert, update and delete.
   */
  private final RoomDatabase __db;

  /**
   * Used by insert. It binds all 21 columns, including id, so an id set on the Friend by the
   * caller is written as given.
   */
  private final EntityInsertionAdapter<Friend> __insertionAdapterOfFriend;

  /**
   * Used by delete. It binds only the id, so every other field of the passed Friend is ignored
   * when deleting.
   */
  private final EntityDeletionOrUpdateAdapter<Friend> __deletionAdapterOfFriend;

  /**
   * Used by update. It finds the row by the Friend's id and overwrites all 21 columns with the
   * object's current values.
   */
  private final EntityDeletionOrUpdateAdapter<Friend> __updateAdapterOfFriend;

  /**
   * Each adapter only defines its SQL text and binding here. The statements run later, when the
   * DAO methods below call insert or handle.
   */
  public FriendsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFriend = new EntityInsertionAdapter<Friend>(__db) {
      @Override
      public String createQuery() {
        // Placeholder i takes column i of this list, so the bind method must keep the same order.
        // With OR ABORT, a constraint conflict fails the statement instead of replacing or
        // skipping the row, and the exception reaches insert.
        return "INSERT OR ABORT INTO `friend` (`id`,`account_uid`,`sex`,`user_uid`,`live_status`,`avatar_url`,`avatar_version`,`nickname`,`chat_id`,`g_id`,`whats_up`,`buddy_remark`,`user_desc`,`register_time`,`mobile`,`email`,`last_login_time`,`update_time`,`be_time_stamp`,`pull_black_time`,`blocked_by_friend`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Friend value) {
        // bindLong takes a primitive, so unboxing a null Long would throw. A null id is therefore
        // bound explicitly as SQL NULL.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        // String fields follow the same null check before bindString. The index numbers here must
        // keep tracking the column list in createQuery.
        if (value.getAccountId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccountId());
        }
        if (value.getSex() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSex());
        }
        if (value.getUserUid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserUid());
        }
        if (value.getLiveStatus() == null) {
          stmt.bindNull(5);
        } else {
          // live_status is an Integer widened to long for binding. The query methods read it back
          // with getInt into an Integer.
          stmt.bindLong(5, value.getLiveStatus());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAvatarUrl());
        }
        if (value.getAvatarVersion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAvatarVersion());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNickname());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getChatId());
        }
        if (value.getGId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGId());
        }
        if (value.getWhatsUp() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getWhatsUp());
        }
        if (value.getBuddyRemark() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBuddyRemark());
        }
        if (value.getUserDesc() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUserDesc());
        }
        if (value.getRegisterTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRegisterTime());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMobile());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getEmail());
        }
        if (value.getLastLoginTime() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLastLoginTime());
        }
        // update_time is the one converted field: Converters turns the entity's update time into a
        // Long, and a null result is stored as NULL.
        final Long _tmp = Converters.dateToTimestamp(value.getUpdateTime());
        if (_tmp == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp);
        }
        if (value.getBeTimestamp() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getBeTimestamp());
        }
        if (value.getPullBlackTime() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPullBlackTime());
        }
        // blocked_by_friend is bound with no null check, so this column always receives a number
        // from the getter and never NULL.
        stmt.bindLong(21, value.getBlockedByFriend());
      }
    };
    this.__deletionAdapterOfFriend = new EntityDeletionOrUpdateAdapter<Friend>(__db) {
      @Override
      public String createQuery() {
        // Only the id identifies the row, so a Friend whose id matches no row deletes nothing.
        return "DELETE FROM `friend` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Friend value) {
        // A null id binds NULL, and id = NULL is never true in SQL, so deleting a Friend without
        // an id removes no row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfFriend = new EntityDeletionOrUpdateAdapter<Friend>(__db) {
      @Override
      public String createQuery() {
        // There are 22 placeholders. The first 21 are the new values, in the same order as the
        // insert; the 22nd is the id in the WHERE clause. Because id also appears in SET, the
        // matched row is rewritten with that same id.
        return "UPDATE OR ABORT `friend` SET `id` = ?,`account_uid` = ?,`sex` = ?,`user_uid` = ?,`live_status` = ?,`avatar_url` = ?,`avatar_version` = ?,`nickname` = ?,`chat_id` = ?,`g_id` = ?,`whats_up` = ?,`buddy_remark` = ?,`user_desc` = ?,`register_time` = ?,`mobile` = ?,`email` = ?,`last_login_time` = ?,`update_time` = ?,`be_time_stamp` = ?,`pull_black_time` = ?,`blocked_by_friend` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Friend value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getAccountId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccountId());
        }
        if (value.getSex() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSex());
        }
        if (value.getUserUid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getUserUid());
        }
        if (value.getLiveStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getLiveStatus());
        }
        if (value.getAvatarUrl() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getAvatarUrl());
        }
        if (value.getAvatarVersion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAvatarVersion());
        }
        if (value.getNickname() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNickname());
        }
        if (value.getChatId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getChatId());
        }
        if (value.getGId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGId());
        }
        if (value.getWhatsUp() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getWhatsUp());
        }
        if (value.getBuddyRemark() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBuddyRemark());
        }
        if (value.getUserDesc() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUserDesc());
        }
        if (value.getRegisterTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getRegisterTime());
        }
        if (value.getMobile() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getMobile());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getEmail());
        }
        if (value.getLastLoginTime() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLastLoginTime());
        }
        final Long _tmp = Converters.dateToTimestamp(value.getUpdateTime());
        if (_tmp == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, _tmp);
        }
        if (value.getBeTimestamp() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getBeTimestamp());
        }
        if (value.getPullBlackTime() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getPullBlackTime());
        }
        stmt.bindLong(21, value.getBlockedByFriend());
        // Parameter 22 repeats the id for the WHERE clause. A null id matches no row, so updating
        // a Friend that has no id changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindLong(22, value.getId());
        }
      }
    };
  }

  /**
   * Returns an empty list because Converters is only called through its class name here, so no
   * converter instance has to be supplied to this DAO.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void delete(final Friend friend) {
    // Room's guard against running this blocking call from within a suspending transaction
    // context. It runs before beginTransaction, so a failed check leaves no transaction open.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and executes the DELETE. The affected-row count it returns is not
      // used, so deleting a missing row gives no signal.
      __deletionAdapterOfFriend.handle(friend);
      // Marks the work for commit. If handle throws, this line is skipped and endTransaction rolls
      // the delete back.
      __db.setTransactionSuccessful();
    } finally {
      // Sits in finally so the transaction is always ended, and it commits only when marked
      // successful above.
      __db.endTransaction();
    }
  }

  @Override
  public Friend getFriendByUuid(final String account_uid, final String user_uid) {
    // Plain equality on both columns. SQL NULL never equals anything, so a null argument makes
    // this method return null.
    final String _sql = "select * from friend where account_uid = ? and user_uid = ?";
    // Takes a statement with two argument slots from Room's shared pool. It must be handed back
    // with release in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Both arguments go through bound parameters rather than being pasted into the SQL text, so
    // quote characters in an id cannot change the query. A null argument binds NULL.
    if (account_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account_uid);
    }
    _argIndex = 2;
    if (user_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user_uid);
    }
    __db.assertNotSuspendingTransaction();
    // Runs the query directly on the database with no cancellation signal. The cursor is closed in
    // finally even if mapping a row throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before any row is read. A missing column throws here,
      // so the SELECT * result must contain every column listed.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfUserUid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_uid");
      final int _cursorIndexOfLiveStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "live_status");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfAvatarVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_version");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "g_id");
      final int _cursorIndexOfWhatsUp = CursorUtil.getColumnIndexOrThrow(_cursor, "whats_up");
      final int _cursorIndexOfBuddyRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "buddy_remark");
      final int _cursorIndexOfUserDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "user_desc");
      final int _cursorIndexOfRegisterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "register_time");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfLastLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_login_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfBeTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "be_time_stamp");
      final int _cursorIndexOfPullBlackTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pull_black_time");
      final int _cursorIndexOfBlockedByFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_by_friend");
      final Friend _result;
      // Only the first row is used. If several rows share this account_uid and user_uid, which one
      // comes first is up to SQLite because there is no ORDER BY, and the rest are ignored.
      if(_cursor.moveToFirst()) {
        _result = new Friend();
        final Long _tmpId;
        // Each nullable column is checked with isNull before it is read, so a stored NULL comes
        // back as null on the entity, mirroring how the insert adapter wrote it.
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
        final String _tmpSex;
        if (_cursor.isNull(_cursorIndexOfSex)) {
          _tmpSex = null;
        } else {
          _tmpSex = _cursor.getString(_cursorIndexOfSex);
        }
        _result.setSex(_tmpSex);
        final String _tmpUserUid;
        if (_cursor.isNull(_cursorIndexOfUserUid)) {
          _tmpUserUid = null;
        } else {
          _tmpUserUid = _cursor.getString(_cursorIndexOfUserUid);
        }
        _result.setUserUid(_tmpUserUid);
        final Integer _tmpLiveStatus;
        if (_cursor.isNull(_cursorIndexOfLiveStatus)) {
          _tmpLiveStatus = null;
        } else {
          _tmpLiveStatus = _cursor.getInt(_cursorIndexOfLiveStatus);
        }
        _result.setLiveStatus(_tmpLiveStatus);
        final String _tmpAvatarUrl;
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatarUrl = null;
        } else {
          _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        _result.setAvatarUrl(_tmpAvatarUrl);
        final String _tmpAvatarVersion;
        if (_cursor.isNull(_cursorIndexOfAvatarVersion)) {
          _tmpAvatarVersion = null;
        } else {
          _tmpAvatarVersion = _cursor.getString(_cursorIndexOfAvatarVersion);
        }
        _result.setAvatarVersion(_tmpAvatarVersion);
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _result.setNickname(_tmpNickname);
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _result.setChatId(_tmpChatId);
        final String _tmpGId;
        if (_cursor.isNull(_cursorIndexOfGId)) {
          _tmpGId = null;
        } else {
          _tmpGId = _cursor.getString(_cursorIndexOfGId);
        }
        _result.setGId(_tmpGId);
        final String _tmpWhatsUp;
        if (_cursor.isNull(_cursorIndexOfWhatsUp)) {
          _tmpWhatsUp = null;
        } else {
          _tmpWhatsUp = _cursor.getString(_cursorIndexOfWhatsUp);
        }
        _result.setWhatsUp(_tmpWhatsUp);
        final String _tmpBuddyRemark;
        if (_cursor.isNull(_cursorIndexOfBuddyRemark)) {
          _tmpBuddyRemark = null;
        } else {
          _tmpBuddyRemark = _cursor.getString(_cursorIndexOfBuddyRemark);
        }
        _result.setBuddyRemark(_tmpBuddyRemark);
        final String _tmpUserDesc;
        if (_cursor.isNull(_cursorIndexOfUserDesc)) {
          _tmpUserDesc = null;
        } else {
          _tmpUserDesc = _cursor.getString(_cursorIndexOfUserDesc);
        }
        _result.setUserDesc(_tmpUserDesc);
        final String _tmpRegisterTime;
        if (_cursor.isNull(_cursorIndexOfRegisterTime)) {
          _tmpRegisterTime = null;
        } else {
          _tmpRegisterTime = _cursor.getString(_cursorIndexOfRegisterTime);
        }
        _result.setRegisterTime(_tmpRegisterTime);
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        _result.setMobile(_tmpMobile);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _result.setEmail(_tmpEmail);
        final String _tmpLastLoginTime;
        if (_cursor.isNull(_cursorIndexOfLastLoginTime)) {
          _tmpLastLoginTime = null;
        } else {
          _tmpLastLoginTime = _cursor.getString(_cursorIndexOfLastLoginTime);
        }
        _result.setLastLoginTime(_tmpLastLoginTime);
        // The raw Long, possibly null, is handed to Converters.fromTimestamp, which reverses the
        // conversion used when binding update_time.
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
        _result.setUpdateTime(Converters.fromTimestamp(_tmp));
        final String _tmpBeTimestamp;
        if (_cursor.isNull(_cursorIndexOfBeTimestamp)) {
          _tmpBeTimestamp = null;
        } else {
          _tmpBeTimestamp = _cursor.getString(_cursorIndexOfBeTimestamp);
        }
        _result.setBeTimestamp(_tmpBeTimestamp);
        final String _tmpPullBlackTime;
        if (_cursor.isNull(_cursorIndexOfPullBlackTime)) {
          _tmpPullBlackTime = null;
        } else {
          _tmpPullBlackTime = _cursor.getString(_cursorIndexOfPullBlackTime);
        }
        _result.setPullBlackTime(_tmpPullBlackTime);
        final int _tmpBlockedByFriend;
        // Read with getInt and no isNull check because the field is a primitive int.
        _tmpBlockedByFriend = _cursor.getInt(_cursorIndexOfBlockedByFriend);
        _result.setBlockedByFriend(_tmpBlockedByFriend);
      } else {
        // No matching row gives null, so callers must check the result before using it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // Hands the pooled statement back. It sits after close in finally, so it runs on every path,
      // including when a read throws.
      _statement.release();
    }
  }

  @Override
  public void insert(final Friend friend) {
    // Same transaction pattern as delete. A failed INSERT OR ABORT throws before
    // setTransactionSuccessful, so nothing is committed.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // This form returns nothing, so any id SQLite assigns to the new row is not written back
      // into friend.
      __insertionAdapterOfFriend.insert(friend);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Friend> queryAllList(final String account_uid) {
    // Returns every friend row stored under one account_uid. As in the single-row query, a null
    // account_uid matches no row.
    final String _sql = "select * from friend where account_uid = ?";
    // One argument slot, borrowed from the pool and released in finally like the single-row query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (account_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account_uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfUserUid = CursorUtil.getColumnIndexOrThrow(_cursor, "user_uid");
      final int _cursorIndexOfLiveStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "live_status");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_url");
      final int _cursorIndexOfAvatarVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "avatar_version");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_id");
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "g_id");
      final int _cursorIndexOfWhatsUp = CursorUtil.getColumnIndexOrThrow(_cursor, "whats_up");
      final int _cursorIndexOfBuddyRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "buddy_remark");
      final int _cursorIndexOfUserDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "user_desc");
      final int _cursorIndexOfRegisterTime = CursorUtil.getColumnIndexOrThrow(_cursor, "register_time");
      final int _cursorIndexOfMobile = CursorUtil.getColumnIndexOrThrow(_cursor, "mobile");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfLastLoginTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_login_time");
      final int _cursorIndexOfUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "update_time");
      final int _cursorIndexOfBeTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "be_time_stamp");
      final int _cursorIndexOfPullBlackTime = CursorUtil.getColumnIndexOrThrow(_cursor, "pull_black_time");
      final int _cursorIndexOfBlockedByFriend = CursorUtil.getColumnIndexOrThrow(_cursor, "blocked_by_friend");
      // Sized from the cursor's row count, so adding each mapped row does not make the list grow.
      final List<Friend> _result = new ArrayList<Friend>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row once. With no rows
      // the loop is skipped and an empty list, not null, is returned.
      while(_cursor.moveToNext()) {
        final Friend _item;
        _item = new Friend();
        final Long _tmpId;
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
        final String _tmpSex;
        if (_cursor.isNull(_cursorIndexOfSex)) {
          _tmpSex = null;
        } else {
          _tmpSex = _cursor.getString(_cursorIndexOfSex);
        }
        _item.setSex(_tmpSex);
        final String _tmpUserUid;
        if (_cursor.isNull(_cursorIndexOfUserUid)) {
          _tmpUserUid = null;
        } else {
          _tmpUserUid = _cursor.getString(_cursorIndexOfUserUid);
        }
        _item.setUserUid(_tmpUserUid);
        final Integer _tmpLiveStatus;
        if (_cursor.isNull(_cursorIndexOfLiveStatus)) {
          _tmpLiveStatus = null;
        } else {
          _tmpLiveStatus = _cursor.getInt(_cursorIndexOfLiveStatus);
        }
        _item.setLiveStatus(_tmpLiveStatus);
        final String _tmpAvatarUrl;
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatarUrl = null;
        } else {
          _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        _item.setAvatarUrl(_tmpAvatarUrl);
        final String _tmpAvatarVersion;
        if (_cursor.isNull(_cursorIndexOfAvatarVersion)) {
          _tmpAvatarVersion = null;
        } else {
          _tmpAvatarVersion = _cursor.getString(_cursorIndexOfAvatarVersion);
        }
        _item.setAvatarVersion(_tmpAvatarVersion);
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _item.setNickname(_tmpNickname);
        final String _tmpChatId;
        if (_cursor.isNull(_cursorIndexOfChatId)) {
          _tmpChatId = null;
        } else {
          _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
        }
        _item.setChatId(_tmpChatId);
        final String _tmpGId;
        if (_cursor.isNull(_cursorIndexOfGId)) {
          _tmpGId = null;
        } else {
          _tmpGId = _cursor.getString(_cursorIndexOfGId);
        }
        _item.setGId(_tmpGId);
        final String _tmpWhatsUp;
        if (_cursor.isNull(_cursorIndexOfWhatsUp)) {
          _tmpWhatsUp = null;
        } else {
          _tmpWhatsUp = _cursor.getString(_cursorIndexOfWhatsUp);
        }
        _item.setWhatsUp(_tmpWhatsUp);
        final String _tmpBuddyRemark;
        if (_cursor.isNull(_cursorIndexOfBuddyRemark)) {
          _tmpBuddyRemark = null;
        } else {
          _tmpBuddyRemark = _cursor.getString(_cursorIndexOfBuddyRemark);
        }
        _item.setBuddyRemark(_tmpBuddyRemark);
        final String _tmpUserDesc;
        if (_cursor.isNull(_cursorIndexOfUserDesc)) {
          _tmpUserDesc = null;
        } else {
          _tmpUserDesc = _cursor.getString(_cursorIndexOfUserDesc);
        }
        _item.setUserDesc(_tmpUserDesc);
        final String _tmpRegisterTime;
        if (_cursor.isNull(_cursorIndexOfRegisterTime)) {
          _tmpRegisterTime = null;
        } else {
          _tmpRegisterTime = _cursor.getString(_cursorIndexOfRegisterTime);
        }
        _item.setRegisterTime(_tmpRegisterTime);
        final String _tmpMobile;
        if (_cursor.isNull(_cursorIndexOfMobile)) {
          _tmpMobile = null;
        } else {
          _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
        }
        _item.setMobile(_tmpMobile);
        final String _tmpEmail;
        if (_cursor.isNull(_cursorIndexOfEmail)) {
          _tmpEmail = null;
        } else {
          _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
        }
        _item.setEmail(_tmpEmail);
        final String _tmpLastLoginTime;
        if (_cursor.isNull(_cursorIndexOfLastLoginTime)) {
          _tmpLastLoginTime = null;
        } else {
          _tmpLastLoginTime = _cursor.getString(_cursorIndexOfLastLoginTime);
        }
        _item.setLastLoginTime(_tmpLastLoginTime);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfUpdateTime);
        }
        _item.setUpdateTime(Converters.fromTimestamp(_tmp));
        final String _tmpBeTimestamp;
        if (_cursor.isNull(_cursorIndexOfBeTimestamp)) {
          _tmpBeTimestamp = null;
        } else {
          _tmpBeTimestamp = _cursor.getString(_cursorIndexOfBeTimestamp);
        }
        _item.setBeTimestamp(_tmpBeTimestamp);
        final String _tmpPullBlackTime;
        if (_cursor.isNull(_cursorIndexOfPullBlackTime)) {
          _tmpPullBlackTime = null;
        } else {
          _tmpPullBlackTime = _cursor.getString(_cursorIndexOfPullBlackTime);
        }
        _item.setPullBlackTime(_tmpPullBlackTime);
        final int _tmpBlockedByFriend;
        _tmpBlockedByFriend = _cursor.getInt(_cursorIndexOfBlockedByFriend);
        _item.setBlockedByFriend(_tmpBlockedByFriend);
        // Each row becomes a separate Friend, so the list holds one new object per row, in cursor
        // order.
        _result.add(_item);
      }
      // The list is filled completely before the cursor closes, so the returned Friend objects do
      // not depend on the cursor after return.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void update(final Friend friend) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds all 22 parameters from friend and runs the UPDATE. An id with no matching row
      // updates nothing and raises no error.
      __updateAdapterOfFriend.handle(friend);
      __db.setTransactionSuccessful();
    } finally {
      // Ends the transaction. The update is committed only if handle returned normally.
      __db.endTransaction();
    }
  }
}
