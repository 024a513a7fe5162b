/*
 * Energy record for a single month, adding its own id and a month string to BaseEnergy. The full
 * constructor passes the shared values up and marks the record active. The no-arg constructor
 * leaves it inactive.
 */
package com.zenlavex.homemate.bo.energy;

public class EnergyUploadMonth extends BaseEnergy {
    public static final transient String ENERGYUPLOADMONTHID = "energyUploadMonthId";
    public static final transient String MONTH = "month";
    /**
     * serialVersionUID : 7206258383816812589L
     */
    private static final long serialVersionUID = 7206258383816812589L;
    private String energyUploadMonthId;
    private String month;

    public EnergyUploadMonth() {
        super();
    }

    /**
     * Within this class only this constructor assigns energyUploadMonthId; month can also be
     * changed later through setMonth.
     */
    public EnergyUploadMonth(String uid, String deviceId, String userId, String familyId, String energyUploadMonthId, String month, String energy, int workingTime, int delFlag, Long updateTime, Long createTime) {
        super(uid, deviceId, userId, familyId, energy, workingTime, delFlag, updateTime, createTime);
        this.energyUploadMonthId = energyUploadMonthId;
        this.month = month;
    }

    public String getEnergyUploadMonthId() {
        return energyUploadMonthId;
    }


    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * The month fields print first, then BaseEnergy's text with no separator.
     */
    @Override
    public String toString() {
        return "EnergyUploadMonth{" +
                "energyUploadMonthId='" + energyUploadMonthId + '\'' +
                ", month='" + month + '\'' +
                '}' + super.toString();
    }
}
