/*
 * Binds two views of UserThirdActivity to its fields and clears them again in the ButterKnife
 * style: a constructor looks each view up by ID in a source view and assigns it to the activity,
 * and unbind() sets both fields back to null.
 */
package com.zenlavex.homemate.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlavex.homemate.R;

public class UserThirdActivity_ViewBinding implements Unbinder {
  private UserThirdActivity target;

  @UiThread
  public UserThirdActivity_ViewBinding(UserThirdActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserThirdActivity_ViewBinding(UserThirdActivity target, View source) {
    this.target = target;

    target.colourLifeRelativeLayout = Utils.findRequiredViewAsType(source, R.id.colourLifeRelativeLayout, "field 'colourLifeRelativeLayout'", RelativeLayout.class);
    target.colourLifeNickNameTextView = Utils.findRequiredViewAsType(source, R.id.colourLifeNickNameTextView, "field 'colourLifeNickNameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserThirdActivity target = this.target;
    // A second unbind() call throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.colourLifeRelativeLayout = null;
    target.colourLifeNickNameTextView = null;
  }
}
