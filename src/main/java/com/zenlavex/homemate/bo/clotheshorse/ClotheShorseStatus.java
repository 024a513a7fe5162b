/*
 * Holds the last reported state of a drying-rack device. Motor, lighting, sterilizing, hot-air
 * drying, ventilated drying, main switch and fault info each have a value and a separate string
 * recording when it was reported. Every state is a string except the motor position, which is an
 * int. Fields are protected so subclasses can read them directly, and key constants give most
 * field names as strings.
 */
package com.zenlavex.homemate.bo.clotheshorse;

import com.zenlavex.homemate.bo.BaseBo;

import java.io.Serializable;

public class ClotheShorseStatus extends BaseBo implements Serializable {

    // 在线状态
    public static final transient String ONLINE = "online";
    // 马达状态
    public static final transient String MOTOR_STATE = "motorState";
    // 马达状态时间
    public static final transient String MOTOR_STATE_TIME = "motorStateTime";
    // 马达位置
    public static final transient String MOTOR_POSITION = "motorPosition";
    // 马达位置时间
    public static final transient String MOTOR_POSITION_TIME = "motorPositionTime";
    // 照明状态
    public static final transient String LIGHTING_STATE = "lightingState";
    // 照明状态时间
    public static final transient String LIGHTING_STATE_TIME = "lightingStateTime";
    // 消毒状态
    public static final transient String STERILIZING_STATE = "sterilizingState";
    // 消毒状态时间
    public static final transient String STERILIZING_STATE_TIME = "sterilizingStateTime";
    // 烘干状态
    public static final transient String HEATDRYING_STATE = "heatDryingState";
    // 烘干状态时间
    public static final transient String HEATDRYING_STATE_TIME = "heatDryingStateTime";
    // 通风烘干状态
    public static final transient String WINDDRYING_STATE = "windDryingState";
    // 通风烘干状态时间
    public static final transient String WINDDRYING_STATE_TIME = "windDryingStateTime";
    // 异常状态
    public static final transient String EXCEPTION_INFO = "exceptionInfo";
    // 异常状态时间
    public static final transient String EXCEPTION_INFO_TIME = "exceptionInfoTime";
    // 主开关
    public static final transient String MAINSWITCH_STATE = "mainSwitchState";
    // 主开关状态时间
    public static final transient String MAINSWITCH_STATE_TIME = "mainSwitchStateTime";
    /**
     * Every key above except ONLINE equals the name of a field declared below; ONLINE has no
     * matching field in this class.
     */
    private static final long serialVersionUID = 8342127358818891172L;
    // 设备id
    protected String deviceId;
    // 马达状态
    protected String motorState;
    // 马达状态时间
    protected String motorStateTime;
    // 马达位置
    protected int motorPosition;
    // 马达位置时间
    protected String motorPositionTime;
    // 照明状态
    protected String lightingState;
    // 照明状态时间
    protected String lightingStateTime;
    // 消毒状态
    protected String sterilizingState;
    // 消毒状态时间
    protected String sterilizingStateTime;
    // 热风烘干状态
    protected String heatDryingState;
    // 烘干状态时间
    protected String heatDryingStateTime;
    // 通风烘干状态
    protected String windDryingState;
    // 通风烘干状态时间
    protected String windDryingStateTime;
    // 主开关状态
    protected String mainSwitchState;
    // 主开关状态时间
    protected String mainSwitchStateTime;
    // 异常状态
    protected String exceptionInfo;
    // 异常状态时间
    protected String exceptionInfoTime;

    /**
     * Identifies which rack this status belongs to. It is null until set, because the class has
     * only the implicit no-argument constructor.
     */
    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * State and time setters are separate, so updating motorState does not touch motorStateTime;
     * callers must set both to keep the pair consistent.
     */
    public String getMotorState() {
        return motorState;
    }

    public void setMotorState(String motorState) {
        this.motorState = motorState;
    }

    public String getMotorStateTime() {
        return motorStateTime;
    }

    public void setMotorStateTime(String motorStateTime) {
        this.motorStateTime = motorStateTime;
    }

    /**
     * Unlike the other states this is an int, so an unset position reads 0, not null, and cannot
     * be told apart from a real position of 0.
     */
    public int getMotorPosition() {
        return motorPosition;
    }

    public void setMotorPosition(int motorPosition) {
        this.motorPosition = motorPosition;
    }

