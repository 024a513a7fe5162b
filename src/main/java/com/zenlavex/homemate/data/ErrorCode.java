/*
 * Defines integer result codes for server replies and for failures raised on the client, plus two
 * static predicates that classify a code. isProtocolErrorCode decides by numeric range: anything
 * below SOCKET_EXCEPTION (258) counts as a protocol code, and 258 and above does not.
 * isCommonError decides by membership in a fixed set of constants drawn from both ranges. Neither
 * predicate keeps state, so they can be called in any order.
 */
package com.zenlavex.homemate.data;

/**
 * The codes are plain ints declared in no numeric order. Finding the name for a received value
 * therefore means comparing it against the fields themselves, not deriving it from a position.
 */
public class ErrorCode {

    /**
     * 成功
     */
    public static final int SUCCESS = 0;
    /**
     * 失败
     */
    public static final int FAIL = 1;
    /**
     * 未登录
     */
    public static final int NOT_LOGIN_ERROR = 2;
    /**
     * IR 学习空间已满
     */
    public static final int LOAD_IR_STORAGE_FULL_ERROR = 4;

    /* server */

    /**
     * 定时数量超过最大值
     */
    public static final int TIMING_COUNT_MAX_ERROR = 10;
    /**
     * 设备离线
     */
    public static final int DEVICE_OFFLINE = 8;
    /**
     * 没有绑定用户
     */
    public static final int USER_NOT_BINDED = 9;
    /**
     * 已经绑定 Gateway
     */
    public static final int GATEWAY_BINDED = 5;
    /**
     * 没有绑定 Gateway
     */
    public static final int GATEWAY_NOT_BINDED = 6;
    /**
     * Gateway 断开和服务器连接
     */
    public static final int GATEWAY_DISCONNECT_SERVER = 7;
    /**
     * 该设备序列号已被使用
     */
    public static final int SERIAL_SAME_ERROR = 28;
    /**
     * socket 连接时出现异常
     */
    public static final int SOCKET_EXCEPTION = 258;
    /**
     * 参数的命令字为空
     */
    public static final int COMMAND_EMPTY = 259;
    /**
     * 这个设备编号已经绑定其他账号
     */
    public static final int DEVICE_HAS_BIND = 27;
    /**
     * 该设备没有绑定当前userId
     */
    public static final int DEVICE_NOT_BIND_USERID = 30;
    /**
     * 数据库返回为空
     */
    public static final int DATA_NOT_EXIST = 26;
	/*User*/

    /**
     * 手机验证码不匹配
     */
    public static final int PHONE_CODE_NOT_MATCH = 11;
    /**
     * 密码错误
     */
    public static final int USER_PASSWORD_ERROR = 12;
    /**
     * 注册失败
     */
    public static final int USER_REGISTER_ERROR = 13;
    /**
     * 验证码过期
     */
    public static final int AUTH_CODE_EXPIRED = 14;
    /**
     * 验证码错误
     */
    public static final int AUTH_CODE_ERROR = 15;
    /**
     * 用户不存在
     */
    public static final int USER_NOT_EXIST_ERROR = 16;
    /**
     * 会话过期，请重登录
     */
    public static final int SESSION_EXPIRED = 17;
    /**
     * 手机号已注册
     */
    public static final int BIND_PHONE_FAIL = 18;
    /**
     * 邮箱号已注册
     */
    public static final int BIND_EMAIL_FAIL = 19;
    /**
     * 邮箱验证码错误
     */
    public static final int EMAIL_CODE_NOT_MATCH = 20;
    /**
     * 修改密码失败
     */
    public static final int RESET_PASSWORD_ERROR = 21;
    /**
     * 旧密码错误
     */
    public static final int CHANGE_PASSWORD_ERROR = 22;
    /**
     * 后台返回未知异常
     */
    public static final int ADMIN_LOGIN_SERVER_ERROR = 24;

    /**
     * This code has no description. 25 is in isCommonError's list, and because it is below 258,
     * isProtocolErrorCode also returns true for it, so both predicates report it.
     */
    public static final int MULTI_ADMIN_LOGIN_ERROR = 25;


