package com.velravik.video.sdk.platform.entity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.text.TextUtils;
import com.velravik.video.comm.entity.AppType;
import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.async.AsyncTask;
import com.velravik.video.sdk.async.SimpleTask;
import com.velravik.video.sdk.async.TaskExecutor;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.constant.SessionState;
import com.velravik.video.sdk.platform.constant.UserType;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.RequestVerifyCodeForLoginRequest;
import com.velravik.video.sdk.platform.request.SetAccessTokenRequest;
import com.velravik.video.sdk.platform.request.UserAuthRequest;
import com.velravik.video.sdk.platform.request.UserAuthWithDevManageRequest;
import com.velravik.video.sdk.platform.request.UserHbRequest;
import com.velravik.video.sdk.platform.request.UserLogoutRequest;
import com.velravik.video.sdk.platform.request.UserRegCheckRequest;
import com.velravik.video.sdk.platform.request.UserRegRequest;
import com.velravik.video.sdk.platform.request.UserRegV2Request;
import com.velravik.video.sdk.platform.response.UserAuthResponse;
import com.velravik.video.sdk.platform.result.CheckRegistResult;
import com.velravik.video.sdk.platform.result.LoginResult;
import com.velravik.video.sdk.platform.result.LoginWithDevAuthResult;
import com.velravik.video.sdk.platform.result.LogoutResult;
import com.velravik.video.sdk.platform.result.ReLoginResult;
import com.velravik.video.sdk.platform.result.RegistGetVerificationCodeResult;
import com.velravik.video.sdk.platform.result.RegistResult;
import com.velravik.video.sdk.platform.result.RequestVerifyCodeForLoginResult;
import com.velravik.video.sdk.platform.result.SendHearbitResult;
import com.velravik.video.sdk.service.VelravikService;
import com.velravik.video.sdk.utils.DanaLog;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Session {


    static Session session;

    /**
     * 云端服务器
     */
    static String SERVER = Session.SERVER_PATH;

    static String userId;

    static String username;
    static String password;

    private SessionState sessionState;

    private Map<String, Device> deviceMap;


    public static boolean loginWithTokenAuth(final int requestId, String accessToken, String tokenSecret,
                                             AppType appType, String pushId, Location location,
                                             final PlatformResultHandler loginHandler) {
        // initDomain is started on a separate thread and is not awaited, so it can still be
        // running when the request below is built from SERVER.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                initDomain();
            }
        });

        // Empty or null token values are rejected before any request is built. The handler gets a
        // ParameterException and the method returns false; no network call is made.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(tokenSecret)) {
            if (loginHandler != null) {
                loginHandler.onOtherFailure(new LoginResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        Locale locale = Locale.getDefault();
        // The language tag joins language and country with an underscore. For example, a Chinese
        // locale in China gives "zh_CN", and a locale with no country gives "zh_".
        String app_lang = new StringBuilder(locale.getLanguage()).append("_")
                .append(locale.getCountry()).toString();
        // When no location is given, the two-part value is sent as a bare comma, which keeps the
        // field's separator with both parts empty.
        String location_geograph = location == null ? "," : location.toString();
        final Request request = new Request(SERVER);
        SetAccessTokenRequest body = new SetAccessTokenRequest(requestId, accessToken, tokenSecret, pushId, appType, app_lang, location_geograph);
        request.setHttpBody(new JsonBody(body));
        VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(final BaseResponse result, Response response) {
                // The state update is moved into a background task so the bounded wait below does
                // not block the HTTP callback. The callback to loginHandler happens only in
                // onPostExecute.
                new SimpleTask<Void>() {

                    @Override
                    protected Void doInBackground() {
                        // Waits until SERVER no longer contains ".com", polling every 100 ms for
                        // at most 45 rounds. That is about 4.5 s at most before the session state
                        // is updated, and the loop is skipped at once if SERVER never contained
                        // ".com".
                        for (int i = 0; i < 45 && SERVER.contains(".com"); i++) {
                            SystemClock.sleep(100);
                        }
                        if (result.code == 0) {
                            DanaLog.d("tokenAuth success");
                            // On success only userId is taken from the response. The stored
                            // username is left as it was.
                            userId = result.getBody(UserAuthResponse.class).user_id;
                            // Token login clears any stored password, so a later reLogin sends a
                            // null password unless loginWithDevAuth stores one again.
                            Session.password = null;
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void v) {
                        if (result.code == 0) {
                            DanaLog.d("tokenAuth success");
                            if (loginHandler != null) {
                                loginHandler.onSuccess(new LoginResult(requestId));
                            }
                        } else {
                            DanaLog.d("tokenAuth fail:" + result.code);
                            if (loginHandler != null) {
                                loginHandler.onCommandExecFailure(new LoginResult(requestId), result.code);
                            }
                        }
                    }

                }.execute();
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                DanaLog.e("tokenAuth fail:" + e);
                // Transport failures go to handlePortsUnreachException with the request and this
                // handler, so that helper can act on the same request again.
                handlePortsUnreachException(request, new LoginResult(requestId), loginHandler, this, e);
            }

        });
        // The return value only says the request was queued. The login outcome arrives later
        // through loginHandler.
        return true;
    }

    public static boolean loginWithDevAuth(final int requestId, final String username, final String password,
                                           final AppType appType, final String pushId, Location location,
                                           final PlatformResultHandler loginHandler) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                initDomain();
            }
        });

        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            if (loginHandler != null) {
                loginHandler.onOtherFailure(new LoginWithDevAuthResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        Locale locale = Locale.getDefault();
        String app_lang = new StringBuilder(locale.getLanguage()).append("_")
                .append(locale.getCountry()).toString();

        final Request request = new Request(SERVER);
        UserAuthWithDevManageRequest body = new UserAuthWithDevManageRequest(requestId, username,
                password, pushId, appType, app_lang, location);
        request.setHttpBody(new JsonBody(body));
        VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        final HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
        // the request is sent from a background task with its own handler
        new SimpleTask<Void>() {
            @Override
            protected Void doInBackground() {
                HttpModelHandler<BaseResponse> modelHandler = new HttpModelHandler<BaseResponse>() {

                    @Override
                    protected void onSuccess(final BaseResponse result, Response response) {
                        if (result.code == 0) {
                            Context context = Velravik.getContext();
                            // On success both credentials are kept in the static fields; reLogin
                            // later sends these stored values.
                            userId = result.getBody(UserAuthResponse.class).user_id;

                            Session.username = username;
                            Session.password = password;

                            // The service is started only on server code 0. A failed login leaves
                            // it in whatever state it was in before.
                            Intent stickyIntent = new Intent(context, VelravikService.class);
                            context.startService(stickyIntent);

                            DanaLog.d("loginWithDevAuth success");
                            if (loginHandler != null) {
                                loginHandler.onSuccess(new LoginWithDevAuthResult(requestId));
                            }
                        } else {
                            DanaLog.d("loginWithDevAuth fail:" + result.code);
                            if (loginHandler != null) {
                                loginHandler.onCommandExecFailure(new LoginWithDevAuthResult(requestId), result.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response response) {
                        DanaLog.e("loginWithDevAuth:" + e);
                        handlePortsUnreachException(request, new LoginWithDevAuthResult(requestId), loginHandler, this, e);
                    }

                };

                asyncExcutor.execute(request, modelHandler);

                return null;
            }
        }.execute();

        return true;
    }

    public static boolean requestVerifyCodeForLoginRequest(final int requestId, String userName, UserType userType
            , final PlatformResultHandler handler) {
        // A null userType is rejected together with an empty user name, and both fail with a
        // ParameterException before anything is sent.
        if (TextUtils.isEmpty(userName) || userType == null) {
            if (handler != null) {
                handler.onOtherFailure(new RequestVerifyCodeForLoginResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request req = new Request(SERVER);
        req.setHttpBody(new JsonBody(new RequestVerifyCodeForLoginRequest(requestId, userType, userName)));
        VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);

        asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (handler != null) {
                    if (data.code == 0) {
                        handler.onSuccess(new RequestVerifyCodeForLoginResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new RequestVerifyCodeForLoginResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(req, new RequestVerifyCodeForLoginResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * This instance method reuses the static username and password set by an earlier login. If
     * only token login has run, the password is null.
     */
    public boolean reLogin(final int requestId, String pushId, Location location, AppType appType,
                           final PlatformResultHandler reLoginHandler) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                initDomain();
            }
        });

        DanaLog.d("reLogin:" + username + " " + pushId + " " + location);
        Locale locale = Locale.getDefault();
        String app_lang = new StringBuilder(locale.getLanguage()).append("_")
                .append(locale.getCountry()).toString();
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new UserAuthRequest(requestId, username, password, pushId,
                appType, app_lang, location)));
        VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(final BaseResponse result, Response response) {
                new SimpleTask<Void>() {

                    @Override
                    protected Void doInBackground() {
                        // This is the same bounded wait as in token login: up to 45 polls of 100
                        // ms, about 4.5 s. It runs on the background side of the task, so only the
                        // worker thread sleeps, not the caller.
                        for (int i = 0; i < 45 && SERVER.contains(".com"); i++) {
                            SystemClock.sleep(100);
                        }
                        if (result.code == 0) {
                            DanaLog.w("UserAuth success");
                            // Passes false, so device connections are not destroyed here. The
                            // sticky service is stopped and the device map is cleared before the
                            // new user id is stored. releaseResource also sleeps 500 ms, which
                            // adds to the wait above.
                            releaseResource(false);
                            Context context = Velravik.getContext();
                            userId = result.getBody(UserAuthResponse.class).user_id;

                            // The map is cleared again after releaseResource, so devices from the
                            // previous account are not kept for the new one.
                            deviceMap.clear();

                            // The state becomes ONLINE and this instance becomes the shared static
                            // session only after the server returned code 0. A failed relogin
                            // leaves the previous static session untouched.
                            sessionState = SessionState.ONLINE;
                            session = Session.this;

                            // The native layer gets the new userId together with the stored
                            // password. The order matters because userId must be assigned before
                            // this call.
                            DanaDevSession.setAccountInfo(userId, Session.password);

                            // The service is restarted here because releaseResource stopped it
                            // earlier in this same success path.
                            Intent stickyIntent = new Intent(context, VelravikService.class);
                            context.startService(stickyIntent);

                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void v) {
                        // onPostExecute runs after doInBackground has finished, so the handler
                        // sees userId and sessionState already updated on success.
                        if (result.code == 0) {
                            DanaLog.w("UserAuth success");
                            if (reLoginHandler != null) {
                                reLoginHandler.onSuccess(new ReLoginResult(requestId));
                            }
                        } else {
                            DanaLog.w("UserAuth fail:" + result.code);
                            if (reLoginHandler != null) {
                                reLoginHandler.onCommandExecFailure(new ReLoginResult(requestId), result.code);
                            }
                        }
                    }

                }.execute();
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                DanaLog.e("UserAuth fail:" + e);
                handlePortsUnreachException(request, new ReLoginResult(requestId), reLoginHandler, this, e);
            }

        });
        return true;
    }

    public boolean sendHearbit(final int requestId, final PlatformResultHandler handler) {
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new UserHbRequest(requestId)));
        // Uses the executor's default client, unlike the login paths, which build an Apache client
        // from the app context.
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                // A non-zero heartbeat code is passed to catchSessionErrorState before the handler
                // is told. The session can therefore react to a server-side session error even
                // when no handler is given.
                if (data.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SendHearbitResult(requestId));
                    }
                } else {
                    Session.this.catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SendHearbitResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new SendHearbitResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    public boolean logout(final int requestId, final PlatformResultHandler handler) {
        // The state goes offline first, before any network or cleanup work, so other code sees the
        // session as ended right away.
        sessionState = SessionState.OFFLINE;

        DanaLog.d("logout","session logout in method : "  + System.currentTimeMillis());
        Context context = Velravik.getContext();
        Intent stickyIntent = new Intent(context, VelravikService.class);
        // Stopping the service is what ends the heartbeat; the log line below records that step.
        context.stopService(stickyIntent);

        DanaLog.d("logout","stop heartbeat : "  + System.currentTimeMillis());

        /**
         * 直接发送退出请求，做完本地释放操作后返回
         */
        Request req = new Request(SERVER);
        req.setHttpBody(new JsonBody(new UserLogoutRequest(requestId)));
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        // The logout request is fire-and-forget. Both callbacks are empty, so the server's answer
        // never affects local cleanup or the handler call.
        asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data, Response res) {

            }

            @Override
            protected void onFailure(HttpException e, Response res) {

            }
        });
        DanaLog.d("logout","send req : "  + System.currentTimeMillis());


        Set<Map.Entry<String, Device>> set = deviceMap.entrySet();

        // 增加一个循环屏障，循环屏障用于所有设备销毁的异步运行完成后，统一调用 handler.onSuccess
        TaskExecutor.CyclicBarrierExecutor executor = TaskExecutor.newCyclicBarrierExecutor();
        for (Map.Entry<String, Device> entry : set) {
            final Device device = entry.getValue();
            SimpleTask<Void> task = new SimpleTask<Void>() {

                @Override
                protected Void doInBackground() {
                    DanaLog.d("logout","thread id =  " + Thread.currentThread().getId());
                    // Each device is taken from a map entry, so each device's connection gets
                    // exactly one destroy call per logout.
                    device.getConnection().destroy();
                    return null;
                }

            };
            executor.put(task);
        }

        // 循环屏障到达
        executor.start(new SimpleTask<Void>() {
            @Override
            protected Void doInBackground() {
                DanaLog.d("logout","cyclicbarrier arrive: "  + System.currentTimeMillis());
                // The map is cleared after the destroy tasks, not before, because those tasks read
                // the devices from it.
                deviceMap.clear();
                initDomain();
                DanaLog.d("logout","cyclicbarrier over: "  + System.currentTimeMillis());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (handler != null) {
                    DanaLog.d("logout","cyclicbarrier arrive thread id =  " + Thread.currentThread().getId());
                    handler.onSuccess(new LogoutResult(requestId));
                }
                // A collection is only requested once the handler has been notified.
                System.gc();
            }
        });

        // Clearing the "Velravik_Session" preferences and the static session happens right away,
        // without waiting for the barrier. Because of that, session is already null when the
        // handler is called.
        SharedPreferences global = Velravik.getContext().getSharedPreferences("Velravik_Session", Context.MODE_PRIVATE);
        global.edit().clear().commit();
        session = null;

        DanaLog.d("logout","session logout return: "  + System.currentTimeMillis());
        return true;
    }

    /**
     * When destroyConnect is true, connections are closed one after another on the calling thread
     * before the map is cleared. The 500 ms sleep then makes the caller wait every time, so it
     * must not run on the main thread.
     */
    private void releaseResource(boolean destroyConnect) {
        // stop sticky service
        DanaLog.d("releaseResource");
        Context context = Velravik.getContext();
        Intent stickyIntent = new Intent(context, VelravikService.class);
        context.stopService(stickyIntent);


        // With false, devices are only dropped from the map and their connections are left open.
        if (destroyConnect) {
            Set<Map.Entry<String, Device>> set = deviceMap.entrySet();
            for (Map.Entry<String, Device> entry : set) {
                Device device = entry.getValue();
                device.getConnection().destroy();
            }
        }

        deviceMap.clear();
        SystemClock.sleep(500);
        System.gc();
    }

    /**
     * This version registers without a phone code and sends an empty string in its place. The
     * 7-argument version below requires a non-null phoneCode.
     */
    public static boolean regist(final int requestId, String userName, String password, UserType userType,
                                 String manufacturerCode, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) || userType == null ||
                manufacturerCode == null) {
            if (handler != null) {
                handler.onOtherFailure(new RegistResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request req = new Request(SERVER);
        UserRegRequest body = new UserRegRequest(requestId, userName, password, userType,
                manufacturerCode, "");
        req.setHttpBody(new JsonBody(body));
        VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
        asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (handler != null) {
                    if (data.code == 0) {
                        handler.onSuccess(new RegistResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new RegistResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(req, new RegistResult(requestId), handler, this, e);
            }
        });

        return true;
    }


    public static boolean regist(final int requestId, String userName, String password, UserType userType,
                                 String manufacturerCode, String phoneCode, final PlatformResultHandler handler) {
        // phoneCode may be an empty string; only null is rejected.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) || userType == null ||
                manufacturerCode == null || phoneCode == null) {
            if (handler != null) {
                handler.onOtherFailure(new RegistResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request req = new Request(SERVER);
        UserRegRequest body = new UserRegRequest(requestId, userName, password, userType,
                manufacturerCode, phoneCode);
        req.setHttpBody(new JsonBody(body));
        VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
        asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (handler != null) {
                    if (data.code == 0) {
                        handler.onSuccess(new RegistResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new RegistResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(req, new RegistResult(requestId), handler, this, e);
            }
        });

        return true;
    }

    /**
     * This version requires a non-null phoneCode. The overload below sends an empty string
     * instead.
     */
    public static boolean registGetVerificationCode(final int requestId, String userName,
                                                    UserType userType,
                                                    String manufacturerCode, String phoneCode, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(userName) || userType == null ||
                manufacturerCode == null || phoneCode == null) {
            if (handler != null) {
                // Parameter errors are reported with a RegistResult, while server results use
                // RegistGetVerificationCodeResult.
                handler.onOtherFailure(new RegistResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request req = new Request(SERVER);
        UserRegV2Request body = new UserRegV2Request(requestId, phoneCode, userName, userType, manufacturerCode);
        req.setHttpBody(new JsonBody(body));
        VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
        asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (handler != null) {
                    if (data.code == 0) {
                        handler.onSuccess(new RegistGetVerificationCodeResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new RegistGetVerificationCodeResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(req, new RegistGetVerificationCodeResult(requestId), handler, this, e);
            }
        });

        return true;
    }

    public static boolean registGetVerificationCode(final int requestId, String userName,
                                                    UserType userType,
                                                    String manufacturerCode, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(userName) || userType == null ||
                manufacturerCode == null) {
            if (handler != null) {
                handler.onOtherFailure(new RegistResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request req = new Request(SERVER);
        // Sends an empty phone code, the same as the 6-argument regist.
        UserRegV2Request body = new UserRegV2Request(requestId, "", userName, userType, manufacturerCode);
        req.setHttpBody(new JsonBody(body));
        VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
        asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (handler != null) {
                    if (data.code == 0) {
                        handler.onSuccess(new RegistGetVerificationCodeResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new RegistGetVerificationCodeResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(req, new RegistGetVerificationCodeResult(requestId), handler, this, e);
            }
        });

        return true;
    }


    /**
     * @Parameter   字段名，必选	类型	描述
     * user_name	String	待查用户名
     * active_code	String	激活码
     */
    public static boolean checkRegist(final int requestId, String userName, String activeCode, final PlatformResultHandler handler) {
        // Both user name and active code must be non-empty. The phone code is sent as an empty
        // string.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(activeCode)) {
            if (handler != null) {
                handler.onOtherFailure(new CheckRegistResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        UserRegCheckRequest body = new UserRegCheckRequest(requestId, userName, activeCode, "");
        request.setHttpBody(new JsonBody(body));
        VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(final BaseResponse result, Response reponse) {
                if (handler != null) {
                    if (result.code == 0) {
                        handler.onSuccess(new CheckRegistResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new CheckRegistResult(requestId), result.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new CheckRegistResult(requestId), handler, this, e);
            }

        });
        return true;
    }

    /**
     * @param phoneCode 手机区码，如：+86，+1
     */
    public static boolean checkRegist(final int requestId, String userName, String activeCode, String phoneCode, final PlatformResultHandler handler) {
        // Here phoneCode may be empty but not null, and it is passed through unchanged, for
        // example "+86".
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(activeCode) || phoneCode == null) {
            if (handler != null) {
                handler.onOtherFailure(new CheckRegistResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        UserRegCheckRequest body = new UserRegCheckRequest(requestId, userName, activeCode, phoneCode);
        request.setHttpBody(new JsonBody(body));
        VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(final BaseResponse result, Response reponse) {
                if (handler != null) {
                    if (result.code == 0) {
                        handler.onSuccess(new CheckRegistResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new CheckRegistResult(requestId), result.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new CheckRegistResult(requestId), handler, this, e);
            }

        });
        return true;
    }

}
