/*
 * Builds a two-part header over a content area: a top row holding a left image, a two-line tab
 * column and a right image, then a thin divider, then a frame that stacks the caller's content, a
 * dimming mask and a popup frame. setMixpadFilterMenu fills this structure and must run before any
 * method that looks up the tab column, because those lookups read child 1 of the top row. Tapping
 * either tab line toggles the popup and the mask together. current_tab_position holds the only
 * open/closed state, and closeMenu, isShowing and the mask's click handler all read it. The two
 * listener interfaces report opening and closing, and taps on the side images.
 */
package com.zenlavex.homemate.view.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.smarthome.mumbiplug.R;

import java.util.List;

public class MixpadFilterMenu extends LinearLayout {

    private Context mContext;
    /**
     * Top row; after setMixpadFilterMenu its children are the left image at 0, the tab column at 1
     * and the right image at 2.
     */
    private LinearLayout tabMenuView;
    /**
     * Holds the content at 0, the mask at 1 and the popup frame at 2, drawn in that order so later
     * children cover earlier ones.
     */
    private FrameLayout containerView;
    /**
     * Created anew by each setMixpadFilterMenu call and null until the first one.
     */
    private View maskView;
    /**
     * Null until setMixpadFilterMenu creates it; holds every popup view passed in.
     */
    private FrameLayout popupMenuViews;

    /**
     * -1 means closed; switchMenu sets it to 0 on open, and no code here uses any other value.
     */
    private int current_tab_position = -1;

    /**
     * Static, so every instance shares these two colours and each constructor overwrites them with
     * its own attribute values or the defaults.
     */
    public static int textDownSelectedColor = 0xfff18f00;
    public static int textUpSelectedColor = 0xfff18f00;

    private int dividerColor = 0xffcccccc;
    private int textUpUnselectedColor = 0xff111111;
    private int textDownUnselectedColor = 0xff111111;
    private int maskColor = 0x88888888;
    /**
     * The default is used directly as pixels; an attribute value is converted to pixels by
     * getDimensionPixelSize.
     */
    private int menuUpTextSize = 14;
    private int menuDownTextSize = 12;

    private int menuSelectedIcon;
    private int menuUnselectedIcon;
    /**
     * Fraction of the screen height given to the popup frame.
     */
    private float menuHeighPercent = 0.5f;

    private OnPopViewListener onPopViewListener;
    private OnTopClickListener onTopClickListener;

    /**
     * onShowed fires after the popup opens and onClosed after it closes.
     */
    public interface OnPopViewListener {
        void onShowed();

        void onClosed();
    }

    /**
     * Fired by taps on the left and right images of the top row.
     */
    public interface OnTopClickListener {
        void onLeftClicked();

        void onRightClicked();
    }

    /**
     * Delegates with null attrs, so the tab row and container are built with the default values.
     */
    public MixpadFilterMenu(Context context) {
        this(context, null);
    }

    public MixpadFilterMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MixpadFilterMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        // Attributes are read by their position in the DoubleDeckFilterMenu styleable array, and
        // each getter returns the given default when an attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DoubleDeckFilterMenu);
        dividerColor = typedArray.getColor(0, dividerColor);
        textUpSelectedColor = typedArray.getColor(10, textUpSelectedColor);
        textDownSelectedColor = typedArray.getColor(8, textDownSelectedColor);
        textUpUnselectedColor = typedArray.getColor(11, textUpUnselectedColor);
        textDownUnselectedColor = typedArray.getColor(9, textDownUnselectedColor);
        int tabBackgroundColor = typedArray.getColor(2, 0xffffffff);
        // The divider colour read above is replaced by the tab background colour.
        dividerColor = tabBackgroundColor;
        maskColor = typedArray.getColor(1, maskColor);
        menuUpTextSize = typedArray.getDimensionPixelSize(7, menuUpTextSize);
        menuDownTextSize = typedArray.getDimensionPixelSize(3, menuDownTextSize);
        menuSelectedIcon = typedArray.getResourceId(5, menuSelectedIcon);
        menuUnselectedIcon = typedArray.getResourceId(6, menuUnselectedIcon);
        menuHeighPercent = typedArray.getFloat(4, menuHeighPercent);

