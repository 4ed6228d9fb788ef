/*
 * Stateless static helpers that read from the given Context or view and return at once. The
 * process and task checks ask ActivityManager afresh on every call, so their answers hold only for
 * that moment.
 */
package com.dx168.epmyg.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Helpers around the Android framework: sizes, the package's version, process and task state,
 * dialing and styled text.
 */
public class AndroidUtil {

    /**
     * Dp to pixels, rounded: 24dp at density 3 gives 72.
     */
    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 1dp at density 1.5 is 1.5 +
        // 0.5 = 2.0, so 2px rather than the truncated 1.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Gives the view a fixed size in pixels.
     */
    public static void resetViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without params gets a plain ViewGroup.LayoutParams; otherwise the existing
        // object, with any margins it holds, is kept and only its size is changed.
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, height);
        } else {
            params.width = width;
            params.height = height;
        }
        // Setting the params again, even the same object, makes the view request a new layout, so
        // the size takes effect.
        view.setLayoutParams(params);
    }

    /**
     * The app's versionName, or "" when the package can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for no extra package data; only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Shows the texts one after another in the text view, text i in colors[i] and, when sizes is
     * given, at sizes[i] pixels.
     */
    public static void setTextSizeColor(TextView textView, String[] texts, int[] colors, int[] sizes) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // colors must have at least texts.length entries, and so must sizes when it is not null.
        for (int i = 0; i < texts.length; i++) {
            int start = builder.length();
            builder.append(texts[i]);
            // EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge of this part from
            // taking its color or size.
            builder.setSpan(new ForegroundColorSpan(colors[i]), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (sizes != null) {
                builder.setSpan(new AbsoluteSizeSpan(sizes[i]), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
    }

    /**
     * Opens the dialer with the number filled in; the user still presses call.
     */
    public static void onDial(String phone, Context context) {
        // ACTION_DIAL needs no call permission, unlike ACTION_CALL.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        context.startActivity(intent);
    }

    /**
     * True unless the app's process is the foreground process.
     */
    public static boolean isBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The app's main process is named after the package, so only that process is
                // matched here.
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // No list, or no process of that name, counts as background.
        return true;
    }

    /**
     * Whether the activity on top of the app's task is of the named class.
     */
    public static boolean isCurrentActivity(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks only for the topmost task; newer Android versions report just the caller's own
        // tasks.
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        // className must be fully qualified, as getClassName returns it.
        return top != null && className.equals(top.getClassName());
    }
}
