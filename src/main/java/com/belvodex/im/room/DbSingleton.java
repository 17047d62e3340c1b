package com.belvodex.im.room;

import android.content.Context;

import androidx.room.Room;

/**
 * Holds the one IMDataBase of the app. Rows of every account share it, keyed by account_uid, so
 * it is built once and kept for the life of the process. Upgrades run through the migrations in
 * DataBaseUtli.
 */
public class DbSingleton {

    private static volatile DbSingleton instance;

    private final IMDataBase db;

    private DbSingleton(Context context) {
        // Several screens read the database on the main thread, as the app always has.
        db = Room.databaseBuilder(context.getApplicationContext(), IMDataBase.class, "im_database")
                .addMigrations(DataBaseUtli.MIGRATION_2_3, DataBaseUtli.MIGRATION_3_4, DataBaseUtli.MIGRATION_4_5,
                        DataBaseUtli.MIGRATION_5_6, DataBaseUtli.MIGRATION_6_7, DataBaseUtli.MIGRATION_7_8,
                        DataBaseUtli.MIGRATION_8_9, DataBaseUtli.MIGRATION_9_10, DataBaseUtli.MIGRATION_10_11,
                        DataBaseUtli.MIGRATION_11_12)
                .allowMainThreadQueries()
                .build();
    }

    public static DbSingleton getInstance(Context context) {
        if (instance == null) {
            synchronized (DbSingleton.class) {
                if (instance == null) {
                    instance = new DbSingleton(context);
                }
            }
        }
        return instance;
    }

    public IMDataBase getDb() {
        return db;
    }
}
