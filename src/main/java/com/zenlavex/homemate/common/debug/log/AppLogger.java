/*
 * Logging front end over android.util.Log. Static getters hand out one cached logger per module
 * name, and each instance method maps to a priority, builds a line from the module, the caller
 * frame and the message, and prints it unless the global switch is off. Many methods are aliases
 * that forward to the five priority methods or to the caller and stack helpers, so every line
 * passes through println, format and getCaller in that order.
 */
package com.zenlavex.homemate.common.debug.log;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 模块日志：AppLogger.模块().级别(内容)。
 * Each module getter returns one logger per module name; a line is printed to LogCat under the
 * tag "HomeMate" with the module name, the calling class and method, and the message. A Throwable
 * message prints its stack trace.
 */
public class AppLogger {
    /**
     * Every line uses this one tag, so filtering LogCat by it shows all modules together; the
     * module name sits inside the message.
     */
    public static final String TAG = "HomeMate";
    /**
     * A concurrent map so the getters can be called from any thread; entries are never removed, so
     * a module's logger lasts for the whole process.
     */
    private static final ConcurrentHashMap<String, AppLogger> sLoggers = new ConcurrentHashMap<String, AppLogger>();
    /**
     * Process-wide switch checked on every print; false silences every logger at once. It starts
     * on.
     */
    private static boolean sPrintLog = true;

    /**
     * Printed in brackets at the start of each line; each getter passes its own method name, so
     * widget() gives "widget".
     */
    private final String mModule;

    private AppLogger(String module) {
        this.mModule = module;
    }

    /**
     * The fast path only reads the map; on a miss, putIfAbsent decides which new instance wins if
     * two threads race, and the loser's instance is dropped, so every call for a name returns the
     * same object.
     */
    private static AppLogger get(String module) {
        AppLogger logger = sLoggers.get(module);
        if (logger == null) {
            logger = new AppLogger(module);
            AppLogger old = sLoggers.putIfAbsent(module, logger);
            if (old != null) {
                logger = old;
            }
        }
        return logger;
    }

    public static boolean isPrintLog() {
        return sPrintLog;
    }

    /**
     * Takes effect on the next print of every logger, since the loggers read the flag each time.
     */
    public static void setPrintLog(boolean printLog) {
        sPrintLog = printLog;
    }

    /**
     * Each getter only fixes a module name and returns get(name); the name is the getter's own
     * method name, so accountLogger() and getLogger() are separate modules with separate labels.
     */
    public static AppLogger accountLogger() {
        return get("accountLogger");
    }

    public static AppLogger action() {
        return get("action");
    }

    public static AppLogger actionLogger() {
        return get("actionLogger");
    }

    public static AppLogger auxLogger() {
        return get("auxLogger");
    }

    public static AppLogger bind() {
        return get("bind");
    }

    public static AppLogger channelLog() {
        return get("channelLog");
    }

    public static AppLogger common() {
        return get("common");
    }

    public static AppLogger commonLog() {
        return get("commonLog");
    }

    public static AppLogger commonLogger() {
        return get("commonLogger");
    }

    public static AppLogger control() {
        return get("control");
    }

    public static AppLogger dataLogger() {
        return get("dataLogger");
    }

    public static AppLogger debug() {
        return get("debug");
    }

    public static AppLogger defaultLog() {
        return get("defaultLog");
    }

    public static AppLogger defaultLogger() {
        return get("defaultLogger");
    }

    public static AppLogger device() {
        return get("device");
    }

    public static AppLogger deviceLogger() {
        return get("deviceLogger");
    }

    public static AppLogger dialog() {
        return get("dialog");
    }

    public static AppLogger ep() {
        return get("ep");
    }

    public static AppLogger error() {
        return get("error");
    }

    public static AppLogger eventLogger() {
        return get("eventLogger");
    }

    public static AppLogger exception() {
        return get("exception");
    }

    public static AppLogger exceptionLog() {
        return get("exceptionLog");
    }

    public static AppLogger exceptionLogger() {
        return get("exceptionLogger");
    }

    public static AppLogger familyLogger() {
        return get("familyLogger");
    }

    public static AppLogger getDebugLogger() {
        return get("getDebugLogger");
    }

    public static AppLogger getDefault() {
        return get("getDefault");
    }

    public static AppLogger getDetail() {
        return get("getDetail");
    }

    public static AppLogger getErrorLogger() {
        return get("getErrorLogger");
    }

    public static AppLogger getExceptionLogger() {
        return get("getExceptionLogger");
    }

