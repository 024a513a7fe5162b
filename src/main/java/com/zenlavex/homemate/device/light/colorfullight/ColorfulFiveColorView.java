/*
 * Five circle views are built in the constructor, and the collected colours are cached in an
 * array. They are saved in the "colorful_five_color" preferences under deviceId_type_index, so
 * each device keeps separate sets for colour and temperature. setData decides whether to reload
 * the array from storage. A long press copies current into a slot and saves it, and a click passes
 * a slot's stored data to the listener. showSlots redraws all circles after each change.
 */
package com.zenlavex.homemate.device.light.colorfullight;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlavex.homemate.view.custom.ColorfulLightTemperatureView;

/**
 * 彩灯的五个收藏色（彩光页与色温页各一组，按设备保存）。setData给出当前的颜色；长按一格把当前颜色收藏到这一格，
 * 点一格已收藏的颜色回调onColorClick。Editing an action does not change the collection (long press is
 * off), but a collected colour can still be picked.
 */
public class ColorfulFiveColorView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {
    private static final String PREFS_NAME = "colorful_five_color";
    private static final int COUNT = 5;

    public interface OnFiveColorClickListener {
        void onColorClick(ColorfulLightData data);
    }

    private final View[] slots = new View[COUNT];
    private final ColorfulLightData[] collected = new ColorfulLightData[COUNT];
    private OnFiveColorClickListener listener;
    private String deviceId;
    private ColorfulLightData current;
    private boolean isAction;

    public ColorfulFiveColorView(Context context) {
        this(context, null);
    }

    public ColorfulFiveColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // Circles are 32dp with a quarter of that as margin; at density 2 that is 64px circles
        // with 16px margins.
        int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        int margin = size / 4;
        for (int i = 0; i < COUNT; i++) {
            View slot = new View(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            // The tag holds the slot index that onClick and onLongClick read back.
            slot.setTag(i);
            addView(slot, params);
            slots[i] = slot;
        }
        bindSlots(true);
        showSlots();
    }

    public void setOnClickFiveColorListener(OnFiveColorClickListener listener) {
        this.listener = listener;
    }

    /**
     * 当前颜色（data.type 0 彩光，1 色温）；换了设备或类型时重读这一组收藏
     */
    public void setData(String deviceId, ColorfulLightData data, boolean isAction) {
        // A reload needs a non-null deviceId and a new device, no previous data, null new data or
        // a change of type. For example, the same device going from type 0 to 1 reloads. With a
        // null deviceId the shown slots stay as they were.
        boolean reload = deviceId != null && (!deviceId.equals(this.deviceId) || current == null
                || data == null || current.getType() != data.getType());
        this.deviceId = deviceId;
        this.current = data;
        this.isAction = isAction;
        if (reload) {
            load();
        }
        showSlots();
    }

    /**
     * 色温页的当前颜色；颜色由色温盘算好放在data里
     */
    public void setDataWithTemperatureView(String deviceId, ColorfulLightData data, ColorfulLightTemperatureView temperatureView, boolean isAction) {
        // A colour of 0 counts as not yet worked out and is taken from the temperature view.
        if (data != null && temperatureView != null && data.getColor() == 0) {
            data.setColor(temperatureView.getTemperatureColor());
        }
        setData(deviceId, data, isAction);
    }

    /**
     * 页面销毁时：放开各格的点击
     */
    public void rebindListeners() {
        listener = null;
        // Only the constructor binds the slots, so after this they stay unresponsive.
        bindSlots(false);
    }

    private void bindSlots(boolean bind) {
        for (View slot : slots) {
            slot.setOnClickListener(bind ? this : null);
            slot.setOnLongClickListener(bind ? this : null);
        }
    }

    @Override
    public void onClick(View v) {
        int index = (Integer) v.getTag();
        // An empty slot or a missing listener makes a click do nothing.
        ColorfulLightData data = collected[index];
        if (data != null && listener != null) {
            listener.onColorClick(data);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // A press is not consumed while an action is edited or before setData has given a device
        // and data.
        if (isAction || current == null || deviceId == null) {
            return false;
        }
        int index = (Integer) v.getTag();
        // The slot gets its own copy, so later changes to current do not alter it. mode is copied
        // here but not saved, so it is lost on the next reload.
        ColorfulLightData data = new ColorfulLightData();
        data.setType(current.getType());
        data.setMode(current.getMode());
        data.setHue(current.getHue());
        data.setDutyCycle(current.getDutyCycle());
        data.setValue3(current.getValue3());
        data.setValue4(current.getValue4());
        data.setColor(current.getColor());
        collected[index] = data;
        save(index, data);
        showSlots();
        return true;
    }

    private String key(int index) {
        int type = current != null ? current.getType() : 0;
        // For example, device "abc", type 1, slot 2 gives "abc_1_2"; with no current data the type
        // is 0.
        return deviceId + "_" + type + "_" + index;
    }

    private SharedPreferences getPrefs() {
        return getContext().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private void save(int index, ColorfulLightData data) {
        // Stored as six comma-separated ints: type, hue, dutyCycle, value3, value4, color.
        getPrefs().edit().putString(key(index), data.getType() + "," + data.getHue() + "," + data.getDutyCycle() + ","
                + data.getValue3() + "," + data.getValue4() + "," + data.getColor()).apply();
    }

    private void load() {
        SharedPreferences prefs = getPrefs();
        for (int i = 0; i < COUNT; i++) {
            // Each slot is cleared first, so a slot missing from storage shows as empty rather
            // than keeping the last device's colour.
            collected[i] = null;
            String text = prefs.getString(key(i), null);
            if (text == null) {
                continue;
            }
            String[] parts = text.split(",");
            // Entries with fewer than six fields leave their slot empty.
            if (parts.length < 6) {
                continue;
            }
            try {
                ColorfulLightData data = new ColorfulLightData();
                data.setType(Integer.parseInt(parts[0]));
                data.setHue(Integer.parseInt(parts[1]));
                data.setDutyCycle(Integer.parseInt(parts[2]));
                data.setValue3(Integer.parseInt(parts[3]));
                data.setValue4(Integer.parseInt(parts[4]));
                data.setColor(Integer.parseInt(parts[5]));
                collected[i] = data;
            } catch (NumberFormatException e) {
                // A bad number empties only that one slot.
                collected[i] = null;
            }
        }
    }

    private void showSlots() {
        for (int i = 0; i < COUNT; i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            // A collected slot is filled with its colour; an empty one is transparent with a 2px
            // light-grey ring.
            if (collected[i] != null) {
                circle.setColor(collected[i].getColor());
            } else {
                circle.setColor(Color.TRANSPARENT);
                circle.setStroke(2, Color.LTGRAY);
            }
            slots[i].setBackground(circle);
        }
    }
}
