/*
 * Shows an error layout whose reload button asks the hosting MainActivity to run refreshFra. The
 * button is bound in onCreateView, and its listener is attached later in onActivityCreated.
 */
package com.velravik.cloud.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.MainActivity;
import com.velravik.cloud.fragment.base.BaseFragment;

public class ErrorFragment extends BaseFragment implements OnClickListener {

	private Button mReLoad;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.velravik_cloud_error_view, null);
		initView(view);
		return view;
	}

	private void initView(View view) {
		mReLoad = ((Button) view.findViewById(R.id.velravik_cloud_btn_reload));
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initListener();
	}

	private void initListener() {
		mReLoad.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The cast requires the host to be MainActivity and relies on ct already being set by
		// BaseFragment.
		if (v == mReLoad) {
			((MainActivity) ct).refreshFra();
		}
	}
}
