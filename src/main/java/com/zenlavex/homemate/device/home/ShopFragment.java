/*
 * Shows the in-app shop as a web page inside a WebView hosted by a fragment. The first
 * onCreateView finds the title and container views, builds the WebViewHelper with this fragment as
 * both the page client and the chrome client, and picks the shop address. It then loads that
 * address. Any link the user follows is not opened here. shouldOverrideUrlLoading forwards it to
 * StoreActivity, so this WebView stays on the first page it loaded.
 */
package com.zenlavex.homemate.device.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.bo.AppNaviTab;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.AppNaviTabDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.user.store.StoreActivity;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.AppNaviTabUtil;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.StatusBarUtil;
import com.zenlavex.homemate.webview.IWebViewClient;
import com.zenlavex.homemate.webview.IWebChromeClient;
import com.zenlavex.homemate.webview.WebViewHelper;
import com.smarthome.mumbiplug.R;

import java.util.List;

public class ShopFragment extends BaseFragment implements IWebViewClient, IWebChromeClient {
    /**
     * Built once in initWebView and used by loadUrl, reload and canGoBack. Each of those checks it
     * for null first.
     */
    protected WebViewHelper webViewHelper;
    private TextView titleText;
    private RelativeLayout webViewContainer;
    /**
     * Intent extra key under which shouldOverrideUrlLoading passes the clicked address to
     * StoreActivity.
     */
    public static final String WEB_URL = "webURL";
    public View rootView;
    /**
     * Default shop address. It is used when no navigation tab gives one, and restored when a tab
     * gives an empty one.
     */
    String url = "https://shop.example/wscshop/showcase/homepage?kdt_id=00000000";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first call. The order matters: initViews must find
        // webViewContainer before initWebView hands it to the helper, and the helper must exist
        // before loadUrl, or loadUrl only logs an error.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_shop, container, false);
            initViews();
            initWebView();
            AppNaviTabDao naviTabDao = new AppNaviTabDao();
            // Tabs are looked up for this app source and the installed version code, so a tab
            // saved for another version does not apply.
            List<AppNaviTab> appNaviTabsFromDB = naviTabDao.getNaviTabs(Constant.SOURCE, AppTool.getAppVersionCode(mAppContext));
            if(!CollectionUtils.isEmpty(appNaviTabsFromDB)){
                // Every shop tab overwrites url in turn, so the last matching tab in the list
                // decides the address.
                for (AppNaviTab appNaviTab:appNaviTabsFromDB){
                    if (AppNaviTabUtil.isShopTab(appNaviTab)){
                        url = AppNaviTabUtil.getTabUrl(appNaviTab.getViewId());
                    }
                }
            }
            // Covers a tab whose address lookup came back null or empty; without this, the page
            // would load nothing.
            if(TextUtils.isEmpty(url)){
                url="https://shop.example/wscshop/showcase/homepage?kdt_id=00000000";
            }
            AppLogger.webLog().verbose("url:" + url);
            loadUrl(url);
            return rootView;
        } else {
            removeRootView(rootView);
            return rootView;
        }
    }


    /**
     * Moves the WebView back one page through the helper. onClick calls it only after canGoBack
     * returned true.
     */
    protected void reload() {
        if (webViewHelper != null) {
            webViewHelper.goBack();
        }
    }

    /**
     * Does nothing but log when the helper is not yet built; the page is not queued for later.
     */
    protected void loadUrl(String url) {
        if (webViewHelper != null) {
            webViewHelper.loadUrl(url);
        } else {
            AppLogger.webLog().error("you should load the url after super.onResume()");
        }
    }
    /**
     * webview返回的标题
     *
     * @param view
     * @param title
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        AppLogger.commonLog().debug((Object) ("title:" + title));
    }

    private void initViews() {
        // 需要适配透明状态栏.
        if (StatusBarUtil.isTranslucentStatusSupported()) {
            // With a translucent status bar, content would draw under it. Top padding equal to the
            // status bar height pushes the page below it.
            rootView.findViewById(R.id.rootView).setPadding(0, StatusBarUtil.getStatusBarHeight((Context) getActivity()), 0, 0);
        }
        titleText = (TextView) rootView.findViewById(R.id.title_text);
        webViewContainer = (RelativeLayout) rootView.findViewById(R.id.rl_webview);
        setTitleText("商城");
    }

    protected void setTitleText(String title) {
        // A null title is shown as an empty string. titleText must already be set by initViews, or
        // setText fails.
        String titleName = title;
        if (titleName == null) {
            titleName = "";
        }
        titleText.setText(titleName);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatusBarUtil.applyStatusBar(getActivity());
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        if (webViewHelper == null) {
            // The helper gets the application context rather than the activity. JavaScript and DOM
            // storage are turned on for the shop pages.
            webViewHelper = new WebViewHelper.WebViewHelperBuilder()
                    .context(this.getActivity().getApplicationContext())
                    .container(webViewContainer)
                    .eventListener((IWebChromeClient) this)
                    .clientListener((IWebViewClient) this)
                    .enableJavaScript(true)
                    .enableDomStorage(true)
                    .build();
        }
    }

    protected boolean canGoBack() {
        // False whenever the helper is missing, so callers need no separate null check.
        return webViewHelper != null && webViewHelper.canGoBack();
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled. It steps back through page history and does nothing when
        // there is no earlier page.
        if (v.getId() == R.id.back_image_icon) {
            if (canGoBack()) {
                reload();
            }
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every navigation, whatever its address, is sent to StoreActivity with a fixed shop title
        // and sharing enabled.
        AppLogger.webLog().verbose("shouldOverrideUrlLoading:" + url + ", canGoBack:" + view.canGoBack());
        Intent intent = new Intent(getActivity(), StoreActivity.class);
        intent.putExtra(WEB_URL, url);
        intent.putExtra("web_title", "商城");
        intent.putExtra("is_set_web_title", true);
        intent.putExtra("need_show_share", true);
        getActivity().startActivity(intent);
        // Returning true keeps this WebView on its current page, so only the new activity
        // navigates.
        return true;
    }


    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Returning false lets the WebView use its default handling for alert, confirm and prompt
        // dialogs.
        return false;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return false;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    @Override
    public boolean dispatchPageEvent() {
        // 是否处理页面事件
        return false;
    }

    @Override
    public boolean dispatchJsEvent() {
        // 是否处理JS事件
        return false;
    }

}
