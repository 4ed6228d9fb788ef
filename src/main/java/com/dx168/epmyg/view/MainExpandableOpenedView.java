/*
 * Shows two switchable panels of trading-plan lists, "do" and "wait", each split into a long and a
 * short ListView with an empty-state text and a progress bar, plus a long/short percentage pair
 * and an optional opportunity banner. The constructor inflates the layout, binds the views through
 * ButterKnife and hooks four adapters to the lists. Callers then drive the view with showLoading,
 * setData with an OpenedData snapshot, and setOpportunityData with JSON. Tab clicks go through
 * setChecked, which restyles both headers, notifies OnTabCheckListener and records currentTab;
 * canScroll reads currentTab and the adapters so a parent can tell whether the shown list can
 * still scroll.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dx168.epmyg.R;
import com.dx168.epmyg.activity.BridgeWebViewActivity;
import com.dx168.epmyg.activity.TradePlanActivity;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.utils.TradeUtil;
import com.dx168.epmyg.utils.YGUtil;
import com.dx168.framework.utils.DimensionPixelUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MainExpandableOpenedView extends LinearLayout implements AdapterView.OnItemClickListener {

    /**
     * Views of the first tab's header and content area. ButterKnife fills these in the
     * constructor, so they are null only before that bind call.
     */
    @Bind(R.id.ll_opened_tab_01)
    View ll_opened_tab_01;
    @Bind(R.id.ll_opened_content_01)
    View ll_opened_content_01;
    @Bind(R.id.iv_opened_tab_arrow_01)
    ImageView iv_opened_tab_arrow_01;
    @Bind(R.id.tv_opened_tab_title_01)
    TextView tv_opened_tab_title_01;
    @Bind(R.id.tv_opened_tab_count_01)
    TextView tv_opened_tab_count_01;

    @Bind(R.id.ll_opened_tab_02)
    View ll_opened_tab_02;
    @Bind(R.id.ll_opened_content_02)
    View ll_opened_content_02;
    @Bind(R.id.iv_opened_tab_arrow_02)
    ImageView iv_opened_tab_arrow_02;
    @Bind(R.id.tv_opened_tab_title_02)
    TextView tv_opened_tab_title_02;
    @Bind(R.id.tv_opened_tab_count_02)
    TextView tv_opened_tab_count_02;

    /**
     * The _01_ lists hold do plans and the _02_ lists hold wait plans; the last suffix selects
     * long (01) or short (02), matching the adapters set in the constructor.
     */
    @Bind(R.id.lv_opened_01_01)
    ListView lv_opened_01_01;
    @Bind(R.id.lv_opened_01_02)
    ListView lv_opened_01_02;
    @Bind(R.id.tv_opened_empty_01_01)
    TextView tv_opened_empty_01_01;
    @Bind(R.id.tv_opened_empty_01_02)
    TextView tv_opened_empty_01_02;


    @Bind(R.id.lv_opened_02_01)
    ListView lv_opened_02_01;
    @Bind(R.id.lv_opened_02_02)
    ListView lv_opened_02_02;
    @Bind(R.id.tv_opened_empty_02_01)
    TextView tv_opened_empty_02_01;
    @Bind(R.id.tv_opened_empty_02_02)
    TextView tv_opened_empty_02_02;

    /**
     * One progress bar per list; showLoading and hideLoading always switch all four together.
     */
    @Bind(R.id.pb_opened_01_01)
    ProgressBar pb_opened_01_01;
    @Bind(R.id.pb_opened_01_02)
    ProgressBar pb_opened_01_02;
    @Bind(R.id.pb_opened_02_01)
    ProgressBar pb_opened_02_01;
    @Bind(R.id.pb_opened_02_02)
    ProgressBar pb_opened_02_02;

    /**
     * Text-and-image pairs for the long and short shares of do plans; setData writes each
     * percentage into the text and uses it for the image width.
     */
    @Bind(R.id.tv_opened_do_long_percent)
    TextView tv_opened_do_long_percent;
    @Bind(R.id.iv_opened_do_long_percent)
    ImageView iv_opened_do_long_percent;

    @Bind(R.id.tv_opened_do_short_percent)
    TextView tv_opened_do_short_percent;
    @Bind(R.id.iv_opened_do_short_percent)
    ImageView iv_opened_do_short_percent;

    @Bind(R.id.ll_opened_opportunity)
    View ll_opened_opportunity;
    @Bind(R.id.tv_opened_opportunity_date)
    TextView tv_opened_opportunity_date;
    @Bind(R.id.tv_opened_opportunity_title)
    TextView tv_opened_opportunity_title;

    /**
     * Both listeners are optional; every call site checks for null before invoking them.
     */
    private OnCheckedTabClickListener onCheckedTabClickListener;
    private OnTabCheckListener onTabCheckListener;

    /**
     * Formats tradeTime for the banner as month, day, hour and minute, using the default locale
     * and time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");

    /**
     * Inflation must come before ButterKnife.bind, which requires every bound id to exist under
     * this view. Field initializers such as dateFormat and headOptions have already run when this
     * body starts, so the adapters can rely on headOptions. All four lists share this view as
     * their item click listener, and onItemClick tells them apart by id.
     */
    public MainExpandableOpenedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_main_expandable_opened,this);
        ButterKnife.bind(this);

        doLongAdapter = new DoPlanAdapter(context,R.layout.list_item_main_expandable_buy_long);
        doShortAdapter = new DoPlanAdapter(context, R.layout.list_item_main_expandable_buy_short);
        lv_opened_01_01.setAdapter(doLongAdapter);
        lv_opened_01_02.setAdapter(doShortAdapter);

        waitLongAdapter = new WaitPlanAdapter(context, R.layout.list_item_main_expandable_think_long);
        waitShortAdapter = new WaitPlanAdapter(context, R.layout.list_item_main_expandable_think_short);
        lv_opened_02_01.setAdapter(waitLongAdapter);
        lv_opened_02_02.setAdapter(waitShortAdapter);

        lv_opened_01_01.setOnItemClickListener(this);
        lv_opened_01_02.setOnItemClickListener(this);
        lv_opened_02_01.setOnItemClickListener(this);
        lv_opened_02_02.setOnItemClickListener(this);

    }

    /**
     * Shows all four bars; setData always calls hideLoading, including for null input, so any
     * setData call ends the loading state.
     */
    public void showLoading() {
        pb_opened_01_01.setVisibility(VISIBLE);
        pb_opened_01_02.setVisibility(VISIBLE);
        pb_opened_02_01.setVisibility(VISIBLE);
        pb_opened_02_02.setVisibility(VISIBLE);

    }

    public void hideLoading() {
        pb_opened_01_01.setVisibility(GONE);
        pb_opened_01_02.setVisibility(GONE);
        pb_opened_02_01.setVisibility(GONE);
        pb_opened_02_02.setVisibility(GONE);
    }

    /**
     * Applies one OpenedData snapshot. Null sets the counts to 0, the percentages to 0%, and shows
     * all four empty texts. Otherwise each list is handled on its own: an empty list shows its
     * empty text and hides the ListView with INVISIBLE, which keeps its space in the layout. The
     * adapter is skipped in that case, so it keeps the rows it had before.
     */
    public void setData(OpenedData openedData) {
        hideLoading();
        if (openedData == null) {
            tv_opened_tab_count_01.setText("0");
            tv_opened_tab_count_02.setText("0");
            tv_opened_do_long_percent.setText("0%");
            tv_opened_do_short_percent.setText("0%");
            tv_opened_empty_01_01.setVisibility(VISIBLE);
            lv_opened_01_01.setVisibility(INVISIBLE);
            tv_opened_empty_01_02.setVisibility(VISIBLE);
            lv_opened_01_02.setVisibility(INVISIBLE);
            tv_opened_empty_02_01.setVisibility(VISIBLE);
            lv_opened_02_01.setVisibility(INVISIBLE);
            tv_opened_empty_02_02.setVisibility(VISIBLE);
            lv_opened_02_02.setVisibility(INVISIBLE);
            iv_opened_do_long_percent.setVisibility(INVISIBLE);
            iv_opened_do_short_percent.setVisibility(INVISIBLE);

        } else {
            // The counts come from doCount and waitCount, not from the list sizes, so a header can
            // show a number while its lists are empty.
            tv_opened_tab_count_01.setText(openedData.doCount + "");
            tv_opened_tab_count_02.setText(openedData.waitCount + "");

            // Precondition: all four lists are non-null. OpenedData starts each one as an empty
            // ArrayList.
            if (openedData.doLongList.size() == 0) {
                tv_opened_empty_01_01.setVisibility(VISIBLE);
                lv_opened_01_01.setVisibility(INVISIBLE);
            } else {
                tv_opened_empty_01_01.setVisibility(GONE);
                lv_opened_01_01.setVisibility(VISIBLE);
                doLongAdapter.setData(openedData.doLongList);
            }

            if (openedData.doShortList.size() == 0) {
                tv_opened_empty_01_02.setVisibility(VISIBLE);
                lv_opened_01_02.setVisibility(INVISIBLE);
            } else {
                tv_opened_empty_01_02.setVisibility(GONE);
                lv_opened_01_02.setVisibility(VISIBLE);
                doShortAdapter.setData(openedData.doShortList);
            }

            if (openedData.waitLongList.size() == 0) {
                tv_opened_empty_02_01.setVisibility(VISIBLE);
                lv_opened_02_01.setVisibility(INVISIBLE);
            } else {
                tv_opened_empty_02_01.setVisibility(GONE);
                lv_opened_02_01.setVisibility(VISIBLE);
                waitLongAdapter.setData(openedData.waitLongList);
            }

            if (openedData.waitShortList.size() == 0) {
                tv_opened_empty_02_02.setVisibility(VISIBLE);
                lv_opened_02_02.setVisibility(INVISIBLE);
            } else {
                tv_opened_empty_02_02.setVisibility(GONE);
                lv_opened_02_02.setVisibility(VISIBLE);
                waitShortAdapter.setData(openedData.waitShortList);
            }

            iv_opened_do_long_percent.setVisibility(VISIBLE);
            iv_opened_do_short_percent.setVisibility(VISIBLE);

            // Example: doCount 7, doLongCount 3 and doShortCount 4 give 3*100/7 = 42.86, rounded
            // to 43%, and the short side 100 - 43 = 57%.
            tv_opened_do_long_percent.setText(openedData.getDoLongPercent() + "%");
            tv_opened_do_short_percent.setText(openedData.getDoShortPercent() + "%");

            iv_opened_do_long_percent.setVisibility(VISIBLE);
            iv_opened_do_short_percent.setVisibility(VISIBLE);
            // Each image's width is the result of DimensionPixelUtil.dip2px for its percentage,
            // cast to int, so the two widths follow the same 43/57 split. The layout params object
            // is changed in place.
            ViewGroup.LayoutParams layoutParams = iv_opened_do_long_percent.getLayoutParams();
            layoutParams.width = (int) DimensionPixelUtil.dip2px(getContext(), openedData.getDoLongPercent());
            layoutParams = iv_opened_do_short_percent.getLayoutParams();
            layoutParams.width = (int) DimensionPixelUtil.dip2px(getContext(), openedData.getDoShortPercent());


        }
    }

    /**
     * Shows the banner only when data is non-null, showTrade is anything other than 1 (optInt
     * gives 0 when the key is absent), and tradeChance is non-empty. Null data or showTrade equal
     * to 1 hides it. A non-null object with an empty tradeChance leaves the banner's visibility
     * and listener as they were.
     */
    public void setOpportunityData(JSONObject data) {
        if(data != null && data.optInt("showTrade") != 1){

            String title = data.optString("tradeChance");
            // optLong gives 0 when tradeTime is missing, so the shown date is then the start of
            // the epoch.
            long tradeTime = data.optLong("tradeTime");
            final String jumpUrl = data.optString("jumpUrl");
            if(!TextUtils.isEmpty(title)){
                ll_opened_opportunity.setVisibility(VISIBLE);
                tv_opened_opportunity_title.setText(title);
                tv_opened_opportunity_date.setText(dateFormat.format(new Date(tradeTime)));
                // Each qualifying call replaces the previous listener. The new one captures this
                // call's jumpUrl and opens BridgeWebViewActivity with it and a fixed title extra,
                // between NBSEventTraceEngine enter and exit calls.
                ll_opened_opportunity.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        Intent intent = new Intent(getContext(),BridgeWebViewActivity.class);
                        intent.putExtra("title","交易机会");
                        intent.putExtra("url",jumpUrl);
                        getContext().startActivity(intent);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }else{
            ll_opened_opportunity.setVisibility(GONE);
        }
    }

    /**
     * Index of the selected tab. It defaults to 0, and the constructor does not call setChecked,
     * so the headers look as the inflated layout defines until the first setChecked call.
     */
    private int currentTab;

    /**
     * Tapping the first tab while it is already selected only reports the tap to
     * onCheckedTabClickListener; tapping it while the other tab is selected switches to it.
     */
    @OnClick(R.id.ll_opened_tab_01)
    public void onClickOpenedTab01() {
        if (currentTab == 0) {
            if (onCheckedTabClickListener != null) {
                onCheckedTabClickListener.onClickCheckedTab(0);
            }
        } else {
            setChecked(0);
        }
    }

    /**
     * Restyles both headers; any index other than 1 gets the first tab's content and colours,
     * while currentTab stores the index as passed. The listener runs before currentTab changes, so
     * a listener that calls canScroll() still sees the previous tab.
     */
    public void setChecked(int index) {

        if (index == 1) {
            ll_opened_content_01.setVisibility(GONE);
            ll_opened_content_02.setVisibility(VISIBLE);

            ll_opened_tab_02.setBackgroundColor(Color.parseColor("#ffffff"));
            iv_opened_tab_arrow_02.setImageResource(R.drawable.main_expandable_arrow_down_black);
            tv_opened_tab_title_02.setTextColor(Color.BLACK);
            tv_opened_tab_count_02.setTextColor(Color.BLACK);
            tv_opened_tab_count_02.setBackgroundResource(R.drawable.main_expandable_stroke_circle_black);

            // The unselected header gets a grey background with grey title, arrow and count
            // circle; the selected one gets black on white.
            ll_opened_tab_01.setBackgroundColor(Color.parseColor("#dddddd"));
            iv_opened_tab_arrow_01.setImageResource(R.drawable.main_expandable_arrow_down_gray);
            tv_opened_tab_title_01.setTextColor(Color.parseColor("#aaaaaa"));
            tv_opened_tab_count_01.setTextColor(Color.parseColor("#aaaaaa"));
            tv_opened_tab_count_01.setBackgroundResource(R.drawable.main_expandable_stroke_circle_gray);
        } else {
            ll_opened_content_01.setVisibility(VISIBLE);
            ll_opened_content_02.setVisibility(GONE);

            ll_opened_tab_01.setBackgroundColor(Color.WHITE);
            iv_opened_tab_arrow_01.setImageResource(R.drawable.main_expandable_arrow_down_black);
            tv_opened_tab_title_01.setTextColor(Color.BLACK);
            tv_opened_tab_count_01.setTextColor(Color.BLACK);
            tv_opened_tab_count_01.setBackgroundResource(R.drawable.main_expandable_stroke_circle_black);

            ll_opened_tab_02.setBackgroundColor(Color.parseColor("#dddddd"));
            iv_opened_tab_arrow_02.setImageResource(R.drawable.main_expandable_arrow_down_gray);
            tv_opened_tab_title_02.setTextColor(Color.parseColor("#aaaaaa"));
            tv_opened_tab_count_02.setTextColor(Color.parseColor("#aaaaaa"));
            tv_opened_tab_count_02.setBackgroundResource(R.drawable.main_expandable_stroke_circle_gray);

        }

        // Called on every setChecked, even when index already equals currentTab.
        if (onTabCheckListener != null) {
            onTabCheckListener.onTabCheck(index);
        }

        currentTab = index;
    }

    /**
     * Same as onClickOpenedTab01, but for index 1.
     */
    @OnClick(R.id.ll_opened_tab_02)
    public void onClickOpenedTab02() {
        if (currentTab == 1) {
            if (onCheckedTabClickListener != null) {
                onCheckedTabClickListener.onClickCheckedTab(1);
            }
        } else {
            setChecked(1);
        }
    }

    /**
     * Finds the tapped Plan through the id of the list that was tapped. Only the four lists
     * register this listener, so one case always matches; otherwise plan would stay null and
     * reading planId would throw. planId becomes a string for YGUtil.getTradePlanDetailURL, whose
     * result is the url extra TradePlanActivity receives.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        MainExpandableView.Plan plan = null;
        switch (parent.getId()) {
            case R.id.lv_opened_01_01:
                plan = doLongAdapter.getItem(position);
                break;
            case R.id.lv_opened_01_02:
                plan = doShortAdapter.getItem(position);
                break;
            case R.id.lv_opened_02_01:
                plan = waitLongAdapter.getItem(position);
                break;
            case R.id.lv_opened_02_02:
                plan = waitShortAdapter.getItem(position);
                break;
        }
        Intent intent = new Intent(getContext(), TradePlanActivity.class);
        intent.putExtra("url", YGUtil.getTradePlanDetailURL(plan.planId+""));
        getContext().startActivity(intent);
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Opens TradePlanActivity without a url extra, unlike a row tap.
     */
    @OnClick(R.id.btn_opened_more)
    public void onClickOpenedMore() {
        getContext().startActivity(new Intent(getContext(), TradePlanActivity.class));
    }

    public void setOnCheckedTabClickListener(OnCheckedTabClickListener onCheckedTabClickListener) {
        this.onCheckedTabClickListener = onCheckedTabClickListener;
    }

    public void setOnTabCheckListener(OnTabCheckListener onTabCheckListener) {
        this.onTabCheckListener = onTabCheckListener;
    }

    /**
     * Asks about the lists of the currently selected tab.
     */
    public boolean canScroll(boolean isLeft, boolean isUp) {

        return canScroll(currentTab, isLeft, isUp);
    }

    /**
     * tabIndex 0 picks the do lists and any other value the wait lists; isLeft picks the long list
     * and otherwise the short one. An adapter with no rows gives false whatever the ListView
     * reports.
     */
    public boolean canScroll(int tabIndex, boolean isLeft, boolean isUp) {
        ListView listView;
        BaseAdapter adapter;

        if (tabIndex == 0) {
            if (isLeft) {
                listView = lv_opened_01_01;
                adapter = doLongAdapter;
            } else {
                listView = lv_opened_01_02;
                adapter = doShortAdapter;
            }
        } else {
            if (isLeft) {
                listView = lv_opened_02_01;
                adapter = waitLongAdapter;
            } else {
                listView = lv_opened_02_02;
                adapter = waitShortAdapter;
            }
        }
        boolean flag = true;
        if (adapter.getCount() == 0) {
            flag = false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag = listView.canScrollList(isUp ? 1 : 0);
        } else {
            // Older versions judge by visible positions only. With 10 rows and row 9 last visible,
            // isUp gives false; with the first visible row at 3, the other direction gives true.
            if (isUp) {
                flag = listView.getLastVisiblePosition() < adapter.getCount() - 1;
            } else {
                flag = listView.getFirstVisiblePosition() > 0;
            }
        }
        return flag;
    }

    /**
     * Built before the constructor body runs and shared by both adapters for teacher head images.
     */
    private DisplayImageOptions headOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.default_head)          // 设置图片Uri为空或是错误的时候显示的图片
            .showImageOnFail(R.drawable.default_head)                  // 设置图片加载或解码过程中发生错误显示的图片
            .build();

    /**
     * Row views for wait plans, filled by MainExpandableOpenedView$WaitPlanViewHolder$$ViewBinder
     * when a row is created.
     */
    public static final class WaitPlanViewHolder extends SmartBeanArrayAdapter.ViewHolder {
        @Bind(R.id.iv_teacher_head)
        CircleImageView iv_teacher_head;

        @Bind(R.id.tv_teacher_name)
        TextView tv_teacher_name;

        @Bind(R.id.tv_profit_rate)
        TextView tv_profit_rate;

        @Bind(R.id.tv_article_title)
        TextView tv_article_title;

        @Bind(R.id.tv_vip)
        TextView tv_vip;

        @Bind(R.id.tv_join_tip)
        TextView tv_join_tip;
    }

    private WaitPlanAdapter waitLongAdapter;
    private WaitPlanAdapter waitShortAdapter;

    /**
     * Adapter for the two wait lists. The row layout passed in differs between the long and the
     * short list, while the row content comes from each Plan.
     */
    private class WaitPlanAdapter extends SmartBeanArrayAdapter<MainExpandableView.Plan> {

        public WaitPlanAdapter(Context context, Integer layoutResource) {
            super(context, layoutResource, WaitPlanViewHolder.class);
        }

        @Override
        public void bindData(int position, Object viewHolder, MainExpandableView.Plan obj) {
            WaitPlanViewHolder holder = (WaitPlanViewHolder)viewHolder;
            // ImageLoader loads the teacher image into the holder's view, and headOptions supplies
            // default_head for an empty or failed URI.
            ImageLoader.getInstance().displayImage(obj.teacherImage, holder.iv_teacher_head, headOptions);
            holder.tv_teacher_name.setText(obj.teacherName);

            // The rate is multiplied by 100 and rounded. For example, 0.1234 gives 12% in red,
            // -0.004 rounds to 0 and stays red, and -0.006 rounds to -1 and turns green.
            long ratePercent = Math.round(obj.lastWeekYieldRate*100.0);
            holder.tv_profit_rate.setText(ratePercent + "%");
            if(ratePercent >= 0){
                holder.tv_profit_rate.setTextColor(getResources().getColor(R.color.red));
            }else{
                holder.tv_profit_rate.setTextColor(getResources().getColor(R.color.green));
            }

            // Both branches set the visibility of both views, so a row's look does not depend on
            // what was bound to it before.
            if(obj.canView){
                holder.tv_join_tip.setVisibility(GONE);
                holder.tv_article_title.setVisibility(VISIBLE);
                // An empty viewpoint is replaced with a single space on the Plan object itself, so
                // the text always has something after the prefix, and the change persists on that
                // Plan.
                if(TextUtils.isEmpty(obj.viewpoint)){
                    obj.viewpoint = " ";
                }
                String title = obj.viewpoint;
                BackgroundColorSpan bgSpan;
                ForegroundColorSpan textColorSpan = new ForegroundColorSpan(Color.WHITE);//前景色
                // Each prefix is three characters (space, one character, space), exactly the 0 to
                // 3 range the spans cover. The background is red for isLong and green otherwise,
                // with white text in both cases.
                if(obj.isLong){
                    bgSpan = new BackgroundColorSpan(getResources().getColor(R.color.red));
                    title = " 多 " +  title;
                }else{
                    bgSpan = new BackgroundColorSpan(getResources().getColor(R.color.green));
                    title = " 空 " +  title;
                }
                SpannableString spannableString = new SpannableString(title);
                // With INCLUSIVE_EXCLUSIVE, text inserted at the start would join the span, while
                // text inserted at its end would not.
                spannableString.setSpan(bgSpan,0,3,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(textColorSpan,0,3,Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tv_article_title.setText(spannableString);
            }else{
                holder.tv_article_title.setVisibility(GONE);
                holder.tv_join_tip.setVisibility(VISIBLE);
                holder.tv_join_tip.setText(obj.planJoinTip);
            }


        }
    }

    /**
     * Row views for do plans, filled by MainExpandableOpenedView$DoPlanViewHolder$$ViewBinder;
     * ll_buy_price is toggled opposite to tv_join_tip.
     */
    public static final class DoPlanViewHolder extends SmartBeanArrayAdapter.ViewHolder {
        @Bind(R.id.iv_teacher_head)
        CircleImageView iv_teacher_head;

        @Bind(R.id.tv_teacher_name)
        TextView tv_teacher_name;

        @Bind(R.id.tv_profit_rate)
        TextView tv_profit_rate;

        @Bind(R.id.tv_buy_price)
        TextView tv_buy_price;

        @Bind(R.id.ll_buy_price)
        View ll_buy_price;

        @Bind(R.id.tv_vip)
        TextView tv_vip;

        @Bind(R.id.tv_join_tip)
        TextView tv_join_tip;
    }


    private DoPlanAdapter doLongAdapter;
    private DoPlanAdapter doShortAdapter;

    /**
     * Adapter for the two do lists. It handles head, name and rate like WaitPlanAdapter, but
     * visible plans show an opening price instead of a viewpoint.
     */
    private class DoPlanAdapter extends SmartBeanArrayAdapter<MainExpandableView.Plan> {

        public DoPlanAdapter(Context context, Integer layoutResource) {
            super(context, layoutResource, DoPlanViewHolder.class);
        }

        @Override
        public void bindData(int position, Object viewHolder, MainExpandableView.Plan obj) {
            DoPlanViewHolder holder = (DoPlanViewHolder)viewHolder;
            ImageLoader.getInstance().displayImage(obj.teacherImage, holder.iv_teacher_head, headOptions);

            holder.tv_teacher_name.setText(obj.teacherName);


            long ratePercent = Math.round(obj.lastWeekYieldRate*100.0);
            holder.tv_profit_rate.setText(ratePercent + "%");
            if(ratePercent >= 0){
                holder.tv_profit_rate.setTextColor(getResources().getColor(R.color.red));
            }else{
                holder.tv_profit_rate.setTextColor(getResources().getColor(R.color.green));
            }

            if(obj.canView){
                holder.ll_buy_price.setVisibility(VISIBLE);
                holder.tv_join_tip.setVisibility(GONE);

                // FormatUtil formats the price with the number of decimal places TradeUtil returns
                // for the plan's tradeCode.
                holder.tv_buy_price.setText(FormatUtil.format(obj.openPrice,TradeUtil.getPricetDecimalDigitCountByCategoryId(obj.tradeCode)));
            }else{
                holder.ll_buy_price.setVisibility(GONE);
                holder.tv_join_tip.setVisibility(VISIBLE);
                holder.tv_join_tip.setText(obj.planJoinTip);
            }





        }
    }

    /**
     * Snapshot passed to setData. The counts and lists are separate fields, so the counts need not
     * equal the list sizes.
     */
    public static class OpenedData {
        int doCount;
        int waitCount;
        int doLongCount;
        int doShortCount;
        List<MainExpandableView.Plan> doLongList = new ArrayList<>();
        List<MainExpandableView.Plan> doShortList = new ArrayList<>();
        List<MainExpandableView.Plan> waitLongList = new ArrayList<>();
        List<MainExpandableView.Plan> waitShortList = new ArrayList<>();

        /**
         * Rounded share of doLongCount in doCount; doCount 0 yields 0 instead of dividing by zero.
         * The float division keeps the fraction until Math.round.
         */
        int getDoLongPercent() {
            return doCount == 0 ? 0 : Math.round(doLongCount * 100.0f / doCount);
        }

        /**
         * The short share is the complement of the long share, so the two add up to 100 except
         * when doShortCount is 0, which yields 0. For example, doCount 0 with doShortCount 2 gives
         * 100 - 0 = 100.
         */
        int getDoShortPercent() {
            return doShortCount == 0 ? 0 : 100 - getDoLongPercent();
        }
    }

    /**
     * Notified by setChecked with the index it was given.
     */
    public interface OnTabCheckListener {
        void onTabCheck(int tabIndex);
    }

    /**
     * Notified when the header of the tab that is already selected is tapped.
     */
    public interface OnCheckedTabClickListener {
        void onClickCheckedTab(int tabIndex);
    }
}
