/*
 * Shows a store web page in a WebView and sends shopping links to the Taobao or Tmall apps when
 * they are installed. On the first onResume, showH5 picks the start URL and passes it to showUrl.
 * showUrl either loads the URL, routes a qiao.baidu.com link through m.baidu.com by parking it in
 * tempUrl, or opens the Taobao app and finishes. While the activity is in the foreground,
 * shouldOverrideUrlLoading applies similar rules to links tapped in the page. Page callbacks drive
 * the progress bar and title, and back handling walks the WebView history with an extra step after
 * the Baidu detour.
 */
package com.zenlavex.homemate.user.store;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.ad.ADInfo;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.UrlUtils;
import com.zenlavex.homemate.webview.BaseWebViewActivity;

public class StoreActivity extends BaseWebViewActivity implements View.OnClickListener {
    /**
     * 店铺链接
     */
    public static final String URL_STORE = "http://store.example/zjyp";
    /**
     * Intent extra key. A non-empty string under it overrides both the ad link and URL_STORE in
     * showH5.
     */
    public static final String WEB_URL = "webURL";
    /**
     * 百度域名
     */
    private static final String URL_BAIDU = "www.baidu.com";
    /**
     * 百度域名
     */
    private static final String URL_BAIDU_M = "m.baidu.com";
    /**
     * https
     */
    private static final String SCHEME_HTTPS = "https:";
    /**
     * http
     */
    private static final String SCHEME_HTTP = "http:";
    /**
     * taobao协议
     */
    private static final String SCHEME_TAOBAO = "taobao:";
    /**
     * tmall协议
     */
    private static final String SCHEME_TMALL = "tmall:";
    private ImageView backImage;
    private ImageView closeImage;
    private ProgressBar loadProgress;
    private TextView titleText;
    /**
     * Set in onResume and cleared in onPause; links are intercepted only while it is true.
     */
    private boolean isForeGround = false;
    /**
     * Set by the first showUrl call, so onResume loads the start page only once per activity
     * instance.
     */
    private boolean isShowed;
    private RelativeLayout rl_webview;
    private ADInfo adInfo;
    private static final String TAOBAO = "taobao";
    private static final String PACKAGE_TAOBAO = "com.taobao.taobao";
    private static final String PACKAGE_TMALL = "com.tmall.wireless";
    private static final String URL_BAIDU_QIAO = "qiao.baidu.com";
    /**
     * Holds a qiao.baidu.com link while m.baidu.com loads first. onPageFinished reloads it, and
     * webviewGoBack treats a non-empty value as a sign of one extra history entry.
     */
    private String tempUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        backImage = (ImageView) findViewById(R.id.back_image_icon);
        closeImage = (ImageView) findViewById(R.id.close_image_icon);
        backImage.setOnClickListener(this);
        closeImage.setOnClickListener(this);
        loadProgress = (ProgressBar) findViewById(R.id.load_progress_icon);
        titleText = (TextView) findViewById(R.id.title_text);
        rl_webview = (RelativeLayout) findViewById(R.id.rl_webview);
        // Optional ad from the caller. Its URL, when non-empty, replaces URL_STORE as the start
        // page.
        adInfo = (ADInfo) getIntent().getSerializableExtra("adInfo");
    }

    @Override
    public ViewGroup getWebViewParent() {
        return rl_webview;
    }

    @Override
    protected boolean useDefaultWebSetting() {
        return false;
    }

    @Override
    protected void setWebSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        // When the network is available, pages skip the cache; offline, cached copies are used
        // when present.
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        MyLogger.kLog().d("newProgress:" + newProgress);
        // Progress strictly between 0 and 100 shows the bar; 0 and 100 both hide it.
        if (newProgress > 0 && newProgress < 100) {
            loadProgress.setVisibility(View.VISIBLE);
        } else {
            //加载完毕，隐藏进度条
            stopProgressBar();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        MyLogger.kLog().d("title:" + title);
        setTitle(title);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        MyLogger.kLog().d("url:" + url);
        boolean result = false;
        // While paused, result stays false, so the WebView loads every link itself.
        if (isForeGround) {// 是否在前台
            if (TextUtils.isEmpty(url)) {
                MyLogger.hlog().e("the override url must not be null");
            } else if (UrlUtils.isValidUrl(url)) {
                showUrl(url);
                result = true;
            } else {
                // A taobao: link opens the app when it is installed. Otherwise it is rewritten to
                // http: and loaded here. With the app installed, result is true, so the
                // WebView does not get the link.
                if (url.startsWith(SCHEME_TAOBAO)) {
                    if (AppTool.isAppInstalled(getApplicationContext(), PACKAGE_TAOBAO)) {
                        startThirdActivity(url, true);
                        result = true;
                    } else {
                        String httpUrl = url.replace(SCHEME_TAOBAO, SCHEME_HTTP);
                        showUrl(httpUrl);
                        result = true;
                    }
                } else if (url.startsWith(SCHEME_TMALL)) {
                    // Without the Tmall app installed, result stays false and the WebView gets the
                    // tmall: link.
                    if (AppTool.isAppInstalled(getApplicationContext(), PACKAGE_TMALL)) {
                        startThirdActivity(url, true);
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        String title = view.getTitle();
        MyLogger.kLog().d("url:" + url + ",title:" + title);
        if (url.contains(URL_BAIDU_M) || url.contains(URL_BAIDU)) {// 跳到了百度页，重新加载暂存的链接
            loadUrl(tempUrl);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        String title = view.getTitle();
        MyLogger.kLog().d("url:" + url + ",title:" + title);
        setTitle(title);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        MyLogger.kLog().w("errorCode:" + errorCode + ",description:" + description + ",failingUrl:" + failingUrl);
        //加载失败，隐藏进度条
        stopProgressBar();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        MyLogger.kLog().w("error:" + error);
        //加载失败，隐藏进度条
        stopProgressBar();
    }

    private void stopProgressBar() {
        // Leaves the bar alone once the activity is finishing.
        if (!isFinishing() && loadProgress != null) {
            loadProgress.setVisibility(View.INVISIBLE);
        }
    }

    private void setTitle(String title) {
        // A null or empty title keeps the text already shown.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }

    private void showH5() {
        // Start page priority: the webURL extra, then a non-empty ad URL, then URL_STORE.
        String url = URL_STORE;
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getUrl())) {
            MyLogger.kLog().i("显示H5.adInfo:" + adInfo);
            url = adInfo.getUrl();
        }
        String webUrl = getIntent().getStringExtra(WEB_URL);
        if (!TextUtils.isEmpty(webUrl)) {
            url = webUrl;
        }
        showUrl(url);
    }

    private void showUrl(String url) {
        MyLogger.kLog().d("url:" + url);
        if (url.contains(URL_BAIDU_QIAO)) {// 是百度客服链接
            tempUrl = url;
            url = "http://m.baidu.com";
        }
        isShowed = true;
        if (url.contains(TAOBAO)) {
            String jumpUrl = "";
            if (url.startsWith(SCHEME_HTTP)) {
                jumpUrl = url.substring(SCHEME_HTTP.length(), url.length());
            } else if (url.startsWith(SCHEME_HTTPS)) {
                jumpUrl = url.substring(SCHEME_HTTPS.length(), url.length());
            }
            MyLogger.hlog().i("jumpUrl:" + jumpUrl);
            if (AppTool.isAppInstalled(getApplicationContext(), PACKAGE_TAOBAO)) {// 安装了淘宝，跳转淘宝App
                jumpUrl = SCHEME_TAOBAO + jumpUrl;
                startThirdActivity(jumpUrl, false);
                // When the app takes the link, this activity closes; without the app, the page
                // loads here.
                finish();
            } else {
                loadUrl(url);
            }
        } else {
            loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when the WebView stepped back; otherwise the activity handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && webviewGoBack()) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * webview 返回
     *
     * @return 是否已在webview中返回
     */
    private boolean webviewGoBack() {
        boolean result = false;
        // With tempUrl set, it pops the qiao.baidu.com page and then, if history allows, the page
        // before it, and clears tempUrl. Otherwise it pops one entry. It returns true whenever at
        // least one step back happened.
        if (canGoBack()) {
            result = true;
            if (!StringUtil.isEmpty(tempUrl)) {
                MyLogger.hlog().w("the tempUrl is:" + tempUrl + ",go back again to ensure go to the main page...");
                goBack();// 返回到qiao.baidu.com页面,再goBack一次才能返回到正确的页面
                tempUrl = "";
            }
            if (canGoBack()) {
                goBack();
            }
        }
        return result;
    }

    private void startThirdActivity(String url, boolean isFinish) {
        if (TextUtils.isEmpty(url)) {
            MyLogger.hlog().d("the url must not be null");
        } else {
            MyLogger.hlog().v("third activity url:" + url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // ACTION_VIEW on the raw taobao: or tmall: link lets the installed app open it.
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            //如果是跳转至改APP的,需要回到首页.
            if (isFinish) {
                // shouldOverrideUrlLoading passes true; showUrl passes false because it finishes
                // the activity instead.
                webviewGoBackHome();
            }
        }
    }

    private void webviewGoBackHome() {
        // Stops the current load, then steps back until no history is left. Each webviewGoBack
        // call here moves at least one entry, so the loop ends.
        stopLoading();
        while (canGoBack()) {
            MyLogger.hlog().i(">>>>>>>>goback<<<<<<<<");
            webviewGoBack();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before showH5, so links tapped on the first page are already intercepted.
        isForeGround = true;
        if (!isShowed) {
            showH5();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeGround = false;
    }

    @Override
    public void onClick(View v) {
        // The back icon steps back in the page history and closes the screen only when there is no
        // history; the close icon always closes it.
        switch (v.getId()) {
            case R.id.back_image_icon:
                if (!webviewGoBack()) {
                    finish();
                }
                break;
            case R.id.close_image_icon:
                finish();
                break;
        }
    }
}
