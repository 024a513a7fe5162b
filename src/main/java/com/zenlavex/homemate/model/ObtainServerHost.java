/*
 * Finds the server address for a user and reports it through the abstract onServerHost. It first
 * asks a web endpoint, then falls back to a DNS lookup of a fixed domain. Each obtain call records
 * the user, arms two delayed messages on a main-looper Handler and then sends the request, either
 * with Volley or with HttpURLConnection on a new thread. The first message limits the web request
 * to 5 s and the second limits the whole lookup to 10 s. Every reply handler first checks that its
 * timer message is still pending and drops the reply if that timer already fired, so the Handler
 * decides which path's result counts. A web success cancels both timers; a web failure, bad JSON
 * or the 5 s timer starts DNS; if the 10 s timer fires first, onServerHost gets a null ip with
 * error 322.
 */
package com.zenlavex.homemate.model;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.core.TimeoutManager;
import com.zenlavex.homemate.core.UrlManager;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.HostManager;
import com.zenlavex.homemate.socket.ZenlavexDNS;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ObtainServerHost implements ZenlavexDNS.OnDNSListener {

    /**
     * 获取服务器地址和当前用户的数据域码最大超时时间
     */
    private static final int TIMEOUT_TOTAL = 1000 * 10;

    /**
     * 从服务器获取地址超时时间
     */
    private static final int TIMEOUT_OBTAIN_HOST = 1000 * 5;

    /**
     * DNS解析域名超时时间
     */
    private static final int TIMEOUT_DNS = 1000 * 5;

    /**
     * Message code of the total timer; when it fires the handler reports a null ip with error 322.
     */
    private static final int WHAT_TIMEOUT = 1;

    /**
     * Message code of the web-request timer; when it fires the handler abandons the web request
     * and starts DNS.
     */
    private static final int WHAT_OBTAIN_SERVER_HOST = 2;

    /**
     * Holds the same value 2 as WHAT_OBTAIN_SERVER_HOST, so the HttpURLConnection path's timeout
     * check tests the same pending message.
     */
    private static final int WHAT_TIMEOUT_OBTAIN_SERVER_HOST = 2;

    /**
     * Used by callbacks that carry no user name of their own: the Handler timeout, DNS results and
     * saveServerIp.
     */
    private String mUserName;

    private Context mContext;

    private int idc;

    private String country;

    private String state;

    private String city;

    /**
     * Created once by initHandler on the main looper and reused across calls; whether its messages
     * are still queued is the timeout state that every callback consults.
     */
    private Handler mHandler;

    /**
     * Created on the first Volley request and reused, so that cancelAll with REQUEST_TAG can drop
     * an earlier request when a newer one is sent or the request timer fires.
     */
    private RequestQueue mRequestQueue;

    private JsonObjectRequest req;


    private static final String REQUEST_TAG = "ObtainServerHost";


    /**
     * Always uses HttpURLConnection. For a non-empty user name it forwards the stored Account's
     * idc and location; when the name is empty or no account is found it forwards idc 0 and null
     * location.
     */
    public void obtain(Context context, String userName) {
        boolean volley = false;
        if (!TextUtils.isEmpty(userName)) {
            AccountDao accountDao = AccountDao.getInstance();
            Account account = accountDao.selAccountdByUserName(userName);
            if (account == null) {
                obtain(context, userName, 0, null, null, null, volley);
            } else {
                obtain(context, userName, account.getIdc(), account.getCountry(), account.getState(),
                        account.getCity(), volley);
            }
        } else {
            obtain(context, userName, 0, null, null, null, volley);
        }
    }

    /**
     * Same account lookup as the two-argument overload, but the caller chooses Volley or
     * HttpURLConnection, and the account found is logged.
     */
    public void obtain(Context context, String userName,boolean volley) {
        if (!TextUtils.isEmpty(userName)) {
            AccountDao accountDao = AccountDao.getInstance();
            Account account = accountDao.selAccountdByUserName(userName);
            MyLogger.commLog().d("account:" + account + ",userName:" + userName);
            if (account == null) {
                obtain(context, userName, 0, null, null, null,volley);
            } else {
                obtain(context, userName, account.getIdc(), account.getCountry(), account.getState(),
                        account.getCity(),volley);
            }
        } else {
            obtain(context, userName, 0, null, null, null,volley);
        }
    }

    /**
     * 获取服务器检测和数据域码
     *
     * @param context
     * @param userName
     * @param idc
     * @param country
     * @param state
     * @param city
     * @param volley   是否使用Volley请求，否则使用HttpURLConnection
     */
    public void obtain(Context context, String userName, int idc, String country, String state, String city, boolean volley) {
        mContext = context;
        // Must run before the timers are armed, because checkTimeout and
        // checkObtainServerIpTimeout post on mHandler without a null check.
        initHandler();
        // These fields are overwritten on each call, so a second obtain on the same instance
        // changes the user that later timeout and DNS callbacks report.
        mUserName = userName;
        this.idc = idc;
        this.country = country;
        this.state = state;
        this.city = city;
        String url = UrlManager.getObtainServerHostUrl(AppTool.getSource(context), idc, country, state, city, userName);
        if (!TextUtils.isEmpty(url)) {
            // Spaces are encoded so the URL stays valid, e.g. a city "New York" becomes
            // "New%20York"; other characters pass unchanged.
            url = url.replaceAll(" ", "%20");
        }
        MyLogger.commLog().d("Start to obtain server ip from url:" + url);
        //检查从服务器获取ip的超时状态
        checkObtainServerIpTimeout();
        //检查超时状态
        checkTimeout();
        // Both timers are armed before the request goes out, so even an immediate reply finds its
        // timer pending and is accepted.
        if(volley){
            getServerIpByVolley(userName, url);
        }else {
            sendRequestWithHttpURLConnection(userName,url);
        }
    }



    /**
     * 通过Volley获取服务器ip
     *
     * @param userName
     * @param url
     */
    private void getServerIpByVolley(final String userName, String url) {
        // Any exception while building or queuing the request is handled like a failed reply: the
        // request timer is cancelled and DNS is tried.
        try {
            req = new JsonObjectRequest(url, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject jsonObject) {
                            // hasMessages is true while the 5 s timer is still waiting, so false
                            // means the timer already fired and began DNS, and this late reply is
                            // ignored.
                            if (!isInTimeout(WHAT_OBTAIN_SERVER_HOST)) {
                                MyLogger.commLog().e("Has been timout.");
                                return;
                            }
                            //取消从服务器获取ip的超时检测
                            cancelCheckObtainServerIpTimeout();
                            if (jsonObject != null) {
                                try {
                                    MyLogger.commLog().i("jsObject:" + jsonObject);
                                    // getInt throws when errorCode is missing, and getString
                                    // throws when ip is missing; the catches below turn both cases
                                    // into a DNS attempt.
                                    int errorCode = jsonObject.getInt("errorCode");
                                    if (errorCode == ErrorCode.SUCCESS) {
                                        // The total timer is cancelled before the callback, so no
                                        // 322 timeout follows a success.
                                        cancelCheckTimeout();
                                        String ip = jsonObject.getString("ip");
                                        saveServerIp(ip);
                                        onServerHost(userName, ip, 0);
                                    } else {
                                        getIpByDNS("server.vendor.example");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    MyLogger.commLog().e(e);
                                    getIpByDNS("server.vendor.example");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MyLogger.commLog().e(e);
                                    getIpByDNS("server.vendor.example");
                                }
                            } else {
                                getIpByDNS("server.vendor.example");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            MyLogger.commLog().e("errorCode:" + volleyError);
                            // Errors arriving after the 5 s timer fired are ignored, because the
                            // handler has already cancelled the request and started DNS.
                            if (!isInTimeout(WHAT_OBTAIN_SERVER_HOST)) {
                                MyLogger.commLog().e("Has been timout.");
                                return;
                            }
                            //关闭从服务器中获取服务器ip的超时检测
                            cancelCheckObtainServerIpTimeout();
                            //直接连接DNS服务器
                            getIpByDNS("server.vendor.example");
                        }
                    }
            );
            // TimeoutManager.getTimeout is given the 5000 ms request limit, and zero retries mean
            // Volley makes a single attempt within the request timer.
            req.setRetryPolicy(new DefaultRetryPolicy(TimeoutManager.getTimeout(mContext, TIMEOUT_OBTAIN_HOST),
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));//设置超时时间和重连尝试次数的Policy对象(这里选择关闭重新尝试)
            req.setTag(REQUEST_TAG);  //设置TAG,用来取消该请求
            req.setShouldCache(true);  //设置是否缓存(设置为true才可以用到缓存的数据)
            req.setSequence(0);
            //将请求添加到请求队列,这样就开始发出网络请求了
            if (mRequestQueue == null) {
                // The queue is built on the first Volley request only; later requests reuse it and
                // first cancel whatever is still tagged.
                mRequestQueue = Volley.newRequestQueue(mContext);
            } else {
                //在服务器地址获取请求队列中，如果在队列中添加了第二个请求，则请求队列中的第一个请求将被取消。
                mRequestQueue.cancelAll(REQUEST_TAG);
            }
            mRequestQueue.add(req);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            //关闭从服务器中获取服务器ip的超时检测
            cancelCheckObtainServerIpTimeout();
            //直接连接DNS服务器
            getIpByDNS("server.vendor.example");
        }
    }


    /**
     * 用原生的HttpURLConnection获取地址
     */
    private void sendRequestWithHttpURLConnection(final String userName, final String urlStr) {
        // Runs the blocking HTTP call off the calling thread. Everything in the finally block,
        // including onServerHost or the DNS start, therefore runs on this worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                StringBuilder response = new StringBuilder();
                try {
                    URL url = new URL(urlStr);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // Connect and read limits of 5000 ms each are fixed here and are not taken
                    // from TimeoutManager.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    InputStream in = connection.getInputStream();
                    BufferedReader bufr = new BufferedReader(new InputStreamReader(in));
                    String line;
                    // Lines are joined without separators, which still yields the complete JSON
                    // body for parsing.
                    while ((line = bufr.readLine()) != null) {
                        response.append(line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    MyLogger.kLog().d("Finish to get server host." + response.toString());
                    // Because this constant equals WHAT_OBTAIN_SERVER_HOST, the reply is dropped
                    // once the 5 s request timer has fired; this thread itself is never cancelled.
                    if (!isInTimeout(WHAT_TIMEOUT_OBTAIN_SERVER_HOST)) {
                        MyLogger.commLog().e("Has been timout.");
                        return;
                    }
                    //取消获取服务器地址和检查数据域码超时检测
                    cancelCheckObtainServerIpTimeout();
                    // errorCode starts at 1 and optInt also defaults to 1. An empty or unparsable
                    // body, e.g. after a connection failure, therefore counts as failure and leads
                    // to DNS.
                    int errorCode = 1;
                    String ip = null;
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        errorCode = jsonObject.optInt("errorCode", 1);
                        if (errorCode == ErrorCode.SUCCESS) {
                            ip = jsonObject.optString("ip");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        MyLogger.commLog().e(e);
                    }
                    // Unlike the Volley path, success here also requires a non-empty ip, and the
                    // total timer is cancelled after the callback rather than before it.
                    if (errorCode == ErrorCode.SUCCESS && !TextUtils.isEmpty(ip)) {
                        //保存ip等数据并取消所有请求的超时检测
                        saveServerIp(ip);
                        onServerHost(userName, ip, 0);
                        cancelCheckTimeout();
                    } else {
                        //使用DNS方式获取ip
                        getIpByDNS("server.vendor.example");
                    }
                }

            }
        }).start();

    }

    /**
     * 初始化超时处理Handler</br>
     * <p/>
     * {@link #mHandler} Message {@link #WHAT_OBTAIN_SERVER_HOST} 超时标记从后台获取地址域码
     */
    private void initHandler() {
        if (mHandler == null) {
            // Bound to the main looper, so timeouts are handled on the main thread whichever
            // thread called obtain.
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // The request timer expired: any queued Volley request is cancelled, and this
                    // instance is removed as a DNS listener before getIpByDNS registers it again.
                    if (msg.what == WHAT_OBTAIN_SERVER_HOST) {
                        MyLogger.commLog().e("Obtain server host timeout,try dns.");
                        //通过从服务器获取服务器IP因超时而失败，则取消该请求
                        if (mRequestQueue != null) {
                            mRequestQueue.cancelAll(REQUEST_TAG);
                        }
                        //取消DNS监听
                        ZenlavexDNS.getInstance().removeOnDNSListeners(ObtainServerHost.this);
                        //使用DNS方式获取ip
                        getIpByDNS("server.vendor.example");
                    } else if (msg.what == WHAT_TIMEOUT) {
                        MyLogger.commLog().e("Obtain server ip timeout.");
                        onServerHost(mUserName, null, 322);
                    }
                }
            };
        }
    }

    /**
     * 通过DNS获取ip
     */
    private void getIpByDNS(String domain) {
        // Without a network, both timers are cleared and error 1 is reported at once instead of
        // waiting for a DNS timeout.
        if (NetUtil.isNetworkEnable(mContext)) {
            // The listener is registered before the lookup starts; it is removed again by
            // onDNSAddressess or by the request-timer handler.
            ZenlavexDNS.getInstance().addOnDNSListeners(this);
            ZenlavexDNS.getInstance().dnsDomain(domain, TIMEOUT_DNS);
        } else {
            //取消超时检测
            cancelCheckTimeout();
            cancelCheckObtainServerIpTimeout();
            onServerHost(mUserName, null, 1);
        }
    }

    @Override
    public void onDNSAddressess(String[] ips, String[] ipV6s) {
        // This callback checks the total timer, not the request timer, because DNS may still be
        // running after the 5 s timer fired. Addresses are ignored once the 10 s timer has fired
        // or a web success has cancelled it.
        if (!isInTimeout(WHAT_TIMEOUT)) {
            MyLogger.commLog().e("Has been timout.");
            return;
        }
        //取消总超时检测
        cancelCheckTimeout();
        ZenlavexDNS.getInstance().removeOnDNSListeners(this);
        String ip = null;
        // The first IPv4 address is used if there is one, otherwise the first IPv6 address, e.g.
        // ips {} with ipV6s {a, b} gives a.
        if (ips != null && ips.length > 0) {
            ip = ips[0];
        } else if (ipV6s != null && ipV6s.length > 0) {
            ip = ipV6s[0];
        }
        // If neither list yields an address, the result is error 1 with a null ip.
        if (TextUtils.isEmpty(ip)) {
            onServerHost(mUserName, null, 1);
        } else {
            MyLogger.kLog().i("Obtain server ip[" + ip + "] by DNS");
            saveServerIp(ip);
            onServerHost(mUserName, ip, 0);
        }
    }


    /**
     * An empty address is not stored; a non-empty one is saved under mUserName and also as the
     * current server host.
     */
    private void saveServerIp(String ip) {
        if (!TextUtils.isEmpty(ip)) {
            //异常登出时使用，收到超时回调saveDCIMEI不能保存服务器地址，所以提前保存
            HostManager.saveHost(mContext, mUserName, ip);
            HostManager.saveCurrentServerHost(ip);
        }

    }

    /**
     * 是否在超时倒计时
     *
     * @param what {@link #WHAT_TIMEOUT}</br>
     *             {@link #WHAT_OBTAIN_SERVER_HOST}</br>
     * @return
     */
    private boolean isInTimeout(int what) {
        // True while the message is still queued, meaning the timer has neither fired nor been
        // cancelled; with no Handler there is no timer, so the answer is false.
        return mHandler != null ? mHandler.hasMessages(what) : false;
    }


    /**
     * 取消数据域码超时检测</br>
     * 如果在倒计时，则取消倒计时</br>
     */
    private void cancelCheckTimeout() {
        if (mHandler != null) {
            mHandler.removeMessages(WHAT_TIMEOUT);
        }
    }

    /**
     * 取消从后台获取数据域码超时检测</br>
     */
    private void cancelCheckObtainServerIpTimeout() {
        if (mHandler != null) {
            mHandler.removeMessages(WHAT_OBTAIN_SERVER_HOST);
        }
    }

    /**
     * 检查数据域码超时，超时时间{@link #TIMEOUT_OBTAIN_HOST}
     */
    private void checkObtainServerIpTimeout() {
        // Removing a pending message first means a repeated obtain restarts the 5 s count instead
        // of leaving two timers queued.
        cancelCheckObtainServerIpTimeout();
        mHandler.sendEmptyMessageDelayed(WHAT_OBTAIN_SERVER_HOST, TIMEOUT_OBTAIN_HOST);
    }

    /**
     * 检查数据域码超时，超时时间{@link #TIMEOUT_TOTAL}
     */
    private void checkTimeout() {
        // The same restart rule applies to the 10 s total timer, and mHandler must already exist
        // here.
        cancelCheckTimeout();
        mHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, TIMEOUT_TOTAL);
    }


    /**
     * 返回服务器IP地址
     *
     * @param  userName 用户名
     * @param ip       服务器IP地址
     * @param errorCode 错误码
     */
    public abstract void onServerHost(String userName, String ip, int errorCode);
}
