/*
 * Each instance holds one Retrofit that is configured once, at construction. The static create
 * builds a fresh Retrofit on every call and keeps none of them.
 */
package com.dx168.framework.dxrpc;

import com.nortevio.retrofit2_log_adapter.RetrofitLogFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Builds Retrofit services on one base URL. Service methods return rx.Observable that send on an
 * io thread and deliver on the main thread; Response&lt;String&gt; replies carry the raw
 * body for DXSubscriber to convert, other types are parsed with Gson. All services share one
 * OkHttpClient.
 */
public class BaseAPI {

    /**
     * Built when the class loads, so the logging interceptor gets DXSubscriber.debug as it stands
     * at that moment. Sharing the client also shares its connection pool and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .addInterceptor(RetrofitLogFactory.create(DXSubscriber.debug))
            .build();

    private final Retrofit retrofit;

    public BaseAPI(String baseUrl) {
        // Its converter factory is the only one and answers for every type, so it handles all
        // reply and body types.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(CLIENT)
                .addConverterFactory(new DXGsonConverterFactory(JsonUtils.newGson()))
                .addCallAdapterFactory(new MainThreadCallAdapterFactory())
                .build();
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public static <T> T create(String baseUrl, Class<T> service) {
        return new BaseAPI(baseUrl).create(service);
    }
}
