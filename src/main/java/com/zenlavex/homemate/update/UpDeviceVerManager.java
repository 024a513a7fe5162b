/*
 * Downloads device firmware files through a shared download queue that runs at most three at once,
 * checks each finished file against its expected MD5 and reports results to one registered
 * listener. A single instance keeps three collections: in-flight tasks keyed by the info's
 * hashCode (the same number is the queue's "what" id), failed tasks waiting for the network, and
 * every info requested in the current batch. Each finish or error removes its in-flight entry, and
 * once that map is empty the batch list goes to the listener and is cleared. When the network
 * comes back, failed tasks are requested again; destory tears it all down.
 */
package com.zenlavex.homemate.update;

import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.core.NetChangeHelper;
import com.zenlavex.homemate.device.smartlock.ble.set.OtaVersionInfo;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.FileUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class UpDeviceVerManager implements NetChangeHelper.OnNetChangedListener {


    /**
     * 正在下载的任务
     * key为OtaVersionInfo的hashCode
     */
    private HashMap<Integer, OtaVersionInfo> cacheLoadKey = new HashMap<>();

    /**
     * 下载失败、等待网络恢复后重试的任务
     */
    private HashMap<Integer, OtaVersionInfo> failedLoadKey = new HashMap<>();

    /**
     * 已经下载的文件的列表
     */
    private ArrayList<OtaVersionInfo> loadedFileList = new ArrayList<>();

    /**
     * Built lazily by getInstance with double-checked locking and reset by destory, so the next
     * getInstance builds a fresh manager.
     */
    private static UpDeviceVerManager instance;

    private DownloadQueue downloadQueue;

    private String defaultSavePath;

    /**
     * Used both to check that a URL or file path has a name segment and to cut that name off after
     * the last separator.
     */
    private static final String charStr = "/";

    private IDeviceVersionDownListener iDeviceVersionDownListener;

    public static UpDeviceVerManager getInstance() {
        if (instance == null) {
            synchronized (UpDeviceVerManager.class) {
                if (instance == null) {
                    instance = new UpDeviceVerManager();
                }
            }
        }
        return instance;
    }

    /**
     * The queue and save path must exist before any request is queued, and registering for network
     * changes here is what lets onNetChanged retry failed tasks.
     */
    private UpDeviceVerManager() {
        getDownloadInstance();
        defaultSavePath = ZenlavexUpdateAgent.getSavePath();//获取文件保存路径
        NetChangeHelper.getInstance(ViHomeProApp.getContext()).doCheck(this);
    }

    /**
     * 加载下载文件
     *
     * @param otaVersionInfo 要下载的固件信息
     */
    public synchronized void loadFileRequest(OtaVersionInfo otaVersionInfo) {
        if (otaVersionInfo == null) {
            return;
        }
        String downloadUrl = otaVersionInfo.getUrl();
        // A URL with no "/" has no file name to save under, so it is logged and dropped.
        if (!downloadUrl.contains(charStr)) {
            MyLogger.wulog().e(downloadUrl + " 路径非法");
            return;
        }
        int hashCode = otaVersionInfo.hashCode();
        /**如果请求序列中没有**/
        if (!cacheLoadKey.containsKey(hashCode)) {
            int idx = downloadUrl.lastIndexOf(charStr);
            // A URL ending in "/" would give an empty name and is skipped silently; for
            // ".../fw/lock.bin" the name is "lock.bin".
            if (idx < downloadUrl.length() - 1) {
                String fileName = downloadUrl.substring(idx + 1);//获取文件名字

                DownloadRequest mDownloadRequest = NoHttp.createDownloadRequest(downloadUrl, defaultSavePath, fileName, true, false);
                // 添加到下载队列，what为任务的hashCode
                downloadQueue.add(hashCode, mDownloadRequest, mDownloadListener);
                cacheLoadKey.put(hashCode, otaVersionInfo);
                // The info joins the batch list when it is requested, so loadedAllFile later
                // receives every requested item, including those that failed.
                loadedFileList.add(otaVersionInfo);
            }
        } else {
            MyLogger.wulog().e(downloadUrl + " 任务已存在");
        }
    }

    private DownloadQueue getDownloadInstance() {
        if (downloadQueue == null) {
            // Three downloads run at once; further requests wait in the queue.
            downloadQueue = NoHttp.newDownloadQueue(3);
        }
        return downloadQueue;
    }

    /**
     * Every callback's "what" is the hashCode passed to downloadQueue.add, so it is the key for
     * finding the task in cacheLoadKey.
     */
    private DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            if (iDeviceVersionDownListener != null) {
                iDeviceVersionDownListener.loadingFile();
            }
        }

        @Override
        public void onProgress(int what, int progress, long fileCount, long speed) {
            // The progress value only reaches the log; the listener gets the same loadingFile
            // signal as at start.
            MyLogger.wulog().i("下载固件中" + progress);
            if (iDeviceVersionDownListener != null) {
                iDeviceVersionDownListener.loadingFile();
            }
        }

        @Override
        public void onFinish(int what, String filePath) {
            if (!filePath.contains(charStr)) {
                return;
            }

            // The file name is whatever follows the last separator; a path with nothing after it
            // ends the callback here.
            int ldx = filePath.lastIndexOf(charStr);
            if (ldx >= filePath.length() - 1) {
                return;
            }
            String fileName = filePath.substring(ldx + 1);
            if (iDeviceVersionDownListener != null && cacheLoadKey != null) {
                OtaVersionInfo otaVersionInfo = cacheLoadKey.get(what);
                String mMd5 = otaVersionInfo.getMd5();//获取md5
                //去进行MD5校验
                File file = new File(filePath);
                // Only an existing file is hashed; if it is missing, neither the success nor the
                // error callback fires for it.
                if (file != null && file.exists()) {
                    String md5 = FileUtils.getFileMD5(file);
                    // On a match the local path and name are stored on the info before
                    // loadedSingleFile; on a mismatch loadedErrorFile fires, but the task is not
                    // put in failedLoadKey, so a network change will not retry it.
                    if (mMd5.equals(md5)) {//md5 is ok
                        otaVersionInfo.setLocalSavePath(filePath);
                        otaVersionInfo.setFileName(fileName);
                        iDeviceVersionDownListener.loadedSingleFile(otaVersionInfo);
                        MyLogger.wulog().i("下载固件完成，但是md5校验成功");
                    } else {
                        iDeviceVersionDownListener.loadedErrorFile(otaVersionInfo);
                        MyLogger.wulog().i("下载固件完成，但是md5校验失败");
                    }
                }
            }
            // Removing the key after the callbacks is what lets judgeAllLoaded see an empty map
            // once the last task ends.
            if (cacheLoadKey != null) {
                cacheLoadKey.remove(what);
            }
            judgeAllLoaded();
        }

        @Override
        public void onDownloadError(int what, Exception exception) {
            if (cacheLoadKey != null) {
                // The task moves from in-flight to failed under the same key, which onNetChanged
                // uses to request it again.
                OtaVersionInfo otaVersionInfo = cacheLoadKey.remove(what);
                if (otaVersionInfo != null) {
                    failedLoadKey.put(what, otaVersionInfo);
                    if (iDeviceVersionDownListener != null) {
                        iDeviceVersionDownListener.loadedErrorFile(otaVersionInfo);
                    }
                }
            }
            judgeAllLoaded();
        }

        @Override
        public void onCancel(int what) {
            if (cacheLoadKey != null) {
                cacheLoadKey.remove(what);
            }
        }

    };

    /**
     * 把所有的请求都结束了，可以回调给data层了
     */
    private void judgeAllLoaded() {
        // A null map, as left by destory, counts as empty.
        boolean isEmptyQueue = cacheLoadKey != null ? cacheLoadKey.isEmpty() : true;
        if (isEmptyQueue) {
            if (iDeviceVersionDownListener != null) {
                // The same list object is passed and then cleared, so a listener that keeps the
                // reference sees it empty afterwards.
                iDeviceVersionDownListener.loadedAllFile(loadedFileList);
            }
            if (loadedFileList != null) {
                loadedFileList.clear();
            }
        }
    }

    /**
     * 设置下载监听，等待下载完成调用
     *
     * @param iDeviceVersionDownListener 自己的下载监听类
     */
    public void setDownloadListener(IDeviceVersionDownListener iDeviceVersionDownListener) {
        // Only one listener is held; a new call replaces the old one and null stops all callbacks.
        this.iDeviceVersionDownListener = iDeviceVersionDownListener;
    }

    /**
     * 网络变化后，如果网络可用且有未完成的任务，就重新下载
     */
    @Override
    public void onNetChanged() {
        MyLogger.wulog().i("网络变化，检查是否需要断点下载");
        boolean isNet = NetUtil.isNetworkEnable(ViHomeProApp.getContext());
        // While offline nothing happens and failed tasks wait for a later change that finds a
        // network.
        if (!isNet) {
            return;
        }
        boolean isNeedRetry = !CollectionUtils.isEmpty(failedLoadKey);
        if (!isNeedRetry) {
            return;
        }
        Set<Integer> keys = failedLoadKey.keySet();
        // 遍历副本，循环中会修改failedLoadKey
        Iterator<Integer> iterator = new ArrayList<>(keys).iterator();
        OtaVersionInfo info;
        Integer key = null;
        while (iterator.hasNext()) {
            key = iterator.next();
            // Each failed task is removed from all three collections before loadFileRequest, so
            // its duplicate check passes and the info is not listed twice in the batch.
            info = failedLoadKey.remove(key);
            int hashCode = info.hashCode();
            if (cacheLoadKey != null) {
                cacheLoadKey.remove(hashCode);
            }
            if (loadedFileList != null) {
                loadedFileList.remove(info);
            }
            loadFileRequest(info);
        }
    }

    /**
     * Maps, list and listener become null, which is why the other methods guard against null; the
     * singleton is cleared only if it still points to this instance.
     */
    public void destory() {
        if (cacheLoadKey != null) {
            cacheLoadKey.clear();
        }
        cacheLoadKey = null;
        if (loadedFileList != null) {
            loadedFileList.clear();
        }
        loadedFileList = null;
        iDeviceVersionDownListener = null;
        if (downloadQueue != null) {
            downloadQueue.cancelAll();
        }
        NetChangeHelper.getInstance(ViHomeProApp.getContext()).cancelCheck(this);
        synchronized (UpDeviceVerManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
