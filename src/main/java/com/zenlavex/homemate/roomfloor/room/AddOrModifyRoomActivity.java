/*
 * Lets the user create a room on a floor or edit an existing one, choosing its name and a picture,
 * and hands the saving and image compression to AddOrModifyRoomPresenter, which answers through
 * the AddOrModifyRoomContract.IView callbacks. onCreate reads the family id and the other extras:
 * edit type 10 for add or 11 for modify, plus the room, floor id and sequence. It then builds the
 * views. The family id must be read before initData, because the presenter is created with it. A
 * picture comes from one of three sources in a bottom dialog (the built-in gallery, the camera
 * after a permission check, or the system picker), and each one returns through onActivityResult.
 * Camera and picker images are compressed by the presenter and shown in setCompressRoomImage, and
 * save() sends either mBitmapFileName or the room's image URL.
 */
package com.zenlavex.homemate.roomfloor.room;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.permission.SampleErrorListener;
import com.zenlavex.homemate.permission.SampleMultiplePermissionListener;
import com.zenlavex.homemate.roomfloor.room.gallery.DefaultGalleryActivity;
import com.zenlavex.homemate.roomfloor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.roomfloor.util.RoomImageUtil;
import com.zenlavex.homemate.roomfloor.widget.dialog.ActionBottomDialog;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CameraUtil;
import com.zenlavex.homemate.util.FileUtils;
import com.zenlavex.homemate.util.FloorAndRoomTool;
import com.zenlavex.homemate.util.GetImagePath;
import com.zenlavex.homemate.util.InputUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PermissionUtil;
import com.zenlavex.homemate.util.SelectPhotoUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;
import com.zenlavex.homemate.view.custom.NavigationBar;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 新增、编辑房间
 */
public class AddOrModifyRoomActivity extends BaseActivity implements AddOrModifyRoomContract.IView {

    /**
     * Item ids for the three picture sources in the bottom dialog; onItemClick dispatches on these
     * values, so they must stay distinct.
     */
    private final static  int DIALOG_INDEX_ITEM_DEFAULT_GALLERY = 0;//默认图库
    private final static  int DIALOG_INDEX_ITEM_CAMERA = 1;//相机
    private final static  int DIALOG_INDEX_ITEM_PHOTO_ALBUM = 2;//相册