    /**
     * 绑定超时
     */
    public static final int TIMEOUT_BIND = 29;
    /**
     * 被邀请账号未注册
     */
    public static final int INVITE_UNREGISTER = 31;
    /**
     * 不能添加自己为成员
     */
    public static final int INVITE_YOURSELF = 32;
    /**
     * 此账号在当前家庭已经添加过
     */
    public static final int INVITE_EXIST = 33;
    /**
     * 禁止邀请
     */
    public static final int INVITE_FORBID = 34;
    /**
     * 有未处理的请求
     */
    public static final int HAS_HANDLE = 36;
    /**
     * 无可共享的设备
     */
    public static final int INVITE_NO_DEVICE = 37;
    /**
     * 定时器已经存在
     */
    public static final int TIMING_EXIST = 38;
    /**
     * 改密码有特殊符号报错
     */
    public static final int SPECIAL_CHAR_ERROR = 39;
    /**
     * 晾衣架设置失败
     */
    public static final int CLOTHESHORSE_SET_FAIL = 40;
    /**
     * 数据已更改，刷新重试
     */
    public static final int DATA_CHANGED = 41;
    /**
     * 轿顶忙，请稍后重试
     */
    public static final int VICENTER_BUSY = 42;
    /**
     * 无Greetings
     */
    public static final int NO_GREETINGS = 43;
    /**
     * 出现轿顶盒插拔网线的特殊情况，需弹进度框
     */
    public static final int SPECIAL_VICENTER_NETWORKING = 44;
    /**
     * 当前房间已删除，请重新刷新
     */
    public static final int ROOM_DELETED = 45;
    /**
     * 正在授权中，请稍后重新发送
     */
    public static final int AUTH_UNLOCK_RESEND_NO_DATA = 46;
    /**
     * 倒计时失败,设备离线
     */
    public static final int COUNTDOWN_FAIL_OFFLINE = 47;
    /**
     * 绑定关系不存在
     */
    public static final int GATEWAY_BIND_NOT_EXIST = 48;
    /**
     * 超过了定时器最大数量
     */
    public static final int WIFI_TIMING_COUNT_MAX_ERROR = 49;
    /**
     * 超过了倒计时最大数量
     */
    public static final int WIFI_COUNTDOWN_COUNT_MAX_ERROR = 50;
    /**
     * 设备描述信息数据无更新
     */
    public static final int DEVICE_DESCRIPTION_INFORMATION_NO_UPDATE = 51;
    /**
     * 未登录
     */
    public static final int NOT_LOGIN = 52;
    /**
     * 修改失败
     */
    public static final int MODIFY_FAILURE = 53;
    /**
     * 上传文件格式有误
     */
    public static final int UPLOAD_FILE_FORMAT_ERROR = 54;
    /**
     * MD5检验失败
     */
    public static final int MD5_CHECK_FAILURE = 55;
    /**
     * 没有首字母
     */
    public static final int HEAD_NOT_SET = 56;
    /**
     * 没有use_tip
     */
    public static final int NO_USE_TIPS = 57;
    /**
     * 当前用户没有访问权限
     */
    public static final int USER_NO_AUTHORIZE = 58;
    /**
     * 当前设备正在学习中,请稍后再试
     */
    public static final int IR_IS_LEARNING = 59;
    /**
     * 该用户没有管理员权限
     */
    public static final int NO_ADMIN_PERMISSIONS = 60;
    /**
     * 设备未绑定
     */
    public static final int DEVICE_NOT_BOUND = 61;
    /**
     * 另一个管理员已经绑定该设备，请先取消另一个管理员的绑定
     */
    public static final int BIND_OTHER_ACCOUNT = 62;
    /**
     * 超过了监护用户的最大上限
     */
    public static final int SECURITY_MEMBER_LIMIT = 63;
    /**
     * 存在相同用户
     */
    public static final int SECURITY_MEMBER_EXIST = 64;

    /**
     * 场景的开始时间，结束时间相同
     */
    public static final int START_TIME_AND_END_TIME_IS_SAME = 65;

    /**
     * 模式已存在
     */
    public static final int MODE_EXIST = 66;

