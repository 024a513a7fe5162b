/*
 * A LinearLayout subclass with no added behaviour; each of its three constructors just forwards
 * its arguments to the matching LinearLayout constructor.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SecurityLayout extends LinearLayout {
    public SecurityLayout(Context context) {
        super(context);
    }

    public SecurityLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SecurityLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
