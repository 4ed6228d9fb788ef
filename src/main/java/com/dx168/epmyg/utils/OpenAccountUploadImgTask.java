/*
 * Uploads one image file to the account-opening upload address as a hand-built multipart/form-data
 * POST and reports the result through an OKHttpCallback. execute calls onStart on the caller's
 * thread, then runs openConnect, connect, writeStream and readInputStream in that order on a new
 * background thread. The response body is parsed as JSON, and onSuccess or onFailure, followed by
 * onFinish, are posted back through a Handler tied to the thread that created the task. Subclasses
 * supply only the uploadName field value through getUploadName.
 */
package com.dx168.epmyg.utils;

import android.os.Handler;

import com.dx168.framework.http.OKHttpCallback;
import com.dx168.framework.utils.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public abstract class OpenAccountUploadImgTask {

    /**
     * Multipart framing needs CRLF line ends: they end each boundary line and part header, form
     * the blank line before each value, and close each value.
     */
    public static final String CRLF = "\r\n";

    /**
     * Must match the boundary that openConnect puts in the Content-type header. Each part starts
     * with "--" plus this value, and the body ends with "--" plus this value plus "--".
     */
    private final static String BOUNDARY = "------yg_android_httpclient------";

    private File file;

    /**
     * Handler() binds to the Looper of the thread that constructs the task, so the task must be
     * created on a thread with a Looper (normally the main thread), and every callback after
     * onStart runs there.
     */
    private Handler handler = new Handler();

    public OpenAccountUploadImgTask(File imageFile) {
        file = imageFile;
    }

    /**
     * 定义字段上传的key值
     * @return key
     */
    public abstract String getUploadName();

    /**
     * onStart runs synchronously before the worker thread starts, so it always comes before the
     * posted callbacks.
     */
    public void execute(final OKHttpCallback callback) {
        callback.onStart();

        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection uc = openConnect();
                    uc.connect();
                    writeStream(uc);
                    byte[] res = readInputStream(uc);

                    //执行回调
                    final String responseString = new String(res);
                    // A body that is not valid JSON throws here and goes to onFailure instead of
                    // onSuccess.
                    final JSONObject obj = new JSONObject(responseString);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The first two arguments are fixed at 0 and null whatever the server
                            // returned.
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

                // Posted after either branch and to the same Handler queue, so onFinish always
                // runs after onSuccess or onFailure.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFinish();
                    }
                });
            }
        };
        // Each call starts its own thread, so network and file I/O never run on the caller's
        // thread.
        new Thread(run).start();
    }

    /**
     * Copies the response body in 8 KB chunks into a ByteArrayOutputStream and returns all of it.
     * HttpURLConnection.getInputStream throws for error statuses, and that exception reaches the
     * failure path in execute.
     */
    private byte[] readInputStream(HttpURLConnection uc) throws Exception {
        InputStream ips = uc.getInputStream();
        byte[] result = null;
        if (ips != null) {
            try {
                byte[] buffer = new byte[8 * 1024];
                int nRead = 0;
                ByteArrayOutputStream bops = new ByteArrayOutputStream();
                while ((nRead = ips.read(buffer)) != -1) {
                    bops.write(buffer, 0, nRead);
                }

                bops.flush();
                result = bops.toByteArray();
            } finally {
                // Closes the stream even when a read fails.
                ips.close();
            }
        }
        return result;
    }

    /**
     * Writes the parts in a fixed order: channel, uploadName, tgSportId and tgRefId as text, then
     * the attachment with the file bytes, then the closing delimiter. Field values are UTF-8
     * encoded, while writeBytes keeps only the low byte of each char, which is enough for the
     * ASCII boundary and framing.
     */
    private void writeStream(HttpURLConnection uc) throws Exception {
        OutputStream ops = uc.getOutputStream();
        DataOutputStream dos = new DataOutputStream(ops);
        // A boundary precedes each text field, so the server sees channel, uploadName,
        // tgSportId and tgRefId as separate parts.
        dos.writeBytes("--" + BOUNDARY + CRLF);
        dos.write(getPartHeader("channel", null).getBytes("UTF-8"));
        // The part header already ends in CRLF, so this second CRLF makes the blank line that
        // separates headers from the value.
        dos.writeBytes(CRLF);
        dos.write(YGUtil.getOpenAccountChannel().getBytes("UTF-8"));
        dos.writeBytes(CRLF);
        dos.writeBytes("--" + BOUNDARY + CRLF);
        dos.write(getPartHeader("uploadName", null).getBytes("UTF-8"));
        dos.writeBytes(CRLF);
        dos.write(getUploadName().getBytes("UTF-8"));
        dos.writeBytes(CRLF);
        dos.writeBytes("--" + BOUNDARY + CRLF);
        dos.write(getPartHeader("tgSportId", null).getBytes("UTF-8"));
        dos.writeBytes(CRLF);
        // These two values are constants, the same for every upload and every subclass.
        dos.write("1514174".getBytes("UTF-8"));
        dos.writeBytes(CRLF);
        dos.writeBytes("--" + BOUNDARY + CRLF);
        dos.write(getPartHeader("tgRefId", null).getBytes("UTF-8"));
        dos.writeBytes(CRLF);
        dos.write("1666".getBytes("UTF-8"));
        dos.writeBytes(CRLF);
        dos.writeBytes("--" + BOUNDARY + CRLF);
        // No CRLF follows because the part header already ends in one and the Content-Type line
        // comes straight after it.
        dos.write(getPartHeader("attachment", file.getName()).getBytes("UTF-8"));
        dos.writeBytes("Content-Type: image/jpeg" + CRLF);
        dos.writeBytes(CRLF);
        // The file is streamed in 8 KB chunks, not loaded whole, and is closed in finally even if
        // writing fails.
        InputStream ips = new FileInputStream(file);

        try {
            byte[] bufferOut = new byte[8 * 1024];
            int read;

            while ((read = ips.read(bufferOut)) != -1) {
                dos.write(bufferOut, 0, read);
            }
        } finally {
            ips.close();
        }

        dos.writeBytes(CRLF);
        dos.writeBytes("--" + BOUNDARY + "--" + CRLF);
        // The stream is flushed but not closed; readInputStream then reads the response on the
        // same connection.
        ops.flush();
    }

    /**
     * Configures the connection but does not connect; execute calls connect() itself. Connect and
     * read timeouts are 30000 ms each, so a stalled server ends in onFailure.
     */
    private HttpURLConnection openConnect() throws Exception {
        String uploadUrl = YGUtil.getOpenAccountUploadImgURL();
        Logger.d("uploadUrl: " + uploadUrl);
        URL url = new URL(uploadUrl);
        HttpURLConnection uc = (HttpURLConnection) url.openConnection();
        uc.setDoOutput(true);
        uc.setDoInput(true);
        uc.setRequestMethod("POST");
        uc.setRequestProperty("Connection", "Keep-Alive");
        uc.setRequestProperty("Cache-Control", "no-cache");
        uc.setRequestProperty("Content-type", "multipart/form-data; boundary=" + BOUNDARY);
        uc.setRequestProperty("Cookie2", "$Version=1");
        uc.setConnectTimeout(30000);
        uc.setReadTimeout(30000);
        return uc;
    }

    /**
     * multipart/form-data文件和图片的part头
     *
     * @param name
     *            key
     * @param fileName
     *            文件名称
     */
    public String getPartHeader(String name, String fileName) {
        // For name "channel" and a null fileName this returns
        // Content-Disposition:form-data;name="channel" plus CRLF; for "attachment" and a.jpg it
        // returns ...name="attachment";filename="a.jpg" plus CRLF.
        StringBuilder sb = new StringBuilder();
        sb.append("Content-Disposition:form-data;name=\"");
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