    /**
     * 关注已存在
     */
    public static final int COLLECTION_EXIST = 67;
    /**
     * hub 正在升级中
     */
    public static final int HUB_UPGRADING = 68;

    /**
     * 数据需要更新
     */
    public static final int DATA_NEED_UPDATE = 70;

    /**
     * hub 绑定失败。模块成功，hub失败
     */
    public static final int BIND_PARTIAL_SUCCESS = 71;
    /**
     * hub 模块无回复
     */
    public static final int DEVICE_NO_RESPONSE = 73;

    /**
     * 未执行的定时订阅
     */
    public static final int SUBSCRIBE_EXIST = 72;

    /**
     * 联动中（中央空调风控）HUB 超过最大数量
     */
    public static final int OUT_MAX_NUMBER = 74;

    /**
     * 联动中（中央空调风控）家庭id 不存在
     */
    public static final int FAMILY_NOT_EXIST = 75;

    /**
     * 联动中（中央空调风控）联动表 执行时间重合冲突
     */
    public static final int LINKAGE_EXECUTIO_TIME_CONFICT = 76;
    /*
    * 当前家庭下，不存在hub
    * */
    public static final int FAMILY_NO_HOST = 107;
    /*
    * 当前家庭下，所有hub 不在线
    * */
    public static final int FAMILY_ALL_HOST_OFFLINE = 108;
    /*
    * IR 添加超过最大值
    * */
    public static final int IR_DEVICE_ADD_MAX_ERROR = 110;
    /*
    * hub 版本太低
    * */
    public static final int HUB_VERSION_TOO_OLD = 111;

    /**
     * 112 lies in the block that runs upward from FAMILY_NO_HOST (107). Being under 258, it makes
     * isProtocolErrorCode return true, but isCommonError's comparisons do not include it and
     * return false.
     */
    public static final int BIND_HUB_REJECTED_EXIST_MINIHUB = 112;


    /**
     * 113 follows 112 directly and is classified the same way: a protocol code by range, but not a
     * common error.
     */
    public static final int BIND_HUB_NOT_SUPPORT_MINIHUB = 113;

    /**
     * 报警主机不支持命令
     */

    public static final int ERROR_COMMAND_NOT_SUPPORT = 114;

    /**
     * 认证中邀请 管理员已有
     */
    public static final int INVITE_EXITS_ADMIN = 115;
    /**
     * 认证中邀请 添加普通成员 无管理员
     */
    public static final int INVITE_NO_ADMIN = 116;

    /**
     * 设备被当前家庭绑定
     */
    public static final int HUB_BOUND_BY_CURRENT_FAMILY = 117;

    /**
     * 管理员账号不存在
     */
    public static final int ADMIN_ACCOUNT_NOT_EXIST = 125;


    /* 本地错误 */

    /**
     * 存储空间已满
     */
    public static final int STORAGE_FULL_ERROR = 3;


    /**
     * 设备存储已满
     */
    public static final int DEVICE_FULL_STORE = 135;
    /**
     * 资源不足
     */
    public static final int LACK_OF_RESOURCES = 137;
    /**
     * zigbee 设备控制 无响应
     */
    public static final int ZIGBEE_DEVICE_CONTROL_NOT_RESPONSE = 141;
    /**
     * zigbee 设备不在线
     */
    public static final int ZIGBEE_DEVICE_OFFLINE = 142;

    /**
     * 是否是协议错误码
     */
    public static boolean isProtocolErrorCode(int errorCode) {
        // Returns true for any value below 258, including 0 (SUCCESS), 1 (FAIL) and negative
        // numbers. For example, 8 (DEVICE_OFFLINE) and 142 (ZIGBEE_DEVICE_OFFLINE) give true,
        // while 258 itself, 316 (WIFI_DISCONNECT) and 501 give false. STORAGE_FULL_ERROR (3) sits
        // under the local-error heading, yet it is below 258, so it also returns true.
        return errorCode < SOCKET_EXCEPTION;
    }

