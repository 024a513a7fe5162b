/*
 * Drives a curtain control screen: it picks a button layout and command mapping from the device
 * type and from whether ProductManager.isAllonOrRfHubDevice holds, sends commands through
 * controlDevice or DeviceControlApi, and redraws the curtain view from the row stored in
 * DeviceStatusDao. onResume configures the view and draws the stored position. Button presses go
 * through onActionClick, which sends a command and then records an expected position in
 * controlProcess through setCurProcess. Property reports schedule a delayed REFRESH_STATUS message
 * that re-reads the stored status. A "limit_set" intent extra switches the screen to limit-setting
 * orders, and frequently used modes loaded through LoadTable decide whether the seek bar or the
 * mode buttons show.
 */
package com.zenlavex.homemate.device.control;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceControlApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.FrequentlyMode;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.home.fastcontrol.curtain.BtnAction;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.util.ModelTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CustomCurtainView;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that also serves as the curtain view's button and slider listener and as the LoadTable
 * callback for the frequentlyMode table, so all user input and loaded data come back into this one
 * object.
 */
public class CurtainCommonActivity extends BaseControlActivity implements View.OnClickListener, CustomCurtainView.OnBtnActionClickListener, LoadTable.ICallbackTableData, CustomCurtainView.OnProgressChangedListener {
    private NavigationBar navigationBar;
    private CustomCurtainView customCurtainView;
    /**
     * Message code for the deferred re-read of stored status; it is the only code the handler acts
     * on.
     */
    private final int REFRESH_STATUS = 1;
    /**
     * Delay in milliseconds that notifyUiRefresh uses when it brings forward a refresh that is
     * already pending.
     */
    private final int REFRESH_TIME = 15;
    /**
     * Read once from the "limit_set" intent extra in onCreate and never changed afterwards; when
     * true, buttons send tuning and limit orders instead of normal open and close commands.
     */
    private boolean IS_LIMIT_SET = false;
    /**
     * Set by refreshView from the device model; together with isReverseonly it chooses the
     * limit-setting layout and its title.
     */
    private boolean isNewLimitSet = false;
    private boolean isReverseonly = false;
    /**
     * Last value1 read from the stored status; onActionClick (type 35) and onProgressFinish
     * compare a target with it to choose between percent-close and percent-open.
     */
    private int currentProgress;
    /**
     * Position expected after the last command, set by setCurProcess and used to animate or redraw
     * once a control result arrives; it starts at 0 and keeps its old value for orders that
     * setCurProcess does not map.
     */
    private int controlProcess = 0;
    private FrequentlyModeDao frequentlyModeDao;
    private List<FrequentlyMode> frequentlyModes = new ArrayList<>();
    private DeviceStatus deviceStatus;
    private DeviceStatusDao deviceStatusDao;
    private ControlDevice mControlDevice;

    /**
     * Handler bound to the looper of the thread that builds the activity; a REFRESH_STATUS message
     * re-reads stored status with refreshFakeState false, so fake-animation curtains are not
     * redrawn by it.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_STATUS:
                    MyLogger.sLog().d("REFRESH_STATUS1");
                    refreshStatus(false);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curtain_common);
        // Defaults to false, which gives the normal control screen when the extra is absent.
        IS_LIMIT_SET = getIntent().getBooleanExtra("limit_set", false);
        initView();
        initListener();
        // Both DAOs are created here because onResume, which runs after onCreate, reads through
        // them straight away.
        frequentlyModeDao = new FrequentlyModeDao();
        deviceStatusDao = DeviceStatusDao.getInstance();
    }

    private void initView() {
        navigationBar = findViewById(R.id.navigationBar);
        customCurtainView = findViewById(R.id.customCurtainView);
        customCurtainView.setSecondaryActivity(true);
    }

    /**
     * Sets the limit-setting flags from the model and shapes the navigation bar. A model that
     * passes both checks is treated as reverse-only because that check comes first. Neither flag
     * is ever cleared here, so a model that passes neither keeps them false.
     */
    private void refreshView() {
        if (null != device) {
            final String model = device.getModel();
            if (ModelTool.isSupportReverseOnly(model)) {
                isNewLimitSet = true;
                isReverseonly = true;
            } else if (ModelTool.isSupportSLMR(model)) {
                isNewLimitSet = true;
                isReverseonly = false;
            }
        }
        if (null != navigationBar) {
            // In limit mode the "more" image is hidden and the title comes from the flags.
            // Otherwise the image is shown and the device name is used as the title.
            if (IS_LIMIT_SET) {
                navigationBar.setRightImageVisibilityState(View.GONE);
                setLimitSetTitle();
            } else {
                navigationBar.setRightImageVisibilityState(View.VISIBLE);
                navigationBar.setRightImage(R.drawable.btn_navbar_more_black);
                navigationBar.setCenterTitleText(deviceName);
            }
            navigationBar.setRightTextVisibility(View.GONE);
        }
        //新旧限位设置
        if (IS_LIMIT_SET) {
            // Only models with neither flag get the older limit-set layout; the others get the new
            // layout, with reverse-only passed through to it.
            if (!isNewLimitSet && !isReverseonly) {
                customCurtainView.setLimitSet();
            } else {
                navigationBar.setRightImageVisibilityState(View.GONE);
                customCurtainView.setNewLimitSetReverse(isNewLimitSet, isReverseonly);
            }
        }
    }

