/*
 * Static entry points for account actions: login, logout, nickname and password changes, SMS and
 * email verification codes, registration and account binding. Each method builds a request object
 * from the model package with the application context, attaches the caller's listener, and then
 * starts the request, so the listener is always set before the start call. The global source and
 * SDK values live in Constant and are set through init, and only login checks the source first.
 * Phone registration chains two requests: the SMS code check and, if it succeeds, the registration
 * itself.
 */
package com.zenlavex.homemate.api;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.RegisterEvent;
import com.zenlavex.homemate.model.CheckEmailCode;
import com.zenlavex.homemate.model.CheckSmsCode;
import com.zenlavex.homemate.model.GetEmailCode;
import com.zenlavex.homemate.model.GetSmsCode;
import com.zenlavex.homemate.model.ModifyNickname;
import com.zenlavex.homemate.model.ModifyPassword;
import com.zenlavex.homemate.model.Register;
import com.zenlavex.homemate.model.ResetPassword;
import com.zenlavex.homemate.model.UserBind;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.Logout;
import com.zenlavex.homemate.util.MD5;

/**
 * 用户相关接口
 */

public class UserApi extends ZenlavexApi {

    /**
     * Read once when the class loads and kept final, so the application context has to exist by
     * then; a null read here stays null for every request built below.
     */
    protected final static Context context = ViHomeApplication.getAppContext();

    /**
     * Private, so the class is used only through its static methods.
     */
    private UserApi() {
    }

    /**
     * oem使用
     * 初始化Source和SDK版本，请在使用前调用
     *
     * @param source 为空时不修改
     * @param sdk    小于0时不修改
     */
    public static void init(String source, int sdk) {
        // An empty or null source leaves the current value; for example init(null, 3) changes only
        // Constant.SDK.
        if (!TextUtils.isEmpty(source)) {
            Constant.SOURCE = source;
        }
        // Zero is accepted; only negative values are skipped.
        if (sdk >= 0) {
            Constant.SDK = sdk;
        }
    }

    /**
     * Guards login against an unset source: an empty value raises NullPointerException, and a
     * source equal to the literal compared below raises RuntimeException.
     */
    private static void baseCheck() {
        if (TextUtils.isEmpty(Constant.SOURCE)) {
            throw new NullPointerException("Please set your source.Constant#SOURCE.It always use app name.");
        }
        if (Constant.SOURCE.equals("ZhiJia365")) {
            throw new RuntimeException("Please set your source.Constant#SOURCE.It always use app name");
        }
    }

    /**
     * 服务器登录：email、phoneNum二者取其一
     *
     * @param account           邮箱：userName，或者 手机：phoneNum。二者选一|
     * @param password          密码|
     * @param familyId          指定登录的家庭id
     * @param eventDataListener 登录回调
     */
    public static void login(String account, String password, String familyId, BaseResultListener eventDataListener) {
        // Runs first, so a bad source fails before any listener is attached or any request is
        // sent.
        baseCheck();
        // The listener goes on the shared Login instance before login starts, so it is in place
        // when that instance reports back.
        Login.getInstance(context).setEventDataListener(eventDataListener);
        // The password is hashed with MD5.encryptMD5 before it is put into the parameters; the
        // account string goes in unchanged.
        LoginParam loginParam = LoginParam.getLoginServerParam(account, MD5.encryptMD5(password), familyId);
        Login.getInstance(context).login(loginParam);
    }

    /**
     * 退出登录接口
     *
     * @param userName 账号
     * @param uid      Vicenter uid
     * @param type
     * <ul>
     * <li>0 退出服务器账号
     * <li> 1 退出Vicenter账号
     *  </ul>
     * @param listener 事件回调
     */
    public static void logout(String userName, String uid, int type, BaseResultListener listener) {
        Logout logout = new Logout(context);
        logout.setEventDataListener(listener);
        // Type 0 signs out of the server account and type 1 the Vicenter account; any other value
        // starts nothing, so the listener gets no call from here.
        switch (type) {
            case 0:
                logout.logoutServer(userName);
                break;
            case 1:
                logout.logoutVicenter(userName, uid, 1);
                break;
            default:
                break;
        }
    }

    /**
     * 修改昵称
     *
     * @param nickname newNickname 新昵称|
     * @param listener 事件回调
     */
    public static void modifyNickname(String nickname, BaseResultListener listener) {
        ModifyNickname modifyNickname = new ModifyNickname(context);
        modifyNickname.setEventDataListener(listener);
        modifyNickname.startModifyNickname(null, nickname);
    }

    /**
     * 获取短信验证码
     *
     * @param phoneNumber
     * @param smsType
     * @param eventListener
     */
    public static void getSmsCode(String phoneNumber, int smsType, BaseResultListener eventListener) {
        // The required result override does nothing; the caller is reached only through the event
        // listener set below.
        GetSmsCode getSmsCode = new GetSmsCode(context) {
            @Override
            public void onGetSmsCodeResult(int errorCode) {
            }
        };
        getSmsCode.setEventDataListener(eventListener);
        getSmsCode.startGetSmsCode(phoneNumber, smsType);
    }

