/*
 * Shows the QR code image for a family passed in the intent under FamilyConstant.FAMILY_KEY, with
 * a tip line that includes the app name. It implements the family-details view interface only so
 * it can build a NewFamilyDetailsPresenter, whose createFamilyQRImage produces the bitmap; the
 * other callbacks are empty.
 */
package com.zenlavex.homemate.user.family;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.user.family.detailsnew.NewFamilyDetailsContract;
import com.zenlavex.homemate.user.family.detailsnew.NewFamilyDetailsPresenter;
import com.zenlavex.homemate.util.MyLogger;

import java.io.Serializable;

/**
 * 家庭二维码页
 */
public class FamilyQrCodeActivity extends BaseActivity implements NewFamilyDetailsContract.IView {
    /**
     * 家庭二维码图片
     */
    private ImageView familyQRImage;
    /**
     * 点击家庭查看家庭信息
     */
    private Family detailsFamily;

    private NewFamilyDetailsPresenter mFamilyDetailsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_qrcode);
        Serializable serializable = getIntent().getSerializableExtra(FamilyConstant.FAMILY_KEY);
        // The instanceof check also rejects null, so a missing or wrong extra leaves the layout
        // without an image and only logs the value.
        if (serializable != null && serializable instanceof Family) {
            detailsFamily = (Family) serializable;
            TextView tv_qrcode_tip = (TextView) findViewById(R.id.tv_qrcode_tip);
            tv_qrcode_tip.setText(String.format(getString(R.string.family_qr_tips), getString(R.string.app_name)));
            initViews();
            initData();
        } else {
            MyLogger.llog().i("FamilyNameModifyActivity serializable:" + serializable);
        }
    }

    private void initViews() {
        familyQRImage = (ImageView) findViewById(R.id.createFamilyQRImage);
    }

    public void initData() {
        mFamilyDetailsPresenter = new NewFamilyDetailsPresenter(this);
        // initViews must run before this so familyQRImage is set when the bitmap is applied.
        Bitmap bmp = mFamilyDetailsPresenter.createFamilyQRImage(detailsFamily);
        familyQRImage.setImageBitmap(bmp);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * These callbacks are left empty, so progress, toasts and delete or background results from
     * the presenter have no effect here.
     */
    @Override
    public void setProgressView(boolean show) {

    }

    @Override
    public void onToast(String content) {

    }

    @Override
    public void modifyFamilyBgSuccess(String picUrl) {

    }

    @Override
    public void onDeleteLeaveResuleSuccess(int type) {

    }

    @Override
    public void onDeleteLeaveResuleFailure(int type) {

    }

    @Override
    public void modifyFamilyBgFailure(int errorCode) {

    }
}
