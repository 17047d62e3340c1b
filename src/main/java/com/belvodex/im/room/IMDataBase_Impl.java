/*
 * Implements the Room database for an eleven-table SQLite schema: messages, chat list rows,
 * offline briefs, group avatars, time briefs, unreceived sequence numbers, friends, groups, user
 * avatar versions, float info and area codes. createOpenHelper wraps a RoomOpenHelper delegate
 * whose callbacks create, drop, migrate-check and validate that schema at version 12, and the base
 * class opens the database through the helper it returns. createInvalidationTracker registers the
 * same eleven table names so observed queries are re-run after writes. Each DAO getter builds its
 * implementation lazily, at most once per database object, and passes in this instance so the DAO
 * shares its connection and tracker. clearAllTables empties every table in one transaction and
 * then compacts the file.
 */
package com.belvodex.im.room;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.belvodex.im.room.dao.AreaCodeDao;
import com.belvodex.im.room.dao.AreaCodeDao_Impl;
import com.belvodex.im.room.dao.ChatSessionDao;
import com.belvodex.im.room.dao.ChatSessionDao_Impl;
import com.belvodex.im.room.dao.FloatInfoDao;
import com.belvodex.im.room.dao.FloatInfoDao_Impl;
import com.belvodex.im.room.dao.FriendsDao;
import com.belvodex.im.room.dao.FriendsDao_Impl;
import com.belvodex.im.room.dao.GroupAvatarDao;
import com.belvodex.im.room.dao.GroupAvatarDao_Impl;
import com.belvodex.im.room.dao.GroupDao;
import com.belvodex.im.room.dao.GroupDao_Impl;
import com.belvodex.im.room.dao.MessageDao;
import com.belvodex.im.room.dao.MessageDao_Impl;
import com.belvodex.im.room.dao.NotReceiveMsgReqDao;
import com.belvodex.im.room.dao.NotReceiveMsgReqDao_Impl;
import com.belvodex.im.room.dao.OfflineMessageBriefDao;
import com.belvodex.im.room.dao.OfflineMessageBriefDao_Impl;
import com.belvodex.im.room.dao.TimeBriefDao;
import com.belvodex.im.room.dao.TimeBriefDao_Impl;
import com.belvodex.im.room.dao.UserAvatarVersionDao;
import com.belvodex.im.room.dao.UserAvatarVersionDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database behind IMDataBase. It holds one lazily created DAO per DAO type and supplies
 * the hooks the base class calls when the file is created, opened, migrated, validated or cleared.
 */
public final class IMDataBase_Impl extends IMDataBase {
    /**
     * Null until getMessageDao first runs, then fixed for the life of this object. volatile lets a
     * thread that reads it outside the lock see the fully constructed DAO that another thread
     * stored.
     */
    private volatile MessageDao _messageDao;

    private volatile ChatSessionDao _chatSessionDao;

    private volatile OfflineMessageBriefDao _offlineMessageBriefDao;

    private volatile GroupAvatarDao _groupAvatarDao;

    private volatile TimeBriefDao _timeBriefDao;

    /**
     * Like the other DAO fields, written only by its getter under the database's own monitor and
     * read without the lock once set.
     */
    private volatile NotReceiveMsgReqDao _notReceiveMsgReqDao;

    private volatile FriendsDao _friendsDao;

    private volatile GroupDao _groupDao;

    private volatile UserAvatarVersionDao _userAvatarVersionDao;

    private volatile FloatInfoDao _floatInfoDao;

    /**
     * Nothing in this class resets the DAO fields, so clearAllTables and a reopen of the file
     * leave the cached DAOs in place.
     */
    private volatile AreaCodeDao _areaCodeDao;

