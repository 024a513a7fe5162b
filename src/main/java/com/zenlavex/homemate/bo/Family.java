/*
 * Holds one family as seen by a user: its id, name, icon and creator, plus the user's own place in
 * it such as nickname, admin flag, user type, display order and contact details. Fields are set
 * and read through accessors; toString adds the inherited user name and update time. The string
 * constants are the key names for several fields.
 */
package com.zenlavex.homemate.bo;

/**
 * 家庭信息表
 */
public class Family extends BaseBo {
    private static final long serialVersionUID = -3445452339480598682L;
    public static final transient String PIC = "pic";
    public static final transient String CREATOR = "creator";
    public static final transient String FAMILY_NAME = "familyName";
    public static final transient String SHOW_INDEX = "showIndex";
    /**
     * The key is camel case while the field and its accessors use nickname_in_family, so the two
     * names must be matched by hand.
     */
    public static final transient String NICKNAME_INFAMILY = "nicknameInFamily";
    /**
     * Like the other keys, its text matches the field name; NICKNAME_INFAMILY is the one that does
     * not.
     */
    public static final transient String IS_ADMIN = "isAdmin";
    public static final transient String EMAIL = "email";
    public static final transient String PHONE = "phone";
    public static final transient String USER_TYPE = "userType";
    public static final transient String SEQUENCE = "sequence";
    /**
     * 家庭id
     */
    private String familyId;
    /**
     * 家庭图标
     */
    private String pic;
    /**
     * 家庭创建者
     */
    private String creator;
    /**
     * 家庭名称
     */
    private String familyName;
    /**
     * 在家庭中的昵称
     */
    private String nickname_in_family;
    /**
     * 邮箱
     */
    private String email;
    /**
     * 手机
     */
    private String phone;
    /**
     * 家庭显示、排列的顺序
     */
    public int showIndex;
    /**
     * 是否是管理员
     */
    private int isAdmin;
    /**
     * 不存储到数据库中
     */
    private transient String userid;
    /**
     * 用户类型
     */
    private int userType;

    /**
     * Kept beside showIndex with its own SEQUENCE key; toString shows showIndex but not this.
     */
    private int sequence;

    /**
     * Leaves ids and text null and the ints at 0.
     */
    public Family() {
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * userid is transient, so Java serialization leaves it out and it is null again after
     * deserialization.
     */
    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    /**
     * isAdmin is an int flag; no value range is checked here.
     */
    public int getIsAdmin() {
        return isAdmin;
    }

    public void setIsAdmin(int isAdmin) {
        this.isAdmin = isAdmin;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname_in_family() {
        return nickname_in_family;
    }

    public void setNickname_in_family(String nickname_in_family) {
        this.nickname_in_family = nickname_in_family;
    }

    /**
     * showIndex is also a public field, so code can change it without going through setShowIndex.
     */
    public int getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(int showIndex) {
        this.showIndex = showIndex;
    }

    /**
     * @return the creator
     */
    public String getCreator() {
        return creator;
    }

    /**
     * @param creator the creator to set
     */
    public void setCreator(String creator) {
        this.creator = creator;
    }

    /**
     * @return the familyId
     */
    public String getFamilyId() {
        return familyId;
    }

    /**
     * @param familyId the familyId to set
     */
    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    /**
     * @return the pic
     */
    public String getPic() {
        return pic;
    }

    /**
     * @param pic the pic to set
     */
    public void setPic(String pic) {
        this.pic = pic;
    }

    /**
     * @return the name
     */
    public String getFamilyName() {
        return familyName;
    }

    /**
     * @param name the name to set
     */
    public void setFamilyName(String name) {
        this.familyName = name;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    @Override
    public String toString() {
        // Leaves out sequence and geofence, prints userid although it is transient, and takes
        // userName and updateTime from the inherited getters instead of super.toString().
        return "Family{" +
                "familyId='" + familyId + '\'' +
                ", pic='" + pic + '\'' +
                ", creator='" + creator + '\'' +
                ", familyName='" + familyName + '\'' +
                ", nickname_in_family='" + nickname_in_family + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", showIndex=" + showIndex +
                ", isAdmin=" + isAdmin +
                ", userid='" + userid + '\'' +
                ", userType=" + userType +
                ", userName=" + getUserName() +
                ", updateTimeSec=" + getUpdateTime() +
                "} ";
    }

    /**
     * The family's geofence as the server sends it (JSON text with latitude, longitude, radius).
     */
    private String geofence;

    /**
     * Returns the text as stored; it is not parsed here.
     */
    public String getGeofence() {
        return geofence;
    }

    /**
     * Stores the text as given, with no check that it is valid JSON.
     */
    public void setGeofence(String geofence) {
        this.geofence = geofence;
    }
}
