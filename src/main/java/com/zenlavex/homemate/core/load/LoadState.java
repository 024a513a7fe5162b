package com.zenlavex.homemate.core.load;

/**
 * Where the reading of one table stands.
 */
public enum LoadState {
    IDLE, LOADING, DONE
}
