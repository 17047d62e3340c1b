/*
 * Implements AreaCodeDao against a RoomDatabase by binding AreaCode fields into fixed SQL
 * statements and mapping cursor rows back into AreaCode objects. The constructor builds three
 * statement adapters once for reuse: an abort-on-conflict insert for insert, a replace-on-conflict
 * insert for insertAll, and an update keyed by id for update. Each write runs inside its own
 * transaction, and each read acquires a pooled query, walks the cursor and releases both in a
 * finally block. Column order in every statement is id, country, english_name, interval_code, and
 * the bind positions must follow it.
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

import com.belvodex.im.room.entity.AreaCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AreaCodeDao_Impl implements AreaCodeDao {
    // Database that every adapter and query runs against; also used to open transactions and
    // cursors.
    private final RoomDatabase __db;

    // Backs insert: INSERT OR ABORT, so a row whose key already exists fails the statement instead
    // of overwriting it.
    private final EntityInsertionAdapter<AreaCode> __insertionAdapterOfAreaCode;

    // Backs insertAll: INSERT OR REPLACE, so an existing row with the same key is replaced by the
    // new values.
    private final EntityInsertionAdapter<AreaCode> __insertionAdapterOfAreaCode_1;

    // Backs update: the id is bound twice, once as the new value and once in the WHERE clause.
    private final EntityDeletionOrUpdateAdapter<AreaCode> __updateAdapterOfAreaCode;

    public AreaCodeDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAreaCode = new EntityInsertionAdapter<AreaCode>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `area_code` (`id`,`country`,`english_name`,`interval_code`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AreaCode value) {
                // Each nullable field is bound as NULL rather than skipped, because every
                // placeholder needs a value; positions 1 to 4 follow the column list in
                // createQuery.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getCountry() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCountry());
                }
                if (value.getEnglishName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getEnglishName());
                }
                if (value.getIntervalCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getIntervalCode());
                }
            }
        };
        this.__insertionAdapterOfAreaCode_1 = new EntityInsertionAdapter<AreaCode>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `area_code` (`id`,`country`,`english_name`,`interval_code`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AreaCode value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getCountry() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCountry());
                }
                if (value.getEnglishName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getEnglishName());
                }
                if (value.getIntervalCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getIntervalCode());
                }
            }
        };
        this.__updateAdapterOfAreaCode = new EntityDeletionOrUpdateAdapter<AreaCode>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `area_code` SET `id` = ?,`country` = ?,`english_name` = ?,`interval_code` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AreaCode value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getCountry() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCountry());
                }
                if (value.getEnglishName() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getEnglishName());
                }
                if (value.getIntervalCode() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getIntervalCode());
                }
                // Position 5 is the WHERE id; a null id binds NULL, and id = NULL matches no row
                // in SQL, so such an update changes nothing.
                if (value.getId() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, value.getId());
                }
            }
        };
    }

    @Override
    public void insert(AreaCode area) {
        __db.assertNotSuspendingTransaction();
        // setTransactionSuccessful is reached only if the insert returns normally, so on an
        // exception endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfAreaCode.insert(area);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<AreaCode> list) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The whole list is written in one transaction, so if one row fails, none of the list
            // is kept.
            __insertionAdapterOfAreaCode_1.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<AreaCode> queryList(String keyWord) {
        // The keyword fills three placeholders, one per searched column, so it is bound three
        // times below; a null keyword makes each '%' || NULL || '%' NULL in SQLite, no LIKE test
        // is true, and the result is empty.
        final String _sql = "select * from area_code where (interval_code like '%' || ? || '%' or english_name like '%' || ? || '%' or country like '%' || ? || '%')";
        // Pooled statement sized for three arguments; it is released in the finally block so the
        // pool can reuse it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (keyWord == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyWord);
        }
        _argIndex = 2;
        if (keyWord == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyWord);
        }
        _argIndex = 3;
        if (keyWord == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, keyWord);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column indexes are looked up once before the loop; getColumnIndexOrThrow throws if
            // the result lacks one of these columns.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfEnglishName = CursorUtil.getColumnIndexOrThrow(_cursor, "english_name");
            final int _cursorIndexOfIntervalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "interval_code");
            // Presized to the row count so the list does not grow while filling.
            final List<AreaCode> _result = new ArrayList<AreaCode>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AreaCode _item;
                _item = new AreaCode();
                final Long _tmpId;
                // isNull is checked before getLong because getLong on a NULL column gives 0, which
                // would turn a missing id into 0 instead of null.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpCountry;
                if (_cursor.isNull(_cursorIndexOfCountry)) {
                    _tmpCountry = null;
                } else {
                    _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                }
                _item.setCountry(_tmpCountry);
                final String _tmpEnglishName;
                if (_cursor.isNull(_cursorIndexOfEnglishName)) {
                    _tmpEnglishName = null;
                } else {
                    _tmpEnglishName = _cursor.getString(_cursorIndexOfEnglishName);
                }
                _item.setEnglishName(_tmpEnglishName);
                final String _tmpIntervalCode;
                if (_cursor.isNull(_cursorIndexOfIntervalCode)) {
                    _tmpIntervalCode = null;
                } else {
                    _tmpIntervalCode = _cursor.getString(_cursorIndexOfIntervalCode);
                }
                _item.setIntervalCode(_tmpIntervalCode);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the statement in finally keeps both from leaking
            // when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void update(AreaCode area) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Updates the single row whose id matches; when no row has that id, nothing is changed
            // and nothing is inserted.
            __updateAdapterOfAreaCode.handle(area);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<AreaCode> queryList() {
        final String _sql = "select * from area_code";
        // The statement has no placeholders, so the pooled query is acquired with zero arguments.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
            final int _cursorIndexOfEnglishName = CursorUtil.getColumnIndexOrThrow(_cursor, "english_name");
            final int _cursorIndexOfIntervalCode = CursorUtil.getColumnIndexOrThrow(_cursor, "interval_code");
            final List<AreaCode> _result = new ArrayList<AreaCode>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AreaCode _item;
                _item = new AreaCode();
                final Long _tmpId;
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpCountry;
                if (_cursor.isNull(_cursorIndexOfCountry)) {
                    _tmpCountry = null;
                } else {
                    _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                }
                _item.setCountry(_tmpCountry);
                final String _tmpEnglishName;
                if (_cursor.isNull(_cursorIndexOfEnglishName)) {
                    _tmpEnglishName = null;
                } else {
                    _tmpEnglishName = _cursor.getString(_cursorIndexOfEnglishName);
                }
                _item.setEnglishName(_tmpEnglishName);
                final String _tmpIntervalCode;
                if (_cursor.isNull(_cursorIndexOfIntervalCode)) {
                    _tmpIntervalCode = null;
                } else {
                    _tmpIntervalCode = _cursor.getString(_cursorIndexOfIntervalCode);
                }
                _item.setIntervalCode(_tmpIntervalCode);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    // Returns no converter classes, since every column maps directly to a Long or a String.
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
