/*
 * Inflates the shortcut-device page once and keeps it in rootView. Later onCreateView calls skip
 * inflation, log a warning, and return the same cached view after passing it through
 * removeRootView.
 */
package com.zenlavex.homemate.device.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.smarthome.mumbiplug.R;

/**
 * Description : 快捷设备页
 */

public class FastDeviceFragment extends BaseFragment {

    /**
     * Holds the one inflated view for this fragment's whole lifetime; onCreateView fills it on
     * first use and returns it on every later call.
     */
    public View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false leaves adding the view to the container to the
        // framework; both branches pass the view through removeRootView before returning it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_fast, container, false);
            removeRootView(rootView);
        } else {
            AppLogger.commonLog().warn("Don't refresh again.");
            removeRootView(rootView);
        }
        return rootView;
    }
}
