/*
 * Connects LocalMusicFragment's annotated view fields and click handlers to the views in the
 * inflated layout, and undoes that in unbind. ButterKnife.bind in createView creates this object,
 * and the fragment keeps it as its Unbinder.
 */
package com.zenlavex.homemate.device.music.local;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.pullloadview.api.RefreshLayout;
import com.smarthome.mumbiplug.R;

public class LocalMusicFragment_ViewBinding implements Unbinder {
    private LocalMusicFragment target;

    /**
     * Kept so that unbind can remove the click listeners it set.
     */
    private View navigationBarView;
    private View btnAddDeviceView;

    @UiThread
    public LocalMusicFragment_ViewBinding(final LocalMusicFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.navigationBar, "field 'navigationBar'");
        target.navigationBar = Utils.castView(view, R.id.navigationBar, "field 'navigationBar'", NavigationBar.class);
        navigationBarView = view;
        // Clicks on both the navigation bar and btn_add_device are debounced and forwarded to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.lvMusic = Utils.findRequiredViewAsType(source, R.id.lv_music, "field 'lvMusic'", ListView.class);
        target.tvEmptyViewTip = Utils.findRequiredViewAsType(source, R.id.tv_empty_view_tip, "field 'tvEmptyViewTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_add_device, "field 'btnAddDevice'");
        target.btnAddDevice = Utils.castView(view, R.id.btn_add_device, "field 'btnAddDevice'", Button.class);
        btnAddDeviceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'",  RefreshLayout .class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LocalMusicFragment target = this.target;
        // A second unbind throws, because target is cleared first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationBar = null;
        target.lvMusic = null;
        target.tvEmptyViewTip = null;
        target.btnAddDevice = null;
        target.refreshLayout = null;

        // Clearing the listeners drops the views' references to the fragment.
        navigationBarView.setOnClickListener(null);
        navigationBarView = null;
        btnAddDeviceView.setOnClickListener(null);
        btnAddDeviceView = null;
    }
}
