/*
 * Opens a local SQLite database at version 1 and creates the warning table that WarningDao reads
 * and writes. All columns except _id, current_trigger_time, env_id and trade_account are declared
 * not null, so SQLite refuses a row with a null value in any other column. onUpgrade does nothing.
 */
package com.midalin.trade.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class WarningDbHelper extends SQLiteOpenHelper {
	
	private static final String DB_NAME = "v3warninginfo.db";
	private static final int DB_VERSION = 1;

	public WarningDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		if(db instanceof SQLiteDatabase){
			// Every rule field is text except _id and isvalid, so numeric codes and limits come
			// back as strings.
			NBSSQLiteInstrumentation.execSQL(db, "create table if not exists warning(_id integer primary key autoincrement,type text not null,w_type text not null,w_chose text not null,condition text not null,limitdata text not null,condition_value text not null,starttime text not null,endtime text not null,limittime text not null,current_trigger_time text,notice_type text not null,isvalid integer not null,env_id text,trade_account text)");
		}else{
			db.execSQL("create table if not exists warning(_id integer primary key autoincrement,type text not null,w_type text not null,w_chose text not null,condition text not null,limitdata text not null,condition_value text not null,starttime text not null,endtime text not null,limittime text not null,current_trigger_time text,notice_type text not null,isvalid integer not null,env_id text,trade_account text)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
