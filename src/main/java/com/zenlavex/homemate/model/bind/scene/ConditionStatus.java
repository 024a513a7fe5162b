/*
 * Lists trigger condition types; each ordinal matches the number commented beside it, with UNKNOWN
 * at 0.
 */
package com.zenlavex.homemate.model.bind.scene;

/**
 * 触发条件类型
 */
public enum ConditionStatus {
	UNKNOWN, EVENT,/* 1 */COMPLEX,/* 2 */STATUS/* 3 */
}
