package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * 门锁用户绑定：门锁成员(authorizedId)与家庭成员及其指纹、密码的对应
 */
public class DoorUserBind extends BaseBo implements Serializable {

    private static final long serialVersionUID = 1L;
    private String extAddr;
    private int authorizedId;
    private String bindId;
    private String userId;
    private String name;
    private String fp1;
    private String fp2;
    private String fp3;
    private String fp4;
    private String pwd1;
    private String pwd2;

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

    @Override
    public String toString() {
        return "DoorUserBind{" + "extAddr=" + extAddr + ", " + "authorizedId=" + authorizedId + ", " + "bindId=" + bindId + ", " + "userId=" + userId + ", " + "name=" + name + ", " + "fp1=" + fp1 + ", " + "fp2=" + fp2 + ", " + "fp3=" + fp3 + ", " + "fp4=" + fp4 + ", " + "pwd1=" + pwd1 + ", " + "pwd2=" + pwd2 + "}" + super.toString();
    }
}
