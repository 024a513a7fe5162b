// Stand-in for the HOPE music cloud library (cn.nbhope.smarthomelib, not served by Maven Central): the app-level command names of its JSON protocol.
package cn.nbhope.smarthomelib.app.type;

public class AppCommandType {
    public static final String APPCOMMAND_TYPE_HEARTTICK = "HeartTick";
    public static final String APPCOMMAND_TYPE_LOGIN = "Login";
}
