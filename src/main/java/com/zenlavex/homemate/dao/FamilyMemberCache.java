/*
 * Presents a family's stored members as FamilyMember objects while FamilyUsersDao does all the
 * storage. Each record is converted by writing it to JSON with Gson and parsing it back, so only
 * fields with matching names in both types carry over.
 */
package com.zenlavex.homemate.dao;

import com.google.gson.Gson;
import com.zenlavex.homemate.bo.FamilyMember;
import com.zenlavex.homemate.bo.FamilyUsers;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地缓存的家庭成员（familyMember表），读出时转成{@link FamilyMember}
 */
public class FamilyMemberCache {

    private static final FamilyMemberCache INSTANCE = new FamilyMemberCache();
    private final Gson gson = new Gson();

    public static FamilyMemberCache getInstance() {
        return INSTANCE;
    }

    private FamilyMemberCache() {
    }

    /**
     * 家庭的成员，没有时返回空列表
     */
    public List<FamilyMember> selectByFamilyId(String familyId) {
        List<FamilyMember> members = new ArrayList<>();
        List<FamilyUsers> familyUsers = FamilyUsersDao.getInstance().getFamiliyMembers(familyId);
        if (familyUsers != null) {
            for (FamilyUsers user : familyUsers) {
                // Records with a non-zero delFlag are left out.
                if (user != null && user.getDelFlag() == 0) {
                    members.add(gson.fromJson(gson.toJson(user), FamilyMember.class));
                }
            }
        }
        return members;
    }

    public void deleteByFamilyId(String familyId) {
        FamilyUsersDao.getInstance().deleteFamilyUser(familyId);
    }

    public void insertMembers(List<? extends FamilyUsers> members) {
        if (members != null && !members.isEmpty()) {
            // The copy lets a list of any FamilyUsers subtype be passed to updateListData; a null
            // or empty list writes nothing.
            FamilyUsersDao.getInstance().updateListData(new ArrayList<FamilyUsers>(members));
        }
    }
}
