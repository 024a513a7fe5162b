package com.zenlavex.homemate.view.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the app's popups: shows a content view in a full-screen PopupWindow (or under an
 * anchor view) and closes it, at once or after the 200 ms that an exit animation takes.
 */
public class CommonPopup {
    private static final int DISMISS_DELAY = 200;

    protected Context mCommonPopupContext;
    private PopupWindow mPopupWindow;
    private final Handler mDismissHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * Shows contentView over the whole window of context.
     *
     * @param outsideTouchable whether a touch outside the content (or the back key) closes it
     */
    public void show(Context context, View contentView, boolean outsideTouchable) {
        show(context, contentView, null, outsideTouchable);
    }

    public void show(View contentView, boolean outsideTouchable) {
        show(mCommonPopupContext != null ? mCommonPopupContext : contentView.getContext(), contentView, null, outsideTouchable);
    }

    /**
     * Shows contentView under anchorView, or over the whole window when anchorView is null.
     */
    public void show(Context context, View contentView, View anchorView, boolean outsideTouchable) {
        if (context == null || contentView == null) {
            return;
        }
        if (mCommonPopupContext == null) {
            mCommonPopupContext = context;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dismiss();
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOutsideTouchable(outsideTouchable);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mDismissHandler.removeCallbacks(mDismissRunnable);
                onPopupDismiss();
            }
        });
        try {
            if (anchorView != null) {
                mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                mPopupWindow.showAsDropDown(anchorView);
            } else {
                View parent = context instanceof Activity ? ((Activity) context).getWindow().getDecorView() : contentView;
                mPopupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            }
        } catch (RuntimeException e) {
            // The window of the context may be gone (e.g. the screen was closed meanwhile).
            mPopupWindow = null;
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        mDismissHandler.removeCallbacks(mDismissRunnable);
        if (mPopupWindow != null) {
            PopupWindow popupWindow = mPopupWindow;
            mPopupWindow = null;
            if (popupWindow.isShowing()) {
                try {
                    popupWindow.dismiss();
                } catch (RuntimeException e) {
                    // the window was already removed
                }
            }
        }
    }

    /**
     * Closes the popup once the exit animation has run.
     */
    public void dismissPopupDelay() {
        mDismissHandler.removeCallbacks(mDismissRunnable);
        mDismissHandler.postDelayed(mDismissRunnable, DISMISS_DELAY);
    }

    /**
     * Called after the popup closed, whatever closed it.
     */
    protected void onPopupDismiss() {
    }
}
