/*
 * Starts upload and download jobs on background thread pools and gives callers a handle to cancel
 * them. Each method wraps its arguments in a LoadRunnable, submits it to a pool from ThreadManager
 * and returns a Handler holding that same task. Progress and results come back through the
 * RequestCallBack the caller supplies. The token type passed in tells the task which cloud token
 * kind to use.
 */
package com.velravik.oss;

import com.velravik.oss.manager.ThreadManager;
import com.velravik.oss.task.AsynUploadRunnable;
import com.velravik.oss.task.DownloadRunnable;
import com.velravik.oss.task.LoadRunnable;
import com.velravik.oss.task.UploadRunnable;
import com.velravik.video.sdk.cloud.storage.entity.DownLoadObjectInfo;
import com.velravik.video.sdk.cloud.storage.entity.FileObjectInfo;

/**
 * RUNNABLE 具体的操作
 * task    真正的线程任务
 */
public class OssHttpClient {

    /**
     * 下载
     */
    public Handler download(String cachePath, String fileName, DownLoadObjectInfo downloadInfo, boolean isRange, RequestCallBack callBack){
        //启动任务是使用单线程池
        ThreadManager.ThreadPoolProxy downloadPool =  ThreadManager.getSinglePool();
        // This overload always uses CLOUD_TOKEN and runs on the single-thread pool, so its
        // downloads run one after another.
        LoadRunnable task = new DownloadRunnable(TokenType.CLOUD_TOKEN, cachePath, fileName, downloadInfo,
                isRange, callBack);
        downloadPool.execute(task);
        return new Handler(task);
    }

    public Handler download(TokenType type, String cachePath, String fileName, DownLoadObjectInfo downloadInfo, boolean isRange, RequestCallBack callBack){
        //启动任务是使用下载线程池
        ThreadManager.ThreadPoolProxy downloadPool = ThreadManager.getDownloadPool();
        // Uses the caller's token type and the shared download pool.
        LoadRunnable task = new DownloadRunnable(type, cachePath, fileName, downloadInfo,
                isRange, callBack);
        downloadPool.execute(task);
        return new Handler(task);
    }

    /**
     * 上传
     */
    public Handler upload(TokenType type, String upLoadFilePath, FileObjectInfo upLoadFileObjectInfo,
                              RequestCallBack callBack, boolean isPublic) {
        //启动任务是使用上传线程池
        ThreadManager.ThreadPoolProxy uploadPool = ThreadManager.getUploadPool();
        LoadRunnable task;
        // The isPublic flag picks the task class; only the public variant receives the flag
        // itself.
        if(isPublic){
            task = new UploadRunnable(type, upLoadFilePath, upLoadFileObjectInfo, callBack, isPublic);
        }else{
            task = new AsynUploadRunnable(type, upLoadFilePath, upLoadFileObjectInfo, callBack);
        }
        uploadPool.execute(task);
        return new Handler(task);
    }

    /**
     * 回调
     */
    public interface RequestCallBack {
        void onStart(String cachePath);
        /**
         * 上传/下载文件的进度的回调
         * max 文件大小
         * current 上一次回调的进度
         */
        void onProgress(String cachePath, long max, long current);

        /**
         * 上传/下载文件成功的回调
         * cachePath 文件缓存路径
         */
        void onSuccess(String file);

        /**
         * 上传/下载文件的失败的回调
         * fileName        文件名
         * requestException SDK封装的网络请求Exception
         * ossException     阿里云OSS SDK的异常
         */
        void onFailure(String fileName, Exception requestException, String ossException);
    }

    /**
     * DEVICE_TOKEN 设备云存储token
     * CLOUD_TOKEN  个人云存储token
     */
    public enum TokenType {
        /**
         * Chooses between the device cloud storage token and the personal cloud storage token.
         */
        DEVICE_TOKEN, CLOUD_TOKEN
    }

    /**
     * 任务句柄，用于取消任务
     */
    public class Handler{
        /**
         * Holds the very task that was submitted, so cancel acts on the running job.
         */
        private LoadRunnable mTask;
        /**
         * The constructor is private, so handles are only created by this client's own methods.
         */
        private Handler(LoadRunnable task){
            mTask = task;
        }
        public void cancel(){
            // Tells the task itself to stop, then asks the download pool to drop it.
            mTask.cancel();
            ThreadManager.ThreadPoolProxy download = ThreadManager.getDownloadPool();
            download.cancel(mTask);
        }
    }
}
