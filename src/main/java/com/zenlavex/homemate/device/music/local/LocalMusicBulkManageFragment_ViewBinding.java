/*
 * Binds the bulk-manage fragment's views by id into its fields and connects the like and delete
 * containers to onViewClicked through debouncing listeners. It keeps those two views so their
 * listeners can be removed later. unbind clears every bound field and both listeners, and may run
 * only once: a second call throws IllegalStateException.
 */
package com.zenlavex.homemate.device.music.local;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.pullloadview.api.RefreshLayout;
import com.smarthome.mumbiplug.R;

public class LocalMusicBulkManageFragment_ViewBinding implements Unbinder {
  private LocalMusicBulkManageFragment target;

  /**
   * Kept only so unbind can remove the click listeners after the target's fields have been set to
   * null.
   */
  private View likeView;
  private View deleteView;

  @UiThread
  public LocalMusicBulkManageFragment_ViewBinding(final LocalMusicBulkManageFragment target, View source) {
    this.target = target;

    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    target.lvMusic = Utils.findRequiredViewAsType(source, R.id.lv_music, "field 'lvMusic'", ListView.class);
    View view;
    // findRequiredView fails when the id is missing from the layout, and castView then checks the
    // view type. Their error text names both the field and the handler method, so a layout change
    // shows exactly what it broke.
    target.llLike = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_like, "field 'llLike' and method 'onViewClicked'"), R.id.ll_like, "field 'llLike'", LinearLayout.class);
    likeView = view;
    // DebouncingOnClickListener ignores a click that comes right after another, so a double tap
    // does not start two like or delete requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'ivLike'", ImageView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.tvLike = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tvLike'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.llDelete = Utils.castView(view = Utils.findRequiredView(source, R.id.ll_delete, "field 'llDelete' and method 'onViewClicked'"), R.id.ll_delete, "field 'llDelete'", LinearLayout.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", RefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared before anything else, so a repeated unbind reaches the exception instead
    // of touching fields already set to null.
    LocalMusicBulkManageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.lvMusic = null;
    target.llLike = null;
    target.ivLike = null;
    target.ivDelete = null;
    target.tvLike = null;
    target.tvDelete = null;
    target.llDelete = null;
    target.refreshLayout = null;

    likeView.setOnClickListener(null);
    likeView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