    /**
     * Title priority is reverse-only first, then the new limit set, then the plain limit-set
     * string.
     */
    private void setLimitSetTitle() {
        if (isReverseonly) {
            navigationBar.setCenterTitleText(getString(R.string.title_curtain_reverse));
        } else if (isNewLimitSet) {
            navigationBar.setCenterTitleText(getString(R.string.title_limitset_reverse));
        } else {
            navigationBar.setCenterTitleText(getString(R.string.curtain_limit_set));
        }
    }

    private void initListener() {
        customCurtainView.setOnActionClickListener(this);
        customCurtainView.setOnProgressChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
        /*
         * 应对不同类型窗帘的样式
         */
        setCurtainDeviceType();
        if (isSupportMode()) {
            switchUIByModel();
            readFrequentlyModeList(device);
        }
        refreshStatus(true);
    }

    /**
     * Reads the stored status for this screen's deviceId. If no row exists, currentProgress keeps
     * its previous value and the view is left as it is. Here value1 is the position that refreshUI
     * draws.
     */
    private void refreshStatus(boolean refreshFakeState) {
        deviceStatus = deviceStatusDao.selDeviceStatus(deviceId);
        if (null != deviceStatus) {
            currentProgress = deviceStatus.getValue1();
            refreshUI(currentProgress, refreshFakeState);
        }
    }

    /**
     * 读取常用模式
     */
    private void readFrequentlyModeList(Device device) {
        // Registers this activity as a table callback on each call; the registration is removed
        // only in onDestroy. The load then answers through onLoadTableData.
        if (device != null) {
            LoadTable.getInstance(mAppContext).addLoadTableDataCallback(this);
            LoadParam loadParam = LoadParam.getLoadDeviceSingleTableParam(mAppContext, familyId, device.getDeviceId(), "frequentlyMode");
            // The request goes out with lastUpdateTime set to 0 instead of the value the LoadParam
            // factory filled in.
            loadParam.lastUpdateTime = 0;
            LoadTable.getInstance(mAppContext).load(loadParam);
        }
    }

