/*
 * Builds a rounded alert dialog on flyco's BaseAlertDialog, with a title, scrollable content and a
 * row of up to three equally wide buttons separated by one-pixel divider views. The constructor
 * sets default colours, sizes and texts and selects two buttons. onCreateView adds the views to
 * mLlContainer once, in a fixed order. setUiBeforShow, the overridden pre-show hook, then applies
 * paddings, the divider colour and content centring, hides views according to mBtnNum and sets the
 * rounded backgrounds. dividerColor and setContentInCenter are read only in that hook, so later
 * changes do not reach views it has already styled.
 */
package com.zenlavex.homemate.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.flyco.dialog.utils.CornerUtils;
import com.flyco.dialog.widget.internal.BaseAlertDialog;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.StringUtil;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * 消息弹框封装，提供风格以及自定义
 *
 */

public class CommonDialog extends BaseAlertDialog<CommonDialog> {
    private View mVLineHorizontal;
    private View mVLineVertical;
    private View mVLineVertical2;
    private int mDividerColor = Color.parseColor("#cccccc");
    private boolean isContentInCenter;

    public CommonDialog(Context context) {
        super(context);
        mTitleTextColor = Color.parseColor("#4a4a4a");
        mTitleTextSize = 18f;
        mContentTextColor = Color.parseColor("#4a4a4a");
        mContentTextSize = 14f;
        mLeftBtnTextColor = Color.parseColor("#4a4a4a");
        mMiddleBtnTextColor = Color.parseColor("#3ac569");
        mRightBtnTextColor = Color.parseColor("#fe3824");
        // By default the dialog shows only the left and right buttons; setUiBeforShow hides the
        // middle button when this is 2.
        mBtnNum = 2;

        mLeftBtnTextSize = 17f;
        mMiddleBtnTextSize = 17f;
        mRightBtnTextSize = 17f;
        mCornerRadius = 12;
        mTitle = context.getString(R.string.tip);
        mBtnLeftText = context.getString(R.string.cancel);
        mBtnMiddleText = context.getString(R.string.confirm);
        // The middle and right buttons both default to the confirm text, so whichever confirm
        // button mBtnNum leaves visible is labelled.
        mBtnRightText = context.getString(R.string.confirm);

    }

    public void setDialogTitle(String titleText) {
        // Empty text is ignored, so the default tip title stays instead of being blanked.
        if (!StringUtil.isEmpty(titleText)) {
            mTitle = titleText;
        }
    }


    @Override
    public View onCreateView() {
        int vLineWidth = 1;// 中间的竖线宽度
        int singleHeight = dp2px(45);// 单个按钮高度

        mTvTitle.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        mLlContainer.addView(mTvTitle);

        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                MATCH_PARENT, WRAP_CONTENT);
        mTvContent.setLayoutParams(contentParams);
        // The content height is capped at half the screen height, and with the scrolling movement
        // method longer text scrolls inside the view. For example, a 1920-pixel screen gives a
        // 960-pixel cap.
        mTvContent.setMaxHeight(DisplayUtils.getScreenHeight(mContext) * 1 / 2);
        mTvContent.setMovementMethod(new ScrollingMovementMethod());
        mLlContainer.addView(mTvContent);

        mVLineHorizontal = new View(mContext);
        // The height is 1 raw pixel, not dp, as is vLineWidth for the vertical dividers.
        mVLineHorizontal.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 1));
        mLlContainer.addView(mVLineHorizontal);


        // Width 0 with weight 1 divides the row evenly among the visible buttons; views set to
        // GONE take no space, so two visible buttons get half each. All three buttons share this
        // one params object.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                0,
                singleHeight,
                1f);
        btnParams.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(vLineWidth, singleHeight);
        lineParams.gravity = Gravity.CENTER_VERTICAL;

        mTvBtnLeft.setMaxLines(2);
        mTvBtnRight.setMaxLines(2);
        mTvBtnMiddle.setMaxLines(2);

        mTvBtnLeft.setLayoutParams(btnParams);
        mLlBtns.addView(mTvBtnLeft);

        // Adding in the order left, divider, middle, divider, right matters because setUiBeforShow
        // hides these exact views by reference. mVLineVertical sits between left and middle, and
        // mVLineVertical2 between middle and right.
        mVLineVertical = new View(mContext);
        mVLineVertical.setLayoutParams(lineParams);

        mLlBtns.addView(mVLineVertical);

        mTvBtnMiddle.setLayoutParams(btnParams);
        mLlBtns.addView(mTvBtnMiddle);

        mVLineVertical2 = new View(mContext);
        mVLineVertical2.setLayoutParams(lineParams);

        mLlBtns.addView(mVLineVertical2);

        mTvBtnRight.setLayoutParams(btnParams);
        mLlBtns.addView(mTvBtnRight);

        mLlBtns.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, singleHeight));
        mLlContainer.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        mLlContainer.addView(mLlBtns);
        return mLlContainer;
    }

    @Override
    public void setUiBeforShow() {
        super.setUiBeforShow();
        widthScale(0.8f);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setPadding(dp2px(0), dp2px(20), dp2px(0), dp2px(0));

        mTvContent.setPadding(dp2px(16), dp2px(20), dp2px(16), dp2px(24));

        if (isContentInCenter) {
            mTvContent.setGravity(Gravity.CENTER);
        }

        // The content is at least 96dp tall, so a short message does not collapse the dialog.
        mTvContent.setMinHeight(dp2px(96));

        mVLineHorizontal.setBackgroundColor(mDividerColor);
        mVLineVertical.setBackgroundColor(mDividerColor);
        mVLineVertical2.setBackgroundColor(mDividerColor);

        // A value of 1 leaves only the middle button. A value of 2 leaves left and right, with
        // mVLineVertical2 alone between them. Any other value, such as 3, keeps all three buttons
        // and both dividers.
        if (mBtnNum == 1) {
            mTvBtnLeft.setVisibility(View.GONE);
            mTvBtnRight.setVisibility(View.GONE);
            mVLineVertical.setVisibility(View.GONE);
            mVLineVertical2.setVisibility(View.GONE);
        } else if (mBtnNum == 2) {//只有左右两个按钮
            mTvBtnMiddle.setVisibility(View.GONE);
            mVLineVertical.setVisibility(View.GONE);
        }
        //背景就是Selector,那么就需要改部分样式
        float radius = dp2px(mCornerRadius);
        mLlContainer.setBackgroundDrawable(CornerUtils.cornerDrawable(mBgColor, radius));
        mTvBtnLeft.setBackgroundDrawable(CornerUtils.btnSelector(radius, mBgColor, mBtnPressColor, 0));
        mTvBtnRight.setBackgroundDrawable(CornerUtils.btnSelector(radius, mBgColor, mBtnPressColor, 1));
        mTvBtnMiddle.setBackgroundDrawable(CornerUtils.btnSelector(mBtnNum == 1 ? radius : 0f, mBgColor, mBtnPressColor, -1));//middle need not radius for bottom unless it is the only button
    }

    /**
     * Returns this so it can be chained with the base class's builder-style setters.
     */
    public CommonDialog dividerColor(int dividerColor) {
        this.mDividerColor = dividerColor;
        return this;
    }

    public boolean isContentInCenter() {
        return isContentInCenter;
    }

    /**
     * Only true has an effect in setUiBeforShow. There is no else branch, so setting false after a
     * centred show does not reset the gravity.
     */
    public void setContentInCenter(boolean contentInCenter) {
        isContentInCenter = contentInCenter;
    }
}
