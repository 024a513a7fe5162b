package com.zenlavex.homemate.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * Popup told after a wrong password: the message, a confirm button and a "forgot password"
 * button, whose actions the subclass gives.
 */
public abstract class PasswordErrorPopup extends CommonPopup {

    public abstract void confirm();

    public abstract void forgetPassword();

    public void showPopup(Context context, String title, String confirmText) {
        mCommonPopupContext = context;
        LinearLayout frame = PopupViews.frame(context, null);
        frame.setGravity(Gravity.CENTER);
        LinearLayout panel = PopupViews.panel(context, frame);
        int padding = PopupViews.dp(context, 16);
        TextView message = new TextView(context);
        message.setText(title);
        message.setTextColor(Color.BLACK);
        message.setPadding(padding, padding, padding, padding);
        panel.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        TextView forget = PopupViews.button(context, context.getString(R.string.password_error_forget), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forgetPassword();
            }
        });
        TextView confirm = PopupViews.button(context, confirmText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        forget.setGravity(Gravity.CENTER);
        confirm.setGravity(Gravity.CENTER);
        buttons.addView(forget, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(confirm, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(buttons);
        show(context, frame, false);
    }
}
