/*
 * Shows analyst column entries in a RecyclerView. Each row takes an avatar, nickname, publish
 * time, title and summary from a bean, and taps are passed to a listener supplied by the caller.
 * Taps on the avatar or name pass the bean's username; taps on the title or content pass its jump
 * url. The list is held by reference as given, so changes the caller makes appear after a notify
 * call.
 */
package com.dx168.epmyg.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.AnalystSpecialColumnBean;
import com.dx168.epmyg.utils.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

public class AnalystSpecialColumnAdapter extends RecyclerView.Adapter<AnalystSpecialColumnAdapter.ViewHolder> {
    private Context mContext;
    private List<AnalystSpecialColumnBean> list;

    /**
     * May be null. Every click handler checks it before calling.
     */
    private AnalsytClickListener clickListner;

    public AnalystSpecialColumnAdapter(Context mContext, List<AnalystSpecialColumnBean> list, AnalsytClickListener clickListner) {
        this.mContext = mContext;
        this.list = list;
        this.clickListner = clickListner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so layout attributes on the row's root are ignored and
        // RecyclerView supplies default layout params.
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_teacher_point, null));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Final so the click handlers below capture this position's bean. Each bind sets new
        // listeners that replace the old ones.
        final AnalystSpecialColumnBean bean = list.get(position);
        ImageLoader.getInstance().displayImage(bean.getHeadImage(), holder.ivAvatar);
        holder.tvTeacherName.setText(bean.getNickname());
        holder.tvTime.setText(formatPointTime(bean.getPublishTime()));
        holder.tvTitle.setText(bean.getTitle());
        holder.tvContent.setText(bean.getSummery());

        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListner != null) {
                    clickListner.jumpAnalsytDetail(bean.getUsername());
                }
            }
        });

        holder.tvTeacherName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListner != null) {
                    clickListner.jumpAnalsytDetail(bean.getUsername());
                }
            }
        });

        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListner != null) {
                    clickListner.jumpAnalsytPointDetail(bean.getJumpUrl());
                }
            }
        });

        holder.tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListner != null) {
                    clickListner.jumpAnalsytPointDetail(bean.getJumpUrl());
                }
            }
        });
    }

    /**
     * Takes a publish time in epoch milliseconds. A post from today at 09:30 shows "09:30", a post
     * from an earlier day shows its date as yyyy-MM-dd, and 0 or less gives an empty string.
     */
    private String formatPointTime(long time) {
        String timeString = "";
        if (time <= 0) {
            return timeString;
        }

        Date createDate = new Date(time);
        Date nowDate = new Date();

        // Tests for the same day by comparing the two formatted date strings.
        if (DateUtil.formatDate(createDate, "yyyy-MM-dd").equals(DateUtil.formatDate(nowDate, "yyyy-MM-dd"))) {
            timeString = DateUtil.formatDate(createDate, "HH:mm");
        } else {
            timeString = DateUtil.formatDate(createDate, "yyyy-MM-dd");
        }
        return timeString;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Static, so it holds no reference to the adapter. ButterKnife.bind fills its fields from the
     * given view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.iv_avatar)
        CircleImageView ivAvatar;
        @Bind(R.id.tv_teacher_name)
        TextView tvTeacherName;
        @Bind(R.id.tv_time)
        TextView tvTime;
        @Bind(R.id.tv_title)
        TextView tvTitle;
        @Bind(R.id.tv_content)
        TextView tvContent;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the bean's username for avatar or name taps, and its jump url for title or content
     * taps.
     */
    public interface AnalsytClickListener {
        void jumpAnalsytDetail(String id);
        void jumpAnalsytPointDetail(String jumpUrl);
    }
}
