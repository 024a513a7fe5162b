/*
 * Holds only static helpers in three groups. Colour maths turns a 256-step hue and a saturation,
 * or a kelvin value, into an ARGB colour, and toStateColor picks between the two. A per-device
 * cache in SharedPreferences stores "v1,v2,v3,v4" strings under deviceId+"_action" and
 * deviceId+"_device", which showCurrentColor reads back. Theme helpers parse a theme's color text
 * into four [hue, saturation] pairs and build JSON settings. Changes to a theme are always made on
 * a copy.
 */
package com.zenlavex.homemate.device.light.colorfullight;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Theme;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.RoundImageView;
import com.smarthome.mumbiplug.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 彩灯数值与颜色、主题设置之间的换算。
 * <p>
 * 设备状态：value1 0 开 1 关；value2 亮度 0-120；value3 不大于100 时为彩光的饱和度（百分比），value4 为色调
 * （0-255 对应色环一周）；value3 大于100 时为色温（开尔文，2200-7000）。
 * 主题的color为四个收藏色，每个是一对 [色调, 饱和度]，例如 "[[0,100],[85,100],[170,100],[42,50]]"。
 * The current state of a device, and of an action being edited, is kept per device (preferences
 * "colorful_state") so the preview shows it while the pages change.
 */
public class ColorConverter {
    private static final String PREFS_NAME = "colorful_state";
    private static final String KEY_ACTION = "_action";
    private static final String KEY_DEVICE = "_device";
    private static final int HUE_STEPS = 256;
    private static final int MAX_DUTY_CYCLE = 100;
    private static final int COLLECTION_COLOR_COUNT = 4;
    private static final int MAX_ANGLE = 360;
    /**
     * 主题类型6（变化度与速度）的速度单位是毫秒（50-1000），其它类型是百分比
     */
    private static final int THEME_TYPE_VARIATION = 6;

