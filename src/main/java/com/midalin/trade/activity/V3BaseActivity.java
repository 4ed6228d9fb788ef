/*
 * Base for the app's activities. Each live instance is kept in a shared static map under a random
 * per-instance id from onCreate until onDestroy. It also offers casting shortcuts over
 * findViewById, a single progress-dialog slot, error toasts, and one local broadcast receiver that
 * subclasses register by action. Analytics pause/resume calls run only while enabled, and onCreate
 * turns them off for the "VC" account. onSaveInstanceState stores the process id so onCreate can
 * tell a restore in a new process from a same-process recreation, and it exits the process in the
 * first case.
 */
package com.midalin.trade.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midalin.core.utils.AppConfig;
import com.midalin.trade.utils.DialogToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public abstract class V3BaseActivity extends Activity {
	/**
	 * Shared by every subclass instance; it holds activities created but not yet destroyed.
	 */
	public static Map<String, Activity> map = new ConcurrentHashMap<String, Activity>();
	public static  boolean flagUserFinish = false;

	/**
	 * Random per instance, so two instances of the same subclass get separate map entries.
	 */
	private String uuid = UUID.randomUUID().toString();
	protected Dialog dialog = null;
	private boolean enableMobclickAgent = true;

	private BroadcastReceiver mBroadcastReceiver = new BaseBroadcastReceiver(this);
	/**
	 * Lets unregisterBoradcastReceiver do nothing when no registration happened.
	 */
	private boolean hasRegisterBoradcastReceiver = false;
	
	/**
	 * 根据子Id查找子的控件对象。
	 * 
	 * @param id
	 * @return a view or null.
	 */
	protected View v(int id) {
		return this.findViewById(id);
	}
	
	/**
	 * 根据父id查找子id。
	 * 
	 * @param id
	 * @param parentId
	 * @return a view or null.
	 */
	protected View v(int id, int parentId) {
		// Throws NullPointerException if parentId is not found, because v(parentId) then returns
		// null.
		return this.v(parentId).findViewById(id);
	}
	
	/**
	 * 根据父view查找子id对象。
	 * 
	 * @param id
	 * @param parentView
	 * @return a view or null.
	 */
	protected View v(int id, View parentView) {
		return parentView.findViewById(id);
	}
	
	/**
	 * 查找文本框对象。
	 */
	protected EditText et(int id) {
		// A null lookup passes through the cast as null, but a view of another type throws
		// ClassCastException; the same holds for every typed helper below.
		return (EditText) this.v(id);
	}
	
	protected EditText et(int id, int parentId) {
		return (EditText) this.v(id, parentId);
	}
	
	protected EditText et(int id, View parentView) {
		return (EditText) this.v(id, parentView);
	}

	/**
	 * 查找按键。
	 */
	protected Button btn(int id) {
		return (Button) this.v(id);
	}

	protected Button btn(int id, int parentId) {
		return (Button) this.v(id, parentId);
	}

	protected Button btn(int id, View parentView) {
		return (Button) this.v(id, parentView);
	}

	/**
	 * 查找图片控件。
	 */
	protected ImageView iv(int id) {
		return (ImageView) this.v(id);
	}

	protected ImageView iv(int id, int parentId) {
		return (ImageView) this.v(id, parentId);
	}

	protected ImageView iv(int id, View parentView) {
		return (ImageView) this.v(id, parentView);
	}

	/**
	 * 查找文本提示对象。
	 */
	protected TextView tv(int id) {
		return (TextView) this.v(id);
	}
	
	protected TextView tv(int id, int parentId) {
		return (TextView) this.v(id, parentId);
	}
	
	protected TextView tv(int id, View parentView) {
		return (TextView) this.v(id, parentView);
	}
	
	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void goBack(View v) {
		finish();
	}

	protected void showDialog() {
		if (!isFinishing()) {//当前界面没有被销毁，弹出数据交互过程
			// A new dialog is created only when none is showing; an existing but hidden dialog is
			// replaced without being dismissed.
			if (dialog == null || !dialog.isShowing()) {
				dialog = DialogToastUtils.createProgressDialog(this);
			}
		}
	}

	protected void dismissDialog() {
		try {
			if (dialog != null) {
				// A dialog that is not showing stays in the field until showDialog replaces it.
				if (dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
			}
		} catch (Exception e) {
			// If dismiss throws, the reference is still dropped so the next showDialog creates a
			// fresh dialog.
			dialog = null;
		}
	}

	protected void showError() {
		DialogToastUtils.showToast(this, "系统繁忙，请重试！");
	}
	
	protected void showNetError() {
		DialogToastUtils.showToast(this, "网络繁忙，请重试！");
	}
	
	/**
	 * 关闭当前界面。
	 */
	public void close() {
		finish();
	}
	
	public void quoAction() {

	}

	public boolean getClickAgentStatus(){
		return enableMobclickAgent;
	}

	public void setMobclickAgent(boolean enable){
		this.enableMobclickAgent = enable;
	}

	@Override
	protected void onDestroy() {
		map.remove(uuid);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (enableMobclickAgent) {
			MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (enableMobclickAgent) {
			MobclickAgent.onResume(this);
		}
	}

	//注册广播
	protected void registerBoradcastReceiver(String action) {
		IntentFilter myIntentFilter = new IntentFilter();
		// Each call registers the same receiver again for one more action; the single flag means
		// one unregister call removes all of them.
		myIntentFilter.addAction(action);
		// 注册广播
		LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mBroadcastReceiver, myIntentFilter);
		hasRegisterBoradcastReceiver = true;
	}

	//解除广播
	protected void unregisterBoradcastReceiver() {
		try {
			if (mBroadcastReceiver != null && hasRegisterBoradcastReceiver){
				LocalBroadcastManager mLBM = LocalBroadcastManager.getInstance(getApplicationContext());
				mLBM.unregisterReceiver(mBroadcastReceiver);
				hasRegisterBoradcastReceiver = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void haveBroad(){

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//被系统杀掉后重建时直接退出（标记里的进程号不是本进程的）；旋转等配置变化在同一进程里重建，不退出
		if (savedInstanceState != null && savedInstanceState.containsKey("systemkill")
				&& savedInstanceState.getInt("systemkill") != android.os.Process.myPid()) {
			flagUserFinish = true;
			finish();
			// finish alone would let the rest of onCreate run; exiting stops the whole process, so
			// map.put below is never reached.
			System.exit(0);
		}

		//vc渠道不启用友盟统计
		if (AppConfig.account != null && AppConfig.account.equals("VC")) {
			setMobclickAgent(false);
		}else{
			setMobclickAgent(true);
		}

		map.put(uuid, this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//在需要的时候，记录一个用户退出标记。
		super.onSaveInstanceState(outState);
		// Written after super so it lands in the same bundle that onCreate reads back.
		outState.putInt("systemkill", android.os.Process.myPid());
	}
	
}
