/*
 * Stores one global boolean under "isNewVersion" in the shared "ViHome_SPF" preferences file.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

public class FindNewVersion {

    private static final String IsNewVersion = "isNewVersion";

    public static void setIsNewVersion(Context context, boolean value) {
        // With a null context nothing is written; otherwise commit blocks until the value is
        // stored.
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(IsNewVersion, value);
            editor.commit();
        }
    }


    public static boolean getIsNewVersion(Context context) {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences("ViHome_SPF",
                    Context.MODE_PRIVATE);
            // Returns false both when no value has been saved and when the context is null, so
            // callers cannot tell these cases apart.
            return sp.getBoolean(IsNewVersion, false);
        }
        return false;
    }

}
