/*
 * Searches families by an administrator's phone number or email, then lets the user apply to join
 * one or enter one they already belong to. A search starts from the IME search action or the
 * search icon and goes through searchFamilyByAdmin, which checks the input and sets searchType.
 * startSearchFamilyList then runs a SearchAdminFamily query, and its callback feeds
 * updateListData, which marks each result as joined or not against the families stored for the
 * current user and hands them to a new SearchAdminFamilyListAdapter. Row buttons call back into
 * onClick with the tagged AdminFamily. A tap sends a JoinFamily request, opens MainActivity for
 * the current family, or logs in again with another familyId, which onLoginFinish saves as
 * current. Both request callbacks are created lazily, reused for later calls, and stopped in
 * onDestroy.
 */
package com.zenlavex.homemate.user.family.join;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.family.JoinFamilyEvent;
import com.zenlavex.homemate.event.family.QueryAdminFamilyEvent;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.family.JoinFamily;
import com.zenlavex.homemate.model.family.SearchAdminFamily;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 按管理员账号搜索家庭列表界面
 */
public class SearchAdminFamilyListActivity extends BaseActivity implements OnLoginListener {
    /***
     * search qualification by phone
     */
    public static final int SEARCH_MOBILE = 1;
    /***
     * search qualification by email
     */
    public static final int SEARCH_EMAIL = 2;

