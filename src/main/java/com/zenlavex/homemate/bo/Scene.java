/*
 * Carries one scene: its number and name, the owning user and family, room, on/off flag, scene and
 * group ids, pic value, ordering value and a custom image URL, with BaseBo supplying the shared
 * record fields. Every method here is a plain getter or setter. No equals or hashCode is declared,
 * so comparison is inherited.
 */
package com.zenlavex.homemate.bo;

/**
 * 场景bean
 * Scene.java
 *
 */
public class Scene extends BaseBo {

    /**
     * Field-name keys for reading or writing a scene by name; GROUDID maps to groupId, and
     * FAILLIST names no field of this class.
     */
    public static final transient String SCENENO = "sceneNo";

    public static final transient String SCENENAME = "sceneName";

    public static final transient String ROOMID = "roomId";

    public static final transient String ONOFFFLAG = "onOffFlag";

    public static final transient String SCENEID = "sceneId";

    public static final transient String GROUDID = "groupId";

    public static final transient String PIC = "pic";
    public static final transient String SCENESEQUENCE = "sceneSequence";

    public static final transient String FAILLIST = "failList";

    /**
     * Fixes the serialized form's version, so saved or passed scenes keep matching this class
     * while its fields stay compatible.
     */
    private static final long serialVersionUID = 831729774056107891L;

    /**
     * sceneNo is stored as text, while sceneId, groupId, pic and sceneSequence are ints that read
     * as 0 when never set.
     */
    private String sceneNo;
    private String sceneName;
    private String userId;
    private String familyId;
    private String roomId;
    private int onOffFlag;
    private int sceneId;
    private int groupId;
    private int pic;
    private int sceneSequence;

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

    public String getSceneNo() {
        return sceneNo;
    }

    public void setSceneNo(String sceneNo) {
        this.sceneNo = sceneNo;
    }

    public String getSceneName() {
        return sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getOnOffFlag() {
        return onOffFlag;
    }

    public void setOnOffFlag(int onOffFlag) {
        this.onOffFlag = onOffFlag;
    }

    public int getSceneId() {
        return sceneId;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public int getSceneSequence() {
        return sceneSequence;
    }

    public void setSceneSequence(int sceneSequence) {
        this.sceneSequence = sceneSequence;
    }

    @Override
    public String toString() {
        // Appends BaseBo's own toString after the scene fields; imgUrl is left out of the text.
        return "Scene{" +
                "sceneNo=" + sceneNo +
                ", sceneName='" + sceneName + '\'' +
                ", userId='" + userId +
                ", familyId='" + familyId +
                ", roomId=" + roomId +
                ", onOffFlag=" + onOffFlag +
                ", sceneId=" + sceneId +
                ", groupId=" + groupId +
                ", pic=" + pic +
                ", sceneSequence=" + sceneSequence +
                "} " + super.toString();
    }

    /**
     * 情景的图片地址（自定义图片），不存入scene表
     */
    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
