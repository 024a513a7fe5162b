/*
 * Reads this app's versionName and versionCode from PackageManager, and compares dotted numeric
 * version strings segment by segment. getPackageInfo logs any lookup exception and returns null.
 * isGreaterThanAgreementVer reports whether the first version is not lower than the second, and a
 * rule based on segment count settles an equal prefix.
 */
package com.zenlavex.homemate.common.apatch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zenlavex.homemate.util.MyLogger;

public class VersionTools {

	
	/**
	 * <em> get version name </em>
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}
	
	/**
	 * <em> get versionCode</em>
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}
	
	/**
	 * <em>get packageInfo</em>
	 * @param context
	 * @return null if it could not be read
	 */
	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
			MyLogger.commLog().e(e);
		}
		return pi;
	}

	/**
	 * <p>whether gateway softwareVersion is not lower than minimum agreement version (***.***.****)</p>
	 * @param softwareVersion
	 * @param criticalVersion 
	 * @return
	 */
	public static boolean isGreaterThanAgreementVer(String softwareVersion,String criticalVersion){
		boolean isgreaterAgreementVer=false;
		// An empty or null argument, or a software version starting with "v", gives false without
		// any comparison.
		if(!TextUtils.isEmpty(softwareVersion) && !TextUtils.isEmpty(criticalVersion) && !softwareVersion.startsWith("v")){
			String[] softwareChar=softwareVersion.split("\\.");
			String[] criticalChar=criticalVersion.split("\\.");
			int softwareCharLen=softwareChar.length;
			int criticalCharLen=criticalChar.length;
			// With at least as many segments, the result starts true so an equal prefix counts as
			// not lower: "1.2.3" vs "1.2" gives true, and "1.3" vs "1.2.9" gives true at the
			// second segment.
			if(softwareCharLen >= criticalCharLen){
				isgreaterAgreementVer=true;
				for(int i=0;i<criticalCharLen;i++){
					// Each compared segment must be a decimal integer; otherwise Integer.parseInt
					// throws NumberFormatException, which this method does not catch.
					int softwareCharInt=Integer.parseInt(softwareChar[i]);
					int criticalCharInt=Integer.parseInt(criticalChar[i]);
					if(softwareCharInt > criticalCharInt){
						isgreaterAgreementVer=true;
						break;
					}else if(softwareCharInt < criticalCharInt){
						isgreaterAgreementVer=false;
						break;
					}
				}
			}else{
				// With fewer segments, the result starts false and only a strictly larger segment
				// makes it true: "1.2" vs "1.2.0" gives false, while "1.3" vs "1.2.0" gives true.
				for(int i=0;i<softwareCharLen;i++){
					int softwareCharInt=Integer.parseInt(softwareChar[i]);
					int criticalCharInt=Integer.parseInt(criticalChar[i]);
					if(softwareCharInt > criticalCharInt){
						isgreaterAgreementVer=true;
						break;
					}else if(softwareCharInt < criticalCharInt){
						isgreaterAgreementVer=false;
						break;
					}
				}
			}
		}
		return isgreaterAgreementVer;
	}
	
	

	
}
