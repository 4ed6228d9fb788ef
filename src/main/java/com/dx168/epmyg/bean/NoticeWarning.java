/*
 * A warning notice holding a title, a send time as a long and a trade code. Unlike the other
 * notices here, the caller chooses the view class. The fields have no setters, so they are fixed
 * after construction.
 */
package com.dx168.epmyg.bean;

import com.dx168.framework.notice.AbstractNotice;
import com.dx168.framework.notice.AbstractNoticeView;

/**
 * 预警
 */

public class NoticeWarning extends AbstractNotice {
    private long sendTime;
    private String tradeCode;

    private String title;
    public NoticeWarning(Class<? extends AbstractNoticeView> viewClass,String title,long sendTime,String tradeCode) {
        super(viewClass);
        this.title = title;
        this.sendTime = sendTime;
        this.tradeCode = tradeCode;
    }
    public String getTitle(){
        return title;
    }
    public long getSendTime() {
        return sendTime;
    }

    public String getTradeCode() {
        return tradeCode;
    }
}
