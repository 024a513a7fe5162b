/*
 * Shows a family received from a scan and lets the current user act on it with one button.
 * onCreate closes the page unless the intent carries a family with an ID. initData then picks one
 * of three modes: a family with no creator may be claimed as admin, and otherwise the cached
 * family list decides between requesting to join and entering. onClick runs the mode's action.
 * Claiming admin and entering another family both end in a login that carries the family ID, whose
 * result arrives in onLoginFinish. The page registers itself as a login listener and drops that
 * registration when the login completes and in onDestroy.
 */
package com.zenlavex.homemate.user.family.join;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.HomeViewRefreshEvent;
import com.zenlavex.homemate.event.family.JoinFamilyEvent;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.family.JoinFamily;
import com.zenlavex.homemate.model.family.JoinFamilyAsAdmin;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 二维码扫描结果页面,用户能看到相关的家庭,点击加入家庭按钮,可以申请加入家庭.
 */
public class FamilyCaptureResultActivity extends BaseActivity implements OnLoginListener{

    /**
     * These three values choose the button's action in onClick; familyShowType holds NO_ADMIN
     * until initData sets it.
     */
    private final int NO_ADMIN=1;//该家庭没有管理员
    private final int NO_JOIN_FAMILY=2;//没有加入该家庭
    private final int ALREAD_JOIN_FAMILY=3;//已经加入了该家庭

    private Login login;
    private LoginParam loginParam;

