/*
 * Binds and releases the two views of MixPadWakeupNearbyActivity in the ButterKnife style. A
 * constructor looks up the navigation bar and the near-field item by id and writes them into the
 * activity's fields, and unbind clears them again.
 */
package com.zenlavex.homemate.device.mixpad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

public class MixPadWakeupNearbyActivity_ViewBinding implements Unbinder {
    private MixPadWakeupNearbyActivity target;

    @UiThread
    public MixPadWakeupNearbyActivity_ViewBinding(MixPadWakeupNearbyActivity target) {
        // Searches from the window's decor view, so it only finds the views after setContentView
        // has run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MixPadWakeupNearbyActivity_ViewBinding(MixPadWakeupNearbyActivity target, View source) {
        this.target = target;

        target.bar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'bar'", NavigationBar.class);
        target.civWakeupNearby = Utils.findRequiredViewAsType(source, R.id.civ_wake_up_nearby, "field 'civWakeupNearby'", CustomItemView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MixPadWakeupNearbyActivity target = this.target;
        // A second unbind throws, because target was already set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bar = null;
        target.civWakeupNearby = null;
    }
}
