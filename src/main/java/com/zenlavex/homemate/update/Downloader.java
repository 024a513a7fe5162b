/*
 * Downloads one URL into a local file by splitting it into byte ranges that parallel threads
 * fetch, each writing at its own offset. download() sizes and preallocates the file from a first
 * request, posts the length, then starts the threads. Each thread adds to a shared completed count
 * and posts progress, success or failure to the handler. pause() and resume() use the DAO instance
 * as a shared monitor: threads wait on it while paused, and resume() wakes them.
 */
package com.zenlavex.homemate.update;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenlavex.homemate.util.MyLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载器：为从服务器上下载文件提供了多线程支持。
 */
public class Downloader {
    private static final String TAG = Downloader.class.getSimpleName();
    /**
     * Message codes for the handler's what field. SEND_FILE_LENGTH carries FILE_LENGTH, and
     * SEND_DONE_LENGTH carries DONE_LENGTH, in the message bundle.
     */
    public static final int SEND_FILE_LENGTH = 1;
    public static final int SEND_DONE_LENGTH = 2;
    public static final int FAIL = 3;
    public static final int SUCCESS = 4;
    public static final String FILE_LENGTH = "file_length";
    public static final String DONE_LENGTH = "done_length";

    private DownloadInfoDao downloadInfoDao;// 该下载器对应的数据库访问接口。
    private int fileLength;// 记录文件的大小
    private int doneLength;// 记录已经下载完成的文件大小
    /**
     * Starts at -1 so the first computed percentage, even 0, counts as a change and is posted.
     */
    private int progress = -1;//百分比
    /**
     * Set by pause() and cleared by resume(). Each thread checks it once per chunk read.
     */
    private boolean isPause;// 记录该下载器的状态：是否暂停
    private Handler handler;

    public Downloader(Context context, Handler handler) {
        // In this class the DAO serves only as the lock object for waiting and waking paused
        // threads.
        downloadInfoDao = DownloadInfoDao.getInstance(context);
        this.handler = handler;
    }