    /**
     * 是否是通用错误码
     */
    public static boolean isCommonError(int errorCode) {
        // The chained || comparisons stop at the first match, so the result is true exactly when
        // the code equals one of the listed constants. The set spans both ranges: 12
        // (USER_PASSWORD_ERROR) and 316 (WIFI_DISCONNECT) both give true, and 12 also passes
        // isProtocolErrorCode while 316 does not. Codes left out of the chain, such as 0
        // (SUCCESS), 2 (NOT_LOGIN_ERROR) or 17 (SESSION_EXPIRED), give false. Constants declared
        // further down, such as LOGIN_MESSAGE_ERROR, can be read here because a method body may
        // refer to static fields regardless of where they appear in the file.
        return errorCode == DEVICE_OFFLINE
                || errorCode == USER_PASSWORD_ERROR
                || errorCode == USER_REGISTER_ERROR
                || errorCode == AUTH_CODE_ERROR
                || errorCode == BIND_PHONE_FAIL
                || errorCode == BIND_EMAIL_FAIL
                || errorCode == CHANGE_PASSWORD_ERROR
                || errorCode == ADMIN_LOGIN_SERVER_ERROR
                || errorCode == MULTI_ADMIN_LOGIN_ERROR
                || errorCode == DEVICE_NOT_BIND_USERID
                || errorCode == INVITE_UNREGISTER
                || errorCode == INVITE_YOURSELF
                || errorCode == INVITE_EXIST
                || errorCode == INVITE_FORBID
                || errorCode == HAS_HANDLE
                || errorCode == INVITE_NO_DEVICE
                || errorCode == TIMING_EXIST
                || errorCode == DEVICE_FULL_STORE
                || errorCode == LACK_OF_RESOURCES
                || errorCode == SOCKET_EXCEPTION
                || errorCode == WIFI_DISCONNECT
                || errorCode == NET_DISCONNECT
                || errorCode == PHONE_ERROR
                || errorCode == LOGIN_MESSAGE_ERROR
                || errorCode == PASSWORD_ERROR
                || errorCode == REMOTE_ERROR
                || errorCode == GATEWAY_DISCONNECT_SERVER
                || errorCode == SPECIAL_VICENTER_NETWORKING
                || errorCode == CLOTHESHORSE_SET_FAIL
                || errorCode == DATA_CHANGED
                || errorCode == VICENTER_BUSY
                || errorCode == ROOM_DELETED
                || errorCode == AUTH_UNLOCK_RESEND_NO_DATA
                || errorCode == COUNTDOWN_FAIL_OFFLINE
                || errorCode == GATEWAY_BIND_NOT_EXIST
                || errorCode == NO_ADMIN_PERMISSIONS
                || errorCode == DEVICE_DESCRIPTION_INFORMATION_NO_UPDATE
                || errorCode == MODIFY_FAILURE
                || errorCode == UPLOAD_FILE_FORMAT_ERROR
                || errorCode == MD5_CHECK_FAILURE
                || errorCode == HEAD_NOT_SET
                || errorCode == NO_USE_TIPS
                || errorCode == DEVICE_NOT_BOUND
                || errorCode == BIND_OTHER_ACCOUNT
                || errorCode == START_TIME_AND_END_TIME_IS_SAME
                || errorCode == COLLECTION_EXIST
                || errorCode == HUB_UPGRADING;

    }


    /**
     * 登录推送消息错误
     */
    public static final int LOGIN_MESSAGE_ERROR = 318;

    /**
     * 修改配置信息（MNDS指令）未找到对应设备
     */
    public static final int MNDS_NOT_FOUND_GATEWAY = 312;
    /**
     * 无效的星期
     */
    public static final int INVALID_WEEK = 324;
    /**
     * 重复操作
     */
    public static final int REPEATE_ACATION = 311;
    /**
     * 登录失败
     */
    public static final int LOGIN_FAIL = 314;
    /**
     * 部分 gateway 登录失败
     */
    public static final int LOGIN_SOME_GATEWAY_FAIL = 315;
    /**
     * 登录后，同步本地gateway与服务器Gateway，存在未登录的gateway
     */
    public static final int USER_NOT_BIND_GATEWAY = 313;
    /**
     * hub离线，bluetoothKey绑定失败
     */
    public static final int BIND_NONE_ORDER = 330;
    /**
     * 未找到DK
     */
    public static final int DK_NOT_FOUND = 344;

