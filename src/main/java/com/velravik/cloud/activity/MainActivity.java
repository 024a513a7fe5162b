/*
 * Main cloud screen that swaps one content container between a cloud-files page, a transfers page
 * and a personal page, driven by a radio-button tab bar. Picking a tab stores its index and shows
 * a loading page while cloud SDK requests run. Every reply returns to this activity's callbacks,
 * where the request command picks the handling. The cloud tab first runs a free-service check,
 * then fetches cloud info and a storage token before the files page appears. The stored tab index
 * lets late replies skip swapping the page, and a broadcast receiver active between onResume and
 * onPause keeps a draggable floating transfer button and the current folder up to date.
 */
package com.velravik.cloud.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.DBPaymentEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.domain.SiteUrlInfo;
import com.velravik.cloud.fragment.CloudFragment;
import com.velravik.cloud.fragment.CloudUndredgeFragment;
import com.velravik.cloud.fragment.DredgeFragment;
import com.velravik.cloud.fragment.ErrorFragment;
import com.velravik.cloud.fragment.LoadFragment;
import com.velravik.cloud.fragment.LoadingFragment;
import com.velravik.cloud.fragment.UnDredgeFragment;
import com.velravik.cloud.service.CheckPaymentService;
import com.velravik.cloud.service.DownService;
import com.velravik.cloud.service.UploadService;
import com.velravik.cloud.utils.DensityConverter;
import com.velravik.cloud.utils.HandlerUtils;
import com.velravik.cloud.utils.OssManager;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectReqType;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectSortMethod;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;
import com.velravik.video.sdk.cloud.storage.entity.StatisticalCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;
import com.velravik.video.sdk.cloud.storage.result.GetFreeServiceResult;
import com.velravik.video.sdk.cloud.storage.result.GetObjectsListResult;
import com.velravik.video.sdk.cloud.storage.result.GetStatisticalCloudInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudTokenResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Serves as both the tab listener and the single result handler for every SDK request it sends, so
 * all replies share the callbacks below.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, PlatformResultHandler {
    /**
     * Opens the personal tab when found under the "dist" extra at launch or under "dir_id" in
     * onNewIntent.
     */
    public static final String EXTRA_PERSONAL_MANAGER = "person_manager";
    public static final int OWN_FRA_INDEX = 2;
    /**
     * In onActivityResult, an OK result with this code and a "cur_fra_index" extra other than -1
     * re-checks the cloud tab.
     */
    public static final int FREE_SER_REQUEST_CODE = 101;
    /**
     * Tab indices stored in mCurrentIndex and matched by switchFragment and the show methods.
     */
    private final int CLOUND_FRA_INDEX = 0, UPDOWN_FRA_INDEX = 1, UNDREDGE_INDEX = 3, DREDGE_INDEX = 4;
    /**
     * Page last put into fl_content. onBackPressed and refreshCountLoadingAmount branch on its
     * type.
     */
    private Fragment mCurrentFra;
    private RadioGroup mRgTabs;
    private VelravikCloud mVelravikCloud;
    /**
     * Tab the user last picked. Async replies compare against it so a reply for a tab already left
     * does not replace the page.
     */
    private int mCurrentIndex = 0;
    private CloudFragment mCloudFra;
    private LoadFragment mLoadFra;
    private UnDredgeFragment mUndredgeFra;
    private DredgeFragment mDredgeFra;
    private LoadingFragment mLoadingFra;
    private ErrorFragment mErrorFra;
    /**
     * Per-service statistics from the latest statistics reply. It is null until that reply
     * arrives.
     */
    private List<StatisticalCloudInfo> mCloudInfoList;
    private LoadStateBroadcastReceiver mLoadStateReceiver;
    private TextView mLoadCountNoticeTv;
    /**
     * Stays true until a cloud-info reply with error code 0. While it is true, each visit to the
     * cloud tab reruns the free-service, cloud-info and token chain instead of showing the files
     * page directly.
     */
    private boolean isCloudFrist = true;
    private CloudUndredgeFragment mCloudUndreFra;
    /**
     * Receives every touch on the floating button. A single tap opens the transfers tab and a drag
     * moves the button.
     */
    private GestureDetector mDetector;
    private ImageView mFloatMenuIv;
    private ImageView mFloatRedDot;
    private RelativeLayout mFloatRl;

    /**
     * No "dist" extra is set, so initData falls through to the cloud tab.
     */
    public static void startActivity(Context context){
        Intent itent = new Intent(context,MainActivity.class);
        context.startActivity(itent);
    }

    /**
     * initData reads the "dist" extra and checks the personal tab instead of the cloud tab.
     */
    public static void startActivityToOwnFragment(Context context){
        Intent itent = new Intent(context,MainActivity.class);
        itent.putExtra("dist", EXTRA_PERSONAL_MANAGER);
        context.startActivity(itent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.velravik_cloud_activity_main);
        // Views must be bound before initListener attaches listeners to mRgTabs and mFloatRl, and
        // before initData checks a radio button.
        initView();
        initListener();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // "dir_id" holds either a folder id or the personal-manager marker.
        String dirId = intent.getStringExtra("dir_id");
        String ORDER_SELL = intent.getStringExtra("ORDER_SELL");
        if (EXTRA_PERSONAL_MANAGER.equals(dirId)) {
            // Calls switchFragment directly, so mCurrentIndex changes without the radio button
            // being re-checked.
            switchFragment(OWN_FRA_INDEX);
        } else if (!TextUtils.equals("ORDER_SELL", ORDER_SELL)) {
            // dirId为空时不设置当前目录
            if (!TextUtils.isEmpty(dirId)){
                mCloudFra.setCurrentDirId(dirId);
            }
            // Reruns the cloud-info and token chain. The files page is shown only if the cloud tab
            // is still current when the token reply arrives.
            requestUserCloudInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(Activity.RESULT_OK == resultCode){
            if(requestCode == FREE_SER_REQUEST_CODE){
                // -1 is the default, meaning the extra was absent.
                int fraIndex = data.getIntExtra("cur_fra_index", -1);
                if(fraIndex != -1){
                    RadioButton cloudRb = (RadioButton) mRgTabs.findViewById(R.id.rb_cloud);
                    // Checking the button fires onCheckedChanged, which loads the cloud tab.
                    cloudRb.setChecked(true);
                }
            }
        }
    }

    /**
     * Public so fragments can change tabs. The change goes through onCheckedChanged and
     * switchFragment.
     */
    public void checkOwnFra(){
        ((RadioButton)mRgTabs.findViewById(R.id.rb_own)).setChecked(true);
    }

    public void checkCloudFra(){
        ((RadioButton)mRgTabs.findViewById(R.id.rb_cloud)).setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to the personal tab fetches fresh statistics, and onSuccess then refreshes or
        // swaps the personal page.
        if (mCurrentIndex == OWN_FRA_INDEX){
            requestGetStatisticalCloudInfo();
        }
        // Count changes made while paused were not received, so the floating button is resynced
        // here before the receiver is registered again.
        refreshCountLoadingAmount();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Constants.ACTION_LOAD_COUNT_CHANGE);
        filter.addAction(Constants.ACITON_LOAD_COMPLETE);
        filter.addAction("ACTION_UPLOAD_JUMP_PAGE");
        registerReceiver(mLoadStateReceiver, filter);

        // Both services run on every resume.
        startServiceToHandlerUnplanedSitution();//处理异常中断的传输任务
        startServiceCheckPayment();//检测未上报的支付记录
    }

    /**
     * Reads unreported payments from the database and returns early if there are none. Otherwise
     * it sends them as JSON under "json key" to the payment-check service.
     */
    private void startServiceCheckPayment() {
        Intent intent = new Intent(this, CheckPaymentService.class);
        List<DBPaymentEntity> list = DBService.getUnreportedPayment();
        if (list == null || list.isEmpty())return;
        Gson gson = new Gson();
        // The TypeToken keeps the generic element type so Gson serialises the list as a list of
        // DBPaymentEntity.
        Type t = new TypeToken<List<DBPaymentEntity>>() {}.getType();
        String upreportedString = gson.toJson(list, t);

        intent.putExtra("json key", upreportedString);
        intent.setAction("check_payment_action");
        startService(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must stay paired with registerReceiver in onResume. Unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(mLoadStateReceiver);
    }


    /**
     * The body is empty and super is not called, so nothing is written to the bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    private void initView(){
        mRgTabs = (RadioGroup) findViewById(R.id.velravik_cloud_bg_tabs);
        mLoadCountNoticeTv = (TextView) findViewById(R.id.load_notice_count_tv);

        mFloatRl = (RelativeLayout)findViewById(R.id.velravik_cloud_float_rl);
        mFloatMenuIv = (ImageView)findViewById(R.id.velravik_cloud_float_iv);
        mFloatRedDot = (ImageView) findViewById(R.id.velravik_cloud_float_red_dot_iv);
    }

    /**
     * Counts transfer entries stored for the current user. The button is shown only while the
     * cloud page is current, and the red dot only when the count is above 0.
     */
    private void refreshCountLoadingAmount() {
        int loadCount = DBService.getTranportingEntityAmount(VelravikCloud.getVelravikCloud().getUserName());
        showFloat(mCurrentFra instanceof CloudFragment,loadCount > 0);
    }

    private void initListener(){
        mRgTabs.setOnCheckedChangeListener(this);

        mDetector = new GestureDetector(this, new GestureListener(this));
        mFloatRl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });

    }

    /**
     * The constructor takes the screen size and the button's layout-param width and height once.
     * Those params therefore need concrete pixel sizes for the clamping in onScroll to work.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        private int mHeigh;
        private int mWidth;
        private Point mPoint;

        public GestureListener(Activity act) {
            mPoint = DensityConverter.getDisplayWidthAndHeight(act);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFloatRl.getLayoutParams();
            mHeigh = params.height;
            mWidth = params.width;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Checking the transfers button switches tabs through onCheckedChanged. The floating
            // button is then hidden because it only belongs on the cloud page.
            RadioButton rb = (RadioButton) mRgTabs.findViewById(R.id.rb_up_down_load);
            rb.setChecked(true);
            showFloat(false, false);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            int x = (int) e2.getRawX();
            int y = (int) e2.getRawY();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFloatRl.getLayoutParams();
            // Keeps the finger at the button's horizontal centre and 80% of its height. For
            // example, a 100x100 button under a finger at (300, 500) gets left 300 - 50 = 250 and
            // top 500 - 80 = 420, because (int)(100*0.5+0.5) = 50.
            int marginLeft = x - (int)(mWidth * 0.5f + 0.5);
            int marginTop = y - (int)(mHeigh * 0.8f + 0.5);
            if (marginLeft < 0) {
                marginLeft = 0;
            }
            if (marginTop < 0) {
                marginTop = 0;
            }
            // Keeps the button fully on screen. On a 1080-wide screen with width 100, left is
            // capped at 980.
            if (marginLeft > mPoint.x - mWidth) {
                marginLeft = mPoint.x - mWidth;
            }
            // Leaves 1.4 button heights at the bottom. On a 1920-high screen with height 100, top
            // is capped at 1920 - 140 = 1780.
            if (marginTop > mPoint.y - mHeigh * 1.4f) {
                marginTop = (int)(mPoint.y - mHeigh * 1.4f);
            }
            params.topMargin = marginTop;
            params.leftMargin = marginLeft;
            // Clearing the bottom and right alignment rules lets the top and left margins position
            // the button. Otherwise the button would stay pinned to the parent's bottom-right
            // corner.
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);

            mFloatRl.setLayoutParams(params);
            return true;
        }
    }

    /**
     * The null check lets this be called before initView has bound the view.
     */
    public void setFloatVisibility(int v){
        if(mFloatRl != null){
            mFloatRl.setVisibility(v);
        }
    }

    public void showFloat(boolean isMenuShow, boolean isDotShow) {
        mFloatRl.setVisibility(isMenuShow ? View.VISIBLE : View.GONE);
        // The dot uses INVISIBLE rather than GONE, so it keeps its layout space while hidden.
        mFloatRedDot.setVisibility(isDotShow ? View.VISIBLE : View.INVISIBLE);
    }

    private void initData(){
        // Fragments and the SDK instance must exist before a radio button is checked below,
        // because the check runs switchFragment, which uses them.
        initFragments();
        initVelravikCloud();
        // The receiver is created here and registered in onResume, which runs after onCreate.
        mLoadStateReceiver = new LoadStateBroadcastReceiver();
        Intent intent = getIntent();
        if (intent != null) {
            String distStr = intent.getStringExtra("dist");
            if (EXTRA_PERSONAL_MANAGER.equals(distStr)) {
                checkOwnFra();
                // Returning here skips the default check of the cloud tab.
                return;
            }
        }

        ((RadioButton)mRgTabs.findViewById(R.id.rb_cloud)).setChecked(true);
    }

    private void initVelravikCloud(){
        mVelravikCloud = VelravikCloud.getVelravikCloud();
    }

    /**
     * Each page is created once and reused. Every swap calls replace with the same instance.
     */
    private void initFragments(){
        mCloudFra = new CloudFragment();
        mLoadFra = new LoadFragment();
        mUndredgeFra = new UnDredgeFragment();
        mDredgeFra = new DredgeFragment();
        mLoadingFra = new LoadingFragment();
        mErrorFra = new ErrorFragment();
        mCloudUndreFra = new CloudUndredgeFragment();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_cloud){
            switchFragment(CLOUND_FRA_INDEX);
        }else if (checkedId == R.id.rb_up_down_load){
            switchFragment(UPDOWN_FRA_INDEX);
        }else if (checkedId == R.id.rb_own){
            switchFragment(OWN_FRA_INDEX);
        }
    }

    private void switchFragment(int index){
        // The index is stored first because showCloudFra, showUpDownFra, showOwnFra and onSuccess
        // all compare against it.
        mCurrentIndex = index;
        switch (index){
            case CLOUND_FRA_INDEX:
                if (isCloudFrist){
                    showLoadingFra();
                    // The rest of the chain runs in onSuccess: free service, then cloud info, then
                    // token, then showCloudFra(true).
                    requestGetFreeService();
                } else {
                    showCloudFra(true);
                }

                break;
            case  UPDOWN_FRA_INDEX:
                // showUpDownFra replaces this value with mLoadFra right away.
                mCurrentFra = mCloudFra;

                showUpDownFra();
                break;
            case OWN_FRA_INDEX:
                mCurrentFra = mCloudFra;

                showLoadingFra();
                // The statistics reply in onSuccess picks the dredged or undredged personal page.
                requestGetStatisticalCloudInfo();
                break;
        }
    }

    /**
     * 重新加载当前页
     */
    public void refreshFra(){
       // Reruns the full tab logic, including the loading page and any requests, for the stored
       // index.
       switchFragment(mCurrentIndex);
    }

    private void requestGetFreeService(){
        // When checkNetState returns false, no request is sent and the loading page shown by
        // switchFragment stays.
        if(checkNetState()){
            mVelravikCloud.getFreeService(0, this);
        }
    }

    /**
     * 获取所有文件夹以及文件列表
     */
    @Deprecated
    private void requestGetObjectsList(){
        mVelravikCloud.getObjectsList(0, "0", FileObjectReqType.ALL, FileObjectSortMethod.SORT_BY_TIME_DSCE,"",1, Integer.MAX_VALUE, this);
    }
    private void requestUserCloudInfo() {
        // Handled in onSuccess under getUserCloudInfo.
        mVelravikCloud.getUserCloudInfo(2, ServiceType.PERSONAL_CLOUD_STORAGE, null, null, this);
    }

    private void requestGetStatisticalCloudInfo(){
        // Asks for statistics across all service types. onSuccess uses the reply only while the
        // personal tab is current.
        mVelravikCloud.getStatisticalCloudInfo(1, ServiceType.ALL, this);
    }

    private void showLoadingFra(){
        mCurrentFra = mLoadingFra;
        FragmentTransaction mTrans = getSupportFragmentManager().beginTransaction();
        mTrans.replace(R.id.fl_content, mLoadingFra);
        mTrans.setCustomAnimations(R.anim.velravik_cloud_fade_in, R.anim.velravik_cloud_fade_out);
        // commitAllowingStateLoss lets the swap go through after state was saved. A finishing
        // activity commits nothing.
        if (!this.isFinishing()) {
            mTrans.commitAllowingStateLoss();
        }
    }


    private void showErrorFra(){
        mCurrentFra = mErrorFra;
        FragmentTransaction mTrans = getSupportFragmentManager().beginTransaction();
        mTrans.replace(R.id.fl_content, mErrorFra);
        mTrans.setCustomAnimations(R.anim.velravik_cloud_fade_in, R.anim.velravik_cloud_fade_out);
        if (!this.isFinishing()) {
            mTrans.commitAllowingStateLoss();
        }
    }

    private void showCloudFra(boolean isDredge) {
        // Does nothing unless the cloud tab is current, so a late cloud reply cannot cover another
        // tab. isDredge picks the files page or the undredged cloud page.
        if (mCurrentIndex == CLOUND_FRA_INDEX){
            if (isDredge){
                mCurrentFra = mCloudFra;
            } else {
                mCurrentFra = mCloudUndreFra;
            }
            FragmentTransaction mTrans = getSupportFragmentManager().beginTransaction();
            mTrans.replace(R.id.fl_content, mCurrentFra);
            mTrans.setCustomAnimations(R.anim.velravik_cloud_fade_in, R.anim.velravik_cloud_fade_out);
            if (!this.isFinishing()) {
                mTrans.commitAllowingStateLoss();
            }
        }
    }

    private void showUpDownFra(){
        // Only swaps the page if the transfers tab is still the selected one.
        if (mCurrentIndex == UPDOWN_FRA_INDEX){
            mCurrentFra = mLoadFra;
            FragmentTransaction mTrans = getSupportFragmentManager().beginTransaction();
            mTrans.replace(R.id.fl_content, mLoadFra);
            mTrans.setCustomAnimations(R.anim.velravik_cloud_fade_in, R.anim.velravik_cloud_fade_out);
            if (!this.isFinishing()) {
                mTrans.commitAllowingStateLoss();
            }
        }
    }

    private void showOwnFra(boolean isDredge){
        if (mCurrentIndex == OWN_FRA_INDEX){
            // If the dredged page is already attached and still applies, it refreshes its data in
            // place through handlerViewData instead of being replaced.
            if (mCurrentFra instanceof DredgeFragment && mCurrentFra.isAdded()&& isDredge) {
                ((DredgeFragment)mCurrentFra).handlerViewData();
            } else {
                if (isDredge){
                    mCurrentFra = mDredgeFra;
                }else {
                    mCurrentFra = mUndredgeFra;
                }

                FragmentTransaction mTrans = getSupportFragmentManager().beginTransaction();
                mTrans.replace(R.id.fl_content, isDredge ? mDredgeFra : mUndredgeFra);
                mTrans.setCustomAnimations(R.anim.velravik_cloud_fade_in, R.anim.velravik_cloud_fade_out);
                if (!this.isFinishing()) {
                    mTrans.commitAllowingStateLoss();
                }
            }


        }
    }

    /**
     * Returns null before the first statistics reply.
     */
    public List<StatisticalCloudInfo> getStatisticalCloudInfo(){
        return mCloudInfoList;
    }

    @Override
    public void onCommandExecFailure(PlatformResult result, int errorCode) {
        // For every command except free service, the error page is shown. Error code 9998 on the
        // token request opens the add-service order page and finishes this activity; after
        // finish(), isFinishing() is true, so showErrorFra commits nothing.
        if (PlatformCmd.getFreeService != result.getRequestCommand()){
            if (PlatformCmd.getUserCloudToken == result.getRequestCommand()) {
                switch (errorCode) {
                    case 9998:
                        OrderDetailWebViewActivity.startActivityForAddService(this, ServiceType.PERSONAL_CLOUD_STORAGE, null, null );
                        finish();
                        break;
                }
            } else {
                showErrorFra();
            }
            showErrorFra();
        } else { // getFreeService
            // Code 2020 on the free-service request sets the module's isGet flag and leaves the
            // current page in place.
            if (errorCode == 2020){
                VelravikCloudModule.getInstance().isGet = true;
            } else {
                showErrorFra();
            }
        }

    }

    @Override
    public void onOtherFailure(PlatformResult result, HttpException e) {
        // HTTP-level failures of the free-service request are ignored, so the loading page stays.
        if (PlatformCmd.getFreeService != result.getRequestCommand()) {
            showErrorFra();
        }
    }

    @Override
    public void onSuccess(PlatformResult result) {
        // Statistics are applied only while the personal tab is current. HandlerUtils.isDredged on
        // the list picks the personal page.
        if (PlatformCmd.getStatisticalCloudInfo == result.getRequestCommand() && mCurrentIndex == OWN_FRA_INDEX){ //getStatisticalCloudInfo
            GetStatisticalCloudInfoResult infoResult = (GetStatisticalCloudInfoResult) result;
            mCloudInfoList = infoResult.getStatisticalCloudInfoList();
            showOwnFra(HandlerUtils.isDredged(mCloudInfoList));
        } else if (PlatformCmd.getObjectsList == result.getRequestCommand() && mCurrentIndex == CLOUND_FRA_INDEX ) { // getObjectList, 确保是云功能页加载
            GetObjectsListResult infoResult = (GetObjectsListResult) result;
            List<FileObject> objectList = infoResult.getFileObjectList();
            // Stores the returned files in the local database under the current user before the
            // files page is shown.
            DBService.insertFileList(objectList, VelravikCloud.getVelravikCloud().getUserName());
            showCloudFra(true);
        } else if (PlatformCmd.getUserCloudInfo == result.getRequestCommand()){
            if (result.getErrorCode() == 0) {
                GetUserCloudInfoResult infoReuslt = (GetUserCloudInfoResult) result;
                List<UserCloudInfo> cloudInfoList = infoReuslt.getUserCloudInfoList();
                // With an empty list, no token is requested and showCloudFra is not called.
                // isCloudFrist still becomes false.
                if (cloudInfoList.size() > 0) {
                    UserCloudInfo cloudInfo = cloudInfoList.get(0);
                    long expireTime = System.currentTimeMillis() - cloudInfo.getExpireTime();
                    if (cloudInfo.getExpireTime() == 0 || expireTime <= 0) {
                    }

                    // OssManager is set up from the first cloud-info entry before the token
                    // request, whose reply then shows the files page.
                    OssManager.init(this, cloudInfo);

                    VelravikCloud.getVelravikCloud().getUserCloudToken(10, this);
                }
                isCloudFrist = false;
            } else if(result.getErrorCode() == 7733) {
                // Error code 7733 shows the undredged cloud page instead of the files page.
                showCloudFra(false);
            }

        } else if (PlatformCmd.getFreeService == result.getRequestCommand()) {
            GetFreeServiceResult infoResult = (GetFreeServiceResult) result;
            infoResult.getFreeServiceList();
            // 返回码为2020（表示已经获取免费套餐）
            if (result.getErrorCode() == 2020){
                requestUserCloudInfo();
            } else {
                // Any other code sends the free-service request again.
                requestGetFreeService();
            }
        } else if (PlatformCmd.getUserCloudToken == result.getRequestCommand()){
            GetUserCloudTokenResult infoResult = (GetUserCloudTokenResult) result;
            List<UserCloudToken> UserCloudTokenList = infoResult.getUserCloudTokenList();
            // Expects at least one token, since get(0) throws IndexOutOfBoundsException on an
            // empty list.
            UserCloudToken cloudToken = UserCloudTokenList.get(0);
            SiteUrlInfo siteUrlInfo= VelravikCloudModule.getInstance().getSiteUrlInfo();
            // The credentials are copied into the module-wide SiteUrlInfo, where other code can
            // read them.
            siteUrlInfo.access_id = cloudToken.getCloudKeyId();
            siteUrlInfo.access_key = cloudToken.getCloudKeySecret();
            siteUrlInfo.token = cloudToken.getCloudToken();
            siteUrlInfo.expireTime = cloudToken.getCloudExpireTime();
            showCloudFra(true);
        }
    }

    @Override
    public void onBackPressed() {
        // The cloud page handles back first, and the activity closes only when doBack returns
        // true.
        if (mCurrentFra instanceof CloudFragment){
            boolean doBack = mCloudFra.doBack();
            if (doBack){
                super.onBackPressed();
            }
        } else if (mCurrentFra instanceof LoadFragment) {
            // Back from the transfers page returns to the cloud tab instead of closing.
            RadioButton rb = (RadioButton) mRgTabs.findViewById(R.id.rb_cloud);
            rb.setChecked(true);
        } else {
            super.onBackPressed();
        }
    }

    private class LoadStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_LOAD_COUNT_CHANGE resyncs the floating button. ACITON_LOAD_COMPLETE with a
            // "local_id" other than the -100 default reloads the finished file's folder if the
            // cloud page is current.
            String action = intent.getAction();
            if (action.equals(Constants.ACTION_LOAD_COUNT_CHANGE)) {
                refreshCountLoadingAmount();
            }else if(action.equals(Constants.ACITON_LOAD_COMPLETE)){
                long localId = intent.getLongExtra("local_id", -100L);
                if(localId != -100L){
                    if (mCurrentFra instanceof CloudFragment) {//云功能页显示时刷新文件所在目录
                        // The folder id comes from the database row for the finished transfer. A
                        // missing row is skipped.
                        DBCloudFileEntity fileEntity = DBService.getFileByLocalID(localId);
                        if (fileEntity != null) {
                            mCloudFra.updateFileObjectList(fileEntity.getDir_id());
                        }
                    }
                }
            }
        }
    }


    /**
     * 处理进程被杀死等异常情况下中断的传输任务
     */
    private void startServiceToHandlerUnplanedSitution(){
        // The upload and download services each get the same action to resume transfers
        // interrupted by earlier outages.
        Intent uploadIntent = new Intent(this,UploadService.class);
        uploadIntent.setAction(Constants.ACTION_HANDLE_UNPLANNED_OUTAGES_TASKS);
        startService(uploadIntent);
        Intent downIntent = new Intent(this,DownService.class);
        downIntent.setAction(Constants.ACTION_HANDLE_UNPLANNED_OUTAGES_TASKS);
        startService(downIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Glide's memory cache is cleared when this activity is destroyed.
        Glide.get(this).clearMemory();
    }
}
