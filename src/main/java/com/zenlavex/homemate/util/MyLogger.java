/*
 * Wraps android.util.Log so each message is prefixed with a logger label plus the calling thread,
 * file, line and method, and may also be handed to LogcatHelper to be saved. Named loggers are
 * lazily created instances returned by static factory methods, and they differ only in the label
 * held in mClassName. Each level method first checks isPrintLog and isCollectLog, which combine
 * static flags with LogCache overrides, and returns early when both are false. Otherwise it
 * resolves the caller once and reuses that prefix for both the logcat line and the saved copy. The
 * json methods pretty-print JSON and send it through the same level methods.
 */
package com.zenlavex.homemate.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.data.Conf;
import com.zenlavex.homemate.logcat.LogCache;
import com.zenlavex.homemate.logcat.LogcatHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义日志工具类，支持isPrintLog屏蔽日志打印.
 * 自定义log可直接使用MyLogger.xxxLog()即可使用，根据模块名自动添加类名等信息，支持异常输出。
 */
public class MyLogger {
    /**
     * One-letter level codes returned by getLogLevelStr.
     */
    public static final String LOG_LEVEL_E = "E", LOG_LEVEL_W = "W", LOG_LEVEL_D = "D",
            LOG_LEVEL_I = "I", LOG_LEVEL_V = "V";
    /**
     * Every logcat line and saved entry uses this single tag, so the logger label goes into the
     * message text instead.
     */
    public static final String tag = "HomeMate";
    private static final String DEBUG = "HMDebug";
    private static final String COMM = "comm";
    private static final String KEEU_DEBUG = "KDebug";
    /**
     * BIN and SMAGRET end with a space, so their label stays apart from the bracket that
     * getFunctionName appends.
     */
    private static final String BIN = "@dev1@ ";
    private static final String SMAGRET = "@dev2@ ";
    /**
     * KEEU has the same value as COMM, so kLog and commLog produce identical prefixes although
     * they are separate instances.
     */
    private static final String KEEU = "comm";
    private static final String ALLEN = "dev3";
    private static final String WEI = "dev4";
    private static final String HANK = "dev5";
    private static final String WU = "dev6";
    private static final String LLY = "dev7";

    private static final int JSON_INDENT = 4;
    private static final int logLevel = Log.VERBOSE;

    /**
     * Each field stays null until its factory method is first called and is then reused.
     */
    private static MyLogger allenLog;
    private static MyLogger debugLog;
    private static MyLogger hankLog;
    private static MyLogger jlog;
    private static MyLogger kDebugLog;
    private static MyLogger lixiaolongLog;
    private static MyLogger sComm;
    private static MyLogger sKeeuLog;
    private static MyLogger smagretlog;
    private static MyLogger weiLog;
    private static MyLogger wuliquanLog;

    /**
     * Read once when the class is initialised, and passed to LogcatHelper.getInstance for every
     * saved entry.
     */
    private static Context sContext = ViHomeApplication.getContext();

    /**
     * Printing defaults to on for non-release builds, and setPrintLog replaces this value at
     * runtime.
     */
    private static boolean logFlag = !Conf.MODE_RELEASE;

    private static boolean isCollectLog = Conf.COLLECTION_LOG;

    private String mClassName;

    private static Hashtable<String, MyLogger> sLoggerTable = new Hashtable<String, MyLogger>();

    private MyLogger(String className) {
        this.mClassName = className;
    }

    /**
     * 是否打印日志到LogCat
     * true: 打印
     * false:不打印
     */
    public static boolean isPrintLog() {
        // logFlag alone cannot switch printing off: when LogCache reports its release-version
        // override, this returns true even after setPrintLog(false).
        return logFlag || LogCache.isPrintLogAtReleaseVersion();
    }

    public static void setPrintLog(boolean logFlag) {
        MyLogger.logFlag = logFlag;
    }

    /**
     * 是否收集日志
     * true:收集
     * false:不收集
     */
    public static boolean isCollectLog() {
        // Follows the same OR rule as isPrintLog, using the collection flag and LogCache's
        // release-version collection override.
        return isCollectLog || LogCache.isCollectionLogAtReleaseVersion();
    }

    public static void setIsCollectLog(boolean isCollectLog) {
        MyLogger.isCollectLog = isCollectLog;
    }

