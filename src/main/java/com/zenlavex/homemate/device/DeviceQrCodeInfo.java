/*
 * Holds a scanned device QR code as a numeric type and its raw text. The model, uid and version
 * getters each parse the stored text as JSON again on every call. No parsed result is cached, so a
 * later setContent takes effect immediately.
 */
package com.zenlavex.homemate.device;

import com.zenlavex.homemate.common.debug.log.AppLogger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceQrCodeInfo implements Serializable{

    private int qrCodeId;//二维码类型
    private String content;//二维码内容

    //二维码信息key
    public static final String CONTENT = "content";
    public static final String MODEL = "model";//设备使用的模组
    public static final String UID = "uid";//设备uid
    public static final String VER = "ver";//二维码版本

    public int getQrCodeId() {
        return qrCodeId;
    }

    public void setQrCodeId(int qrCodeId) {
        this.qrCodeId = qrCodeId;
    }

    /**
     * If the content is not valid JSON, the exception is logged and null is returned. A missing
     * key gives an empty string, because optString is used.
     */
    public String getModel(){
        String model = null;
        try {
            model = new JSONObject(content).optString(MODEL);
        } catch (JSONException e) {
            AppLogger.getInstance().logException(e);
        }catch (Exception e){
            AppLogger.getInstance().logException(e);
        }
        return model;
    }

    /**
     * For content {"uid":"a1","model":"m"}, this returns "a1". With that same content, getVer
     * returns an empty string because the ver key is absent.
     */
    public String getUid(){
        String uid = null;
        try {
            uid = new JSONObject(content).optString(UID);
        } catch (JSONException e) {
            AppLogger.getInstance().logException(e);
        }catch (Exception e){
            AppLogger.getInstance().logException(e);
        }
        return uid;
    }
    /**
     * Parses the content the same way as getModel, so bad JSON gives null and a missing key gives
     * an empty string.
     */
    public String getVer(){
        String ver = null;
        try {
            ver = new JSONObject(content).optString(VER);
        } catch (JSONException e) {
            AppLogger.getInstance().logException(e);
        }catch (Exception e){
            AppLogger.getInstance().logException(e);
        }
        return ver;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("DeviceQrCodeInfo{");
        sb.append(", qrCodeId=").append(qrCodeId);
        sb.append(", content='").append(content).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
