/*
 * Binds the water controller screen: eleven views are stored into the activity's fields without
 * listeners, and twenty-two clickable text views are stored and wired, each through its own
 * debouncing listener, to the activity's single onViewClicked(View). The one-argument constructor
 * searches the activity's whole window, so it must run only once the layout is in that window.
 * unbind() clears all thirty-three activity fields and every listener, and may be called only
 * once.
 */
package com.zenlavex.homemate.device.water;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.view.custom.NavigationBar;

/**
 * Binds the views and click handlers of WaterControlActivity; unbind() releases them. Written by hand in the form the
 * annotation processor generates: every view is required, so a missing id throws while binding.
 */
public class WaterControlActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(); the check at the top of unbind() relies on this to reject a second call.
   */
  private WaterControlActivity target;

  /**
   * Each of these twenty-two fields keeps one clickable view, assigned in the constructor right
   * after that view is looked up, so unbind() can detach its listener; they are declared in a
   * different order than they are assigned, and unbind() follows the declaration order, which does
   * not matter since each field is handled on its own.
   */
  private View view2131310277;

  private View view2131305079;

  private View view2131354155;

  private View view2131327677;

  private View view2131328944;

  private View view2131356128;

  private View view2131320812;

  private View view2131305402;

  private View view2131341090;

  private View view2131331466;

  private View view2131331177;

  private View view2131312792;

  private View view2131340216;

  private View view2131319357;

  private View view2131316493;

  private View view2131318165;

  private View view2131347355;

  private View view2131297954;

  private View view2131300738;

  private View view2131352351;

  private View view2131340676;

  private View view2131308612;

  /**
   * Form for the activity itself: the decor view is the root of the whole window, so ids anywhere
   * in the activity's content can be found.
   */
  @UiThread
  public WaterControlActivity_ViewBinding(WaterControlActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each clickable view is found once, cast into the activity's field, remembered here and then
   * given its listener, so the same View object backs the field, the remembered copy and the click
   * target.
   */
  @UiThread
  public WaterControlActivity_ViewBinding(final WaterControlActivity target, View source) {
    this.target = target;

    View view;
    // Plain lookups: these views get no listener here, so any behaviour on them has to be set up
    // by the activity itself.
    target.ivWaterIconShowOne = Utils.findRequiredViewAsType(source, R.id.iv_water_icon_show_one, "field 'ivWaterIconShowOne'", ImageView.class);
    target.ivIconShowTwo = Utils.findRequiredViewAsType(source, R.id.iv_icon_show_two, "field 'ivIconShowTwo'", ImageView.class);
    target.tvTemp = Utils.findRequiredViewAsType(source, R.id.tv_temp, "field 'tvTemp'", TextView.class);
    target.tmpUnit = Utils.findRequiredViewAsType(source, R.id.tmp_unit, "field 'tmpUnit'", TextView.class);
    target.tvWaterInfo = Utils.findRequiredViewAsType(source, R.id.tv_water_info, "field 'tvWaterInfo'", TextView.class);
    // nbTitle is cast to the project's NavigationBar, so the element with this id must be that
    // class or a subclass.
    target.nbTitle = Utils.findRequiredViewAsType(source, R.id.nbTitle, "field 'nbTitle'", NavigationBar.class);
    // findRequiredView returns a plain View; castView then checks that it is a TextView and
    // throws, naming the field, if the layout uses another type.
    view = Utils.findRequiredView(source, R.id.tv_water_power, "field 'tvWaterPower' and method 'onViewClicked'");
    target.tvWaterPower = Utils.castView(view, R.id.tv_water_power, "field 'tvWaterPower'", TextView.class);
    view2131312792 = view;
    // Every listener forwards the clicked view unchanged to onViewClicked, so the activity must
    // tell the twenty-two buttons apart by the view or its id; the debouncing base class drops a
    // click that arrives too soon after an earlier debounced click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern as above; only the id, the activity field and the remembered-view field change
    // between blocks, so adding a button means adding all three plus its lines in unbind().
    view = Utils.findRequiredView(source, R.id.tv_water_add, "field 'tvWaterAdd' and method 'onViewClicked'");
    target.tvWaterAdd = Utils.castView(view, R.id.tv_water_add, "field 'tvWaterAdd'", TextView.class);
    view2131305079 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_water_tmp_add, "field 'tvWaterTmpAdd' and method 'onViewClicked'");
    target.tvWaterTmpAdd = Utils.castView(view, R.id.tv_water_tmp_add, "field 'tvWaterTmpAdd'", TextView.class);
    view2131354155 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_water_tmp_add_continue, "field 'tvWaterTmpAddContinue' and method 'onViewClicked'");
    target.tvWaterTmpAddContinue = Utils.castView(view, R.id.tv_water_tmp_add_continue, "field 'tvWaterTmpAddContinue'", TextView.class);
    view2131327677 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_water_tmp_custom, "field 'tvWaterTmpCustom' and method 'onViewClicked'");
    target.tvWaterTmpCustom = Utils.castView(view, R.id.tv_water_tmp_custom, "field 'tvWaterTmpCustom'", TextView.class);
    view2131328944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_water_boiling, "field 'tvWaterBoiling' and method 'onViewClicked'");
    target.tvWaterBoiling = Utils.castView(view, R.id.tv_water_boiling, "field 'tvWaterBoiling'", TextView.class);
    view2131356128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_water_honey, "field 'tvWaterHoney' and method 'onViewClicked'");
    target.tvWaterHoney = Utils.castView(view, R.id.tv_water_honey, "field 'tvWaterHoney'", TextView.class);
    view2131320812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvWaterBaby and tvWaterBabyQ7 are separate views with separate remembered fields and
    // listeners, though both call the same handler.
    view = Utils.findRequiredView(source, R.id.tv_water_baby, "field 'tvWaterBaby' and method 'onViewClicked'");
    target.tvWaterBaby = Utils.castView(view, R.id.tv_water_baby, "field 'tvWaterBaby'", TextView.class);
    view2131305402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_water_cold, "field 'tvWaterCold' and method 'onViewClicked'");
    target.tvWaterCold = Utils.castView(view, R.id.tv_water_cold, "field 'tvWaterCold'", TextView.class);
    view2131341090 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_water_lock, "field 'tvWaterLock' and method 'onViewClicked'");
    target.tvWaterLock = Utils.castView(view, R.id.tv_water_lock, "field 'tvWaterLock'", TextView.class);
    view2131331466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_water_mode_cold, "field 'tvWaterModeCold' and method 'onViewClicked'");
    target.tvWaterModeCold = Utils.castView(view, R.id.tv_water_mode_cold, "field 'tvWaterModeCold'", TextView.class);
    view2131331177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_water_desssert, "field 'tvWaterDesssert' and method 'onViewClicked'");
    target.tvWaterDesssert = Utils.castView(view, R.id.tv_water_desssert, "field 'tvWaterDesssert'", TextView.class);
    view2131310277 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_water_soup, "field 'tvWaterSoup' and method 'onViewClicked'");
    target.tvWaterSoup = Utils.castView(view, R.id.tv_water_soup, "field 'tvWaterSoup'", TextView.class);
    view2131340216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_water_prooidge, "field 'tvWaterProoidge' and method 'onViewClicked'");
    target.tvWaterProoidge = Utils.castView(view, R.id.tv_water_prooidge, "field 'tvWaterProoidge'", TextView.class);
    view2131319357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_water_cooking, "field 'tvWaterCooking' and method 'onViewClicked'");
    target.tvWaterCooking = Utils.castView(view, R.id.tv_water_cooking, "field 'tvWaterCooking'", TextView.class);
    view2131316493 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These five are plain lookups placed between the two groups of buttons; their position only
    // decides which missing id is reported first, since binding stops at the first lookup that
    // throws.
    target.rlPanelTopInfo = Utils.findRequiredViewAsType(source, R.id.rl_panel_top_info, "field 'rlPanelTopInfo'", RelativeLayout.class);
    target.rlPanelBottomInfo = Utils.findRequiredViewAsType(source, R.id.rl_panel_bottom_info, "field 'rlPanelBottomInfo'", LinearLayout.class);
    target.tvInfoRemind = Utils.findRequiredViewAsType(source, R.id.tv_info_remind, "field 'tvInfoRemind'", TextView.class);
    // viewWaterQ7 and viewWaterP3 are both bound whatever the activity later shows, so both ids
    // must exist in the layout.
    target.viewWaterQ7 = Utils.findRequiredViewAsType(source, R.id.view_water_q7, "field 'viewWaterQ7'", LinearLayout.class);
    target.viewWaterP3 = Utils.findRequiredViewAsType(source, R.id.view_water_p3, "field 'viewWaterP3'", LinearLayout.class);
    // The seven Q7 buttons each get their own remembered field and listener, apart from their
    // counterparts above, so unbind() detaches both sets.
    view = Utils.findRequiredView(source, R.id.tv_water_add_q7, "field 'tvWaterAddQ7' and method 'onViewClicked'");
    target.tvWaterAddQ7 = Utils.castView(view, R.id.tv_water_add_q7, "field 'tvWaterAddQ7'", TextView.class);
    view2131318165 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_water_tmp_add_q7, "field 'tvWaterTmpAddQ7' and method 'onViewClicked'");
    target.tvWaterTmpAddQ7 = Utils.castView(view, R.id.tv_water_tmp_add_q7, "field 'tvWaterTmpAddQ7'", TextView.class);
    view2131347355 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_water_tmp_add_continue_q7, "field 'tvWaterTmpAddContinueQ7' and method 'onViewClicked'");
    target.tvWaterTmpAddContinueQ7 = Utils.castView(view, R.id.tv_water_tmp_add_continue_q7, "field 'tvWaterTmpAddContinueQ7'", TextView.class);
    view2131297954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_water_tmp_custom_q7, "field 'tvWaterTmpCustomQ7' and method 'onViewClicked'");
    target.tvWaterTmpCustomQ7 = Utils.castView(view, R.id.tv_water_tmp_custom_q7, "field 'tvWaterTmpCustomQ7'", TextView.class);
    view2131300738 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_water_boiling_q7, "field 'tvWaterBoilingQ7' and method 'onViewClicked'");
    target.tvWaterBoilingQ7 = Utils.castView(view, R.id.tv_water_boiling_q7, "field 'tvWaterBoilingQ7'", TextView.class);
    view2131352351 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_water_baby_q7, "field 'tvWaterBabyQ7' and method 'onViewClicked'");
    target.tvWaterBabyQ7 = Utils.castView(view, R.id.tv_water_baby_q7, "field 'tvWaterBabyQ7'", TextView.class);
    view2131340676 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last binding step; if any earlier lookup threw, the views bound before it already carry
    // listeners that point at the activity.
    view = Utils.findRequiredView(source, R.id.tv_water_power_q7, "field 'tvWaterPowerQ7' and method 'onViewClicked'");
    target.tvWaterPowerQ7 = Utils.castView(view, R.id.tv_water_power_q7, "field 'tvWaterPowerQ7'", TextView.class);
    view2131308612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called at most once, after the constructor completed; it returns the activity to its
   * unbound state by nulling fields and detaching listeners, not by removing any view.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Target is cleared before the field resets, so a second call throws at the check even though
    // this call still finishes its work through the local copy.
    WaterControlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All thirty-three fields set by the constructor are nulled, the non-clickable ones too, so
    // the activity must not touch any bound view after unbind().
    target.ivWaterIconShowOne = null;
    target.ivIconShowTwo = null;
    target.tvTemp = null;
    target.tmpUnit = null;
    target.tvWaterInfo = null;
    target.nbTitle = null;
    target.tvWaterPower = null;
    target.tvWaterAdd = null;
    target.tvWaterTmpAdd = null;
    target.tvWaterTmpAddContinue = null;
    target.tvWaterTmpCustom = null;
    target.tvWaterBoiling = null;
    target.tvWaterHoney = null;
    target.tvWaterBaby = null;
    target.tvWaterCold = null;
    target.tvWaterLock = null;
    target.tvWaterModeCold = null;
    target.tvWaterDesssert = null;
    target.tvWaterSoup = null;
    target.tvWaterProoidge = null;
    target.tvWaterCooking = null;
    target.rlPanelTopInfo = null;
    target.rlPanelBottomInfo = null;
    target.tvInfoRemind = null;
    target.viewWaterQ7 = null;
    target.viewWaterP3 = null;
    target.tvWaterAddQ7 = null;
    target.tvWaterTmpAddQ7 = null;
    target.tvWaterTmpAddContinueQ7 = null;
    target.tvWaterTmpCustomQ7 = null;
    target.tvWaterBoilingQ7 = null;
    target.tvWaterBabyQ7 = null;
    target.tvWaterPowerQ7 = null;

    // Removing the listener breaks the link from each view back to the activity, which every
    // anonymous listener captured through the final target parameter; the remembered field is then
    // nulled too.
    view2131310277.setOnClickListener(null);
    view2131310277 = null;
    view2131305079.setOnClickListener(null);
    view2131305079 = null;
    view2131354155.setOnClickListener(null);
    view2131354155 = null;
    view2131327677.setOnClickListener(null);
    view2131327677 = null;
    view2131328944.setOnClickListener(null);
    view2131328944 = null;
    view2131356128.setOnClickListener(null);
    view2131356128 = null;
    view2131320812.setOnClickListener(null);
    view2131320812 = null;
    view2131305402.setOnClickListener(null);
    view2131305402 = null;
    view2131341090.setOnClickListener(null);
    view2131341090 = null;
    view2131331466.setOnClickListener(null);
    view2131331466 = null;
    view2131331177.setOnClickListener(null);
    view2131331177 = null;
    view2131312792.setOnClickListener(null);
    view2131312792 = null;
    view2131340216.setOnClickListener(null);
    view2131340216 = null;
    view2131319357.setOnClickListener(null);
    view2131319357 = null;
    view2131316493.setOnClickListener(null);
    view2131316493 = null;
    view2131318165.setOnClickListener(null);
    view2131318165 = null;
    view2131347355.setOnClickListener(null);
    view2131347355 = null;
    view2131297954.setOnClickListener(null);
    view2131297954 = null;
    view2131300738.setOnClickListener(null);
    view2131300738 = null;
    view2131352351.setOnClickListener(null);
    view2131352351 = null;
    view2131340676.setOnClickListener(null);
    view2131340676 = null;
    // The last of the twenty-two pairs; a new clickable view needs its own pair here or its
    // listener keeps the activity reachable from the view.
    view2131308612.setOnClickListener(null);
    view2131308612 = null;
  }
}
