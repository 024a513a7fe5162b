/*
 * Text view that shows one of two drawables above its text according to its own selected flag. The
 * drawables come from the XinFengButton styleable at positions 0 and 1 and are read by the
 * constructors that take attributes. setSelected swaps them in through setSelectedTopBg.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.zenlavex.homemate.R;

public class XinFengButton extends AppCompatTextView {
    private static final String TAG = XinFengButton.class.getSimpleName();
    /**
     * Kept apart from View's own selected state; setSelected does not call super, so only this
     * flag and the top drawable change.
     */
    private boolean isSelected = false;
    private Context mContext;
    private String fontColor;

    private Drawable selectedTopBg;
    private Drawable unSelectedTopBg;

    /**
     * Reads no attributes, so both drawables stay null and selecting leaves no top drawable.
     */
    public XinFengButton(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
        setSelectedTopBg(isSelected);
    }

    public XinFengButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        fontColor = "#4a4a4a";
        init(attrs);
    }

    public XinFengButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        TypedArray t = mContext.obtainStyledAttributes(attrs, R.styleable.XinFengButton);
        selectedTopBg = t.getDrawable(0);
        unSelectedTopBg = t.getDrawable(1);
        // The TypedArray is recycled only after both drawables are read.
        t.recycle();
    }

    /**
     * Both branches leave the view clickable.
     */
    public void setSelectedTopBg(boolean isSelected) {
        if (isSelected) {
            setCompoundDrawablesWithIntrinsicBounds(null, selectedTopBg, null, null);
            setClickable(true);
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, unSelectedTopBg, null, null);
            setClickable(true);
        }
    }
}
