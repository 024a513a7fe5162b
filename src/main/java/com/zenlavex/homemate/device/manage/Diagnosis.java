/*
 * Serializable record of one diagnosis result, so it can travel in a Bundle to
 * DeviceDiagnosisInfoActivity. disgnosisType says which kind of subject is affected, and diagnosis
 * holds the problem code. The subject itself is kept in device, mixPad or gateway. The two groups
 * of constants overlap in value; for example, 3 is both ORDER_VOLTAGE and DIAGNOSIS_FOR_MIXPAD. So
 * a number only has meaning together with the field it came from.
 */
package com.zenlavex.homemate.device.manage;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.UserGatewayBind;

import java.io.Serializable;

/**
 * @ClassName Diagnosis
 * @Description 诊断信息
 */
public class Diagnosis implements Serializable {
    //---------------------------------设备诊断-----------------------------------------
    /**
     * 设备低电量
     */
    public static final int LOW_BATTERY = 0;
    /**
     * wifi连接失败
     */
    public static final int WIFI_CONNECT_FAIL = 1;

    /**
     * 欠压
     */
    public static final int UNDER_VOLTAGE = 2;

    /**
     * 过压
     */
    public static final int ORDER_VOLTAGE = 3;

    /**
     * 过流
     */
    public static final int ORDER_CURRENT = 4;

    /**
     * 漏电
     */
    public static final int ELECTRIC_LEAKAGE = 5;

    /**
     * 诊断信息为配电箱
     */
    public static final int DIAGNOSIS_FOR_MIXPAD = 3;

    /**
     * 诊断信息为单个设备
     */
    public static final int DIAGNOSIS_FOR_DEVICE = 1;

    /**
     * 诊断信息为网关
     */
    public static final int DIAGNOSIS_FOR_HUB = 2;

    /**
     * zigbee断开
     */
    public static final int ZIGBEE_OFFLINE = 6;

    /**
     * 网关离线
     */
    public static final int HUB_OFFLINE = 7;

    //----------------------------------------------------------------------------------

    private Device device;//诊断结果为单个设备时的设备
    private Device mixPad;//诊断结果为配电箱时的配电箱
    private UserGatewayBind gateway;//诊断结果为网关时的网关
    /**
     * The field, getter and setter all use this spelling. The value is written to the bundle under
     * KEY_DIAGNOSIS_TYPE.
     */
    private int disgnosisType;//诊断类型  1：单个设备,2网关,3:配电箱
    /**
     * The int default is 0, which equals LOW_BATTERY. An unset Diagnosis therefore reads as low
     * battery, a code DeviceDiagnosisInfoActivity has no fragment for.
     */
    private int diagnosis;//诊断内容 1：wifi连接失败 2：欠压 3：过压 4：过流 5：漏电 6:zigbee断开 7:网关离线
    /**
     * Serializing a Diagnosis needs every non-null field, this one included, to be Serializable.
     * Otherwise putSerializable's later marshalling fails with NotSerializableException.
     */
    private Object object;

    public int getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(int diagnosis) {
        this.diagnosis = diagnosis;
    }

    public int getDisgnosisType() {
        return disgnosisType;
    }

    public void setDisgnosisType(int disgnosisType) {
        this.disgnosisType = disgnosisType;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public Device getMixPad() {
        return mixPad;
    }

    public void setMixPad(Device mixPad) {
        this.mixPad = mixPad;
    }

    /**
     * Getter and setter have different names but both access the gateway field.
     */
    public UserGatewayBind getUserGatewayBind() {
        return gateway;
    }

    public void setGateway(UserGatewayBind gateway) {
        this.gateway = gateway;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
