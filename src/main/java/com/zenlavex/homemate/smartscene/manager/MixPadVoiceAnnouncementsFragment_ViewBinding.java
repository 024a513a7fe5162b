/*
 * Binds the fragment's view fields by resource id, routes clicks on the operate view to
 * onTvOperateClick, and clears both on unbind. The constructor looks up each required view in the
 * inflated source and assigns it straight to the target's package-visible fields. The operate view
 * is also kept so its listener can be removed later. unbind can succeed only once; a second call
 * throws IllegalStateException because target is already null.
 */
package com.zenlavex.homemate.smartscene.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

public class MixPadVoiceAnnouncementsFragment_ViewBinding implements Unbinder {
    private MixPadVoiceAnnouncementsFragment target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View operateView;

    @UiThread
    public MixPadVoiceAnnouncementsFragment_ViewBinding(final MixPadVoiceAnnouncementsFragment target, View source) {
        this.target = target;

        target.navigationBar = Utils.findRequiredViewAsType(source, R.id.nar, "field 'navigationBar'", NavigationBar.class);
        target.rllContentParent = Utils.findRequiredViewAsType(source, R.id.rl_content_parent, "field 'rllContentParent'", RelativeLayout.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.tvTextCount = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tvTextCount'", TextView.class);
        target.tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tips'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tv_operate, "field 'tvOperate' and method 'onTvOperateClick'");
        target.tvOperate = Utils.castView(view, R.id.tv_operate, "field 'tvOperate'", TextView.class);
        operateView = view;
        // Butter Knife's debouncing listener drops rapid repeated clicks, so one tap triggers
        // onTvOperateClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTvOperateClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MixPadVoiceAnnouncementsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationBar = null;
        target.rllContentParent = null;
        target.etContent = null;
        target.tvTextCount = null;
        target.tips = null;
        target.tvOperate = null;

        // Removing the listener drops the view's reference back to the fragment through the
        // anonymous listener.
        operateView.setOnClickListener(null);
        operateView = null;
    }
}
