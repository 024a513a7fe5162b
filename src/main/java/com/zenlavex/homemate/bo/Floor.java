/*
 * Holds one floor record with its id, name, family id, user id, display order and a default flag.
 * IS_DEFAULT (1) and IS_NORMAL (0) are the flag values, and equals treats two floors as the same
 * when both id and name match.
 */
package com.zenlavex.homemate.bo;

/**
 * 楼层表
 */
public class Floor extends BaseBo {
    public static final transient int IS_DEFAULT=1;
    public static final transient int IS_NORMAL=0;
    public static final transient String FLOOR_ID = "floorId";
    public static final transient String FLOOR_NAME = "floorName";
    public static final transient String FLOOR_SEQUENCE = "sequence";
    /**
     * The key is snake case, unlike the isDefaultFloor field and the camel-case keys above it.
     */
    public static final transient String FLOOR_IS_DEFAULT = "is_default_floor";
    private static final long serialVersionUID = -6852213405585180122L;
    /**
     * 楼层的id
     */
    private String floorId;

    private String familyId;
    /**
     * 楼层名称
     */
    private String floorName;

    /**
     * Not set by the full constructor; only setUserId fills it.
     */
    private String userId;
    /**
     * 楼层显示的顺序
     */
    private int sequence=Integer.MAX_VALUE;

    /**
     * Starts as IS_NORMAL, so a floor is not the default until set to IS_DEFAULT.
     */
    private int isDefaultFloor=IS_NORMAL;

    public Floor() {
        super();
    }

    /**
     * Fills id, name, uid, delete flag and update time; familyId, userId and sequence keep their
     * defaults, and a null updateTime throws NullPointerException when unboxed.
     */
    public Floor(String uid, String userName, String floorId,
                 String floorName, int delFlag, Long updateTime) {
        super();
        this.floorId = floorId;
        this.floorName = floorName;
        this.setUid(uid);
        this.setDelFlag(delFlag);
        this.setUpdateTime(updateTime.longValue());
    }

    public int getIsDefaultFloor() {
        return isDefaultFloor;
    }

    public void setIsDefaultFloor(int isDefaultFloor) {
        this.isDefaultFloor = isDefaultFloor;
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

    /**
     * @return the floorId
     */
    public String getFloorId() {
        return floorId;
    }

    /**
     * @param floorId the floorId to set
     */
    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    /**
     * @return the name
     */
    public String getFloorName() {
        return floorName;
    }

    /**
     * @param name the name to set
     */
    public void setFloorName(String name) {
        this.floorName = name;
    }

    /**
     * Returns Integer.MAX_VALUE until a sequence is set, so an unordered floor sorts after every
     * ordered one in an ascending sort.
     */
    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public String toString() {
        return "Floor{" +
                "floorId='" + floorId + '\'' +
                ", floorName='" + floorName + '\'' +
                ", sequence=" + sequence +
                "} " + super.toString();
    }

    @Override
    public boolean equals(Object o) {
        boolean isEquals = false;
        if (o instanceof Floor) {
            Floor floor = (Floor) o;
            // This floor's floorId and floorName must be non-null or this line throws
            // NullPointerException; null fields on the other floor just give false.
            if (floorId.equals(floor.getFloorId()) && floorName.equals(floor.getFloorName())) {
                isEquals = true;
            }
        }
        return isEquals;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
