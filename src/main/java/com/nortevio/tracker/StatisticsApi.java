/*
 * Retrofit endpoint that POSTs a JSON string to a URL given per call, with os, appVersion and
 * deviceId query parameters and a gzip Content-Encoding header; the response body is discarded.
 */
package com.nortevio.tracker;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface StatisticsApi {

    @Headers("Content-Encoding: gzip")
    @POST
    Call<Void> sendLog(@Url String url, @Query("os") String os,
                       @Query("appVersion") String versionName, @Query("deviceId") String deviceId,
                       @Body String jsonString);

}
