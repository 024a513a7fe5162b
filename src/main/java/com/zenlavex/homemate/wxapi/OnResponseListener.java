package com.zenlavex.homemate.wxapi;

/**
 * Callbacks for the end of a payment: cancelled, succeeded, or failed with a message.
 */
public interface OnResponseListener {

	/**
	 * 用户取消了支付回调
	 */
	public void onCancel();

	/**
	 * 支付成功回调
	 */
	public void onSuccess();

	/**
	 * 支付失败回调
	 * @param error 错误信息
	 */
	public void onFail(String error);


}
