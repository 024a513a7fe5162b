/*
 * Shows one family member's details and lets the viewer rename the member, set or remove admin
 * rights, delete the member, and edit the member's room and device permissions. The caller passes
 * the family id, creator id and member through intent extras. onCreate checks these, builds the
 * views and creates a FamilyMemberDetailsPresenter. Click handlers show a progress dialog and
 * start presenter requests, and the IView callbacks hide it and update the screen or open a
 * settings screen. The device permission flow runs in two steps, a room query and then a device
 * query, with queryNetDataType choosing the step. Child screens report back through
 * onActivityResult, and presenter requests are stopped in onDestroy.
 */
package com.zenlavex.homemate.user.family.member.modify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.AuthorityDevice;
import com.zenlavex.homemate.bo.AuthorityRoom;
import com.zenlavex.homemate.bo.FamilyUsers;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.user.family.authority.device.DeviceAuthoritySettingActivity;
import com.zenlavex.homemate.user.family.authority.room.RoomAuthoritySettingActivity;
import com.zenlavex.homemate.user.family.member.nick.FamilyMemberNickModifyActivity;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.dialog.ButtonTextStyle;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改成员信息 Activity
 */
public class FamilyMemberDetailsActivity extends BaseActivity implements View.OnClickListener, FamilyMemberDetailsContract.IView {

    /**
     * Request code for the nickname screen, matched in onActivityResult; the room and device
     * settings screens use 100 and 101 instead.
     */
    public static final int REQUEST_MODIFYNICK_INFAMILY_CODE = 11;

    private String currentFamilyId;
    /**
     * Creator id of the family from the intent; initViews compares it with the logged-in user id
     * to choose which buttons appear, and finishes the screen if it is empty.
     */
    private String detailFamilyCretroId = null;
    private int detailUserType = -1;
    private FamilyUsers familyUsers;
    private LinearLayout authoritySetLayout;
    private LinearLayout deviceAuthorityLayout;
    private LinearLayout roomAuthorityLayout;
    private LinearLayout userNickLayout;
    private Button deleteLayout;
    private Button setAdminBtn;
    private String oldNickName;

