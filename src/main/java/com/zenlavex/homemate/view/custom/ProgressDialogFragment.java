/*
 * Builds a dialog in code: no title, a centred spinner, and, when setContent gave non-empty text,
 * a white caption below it. onCreateDialog reads content only when the dialog is created, so
 * setContent must come before it is shown. onCancel passes the root layout to the listener.
 */
package com.zenlavex.homemate.view.custom;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Waiting dialog: a spinner and an optional text. Cancelling it (back key or outside touch, when
 * cancelable) tells the OnCancelClickListener, which stops the pending request.
 */
public class ProgressDialogFragment extends DialogFragment {
    /**
     * Caption text; null or empty shows the spinner alone.
     */
    private String content;
    private OnCancelClickListener onCancelClickListener;
    /**
     * Root layout kept from onCreateDialog, handed to the cancel listener as its view argument.
     */
    private View rootView;

    public void setContent(String content) {
        this.content = content;
    }

    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        // 20 dp of padding converted to pixels; at a density of 2 this is 40 px.
        int padding = (int) (20 * getActivity().getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        root.addView(new ProgressBar(getActivity()));
        if (!TextUtils.isEmpty(content)) {
            TextView textView = new TextView(getActivity());
            textView.setText(content);
            textView.setTextColor(Color.WHITE);
            root.addView(textView);
        }
        rootView = root;
        dialog.setContentView(root);
        // Outside touches don't cancel; the back key still does unless setCancelable(false) is
        // called on the fragment.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The listener is optional; without one, cancelling only closes the dialog.
        if (onCancelClickListener != null) {
            onCancelClickListener.onCancelClick(rootView);
        }
    }

    public interface OnCancelClickListener {
        void onCancelClick(View view);
    }
}
