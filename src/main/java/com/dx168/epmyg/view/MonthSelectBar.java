/*
 * Shows the selected month in a bar and offers the other recent months in a dropdown popup. It
 * builds six month dates at construction, newest first, and keeps curIndex into that list; the
 * popup is given the same list with the selected entry left out. Choosing an item maps it back to
 * its index, updates the label and the dropdown list, dismisses the popup and notifies the
 * listener. Setting a listener reports the current month at once.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 月份选择点击框
 */
public class MonthSelectBar extends LinearLayout {
    /**
     * Formats both the bar label and each popup entry, and is exposed through getDateFormat.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月");

    private static final int MONTH_SIZE = 6;

    private final TextView tv_date;
    private final ImageView iv_arrow;

    private MonthSelectPopupWindow popupWindow;
    private List<Date> dateList = new ArrayList<>();
    /**
     * Index into dateList; it starts at 0, the newest month.
     */
    private int curIndex;
    private List<Date> displayList;

    public MonthSelectBar(Context context, AttributeSet attrs){
        super(context, attrs);
        inflate(context, R.layout.view_month_select_bar, this);

        View ll_msb_root = findViewById(R.id.ll_msb_root);
        tv_date = (TextView) findViewById(R.id.tv_date);
        iv_arrow = (ImageView)findViewById(R.id.iv_arrow);
        dateList = getInitDateList();
        displayList = getDisplayList(dateList, curIndex);
        tv_date.setText(dateFormat.format(getCurrentMonth()));

        ll_msb_root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                showOrDismiss(view);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


    private List<Date> getInitDateList(){
        List<Date> dateList = new ArrayList<>();

        //当前是否为结算日期
        if(1 == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)){
            for(int i=1;i<=MONTH_SIZE;i++){
                // A fresh Calendar on each pass, so every entry keeps the current day and time and
                // differs only in month.
                Calendar c = Calendar.getInstance();
                c.add(Calendar.MONTH, -i);
                dateList.add(c.getTime());
            }
        }else{
            for(int i=0;i<MONTH_SIZE;i++){
                Calendar c = Calendar.getInstance();
                c.add(Calendar.MONTH, -i);
                dateList.add(c.getTime());
            }
        }

        return dateList;
    }


    private String[] getStringArray(List<Date> displayList){
        String[] result;
        // A null list gives an empty array, so the popup then shows no entries.
        if(displayList == null){
            result = new String[0];
        }else{
            result = new String[displayList.size()];
            for(int i=0;i<result.length;i++){
                result[i] = dateFormat.format(displayList.get(i));
            }
        }
        return result;
    }


    private List<Date> getDisplayList(List<Date> dateList, int ignoreIdx){
        List<Date> result = null;
        // An index at or past the list size, or a null list, yields null. For example, six dates
        // with ignoreIdx 2 give the five dates at indexes 0, 1, 3, 4 and 5.
        if(dateList != null && ignoreIdx < dateList.size()){
            result = new ArrayList<>();
            for(int i=0;i<dateList.size();i++){
                if(ignoreIdx != i){
                    result.add(dateList.get(i));
                }
            }
        }

        return result;
    }

    public void showOrDismiss(View v) {
        // The popup and its two listeners are created once, on first use, and then reused.
        if (popupWindow == null) {
            popupWindow = new MonthSelectPopupWindow(getContext());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    iv_arrow.setImageResource(R.drawable.arrow_bottom_blue);
                }
            });

            popupWindow.setOnItemClickListener(new MonthSelectPopupWindow.OnItemClickListener() {
                @Override
                public void onItemClick(MonthSelectPopupWindow popupWindow, int position) {
                    // The position indexes displayList, which leaves out the current month, so the
                    // date is found again in dateList by reference; this works because both lists
                    // hold the same Date objects. For example, with curIndex 0, position 0 maps to
                    // index 1.
                    Date date = displayList.get(position);
                    for(int i=0;i<dateList.size();i++){
                        if(dateList.get(i) == date){
                            curIndex = i;
                            break;
                        }
                    }
                    tv_date.setText(dateFormat.format(date));
                    displayList = getDisplayList(dateList, curIndex);
                    popupWindow.dismiss();

                    if(mOnMonthChangedListener != null){
                        mOnMonthChangedListener.onMonthChanged(getCurrentMonth());
                    }
                }
            });
        }

        // Toggles the popup; on each opening the entries are rebuilt from the current displayList.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.setStringArray(getStringArray(displayList));
            iv_arrow.setImageResource(R.drawable.arrow_top_blue);
            popupWindow.showAsDropDown(v);
        }
    }

    public Date getCurrentMonth(){
        return dateList.get(curIndex);
    }

    public DateFormat getDateFormat(){
        return dateFormat;
    }

    private OnMonthChangedListener mOnMonthChangedListener;
    public void setOnMonthChangedListener(OnMonthChangedListener listener){
        mOnMonthChangedListener = listener;
        // Reports the current month right away, so a new listener starts with the month that is
        // already selected.
        if(listener != null){
            listener.onMonthChanged(getCurrentMonth());
        }
    }

    public MonthSelectPopupWindow getWindowView(){
        // Null until showOrDismiss runs for the first time.
        return popupWindow;
    }


    public interface OnMonthChangedListener{
        void onMonthChanged(Date month);
    }
}
