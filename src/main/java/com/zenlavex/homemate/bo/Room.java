/*
 * Holds one room's record: ids, name, floor, type, display sequence, image URL and a default-room
 * flag, plus the uid, delete flag and update time kept by BaseBo. Identity for equals and hashCode
 * rests on roomId alone, while isEquals also compares floorId, so two rooms can be equal yet
 * differ for isEquals after moving between floors.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.StringUtil;

/**
 * 房间bean
 * Room.java
 *
 */
public class Room extends BaseBo {

    /**
     * Key names matching the fields, for code that reads or writes a room by field name; being
     * static, they are not part of a serialized instance.
     */
    public static final transient String ROOM_ID = "roomId";

    public static final transient String ROOM_NAME = "roomName";

    public static final transient String FLOOR_ID = "floorId";

    public static final transient String ROOM_TYPE = "roomType";

    public static final transient String ROOM_SEQUENCE = "sequence";

    public static final transient String IMAGE_URL = "imgUrl";

    private static final long serialVersionUID = -7995813814711984798L;
    private String roomId;
    private String roomName;
    private String floorId;
    private int roomType;
    /**
     * An unset sequence holds Integer.MAX_VALUE, so in an ascending sort by sequence such rooms
     * come after every room given a real value.
     */
    private int sequence = Integer.MAX_VALUE;
    private boolean isDefaultRoom;
    private String imgUrl;

    public Room() {
    }

    public Room(String uid, String userName, String roomId, String roomName,
                String floorId, int roomType,int delFlag, Long updateTime) {
        super();
        setUid(uid);
        setDelFlag(delFlag);
        setUpdateTime(updateTime);
        this.roomId = roomId;
        this.roomName = roomName;
        this.floorId = floorId;
        this.roomType = roomType;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public boolean isDefaultRoom() {
        return isDefaultRoom;
    }

    public void setDefaultRoom(boolean defaultRoom) {
        isDefaultRoom = defaultRoom;
    }

    @Override
    public String toString() {
        return "Room{" +
                "roomId='" + roomId + '\'' +
                ", roomName='" + roomName + '\'' +
                ", floorId='" + floorId + '\'' +
                ", roomType=" + roomType +
                ", sequence=" + sequence +
                ", isDefaultRoom=" + isDefaultRoom +
                ", imgUrl='" + imgUrl + '\'' +
                "} " + super.toString();
    }

    @Override
    public boolean equals(Object obj) {
        boolean flag=false;
        // Rooms match only on roomId; a room whose roomId is null is equal to nothing, not even
        // itself, and name, floor and type are ignored.
        if(obj instanceof Room){
            Room room=(Room)obj;
            if(room!=null && roomId!=null && roomId.equals(((Room) obj).getRoomId())){
                flag=true;
            }
        }
        return flag;
    }
    /**
     * 判断是否属性值一样。
     * @param room 房间
     */
    public boolean isEquals(Room room) {
        boolean isEqual = false;
        // A null argument yields false; otherwise both roomId and floorId must match by
        // StringUtil.isEqual, while name, type, sequence and image are not compared.
        if (room != null) {
            isEqual = StringUtil.isEqual(room.getRoomId(), getRoomId()) &&
                    StringUtil.isEqual(room.getFloorId(), getFloorId());
        }
        return isEqual;
    }
    @Override
    public int hashCode() {
        // Hashes the single field that equals compares, so equal rooms share a hash; a null roomId
        // hashes to 0.
        return roomId == null ? 0 : roomId.hashCode();
    }
}
