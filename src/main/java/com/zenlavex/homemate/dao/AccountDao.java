/*
 * Maps Account objects to and from rows of the "account" table and offers lookups, updates and
 * deletes keyed by userId or by a login name that may equal the phone, email or userId column.
 * getContentValues builds the row handed to the inherited insert, and getSingleData rebuilds an
 * Account from a cursor row for the inherited getData. One shared instance is created when the
 * class loads and reached through getInstance. Batch login updates run inside a transaction while
 * holding DBHelper.LOCK.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.List;

public class AccountDao extends AbstractBaseDao<Account> {

    /**
     * Created eagerly when the class loads; with the private constructor this is the only
     * instance, so every caller shares it.
     */
    private static AccountDao ourInstance = new AccountDao();

    public static AccountDao getInstance() {
        return ourInstance;
    }

    private AccountDao() {
        // Every inherited query, update and delete in this class runs against this table name.
        tableName = "account";
    }


    @Override
    public void insertData(Account account) {
        if (account == null) {
            MyLogger.llog().e("AccountDao account is null ~");
        } else {
            // The userId match is given to the base insert as the selection for this account's
            // row; a null account is only logged and nothing is written.
            String selection = String.format("%s=? ", "userId");
            String[] selectionArgs = {account.getUserId()};
            super.insertData(account, selection, selectionArgs);
        }
    }


    @Override
    public ContentValues getContentValues(Account account) {
        // Optional text fields are added only when non-empty, so an empty password, phone, email,
        // country, state or city leaves that column out of the values instead of writing an empty
        // string; userId, familyId and the three int fields are always put.
        ContentValues cv = getBaseContentValues(account);
        cv.put("userId", account.getUserId());
        if (!StringUtil.isEmpty(account.getPassword()))
            cv.put("password", account.getPassword());

        if (!StringUtil.isEmpty(account.getPhone()))
            cv.put("phone", account.getPhone());

        if (!StringUtil.isEmpty(account.getEmail()))
            cv.put("email", account.getEmail());
        cv.put("familyId", account.getFamilyId());
        cv.put("userType", account.getUserType());
        cv.put("registerType", account.getRegisterType());
        cv.put("idc", account.getIdc());
        if (!StringUtil.isEmpty(account.getCountry()))
            cv.put("country", account.getCountry());
        if (!StringUtil.isEmpty(account.getState()))
            cv.put("state", account.getState());
        if (!StringUtil.isEmpty(account.getCity()))
            cv.put("city", account.getCity());
        return cv;
    }

    @Override
    public Account getSingleData(Cursor cursor) {
        Account account = new Account();
        // setCommonEnd fills the shared fields first, then each account column is read by name;
        // userType, registerType and idc are read as ints, the rest as strings.
        setCommonEnd(cursor, account);
        account.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        account.setPassword(cursor.getString(cursor.getColumnIndex("password")));
        account.setPhone(cursor.getString(cursor.getColumnIndex("phone")));
        account.setEmail(cursor.getString(cursor.getColumnIndex("email")));
        account.setFamilyId(cursor.getString(cursor.getColumnIndex("familyId")));
        account.setUserType(cursor.getInt(cursor.getColumnIndex("userType")));
        account.setRegisterType(cursor.getInt(cursor.getColumnIndex("registerType")));
        account.setIdc(cursor.getInt(cursor.getColumnIndex("idc")));
        account.setCountry(cursor.getString(cursor.getColumnIndex("country")));
        account.setState(cursor.getString(cursor.getColumnIndex("state")));
        account.setCity(cursor.getString(cursor.getColumnIndex("city")));
        return account;
    }

    /**
     * 通过账号（手机、邮箱或者userId）从本地数据库中查询账户
     *
     * @param userName
     * @return userName为null或者""，返回null
     */
    public Account selAccountdByUserName(String userName) {
        Account account;
        if (TextUtils.isEmpty(userName)) {
            account = null;
        } else {
            String selection = String.format("(%s=? or %s=? or %s=?) ", "phone",
                    "email", "userId");
            String[] selectionArgs = {userName, userName, userName};
            account = getData(selection, selectionArgs);
        }
        return account;
    }


    public Account selAccountByUserId(String userId) {
        Account account;
        // A null or empty userId returns null without running a query.
        if (StringUtil.isEmpty(userId)) {
            account = null;
        } else {
            String selection = String.format("%s=?", "userId");
            String[] selectionArgs = {userId};
            account = getData(selection, selectionArgs);
        }
        return account;
    }

    public void deleteFamily(String childUserId, String mainUserId) {
        // Deletes only when both ids are non-empty, and only the row whose userId is the child and
        // whose familyId is the main user id, so a child listed under another familyId is kept.
        if (!StringUtil.isEmpty(childUserId) && !StringUtil.isEmpty(mainUserId)) {
            String whereClause = String.format("%s=? and %s=?", "userId",
                    "familyId");
            String[] whereArgs = {childUserId, mainUserId};
            deleteData(whereClause, whereArgs);
        }
    }


    public void updPassword(String userName, String newPassword) {
        if (StringUtil.isEmpty(userName)) {
            MyLogger.commLog().w("updPassword()-userName is empty.");
        } else {
            userName = userName.toLowerCase();
            String whereClause = String.format("%s=? or %s=? or %s=?", "phone",
                    "email", "userId");
            String[] whereArgs = {userName, userName, userName};
            ContentValues cv = new ContentValues();
            cv.put("password", newPassword);
            super.updateColumn(cv, whereClause, whereArgs);
        }
    }

    /**
     * 更新登陆用户到数据库中
     *
     * @param accounts
     */
    public void updLoginAccounts(List<Account> accounts) {
        if (CollectionUtils.isEmpty(accounts)) {
            MyLogger.commLog().w("accounts is empty.");
        } else {
            String whereClause = String.format("%s=?", "userId");
            // The lock is taken before the transaction begins so other code synchronizing on
            // DBHelper.LOCK cannot interleave writes with this batch; endTransaction sits in
            // finally so the transaction is closed even if an update throws.
            synchronized (DBHelper.LOCK) {
                try {
                    beginTransaction();
                    for (Account account : accounts) {
                        // Each account is matched by its own userId, and the values built here
                        // hold only userName, phone, email, userId and delFlag.
                        String[] whereArgs = {account.getUserId()};
                        ContentValues cv = new ContentValues();
                        cv.put("userName", account.getUserName());
                        cv.put("phone", account.getPhone());
                        cv.put("email", account.getEmail());
                        cv.put("userId", account.getUserId());
                        cv.put("delFlag", account.getDelFlag());
                        super.updateData(account, cv, whereClause, whereArgs);
                    }
                } finally {
                    endTransaction();
                }
            }
        }
    }


    /**
     * 更新username至本地数据库
     *
     * @param userId 用户id
     * @param name   用户名
     */
    public void updAccountName(String userId, String name) {
        // Skips the update when either argument is empty, so a blank name never overwrites the
        // stored one.
        if (!StringUtil.isEmpty(userId) && !StringUtil.isEmpty(name)) {
            ContentValues cv = new ContentValues();
            cv.put("userName", name);
            String whereClause = "userId" + "=? ";
            super.updateColumn(cv, whereClause, new String[]{userId});
        }
    }

    /**
     * 更新账户的手机号
     *
     * @param userId 用户id
     * @param phone  手机号
     */
    public void updPhoneByUserId(String userId, String phone) {
        // Unlike updAccountName, no argument is checked here, so the phone is written as given.
        ContentValues cv = new ContentValues();
        cv.put("phone", phone);

        String whereClause = "userId" + "=? ";
        super.updateColumn(cv, whereClause, new String[]{userId});
    }

    /**
     * 更新账户的邮箱
     *
     * @param userId 用户id
     * @param email  邮箱
     */
    public void updEmailByUserId(String userId, String email) {
        ContentValues cv = new ContentValues();
        cv.put("email", email);

        String whereClause = "userId" + "=? ";
        super.updateColumn(cv, whereClause, new String[]{userId});
    }

    /**
     * 删除关联用户
     *
     * @param uid
     * @param userId
     */
    public void delAccount(String uid, String userId) {
        if (!StringUtil.isEmpty(uid)) {
            // Runs only when uid is non-empty and requires both the uid and userId columns to
            // match.
            String whereClause = String.format("%s=? and %s=?", "uid",
                    "userId");
            String[] whereArgs = {uid, userId + ""};
            deleteData(whereClause, whereArgs);
        }
    }

    /**
     * 按userId删除本地账户
     *
     * @param userId
     */
    public void delAccount(String userId) {
        // Removes every row with this userId; there is no empty check before the delete.
        String whereClause = String.format("%s=?", "userId");
        String[] whereArgs = {userId};
        deleteData(whereClause, whereArgs);
    }


    /**
     * 删除手机号、邮箱或userId与用户名相同的账号。
     *
     * @param userName
     */
    public void delAccountByUserName(String userName) {
        if (!TextUtils.isEmpty(userName)) {
            // Same three-column match as selAccountdByUserName, without lowercasing, so every row
            // whose phone, email or userId equals the name is deleted.
            String whereClause = String.format("%s=? or %s=? or %s=?",
                    "phone", "email", "userId");
            String[] whereArgs = new String[]{userName, userName, userName};
            deleteData(whereClause, whereArgs);
        }
    }

    public Account getAccount(String userId) {
        // Delegates to selAccountByUserId, so an empty userId also yields null.
        return selAccountByUserId(userId);
    }
}
