/*
 * Drives the PayPal SDK payment flow through one lazily created shared instance. initPayPalConfig
 * must run first to build the configuration, and startPayPalService stores the activity and starts
 * the SDK service. Each callPayPal then turns the first order item into a sale payment and opens
 * the SDK payment screen for a result. Configuration and activity are shared across calls, so
 * callPayPal and stopPayPalService depend on startPayPalService having run.
 */
package com.velravik.cloud.pay.paypal;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;

import java.math.BigDecimal;

public class PayPalManager {
	private static PayPalManager instance;
	private PayPalConfiguration config;
	private Activity activity;

	//单例
	public static PayPalManager getInstance() {
		if (instance == null) {
			instance = new PayPalManager();
		}
		return instance;
	}

	public void initPayPalConfig(String environment,String client_id) {
		config = new PayPalConfiguration().environment(environment)
				.clientId(client_id).acceptCreditCards(true);
	}

	public PayPalConfiguration getConfig() {
		return config;
	}

	//启动Paypal服务
	public void startPayPalService(Activity activity) {
		// The stored activity is used later by stopPayPalService and both callPayPal overloads to
		// build intents and to receive the payment result.
		this.activity = activity;
		Intent intent = new Intent(activity, PayPalService.class);
		intent.putExtra(com.paypal.android.sdk.payments.PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
		activity.startService(intent);
	}

	public void stopPayPalService() {
		Intent intent = new Intent(activity, PayPalService.class);
		activity.stopService(intent);
	}

	//调用PayPal平台进行支付
	public void callPayPal(String ppsdk, int requestCode) {
		// Takes the text after the first "ppsdk=" marker and before any second one; input without
		// the marker throws.
		String data = ppsdk.split("ppsdk=")[1];

		data = AESUtils.decrypt(data,"AES_KEY_PLACEHOLDER","AES_IV_PLACEHOLDER");
		// An empty decryption result makes the call do nothing.
		if(!TextUtils.isEmpty(data)){
			PayPalOrder order = parseJson(data);
			// Only the first item is paid for, and its price string becomes the BigDecimal amount,
			// e.g. "9.99" gives 9.99. Unlike the other overload, no custom or invoice fields are
			// set.
			PayPalItem item = (PayPalItem) order.getItem().get(0);
			BigDecimal amount = new BigDecimal(item.getPrice());
			String currency = item.getCurrency();
			String name = item.getName();
			PayPalPayment thingToBuy = new PayPalPayment(amount, currency, name, PayPalPayment.PAYMENT_INTENT_SALE);
			Intent intent = new Intent(activity, PaymentActivity.class);
			intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
			intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
			activity.startActivityForResult(intent, requestCode);
		}
	}

	//调用PayPal平台进行支付
	public void callPayPal(PayPalOrder paypalorder, int requestCode) {
		PayPalItem item = (PayPalItem) paypalorder.getItem().get(0);
		BigDecimal amount = new BigDecimal(item.getPrice());
		String currency = item.getCurrency();
		String name = item.getName();
		PayPalPayment thingToBuy = new PayPalPayment(amount, currency, name, PayPalPayment.PAYMENT_INTENT_SALE);
		//增加两个PayPal特殊用途的订单信息
		thingToBuy.custom(paypalorder.getCustom());
		thingToBuy.invoiceNumber(paypalorder.getInvoiceNumber());
		Intent intent = new Intent(activity, PaymentActivity.class);
		intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
		intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
		activity.startActivityForResult(intent, requestCode);
	}

	public static PayPalOrder parseJson(String json) {
		Gson gson = new GsonBuilder().create();
		PayPalOrder paypalorder = gson.fromJson(json, PayPalOrder.class);
		return paypalorder;
	}

}
