/*
 * Static helpers with no shared state except a notification counter. URL builders join a page name
 * to the current Env's H5 server or API host, reading Env.current() on every call so URLs follow
 * an environment switch. The date helpers turn a date into month bounds and seven-day query slices
 * using the device's default calendar and time zone, and sendNotify posts each notification under
 * a new id.
 */
package com.dx168.epmyg.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.dx168.epmyg.basic.DataManager;
import com.nortevio.quotation.Category;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * App-wide helpers: the web pages the app opens, the app and open-account channels, month ranges
 * of the history screens, the category list order and status-bar notifications.
 * <p>
 * The web pages are pages of the app's H5 site, Env's liveRoomServer; the open-account image
 * upload goes to the API host, Env's baseUrl.
 */
public class YGUtil {

    /**
     * Channel of the open-account server that the app's uploads belong to.
     */
    private static final String OPEN_ACCOUNT_CHANNEL = "001001";

    /**
     * Days in one slice of a history query; the trade server answers one slice per request.
     */
    private static final int DAYS_PER_QUERY = 7;

    /**
     * Manifest meta-data naming the store channel the app was built for.
     */
    private static final String CHANNEL_META_DATA = "UMENG_CHANNEL";

    /**
     * Incremented before use, so the first notification gets id 1; the same number serves as the
     * PendingIntent request code.
     */
    private static int sNotificationId;

    /**
     * The trade plan page; the callers may add a query, e.g. "?myplan=true".
     */
    public static String getTradePlanURL() {
        return page("tradePlan.html");
    }

    public static String getTradePlanDetailURL(String planId) {
        // Built on the bare trade plan page, so planId is the first query parameter.
        return getTradePlanURL() + "?planId=" + planId;
    }

    /**
     * The user's questions to the analysts; the caller appends "&" and the login token.
     */
    public static String getMyQuestionURL() {
        return page("myQuestion.html?source=app");
    }

    public static String getActiveURL() {
        return page("activity.html");
    }

    public static String getOpenAccountURL() {
        return page("openAccount.html");
    }

    public static String getCommonQuestionURL() {
        return page("commonQuestion.html");
    }

    public static String getServiceURL() {
        return page("service.html");
    }

    public static String getSafeURL() {
        return page("safe.html");
    }

    public static String getNewbeeURL() {
        return page("newbee.html");
    }

    /**
     * Multipart upload of one open-account image, the same endpoint as
     * DX168Service.uploadDPOpenAccountImg.
     */
    public static String getOpenAccountUploadImgURL() {
        // Uses the API host rather than the H5 server, with the channel fixed in the path.
        return Env.current().baseUrl + "/openaccount-web/web/api/yg/2/" + OPEN_ACCOUNT_CHANNEL + "/upload/file.json";
    }

    public static String getOpenAccountChannel() {
        return OPEN_ACCOUNT_CHANNEL;
    }

    /**
     * The store channel from the manifest's UMENG_CHANNEL meta-data; without it the channel
     * DataManager holds ("android" unless set).
     */
    public static String getChannel(Context context) {
        // Falls back to DataManager both when the meta-data key is absent and when the package
        // lookup fails; a value of any type, e.g. a number, is turned into a string.
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(CHANNEL_META_DATA) != null) {
                return String.valueOf(info.metaData.get(CHANNEL_META_DATA));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return DataManager.getInstance().getChannel();
    }

    /**
     * Start of today in epoch milliseconds: today's fund flows are queried from there.
     */
    public static long getStartTime() {
        // Uses the default time zone, so "today" starts at local midnight.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 00:00:00.000 of the first day of the date's month.
     */
    public static Date getFirstDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /**
     * 23:59:59.999 of the last day of the date's month.
     */
    public static Date getLastDay(Date date) {
        Calendar c = Calendar.getInstance();
        // Goes from the first day's midnight, adds one month and steps back one millisecond: any
        // date in February gives February's last instant, whether the month has 28 or 29 days.
        c.setTime(getFirstDay(date));
        c.add(Calendar.MONTH, 1);
        c.add(Calendar.MILLISECOND, -1);
        return c.getTime();
    }

    public static boolean isCurrentMonth(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Year and month must both match, so the same month of another year is not current.
        return c.get(Calendar.YEAR) == now.get(Calendar.YEAR) && c.get(Calendar.MONTH) == now.get(Calendar.MONTH);
    }

    /**
     * Splits start..end into slices of at most seven days, each {from, to}; a slice ends one
     * millisecond before the next begins and the last ends at end. An end before start gives no
     * slice.
     */
    public static List<Date[]> splitDate(Date start, Date end) {
        List<Date[]> slices = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTime(start);
        // From day 1 00:00 to day 20 of a month this gives day 1 to day 7 23:59:59.999, day 8 to
        // day 14 23:59:59.999, and day 15 to day 20; a start equal to end gives one slice {start,
        // start}.
        while (!c.getTime().after(end)) {
            Date from = c.getTime();
            // Adds calendar days, so every slice boundary stays at the start's time of day even
            // across a daylight-saving change.
            c.add(Calendar.DAY_OF_MONTH, DAYS_PER_QUERY);
            Date to = new Date(c.getTimeInMillis() - 1);
            // Only the last slice is cut back to end.
            slices.add(new Date[]{from, to.after(end) ? end : to});
        }
        return slices;
    }

    /**
     * Sorts categories by their sort key reserveString_1, a missing key first.
     */
    public static List<Category> sortCategoryList(List<Category> categories) {
        // Sorts the caller's list in place and returns it.
        Collections.sort(categories, new Comparator<Category>() {
            @Override
            public int compare(Category lhs, Category rhs) {
                // A null key is read as the empty string, which sorts before any other string;
                // otherwise plain String order applies, so "10" sorts before "9".
                String l = lhs.reserveString_1 == null ? "" : lhs.reserveString_1;
                String r = rhs.reserveString_1 == null ? "" : rhs.reserveString_1;
                return l.compareTo(r);
            }
        });
        return categories;
    }

    /**
     * Posts a status-bar notification that opens the intent when tapped; every call posts a new
     * one.
     */
    public static void sendNotify(Context context, String title, String text, Intent intent) {
        // Distinct request codes keep each notification's PendingIntent separate, so
        // FLAG_UPDATE_CURRENT can't overwrite the extras of an earlier notification's intent.
        int id = ++sNotificationId;
        // A notification without an intent (an unknown push type) opens nothing when tapped.
        PendingIntent pendingIntent = intent == null ? null
                : PendingIntent.getActivity(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(id, notification);
    }

    private static String page(String path) {
        // No separator is added: the result is liveRoomServer followed directly by the page path.
        return Env.current().liveRoomServer + path;
    }
}
