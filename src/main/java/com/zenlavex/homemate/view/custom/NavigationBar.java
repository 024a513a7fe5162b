/*
 * Builds a three-part title bar (left button, centered title with a loading spinner, right
 * buttons) by inflating a layout into this RelativeLayout, reading styled attributes into fields,
 * then pushing those fields into the child views in initViews. Each side shows either an ImageView
 * or a TextView, chosen by its show type (1 means image, anything else text). The click-listener
 * setters read the same show type and visibility flags, so they should be called after any setter
 * that changes them. The background style value picks default colors and back icons, and a counter
 * lets several callers share the progress spinner.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.MyLogger;

/**
 * 公共的标题栏控件
 *
 */
public class NavigationBar extends RelativeLayout {

    /**
     * 左按钮的显示样式(图标或文字)。
     */
    private int leftShowType;
    /**
     * 左按钮的图标或文字。
     */
    private int leftResId;
    /**
     * 左按钮文字大小(px)。
     */
    private float leftTextSize;
    /**
     * 左按钮文字颜色。
     */
    private int leftTextColor;
    /**
     * 右按钮的显示样式(图标或文字)。
     */
    private int rightShowType;
    /**
     * 右按钮的图标或文字。
     */
    private int rightResId;
    /**
     * 右按钮文字大小(px)。
     */
    private float rightTextSize;
    /**
     * 右按钮文字颜色。
     */
    private int rightTextColor;
    /**
     * 标题。
     */
    private String title;
    /**
     * 标题大小 (px)。
     */
    private float titleSize;
    /**
     * 是否显示左按钮。
     */
    private boolean shouldShowLeftItem;

    /**
     * 是否显示右按钮。
     */
    private boolean shouldShowRightItem;
    /**
     * 左按钮控件。
     */
    private ImageView left_iv;
    /**
     * 右按钮控件。
     */
    private ImageView right_iv;
    /**
     * 右按钮左侧控件。
     */
    private TextView mExtraRightTv;

    /**
     * 左按钮控件。
     */
    private TextView left_tv;
    /**
     * 右按钮控件。
     */
    private TextView right_tv;
    /**
     * 标题控件。
     */
    private MarqueeTextView title_tv;
    /**
     * Divider view, colored with lineColor; initViews hides it for background styles 1 and 2 and
     * shows it otherwise.
     */
    private View line_v;

    /**
     * 整个控件的布局。
     */
    private LinearLayout root_ll;

    /**
     * 控件左侧部分容器
     */
    private LinearLayout leftBarLayout;
    /**
     * 控件右侧部分容器
     */
    private LinearLayout rightBarLayout;

    /**
     * Spinner that showLoadProgressBar makes visible and that is hidden again only when
     * progressCount drops back to zero.
     */
    private ProgressBar loadProgressBar;
    /**
     * Background style read from attributes: 1 and 2 mean white text, a white back icon and no
     * divider, and any other value the light style. setRightTextViewEnable still consults it after
     * construction.
     */
    private int titleBgStyle;

    /**
     * 分割线的颜色值
     */
    private int lineColor;
    /**
     * 标题栏的颜色值
     */
    private int rootBackgroundColor;

    /**
     * 标题文字的颜色值
     */
    private int titleColor;

    /**
     * Counts show calls not yet matched by a cancel; the cancel paths never let it go below zero.
     */
    private int progressCount;//显示进度条次数

    /**
     * Text resource for mExtraRightTv, applied only when the right side is visible in text mode.
     */
    private int extraRightResId;
    private String fontColor;//主题颜色
    /**
     * Read once during init; initViews uses it to decide whether the right container is shown, and
     * changing it later has no effect.
     */
    private boolean isCheckPermissions = false;//是否检查权限

