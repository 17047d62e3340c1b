/*
 * Maps Group objects to rows of the `groups` table in a Room database and back again. The
 * constructor builds three statement adapters: one inserts a full row, one deletes by id, and one
 * rewrites a full row by id. Each public write method runs one of these adapters inside its own
 * transaction on the shared RoomDatabase. The two read methods bind the account id, and optionally
 * a group id, into pooled queries, then copy each cursor row into a new Group through its setters,
 * finding columns by name. The insert bind, the update bind and both read loops all handle the
 * same 33 columns, so a field added to Group must be added to each of these paths.
 */
package com.belvodex.im.room.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.belvodex.im.room.entity.Group;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Implements GroupDao over the single RoomDatabase passed to the constructor. The adapters are
 * built once and reused by every call. Each write handles one entity in one transaction, and each
 * read goes to the database with no caching in this class.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GroupDao_Impl implements GroupDao {
  // The database that every adapter and query here uses, both for transactions and for running
  // statements; it is set once and never replaced.
  private final RoomDatabase __db;

  // Holds the INSERT OR ABORT text and the bind routine that fills all 33 placeholders from one
  // Group.
  private final EntityInsertionAdapter<Group> __insertionAdapterOfGroup;

  // Holds the DELETE text, whose only placeholder is the row id; no other Group field is read for
  // a delete.
  private final EntityDeletionOrUpdateAdapter<Group> __deletionAdapterOfGroup;

  // Holds the UPDATE text and its binder: 33 SET placeholders followed by one more for the WHERE
  // id, 34 in all.
  private final EntityDeletionOrUpdateAdapter<Group> __updateAdapterOfGroup;

  // Each adapter only stores its SQL text and binding routine here; Room asks for the SQL when a
  // statement is first needed, so building this object runs no database work.
  public GroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGroup = new EntityInsertionAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes the placeholder numbers used in bind: `id` is 1, `account_uid` is
        // 2, and so on up to `withdraw_msg_permission` at 33. OR ABORT makes a constraint clash,
        // such as a duplicate unique or primary-key value, fail the statement with an exception
        // instead of replacing the existing row.
        return "INSERT OR ABORT INTO `groups` (`id`,`account_uid`,`g_id`,`role`,`is_in_group`,`create_user_name`,`owner_user_uid`,`max_member_count`,`join_time`,`group_name`,`gStatus`,`group_avatar_image`,`group_avatar_version`,`version`,`group_owner_name`,`nickname_in_group`,`group_member_count`,`group_banned_state`,`member_banned_state`,`create_time`,`notice`,`notice_update_time`,`group_notice_update_uid`,`notice_update_uid`,`is_cert`,`un_notify`,`mute`,`add_user_permission`,`view_user_info_permission`,`invite_user_permission`,`delay_send_msg_permission`,`view_member_count_permission`,`withdraw_msg_permission`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Group value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          // getId returns a Long, which is unboxed only on this branch, after the null check, so a
          // Group with no id binds NULL and never throws a NullPointerException here.
          stmt.bindLong(1, value.getId());
        }
        if (value.getAccountId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAccountId());
        }
        if (value.getGId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGId());
        }
        if (value.getRole() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRole());
        }
        if (value.getIsInGroup() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIsInGroup());
        }
        if (value.getCreateUserName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreateUserName());
        }
        if (value.getOwnerUserUid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOwnerUserUid());
        }
        if (value.getMaxMemberCount() == null) {
          stmt.bindNull(8);
        } else {
          // Counts, times and versions such as max_member_count are held in Group as strings and
          // are bound as strings; no number parsing or formatting happens in this class.
          stmt.bindString(8, value.getMaxMemberCount());
        }
        if (value.getJoinTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getJoinTime());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGroupName());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStatus());
        }
        if (value.getGroupAvatarImage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupAvatarImage());
        }
        if (value.getGroupAvatarVersion() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGroupAvatarVersion());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVersion());
        }
        if (value.getGroupOwnerName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getGroupOwnerName());
        }
        if (value.getNicknameIngroup() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getNicknameIngroup());
        }
        if (value.getGroupMemberCount() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getGroupMemberCount());
        }
        if (value.getGroupBannedState() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getGroupBannedState());
        }
        if (value.getMemberBannedState() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMemberBannedState());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCreateTime());
        }
        if (value.getNotice() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getNotice());
        }
        if (value.getNoticeUpdateTime() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getNoticeUpdateTime());
        }
        if (value.getGroupNoticeUpdateUId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getGroupNoticeUpdateUId());
        }
        // The value of getGroupNoticeUpdateNick goes into placeholder 24, which the column list
        // names `notice_update_uid`. The read methods load that same column back into
        // setGroupNoticeUpdateNick, so the value round-trips under this pairing.
        if (value.getGroupNoticeUpdateNick() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getGroupNoticeUpdateNick());
        }
        // is_cert and un_notify come from primitive getters and have no null branch, so a written
        // row always carries a number in these two columns, never NULL.
        stmt.bindLong(25, value.getIsCert());
        stmt.bindLong(26, value.getUnNotify());
        final int _tmp;
        // The boolean is stored as an integer: true becomes 1 and false becomes 0. The readers
        // turn any non-zero value back into true.
        _tmp = value.isMute() ? 1 : 0;
        stmt.bindLong(27, _tmp);
        if (value.getAddUserPermission() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAddUserPermission());
        }
        if (value.getViewUserInfoPermission() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getViewUserInfoPermission());
        }
        if (value.getInviteUserPermission() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getInviteUserPermission());
        }
        // delay_send_msg_permission is a primitive long bound without a null check, unlike the
        // permission columns on either side of it, which are nullable strings.
        stmt.bindLong(31, value.getDelaySendMsgPermission());
        if (value.getViewMemberCountPermission() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getViewMemberCountPermission());
        }
        if (value.getWithdrawMsgPermission() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getWithdrawMsgPermission());
        }
      }
    };
    // The delete adapter matches a row on the id column alone. Two Group objects with the same id
    // delete the same row, whatever their other fields hold.
    this.__deletionAdapterOfGroup = new EntityDeletionOrUpdateAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        // With a null id, the bound NULL makes `id = NULL` false for every row in SQL, so nothing
        // is deleted and no error is raised.
        return "DELETE FROM `groups` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Group value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // The update adapter writes every column of the row whose id matches, so fields left null in
    // the Group overwrite stored values with NULL.
    this.__updateAdapterOfGroup = new EntityDeletionOrUpdateAdapter<Group>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 33 follow the SET order, which is the same order as the insert column
        // list. Placeholder 34 is the WHERE id. If no row has that id, the statement changes
        // nothing and raises no error; a constraint clash aborts it with an exception.
        return "UPDATE OR ABORT `groups` SET `id` = ?,`account_uid` = ?,`g_id` = ?,`role` = ?,`is_in_group` = ?,`create_user_name` = ?,`owner_user_uid` = ?,`max_member_count` = ?,`join_time` = ?,`group_name` = ?,`gStatus` = ?,`group_avatar_image` = ?,`group_avatar_version` = ?,`version` = ?,`group_owner_name` = ?,`nickname_in_group` = ?,`group_member_count` = ?,`group_banned_state` = ?,`member_banned_state` = ?,`create_time` = ?,`notice` = ?,`notice_update_time` = ?,`group_notice_update_uid` = ?,`notice_update_uid` = ?,`is_cert` = ?,`un_notify` = ?,`mute` = ?,`add_user_permission` = ?,`view_user_info_permission` = ?,`invite_user_permission` = ?,`delay_send_msg_permission` = ?,`view_member_count_permission` = ?,`withdraw_msg_permission` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Group value) {
        // This binder repeats the insert binder slot for slot, so any column change must be made
        // in both binders and in both SQL strings.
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
        if (value.getGId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGId());
        }
        if (value.getRole() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRole());
        }
        if (value.getIsInGroup() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getIsInGroup());
        }
        if (value.getCreateUserName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreateUserName());
        }
        if (value.getOwnerUserUid() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getOwnerUserUid());
        }
        if (value.getMaxMemberCount() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getMaxMemberCount());
        }
        if (value.getJoinTime() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getJoinTime());
        }
        if (value.getGroupName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getGroupName());
        }
        if (value.getStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStatus());
        }
        if (value.getGroupAvatarImage() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getGroupAvatarImage());
        }
        if (value.getGroupAvatarVersion() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getGroupAvatarVersion());
        }
        if (value.getVersion() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getVersion());
        }
        if (value.getGroupOwnerName() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getGroupOwnerName());
        }
        if (value.getNicknameIngroup() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getNicknameIngroup());
        }
        if (value.getGroupMemberCount() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getGroupMemberCount());
        }
        if (value.getGroupBannedState() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getGroupBannedState());
        }
        if (value.getMemberBannedState() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getMemberBannedState());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getCreateTime());
        }
        if (value.getNotice() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getNotice());
        }
        if (value.getNoticeUpdateTime() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getNoticeUpdateTime());
        }
        if (value.getGroupNoticeUpdateUId() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getGroupNoticeUpdateUId());
        }
        if (value.getGroupNoticeUpdateNick() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getGroupNoticeUpdateNick());
        }
        // These lines match the insert binder: always a number for is_cert and un_notify, and mute
        // stored as 1 or 0.
        stmt.bindLong(25, value.getIsCert());
        stmt.bindLong(26, value.getUnNotify());
        final int _tmp;
        _tmp = value.isMute() ? 1 : 0;
        stmt.bindLong(27, _tmp);
        if (value.getAddUserPermission() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.getAddUserPermission());
        }
        if (value.getViewUserInfoPermission() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getViewUserInfoPermission());
        }
        if (value.getInviteUserPermission() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getInviteUserPermission());
        }
        stmt.bindLong(31, value.getDelaySendMsgPermission());
        if (value.getViewMemberCountPermission() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getViewMemberCountPermission());
        }
        if (value.getWithdrawMsgPermission() == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.getWithdrawMsgPermission());
        }
        // Slot 34 takes the same id as slot 1, so the SET writes the row's own id back unchanged.
        // A Group with a null id therefore updates no row.
        if (value.getId() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindLong(34, value.getId());
        }
      }
    };
  }

  // Returns an empty list because every Group field bound here is a String, Long, long, int or
  // boolean, which the bind calls handle directly with no type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Inserts one row in its own transaction. If the insert aborts, the exception leaves the method,
  // and nothing from this call is committed.
  @Override
  public void insert(final Group group) {
    // Room's check that this blocking call is not made inside a suspending transaction; in that
    // case it throws instead of running the write.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, for example on an OR ABORT conflict, setTransactionSuccessful on the next
      // line is skipped, so endTransaction rolls the transaction back.
      __insertionAdapterOfGroup.insert(group);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is always closed, committing only if it
      // was marked successful. If the caller already holds a transaction, this call is nested, and
      // the outer transaction decides the final commit.
      __db.endTransaction();
    }
  }

  // Deletes the row whose id equals group's id, inside its own transaction, following the same
  // begin, mark and end order as insert.
  @Override
  public void delete(final Group group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows affected, and this method discards it, so a caller
      // cannot tell whether any row was removed.
      __deletionAdapterOfGroup.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row with the same id, in its own transaction; the steps match insert and
  // delete.
  @Override
  public void update(final Group group) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A missing id gives an affected count of zero, which is dropped here, so an update of an
      // unsaved Group fails silently instead of inserting it.
      __updateAdapterOfGroup.handle(group);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns every Group stored for one account, building a new object for each matching row.
  @Override
  public List<Group> queryAllList(final String account_uid) {
    // `select *` returns all columns. The code below finds each column by name, so the physical
    // column order in the table does not affect the result.
    final String _sql = "select * from groups where account_uid = ?";
    final int _argCount = 1;
    // Takes a query object from Room's pool sized for one argument. The finally block must release
    // it after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null account_uid binds NULL, and `account_uid = NULL` matches no row, so the result is an
    // empty list, not the rows whose account is null.
    if (account_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account_uid);
    }
    __db.assertNotSuspendingTransaction();
    // The false flag asks DBUtil not to copy the cursor into memory first, and the null argument
    // means no cancellation signal, so the query cannot be cancelled from outside.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException if a named column is missing from
      // the result. All 33 columns must exist in the table, or the method fails before it reads
      // any row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "g_id");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfIsInGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_group");
      final int _cursorIndexOfCreateUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "create_user_name");
      final int _cursorIndexOfOwnerUserUid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_user_uid");
      final int _cursorIndexOfMaxMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "max_member_count");
      final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "join_time");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "gStatus");
      final int _cursorIndexOfGroupAvatarImage = CursorUtil.getColumnIndexOrThrow(_cursor, "group_avatar_image");
      final int _cursorIndexOfGroupAvatarVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "group_avatar_version");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfGroupOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_owner_name");
      final int _cursorIndexOfNicknameIngroup = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname_in_group");
      final int _cursorIndexOfGroupMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "group_member_count");
      final int _cursorIndexOfGroupBannedState = CursorUtil.getColumnIndexOrThrow(_cursor, "group_banned_state");
      final int _cursorIndexOfMemberBannedState = CursorUtil.getColumnIndexOrThrow(_cursor, "member_banned_state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
      final int _cursorIndexOfNoticeUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notice_update_time");
      final int _cursorIndexOfGroupNoticeUpdateUId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_notice_update_uid");
      // Reads `notice_update_uid` into the nick field, mirroring placeholder 24 in the binders.
      final int _cursorIndexOfGroupNoticeUpdateNick = CursorUtil.getColumnIndexOrThrow(_cursor, "notice_update_uid");
      final int _cursorIndexOfIsCert = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cert");
      final int _cursorIndexOfUnNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "un_notify");
      final int _cursorIndexOfMute = CursorUtil.getColumnIndexOrThrow(_cursor, "mute");
      final int _cursorIndexOfAddUserPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "add_user_permission");
      final int _cursorIndexOfViewUserInfoPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "view_user_info_permission");
      final int _cursorIndexOfInviteUserPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "invite_user_permission");
      final int _cursorIndexOfDelaySendMsgPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "delay_send_msg_permission");
      final int _cursorIndexOfViewMemberCountPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "view_member_count_permission");
      final int _cursorIndexOfWithdrawMsgPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw_msg_permission");
      // Presized to the cursor's row count. With no matching rows the loop never runs and the
      // method returns this empty list, never null.
      final List<Group> _result = new ArrayList<Group>(_cursor.getCount());
      // moveToNext starts from before the first row and visits each row once. The SQL has no ORDER
      // BY, so the list order is whatever SQLite returns.
      while (_cursor.moveToNext()) {
        final Group _item;
        _item = new Group();
        final Long _tmpId;
        // isNull is checked before getLong so that a NULL id stays null in the Long field instead
        // of being read as a number.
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
        final String _tmpGId;
        if (_cursor.isNull(_cursorIndexOfGId)) {
          _tmpGId = null;
        } else {
          _tmpGId = _cursor.getString(_cursorIndexOfGId);
        }
        _item.setGId(_tmpGId);
        final String _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
        }
        _item.setRole(_tmpRole);
        final String _tmpIsInGroup;
        if (_cursor.isNull(_cursorIndexOfIsInGroup)) {
          _tmpIsInGroup = null;
        } else {
          _tmpIsInGroup = _cursor.getString(_cursorIndexOfIsInGroup);
        }
        _item.setIsInGroup(_tmpIsInGroup);
        final String _tmpCreateUserName;
        if (_cursor.isNull(_cursorIndexOfCreateUserName)) {
          _tmpCreateUserName = null;
        } else {
          _tmpCreateUserName = _cursor.getString(_cursorIndexOfCreateUserName);
        }
        _item.setCreateUserName(_tmpCreateUserName);
        final String _tmpOwnerUserUid;
        if (_cursor.isNull(_cursorIndexOfOwnerUserUid)) {
          _tmpOwnerUserUid = null;
        } else {
          _tmpOwnerUserUid = _cursor.getString(_cursorIndexOfOwnerUserUid);
        }
        _item.setOwnerUserUid(_tmpOwnerUserUid);
        final String _tmpMaxMemberCount;
        if (_cursor.isNull(_cursorIndexOfMaxMemberCount)) {
          _tmpMaxMemberCount = null;
        } else {
          _tmpMaxMemberCount = _cursor.getString(_cursorIndexOfMaxMemberCount);
        }
        _item.setMaxMemberCount(_tmpMaxMemberCount);
        final String _tmpJoinTime;
        if (_cursor.isNull(_cursorIndexOfJoinTime)) {
          _tmpJoinTime = null;
        } else {
          _tmpJoinTime = _cursor.getString(_cursorIndexOfJoinTime);
        }
        _item.setJoinTime(_tmpJoinTime);
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _item.setGroupName(_tmpGroupName);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final String _tmpGroupAvatarImage;
        if (_cursor.isNull(_cursorIndexOfGroupAvatarImage)) {
          _tmpGroupAvatarImage = null;
        } else {
          _tmpGroupAvatarImage = _cursor.getString(_cursorIndexOfGroupAvatarImage);
        }
        _item.setGroupAvatarImage(_tmpGroupAvatarImage);
        final String _tmpGroupAvatarVersion;
        if (_cursor.isNull(_cursorIndexOfGroupAvatarVersion)) {
          _tmpGroupAvatarVersion = null;
        } else {
          _tmpGroupAvatarVersion = _cursor.getString(_cursorIndexOfGroupAvatarVersion);
        }
        _item.setGroupAvatarVersion(_tmpGroupAvatarVersion);
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        _item.setVersion(_tmpVersion);
        final String _tmpGroupOwnerName;
        if (_cursor.isNull(_cursorIndexOfGroupOwnerName)) {
          _tmpGroupOwnerName = null;
        } else {
          _tmpGroupOwnerName = _cursor.getString(_cursorIndexOfGroupOwnerName);
        }
        _item.setGroupOwnerName(_tmpGroupOwnerName);
        final String _tmpNicknameIngroup;
        if (_cursor.isNull(_cursorIndexOfNicknameIngroup)) {
          _tmpNicknameIngroup = null;
        } else {
          _tmpNicknameIngroup = _cursor.getString(_cursorIndexOfNicknameIngroup);
        }
        _item.setNicknameIngroup(_tmpNicknameIngroup);
        final String _tmpGroupMemberCount;
        if (_cursor.isNull(_cursorIndexOfGroupMemberCount)) {
          _tmpGroupMemberCount = null;
        } else {
          _tmpGroupMemberCount = _cursor.getString(_cursorIndexOfGroupMemberCount);
        }
        _item.setGroupMemberCount(_tmpGroupMemberCount);
        final String _tmpGroupBannedState;
        if (_cursor.isNull(_cursorIndexOfGroupBannedState)) {
          _tmpGroupBannedState = null;
        } else {
          _tmpGroupBannedState = _cursor.getString(_cursorIndexOfGroupBannedState);
        }
        _item.setGroupBannedState(_tmpGroupBannedState);
        final String _tmpMemberBannedState;
        if (_cursor.isNull(_cursorIndexOfMemberBannedState)) {
          _tmpMemberBannedState = null;
        } else {
          _tmpMemberBannedState = _cursor.getString(_cursorIndexOfMemberBannedState);
        }
        _item.setMemberBannedState(_tmpMemberBannedState);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _item.setCreateTime(_tmpCreateTime);
        final String _tmpNotice;
        if (_cursor.isNull(_cursorIndexOfNotice)) {
          _tmpNotice = null;
        } else {
          _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
        }
        _item.setNotice(_tmpNotice);
        final String _tmpNoticeUpdateTime;
        if (_cursor.isNull(_cursorIndexOfNoticeUpdateTime)) {
          _tmpNoticeUpdateTime = null;
        } else {
          _tmpNoticeUpdateTime = _cursor.getString(_cursorIndexOfNoticeUpdateTime);
        }
        _item.setNoticeUpdateTime(_tmpNoticeUpdateTime);
        final String _tmpGroupNoticeUpdateUId;
        if (_cursor.isNull(_cursorIndexOfGroupNoticeUpdateUId)) {
          _tmpGroupNoticeUpdateUId = null;
        } else {
          _tmpGroupNoticeUpdateUId = _cursor.getString(_cursorIndexOfGroupNoticeUpdateUId);
        }
        _item.setGroupNoticeUpdateUId(_tmpGroupNoticeUpdateUId);
        final String _tmpGroupNoticeUpdateNick;
        if (_cursor.isNull(_cursorIndexOfGroupNoticeUpdateNick)) {
          _tmpGroupNoticeUpdateNick = null;
        } else {
          _tmpGroupNoticeUpdateNick = _cursor.getString(_cursorIndexOfGroupNoticeUpdateNick);
        }
        _item.setGroupNoticeUpdateNick(_tmpGroupNoticeUpdateNick);
        // is_cert and un_notify go into primitive int fields with no null branch, so the value
        // read from the cursor is stored as it is.
        final int _tmpIsCert;
        _tmpIsCert = _cursor.getInt(_cursorIndexOfIsCert);
        _item.setIsCert(_tmpIsCert);
        final int _tmpUnNotify;
        _tmpUnNotify = _cursor.getInt(_cursorIndexOfUnNotify);
        _item.setUnNotify(_tmpUnNotify);
        final boolean _tmpMute;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMute);
        // Turns the stored integer back into a boolean: 1 gives true, 0 gives false, and any other
        // non-zero value, such as 2, also gives true.
        _tmpMute = _tmp != 0;
        _item.setMute(_tmpMute);
        final String _tmpAddUserPermission;
        if (_cursor.isNull(_cursorIndexOfAddUserPermission)) {
          _tmpAddUserPermission = null;
        } else {
          _tmpAddUserPermission = _cursor.getString(_cursorIndexOfAddUserPermission);
        }
        _item.setAddUserPermission(_tmpAddUserPermission);
        final String _tmpViewUserInfoPermission;
        if (_cursor.isNull(_cursorIndexOfViewUserInfoPermission)) {
          _tmpViewUserInfoPermission = null;
        } else {
          _tmpViewUserInfoPermission = _cursor.getString(_cursorIndexOfViewUserInfoPermission);
        }
        _item.setViewUserInfoPermission(_tmpViewUserInfoPermission);
        final String _tmpInviteUserPermission;
        if (_cursor.isNull(_cursorIndexOfInviteUserPermission)) {
          _tmpInviteUserPermission = null;
        } else {
          _tmpInviteUserPermission = _cursor.getString(_cursorIndexOfInviteUserPermission);
        }
        _item.setInviteUserPermission(_tmpInviteUserPermission);
        // Read with getLong to match the bindLong used on write, so the full long range
        // round-trips.
        final long _tmpDelaySendMsgPermission;
        _tmpDelaySendMsgPermission = _cursor.getLong(_cursorIndexOfDelaySendMsgPermission);
        _item.setDelaySendMsgPermission(_tmpDelaySendMsgPermission);
        final String _tmpViewMemberCountPermission;
        if (_cursor.isNull(_cursorIndexOfViewMemberCountPermission)) {
          _tmpViewMemberCountPermission = null;
        } else {
          _tmpViewMemberCountPermission = _cursor.getString(_cursorIndexOfViewMemberCountPermission);
        }
        _item.setViewMemberCountPermission(_tmpViewMemberCountPermission);
        final String _tmpWithdrawMsgPermission;
        if (_cursor.isNull(_cursorIndexOfWithdrawMsgPermission)) {
          _tmpWithdrawMsgPermission = null;
        } else {
          _tmpWithdrawMsgPermission = _cursor.getString(_cursorIndexOfWithdrawMsgPermission);
        }
        _item.setWithdrawMsgPermission(_tmpWithdrawMsgPermission);
        // Each row yields a fresh Group. No object is reused, so callers may keep or change list
        // items without affecting one another.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when an exception is thrown, for example by a missing column. The cursor is
      // closed before the statement goes back to the pool, and neither is used after this point.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a single Group by account and group id, and returns null when none matches.
  @Override
  public Group getGroupByGId(final String account_uid, final String g_id) {
    // If several rows share this account and g_id, only the first one returned is mapped and the
    // rest are ignored.
    final String _sql = "select * from groups where account_uid = ? and g_id = ?";
    final int _argCount = 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (account_uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, account_uid);
    }
    // The group id fills the second placeholder. A null here, or a null account_uid, matches no
    // row, so the method returns null.
    _argIndex = 2;
    if (g_id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, g_id);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor is uncopied and not cancellable, as in queryAllList.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The same by-name column lookups as in queryAllList; a missing column throws before any row
      // is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAccountId = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
      final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "g_id");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfIsInGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "is_in_group");
      final int _cursorIndexOfCreateUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "create_user_name");
      final int _cursorIndexOfOwnerUserUid = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_user_uid");
      final int _cursorIndexOfMaxMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "max_member_count");
      final int _cursorIndexOfJoinTime = CursorUtil.getColumnIndexOrThrow(_cursor, "join_time");
      final int _cursorIndexOfGroupName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_name");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "gStatus");
      final int _cursorIndexOfGroupAvatarImage = CursorUtil.getColumnIndexOrThrow(_cursor, "group_avatar_image");
      final int _cursorIndexOfGroupAvatarVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "group_avatar_version");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfGroupOwnerName = CursorUtil.getColumnIndexOrThrow(_cursor, "group_owner_name");
      final int _cursorIndexOfNicknameIngroup = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname_in_group");
      final int _cursorIndexOfGroupMemberCount = CursorUtil.getColumnIndexOrThrow(_cursor, "group_member_count");
      final int _cursorIndexOfGroupBannedState = CursorUtil.getColumnIndexOrThrow(_cursor, "group_banned_state");
      final int _cursorIndexOfMemberBannedState = CursorUtil.getColumnIndexOrThrow(_cursor, "member_banned_state");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "create_time");
      final int _cursorIndexOfNotice = CursorUtil.getColumnIndexOrThrow(_cursor, "notice");
      final int _cursorIndexOfNoticeUpdateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notice_update_time");
      final int _cursorIndexOfGroupNoticeUpdateUId = CursorUtil.getColumnIndexOrThrow(_cursor, "group_notice_update_uid");
      // Reads `notice_update_uid` into the nick field, as in the list query.
      final int _cursorIndexOfGroupNoticeUpdateNick = CursorUtil.getColumnIndexOrThrow(_cursor, "notice_update_uid");
      final int _cursorIndexOfIsCert = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cert");
      final int _cursorIndexOfUnNotify = CursorUtil.getColumnIndexOrThrow(_cursor, "un_notify");
      final int _cursorIndexOfMute = CursorUtil.getColumnIndexOrThrow(_cursor, "mute");
      final int _cursorIndexOfAddUserPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "add_user_permission");
      final int _cursorIndexOfViewUserInfoPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "view_user_info_permission");
      final int _cursorIndexOfInviteUserPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "invite_user_permission");
      final int _cursorIndexOfDelaySendMsgPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "delay_send_msg_permission");
      final int _cursorIndexOfViewMemberCountPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "view_member_count_permission");
      final int _cursorIndexOfWithdrawMsgPermission = CursorUtil.getColumnIndexOrThrow(_cursor, "withdraw_msg_permission");
      final Group _result;
      // moveToFirst returns false on an empty result, which selects the null branch below. Callers
      // must check for null before using the returned Group.
      if (_cursor.moveToFirst()) {
        _result = new Group();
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
        final String _tmpGId;
        if (_cursor.isNull(_cursorIndexOfGId)) {
          _tmpGId = null;
        } else {
          _tmpGId = _cursor.getString(_cursorIndexOfGId);
        }
        _result.setGId(_tmpGId);
        final String _tmpRole;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRole = null;
        } else {
          _tmpRole = _cursor.getString(_cursorIndexOfRole);
        }
        _result.setRole(_tmpRole);
        final String _tmpIsInGroup;
        if (_cursor.isNull(_cursorIndexOfIsInGroup)) {
          _tmpIsInGroup = null;
        } else {
          _tmpIsInGroup = _cursor.getString(_cursorIndexOfIsInGroup);
        }
        _result.setIsInGroup(_tmpIsInGroup);
        final String _tmpCreateUserName;
        if (_cursor.isNull(_cursorIndexOfCreateUserName)) {
          _tmpCreateUserName = null;
        } else {
          _tmpCreateUserName = _cursor.getString(_cursorIndexOfCreateUserName);
        }
        _result.setCreateUserName(_tmpCreateUserName);
        final String _tmpOwnerUserUid;
        if (_cursor.isNull(_cursorIndexOfOwnerUserUid)) {
          _tmpOwnerUserUid = null;
        } else {
          _tmpOwnerUserUid = _cursor.getString(_cursorIndexOfOwnerUserUid);
        }
        _result.setOwnerUserUid(_tmpOwnerUserUid);
        final String _tmpMaxMemberCount;
        if (_cursor.isNull(_cursorIndexOfMaxMemberCount)) {
          _tmpMaxMemberCount = null;
        } else {
          _tmpMaxMemberCount = _cursor.getString(_cursorIndexOfMaxMemberCount);
        }
        _result.setMaxMemberCount(_tmpMaxMemberCount);
        final String _tmpJoinTime;
        if (_cursor.isNull(_cursorIndexOfJoinTime)) {
          _tmpJoinTime = null;
        } else {
          _tmpJoinTime = _cursor.getString(_cursorIndexOfJoinTime);
        }
        _result.setJoinTime(_tmpJoinTime);
        final String _tmpGroupName;
        if (_cursor.isNull(_cursorIndexOfGroupName)) {
          _tmpGroupName = null;
        } else {
          _tmpGroupName = _cursor.getString(_cursorIndexOfGroupName);
        }
        _result.setGroupName(_tmpGroupName);
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _result.setStatus(_tmpStatus);
        final String _tmpGroupAvatarImage;
        if (_cursor.isNull(_cursorIndexOfGroupAvatarImage)) {
          _tmpGroupAvatarImage = null;
        } else {
          _tmpGroupAvatarImage = _cursor.getString(_cursorIndexOfGroupAvatarImage);
        }
        _result.setGroupAvatarImage(_tmpGroupAvatarImage);
        final String _tmpGroupAvatarVersion;
        if (_cursor.isNull(_cursorIndexOfGroupAvatarVersion)) {
          _tmpGroupAvatarVersion = null;
        } else {
          _tmpGroupAvatarVersion = _cursor.getString(_cursorIndexOfGroupAvatarVersion);
        }
        _result.setGroupAvatarVersion(_tmpGroupAvatarVersion);
        final String _tmpVersion;
        if (_cursor.isNull(_cursorIndexOfVersion)) {
          _tmpVersion = null;
        } else {
          _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
        }
        _result.setVersion(_tmpVersion);
        final String _tmpGroupOwnerName;
        if (_cursor.isNull(_cursorIndexOfGroupOwnerName)) {
          _tmpGroupOwnerName = null;
        } else {
          _tmpGroupOwnerName = _cursor.getString(_cursorIndexOfGroupOwnerName);
        }
        _result.setGroupOwnerName(_tmpGroupOwnerName);
        final String _tmpNicknameIngroup;
        if (_cursor.isNull(_cursorIndexOfNicknameIngroup)) {
          _tmpNicknameIngroup = null;
        } else {
          _tmpNicknameIngroup = _cursor.getString(_cursorIndexOfNicknameIngroup);
        }
        _result.setNicknameIngroup(_tmpNicknameIngroup);
        final String _tmpGroupMemberCount;
        if (_cursor.isNull(_cursorIndexOfGroupMemberCount)) {
          _tmpGroupMemberCount = null;
        } else {
          _tmpGroupMemberCount = _cursor.getString(_cursorIndexOfGroupMemberCount);
        }
        _result.setGroupMemberCount(_tmpGroupMemberCount);
        final String _tmpGroupBannedState;
        if (_cursor.isNull(_cursorIndexOfGroupBannedState)) {
          _tmpGroupBannedState = null;
        } else {
          _tmpGroupBannedState = _cursor.getString(_cursorIndexOfGroupBannedState);
        }
        _result.setGroupBannedState(_tmpGroupBannedState);
        final String _tmpMemberBannedState;
        if (_cursor.isNull(_cursorIndexOfMemberBannedState)) {
          _tmpMemberBannedState = null;
        } else {
          _tmpMemberBannedState = _cursor.getString(_cursorIndexOfMemberBannedState);
        }
        _result.setMemberBannedState(_tmpMemberBannedState);
        final String _tmpCreateTime;
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _tmpCreateTime = null;
        } else {
          _tmpCreateTime = _cursor.getString(_cursorIndexOfCreateTime);
        }
        _result.setCreateTime(_tmpCreateTime);
        final String _tmpNotice;
        if (_cursor.isNull(_cursorIndexOfNotice)) {
          _tmpNotice = null;
        } else {
          _tmpNotice = _cursor.getString(_cursorIndexOfNotice);
        }
        _result.setNotice(_tmpNotice);
        final String _tmpNoticeUpdateTime;
        if (_cursor.isNull(_cursorIndexOfNoticeUpdateTime)) {
          _tmpNoticeUpdateTime = null;
        } else {
          _tmpNoticeUpdateTime = _cursor.getString(_cursorIndexOfNoticeUpdateTime);
        }
        _result.setNoticeUpdateTime(_tmpNoticeUpdateTime);
        final String _tmpGroupNoticeUpdateUId;
        if (_cursor.isNull(_cursorIndexOfGroupNoticeUpdateUId)) {
          _tmpGroupNoticeUpdateUId = null;
        } else {
          _tmpGroupNoticeUpdateUId = _cursor.getString(_cursorIndexOfGroupNoticeUpdateUId);
        }
        _result.setGroupNoticeUpdateUId(_tmpGroupNoticeUpdateUId);
        final String _tmpGroupNoticeUpdateNick;
        if (_cursor.isNull(_cursorIndexOfGroupNoticeUpdateNick)) {
          _tmpGroupNoticeUpdateNick = null;
        } else {
          _tmpGroupNoticeUpdateNick = _cursor.getString(_cursorIndexOfGroupNoticeUpdateNick);
        }
        _result.setGroupNoticeUpdateNick(_tmpGroupNoticeUpdateNick);
        final int _tmpIsCert;
        _tmpIsCert = _cursor.getInt(_cursorIndexOfIsCert);
        _result.setIsCert(_tmpIsCert);
        final int _tmpUnNotify;
        _tmpUnNotify = _cursor.getInt(_cursorIndexOfUnNotify);
        _result.setUnNotify(_tmpUnNotify);
        final boolean _tmpMute;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfMute);
        // Any non-zero stored value becomes true, as in the list query.
        _tmpMute = _tmp != 0;
        _result.setMute(_tmpMute);
        final String _tmpAddUserPermission;
        if (_cursor.isNull(_cursorIndexOfAddUserPermission)) {
          _tmpAddUserPermission = null;
        } else {
          _tmpAddUserPermission = _cursor.getString(_cursorIndexOfAddUserPermission);
        }
        _result.setAddUserPermission(_tmpAddUserPermission);
        final String _tmpViewUserInfoPermission;
        if (_cursor.isNull(_cursorIndexOfViewUserInfoPermission)) {
          _tmpViewUserInfoPermission = null;
        } else {
          _tmpViewUserInfoPermission = _cursor.getString(_cursorIndexOfViewUserInfoPermission);
        }
        _result.setViewUserInfoPermission(_tmpViewUserInfoPermission);
        final String _tmpInviteUserPermission;
        if (_cursor.isNull(_cursorIndexOfInviteUserPermission)) {
          _tmpInviteUserPermission = null;
        } else {
          _tmpInviteUserPermission = _cursor.getString(_cursorIndexOfInviteUserPermission);
        }
        _result.setInviteUserPermission(_tmpInviteUserPermission);
        final long _tmpDelaySendMsgPermission;
        // The long is read with getLong to match its bindLong on write.
        _tmpDelaySendMsgPermission = _cursor.getLong(_cursorIndexOfDelaySendMsgPermission);
        _result.setDelaySendMsgPermission(_tmpDelaySendMsgPermission);
        final String _tmpViewMemberCountPermission;
        if (_cursor.isNull(_cursorIndexOfViewMemberCountPermission)) {
          _tmpViewMemberCountPermission = null;
        } else {
          _tmpViewMemberCountPermission = _cursor.getString(_cursorIndexOfViewMemberCountPermission);
        }
        _result.setViewMemberCountPermission(_tmpViewMemberCountPermission);
        final String _tmpWithdrawMsgPermission;
        if (_cursor.isNull(_cursorIndexOfWithdrawMsgPermission)) {
          _tmpWithdrawMsgPermission = null;
        } else {
          _tmpWithdrawMsgPermission = _cursor.getString(_cursorIndexOfWithdrawMsgPermission);
        }
        _result.setWithdrawMsgPermission(_tmpWithdrawMsgPermission);
      } else {
        // No row matched the account and group id, so the result is null rather than an empty
        // Group.
        _result = null;
      }
      return _result;
    } finally {
      // Runs on every path, including when the lookup finds nothing: the cursor is closed first,
      // then the pooled query is released.
      _cursor.close();
      _statement.release();
    }
  }
}
