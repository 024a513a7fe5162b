/*
 * Adds to FamilyUsers only a fixed serialVersionUID and a static helper that picks a member's
 * display name.
 */
package com.zenlavex.homemate.bo;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 家庭成员；字段同{@link FamilyUsers}
 */
public class FamilyMember extends FamilyUsers implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * 成员显示的名字：家庭里的昵称，没有时依次用手机号、邮箱
     */
    public static String getHomeMateFamilyMemberName(FamilyMember member) {
        // A null member gives an empty string, never null.
        if (member == null) {
            return "";
        }
        // TextUtils.isEmpty treats null and an empty string alike, so an empty nickname falls
        // through to the phone; email is only checked for null, so a member with no nickname, no
        // phone and an empty email gets an empty string.
        if (!TextUtils.isEmpty(member.getNicknameInFamily())) {
            return member.getNicknameInFamily();
        }
        if (!TextUtils.isEmpty(member.getPhone())) {
            return member.getPhone();
        }
        return member.getEmail() == null ? "" : member.getEmail();
    }
}