    public NavigationBar(Context context) {
        super(context);
        init(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Inflation must come first because initViews finds the children with findViewById. When attrs
     * is null, only the visibility flags and left show type get defaults, so colors, sizes and
     * title stay at 0 or null.
     */
    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_navigation_bar, this,
                true);
        // Read before the attributes so the default side text color can fall back on the theme
        // color when the background style is not 1 or 2.
        fontColor = AppSettingUtil.getFontColor();
        if (null != attrs) {
            // Attributes are read by raw index into the NavigationBar styleable array; each
            // default given below applies only when that index is absent from the XML.
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.NavigationBar);
            // 获取左部的属性
            leftResId = typedArray.getResourceId(
                    2, 0);
            // The left side defaults to show type 1 (image), whereas the right side below defaults
            // to 0 (text).
            leftShowType = typedArray.getInt(
                    3, 1);
            leftTextSize = typedArray.getDimension(
                    5,
                    getResources().getDimension(R.dimen.text_normal));
            lineColor = typedArray.getColor(
                    6,
                    getResources().getColor(R.color.nav_line));

            // 获取右部的属性
            rightResId = typedArray.getResourceId(
                    7, 0);
            extraRightResId = typedArray.getResourceId(0, 0);
            rightShowType = typedArray.getInt(
                    8, 0);
            rightTextSize = typedArray.getDimension(
                    10,
                    getResources().getDimension(R.dimen.text_normal));

            // The left item is shown unless set false; the right item is hidden unless set true.
            shouldShowLeftItem = typedArray.getBoolean(
                    12, true);
            shouldShowRightItem = typedArray.getBoolean(
                    13, false);

            // 获取中部的属性
            title = typedArray.getString(16);
            titleSize = typedArray.getDimension(17,
                    getResources().getDimension(R.dimen.text_big));
            titleBgStyle = typedArray.getInt(14, 0);
            // When true, initViews shows the right container only for an admin of the current
            // family.
            isCheckPermissions=typedArray.getBoolean(1,false);
            // 左右按钮的文字颜色
            int sidesTextColorDefaultResource;
            // 标题的文字颜色
            int titleColorDefaultRecource;
            //背景颜色
            int rootBgColorDefaultResource = 0;
            // Defaults chosen here are only fallbacks; an explicit color attribute still wins at
            // the getColor calls below. Example: style 1 with no title color set gives white title
            // text on a green background.
            if (titleBgStyle == 1 || titleBgStyle == 2) {
                titleColorDefaultRecource = getResources().getColor(R.color.white);
                sidesTextColorDefaultResource = getResources().getColor(R.color.white);

                if (titleBgStyle == 1)
                    rootBgColorDefaultResource = getResources().getColor(R.color.green);
                if (titleBgStyle == 2)
                    rootBgColorDefaultResource = getResources().getColor(R.color.transparent);
            } else {
                titleColorDefaultRecource = getResources().getColor(R.color.title_color);
                rootBgColorDefaultResource = getResources().getColor(R.color.navigation_bar_background);
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so a non-empty but malformed theme color makes construction fail.
                if (!TextUtils.isEmpty(fontColor)) {
                    sidesTextColorDefaultResource = Color.parseColor(fontColor);
                } else
                    sidesTextColorDefaultResource = getResources().getColor(R.color.green);
            }
            titleColor = typedArray.getColor(15, titleColorDefaultRecource);
            rootBackgroundColor = typedArray.getColor(11, rootBgColorDefaultResource);

            leftTextColor = typedArray.getColor(4, sidesTextColorDefaultResource);
            rightTextColor = typedArray.getColor(9, sidesTextColorDefaultResource);
            // Recycled only after every read; the TypedArray must not be touched after this.
            typedArray.recycle();
        } else {
            // Same visibility defaults as the attribute path: left image shown, right side hidden.
            shouldShowLeftItem = true;
            leftShowType = 1;
            shouldShowRightItem = false;
        }
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        root_ll = findViewById(R.id.root_ll);

