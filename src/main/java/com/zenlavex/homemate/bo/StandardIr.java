/*
 * Holds one standard infrared code of an IR device: its own id, the owning irDeviceId, the command
 * string kept in the field `order`, and the code bytes. The COMMAND key string is "command", while
 * the accessors are getOrder and setOrder. The byte array accessors control copying; everything
 * else is a plain field.
 */
package com.zenlavex.homemate.bo;

import java.util.Arrays;

public class StandardIr extends BaseBo {
    private static final long serialVersionUID = 1271185730227336048L;

    /** 标准码Id */
    public static final transient String STANDARD_IR_ID = "standardIrId";

    /** 所属红外Id */
    public static final transient String IR_DEVICE_ID = "irDeviceId";

    /** 红外设备命令编码，参照红外设备命令表 */
    public static final transient String COMMAND = "command";

    /** 标准码红外编码明细 */
    public static final transient String IR = "ir";

    /** 标准码Id */
    private String standardIrId;

    /** 所属红外Id */
    private String irDeviceId;

    /** 红外设备命令编码*/
    private String order;

    /** 标准码红外编码明细*/
    private byte[] ir;

    public String getStandardIrId() {
        return standardIrId;
    }

    public void setStandardIrId(String standardIrId) {
        this.standardIrId = standardIrId;
    }

    public String getIrDeviceId() {
        return irDeviceId;
    }

    public void setIrDeviceId(String irDeviceId) {
        this.irDeviceId = irDeviceId;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public byte[] getIr() {
        // Returns a copy, so a caller editing the array cannot change the stored bytes; an unset
        // array is returned as null.
        return ir == null ? null : ir.clone();
    }

    public void setIr(byte[] ir) {
        // A null argument is ignored, so the current bytes stay in place.
        if (ir != null) {
            this.ir = ir;
        }
    }

    @Override
    public String toString() {
        // Bytes print element by element through Arrays.toString, followed by BaseBo's own
        // toString.
        return "StandardIr{" +
                "standardIrId=" + standardIrId +
                ", irDeviceId=" + irDeviceId +
                ", order='" + order + '\'' +
                ", ir=" + Arrays.toString(ir) +
                "} " + super.toString();
    }


}
