/*
 * Builds themed Android drawables and color lists from two app-wide hex strings, a font color and
 * a topic color. The private constructor reads both once from AppSettingUtil when the class loads
 * and replaces an empty value with DEFAULT_COLOR. Most methods parse topicColor with
 * Color.parseColor and then either paint GradientDrawable shapes with it or tint a resource icon
 * through a SRC_ATOP color filter. The per-state variants go into a StateListDrawable, whose
 * entries are matched in insertion order. The shared arrays NORMAL_STATE, PRESS_STATE and
 * DISABLE_STATE give idle, pressed and disabled entries that never overlap, and
 * createColorStateList does the same for text colors.
 */
package com.zenlavex.homemate.skin.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.ColorUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;

/**
 * Callers reach it through getInstance(). Only the constructor assigns the static color strings,
 * so every instance method sees the same theme for as long as the class stays loaded.
 */
public class DrawableColorUtil {
    /**
     * Fallback for both stored colors when settings are absent or empty, and the value
     * getTopicColor and getFontColor return when parsing fails.
     */
    public static final String DEFAULT_COLOR = "#F18F00";
    public static final String NEUTRAL_COLOR = "#898989";
    /**
     * Outline and text color for the gray skeleton selectors, the disabled stroke of
     * getSkeletonGreenWithDisableGraySelector, and getGrayWhiteColorStateList.
     */
    public static final String GRAY_COLOR = "#909090";
    /**
     * Used for both the fill and the stroke of the disabled entry in getSkeletonGreenSelector2.
     */
    public static final String DISABLE_COLOR = "#CCCCCC";
    /**
     * Fixed tint applied by the three-argument filterImageDrawable and by
     * filterImagebackgroundDrawable in place of the theme color.
     */
    public static final String CONDITIONER_COLOR = "#4a4a4a";
    /**
     * Captured once during class initialisation. Methods without a Context parameter use it to
     * size shapes and load resources: getOvalGreenSelector, getSquareGreenSelector,
     * getSwitchButtonOn and the four-argument getImageViewSelector.
     */
    private static Context context = ViHomeProApp.getContext();

    /**
     * These must keep having no initializer, or be declared before ourInstance. An initializer
     * placed after ourInstance would run after the constructor and overwrite the values it read
     * from settings.
     */
    private static String fontColor;
    private static String topicColor;

    /**
     * A leading minus negates an attribute. NORMAL_STATE matches enabled views that are not
     * pressed, PRESS_STATE matches enabled pressed views, and DISABLE_STATE matches any disabled
     * view, so no state set matches two of them.
     */
    private static int[] NORMAL_STATE = new int[]{-android.R.attr.state_pressed, android.R.attr.state_enabled};
    private static int[] PRESS_STATE = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
    private static int[] DISABLE_STATE = new int[]{-android.R.attr.state_enabled,};
    /**
     * Created eagerly. The constructor runs during class initialisation, after the fields declared
     * above it, so app settings are read the first time any member of this class is touched.
     */
    private static DrawableColorUtil ourInstance = new DrawableColorUtil();


    private DrawableColorUtil() {
        // Copies both colors only when ViHomeApplication.sAppSetting is set. Otherwise both stay
        // null, and the emptiness checks below turn them into DEFAULT_COLOR.
        if (ViHomeApplication.sAppSetting != null) {
            fontColor = AppSettingUtil.getFontColor();
            topicColor = AppSettingUtil.getTopicColor();
        }
        // 未读取到 app 设置时使用默认颜色
        if (TextUtils.isEmpty(fontColor)) {
            fontColor = DEFAULT_COLOR;
        }
        if (TextUtils.isEmpty(topicColor)) {
            topicColor = DEFAULT_COLOR;
        }
    }

    public static DrawableColorUtil getInstance() {
        return ourInstance;
    }


    /**
     * Returns the parsed topic color; an unparsable string is logged and DEFAULT_COLOR is returned
     * instead. Most other methods call Color.parseColor(topicColor) directly, which throws
     * IllegalArgumentException on such a string rather than falling back.
     */
    public int getTopicColor() {

        int color;
        try {
            color = Color.parseColor(topicColor);
        } catch (Exception e) {
            MyLogger.hlog().e(e);
            color = Color.parseColor(DEFAULT_COLOR);

        }
        return color;
    }

    /**
     * Same parse-or-fallback as getTopicColor, applied to fontColor.
     */
    public int getFontColor() {
        int color;
        try {
            color = Color.parseColor(fontColor);
        } catch (Exception e) {
            MyLogger.hlog().e(e);
            color = Color.parseColor(DEFAULT_COLOR);

        }
        return color;
    }

