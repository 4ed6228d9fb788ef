/*
 * Routes log calls at five levels to android.util.Log and can also append the tag and message to a
 * file on external storage. The plain methods (d, p, i, v, w) pass only after setDebug(true). The
 * f-variants additionally require LogFunctionSwitch.isOn for the named function. Error calls are
 * logged even when debug is off. Every call that passes ends in doLog, which picks the Log method
 * by level and then, if setWriteToFile(true) was called, calls flushToFile. dumpLogcat separately
 * copies the current logcat buffer into a second file in the same folder.
 */
package com.nortevio.logutil;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class YtxLog {

    public static final boolean DEBUG_ERROR = true;
    public static final boolean DEBUG_EXCEPT = true;
    public static final String LOG_TAG = "YtxMobile";

    /**
     * False by default, so every debug, info, verbose and warn call is dropped until
     * setDebug(true). Error calls do not depend on it, although ef consults the switch only while
     * it is true.
     */
    private static boolean sDebug = false;

    /**
     * Selects which android.util.Log method doLog calls.
     */
    private enum LogLevel {
        DEBUG, ERROR, INFO, VERBOSE, WARN
    }

    /**
     * 日志是否写文件
     */
    private static boolean mIsLogToFile = false;

    /**
     * Computed once at class load from the external storage root. Both log file names are built
     * from it, and its trailing separator lets a file name be appended directly.
     */
    private static String mFolderName = Environment.getExternalStorageDirectory() + File.separator + "ytx" + File.separator + "mobile" + File.separator + "log" + File.separator;

    private static String mLogFileName = mFolderName + "ytxmoble_log" + ".txt";

    /**
     * 最近日志。
     */
    private static String mLogFileNameLogcat = mFolderName + "ytxmoble_lasttime_log" + ".txt";

    /**
     * 日志文件的输出流
     */
    private static FileOutputStream mOutfilestream = null;

    /**
     * 日志文件的输出流
     */
    private static FileOutputStream mLogcaOutfilestream = null;

    /**
     * All members are static, and the private constructor prevents instances.
     */
    private YtxLog() {
    }

    public static void setDebug(boolean aDebug) {
        YtxLog.sDebug = aDebug;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    /**
     * Debug output with an explicit tag, gated on both sDebug and the function's switch. Because
     * isOn returns true for unregistered names, an unknown function name logs exactly like d.
     */
    public static void df(String aTag, String function, String aMessage) {
        if (sDebug&&LogFunctionSwitch.isOn(function))
            doLog(LogLevel.DEBUG, aTag, aMessage, null);
    }

    public static void d(String aTag, String aMessage) {
        if (sDebug)
            doLog(LogLevel.DEBUG, aTag, aMessage, null);
    }

    public static void df(String function, String aMessage) {
        if (sDebug&&LogFunctionSwitch.isOn(function))
            doLog(LogLevel.DEBUG, LOG_TAG, aMessage, null);
    }

    public static void d(String aMessage) {
        if (sDebug)
            doLog(LogLevel.DEBUG, LOG_TAG, aMessage, null);
    }

    public static void df(String function, String aMessage, Throwable aThrow) {
        if (sDebug&&LogFunctionSwitch.isOn(function))
            doLog(LogLevel.DEBUG, LOG_TAG, aMessage, aThrow);
    }

    public static void d(String aMessage, Throwable aThrow) {
        if (sDebug)
            doLog(LogLevel.DEBUG, LOG_TAG, aMessage, aThrow);
    }

    public static void df(String aTag, String function, String aMessage, Throwable aThrow) {
        if (sDebug&&LogFunctionSwitch.isOn(function))
            doLog(LogLevel.DEBUG, aTag, aMessage, aThrow);
    }

    public static void d(String aTag, String aMessage, Throwable aThrow) {
        if (sDebug)
            doLog(LogLevel.DEBUG, aTag, aMessage, aThrow);
    }

    /**
     * Behaves exactly like d(String): debug level, LOG_TAG, gated only by sDebug.
     */
    public static void p(String aMessage) {
        if (sDebug)
            doLog(LogLevel.DEBUG, LOG_TAG, aMessage, null);
    }

    public static void p(String aTag, String aMessage) {
        if (sDebug)
            doLog(LogLevel.DEBUG, aTag, aMessage, null);
    }

    public static void pf(String aTag, String function, String aMessage) {
        if (sDebug&&LogFunctionSwitch.isOn(function))
            doLog(LogLevel.DEBUG, aTag, aMessage, null);
    }

    /**
     * Unlike the other f-variants, the switch matters only in debug mode. With debug off the error
     * is always logged; with debug on it is logged only if isOn(function). For example, after
     * setFunctionSwitch("net", false), ef(tag, "net", msg) prints nothing in debug mode but prints
     * when debug is off.
     */
    public static void ef(String aTag, String function, String aMessage) {
        if (isDebug()){
            if(LogFunctionSwitch.isOn(function)){
                doLog(LogLevel.ERROR, aTag, aMessage, null);
            }
        }else {
            doLog(LogLevel.ERROR, aTag, aMessage, null);
        }
    }

    /**
     * Errors logged through e are never gated by sDebug or by any switch.
     */
    public static void e(String aTag, String aMessage) {
        doLog(LogLevel.ERROR, aTag, aMessage, null);
    }

    public static void ef(String function, String aMessage) {
        if (isDebug()){
            if(LogFunctionSwitch.isOn(function)){
                doLog(LogLevel.ERROR, LOG_TAG, aMessage, null);
            }
        }else {
            doLog(LogLevel.ERROR, LOG_TAG, aMessage, null);
        }
    }

    public static void e(String aMessage) {
        doLog(LogLevel.ERROR, LOG_TAG, aMessage, null);
    }

    public static void ef(String function, String aMessage, Throwable aThrow) {
        if (isDebug()){
            if(LogFunctionSwitch.isOn(function)){
                doLog(LogLevel.ERROR, LOG_TAG, aMessage, aThrow);
            }
        }else {
            doLog(LogLevel.ERROR, LOG_TAG, aMessage, aThrow);
        }
    }

    public static void e(String aMessage, Throwable aThrow) {
        doLog(LogLevel.ERROR, LOG_TAG, aMessage, aThrow);
    }

    public static void ef(String aTag, String function, String aMessage, Throwable aThrow) {
        if (isDebug()){
            if(LogFunctionSwitch.isOn(function)){
                doLog(LogLevel.ERROR, aTag, aMessage, aThrow);
            }
        }else {
            doLog(LogLevel.ERROR, aTag, aMessage, aThrow);
        }
    }

    public static void e(String aTag, String aMessage, Throwable aThrow) {
        doLog(LogLevel.ERROR, aTag, aMessage, aThrow);
    }

    /**
     * The three strings here are tag, function and message, whereas i(String, String) takes a tag
     * and a message and checks no switch.
     */
    public static void i(String aTag, String function, String aMessage) {
        if (sDebug&&LogFunctionSwitch.isOn(function))
            doLog(LogLevel.INFO, aTag, aMessage, null);
    }

    public static void i(String aTag, String aMessage) {
        if (sDebug)
            doLog(LogLevel.INFO, aTag, aMessage, null);
    }

    /**
     * Function-gated info under LOG_TAG. It cannot be an i overload, because i(String, String)
     * already has that signature for tag and message.
     */
    public static void fi(String function, String aMessage) {
        if (sDebug&&LogFunctionSwitch.isOn(function))
            doLog(LogLevel.INFO, LOG_TAG, aMessage, null);
    }

    public static void i(String aMessage) {
        if (sDebug)
            doLog(LogLevel.INFO, LOG_TAG, aMessage, null);
    }

    /**
     * Here the first argument is a function name checked against the switches, not a tag, and the
     * message goes out under LOG_TAG.
     */
    public static void i(String function, String aMessage, Throwable aThrow) {
        if (sDebug&&LogFunctionSwitch.isOn(function))
            doLog(LogLevel.INFO, LOG_TAG, aMessage, aThrow);
    }

    public static void i(String aMessage, Throwable aThrow) {
        if (sDebug)
            doLog(LogLevel.INFO, LOG_TAG, aMessage, aThrow);
    }

    public static void vf(String aTAG, String function, String aMessage) {
        if (sDebug&&LogFunctionSwitch.isOn(function)){
            doLog(LogLevel.VERBOSE, aTAG, aMessage, null);
        }
    }

    public static void v(String aTAG, String aMessage) {
        if (sDebug) {
            doLog(LogLevel.VERBOSE, aTAG, aMessage, null);
        }
    }

    public static void vf(String function, String aMessage) {
        if (sDebug&&LogFunctionSwitch.isOn(function)){
            doLog(LogLevel.VERBOSE, LOG_TAG, aMessage, null);
        }
    }

    public static void v(String aMessage) {
        if (sDebug) {
            doLog(LogLevel.VERBOSE, LOG_TAG, aMessage, null);
        }
    }

    public static void vf(String function, String aMessage, Throwable aThrow) {
        if (sDebug&&LogFunctionSwitch.isOn(function)){
            doLog(LogLevel.VERBOSE, LOG_TAG, aMessage, aThrow);
        }
    }

    public static void v(String aMessage, Throwable aThrow) {
        if (sDebug) {
            doLog(LogLevel.VERBOSE, LOG_TAG, aMessage, aThrow);
        }
    }

    public static void wf(String function, String aMessage) {
        if (sDebug&&LogFunctionSwitch.isOn(function))
            doLog(LogLevel.WARN, LOG_TAG, aMessage, null);
    }

    public static void w(String aMessage) {
        if (sDebug)
            doLog(LogLevel.WARN, LOG_TAG, aMessage, null);
    }

    public static void wf(String aTag, String function, String aMessage) {
        if (sDebug&&LogFunctionSwitch.isOn(function))
            doLog(LogLevel.WARN, aTag, aMessage, null);
    }

    public static void w(String aTag, String aMessage) {
        if (sDebug)
            doLog(LogLevel.WARN, aTag, aMessage, null);
    }

    public static void wf(String aTag, String function, String aMessage, Throwable aThrow) {
        if (sDebug&&LogFunctionSwitch.isOn(function))
            doLog(LogLevel.WARN, aTag, aMessage, aThrow);
    }

    public static void w(String aTag, String aMessage, Throwable aThrow) {
        if (sDebug)
            doLog(LogLevel.WARN, aTag, aMessage, aThrow);
    }

    /**
     * The arguments run message first and function second, the reverse of wf(String, String).
     * Swapping them makes the switch check run on the message text.
     */
    public static void wf(String aMessage, String function, Throwable aThrow) {
        if (sDebug&&LogFunctionSwitch.isOn(function))
            doLog(LogLevel.WARN, LOG_TAG, aMessage, aThrow);
    }

    public static void w(String aMessage, Throwable aThrow) {
        if (sDebug)
            doLog(LogLevel.WARN, LOG_TAG, aMessage, aThrow);
    }

    /**
     * Prints regardless of sDebug, to standard error rather than through android.util.Log, and
     * never reaches the log file.
     */
    public static void printStackTrace(Exception aException) {
        aException.printStackTrace();
    }

    private static void doLog(LogLevel aLevel, String aTag, String aMessage, Throwable aThrow){
        // A null message becomes an empty string, so both the Log call and the file writer receive
        // a non-null String.
        if (aMessage == null)
            aMessage = "";

        switch (aLevel) {
            case DEBUG:
                if (aThrow == null)
                    Log.d(aTag, aMessage);
                else
                    Log.d(aTag, aMessage, aThrow);
                break;

            case ERROR:
                if (aThrow == null)
                    Log.e(aTag, aMessage);
                else
                    Log.e(aTag, aMessage, aThrow);
                break;

            case INFO:
                if (aThrow == null)
                    Log.i(aTag, aMessage);
                else
                    Log.i(aTag, aMessage, aThrow);
                break;

            case VERBOSE:
                if (aThrow == null)
                    Log.v(aTag, aMessage);
                else
                    Log.v(aTag, aMessage, aThrow);
                break;

            case WARN:
                if (aThrow == null)
                    Log.w(aTag, aMessage);
                else
                    Log.w(aTag, aMessage, aThrow);
                break;
        }

        // The file copy happens after the logcat call at every level. It records only the tag and
        // message, not the level or the throwable.
        if (mIsLogToFile)
            flushToFile(aTag, aMessage);
    }

    /**
     * 存储最近log。
     */
    public static void dumpLogcat(){
        // Declared outside the try so that finally can close them. Only br is closed, and closing
        // it also closes the reader and stream beneath it.
        InputStream is = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            String state = Environment.getExternalStorageState();
            // When external storage is not mounted, nothing is read or written.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(mFolderName);
                if (!file.exists())
                    file.mkdirs();// 生成目录
                // Opening without append truncates the previous dump, so the file holds only the
                // latest one.
                if (mLogcaOutfilestream == null)
                    mLogcaOutfilestream = new FileOutputStream(mLogFileNameLogcat);
                // The -d flag dumps the current buffer and exits instead of streaming, which lets
                // the read loop end. The -v time flag prefixes each line with a timestamp.
                Process process = Runtime.getRuntime().exec("logcat -v time -d");
                is = process.getInputStream();
                isr = new InputStreamReader(is);
                br = new BufferedReader(isr);
                String line = br.readLine();
                while (line != null) {
                    // Each line is written as UTF-8 and followed by a newline, because readLine
                    // strips line endings.
                    mLogcaOutfilestream.write(line.getBytes("UTF-8"));
                    mLogcaOutfilestream.write("\n".getBytes());
                    line = br.readLine();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (br != null)
                    br.close();
                // Closing and nulling the stream means the next dumpLogcat reopens, and so
                // truncates, the file.
                if (mLogcaOutfilestream != null) {
                    mLogcaOutfilestream.close();
                    mLogcaOutfilestream = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the dump stream, this stream is opened once and kept open across calls, so lines
     * accumulate. The first open in a process truncates any file left from an earlier run.
     * Failures are only printed, and the Log output for the same call has already happened.
     */
    private static void flushToFile(String aTag, String aMessage) {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            try {
                File file = new File(mFolderName);
                if (!file.exists())
                    file.mkdirs();// 生成目录

                if (mOutfilestream == null)
                    mOutfilestream = new FileOutputStream(mLogFileName);

                // 写一段信息
                String logLine = aTag + " : " + aMessage;
                // Each entry is written as "tag : message" in UTF-8, followed by a newline.
                mOutfilestream.write(logLine.getBytes("UTF-8"));
                mOutfilestream.write("\n".getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only controls whether doLog calls flushToFile on later calls.
     */
    public static void setWriteToFile(boolean bWritetoFile) {
        mIsLogToFile = bWritetoFile;
    }

    /**
     * Works entirely through d, so with debug off nothing is printed or logged. A null getMessage
     * result is logged as an empty line by doLog. The output is one d call per stack frame, framed
     * by two marker lines.
     */
    public static void logException(String aTag, Exception aException) {
        try {
            if (aException != null) {
                if (sDebug) {
                    aException.printStackTrace();
                }

                d(aTag, "========================= Exception Happened !!================================");
                d(aTag, aException.getMessage());
                StackTraceElement[] stacks = aException.getStackTrace();

                for (int i = 0; i < stacks.length; i++) {
                    d(aTag, stacks[i].toString());
                }

                d(aTag, "========================= Exception Ended !!================================");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Frame 0 is this method, so the loop starts at 1, with the caller. The lines go through
     * d(String), so they appear only in debug mode, under LOG_TAG, with aTag as a prefix.
     */
    public static void printInvokeTrace(String aTag) {
        StackTraceElement[] stacks = new Throwable().getStackTrace();
        for (int i = 1; i < stacks.length; i++) {
            d(aTag + ":  " + stacks[i].toString());
        }
    }

    public static void printInvokeTrace(String aTag, int aMax) {
        StackTraceElement[] stacks = new Throwable().getStackTrace();
        // aMax caps the array index, not the number of lines. With aMax 5 and 20 frames, iCount is
        // 5 and frames 1 to 4 are printed, so at most aMax - 1 lines appear, and an aMax of 1 or
        // less prints nothing.
        int iCount = aMax > stacks.length ? stacks.length : aMax;
        for (int i = 1; i < iCount; i++) {
            d(aTag + ":  " + stacks[i].toString());
        }
    }

}
