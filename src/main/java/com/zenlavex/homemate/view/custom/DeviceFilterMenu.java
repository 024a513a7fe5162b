/*
 * Stacks a white tab row, a thin grey line and a content frame vertically. setDeviceFilterMenu
 * fills the row with equal-width tabs split by dividers, and layers the content, a see-through
 * mask and a popup frame inside the content frame. A tab tap runs switchMenu, which shows that
 * tab's popup, highlights its text and hides the other popups, animating the mask and popup frame
 * in only when nothing was open. current_tab_position, a child index in the tab row, is the state
 * all methods share. setDeviceFilterMenu must run before any tab exists or the mask and popup
 * frame can be shown.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

import java.util.List;

/**
 * Drop-down filter menu: a row of tabs (e.g. floor, room) over the content. A tap on a tab opens
 * its popup view under the row and dims the content; a second tap, a tap on the mask or
 * closeMenu closes it. setTabText names the open tab after the user picked an entry.
 */
public class DeviceFilterMenu extends LinearLayout {
    /**
     * TEXT_SELECTED_COLOR marks the open tab and TEXT_UNSELECTED_COLOR every other one; MASK_COLOR
     * carries an alpha byte, so the content stays visible through the mask.
     */
    private static final int TEXT_SELECTED_COLOR = 0xfff18f00;
    private static final int TEXT_UNSELECTED_COLOR = 0xff111111;
    private static final int MASK_COLOR = 0x88888888;
    /**
     * Popup frame height as a share of the screen height in pixels: with 1920 px, 0.5f gives 960
     * px.
     */
    private static final float MENU_HEIGHT_PERCENT = 0.5f;

    private final LinearLayout tabMenuView;
    /**
     * Holds, in drawing order, the content (index 0), the mask (1) and the popup frame (2); a
     * FrameLayout draws later children on top, so the popups cover the mask and the mask covers
     * the content.
     */
    private final FrameLayout containerView;
    /**
     * One popup per tab, the popup of the tab at child index i sitting at index i / 2; null until
     * setDeviceFilterMenu runs.
     */
    private FrameLayout popupMenuViews;
    private View maskView;
    /**
     * Index of the tab whose popup is open; -1 when closed. Tabs sit at even indexes of
     * tabMenuView, dividers between them.
     */
    private int current_tab_position = -1;

    public DeviceFilterMenu(Context context) {
        this(context, null);
    }