    /**
     * Maps an android.util.Log priority to its one-letter code. Any unlisted priority, for example
     * Log.ASSERT, falls to the default and yields D.
     */
    public static String getLogLevelStr(int logLevel) {
        String logLevelStr = null;
        switch (logLevel) {
            case Log.DEBUG:
                logLevelStr = LOG_LEVEL_D;
                break;
            case Log.ERROR:
                logLevelStr = LOG_LEVEL_E;
                break;
            case Log.WARN:
                logLevelStr = LOG_LEVEL_W;
                break;
            case Log.INFO:
                logLevelStr = LOG_LEVEL_I;
                break;
            case Log.VERBOSE:
                logLevelStr = LOG_LEVEL_V;
                break;
            default:
                logLevelStr = LOG_LEVEL_D;
                break;
        }
        return logLevelStr;
    }

    private static MyLogger getLogger(String className) {
        MyLogger logger = sLoggerTable.get(className);
        if (logger == null) {
            logger = new MyLogger(className);
            sLoggerTable.put(className, logger);
        }
        return logger;
    }

    /**
     * Returns the same instance on every call after the first, and the constructor's label becomes
     * the prefix of every message it logs.
     */
    public static MyLogger debugLog() {
        if (debugLog == null) {
            debugLog = new MyLogger(DEBUG);
        }
        return debugLog;
    }

    public static MyLogger commLog() {
        if (sComm == null) {
            sComm = new MyLogger(COMM);
        }
        return sComm;
    }

    public static MyLogger kDebugLog() {
        if (kDebugLog == null) {
            kDebugLog = new MyLogger(KEEU_DEBUG);
        }
        return kDebugLog;
    }

    public static MyLogger jLog() {
        if (jlog == null) {
            jlog = new MyLogger(BIN);
        }
        return jlog;
    }

    public static MyLogger sLog() {
        if (smagretlog == null) {
            smagretlog = new MyLogger(SMAGRET);
        }
        return smagretlog;
    }

    public static MyLogger kLog() {
        if (sKeeuLog == null) {
            sKeeuLog = new MyLogger(KEEU);
        }
        return sKeeuLog;
    }

    public static MyLogger aLog() {
        if (allenLog == null) {
            allenLog = new MyLogger(ALLEN);
        }
        return allenLog;
    }

    public static MyLogger wlog() {
        if (weiLog == null) {
            weiLog = new MyLogger(WEI);
        }
        return weiLog;
    }

    public static MyLogger hlog() {
        if (hankLog == null) {
            hankLog = new MyLogger(HANK);
        }
        return hankLog;
    }

    public static MyLogger wulog() {
        if (wuliquanLog == null) {
            wuliquanLog = new MyLogger(WU);
        }
        return wuliquanLog;
    }

    public static MyLogger llog() {
        if (lixiaolongLog == null) {
            lixiaolongLog = new MyLogger(LLY);
        }
        return lixiaolongLog;
    }


