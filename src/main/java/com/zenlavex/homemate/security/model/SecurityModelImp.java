/*
 * Builds and drives the security (arming) screen's data and actions. getData runs on a pool
 * thread: it collects the family's zone-capable sensors, orders them (pinned first, then by most
 * recent activity, then by creation time), and passes the list to the listener with a Head row at
 * index 0 and an Empty or Fill row at the end. setSecurityRequest maps a requested status to the
 * stored at-home or leave-home Security record and sends an arm or disarm request. The unlock
 * methods share a per-user retry counter and a last-failure time in LockCache. Together these
 * allow five password tries and then an hour-long lockout.
 */
package com.zenlavex.homemate.security.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.CameraInfo;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.LocalSecuritySort;
import com.zenlavex.homemate.bo.MessageLast;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.core.ZenlavexThreadPool;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.MessageLastDao;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.control.CameraActivity;
import com.zenlavex.homemate.device.velravik.VelravikDeviceVideoActivity;
import com.zenlavex.homemate.device.velravik.VelravikOperateTool;
import com.zenlavex.homemate.device.manage.add.DeviceAddListActivity;
import com.zenlavex.homemate.device.smartlock.LockRecordActivity;
import com.zenlavex.homemate.device.ys.YsCameraActivity;
import com.zenlavex.homemate.model.NewSecurityRequest;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.security.SecurityUtils;
import com.zenlavex.homemate.security.adapters.Empty;
import com.zenlavex.homemate.security.adapters.Fill;
import com.zenlavex.homemate.security.adapters.Head;
import com.zenlavex.homemate.sharedPreferences.LockCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.user.password.SelectVerificationActivity;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.BaseUtil;
import com.zenlavex.homemate.util.ClickUtil;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.MD5;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.zenlavex.homemate.view.popup.PasswordErrorPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Stateless apart from mFontColor, which is fixed in the constructor and used only to tint dialog
 * buttons.
 */
public class SecurityModelImp implements IModelInter {
    private final static String TAG = "ModelImp";
    /**
     * Stays 0 when no font colour is configured, and 0 as an Android colour int is fully
     * transparent.
     */
    private int mFontColor;
    /**
     * Length of the unlock lockout window in seconds (3600), compared against epoch seconds stored
     * by LockCache.
     */
    private static final int ONE_HOUR_SECOND = 60 * 60;

    /**
     * Color.parseColor is reached only for a non-empty setting, so an unset colour leaves
     * mFontColor at its default.
     */
    public SecurityModelImp() {
        String fontColor = AppSettingUtil.getFontColor();
        if (!TextUtils.isEmpty(fontColor)) {
            mFontColor = Color.parseColor(fontColor);
        }
    }

    @Override
    public void getData(final String familyId, final List<LocalSecuritySort> sortFirstDeviceId, final OnDataCompleteListener listener) {
        // All database reads and sorting happen on a ZenlavexThreadPool worker, and onLoadComplete
        // is also called on that worker thread, so the listener must hand off to the UI thread
        // itself.
        ZenlavexThreadPool.getInstance().submitTask(new Runnable() {
            @Override
            public void run() {

                // With no listener nothing is loaded at all, because the result would have nowhere
                // to go.
                if (listener != null) {
                    ArrayList<Object> mDataArrayList = new ArrayList<>();
                    boolean isCanSecurity = loadSecurityDevice(familyId, sortFirstDeviceId, mDataArrayList);
                    // Must run after loadSecurityDevice: generateDataList inserts the Head at
                    // index 0 in front of the devices and picks Empty or Fill from the list size.
                    generateDataList(familyId, isCanSecurity, mDataArrayList);
                    listener.onLoadComplete(isCanSecurity, mDataArrayList);
                }
            }
        });
    }

