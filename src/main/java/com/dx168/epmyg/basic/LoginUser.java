/*
 * Holds the signed-in user's profile, login and trade accounts, chat credentials and several
 * user-type levels, and decides which user object is current. set places a user in DataManager's
 * memory, save2local writes a non-visitor user to the app's ACache, and loadFromLocal reads it
 * back. get tries memory, then the cache, then a fresh VisitorUser, so it never returns null. User
 * types are the ascending USER_TYPE_ levels 0 to 3, which lets getUserType and isDPAccountOpened
 * compare them by size. The class is Serializable because save2local stores the whole object.
 */
package com.dx168.epmyg.basic;

import android.text.TextUtils;

import com.dx168.epmyg.YGApp;
import com.dx168.epmyg.bean.BankInfoBean;
import com.dx168.epmyg.bean.CardNumInfo;
import com.dx168.epmyg.bean.TradeOtherInfo;
import com.dx168.framework.utils.Logger;

import java.io.Serializable;

public class LoginUser implements Serializable {

    /***
     * 乾坤一掷 和 大赢家 贵金属直盘通用的一个交易账号
     */
    @Deprecated
    public static final int LOGIN_TYPE_ZP_TRADE_ACCOUNT = 11;
    /***
     * 乾坤一掷 和 大赢家 贵金属递延通用的一个交易账号
     */
    @Deprecated
    public static final int LOGIN_TYPE_DP_TRADE_ACCOUNT = 14;

    /***
     * 手机号登录
     */
    public static final int LOGIN_TYPE_MOBILE_ACCOUNT = 17;


    /**
     * 游客
     */
    @Deprecated
    public static final int USER_TYPE_VISITOR = 0;
    /**
     * 注册用户
     */
    public static final int USER_TYPE_REGISTERED = 1;
    /**
     * 已开户
     */
    public static final int USER_TYPE_ALREADY_OPEN_ACCOUNT = 2;
    /**
     * 已激活
     */
    public static final int USER_TYPE_ACTIVATED = 3;

    /**
     * Cache key shared by save2local, loadFromLocal and clearCache.
     */
    public static final String KEY_LAST_LOGIN_USER = "KEY_LAST_LOGIN_USER";

    /**
     * 乾坤一掷 登录的用户名
     */
    @Deprecated
    private String tradeYgUsername;

    /**
     * 乾坤一掷直盘的 交易 账号
     */
    @Deprecated
    private String ygzpTradeUsername;

    /**
     * Filled from DataManager by the instance initializer on construction; setAppChannel can
     * replace it.
     */
    private String appChannel;

    /**
     * 登录账号
     */
    private String account;

    /**
     * 登录方式
     */
    private int loginType;

    /**
     * 用户名
     */
    private String username;
    /**
     * 用户类型
     */
    private int userType;
    /**
     * 头像
     */
    private String headImage;
    @Deprecated
    private int sendFlowerCounts;

    /**
     * 本次登录的唯一标识符
     */
    private String token;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 登录字符串
     */
    private String loginString;
    private boolean inner;
    /**
     * 是否开通 外盘递延交易
     */
    @Deprecated
    private boolean isRegisterWpb;
    /**
     * 预留手机号
     */
    @Deprecated
    private String reservedPhoneNum;
    /**
     * 银行卡号
     */
    @Deprecated
    private String bankNum;

    /**
     * User type of the YG deferred trade. isDPAccountOpened compares it against
     * USER_TYPE_ALREADY_OPEN_ACCOUNT, and it stays 0 until set, so a fresh object counts as not
     * opened.
     */
    private int ygDpUserType;
    /**
     * User type of the YG direct (ZP) trade, as the account server answers it.
     */
    private int ygzpUserType;
    /**
     * User type of the YG deferred (DP) trade, as the account server answers it.
     */
    private int ygzpDpUserType;
    /**
     * 金管家盈利专家 用户类型
     */
    private int jgDpUserType;
    /**
     * 绑定的微信号
     */
    private String boundWechat;
    private String ygDpTradeAccount;
    /**
     * 金管家盈利专家交易账号
     */
    private String jgDpTradeAccount;
    /**
     * 环信用户UUID
     */
    private String huanXinUserUUID;
    /**
     * 环信客服id
     */
    private String huanXinServiceId;
    /**
     * 环信用户密码
     */
    private String huanXinPassword;
    /**
     * 环信账号
     */
    private String huanXinUsername;

    private int crmCustomerId;//CRM客户ID
    @Deprecated
    private String cardNo;//登录用户的银行卡
    @Deprecated
    private String contract;//登录用户的合同
    private String sign;//个性签名

    public String getReservedPhoneNum() {
        return reservedPhoneNum;
    }

