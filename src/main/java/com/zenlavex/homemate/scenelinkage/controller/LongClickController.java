package com.zenlavex.homemate.scenelinkage.controller;

/**
 * Switch for the long-press actions of a list (e.g. drag to order on the home page): the list asks
 * it before acting on a long press; the pull-down page turns it off while open.
 */
public class LongClickController {
    private boolean longClickEnabled = true;

    public void setLongClickEnabled(boolean longClickEnabled) {
        this.longClickEnabled = longClickEnabled;
    }

    public boolean isLongClickEnabled() {
        return longClickEnabled;
    }
}
