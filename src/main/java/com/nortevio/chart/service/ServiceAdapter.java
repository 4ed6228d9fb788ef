/*
 * Keeps one cached Retrofit service per domain kind and builds it on the first get. Setting a
 * domain drops the cached service, so the next get builds against the new base URL. All state is
 * static, and every access is synchronized on the class, so domains can be changed from any
 * thread. A domain must be set before its first get, otherwise the get throws.
 */
package com.nortevio.chart.service;

import com.nortevio.chart.typeAdapter.DateTimeTypeAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import org.joda.time.DateTime;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Builds the chart's Retrofit services on the domains the host sets through ChartConfig. Replies
 * are JSON read with Gson (dates through DateTimeTypeAdapter); calls run on the thread that
 * subscribes, so the data centers choose the schedulers. A service is rebuilt when its domain
 * changes.
 */
public class ServiceAdapter {

    /**
     * One Gson is shared by every converter; DateTime fields are read through DateTimeTypeAdapter.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapter(DateTime.class, new DateTimeTypeAdapter())
            .create();

    private static String quoteDomain;
    private static String calendarDomain;
    private static QuoteService quoteService;
    private static CalendarService calendarService;

    public static synchronized void setQuoteDomain(String domain) {
        quoteDomain = domain;
        // A caller that already holds the old service keeps using the old domain.
        quoteService = null;
    }

    public static synchronized void setCalendarDomain(String domain) {
        calendarDomain = domain;
        calendarService = null;
    }

    /**
     * Throws IllegalStateException while no quote domain is set.
     */
    public static synchronized QuoteService getQuoteService() {
        if (quoteService == null) {
            quoteService = create(quoteDomain, QuoteService.class);
        }
        return quoteService;
    }

    /**
     * Throws IllegalStateException while no calendar domain is set.
     */
    public static synchronized CalendarService getCalendarService() {
        if (calendarService == null) {
            calendarService = create(calendarDomain, CalendarService.class);
        }
        return calendarService;
    }

    private static <T> T create(String domain, Class<T> service) {
        if (domain == null) {
            throw new IllegalStateException("No domain set for " + service.getSimpleName());
        }
        // The services' paths are relative, so the domain is taken as a folder.
        String baseUrl = domain.endsWith("/") ? domain : domain + "/";
        // Each build creates its own Retrofit with its own converter and call adapter; the two
        // services share only GSON.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(new GsonConverterFactory())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * Reads each reply body as JSON of the method's return type.
     */
    private static final class GsonConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    try {
                        // The body is closed in finally even when parsing throws, and Gson's
                        // unchecked parse errors reach the caller unchanged; type carries the full
                        // generic return type.
                        return GSON.fromJson(value.charStream(), type);
                    } finally {
                        value.close();
                    }
                }
            };
        }
    }
}
