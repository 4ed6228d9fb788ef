/*
 * Declares Retrofit endpoints for quote series, indicator data and history data, each returning an
 * RxJava Observable of the parsed list model. Every call sends the sid query, and five of the
 * seven also send quotationType with a tradedate string. Callers supply all values as strings that
 * go into the query unchanged.
 */
package com.nortevio.chart.service;

import com.nortevio.chart.model.ByDataList;
import com.nortevio.chart.model.QkDataList;
import com.nortevio.chart.model.QkTuDataList;
import com.nortevio.chart.model.QuoteDataList;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface QuoteService {

    @GET("api/hq/dkdata.do")
    Observable<QuoteDataList> getDkLineQuotes(@Query("sid") String sid,
                                              @Query("quotationType") String type,
                                              @Query("tradedate") String updateTime,
                                              @Query("sort") String sort);

    /**
     * The path fixes limit=300 in its query string, and Retrofit appends sid, quotationType,
     * tradedate and sort after it.
     */
    @GET("api/hq/mkdata.do?limit=300")
    Observable<QuoteDataList> getMkLineQuotes(@Query("sid") String sid,
                                              @Query("quotationType") String type,
                                              @Query("tradedate") String updateTime,
                                              @Query("sort") String sort);

    @GET("api/hq/qiankundata.do")
    Observable<QkDataList> getQkData(@Query("sid") String sid,
                                     @Query("quotationType") String type,
                                     @Query("tradedate") String updateTime);

    @GET("api/hq/qiankuntudata.do")
    Observable<QkTuDataList> getQkTuData(@Query("sid") String sid,
                                         @Query("quotationType") String type,
                                         @Query("tradedate") String updateTime);

    /**
     * This path fixes limit=310, and the call takes the same four parameters as the quote list
     * calls.
     */
    @GET("api/hq/byjz.do?limit=310")
    Observable<ByDataList> getBoYiData(@Query("sid") String sid,
                                       @Query("quotationType") String type,
                                       @Query("tradedate") String updateTime,
                                       @Query("sort") String sort);

    /**
     * Sends updatetime instead of tradedate and sends no quotationType.
     */
    @GET("api/hq/mtdata3.do")
    Observable<QuoteDataList> getMtDataOfToday(@Query("sid") String sid,
                                               @Query("updatetime") String updateTime);

    /**
     * Takes only sid, so no date, type or sort is sent.
     */
    @GET("api/hq/hismtdata2.do")
    Observable<QuoteDataList> getHistoryMtData(@Query("sid") String sid);

}
