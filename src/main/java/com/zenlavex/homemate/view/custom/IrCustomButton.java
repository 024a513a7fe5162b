package com.zenlavex.homemate.view.custom;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.zenlavex.homemate.bo.DeviceIr;
import com.zenlavex.homemate.dao.DeviceIrDao;

/**
 * Key of a self-made infrared remote: named by the user and bound to an IR order (command). It
 * shows itself learned (full) or not yet learned (faint) from the stored infrared codes of the
 * device; refresh reads them again.
 */
public class IrCustomButton extends IrButton {
    private String keyName;
    private String order;
    private String uid;
    private String userName;
    private String deviceId;
    private boolean learned = false;

    public IrCustomButton(Context context) {
        super(context);
    }

    public IrCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IrCustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getOrder() {
        return order;
    }

    /**
     * Even inner padding, so that long key names fit the round key.
     */
    public void setTextPadding() {
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void initStatus(Activity activity, String uid, String userName, String deviceId) {
        this.uid = uid;
        this.userName = userName;
        this.deviceId = deviceId;
        refresh();
    }

    public boolean isLearned() {
        return learned;
    }

    @Override
    public void refresh() {
        if (deviceId != null && order != null) {
            DeviceIr deviceIr = DeviceIrDao.getInstance().selDeviceIr(deviceId, order);
            learned = deviceIr != null;
        }
        setAlpha(learned ? 1.0f : 0.5f);
        super.refresh();
    }
}
