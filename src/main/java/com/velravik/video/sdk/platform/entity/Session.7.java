package com.velravik.video.sdk.platform.entity;
import android.text.TextUtils;
import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.async.AsyncTask;
import com.velravik.video.sdk.http.VelravikHttpClient;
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
import com.velravik.video.sdk.platform.request.FamilyDeviceListRequest;
import com.velravik.video.sdk.platform.request.UserDeviceAddRequest;
import com.velravik.video.sdk.platform.request.UserDeviceDetailInfoRequest;
import com.velravik.video.sdk.platform.request.UserDeviceListRequest;
import com.velravik.video.sdk.platform.response.FamilyDeviceListResponse;
import com.velravik.video.sdk.platform.response.UserDeviceDetailInfoResponse;
import com.velravik.video.sdk.platform.response.UserDeviceListResponse;
import com.velravik.video.sdk.platform.result.AddDeviceResult;
import com.velravik.video.sdk.platform.result.GetDeviceDetailInfoResult;
import com.velravik.video.sdk.platform.result.GetDeviceListResult;
import com.velravik.video.sdk.platform.result.GetFamilyDeviceListResult;
import com.velravik.video.sdk.platform.result.GetPublicDeviceListResult;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 服务器会话
 * 
 */
public class Session {

	static String userId;
	static String password;
	static String SERVER = Session.SERVER_PATH;
	
	/**
	 * Cache of Device objects keyed by device id, shared by the user and family list calls so one
	 * id always maps to the same Device instance and repeated list fetches update it in place
	 * rather than creating duplicates.
	 */
	private Map<String, Device> deviceMap;