    public void setReservedPhoneNum(String reservedPhoneNum) {
        this.reservedPhoneNum = reservedPhoneNum;
    }

    public String getBankNum() {
        return bankNum;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }

    public int getYgDpUserType() {
        return ygDpUserType;
    }

    public void setYgDpUserType(int ygDpUserType) {
        this.ygDpUserType = ygDpUserType;
    }

    public int getYgzpUserType() {
        return ygzpUserType;
    }

    public void setYgzpUserType(int ygzpUserType) {
        this.ygzpUserType = ygzpUserType;
    }

    public int getYgzpDpUserType() {
        return ygzpDpUserType;
    }

    public void setYgzpDpUserType(int ygzpDpUserType) {
        this.ygzpDpUserType = ygzpDpUserType;
    }

    public int getJgDpUserType() {
        return jgDpUserType;
    }

    public void setJgDpUserType(int jgDpUserType) {
        this.jgDpUserType = jgDpUserType;
    }

    /**
     * Whether the YG deferred-trade account is opened: user type 2 (opened) or 3 (activated).
     */
    public boolean isDPAccountOpened() {
        return ygDpUserType >= USER_TYPE_ALREADY_OPEN_ACCOUNT;
    }

    public String getTradeYgUsername() {
        return tradeYgUsername;
    }

    public void setTradeYgUsername(String tradeYgUsername) {
        this.tradeYgUsername = tradeYgUsername;
        // Keeps the deferred trade account equal to this username; a later setYgDpTradeAccount
        // call can make the two differ.
        this.ygDpTradeAccount = tradeYgUsername;
    }

    /**
     * The account the user logged in with: the trade account, or the phone number.
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * The login screen's tab the user logged in on: 0 the trade account, 1 the phone.
     */
    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    {
        // Runs on every construction, VisitorUser included, taking the current channel from
        // DataManager. An object read back by loadFromLocal keeps its saved channel instead,
        // because Java deserialization of a Serializable class skips its instance initializers.
        appChannel = DataManager.getInstance().getChannel();
    }

