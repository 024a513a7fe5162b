/*
 * Binds GroupMemberManagerActivity's annotated view fields and its onViewClicked handler by
 * looking each id up in a source view, and undoes this in unbind. The room row, the add-member
 * text and the add-member button are kept in fields so unbind can detach their click listeners;
 * each forwards its clicks to onViewClicked.
 */
package com.zenlavex.homemate.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.EditTextWithCompound;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.swipemenulistview.SwipeMenuListView;
import com.smarthome.mumbiplug.R;

public class GroupMemberManagerActivity_ViewBinding implements Unbinder {
    private GroupMemberManagerActivity target;

    private View btnAddGroupMemberView;
    private View selectRoomLayoutView;
    private View tvAddGroupMemberView;

    @UiThread
    public GroupMemberManagerActivity_ViewBinding(GroupMemberManagerActivity target) {
        // Uses the window's decor view, so ids are searched across the whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupMemberManagerActivity_ViewBinding(final GroupMemberManagerActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field in ButterKnife's error when a required view is
        // missing or has the wrong type.
        target.bar = Utils.findRequiredViewAsType(source, R.id.bar, "field 'bar'", NavigationBar.class);
        target.etGroupName = Utils.findRequiredViewAsType(source, R.id.et_group_name, "field 'etGroupName'", EditTextWithCompound.class);
        view = Utils.findRequiredView(source, R.id.selectRoomLayout, "field 'selectRoomLayout' and method 'onViewClicked'");
        target.selectRoomLayout = Utils.castView(view, R.id.selectRoomLayout, "field 'selectRoomLayout'", CustomItemView.class);
        selectRoomLayoutView = view;
        // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks before handing
        // the click to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.swipeListView = Utils.findRequiredViewAsType(source, R.id.swipeListView, "field 'swipeListView'", SwipeMenuListView.class);
        view = Utils.findRequiredView(source, R.id.tv_add_group_member, "field 'tvAddGroupMember' and method 'onViewClicked'");
        target.tvAddGroupMember = Utils.castView(view, R.id.tv_add_group_member, "field 'tvAddGroupMember'", TextView.class);
        tvAddGroupMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llGroupNameRoom = Utils.findRequiredViewAsType(source, R.id.ll_group_name_room, "field 'llGroupNameRoom'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_add_group_member, "field 'btnAddGroupMember' and method 'onViewClicked'");
        target.btnAddGroupMember = Utils.castView(view, R.id.btn_add_group_member, "field 'btnAddGroupMember'", Button.class);
        btnAddGroupMemberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound as a plain View, so no cast is needed.
        target.lvLineview = Utils.findRequiredView(source, R.id.lv_lineview, "field 'lvLineview'");
    }

    @CallSuper
    @Override
    public void unbind() {
        GroupMemberManagerActivity target = this.target;
        // A second unbind throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bar = null;
        target.etGroupName = null;
        target.selectRoomLayout = null;
        target.swipeListView = null;
        target.tvAddGroupMember = null;
        target.llGroupNameRoom = null;
        target.btnAddGroupMember = null;
        target.lvLineview = null;

        // The listeners are detached because they hold the activity through target.
        selectRoomLayoutView.setOnClickListener(null);
        selectRoomLayoutView = null;
        tvAddGroupMemberView.setOnClickListener(null);
        tvAddGroupMemberView = null;
        btnAddGroupMemberView.setOnClickListener(null);
        btnAddGroupMemberView = null;
    }
}
