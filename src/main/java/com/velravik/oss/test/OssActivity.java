/*
 * Runs one download and one upload through VelravikCloud and OssHttpClient. Each transfer takes
 * two steps. First a button sends a platform request with this activity as handler. Then
 * onSuccess, switching on the returned command, stores the returned info in a field and starts the
 * OSS transfer. onCreate lists the objects and remembers the first .jpg, which the download needs,
 * while the upload reads a fixed local path under external storage. The handles that OssHttpClient
 * returns are kept so the stop buttons can cancel the latest transfer.
 */
package com.velravik.oss.test;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ServiceException;
import com.velravik.oss.OssHttpClient;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectReqType;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectSortMethod;
import com.velravik.video.sdk.cloud.storage.entity.DownLoadObjectInfo;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;
import com.velravik.video.sdk.cloud.storage.entity.FileObjectInfo;
import com.velravik.video.sdk.cloud.storage.result.GetDownLoadObjectInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetObjectsListResult;
import com.velravik.video.sdk.cloud.storage.result.GetUploadObjectInfoResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.example.ossdemo.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OssActivity extends Activity implements View.OnClickListener, PlatformResultHandler{

    private FileObject mFileObj;
    /**
     * This is evaluated when the activity is constructed, so Session.getSession() must already
     * hold the logged-in session. The path is the external storage root, then /OSS_DOWNLOAD/, then
     * the user name, then /aaa.mp4.
     */
    String uploadFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/OSS_DOWNLOAD/"+Session.getSession().getUsername() + "/aaa.mp4";
    private FileObjectInfo mFileObjectInfo;
    private DownLoadObjectInfo mLoadObjectInfo;
    /**
     * Handle of the latest upload, replaced on each upload() call and read by stopUpload().
     */
    private OssHttpClient.Handler handler;
    /**
     * Handle of the latest download, replaced on each download() call and read by stopDownload().
     */
    private OssHttpClient.Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oss);
        findViewById(R.id.btn_start_download).setOnClickListener(this);
        findViewById(R.id.btn_stop_download).setOnClickListener(this);
        findViewById(R.id.btn_upload).setOnClickListener(this);
        findViewById(R.id.btn_stop_upload).setOnClickListener(this);


        VelravikCloud velravikCloud = VelravikCloud.getVelravikCloud();
        // The list arrives in onSuccess as a getObjectsList result. Until then mFileObj stays null
        // and the download button does nothing.
        velravikCloud.getObjectsList(1000, "0", FileObjectReqType.ALL,
                FileObjectSortMethod.SORT_BY_SYS, null, 1, Integer.MAX_VALUE, OssActivity.this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(R.id.btn_start_download == id) {
            requestDownLoad();
        }else if(R.id.btn_stop_download == id) {
            stopDownload();
        }

        // These are separate if blocks, but each view id matches at most one button, so a click
        // runs at most one action.
        if(R.id.btn_upload == id) {
            requestUpload();
        }

        if(R.id.btn_stop_upload == id) {
            stopUpload();
        }
    }

    private void upload() {
        OssHttpClient client = new OssHttpClient();
        // mFileObjectInfo must already hold the server's upload info; onSuccess sets it just
        // before calling this method.
        handler = client.upload(OssHttpClient.TokenType.CLOUD_TOKEN, uploadFilePath, mFileObjectInfo, new OssHttpClient.RequestCallBack() {

            @Override
            public void onSuccess(String objectName) {
                LogUtil.i("OssActivity","objectName = "+objectName + " , onSuccess");
            }

            @Override
            public void onStart(String objectName) {
                LogUtil.i("OssActivity","objectName = "+objectName + " , onStart");
            }

            @Override
            public void onProgress(String objectName, long total, long current) {
                LogUtil.i("OssActivity","objectName = "+objectName + " , total = " + total + " , current = " + current + " , onProgress");
            }

            @Override
            public void onFailure(String objectName, Exception e, String errorResponseXml) {
                LogUtil.i("OssActivity","objectName = "+objectName + " , onFailure ; msg = " + errorResponseXml);
                // Only a ServiceException carries the error code, request id, host id and raw
                // message; any other exception is logged only with the error XML.
                if (e instanceof ServiceException) {
                    ServiceException serviceException = (ServiceException) e;
                    // 服务异常
                    LogUtil.e("OssActivity", "ErrorCode=" + serviceException.getErrorCode());
                    LogUtil.e("OssActivity", "RequestId=" + serviceException.getRequestId());
                    LogUtil.e("OssActivity", "HostId=" + serviceException.getHostId());
                    LogUtil.e("OssActivity", "RawMessage=" + serviceException.getRawMessage());
                }
            }
        }, false);
    }

    private void stopUpload() {
        // The handle is null until the first upload starts, so a stop before that does nothing.
        if (handler != null) {
            handler.cancel();
        }
    }

    private void requestUpload() {

        // Only the file's name and size are sent, under directory id "0". The server's reply comes
        // back to onSuccess, which starts the actual upload.
        File file = new File(uploadFilePath);
        if(file.exists()) {
            List<FileObject> fileObjects = new ArrayList<FileObject>();
            FileObject obj = new FileObject();
            obj.setDirId("0");
            obj.setFileName(file.getName());
            obj.setFileSize(file.length());
            fileObjects.add(obj);
            VelravikCloud velravikCloud = VelravikCloud.getVelravikCloud();
            velravikCloud.getUploadObjectInfo(3000, fileObjects, 1, Integer.MAX_VALUE, OssActivity.this);
        } else {
            // A missing file shows a toast and sends no request.
            Toast.makeText(this, R.string.there_is_no_this_file, Toast.LENGTH_LONG).show();
        }
    }

    private void requestDownLoad() {
        // mFileObj is set only when the object list held a name ending in .jpg; without one, the
        // download button does nothing.
        if (mFileObj == null) {
            return;
        }
        VelravikCloud velravikCloud = VelravikCloud.getVelravikCloud();
        // Asks for download info for the single chosen object by its id; the reply is handled in
        // onSuccess.
        velravikCloud.getDownLoadObjectInfo(2000, Arrays.asList(mFileObj.getId()), 1, Integer.MAX_VALUE, OssActivity.this);
    }

    private void stopDownload() {
        if (mHandler != null) {
            mHandler.cancel();
        }
    }

    private void download() {
        OssHttpClient ossHttpClient = new OssHttpClient();
        // Uses the chosen object's file name and the download info stored by onSuccess, and keeps
        // the returned handle for stopDownload().
        mHandler = ossHttpClient.download(OssHttpClient.TokenType.CLOUD_TOKEN, "dir", mFileObj.getFileName(), mLoadObjectInfo, true, new OssHttpClient.RequestCallBack() {

            @Override
            public void onSuccess(String objectName) {
                LogUtil.i("OssActivity","objectName = "+objectName + " , onSuccess");
            }

            @Override
            public void onStart(String objectName) {
                LogUtil.i("OssActivity","objectName = "+objectName + " , onStart");
            }

            @Override
            public void onProgress(String objectName, long total, long current) {
                LogUtil.i("OssActivity","objectName = "+objectName + " , total = " + total + " , current = " + current + " , onProgress");
            }

            @Override
            public void onFailure(String objectName, Exception e, String errorResponseXml) {
                LogUtil.i("OssActivity","objectName = "+objectName + " , onFailure ; msg = " + errorResponseXml);
                if (e instanceof ServiceException) {
                    ServiceException serviceException = (ServiceException) e;
                    // 服务异常
                    LogUtil.e("OssActivity", "ErrorCode=" + serviceException.getErrorCode());
                    LogUtil.e("OssActivity", "RequestId=" + serviceException.getRequestId());
                    LogUtil.e("OssActivity", "HostId=" + serviceException.getHostId());
                    LogUtil.e("OssActivity", "RawMessage=" + serviceException.getRawMessage());
                }
            }
        });
    }

    /**
     * Failures are ignored: no transfer starts and the user sees no message.
     */
    @Override
    public void onCommandExecFailure(PlatformResult platformResult, int errCode) {

    }

    @Override
    public void onSuccess(PlatformResult platformResult) {
        // All three VelravikCloud requests report to this handler, so the command that produced
        // the result picks the branch, and each branch casts to the matching result type.
        PlatformCmd cmd = platformResult.getRequestCommand();
        // 申请云存储返回的对象列表
        // 这里只选取第一个.jpg对象用于下载
        if (PlatformCmd.getObjectsList == cmd) {
            GetObjectsListResult result = (GetObjectsListResult) platformResult;
            List<FileObject> fileObjectList = result.getFileObjectList();
            // Takes the first name ending in .jpg; for example, a list of a.mp4, b.jpg and c.jpg
            // selects b.jpg. If nothing matches, mFileObj keeps its earlier value.
            for(FileObject obj : fileObjectList) {
                if(obj.getFileName().endsWith(".jpg")) {
                    mFileObj = obj;
                    break;
                }
            }

            // 申请下载对象
        } else if (PlatformCmd.getDownLoadObjectInfo == cmd) {
            GetDownLoadObjectInfoResult result = (GetDownLoadObjectInfoResult) platformResult;
            // Only one id was requested, so only the first entry is used. It must be stored before
            // download() runs, because download() reads it.
            mLoadObjectInfo = result.getDownLoadObjectInfo().get(0);
            LogUtil.e("OssActivity", "download ...." + mLoadObjectInfo.getCloudObjectName());
            download();
        } else if (PlatformCmd.getUploadObjectInfo == cmd) {
            // 申请上传的response，取第一个对象上传
            GetUploadObjectInfoResult result = (GetUploadObjectInfoResult) platformResult;
            List<FileObjectInfo> fileObjectInfos = result.getFileObjectInfos();
            // Only one FileObject was sent, so the first info belongs to it. It is stored before
            // upload() reads it.
            mFileObjectInfo = fileObjectInfos.get(0);
            upload();
        }
    }

    /**
     * Network and other failures are ignored in the same way as command failures.
     */
    @Override
    public void onOtherFailure(PlatformResult platformResult, HttpException e) {

    }
}