    /**
     * 326 is at or above SOCKET_EXCEPTION (258), so isProtocolErrorCode returns false for it. It
     * is also absent from isCommonError's list, so both checks report false.
     */
    public static final int FOUR_TIMER_ERROR = 326;
    /**
     * 服务器设置WIFI时存储超过最大条数
     */
    public static final int STORAGE_SPACE_IS_FULL = 323;
    /**
     * 操作超时
     */
    public static final int TIMEOUT = 322;
    /**
     * wifi 密码错误
     */
    public static final int PASSWORD_ERROR = 321;
    /**
     * 服务器设置wifi:不符合要求的登录名
     * 仅应用于：服务器设置wifi
     */
    public static final int NAME_ERROR = 328;
    /**
     * 329 is in the range of 258 and above, so isProtocolErrorCode returns false for it, and
     * isCommonError does not list it.
     */
    public static final int TIMEOUT_AS = 329;
    /**
     * 327 falls between FOUR_TIMER_ERROR (326) and NAME_ERROR (328). Like them, it makes both
     * predicates return false.
     */
    public static final int TIMER_MSG_EQUAL_ERROR = 327;
    /**
     * 网络断开
     */
    public static final int NET_DISCONNECT = 319;
    /**
     * wifi断开
     */
    public static final int WIFI_DISCONNECT = 316;
    /**
     * 手机号错误
     */
    public static final int PHONE_ERROR = 317;
    /**
     * 重连socket成功
     */
    public static final int RECONNECT_SOCKET_SUCCESS = 338;
    /**
     * 重连成功
     */
    public static final int RECONNECT_SUCCESS = 325;
    /**
     * 注册失败
     */
    public static final int REGISTER_ERROR = 267;
    /**
     * 联动创建失败，某部分条件未完善
     */
    public static final int NOT_COMPLETE = 340;
    /**
     * 同步绑定时间超时
     */
    public static final int TIMEOUT_SN = 343;
    /**
     * 搜索设备超时
     */
    public static final int TIMEOUT_SO = 289;
    /**
     * 控制设备超时
     */
    public static final int TIMEOUT_CEC = 342;
    /**
     * 获取设备信息超时
     */
    public static final int TIMEOUT_GEC = 341;
    /**
     * 控制响应超时
     */
    public static final int TIMEOUT_CS = 271;
    /**
     * 获取设备记录响应超时
     */
    public static final int TIMEOUT_GSC = 265;
    /**
     * 获取设备能力（红外）响应超时
     */
    public static final int TIMEOUT_QD = 264;
    /**
     * 获取遥控能力响应超时
     */
    public static final int TIMEOUT_AR = 272;
    /**
     * 获取遥控状态响应超时
     */
    public static final int TIMEOUT_QS = 263;
    /**
     * 删除定时器响应超时
     */
    public static final int TIMEOUT_CD = 286;
    /**
     * 控制遥控器
     */
    public static final int TIMEOUT_RK = 261;
    /**
     * 新增定时器
     */
    public static final int TIMEOUT_AT = 290;
    /**
     * 控制遥控器
     */
    public static final int TIMEOUT_CU = 268;
    /**
     * 获取设备信息
     */
    public static final int TIMEOUT_DU = 269;
    /**
     * 获取设备
     */
    public static final int TIMEOUT_MP = 270;
    /**
     * 修改设备
     */
    public static final int TIMEOUT_AF = 273;
    /**
     * 获取设备列表
     */
    public static final int TIMEOUT_DC = 295;

    /**
     * 276 lies inside the run of TIMEOUT_ values from 261 to 303. As with the rest of that run,
     * isProtocolErrorCode returns false and isCommonError does not list it.
     */
    public static final int TIMEOUT_MF = 276;
    /**
     * 删除设备
     */
    public static final int TIMEOUT_DD = 280;

