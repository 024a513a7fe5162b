/*
 * Edits a family member's nickname. onCreate reads the member id and current nickname from the
 * launching intent and prefills the field. On save, an unchanged nickname just closes the screen,
 * while a changed one shows a progress dialog and is sent through a ModifyFamilyMember that is
 * created on first use. Its result callback either returns the id and new nickname to the caller
 * with RESULT_OK or shows a failure toast. onDestroy calls stopProcessResult on that object if one
 * was created.
 */
package com.zenlavex.homemate.user.family.member.nick;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.ModifyFamilyMember;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;

/**
 * 修改家人昵称
 */
public class FamilyMemberNickModifyActivity extends BaseActivity implements View.OnClickListener, EditTextWithCompound.OnInputListener {
    private EditTextWithCompound userNicknameEditText;
    private Button saveButton;
    private String oldNickName;
    private String familyUserId;
    private String newNickName;
    private ModifyFamilyMember modifyFamilyMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_membernick_nodify);
        // Both extras are read by these exact keys and come back null when the caller did not
        // supply them.
        familyUserId=getIntent().getStringExtra("familyUserId");
        oldNickName=getIntent().getStringExtra("familyUserNick");
        initViews();
    }
    private void initViews(){
        userNicknameEditText = findViewById(R.id.input_family_nickname_edit);
        userNicknameEditText.setNeedRestrict(false);
        // Input is capped at 32 characters.
        userNicknameEditText.setMaxLength(32);
        userNicknameEditText.setOnInputListener(this);
        userNicknameEditText.requestFocus();

        saveButton = (Button) findViewById(R.id.saveButton);
        saveButton.setEnabled(true);
        saveButton.setOnClickListener(this);
        if(!StringUtil.isEmpty(oldNickName)){
            userNicknameEditText.setText(oldNickName);
            // Puts the caret after the prefilled nickname so typing appends to it.
            userNicknameEditText.setSelection(userNicknameEditText.length());
        }else {
            userNicknameEditText.setText("");
        }
    }
    public void initUdpateFamilyMemberNick(){
        // Built once and reused by later saves; a null event is ignored.
        modifyFamilyMember = new ModifyFamilyMember() {
            @Override
            public void onModifyMemberFamilyResult(BaseEvent event) {
                if (event != null) {
                    if (event.isSuccess()) {
                        onUpdateNickResuleSuccess();
                    } else {
                        onUpdateNickResuleFailure(event.getResult());
                    }
                }
            }
        };
    }
    public void udpateFamilyMemberNick(String familyUserId, String familyName) {
        if (modifyFamilyMember == null) {
            initUdpateFamilyMemberNick();
        }
        modifyFamilyMember.modifyFamilyMember(familyUserId, familyName);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveButton:
                showDialog(null, getString(R.string.user_nickname_changing));
                CharSequence inputNickName = userNicknameEditText.getText();
                // If oldNickName is null, equals always returns false, so any input, even empty,
                // counts as changed. With old "Mom" and input "Mom", the screen finishes without
                // sending a request.
                boolean isFamilyMemberNickChanged = !inputNickName.toString().equals(oldNickName);
                if (isFamilyMemberNickChanged) {
                    showDialogNow(null, getString(R.string.family_member_changing));
                    // Kept in a field because the success callback needs it to return to the
                    // caller.
                    newNickName=inputNickName.toString();
                    udpateFamilyMemberNick(familyUserId, inputNickName.toString());
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onRightful() {
        // Both listener callbacks enable the button, so saving is allowed whatever the input.
        saveButton.setEnabled(true);
    }

    @Override
    public void onUnlawful() {
        saveButton.setEnabled(true);
    }

    @Override
    public void onClearText() {

    }
    public void onUpdateNickResuleSuccess() {
        dismissDialog();
        ToastUtil.showToast(getString(R.string.family_modify_success));
        Intent intent=new Intent();
        intent.putExtra("familyUserId",familyUserId);
        // Same keys as the incoming extras, so the caller can read the result the way it passed
        // the input.
        intent.putExtra("familyUserNick",newNickName);
        setResult(RESULT_OK,intent);
        finish();
    }
    public void onUpdateNickResuleFailure(int result) {
        // The screen stays open after a failure, so the user can edit and save again.
        dismissDialog();
        ToastUtil.showToast(getString(R.string.family_modify_fail));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (modifyFamilyMember != null) {
            modifyFamilyMember.stopProcessResult();
        }
    }
}
