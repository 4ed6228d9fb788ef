/*
 * A full-screen popup that lists strings as tappable rows in a vertical LinearLayout and reports a
 * tapped row's index to an OnItemClickListener. setStringArray inflates only the rows still
 * missing, then shows, fills or hides every row. Rows are reused across calls and never removed.
 * Tapping the area around the rows dismisses the popup. A row tap only notifies the listener,
 * which is read at click time and so can be set before or after the rows exist.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * @description：显示月选择框
 */

public class MonthSelectPopupWindow extends PopupWindow {

    private final Context context;
    private final LinearLayout rootView;

    public MonthSelectPopupWindow(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        // The layout root must be a LinearLayout, and every row added to it must be a TextView,
        // since setStringArray casts each child.
        rootView = (LinearLayout) View.inflate(context, R.layout.pop_month_select, null);
        setContentView(rootView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.Month_Select_PopupWindow);
    }

    public void setStringArray(String[] stringArray) {
        int len = (stringArray == null) ? 0 : stringArray.length;
        // Number of rows still missing; zero or negative when enough rows exist. For example, 5
        // strings with 3 rows gives 2, while 2 strings with 3 rows gives -1 and the loop is
        // skipped.
        int preCreateSize = len - rootView.getChildCount();
        for (int i = 0; i < preCreateSize; i++) {
            TextView newView = (TextView) View.inflate(context, R.layout.view_month_item, null);
            // position of the view about to be appended
            final int finalI = rootView.getChildCount();
            // The index is fixed when the row is created; because rows are never removed or
            // reordered, row i always reports i.
            newView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(MonthSelectPopupWindow.this, finalI);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Each row is 50dp high, converted to pixels for the current screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(context, 50));
            rootView.addView(newView, params);
        }
        for (int i = 0; i < rootView.getChildCount(); i++) {
            TextView tv = (TextView) rootView.getChildAt(i);
            // Rows at or past len are hidden, so a null or empty array hides every row.
            if (i > len - 1) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                String string = stringArray[i];
                // A null entry is shown as empty text instead of reaching setText.
                if (string == null) {
                    string = "";
                }
                tv.setText(string);
            }
        }
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 50dp at density 2.75
        // gives 137.5 + 0.5 = 138.
        return (int) (dpValue * scale + 0.5f);
    }

    public interface OnItemClickListener {
        void onItemClick(MonthSelectPopupWindow popupWindow, int position);
    }

    private OnItemClickListener mItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }
}
