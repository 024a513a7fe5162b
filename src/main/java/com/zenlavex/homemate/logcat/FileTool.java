/*
 * Finds the external storage root, prunes old HomeMate log and database files, and copies database
 * files out of private app storage. deleteOldFiles sorts its array newest first through sortFiles,
 * then deletes matching files from a keep-count onward; the count depends on the release-mode
 * flag. Each copy method runs an AsyncTask that copies one database file into a HomeMate folder on
 * external storage. When no external storage is mounted, the copy goes under the app's files
 * directory instead. A toast on the main thread then reports success or failure.
 */
package com.zenlavex.homemate.logcat;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.data.Conf;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Comparator;

/**
 * 获取sdcard跟目录,删除老的日志文件
 */
public class FileTool {

    /**
     * Serves as both the prefix a log file name must start with to be deleted and the folder name
     * that database copies go into.
     */
    public static final String FILANAME = "HomeMate";

    /**
     * 判断SDcard是否存在
     */
    public static boolean isSDCardMounted() {
        // True only for the MEDIA_MOUNTED state; a read-only mount returns false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取SD卡的base目录
     * <p>没有SD卡返回null</p>
     */
    public static String getSDCardBaseDir() {
        if (isSDCardMounted()) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }

    /**
     * 删除老的日志文件 （releaseMode:保留最新的5个文件 testMode:保留最新的100个文件）
     *
     * @param fileList 日志文件
     */
    public static void deleteOldFiles(File fileList[]) {
        // Number of newest files kept: 100 normally, 5 when Conf.MODE_RELEASE is set.
        int count = 100;
        if(Conf.MODE_RELEASE) {
            count = 5;
        }
        // Nothing happens for a null array or one no longer than the keep count. Example: in
        // release mode with 7 files, sorted indices 5 and 6 are the two oldest and the only
        // candidates.
        if (fileList != null && fileList.length > count) {
            sortFiles(fileList);
            final int length = fileList.length;
            MyLogger.commLog().d("fileName count : " + length);
            for (int i = count; i < length; i++) {
                try {
                    final File file = fileList[i];
                    String fileName = file.getName();
                    // A candidate is deleted only if its name starts with HomeMate and contains
                    // .txt or vicenter.db; other old files are left in place.
                    boolean needDelete = !StringUtil.isEmpty(fileName) && fileName.indexOf(FILANAME) == 0
                            && (fileName.contains(".txt") || fileName.contains("vicenter.db"));
                    if (needDelete) {
                        final boolean isDeleted = file.delete();
                        MyLogger.kLog().w("Delete log file " + file + ",isDeleted:" + isDeleted);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                    // The first exception ends the whole loop, so later files are not examined.
                    return;
                }
            }
        }
    }

    /**
     * 按修改时间从新到旧排序
     * @param fileList
     */
    private static void sortFiles(File fileList[]) {
        // Sorts in place, so the caller's array order changes.
        if(fileList != null && fileList.length > 0){
            Arrays.sort(fileList, new Comparator<File>() {

                @Override
                public int compare(File file1, File file2) {
                    // Starts at -1 so that a newer file1 (positive diff) sorts first. Example:
                    // file1 modified at 2000 and file2 at 1000 give diff 1000, which returns -1,
                    // so the order is newest first.
                    int compareValue = -1;
                    try {
                        long diff = file1.lastModified() - file2.lastModified();
                        if (diff < 0) {
                            compareValue = 1;
                        } else if (diff == 0) {
                            compareValue = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                    return compareValue;
                }
            });
        }
    }

    /**
     * 保存数据库文件到sdcard
     */
    public static void copyDB2SDCard(final String name) {
        // The copy runs on a background thread; execute returns at once, and the outcome shows
        // only as a toast.
        new AsyncTask<Void, Void, Integer>() {
            @Override
            protected Integer doInBackground(Void... params) {
                // 1 means failure and 0 success; it stays 1 if the source is missing or any copy
                // step throws.
                int result = 1;
                Context context = ViHomeApplication.getContext();
                String packageName = context.getPackageName();
                // The source is this app's own databases directory, built from its package name.
                final String INPUT_FILE_PATH = "/data/data/" + packageName + "/" + "databases/" + name;
                File src = new File(INPUT_FILE_PATH);
                String outFilePath;
                // Falls back to the internal files directory when external storage is not mounted.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    outFilePath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + File.separator + FILANAME;
                } else {
                    outFilePath = ViHomeApplication.getAppContext().getFilesDir().getAbsolutePath()+ File.separator + FILANAME;
                }
                // The copy is named HomeMate_<time>_<name>. The HomeMate folder is not created
                // here, so if it is absent, opening the output stream throws and the copy fails.
                File dest = new File(outFilePath, FILANAME + "_" + LogcatHelper.getFileNameTime() + "_" + name);
                if (src.exists()) {
                    FileChannel outChannel = null;
                    FileInputStream fin = null;
                    try {
                        outChannel = new FileOutputStream(dest).getChannel();
                        fin = new FileInputStream(src);
                        // Copies from offset 0 up to the source length in one channel transfer.
                        fin.getChannel().transferTo(0, src.length(), outChannel);
                        result = 0;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    } catch (IOException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    } finally {
                        // Each stream closes in its own try, so if one close throws the other is
                        // still closed.
                        if (null != fin) {
                            try {
                                fin.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                MyLogger.commLog().e(e);
                            }
                        }
                        if (null != outChannel) {
                            try {
                                outChannel.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                                MyLogger.commLog().e(e);
                            }
                        }
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                // Runs on the main thread, where the toast can be shown.
                if (result == 0) {
                    Toast.makeText(ViHomeApplication.getAppContext(), "已保存数据库到SDCard", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ViHomeApplication.getAppContext(), "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }

    /**
     * 保存TV端数据库文件到sdcard
     */
    public static void copyTVDB2SDCard(final String name) {
        new AsyncTask<Void, Void, Integer>(){
            @Override
            protected Integer doInBackground(Void... voids) {
                int result = 1;
                // Unlike copyDB2SDCard, the source path names a fixed package's databases
                // directory rather than this app's package.
                final String INPUT_FILE_PATH = "/data/data/com.zenlavex.vihometv/databases/"+name;
                File src = new File(INPUT_FILE_PATH);
                String outFilePath;
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                    outFilePath = Environment.getExternalStorageDirectory()
                            .getAbsolutePath()+ File.separator+ FILANAME;
                }else{
                    outFilePath = ViHomeApplication.getAppContext().getFilesDir().getAbsolutePath()+ File.separator+FILANAME;
                }
                // The date text and the name are joined with no separator, unlike the time and
                // underscore used in the other copy method.
                File dest = new File(outFilePath, FILANAME+"_"+LogcatHelper.getDateEN() + name);
                if (src.exists()) {
                    FileChannel outChannel = null;
                    FileInputStream fin = null;
                    try {
                        outChannel = new FileOutputStream(dest).getChannel();
                        fin = new FileInputStream(src);
                        fin.getChannel().transferTo(0, src.length(), outChannel);
                        result = 0;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    } catch (IOException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    } finally {
                        // Both closes share a single try block.
                        try {
                            if (null != fin) {
                                fin.close();
                            }
                            if (null != outChannel) {
                                outChannel.close();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            MyLogger.commLog().e(e);
                        }
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                if(result == 0){
                    Toast.makeText(ViHomeApplication.getAppContext(), "已保存数据库到SDCard", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(ViHomeApplication.getAppContext(), "保存失败", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
