/*
 * Decides whether a device firmware version string is older than the newest available one by
 * comparing dot-separated numeric parts. It also logs both versions as zero-padded integers, but
 * only the part-by-part loop decides the result.
 */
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
        boolean currentVersionNull = TextUtils.isEmpty(currentFirmWaveVersion);
        boolean newestVersionNull = TextUtils.isEmpty(newestFirmWaveVersion);
        // If either version is null or empty, no comparison is made and the answer is false.
        if (!currentVersionNull && !newestVersionNull) {
            try {
                // split takes a regex, so the dot is escaped; "1.2.3" gives three parts.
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
                // These parses run before the loop, so a non-numeric part, or joined digits too
                // large for an int, throw and the method returns false.
                int currentFirmWaveInt = Integer.parseInt(currentFirmWaveBuffer.toString());
                int newestFirmWaveInt = Integer.parseInt(newestFirmWaveBuffer.toString());
                // The shorter number is padded with zeros to equal length for the log below: "1.2"
                // vs "1.2.1" gives 120 vs 121.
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
                // Parts are compared one by one as numbers; a missing part counts as zero.
                for (int i = 0; i < Math.max(currentFirmWaves.length, newestFirmWaves.length); i++) {
                    int currentPart = i < currentFirmWaves.length ? Integer.parseInt(currentFirmWaves[i]) : 0;
                    int newestPart = i < newestFirmWaves.length ? Integer.parseInt(newestFirmWaves[i]) : 0;
                    if (currentPart != newestPart) {
                        return newestPart > currentPart;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Equal versions, missing input and any parse failure all end here.
        return false;
    }
}