        // recycle must follow the last read, since the TypedArray cannot be used afterwards.
        typedArray.recycle();
        // The child order here is fixed once (tab row 0, divider 1, container 2); later rebuilds
        // in setMixpadFilterMenu only clear the children of these views.
        tabMenuView = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tabMenuView.setOrientation(LinearLayout.HORIZONTAL);
        tabMenuView.setBackgroundColor(tabBackgroundColor);
        tabMenuView.setLayoutParams(layoutParams);
        addView(tabMenuView, 0);

        View divider1 = new View(getContext());
        // Half a dp, rounded; for example 2 px at density 3.0.
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dpTpPx(0.5f));
        divider1.setLayoutParams(params1);
        divider1.setBackgroundColor(getResources().getColor(R.color.white));
        addView(divider1, 1);

        containerView = new FrameLayout(context);
        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        containerView.setLayoutParams(containerParams);
        addView(containerView, 2);

    }

    /**
     * Clears and rebuilds the tab row and the container, so it can be called again with new data;
     * tabTexts is read as the top text and then the bottom text.
     */
    public void setMixpadFilterMenu(@NonNull List<String> tabTexts, @NonNull List<View> popupViews, @NonNull View contentView) {

        // popupMenuViews is null before the first call, so on that call only the two views built
        // in the constructor are cleared.
        if (tabMenuView != null) {
            tabMenuView.removeAllViews();
        }
        if (containerView != null) {
            containerView.removeAllViews();
        }
        if (popupMenuViews != null) {
            popupMenuViews.removeAllViews();
        }

        /**
         * 对顶部的tab进行设置。text图标以及点击事件
         */
        addLeftImage();
        // The left image goes in first, which puts the tab column at index 1, where
        // getMenuUpTextView and getMenuDownTextView look for it.
        addTab(tabTexts);
        addRightImage();
        // init content view
        containerView.addView(contentView, 0);

        /**
         *布局掩码    默认隐藏, 在点击上部的tab后遮罩显示, 点击遮罩后关闭popwindow
         */
        maskView = new View(getContext());
        maskView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        maskView.setBackgroundColor(maskColor);
        // Tapping the dimmed area closes the popup; closeMenu does nothing if it is already
        // closed.
        maskView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        containerView.addView(maskView, 1);
        // Hidden until switchMenu opens the menu.
        maskView.setVisibility(GONE);

        /**
         * 布局弹窗, 高度为屏幕高度乘以menuHeighPercent  可点击的view    由顶部的tab控制它的显示和影藏
         */
        if (containerView.getChildAt(2) != null) {
            containerView.removeViewAt(2);
        }
        popupMenuViews = new FrameLayout(getContext());
        // For example, a screen 1920 px tall with the default 0.5 gives a popup 960 px tall; the
        // mask still fills the whole container.
        int height = (int) (getScreenSize(getContext()).y * menuHeighPercent);
        popupMenuViews.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Starts hidden; switchMenu and closeMenu show and hide it together with the mask.
        popupMenuViews.setVisibility(View.GONE);
        containerView.addView(popupMenuViews, 2);

        // Each popup view gets full width and its own height and is added to the same frame, so
        // they overlap at its top.
        for (int i = 0; i < popupViews.size(); i++) {
            popupViews.get(i).setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupMenuViews.addView(popupViews.get(i), i);
        }
    }

    /**
     * Adds the back-arrow image at the start of the top row; a tap goes to onLeftClicked when a
     * listener is set.
     */
    private void addLeftImage() {
        Drawable drawable = getResources().getDrawable(R.drawable.btn_navbar_back_black);//默认图片
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.btn_navbar_back_black);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTopClickListener != null) {
                    onTopClickListener.onLeftClicked();
                }
            }
        });
        tabMenuView.addView(imageView);
    }

    /**
     * Works like addLeftImage with the settings image, appended after the tab column and reported
     * through onRightClicked.
     */
    private void addRightImage() {
        Drawable drawable = getResources().getDrawable(R.drawable.btn_navbar_setting_black);//默认图片
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.btn_navbar_setting_black);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTopClickListener != null) {
                    onTopClickListener.onRightClicked();
                }
            }
        });
        tabMenuView.addView(imageView);
    }

    /**
     * Builds the tab column between the two images: a top line with an arrow icon on its right and
     * a smaller bottom line, both of which open the popup through switchMenu.
     */
    private void addTab(@NonNull List<String> tabTexts) {
        try {
            LinearLayout linearLayout = new LinearLayout(getContext());
            // A weight of 1 lets the column take the row width the two images leave.
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.setOrientation(LinearLayout.VERTICAL);

            final TextView tabUp = new TextView(getContext());
            tabUp.setSingleLine();
            tabUp.setEllipsize(TextUtils.TruncateAt.END);
            tabUp.setGravity(Gravity.CENTER);
            tabUp.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuUpTextSize);
            tabUp.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            tabUp.setTextColor(textUpUnselectedColor);
            // menuUnselectedIcon is 0 when its attribute is absent, and getDrawable then throws
            // Resources.NotFoundException, which the catch below logs; in that case the column is
            // never added to the row.
            Drawable drawable = getResources().getDrawable(menuUnselectedIcon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tabUp.setCompoundDrawables(null, null, drawable, null);//只放右边

            // get(0) here and get(1) below throw if the list is too short; the generic catch logs
            // it and the column is left out of the row.
            tabUp.setText(tabTexts.get(0));
            tabUp.setPadding(dpTpPx(5), dpTpPx(2), dpTpPx(5), dpTpPx(0));
            tabUp.setCompoundDrawablePadding(10);//10个像素
            tabUp.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(tabUp);
                }
            });
            linearLayout.addView(tabUp);

            final TextView tabDown = new TextView(getContext());
            tabDown.setSingleLine();
            tabDown.setEllipsize(TextUtils.TruncateAt.END);
            tabDown.setGravity(Gravity.CENTER);
            tabDown.setTextSize(TypedValue.COMPLEX_UNIT_PX, menuDownTextSize);
            tabDown.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

            tabDown.setTextColor(textDownUnselectedColor);

            tabDown.setText(tabTexts.get(1));
            // The extra right padding equals the width the icon adds to the top line, so both
            // centred lines span the same width.
            tabDown.setPadding(dpTpPx(5), dpTpPx(0), dpTpPx(5) + drawable.getMinimumWidth(), dpTpPx(2));
            tabDown.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(tabDown);
                }
            });
            linearLayout.addView(tabDown);

            tabMenuView.addView(linearLayout);
        } catch (Resources.NotFoundException e) {
            AppLogger.getExceptionLogger().e(e);
        } catch (Exception e) {
            AppLogger.getExceptionLogger().e(e);
        }
    }


    /**
     * Needs the tab column that setMixpadFilterMenu builds.
     */
    public void setTabText(String upText, String downText) {
        getMenuUpTextView().setText(upText);
        getMenuDownTextView().setText(downText);
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Acts only while open: it resets the top line's colour and arrow, hides the popup and
        // mask with their out animations, then reports onClosed.
        if (current_tab_position != -1) {

            getMenuUpTextView().setTextColor(textUpUnselectedColor);
            getMenuDownTextView().setTextColor(textDownSelectedColor);
            Drawable drawable = getResources().getDrawable(menuUnselectedIcon);
            getMenuUpTextView().setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);

            popupMenuViews.setVisibility(View.GONE);
            popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.filter_menu_out));
            maskView.setVisibility(View.GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.filter_mask_out));
            // Reset before the callback, so isShowing returns false inside onClosed.
            current_tab_position = -1;
            if (onPopViewListener != null) {
                onPopViewListener.onClosed();
            }
        }
    }

    /**
     * True from switchMenu's open until closeMenu runs.
     */
    public boolean isShowing() {
        if (current_tab_position != -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 上面两个TextView的点击事件处理
     *
     * @param v
     */
    private void switchMenu(View v) {
        // Both tab lines act as one toggle: a tap opens the menu when it is closed and closes it
        // when it is open.
        AppLogger.getMenuLogger().d("current_tab_position->" + current_tab_position);
        // Any other view only resets the tab colours and arrow and leaves the popup as it is.
        if (v == getMenuUpTextView() || v == getMenuDownTextView()) {
            if (current_tab_position == -1) {
                popupMenuViews.setVisibility(View.VISIBLE);
                popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.filter_menu_in));
                maskView.setVisibility(View.VISIBLE);
                maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.filter_mask_in));
                // Set before the callback, so isShowing returns true inside onShowed.
                current_tab_position = 0;
                getMenuUpTextView().setTextColor(textUpSelectedColor);
                getMenuDownTextView().setTextColor(textDownSelectedColor);
                Drawable drawable = getResources().getDrawable(menuSelectedIcon);
                // setCompoundDrawablesWithIntrinsicBounds sizes the icon itself, while addTab had
                // to set bounds by hand before calling setCompoundDrawables.
                getMenuUpTextView().setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
                if (onPopViewListener != null) {
                    onPopViewListener.onShowed();
                }
            } else {
                closeMenu();
            }
        } else {
            getMenuUpTextView().setTextColor(textUpUnselectedColor);
            getMenuDownTextView().setTextColor(textDownUnselectedColor);
            Drawable drawable = getResources().getDrawable(menuUnselectedIcon);
            getMenuUpTextView().setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * Index 1 is the tab column because addLeftImage adds its image first; index 0 inside the
     * column is the top line.
     */
    private TextView getMenuUpTextView() {
        return (TextView) ((LinearLayout) tabMenuView.getChildAt(1)).getChildAt(0);
    }

    /**
     * Index 1 inside the tab column is the bottom line, added after the top line in addTab.
     */
    private TextView getMenuDownTextView() {
        return ((TextView) ((LinearLayout) tabMenuView.getChildAt(1)).getChildAt(1));
    }

    /**
     * Example: 5 dp at density 2.0 gives 10 + 0.5, which truncates to 10 px.
     */
    public int dpTpPx(float value) {
        // +0.5 rounds to the nearest pixel
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()) + 0.5);
    }

    /**
     * Returns the default display's size in pixels; below API level 13 Display.getSize does not
     * exist, so the older width and height getters are used.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static Point getScreenSize(Context context) {
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        final Display defaultDisplay = windowManager.getDefaultDisplay();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            return new Point(defaultDisplay.getWidth(), defaultDisplay.getHeight());
        } else {
            Point point = new Point();
            defaultDisplay.getSize(point);
            return point;
        }
    }

    /**
     * A count of 1 removes the arrow and both tap listeners, so the tabs cannot open the popup;
     * any other value restores the arrow, the 10 px icon gap, the matching bottom padding and both
     * listeners.
     */
    public void setOneDeviceView(int numbers) {
        if (numbers == 1) {
            getMenuUpTextView().setCompoundDrawablePadding(0);
            // With no icon, the extra right padding on the bottom line is dropped.
            getMenuDownTextView().setPadding(dpTpPx(5), dpTpPx(0), dpTpPx(5), dpTpPx(2));
            getMenuUpTextView().setCompoundDrawables(null, null, null, null);
            getMenuUpTextView().setOnClickListener(null);
            getMenuDownTextView().setOnClickListener(null);
        } else {
            getMenuUpTextView().setCompoundDrawablePadding(10);//10个像素
            Drawable drawable = getResources().getDrawable(menuUnselectedIcon);
            getMenuUpTextView().setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            getMenuUpTextView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(getMenuUpTextView());
                }
            });
            getMenuDownTextView().setPadding(dpTpPx(5), dpTpPx(0), dpTpPx(5) + drawable.getMinimumWidth(), dpTpPx(2));
            getMenuDownTextView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(getMenuDownTextView());
                }
            });

        }
    }

    /**
     * Holds one listener at a time; a later call replaces the earlier one.
     */
    public void setPopViewListener(OnPopViewListener onPopViewListener) {
        this.onPopViewListener = onPopViewListener;
    }

    /**
     * This listener receives taps on both the left and the right image.
     */
    public void setRightTopClickListener(OnTopClickListener onTopClickListener) {
        this.onTopClickListener=onTopClickListener;
    }


}
