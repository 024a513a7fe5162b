/*
 * Shows one family's details screen from a Family passed in the intent. From it the user can
 * rename the family, change its picture, open its QR code, room and member screens, or delete or
 * leave it. Delete, leave and picture changes go through NewFamilyDetailsPresenter, which reports
 * back through the IView callbacks. After a delete or leave, the families left in the local
 * database decide the next screen: the join screen, a plain finish, or a re-login into the first
 * remaining family followed by the main screen. The screen also reloads the family's server data
 * when a matching load notice arrives.
 */
package com.zenlavex.homemate.user.family.detailsnew;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.core.load.LoadManage;
import com.zenlavex.homemate.core.load.LoadObserver;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadserver.LoadServer;
import com.zenlavex.homemate.core.load.loadserver.OnLoadServerListener;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.family.QueryFamilyEvent;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.family.QueryFamilys;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.roomfloor.manager.RoomManagerActivity;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.user.family.FamilyQrCodeActivity;
import com.zenlavex.homemate.user.family.add.FamilyAddActivity;
import com.zenlavex.homemate.user.family.details.modify.FamilyNameModifyActivity;
import com.zenlavex.homemate.user.family.join.FamilyJoinActivity;
import com.zenlavex.homemate.user.family.join.RecoveryFamilyActivity;
import com.zenlavex.homemate.user.family.join.exist.FamilyJoinExistActivity;
import com.zenlavex.homemate.user.family.member.FamilyMemberActivity;
import com.zenlavex.homemate.user.selectphoto.SelectPhotoContract;
import com.zenlavex.homemate.user.selectphoto.SelectPhotoPresenter;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.dialog.ButtonTextStyle;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.zenlavex.homemate.view.popup.SelectMenu;
import com.zenlavex.homemate.view.popup.SelectMenuPopup;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view and as listener for server loads, login results, load notices and
 * photo selection. The load listeners are removed in onDestroy. The login listener is removed in
 * onLoginFinish.
 */
