package com.zenlavex.homemate.security.adapters;

/**
 * Fill row at the end of a message list, so that the last section can scroll to the top.
 */
public class FillItem extends Fill {
}