    /**
     * 提供多线程的文件下载。<br>
     * 根据服务器返回值和下载参数创建相应数量的下载线程，最后启动所有线程。
     *
     * @param url        - 下载路径
     * @param file       - 存放文件
     * @param threadSize - 线程数
     * @throws Exception
     */
    public void download(URL url, File file, int threadSize) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        // Both the connect and read timeouts are 30 seconds.
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);

        Message msg;

        // Only status 200 is accepted. Any other code posts FAIL and then throws.
        if (conn.getResponseCode() == 200) {
            this.fileLength = conn.getContentLength();
            // Presizing the file lets every thread seek straight to its own offset. Mode "rws"
            // writes content and metadata synchronously.
            RandomAccessFile raf = new RandomAccessFile(file, "rws");
            raf.setLength(fileLength);
            raf.close();
            // The shared counters are reset before any thread starts, so a repeated call reports
            // progress from zero again.
            progress = -1;
            doneLength = 0;

            msg = handler.obtainMessage();
            msg.what = SEND_FILE_LENGTH;
            msg.getData().putInt(FILE_LENGTH, fileLength);
            handler.sendMessage(msg);

            MyLogger.commLog().d("download()-fileLength:" + fileLength);
            // Ceiling division. For example, 1000 bytes with 3 threads gives (1000+2)/3 = 334, so
            // the ranges are 0-333, 334-667 and 668-1001, and the last one runs past the end of
            // the file. A threadSize of 0 divides by zero.
            int blockLength = (fileLength + threadSize - 1) / threadSize; // 计算每个下载线程负责下载的数据量

            for (int i = 0; i < threadSize; i++) {
                // The method returns without waiting for the threads. Completion is reported only
                // through the handler.
                new DownloadThread(url, file, blockLength, i).start();
            }

        } else {
            msg = handler.obtainMessage();
            msg.what = FAIL;
            handler.sendMessage(msg);
            throw new IllegalArgumentException("error path: " + url.toString());
        }
    }

    /**
     * 提供下载过程的暂停操作
     */
    public void pause() {
        // This takes effect at each thread's next chunk read.
        isPause = true;

    }

    /**
     * 提供下载过程的重新开始操作
     */
    public void resume() {
        isPause = false;
        // notifyAll must run while holding the same monitor the threads wait on, or it throws
        // IllegalMonitorStateException.
        synchronized (downloadInfoDao) {
            downloadInfoDao.notifyAll();
        }
    }

    /**
     * 该private类表示并实现了负责某一段下载数据的一个下载线程。
     */
    private final class DownloadThread extends Thread {
        private URL url;// 下载路径
        private File file;// 存放文件
        private int blockLength;// 负责下载的数据量
        private int id;// 线程id

        public DownloadThread(URL url, File file, int blockLength, int id) {
            this.url = url;
            this.file = file;
            this.blockLength = blockLength;
            this.id = id;
        }

        /**
         * 下载。<br> 将服务器返回值指定的那段源数据通过参数提供的RandomAccessFile对象写入本地文件中。
         */
        public void run() {
            // doneLength and progress are shared by all threads of this downloader: download()
            // resets them before the threads start, and each thread adds to them under the lock.
            final int startPos = id * blockLength;// 开始位置
            // The end position is inclusive. For example, id 1 with a blockLength of 334 covers
            // bytes 334-667.
            final int endPos = (id + 1) * blockLength - 1;// 结束位置
            MyLogger.commLog().d("DownloadThread-threadId:" + id + " blockLength:" + blockLength + " startPos:"
                    + startPos + " endPos:" + endPos);
            try {
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);

                // Requests only this inclusive byte slice, so the response body starts at
                // startPos.
                conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);// 设置获取实体数据的范围

                RandomAccessFile raf = new RandomAccessFile(file, "rws");
                // Bytes are written at the same offset they hold in the remote file.
                raf.seek(startPos);

                InputStream in = conn.getInputStream();
                byte[] buf = new byte[1024 * 20];// 缓冲
                int len;
                while ((len = in.read(buf)) != -1) {
                    // A paused thread blocks after reading a chunk but before writing it. That
                    // chunk is written once the thread is woken.
                    if (isPause) {
                        synchronized (downloadInfoDao) {
                            try {
                                downloadInfoDao.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                MyLogger.commLog().e(e);
                            }
                        }
                    }
                    raf.write(buf, 0, len);

                    // Locking on the outer Downloader serializes counter updates across all
                    // threads.
                    synchronized (Downloader.this) {
                        doneLength += len;

                        // Multiplying before dividing keeps integer precision, and doneLength * 100
                        // is computed as a long so large files stay within range; a zero fileLength
                        // throws here.
                        int tempDone = (int) ((long) doneLength * 100 / fileLength);// 已完成百分比
                        // A message is posted only when the whole percentage changes, which keeps
                        // updates to about 101 per download.
                        if (tempDone != progress) {
                            MyLogger.commLog().d("DownloadThread-threadId:" + id + " doneLength:" + doneLength
                                    + " progress:" + tempDone);

                            Message msg = handler.obtainMessage();
                            msg.what = SEND_DONE_LENGTH;
                            msg.getData().putInt(DONE_LENGTH, doneLength);
                            handler.sendMessage(msg);
                            progress = tempDone;
                            // SUCCESS is posted once, by the thread whose block completes the
                            // file (its bytes are already written, the file being opened "rws").
                            if (progress >= 100) {
                                msg = handler.obtainMessage();
                                msg.what = SUCCESS;
                                handler.sendMessage(msg);
                            }
                        }
                    }
                }
                in.close();
                raf.close();
            } catch (IOException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
                Message msg = handler.obtainMessage();
                msg.what = FAIL;
                handler.sendMessage(msg);
            }
        }
    }

}
