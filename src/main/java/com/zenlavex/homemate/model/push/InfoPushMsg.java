/*
 * Holds one push message: the raw fields set by the constructor or setters, routing fields and the
 * id of the notification posted for it. The routing fields say which activity a click opens,
 * whether to notify, and whether to show a dialog now or after entering the app. processData
 * derives them from infoType and reads familyId and curFamilyId, so those must be set before it
 * runs. Subclasses extend processData to parse jsonData through getJsonObjectData. The object is
 * Serializable and is put into notification Intents as an extra, so anything added to it must be
 * serializable too.
 */
package com.zenlavex.homemate.model.push;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoPushMsg implements Serializable {

    /**
     * Kept fixed so serialized copies stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 7471099441189601909L;

    /**
     * 设备id
     */
    public static final transient String DEVICE_ID = "deviceId";

    /**
     * 用户id
     */
    public static final transient String USERID = "userId";

    public static final transient String UID = "uid";

    public static final transient String VALUE1 = "value1";

    public static final transient String VALUE2 = "value2";

    public static final transient String VALUE3 = "value3";

    public static final transient String VALUE4 = "value4";

    /**
     * 时间
     */
    public static final transient String TIME = "time";

    /**
     * 状态
     */
    public static final transient String STATUS = "status";

    /**
     * 设备类型
     */
    public static final transient String DEVICE_TYPE = "deviceType";


    /**
     * 子设备类型
     */
    public static final transient String SUB_DEVICE_TYPE = "subDeviceType";

    private String cmd;
    private long serial;
    private String userId;
    private String messageId;
    private int infoType;
    private int action;
    private String text;
    private int pageId;
    private String url;
    private int unRead;
    private int messageType;
    /**
     * Set true by processData and by setNotificationActivityUrl; InfoPushManager posts a
     * notification only when it is true.
     */
    private boolean isNotification;
    private String msgSchemeUrl;//保留
    /**
     * Click target InfoPushManager uses when the message's family differs from the app's current
     * family.
     */
    private String notificationActivityUrl;
    /**
     * Click target used when the families match. It also decides whether the selectMainTab extra
     * is added.
     */
    private String msgActivityUrl;
    private String familyId; //消息所属家庭的id
    /**
     * Read only by processData, for types 40 and 41, to choose the notification target.
     */
    private String curFamilyId; //当前家庭的id
    /**
     * In the foreground, listeners receive the message only when this is true.
     */
    private boolean isShowDialogOnApp;
    private String showDialogActivityUrl;
    private String deviceId; //设备的deviceId
    //------------------------系统内部--------------------------
    private Family oldFamily;
    /**
     * Tab to open when the click target is MainActivity.
     */
    private String switchTabFragmentUrl;
    private boolean isShowDialogAfterEnterApp = false;
    /**
     * Stays -1 until showNotification posts the message; -1 means there is nothing to cancel.
     */
    private int notifyId = -1;

    /**
     * Raw data part of the message, parsed on demand by getJsonObjectData.
     */
    private String jsonData;

    public InfoPushMsg() {
    }

    /**
     * Fills only the core fields; familyId, messageType, routing fields and jsonData keep their
     * defaults until set.
     */
    public InfoPushMsg(String cmd, long serial, String userId, String messageId, int infoType,
                       int action, String text, int pageId, String url, int unRead) {
        this.cmd = cmd;
        this.serial = serial;
        this.userId = userId;
        this.messageId = messageId;
        this.infoType = infoType;
        this.action = action;
        this.text = text;
        this.pageId = pageId;
        this.url = url;
        this.unRead = unRead;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public long getSerial() {
        return serial;
    }

    public void setSerial(long serial) {
        this.serial = serial;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getInfoType() {
        return infoType;
    }

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getPageId() {
        return pageId;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public boolean isNotification() {
        return isNotification;
    }

    public void setNotification(boolean notification) {
        isNotification = notification;
    }

    public String getNotificationActivityUrl() {
        return notificationActivityUrl;
    }

    public String getMsgActivityUrl() {
        return msgActivityUrl;
    }

    public void setMsgActivityUrl(String msgActivityUrl) {
        this.msgActivityUrl = msgActivityUrl;
    }

    public String getMsgSchemeUrl() {
        return msgSchemeUrl;
    }

    public void setMsgSchemeUrl(String msgSchemeUrl) {
        this.msgSchemeUrl = msgSchemeUrl;
    }

    public String getCurFamilyId() {
        return curFamilyId;
    }

    public void setCurFamilyId(String curFamilyId) {
        this.curFamilyId = curFamilyId;
    }

    public String getShowDialogActivityUrl() {
        return showDialogActivityUrl;
    }

    public void setShowDialogActivityUrl(String showDialogActivityUrl) {
        this.showDialogActivityUrl = showDialogActivityUrl;
    }

    public String getSwitchTabFragmentUrl() {
        return switchTabFragmentUrl;
    }

    public void setSwitchTabFragmentUrl(String switchTabFragmentUrl) {
        this.switchTabFragmentUrl = switchTabFragmentUrl;
    }

    /**
     * Also switches isNotification on, even when the URL given is null or empty.
     */
    public void setNotificationActivityUrl(String notificationActivityUrl) {
        setNotification(true);
        this.notificationActivityUrl = notificationActivityUrl;
    }

    /**
     * Copies the core fields and jsonData but not the routing fields, notifyId, serial, unRead,
     * curFamilyId or deviceId, so processData is needed afterwards to fill routing. Subclass
     * setter overrides, such as setUserId, take effect here.
     */
    public void setPushMsg(InfoPushMsg infoPushMsg) {
        setJsonData(infoPushMsg.getJsonData());
        setAction(infoPushMsg.getAction());
        setCmd(infoPushMsg.getCmd());
        setFamilyId(infoPushMsg.getFamilyId());
        setMessageId(infoPushMsg.getMessageId());
        setPageId(infoPushMsg.getPageId());
        setInfoType(infoPushMsg.getInfoType());
        setMessageType(infoPushMsg.getMessageType());
        setUrl(infoPushMsg.getUrl());
        setText(infoPushMsg.getText());
        setUserId(infoPushMsg.getUserId());
    }

    /**
     * 将infoType分装到对应到InfoPushMsg数据
     */
    public void processData() {
        // For example, with type 40 and curFamilyId equal to familyId, both targets become
        // CommonMessageActivity. A different family makes the notification target MainActivity.
        // Any other type forces both dialog flags off.
        int infoType = getInfoType();
        switch (infoType) {
            //表单消息
            case 40:
            // Types 40 and 41 leave both dialog flags as they were before the call.
            case 41: {
                setMsgActivityUrl("com.zenlavex.homemate.message.CommonMessageActivity");
                setNotification(true);
                //如果是同一个家庭的消息,点击通知之后,跳转到消息界面
                if (isSameFamily(getCurFamilyId(), getFamilyId())) {
                    setNotificationActivityUrl("com.zenlavex.homemate.message.CommonMessageActivity");
                } else {
                    setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
                }
            }
            break;
            default: {
                setNotification(true);
                setNotificationActivityUrl("com.zenlavex.homemate.common.main.MainActivity");
                setMsgActivityUrl("com.zenlavex.homemate.message.CommonMessageActivity");
                setShowDialogAfterEnterApp(false);
                setShowDialogOnApp(false);
            }
            break;
        }
    }


    public String getJsonData() {
        return jsonData;
    }

    /**
     * 对应报文中的data, 可以看情况直接调用
     *
     * @param jsonData
     */
    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    /**
     * Returns null when the data is invalid JSON. A null jsonData also returns null, so callers
     * must check for null.
     */
    public JSONObject getJsonObjectData() {
        // Parses again on each call, so changes to the returned object are not written back. Null
        // data gives null; invalid JSON is logged and also gives null.
        JSONObject jsonObject = null;
        if (getJsonData() == null) {
            return null;
        }
        try {
            jsonObject = new JSONObject(getJsonData());
        } catch (JSONException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return jsonObject;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Family getOldFamily() {
        return oldFamily;
    }

    public void setOldFamily(Family oldFamily) {
        this.oldFamily = oldFamily;
    }

    public boolean isShowDialogAfterEnterApp() {
        return isShowDialogAfterEnterApp;
    }

    public void setShowDialogAfterEnterApp(boolean showDialogAfterEnterApp) {
        isShowDialogAfterEnterApp = showDialogAfterEnterApp;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(int notifyId) {
        this.notifyId = notifyId;
    }

    /**
     * Delegates to StringUtil.isEqual; InfoPushManager can call it because it is in the same
     * package.
     */
    protected boolean isSameFamily(String curFamilyId, String pushFamilyId) {
        return StringUtil.isEqual(curFamilyId, pushFamilyId);
    }

    public boolean isSameFamily() {
        return false;
    }

    public boolean isShowDialogOnApp() {
        return isShowDialogOnApp;
    }

    public void setShowDialogOnApp(boolean showDialogOnApp) {
        isShowDialogOnApp = showDialogOnApp;
    }

    /**
     * 获取区分每条消息的key，每条消息对于不同的场景的key可能是不同的
     *
     * @return
     */
    public String getMsgKey() {
        // nPushInfo cancels an earlier notification only when this key is non-empty, and stores
        // the message in mInfoPushMsgs under it.
        return "";
    }

    /**
     * 关闭当前展示的消息所属的view或者Activity
     */
    public void closeSameMessageView(){
        // Posts a CloseMsgViewEvent that carries this message on the default EventBus; subscribers
        // decide which view or activity to close.
        EventBus.getDefault().post(new CloseMsgViewEvent(this));
    }

    /**
     * Returns a field list that starts with ", " and leaves out cmd, serial, userId and unRead,
     * for appending to another description.
     */
    protected String log() {
        return ", messageId='" + messageId + '\'' +
                ", infoType=" + infoType +
                ", familyId=" + familyId +
                ", curFamilyId=" + curFamilyId +
                ", jsonData=" + jsonData +
                ", action=" + action +
                ", text='" + text + '\'' +
                ", pageId=" + pageId +
                ", url='" + url + '\'';
    }

    @Override
    public String toString() {
        // Leaves out the routing fields, deviceId and notifyId.
        return "InfoPushMsg{" +
                "cmd='" + cmd + '\'' +
                ", serial=" + serial +
                ", userId='" + userId + '\'' +
                ", messageId='" + messageId + '\'' +
                ", infoType=" + infoType +
                ", action=" + action +
                ", text='" + text + '\'' +
                ", pageId=" + pageId +
                ", url='" + url + '\'' +
                ", unRead=" + unRead +
                ", familyId=" + familyId +
                ", curFamilyId=" + curFamilyId +
                ", oldFamily=" + oldFamily +
                ", jsonData=" + jsonData +
                '}';
    }
}
