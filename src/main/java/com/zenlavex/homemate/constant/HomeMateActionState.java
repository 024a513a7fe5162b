/*
 * Three progress states for an action, in order: idle, doing, done.
 */
package com.zenlavex.homemate.constant;

/**
 * 一个操作的状态：未开始、进行中、已完成
 */
public enum HomeMateActionState {
    IDLE,
    DOING,
    DONE
}
