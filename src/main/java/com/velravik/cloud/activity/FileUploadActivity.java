/*
 * Upload screen in which a LocalFileFragment shows local files and reports how many are ticked;
 * that count enables and labels the upload button. On upload, the selected entries are serialized
 * to JSON with Gson and passed to FileUploadDirChooseActivity together with the directory id from
 * the starting intent, and this screen then finishes.
 */
package com.velravik.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.fragment.LocalFileFragment;
import com.velravik.cloud.fragment.LocalFileFragment.GridItemEntity;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Lets the user tick local photos and videos (LocalFileFragment) and hands them, as GridItemEntity
 * JSON, to FileUploadDirChooseActivity, which asks for the target folder and starts the upload.
 */
public class FileUploadActivity extends BaseActivity implements VelravikCloudTitleBar.OnTitleViewClickListener,
        View.OnClickListener, LocalFileFragment.OnItemNumberChangeCallback {

    private VelravikCloudTitleBar mTitleBar;
    private Button mBtnUpload;
    private LocalFileFragment mLocalFileFra;
    private String mDirId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velravik_cloud_file_upload_activity);
        // When dir_id is absent this is null, and null is passed on as real_id at upload.
        mDirId = getIntent().getStringExtra("dir_id");

        mTitleBar = (VelravikCloudTitleBar) findViewById(R.id.velravik_cloud_file_upload_titlebar);
        mTitleBar.setOnTitleViewClickListener(this);
        mBtnUpload = (Button) findViewById(R.id.velravik_cloud_file_upload_btn);
        mBtnUpload.setOnClickListener(this);

        mLocalFileFra = new LocalFileFragment();
        mLocalFileFra.setOnItemChangeCallback(this);
        FragmentTransaction mTrans = getSupportFragmentManager().beginTransaction();
        mTrans.replace(R.id.velravik_cloud_file_upload_content, mLocalFileFra);
        // commitAllowingStateLoss does not throw if the activity state is already saved, but then
        // the transaction can be lost on restore.
        mTrans.commitAllowingStateLoss();
        // Starts at zero so the button is disabled and shows a count of 0 before the fragment
        // reports anything.
        numberChanged(0);
    }

    @Override
    public void numberChanged(int number) {
        mBtnUpload.setEnabled(number > 0);
        // The count fills the velravik_cloud_upload_count string, so three ticked files show that
        // text with 3 in it.
        mBtnUpload.setText(getString(R.string.velravik_cloud_upload_count, String.valueOf(number)));
    }

    @Override
    public void onClick(View v) {
        if (v == mBtnUpload) {
            List<GridItemEntity> selected = mLocalFileFra.getSelectedDatas();
            // Although the button is disabled at 0, the selection is checked again and a toast is
            // shown if it is empty.
            if (selected == null || selected.isEmpty()) {
                ToastUtil.showToast(R.string.velravik_cloud_select_edit_file);
                return;
            }
            // The TypeToken keeps the generic List<GridItemEntity> type so Gson serializes each
            // element as a GridItemEntity.
            Type type = new TypeToken<List<GridItemEntity>>() {
            }.getType();
            Intent intent = new Intent(this, FileUploadDirChooseActivity.class);
            intent.putExtra(FileUploadDirChooseActivity.INTENT_KEY, FileUploadDirChooseActivity.INTENT_VALUE_UPLOAD);
            intent.putExtra("json", new Gson().toJson(selected, type));
            intent.putExtra("real_id", mDirId);
            startActivity(intent);
            // Finishing here means going back from the folder chooser does not return to this
            // screen.
            finish();
        }
    }

    @Override
    public void onTitleBarClick(VelravikCloudTitleBar.TitleBarView titleBarView) {
        // Only the left image view closes the screen; other title bar views do nothing.
        if (VelravikCloudTitleBar.TitleBarView.LEFT_IMAGE_VIEW.equals(titleBarView)) {
            finish();
        }
    }
}
