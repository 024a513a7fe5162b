/*
 * Turns device action values and sensor readings into display strings. value1 of an action is
 * on/off, where 1 means off. value2 is unpacked by XinFengLibUtil into operate mode, cycle mode
 * and wind level, and the int helpers map those to text. The action methods build on those
 * helpers. Two more methods map PM and CO2 readings to graded string resources. Every string comes
 * from the context inherited from BaseUtil.
 */
package com.zenlavex.homemate.device.xinfeng;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.util.BaseUtil;
import com.zenlavex.homemate.util.XinFengLibUtil;

public class XinFengUtil extends BaseUtil {
    /**
     * 获取智能定时任务文字显示
     */
    public static String getAcActionName(Action action) {
        // A null action gives an empty string. Off gives only the off text. Auto mode (operate
        // mode 1) gives only the auto text, and any other mode gives the cycle mode and the wind
        // level separated by a space.
        StringBuilder sb = new StringBuilder();
        if (action == null) {
            return sb.toString();
        }
        int onOff = action.getValue1();
        if (onOff == 1) {//等于1 表示关闭
            sb.append(context.getString(R.string.device_off));
        } else {
            int operateMode = XinFengLibUtil.getOperateMode(action.getValue2());//工作模式
            int cycleMode = XinFengLibUtil.getCycleMode(action.getValue2());//循环模式
            int level = XinFengLibUtil.getWindLevel(action.getValue2());//风量大小
            if (operateMode == 1) {//自动模式
                sb.append(context.getString(R.string.xinfeng_auto_mode));
            } else {
                sb.append(getCycleModeDesc(cycleMode)).append(" ").append(getWindLevelDesc(cycleMode, level));
            }
        }
        return sb.toString();
    }

    /**
     * 获取首页定时文字显示
     */
    public static String getHomeAcActionName(Action action) {
        // Differs from getAcActionName in two ways: off uses the closed string, and auto mode also
        // appends the wind level, so auto with level 1 reads as the auto text, a space, then the
        // speed 1 text.
        StringBuilder sb = new StringBuilder();
        if (action == null) {
            return sb.toString();
        }
        int onOff = action.getValue1();
        if (onOff == 1) {//等于1 表示关闭
            sb.append(context.getString(R.string.closed));
        } else {
            int operateMode = XinFengLibUtil.getOperateMode(action.getValue2());//工作模式
            int cycleMode = XinFengLibUtil.getCycleMode(action.getValue2());//循环模式
            int level = XinFengLibUtil.getWindLevel(action.getValue2());//风量大小
            if (operateMode == 1) {//自动模式
                sb.append(context.getString(R.string.xinfeng_auto_mode)).append(" ").append(getWindLevelDesc(cycleMode, level));
            } else {
                sb.append(getCycleModeDesc(cycleMode)).append(" ").append(getWindLevelDesc(cycleMode, level));
            }
        }
        return sb.toString();
    }

    /**
     * 智能里面的循环模式
     */
    public static String getCycleModeDesc(Action action) {
        // Has no null check, so the action must be non-null; the result is the off text, the auto
        // text, or the cycle mode name, without the wind level.
        StringBuilder sb = new StringBuilder();
        int onOff = action.getValue1();
        if (onOff == 1) {//等于1 表示关闭
            sb.append(context.getString(R.string.device_off));
        } else {
            int operateMode = XinFengLibUtil.getOperateMode(action.getValue2());//工作模式
            int cycleMode = XinFengLibUtil.getCycleMode(action.getValue2());//循环模式
            if (operateMode == 1) {//自动模式
                sb.append(context.getString(R.string.xinfeng_auto_mode));
            } else {
                sb.append(getCycleModeDesc(cycleMode));
            }
        }
        return sb.toString();
    }

    /**
     * 智能里面的风速大小
     */
    public static String getWindLevelDesc(Action action) {
        // Also needs a non-null action; the cycle mode is read because the level 2 text depends on
        // it.
        StringBuilder sb = new StringBuilder();
        int onOff = action.getValue1();
        if (onOff == 1) {//等于1 表示关闭
            sb.append(context.getString(R.string.device_off));
        } else {
            int level = XinFengLibUtil.getWindLevel(action.getValue2());//风量大小
            int cycleMode = XinFengLibUtil.getCycleMode(action.getValue2());//循环模式
            sb.append(getWindLevelDesc(cycleMode, level));
        }
        return sb.toString();
    }

