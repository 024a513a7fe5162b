/*
 * Receives player clicks: a single click with a device id, a double click without one.
 */
package com.velravik.listener;

public interface OnPlayerClickListener {
    void onSingleClick(String devId);

    void onDoubleClick();
}