    private static SharedPreferences getPrefs(Context context) {
        // The application context's preferences are used, so any Context passed in reaches the
        // same store.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 彩光颜色：饱和度dutyCycle（0-100）与色调hue（0-255）换算为满亮度的ARGB颜色。
     * 例如 (100, 0) 为红色，(100, 85) 约为绿色，(0, x) 为白色。
     */
    public static int toColor(int dutyCycle, int hue) {
        // The double modulo folds any int into 0..255. For example, -1 becomes 255 and 300 becomes
        // 44.
        int h = ((hue % HUE_STEPS) + HUE_STEPS) % HUE_STEPS;
        float saturation = Math.max(0, Math.min(MAX_DUTY_CYCLE, dutyCycle)) / (float) MAX_DUTY_CYCLE;
        // Hue steps map to degrees, so 85 becomes 85*360/256 ≈ 119.5°, close to green.
        return Color.HSVToColor(new float[]{h * 360f / HUE_STEPS, saturation, 1f});
    }

    /**
     * 色温（开尔文）换算为颜色，取值限制在 1000-40000。
     * 例如 2200K 偏橙，6500K 接近白色。
     */
    public static int temperatureToColor(int kelvin) {
        // The clamped kelvin is divided by 100. 2200K gives temp 22, red 255, green 99.47*ln 22 -
        // 161.12 ≈ 146 and blue 138.52*ln 12 - 305.04 ≈ 39, which is rgb(255,146,39).
        double temp = Math.max(1000, Math.min(40000, kelvin)) / 100.0;
        double red;
        double green;
        double blue;
        if (temp <= 66) {
            red = 255;
            green = 99.4708025861 * Math.log(temp) - 161.1195681661;
        } else {
            red = 329.698727446 * Math.pow(temp - 60, -0.1332047592);
            green = 288.1221695283 * Math.pow(temp - 60, -0.0755148492);
        }
        // Blue's first branch uses >= 66, while red and green use <= 66, so at exactly 6600K red
        // and blue are both 255.
        if (temp >= 66) {
            blue = 255;
        } else if (temp <= 19) {
            blue = 0;
        } else {
            blue = 138.5177312231 * Math.log(temp - 10) - 305.0447927307;
        }
        return Color.rgb(clamp255(red), clamp255(green), clamp255(blue));
    }

    private static int clamp255(double value) {
        // Each channel is clamped to 0..255 and then rounded to the nearest int.
        return (int) Math.round(Math.max(0, Math.min(255, value)));
    }

    /**
     * 一组状态值的颜色：value3 不大于100 为彩光，否则为色温
     */
    public static int toStateColor(int value3, int value4) {
        // For example, (80, 0) is red at 80% saturation, and (2700, anything) is treated as 2700K.
        return value3 <= MAX_DUTY_CYCLE ? toColor(value3, value4) : temperatureToColor(value3);
    }

    /**
     * 开始编辑一个设备的动作：丢掉上次编辑留下的动作状态
     */
    public static void prepareActionState(Context context, Device device) {
        if (context == null || device == null) {
            return;
        }
        // Only the action entry is removed; the saved device state stays.
        getPrefs(context).edit().remove(device.getDeviceId() + KEY_ACTION).apply();
    }

    /**
     * 保存设备当前的状态（彩光页离开时）
     */
    public static void saveDeviceState(Context context, Device device) {
        if (context == null || device == null) {
            return;
        }
        // When the device has no status row, nothing is written and any earlier saved state stays.
        DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(device.getDeviceId());
        if (deviceStatus != null) {
            getPrefs(context).edit().putString(device.getDeviceId() + KEY_DEVICE,
                    toStateString(deviceStatus.getValue1(), deviceStatus.getValue2(), deviceStatus.getValue3(), deviceStatus.getValue4())).apply();
        }
    }

    /**
     * 保存设备当前的色温状态（色温页离开时）
     */
    public static void syncDevice(Context context, Device device) {
        // Same as saveDeviceState.
        saveDeviceState(context, device);
    }

    /**
     * 保存正在编辑的动作（彩光页离开时）
     */
    public static void saveAction(Context context, Action action) {
        // The key is built from the deviceId, so an action without one is not stored.
        if (context == null || action == null || action.getDeviceId() == null) {
            return;
        }
        getPrefs(context).edit().putString(action.getDeviceId() + KEY_ACTION,
                toStateString(action.getValue1(), action.getValue2(), action.getValue3(), action.getValue4())).apply();
    }

    /**
     * 保存正在编辑的色温动作（色温页离开时）
     */
    public static void syncAction(Context context, Action action) {
        // Same as saveAction.
        saveAction(context, action);
    }

    private static String toStateString(int value1, int value2, int value3, int value4) {
        // Fields are stored in order value1..value4, for example "0,120,100,0".
        return value1 + "," + value2 + "," + value3 + "," + value4;
    }

    /**
     * 已保存的状态{value1, value2, value3, value4}，没有时为null
     */
    static int[] readState(Context context, String key) {
        // Text with fewer than four numbers gives null, and numbers beyond the fourth are ignored.
        String text = getPrefs(context).getString(key, null);
        if (text == null) {
            return null;
        }
        List<Integer> values = parseInts(text);
        if (values.size() < 4) {
            return null;
        }
        return new int[]{values.get(0), values.get(1), values.get(2), values.get(3)};
    }

    /**
     * 预览当前颜色：编辑动作时为编辑中的动作，否则为设备状态（没有时为上次保存的设备状态）
     */
    public static void showCurrentColor(Context context, RoundImageView imageView, Device device, boolean isAction) {
        if (context == null || imageView == null || device == null) {
            return;
        }
        int[] state = null;
        // Sources are tried in this order: the edited action state (only when isAction), then the
        // status row, then the saved device state. Only value3 and value4 decide the colour, so
        // on/off and brightness do not affect the preview.
        if (isAction) {
            state = readState(context, device.getDeviceId() + KEY_ACTION);
        }
        if (state == null) {
            DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(device.getDeviceId());
            if (deviceStatus != null) {
                state = new int[]{deviceStatus.getValue1(), deviceStatus.getValue2(), deviceStatus.getValue3(), deviceStatus.getValue4()};
            } else {
                state = readState(context, device.getDeviceId() + KEY_DEVICE);
            }
        }
        if (state != null) {
            imageView.setBackgroundColor(toStateColor(state[2], state[3]));
        }
    }

    // ---- 主题 ----

    /**
     * 扫描角度的显示，例如 90 显示为 "90°"
     */
    public static String getAngleText(int angle) {
        return angle + "°";
    }

    /**
     * 角度滑条的值换算为发给设备的角度（0-360）
     */
    public static int convertAngle(int value) {
        // Out-of-range values are clamped; for example, 400 becomes 360 and -5 becomes 0.
        return Math.max(0, Math.min(MAX_ANGLE, value));
    }

    /**
     * 速度（或变化度）的显示：主题类型6 为秒（毫秒值换算，例如 500 显示为 "0.5s"），其它为百分比
     */
    public static String getProgressText(Theme theme, int value) {
        // For example, with type 6, 500 shows as "0.5s" and 50 as "0.05s"; other types show 75 as
        // "75%".
        if (theme != null && theme.getThemeType() == THEME_TYPE_VARIATION) {
            return (value / 1000.0) + "s";
        }
        return value + "%";
    }

    public static String getThemeName(Context context, int nameType) {
        return getArrayItem(context, R.array.colorful_theme_names, nameType);
    }

    public static String getThemeTips(Context context, int nameType) {
        return getArrayItem(context, R.array.colorful_theme_tips, nameType);
    }

    public static String getThemeSpeedTips(Context context, int nameType) {
        return getArrayItem(context, R.array.colorful_theme_speed_tips, nameType);
    }

    /**
     * nameType从1开始；超出范围时为空串
     */
    private static String getArrayItem(Context context, int arrayId, int nameType) {
        // For example, nameType 0 or a value past the end of the array gives "", as does a missing
        // array.
        if (context == null) {
            return "";
        }
        try {
            String[] items = context.getResources().getStringArray(arrayId);
            if (nameType >= 1 && nameType <= items.length) {
                return items[nameType - 1];
            }
        } catch (Resources.NotFoundException e) {
            MyLogger.commLog().e(e);
        }
        return "";
    }

    /**
     * 主题的四个收藏色，每个为{色调, 饱和度}；缺少的为{0, 0}
     */
    static int[][] getCollectionValues(Theme theme) {
        int[][] values = new int[COLLECTION_COLOR_COUNT][2];
        if (theme != null && theme.getColor() != null) {
            List<Integer> numbers = parseInts(theme.getColor());
            // The loop stops when the pairs run out. "[[0,100],[85,100]]" fills two pairs and
            // leaves the last two at {0,0}.
            for (int i = 0; i < COLLECTION_COLOR_COUNT && i * 2 + 1 < numbers.size(); i++) {
                values[i][0] = numbers.get(i * 2);
                values[i][1] = numbers.get(i * 2 + 1);
            }
        }
        return values;
    }

    private static List<Integer> parseInts(String text) {
        List<Integer> numbers = new ArrayList<>();
        // Only optional-minus digit runs are taken, so brackets and commas drop out. A run too
        // long for an int is stored as 0.
        Matcher matcher = Pattern.compile("-?\\d+").matcher(text);
        while (matcher.find()) {
            try {
                numbers.add(Integer.parseInt(matcher.group()));
            } catch (NumberFormatException e) {
                numbers.add(0);
            }
        }
        return numbers;
    }

    private static String toColorString(int[][] values) {
        // Inverse of the parsing: {{0,100},{85,100}} becomes "[[0,100],[85,100]]".
        StringBuilder builder = new StringBuilder("[");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append('[').append(values[i][0]).append(',').append(values[i][1]).append(']');
        }
        return builder.append(']').toString();
    }

