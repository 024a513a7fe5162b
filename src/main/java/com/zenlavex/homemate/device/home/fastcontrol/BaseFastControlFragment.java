/*
 * Shared base for the quick-control pop-ups shown for a single device. In onCreate it reads the
 * Device from the "device" argument, registers with EventBus, and closes itself at once when that
 * argument is null. Subclasses build their layout, assign the protected name, icon, timer and
 * setup views, and wrap the layout with getFastControlDialog, which blurs a snapshot of the screen
 * behind the content. onResume then fills in the name and icon. onResultReturn turns "device gone"
 * errors into a return to MainActivity and other failures into a toast. A posted
 * DismissFragmentEvent closes the dialog, and dismissal notifies the listener only for AC devices.
 */
package com.zenlavex.homemate.device.home.fastcontrol;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.BitmapUtil;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 快速控制设备基类
 */
public class BaseFastControlFragment extends DialogFragment
        implements View.OnClickListener, BaseResultListener, DialogInterface.OnDismissListener {

    /**
     * Assigned by subclasses; onResume skips the name and icon refresh while this is null, so a
     * subclass that keeps its own field must copy it here.
     */
    protected TextView mDeviceName;
    protected ImageView mDeviceIcon;

    protected ImageView mBottomTimer;
    protected ImageView mBottomSetup;

    /**
     * Read from the "device" argument in onCreate; it stays null when the argument is missing, and
     * the null checks below rely on that.
     */
    protected Device mDevice;
    protected String mDeviceId;
    /**
     * Set from outside; it is called back only from onDismiss for AC devices, through
     * callbackDialogDismiss.
     */
    private OnFastControlDialogDismissListener mOnFastControlDialogDismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyLogger.commLog().d("fragment:" + getClass().getSimpleName());
        // This runs before onCreateDialog, so subclasses can use mDevice and mDeviceId while
        // building their views.
        mDevice = (Device) getArguments().getSerializable("device");
        if (mDevice == null) {
            // With no device the fragment closes without registering on the bus; onDestroy still
            // attempts the unregister inside its try block.
            dismissAllowingStateLoss();
        } else {
            mDeviceId = mDevice.getDeviceId();
            try {
                // Registration lets onEventMainThread receive a DismissFragmentEvent; any
                // exception is logged instead of stopping creation.
                EventBus.getDefault().register(this);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }

    }

    /**
     * onResume刷新设备名称和图标
     */
    @Override
    public void onResume() {
        super.onResume();
        MyLogger.commLog().d("fragment:" + getClass().getSimpleName());
        // Either null skips the refresh: mDeviceName before a subclass assigns it, or mDevice
        // after onCreate dismissed. mDeviceIcon is not checked, so it must be assigned whenever
        // mDeviceName is.
        if (mDevice != null && mDeviceName != null) {
            //设备不为空才刷新
            mDeviceName.setText(mDevice.getDeviceName());
            // The icon resource id comes from DeviceTool for this device, with the two flags fixed
            // to false and true.
            Drawable icon = getResources().getDrawable(DeviceTool.getDeviceIcon(mDevice,
                    false, true));
            mDeviceIcon.setBackgroundDrawable(icon);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLogger.commLog().d("fragment:" + getClass().getSimpleName());
        try {
            // Attempted even when onCreate skipped registration for a null device; failures are
            // logged and swallowed.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

    }

    @Override
    public void onClick(View v) {
        // Only logs; subclasses call super and then switch on the view id.
        MyLogger.kLog().d("fragment:" + getClass().getSimpleName() + ",view:" + v);
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // isAdded guards getActivity and startActivity, since results may arrive after the
        // fragment has been detached.
        if (baseEvent != null && isAdded()) {
            // Either code is treated as the device having been removed: the user is sent to
            // MainActivity and this dialog is closed without state checks.
            if (baseEvent.getResult() == ErrorCode.DEVICE_NOT_BIND_USERID ||
                    baseEvent.getResult() == ErrorCode.DATA_NOT_EXIST) {
                //回家中界面
                MyLogger.kLog().e(mDevice + " is deleted,go to mainactivity");
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                dismissAllowingStateLoss();
            } else if (baseEvent != null && !baseEvent.isSuccess()) {
                // Any other failed result is reported through a toast built from the event;
                // successful results do nothing here.
                ToastUtil.showToast(baseEvent);
            }
        }
    }

    /**
     * 获取快速控制的Dialog
     */
    protected Dialog getFastControlDialog(View view) {
        // fl_parent is handed to the blur step as its target, so the layout passed in must contain
        // it.
        final View parentView = view.findViewById(R.id.fl_parent);
        // Deferred to a pre-draw pass so the activity behind has been laid out and can be
        // captured.
        view.getViewTreeObserver().addOnPreDrawListener(new
                                                                ViewTreeObserver
                                                                        .OnPreDrawListener() {
                                                                    @Override
                                                                    public boolean onPreDraw() {
                                                                        // Snapshots the whole activity window, not the
                                                                        // dialog, through its drawing cache.
                                                                        View view = getActivity()
                                                                                .getWindow
                                                                                        ().getDecorView();// 当前界面的截屏
                                                                        view.setDrawingCacheEnabled
                                                                                (true);
                                                                        view.buildDrawingCache
                                                                                (true);
                                                                        Bitmap bd = view
                                                                                .getDrawingCache();
                                                                        // With a zero offset the copy keeps the full cache:
                                                                        // a 1080x1920 cache gives a 1080x1920 bitmap.
                                                                        int statusH =
                                                                                0;
                                                                        Bitmap bitmap = Bitmap
                                                                                .createBitmap(bd,
                                                                                        0,
                                                                                        statusH,
                                                                                        bd
                                                                                                .getWidth
                                                                                                        (),
                                                                                        bd
                                                                                                .getHeight
                                                                                                        ()
                                                                                                -
                                                                                                statusH);
                                                                        parentView
                                                                                .getViewTreeObserver().removeOnPreDrawListener(this);
                                                                        // BitmapUtil.blur receives the copied snapshot and
                                                                        // parentView, producing the blurred backdrop behind
                                                                        // the controls.
                                                                        BitmapUtil.blur
                                                                                (getActivity(),
                                                                                bitmap,
                                                                                parentView);// 高斯模糊
                                                                        // Returning true lets the current frame draw
                                                                        // normally.
                                                                        return true;
                                                                    }
                                                                });

        // Subclasses return this Dialog from onCreateDialog; the MyDialog style sets its window
        // look.
        Dialog dialog = new Dialog(getActivity(), R.style.MyDialog);
        dialog.setContentView(view);
        return dialog;

    }

    public OnFastControlDialogDismissListener getOnFastControlDialogDismissListener() {
        return mOnFastControlDialogDismissListener;
    }

    public void setOnFastControlDialogDismissListener(OnFastControlDialogDismissListener
                                                              onFastControlDialogDismissListener) {
        this.mOnFastControlDialogDismissListener = onFastControlDialogDismissListener;
    }

    /**
     * 关闭dialog时回调
     */
    protected void callbackDialogDismiss() {
        // With no listener set, dismissal is silent.
        if (mOnFastControlDialogDismissListener != null) {
            mOnFastControlDialogDismissListener.onFastControlDialogDissmiss();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        MyLogger.commLog().d("fragment:" + getClass().getSimpleName());
        //设备类型为5时回调关闭
        if (mDevice != null && mDevice.getDeviceType() == DeviceType.AC) {
            // Reached only for AC devices; every other type closes without notifying the listener.
            callbackDialogDismiss();
        }
    }

    /**
     * 关闭fragment
     */
    public final void onEventMainThread(DismissFragmentEvent dismissFragmentEvent) {
        // EventBus finds this handler by its onEventMainThread name and delivers on the UI thread,
        // so one posted DismissFragmentEvent closes every registered quick-control fragment; final
        // keeps subclasses from altering that.
        dismissAllowingStateLoss();
    }

    /**
     * Puts resId above the label of textView; it does nothing when the fragment is not attached,
     * because getResources needs a context.
     */
    protected void updateTextViewState(int resId, TextView textView) {
        MyLogger.jLog().d("updateTextViewState");
        if (isAdded()) {
            MyLogger.jLog().d("updateTextViewState=true");
            Drawable drawableBlinds = getResources().getDrawable(resId);
            // setCompoundDrawables uses the drawable's current bounds, so they are set to its
            // minimum size first, or the icon may not show.
            drawableBlinds.setBounds(0, 0, drawableBlinds.getMinimumWidth(), drawableBlinds
                    .getMinimumHeight());
            textView.setCompoundDrawables(null, drawableBlinds, null, null);
        }
    }

    /**
     * Builds a state selector through DrawableColorUtil from the image and the color strings
     * below, then attaches it above the label the same way.
     */
    protected void updateTextViewState(int resId, TextView textView, boolean isEnable) {
        MyLogger.jLog().d("updateTextViewState");
        // Color strings handed to DrawableColorUtil; disableColor is passed in both branches.
        String normalColor = "#898989";
        String disableColor = "#d0d0d0";
        if (isAdded()) {
            MyLogger.jLog().d("updateTextViewState=true");
            Drawable drawableBlinds;
            if (isEnable) {
                drawableBlinds = DrawableColorUtil.getInstance().getImageViewSelector("","",disableColor, resId);
            } else {
                drawableBlinds = DrawableColorUtil.getInstance().getImageViewSelector(normalColor,normalColor,disableColor, resId);
            }
            drawableBlinds.setBounds(0, 0, drawableBlinds.getMinimumWidth(), drawableBlinds
                    .getMinimumHeight());
            textView.setCompoundDrawables(null, drawableBlinds, null, null);
        }
    }

}
