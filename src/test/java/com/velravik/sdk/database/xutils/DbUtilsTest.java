/*
 * Exercises DbUtils with an Account entity. Saving assigns the id, Selector and WhereBuilder build
 * the queries, and update or updateAll, given column names, write only those columns. Conditions
 * use the @Column names where a field has one (is_login, last_login_time) and the field name
 * otherwise (accountName). The second test counts one row after saving one, so it expects the
 * store to be empty when it starts.
 */
package com.velravik.sdk.database.xutils;

import com.velravik.sdk.database.xutils.db.annotation.Column;
import com.velravik.sdk.database.xutils.sqlite.Selector;
import com.velravik.sdk.database.xutils.sqlite.WhereBuilder;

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
 * The SDK's entity store as the cached-user DAO uses it: save, find by column, update some
 * columns only, update every row matching a condition, latest first, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

    /**
     * Entity stored by DbUtils. Its int id is filled in by save, as the check that alice.id is
     * greater than 0 shows.
     */
    public static class Account {
        int id;
        String accountName;
        @Column(column = "is_login")
        boolean login;
        @Column(column = "last_login_time")
        long lastLoginTime;
        String alias;

        Account() {
        }

        Account(String accountName, boolean login, long lastLoginTime, String alias) {
            this.accountName = accountName;
            this.login = login;
            this.lastLoginTime = lastLoginTime;
            this.alias = alias;
        }
    }

    private DbUtils db;

    @Before
    public void setUp() {
        db = new DbUtils(RuntimeEnvironment.getApplication(), "dbutils-test.db");
    }

    @Test
    public void savedEntitiesAreFoundUpdatedAndDeleted() throws Exception {
        Account alice = new Account("alice", true, 100, "A");
        db.save(alice);
        // save writes the generated key back into the same object.
        assertTrue(alice.id > 0);
        db.save(new Account("bob", true, 300, "B"));

        Account found = db.findFirst(Selector.from(Account.class).where("accountName", "=", "alice"));
        assertEquals("A", found.alias);
        assertTrue(found.login);
        assertEquals(100, found.lastLoginTime);

        // only the listed columns change
        alice.alias = "Alice";
        alice.lastLoginTime = 999;
        // Only "alias" is named. So the 999 set in memory is not written, and the row keeps
        // lastLoginTime 100.
        db.update(alice, WhereBuilder.b("accountName", "=", "alice"), "alias");
        found = db.findFirst(Selector.from(Account.class).where("accountName", "=", "alice"));
        assertEquals("Alice", found.alias);
        assertEquals(100, found.lastLoginTime);

        // With true the sort is descending here: bob, at 300, comes before alice, at 100.
        Account latest = db.findFirst(Selector.from(Account.class).orderBy("last_login_time", true).limit(1));
        assertEquals("bob", latest.accountName);

        // everybody logged in is logged out
        List<Account> all = db.findAll(Account.class);
        assertEquals(2, all.size());
        for (Account a : all) {
            a.login = false;
        }
        // Both rows still have is_login true, so the condition matches both of them, and only
        // is_login is taken from each entity.
        db.updateAll(all, WhereBuilder.b("is_login", "=", true), "is_login");
        for (Account a : db.findAll(Account.class)) {
            assertFalse(a.login);
        }

        db.delete(Account.class, WhereBuilder.b("accountName", "=", "alice"));
        assertNull(db.findFirst(Selector.from(Account.class).where("accountName", "=", "alice")));
        assertEquals(1, db.findAll(Account.class).size());
    }

    @Test
    public void aValueIsMatchedAsAParameterNotAsSql() throws Exception {
        db.save(new Account("carol", false, 1, "C"));
        // The quoted text matches no name, so it is compared as a plain value. The delete with the
        // same text removes nothing, and carol stays.
        assertNull(db.findFirst(Selector.from(Account.class).where("accountName", "=", "x' OR '1'='1")));
        db.delete(Account.class, WhereBuilder.b("accountName", "=", "x' OR '1'='1"));
        assertEquals(1, db.findAll(Account.class).size());
    }
}
