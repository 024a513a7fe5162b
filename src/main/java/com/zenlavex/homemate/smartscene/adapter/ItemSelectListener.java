package com.zenlavex.homemate.smartscene.adapter;

/**
 * Told which item of a list was picked.
 */
public interface ItemSelectListener {
    void onItemSelected(Object obj);
}