    /**
     * Builds a pill-shaped filled button. Both entries fill with the topic color, use the radius
     * returned for 60, and have a zero-width stroke; the pressed entry differs only by alpha 200
     * of 255.
     */
    public StateListDrawable getOvalGreenSelector() {
        int radius = (int) PhoneUtil.pixelToDp(context, 60);
        int borderWidth = 0;
        int borderColor = Color.parseColor(topicColor);
        int bgColor = Color.parseColor(topicColor);

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(bgColor);//背景色
        normalDrawable.setCornerRadius(radius);//圆角半径
        // Width -1 gives the shape no intrinsic width, so it stretches to its bounds while still
        // reporting the height returned for 48.
        normalDrawable.setSize(-1, (int) PhoneUtil.pixelToDp(context, 48));//设置大小
        normalDrawable.setStroke(borderWidth, borderColor);//设置边框宽度颜色


        int pressBorderColor = Color.parseColor(topicColor);
        int pressBgColor = Color.parseColor(topicColor);
        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(pressBgColor);
        pressDrawable.setSize(-1, (int) PhoneUtil.pixelToDp(context, 48));
        pressDrawable.setCornerRadius(radius);
        pressDrawable.setAlpha(200);
        pressDrawable.setStroke(borderWidth, pressBorderColor);
        StateListDrawable selector = new StateListDrawable();
        // Entries are matched in order. Pressed is listed first, and the second entry covers every
        // state that is not pressed, enabled or not.
        selector.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);//点击状态
        selector.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);//正常状态
        return selector;
    }


    /**
     * Builds a rounded rectangle with three variants on the shared state arrays. The pressed entry
     * is the normal one at alpha 200; the disabled entry uses fixed grey fill and stroke at full
     * alpha.
     */
    public StateListDrawable getSquareGreenSelector() {
        int borderWidth = (int) PhoneUtil.pixelToDp(context, 2);
        int radius = (int) PhoneUtil.pixelToDp(context, 3);

        int borderColor = Color.parseColor(topicColor);
        int bgColor = Color.parseColor(topicColor);
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(bgColor);//背景色
        normalDrawable.setCornerRadius(radius);//圆角半径
        normalDrawable.setSize(-1, (int) PhoneUtil.pixelToDp(context, 48));//设置大小
        normalDrawable.setStroke(borderWidth, borderColor);//设置边框宽度颜色

        int pressBorderColor = Color.parseColor(topicColor);
        int pressBgColor = Color.parseColor(topicColor);
        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(pressBgColor);
        pressDrawable.setSize(-1, (int) PhoneUtil.pixelToDp(context, 48));
        pressDrawable.setCornerRadius(radius);
        pressDrawable.setAlpha(200);
        pressDrawable.setStroke(borderWidth, pressBorderColor);

        int disableBorderColor = Color.parseColor("#CDCDCD");
        int disBgColor = Color.parseColor("#DEDEDE");
        GradientDrawable disableDrawable = new GradientDrawable();
        disableDrawable.setColor(disBgColor);
        disableDrawable.setSize(-1, (int) PhoneUtil.pixelToDp(context, 48));
        disableDrawable.setCornerRadius(radius);
        disableDrawable.setStroke(borderWidth, disableBorderColor);
        StateListDrawable selector = new StateListDrawable();
        // Example of the matching order: a disabled view that is still pressed fails PRESS_STATE
        // and NORMAL_STATE, both of which require state_enabled, and lands on DISABLE_STATE.
        selector.addState(PRESS_STATE, pressDrawable);//点击状态
        selector.addState(NORMAL_STATE, normalDrawable);//正常状态
        selector.addState(DISABLE_STATE, disableDrawable);//禁用状态
        return selector;
    }

    //pre 为true时不修改原图。
    private Drawable createDrawable(Context context, String colorStr, int resource, boolean pre) {
        // Tints a drawable resource with colorStr. An invalid colorStr makes Color.parseColor
        // throw before any resource is loaded.
        int color = Color.parseColor(colorStr);
        Drawable drawable;

        // mutate() gives this instance its own state, so the color filter set below does not reach
        // other drawables loaded from the same resource. With pre false, the filter is set on the
        // drawable exactly as ContextCompat returns it.
        if (pre) {
            drawable = ContextCompat.getDrawable(context, resource).mutate();
        } else {
            drawable = ContextCompat.getDrawable(context, resource);
        }
        // From API 21 on, the filter is applied directly. In SRC_ATOP the filter color replaces
        // each pixel's color while that pixel's alpha is kept, so a white icon becomes a solid
        // icon of the same shape in the given color.
        if (Build.VERSION.SDK_INT >= 21) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        } else {
            // Older versions bake the tint into a bitmap instead. The resource is decoded and
            // copied into a mutable ARGB_8888 bitmap, drawn through the same filter onto a canvas
            // backed by that copy within the drawable's intrinsic size, and wrapped in a new
            // BitmapDrawable. On this path the pre flag makes no difference to the result.
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resource);
            Bitmap ret = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(ret);
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(ret, null, rect, paint);
            drawable = new BitmapDrawable(context.getResources(), ret);
        }
        return drawable;
    }

    public StateListDrawable getCheckBox(Context context) {

        // The checked image is the white check icon tinted with topicColor. Its intrinsic width
        // sizes the oval rings below, so all three states are the same size.
        Drawable checked = createDrawable(context, topicColor, R.drawable.checkbox_selected_white, false);
        int borderWidth = (int) PhoneUtil.pixelToDp(context, 2);
        int borderColor = Color.parseColor("#CCCCCC");
        int bgColor = context.getResources().getColor(R.color.white);

        int size = checked.getIntrinsicWidth();

        GradientDrawable normalDrawable = getDrawGradientDrawable(size, bgColor, borderWidth, borderColor);

        int pressBorderColor = Color.parseColor(topicColor);
        int pressBgColor = context.getResources().getColor(R.color.white);

        GradientDrawable pressDrawable = getDrawGradientDrawable(size, pressBgColor, borderWidth, pressBorderColor);

        // Matched in order: pressed wins whether or not the box is checked. A checked, unpressed
        // box fails the second entry, which requires unchecked, and takes the tinted icon.
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        selector.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_checked}, normalDrawable);
        selector.addState(new int[]{android.R.attr.state_checked}, checked);
        return selector;
    }

    public GradientDrawable getDrawGradientDrawable(int size, int bgColor, int borderWidth, int borderColor) {
        // Builds an oval of size by size pixels with the given fill and stroke; getCheckBox uses
        // it for its unchecked and pressed rings.
        GradientDrawable listDrawable = new GradientDrawable();
        listDrawable.setColor(bgColor);
        listDrawable.setShape(GradientDrawable.OVAL);
        listDrawable.setSize(size, size);
        listDrawable.setStroke(borderWidth, borderColor);
        return listDrawable;
    }

    /**
     * 对drawable染色
     */
    public Drawable getFilterView(Context context, int color, int resID) {
        // Applies a SRC_ATOP filter with an already resolved color int. No mutate() call is made,
        // so the filter is set on the drawable as Resources returns it.
        Drawable mDrawable = context.getResources().getDrawable(resID);
        mDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return mDrawable;
    }

    public Drawable getchoiceView(Context context) {
        // Same tinting pattern as getFilterView, using topicColor parsed without a fallback and a
        // fixed white icon. The add-confirm, timing and scene-mark getters below differ from it
        // only in the icon resource.
        int color = Color.parseColor(topicColor);
        Drawable mDrawable = context.getResources().getDrawable(R.drawable.icon_choice_white);
        mDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return mDrawable;
    }

    public Drawable getAddConfirmSmallView(Context context) {
        int color = Color.parseColor(topicColor);
        Drawable mDrawable = context.getResources().getDrawable(R.drawable.add_confirm_amall_white);
        mDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return mDrawable;
    }

    public Drawable getAddConfirmBigView(Context context) {
        int color = Color.parseColor(topicColor);
        Drawable mDrawable = context.getResources().getDrawable(R.drawable.add_confirm_big_white);
        mDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return mDrawable;
    }

    /**
     * 选择过滤drawable
     */
    public Drawable getChoiceFilterDrawable(Context context) {
        // Unlike the neighbouring getters, reads the topic color from AppSettingUtil on every
        // call, so it sees a change made after class load. The local variable shadows the static
        // field and gets none of the DEFAULT_COLOR fallback the constructor applies.
        String topicColor = AppSettingUtil.getTopicColor();
        int color = Color.parseColor(topicColor);
        Drawable mDrawable = context.getResources().getDrawable(R.drawable.icon_device_choiced);
        mDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return mDrawable;
    }

    public Drawable getleftNormalView(Context context) {
        int color = Color.parseColor(topicColor);
        Drawable mDrawable = context.getResources().getDrawable(R.drawable.timing_left_normal_white);
        mDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return mDrawable;
    }

    public Drawable getLeftPressView(Context context) {
        int color = Color.parseColor(topicColor);
        Drawable mDrawable = context.getResources().getDrawable(R.drawable.timing_left_press_white);
        mDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return mDrawable;
    }

    public Drawable getRightNormalView(Context context) {
        int color = Color.parseColor(topicColor);
        Drawable mDrawable = context.getResources().getDrawable(R.drawable.timing_right_normal_white);
        mDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return mDrawable;
    }

    public Drawable getRightPressView(Context context) {
        int color = Color.parseColor(topicColor);
        Drawable mDrawable = context.getResources().getDrawable(R.drawable.timing_right_press_white);
        mDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return mDrawable;
    }


    /**
     * Same pattern, using the scene selection-mark icon.
     */
    public Drawable getLeftTopView(Context context) {
        int color = Color.parseColor(topicColor);
        Drawable mDrawable = context.getResources().getDrawable(R.drawable.scene_icon_select_mark_white);
        mDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        return mDrawable;
    }

    public Drawable getColorFilterView(Drawable drawable) {
        // Tints the given drawable with the stored topic color.
        return getColorFilterView(topicColor, drawable);
    }

    public Drawable getColorFilterView(String topicColor, Drawable drawable) {
        // Applies the filter in place and returns the same instance, so callers may ignore the
        // result. An empty color falls back to the stored topicColor, and a null drawable is
        // handed back as null.
        if (StringUtil.isEmpty(topicColor)) {
            MyLogger.hlog().e("the param color is null, you should check your param");
            topicColor = DrawableColorUtil.topicColor;
        }
        int color = Color.parseColor(topicColor);
        if (drawable != null) {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
        return drawable;
    }

    public Drawable getColorFilterView(Context context, int colorid, int drawableid) {
        // Takes both the color and the drawable as resource ids and uses SRC_IN. SRC_IN keeps the
        // color only where the drawable has alpha, scaled by both alphas; with an opaque color it
        // draws the same as SRC_ATOP.
        Drawable mDrawable = context.getResources().getDrawable(drawableid);
        int color = context.getResources().getColor(colorid);
        if (mDrawable != null) {
            mDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return mDrawable;
    }


    public StateListDrawable getImageViewSelector(Drawable drawable) {
        // Uses the stored topic color for the selector built below.
        return getImageViewSelector(topicColor, drawable);
    }

    public StateListDrawable getImageViewSelector(String topicColor, Drawable drawable) {


        // An empty color falls back to the stored topicColor before tinting.
        if (StringUtil.isEmpty(topicColor)) {
            MyLogger.hlog().e("the param color is null, you should check your param");
            topicColor = DrawableColorUtil.topicColor;
        }
        // Both entries hold the one tinted drawable, so pressed and idle look the same; the
        // selector only wraps the tint.
        StateListDrawable selector = new StateListDrawable();
        Drawable pressDrawable = getColorFilterView(topicColor, drawable);
        selector.addState(new int[]{-android.R.attr.state_pressed}, pressDrawable);//正常状态
        selector.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);//点击状态
        return selector;
    }

    public StateListDrawable getImageViewSelector(Drawable normal_drawable, Drawable press_drawable) {

        // NORMAL_STATE is added first, so an enabled, unpressed view shows normal_drawable
        // untinted. The {-pressed} entry then catches only disabled, unpressed views, and every
        // pressed view gets the tinted press_drawable. Example: disabled and idle skips entry one
        // and matches entry two.
        StateListDrawable selector = new StateListDrawable();
        Drawable pressDrawable = getColorFilterView(topicColor, press_drawable);
        selector.addState(NORMAL_STATE, normal_drawable);//正常状态
        selector.addState(new int[]{-android.R.attr.state_pressed}, pressDrawable);//未点击状态
        selector.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);//点击状态
        return selector;
    }


    public StateListDrawable getImageViewSelector(String normalColor, String pressColor, String disableColor, int resourceId) {

        // Each empty argument falls back to the stored topicColor.
        if (StringUtil.isEmpty(normalColor)) {
            MyLogger.hlog().e("the param enableColor is null, you should check your param");
            normalColor = topicColor;
        }
        if (StringUtil.isEmpty(pressColor)) {
            MyLogger.hlog().e("the param enableColor is null, you should check your param");
            pressColor = topicColor;
        }
        if (StringUtil.isEmpty(disableColor)) {
            MyLogger.hlog().e("the param disableColor is null, you should check your param");
            disableColor = topicColor;
        }
        // Makes three separately mutated tints of the same resource, loaded through the
        // class-level context, so each state keeps its own filter.
        StateListDrawable selector = new StateListDrawable();
        Drawable normalDrawable = createDrawable(context, normalColor, resourceId, true);
        Drawable pressDrawable = createDrawable(context, pressColor, resourceId, true);
        Drawable disableDrawable = createDrawable(context, disableColor, resourceId, true);
        // The shared arrays never overlap, so insertion order does not change which entry wins
        // here.
        selector.addState(NORMAL_STATE, normalDrawable);//正常状态
        selector.addState(PRESS_STATE, pressDrawable);//点击状态
        selector.addState(DISABLE_STATE, disableDrawable);//禁用状态
        return selector;
    }

    public void filterBackgroundViewSelector(String topicColor, View view, Drawable drawable) {
        // Builds the same single-drawable tinted selector as getImageViewSelector and sets it
        // directly as the view's background with setBackgroundDrawable.
        if (StringUtil.isEmpty(topicColor)) {
            MyLogger.hlog().e("the param color is null, you should check your param");
            topicColor = DrawableColorUtil.topicColor;
        }
        StateListDrawable selector = new StateListDrawable();
        Drawable pressDrawable = getColorFilterView(topicColor, drawable);
        selector.addState(new int[]{-android.R.attr.state_pressed}, pressDrawable);//正常状态
        selector.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);//点击状态
        view.setBackgroundDrawable(selector);
    }

    public void filterTopDrawableSelector(String topicColor, TextView view) {
        if (StringUtil.isEmpty(topicColor)) {
            MyLogger.hlog().e("the param color is null, you should check your param");
            topicColor = DrawableColorUtil.topicColor;
        }
        // getCompoundDrawables returns left, top, right and bottom in that order, so index 1 is
        // the top drawable.
        Drawable[] drawables = view.getCompoundDrawables();
        if (drawables != null && drawables.length == 4) {
            Drawable topDrawable = drawables[1];
            StateListDrawable selector = new StateListDrawable();
            Drawable pressDrawable = getColorFilterView(topicColor, topDrawable);
            selector.addState(new int[]{-android.R.attr.state_pressed}, pressDrawable);//正常状态
            selector.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);//点击状态
            // Only the top slot is filled, so any left, right or bottom drawable on the view is
            // cleared. setCompoundDrawablesWithIntrinsicBounds sizes the selector from its
            // intrinsic size.
            view.setCompoundDrawablesWithIntrinsicBounds(null, selector, null, null);
        }
    }

    public void filterImageDrawable(Context context, ImageView imageView, int drawableid, String topicColor) {
        // Uses createDrawable with pre true, so the icon is mutated (API 21+) or rebuilt as a
        // bitmap before tinting. topicColor has no empty fallback here and must parse.
        Drawable drawable = createDrawable(context, topicColor, drawableid, true);
        imageView.setImageDrawable(drawable);
    }

    public void filterImageDrawable(Context context, ImageView imageView, int drawableid) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableid);
        // The return value is dropped because getColorFilterView tints this same instance in
        // place. The tint is the fixed CONDITIONER_COLOR, not the theme color.
        getInstance().getColorFilterView(CONDITIONER_COLOR, drawable);
        imageView.setImageDrawable(drawable);
    }

    public void filterImagebackgroundDrawable(Context context, ImageView imageView, int drawableid) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableid);
        // Same tinting as the three-argument filterImageDrawable, but the drawable becomes the
        // view's background rather than its image.
        getInstance().getColorFilterView(CONDITIONER_COLOR, drawable);
        imageView.setBackgroundDrawable(drawable);
    }

    public int getBrackgroundColor(Context context) {
        // Parses topicColor directly, so an invalid string throws here instead of falling back the
        // way getTopicColor does.
        return Color.parseColor(topicColor);
    }


    public StateListDrawable getchoiceViewSelector(Context context) {
        // Unchecked and idle shows the untinted close icon; checked shows the mutated, tinted
        // choice icon whether or not it is pressed.
        Drawable close = context.getResources().getDrawable(R.drawable.icon_close);
        Drawable checked = createDrawable(context, topicColor, R.drawable.icon_choice_white, true);
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_checked}, close);//正常状态
        selector.addState(new int[]{android.R.attr.state_checked}, checked);//选中状态
        return selector;
    }

    public StateListDrawable getSkeletonGreenSelector(Context context) {
        // Delegates to the overload below with the parsed topic color.
        int color = Color.parseColor(topicColor);
        return getSkeletonGreenSelector(context, color);
    }

    public StateListDrawable getSkeletonGreenSelector(Context context, int color) {
        // Builds an outline pill: a transparent fill with a thin stroke in color while idle, and a
        // solid fill in color while pressed. Pressed is listed first; the second entry covers all
        // states that are not pressed.
        int height = (int) PhoneUtil.pixelToDp(context, 48);
        int borderWidth = (int) PhoneUtil.pixelToDp(context, 1);
        int radius = (int) PhoneUtil.pixelToDp(context, 60);
        int borderColor = color;
        int bgColor = context.getResources().getColor(R.color.transparent);

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(bgColor);//背景色
        normalDrawable.setCornerRadius(radius);//圆角半径
        normalDrawable.setSize(-1, height);//设置大小
        normalDrawable.setStroke(borderWidth, borderColor);//设置边框宽度颜色


        int pressBorderColor = color;
        int pressBgColor = color;
        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(pressBgColor);
        pressDrawable.setSize(-1, height);
        pressDrawable.setCornerRadius(radius);
        pressDrawable.setStroke(borderWidth, pressBorderColor);
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);//点击状态
        selector.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);//正常状态
        return selector;
    }

    /**
     * Same outline pill as getSkeletonGreenSelector, but on the shared state arrays and with a
     * disabled entry.
     */
    public StateListDrawable getSkeletonGreenWithDisableSelector(Context context) {
        int height = (int) PhoneUtil.pixelToDp(context, 48);
        int borderWidth = (int) PhoneUtil.pixelToDp(context, 1);
        int radius = (int) PhoneUtil.pixelToDp(context, 60);
        int borderColor = Color.parseColor(topicColor);
        int bgColor = context.getResources().getColor(R.color.transparent);

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(bgColor);//背景色
        normalDrawable.setCornerRadius(radius);//圆角半径
        normalDrawable.setSize(-1, height);//设置大小
        normalDrawable.setStroke(borderWidth, borderColor);//设置边框宽度颜色


        int pressBorderColor = Color.parseColor(topicColor);
        int pressBgColor = Color.parseColor(topicColor);
        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(pressBgColor);
        pressDrawable.setSize(-1, height);
        pressDrawable.setCornerRadius(radius);
        pressDrawable.setStroke(borderWidth, pressBorderColor);


        int disableBGColor = bgColor;
        int disableBorderColor = Color.parseColor(topicColor);
        GradientDrawable disableDrawable = new GradientDrawable();
        disableDrawable.setColor(disableBGColor);
        disableDrawable.setSize(-1, height);
        disableDrawable.setCornerRadius(radius);
        // The disabled stroke is the topic color passed through ColorUtil.getColorByAlaph with
        // 127.
        disableDrawable.setStroke(borderWidth, ColorUtil.getColorByAlaph(127, disableBorderColor));

        StateListDrawable selector = new StateListDrawable();
        selector.addState(PRESS_STATE, pressDrawable);//点击状态
        selector.addState(NORMAL_STATE, normalDrawable);//正常状态
        selector.addState(DISABLE_STATE, disableDrawable);//禁用状态

        return selector;
    }

    /**
     * Same as getSkeletonGreenWithDisableSelector, except the disabled entry draws a GRAY_COLOR
     * stroke.
     */
    public StateListDrawable getSkeletonGreenWithDisableGraySelector(Context context) {
        int height = (int) PhoneUtil.pixelToDp(context, 48);
        int borderWidth = (int) PhoneUtil.pixelToDp(context, 1);
        int radius = (int) PhoneUtil.pixelToDp(context, 60);
        int borderColor = Color.parseColor(topicColor);
        int bgColor = context.getResources().getColor(R.color.transparent);

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(bgColor);//背景色
        normalDrawable.setCornerRadius(radius);//圆角半径
        normalDrawable.setSize(-1, height);//设置大小
        normalDrawable.setStroke(borderWidth, borderColor);//设置边框宽度颜色


        int pressBorderColor = Color.parseColor(topicColor);
        int pressBgColor = Color.parseColor(topicColor);
        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(pressBgColor);
        pressDrawable.setSize(-1, height);
        pressDrawable.setCornerRadius(radius);
        pressDrawable.setStroke(borderWidth, pressBorderColor);


        int disableBGColor = bgColor;
        int disableBorderColor = Color.parseColor(GRAY_COLOR);
        GradientDrawable disableDrawable = new GradientDrawable();
        disableDrawable.setColor(disableBGColor);
        disableDrawable.setSize(-1, height);
        disableDrawable.setCornerRadius(radius);
        disableDrawable.setStroke(borderWidth, disableBorderColor);

        StateListDrawable selector = new StateListDrawable();
        selector.addState(PRESS_STATE, pressDrawable);//点击状态
        selector.addState(NORMAL_STATE, normalDrawable);//正常状态
        selector.addState(DISABLE_STATE, disableDrawable);//禁用状态

        return selector;
    }

    /**
     * Builds a gray outline pill. Both entries require state_enabled, so this selector has no
     * entry for a disabled view.
     */
    public StateListDrawable getSkeletonGraySelector(Context context) {
        int height = (int) PhoneUtil.pixelToDp(context, 48);
        int borderWidth = (int) PhoneUtil.pixelToDp(context, 1);
        int radius = (int) PhoneUtil.pixelToDp(context, 60);
        int borderColor = Color.parseColor(GRAY_COLOR);
        int bgColor = context.getResources().getColor(R.color.transparent);

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(bgColor);//背景色
        normalDrawable.setCornerRadius(radius);//圆角半径
        normalDrawable.setSize(-1, height);//设置大小
        normalDrawable.setStroke(borderWidth, borderColor);//设置边框宽度颜色


        int pressBorderColor = Color.parseColor(GRAY_COLOR);
        int pressBgColor = Color.parseColor(GRAY_COLOR);
        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(pressBgColor);
        pressDrawable.setSize(-1, height);
        pressDrawable.setCornerRadius(radius);
        pressDrawable.setStroke(borderWidth, pressBorderColor);


        StateListDrawable selector = new StateListDrawable();
        selector.addState(PRESS_STATE, pressDrawable);//点击状态
        selector.addState(NORMAL_STATE, normalDrawable);//正常状态

        return selector;
    }


    /**
     * Builds a rounded rectangle that switches on state_enabled alone and ignores press. Enabled
     * shows the topic-color outline; disabled shows a solid DISABLE_COLOR block with a stroke of
     * the same color.
     */
    public StateListDrawable getSkeletonGreenSelector2(Context context) {
        int height = (int) PhoneUtil.pixelToDp(context, 48);
        int borderWidth = (int) PhoneUtil.pixelToDp(context, 1);
        int radius = (int) PhoneUtil.pixelToDp(context, 3);
        int borderColor = Color.parseColor(topicColor);
        int bgColor = context.getResources().getColor(R.color.transparent);


        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(bgColor);//背景色
        normalDrawable.setCornerRadius(radius);//圆角半径
        normalDrawable.setSize(-1, height);//设置大小
        normalDrawable.setStroke(borderWidth, borderColor);//设置边框宽度颜色

        int disableBorderColor = Color.parseColor(DISABLE_COLOR);
        int disBgColor = Color.parseColor(DISABLE_COLOR);
        GradientDrawable disableDrawable = new GradientDrawable();
        disableDrawable.setColor(disableBorderColor);
        disableDrawable.setSize(-1, height);
        disableDrawable.setCornerRadius(radius);
        disableDrawable.setStroke(borderWidth, disBgColor);

        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);//正常状态
        selector.addState(new int[]{-android.R.attr.state_enabled}, disableDrawable);//禁用状态

        return selector;
    }


    /**
     * Builds an edit-field background that follows focus rather than press: while focused the
     * stroke takes the topic color and the fill stays the same. The stroke width is the value
     * returned for 0.8f, truncated by the int cast.
     */
    public StateListDrawable getEditTextSelector(Context context) {
        int height = (int) PhoneUtil.pixelToDp(context, 48);
        int borderWidth = (int) PhoneUtil.pixelToDp(context, 0.8f);
        int radius = (int) PhoneUtil.pixelToDp(context, 5);
        int borderColor = Color.parseColor("#CCCCCC");
        int bgColor = Color.parseColor("#EAEAEA");


        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(bgColor);//背景色
        normalDrawable.setCornerRadius(radius);//圆角半径
        normalDrawable.setSize(-1, height);//设置大小
        normalDrawable.setStroke(borderWidth, borderColor);//设置边框宽度颜色

        int pressBorderColor = Color.parseColor(topicColor);
        int pressBgColor = Color.parseColor("#EAEAEA");
        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(pressBgColor);
        pressDrawable.setSize(-1, height);
        pressDrawable.setCornerRadius(radius);
        pressDrawable.setStroke(borderWidth, pressBorderColor);


        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_focused}, pressDrawable);//聚焦状态
        selector.addState(new int[]{-android.R.attr.state_focused}, normalDrawable);//正常状态

        return selector;
    }

    /**
     * Both entries hold one filled oval, so being checked does not change its look; the diameter
     * is the int of the value returned for 40.
     */
    public StateListDrawable getOvalShapeSelector(Context context) {

        int bgColor = Color.parseColor(topicColor);
        int size = (int) PhoneUtil.pixelToDp(context, 40);
        int borderWidth = (int) PhoneUtil.pixelToDp(context, 1);
        int borderColor = context.getResources().getColor(R.color.bg_white_gray);


        GradientDrawable checked = new GradientDrawable();
        checked.setColor(bgColor);
        checked.setShape(GradientDrawable.OVAL);
        checked.setSize(size, size);

        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{-android.R.attr.state_checked}, checked);//正常状态
        selector.addState(new int[]{android.R.attr.state_checked}, checked);//选中状态
        return selector;
    }

    /**
     * Unchecked is a transparent oval outlined in R.color.bg_white_gray; checked is a filled
     * topic-color oval of the same size.
     */
    public StateListDrawable getOvalShapeSelector2(Context context) {

        int bgColor = Color.parseColor(topicColor);
        int size = (int) PhoneUtil.pixelToDp(context, 40);
        int borderWidth = (int) PhoneUtil.pixelToDp(context, 1);
        int borderColor = context.getResources().getColor(R.color.bg_white_gray);

        GradientDrawable normal = new GradientDrawable();
        normal.setColor(context.getResources().getColor(R.color.transparent));
        normal.setShape(GradientDrawable.OVAL);
        normal.setStroke(borderWidth, borderColor);
        normal.setSize(size, size);

        GradientDrawable checked = new GradientDrawable();
        checked.setColor(bgColor);
        checked.setShape(GradientDrawable.OVAL);
        checked.setSize(size, size);

        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{-android.R.attr.state_checked}, normal);//正常状态
        selector.addState(new int[]{android.R.attr.state_checked}, checked);//选中状态
        return selector;
    }

    /**
     * Builds a filled oval whose stroke matches its fill. setSize(-1, -1) leaves it with no
     * intrinsic size, so it fills whatever bounds it is laid out in; both press entries share this
     * one drawable.
     */
    public StateListDrawable getOvalShape(Context context) {
        int bgColor = Color.parseColor(topicColor);
        int borderWidth = (int) PhoneUtil.pixelToDp(context, 1);
        int borderColor = bgColor;

        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(bgColor);
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setStroke(borderWidth, borderColor);
        drawable.setSize(-1, -1);


        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{-android.R.attr.state_pressed}, drawable);// touch up state.
        selector.addState(new int[]{android.R.attr.state_pressed}, drawable);//touch down state.
        return selector;
    }

    /**
     * Builds a rounded rectangle as a bottom-to-top gradient between the two listed colors,
     * outlined in the topic color; both checked entries share it.
     */
    public StateListDrawable getRoomSelectBg(Context context) {

        int borderWidth = (int) PhoneUtil.pixelToDp(context, 1);
        int radius = (int) PhoneUtil.pixelToDp(context, 3);
        int borderColor = Color.parseColor(topicColor);

        int[] colors = {0xFFFFFF, 0x00};

        GradientDrawable checked = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        checked.setShape(GradientDrawable.RECTANGLE);
        checked.setSize(-1, -1);
        checked.setCornerRadius(radius);//圆角半径
        checked.setStroke(borderWidth, borderColor);


        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{-android.R.attr.state_checked}, checked);//正常状态
        selector.addState(new int[]{android.R.attr.state_checked}, checked);//选中状态
        return selector;
    }

    public StateListDrawable getSkeletonSmallGreenSelector(Context context) {
        // Builds a small outline button with a fixed size. The pressed entry is the same shape at
        // alpha 200 of 255.
        int width = (int) PhoneUtil.pixelToDp(context, 60);
        int height = (int) PhoneUtil.pixelToDp(context, 30);

        int borderWidth = (int) PhoneUtil.pixelToDp(context, 1);
        int radius = (int) PhoneUtil.pixelToDp(context, 3);
        int borderColor = Color.parseColor(topicColor);
        int bgColor = context.getResources().getColor(R.color.transparent);

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(bgColor);//背景色
        normalDrawable.setCornerRadius(radius);//圆角半径
        normalDrawable.setSize(width, height);//设置大小
        normalDrawable.setStroke(borderWidth, borderColor);//设置边框宽度颜色


        GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(bgColor);
        pressDrawable.setSize(width, height);
        pressDrawable.setCornerRadius(radius);
        pressDrawable.setAlpha(200);
        pressDrawable.setStroke(borderWidth, borderColor);
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);//正常状态
        selector.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);//点击状态

        return selector;
    }


    public StateListDrawable getSwitchButtonOn() {

        // Builds the switch knob: a filled topic-color circle, identical in both press states,
        // sized through the class-level context.
        int bgColor = Color.parseColor(topicColor);
        int size = (int) PhoneUtil.pixelToDp(context, 22);

        GradientDrawable normal = new GradientDrawable();
        normal.setColor(bgColor);
        normal.setShape(GradientDrawable.OVAL);
        normal.setSize(size, size);

        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{-android.R.attr.state_pressed}, normal);//正常状态
        selector.addState(new int[]{android.R.attr.state_pressed}, normal);//点击状态
        return selector;
    }

    public ColorStateList getGreenWhiteColorStateList(Context context) {

        // Arguments map by position onto createColorStateList's (default, pressed, focused,
        // unabled): fontColor goes to default, focused and unabled, and white goes to pressed.
        // Traced: enabled and pressed shows white, and enabled and idle shows fontColor.
        int disableColor = Color.parseColor(fontColor);
        int normalColor = context.getResources().getColor(R.color.white);

        int focusColor = Color.parseColor(fontColor);

        int highlightFontColor = Color.parseColor(fontColor);

        return createColorStateList(disableColor, normalColor, focusColor, highlightFontColor);
    }

    public ColorStateList getGreenWhiteColorWithDiableStateList(Context context) {

        // Same mapping as getGreenWhiteColorStateList, except the fourth argument, used for
        // disabled unfocused views, is fontColor passed through ColorUtil.getColorByAlaph with
        // 127.
        int disableColor = Color.parseColor(fontColor);
        int normalColor = context.getResources().getColor(R.color.white);

        int focusColor = Color.parseColor(fontColor);

        int highlightFontColor = ColorUtil.getColorByAlaph(127, Color.parseColor(fontColor));

        return createColorStateList(disableColor, normalColor, focusColor, highlightFontColor);
    }


    public ColorStateList getGrayWhiteColorStateList(Context context) {

        // Same mapping as getGreenWhiteColorStateList, with GRAY_COLOR in place of fontColor.
        int disableColor = Color.parseColor(GRAY_COLOR);
        int normalColor = context.getResources().getColor(R.color.white);

        int focusColor = Color.parseColor(GRAY_COLOR);

        int highlightFontColor = Color.parseColor(GRAY_COLOR);
        return createColorStateList(disableColor, normalColor, focusColor, highlightFontColor);
    }


    /**
     * colorStateList 1.未选择的时候 2.已选择的时候
     *
     * @param default_color   默认 及 未选择的状态 颜色 |未选择
     * @param pressed_color   按下的时候的颜色 |按下
     * @param focusedcolor    选择后的颜色 |选中
     * @param unabledColor    不可用的时候 |不可用
     */
    public ColorStateList createColorStateList(int default_color, int pressed_color, int focusedcolor, int unabledColor) {
        // colors[i] pairs with states[i], and ColorStateList picks the first set contained in the
        // view's state, so the more specific sets come first. Example: disabled and focused fails
        // entries 0 to 2, which need enabled, and matches entry 3, giving focusedcolor; disabled
        // and unfocused reaches entry 4, giving unabledColor.
        int[] colors = new int[]{pressed_color, focusedcolor,
                default_color, focusedcolor, unabledColor, default_color};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};//pressed_color
        states[1] = new int[]{android.R.attr.state_focused, android.R.attr.state_enabled};
        states[2] = new int[]{android.R.attr.state_enabled};//default_color
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{-android.R.attr.state_enabled};
        // An empty set matches any state, so default_color applies whenever none of the sets above
        // fits.
        states[5] = new int[]{};
        return new ColorStateList(states, colors);
    }
}