    /**
     * Ids of rooms the member is not authorized for, rebuilt by each room query that returns a
     * non-empty list and passed to both settings screens; it stays null until such a response
     * arrives.
     */
    private ArrayList<String> netDataNoAuthorityRoomList = null;
    private TextView userNicknameText, accountText;
    /**
     * Whether the displayed member is an admin (user type 0); it picks the set or remove dialog
     * and is flipped after each successful admin change.
     */
    private boolean currentUserIsAdmin = false;
    private FamilyMemberDetailsPresenter familyModifyPresenter;
    //查询数据的类型  0:房间  1:设备
    private int queryNetDataType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_member_nodify);
        currentFamilyId = getIntent().getStringExtra("family_id_key");
        detailFamilyCretroId = getIntent().getStringExtra("family_creator_id_key");
        detailUserType = getIntent().getIntExtra("family_usertype", -1);
        Serializable serializable = getIntent().getSerializableExtra("family_member_key");
        // If the member extra is missing or of the wrong type, or the family id is empty, the
        // method returns after setContentView, so no views are wired and the presenter stays null;
        // onDestroy null-checks it for this case.
        if (serializable == null || StringUtil.isEmpty(currentFamilyId) || !(serializable instanceof FamilyUsers)) {
            MyLogger.llog().i("FamilyMemberDetailsActivity serializable:" + serializable + ",currentFamilyId:" + currentFamilyId);
            return;
        }
        familyUsers = (FamilyUsers) serializable;
        // initViews runs before initData, and it may call finish and return, but onCreate still
        // goes on to create the presenter.
        initViews();
        initData();
    }

    private void initViews() {
        userNickLayout = (LinearLayout) findViewById(R.id.user_nick_layout);
        userNickLayout.setOnClickListener(this);
        userNicknameText = (TextView) findViewById(R.id.userNicknameText);
        authoritySetLayout = (LinearLayout) findViewById(R.id.set_authority_layout);
        roomAuthorityLayout = (LinearLayout) findViewById(R.id.room_authority_layout);
        deviceAuthorityLayout = (LinearLayout) findViewById(R.id.device_authority_layout);

        roomAuthorityLayout.setOnClickListener(this);
        deviceAuthorityLayout.setOnClickListener(this);
        deleteLayout = (Button) findViewById(R.id.info_family_delete);
        setAdminBtn = (Button) findViewById(R.id.set_admin_btn);
        deleteLayout.setOnClickListener(this);
        setAdminBtn.setOnClickListener(this);
        // When the in-family nickname is empty, the layout's own text stays in place.
        oldNickName = familyUsers.getNicknameInFamily();
        if (!StringUtil.isEmpty(oldNickName)) {
            userNicknameText.setText(oldNickName);
        }

        accountText = (TextView) findViewById(R.id.family_member_account);
        // The account line shows the phone number, falls back to the email when the phone is
        // empty, and is left unset when both are empty.
        String showAccount = familyUsers.getPhone();
        if (StringUtil.isEmpty(showAccount)) {
            showAccount = familyUsers.getEmail();
        }
        if (!StringUtil.isEmpty(showAccount)) {
            accountText.setText(showAccount);
        }
        //  current user
        String userID = UserCache.getCurrentUserId(mAppContext);
        // Without both the current user id and the creator id, the visibility rules below cannot
        // be decided, so the screen closes.
        if (StringUtil.isEmpty(userID) || StringUtil.isEmpty(detailFamilyCretroId)) {
            MyLogger.llog().i("Userid:" + userID + ",   DetailFamilyCretroId:" + detailFamilyCretroId);
            finish();
            return;
        }
        // 只有家庭的创建者才能设为管理员或解除管理员
        if (userID.equals(detailFamilyCretroId)) {
            deleteLayout.setVisibility(View.VISIBLE);
            setAdminBtn.setVisibility(View.VISIBLE);
            // Admin
            if (familyUsers.getUserType() == 0) {
                currentUserIsAdmin = true;
                setAdminBtn.setText(R.string.family_member_relieve_admin);
                authoritySetLayout.setVisibility(View.GONE);
            } else {// 普通用户
                currentUserIsAdmin = false;
                setAdminBtn.setText(R.string.family_member_set_admin);
                authoritySetLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // A viewer who is not the creator never gets the admin button. Such a viewer can
            // delete the member and edit permissions only when the member is not an admin.
            setAdminBtn.setVisibility(View.GONE);
            if (familyUsers.getUserType() == 0) {
                deleteLayout.setVisibility(View.GONE);
                authoritySetLayout.setVisibility(View.GONE);
            } else {
                deleteLayout.setVisibility(View.VISIBLE);
                authoritySetLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void initData() {
        familyModifyPresenter = new FamilyMemberDetailsPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info_family_delete:
                // 删除家庭成员
                // 错误码26,表示该家庭成员不存在
                showDeleteFamilyMemberDialog(familyUsers);
                break;
            case R.id.room_authority_layout: //修改房间和情景权限
                setProgressView(true);
                // The room and device entries both start with a room query, and queryNetDataType
                // records which screen to open when it answers.
                queryNetDataType = 0;
                familyModifyPresenter.queryFamilyRoomAuthority(familyUsers.getUserId(), currentFamilyId);
                break;
            case R.id.device_authority_layout:
                setProgressView(true);
                queryNetDataType = 1;
                // The device path also queries rooms first, because the device screen receives the
                // no-authority room list as well; onQueryRoomAuthroitySuccess then chains the
                // device query.
                familyModifyPresenter.queryFamilyRoomAuthority(familyUsers.getUserId(), currentFamilyId);
                break;
            case R.id.set_admin_btn:
                if (!currentUserIsAdmin) {
                    showSetAdminDialog();
                } else {
                    showRemoveAdminDialog();
                }
                break;
            case R.id.user_nick_layout://跳转至昵称修改界面
                Intent intent = new Intent(FamilyMemberDetailsActivity.this, FamilyMemberNickModifyActivity.class);
                // The family user id goes to the nickname screen and comes back in its result, so
                // onActivityResult can check that the result belongs to this member.
                intent.putExtra("familyUserId", familyUsers.getFamilyUserId());
                intent.putExtra("familyUserNick", familyUsers.getNicknameInFamily());
                startActivityForResult(intent, REQUEST_MODIFYNICK_INFAMILY_CODE);
                break;
        }
    }

    public void showSetAdminDialog() {
        final CustomizeDialog customizeDialog = new CustomizeDialog(FamilyMemberDetailsActivity.this);
        customizeDialog.setDialogTitleText(getString(R.string.family_member_set_admin));
        // Only the second button has a listener. It dismisses the dialog, shows progress and sends
        // modifyType 1 to grant admin rights.
        customizeDialog.showTwoBtnDialog(getString(R.string.family_set_admin_dialog_content), new OnBtnClickL[]{null, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                customizeDialog.dismiss();
                setProgressView(true);
                familyModifyPresenter.modifyAdminAuthority(familyUsers.getUserId(), currentFamilyId, 1);
            }
        }});
    }

    public void showRemoveAdminDialog() {
        final CustomizeDialog customizeDialog = new CustomizeDialog(this);
        customizeDialog.setDialogTitleText(getString(R.string.family_member_relieve_admin));
        customizeDialog.showTwoBtnCustomDialog(getString(R.string.family_relieve_admin_dialog_content), getString(R.string.family_member_relieve_btn), new OnBtnClickL[]{null, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                customizeDialog.dismiss();
                setProgressView(true);
                // modifyType 0 removes admin rights; the result arrives in
                // onModifyAdminAuthroitySuccess or onModifyAdminAuthroityFailure.
                familyModifyPresenter.modifyAdminAuthority(familyUsers.getUserId(), currentFamilyId, 0);
            }
        }});
    }

    private void hideKeyBoard() {
        // peekDecorView returns null when the window has no decor view yet; in that case there is
        // no window token to hide the keyboard from.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void setProgressView(boolean show) {
        // Maps the view contract's progress flag onto the base activity's dialog, so every request
        // shows it and every callback hides it.
        if (show) {
            showDialog();
        } else {
            dismissDialog();
        }
    }

    private void showDeleteFamilyMemberDialog(final FamilyUsers familyUser) {
        hideKeyBoard();
        // When the network is off, a toast is shown instead of the dialog and no delete request is
        // sent.
        if (!NetUtil.isNetworkEnable(mAppContext)) {
            ToastUtil.showToast(R.string.network_canot_work, 0);
            return;
        }
        final CustomizeDialog customizeDialog = new CustomizeDialog(this);
        customizeDialog.showTwoBtnCustomDialog(getString(R.string.family_delete_content_member_tip), ButtonTextStyle.DELETE_BTN, new OnBtnClickL[]{null, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                customizeDialog.dismiss();
                setProgressView(true);
                if (familyModifyPresenter != null) {
                    // Uses the member object's own family id rather than currentFamilyId; the
                    // presenter uses both ids for the local record cleanup after the server
                    // answers.
                    familyModifyPresenter.deleteFamilyMember(familyUser.getFamilyId(), familyUser.getFamilyUserId());
                }
            }
        }});
    }

    @Override
    public void onToast(String content) {
        ToastUtil.showToast(content);
    }

    @Override
    public void onDeleteMemberSuccess() {
        setProgressView(false);
        onToast(getString(R.string.family_delete_success));
        // The member no longer exists, so the details screen closes. The presenter also reports a
        // "data not exist" result as a success.
        finish();
    }

    @Override
    public void onDeleteMemberFailure(int result) {
        setProgressView(false);
        onToast(getString(R.string.family_delete_failure));
    }

    @Override
    public void onQueryRoomAuthroitySuccess(List<AuthorityRoom> authorityRooms) {
        // Keeps only the room ids whose isAuthorized is 0 and skips null entries; for example,
        // rooms A(1), B(0), C(0) give [B, C]. A null or empty response leaves the previous list
        // unchanged.
        if (authorityRooms != null && authorityRooms.size() > 0) {
            ArrayList<String> noAuthorityRooms = new ArrayList<>();
            for (AuthorityRoom authorityRoom : authorityRooms) {
                if (authorityRoom != null) {
                    if (authorityRoom.isAuthorized == 0) {
                        noAuthorityRooms.add(authorityRoom.roomId);
                    }
                }
            }
            netDataNoAuthorityRoomList = noAuthorityRooms;
        }
        // Type 0 opens the room screen now. Type 1 keeps the progress dialog up and asks for
        // device permissions, and that answer opens the device screen. With -1 only the list is
        // updated.
        if (queryNetDataType == 0) {
            queryNetDataType = -1;
            setProgressView(false);
            startAuthroityRoomSettingActivity();
        } else if (queryNetDataType == 1) {
            familyModifyPresenter.queryFamilyDeviceAuthority(familyUsers.getUserId(), currentFamilyId);
        }
    }

    @Override
    public void onQueryRoomAuthroityFailure(int result) {
        setProgressView(false);
        // Resetting the type means a late answer cannot chain into a device query.
        queryNetDataType = -1;
        ToastUtil.toastError(result);
    }

    @Override
    public void onQueryDeviceAuthroitySuccess(List<AuthorityDevice> authorityDevices) {
        setProgressView(false);
        queryNetDataType = -1;
        // The answer is copied into an ArrayList so it can be put into the Bundle as a
        // Serializable; a null or empty answer opens the screen with an empty list.
        ArrayList<AuthorityDevice> netAuthorityDeviceList = new ArrayList<>();
        if (authorityDevices != null && authorityDevices.size() > 0) {
            netAuthorityDeviceList.addAll(authorityDevices);
        }
        startAuthroityDeviceSettingActivity(netAuthorityDeviceList);
    }

    @Override
    public void onQueryDeviceAuthroityFailure(int result) {
        setProgressView(false);
        queryNetDataType = -1;
        ToastUtil.toastError(result);
    }

    public void startAuthroityRoomSettingActivity() {
        Intent setIntent = new Intent(FamilyMemberDetailsActivity.this, RoomAuthoritySettingActivity.class);
        setIntent.putExtra("family_id_key", currentFamilyId);
        setIntent.putExtra("userId", familyUsers.getUserId());
        setIntent.putExtra("room_authroity_select_type_type", 2);
        Bundle bundle = new Bundle();
        // This may be null when no room query has yet returned a non-empty list.
        bundle.putSerializable("family_authroity_room_list_key", netDataNoAuthorityRoomList);
        setIntent.putExtras(bundle);
        // Request code 100 is matched in onActivityResult.
        startActivityForResult(setIntent, 100);
    }

    public void startAuthroityDeviceSettingActivity(ArrayList<AuthorityDevice> netAuthorityDeviceList) {
        Intent setDeviceIntent = new Intent(FamilyMemberDetailsActivity.this, DeviceAuthoritySettingActivity.class);
        setDeviceIntent.putExtra("family_id_key", currentFamilyId);
        setDeviceIntent.putExtra("userId", familyUsers.getUserId());
        setDeviceIntent.putExtra("room_authroity_select_type_type", 2);
        Bundle bundle = new Bundle();
        bundle.putSerializable("family_authroity_device_list_key", netAuthorityDeviceList);
        bundle.putSerializable("family_authroity_room_list_key", netDataNoAuthorityRoomList);
        setDeviceIntent.putExtras(bundle);
        // Request code 101 is matched in onActivityResult.
        startActivityForResult(setDeviceIntent, 101);
    }

    @Override
    public void onModifyAdminAuthroitySuccess() {
        setProgressView(false);
        // The flag is flipped locally instead of being read back from the server, so it stays
        // correct only while one admin change is in flight. A success toast is shown only when
        // admin rights are granted.
        currentUserIsAdmin = !currentUserIsAdmin;
        if (currentUserIsAdmin) {
            onToast(getString(R.string.family_member_set_admin_success));
            authoritySetLayout.setVisibility(View.GONE);
            setAdminBtn.setText(R.string.family_member_relieve_admin);
        } else {
            authoritySetLayout.setVisibility(View.VISIBLE);
            setAdminBtn.setText(R.string.family_member_set_admin);
        }
    }

    @Override
    public void onModifyAdminAuthroityFailure(int result) {
        setProgressView(false);
        // The flag has not been flipped yet, so it still shows the state before the attempt: true
        // means a removal failed.
        if (currentUserIsAdmin) {
            onToast(getString(R.string.family_member_relieve_admin_failure));
        } else {
            onToast(getString(R.string.family_member_set_admin_failure));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (familyModifyPresenter != null) {
            // Stops every model the presenter created from delivering results to this finished
            // activity.
            familyModifyPresenter.onDestoryRequest();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens are ignored. data is read only after a RESULT_OK.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                List<String> roomList;
                // Returns early when the room screen sends back no list.
                Serializable serializable = data.getSerializableExtra("family_authroity_room_list_key");
                if (serializable == null) {
                    MyLogger.llog().i("FamilyMemberDetailsActivity Room:" + serializable);
                    return;
                }
                roomList = (List<String>) serializable;

            } else if (requestCode == 101) {
                List<String> roomList;
                Serializable serializable = data.getSerializableExtra("family_authroity_device_list_key");
                if (serializable == null) {
                    MyLogger.llog().i("FamilyMemberDetailsActivity Device:" + serializable);
                    return;
                }
                roomList = (List<String>) serializable;

            } else if (requestCode == REQUEST_MODIFYNICK_INFAMILY_CODE) {
                String familyUserId = data.getStringExtra("familyUserId");
                String updateNickName = data.getStringExtra("familyUserNick");
                if (!StringUtil.isEmpty(familyUserId)) {
                    // The new nickname is applied only when the returned id matches the displayed
                    // member, and it is written both to the member object and to the label.
                    if (familyUsers != null && familyUserId.equals(familyUsers.getFamilyUserId())) {
                        familyUsers.setNicknameInFamily(updateNickName);
                        userNicknameText.setText(updateNickName);
                    }
                }
            }
        }
    }

}
