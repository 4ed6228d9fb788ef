/*
 * Public-field summary for a room's plan: teacher and room names, image URLs, tip texts, money
 * amounts, the newest TradePlanMessage and a list of TradePlanBean.
 */
package com.dx168.epmyg.bean;

import java.util.List;

public class TradePlanTeacher {
    /**
     * 老师名字
     */
    public String teacherName;
    public String roomId;
    public String logoURL;
    public String indexAdImgUrl;
    /**
     * 房间名字
     */
    public String liveRoomName;

    public String planJoinTip;
    public String operationTip;

    public int recordId;

    public int entryMoney;
    public int operableMoney;
    public String username;
    public String coverImgURL;

    public TradePlanMessage newMessage;

    /**
     * Null unless it has been assigned, so callers must check it before iterating.
     */
    public List<TradePlanBean> bidList;
}
