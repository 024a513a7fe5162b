/*
 * Energy record for a single week, adding its own id and a week string to BaseEnergy. It follows
 * the same construction rules as the day and month records: the full constructor marks the record
 * active, and the no-arg constructor leaves it inactive with energy "0".
 */
package com.zenlavex.homemate.bo.energy;

public class EnergyUploadWeek extends BaseEnergy {
    public static final transient String ENERGYUPLOADWEEKID = "energyUploadWeekId";
    public static final transient String WEEK = "week";
    /**
     * serialVersionUID : -8861297361493738104L
     */
    private static final long serialVersionUID = -8861297361493738104L;
    private String energyUploadWeekId;
    private String week;

    public EnergyUploadWeek() {
        super();
    }

    /**
     * createIme is the creation time and goes to BaseEnergy in the createTime position.
     */
    public EnergyUploadWeek(String uid, String deviceId, String userId, String familyId, String energyUploadWeekId, String week, String energy, int workingTime, int delFlag, Long updateTime, Long createIme) {
        super(uid, deviceId, userId, familyId, energy, workingTime, delFlag, updateTime, createIme);
        this.energyUploadWeekId = energyUploadWeekId;
        this.week = week;
    }

    public String getEnergyUploadWeekId() {
        return energyUploadWeekId;
    }

    public void setEnergyUploadWeekId(String energyUploadWeekId) {
        this.energyUploadWeekId = energyUploadWeekId;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    /**
     * Unlike the day and month records, a space separates the closing brace from BaseEnergy's
     * text.
     */
    @Override
    public String toString() {
        return "EnergyUploadWeek{" +
                "energyUploadWeekId='" + energyUploadWeekId + '\'' +
                ", week='" + week + '\'' +
                "} " + super.toString();
    }
}
