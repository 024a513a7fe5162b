/*
 * Fragment base whose network-change, back-key and device-offline hooks do nothing unless
 * overridden.
 */
package com.zenlavex.homemate.device.HopeMusic;

import android.app.Fragment;

/**
 * Description:基础的fragment 对于网络状态改变 和 返回键
 */

public class BaseFragment extends Fragment {
    public void onNetChanged() {

    }

    public void onBack() {

    }

    public void deviceOffline() {
    }

}