    public static String getWindLevelDesc(int cycleMode, int level) {
        String str = "";
        // Level 0 gives the stop text and levels 1 and 3 map directly; any unknown level, such as
        // 7, falls back to speed 1.
        switch (level) {
            case 0:
                str = context.getString(R.string.cth_stop);
                break;
            case 1:
                str = context.getString(R.string.xinfeng_speed_1);
                break;
            case 2:
                // With cycle mode 0, level 2 shows the speed 3 text, the same as level 3; any
                // other cycle mode shows speed 2.
                if (cycleMode == 0) {
                    str = context.getString(R.string.xinfeng_speed_3);
                } else {
                    str = context.getString(R.string.xinfeng_speed_2);
                }
                break;
            case 3:
                str = context.getString(R.string.xinfeng_speed_3);
                break;
            default:
                str = context.getString(R.string.xinfeng_speed_1);
                break;
        }
        return str;
    }

    public static String getCycleModeDesc(int cycleMode) {
        String str = "";
        // Only 1 selects the air text; 0 and every other value, such as 5, give the heat exchange
        // text.
        switch (cycleMode) {
            case 0:
                str = context.getString(R.string.xinfeng_heat_exchange);
                break;
            case 1:
                str = context.getString(R.string.xinfeng_air_emptiness);
                break;
            default:
                str = context.getString(R.string.xinfeng_heat_exchange);
                break;
        }
        return str;
    }

    /**
     * Each threshold is an inclusive upper bound, so 34 gives the first string, 35 the second, 150
     * the fourth and 251 the sixth; negative values give the first, and the return is a text
     * resource despite the name.
     */
    public static String getPPMColorDesc(int value) {
        final int LEVEL1 = 34;
        final int LEVEL2 = 75;
        final int LEVEL3 = 115;
        final int LEVEL4 = 150;
        final int LEVEL5 = 250;
        String level1 = context.getResources().getString(R.string.xinfeng_pm_concentration_1);
        String level2 = context.getResources().getString(R.string.xinfeng_pm_concentration_2);
        String level3 = context.getResources().getString(R.string.xinfeng_pm_concentration_3);
        String level4 = context.getResources().getString(R.string.xinfeng_pm_concentration_4);
        String level5 = context.getResources().getString(R.string.xinfeng_pm_concentration_5);
        String level6 = context.getResources().getString(R.string.xinfeng_pm_concentration_6);

        String color = level1;
        if (value <= LEVEL1) {
            color = level1;
        }else if(value > LEVEL1 && value <= LEVEL2) {
            color = level2;
        }else if(value > LEVEL2 && value <= LEVEL3) {
            color = level3;
        }else if(value > LEVEL3 && value <= LEVEL4){
            color = level4;
        }else if(value > LEVEL4 && value <= LEVEL5){
            color = level5;
        }else if(value > LEVEL5){
            color = level6;
        }
        return color;
    }

    /**
     * Because the first two ranges share one grade, the later grades are shifted by one threshold:
     * 1000 gives the second string, 1001 the third and 2001 the fourth.
     */
    public static String getCO2ColorDesc(int value) {
        final int LEVEL1 = 350;
        final int LEVEL2 = 450;
        final int LEVEL3 = 1000;
        final int LEVEL4 = 2000;
        final int LEVEL5 = 5000;

        String level1 = context.getResources().getString(R.string.xinfeng_co2_concentration_1);
        String level2 = context.getResources().getString(R.string.xinfeng_co2_concentration_2);
        String level3 = context.getResources().getString(R.string.xinfeng_co2_concentration_3);
        String level4 = context.getResources().getString(R.string.xinfeng_co2_concentration_4);
        String level5 = context.getResources().getString(R.string.xinfeng_co2_concentration_5);

        String color = level1;

        // Values up to LEVEL2 share the first grade
        if (value <= LEVEL1) {
            color = level1;
        }else if(value > LEVEL1 && value <= LEVEL2) {
            color = level1;
        }else if(value > LEVEL2 && value <= LEVEL3) {
            color = level2;
        }else if(value > LEVEL3 && value <= LEVEL4){
            color = level3;
        }else if(value > LEVEL4 && value <= LEVEL5){
            color = level4;
        }else {
            color = level5;
        }
        return color;
    }
}