    /**
     * Builds the SupportSQLiteOpenHelper that the base class uses for its connections. The schema
     * callbacks are wrapped in a RoomOpenHelper, which compares the version and identity hash on
     * disk with the ones given here and then chooses between creating the tables, running
     * migrations or only opening. The helper object itself comes from the factory in the
     * configuration, so the SQLite backend is chosen by whoever built the configuration.
     */
    @Override
    @NonNull
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // 12 is the schema version. A file at another version is passed through the migrations
        // held in the configuration; if none cover the step, the configuration's destructive
        // fallback applies (dropAllTables then createAllTables) or opening fails.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(12) {
            // Runs on a brand-new file and again after dropAllTables during a destructive
            // migration. IF NOT EXISTS turns each statement into a no-op when the object already
            // exists. Every column, constraint and index declared here must match the TableInfo
            // built in onValidateSchema, otherwise a migrated file fails validation.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Fifty columns. id is AUTOINCREMENT, so SQLite records the highest id ever used
                // in sqlite_sequence and does not hand out ids of deleted rows again: if ids 1 to
                // 500 were used and then deleted, the next insert still gets 501. Columns marked
                // NOT NULL here are the ones with notNull true in onValidateSchema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_uid` TEXT, `fid` TEXT, `isBot` INTEGER NOT NULL, `name` TEXT, `gName` TEXT, `avatar` TEXT, `tid` TEXT, `gId` TEXT, `g_version` INTEGER, `type` INTEGER NOT NULL, `fp` TEXT, `sourceFp` TEXT, `replyFp` TEXT, `msgType` INTEGER NOT NULL, `time` INTEGER, `txt` TEXT, `remind` TEXT, `action` TEXT, `uid` TEXT, `ack` TEXT, `media` TEXT, `mediaRuntime` INTEGER NOT NULL, `mediaAlbum` TEXT, `mediaName` TEXT, `mediaMd5` TEXT, `mediaFilePath` TEXT, `mediaFileLength` INTEGER NOT NULL, `showCus` INTEGER NOT NULL, `width` INTEGER NOT NULL, `height` INTEGER NOT NULL, `medias` TEXT, `pin` INTEGER NOT NULL, `redId` TEXT, `redPackType` TEXT, `beDesc` TEXT, `beTimestamp` TEXT, `briefId` TEXT, `briefPage` INTEGER NOT NULL, `emojId` TEXT, `emojGroupId` TEXT, `seq` INTEGER NOT NULL, `revoked` INTEGER NOT NULL, `send_status` INTEGER NOT NULL, `send_status_secondary` INTEGER NOT NULL, `status` TEXT, `isReceive` TEXT, `send_status_secondary_progress` INTEGER NOT NULL, `download_status` INTEGER NOT NULL, `progress` INTEGER NOT NULL)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_fp` ON `message` (`fp`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_account_uid` ON `message` (`account_uid`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_message_time` ON `message` (`time`)");
                // Unique on the pair (account_uid, fp): a second row with account_uid "a" and fp
                // "x" violates it. SQLite treats NULLs as distinct in unique indexes, so rows
                // whose fp or account_uid is null do not collide here. The single-column indexes
                // above sit alongside this one.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_message_account_uid_fp` ON `message` (`account_uid`, `fp`)");
                // Sixteen columns. msgType, type, is_top and receiveStatus are NOT NULL integers;
                // time is a nullable INTEGER and num is stored as TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_list` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_uid` TEXT, `msgType` INTEGER NOT NULL, `type` INTEGER NOT NULL, `gId` TEXT, `fid` TEXT, `msg` TEXT, `name` TEXT, `time` INTEGER, `fp` TEXT, `edit` TEXT, `is_top` INTEGER NOT NULL, `num` TEXT, `remind` TEXT, `tid` TEXT, `receiveStatus` INTEGER NOT NULL)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_list_gId` ON `chat_list` (`gId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_list_account_uid` ON `chat_list` (`account_uid`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_list_time` ON `chat_list` (`time`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_list_is_top` ON `chat_list` (`is_top`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_list_msgType` ON `chat_list` (`msgType`)");
                // At most one row per (account_uid, gId, msgType) when all three are non-null.
                // Example: for account "u1" and gId "g9", rows with msgType 1 and msgType 2 can
                // coexist, but a second row with msgType 1 violates the index.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_chat_list_account_uid_gId_msgType` ON `chat_list` (`account_uid`, `gId`, `msgType`)");
                // readTime and currTime are TEXT, so comparisons and index order on them are by
                // string, not by number. num, sunPage, page and pageSize are NOT NULL integers.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `offline_brief` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_uid` TEXT, `gId` TEXT, `uId` TEXT, `readTime` TEXT, `currTime` TEXT, `num` INTEGER NOT NULL, `sunPage` INTEGER NOT NULL, `page` INTEGER NOT NULL, `pageSize` INTEGER NOT NULL, `chatType` TEXT, `gName` TEXT)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_offline_brief_gId` ON `offline_brief` (`gId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_offline_brief_account_uid` ON `offline_brief` (`account_uid`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_offline_brief_readTime` ON `offline_brief` (`readTime`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_offline_brief_currTime` ON `offline_brief` (`currTime`)");
                // The unique key spans four columns, so two rows for the same account and gId
                // conflict only when readTime and currTime are both equal as well.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_offline_brief_account_uid_gId_readTime_currTime` ON `offline_brief` (`account_uid`, `gId`, `readTime`, `currTime`)");
                // avatarVersion is kept as TEXT next to the account and group ids it belongs to.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `group_avatar` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_uid` TEXT, `gId` TEXT, `avatarVersion` TEXT)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_avatar_gId` ON `group_avatar` (`gId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_group_avatar_account_uid` ON `group_avatar` (`account_uid`)");
                // Limits the table to one row per (account_uid, gId) pair when both are non-null;
                // the two single-column indexes above also cover lookups by either column on its
                // own.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_group_avatar_account_uid_gId` ON `group_avatar` (`account_uid`, `gId`)");
                // Holds readTime and currTime pairs per account, both as TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `time_brief` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_uid` TEXT, `readTime` TEXT, `currTime` TEXT)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_time_brief_account_uid` ON `time_brief` (`account_uid`)");
                // The key is (account_uid, readTime) only; two rows that differ just in currTime
                // still conflict.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_time_brief_account_uid_readTime` ON `time_brief` (`account_uid`, `readTime`)");
                // type, seq and status are NOT NULL integers; chatId is TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `not_receive_msg_seq` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_uid` TEXT, `type` INTEGER NOT NULL, `chatId` TEXT, `seq` INTEGER NOT NULL, `status` INTEGER NOT NULL)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_not_receive_msg_seq_chatId` ON `not_receive_msg_seq` (`chatId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_not_receive_msg_seq_account_uid` ON `not_receive_msg_seq` (`account_uid`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_not_receive_msg_seq_seq` ON `not_receive_msg_seq` (`seq`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_not_receive_msg_seq_type` ON `not_receive_msg_seq` (`type`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_not_receive_msg_seq_status` ON `not_receive_msg_seq` (`status`)");
                // One row per (account_uid, chatId, seq). Example: seq 7 may appear once for chat
                // "c1" and once for chat "c2" under the same account, but not twice for "c1".
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_not_receive_msg_seq_account_uid_chatId_seq` ON `not_receive_msg_seq` (`account_uid`, `chatId`, `seq`)");
                // id is INTEGER PRIMARY KEY without NOT NULL or AUTOINCREMENT, so it aliases the
                // rowid: inserting a null id gets the current largest rowid plus one, and an id
                // freed by deleting the largest row can be reused. blocked_by_friend is the
                // table's only NOT NULL column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `friend` (`id` INTEGER, `account_uid` TEXT, `sex` TEXT, `user_uid` TEXT, `live_status` INTEGER, `avatar_url` TEXT, `avatar_version` TEXT, `nickname` TEXT, `chat_id` TEXT, `g_id` TEXT, `whats_up` TEXT, `buddy_remark` TEXT, `user_desc` TEXT, `register_time` TEXT, `mobile` TEXT, `email` TEXT, `last_login_time` TEXT, `update_time` INTEGER, `be_time_stamp` TEXT, `pull_black_time` TEXT, `blocked_by_friend` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                // The unique (account_uid, user_uid) pair is the logical key; id is only the
                // rowid.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_friend_account_uid_user_uid` ON `friend` (`account_uid`, `user_uid`)");
                // The table name is backquoted, which keeps it usable as an identifier since
                // GROUPS is a keyword in SQLite window-frame syntax. is_cert, un_notify, mute and
                // delay_send_msg_permission are NOT NULL integers; the other permission, count and
                // state fields are nullable TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `groups` (`id` INTEGER, `account_uid` TEXT, `g_id` TEXT, `role` TEXT, `is_in_group` TEXT, `create_user_name` TEXT, `owner_user_uid` TEXT, `max_member_count` TEXT, `join_time` TEXT, `group_name` TEXT, `gStatus` TEXT, `group_avatar_image` TEXT, `group_avatar_version` TEXT, `version` TEXT, `group_owner_name` TEXT, `nickname_in_group` TEXT, `group_member_count` TEXT, `group_banned_state` TEXT, `member_banned_state` TEXT, `create_time` TEXT, `notice` TEXT, `notice_update_time` TEXT, `group_notice_update_uid` TEXT, `notice_update_uid` TEXT, `is_cert` INTEGER NOT NULL, `un_notify` INTEGER NOT NULL, `mute` INTEGER NOT NULL, `add_user_permission` TEXT, `view_user_info_permission` TEXT, `invite_user_permission` TEXT, `delay_send_msg_permission` INTEGER NOT NULL, `view_member_count_permission` TEXT, `withdraw_msg_permission` TEXT, PRIMARY KEY(`id`))");
                // One group row per (account_uid, g_id) when both are non-null.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_groups_account_uid_g_id` ON `groups` (`account_uid`, `g_id`)");
                // Same rowid-alias id as friend; tag_time is a nullable INTEGER.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `user_avatar_version` (`id` INTEGER, `account_uid` TEXT, `user_uid` TEXT, `tag_time` INTEGER, `nickname` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_user_avatar_version_user_uid` ON `user_avatar_version` (`user_uid`)");
                // The extra non-unique index on user_uid alone covers lookups that do not supply
                // account_uid.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_user_avatar_version_account_uid_user_uid` ON `user_avatar_version` (`account_uid`, `user_uid`)");
                // One row per (account_uid, article_id) through the unique index below; the URL
                // columns are free-form TEXT.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `float_info` (`id` INTEGER, `account_uid` TEXT, `url` TEXT, `origin_url` TEXT, `image_url` TEXT, `article_id` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_float_info_account_uid_article_id` ON `float_info` (`account_uid`, `article_id`)");
                // id is AUTOINCREMENT but, unlike the other AUTOINCREMENT tables, not declared NOT
                // NULL, which is why its validation column has notNull false. No unique index
                // exists, so duplicate interval_code values are allowed.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `area_code` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `country` TEXT, `english_name` TEXT, `interval_code` TEXT)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_area_code_interval_code` ON `area_code` (`interval_code`)");
                // Room's bookkeeping table, which holds the identity hash the helper checks on
                // each open.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on a fixed id keeps exactly one row, so rerunning
                // createAllTables after a destructive migration overwrites the hash instead of
                // adding a second row. The string must equal the hashes passed to RoomOpenHelper
                // below, since later opens compare the stored value against them.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '47c5b4f495d04d5f829a9d696f91a191')");
            }

            // Called for a destructive migration, before createAllTables rebuilds the schema.
            // Dropping a table also drops its indexes, so no separate DROP INDEX is needed.
            // room_master_table is left in place, and createAllTables then replaces its single
            // row.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `message`");
                _db.execSQL("DROP TABLE IF EXISTS `chat_list`");
                _db.execSQL("DROP TABLE IF EXISTS `offline_brief`");
                _db.execSQL("DROP TABLE IF EXISTS `group_avatar`");
                _db.execSQL("DROP TABLE IF EXISTS `time_brief`");
                _db.execSQL("DROP TABLE IF EXISTS `not_receive_msg_seq`");
                _db.execSQL("DROP TABLE IF EXISTS `friend`");
                _db.execSQL("DROP TABLE IF EXISTS `groups`");
                _db.execSQL("DROP TABLE IF EXISTS `user_avatar_version`");
                _db.execSQL("DROP TABLE IF EXISTS `float_info`");
                _db.execSQL("DROP TABLE IF EXISTS `area_code`");
                // mCallbacks comes from the database builder and stays null when no callback was
                // added, hence the check before looping.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after createAllTables has built a new file. It only forwards to the builder's
            // callbacks, which therefore see the full schema, for example to insert starting rows.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // Runs after creation or migration, each time the file is opened.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stores the connection in the base class first, because its transaction and query
                // helpers read mDatabase.
                mDatabase = _db;
                // Starts change tracking on this connection before user callbacks run, so writes
                // made inside onOpen callbacks are also seen by observers.
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            // Removes FTS sync triggers before migrations run. The shadow-table map in
            // createInvalidationTracker is empty, so this schema declares no FTS tables whose
            // triggers would need rebuilding.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Empty because no triggers were dropped for this schema that would need to be
            // recreated after migrating.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // Runs after migrations to confirm that the migrated file matches the schema declared
            // here. Tables are checked in a fixed order (message first, area_code last), and the
            // method returns at the first mismatch, so the message names only that one table.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // The initial capacity of 50 matches the number of message columns put into the
                // map below.
                final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(50);
                // Column arguments: name, declared type, notNull, position in the primary key (0
                // means not part of it), default value, and where the definition comes from. For
                // id: notNull true and position 1, matching INTEGER PRIMARY KEY AUTOINCREMENT NOT
                // NULL in createAllTables. Null defaults match CREATE statements that declare no
                // DEFAULT.
                _columnsMessage.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("account_uid", new TableInfo.Column("account_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("fid", new TableInfo.Column("fid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("isBot", new TableInfo.Column("isBot", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("gName", new TableInfo.Column("gName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("avatar", new TableInfo.Column("avatar", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("tid", new TableInfo.Column("tid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("gId", new TableInfo.Column("gId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("g_version", new TableInfo.Column("g_version", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("fp", new TableInfo.Column("fp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("sourceFp", new TableInfo.Column("sourceFp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("replyFp", new TableInfo.Column("replyFp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("txt", new TableInfo.Column("txt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("remind", new TableInfo.Column("remind", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("uid", new TableInfo.Column("uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("ack", new TableInfo.Column("ack", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("media", new TableInfo.Column("media", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("mediaRuntime", new TableInfo.Column("mediaRuntime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("mediaAlbum", new TableInfo.Column("mediaAlbum", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("mediaName", new TableInfo.Column("mediaName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("mediaMd5", new TableInfo.Column("mediaMd5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("mediaFilePath", new TableInfo.Column("mediaFilePath", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("mediaFileLength", new TableInfo.Column("mediaFileLength", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("showCus", new TableInfo.Column("showCus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("medias", new TableInfo.Column("medias", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("pin", new TableInfo.Column("pin", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("redId", new TableInfo.Column("redId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("redPackType", new TableInfo.Column("redPackType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("beDesc", new TableInfo.Column("beDesc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("beTimestamp", new TableInfo.Column("beTimestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("briefId", new TableInfo.Column("briefId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("briefPage", new TableInfo.Column("briefPage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("emojId", new TableInfo.Column("emojId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("emojGroupId", new TableInfo.Column("emojGroupId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("seq", new TableInfo.Column("seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("revoked", new TableInfo.Column("revoked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("send_status", new TableInfo.Column("send_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("send_status_secondary", new TableInfo.Column("send_status_secondary", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("isReceive", new TableInfo.Column("isReceive", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("send_status_secondary_progress", new TableInfo.Column("send_status_secondary_progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("download_status", new TableInfo.Column("download_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsMessage.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Empty on purpose: the expected table has no foreign keys, so a foreign key found
                // in the file counts as a difference.
                final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
                // Each expected index lists its name, whether it is unique, its columns, and their
                // sort orders. These have to match the CREATE INDEX statements for message
                // exactly.
                final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(4);
                _indicesMessage.add(new TableInfo.Index("index_message_fp", false, Arrays.asList("fp"), Arrays.asList("ASC")));
                _indicesMessage.add(new TableInfo.Index("index_message_account_uid", false, Arrays.asList("account_uid"), Arrays.asList("ASC")));
                _indicesMessage.add(new TableInfo.Index("index_message_time", false, Arrays.asList("time"), Arrays.asList("ASC")));
                _indicesMessage.add(new TableInfo.Index("index_message_account_uid_fp", true, Arrays.asList("account_uid","fp"), Arrays.asList("ASC","ASC")));
                final TableInfo _infoMessage = new TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
                // Reads the actual columns, foreign keys and indexes of the table from the open
                // file, so the comparison reflects what migrations actually produced.
                final TableInfo _existingMessage = TableInfo.read(_db, "message");
                // A difference in any column attribute, foreign key or index fails the check, even
                // when the table is otherwise usable.
                if (!_infoMessage.equals(_existingMessage)) {
                    // The text names the table with its entity class, then shows the expected and
                    // found definitions. RoomOpenHelper turns a false result into an exception
                    // that carries this text, so the open fails.
                    return new RoomOpenHelper.ValidationResult(false, "message(com.belvodex.im.room.entity.Message).\n"
                            + " Expected:\n" + _infoMessage + "\n"
                            + " Found:\n" + _existingMessage);
                }
                // Same build, read and compare steps for chat_list: sixteen columns and six
                // indexes, one of them the unique triple on account_uid, gId and msgType.
                final HashMap<String, TableInfo.Column> _columnsChatList = new HashMap<String, TableInfo.Column>(16);
                _columnsChatList.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatList.put("account_uid", new TableInfo.Column("account_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatList.put("msgType", new TableInfo.Column("msgType", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatList.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatList.put("gId", new TableInfo.Column("gId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatList.put("fid", new TableInfo.Column("fid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatList.put("msg", new TableInfo.Column("msg", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatList.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatList.put("time", new TableInfo.Column("time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatList.put("fp", new TableInfo.Column("fp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatList.put("edit", new TableInfo.Column("edit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatList.put("is_top", new TableInfo.Column("is_top", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatList.put("num", new TableInfo.Column("num", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatList.put("remind", new TableInfo.Column("remind", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatList.put("tid", new TableInfo.Column("tid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsChatList.put("receiveStatus", new TableInfo.Column("receiveStatus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysChatList = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesChatList = new HashSet<TableInfo.Index>(6);
                _indicesChatList.add(new TableInfo.Index("index_chat_list_gId", false, Arrays.asList("gId"), Arrays.asList("ASC")));
                _indicesChatList.add(new TableInfo.Index("index_chat_list_account_uid", false, Arrays.asList("account_uid"), Arrays.asList("ASC")));
                _indicesChatList.add(new TableInfo.Index("index_chat_list_time", false, Arrays.asList("time"), Arrays.asList("ASC")));
                _indicesChatList.add(new TableInfo.Index("index_chat_list_is_top", false, Arrays.asList("is_top"), Arrays.asList("ASC")));
                _indicesChatList.add(new TableInfo.Index("index_chat_list_msgType", false, Arrays.asList("msgType"), Arrays.asList("ASC")));
                _indicesChatList.add(new TableInfo.Index("index_chat_list_account_uid_gId_msgType", true, Arrays.asList("account_uid","gId","msgType"), Arrays.asList("ASC","ASC","ASC")));
                final TableInfo _infoChatList = new TableInfo("chat_list", _columnsChatList, _foreignKeysChatList, _indicesChatList);
                final TableInfo _existingChatList = TableInfo.read(_db, "chat_list");
                if (!_infoChatList.equals(_existingChatList)) {
                    return new RoomOpenHelper.ValidationResult(false, "chat_list(com.belvodex.im.room.entity.ChatSession).\n"
                            + " Expected:\n" + _infoChatList + "\n"
                            + " Found:\n" + _existingChatList);
                }
                // offline_brief uses the same steps; its unique index must keep all four columns
                // in the order account_uid, gId, readTime, currTime.
                final HashMap<String, TableInfo.Column> _columnsOfflineBrief = new HashMap<String, TableInfo.Column>(12);
                _columnsOfflineBrief.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineBrief.put("account_uid", new TableInfo.Column("account_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineBrief.put("gId", new TableInfo.Column("gId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineBrief.put("uId", new TableInfo.Column("uId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineBrief.put("readTime", new TableInfo.Column("readTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineBrief.put("currTime", new TableInfo.Column("currTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineBrief.put("num", new TableInfo.Column("num", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineBrief.put("sunPage", new TableInfo.Column("sunPage", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineBrief.put("page", new TableInfo.Column("page", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineBrief.put("pageSize", new TableInfo.Column("pageSize", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineBrief.put("chatType", new TableInfo.Column("chatType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsOfflineBrief.put("gName", new TableInfo.Column("gName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysOfflineBrief = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesOfflineBrief = new HashSet<TableInfo.Index>(5);
                _indicesOfflineBrief.add(new TableInfo.Index("index_offline_brief_gId", false, Arrays.asList("gId"), Arrays.asList("ASC")));
                _indicesOfflineBrief.add(new TableInfo.Index("index_offline_brief_account_uid", false, Arrays.asList("account_uid"), Arrays.asList("ASC")));
                _indicesOfflineBrief.add(new TableInfo.Index("index_offline_brief_readTime", false, Arrays.asList("readTime"), Arrays.asList("ASC")));
                _indicesOfflineBrief.add(new TableInfo.Index("index_offline_brief_currTime", false, Arrays.asList("currTime"), Arrays.asList("ASC")));
                _indicesOfflineBrief.add(new TableInfo.Index("index_offline_brief_account_uid_gId_readTime_currTime", true, Arrays.asList("account_uid","gId","readTime","currTime"), Arrays.asList("ASC","ASC","ASC","ASC")));
                final TableInfo _infoOfflineBrief = new TableInfo("offline_brief", _columnsOfflineBrief, _foreignKeysOfflineBrief, _indicesOfflineBrief);
                final TableInfo _existingOfflineBrief = TableInfo.read(_db, "offline_brief");
                if (!_infoOfflineBrief.equals(_existingOfflineBrief)) {
                    return new RoomOpenHelper.ValidationResult(false, "offline_brief(com.belvodex.im.room.entity.OfflineMessageBrief).\n"
                            + " Expected:\n" + _infoOfflineBrief + "\n"
                            + " Found:\n" + _existingOfflineBrief);
                }
                // group_avatar: four columns and three indexes, checked the same way.
                final HashMap<String, TableInfo.Column> _columnsGroupAvatar = new HashMap<String, TableInfo.Column>(4);
                _columnsGroupAvatar.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupAvatar.put("account_uid", new TableInfo.Column("account_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupAvatar.put("gId", new TableInfo.Column("gId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroupAvatar.put("avatarVersion", new TableInfo.Column("avatarVersion", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGroupAvatar = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGroupAvatar = new HashSet<TableInfo.Index>(3);
                _indicesGroupAvatar.add(new TableInfo.Index("index_group_avatar_gId", false, Arrays.asList("gId"), Arrays.asList("ASC")));
                _indicesGroupAvatar.add(new TableInfo.Index("index_group_avatar_account_uid", false, Arrays.asList("account_uid"), Arrays.asList("ASC")));
                _indicesGroupAvatar.add(new TableInfo.Index("index_group_avatar_account_uid_gId", true, Arrays.asList("account_uid","gId"), Arrays.asList("ASC","ASC")));
                final TableInfo _infoGroupAvatar = new TableInfo("group_avatar", _columnsGroupAvatar, _foreignKeysGroupAvatar, _indicesGroupAvatar);
                final TableInfo _existingGroupAvatar = TableInfo.read(_db, "group_avatar");
                if (!_infoGroupAvatar.equals(_existingGroupAvatar)) {
                    return new RoomOpenHelper.ValidationResult(false, "group_avatar(com.belvodex.im.room.entity.GroupAvatar).\n"
                            + " Expected:\n" + _infoGroupAvatar + "\n"
                            + " Found:\n" + _existingGroupAvatar);
                }
                // time_brief: the unique index covers only account_uid and readTime, just as in
                // createAllTables.
                final HashMap<String, TableInfo.Column> _columnsTimeBrief = new HashMap<String, TableInfo.Column>(4);
                _columnsTimeBrief.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTimeBrief.put("account_uid", new TableInfo.Column("account_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTimeBrief.put("readTime", new TableInfo.Column("readTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsTimeBrief.put("currTime", new TableInfo.Column("currTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTimeBrief = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesTimeBrief = new HashSet<TableInfo.Index>(2);
                _indicesTimeBrief.add(new TableInfo.Index("index_time_brief_account_uid", false, Arrays.asList("account_uid"), Arrays.asList("ASC")));
                _indicesTimeBrief.add(new TableInfo.Index("index_time_brief_account_uid_readTime", true, Arrays.asList("account_uid","readTime"), Arrays.asList("ASC","ASC")));
                final TableInfo _infoTimeBrief = new TableInfo("time_brief", _columnsTimeBrief, _foreignKeysTimeBrief, _indicesTimeBrief);
                final TableInfo _existingTimeBrief = TableInfo.read(_db, "time_brief");
                if (!_infoTimeBrief.equals(_existingTimeBrief)) {
                    return new RoomOpenHelper.ValidationResult(false, "time_brief(com.belvodex.im.room.entity.TimeBrief).\n"
                            + " Expected:\n" + _infoTimeBrief + "\n"
                            + " Found:\n" + _existingTimeBrief);
                }
                // The validated name is not_receive_msg_seq, while the failure text refers to the
                // NotReceiveMsgReq entity; both describe the same table.
                final HashMap<String, TableInfo.Column> _columnsNotReceiveMsgSeq = new HashMap<String, TableInfo.Column>(6);
                _columnsNotReceiveMsgSeq.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotReceiveMsgSeq.put("account_uid", new TableInfo.Column("account_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotReceiveMsgSeq.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotReceiveMsgSeq.put("chatId", new TableInfo.Column("chatId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotReceiveMsgSeq.put("seq", new TableInfo.Column("seq", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsNotReceiveMsgSeq.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotReceiveMsgSeq = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotReceiveMsgSeq = new HashSet<TableInfo.Index>(6);
                _indicesNotReceiveMsgSeq.add(new TableInfo.Index("index_not_receive_msg_seq_chatId", false, Arrays.asList("chatId"), Arrays.asList("ASC")));
                _indicesNotReceiveMsgSeq.add(new TableInfo.Index("index_not_receive_msg_seq_account_uid", false, Arrays.asList("account_uid"), Arrays.asList("ASC")));
                _indicesNotReceiveMsgSeq.add(new TableInfo.Index("index_not_receive_msg_seq_seq", false, Arrays.asList("seq"), Arrays.asList("ASC")));
                _indicesNotReceiveMsgSeq.add(new TableInfo.Index("index_not_receive_msg_seq_type", false, Arrays.asList("type"), Arrays.asList("ASC")));
                _indicesNotReceiveMsgSeq.add(new TableInfo.Index("index_not_receive_msg_seq_status", false, Arrays.asList("status"), Arrays.asList("ASC")));
                _indicesNotReceiveMsgSeq.add(new TableInfo.Index("index_not_receive_msg_seq_account_uid_chatId_seq", true, Arrays.asList("account_uid","chatId","seq"), Arrays.asList("ASC","ASC","ASC")));
                final TableInfo _infoNotReceiveMsgSeq = new TableInfo("not_receive_msg_seq", _columnsNotReceiveMsgSeq, _foreignKeysNotReceiveMsgSeq, _indicesNotReceiveMsgSeq);
                final TableInfo _existingNotReceiveMsgSeq = TableInfo.read(_db, "not_receive_msg_seq");
                if (!_infoNotReceiveMsgSeq.equals(_existingNotReceiveMsgSeq)) {
                    return new RoomOpenHelper.ValidationResult(false, "not_receive_msg_seq(com.belvodex.im.room.entity.NotReceiveMsgReq).\n"
                            + " Expected:\n" + _infoNotReceiveMsgSeq + "\n"
                            + " Found:\n" + _existingNotReceiveMsgSeq);
                }
                final HashMap<String, TableInfo.Column> _columnsFriend = new HashMap<String, TableInfo.Column>(21);
                // notNull is false with primary-key position 1 because the CREATE statement gives
                // id as INTEGER PRIMARY KEY without NOT NULL. Changing either side alone would
                // make every open after a migration fail here.
                _columnsFriend.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("account_uid", new TableInfo.Column("account_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("sex", new TableInfo.Column("sex", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("user_uid", new TableInfo.Column("user_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("live_status", new TableInfo.Column("live_status", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("avatar_url", new TableInfo.Column("avatar_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("avatar_version", new TableInfo.Column("avatar_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("chat_id", new TableInfo.Column("chat_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("g_id", new TableInfo.Column("g_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("whats_up", new TableInfo.Column("whats_up", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("buddy_remark", new TableInfo.Column("buddy_remark", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("user_desc", new TableInfo.Column("user_desc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("register_time", new TableInfo.Column("register_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("mobile", new TableInfo.Column("mobile", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("last_login_time", new TableInfo.Column("last_login_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("update_time", new TableInfo.Column("update_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("be_time_stamp", new TableInfo.Column("be_time_stamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("pull_black_time", new TableInfo.Column("pull_black_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFriend.put("blocked_by_friend", new TableInfo.Column("blocked_by_friend", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFriend = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFriend = new HashSet<TableInfo.Index>(1);
                _indicesFriend.add(new TableInfo.Index("index_friend_account_uid_user_uid", true, Arrays.asList("account_uid","user_uid"), Arrays.asList("ASC","ASC")));
                final TableInfo _infoFriend = new TableInfo("friend", _columnsFriend, _foreignKeysFriend, _indicesFriend);
                final TableInfo _existingFriend = TableInfo.read(_db, "friend");
                if (!_infoFriend.equals(_existingFriend)) {
                    return new RoomOpenHelper.ValidationResult(false, "friend(com.belvodex.im.room.entity.Friend).\n"
                            + " Expected:\n" + _infoFriend + "\n"
                            + " Found:\n" + _existingFriend);
                }
                // groups has 33 columns and a single unique index on (account_uid, g_id).
                final HashMap<String, TableInfo.Column> _columnsGroups = new HashMap<String, TableInfo.Column>(33);
                _columnsGroups.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("account_uid", new TableInfo.Column("account_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("g_id", new TableInfo.Column("g_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("role", new TableInfo.Column("role", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("is_in_group", new TableInfo.Column("is_in_group", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("create_user_name", new TableInfo.Column("create_user_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("owner_user_uid", new TableInfo.Column("owner_user_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("max_member_count", new TableInfo.Column("max_member_count", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("join_time", new TableInfo.Column("join_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("group_name", new TableInfo.Column("group_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("gStatus", new TableInfo.Column("gStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("group_avatar_image", new TableInfo.Column("group_avatar_image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("group_avatar_version", new TableInfo.Column("group_avatar_version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("version", new TableInfo.Column("version", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("group_owner_name", new TableInfo.Column("group_owner_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("nickname_in_group", new TableInfo.Column("nickname_in_group", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("group_member_count", new TableInfo.Column("group_member_count", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("group_banned_state", new TableInfo.Column("group_banned_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("member_banned_state", new TableInfo.Column("member_banned_state", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("create_time", new TableInfo.Column("create_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("notice", new TableInfo.Column("notice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("notice_update_time", new TableInfo.Column("notice_update_time", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("group_notice_update_uid", new TableInfo.Column("group_notice_update_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("notice_update_uid", new TableInfo.Column("notice_update_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("is_cert", new TableInfo.Column("is_cert", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("un_notify", new TableInfo.Column("un_notify", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("mute", new TableInfo.Column("mute", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("add_user_permission", new TableInfo.Column("add_user_permission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("view_user_info_permission", new TableInfo.Column("view_user_info_permission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("invite_user_permission", new TableInfo.Column("invite_user_permission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("delay_send_msg_permission", new TableInfo.Column("delay_send_msg_permission", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("view_member_count_permission", new TableInfo.Column("view_member_count_permission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsGroups.put("withdraw_msg_permission", new TableInfo.Column("withdraw_msg_permission", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGroups = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGroups = new HashSet<TableInfo.Index>(1);
                _indicesGroups.add(new TableInfo.Index("index_groups_account_uid_g_id", true, Arrays.asList("account_uid","g_id"), Arrays.asList("ASC","ASC")));
                final TableInfo _infoGroups = new TableInfo("groups", _columnsGroups, _foreignKeysGroups, _indicesGroups);
                final TableInfo _existingGroups = TableInfo.read(_db, "groups");
                if (!_infoGroups.equals(_existingGroups)) {
                    return new RoomOpenHelper.ValidationResult(false, "groups(com.belvodex.im.room.entity.Group).\n"
                            + " Expected:\n" + _infoGroups + "\n"
                            + " Found:\n" + _existingGroups);
                }
                // user_avatar_version: five columns, with the same nullable rowid-alias id as
                // friend and groups.
                final HashMap<String, TableInfo.Column> _columnsUserAvatarVersion = new HashMap<String, TableInfo.Column>(5);
                _columnsUserAvatarVersion.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAvatarVersion.put("account_uid", new TableInfo.Column("account_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAvatarVersion.put("user_uid", new TableInfo.Column("user_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAvatarVersion.put("tag_time", new TableInfo.Column("tag_time", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsUserAvatarVersion.put("nickname", new TableInfo.Column("nickname", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUserAvatarVersion = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUserAvatarVersion = new HashSet<TableInfo.Index>(2);
                _indicesUserAvatarVersion.add(new TableInfo.Index("index_user_avatar_version_user_uid", false, Arrays.asList("user_uid"), Arrays.asList("ASC")));
                _indicesUserAvatarVersion.add(new TableInfo.Index("index_user_avatar_version_account_uid_user_uid", true, Arrays.asList("account_uid","user_uid"), Arrays.asList("ASC","ASC")));
                final TableInfo _infoUserAvatarVersion = new TableInfo("user_avatar_version", _columnsUserAvatarVersion, _foreignKeysUserAvatarVersion, _indicesUserAvatarVersion);
                final TableInfo _existingUserAvatarVersion = TableInfo.read(_db, "user_avatar_version");
                if (!_infoUserAvatarVersion.equals(_existingUserAvatarVersion)) {
                    return new RoomOpenHelper.ValidationResult(false, "user_avatar_version(com.belvodex.im.room.entity.UserAvatarVersion).\n"
                            + " Expected:\n" + _infoUserAvatarVersion + "\n"
                            + " Found:\n" + _existingUserAvatarVersion);
                }
                // float_info: six columns and one unique index on (account_uid, article_id).
                final HashMap<String, TableInfo.Column> _columnsFloatInfo = new HashMap<String, TableInfo.Column>(6);
                _columnsFloatInfo.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFloatInfo.put("account_uid", new TableInfo.Column("account_uid", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFloatInfo.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFloatInfo.put("origin_url", new TableInfo.Column("origin_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFloatInfo.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsFloatInfo.put("article_id", new TableInfo.Column("article_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFloatInfo = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFloatInfo = new HashSet<TableInfo.Index>(1);
                _indicesFloatInfo.add(new TableInfo.Index("index_float_info_account_uid_article_id", true, Arrays.asList("account_uid","article_id"), Arrays.asList("ASC","ASC")));
                final TableInfo _infoFloatInfo = new TableInfo("float_info", _columnsFloatInfo, _foreignKeysFloatInfo, _indicesFloatInfo);
                final TableInfo _existingFloatInfo = TableInfo.read(_db, "float_info");
                if (!_infoFloatInfo.equals(_existingFloatInfo)) {
                    return new RoomOpenHelper.ValidationResult(false, "float_info(com.belvodex.im.room.entity.FloatInfo).\n"
                            + " Expected:\n" + _infoFloatInfo + "\n"
                            + " Found:\n" + _existingFloatInfo);
                }
                final HashMap<String, TableInfo.Column> _columnsAreaCode = new HashMap<String, TableInfo.Column>(4);
                // notNull false here mirrors the area_code CREATE, where AUTOINCREMENT is declared
                // without NOT NULL.
                _columnsAreaCode.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAreaCode.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAreaCode.put("english_name", new TableInfo.Column("english_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsAreaCode.put("interval_code", new TableInfo.Column("interval_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                final HashSet<TableInfo.ForeignKey> _foreignKeysAreaCode = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesAreaCode = new HashSet<TableInfo.Index>(1);
                _indicesAreaCode.add(new TableInfo.Index("index_area_code_interval_code", false, Arrays.asList("interval_code"), Arrays.asList("ASC")));
                final TableInfo _infoAreaCode = new TableInfo("area_code", _columnsAreaCode, _foreignKeysAreaCode, _indicesAreaCode);
                final TableInfo _existingAreaCode = TableInfo.read(_db, "area_code");
                if (!_infoAreaCode.equals(_existingAreaCode)) {
                    return new RoomOpenHelper.ValidationResult(false, "area_code(com.belvodex.im.room.entity.AreaCode).\n"
                            + " Expected:\n" + _infoAreaCode + "\n"
                            + " Found:\n" + _existingAreaCode);
                }
                // Reached only after all eleven tables matched; a valid result needs no message.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "47c5b4f495d04d5f829a9d696f91a191", "47c5b4f495d04d5f829a9d696f91a191");
        // The helper configuration takes the context, the file name and the delegate callback from
        // the builder's configuration. A null name gives an in-memory SQLite database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // Which SQLite implementation backs the helper depends on the factory set on the builder;
        // Room's framework-backed factory applies when none was set.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Maps writes to the eleven table names so queries observing them are invalidated. A table
     * missing from this list would not notify its observers.
     */
    @Override
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        // Empty because no FTS table has shadow tables whose changes should count as changes to
        // the main table.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        // Empty because the schema declares no views that depend on tables.
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "message","chat_list","offline_brief","group_avatar","time_brief","not_receive_msg_seq","friend","groups","user_avatar_version","float_info","area_code");
    }

    /**
     * Deletes every row from all eleven tables while keeping the schema, then compacts the file.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, unless the builder allowed main-thread queries.
        super.assertNotMainThread();
        // Getting the writable database may open the file first, which can run creation, migration
        // and validation before any delete.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The eleven deletes commit together: if any statement throws,
            // setTransactionSuccessful is skipped and endTransaction in the finally block rolls
            // all of them back.
            super.beginTransaction();
            // DELETE without WHERE keeps the tables and indexes but leaves the sqlite_sequence
            // counters of the AUTOINCREMENT tables as they are, so new ids continue from the old
            // maximum.
            _db.execSQL("DELETE FROM `message`");
            _db.execSQL("DELETE FROM `chat_list`");
            _db.execSQL("DELETE FROM `offline_brief`");
            _db.execSQL("DELETE FROM `group_avatar`");
            _db.execSQL("DELETE FROM `time_brief`");
            _db.execSQL("DELETE FROM `not_receive_msg_seq`");
            _db.execSQL("DELETE FROM `friend`");
            _db.execSQL("DELETE FROM `groups`");
            _db.execSQL("DELETE FROM `user_avatar_version`");
            _db.execSQL("DELETE FROM `float_info`");
            _db.execSQL("DELETE FROM `area_code`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even on failure, so the transaction is always closed, whether by commit or by
            // rollback.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // If the caller already had a transaction open, the endTransaction above only closed
            // the nested level, and VACUUM cannot run inside a transaction. In that case
            // compaction is skipped, and the deletes commit only when the outer transaction does.
            if (!_db.inTransaction()) {
                // Rebuilds the database file so the pages freed by the deletes are returned and
                // the file shrinks.
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * No auto-migrations are declared, so any version change relies on migrations or the
     * destructive fallback from the configuration.
     */
    @Override
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        return Arrays.asList();
    }

    /**
     * Empty because, with no auto-migrations, there is no AutoMigrationSpec for the builder to
     * supply.
     */
    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    /**
     * Maps each DAO interface to the converter classes its implementation reports as required. The
     * base class uses this list when it sets up the database to check the converter instances
     * supplied on the builder.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(MessageDao.class, MessageDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(ChatSessionDao.class, ChatSessionDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(OfflineMessageBriefDao.class, OfflineMessageBriefDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(GroupAvatarDao.class, GroupAvatarDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(TimeBriefDao.class, TimeBriefDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(NotReceiveMsgReqDao.class, NotReceiveMsgReqDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(FriendsDao.class, FriendsDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(GroupDao.class, GroupDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(UserAvatarVersionDao.class, UserAvatarVersionDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(FloatInfoDao.class, FloatInfoDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(AreaCodeDao.class, AreaCodeDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * First call builds the DAO; later calls return the same instance.
     */
    @Override
    public MessageDao getMessageDao() {
        // Fast path without locking once the field is set; because the field is volatile, the read
        // sees the completed object.
        if (_messageDao != null) {
            return _messageDao;
        } else {
            // Every getter locks on this same object, so a first call to one getter briefly blocks
            // first calls to the others.
            synchronized(this) {
                // Checked again inside the lock because another thread may have created the DAO
                // between the unlocked check and acquiring the monitor; without it two instances
                // could be built.
                if(_messageDao == null) {
                    // The DAO receives this database, so its queries run through this object's
                    // open helper and invalidation tracker.
                    _messageDao = new MessageDao_Impl(this);
                }
                return _messageDao;
            }
        }
    }

    /**
     * Same lazy, single-instance pattern as getMessageDao, for the chat_list table's DAO.
     */
    @Override
    public ChatSessionDao getChatSessionDao() {
        if (_chatSessionDao != null) {
            return _chatSessionDao;
        } else {
            synchronized(this) {
                if(_chatSessionDao == null) {
                    _chatSessionDao = new ChatSessionDao_Impl(this);
                }
                return _chatSessionDao;
            }
        }
    }

    /**
     * Creates the DAO for offline_brief on first call; concurrent first callers all receive the
     * one stored instance.
     */
    @Override
    public OfflineMessageBriefDao getOfflineMessageBriefDao() {
        if (_offlineMessageBriefDao != null) {
            return _offlineMessageBriefDao;
        } else {
            synchronized(this) {
                if(_offlineMessageBriefDao == null) {
                    _offlineMessageBriefDao = new OfflineMessageBriefDao_Impl(this);
                }
                return _offlineMessageBriefDao;
            }
        }
    }

    /**
     * Lazily creates the group_avatar DAO under this object's monitor.
     */
    @Override
    public GroupAvatarDao getGroupAvatarDao() {
        if (_groupAvatarDao != null) {
            return _groupAvatarDao;
        } else {
            synchronized(this) {
                if(_groupAvatarDao == null) {
                    _groupAvatarDao = new GroupAvatarDao_Impl(this);
                }
                return _groupAvatarDao;
            }
        }
    }

    /**
     * Same double-checked creation for the time_brief DAO.
     */
    @Override
    public TimeBriefDao getTimeBriefDao() {
        if (_timeBriefDao != null) {
            return _timeBriefDao;
        } else {
            synchronized(this) {
                if(_timeBriefDao == null) {
                    _timeBriefDao = new TimeBriefDao_Impl(this);
                }
                return _timeBriefDao;
            }
        }
    }

    /**
     * Returns the single NotReceiveMsgReqDao implementation for this database, created on first
     * use.
     */
    @Override
    public NotReceiveMsgReqDao getNotReceiveMsgReqDao() {
        if (_notReceiveMsgReqDao != null) {
            return _notReceiveMsgReqDao;
        } else {
            synchronized(this) {
                if(_notReceiveMsgReqDao == null) {
                    _notReceiveMsgReqDao = new NotReceiveMsgReqDao_Impl(this);
                }
                return _notReceiveMsgReqDao;
            }
        }
    }

    /**
     * Lazily creates the FriendsDao implementation bound to this database.
     */
    @Override
    public FriendsDao getFriendsDao() {
        if (_friendsDao != null) {
            return _friendsDao;
        } else {
            synchronized(this) {
                if(_friendsDao == null) {
                    _friendsDao = new FriendsDao_Impl(this);
                }
                return _friendsDao;
            }
        }
    }

    /**
     * Returns the GroupDao held in _groupDao, creating it under the shared monitor on the first
     * call.
     */
    @Override
    public GroupDao getGroupsDao() {
        if (_groupDao != null) {
            return _groupDao;
        } else {
            synchronized(this) {
                if(_groupDao == null) {
                    _groupDao = new GroupDao_Impl(this);
                }
                return _groupDao;
            }
        }
    }

    /**
     * Same pattern for the user_avatar_version DAO; once set, the instance is never replaced.
     */
    @Override
    public UserAvatarVersionDao getUserAvatarVersionDao() {
        if (_userAvatarVersionDao != null) {
            return _userAvatarVersionDao;
        } else {
            synchronized(this) {
                if(_userAvatarVersionDao == null) {
                    _userAvatarVersionDao = new UserAvatarVersionDao_Impl(this);
                }
                return _userAvatarVersionDao;
            }
        }
    }

    /**
     * Lazily builds the float_info DAO, checking the field before and inside the lock.
     */
    @Override
    public FloatInfoDao getFloatInfoDao() {
        if (_floatInfoDao != null) {
            return _floatInfoDao;
        } else {
            synchronized(this) {
                if(_floatInfoDao == null) {
                    _floatInfoDao = new FloatInfoDao_Impl(this);
                }
                return _floatInfoDao;
            }
        }
    }

    /**
     * Lazily builds the area_code DAO; like the other getters, it never returns null once
     * construction succeeds.
     */
    @Override
    public AreaCodeDao getAreaCodeDao() {
        if (_areaCodeDao != null) {
            return _areaCodeDao;
        } else {
            synchronized(this) {
                if(_areaCodeDao == null) {
                    _areaCodeDao = new AreaCodeDao_Impl(this);
                }
                return _areaCodeDao;
            }
        }
    }
}
