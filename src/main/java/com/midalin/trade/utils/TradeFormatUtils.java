/*
 * Formatting and small UI helpers for trade screens: sign-based price colours, zero-padded times,
 * buy/sell labels, a one-shot sound whose player releases itself, and a two-decimal input limit
 * for EditText.
 */
package com.midalin.trade.utils;

import android.content.Context;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.widget.EditText;

import com.midalin.trade.R;

public class TradeFormatUtils {
    public static int getPriceColor(Context context, int flag) {
        Resources resources = context.getResources();
        int colour = resources.getColor(R.color.v3_white);
        if (flag == 1) {
            return resources.getColor(R.color.v3_red);
        }
        if (flag == -1) {
            // -16711936 is the ARGB int of Color.GREEN, used as a literal rather than the green
            // colour resource.
            return -16711936;
        }
        return colour;
    }

    public static int getPriceColorByValue(Context context, String price) {
        Resources resources = context.getResources();
        // Zero keeps -1, the ARGB int for opaque white. A non-numeric price makes parseDouble
        // throw NumberFormatException, and null throws NullPointerException.
        int colour = -1;
        if (Double.parseDouble(price) > 0.0d) {
            colour = resources.getColor(R.color.v3_red);
        } else if (Double.parseDouble(price) < 0.0d) {
            colour = -16711936;
        }
        return colour;
    }

    /**
     * Pads each part below 10 with a leading zero: (9, 5) gives "09:05" and (14, 30) gives
     * "14:30"; larger values are not cut.
     */
    public static String formatTime(int h_hour, int h_minute) {
        StringBuffer sh = new StringBuffer();
        sh.append("");
        if (h_hour < 10) {
            sh.append("0");
        }
        sh.append(h_hour).append(":");
        if (h_minute < 10) {
            sh.append("0");
        }
        sh.append(h_minute);
        return sh.toString();
    }

    /**
     * Only "1" and "2" map to labels; null or any other value returns an empty string.
     */
    public static String getDirectionText(String h_bsflag) {
        String str = "";
        if ("1".equals(h_bsflag)) {
            return "收货(买)";
        }
        if ("2".equals(h_bsflag)) {
            return "交货(卖)";
        }
        return str;
    }

    public static void playSound(Context context) {
        try {
            // MediaPlayer.create already prepares the player; if it returns null, the exception
            // from start is caught and logged, and no sound plays.
            MediaPlayer mMediaPlayer = MediaPlayer.create(context, R.raw.sound);
            mMediaPlayer.start();
            mMediaPlayer.setOnCompletionListener(new ReleaseOnCompletionListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void addDecimalLimit(EditText editText) {
        // Each call adds another watcher, so calling this twice on one field runs the checks
        // twice.
        editText.addTextChangedListener(new DecimalInputWatcher(editText));
    }
}
