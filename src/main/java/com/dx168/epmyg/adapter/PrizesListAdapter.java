/*
 * Renders a mixed list in which String entries are date headers and PrizesListBean.PrizeData
 * entries are the prize rows under that date, with the view type chosen from each element's
 * runtime class. Header views are inflated fresh on every call, while prize rows reuse convertView
 * through a PrizeListViewHolder kept in its tag. Prize rows under a header alternate gray and
 * white, starting with gray, and the color chosen for a row is stored on its bean so a redrawn row
 * keeps it. Tapping the unclaimed label passes the row position and RECEIVE_PRIZE to emitEvent, so
 * listeners on the base adapter do the claiming.
 */
package com.dx168.epmyg.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.PrizesListBean;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.view.BasicAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description ：活动奖励列表适配器
 */
public class PrizesListAdapter extends BasicAdapter {

    /**
     * View type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount() -
     * 1.
     */
    private static final int ITEM_DATA = 0;
    private static final int ITEM_PRIZE = 1;

    /**
     * Event code sent through emitEvent when a row's unclaimed-prize label is tapped.
     */
    public static final int RECEIVE_PRIZE = 2;
    /**
     * Headers and prizes are interleaved here, and order matters because each prize row inspects
     * the element just before it.
     */
    private List data = new ArrayList(); // 日期或者奖励内容

    private final Context context;
    /**
     * Shared across getView calls: true means the previous prize row was painted gray, so the next
     * one gets white, which makes the result depend on the order rows are drawn.
     */
    private boolean flag;


    public PrizesListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }


    @Override
    public int getCount() {
        return data != null ? data.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public int getItemViewType(int position) {
        // Any String counts as a header; every other element is cast to PrizeData in getView.
        return data.get(position) instanceof String ? ITEM_DATA : ITEM_PRIZE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        PrizeListViewHolder holder = null;
        // Header rows ignore convertView and set no holder tag.
        if (type == ITEM_DATA) {
            convertView = View.inflate(context, R.layout.item_list_text, null);
            TextView tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            RelativeLayout rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            View view_devide = convertView.findViewById(R.id.view_devide);
            // The divider is hidden only on the very first row of the list.
            view_devide.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            rl_content.setBackgroundColor(context.getResources().getColor(R.color.white));
            String date = (String) data.get(position);
            tv_date.setText(date);
        } else {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_list_prize, null);
                holder = new PrizeListViewHolder();
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_prize_type = (TextView) convertView.findViewById(R.id.tv_prize_type);
                holder.tv_not_receive_prize = (TextView) convertView.findViewById(R.id.tv_not_receive_prize);
                holder.tv_received_prize = (TextView) convertView.findViewById(R.id.tv_received_prize);
                holder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
                convertView.setTag(holder);
            } else {
                holder = (PrizeListViewHolder) convertView.getTag();
            }
            PrizesListBean.PrizeData bean = (PrizesListBean.PrizeData) data.get(position);
            // Reads position - 1, so this relies on a prize row never being at position 0.
            if (data.get(position - 1) instanceof String) {
                // item的上一条数据是日期，说明这条数据是这一天的第一条数据
                holder.rl_content.setBackgroundColor(context.getResources().getColor(R.color.item_gray));
                flag = true;
            } else {
                // Trace under one header: prize A is gray and sets flag, prize B sees flag and
                // gets white and clears it, prize C gets gray again; a nonzero bean.color is
                // reused, since 0 means no color has been stored yet.
                if (flag) {
                    if (bean.color == 0) {
                        holder.rl_content.setBackgroundColor(context.getResources().getColor(R.color.white));
                        bean.color = context.getResources().getColor(R.color.white);
                    } else {
                        holder.rl_content.setBackgroundColor(bean.color);
                    }
                    flag = false;
                } else {
                    if (bean.color == 0) {
                        holder.rl_content.setBackgroundColor(context.getResources().getColor(R.color.item_gray));
                        bean.color = context.getResources().getColor(R.color.item_gray);
                    } else {
                        holder.rl_content.setBackgroundColor(bean.color);
                    }
                    flag = true;
                }
            }
            // Received prizes show the received label and a black name; unclaimed ones show the
            // claim label and a red name.
            if (bean.isHasReceived()) {
                holder.tv_not_receive_prize.setVisibility(View.GONE);
                holder.tv_received_prize.setVisibility(View.VISIBLE);
                holder.tv_prize_type.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                holder.tv_not_receive_prize.setVisibility(View.VISIBLE);
                holder.tv_received_prize.setVisibility(View.GONE);
                holder.tv_prize_type.setTextColor(context.getResources().getColor(R.color.red));
            }

            // The listener is set again on every bind so a reused view reports the position it
            // currently shows.
            holder.tv_not_receive_prize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emitEvent(position, RECEIVE_PRIZE);
                }
            });

            // Only hours and minutes are shown; the day comes from the header above.
            holder.tv_time.setText(FormatUtil.time2Str(bean.getWinningTime(), "HH:mm"));
            // Name and amount are joined with "*", for example amount 3 gives "name*3".
            holder.tv_prize_type.setText(bean.getPname() + "*" + bean.getAmount());
        }
        return convertView;
    }

    /**
     * Keeps the caller's list itself, so later changes to it appear after the next refresh.
     */
    public void setData(List data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list last given to setData; with no list held, the given one is adopted
     * instead.
     */
    public void addData(List data) {
        if (getData() != null) {
            this.data.addAll(data);
            notifyDataSetChanged();
        } else {
            setData(data);
        }
    }

    public List getData() {
        return this.data;
    }

    /**
     * Attached as the tag of prize-row views only.
     */
    public static class PrizeListViewHolder {
        public TextView tv_time;
        public TextView tv_prize_type;
        public TextView tv_not_receive_prize;
        public TextView tv_received_prize;
        public RelativeLayout rl_content;
    }
}
