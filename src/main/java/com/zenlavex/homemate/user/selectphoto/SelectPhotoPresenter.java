/*
 * Drives picking a photo from the camera or the gallery, then cropping, shrinking and rounding it.
 * init must run first, because it binds the activity and view and creates the SelectPhotoUtil that
 * every later call uses. showSelectPhotoView opens a menu whose choice comes back through
 * callBack. The camera choice first asks for the CAMERA permission through Dexter and starts
 * capture only once it is granted. The activity forwards its results to onActivityResult: capture
 * and gallery results go on to cropping, and the crop result is decoded and handed to the view.
 */
package com.zenlavex.homemate.user.selectphoto;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.permission.SampleErrorListener;
import com.zenlavex.homemate.permission.SampleMultiplePermissionListener;
import com.zenlavex.homemate.util.BitmapUtil;
import com.zenlavex.homemate.util.FileUtils;
import com.zenlavex.homemate.util.GetImagePath;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.SelectPhotoUtil;
import com.zenlavex.homemate.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;

public class SelectPhotoPresenter implements SelectPhotoContract.Presenter, SelectPhotoUtil.SelectPhotoItemCallBack, PermissionListener {
    /**
     * 裁剪后图片的尺寸
     */
    private static final int CROP = 256;
    /**
     * Receives the final bitmap and file, or a cancel. Every use is null-checked, so a null view
     * just drops the result.
     */
    private SelectPhotoContract.SelectPhotoView mSelectPhotoView;
    private SelectPhotoUtil mSelectPhotoUtil;
    private BaseActivity mBaseActivity;
    private SampleMultiplePermissionListener mPermissionListener;

    @Override
    public void activityResume() {

    }

    @Override
    public void activityPause() {

    }

    @Override
    public void init(BaseActivity baseActivity, SelectPhotoContract.SelectPhotoView baseView) {
        mBaseActivity = baseActivity;
        mSelectPhotoView = baseView;
        // The helper is created only once. Calling init again rebinds the activity and view but
        // keeps the helper built on the first activity.
        if (mSelectPhotoUtil == null) {
            mSelectPhotoUtil = new SelectPhotoUtil(baseActivity);
        }
    }

    @Override
    public void showSelectPhotoView() {
        mSelectPhotoUtil.showUserIconMenuDialog(this);
    }

    @Override
    public void callBack(int itemPosition) {
        // Item 1 asks for the camera permission and item 2 opens the gallery; any other position
        // does nothing.
        switch (itemPosition) {
            case 1:
                MyLogger.kLog().d("选择拍照");
                if (mPermissionListener == null) {
                    mPermissionListener = new SampleMultiplePermissionListener(mBaseActivity, "", "");
                }
                // This presenter is the permission listener, so capture starts in
                // onPermissionGranted and a refusal ends in onPermissionDenied.
                Dexter.withActivity(mBaseActivity)
                        .withPermission(Manifest.permission.CAMERA)
                        .withListener(this)
                        .withErrorListener(new SampleErrorListener())
                        .check();
                break;
            case 2:
                MyLogger.kLog().d("选择相册");
                mSelectPhotoUtil.startSelectPhoto();
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK, such as a cancel, is ignored, and the view gets no
        // callback.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 18) {// 相册返回
                MyLogger.kLog().d("选择相册图片，准备裁剪图片");
                if (data != null) {
                    // Turns the returned gallery Uri into a file path. If the Intent or the path
                    // is null, the flow stops after logging, again without telling the view.
                    String imagePath = GetImagePath.getPath(mBaseActivity, data.getData());
                    if (imagePath != null) {
                        File imageFile = new File(imagePath);
                        // 转换为外部应用可解析的content Uri
                        Uri imageUri = FileUtils.getImageContentUri(mBaseActivity.getApplicationContext(), imageFile);
                        mSelectPhotoUtil.startPhotoCrop(imageUri);
                    } else {
                        MyLogger.kLog().e("imagePath is null.");
                    }
                } else {
                    MyLogger.kLog().e("data is null.");
                }
            } else if (requestCode == 17) {// 拍照返回
                MyLogger.kLog().d("拍照图片，准备裁剪图片");
                // Crops the camera capture, which is read back from the fixed file
                // temp_cropped.jpg under SelectPhotoUtil.IMG_PATH.
                Uri imageUri = FileUtils.getUriForFile(mBaseActivity, new File(SelectPhotoUtil.IMG_PATH, "temp_cropped.jpg"));
                mSelectPhotoUtil.startPhotoCrop(imageUri);
            } else if (requestCode == 19) {// 裁剪返回
                MyLogger.kLog().d("裁剪完成");
                // The crop is read from the fixed file temp_cropped2.jpg rather than from the
                // returned Intent, so data may be null in this branch.
                File mCropFile = new File(SelectPhotoUtil.IMG_PATH, "temp_cropped2.jpg");
                Uri imageUri = FileUtils.getUriForFile(mBaseActivity, mCropFile);
                try {
                    Bitmap bmp = BitmapFactory.decodeStream(mBaseActivity.getContentResolver().openInputStream(imageUri));
                    // Scales the decoded crop to CROP by CROP, that is 256 by 256, then masks it
                    // round before writing it as PNG to picTemp.png.
                    Bitmap resizedBmp = BitmapUtil.resizeImage(bmp, CROP, CROP);
                    Bitmap roundBitmap = BitmapUtil.toRoundBitmap(resizedBmp);
                    File picTemp = new File(SelectPhotoUtil.IMG_PATH, "picTemp.png");
                    BitmapUtil.bmpToPng(roundBitmap, picTemp);
                    if (mSelectPhotoView != null) {
                        // The view gets the same rounded bitmap that was written, together with
                        // the file it was written to.
                        mSelectPhotoView.onSelectPhoto(roundBitmap, picTemp);
                    }
                } catch (FileNotFoundException e) {
                    // Any exception while opening, decoding, scaling, saving or delivering is
                    // reported to the view as a cancel.
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                    if (mSelectPhotoView != null) {
                        mSelectPhotoView.onCancelSelectPhoto();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                    if (mSelectPhotoView != null) {
                        mSelectPhotoView.onCancelSelectPhoto();
                    }
                }
            }
        }
    }

    @Override
    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
        // A null response is only logged, and the camera does not start.
        if (permissionGrantedResponse == null) {
            MyLogger.kLog().e("permissionGrantedResponse is null");
            return;
        }
        String permissionName = permissionGrantedResponse.getPermissionName();
        MyLogger.kLog().d("Allowed permission." + permissionName);
        // Capture starts only for CAMERA, the one permission that callBack requests.
        if (Manifest.permission.CAMERA.equals(permissionName)) {
            mSelectPhotoUtil.startPhoto(mBaseActivity.getApplicationContext());
        }
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
        // Denial only shows a toast; the view gets no cancel callback.
        ToastUtil.showToast(mBaseActivity.getResources().getString(R.string.request_camera_failed));
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
        // Shows no rationale and lets the system permission prompt continue.
        permissionToken.continuePermissionRequest();
    }
}
