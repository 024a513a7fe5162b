/*
 * Constant holder with no behaviour: string keys for Bundle and Intent extras, broadcast actions,
 * request codes, Handler message codes and numeric settings for the Velravik camera code.
 * VelravikDetectFragment reads DETECT_TYPE_KEY and VELRAVIK_ALARMINFO_KEY from its arguments and
 * maps its radio buttons to the ALARM_LEVEL values. VelravikFirmWareUpgradeService reads
 * ROMCHECKINFO_KEY and broadcasts on FIRMWARE_UPGRADE_ACTION with the progress and countdown keys.
 */
package com.zenlavex.homemate.device.velravik;

/**
 * @Description Fragment跳转key值
 */
public class VelravikIntentKey {
    /**
     * Shared keys, request codes and numeric values for the Velravik screens and service; sender and
     * receiver must use the same constant.
     */
    public static final String ADD_FRAGMENT_NAME_KAY = "fragment_name";
    /**
     * 按钮动画播放时间
     */
    public static final int ANIMATION_DURATION = 500;
    /**
     * 大拿设备ID传递key
     */
    public static final String VELRAVIK_CAMERA_DEVICEID_KEY = "velravik_camera_deviceid_key";
    /**
     * 大拿设备accesstoken传递key
     */
    public static final String ACCESSTOKEN_KEY = "accessToken_key";
    /**
     * 无法添加大拿设备列表传递key
     */
    public static final String VELRAVIK_CANNOT_DEVICE_ADD_STATE_LIST_KEY = "cannot_add_device_list";
    /**
     * 大拿添加成功设备列表传递key
     */
    public static final String VELRAVIK_ADD_SUCCESS_DEVICE_LIST_KEY = "add_success_device_list";
    /**
     * 检测类型名称（例如：移动侦测、声音侦测类型）传递key
     */
    public static final String DETECT_TYPE_KEY = "detect_type_key";// 移动侦测，声音侦测类型
    /**
     * 大拿报警信息（移动侦测、声音侦测信息内容）传递key
     */
    public static final String VELRAVIK_ALARMINFO_KEY = "velravik_alarminfo_key";//大拿报警信息（移动侦测、声音侦测信息）传递key
    /**
     * 声音侦测、移动侦测关闭
     */
    public static final int ALARM_LEVEL_CLOSE = 0;
    /**
     * 声音侦测、移动侦测开启低级别
     */
    public static final int ALARM_LEVEL_LOW = 1;
    /**
     * 声音侦测、移动侦测开启中级别
     */
    public static final int ALARM_LEVEL_MIDDLE = 2;
    /**
     * 声音侦测、移动侦测开启高级别
     */
    public static final int ALARM_LEVEL_HIGH = 3;
    /**
     * Its value 3 equals ALARM_LEVEL_HIGH, but this one is a message code and the other is a
     * detection level, so the two are never to be compared.
     */
    public static final int MSG_WHAT_HIDE_OPERATE_VIEW = 3;
    /**
     * 返回不关闭界面，不弹出Dialog
     */
    public static final int NETWORK_ERROR_NOT_FINISH = 2;
    /**
     * 返回关闭界面，并退出登录
     */
    public static final int NETWORK_ERROR_NEED_FINISH = 1;
    public static final String VELRAVIK_FROM_KEY = "velravik_from_key";
    public static final String VELRAVIK_FROM_VALUE = "from_orvr_all";
    /**
     * 扫描二维码是心虹二维码还是大拿二维码传递key
     */
    public static final String VELRAVIK_QRCODE_SCAN_KEY = "velravik_qrcode_scan_key";
    public static final String VELRAVIK_QRCODE_SCAN_VALUE = "velravik_qrcode_scan_value";// cms、boss添加大拿设备
    public static final String VELRAVIK_QRCODE_SCAN_CRADLE_VALUE = "velravik_qrcode_scan_cradle_value";// cms、boss添加摇篮列表
    public static final String VELRAVIK_QRCODE_SCAN_SC30PT_VALUE = "velravik_qrcode_scan_sc30pt_value";// cms、boss扫描带小孔的大拿二维码
    /**
     * Several message codes share values (PLAY_STOP and NETWORK_ERROR_NEED_FINISH are 1,
     * VELRAVIK_PLAY_FAIL_WHAT and LOGIN_GET_SESSION_FAIL are 4), so codes handled by one Handler
     * must not clash.
     */
    public static final int PLAY_STOP = 1;
    public static final int VELRAVIK_PLAY_FAIL_WHAT = 4;// 播放失败
    /**
     * The value 6 is used by no other int constant here.
     */
    public static final int ADD_DEVICE_FAIL = 6;
    public static final int LOGIN_GET_SESSION_FAIL = 4;
    /**
     * Channel that VelravikDetectFragment passes when it writes AlarmInfo to the device.
     */
    public static final int VELRAVIK_CHANNEL = 1;
    public static final String PICTURE_FRAME_KEY = "picture_frame_key";//大拿消息图片边框获取key
    public static final String PIC_ROTATION_KEY = "picture_rotation_key";//大拿图像翻转旋转方向获取key
    public static final String VELRAVIK_UPDATE_MSG_IMAGE_ACTION = "com.velravik.video.ACTION_UPDATE_RECORD_THUMB";//更新大拿录像等消息获取图片地址广播action
    public static final String VELRAVIK_DEVICE_IP = "ip";//大拿摇篮接口传递设备ip地址
    public static final String VELRAVIK_FIRMWARE_VERSION = "firmwareVersion";//大拿设备固件版本号
    /**
     * Action broadcast by VelravikFirmWareUpgradeService; the state travels under
     * FIRMWARE_UPGRADE_PROGRESS and the seconds left under FIRMWARE_UPGRADE_PROGRESS_COUNTDOWN.
     */
    public static final String FIRMWARE_UPGRADE_ACTION = "FIRMWARE_UPGRADE_ACTION";
    public static final String FIRMWARE_UPGRADE_PROGRESS = "FIRMWARE_UPGRADE_PROGRESS";
    public static final String FIRMWARE_UPGRADE_PROGRESS_COUNTDOWN = "FIRMWARE_UPGRADE_PROGRESS_COUNTDOWN";
    public static final int VELRAVIK_DEFINITION_HIGH = 100;//大拿高清视频
    public static final int VELRAVIK_DEFINITION_NORMAL = 60;//大拿流畅视频
    public static final int VELRAVIK_DEFINITION_LOW = 30;//大拿低清视频
    /**
     * Request codes 18 to 22 are all distinct so that onActivityResult can tell which screen
     * returned; a new code must not reuse any of them.
     */
    public static final int START_DANALEPICTUREROTATIONFRAGMENT_REQUESTCODE = 18;
    public static final int START_DANALEPICTUREFRAMEFRAGMENT_REQUESTCODE = 19;
    public static final int START_DANALEDETECTFRAGMENT_MOTION_REQUESTCODE = 20;//大拿移动侦测跳转到等级requestCode
    public static final int START_DANALEDETECTFRAGMENT_SOUND_REQUESTCODE = 21;//大拿声音侦测跳转到等级requestCode
    public static final int UPDATE_DANALEDEVICENAME_REQUESTCODE = 22;//修改设备名称
    public static final String VELRAVIK_CONNECT_WIFI = "connect_wifi";//大拿摇篮配置成功wifi名称
    /**
     * Extra key under which VelravikFirmWareUpgradeService reads the RomCheckInfo to install.
     */
    public static final String ROMCHECKINFO_KEY = "RomCheckInfo_key";
    //执行停止动作
    public static final int DESTROY_STOP = -1;
    //播放延迟恢复
    public static final int DELAY_RESUME = 5;
    public static final String VELRAVIK_FROM_WIRED_VALUE = "from_wired"; //扫描有线摇篮二维码
    /**
     * The two QR code formats differ in length, 32 against 20, so the length alone tells them
     * apart.
     */
    public static final int VELRAVIK_NEW_QRCODE_LEGTH = 32; //32位大拿二维码
    public static final int VELRAVIK_OLD_QRCODE_LEGTH = 20; //20位大拿二维码
    //摇篮按钮，长按监听
    public static final String START_DANALESETTINGACTIVITY_LONGCLICK = "start_velravikSettingActivity_longclick";
    public static final int RECORD_PLAN_ID = 1; //云录像计划ID
    /**
     * This is 10 and is separate from the 60-second firmware countdown, which is set inside
     * VelravikFirmWareUpgradeService.
     */
    public static final int COUNTDOWNSCECOND = 10; //云录像倒计时

}
