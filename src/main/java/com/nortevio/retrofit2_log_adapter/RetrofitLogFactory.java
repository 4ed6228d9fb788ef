/*
 * Static factory returning a LogInterceptor that logs requests only when enableLog is true.
 */
package com.nortevio.retrofit2_log_adapter;

import okhttp3.Interceptor;

/**
 * 日志拦截器
 */
public class RetrofitLogFactory {

    public static Interceptor create(boolean enableLog){
        return new LogInterceptor(enableLog);
    }

}