    @Override
    public void setSecurityRequest(Context context, final String familyId, final int status, int checkOnline, final OnSecurityCompleteListener listener) {
        // The anonymous request reports back through the listener; it is only used once a matching
        // Security record has been found below.
        NewSecurityRequest securityRequest = new NewSecurityRequest(context) {

            @Override
            public void onSecurityRequestResult(String familyId, int result, Security security, int hubCount, ArrayList<String> offList) {
                if (result == ErrorCode.SUCCESS) {
                    // On success the state is re-read from the database: first a record with isArm
                    // 0, else one with isArm 2. The listener may receive null if neither exists.
                    Security mSecurity = SecurityDao.getInstance().selSecurityByArmType(familyId, 0);
                    if (mSecurity == null) {
                        mSecurity = SecurityDao.getInstance().selSecurityByArmType(familyId, 2);
                    }
                    if (listener != null) {
                        listener.onSecurityCompete(mSecurity);
                    }
                } else if (result == ErrorCode.DEVICE_OFFLINE) {
                    // Passes back the originally requested status together with the hub count and
                    // offline list, so the caller can retry the same action, for example with a
                    // different checkOnline.
                    if (listener != null) {
                        listener.onHubOffline(status, hubCount, offList);
                    }
                } else {
                    // Any other result code, including one where no listener is set, ends only in
                    // an error toast.
                    ToastUtil.toastError(result);
                }
            }
        };

        Security mSecurity = null;
        int isArm = 0;
        // Status 2 arms the leave-home record (selSecurity type 1). Nothing is sent if that record
        // already has isArm 0 or 2.
        if (status == 2) {
            mSecurity = SecurityDao.getInstance().selSecurity(familyId, 1);
            if (mSecurity != null && (mSecurity.getIsArm() == 0 || mSecurity.getIsArm() == 2)) {
                MyLogger.wulog().i("外出安防已是在布防状态了");
                return;
            }
            isArm = 0;
        } else if (status == 1) {
            mSecurity = SecurityDao.getInstance().selSecurity(familyId, 0);
            if (mSecurity != null && mSecurity.getIsArm() == 0) {
                MyLogger.wulog().i("在家安防已是在布防状态了");
                return;
            }
        } else if (status == 0) {
            // Status 0 disarms (isArm 1) whichever record is currently armed (isArm 0) or else at
            // isArm 2. If neither is found, only a log line is written.
            isArm = 1;
            mSecurity = SecurityDao.getInstance().selSecurityByArmType(familyId, 0);
            if (mSecurity == null) {
                mSecurity = SecurityDao.getInstance().selSecurityByArmType(familyId, 2);
            }
            if (mSecurity == null) {
                MyLogger.wulog().i("离家布防和在家布防都没有布防，也没有倒计时60s布防");
                return;// 布撤防异常，没撤防就点撤防需要打印错误日志
            }
        }
        // For any status other than 0, 1 or 2, mSecurity stays null and no request is sent.
        if (securityRequest != null && mSecurity != null) {

            String userName = UserCache.getCurrentUserName(context);
            int delayTime = 0;
            // Disarming is immediate. Arming a record whose secType is 1 gets a 60-second delay
            // and every other record gets 0. Example: status 2 with a leave-home record of secType
            // 1 sends isArm 0 with delayTime 60.
            if (isArm == 1) {
                delayTime = 0;
            } else {
                if (mSecurity.getSecType() == 1) {
                    delayTime = 60;
                } else {
                    delayTime = 0;
                }
            }
            // The request goes out under the current user's name, and checkOnline is forwarded
            // unchanged.
            securityRequest.startSecurityRequest(familyId, userName, mSecurity.getSecurityId(), isArm, delayTime, checkOnline);
        }

    }

