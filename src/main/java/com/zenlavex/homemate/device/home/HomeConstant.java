/*
 * Index constants 0 to 2 for three menu entries: change background image, edit room scenes,
 * cancel.
 */
package com.zenlavex.homemate.device.home;

public class HomeConstant {


    public class Menu {
        public final static int MENU_1_CHANGE_BG_IMG = 0;
        public final static int MENU_2_EDIT_ROOM_SCENE = 1;
        public final static int MENU_3_CANCEL = 2;
    }
}
