/*
 * Records one authorization relation: its id, the user it belongs to, an int level, an int type
 * and a room number string, all stored through plain accessors.
 */
package com.zenlavex.homemate.bo;

/**
 *  类说明：授权关系
 */
public class Authority extends BaseBo{
    private static final long serialVersionUID = -3161277643518868537L;

    /**
     * Keys match field names. userId has none here because BaseBo's USER_ID already spells
     * "userId".
     */
    public static final transient String AUTHORITY_ID = "authorityId";
    public static final transient String AUTHORITY_LEVER = "authorityLever";
    public static final transient String AUTHORITY_TYPE = "authorityType";
    public static final transient String ROOM_NO = "roomNo";
    private String authorityId;
    private String userId;
    /**
     * Level and type are raw ints with no range check in this class.
     */
    private int authorityLever;
    private int authorityType;
    private String roomNo;


    public String getAuthorityId() {
        return authorityId;
    }

    public void setAuthorityId(String authorityId) {
        this.authorityId = authorityId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getAuthorityLever() {
        return authorityLever;
    }

    public void setAuthorityLever(int authorityLever) {
        this.authorityLever = authorityLever;
    }

    public int getAuthorityType() {
        return authorityType;
    }

    public void setAuthorityType(int authorityType) {
        this.authorityType = authorityType;
    }

    public String getRoomNo() {
        return roomNo;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }

    @Override
    public String toString() {
        // Fields are printed without quotes, so a null value and the text "null" look alike.
        // super.toString() adds the inherited times and uid.
        return "Authority{" +
                "authorityId=" + authorityId +
                ", userId=" + userId +
                ", authorityLever=" + authorityLever +
                ", authorityType=" + authorityType +
                ", roomNo=" + roomNo +
                "} " + super.toString();
    }

}
