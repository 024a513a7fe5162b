package com.velravik.cache;

import com.velravik.video.comm.entity.ApiType;
import com.velravik.video.sdk.Velravik;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The accounts that have logged in to the video platform on this phone: one row per account, the
 * latest login is the one offered next time, and only one account is logged in at a time.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCacheTest {

    @Before
    public void setUp() {
        Velravik.initialize(RuntimeEnvironment.getApplication(), ApiType.VIDEO, "test");
    }

    private static int loggedIn(List<User> users) {
        int n = 0;
        for (User u : users) {
            if (u.isLogin()) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theLatestLoginIsRememberedAndAloneLoggedIn() throws Exception {
        UserCache cache = UserCache.getCache();
        cache.saveUser("alice", "pw-a", "token-a", true);
        Thread.sleep(5);
        User bob = new User();
        bob.setAccountName("bob");
        bob.setPassword("pw-b");
        bob.setUserToken("token-b");
        bob.setLogin(true);
        bob.setLastLoginTime(System.currentTimeMillis());
        UserDao.getInstance().saveOrUpdateUser(bob);

        List<User> users = cache.findAllUser();
        assertEquals(2, users.size());
        assertEquals(1, loggedIn(users));
        User latest = cache.getLastestLoginUser();
        assertEquals("bob", latest.getAccountName());
        assertEquals("token-b", latest.getUserToken());

        // alice logs in again: same row, now the latest, bob is logged out
        Thread.sleep(5);
        cache.saveUser("alice", "pw-a2", "token-a2", true);
        users = cache.findAllUser();
        assertEquals(2, users.size());
        assertEquals(1, loggedIn(users));
        assertEquals("alice", cache.getLastestLoginUser().getAccountName());
        assertTrue(UserDao.getInstance().findUserByAccountName("alice").isLogin());
        assertFalse(UserDao.getInstance().findUserByAccountName("bob").isLogin());
        User alice = UserDao.getInstance().findUserByAccountName("alice");
        assertEquals("pw-a2", alice.getPassword());
        assertEquals("token-a2", alice.getUserToken());

        cache.deleteUserCache("bob");
        assertNull(UserDao.getInstance().findUserByAccountName("bob"));
    }
}
