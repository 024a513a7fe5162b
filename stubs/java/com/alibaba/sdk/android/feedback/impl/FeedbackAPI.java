// Stand-in for Alibaba's feedback SDK (com.alibaba.sdk.android.feedback.impl.FeedbackAPI, not
// served by Maven Central): a plain stand-in. The app only reads mContext, which the real SDK's
// init() sets to the application; here it is the running application, taken when the class
// loads, and init() sets it as the SDK's does.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.Context;

public class FeedbackAPI {
    public static Context mContext = currentApplication();

    public static void init(Application application, String appKey, String appSecret) {
        mContext = application;
    }

    static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
