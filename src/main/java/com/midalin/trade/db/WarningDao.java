/*
 * Stores alert rules in the warning table of a local SQLite database and reads back the rules of
 * the current environment and trade account. Each method opens a writable database through
 * WarningDbHelper, does one operation through the instrumentation wrapper and closes the database
 * again. After a write, it asks the WarningManager instance to reload its rules if that instance
 * exists. Each query also sets or clears the keep-screen-on flag on the activities in
 * V3BaseActivity.map, by whether any loaded rule is enabled.
 */
package com.midalin.trade.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.WindowManager;

import com.midalin.core.model.cache.AppCache;
import com.midalin.trade.activity.V3BaseActivity;
import com.midalin.trade.control.WarningManager;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * The database field and databaseOpen are per-call state: every method closes the database and
 * clears the flag before it returns.
 */
@NBSInstrumented
public class WarningDao {

	private WarningDbHelper helper;
	private SQLiteDatabase database;
	private static WarningDao instance;
	private boolean databaseOpen = false;

	private WarningDao(Context mContext) {
		helper = new WarningDbHelper(mContext);
	}

	/**
	 * Created on the first call; later calls return that object and ignore their context.
	 */
	public static WarningDao getInstance(Context context) {
		if (instance == null) {
			instance = new WarningDao(context);
		}
		return instance;
	}

