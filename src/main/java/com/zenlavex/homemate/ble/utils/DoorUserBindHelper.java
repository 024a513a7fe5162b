/*
 * Maps the fingerprint and password slots of a DoorUserBind to and from position numbers and
 * string keys, reports which slots hold a value, and picks a free temporary user id. Positions 0
 * to 3 map to the keys "fp1" to "fp4", and positions 0 and 1 map to "pwd1" and "pwd2".
 * getFingerItem and getPwdItem turn a position into a key, which setItem, getvalue and
 * isLastNotNullItem then accept. A slot counts as filled when it is not empty, and a bind with any
 * filled slot counts as a valid user. getValidUserId reads the still-valid temporary
 * authorizations from AuthUnlockDao and returns the lowest id from 26 to 30 that none of them
 * uses.
 */
package com.zenlavex.homemate.ble.utils;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.dao.AuthUnlockDao;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.ConverterUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DoorUserBindHelper {

    /**
     * Position indexes for the two password slots, as matched by getPwdName and getPwdItem.
     */
    public static final int PWD_POS_1 = 0;
    public static final int PWD_POS_2 = 1;

    /**
     * Position indexes for the four fingerprint slots, as matched by getFingerName and
     * getFingerItem.
     */
    public static final int FP_POS_1 = 0;
    public static final int FP_POS_2 = 1;
    public static final int FP_POS_3 = 2;
    public static final int FP_POS_4 = 3;

    /**
     * Inclusive bounds of the range that getValidUserId scans, which gives five temporary ids from
     * 26 through 30.
     */
    public static final int MIN_TEMP_USER_ID = 26;  //ids from here up are temporary users
    public static final int MAX_TEMP_USER_ID = 30;  //last temporary user id

    /**
     * Sets only the id, address, uid and user id fields; all fingerprint and password slots stay
     * at the DoorUserBind defaults.
     */
    public static DoorUserBind getDoorUserBind(int authorizedId, String extAddr, String uid, String userId) {
        DoorUserBind doorUserBind = new DoorUserBind();
        doorUserBind.setAuthorizedId(authorizedId);
        doorUserBind.setExtAddr(extAddr);
        doorUserBind.setUid(uid);
        doorUserBind.setUserId(userId) ;
        return doorUserBind;
    }


    /**
     * Checks whether the user has a fingerprint
     *
     * @param doorUserBind
     * @return
     */
    public static boolean hasFg(DoorUserBind doorUserBind) {
        // True when at least one of the four fingerprint slots is non-empty; a null bind gives
        // false.
        return doorUserBind != null && (!StringUtil.isEmpty(doorUserBind.getFp1()) || !StringUtil
                .isEmpty(doorUserBind.getFp2()) || (!StringUtil.isEmpty(doorUserBind.getFp3()) ||
                !StringUtil.isEmpty(doorUserBind.getFp4())));
    }

    /**
     * Checks whether the user has a password
     *
     * @param doorUserBind
     * @return
     */
    public static boolean hasPwd(DoorUserBind doorUserBind) {
        return doorUserBind != null && (!StringUtil.isEmpty(doorUserBind.getPwd1()) || !StringUtil
                .isEmpty(doorUserBind.getPwd2()));
    }


    /**
     * Gets the fingerprint name at the given position
     *
     * @param doorUserBind
     * @param pos
     * @return
     */
    public static String getFingerName(DoorUserBind doorUserBind, int pos) {
        // A null bind gives an empty string. A pos outside 0 to 3 falls back to the fp1 value and
        // logs an error, so pos 7 returns the same value as pos 0.
        String name = "";
        if (doorUserBind == null) {
            return name;
        }
        switch (pos) {
            case FP_POS_1:
                name = doorUserBind.getFp1();
                break;
            case FP_POS_2:
                name = doorUserBind.getFp2();
                break;
            case FP_POS_3:
                name = doorUserBind.getFp3();
                break;
            case FP_POS_4:
                name = doorUserBind.getFp4();
                break;
            default:
                name = doorUserBind.getFp1();
                MyLogger.hlog().e("the pos can only be 0--3");
                break;
        }
        return name;
    }

    /**
     * Gets the password name at the given position
     *
     * @param doorUserBind
     * @param pos
     * @return
     */
    public static String getPwdName(DoorUserBind doorUserBind, int pos) {
        String name = "";
        if (doorUserBind == null) {
            return name;
        }
        switch (pos) {
            case PWD_POS_1:
                name = doorUserBind.getPwd1();
                break;
            case PWD_POS_2:
                name = doorUserBind.getPwd2();
                break;
            default:
                // A pos outside 0 and 1 falls back to the pwd1 value, so pos 2 returns the same
                // value as pos 0.
                name = doorUserBind.getPwd1();
                MyLogger.hlog().e("the pos can only be 0--1");
                break;
        }
        return name;
    }


    /**
     * Unlike getFingerName, an unknown pos returns "fp1" with no log, because name starts at that
     * default and no case overwrites it.
     */
    public static String getFingerItem(int pos) {
        String name = "fp1";
        switch (pos) {
            case FP_POS_1:
                name = "fp1";
                break;
            case FP_POS_2:
                name = "fp2";
                break;
            case FP_POS_3:
                name = "fp3";
                break;
            case FP_POS_4:
                name = "fp4";
                break;
        }
        return name;
    }

    public static String getPwdItem(int pos) {
        // Any pos other than 1 gives "pwd1", with no error logged.
        String name = "pwd1";
        switch (pos) {
            case PWD_POS_1:
                name = "pwd1";
                break;
            case PWD_POS_2:
                name = "pwd2";
                break;
        }
        return name;
    }




    /**
     * Sets the value of the given item
     *
     * @param doorUserBind
     * @param item
     * @param name
     */
    public static void setItem(DoorUserBind doorUserBind, String item, String name) {

        if (doorUserBind == null) {
            return;

        }
        // Keys are compared exactly and are case-sensitive. An unknown key leaves the bind
        // unchanged. For "delFlag", the text is converted with ConverterUtils.toInt before it is
        // stored.
        if ("fp1".equals(item)) {
            doorUserBind.setFp1(name);
        } else if ("fp2".equals(item)) {
            doorUserBind.setFp2(name);
        } else if ("fp3".equals(item)) {
            doorUserBind.setFp3(name);
        } else if ("fp4".equals(item)) {
            doorUserBind.setFp4(name);
        } else if ("pwd1".equals(item)) {
            doorUserBind.setPwd1(name);
        } else if ("pwd2".equals(item)) {
            doorUserBind.setPwd2(name);
        } else if ("name".equals(item)) {
            doorUserBind.setName(name);
        } else if ("userId".equals(item)) {
            doorUserBind.setUserId(name);
        } else if ("delFlag".equals(item)) {
            doorUserBind.setDelFlag(ConverterUtils.toInt(name));
        }
    }



    /**
     * Gets the value of the given item
     *
     * @param doorUserBind
     * @return
     */
    public static String getvalue(DoorUserBind doorUserBind, String item) {
        if (doorUserBind == null) {
            return "";
        }
        // Only the six slot keys can be read here. "name", "userId" and "delFlag" return an empty
        // string, even though setItem accepts them.
        if ("fp1".equals(item)) {
            return doorUserBind.getFp1();
        } else if ("fp2".equals(item)) {
            return doorUserBind.getFp2();
        } else if ("fp3".equals(item)) {
            return doorUserBind.getFp3();
        } else if ("fp4".equals(item)) {
            return doorUserBind.getFp4();
        } else if ("pwd1".equals(item)) {
            return doorUserBind.getPwd1();
        } else if ("pwd2".equals(item)) {
            return doorUserBind.getPwd2();
        } else {
            return "";

        }

    }

    /**
     * By convention fp1, fp2, fp3 and fp4 of the user bind hold the fingerprints in position order
     *
     * @param item
     * @return
     */
    public static boolean isFinger(String item) {
        // Only the four fingerprint keys match, so "pwd1" and "pwd2" give false.
        if ("fp1".equals(item) || "fp2".equals(item) || "fp3".equals(item) || "fp4".equals(item)) {
            return true;
        }
        return false;
    }

    /**
     * Checks whether this is a valid user
     *
     * @param doorUserBind
     * @return
     */
    public static boolean isValidUser(DoorUserBind doorUserBind) {
        // Equivalent to hasFg or hasPwd: true when any of the six slots holds a value.
        return doorUserBind != null && (!StringUtil.isEmpty(doorUserBind.getFp1()) || !StringUtil
                .isEmpty(doorUserBind.getFp2()) || !StringUtil.isEmpty(doorUserBind.getFp3()) ||
                !StringUtil.isEmpty(doorUserBind.getFp4()) || !StringUtil.isEmpty(doorUserBind.getPwd1
                ()) || !StringUtil.isEmpty(doorUserBind.getPwd2()));
    }


    /**
     * Checks whether the given item is the last one that has a value
     *
     * @param doorUserBind
     * @return true if the given item has a value and all other items are empty
     */
    public static boolean isLastNotNullItem(DoorUserBind doorUserBind, String item) {
        boolean isLastNotNullItem = false;
        if (doorUserBind == null) {
            return false;
        }
        // Despite its name, this counts filled slots across all six fields, both fingerprints and
        // passwords.
        int fingerCount = 0;
        if (!TextUtils.isEmpty(doorUserBind.getFp1())) {
            fingerCount++;
        }
        if (!TextUtils.isEmpty(doorUserBind.getFp2())) {
            fingerCount++;
        }
        if (!TextUtils.isEmpty(doorUserBind.getFp3())) {
            fingerCount++;
        }
        if (!TextUtils.isEmpty(doorUserBind.getFp4())) {
            fingerCount++;
        }
        if (!TextUtils.isEmpty(doorUserBind.getPwd1())) {
            fingerCount++;
        }
        if (!TextUtils.isEmpty(doorUserBind.getPwd2())) {
            fingerCount++;
        }
        // Example: if only pwd1 is filled, the count is 1. With item "pwd1" the result is true;
        // with item "fp1" it is false, because that slot is empty. If two slots are filled, the
        // result is always false.
        if (fingerCount == 1 && !TextUtils.isEmpty(getvalue(doorUserBind, item))){
            isLastNotNullItem = true;
        }
        return isLastNotNullItem;
    }

    public static int getValidUserId(String uid) {
        int validUserId = -1;
        //temporary users that are in use and still valid
        List<AuthUnlockData> usedTmpUsers = AuthUnlockDao.getInstance().getTemporaryAvailableAuthsByDeviceId(null, uid);
        // When no temporary authorization is active, the first id, 26, is returned without any
        // scanning.
        if(CollectionUtils.isEmpty(usedTmpUsers)){
            return MIN_TEMP_USER_ID;
        }
        List<Integer> usedIds = new ArrayList<>();
        for (AuthUnlockData usedTmpUser : usedTmpUsers){
            usedIds.add(usedTmpUser.getAuthorizedId());
        }
        MyLogger.hlog().d("\u6709\u7528\u5230\u4e14\u76ee\u524d\u4ecd\u6709\u6548\u7684\u4e34\u65f6\u7528\u6237id:" + usedIds);
        // The lowest free id wins: if the used ids are 26, 27 and 29, the result is 28. If all
        // five ids from 26 to 30 are taken, validUserId stays at -1, and callers must handle that
        // value.
        for (int i = MIN_TEMP_USER_ID; i <= MAX_TEMP_USER_ID; i++){
            if(!usedIds.contains(i)){
                validUserId = i;
                break;
            }
        }
        return validUserId;
    }

    /**
     * Returns the names of the items that have a value
     *
     * @param doorUserBind
     * @return
     */
    public static List<String> getValidIdentify(DoorUserBind doorUserBind) {
        // The keys are added in a fixed order, fp1 to fp4 and then pwd1 and pwd2. A null bind
        // gives an empty list rather than null.
        List<String> identifys = new ArrayList<>();
        if(doorUserBind == null){
            return identifys;
        }
        if (!TextUtils.isEmpty(doorUserBind.getFp1())) {
            identifys.add("fp1");
        }
        if (!TextUtils.isEmpty(doorUserBind.getFp2())) {
            identifys.add("fp2");
        }
        if (!TextUtils.isEmpty(doorUserBind.getFp3())) {
            identifys.add("fp3");
        }
        if (!TextUtils.isEmpty(doorUserBind.getFp4())) {
            identifys.add("fp4");
        }
        if (!TextUtils.isEmpty(doorUserBind.getPwd1())) {
            identifys.add("pwd1");
        }
        if (!TextUtils.isEmpty(doorUserBind.getPwd2())) {
            identifys.add("pwd2");
        }
        return identifys;
    }
}
