package com.velravik.video.sdk.platform.entity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import com.velravik.video.comm.entity.AppType;
import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.jni.DanaLogSave;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.async.AsyncTask;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.constant.VelravikDnsServer;
import com.velravik.video.sdk.platform.constant.SessionState;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.logput.LogPut;
import com.velravik.video.sdk.platform.request.UserAuthRequest;
import com.velravik.video.sdk.platform.result.LoginResult;
import com.velravik.video.sdk.service.VelravikService;
import com.velravik.video.sdk.utils.DanaLog;
import com.velravik.video.sdk.utils.DnsAnalysisUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class Session {
	public final static String ACTION_SESSION_ERROR = "com.velravik.video.sdk.action.ACTION_SESSION_ERROR";
	public final static String EXTRA_SESSION_ERROR_CODE = "com.velravik.video.sdk.extra.EXTRA_SESSION_ERROR_CODE";

	public static final String ACTION_PUSH = "com.velravik.video.sdk.action.ACTION_PUSH";
	public static final String EXTRA_PUSH_MSG = "com.velravik.video.sdk.extra.EXTRA_PUSH_MSG";
	
	public static final String EXTRA_SESSION_STATE = "com.velravik.video.sdk.extra.EXTRA_SESSION_STATE";

	static String SERVER_SUFFIX = "/apiv3/user";
	private static String SERVER_PATH = "https://video-cms.example:"
			+ ServerPorts.CMS_SERVER_PORT + SERVER_SUFFIX;
	private static final String SERVER_PAY_PATH = "https://cloud-service.example:8083/apiv3/video_cloud_service";

	private static final String FEEDBACK_PATH = "https://support.example:8088/dana";
	private static final String FEEDBACK_DOWNLOAD_PATH = "https://support.example:8088/down1";

	// v4服务器
	// 设备列表
	static String V4_DEVICE_SERVER_SUFFIX = "/v4/user/device";
	// 首页相关的请求
	static String V4_HOME_SERVER_SUFFIX = "/v4/user/home";
	// 开通服务
	private static final String V4_REG_SERVER_SUFFIX = "/v4/user/reg";
	// 消息中心相关的接口
	private static final String V4_MSG_SERVER_SUFFIX = "/v4/user/msg";
	// 远程接口
	private static final String V4_CMD_SERVER_SUFFIX = "/v4/iot_user_device";

	static String V4_DEVICE_SERVER = "https://video-cms.example:"
			+ ServerPorts.CMS_SERVER_PORT + V4_DEVICE_SERVER_SUFFIX;
	static String V4_HOME_SERVER = "https://video-cms.example:"
			+ ServerPorts.CMS_SERVER_PORT + V4_HOME_SERVER_SUFFIX;

	static String V4_REG_SERVER = "https://video-cms.example:"
			+ ServerPorts.CMS_SERVER_PORT + V4_REG_SERVER_SUFFIX;
	static String V4_MSG_SERVER = "https://video-cms.example:"
			+ ServerPorts.CMS_SERVER_PORT + V4_MSG_SERVER_SUFFIX;
	static String V4_CMD_SERVER = "https://video-cms.example:"
			+ ServerPorts.CMS_SERVER_PORT + V4_CMD_SERVER_SUFFIX;

	// 服务器变量
	static String SERVER = SERVER_PATH;
	private static String SERVER_PAY = SERVER_PAY_PATH;

	private static String FEEDBACK = FEEDBACK_PATH;
	private static String FEEDBACK_DOWNLOAD = FEEDBACK_DOWNLOAD_PATH;

	private static long lastQueryDns = 0;
	private static AtomicBoolean startDomain = new AtomicBoolean(false);

	static {
		initDomain();
	}

	public static synchronized void initDomain() {
		// 10秒内请求过DNS则不再请求
		DanaLog.d("Velravik", "into domin");
		if(SystemClock.elapsedRealtime() - lastQueryDns < 10000){
			DanaLog.d("Velravik", "domin time is too short");
			return;
		}else{
			lastQueryDns = SystemClock.elapsedRealtime();
		}
		DanaLog.d("Velravik", "start domin = " + startDomain.get());
		if(startDomain.compareAndSet(false, true)){
			velravikDnsAnalysis(VelravikDnsServer.MAIN);
			AsyncTask.execute(new Runnable() {
				// 备用域名解析
				@Override
				public void run() {
					SystemClock.sleep(1 * 1000);
					velravikDnsAnalysis(VelravikDnsServer.SZ);
					velravikDnsAnalysis(VelravikDnsServer.HK);
					velravikDnsAnalysis(VelravikDnsServer.US);
					velravikDnsAnalysis(VelravikDnsServer.EU);
				}
			});

			AsyncTask.execute(new Runnable() {
				// 本地解析域名IP
				@Override
				public void run() {
					SystemClock.sleep(5 * 1000 + 1000);
					String host = DnsAnalysisUtil.getHost(SERVER);
					String ip = DnsAnalysisUtil.dnsAnalysisByNative(host);
					synchronized (Session.class) {
						if (!TextUtils.isEmpty(ip)) {
							if(SERVER.contains(".com")){
								DanaLog.d("Velravik", "start set false 627");
								SERVER =  SERVER.replace(host, ip);
								DanaDevSession.setDebugInfo(
										"LocalDnsAnalysis(VelravikDnsAnalysis no response in 4s):SERVER---" + SERVER);
							}
						}
					}
					startDomain.set(false);
				}
			});

			AsyncTask.execute(new Runnable() {
				// 本地解析域名IP
				@Override
				public void run() {
					SystemClock.sleep(5 * 1000 + 1000);
					String host = DnsAnalysisUtil.getHost(SERVER_PAY);
					String ip = DnsAnalysisUtil.dnsAnalysisByNative(host);
					synchronized (Session.class) {
						if (!TextUtils.isEmpty(ip)) {
							if(SERVER_PAY.contains(".com")){
								SERVER_PAY =  SERVER_PAY.replace(host, ip);
								DanaDevSession.setDebugInfo(
										"LocalDnsAnalysis(VelravikDnsAnalysis no response in 4s):SERVER_PAY---" + SERVER_PAY);
							}
						}
					}
					startDomain.set(false);
				}
			});

			AsyncTask.execute(new Runnable() {
				// 本地解析域名IP
				@Override
				public void run() {
					SystemClock.sleep(5 * 1000 + 1000);
					String host = DnsAnalysisUtil.getHost(FEEDBACK);
					String ip = DnsAnalysisUtil.dnsAnalysisByNative(host);
					synchronized (Session.class) {
						if (!TextUtils.isEmpty(ip)) {
							if(FEEDBACK.contains(".com")){
								FEEDBACK =  FEEDBACK.replace(host, ip);
								FEEDBACK_DOWNLOAD =  FEEDBACK_DOWNLOAD.replace(host, ip);
							}
						}
					}
					startDomain.set(false);
				}
			});


			AsyncTask.execute(new Runnable() {
				// 本地解析域名IP
				@Override
				public void run() {
					SystemClock.sleep(5 * 1000+1000);
					String host = DnsAnalysisUtil.getHost(DanaDevSession.CONN_POLICY_SERVER);
					String ip = DnsAnalysisUtil.dnsAnalysisByNative(host);
					synchronized (Session.class) {
						if (!TextUtils.isEmpty(ip)) {
							if(DanaDevSession.CONN_POLICY_SERVER.contains(".com")){
								startDomain.set(false);
								DanaDevSession.CONN_POLICY_SERVER = DanaDevSession.CONN_POLICY_SERVER.replace(host, ip);
								DanaDevSession.setConnPolicyServer(ip);
								DanaDevSession
										.setDebugInfo(
												"LocalDnsAnalysis(VelravikDnsAnalysis no response in 4s):CONN_POLICY_SERVER---"
														+ DanaDevSession.CONN_POLICY_SERVER);
							}
						}
					}
					startDomain.set(false);
				}
			});

			AsyncTask.execute(new Runnable() {
				// 本地解析域名IP
				@Override
				public void run() {
					SystemClock.sleep(5 * 1000+1000);
					String host = DnsAnalysisUtil.getHost(DanaDevSession.VIDEO_POLICY_SERVER);
					String ip = DnsAnalysisUtil.dnsAnalysisByNative(host);
					synchronized (Session.class) {
						if (!TextUtils.isEmpty(ip)) {
							if(DanaDevSession.VIDEO_POLICY_SERVER.contains(".com")){
								DanaLog.d("Velravik", "start set false 693");
								DanaDevSession.VIDEO_POLICY_SERVER = DanaDevSession.VIDEO_POLICY_SERVER
										.replace(host, ip);
								DanaDevSession.setVideoPolicyServer(ip);
								DanaDevSession
										.setDebugInfo(
												"LocalDnsAnalysis(VelravikDnsAnalysis no response in 4s):VIDEO_POLICY_SERVER---"
														+ DanaDevSession.VIDEO_POLICY_SERVER);
							}
						}
					}
					startDomain.set(false);
				}
			});
			AsyncTask.execute(new Runnable() {
				// 10秒后日志服务器仍为域名则切换到IP
				@Override
				public void run() {
					SystemClock.sleep(10 * 1000);
					if (LogPut.LOG_SERVER.contains("com")) {
						LogPut.LOG_SERVER = "https://203.0.113.67:443/api/log";
					}
				}
			});
		}

	}

	private static void velravikDnsAnalysis(VelravikDnsServer serverNO) {
		new AsyncTask<VelravikDnsServer, Void, Void>() {

			@Override
			protected Void doInBackground(VelravikDnsServer... params) {
				VelravikDnsServer server = params[0];
				Process.setThreadPriority(-20);
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				DanaLog.d("velravikDnsAnalysis Thread:" + Thread.currentThread().getName());
				List<String> hosts = new ArrayList<String>();
				hosts.add(DnsAnalysisUtil.getHost(SERVER_PATH));
				hosts.add(DnsAnalysisUtil.getHost(SERVER_PAY_PATH));
				hosts.add(DnsAnalysisUtil.getHost(FEEDBACK_PATH));
				hosts.add(DnsAnalysisUtil.getHost("app-conn-policy.example"));
				hosts.add(DnsAnalysisUtil.getHost("video-policy.example"));
				hosts.add(DnsAnalysisUtil.getHost(LogPut.LOG_PUT_SERVER_HTTPS));

				Map<String, String> domains = DnsAnalysisUtil.dnsAnalysisByVelravik(server, hosts);

				if (null != domains) {
					synchronized (Session.class) {

						// 其他解析已完成切换时不再切换IP
						if(startDomain.get()){
							StringBuilder logCacheBuilder = new StringBuilder();
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							logCacheBuilder.append(format.format(new Date()) + "\n");
							logCacheBuilder.append("VelravikDnsAnalysis from " + server.getServer() + " \n");
							logCacheBuilder.append("VelravikDnsAnalysis result:\n");
							String ip = domains.get(hosts.get(0));
							if(!TextUtils.isEmpty(ip)){
								DanaLog.d("VelravikHttpClient", "SERVER_PATH = " + SERVER_PATH + "\n");
								SERVER =  SERVER_PATH.replace(hosts.get(0), ip);
								SERVER = SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
								V4_HOME_SERVER = SERVER.replace(SERVER_SUFFIX,
										V4_HOME_SERVER_SUFFIX);
								V4_HOME_SERVER = V4_HOME_SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
								V4_DEVICE_SERVER = SERVER.replace(SERVER_SUFFIX,
										V4_DEVICE_SERVER_SUFFIX);
								V4_DEVICE_SERVER = V4_DEVICE_SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
								V4_REG_SERVER = SERVER.replace(SERVER_SUFFIX,
										V4_REG_SERVER_SUFFIX);
								V4_REG_SERVER = V4_REG_SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
								V4_MSG_SERVER = SERVER.replace(SERVER_SUFFIX,
										V4_MSG_SERVER_SUFFIX);
								V4_MSG_SERVER = V4_MSG_SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
								V4_CMD_SERVER = SERVER.replace(SERVER_SUFFIX,
										V4_CMD_SERVER_SUFFIX);
								V4_CMD_SERVER = V4_CMD_SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);


								logCacheBuilder.append("SERVER: " + SERVER + "\n");
								DanaLog.d("VelravikHttpClient", "SERVER = " + SERVER);
								DanaDevSession.setDebugInfo("VelravikDnsAnalysis:SERVER_PATH---" + SERVER);
							}
							ip = domains.get(hosts.get(1));
							if(!TextUtils.isEmpty(ip)){
								SERVER_PAY = SERVER_PAY_PATH.replace(hosts.get(1), ip);

								logCacheBuilder.append("SERVER_PAY_PATH: " + SERVER_PAY + "\n");
								DanaDevSession.setDebugInfo("VelravikDnsAnalysis:SERVER_PAY_PATH---" + SERVER_PAY);
							}
							ip = domains.get(hosts.get(2));
							if(!TextUtils.isEmpty(ip)){
								FEEDBACK =  FEEDBACK_PATH.replace(hosts.get(2), ip);
								logCacheBuilder.append("FEEDBACK: " + FEEDBACK + "\n");

								FEEDBACK_DOWNLOAD = FEEDBACK_DOWNLOAD_PATH.replace(hosts.get(2), ip);
							}
							ip = domains.get(hosts.get(3));
							if(!TextUtils.isEmpty(ip)){
								DanaDevSession.CONN_POLICY_SERVER = "app-conn-policy.example".replace(hosts.get(3), ip);
								DanaDevSession.setConnPolicyServer(ip);
								
								logCacheBuilder.append("CONN_POLICY_SERVER: " + DanaDevSession.CONN_POLICY_SERVER + "\n");
								DanaDevSession.setDebugInfo("VelravikDnsAnalysis:CONN_POLICY_SERVER---" + DanaDevSession.CONN_POLICY_SERVER);
							}
							if(userId != null) {
								DanaDevSession.setAccountInfo(userId, password);
							}
							ip = domains.get(hosts.get(4));
							if(!TextUtils.isEmpty(ip)){
								DanaDevSession.VIDEO_POLICY_SERVER = "video-policy.example".replace(hosts.get(4), ip);
								DanaDevSession.setVideoPolicyServer(ip);

								logCacheBuilder.append(
										"VIDEO_POLICY_SERVER: " + DanaDevSession.VIDEO_POLICY_SERVER + "\n");
								DanaDevSession.setDebugInfo(
										"VelravikDnsAnalysis:VIDEO_POLICY_SERVER---" + DanaDevSession.VIDEO_POLICY_SERVER);
							}

							ip = domains.get(hosts.get(5));
							if(!TextUtils.isEmpty(ip)){
								DanaLog.d("VelravikHttpClient", "LOG_PUTS_HTTPS = " + LogPut.LOG_PUT_SERVER_HTTPS);
								LogPut.LOG_SERVER = LogPut.LOG_PUT_SERVER_HTTPS.replace(hosts.get(5), ip);
								LogPut.LOG_SERVER = LogPut.LOG_SERVER.replace(
										DnsAnalysisUtil.getPort(LogPut.LOG_SERVER), ServerPorts.LOG_PUT_HTTPS_PORT);
								logCacheBuilder.append("LOG_SERVER: " + LogPut.LOG_SERVER + "\n");
								DanaLog.d("VelravikHttpClient", "LogPut.LOG_SERVER = " + LogPut.LOG_SERVER);
								DanaDevSession.setDebugInfo("VelravikDnsAnalysis:LOG_SERVER---" + LogPut.LOG_SERVER);
							}
							new DanaLogSave.LogMsg(DanaLogSave.LogType.LOG_APP_INFO,
									DanaLogSave.LogType.LOG_APP_INFO.getTag(), logCacheBuilder.toString());
							startDomain.set(false);
						}
					}
				}

				Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
				Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
				DanaLog.d("Velravik", "velravikDnsAnalysis end");
				return null;
			}
		}.execute(serverNO);
	}

	static Session session;
	static String userId;
	static String username;
	static String password;
	private Map<String, Device> deviceMap;


	private SessionState sessionState;
	private int appType;

	private Session(String username, String password, String userId, int appType) {
		DanaLog.d("new Session Instance:" +
				username + " " + userId + " " + appType);
		this.username = username;
		this.password = password;
		this.userId = userId;
		this.appType = appType;
		deviceMap = new HashMap<String, Device>();
		sessionState = SessionState.OFFLINE;
		// 设置jni账户信息
		DanaDevSession.setAccountInfo(userId, password);
		// 设置视频策略服务器
		DanaDevSession.setVideoPolicyServer(DanaDevSession.VIDEO_POLICY_SERVER);
		// 设置跟踪策略服务器
		DanaDevSession.setConnPolicyServer(DanaDevSession.CONN_POLICY_SERVER);
		Session.session = this;
	}

	Session(String username, String password, String userId, int appType,
					   SessionState sessionState) {
		this(username, password, userId, appType);
		this.sessionState = sessionState;
	}

	public synchronized static Session getSession() {
		if (session == null) {
			Session.initDomain();
			final Context context = Velravik.getContext();
			SharedPreferences sRead = context.getSharedPreferences(
					"Velravik_Session", Context.MODE_PRIVATE);
			String username = sRead.getString("username", "");
			String pwd = sRead.getString("password", "");
			String userid = sRead.getString("userid", "");
			sRead.getString("country", "ZH");
			int apptype = sRead.getInt("apptype", -100);
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)
					|| TextUtils.isEmpty(userid) || apptype == -100) {
				return null;
			}
			session = new Session(username, pwd, userid, apptype,
					SessionState.ONLINE);
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(context, VelravikService.class);
					context.startService(intent);
				}
			}, 100);
		}
		return session;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public int getAppType() {
		return appType;
	}

	public String getUserId() {
		return userId;
	}

	public String getCountry() {
		final Context context = Velravik.getContext();
		SharedPreferences sRead = context.getSharedPreferences(
				"Velravik_Session", Context.MODE_PRIVATE);
		String country = sRead.getString("country", "CN");
		return country;
	}

	public SessionState getSessionState() {
		return sessionState;
	}

	// 异步请求并发执行方式

	public static boolean login(int reqcode, final String username,
								final String password, final AppType type, Location location,
								final PlatformResultHandler responseHandler) {
		return login(reqcode, username, password, type, null, location, responseHandler);
	}

	public static boolean login(int reqcode, final String username,
								final String password, final AppType type, String pushId,
								Location location,final PlatformResultHandler responseHandler) {
		AsyncTask.execute(new Runnable(){

			@Override
			public void run() {
				Session.initDomain();
			}});

		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			if (responseHandler != null) {
				responseHandler.onOtherFailure(new LoginResult(reqcode),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		Locale language = Locale.getDefault();
		String app_lang = language.getLanguage() + "_" + language.getCountry();
		UserAuthRequest userAuthRequest = new UserAuthRequest(reqcode,
				username, password, pushId, type, app_lang,location);

		Request request = new Request(SERVER);
		JsonBody body = new JsonBody(userAuthRequest);
		request.setHttpBody(body);
		VelravikHttpClient client = VelravikHttpClient
				.newApacheHttpClient(Velravik.getContext());
		HttpAsyncExecutor asynExecutor = HttpAsyncExecutor.newInstance(client);

		asynExecutor.execute(request, new HttpResponseHandler(request, reqcode, responseHandler, username, password, type));
		return true;
	}
	
}
