package com.zenlavex.homemate.roomfloor.common;

/**
 * @Description:添加时换入bundle的key
 */
public class FloorConstant {

    /** 房间列表选中的位置 */
    public final static String IT_SELECTED_INDEX = "it_selected_index";

    /** 所有房间集合 */
    public final static String IT_ROOMS = "it_rooms";
    /** 楼层 */
    public final static String IT_FLOOR = "it_floor";

    /** 添加单个房间操作 */
    public final static String IT_ROOM = "it_room";

    /** 楼层编辑类型 */
    public final static String IT_EDIT_TYPE = "it_edit_type";

    /** 楼层编辑类型：添加 */
    public final static int EDIT_TYPE_ADD = 10;

    /** 楼层编辑类型：修改 */
    public final static int EDIT_TYPE_MODIFY = 11;

    /** 房间图片路径 */
    public final static String IT_ROOM_IMAGE_PATH = "it_room_image_path";

    /** 房间是否已经增加给家庭 */
    public final static String ADD_ROOM_ID = "is_add_room";

    /** 楼层排序号 */
    public final static String IT_SEQUENCE = "it_sequence";

    /** 楼层ID */
    public final static String IT_FLOOR_ID = "it_floor_id";
    /**
     * 最大楼层数
     */
    public static final int MAX_FLOOR_COUNT = 8;

    /**
     * 拍照
     */
    public static final int REQUEST_CODE_CAMERA = 101;
    /**
     * 系统相册
     */
    public static final int REQUEST_CODE_DEFAULT_GALLERY = 102;

    /**
     * 相册
     */
    public static final int REQUEST_CODE_PHOTO_ALBUM = 105;

    /** 添加房间 */
    public static final int REQUEST_CODE_ADD_ROOM = 100;

    /** 修改楼层 */
    public static final int REQUEST_CODE_MODIFY_FLOOR = 103;

    /** 修改房间 */
    public static final int REQUEST_CODE_MODIFY_ROOM = 104;
}