    /****
     * 根据不同的窗帘设置相当于的UI样式
     */
    private void setCurtainDeviceType() {
        // Sets up the view in two tables, one for devices where
        // ProductManager.isAllonOrRfHubDevice holds and one for the others. Each branch sets a
        // curtain type index, three icons (open, pause, close) and three BtnActions whose order
        // and progress are later read by onActionClick and setCurProcess. A device type that
        // matches no branch leaves the view unchanged.
        final boolean isAlonDevice = ProductManager.isAllonOrRfHubDevice(device);
        if (isAlonDevice) {
            if (42 == deviceType) {
                customCurtainView.setCurtainType(8);
                customCurtainView.setButtonDrowTop(R.drawable.home_icon_juan_open, R.drawable.icon_curtain_pause, R.drawable.home_icon_juan_close);
                // For these devices the progress numbers are not positions: onActionClick passes
                // them unchanged as the value of the rf control call.
                final BtnAction onBtnAction = new BtnAction("open", 380000);
                final BtnAction stopBtnAction = new BtnAction("stop", 380002);
                final BtnAction offBtnAction = new BtnAction("close", 380001);
                customCurtainView.setBtnActions(onBtnAction, stopBtnAction, offBtnAction);
            } else if (34 == deviceType) {
                customCurtainView.setCurtainType(9);
                customCurtainView.setButtonDrowTop(R.drawable.icon_curtain_open, R.drawable.icon_curtain_pause, R.drawable.icon_curtain_close);
                final BtnAction onBtnAction = new BtnAction("open", 380000);
                final BtnAction stopBtnAction = new BtnAction("stop", 380002);
                final BtnAction offBtnAction = new BtnAction("close", 380001);
                customCurtainView.setBtnActions(onBtnAction, stopBtnAction, offBtnAction);
            } else if (106 == deviceType) {
                customCurtainView.setCurtainType(10);
                customCurtainView.setButtonDrowTop(R.drawable.icon_oem_vti_sliding_open, R.drawable.icon_oem_vti_stop, R.drawable.icon_oem_vti_sliding_close);
                final BtnAction onBtnAction = new BtnAction("open", 380000);
                final BtnAction stopBtnAction = new BtnAction("stop", 380002);
                final BtnAction offBtnAction = new BtnAction("close", 380001);
                customCurtainView.setBtnActions(onBtnAction, stopBtnAction, offBtnAction);
            } else if (105 == deviceType) {
                customCurtainView.setCurtainType(11);
                customCurtainView.setButtonDrowTop(R.drawable.icon_oem_vti_vertical_close, R.drawable.icon_oem_vti_stop, R.drawable.icon_oem_vti_vertical_open);
                final BtnAction onBtnAction = new BtnAction("open", 380000);
                final BtnAction stopBtnAction = new BtnAction("stop", 380002);
                final BtnAction offBtnAction = new BtnAction("close", 380001);
                customCurtainView.setBtnActions(onBtnAction, stopBtnAction, offBtnAction);
            }
        } else {
            if (34 == deviceType) {
                customCurtainView.setCurtainType(1);
                customCurtainView.setButtonDrowTop(R.drawable.icon_curtain_open, R.drawable.icon_curtain_pause, R.drawable.icon_curtain_close);
                // For this group, onActionClick sends any order other than "stop" as
                // curtainPercentOpen with the action's progress. The third button is therefore
                // ordered "open" with 0, which requests 0 percent, and the 50 on stop is used only
                // by setCurProcess.
                final BtnAction onBtnAction = new BtnAction("open", 100);
                final BtnAction stopBtnAction = new BtnAction("stop", 50);
                final BtnAction offBtnAction = new BtnAction("open", 0);
                customCurtainView.setBtnActions(onBtnAction, stopBtnAction, offBtnAction);
            } else if (3 == deviceType) {
                customCurtainView.setCurtainType(4);
                customCurtainView.setButtonDrowTop(R.drawable.home_icon_screen_open, R.drawable.icon_curtain_pause, R.drawable.home_icon_screen_close);
                // These types are controlled by order alone, so the progress value of 0 is never
                // sent.
                final BtnAction onBtnAction = new BtnAction("open", 0);
                final BtnAction stopBtnAction = new BtnAction("stop", 0);
                final BtnAction offBtnAction = new BtnAction("close", 0);
                customCurtainView.setBtnActions(onBtnAction, stopBtnAction, offBtnAction);
            } else if (109 == deviceType) {
                customCurtainView.setCurtainType(4);
                customCurtainView.setButtonDrowTop(R.drawable.home_icon_screen_open, R.drawable.icon_curtain_pause, R.drawable.home_icon_screen_close);
                final BtnAction onBtnAction = new BtnAction("open", 100);
                final BtnAction stopBtnAction = new BtnAction("stop", 50);
                final BtnAction offBtnAction = new BtnAction("open", 0);
                customCurtainView.setBtnActions(onBtnAction, stopBtnAction, offBtnAction);
            } else if (37 == deviceType) {
                customCurtainView.setCurtainType(5);
                customCurtainView.setButtonDrowTop(R.drawable.home_icon_window_open, R.drawable.icon_curtain_pause, R.drawable.home_icon_window_close);
                final BtnAction onBtnAction = new BtnAction("open", 0);
                final BtnAction stopBtnAction = new BtnAction("stop", 0);
                final BtnAction offBtnAction = new BtnAction("close", 0);
                customCurtainView.setBtnActions(onBtnAction, stopBtnAction, offBtnAction);
            } else if (42 == deviceType) {
                customCurtainView.setCurtainType(2);
                customCurtainView.setButtonDrowTop(R.drawable.home_icon_juan_lian_open, R.drawable.icon_curtain_pause, R.drawable.home_icon_juan_lian_close);
                final BtnAction onBtnAction = new BtnAction("open", 0);
                final BtnAction stopBtnAction = new BtnAction("stop", 0);
                final BtnAction offBtnAction = new BtnAction("close", 0);
                customCurtainView.setBtnActions(onBtnAction, stopBtnAction, offBtnAction);
            } else if (4 == deviceType) {
                customCurtainView.setCurtainType(0);
                customCurtainView.setButtonDrowTop(R.drawable.home_icon_juan_open, R.drawable.icon_curtain_pause, R.drawable.home_icon_juan_close);
                final BtnAction onBtnAction = new BtnAction("open", 100);
                final BtnAction stopBtnAction = new BtnAction("stop", 50);
                final BtnAction offBtnAction = new BtnAction("open", 0);
                customCurtainView.setBtnActions(onBtnAction, stopBtnAction, offBtnAction);
            } else if (35 == deviceType) {
                customCurtainView.setCurtainType(6);
                customCurtainView.setButtonDrowTop(R.drawable.home_icon_juan_lian_open, R.drawable.icon_curtain_pause, R.drawable.home_icon_juan_lian_close);
                final BtnAction onBtnAction = new BtnAction("open", 100);
                final BtnAction stopBtnAction = new BtnAction("stop", 50);
                final BtnAction offBtnAction = new BtnAction("open", 0);
                customCurtainView.setBtnActions(onBtnAction, stopBtnAction, offBtnAction);
            } else if (39 == deviceType) {
                customCurtainView.setCurtainType(3);
                customCurtainView.setButtonDrowTop(R.drawable.home_icon_juan_open, R.drawable.icon_curtain_pause, R.drawable.home_icon_juan_close);
                final BtnAction onBtnAction = new BtnAction("open", 0);
                final BtnAction stopBtnAction = new BtnAction("stop", 0);
                final BtnAction offBtnAction = new BtnAction("close", 0);
                customCurtainView.setBtnActions(onBtnAction, stopBtnAction, offBtnAction);
            } else if (8 == deviceType) {
                customCurtainView.setCurtainType(7);
                customCurtainView.setButtonDrowTop(R.drawable.icon_curtain_open, R.drawable.icon_curtain_pause, R.drawable.icon_curtain_close);
                final BtnAction onBtnAction = new BtnAction("open", 0);
                final BtnAction stopBtnAction = new BtnAction("stop", 0);
                final BtnAction offBtnAction = new BtnAction("close", 0);
                customCurtainView.setBtnActions(onBtnAction, stopBtnAction, offBtnAction);
            } else if (111 == deviceType) {
                customCurtainView.setCurtainType(3);
                customCurtainView.setButtonDrowTop(R.drawable.home_icon_juan_open, R.drawable.icon_curtain_pause, R.drawable.home_icon_juan_close);
                final BtnAction onBtnAction = new BtnAction("open", 100);
                final BtnAction stopBtnAction = new BtnAction("stop", 50);
                final BtnAction offBtnAction = new BtnAction("open", 0);
                customCurtainView.setBtnActions(onBtnAction, stopBtnAction, offBtnAction);
            } else if (110 == deviceType) {
                customCurtainView.setCurtainType(5);
                customCurtainView.setButtonDrowTop(R.drawable.home_icon_window_open, R.drawable.icon_curtain_pause, R.drawable.home_icon_window_close);
                final BtnAction onBtnAction = new BtnAction("open", 100);
                final BtnAction stopBtnAction = new BtnAction("stop", 50);
                final BtnAction offBtnAction = new BtnAction("open", 0);
                customCurtainView.setBtnActions(onBtnAction, stopBtnAction, offBtnAction);
            }
        }

    }

