package com.velravik.video.sdk.platform.entity;
import android.text.TextUtils;
import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.sdk.async.AsyncTask;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.constant.CollectionType;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.platform.constant.Feature;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.NetworkConfigureMethod;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.ProductType;
import com.velravik.video.sdk.platform.constant.ShareType;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.DeviceInfoRequest;
import com.velravik.video.sdk.platform.request.UserDeviceListRequest;
import com.velravik.video.sdk.platform.response.DeviceInfoResponse;
import com.velravik.video.sdk.platform.response.UserDeviceListResponse;
import com.velravik.video.sdk.platform.result.GetDeviceListResult;
import com.velravik.video.sdk.platform.result.GetDeviceOtherInfoResult;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 保存了用户user id和password
 * 并提供了各种业务接口
 *
 */
public class Session {

	/**
	 * SERVER is the endpoint used for every Request built in this class.
	 */
	static String SERVER = Session.SERVER_PATH;


	/**
	 * deviceMap maps device_id to the shared Device instance. Both getDeviceList and
	 * getDeviceOtherInfo read from it.
	 */
	private Map<String,Device> deviceMap;

	
	/**
	 * 用户ID
	 */
	static String userId;
	
    /**
     * 用户密码
     */
	static String password;
	

	
	/**
	 * 获取设备列表
	 * @param requestId
	 * @param getType
	 * @param page
	 * @param pageSize
	 * @param handler
	 * @return
	 */
	public boolean getDeviceList(final int requestId, final GetType getType, final int page, final int pageSize, final PlatformResultHandler handler){
		// Parameters are checked before login state. A bad call is reported as ParameterException
		// even when the session is not logged in.
		if(getType == null || page < 1 || pageSize < 1){
			//检测参数
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceListResult(requestId, getType), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			// A false return means no request was sent and the handler, if any, has already been
			// told. A true return only means the request was dispatched.
			return false;
		}
		if(!isSessionLogin()){
			//检测session是否登录
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		// The combined type is served as two separate requests, one for GetType.MINE and one for
		// GetType.SHARE_WITH_ME, with the same page and pageSize. Results are merged into one
		// list, so a page can hold up to 2 * pageSize devices.
		if(getType == GetType.MINE_AND_SHARE_WITH_ME){
		    
		    HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
            
            final Request requestMine = new Request(SERVER);
            requestMine.setHttpBody(new JsonBody(new UserDeviceListRequest(requestId, GetType.MINE, page, pageSize)));
            
            final Request requestShareWithMe = new Request(SERVER);
            requestShareWithMe.setHttpBody(new JsonBody(new UserDeviceListRequest(requestId, GetType.SHARE_WITH_ME, page, pageSize)));
            
            final List<Device> totalList = new ArrayList<Device>();
            
            // The latch counts two callbacks, one per request. Every success and failure path of
            // both handlers must call countDown exactly once, or latch.await below never returns.
            final CountDownLatch latch = new CountDownLatch(2);
            final AtomicInteger failTime = new AtomicInteger(0);
            final AtomicInteger errorcodeTime = new AtomicInteger(0);
            final AtomicInteger errorcode = new AtomicInteger(0);
            
            asyncExcutor.execute(requestMine, new HttpModelHandler<BaseResponse>(){

                @Override
                protected void onSuccess(BaseResponse result, Response res) {
                    
                    if(result.code == 0){
                        // The response is parsed only when a handler is given. With a null
                        // handler, deviceMap is not refreshed and no pretreatment is started.
                        if (handler != null) {
                            List<UserDeviceListResponse> data = result.getBodyAsList(UserDeviceListResponse.class);
                            List<Device> list = new ArrayList<Device>();
                            List<DanaDevSession.DevicePretreatInfo> pretreatInfos = new ArrayList<DanaDevSession.DevicePretreatInfo>();
                            
                            for(UserDeviceListResponse dev : data){
                                
                                Device device = null;
                                // Device objects are cached in deviceMap by device_id and updated
                                // in place on every refresh. Any code holding a Device from an
                                // earlier call sees the new field values.
                                if((device = deviceMap.get(dev.device_id)) == null){
                                    device = new Device();
                                    deviceMap.put(dev.device_id, device);
                                }
                                
                                device.setDeviceId(dev.device_id);
                                device.setAlias(dev.like_name);
                                device.setSn(dev.sn);
                                device.setDeviceType(DeviceType.getDeviceType(dev.device_type));
                                device.setChannelNum(dev.channel_num);
                                device.setLocation(dev.location);
                                device.setIp(dev.ipaddr);
                                device.setOwnerAccount(dev.owner_name);
                                device.setOwnerAlias(dev.owner_like_name);
                                device.setGetType(GetType.getGetType(dev.get_type));
                                device.setOnlineType(OnlineType.getOnlineType(dev.online));
                                device.setCollectionType(CollectionType.getCollectionType(dev.is_like));
                                device.setShareType(ShareType.getShareType(dev.share_type));
                                //产品类型
                                device.setProductType(ProductType.getProductType(dev.class_code));
                                
                                //设置用户授权信息
                                device.setAccessAuth(userId, password);
                                
                                device.setConfirm(dev.is_confirm == 1);
                                
                                // A device counts as the user's own when the user owns it, whether
                                // or not it is shared out (MINE or SHARE_WITH_OTHERS). Devices
                                // shared with the user or public devices do not count.
                                if(dev.get_type == GetType.MINE.getNum() || dev.get_type == GetType.SHARE_WITH_OTHERS.getNum()){
                                    device.setIsMyDevice(true);
                                } else{
                                    device.setIsMyDevice(false);
                                }
                                //设备网络配置方式
                                List<NetworkConfigureMethod> methodList = new ArrayList<NetworkConfigureMethod>();
                                // A missing sup_netset leaves an empty method list rather than
                                // null.
                                if(dev.sup_netset != null){
                                    for(int i = 0; i < dev.sup_netset.length; i++){
                                        methodList.add(NetworkConfigureMethod.getNetworkConfigureMethod(dev.sup_netset[i]));
                                    }
                                }
                                device.setSupportNetworkConfigureMethods(methodList);
                                //设备特征
                                Set<Feature> features = new HashSet<Feature>();
                                // device_feature is a comma-separated list of integer codes.
                                // Entries that do not parse are logged and skipped, and codes that
                                // Feature.getFeature maps to null are dropped. For example,
                                // "1,x,3" keeps only the features for 1 and 3 that are known.
                                if(!TextUtils.isEmpty(dev.device_feature)){
                                    String[] fs = dev.device_feature.split(",");
                                    if(fs != null){
                                        for(String f : fs){
                                            try{
                                                Feature resultFeature = Feature.getFeature(Integer.parseInt(f));
                                                if(resultFeature != null){
                                                    features.add(resultFeature);
                                                }
                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                device.setFeatures(features);
                                
                                // Every returned device goes into the result list. Only the
                                // pretreatment list below is filtered.
                                list.add(device);
                                
                                //只留下非公开的在线设备
                                if(device.getGetType() != GetType.PUBLIC 
                                        && device.getOnlineType() == OnlineType.ONLINE){
                                    DanaDevSession.DevicePretreatInfo info = new DanaDevSession.DevicePretreatInfo();
                                    info.deviceId = device.getDeviceId();
                                    info.userId = userId;
                                    info.userPass = password;
                                    pretreatInfos.add(info);
                                }
                            }
                            
                            // Pretreatment runs in the background only when at least one
                            // non-public online device is present.
                            if(!pretreatInfos.isEmpty()){
                                new AsyncTask<List<DanaDevSession.DevicePretreatInfo>, Void, Void>() {

                                    @Override
                                    protected Void doInBackground(List<DanaDevSession.DevicePretreatInfo>... params) {
                                        return null;
                                    }
                                    
                                }.execute(pretreatInfos);
                            }
                            
                            // Both request handlers add to the same totalList. The order of
                            // devices follows the order in which the responses arrived.
                            totalList.addAll(list);
                        }
                    }else{
                        // A non-zero code is passed to catchSessionErrorState first, so the
                        // session state can react before the failure is counted.
                        catchSessionErrorState(result.code);
                        errorcodeTime.addAndGet(1);
                        errorcode.set(result.code);
                    }
                    latch.countDown();
                }

                @Override
                protected void onFailure(HttpException e, Response res) {
                    // A transport failure only counts toward failTime. The decision on what to
                    // report is made after both requests have finished.
                    failTime.addAndGet(1);
                    latch.countDown();
                }
            });
            
            asyncExcutor.execute(requestShareWithMe, new HttpModelHandler<BaseResponse>(){

                @Override
                protected void onSuccess(BaseResponse result, Response res) {
                    
                    if(result.code == 0){
                        if (handler != null) {
                            List<UserDeviceListResponse> data = result.getBodyAsList(UserDeviceListResponse.class);
                            List<Device> list = new ArrayList<Device>();
                            List<DanaDevSession.DevicePretreatInfo> pretreatInfos = new ArrayList<DanaDevSession.DevicePretreatInfo>();
                            
                            for(UserDeviceListResponse dev : data){
                                
                                Device device = null;
                                if((device = deviceMap.get(dev.device_id)) == null){
                                    device = new Device();
                                    deviceMap.put(dev.device_id, device);
                                }
                                
                                device.setDeviceId(dev.device_id);
                                device.setAlias(dev.like_name);
                                device.setSn(dev.sn);
                                device.setDeviceType(DeviceType.getDeviceType(dev.device_type));
                                device.setChannelNum(dev.channel_num);
                                device.setLocation(dev.location);
                                device.setIp(dev.ipaddr);
                                device.setOwnerAccount(dev.owner_name);
                                device.setOwnerAlias(dev.owner_like_name);
                                device.setGetType(GetType.getGetType(dev.get_type));
                                device.setOnlineType(OnlineType.getOnlineType(dev.online));
                                device.setCollectionType(CollectionType.getCollectionType(dev.is_like));
                                device.setShareType(ShareType.getShareType(dev.share_type));
                                //产品类型
                                device.setProductType(ProductType.getProductType(dev.class_code));
                                
                                //设置用户授权信息
                                device.setAccessAuth(userId, password);
                                
                                device.setConfirm(dev.is_confirm == 1);
                                
                                if(dev.get_type == GetType.MINE.getNum() || dev.get_type == GetType.SHARE_WITH_OTHERS.getNum()){
                                    device.setIsMyDevice(true);
                                } else{
                                    device.setIsMyDevice(false);
                                }
                                //设备网络配置方式
                                List<NetworkConfigureMethod> methodList = new ArrayList<NetworkConfigureMethod>();
                                if(dev.sup_netset != null){
                                    for(int i = 0; i < dev.sup_netset.length; i++){
                                        methodList.add(NetworkConfigureMethod.getNetworkConfigureMethod(dev.sup_netset[i]));
                                    }
                                }
                                device.setSupportNetworkConfigureMethods(methodList);
                                //设备特征
                                Set<Feature> features = new HashSet<Feature>();
                                if(!TextUtils.isEmpty(dev.device_feature)){
                                    String[] fs = dev.device_feature.split(",");
                                    if(fs != null){
                                        for(String f : fs){
                                            try{
                                                Feature resultFeature = Feature.getFeature(Integer.parseInt(f));
                                                if(resultFeature != null){
                                                    features.add(resultFeature);
                                                }
                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                device.setFeatures(features);
                                
                                list.add(device);
                                
                                //只留下非公开的在线设备
                                if(device.getGetType() != GetType.PUBLIC 
                                        && device.getOnlineType() == OnlineType.ONLINE){
                                    DanaDevSession.DevicePretreatInfo info = new DanaDevSession.DevicePretreatInfo();
                                    info.deviceId = device.getDeviceId();
                                    info.userId = userId;
                                    info.userPass = password;
                                    pretreatInfos.add(info);
                                }
                            }
                            
                            if(!pretreatInfos.isEmpty()){
                                new AsyncTask<List<DanaDevSession.DevicePretreatInfo>, Void, Void>() {

                                    @Override
                                    protected Void doInBackground(List<DanaDevSession.DevicePretreatInfo>... params) {
                                        return null;
                                    }
                                    
                                }.execute(pretreatInfos);
                            }
                            
                            totalList.addAll(list);
                        }
                    }else{
                        catchSessionErrorState(result.code);
                        errorcodeTime.addAndGet(1);
                    }
                    latch.countDown();
                }

                @Override
                protected void onFailure(HttpException e, Response res) {
                    failTime.addAndGet(1);
                    latch.countDown();
                }
            });
            
            //等待两个请求都返回后再回调
            try {
                // This blocks the calling thread until both requests have answered. The handler is
                // then called on this thread from the finally block, not from a network callback.
                latch.await();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            } finally {
                // Outcomes are ranked. Only two transport failures give onOtherFailure, and only
                // two server error codes give onCommandExecFailure. Any mix, such as one failure
                // and one success, falls through to onSuccess with whatever devices arrived.
                if(failTime.get() == 2){
                    if (handler != null) {
                        handler.onOtherFailure(new GetDeviceListResult(requestId), new HttpClientException(HttpClientException.ClientException.OtherException));
                    }
                }else if(errorcodeTime.get() == 2){
                    if (handler != null) {
                        // errorcode holds the code written by the MINE handler. The SHARE_WITH_ME
                        // handler only counts its error and does not store the code.
                        handler.onCommandExecFailure(new GetDeviceListResult(requestId, getType), errorcode.get());
                    }
                }else if (handler != null) {
                    // The reported count is the merged list size, not a server total. For example,
                    // 3 own devices and 2 shared devices give a count of 5.
                    handler.onSuccess(new GetDeviceListResult(requestId, getType, totalList, totalList.size()));
                }
            }
            
        }else{
            
            // For any single GetType, one request is sent and the handler is called from the
            // asynchronous callback. This method returns true at once.
            final Request request = new Request(SERVER);
    		request.setHttpBody(new JsonBody(new UserDeviceListRequest(requestId, getType, page, pageSize)));
    		
    		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
    		
    		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

    			@Override
    			protected void onSuccess(BaseResponse result, Response res) {
    				
    				if(result.code == 0){
    					if (handler != null) {
    						List<UserDeviceListResponse> data = result.getBodyAsList(UserDeviceListResponse.class);
    						List<Device> list = new ArrayList<Device>();
    						List<DanaDevSession.DevicePretreatInfo> pretreatInfos = new ArrayList<DanaDevSession.DevicePretreatInfo>();
    						
    						for(UserDeviceListResponse dev : data){
    						    
    						    Device device = null;
    						    if((device = deviceMap.get(dev.device_id)) == null){
    						        device = new Device();
    						        deviceMap.put(dev.device_id, device);
    						    }
    						    
    							device.setDeviceId(dev.device_id);
    							device.setAlias(dev.like_name);
    							device.setSn(dev.sn);
    							device.setDeviceType(DeviceType.getDeviceType(dev.device_type));
    							device.setChannelNum(dev.channel_num);
    							device.setLocation(dev.location);
    							device.setIp(dev.ipaddr);
    							device.setOwnerAccount(dev.owner_name);
    							device.setOwnerAlias(dev.owner_like_name);
    							device.setGetType(GetType.getGetType(dev.get_type));
    							device.setOnlineType(OnlineType.getOnlineType(dev.online));
    							device.setCollectionType(CollectionType.getCollectionType(dev.is_like));
    							device.setShareType(ShareType.getShareType(dev.share_type));
    							//产品类型
    							device.setProductType(ProductType.getProductType(dev.class_code));
    							
    							//设置用户授权信息
    							device.setAccessAuth(userId, password);
    							
    							device.setConfirm(dev.is_confirm == 1);
    							
    							if(dev.get_type == GetType.MINE.getNum() || dev.get_type == GetType.SHARE_WITH_OTHERS.getNum()){
    								device.setIsMyDevice(true);
    							} else{
    								device.setIsMyDevice(false);
    							}    
    							//设备网络配置方式
    							List<NetworkConfigureMethod> methodList = new ArrayList<NetworkConfigureMethod>();
    							if(dev.sup_netset != null){
    								for(int i = 0; i < dev.sup_netset.length; i++){
    									methodList.add(NetworkConfigureMethod.getNetworkConfigureMethod(dev.sup_netset[i]));
    								}
    							}
    							device.setSupportNetworkConfigureMethods(methodList);
    							//设备特征
    							Set<Feature> features = new HashSet<Feature>();
    							if(!TextUtils.isEmpty(dev.device_feature)){
    								String[] fs = dev.device_feature.split(",");
    								if(fs != null){
    									for(String f : fs){
    										try{
    											Feature resultFeature = Feature.getFeature(Integer.parseInt(f));
    											if(resultFeature != null){
    												features.add(resultFeature);
    											}
    										}catch(Exception e){
    											e.printStackTrace();
    										}
    									}
    								}
    							}
    							device.setFeatures(features);
    							
    							list.add(device);
    							
    							//只留下非公开的在线设备
    							if(device.getGetType() != GetType.PUBLIC 
    							        && device.getOnlineType() == OnlineType.ONLINE){
    							    DanaDevSession.DevicePretreatInfo pretreatInfo = new DanaDevSession.DevicePretreatInfo();
    							    pretreatInfo.deviceId = device.getDeviceId();
    							    pretreatInfo.userId = userId;
    							    pretreatInfo.userPass = password;
    							    pretreatInfos.add(pretreatInfo);
    							}
    							
    						}
    						
    						if(!pretreatInfos.isEmpty()){
    							new AsyncTask<List<DanaDevSession.DevicePretreatInfo>, Void, Void>() {

    								@Override
    								protected Void doInBackground(List<DanaDevSession.DevicePretreatInfo>... params) {
    									return null;
    								}
    								
    							}.execute(pretreatInfos);
    						}
    						
    						// Unlike the combined branch, the count here is the server-reported
    						// result.count, which can be larger than the size of the page
    						// returned.
    						handler.onSuccess(new GetDeviceListResult(requestId, getType, list, result.count));
    						
    					}
    				}else{
    				    // Session errors are handled before the caller's failure callback runs.
    				    catchSessionErrorState(result.code);
    					if (handler != null) {
    						handler.onCommandExecFailure(new GetDeviceListResult(requestId, getType), result.code);
    					}
    				}
    			}

    			@Override
    			protected void onFailure(HttpException e, Response res) {
    			    // Transport failures go to handlePortsUnreachException together with this
    			    // handler, which may retry the request or report the failure.
    			    handlePortsUnreachException(request, new GetDeviceListResult(requestId, getType), handler, this, e);
    			}

    		});
        }
		// true is returned once the request has been dispatched. For the combined type, the
		// handler has already been called by this point.
		return true;
	}

	
	/**
	 * 获取设备的其他信息，包括大厂logo，是否支持客户端录像和抓拍，厂商名称，电话，网址
	 * @param requestId
	 * @param deviceIds
	 * @param handler
	 * @return
	 */
	public boolean getDeviceOtherInfo(final int requestId, final List<String> deviceIds, final PlatformResultHandler handler){
		// A null or empty deviceIds list is rejected before any network or login check.
		if(deviceIds == null || deviceIds.isEmpty()){
			//检测参数
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceOtherInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		
		if(!isSessionLogin()){
			//检测session是否登录
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceOtherInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		
		final Request request = new Request(SERVER);
		
		request.setHttpBody(new JsonBody(new DeviceInfoRequest(requestId, deviceIds)));
		
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();	
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>(){

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if(data.code == 0){
					if (handler != null) {
						List<DeviceInfoResponse> response = data.getBodyAsList(DeviceInfoResponse.class);
						List<DeviceOtherInfo> infos = new ArrayList<DeviceOtherInfo>();
						
						List<DanaDevSession.DevicePretreatInfo> prelist = new ArrayList<DanaDevSession.DevicePretreatInfo>();
						
						// A null or empty body is not an error. The handler still gets onSuccess
						// with an empty info list.
						if(response != null && !response.isEmpty()){
							for(DeviceInfoResponse deviceInfo : response){
								DeviceOtherInfo info = new DeviceOtherInfo();
								info.setDeviceId(deviceInfo.device_id);
								info.setProductCode(deviceInfo.product_code);
								info.setSupportMedia(deviceInfo.is_media == 1);
								info.setPhotoPath(deviceInfo.photo_path);
								info.setFacName(deviceInfo.fac_name);
								info.setFacPhoneNumber(deviceInfo.fac_phone);
								info.setFacWebSite(deviceInfo.fac_website);
								info.setFacMallSite(deviceInfo.fac_mallsite);
								info.setFacLogoPath(deviceInfo.fac_logopath);
								//添加
								infos.add(info);
								
								//只留下非公开的在线设备
								Device device = deviceMap.get(info.getDeviceId());
								if(device != null && device.getGetType() != GetType.PUBLIC
								        && device.getOnlineType() == OnlineType.ONLINE){
								    DanaDevSession.DevicePretreatInfo pretreatInfo = new DanaDevSession.DevicePretreatInfo();
								    pretreatInfo.deviceId = device.getDeviceId();
								    pretreatInfo.userId = userId;
								    pretreatInfo.userPass = password;
								    // The connect type is 1 when the device supports client media
								    // and 0 otherwise.
								    pretreatInfo.type = info.isSupportMedia() ? 1 : 0;
								    prelist.add(pretreatInfo);
								}
								
							}
							
							if(!prelist.isEmpty()){
								new AsyncTask<List<DanaDevSession.DevicePretreatInfo>, Void, Void>() {

									@Override
									protected Void doInBackground(List<DanaDevSession.DevicePretreatInfo>... params) {
										// Only the first parameter is used, matching the single
										// list passed to execute.
										DanaDevSession.pretreatDeviceConnect(params[0]);
										return null;
									}
									
								}.execute(prelist);
							}
						}
						// The handler gets the infos right away, without waiting for
						// pretreatDeviceConnect, which runs in the background.
						handler.onSuccess(new GetDeviceOtherInfoResult(requestId, infos));
					}
					// Returning here keeps the success path from reaching the error branch below.
					return;
				}
				else{
				    catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetDeviceOtherInfoResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
			    // Failures use the same port-unreachable handling as getDeviceList, passing this
			    // handler so the request can be run again.
			    handlePortsUnreachException(request, new GetDeviceOtherInfoResult(requestId), handler, this, e);
			}
			
		});
		return true;
	}

}
