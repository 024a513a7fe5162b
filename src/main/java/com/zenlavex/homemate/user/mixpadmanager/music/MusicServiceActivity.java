/*
 * Shows the screen for buying or renewing a device's music service and starts a WeChat payment for
 * the chosen pack. onCreate reads the device, status and expiry from the launching intent, renders
 * the status text through refreshStatusViews and loads the pack list into MusicPackAdapter. The
 * adapter calls showWeChatPrice, which stores the selected Item on the pay button as its tag.
 * Tapping pay fetches a channel access token with the session id, creates an order with that
 * token, parses the raw order JSON and hands it to WXPayEntryActivity. The payment result comes
 * back through onActivityResult, which refreshes the views and, once the service is opened, moves
 * on to MusicManagerActivity. The requesting and weChatPayStarted flags stop duplicate requests
 * and duplicate launches, and onResume clears them.
 */
package com.zenlavex.homemate.user.mixpadmanager.music;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.homemate.core.SessionUtil;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MagicToken;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.hmapi.WeChatInstallChecker;
import com.zenlavex.homemate.model.channel.ChannelTokenRequest;
import com.zenlavex.homemate.model.music.CreateTraceOrderWithWX;
import com.zenlavex.homemate.model.music.MusicServiceQueryMusicPackRequest;
import com.zenlavex.homemate.model.music.bo.Item;
import com.zenlavex.homemate.model.music.bo.WeChatOrder;
import com.zenlavex.homemate.user.AppWebViewActivity;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.TimeFormatUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.HorizontalRecycleView;
import com.zenlavex.homemate.wxapi.WXPayEntryActivity;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 开通音乐服务
 */
public class MusicServiceActivity extends BaseActivity implements MusicPackAdapter.MusicPackListener{

    /**
     * 未开通
     */
    private static final int STATUS_NOT_OPENED = 0;
    /**
     * 已开通
     */
    private static final int STATUS_OPENED = 1;
    //微信支付页面返回的结果码
    public static final int STATUS_REQUEST_CODE_UNUSED = 2;
    /**
     * Agreement page opened in AppWebViewActivity when the protocol text is tapped.
     */
    private static final String AGREEMENT_URL = "https://app.vendor.example/static_html/Music_service_agreement.html";

    private TextView tipView;
    private TextView tip1View;
    private TextView tip2View;
    private TextView weChatPayView;
    private ImageView statusImage;
    private TextView titleView;
    private TextView protocolView;
    private HorizontalRecycleView packListView;
    private MusicPackAdapter packAdapter;
    private List<Item> packItems = new ArrayList<>();

