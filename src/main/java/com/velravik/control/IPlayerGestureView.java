/*
 * View callbacks for player gestures: a double click, and a single click carrying a message.
 */
package com.velravik.control;

import com.velravik.base.IBaseView;

public interface IPlayerGestureView extends IBaseView{

    void onDoubleClick();

    void onSingleClick(String msg);
}