	/**
	 * Deletes the row with this _id and returns the number of rows removed, 0 when none match.
	 */
	public int deleteWarning(int id) {
		if (!databaseOpen) {
			database = helper.getWritableDatabase();
			databaseOpen = true;
		}

		int count = 0;
		String whereClause = "_id = " + id;
		// The check holds whenever database is non-null, so the call goes through the
		// instrumentation wrapper.
		if(database instanceof SQLiteDatabase){
			count = NBSSQLiteInstrumentation.delete(database, "warning", whereClause, null);	
		}else{
			count = database.delete("warning", whereClause, null);	
		}
		database.close();
		databaseOpen = false;

		if (WarningManager.getInstance() != null) {
			WarningManager.getInstance().reloadWarnings();
		}
		return count;
	}
	/**
	 * 更新各屏 FLAG_KEEP_SCREEN_ON，保证预警生效期时屏幕常亮
	 * */
	public int updateWindowFlags(Vector<WarningInfo> warnings){
		int count = 0;
		// Only isValid equal to 1 counts here; a null or empty list gives 0, which clears the flag
		// on every registered activity.
		if(warnings != null && warnings.size() > 0){
			for (int i = 0; i < warnings.size(); i++) {
				if(warnings.get(i).getIsValid() == 1){
					count ++;
				}
			}
		}
			if(count > 0){
				Map<String, Activity> maps = V3BaseActivity.map;
				Set<String> keySet = maps.keySet();
				for (String activityName : keySet) {
					Activity activity = maps.get(activityName);
					activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}else if(count == 0){
				Map<String, Activity> maps = V3BaseActivity.map;
				Set<String> keySet = maps.keySet();
				for (String activityName : keySet) {
					Activity activity = maps.get(activityName);
					activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				}
			}
		
		return count;
	}

	/**
	 * Adds env_id and trade_account from the current account info, so only queries for that
	 * account see the row. The _id of wi is not written; the table assigns it, and the new row id
	 * is returned (-1 if SQLite fails to insert).
	 */
	public long insertWarning(WarningInfo wi) {
		if (!databaseOpen) {
			database = helper.getWritableDatabase();
			databaseOpen = true;
		}
		ContentValues values = new ContentValues();
		values.put("type", wi.getType());
		values.put("w_type", wi.getWType());
		values.put("w_chose", wi.getWChose());
		values.put("condition", wi.getCondition());
		values.put("limitdata", wi.getLimitData());
		values.put("condition_value", wi.getConditionValue());
		values.put("starttime", wi.getStartTime());
		values.put("endtime", wi.getEndTime());
		values.put("limittime", wi.getLimitTime());
		values.put("current_trigger_time", wi.getCurrentTriggerTime());
		values.put("notice_type", wi.getNoticeType());
		values.put("isvalid", wi.getIsValid());
		values.put("env_id", AppCache.getInstance().getAccountInfo().getEnvId());
		values.put("trade_account", AppCache.getInstance().getAccountInfo().getTradeAccount());
		long newId = 0;
		if(database instanceof SQLiteDatabase){
			newId= NBSSQLiteInstrumentation.insert(database, "warning", null, values);
		}else{
			newId= database.insert("warning", null, values);
		}
		
		database.close();
		databaseOpen = false;
		if (WarningManager.getInstance() != null) {
			WarningManager.getInstance().reloadWarnings();
		}
		return newId;
	}

	/**
	 * Returns null when the account has no trade account or no rows match; a non-null result
	 * always holds at least one rule.
	 */
	public Vector<WarningInfo> queryWarnings() {
		if (!databaseOpen) {
			database = helper.getWritableDatabase();
			databaseOpen = true;
		}
		
		Vector<WarningInfo> items = null; 
		
		if(AppCache.getInstance().getAccountInfo().getTradeAccount() != null){
			Cursor cursor = null;
			String sql = "select * from warning where env_id = ? and trade_account = ?";
			// The env id goes in as a string because selection arguments are strings.
			String[] selectionArgs = new String[] {
					String.valueOf(AppCache.getInstance().getAccountInfo().getEnvId()),
					AppCache.getInstance().getAccountInfo().getTradeAccount() };
			if(database instanceof SQLiteDatabase){
				cursor = NBSSQLiteInstrumentation.rawQuery(database, sql, selectionArgs);
			}else{
				cursor = database.rawQuery(sql, selectionArgs);
			}
	
			if (cursor != null && cursor.getCount() > 0) {
				items = new Vector<WarningInfo>();
				while (cursor.moveToNext()) {
					WarningInfo wi = new WarningInfo();
					int id = cursor.getInt(cursor.getColumnIndex("_id"));
					String type = cursor.getString(cursor.getColumnIndex("type"));
					String wType = cursor.getString(cursor.getColumnIndex("w_type"));
					String wChose = cursor.getString(cursor.getColumnIndex("w_chose"));
					String condition = cursor.getString(cursor.getColumnIndex("condition"));
					String limitdata = cursor.getString(cursor.getColumnIndex("limitdata"));
					String conditionValue = cursor.getString(cursor.getColumnIndex("condition_value"));
					String startTime = cursor.getString(cursor.getColumnIndex("starttime"));
					String endTime = cursor.getString(cursor.getColumnIndex("endtime"));
					String limitTime = cursor.getString(cursor.getColumnIndex("limittime"));
					String currentTriggerTime = cursor.getString(cursor.getColumnIndex("current_trigger_time"));
					String noticeType = cursor.getString(cursor.getColumnIndex("notice_type"));
					int isvalid = cursor.getInt(cursor.getColumnIndex("isvalid"));
					wi.setId(id);
					wi.setType(type);
					wi.setWType(wType);
					wi.setWChose(wChose);
					wi.setCondition(condition);
					wi.setLimitData(limitdata);
					wi.setConditionValue(conditionValue);
					wi.setStartTime(startTime);
					wi.setEndTime(endTime);
					wi.setLimitTime(limitTime);
					wi.setCurrentTriggerTime(currentTriggerTime);
					wi.setNoticeType(noticeType);
					wi.setIsValid(isvalid);
					items.add(wi);
	
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		database.close();
		databaseOpen = false;
		// Runs after closing, on every path, so the screen flag follows the rules just loaded,
		// including a null result.
		updateWindowFlags(items);
		return items;
	}

	/**
	 * Rewrites every rule column of the row with the same _id, leaving env_id and trade_account
	 * unchanged, and returns the number of rows changed.
	 */
	public long updateWarning(WarningInfo wi) {
		if (!databaseOpen) {
			database = helper.getWritableDatabase();
			databaseOpen = true;
		}
		
		ContentValues values = new ContentValues();
		values.put("type", wi.getType());
		values.put("w_type", wi.getWType());
		values.put("w_chose", wi.getWChose());
		values.put("condition", wi.getCondition());
		values.put("limitdata", wi.getLimitData());
		values.put("condition_value", wi.getConditionValue());
		values.put("starttime", wi.getStartTime());
		values.put("endtime", wi.getEndTime());
		values.put("limittime", wi.getLimitTime());
		values.put("current_trigger_time", wi.getCurrentTriggerTime());
		values.put("notice_type", wi.getNoticeType());
		values.put("isvalid", wi.getIsValid());
		
		String whereClause =  "_id = " + wi.getId();
		long newId = 0;
		if(database instanceof SQLiteDatabase){
			newId= NBSSQLiteInstrumentation.update(database, "warning", values, whereClause, null);
		}else{
			newId= database.update("warning", values, whereClause, null);
		}
		
		database.close();
		databaseOpen = false;
		if (WarningManager.getInstance() != null) {
			WarningManager.getInstance().reloadWarnings();
		}
		return newId;
	}
}