    private EditTextWithCompound etSearchInput;
    private ImageView ivSearch;
    private String inputAdminAccount;
    private SearchAdminFamilyListAdapter familyAdapter;
    private JoinFamily joinFamily;
    private ListView familyList;
    private Login login;
    private LoginParam loginParam;
    private SearchAdminFamily queryAdminFamily;
    /**
     * 0 until a valid search sets SEARCH_MOBILE or SEARCH_EMAIL; each new adapter receives it so
     * rows show the matching admin contact.
     */
    private int searchType = 0;
    /**
     * Family id of the pending re-login, kept so onLoginFinish can save it as the current family
     * once the login succeeds.
     */
    private String switchFamilyId;
    private String joinFamilyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_join_search_admin_list);
        // Image config is set up before any list row loads a family picture through the same
        // ImageLoader instance.
        ImageLoader.getInstance().initImageConfig(ViHomeProApp.getContext());
        initViews();
    }

    private void initViews() {
        familyList = (ListView) findViewById(R.id.familysearchList);
        ivSearch = (ImageView) findViewById(R.id.search_image);
        // Clicks on the search icon reach this activity's onClick under R.id.search_image, the
        // same path as the IME search action.
        ivSearch.setOnClickListener(this);
        etSearchInput = (EditTextWithCompound) findViewById(R.id.input_search_admin_acount);
        etSearchInput.setRightfulBackgroundDrawable(getResources().getDrawable(R.drawable.family_search_edit_bg));
        etSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean consumed = false;
                // Only the search action is consumed; other editor actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchFamilyByAdmin();
                    consumed = true;
                }
                return consumed;
            }
        });
        // Outside CN the hint follows the stored account: phone only gives the phone hint, email
        // only gives the email hint, and both or neither keep the layout's hint. With no account
        // record a generic "enter email" hint is built. In CN the app settings decide: email-only
        // registration gives the email hint, SMS-only gives the phone hint, and any other mix or
        // missing settings keep the layout's hint.
        if (!PhoneUtil.isCN()) {
            Account account =AccountDao.getInstance().selAccountByUserId(UserCache.getCurrentUserId(mAppContext));
            if(account!=null){
                String phone = account.getPhone();
                String email = account.getEmail();
                if (!StringUtil.isEmpty(phone) && StringUtil.isEmpty(email)) {
                    String hintPhone = getResources().getString(R.string.family_joinexist_search_edit_phone_hint);
                    etSearchInput.setHint(hintPhone);
                } else if (StringUtil.isEmpty(phone)&& !StringUtil.isEmpty(email)) {
                    String hintEmail = getResources().getString(R.string.family_joinexist_search_edit_email_hint);
                    etSearchInput.setHint(hintEmail);
                }
            }else {
                String hintEmail = String.format(getString(R.string.common_enter), mContext.getResources()
                        .getString(R.string.user_email));
                etSearchInput.setHint(hintEmail);
            }
        } else if (ViHomeProApp.sAppSetting != null) {
            if (AppSettingUtil.getEmailRegisterEnable() == 1 && AppSettingUtil.getSmsRegisterEnable() == 0) {
                String hintEmail = getResources().getString(R.string.family_joinexist_search_edit_email_hint);
                etSearchInput.setHint(hintEmail);
            } else if (AppSettingUtil.getEmailRegisterEnable() == 0 && AppSettingUtil.getSmsRegisterEnable() == 1) {
                String hintPhone = getResources().getString(R.string.family_joinexist_search_edit_phone_hint);
                etSearchInput.setHint(hintPhone);
            }
        }
    }

    /***
     * update searchfamily list data
     *
     * @return: void
     */
    public void updateListData(List<Family> familyData) {
        // Entries that are null or have an empty familyId are dropped. A result counts as already
        // joined when its id matches any family stored locally for the current user. For example,
        // results A and B with local families {B} give A as "join" and B as "enter". A null or
        // empty result only hides the list and keeps the previous adapter.
        ArrayList<AdminFamily> familyListData = new ArrayList<AdminFamily>();
        if (familyData != null && familyData.size() > 0) {
            List<Family> dbFamilyList = FamilyDao.getInstance().getFamilies(UserCache.getCurrentUserId(this));
            for (Family family : familyData) {
                if (family != null && !StringUtil.isEmpty(family.getFamilyId())) {
                    AdminFamily searchFamily = new AdminFamily();
                    searchFamily.setFamily(family);
                    boolean isExitFamily = false;
                    if (dbFamilyList != null && dbFamilyList.size() > 0) {
                        for (Family dbFamily : dbFamilyList) {
                            if (dbFamily != null) {
                                if (dbFamily.getFamilyId().equals(family.getFamilyId())) {// 已经加入的家庭
                                    isExitFamily = true;
                                    break;
                                }
                            }
                        }
                    }

                    if (isExitFamily) {
                        searchFamily.setExistFamily(true);
                    } else {
                        searchFamily.setExistFamily(false);
                    }
                    familyListData.add(searchFamily);
                }
            }
            familyList.setVisibility(View.VISIBLE);
            // A fresh adapter is built on every search so it picks up the searchType of that
            // search.
            familyAdapter = new SearchAdminFamilyListAdapter(this, familyListData, searchType, this);
            familyList.setAdapter(familyAdapter);
        } else {
            familyList.setVisibility(View.GONE);
        }
    }

    /***
     * search family by phone number or email qualification
     *
     * @return: void
     */
    public void searchFamilyByAdmin() {
        // search the family by the admin phone number or email
        inputAdminAccount = etSearchInput.getText().toString();
        // Reset first so an empty or malformed input leaves searchType at 0.
        searchType = 0;
        if (StringUtil.isEmpty(inputAdminAccount)) {
            ToastUtil.showToast(getString(R.string.family_joinexist_search_not_null));
        } else if (!(StringUtil.isEmail(inputAdminAccount) || StringUtil.isPhone(inputAdminAccount))) {
            ToastUtil.showToast(getString(R.string.family_joinexist_search_account_error));
        } else {
            if (StringUtil.isPhone(inputAdminAccount)) {
                searchType = SEARCH_MOBILE;
            }
            // If both checks pass, the email check runs last and its value stands.
            if (StringUtil.isEmail(inputAdminAccount)) {
                searchType = SEARCH_EMAIL;
            }
            showDialogNow();
            startSearchFamilyList();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.join_family_btn:
                // The tag is set by SearchAdminFamilyListAdapter.getView on each join button.
                AdminFamily family = (AdminFamily) v.getTag(R.id.tag_family);
                if (family != null && family.getFamily() != null) {
                    final String familyId = family.getFamily().getFamilyId();
                    boolean isAlreadJoin = family.isExistFamily();
                    // 如果已加入该家庭则进入家庭，否则申请加入家庭
                    if (!isAlreadJoin) {
                        showDialogNow();
                        requestJoinFamily(familyId);
                    } else {
                        // Entering the family already in use opens the main screen directly; any
                        // other joined family needs a new login bound to that familyId.
                        if (familyId.equals(FamilyManager.getCurrentFamilyId())) {
                            startMainActivity();
                        } else {
                            showDialogNow();
                            switchFamilyLogin(familyId);
                        }
                    }
                }
                break;

            case R.id.search_image:
                searchFamilyByAdmin();
                break;
        }
    }

    /**
     * apply to join the family
     *
     * @param familyId
     */
    public void requestJoinFamily(final String familyId) {
        String userId = UserCache.getCurrentUserId(this);
        // The JoinFamily callback is created once and reused. It reads the familyId of the latest
        // request from joinFamilyId, so a rejection removes the family just tapped from the list.
        if (joinFamily == null) {
            joinFamily = new JoinFamily() {
                @Override
                public void onJoinFamilyResult(BaseEvent baseEvent) {
                    dismissDialog();
                    if (baseEvent != null) {
                        JoinFamilyEvent userEvent = (JoinFamilyEvent) baseEvent;
                        if (userEvent.isSuccess()) {
                            // A successful request only shows a notice; the row stays as "join".
                            showSendRequestSuccessDialog();
                        } else {
                            // the family can no longer be joined, drop it from the list
                            if(baseEvent.getResult()==ErrorCode.DATA_NOT_EXIST||baseEvent.getResult()==ErrorCode.INVITE_NO_ADMIN){
                                removeNotExitFamily(joinFamilyId);
                            }
                            ToastUtil.toastError(baseEvent.getResult());
                        }
                    }
                }
            };
        }
        joinFamilyId = familyId;
        // The reply arrives in onJoinFamilyResult, which dismisses the progress dialog shown in
        // onClick before acting on the result.
        joinFamily.joinFamily(userId, familyId);
    }

    /***
     * accord to the user phone numbe or email,to search the qualification of admin family list
     *
     * @return: void
     */
    public void startSearchFamilyList() {
        // The query object is created on first use and reused for later searches.
        showDialogNow();
        if (queryAdminFamily == null) {
            queryAdminFamily = new SearchAdminFamily() {
                @Override
                public void onQueryAdminFamilyResult(BaseEvent baseEvent) {
                    dismissDialog();
                    if (baseEvent != null) {
                        QueryAdminFamilyEvent queryFamilyEvent = (QueryAdminFamilyEvent) baseEvent;
                        if (queryFamilyEvent.isSuccess()) {
                            List<Family> familyList = queryFamilyEvent.getFamilyList();
                            updateListData(familyList);
                            if (familyList == null || familyList.size() == 0) {
                                ToastUtil.showToast(getString(R.string.family_joinexist_search_empty));
                            }
                        } else {
                            // no family found for this admin
                            if (baseEvent.getResult() == ErrorCode.ADMIN_ACCOUNT_NOT_EXIST) {
                                ToastUtil.showToast(getString(R.string.family_joinexist_search_empty));
                            } else {
                                ToastUtil.toastError(baseEvent.getResult());
                            }
                            // Hiding the list keeps rows from an earlier search off screen after a
                            // failed one.
                            updateListData(null);
                        }
                    }
                }
            };
        }
        // Uses the inputAdminAccount captured by searchFamilyByAdmin, so that method must run
        // first.
        queryAdminFamily.searchAdminFamilyList(inputAdminAccount);
    }

    /***
     * User switch family Logic
     *
     * @param switchFamilyId
     * @return: void
     */
    public void switchFamilyLogin(String switchFamilyId) {
        // The login uses the cached user name and its stored MD5 password, with familyId set to
        // the target family. The listener is added before login() so the result reaches
        // onLoginFinish.
        this.switchFamilyId = switchFamilyId;
        login = Login.getInstance(mContext);
        String userName = UserCache.getCurrentUserName(mContext);
        loginParam = LoginParam.getLoginServerParam(userName, UserCache.getMd5Password(mContext, userName), "");
        loginParam.familyId = switchFamilyId;
        login.addOnLoginListener(this);
        login.login(loginParam);
    }

    /**
     * Removes the first row whose family id matches, then pushes the same list back so the adapter
     * redraws. Nothing happens when there is no adapter yet or the id is empty.
     */
    public void removeNotExitFamily(String familyId) {
        if (familyAdapter != null && !StringUtil.isEmpty(familyId)) {
            List<AdminFamily> adminFamilyList = familyAdapter.getFamilies();
            if (adminFamilyList != null && adminFamilyList.size() > 0) {
                for (AdminFamily adminFamily : adminFamilyList) {
                    if (adminFamily != null && adminFamily.getFamily() != null && familyId.equals(adminFamily.getFamily().getFamilyId())) {
                        adminFamilyList.remove(adminFamily);
                        // Leaving the loop right after remove keeps the for-each iterator from
                        // advancing over the changed ArrayList, which would throw
                        // ConcurrentModificationException.
                        break;
                    }
                }
            }

            if (adminFamilyList != null) {
                familyAdapter.resetListData(adminFamilyList);
            }
        }
    }

    @Override
    public void onLoginFinish(int result) {
        // The listener is removed on every result, so later logins started elsewhere do not call
        // back into this screen.
        dismissDialog();
        if (login != null) {
            login.removeOnLoginListener(this);
        }
        // A failed switch keeps the current family and this screen, as the home screen's switch
        // does.
        if (result != ErrorCode.SUCCESS) {
            if (!ToastUtil.toastCommonError(result)) {
                ToastUtil.showToast(R.string.family_switch_failure);
            }
            return;
        }
        // On success the new family is stored and the home view is told to refresh. MainActivity
        // opens on HomeFragment with is_switch_family set, and every other activity except
        // MainActivity is popped.
        if (!StringUtil.isEmpty(switchFamilyId)) {
            FamilyManager.saveCurrentFamilyId(switchFamilyId);
        }
        EventBus.getDefault().post(new HomeViewRefreshEvent(2));

        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("is_switch_family", true);
        intent.putExtra("selectMainTab", "com.zenlavex.homemate.device.home.HomeFragment");
        startActivity(intent);
        ActivityManager.getInstance().popOtherActivity(MainActivity.class.getName());
    }

    @Override
    public void startMainActivity() {
        // Same navigation as a successful switch, but without the is_switch_family extra or a
        // refresh event, because the current family is unchanged.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("selectMainTab", "com.zenlavex.homemate.device.home.HomeFragment");
        startActivity(intent);
        ActivityManager.getInstance().popOtherActivity(MainActivity.class.getName());
    }


    public void showSendRequestSuccessDialog() {
        CustomizeDialog customizeDialog = new CustomizeDialog(this);
        customizeDialog.showSingleBtnDialog(getString(R.string.join_family_request_success_tip));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Either callback may still be null if no search or join ran. stopRequest receives them as
        // they are, while stopProcessResult is called only on non-null ones. The login listener is
        // removed even if no switch was started.
        stopRequest(queryAdminFamily, joinFamily);
        Login.getInstance(mAppContext).removeOnLoginListener(this);
        if (joinFamily != null) {
            joinFamily.stopProcessResult();
        }
        if (queryAdminFamily != null) {
            queryAdminFamily.stopProcessResult();
        }
    }
}
