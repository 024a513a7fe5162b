package com.zenlavex.homemate.security.adapters;

/**
 * 空实体
 */
public class Empty {
}