    /*
     *  切换UI模式
     */
    public void switchUIByModel() {
        frequentlyModes = frequentlyModeDao.getFrequentlyModes(deviceId);
        MyLogger.kLog().d(frequentlyModes);
        if (IS_LIMIT_SET) {
            setLimitSetTitle();
            customCurtainView.setModelLayoutGone();
        } else {
            navigationBar.setCenterTitleText(deviceName);
            if (frequentlyModes != null && frequentlyModes.size() == 4) {
                customCurtainView.setSeekBarGone();
                customCurtainView.setFrequentlyModes(frequentlyModes);
            } else if (isWindowShades()) {
                customCurtainView.setSeekBarGone();
                customCurtainView.setModelLayoutGone();
            } else {
                customCurtainView.setSeekBarVisible();
            }
            if (null != frequentlyModes) {
                MyLogger.llog().i("Curtain2HalvesActivity frequentlyModes size:" + frequentlyModes.size());
            } else {
                MyLogger.llog().i("Curtain2HalvesActivity frequentlyModes is null");
            }

        }
        // Window shades get up and down buttons; SLMR models use the limit-set arrow drawables.
        // device is known to be non-null here because isWindowShades checks it.
        if (isWindowShades()) {
            if (ModelTool.isSupportSLMR(device.getModel())) {
                customCurtainView.setWindowShades(R.drawable.btn_limitset_up, R.drawable.btn_limitset_down);
            } else {
                customCurtainView.setWindowShades();
            }
        } else {
            customCurtainView.hideWindowShades();
        }

    }

