/*
 * Inflates a divider layout and sizes its inner line from custom attributes. A horizontal line
 * fills the width at the configured thickness; a vertical line fills the height. Padding of the
 * wrapping layout comes from optional dimension resources. Horizontal lines also get a default
 * left and right padding unless the show-padding flag is false.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlavex.homemate.R;

public class LineView extends LinearLayout {
    private LinearLayout mParentLayout;//父布局
    private View mLineView;//line

    public LineView(Context context) {
        super(context);
        init(context, null);
    }

    public LineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public LineView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_all_line_normal, this, true);
        TypedArray ta;
        // Attributes are read by index into R.styleable.LineView: 0 horizontal flag, 1 thickness,
        // 2 bottom, 3 left, 4 right, 5 top, 6 show-padding. Without attrs, only theme values
        // apply, so the defaults below take over.
        if (attrs != null) {
            ta = context.obtainStyledAttributes(attrs, R.styleable.LineView);
        } else {
            ta = context.obtainStyledAttributes(R.styleable.LineView);
        }
        boolean isHorizontal = ta.getBoolean(0, true);//线是否是水平的
        int lineSizeId = ta.getResourceId(1, R.dimen.line_height);//线的大小
        // These are resource ids, not sizes. -1 marks absent, and an id is turned into a dimension
        // only when positive.
        int paddingLeft = ta.getResourceId(3, -1);//padding left
        int paddingRight = ta.getResourceId(4, -1);//padding right
        int paddingTop = ta.getResourceId(5, -1);//padding top
        int paddingBottom = ta.getResourceId(2, -1);//padding bottom
        boolean isShowPadding = ta.getBoolean(6, true);//是否显示padding
        ta.recycle();

        mParentLayout = (LinearLayout) findViewById(R.id.ll_line);
        mLineView = findViewById(R.id.view_line);

        // Thickness falls back to R.dimen.line_height when the attribute is missing.
        int lineSize = (int) getResources().getDimension(lineSizeId);
        int paddingLeftSize = 0;
        if (paddingLeft > 0) {
            paddingLeftSize = (int) getResources().getDimension(paddingLeft);
        } else if (isHorizontal && isShowPadding) {
            paddingLeftSize = (int) getResources().getDimension(R.dimen.padding_all_left_right);
        }

        int paddingRightSize = 0;
        if (paddingRight > 0) {
            paddingRightSize = (int) getResources().getDimension(paddingRight);
        } else if (isHorizontal && isShowPadding) {
            paddingRightSize = (int) getResources().getDimension(R.dimen.padding_all_left_right);
        }

        int paddingTopSize = 0;
        // Top and bottom have no default and stay 0 unless given.
        if (paddingTop > 0) {
            paddingTopSize = (int) getResources().getDimension(paddingTop);
        }

        int paddingBottomSize = 0;
        if (paddingBottom > 0) {
            paddingBottomSize = (int) getResources().getDimension(paddingBottom);
        }

        mParentLayout.setPadding(paddingLeftSize, paddingTopSize, paddingRightSize, paddingBottomSize);

        LayoutParams layoutParams;
        // The line fills the parent along its direction and is lineSize pixels across. For
        // example, a horizontal line with 1px thickness gets MATCH_PARENT by 1.
        if (isHorizontal) {
            layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, lineSize);
            mLineView.setLayoutParams(layoutParams);
        } else {
            layoutParams = new LayoutParams(lineSize, LayoutParams.MATCH_PARENT);
            mLineView.setLayoutParams(layoutParams);
        }
    }
}
