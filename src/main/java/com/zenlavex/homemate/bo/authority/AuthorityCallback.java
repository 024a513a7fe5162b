package com.zenlavex.homemate.bo.authority;

import java.io.Serializable;

/**
 * 权限设置的回调
 */
public class AuthorityCallback implements Serializable {

    private List<BaseAuthority> authorityList;

    public List<BaseAuthority> getAuthorityList() {
        return authorityList;
    }

    public void setAuthorityList(List<BaseAuthority> authorityList) {
        this.authorityList = authorityList;
    }

    @Override
    public String toString() {
        return "AuthorityCallback{" + "authorityList=" + authorityList + "}";
    }
}
