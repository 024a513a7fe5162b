/*
 * Page transformer whose transform step leaves the page view unchanged and which always reports
 * paging as enabled.
 */
package com.zenlavex.homemate.view.banner.transformer;

import android.view.View;

public class DefaultTransformer extends ABaseTransformer{

    @Override
    protected void onTransform(View view, float position) {

    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }
}
