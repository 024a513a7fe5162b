/*
 * Keeps cached user records in a local database through one shared instance, with rows matched by
 * account name. saveOrUpdateUser is the main write path. When the incoming user is logged in, it
 * first clears the login flag on every row, then looks the account up and either inserts or
 * updates it. Reads return one match, all rows, or the row with the latest login. Every database
 * error is caught and printed, so a failed read returns null and a failed write leaves the table
 * unchanged.
 */
package com.velravik.cache;

import android.content.Context;

import com.velravik.sdk.Velravik;
import com.velravik.sdk.database.DbService;
import com.velravik.sdk.database.xutils.exception.DbException;
import com.velravik.sdk.database.xutils.sqlite.Selector;
import com.velravik.sdk.database.xutils.sqlite.WhereBuilder;

import java.util.List;

/**
 * @description 用来存取用户缓存数据
 */
public class UserDao extends DbService {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads without taking the lock on every call.
     */
    private volatile static UserDao mInstance;
    private UserDao(Context context) {
        super(context);
    }

    public static UserDao getInstance() {
        if (mInstance == null) {
            synchronized (UserDao.class) {
                if (mInstance == null) {
                    // Requires the Velravik SDK to be initialised before the first call, since the
                    // context comes from its builder.
                    mInstance = new UserDao(Velravik.get().getBuilder().getContext());
                }
            }
        }
        return mInstance;
    }

    /**
     *
     * @param user 待更新的user
     * 如果未存在，则保存；如果已存在，则更新
     * 如果已登录，则其他用户都更新为未登录
     */
    public void saveOrUpdateUser(User user) {
        if (user == null) {
            return;
        }
        // Flags are cleared before the write, so the row written afterwards, which carries its own
        // is_login value, is the only one left marked logged in.
        if (user.isLogin()) {
            updateAllUserOffline();
        }
        // The lookup decides between insert and update. A null caused by a failed query is treated
        // as "not found" and also leads to an insert.
        if (findUserByAccountName(user.getAccountName()) == null) {
            save(user);
        } else {
            update(user);
        }
    }

    public List<User> findAllUser() {
        List<User> users = null;
        try {
            users = getDb().findAll(User.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return users;
    }

    public User findUserByAccountName(String accountName) {
        User user = null;
        try {
            user = getDb().findFirst(Selector.from(User.class).where("accountName", "=", accountName));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return user;
    }

    private void save(User user) {
        try {
            getDb().save(user);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void update(User user) {
        try {
            // Only the listed columns are rewritten, so every other column keeps its stored value.
            // The row is matched by accountName, not by primary key.
            getDb().update(user, WhereBuilder.b("accountName", "=", user.getAccountName()),
                    "is_login", "alias", "last_login_time",
                    "photo_url", "sign", "user_id", "token", "password", "user_token");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     *  找到最后登录的用户
     */
    public User findLastestLoginUser() {
        User user = null;
        try {
            // In the xUtils selector the true flag requests descending order, so the single row
            // taken has the largest last_login_time.
            user = getDb().findFirst(Selector.from(User.class).orderBy("last_login_time", true)
                    .limit(1)
            );
        } catch (DbException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * 标志所有用户为未登录状态
     */
    public void updateAllUserOffline() {
        // The loaded users get their flag set to false in memory, and then only the is_login
        // column is written, and only for rows currently true. If the query failed and returned
        // null, nothing is written.
        List<User> users = findAllUser();
        if (users != null) {
            for (User user : users) {
                user.setLogin(false);
            }
            try {
                getDb().updateAll(users, WhereBuilder.b(
                        "is_login", "=", true
                        ), "is_login"
                );
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    public void deleteUser(String accountName) {
        try {
            // Removes every row with that accountName. If no row matches, nothing is deleted and
            // no error is raised.
            getDb().delete(User.class, WhereBuilder.b("accountName", "=", accountName));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
