package com.velravik.cloud.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.fragment.FastBindFragment;
import com.velravik.cloud.fragment.FreeServiceFragment;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;

/**
 * Hosts the free service page (FREE_SERVICE_INDEX) and, once the free package is claimed and the
 * user has cloud devices, the page that binds the claimed services to them (FAST_BIND_INDEX).
 */
public class FreeServiceActivity extends BaseActivity implements VelravikCloudTitleBar.OnTitleViewClickListener {

    public static final int FREE_SERVICE_INDEX = 10;
    public static final int FAST_BIND_INDEX = 20;

    private VelravikCloudTitleBar mTitleBar;
    private Fragment mCurrentFra;
    private int mCurrentIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velravik_cloud_free_service_activity);
        mTitleBar = (VelravikCloudTitleBar) findViewById(R.id.velravik_cloud_free_service_titlebar);
        mTitleBar.setOnTitleViewClickListener(this);
        switchFragment(FREE_SERVICE_INDEX);
    }

    public void switchFragment(int index) {
        if (index == mCurrentIndex) {
            return;
        }
        mCurrentIndex = index;
        mCurrentFra = index == FAST_BIND_INDEX ? new FastBindFragment() : new FreeServiceFragment();
        FragmentTransaction mTrans = getSupportFragmentManager().beginTransaction();
        mTrans.setCustomAnimations(R.anim.velravik_cloud_fade_in, R.anim.velravik_cloud_fade_out);
        mTrans.replace(R.id.velravik_cloud_free_service_content, mCurrentFra);
        if (!this.isFinishing()) {
            mTrans.commitAllowingStateLoss();
        }
    }

    /**
     * Back to the cloud main screen: the result names the page shown here, and MainActivity
     * (when it asked with FREE_SER_REQUEST_CODE) turns to its cloud tab.
     */
    public void goToMainActivity() {
        Intent data = new Intent();
        data.putExtra("cur_fra_index", mCurrentIndex);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onTitleBarClick(VelravikCloudTitleBar.TitleBarView titleBarView) {
        if (VelravikCloudTitleBar.TitleBarView.LEFT_IMAGE_VIEW.equals(titleBarView)) {
            finish();
        }
    }
}