    /**
     * Time strings are stored as given; no format is checked or parsed here.
     */
    public String getMotorPositionTime() {
        return motorPositionTime;
    }

    public void setMotorPositionTime(String motorPositionTime) {
        this.motorPositionTime = motorPositionTime;
    }

    public String getLightingState() {
        return lightingState;
    }

    public void setLightingState(String lightingState) {
        this.lightingState = lightingState;
    }

    public String getLightingStateTime() {
        return lightingStateTime;
    }

    public void setLightingStateTime(String lightingStateTime) {
        this.lightingStateTime = lightingStateTime;
    }

    public String getSterilizingState() {
        return sterilizingState;
    }

    public void setSterilizingState(String sterilizingState) {
        this.sterilizingState = sterilizingState;
    }

    public String getSterilizingStateTime() {
        return sterilizingStateTime;
    }

    public void setSterilizingStateTime(String sterilizingStateTime) {
        this.sterilizingStateTime = sterilizingStateTime;
    }

    /**
     * Hot-air drying state; its keys are HEATDRYING_STATE and HEATDRYING_STATE_TIME.
     */
    public String getHeatDryingState() {
        return heatDryingState;
    }

    public void setHeatDryingState(String heatDryingState) {
        this.heatDryingState = heatDryingState;
    }

    public String getHeatDryingStateTime() {
        return heatDryingStateTime;
    }

    public void setHeatDryingStateTime(String heatDryingStateTime) {
        this.heatDryingStateTime = heatDryingStateTime;
    }

    /**
     * Ventilated drying is tracked apart from hot-air drying, each with its own state and time
     * pair.
     */
    public String getWindDryingState() {
        return windDryingState;
    }

    public void setWindDryingState(String windDryingState) {
        this.windDryingState = windDryingState;
    }

    public String getWindDryingStateTime() {
        return windDryingStateTime;
    }

    public void setWindDryingStateTime(String windDryingStateTime) {
        this.windDryingStateTime = windDryingStateTime;
    }

    /**
     * Main switch state, keyed by MAINSWITCH_STATE, with its time under MAINSWITCH_STATE_TIME.
     */
    public String getMainSwitchState() {
        return mainSwitchState;
    }

    public void setMainSwitchState(String mainSwitchState) {
        this.mainSwitchState = mainSwitchState;
    }

    public String getMainSwitchStateTime() {
        return mainSwitchStateTime;
    }

    public void setMainSwitchStateTime(String mainSwitchStateTime) {
        this.mainSwitchStateTime = mainSwitchStateTime;
    }

    /**
     * Fault information is a free-form string with its own report time; nothing in this class
     * clears it.
     */
    public String getExceptionInfo() {
        return exceptionInfo;
    }

    public void setExceptionInfo(String exceptionInfo) {
        this.exceptionInfo = exceptionInfo;
    }

    public String getExceptionInfoTime() {
        return exceptionInfoTime;
    }

    public void setExceptionInfoTime(String exceptionInfoTime) {
        this.exceptionInfoTime = exceptionInfoTime;
    }

    /**
     * Builds a text dump of all seventeen fields declared here. String values are wrapped in
     * single quotes, motorPosition is printed bare, and null fields appear as null. Inherited
     * fields are left out.
     */
    @Override
    public String toString() {
        return "ClotheShorseStatus{" +
                ", deviceId='" + deviceId + '\'' +
                ", motorState='" + motorState + '\'' +
                ", motorStateTime='" + motorStateTime + '\'' +
                ", motorPosition=" + motorPosition +
                ", motorPositionTime='" + motorPositionTime + '\'' +
                ", lightingState='" + lightingState + '\'' +
                ", lightingStateTime='" + lightingStateTime + '\'' +
                ", sterilizingState='" + sterilizingState + '\'' +
                ", sterilizingStateTime='" + sterilizingStateTime + '\'' +
                ", heatDryingState='" + heatDryingState + '\'' +
                ", heatDryingStateTime='" + heatDryingStateTime + '\'' +
                ", windDryingState='" + windDryingState + '\'' +
                ", windDryingStateTime='" + windDryingStateTime + '\'' +
                ", mainSwitchState='" + mainSwitchState + '\'' +
                ", mainSwitchStateTime='" + mainSwitchStateTime + '\'' +
                ", exceptionInfo='" + exceptionInfo + '\'' +
                ", exceptionInfoTime='" + exceptionInfoTime + '\'' +
                '}';
    }
}
