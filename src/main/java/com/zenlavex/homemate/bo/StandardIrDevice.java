/*
 * Bean naming an IR device by id, company and model, all plain strings with no checks; toString
 * appends the BaseBo parent's text.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 标准红外设备的品牌型号
 */
public class StandardIrDevice extends BaseBo implements Serializable {

    /**
     * Fixed at 1L so the serialized id does not follow the class shape.
     */
    private static final long serialVersionUID = 1L;
    private String irDeviceId;
    private String company;
    private String model;

    public String getIrDeviceId() {
        return irDeviceId;
    }

    public void setIrDeviceId(String irDeviceId) {
        this.irDeviceId = irDeviceId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        // A fresh instance prints StandardIrDevice{irDeviceId=null, company=null, model=null},
        // followed by the parent text.
        return "StandardIrDevice{" + "irDeviceId=" + irDeviceId + ", " + "company=" + company + ", " + "model=" + model + "}" + super.toString();
    }
}
