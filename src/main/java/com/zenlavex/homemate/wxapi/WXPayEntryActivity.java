/*
 * Launches a WeChat payment for the order in the launching intent and then works out whether it
 * went through. A pay response from the SDK arrives in onResp and opens OrderPayProgressDialog.
 * That dialog's countdown calls back into countDown, so the trace order is queried every five
 * counts and the dialog is given the result. When the dialog is dismissed, callBack queries the
 * device's music service status and returns it to the caller before finishing. The flags set in
 * wechatPay and onStop make onResume ask the user directly when no progress dialog is showing on
 * return.
 */
package com.zenlavex.homemate.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.device.HopeMusic.util.GsonUtils;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.model.music.MusicServiceStatusQueryRequest;
import com.zenlavex.homemate.model.music.QueryTraceOrderRequest;
import com.zenlavex.homemate.model.music.bo.MusicServiceStatus;
import com.zenlavex.homemate.model.music.bo.MusicStatus;
import com.zenlavex.homemate.model.music.bo.PayInfo;
import com.zenlavex.homemate.model.music.bo.TraceOrder;
import com.zenlavex.homemate.model.music.bo.WeChatOrder;
import com.zenlavex.homemate.user.mixpadmanager.music.MusicServiceActivity;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.smarthome.mumbiplug.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 微信支付结果回调类
 */
public class WXPayEntryActivity extends BaseActivity implements OrderPayProgressDialog.ProgressCloseCallBack, IWXAPIEventHandler {

    /**
     * Intent extra keys for the order-query token and the serialized WeChatOrder.
     */
    public static final String TOKEN = "token";
    public static final String WECHAT_ORDER = "weChatOrder";

    private static final int QUERY_INTERVAL_TIME = 5 ;//查询支付结果的间隔（秒）

    /**
     * Compared with BaseResp.errCode in onResp.
     */
    private static final int ERROR_PAY_SUCCESS = 0;

    private static final int ERROR_PAY_CANCLE = -2;

    private static final int ERROR_PAY_FAIL = -1;

    /**
     * Order status values from the trace-order query, switched on in startQueryPayResult.
     */
    private static final int ORDER_UNPAID = 0;//未支付

    private static final int ORDER_PAID = 1;//已支付

    private static final int ORDER_CLOSE = 2;//订单已关闭

    private static final int ORDER_FREE = 3;//赠送

    private OrderPayProgressDialog orderPayProgressDialog;//支付结果显示

    private QueryTraceOrderRequest queryTraceOrderRequest;

    private IWXAPI api;

    private Device device;

    private WeChatOrder weChatOrder;

    private String token;

