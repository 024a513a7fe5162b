/*
 * Constants for an ask/acknowledge exchange: two key names, plus one value that each key carries.
 */
package com.zenlavex.homemate.service;

public class ActionKey {

    public static final String KEY_ASK = "homemate_ask";
    public static final String KEY_ACK = "homemate_ack";

    public static class ASK {
        public static final String EXSIT = "exist";
    }

    public static class ACK {
        public static final String YES = "yes";
    }

}
