/*
 * Binds a lock member settings screen's views to the fields of its activity and routes clicks on
 * two of them to the activity's onViewClicked handler. The constructor looks up each view by id,
 * casts it to its declared type and stores it on the activity. Clicks on nameView and backHomeView
 * go through debouncing listeners to the same handler. unbind later clears those fields and
 * detaches the listeners, and it works only once per binding.
 */
package com.zenlavex.homemate.device.smartlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.NavigationBar;

public class LockMemberSetActivity_ViewBinding implements Unbinder {
  private LockMemberSetActivity target;

  /**
   * Holds the clickable views so that unbind can detach their listeners after the activity's
   * fields are cleared.
   */
  private View nameViewRef;
  private View backHomeViewRef;

  @UiThread
  public LockMemberSetActivity_ViewBinding(LockMemberSetActivity target) {
    // Binds against the window's decor view, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LockMemberSetActivity_ViewBinding(final LockMemberSetActivity target, View source) {
    this.target = target;

    View view;
    target.nbTitle = Utils.findRequiredViewAsType(source, R.id.nbTitle, "field 'nbTitle'", NavigationBar.class);
    // The required lookup throws if the id is missing, and the message names both the field and
    // the click method.
    view = Utils.findRequiredView(source, R.id.nameView, "field 'nameView' and method 'onViewClicked'");
    target.nameView = Utils.castView(view, R.id.nameView, "field 'nameView'", CustomItemView.class);
    nameViewRef = view;
    // The debouncing listener drops rapid repeat clicks before it calls the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.idView = Utils.findRequiredViewAsType(source, R.id.idView, "field 'idView'", CustomItemView.class);
    target.modifyTypeView = Utils.findRequiredViewAsType(source, R.id.modifyTypeView, "field 'modifyTypeView'", CustomItemView.class);
    target.timeValidityView = Utils.findRequiredViewAsType(source, R.id.timeValidityView, "field 'timeValidityView'", CustomItemView.class);
    view = Utils.findRequiredView(source, R.id.backHomeView, "field 'backHomeView' and method 'onViewClicked'");
    target.backHomeView = Utils.castView(view, R.id.backHomeView, "field 'backHomeView'", CustomItemView.class);
    backHomeViewRef = view;
    // This shares one handler with nameView, so onViewClicked tells them apart by the view passed
    // in.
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
    LockMemberSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind fail at the check above.
    this.target = null;

    target.nbTitle = null;
    target.nameView = null;
    target.idView = null;
    target.modifyTypeView = null;
    target.timeValidityView = null;
    target.backHomeView = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    nameViewRef.setOnClickListener(null);
    nameViewRef = null;
    backHomeViewRef.setOnClickListener(null);
    backHomeViewRef = null;
  }
}
