/*
 * String keys, plus two int values, shared by whoever puts and whoever reads Android intent
 * extras, broadcast actions and stored preferences, so both sides name a slot the same way. Every
 * field is a compile-time constant, so callers inline the value and the string itself is the whole
 * contract. Changing a value breaks readers built against the old one and strands anything already
 * saved under it. Some fields share one string, and those names then address the same slot.
 */
package com.zenlavex.homemate.data;

public class IntentKey {
    //前台广播
    public static final String HOMEMATE_ALARM = "com.zenlavex.homemate.HOMEMATE_REPEATE_ALARM";

    public static final String APP_PRODUCT_TYPE = "productType";//产品类型
    public static final String USERID = "userId";
    public static final String APP_FROM = "appFrom";

    public static final String TAB = "tab";
    public static final String BOTTOME_TAB_TYPE = "bottomTabType";
    public static final String BACKGROUND_MUSIC_SCAN_ERROR ="background_music_scan_error";//后台蓝牙扫描异常
    /**
     * This holds the same string as IS_VOICE_CONTROL, so a value put under either name is read
     * back under the other.
     */
    public static final String TO_VOICE_ACTIVITY = "is_voice_control";//从通知栏进入语音页

    public static final String DOUBLE_CLICK_EXIT_APP = "doubleClickExitApp";//双击退出时，是否启动其他app

    public static final String GATEWAY_UIDS = "gatewayUids";

    /**
     * UID and UIDS are separate strings, as are DEVICE and DEVICES below, so a single item and a
     * collection can travel in the same extras without overwriting each other.
     */
    public static final String UID = "uid";
    public static final String UIDS = "uids";
    public static final String DATA_TYPE = "dataType";
    public static final String IS_HOME_CLICK = "is_home_click";
    /**
     * It shares its string with TO_VOICE_ACTIVITY, so one Intent or Bundle can hold only one value
     * for the two names.
     */
    public static final String IS_VOICE_CONTROL = "is_voice_control";
    public static final String IS_VOICE_CLICK = "is_voice_click";
    public static final String INTENT_SOURCE = "intentSourcce";
    public static final String IS_SWITCH_TO_DEFAULT_ROOM = "isSwitchToDefalut";//是否切换至默认room
    public static final String FROM_ADD_GATEWAY = "fromAddGateway";

    public static final String IS_SCENE_RETRY = "is_scene_retry";//loading时是否重试

    public static final String DEVICE_TYPE_NAME = "deviceTypeName";

    public static final String DEVICE = "device";
    public static final String DEVICES = "devices";
    public static final String DEVICE_ID = "deviceId";
    public static final String ROOM = "room";
    public static final String FLOOR = "floor";
    public static final String SCENE = "scene";
    public static final String UPDATEINFOS = "updateInfos";
    public static final String TARGET = "target";
    public static final String MODEL_ID = "modelId";
    public static final String PRODUCTNAME = "productName";
    public static final String PASSWORD_MD5 = "md5Password";
    public static final String USERNAME = "userName";
    public static final String USERNAME_SHOW = "showUserName";
    public static final String ACTION = "action";
    /**
     * LOAD_TABLE and LOAD_TABLES are different strings, so one table name and a list of names can
     * sit in the same extras side by side.
     */
    public static final String LOAD_TABLE = "tableName";
    public static final String LOAD_TABLES = "tableNames";

    //新的闹钟提醒类型（新版智能场景与定时）
    public static final String LINKAGE_CONDITION_ACTION = "linkageConditionAction";

    public static final String EXIT_ACCOUNT = "exitAccount";

    public static final String PAIR_PROGRAM_HAS_CHANNEL_NAME = "PairProgramHasChannelName";
    public static final String NO_PROCESS = "noProcess";
    public static final String RGB_SHOW = "RGB_SHOW";

    public static final String LOAD = "LOAD_DATA";
    public static final String LOADED = "LOADED_DATA";
    public static final String LOAD_PARAM = "loadParam";
    public static final String LOAD_DATA_TYPE = "loadDataType";
    public static final String IS_CHANGE_REMOTE = "is_change_remote";

    /**
     * 保存到sp中的预留参数
     */
    public static final String SPLIST_SP_KEY = "splist_sp_key";

