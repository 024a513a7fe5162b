/*
 * Shows a modal payment-progress dialog that counts down from 120 using a Handler that ticks once
 * a second. Each positive tick updates the text and reports the count through
 * ProgressCloseCallBack.countDown, and reaching 0 shows the failure result. setPayResult shows
 * success or failure and arranges for the next tick to dismiss the dialog. Every dismiss clears
 * pending ticks and then calls callBack.callBack.
 */
package com.zenlavex.homemate.wxapi;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;

public class OrderPayProgressDialog extends Dialog {

	private static final int COUNT_DOWN_WHAT = 1;
	private LinearLayout LayoutPanel = null;
	private TextView showProgressText;
	private Activity context_s;
	/**
	 * Positive values are seconds still shown, 0 means the wait has timed out, and a negative
	 * value makes the next tick dismiss the dialog.
	 */
	private int countDown;
	private ImageView mIvPayResult;
	private ProgressBar progressBar;

	public OrderPayProgressDialog(Activity context) {
		super(context, R.style.custom_progress_dialog);
		context_s = context;

		// LayoutPanel is always null here, so the views are inflated once per instance whenever a
		// context is given; this lets setPayResult and setProgressText work before onCreate.
		if (LayoutPanel == null && context_s != null) {
			LayoutPanel = (LinearLayout) LayoutInflater.from(context_s).inflate(R.layout.dialog_pay_progress, null);
			mIvPayResult = (ImageView)LayoutPanel.findViewById(R.id.ivPayResult);
			progressBar = (ProgressBar) LayoutPanel.findViewById(com.velravik.cloud.R.id.progressBar);
			showProgressText = (TextView) LayoutPanel.findViewById(R.id.Control_MyTotali_Text);
		}
		// Together with onKeyDown swallowing every key, this leaves closing the dialog to code
		// alone.
		setCanceledOnTouchOutside(false);

	}

	/**
	 * 设置支付结果
	 * @param isPaySuccess 是否支付成功
	 */
	public void setPayResult(boolean isPaySuccess) {
		// Removing the pending tick first stops the countdown, so it cannot overwrite the result
		// text.
		mHanlder.removeMessages(COUNT_DOWN_WHAT);
		if(isPaySuccess){
			mIvPayResult.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			mIvPayResult.setImageResource(R.drawable.icon_succese);
			showProgressText.setText(R.string.pay_success);
			countDown = -1;
			mHanlder.sendEmptyMessageDelayed(COUNT_DOWN_WHAT,1000);
		}else{
			mIvPayResult.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			mIvPayResult.setImageResource(R.drawable.icon_fail);
			showProgressText.setText(R.string.pay_fail);
			// As with success, the next tick, one second later, reaches the dismiss branch.
			countDown = -1;
			mHanlder.sendEmptyMessageDelayed(COUNT_DOWN_WHAT,1000);
		}
	}

	@Override
	public void cancel() {
		setCancelable(true);
		super.cancel();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The callback fires on every dismiss, whether it comes from a tick or from a caller.
		if(mHanlder != null) {
			mHanlder.removeCallbacksAndMessages(null);
		}

        if (callBack != null) {
            callBack.callBack();
        }
	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置对话框标题不显示
		setContentView(LayoutPanel,new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setProgressText(String msg){
		showProgressText.setText(msg);
	}

	/**支付回调*/
	public void setProgressCloseCallBack(ProgressCloseCallBack progressCloseCallBack) {
		callBack = progressCloseCallBack;
	}

	private Handler mHanlder = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case COUNT_DOWN_WHAT:
					if(countDown>0) {
						showProgressText.setText(String.format(context_s.getString(R.string.paying),countDown));
						mHanlder.sendEmptyMessageDelayed(COUNT_DOWN_WHAT,1000);
						if(callBack!=null){
							callBack.countDown(countDown);
						}
					}else if(countDown==0){
						setPayResult(false);
						// Worked trace: at count 0, setPayResult(false) sets -1 and queues one
						// tick, this line queues a second, and the decrement leaves -2. The first
						// tick then dismisses, and its removeCallbacksAndMessages drops the other.
						mHanlder.sendEmptyMessageDelayed(COUNT_DOWN_WHAT,1000);
					}else{
						removeCallbacksAndMessages(null);
						dismiss();
					}
					// Decrements after each branch, so the 0 branch leaves a negative count for
					// the closing tick.
					countDown--;
					break;
			}
		}
	};

	@Override
	public void show() {
		super.show();
		setProperty();
		if (mHanlder!=null){
			// Each show restarts from 120 and drops any queued tick; the first tick is sent
			// without delay, so callers see counts 120 down to 1 and the timeout about 120 seconds
			// after showing.
			countDown = 120;
			mHanlder.removeCallbacksAndMessages(null);
			mHanlder.sendEmptyMessageDelayed(COUNT_DOWN_WHAT,0);
		}
	}

	public void setProperty() {
		WindowManager.LayoutParams attributes = getWindow().getAttributes();
		// The width is three quarters of the screen width, so 1080 pixels gives 810.
		attributes.width = (context_s.getResources().getDisplayMetrics().widthPixels)*3/4;
		getWindow().setAttributes(attributes);
	}

	public ProgressCloseCallBack callBack;
	public interface ProgressCloseCallBack {
		void callBack();
		void countDown(int countDown);
	};

	@Override
	public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
		//拦截所有按键，不允许通过按键关闭dialog
		return true;
	}
}
