/*
 * Pages trade-plan cards in a ViewPager, one page per TradePlanBean. instantiateItem takes a
 * detached page from mViewCache, or inflates one when the cache is empty, fills it from the bean
 * and adds it to the container; destroyItem removes the page and returns it to the cache. Because
 * getItemPosition returns POSITION_NONE, each notifyDataSetChanged after setData makes the pager
 * drop and rebuild every page, refilling them through the cache. The click listener is attached
 * while a page is filled, so pages built before setOnClickListener keep the old listener until
 * rebuilt.
 */
package com.dx168.epmyg.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.TradePlanBean;
import com.dx168.epmyg.utils.AndroidUtil;
import com.dx168.epmyg.utils.NoticeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public class TeacherTradePlanAdapter extends PagerAdapter {
    private final Context mContext;
    /**
     * The caller's list, cleared and refilled in place by setData.
     */
    private final List<TradePlanBean> list;
    private final SimpleDateFormat dateFormat;
    /**
     * Gray label, black value, gray label, black value, matching the four text segments;
     * colorsTransparent adds a fifth, transparent color.
     */
    private final int[] colors;
    private final int[] colorsTransparent;
    private View.OnClickListener onClickListener;

    /**
     * Pages removed from the pager and waiting to be reused.
     */
    private LinkedList<View> mViewCache = null;
    public TeacherTradePlanAdapter(Context mContext, List<TradePlanBean> list) {
        this.mContext = mContext;
        this.list = list;
        // Month, day and 24-hour time with no year.
        dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");
        int textColorGray = ContextCompat.getColor(mContext, R.color.color_text_gray);
        int textColorPrimaryBlack = ContextCompat.getColor(mContext, R.color.color_primary_black);
        colors = new int[]{textColorGray, textColorPrimaryBlack, textColorGray, textColorPrimaryBlack};
        colorsTransparent = new int[]{textColorGray, textColorPrimaryBlack, textColorGray, textColorPrimaryBlack, ContextCompat.getColor(mContext, R.color.transparent)};
        mViewCache = new LinkedList<>();
    }

    /**
     * Replaces all content despite the parameter name, then redraws.
     */
    public void setData(List<TradePlanBean> incrementalData) {
        list.clear();
        list.addAll(incrementalData);
        notifyDataSetChanged();
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every existing page as gone on each refresh, so all
        // pages are rebound with the new data.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        View view = (View) object;
        container.removeView(view);
        // Kept for reuse instead of discarded, so inflating happens only while the cache is empty.
        mViewCache.add(view);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        TradePlanBean tradePlanBean = list.get(position);
        View view;
        ViewHolder viewHolder;
        // Cached pages already carry their holder in the tag, so only fresh pages need binding.
        if(mViewCache.size() == 0) {
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_teacher_trade_plan, container, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            view = mViewCache.removeFirst();
            viewHolder = (ViewHolder) view.getTag();
        }
        // For exchangeCode "JG" in any case, direction 0 shows 买 and any other value 卖; other
        // exchanges show 多 or 空, and the background is red for 0 and green otherwise.
        if ("JG".equalsIgnoreCase(tradePlanBean.exchangeCode)) {
            viewHolder.tvBuyType.setText(tradePlanBean.direction == 0 ? "买" : "卖");
        } else {
            viewHolder.tvBuyType.setText(tradePlanBean.direction == 0 ? "多" : "空");
        }
        viewHolder.tvBuyType.setBackgroundResource(tradePlanBean.direction == 0 ? R.color.red : R.color.green);
        viewHolder.tvCategoryName.setText(tradePlanBean.tradeName);
        viewHolder.tvBuyTime.setText(dateFormat.format(new Date(tradePlanBean.createTime)));
        //数据处理

        AndroidUtil.setTextSizeColor(viewHolder.tvTeacherTradeDataLeft, new String[]{"仓位: ", String.format("%s%%\n", tradePlanBean.position), "止损: ", NoticeUtils.formatPrice(String.valueOf(tradePlanBean.stopPrice), tradePlanBean.tradeName)}, colors, null);
        // Despite the name, stopPrice holds the formatted target price, which is shown in the
        // take-profit slot.
        String stopPrice = NoticeUtils.formatPrice(String.valueOf(tradePlanBean.targetPrice), tradePlanBean.tradeName);
        String openPrice = NoticeUtils.formatPrice(String.valueOf(tradePlanBean.openPrice), tradePlanBean.tradeName);
        // When the target formats as "--", openPrice minus its first character is appended as a
        // fifth, transparent segment; for openPrice "1234", an invisible "234" takes up space
        // after "--".
        if (stopPrice.equals("--")) {
            AndroidUtil.setTextSizeColor(viewHolder.tvTeacherTradeDataRight, new String[]{"建仓价: ", String.format("%s\n", openPrice),
                    "止    盈: ", stopPrice, openPrice.substring(1)}, colorsTransparent, null);
        } else {
            AndroidUtil.setTextSizeColor(viewHolder.tvTeacherTradeDataRight, new String[]{"建仓价: ", String.format("%s\n", openPrice), "止    盈: ", stopPrice}, colors, null);
        }
        // Every card shares one listener, and no position is attached to the view it receives.
        viewHolder.itemTradePlan.setOnClickListener(onClickListener);
        // The page is its own key, which is what the identity check in isViewFromObject expects.
        container.addView(view);
        return view;
    }

    /**
     * Filled by the generated ViewBinder and stored as the page tag so reused pages skip view
     * lookups.
     */
    static class ViewHolder {
        @Bind(R.id.itemTradePlan)
        View itemTradePlan;
        @Bind(R.id.tv_buy_type)
        TextView tvBuyType;
        @Bind(R.id.tv_quote_name)
        TextView tvCategoryName;
        @Bind(R.id.tv_buy_time)
        TextView tvBuyTime;
        @Bind(R.id.tv_teacher_trade_data_left)
        TextView tvTeacherTradeDataLeft;
        @Bind(R.id.tv_teacher_trade_data_right)
        TextView tvTeacherTradeDataRight;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
