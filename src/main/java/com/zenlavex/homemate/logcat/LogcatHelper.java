/*
 * Writes timestamped log lines to a text file in a "HomeMate" directory, which is on external
 * storage when it is mounted and in the app's files directory otherwise. Every file operation runs
 * as a task submitted to ZenlavexThreadPool's log queue. start() must run first, because saveLog
 * drops lines while out is still null. Once the current file reaches 15 MB, saveLog re-runs init,
 * which recomputes the directory and prunes old files through FileTool, and then opens a fresh
 * file named by the current timestamp.
 */
package com.zenlavex.homemate.logcat;

import android.content.Context;

import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.util.MyLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogcatHelper {
    public static final String DIRECTORY_NAME = "HomeMate";
    public static final int RELEASE_LOG_FILE_COUNT = 5;
    /**
     * Created lazily by getInstance, so the Context passed on the first call is the one kept for
     * later init calls.
     */
    private static LogcatHelper INSTANCE = null;
    private FileOutputStream out = null;
    private Context mContext;
    //当前日志文件
    private volatile File mCurLogFile;
    //现在日志文件名
    private volatile String mCurLogFileName;
    /**
     * Millisecond precision gives an 18-character stamp, so files rotated within the same second
     * still get distinct names.
     */
    private static final String fileFormat = "yyyyMMddHHmmss.SSS";
    /**
     * Shared lock object that makes each write and its size check and rotation one unit.
     */
    private static final String LOG_LOCK = "logLock";
    /**
     * Set only by getDir and read by createDirs and setStream, so it stays null until init has
     * run.
     */
    private static String PATH_LOGCAT;
    //日志最大容量
    private static final int MEMORY_LOG_FILE_MAX_SIZE = 15 * 1024 * 1024;

    private LogcatHelper(Context context) {
        mContext = context;
    }

    /**
     * 初始化生成log目录并清除长时间旧的log
     *
     * @param context
     */
    public void init(Context context) {
        // Must come first, because createDirs builds its File from PATH_LOGCAT.
        getDir(context);
        File dirs = createDirs();
        // Skips cleanup when the path could not be made a directory, for example when mkdirs
        // failed.
        if (dirs.isDirectory()) {
            File[] files = dirs.listFiles();
            FileTool.deleteOldFiles(files);
        }
    }

    /**
     * 生成log目录
     *
     * @return
     */
    private File createDirs() {
        File dirs = new File(PATH_LOGCAT);
        if (!dirs.exists()) {
            dirs.mkdirs();
        }
        return dirs;
    }

    /**
     * 获取log目录
     *
     * @param context
     * @return
     */
    public String getDir(Context context) {
        // External storage is preferred; the internal files directory is used only when no card is
        // mounted.
        if (FileTool.isSDCardMounted()) {
            PATH_LOGCAT = FileTool.getSDCardBaseDir() + File.separator + "HomeMate";
        } else {
            PATH_LOGCAT = context.getFilesDir().getAbsolutePath() + File.separator + "HomeMate";
        }
        return PATH_LOGCAT;
    }

    public static LogcatHelper getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new LogcatHelper(context);
        }
        return INSTANCE;
    }

    /**
     * 保存日志
     *
     * @param level 日志级别
     * @param tag   唯一标识
     * @param log   记录的日志
     */
    public void saveLog(final int level, final String tag, final String log) {
        // The line is formatted inside the task, so its timestamp records when the queue runs it,
        // not when saveLog was called.
        ZenlavexThreadPool.getInstance().submitLogTask(new Runnable() {
            @Override
            public void run() {
                // Lines are discarded without error until start has opened a stream.
                if (out != null) {
                    try {
                        synchronized (LOG_LOCK) {
                            out.write((getDateEN() + "  " + MyLogger.getLogLevelStr(level) + " " + tag + " " + log + "\n").getBytes());
                            //判断日志是否太大
                            if (isLogTooBig(mCurLogFile)) {
                                init(mContext);
                                setStream(PATH_LOGCAT);
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 开始记录log
     */
    public void start() {
        ZenlavexThreadPool.getInstance().submitLogTask(new Runnable() {
            @Override
            public void run() {
                // init sets PATH_LOGCAT and creates the directory before setStream opens a file
                // inside it.
                init(mContext);
                setStream(PATH_LOGCAT);
            }
        });
    }

    /**
     * 创建输出流
     *
     */
    public void setStream(String fileDir) {
        String baseLogFileName = "HomeMate_" + getFileNameTime() + ".txt";
        mCurLogFileName = baseLogFileName;

        // The previous stream is closed before it is replaced; a close failure is printed and
        // ignored.
        if (out != null) {
            try {
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        try {
            mCurLogFile = new File(fileDir, baseLogFileName);
            // Opens in overwrite mode, so an existing file with the same name would be truncated.
            out = new FileOutputStream(mCurLogFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 停止记录
     */
    public void stop() {
        ZenlavexThreadPool.getInstance().submitLogTask(new Runnable() {
            @Override
            public void run() {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 判断日志是否太大
     *
     * @param logFile
     * @return 大于阈值则相当大
     */

    private boolean isLogTooBig(File logFile) {
        //判断日志是否太大
        boolean isTooBig = false;
        // A null file, as before any stream was opened, counts as not too big.
        if (null != logFile) {
            long testLogLength = logFile.length();
            if (testLogLength >= MEMORY_LOG_FILE_MAX_SIZE) {
                isTooBig = true;
            }
        }
        return isTooBig;
    }

    /**
     * 获取英文时间
     *
     * @return 时间
     */
    public static String getDateEN() {
        // Returns an empty string if formatting throws, so the log line still gets written without
        // a date.
        String str = "";
        try {
            // A new formatter per call keeps SimpleDateFormat, which is not thread-safe, from
            // being shared across threads.
            final SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
            str = sdf.format(new Date(System.currentTimeMillis()));
        } catch (Exception e) {
        }
        return str;
    }

    /**
     * 获取用于文件命名的时间戳
     *
     * @return 时间戳
     */
    public static String getFileNameTime() {
        // Falls back to an empty stamp on failure, which gives a file name of "HomeMate_.txt".
        String str = "";
        try {
            final SimpleDateFormat sdf = new SimpleDateFormat(fileFormat);
            str = sdf.format(new Date(System.currentTimeMillis()));
        } catch (Exception e) {
        }
        return str;
    }
}