    public static final String LOAD_EVENT = "LOAD_EVENT";

    public static final String LOGIN = "login";
    public static final String LOGIN_HOMEMATE = "Login365";
    public static final String INIT_APPSETTING = "init_appsetting";//APP初始化时的参数
    public static final String START_APP = "startApp";

    public static final String IS_ACTION = "is_action";

    public static final String UNBIND_HUD = "unbindHud";
    public static final String BOUND_HUD = "boundHub";
    public static final String UNBIND_WIFI_DEVICE = "unbind_wifi_device";
    public static final String HUB_NAME = "hubName";
    public static final String CHECKED_DEVICE = "checkDevice";
    public static final String SHARE_DEVICE_USERS = "share_device_users";//分享设备的用户
    public static final String DOOR_USER_DATA_ID = "doorUserId";//智能门添加家庭成员时的用户id

    // 主线程执行的广播
    public static final String EVENT_LOGIN_RESULT = "login365Result";

    public static final String EVENT_LOAD_IMPORTANT_DATA_RESULT = "loadImportantData";

    public static final String START_CAMERA = "startCamera";

    public static final String SECURITY = "security";
    //当前区域的所有安防设备
    public static final String SECURITY_DEVICE = "securityDevice";
    public static final String ARM_TYPE = "arm_type";

    public static final String SWITCH_FAMILY = "switchFamily";
    public static final String GET_USER_FAMILY_INFO = "getUserFamilyInfo";
    public static final String ADD_SCENE_LINKAGE_TYPE = "scene_type";
    /**
     * ADD_LINKAGE (2) and ADD_SCENE (1) are the only int fields here and sit with
     * ADD_SCENE_LINKAGE_TYPE, so a value read under that key is compared against them; a default
     * of 0 matches neither.
     */
    public static final int ADD_LINKAGE = 2;
    public static final int ADD_SCENE = 1;
    public static final String ADD_RESULT_TYPE = "add_result_type";

    public static final String GOTOMAIN = "goToMain";
    public static final String TO_MAIN = "toMain";

    public static final String FINISH = "finish";

    public static final String ACTIVITY_CODE = "activityCode";

    public static final String DEVICE_ADD_TYPE = "deviceType";

    public static final String ACTIVITY_FROM = "activity_from";
    public static final String ACTIVITY_SOURCE = "toMainSource";

    public static final String TYPE_TO = "type_to";
    public static final String TYPE_TO_WHEN_CONNECT = "type_to_when_connect";

    //标题显示的名字
    public static final String DEVICE_NAME_TITLE = "deviceNameTitle";

    /**
     * FROM, APP_FROM and ACTIVITY_FROM are three different strings, so a value put under one is
     * not seen under the others, and sender and reader must agree on which one they use.
     */
    public static final String FROM = "from";
    public static final String IS_FROM_NOTIFICATION = "isFromNotification";

    public static final String FAMILY_USERID_ID = "familyUserId";
    public static final String FAMILY_USERID_NICK = "familyUserNick";

    public static final String FAMILY_ID = "familyId";

    public static final String IS_SHOW_CLEAR_RECORD = "isShowClearRecord";

    public static final String FAMILY = "family";

    public static final String ERROR_CODE = "errorCode";

    public static final String DIALOG_RESET = "resetDialog";

    public static final String LOGIN_CANCEL = "cancelLogin365";
    public static final String LOGIN_CONFIG = "loginConfig";
    public static final String SCENE_PIC_KEY = "scene_key";
    /**
     * SERIAL holds the same string as YS_DEVICE_SERIAL, so both names address one slot, and one
     * Intent or Bundle can't carry two different serials under them.
     */
    public static final String SERIAL = "serial";

    public static final String QUERY_MESSAGE_COMMON = "queryMessageCommon";

    public static final String QUERY_USER_MESSAGE_TYPE = "queryUserMessageType";

    public static final String QUERY_MESSAGE_SECURITY = "queryMessageSecurity";

    public static final String QUERY_LATEST_MESSAGE = "queryLatestMessage";

    /**
     * LOGIN_SERVER_RESULT and SERVER_LOGIN_RESULT use the same words in opposite order and are
     * different strings, as is LOGIN_RESULT below, so each names its own slot.
     */
    public static final String LOGIN_SERVER_RESULT = "loginServerResult";
    public static final String SERVER_LOGIN_RESULT = "serverLoginResult";

