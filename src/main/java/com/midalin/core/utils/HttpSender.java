/*
 * Posts a byte body over HTTP from a new thread and reports the outcome to one FinishListener on
 * the thread that owns the static Handler. Each public send method starts a thread running a task,
 * and the task picks a client-based or connection-based method by SDK level. The three request
 * kinds differ in Content-Type: form is always form-encoded, binary is always "binary", and
 * conditional follows the quote cache's retry flag. Every send method ends by calling
 * notifyResult, which posts a FinishNotifier carrying the request id.
 */
package com.midalin.core.utils;

import android.os.Handler;

import com.midalin.core.model.cache.AppCache;
import com.midalin.core.model.http.ResponseData;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@NBSInstrumented
public class HttpSender {
    /**
     * new Handler() binds to the Looper of the thread that initialises this class. HttpSender must
     * therefore first be touched on a Looper thread, such as the main thread, or the constructor
     * throws.
     */
    private static Handler mainHandler = new Handler();
    /**
     * Package-private so FinishNotifier can call it; it is read on the handler's thread each time
     * a result is delivered.
     */
    FinishListener listener;

    public HttpSender(FinishListener listener) {
        this.listener = listener;
    }

    /**
     * With a null listener the result is dropped. Posting moves the callback off the worker
     * thread. A body that could not be read in full (null) counts as a failure.
     */
    private void notifyResult(boolean success, byte[] data, int requestId) {
        if(this.listener != null) {
            mainHandler.post(new FinishNotifier(this, success && data != null, data, requestId));
        }

    }

    /**
     * Conditional request over HttpURLConnection, run by ConditionalSendTask above SDK 8. Any
     * exception, from a malformed URL to a timeout, ends as failure with null data.
     */
    final void sendWithConnection(final byte[] body, String address, final int requestId) {
        HttpURLConnection connection = null;
        try {
            // Read before connecting; when its retry flag is set the same body is labelled
            // "binary", otherwise form-encoded.
            ResponseData responseData = AppCache.getInstance().getQuoteCache();
            URL url = new URL(address);
            connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            // A value of 0 lets the connection choose the chunk length, so the body is streamed
            // rather than buffered.
            connection.setChunkedStreamingMode(0);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);//设置连接超时时间
            connection.setReadTimeout(20000);//设置读取超时时间
            // body.length throws on a null body, and the catch below then reports failure with
            // null data.
            connection.setRequestProperty("Content-Length",
                    String.valueOf(body.length));
            if (responseData.isNeedRetry()) {
                connection.setRequestProperty("Content-Type", "binary");
            } else {
                //设置通用的请求属性
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");//设置发送数据的格式
            }
            connection.setDoOutput(true);//设置是否向HttpURLConnection输出
            connection.getOutputStream().write(body);
            connection.getOutputStream().flush();
            connection.getOutputStream().close();

            // getResponseCode completes the exchange; any status other than exactly 200, even 204,
            // is reported as failure.
            if (connection.getResponseCode() == 200) {
                notifyResult(true, CommonUtils.readAllBytes(connection.getInputStream()), requestId);
            } else  {
                // Example: a 503 reply gives success false with the bytes of "connection response
                // is 503". The client-based methods report null instead.
                notifyResult(false, ("connection response is " + connection.getResponseCode()).getBytes(), requestId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(false, null, requestId);
        } finally {
            if (connection != null) {
                //释放资源
                connection.disconnect();
            }
        }
    }

    /**
     * Same exchange as sendWithConnection, used by FormSendTask above SDK 8, but always
     * form-encoded and without reading the quote cache.
     */
    final void sendFormWithConnection(final byte[] body, String address, final int requestId) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(address);
            connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            connection.setChunkedStreamingMode(0);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);//设置连接超时时间
            connection.setReadTimeout(20000);//设置读取超时时间

            connection.setRequestProperty("Content-Length",
                    String.valueOf(body.length));
            //设置通用的请求属性
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");//设置发送数据的格式

            connection.setDoOutput(true);//设置是否向HttpURLConnection输出
            connection.getOutputStream().write(body);
            connection.getOutputStream().flush();
            connection.getOutputStream().close();

            if (connection.getResponseCode() == 200) {
                notifyResult(true, CommonUtils.readAllBytes(connection.getInputStream()), requestId);
            } else  {
                notifyResult(false, ("connection response is " + connection.getResponseCode()).getBytes(), requestId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(false, null, requestId);
        } finally {
            if (connection != null) {
                //释放资源
                connection.disconnect();
            }
        }
    }