    @Override
    public void goToAddDevice(Context context, Bundle bundle) {
        // A fast double tap opens the add-device list only once. The bundle is not forwarded to
        // the intent.
        if (!ClickUtil.isFastDoubleClick()) {
            Intent intent = new Intent(context, DeviceAddListActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 加载可做防区的设备，及其添加状态
     *
     * @param sortFirstDeviceId 置顶的防区记录
     * @return boolean true:布防撤防有效，false无效
     */
    private boolean loadSecurityDevice(String familyId, List<LocalSecuritySort> sortFirstDeviceId, List<Object> mDataArrayList) {
        // Scans sensors only until the first one that supports arming is found. The result is true
        // if any device qualifies, and every device is still added and sorted afterwards.
        boolean isCanSecurity = false;
        List<Device> deviceList = DeviceTool.getSecuritySensor(familyId);
        if (deviceList != null) {
            int deviceSize = deviceList.size();
            for (int i = 0; i < deviceSize; i++) {
                Device device = deviceList.get(i);
                // Once isCanSecurity is true, the break ends the scan, so isSupportSecurity is not
                // called (and no camera or binding lookups happen) for the remaining devices.
                if (!isCanSecurity) {
                    isCanSecurity = isSupportSecurity(device);
                }
                if (isCanSecurity) {
                    break;
                }
            }
        }

        // Sorts deviceList in place before it is copied into the output list, so the caller
        // receives the ordered devices.
        sortDevice(familyId, sortFirstDeviceId, deviceList);//可做防区设备排序
        mDataArrayList.addAll(deviceList);

        return isCanSecurity;
    }

    /**
     * 设备按照由新（最近操作）至旧(默认)顺序先排序，然后被置顶的设备排在前面
     */
    private void sortDevice(String familyId, List<LocalSecuritySort> sortFirstDeviceId, List<Device> deviceList) {
        // Splits devices into three buckets that are concatenated in order: pinned, devices with a
        // known recent time, and the rest. It overwrites updateTime on every non-pinned Device
        // object as a side effect, and null entries are dropped.
        if (deviceList != null) {
            MessageLastDao messageLastDao = new MessageLastDao();
            List<Device> sortFirstDevice = new ArrayList<>();
            List<Device> onlineStatusDevice = new ArrayList<>();
            List<Device> otherDevice = new ArrayList<>();

            for (Device device : deviceList) {
                if (device != null) {
                    // Pinned devices keep their own updateTime and are ordered later by their
                    // LocalSecuritySort time instead.
                    if (SecurityUtils.isSortFirst(sortFirstDeviceId, device)) {
                        sortFirstDevice.add(device);
                    } else {
                        //status表中存在这个设备的状态，并且此设备在线的设备有更新时间
                        DeviceStatus deviceStatus = DeviceStatusDao.getInstance().selDeviceStatus(device);
                        boolean isUseDeviceStatus = (deviceStatus != null && deviceStatus.isOnline());
                        // Cameras enter this branch even without an online status row, so their
                        // time comes from the status table or from the last message.
                        if (isUseDeviceStatus || device.getDeviceType() == DeviceType.CAMERA) {
                            // Warning-capable devices, non-smart LOCK devices and BLE_LOCK devices
                            // take their time from the status table. Other devices look up their
                            // last message.
                            if (isReadUpdateTimeFromStatus(device)) {
                                device.setUpdateTime(deviceStatus.getUpdateTime());
                                onlineStatusDevice.add(device);
                            } else {// 消息表中的数据是最新产生的，可直接读消息
                                // A device with a last message joins the recent bucket. One
                                // without a message falls back to its creation time and goes to
                                // the end bucket.
                                MessageLast messageLast = messageLastDao.selMessageByDeviceId(familyId, device.getDeviceId());
                                if (messageLast != null) {
                                    device.setUpdateTime(messageLast.getUpdateTime());
                                    onlineStatusDevice.add(device);
                                } else {
                                    device.setUpdateTime(device.getCreateTime());
                                    otherDevice.add(device);
                                }
                            }
                        } else {
                            // Offline devices, and devices with no status row, always sort by
                            // creation time among the end bucket.
                            device.setUpdateTime(device.getCreateTime());
                            otherDevice.add(device);
                        }
                    }

                }
            }

            // Both buckets are sorted newest first, so a device active a minute ago precedes one
            // active an hour ago, and any recent-bucket device precedes every end-bucket device
            // regardless of time.
            sortDeviceList(onlineStatusDevice);
            sortDeviceList(otherDevice);
            deviceList.clear();
            // deviceList is cleared before refilling, and since each bucket holds only references
            // to its devices, nothing is lost by the clear.
            sortFirstDevice(sortFirstDevice, sortFirstDeviceId);
            deviceList.addAll(sortFirstDevice);
            deviceList.addAll(onlineStatusDevice);
            deviceList.addAll(otherDevice);
        }
    }

    /**
     * 固定防区排序
     */
    private void sortFirstDevice(List<Device> sortFirstDevice, final List<LocalSecuritySort> sortFirstDeviceId) {
        // Pinned devices are reordered only when their count equals the number of sort records. If
        // a pinned device is missing (for example 3 records but 2 devices found), they keep their
        // original order.
        if (sortFirstDevice != null && sortFirstDeviceId != null && sortFirstDevice.size() == sortFirstDeviceId.size()) {
            Collections.sort(sortFirstDevice, new Comparator<Device>() {
                @Override
                public int compare(Device o1, Device o2) {
                    int result = 0;
                    // Each comparison searches the sort records linearly, so sorting n pinned
                    // devices costs about n log n times n lookups.
                    LocalSecuritySort lhs = getLocalSecuritySort(o1, sortFirstDeviceId);
                    LocalSecuritySort rhs = getLocalSecuritySort(o2, sortFirstDeviceId);
                    // Newest pin first. Equal times, or a missing record, compare as 0, and
                    // because Collections.sort is stable those devices keep their relative order.
                    if (lhs != null && rhs != null) {
                        if (lhs.getUpdateTime() > rhs.getUpdateTime()) {
                            result = -1;
                        } else if (lhs.getUpdateTime() < rhs.getUpdateTime()) {
                            result = 1;
                        }
                    }
                    return result;
                }
            });
        }
    }

    /**
     * Matches by deviceId and returns the first record found, or null when the device or list is
     * null or nothing matches.
     */
    private LocalSecuritySort getLocalSecuritySort(Device device, List<LocalSecuritySort> sortFirstDeviceId) {
        if (device != null && sortFirstDeviceId != null) {
            for (LocalSecuritySort sort : sortFirstDeviceId) {
                if (sort.getDeviceId().equals((device.getDeviceId()))) {
                    return sort;
                }
            }
        }
        return null;
    }

    /**
     * Orders by updateTime descending; for example times 30, 90, 60 become 90, 60, 30, and equal
     * times keep their input order.
     */
    private void sortDeviceList(List<Device> sensorList) {
        if (sensorList != null) {
            Collections.sort(sensorList, new Comparator<Device>() {
                @Override
                public int compare(Device lhs, Device rhs) {
                    if (lhs.getUpdateTime() > rhs.getUpdateTime()) {
                        return -1;
                    }
                    if (lhs.getUpdateTime() < rhs.getUpdateTime()) {
                        return 1;
                    }
                    return 0;
                }
            });
        }
    }


    /**
     * 读取设备更新时间从状态表,便于判断，状态表是否有最新的数据
     *
     * @param device 设备
     * @return true:表示 判断依据需要 状态表更新时间；false：表示 判断依据 需要消息表生成时间
     */
    private boolean isReadUpdateTimeFromStatus(Device device) {
        // True means the status table's update time is used; false means the last message's time
        // is used. A null device yields false.
        boolean result = false;
        if (device != null) {
            result = (ProductManager.getInstance().canWarning(device.getDeviceType(), device.getSubDeviceType())
                    || (device.getDeviceType() == DeviceType.LOCK && !ProductManager.isSmartLock(device))
                    || device.getDeviceType() == DeviceType.BLE_LOCK);
        }
        return result;
    }


    /**
     * 设备是否可用于布撤防
     */
    private boolean isSupportSecurity(Device device) {
        boolean isCanSecurity = false;
        if (device != null) {
            int deviceType = device.getDeviceType();
            // A camera counts only when its CameraInfo exists and its type is a Velravik camera.
            if (deviceType == DeviceType.CAMERA) {
                CameraInfoDao cameraInfoDao = new CameraInfoDao();
                CameraInfo cameraInfo = cameraInfoDao.selCameraInfoByDeviceId(device.getUid());
                if (cameraInfo != null && VelravikOperateTool.isVelravikCamera(cameraInfo.getType())) {
                    isCanSecurity = true;
                }
            } else if (deviceType == DeviceType.LOCK) {
                if (ProductManager.isSmartLock(device)) {
                    isCanSecurity = true;
                }
            } else if (deviceType == DeviceType.BLE_LOCK) {
                // Uses the current family rather than the familyId being loaded. The lock needs a
                // gateway binding on its extAddr and must sit on an Ember hub by uid.
                String familyId = FamilyManager.getCurrentFamilyId();
                UserGatewayBind userGatewayBind = UserGatewayBindDao.getInstance().selUserGatewayBind(familyId, device.getExtAddr());
                if (userGatewayBind != null && ProductManager.isEmberHub(ViHomeApplication.getContext(), device.getUid())) {
                    isCanSecurity = true;
                }
            } else if (deviceType == DeviceType.ALARM_DEVICE) {
                isCanSecurity = false;
            } else {
                // Every other sensor type enables arming.
                isCanSecurity = true;
            }
        }
        return isCanSecurity;
    }


    /**
     * 生成数据集合
     */
    private void generateDataList(String familyId, boolean isCanSecurity, ArrayList<Object> mDataArrayList) {

        try {
            // The Head is computed from the devices alone, before it is inserted, so
            // getSecurityHead sees an empty list only when there are no devices.
            Head head = getSecurityHead(isCanSecurity, mDataArrayList, familyId);
            mDataArrayList.add(0, head);

            // Size 1 means only the Head is present, so the Empty placeholder is appended.
            // Otherwise a Fill row follows the last device.
            if (mDataArrayList.size() == 1) {
                //底部全部是空的页面
                Empty empty = new Empty();
                mDataArrayList.add(empty);
            } else {
                //底部是虚线填充
                Fill fill = new Fill();
                mDataArrayList.add(fill);
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        }
    }

    /**
     * 获取默认布防状态或撤防状态防区数据
     */
    @Override
    public ArrayList<Object> getDefaultList(boolean isCanSecurity, String familyId) {
        // Because the list is still empty when the Head is computed, a family with arming
        // available and both records present gets both records rewritten as disarmed in the
        // database.
        ArrayList<Object> mDataArrayList = new ArrayList<Object>();
        Head head = getSecurityHead(isCanSecurity, mDataArrayList, familyId);
        mDataArrayList.add(0, head);
        return mDataArrayList;
    }

    /**
     * Jump to corresponding equipment control page
     */
    private void jumpControl(Context context, Device device) {
        MyLogger.commLog().d("jumpControl()-device:" + device);
        // Null devices and devices without an id are logged and ignored, so no activity starts.
        if (device == null || StringUtil.isEmpty(device.getDeviceId())) {
            MyLogger.kLog().e("Could not found device view by " + device);
            return;
        }

        String actionActivityName = "";
        int deviceType = device.getDeviceType();
        if (deviceType == DeviceType.CAMERA) {
            CameraInfoDao cameraInfoDao = new CameraInfoDao();
            CameraInfo cameraInfo = cameraInfoDao.selCameraInfoByDeviceId(device.getUid());
            if (cameraInfo != null && VelravikOperateTool.isVelravikCamera(cameraInfo.getType())) {
                actionActivityName = VelravikDeviceVideoActivity.class.getName();
            } else if (cameraInfo != null && (cameraInfo.getType() == 1 || cameraInfo.getType() == 2)) {
                actionActivityName = YsCameraActivity.class.getName();
            } else {
                actionActivityName = CameraActivity.class.getName();
            }
        } else if (deviceType == DeviceType.LOCK) {
            if (ProductManager.isSmartLock(device)) {
                actionActivityName = LockRecordActivity.class.getName();
            } else if (FamilyManager.isAdminFamilyByCurrentFamily()) {
                actionActivityName = DeviceTool.getControlActivityNameByDeviceType(device);
            }
        } else {
            actionActivityName = DeviceTool.getControlActivityNameByDeviceType(device);
        }
        // The device is passed as an intent extra along with is_home_click set to true, and an
        // empty activity name means no navigation.
        if (!StringUtil.isEmpty(actionActivityName)) {
            Intent intent = new Intent();
            intent.setClassName(context, actionActivityName);
            intent.putExtra("device", device);
            intent.putExtra("is_home_click", true);
            context.startActivity(intent);
        }
    }

    /**
     * 1. 从DB修正头部信息防区的准确值
     */
    private Head getSecurityHead(boolean isCanSecurity, ArrayList<Object> mDataArrayList, String familyId) {
        // Derives the header state code from both records: 0 disarmed or unavailable, 1 at-home
        // armed, 2 leave-home armed, 3 at-home alarm, 4 leave-home alarm, 5 leave-home countdown,
        // and -1 for any other combination.
        Head head = new Head();
        Security atHomeSecurity = getAtHomeSecurity(familyId);
        Security outLeaveSecurity = getLeaveHomeSecurity(familyId);
        // Without a zone-capable device, or if either record is missing, the header shows state 0
        // and nothing is written.
        if (isCanSecurity == false || ((atHomeSecurity == null) || (outLeaveSecurity == null))) {
            head.setmCurrentSecurity(0);
        } else if (mDataArrayList == null || mDataArrayList.size() == 0) {
            atHomeSecurity.setIsArm(1);
            atHomeSecurity.setIsOccurred(0);
            outLeaveSecurity.setIsArm(1);
            outLeaveSecurity.setIsOccurred(0);
            SecurityDao.getInstance().updSecurity(atHomeSecurity);
            SecurityDao.getInstance().updSecurity(outLeaveSecurity);
            head.setmCurrentSecurity(0);
        } else {
            int atHomeArm = atHomeSecurity.getIsArm();
            int outLeaveArm = outLeaveSecurity.getIsArm();
            int atHomeOccurre = atHomeSecurity.getIsOccurred();
            int outLeaveOccurre = outLeaveSecurity.getIsOccurred();
            // isArm values: 0 armed, 1 disarmed. The occurred flag 1 turns an armed state into its
            // alarm variant.
            if (0 == atHomeArm && 1 == outLeaveArm) {// 在家布防，离家撤防
                if (atHomeOccurre == 1) {// 在家报警
                    head.setmCurrentSecurity(3);
                } else {// 在家布防（未报），离家撤防
                    head.setmCurrentSecurity(1);
                }
            } else if (1 == atHomeArm && 0 == outLeaveArm) {// 在家撤防，离家布防
                if (outLeaveOccurre == 1) {// 离家报警
                    head.setmCurrentSecurity(4);
                } else {// 在家撤防，离家布防（未报）
                    head.setmCurrentSecurity(2);
                    // The leave-home record's update time becomes the header start time, so the
                    // screen can show how long the state has lasted.
                    head.setStartTime(outLeaveSecurity.getUpdateTime());
                }
            } else if (1 == atHomeArm && 1 == outLeaveArm) {// 在家撤防，离家撤防
                head.setmCurrentSecurity(0);
            } else if (1 == atHomeArm && 2 == outLeaveArm) {// 在家撤防,离家倒计时
                head.setmCurrentSecurity(5);
                head.setStartTime(outLeaveSecurity.getUpdateTime());
            } else {
                head.setmCurrentSecurity(-1);
            }
        }
        return head;
    }

    /**
     * 在家防区
     */
    private Security getAtHomeSecurity(String familyId) {
        return SecurityDao.getInstance().selSecurity(familyId, 0);
    }

    /**
     * 离家防区
     */
    private Security getLeaveHomeSecurity(String familyId) {
        return SecurityDao.getInstance().selSecurity(familyId, 1);
    }


    @Override
    public void showTipDialog(final Context context) {
        // Admins see the two-button row and the add-device action. Other users see only the single
        // acknowledge button and a different message.
        boolean isAdmin = FamilyManager.isAdminFamilyByCurrentFamily();

        final AlertDialog myDialog = new AlertDialog.Builder(context).create();
        Window window = myDialog.getWindow();
        myDialog.setCanceledOnTouchOutside(false);
        final View fourView = LayoutInflater.from(context).inflate(R.layout.dialog_no_device_one_button, null);
        // Both visibility settings derive from one admin check, so exactly one of the two button
        // groups is shown.
        fourView.findViewById(R.id.twoBtnLl).setVisibility(isAdmin == true ? View.VISIBLE : View.GONE);
        fourView.findViewById(R.id.knowBtn).setVisibility(isAdmin == true ? View.GONE : View.VISIBLE);
        ((TextView) fourView.findViewById(R.id.goAddButton)).setTextColor(mFontColor);
        ((TextView) fourView.findViewById(R.id.knowBtn)).setTextColor(mFontColor);
        TextView contentTextView = (TextView) (fourView.findViewById(R.id.contentTextView));
        contentTextView
                .setText((FamilyManager.isAdminFamilyByCurrentFamily() == true ? R.string.no_device_title : R.string.no_device_for_user_title));
        // show() must come before setContentView, because the AlertDialog's window content can
        // only be replaced once the dialog has been shown. fourView then becomes the displayed
        // layout.
        myDialog.setView(LayoutInflater.from(context).inflate(R.layout.dialog_no_device_one_button, null));
        myDialog.show();
        myDialog.getWindow().setContentView(fourView);
        myDialog.getWindow().setGravity(Gravity.CENTER);
        // Fixes the dialog to 300 by 500 dp, converted to pixels for the current screen density.
        myDialog.getWindow().setLayout(DisplayUtils.dipToPx(context, 300), DisplayUtils.dipToPx(context, 500));
        // Buttons are looked up through the window after fourView is installed, so they resolve to
        // views inside fourView.
        window.findViewById(R.id.nextTipButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });

        window.findViewById(R.id.goAddButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                // The dialog is dismissed before navigating, and goToAddDevice still applies its
                // double-click guard.
                goToAddDevice(context, null);
            }
        });

        fourView.findViewById(R.id.knowBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
    }


    @Override
    public void unlockConfirm(final Context mContext, final String userName, final String uid, final String deviceId, final TextView tipsTextView,
                              String password, final OnUnlockListener unlockListener) {
        // An empty password does nothing. Otherwise the MD5 of the input is compared inside unlock
        // against the stored MD5.
        if (!TextUtils.isEmpty(password)) {
            String md5Password = MD5.encryptMD5(password);
            int unLockTimes = LockCache.getUnLockTimes(mContext, userName);
            MyLogger.commLog().d("open()　 unLockTimes = " + unLockTimes);
            // The cached counter holds the remaining tries. Any positive value allows an attempt,
            // 0 means locked out, and a negative value matches neither branch, so nothing happens.
            if (unLockTimes > 0) {
                unlock(mContext, userName, uid, deviceId, tipsTextView, md5Password, unLockTimes, unlockListener);
            } else if (unLockTimes == 0) {
                long currentTime = System.currentTimeMillis() / 1000;
                long lockTime = LockCache.getLockTime(mContext, userName);
                //这里计算时间差值
                int remainingTime = (int) (60 - ((currentTime - lockTime) / 60));
                // After a full hour the counter is restored to 5 and this attempt is processed
                // immediately with those 5 tries.
                if ((currentTime - lockTime) >= ONE_HOUR_SECOND) {
                    LockCache.saveUnLockTimes(mContext, userName, 5);
                    unLockTimes = 5;
                    unlock(mContext, userName, uid, deviceId, tipsTextView, md5Password, unLockTimes, unlockListener);
                } else {
                    String title = mContext.getResources().getString(R.string.lock_password_error_tips);
                    String titleFinal = String.format(title, "" + remainingTime);
                    String yes = mContext.getResources().getString(R.string.lock_know);
                    // onDismiss lets the caller close its password dialog before the lockout popup
                    // appears.
                    if (unlockListener != null) {
                        unlockListener.onDismiss();
                    }
                    InputErrorPopup inputErrorPopup = new InputErrorPopup(mContext);
                    inputErrorPopup.showPopup(mContext, titleFinal, yes);
                }
            }
        }
    }

    private void unlock(final Context mContext, String userName, final String uid, final String deviceId, final TextView tipsTextView, String password, int
            unLockTimes, final OnUnlockListener unlockListener) {
        // A correct password sends the unlock command and resets the counter to 5 right away,
        // without waiting for the device result.
        if (password.equals(UserCache.getMd5Password(mContext, userName))) {
            ControlDevice mControlDevice = new ControlDevice(mContext) {
                @Override
                public void onControlDeviceResult(String uid, String deviceId, int result) {
                    if (unlockListener != null) {
                        unlockListener.onUnlockFinish(uid, deviceId, result);
                    }
                }
            };
            mControlDevice.unlock(uid, deviceId);
            LockCache.saveUnLockTimes(mContext, userName, 5);
        } else {
            // Each wrong try decrements the counter, shows the remaining count in the dialog and
            // records the failure time. With 5 tries, the fifth wrong entry leaves 0.
            if (unLockTimes > 1) {
                LockCache.saveUnLockTimes(mContext, userName, unLockTimes - 1);
                String str = mContext.getResources().getString(R.string.lock_password_error);
                String sFinal = String.format(str, "" + (unLockTimes - 1));
                tipsTextView.setText(sFinal);
                long currentTime = System.currentTimeMillis() / 1000;
                LockCache.saveLockTime(mContext, userName, currentTime);
            } else {
                // The last try sets the counter to 0 and stamps the lock time, which starts the
                // one-hour lockout checked in unlockConfirm.
                LockCache.saveUnLockTimes(mContext, userName, unLockTimes - 1);
                long currentTime = System.currentTimeMillis() / 1000;
                LockCache.saveLockTime(mContext, userName, currentTime);
                String title = mContext.getResources().getString(R.string.lock_password_error_tips);
                String yes = mContext.getResources().getString(R.string.lock_know);
                // A fresh lockout always reports the full 60 minutes.
                String titleFinal = String.format(title, "60");
                if (unlockListener != null) {
                    unlockListener.onDismiss();
                }
                InputErrorPopup inputErrorPopup = new InputErrorPopup(mContext);
                inputErrorPopup.showPopup(mContext, titleFinal, yes);
            }
        }
    }

    @Override
    public void goToDeviceControlActivity(Context context, Device device) {
        // Delegates to jumpControl, which chooses the target activity from the device type and
        // camera or lock details.
        jumpControl(context, device);
    }

    @Override
    public void loadMessageLastFromServer(Context context) {
        // Requests the latest messages for the current family; the context argument is not used.
        LoadUtil.queryLatestMessages(FamilyManager.getCurrentFamilyId());
    }

    @Override
    public void showOpenLockDialog(final Context context, final String userName, final String
            uid, final String deviceId) {
        final View fourView = LayoutInflater.from(context).inflate(R.layout.dialog_unlock_popup, null);
        final AlertDialog myDialog = new AlertDialog.Builder(context).create();
        final Window window = myDialog.getWindow();
        myDialog.setCanceledOnTouchOutside(false);
        // The context is cast to Activity here, so this method must be given an Activity context.
        myDialog.setView(((Activity) context).getLayoutInflater().inflate(R.layout.dialog_unlock_popup, null));
        myDialog.show();
        myDialog.getWindow().setContentView(fourView);
        final EditText passwordEt = (EditText) window.findViewById(R.id.etPassword);
        final TextView tipsTextView = (TextView) window.findViewById(R.id.tipsTextView);
        // Forgot password closes the unlock dialog and asks for confirmation. Only the button with
        // the continue text opens SelectVerificationActivity.
        window.findViewById(R.id.tvForgetPassword).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
                final CustomizeDialog customizeDialog = new CustomizeDialog(context);
                customizeDialog.setMultipleBtnText(context.getResources().getString(R.string.lock_quit_modify_password), context.getResources().getString(R
                        .string
                        .lock_continue_modify_password));
                // In this call the first listener is null and the second opens verification, which
                // matches the second text set above (continue modifying).
                customizeDialog.showMultipleBtnCustomDialog(BaseUtil.getString(R.string.lock_modify_password_tips), 2, null,
                        new
                                OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        customizeDialog.dismiss();
                                        Intent intent = new Intent(context, SelectVerificationActivity.class);
                                        context.startActivity(intent);
                                    }
                                });
            }
        });
        final Button cancelButton = (Button) window.findViewById(R.id.btnCancel);
        final Button confirmButton = (Button) window.findViewById(R.id.btnConfirm);
        cancelButton.setTextColor(mFontColor);
        confirmButton.setTextColor(mFontColor);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is read only at tap time. Errors update tipsTextView inside the
                // still-open dialog until success or lockout closes it.
                unlockConfirm(context, userName, uid, deviceId, tipsTextView, passwordEt.getText().toString(), new
                        OnUnlockListener() {
                            @Override
                            public void onUnlockFinish(String uid, String deviceId, int resultCode) {
                                myDialog.dismiss();
                                Device device = DeviceDao.getInstance().getDevice(deviceId);
                                int deviceType = 0;
                                if (device != null) {
                                    deviceType = device.getDeviceType();
                                }
                                // Only a LOCK device with a non-zero result shows an error toast.
                                // An unknown device id defaults to type 0 and gets no toast.
                                if (deviceType == DeviceType.LOCK) {
                                    if (resultCode != 0) {
                                        ToastUtil.toastError(resultCode);
                                    }
                                }
                            }

                            @Override
                            public void onDismiss() {
                                myDialog.dismiss();
                            }
                        });
            }
        });
    }


    /**
     * Static, so it holds no reference to the outer model. It keeps the context it was given so it
     * can start the verification flow.
     */
    private static class InputErrorPopup extends PasswordErrorPopup {
        private Context context;

        public InputErrorPopup(Context context) {
            this.context = context;
        }

        @Override
        public void confirm() {
            dismiss();
        }

        @Override
        public void forgetPassword() {
            dismiss();
            final CustomizeDialog customizeDialog = new CustomizeDialog(context);
            // The button texts here are in the reverse order of the dialog in showOpenLockDialog,
            // and the first listener is the one that opens verification, so the continue text
            // still leads to password change.
            customizeDialog.setMultipleBtnText(context.getResources().getString(R.string.lock_continue_modify_password), context.getResources().getString(R
                    .string
                    .lock_quit_modify_password));
            customizeDialog.showMultipleBtnCustomDialog(BaseUtil.getString(R.string.lock_modify_password_tips), 2, new
                            OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    customizeDialog.dismiss();
                                    Intent intent = new Intent(context, SelectVerificationActivity.class);
                                    context.startActivity(intent);
                                }
                            },
                    new
                            OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    customizeDialog.dismiss();
                                }
                            });
        }
    }
}
