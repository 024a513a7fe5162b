/*
 * Runs a resumable upload of a local file to OSS and reports start, progress, success and failure
 * through the optional request callback. run fetches a token of the configured type, builds a
 * client for the object's host and starts the SDK's asynchronous resumable upload. It then blocks
 * until the upload finishes, so the runnable's thread stays busy for the whole transfer. The task
 * handle is kept in a field so that cancel can stop the running upload as well as set the base
 * cancel flag.
 */
package com.velravik.oss.task;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.velravik.oss.OssHttpClient;
import com.velravik.oss.exception.TokenFaileException;
import com.velravik.oss.test.App;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.video.sdk.cloud.storage.entity.FileObjectInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;

public class AsynUploadRunnable extends LoadRunnable {

	private OSSClient ossClient;
	private FileObjectInfo mObjectInfo;
	private String mUploadFilePath;
	private OssHttpClient.RequestCallBack mCallBack;
	
	// 可以取消的异步任务
	private OSSAsyncTask<ResumableUploadResult> mTask;
	
	/************************************************************************/
	/*	@param uploadFilePath 待上传文件路径		     				*/
	/*	@param fileInfo		 文件信息数据							*/
	/*	@param callBack		 请求回调								*/
	/************************************************************************/
	
	public AsynUploadRunnable(OssHttpClient.TokenType tokenType, String uploadFilePath,FileObjectInfo fileInfo,OssHttpClient.RequestCallBack callBack) {
		super(tokenType);
		this.mObjectInfo = fileInfo;
		this.mUploadFilePath = uploadFilePath;
		this.mCallBack = callBack;
	}
	
	@Override
	public void cancel() {
		// The base flag is not read in this class, so stopping the transfer depends on cancelling
		// the SDK task below.
		super.cancel();
		if(mTask != null){
			mTask.cancel();
		}
	}
	
	@Override
	public void run() {
		try {
			if(mCallBack != null){
				// onStart fires before the token is fetched, so a token failure is still preceded
				// by an onStart.
				mCallBack.onStart(mObjectInfo.getCloudFileName());
			}
			
			// 根据token类型获取相应的token
			UserCloudToken cloudToken = getCloudToken();
			String hostName = mObjectInfo.getHostName();
			String bucket = mObjectInfo.getBucket();
			String path = mObjectInfo.getSitePath();
			String fileName = mObjectInfo.getCloudFileName();
			
			// 去掉路径的首字符
			String objectName = path.substring(1) + fileName;
			
			ossClient = mOssManager.getOssClient(App.getContext(), cloudToken,hostName);
			
			ResumableUploadRequest req = new ResumableUploadRequest(bucket, objectName, mUploadFilePath);

			req.setProgressCallback(new OSSProgressCallback<ResumableUploadRequest>() {
				@Override
				public void onProgress(ResumableUploadRequest arg0, long current, long total) {
					LogUtil.i("UploadRunnable","onProgress : current ="+current + ", total = "+total);
					if(mCallBack != null){
						// Passes total before current, the reverse of the SDK callback's order.
						mCallBack.onProgress(mObjectInfo.getCloudFileName(),total ,current);
					}
				}
			});
			
			mTask = ossClient.asyncResumableUpload(req, new OSSCompletedCallback<ResumableUploadRequest, ResumableUploadResult>() {
				
				@Override
				public void onSuccess(ResumableUploadRequest req,ResumableUploadResult result) {
					if(mCallBack != null){
						mCallBack.onSuccess(mObjectInfo.getCloudFileName());
					}
				}
				
				@Override
				public void onFailure(ResumableUploadRequest req, ClientException ex, ServiceException ex1) {
					if(mCallBack != null){
						// The client exception is preferred. Otherwise the service exception's raw
						// message is used, or null if that is absent too.
						if(ex != null){
							mCallBack.onFailure(mObjectInfo.getCloudFileName(),ex,ex.getMessage());
						}else{
							mCallBack.onFailure(mObjectInfo.getCloudFileName(),ex1,ex1 != null ? ex1.getRawMessage() : null);
						}
					}
				}
			});
			
			// 等待任务完成
			mTask.waitUntilFinished();
			
		} catch (TokenFaileException e) {
			if(mCallBack != null){
				mCallBack.onFailure(mObjectInfo.getCloudFileName(),e ,e.getMessage());
			}
		}
	}
}
