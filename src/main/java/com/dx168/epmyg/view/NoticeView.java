/*
 * Shows any Notice subtype in the view_notice_content layout named by getContainerLayout.
 * setNotice fills tv_title and tv_message from the notice's title and message.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.Notice;
import com.dx168.framework.notice.AbstractNoticeView;

public class NoticeView<T extends Notice> extends AbstractNoticeView<T> {

    @Override
    public int getContainerLayout() {
        return R.layout.view_notice_content;
    }

    @Override
    public void setNotice(T notice) {
        super.setNotice(notice);

        // The views are looked up on each call, so the content layout must already be attached
        // when setNotice runs.
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_message = (TextView) findViewById(R.id.tv_message);

        tv_title.setText(notice.getTitle());
        tv_message.setText(notice.getMessage());
    }

    public NoticeView(Context context) {
        super(context);
    }
}
