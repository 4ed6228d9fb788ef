/*
 * Declares a Retrofit GET call to /api/hq0/login that sends six query parameters and returns the
 * reply parsed as a LoginMessage.
 */
package com.belromex.library.provider;

import com.nortevio.data.LoginMessage;

import retrofit.http.GET;
import retrofit.http.Query;

public interface QuotationLoginApi {
    @GET("/api/hq0/login")
    LoginMessage getLoginServer(@Query("un") String un, @Query("up") String up, @Query("ct") int ct, @Query("cv") String cv,
                                @Query("ut") int ut, @Query("vi") int vi);
}
