/*
 * Holds session data for the whole process. A lazily created singleton keeps login, user, order,
 * coupon, video and chat data in memory, and answers login questions from the flags in
 * YGStateManager. User info, order config and the held-position list are wrapped in CacheEntity
 * with a one-minute interval, and their setters drop the wrapper when given null. clearData resets
 * seven fields and leaves the channel, login user, push client id, live room name, balance, plan
 * list and visitor info as they are.
 */
package com.dx168.epmyg.basic;

import android.text.TextUtils;

import com.dx168.chat2.domain.EaseInfo;
import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.bean.HoldPosition;
import com.dx168.epmyg.bean.Order;
import com.dx168.epmyg.bean.OrderConfigBean;
import com.dx168.epmyg.bean.UserInfo;
import com.dx168.epmyg.bean.VideoConfigInfo;
import com.dx168.epmyg.bean.VisitUserInfo;
import com.dx168.epmyg.bean.ZPTicketInfo;
import com.dx168.epmyg.utils.StateManager;
import com.dx168.epmyg.utils.YGStateManager;
import com.dx168.framework.utils.ACache;
import com.dx168.framework.utils.CacheEntity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DataManager implements Constants {

    public static final String LOGIN_BY_WECHAT = "login_wechat";

    public static final String LOGIN_BY_PHONE = "login_phone";

    public static final String LOGIN_TYPE = "login_type";

    private VideoConfigInfo videoConfigInfo;

    private VisitUserInfo visitUserInfo;

    /**
     * Final and never cleared, so every caller shares and changes this same list, even across
     * clearData.
     */
    private final List<Object> doPlanList = new ArrayList<>();

    /**
     * One minute in milliseconds, given to each CacheEntity built by the three wrapping setters
     * below.
     */
    private static final long CACHE_INTERVAL = 60 * 1000L;

    private CacheEntity<OrderConfigBean> orderConfigBeanEntity;

    private CacheEntity<UserInfo> userInfoEntity;

    private CacheEntity<List<HoldPosition>> orderListEntity;

    private EaseInfo info;

    private String liveRoomName;

    private BigDecimal availableBalance;

    private List<ZPTicketInfo> couponList;

    public static DataManager getInstance() {
        return Singleton.instance;
    }

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class initialisation makes that creation thread-safe.
     */
    private static class Singleton {
        private static final DataManager instance = new DataManager();
    }

    private String channel;

    private LoginUser loginUser;

    private String geTuiClientId;

    private DataManager() {
    }

    /**
     * Goes through the setters so that the wrapped entries become null, rather than a CacheEntity
     * wrapping null.
     */
    public void clearData() {
        setInfo(null);
        setOrderConfigBean(null);
        setUserInfo(null);
        setOrderList(null);
        setWpbOrderList(null);
        setVideoConfigInfo(null);
        setCouponList(null);
    }

    public void setInfo(EaseInfo info) {
        this.info = info;
    }

    public EaseInfo getInfo() {
        return info;
    }

    /**
     * 是否已经登录ZP交易
     */
    public boolean isZPTradeLogin() {
        // Both trade checks also require FLAG_ALREADY_LOGIN. For example, flags holding only
        // FLAG_ZP_TRADE_LOGIN make isLogin false and therefore isZPTradeLogin false.
        return isLogin() && (YGStateManager.getInstance().getFlags() & StateManager.FLAG_ZP_TRADE_LOGIN) != 0;
    }

    /**
     * 是否已经登录DP交易
     */
    public boolean isDPTradeLogin() {
        return isLogin() && (YGStateManager.getInstance().getFlags() & StateManager.FLAG_DP_TRADE_LOGIN) != 0;
    }

    /**
     * 是否已经登录交易
     */
    public boolean isTradeLogin() {
        return isZPTradeLogin() || isDPTradeLogin();
    }

    /**
     * 判断是否是手机号登录
     */
    public boolean isMoblieLogin() {
        // Reads the login type saved in ACache under LOGIN_TYPE; the result is false when logged
        // out, when nothing is stored, or when the value is anything other than LOGIN_BY_PHONE,
        // such as LOGIN_BY_WECHAT.
        boolean isMobile = false;
        if (isLogin()) {
            String type = YGApp.getInstance().getACache().getAsString(LOGIN_TYPE);
            if (!TextUtils.isEmpty(type)) {
                isMobile = LOGIN_BY_PHONE.equals(type);
            }
        }
        return isMobile;
    }

    /**
     * 是否已经登录
     */
    public boolean isLogin() {
        return (YGStateManager.getInstance().getFlags() & StateManager.FLAG_ALREADY_LOGIN) != 0;
    }

    public ACache getACache() {
        return YGApp.getInstance().getACache();
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        // Falls back to "android" when no channel has been set or the channel is empty.
        return TextUtils.isEmpty(channel) ? "android" : channel;
    }

    public void setLoginUser(LoginUser loginUser) {
        this.loginUser = loginUser;
    }

    public LoginUser getLoginUser() {
        return loginUser;
    }

    /**
     * A null argument clears the entry so that the getter returns null; otherwise the value is
     * wrapped in a new CacheEntity with CACHE_INTERVAL.
     */
    public void setOrderConfigBean(OrderConfigBean orderConfigBean) {
        if (orderConfigBean == null) {
            orderConfigBeanEntity = null;
        } else {
            orderConfigBeanEntity = new CacheEntity<OrderConfigBean>(orderConfigBean, CACHE_INTERVAL);
        }
    }

    public OrderConfigBean getOrderConfigBean() {
        return orderConfigBeanEntity == null ? null : orderConfigBeanEntity.getEntity();
    }

    /**
     * Exposes the wrapper rather than the value, so callers can inspect the CacheEntity itself; it
     * is null after clearData or after a null set.
     */
    public CacheEntity getOrderConfigBeanEntity() {
        return orderConfigBeanEntity;
    }

    public void setUserInfo(UserInfo userInfo) {
        if (userInfo == null) {
            userInfoEntity = null;
        } else {
            userInfoEntity = new CacheEntity<>(userInfo, CACHE_INTERVAL);
        }
    }

    public UserInfo getUserInfo() {
        return userInfoEntity == null ? null : userInfoEntity.getEntity();
    }

    public CacheEntity<UserInfo> getUserInfoEntity() {
        return userInfoEntity;
    }

    public void setOrderList(List<HoldPosition> orders) {
        if (orders == null) {
            orderListEntity = null;
        } else {
            orderListEntity = new CacheEntity<>(orders, CACHE_INTERVAL);
        }
    }

    /**
     * Returns what CacheEntity.getEntity gives, or null when no list has been set.
     */
    public List<HoldPosition> getOrderList() {
        return orderListEntity == null ? null : orderListEntity.getEntity();
    }

    public CacheEntity<List<HoldPosition>> getOrderListEntity() {
        return orderListEntity;
    }

    public void setGeTuiClientId(String geTuiClientId) {
        this.geTuiClientId = geTuiClientId;
    }
    public String getGeTuiClientId() {
        return geTuiClientId;
    }

    /**
     * Stored directly rather than in a CacheEntity, unlike the held-position list.
     */
    private List<Order> wpbOrderList;

    public void setWpbOrderList(List<Order> wpbOrderList) {
        this.wpbOrderList = wpbOrderList;
    }

    public List<Order> getWpbOrderList() {
        return wpbOrderList;
    }

    /**
     * Returns null for both a missing list and an empty one; otherwise it returns the element at
     * index 0.
     */
    public Order getWpbFirstOrder() {
        if (wpbOrderList == null || wpbOrderList.size() <= 0) {
            return null;
        }
        return wpbOrderList.get(0);
    }

    public String getLiveRoomName() {
        return liveRoomName;
    }

    public void setLiveRoomName(String liveRoomName) {
        this.liveRoomName = liveRoomName;
    }

    public void setAvailableBalance(BigDecimal availableBalance) {
        this.availableBalance = availableBalance;
    }

    public BigDecimal getAvailableBalance() {
        return availableBalance;
    }

    public List<ZPTicketInfo> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<ZPTicketInfo> zpTicketInfos) {
        couponList = zpTicketInfos;
    }

    public void setVideoConfigInfo(VideoConfigInfo videoConfigInfo) {
        this.videoConfigInfo = videoConfigInfo;
    }

    public VideoConfigInfo getVideoConfigInfo() {
        return videoConfigInfo;
    }

    /**
     * The visitor identity VisitService fetched; kept across logins and logouts.
     */
    public VisitUserInfo getVisitUserInfo() {
        return visitUserInfo;
    }

    public void setVisitUserInfo(VisitUserInfo visitUserInfo) {
        this.visitUserInfo = visitUserInfo;
    }

    /**
     * The plans being followed now (MainExpandableView.Plan), which the trade-plan panel fills
     * and the coupon notices pick from.
     */
    public List<Object> getDoPlanList() {
        return doPlanList;
    }
}