    /**
     * 短信验证码验证，验证成功后用该手机号注册
     *
     * @param phoneNumber
     * @param code         短信验证码
     * @param password     密码
     * @param baseResultListener
     */
    public static void checkSmsCode(String phoneNumber, String code, String password, final BaseResultListener.DataListener baseResultListener) {
        CheckSmsCode checkSmsCode = new CheckSmsCode(context) {
            @Override
            public void onCheckSmsCodeResult(int errorCode, String phoneNum) {
            }
        };
        // The outcome of the code check decides the next step: on ErrorCode.SUCCESS a registration
        // for the same phone number starts, and any other result goes straight to the caller with
        // null data.
        checkSmsCode.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (event.getResult() == ErrorCode.SUCCESS) {
                    Register register = new Register(context) {
                        @Override
                        public void onRegisterResult(int errorCode) {
                        }
                    };
                    register.setEventDataListener(new EventDataListener() {
                        @Override
                        public void onResultReturn(BaseEvent event) {
                            // Only RegisterEvent results are forwarded, carrying the new user id;
                            // other event types are dropped without calling the caller.
                            if (event instanceof RegisterEvent) {
                                RegisterEvent registerEvent = (RegisterEvent) event;
                                baseResultListener.onResultReturn(event, registerEvent.getUserId());
                            }
                        }
                    });
                    // Email is null, so registration uses the phone number; the password is passed
                    // as given.
                    register.startRegister(phoneNumber, null, password);
                } else {
                    baseResultListener.onResultReturn(event, null);
                }
            }
        });
        // Starts the chain; the nested registration runs only after this check reports success.
        checkSmsCode.startCheckSmsCode(phoneNumber, code);
    }


    /**
     * 获取邮箱验证码
     *
     * @param email
     * @param type
     * @param eventListener
     */
    public static void getEmailCode(String email, int type, BaseResultListener eventListener) {
        GetEmailCode getEmailCode = new GetEmailCode(context) {
            @Override
            public void onGetEmailCodeResult(int errorCode) {
            }
        };
        getEmailCode.setEventDataListener(eventListener);
        getEmailCode.startGetEmailCode(email, type);

    }

    /**
     * 邮箱验证码验证
     *
     * @param code
     * @param email
     */
    public static void checkEmailCode(String code, String email, BaseResultListener baseResultListener) {
        CheckEmailCode checkEmailCode = new CheckEmailCode(context) {
            @Override
            public void onCheckEmailCodeResult(int errorCode, String email) {
            }
        };
        checkEmailCode.setEventDataListener(baseResultListener);
        // Argument order differs: this method takes the code first, but the request takes the
        // email first.
        checkEmailCode.startCheckEmailCode(email, code);
    }

    /**
     * 邮箱注册
     *
     * @param email     邮箱|
     * @param password  密码|
     * @param baseResultListener
     */
    public static void register(String email, String password, final BaseResultListener.DataListener baseResultListener) {
        Register register = new Register(context) {
            @Override
            public void onRegisterResult(int errorCode) {
            }
        };
        register.setEventDataListener(new EventDataListener() {
            @Override
            public void onResultReturn(BaseEvent event) {
                if (event instanceof RegisterEvent) {
                    RegisterEvent registerEvent = (RegisterEvent) event;
                    baseResultListener.onResultReturn(event, registerEvent.getUserId());
                }
            }
        });
        // Phone is null, so registration is by email; as on the phone path, only RegisterEvent
        // results reach the caller, together with the user id.
        register.startRegister(null, email, password);
    }

    /**
     * 用户账号绑定
     *
     * @param bindType  绑定类型|
     * @param phoneNum  手机号码|
     * @param email     邮箱|
     * @param eventListener
     */
    public static void userBind(int bindType, String phoneNum, String email, BaseResultListener eventListener) {
        UserBind userBind = new UserBind(context) {
            @Override
            public void onUserBindResult(long serial, int errorCode) {
            }
        };
        userBind.setEventDataListener(eventListener);
        userBind.startUserBind(bindType, phoneNum, email);
    }

    /**
     * 修改密码：
     * 该接口仅需要密码和新密码，不需要验证码
     *
     * @param oldPwd        旧密码|
     * @param newPwd        新密码|
     * @param eventListener
     */
    public static void modifyPassword(String oldPwd, String newPwd, BaseResultListener eventListener) {
        ModifyPassword modifyPassword = new ModifyPassword(context);
        modifyPassword.setEventDataListener(eventListener);
        // Both the old and the new password are hashed with MD5.encryptMD5 before sending; no
        // verification code is involved.
        modifyPassword.startModifyPassword(null, MD5.encryptMD5(oldPwd), MD5.encryptMD5(newPwd));
    }

    /**
     * 重设密码
     *
     * @param newPwd
     * @param eventListener
     */
    public static void resetPassword(String newPwd, BaseResultListener eventListener) {
        ResetPassword resetPassword = new ResetPassword(context);
        resetPassword.setEventDataListener(eventListener);
        // Only the new password is given, hashed; the account it applies to is not chosen here.
        resetPassword.startResetPassword(MD5.encryptMD5(newPwd));
    }


}
