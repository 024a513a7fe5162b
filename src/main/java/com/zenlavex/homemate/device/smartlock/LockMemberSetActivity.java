/*
 * Shows one ZigBee lock user taken from the intent and lets an administrator rename it. onCreate
 * checks both extras, then showUser fills the title and rows from doorUserData, with getTypeNames
 * turning the type codes into text. A rename goes through showRenameDialog to
 * DeviceApi.authSetName. The local doorUserData changes, and showUser runs again, only when that
 * call succeeds, so the screen shows what the server accepted. The back-home row opens
 * SensorMessageSettingActivity with the lock and this user's authorized id.
 */
package com.zenlavex.homemate.device.smartlock;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.manage.edit.SensorMessageSettingActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * ZigBee门锁的一个用户：名称（管理员可改名）、用户编号、开锁方式、有效期（临时密码用户）和开门消息推送设置。
 * Extras: "doorUserData" (DoorUserData) and "device" (the lock).
 */
public class LockMemberSetActivity extends BaseActivity {

    /**
     * DoorUserData.type: 1 指纹，2 密码，3 卡，4 临时密码
     */
    private static final int TYPE_FINGER = 1;
    private static final int TYPE_PASSWORD = 2;
    private static final int TYPE_CARD = 3;
    private static final int TYPE_TEMPORARY = 4;

    /**
     * These views are filled by ButterKnife.bind in onCreate, before the extras are checked.
     */
    NavigationBar nbTitle;
    CustomItemView nameView;
    CustomItemView idView;
    CustomItemView modifyTypeView;
    CustomItemView timeValidityView;
    CustomItemView backHomeView;

    private Unbinder unbinder;
    private DoorUserData doorUserData;
    private Device device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_member_set);
        unbinder = ButterKnife.bind(this);
        doorUserData = (DoorUserData) getIntent().getSerializableExtra("doorUserData");
        device = (Device) getIntent().getSerializableExtra("device");
        // Without either extra nothing can be shown or renamed, so the screen closes at once;
        // onDestroy still unbinds the views bound just before.
        if (doorUserData == null || device == null) {
            MyLogger.hlog().e("doorUserData and device must not be null");
            finish();
            return;
        }
        showUser();
    }

    private void showUser() {
        String name = doorUserData.getName();
        // An unnamed user falls back to the "user" string followed by its authorized id, so
        // authorized id 3 shows that word plus "3".
        if (TextUtils.isEmpty(name)) {
            name = getString(R.string.user) + doorUserData.getAuthorizedId();
        }
        nbTitle.setCenterTitleText(name);
        nameView.setRightText(name);
        idView.setRightText(String.valueOf(doorUserData.getAuthorizedId()));
        modifyTypeView.setRightText(getTypeNames());
        // The validity row appears only for temporary-password users (type 4), and its text is
        // always the one-time wording.
        boolean temporary = doorUserData.getType() == TYPE_TEMPORARY;
        timeValidityView.setVisibility(temporary ? View.VISIBLE : View.GONE);
        timeValidityView.setRightText(getString(R.string.lock_member_validity_once));
        // Only an administrator may rename members.
        nameView.setRightArrowVisibility(FamilyManager.isAdminFamilyByCurrentFamily() ? View.VISIBLE : View.GONE);
    }

    /**
     * 开锁方式名称，多种时用"、"连接
     */
    private String getTypeNames() {
        // When the types list is null or empty, the single type field is used on its own, so a
        // user with type 1 to 4 always shows at least that one.
        List<Integer> types = doorUserData.getTypes();
        if (types == null || types.isEmpty()) {
            types = new ArrayList<>();
            types.add(doorUserData.getType());
        }
        StringBuilder names = new StringBuilder();
        for (Integer type : types) {
            int resId;
            // Null entries and unknown codes are skipped before a separator is added; types [2, 9,
            // 3] give password、card with no stray separator.
            if (type == null) {
                continue;
            }
            switch (type) {
                case TYPE_FINGER:
                    resId = R.string.lock_member_type_finger;
                    break;
                case TYPE_PASSWORD:
                    resId = R.string.lock_member_type_password;
                    break;
                case TYPE_CARD:
                    resId = R.string.lock_member_type_card;
                    break;
                case TYPE_TEMPORARY:
                    resId = R.string.lock_member_type_temporary;
                    break;
                default:
                    continue;
            }
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(getString(resId));
        }
        return names.toString();
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.nameView) {
            // The admin check is repeated at click time, so clicks by non-administrators on the
            // name row do nothing.
            if (FamilyManager.isAdminFamilyByCurrentFamily()) {
                showRenameDialog();
            }
        } else if (id == R.id.backHomeView) {
            // The lock and this user's authorized id are passed so the settings page works on this
            // one user.
            Intent intent = new Intent(this, SensorMessageSettingActivity.class);
            intent.putExtra("device", device);
            intent.putExtra("authorizedId", doorUserData.getAuthorizedId());
            startActivity(intent);
        }
    }

    private void showRenameDialog() {
        final DialogFragmentTwoButton dialog = new DialogFragmentTwoButton();
        // The dialog title puts the authorized id into the lock_member_set_tip format string.
        dialog.setTitle(String.format(getString(R.string.lock_member_set_tip), doorUserData.getAuthorizedId()));
        // The edit box starts with the current name, or empty for an unnamed user, because a null
        // name is replaced by "".
        dialog.setEditText(doorUserData.getName() == null ? "" : doorUserData.getName(), 32);
        dialog.setLeftButtonText(getString(R.string.cancel));
        dialog.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
            }

            @Override
            public void onRightButtonClick(View v) {
                final String name = dialog.getEditTextWithCompound();
                // An empty entry sends no request and leaves the name unchanged.
                if (TextUtils.isEmpty(name)) {
                    return;
                }
                // The progress dialog stays up until the result arrives, and every result path
                // dismisses it first.
                showDialog();
                DeviceApi.authSetName(UserCache.getCurrentUserName(mAppContext), device.getUid(),
                        doorUserData.getDoorUserId(), name, new BaseResultListener() {
                            @Override
                            public void onResultReturn(BaseEvent event) {
                                dismissDialog();
                                // Only on success is the local copy changed, after which showUser
                                // redraws the title and name row from it.
                                if (event.getResult() == ErrorCode.SUCCESS) {
                                    doorUserData.setName(name);
                                    showUser();
                                } else if (event.getResult() == ErrorCode.TIMEOUT_MD) {
                                    ToastUtil.showToast(getString(R.string.TIMEOUT));
                                } else {
                                    ToastUtil.showToast(getString(R.string.FAIL));
                                }
                            }
                        });
            }
        });
        dialog.show(getFragmentManager(), "");
    }

    @Override
    protected void onDestroy() {
        // Releases the ButterKnife bindings before the base class is torn down.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
