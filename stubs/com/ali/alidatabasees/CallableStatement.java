// Stand-in for the Ali database SDK's statement that changes data.
package com.ali.alidatabasees;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class CallableStatement {
    private final SQLiteDatabase db;
    private final String sql;

    CallableStatement(SQLiteDatabase db, String sql) {
        this.db = db;
        this.sql = sql;
    }

    /** null when the statement failed. */
    public Result executeUpdate() {
        try {
            db.execSQL(sql);
            return new Result(true);
        } catch (SQLException e) {
            return null;
        }
    }
}
