/*
 * Fetches single data tables from the server through the shared LoadTable object and passes the
 * completion callback on to a subclass. Each public load method first registers this object as a
 * LoadTable listener and then starts one load. The sensor, energy and brand methods all go through
 * loadTableData, which chooses a device-scoped or family-scoped LoadParam. The two warning loaders
 * build their parameters with LoadUtil instead. LoadTable reports back through onLoadTableFinish,
 * which hands the result to the abstract loadResult; removeListener unregisters the object again.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loadtable.LoadTable;
import com.zenlavex.homemate.util.LoadUtil;

/**
 * 服务器取数据 api。
 *
 */
public abstract class LoadDataFromServerApi implements LoadTable.OnLoadTableListener {
    protected static final Context context = ViHomeApplication.getAppContext();

    public void loadSensorDayData(String familyId, Device device) {
        loadTableData(familyId, device, "sensorDataDay");
    }

    public void loadSensorWeekData(String familyId, Device device) {
        loadTableData(familyId, device, "sensorDataWeek");
    }

    public void loadSensorMonthData(String familyId, Device device) {
        loadTableData(familyId, device, "sensorDataMonth");
    }

    public void loadEnergyDayData(String familyId, Device device) {
        loadTableData(familyId, device, "energyUploadDay");
    }

    public void loadEnergyWeekData(String familyId, Device device) {
        loadTableData(familyId, device, "energyUploadWeek");
    }

    public void loadEnergyMonthData(String familyId, Device device) {
        loadTableData(familyId, device, "energyUploadMonth");
    }

    /**
     * 加载设备品牌数据
     *
     * @param familyId 家庭id
     */
    public void loadAlloneProRFSmartHubBrandData(String familyId) {
        loadTableData(familyId, null, "deviceBrand");
    }

    /**
     * The listener is registered before load is called, so it is already in place when the request
     * starts. The table name chooses what the server returns, for example "sensorDataDay".
     */
    public void loadTableData(String familyId, Device device, String table) {
        LoadTable.getInstance(context).addOnLoadTableListener(this);
        LoadTable.getInstance(context).load(getLoadParam(familyId, device, table));
    }

    /**
     * A non-null device gives a param for that device's id only. A null device, as passed by
     * loadAlloneProRFSmartHubBrandData, gives a param for the whole family.
     */
    private LoadParam getLoadParam(String familyId, Device device, String table) {
        if (device != null) {
            return LoadParam.getLoadDeviceSingleTableParam(ViHomeApplication.context, familyId, device.getDeviceId(), table);
        } else {
            return LoadParam.getLoadFamilySingleTableParam(ViHomeApplication.context, familyId, table);
        }
    }

    /**
     * Unlike the loaders above, these two take no device. They build their LoadParam through
     * LoadUtil rather than getLoadParam.
     */
    public void loadTableSecurityWarningData(String familyId) {
        LoadTable.getInstance(context).addOnLoadTableListener(this);
        LoadTable.getInstance(context).load(LoadUtil.getServerLoadParam(familyId, "securityWarning"));
    }

    public void loadTableWarningMemberData(String familyId) {
        LoadTable.getInstance(context).addOnLoadTableListener(this);
        LoadTable.getInstance(context).load(LoadUtil.getServerLoadParam(familyId, "warningMember"));
    }

    /**
     * Declared final so that subclasses receive results only through loadResult. The three values
     * pass through unchanged.
     */
    @Override
    public final void onLoadTableFinish(LoadTarget loadTarget, boolean hasMoreData, int errorCode) {
        loadResult(loadTarget, hasMoreData, errorCode);
    }

    public abstract void loadResult(LoadTarget loadTarget, boolean hasMoreData, int errorCode);

    /**
     * Cancels on the shared LoadTable instance. It does not remove this listener, so call
     * removeListener separately when the object is no longer interested.
     */
    public void cancelLoad() {
        LoadTable.getInstance(context).cancelLoadTable();
    }

    public void removeListener() {
        LoadTable.getInstance(context).removeListener(this);
    }
}