    //删除标记的网关集合
    public static final String DEL_FLAG_HUB_LIST = "delFlagHubList";
    public static final String TIMING_GROUP = "timing_group";

    public static final String WARNING_MEMBERS = "warning_members";
    public static final String WARNING_MEMBER = "warning_member";

    public static final String LOGIN_INTENT = "loginIntent";
    public static final String LOGIN_RESULT = "loginResult";

    public static final String LINKAGE_CONDITION = "linkage_condition";

    public static final String MESSAGE_PUSH_TYPE = "message_push_type";

    public static final String LINKAGE_CONDITION_INDEX = "linkage_condition_index";

    //IntelligentSceneConditionType类的存放key
    public static final String LINKAGE_CONDITION_TYPE = "IntelligentSceneConditionType";

    public static final String SELECTED_ACTIONS = "selectActions";

    public static final String ACTIONS = "actions";

    public static final String SELECTED_BINDS = "selectBinds";
    public static final String SELECTED_BIND_IDS = "selectBindDeviceIds";
    public static final String ADD_BIND_ID = "addBindId";
    public static final String DELETE_BIND_ID = "deleteBindId";
    public static final String BIND_SIZE = "bind_size";

    public static final String BIND_ACTION_TYPE = "bindActionType";

    public static final String SELECT_TAB = "selectMainTab";

    public static final String LINKAGE_CONDITION_DEL_FLAG = "linkage_condition_del_flag";

    //是否重新匹配组网设备
    public static final String IS_BLE_SHOULD_RESET = "is_ble_should_reset";

    //是否蓝牙设备已绑定，已绑定的话，跳过该步骤
    public static final String IS_BLE_BINDED = "is_ble_binded";

    public static final String HB = "hb";

    //sp参数
    public static final String FREQUENTLY_MODE = "frequentlyMode";

    public static final String GATEWAYINFO_LIST = "gatewayList";


    //全一学习
    public static final String REMOTE_KEY_NAME = "keyName";
    public static final String REMOTE_KEY_NO = "keyNo";
    public static final String REMOTE_KEY_ACTION = "keyAction";
    public static final String REMOTE_BIND = "remoteBind";
    public static final String IS_REMOTE_BIND = "isRemoteBind";
    public static final String MAX_SORT_NUM = "max_sort_num";

    //全一数据权限
    public static final String ALL_ONE_REMOTE_IDS = "all_one_remote_ids";

    //新增或编辑
    public static final String EDIT_TYPE = "edit_type";

    //用户权限
    public static final String USER_TYPE = "uset_type";
    public static final String CONDITION_RELATION = "condition_relation";

    //第一次输入名称
    public static final String FIRST_EDIT_DEVICE = "first_edit_device";

    public static final String ALL_ONE_IR_KEY = "all_one_ir_key";//快捷键

    public static final String ALL_ONE_SAVE_DATA = "all_one_save_data";

    public static final String ALL_ONE_DATA = "all_one_data";

    public static final String ACPANEL = "acpanel";

    //wifi模组
    public static final String YS_DEVICE_CODE = "code";
    public static final String YS_DEVICE_MODEL = "model";
    public static final String YS_DEVICE_SERIAL = "serial";

    public static final String YS_WIFI_SSID = "ssid";
    public static final String YS_WIFI_PASSOWRD = "password";


    //晾衣架参数
    public static final String CLOTHE_SHORSE_COUNTDOWN="clotheShorseCountdown";

    public static final String ZIGBEE_MAC = "zigbee_mac";
    public static final String SET_WIFI_SSID = "set_wifi_ssid";

    //智能锁info参数
    public static final String BLE_SECRET_KEY = "ble_secret_key";

    //授权开锁数据
    public static final String AUTH_UNLOCK_DATA = "authUnlockData";

    public static final String BLE_AUTHORIZED = "authorizedId";

    //是否需要重连wifi
    public static final String CONNECT_AP = "connect_ap";

    //mac
    public static final String BLE_MAC = "ble_mac";

    //摇摇蓝牙开锁
    public static final String BLE_AUTH_UNLOCK = "ble_auth_unlock";

