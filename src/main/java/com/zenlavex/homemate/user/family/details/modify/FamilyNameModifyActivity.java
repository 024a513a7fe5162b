/*
 * Lets the user rename a family passed in through the "family_key" intent extra, and hands the new
 * name back to the calling screen. onCreate reads the Family. Only when one is present does it
 * build the views and a FamilyNameModifyPresenter. The input field's listener turns the save
 * button on and off, a save click passes the name to the presenter, and the presenter answers
 * through onUpdateNickResuleSuccess or onUpdateNickResuleFailure. onDestroy tells the presenter to
 * stop handling a pending result.
 */
package com.zenlavex.homemate.user.family.details.modify;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;

import java.io.Serializable;

public class FamilyNameModifyActivity extends BaseActivity implements View.OnClickListener, EditTextWithCompound.OnInputListener, FamilyNameModifyContract.IView {
    private Button saveButton;
    private EditTextWithCompound userNicknameEditText;
    private FamilyNameModifyPresenter familyModifyPresenter;
    private Family detailsFamily;
    private String oldFamilyName;
    private String inputFamilyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_nodify);
        Serializable serializable = getIntent().getSerializableExtra("family_key");
        // When the extra is missing or is not a Family, only a log line is written, and the views,
        // detailsFamily and the presenter all stay unset.
        if (serializable != null && serializable instanceof Family) {
            detailsFamily = (Family) serializable;
            initViews();
            initData();
        } else {
            MyLogger.llog().i("FamilyNameModifyActivity serializable:" + serializable);
        }
    }

    private void initViews() {
        userNicknameEditText = (EditTextWithCompound) findViewById(R.id.input_family_nickname_edit);
        userNicknameEditText.setNeedRestrict(false);
        // Limits the family name to 32 characters.
        userNicknameEditText.setMaxLength(32);
        userNicknameEditText.setOnInputListener(this);
        saveButton = (Button) findViewById(R.id.saveButton);
        // This runs before the old name is filled in, so the button starts disabled when the
        // layout's field is empty. After that, only onRightful turns it back on.
        if (userNicknameEditText.getText().length() == 0) {
            saveButton.setEnabled(false);
        }
        saveButton.setOnClickListener(this);
        oldFamilyName = detailsFamily.getFamilyName();
        if (!StringUtil.isEmpty(oldFamilyName)) {
            userNicknameEditText.setText(oldFamilyName);
            // Puts the cursor after the last character of the filled-in name.
            userNicknameEditText.setSelection(userNicknameEditText.length());
        }
    }

    public void initData() {
        familyModifyPresenter = new FamilyNameModifyPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveButton:
                showDialog(null, getString(R.string.user_nickname_changing));
                inputFamilyName = userNicknameEditText.getText().toString();
                // 昵称为空时提示用户并直接返回，不发请求。
                if (TextUtils.isEmpty(inputFamilyName)) {//当昵称为空时，不允许修改。
                    ToastUtil.showToast(R.string.family_modify_hint);
                    return;
                }
                // A request is sent only when the name changed. Saving "Home" unchanged as "Home"
                // just closes the screen, with no request and no result set.
                boolean waitForResult = !inputFamilyName.equals(oldFamilyName);
                if (waitForResult) {
                    if (familyModifyPresenter != null) {
                        // The family's creator is sent as the account. The outcome arrives later
                        // through the IView callbacks below.
                        familyModifyPresenter.udpateFamilyNick(detailsFamily.getCreator(), detailsFamily.getFamilyId(), inputFamilyName);
                    }
                } else {
                    finish();
                }
                break;
        }
    }

    /**
     * onRightful and onUnlawful are the input field's listener callbacks, and the only places
     * after startup that enable or disable saving.
     */
    @Override
    public void onRightful() {
        saveButton.setEnabled(true);
    }

    @Override
    public void onUnlawful() {
        saveButton.setEnabled(false);
    }

    @Override
    public void onClearText() {

    }

    @Override
    public void setProgressView(boolean visibility) {
        if (visibility) {
            showDialog();
        } else {
            dismissDialog();
        }
    }

    @Override
    public void onToast(String toast) {
        ToastUtil.showToast(toast);
    }

    @Override
    public void onUpdateNickResuleSuccess() {
        setProgressView(false);
        onToast(getString(R.string.family_modify_success));
        Intent resultIntent = new Intent();
        // The caller reads the new name from the "modify_nick" extra together with RESULT_OK.
        resultIntent.putExtra("modify_nick", inputFamilyName);
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onUpdateNickResuleFailure(int result) {
        setProgressView(false);
        onToast(getString(R.string.family_modify_fail));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when onCreate found no Family, so there is nothing to stop.
        if (familyModifyPresenter != null) {
            familyModifyPresenter.onDestoryRequest();
        }
    }
}
