/*
 * Builds signed OSS URLs for cloud files. Both public methods delegate to getCloudUrl: pictures
 * are signed against the photo host and videos against the cloud host. getCloudUrl takes the
 * bucket, host and credentials from the given info and token and gets a client from OssManager. It
 * prefixes the file name with the site path and returns the signed URL. It returns null when
 * either input is null or when signing throws ClientException.
 */
package com.velravik.oss.util;

import android.content.Context;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.oss.manager.OssManager;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;

public class OSSUtil {
	
	public static String getPhotoUrl(Context ct, String cloudFileName, UserCloudToken cloudToken, UserCloudInfo cloudInfo, boolean isThumb) {
		String pic_url;
		if(isThumb) {
			// A thumbnail signs the name with "@50h" appended, so "a.jpg" becomes "a.jpg@50h";
			// both branches use the photo host.
			String cloud_file_name = cloudFileName + "@50h";
			pic_url = getCloudUrl(ct, cloud_file_name, cloudToken, cloudInfo, true);
			LogUtil.i("OSSUtil", "pic_url = " + pic_url);
		} else {
			pic_url = getCloudUrl(ct, cloudFileName, cloudToken, cloudInfo, true);
			LogUtil.i("OSSUtil", "pic_url = " + pic_url);
		}
		
		return pic_url;
	}
	
	public static String getVideoUrl(Context ct, String cloudFileName, UserCloudToken cloudToken, UserCloudInfo cloudInfo) {
		String video_url = getCloudUrl(ct, cloudFileName, cloudToken, cloudInfo, false);
		LogUtil.i("OSSUtil", "video_url = " + video_url);
		
		return video_url;
	}	
	
	private static String getCloudUrl(Context ct, String cloudFileName, UserCloudToken cloudToken, UserCloudInfo cloudInfo, boolean isPicUrl) {
		String objectKey = null;
		OSSClient ossClient = null;
		// If either argument is null, no client is created and the method returns null.
		if(cloudToken != null && cloudInfo != null) {
			String cloud_buket = cloudInfo.getCloudBucket();
			String host_name;
			if(isPicUrl) {
				host_name = cloudInfo.getPhotoUrl();
			} else {
				host_name = cloudInfo.getCloudUrl();
			}
			String access_id = cloudToken.getCloudKeyId();
			String access_key = cloudToken.getCloudKeySecret();
			String token = cloudToken.getCloudToken();
			// The token's expiry time is used both to build the client and as the URL's expiry.
			long expireTime =  cloudToken.getCloudExpireTime();
			OssManager ossManager = OssManager.getInstance();
			ossClient = ossManager.getOssClient(ct, access_id, access_key, token, expireTime, host_name);
			String site_path = cloudInfo.getSitePath();
			// The first character of the site path is dropped; for example, "/site/" with "a.jpg"
			// gives the key "site/a.jpg".
			objectKey = site_path.substring(1)+cloudFileName;


			try {
					return ossClient.presignConstrainedObjectURL(cloud_buket, objectKey, expireTime);
				} catch (ClientException e) {
					// Signing errors are only printed, and the method then falls through to return
					// null.
					e.printStackTrace();
				}
		}
		return null;
	}

}
