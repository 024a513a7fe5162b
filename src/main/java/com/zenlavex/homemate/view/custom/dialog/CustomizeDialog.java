/*
 * Wraps the base dialog with ready-made presets. Each show method sets content centering, the
 * message and the button count, usually also the button texts and colors, then the click
 * listeners, and calls show inside a try block so a failure is logged rather than thrown. Button
 * labels and colors come from two private switches keyed by ButtonTextStyle, with AppSettingUtil
 * supplying the actual color values. Short overloads default centering to true, and the plain
 * single-button case defaults to a listener that only dismisses. specialTextShow instead rebuilds
 * the body with three added text views and leaves showing to the caller.
 */
package com.zenlavex.homemate.view.custom.dialog;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.dialog.CommonDialog;

import java.util.Arrays;

/**
 * 自定义弹框
 */

public class CustomizeDialog extends CommonDialog {

    /**
     * Set once in the constructor and used by getButtonTextByStyle to resolve string resources.
     */
    public Context mContext;

    public CustomizeDialog(Context context) {
        super(context);
        mContext = context;
        // Touches outside the dialog do not close it, so closing is left to the button listeners
        // and to callers.
        setCanceledOnTouchOutside(false);
    }

    /**
     * 仅带绿色确定按钮的弹窗
     *
     * @param showContent
     */
    public void showSingleBtnDialog(String showContent) {
        // Defaults to centered content; the next overload then supplies the dismiss-only listener.
        showSingleBtnDialog(showContent, true);
    }

