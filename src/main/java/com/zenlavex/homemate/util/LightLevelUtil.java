/*
 * Maps a light reading to one of three level codes with a localized label, and maps a linkage
 * condition plus a boundary value to a label.
 */
package com.zenlavex.homemate.util;

import android.content.Context;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.LinkageCondition;

/**
 * 光照等级工具类
 */
public class LightLevelUtil {
    public static final String ONE = "1";
    public static final String TWO = "2";
    public static final String THREE = "3";

    private static final int LEVEL1 = 10;
    private static final int LEVEL2 = 100;

    public static String[] getLevelByValue(Context context, int value) {
        // Thresholds are inclusive upper bounds: 10 gives level 1, 50 or 100 give level 2, 101
        // gives level 3; the array holds the code and then the label.
        if (value <= LEVEL1) {
            return new String[]{ONE, context.getResources().getString(R.string.light_level1)};
        } else if (value > LEVEL1 && value <= LEVEL2) {
            return new String[]{TWO, context.getResources().getString(R.string.light_level2)};
        } else {
            return new String[]{THREE, context.getResources().getString(R.string.light_level3)};
        }
    }

    public static String getLevelByCondition(Context context,LinkageCondition condition,int value){
        if(condition != null){
             int conditionId = condition.getCondition();
            // Only four exact pairs give a label: condition 4 with 100 gives level 3 and with 10
            // level 2; condition 3 with 11 gives level 1 and with 101 level 2. Any other pair, or
            // a null condition, falls through to an empty string.
            if((conditionId == 4 && value == 100) ){
                return context.getResources().getString(R.string.light_level3);
            }else if(conditionId == 4 && value == 10){
                return context.getResources().getString(R.string.light_level2);
            }else if((conditionId == 3 && value == 11)){
                return context.getResources().getString(R.string.light_level1);
            }else if(conditionId == 3 && value == 101){
                return context.getResources().getString(R.string.light_level2);
            }
        }
        return "";
    }


}