    /**
     * 不是RFHub控制的窗帘，且支持模式
     */
    private boolean isSupportMode() {
        // True when the device exists, ProductManager.isRFSonCurtain is false for it, and either
        // its model supports SDTC or its type is one of the three listed percentage or shade
        // types. Only then does onResume load modes and switch the UI.
        return device != null
                && !ProductManager.isRFSonCurtain(device)
                && (ModelTool.isSupportSDTC(device.getModel())
                || device.getDeviceType() == DeviceType.WINDOW_SHADES
                || device.getDeviceType() == DeviceType.CURTAIN_PERCENT
                || device.getDeviceType() == DeviceType.ROLLER_SHADES_PERCENT);
    }

    private boolean isWindowShades() {
        return device != null
                && device.getDeviceType() == DeviceType.WINDOW_SHADES;
    }

    /**
     * 旧界面的刷新UI样式
     */
    public void refreshUI(int progress, boolean refreshFakeState) {
        // Sets which side buttons are enabled from the position, then draws it. Devices where
        // isAllonOrRfHubDevice holds always get both buttons enabled. For the others, values above
        // 100 are clamped to 100, except 255, which some types treat as "not initialised" and
        // answer with a tip instead of a button change.
        final boolean isAlonDevice = ProductManager.isAllonOrRfHubDevice(device);
        if (isAlonDevice) {
            // 所有按钮可用
            customCurtainView.setLeftRightButtonEnable();
        } else {
            if (progress > 100 && progress != 255) {
                progress = 100;
            }
            if (!IS_LIMIT_SET) {
                // For type 34 with progress 50 both buttons are enabled, with 99 the left button
                // is disabled and with 1 the right one is disabled. A negative value also falls
                // into the last branch.
                if (34 == deviceType || 110 == deviceType || 111 == deviceType) {
                    if (progress < 98 && progress > 2) {
                        customCurtainView.setLeftRightButtonEnable();
                    } else if ((progress >= 98 && progress <= 100)) {
                        customCurtainView.setLeftButtonDisable();
                    } else if (progress == 255) {
                        ToastUtil.showToast(mContext.getResources().getString(R.string.curtain_init_tips));
                    } else {
                        customCurtainView.setRightButtonDisable();
                    }
                } else if (3 == deviceType) {
                    if (progress == 100) {
                        customCurtainView.setRightButtonDisable();
                    } else if (progress == 0) {
                        customCurtainView.setLeftButtonDisable();
                    } else {
                        customCurtainView.setLeftRightButtonEnable();
                    }
                } else if (109 == deviceType) {
                    // Type 109 uses the same thresholds with the sides swapped: 99 disables the
                    // right button and 1 disables the left one.
                    if (progress < 98 && progress > 2) {
                        customCurtainView.setLeftRightButtonEnable();
                    } else if ((progress >= 98 && progress <= 100)) {
                        customCurtainView.setRightButtonDisable();
                    } else if (progress == 255) {
                        ToastUtil.showToast(mContext.getResources().getString(R.string.curtain_init_tips));
                    } else {
                        customCurtainView.setLeftButtonDisable();
                    }
                } else if (37 == deviceType || 42 == deviceType) {
                    if (progress == 100) {
                        customCurtainView.setLeftButtonDisable();
                    } else if (progress == 0) {
                        customCurtainView.setRightButtonDisable();
                    } else {
                        customCurtainView.setLeftRightButtonEnable();
                    }
                } else if (4 == deviceType) {
                    // Type 4 has no case for 255, so 255 disables the left button and is then
                    // snapped to 100 before drawing. Values from 98 up are drawn as 100 and values
                    // up to 2 as 0; for example 97 stays 97.
                    if (progress < 98 && progress > 2) {
                        customCurtainView.setLeftRightButtonEnable();
                    } else if (progress >= 98) {
                        customCurtainView.setLeftButtonDisable();
                    } else {
                        customCurtainView.setRightButtonDisable();
                    }
                    if (progress >= 98) {
                        progress = 100;
                    } else if (progress <= 2) {
                        progress = 0;
                    }
                } else if (35 == deviceType) {
                    // For type 35 a value of 255 shows the init tip, and the snap that follows
                    // then turns it into 100 for drawing.
                    if (progress < 98 && progress > 2) {
                        customCurtainView.setLeftRightButtonEnable();
                    } else if ((progress >= 98 && progress <= 100)) {
                        customCurtainView.setLeftButtonDisable();
                    } else if (progress == 255) {
                        ToastUtil.showToast(mContext.getResources().getString(R.string.curtain_init_tips));
                    } else {
                        customCurtainView.setRightButtonDisable();
                    }
                    if (progress >= 98) {
                        progress = 100;
                    } else if (progress <= 2) {
                        progress = 0;
                    }
                } else if (39 == deviceType) {
                    if (progress == 100) {
                        customCurtainView.setLeftButtonDisable();
                    } else if (progress == 0) {
                        customCurtainView.setRightButtonDisable();
                    } else {
                        customCurtainView.setLeftRightButtonEnable();
                    }
                } else if (8 == deviceType) {
                    if (progress == 100) {
                        customCurtainView.setLeftButtonDisable();
                    } else if (progress == 0) {
                        customCurtainView.setRightButtonDisable();
                    } else {
                        customCurtainView.setLeftRightButtonEnable();
                    }
                }
            } else {
                // In limit mode the buttons trigger tuning orders rather than moves, so both stay
                // enabled whatever the position.
                customCurtainView.setLeftRightButtonEnable();
            }
        }
        // 伪动画
        if (ProductManager.getInstance().isFakeAnimCurtain(device)) {
            if (refreshFakeState) {
                customCurtainView.setProgress(deviceType, progress);
            }
        } else {
            customCurtainView.setProgress(deviceType, progress);
        }
    }

