/*
 * Switches between a collapsed summary panel and an expanded panel, and turns the server's plan
 * JSON into the data each panel shows. A tab click on the collapsed panel opens the expanded one
 * on that tab, and a click on the already-checked tab in the expanded panel collapses it. Each tab
 * check is remembered so that open() can return to that tab. setData parses doing and waiting
 * plans into Plan objects, fills a ClosedInfo and an OpenedData in the same pass, and refreshes
 * the shared doing-plan list in DataManager. The open state is read from the expanded panel's
 * visibility, and the scroll checks use it to tell a parent whether the expanded lists can still
 * scroll.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.DataManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainExpandableView extends LinearLayout {

    /**
     * Notified of each real change between open and closed; calls that change nothing do not
     * notify it.
     */
    private OnToggledListener onToggledListener;

    @Bind(R.id.v_closed)
    MainExpandableClosedView v_closed;

    @Bind(R.id.v_opened)
    MainExpandableOpenedView v_opened;

    /**
     * Starts at 0, so open() with no earlier tab choice shows the first tab.
     */
    private int lastOpenedTabIndex;

    public MainExpandableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_main_expandable, this);
        ButterKnife.bind(this);

        v_closed.setOnTabClickListener(new MainExpandableClosedView.OnTabClickListener() {
            @Override
            public void onClickTab(int index) {
                open(index);
            }
        });

        v_opened.setOnCheckedTabClickListener(new MainExpandableOpenedView.OnCheckedTabClickListener() {
            @Override
            public void onClickCheckedTab(int index) {
                close();
            }
        });

        v_opened.setOnTabCheckListener(new MainExpandableOpenedView.OnTabCheckListener() {
            @Override
            public void onTabCheck(int index) {
                lastOpenedTabIndex = index;
            }
        });

    }

    public void open() {
        open(lastOpenedTabIndex);
    }

    /**
     * Does nothing when already open, so the index is then ignored and the listener is not called.
     */
    public void open(int index) {
        if (!isOpened()) {
            v_closed.setVisibility(GONE);
            v_opened.setVisibility(VISIBLE);

            v_opened.setChecked(index);

            // Stored directly so that a later open() with no index reuses this tab.
            lastOpenedTabIndex = index;

            if (onToggledListener != null) {
                onToggledListener.onToggled(true);
            }
        }
    }

    public void close() {
        // Only a visible expanded panel is hidden; calling close while closed changes nothing and
        // notifies no one.
        if (isOpened()) {
            v_closed.setVisibility(VISIBLE);
            v_opened.setVisibility(GONE);

            if (onToggledListener != null) {
                onToggledListener.onToggled(false);
            }
        }
    }

    public void setOnToggledListener(OnToggledListener onToggledListener) {
        this.onToggledListener = onToggledListener;
    }

    public void setData(JSONObject data) {
        // The shared list is cleared first so it holds only doing plans from this response, and it
        // stays empty when data is null.
        DataManager.getInstance().getDoPlanList().clear();

        if (data == null) {
            // Both panels get null so each shows its own empty state; the closed panel shows zero
            // counts.
            v_opened.setData(null);
            v_closed.setData(null);
        } else {
            // Both holders are filled from one parse, so the closed and opened panels show the
            // same counts.
            MainExpandableClosedView.ClosedInfo closedInfo = new MainExpandableClosedView.ClosedInfo();
            MainExpandableOpenedView.OpenedData openedData = new MainExpandableOpenedView.OpenedData();

            {
                // The doingPlans and waitingPlans objects and their upPlans and downPlans arrays
                // are used without null checks, so the response must contain all of them.
                JSONObject doJo = data.optJSONObject("doingPlans");

                JSONArray longJa = doJo.optJSONArray("upPlans");
                List<Plan> longList = new ArrayList<>();
                for (int i = 0; i < longJa.length(); i++) {
                    JSONObject jo = longJa.optJSONObject(i);
                    Plan longPlan = new Plan(jo);
                    // Direction comes from the array the plan was in, not from the JSON: upPlans
                    // are long and downPlans are short.
                    longPlan.isLong = true;
                    longList.add(longPlan);
                }
                openedData.doLongList = longList;
                DataManager.getInstance().getDoPlanList().addAll(longList);

                JSONArray shortJa = doJo.optJSONArray("downPlans");
                List<Plan> shortList = new ArrayList<>();
                for (int i = 0; i < shortJa.length(); i++) {
                    JSONObject jo = shortJa.optJSONObject(i);
                    Plan shortPlan = new Plan(jo);
                    shortPlan.isLong = false;
                    shortList.add(shortPlan);
                }
                openedData.doShortList = shortList;
                DataManager.getInstance().getDoPlanList().addAll(shortList);

                // Counts are the server totals rather than list sizes, so they can differ from the
                // lists just built.
                int longCount = doJo.optInt("upPlanNum");
                closedInfo.doLongCount = longCount;
                openedData.doLongCount = longCount;

                int shortCount = doJo.optInt("downPlanNum");
                closedInfo.doShortCount = shortCount;
                openedData.doShortCount = shortCount;

                int doCount = doJo.optInt("totalPlanNum");
                closedInfo.doCount = doCount;
                openedData.doCount = doCount;
            }

            {
                JSONObject waitJo = data.optJSONObject("waitingPlans");

                JSONArray longJa = waitJo.optJSONArray("upPlans");
                List<Plan> longList = new ArrayList<>();
                for (int i = 0; i < longJa.length(); i++) {
                    JSONObject jo = longJa.optJSONObject(i);
                    Plan longPlan = new Plan(jo);
                    longPlan.isLong = true;
                    longList.add(longPlan);

                    // The featured waiting plan is the one with the highest last-week yield across
                    // both arrays. The strict > keeps the first plan on ties, and long plans are
                    // scanned first. For example, long 0.05 then short 0.08 picks the short plan,
                    // while two plans at 0.05 keep the long one.
                    if (closedInfo.waitPlan == null || longPlan.lastWeekYieldRate > closedInfo.waitPlan.lastWeekYieldRate) {
                        closedInfo.waitPlan = longPlan;
                    }
                }
                // Waiting plans go only to the opened panel, not to the DataManager list.
                openedData.waitLongList = longList;

                JSONArray shortJa = waitJo.optJSONArray("downPlans");
                List<Plan> shortList = new ArrayList<>();
                for (int i = 0; i < shortJa.length(); i++) {
                    JSONObject jo = shortJa.optJSONObject(i);
                    Plan shortPlan = new Plan(jo);
                    shortPlan.isLong = false;
                    shortList.add(shortPlan);

                    if (closedInfo.waitPlan == null || shortPlan.lastWeekYieldRate > closedInfo.waitPlan.lastWeekYieldRate) {
                        closedInfo.waitPlan = shortPlan;
                    }
                }
                openedData.waitShortList = shortList;

                int totalCount = waitJo.optInt("totalPlanNum");
                closedInfo.waitCount = totalCount;
                openedData.waitCount = totalCount;
            }

            v_opened.setData(openedData);
            v_closed.setData(closedInfo);
        }
    }

    public void setClosedBottomData(JSONObject data) {
        v_closed.setBottomData(data);
    }

    public void setOpportunityData(JSONObject data) {
        v_opened.setOpportunityData(data);
    }

    public boolean isOpened() {
        // Visibility is the only open/closed state, so open and close must keep the two panels'
        // visibility opposite.
        return v_opened.getVisibility() == VISIBLE;
    }

    public void showLoading() {
        v_closed.showLoading();
        v_opened.showLoading();
    }

    public void hideLoading() {
        v_closed.hideLoading();
        v_opened.hideLoading();
    }

    private boolean isLeft(float x) {
        // Uses integer half width: a width of 1081 gives 540, so x of 540.0 counts as right.
        return x < getWidth() / 2;
    }

    private boolean canScroll(boolean isLeft, boolean isUp) {
        // A collapsed view never scrolls its lists; otherwise the expanded panel decides for the
        // list on the touched side.
        if (!isOpened()) {
            return false;
        }

        return v_opened.canScroll(isLeft, isUp);
    }

    /**
     * x should be measured from this view's left edge, since it is compared with half its width to
     * pick the left or right list.
     */
    public boolean canScrollUp(float x) {
        return canScroll(isLeft(x), true);
    }

    public boolean canScrollDown(float x) {
        return canScroll(isLeft(x), false);
    }

    public interface OnToggledListener {
        void onToggled(boolean isOpened);
    }

    /**
     * One trading plan parsed from a JSON object; isLong is not read from the JSON and is set by
     * setData after construction.
     */
    public class Plan {

        boolean isLong;

        /**
         * 交易编号
         */
        String tradeCode;

        /**
         * Holds -1 when the JSON has no planId.
         */
        long planId;

        /**
         * 老师名字
         */
        String teacherName;

        /**
         * 老师头像
         */
        String teacherImage;

        /**
         * 上周收益率
         */
        double lastWeekYieldRate;

        /**
         * 入门钱
         */
        double entryMoney;

        /**
         * 操盘理由
         */
        String viewpoint;

        /**
         * 开仓价
         */
        double openPrice;

        /**
         * 查看跟盘的方法
         */
        String planJoinTip;

        /**
         * 是否可查看
         */
        boolean canView;

        public String getTradeCode() {
            return tradeCode;
        }

        public long getPlanId() {
            return planId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public String getTeacherImage() {
            return teacherImage;
        }

        public double getLastWeekYieldRate() {
            return lastWeekYieldRate;
        }

        public double getEntryMoney() {
            return entryMoney;
        }

        public String getViewpoint() {
            return viewpoint;
        }

        public double getOpenPrice() {
            return openPrice;
        }

        public boolean isCanView() {
            return canView;
        }

        public String getPlanJoinTip() {
            return planJoinTip;
        }

        public boolean isLong() {
            return isLong;
        }

        /**
         * Missing keys fall back to defaults: strings to empty, numbers to 0, canView to false,
         * planId to -1, and tradeCode to a fixed default code.
         */
        public Plan(JSONObject jo) {
            tradeCode = jo.optString("tradeCode", "PMEC.GDAG");
            planId = jo.optInt("planId", -1);
            teacherName = jo.optString("teacherName");
            teacherImage = jo.optString("teacherImage");
            lastWeekYieldRate = jo.optDouble("lastWeekYieldRate", 0d);
            entryMoney = jo.optDouble("entryMoney", 0d);
            viewpoint = jo.optString("viewpoint");
            openPrice = jo.optDouble("openPrice", 0d);
            planJoinTip = jo.optString("planJoinTip");
            canView = jo.optBoolean("canView", false);
        }
    }

}