    /**
     * Renders the full stack trace, including causes, into a string by printing into an in-memory
     * stream, and returns null for null input. Closing a ByteArrayOutputStream has no effect, so
     * toString after the finally block still returns the captured text.
     */
    private static String getExceptionDetailMessage(Throwable tr) {
        if (tr == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            PrintStream ps = new PrintStream(baos);
            tr.printStackTrace(ps);
        } finally {
            try {// 关闭流
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return baos.toString();
    }

    /**
     * 获取类名、文件名、行数
     */
    private String getFunctionName() {
        // Walks the current thread's stack from the top and takes the first frame that is not
        // native, not in Thread and not in this class, which is the code that called the logger.
        // The result looks like label[ main: Foo.java:42 bar() ]. It is null only if no such frame
        // exists.
        String name = null;
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts == null) {
            return null;
        }

        if (sts != null && sts.length > 0) {
            for (StackTraceElement st : sts) {
                if (st.isNativeMethod()) {
                    continue;
                }

                if (st.getClassName().equals(Thread.class.getName())) {
                    continue;
                }

                // Skipping every frame of this class lets nested calls, such as json calling d,
                // still report the outside caller rather than a line inside the logger.
                if (st.getClassName().equals(this.getClass().getName())) {
                    continue;
                }

                name = mClassName
                        + "[ "
                        + Thread.currentThread().getName()
                        + ": "
                        + st.getFileName()
                        + ":"
                        + st.getLineNumber()
                        + " "
                        + st.getMethodName()
                        + "() ]";
                return name;
            }
        }

        return name;
    }

    public void i(Object msg) {
        // When neither output is wanted the method returns before getFunctionName, so no stack
        // walk happens.
        if (!MyLogger.isPrintLog() && !isCollectLog()) {
            return;
        }

        // Resolved once so that the logcat line and the saved copy carry the same prefix.
        String name = getFunctionName();

        if (isPrintLog()) {
            if (name != null) {
                Log.i(tag, name + " - " + msg);
            } else {
                // Without a prefix the message is logged through its own toString, so the text
                // carries no caller information.
                Log.i(tag, msg.toString());
            }
        }

        if (isCollectLog()) {
            // The saved entry reuses the logcat text with the numeric Log priority, so collection
            // still works while printing is off.
            LogcatHelper.getInstance(sContext).saveLog(Log.INFO, tag,
                    name != null ? name + " - " + msg : msg.toString());
        }
    }

    public void d(Object msg) {
        if (!MyLogger.isPrintLog() && !isCollectLog()) {
            return;
        }

        String name = getFunctionName();

        if (isPrintLog()) {
            if (name != null) {
                String st1r = name + " - " + msg;
                Log.d(tag, st1r);
            } else {
                Log.d(tag, msg.toString());
            }
        }

        if (isCollectLog()) {
            LogcatHelper.getInstance(sContext).saveLog(Log.DEBUG, tag,
                    name != null ? name + " - " + msg : msg.toString());
        }
    }

    /**
     * Logs only the caller prefix followed by a dash, which marks that the calling line ran.
     */
    public void d() {

        if (!MyLogger.isPrintLog() && !isCollectLog()) {
            return;
        }

        String name = getFunctionName();
        if (isPrintLog()) {
            if (name != null) {
                Log.d(tag, name + " - ");
            } else {
                Log.d(tag, "");
            }
        }

        if (isCollectLog()) {
            LogcatHelper.getInstance(sContext).saveLog(Log.DEBUG, tag,
                    name != null ? name + " - " : "");
        }
    }

    public void v(Object msg) {

        if (!MyLogger.isPrintLog() && !isCollectLog()) {
            return;
        }

        String name = getFunctionName();
        if (isPrintLog()) {
            if (name != null) {
                Log.v(tag, name + " - " + msg);
            } else {
                Log.v(tag, msg.toString());
            }
        }
        if (isCollectLog()) {
            LogcatHelper.getInstance(sContext).saveLog(Log.VERBOSE, tag,
                    name != null ? name + " - " + msg : msg.toString());
        }

    }

    public void w(Object msg) {

        if (!MyLogger.isPrintLog() && !isCollectLog()) {
            return;
        }

        String name = getFunctionName();

        if (isPrintLog()) {
            if (name != null) {
                Log.w(tag, name + " - " + msg);
            } else {
                Log.w(tag, msg.toString());
            }
        }

        if (isCollectLog()) {
            LogcatHelper.getInstance(sContext).saveLog(Log.WARN, tag,
                    name != null ? name + " - " + msg : msg.toString());
        }

    }

    public void e(Object msg) {

        if (!MyLogger.isPrintLog() && !isCollectLog()) {
            return;
        }

        String name = getFunctionName();
        if (isPrintLog()) {
            if (name != null) {
                Log.e(tag, name + " - " + msg);
            } else {
                Log.e(tag, msg.toString());
            }
        }

        if (isCollectLog()) {
            LogcatHelper.getInstance(sContext).saveLog(Log.ERROR, tag,
                    name != null ? name + " - " + msg : msg.toString());
        }


    }

    /**
     * Logcat gets the standard printStackTrace output rather than a line under the HomeMate tag.
     * The saved copy holds the whole rendered trace, and getMessage is used only if that text is
     * empty.
     */
    public void e(Exception ex) {

        if (!MyLogger.isPrintLog() && !isCollectLog()) {
            return;
        }

        if (isPrintLog()) {
            ex.printStackTrace();
        }

        if (isCollectLog()) {
            String errMsg = getExceptionDetailMessage(ex);
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = ex.getMessage();
            }
            LogcatHelper.getInstance(sContext).saveLog(Log.ERROR, tag,
                    "error:" + errMsg);
        }
    }