    //TV端广播
    public static final String TV_LOGIN_FINISH_ACTION = "com.zenlavex.vihometv.login_finish_action";
    public static final String TV_SERVICE_INIT_FINISH_ACTION = "com.zenlavex.vihometv.service_init_finish_action";

    public static final String IS_START_LEARN = "is_start_learn";


    /**
     * ALLONE_LEARN_RID is defined as IS_START_LEARN, so it always equals that string. Both names
     * read and write the same extra, and editing IS_START_LEARN changes this one too.
     */
    public static final String ALLONE_LEARN_RID = IntentKey.IS_START_LEARN;

    public static final String VICENTER_ADD_ACTION_TYPE = "VICENTER_ADD_ACTION_TYPE";
    public static final String VICENTER_ADD_ACTION_POSITION = "VICENTER_ADD_ACTION_POSITION";

    //设备警笛、sos等报警时间
    public static final String ALARM_KEEP_TIME = "alarm_keep_time";


    //滚轮选中的索引
    public static final String WHEELVIEW_SELECTED_FIRST = "first_selected_index";
    public static final String WHEELVIEW_SELECTED_SECOND = "second_selected_index";

    public static final String HUB_UPGRADE_EVENT = "hubUpgradeEvent";     //网关升级消息
    public static final String HUB_UPGRADE_STATES = "hubUpgradeStates";   //网关升级状态

    /**
     * HUB_RESULTS and HUB_RESULT differ only by the trailing s and carry multiple and single check
     * results per their comments. Action matching is exact, so a receiver must register for the
     * one it wants.
     */
    public static final String HUB_RESULTS = "com.zenlavex.homemate.HubResults"; //返回多个监测

    public static final String HUB_RESULT = "com.zenlavex.homemate.HubResult";  //返回单个检测结果

    public static final String TIMING_TYPE = "timing_type";
    public static final String DELAY_TIME = "delayTime";
    public static final String LIMIT_SET = "limit_set";
    public static final String SCENE_KEYPAD_ID = "scene_keypad_id";

    public static final String FCM_MESSAGE_KEY = "message";
    public static final String ADD_HUB_BEAN = "addHubBean";
    public static final String BLE_HAND_SHAKE_RESULT = "ble_hankshake_result";//蓝牙硬件握手结果
    public static final String BLE_NWK_STATUS = "nwk_status";

    public static final String ADD_DEVICE_SCHEME = "add_device_scheme";
    public static final String INFO_PUSH_MSG = "infoPushMsg";
    public static final String FAMILY_DELETED_PUSH_MSG = "FamilyDeletedPushMsg";
    public static final String SEARCH_DEVICE = "searchDevice";
    public static final String IS_ADD_CUSTOM_REMOTE_CONTROL = "is_add_custom_remote_control";
    public static final String HUB_ALL_SEARCH = "hubAllSearch";
    public static final String BLE_PWD = "ble_pwd";
    public static final String SECURITY_WARNING = "security_warning";
    public static final String ALARM_MEDIA_TYPE = "alarm_media_type";// 安防告警选择电话还是短信的key;
    public static final String ROOM_COMMON_SCENE_LIST = "room_common_scene_list";

    public static final String COMMON_DEVICE = "common_device";

    //蓝牙锁
    public static final String BLE_FINGER_ITEM = "ble_default_finger_item";
    public static final String BLE_FINGER_NAME = "ble_default_finger_name";
    public static final String BLE_DOOR_USER = "ble_door_user";
    public static final String BLE_FINGER_VALID_NBR = "ble_finger_valid_nbr";
    public static final String BLE_HAS_USER = "ble_has_user";
    public static final String BLE_DOOR_USER_LIST = "ble_door_user_list";
    public static final String BLE_FINGER_POS = "ble_finger_pos";
    public static final String BLE_PWD_POS = "ble_pwd_pos";

    public static final String DOOR_USER_DATA = "doorUserData";

    /**
     * TIMING here is a String key, unrelated to TIMING_TYPE and TIMING_GROUP.
     * IntelligentSceneConditionType.TIMING with the same name is the int 35.
     */
    public static final String TIMING = "timing";

    public static final String SCENE_ID = "sceneId";
}
