/*
 * Drives picking a picture for an Activity. A two-item action sheet reports the user's choice
 * through SelectPhotoItemCallBack, the caller then starts camera capture or gallery picking, and a
 * returned image Uri goes to the crop step. Every launch uses startActivityForResult on the
 * wrapped Activity, so results arrive in its onActivityResult under the three request codes here.
 * Capture and the API 24+ picker target temp_cropped.jpg in IMG_PATH, and crop writes
 * temp_cropped2.jpg there. The dialog is held in a field so a repeat request while it shows is
 * ignored.
 */
package com.zenlavex.homemate.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.roomfloor.widget.dialog.ActionSheetDialog;
import com.zenlavex.homemate.roomfloor.widget.dialog.OnOperItemClickL;

import java.io.File;

/**
 * 选择图片帮助类
 */
public class SelectPhotoUtil {

    /**
     * Request codes the Activity must match in onActivityResult to tell capture, gallery and crop
     * results apart.
     */
    public static final int REQUEST_CODE_CAPTURE_CAMEIA = 17;//拍照
    public static final int REQUEST_CODE_PICK_IMAGE = 18;//从相册获取
    public static final int PHOTO_RESULT = 19;

    /**
     * Values passed to SelectPhotoItemCallBack; they are 1-based while the sheet's item positions
     * are 0-based.
     */
    public static final int DIALOG_INDEX_ITEM_CAMERA = 1;//dialog选项（拍照）
    public static final int DIALOG_INDEX_ITEM_PHOTO_ALBUM = 2;//dialog选项（从相册选择）

    /**
     * Built once at class load from FileUtils.getSDPath() with "HomeMate" appended directly, with
     * no separator added here.
     */
    public static final String IMG_PATH = FileUtils.getSDPath() + "HomeMate";


    private Activity activity;

    private ActionSheetDialog mSelectPhotoTypeDialog;


    public SelectPhotoUtil(Activity activity) {
        this.activity = activity;
    }


    public void showUserIconMenuDialog(SelectPhotoItemCallBack selectPhotoItemCallBack) {
        // Guards against stacking a second sheet when the user taps twice; the existing one stays.
        if (mSelectPhotoTypeDialog != null && mSelectPhotoTypeDialog.isShowing()) {
            MyLogger.hlog().d("ActionBottomDialog is showing,just return");
            return;
        }
        mSelectPhotoTypeDialog = new ActionSheetDialog(activity, new String[]{BaseUtil.getString(R.string.floor_upload_image_from_2),
                BaseUtil.getString(R.string.floor_upload_image_from_3)}, null);

        mSelectPhotoTypeDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 maps to DIALOG_INDEX_ITEM_CAMERA and 1 to
                // DIALOG_INDEX_ITEM_PHOTO_ALBUM, matching the order of the two labels. The sheet
                // is dismissed after any item click.
                switch (position) {
                    case 0:
                        selectPhotoItemCallBack.callBack(DIALOG_INDEX_ITEM_CAMERA);
                        break;
                    case 1:
                        selectPhotoItemCallBack.callBack(DIALOG_INDEX_ITEM_PHOTO_ALBUM);
                        break;
                }
                mSelectPhotoTypeDialog.dismiss();
            }
        });

        mSelectPhotoTypeDialog.isTitleShow(false).layoutAnimation(null).show();
    }


    /**
     * 访问相机，拍摄照片
     *
     * @param context
     */
    public void startPhoto(Context context) {
        // Without mounted external storage the capture file has nowhere to go, so the user gets a
        // toast and nothing is launched.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(R.string.remoteplayback_SDCard_disable_use);
            return;
        }
        //确认是否有相机。
        PackageManager pm = activity.getPackageManager();
        boolean hasCam = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
        // A device without the camera feature returns silently with no message.
        if (hasCam) {
            try {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
                // The capture app writes the image to this content Uri. The grant flags let it
                // read and write there.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getUriForFile(context, new File(IMG_PATH, "temp_cropped.jpg")));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(intent, REQUEST_CODE_CAPTURE_CAMEIA);
            } catch (Exception e) {
                // Any exception from building the Uri or launching, such as no app handling the
                // action, is only logged, so no result comes back.
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 选择照片
     */
    public void startSelectPhoto() {
        try {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            // On API 24 (N) and above, the output Uri and grant flags are added; below that, the
            // plain GET_CONTENT intent is sent. Both use REQUEST_CODE_PICK_IMAGE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uriForFile = FileUtils.getUriForFile(activity, new File(IMG_PATH, "temp_cropped.jpg"));
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            } else {
                activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * Call this when the Activity is destroyed so the sheet's window is not left attached to a
     * finished Activity.
     */
    public void onDestoryPopupWindow() {
        if (mSelectPhotoTypeDialog != null && mSelectPhotoTypeDialog.isShowing()) {
            mSelectPhotoTypeDialog.dismiss();
        }
    }

    /**
     * Asks an app handling com.android.camera.action.CROP for a square JPEG crop of uri, written
     * to temp_cropped2.jpg. The result arrives with PHOTO_RESULT. With return-data false, the
     * image is expected in the file rather than the Intent.
     */
    public void startPhotoCrop(Uri uri) {
        if (uri == null) {
            MyLogger.llog().e("The uri is not exist.");
            return;
        }
        File mCropFile = new File(IMG_PATH, "temp_cropped2.jpg");
        Uri outPutUri = Uri.fromFile(mCropFile);
        try {
            Intent intent2 = new Intent("com.android.camera.action.CROP");
            intent2.setDataAndType(uri, "image/*");
            // The grants let the crop app open the source Uri; they are added only on API 24 and
            // above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent2.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent2.putExtra("crop", "true");
            intent2.putExtra("aspectX", 1);
            intent2.putExtra("aspectY", 1);
            intent2.putExtra("scale", true);
            intent2.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
            intent2.putExtra("return-data", false);//设置为不返回数据
            intent2.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent2.putExtra("noFaceDetection", true);
            activity.startActivityForResult(intent2, PHOTO_RESULT);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }


    /**
     * Receives DIALOG_INDEX_ITEM_CAMERA or DIALOG_INDEX_ITEM_PHOTO_ALBUM from the action sheet.
     */
    public interface SelectPhotoItemCallBack {
        public void callBack(int itemIndex);
    }

}
