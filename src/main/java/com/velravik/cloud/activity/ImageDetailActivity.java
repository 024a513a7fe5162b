/*
 * Shows a list of cloud file entities as swipeable pages, opening at the entity passed as current.
 * onCreate reads both from the intent and falls back to a one-item list when only current is
 * given. It finds current's place with indexOf and hands the list to UrlPagerAdapter. The adapter
 * reports each page's loading task through onTaskHandler, and the task last reported is cancelled
 * in onDestroy, while onPageSelected keeps the indicator text in step with the shown page.
 */
package com.velravik.cloud.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.ui.widget.UrlTouchImageView.UrlPagerAdapter;
import com.velravik.oss.OssHttpClient;

import java.util.ArrayList;

/**
 * Pages through the cloud photos of a list, starting at the one the user tapped; each page shows
 * the local copy or downloads the original (UrlTouchImageView), and the page indicator reads
 * "position/count".
 */
public class ImageDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        UrlPagerAdapter.OnTaskHandlerSelectedListener {

    private static final String EXTRA_CURRENT_FILE = "current_file";
    private static final String EXTRA_FILE_LIST = "file_list";

    private ViewPager mViewPager;
    private TextView mIndicatorTv;
    private ArrayList<DBCloudFileEntity> mFileEntities;
    private OssHttpClient.Handler mCurrentTask;

    /**
     * Both entities travel as parcelables, so the screen receives copies of them rather than the
     * caller's objects.
     */
    public static void startActivity(Context context, DBCloudFileEntity current, ArrayList<DBCloudFileEntity> picFiles) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra(EXTRA_CURRENT_FILE, current);
        intent.putParcelableArrayListExtra(EXTRA_FILE_LIST, picFiles);
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application, needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velravik_cloud_image_detail_activity);
        mViewPager = (ViewPager) findViewById(R.id.velravik_cloud_image_detail_vp);
        mIndicatorTv = (TextView) findViewById(R.id.velravik_cloud_image_detail_index_tv);

        Intent intent = getIntent();
        DBCloudFileEntity current = intent.getParcelableExtra(EXTRA_CURRENT_FILE);
        mFileEntities = intent.getParcelableArrayListExtra(EXTRA_FILE_LIST);
        // The list extra is null when the caller put none; an empty list keeps size(), indexOf and
        // the adapter working.
        if (mFileEntities == null) {
            mFileEntities = new ArrayList<DBCloudFileEntity>();
        }
        // With only current given, it becomes the single page, so indexOf returns 0 and the
        // indicator reads "1/1".
        if (mFileEntities.isEmpty() && current != null) {
            mFileEntities.add(current);
        }
        int position = indexOf(mFileEntities, current);

        UrlPagerAdapter adapter = new UrlPagerAdapter(this, mFileEntities);
        // The adapter hands each page's task back here so that onDestroy can cancel it.
        adapter.setOnTaskHandlerSelectedListener(this);
        mViewPager.setAdapter(adapter);
        mViewPager.addOnPageChangeListener(this);
        // When position is 0 the pager is already on that page and reports no selection, so the
        // indicator is also set directly below.
        mViewPager.setCurrentItem(position);
        showIndicator(position);
    }

    /** The place of current in the list, found by its local id; 0 when it is not there. */
    static int indexOf(ArrayList<DBCloudFileEntity> list, DBCloudFileEntity current) {
        if (current != null) {
            for (int i = 0; i < list.size(); i++) {
                // Matching uses the local id rather than object identity, because the unparcelled
                // current and the list items are separate instances. For example, list ids 5, 8, 9
                // and current id 8 give index 1.
                if (list.get(i).getLocal_id() == current.getLocal_id()) {
                    return i;
                }
            }
        }
        return 0;
    }

    private void showIndicator(int position) {
        // The page index is 0-based but shown from 1, so position 2 of a five-item list reads
        // "3/5".
        mIndicatorTv.setText((position + 1) + "/" + mFileEntities.size());
    }

    @Override
    public void onTaskHandler(OssHttpClient.Handler handler) {
        // Only the latest handler is kept; a task reported earlier is no longer referenced and is
        // not cancelled here.
        mCurrentTask = handler;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        showIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        // mCurrentTask is still null when the adapter never reported a task.
        if (mCurrentTask != null) {
            mCurrentTask.cancel();
        }
        super.onDestroy();
    }
}
