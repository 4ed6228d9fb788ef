/*
 * Retrofit login endpoint that returns an Observable QuoteServer and sends client type and version
 * as ct and cv.
 */
package com.dx168.quote.core;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface IQuoteRPC {

    @GET("/api/hq0/login?un=&up=&ut=10&vi=1")
    Observable<QuoteServer> getQuoteServer(@Query("ct") int clientType, @Query("cv") String clientVersion);

}
