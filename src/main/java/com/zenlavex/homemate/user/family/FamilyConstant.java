/*
 * Holds shared string keys and int values that the family screens pass between each other;
 * FamilyQrCodeActivity, for example, reads its Family from an intent extra under FAMILY_KEY.
 */
package com.zenlavex.homemate.user.family;

public class FamilyConstant {

    /**
     * 家庭Key
     */
    public static final String FAMILY_KEY = "family_key";


    /**
     * 院子易成员的信息
     */
    public static final String FAMILY_MEMBER_KEY = "family_member_key";

    /**
     * 房间授权页面的选择方式
     */
    public static final String ROOM_AUTHROITY_SELECT_TYPE_KEY = "room_authroity_select_type_type";

    public static final String FAMILY_DETAILS_UPDATE_TYPT = "family_details_update_type";
    /**
     * The two values that go with FAMILY_DETAILS_UPDATE_TYPT; they are distinct ints, so a
     * receiver can tell the delete case from the leave case by comparing against them.
     */
    public static final int FAMILYE_DETAILS_DELETE = 1;
    public static final int FAMILYE_DETAILS_LEAVE = 2;

    /**
     * 是否为面对面二维码
     */
    public final static String IS_FAMILY_QR_KEY = "isQrJoinFamily";
    /**
     * 扫描二维码结果
     */
    public final static String FAMILY_QR_RESULT_KEY = "family_qr_result_key";

    /**
     * newfamilydetailspresenter的key
     */
    public final static String NEW_FAMILY_DETAIL_SPRESENTER_KEY = "newfamilydetailspresenter_key";

    /**
     * 权限管理中用户的类型选择;true：被管理者，false：管理员
     */
    public static final String FAMILY_USER_TYPE_KEY = "family_usertype";


    /**
     * 默认为管理员type：1
     */
    public static final int FAMILY_DEFAULT_IS_ADMIN = 1;


    /**
     * 管理权限管家家庭ID的key
     */
    public static final String FAMILY_ID_KEY = "family_id_key";


    /**
     * Unlike most entries here this is an int value, not an extra key, so it is compared or used
     * directly rather than passed to an intent lookup.
     */
    public final static int DEFAULT_FAMILY_SHOW_INDEX = 1;

    public static final String MODIFY_NICK= "modify_nick";

    public static final String FAMILY_CREATOR_ID_KEY="family_creator_id_key";

    public static final String FAMILY_AUTHROIDY_DEVICE_LIST_KEY="family_authroity_device_list_key";

    public static final String FAMILY_AUTHROIDY_ROOM_LIST_KEY="family_authroity_room_list_key";

    public static final String MODIFY_ROOM_FROM_HOME="modify_room_from_home";
}
