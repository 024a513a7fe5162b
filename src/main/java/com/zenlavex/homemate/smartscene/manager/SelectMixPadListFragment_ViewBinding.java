/*
 * Butter Knife view binding for SelectMixPadListFragment: the constructor finds the two required
 * views in source by id and assigns them to the target's fields, failing if one is missing or of
 * the wrong type. unbind clears those fields and drops the target reference, so a second unbind
 * throws.
 */
package com.zenlavex.homemate.smartscene.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

public class SelectMixPadListFragment_ViewBinding implements Unbinder {
    private SelectMixPadListFragment target;

    @UiThread
    public SelectMixPadListFragment_ViewBinding(SelectMixPadListFragment target, View source) {
        this.target = target;

        target.navigationBar = Utils.findRequiredViewAsType(source, R.id.nar, "field 'navigationBar'", NavigationBar.class);
        target.rcvMixPadList = Utils.findRequiredViewAsType(source, R.id.rcv_mixpad_list, "field 'rcvMixPadList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectMixPadListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first is what makes a repeated unbind fail.
        this.target = null;

        target.navigationBar = null;
        target.rcvMixPadList = null;
    }
}
