// Stand-in for ActiveAndroid (no registry serves it): models saved to Android's SQLite, only what the chart code calls.
package com.activeandroid.query;

import com.activeandroid.Model;

/**
 * Starts a query for rows: new Select().from(Type.class).where(...).execute().
 */
public final class Select {

    public From from(Class<? extends Model> table) {
        return new From(table, false);
    }
}
