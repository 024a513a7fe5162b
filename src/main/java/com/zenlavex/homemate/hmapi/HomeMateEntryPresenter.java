/*
 * Lets the user bind a third-party login to one of the accounts cached on the device, or choose to
 * sign in with a new account. init stores the third-party id, token, icon and nickname. It then
 * builds mAccounts from the cached user names that still have a stored password hash and pushes
 * the list and the current user to the view. Finally it either asks the server for each name's
 * register type or, if no names qualify, sends the view to login. The query callback merges the
 * server data into mAccounts and repaints. isShowUserList switches the view list between a
 * collapsed and an expanded state, and bindCurrentUser binds the stored third-party identity to
 * mCurUserName.
 */
package com.zenlavex.homemate.hmapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.ThirdAccount;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.ThirdAccountDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.account.QueryAccountRegisterType;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.user.thirduser.BindThirdUser;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeMateEntryPresenter implements HomeMateEntryContract.Presenter,
  BindThirdUser.OnBindThirdUserListener {

  private Context mContext;
  private String mCurUserName;
  private String mThirdId;
  private String mToken;
  private String mUserIconUrl;
  private String mNiceName;
  /**
   * True while the account list is expanded; checkCallbackList reads it to decide whether the
   * mAccounts entries come before the trailing placeholder entry.
   */
  private volatile boolean isShowUserList = false;
  /**
   * One entry per enabled user name, built in init; the query callback edits these entries in
   * place rather than replacing the list.
   */
  private List<ThirdAccount> mAccounts;
  private HomeMateEntryContract.HomeMateeEntryView mHomeMateeEntryView;
  private BindThirdUser mBindThirdUser;
  private QueryAccountRegisterType mQueryAccountRegisterType;

  public HomeMateEntryPresenter(Context context,
    HomeMateEntryContract.HomeMateeEntryView homeMateeEntryView) {
    this.mContext = context;
    this.mHomeMateeEntryView = homeMateeEntryView;
    // On success, each returned account is matched to local entries by user name, and every
    // matching entry takes its register type and thirdId; on failure nothing is updated or
    // repainted.
    mQueryAccountRegisterType = new QueryAccountRegisterType(context) {
      @Override
      public void onQueryResult(int result, List<ThirdAccount> thirdAccounts) {
        MyLogger.kLog().d("result:" + result + ",thirdAccounts:" + thirdAccounts);
        if (result == ErrorCode.SUCCESS) {

          //更新第三方Id
          for (ThirdAccount thirdAccount : thirdAccounts) {
            for (ThirdAccount td : mAccounts) {
              if (StringUtil.isEqual(td.getUserName(), thirdAccount.getUserName())) {
                td.setRegisterType(thirdAccount.getRegisterType());
                td.setThirdId(thirdAccount.getThirdId());
              }
            }
          }
          checkCallbackList();
          refreshCurrentUserButton();
        }
      }
    };
  }

  /**
   * A null thirdAccount leaves the third-party fields as they were; mAccounts must be assigned
   * before checkCallbackList and refreshCurrentUserButton, since both iterate it.
   */
  @Override public void init(Intent intent, ThirdAccount thirdAccount) {
    if (thirdAccount != null) {
      mThirdId = thirdAccount.getThirdId();
      mToken = thirdAccount.getToken();
      mUserIconUrl = thirdAccount.getFile();
      mNiceName = thirdAccount.getThirdUserName();
    }
    mCurUserName = UserCache.getLastLoginUserName(mContext);
    MyLogger.kLog().d(String.format("curUserName:%s,mToken:%s,mThirdId:%s", mCurUserName, mToken, mThirdId));
    isShowUserList = false;
    //初始化
    mAccounts = getThirdAccounts();
    checkCallbackList();
    refreshCurrentUserButton();
    // This re-reads the cache with the same rules getThirdAccounts used, so an empty result means
    // mAccounts is empty too.
    if (CollectionUtils.isNotEmpty(getEnableUsers())) {
      queryRegisterType();
    } else {
      mHomeMateeEntryView.toLoginView();
    }
  }

  /**
   * Each entry becomes {accountType, userName}: 1 if the name passes the email check, else 0 if it
   * passes the phone check, else 2; the email test runs first, so a name passing both gets 1.
   */
  private void queryRegisterType() {
    try {
      JSONArray jsonArray = new JSONArray();
      for (ThirdAccount thirdAccount : mAccounts) {
        JSONObject jo = new JSONObject();
        String userName = thirdAccount.getUserName();
        if (StringUtil.isEmail(userName)) {
          jo.put("accountType", 1);
        } else if (StringUtil.isPhone(userName)) {
          jo.put("accountType", 0);
        } else {
          jo.put("accountType", 2);
        }
        jo.put("userName", userName);
        jsonArray.put(jo);
      }
      mQueryAccountRegisterType.query(jsonArray);
    } catch (JSONException e) {
      e.printStackTrace();
      if (mHomeMateeEntryView != null) {
        mHomeMateeEntryView.onBindFail(1);
      }
    }
  }

  /**
   * Looks up the local Account by name, then its third-party record with register type 9 for that
   * userId; if either is missing, a blank ThirdAccount is used. The user name is always
   * overwritten with the cached name so the query callback can match on it.
   */
  private List<ThirdAccount> getThirdAccounts() {
    List<String> accounts = getEnableUsers();
    ThirdAccountDao thirdAccountDao = new ThirdAccountDao();
    List<ThirdAccount> thirdAccounts = new ArrayList<>();
    for (String userName : accounts) {
      ThirdAccount thirdAccount = new ThirdAccount();
      Account account = AccountDao.getInstance().selAccountdByUserName(userName);
      if (account != null) {
        ThirdAccount ta = thirdAccountDao.getThirdAccountByRegisterType(account.getUserId(), 9);
        if (ta != null) {
          thirdAccount = ta;
        }
      }
      thirdAccount.setUserName(userName);
      thirdAccounts.add(thirdAccount);
    }
    return thirdAccounts;
  }

  /**
   * Example: cache [b, a], current user c, and password hashes only for a and c give [c, a]; c is
   * put first because it was absent, b is skipped, and repeats are dropped.
   */
  private List<String> getEnableUsers() {
    List<String> names = new ArrayList<>();
    List<String> accounts = UserCache.getUserList(mContext);
    if (!TextUtils.isEmpty(mCurUserName) && !accounts.contains(mCurUserName)) {
      accounts.add(0, mCurUserName);
    }
    for (String userName : accounts) {
      if (!names.contains(userName)) {
        String md5Pwd = UserCache.getMd5Password(mContext, userName);
        if (TextUtils.isEmpty(md5Pwd)) {
          MyLogger.kLog().w("Could not found the password by userName:" + userName);
          continue;
        }
        names.add(userName);
      }
    }
    return names;
  }

  /**
   * 加载账号列表
   */
  private void checkCallbackList() {
    // Collapsed shows only the placeholder; expanded shows every account followed by the
    // placeholder, which is always last.
    List<ThirdAccount> thirdAccounts = new ArrayList<>();
    if (isShowUserList()) {
      thirdAccounts.addAll(mAccounts);
    }
    thirdAccounts.add(getLastThirdAccount());
    mHomeMateeEntryView.onRefreshView(thirdAccounts);
  }

  /**
   * 刷新当前选中的用户
   */
  private void refreshCurrentUserButton() {
    // With no current name, the first account becomes current; if no entry matches the name, the
    // view is not told anything.
    if (TextUtils.isEmpty(mCurUserName) && mAccounts.size() > 0) {
      mCurUserName = mAccounts.get(0).getUserName();
    }
    for (ThirdAccount thirdAccount : mAccounts) {
      if (StringUtil.isEqual(thirdAccount.getUserName(), mCurUserName)) {
        // The flag is true only when the entry has register type 9 and its thirdId differs from
        // the id given to init.
        mHomeMateeEntryView.onRefreshCurrentUser(thirdAccount, thirdAccount.getRegisterType() == 9 && !StringUtil.isEqual(thirdAccount.getThirdId(), getCurrentThirdId()));
        break;
      }
    }
  }

  /**
   * Placeholder entry labelled from a string resource; selectUser recognises it by register type
   * -2.
   */
  private ThirdAccount getLastThirdAccount() {
    ThirdAccount thirdAccount = new ThirdAccount();
    thirdAccount.setUserName(mContext.getString(R.string.auth_use_new_account));
    thirdAccount.setRegisterType(-2);
    return thirdAccount;
  }

  /**
   * The binder is created once with this presenter as listener and reused for later binds;
   * register type 9 is passed with the stored credentials.
   */
  @Override public void bindCurrentUser() {
    if (mBindThirdUser == null) {
      mBindThirdUser = new BindThirdUser(mContext);
      mBindThirdUser.setOnBindThirdUserListener(this);
    }
    mBindThirdUser.bind(getCurrentUserName(), mNiceName, mThirdId, mToken, 9, mUserIconUrl);
  }

  @Override public void onBindResult(int result, ThirdAccount thirdAccount) {
    MyLogger.kLog().d("result:" + result + ",thirdAccount:" + thirdAccount);
    if (result == ErrorCode.SUCCESS) {
      mHomeMateeEntryView.onBindSuccess(thirdAccount);
    } else {
      mHomeMateeEntryView.onBindFail(result);
    }
  }

  @Override public void selectUser(ThirdAccount thirdAccount) {
    // Snapshot of the state before the toggle below: collapsed with the placeholder tapped goes to
    // login and leaves the list collapsed.
    boolean showUserList = isShowUserList;
    if (!showUserList && thirdAccount.getRegisterType() == -2) {
      mHomeMateeEntryView.toLoginView();
    } else {
      isShowUserList = !isShowUserList;
      mCurUserName = thirdAccount.getUserName();
      checkCallbackList();
      // Only when the tap closes an expanded list is the current user repainted, and login is
      // required if no password hash exists for the chosen name.
      if (showUserList) {
        refreshCurrentUserButton();
        //判断是否登录
        String md5Pwd = UserCache.getMd5Password(mContext, getCurrentUserName());
        if (TextUtils.isEmpty(md5Pwd)) {
          mHomeMateeEntryView.toLoginView();
        }
      }
    }
  }

  @Override public void showOrHideUserList() {
    isShowUserList = !isShowUserList;
    checkCallbackList();
  }

  @Override public boolean isShowUserList() {
    return isShowUserList;
  }

  /**
   * Either helper may still be null; each is stopped only if it was created.
   */
  public void release() {
    if (mQueryAccountRegisterType != null) {
      mQueryAccountRegisterType.stopProcessResult();
    }
    if (mBindThirdUser != null) {
      mBindThirdUser.cancelBind();
    }
  }

  public String getCurrentUserName() {
    return mCurUserName;
  }

  /**
   * This is the id from init, not the thirdId of the selected account.
   */
  public String getCurrentThirdId() {
    return mThirdId;
  }
}
