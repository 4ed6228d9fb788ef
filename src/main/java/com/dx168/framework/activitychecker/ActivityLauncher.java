/*
 * Holds exactly one host, the activity or the fragment, as the constructor chose, and routes every
 * start through it.
 */
package com.dx168.framework.activitychecker;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * Starts activities from the activity or fragment whose launch a checker is looking at, so that
 * a checker can open another screen first or go on with the launch later.
 */
public class ActivityLauncher {

    private final Activity mActivity;
    private final Fragment mFragment;

    public ActivityLauncher(Activity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public ActivityLauncher(Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
    }

    public void startActivity(Intent intent) {
        // A negative request code starts the activity without expecting a result, as
        // Activity.startActivity does.
        startActivityForResult(intent, -1);
    }

    /**
     * Starts through the host's own startActivityForResult, so the target's checkers run again.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
        // The fragment is preferred so that results return to the fragment's own onActivityResult.
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }
}
