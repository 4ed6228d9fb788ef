/*
 * OkHttp interceptor that, when enabled at construction, writes each outgoing request to the
 * Android debug log before passing it on unchanged. It logs a start line with scheme, method and
 * rebuilt URL, then every header, then the body's content type, length and UTF-8 text, then an END
 * line. Responses are not logged.
 */
package com.nortevio.retrofit2_log_adapter;

import android.util.Log;

import java.io.IOException;
import java.net.URL;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * Interceptor日志调试
 */
public class LogInterceptor implements Interceptor{

    /**
     * Set only through the constructor, so one instance either logs every request or none.
     */
    private boolean enableLog = false;
    public LogInterceptor(boolean enableLog) {
        this.enableLog = enableLog;
    }

    private final String TAG = "Retrofit2";
    @Override
    public Response intercept(Chain chain) throws IOException {
        // Logging runs before proceed, so the request is printed even if the call later fails.
        if (enableLog) logRequest(chain);
        return chain.proceed(chain.request());
    }

    @SuppressWarnings("ConstantConditions")
    private void logRequest(Chain chain) throws IOException{
        Request request = chain.request();
        HttpUrl httpUrl = request.url();
        URL url = httpUrl.url();
        // A null query gives an empty string, so no bare "?" is printed.
        String file = url.getQuery() != null ? "?" + url.getQuery() : "";
        String port = url.getPort() == -1 ? "" : ":" + String.valueOf(url.getPort());
        StringBuilder urlSB = new StringBuilder("");
        urlSB.append(httpUrl.scheme()).append("://").append(url.getHost()).append(port)
                .append(url.getPath()).append(file);

        Log.d(TAG, String.format("---> %s %s %s", httpUrl.scheme(), request.method(), urlSB.toString()));

        Headers headers = request.headers();
        for (String name : headers.names()) {
            Log.d(TAG, String.format("%s: %s", name, headers.get(name)));
        }

        // Stays "no" for requests without a body, so the END line reads "(no body)".
        String bodySize = "no";

        RequestBody requestBody = request.body();
        if (requestBody != null) {

            String contentType = null;

            MediaType mediaType = requestBody.contentType();

            if (mediaType != null) {
                contentType = mediaType.toString();
            }

            if (contentType != null) {
                Log.d(TAG, "Content-Type: " + contentType);
            }

            long contentLength = requestBody.contentLength();

            // Built from the raw length, so a 12-byte body gives "12-byte".
            bodySize = contentLength + "-byte";

            if (contentLength != -1) {
                Log.d(TAG, "Content-Length: " + contentLength);
            }

            // 输出Body
            Buffer buffer = new Buffer();
            requestBody = request.body();
            // Copies the whole body into an in-memory buffer, then decodes it as UTF-8 whatever
            // its content type.
            requestBody.writeTo(buffer);
            Log.d(TAG, buffer.readUtf8());
        }

        Log.d(TAG, String.format("---> END %s (%s body)", httpUrl.scheme(), bodySize));
    }

}
