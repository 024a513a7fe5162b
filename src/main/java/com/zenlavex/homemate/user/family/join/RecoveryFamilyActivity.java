/*
 * Lists families the user can recover, taken from the launching intent, using the join list layout
 * with a recovery title. When the network is up, tapping a row's button sends a recovery request.
 * On success the user is logged into that family and onLoginFinish opens MainActivity. On
 * INVITE_EXITS_ADMIN the list is queried again. Whenever the list becomes null or empty, the
 * activity finishes. Helpers are built once and reused, and the recoveryFamilyId field carries the
 * chosen id to the shared callback.
 */
package com.zenlavex.homemate.user.family.join;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryFamilyEvent;
import com.zenlavex.homemate.event.family.RecoveryFamilyEvent;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.model.family.AbstractRecoveryFamily;
import com.zenlavex.homemate.model.family.QueryFamilys;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;

/**
 * 查找可以恢复的家庭列表
 */
public class RecoveryFamilyActivity extends BaseActivity implements OnLoginListener {
    /**
     * Intent extra key holding a serializable ArrayList of Family.
     */
    public static final String SEARCH_FAMILY_LIST_KEY = "family_list_key";
    private ArrayList<Family> familyListData;
    private ListView familyList;
    private RecoveryFamilyListAdapter familyAdapter;
    private NavigationBar nb;
    private AbstractRecoveryFamily mRecoveryFamily;
    private QueryFamilys mQueryFamily;
    // family of the latest recovery request, read by the reused callback
    private String recoveryFamilyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shares the join list's layout; initViews swaps the navigation bar title.
        setContentView(R.layout.activity_family_join_list);
        if (getIntent().getSerializableExtra(SEARCH_FAMILY_LIST_KEY) != null) {
            familyListData = (ArrayList<Family>) getIntent().getSerializableExtra(
                    SEARCH_FAMILY_LIST_KEY);
        }
        ImageLoader.getInstance().initImageConfig(ViHomeProApp.getContext());
        initViews();
        updateListData(familyListData);
    }

    private void initViews() {
        familyList = (ListView) findViewById(R.id.familyList);
        nb = (NavigationBar) findViewById(R.id.bar);
        nb.setCenterTitleText(getResources().getString(R.string.recovery_family));
    }

    /**
     * 更新数据
     */
    public void updateListData(ArrayList<Family> familyData) {
        familyListData = familyData;
        if (familyListData != null && familyListData.size() > 0) {
            familyList.setVisibility(View.VISIBLE);
            // The adapter is created once; later lists go through resetListData.
            if (familyAdapter == null) {
                familyAdapter = new RecoveryFamilyListAdapter(this, familyListData, this);
                familyList.setAdapter(familyAdapter);
            } else {
                familyAdapter.resetListData(familyData);
            }
        } else {
            // Unlike the join screen, an empty or null list closes the activity, including at
            // onCreate when the intent has no extra.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.join_family_btn:
                // Checked before reading the tag; when offline, a toast is shown and no request or
                // dialog is started.
                if (!NetUtil.isNetworkEnable(mContext)) {
                    ToastUtil.showToast(R.string.net_not_connect);
                    return;
                }
                Family family = (Family) v.getTag(R.id.tag_family);
                if (family != null && !StringUtil.isEmpty(family.getFamilyId())) {
                    String familyId = family.getFamilyId();
                    // After a successful recovery the dialog stays up through the login, since the
                    // callback returns before dismissDialog.
                    showDialogNow();
                    recoveryFamily(familyId);
                }

                break;
        }
    }

    private void recoveryFamily(String familyId) {
        String userId = UserCache.getCurrentUserId(mContext);
        // A field because the reused callback cannot capture each call's id; overlapping requests
        // log into the latest id.
        recoveryFamilyId = familyId;
        if (mRecoveryFamily == null) {
            mRecoveryFamily = new AbstractRecoveryFamily() {
                @Override
                public void onRecoveryFamilyResult(BaseEvent baseEvent) {
                    if (baseEvent != null) {
                        RecoveryFamilyEvent recoveryFamilyEvent = (RecoveryFamilyEvent) baseEvent;
                        if (recoveryFamilyEvent.isSuccess()) {
                            // Registered before login so onLoginFinish fires; removed again in
                            // onLoginFinish and onDestroy.
                            Login.getInstance(mAppContext).addOnLoginListener(RecoveryFamilyActivity.this);
                            Login.getInstance(mAppContext).login(
                                    LoginParam.switchOtherFamilyLoginServerParam(mAppContext, recoveryFamilyId));
                            return;
                        } else {
                            ToastUtil.toastError(baseEvent.getResult());
                            // On INVITE_EXITS_ADMIN the recoverable list is fetched again, and its
                            // result may finish the screen if nothing remains.
                            if (baseEvent.getResult() == ErrorCode.INVITE_EXITS_ADMIN) {
                                queryFamily();
                            }
                        }
                    }
                    // Reached on a null event or any failure.
                    dismissDialog();
                }
            };
        }
        mRecoveryFamily.recoveryFamily(userId, familyId);
    }

    public void queryFamily() {
        showDialogNow();
        String userId = UserCache.getCurrentUserId(mContext);
        if (mQueryFamily == null) {
            // Only the recovery-family result is handled; the plain family result is ignored.
            mQueryFamily = new QueryFamilys() {
                @Override
                public void onQueryFamilysResult(BaseEvent baseEvent) {

                }

                @Override
                public void onQueryRecoveryFamilyResult(BaseEvent baseEvent) {
                    if (baseEvent != null) {
                        QueryFamilyEvent queryFamilyEvent = (QueryFamilyEvent) baseEvent;
                        if (queryFamilyEvent.isSuccess()) {
                            // The cast assumes an ArrayList; a successful but empty result
                            // finishes the activity, and a failed query leaves the list unchanged.
                            ArrayList<Family> familyList = (ArrayList<Family>) queryFamilyEvent.getFamilyList();
                            updateListData(familyList);
                        }
                    }
                    dismissDialog();
                }
            };
        }
        mQueryFamily.queryFamilys(userId, 1);
    }

    @Override
    public void onLoginFinish(int result) {
        // Removed first; the result code is not checked, so MainActivity opens even if login
        // failed.
        Login.getInstance(mAppContext).removeOnLoginListener(this);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("is_switch_family", true);
        intent.putExtra("selectMainTab", "com.zenlavex.homemate.device.home.HomeFragment");
        startActivity(intent);
        ActivityManager.getInstance().popOtherActivity(MainActivity.class.getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the login listener so a login that completes after destroy does not reach this
        // activity.
        Login.getInstance(mAppContext).removeOnLoginListener(this);
    }

}