    private Device device;
    private CreateTraceOrderWithWX orderRequest;
    /**
     * Filled by the token request, then used both to create the order and as the "token" extra for
     * the payment screen.
     */
    private String accessToken;
    /**
     * Expiry in seconds since the epoch. refreshStatusViews compares it with currentTimeMillis /
     * 1000 and multiplies it by 1000 before formatting. 0 means the intent carried no value.
     */
    private long expireTime;
    /**
     * 0 means not opened and 1 means opened. A missing extra gives -1, which falls into the
     * expired or unknown branch of refreshStatusViews.
     */
    private int musicStatus;
    /**
     * 防止连续点击多次跳转微信支付页面
     */
    private boolean weChatPayStarted;
    /**
     * True while the token or order request is in flight, so further pay taps return early. Every
     * callback outcome clears it, and so does onResume.
     */
    private boolean requesting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_service);
        tipView = (TextView) findViewById(R.id.tvTip);
        tip1View = (TextView) findViewById(R.id.tvTip1);
        tip2View = (TextView) findViewById(R.id.tvTip2);
        statusImage = (ImageView) findViewById(R.id.ivMusicStatus);
        packListView = (HorizontalRecycleView) findViewById(R.id.llMusicService);
        weChatPayView = (TextView) findViewById(R.id.tvWeChatPay);
        titleView = (TextView) findViewById(R.id.tvMusicService);
        protocolView = (TextView) findViewById(R.id.tvServiceProtocol);
        weChatPayView.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        packListView.setLayoutManager(layoutManager);
        packAdapter = new MusicPackAdapter(this, packItems, this);
        packListView.setAdapter(packAdapter);
        device = (Device) getIntent().getSerializableExtra("device");
        expireTime = getIntent().getLongExtra("MUSIC_EXPIRE_TIME", 0L);
        musicStatus = getIntent().getIntExtra("MUSIC_STATUS", -1);
        refreshStatusViews();
        loadMusicPacks();
    }

    private void refreshStatusViews() {
        // Three cases. Example: status 1, expireTime 1000, now 900 s gives 900 - 1000 = -100 < 0,
        // so the renewal text with the expiry date is shown. At now 1100 s the else branch shows
        // the expired text, banner_2 and tip2.
        if (musicStatus == STATUS_NOT_OPENED) {//未开通
            //开通音乐服务
            titleView.setText(R.string.open_music_service);
            tipView.setText(R.string.open_music_service_tip);
            tip1View.setText(R.string.open_music_service_tip_1);
            statusImage.setImageResource(R.drawable.banner_1);
        } else if (musicStatus == STATUS_OPENED && (System.currentTimeMillis() / 1000 - expireTime) < 0) {//已开通并没有过期
            //续费音乐服务
            titleView.setText(R.string.renew_music_service);
            tipView.setText(R.string.opened_music_service);
            // The expiry line is written only for a positive expiry. With 0, tip1 keeps the text
            // it already had.
            if (expireTime > 0) {
                tip1View.setText(String.format(getResources().getString(R.string.music_service_expires), TimeFormatUtil.formatDate(expireTime * 1000)));
            }
            tip2View.setVisibility(View.GONE);
            statusImage.setImageResource(R.drawable.banner_1);
        } else {//已经过期或状态未知
            //续费音乐服务
            titleView.setText(R.string.renew_music_service);
            tipView.setText(R.string.music_service_has_expired);
            if (expireTime > 0) {
                tip1View.setText(String.format(getResources().getString(R.string.music_service_expires), TimeFormatUtil.formatDate(expireTime * 1000)));
            }
            tip2View.setVisibility(View.VISIBLE);
            tip2View.setText(R.string.continue_to_use);
            statusImage.setImageResource(R.drawable.banner_2);
        }
    }

    private MusicServiceQueryMusicPackRequest queryRequest;
    /**
     * The pack query (argument 0) is sent only when the network is available; otherwise only a
     * toast is shown.
     */
    private void loadMusicPacks() {
        if (NetworkUtil.isNetworkAvailable(this)) {
            //加载音乐包列表
            queryRequest = new MusicServiceQueryMusicPackRequest(0);
            queryRequest.setHttpCallBack(new HttpCallBack<List<Item>>() {
                @Override
                public void onSuccess(HttpResult<List<Item>> result) {
                    // The response can arrive after the screen is closing; it is dropped then so
                    // the adapter of a finished screen is left alone.
                    if (isFinishingOrDestroyed()) {
                        return;
                    }
                    List<Item> musicPacks = result.getData();
                    if (packAdapter != null) {
                        packAdapter.setPacks(musicPacks);
                    }
                }

                @Override
                public void onFail(int errorCode, String message) {
                    // On failure the pack list keeps its previous contents.
                    AppLogger.getLogger().error("errorCode=" + errorCode + "msg=" + message);
                    ToastUtil.showToast(R.string.SOCKET_DISCONNECT);
                }
            });
            queryRequest.request();
        } else {
            ToastUtil.showToast(mContext.getString(R.string.net_not_connect));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the payment screen, or from the background, resets both guards so the
        // pay button works again.
        weChatPayStarted = false;
        requesting = false;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tvServiceProtocol:
                Intent intent = new Intent(this, AppWebViewActivity.class);
                intent.putExtra("webTitle", getString(R.string.online_music_service_protocol));
                intent.putExtra("webURL", AGREEMENT_URL);
                intent.putExtra("webRightSrc", 0);
                intent.putExtra("isShowLeftProgressBar", true);
                startActivity(intent);
                break;
            case R.id.tvWeChatPay:
                // Checks in this order: WeChat installed, no fast double tap or pending request,
                // network connected, and an Item tag on the button. Only showWeChatPrice sets that
                // tag, so a tap before a pack price is shown returns silently.
                if (!WeChatInstallChecker.isInstalled(mContext, userId, 1)) {
                    ToastUtil.showToast(R.string.please_install_wechat);
                    return;
                }
                if (ClickUtil.isFastClick() || requesting){
                    return;
                }
                if (!NetworkUtil.isNetworkConnected(this)) {
                    ToastUtil.showToast(R.string.NET_DISCONNECT);
                    return;
                }

                Object item = v.getTag();
                if (!(item instanceof Item)) {
                    return;
                }
                // Read at tap time and captured for the order request inside the token callback.
                final String loginUserId = UserCache.getCurrentUserId(this);
                //获取AccessToken
                final Item finalItem = (Item) item;
                String sessionId = SessionUtil.getSessionId(ViHomeApplication.getContext());
                // With no session id nothing is requested and requesting stays false; the tap only
                // logs.
                if (!StringUtil.isEmpty(sessionId)) {
                    // Set before the token request so a second tap during the fetch is rejected by
                    // the check above.
                    requesting = true;
                    new ChannelTokenRequest(sessionId).request(new HttpCallBack<MagicToken>() {
                        @Override
                        public void onSuccess(HttpResult<MagicToken> result) {
                            if (result == null || isFinishingOrDestroyed()) {
                                return;
                            }
                            MagicToken token = result.getData();
                            if (token != null) {
                                accessToken = token.getAccess_token();
                                // The order combines the tapped pack's id, the device uid, the
                                // user id and the fresh token.
                                orderRequest = new CreateTraceOrderWithWX(finalItem.getId(), device.getUid(), loginUserId, accessToken);
                                orderRequest.setHttpCallBack(new HttpCallBack<String>() {
                                    @Override
                                    public void onSuccess(HttpResult<String> result) {
                                        // Cleared before the early-return checks, so every outcome
                                        // re-enables paying.
                                        requesting = false;
                                        if (result == null || isFinishingOrDestroyed()) {
                                            return;
                                        }
                                        // Status 0 counts as success. The raw response body, not
                                        // getData, is parsed with Gson into a WeChatOrder.
                                        if(result.getStatus() == 0) {
                                            String json = result.getRawData();
                                            WeChatOrder weChatOrder = new Gson().fromJson(json, WeChatOrder.class);
                                            if (weChatOrder != null) {
                                                goToWeChatPay(weChatOrder);
                                            }
                                        } else {
                                            ToastUtil.showToast(R.string.order_create_fail);
                                        }
                                    }

                                    @Override
                                    public void onFail(int errorCode, String message) {
                                        requesting = false;
                                        // Error code 624 shows the off-the-shelf message and
                                        // reloads the packs so the list is refreshed. Any other
                                        // code gives the generic order-failure toast.
                                        if (errorCode == 624) {
                                            ToastUtil.showToast(R.string.off_the_shelf);
                                            loadMusicPacks();
                                        } else {
                                            ToastUtil.showToast(R.string.order_create_fail);
                                        }
                                    }
                                });
                                orderRequest.request();
                            }
                        }

                        @Override
                        public void onFail(int errorCode, String message) {
                            // A failed token fetch also frees the button, and the error code
                            // decides the toast.
                            requesting = false;
                            AppLogger.getInfoLogger().error("getToken fail");
                            ToastUtil.showErrorCode(errorCode);
                        }
                    });
                } else {
                    AppLogger.getInfoLogger().error("sessionId is empty");
                }
                break;
        }
    }

    /**
     * Hands the device and the new status and expiry to the manager screen, then finishes this one
     * so Back does not return here.
     */
    private void openMusicManager(int musicStatus, long expireTime) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), MusicManagerActivity.class);
        intent.putExtra("device", device);
        intent.putExtra("MUSIC_STATUS", musicStatus);
        intent.putExtra("MUSIC_EXPIRE_TIME", expireTime);
        startActivity(intent);
        this.finish();
    }

    /**
     * 跳转微信支付页面
     */
    private void goToWeChatPay(WeChatOrder weChatOrder) {
        AppLogger.getLogger().print("goToWeCharPay isGoToWx=" + weChatPayStarted);
        // Blocks a second launch if another order response arrives before onResume clears the
        // flag.
        if (!weChatPayStarted) {
            weChatPayStarted = true;
            Intent in = new Intent();
            in.putExtra("weChatOrder", weChatOrder);
            in.putExtra("token", accessToken);
            in.putExtra("device", device);
            in.setClass(this, WXPayEntryActivity.class);
            // Request code 1 is the one onActivityResult matches.
            startActivityForResult(in, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code STATUS_REQUEST_CODE_UNUSED (2) is handled; other
        // results, such as RESULT_CANCELED (0), leave the screen as it was.
        if (requestCode == 1 && resultCode == STATUS_REQUEST_CODE_UNUSED) {
            // If data is null, reading its extras throws NullPointerException; the catch logs it
            // and the screen keeps its old state.
            try {
                device = (Device) data.getSerializableExtra("device");
                expireTime = data.getLongExtra("MUSIC_EXPIRE_TIME", 0L);
                musicStatus = data.getIntExtra("MUSIC_STATUS", -1);
                refreshStatusViews();
                // Only status 1 moves on to the manager screen. Other statuses stay here with
                // refreshed text.
                if (musicStatus == STATUS_OPENED) {
                    openMusicManager(musicStatus, expireTime);
                }
            } catch (Exception e) {
                AppLogger.getLogger().error(e.getMessage());
            }
        }
    }

    /**
     * Callback from the pack adapter. When item or price is null the button is left unchanged.
     * Otherwise the button is enabled and recoloured, gets the item as the tag read in onClick,
     * and shows the pay label followed by the formatted price.
     */
    @Override
    public void showWeChatPrice(Item item, String price) {
        if (item != null && price != null) {
            weChatPayView.setEnabled(true);
            weChatPayView.setBackgroundColor(getResources().getColor(R.color.stroke_auth_code));
            weChatPayView.setTag(item);
            weChatPayView.setText(getResources().getString(R.string.wechat_pay)
                            + String.format(getResources().getString(R.string.money_value), price));
        }
    }
}
