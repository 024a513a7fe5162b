/*
 * Eagerly created singleton DAO for AuthorityNew rows. It is bound to the authorityNew table
 * through the tableName field inherited from AbstractBaseDao. The constructor is private, so
 * getInstance is the only way to obtain it.
 */
package com.zenlavex.homemate.model.family;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.dao.AbstractBaseDao;

public class AuthorityNewDao extends AbstractBaseDao<AuthorityNew> {
    private static AuthorityNewDao ourInstance = new AuthorityNewDao();

    public static AuthorityNewDao getInstance() {
        return ourInstance;
    }

    private AuthorityNewDao() {
        tableName = "authorityNew";
    }

    @Override
    public void insertData(AuthorityNew data) {

    }

    @Override
    public AuthorityNew getSingleData(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues getContentValues(AuthorityNew data) {
        return null;
    }
}
