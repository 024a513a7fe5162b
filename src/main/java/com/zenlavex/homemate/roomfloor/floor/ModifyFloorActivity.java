/*
 * Screen for renaming a floor that arrives as a serialized Floor extra. The edit box starts with
 * the current name, and every edit is written back into that Floor, so the save request sends the
 * typed name. Saving with an unchanged name finishes with RESULT_OK at once. A changed name shows
 * a dialog and starts a ModifyFloor request, whose callback either finishes the screen or reports
 * an error. Pressing back with a changed, non-empty name first asks whether to save, and onDestroy
 * stops the request object if one was made.
 */
package com.zenlavex.homemate.roomfloor.floor;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.ModifyFloor;
import com.zenlavex.homemate.roomfloor.common.FloorConstant;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

/**
 * Desc: 修改楼名
 */
public class ModifyFloorActivity extends BaseActivity {

    /**
     * The received floor; afterTextChanged keeps its name equal to the edit box text.
     */
    private Floor mFloor;
    private ModifyFloor mModifyFloor;

    /**
     * Name shown when the screen opens; it is compared with the edit text to decide whether a
     * request is needed.
     */
    private String mFloorNameOld;
    private String modifyFloorName;

    private EditTextWithCompound floor_name_et;
    private String floorId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_floor);
        // Data is read before the views are set up, so the edit box can be filled with the old
        // name.
        initData();
        initViews();
    }

    private void initData() {
        // Expects the Floor stored under FloorConstant.IT_FLOOR; without it the screen closes.
        mFloor = (Floor) getIntent().getSerializableExtra(FloorConstant.IT_FLOOR);
        if (mFloor != null) {
            mFloorNameOld = mFloor.getFloorName();
            floorId = mFloor.getFloorId();
        } else {
            finish();
        }
    }


    private void initViews() {
        TextView save_tv = (TextView) findViewById(R.id.save_tv);
        floor_name_et = (EditTextWithCompound) findViewById(R.id.floor_name_et);
        floor_name_et.setMaxLength(32);//限制输入长度为32
        floor_name_et.setNeedRestrict(false);//不需要输入限制
        floor_name_et.setText(mFloorNameOld);
        floor_name_et.setRightfulBackgroundDrawable(getResources().getDrawable(R.color.transparent));//合法时背景透明
        if (!StringUtil.isEmpty(mFloorNameOld)) {
            // Takes the old name back from the edit box, so later comparisons use the text the box
            // actually holds. The cursor is then placed after its last character.
            mFloorNameOld = floor_name_et.getText().toString();
            floor_name_et.setSelection(mFloorNameOld.length());
        }

        floor_name_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit updates the Floor's name, and that name is what startModifyFloor later
                // sends.
                if(mFloor!=null){
                    mFloor.setFloorName(s.toString());
                }
            }
        });

        save_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doModifyFloorName();
            }
        });
    }

    /**
     * 点击保存，修改楼层
     */
    private void doModifyFloorName() {
        //修改楼层名称
        if (TextUtils.isEmpty(floor_name_et.getText().toString())) {
            ToastUtil.showToast(R.string.floor_name_empty);
        } else {
            modifyFloorName = floor_name_et.getText().toString();
            boolean shouldWaitResult;
            // Example: with old name "F1", typing "F1" sends no request and just returns
            // RESULT_OK, while typing "F2" sends the request and waits for the callback.
            if (!modifyFloorName.toString().equals(mFloorNameOld)) {
                shouldWaitResult = true;
            } else {
                shouldWaitResult = false;
            }
            if (shouldWaitResult) {
                showDialogNow();
                // The ModifyFloor object is created once and reused on later saves.
                initModifyFloor();
                // mFloor.getFloorName() already equals modifyFloorName because afterTextChanged
                // copied every edit into it.
                mModifyFloor.startModifyFloor(mFloor.getUserName(), mFloor.getUid(),
                        mFloor.getFloorId(), mFloor.getFloorName());
            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * 初始化修改楼层
     */
    private void initModifyFloor() {
        if (mModifyFloor == null) {
            mModifyFloor = new ModifyFloor(mAppContext) {
                @Override
                public void onModifyFloorResult(String uid, long serial, int result) {
                    // The result can arrive after the screen has started closing; in that case
                    // nothing is shown and finish is not called.
                    if (!isFinishingOrDestroyed()) {
                        dismissDialog();

                        // Result 0 finishes with RESULT_OK, as the unchanged-name path does.
                        if (result == ErrorCode.SUCCESS) {
                            // 结束
                            setResult(Activity.RESULT_OK);
                            ModifyFloorActivity.this.finish();
                        } else if (result == ErrorCode.DATA_NOT_EXIST) {
                            // 数据不存在
                            ToastUtil.showToast(getString(R.string.floor_modify_data_not_exist));
                            // Posts a "floor" view event before closing; no result is set, so the
                            // caller receives RESULT_CANCELED.
                            ViewEvent.postViewEvent("floor");
                            ModifyFloorActivity.this.finish();
                        } else {
                            // Other codes leave the screen open so the user can try again.
                            ToastUtil.toastError(result);
                        }
                    }
                }
            };
        }
    }

    @Override
    public void onBackPressed() {
        //点击返回键时询问用户是否保存
        String newFloorName = floor_name_et.getText().toString();
        MyLogger.kLog().d("mFloorNameOld:" + mFloorNameOld + ",newFloorName:" + newFloorName);
        //新名称非空且与原名称不同
        if (!StringUtil.isEmpty(newFloorName) && !newFloorName.equals(mFloorNameOld)) {
            final CustomizeDialog customizeDialog = new CustomizeDialog(this);
            customizeDialog.setMultipleBtnText(getString(R.string.not_save), getResources().getString(R.string.save));
            // The first listener, for not saving, closes without a request; the second runs the
            // same save path as the save button.
            customizeDialog.showMultipleBtnCustomDialog(getString(R.string.save_modify_or_not),
                    2,
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            customizeDialog.dismiss();
                            ModifyFloorActivity.this.finish();
                        }
                    },
                    new OnBtnClickL() {
                        @Override
                        public void onBtnClick() {
                            customizeDialog.dismiss();
                            doModifyFloorName();
                        }
                    });
        } else {
            // Empty or unchanged text closes through the default back handling without asking.
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mModifyFloor != null) {
            // Runs only if a save has created the ModifyFloor object.
            mModifyFloor.stopModifyFloor();
        }
    }
}
