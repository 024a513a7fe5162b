/*
 * Describes one output of a linkage: an Action from the superclass plus the linkage it belongs to,
 * its own id, an item id, an output type and an index. equals and hashCode are overridden so that
 * outputs are matched mainly by their action content. The output id can separate two outputs only
 * when both carry one, and for the command "hope order play" the action name is compared as well.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.StringUtil;

import java.io.Serializable;

/**
 * @Description 联动执行类 <br>
 */
public class LinkageOutput extends Action implements Serializable {
    private static final long serialVersionUID = 2606479781999098375L;
    public static final transient String LINKAGEOUTPUTID = "linkageOutputId";
    public static final transient String LINKAGEID = "linkageId";
    public static final transient String OUTPUTTYPE = "outputType";

    /**
     * Defaults to an empty string, which equals treats the same as a missing id.
     */
    private String linkageOutputId = "";
    private String linkageId;
    private int itemId;
    private int outputType;
    /**
     * itemId, outputType and index are not read by equals or hashCode in this class.
     */
    private int index;

    public String getLinkageOutputId() {
        return linkageOutputId;
    }

    public void setLinkageOutputId(String linkageOutputId) {
        this.linkageOutputId = linkageOutputId;
    }

    public String getLinkageId() {
        return linkageId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getOutputType() {
        return outputType;
    }

    public void setOutputType(int outputType) {
        this.outputType = outputType;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        // Lists the inherited Action fields through their getters instead of appending
        // super.toString.
        return "LinkageOutput{" +
                "linkageOutputId='" + linkageOutputId + '\'' +
                ", linkageId='" + linkageId + '\'' +
                ", deviceId='" + getDeviceId() + '\'' +
                ", createTime=" + getCreateTime() +
                ", itemId=" + itemId +
                ", outputType=" + outputType +
                ", freq=" + getFreq() +
                ", pluseNum=" + getPluseNum() +
                ", pluseData='" + getPluseData() + '\'' +
                ", command='" + getCommand() + '\'' +
                ", delayTime='" + getDelayTime() + '\'' +
                ", status='" + getStatus() + '\'' +
                ", value1='" + getValue1() + '\'' +
                ", value2='" + getValue2() + '\'' +
                ", value3='" + getValue3() + '\'' +
                ", value4='" + getValue4() + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof LinkageOutput) {  // 两边都有linkageOutputId时需判断其是否相同
            LinkageOutput linkageOutput = (LinkageOutput) object;
            // Example: two outputs with the command "hope order play", equal actions and equal
            // action names, and ids "a" and "", are equal, because the id check runs only when
            // both ids are non-empty. With ids "a" and "b" they are not equal.
            if ("hope order play".equals(getCommand())) {
                boolean isEqual = isActionEqual(this, linkageOutput) && StringUtil.isTextEqual(getActionName(), linkageOutput.getActionName());
                if (isEqual && !StringUtil.isEmpty(linkageOutputId) && !StringUtil.isEmpty(linkageOutput.getLinkageOutputId())) {
                    isEqual = linkageOutputId.equals(linkageOutput.getLinkageOutputId());
                }
                return isEqual;
            } else if (!StringUtil.isEmpty(linkageOutputId) && !StringUtil.isEmpty(linkageOutput.getLinkageOutputId())) {
                return linkageOutputId.equals(linkageOutput.getLinkageOutputId()) && isActionEqual(this, linkageOutput);
            } else {
                // At least one id is empty here, so the action comparison alone decides.
                return isActionEqual(this, linkageOutput);
            }
        }
        // Reached only for objects that are not a LinkageOutput, including null.
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        // Only fields that equals always takes into account through the action comparison go in
        // here, plus the action name for the command whose equals also compares it. The output id
        // stays out, as equals ignores it whenever either id is empty.
        int hashCode = 0;
        hashCode = getHashCode(hashCode, getUid());
        hashCode = getHashCode(hashCode, getDeviceId());
        hashCode = getHashCode(hashCode, getCommand());
        hashCode = getHashCode(hashCode, getValue1());
        hashCode = getHashCode(hashCode, getValue2());
        hashCode = getHashCode(hashCode, getValue3());
        hashCode = getHashCode(hashCode, getValue4());
        hashCode = getHashCode(hashCode, getDelayTime());
        if ("hope order play".equals(getCommand())) {   //该命令用actionName代替linkageOutputId参与计算
            hashCode = getHashCode(hashCode, getActionName());
        }
        return hashCode;
    }

}
