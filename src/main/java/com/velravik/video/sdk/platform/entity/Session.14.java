package com.velravik.video.sdk.platform.entity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import com.velravik.video.comm.port.CheckPortRunnable;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.async.SimpleTask;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.exception.HttpNetException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.constant.AddressType;
import com.velravik.video.sdk.platform.constant.SessionState;
import com.velravik.video.sdk.platform.constant.SuspendLevel;
import com.velravik.video.sdk.platform.entity.v4.Point;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.http.request.V4Request;
import com.velravik.video.sdk.platform.request.GetPosInfoRequest;
import com.velravik.video.sdk.platform.request.SearchFamilyRequest;
import com.velravik.video.sdk.platform.request.SetSuspendLevelRequest;
import com.velravik.video.sdk.platform.request.UserInfosRequest;
import com.velravik.video.sdk.platform.request.v4.CreateHomeRequest;
import com.velravik.video.sdk.platform.response.GetPosInfoResponse;
import com.velravik.video.sdk.platform.response.SearchFamilyResponse;
import com.velravik.video.sdk.platform.response.UserInfosResponse;
import com.velravik.video.sdk.platform.response.v4.CreateHomeResponse;
import com.velravik.video.sdk.platform.result.GetLocationResult;
import com.velravik.video.sdk.platform.result.GetUserInfosResult;
import com.velravik.video.sdk.platform.result.SearchFamilyResult;
import com.velravik.video.sdk.platform.result.SetSuspendLevelResult;
import com.velravik.video.sdk.platform.result.v4.CreateHomeResult;
import com.velravik.video.sdk.service.VelravikService;
import com.velravik.video.sdk.utils.DanaLog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Session {

    static String SERVER_SUFFIX = "/apiv3/user";
    static String V4_DEVICE_SERVER_SUFFIX = "/v4/user/device";
    static String V4_DEVICE_SERVER = "https://cms.platform.example:" + ServerPorts.CMS_SERVER_PORT + V4_DEVICE_SERVER_SUFFIX;
    static String V4_HOME_SERVER_SUFFIX = "/v4/user/home";
    static String V4_HOME_SERVER = "https://cms.platform.example:" + ServerPorts.CMS_SERVER_PORT + V4_HOME_SERVER_SUFFIX;
    static String V4_REG_SERVER = "https://cms.platform.example:" + ServerPorts.CMS_SERVER_PORT + "/v4/user/reg";
    static String V4_MSG_SERVER = "https://cms.platform.example:" + ServerPorts.CMS_SERVER_PORT + "/v4/user/msg";
    static String V4_CMD_SERVER = "https://cms.platform.example:" + ServerPorts.CMS_SERVER_PORT + "/v4/iot_user_device";
    /**
     * SERVER follows the same port switching as the V4 URLs. getServerPath returns whatever port
     * is currently in use.
     */
    static String SERVER = SERVER_PATH;

	private SessionState sessionState;
    private Map<String, Device> deviceMap;

    public boolean searchFamily(final int requestId, int familyId, final PlatformResultHandler handler) {
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SearchFamilyResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // 构造请求参数
        final Request request = new Request(SERVER);
        SearchFamilyRequest searchFamilyRequest = new SearchFamilyRequest(requestId, familyId);
        JsonBody jsonBody = new JsonBody(searchFamilyRequest);
        request.setHttpBody(jsonBody);

        HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();

        asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse content, Response res) {
                // A code of 0 means success. Any other code is checked first for a session-ending
                // error and only then reported to the handler.
                if (content.code == 0) {

                    List<SearchFamilyResponse> searchFamilyResponseList = content.getBodyAsList(SearchFamilyResponse.class);
                    List<FamilyInfo> familiesInfoList = new ArrayList<>();
                    // An empty body list yields an empty FamilyInfo list. That is still a success,
                    // together with the server's count.
                    for (SearchFamilyResponse searchFamilyResponse : searchFamilyResponseList) {
                        FamilyInfo familyInfo = new FamilyInfo(searchFamilyResponse.family_id, searchFamilyResponse.name);
                        familyInfo.setCreateTime(searchFamilyResponse.create_time);
                        familyInfo.setCreateUserAccount(searchFamilyResponse.creater_user_name);
                        familyInfo.setCreateUserId(searchFamilyResponse.creater_uid);
                        familyInfo.setCreateUserPhoneCode(searchFamilyResponse.creater_phone_code);
                        familyInfo.setCreateUserLikeName(searchFamilyResponse.creater_like_name);
                        familiesInfoList.add(familyInfo);
                    }
                    if (handler != null) {
                        // content.count is passed through unchanged alongside the list.
                        handler.onSuccess(new SearchFamilyResult(requestId, familiesInfoList, content.count));
                    }
                } else {
                    catchSessionErrorState(content.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SearchFamilyResult(requestId), content.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new SearchFamilyResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    public static boolean getUserInfos(final int requestId, List<String> userAccList, List<String> userIdList, final PlatformResultHandler handler) {
        // At least one of the two lists must be non-null. Either one alone is accepted. This
        // static call does not check the login state.
        if (userAccList == null && userIdList == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetUserInfosResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        UserInfosRequest userInfosRequest = new UserInfosRequest(requestId, userAccList, userIdList);
        JsonBody jsonBody = new JsonBody(userInfosRequest);
        request.setHttpBody(jsonBody);

        HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();
        asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse content, Response res) {
                if (content.code == 0) {

                    List<UserInfosResponse> userInfosResponseList = content.getBodyAsList(UserInfosResponse.class);
                    List<UserInfo> userInfoList = new ArrayList<>();
                    for (UserInfosResponse userInfosResponse : userInfosResponseList) {
                        UserInfo userInfo = new UserInfo(userInfosResponse.user_name, userInfosResponse.like_name, userInfosResponse.sign_text, userInfosResponse.photo_url, userInfosResponse.user_guid);
                        userInfoList.add(userInfo);
                    }
                    if (handler != null) {
                        handler.onSuccess(new GetUserInfosResult(requestId, userInfoList));
                    }
                } else {
                    // Unlike the other calls, a failure code here does not go through
                    // catchSessionErrorState, so it never changes the session state.
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetUserInfosResult(requestId), content.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new GetUserInfosResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    public boolean setSuspendLevel(final int requestId, String deviceId, SuspendLevel level, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(deviceId) || level == null) {
            if (handler != null) {
                handler.onOtherFailure(new SetSuspendLevelResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetSuspendLevelResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        SetSuspendLevelRequest suspendLevelRequest = new SetSuspendLevelRequest(requestId, deviceId, level);
        JsonBody jsonBody = new JsonBody(suspendLevelRequest);
        request.setHttpBody(jsonBody);

        HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();

        asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse content, Response res) {
                if (content.code == 0) {

                    if (handler != null) {
                        handler.onSuccess(new SetSuspendLevelResult(requestId));
                    }
                } else {

                    catchSessionErrorState(content.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetSuspendLevelResult(requestId), content.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new SetSuspendLevelResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    public boolean getLocation(final int requestId, AddressType addressType, List<LocationBaseInfo> locationList, final PlatformResultHandler handler) {
        // A null locationList is rejected, but an empty list is sent as is. addressType is not
        // checked.
        if (locationList == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetLocationResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetLocationResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        GetPosInfoRequest getPosInfoRequest = new GetPosInfoRequest(requestId, addressType, locationList);
        JsonBody jsonBody = new JsonBody(getPosInfoRequest);
        request.setHttpBody(jsonBody);

        HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();

        asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse content, Response res) {
                if (content.code == 0) {

                    List<GetPosInfoResponse> addrInfosResponseList = content.getBodyAsList(GetPosInfoResponse.class);
                    List<LocationBaseInfo> addressInfoList = new ArrayList<>();
                    for (GetPosInfoResponse getPosInfoResponse : addrInfosResponseList) {
                        LocationBaseInfo addressInfo = new LocationBaseInfo(getPosInfoResponse.location, getPosInfoResponse.ipaddr, getPosInfoResponse.address);
                        addressInfoList.add(addressInfo);
                    }
                    if (handler != null) {
                        handler.onSuccess(new GetLocationResult(requestId, addressInfoList));
                    }
                } else {

                    catchSessionErrorState(content.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetLocationResult(requestId), content.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new GetLocationResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    public String getServerPath() {
        return SERVER;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static void handlePortsUnreachException(Request req, PlatformResult result, PlatformResultHandler resultHandler, HttpModelHandler modelHandler, HttpException e) {
        if (ServerPorts.isPortsUnreachV2) {
            handlePortsUnreachExceptionV2(req, result, resultHandler, modelHandler, e);
        } else {
            // V1 returns false when it did not resend the request. In that case the failure is
            // delivered here, so the handler is notified exactly once.
            if (!handlePortsUnreachExceptionV1(req, modelHandler, e)) {
                if (resultHandler != null) {
                    resultHandler.onOtherFailure(result, e);
                }
            }
        }

    }

    /**
     * V2 searches for an available port on a separate thread and rewrites the shared URLs and
     * CMS_SERVER_PORT from that thread's callback. The other paths read those statics without
     * locking.
     */
    private static void handlePortsUnreachExceptionV2(final Request req, final PlatformResult result, final PlatformResultHandler resultHandler, final HttpModelHandler modelHandler, HttpException e) {
        DanaLog.e("TEST_PORT", "handlePort start");
        try {
            // Only requests to one of the CMS endpoints are eligible for port switching. Any other
            // URL, or a null exception, is reported to the caller straight away.
            if (e == null || !(req.getUrl().equals(SERVER) || req.getUrl().equals(V4_HOME_SERVER) || req.getUrl().equals(V4_DEVICE_SERVER)
                    || req.getUrl().equals(V4_MSG_SERVER) || req.getUrl().equals(V4_REG_SERVER) || req.getUrl().equals(V4_CMD_SERVER))) {
                if (resultHandler != null) {
                    DanaLog.e("TEST_PORT", "onFailure  1");
                    resultHandler.onOtherFailure(result, e);
                }
                return;
            }
        } catch (HttpClientException clientException) {
            DanaLog.e("TEST_PORT", "onFailure  2");
            if (resultHandler != null) {
                resultHandler.onOtherFailure(result, e);
            }
            return;
        }

        DanaLog.e("TEST_PORT", "handlePort start one");
        HttpException.ExceptionType httpType = e.getType();
        // Port switching happens only for network errors of type UnReachable. The cast is valid
        // because the type is net.
        if (httpType == HttpException.ExceptionType.net && ((HttpNetException) e).getExceptionType() == HttpNetException.NetException.UnReachable) {
            DanaLog.e("TEST_PORT", "handlePort thread start");
            // The port check runs off the calling thread and resends the request on an available port
            new Thread(new CheckPortRunnable(req, result, resultHandler, e, new CheckPortRunnable.OnResultCallBack() {
                @Override
                public void onLastUrlPortAvailable() {
                    DanaLog.e("TEST_PORT", "handlePort last port onLastUrlPortAvailable");
                }

                @Override
                public void onPortAvailable(String availablePort) {
                    DanaLog.e("TEST_PORT", "handlePort last port onPortAvailable : " + availablePort);

                    // Each endpoint URL is rewritten by swapping ":<current port>/" for ":<new
                    // port>/". The old CMS_SERVER_PORT is still needed here, so it must be updated
                    // only after every URL has been rewritten. For example, with the current port
                    // 443 and the new port 8443, ".example:443/apiv3/user" becomes
                    // ".example:8443/apiv3/user".
                    SERVER = SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + availablePort + "/");
                    // V4
                    V4_HOME_SERVER = V4_HOME_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + availablePort + "/");
                    V4_DEVICE_SERVER = V4_DEVICE_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + availablePort + "/");
                    V4_MSG_SERVER = V4_MSG_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + availablePort + "/");
                    V4_REG_SERVER = V4_REG_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + availablePort + "/");
                    V4_CMD_SERVER = V4_CMD_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + availablePort + "/");
                    ServerPorts.CMS_SERVER_PORT = availablePort;

                    // Redirect the failed request to the new URL of its endpoint, matched by path
                    // suffix. A request that matches no suffix keeps its old URL.
                    if (req.getUrl().contains(SERVER_SUFFIX)) {
                        req.setUrl(SERVER);
                    } else if (req.getUrl().contains(V4_HOME_SERVER_SUFFIX)) {
                        req.setUrl(V4_HOME_SERVER);
                    } else if (req.getUrl().contains(V4_DEVICE_SERVER_SUFFIX)) {
                        req.setUrl(V4_DEVICE_SERVER);
                    } else if (req.getUrl().contains("/v4/user/msg")) {
                        req.setUrl(V4_MSG_SERVER);
                    } else if (req.getUrl().contains("/v4/user/reg")) {
                        req.setUrl(V4_REG_SERVER);
                    } else if (req.getUrl().contains("/v4/iot_user_device")) {
                        req.setUrl(V4_CMD_SERVER);
                    }

                    // The resend goes through a fresh Apache-backed client and reuses the original
                    // modelHandler. Its onSuccess and onFailure run again, so a second unreachable
                    // failure starts another port check.
                    VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
                    HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
                    asyncExcutor.execute(req, modelHandler);
                }
            })).start();
        } else {
            DanaLog.e("TEST_PORT", "onFailure  3");
            DanaLog.e("TEST_PORT", "handlePort last......");
            if (resultHandler != null) {
                resultHandler.onOtherFailure(result, e);
            }
        }
    }

    @Deprecated
    private static synchronized boolean handlePortsUnreachExceptionV1(Request req, @SuppressWarnings("rawtypes") HttpModelHandler modelHandler, HttpException e) {
        if (e == null) {
            return false;
        }

        HttpException.ExceptionType httpType = e.getType();
        if (httpType == HttpException.ExceptionType.net) {
            HttpNetException netException = (HttpNetException) e;
            if (netException.getExceptionType() == HttpNetException.NetException.UnReachable) {
                // getUrl may throw HttpClientException. When it does, the URL rewrite is skipped,
                // but the resend counting below still runs.
                try {
                    if (req.getUrl().equals(SERVER) || req.getUrl().equals(V4_HOME_SERVER) || req.getUrl().equals(V4_DEVICE_SERVER)
                            || req.getUrl().equals(V4_MSG_SERVER) || req.getUrl().equals(V4_REG_SERVER) || req.getUrl().equals(V4_CMD_SERVER)) {

                        List<String> portList = Arrays.asList(ServerPorts.CMS_SERVER_PORTS_ARRAY);
                        int index = portList.indexOf(ServerPorts.CMS_SERVER_PORT);
                        if (index < portList.size() - 1) {
                            // Advance to the next port in CMS_SERVER_PORTS_ARRAY. The URLs are
                            // rewritten first because the replace needs the old port value. If the
                            // current port is not in the array, indexOf returns -1, so index + 1
                            // picks the first entry.
                            SERVER = SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(index + 1) + "/");
                            // v4
                            V4_HOME_SERVER = V4_HOME_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(index + 1) + "/");
                            V4_DEVICE_SERVER = V4_DEVICE_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(index + 1) + "/");
                            V4_MSG_SERVER = V4_MSG_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(index + 1) + "/");
                            V4_REG_SERVER = V4_REG_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(index + 1) + "/");
                            V4_CMD_SERVER = V4_CMD_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(index + 1) + "/");

                            // Update the shared port last. Every URL above matched on the previous
                            // value.
                            ServerPorts.CMS_SERVER_PORT = portList.get(index + 1);
                        } else {
                            // The current port is the last one in the list, so wrap around to the
                            // first. With the ports {a, b, c} and current c, the next try uses a.
                            SERVER = SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(0) + "/");
                            // v4
                            V4_HOME_SERVER = V4_HOME_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(0) + "/");
                            V4_DEVICE_SERVER = V4_DEVICE_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(0) + "/");
                            V4_MSG_SERVER = V4_MSG_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(0) + "/");
                            V4_REG_SERVER = V4_REG_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(0) + "/");
                            V4_CMD_SERVER = V4_CMD_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(0) + "/");

                            ServerPorts.CMS_SERVER_PORT = portList.get(0);
                        }
                    }

                    // Point the request at the rewritten URL for its endpoint. The suffix checks
                    // run in order, and SERVER_SUFFIX is checked first.
                    if (req.getUrl().contains(SERVER_SUFFIX)) {
                        req.setUrl(SERVER);
                    } else if (req.getUrl().contains(V4_HOME_SERVER_SUFFIX)) {
                        req.setUrl(V4_HOME_SERVER);
                    } else if (req.getUrl().contains(V4_DEVICE_SERVER_SUFFIX)) {
                        req.setUrl(V4_DEVICE_SERVER);
                    } else if (req.getUrl().contains("/v4/user/msg")) {
                        req.setUrl(V4_MSG_SERVER);
                    } else if (req.getUrl().contains("/v4/user/reg")) {
                        req.setUrl(V4_REG_SERVER);
                    } else if (req.getUrl().contains("/v4/iot_user_device")) {
                        req.setUrl(V4_CMD_SERVER);
                    }

                } catch (HttpClientException ce) {
                    // the request is resent with its current URL
                }

                // The resend budget equals the number of configured ports. With three ports, a
                // request that keeps failing as unreachable is sent again at most three times,
                // then the call returns false and the caller reports the failure.
                req.setMaxReSendTimes(ServerPorts.CMS_SERVER_PORTS_ARRAY.length);
                int reSendTimes = req.getReSendTimes();
                if (reSendTimes < req.getMaxReSendTimes()) {
                    req.setReSendTimes(reSendTimes + 1);

                    VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
                    HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
                    asyncExcutor.execute(req, modelHandler);
                    return true;
                } else {
                    return false;
                }

            }
        }
        return false;
    }

    public boolean isSessionLogin() {
		return sessionState == SessionState.ONLINE;
	}

	/**
	 * Session-invalidating codes: 1001, 1004, 1005, 1007, 2222, 80009 and Integer.MAX_VALUE. The
	 * first such code while ONLINE moves the session out of ONLINE, so repeated errors are ignored
	 * by the check below.
	 */
	public synchronized void catchSessionErrorState(int errorCode) {
		if (1001 == errorCode || 1004 == errorCode || 2222 == errorCode || 1005 == errorCode 
				|| 1007 == errorCode || 80009 == errorCode || Integer.MAX_VALUE == errorCode) {
			DanaLog.d("error", "error:"+errorCode);
			// 如果当前已经不是登陆状态了
			if (sessionState != SessionState.ONLINE) {
				DanaLog.d("error", "error:"+errorCode + " line 6109");
				return;
			}

			// The state must leave ONLINE before anything else. Later calls then stop at the check
			// above, and isSessionLogin starts rejecting new requests.
			sessionState = SessionState.getSessionState(errorCode);
			Context context = Velravik.getContext();
			Intent destIntent = new Intent(context, VelravikService.class);
			// Stop the background service before broadcasting, so receivers see the session
			// already torn down.
			context.stopService(destIntent);

			Intent intent = new Intent();
			intent.setAction("com.velravik.video.sdk.action.ACTION_SESSION_ERROR");
			// The broadcast carries the new state and the raw error code, so receivers can tell
			// which code ended the session.
			intent.putExtra("com.velravik.video.sdk.extra.EXTRA_SESSION_STATE", sessionState);
			intent.putExtra("com.velravik.video.sdk.extra.EXTRA_SESSION_ERROR_CODE", errorCode);
			Velravik.getContext().sendBroadcast(intent);
			DanaLog.d("error", "error:"+errorCode + " sendbroadcast");
			
			// Each device's connection is destroyed on a background task, and its entry is removed
			// through the iterator. Removing through the iterator avoids
			// ConcurrentModificationException, and the map ends up empty.
			final Set<Map.Entry<String, Device>> set = deviceMap.entrySet();
			for (Iterator<Map.Entry<String, Device>> it = set.iterator(); it.hasNext();) {
				Map.Entry<String, Device> entry = it.next();
				final Device device = entry.getValue();
				// The connection is captured as a final local so the task still holds it after the
				// entry is removed.
				final Connection connection = device.getConnection();
				new SimpleTask<Void>() {
					
					@Override
					protected Void doInBackground() {
						connection.destroy();
						return null;
					}
				}.execute();
				it.remove();
			}
		}
	}

    public boolean createHomeV4(final int requestId, String homeName, Point point, final PlatformResultHandler handler) {
        // Both a non-empty home name and a point are required before the login check runs.
        if (TextUtils.isEmpty(homeName) || point == null) {
            if (handler != null) {
                handler.onOtherFailure(new CreateHomeResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new CreateHomeResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // The request is a V4Request aimed at V4_HOME_SERVER. If the port changes, the redirect
        // matches it through V4_HOME_SERVER_SUFFIX.
        final Request request = new V4Request(V4_HOME_SERVER);
        CreateHomeRequest createHomeRequest = new CreateHomeRequest(requestId, homeName, point);
        JsonBody jsonBody = new JsonBody(createHomeRequest);
        request.setHttpBody(jsonBody);

        HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();

        asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse content, Response res) {
                if (content.code == 0) {

                    if (handler != null) {
                        // The body is parsed only when a handler is present to receive it.
                        CreateHomeResponse createHomeResponse = content.getBody(CreateHomeResponse.class);
                        handler.onSuccess(new CreateHomeResult(requestId, createHomeResponse.home_guid, createHomeResponse.home_id));
                    }
                } else {

                    catchSessionErrorState(content.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new CreateHomeResult(requestId), content.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new CreateHomeResult(requestId), handler, this, e);
            }
        });
		return true;
	}

}
