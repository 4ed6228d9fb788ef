// Stand-in for ActiveAndroid (no registry serves it): models saved to Android's SQLite, only what the chart code calls.
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Starts a deletion of rows: new Delete().from(Type.class).where(...).execute().
 */
public final class Delete {

    public From from(Class<? extends Model> table) {
        return new From(table, true);
    }
}
