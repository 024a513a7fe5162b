/*
 * Builds a device identifier by trying, in turn, ANDROID_ID joined with the build serial, the
 * Wi-Fi MAC address, the IMEI, and finally an MD5 hash of many Build fields. Each attempt catches
 * its own exceptions, so a failure there passes on to the next source. Also reports brand and
 * model, whether a SIM is present, and the SIM operator name.
 */
package com.velravik.video.sdk.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class TelephonyUtil {

	/**
	 * 获取手机的唯一标识
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		String deviceId = "";
		// 获取ANDROID ID
		try {
			// Because the parts are joined with +, a null part becomes "null" and the result is
			// never empty, so the later sources run only when this block throws.
			deviceId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID)
					+ Build.SERIAL;
			if(!TextUtils.isEmpty(deviceId)) {
				return deviceId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 获取MAC地址
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				deviceId = info.getMacAddress();
				if(!TextUtils.isEmpty(deviceId)) {
					return deviceId;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 获取IMEI
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String m_szImei = tm.getDeviceId();// Requires Permission READ_PHONE_STATE
			// An IMEI containing a run of ten zeros is skipped.
			if (!TextUtils.isEmpty(m_szImei)&& !m_szImei.contains("0000000000")) {
				deviceId = m_szImei;
				return deviceId;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 如果上面都没有，则生成一个id
		deviceId = Build.BOARD + 
				Build.BOOTLOADER + 
				Build.BRAND  + 
				Build.CPU_ABI + Build.CPU_ABI2+
				Build.DEVICE  + 
				Build.DISPLAY + 
				Build.FINGERPRINT +
				Build.HARDWARE + 
				Build.HOST +
				Build.ID +
				Build.MANUFACTURER + 
				Build.MODEL +
				Build.PRODUCT + 
				Build.RADIO + 
				Build.SERIAL +
				Build.TAGS +
				Build.TYPE +
				"unknown" +
				Build.USER;
		
		return MD5Util.MD5Hash(deviceId);
	}
	
	public static String getModel() {
		return Build.BRAND + " " + Build.MODEL;
	}
	
	/** 判断手机是否装有SIM卡 */
	public static boolean hasSimCard (Context context) {
		boolean hasSim = false;
		try {
			TelephonyManager telephonyManager = 
				(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			int sim_state = telephonyManager.getSimState();
			// Values above 1 exclude SIM_STATE_UNKNOWN (0) and SIM_STATE_ABSENT (1).
			if(sim_state > 1) {
				String sim_sn = telephonyManager.getSimSerialNumber();
				String sim_imsi = telephonyManager.getSubscriberId();
				// Either the SIM serial or the subscriber id is enough; any exception, such as a
				// missing permission, leaves the result false.
				if(!TextUtils.isEmpty(sim_sn) || !TextUtils.isEmpty(sim_imsi)) {
					hasSim = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
        return hasSim;
	}
	
	/**
	 * 获取运营商
	 * @param context
	 * @return
	 */
	public static String getSimOperatorName( Context context) {
		String operatorName = "";
		// A null context gives an empty string.
		if(context != null) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			operatorName = tm.getSimOperatorName();
		}
		return operatorName;
	}		
}
