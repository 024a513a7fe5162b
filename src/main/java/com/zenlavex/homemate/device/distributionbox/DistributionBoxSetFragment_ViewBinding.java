/*
 * Each of the three setting items goes through the same steps. It is found in the source view,
 * cast to CustomItemView and stored in the fragment's field. It is also kept in a view field for
 * unbinding and given a debouncing click listener that forwards to the fragment's single
 * onViewClicked. unbind reverses this, clearing the fragment fields and the listeners, and can
 * succeed only once.
 */
package com.zenlavex.homemate.device.distributionbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.view.custom.CustomItemView;

/**
 * Binds the views and click handlers of DistributionBoxSetFragment; unbind() releases them. Written by hand in the form the
 * annotation processor generates: every view is required, so a missing id throws while binding.
 */
public class DistributionBoxSetFragment_ViewBinding implements Unbinder {
  private DistributionBoxSetFragment target;

  /**
   * Held only so unbind can remove the click listener; the same goes for the two fields below.
   */
  private View view2131339383;

  private View view2131354301;

  private View view2131336239;

  @UiThread
  public DistributionBoxSetFragment_ViewBinding(final DistributionBoxSetFragment target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message when the id is missing or the view
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.set_main_break, "field 'mCvSetMainBreak' and method 'onViewClicked'");
    target.mCvSetMainBreak = Utils.castView(view, R.id.set_main_break, "field 'mCvSetMainBreak'", CustomItemView.class);
    view2131339383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three items call the same handler, which has to tell them apart by the clicked
        // view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_controller_sort, "field 'mCvControllerSort' and method 'onViewClicked'");
    target.mCvControllerSort = Utils.castView(view, R.id.cv_controller_sort, "field 'mCvControllerSort'", CustomItemView.class);
    view2131354301 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cv_remind_type, "field 'mCvRemindType' and method 'onViewClicked'");
    target.mCvRemindType = Utils.castView(view, R.id.cv_remind_type, "field 'mCvRemindType'", CustomItemView.class);
    view2131336239 = view;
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
    DistributionBoxSetFragment target = this.target;
    // A second unbind fails here, because target is nulled before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCvSetMainBreak = null;
    target.mCvControllerSort = null;
    target.mCvRemindType = null;

    // Listeners are removed so the views stop holding the anonymous listeners, each of which
    // references the fragment.
    view2131339383.setOnClickListener(null);
    view2131339383 = null;
    view2131354301.setOnClickListener(null);
    view2131354301 = null;
    view2131336239.setOnClickListener(null);
    view2131336239 = null;
  }
}
