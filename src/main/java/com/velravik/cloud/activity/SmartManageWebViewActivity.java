/*
 * Opens a WebView page for managing cloud devices, after fetching the server address and the data
 * it needs. onCreate asks the platform for pay web servers and passes itself as the result
 * handler. On success it builds the page URL from the first server and checks for a country. If no
 * country is stored, it asks the session for country codes first. Then it POSTs a JSON description
 * of the user and app to that URL. Any failure of these two requests closes the activity. While
 * the page runs, links carrying the action marker are turned into in-app actions instead of being
 * loaded.
 */
package com.velravik.cloud.activity;

import android.app.Activity;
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
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.ui.widget.ProgressBarDeterminate;
import com.velravik.cloud.utils.ErrorCode;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.cloud.utils.WebAction;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.entity.PayWebServer;
import com.velravik.video.sdk.cloud.storage.result.GetPayWebServersResult;
import com.velravik.video.sdk.http.exception.HttpException;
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

public class SmartManageWebViewActivity extends BaseActivity implements VelravikCloudTitleBar.OnTitleViewClickListener
        , PlatformResultHandler {

    /**
     * Path appended to the first pay web server's address in onSuccess to form mUrl.
     */
    private static String CLOUD_MANAGER_WEB_VIEW_PATH = "/Danacloud/Devicelist/view";

    private static String RESULT_INFO = "http://velravik_pay_wap/?trade_status=";
    /**
     * Prefix that marks a navigation as an app action: parseWebAction reads the action name after
     * it, and such URLs are never loaded.
     */
    private static String ACTION_INFO = "http://velravik_pay_wap/?action_status=";

    private WebView mManagerWebView;
    private VelravikCloudTitleBar mTitleBar;
    private ProgressBarDeterminate mProgress;

    /**
     * Both are filled in before initWebviewSettings runs: mUrl in onSuccess for getPayWebServers,
     * and mPostData in initDatas or the country-code success branch.
     */
    private String mUrl, mPostData;

    /**
     * Needs no extras, since the activity fetches everything it shows once it opens.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, SmartManageWebViewActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velravik_cloud_activity_manager_webview);
        initViews();
        requestPayWebServer();
    }

    private void initViews() {
        mManagerWebView = (WebView) findViewById(R.id.velravik_cloud_manager_webview);
        mProgress = (ProgressBarDeterminate) findViewById(R.id.velravik_cloud_loading_progress);

        mTitleBar = (VelravikCloudTitleBar) findViewById(R.id.velravik_cloud_transport_main_titlebar);
        mTitleBar.setOnTitleViewClickListener(this);
    }

    /**
     * The dialog stays up until one of the three handler callbacks for getPayWebServers dismisses
     * it.
     */
    private void requestPayWebServer() {
        showProgDialog(getString(R.string.velravik_cloud_waiting));
        VelravikCloud.getVelravikCloud().GetPayWebServers(0, this);
    }

    /**
     * Runs once the server list arrives. With a country on hand, the page loads at once; otherwise
     * loading waits for the country-code reply in onSuccess.
     */
    private void initDatas() {
        if (checkHasCountry()) {
            mPostData = builderManagerPostEntity();
            initWebviewSettings();
        } else {
            requestCountry();
        }
    }

    private boolean checkHasCountry() {
        return VelravikCloud.getVelravikCloud().getCountry() != null;
    }

    /**
     * Country codes can only be asked for through a live session, so without one the activity
     * closes instead of posting incomplete data.
     */
    private void requestCountry() {
        if (Session.getSession() != null) {
            Session.getCurrentCountryCodes(0, this);
        } else {
            finish();
        }
    }

    private void initWebviewSettings() {
        WebSettings settings = mManagerWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        mManagerWebView.setWebViewClient(new WebViewClient() {

            // Returns true in every branch, so the WebView never follows a link by itself. Action
            // URLs are handled here and never shown. Any other URL is reloaded in this same view,
            // so navigation does not leave the activity.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String uri) {
                if (uri.contains(ACTION_INFO)) {
                    LogUtil.d("postdata", "uri" + uri);
                    WebAction action = parseWebAction(uri);
                    LogUtil.d("postdata", "action:" + action);
                    switch (action) {
                        // Closes the page and returns to the calling screen.
                        case RETURN_APP_IMMEDIATELY:
                            LogUtil.d("postdata", "299");
                            finish();
                            break;
                        // Only logged here; the back button keeps its usual behaviour.
                        case MODIFY_BACK_BUTTON_TO_BACK_APP:
                            LogUtil.d("postdata", "modify_back_button");
                            break;
                        default:
                            break;
                    }
                } else {
                    mManagerWebView.loadUrl(uri);
                }
                return true;
            }

            // The progress bar is shown while each page loads and hidden again in onPageFinished;
            // onProgressChanged below sets how far it is filled.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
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

            // Cancelling stops any load that hits a certificate error, so such a page never shows.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        mManagerWebView.setWebChromeClient(new WebChromeClient() {
            //处理进度条
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress.setProgress(newProgress);
            }

        });
        // The JSON body is sent as UTF-8 bytes in a POST to mUrl, not as query parameters.
        mManagerWebView.postUrl(mUrl, EncodingUtils.getBytes(mPostData, "utf-8"));
    }

    /**
     * Takes the text after ACTION_INFO up to the first '&' and maps it with
     * WebAction.getWebAction. For example, ACTION_INFO + "abc&k=v" gives the remainder "abc&k=v";
     * '&' is at 3, so the name is "abc". With no '&', the whole remainder is used. A null uri
     * gives NO_ACTION.
     */
    private WebAction parseWebAction(String uri) {
        WebAction action = WebAction.NO_ACTION;
        if (uri == null) {
            return action;
        }
        if (uri.contains(ACTION_INFO)) {
            int index = uri.indexOf(ACTION_INFO);
            if (index > -1) {
                String subStr = uri.substring(index + ACTION_INFO.length());
                int subIndex = subStr.indexOf("&");
                if (subIndex > -1) {
                    String actionName = subStr.substring(0, subIndex);
                    action = WebAction.getWebAction(actionName);
                } else {
                    action = WebAction.getWebAction(subStr);
                }
            }
        }
        return action;
    }

    /**
     * Builds the POST body from the stored account, the module settings, the country, the language
     * and the app version. The password is sent through MD5Util.MD5Hash, not as stored.
     */
    private String builderManagerPostEntity() {
        ManagerPostEntity entity = new ManagerPostEntity();
        entity.setUserName(VelravikCloud.getVelravikCloud().getUserName());
        entity.setUserPass(MD5Util.MD5Hash(VelravikCloud.getVelravikCloud().getPassWord()));
        entity.setAppCore(VelravikCloudModule.getInstance().getApiType().getNum());
        entity.setAppDid(VelravikCloud.getVelravikCloud().getAppDid());
        entity.setCountry(VelravikCloud.getVelravikCloud().getCountry());
        entity.setLanguage(getSystemLanguage());
        entity.setCoreCode(VelravikCloudModule.getInstance().getCoreCode());
        entity.setOsId(ManagerPostEntity.OS_TYPE_ANDROID);
        entity.setUserGuid(VelravikCloud.getVelravikCloud().getUserGuid());
        // The version reads label_versionName_versionCode, for example "App_1.2_12". If the
        // package lookup fails, version stays null, and Gson by default leaves null fields out of
        // the JSON.
        try {
            PackageInfo packInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            entity.setVersion(getApplicationInfo().loadLabel(getPackageManager())
                    + "_" + packInfo.versionName
                    + "_" + packInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        GsonBuilder builder = new GsonBuilder();
        // Without this, Gson would write characters such as '=' or '<' as unicode escapes in the
        // posted JSON.
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        return gson.toJson(entity).toString();
    }

    /**
     * Only the region is checked, not the language. A CN or TW region gives "CN"; every other
     * region, such as US, gives "EN".
     */
    private String getSystemLanguage() {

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

    /**
     * Steps back through the WebView's history first, and leaves the activity only when there is
     * none. The title bar's left button goes through here too.
     */
    @Override
    public void onBackPressed() {
        if (mManagerWebView.canGoBack()) {
            mManagerWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Either startup request failing closes the activity, since the page cannot be built without
     * it. Only a server-list failure shows an error toast.
     */
    @Override
    public void onCommandExecFailure(PlatformResult result, int errorCode) {
        PlatformCmd cmd = result.getRequestCommand();
        switch (cmd) {
            case getPayWebServers:
                dismissProgDialog();
                ToastUtil.showToast(ErrorCode.getPlatformErrorString(errorCode));
                finish();
                break;
            case getCurrentCountryCodes:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Handles transport errors the same way as command failures, but without a toast.
     */
    @Override
    public void onOtherFailure(PlatformResult result, HttpException ex) {
        PlatformCmd cmd = result.getRequestCommand();
        switch (cmd) {
            case getPayWebServers:
                dismissProgDialog();
                finish();
                break;
            case getCurrentCountryCodes:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(PlatformResult result) {
        PlatformCmd cmd = result.getRequestCommand();
        switch (cmd) {
            case getPayWebServers:
                dismissProgDialog();
                GetPayWebServersResult payWebServersResult = (GetPayWebServersResult) result;
                List<PayWebServer> list = payWebServersResult.getPayWebServersList();
                // Only the first server is used. With a null or empty list, mUrl stays unset, but
                // initDatas still runs.
                if (list != null && list.size() > 0) {
                    PayWebServer payWebServer = list.get(0);
                    mUrl = payWebServer.getUrlStringWithPath(CLOUD_MANAGER_WEB_VIEW_PATH);
                }
                initDatas();
                break;
            case getCurrentCountryCodes:
                // Copies the session's country into VelravikCloud, so builderManagerPostEntity and
                // any later checkHasCountry find it.
                VelravikCloud.getVelravikCloud().setCountry(Session.getSession().getCountry());
                mPostData = builderManagerPostEntity();
                initWebviewSettings();
                break;
            default:
                break;
        }
    }

    /**
     * Its public fields are what Gson writes, so the snake_case field names are the JSON keys the
     * page receives. The OS constants are static, and Gson leaves static fields out.
     */
    class ManagerPostEntity {
        public static final int OS_TYPE_ANDROID = 0;
        public static final int OS_TYPE_IOS = 1;

        public String user_name;
        public String user_pass;
        public String app_did;
        public int app_core;
        public String country;
        public String language;
        public String core_code;
        public String user_guid;
        public int os;
        public String version;

        public void setUserName(String userName) {
            this.user_name = userName;
        }

        public void setUserPass(String userPass) {
            this.user_pass = userPass;
        }

        public void setAppCore(int appCore) {
            this.app_core = appCore;
        }

        public void setAppDid(String appDid) {
            this.app_did = appDid;
        }

        public void setCoreCode(String coreCode) {
            this.core_code = coreCode;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public void setUserGuid(String guid) {
            this.user_guid = guid;
        }

        public String getUserGuid() {
            return this.user_guid;
        }

        public void setOsId(int os) {
            this.os = os;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getVersion() {
            return version;
        }

        //current not used
        public String getUriParamsString() {
            return null;
        }

    }
}
