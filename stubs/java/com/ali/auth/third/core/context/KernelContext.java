// Stand-in for Alibaba's sign-in SDK context (com.ali.auth.third.core.context.KernelContext, not
// served by Maven Central): a plain stand-in that gives the running application's context.
package com.ali.auth.third.core.context;

import android.content.Context;

public class KernelContext {
    public static Context context;

    public static Context getApplicationContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException | RuntimeException e) {
                return null;
            }
        }
        return context;
    }
}
