/*
 * Shows the installed version name and, when the check-update row is tapped, asks the shared
 * ZenlavexUpdateAgent to check the update URL; the agent answers through onUpdateReturned. This
 * screen registers itself as the agent's listener just before each check. It unregisters both when
 * the result arrives and in onDestroy, so the agent stops calling back into this screen. A found
 * update opens the upgrade tips dialog with the server's response fields; otherwise a toast says
 * the app is already the newest version.
 */
package com.zenlavex.homemate.user;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.update.UpdateConstant;
import com.zenlavex.homemate.update.ZenlavexUpdateAgent;
import com.zenlavex.homemate.update.ZenlavexUpdateTipsDialogUtils;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.ToastUtil;

import java.util.HashMap;

/**
 * 关于：显示app版本，检查更新（有新版本时弹出升级提示）
 */
public class AboutActivity extends BaseActivity implements ZenlavexUpdateAgent.ZenlavexCheckUpdateListener {
    /**
     * Shared instance from getInstance, fetched once in onCreate and used for every check.
     */
    private ZenlavexUpdateAgent updateAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, AppTool.getAppVersionName(mAppContext)));
        findViewById(R.id.tv_about_check_update).setOnClickListener(this);
        updateAgent = ZenlavexUpdateAgent.getInstance(mAppContext);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_about_check_update) {
            showDialogNow();
            // The listener is added before update is called, so a result delivered at once still
            // reaches onUpdateReturned.
            updateAgent.addZenlavexCheckUpdateListener(this);
            updateAgent.update(UpdateConstant.getUpdateUrl(mAppContext));
        }
    }

    @Override
    public void onUpdateReturned(boolean isCanUpdate, HashMap<String, String> responseInfos) {
        updateAgent.removeZenlavexCheckUpdateListener(this);
        dismissDialog();
        // The listener and progress dialog are released before this check, so a screen closed
        // during the request still cleans up; only the dialog or toast is skipped.
        if (isFinishingOrDestroyed()) {
            return;
        }
        if (isCanUpdate) {
            ZenlavexUpdateTipsDialogUtils.showZenlavexUpdateTipsDialogNow(this, responseInfos);
        } else {
            ToastUtil.showToast(R.string.about_newest_version);
        }
    }

    @Override
    protected void onDestroy() {
        updateAgent.removeZenlavexCheckUpdateListener(this);
        super.onDestroy();
    }
}
