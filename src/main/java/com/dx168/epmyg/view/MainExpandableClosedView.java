/*
 * Shows the collapsed summary of trading plans: counts of doing and waiting plans, long and short
 * percentage bars for doing plans, and one featured waiting plan with its teacher, weekly yield
 * and join tip. A parent pushes data in through setData and setBottomData and toggles the two
 * progress indicators with showLoading and hideLoading. setData also keeps the ClosedInfo so that
 * a click on the content area can open that plan's detail page. Clicks on the two tabs are passed
 * out as index 0 or 1 to the OnTabClickListener, if one is set.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.TradePlanActivity;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.framework.utils.DimensionPixelUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class MainExpandableClosedView extends LinearLayout {

    /**
     * Shared by the teacher head and both bottom images, so a missing or failed URL shows the
     * default head drawable in each.
     */
    private DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_head)
            .showImageOnFail(R.drawable.default_head)
            .build();

    /**
     * Last value passed to setData, possibly null; read later by onClickClosedContent02.
     */
    private ClosedInfo closedInfo;

    private OnTabClickListener onTabClickListener;

    @Bind(R.id.pb_closed_01)
    View pb_closed_01;

    @Bind(R.id.tv_closed_tab_count_01)
    TextView tv_closed_tab_count_01;

    @Bind(R.id.tv_closed_long_percent)
    TextView tv_closed_long_percent;

    @Bind(R.id.iv_closed_long_percent)
    ImageView iv_closed_long_percent;

    @Bind(R.id.tv_closed_short_percent)
    TextView tv_closed_short_percent;

    @Bind(R.id.iv_closed_short_percent)
    ImageView iv_closed_short_percent;

    @Bind(R.id.pb_closed_02)
    View pb_closed_02;

    @Bind(R.id.iv_closed_teacher_head)
    ImageView iv_closed_teacher_head;

    @Bind(R.id.tv_closed_teacher_name)
    TextView tv_closed_teacher_name;

    @Bind(R.id.tv_closed_teacher_rate)
    TextView tv_closed_teacher_rate;

    @Bind(R.id.tv_closed_teacher_viewpoint)
    TextView tv_closed_teacher_viewpoint;

    @Bind(R.id.tv_closed_tab_count_02)
    TextView tv_closed_tab_count_02;

    @Bind(R.id.rl_closed_content_02)
    View rl_closed_content_02;

    @Bind(R.id.tv_closed_content_empty_02)
    View tv_closed_content_empty_02;

    @Bind(R.id.tv_closed_join_tip)
    TextView tv_closed_join_tip;

    @Bind(R.id.tv_closed_bottom)
    TextView tv_closed_bottom;

    @Bind(R.id.iv_closed_bottom_0)
    ImageView iv_closed_bottom_0;

    @Bind(R.id.iv_closed_bottom_1)
    ImageView iv_closed_bottom_1;

    /**
     * Inflating into this before ButterKnife.bind is required, since binding looks up the layout's
     * child views and fails if any is absent.
     */
    public MainExpandableClosedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_main_expandable_closed, this);
        ButterKnife.bind(this);
    }

    public void showLoading() {
        pb_closed_01.setVisibility(VISIBLE);
        pb_closed_02.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        pb_closed_01.setVisibility(GONE);
        pb_closed_02.setVisibility(GONE);
    }

    public void setData(ClosedInfo closedInfo) {
        this.closedInfo = closedInfo;

        // Any data, even null, ends the loading state.
        hideLoading();

        // Null data resets every count and percent to zero and shows the empty placeholder in
        // place of the featured plan.
        if (closedInfo == null) {
            tv_closed_tab_count_01.setText("0");
            tv_closed_tab_count_02.setText("0");

            tv_closed_long_percent.setText("0%");
            tv_closed_short_percent.setText("0%");

            iv_closed_long_percent.setVisibility(INVISIBLE);
            iv_closed_short_percent.setVisibility(INVISIBLE);

            rl_closed_content_02.setVisibility(INVISIBLE);
            tv_closed_content_empty_02.setVisibility(VISIBLE);
        } else {
            tv_closed_tab_count_01.setText("" + closedInfo.doCount);
            tv_closed_tab_count_02.setText("" + closedInfo.waitCount);

            tv_closed_long_percent.setText(closedInfo.getDoLongPercent() + "%");
            tv_closed_short_percent.setText(closedInfo.getDoShortPercent() + "%");
            iv_closed_long_percent.setVisibility(VISIBLE);
            iv_closed_short_percent.setVisibility(VISIBLE);
            ViewGroup.LayoutParams longLp = iv_closed_long_percent.getLayoutParams();
            // Bar width in dp equals the percent, so 38% gives a 38dp bar and 100% a 100dp bar;
            // the same percent values feed the labels above.
            longLp.width = (int) DimensionPixelUtil.dip2px(getContext(), closedInfo.getDoLongPercent());

            ViewGroup.LayoutParams shortLp = iv_closed_short_percent.getLayoutParams();
            shortLp.width = (int) DimensionPixelUtil.dip2px(getContext(), closedInfo.getDoShortPercent());

            if (closedInfo.waitPlan == null) {
                rl_closed_content_02.setVisibility(INVISIBLE);
                tv_closed_content_empty_02.setVisibility(VISIBLE);
            } else {
                rl_closed_content_02.setVisibility(VISIBLE);
                tv_closed_content_empty_02.setVisibility(GONE);

                ImageLoader.getInstance().displayImage(closedInfo.waitPlan.getTeacherImage(), iv_closed_teacher_head, headOptions);
                tv_closed_teacher_name.setText(closedInfo.waitPlan.getTeacherName());
                // The rate is a fraction: 0.1234 becomes 12, and -0.004 rounds to 0, which then
                // counts as non-negative and is drawn red.
                long weekRate = Math.round(closedInfo.waitPlan.getLastWeekYieldRate() * 100);
                tv_closed_teacher_rate.setText(weekRate + "%周收益");
                if (weekRate >= 0) {
                    tv_closed_teacher_rate.setTextColor(getResources().getColor(R.color.red));
                    tv_closed_teacher_rate.setBackgroundResource(R.drawable.stroke_red_round);
                } else {
                    tv_closed_teacher_rate.setTextColor(getResources().getColor(R.color.green));
                    tv_closed_teacher_rate.setBackgroundResource(R.drawable.stroke_green_round);
                }
                // The viewpoint text is always hidden here and the join tip is shown in its place.
                tv_closed_teacher_viewpoint.setVisibility(GONE);
                tv_closed_join_tip.setVisibility(VISIBLE);
                tv_closed_join_tip.setText(closedInfo.waitPlan.getPlanJoinTip());
            }
        }
    }

    /**
     * Null data leaves the bottom area as it was; a missing content key shows empty text.
     */
    public void setBottomData(JSONObject data) {
        if (data != null) {
            String content = data.optString("content", "");
            tv_closed_bottom.setText(content);

            ImageLoader.getInstance().displayImage(data.optString("buttonImage"), iv_closed_bottom_0, headOptions);
            ImageLoader.getInstance().displayImage(data.optString("passImage"), iv_closed_bottom_1, headOptions);
        }
    }

    @OnClick(R.id.rl_closed_content_02)
    public void onClickClosedContent02() {
        // There is nothing to open when no data or no featured waiting plan was set; setData also
        // hides the content area in those cases.
        if (closedInfo == null || closedInfo.waitPlan == null) {
            return;
        }

        Intent intent = new Intent(getContext(), TradePlanActivity.class);
        // The plan id is turned into a string for YGUtil to build the detail URL handed to
        // TradePlanActivity; a plan parsed without planId carries -1.
        intent.putExtra("url", YGUtil.getTradePlanDetailURL(closedInfo.waitPlan.getPlanId() + ""));
        getContext().startActivity(intent);
    }

    @OnClick(R.id.ll_closed_tab_01)
    public void onClickClosedTab01() {
        if (onTabClickListener != null) {
            // Index 0 is the first tab; MainExpandableView responds by opening its expanded panel
            // on that tab.
            onTabClickListener.onClickTab(0);
        }
    }

    @OnClick(R.id.ll_closed_tab_02)
    public void onClickClosedTab02() {
        if (onTabClickListener != null) {
            onTabClickListener.onClickTab(1);
        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    public interface OnTabClickListener {

        void onClickTab(int index);

    }

    /**
     * Closed-view numbers filled by MainExpandableView.setData; the counts come straight from the
     * server's totals, not from list sizes.
     */
    public static class ClosedInfo {

        int doCount;

        int doLongCount;

        int doShortCount;

        int waitCount;

        MainExpandableView.Plan waitPlan;

        int getDoLongPercent() {
            // Zero doing plans gives 0 instead of dividing by zero; otherwise the long share is
            // rounded, e.g. 3 long of 8 is 37.5, rounded to 38.
            return doCount == 0 ? 0 : Math.round(doLongCount * 100f / doCount);
        }

        int getDoShortPercent() {
            // The short share is the remainder of the long share, so the two sum to 100, e.g. 100
            // - 38 = 62; it is 0 only when doShortCount is zero.
            return doShortCount == 0 ? 0 : 100 - getDoLongPercent();
        }

    }

}
