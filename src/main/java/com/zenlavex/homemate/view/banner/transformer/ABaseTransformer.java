package com.zenlavex.homemate.view.banner.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Base of the banner page transformers: resets a page before onTransform moves it (keeping it in
 * place unless paging is on), and hides pages that are entirely off screen.
 */
public abstract class ABaseTransformer implements ViewPager.PageTransformer {

    /**
     * @param position -1 (page left of the screen) to 1 (right of it), 0 when centred
     */
    protected abstract void onTransform(View view, float position);

    /**
     * @return true: the pages slide as the pager moves them; false: they stay stacked in place
     * and the transformation alone moves them
     */
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public void transformPage(View page, float position) {
        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        page.setTranslationX(isPagingEnabled() ? 0 : -page.getWidth() * position);
        page.setAlpha(position <= -1f || position >= 1f ? 0f : 1f);
        onTransform(page, position);
    }
}