    /**
     * 按钮动作的控制
     *
     * @param btnAction
     */
    @Override
    public void onActionClick(BtnAction btnAction) {
        // A null action is ignored completely. Any other action sends a command, then shows the
        // loading bar and records the expected position in setCurProcess, then brings forward a
        // pending refresh.
        if (null != btnAction) {
            // In limit mode each order string maps to one tuning call. An unknown order sends
            // nothing, but setCurProcess and notifyUiRefresh still run.
            if (IS_LIMIT_SET) {
                final String order = btnAction.getOrder();
                if (order.equals("toggle")) {         //停/开
                    controlTurnTo();
                } else if (order.equals("coarse tune upper")) {       //up
                    controlDevice.setCurtainCoarseTuneUpper(uid, deviceId);
                } else if (order.equals("coarse tune lower")) {       //down
                    controlDevice.curtainCoarseTuneLower(uid, deviceId);
                } else if (order.equals("stop tuning")) {
                    controlDevice.curtainStopTuning(uid, deviceId);
                } else if (order.equals("fine tune upper")) {
                    controlDevice.setCurtainFineTuneUpper(uid, deviceId);
                } else if (order.equals("fine tune lower")) {
                    controlDevice.setCurtainFineTuneLower(uid, deviceId);
                } else if (order.equals("upper position")) {
                    controlDevice.curtainUpperPosition(uid, deviceId);
                } else if (order.equals("lower position")) {
                    controlDevice.curtainLowerPosition(uid, deviceId);
                } else if (order.equals("delete limit point")) {
                    controlDevice.curtainDeleteLimitSet(uid, deviceId);
                }
            } else {
                final boolean isAlonDevice = ProductManager.isAllonOrRfHubDevice(device);
                if (isAlonDevice) {
                    // The action's progress becomes the rf control value. The result callback
                    // hides the loading bar and, only when AlloneUtil accepts the result and it
                    // succeeded, animates or redraws to the controlProcess value held when the
                    // result arrives.
                    final int progress = btnAction.getProgress();
                    btnAction.getOrder();
                    DeviceControlApi.controlRfDevice(UserCache.getCurrentUserName(mContext),
                            uid, deviceId, "rf control", progress, 0, 0, 0, 0, new BaseResultListener() {
                                @Override
                                public void onResultReturn(BaseEvent baseEvent) {
                                    navigationBar.cancelLoadProgressBar(true);
                                    if (AlloneUtil.dealControlResult(baseEvent)) {
                                        if (baseEvent.isSuccess()) {
                                            // 伪动画
                                            if (ProductManager.getInstance().isFakeAnimCurtain(device)) {
                                                customCurtainView.setAnim(controlProcess);
                                            } else {
                                                refreshUI(controlProcess, true);
                                            }
                                        }
                                    }


                                }
                            });
                    // Both buttons are enabled right after the request is sent, whatever the
                    // result turns out to be.
                    customCurtainView.setLeftRightButtonEnable();

                } else {
                    if (34 == deviceType || 110 == deviceType || 111 == deviceType) {
                        final String order = btnAction.getOrder();
                        int progress = btnAction.getProgress();
                        if (order.equals("stop")) {
                            controlDevice.curtainStop(uid, deviceId, 0);
                        } else {
                            controlDevice.curtainPercentOpen(uid, deviceId, progress, 0);
                        }
                    } else if (109 == deviceType) {
                        final String order = btnAction.getOrder();
                        int progress = btnAction.getProgress();
                        if (order.equals("stop")) {
                            controlDevice.curtainStop(uid, deviceId, 0);
                        } else {
                            // Type 109 inverts the percentage: the open button (100) sends 0 and
                            // the third button (0) sends 100.
                            controlDevice.curtainPercentOpen(uid, deviceId, 100 - progress, 0);
                        }
                    } else if (3 == deviceType) {
                        // For type 3 the "open" order sends curtainClose and "close" sends
                        // curtainOpen; setCurProcess follows the same mapping by storing 0 for
                        // open and 100 for close.
                        final String order = btnAction.getOrder();
                        if (order.equals("open")) {
                            controlDevice.curtainClose(uid, deviceId);
                        } else if (order.equals("close")) {
                            controlDevice.curtainOpen(uid, deviceId);
                        } else if (order.equals("stop")) {
                            controlDevice.curtainStop(uid, deviceId);
                        }
                    } else if (37 == deviceType || 42 == deviceType) {
                        final String order = btnAction.getOrder();
                        if (order.equals("open")) {
                            controlDevice.curtainOpen(uid, deviceId);
                        } else if (order.equals("close")) {
                            controlDevice.curtainClose(uid, deviceId);
                        } else if (order.equals("stop")) {
                            controlDevice.curtainStop(uid, deviceId);
                        }
                    } else if (4 == deviceType) {
                        final String order = btnAction.getOrder();
                        int progress = btnAction.getProgress();
                        if (order.equals("stop")) {
                            controlDevice.curtainStop(uid, deviceId, 0);
                        } else if (order.equals("page up")) {
                            // The page orders show a dialog before sending; the other orders for
                            // this type send without one.
                            showDialog();
                            controlDevice.curtainPageup(uid, deviceId);
                        } else if (order.equals("page down")) {
                            showDialog();
                            controlDevice.curtainPagedown(uid, deviceId);
                        } else {
                            controlDevice.curtainPercentOpen(uid, deviceId, progress, 0);
                        }
                    } else if (35 == deviceType) {
                        final String order = btnAction.getOrder();
                        if (StringUtil.isEqual("stop", order)) {
                            controlDevice.curtainStop(uid, deviceId, 0);
                        } else {
                            int progress = btnAction.getProgress();
                            // Direction depends on the current position. With current 30, a target
                            // of 100 sends percent-close 100 and a target of 0 sends percent-open
                            // 0; equal values count as open.
                            if (currentProgress < progress) {
                                controlDevice.curtainPercentClose(uid, deviceId, progress, 0);
                            } else if (currentProgress >= progress) {
                                controlDevice.curtainPercentOpen(uid, deviceId, progress, 0);
                            }
                        }
                    } else if (39 == deviceType || 8 == deviceType) {
                        final String order = btnAction.getOrder();
                        if (order.equals("open")) {
                            controlDevice.curtainOpen(uid, deviceId);
                        } else if (order.equals("close")) {
                            controlDevice.curtainClose(uid, deviceId);
                        } else if (order.equals("stop")) {
                            controlDevice.curtainStop(uid, deviceId);
                        }
                    }
                }
            }
            // Runs after the command has been sent for every branch, so controlProcess always
            // describes the last press.
            setCurProcess(btnAction);
            notifyUiRefresh();
        }

    }

