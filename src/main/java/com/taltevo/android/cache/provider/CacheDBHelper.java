package com.taltevo.android.cache.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The cache database: one table for each item of CacheProvider, each keyed by one plain column
 * and holding the object as JSON.
 */
public class CacheDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "cache.db";
    private static final int DB_VERSION = 1;

    public static final String COLUMN_KEY = "cache_key";
    public static final String COLUMN_JSON = "cache_json";

    private static CacheDBHelper sInstance;

    public static synchronized CacheDBHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CacheDBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    private CacheDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (CacheProvider.ProviderItem item : CacheProvider.sItems) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + item.tableName + " ("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "login_account INTEGER, "
                    + "table_version INTEGER, "
                    + COLUMN_KEY + " TEXT, "
                    + COLUMN_JSON + " TEXT)");
        }
    }

    /** A cache: an old version's tables are dropped and made anew. */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (CacheProvider.ProviderItem item : CacheProvider.sItems) {
            db.execSQL("DROP TABLE IF EXISTS " + item.tableName);
        }
        onCreate(db);
    }
}
