/*
 * Stacks two children in a FrameLayout: a horizontal strip of button TextViews pinned to the end
 * edge, and the adapter's row view over it at full width. Opening works by shifting the content
 * view's translationX left, between 0 and the summed button widths, so the strip underneath comes
 * into view. getOffset reads the state back from that translation, not from a field. setMenu
 * rebuilds the buttons, and each click reports this layout, the current menu and the button index
 * to the listener set by SwipeMenuListView.
 */
package com.zenlavex.homemate.view.custom.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of a SwipeMenuListView: the adapter's own view over the menu buttons, which show as the
 * row is moved to the left.
 */
public class SwipeMenuLayout extends FrameLayout {
    private View mContentView;
    /**
     * Added first in the constructor, so it stays beneath the content view added later and is
     * hidden until the content moves.
     */
    private final LinearLayout mMenuView;
    private SwipeMenu mMenu;
    private int mPosition;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    interface OnMenuItemClickListener {
        void onItemClick(SwipeMenuLayout layout, SwipeMenu menu, int index);
    }

    public SwipeMenuLayout(Context context) {
        super(context);
        mMenuView = new LinearLayout(context);
        mMenuView.setOrientation(LinearLayout.HORIZONTAL);
        // Gravity.END puts the strip on the side the content uncovers as it moves left (the right
        // in left-to-right layouts).
        addView(mMenuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    void setMenu(SwipeMenu menu) {
        // The same menu object means its buttons are already built; a different one, even with
        // equal items, rebuilds them all.
        if (menu == mMenu) {
            return;
        }
        mMenu = menu;
        mMenuView.removeAllViews();
        if (menu == null) {
            return;
        }
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            // Copied to a final local so each click listener reports its own button index.
            final int index = i;
            SwipeMenuItem item = menu.getMenuItem(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getTitle());
            if (item.getTitleSize() > 0) {
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            }
            button.setTextColor(item.getTitleColor());
            if (item.getBackground() != null) {
                button.setBackground(item.getBackground());
            }
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnMenuItemClickListener != null) {
                        // Reads mMenu at click time rather than the menu the button was built
                        // from; they match because setMenu rebuilds the buttons whenever mMenu
                        // changes.
                        mOnMenuItemClickListener.onItemClick(SwipeMenuLayout.this, mMenu, index);
                    }
                }
            });
            mMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    void setContentView(View contentView) {
        // A recycled row whose inner adapter returned its old view keeps it in place; adding a
        // view that already has this parent would throw.
        if (mContentView == contentView) {
            return;
        }
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = contentView;
        ViewGroup.LayoutParams lp = contentView.getLayoutParams();
        // A fixed pixel height from the view's own params is kept; MATCH_PARENT and WRAP_CONTENT
        // (negative values) both become WRAP_CONTENT, so the row sizes to its content.
        int height = lp != null && lp.height > 0 ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        // Added after the button strip, so it draws on top of it.
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
    }

    View getContentView() {
        return mContentView;
    }

    int getPosition() {
        return mPosition;
    }

    void setPosition(int position) {
        mPosition = position;
    }

    int getMenuWidth() {
        // Sum of button widths, e.g. two 180 px buttons give 360. It is 0 with no menu, and the
        // list then skips swipes on this row.
        int width = 0;
        if (mMenu != null) {
            for (SwipeMenuItem item : mMenu.getMenuItems()) {
                width += item.getWidth();
            }
        }
        return width;
    }

    /**
     * Moves the row left by offset pixels (0 closed, the menu width fully open).
     */
    void setOffset(float offset) {
        // Clamped to 0..menu width: with 360 px of buttons an offset of 400 stops at 360 and -20
        // at 0.
        float clamped = Math.max(0, Math.min(getMenuWidth(), offset));
        if (mContentView != null) {
            mContentView.setTranslationX(-clamped);
        }
    }

    float getOffset() {
        // The offset is the negated translation, so a row moved 120 px left reads 120.
        return mContentView == null ? 0 : -mContentView.getTranslationX();
    }

    boolean isOpen() {
        return getOffset() > 0;
    }

    void openMenu() {
        setOffset(getMenuWidth());
    }

    void closeMenu() {
        setOffset(0);
    }
}
