/*
 * Shows a warning notice in the view_notice_warning layout with only the notice's title. setNotice
 * sets tv_title after calling super.setNotice.
 */
package com.dx168.epmyg.view;

import android.content.Context;
import android.widget.TextView;

import com.dx168.epmyg.R;
import com.dx168.epmyg.bean.NoticeWarning;
import com.dx168.framework.notice.AbstractNoticeView;

public class NoticeWarningView extends AbstractNoticeView<NoticeWarning> {

    @Override
    public int getContainerLayout() {
        return R.layout.view_notice_warning;
    }

    @Override
    public void setNotice(NoticeWarning notice) {
        super.setNotice(notice);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(notice.getTitle());
    }

    public NoticeWarningView(Context context) {
        super(context);
    }
}
