/*
 * Declares a Retrofit endpoint that fetches finance calendar entries for a date range as an RxJava
 * Observable.
 */
package com.nortevio.chart.service;

import com.nortevio.chart.model.FinanceCalendar;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface CalendarService {

    /**
     * The fixed top=1 stays in the path while beginDate and endDate are sent as raw long values.
     */
    @GET("aggregate/financialcalendar?top=1")
    Observable<List<FinanceCalendar>> getFinanceCalendar(@Query("beginDate") long beginDate,
                                                         @Query("endDate") long endDate);

}
