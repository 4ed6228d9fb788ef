/*
 * Shows a form to set a new warning or edit a stored one, and fills it from resource string
 * arrays, the cached hot quotes and, when editing, the fields passed in the intent. onCreate sets
 * the picks, the value, the daily window and the four switches, then hands every click to one
 * WarningAddClickListener. showPopupWindow and showTimerPicker open the choice lists and the time
 * dialog that the listeners use to change the picks. getWarningHintType and isResetTriggerTime
 * turn the form into stored values when the warning is saved.
 */
package com.midalin.trade.activity;

import android.app.TimePickerDialog;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.StockQuote;
import com.midalin.trade.R;
import com.midalin.trade.adapter.SelectPopupAdapter;
import com.midalin.trade.db.WarningDao;
import com.midalin.trade.db.WarningInfo;
import com.midalin.trade.utils.TradeFormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Sets a warning ("warnpageType" 0) or edits one ("warnpageType" 1, the record in "warnmessage"
 * as WarningItemClickListener lists it): the type, what it watches, the condition and its value,
 * the daily time window, how it alerts and whether it is on.
 */
public class V3WarningAddActivity extends V3BaseActivity {

    /**
     * Shared cache that supplies the hot quotes used as the price listings.
     */
    static final AppCache CACHE_MANAGER = AppCache.getInstance();

    /** The picks: type, what it watches (for prices the listing), condition, and repeat interval. */
    int pos_wt;
    int pos_wc;
    int pos_cd;
    int pos_ts;
    /** 0 sets a new warning, 1 edits the one in updatewarning. */
    int warnpageType;
    /** The edited warning's fields, by WarningItemClickListener's positions. */
    ArrayList<String> updatewarning;

    /**
     * warning_type is indexed by pos_wt, warning_chose0 is built in onCreate from listingList, and
     * warning_chose1 to warning_chose4 are the item lists for the other types.
     */
    String[] warning_type;
    String[] warning_chose0;
    String[] warning_chose1;
    String[] warning_chose2;
    String[] warning_chose3;
    String[] warning_chose4;
    /**
     * condition0 serves type 0 and condition1 serves every other type, both indexed by pos_cd.
     */
    String[] condition0;
    String[] condition1;
    /** The listings a price warning may watch, in the order of warning_chose0. */
    List<StockQuote> listingList;
    /** The repeat intervals (minutes) the warning may store. */
    List<String> times2int;

    Button warning_type_btn;
    Button warning_chose_btn;
    Button condition_btn;
    EditText limit_text;
    TextView percent_text;
    TextView start_time_text;
    TextView stop_time_text;
    TextView open_window_text;
    TextView open_voice_text;
    TextView vibrative_text;
    TextView is_valid_text;
    PopupWindow popupWindow;
    /** The switches' images: drawable_2 on, drawable2 off. */
    Drawable drawable2;
    Drawable drawable_2;
    /**
     * These mirror the four switches and are set to false in onCreate before any switch is clicked
     * on.
     */
    boolean flag_window;
    boolean flag_voice;
    boolean flag_vibrative;
    boolean flag_valid;

