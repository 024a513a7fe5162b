/*
 * Constants for widget code: string names for four widget types and integer command codes.
 */
package com.zenlavex.homemate.common.appwidget;

public class EventBusCmdConstant {

    public static final String WIDGET_TYPE_SCENE = "scene";
    public static final String WIDGET_TYPE_DEVICE = "device";
    public static final String WIDGET_TYPE_SECURITY = "security";
    public static final String WIDGET_TYPE_ENERGY = "energy";

    /**
     * Command codes run from 0 to 6 with no repeats, so each value identifies exactly one command.
     */
    public final static int FRESH_WIDGET = 0;
    public final static int CONTROL_SCENE = 1;
    public final static int CONTROL_DEVICE = 2;
    public final static int CONTROL_SECURITY = 3;
    public final static int CONTROL_DISARM = 4;
    public final static int ALL_DAMP_CLOSE = 5;
    public final static int FRESH_DATA = 6;
}