    public DeviceFilterMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The tab row and the content frame are built once here and kept for the view's life;
     * setDeviceFilterMenu only empties and refills them.
     */
    public DeviceFilterMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(Color.WHITE);
        addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View divider = new View(context);
        divider.setBackgroundColor(0xffcccccc);
        // Line height of 0.5dp, rounded by dpToPx: at density 2 it is 1 px.
        addView(divider, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(0.5f)));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Builds the menu: one tab per text, the popup view of the same index under it, and the
     * content view below all. Can be called again with new data.
     */
    public void setDeviceFilterMenu(@NonNull List<String> tabTexts, @NonNull List<View> popupViews, @NonNull View contentView) {
        // The check runs before anything is cleared, so mismatched lists leave the current menu as
        // it was.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        // The old tabs are removed just below, so no open position may survive them; the mask and
        // popup frame are created anew rather than reused.
        current_tab_position = -1;
        tabMenuView.removeAllViews();
        containerView.removeAllViews();
        for (int i = 0; i < tabTexts.size(); i++) {
            addTab(tabTexts, i);
        }
        // A View may have only one parent and addView throws when it already has one, so the
        // content is detached from any layout it came from first.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        containerView.addView(contentView, 0);

        maskView = new View(getContext());
        maskView.setBackgroundColor(MASK_COLOR);
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // The mask starts hidden; only switchMenu shows it, when the menu goes from closed to
        // open.
        maskView.setVisibility(GONE);
        containerView.addView(maskView, 1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        popupMenuViews = new FrameLayout(getContext());
        // Fixed popup frame height: half the screen height in pixels.
        int height = (int) (getResources().getDisplayMetrics().heightPixels * MENU_HEIGHT_PERCENT);
        popupMenuViews.setVisibility(GONE);
        containerView.addView(popupMenuViews, 2, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Popups are added visible; every tab tap runs switchMenu, which hides all popups but the
        // tapped one. Each is detached from an old parent for the same reason as the content.
        for (int i = 0; i < popupViews.size(); i++) {
            View popupView = popupViews.get(i);
            if (popupView.getParent() instanceof ViewGroup) {
                ((ViewGroup) popupView.getParent()).removeView(popupView);
            }
            // Each popup fills the frame's width and takes its own height inside the fixed-height
            // popup frame.
            popupView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            popupMenuViews.addView(popupView, i);
        }
    }

    /**
     * Tab i lands at child index 2 * i, since each tab but the last is followed by a divider;
     * switchMenu, setTabText and resetTabText all count on this layout.
     */
    private void addTab(List<String> tabTexts, int i) {
        final TextView tab = new TextView(getContext());
        tab.setSingleLine();
        tab.setEllipsize(TextUtils.TruncateAt.END);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tab.setTextColor(TEXT_UNSELECTED_COLOR);
        tab.setText(tabTexts.get(i));
        tab.setPadding(dpToPx(5), dpToPx(12), dpToPx(5), dpToPx(12));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(tab);
            }
        });
        // Width 0 with weight 1 gives every tab the same width.
        tabMenuView.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
        // No divider after the last tab: three tabs give children tab, divider, tab, divider, tab
        // at indexes 0 to 4.
        if (i < tabTexts.size() - 1) {
            View divider = new View(getContext());
            divider.setBackgroundColor(0xffdddddd);
            tabMenuView.addView(divider, new LayoutParams(dpToPx(0.5f), ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Names the open tab (or, with the menu closed, the first one).
     */
    public void setTabText(String text) {
        // current_tab_position already is a child index, so no doubling is needed here, unlike in
        // resetTabText.
        int position = current_tab_position != -1 ? current_tab_position : 0;
        View tab = tabMenuView.getChildAt(position);
        if (tab instanceof TextView) {
            ((TextView) tab).setText(text);
        }
    }

    /**
     * Puts back the default name of the tab at position (an index of headers).
     */
    public void resetTabText(List<String> headers, int position) {
        if (headers == null || position < 0 || position >= headers.size()) {
            return;
        }
        // Turns a header index into a child index: header 1 is child 2, past tab 0 and its
        // divider.
        View tab = tabMenuView.getChildAt(position * 2);
        if (tab instanceof TextView) {
            ((TextView) tab).setText(headers.get(position));
        }
    }

    public boolean isShowing() {
        return current_tab_position != -1;
    }

    public void closeMenu() {
        // Only the tab colour, the popup frame and the mask are reset; the popup children keep
        // their visibility until the next switchMenu sets it.
        if (current_tab_position != -1) {
            ((TextView) tabMenuView.getChildAt(current_tab_position)).setTextColor(TEXT_UNSELECTED_COLOR);
            popupMenuViews.setVisibility(GONE);
            popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.filter_menu_out));
            maskView.setVisibility(GONE);
            maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.filter_mask_out));
            current_tab_position = -1;
        }
    }

    private void switchMenu(View target) {
        // A step of 2 visits only tabs and skips the dividers; i / 2 is then the matching popup
        // index.
        for (int i = 0; i < tabMenuView.getChildCount(); i = i + 2) {
            View tab = tabMenuView.getChildAt(i);
            if (target == tab) {
                // A second tap on the open tab closes the menu.
                if (current_tab_position == i) {
                    closeMenu();
                } else {
                    // The frame and mask animate in only when the menu goes from closed to open;
                    // moving from one open tab to another just swaps the visible popup.
                    if (current_tab_position == -1) {
                        popupMenuViews.setVisibility(VISIBLE);
                        popupMenuViews.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.filter_menu_in));
                        maskView.setVisibility(VISIBLE);
                        maskView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.filter_mask_in));
                    }
                    // E.g. the tab at child index 4 shows popup 2.
                    popupMenuViews.getChildAt(i / 2).setVisibility(VISIBLE);
                    current_tab_position = i;
                    ((TextView) tab).setTextColor(TEXT_SELECTED_COLOR);
                }
            } else {
                ((TextView) tab).setTextColor(TEXT_UNSELECTED_COLOR);
                // Every tab that was not tapped loses its highlight and its popup is hidden, so
                // after the loop at most one popup is visible.
                if (popupMenuViews.getChildAt(i / 2) != null) {
                    popupMenuViews.getChildAt(i / 2).setVisibility(GONE);
                }
            }
        }
    }

    private int dpToPx(float value) {
        // Adding 0.5 before the cast rounds to the nearest pixel instead of cutting off: 0.5dp at
        // density 3 is 1.5, giving 2 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()) + 0.5);
    }
}
