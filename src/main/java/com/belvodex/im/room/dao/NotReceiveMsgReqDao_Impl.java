/*
 * Stores per-account, per-chat sequence numbers in the not_receive_msg_seq table through Room.
 * Rows with status 0 form the pending set that both list queries return in ascending seq order.
 * Entity writes go through adapters that bind each field to a positional parameter. Keyed writes
 * acquire a shared prepared statement, bind its arguments, run it inside a transaction and release
 * it. updateMessageStatusSuccess sets a row to status 1, which takes it out of the pending reads,
 * while the delete methods remove rows by id, by seq, by chat, by account or all at once.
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

import com.belvodex.im.room.entity.NotReceiveMsgReq;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NotReceiveMsgReqDao_Impl implements NotReceiveMsgReqDao {
    /**
     * Database that every adapter and shared statement is built on; each write method brackets its
     * statement with beginTransaction and endTransaction on it.
     */
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<NotReceiveMsgReq> __insertionAdapterOfNotReceiveMsgReq;

    private final EntityDeletionOrUpdateAdapter<NotReceiveMsgReq> __deletionAdapterOfNotReceiveMsgReq;

    private final EntityDeletionOrUpdateAdapter<NotReceiveMsgReq> __updateAdapterOfNotReceiveMsgReq;

    /**
     * A shared statement is compiled once for its query text and handed out by acquire, so each
     * method must release it after use before the next call can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteNotReceiveMsgReqBySeq;

    private final SharedSQLiteStatement __preparedStmtOfUpdateMessageStatusSuccess;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Backs the no-argument deleteAll, which clears the rows of every account, as opposed to the
     * account-filtered statement above.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll_1;

    private final SharedSQLiteStatement __preparedStmtOfDeletePendingByChatId;

    public NotReceiveMsgReqDao_Impl(RoomDatabase __db) {
        this.__db = __db;

        this.__insertionAdapterOfNotReceiveMsgReq = new EntityInsertionAdapter<NotReceiveMsgReq>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) sends an id of 0 as NULL instead of the literal 0; under OR
                // REPLACE, a row that clashes on a unique key is replaced, so inserting id 7 again
                // overwrites row 7.
                return "INSERT OR REPLACE INTO `not_receive_msg_seq` (`id`,`account_uid`,`type`,`chatId`,`seq`,`status`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotReceiveMsgReq value) {
                // Parameter positions 1 to 6 follow the column list in the query above, and a null
                // string field is stored as SQL NULL.
                stmt.bindLong(1, value.getId());

                if (value.getAccount_uid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAccount_uid());
                }
                stmt.bindLong(3, value.getType());

                if (value.getChatId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getChatId());
                }
                stmt.bindLong(5, value.getSeq());
                stmt.bindLong(6, value.getStatus());
            }
        };
        // Deletes by id alone; an entity whose id matches no row changes nothing and handle
        // reports zero rows.
        this.__deletionAdapterOfNotReceiveMsgReq = new EntityDeletionOrUpdateAdapter<NotReceiveMsgReq>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `not_receive_msg_seq` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotReceiveMsgReq value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfNotReceiveMsgReq = new EntityDeletionOrUpdateAdapter<NotReceiveMsgReq>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation fail and throw, and id is written back to
                // its own value, so the row keeps its key.
                return "UPDATE OR ABORT `not_receive_msg_seq` SET `id` = ?,`account_uid` = ?,`type` = ?,`chatId` = ?,`seq` = ?,`status` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotReceiveMsgReq value) {
                stmt.bindLong(1, value.getId());

                if (value.getAccount_uid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getAccount_uid());
                }
                stmt.bindLong(3, value.getType());

                if (value.getChatId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getChatId());
                }
                stmt.bindLong(5, value.getSeq());
                stmt.bindLong(6, value.getStatus());
                // Seventh parameter fills the WHERE clause with the same id, so only the row
                // already holding that id changes; if there is none, nothing is updated.
                stmt.bindLong(7, value.getId());
            }
        };
        // Matches rows by seq within one account and chat; because SQL = never matches NULL, a
        // null account_uid or chatId makes this delete nothing.
        this.__preparedStmtOfDeleteNotReceiveMsgReqBySeq = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM not_receive_msg_seq WHERE seq = ? AND account_uid = ?  AND chatId = ? ";
                return _query;
            }
        };
        // Uses the same seq, account and chat key as the delete above but only sets status to 1,
        // so the row stays in the table and leaves the status 0 reads.
        this.__preparedStmtOfUpdateMessageStatusSuccess = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE not_receive_msg_seq SET status = 1 WHERE seq = ? AND account_uid = ? AND chatId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM not_receive_msg_seq WHERE account_uid = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM not_receive_msg_seq";
                return _query;
            }
        };
        // Removes only the status 0 rows of one chat and leaves its status 1 rows in place.
        this.__preparedStmtOfDeletePendingByChatId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM not_receive_msg_seq WHERE account_uid = ? AND chatId = ? AND status = 0";
                return _query;
            }
        };
    }

    /**
     * Room looks this up for type converters; the list is empty because every column maps directly
     * to a long, int or String.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Removes every row of one account; a null account_uid binds NULL, which = never matches, so
     * nothing is deleted.
     */
    @Override
    public void deleteAll(final String account_uid) {
        this.__db.assertNotSuspendingTransaction();
        // Statement is acquired before the transaction and released in the finally block after
        // endTransaction, so it is freed even when the delete throws.
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll.acquire();
        int _argIndex = 1;
        if (account_uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, account_uid);
        }
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the change back.
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Deletes the row that has req's id; no other field of req plays a part.
     */
    @Override
    public void deleteNotReceiveMsgReq(final NotReceiveMsgReq req) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            __deletionAdapterOfNotReceiveMsgReq.handle(req);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Binds seq to parameter 1, account_uid to 2 and chatId to 3, in the order of the placeholders
     * in the prepared query.
     */
    @Override
    public void deleteNotReceiveMsgReqBySeq(final long seq, final String account_uid,
            final String chatId) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteNotReceiveMsgReqBySeq.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, seq);
        _argIndex = 2;
        if (account_uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, account_uid);
        }
        _argIndex = 3;
        if (chatId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, chatId);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteNotReceiveMsgReqBySeq.release(_stmt);
        }
    }

    /**
     * Deletes the pending rows of one chat: with rows seq 5 at status 0 and seq 6 at status 1 in
     * that chat, only seq 6 remains.
     */
    @Override
    public void deletePendingByChatId(final String account_uid, final String chatId) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeletePendingByChatId.acquire();
        int _argIndex = 1;
        if (account_uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, account_uid);
        }
        _argIndex = 2;
        if (chatId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, chatId);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeletePendingByChatId.release(_stmt);
        }
    }

    /**
     * Returns every status 0 row of the account across all chats, lowest seq first and with no
     * limit; an account with no pending rows gives an empty list.
     */
    @Override
    public List<NotReceiveMsgReq> getAllChatSession(final String account_uid) {
        final String _sql = "SELECT * FROM not_receive_msg_seq WHERE account_uid = ? AND status = 0 order by seq asc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (account_uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, account_uid);
        }
        this.__db.assertNotSuspendingTransaction();
        // Column indices are looked up by name once, before the loop, so the column order of
        // SELECT * does not matter; a missing column throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
            final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            // List capacity is set to the cursor's row count; a string column reads as null when
            // its cell is NULL, and numeric columns are read directly.
            final List<NotReceiveMsgReq> _result = new ArrayList<NotReceiveMsgReq>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotReceiveMsgReq _item;
                _item = new NotReceiveMsgReq();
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
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpChatId;
                if (_cursor.isNull(_cursorIndexOfChatId)) {
                    _tmpChatId = null;
                } else {
                    _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
                }
                _item.setChatId(_tmpChatId);
                final long _tmpSeq;
                _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
                _item.setSeq(_tmpSeq);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Cursor is closed and the pooled query released even if mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Single insert and list insert share one adapter, so both follow the nullif and OR REPLACE
     * rules.
     */
    @Override
    public void insertNotReceiveMsgReq(final NotReceiveMsgReq req) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            __insertionAdapterOfNotReceiveMsgReq.insert(req);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Inner query (limit 0,50 means offset 0, count 50) takes the 50 highest seq values among the
     * account's status 0 rows, and the outer query sorts them ascending; with pending seq 1 to 120
     * the result is 71 to 120 in rising order, and with 30 pending rows all 30 come back.
     */
    @Override
    public List<NotReceiveMsgReq> loadLeastMsg(final String account_uid) {
        final String _sql = "SELECT * FROM (SELECT * FROM not_receive_msg_seq WHERE  account_uid = ? AND status = 0 order by seq desc limit 0,50) order by seq asc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (account_uid == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, account_uid);
        }
        this.__db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
            final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
            final int _cursorIndexOfChatId = CursorUtil.getColumnIndexOrThrow(_cursor, "chatId");
            final int _cursorIndexOfSeq = CursorUtil.getColumnIndexOrThrow(_cursor, "seq");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final List<NotReceiveMsgReq> _result = new ArrayList<NotReceiveMsgReq>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final NotReceiveMsgReq _item;
                _item = new NotReceiveMsgReq();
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
                final int _tmpType;
                _tmpType = _cursor.getInt(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpChatId;
                if (_cursor.isNull(_cursorIndexOfChatId)) {
                    _tmpChatId = null;
                } else {
                    _tmpChatId = _cursor.getString(_cursorIndexOfChatId);
                }
                _item.setChatId(_tmpChatId);
                final long _tmpSeq;
                _tmpSeq = _cursor.getLong(_cursorIndexOfSeq);
                _item.setSeq(_tmpSeq);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Takes the same seq, account_uid and chatId triple as deleteNotReceiveMsgReqBySeq; a key that
     * matches no row changes nothing and raises no error.
     */
    @Override
    public void updateMessageStatusSuccess(final long seq, final String account_uid,
            final String chatId) {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateMessageStatusSuccess.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, seq);
        _argIndex = 2;
        if (account_uid == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, account_uid);
        }
        _argIndex = 3;
        if (chatId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, chatId);
        }
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfUpdateMessageStatusSuccess.release(_stmt);
        }
    }

    /**
     * Writes all six columns of req onto the row that has the same id.
     */
    @Override
    public void updateNotReceiveMsgReq(final NotReceiveMsgReq req) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            __updateAdapterOfNotReceiveMsgReq.handle(req);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * All entries of the list go in one transaction, so a failure on any entry rolls back the ones
     * before it; an empty list commits with no change.
     */
    @Override
    public void insertNotReceiveMsgReq(final List<NotReceiveMsgReq> list) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            __insertionAdapterOfNotReceiveMsgReq.insert(list);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Clears the whole table for every account, unlike deleteAll(String).
     */
    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfDeleteAll_1.acquire();
        this.__db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfDeleteAll_1.release(_stmt);
        }
    }
}
