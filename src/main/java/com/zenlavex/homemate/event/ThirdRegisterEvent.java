/*
 * Reports a third-party login registration. It carries both the local Account and the ThirdAccount
 * as public fields set at construction, alongside the cmd, serial and result.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.ThirdAccount;

/**
 * 第三方登录注册
 */
public class ThirdRegisterEvent extends BaseEvent {

    public Account account;
    public ThirdAccount thirdAccount;

    public ThirdRegisterEvent(int cmd, long serial, int result, Account account,
                              ThirdAccount thirdAccount) {
        super(cmd, serial, result);
        this.account = account;
        this.thirdAccount = thirdAccount;
    }

}
