/*
 * Uploads a local file to OSS with one blocking put request and can mark the object as publicly
 * readable and writable. run fetches a token of the configured type, builds the client for the
 * object's host, sends the put on the current thread and maps the returned status to onSuccess or
 * onFailure. Token, client and service exceptions are each reported through onFailure.
 */
package com.velravik.oss.task;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.velravik.oss.OssHttpClient;
import com.velravik.oss.exception.TokenFaileException;
import com.velravik.oss.test.App;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.video.sdk.cloud.storage.entity.FileObjectInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;

public class UploadRunnable extends LoadRunnable {

	private OSSClient ossClient;
	private FileObjectInfo mObjectInfo;
	private String mUploadFilePath;
	private OssHttpClient.RequestCallBack mCallBack;
	private boolean isPublic;

	/************************************************************************/
	/*	@param uploadFilePath 待上传文件路径		     						*/
	/*	@param fileInfo        文件信息数据														*/
	/*	@param callBack		 请求回调																		*/
	/*	@param isPublic        是否设置为公共读写													*/
	/************************************************************************/

	public UploadRunnable(OssHttpClient.TokenType tokenType, String uploadFilePath, FileObjectInfo fileInfo, OssHttpClient.RequestCallBack callBack,boolean isPublic) {
		super(tokenType);
		this.mObjectInfo = fileInfo;
		this.mUploadFilePath = uploadFilePath;
		this.mCallBack = callBack;
        this.isPublic = isPublic;
	}

	/**
	 * Only sets the base flag; run never reads it, so a put that has already been sent is not
	 * stopped.
	 */
	public void cancel() {
		super.cancel();
	}

	@Override
	public void run() {
		try {
			if (mCallBack != null) {
				// Fires before the token is fetched, so every later failure follows an onStart.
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

			ossClient = mOssManager.getOssClient(App.getContext(),cloudToken, hostName);
			PutObjectRequest req = new PutObjectRequest(bucket, objectName,mUploadFilePath);
			// The ACL header travels with the put, so the access setting is applied when the
			// object is created.
			if(isPublic){
                // 设置Object的ACL为public-read-write
                ObjectMetadata metadata = new ObjectMetadata();
                metadata.setHeader("x-oss-object-acl","public-read-write");
                req.setMetadata(metadata);
                LogUtil.d("public","here");
            }
			// 设置进度条
			req.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
				@Override
				public void onProgress(PutObjectRequest arg0, long current, long total) {
					if (mCallBack != null) {
						mCallBack.onProgress(mObjectInfo.getCloudFileName(),total, current);
					}
				}
			});


			req.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
				@Override
				public void onProgress(PutObjectRequest arg0,long current, long total) {
					LogUtil.i("UploadRunnable", "onProgress : current =" + current + ", total = " + total);
					if (mCallBack != null) {
						// Passes total before current, the reverse of the SDK callback's order.
						mCallBack.onProgress(mObjectInfo.getCloudFileName(), total , current);
					}
				}
			});
			// Blocks until the response arrives; client and service errors are thrown and caught
			// below.
			int statusCode = ossClient.putObject(req).getStatusCode();
			LogUtil.i("UploadRunnable", "statusCode = " + statusCode);

			// Only 200 counts as success; any other status becomes a ServiceException built here
			// that carries that status.
			if (statusCode == 200) {
				if (mCallBack != null) {
					mCallBack.onSuccess(mObjectInfo.getCloudFileName());
				}
			} else {
				if (mCallBack != null) {
					ServiceException ex = new ServiceException(statusCode,
							"服务器请求失败", "-1", "0", "", "");
					mCallBack.onFailure(mObjectInfo.getCloudFileName(), ex,
							ex.getMessage());
				}
			}

		} catch (TokenFaileException e) {
			if (mCallBack != null) {
				mCallBack.onFailure(mObjectInfo.getCloudFileName(), e,
						e.getMessage());
			}
		} catch (ClientException e) {
			if (mCallBack != null) {
				mCallBack.onFailure(mObjectInfo.getCloudFileName(), e,
						e.getMessage());
			}
		} catch (ServiceException e) {
			if (mCallBack != null) {
				mCallBack.onFailure(mObjectInfo.getCloudFileName(), e,
						e.getRawMessage());
			}
		}
	}
}
