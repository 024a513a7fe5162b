/*
 * Connects WaterFilterStateActivity's fields to views found under a root view, wires the buy
 * button to onViewClicked, and undoes both in unbind. The constructor fills every field in one
 * pass, and unbind nulls the same fields, removes the click listener and fails if called twice.
 */
package com.zenlavex.homemate.device.water;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavex.homemate.R;

public class WaterFilterStateActivity_ViewBinding implements Unbinder {
  private WaterFilterStateActivity target;

  private View view2131296488;

  @UiThread
  public WaterFilterStateActivity_ViewBinding(WaterFilterStateActivity target) {
    // Without an explicit root, views are looked up from the activity's window decor view, so
    // setContentView has to come first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WaterFilterStateActivity_ViewBinding(final WaterFilterStateActivity target,
      View source) {
    this.target = target;

    View view;
    // The required-view helpers throw when no view has the id or it has another type, naming the
    // field in the message.
    target.tvWaterFilterOne = Utils.findRequiredViewAsType(source, R.id.tv_water_filter_one, "field 'tvWaterFilterOne'", TextView.class);
    target.tvWaterFilterTwo = Utils.findRequiredViewAsType(source, R.id.tv_water_filter_two, "field 'tvWaterFilterTwo'", TextView.class);
    target.tvWaterFilterThree = Utils.findRequiredViewAsType(source, R.id.tv_water_filter_three, "field 'tvWaterFilterThree'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_buy_now, "field 'btnBuyNow' and method 'onViewClicked'");
    target.btnBuyNow = Utils.castView(view, R.id.btn_buy_now, "field 'btnBuyNow'", Button.class);
    // The button is kept so unbind can remove its listener.
    view2131296488 = view;
    // The debouncing listener drops repeat clicks that arrive before the previous one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvFilterOne = Utils.findRequiredViewAsType(source, R.id.tv_filter_one, "field 'tvFilterOne'", TextView.class);
    target.tvFilterTwo = Utils.findRequiredViewAsType(source, R.id.tv_filter_two, "field 'tvFilterTwo'", TextView.class);
    target.tvFilterThree = Utils.findRequiredViewAsType(source, R.id.tv_filter_three, "field 'tvFilterThree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WaterFilterStateActivity target = this.target;
    // A second unbind fails because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWaterFilterOne = null;
    target.tvWaterFilterTwo = null;
    target.tvWaterFilterThree = null;
    target.btnBuyNow = null;
    target.tvFilterOne = null;
    target.tvFilterTwo = null;
    target.tvFilterThree = null;

    // Removing the listener stops the button holding a reference to the activity through the
    // anonymous listener.
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
  }
}
