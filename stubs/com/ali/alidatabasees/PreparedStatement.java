// Stand-in for the Ali database SDK's query statement.
package com.ali.alidatabasees;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class PreparedStatement {
    private final SQLiteDatabase db;
    private final String sql;

    PreparedStatement(SQLiteDatabase db, String sql) {
        this.db = db;
        this.sql = sql;
    }

    /** null when the query failed. */
    public ResultSet executeQuery() {
        try {
            return new ResultSet(db.rawQuery(sql, null));
        } catch (SQLException e) {
            return null;
        }
    }
}
