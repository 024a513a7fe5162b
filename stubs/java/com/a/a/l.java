// Stand-in for the (obfuscated) Rebound spring animation library that com.galvotra.toggle uses
// (package com.a.a, not served by Maven Central): SpringUtil.
package com.a.a;

public class l {
    /** mapValueFromRangeToRange */
    public static double a(double value, double fromLow, double fromHigh, double toLow, double toHigh) {
        double fromRangeSize = fromHigh - fromLow;
        double toRangeSize = toHigh - toLow;
        double valueScale = (value - fromLow) / fromRangeSize;
        return toLow + (valueScale * toRangeSize);
    }
}
