/*
 * Stores and reads per-account summary rows of the `offline_brief` table in a Room database, each
 * holding string keys, timestamps and paging counters. Whole entities go through three adapters
 * built once in the constructor: insert-or-replace, delete by id and update by id. Keyed updates
 * and deletes use shared prepared statements that are acquired, bound, run and then released.
 * Every write runs inside its own database transaction. Reads bind their arguments into a pooled
 * query, copy each cursor row into a new `OfflineMessageBrief`, and close the cursor and release
 * the query on every exit path.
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

import com.belvodex.im.room.entity.OfflineMessageBrief;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Each public method checks that the caller is not inside a coroutine-based transaction before it
 * touches the database, so these calls are meant for blocking use off that path.
 */
public final class OfflineMessageBriefDao_Impl implements OfflineMessageBriefDao {
    /**
     * The database all adapters and statements are bound to; it also opens and closes the
     * transactions around each write.
     */
    private final RoomDatabase __db;

    /**
     * Builds and binds the insert-or-replace statement, which is used for both the single-entity
     * and list inserts.
     */
    private final EntityInsertionAdapter<OfflineMessageBrief> __insertionAdapterOfOfflineMessageBrief;

    /**
     * Deletes one row whose `id` matches the entity's id; the other fields of the entity are
     * ignored.
     */
    private final EntityDeletionOrUpdateAdapter<OfflineMessageBrief> __deletionAdapterOfOfflineMessageBrief;

    /**
     * Rewrites every column of the row whose `id` matches, keyed on the entity's current id.
     */
    private final EntityDeletionOrUpdateAdapter<OfflineMessageBrief> __updateAdapterOfOfflineMessageBrief;

