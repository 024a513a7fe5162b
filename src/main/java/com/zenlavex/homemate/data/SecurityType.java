/*
 * Two overlapping int code sets, security state (0, 1) and arming mode (0–2); context decides
 * which applies.
 */
package com.zenlavex.homemate.data;

public class SecurityType {

    public static final int SECURITY = 0;//安全状态
    public static final int UNSECURITY = 1;//非安全状态

    public static final int AT_HOME = 0;//在家布防模式
    public static final int LEAVE_HOME = 1;//离家布防模式
    public static final int OTHER = 2;//其他布防模式
}
