/*
 * Persists per-account login data in the private "ViHome_SPF" preferences file: user names, MD5
 * and plain passwords, user ids, login status codes, the current and last login user names, the
 * current user id and a JSON list of user names. Most per-user values sit under a key made by
 * appending a fixed suffix to the user name or id, so "alice" maps to "alice_md5Password",
 * "alice_userId", "alice_login" and so on, while shared values use fixed keys. Every method is
 * static. Most open the file through the Context on each call, while setLastLoginUserName,
 * setUserList and getUserList go through a lazily cached static SharedPreferences instance.
 * saveUser writes the name, MD5 password and current login name in one edit, and removeUser
 * deletes the per-user keys together with the current login name.
 */
package com.zenlavex.homemate.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class UserCache {
    /**
     * Set by getSharedPreferences from the first Context passed to it, then reused for the life of
     * the process; only methods that call getSharedPreferences read it.
     */
    private static SharedPreferences shared;

    /**
     * Stores the password string as given under userName + "_md5Password". Nothing is written if
     * the context is null or either string is empty, and commit writes synchronously before
     * returning.
     */
    public static void saveMd5Password(Context context, String lastLoginUserName, String lastLoginPassword) {
        if (context != null && !StringUtil.isEmpty(lastLoginUserName) && !StringUtil.isEmpty(lastLoginPassword)) {
            SharedPreferences mData = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mData.edit();
            editor.putString(getMd5PasswordKey(lastLoginUserName), lastLoginPassword);
            editor.commit();
        }
    }

    /**
     * Blanks the stored MD5 password by writing an empty string rather than removing the key, so
     * getMd5Password afterwards returns "" instead of null.
     */
    public static void clearMd5Password(Context context, String lastLoginUserName) {
        if (context != null && !StringUtil.isEmpty(lastLoginUserName)) {
            SharedPreferences mData = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mData.edit();
            editor.putString(getMd5PasswordKey(lastLoginUserName), "");
            editor.commit();
        }
    }

    /**
     * Returns null when the context is null, the name is empty or no value was ever saved; after
     * clearMd5Password it returns the empty string.
     */
    public static String getMd5Password(Context context, String userName) {
        String lastLoginPassword = null;
        if (context != null && !StringUtil.isEmpty(userName)) {
            SharedPreferences mData = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            lastLoginPassword = mData.getString(getMd5PasswordKey(userName), null);
        }
        return lastLoginPassword;
    }


    /**
     * Maps an id back to a name under userId + "_userIdToUserName", the reverse of saveUserId;
     * invalid input is only logged with both values and is not stored.
     */
    public static void saveUserIdToUserName(Context context, String userId, String userName) {
        if (context != null && !StringUtil.isEmpty(userName) && !StringUtil.isEmpty(userId)) {
            SharedPreferences mData = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mData.edit();
            String userIdToUserNameKey = userIdToUserNameKey(userId);
            editor.putString(userIdToUserNameKey, userName);
            editor.commit();
        } else {
            MyLogger.commLog().e("saveUserIdToUserName()-userName:" + userName + ",userId:" + userId);
        }
    }

    /**
     * The id is stored under the fixed key "HomeMate_currentUserId", shared by all users, so each
     * call replaces the previous current user.
     */
    public static void setCurrentUserId(Context context, String userId) {
        MyLogger.commLog().i("setCurrentUserId()-userId:" + userId);
        if (context != null && !StringUtil.isEmpty(userId)) {
            SharedPreferences mData = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mData.edit();
            // getCurrentUserId() with no arguments is the private key builder, not the public
            // getter that takes a Context.
            editor.putString(getCurrentUserId(), userId);
            editor.commit();
        }
    }

    /**
     * Returns null when the context is null or nothing is stored; an empty result is logged as a
     * warning but still returned to the caller.
     */
    public static String getCurrentUserId(Context context) {
        String currentUserId = null;
        if (context != null) {
            SharedPreferences mData = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            currentUserId = mData.getString(getCurrentUserId(), null);
        }
        if (TextUtils.isEmpty(currentUserId)) {
            MyLogger.kLog().w("currentUserId is empty.");
        }
        return currentUserId;
    }

    /**
     * Removes the key entirely, so a later getCurrentUserId returns null until setCurrentUserId
     * runs again.
     */
    public static void removeCurrentUserId(Context context) {
        if (context != null) {
            SharedPreferences mData = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mData.edit();
            editor.remove(getCurrentUserId());
            editor.commit();
        }
    }


    /**
     * Stores userName + "_userId" mapped to userId; the argument order is name then id, the
     * reverse of saveUserIdToUserName.
     */
    public static void saveUserId(Context context, String userName, String userId) {
        if (context != null && !StringUtil.isEmpty(userName) && !StringUtil.isEmpty(userId)) {
            SharedPreferences mData = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mData.edit();
            // getUserId(String) is the private key builder; the public getUserId also takes a
            // Context.
            String key = getUserId(userName);
            editor.putString(key, userId);
            editor.commit();
        } else {
            MyLogger.commLog().e("saveUserId()-userName:" + userName + ",userId:" + userId);
        }
    }

    /**
     * Looks up the id saved by saveUserId for this name, or returns null when the input is invalid
     * or nothing was saved.
     */
    public static String getUserId(Context context, String lastLoginUserName) {
        String lastLoginUserId = null;
        if (context != null && !StringUtil.isEmpty(lastLoginUserName)) {
            SharedPreferences mData = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            lastLoginUserId = mData.getString(getUserId(lastLoginUserName), null);
        }
        return lastLoginUserId;
    }

    /**
     * 删除用户
     *
     * @param context  上下文对象
     * @param userName 用户名
     */
    public static void removeUser(Context context, String userName) {
        // The context is used without a null check, so callers must pass a non-null one.
        MyLogger.kLog().e("Delete " + userName);
        SharedPreferences mData = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mData.edit();
        // Removes every per-user key for this name plus the shared current login name key, which
        // is cleared whichever user it held; the last login name, the user list, the
        // userIdToUserName entry and the current user id are kept.
        editor.remove(getMainUidKey(userName));
        editor.remove(getUserNameKey(userName));
        editor.remove(getMd5PasswordKey(userName));
        editor.remove(getCurrentLoginUserNameKey());
        editor.remove(getUserId(userName));
        editor.remove(getUserNameKey(userName));
        editor.remove(getPasswordKey(userName));
        editor.remove(getLoginKey(userName));
        // apply updates the in-memory values at once and writes to disk asynchronously, so reads
        // right after this call already see the removals.
        editor.apply();
    }

    /**
     * Writes under "lastLoginUserNameKey" without checking the name, unlike saveUser; a null name
     * removes the entry, since putString with null acts as a remove.
     */
    public static void setLastLoginUserName(Context context, String userName) {
        if (context != null) {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(getLastLoginUserNameKey(), userName);
            editor.apply();
        }
    }


    /**
     * Does nothing unless the context is non-null and both the name and the password are
     * non-empty.
     */
    public static void saveUser(Context context, String userName, String md5Password, boolean needSaveLastLoginUserName) {
        MyLogger.kLog().d("userName:" + userName + ",needSaveLastLoginUserName:" + needSaveLastLoginUserName);
        if (context != null && !StringUtil.isEmpty(userName) && !StringUtil.isEmpty(md5Password)) {
            SharedPreferences mData = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mData.edit();
            editor.putString(getUserNameKey(userName), userName);
            editor.putString(getMd5PasswordKey(userName), md5Password);
            // The current login name uses the literal key "lastLoginUserName", while the last
            // login name uses "lastLoginUserNameKey"; they are separate entries.
            String currentLoginUserNameKey = getCurrentLoginUserNameKey();
            editor.putString(currentLoginUserNameKey, userName);
            // The last login name is updated only when StringUtil classifies the name as a phone
            // number or email address; other names still become the current login name.
            if (StringUtil.isPhone(userName) || StringUtil.isEmail(userName)) {
                String lastLoginUserNameKey = getLastLoginUserNameKey();
                editor.putString(lastLoginUserNameKey, userName);
            }
            editor.commit();
        }
    }

    public static String getLastLoginUserName(Context context) {
        String lastLoginUserName = null;
        if (context != null) {
            SharedPreferences mData = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            lastLoginUserName = mData.getString(getLastLoginUserNameKey(), null);
        }
        return lastLoginUserName;
    }

    /**
     * Stores both the name and the plain password. Only the name is checked, so the password may
     * be empty, and a null password removes the entry.
     */
    public static void savePassword(Context context, String userName, String password) {
        if (context != null && !StringUtil.isEmpty(userName)) {
            SharedPreferences mData = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mData.edit();
            editor.putString(getUserNameKey(userName), userName);
            editor.putString(getPasswordKey(userName), password);
            editor.commit();
        }
    }

    /**
     * The name is not checked, so a null name reads the key "null_password" through string
     * concatenation.
     */
    public static String getPassword(Context context, String userName) {
        String pwd = null;
        if (context != null) {
            SharedPreferences mData = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            pwd = mData.getString(getPasswordKey(userName), null);
        }
        return pwd;
    }

    /**
     * Removes only the current login name key; per-user entries and the last login name stay. The
     * context must be non-null.
     */
    public static void removeCurrentUserName(Context context) {
        MyLogger.kLog().e("Remove current user");
        SharedPreferences mData = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mData.edit();
        String currentLoginUserNameKey = getCurrentLoginUserNameKey();
        editor.remove(currentLoginUserNameKey);
        editor.commit();
    }

    /**
     * Reads the key written by saveUser and cleared by removeUser and removeCurrentUserName;
     * returns null when it is absent.
     */
    public static String getCurrentUserName(Context context) {
        String lastLoginUserName = null;
        if (context != null) {
            SharedPreferences mData = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            lastLoginUserName = mData.getString(getCurrentLoginUserNameKey(), null);
        }
        return lastLoginUserName;
    }

    /**
     * Writes an int status under the given name or uid + "_login"; apply makes the disk write
     * asynchronous.
     */
    public static void setLoginStatus(Context context, String userNameOrUid, int status) {
        MyLogger.commLog().d("userNameOrUid:" + userNameOrUid + ",status:" + status);
        if (context != null && !StringUtil.isEmpty(userNameOrUid)) {
            SharedPreferences mData = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mData.edit();
            // For status 0 the current login user's entry is set too, unless it is the same key.
            // For example, "1001" with current user "alice" writes both "alice_login" and
            // "1001_login" as 0, while "alice" itself gets a single put.
            if (status == 0) {
                //同时更新当前登录用户名的状态
                String currentUserName = getCurrentUserName(context);
                if (!StringUtil.isEmpty(userNameOrUid) && !StringUtil.isEmpty(currentUserName) && !currentUserName.equals(userNameOrUid)) {
                    String loginKey = getLoginKey(currentUserName);
                    editor.putInt(loginKey, status);
                }
            }
            String loginKey = getLoginKey(userNameOrUid);
            editor.putInt(loginKey, status);
            editor.apply();
        }
    }

    /**
     * Returns 3 when the context is null, the key is empty or nothing was stored, so callers
     * cannot tell a missing entry from a stored 3.
     */
    public static int getLoginStatus(Context context, String userNameOrUid) {
        int status = 3;
        if (context != null && !StringUtil.isEmpty(userNameOrUid)) {
            SharedPreferences mData = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            status = mData.getInt(getLoginKey(userNameOrUid), 3);
        }
        return status;
    }

    /**
     * Serialises the list as a JSON array under "userList", replacing the whole previous list.
     */
    public static void setUserList(Context context, List<String> userList) {
        if (context != null) {
            JSONArray array = new JSONArray(userList);
            String userListJson = array.toString();
            SharedPreferences mData = getSharedPreferences(context);
            SharedPreferences.Editor editor = mData.edit();
            editor.putString(getUserListKey(), userListJson);
            editor.apply();
        }
    }

    /**
     * Once the field is set, later contexts are ignored and the cached instance is returned.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        if (shared == null) {
            shared = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
        }
        return shared;
    }

    /**
     * Always returns a non-null list, empty when the context is null or nothing is stored.
     */
    public static List<String> getUserList(Context context) {
        List<String> userList = new ArrayList<String>();
        if (context != null) {
            SharedPreferences mData = getSharedPreferences(context);
            String userListKey = getUserListKey();
            String userListStr = mData.getString(userListKey, null);
            if (!TextUtils.isEmpty(userListStr)) {
                try {
                    JSONArray array = new JSONArray(userListStr);
                    for (int i = 0; i < array.length(); i++) {
                        Object object = array.get(i);
                        // Elements that are not strings, such as numbers or JSON null, are skipped
                        // rather than converted.
                        if (object instanceof String) {
                            String userName = (String) object;
                            userList.add(userName);
                        }
                    }
                } catch (Exception e) {
                    // A malformed value is printed and logged, and the names collected before the
                    // failure are returned.
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }
        return userList;
    }

    private static String getUserNameKey(String userName) {
        return userName + "_userName";
    }

    private static String getCurrentLoginUserNameKey() {
        return "lastLoginUserName";
    }

    private static String getLastLoginUserNameKey() {
        return "lastLoginUserNameKey";
    }

    private static String getCurrentUserId() {
        return "HomeMate_currentUserId";
    }


    private static String getMainUidKey(String userName) {
        return userName + "_mainUid";
    }

    private static String getPasswordKey(String userName) {
        return userName + "_password";
    }

    private static String getMd5PasswordKey(String userName) {
        return userName + "_md5Password";
    }

    private static String getUserId(String userName) {
        return userName + "_userId";
    }


    private static String userIdToUserNameKey(String userId) {
        return userId + "_userIdToUserName";
    }

    private static String getLoginKey(String userName) {
        return userName + "_login";
    }

    private static String getUserListKey() {
        return "userList";
    }

    /**
     * Logs every entry of the file at error level; the map is only concatenated into the message,
     * so its declared Long value type is never relied on.
     */
    public static void logAllCache(Context context) {
        if (context != null) {
            SharedPreferences mData = context.getSharedPreferences("ViHome_SPF", Context.MODE_PRIVATE);
            Map<String, Long> allCaches = (Map<String, Long>) mData.getAll();
            MyLogger.commLog().e("logAllCache()-allCaches:" + allCaches);
        }
    }
}
