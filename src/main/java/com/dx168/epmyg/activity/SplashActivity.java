/*
 * Posts one delayed task when the screen is created. When the task runs, it reads a flag from the
 * app's ACache and writes the flag on the first run, so the guide is chosen only once. It then
 * starts the chosen screen by class name and finishes itself.
 */
package com.dx168.epmyg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dx168.epmyg.R;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.basic.BaseActivity;
import com.dx168.framework.utils.ACache;

/**
 * The launcher: shows the app's name a moment, then opens the guide on the first start and the
 * main screen on every later one.
 */
public class SplashActivity extends BaseActivity {

    /**
     * Delay in milliseconds before the next screen opens, so 2000 gives two seconds.
     */
    private static final long SHOW_MILLIS = 2000;

    /**
     * Empty until the first start has opened the guide; the main screen reads it the same way.
     */
    private static final String KEY_FIRST_START = "isFirstStartApp";

    private final Runnable openNextScreen = new Runnable() {
        @Override
        public void run() {
            openNextScreen();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mHandler.postDelayed(openNextScreen, SHOW_MILLIS);
    }

    private void openNextScreen() {
        ACache cache = YGApp.getInstance().getACache();
        String next;
        if (TextUtils.isEmpty(cache.getAsString(KEY_FIRST_START))) {
            // Any non-empty value marks the later starts; only emptiness is tested, so the stored
            // text itself does not matter.
            cache.put(KEY_FIRST_START, "false");
            next = "com.dx168.epmyg.activity.GuideActivity";
        } else {
            next = "com.dx168.epmyg.activity.MainActivity";
        }
        startActivity(new Intent().setClassName(this, next));
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }
}
