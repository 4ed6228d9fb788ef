/*
 * Fills the rows of an important-notes list from ImportantNote records through the
 * SmartBeanArrayAdapter base. The base inflates the note row layout and hands bindData a bound
 * ImportantNoteViewHolder. Each row shows the title and the send time with its full date. A detail
 * block appears only when the content is non-empty. jumpType is turned into a colored type label.
 */
package com.dx168.epmyg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.dx168.epmyg.R;
import com.dx168.epmyg.basic.Constants;
import com.dx168.epmyg.bean.ImportantNote;
import com.dx168.epmyg.utils.FormatUtil;
import com.dx168.epmyg.view.SmartBeanArrayAdapter;

public class ImportantNoteAdapter extends SmartBeanArrayAdapter<ImportantNote> implements Constants{

    public ImportantNoteAdapter(Context context) {
        super(context, R.layout.list_item_important_note, ImportantNoteViewHolder.class);
    }

    @Override
    public void bindData(int position, Object viewHolder, ImportantNote data) {
        ImportantNoteViewHolder holder = (ImportantNoteViewHolder)viewHolder;
        holder.tvNoteTitle.setText(data.title);
        // Uses the full year-to-second format, unlike the trade lists, which omit the year.
        holder.tvNoteTime.setText(FormatUtil.time2Str(data.sendTime, "yyyy-MM-dd HH:mm:ss"));
        // TextUtils.isEmpty is true for both null and "", so either hides the detail block. GONE
        // removes the block from layout, so the row shrinks instead of leaving blank space.
        if(!TextUtils.isEmpty(data.content)){
            holder.tvNoteDetail.setText(data.content);
            holder.llNoteDetail.setVisibility(View.VISIBLE);
        }else{
            holder.llNoteDetail.setVisibility(View.GONE);
        }

        // Nine jumpType codes have labels, and codes 15 and 8 share the green background. A code
        // without a case changes neither the text nor the background of the label.
        switch (data.jumpType){
            case 15://预警
                holder.tv_note_type.setText("预警");
                holder.tv_note_type.setBackgroundResource(R.drawable.bg_green_note);
                break;
            case 1://活动
                holder.tv_note_type.setText("活动");
                holder.tv_note_type.setBackgroundResource(R.drawable.bg_blue_note);
                break;
            case 3://交易计划
                holder.tv_note_type.setText("交易计划");
                holder.tv_note_type.setBackgroundResource(R.drawable.bg_yellow_note);
                break;
            case 2://文章
                holder.tv_note_type.setText("文章");
                holder.tv_note_type.setBackgroundResource(R.drawable.bg_blue_artic_note);
                break;
            case 7://开户
                holder.tv_note_type.setText("开户");
                holder.tv_note_type.setBackgroundResource(R.drawable.bg_red_note);
                break;
            case 8://入金
                holder.tv_note_type.setText("入金");
                holder.tv_note_type.setBackgroundResource(R.drawable.bg_green_note);
                break;
            case 5://视频
                holder.tv_note_type.setText("视频");
                holder.tv_note_type.setBackgroundResource(R.drawable.bg_blue_video_note);
                break;
            case 6://直播间
                holder.tv_note_type.setText("直播室");
                holder.tv_note_type.setBackgroundResource(R.drawable.bg_blue_living_note);
                break;
            case 4://客服
                holder.tv_note_type.setText("客服");
                holder.tv_note_type.setBackgroundResource(R.drawable.bg_yellow_server_note);
                break;
        }
    }

    /**
     * The fields are package-visible so the binder in the same package can assign them.
     */
    public static class ImportantNoteViewHolder extends SmartBeanArrayAdapter.ViewHolder {
        @Bind(R.id.tv_note_title)
        TextView tvNoteTitle;                        //标题
        @Bind(R.id.tv_note_time)
        TextView tvNoteTime;                        //时间
        @Bind(R.id.tv_note_type)
        TextView tv_note_type;                        //类型
        @Bind(R.id.ll_note_detail)
        LinearLayout llNoteDetail;
        @Bind(R.id.tv_note_detail)
        TextView tvNoteDetail;
    }
}
