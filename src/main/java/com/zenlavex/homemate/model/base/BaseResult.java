package com.zenlavex.homemate.model.base;

import java.io.Serializable;

/**
 * The common part of an answer: its command, serial and result code.
 */
public class BaseResult implements Serializable {
    public int cmd;
    public long serial;
    public int result;
}
