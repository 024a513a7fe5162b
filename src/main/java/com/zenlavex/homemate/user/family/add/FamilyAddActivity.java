/*
 * Lets the user name a new family, optionally pick an icon, create the family through
 * FamilyAddPresenter and then log in to it. The add button checks the name and the network, shows
 * progress and asks the presenter to add the family. The presenter answers through
 * onAddFamilyResult, which either uploads the chosen icon first or goes straight to
 * switchAddFamily. switchAddFamily logs in with the cached user name, the MD5 password and the new
 * family id. onLoginFinish then either opens MainActivity with the switch flag or closes this
 * screen, and the progress dialog stays up from the click until one of these end points or a
 * failure hides it.
 */
package com.zenlavex.homemate.user.family.add;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.user.selectphoto.SelectPhotoContract;
import com.zenlavex.homemate.user.selectphoto.SelectPhotoPresenter;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.InputUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 创建家庭
 */

public class FamilyAddActivity extends BaseActivity implements FamilyAddContract.IView, OnLoginListener, SelectPhotoContract.SelectPhotoView {
    private Button familyAddBtn;
    private FamilyAddPresenter familyAddPresenter;
    private Login login;
    private LoginParam loginParam;
    /**
     * Id of the family being switched to, kept so onLoginFinish can save it as the current family
     * after a successful login.
     */
    private String switchFamilyId;
    private EditTextWithCompound familyName;
    private ImageView familyIcon;
    /**
     * photo, mPhotoFile and uploadIcon are set together by onSelectPhoto, and onAddFamilyResult
     * uses them to decide whether an avatar upload happens before the switch.
     */
    private Bitmap photo = null;
    private RelativeLayout familyIconLayout;
    private SelectPhotoPresenter mSelectPhotoPresenter;
    private boolean uploadIcon;//是否选择了家庭头像
    private File mPhotoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_add);
        initViews();
        initData();
    }

    private void initViews() {
        familyAddBtn = (Button) findViewById(R.id.familyAddBtn);
        // The button starts disabled with #CCCCCC text until the text listener sees a non-empty
        // name.
        setAddBtnEnable(false);
        familyIcon = (ImageView) findViewById(R.id.familyIcon);
        familyName = (EditTextWithCompound) findViewById(R.id.familyName);
        // The custom edit text limits names to 32 characters.
        familyName.setMaxLength(32);
        familyName.setNeedRestrict(false);
        familyName.setRightfulBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        familyName.setOnTextChangeListener(new EditTextWithCompound.OnTextChangeListener() {

            @Override
            public void afterTextChanged(Editable editable) {
                // Enables the button in the topic colour whenever the field holds text, and greys
                // and disables it when the field is emptied.
                String inputFamilyName = familyName.getText().toString();
                if (!StringUtil.isEmpty(inputFamilyName)) {
                    int topticColor = Color.parseColor(AppSettingUtil.getTopicColor());
                    familyAddBtn.setEnabled(true);
                    familyAddBtn.setTextColor(topticColor);
                } else {
                    familyAddBtn.setTextColor(getResources().getColor(R.color.gray_holo_dark));
                    familyAddBtn.setEnabled(false);
                }
            }
        });
        familyAddBtn.setOnClickListener(this);
        familyIconLayout = (RelativeLayout) findViewById(R.id.family_icon_layout);
        familyIconLayout.setOnClickListener(this);
    }

    private void setAddBtnEnable(boolean isEnable) {
        familyAddBtn.setTextColor(isEnable ? Color.parseColor(AppSettingUtil.getFontColor()) :
                Color.parseColor("#CCCCCC"));
        familyAddBtn.setEnabled(isEnable);
    }

    private void initData() {
        familyAddPresenter = new FamilyAddPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.familyAddBtn://添加家庭
                // Taps that ClickUtil reports as fast double clicks are ignored.
                if (!ClickUtil.isFastDoubleClick()) {
                    String familyName = this.familyName.getText().toString();
                    // The name is rechecked and the network tested before any progress is shown,
                    // so these early returns leave the screen as it was.
                    if (TextUtils.isEmpty(familyName)) {
                        onToast(getString(R.string.family_name_input));
                        return;
                    }
                    if (!NetUtil.isNetworkEnable(mAppContext)) {
                        ToastUtil.showToast(R.string.network_canot_work, 0);
                        return;
                    }
                    setProgressView(true);
                    familyAddPresenter.addFamily(familyName);
                }
                break;
            case R.id.family_icon_layout:
                InputUtil.closeInput(this);
                // The photo presenter is created on the first icon tap and reused afterwards;
                // onActivityResult relies on it existing.
                if (mSelectPhotoPresenter == null) {
                    mSelectPhotoPresenter = new SelectPhotoPresenter();
                    mSelectPhotoPresenter.init(this, this);
                }
                mSelectPhotoPresenter.showSelectPhotoView();
                break;
        }
    }

    @Override
    public void onSelectPhoto(Bitmap bitmap, File photoFile) {
        photo = bitmap;
        mPhotoFile = photoFile;
        familyIcon.setImageBitmap(photo);
        uploadIcon = true;
    }

    @Override
    public void onCancelSelectPhoto() {
    }

    /**
     * 添加家庭成功调用此方法。
     *
     * @param family
     */
    @Override
    public void onAddFamilyResult(final Family family) {
        // There are three outcomes. With no icon chosen, the flow goes straight to the switch.
        // With an icon, a family id and a bitmap, the icon is uploaded first and the upload's
        // callback calls onAddFamilySuccess. Otherwise the cause is logged. For example, a family
        // with an id, uploadIcon true and a null photo logs the photo message and still switches.
        if (!uploadIcon && family != null) {
            onAddFamilySuccess(family.getFamilyId());
        } else if (family != null && !StringUtil.isEmpty(family.getFamilyId())
                && photo != null) {
            familyAddPresenter.uploadFamilyAvatar(photo, mPhotoFile, family);
        } else {
            if (family != null && !StringUtil.isEmpty(family.getFamilyId())) {
                MyLogger.llog().e("onAddFamilySuccess Photo is Null !");
            } else {
                MyLogger.llog().e("onAddFamilySuccess FamilyId is Null !");
            }
            // If family is null creation is reported as failed; a missing photo still continues without an icon.
            if (family == null) {
                onAddFamilyFailure(ErrorCode.FAIL);
            } else {
                onAddFamilySuccess(family.getFamilyId());
            }
        }
    }


    @Override
    public void onAddFamilySuccess(String familyId) {
        // Success from either path ends in a login to the new family rather than finishing
        // directly.
        switchAddFamily(familyId);
    }

    @Override
    public void onAddFamilyFailure(int errorCode) {
        setProgressView(false);
        // Hides progress and shows the max-count message only for ErrorCode.OUT_MAX_NUMBER; every
        // other code shows the generic creation failure.
        if (errorCode == ErrorCode.OUT_MAX_NUMBER) {
            onToast(getString(R.string.family_add_max_count));
        } else {
            onToast(getString(R.string.family_create_fail));
        }
    }

    /**
     * 登录到新创建的家庭。
     */

    public void switchAddFamily(final String switchFamilyId) {
        // Stores the id for onLoginFinish and registers this activity as a login listener before
        // starting the login. The login carries the new family id so the session opens in that
        // family.
        this.switchFamilyId = switchFamilyId;
        login = Login.getInstance(mContext);
        String userName = UserCache.getCurrentUserName(mContext);
        String pwd = UserCache.getMd5Password(mContext, userName);
        loginParam = LoginParam.getLoginServerParam(userName, pwd, "");
        loginParam.familyId = switchFamilyId;
        login.addOnLoginListener(this);
        login.login(loginParam);
    }

    @Override
    public void setProgressView(boolean show) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for request codes 17, 18 and 19 reach the photo presenter;
        // anything else, including a cancelled pick, is dropped here.
        if (resultCode != RESULT_OK || !(requestCode == 18
                || requestCode == 17
                || requestCode == 19)
                )
            return;
        if (mSelectPhotoPresenter != null) {
            mSelectPhotoPresenter.onActivityResult(requestCode, resultCode, data);
        } else {
            MyLogger.kLog().e("mSelectPhotoPresenter is null");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the presenter's pending add request and its delayed avatar retry before dropping
        // the presenter.
        if (familyAddPresenter != null) {
            familyAddPresenter.onDestoryRequest();
            familyAddPresenter = null;
        }
    }

    @Override
    public void onLoginFinish(int result) {
        // login is set only by switchAddFamily, so a callback before any switch is ignored. The
        // listener is removed first so later logins do not call back here.
        if (login != null) {
            login.removeOnLoginListener(this);
            if (result == ErrorCode.SUCCESS) {
                // On success the new id is saved as the current family before the refresh event is
                // posted and MainActivity is opened. Common error codes get their own toast and
                // any other failure gets a generic switch-failure toast; both failures close this
                // screen.
                if (!StringUtil.isEmpty(switchFamilyId)) {
                    FamilyManager.saveCurrentFamilyId(switchFamilyId);
                }
                // 刷新家庭设备
                EventBus.getDefault().post(
                        new HomeViewRefreshEvent(
                                2
                        )
                );
                onSwitchFamilySuccess();
            } else if (ErrorCode.isCommonError(result)) {
                ToastUtil.toastError(result);
                onSwitchFamilyFailure();
            } else {
                ToastUtil.showToast(R.string.family_switch_failure);
                onSwitchFamilyFailure();
            }
        }
    }

    /**
     * 切换家庭成功后回调
     */
    public void onSwitchFamilySuccess() {
        setProgressView(false);
        // Other activities tracked by ActivityManager are popped before MainActivity starts with
        // is_switch_family set to true, and this screen then finishes.
        ActivityManager.getInstance().popOtherActivity(this);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("is_switch_family", true);
        startActivity(intent);
        finish();
    }

    /**
     * 切换家庭失败后回调
     */
    public void onSwitchFamilyFailure() {
        setProgressView(false);
        finish();
    }

}
