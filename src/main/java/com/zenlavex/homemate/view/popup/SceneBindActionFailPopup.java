package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

import java.util.List;

/**
 * Popup that tells how many of the bound members failed and offers to retry (or, after a retry
 * failed again, only to give up); the subclass says what retry and cancel do.
 */
public abstract class SceneBindActionFailPopup extends CommonPopup {
    private List<?> failSceneBinds;
    private List<?> bindMembers;
    private boolean retry = false;

    public SceneBindActionFailPopup(Context context) {
        mCommonPopupContext = context;
    }

    protected abstract void onRetry();

    protected abstract void onCancel();

    /**
     * @param failSceneBinds the binds that failed
     * @param bindMembers    all members that were bound
     */
    public void setFailSceneBinds(List<?> failSceneBinds, List<?> bindMembers) {
        this.failSceneBinds = failSceneBinds;
        this.bindMembers = bindMembers;
        showPopup();
    }

    /**
     * @param retry true once the user retried: the retry button is not offered again
     */
    public void setRetry(boolean retry) {
        this.retry = retry;
    }

    int getFailCount() {
        return failSceneBinds == null ? 0 : failSceneBinds.size();
    }

    private void showPopup() {
        Context context = mCommonPopupContext;
        LinearLayout frame = PopupViews.frame(context, null);
        frame.setGravity(Gravity.CENTER);
        LinearLayout panel = PopupViews.panel(context, frame);
        int padding = PopupViews.dp(context, 16);
        TextView message = new TextView(context);
        int total = bindMembers == null ? getFailCount() : bindMembers.size();
        message.setText(context.getString(R.string.scene_bind_fail_count, getFailCount(), total));
        message.setTextColor(Color.BLACK);
        message.setPadding(padding, padding, padding, padding);
        panel.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        TextView cancel = PopupViews.button(context, context.getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancel();
            }
        });
        cancel.setGravity(Gravity.CENTER);
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (!retry) {
            TextView retryButton = PopupViews.button(context, context.getString(R.string.scene_bind_retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });
            retryButton.setGravity(Gravity.CENTER);
            buttons.addView(retryButton, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        panel.addView(buttons);
        show(context, frame, false);
    }
}
