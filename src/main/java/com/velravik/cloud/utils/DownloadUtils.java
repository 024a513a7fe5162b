/*
 * Starts a resumable download of a cloud object into a local file through OssHttpClient. It relays
 * success, progress with a speed estimate, failure and the task handle to a LoadCallback, tagging
 * each call with uniId. The lastTime and lastbyte fields are instance state that every onProgress
 * call reads and updates, so downloads started from the same instance share one speed baseline.
 */
package com.velravik.cloud.utils;

import android.content.Context;

import com.velravik.cloud.domain.DownEntity;
import com.velravik.oss.OssHttpClient;
import com.velravik.video.sdk.cloud.storage.entity.DownLoadObjectInfo;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;

public class DownloadUtils {
	private long lastTime = 0;
	private long lastbyte = 0;

	public void resumableDownloadFromVelravik(DownLoadObjectInfo objectInfo, DownEntity entity, String cloudBucket, String sitePath, String cloudFileName, String path, Context context, long uniId, final UploadUtils.LoadCallback loadCallback) {
		File file = new File(path);
		// An empty target file is created when missing; a creation failure is only printed and the
		// download still starts.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		initDataResumableDownload(objectInfo, entity, context, path, uniId, loadCallback);
	}

	private void initDataResumableDownload(DownLoadObjectInfo objectInfo, DownEntity entity, Context context, String path, final long uniId, final UploadUtils.LoadCallback loadCallback) {
		final String fileName = entity.getFile_name();
		// The local path must contain the file name, since the directory is everything before its
		// first occurrence: "/a/b/x.mp4" with name "x.mp4" gives "/a/b/".
		final String filePathdir = entity.getLocal_path().substring(0, entity.getLocal_path().indexOf(fileName));
		LogUtil.d("download", "fileName = " + fileName + " ; filePathdir = " + filePathdir);
		OssHttpClient client = new OssHttpClient();
		OssHttpClient.Handler handle = client.download(OssHttpClient.TokenType.CLOUD_TOKEN, filePathdir, fileName, objectInfo, true, new OssHttpClient.RequestCallBack() {

			@Override
			public void onSuccess(String objectName) {
				if (loadCallback != null) {
					loadCallback.onSuccess(uniId);
				}
			}

			@Override
			public void onStart(String objectName) {

			}

			@Override
			public void onProgress(String objectName, long total, long byteCount) {
				// The speed stays -1 on the first progress event and on any event within one
				// second of the baseline.
				int speed = -1;
				if (lastTime == 0) {
					lastTime = System.currentTimeMillis();
					lastbyte = byteCount;
				} else {
					long currentTime = System.currentTimeMillis();
					if (currentTime - lastTime > 1000) {
						NumberFormat numberFormat = NumberFormat.getInstance();
						numberFormat.setMaximumFractionDigits(2);
						// Speed is in KB/s. For example, 2048000 new bytes over 2000 ms gives
						// 2048000 / 1024 / 2 = 1000.
						speed = (int) ((byteCount - lastbyte) / 1024F / ((currentTime - lastTime) / 1000F));
						lastbyte = byteCount;
						lastTime = currentTime;
					}
				}

				if (loadCallback != null) {
					// The byte counts are narrowed to int before they reach the callback.
					loadCallback.onProgress(uniId, speed, (int) byteCount, (int) total);
				}
			}

			@Override
			public void onFailure(String objectName, Exception ex, String msg) {
				// With no callback, a failure is neither logged nor reported.
				if (loadCallback != null) {
					ex.printStackTrace();
					LogUtil.d("download", "failure: uniId = " + uniId + " ; msg = " + ex.getMessage());
					loadCallback.onFailure(uniId, ex.getMessage());
				}
			}
		});
		if (loadCallback != null) {
			// The handle is handed over after download() returns, so callers can keep it to
			// control the task.
			loadCallback.onTaskHandler(handle);
		}
	}
}
