/*
 * Declares the main screen's presenter and view. The presenter takes lifecycle calls, new intents,
 * initial data and refresh events, and the view receives family, device, tab, app upgrade, loading
 * and badge updates.
 */
package com.zenlavex.homemate.common.main;

import android.content.Intent;

import com.zenlavex.homemate.base.BaseLifeCyclePresenter;
import com.zenlavex.homemate.base.BaseView;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.update.UpgradeBo;

public interface MainContract {

    interface Presenter extends  BaseLifeCyclePresenter{
        void mainDestory();
        /**
         * activity onNewIntent
         *
         * @param intent
         */
        void onNewIntent(Intent intent);

        /**
         * 页面初始化数据
         * @param intent
         */
        void init(Intent intent);
        /**
         * Takes a ViewEvent and passes the refresh on to the views.
         */
        void noticeRefreshView(ViewEvent event);
    }

    interface MainView extends BaseView{
        void addFirstFamilySwitch(Family family);

        void onFamilyChanged();

        void onNewDevice(Device device);

        void onRefresh(int type);

        void onTabSelected(String currentTab, boolean toForeground);

        void onExitApp();

        void onCheckHubUpgrade();

        void showAppUpdateDialog(UpgradeBo upgradeBo);

        /**
         * Shows or hides the loading progress.
         */
        void setLoadingProgress(boolean isVisible);
        /**
         * Shows or hides the red badge on the security tab; the next method does the same for the
         * personal tab.
         */
        void setSecurityTabRedPoint(boolean isShow);
        void setPersonalTabRedPoint(boolean isShow);

        void toast(String msg);

    }
}