    /**
     * 第index个收藏色（0-3）的颜色
     */
    public static int getCollectionColor(Theme theme, int index) {
        int[][] values = getCollectionValues(theme);
        if (index < 0 || index >= COLLECTION_COLOR_COUNT) {
            return Color.WHITE;
        }
        // Pairs are stored as [hue, saturation], so the order is swapped for toColor. For example,
        // [85,100] gives toColor(100, 85). An out-of-range index gives white.
        return toColor(values[index][1], values[index][0]);
    }

    /**
     * 第index个收藏色在取色盘上的位置{色调, 饱和度}
     */
    public static int[] getColorPosition(Theme theme, int index) {
        int[][] values = getCollectionValues(theme);
        if (index < 0 || index >= COLLECTION_COLOR_COUNT) {
            return new int[]{0, 0};
        }
        return new int[]{values[index][0], values[index][1]};
    }

    /**
     * 换掉第index个收藏色后的主题（副本，原主题不变）
     */
    public static Theme updateCollectionColor(Theme theme, int index, int hue, int dutyCycle) {
        Theme copy = copy(theme);
        // Values come from the original theme. An out-of-range index only re-serialises the
        // existing colours, and a null theme gives a blank copy with "[[0,0],[0,0],[0,0],[0,0]]".
        int[][] values = getCollectionValues(theme);
        if (index >= 0 && index < COLLECTION_COLOR_COUNT) {
            values[index][0] = hue;
            values[index][1] = dutyCycle;
        }
        copy.setColor(toColorString(values));
        return copy;
    }

