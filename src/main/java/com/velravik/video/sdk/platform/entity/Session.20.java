package com.velravik.video.sdk.platform.entity;
import android.text.TextUtils;
import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.jni.DanaDevSession.DevicePretreatInfo;
import com.velravik.video.sdk.async.AsyncTask;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod;
import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.platform.entity.v4.DeviceDetailInfo;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.http.request.V4Request;
import com.velravik.video.sdk.platform.request.v4.IotRunCmdRequest;
import com.velravik.video.sdk.platform.response.v4.IotRunCmdResponse;
import com.velravik.video.sdk.platform.result.v4.DeviceInfoResult;
import com.velravik.video.sdk.platform.result.v4.IotRunCmdResult;
import com.velravik.video.sdk.platform.result.v4.UserDeviceDetailInfoResult;
import com.velravik.video.sdk.platform.result.v4.UserGetLikeResult;
import com.velravik.video.sdk.utils.PlatfromArgUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 平台会话
 */
public class Session {
	static String password;

	static String userId;

	static String V4_DEVICE_SERVER = "https://cms.platform.example:" + ServerPorts.CMS_SERVER_PORT
			+ Session.V4_DEVICE_SERVER_SUFFIX;

	static String V4_CMD_SERVER = "https://cms.platform.example:" + ServerPorts.CMS_SERVER_PORT + "/v4/iot_user_device";

	private Map<String, Device> deviceMap;

