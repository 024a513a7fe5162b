/*
 * Holds the settings that VelravikCloudModule.init(VelravikCloudConfig) reads. That init applies
 * the main directory and support type first, then passes context, callback, API type and core code
 * on to the four-argument init.
 */
package com.velravik.cloud;

import android.content.Context;

import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.constant.SupportType;
import com.velravik.video.comm.entity.ApiType;

/**
 * Fluent builder for VelravikCloudModule.init(VelravikCloudConfig); every setter returns this so calls
 * can be chained, and any field left unset reaches init as null.
 */
public class VelravikCloudConfig {
    private Context context;
    private ApiType apiType;
    private String coreCode;
    /**
     * Unlike the other fields, this starts as ALL, so a config that never calls setSupportType
     * still hands a non-null type to the module.
     */
    private SupportType supportType = SupportType.ALL;
    private BaseActivity.OnBaseActivityCallback onBaseActivityCallback;
    /**
     * The module passes this to FileUtils.setMainDir before its already-initialized check, so it
     * takes effect on every init(config) call.
     */
    private String mainDir;
    
    public VelravikCloudConfig setContext(Context ct){
	this.context = ct;
	return this;
    }
    
    public Context getContext(){
	return context;
    }
    
    public VelravikCloudConfig setSupportType(SupportType supportType){
	this.supportType = supportType;
	return this;
    }
    
    public SupportType getSupportType(){
	return supportType;
    }
    
    public VelravikCloudConfig setApiType(ApiType apiType){
	this.apiType = apiType;
	return this;
    }
    
    public ApiType getApiType(){
	return apiType;
    }
    
    /**
     * Reaches Velravik.initialize as its manufacture code argument.
     */
    public VelravikCloudConfig setCoreCode(String coreCode){
	this.coreCode = coreCode;
	return this;
    }
    
    public String getCoreCode(){
	return coreCode;
    }
    
    public VelravikCloudConfig setMainDir(String mainDir){
	this.mainDir = mainDir;
	return this;
    }
    
    public String getMainDir(){
	return mainDir;
    }
    
    public VelravikCloudConfig setOnBaseActivityCallback(BaseActivity.OnBaseActivityCallback callBack){
	this.onBaseActivityCallback = callBack;
	return this;
    }
    
    public BaseActivity.OnBaseActivityCallback getOnBaseActivityCallback(){
	return onBaseActivityCallback;
    }

}
