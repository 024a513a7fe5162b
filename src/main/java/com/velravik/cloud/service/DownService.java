/*
 * Runs cloud file downloads as a started service driven by intent actions: a download list,
 * cancelling one task or all tasks, a delete list, and recovery after an unplanned stop. Each
 * non-folder entry is stored in mDownEntityMap by local id and run on a pool of five threads.
 * There, DownThread looks up the object's host and path, writes the transport row and starts a
 * resumable download. Its DownCallback keeps the transport and file rows in step with progress,
 * success and failure. Each change is announced by a local broadcast to the transport list, and
 * most also send a global load-count broadcast. The map is how later cancel and delete commands
 * find a running task's handler.
 */
package com.velravik.cloud.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;

import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.DBCloudTransportEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.domain.DownEntity;
import com.velravik.cloud.utils.DownloadUtils;
import com.velravik.cloud.utils.FileUtils;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.cloud.utils.UploadUtils;
import com.velravik.oss.OssHttpClient;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.entity.DownLoadObjectInfo;
import com.velravik.video.sdk.cloud.storage.result.GetDownLoadObjectInfoResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownService extends Service {

    private final String TAG = "DownService ";
    /**
     * At most five downloads run at once; further tasks wait in the pool's queue.
     */
    private ExecutorService mExecutorService = null;
    /**
     * Keyed by local id. An entry is added when its task is queued and removed on success, on
     * failure or when cancelled. Its task handler is set only when DownCallback.onTaskHandler is
     * called.
     */
    private Map<Long, DownEntity> mDownEntityMap = null;
    private Context mContext;
    /**
     * Holds the action of the most recent start command, not of the command that queued a given
     * task; DownCallback.onFailure reads it to decide how to record a failure.
     */
    private String mAction;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        mExecutorService = Executors.newFixedThreadPool(5);
        mDownEntityMap = new HashMap<>();
        mContext = this;
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // shutdown stops the pool from accepting new tasks but does not interrupt downloads
        // already running.
        if (!mExecutorService.isShutdown()) {
            mExecutorService.shutdown();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no action, so nothing is done for it.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        mAction = action;
        if (action.equals("TRANSPORTATION_DOWNLOAD_LIST_ACTION")) {
            String json = intent.getStringExtra("JSON_LIST_OF_DONWENTITY_KEY");
            if (json == "" || json.equals("")) {
                return super.onStartCommand(intent, flags, startId);
            }
            final Gson gson = new Gson();
            Type type = new TypeToken<List<DownEntity>>() {
            }.getType();
            List<DownEntity> list = gson.fromJson(json, type);
            // File entries go into the map before they are queued, so the entry exists for the
            // whole life of the task; folder entries go to handleFolder instead.
            for (DownEntity downEntity : list) {
                if (!downEntity.isFolder()) {
                    mDownEntityMap.put(downEntity.getLocal_id(), downEntity);
                    mExecutorService.execute(new DownThread(downEntity, action));
                } else {
                    handleFolder(downEntity);
                }
            }
            // One load-count broadcast is sent after the whole list has been queued, not one per
            // file.
            Intent loadChangeIntent = new Intent(Constants.ACTION_LOAD_COUNT_CHANGE);
            sendBroadcast(loadChangeIntent);
        } else if (action.equals("TRANSPORTATION_DOWNLOAD_CANCEL_ACTION")) {
            // A missing extra yields -1, which matches only a map entry with that id.
            long local_id = intent.getLongExtra("local_id", -1);
            DownEntity entity = mDownEntityMap.get(local_id);
            // Only an entity whose handler has been set through onTaskHandler is cancelled. An
            // entity still waiting for a thread is left in the map and its row is not changed.
            if (entity != null && entity.getTaskHandler() != null) {
                entity.getTaskHandler().cancel();
                mDownEntityMap.remove(local_id);
                DBCloudTransportEntity trans = DBService.getTranportEntityByLocalID(local_id);
                // State 2 is the same value that failTask and the cancel path of onFailure write
                // for a stopped download.
                trans.setTransport_state(2);
                DBService.updateTransportState(trans);
            }
        } else if (action.equals(Constants.ACTION_DOWNLOAD_CANCEL_ALL_TASK)) {
            // Only entries with a handler are cancelled and removed, and the iterator's remove
            // avoids a concurrent modification error. Unlike the single cancel, this branch writes
            // nothing to the database.
            if (mDownEntityMap != null) {
                Iterator<Map.Entry<Long, DownEntity>> iterator = mDownEntityMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    DownEntity entity = iterator.next().getValue();
                    if (entity != null && entity.getTaskHandler() != null) {
                        entity.getTaskHandler().cancel();
                        iterator.remove();
                    }
                }
            }
        } else if (action.equals("TRANSPORTATION_DOWNLOAD_DELETE_LIST_ACTION")) {
            LogUtil.e("DownService  TRANSPORTATION_DOWNLOAD_DELETE_LIST_ACTION");
            String idJson = intent.getStringExtra("ids");
            // A missing or empty id list throws out of onStartCommand, whereas the download list
            // branch just returns on an empty extra.
            if (idJson == null || "".equals(idJson)) {
                throw new IllegalStateException("TRANSPORTATION_DOWNLOAD_DELETE_LIST_ACTION get ids json null");
            }
            final Gson gson = new Gson();
            Type type = new TypeToken<List<Long>>() {
            }.getType();
            List<Long> idList = gson.fromJson(idJson, type);
            if (idList == null) {
                return super.onStartCommand(intent, flags, startId);
            }
            // For each id, a running task is cancelled but its map entry is kept. The transport
            // row gets state 5 and the file's in_transport flag is cleared whether or not a task
            // was running, and then a delete broadcast goes out for that id.
            for (Long id : idList) {
                if (mDownEntityMap.get(id) != null) {
                    OssHttpClient.Handler handler = mDownEntityMap.get(id).getTaskHandler();
                    if (handler != null) {
                        handler.cancel();
                        LogUtil.e("DownService  cancel");
                    }
                }
                DBCloudTransportEntity trans = DBService.getTranportEntityByLocalID(id);
                trans.setTransport_state(5);
                DBService.updateTransportState(trans);
                DBCloudFileEntity file = DBService.getFileByLocalID(id);
                file.setIn_transport(0);
                DBService.modifyFile(file);
                LogUtil.d("UploadUtils", "uniId = " + id + " delete");
                sendDeleteBroadcast(id);
            }
        } else if (action.equals(Constants.ACTION_HANDLE_UNPLANNED_OUTAGES_TASKS)) {
            // A listed file whose local id has no map entry has no live task in this service. If
            // its row is still in state 0 or 1, it is moved to state 2 and reported as failed, so
            // the list no longer shows it as active.
            List<DBCloudFileEntity> fileEntityList = DBService.getDownloadingTransportFileList(VelravikCloud.getVelravikCloud().getUserName(), 1);
            if (fileEntityList != null && fileEntityList.size() > 0) {
                for (DBCloudFileEntity fileEntity : fileEntityList) {
                    if (mDownEntityMap.get(fileEntity.getLocal_id()) == null) {
                        DBCloudTransportEntity transEntity = DBService.getTranportEntityByLocalID(fileEntity.getLocal_id());
                        if (transEntity != null && (transEntity.getTransport_state() == 1 || transEntity.getTransport_state() == 0)) {
                            transEntity.setTransport_state(2);
                            DBService.updateTransportState(transEntity);
                            sendFailBroadcast(transEntity.getLocal_id());
                        }
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void handleFolder(DownEntity dataOfFolder) {

    }

    /**
     * One download task: it resolves the object's location, records the transfer in the database
     * and hands the transfer to DownloadUtils with a DownCallback for the results.
     */
    class DownThread implements Runnable {
        private DownEntity mEntity;
        private String action;

        public DownThread(DownEntity dataList, String action) {
            mEntity = dataList;
            this.action = action;
        }

        @Override
        public void run() {
            List<String> ids = new ArrayList<String>();
            ids.add(mEntity.getReal_id());
            // The request carries a single real id, so only the first returned entry is used.
            GetDownLoadObjectInfoResult result = VelravikCloud.getVelravikCloud().getDownLoadObjectInfo(ids, 1, Integer.MAX_VALUE);
            // Any of the four checks below ends the task through failTask before startDownload, so
            // no transport row is written here for a failed lookup.
            if (result.getErrorCode() != 0) {
                LogUtil.e(TAG, "getDownLoadObjectInfo getErrorCode " + result.getErrorCode());
                failTask();
                return;
            }
            if (result.getHttpException() != null) {
                LogUtil.e(TAG, "getDownLoadObjectInfo getHttpException " + result.getHttpException().getMessage());
                failTask();
                return;
            }
            List<DownLoadObjectInfo> infos = result.getDownLoadObjectInfo();
            if (infos == null || infos.isEmpty()) {
                LogUtil.e(TAG, "getDownLoadObjectInfo return null or empty data");
                failTask();
                return;
            }
            DownLoadObjectInfo info = infos.get(0);
            if (info == null) {
                LogUtil.e(TAG, "getDownLoadObjectInfo return null or empty data");
                failTask();
                return;
            }
            // The host and path are stored on the entity first, because the transport row below is
            // built from these entity fields.
            mEntity.setSite_url(info.getHostName());
            mEntity.setSite_path(info.getSitePath());
            // The start time is stored in whole seconds: a current time of 12345678 ms is written
            // as 12345.
            DBService.startDownload(new DBCloudTransportEntity(mEntity.getSite_url(), mEntity.getSite_path(), mEntity.getCloud_file_name(), mEntity.getLocal_path(), mEntity.getTransfer_size(), mEntity.getLocal_id(), 1, 0, System.currentTimeMillis() / 1000));
            sendStartBroadcast(mEntity.getLocal_id());
            final DownCallback mLoadCallback = new DownCallback(mEntity, action);
            DownloadUtils downloadUtils = new DownloadUtils();
            downloadUtils.resumableDownloadFromVelravik(info, mEntity, info.getBucket(), mEntity.getSite_path(), mEntity.getCloud_file_name(), mEntity.getLocal_path(), VelravikCloudModule.getContext(), mEntity.getLocal_id(), mLoadCallback);
        }

        /**
         * Drops the task from the map, sets its transport row to state 2 and broadcasts the
         * failure. The null check covers a failure before startDownload, when a row for this id
         * may not exist yet.
         */
        private void failTask() {
            long localId = mEntity.getLocal_id();
            mDownEntityMap.remove(localId);
            DBCloudTransportEntity trans = DBService.getTranportEntityByLocalID(localId);
            if (trans != null) {
                trans.setTransport_state(2);
                DBService.updateTransportState(trans);
            }
            sendFailBroadcast(localId);
        }

        /**
         * Receives DownloadUtils events for one entity; each method uses the uniId it is given to
         * look up the database rows.
         */
        class DownCallback implements UploadUtils.LoadCallback {

            private DownEntity entity;
            private String action;

            public DownCallback(DownEntity entity, String action) {
                this.entity = entity;
                this.action = action;
            }

            @Override
            public void onSuccess(long uniId) {
                LogUtil.e(TAG, "resumableDownloadFromVelravik success");
                // On success the transport row gets state 3 and the file row has in_transport
                // cleared. The task leaves the map before the complete broadcast and the gallery
                // update.
                DBCloudTransportEntity trans = DBService.getTranportEntityByLocalID(uniId);
                trans.setTransport_state(3);
                DBService.updateTransportState(trans);
                DBCloudFileEntity fileEntity = DBService.getFileByLocalID(uniId);
                fileEntity.setIn_transport(0);
                DBService.modifyFile(fileEntity);
                mDownEntityMap.remove(uniId);
                sendCompleteBroadcast(uniId);
                notifyGallery(uniId);
            }

            /**
             * Only a file whose name FileUtils treats as an image is inserted into MediaStore and
             * announced with a media-scan broadcast for its local path. Any exception is caught
             * and ignored, so the download stays recorded as complete.
             */
            private void notifyGallery(long uniId) {
                DBCloudTransportEntity trans = DBService.getTranportEntityByLocalID(uniId);
                DBCloudFileEntity entity = DBService.getFileByLocalID(uniId);
                if (FileUtils.fileIsImageByName(entity.getFile_name())) {
                    try {
                        MediaStore.Images.Media.insertImage(getContentResolver(), trans.getLocal_path(), entity.getFile_name(), null);
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                        Uri uri = Uri.fromFile(new File(trans.getLocal_path()));
                        intent.setData(uri);
                        sendBroadcast(intent);
                    } catch (Exception e) {

                    }
                }
            }

            @Override
            public void onProgress(long uniId, int rate, int byteCount, int totalSize) {
                // Each progress event writes the byte count and state 1 to the database before
                // broadcasting, so the stored size follows the latest event.
                DBCloudTransportEntity transportEntity = DBService.getTranportEntityByLocalID(uniId);
                transportEntity.setTransfer_size(byteCount);
                transportEntity.setTransport_state(1);
                DBService.updateTransportState(transportEntity);
                sendProgressBroadcast(uniId, rate, byteCount, totalSize);
                LogUtil.d("download", "uniId =" + uniId + "; byte = " + byteCount);
            }

            @Override
            public void onFailure(long uniId, String exceptionMsg) {
                LogUtil.e(TAG, "uniId = " + uniId + " cancel ; " + mAction);
                // The branch is chosen by the service-wide mAction. If a cancel command arrives
                // after this task started, its failure is recorded as state 2 with a fail
                // broadcast, but the task stays in the map.
                if (mAction.equals("TRANSPORTATION_DOWNLOAD_CANCEL_ACTION") || mAction.equals(Constants.ACTION_DOWNLOAD_CANCEL_ALL_TASK)) {
                    DBCloudTransportEntity dbCloudTransportEntity = DBService.getTranportEntityByLocalID(uniId);
                    dbCloudTransportEntity.setTransport_state(2);
                    DBService.updateTransportState(dbCloudTransportEntity);
                    sendFailBroadcast(uniId);
                } else if (mAction.equals("TRANSPORTATION_DOWNLOAD_LIST_ACTION")) {
                    // uniId is this task's local id
                    failTask();
                } else if (action.equals("TRANSPORTATION_DOWNLOAD_DELETE_LIST_ACTION")) {

                }
            }

            @Override
            public void onTaskHandler(OssHttpClient.Handler taskHandler) {
                // The handler stored here is the one the cancel and delete branches call cancel()
                // on.
                entity.setTaskHandler(taskHandler);
            }
        }
    }

    /**
     * All five send methods target the same local action with a local_id and a state string. Every
     * one except the progress broadcast also sends the global ACTION_LOAD_COUNT_CHANGE broadcast.
     */
    private void sendCompleteBroadcast(long uniId) {
        Intent intent = new Intent("com.velravik.cloud.fragment.TransportListFragment.TransportDownBroadcastReciever");
        intent.putExtra("local_id", uniId);
        intent.putExtra("state", "complete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Intent loadChangeIntent = new Intent(Constants.ACTION_LOAD_COUNT_CHANGE);
        sendBroadcast(loadChangeIntent);
    }

    /**
     * Sent on every progress event, only to the local receiver, with the byte count, total size
     * and rate, and with no load-count broadcast.
     */
    private void sendProgressBroadcast(long uniId, int rate, int byteCount, int totalSize) {
        Intent intent = new Intent("com.velravik.cloud.fragment.TransportListFragment.TransportDownBroadcastReciever");
        intent.putExtra("local_id", uniId);
        intent.putExtra("state", "progress");
        intent.putExtra("progress", byteCount);
        intent.putExtra("total_size", totalSize);
        intent.putExtra("rate", rate);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void sendStartBroadcast(long local_id) {
        Intent intent = new Intent("com.velravik.cloud.fragment.TransportListFragment.TransportDownBroadcastReciever");
        intent.putExtra("local_id", local_id);
        intent.putExtra("state", "start");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Intent loadChangeIntent = new Intent(Constants.ACTION_LOAD_COUNT_CHANGE);
        sendBroadcast(loadChangeIntent);
    }

    private void sendFailBroadcast(long uniId) {
        Intent intent = new Intent("com.velravik.cloud.fragment.TransportListFragment.TransportDownBroadcastReciever");
        intent.putExtra("local_id", uniId);
        intent.putExtra("state", "fail");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        Intent loadChangeIntent = new Intent(Constants.ACTION_LOAD_COUNT_CHANGE);
        sendBroadcast(loadChangeIntent);
    }

    /**
     * Called once per id from the delete branch, after that id's rows have been updated.
     */
    public void sendDeleteBroadcast(long uniId) {
        Intent deleteIntent = new Intent("com.velravik.cloud.fragment.TransportListFragment.TransportDownBroadcastReciever");
        deleteIntent.putExtra("state", "delete");
        deleteIntent.putExtra("local_id", uniId);
        LocalBroadcastManager.getInstance(this).sendBroadcast(deleteIntent);
        LogUtil.d("sendDeleteBroadcast", "uniId = " + uniId + " delete");
        Intent loadChangeIntent = new Intent(Constants.ACTION_LOAD_COUNT_CHANGE);
        sendBroadcast(loadChangeIntent);
    }

}
