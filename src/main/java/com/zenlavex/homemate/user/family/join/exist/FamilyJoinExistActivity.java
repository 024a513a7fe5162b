/*
 * Offers three ways to join an existing family: a network search, a QR scan, and a separate search
 * screen. The work is handed to FamilyJoinExistPresenter. The search path reports back through an
 * OnSearchFamilyListener passed on each call. The scan path runs from the scanner to
 * onActivityResult, then through the presenter's parse and query, and ends in queryFamilySuccess
 * or queryFamilyFailure on this view. A progress dialog covers each request, closing the search
 * dialog stops the search, and onDestroy has the presenter stop any search or query still running.
 */
package com.zenlavex.homemate.user.family.join.exist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.model.family.OnSearchFamilyListener;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.socket.MinaSocket;
import com.zenlavex.homemate.user.family.join.FamilyCaptureResultActivity;
import com.zenlavex.homemate.user.family.join.FamilyJoinListActivity;
import com.zenlavex.homemate.user.family.join.SearchAdminFamilyListActivity;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.progress.CustomizecProgress;

import java.util.ArrayList;
import java.util.List;

/*
 * 加入已有家庭界面
 */
public class FamilyJoinExistActivity extends BaseActivity implements
        View.OnClickListener, FamilyJoinExistContract.IView {
    /**
     * The three entry layouts all share this activity as click listener; onClick tells them apart
     * by view id.
     */
    private LinearLayout mllJoinFamilyWifi; //wifi方式加入家庭
    private LinearLayout mllJoinFamilyScan; //扫描方式加入家庭
    private LinearLayout mllJoinFamilySearch; //查找方式加入家庭
    /**
     * Passed to the scanner; onActivityResult acts only on results that carry this code together
     * with RESULT_OK.
     */
    public final static int REQUEST_QR_INFAMILY_CODE = 10001; //二维码获取家庭的请求码
    private FamilyJoinExistPresenter familyJoinExistPresenter;
    /**
     * Tip text for the search entry; initViews may replace the layout's wording depending on
     * region and account data.
     */
    private TextView searchFamilyTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_join_exist);
        initViews();
        // Built after the views are wired; click callbacks are delivered only after onCreate
        // returns, so the handlers find the presenter already set.
        familyJoinExistPresenter = new FamilyJoinExistPresenter(this);
    }

    /**
     * Binds the three entries and the tip text, registers clicks, then chooses the tip wording.
     */
    private void initViews() {

        mllJoinFamilyWifi = (LinearLayout) findViewById(R.id.join_family_wifi);
        mllJoinFamilyScan = (LinearLayout) findViewById(R.id.join_family_scan);
        mllJoinFamilySearch = (LinearLayout) findViewById(R.id.join_family_search);
        searchFamilyTextView = (TextView) findViewById(R.id.searchFamilyTextView);
        mllJoinFamilyWifi.setOnClickListener(this);
        mllJoinFamilyScan.setOnClickListener(this);
        mllJoinFamilySearch.setOnClickListener(this);

        //按区域展示文字
        //国内：判断邮箱注册与手机号注册的开关
        //国外：判断手机号与邮箱的有无
        if (!PhoneUtil.isCN()) {
            // Outside China the tip follows the current user's stored account: phone only gives
            // the phone tip, email only gives the email tip, and having both or neither keeps the
            // layout text.
            Account account = AccountDao.getInstance().selAccountByUserId(UserCache.getCurrentUserId(mAppContext));
            if (account != null) {
                String phone = account.getPhone();
                String email = account.getEmail();
                if (!StringUtil.isEmpty(phone) && StringUtil.isEmpty(email)) {
                    String tipsPhone = getResources().getString(R.string.family_joinexist_search_phone_tip);
                    searchFamilyTextView.setText(tipsPhone);
                } else if (StringUtil.isEmpty(phone) && !StringUtil.isEmpty(email)) {
                    String tipsEmail = getResources().getString(R.string.family_joinexist_search_email_tip);
                    searchFamilyTextView.setText(tipsEmail);
                }

            } else {
                // With no stored account for the current user, the email tip is used.
                String tipsEmail = getResources().getString(R.string.family_joinexist_search_email_tip);
                searchFamilyTextView.setText(tipsEmail);
            }
        } else {
            // In China the tip follows the register switches: email on (1) with SMS off (0) gives
            // the email tip, and the reverse gives the phone tip. Any other pair, or no settings
            // at all, keeps the layout text.
            if (ViHomeProApp.sAppSetting != null) {
                if (AppSettingUtil.getEmailRegisterEnable() == 1
                        && AppSettingUtil.getSmsRegisterEnable() == 0) {
                    String tipsEmail = getResources().getString(R.string.family_joinexist_search_email_tip);
                    searchFamilyTextView.setText(tipsEmail);
                } else if (AppSettingUtil.getEmailRegisterEnable() == 0
                        && AppSettingUtil.getSmsRegisterEnable() == 1) {
                    String tipsPhone = getResources().getString(R.string.family_joinexist_search_phone_tip);
                    searchFamilyTextView.setText(tipsPhone);
                }

            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.join_family_wifi:
                // With no network, only a toast is shown; no dialog opens and no search starts.
                if (!NetUtil.isNetworkEnable(mContext)) {
                    ToastUtil.showToast(getString(R.string.wifi_network_disconnection));
                    return;
                }
                startSearchFamily();
                break;
            case R.id.join_family_scan:
                Intent intentScanAdd = new Intent(FamilyJoinExistActivity.this,
                        CaptureActivity.class);
                // Flags the scan as a family-join scan; the scanned text comes back in
                // onActivityResult under REQUEST_QR_INFAMILY_CODE.
                intentScanAdd.putExtra("isQrJoinFamily", true);
                startActivityForResult(intentScanAdd,
                        REQUEST_QR_INFAMILY_CODE);
                break;
            case R.id.join_family_search:

                // This entry only opens another screen; unlike the wifi entry, it does no network
                // check here.
                Intent familyJoinIntent = new Intent(this,
                        SearchAdminFamilyListActivity.class);
                startActivity(familyJoinIntent);
                break;
        }

    }

    @Override
    public void setProgressView(boolean show) {
        // View-contract hook that lets the presenter show or hide the shared dialog.
        if (show)
            showDialogNow();
        else
            dismissDialog();
    }

    @Override
    public void onToast(String content) {
        ToastUtil.showToast(content);
    }


    /**
     * 启动搜索家庭消息
     */
    public void startSearchFamily() {
        // The dialog can be closed by the user, and closing it runs cancelCallBackListener, which
        // stops the search.
        showProgressDialog(getString(R.string.searching_for_family), true,
                cancelCallBackListener, true);

        // A new listener is handed over on every search and replaces the previous one on the
        // presenter's single SearchFamily.
        familyJoinExistPresenter.startSearchFamily(new OnSearchFamilyListener() {


            @Override
            public void onSearchedFamilies(List<Family> familyList) {
                cancelProgressDialog();
                // A null list and an empty list both count as "no family found".
                if (familyList != null && familyList.size() > 0) {

                    Intent familyJoinIntent = new Intent(FamilyJoinExistActivity.this,
                            FamilyJoinListActivity.class);
                    Bundle bundle = new Bundle();
                    // The list is treated as an ArrayList so it can be stored as a Serializable
                    // under "family_list_key" for FamilyJoinListActivity.
                    ArrayList<Family> contactPerson = (ArrayList<Family>) familyList;
                    bundle.putSerializable("family_list_key", contactPerson);
                    familyJoinIntent.putExtras(bundle);
                    startActivity(familyJoinIntent);
                } else {
                    ToastUtil.showToast(FamilyJoinExistActivity.this
                            .getString(R.string.notfount_searching_family));
                }
            }

            @Override
            public void onSearchFail(int result) {
                cancelProgressDialog();
                // The message depends only on the socket state, not on the result code: when
                // disconnected it shows the socket error, otherwise the not-found text.
                if (!MinaSocket.isServerConnected()) {
                    ToastUtil.showToast(FamilyJoinExistActivity.this
                            .getString(R.string.SOCKET_EXCEPTION));
                } else {
                    ToastUtil.showToast(FamilyJoinExistActivity.this
                            .getString(R.string.notfount_searching_family));
                }

            }

        });
    }


    /**
     * Runs when the search dialog is closed and stops the search in progress.
     */
    public CustomizecProgress.ProgressCloseCallBack cancelCallBackListener = new CustomizecProgress.ProgressCloseCallBack() {

        @Override
        public void callBack() {
            familyJoinExistPresenter.stopSearchFamily();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks must pass, so cancelled scans and results for other request codes are
        // ignored.
        if (resultCode == Activity.RESULT_OK
                && requestCode == REQUEST_QR_INFAMILY_CODE) {
            // The scanner text is expected to be JSON with a familyId field; the presenter returns
            // null for empty text, invalid JSON, or a missing or null familyId.
            String qrFamilyStr = data.getStringExtra("family_qr_result_key");
            //解析二维码
            String familyId = familyJoinExistPresenter.parseFamilyIdByQr(qrFamilyStr);
            if (!StringUtil.isEmpty(familyId)) {
                // The dialog opened here is dismissed by either queryFamilySuccess or
                // queryFamilyFailure.
                showDialogNow();
                familyJoinExistPresenter.startQueryFamily(familyId);
            } else {
                ToastUtil.showToast(getString(R.string.family_detail_qr_error));
            }
        }
    }


    @Override
    public void queryFamilySuccess(Family family) {
        dismissDialog();
        // A successful query with no family is reported with the same bad-QR message as a failed
        // parse.
        if (family != null) {
            Intent familyJoinIntent = new Intent(this,
                    FamilyCaptureResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("family_key", family);
            familyJoinIntent.putExtras(bundle);
            startActivity(familyJoinIntent);
        } else {
            ToastUtil.showToast(getString(R.string.family_detail_qr_error));
        }
    }

    @Override
    public void queryFamilyFailure(int result) {
        dismissDialog();
        // ToastUtil.toastError turns the numeric result into the message that is shown.
        ToastUtil.toastError(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any search or query the presenter still has running when the screen goes away.
        if (familyJoinExistPresenter != null) {
            familyJoinExistPresenter.onDestoryRequest();
        }
    }

}
