/*
 * Downloads one OSS object into a local directory, optionally resuming from a saved byte offset.
 * run fetches a token, reads the object size with a HEAD request, then issues a GET, ranged when
 * resuming. It streams the body into a partial file sized up front and, when resuming, rewrites a
 * progress file with the byte count after each chunk. If the loop ends without cancellation, the
 * partial file is renamed to the requested name, the progress file is removed and success is
 * reported.
 */
package com.velravik.oss.task;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.HeadObjectRequest;
import com.alibaba.sdk.android.oss.model.HeadObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.Range;
import com.velravik.oss.OssHttpClient;
import com.velravik.oss.exception.TokenFaileException;
import com.velravik.oss.test.App;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.video.sdk.cloud.storage.entity.DownLoadObjectInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

public class DownloadRunnable extends LoadRunnable {
	private String mDownLoadFileName;
	private DownLoadObjectInfo mObjectInfo;
	private OssHttpClient.RequestCallBack mCallBack;
	private String mDownLoadDir;
	private String mDownLoadTemp;
	private boolean mIsRange;

	/************************************************************************/
	/*	@param downLoadDir   下载目录		     						*/
	/*	@param name          下载文件名															*/
	/*	@param downLoadObjectInfo 文件信息数据																*/
	/*	@param isRange		是否断点续传																	*/
	/*	@param callBack		 请求回调																		*/
	/************************************************************************/
	public DownloadRunnable(OssHttpClient.TokenType tokenType, String downLoadDir,String name ,DownLoadObjectInfo downLoadObjectInfo,boolean isRange,OssHttpClient.RequestCallBack callBack) {
		super(tokenType);
		this.mDownLoadFileName = name;
		this.mObjectInfo = downLoadObjectInfo;
		this.mIsRange = isRange;
		this.mCallBack = callBack;
		this.mDownLoadDir = downLoadDir;
		// 记录下载进度目录
		this.mDownLoadTemp = mDownLoadDir + "/.temp";
	}

