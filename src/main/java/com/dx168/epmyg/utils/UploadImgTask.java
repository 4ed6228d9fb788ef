/*
 * Uploads one image file as a multipart/form-data POST and reports the outcome through an
 * OKHttpCallback. execute calls onStart on the caller's thread; a new thread then opens the
 * connection, writes the body and reads the reply. Success or failure, followed by onFinish, is
 * posted to the handler, so those callbacks run on the thread that created the task. The body
 * holds a type field with value 1 and the file part, separated by the boundary declared in the
 * Content-type header.
 */
package com.dx168.epmyg.utils;

import android.os.Handler;

import com.dx168.epmyg.basic.LoginUser;
import com.dx168.framework.http.OKHttpCallback;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.json.JSONObject;

public class UploadImgTask {

    /**
     * Has to match the boundary in the Content-type header. In the body each part starts with
     * TWO_HYPHENS + BOUNDARY, and the body ends with an extra TWO_HYPHENS after it.
     */
    private static final String BOUNDARY = "------android_httpclient------";
    private static final String TWO_HYPHENS = "--";
    public static final String CRLF = "\r\n";
    /**
     * Bound to the constructing thread's Looper, so the task has to be created on a thread that
     * has one.
     */
    private Handler handler = new Handler();
    private File file;

    public UploadImgTask(File file){
        this.file = file;
    }

    public void execute(final OKHttpCallback callback) {
        callback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception in this block, including a reply that is not valid JSON, skips
                // onSuccess and goes to onFailure.
                try {
                    HttpURLConnection uc = openConnect();
                    uc.connect();
                    writeStream(uc);
                    byte[] res = readInputStream(uc);
                    final String responseString = new String(res);
                    final JSONObject obj = NBSJSONObjectInstrumentation.init(responseString);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(0, null, responseString, obj);
                        }
                    });
                } catch (final Exception e) {
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(null, e);
                        }
                    });
                }
                // Posted after the success or failure post on the same handler, so onFinish always
                // comes last.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish();
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the whole reply into memory in 8 KB chunks and closes the stream even if a read fails.
     */
    private byte[] readInputStream(HttpURLConnection uc) throws Exception {
        InputStream ips = uc.getInputStream();
        byte[] result = null;
        if (ips != null) {
            try {
                byte[] buffer = new byte[8192];
                ByteArrayOutputStream bops = new ByteArrayOutputStream();
                int nRead = -1;
                while ((nRead = ips.read(buffer)) != -1) {
                    bops.write(buffer, 0, nRead);
                }
                bops.flush();
                result = bops.toByteArray();
            } finally {
                ips.close();
            }
        }
        return result;
    }

    private void writeStream(HttpURLConnection uc) throws Exception {
        OutputStream ops = uc.getOutputStream();
        DataOutputStream dos = new DataOutputStream(ops);

        //写入参数（参数的名称和值要和服务器端字段对应）
        dos.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF);
        // Each part is written as its header lines, then a blank CRLF line, then the value.
        dos.write(getPartHeader("type",null).getBytes("UTF-8"));
        dos.writeBytes(CRLF);
        dos.write("1".getBytes("UTF-8"));
        dos.writeBytes(CRLF);

        //写入File
        dos.writeBytes(TWO_HYPHENS + BOUNDARY + CRLF);
        // For a file named a.jpg this writes
        // Content-Disposition:form-data;name="file";filename="a.jpg" followed by CRLF.
        dos.write(getPartHeader("file",file.getName()).getBytes("UTF-8"));//服务器通过name获取数据流
        dos.writeBytes("Content-Type: image/jpeg" + CRLF);
        dos.writeBytes(CRLF);
        // Copies the file in 8 KB chunks; the finally block closes it even if a write fails.
        InputStream ips = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read = -1;
            while ((read = ips.read(buffer)) != -1) {
                dos.write(buffer, 0, read);
            }
        } finally {
            ips.close();
        }
        dos.writeBytes(CRLF);

        // 写完请求，发送请求数据
        dos.writeBytes(TWO_HYPHENS + BOUNDARY + TWO_HYPHENS + CRLF);
        // The flush comes after the closing boundary so the full body is sent before
        // readInputStream asks for the reply.
        ops.flush();
    }

    private HttpURLConnection openConnect() throws Exception {
        // The login token is URL-encoded so characters such as + or & survive in the query string.
        URL url = new URL(Env.current().toolServer + "/api/fl/uploadImage?token=" + URLEncoder.encode(LoginUser.get().getToken(), "utf-8"));
        URLConnection URLconnection = url.openConnection();
        HttpURLConnection uc = (HttpURLConnection) NBSInstrumentation.openConnection(URLconnection);
        uc.setDoOutput(true);//允许输出
        uc.setDoInput(true);//允许输入
        uc.setRequestMethod("POST");//设置传送的method=POST
        uc.setRequestProperty("Connection", "Keep-Alive");//设置Connection的方式
        uc.setRequestProperty("Cache-Control", "no-cache");//设置Cache-Control
        uc.setRequestProperty("Content-type", "multipart/form-data; boundary=" + BOUNDARY);//设置Content-Type

        uc.setRequestProperty("Cookie2", "$Version=1");
        // Connect and read each time out after 30 seconds. A timeout surfaces as an exception and
        // therefore as onFailure.
        uc.setConnectTimeout(30 * 1000);
        uc.setReadTimeout(30 * 1000);
        return uc;
    }

    /**
     * Builds the Content-Disposition line. With a null fileName the name is closed straight away,
     * giving name="type" followed by CRLF.
     */
    public String getPartHeader(String name, String fileName) {
        StringBuilder sb = new StringBuilder();
        sb.append("Content-Disposition:form-data;" + "name=\"");
        sb.append(name);
        if (fileName != null) {
            sb.append("\";filename=\"");
            sb.append(fileName);
        }
        sb.append("\"");
        sb.append(CRLF);
        return sb.toString();
    }
}
