/*
 * Builds display names for a Bluetooth lock's fingerprints and passwords, and for family users,
 * from string resources and FamilyUsers fields. The two user methods return an empty string when
 * the user is null or every field they check is empty.
 */
package com.zenlavex.homemate.device.smartlock.ble;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.FamilyUsers;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.StringUtil;

public class BleDoorNameHelper {

    /**
     * Position 3 is the emergency fingerprint. Any other position gets the common label plus
     * position + 1, so position 0 gives the label with 1 and position 4 gives the label with 5.
     */
    public static String getDefaultFingerName(int position) {
        String result;
        if (position == 3) {
            result = ViHomeProApp.getContext().getString(R.string.title_emergency_finger);
        } else {
            result = ViHomeProApp.getContext().getString(R.string.title_common_finger) + (position + 1);
        }
        return result;
    }

    /**
     * Position 1 is the emergency password. Every other position shares the plain common label,
     * with no number.
     */
    public static String getDefaultPwdName(int postion) {
        String result;
        if (postion == 1) {
            result = ViHomeProApp.getContext().getString(R.string.title_emergency_password);
        } else {
            result = ViHomeProApp.getContext().getString(R.string.title_common_password);
        }
        return result;
    }

    /**
     * The order depends on whether this is the logged-in user. For the user's own entry it tries
     * user name, phone, email, then nickname in family; for anyone else it tries nickname in
     * family first, then phone, email and user name.
     */
    public static String getUserName(FamilyUsers familyUsers) {
        String result = "";
        if (familyUsers == null) {
            return result;
        }
        String userId = UserCache.getCurrentUserId(ViHomeApplication.getContext());
        if (StringUtil.isEqual(userId, familyUsers.getUserId())) {
            if (!StringUtil.isEmpty(familyUsers.getUserName())) {
                result = familyUsers.getUserName();
            } else if (!StringUtil.isEmpty(familyUsers.getPhone())) {
                return familyUsers.getPhone();
            } else if (!StringUtil.isEmpty(familyUsers.getEmail())) {
                return familyUsers.getEmail();
            } else if (!StringUtil.isEmpty(familyUsers.getNicknameInFamily())) {
                return familyUsers.getNicknameInFamily();
            }
        } else {
            if (!StringUtil.isEmpty(familyUsers.getNicknameInFamily())) {
                return familyUsers.getNicknameInFamily();
            } else if (!StringUtil.isEmpty(familyUsers.getPhone())) {
                return familyUsers.getPhone();
            } else if (!StringUtil.isEmpty(familyUsers.getEmail())) {
                return familyUsers.getEmail();
            } else if (!StringUtil.isEmpty(familyUsers.getUserName())) {
                return familyUsers.getUserName();
            }
        }
        return result;
    }

    /**
     * Ignores the family nickname and tries phone, email, then user name.
     */
    public static String getUserNameInLock(FamilyUsers familyUsers) {
        String result = "";
        if (familyUsers == null) {
            return result;
        }
        if (!StringUtil.isEmpty(familyUsers.getPhone())) {
            return familyUsers.getPhone();
        } else if (!StringUtil.isEmpty(familyUsers.getEmail())) {
            return familyUsers.getEmail();
        } else if (!StringUtil.isEmpty(familyUsers.getUserName())) {
            return familyUsers.getUserName();
        }
        return result;
    }
}
