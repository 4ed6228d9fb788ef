/*
 * Gates explicit launches behind the checkers listed on the target activity's Checker annotation.
 * Both overloads wrap their caller in an ActivityLauncher, so a checker can start screens from the
 * same place, and then run check. A false result tells the caller to start the intent itself. The
 * single shared instance keeps no state between calls.
 */
package com.dx168.framework.activitychecker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.dx168.framework.utils.Logger;

/**
 * Runs the checkers that a target activity names in its {@link Checker} annotation before it is
 * started; the first checker that returns true stops the launch.
 */
public class ActivityCheckerManager {

    private static final ActivityCheckerManager INSTANCE = new ActivityCheckerManager();

    public static ActivityCheckerManager getInstance() {
        return INSTANCE;
    }

    /**
     * @return true if a checker stopped the launch, false if the activity should start
     */
    public boolean startActivityForResult(Activity activity, Intent intent, int requestCode) {
        // The launching activity is both the checkers' Context and the host of any screen they
        // start.
        return check(activity, new ActivityLauncher(activity), intent, requestCode);
    }

    /**
     * @return true if a checker stopped the launch, false if the activity should start
     */
    public boolean startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        // The context is the fragment's host activity, while launches go through the fragment so
        // that results come back to it.
        return check(fragment.getActivity(), new ActivityLauncher(fragment), intent, requestCode);
    }

    private boolean check(Context context, ActivityLauncher launcher, Intent intent, int requestCode) {
        Checker checker = getChecker(intent);
        if (checker == null) {
            return false;
        }
        for (Class<? extends ActivityChecker> checkerClass : checker.value()) {
            ActivityChecker activityChecker;
            try {
                // A fresh checker is built for each launch, so checkers need a public no-argument
                // constructor and keep nothing between launches.
                activityChecker = checkerClass.newInstance();
            } catch (Exception e) {
                // A checker that cannot be built stops the launch with an exception instead of
                // letting it through unchecked.
                throw new IllegalStateException("can not create checker " + checkerClass.getName(), e);
            }
            if (activityChecker.doCheck(context, launcher, intent, requestCode)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The annotation of the intent's target class, or null for an intent without an explicit
     * target in this app or a target without checkers.
     */
    private Checker getChecker(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            return null;
        }
        try {
            return Class.forName(component.getClassName()).getAnnotation(Checker.class);
        } catch (ClassNotFoundException e) {
            Logger.d("no checker for " + component.getClassName());
            return null;
        }
    }
}