        left_iv = findViewById(R.id.left_iv);
        left_tv = findViewById(R.id.left_tv);
        right_iv = findViewById(R.id.right_iv);
        right_tv = findViewById(R.id.right_tv);
        mExtraRightTv = findViewById(R.id.extra_right_tv);
        title_tv = findViewById(R.id.title_tv);
        line_v = findViewById(R.id.line_v);
        loadProgressBar = findViewById(R.id.title_page_loading_anim);
        leftBarLayout = findViewById(R.id.left_lly);
        // Once found, rightBarLayout is INVISIBLE only when isCheckPermissions is true and
        // FamilyManager.isAdminFamilyByCurrentFamily() returns false; INVISIBLE rather than GONE
        // keeps its layout space.
        rightBarLayout = findViewById(R.id.right_lly);
        // 右部布局
        if (FamilyManager.isAdminFamilyByCurrentFamily() || !isCheckPermissions)//未开启检查权限情况会显示管理功能
            rightBarLayout.setVisibility(VISIBLE);
        else
            rightBarLayout.setVisibility(View.INVISIBLE);
        root_ll.setBackgroundColor(rootBackgroundColor);
        line_v.setBackgroundColor(lineColor);
        if (titleBgStyle == 1 || titleBgStyle == 2) {
            line_v.setVisibility(GONE);
        } else {
            line_v.setVisibility(VISIBLE);
        }
        // 中部布局
        title_tv.setTextColor(titleColor);
        title_tv.setText(title);
        // The sizes come from getDimension and are already in pixels, so COMPLEX_UNIT_PX keeps
        // them from being scaled a second time.
        title_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        // 设置左部布局
        if (shouldShowLeftItem) {
            // In image mode an explicit leftResId wins; otherwise style 0 gets the black back
            // arrow and styles 1 and 2 the white one, while any other style keeps the image from
            // the layout.
            if (leftShowType == 1) {
                if (leftResId > 0) {
                    left_iv.setImageResource(leftResId);
                } else if (titleBgStyle == 0) {
                    left_iv.setImageResource(R.drawable.btn_navbar_back_black);
                } else if (titleBgStyle == 1 || titleBgStyle == 2) {
                    left_iv.setImageResource(R.drawable.btn_navbar_back_white);
                }
                left_iv.setVisibility(VISIBLE);
                left_tv.setVisibility(GONE);
            } else {
                // In text mode with no resource, the layout's text stays, but size and color are
                // still applied.
                if (leftResId > 0) {
                    left_tv.setText(leftResId);
                }
                left_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, leftTextSize);
                left_tv.setTextColor(leftTextColor);

                left_iv.setVisibility(GONE);
                left_tv.setVisibility(VISIBLE);
            }
        } else {
            left_iv.setVisibility(GONE);
            left_tv.setVisibility(GONE);
            // Making the container non-clickable stops the hidden left area from taking taps.
            leftBarLayout.setClickable(false);
        }

        // 设置右部布局
        if (shouldShowRightItem) {
            // With rightResId 0 the layout's image stays, yet right_iv is still made visible.
            if (rightShowType == 1) {
                if (rightResId > 0) {
                    right_iv.setImageResource(rightResId);
                }
                right_iv.setVisibility(VISIBLE);
                right_tv.setVisibility(GONE);
            } else {
                if (rightResId > 0) {
                    right_tv.setText(rightResId);
                }
                // The extra text takes the right text size but not its color, and it is only
                // filled in text mode.
                if (extraRightResId > 0) {
                    mExtraRightTv.setText(extraRightResId);
                    mExtraRightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
                }
                right_tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
                right_tv.setTextColor(rightTextColor);

                right_iv.setVisibility(GONE);
                right_tv.setVisibility(VISIBLE);
            }
        } else {
            right_iv.setVisibility(GONE);
            right_tv.setVisibility(GONE);
        }
        setCenterTextWidth();
    }

    private void setCenterTextWidth() {
    }

    /**
     * Passing 0 as the width spec equals MeasureSpec.UNSPECIFIED with size 0, so both dimensions
     * are measured unconstrained. The result is the view's natural width, or 0 for a null view.
     */
    public int getViewWidth(View view) {
        int w = 0;
        if (view != null) {
            int measureSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
            view.measure(w, measureSpec);
            w = view.getMeasuredWidth();
        }
        return w;
    }

    public void setRightTextVisibility(int visibility) {
        right_tv.setVisibility(visibility);
    }

    public void setRightImageViewVisibility(int visibility) {
        right_iv.setVisibility(visibility);
    }

    /**
     * Overrides the visibility that initViews set from the permission check.
     */
    public void setRightBarLayoutVisibility(int visibility) {
        rightBarLayout.setVisibility(visibility);
    }

    /**
     * Attaches to whichever view the current show type makes active and does nothing when the left
     * item is hidden. A later setLeftText or setLeftImage does not move an existing listener to
     * the other view.
     */
    public void setBarLeftListener(OnClickListener listener) {
        if (shouldShowLeftItem) {
            if (leftShowType == 1) {
                left_iv.setOnClickListener(listener);
            } else {
                left_tv.setOnClickListener(listener);
            }
        }
    }

    /**
     * Same rule as the left side: the listener goes to right_iv in image mode and to right_tv
     * otherwise, and only if the right item is shown.
     */
    public void setBarRightListener(OnClickListener listener) {
        if (shouldShowRightItem) {
            if (rightShowType == 1) {
                right_iv.setOnClickListener(listener);
            } else {
                right_tv.setOnClickListener(listener);
            }
        }
    }

    /**
     * The extra text is only filled in text mode, so a listener is attached only then.
     */
    public void setBarExtraRightListener(OnClickListener listener) {
        if (shouldShowRightItem && rightShowType != 1) {
            mExtraRightTv.setOnClickListener(listener);
        }
    }

    /**
     * 设置右边图标显示状态
     *
     * @param visibility visibility
     */
    public void setRightImageVisibilityState(int visibility) {
        // Keeps shouldShowRightItem in step so setBarRightListener honors the new state. A value
        // other than the three visibility constants leaves the flag unchanged but is still passed
        // to right_iv.
        if (visibility == View.VISIBLE) {
            shouldShowRightItem = true;
        } else if (visibility == View.GONE || visibility == View.INVISIBLE) {
            shouldShowRightItem = false;
        }
        if (right_iv != null) {
            right_iv.setVisibility(visibility);
        }

    }

    /**
     * 添加专题带相关的样式
     */
    public void setTopicStyle(int color) {
        // Only the background, divider, back icon and title color change. Side text colors and
        // titleBgStyle keep their old values, so setRightTextViewEnable still colors by the
        // original style.
        if (root_ll != null) {
            root_ll.setBackgroundColor(color);
        }
        if (line_v != null) {
            line_v.setVisibility(GONE);
        }
        if (left_iv != null) {
            left_iv.setImageResource(R.drawable.btn_navbar_back_white);
        }
        if (title_tv != null) {
            title_tv.setTextColor(Color.WHITE);
        }
    }

    /**
     * 获取左边的ImageView
     */
    public ImageView getLeftImageView() {
        return left_iv;
    }

    /**
     * 获取右边的ImageView
     */
    public ImageView getRightImageView() {
        return right_iv;
    }

    /**
     * 获取左边的TextView
     */
    public TextView getLeftTextView() {
        return left_tv;
    }

    /**
     * 获取右边的TextView
     */
    public TextView getRightTextView() {
        return right_tv;
    }

    /**
     * 获取title的TextView
     */
    public TextView getTitleTextView() {
        return title_tv;
    }

    /**
     * 设置title的TextView的text
     */
    public void setCenterTitleText(String text) {
        title_tv.setText(text);
    }

    /**
     * 获取文字靠拢的整个标题布局
     */
    public LinearLayout getTitleBarRootLayout() {
        return root_ll;
    }

    /**
     * 获取当前布局左边的容器布局
     */
    public LinearLayout getTitleBarLeftLayout() {
        return leftBarLayout;
    }

    /**
     * 获当前布局右边的容器布局
     */
    public LinearLayout getTitleBarRightLayout() {
        return rightBarLayout;
    }

    public String getTitleBarText() {
        return title;
    }

    public void setLeftText(String text) {
        // Switching to text mode here makes setBarLeftListener target left_tv afterwards.
        leftShowType = 0;
        left_tv.setText(text);
        left_iv.setVisibility(GONE);
        left_tv.setVisibility(VISIBLE);
    }

    public void setLeftTextColor(int leftTextColor) {
        left_tv.setTextColor(leftTextColor);
    }

    public void setRightText(String text) {
        rightShowType = 0;
        right_tv.setText(text);
        right_iv.setVisibility(GONE);
        right_tv.setVisibility(VISIBLE);
    }

    public void setRightTextColor(int color) {
        // The color is ignored while right_tv is not visible, so call setRightText first when
        // switching from image mode.
        if (right_tv.getVisibility() == VISIBLE) {
            right_tv.setTextColor(color);
        }

    }

    public void setRightTextEnable(boolean isEnabele) {
        right_tv.setEnabled(isEnabele);
    }

    public void setRightImage(int rightResId) {
        // Switching to image mode makes setBarRightListener target right_iv, and
        // setBarExtraRightListener then does nothing.
        rightShowType = 1;
        right_tv.setVisibility(View.GONE);
        right_iv.setVisibility(View.VISIBLE);
        right_iv.setImageResource(rightResId);
    }

    public void setRightImageDrawable(Drawable rightImageDrawable) {
        rightShowType = 1;
        right_tv.setVisibility(View.GONE);
        right_iv.setVisibility(View.VISIBLE);
        right_iv.setImageDrawable(rightImageDrawable);
    }

    public void setLeftImage(int rightResId) {
        leftShowType = 1;
        left_tv.setVisibility(View.GONE);
        left_iv.setVisibility(View.VISIBLE);
        left_iv.setImageResource(rightResId);
    }

    /**
     * 设置右边文本可以点击
     *
     * @param enable enable
     */
    public void setRightTextViewEnable(boolean enable) {
        if (right_tv != null) {
            right_tv.setEnabled(enable);
            if (enable) {
                // The enabled color follows the same fallbacks as init: white for style 1 or 2,
                // otherwise the theme color or green. A right text color given in XML is not
                // restored; disabled text is always gray_white.
                if (titleBgStyle == 1 || titleBgStyle == 2)
                    right_tv.setTextColor(getResources().getColor(R.color.white));
                else {
                    if (!TextUtils.isEmpty(fontColor))
                        right_tv.setTextColor(Color.parseColor(fontColor));
                    else
                        right_tv.setTextColor(getResources().getColor(R.color.green));
                }
            } else {
                right_tv.setTextColor(getResources().getColor(R.color.gray_white));
            }


        }
    }

    public enum TitleBarStyle {
        /**
         * 白色
         */
        WHITE,
        /**
         * 绿色
         */
        GREEN,
        /**
         * 透明
         */
        TRANSPARENT
    }

    /**
     * 切换标题栏的样式，分为白色、绿色、透明三种
     *
     * @param titleBarStyle TitleBarStyle.WHITE/TitleBarStyle.GREEN/TitleBarStyle.TRANSPARENT
     */
    public void switchTitleStyle(TitleBarStyle titleBarStyle) {
        // WHITE repeats the style 0 look, but titleBgStyle is not updated, so later
        // setRightTextViewEnable calls still use the style from XML. GREEN uses the theme color
        // when set, unlike init, which always uses the fixed green.
        if (TitleBarStyle.WHITE == titleBarStyle) {
            left_iv.setImageResource(R.drawable.btn_navbar_back_black);
            root_ll.setBackgroundColor(getResources().getColor(R.color.navigation_bar_background));
            line_v.setVisibility(VISIBLE);
            title_tv.setTextColor(getResources().getColor(R.color.title_color));

        } else if (TitleBarStyle.GREEN == titleBarStyle || TitleBarStyle.TRANSPARENT == titleBarStyle) {
            if (TitleBarStyle.GREEN == titleBarStyle) {
                if (!TextUtils.isEmpty(fontColor))
                    root_ll.setBackgroundColor(Color.parseColor(fontColor));
                else
                    root_ll.setBackgroundColor(getResources().getColor(R.color.green));
            }
            if (TitleBarStyle.TRANSPARENT == titleBarStyle) {
                root_ll.setBackgroundColor(getResources().getColor(R.color.transparent));
            }

            title_tv.setTextColor(getResources().getColor(R.color.white));
            left_iv.setImageResource(R.drawable.btn_navbar_back_white);
            line_v.setVisibility(GONE);

        }
    }

    /**
     * 显示进度条
     */
    public void showLoadProgressBar() {
        // Each call raises the counter, and the spinner stays until every show has a matching
        // cancel. Example: two shows then one cancel leave the count at 1, and the spinner stays
        // visible.
        MyLogger.kLog().d("Show bar progress");
        if (loadProgressBar != null) {
            progressCount++;
            loadProgressBar.setVisibility(View.VISIBLE);
        }
        setCenterTextWidth();
    }

    /**
     * 隐藏进度条
     */
    public void cancelLoadProgressBar() {
        MyLogger.kLog().d("Hide bar progress");
        // Extra cancels at count zero are ignored, so the count never goes negative.
        if (loadProgressBar != null && progressCount > 0) {
            progressCount--;
            if (progressCount == 0) {
                loadProgressBar.setVisibility(View.GONE);
            }
        }
        setCenterTextWidth();
    }

    /**
     * 进度条是否正在显示
     */
    public boolean isLoadProgressBarShowing() {
        return loadProgressBar != null && loadProgressBar.getVisibility() == View.VISIBLE;
    }

    /**
     * @param now true:立即隐藏,false:隐藏
     */
    public void cancelLoadProgressBar(boolean now) {
        if (loadProgressBar != null) {
            // true hides the spinner and clears the count at once, however many shows are still
            // pending; false behaves like one ordinary cancel.
            if (now) {
                MyLogger.kLog().d("Hide bar progress now");
                loadProgressBar.setVisibility(View.GONE);
                progressCount = 0;
            } else {
                cancelLoadProgressBar();
            }
        }
        setCenterTextWidth();
    }

    /**
     * 显示文本
     *
     * @param text          文本
     * @param rightTextColor 文本颜色
     */
    public void setRightText(String text, int rightTextColor) {
        rightShowType = 0;
        right_tv.setText(text);
        // -1 leaves the current color as is. Color.WHITE is also -1 as an int, so passing white
        // leaves the color unchanged too.
        if (rightTextColor != -1) {
            right_tv.setTextColor(rightTextColor);
        }
        right_iv.setVisibility(GONE);
        right_tv.setVisibility(VISIBLE);
    }

    /**
     * 设置左边文本
     *
     * @param text          文本
     * @param leftTextColor 文本颜色
     */
    public void setLeftText(String text, int leftTextColor) {
        leftShowType = 0;
        left_tv.setText(text);
        // -1 works as a keep-current-color marker here, as in the right-side overload.
        if (leftTextColor != -1) {
            left_tv.setTextColor(leftTextColor);
        }
        left_iv.setVisibility(GONE);
        left_tv.setVisibility(VISIBLE);
    }

    /**
     * 右边文字是否可以点击
     */
    public void setRightTextClickable(boolean clickable) {
        if (right_tv != null) {
            right_tv.setClickable(clickable);
        }
    }
}
