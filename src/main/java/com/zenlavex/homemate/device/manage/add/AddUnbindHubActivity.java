/*
 * Screen that binds one hub, whose details come as an AddHubBean in the launch intent. onCreate
 * checks the bean and connects an AddHub helper that reports back to this activity. It then looks
 * up the stored description for the bean's model to show a picture, product name and manufacturer.
 * When the base class calls onStartBind, the add request is sent. Either callback closes the
 * dialog and passes a result code on, and onDestroy cancels any pending add.
 */
package com.zenlavex.homemate.device.manage.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.DeviceDesc;
import com.zenlavex.homemate.bo.DeviceLanguage;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDescDao;
import com.zenlavex.homemate.dao.DeviceLanguageDao;
import com.zenlavex.homemate.device.hub.addhub.AddHubBean;
import com.zenlavex.homemate.model.gateway.AddHub;
import com.zenlavex.homemate.model.gateway.OnAddHubListener;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;

/**
 * @Description 设备绑定UI
 */
public class AddUnbindHubActivity extends BaseAddUnbindDeviceActivity implements OnAddHubListener {


    /**
     * Stays null when onCreate finishes early, which is why onStartBind and onDestroy check it.
     */
    private AddHub addHub;
    private AddHubBean addHubBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives null, which the next check catches.
            addHubBean = (AddHubBean) intent.getSerializableExtra("addHubBean");
        } else {
            finish();
            return;
        }
        // Without a uid there is nothing to bind, so the screen closes.
        if (addHubBean == null || TextUtils.isEmpty(addHubBean.getUid())) {
            finish();
            return;
        }
        addHub = new AddHub(mAppContext);
        addHub.setOnAddHubListener(this);
        MyLogger.commLog().d("addHubBean:" + addHubBean);
        DeviceDescDao mDeviceDescDao = new DeviceDescDao();
        DeviceDesc mDeviceDesc = mDeviceDescDao.selDeviceDesc(addHubBean.getModel());
        // With no stored description, the bean's model is replaced according to the wifi flag, so
        // the later add request sends the replacement model; for example, flag 2 sends "VIH004".
        // The description stays null, so no picture or name is shown.
        if (mDeviceDesc == null) {
            int wifiType = ProductManager.getInstance().getWifiFlagByModel(addHubBean.getModel());
            if (wifiType == 2) {
                addHubBean.setModel("VIH004");
            } else if (wifiType == 5) {
                addHubBean.setModel("AlarmHost001");
            } else {
                addHubBean.setModel("430da7aaf95b496c934d8721d8cea8c9");
            }
        }
        MyLogger.kLog().d(mDeviceDesc);
        DeviceLanguage mDeviceLanguage = null;
        if (mDeviceDesc != null) {
            setDeviceImg(mDeviceDesc.getPicUrl());
            DeviceLanguageDao mDeviceLanguageDao = new DeviceLanguageDao();
            String mLanguage = PhoneUtil.getLocalLanguage(mAppContext);
            mDeviceLanguage = mDeviceLanguageDao.selDeviceLanguage(mDeviceDesc.getDeviceDescId(), mLanguage);
            MyLogger.kLog().d(mDeviceLanguage);
            if (mDeviceLanguage == null) {
                /**如果没找到匹配 语言 如en-US 则在查询国别码如en*/
                if (mLanguage.contains("-")) {
                    int delimitIndex = mLanguage.indexOf("-");
                    mLanguage = mLanguage.substring(0, delimitIndex);
                    mDeviceLanguage = mDeviceLanguageDao.selDeviceLanguage(mDeviceDesc.getDeviceDescId(), mLanguage);
                }
                // This is the last fallback, and it also runs when the locale has no hyphen: en-US
                // tries en-US, then en, then zh.
                if (mDeviceLanguage == null) {
                    mDeviceLanguage = mDeviceLanguageDao.selDeviceLanguage(mDeviceDesc.getDeviceDescId(), "zh");
                }
            }
        }
        if (mDeviceLanguage != null) {
            setDeviceInfo(mDeviceLanguage.getProductName(), mDeviceLanguage.getManufacturer());
        } else {
            // Empty text is shown when no description or language row was found.
            setDeviceInfo("", "");
        }
    }

    @Override
    protected void onStartBind() {
        super.onStartBind();
        MyLogger.commLog().d("addHubBean:" + addHubBean);
        if (addHub != null) {
            // The outcome arrives later through onAddHubSuccess or onAddHubFail.
            addHub.addHub(addHubBean, false);
        } else {
            MyLogger.commLog().e("addHub is null");
        }
    }

    /**
     * 添加网关成功回调，返回网关的uid
     */
    @Override
    public void onAddHubSuccess(String uid) {
        dismissDialog();
        // A code of 0 marks success, while a failure passes the listener's code through unchanged.
        processAddDeviceResult(0);
    }

    /**
     * 添加网关失败回调，返回网关的uid，以及失败的原因
     */
    @Override
    public void onAddHubFail(String uid, int result) {
        dismissDialog();
        processAddDeviceResult(result);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (addHub != null) {
            // Cancels any add still running when the screen is torn down.
            addHub.cancelAddHubs();
        }
    }
}
