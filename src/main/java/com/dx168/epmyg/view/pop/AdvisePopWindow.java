/*
 * Popup that spans the screen width, sizes its height to its content, and displays the text passed
 * to setData.
 */
package com.dx168.epmyg.view.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dx168.epmyg.R;

/**
 * description: 解盘点评消息的popwindow
 */
public class AdvisePopWindow extends PopupWindow {
    private Context context;
    private View contentView;
    private TextView tv;

    public AdvisePopWindow(Context context) {
        super(context);
        this.context = context;
        contentView = View.inflate(context, R.layout.popup_advise, null);//popuwindow关联的contentView
        tv = (TextView) contentView.findViewById(R.id.tv);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setOutsideTouchable(true);//点击外部会消失
        setFocusable(true);

        // An empty background drawable is set because on older Android versions a PopupWindow with
        // no background ignores outside touches, so setOutsideTouchable alone would not close it.
        setBackgroundDrawable(new BitmapDrawable());

    }


    public void setData(String data){
        tv.setText(data);
    }
}