    /**
     * HttpClient form of the conditional request for SDK 8 and lower. It uses the same
     * cache-driven Content-Type, but a non-200 status reports null data rather than status text,
     * and exceptions are not printed.
     */
    final void sendConditionalWithClient(final byte[] body, String address, final int requestId) {
        try {
            ResponseData responseData = AppCache.getInstance().getQuoteCache();
            // A new client is made for each request, and its timeouts match the connection paths:
            // 15 s to connect and 20 s per read.
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(address);
            if (responseData.isNeedRetry()) {
                httpPost.setHeader("Content-Type", "binary");
            } else {
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            }
            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
            HttpConnectionParams.setSoTimeout(httpParams, 20000);
            // The entity writes the body only when execute sends the request, through
            // ConditionalBodyWriter.writeTo.
            httpPost.setEntity(new EntityTemplate(new ConditionalBodyWriter(this, body)));
            HttpResponse httpResponse =  NBSInstrumentation.execute(httpClient, httpPost);

            if(httpResponse.getStatusLine().getStatusCode() == 200) {
                notifyResult(true, CommonUtils.readAllBytes(httpResponse.getEntity().getContent()), requestId);
            } else {
                notifyResult(false, null, requestId);
            }
        } catch (Exception e) {
            notifyResult(false, null, requestId);
        }
    }

    /**
     * HttpClient form of sendFormWithConnection for SDK 8 and lower; non-200 replies give null
     * data.
     */
    final void sendFormWithClient(final byte[] body, String address, final int requestId) {
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(address);
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
            HttpConnectionParams.setSoTimeout(httpParams, 20000);
            httpPost.setEntity(new EntityTemplate(new FormBodyWriter(this, body)));
            HttpResponse httpResponse =  NBSInstrumentation.execute(httpClient, httpPost);

            if(httpResponse.getStatusLine().getStatusCode() == 200) {
                notifyResult(true, CommonUtils.readAllBytes(httpResponse.getEntity().getContent()), requestId);
            } else {
                notifyResult(false, null, requestId);
            }
        } catch (Exception e) {
            notifyResult(false, null, requestId);
        }
    }

    /**
     * Binary request used by BinarySendTask above SDK 8; it matches sendFormWithConnection except
     * for the "binary" Content-Type.
     */
    final void sendBinaryWithConnection(final byte[] body, String address, final int requestId) {
        HttpURLConnection connection = null;
        try {
            URL url = new URL(address);
            connection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            connection.setChunkedStreamingMode(0);
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(15000);//设置连接超时时间
            connection.setReadTimeout(20000);//设置读取超时时间
            connection.setRequestProperty("Content-Length",
                    String.valueOf(body.length));
            connection.setRequestProperty("Content-Type", "binary");
            connection.setDoOutput(true);//设置是否向HttpURLConnection输出
            connection.getOutputStream().write(body);
            connection.getOutputStream().flush();
            connection.getOutputStream().close();

            if (connection.getResponseCode() == 200) {
                notifyResult(true, CommonUtils.readAllBytes(connection.getInputStream()), requestId);
            } else  {
                notifyResult(false, ("connection response is " + connection.getResponseCode()).getBytes(), requestId);
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(false, null, requestId);
        } finally {
            if (connection != null) {
                //释放资源
                connection.disconnect();
            }
        }
    }

    /**
     * HttpClient counterpart of sendBinaryWithConnection for SDK 8 and lower, reporting null data
     * on any error as the other client methods do.
     */
    final void sendBinaryWithClient(final byte[] body, String address, final int requestId) {
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(address);
            httpPost.setHeader("Content-Type", "binary");
            HttpParams httpParams = httpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
            HttpConnectionParams.setSoTimeout(httpParams, 20000);
            httpPost.setEntity(new EntityTemplate(new BinaryBodyWriter(this, body)));
            HttpResponse httpResponse =  NBSInstrumentation.execute(httpClient, httpPost);

            if(httpResponse.getStatusLine().getStatusCode() == 200) {
                notifyResult(true, CommonUtils.readAllBytes(httpResponse.getEntity().getContent()), requestId);
            } else {
                notifyResult(false, null, requestId);
            }
        } catch (Exception e) {
            notifyResult(false, null, requestId);
        }
    }

    /**
     * Returns at once and starts a new, unpooled thread for each call. The array is kept by
     * reference, so the caller must not change it until the result arrives.
     */
    public void sendAsyncConditional(byte[] body, String address, int requestId) {
        (new Thread(new ConditionalSendTask(this, body, address, requestId))).start();
    }

    public void sendAsyncForm(byte[] body, String address, int requestId) {
        (new Thread(new FormSendTask(this, body, address, requestId))).start();
    }

    public void sendAsyncBinary(byte[] body, String address, int requestId) {
        (new Thread(new BinarySendTask(this, body, address, requestId))).start();
    }

    /**
     * The screens' name for sendAsyncConditional.
     */
    public void sendRequest(byte[] body, String address, int requestId) {
        sendAsyncConditional(body, address, requestId);
    }

}