    @Override
    protected void onControlDeviceResultInActivity(String uid, String deviceId, int result) {
        super.onControlDeviceResultInActivity(uid, deviceId, result);
        navigationBar.cancelLoadProgressBar(true);
    }

    /**
     * Sends the turn-to command through a separate ControlDevice created on the first call and
     * reused afterwards. Its own result handler re-enables the turn button, which is disabled
     * until then, and shows a success or error toast. It uses the device's own uid and id rather
     * than the screen fields.
     */
    public void controlTurnTo() {
        customCurtainView.enableTurnButton(false);
        if (mControlDevice == null) {
            mControlDevice = new ControlDevice(mAppContext) {
                @Override
                public void onControlDeviceResult(String uid, String deviceId, int result) {
                    navigationBar.cancelLoadProgressBar(true);
                    customCurtainView.enableTurnButton(true);
                    if (result == ErrorCode.SUCCESS) {
                        ToastUtil.showToast(R.string.curtain_halves_setting_success);
                    } else {
                        ToastUtil.toastError(result);
                    }
                }
            };
        }
        mControlDevice.curtainPercentTurnTo(device.getUid(), device.getDeviceId());
    }

    /*
     * 界面状态刷新
     */
    private void notifyUiRefresh() {
        if (handler.hasMessages(REFRESH_STATUS)) {
            handler.removeMessages(REFRESH_STATUS);
            handler.sendEmptyMessageDelayed(REFRESH_STATUS, REFRESH_TIME);
        }
    }

