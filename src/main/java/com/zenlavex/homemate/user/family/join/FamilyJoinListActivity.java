/*
 * Shows a list of families, taken from the launching intent, and lets the user ask to join one of
 * them. A click on a row's button sends a join-as-admin request if the family has no creator, and
 * a plain join request otherwise. A successful admin join logs the user into that family, and
 * onLoginFinish then opens MainActivity. A successful member join only shows a confirmation
 * dialog. Some error codes reload the list through a family search. The request helpers are built
 * once and reused, so their callbacks read per-request state from fields, and onDestroy stops
 * them.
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
import com.zenlavex.homemate.event.family.JoinFamilyEvent;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.model.family.JoinFamily;
import com.zenlavex.homemate.model.family.JoinFamilyAsAdmin;
import com.zenlavex.homemate.model.family.OnSearchFamilyListener;
import com.zenlavex.homemate.model.family.SearchFamily;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

import java.util.ArrayList;
import java.util.List;

public class FamilyJoinListActivity extends BaseActivity implements OnLoginListener {
    /**
     * Intent extra key whose value must be a serializable ArrayList of Family.
     */
    public static final String SEARCH_FAMILY_LIST_KEY = "family_list_key";
    private ArrayList<Family> familyListData;
    private ListView familyList;
    private FamilyJoinListAdapter familyAdapter;
    private JoinFamily joinFamily;
    private JoinFamilyAsAdmin joinFamilyAsAdmin;
    private SearchFamily searchFamily;
    // family of the latest join-as-admin request, read by the reused callback
    private String joinAdminFamilyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_join_list);
        // Without the extra, familyListData stays null and updateListData hides the list.
        if (getIntent().getSerializableExtra(SEARCH_FAMILY_LIST_KEY) != null) {
            familyListData = (ArrayList<Family>) getIntent().getSerializableExtra(
                    SEARCH_FAMILY_LIST_KEY);
        }
        // Configured before the adapter exists, because each row loads its icon through this same
        // loader.
        ImageLoader.getInstance().initImageConfig(ViHomeProApp.getContext());
        // Must run before updateListData, which dereferences familyList.
        initViews();
        updateListData(familyListData);
    }

    private void initViews() {
        familyList = (ListView) findViewById(R.id.familyList);
    }

    /**
     * 更新数据
     */
    public void updateListData(ArrayList<Family> familyData) {
        familyListData = familyData;
        // A new adapter is built on every call; a null or empty list hides the ListView but keeps
        // the screen open. The activity is passed as click listener, so row buttons land in
        // onClick.
        if (familyListData != null && familyListData.size() > 0) {
            familyList.setVisibility(View.VISIBLE);
            familyAdapter = new FamilyJoinListAdapter(this, familyListData, this);
            familyList.setAdapter(familyAdapter);
        } else {
            familyList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.join_family_btn:
                // The adapter stores each row's Family on its button under tag_family.
                Family family = (Family) v.getTag(R.id.tag_family);
                if (family != null && !StringUtil.isEmpty(family.getFamilyId())) {
                    String familyId = family.getFamilyId();
                    // An empty creator means the family has no admin, which matches the join_admin
                    // label the adapter puts on this button.
                    if (StringUtil.isEmpty(family.getCreator())) {
                        // The progress dialog is dismissed by the result callback, except after a
                        // successful admin join, where it stays up through the login.
                        showDialogNow();
                        requestJoinFamilyAdmin(familyId);
                    } else {
                        showDialogNow();
                        requestJoinFamily(familyId);
                    }
                }
                break;
        }
    }

    public void requestJoinFamily(String familyId) {
        String userId = UserCache.getCurrentUserId(this);
        // Built on first use only; later clicks reuse the same callback object.
        if (joinFamily == null) {
            joinFamily = new JoinFamily() {
                @Override
                public void onJoinFamilyResult(BaseEvent baseEvent) {
                    dismissDialog();
                    if (baseEvent != null) {
                        // The cast assumes the helper always reports a JoinFamilyEvent.
                        JoinFamilyEvent userEvent = (JoinFamilyEvent) baseEvent;
                        if (userEvent.isSuccess()) {
                            showSendRequestSuccessDialog();
                        } else {
                            ToastUtil.toastError(baseEvent.getResult());
                            // On INVITE_NO_ADMIN the list is reloaded; startSearchFamilyList shows
                            // the dialog again after it was just dismissed.
                            if (baseEvent.getResult() == ErrorCode.INVITE_NO_ADMIN) {
                                startSearchFamilyList();
                            }
                        }
                    }

                }
            };
        }
        joinFamily.joinFamily(userId, familyId);
    }

    public void requestJoinFamilyAdmin(String familyId) {
        String userId = UserCache.getCurrentUserId(mAppContext);
        // Kept in a field because the callback is created once and cannot capture each call's id;
        // if two requests overlap, the callback logs into the latest one.
        joinAdminFamilyId = familyId;
        if (joinFamilyAsAdmin == null) {
            joinFamilyAsAdmin = new JoinFamilyAsAdmin() {
                @Override
                public void onJoinFamilyAsAdminResult(BaseEvent baseEvent) {
                    if (baseEvent != null) {
                        if (baseEvent.isSuccess()) {
                            // Registered before login starts so onLoginFinish gets the result; it
                            // is removed again in onLoginFinish and onDestroy.
                            Login.getInstance(mAppContext).addOnLoginListener(FamilyJoinListActivity.this);
                            Login.getInstance(mAppContext).login(
                                    LoginParam.switchOtherFamilyLoginServerParam(mAppContext, joinAdminFamilyId));
                            // Returning skips dismissDialog, so the dialog stays shown until the
                            // login finishes.
                            return;
                        } else {
                            ToastUtil.toastError(baseEvent.getResult());
                            if (baseEvent.getResult() == ErrorCode.INVITE_EXITS_ADMIN) {
                                startSearchFamilyList();
                            }
                        }
                    }
                    // Reached on a null event or a failed request.
                    dismissDialog();
                }
            };
        }
        joinFamilyAsAdmin.joinFamilyAsAdmin(userId, familyId);
    }

    public void startSearchFamilyList() {
        showDialogNow();
        if (searchFamily == null) {
            searchFamily = new SearchFamily(this);
        }

        // A fresh listener is set on each call, bound to the reused SearchFamily.
        searchFamily.setOnSearchFamilyListener(new OnSearchFamilyListener() {
            @Override
            public void onSearchedFamilies(List<Family> familyList) {
                dismissDialog();
                ArrayList<Family> searchFamily = null;
                if (familyList != null) {
                    // The cast assumes the search hands back an ArrayList; a null result empties
                    // and hides the list.
                    searchFamily = (ArrayList<Family>) familyList;
                }
                updateListData(searchFamily);
            }

            @Override
            public void onSearchFail(int result) {
                dismissDialog();
                updateListData(null);
            }
        });
        searchFamily.searchFamily();

    }

    @Override
    public void onLoginFinish(int result) {
        // Removed first so later logins elsewhere do not call back here; the result code is not
        // checked, so MainActivity opens either way.
        Login.getInstance(mAppContext).removeOnLoginListener(this);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("is_switch_family", true);
        intent.putExtra("selectMainTab", "com.zenlavex.homemate.device.home.HomeFragment");
        startActivity(intent);
        // Asks ActivityManager to pop the activities other than MainActivity, named by class.
        ActivityManager.getInstance().popOtherActivity(MainActivity.class.getName());
    }

    public void showSendRequestSuccessDialog() {
        CustomizeDialog customizeDialog = new CustomizeDialog(this);
        customizeDialog.showSingleBtnDialog(getString(R.string.join_family_request_success_tip));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopRequest(joinFamilyAsAdmin, joinFamily);
        Login.getInstance(mAppContext).removeOnLoginListener(this);
        // Each helper is created lazily, so each is stopped only if it was ever built.
        if (joinFamily != null) {
            joinFamily.stopProcessResult();
        }
        if (joinFamilyAsAdmin != null) {
            joinFamilyAsAdmin.stopProcessResult();
        }
        if (searchFamily != null) {
            searchFamily.stopSearchFamily();
        }
    }
}