    /**
     * 279 is declared between TIMEOUT_DD (280) and TIMEOUT_MR (275). Values here are not sorted,
     * so neighbouring declarations do not imply neighbouring numbers.
     */
    public static final int TIMEOUT_DF = 279;
    /**
     * 修改遥控器
     */
    public static final int TIMEOUT_MR = 275;
    /**
     * 删除遥控器
     */
    public static final int TIMEOUT_DR = 278;
    /**
     * 修改遥控器版本
     */
    public static final int TIMEOUT_MN = 281;
    /**
     * 新增设备
     */
    public static final int TIMEOUT_AD = 274;
    /**
     * 添加遥控器能力
     */
    public static final int TIMEOUT_ND = 282;
    /**
     * 修改遥控器能力
     */
    public static final int TIMEOUT_MD = 277;
    /**
     * 删除定时器响应超时
     */
    public static final int TIMEOUT_DT = 292;
    /**
     * 删除场景响应超时
     */
    public static final int TIMEOUT_DS = 284;
    /**
     * 修改定时器
     */
    public static final int TIMEOUT_MT = 291;
    /**
     * 添加伪设备自学习
     */
    public static final int TIMEOUT_AFR = 287;

    /**
     * 288 sits numerically between TIMEOUT_AFR (287) and TIMEOUT_SO (289), although those two are
     * declared far apart.
     */
    public static final int TIMEOUT_SL = 288;
    /**
     * 登录超时
     */
    public static final int TIMEOUT_LO = 294;
    /**
     * 添加和修改playlist
     */
    public static final int TIMEOUT_AIK = 299;
    /**
     * 修改playlist
     */
    public static final int TIMEOUT_MIK = 300;
    /**
     * 删除playlist
     */
    public static final int TIMEOUT_DIK = 301;
    /**
     * 修改遥控器
     */
    public static final int TIMEOUT_AC = 302;
    /**
     * 主切次切码测试
     */
    public static final int TIMEOUT_UB = 303;
    /**
     * 摇控设备不能进入设置
     */
    public static final int REMOTE_NOT_ENTER_SETTING = 339;
    /**
     * 场景未绑定设备
     */
    public static final int SCENE_BIND_NO_DEVICE = 337;
    /**
     * 场景名称为空
     */
    public static final int SCENE_NAME_EMPTY_ERROR = 336;
    /**
     * 万能控制器错误码
     */
    public static final int ERROR_SL = 335;
    /**
     * 修改指令超时
     */
    public static final int TIMEOUT_ML = 297;

    /**
     * 296 pairs with TIMEOUT_ML (297), declared just above. They are separate codes, so a branch
     * written for one does not catch the other.
     */
    public static final int TIMEOUT_AL = 296;
    /**
     * 删除定时器超时
     */
    public static final int TIMEOUT_DBD = 285;
    /**
     * 心跳超时
     */
    public static final int TIMEOUT_HB = 283;
    /**
     * 未选择房间
     */
    public static final int ROOM_NOT_SELECT = 332;
    /**
     * 设备名称为空
     */
    public static final int DEVICE_NAME_NULL = 334;
    /**
     * 场景数超过最大值
     */
    public static final int SCENE_COUNT_MAX_ERROR = 333;
    /**
     * 学习遥控结果
     */
    public static final int TIMEOUT_CL = 262;
    /**
     * 获取监听状态超时
     */
    public static final int TIMEOUT_QW = 353;
    /**
     * 参数为空
     */
    public static final int ARGUMENT_EMPTY = 260;
    /**
     * 用户已存在
     */
    public static final int USER_EXIST = 350;
    /**
     * 绑定miniHub失败：主机未设置位置信息
     */
    public static final int NOT_FOUND_VICETER_HOST = 351;
    /**
     * 当前用户不在授权名单中
     */
    public static final int PERMISSION_POSITION_REFUSE = 352;
    /**
     * 联动无条件
     */
    public static final int LINKAGE_NONE_CONDITION = 347;
    /**
     * 无时间和星期
     */
    public static final int LINKAGE_NONE_TIME_AND_WEEK = 348;
    /**
     * Remote,unbind操作错误
     */
    public static final int REMOTE_ERROR = 349;
    /**
     * 红外设备名称为空
     */
    public static final int DEVICE_NAME_IR_NULL = 345;
    /**
     * 晾衣架设备为空
     */
    public static final int CLOSE_SHORSE_DEVICE_EMPTY = 354;
    /**
     * 倒计时已存在
     */
    public static final int COUNTDOWN_EXIST = 359;

