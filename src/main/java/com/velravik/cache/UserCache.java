/*
 * Keeps the current user in memory and persists it through UserDao, alongside a client token
 * response and an auto-pay flag. getUser never returns null because it creates an empty User on
 * demand, and DeviceCache reads the token and password from that user. saveUser and updateUser
 * change the in-memory user and then write it to storage. Lookups of past users go to storage, not
 * memory.
 */
package com.velravik.cache;

import com.velravik.sdk.cloud.v5.ClientTokenResponse;

import java.util.List;

/**
 * 缓存当前用户的信息
 * @see DeviceCache 设备缓存
 * */
public class UserCache {

    /**
     * Created once under a class lock; later calls skip the lock once this is set.
     */
    private static UserCache mCache;
    /**
     * The current user. It is null until first use and again after release.
     */
    private User mAuthor;
    private boolean mAutoPay;
    private ClientTokenResponse mClientTokenResponse;

    private UserCache(){
    }

    public static UserCache getCache(){
        if(mCache == null){
            synchronized (UserCache.class) {
                if(mCache == null){
                    mCache = new UserCache();
                }
            }
        }
        return mCache;
    }

    public boolean isAutoPay() {
        return mAutoPay;
    }

    public void setAutoPay(boolean mAutoPay) {
        this.mAutoPay = mAutoPay;
    }

    public synchronized ClientTokenResponse getClientTokenResponse() {
        return mClientTokenResponse;
    }

    public synchronized void setClientTokenResponse(ClientTokenResponse mClientTokenResponse) {
        this.mClientTokenResponse = mClientTokenResponse;
    }

    /**
     * Reuses the cached user object, stamps the login time with the current clock in milliseconds
     * and saves it. The token field keeps its earlier value.
     */
    public synchronized void saveUser(String accountName,String password,String userToken,boolean isLogin){
        if(mAuthor == null){
            mAuthor = new User();
        }
        mAuthor.setAccountName(accountName);
        mAuthor.setPassword(password);
        mAuthor.setUserToken(userToken);
        mAuthor.setLogin(isLogin);
        mAuthor.setLastLoginTime(System.currentTimeMillis());
        UserDao.getInstance().saveOrUpdateUser(mAuthor);
    }

    /**
     * Same as the other saveUser, except that it also sets token.
     */
    public synchronized void saveUser(String token,String accountName,String password,String userToken,boolean isLogin){
        if(mAuthor == null){
            mAuthor = new User();
        }
        mAuthor.setToken(token);
        mAuthor.setAccountName(accountName);
        mAuthor.setPassword(password);
        mAuthor.setUserToken(userToken);
        mAuthor.setLogin(isLogin);
        mAuthor.setLastLoginTime(System.currentTimeMillis());
        UserDao.getInstance().saveOrUpdateUser(mAuthor);
        return;
    }
    
    public synchronized void updateUser(User user){
        if(mAuthor == null){
            mAuthor = new User();
        }
        // Fields are only copied when the account names match; the cached user is saved either
        // way. A new empty user with no account name copies nothing.
        if(mAuthor.getAccountName() != null && mAuthor.getAccountName().equals(user.getAccountName())) {
            mAuthor.setPhotoUrl(user.getPhotoUrl());
            mAuthor.setSign(user.getSign());
            mAuthor.setAlias(user.getAlias());
            mAuthor.setLogin(user.isLogin());
            mAuthor.setLastLoginTime(user.getLastLoginTime());
            mAuthor.setPassword(user.getPassword());
            mAuthor.setUserToken(user.getUserToken());
            mAuthor.setToken(user.token);
        }
        UserDao.getInstance().saveOrUpdateUser(mAuthor);
        return;
    }

    /**
     * Read from storage, so it can differ from the in-memory user.
     */
    public synchronized User getLastestLoginUser(){
        return UserDao.getInstance().findLastestLoginUser();
    }

    /**
     * 获取所有登录过的用户
     * @return <code>User</code> list
     * */
    public synchronized List<User> findAllUser(){
        return UserDao.getInstance().findAllUser();
    }

    public synchronized User getUser(){
        if(mAuthor == null){
            mAuthor = new User();
        }
        return mAuthor;
    }

    /**
     * Marks the latest stored login as logged out before dropping the in-memory user, so the next
     * getUser returns a new empty user.
     */
    public synchronized void release(){
        logout();
        mAuthor = null;
        return;
    }

    /**
     * Does nothing if no user has ever been saved, because the lookup returns nothing to update.
     */
    private void logout(){
        User user = UserDao.getInstance().findLastestLoginUser();
        if(user == null){
            return;
        }
        user.setLogin(false);
        UserDao.getInstance().saveOrUpdateUser(user);
        return;
    }

    /**
     * Removes only the stored record. The in-memory user is left as it is, even when it has this
     * account name.
     */
    public void deleteUserCache(String accountName){
        UserDao.getInstance().deleteUser(accountName);
        return;
    }

}
