/*
 * Opens the pay web server's order page for adding or updating a cloud service. onCreate reads the
 * order and service type and asks the platform for the pay web servers. onSuccess builds the URL
 * from the first server and the add or update path, then initDatas makes sure a country is known,
 * fetching it through Session when it is not. builderOrderPostEntity then serialises user, app and
 * order data to JSON, and initWebviewSettings posts that JSON to the URL. A failure of either
 * platform request closes the screen, and afterwards the WebViewClient intercepts every
 * navigation.
 */
package com.velravik.cloud.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.domain.CloudBindInfo;
import com.velravik.cloud.ui.widget.ProgressBarDeterminate;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.utils.ErrorCode;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.cloud.utils.WebAction;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.constant.TradeStatus;
import com.velravik.video.sdk.cloud.storage.entity.PayWebServer;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.result.GetPayWebServersResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.BaseRequest;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.utils.MD5Util;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;
import java.util.Locale;

import org.apache.http.util.EncodingUtils;

/**
 * The order page of the pay web server: buys a new cloud service (add) or renews/upgrades one the
 * user holds (update). The page reports back through the fake hosts of RESULT_INFO (trade status)
 * and ACTION_INFO (page actions, as in SmartManageWebViewActivity).
 */
public class OrderDetailWebViewActivity extends BaseActivity implements VelravikCloudTitleBar.OnTitleViewClickListener
        , PlatformResultHandler {

    /**
     * These paths are appended to the first pay web server's address. Update is chosen only when
     * the order type equals ORDER_TYPE_UPDATE; any other value, null included, gets the add path.
     */
    private static String CLOUD_ORDER_ADD_WEB_VIEW_PATH = "/Danacloud/Order/add";
    private static String CLOUD_ORDER_UPDATE_WEB_VIEW_PATH = "/Danacloud/Order/update";

    /**
     * These are matched with contains against each navigated URL, never loaded. The text after the
     * key is read by parseParam.
     */
    private static String RESULT_INFO = "http://velravik_pay_wap/?trade_status=";
    private static String ACTION_INFO = "http://velravik_pay_wap/?action_status=";

    /**
     * Posted as order_type in the JSON body and used to pick the page path.
     */
    public static final String ORDER_TYPE_ADD = "add";
    public static final String ORDER_TYPE_UPDATE = "update";

    private static final String EXTRA_ORDER_TYPE = "order_type";
    private static final String EXTRA_SERVICE_TYPE = "service_type";
    private static final String EXTRA_DEVICE_ID = "device_id";
    private static final String EXTRA_DEVICE_NAME = "device_name";
    private static final String EXTRA_CHANNEL = "channel";
    private static final String EXTRA_PRODUCT_TYPES = "product_types";
    private static final String EXTRA_CLOUD_INFO_ID = "cloud_info_id";
    private static final String EXTRA_ORDER_ID = "order_id";
    private static final String EXTRA_SERVICE_ID = "service_id";

    private WebView mOrderWebView;
    private VelravikCloudTitleBar mTitleBar;
    private ProgressBarDeterminate mProgress;

    private String mUrl, mPostData;
    private String mOrderType;
    private ServiceType mServiceType;
    /**
     * Set by the MODIFY_BACK_BUTTON_TO_BACK_APP page action and never cleared; once set, back
     * leaves the screen instead of walking the web history.
     */
    private boolean mBackToApp;

    /**
     * Buys a service that is not bound to a device (personal storage, push), or one for any device.
     */
    public static void startActivityForAddService(Context context, ServiceType serviceType, String deviceName, String[] productTypes) {
        // deviceId is null here, so the device_id field is left out of the posted JSON, because
        // Gson skips null fields by default.
        startActivityForAddService(context, null, serviceType, deviceName, productTypes);
    }

    /**
     * Buys a service for the device deviceId.
     */
    public static void startActivityForAddService(Context context, String deviceId, ServiceType serviceType, String deviceName, String[] productTypes) {
        Intent intent = new Intent(context, OrderDetailWebViewActivity.class);
        intent.putExtra(EXTRA_ORDER_TYPE, ORDER_TYPE_ADD);
        intent.putExtra(EXTRA_SERVICE_TYPE, serviceType);
        intent.putExtra(EXTRA_DEVICE_ID, deviceId);
        intent.putExtra(EXTRA_DEVICE_NAME, deviceName);
        // The add path sets no channel, cloud info id, order id or service id, so the post body
        // carries 0 for the two int fields and omits the other two.
        intent.putExtra(EXTRA_PRODUCT_TYPES, productTypes);
        start(context, intent);
    }

    /**
     * Renews or upgrades the service held in bindInfo.
     */
    public static void startActivityForUpdateService(Context context, CloudBindInfo bindInfo, String deviceName, String[] productTypes) {
        Intent intent = new Intent(context, OrderDetailWebViewActivity.class);
        intent.putExtra(EXTRA_ORDER_TYPE, ORDER_TYPE_UPDATE);
        // The service type is read back in onCreate with getSerializableExtra.
        intent.putExtra(EXTRA_SERVICE_TYPE, bindInfo.serviceType);
        intent.putExtra(EXTRA_DEVICE_ID, bindInfo.deviceId);
        // Channel and service id are read back with getIntExtra, defaulting to 0 when absent.
        intent.putExtra(EXTRA_CHANNEL, bindInfo.channel);
        intent.putExtra(EXTRA_CLOUD_INFO_ID, bindInfo.id);
        intent.putExtra(EXTRA_ORDER_ID, bindInfo.orderId);
        intent.putExtra(EXTRA_SERVICE_ID, bindInfo.serviceId);
        intent.putExtra(EXTRA_DEVICE_NAME, deviceName);
        intent.putExtra(EXTRA_PRODUCT_TYPES, productTypes);
        start(context, intent);
    }

    /**
     * Renews or upgrades the service cloudInfo.
     */
    public static void startActivityForUpdateService(Context context, UserCloudInfo cloudInfo, String deviceName, String[] productTypes) {
        // Wraps cloudInfo so that one method fills the extras for both update entry points.
        startActivityForUpdateService(context, new CloudBindInfo(null, cloudInfo), deviceName, productTypes);
    }

    private static void start(Context context, Intent intent) {
        // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velravik_cloud_activity_order_webview);
        mOrderType = getIntent().getStringExtra(EXTRA_ORDER_TYPE);
        // This is null when no service type was passed; the post body then sends service_type 0.
        mServiceType = (ServiceType) getIntent().getSerializableExtra(EXTRA_SERVICE_TYPE);
        initViews();
        // The web view is configured and loaded only after this request answers, because the URL
        // comes from its result.
        requestPayWebServer();
    }

    private void initViews() {
        mOrderWebView = (WebView) findViewById(R.id.velravik_cloud_order_webview);
        mProgress = (ProgressBarDeterminate) findViewById(R.id.velravik_cloud_loading_progress);

        mTitleBar = (VelravikCloudTitleBar) findViewById(R.id.velravik_cloud_order_titlebar);
        mTitleBar.setOnTitleViewClickListener(this);
    }

    private void requestPayWebServer() {
        showProgDialog(getString(R.string.velravik_cloud_waiting));
        // The answer arrives in onSuccess or one of the failure callbacks, told apart by
        // PlatformCmd.getPayWebServers.
        VelravikCloud.getVelravikCloud().GetPayWebServers(0, this);
    }

    private void initDatas() {
        // The post body needs a country. When none is known but a session exists, the country is
        // fetched and the flow resumes in onSuccess under getCurrentCountryCodes; with no session
        // the screen closes without loading.
        if (VelravikCloud.getVelravikCloud().getCountry() != null) {
            mPostData = builderOrderPostEntity();
            initWebviewSettings();
        } else if (Session.getSession() != null) {
            Session.getCurrentCountryCodes(0, this);
        } else {
            finish();
        }
    }

    private void initWebviewSettings() {
        WebSettings settings = mOrderWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE sends every load to the network, so order pages are not served from the
        // cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mOrderWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String uri) {
                // Returning true for every URL keeps the WebView from navigating on its own. The
                // result and action URLs are only read, and any other link is reloaded with
                // loadUrl as a plain GET, so only the first page receives the post body.
                if (uri.contains(RESULT_INFO)) {
                    onTradeResult(parseParam(uri, RESULT_INFO));
                } else if (uri.contains(ACTION_INFO)) {
                    String ac = parseParam(uri, ACTION_INFO);
                    // A missing action value becomes NO_ACTION and falls through to the default
                    // case, doing nothing.
                    WebAction action = ac == null ? WebAction.NO_ACTION : WebAction.getWebAction(ac);
                    LogUtil.d("postdata", "action:" + action);
                    switch (action) {
                        case RETURN_APP_IMMEDIATELY:
                            finish();
                            break;
                        case MODIFY_BACK_BUTTON_TO_BACK_APP:
                            mBackToApp = true;
                            break;
                        default:
                            break;
                    }
                } else {
                    mOrderWebView.loadUrl(uri);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar appears when a page starts loading and is hidden in onPageFinished;
                // onProgressChanged fills it in between.
                if (mProgress.getVisibility() == View.GONE) {
                    mProgress.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mProgress.getVisibility() == View.VISIBLE) {
                    mProgress.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so the page is not shown over that
                // connection.
                handler.cancel();
            }
        });
        mOrderWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // WebChromeClient reports progress from 0 to 100.
                mProgress.setProgress(newProgress);
            }
        });
        // The JSON is posted as its UTF-8 bytes. mUrl is set in onSuccess before this method is
        // reached.
        mOrderWebView.postUrl(mUrl, EncodingUtils.getBytes(mPostData, "utf-8"));
    }

    /**
     * The value that follows key in uri, up to the next '&'; null when uri does not hold key.
     */
    static String parseParam(String uri, String key) {
        if (uri == null) {
            return null;
        }
        int index = uri.indexOf(key);
        if (index < 0) {
            return null;
        }
        String subStr = uri.substring(index + key.length());
        int subIndex = subStr.indexOf("&");
        return subIndex > -1 ? subStr.substring(0, subIndex) : subStr;
    }

    /**
     * A paid (SUCCESS) or completed (FINISHED) trade closes the page with RESULT_OK; a bought personal
     * storage brings the cloud main screen back so that it loads the new space. A closed or unpaid
     * trade is told and the page stays.
     */
    private void onTradeResult(String status) {
        TradeStatus tradeStatus = null;
        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so a missing or bad status leaves tradeStatus null and none of the branches
            // below runs.
            tradeStatus = TradeStatus.getType(Integer.parseInt(status));
        } catch (NumberFormatException e) {
            LogUtil.d("postdata", "trade status " + status);
        }
        if (tradeStatus == TradeStatus.SUCCESS || tradeStatus == TradeStatus.FINISHED) {
            setResult(Activity.RESULT_OK);
            if (ServiceType.PERSONAL_CLOUD_STORAGE == mServiceType) {
                MainActivity.startActivity(this);
            }
            finish();
        } else if (tradeStatus == TradeStatus.CLOSED) {
            ToastUtil.showToast(R.string.velravik_cloud_send_order_failed);
        } else if (tradeStatus == TradeStatus.WAIT_BUYER_PAY) {
            ToastUtil.showToast(R.string.unpaid);
        }
    }

    private String builderOrderPostEntity() {
        Intent intent = getIntent();
        OrderPostEntity entity = new OrderPostEntity();
        entity.user_name = VelravikCloud.getVelravikCloud().getUserName();
        // A token sign-in leaves no password; the session key stands for the user either way.
        String password = VelravikCloud.getVelravikCloud().getPassWord();
        // Only the hash produced by MD5Util is posted as user_pass.
        entity.user_pass = password == null ? null : MD5Util.MD5Hash(password);
        entity.session_key = BaseRequest.getSessionKey();
        entity.app_core = VelravikCloudModule.getInstance().getApiType().getNum();
        entity.app_did = VelravikCloud.getVelravikCloud().getAppDid();
        entity.country = VelravikCloud.getVelravikCloud().getCountry();
        entity.language = getSystemLanguage();
        entity.core_code = VelravikCloudModule.getInstance().getCoreCode();
        entity.os = OrderPostEntity.OS_TYPE_ANDROID;
        entity.user_guid = VelravikCloud.getVelravikCloud().getUserGuid();
        entity.order_type = mOrderType;
        // A missing service type is posted as 0.
        entity.service_type = mServiceType == null ? 0 : mServiceType.getNum();
        entity.device_id = intent.getStringExtra(EXTRA_DEVICE_ID);
        entity.device_name = intent.getStringExtra(EXTRA_DEVICE_NAME);
        entity.channel = intent.getIntExtra(EXTRA_CHANNEL, 0);
        entity.product_types = intent.getStringArrayExtra(EXTRA_PRODUCT_TYPES);
        entity.cloud_info_id = intent.getStringExtra(EXTRA_CLOUD_INFO_ID);
        entity.order_id = intent.getStringExtra(EXTRA_ORDER_ID);
        entity.service_id = intent.getIntExtra(EXTRA_SERVICE_ID, 0);
        // The version reads label_versionName_versionCode; for example, label Cloud, version 2.1
        // and code 21 give "Cloud_2.1_21". If the package is not found, version stays null and is
        // omitted.
        try {
            PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            entity.version = getApplicationInfo().loadLabel(getPackageManager())
                    + "_" + packInfo.versionName
                    + "_" + packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        GsonBuilder builder = new GsonBuilder();
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(entity);
    }

    private String getSystemLanguage() {
        // Only the locale's country decides the language: CN and TW give "CN", and every other
        // country, HK included, gives "EN".
        if (Locale.getDefault().getCountry().equals("CN")
                || Locale.getDefault().getCountry().equals("TW")) {
            return "CN";
        } else {
            return "EN";
        }
    }

    @Override
    public void onTitleBarClick(VelravikCloudTitleBar.TitleBarView titleBarView) {
        if (titleBarView == VelravikCloudTitleBar.TitleBarView.LEFT_IMAGE_VIEW) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web history, unless the page has asked that back return to the app.
        if (!mBackToApp && mOrderWebView.canGoBack()) {
            mOrderWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCommandExecFailure(PlatformResult result, int errorCode) {
        PlatformCmd cmd = result.getRequestCommand();
        // Only the two requests this screen issues are handled. A pay-server failure shows the
        // platform error text and closes, while a country failure closes without a message.
        if (cmd == PlatformCmd.getPayWebServers) {
            dismissProgDialog();
            ToastUtil.showToast(ErrorCode.getPlatformErrorString(errorCode));
            finish();
        } else if (cmd == PlatformCmd.getCurrentCountryCodes) {
            finish();
        }
    }

    @Override
    public void onOtherFailure(PlatformResult result, HttpException ex) {
        PlatformCmd cmd = result.getRequestCommand();
        // Non-platform failures close the screen without a toast.
        if (cmd == PlatformCmd.getPayWebServers) {
            dismissProgDialog();
            finish();
        } else if (cmd == PlatformCmd.getCurrentCountryCodes) {
            finish();
        }
    }

    @Override
    public void onSuccess(PlatformResult result) {
        PlatformCmd cmd = result.getRequestCommand();
        if (cmd == PlatformCmd.getPayWebServers) {
            dismissProgDialog();
            List<PayWebServer> list = ((GetPayWebServersResult) result).getPayWebServersList();
            // Only the first server in the list is used.
            if (list != null && list.size() > 0) {
                mUrl = list.get(0).getUrlStringWithPath(ORDER_TYPE_UPDATE.equals(mOrderType)
                        ? CLOUD_ORDER_UPDATE_WEB_VIEW_PATH : CLOUD_ORDER_ADD_WEB_VIEW_PATH);
                initDatas();
            } else {
                ToastUtil.showToast(R.string.velravik_cloud_service_info_failed);
                finish();
            }
        } else if (cmd == PlatformCmd.getCurrentCountryCodes) {
            // The fetched country is stored, so a later order finds it in initDatas and skips this
            // request.
            VelravikCloud.getVelravikCloud().setCountry(Session.getSession().getCountry());
            mPostData = builderOrderPostEntity();
            initWebviewSettings();
        }
    }

    /**
     * Gson uses these field names as the JSON keys, so renaming a field changes the key the order
     * page receives.
     */
    static class OrderPostEntity {
        /**
         * Posted as os to mark the request as coming from Android.
         */
        public static final int OS_TYPE_ANDROID = 0;

        public String user_name;
        public String user_pass;
        public String session_key;
        public String app_did;
        public int app_core;
        public String country;
        public String language;
        public String core_code;
        public String user_guid;
        public int os;
        public String version;
        public String order_type;
        public int service_type;
        public String device_id;
        public String device_name;
        public int channel;
        public String[] product_types;
        public String cloud_info_id;
        public String order_id;
        public int service_id;
    }
}
