/*
 * Binds five view fields of HomeMateEntryActivity by id and clears them again in unbind. The
 * single-argument constructor searches the window's decor view, so the content view must already
 * be set. findRequiredViewAsType throws when a view is missing or has the wrong type. unbind works
 * once: it nulls the target reference, so a second call throws IllegalStateException. The bound
 * fields are read by the activity's click checks, which compare the clicked view with
 * ll_current_user and btn_bind.
 */
package com.zenlavex.homemate.hmapi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlavex.homemate.R;

public class HomeMateEntryActivity_ViewBinding implements Unbinder {
  private HomeMateEntryActivity target;

  @UiThread
  public HomeMateEntryActivity_ViewBinding(HomeMateEntryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeMateEntryActivity_ViewBinding(HomeMateEntryActivity target, View source) {
    this.target = target;

    target.tv_current_user = Utils.findRequiredViewAsType(source, R.id.tv_current_user, "field 'tv_current_user'", TextView.class);
    target.dropdownImageView = Utils.findRequiredViewAsType(source, R.id.dropdownImageView, "field 'dropdownImageView'", ImageView.class);
    target.ll_current_user = Utils.findRequiredViewAsType(source, R.id.ll_current_user, "field 'll_current_user'", LinearLayout.class);
    target.btn_bind = Utils.findRequiredViewAsType(source, R.id.btn_bind, "field 'btn_bind'", Button.class);
    target.lv_usernames = Utils.findRequiredViewAsType(source, R.id.lv_usernames, "field 'lv_usernames'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeMateEntryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_current_user = null;
    target.dropdownImageView = null;
    target.ll_current_user = null;
    target.btn_bind = null;
    target.lv_usernames = null;
  }
}
