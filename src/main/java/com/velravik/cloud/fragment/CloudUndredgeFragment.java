package com.velravik.cloud.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.cloud.fragment.base.BaseFragment;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;

/**
 * The cloud tab of MainActivity when the user has no personal cloud storage (the server answers
 * 7733): its button opens the order page of that service.
 */
public class CloudUndredgeFragment extends BaseFragment implements View.OnClickListener {

    private Button mBtnDredge;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.velravik_cloud_fragment_cloud_undredge, null);
        mBtnDredge = (Button) view.findViewById(R.id.velravik_cloud_btn_dredge_storage);
        mBtnDredge.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnDredge) {
            OrderDetailWebViewActivity.startActivityForAddService(ct, ServiceType.PERSONAL_CLOUD_STORAGE, null, null);
        }
    }
}
