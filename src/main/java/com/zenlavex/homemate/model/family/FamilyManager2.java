package com.zenlavex.homemate.model.family;

import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.sharedPreferences.BaseCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * {@link FamilyManager} with the rights of the current user in the current family and the
 * family's address (set on the family location screen).
 */
public class FamilyManager2 extends FamilyManager {
    private static final String KEY_FAMILY_ADDRESS = "familyAddress_";

    /**
     * The current family.
     */
    public static String getFamilyId() {
        return getCurrentFamilyId();
    }

    /**
     * True when the current user administers the current family (its creator, or an admin).
     */
    public static boolean isAdmin() {
        return isAdminFamilyByCurrentFamily();
    }

    public static boolean isFamilyAdmin() {
        return isAdmin();
    }

    /**
     * True when the current user created the current family or administers it.
     */
    public static boolean isOwnerOrAdmin() {
        String userId = UserCache.getCurrentUserId(ViHomeApplication.getContext());
        Family family = FamilyDao.getInstance().getFamily(getCurrentFamilyId());
        boolean owner = family != null && !TextUtils.isEmpty(userId) && userId.equals(family.getCreator());
        return owner || isAdmin();
    }

    /**
     * Only those who administer the family edit its scenes.
     */
    public static boolean isSceneEditable() {
        return isAdmin();
    }

    /**
     * The address set for the family, or null when none was set.
     */
    public static String getFamilyAddress(Family family) {
        if (family == null || TextUtils.isEmpty(family.getFamilyId())) {
            return null;
        }
        return BaseCache.getString(KEY_FAMILY_ADDRESS + family.getFamilyId());
    }

    /**
     * Keeps the address set for the family (FamilyLocationRequest after the server took it).
     */
    public static void saveFamilyAddress(String familyId, String address) {
        if (!TextUtils.isEmpty(familyId)) {
            BaseCache.putString(KEY_FAMILY_ADDRESS + familyId, address);
        }
    }

    /**
     * Success tips (e.g. a song added to the favourites) are shown while the user is in a family.
     */
    public static boolean shouldShowTips() {
        return !TextUtils.isEmpty(getCurrentFamilyId());
    }
}
