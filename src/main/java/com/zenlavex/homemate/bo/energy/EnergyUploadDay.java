/*
 * Energy record for a single day, adding its own id and a day string to BaseEnergy. The full
 * constructor hands every shared value to BaseEnergy, so the record starts active. The no-arg
 * constructor leaves it inactive, with energy "0".
 */
package com.zenlavex.homemate.bo.energy;

public class EnergyUploadDay extends BaseEnergy {
    public static final transient String ENERGYUPLOADDAYID = "energyUploadDayId";
    public static final transient String DAY = "day";
    /**
     * serialVersionUID : -637204602971139270L
     */
    private static final long serialVersionUID = -637204602971139270L;
    private String energyUploadDayId;
    private String day;

    public EnergyUploadDay() {
        super();
    }

    /**
     * energyUploadDayId and day come between familyId and energy here, but they are kept out of
     * the superclass call, which keeps its own argument order.
     */
    public EnergyUploadDay(String uid, String deviceId, String userId, String familyId, String energyUploadDayId, String day, String energy, int workingTime, int delFlag, Long updateTime, Long createTime) {
        super(uid, deviceId, userId, familyId, energy, workingTime, delFlag, updateTime, createTime);
        this.energyUploadDayId = energyUploadDayId;
        this.day = day;
    }

    public String getEnergyUploadDayId() {
        return energyUploadDayId;
    }

    public void setEnergyUploadDayId(String energyUploadDayId) {
        this.energyUploadDayId = energyUploadDayId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    /**
     * The day fields print first, then BaseEnergy's text with no separator.
     */
    @Override
    public String toString() {
        return "EnergyUploadDay{" +
                "energyUploadDayId='" + energyUploadDayId + '\'' +
                ", day='" + day + '\'' +
                '}' + super.toString();
    }

}