	public void run() {
		try {
			if (mCallBack != null) {
				mCallBack.onStart(mObjectInfo.getCloudObjectName());
			}

			UserCloudToken userCloudToken = getCloudToken();

			String path = mObjectInfo.getSitePath();
			String bucket = mObjectInfo.getBucket();
			String name = mObjectInfo.getCloudObjectName();

			// 去掉路径的首字符
			String objectName = path.substring(1) + name;
			LogUtil.i("DownLoadRunnable", "objectName = " + objectName);
			
			OSSClient ossClient = mOssManager.getOssClient(App.getContext(), userCloudToken,mObjectInfo.getHostName());

			// 获取文件大小
			HeadObjectRequest head = new HeadObjectRequest(bucket , objectName);
			HeadObjectResult headResult = ossClient.headObject(head);
			ObjectMetadata mObjectMetadata = headResult.getMetadata();
			// The size sets the end of the range and the length the local file is preallocated to.
			long contentLength = mObjectMetadata.getContentLength();

			// 下载文件
			GetObjectRequest request = new GetObjectRequest(bucket , objectName);

			// Stays 0 when not resuming, so the whole object is fetched and written from the
			// start.
			int startIndex = 0;
			
			// With directory "/d", object "v.mp4" and name "out.mp4", the paths are
			// "/d/.temp/v.mp4.txt" for progress, "/d/v.mp4.temp" for partial data and "/d/out.mp4"
			// for the result.
			String loadTempPath = mDownLoadTemp + File.separator + name + ".txt";
			String loadingTempPath = mDownLoadDir + File.separator + mObjectInfo.getCloudObjectName() + ".temp";
			String loadFilePath = mDownLoadDir + File.separator + mDownLoadFileName;
			
			if(mIsRange){ // 断点续传,要从上次停止的地方开始下载
				
				File tempLog = new File(loadTempPath);
				if (tempLog.exists()) {
					
					// The progress file holds one decimal byte count; an empty or missing file
					// leaves the offset at 0.
					if (tempLog.length() > 0) {
						BufferedReader bufR = new BufferedReader(new FileReader(tempLog));
						startIndex += Integer.parseInt(bufR.readLine());
						bufR.close();
					}
				}
				
				LogUtil.i("DownLoadRunnable", "temp startIndex = " + startIndex + "/contentLength = " + contentLength);
				// The range is inclusive: for 1000 bytes with 400 saved, bytes 400 to 999 are
				// requested.
				Range range = new Range(startIndex, (int) contentLength-1);
				request.setRange(range);
			}

			GetObjectResult objectResult = ossClient.getObject(request);

			int statusCode = objectResult.getStatusCode();
			LogUtil.i("DownLoadRunnable", "statusCode = " + statusCode);
	
			// 200 answers a full request and 206 a ranged one; any other status is reported as a
			// failure.
			if (statusCode == 206 || statusCode == 200) {
				
				// 得到文件流
				InputStream inStream = objectResult.getObjectContent();

				// 创建一个Rand的文件存取的对象
				File ff = new File(loadingTempPath);
				if (!ff.exists()) {
					File parentFile = ff.getParentFile();
					if(parentFile != null){
						parentFile.mkdirs();
					}
					ff.createNewFile();
				}
				LogUtil.i("DownLoadRunnable", "file path = " + ff.getAbsolutePath());

				// 批量写入文件
				RandomAccessFile raf = new RandomAccessFile(ff.getAbsolutePath(), "rwd");
				LogUtil.i("DownLoadRunnable","acc file path = " + mDownLoadDir + File.separator + mObjectInfo.getCloudObjectName() + ".temp");
				// Preallocating lets writing begin at startIndex while bytes already saved before
				// it are kept.
				raf.setLength(contentLength);

				// 从startIndex处开始写入
				raf.seek(startIndex);

				byte[] buf = new byte[1024];
				int len = 0;
				int total = startIndex;
				// The cancel flag is checked after each read, so a cancel takes effect within one
				// more 1024-byte chunk.
				while (((len = inStream.read(buf)) != -1) && !mIsCancel) {

					raf.write(buf, 0, len);
					total += len;
					
					if(mIsRange){
						File file = new File(loadTempPath);
						if (!file.exists()) {
							File parentFile = file.getParentFile();
							if (!parentFile.exists()) {
								parentFile.mkdirs();
							}
							file.createNewFile();
						}
						RandomAccessFile posAccessFile = new RandomAccessFile(file, "rwd");
						// Overwrites the count from offset 0 without truncating, which holds
						// because the total only grows and never gets shorter. "rwd" writes each
						// update through to storage.
						posAccessFile.write(String.valueOf(total).getBytes());
						posAccessFile.close();
					}
					LogUtil.i("DownLoadRunnable", "temp startIndex = " + total + "/contentLength = " + contentLength);

					if (mCallBack != null) {
						// Passes total before current, in the same order the upload tasks use.
						mCallBack.onProgress(mObjectInfo.getCloudObjectName(), contentLength , total);
					}
				}
				
				raf.close();
				inStream.close();
				
				// After a cancel nothing is renamed and no callback fires; the partial file and
				// the progress record stay for a later resume.
				if(!mIsCancel){
					//文件下载完成--改名
					File f = new File(loadingTempPath);
					File newFile = new File(loadFilePath);
					f.renameTo(newFile); 
					
					LogUtil.i("DownLoadRunnable", "download file path = " + mDownLoadDir + File.separator + mDownLoadFileName);
					LogUtil.i("DownLoadRunnable", "DOWNLOAD SUCCESS");

					// 下载完成 删除进度文件
					if(mIsRange){
						File file = new File(loadTempPath);
						if(file.exists()){
							file.delete();
						}
					}
					
					if (mCallBack != null) {
						mCallBack.onSuccess(mObjectInfo.getCloudObjectName());
					}
				}
			}else{
				if (mCallBack != null) {
					// Wraps the unexpected status in a ServiceException so callers get the same
					// failure shape as with SDK errors.
					ServiceException ex = new ServiceException(statusCode,"服务器请求失败","-1","0","","");
					mCallBack.onFailure(mObjectInfo.getCloudObjectName(), ex,ex.getMessage());
				}
			}
		} catch (TokenFaileException e) {
			if (mCallBack != null) {
				mCallBack.onFailure(mObjectInfo.getCloudObjectName(), e,e.getMessage());
			}
		} catch (ClientException e) {
			if (mCallBack != null) {
				mCallBack.onFailure(mObjectInfo.getCloudObjectName(), e,e.getMessage());
			}
		} catch (ServiceException e) {
			if (mCallBack != null) {
				mCallBack.onFailure(mObjectInfo.getCloudObjectName(), e,e.getRawMessage());
			}
		} catch (FileNotFoundException e) {
			if (mCallBack != null) {
				mCallBack.onFailure(mObjectInfo.getCloudObjectName(), e,e.getMessage());
			}
		} catch (IOException e) {
			if (mCallBack != null) {
				mCallBack.onFailure(mObjectInfo.getCloudObjectName(), e,e.getMessage());
			}
		}
	}
}
