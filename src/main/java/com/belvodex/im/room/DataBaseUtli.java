/*
 * Holds the Room schema migrations that step the database from version 2 up to 12, plus static
 * helpers that run DAO calls through DbSingleThread instead of on the caller's thread. Each
 * migration adds columns, tables or indexes. Errors saying the object already exists are ignored,
 * so a file that is already partly on the new schema still upgrades. Any other error propagates
 * and aborts the upgrade. The helpers fetch DAOs through DbSingleton on every call and catch
 * exceptions inside doInBackground. Readers hand their result to a ResultCallback with code 0, so
 * the code is the same whether the query worked or failed. Writers report nothing back to the
 * caller.
 */
package com.belvodex.im.room;

import android.database.sqlite.SQLiteException;
import android.util.Log;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.belvodex.im.MyApplication;
import com.belvodex.im.manager.ResultCallback;
import com.belvodex.im.room.entity.OfflineMessageBrief;
import com.belvodex.im.room.entity.TimeBrief;
import com.belvodex.im.room.thread.DbSingleThread;

import java.util.List;

public class DataBaseUtli {

    /**
     * Adds showCus to message. SQLite requires a non-null default when a NOT NULL column is added,
     * so existing rows get 0. If the column is already there, SQLite reports a duplicate column
     * error; that is treated as success so reopening a partly upgraded file does not fail. Any
     * other SQLiteException is rethrown and Room aborts the upgrade.
     */
    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE message  ADD COLUMN showCus INTEGER NOT NULL DEFAULT 0 ");
            } catch (SQLiteException e) {
                if (e.getMessage().contains("duplicate column")) {
                    return;
                }
                throw e;
            }

        }
    };

    /**
     * Adds seq and revoked to message, then creates not_receive_msg_seq with four single-column
     * indexes and a unique index over (account_uid, chatId, seq). Each ALTER has its own try, so
     * an existing seq column does not stop revoked from being added.
     */
    public static final Migration MIGRATION_3_4 = new Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE message  ADD COLUMN seq INTEGER NOT NULL DEFAULT 0 ");
            } catch (SQLiteException e) {
                if (!e.getMessage().contains("duplicate column")) {
                    throw e;
                }
            }
            try {
                database.execSQL("ALTER TABLE message  ADD COLUMN revoked INTEGER NOT NULL DEFAULT 0 ");
            } catch (SQLiteException e) {
                if (!e.getMessage().contains("duplicate column")) {
                    throw e;
                }
            }
            // The table and the plain indexes use IF NOT EXISTS, so repeating them is harmless.
            // Room validates the opened schema against the entities declared on IMDataBase. Column
            // names, types, NOT NULL flags and indexes here must therefore match the mapped entity
            // exactly, or opening the database fails after the migration runs.
            database.execSQL("CREATE TABLE IF NOT EXISTS `not_receive_msg_seq` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_uid` TEXT, `type` INTEGER NOT NULL, `chatId` TEXT, `seq` INTEGER NOT NULL)");
            database.execSQL("CREATE  INDEX IF NOT EXISTS `index_not_receive_msg_seq_chatId` ON `not_receive_msg_seq` (`chatId`)");
            database.execSQL("CREATE  INDEX IF NOT EXISTS `index_not_receive_msg_seq_account_uid` ON `not_receive_msg_seq` (`account_uid`)");
            database.execSQL("CREATE  INDEX IF NOT EXISTS `index_not_receive_msg_seq_seq` ON `not_receive_msg_seq` (`seq`)");
            database.execSQL("CREATE  INDEX IF NOT EXISTS `index_not_receive_msg_seq_type` ON `not_receive_msg_seq` (`type`)");
            // This index has no IF NOT EXISTS, so a repeat run raises an error. Messages
            // containing already exists or duplicate are swallowed, and anything else is rethrown.
            // Once the index exists, a second row with the same account_uid, chatId and seq cannot
            // be inserted.
            try {
                database.execSQL("CREATE UNIQUE INDEX `index_not_receive_msg_seq_account_uid_chatId_seq` ON `not_receive_msg_seq` (`account_uid`, `chatId`, `seq`)");
            } catch (SQLiteException e) {
                if (!e.getMessage().contains("already exists") && !e.getMessage().contains("duplicate")) {
                    throw e;
                }
            }
        }
    };

    /**
     * Adds status, NOT NULL with default 0, to not_receive_msg_seq, plus an index on it. Each step
     * is tolerant of its object already existing.
     */
    public static final Migration MIGRATION_4_5 = new Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE not_receive_msg_seq  ADD COLUMN status INTEGER NOT NULL DEFAULT 0 ");
            } catch (SQLiteException e) {
                if (!e.getMessage().contains("duplicate column")) {
                    throw e;
                }
            }
            try {
                // The statement lacks IF NOT EXISTS, so the catch below is what lets a repeated
                // run pass.
                database.execSQL("CREATE  INDEX `index_not_receive_msg_seq_status` ON `not_receive_msg_seq` (`status`)");
            } catch (SQLiteException e) {
                if (!e.getMessage().contains("already exists") && !e.getMessage().contains("duplicate")) {
                    throw e;
                }
            }
        }
    };

    /**
     * Adds a nullable action text column to message. Because it is nullable, no default is needed
     * and existing rows read as null.
     */
    public static final Migration MIGRATION_5_6 = new Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE message ADD COLUMN action TEXT");
            } catch (SQLiteException e) {
                if (!e.getMessage().contains("duplicate column")) {
                    throw e;
                }
            }
        }
    };

    /**
     * From here on the catch covers any Exception and builds the text to check in order: the
     * exception's own message, else its cause's message, else empty. If neither phrase is found,
     * the error is rethrown wrapped in RuntimeException, which aborts the upgrade. Example: a
     * failure whose message says duplicate column name: remind is ignored, and the groups column
     * below is still added.
     */
    public static final Migration MIGRATION_6_7 = new Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE chat_list ADD COLUMN remind TEXT");
            } catch (Exception e) {
                String errorMessage;
                if (e.getMessage() != null) {
                    errorMessage = e.getMessage();
                } else if (e.getCause() != null) {
                    // String.valueOf turns a null cause message into the text null, which matches
                    // neither phrase, so that failure is rethrown.
                    errorMessage = String.valueOf(e.getCause().getMessage());
                } else {
                    errorMessage = "";
                }
                if (!errorMessage.contains("duplicate column") && !errorMessage.contains("already exists")) {
                    throw new RuntimeException(e);
                }
            }
            try {
                database.execSQL("ALTER TABLE groups ADD COLUMN view_member_count_permission TEXT");
            } catch (Exception e) {
                String errorMessage;
                if (e.getMessage() != null) {
                    errorMessage = e.getMessage();
                } else if (e.getCause() != null) {
                    errorMessage = String.valueOf(e.getCause().getMessage());
                } else {
                    errorMessage = "";
                }
                if (!errorMessage.contains("duplicate column") && !errorMessage.contains("already exists")) {
                    throw new RuntimeException(e);
                }
            }
            try {
                database.execSQL("ALTER TABLE groups ADD COLUMN withdraw_msg_permission TEXT");
            } catch (Exception e) {
                // This block presets errorMessage to empty instead of using an else branch; the
                // outcome matches the two blocks above.
                String errorMessage = "";
                if (e.getMessage() != null) {
                    errorMessage = e.getMessage();
                } else if (e.getCause() != null) {
                    errorMessage = String.valueOf(e.getCause().getMessage());
                }
                if (!errorMessage.contains("duplicate column") && !errorMessage.contains("already exists")) {
                    throw new RuntimeException(e);
                }
            }
        }
    };

    /**
     * Adds nullable replyFp text to message; existing rows get null.
     */
    public static final Migration MIGRATION_7_8 = new Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE message ADD COLUMN replyFp TEXT");
            } catch (Exception e) {
                String errorMessage;
                if (e.getMessage() != null) {
                    errorMessage = e.getMessage();
                } else if (e.getCause() != null) {
                    errorMessage = String.valueOf(e.getCause().getMessage());
                } else {
                    errorMessage = "";
                }
                if (!errorMessage.contains("duplicate column") && !errorMessage.contains("already exists")) {
                    throw new RuntimeException(e);
                }
            }
        }
    };

    /**
     * Adds nullable version text to groups, with the same tolerance for an existing column.
     */
    public static final Migration MIGRATION_8_9 = new Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE groups ADD COLUMN version TEXT");
            } catch (Exception e) {
                String errorMessage;
                if (e.getMessage() != null) {
                    errorMessage = e.getMessage();
                } else if (e.getCause() != null) {
                    errorMessage = String.valueOf(e.getCause().getMessage());
                } else {
                    errorMessage = "";
                }
                if (!errorMessage.contains("duplicate column") && !errorMessage.contains("already exists")) {
                    throw new RuntimeException(e);
                }
            }
        }
    };

    public static final Migration MIGRATION_9_10 = new Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                // g_version is a nullable INTEGER with no default, so existing messages read null
                // rather than 0. Room's schema check expects a nullable column like this to map to
                // a boxed field type.
                database.execSQL("ALTER TABLE message ADD COLUMN g_version INTEGER");
            } catch (Exception e) {
                String errorMessage;
                if (e.getMessage() != null) {
                    errorMessage = e.getMessage();
                } else if (e.getCause() != null) {
                    errorMessage = String.valueOf(e.getCause().getMessage());
                } else {
                    errorMessage = "";
                }
                if (!errorMessage.contains("duplicate column") && !errorMessage.contains("already exists")) {
                    throw new RuntimeException(e);
                }
            }
        }
    };

    /**
     * Adds nullable medias text to message.
     */
    public static final Migration MIGRATION_10_11 = new Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE message ADD COLUMN medias TEXT");
            } catch (Exception e) {
                String errorMessage;
                if (e.getMessage() != null) {
                    errorMessage = e.getMessage();
                } else if (e.getCause() != null) {
                    errorMessage = String.valueOf(e.getCause().getMessage());
                } else {
                    errorMessage = "";
                }
                if (!errorMessage.contains("duplicate column") && !errorMessage.contains("already exists")) {
                    throw new RuntimeException(e);
                }
            }
        }
    };

    /**
     * Adds pull_black_time as nullable text and blocked_by_friend as NOT NULL default 0 to friend.
     * The second ALTER runs even when the first column already existed.
     */
    public static final Migration MIGRATION_11_12 = new Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            try {
                database.execSQL("ALTER TABLE friend ADD COLUMN pull_black_time TEXT");
            } catch (Exception e) {
                String errorMessage;
                if (e.getMessage() != null) {
                    errorMessage = e.getMessage();
                } else if (e.getCause() != null) {
                    errorMessage = String.valueOf(e.getCause().getMessage());
                } else {
                    errorMessage = "";
                }
                if (!errorMessage.contains("duplicate column") && !errorMessage.contains("already exists")) {
                    throw new RuntimeException(e);
                }
            }
            try {
                database.execSQL("ALTER TABLE friend ADD COLUMN blocked_by_friend INTEGER NOT NULL DEFAULT 0");
            } catch (Exception e) {
                String errorMessage = "";
                if (e.getMessage() != null) {
                    errorMessage = e.getMessage();
                } else if (e.getCause() != null) {
                    errorMessage = String.valueOf(e.getCause().getMessage());
                }
                if (!errorMessage.contains("duplicate column") && !errorMessage.contains("already exists")) {
                    throw new RuntimeException(e);
                }
            }
        }
    };

    /**
     * Loads every TimeBrief row stored for the owner uid inside doInBackground. If the DAO throws,
     * the trace is printed and null is returned. onPostExecute forwards whatever list it receives
     * with code 0, so the code alone never signals failure.
     */
    public static void queryTimeBrief(String acountUidOfOwner, final ResultCallback<List<TimeBrief>> iLoadDataCallback){

        new DbSingleThread<List<TimeBrief>>() {
            @Override
            public List<TimeBrief> doInBackground() {
                try {
                    return DbSingleton.getInstance(MyApplication.getInstance()).getDb().getTimeBriefDao().getAllTimeBrief(acountUidOfOwner);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                }

                return null;
            }

            @Override
            public void onPostExecute(List<TimeBrief> timeBriefList) {
                super.onPostExecute(timeBriefList);
                // With a null callback the read still runs, but its result is dropped.
                if (iLoadDataCallback != null) {
                    iLoadDataCallback.onResult(0, timeBriefList);
                }

            }
        }.execute();

    }

    /**
     * Passes the owner uid and readTime to deleteTimeBriefByReadtime in the background. A DAO
     * failure is only printed, and the caller receives no result. onPostExecute adds nothing
     * beyond the superclass.
     */
    public static void deleteTimebrief(String acountUidOfOwner, String readTime){

        new DbSingleThread<String>() {
            @Override
            public String doInBackground() {
                try {
                    DbSingleton.getInstance(MyApplication.getInstance()).getDb().getTimeBriefDao().deleteTimeBriefByReadtime(acountUidOfOwner,readTime);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                }

                return null;
            }
            @Override
            public void onPostExecute(String timeBriefList) {
                super.onPostExecute(timeBriefList);
            }
        }.execute();

    }

    /**
     * Passes the owner uid, readTime and currTIme to the DAO's updateTimeBrief in the background.
     * As with the delete above, neither a result nor an error reaches the caller.
     */
    public static void insertTimebrief(String acountUidOfOwner, String readTime,String currTIme){

        new DbSingleThread<String>() {
            @Override
            public String doInBackground() {
                try {
                    DbSingleton.getInstance(MyApplication.getInstance()).getDb().getTimeBriefDao().updateTimeBrief(acountUidOfOwner,readTime,currTIme);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                }

                return null;
            }
            @Override
            public void onPostExecute(String timeBriefList) {
                super.onPostExecute(timeBriefList);
            }
        }.execute();

    }

    /**
     * Copies every argument into a new OfflineMessageBrief and inserts it in the background. The
     * Log.e line records sunPage, page and readTime before the insert. Any exception after that is
     * caught with nothing printed, so a failed insert leaves only that log line behind.
     */
    public static void insertOfflineMsg(int num,String chatType,String gId,String uid,String user_uid,String readTime,String currTIme, int pagesize,int sunPage,int page,String gName) {
        new DbSingleThread<Object>() {

            @Override
            public Object doInBackground() {
                try {
                    Log.e("queryMsgBrief", " insertOfflineMsg sunpage is " + sunPage +" page is " + page +" readtime is " + readTime);
                    OfflineMessageBrief offlineMessageBrief = new OfflineMessageBrief();
                    offlineMessageBrief.setAccount_uid(user_uid);
                    offlineMessageBrief.setGName(gName);
                    offlineMessageBrief.setNum(num);
                    offlineMessageBrief.setChatType(chatType);//区分群聊还是单聊
                    offlineMessageBrief.setGId(gId);
                    offlineMessageBrief.setUId(uid);
                    offlineMessageBrief.setReadTime(readTime);
                    offlineMessageBrief.setCurrTime(currTIme);
                    offlineMessageBrief.setPageSize(pagesize);
                    offlineMessageBrief.setSunPage(sunPage);
                    offlineMessageBrief.setPage(page);
                    DbSingleton.getInstance(MyApplication.getInstance()).getDb().getOfflineMessageBriefDao().insertOfflineMessageBrief(offlineMessageBrief);

                } catch (Exception e) {
                } finally {
                }

                return null;
            }
        }.execute();
    }

    /**
     * Writes the new page for the brief matched by gid, user_uid, readTime and currTIme. It then
     * reads that brief back with the same four keys, so the callback sees the stored state rather
     * than the arguments.
     */
    public static void updataOfflineMsgPage(String acountUidOfOwner,String readTime,String currTIme,String gid,String chatType,String user_uid,int page,final ResultCallback<OfflineMessageBrief> iLoadDataCallback) {
        new DbSingleThread<Object>() {

            @Override
            public Object doInBackground() {
                // Starts as null, so a failure in either the update or the re-query reaches the
                // callback as null with code 0.
                OfflineMessageBrief offlineMessageBriefResult = null;
                try {

                    DbSingleton.getInstance(MyApplication.getInstance()).getDb().getOfflineMessageBriefDao().updateOfflineMessageBrief(gid,user_uid,readTime,currTIme,page);
                    offlineMessageBriefResult = DbSingleton.getInstance(MyApplication.getInstance()).getDb().getOfflineMessageBriefDao().QueryOfflineMessageBriefByRTCT(gid,user_uid,readTime,currTIme);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Called from doInBackground, not onPostExecute, so it runs on the thread
                    // DbSingleThread uses for background work. A null callback throws here and is
                    // caught and logged after the update has already happened.
                    iLoadDataCallback.onResult(0, offlineMessageBriefResult);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                }

                return null;
            }
        }.execute();
    }

    /**
     * Looks up one brief by user_uid and briefId. On failure it returns null, which the callback
     * gets with code 0, like the other readers.
     */
    public static void queryMsgBrief(String user_uid,String briefId,final ResultCallback<OfflineMessageBrief> iLoadDataCallback) {
        new DbSingleThread<OfflineMessageBrief>() {
            @Override
            public OfflineMessageBrief doInBackground() {
                try {
                    return DbSingleton.getInstance(MyApplication.getInstance()).getDb().getOfflineMessageBriefDao().QueryOfflineMessageBriefById(user_uid,briefId);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                }

                return null;
            }

            @Override
            public void onPostExecute(OfflineMessageBrief plusMessageMedia) {
                super.onPostExecute(plusMessageMedia);
                if (iLoadDataCallback != null) {
                    iLoadDataCallback.onResult(0, plusMessageMedia);
                }

            }
        }.execute();
    }

    /**
     * Fetches the owner's briefs through QueryOfflineMessageBriefFailed. The callback and error
     * handling match the readers above.
     */
    public static void queryMsgFailedBrief(String acountUidOfOwner,final ResultCallback<List<OfflineMessageBrief>> iLoadDataCallback) {
        new DbSingleThread<List<OfflineMessageBrief>>() {
            @Override
            public List<OfflineMessageBrief> doInBackground() {
                try {
                    return DbSingleton.getInstance(MyApplication.getInstance()).getDb().getOfflineMessageBriefDao().QueryOfflineMessageBriefFailed(acountUidOfOwner);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                }

                return null;
            }

            @Override
            public void onPostExecute(List<OfflineMessageBrief> plusMessageMedia) {
                super.onPostExecute(plusMessageMedia);
                if (iLoadDataCallback != null) {
                    iLoadDataCallback.onResult(0, plusMessageMedia);
                }

            }
        }.execute();
    }

    /**
     * Overload that also takes gid and calls QueryOfflineMessageBriefFailedByGid instead. A caller
     * selects it by passing a group id.
     */
    public static void queryMsgFailedBrief(String acountUidOfOwner, String gid,final ResultCallback<List<OfflineMessageBrief>> iLoadDataCallback) {
        new DbSingleThread<List<OfflineMessageBrief>>() {
            @Override
            public List<OfflineMessageBrief> doInBackground() {
                try {
                    return DbSingleton.getInstance(MyApplication.getInstance()).getDb().getOfflineMessageBriefDao().QueryOfflineMessageBriefFailedByGid(acountUidOfOwner,gid);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                }

                return null;
            }

            @Override
            public void onPostExecute(List<OfflineMessageBrief> plusMessageMedia) {
                super.onPostExecute(plusMessageMedia);
                if (iLoadDataCallback != null) {
                    iLoadDataCallback.onResult(0, plusMessageMedia);
                }

            }
        }.execute();
    }

    public static void clearAllDataBase(){
    }
}