    //是否跳转微信支付
    private boolean isGotoWeChatPay;
    /**
     * Set by onStop when a payment was launched, and consumed by the next onResume.
     */
    private boolean isNeedShowDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pay_result);
        device = (Device) getIntent().getSerializableExtra("device");
        token = getIntent().getStringExtra(TOKEN);
        weChatOrder = (WeChatOrder) getIntent().getSerializableExtra(WECHAT_ORDER);
        api = WXAPIFactory.createWXAPI(this, "app_id");
        // Passes the intent to the SDK, which calls onResp or onReq when it carries an SDK
        // message; onNewIntent does the same for later intents.
        api.handleIntent(getIntent(), this);

        wechatPay(weChatOrder);

    }

    /**
     * 可能在已经运行的实例上执行， 否则系统会自动创建实例
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	@Override
	protected void onResume() {
		super.onResume();
		AppLogger.getPayLogger().debug((Object) "onResume");
		if(isNeedShowDialog){
			// Both flags are cleared first, so the question dialog is offered at most once per
			// launched payment.
			isGotoWeChatPay = false;
			isNeedShowDialog = false;
			// When a pay response has already opened the progress dialog, the question dialog is
			// skipped so the two do not overlap.
			if(orderPayProgressDialog!=null&&orderPayProgressDialog.isShowing()){
				AppLogger.getPayLogger().debug((Object) "弹窗正在显示，不在重复显示询问弹窗");

			}else {
				showPayResultDialog();
			}
		}
	}

	/**
	 * Returns without setting isGotoWeChatPay when the order or its pay info is missing, so no
	 * question dialog follows. The request is sent through the application's shared API object,
	 * not the api field created in onCreate.
	 */
	private void wechatPay(WeChatOrder weChatOrder) {
        if (weChatOrder == null) {
            return;
        }
        IWXAPI wxapi = ((ViHomeProApp) getApplication()).getWxApi();
        PayInfo payInfo = weChatOrder.getPayInfo();
        if (payInfo == null) {
            return;
        }

        isGotoWeChatPay = true;
        PayReq payReq = new PayReq();
        payReq.appId = payInfo.getAppid();//应用ID
        payReq.partnerId = payInfo.getPartnerid();//商户号
        payReq.prepayId = payInfo.getPrepayid();//预支付交易会话ID
        payReq.packageValue = payInfo.getPackageValue();//扩展字段
        payReq.nonceStr = payInfo.getNoncestr();//随机字符串
        payReq.timeStamp = payInfo.getTimestamp();//时间戳
        payReq.sign = payInfo.getSign();//签名
        wxapi.sendReq(payReq);
    }

	@Override
	protected void onStop() {
		super.onStop();
		// The flag is reset first and then set only when a payment was launched, so a stop never
		// triggers the question dialog when no payment was sent.
		isNeedShowDialog = false;
		if(isGotoWeChatPay){
			isNeedShowDialog = true;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		AppLogger.getPayLogger().debug((Object) ("onPayFinish, errCode = " + resp.errCode
				+ resp.errStr + resp.getType()));
		// Only pay responses are handled; other response types and codes not listed are ignored.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resp.errCode) {
				case ERROR_PAY_SUCCESS:
				// A failure code also opens the countdown, so the order status reported by the
				// server decides the result shown.
				case ERROR_PAY_FAIL:
					if(orderPayProgressDialog!=null&&orderPayProgressDialog.isShowing()){
						orderPayProgressDialog.dismiss();
					}
					//显示倒计时弹窗，倒计时中定期查询订单
					orderPayProgressDialog = new OrderPayProgressDialog(this);
					orderPayProgressDialog.setProgressCloseCallBack(this);
					orderPayProgressDialog.show();
					break;
				case ERROR_PAY_CANCLE:
					AppLogger.getPayLogger().debug((Object) "ERROR_PAY_CANCLE");
					// Cancelling finishes without setting a result.
					finish();
					break;
			}
		}
	}

	private void startQueryPayResult() {
        if (weChatOrder == null) {
            return;
        }
        String userId = UserCache.getCurrentUserId(this);
        // A new request is built on every query from the order's trace number, the current user id
        // and the token from the intent.
        queryTraceOrderRequest = new QueryTraceOrderRequest(weChatOrder.getData().getTraceNo(), userId, token);
        queryTraceOrderRequest.setHttpCallBack(new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                // Responses that arrive after the activity began finishing are dropped.
                if (httpResult == null || isFinishingOrDestroyed()) {
                    return;
                }
                String response = httpResult.getRawData();
                if(response!=null){
                    OrderPayResult orderPayResult = GsonUtils.parseJson(response, OrderPayResult.class);
                    if (orderPayResult != null) {
                        TraceOrder traceOrder = orderPayResult.getData();
                        if (traceOrder != null) {
                            int status = traceOrder.getStatus();
	                        AppLogger.getPayLogger().debug((Object) ("status="+status));
                            switch (status) {
                                case ORDER_UNPAID:
                                    // An unpaid order leaves the dialog counting, and the next
                                    // query comes five counts later.
                                    break;
                                // A paid or free order shows success. setPayResult then closes the
                                // dialog about one second later, and that dismiss calls callBack,
                                // which moves on to the music status query.
                                case ORDER_PAID:
                                    if (orderPayProgressDialog!=null&&orderPayProgressDialog.isShowing()){
                                        orderPayProgressDialog.setPayResult(true);
                                    }
                                    break;
                                case ORDER_FREE:
                                    if (orderPayProgressDialog!=null&&orderPayProgressDialog.isShowing()){
                                        orderPayProgressDialog.setPayResult(true);
                                    }
                                    break;
                                // A closed order, like any unknown status, shows failure and
                                // closes the dialog the same way.
                                case ORDER_CLOSE:
                                    if (orderPayProgressDialog!=null&&orderPayProgressDialog.isShowing()){
                                        orderPayProgressDialog.setPayResult(false);
                                    }
                                    break;
                                default:
                                    if (orderPayProgressDialog!=null&&orderPayProgressDialog.isShowing()){
                                        orderPayProgressDialog.setPayResult(false);
                                    }
                                    break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFail(int i, String s) {
	            // Failures are only logged; the next count divisible by the interval queries
	            // again.
	            AppLogger.getPayLogger().e("errorCode="+i+"msg="+s);
            }
        });
        queryTraceOrderRequest.request();
    }

	/**
	 * Asks whether the payment succeeded: the left button checks the music service status, and the
	 * right button finishes without a result.
	 */
	private void showPayResultDialog() {
		final DialogFragmentTwoButton dialogFragmentTwoButton = new DialogFragmentTwoButton();
		dialogFragmentTwoButton.setTitle(getString(R.string.tip));
		dialogFragmentTwoButton.setContent(getString(R.string.ask_pay_ok));
		dialogFragmentTwoButton.setLeftButtonText(getString(R.string.pay_successed));
		dialogFragmentTwoButton.setRightButtonText(getString(R.string.unpaid));
		dialogFragmentTwoButton.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				dialogFragmentTwoButton.dismiss();
				musicServiceStatusQuery(device.getUid());
			}

			@Override
			public void onRightButtonClick(View v) {
				dialogFragmentTwoButton.dismiss();
				finish();
			}
		});

		dialogFragmentTwoButton.show(getFragmentManager(),"");
	}

	/**
	 * On a success with at least one entry, the first entry's status and end time go into the
	 * result intent with code 2, and the activity finishes. A null result, a non-zero error code
	 * or a failed request just finish.
	 */
	public void musicServiceStatusQuery(final String uid) {
		new MusicServiceStatusQueryRequest(uid).setHttpCallBack(new HttpCallBack<List<MusicStatus>>() {
			@Override
			public void onSuccess(HttpResult<List<MusicStatus>> httpResult) {
				if (httpResult != null && !isFinishingOrDestroyed()) {
					MusicServiceStatus musicServiceStatus=new MusicServiceStatus();
					musicServiceStatus.setData(httpResult.getData());
					if (musicServiceStatus.getErrorCode() == 0) {//成功
						List<MusicStatus> musicStatusList = musicServiceStatus.getData();
						if (musicStatusList != null && musicStatusList.size() > 0) {
							MusicStatus musicStatus = musicStatusList.get(0);
							AppLogger.getMusicLogger().info((Object) ("musicStatus:" + musicStatus));
							int orderStatus = musicStatus.getStatus();
							long expiryTime = musicStatus.getEndTimeSec();
							Intent intent=new Intent();
							intent.setClass(getApplicationContext(), MusicServiceActivity.class);
							intent.putExtra("device", device);
							intent.putExtra("MUSIC_STATUS",orderStatus);
							intent.putExtra("MUSIC_EXPIRE_TIME",expiryTime);
							setResult(2,intent);
							finish();
						}
					}else {
						AppLogger.getMusicLogger().e("errorMessage:" + musicServiceStatus.getErrorMessage());
						finish();
					}
				}else {
					finish();
				}
			}

			@Override
			public void onFail(int i, String s) {
				AppLogger.getMusicLogger().e("errorCode:" + i + " msg:" + s);
				finish();
			}
		}).request();

	}

	@Override
	public void countDown(int countDown) {
		// Worked example: the dialog reports 120 down to 1, so queries run at 120, 115, and so on
		// down to 5, which is 24 queries and the first one immediately.
		if (countDown%QUERY_INTERVAL_TIME==0){
			startQueryPayResult();
		}
	}

	@Override
	public void callBack() {
		if(device!=null){
			musicServiceStatusQuery(device.getUid());
		}else{
			finish();
		}
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}
}