    /**
     * Reused statement that changes only the `page` column of rows matched by four string keys.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateOfflineMessageBrief;

    /**
     * Reused statement that deletes one account's rows for a given `uId`.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteOfflineMessageBriefByUId;

    /**
     * Reused statement that deletes one account's rows for a given `gId`.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteOfflineMessageBriefByGId;

    /**
     * Reused statement that empties the whole table across all accounts.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Reused statement that deletes all rows of a single account; the `_1` suffix only separates
     * it from the no-argument `deleteAll` statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll_1;

    /**
     * Creates every adapter and shared statement up front, so a method only binds its values and
     * runs them. The SQL text comes from each `createQuery` override.
     */
    public OfflineMessageBriefDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfOfflineMessageBrief = new EntityInsertionAdapter<OfflineMessageBrief>(__db) {
            @Override
            public String createQuery() {
                // `nullif(?, 0)` turns an id of 0 into NULL, so an unsaved entity with id 0 does
                // not store a literal 0 and the table's key rule picks the value. `OR REPLACE`
                // makes a row that clashes on a unique constraint overwrite the old row rather
                // than fail.
                return "INSERT OR REPLACE INTO `offline_brief` (`id`,`account_uid`,`gId`,`uId`,`readTime`,`currTime`,`num`,`sunPage`,`page`,`pageSize`,`chatType`,`gName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, OfflineMessageBrief entity) {
                // Binding positions follow the column list in the INSERT text, so changing that
                // list means renumbering every bind below.
                statement.bindLong(1, entity.getId());
                // A null string field is bound as SQL NULL rather than passed to `bindString`; the
                // same two-way branch is repeated for each string column.
                if (entity.getAccount_uid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getAccount_uid());
                }
                if (entity.getGId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getGId());
                }
                if (entity.getUId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getUId());
                }
                if (entity.getReadTime() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getReadTime());
                }
                if (entity.getCurrTime() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getCurrTime());
                }
                // The four counters `num`, `sunPage`, `page` and `pageSize` are bound straight as
                // longs into slots 7 to 10, with no null branch.
                statement.bindLong(7, entity.getNum());
                statement.bindLong(8, entity.getSunPage());
                statement.bindLong(9, entity.getPage());
                statement.bindLong(10, entity.getPageSize());
                if (entity.getChatType() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getChatType());
                }
                if (entity.getGName() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getGName());
                }
            }
        };
        this.__deletionAdapterOfOfflineMessageBrief = new EntityDeletionOrUpdateAdapter<OfflineMessageBrief>(__db) {
            @Override
            public String createQuery() {
                // Only the primary key is used to match, so deleting a stale copy of an entity
                // still removes the stored row if the id is the same.
                return "DELETE FROM `offline_brief` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, OfflineMessageBrief entity) {
                statement.bindLong(1, entity.getId());
            }
        };
        this.__updateAdapterOfOfflineMessageBrief = new EntityDeletionOrUpdateAdapter<OfflineMessageBrief>(__db) {
            @Override
            public String createQuery() {
                // `OR ABORT` makes a constraint clash fail the statement instead of replacing a
                // row. If no row has this id, nothing changes and no error is raised.
                return "UPDATE OR ABORT `offline_brief` SET `id` = ?,`account_uid` = ?,`gId` = ?,`uId` = ?,`readTime` = ?,`currTime` = ?,`num` = ?,`sunPage` = ?,`page` = ?,`pageSize` = ?,`chatType` = ?,`gName` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, OfflineMessageBrief entity) {
                // Slots 1 to 12 supply the new column values in the same order as the insert.
                statement.bindLong(1, entity.getId());
                if (entity.getAccount_uid() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getAccount_uid());
                }
                if (entity.getGId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getGId());
                }
                if (entity.getUId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, entity.getUId());
                }
                if (entity.getReadTime() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getReadTime());
                }
                if (entity.getCurrTime() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getCurrTime());
                }
                statement.bindLong(7, entity.getNum());
                statement.bindLong(8, entity.getSunPage());
                statement.bindLong(9, entity.getPage());
                statement.bindLong(10, entity.getPageSize());
                if (entity.getChatType() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.getChatType());
                }
                if (entity.getGName() == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.getGName());
                }
                // Slot 13 is the WHERE key, so the old and the new id are the same value. This
                // update can therefore never move a row to a different id.
                statement.bindLong(13, entity.getId());
            }
        };
        this.__preparedStmtOfUpdateOfflineMessageBrief = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Sets `page` on every row that matches all four values, which can be more than
                // one row. A NULL key never equals anything in SQL, so a null argument matches no
                // rows.
                final String _query = "UPDATE offline_brief SET  page=?  WHERE gId = ? AND account_uid = ? AND readTime = ? AND currTime = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteOfflineMessageBriefByUId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Both conditions must hold, so other accounts' rows with the same `uId` are kept.
                final String _query = "DELETE FROM offline_brief WHERE uId = ? AND account_uid = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteOfflineMessageBriefByGId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Scoped by account the same way as the `uId` delete, matching on `gId` instead.
                final String _query = "DELETE FROM offline_brief WHERE gId = ? AND account_uid = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // No WHERE clause: rows of all accounts are removed.
                final String _query = "DELETE FROM offline_brief";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll_1 = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Removes every row of one account. A null `account_uid` argument matches nothing,
                // because `= NULL` is never true.
                final String _query = "DELETE FROM offline_brief WHERE account_uid = ?";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list because every column maps to a plain string or number, so no type
     * converter class has to be registered.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Wraps the single insert in its own transaction so the write is committed at once, or rolled
     * back if the adapter throws.
     */
    @Override
    public void insertOfflineMessageBrief(OfflineMessageBrief brief) {
        // Room throws here if the call is made from inside a coroutine-based transaction, where a
        // blocking transaction on this thread could conflict with it.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Goes through the insert-or-replace SQL built in the constructor, so an existing row
            // can be overwritten.
            __insertionAdapterOfOfflineMessageBrief.insert(brief);
            __db.setTransactionSuccessful();
        } finally {
            // Runs even after an exception; without a prior `setTransactionSuccessful` the
            // transaction is rolled back.
            __db.endTransaction();
        }
    }

    @Override
    public void insertOfflineMessageBriefs(final List<OfflineMessageBrief> brief) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Binds and runs the same compiled statement once per element.
            __insertionAdapterOfOfflineMessageBrief.insert(brief);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteOfflineMessageBrief(OfflineMessageBrief brief) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Matches only on `getId()`. An entity whose id has no row is ignored without error.
            __deletionAdapterOfOfflineMessageBrief.handle(brief);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateOfflineMessageBrief(OfflineMessageBrief brief) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Uses the OR ABORT update, so a constraint violation throws out of `handle` and the
            // transaction is rolled back.
            __updateAdapterOfOfflineMessageBrief.handle(brief);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Changes only `page` for rows whose group, account, read time and current time all equal the
     * arguments; every other column is left as it was.
     */
    @Override
    public void updateOfflineMessageBrief(String gId, String accountUid, String readTime,
            String currTime, int page) {
        __db.assertNotSuspendingTransaction();
        // Takes the shared statement, and `release` in the finally block hands it back. Skipping
        // that release would leave the statement held after the call.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOfflineMessageBrief.acquire();
        int _argIndex = 1;
        // `page` is the last Java parameter but the first `?` in the SQL (SET comes before WHERE),
        // so it takes slot 1.
        _stmt.bindLong(_argIndex, page);
        _argIndex = 2;
        // A null argument is bound as NULL, and the `=` test on NULL then matches no rows, so the
        // update does nothing.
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
        _argIndex = 4;
        if (readTime == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, readTime);
        }
        _argIndex = 5;
        if (currTime == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, currTime);
        }
        // The transaction opens only after binding, so binding needs no rollback path; the
        // statement still reaches `release` through the finally block.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released after `endTransaction` so the statement is returned even when
            // `executeUpdateDelete` throws.
            __preparedStmtOfUpdateOfflineMessageBrief.release(_stmt);
        }
    }

    /**
     * Removes the account's rows for one `uId`; slot 1 is `uId` and slot 2 is the account,
     * following the SQL order.
     */
    @Override
    public void deleteOfflineMessageBriefByUId(String uId, String accountUid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOfflineMessageBriefByUId.acquire();
        int _argIndex = 1;
        if (uId == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, uId);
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
            __preparedStmtOfDeleteOfflineMessageBriefByUId.release(_stmt);
        }
    }

    /**
     * Same flow as the `uId` delete, filtered on `gId`; null for either argument deletes nothing.
     */
    @Override
    public void deleteOfflineMessageBriefByGId(String gId, String accountUid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOfflineMessageBriefByGId.acquire();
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
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteOfflineMessageBriefByGId.release(_stmt);
        }
    }

    /**
     * Empties the table for all accounts in one transaction; there is nothing to bind.
     */
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Deletes only the given account's rows, in its own transaction. A null account deletes
     * nothing.
     */
    @Override
    public void deleteAll(String accountUid) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll_1.acquire();
        int _argIndex = 1;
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
            __preparedStmtOfDeleteAll_1.release(_stmt);
        }
    }

    /**
     * Returns the row for this account and id, or null when none matches. The id comes in as a
     * String and is bound as text.
     */
    @Override
    public OfflineMessageBrief QueryOfflineMessageBriefById(String accountUId, String id) {
        final String _sql = "SELECT * FROM offline_brief WHERE account_uid = ? AND id = ?";
        // Takes a pooled query object with two argument slots; `_statement.release()` in the
        // finally block returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (accountUId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, accountUId);
        }
        _argIndex = 2;
        if (id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, id);
        }
        // Checked after binding but before the read, so the coroutine-transaction guard still runs
        // before any database access.
        __db.assertNotSuspendingTransaction();
        // The two trailing arguments ask for no cursor copy and no cancellation signal, so the
        // live cursor is read directly.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once before reading rows. A missing column
            // throws instead of returning -1 and silently reading the wrong column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
            final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
            final int _cursorIndexOfUId = CursorUtil.getColumnIndexOrThrow(_cursor, "uId");
            final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
            final int _cursorIndexOfCurrTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currTime");
            final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
            final int _cursorIndexOfSunPage = CursorUtil.getColumnIndexOrThrow(_cursor, "sunPage");
            final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
            final int _cursorIndexOfPageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pageSize");
            final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
            final int _cursorIndexOfGName = CursorUtil.getColumnIndexOrThrow(_cursor, "gName");
            final OfflineMessageBrief _result;
            // Only the first row is read. If several rows matched, the rest are ignored, and no
            // row gives null.
            if (_cursor.moveToFirst()) {
                _result = new OfflineMessageBrief();
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                _result.setAccount_uid(_cursor.isNull(_cursorIndexOfAccountUid) ? null : _cursor.getString(_cursorIndexOfAccountUid));
                _result.setGId(_cursor.isNull(_cursorIndexOfGId) ? null : _cursor.getString(_cursorIndexOfGId));
                _result.setUId(_cursor.isNull(_cursorIndexOfUId) ? null : _cursor.getString(_cursorIndexOfUId));
                _result.setReadTime(_cursor.isNull(_cursorIndexOfReadTime) ? null : _cursor.getString(_cursorIndexOfReadTime));
                _result.setCurrTime(_cursor.isNull(_cursorIndexOfCurrTime) ? null : _cursor.getString(_cursorIndexOfCurrTime));
                // `num` is read with `getLong`, while `sunPage`, `page` and `pageSize` are read
                // with `getInt`.
                _result.setNum(_cursor.getLong(_cursorIndexOfNum));
                _result.setSunPage(_cursor.getInt(_cursorIndexOfSunPage));
                _result.setPage(_cursor.getInt(_cursorIndexOfPage));
                _result.setPageSize(_cursor.getInt(_cursorIndexOfPageSize));
                _result.setChatType(_cursor.isNull(_cursorIndexOfChatType) ? null : _cursor.getString(_cursorIndexOfChatType));
                _result.setGName(_cursor.isNull(_cursorIndexOfGName) ? null : _cursor.getString(_cursorIndexOfGName));
            } else {
                // No matching row yields null rather than an empty entity, so callers must check
                // the result for null.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, on both the return path and the
            // exception path.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Finds at most one row matching account, group, read time and current time, the same four
     * keys the page-update method uses to pick its rows.
     */
    @Override
    public OfflineMessageBrief QueryOfflineMessageBriefByRTCT(String gId, String accountUid,
            String readTime, String currTime) {
        // Here the account is bound before `gId`, the reverse of the Java parameter order; slots
        // follow the SQL, not the signature.
        final String _sql = "SELECT * FROM offline_brief WHERE account_uid = ? AND gId = ? AND readTime = ? AND currTime = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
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
        _argIndex = 3;
        if (readTime == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, readTime);
        }
        _argIndex = 4;
        if (currTime == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, currTime);
        }
        // Runs the same coroutine-transaction guard as the id lookup, after all four values are
        // bound.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
            final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
            final int _cursorIndexOfUId = CursorUtil.getColumnIndexOrThrow(_cursor, "uId");
            final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
            final int _cursorIndexOfCurrTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currTime");
            final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
            final int _cursorIndexOfSunPage = CursorUtil.getColumnIndexOrThrow(_cursor, "sunPage");
            final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
            final int _cursorIndexOfPageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pageSize");
            final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
            final int _cursorIndexOfGName = CursorUtil.getColumnIndexOrThrow(_cursor, "gName");
            final OfflineMessageBrief _result;
            // As in the id lookup, only the first match is used and no match yields null.
            if (_cursor.moveToFirst()) {
                _result = new OfflineMessageBrief();
                _result.setId(_cursor.getLong(_cursorIndexOfId));
                _result.setAccount_uid(_cursor.isNull(_cursorIndexOfAccountUid) ? null : _cursor.getString(_cursorIndexOfAccountUid));
                _result.setGId(_cursor.isNull(_cursorIndexOfGId) ? null : _cursor.getString(_cursorIndexOfGId));
                _result.setUId(_cursor.isNull(_cursorIndexOfUId) ? null : _cursor.getString(_cursorIndexOfUId));
                _result.setReadTime(_cursor.isNull(_cursorIndexOfReadTime) ? null : _cursor.getString(_cursorIndexOfReadTime));
                _result.setCurrTime(_cursor.isNull(_cursorIndexOfCurrTime) ? null : _cursor.getString(_cursorIndexOfCurrTime));
                _result.setNum(_cursor.getLong(_cursorIndexOfNum));
                _result.setSunPage(_cursor.getInt(_cursorIndexOfSunPage));
                _result.setPage(_cursor.getInt(_cursorIndexOfPage));
                _result.setPageSize(_cursor.getInt(_cursorIndexOfPageSize));
                _result.setChatType(_cursor.isNull(_cursorIndexOfChatType) ? null : _cursor.getString(_cursorIndexOfChatType));
                _result.setGName(_cursor.isNull(_cursorIndexOfGName) ? null : _cursor.getString(_cursorIndexOfGName));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row of the account whose `page` is 0, as a list that is empty, not null, when
     * nothing matches.
     */
    @Override
    public List<OfflineMessageBrief> QueryOfflineMessageBriefFailed(String accountUid) {
        // The 0 is written into the SQL text, so only the account is bound, and the query has one
        // argument slot.
        final String _sql = "SELECT * FROM offline_brief WHERE account_uid = ? AND page = 0";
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
            final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
            final int _cursorIndexOfUId = CursorUtil.getColumnIndexOrThrow(_cursor, "uId");
            final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
            final int _cursorIndexOfCurrTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currTime");
            final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
            final int _cursorIndexOfSunPage = CursorUtil.getColumnIndexOrThrow(_cursor, "sunPage");
            final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
            final int _cursorIndexOfPageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pageSize");
            final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
            final int _cursorIndexOfGName = CursorUtil.getColumnIndexOrThrow(_cursor, "gName");
            // The list is presized from the cursor's row count, so adding rows does not grow it.
            final List<OfflineMessageBrief> _result = new ArrayList<OfflineMessageBrief>(_cursor.getCount());
            // `moveToNext` starts before the first row, so each matching row gives one new entity.
            // For example, three rows with `page` 0 give a list of three.
            while (_cursor.moveToNext()) {
                final OfflineMessageBrief _item;
                _item = new OfflineMessageBrief();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setAccount_uid(_cursor.isNull(_cursorIndexOfAccountUid) ? null : _cursor.getString(_cursorIndexOfAccountUid));
                _item.setGId(_cursor.isNull(_cursorIndexOfGId) ? null : _cursor.getString(_cursorIndexOfGId));
                _item.setUId(_cursor.isNull(_cursorIndexOfUId) ? null : _cursor.getString(_cursorIndexOfUId));
                _item.setReadTime(_cursor.isNull(_cursorIndexOfReadTime) ? null : _cursor.getString(_cursorIndexOfReadTime));
                _item.setCurrTime(_cursor.isNull(_cursorIndexOfCurrTime) ? null : _cursor.getString(_cursorIndexOfCurrTime));
                _item.setNum(_cursor.getLong(_cursorIndexOfNum));
                _item.setSunPage(_cursor.getInt(_cursorIndexOfSunPage));
                _item.setPage(_cursor.getInt(_cursorIndexOfPage));
                _item.setPageSize(_cursor.getInt(_cursorIndexOfPageSize));
                _item.setChatType(_cursor.isNull(_cursorIndexOfChatType) ? null : _cursor.getString(_cursorIndexOfChatType));
                _item.setGName(_cursor.isNull(_cursorIndexOfGName) ? null : _cursor.getString(_cursorIndexOfGName));
                _result.add(_item);
            }
            // With no matching rows the loop body never runs, and the empty presized list is
            // returned.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Same as the account-wide page-0 query, narrowed to one `gId`; a null `gId` or account
     * returns an empty list.
     */
    @Override
    public List<OfflineMessageBrief> QueryOfflineMessageBriefFailedByGid(String accountUid,
            String gId) {
        // Two bound slots, account first and then `gId`, with the `page = 0` test fixed in the
        // text.
        final String _sql = "SELECT * FROM offline_brief WHERE account_uid = ? AND gId = ? AND page = 0";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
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
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfAccountUid = CursorUtil.getColumnIndexOrThrow(_cursor, "account_uid");
            final int _cursorIndexOfGId = CursorUtil.getColumnIndexOrThrow(_cursor, "gId");
            final int _cursorIndexOfUId = CursorUtil.getColumnIndexOrThrow(_cursor, "uId");
            final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
            final int _cursorIndexOfCurrTime = CursorUtil.getColumnIndexOrThrow(_cursor, "currTime");
            final int _cursorIndexOfNum = CursorUtil.getColumnIndexOrThrow(_cursor, "num");
            final int _cursorIndexOfSunPage = CursorUtil.getColumnIndexOrThrow(_cursor, "sunPage");
            final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
            final int _cursorIndexOfPageSize = CursorUtil.getColumnIndexOrThrow(_cursor, "pageSize");
            final int _cursorIndexOfChatType = CursorUtil.getColumnIndexOrThrow(_cursor, "chatType");
            final int _cursorIndexOfGName = CursorUtil.getColumnIndexOrThrow(_cursor, "gName");
            // Presized from the row count, like the account-wide list query.
            final List<OfflineMessageBrief> _result = new ArrayList<OfflineMessageBrief>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final OfflineMessageBrief _item;
                _item = new OfflineMessageBrief();
                _item.setId(_cursor.getLong(_cursorIndexOfId));
                _item.setAccount_uid(_cursor.isNull(_cursorIndexOfAccountUid) ? null : _cursor.getString(_cursorIndexOfAccountUid));
                _item.setGId(_cursor.isNull(_cursorIndexOfGId) ? null : _cursor.getString(_cursorIndexOfGId));
                _item.setUId(_cursor.isNull(_cursorIndexOfUId) ? null : _cursor.getString(_cursorIndexOfUId));
                _item.setReadTime(_cursor.isNull(_cursorIndexOfReadTime) ? null : _cursor.getString(_cursorIndexOfReadTime));
                _item.setCurrTime(_cursor.isNull(_cursorIndexOfCurrTime) ? null : _cursor.getString(_cursorIndexOfCurrTime));
                _item.setNum(_cursor.getLong(_cursorIndexOfNum));
                _item.setSunPage(_cursor.getInt(_cursorIndexOfSunPage));
                _item.setPage(_cursor.getInt(_cursorIndexOfPage));
                _item.setPageSize(_cursor.getInt(_cursorIndexOfPageSize));
                _item.setChatType(_cursor.isNull(_cursorIndexOfChatType) ? null : _cursor.getString(_cursorIndexOfChatType));
                _item.setGName(_cursor.isNull(_cursorIndexOfGName) ? null : _cursor.getString(_cursorIndexOfGName));
                _result.add(_item);
            }
            // Each element is a fresh entity copied from its row, so changing one does not touch
            // the database until it is passed back to an update method.
            return _result;
        } finally {
            // The cursor is closed and the pooled query released even when building an entity
            // throws partway through.
            _cursor.close();
            _statement.release();
        }
    }
}
