// Stand-in for ActiveAndroid (no registry serves it): models saved to Android's SQLite, only what the chart code calls.
package com.activeandroid;

import android.database.Cursor;

/**
 * A row of the table its class's @Table names. getId is null until the first save.
 */
public abstract class Model {

    private Long mId;

    public final Long getId() {
        return mId;
    }

    final void setId(Long id) {
        mId = id;
    }

    /**
     * Inserts the row, or updates it once it has an id; returns the id.
     */
    public final Long save() {
        TableInfo info = TableInfo.of(getClass());
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insertOrThrow(info.getTableName(), null, info.toValues(this));
        } else {
            ActiveAndroid.getDatabase().update(info.getTableName(), info.toValues(this), TableInfo.ID + "=?",
                    new String[]{String.valueOf(mId)});
        }
        return mId;
    }

    /**
     * The row of the class with the id, or null.
     */
    static <T extends Model> T load(Class<T> type, long id) {
        TableInfo info = TableInfo.of(type);
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(
                "SELECT * FROM " + info.getTableName() + " WHERE " + TableInfo.ID + "=?", new String[]{String.valueOf(id)});
        try {
            return cursor.moveToFirst() ? info.<T>fromCursor(cursor) : null;
        } finally {
            cursor.close();
        }
    }
}
