/*
 * Declares the Retrofit endpoints the app calls, each returning an RxJava Observable; most take a
 * token query parameter and are typed as DX168Response.
 */
package com.dx168.epmyg.retrofit;

import com.dx168.epmyg.basic.AcsLoginResponse;
import com.dx168.epmyg.bean.Report;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface DX168Retrofit {

    /**
     * These headers and the JSON body apply only to reportGroupChat, the method they annotate.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json"
    })

    @POST("api/v1/DX/GJS-APP-YG/xd")
    Observable<Object> reportGroupChat(@Body Report report);

    /**
     * With encoded set, the account and password values go into the URL as given, without further
     * percent-encoding, so callers must pass them already encoded.
     */
    @GET("acs-apis/api/ygzp/app/login")
    Observable<AcsLoginResponse> login(@Query(value = "a", encoded = true) String acc,
                                       @Query(value = "t", encoded = true) String password, @Query("loginType") int type);

    @GET("live-apis/api/app/zp/tryUseBBI")
    Observable<DX168Response> queryBbiTry(@Query("token") String token);

    @GET("live-apis/api/app/zp/getBBIsInfo")
    Observable<DX168Response> queryBBIInfo(@Query("token") String token);

    @GET("tools-apis/pushMessageHistory/ygzp/unReadImportantReminds")
    Observable<DX168Response> queryRemind(@Query("groupId") int groupId, @Query("id") String id);

    @GET("live-apis/api/app/zp/goods/permission")
    Observable<DX168Response> queryPermission(@Query("token") String token, @Query("goodsCodes") String goodsCodes);

    /**
     * The leading slash makes Retrofit resolve this path against the host root instead of
     * appending it to the base URL's path.
     */
    @GET("/acs-apis/api/ygzp/getApproveStatus")
    Observable<DX168Response> queryChangeNickName(@Query("token") String token);

    @GET("live-apis/api/app/zp/latestReply")
    Observable<DX168Response> queryQuestionReply(@Query("token") String token);

    @GET("live-apis/api/app/zp/plans")
    Observable<DX168Response> queryTradePlan(@Query("token") String token);

    //获取黄金内参
    @GET("tools-apis/api/sliverTicket/getZpImportCare")
    Observable<DX168Response> queryImportCare(@Query("token") String token);

    //获取机会
    @GET("tools-apis/api/zpArticle/getZpTradeArticle")
    Observable<DX168Response> queryOpportunity(@Query("token") String token);
}