    public void setAppChannel(String appChannel) {
        this.appChannel = appChannel;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setLoginString(String loginString) {
        this.loginString = loginString;
    }

    public void setInner(boolean inner) {
        this.inner = inner;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setHeadImage(String headImage) {
        this.headImage = headImage;
    }

    public void setSendFlowerCounts(int sendFlowerCounts) {
        this.sendFlowerCounts = sendFlowerCounts;
    }

    /**
     * These objects go into the cache with the user, so Java serialization needs their classes to
     * be serializable whenever they are non-null.
     */
    private TradeOtherInfo tradeOtherInfo;
    private BankInfoBean bankInfo;
    private CardNumInfo cardNumInfo;//绑定的提现银行卡
    @Deprecated
    private String realName;
    private String phone;//电话号码

    public String getAppChannel() {
        return appChannel;
    }

    public boolean isRegisterWpb() {
        return isRegisterWpb;
    }

    public void setRegisterWpb(boolean registerWpb) {
        isRegisterWpb = registerWpb;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        // Never returns null: a null or empty token comes back as an empty string, so callers can
        // use it without a null check.
        if (TextUtils.isEmpty(token)) {
            Logger.d("token is empty!!!");
            return "";
        } else {
            Logger.d("token: " + token);
            return token;
        }
    }

    public String getNickname() {
        return nickname;
    }

    public String getLoginString() {
        return loginString;
    }

    public boolean isInner() {
        return inner;
    }

    public int getUserType() {
        // Raises the stored userType to jgDpUserType when that is higher, and keeps the raise. For
        // example, userType 1 with jgDpUserType 3 returns 3 and leaves userType at 3, while
        // userType 2 with jgDpUserType 0 returns 2 unchanged. It never lowers the field.
        if (jgDpUserType > userType) {
            userType = jgDpUserType;
        }

        return userType;
    }

    public String getHeadImage() {
        return headImage;
    }

    public int getSendFlowerCounts() {
        return sendFlowerCounts;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phoneNumber) {
        this.phone = phoneNumber;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getContract() {
        return contract;
    }

    public void setContract(String contract) {
        this.contract = contract;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public TradeOtherInfo getTradeOtherInfo() {
        return tradeOtherInfo;
    }

    public void setTradeOtherInfo(TradeOtherInfo tradeOtherInfo) {
        this.tradeOtherInfo = tradeOtherInfo;
    }

    public BankInfoBean getBankInfo() {
        return bankInfo;
    }

    public CardNumInfo getCardNumInfo() {
        return cardNumInfo;
    }

    public void setBankInfo(BankInfoBean bankInfo) {
        this.bankInfo = bankInfo;
    }

    @Deprecated
    public boolean isVisitor() {
        return userType == USER_TYPE_VISITOR;
    }


    public boolean isActivate() {
        // True only for exactly 2 (opened); an activated user, 3, gives false here and true in
        // isExcited. Both of these and isVisitor read the field directly, so they see a raise from
        // jgDpUserType only after getUserType has run.
        return userType == USER_TYPE_ALREADY_OPEN_ACCOUNT;
    }

    public boolean isExcited() {
        return userType == USER_TYPE_ACTIVATED;
    }


    @Deprecated
    public boolean isNotVisitor() {
        return !isVisitor();
    }

    /**
     * Whether this user logged in with the ZP (direct) trade account.
     */
    public boolean isZPLogin() {
        // Compares against the deprecated value 11, so a phone login (17) gives false.
        return loginType == LOGIN_TYPE_ZP_TRADE_ACCOUNT;
    }

    public void save2local() {
        // Visitors are skipped, so a visitor never overwrites the last signed-in user stored under
        // the key.
        if (!(this instanceof VisitorUser)) {
            YGApp.getInstance().getACache().put(KEY_LAST_LOGIN_USER, this);
        }
    }

    public static LoginUser loadFromLocal() {
        // The cast assumes only LoginUser objects are stored under this key, as save2local does.
        return (LoginUser) YGApp.getInstance().getACache().getAsObject(KEY_LAST_LOGIN_USER);
    }

    public static void set(LoginUser loginUser) {
        // Memory only; nothing is written to the cache, so save2local must be called separately to
        // store the user.
        DataManager.getInstance().setLoginUser(loginUser);
    }

    public static LoginUser get() {
        LoginUser loginUser = DataManager.getInstance().getLoginUser();
        // A VisitorUser in memory counts as no user, so a cached signed-in user wins over it. The
        // user read from the cache is not handed to DataManager, so each such call reads the cache
        // again.
        if (loginUser == null || loginUser instanceof VisitorUser) {
            loginUser = loadFromLocal();
        }

        if (loginUser == null) {
            // Not stored anywhere, so every call that reaches here returns a new visitor, and
            // changes made to it are not kept.
            loginUser = new VisitorUser();
        }
        return loginUser;
    }

    /**
     * Whether a user is logged in (DataManager's login flag); a visitor is not.
     */
    public static boolean isLogin() {
        return DataManager.getInstance().isLogin();
    }

    public static void clearCache() {
        // Removes only the cached copy; the user held by DataManager is untouched.
        YGApp.getInstance().getACache().remove(KEY_LAST_LOGIN_USER);
    }

    /**
     * Marks itself as a visitor (type 0) when built. save2local skips it, and get treats one held
     * in memory as absent.
     */
    @Deprecated
    public static class VisitorUser extends LoginUser {
        public VisitorUser() {
            setUserType(USER_TYPE_VISITOR);
        }
    }

    public int getCrmCustomerId() {
        return crmCustomerId;
    }

    public void setCrmCustomerId(int crmCustomerId) {
        this.crmCustomerId = crmCustomerId;
    }

    public String getHuanXinUserUUID() {
        return huanXinUserUUID;
    }

    public void setHuanXinUserUUID(String huanXinUserUUID) {
        this.huanXinUserUUID = huanXinUserUUID;
    }

    public String getHuanXinServiceId() {
        return huanXinServiceId;
    }

    public void setHuanXinServiceId(String huanXinServiceId) {
        this.huanXinServiceId = huanXinServiceId;
    }

    public String getHuanXinPassword() {
        return huanXinPassword;
    }

    public void setHuanXinPassword(String huanXinPassword) {
        this.huanXinPassword = huanXinPassword;
    }

    public String getHuanXinUsername() {
        return huanXinUsername;
    }

    public void setHuanXinUsername(String huanXinUsername) {
        this.huanXinUsername = huanXinUsername;
    }

    public String getBoundWechat() {
        // Returns an empty string rather than null when nothing is bound.
        return TextUtils.isEmpty(boundWechat) ? "" : boundWechat;
    }

    public void setBoundWechat(String boundWechat) {
        this.boundWechat = boundWechat;
    }

    public String getYgDpTradeAccount() {
        return ygDpTradeAccount;
    }

    public void setYgDpTradeAccount(String ygDpTradeAccount) {
        this.ygDpTradeAccount = ygDpTradeAccount;
    }

    public String getJgDpTradeAccount() {
        return jgDpTradeAccount;
    }

    public void setJgDpTradeAccount(String jgDpTradeAccount) {
        this.jgDpTradeAccount = jgDpTradeAccount;
    }
}
