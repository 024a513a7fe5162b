/*
 * Base for the recording fragments. On creation it caches the host activity, the device passed
 * under the "device" argument, and the application-wide Velravik device and its connection for
 * subclasses. It also toggles the host window between full screen and normal, and dismisses the
 * host's dialog.
 */
package com.zenlavex.homemate.device.velravik;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.WindowManager;

import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.platform.entity.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.ViHomeProApp;

/**
 * 监控模块的fragment 基类
 */
public class VelravikVideoRecordBaseFragment extends Fragment{
    /**
     * Captured in onCreate and used by fullScreen, so fullScreen must not run before onCreate.
     */
    protected Activity mActivity;
    protected Device velravikDevice;
    protected Connection velravikConnection;
    protected com.zenlavex.homemate.bo.Device homeMateDevice;//当前设备
    protected long currentDayEndTime;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity=getActivity();
        // Requires arguments with a "device" entry, which VelravikVideoRecordActivity sets when it
        // creates each fragment. Without arguments getArguments() returns null and this line
        // throws.
        homeMateDevice= (com.zenlavex.homemate.bo.Device) getArguments().getSerializable("device");
        velravikDevice= ((ViHomeProApp)getActivity().getApplication()).getVelravikDevice();
        // The connection stays null when the application has no Velravik device, so subclasses must
        // check it.
        if(velravikDevice!=null){
            velravikConnection =velravikDevice.getConnection();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    /**
     * 进出全屏
     */
    protected void fullScreen(boolean enable) {
        // Entering sets FLAG_FULLSCREEN to hide the status bar and FLAG_LAYOUT_NO_LIMITS so the
        // window may extend past the screen edges. Leaving clears exactly these two flags.
        if (enable) {
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mActivity.getWindow().setAttributes(lp);
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = mActivity.getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().setAttributes(attr);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }
    protected void fragmentDissiomDialog(){
        // Skips the call when the fragment is detached. The host must be a BaseActivity, or the
        // cast throws.
        if(getActivity() != null) {
            ((BaseActivity) getActivity()).dismissDialog();
        }
    }
}
