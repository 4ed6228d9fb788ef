// Stand-in for ActiveAndroid (no registry serves it): models saved to Android's SQLite, only what the chart code calls.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.TableInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The table and conditions of a select or delete. Conditions are SQL with "?" for each value,
 * and the values go to SQLite as parameters.
 */
public final class From {

    private final Class<? extends Model> table;
    private final boolean delete;
    private final StringBuilder where = new StringBuilder();
    private final List<String> arguments = new ArrayList<>();
    private String orderBy;

    From(Class<? extends Model> table, boolean delete) {
        this.table = table;
        this.delete = delete;
    }

    public From where(String clause, Object... args) {
        where.setLength(0);
        arguments.clear();
        return and(clause, args);
    }

    public From and(String clause, Object... args) {
        where.append(where.length() == 0 ? "" : " AND ").append('(').append(clause).append(')');
        for (Object arg : args) {
            arguments.add(String.valueOf(arg));
        }
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /**
     * The matching rows of a select; a delete removes them and returns null.
     */
    public <T extends Model> List<T> execute() {
        TableInfo info = TableInfo.of(table);
        if (delete) {
            ActiveAndroid.getDatabase().execSQL("DELETE FROM " + info.getTableName() + whereSql(), arguments.toArray());
            return null;
        }
        return query(info, "");
    }

    /**
     * The first matching row, or null.
     */
    public <T extends Model> T executeSingle() {
        List<T> rows = query(TableInfo.of(table), " LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    public int count() {
        TableInfo info = TableInfo.of(table);
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(
                "SELECT COUNT(*) FROM " + info.getTableName() + whereSql(), arguments.toArray(new String[0]));
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    private <T extends Model> List<T> query(TableInfo info, String limit) {
        String sql = "SELECT * FROM " + info.getTableName() + whereSql()
                + (orderBy == null ? "" : " ORDER BY " + orderBy) + limit;
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(sql, arguments.toArray(new String[0]));
        List<T> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                rows.add(info.<T>fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    private String whereSql() {
        return where.length() == 0 ? "" : " WHERE " + where;
    }
}
