/*
 * Holds one lock member's binding as plain data: the lock's extAddr, the member's authorizedId on
 * the lock, the bind and user ids, a name, and eight credential slots kept as Strings (fp1 to fp4,
 * pwd1 and pwd2, rf1 and rf2). uniqueId and modifiedRecord travel with the record so stored data
 * can be compared with the lock. clearAllAuthInfo empties every credential slot at once while
 * leaving the ids, name, uniqueId and modifiedRecord as they were.
 */
package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 门锁用户绑定：门锁成员(authorizedId)与家庭成员及其指纹、密码的对应
 */
public class DoorUserBind extends BaseBo implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * extAddr is a plain String with no format check.
     */
    private String extAddr;
    /**
     * authorizedId is the member's number on the lock as an int, separate from the String userId
     * of the family member.
     */
    private int authorizedId;
    private String bindId;
    private String userId;
    private String name;
    /**
     * Each credential slot is a nullable String; a slot left unset, or wiped by clearAllAuthInfo,
     * is null rather than empty.
     */
    private String fp1;
    private String fp2;
    private String fp3;
    private String fp4;
    private String pwd1;
    private String pwd2;
    private String rf1;
    private String rf2;
    /**
     * 门锁上该成员的唯一编号，与modifiedRecord一起判断本地数据是否与门锁一致
     */
    private int uniqueId;
    /**
     * 门锁上该成员信息的修改次数
     */
    private int modifiedRecord;

    public String getExtAddr() {
        return extAddr;
    }

    public void setExtAddr(String extAddr) {
        this.extAddr = extAddr;
    }

    public int getAuthorizedId() {
        return authorizedId;
    }

    public void setAuthorizedId(int authorizedId) {
        this.authorizedId = authorizedId;
    }

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFp1() {
        return fp1;
    }

    public void setFp1(String fp1) {
        this.fp1 = fp1;
    }

    public String getFp2() {
        return fp2;
    }

    public void setFp2(String fp2) {
        this.fp2 = fp2;
    }

    public String getFp3() {
        return fp3;
    }

    public void setFp3(String fp3) {
        this.fp3 = fp3;
    }

    public String getFp4() {
        return fp4;
    }

    public void setFp4(String fp4) {
        this.fp4 = fp4;
    }

    public String getPwd1() {
        return pwd1;
    }

    public void setPwd1(String pwd1) {
        this.pwd1 = pwd1;
    }

    public String getPwd2() {
        return pwd2;
    }

    public void setPwd2(String pwd2) {
        this.pwd2 = pwd2;
    }

    public String getRf1() {
        return rf1;
    }

    public void setRf1(String rf1) {
        this.rf1 = rf1;
    }

    public String getRf2() {
        return rf2;
    }

    public void setRf2(String rf2) {
        this.rf2 = rf2;
    }

    public int getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(int uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getModifiedRecord() {
        return modifiedRecord;
    }

    public void setModifiedRecord(int modifiedRecord) {
        this.modifiedRecord = modifiedRecord;
    }

    /**
     * 清掉8个验证信息：指纹1-4、密码1-2、卡1-2
     */
    public void clearAllAuthInfo() {
        // Assigns null, not empty strings, so code that tests a slot must handle null; identity
        // fields and both counters keep their values.
        fp1 = null;
        fp2 = null;
        fp3 = null;
        fp4 = null;
        pwd1 = null;
        pwd2 = null;
        rf1 = null;
        rf2 = null;
    }

    @Override
    public String toString() {
        // Prints every field in declaration order, credential slots included, then the
        // superclass's toString.
        return "DoorUserBind{" + "extAddr=" + extAddr + ", " + "authorizedId=" + authorizedId + ", " + "bindId=" + bindId + ", " + "userId=" + userId + ", " + "name=" + name + ", " + "fp1=" + fp1 + ", " + "fp2=" + fp2 + ", " + "fp3=" + fp3 + ", " + "fp4=" + fp4 + ", " + "pwd1=" + pwd1 + ", " + "pwd2=" + pwd2 + ", " + "rf1=" + rf1 + ", " + "rf2=" + rf2 + ", " + "uniqueId=" + uniqueId + ", " + "modifiedRecord=" + modifiedRecord + "}" + super.toString();
    }
}
