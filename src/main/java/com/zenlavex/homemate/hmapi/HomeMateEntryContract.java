/*
 * Pairs the presenter and the view for the entry screen. The activity calls Presenter methods on
 * user actions, such as opening the list, selecting a user or binding. The presenter reports
 * results back through HomeMateeEntryView.
 */
package com.zenlavex.homemate.hmapi;

import android.content.Intent;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.base.BaseView;
import com.zenlavex.homemate.bo.ThirdAccount;

import java.util.List;

public interface HomeMateEntryContract {
    interface Presenter extends BasePresenter {
        void init(Intent intent, ThirdAccount account);

        boolean isShowUserList();

        void showOrHideUserList();

        void selectUser(ThirdAccount thirdAccount);

        void bindCurrentUser();
    }

    interface HomeMateeEntryView extends BaseView {
        void onBindSuccess(ThirdAccount thirdAccount);

        void onBindFail(int errorCode);

        void onRefreshView(List<ThirdAccount> thirdAccounts);

        /**
         * The activity treats this flag as "bound to another user": it disables binding and greys
         * the name.
         */
        void onRefreshCurrentUser(ThirdAccount thirdAccount, boolean isShowOtherView);

        void toLoginView();

        void restartApp();
    }
}