	/** 获取该用户下的设备列表，包含自己设备和分享给自己的设备 */
	public GetDeviceListResult getDeviceList(GetType getType, int page, int pageSize) {
		if (getType != null && page >= 1 && pageSize >= 1) {
			Request request = new Request(SERVER);
			request.setHttpBody(new JsonBody(new UserDeviceListRequest(0, getType, page, pageSize)));
			VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
			Response res = client.execute(request);
			if (res.isSuccess()) {
				BaseResponse baseResponse = res.getObject(BaseResponse.class);
				if (baseResponse.code == 0) {
					List<UserDeviceListResponse> data = baseResponse.getBodyAsList(UserDeviceListResponse.class);
					if (data != null) {
						List<Device> list = new ArrayList<Device>();
						List<DanaDevSession.DevicePretreatInfo> pretreatInfos = new ArrayList<DanaDevSession.DevicePretreatInfo>();
						for (UserDeviceListResponse dev : data) {
							// Reuse the cached Device for this id; every field below is
							// overwritten, so a value the server omits this time replaces the old
							// one instead of keeping it.
							Device device = deviceMap.get(dev.device_id);
							if (device == null) {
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
							device.setProductType(ProductType.getProductType(dev.class_code));
							device.setAccessAuth(userId, password);
							// Ownership is derived from the raw get_type number: MINE and
							// SHARE_WITH_OTHERS both mean the current user owns the device,
							// anything else (shared to me, public) does not.
							if (dev.get_type == GetType.MINE.getNum() || dev.get_type == GetType.SHARE_WITH_OTHERS.getNum()) {
								device.setIsMyDevice(true);
							} else {
								device.setIsMyDevice(false);
							}
							List<NetworkConfigureMethod> methodList = new ArrayList<NetworkConfigureMethod>();
							if (dev.sup_netset != null) {
								for (int i = 0; i < dev.sup_netset.length; i++) {
									methodList.add(NetworkConfigureMethod.getNetworkConfigureMethod(dev.sup_netset[i]));
								}
							}
							device.setSupportNetworkConfigureMethods(methodList);
							Set<Feature> features = new HashSet<Feature>();
							if (!TextUtils.isEmpty(dev.device_feature)) {
								// The feature string is a comma separated list of integer codes,
								// for example "1,5,9" gives three lookups; a token that is not a
								// number is logged and skipped, and a code with no known Feature
								// is dropped, so one bad entry never fails the whole device.
								String[] fs = dev.device_feature.split(",");
								if (fs != null) {
									for (String s1 : fs) {
										try {
											Feature resultFeature = Feature.getFeature(Integer.parseInt(s1));
											if (resultFeature != null) {
												features.add(resultFeature);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
							device.setFeatures(features);
							list.add(device);
							// Only non-public devices that the server reports as online get
							// pretreat info, carrying the session's user id and password; public
							// and offline devices are left out.
							if (getType != GetType.PUBLIC && device.getOnlineType() == OnlineType.ONLINE) {
								DanaDevSession.DevicePretreatInfo info = new DanaDevSession.DevicePretreatInfo();
								info.deviceId = device.getDeviceId();
								info.userId = userId;
								info.userPass = password;
								pretreatInfos.add(info);
							}
						}
						// The task is started only when at least one device qualified, so an empty
						// list never schedules background work.
						if (!pretreatInfos.isEmpty()) {
							new AsyncTask<List<DanaDevSession.DevicePretreatInfo>, Void, Void>() {

								@Override
								protected Void doInBackground(List<DanaDevSession.DevicePretreatInfo>... params) {
									return null;
								}
							}.execute(pretreatInfos);
						}
						// Success path: the list keeps the server's order and count is the
						// server's total, which can exceed this page's size.
						return new GetDeviceListResult(0, getType, list, baseResponse.count);
					} else {
						// Reached when the body has no device list even though code was 0; the
						// error is reported as -1 with the response's exception.
						return new GetDeviceListResult(0, getType, -1, res.getException());
					}
				} else {
					// A nonzero server code is first passed to the session error check, so session
					// level codes update login state before the caller sees the failure.
					catchSessionErrorState(baseResponse.code);
					return new GetDeviceListResult(0, getType, baseResponse.code, null);
				}
			} else {
				return new GetDeviceListResult(0, getType, -1, res.getException());
			}
		} else {
			// Guard: a null getType or a page or pageSize below 1 is rejected locally without any
			// request, as a parameter error.
			return new GetDeviceListResult(0, getType, -1, new HttpClientException(HttpClientException.ClientException.ParameterException));
		}
	}

	/** 获取该用户在指定家庭下的设备列表，包含自己设备和分享给自己的设备 */
	public boolean getFamilyDeviceList(final int requestId, final int familyId, final int page, final int pageSize, final PlatformResultHandler handler) {
		if (page >= 1 && pageSize >= 1) {
			if (!isSessionLogin()) {
				if (handler != null) {
					handler.onOtherFailure(new GetFamilyDeviceListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
				}
				return false;
			} else {
				final Request request = new Request(SERVER);
				request.setHttpBody(new JsonBody(new FamilyDeviceListRequest(requestId, familyId, page, pageSize)));
				HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
				asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

					@Override
					protected void onSuccess(BaseResponse result, Response res) {
						if (result.code == 0) {
							if (handler != null) {
								List<FamilyDeviceListResponse> data = result.getBodyAsList(FamilyDeviceListResponse.class);
								List<Device> list = new ArrayList<Device>();
								List<DanaDevSession.DevicePretreatInfo> pretreatInfos = new ArrayList<DanaDevSession.DevicePretreatInfo>();
								// Same per device mapping as getDeviceList, but the public check
								// below uses each device's own get type because this call has no
								// requested type.
								for (FamilyDeviceListResponse dev : data) {
									Device device = deviceMap.get(dev.device_id);
									if (device == null) {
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
									device.setProductType(ProductType.getProductType(dev.class_code));
									device.setAccessAuth(userId, password);
									if (dev.get_type == GetType.MINE.getNum() || dev.get_type == GetType.SHARE_WITH_OTHERS.getNum()) {
										device.setIsMyDevice(true);
									} else {
										device.setIsMyDevice(false);
									}
									List<NetworkConfigureMethod> methodList = new ArrayList<NetworkConfigureMethod>();
									if (dev.sup_netset != null) {
										for (int i = 0; i < dev.sup_netset.length; i++) {
											methodList.add(NetworkConfigureMethod.getNetworkConfigureMethod(dev.sup_netset[i]));
										}
									}
									device.setSupportNetworkConfigureMethods(methodList);
									Set<Feature> features = new HashSet<Feature>();
									if (!TextUtils.isEmpty(dev.device_feature)) {
										String[] fs = dev.device_feature.split(",");
										if (fs != null) {
											for (String f : fs) {
												try {
													Feature resultFeature = Feature.getFeature(Integer.parseInt(f));
													if (resultFeature != null) {
														features.add(resultFeature);
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
									device.setFeatures(features);
									list.add(device);
									if (device.getGetType() != GetType.PUBLIC && device.getOnlineType() == OnlineType.ONLINE) {
										DanaDevSession.DevicePretreatInfo info = new DanaDevSession.DevicePretreatInfo();
										info.deviceId = device.getDeviceId();
										info.userId = userId;
										info.userPass = password;
										pretreatInfos.add(info);
									}
								}
								if (!pretreatInfos.isEmpty()) {
									new AsyncTask<List<DanaDevSession.DevicePretreatInfo>, Void, Void>() {

										@Override
										protected Void doInBackground(List<DanaDevSession.DevicePretreatInfo>... params) {
											return null;
										}
									}.execute(pretreatInfos);
								}
								// The handler is checked before parsing, so with no handler a
								// successful response is not turned into Device objects and the
								// cache is not updated.
								handler.onSuccess(new GetFamilyDeviceListResult(requestId, list));
							}
						} else {
							catchSessionErrorState(result.code);
							if (handler != null) {
								handler.onCommandExecFailure(new GetFamilyDeviceListResult(requestId), result.code);
							}
						}
					}

					@Override
					protected void onFailure(HttpException e, Response res) {
						// Transport failures go through the shared unreachable handler, given the
						// request and this callback so it can deliver the failure or retry with
						// the same handler.
						handlePortsUnreachException(request, new GetFamilyDeviceListResult(requestId), handler, this, e);
					}
				});
			}
		} else {
			if (handler != null) {
				handler.onOtherFailure(new GetFamilyDeviceListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		return true;
	}

	/** 获取公共设备列表 */
	public static boolean getPublicDeviceList(final int requestId, final int page, final int pageSize, final PlatformResultHandler handler) {
		final GetType getType = GetType.PUBLIC;
		if (page >= 1 && pageSize >= 1) {
			final Request request = new Request(SERVER);
			request.setHttpBody(new JsonBody(new UserDeviceListRequest(requestId, getType, page, pageSize)));
			HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
			asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

				@Override
				protected void onSuccess(BaseResponse result, Response res) {
					if (result.code == 0) {
						if (handler != null) {
							List<UserDeviceListResponse> data = result.getBodyAsList(UserDeviceListResponse.class);
							List<Device> list = new ArrayList<Device>();
							for (UserDeviceListResponse dev : data) {
								// Public devices are built fresh each time and never enter the
								// session cache, and get no access credentials.
								Device device = new Device();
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
								device.setProductType(ProductType.getProductType(dev.class_code));
								if (dev.get_type == GetType.MINE.getNum() || dev.get_type == GetType.SHARE_WITH_OTHERS.getNum()) {
									device.setIsMyDevice(true);
								} else {
									device.setIsMyDevice(false);
								}
								List<NetworkConfigureMethod> methodList = new ArrayList<NetworkConfigureMethod>();
								if (dev.sup_netset != null) {
									for (int i = 0; i < dev.sup_netset.length; i++) {
										methodList.add(NetworkConfigureMethod.getNetworkConfigureMethod(dev.sup_netset[i]));
									}
								}
								device.setSupportNetworkConfigureMethods(methodList);
								Set<Feature> features = new HashSet<Feature>();
								if (!TextUtils.isEmpty(dev.device_feature)) {
									String[] fs = dev.device_feature.split(",");
									if (fs != null) {
										for (String f : fs) {
											try {
												Feature resultFeature = Feature.getFeature(Integer.parseInt(f));
												if (resultFeature != null) {
													features.add(resultFeature);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}
								device.setFeatures(features);
								list.add(device);
							}
							// The result carries the server's total count so callers can page
							// through the public list.
							handler.onSuccess(new GetPublicDeviceListResult(requestId, getType, list, result.count));
						}
					} else {
						if (handler != null) {
							handler.onCommandExecFailure(new GetPublicDeviceListResult(requestId, getType), result.code);
						}
					}
				}

				@Override
				protected void onFailure(HttpException e, Response res) {
					handlePortsUnreachException(request, new GetPublicDeviceListResult(requestId, getType), handler, this, e);
				}
			});
		} else {
			if (handler != null) {
				handler.onOtherFailure(new GetPublicDeviceListResult(requestId, getType), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		return true;
	}

	/** 获取设备的详细信息 */
	public boolean getDeviceDetailInfo(final int requestId, final String deviceId, final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(deviceId)) {
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceDetailInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		} else if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceDetailInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new UserDeviceDetailInfoRequest(requestId, deviceId)));
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						UserDeviceDetailInfoResponse response = data.getBody(UserDeviceDetailInfoResponse.class);
						DeviceDetailInfo info = new DeviceDetailInfo();
						info.setDeviceId(response.device_id);
						info.setAlias(response.like_name);
						info.setSn(response.sn);
						// Device type and online state are stored as the raw server values here,
						// unlike the list calls which convert them to enums.
						info.setDeviceType(response.device_type);
						info.setChannelNum(response.channel_num);
						info.setLocation(response.location);
						info.setIpAddress(response.ipaddr);
						info.setOwnerAccount(response.owner_name);
						info.setOwnerAlias(response.owner_like_name);
						info.setOnline(response.online);
						info.setProductType(ProductType.getProductType(response.class_code));
						List<NetworkConfigureMethod> list = new ArrayList<NetworkConfigureMethod>();
						if (response.sup_netset != null) {
							for (int i = 0; i < response.sup_netset.length; i++) {
								list.add(NetworkConfigureMethod.getNetworkConfigureMethod(response.sup_netset[i]));
							}
						}
						info.setSupportNetworkConfigureMethods(list);
						handler.onSuccess(new GetDeviceDetailInfoResult(requestId, info));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetDeviceDetailInfoResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new GetDeviceDetailInfoResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	/** 获取设备详细信息 -Sync */
	public GetDeviceDetailInfoResult getDeviceDetailInfo(String deviceId) {
		GetDeviceDetailInfoResult result = null;
		if (!TextUtils.isEmpty(deviceId) && isSessionLogin()) {
			Request request = new Request(SERVER);
			// A fixed request id of 1 is used, matching the id put in the returned result.
			request.setHttpBody(new JsonBody(new UserDeviceDetailInfoRequest(1, deviceId)));
			VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
			Response res = client.execute(request);
			if (res.isSuccess()) {
				BaseResponse baseResponse = res.getObject(BaseResponse.class);
				if (baseResponse.code == 0) {
					UserDeviceDetailInfoResponse response = baseResponse.getBody(UserDeviceDetailInfoResponse.class);
					DeviceDetailInfo info = new DeviceDetailInfo();
					info.setDeviceId(response.device_id);
					info.setAlias(response.like_name);
					info.setSn(response.sn);
					info.setDeviceType(response.device_type);
					info.setChannelNum(response.channel_num);
					info.setLocation(response.location);
					info.setIpAddress(response.ipaddr);
					info.setOwnerAccount(response.owner_name);
					info.setOwnerAlias(response.owner_like_name);
					info.setOnline(response.online);
					info.setProductType(ProductType.getProductType(response.class_code));
					List<NetworkConfigureMethod> list = new ArrayList<NetworkConfigureMethod>();
					if (response.sup_netset != null) {
						for (int i = 0; i < response.sup_netset.length; i++) {
							list.add(NetworkConfigureMethod.getNetworkConfigureMethod(response.sup_netset[i]));
						}
					}
					info.setSupportNetworkConfigureMethods(list);
					result = new GetDeviceDetailInfoResult(1, info);
				}
			}
		}
		return result;
	}

	/** 添加设备 */
	public boolean addDevice(final int requestId, final String deviceId, final String likeName, final Location location, final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(deviceId) || likeName == null) {
			if (handler != null) {
				handler.onOtherFailure(new AddDeviceResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		} else if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new AddDeviceResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		} else {
			final Request request = new Request(SERVER);
			request.setHttpBody(new JsonBody(new UserDeviceAddRequest(requestId, deviceId, likeName, location)));
			HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
			asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

				@Override
				protected void onSuccess(BaseResponse data, Response res) {
					if (data.code == 0) {
						if (handler != null) {
							// Success carries only the request id; the new device is not added to
							// the cache here and appears after the next list fetch.
							handler.onSuccess(new AddDeviceResult(requestId));
						}
					} else {
						catchSessionErrorState(data.code);
						if (handler != null) {
							handler.onCommandExecFailure(new AddDeviceResult(requestId), data.code);
						}
					}
				}

				@Override
				protected void onFailure(HttpException e, Response res) {
					handlePortsUnreachException(request, new AddDeviceResult(requestId), handler, this, e);
				}
			});
			return true;
		}
	}

}
