/*
 * A popup with two buttons, one for unbinding and one for cancelling. Its content, size and click
 * handling are all set up in the constructor, so it is ready to show as soon as it is built.
 * Clicks are passed to OnHanderListener, which receives the window and decides whether to dismiss
 * it.
 */
package com.velravik.cloud.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.velravik.cloud.R;
import com.velravik.cloud.utils.DensityConverter;

public class VelravikAlertPopupWindow extends PopupWindow {
  private OnHanderListener listener;

  private Button mBuildBtn;
  private Button mCancelBtn;

  public VelravikAlertPopupWindow(Context ct) {
    LayoutInflater mInflater = LayoutInflater.from(ct);
    View popupView = mInflater.inflate(R.layout.velravik_cloud_bind_alert_dialog, null);

    mBuildBtn = (Button) popupView.findViewById(R.id.velravik_cloud_unbind);
    mCancelBtn = (Button) popupView.findViewById(R.id.velravik_cloud_cancel);

    ClickListener listener = new ClickListener(this);
    mBuildBtn.setOnClickListener(listener);
    mCancelBtn.setOnClickListener(listener);

    setContentView(popupView);
    // -1 is MATCH_PARENT, so the popup is as wide as its container. The height is a fixed 190 dp,
    // converted to pixels for the device.
    setWidth(-1);
    setHeight(DensityConverter.dp2px(ct, 190.0F));
    setOutsideTouchable(false);
    // Focusable together with outside touch turned off means the popup takes key input, and
    // touches outside it do not dismiss it.
    setFocusable(true);
    setTouchable(true);
  }

  // 接口回调
  public void setOnHanderListener(OnHanderListener listener) {
    this.listener = listener;
  }

  public interface OnHanderListener {
    /**
     * Called only for the unbind button. The window is passed on without being dismissed.
     */
    public void onUnBind(PopupWindow window);

    public void onCancel(PopupWindow window);
  }

  private class ClickListener implements View.OnClickListener {
    private VelravikAlertPopupWindow popupWindow;

    public ClickListener(VelravikAlertPopupWindow popupWindow) {
      this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v) {
      if (v == mBuildBtn) {
        if (listener != null) {
          listener.onUnBind(popupWindow);
        }
      } else if (v == mCancelBtn) {
        if (listener != null) {
          listener.onCancel(popupWindow);
        }
      }
    }
  }
}
