/*
 * Declares the location presenter and view pair: the presenter starts, restarts or stops locating,
 * and the view is told about failures or refused permission.
 */
package com.zenlavex.homemate.common.location;

import android.content.Intent;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.base.BaseView;

public interface LocationContract {

    interface Presenter extends BasePresenter{
        void location();
        void onNewIntent(Intent intent);
        void stopLocation();
    }

    interface View extends BaseView{
        void onLocationFail(int result);
        void onLocationPermissionForbid();
    }

}
