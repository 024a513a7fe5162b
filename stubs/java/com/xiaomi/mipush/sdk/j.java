// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk, not served by Maven Central): its (obfuscated) holder of the registration id; o()
// gives the id of the last successful register command, or null.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class j {
    static volatile String sRegId;

    public static String o(Context context) {
        return sRegId;
    }
}