    /**
     * The log text appears only in the saved entry and is not printed to logcat. The saved entry
     * has the form {Thread:name}[label plus caller prefix:] log.error:trace.
     */
    public void e(String log, Throwable tr) {

        if (!MyLogger.isPrintLog() && !isCollectLog()) {
            return;
        }
        String line = getFunctionName();

        if (isPrintLog()) {
            tr.printStackTrace();
        }

        if (isCollectLog()) {
            String errMsg = getExceptionDetailMessage(tr);
            if (TextUtils.isEmpty(errMsg)) {
                errMsg = tr.getMessage();
            }
            LogcatHelper.getInstance(sContext).saveLog(Log.ERROR, tag,
                    "{Thread:" + Thread.currentThread().getName()
                            + "}" + "[" + mClassName + line + ":] " + log + ".error:" + errMsg);
        }
    }

    /**
     * Only text whose first character is { or [ is logged, pretty-printed with JSON_INDENT spaces
     * per level. Other text, including JSON with leading whitespace, logs nothing and raises no
     * error. Parse failures log the error message and the raw input at error level, and empty or
     * null input logs a fixed debug note.
     */
    public void json(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            d("Empty/Null json content");
            return;
        }
        try {
            if (jsonString.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(jsonString);
                String message = jsonObject.toString(JSON_INDENT);
                d(message);
                return;
            }
            if (jsonString.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonString);
                String message = jsonArray.toString(JSON_INDENT);
                d(message);
                return;
            }
        } catch (JSONException e) {
            e(e.getMessage() + "\n" + jsonString);
        } catch (Exception e) {
            e(e.getMessage() + "\n" + jsonString);
        }
    }

    /**
     * Works the same as json(String), except the pretty text goes through printLog so that
     * logLevel picks the level method.
     */
    public void json(String jsonString, int logLevel) {
        if (TextUtils.isEmpty(jsonString)) {
            d("Empty/Null json content");
            return;
        }
        try {
            if (jsonString.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(jsonString);
                String message = jsonObject.toString(JSON_INDENT);
                printLog(logLevel, message);
                return;
            }
            if (jsonString.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonString);
                String message = jsonArray.toString(JSON_INDENT);
                printLog(logLevel, message);
                return;
            }
        } catch (JSONException e) {
            e(e.getMessage() + "\n" + jsonString);
        } catch (Exception e) {
            e(e.getMessage() + "\n" + jsonString);
        }
    }

    /**
     * Only DEBUG, ERROR, WARN and INFO are forwarded, and any other value, including Log.VERBOSE,
     * drops the message silently.
     */
    private void printLog(int logLevel, String msg) {
        switch (logLevel) {
            case Log.DEBUG:
                d(msg);
                break;

            case Log.ERROR:
                e(msg);
                break;

            case Log.WARN:
                w(msg);
                break;

            case Log.INFO:
                i(msg);
                break;

            default:
                break;
        }
    }

    /**
     * The tag parameter shadows the static tag field here, so it only prefixes the message text
     * and d still logs under the static tag.
     */
    public void json(String tag, String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            d("Empty/Null json content");
            return;
        }
        try {
            if (jsonString.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(jsonString);
                String message = jsonObject.toString(JSON_INDENT);
                d(tag + "  " + message);
                return;
            }
            if (jsonString.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(jsonString);
                String message = jsonArray.toString(JSON_INDENT);
                d(tag + "  " + message);
                return;
            }
        } catch (JSONException e) {
            e(e.getMessage() + "\n" + tag + "  " + jsonString);
        } catch (Exception e) {
            e(e.getMessage() + "\n" + jsonString);
        }
    }

    private static MyLogger viewLog;
    private static MyLogger progressLog;

    public static MyLogger viewLog() {
        if (viewLog == null) {
            viewLog = new MyLogger("view");
        }
        return viewLog;
    }

    public static MyLogger progressLog() {
        if (progressLog == null) {
            progressLog = new MyLogger("progress");
        }
        return progressLog;
    }
}