    private static Theme copy(Theme theme) {
        // Copies field by field into a new Theme; a null theme gives a blank one.
        Theme copy = new Theme();
        if (theme != null) {
            copy.setThemeId(theme.getThemeId());
            copy.setDeviceId(theme.getDeviceId());
            copy.setNameType(theme.getNameType());
            copy.setColor(theme.getColor());
            copy.setThemeType(theme.getThemeType());
            copy.setSpeed(theme.getSpeed());
            copy.setAngle(theme.getAngle());
            copy.setVariation(theme.getVariation());
            copy.setSequence(theme.getSequence());
        }
        return copy;
    }

    /**
     * 主题的全部设置，发给设备的"theme"参数；theme为null时为null
     */
    public static JSONObject toJson(Theme theme) {
        if (theme == null) {
            return null;
        }
        // deviceId and sequence are not included. A JSONException is logged and the object built
        // so far is returned.
        JSONObject json = new JSONObject();
        try {
            json.put("themeId", theme.getThemeId());
            json.put("nameType", theme.getNameType());
            json.put("themeType", theme.getThemeType());
            json.put("color", theme.getColor());
            json.put("speed", theme.getSpeed());
            json.put("angle", theme.getAngle());
            json.put("variation", theme.getVariation());
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        return json;
    }

    /**
     * 改一项设置：速度、角度、变化度中为-1 的保持主题原值
     */
    public static JSONObject buildSettingJson(Theme theme, int speed, int angle, int variation) {
        Theme copy = copy(theme);
        // -1 means "keep". For example, buildSettingJson(t, 300, -1, -1) sends t's settings with
        // speed 300.
        if (speed != -1) {
            copy.setSpeed(speed);
        }
        if (angle != -1) {
            copy.setAngle(angle);
        }
        if (variation != -1) {
            copy.setVariation(variation);
        }
        // The copy is built even for a null theme, but the result is then null.
        return theme == null ? null : toJson(copy);
    }

    /**
     * 恢复主题的默认设置：只带主题的标识和"default":1，由设备换回出厂设置
     */
    public static JSONObject buildDefaultJson(Theme theme) {
        if (theme == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("themeId", theme.getThemeId());
            json.put("nameType", theme.getNameType());
            json.put("default", 1);
        } catch (JSONException e) {
            MyLogger.commLog().e(e);
        }
        return json;
    }

    /**
     * 播放一个主题：发出它的全部设置
     */
    public static JSONObject convertTheme(Theme theme) {
        // Same as toJson.
        return toJson(theme);
    }
}
