/*
 * Stores and reads `float_info` rows through Room, one row per FloatInfo, with rows filtered by
 * account. The two adapters built in the constructor hold the INSERT and UPDATE statements and
 * bind a FloatInfo's six fields in column order. The insert and update methods run those adapters
 * inside a transaction begun and ended on the shared db. The query methods take a pooled
 * RoomSQLiteQuery and bind the lookup keys. They map each cursor row onto a new FloatInfo, then
 * close the cursor and release the query in finally.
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

import com.belvodex.im.room.entity.FloatInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FloatInfoDao_Impl implements FloatInfoDao {

    private final RoomDatabase db;

    private final EntityInsertionAdapter<FloatInfo> insertionAdapter;

    private final EntityDeletionOrUpdateAdapter<FloatInfo> updateAdapter;

    public FloatInfoDao_Impl(RoomDatabase database) {
        super();
        this.db = database;
        // Parameter positions 1 to 6 follow the column list in the INSERT text, so reordering
        // either side without the other writes values into the wrong columns.
        this.insertionAdapter = new EntityInsertionAdapter<FloatInfo>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail the statement and throw instead of
                // replacing or skipping the row.
                return "INSERT OR ABORT INTO `float_info` (`id`,`account_uid`,`url`,`origin_url`,`image_url`,`article_id`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FloatInfo info) {
                if (info.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, info.getId());
                }

                if (info.getAccountId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, info.getAccountId());
                }

                if (info.getUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, info.getUrl());
                }

                if (info.getOriginUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, info.getOriginUrl());
                }

                if (info.getImageUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, info.getImageUrl());
                }

                if (info.getArticleId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, info.getArticleId());
                }

            }
        };
        // The row is located by the object's id, and every column, id included, is rewritten from
        // the object's current fields.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<FloatInfo>(database) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `float_info` SET `id` = ?,`account_uid` = ?,`url` = ?,`origin_url` = ?,`image_url` = ?,`article_id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, FloatInfo info) {
                if (info.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, info.getId());
                }

                if (info.getAccountId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, info.getAccountId());
                }

                if (info.getUrl() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, info.getUrl());
                }

                if (info.getOriginUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, info.getOriginUrl());
                }

                if (info.getImageUrl() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, info.getImageUrl());
                }

                if (info.getArticleId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, info.getArticleId());
                }

                // WHERE clause key
                if (info.getId() == null) {
                    // A null id binds NULL here, and `id = NULL` is never true in SQL, so the
                    // update matches no row and changes nothing.
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, info.getId());
                }

            }
        };
    }

    @Override
    public void insert(FloatInfo info) {
        // Room rejects this blocking call when it is made from inside a suspending transaction.
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            this.insertionAdapter.insert(info);
            // This line is reached only if the insert returned normally; if it throws,
            // endTransaction in finally rolls the transaction back, so a failed insert leaves no
            // change behind.
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    @Override
    public void update(FloatInfo info) {
        this.db.assertNotSuspendingTransaction();
        this.db.beginTransaction();

        try {
            // handle returns the number of rows changed, which is dropped here, so an update whose
            // id has no row passes silently.
            this.updateAdapter.handle(info);
            this.db.setTransactionSuccessful();
        } finally {
            this.db.endTransaction();
        }

    }

    @Override
    public List<FloatInfo> queryList(String accountId) {
        // acquire takes a query from Room's pool sized for one argument; it must be released after
        // use, which the finally block does.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from float_info where account_uid = ?", 1);
        if (accountId == null) {
            // Binding NULL gives `account_uid = NULL`, which matches no row, so a null accountId
            // yields an empty list rather than the rows that have no account.
            query.bindNull(1);
        } else {
            query.bindString(1, accountId);
        }

        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);

        try {
            // Column indices are looked up by name once, before the loop; getColumnIndexOrThrow
            // throws if the result lacks a column, and the finally block still runs.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int accountIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "account_uid");
            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int originUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "origin_url");
            int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
            int articleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "article_id");
            // The list is presized to the row count so it does not grow while being filled.
            ArrayList<FloatInfo> list = new ArrayList<>(cursor.getCount());

            while(cursor.moveToNext()) {
                FloatInfo info = new FloatInfo();
                Long id;
                // isNull is checked first because getLong on a NULL cell does not give null, so
                // skipping the check would turn a missing id into a number.
                if (cursor.isNull(idIndex)) {
                    id = null;
                } else {
                    id = cursor.getLong(idIndex);
                }

                info.setId(id);
                info.setAccountId(cursor.isNull(accountIdIndex) ? null : cursor.getString(accountIdIndex));
                info.setUrl(cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex));
                info.setOriginUrl(cursor.isNull(originUrlIndex) ? null : cursor.getString(originUrlIndex));
                info.setImageUrl(cursor.isNull(imageUrlIndex) ? null : cursor.getString(imageUrlIndex));
                info.setArticleId(cursor.isNull(articleIdIndex) ? null : cursor.getString(articleIdIndex));
                list.add(info);
            }

            ArrayList<FloatInfo> result = list;
            return result;
        } finally {
            // The cursor is closed and the query returned to the pool on every path, including
            // when a column lookup throws.
            cursor.close();
            query.release();
        }
    }

    @Override
    public FloatInfo queryOne(String accountId, String articleId) {
        // Both keys must match; a null for either binds NULL and so matches nothing, and the
        // method returns null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from float_info where account_uid = ? and article_id = ?", 2);
        if (accountId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, accountId);
        }

        if (articleId == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, articleId);
        }

        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);

        try {
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int accountIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "account_uid");
            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int originUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "origin_url");
            int imageUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image_url");
            int articleIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "article_id");
            FloatInfo info;
            // Only the first row is read; with no ORDER BY, the query does not fix which row comes
            // first when several match.
            if (cursor.moveToFirst()) {
                info = new FloatInfo();
                Long id;
                if (cursor.isNull(idIndex)) {
                    id = null;
                } else {
                    id = cursor.getLong(idIndex);
                }

                info.setId(id);
                info.setAccountId(cursor.isNull(accountIdIndex) ? null : cursor.getString(accountIdIndex));
                info.setUrl(cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex));
                info.setOriginUrl(cursor.isNull(originUrlIndex) ? null : cursor.getString(originUrlIndex));
                info.setImageUrl(cursor.isNull(imageUrlIndex) ? null : cursor.getString(imageUrlIndex));
                info.setArticleId(cursor.isNull(articleIdIndex) ? null : cursor.getString(articleIdIndex));
                return info;
            }

            // No matching row gives null, so callers must handle a missing entry.
            info = null;
            return info;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * The empty list states that none of the statements here need type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