    /**
     * 仅带绿色确定按钮的弹窗
     *
     * @param showContent
     */
    public void showSingleBtnDialog(String showContent, boolean isContentShowCenter) {
        // With no listener from the caller, tapping the single button just closes the dialog.
        showSingleBtnDialog(showContent, isContentShowCenter, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dismiss();
            }
        });
    }

    /**
     * 仅带绿色确定按钮的弹窗
     *
     * @param showContent
     */
    public void showSingleBtnDialog(String showContent, OnBtnClickL... onBtnClickLs) {
        // Centered by default; the caller's listeners take the place of the dismiss-only default
        // used by the two-argument overloads.
        showSingleBtnDialog(showContent, true, onBtnClickLs);
    }

    /**
     * 仅带绿色确定按钮的弹窗
     *
     * @param showContent
     */
    public void showSingleBtnDialog(String showContent, boolean isContentShowCenter, OnBtnClickL... onBtnClickLs) {
        setContentInCenter(isContentShowCenter);
        // One button labelled with the confirm string in green; the listeners go to setOnBtnClickL
        // in the order given.
        content(showContent).btnNum(1).btnText(getButtonTextByStyle(ButtonTextStyle.CONFIRM_BTN)).btnTextColor(AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_GREEN)).setOnBtnClickL(onBtnClickLs);
        // show is guarded because it can throw, for example when the window it attaches to is no
        // longer valid; the error is printed and logged and this method returns normally.
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 仅带绿色知道了按钮的弹窗
     *
     * @param showContent
     */
    public void showSingleKnowBtnDialog(String showContent) {
        showSingleKnowBtnDialog(showContent, true);
    }

    /**
     * 仅带绿色知道了按钮的弹窗
     *
     * @param showContent
     */
    public void showSingleKnowBtnDialog(String showContent, boolean isContentShowCenter) {
        setContentInCenter(isContentShowCenter);
        // Same as the confirm preset but labelled with the got-it string; the listener is fixed to
        // dismiss and no overload lets callers replace it.
        content(showContent).btnNum(1).btnText(getButtonTextByStyle(ButtonTextStyle.KNOW_BTN)).btnTextColor(AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_GREEN)).setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dismiss();
            }
        });
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 自定义按钮名字的弹窗
     *
     * @param showContent
     */
    public void showSingleBtnDialog(String showContent, ButtonTextStyle customBtnText, OnBtnClickL... onBtnClickLs) {
        // Centered by default; label and color both follow customBtnText.
        showSingleBtnDialog(showContent, true, customBtnText, onBtnClickLs);
    }

    /**
     * 自定义按钮名字的弹窗
     *
     * @param showContent
     */
    public void showSingleBtnDialog(String showContent, boolean isContentShowCenter, ButtonTextStyle customBtnText, OnBtnClickL... onBtnClickLs) {
        setContentInCenter(isContentShowCenter);
        // Label and color both derive from customBtnText, e.g. DELETE_BTN gives the delete string
        // in red; a style missing from a switch gives an empty label or color 0, which is fully
        // transparent as an Android ARGB int.
        content(showContent).btnNum(1).btnText(getButtonTextByStyle(customBtnText)).btnTextColor(getButtonTextColorByStyle(customBtnText)).setOnBtnClickL(onBtnClickLs);
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 带取消和绿色的确定按钮的弹窗
     *
     * @param showContent
     */
    public void showTwoBtnDialog(String showContent, OnBtnClickL... onBtnClickLs) {
        showTwoBtnDialog(showContent, true, onBtnClickLs);
    }

    /**
     * 带取消和绿色的确定按钮的弹窗
     *
     * @param showContent
     */
    public void showTwoBtnDialog(String showContent, boolean isContentShowCenter, OnBtnClickL... onBtnClickLs) {
        setContentInCenter(isContentShowCenter);
        // Left button is the cancel string in black, right is confirm in green; the listeners are
        // handed over in the same order as the texts.
        content(showContent).btnNum(2).btnText(getButtonTextByStyle(ButtonTextStyle.CANCEL_BTN), getButtonTextByStyle(ButtonTextStyle.CONFIRM_BTN))
                .btnTextColor(AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_BLACK), AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_GREEN)).setOnBtnClickL(onBtnClickLs);
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 带黑色和绿色两个按钮的弹窗，不设置按钮文字
     *
     * @param showContent
     */
    public void showTwoBtnDialogNoBtnText(String showContent, boolean isContentShowCenter, OnBtnClickL... onBtnClickLs) {
        setContentInCenter(isContentShowCenter);
        // There is no btnText call, so the two labels are whatever this dialog already holds, for
        // instance from an earlier setMultipleBtnText; only the black and green colors are set
        // here.
        content(showContent).btnNum(2)
                .btnTextColor(AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_BLACK), AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_GREEN)).setOnBtnClickL(onBtnClickLs);
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 特殊格式文字展示
     *
     * @param title
     * @param tip
     */
    public void specialTextShow(String title, String tip, SpannableStringBuilder style) {

        // Clears the title flag and hides both stock views; the message view is kept only to
        // locate its parent container.
        mIsTitleShow = false;
        mTvTitle.setVisibility(View.GONE);
        mTvContent.setVisibility(View.GONE);

        // The new views go into the message view's parent, which must already hold at least two
        // children for the insert at index 2 to be valid.
        ViewGroup contentLayout = (ViewGroup) mTvContent.getParent();

        // One dimension value serves as left and right padding for both the tip and the styled
        // content.
        int marginValue = (int) getContext().getResources().getDimension(R.dimen.margin_x4);
        //标题
        TextView titleTV = new TextView(getContext());
        titleTV.setText(title);
        titleTV.setTextColor(getContext().getResources().getColor(R.color.black));
        titleTV.setGravity(Gravity.CENTER);
        // setTextSize(float) takes scaled pixels, so 18 and 14 follow the user's font scale.
        titleTV.setTextSize(18);
        // Full width with a fixed height from a dimension resource; Gravity.CENTER centers the
        // title inside that band.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.velravik_cloud_dp50));
        titleTV.setLayoutParams(layoutParams);
        //补充说明
        TextView tipTV = new TextView(getContext());
        tipTV.setText(tip);
        tipTV.setTextColor(getContext().getResources().getColor(R.color.black));
        tipTV.setTextSize(14);
        tipTV.setPadding(marginValue, 0, marginValue, 0);
        //文字内容
        TextView contentTV = new TextView(getContext());
        contentTV.setText(style);
        contentTV.setLineSpacing(0, 1.3f);
        contentTV.setPadding(marginValue, 0, marginValue, 0);
        // Together with setMaxHeight, the scrolling movement method lets long styled content
        // scroll inside a capped height instead of stretching the dialog.
        contentTV.setMovementMethod(ScrollingMovementMethod.getInstance());
        contentTV.setMaxHeight((int) getContext().getResources().getDimension(R.dimen.button_width_long));
        //添加
        contentLayout.addView(titleTV, 2);
        contentLayout.addView(tipTV, 3);
        contentLayout.addView(contentTV, 4);
    }

    /**
     * 带取消和自定义文字的按钮的弹窗
     *
     * @param showContent
     * @param customBtnText
     * @param onBtnClickLs
     */
    public void showTwoBtnCustomDialog(String showContent, ButtonTextStyle customBtnText, OnBtnClickL... onBtnClickLs) {
        // Centered by default; delegates to the style-based overload below.
        showTwoBtnCustomDialog(showContent, true, customBtnText, onBtnClickLs);
    }

    /**
     * 带取消和自定义文字的按钮的弹窗
     *
     * @param showContent
     * @param customBtnText
     * @param onBtnClickLs
     */
    public void showTwoBtnCustomDialog(String showContent, boolean isContentShowCenter, ButtonTextStyle customBtnText, OnBtnClickL... onBtnClickLs) {
        setContentInCenter(isContentShowCenter);
        // The custom style sets both the right label and its color, so DELETE_BTN yields cancel in
        // black beside delete in red.
        content(showContent).btnNum(2).btnText(getButtonTextByStyle(ButtonTextStyle.CANCEL_BTN), getButtonTextByStyle(customBtnText))
                .btnTextColor(AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_BLACK), getButtonTextColorByStyle(customBtnText)).setOnBtnClickL(onBtnClickLs);
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 带取消和自定义文字的按钮的弹窗
     *
     * @param showContent
     * @param customBtnText
     * @param onBtnClickLs
     */
    public void showTwoBtnCustomDialog(String showContent, String customBtnText, OnBtnClickL... onBtnClickLs) {
        // Centered by default; the right label is taken as given rather than looked up.
        showTwoBtnCustomDialog(showContent, true, customBtnText, onBtnClickLs);
    }

    /**
     * 带取消和自定义文字的按钮的弹窗
     *
     * @param showContent
     * @param customBtnText
     * @param onBtnClickLs
     */
    public void showTwoBtnCustomDialog(String showContent, boolean isContentShowCenter, String customBtnText, OnBtnClickL... onBtnClickLs) {
        setContentInCenter(isContentShowCenter);
        // A raw string carries no style to pick a color from, so the right button uses the default
        // color while the left stays cancel in black.
        content(showContent).btnNum(2).btnText(getButtonTextByStyle(ButtonTextStyle.CANCEL_BTN), customBtnText)
                .btnTextColor(AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_BLACK), AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_DEFAULT)).setOnBtnClickL(onBtnClickLs);
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 两个自定义文字的按钮的弹窗
     *
     * @param showContent
     * @param leftBtnText  左边按钮文字
     * @param rightBtnText 右边按钮文字
     * @param onBtnClickLs
     */
    public void showTwoBtnCustomDialog2(String showContent, boolean isContentShowCenter, String leftBtnText, String rightBtnText, OnBtnClickL... onBtnClickLs) {
        setContentInCenter(isContentShowCenter);
        // Both labels come from the caller; colors are fixed to black on the left and default on
        // the right.
        content(showContent).btnNum(2).btnText(leftBtnText, rightBtnText)
                .btnTextColor(AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_BLACK), AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_DEFAULT)).setOnBtnClickL(onBtnClickLs);
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 显示自定义文字数量的按钮
     *
     * @param showContent
     * @param btnCount
     * @param onBtnClickLs
     */
    public void showMultipleBtnCustomDialog(String showContent, int btnCount, OnBtnClickL... onBtnClickLs) {
        // Centered by default; texts are not set here, so they must be supplied beforehand, e.g.
        // with setMultipleBtnText.
        showMultipleBtnCustomDialog(showContent, true, btnCount, onBtnClickLs);
    }

    /**
     * 显示自定义文字数量的按钮
     *
     * @param showContent
     * @param btnCount
     * @param onBtnClickLs
     */
    public void showMultipleBtnCustomDialog(String showContent, boolean isContentShowCenter, int btnCount, OnBtnClickL... onBtnClickLs) {
        setContentInCenter(isContentShowCenter);
        // Colors are set only for counts 1, 2 and 3, all to the default color; any other count
        // keeps whatever colors the dialog already holds.
        content(showContent).btnNum(btnCount);
        if (btnCount == 1) {
            btnTextColor(AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_DEFAULT));
        }
        if (btnCount == 2) {
            btnTextColor(AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_DEFAULT), AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_DEFAULT));
        }
        if (btnCount == 3) {
            btnTextColor(AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_DEFAULT), AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_DEFAULT), AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_DEFAULT));
        }
        setOnBtnClickL(onBtnClickLs);
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 显示自定义文字数量的按钮
     *
     * @param showContent
     * @param btnCount
     * @param onBtnClickLs
     */
    public void showMultipleBtnCustomDialog(String showContent, boolean isContentShowCenter, boolean useDefaultColor, int btnCount, OnBtnClickL... onBtnClickLs) {
        setContentInCenter(isContentShowCenter);
        content(showContent).btnNum(btnCount);
        // When false no colors are touched, so values set earlier, for instance through
        // setMultipleBtnTextColor, stay in effect.
        if (useDefaultColor) {
            if (btnCount == 1) {
                btnTextColor(AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_DEFAULT));
            }
            if (btnCount == 2) {
                btnTextColor(AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_DEFAULT), AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_DEFAULT));
            }
            if (btnCount == 3) {
                btnTextColor(AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_DEFAULT), AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_DEFAULT), AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_DEFAULT));
            }
        }
        setOnBtnClickL(onBtnClickLs);
        try {
            show();
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 设置dialog标题
     *
     * @param titleText
     */
    public void setDialogTitleText(String titleText) {
        setDialogTitle(titleText);
    }

    /**
     * 设置按钮文字内容
     *
     * @param btnTexts
     */
    public void setMultipleBtnText(String... btnTexts) {
        // Only logs the labels when there are some; the array is passed on to btnText either way.
        if (CollectionUtils.isNotEmpty(btnTexts)) {
            MyLogger.kLog().d(Arrays.toString(btnTexts));
        }
        btnText(btnTexts);
    }

    /**
     * 设置按钮文字颜色
     *
     * @param btnTextColors
     */
    public void setMultipleBtnTextColor(int... btnTextColors) {
        btnTextColor(btnTextColors);
    }

    /**
     * 获取按钮颜色
     *
     * @param buttonStyle
     * @return
     */
    private int getButtonTextColorByStyle(ButtonTextStyle buttonStyle) {
        int color;
        // Switching on a null style throws NullPointerException. Confirm-like actions share green,
        // cancel is black and delete is red; any other constant falls through to 0.
        switch (buttonStyle) {
            case CONFIRM_BTN:
            case KNOW_BTN:
            case EXIT_BTN:
            case GO_SET_BTN:
            case MODIFY:
            case LOGIN_AGIN:
            case ADD:
                color = AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_GREEN);
                break;
            case CANCEL_BTN:
                color = AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_BLACK);
                break;
            case DELETE_BTN:
                color = AppSettingUtil.getButtonTextColorByStyle(ButtonColorStyle.COLOR_RED);
                break;
            default:
                color = 0;
                break;
        }

        return color;
    }

    /**
     * 获取按钮文字
     *
     * @param buttonStyle
     * @return
     */
    private String getButtonTextByStyle(ButtonTextStyle buttonStyle) {
        String text;
        // Resolved through mContext; a style without a case gets an empty label, so a button would
        // show no text.
        switch (buttonStyle) {
            case CANCEL_BTN:
                text = mContext.getString(R.string.cancel);
                break;
            case CONFIRM_BTN:
                text = mContext.getString(R.string.confirm);
                break;
            case EXIT_BTN:
                text = mContext.getString(R.string.family_leave);
                break;
            case KNOW_BTN:
                text = mContext.getString(R.string.got_it);
                break;
            case GO_SET_BTN:
                text = mContext.getString(R.string.to_set);
                break;
            case MODIFY:
                text = mContext.getString(R.string.modify);
                break;
            case LOGIN_AGIN:
                text = mContext.getString(R.string.login_again);
                break;
            case ADD:
                text = mContext.getString(R.string.btn_scene_bind_add_box_v2);
                break;
            case DELETE_BTN:
                text = mContext.getString(R.string.delete);
                break;
            default:
                text = "";
                break;
        }

        return text;
    }
}
