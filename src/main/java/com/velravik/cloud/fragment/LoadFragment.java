/*
 * Shows two TransportListFragment pages in a ViewPager under a shared title bar: type 0 sits under
 * the download tab and type 1 under the upload tab. A loading view stays in front until both pages
 * report that their data has loaded. mCurrentTransportFragment tracks the selected page, and the
 * edit action and the title bar's right text apply to that page only. Tapping a tab moves the
 * pager, and the pager's selection callback restyles the tabs and resyncs the edit text. The pages
 * call back into this fragment through DataLoadFinishCallback and OnDeleteCallback, both set in
 * initPagerAdapter.
 */
package com.velravik.cloud.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.MainActivity;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.fragment.base.BaseFragment;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar.TitleBarView;
import com.velravik.cloud.utils.LogUtil;

import java.util.List;

public class LoadFragment extends BaseFragment implements VelravikCloudTitleBar.OnTitleViewClickListener, ViewPager.OnPageChangeListener, View.OnClickListener, TransportListFragment.OnDeleteCallback {

    private static final String TAG = LoadFragment.class.getName();
    private VelravikCloudTitleBar mTitleBar;
    private TextView mMidTxt1;
    private TextView mMidTxt2;

    private RelativeLayout mTransportTitle1Rl;
    private RelativeLayout mTransportTitle2Rl;
    private ImageView mMidTxt1Img;
    private ImageView mMidTxt2Img;
    private View mMidTxt1Line;
    private View mMidTxt2Line;

    private View mLoadingView;
    private ViewPager mViewPager;
    private FragmentPagerAdapter mPagerAdapter;
    private TransportListFragment mDownloadListFragment;
    private TransportListFragment mUploadListFragment;
    private List<DBCloudFileEntity> downloadList = null;
    private List<DBCloudFileEntity> uploadList = null;
    private boolean mIsVisibleToUser = false;
    /**
     * Page that the edit action and the right title text apply to; it starts as the download list
     * and only onPageSelected changes it.
     */
    private TransportListFragment mCurrentTransportFragment;

    private FrameLayout mRootLayout;

    private View mContentView;

    /**
     * Set by the two pages' load callbacks; both must be true before the content is brought
     * forward.
     */
    boolean downLoadFinish = false;
    boolean upLoadFinish = false;

    @Override
    public void onPause() {
        super.onPause();
        // Clearing both flags means the content is only brought forward again once both pages
        // report another load after this pause.
        downLoadFinish = false;
        upLoadFinish = false;

    }