    /**
     * Name shown on entry, taken from FloorAndRoomUtil.defaultRoomNameCheck in initData; it stays
     * null when no room was passed in.
     */
    private String mRoomNameOld;//入口名称
    /**
     * 10 means add and 11 means modify, as both the title switch and save() read it; initData
     * falls back to 10 when the extra is missing.
     */
    private int mEditType;//操作类型
    private Room mRoom;//要编辑的房间
    /**
     * Sequence passed in by the caller, copied into the new room only in add mode.
     */
    private int mSequence;//序列
    private String mFloorId;//传入楼层Id
    private String selectFamilyId;//传入家庭 ID
    private ImageView room_img_iv;
    private EditTextWithCompound room_name_et;
    private AddOrModifyRoomPresenter mPresenter;//P层方法调用
    /**
     * Base name of the room image. It is a millisecond timestamp for camera and picker shots, or
     * the name returned by the built-in gallery, and it becomes the new room's image URL in
     * saveRoomAndAdd.
     */
    private String mBitmapFileName;//要存储的图片文件名
    /**
     * Bundle keys for the camera path and file name. The camera runs in another activity, so these
     * values are written in onSaveInstanceState and read back if this activity is recreated before
     * the result arrives.
     */
    private String saveInstance_CameraUrl = "camera_url";//临时保存Uri 防止横竖屏
    private String saveInstance_CameraFileName = "camera_file_name";//临时保存拍照完后要存储的图片文件名字 防止横竖屏
    /**
     * Absolute path of the jpg the camera writes into; it is set in getBitmapUriToSave and checked
     * when result 101 arrives.
     */
    private String cameraImageUrl;//相机图片路径
    private ActionBottomDialog actionBottomDialog;//底部弹框
    /**
     * True when opened from the home screen; together with a non-admin family member it locks the
     * name field.
     */
    private boolean isFromHome = false;
    /**
     * Created lazily once and shared by the storage and camera requests; the answers come back
     * through showPermissionGranted and showPermissionDenied.
     */
    private SampleMultiplePermissionListener mPermissionListener;//权限监听

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_or_modify_room);


        // Read before initData, because the presenter and the default-name check in initData both
        // use this id.
        selectFamilyId = getIntent().getStringExtra("family_id_key");
        isFromHome = getIntent().getBooleanExtra("modify_room_from_home",false);

        initData();
        initViews();

        //如果 selectFamilyId 为空，则报错，Finish当前页面
        if (StringUtil.isEmpty(selectFamilyId)){
            // Runs after initData and initViews, so the screen is already built and the presenter
            // already created when finish() closes it.
            MyLogger.llog().e("AddOrModifyRoomActivity FamilyId is Null !");
            finish();
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //保存数据 防止横竖屏
        outState.putString("it_floor_id",mFloorId);
        // Floor id, edit type and the pending camera path and file name are kept, so a recreation
        // during the camera or picker round trip can still handle the result.
        outState.putInt("it_edit_type",mEditType);
        outState.putString(saveInstance_CameraUrl,cameraImageUrl);
        outState.putString(saveInstance_CameraFileName,mBitmapFileName);
        MyLogger.kLog().d("mFloorId:" + mFloorId +",mEditType:" + mEditType);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        //恢复数据 防止横竖屏
        mFloorId = savedInstanceState.getString("it_floor_id");
        // This callback runs after onCreate, so these values overwrite what initData read from the
        // intent; a missing edit type reads as 0 here rather than 10.
        mEditType = savedInstanceState.getInt("it_edit_type",0);
        cameraImageUrl = savedInstanceState.getString(saveInstance_CameraUrl);
        mBitmapFileName = savedInstanceState.getString(saveInstance_CameraFileName);
        MyLogger.kLog().d("mFloorId:" + mFloorId +",mEditType:" + mEditType);

    }

    @Override
    protected void onDestroy() {
        // The presenter's destroy() is called and the reference is dropped, and the bottom dialog
        // is hidden if it is still open.
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        if(actionBottomDialog != null){
            if(actionBottomDialog.isShowing()){
                actionBottomDialog.hidePopupWindow();
            }
            actionBottomDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results leave the shown image unchanged. mBitmapFileName, however, was already
        // replaced with a new timestamp when the camera or picker was launched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //系统相机
                case 101:
                    // Request 101 is the camera launched from turnToCamera. The photo lands at
                    // cameraImageUrl rather than in data, so that saved path is what gets
                    // compressed.
                    if (!TextUtils.isEmpty(cameraImageUrl)) {
                        //降低图片质量
                        photoAlbumTakingImageSet(mBitmapFileName, cameraImageUrl);
                    } else {
                        MyLogger.kLog().d("onActivityResult:cameraImageUrl is null");
                    }
                    break;
                // Request 105 is the system picker. Its content URI is turned into a file path
                // before compression, and an empty path leaves the image as it was.
                case 105://使用系统相册
                    if(data != null){
                        //获取真实的路径
                        String imgPath = GetImagePath.getPath(this, data.getData());
                        //降低图片质量
                        if (!TextUtils.isEmpty(imgPath)){
                            photoAlbumTakingImageSet(mBitmapFileName, imgPath);
                        }
                    }
                break;
                // Request 102 is the built-in gallery, which returns an image name rather than a
                // file. The thumbnail file for that name is shown if it exists; otherwise
                // setDefaultImageView draws a bundled picture for that name.
                case 102://默认图库
                    if(data != null){
                        mBitmapFileName = data.getStringExtra("it_room_image_path");

                        if (!TextUtils.isEmpty(mBitmapFileName)) {
                            //如果是修改房间，  则更新传来的原始RoomImgUrl
                            if (mRoom != null) {
                                // In modify mode the room object itself carries the change, since
                                // saveRoomAndModify sends mRoom as it is.
                                mRoom.setImgUrl(mBitmapFileName);
                            }

                            String thumbSaveImageUrl = RoomImageUtil.getRoomImagePathByName(mBitmapFileName,
                                    RoomImageUtil.ImageType.ROOM_THUMB);

                            File file = new File(thumbSaveImageUrl);
                            if (file.exists()) {
                                //本地图片 使用 ImageLoader
                                ImageLoader.getInstance().display("file://" + thumbSaveImageUrl,room_img_iv);

                            } else {
                                //默认图片
                                RoomImageUtil.setDefaultImageView(room_img_iv, RoomImageUtil.ImageType.ROOM_THUMB, mBitmapFileName);
                            }
                        }
                    }

        }
    }
    }

    /**
     * Describe:降低图片质量并设置背景  相机的拍照片或者相册拍照
     * @param imageFileName 保存图片的文件名
     * @param imageFilePath 保存图片的file路径
     */
    private void photoAlbumTakingImageSet(String imageFileName, String imageFilePath) {
        //降低图片质量回调，进行显示
        showDialog();
        // The loading dialog stays up until the presenter calls setCompressRoomImage, which
        // dismisses it.
        mPresenter.compressSaveCustomBitmap(imageFileName, imageFilePath);
    }

    /**
     * 降低图片质量压缩及存储完成后回调
     * @param imageFileName 保存图片的文件名
     */
    @Override
    public void setCompressRoomImage(String imageFileName) {
        // Called by the presenter after compressing and storing; imageFileName is the stored name
        // from which the thumbnail path is built.
        dismissDialog();

        //如果是修改房间，  则更新传来的原始RoomImgUrl
        if (mRoom != null && !TextUtils.isEmpty(imageFileName)) {
            // An empty name leaves the room's image URL as it was, while the view below still
            // falls back to a default picture for it.
            mRoom.setImgUrl(imageFileName);
        }

        String thumbSaveImageUrl = RoomImageUtil.getRoomImagePathByName(imageFileName,
                RoomImageUtil.ImageType.ROOM_THUMB);
        MyLogger.kLog().d("AddOrModifyRoomActivity:thumbSaveImageUrl:" + thumbSaveImageUrl);

        File file = new File(thumbSaveImageUrl);
        if (file.exists()) {

            //本地图片 使用 ImageLoader
            ImageLoader.getInstance().display("file://" + thumbSaveImageUrl,room_img_iv);

        } else {
            //默认图片
            RoomImageUtil.setDefaultImageView(room_img_iv, RoomImageUtil.ImageType.ROOM_THUMB, imageFileName);
        }
    }


    /**
     * Describe:获取数据
     */
    private void initData() {
        // The default of 10 makes the screen open in add mode when the caller gives no type.
        mEditType = getIntent().getIntExtra("it_edit_type", 10);
        mRoom = (Room) getIntent().getSerializableExtra("it_room");
        mFloorId = getIntent().getStringExtra("it_floor_id");
        mSequence = getIntent().getIntExtra("it_sequence",0);
        // Uses the same keys as the saved state, so a caller can also pass a pending camera path
        // and file name.
        cameraImageUrl = getIntent().getStringExtra(saveInstance_CameraUrl);
        mBitmapFileName = getIntent().getStringExtra(saveInstance_CameraFileName);
        MyLogger.kLog().d("room:" + mRoom + ",mEditType:" + mEditType + ",mSequence:" + mSequence + ",cameraImageUrl:" + cameraImageUrl);
        // Created here so it exists before initViews wires the save button and before any image
        // callback needs it.
        mPresenter = new AddOrModifyRoomPresenter(mContext, this,selectFamilyId);

        if (mRoom != null) {
            // Display name for the room, passed through defaultRoomNameCheck with the family and
            // room id; initViews uses it to fill and restrict the name field.
            mRoomNameOld = FloorAndRoomUtil.defaultRoomNameCheck(selectFamilyId,mRoom.getRoomId(),mRoom.getRoomName());
            if (TextUtils.isEmpty(mFloorId)) {
                // A floor id from the intent wins; the room's own floor id is used only when none
                // was given.
                mFloorId = mRoom.getFloorId();
            }
        }

        //默认不在主线程 进行异步存取本地图片操作
        if (!RoomImageUtil.hasExistRoomPictures()) {
            // The bundled room pictures are prepared off the main thread the first time. The image
            // is then redrawn on the UI thread, which is skipped if the activity is already
            // finishing or destroyed.
            ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
                @Override
                public void run() {
                    RoomImageUtil.initBitmaps();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(!isFinishingOrDestroyed()){
                                setRoomImg(false);
                            }
                        }
                    });
                }
            });
        } else {
            MyLogger.kLog().w("");
        }

    }

    /**
     * Describe:   初始化 Views
     */
    private void initViews() {
        RelativeLayout room_img_rl;
        TextView save_tv;

        NavigationBar nb = (NavigationBar) findViewById(R.id.nb);
        room_name_et = (EditTextWithCompound) findViewById(R.id.room_name_et);

        // 32 characters is the name limit, and emoji input is allowed.
        room_name_et.setMaxLength(32);//设置最大长度
        room_name_et.setNeedRestrict(false);//关闭禁止输入表情开关
        room_name_et.setText(mRoomNameOld);
        room_name_et.setRightfulBackgroundDrawable(getResources().getDrawable(R.color.transparent));//去掉下划线

        if (!StringUtil.isEmpty(mRoomNameOld)) {
            // Default rooms, and non-admin members who opened the screen from home, get no delete
            // button in the field; anyone else gets the cursor placed at the end of the name.
            if(FloorAndRoomTool.isDefaultRoom(mRoom, selectFamilyId)){

                room_name_et.hideDeleteDrawable();
            }else if(isFromHome && !FamilyManager.isAdminFamilyByCurrentFamily()){//普通成员

                room_name_et.hideDeleteDrawable();
            }else {
                // 设置输入框里面内容为本身
                mRoomNameOld = room_name_et.getText().toString();
                room_name_et.setSelection(mRoomNameOld.length());
            }
        }
        room_img_rl = (RelativeLayout) findViewById(R.id.room_img_rl);
        room_img_iv = (ImageView) findViewById(R.id.room_img_iv);
        save_tv = (TextView) findViewById(R.id.save_tv);

        // The title picks add or modify; any other type leaves the bar's title unchanged.
        switch (mEditType) {
            case 10:
                nb.setCenterTitleText(getResources().getString(R.string.floor_title_add_room));
                break;
            case 11:
                nb.setCenterTitleText(getResources().getString(R.string.floor_title_modify_room));
                break;
            default:
                break;
        }

        //初始化房间默认图片 初始化图片全部放在此方法里面
        setRoomImg(false);


        // In modify mode the raw room name replaces the text that was set from mRoomNameOld above.
        if (mEditType == 11 && mRoom != null) {

            room_name_et.setText(mRoom.getRoomName());
            // setSelection can throw, for example when the room name is null; the exception is
            // logged and setup continues.
            try {
                room_name_et.setSelection(mRoom.getRoomName().length());
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
            //利用roomType判断是否可改
            if (mRoom.getRoomType() == -1) {
                // Room type -1 locks the name entirely; for any other type, only a non-admin
                // member coming from home is locked.
                room_name_et.setEnabled(false);
            } else {
                if(isFromHome && !FamilyManager.isAdminFamilyByCurrentFamily()){//普通成员

                    room_name_et.setEnabled(false);
                }else {
                    room_name_et.setEnabled(true);
                }
            }
        }

        room_name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps mRoom's name in step with the field so that modify can send mRoom
                // directly. In add mode mRoom is null, and saveRoomAndAdd reads the field instead.
                if (mRoom != null) {
                    mRoom.setRoomName(s.toString());
                }
            }
        });

        room_img_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is closed before the bottom dialog opens.
                InputUtil.closeInput(AddOrModifyRoomActivity.this);
                showImageSwitcherDialog();
            }
        });

        save_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Describe:    房间图片展示   isCheckedPermission 是否已经检查过权限
     *
     * @param isCheckedPermission
     */

    private void setRoomImg(boolean isCheckedPermission) {
        // Without storage permission nothing is drawn. A permission request is made unless
        // isCheckedPermission is true, which the grant callback passes so it does not ask again.
        if (PermissionUtil.hasSDCardPermission()) {
            String thumbSaveImageUrl;
            // In modify mode the room's own image name picks the thumbnail; otherwise the system
            // default image path is used.
            if (mEditType == 11 && mRoom != null) {

                thumbSaveImageUrl = RoomImageUtil.getRoomImagePathByName(mRoom.getImgUrl(),
                        RoomImageUtil.ImageType.ROOM_THUMB);
            } else {
                thumbSaveImageUrl = RoomImageUtil.getSystemDefaultImagePath(RoomImageUtil.ImageType.ROOM_THUMB);
            }

            File file = new File(thumbSaveImageUrl);
            if (file.exists()) {
                //本地图片 使用 ImageLoader
                ImageLoader.getInstance().display("file://" + thumbSaveImageUrl,room_img_iv);

            } else {
                //默认图片
                int posStatus = 6;//默认显示第6张图片
                // With no thumbnail file, the image URL is parsed as a bundled picture index, so
                // "3" gives picture 3. A non-numeric name, or a 13-digit timestamp such as those
                // set in turnToCamera, overflows int and throws, so the default of 6 stays.
                if (mEditType == 11 && mRoom != null) {
                    try {
                        posStatus = Integer.parseInt(mRoom.getImgUrl());
                    } catch (NumberFormatException e) {

                    }
                }
                RoomImageUtil.setDefaultImageView(room_img_iv, RoomImageUtil.ImageType.ROOM_THUMB, String.valueOf(posStatus));
            }
        } else {
            MyLogger.kLog().w("没有SDCard权限");
            if (!isCheckedPermission) {
                if(mPermissionListener == null){
                    mPermissionListener = new SampleMultiplePermissionListener(this, "", "");
                }
                // Both storage permissions are requested together, and the listener answers
                // through showPermissionGranted.
                Dexter.withActivity(this).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .withListener(mPermissionListener)
                    .withErrorListener(new SampleErrorListener())
                    .check();
            }

        }
    }

    /**
     * Describe:  底部弹框
     */

    private void showImageSwitcherDialog() {
        // A second tap while the dialog is open is ignored instead of stacking another dialog.
        if(actionBottomDialog != null && actionBottomDialog.isShowing()){
            MyLogger.hlog().d("ActionBottomDialog is showing,just return");
            return;
        }
        actionBottomDialog = new ActionBottomDialog(this);
        actionBottomDialog.addAction(new ActionBottomDialog.ItemInfo(DIALOG_INDEX_ITEM_DEFAULT_GALLERY, getString(R.string.floor_upload_image_from_1)));
        actionBottomDialog.addAction(new ActionBottomDialog.ItemInfo( DIALOG_INDEX_ITEM_CAMERA, getString(R.string.floor_upload_image_from_2)));
        actionBottomDialog.addAction(new ActionBottomDialog.ItemInfo(DIALOG_INDEX_ITEM_PHOTO_ALBUM, getString(R.string.floor_upload_image_from_3)));

        actionBottomDialog.setOnItemClickListener(new ActionBottomDialog.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionBottomDialog.ItemInfo itemInfo) {
                if (itemInfo != null) {
                    switch (itemInfo.itemId) {
                        case DIALOG_INDEX_ITEM_DEFAULT_GALLERY:
                            turnToDefaultGallery();
                            break;
                        case DIALOG_INDEX_ITEM_CAMERA:
                            // Camera access goes through a permission check first; turnToCamera
                            // runs only from showPermissionGranted once CAMERA is granted.
                            if(mPermissionListener == null){
                                mPermissionListener = new SampleMultiplePermissionListener(AddOrModifyRoomActivity.this,"","");
                            }
                            Dexter.withActivity(AddOrModifyRoomActivity.this).withPermissions(Manifest.permission.CAMERA)
                                    .withListener(mPermissionListener)
                                    .withErrorListener(new SampleErrorListener())
                                    .check();
                            break;
                        case DIALOG_INDEX_ITEM_PHOTO_ALBUM:
                            turnToPhotoAlbum();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        actionBottomDialog.showPopupwindow();
    }

    /**
     * 默认图库
     */
    private void turnToDefaultGallery(){
        Intent intent = new Intent(this, DefaultGalleryActivity.class);
        // The built-in gallery answers with request code 102.
        startActivityForResult(intent, 102);
    }


    /**
     * 相机
     */
    private void turnToCamera() {
        // If the camera cannot be opened, a toast is shown and no file name is set.
        if (!CameraUtil.isCameraCanUse()) {
            ToastUtil.showToast(R.string.request_camera_failed);
        } else {
            //根据日期定一个名字
            mBitmapFileName = String.valueOf(System.currentTimeMillis());
            // The current time in milliseconds becomes the base file name, and getBitmapUriToSave
            // builds the jpg path from it, so the name must be set first.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            Uri uri = getBitmapUriToSave();
            if (uri != null) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // Read and write grants let the camera app write through the provider URI. A null
                // URI means there is no app-private picture directory, which is reported with a
                // toast.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(intent, 101);
            } else {
                ToastUtil.showToast(R.string.floor_get_external_storage_fail);
            }
        }

    }


    /**
     * 保存路径使用应用私有空间
     *
     * @return 返回本地图片Uri
     */
    private Uri getBitmapUriToSave() {

        // App-specific external pictures directory. It can be null when external storage is
        // unavailable, and in that case cameraImageUrl is left unchanged.
        File root = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        Uri uri = null;
        if (root != null) {
            //文件名称
            cameraImageUrl = root.getAbsolutePath() + "/" + mBitmapFileName + ".jpg";
            // For example, the name 1700000000000 gives the pictures directory plus
            // /1700000000000.jpg, and that file is wrapped in a URI by FileUtils.getUriForFile.
            uri = FileUtils.getUriForFile(this, new File(cameraImageUrl));
        } else {
            MyLogger.kLog().d("getBitmapUriToSave:root is null");
        }

        return uri;
    }

    /**
     * 相册
     */
    private void turnToPhotoAlbum() {
        // A fresh timestamp name is chosen up front; it later names the compressed copy made
        // through photoAlbumTakingImageSet.
        mBitmapFileName = String.valueOf(System.currentTimeMillis());

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");

        // On API 24 and above, an output URI under SelectPhotoUtil.IMG_PATH with read and write
        // grants is added; both branches launch with request code 105.
        if (Build.VERSION.SDK_INT >= 24) {
            Uri imageUri = FileUtils.getUriForFile(this, new File(SelectPhotoUtil.IMG_PATH, mBitmapFileName));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, 105);
        } else {
            startActivityForResult(intent, 105);
        }
    }

    /**
     * Describe:  保存修改结果
     */

    private void save() {
        // Only types 10 and 11 save; any other value makes the save button do nothing.
        switch (mEditType) {
            case 10:
                saveRoomAndAdd();
                break;
            case 11:
                saveRoomAndModify();
                break;
            default:
                break;
        }
    }

    //添加房间
    private void saveRoomAndAdd() {
        Room room = new Room();
        // The new room takes the field text, the passed floor id and sequence, the chosen image
        // name (null if none was picked) and the current user.
        room.setRoomName(room_name_et.getText().toString());
        room.setFloorId(mFloorId);
        room.setRoomType(14);
        room.setImgUrl(mBitmapFileName);
        room.setSequence(mSequence);
        room.setUserName(UserCache.getCurrentUserName(mContext));
        mPresenter.addRoom(room);
    }

    //修改房间
    private void saveRoomAndModify() {
        // mRoom already holds the edits from the text watcher and the image callbacks.
        mPresenter.modifyRoom(mRoom);
    }

    /**
     * 增加房间后的回调
     */
    @Override
    public void onAddRoomSuccess() {
        // Adding a room returns RESULT_OK with no extras.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 修改房间后的回调
     */
    @Override
    public void onModifyRoomSuccess() {
        // Modifying a room also posts a home refresh event and hands the edited room back under
        // "it_room".
        HomeViewRefreshEvent event = new HomeViewRefreshEvent(1);
        EventBus.getDefault().post(event);

        Intent intent = new Intent();
        intent.putExtra("it_room", mRoom);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void setProgressView(boolean show) {
        // Showing uses showDialogNow, unlike the showDialog call made before compression.
        if (show) {
            showDialogNow();
        } else {
            dismissDialog();
        }
    }

    @Override
    public void onToast(String content) {
        ToastUtil.showToast(content);
    }

    /**
     * 权限授予
     * @param permission
     */
    @Override
    public void showPermissionGranted(String permission) {
        // A CAMERA grant launches the camera. A storage grant redraws the image with
        // isCheckedPermission true, so setRoomImg does not request again.
        if(StringUtil.isEqual(permission, Manifest.permission.CAMERA)){//相机权限
            turnToCamera();
        }else if(StringUtil.isEqual(permission, Manifest.permission.READ_EXTERNAL_STORAGE) || StringUtil.isEqual(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)){//SDCard 权限
            if(PermissionUtil.hasSDCardPermission()) {
                setRoomImg(true);
            } else {
                MyLogger.kLog().e("没有SDCard权限.permission:" + permission);
            }
        }
    }

    @Override
    public void showPermissionDenied(String permission, boolean isPermanentlyDenied) {
        // Only a denied camera permission is reported to the user; a denied storage permission
        // leaves the image area undrawn.
        if(StringUtil.isEqual(permission, Manifest.permission.CAMERA)) {//相机权限被拒绝的的情况
            ToastUtil.showToast(getResources().getString(R.string.request_camera_failed));
        }
    }

}
