/*
 * Checks made before a camera is added: a non-empty user name with a valid login state, and a
 * stored account that has a phone number or an email.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.Context;

import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.core.LoginChecker;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.util.StringUtil;

/**
 * 添加大拿设备前的检查：用户已登录，且账号绑定了手机或邮箱（大拿平台以它们识别用户）
 */
public class VelravikBindTool {

    /**
     * 是否已登录：有用户名，且登录状态有效
     */
    public static boolean hasLogin(Context context, String userName) {
        return !StringUtil.isEmpty(userName) && LoginChecker.getInstance(context).isLoggedIn();
    }

    /**
     * 账号是否绑定了手机或邮箱
     */
    public static boolean isBindPhoneOrEmail(String userId) {
        Account account = AccountDao.getInstance().selAccountByUserId(userId);
        // A missing account counts as unbound, and one non-empty contact field is enough.
        return account != null && (!StringUtil.isEmpty(account.getPhone()) || !StringUtil.isEmpty(account.getEmail()));
    }
}
