package com.zenlavex.homemate.security.adapters;

/**
 * 填充实体,用于布局
 */
public class Fill {
}
