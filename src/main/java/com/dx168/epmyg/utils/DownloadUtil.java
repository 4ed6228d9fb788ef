package com.dx168.epmyg.utils;

import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.dx168.epmyg.bean.UpdateInfo;
import com.dx168.framework.utils.SharedPreferenceUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

/**
 * Downloads an update package on a background thread into an epmyg folder on external storage. It
 * reports progress and outcome to a Handler as Messages whose what is one of the four status
 * constants. Each download call cancels the previous one and takes a new id; threads run one at a
 * time under LOCK. A running loop stops when isCancel is set or its id is no longer the latest.
 * Data is written to a ".temp" file, which is renamed and its path saved under update/apkPath only
 * if its length matches the Content-Length.
 */
public class DownloadUtil {

    public static final int DOWNLOAD_ERROR = 0;
    public static final int DOWNLOAD_CANCEL = 1;
    public static final int DOWNLOAD_FINISH = 2;
    public static final int DOWNLOADING = 3;

    public static final String SP_UPDATE = "update";
    public static final String SP_KEY_APK_PATH = "apkPath";

    public final static String DEFAULT_DOWNLOAD_DIR = Environment.getExternalStorageDirectory().getPath() + "/epmyg/";


    /**
     * Volatile so that a cancel from any thread is seen by the download loop on its next read.
     */
    private static volatile boolean isCancel = false;
    private static final AtomicInteger downloadId = new AtomicInteger();
    private static final Object LOCK = new Object();

    public static void download(final UpdateInfo info, final Handler handler) {
        // cancel sets the flag, but the next line clears it again at once, so an older thread
        // actually stops because its id no longer matches downloadId.
        cancel();
        final int id = downloadId.incrementAndGet();
        isCancel = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only one download thread can write at a time. A new thread waits here until the
                // older one has left its loop and closed its file.
                synchronized (LOCK) {
                try {

                    HttpURLConnection conn = (HttpURLConnection) NBSInstrumentation.openConnection(new URL(info.getUrl()).openConnection());
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(30 * 1000);
                    // The expected byte count, used both to size the progress steps and for the
                    // final completeness check.
                    long fileSize = conn.getContentLength();
                    int code = conn.getResponseCode();
                    if (code == 200) {
                        File downloadDir = new File(DEFAULT_DOWNLOAD_DIR);
                        if (!downloadDir.exists()) {
                            downloadDir.mkdir();
                        }
                        // With version "2.1" and a URL ending in "/app.apk", the file is
                        // DEFAULT_DOWNLOAD_DIR + "2.1-app.apk.temp".
                        File tempFile = new File(DEFAULT_DOWNLOAD_DIR + info.getVersion() + "-"
                                + getFileNameFromPathOrUrl(info.getUrl()) + ".temp");
                        InputStream in = conn.getInputStream();

                        FileOutputStream out = new FileOutputStream(tempFile);

                        long downSize = 0;
                        Integer percent = 0;
                        byte[] buffer = new byte[1024];
                        while (!isCancel && id == downloadId.get()) {
                            int len = in.read(buffer);
                            if (len == -1)
                                break;
                            out.write(buffer, 0, len);
                            downSize += len;
                            // Each step is one hundredth of the file. For 500,000 bytes a step is
                            // 5,000 bytes, and percent rises by one each time that much has
                            // arrived. Resetting downSize to 0 drops any overshoot from the last
                            // read, and percent never goes past 100.
                            if (downSize >= (fileSize / 100)) {
                                if (percent < 100) {
                                    percent++;
                                    sendMessage(handler, DOWNLOADING, percent);
                                    downSize = 0;
                                }
                            }
                        }
                        out.flush();
                        out.close();
                        in.close();
                        //validate file length
                        if (tempFile.length() == fileSize) {
                            File tempFile2 = new File(tempFile.getAbsolutePath().replace(".temp", ""));
                            tempFile.renameTo(tempFile2);
                            SharedPreferenceUtil.setStringDataIntoSP(SP_UPDATE, SP_KEY_APK_PATH, tempFile2.getAbsolutePath());
                            sendMessage(handler, DOWNLOAD_FINISH, tempFile2.getAbsolutePath());
                        } else {
                            sendMessage(handler, DOWNLOAD_CANCEL, Thread.currentThread().getId() + "");
                            if (tempFile.exists()) {
                                tempFile.delete();
                            }

                        }
                    } else {
                        // A non-200 status sends DOWNLOAD_ERROR with text such as "http code404",
                        // and no file is created.
                        sendMessage(handler, DOWNLOAD_ERROR, "http code" + code);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a failure to open the connection or the file, sends
                    // DOWNLOAD_ERROR with the full stack trace as text.
                    sendMessage(handler, DOWNLOAD_ERROR, getStackTraceAsString(e));
                }
                }
            }
        }).start();
    }

    public static void cancel() {
        isCancel = true;
    }

    /**
     * A Message is taken from the pool even when handler is null, but it is only sent when a
     * handler exists.
     */
    private static void sendMessage(Handler handler, int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    public static String getFileNameFromPathOrUrl(String pathOrUrl) {

        Pattern pattern = Pattern.compile("[^/]*$");
        String str = pathOrUrl.substring(pattern.split(pathOrUrl)[0].length());
        if (str == null) {
            str = "";
        }
        return str;

    }

    private static String getStackTraceAsString(Throwable ex) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        return String.valueOf(stringWriter.getBuffer()).replace("\t", "");
    }
}