    public static AppLogger getFirebaseLog() {
        return get("getFirebaseLog");
    }

    public static AppLogger getHuaweiLog() {
        return get("getHuaweiLog");
    }

    public static AppLogger getInfoLogger() {
        return get("getInfoLogger");
    }

    /**
     * Returns the logger of the module "getInstance", not a global logger.
     */
    public static AppLogger getInstance() {
        return get("getInstance");
    }

    public static AppLogger getLoadLogger() {
        return get("getLoadLogger");
    }

    public static AppLogger getLog() {
        return get("getLog");
    }

    public static AppLogger getLogger() {
        return get("getLogger");
    }

    public static AppLogger getMenuLogger() {
        return get("getMenuLogger");
    }

    public static AppLogger getMusicLogger() {
        return get("getMusicLogger");
    }

    public static AppLogger getNotifyLog() {
        return get("getNotifyLog");
    }

    public static AppLogger getPayLogger() {
        return get("getPayLogger");
    }

    public static AppLogger getPushLog() {
        return get("getPushLog");
    }

    public static AppLogger getTraceLogger() {
        return get("getTraceLogger");
    }

    public static AppLogger getUserLogger() {
        return get("getUserLogger");
    }

    public static AppLogger getVerbose() {
        return get("getVerbose");
    }

    public static AppLogger getVerboseLogger() {
        return get("getVerboseLogger");
    }

    public static AppLogger getViewLogger() {
        return get("getViewLogger");
    }

    public static AppLogger group() {
        return get("group");
    }

    public static AppLogger http() {
        return get("http");
    }

    public static AppLogger httpLogger() {
        return get("httpLogger");
    }

    /**
     * The static info() returns the "info" module, while the instance method info(Object) prints
     * at INFO, so AppLogger.info().info(msg) is valid; debug, warn, error, exception and verbose
     * pair up the same way.
     */
    public static AppLogger info() {
        return get("info");
    }

    public static AppLogger infoLog() {
        return get("infoLog");
    }

    public static AppLogger linkage() {
        return get("linkage");
    }

    public static AppLogger locationLogger() {
        return get("locationLogger");
    }

    public static AppLogger logger() {
        return get("logger");
    }

    public static AppLogger mainLogger() {
        return get("mainLogger");
    }

    public static AppLogger migu() {
        return get("migu");
    }

    public static AppLogger music() {
        return get("music");
    }

    public static AppLogger networkLog() {
        return get("networkLog");
    }

    public static AppLogger pageLogger() {
        return get("pageLogger");
    }

    public static AppLogger primary() {
        return get("primary");
    }

    public static AppLogger pushLog() {
        return get("pushLog");
    }

    public static AppLogger reportLog() {
        return get("reportLog");
    }

    public static AppLogger roomLog() {
        return get("roomLog");
    }

    public static AppLogger scene() {
        return get("scene");
    }

    public static AppLogger sceneDataLog() {
        return get("sceneDataLog");
    }

    public static AppLogger sceneLog() {
        return get("sceneLog");
    }

    public static AppLogger sceneLogger() {
        return get("sceneLogger");
    }

    public static AppLogger conditionLogger() {
        return get("conditionLogger");
    }

    public static AppLogger scrollLog() {
        return get("scrollLog");
    }

    public static AppLogger secondary() {
        return get("secondary");
    }

    public static AppLogger secondaryLogger() {
        return get("secondaryLogger");
    }

    public static AppLogger service() {
        return get("service");
    }

    public static AppLogger timerLog() {
        return get("timerLog");
    }

    public static AppLogger touchLog() {
        return get("touchLog");
    }

    public static AppLogger ui() {
        return get("ui");
    }

    public static AppLogger uiLog() {
        return get("uiLog");
    }

    public static AppLogger uiLogger() {
        return get("uiLogger");
    }

    public static AppLogger upgrade() {
        return get("upgrade");
    }

    public static AppLogger upgradeLogger() {
        return get("upgradeLogger");
    }

    public static AppLogger velravikLog() {
        return get("velravikLog");
    }

    public static AppLogger verbose() {
        return get("verbose");
    }

    public static AppLogger warn() {
        return get("warn");
    }

    public static AppLogger webLog() {
        return get("webLog");
    }

    /**
     * The module WidgetHelper logs to, so its lines start with "[widget]".
     */
    public static AppLogger widget() {
        return get("widget");
    }

    public static AppLogger widgetLog() {
        return get("widgetLog");
    }