	/**
	 * V4喜欢查询
	 * @param requestId
	 * @param page 页码
	 * @param pageSize 每页数量
	 * @param handler
	 * @return
     */
	public boolean userGetLikeV4(final int requestId, int page, int pageSize,
	                             final PlatformResultHandler handler) {
		// Zero is accepted for page and pageSize; only negative values are rejected before any
		// request is made.
		if (page < 0 || pageSize < 0) {
			if (handler != null) {
				handler.onOtherFailure(new UserGetLikeResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		// Every public call checks parameters first, then login state; both failures are reported
		// through onOtherFailure and return false without sending anything.
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new UserGetLikeResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_DEVICE_SERVER);
		request.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform
				.request.v4.UserGetLikeRequest(requestId, page, pageSize)));

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				// A non-zero server code is passed to catchSessionErrorState before the handler
				// sees it, so session-level error codes update session state even when no handler
				// is given.
				if (data.code == 0) {

					List<com.velravik.video.sdk.platform.response.v4.UserGetLikeResponse> resList =
							data.getBodyAsList(com.velravik.video.sdk.platform.response.v4.UserGetLikeResponse.class);
					List<String> deviceIdList = new ArrayList<>();
					// The handler receives only device ids, in server order; other fields of each
					// entry are discarded.
					for (com.velravik.video.sdk.platform.response.v4.UserGetLikeResponse resInfo : resList) {
						deviceIdList.add(resInfo.device_id);
					}
					if (handler != null) {
						handler.onSuccess(new com.velravik.video.sdk.platform.result.v4.UserGetLikeResult(requestId, deviceIdList));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new UserGetLikeResult(requestId), data.code);
					}
				}

			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// Transport failures go through handlePortsUnreachException together with the
				// request and this callback, so the same handler can be reused if the request is
				// retried.
				handlePortsUnreachException(request, new com.velravik.video.sdk.platform.result.v4.UserGetLikeResult
						(requestId), handler, this, e);
			}
		});
		// True means only that the request was queued; the outcome arrives later through the
		// handler.
		return true;
	}

	/**
	 * V4设备详细信息查询
	 * @param requestId
	 * @param deviceId
	 * @param handler
	 * @return
	 */
	public boolean userDeviceDetailInfoV4(final int requestId, String deviceId, final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(deviceId)) {
			if (handler != null) {
				handler.onOtherFailure(new com.velravik.video.sdk.platform.result.v4.UserDeviceDetailInfoResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new com.velravik.video.sdk.platform.result.v4.UserDeviceDetailInfoResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_DEVICE_SERVER);
		request.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform
				.request.v4.UserDeviceDetailInfoRequest(requestId, deviceId)));

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {

					// The body is parsed only when a handler exists, since the result has nowhere
					// else to go.
					if (handler != null) {
						com.velravik.video.sdk.platform.response.v4.UserDeviceDetailInfoResponse resInfo =
								data.getBody(com.velravik.video.sdk.platform.response.v4.UserDeviceDetailInfoResponse.class);

						DeviceDetailInfo info = new DeviceDetailInfo();
						info.setAlias(resInfo.like_name);
						info.setDeviceId(resInfo.device_id);
						info.setLocation(resInfo.location);
						info.setOnlineType(com.velravik.video.sdk.platform.constant.v4.OnlineType.getOnlineType(resInfo.online));
						info.setChannelNum(resInfo.channel_num);
						info.setIp(resInfo.ipaddr);
						info.setOwnerAccount(resInfo.owner_name);
						info.setOwnerAlias(resInfo.owner_like_name);
						List<NetworkConfigureMethod> methods = new ArrayList<>();
						String sup_netset = resInfo.sup_netset;
						// Parsing stops at the first entry that is not an integer; earlier entries
						// stay in the list and the exception is swallowed, so "2,a,5" yields only
						// the method for 2.
						try {
							if (!TextUtils.isEmpty(sup_netset)) {
								String[] split = sup_netset.split(",");
								for (String str : split) {
									// The looked-up method is added as returned, so an unknown
									// code can put whatever getNetworkConfigureMethod returns for
									// it into the list.
									NetworkConfigureMethod method = NetworkConfigureMethod.getNetworkConfigureMethod(Integer.parseInt(str));
									methods.add(method);
								}
							}
						}catch (Exception e){
						}
						info.setSupportNetworkConfigureMethods(methods);

						String class_code = resInfo.class_code;
						List<ProductType> produceType = PlatfromArgUtil.handleDeviceProductCodeArg(class_code);
						info.setProductType(produceType);
						info.setSn(resInfo.sn);


						handler.onSuccess(
								new UserDeviceDetailInfoResult(requestId, info)
						);
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new com.velravik.video.sdk.platform.result.v4.UserDeviceDetailInfoResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new UserDeviceDetailInfoResult
						(requestId), handler, this, e);
			}
		});
		return true;
	}

	/**
	 * V4获取设备特征值
	 * @param requestId
	 * @param deviceIds 设备id集合
	 * @param handler
	 * @return
     */
	public boolean getDeviceFeaturesV4(final int requestId, List<String> deviceIds,
	                                   final PlatformResultHandler handler) {
		// A null or empty id list is rejected here so the server is never asked for features of no
		// devices.
		if (deviceIds == null || deviceIds.isEmpty()) {
			if (handler != null) {
				handler.onOtherFailure(new com.velravik.video.sdk.platform.result.v4.GetDeviceFeatureResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new com.velravik.video.sdk.platform.result.v4.GetDeviceFeatureResult
						(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new V4Request(V4_DEVICE_SERVER);
		request.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform
				.request.v4.GetDeviceFeatureRequest(requestId, deviceIds)));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						List<com.velravik.video.sdk.platform.response.v4.GetDeviceFeatureResponse> response =
								data.getBodyAsList(
										com.velravik.video.sdk.platform.response.v4.GetDeviceFeatureResponse.class);
						List<com.velravik.video.sdk.platform.entity.v4.DeviceFeature> list = new ArrayList<>();
						for (com.velravik.video.sdk.platform.response.v4.GetDeviceFeatureResponse resFeature : response) {
							com.velravik.video.sdk.platform.entity.v4.DeviceFeature feature = new com.velravik.video.sdk.platform.entity.v4.DeviceFeature();
							feature.setDeviceId(resFeature.device_id);
							Set<com.velravik.video.sdk.platform.constant.v4.Feature> features = new HashSet<>();
							if(!TextUtils.isEmpty(resFeature.device_feature)){
								String[] fs = resFeature.device_feature.split(",");
								if(fs != null ){
                                    for(String f : fs){
                                        // Unlike the network-method parse, each feature code is
                                        // handled on its own: a bad entry is skipped and the rest
                                        // still count, so "1,x,3" keeps 1 and 3. Unknown codes
                                        // (null lookup) are dropped, and duplicates collapse in
                                        // the set.
                                        try {
                                            com.velravik.video.sdk.platform.constant.v4.Feature resultFeature = com
											.velravik.video.sdk.platform.constant.v4.Feature.getFeature(Integer
                                                    .parseInt
                                                    (f));
                                            if (resultFeature != null) {
                                                features.add(resultFeature);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
							}
							feature.setFeature(features);
							list.add(feature);
						}
						handler.onSuccess(
								new com.velravik.video.sdk.platform.result.v4.GetDeviceFeatureResult
										(requestId, list));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new com.velravik.video.sdk.platform.result
								.v4.GetDeviceFeatureResult
								(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new com.velravik.video.sdk.platform.result
						.v4.GetDeviceFeatureResult
						(requestId), handler, this, e);
			}
		});
		return true;
	}

	/**
	 * V4设备信息查询
	 * @param requestId
	 * @param deviceIds 批量查询的设备信息
	 * @param page 页码
	 * @param pageSize 每页数量
	 * @param handler
	 * @return
     */
	public boolean deviceInfoV4(final int requestId, List<String> deviceIds, int page, int pageSize,
	                            final PlatformResultHandler handler) {
		// Page and pageSize are not range-checked here, unlike userGetLikeV4; only the id list is
		// validated.
		if (deviceIds == null || deviceIds.isEmpty()) {
			if (handler != null) {
				handler.onOtherFailure(new DeviceInfoResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new DeviceInfoResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new V4Request(V4_DEVICE_SERVER);
		request.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform
				.request.v4.DeviceInfoRequest(requestId, deviceIds, page, pageSize)));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						List<com.velravik.video.sdk.platform.response.v4.DeviceInfoResponse> response =
								data.getBodyAsList(
										com.velravik.video.sdk.platform.response.v4.DeviceInfoResponse.class);
						List<com.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo> list = new ArrayList<>();
						List<DevicePretreatInfo> pretreatInfos = new ArrayList<>();
						// A null or empty response still yields onSuccess with an empty list, and
						// no pre-connection is attempted.
						if (response != null && !response.isEmpty()) {
							for (com.velravik.video.sdk.platform.response.v4.DeviceInfoResponse deviceInfo : response) {
								com.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo info = new com
										.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo();
								info.setDeviceId(deviceInfo.device_id);
								info.setProductCode(deviceInfo.product_mode);
								info.setSupportMedia(deviceInfo.is_media == 1);
								info.setPhotoPath(deviceInfo.photo_path);
								info.setFacName(deviceInfo.fac_name);
								info.setFacPhoneNumber(deviceInfo.fac_phone);
								info.setFacWebSite(deviceInfo.fac_website);
								info.setFacMallSite(deviceInfo.fac_mallsite);
								info.setFacLogoPath(deviceInfo.fac_logopath);
								List<ProductType> productType = PlatfromArgUtil.handleDeviceProductCodeArg
										(deviceInfo.class_code);
								// A device whose class code yields both IPC and SMART_LIGHT is
								// reported as FLOOR_LIGHT alone; a code that yields exactly
								// AIR_QUALITY_DETECTOR and nothing else is reported as SYLPH; any
								// other result is passed through unchanged, including null.
								if(productType != null && productType.contains(ProductType.IPC) && productType
                                        .contains(ProductType.SMART_LIGHT)){
                                    List<ProductType> productList = new ArrayList<>();
                                    productList.add(ProductType.FLOOR_LIGHT);
									info.setProductType(productList);
                                }else if(productType != null && productType.size() == 1 && productType
                                        .contains(ProductType.AIR_QUALITY_DETECTOR)){
                                    List<ProductType> productList = new ArrayList<>();
                                    productList.add(ProductType.SYLPH);
                                    info.setProductType(productList);
                                }else{
									info.setProductType(productType);
								}

                                List<NetworkConfigureMethod> methods = new ArrayList<>();
                                String sup_netset = deviceInfo.sup_netset;
								// One bad entry aborts the whole parse: for "1,x,3" the method for
								// 1 is kept and 3 is dropped, because the exception leaves the
								// loop and is swallowed.
								try {
									if (!TextUtils.isEmpty(sup_netset)) {
										String[] split = sup_netset.split(",");
										for (String s : split) {
											NetworkConfigureMethod method = NetworkConfigureMethod
													.getNetworkConfigureMethod(Integer.parseInt(s));
											methods.add(method);
										}
									}
								}catch (Exception e){
								}
                                info.setSupportNetworkConfigureMethods(methods);

								list.add(info);
								// Only devices already held in deviceMap are pre-connected, and
								// only if they were not obtained as PUBLIC and are currently
								// ONLINE; the list is built from deviceMap state, not from the
								// fresh response.
								Device device = deviceMap.get(info.getDeviceId());
								//预连接设备
								if (device != null && device.getGetType() != GetType.PUBLIC) {
									if (device.getOnlineType() == OnlineType.ONLINE) {
										DevicePretreatInfo pretreatInfo = new DevicePretreatInfo();
										pretreatInfo.deviceId = device.getDeviceId();
										// The pre-connect entry carries the static session
										// credentials, so it reflects whichever user is logged in
										// when the response arrives.
										pretreatInfo.userId = userId;
										pretreatInfo.userPass = password;
										// The pre-connect type is 1 for devices the server reports
										// with is_media == 1, otherwise 0.
										pretreatInfo.type = info.isSupportMedia() ? 1 : 0;
										pretreatInfos.add(pretreatInfo);
									}
								}
							}
							// Pre-connection runs on a background task, so the native connect call
							// never blocks the HTTP callback thread; it is skipped when no device
							// qualifies.
							if (!pretreatInfos.isEmpty()) {
								new AsyncTask<List<DevicePretreatInfo>, Void, Void>() {
									@Override
									protected Void doInBackground(List<DevicePretreatInfo>... params) {
										DanaDevSession.pretreatDeviceConnect(params[0]);
										return null;
									}
								}.execute(pretreatInfos);
							}
						}

						// Success is reported right after pre-connection is scheduled; it does not
						// wait for the native connect to finish.
						handler.onSuccess(new DeviceInfoResult(requestId, list));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new DeviceInfoResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new DeviceInfoResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	
	/**
	 * V4命令交互接口
	 * @param requestId
	 * @param deviceId 设备Id
	 * @param cmd 命令
	 * @param subDeviceId 子设备Id
	 * @param intArgs 发送的整型参数
	 * @param doubleArgs 发送的浮点型参数
	 * @param stringArgs 发送的字符串类型参数
	 * @param byteArgs 发送的字节类型参数
	 * @param handler
	 * @return
     */
	public boolean iotRunCmdV4(final int requestId, String deviceId, String cmd, String subDeviceId,ArrayList<Integer> intArgs,ArrayList<Double> doubleArgs,ArrayList<String> stringArgs,ArrayList<byte[]> byteArgs,
							   final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(cmd)) {
			if (handler != null) {
				handler.onOtherFailure(new IotRunCmdResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new IotRunCmdResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		// A missing sub-device id defaults to the device id itself, so the request always carries
		// a non-empty sub-device.
		if(TextUtils.isEmpty(subDeviceId)){
			subDeviceId = deviceId;
		}

		// Commands go to a separate endpoint from the device query methods, which all post to
		// V4_DEVICE_SERVER.
		final Request request = new V4Request(V4_CMD_SERVER );


		request.setHttpBody(new JsonBody(new IotRunCmdRequest(requestId, deviceId, cmd, subDeviceId, intArgs, doubleArgs, stringArgs, byteArgs)));


		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {

					if (handler != null) {
						List<IotRunCmdResponse> responses =
								data.getBodyAsList(
										IotRunCmdResponse.class);
						List<Integer> intArgs= new ArrayList<>();
						List<Double> doubleArgs= new ArrayList<>();
						List<String> stringArgs= new ArrayList<>();
						List<String> byteStringArgs= new ArrayList<>();

						// Only the first response entry is used. With an empty body the call still
						// reports success with cmd_result 1 and empty argument lists.
						if(responses!=null && responses.size()>0){
							IotRunCmdResponse resp = responses.get(0);
							intArgs = resp.arg_int32;
							doubleArgs = resp.arg_double;
							stringArgs = resp.arg_string;
							byteStringArgs = resp.arg_byte;

							handler.onSuccess(
									new IotRunCmdResult(requestId, resp.cmd_result, intArgs,
											doubleArgs, stringArgs,byteStringArgs)
							);
						}else {
							handler.onSuccess(

									new IotRunCmdResult(requestId, 1, intArgs,
											doubleArgs, stringArgs,byteStringArgs)

							);
						}

					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new IotRunCmdResult(requestId), data.code);
					}
				}

			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new IotRunCmdResult(requestId), handler, this, e);
			}
		});

		return true;

	}
}
