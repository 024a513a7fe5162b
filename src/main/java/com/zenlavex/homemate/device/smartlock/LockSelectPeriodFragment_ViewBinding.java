/*
 * Binds LockSelectPeriodFragment's annotated fields to the views of its inflated layout and sends
 * clicks on the three period rows to its onViewClicked through debouncing listeners. The three row
 * views are kept so unbind can remove their listeners; unbind also nulls every bound field and
 * throws if called a second time.
 */
package com.zenlavex.homemate.device.smartlock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

public class LockSelectPeriodFragment_ViewBinding implements Unbinder {
  private LockSelectPeriodFragment target;

  private View viewEveryDay;

  private View viewEveryWeek;

  private View viewEveryMonth;

  @UiThread
  public LockSelectPeriodFragment_ViewBinding(final LockSelectPeriodFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field in the message, when the id is missing or the
    // view has another type.
    target.navigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
    target.ivEveryDay = Utils.findRequiredViewAsType(source, R.id.iv_every_day, "field 'ivEveryDay'", ImageView.class);
    // The row is looked up once, cast into its field and kept for unbind;
    // DebouncingOnClickListener filters out rapid repeated clicks.
    view = Utils.findRequiredView(source, R.id.rl_every_day, "field 'rlEveryDay' and method 'onViewClicked'");
    target.rlEveryDay = Utils.castView(view, R.id.rl_every_day, "field 'rlEveryDay'", RelativeLayout.class);
    viewEveryDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivEveryWeek = Utils.findRequiredViewAsType(source, R.id.iv_every_week, "field 'ivEveryWeek'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_every_week, "field 'rlEveryWeek' and method 'onViewClicked'");
    target.rlEveryWeek = Utils.castView(view, R.id.rl_every_week, "field 'rlEveryWeek'", RelativeLayout.class);
    viewEveryWeek = view;
    // Same wiring as the every-day row, sending the week row's clicks to the same handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_every_month, "field 'rlEveryMonth' and method 'onViewClicked'");
    target.rlEveryMonth = Utils.castView(view, R.id.rl_every_month, "field 'rlEveryMonth'", RelativeLayout.class);
    viewEveryMonth = view;
    // The month row shares the same handler, which tells the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lvWeek = Utils.findRequiredViewAsType(source, R.id.lv_week, "field 'lvWeek'", ListView.class);
    target.gvMonth = Utils.findRequiredViewAsType(source, R.id.gv_month, "field 'gvMonth'", GridView.class);
    target.ivEveryMonth = Utils.findRequiredViewAsType(source, R.id.iv_every_month, "field 'ivEveryMonth'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LockSelectPeriodFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigationBar = null;
    target.ivEveryDay = null;
    target.rlEveryDay = null;
    target.ivEveryWeek = null;
    target.rlEveryWeek = null;
    target.rlEveryMonth = null;
    target.lvWeek = null;
    target.gvMonth = null;
    target.ivEveryMonth = null;

    // Removing the listeners stops the row views from keeping a reference to the fragment.
    viewEveryDay.setOnClickListener(null);
    viewEveryDay = null;
    viewEveryWeek.setOnClickListener(null);
    viewEveryWeek = null;
    viewEveryMonth.setOnClickListener(null);
    viewEveryMonth = null;
  }
}
