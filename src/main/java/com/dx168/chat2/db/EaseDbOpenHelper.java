/*
 * Keeps one SQLiteOpenHelper for a per-user database holding a users table and a pref table. It
 * creates both tables on a fresh install and adds the avatar column and the pref table when
 * upgrading from older schema versions. The file name comes from the current username when the
 * single instance is first built. closeDB must drop that instance before another user's database
 * can be opened.
 */
package com.dx168.chat2.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dx168.chat2.utils.PreferenceManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class EaseDbOpenHelper extends SQLiteOpenHelper {

    private static final String CREATE_PREF_TABLE	= "CREATE TABLE pref (disabled_groups TEXT, disabled_ids TEXT);";

    private static final int DATABASE_VERSION = 6;
    private static final String USERNAME_TABLE_CREATE = "CREATE TABLE uers (nick TEXT, avatar TEXT, username TEXT PRIMARY KEY);";

    private static EaseDbOpenHelper instance;

    private EaseDbOpenHelper(Context context) {
        super(context, getUserDatabaseName(), null, DATABASE_VERSION);
    }

    public static EaseDbOpenHelper getInstance(Context context) {
        // Built with the application context, so the cached instance never holds on to the
        // caller's Activity.
        if (instance == null) {
            instance = new EaseDbOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    private static String getUserDatabaseName() {
        // For username u1 the file is u1_demo.db.
        return PreferenceManager.getInstance().getCurrentUsername() + "_demo.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        if(!(db instanceof SQLiteDatabase)){
            db.execSQL(USERNAME_TABLE_CREATE);
        }else{
            NBSSQLiteInstrumentation.execSQL(db, USERNAME_TABLE_CREATE);
        }
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(CREATE_PREF_TABLE);
        } else {
            NBSSQLiteInstrumentation.execSQL(db, CREATE_PREF_TABLE);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step checks oldVersion on its own, so upgrading from version 1 runs the avatar step
        // and then the pref table step.
        if (oldVersion < 2) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL("ALTER TABLE uers ADD COLUMN avatar TEXT ;");
            } else {
                NBSSQLiteInstrumentation.execSQL(db, "ALTER TABLE uers ADD COLUMN avatar TEXT ;");
            }
        }
        if (oldVersion < 3) {
            if (!(db instanceof SQLiteDatabase)) {
                db.execSQL(CREATE_PREF_TABLE);
            } else {
                NBSSQLiteInstrumentation.execSQL(db, CREATE_PREF_TABLE);
            }
        }
    }

    public void closeDB() {
        if (instance != null) {
            try {
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the instance lets the next getInstance build a helper with a freshly
            // computed database name.
            instance = null;
        }
    }
}
