/*
 * Builds Alibaba OSS clients from temporary cloud credentials through one shared instance. Callers
 * either pass a UserCloudToken, whose key id, secret, token and expiry are unpacked, or pass those
 * four values directly. Both routes end in the same method, which wraps the values in a federation
 * credential provider and chooses the endpoint.
 */
package com.velravik.oss.manager;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;

/******************************
 * 
 * 类描述: 阿里oss管理类，存储云token构造OssClient
 * 
 *
 ******************************/
public class OssManager {
	
	/**
	 * Prefixed to the host name to form the default endpoint when no override property is set.
	 */
	private static final String OSS_HTTP_PROTOCOL = "https://";

	/**
	 * Setting (system property) giving a full endpoint, e.g. http://127.0.0.1:9922, used instead of
	 * "https://" + host when set.
	 */
	public static final String OSS_ENDPOINT_PROPERTY = "velravik.oss.endpoint";
	
	/**
	 * Created lazily by getInstance and kept for the life of the process.
	 */
	private static OssManager mInstance;
	
	private OssManager(){
	}
	
	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public synchronized static OssManager getInstance(){
		if(mInstance == null){
			mInstance = new OssManager();
		}
		return mInstance;
	}
	
	public OSSClient getOssClient(Context context,UserCloudToken cloudToken,String host){
		return getOssClient(context, cloudToken.getCloudKeyId(),cloudToken.getCloudKeySecret(), cloudToken.getCloudToken(),cloudToken.getCloudExpireTime(),host);
	}
	
	public OSSClient getOssClient(Context context,String cloudKeyId , String cloudKeySecret , String cloudToken , long expireTime,String host){
		// Copied into final locals that the anonymous provider captures; each call to
		// getFederationToken builds a new token object from these same four values.
		final String key = cloudKeyId;         
		final String secret = cloudKeySecret;  
		final String token = cloudToken;    
		final long expiration = expireTime;      

		OSSCredentialProvider credentialProvider = new OSSFederationCredentialProvider(){
			@Override
			public OSSFederationToken getFederationToken() {
			    return new OSSFederationToken(key, secret, token, expiration);
			}
		};
		
		String endpoint = System.getProperty(OSS_ENDPOINT_PROPERTY, OSS_HTTP_PROTOCOL + host);
		return new OSSClient(context, endpoint , credentialProvider);
	}
}
