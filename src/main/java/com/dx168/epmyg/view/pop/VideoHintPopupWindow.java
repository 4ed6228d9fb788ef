/*
 * Popup that lists video hint entries, one row per entry, showing the name in square brackets and
 * its operation text. The constructor inflates the layout, reads the screen width and sizes the
 * window to three quarters of it, with a height that wraps its content. setData wraps the given
 * list in a fresh adapter for the list view. setOnClickListener puts the caller's listener on the
 * popup's root layout, not on single rows.
 */
package com.dx168.epmyg.view.pop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.VideoConfigInfo;

import java.util.List;

public class VideoHintPopupWindow extends PopupWindow {

    private final Context context;
    private int width;
    private final ListView listview;
    private final LinearLayout pop_lin;

    public VideoHintPopupWindow(Context context) {
        super(context);
        this.context = context;
        View view = View.inflate(context, R.layout.popup_video_hint, null);
        pop_lin = (LinearLayout) view.findViewById(R.id.pop_lin);
        listview = (ListView) view.findViewById(R.id.listview);
        setContentView(view);
        // Must run before setWidth: width starts at 0, and only this call fills it from the
        // display metrics.
        getWindowMessage();

        // Integer math on screen pixels, e.g. 1080 * 3 / 4 = 810; a width of 1081 also gives 810,
        // since the division truncates.
        setWidth(width * 3 / 4);// 窗口宽度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);// 窗口高度
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(false);
    }

    /**
     * Each call builds a new adapter and replaces any earlier rows; the adapter keeps the list
     * reference and reads it in getCount and getView.
     */
    public void setData(List<VideoConfigInfo.ExtEntity> extlist) {
        //填充数据
        PopAdapter adapter = new PopAdapter(context, extlist);
        listview.setAdapter(adapter);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        pop_lin.setOnClickListener(listener);
    }

    // 获取屏幕宽度
    private void getWindowMessage() {
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // 获取屏幕的宽
        width = dm.widthPixels;
    }

    /**
     * Rows are read from the list by position; getItem and getItemId both return the position
     * itself, so getItem yields an Integer, not an entity.
     */
    private class PopAdapter extends BaseAdapter {
        private final Context mContext;
        private final List<VideoConfigInfo.ExtEntity> extlist;

        public PopAdapter(Context c, List<VideoConfigInfo.ExtEntity> extlist) {
            mContext = c;
            this.extlist = extlist;
        }

        @Override
        public int getCount() {
            return extlist.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A row is inflated and its two text views cached in a ViewHolder tag only when
         * convertView is null; recycled rows read the holder back. Example: an entry named Gold
         * shows as [Gold], with its operation copy in the second text view.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String name = extlist.get(position).getName();
            String hint = extlist.get(position).getOperationCopy();
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_popupwindow, parent, false);
                viewHolder.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
                viewHolder.operationCopy_tv = (TextView) convertView.findViewById(R.id.operationCopy_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.name_tv.setText("[" + name + "]");
            viewHolder.operationCopy_tv.setText(hint);
            return convertView;
        }

        class ViewHolder {

            TextView name_tv;
            TextView operationCopy_tv;

        }
    }


}