    /**
     * transportType 0 marks the download page and 1 the upload page, matching the constructor
     * arguments in initPagerAdapter; any other value changes no flag.
     */
    private TransportListFragment.DataLoadFinishCallback finishLoadCallback = new TransportListFragment.DataLoadFinishCallback() {

        @Override
        public void finishLoad(int transportType) {
            if (transportType == 0) {
                LogUtil.e(" load fragment callback TRANSPORT_DOWNLOAD");
                downLoadFinish = true;
            }
            if (transportType == 1) {
                LogUtil.e(" load fragment callback TRANSPORT_UPLOAD");
                upLoadFinish = true;

            }
            if (downLoadFinish && upLoadFinish) {
                LogUtil.e(" load fragment callback bringChildToFront");
                // Moving mContentView to the end of the FrameLayout draws it on top of the loading
                // view, which is then also hidden.
                mRootLayout.bringChildToFront(mContentView);
                if (mLoadingView.getVisibility() == View.VISIBLE) {
                    mLoadingView.setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        mIsVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void logTime(String type) {
        Log.i(TAG, " type;  " + type + "  ; " + "time is : " + System.currentTimeMillis());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logTime("onCreateView start");
        View view = inflater.inflate(R.layout.velravik_cloud_activity_transport_main, null);
        initView(view);
        logTime("onCreateView end");
        return view;
    }

    private void initView(View view) {
        mRootLayout = (FrameLayout) view.findViewById(R.id.velravik_cloud_transport_main_fl);

        mContentView = view.findViewById(R.id.velravik_cloud_transport_main_content_layout);
        mLoadingView = view.findViewById(R.id.velravik_cloud_transport_main_loading_layout);

        mTitleBar = (VelravikCloudTitleBar) view.findViewById(R.id.velravik_cloud_transport_main_titlebar);
        mTitleBar.setOnTitleViewClickListener(this);

        mMidTxt1 = (TextView) view.findViewById(R.id.velravik_cloud_transport_title_1);
        mMidTxt2 = (TextView) view.findViewById(R.id.velravik_cloud_transport_title_2);
        mMidTxt1Line = view.findViewById(R.id.velravik_cloud_transport_title_1_line);
        mMidTxt2Line = view.findViewById(R.id.velravik_cloud_transport_title_2_line);
        mMidTxt1Img = (ImageView) view.findViewById(R.id.velravik_cloud_transport_title_1_image);
        mMidTxt2Img = (ImageView) view.findViewById(R.id.velravik_cloud_transport_title_2_image);

        mTransportTitle1Rl = (RelativeLayout) view.findViewById(R.id.velravik_cloud_transport_title_1_rl);
        mTransportTitle1Rl.setOnClickListener(this);
        mTransportTitle2Rl = (RelativeLayout) view.findViewById(R.id.velravik_cloud_transport_title_2_rl);
        mTransportTitle2Rl.setOnClickListener(this);

        mViewPager = (ViewPager) view.findViewById(R.id.velravik_cloud_transport_main_viewpager);
        // Must run after mViewPager is bound, because the adapter's tag prefix reads the pager's
        // id.
        initPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setOnPageChangeListener(this);

        // initPagerAdapter has already created or restored the download list, so this is never
        // null here.
        mCurrentTransportFragment = mDownloadListFragment;

    }

    @Override
    public void onResume() {
        logTime("onResume start");
        super.onResume();

        // If the current page is still in edit state on resume, doEdit calls slide on it and then
        // sets the title text and bottom view from the state that follows.
        if (mCurrentTransportFragment.ismEditState()) {

            doEdit();
        }

        logTime("onResume end");
    }

    @Override
    public void onAttach(Activity activity) {
        logTime("onAttach start");
        super.onAttach(activity);
        logTime("onAttach end");
    }

    private void initPagerAdapter() {
        FragmentManager manager = getChildFragmentManager();
        // The lists are taken from the child fragment manager when it restored them, or else
        // created eagerly, so that mCurrentTransportFragment is set before the pager asks for
        // items; getItem only recreates them if they are null.
        String tagPrefix = "android:switcher:" + mViewPager.getId() + ":";
        // The prefix matches the tag FragmentPagerAdapter gives its items, so after a restore
        // these lookups find the pages the manager recreated.
        mDownloadListFragment = (TransportListFragment) manager.findFragmentByTag(tagPrefix + 0);
        if (mDownloadListFragment == null) {
            mDownloadListFragment = new TransportListFragment(0);
        }

        // Callbacks are set whether the page was found or newly created, so a page recreated by
        // the manager also reports to this instance.
        mDownloadListFragment.setDataLoadFinishCallback(finishLoadCallback);
        mDownloadListFragment.setOnDeleteCallback(this);
        mUploadListFragment = (TransportListFragment) manager.findFragmentByTag(tagPrefix + 1);
        if (mUploadListFragment == null) {
            mUploadListFragment = new TransportListFragment(1);
        }
        mUploadListFragment.setDataLoadFinishCallback(finishLoadCallback);
        mUploadListFragment.setOnDeleteCallback(this);

        mPagerAdapter = new FragmentPagerAdapter(manager) {

            @Override
            public int getCount() {
                // Exactly two pages: position 0 is the download list and 1 the upload list.
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                TransportListFragment fragment = null;
                switch (position) {
                    case 0:
                        if (mDownloadListFragment == null) {
                            mDownloadListFragment = new TransportListFragment(0);

                            mDownloadListFragment.setDataLoadFinishCallback(finishLoadCallback);
                        }
                        fragment = mDownloadListFragment;
                        break;
                    case 1:
                        if (mUploadListFragment == null) {
                            mUploadListFragment = new TransportListFragment(1);
                            mUploadListFragment.setDataLoadFinishCallback(finishLoadCallback);
                        }
                        fragment = mUploadListFragment;
                        break;
                }

                // Every page returned gets the delete callback here, including one just created in
                // the switch, which only got the load callback there; any other position returns
                // null.
                if (fragment != null) {
                    fragment.setOnDeleteCallback(LoadFragment.this);
                }
                return fragment;
            }
        };
    }

    @Override
    public void onTitleBarClick(TitleBarView view) {
        if (view == TitleBarView.BACK_BUTTON) {
        }
        if (view == TitleBarView.RIGHT_TEXT_VIEW) {
            doEdit();
        }
        // The left image calls checkCloudFra on ct cast to MainActivity, so the cast throws if the
        // host is not a MainActivity.
        if (view == TitleBarView.LEFT_IMAGE_VIEW) {
            ((MainActivity) ct).checkCloudFra();
        }
    }

    /**
     * 编辑
     */
    private void doEdit() {

        // slide runs first and the edit state is read after it, so the title text and bottom view
        // follow the state slide leaves: edit state shows the cancel text and the bottom view.
        mCurrentTransportFragment.slide();

        if (mCurrentTransportFragment.ismEditState()) {
            mTitleBar.setRightText(R.string.velravik_cloud_transport_list_main_edit_cancel);
            mCurrentTransportFragment.showBottomView(true);
        } else {
            mTitleBar.setRightText(R.string.velravik_cloud_transport_list_main_edit);
            mCurrentTransportFragment.showBottomView(false);
        }
    }

    private void doBack() {
        getActivity().finish();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than 0 selects the upload list; getCount limits positions to 0 and 1.
        if (position == 0) {
            mCurrentTransportFragment = mDownloadListFragment;
        } else {
            mCurrentTransportFragment = mUploadListFragment;
        }

        selectTitle(position);

        // Only the title text is resynced here; each page's bottom view is left as that page had
        // it.
        if (mCurrentTransportFragment.ismEditState()) {
            mTitleBar.setRightText(R.string.velravik_cloud_transport_list_main_edit_cancel);
        } else {
            mTitleBar.setRightText(R.string.velravik_cloud_transport_list_main_edit);
        }
    }

    /**
     * Index 0 colours the download tab blue with its underline and blue icon and greys the upload
     * tab; any other index does the reverse, and INVISIBLE keeps the hidden underline's space in
     * the layout.
     */
    private void selectTitle(int i) {

        if (i == 0) {
            mMidTxt1.setTextColor(getResources().getColor(R.color.velravik_cloud_new_main_blue_txt));
            mMidTxt1Line.setVisibility(View.VISIBLE);
            mMidTxt1Img.setImageResource(R.drawable.velravik_cloud_downlist_blue_one);

            mMidTxt2.setTextColor(getResources().getColor(R.color.velravik_cloud_text_grey_999999));
            mMidTxt2Line.setVisibility(View.INVISIBLE);
            mMidTxt2Img.setImageResource(R.drawable.velravik_cloud_uploadlist_hui);


        } else {
            mMidTxt2.setTextColor(getResources().getColor(R.color.velravik_cloud_new_main_blue_txt));
            mMidTxt2Line.setVisibility(View.VISIBLE);
            mMidTxt2Img.setImageResource(R.drawable.velravik_cloud_uploadlist_blue_one);

            mMidTxt1.setTextColor(getResources().getColor(R.color.velravik_cloud_text_grey_999999));
            mMidTxt1Line.setVisibility(View.INVISIBLE);
            mMidTxt1Img.setImageResource(R.drawable.velravik_cloud_downlist_hui);

        }
    }

    @Override
    public void onClick(View v) {
        if (v == mTransportTitle1Rl) {
            // Both tabs animate the pager to their page; tab and title updates come from
            // onPageSelected.
            mViewPager.setCurrentItem(0, true);
        } else if (v == mTransportTitle2Rl) {
            mViewPager.setCurrentItem(1, true);
        }
    }

    @Override
    public void delete() {
        mTitleBar.setRightText(R.string.velravik_cloud_transport_list_main_edit);
    }
}
