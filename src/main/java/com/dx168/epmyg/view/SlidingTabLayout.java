/*
 * Shows a horizontal strip of text tabs built from a list of entries and keeps one of them
 * current. setTabData rebuilds the strip and resets the current tab to 0. Each tab's click handler
 * moves the current index through moveToCurrentTab, which restyles every tab and centres the
 * chosen one, and then reports a select or a reselect. currentTab is the only shared state, read
 * by both the click handlers and updateTabStyles.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.CustomTabEntity;

import java.util.List;

/**
 * A scrolling row of tabs, one for each entry (its title over its content); one tab is current,
 * and a click on a tab makes it current and tells the listener.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Holds the tabs in order, so a child's index is its tab position.
     */
    private final LinearLayout tabsContainer;
    private int currentTab;
    private OnTabSelectListener listener;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer);
    }

    /**
     * Builds one tab per entry; the first tab is current until another is chosen.
     */
    public void setTabData(List<CustomTabEntity> tabs) {
        tabsContainer.removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            CustomTabEntity entity = tabs.get(i);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            // 12dp as pixels, e.g. 36 at density 3; half of it pads the top and bottom.
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setText(entity.title + "\n" + entity.content);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before moveToCurrentTab overwrites currentTab; read afterwards it would
                    // always be true.
                    boolean reselect = position == currentTab;
                    moveToCurrentTab(position);
                    if (listener == null) {
                        return;
                    }
                    if (reselect) {
                        listener.onTabReselect(position);
                    } else {
                        listener.onTabSelect(position);
                    }
                }
            });
            tabsContainer.addView(tab);
        }
        currentTab = 0;
        updateTabStyles();
    }

    /**
     * Makes the tab at the position current and scrolls it into view, without telling the
     * listener.
     */
    public void moveToCurrentTab(int position) {
        currentTab = position;
        updateTabStyles();
        View tab = tabsContainer.getChildAt(position);
        // Centres the tab: a tab at left 400 and 100 wide in a 300-wide strip gives a target of
        // 400 - (300 - 100) / 2 = 300. The position must name an existing tab, because getChildAt
        // gives null otherwise.
        smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Selected state and colour both follow currentTab, so every tab is repainted on each
            // change.
            tab.setSelected(i == currentTab);
            tab.setTextColor(getResources().getColor(i == currentTab ? R.color.tab_text_checked : R.color.tab_text_default));
        }
    }

    public interface OnTabSelectListener {
        void onTabSelect(int position);

        void onTabReselect(int position);
    }
}
