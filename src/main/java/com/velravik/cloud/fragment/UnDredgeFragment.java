/*
 * Shows the page offered when no service is opened yet. It has a three-page auto-scrolling banner
 * with matching indicator views, four service buttons and a title bar. Among the buttons, only the
 * personal cloud storage one acts: it starts the order page for that service type. The title bar's
 * right text opens the free-service screen. The banner starts scrolling in initView and again in
 * onResume, and stops in onStop, so it is idle while the fragment is not visible.
 */
package com.velravik.cloud.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.FreeServiceActivity;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.cloud.adapter.ClounDesAdapter;
import com.velravik.cloud.fragment.base.BaseFragment;
import com.velravik.cloud.ui.widget.AutoScrollViewPager;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;

import java.util.ArrayList;
import java.util.List;

public class UnDredgeFragment extends BaseFragment implements View.OnClickListener, VelravikCloudTitleBar.OnTitleViewClickListener {

	private View mView;

	private AutoScrollViewPager mAutoViewPager;

	private Button mBtnPush, mBtnDoorBell, mBtnIpcam, mBtnPresonal;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.velravik_cloud_fragment_undredge, null);
		initView();
		return mView;
	}

	private void initView() {
		VelravikCloudTitleBar mTitleBar = (VelravikCloudTitleBar) mView.findViewById(R.id.velravik_cloud_titlebar);
		mTitleBar.setOnTitleViewClickListener(this);

		mAutoViewPager = (AutoScrollViewPager) mView.findViewById(R.id.velravik_cloud_auto_viewpager);

		// Three banner pages built from the same drawable, paired in order with the three
		// indicator views collected next.
		List<ImageView> views = new ArrayList<ImageView>();

		ImageView ad1 = new ImageView(ct);
		ad1.setImageResource(R.drawable.velravik_cloud_ad);
		views.add(ad1);
		ImageView ad2 = new ImageView(ct);
		ad2.setImageResource(R.drawable.velravik_cloud_ad);
		views.add(ad2);
		ImageView ad3 = new ImageView(ct);
		ad3.setImageResource(R.drawable.velravik_cloud_ad);
		views.add(ad3);

		List<View> image = new ArrayList<View>();
		image.add(mView.findViewById(R.id.velravik_cloud_rl_vp_indicator1));
		image.add(mView.findViewById(R.id.velravik_cloud_rl_vp_indicator2));
		image.add(mView.findViewById(R.id.velravik_cloud_rl_vp_indicator3));
		// Indicators are set before the adapter and the auto-scroll start.
		mAutoViewPager.setIndicator(image);
		mAutoViewPager.setAdapter(new ClounDesAdapter(ct, views));
		mAutoViewPager.setInterval(3000);
		mAutoViewPager.startAutoScroll();

		mBtnPush = (Button) mView.findViewById(R.id.velravik_cloud_btn_push);
		mBtnPush.setOnClickListener(this);
		mBtnDoorBell = (Button) mView.findViewById(R.id.velravik_cloud_btn_doorbell);
		mBtnDoorBell.setOnClickListener(this);
		mBtnIpcam = (Button) mView.findViewById(R.id.velravik_cloud_btn_ipcam);
		mBtnIpcam.setOnClickListener(this);
		mBtnPresonal = (Button) mView.findViewById(R.id.velravik_cloud_btn_presonal);
		mBtnPresonal.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the scrolling that onStop halted; the null check covers a resume that happens
		// before initView has assigned the pager.
		if (mAutoViewPager != null) mAutoViewPager.startAutoScroll();
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mAutoViewPager != null) mAutoViewPager.stopAutoScroll();
	}

	@Override
	public void onClick(View v) {
		// Only the personal cloud storage button opens a page
		if (v != mBtnPush && v != mBtnDoorBell && v != mBtnIpcam && v == mBtnPresonal) {
			// Starts the order page for personal cloud storage, passing null for both remaining
			// arguments.
			OrderDetailWebViewActivity.startActivityForAddService(ct, ServiceType.PERSONAL_CLOUD_STORAGE, null, null);
		}
	}

	@Override
	public void onTitleBarClick(VelravikCloudTitleBar.TitleBarView view) {
		// Only the right text view reacts; other title bar taps are ignored.
		if (VelravikCloudTitleBar.TitleBarView.RIGHT_TEXT_VIEW.equals(view)) {
			startActivity(new Intent(ct, FreeServiceActivity.class));
		}
	}
}
