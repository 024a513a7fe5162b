/*
 * A fragment with no content of its own: onCreateView always returns null.
 */
package com.zenlavex.homemate.common.debug;

import android.view.View;

import com.zenlavex.homemate.base.NewBaseFragment;

/**
 * @fileName WebviewFragment
 * @packageName com.zenlavex.homemate.common.debug
 */
public class WebviewFragment  extends NewBaseFragment{
    @Override
    protected View onCreateView() {
        return null;
    }
}
