package com.zenlavex.homemate.view.custom;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets the framework's own TabHost run under Robolectric. Robolectric's default ShadowTabHost keeps
 * the tabs in a list of its own and puts each tab's indicator in the TabHost itself, so the bottom
 * TabWidget of MainActivity (FragmentTabHost) would hold no tab and a tap on a tab would switch
 * nothing. Named in src/test/resources/robolectric.properties.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    /** The TabSpec's own setIndicator/setContent, which the real TabHost.addTab reads. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
