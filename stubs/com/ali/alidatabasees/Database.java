// Stand-in for the Ali database SDK (an encrypted SQLite store that can't be had), over Android's SQLite.
package com.ali.alidatabasees;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

public class Database {
    private final SQLiteDatabase db;

    private Database(SQLiteDatabase db) {
        this.db = db;
    }

    /** null when the file can't be opened. */
    public static Database openDatabase(DBConfig config) {
        try {
            return new Database(SQLiteDatabase.openOrCreateDatabase(config.path, null));
        } catch (SQLiteException e) {
            return null;
        }
    }

    public CallableStatement createStatement(String sql) {
        return new CallableStatement(db, sql);
    }

    public PreparedStatement prepareStatement(String sql) {
        return new PreparedStatement(db, sql);
    }
}