    @Override
    public void onPropertyReport(String deviceId, int statusType, int value1, int value2, int value3, int value4, int alarmType, PayloadData payloadData) {
        deviceStatus = deviceStatusDao.selDeviceStatus(deviceId);
        MyLogger.sLog().d("statusType:" + statusType);
        MyLogger.sLog().d("DeviceStatus:" + deviceStatus);
        if (!handler.hasMessages(REFRESH_STATUS)) {
            handler.sendEmptyMessageDelayed(REFRESH_STATUS, 500);
        }
    }


    @Override
    public void onBarRightClick(View btn) {
        super.onBarRightClick(btn);
    }

    @Override
    protected void onDestroy() {
        // Removes the table callback that readFrequentlyModeList registered, so later loads no
        // longer call into this activity.
        super.onDestroy();
        LoadTable.getInstance(mAppContext).removeLoadTableDataCallback(this);
    }

    @Override
    public void onLoadTableData(LoadTarget loadTarget, List data) {
        MyLogger.kLog().d("loadTarget:" + loadTarget + ",data:" + data);
        if (isFinishingOrDestroyed()) {
            return;
        }
        if (loadTarget != null && StringUtil.isEqual(loadTarget.tableName, "frequentlyMode")) {
            if (data != null && data.size() > 0) {
                final List<FrequentlyMode> frequentlyModelList = new ArrayList<>();
                for (Object item : data) {
                    if (item instanceof FrequentlyMode) {
                        FrequentlyMode frequentlyMode = (FrequentlyMode) item;
                        if (null != frequentlyMode && frequentlyMode.getDeviceId().equals(deviceId)) {
                            frequentlyModelList.add(frequentlyMode);
                        } else {
                            MyLogger.kLog().w("Other device callback load data.");
                        }
                    }
                }
                if (frequentlyModelList != null && frequentlyModelList.size() > 0) {
                    frequentlyModeDao.deleteFrequentlyMode(uid, deviceId);
                    frequentlyModeDao.updateListData(frequentlyModelList);
                    switchUIByModel();
                }
            }
        }
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void onProgressFinish(int progress) {
        if (currentProgress < progress) {
            controlDevice.curtainPercentClose(uid, deviceId, progress, 0);
            showDialog();
        } else if (currentProgress >= progress) {
            controlDevice.curtainPercentOpen(uid, deviceId, progress, 0);
            showDialog();
        }
        notifyUiRefresh();
    }

    /**
     * 设置当前控制的进度
     *
     * @param btnAction 当前动作
     */
    private void setCurProcess(BtnAction btnAction) {
        navigationBar.showLoadProgressBar();
        boolean isAlonDevice = ProductManager.isAllonOrRfHubDevice(device);
        if (isAlonDevice) {
            String order = btnAction.getOrder();
            if (order.equals("open")) {
                controlProcess = 100;
            } else if (order.equals("close")) {
                controlProcess = 0;
            } else if (order.equals("stop")) {
                controlProcess = 50;
            }
        } else if (34 == deviceType || 111 == deviceType || 110 == deviceType || 35 == deviceType) {
            final String order = btnAction.getOrder();
            if (StringUtil.isEqual("stop", order)) {
                controlProcess = 50;
            } else {
                controlProcess = btnAction.getProgress();
            }
        } else if (109 == deviceType) {
            String order = btnAction.getOrder();
            btnAction.getProgress();
            if (order.equals("stop")) {
                controlProcess = 50;
            } else {
                controlProcess = btnAction.getProgress();
            }
        } else if (42 == deviceType || 39 == deviceType || 8 == deviceType) {
            final String order = btnAction.getOrder();
            if (order.equals("open")) {
                controlProcess = 100;
            } else if (order.equals("close")) {
                controlProcess = 0;
            } else if (order.equals("stop")) {
                controlProcess = 50;
            }
        } else if (3 == deviceType) {
            final String order = btnAction.getOrder();
            if (order.equals("open")) {
                controlProcess = 0;
            } else if (order.equals("close")) {
                controlProcess = 100;
            } else if (order.equals("stop")) {
                controlProcess = 50;
            }
        }
    }

    @Override
    protected boolean onControlResult(String uid, String deviceId, int result) {
        navigationBar.cancelLoadProgressBar(true);
        if (result == ErrorCode.SUCCESS) {
            // 伪动画
            if (ProductManager.getInstance().isFakeAnimCurtain(device)) {
                customCurtainView.setAnim(controlProcess);
            }
        }
        return true;
    }
}
