/*
 * Groups the presenter and view interfaces for two smart-lock authorization screens: one that
 * shows an existing authorization code with its details, and one that creates an authorization.
 * Each presenter pushes its results back through the matching view's callbacks, and both
 * presenters expose release for teardown. The interfaces are package-private, so only classes in
 * this package can implement them.
 */
package com.zenlavex.homemate.device.smartlock.auth;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.base.BaseView;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.BaseBo;
import com.zenlavex.homemate.bo.PayloadData;
import com.zenlavex.homemate.bo.lock.BleLockAuthUnLock;

import java.util.Map;

public class AuthContract {

    interface IAuthInfoPresenter extends BasePresenter {
        void checkAuthCode();

        void deleteCode();

        void release();
    }

    interface IAuthInfoView extends BaseView {
        void onInitAuthCode(String code, boolean showCopyCode);

        void onInitAuthInfo(AuthUnlockData authUnlockData, BaseBo doorUser);

        void onAuthCountdown(int countdown);

        /**
         * AuthInfoFragment treats ErrorCode.SUCCESS and ErrorCode.DATA_NOT_EXIST as a finished
         * deletion and shows an error toast for any other value.
         */
        void onDeleteCodeResult(int result);

        void onUnlockReport(PayloadData payloadData);

        void onAuthCodeDisable();
    }

    interface IAuthLockPresenter extends BasePresenter {
        void auth(BleLockAuthUnLock authUnLock, boolean numberLimit);

        void release();
    }

    interface IAuthLockView extends BaseView {
        void onSelectedPhone(String phone, String info);

        void onInitView(BleLockAuthUnLock result);

        void onInitRecentUsers(Map<String, String> recentUserMap);

        void onAuthResult(int result, AuthUnlockData authUnlockData, BaseBo doorUserBo);
    }
}
