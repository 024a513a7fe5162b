/*
 * Serializable record of one authority entry: which user in which family holds an integer
 * authority type over an object id. The static string constants hold key names for three of the
 * fields. Being static, they are not part of the serialized state. toString prints every field
 * followed by the BaseBo string.
 */
package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.BaseBo;

public class AuthorityNew extends BaseBo {

    /*************************************************************************************************I.常量定义区域*/

    public static final transient String AUTHORITY_ID = "authorityId";
    public static final transient String OBJ_ID = "objId";
    public static final transient String AUTHORITY_TYPE = "authorityType";
    /*************************************************************************************************II.字段变量定义区域*/

    private static final long serialVersionUID = -7778298740547071804L;
    /**
     * No field has a default, so the strings stay null and authorityType stays 0 until set, and
     * toString prints them that way.
     */
    private String authorityId;
    private String familyId;
    private String userId;
    private String objId;
    private int authorityType;

    /**
     * 自定义toString()方法，主要用于查看对象的值
     *
     * @return String 输出所有字段的名和值
     */
    @Override
    public String toString() {
        // Every string field is quoted but authorityType is not, and the superclass string follows
        // the closing brace after a space.
        return "AuthorityNew{" +
                "authorityId='" + authorityId + '\'' +
                ", familyId='" + familyId + '\'' +
                ", userId='" + userId + '\'' +
                ", objId='" + objId + '\'' +
                ", authorityType=" + authorityType +
                "} " + super.toString();
    }

    /**********************************************getter/setter方法区域*/

    public String getAuthorityId() {
        return authorityId;
    }

    public void setAuthorityId(String authorityId) {
        this.authorityId = authorityId;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getObjId() {
        return objId;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public int getAuthorityType() {
        return authorityType;
    }

    public void setAuthorityType(int authorityType) {
        this.authorityType = authorityType;
    }

}
