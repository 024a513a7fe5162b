/*
 * Links the add-hub screen and its presenter. The view forwards user actions on a scanned hub
 * (add, refresh, rename, help) and lifecycle calls to the Presenter. The Presenter drives the view
 * through AddHubView: it refreshes the hub list and shows progress, not-found and bottom panels,
 * add failures and upgrade prompts. AddHubAdaper calls refresh, addHub and setHubName from row
 * clicks.
 */
package com.zenlavex.homemate.device.hub.addhub;

import android.content.Intent;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.base.BaseView;

import java.util.List;

public interface AddHubContract {
    interface Presenter extends BasePresenter {

        void cancelCheckHubState();

        void onActivityDestroy();

        /**
         * Receives the screen's launching intent.
         */
        void init(Intent intent);

        /**
         * 刷新主机状态
         *
         * @param addHubBean
         */
        void refresh(AddHubBean addHubBean);

        /**
         * 添加主机
         *
         * @param addHubBean
         */
        void addHub(AddHubBean addHubBean);

        /**
         * 显示帮助说明
         *
         * @param addHubBean
         */
        void showAddHubHelp(AddHubBean addHubBean);

        /**
         * 设置主机名字
         *
         * @param addHubBean
         */
        void setHubName(AddHubBean addHubBean);


    }

    interface AddHubView extends BaseView {

        void showHubNotFoundView(boolean show);

        void showToBarView(boolean show);

        void showBottomView(boolean show);

        void hideBottomView();

        /**
         * 设置进度条的可见性
         *
         * @param visiblity 进度条的可见性
         */
        void setProgressVisiblity(int visiblity);

        /**
         * Reports a failed add for the hub with this uid, together with its result code.
         */
        void onAddHubFail(String uid, int resultCode);

        void showAddHubHelp(AddHubBean addHubBean);

        /**
         * 刷新主机列表
         *
         * @param addHubBeans
         */
        void onRefreshList(List<AddHubBean> addHubBeans);

        /**
         * 显示主机升级提示
         */
        void showHubUpgradeDialog(String position);
    }
}
