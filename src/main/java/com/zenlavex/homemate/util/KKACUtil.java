/*
 * Turns the air conditioner's current mode type from KKACManagerV2 into a localized label, reading
 * resources through the context inherited from BaseUtil.
 */
package com.zenlavex.homemate.util;

import android.content.res.Resources;

import com.hzy.tvmao.KKACManagerV2;
import com.zenlavex.homemate.R;

public class KKACUtil extends BaseUtil{

    public static String getModeName(KKACManagerV2 mKKACManager) {
        String modeName = "";
        Resources res = context.getResources();
        int modeState = mKKACManager.getCurModelType();
        // Mode types 0 to 4 each map to one string resource; any other value returns an empty
        // string.
        switch (modeState) {
            case 0:
                modeName = res.getString(R.string.ac_commands_cold_wind);
                break;
            case 1:
                modeName = res.getString(R.string.ac_commands_warm_wind);
                break;
            case 2:
                modeName = res.getString(R.string.ac_state_auto);
                break;
            case 3:
                modeName = res.getString(R.string.ac_state_model_fan);
                break;
            case 4:
                modeName = res.getString(R.string.ac_state_model_dry);
                break;
            default:
                break;
        }
        return modeName;
    }
}
