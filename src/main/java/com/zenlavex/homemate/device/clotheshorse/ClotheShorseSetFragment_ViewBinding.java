/*
 * Connects four CustomItemView rows of ClotheShorseSetFragment to its fields and sends every tap
 * on them to the one onViewClicked handler, which tells them apart by the view passed. Each view
 * is also kept in a private field so that unbind can detach its listener. The constructor runs
 * with the inflated root. unbind may run only once, and it clears the fragment's fields and the
 * listeners.
 */
package com.zenlavex.homemate.device.clotheshorse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.view.custom.CustomItemView;

/**
 * Binds the views and click handlers of ClotheShorseSetFragment; unbind() releases them. Written by hand in the form the
 * annotation processor generates: every view is required, so a missing id throws while binding.
 */
public class ClotheShorseSetFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target marks the bindings as already cleared.
   */
  private ClotheShorseSetFragment target;

  /**
   * Kept only so that unbind can remove the click listener from this view; the same applies to the
   * three fields below.
   */
  private View view2131336306;

  private View view2131336909;

  private View view2131298394;

  private View view2131322785;

  @UiThread
  public ClotheShorseSetFragment_ViewBinding(final ClotheShorseSetFragment target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception message if the id is missing, and castView
    // uses it if the view is not a CustomItemView.
    view = Utils.findRequiredView(source, R.id.itemLightingTime, "field 'itemLightingTime' and method 'onViewClicked'");
    target.itemLightingTime = Utils.castView(view, R.id.itemLightingTime, "field 'itemLightingTime'", CustomItemView.class);
    view2131336306 = view;
    // DebouncingOnClickListener drops a click that follows another within the same frame, so a
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemSterilizingTime, "field 'itemSterilizingTime' and method 'onViewClicked'");
    target.itemSterilizingTime = Utils.castView(view, R.id.itemSterilizingTime, "field 'itemSterilizingTime'", CustomItemView.class);
    view2131336909 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemHeatDryingTime, "field 'itemHeatDryingTime' and method 'onViewClicked'");
    target.itemHeatDryingTime = Utils.castView(view, R.id.itemHeatDryingTime, "field 'itemHeatDryingTime'", CustomItemView.class);
    view2131298394 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.itemWindDryingTime, "field 'itemWindDryingTime' and method 'onViewClicked'");
    target.itemWindDryingTime = Utils.castView(view, R.id.itemWindDryingTime, "field 'itemWindDryingTime'", CustomItemView.class);
    view2131322785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClotheShorseSetFragment target = this.target;
    // A second call fails at once with this message instead of failing later on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's fields are null, so any use of these rows after unbind fails.
    target.itemLightingTime = null;
    target.itemSterilizingTime = null;
    target.itemHeatDryingTime = null;
    target.itemWindDryingTime = null;

    // Removing the listeners drops the anonymous classes that hold the fragment, so the views no
    // longer keep it reachable.
    view2131336306.setOnClickListener(null);
    view2131336306 = null;
    view2131336909.setOnClickListener(null);
    view2131336909 = null;
    view2131298394.setOnClickListener(null);
    view2131298394 = null;
    view2131322785.setOnClickListener(null);
    view2131322785 = null;
  }
}
