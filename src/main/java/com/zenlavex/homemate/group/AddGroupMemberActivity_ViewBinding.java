/*
 * Butter Knife binding for AddGroupMemberActivity: the constructor looks up the required
 * add-member layout, assigns it to the activity's field and attaches a debouncing click listener
 * that calls onViewClicked. unbind reverses both steps by clearing the field and removing the
 * listener.
 */
package com.zenlavex.homemate.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.smarthome.mumbiplug.R;

public class AddGroupMemberActivity_ViewBinding implements Unbinder {
  private AddGroupMemberActivity target;

  private View addGroupMemberView;

  @UiThread
  public AddGroupMemberActivity_ViewBinding(AddGroupMemberActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddGroupMemberActivity_ViewBinding(final AddGroupMemberActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_add_group_member, "field 'llAddGroupMember' and method 'onViewClicked'");
    target.llAddGroupMember = Utils.castView(view, R.id.ll_add_group_member, "field 'llAddGroupMember'", LinearLayout.class);
    addGroupMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddGroupMemberActivity target = this.target;
    // A second unbind throws, because target is set to null just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAddGroupMember = null;

    addGroupMemberView.setOnClickListener(null);
    addGroupMemberView = null;
  }
}