    /**
     * 358 forms the run 355–358 together with TIMEOUT_ACD (355), TIMEOUT_MCD (356) and TIMEOUT_DCD
     * (357). Each of them is at or above 258, so isProtocolErrorCode returns false for all four.
     */
    public static final int TIMEOUT_ACCD = 358;

    /**
     * 355 is the lowest value of that run and is one above CLOSE_SHORSE_DEVICE_EMPTY (354).
     */
    public static final int TIMEOUT_ACD = 355;

    /**
     * 356 differs from TIMEOUT_ACD by one. A switch over these values needs a separate case for
     * each code it handles.
     */
    public static final int TIMEOUT_MCD = 356;
    /**
     * 其他家庭已绑定hub
     */
    public static final int HUB_BOUND_OTHER_FAMILY = 109;

    /**
     * 联动绑定超过最大数量
     */
    public static final int LINKAGE_BIND_MAX_ERROR = 365;

    /**
     * 重复授权 当前锁设备已被授权
     */
    public static final int DOOR_HAS_AUTH = 367;
    /**
     * 零火线控制点击过快
     */
    public static final int CLICK_FAST = 368;

    /**
     * 家庭下hub 不存在
     */

    public static final int HUBS_NOT_FOUND = 369;

    /**
     * 删除联动(联动列表)超时
     */
    public static final int TIMEOUT_DLK = 298;

    /**
     * 370 falls numerically between HUBS_NOT_FOUND (369) and FAMILY_NO_BOUND (371). Both
     * predicates return false for it.
     */
    public static final int LINKAGE_NAME_EMPTY_ERROR = 370;


    /**
     * 357 completes the 355–358 run begun by the three TIMEOUT_ constants declared before
     * HUB_BOUND_OTHER_FAMILY.
     */
    public static final int TIMEOUT_DCD = 357;
    /**
     * 家庭未绑定hub
     */
    public static final int FAMILY_NO_BOUND = 371;

    /*
    * zigbee 设备不在线
    * */
    public static final int ZIGBEE_DEVICE_OFFLINE_FOR_APP = 372;

    /*
    *
    * hub 离线
    * */
    public static final int HUB_OFFLINE = 373;


    /**
     * 366 lies between LINKAGE_BIND_MAX_ERROR (365) and DOOR_HAS_AUTH (367). Because it is above
     * 258, the range test in isProtocolErrorCode reports it as not a protocol code.
     */
    public static final int USER_NOT_BIND_HUB_BY_APP = 366;

    /**
     * 293 sits inside the 261–303 TIMEOUT_ run, between TIMEOUT_DT (292) and TIMEOUT_LO (294).
     */
    public static final int TIMEOUT_ACT = 293;

    /**
     * 超过25把蓝牙锁
     */
    public static final int BLE_USER_COUNT_OUT_OF_25 = 501;

    /**
     * 500 opens the 500–505 group of Bluetooth lock codes declared nearby. All of them are far
     * above 258, so isProtocolErrorCode returns false, and none appears in isCommonError.
     */
    public static final int ERROR_CODE_SMARTLOCK_BLE_TEMPORARY_PASSWORD_COUNT_ERROR = 500;

    /**
     * 266 fills the slot between TIMEOUT_GSC (265) and REGISTER_ERROR (267), even though it is
     * declared among the Bluetooth lock codes.
     */
    public static final int TIMEOUT_CSC = 266;

    /**
     * 读取蓝牙锁操作记录重复
     */

    public static final int BLUETOOTH_READ_SAME_RECORD = 505;
    /**
     * 蓝牙钥匙权限异常
     */
    public static final int BLUETOOTH_KEY_TYPE_ERROR = 503;

    /**
     * 蓝牙锁 编码错误
     */
    public static final int BLUETOOTH_KEY_ERROR = 504;

    /**
     * 扫描蓝牙锁超时
     */
    public static final int TIMEOUR_SCAN_BLUETOOTH = 502;

}