public class NewFamilyDetailsActivity extends BaseActivity implements View.OnClickListener,
        NewFamilyDetailsContract.IView, OnLoadServerListener, OnLoginListener, LoadObserver.OnRegisterLoadNoticeListener,
        SelectPhotoContract.SelectPhotoView {

    private NewFamilyDetailsPresenter mFamilyDetailsPresenter;
    /**
     * Stays -1 until initData runs. It is 2 when the current user created the family, and
     * otherwise the family's own user type. Values 2 and 0 get the admin layout, and only 2 may
     * delete.
     */
    private int adminType = -1;
    private LinearLayout ll_familyNameLayout;
    private LinearLayout ll_familyIconLayout;
    private LinearLayout ll_familyQrcodeLayout;
    private LinearLayout ll_roomLayout;
    private LinearLayout ll_familyMemberAll;
    private RelativeLayout rl_familyMember;
    private LinearLayout ll_familyDeleteLayout;
    private ImageView iv_familyIcon;
    private ImageView iv_familyArrow;
    private TextView tv_familyName;
    private TextView tv_familyAuthority;
    private ImageView iv_familyNameArrow;
    private Button bt_familyDelete;
    /**
     * Read from the "family_key" extra. Its name is updated in place after a successful rename.
     */
    private Family detailsFamily;
    private NavigationBar navigationBar;
    private SelectPhotoPresenter mSelectPhotoPresenter;

    /**
     * Matched in onActivityResult against the rename screen's result, alongside photo request
     * codes 17 to 19, which it must not collide with.
     */
    public static final int REQUEST_MODIFYNICK_CODE = 10;
    private QueryFamilys mQueryFamilys;
    /**
     * Filled only with a non-empty list from the recovery query. The popup's third item opens the
     * recovery screen with it.
     */
    private List<Family> mRecoveryFamilyList;
    private SelectMenuPopup mSelectMenuPopup;

    /**
     * Kept while switching family after a delete or leave, so onLoginFinish can remove the
     * listener and save switchFamilyId.
     */
    private Login login;
    private LoginParam loginParam;
    private String switchFamilyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_new_info);
        detailsFamily = (Family) getIntent().getSerializableExtra("family_key");
        MyLogger.kLog().d(detailsFamily);

        // With no family nothing can be shown, so registration, loading and view setup are all
        // skipped. onDestroy guards the fields that stay null in that case.
        if (detailsFamily == null) {
            finish();
        } else {
            // The notice listener is registered before the first load so later reloads for this
            // family are caught. initViews must run before initData, which writes into the bound
            // views.
            LoadObserver.getInstance(mAppContext).registerLoadNotice(this);
            loadServerData();
            initViews();
            initData();
        }
    }

    /**
     * Binds the widgets and routes clicks on the name, icon, QR code, room and member rows and the
     * delete button to onClick, which dispatches by view id.
     */
    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.bar);
        tv_familyName = (TextView) findViewById(R.id.info_family_name);
        iv_familyNameArrow = (ImageView) findViewById(R.id.info_family_name_arrow);
        ll_familyNameLayout = (LinearLayout) findViewById(R.id.info_family_name_layout);
        ll_familyNameLayout.setOnClickListener(this);
        iv_familyIcon = (ImageView) findViewById(R.id.info_family_icon);
        iv_familyArrow = (ImageView) findViewById(R.id.iv_arrow_icon);
        ll_familyIconLayout = (LinearLayout) findViewById(R.id.info_family_icon_layout);
        ll_familyIconLayout.setOnClickListener(this);
        ll_familyQrcodeLayout = (LinearLayout) findViewById(R.id.info_family_qrcode_layout);
        ll_familyQrcodeLayout.setOnClickListener(this);
        ll_roomLayout = (LinearLayout) findViewById(R.id.room_manager_layout);
        ll_roomLayout.setOnClickListener(this);
        tv_familyAuthority = (TextView) findViewById(R.id.info_family_authority);
        ll_familyMemberAll = (LinearLayout) findViewById(R.id.info_member_all_layout);
        rl_familyMember = (RelativeLayout) findViewById(R.id.info_member_layout);
        rl_familyMember.setOnClickListener(this);
        bt_familyDelete = (Button) findViewById(R.id.info_family_delete);
        ll_familyDeleteLayout = (LinearLayout) findViewById(R.id.info_delete_layout);
        bt_familyDelete.setOnClickListener(this);
    }

    @Override
    public void onBarRightClick(View v) {
        super.onBarRightClick(v);
        showSelectPopupMenu();
    }

    /**
     * Builds a new popup on each tap with two fixed entries at positions 0 and 1. A third entry at
     * position 2 is appended only when the recovery query returns families, which is why the else
     * branch means recovery.
     */
    public void showSelectPopupMenu() {
        mSelectMenuPopup = new SelectMenuPopup(mAppContext);
        mSelectMenuPopup.addAction(new SelectMenu(getString(R.string.create_new_family)));
        mSelectMenuPopup.addAction(new SelectMenu(getString(R.string.join_exist_family)));
        mSelectMenuPopup.setItemOnClickListener(new SelectMenuPopup.PopupWindowOnItemClickListener() {
            @Override
            public void onItemClick(SelectMenu action, int position) {

                if (position == 0) {
                    // 创建新的家庭
                    Intent intent = new Intent(NewFamilyDetailsActivity.this, FamilyAddActivity.class);
                    startActivity(intent);
                } else if (position == 1) {
                    // 加入已有家庭
                    Intent intent = new Intent(NewFamilyDetailsActivity.this, FamilyJoinExistActivity.class);
                    startActivity(intent);
                } else {
                    // 添加已删除的家庭
                    if (mRecoveryFamilyList != null && mRecoveryFamilyList.size() > 0) {
                        // Runs only when a recovery list is held, so the recovery screen never
                        // opens without families. The list is put into the bundle as an ArrayList
                        // under "family_list_key".
                        Intent intent = new Intent(NewFamilyDetailsActivity.this, RecoveryFamilyActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("family_list_key", (ArrayList<Family>) mRecoveryFamilyList);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }
        });
        // The popup was created just above, so this normally passes and the deleted-family list is
        // queried again on each tap. The result may add its entry after the popup is already
        // shown.
        if (!mSelectMenuPopup.isShowing()) {
            //每次弹出的时候重新请求数据
            queryFamilys();
        }
        // Anchored to the navigation bar's right icon, the same view whose click led here.
        mSelectMenuPopup.show(navigationBar.getRightImageView());
    }

    /**
     * Sets the name, works out adminType and shows rows to match. For example, if the current user
     * is the creator, adminType is 2, so the admin label shows and the button reads delete. If the
     * user type is 0, the admin label shows and the button reads exit. Any other type hides the
     * name and icon arrows, the full member list and the room row, and the button reads exit.
     */
    public void initData() {
        // Created before the user-id check, so onDestroy can still release it if the screen
        // finishes here.
        mFamilyDetailsPresenter = new NewFamilyDetailsPresenter(this);
        tv_familyName.setText(detailsFamily.getFamilyName());
        String userID = UserCache.getCurrentUserId(mAppContext);
        if (StringUtil.isEmpty(userID)) {
            MyLogger.llog().i("Userid is null");
            finish();
            return;
        }
        // Being the creator overrides whatever user type the family record holds.
        if (userID.equals(detailsFamily.getCreator())) {
            adminType = 2;
        } else {
            adminType = detailsFamily.getUserType();
        }
        if (adminType == 2 || adminType == 0) {
            iv_familyNameArrow.setVisibility(View.VISIBLE);
            tv_familyAuthority.setText(getResources().getString(R.string.lock_type_admin));
            ll_familyMemberAll.setVisibility(View.VISIBLE);
            rl_familyMember.setVisibility(View.VISIBLE);
            iv_familyArrow.setVisibility(View.VISIBLE);
            ll_familyDeleteLayout.setVisibility(View.VISIBLE);
            ll_roomLayout.setVisibility(View.VISIBLE);
            // 创建者可删除家庭，其他人只能退出
            if (adminType == 2) {
                // Only the creator's button reads delete; an admin of type 0 can only exit.
                bt_familyDelete.setText(getResources().getString(R.string.family_delete));
            } else {
                bt_familyDelete.setText(getResources().getString(R.string.family_exit));
            }
        } else {
            iv_familyNameArrow.setVisibility(View.GONE);
            tv_familyAuthority.setText(getResources().getString(R.string.family_member));
            ll_familyMemberAll.setVisibility(View.GONE);
            rl_familyMember.setVisibility(View.VISIBLE);
            iv_familyArrow.setVisibility(View.GONE);
            ll_familyDeleteLayout.setVisibility(View.VISIBLE);
            bt_familyDelete.setText(getResources().getString(R.string.family_exit));
            ll_roomLayout.setVisibility(View.GONE);
        }
        //显示家庭图片
        ImageLoader.getInstance().displayCircleImg(detailsFamily.getPic(), iv_familyIcon, R.drawable.icon_house_big);
    }

    @Override
    public void onClick(View v) {
        MyLogger.kLog().d(v);
        switch (v.getId()) {
            // Rename and picture changes check FamilyManager's admin test for the current family
            // rather than adminType. A non-admin tap does nothing.
            case R.id.info_family_name_layout:
                if (FamilyManager.isAdminFamilyByCurrentFamily()) {
                    Intent intent = new Intent(NewFamilyDetailsActivity.this, FamilyNameModifyActivity.class);
                    intent.putExtra("family_key", detailsFamily);
                    // The new name comes back through onActivityResult under
                    // REQUEST_MODIFYNICK_CODE.
                    startActivityForResult(intent, REQUEST_MODIFYNICK_CODE);
                }
                break;
            case R.id.info_family_icon_layout:
                if (FamilyManager.isAdminFamilyByCurrentFamily()) {
                    // The photo presenter is created on first use. Photo results for codes 17 to
                    // 19 are only forwarded once it exists.
                    if (mSelectPhotoPresenter == null) {
                        mSelectPhotoPresenter = new SelectPhotoPresenter();
                        mSelectPhotoPresenter.init(this, this);
                    }
                    mSelectPhotoPresenter.showSelectPhotoView();
                }
                break;
            case R.id.info_family_qrcode_layout:
                Intent intentQrCode = new Intent(NewFamilyDetailsActivity.this, FamilyQrCodeActivity.class);
                if (detailsFamily != null) {
                    intentQrCode.putExtra("family_key", detailsFamily);
                }
                startActivity(intentQrCode);
                break;
            case R.id.room_manager_layout:
                Intent intent = new Intent(NewFamilyDetailsActivity.this, RoomManagerActivity.class);
                if (detailsFamily != null) {
                    intent.putExtra("family_id_key", detailsFamily.getFamilyId());
                }
                startActivity(intent);
                break;
            case R.id.info_member_layout:
                String familyID = detailsFamily.getFamilyId();
                // With no family id the member screen is not opened. The creator and user type are
                // passed along with the id.
                if (StringUtil.isEmpty(familyID)) {
                    MyLogger.llog().e("FamilyID is Null ~");
                    return;
                }
                Intent memberIntent = new Intent(NewFamilyDetailsActivity.this, FamilyMemberActivity.class);
                memberIntent.putExtra("family_id_key", familyID);
                memberIntent.putExtra("family_creator_id_key", detailsFamily.getCreator());
                memberIntent.putExtra("family_usertype", detailsFamily.getUserType());
                startActivity(memberIntent);
                break;
            case R.id.info_family_delete:
                // The same button runs delete for the creator and leave for everyone else,
                // matching the label set in initData.
                if (adminType == 2) {
                    showDeleteFamilyDialog(detailsFamily.getFamilyId());
                } else {
                    showLeaveFamilyDialog(detailsFamily.getFamilyId());
                }
                break;
        }
    }

    @Override
    public void onSelectPhoto(Bitmap bitmap, File photoFile) {
        if (detailsFamily != null) {
            modifyFamilyAvatar(photoFile, detailsFamily.getFamilyId());
        } else {
            MyLogger.kLog().e("detailsFamily is null.");
        }
    }

    @Override
    public void onCancelSelectPhoto() {

    }

    /**
     * 删除家庭
     */
    public void showDeleteFamilyDialog(final String familyID) {
        // Confirming shows the progress dialog and asks the presenter to delete. The outcome
        // arrives as type 1 in onDeleteLeaveResuleSuccess or onDeleteLeaveResuleFailure, which
        // hide it.
        final CustomizeDialog customizeDialog = new CustomizeDialog(NewFamilyDetailsActivity.this);
        customizeDialog.showTwoBtnCustomDialog(getString(R.string.family_delete_tips), ButtonTextStyle.DELETE_BTN, null, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                customizeDialog.dismiss();
                setProgressView(true);
                mFamilyDetailsPresenter.deleteFamily(familyID);
            }
        });
    }

    /**
     * 离开家庭
     */
    public void showLeaveFamilyDialog(final String familyID) {
        // Same flow as delete, but the presenter leaves the family and reports type 2.
        final CustomizeDialog customizeDialog = new CustomizeDialog(NewFamilyDetailsActivity.this);
        customizeDialog.showTwoBtnCustomDialog(getString(R.string.family_leave_tips), ButtonTextStyle.EXIT_BTN, null, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                customizeDialog.dismiss();
                setProgressView(true);
                mFamilyDetailsPresenter.leaveFamily(familyID);
            }
        });
    }

    /***
     * type return 1，delete; 2，leave
     ***/
    @Override
    public void onDeleteLeaveResuleSuccess(int type) {
        // Any type other than 1 or 2 skips the toast but still runs the navigation below.
        if (type == 1) {
            onToast(getString(R.string.family_delete_success));
        } else if (type == 2) {
            onToast(getString(R.string.family_leave_success));
        }
        //获取数据库中数据
        List<Family> familyList = FamilyDao.getInstance().getFamilies(UserCache.getCurrentUserId
                (mContext));
        // Reads the families stored locally for the current user. For example, an empty list leads
        // to the join screen, with the current family id cleared to an empty string.
        if (familyList == null || familyList.size() == 0) {
            setProgressView(false);
            //数据库没有数据，跳去加入家庭的界面
            FamilyManager.saveCurrentFamilyId("");
            // Other activities held by ActivityManager are popped before the join screen starts
            // and this one finishes.
            ActivityManager.getInstance().popOtherActivity(this);
            Intent intent = new Intent(NewFamilyDetailsActivity.this, FamilyJoinActivity.class);
            startActivity(intent);
            finish();
        }
        //保存第一个家庭ID，家庭切换
        else {
            //如果用户删除、离开的是当前家庭，要切换家庭
            if(detailsFamily.getFamilyId().equals(FamilyManager.getCurrentFamilyId())&&familyList.get(0)!=null){
                // Taken only when the removed family was the current one. The progress dialog
                // stays up until onSwitchFamilySuccess or onSwitchFamilyFailure hides it.
                // Otherwise the screen simply closes.
                switchFirstFamily(familyList.get(0).getFamilyId());
            }else{
                setProgressView(false);
                finish();
            }
        }
    }

    /**
     * Logs in again with the cached user name, the cached MD5 password and the target family id.
     * The listener is added before login so onLoginFinish receives the result. switchFamilyId is
     * kept so it can be saved once login succeeds.
     */
    public void switchFirstFamily(String switchFamilyId) {
        this.switchFamilyId = switchFamilyId;
        login = Login.getInstance(mContext);
        String userName = UserCache.getCurrentUserName(mContext);
        loginParam = LoginParam.getLoginServerParam(userName, UserCache.getMd5Password
                (mContext, userName), "");
        loginParam.familyId = switchFamilyId;
        login.addOnLoginListener(this);
        login.login(loginParam);
    }

    @Override
    public void onDeleteLeaveResuleFailure(int type) {
        // Only hides progress and shows a toast. The screen stays open and the family is
        // unchanged.
        setProgressView(false);
        if (type == 1) {
            onToast(getString(R.string.family_delete_failure));
        } else if (type == 2) {
            onToast(getString(R.string.family_leave_failure));
        }
    }

    /***
     * 修改家庭图片成功
     */
    @Override
    public void modifyFamilyBgSuccess(String picUrl) {
        // Shows the new picture and writes its URL to FamilyDao. The detailsFamily object keeps
        // its old picture value.
        setProgressView(false);
        //显示家庭图片
        setFamilyAvatar(picUrl);
        //更新家庭图片
        FamilyDao.getInstance().updateFamilyUrl(picUrl, detailsFamily.getFamilyId());
    }

    @Override
    public void modifyFamilyBgFailure(int errorCode) {
        // ToastUtil turns the presenter's error code into the message shown.
        setProgressView(false);
        ToastUtil.toastError(errorCode);
    }

    @Override
    public void setProgressView(boolean visibility) {
        // true shows BaseActivity's dialog at once; false dismisses it.
        if (visibility) {
            showDialogNow();
        } else {
            dismissDialog();
        }
    }

    @Override
    public void onToast(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. For the rename code, the intent's
        // "modify_nick" extra is read, and an empty value leaves both the label and detailsFamily
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 选择照片相关的请求
                case 17:
                // Codes 17 to 19 belong to photo selection and go back to SelectPhotoPresenter,
                // which later calls onSelectPhoto.
                case 18:
                case 19:
                    if (mSelectPhotoPresenter != null) {
                        mSelectPhotoPresenter.onActivityResult(requestCode, resultCode, data);
                    } else {
                        MyLogger.kLog().e("mSelectPhotoPresenter is null");
                    }
                    break;
                case REQUEST_MODIFYNICK_CODE:
                    String updateNick = data.getStringExtra("modify_nick");
                    if (!StringUtil.isEmpty(updateNick)) {
                        if (detailsFamily != null) {
                            detailsFamily.setFamilyName(updateNick);
                        }
                        tv_familyName.setText(updateNick);
                    }
                    break;
            }
        }
    }

    /**
     * 修改家庭头像
     */
    private void modifyFamilyAvatar(File photoFile, String familyId) {
        // With no network, only a toast is shown. A missing file or family id hides progress and
        // reports failure. Otherwise the changing dialog stays up until modifyFamilyBgSuccess or
        // modifyFamilyBgFailure.
        if (!NetUtil.isNetworkEnable(mAppContext)) {
            ToastUtil.showToast(R.string.network_canot_work, Toast.LENGTH_SHORT);
        } else if (photoFile == null || StringUtil.isEmpty(familyId)) {
            setProgressView(false);
            onToast(getResources().getString(R.string.family_modify_fail));
        } else {
            showDialog(null, getString(R.string.user_pic_changing));
            mFamilyDetailsPresenter.modifyFamilyIcon(familyId, photoFile);
        }
    }

    private void setFamilyAvatar(String familyUrl) {
        ImageLoader.getInstance().displayCircleImg(familyUrl, iv_familyIcon, R.drawable.icon_house_big);
    }

    @Override
    protected void onDestroy() {
        // Drops this family id from LoadManage, stops the presenter's and the recovery query's
        // requests, and detaches both load listeners. The null checks cover an early finish from
        // onCreate or initData.
        super.onDestroy();
        if (detailsFamily != null) {
            LoadManage.getInstance().removeLoadFamilyId(detailsFamily.getFamilyId());
        }
        if (mFamilyDetailsPresenter != null) {
            mFamilyDetailsPresenter.onDestoryRequest();
        }
        if (mQueryFamilys != null) {
            mQueryFamilys.stopRequestMessage();
        }
        removeLoadServerListener();
        LoadObserver.getInstance(mAppContext).unregisterLoadNotice(this);
    }

    @Override
    public void onLoadServerFinish(List<String> tableNames, int result) {
        // The listener is removed after any finish, whatever the result. A later matching notice
        // adds it again through loadServerData.
        removeLoadServerListener();
    }

    @Override
    public void onLoadNotice(LoadTarget loadTarget) {
        // Only loadType 0 aimed at this family reloads. For example, a notice carrying another
        // family's id is ignored.
        if (loadTarget != null && loadTarget.loadType == 0) {
            if (detailsFamily != null && detailsFamily.getFamilyId().equals(loadTarget
                    .familyId)) {
                loadServerData();
            }
        }
    }

    /**
     * Adds the listener before starting the load so onLoadServerFinish can remove it. The load is
     * keyed by the current user id and this family's id.
     */
    private void loadServerData() {
        LoadServer loadServer = LoadServer.getInstance(mAppContext);
        loadServer.addOnLoadServerListener(this);
        LoadParam loadParam = LoadParam.getLoadServerParam(mContext, UserCache
                .getCurrentUserId(mAppContext), detailsFamily.getFamilyId());
        loadServer.loadServer(loadParam);
    }

    public void removeLoadServerListener() {
        LoadServer.getInstance(mAppContext).removeListener(this);
    }

    @Override
    public void onLoginFinish(int result) {
        // A null login means no switch began here, so the result is ignored. Otherwise the
        // listener is removed first. On success the new family id is saved and
        // HomeViewRefreshEvent(2) is posted before navigating.
        if (login != null) {
            login.removeOnLoginListener(this);
            if (result == ErrorCode.SUCCESS) {
                if (!StringUtil.isEmpty(switchFamilyId)) {
                    FamilyManager.saveCurrentFamilyId(switchFamilyId);
                }
                EventBus.getDefault().post(new HomeViewRefreshEvent(2));
                onSwitchFamilySuccess();
            } else {
                onSwitchFamilyFailure();
            }
        }
    }

    /**
     * Pops the other held activities and opens MainActivity with "is_switch_family" set to true.
     */
    public void onSwitchFamilySuccess() {
        setProgressView(false);
        ActivityManager.getInstance().popOtherActivity(this);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("is_switch_family", true);
        startActivity(intent);
        finish();
    }

    /**
     * The saved current family id is left as it was; the screen just closes.
     */
    public void onSwitchFamilyFailure() {
        setProgressView(false);
        finish();
    }

    /**
     * Asks for the user's deleted, recoverable families with argument 1. Only
     * onQueryRecoveryFamilyResult acts. The instance is kept so onDestroy can stop its request.
     */
    private void queryFamilys() {
        // 查询已删除、可恢复的家庭列表
        mQueryFamilys = new QueryFamilys() {


            @Override
            public void onQueryFamilysResult(BaseEvent baseEvent) {

            }

            @Override
            public void onQueryRecoveryFamilyResult(BaseEvent baseEvent) {
                stopProcessResult();
                if (baseEvent != null) {
                    QueryFamilyEvent queryFamilyEvent = (QueryFamilyEvent) baseEvent;
                    List<Family> familyList = queryFamilyEvent.getFamilyList();
                    if (familyList != null && familyList.size() > 0) {
                        mRecoveryFamilyList = familyList;
                        MyLogger.wlog().i("存在已删除的有设备且无帐号绑定的家庭");
                        // 添加可恢复的家庭列表
                        mSelectMenuPopup.addAction(new SelectMenu(NewFamilyDetailsActivity.this.getString(R.string.recovery_family)));
                        // The entry is appended to whichever popup mSelectMenuPopup holds when the
                        // result arrives, then the popup redraws.
                        mSelectMenuPopup.notifyData();
                    } else {
                        MyLogger.wlog().i("没有已删除的有设备且无帐号绑定的家庭");
                    }
                }
            }
        };
        mQueryFamilys.queryFamilys(UserCache.getCurrentUserId(mAppContext), 1);
    }
}
