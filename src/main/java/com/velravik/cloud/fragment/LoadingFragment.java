/*
 * Supplies a fixed loading layout as a fragment view, with no state or logic of its own.
 */
package com.velravik.cloud.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velravik.cloud.R;
import com.velravik.cloud.fragment.base.BaseFragment;

/**
 * The page shown by MainActivity while a tab's data loads.
 */
public class LoadingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null root, so the layout's own root layout parameters are dropped and
        // the container decides the size.
        return inflater.inflate(R.layout.velravik_cloud_loading_view, null);
    }
}
