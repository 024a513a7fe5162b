/*
 * Holds one uploaded energy reading: an upload id, the energy value as a string and an integer
 * stamp, on top of the BaseBo fields. It only stores values, and the string constants name its
 * three fields.
 */
package com.zenlavex.homemate.bo.energy;

import com.zenlavex.homemate.bo.BaseBo;

public class EnergyUpload extends BaseBo {
    /**
     * Each constant equals the name of the field it refers to.
     */
    public static final transient String ENERGYUPLOADID = "energyUploadId";
    public static final transient String ENERGY = "energy";
    public static final transient String STAMP = "stamp";
    /**
     * serialVersionUID : 7953481655590355313L
     */
    private static final long serialVersionUID = 7953481655590355313L;
    private String energyUploadId;
    private String energy;
    private int stamp;

    public String getEnergyUploadId() {
        return energyUploadId;
    }

    public void setEnergyUploadId(String energyUploadId) {
        this.energyUploadId = energyUploadId;
    }

    public String getEnergy() {
        return energy;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }

    public int getStamp() {
        return stamp;
    }

    public void setStamp(int stamp) {
        this.stamp = stamp;
    }


    /**
     * The int stamp is quoted like the strings, and BaseBo's own text follows the closing brace.
     */
    @Override
    public String toString() {
        return "EnergyUpload{" +
                "energyUploadId='" + energyUploadId + '\'' +
                ", energy='" + energy + '\'' +
                ", stamp='" + stamp + '\'' +
                '}' + super.toString();
    }

}
