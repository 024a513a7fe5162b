/*
 * Presenter contract that the host screen notifies on each resume and pause.
 */
package com.zenlavex.homemate.base;

public interface BaseLifeCyclePresenter extends BasePresenter {

    /**
     * 当宿主Fragment或Activity界面调用onResume时，该方法回调
     */
    void activityResume();

    /**
     * 当宿主Fragment或Activity界面调用onPause时，该方法回调
     */
    void activityPause();

}
