/*
 * Carries one instruction to the main screen in a single serializable object: a login redirect, a
 * tab switch, an action code, a data load or an important-data uid. Each constructor fills only
 * its own fields and leaves the rest at Java defaults (false, 0, null), so a receiver has to check
 * which field is set, for example a non-null getLoadDataEvent() or a non-zero getMainActionType().
 * The hub upgrade, location result and latest-message fields have no constructor and are attached
 * afterwards through setters.
 */
package com.zenlavex.homemate.model.main;

import com.zenlavex.homemate.bo.MessageLast;
import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.event.gateway.HubUpgradeEvent;
import com.zenlavex.homemate.event.login.Login365Event;
import com.zenlavex.homemate.event.main.LoadDataEvent;

import java.io.Serializable;
import java.util.List;

public class MainEvent implements Serializable {

    /**
     * 加载数据
     */
    private LoadDataEvent mLoadDataEvent;
    /**
     * 是否跳转到登陆界面
     */
    private boolean toLoginActivity;
    /**
     * 跳转到登陆界面的事件
     */
    private Login365Event login365Event;
    /**
     * 显示选项卡界面
     */
    private int bottomTabType;
    /**
     * 是否初始化后显示第一个选项卡
     */
    private boolean showFirstTab = false;
    /**
     * 主页面的执行操作类型
     */
    private int mainActionType;

    /**
     * Null until setHubUpgradeEvent is called; no constructor fills it.
     */
    private HubUpgradeEvent mHubUpgradeEvent;
    private LocationResultEvent mLocationResultEvent;
    /**
     * The setter stores the caller's list reference as given and the getter returns that same
     * reference, so changes to the list are seen through this event.
     */
    private List<MessageLast> mLatestMessages;

    private String loadImportantDataUid;

    /**
     * 跳转
     *
     * @param toLoginActivity
     */
    public MainEvent(boolean toLoginActivity) {
        this.toLoginActivity = toLoginActivity;
    }

    /**
     * Overloads are chosen by static type, so a bare null argument would not compile: the
     * Login365Event, LoadDataEvent and String constructors all accept it.
     */
    public MainEvent(Login365Event login365Event) {
        this.login365Event = login365Event;
    }

    /**
     * An int alone selects this constructor rather than the tab one, which also needs a boolean;
     * bottomTabType stays 0 here.
     */
    public MainEvent(int mainActionType) {
        this.mainActionType = mainActionType;
    }

    /**
     * 跳转到选项卡
     *
     * @param bottomTabType
     * @param showFirstTab
     */
    public MainEvent(int bottomTabType, boolean showFirstTab) {
        this.bottomTabType = bottomTabType;
        this.showFirstTab = showFirstTab;
    }

    public MainEvent(LoadDataEvent loadDataEvent) {
        // 加载数据的操作类型
        this.mainActionType = 2;
        // This constructor sets two fields, so getMainActionType() returns 2 and
        // getLoadDataEvent() returns the payload on the same event.
        this.mLoadDataEvent = loadDataEvent;
    }

    public LoadDataEvent getLoadDataEvent() {
        return mLoadDataEvent;
    }

    /**
     * Only the uid is set and mainActionType stays 0, so a non-null getLoadImportantDataUid() is
     * what tells this event apart from a default one.
     */
    public MainEvent(String loadImportantDataUid) {
        this.loadImportantDataUid = loadImportantDataUid;
    }

    public int getMainActionType() {
        return mainActionType;
    }

    public void setMainActionType(int mainActionType) {
        this.mainActionType = mainActionType;
    }

    public int getBottomTabType() {
        return bottomTabType;
    }

    public void setBottomTabType(int bottomTabType) {
        this.bottomTabType = bottomTabType;
    }

    public boolean getShowFirstTab() {
        return showFirstTab;
    }

    public void setShowFirstTab(boolean showFirstTab) {
        this.showFirstTab = showFirstTab;
    }

    public boolean isToLoginActivity() {
        return toLoginActivity;
    }

    public Login365Event getLogin365Event() {
        return login365Event;
    }

    public String getLoadImportantDataUid() {
        return loadImportantDataUid;
    }

    public HubUpgradeEvent getHubUpgradeEvent() {
        return mHubUpgradeEvent;
    }

    public void setHubUpgradeEvent(HubUpgradeEvent hubUpgradeEvent) {
        this.mHubUpgradeEvent = hubUpgradeEvent;
    }

    public LocationResultEvent getLocationResultEvent() {
        return mLocationResultEvent;
    }

    public void setLocationResultEvent(LocationResultEvent locationResultEvent) {
        this.mLocationResultEvent = locationResultEvent;
    }

    public List<MessageLast> getLatestMessages() {
        return mLatestMessages;
    }

    public void setLatestMessages(List<MessageLast> latestMessages) {
        this.mLatestMessages = latestMessages;
    }

    @Override
    public String toString() {
        // Only loadImportantDataUid is wrapped in quotes, so a null uid prints as 'null' and an
        // empty one as ''.
        return "MainEvent{" +
                "mainActionType=" + mainActionType +
                ", bottomTabType=" + bottomTabType +
                ", showFirstTab=" + showFirstTab +
                ", toLoginActivity=" + toLoginActivity +
                ", login365Event=" + login365Event +
                ", mLoadDataEvent=" + mLoadDataEvent +
                ", mHubUpgradeEvent=" + mHubUpgradeEvent +
                ", mLocationResultEvent=" + mLocationResultEvent +
                ", mLatestMessages=" + mLatestMessages +
                ", loadImportantDataUid='" + loadImportantDataUid + '\'' +
                '}';
    }
}
