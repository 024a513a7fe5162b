package com.velravik.util;

import android.text.TextUtils;
import android.util.Log;

public class VelravikFirmWareUtil {

    /**
     * 判断当前固件版本是否需要更新
     *
     * @param currentFirmWaveVersion 当前版本
     * @param newestFirmWaveVersion  最新版本
     * @return 最新版本高于当前版本时返回true
     */
    public static boolean isFirmWareNeedUpgrade(String currentFirmWaveVersion, String newestFirmWaveVersion) {
        // Empty or null on either side means no upgrade is reported.
        boolean currentVersionNull = TextUtils.isEmpty(currentFirmWaveVersion);
        boolean newestVersionNull = TextUtils.isEmpty(newestFirmWaveVersion);
        if (!currentVersionNull && !newestVersionNull) {
            try {
                // Dots are dropped and the digits joined, so "1.2.3" becomes 123 and "1.10"
                // becomes 110.
                String[] currentFirmWaves = currentFirmWaveVersion.split("\\.");
                String[] newestFirmWaves = newestFirmWaveVersion.split("\\.");
                StringBuffer currentFirmWaveBuffer = new StringBuffer();
                StringBuffer newestFirmWaveBuffer = new StringBuffer();
                for (String s : currentFirmWaves)
                    currentFirmWaveBuffer.append(s);
                for (String s : newestFirmWaves)
                    newestFirmWaveBuffer.append(s);
                int currentFirmWaveLength = currentFirmWaveBuffer.length();
                int newestFirmWaveLength = newestFirmWaveBuffer.length();
                int currentFirmWaveInt = Integer.parseInt(currentFirmWaveBuffer.toString());
                int newestFirmWaveInt = Integer.parseInt(newestFirmWaveBuffer.toString());
                // The shorter number is padded with zeros to equal length before comparing: "1.2"
                // vs "1.2.1" gives 1200 vs 1210 wait, 120 vs 121, so an upgrade is reported.
                if (currentFirmWaveLength > newestFirmWaveLength) {
                    int digit = currentFirmWaveLength - newestFirmWaveLength;
                    int base = (int) Math.pow(10, digit);
                    newestFirmWaveInt *= base;
                } else if (currentFirmWaveLength < newestFirmWaveLength) {
                    int digit = newestFirmWaveLength - currentFirmWaveLength;
                    int base = (int) Math.pow(10, digit);
                    currentFirmWaveInt *= base;
                }
                Log.i("fwcheck", "velravik camera firmware version" + " currentFirmWaveInt = " + currentFirmWaveInt + "; "
                        + "newestFirmWaveInt = " + newestFirmWaveInt);
                if (newestFirmWaveInt > currentFirmWaveInt) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
