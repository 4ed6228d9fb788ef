/*
 * Declares the app's HTTP endpoints as a Retrofit interface that DX168API instantiates. Every
 * method returns an RxJava Observable of Response<String>, except reportGroupChat's
 * Observable<Void>. The raw body therefore stays a string until a subscriber such as
 * DX168Subscriber or SMSSubscriber converts it. Callers get the service from DX168API.get() or
 * get(baseUrl) and subscribe, and relative paths resolve against that instance's base URL.
 */
package com.dx168.epmyg.rpc.http;

import com.dx168.epmyg.bean.Report;
import com.dx168.framework.dxrpc.Response;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface DX168Service {

    /**
     * 验证码
     *
     * @param provider  用途
     * @param mobile    手机号
     * @param id        活动id
     * @param utm_term  来源渠道
     * @param authtoken 图形验证码token
     * @param authcode  图形验证码输入的code
     * @param voice     是否语音验证码
     * @param length    验证码长度
     */
    @Headers("Referer: http://app.example/")
    @GET("/verify/dx168/sms-verify/send")
    Observable<Response<String>> getVertifyCode(@Query("usage") String provider,
                                                @Query("phone") String mobile,
                                                @Query("activityId") String id,
                                                @Query("utm_term") String utm_term,
                                                @Query("captchaToken") String authtoken,
                                                @Query("captchaCode") String authcode,
                                                @Query("voice") String voice, @Query("length") int length);

    /**
     * Java picks this overload by its nine arguments; it adds ext_validateType between voice and
     * length. Its path has no leading slash, so it resolves under the base URL's path. It
     * therefore hits the same endpoint as the eight-argument form only when the base URL has no
     * path of its own.
     */
    @Headers("Referer: http://app.example/")
    @GET("verify/dx168/sms-verify/send")
    Observable<Response<String>> getVertifyCode(@Query("usage") String provider, @Query("phone") String mobile,
                                                @Query("activityId") String id,
                                                @Query("utm_term") String utm_term,
                                                @Query("captchaToken") String authtoken,
                                                @Query("captchaCode") String authcode,
                                                @Query("voice") String voice,
                                                @Query("ext_validateType") String validateType,
                                                @Query("length") int length);


    //手机注册
    @GET("acs-apis/api/phone/register/ygzp")
    @Headers("Referer: http://app.example/")
    Observable<Response<String>> regist(@Query("phone") String phone,
                                        @Query("code") String code,
                                        @Query("tokenId") String tokenId,
                                        @Query("activityId") String activityId,
                                        @Query("token") String token,
                                        @Query("appChannel") String appChannel);

    // 手机登录
    @FormUrlEncoded
    @POST("acs-apis/api/app/ygzp/login")
    Observable<Response<String>> mobileLogin(@Query("phone") String phone,
                                             @Field("password") String code,
                                             @QueryMap Map<String, String> map);

    // 重置密码
    @FormUrlEncoded
    @POST("api/ygzp/phone/resetPassword")
    @Headers("Referer: http://app.example/")
    Observable<Response<String>> resetPassword(@Query("phone") String phone,
                                               @Field("newPassword") String newPassword,
                                               @Field("newPasswordAgain") String newPasswordAgain,
                                               @Query("activityId") String activityId,
                                               @Query("tokenId") String tokenId,
                                               @Query("code") String shortCode);

    /**
     * From here on, no method sends the fixed Referer header that getVertifyCode, regist and
     * resetPassword add. Above, mobileLogin mixes query values with form fields and sends its code
     * argument as the password field. resetPassword posts both password copies as fields.
     */
    @GET("api/hq2/jry-cms/cJRLCalendar/getCJCalendarList")
    Observable<Response<String>> getCJCalendarList(@Query("date") String date);


    // 版本更新
    @GET("tools-apis/api/getAndroidVersion")
    Observable<Response<String>> queryUpdate(@Query("token") String token,
                                              @Query("version") String appChannel,//版本号
                                              @Query("channel") String appChannel2);// 渠道号

    /**
     * Each map entry becomes its own query value, and Retrofit throws while building the call if
     * the map, a key or a value is null. editUserInfo below follows the same rule and, though a
     * POST, carries all its data in the URL. behavior instead posts a single form field holding a
     * JSON string.
     */
    @GET("acs-apis/api/user/collect/gps/info")
    Observable<Response<String>> location(@QueryMap Map<String, String> map);

    /**
     * 用户行为统计
     * @param data  参数data(json字符串)
     */
    @FormUrlEncoded
    @POST("acs-apis/api/user/collect/behavior/info")
    Observable<Response<String>> behavior(@Field("data") String data);

    //修改用户数据
    @POST("acs-apis/api/editUserInfo")
    Observable<Response<String>> editUserInfo(@QueryMap Map<String, String> params);

    //微信登录
    @GET("acs-apis/api/dp/app/login/wechat/v2")
    Observable<Response<String>> weChatLogin(@Query("accessToken") String accessToken,
                                             @Query("openId") String openId);

    //微信绑定手机号
    @FormUrlEncoded
    @POST("acs-apis/api/dp/app/user/bind/wechat/v2")
    Observable<Response<String>> weChatBound(@Field("accessToken") String accessToken,
                                             @Field("openId") String openId,
                                             @Field("phone") String phone);
    //绑定手机号
    @GET("acs-apis/api/dp/app/user/bind/phone")
    Observable<Response<String>> boundPhone(@Query("token") String token,
                                            @Query("tokenId") String tokenId,
                                            @Query("code") String code,
                                            @Query("phone") String phone);

    /**
     * weChatLogin above sends its two values in the query, while weChatBound posts the same two
     * plus phone as form fields. This call and queryQuestionReply take only the session token.
     */
    @GET("live-apis/api/app/zp/rooms")
    Observable<Response<String>> liverooms(@Query("token") String token);

    /**
     * pushMessage below is rooted at the host by its leading slash and takes page and pageSize as
     * strings. fastLogin adds every map entry after its fixed values. getAdvert and getBannerOld
     * keep a fixed type in their path, and Retrofit appends groups after it, so getAdvert with
     * groups 2 asks for type=4&groups=2.
     */
    @GET("live-apis/api/app/zp/latestReply")
    Observable<Response<String>> queryQuestionReply(@Query("token") String token);

    // 推送消息
    @GET("/tools-apis/pushMessageHistory/zp/list")
    Observable<Response<String>> pushMessage(@Query("token") String token,
                                             @Query("page") String page,
                                             @Query("pageSize") String pageSize,
                                             @Query("groupsId") String groupsId);

    // 登录
    @GET("acs-apis/api/ygzp/app/login")
    Observable<Response<String>> fastLogin(@Query("a") String a,
                                           @Query("t") String t,
                                           @Query("loginType") int loginType,
                                           @QueryMap Map<String, String> map);

    // 登录
    @GET("acs-apis/api/wpb/app/login")
    Observable<Response<String>> wpbLogin(@Query("p") String p,
                                          @Query("t") String t);

    //宣传图
    @GET("/tools-apis/api/app/push/ygzp/getBannerOrPopup?type=4")
    Observable<Response<String>> getAdvert(@Query("token") String token,
                                           @Query("groups") int groups);

    //宣传图旧接口
    @GET("/tools-apis/api/app/push/ygzp/getBannerOrPopup?type=3")
    Observable<Response<String>> getBannerOld(@Query("token") String token,
                                           @Query("groups") int groups);

    /**
     * Token-only GET. getTeacherPlanId below adds the teacher's username as a second query value.
     */
    @GET("live-apis/api/app/zp/plan/getUserTradePlan")
    Observable<Response<String>> getUserTradePlan(@Query("token") String token);

    // 获取方案的planId
    @GET("live-apis/api/dp/app/plan/teacher/planId")
    Observable<Response<String>> getTeacherPlanId(@Query("teacherUsername") String teacherUsername,
                                                  @Query("token") String token);


    /**
     * Shares its path with addMyAlert; only the HTTP method, GET here and POST there, tells the
     * two apart.
     */
    @GET("live-apis/api/dp/app/user/market/alert")
    Observable<Response<String>> getMyAlert(@Query("token") String token,
                                            @Query("tradeCode") String tradeCode);

    /**
     * A POST with no body. All ten values, five pairs of a value and its SW field, go into the
     * query string, and any null one is left out. All are strings, so number formatting is up to
     * the caller.
     */
    @POST("live-apis/api/dp/app/user/market/alert")
    Observable<Response<String>> addMyAlert(@Query("token") String token,
                                            @Query("tradeCode") String tradeCode,
                                            @Query("rise") String rise,
                                            @Query("riseSW") String riseSW,
                                            @Query("fall") String fall,
                                            @Query("fallSW") String fallSW,
                                            @Query("riseRate") String riseRate,
                                            @Query("riseRateSW") String riseRateSW,
                                            @Query("fallRate") String fallRate,
                                            @Query("fallRateSW") String fallRateSW);

    /**
     * The leading slash roots this path at the host, unlike the live-apis calls around it, which
     * resolve under the base URL.
     */
    @GET("/live-apis/api/dp/app/room/currentDataInfo")
    Observable<Response<String>> getTradePlanDataNew(@Query("token") String token);


    /**
     * This call and getAnalyst use sibling paths under the same prefix and differ only in the last
     * segment.
     */
    @GET("tools-apis/api/dp/app/banner/homePage/top")
    Observable<Response<String>> getBanner(@Query("token") String token);

    /**
     * Below, queryRemind sends productId under the id name and itemtime under lastTime, with
     * groupId as an int. addScript posts its five values, content included, in the URL, where
     * Retrofit percent-encodes them.
     */
    @GET("tools-apis/api/dp/app/banner/homePage/analyst")
    Observable<Response<String>> getAnalyst(@Query("token") String token);

    // 机会提醒
    @GET("tools-apis/api/zpArticle/getZpTradeArticle")
    Observable<Response<String>> queryOpportunity(@Query("token") String token);

    // 重要提醒
    @GET("tools-apis/pushMessageHistory/ygzp/unReadImportantReminds")
    Observable<Response<String>> queryRemind(@Query("token") String token,
                                             @Query("groupId") int groupId,
                                             @Query("id") String productId,
                                             @Query("lastTime") String itemtime);

    //增加脚本
    @POST("live-apis/api/app/zp/addScript")
    Observable<Response<String>> addScript(@Query("roomId") String roomId,
                                           @Query("recordId") String recordId,
                                           @Query("content") String content,
                                           @Query("nominatorUsername") String nominatorUsername,
                                           @Query("token") String token);

    // 交易方案
    @GET("live-apis/api/app/zp/plans")
    Observable<Response<String>> queryTradePlan(@Query("token") String token);

    /**
     * Token-only GET; queryBbiTry below differs only in its path.
     */
    @GET("live-apis/api/app/zp/getBBIsInfo")
    Observable<Response<String>> queryBBIInfo(@Query("token") String token);

    /**
     * queryChangeNickName below is rooted at the host. queryPermission takes all goods codes in
     * one caller-formatted string, and bindGeTui posts eight query values with no body.
     * getWeChatToken resolves against whatever base URL built the service, so through
     * DX168API.get() it goes to the environment's server.
     */
    @GET("live-apis/api/app/zp/tryUseBBI")
    Observable<Response<String>> queryBbiTry(@Query("token") String token);

    // 用户昵称审核信息
    @GET("/acs-apis/api/ygzp/getApproveStatus")
    Observable<Response<String>> queryChangeNickName(@Query("token") String token);

    // 商品权限
    @GET("live-apis/api/app/zp/goods/permission")
    Observable<Response<String>> queryPermission(@Query("token") String token,
                                                 @Query("goodsCodes") String goodsCodes);

    // 开启个推
    @POST("jry-device/ajax/notification/saveAndroidDeviceToken")
    Observable<Response<String>> bindGeTui(@Query("token") String token,
                                           @Query("deviceToken") String deviceToken,
                                           @Query("deviceId") String deviceId,
                                           @Query("imei") String imei,
                                           @Query("appId") String appId,
                                           @Query("serverId") String serverId,
                                           @Query("appVersion") String appVersion,
                                           @Query("idfa") String idfa
    );

    /**
     * 微信获取token
     *
     * @param appid      应用id
     * @param secret     应用密钥
     * @param code       授权码
     * @param grant_type 授权类型
     */
    @GET("oauth2/access_token")
    Observable<Response<String>> getWeChatToken(@Query("appid") String appid,
                                                @Query("secret") String secret,
                                                @Query("code") String code,
                                                @Query("grant_type") String grant_type);

    //用户中心抽奖
    @GET("acs-apis/api/app/ygzp/lottery.do")
    Observable<Response<String>> doLottery(@Query("token") String token);

    //用户中心查询奖项
    @GET("acs-apis/api/app/ygzp/mylottery.do")
    Observable<Response<String>> queryLottery(@Query("token") String token);

    //用户中心查询奖品列表
    @GET("acs-apis/api/app/ygzp/lotterylist.do")
    Observable<Response<String>> lotterylist(@Query("token") String token);

    /**
     * Below, reportGroupChat sends its Report as the request body with JSON Content-Type and
     * Accept headers. Its Void result discards any response body. uploadZPOpenAccountImg fills
     * {channelZP} from its first argument and posts each map entry as a form field.
     */
    @GET("acs-apis/api/ygdp/app/getImInfo")
    Observable<Response<String>> getImInfo(@Query("username") String username,
                                           @Query("type") String type,
                                           @Query("token") String token,
                                           @Query("appChannel") String appChannel);


    //服务群点赞
    @Headers({"Content-Type: application/json","Accept: application/json"})
    @POST("api/v1/DX/GJS-APP-YG/xd")
    Observable<Void> reportGroupChat(@Body Report report);


    // 获得导入用户信息
    @GET("tools-apis/api/app/ygzp/openAccount/info")
    Observable<Response<String>> getImportUsersInfo(@Query("token") String token);

    // 特色专栏
    @GET("tools-apis/api/dp/app/article/specialColumn/list")
    Observable<Response<String>> getSpecialColumn(@Query("page") int page,
                                                        @Query("pageSize") int pageSize,
                                                        @Query("token") String token);

    //开户图片上传
    @FormUrlEncoded
    @POST("openaccount-server/api/1/ygmd/{channelZP}/openaccount/fileupload64/json")
    Observable<Response<String>> uploadZPOpenAccountImg(@Path("channelZP") String channelZP, @FieldMap Map<String, String> map);

    //开户文件上传
    @Multipart
    @POST("openaccount-web/web/api/yg/2/{channelDP}/upload/file.json")
    Observable<Response<String>> uploadDPOpenAccountImg(@Path("channelDP") String channelDP,
                                                            @Part("channel") RequestBody channel,
                                                            @Part("uploadName") RequestBody uploadName,
                                                            @Part("tgSportId") RequestBody sportId,
                                                            @Part("tgRefId") RequestBody RefId,
                                                            @Part MultipartBody.Part key);

    /**
     * Takes no token or other argument, so every user sends the same request.
     */
    @GET("tools-apis/api/sliverTicket/getZpSliverTicket")
    Observable<Response<String>> getWPBConfig();

    //获取导入关注信息
    @GET("tools-apis/api/sliverTicket/getZpImportCare")
    Observable<Response<String>> queryImportCare(@Query("token") String token);

    @Multipart
    @POST("tools-apis/api/fl/uploadImage")
    Observable<Response<String>> uploadProfilePhoto(@Query("token") String token,
                                                    @Part("type") RequestBody type,
                                                    @Part MultipartBody.Part key);

    /**
     * Takes no arguments. loginByPhoneNum below is the call WeChatLoginPresenter.moblieLogin
     * subscribes to through an AcsSubscriber.
     */
    @GET("acs-apis/api/visit")
    Observable<Response<String>> getVisitorInfo();

    /**
     * Renews the logged-in user's session; the map carries the device and app details.
     */
    @GET("acs-apis/api/app/ygzp/refreshToken")
    Observable<Response<String>> refreshToken(@Query("token") String token,
                                              @QueryMap Map<String, String> map);

    /**
     * Login by phone number and SMS code; tokenId comes from the code request.
     */
    @GET("acs-apis/api/app/ygzp/phone/login")
    Observable<Response<String>> loginByPhoneNum(@Query("phone") String phone,
                                                 @Query("code") String code,
                                                 @Query("tokenId") String tokenId);

    /**
     * One order of an analyst's trade plan, as named by a push.
     */
    @GET("live-apis/api/app/zp/plan/bid")
    Observable<Response<String>> getBid(@Query("bidId") String bidId);

}