    /**
     * Walks the current stack from the top and returns the first frame that is not native and not
     * in Thread or AppLogger, which is the code that called a logging method through any chain of
     * aliases. Example: WidgetHelper.postEvent calling debug yields
     * "[WidgetHelper.postEvent(WidgetHelper.java:N)]", with N its source line.
     */
    private String getCaller() {
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();
        // An empty string keeps the line valid, only without caller info.
        if (sts == null) {
            return "";
        }
        for (StackTraceElement st : sts) {
            if (st.isNativeMethod() || st.getClassName().equals(Thread.class.getName())
                    || st.getClassName().equals(AppLogger.class.getName())) {
                continue;
            }
            String className = st.getClassName();
            // Text after the last dot is the simple class name; a name with no dot gives
            // lastIndexOf -1, so the whole name is kept. Nested classes keep their $ suffix, such
            // as Outer$1.
            return "[" + className.substring(className.lastIndexOf('.') + 1) + "." + st.getMethodName()
                    + "(" + st.getFileName() + ":" + st.getLineNumber() + ")]";
        }
        // Reached only when every frame was skipped.
        return "";
    }

    private String format(Object msg) {
        String text;
        // A Throwable prints its full stack trace rather than just its message; any other object
        // goes through String.valueOf, so null prints "null".
        if (msg instanceof Throwable) {
            text = Log.getStackTraceString((Throwable) msg);
        } else {
            text = String.valueOf(msg);
        }
        // Example: module "widget" and message "x" give "[widget][Caller.method(File.java:N)] x".
        return "[" + mModule + "]" + getCaller() + " " + text;
    }

    private void println(int priority, Object msg) {
        // Checked before format so a silenced logger skips the stack walk as well.
        if (!sPrintLog) {
            return;
        }
        // Writes one line at the given priority under TAG.
        Log.println(priority, TAG, format(msg));
    }

    public void verbose(Object msg) {
        // VERBOSE is the lowest priority; LogCat filters may hide it.
        println(Log.VERBOSE, msg);
    }

    /**
     * Every debug-level alias below forwards here, adding AppLogger frames that getCaller skips,
     * so the caller shown stays the same.
     */
    public void debug(Object msg) {
        println(Log.DEBUG, msg);
    }

    /**
     * Short alias; its output is the same as debug.
     */
    public void d(Object msg) {
        debug(msg);
    }

    public void log(Object msg) {
        debug(msg);
    }

    public void print(Object msg) {
        debug(msg);
    }

    public void logDetail(Object msg) {
        debug(msg);
    }

    public void info(Object msg) {
        // info-level aliases below forward here and print at INFO.
        println(Log.INFO, msg);
    }

    public void i(Object msg) {
        info(msg);
    }

    public void logInfo(Object msg) {
        info(msg);
    }

    public void warn(Object msg) {
        // warn-level aliases forward here and print at WARN.
        println(Log.WARN, msg);
    }

    public void w(Object msg) {
        warn(msg);
    }

    public void logWarn(Object msg) {
        warn(msg);
    }

    public void error(Object msg) {
        // The error and exception aliases all print at ERROR.
        println(Log.ERROR, msg);
    }

    public void e(Object msg) {
        error(msg);
    }

    public void logError(Object msg) {
        error(msg);
    }

    public void exception(Object msg) {
        // Passing a Throwable here prints its stack trace through format.
        error(msg);
    }

    public void logException(Object msg) {
        error(msg);
    }

    /**
     * 打印调用者
     */
    public void logCaller() {
        // The message is fixed; the useful part is the caller frame that format puts before it.
        println(Log.DEBUG, "called");
    }

    public void traceMethod() {
        // Alias of logCaller, so the same "called" line at DEBUG.
        logCaller();
    }

    public void trace() {
        logCaller();
    }

    /**
     * 打印调用栈
     */
    public void logCallStack() {
        // A new Throwable captures the current stack, and format prints it through
        // Log.getStackTraceString, so the output lists every frame, including those inside
        // AppLogger.
        println(Log.DEBUG, new Throwable("call stack"));
    }

    public void printCallStack() {
        // Alias of logCallStack with the same output.
        logCallStack();
    }

    /**
     * 开始打印本模块日志
     */
    public void init() {
        // Only prints "init" at DEBUG; a module has no on or off state of its own, and printing
        // depends on the global switch alone.
        println(Log.DEBUG, "init");
    }

    /**
     * LogCat writes every line at once, so nothing is held back.
     */
    public void flush() {
    }
}