    /**
     * The calendars hold the window, and the hour and minute fields seed the time picker.
     */
    Calendar startCalendar;
    Calendar stopCalendar;
    int startHour;
    int startMinute;
    int endHour;
    int endMinute;
    WarningDao dao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_warning_add);
        dao = WarningDao.getInstance(getApplicationContext());
        Resources res = getResources();
        drawable2 = res.getDrawable(R.drawable.v3_check);
        drawable_2 = res.getDrawable(R.drawable.v3_checked);
        warning_type = res.getStringArray(R.array.v3_wraning_type);
        warning_chose1 = res.getStringArray(R.array.v3_wraning_chose1);
        warning_chose2 = res.getStringArray(R.array.v3_wraning_chose2);
        warning_chose3 = res.getStringArray(R.array.v3_wraning_chose3);
        warning_chose4 = res.getStringArray(R.array.v3_wraning_chose4);
        condition0 = res.getStringArray(R.array.v3_wraning_condition0);
        condition1 = res.getStringArray(R.array.v3_wraning_condition1);
        times2int = Arrays.asList(res.getStringArray(R.array.v3_wraning_time));
        // A null entry in this list becomes an empty label and is skipped by listingIndex.
        listingList = CACHE_MANAGER.getClientInfo().getHotQuotes();
        warning_chose0 = new String[listingList.size()];
        for (int i = 0; i < warning_chose0.length; i++) {
            StockQuote quote = listingList.get(i);
            // For example, a quote with prevClose 3920.0 and code C reads "3920.0 C " followed by
            // the direction text of its change rate.
            warning_chose0[i] = quote == null ? "" : quote.getPrevClose() + " " + quote.getCode() + " "
                    + TradeFormatUtils.getDirectionText(quote.getChangeRate());
        }

        warning_type_btn = btn(R.id.warning_type_btn);
        warning_chose_btn = btn(R.id.warning_chose_btn);
        condition_btn = btn(R.id.condition_btn);
        limit_text = et(R.id.limit_text);
        percent_text = tv(R.id.percent_text);
        start_time_text = tv(R.id.start_time_text);
        stop_time_text = tv(R.id.stop_time_text);
        open_window_text = tv(R.id.open_window_text);
        open_voice_text = tv(R.id.open_voice_text);
        vibrative_text = tv(R.id.vibrative_text);
        is_valid_text = tv(R.id.is_valid_text);

        // Defaults to 0, a new warning, when the extra is absent.
        warnpageType = getIntent().getIntExtra("warnpageType", 0);
        // A new warning covers the whole day and is on, and its notice "100" turns on the message
        // alert only.
        String start = "00:00";
        String stop = "23:59";
        String limit = "";
        String noticeType = "100";
        flag_valid = true;
        if (warnpageType == 1) {
            updatewarning = getIntent().getStringArrayListExtra("warnmessage");
            // Stored fields sit at fixed positions from 2 to 12, and for type 0, position 3 holds
            // a listing name instead of an index.
            pos_wt = Integer.parseInt(updatewarning.get(2));
            pos_wc = pos_wt == 0 ? listingIndex(updatewarning.get(3)) : Integer.parseInt(updatewarning.get(3));
            pos_cd = Integer.parseInt(updatewarning.get(4));
            limit = updatewarning.get(5);
            start = updatewarning.get(7);
            stop = updatewarning.get(8);
            // indexOf returns -1 for an interval not in the resource list, which clamps to the
            // first one.
            pos_ts = Math.max(0, times2int.indexOf(updatewarning.get(9)));
            noticeType = updatewarning.get(11);
            // Only "1" turns the warning on, so anything else, null included, leaves it off.
            flag_valid = "1".equals(updatewarning.get(12));
        }
        // pos_wc is clamped to the last listing, so pos_wc 5 with three listings shows index 2,
        // and an empty list shows "".
        String[] chose = {warning_chose0.length > 0 ? warning_chose0[Math.min(pos_wc, warning_chose0.length - 1)] : "",
                warning_chose1[0], warning_chose2[0], warning_chose3[0], warning_chose4[0]};
        warning_type_btn.setText(warning_type[pos_wt]);
        // For types other than 0 the first entry of that type's list is shown, so type 2 shows
        // warning_chose2[0].
        warning_chose_btn.setText(pos_wt == 0 ? chose[0] : chose[pos_wt]);
        condition_btn.setText(pos_wt == 0 ? condition0[pos_cd] : condition1[pos_cd]);
        // The percent label shows only for type 1.
        percent_text.setVisibility(pos_wt == 1 ? View.VISIBLE : View.GONE);
        limit_text.setText(limit);
        // noticeType must have at least three characters, read in the order message, sound,
        // vibration.
        flag_window = noticeType.charAt(0) == '1';
        flag_voice = noticeType.charAt(1) == '1';
        flag_vibrative = noticeType.charAt(2) == '1';

        startCalendar = Calendar.getInstance();
        stopCalendar = Calendar.getInstance();
        // Times must be "HH:mm": "09:30" gives hour 9 and minute 30.
        startHour = Integer.parseInt(start.substring(0, 2));
        startMinute = Integer.parseInt(start.substring(3, 5));
        endHour = Integer.parseInt(stop.substring(0, 2));
        endMinute = Integer.parseInt(stop.substring(3, 5));
        // Only the hour and minute are set, so the date and seconds stay those of the moment of
        // creation.
        startCalendar.set(Calendar.HOUR_OF_DAY, startHour);
        startCalendar.set(Calendar.MINUTE, startMinute);
        stopCalendar.set(Calendar.HOUR_OF_DAY, endHour);
        stopCalendar.set(Calendar.MINUTE, endMinute);
        start_time_text.setText(start);
        stop_time_text.setText(stop);

        WarningAddClickListener clickListener = new WarningAddClickListener(this);
        int[] ids = {R.id.back_btn, R.id.warning_type_btn, R.id.warning_chose_btn, R.id.condition_btn,
                R.id.start_time_text, R.id.stop_time_text, R.id.cancel_btn, R.id.confirm_btn};
        for (int id : ids) {
            v(id).setOnClickListener(clickListener);
        }
        // The switches start off; a click on one shown on turns it on, with its image.
        TextView[] switches = {open_window_text, open_voice_text, vibrative_text, is_valid_text};
        // The wanted states are kept before the flags are cleared, so performClick switches on
        // exactly the switches that were on.
        boolean[] on = {flag_window, flag_voice, flag_vibrative, flag_valid};
        flag_window = false;
        flag_voice = false;
        flag_vibrative = false;
        flag_valid = false;
        for (int i = 0; i < switches.length; i++) {
            // Bounds must be set for setCompoundDrawables to draw the image, and all four switches
            // share this one drawable.
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            switches[i].setCompoundDrawables(drawable2, null, null, null);
            switches[i].setOnClickListener(clickListener);
            if (on[i]) {
                switches[i].performClick();
            }
        }
    }

    /** The place of the listing in listingList, 0 when it is not there. */
    private int listingIndex(String name) {
        // Returns the first non-null quote whose getName matches.
        for (int i = 0; i < listingList.size(); i++) {
            if (listingList.get(i) != null && name.equals(listingList.get(i).getName())) {
                return i;
            }
        }
        return 0;
    }

    /** Lists the items under the button; the column tells WarningTypeItemClickListener which pick it is. */
    void showPopupWindow(Button anchor, String[] items, int column) {
        // A new popup is built on each call, and the field keeps only the latest one, which
        // onDestroy closes.
        View view = LayoutInflater.from(this).inflate(R.layout.v3_select_popupwindow, null);
        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(new SelectPopupAdapter(this, items));
        listView.setOnItemClickListener(new WarningTypeItemClickListener(this, column));
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.v3_popupwindow_bg));
        popupWindow.showAsDropDown(anchor);
    }

    /** Picks the time of day of the start or the stop field. */
    void showTimerPicker(TextView text) {
        // The dialog opens on the stored hour and minute of the chosen field, in 24-hour mode.
        boolean start = text.getId() == R.id.start_time_text;
        new TimePickerDialog(this, new WarningTimeSetListener(this, text), start ? startHour : endHour,
                start ? startMinute : endMinute, true).show();
    }

    /** The alerts as three "0"/"1" characters: message, sound, vibration. */
    String getWarningHintType(boolean window, boolean voice, boolean vibrative) {
        // For example, message and vibration without sound give "101", the same order onCreate
        // reads back.
        return (window ? "1" : "0") + (voice ? "1" : "0") + (vibrative ? "1" : "0");
    }

    /**
     * Whether the edited warning watches something else now (type, item, condition, value or
     * time window), so that its last trigger no longer counts.
     */
    boolean isResetTriggerTime(WarningInfo warning) {
        // Needs warnpageType 1, since updatewarning is set only then. It compares the type with
        // position 1, the item with 3, the value with 5 and the window with 7 and 8.
        return !warning.getType().equals(updatewarning.get(1)) || !warning.getWChose().equals(updatewarning.get(3))
                || !warning.getLimitData().equals(updatewarning.get(5))
                || !warning.getStartTime().equals(updatewarning.get(7))
                || !warning.getEndTime().equals(updatewarning.get(8));
    }

    @Override
    protected void onDestroy() {
        // A popup that is still open is closed before the activity goes.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }
}
