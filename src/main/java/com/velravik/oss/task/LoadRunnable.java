/*
 * Base for the upload and download tasks. It holds the cancel flag, the shared OssManager and a
 * token source, from which getCloudToken picks a user or device token according to the type given
 * at construction.
 */
package com.velravik.oss.task;

import com.velravik.oss.VelravikCloudToken;
import com.velravik.oss.OssHttpClient;
import com.velravik.oss.exception.TokenFaileException;
import com.velravik.oss.manager.OssManager;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;

public abstract class LoadRunnable implements Runnable {
	
	/**
	 * Set by cancel; DownloadRunnable reads it between chunks.
	 */
	public boolean mIsCancel = false;
	
	private OssHttpClient.TokenType mTokenType;
	private VelravikCloudToken mCloudToken;
	public OssManager mOssManager;
	
	public LoadRunnable(OssHttpClient.TokenType token){
		this.mTokenType = token;
		this.mCloudToken = VelravikCloudToken.newInstance();
		this.mOssManager = OssManager.getInstance();
	}
	
	public void cancel(){
		mIsCancel = true;
	}
	
	public UserCloudToken getCloudToken() throws TokenFaileException{
		if(OssHttpClient.TokenType.CLOUD_TOKEN.equals(mTokenType)){
			return mCloudToken.getUserCloudToken();
		}else if(OssHttpClient.TokenType.DEVICE_TOKEN.equals(mTokenType)){
			return mCloudToken.getDeviceCloudToken();
		}
		// Any other type, including null, yields null; equals is called on the constant, so a null
		// type does not throw here.
		return null;
	}
	
}