    private String currentFamilyId;
    private TextView enterFamilyText;
    private JoinFamily joinFamily;
    private JoinFamilyAsAdmin joinFamilyAsAdmin;
    private TextView familyNameText;
    private TextView familyAccountText;
    private ImageView joinFamilyImage;
    private int familyShowType=NO_ADMIN;
    private Family currentFamily;//当前扫描到的家庭

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_family_captureresult);
        // The whole family arrives as a serializable extra under family_key.
        currentFamily= (Family) getIntent().getSerializableExtra("family_key");
        MyLogger.kLog().d(currentFamily);
        if(currentFamily==null||StringUtil.isEmpty(currentFamily.getFamilyId())){
            finish();
            return;
        }
        // The image loader is configured before initData displays the family picture; initData
        // also needs the views found by initViews, so this order matters.
        ImageLoader.getInstance().initImageConfig(ViHomeProApp.getContext());
        currentFamilyId=currentFamily.getFamilyId();
        initViews();
        initData();

    }


    private void initViews() {
        joinFamilyImage= (ImageView) findViewById(R.id.info_family_icon);
        enterFamilyText= (TextView) findViewById(R.id.enter_family);
        familyNameText= (TextView) findViewById(R.id.family_showname);
        familyAccountText= (TextView) findViewById(R.id.family_showaccount);
        enterFamilyText.setOnClickListener(this);
    }


    private void initData() {

        ImageLoader.getInstance().displayCircleImg(currentFamily.getPic(),joinFamilyImage, R.drawable.icon_house_big);
        familyNameText.setText(currentFamily.getFamilyName());
        String familyCreator=currentFamily.getCreator();
        // An empty creator is read as a family without an admin, so the button offers to claim
        // admin and the account line shows the no-admin text.
        if(StringUtil.isEmpty(familyCreator)){
            familyShowType=NO_ADMIN;
            enterFamilyText.setText(getResources().getString(R.string.join_admin));
            familyAccountText.setText(getResources().getString(R.string.no_admin));
        }else{
            boolean isExitFamily=false;
            //判断用户是否已经加入家庭
            List<Family> familyList= FamilyDao.getInstance().getFamilies(UserCache.getCurrentUserId(this));
            if(familyList!=null&&familyList.size()>0){
                for(Family family:familyList){
                    if(family!=null&&family.getFamilyId().equals(currentFamilyId)) {
                        isExitFamily=true;
                        break;
                    }
                }
            }
            if(isExitFamily){
                familyShowType=ALREAD_JOIN_FAMILY;
                enterFamilyText.setText(getResources().getString(R.string.join_enter_family));
            }else{
                familyShowType=NO_JOIN_FAMILY;
                enterFamilyText.setText(getResources().getString(R.string.join_member));
            }

            // The account shown is the first non-empty value of phone, email and user name; for
            // example, an empty phone with an email set shows the email.
            String familyAccount=currentFamily.getPhone();
            if(StringUtil.isEmpty(familyAccount)){
                familyAccount=currentFamily.getEmail();
            }
            if(StringUtil.isEmpty(familyAccount)){
                familyAccount=currentFamily.getUserName();
            }
            // Phones and emails get their middle part hidden; any other account text is shown as
            // it is.
            if(StringUtil.isPhone(familyAccount)){
                familyAccountText.setText(StringUtil.hidePhoneMiddleNumber(familyAccount));
            }else if(StringUtil.isEmail(familyAccount)){
                familyAccountText.setText(StringUtil.hideEmailMiddleWord(familyAccount));
            }else{
                familyAccountText.setText(familyAccount);
            }
        }
    }

    public void showSendRequestSuccessDialog() {
        final CustomizeDialog customizeDialog=new CustomizeDialog(this);
        // Dismissing this dialog also closes the page, since a sent join request leaves nothing
        // more to do here.
        customizeDialog.showSingleBtnDialog(getString(R.string.join_family_request_success_tip), new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                customizeDialog.dismiss();
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.enter_family:
                // Fast repeat taps are dropped so one press does not send a request twice.
                if(ClickUtil.isFastDoubleClick()){
                    break;
                }
                if(familyShowType==NO_ADMIN){
                    showDialogNow();
                    requestJoinFamilyAdmin(currentFamilyId);
                }else if(familyShowType==NO_JOIN_FAMILY){
                    showDialogNow();
                    startJoinFamily(currentFamilyId);
                }else if(familyShowType==ALREAD_JOIN_FAMILY){
                    // Entering the family that is already current needs no login; any other joined
                    // family is switched to by logging in again with its ID.
                    if(currentFamilyId.equals(FamilyManager.getCurrentFamilyId())){
                        startMainActivity();
                    }else{
                        showDialogNow();
                        switchFamilyLogin(currentFamilyId);
                    }

                }
                break;
            default:
                break;
        }


    }



    public void switchFamilyLogin(String switchFamilyId) {
        // The login reuses the cached user name and its stored MD5 password, and familyId makes
        // the new session open in the scanned family; the result comes back through onLoginFinish.
        login = Login.getInstance(mContext);
        String userName = UserCache.getCurrentUserName(mContext);
        loginParam = LoginParam.getLoginServerParam(userName,
                UserCache.getMd5Password(mContext,userName), "");
        loginParam.familyId = switchFamilyId;
        login.addOnLoginListener(this);
        login.login(loginParam);
    }


    public void startJoinFamily(String familyId){
        if(joinFamily==null){
            // Created on the first tap and reused after that; either result closes the progress
            // dialog before showing its outcome.
            joinFamily=new JoinFamily(){
                @Override
                public void onJoinFamilyResult(BaseEvent event) {
                    if (null != event) {
                        JoinFamilyEvent userEvent = (JoinFamilyEvent) event;
                        if (userEvent.isSuccess()) {
                            dismissDialog();
                            showSendRequestSuccessDialog();
                        } else {
                            dismissDialog();
                            ToastUtil.toastError(event.getResult());
                        }
                    }

                }
            };
        }
        String userId=UserCache.getCurrentUserId(this);
        joinFamily.joinFamily(userId,familyId);
    }

    /**
     * 如果当前家庭没有管理员,申请加入家庭为管理员(成功后切换到该家庭登录)
     * @param familyId 要加入的家庭id
     */
    public void requestJoinFamilyAdmin(String familyId){
        final String userId=UserCache.getCurrentUserId(mAppContext);
        if(joinFamilyAsAdmin==null){
            // The listener is created only once, so its callback keeps the familyId of the first
            // call; here every call passes currentFamilyId.
            joinFamilyAsAdmin=new JoinFamilyAsAdmin(){
                @Override
                public void onJoinFamilyAsAdminResult(BaseEvent event) {
                    if(event!=null){
                        // On success the flow goes straight into a login for the claimed family,
                        // so the new admin lands in it.
                        if(event.isSuccess()){
                            showDialogNow();
                            switchFamilyLogin(familyId);
                        }else{
                            ToastUtil.toastError(event.getResult());
                        }

                    }
                    dismissDialog();

                }
            };
        }
        joinFamilyAsAdmin.joinFamilyAsAdmin(userId,familyId);

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Login is fetched as a shared instance, so this page's listener is removed here to keep a
        // late login result from reaching a destroyed activity.
        stopRequest(joinFamilyAsAdmin,joinFamily);
        Login.getInstance(mAppContext).removeOnLoginListener(this);
        if(joinFamily!=null){
            joinFamily.stopProcessResult();
        }
        if(joinFamilyAsAdmin!=null){
            joinFamilyAsAdmin.stopProcessResult();
        }

    }

    @Override
    public void onLoginFinish(int result) {
        dismissDialog();
        if(login!=null){
            login.removeOnLoginListener(this);
        }
        // A failed switch keeps the current family and this page, as the home page's switch does.
        if(result!=ErrorCode.SUCCESS){
            // If toastCommonError shows nothing for the code, the generic switch-failure message
            // is used instead.
            if(!ToastUtil.toastCommonError(result)){
                ToastUtil.showToast(R.string.family_switch_failure);
            }
            return;
        }
        // Only a successful login stores the scanned family as current and then posts the refresh
        // event and opens MainActivity.
        if(!StringUtil.isEmpty(currentFamilyId)){
            FamilyManager.saveCurrentFamilyId(currentFamilyId);
        }
        EventBus.getDefault().post(new HomeViewRefreshEvent(2));
        Intent intent=new Intent(this,MainActivity.class);
        intent.putExtra("is_switch_family",true);
        intent.putExtra("selectMainTab", "com.zenlavex.homemate.device.home.HomeFragment");
        startActivity(intent);
        // Other activities are popped so that going back from the home tab does not return to this
        // page.
        ActivityManager.getInstance().popOtherActivity(MainActivity.class.getName());

    }


    @Override
    public void startMainActivity() {
        Intent intent=new Intent(this,MainActivity.class);
        intent.putExtra("selectMainTab", "com.zenlavex.homemate.device.home.HomeFragment");
        startActivity(intent);
        ActivityManager.getInstance().popOtherActivity(MainActivity.class.getName());
    }
}
