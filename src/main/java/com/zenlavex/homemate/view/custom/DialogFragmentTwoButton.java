/*
 * Builds a dialog in code from fields set before show: an optional title, an optional message, an
 * optional input field and a row of one or two buttons. The setters only store values and
 * onCreateDialog reads them when the dialog is created, so they have to be called before show. A
 * button click first dismisses the dialog, then calls OnTwoButtonClickListener. The field
 * reference is never cleared, so getEditTextWithCompound still returns the typed text inside those
 * callbacks. onDestroyView closes the keyboard the field may have opened.
 */
package com.zenlavex.homemate.view.custom;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;


/**
 * Dialog with a title, a text or an input field, and a left and a right button. A left button whose
 * text was never set stays hidden, the right one then reads "Confirm"; each click closes the dialog
 * and tells the listener.
 */
public class DialogFragmentTwoButton extends DialogFragment {
    private String title;
    private String content;
    private String leftButtonText;
    private String rightButtonText;
    /**
     * 0 means no colour was chosen: onCreateDialog then leaves the left button with its default
     * text colour.
     */
    private int leftTextColor;
    private boolean hasEditText = false;
    private String editText;
    private String editTextHint;
    /**
     * -1, or any value up to 0, puts no length limit on the field.
     */
    private int maxLength = -1;
    /**
     * Set only through show(manager, boolean); the keyboard opens only when an input field exists
     * as well.
     */
    private boolean showSoftInput = false;
    /**
     * Created in onCreateDialog only when hasEditText is true, null otherwise.
     */
    private EditTextWithCompound mEditTextWithCompound;
    private OnTwoButtonClickListener onTwoButtonClickListener;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
    }

    public void setLeftTextColor(int leftTextColor) {
        this.leftTextColor = leftTextColor;
    }

    /**
     * Shows an input field holding text, at most maxLength characters.
     */
    public void setEditText(String text, int maxLength) {
        // A maxLength of 0 or below shows the field with no length limit.
        this.hasEditText = true;
        this.editText = text;
        this.maxLength = maxLength;
    }

    public void setEditTextHint(String hint) {
        this.editTextHint = hint;
    }

    /**
     * @return the text typed in the input field, "" when there is none
     */
    public String getEditTextWithCompound() {
        if (mEditTextWithCompound != null) {
            // Once the dialog is built, the typed text is read and trimmed: "  Den " gives "Den".
            // Before that, the preset text comes back untrimmed.
            return mEditTextWithCompound.getText().toString().trim();
        }
        return editText == null ? "" : editText;
    }

    public void setOnTwoButtonClickListener(OnTwoButtonClickListener onTwoButtonClickListener) {
        this.onTwoButtonClickListener = onTwoButtonClickListener;
    }

    public void show(FragmentManager manager, boolean showSoftInput) {
        this.showSoftInput = showSoftInput;
        // Stores the keyboard choice for onCreateDialog, then shows the fragment under the tag "".
        show(manager, "");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Dialog dialog = new Dialog(context);
        // Must be requested before setContentView; it drops the window's own title bar, so only
        // the titleView built below shows a title.
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // 16dp in pixels: at density 3 this is 48 px, used for the side and top padding, half of
        // it (24 px) above and below the message, and all of it above and below each button's
        // text.
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // No bottom padding, so the button row reaches the dialog's lower edge.
        root.setPadding(padding, padding, padding, 0);

        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            root.addView(titleView);
        }
        if (!TextUtils.isEmpty(content)) {
            TextView contentView = new TextView(context);
            contentView.setText(content);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            contentView.setPadding(0, padding / 2, 0, padding / 2);
            root.addView(contentView);
        }
        if (hasEditText) {
            mEditTextWithCompound = new EditTextWithCompound(context);
            // Lets emoji into this field: with restriction off, EditTextWithCompound drops its
            // emoji filter.
            mEditTextWithCompound.setNeedRestrict(false);
            if (maxLength > 0) {
                mEditTextWithCompound.setMaxLength(maxLength);
            }
            if (editTextHint != null) {
                mEditTextWithCompound.setHint(editTextHint);
            }
            if (editText != null) {
                mEditTextWithCompound.setText(editText);
                // Puts the cursor after the preset text, so typing adds to its end.
                mEditTextWithCompound.setSelection(mEditTextWithCompound.getText().length());
            }
            root.addView(mEditTextWithCompound, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        // TextUtils.isEmpty covers both null and "", so a left button with no text is left out of
        // the row.
        if (!TextUtils.isEmpty(leftButtonText)) {
            TextView left = makeButton(context, leftButtonText, padding);
            if (leftTextColor != 0) {
                left.setTextColor(leftTextColor);
            }
            left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismissAllowingStateLoss closes the dialog even after the activity has saved
                    // its state, where dismiss would throw; the listener is called after the
                    // dismissal has started.
                    dismissAllowingStateLoss();
                    if (onTwoButtonClickListener != null) {
                        onTwoButtonClickListener.onLeftButtonClick(v);
                    }
                }
            });
            // Width 0 with weight 1 on each button: two buttons split the row in half, and the
            // right one alone fills it.
            buttons.addView(left, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // the right button confirms: the rename dialogs (lock members, records) set only the left
        // button's text and take the name from the right one, so it defaults to "Confirm"
        TextView right = makeButton(context, TextUtils.isEmpty(rightButtonText)
                ? context.getString(com.zenlavex.homemate.R.string.confirm) : rightButtonText, padding);
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
                if (onTwoButtonClickListener != null) {
                    onTwoButtonClickListener.onRightButtonClick(v);
                }
            }
        });
        buttons.addView(right, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        dialog.setContentView(root);
        // SOFT_INPUT_STATE_ALWAYS_VISIBLE opens the keyboard when the window gets focus; it is set
        // only with an input field and when show(manager, true) asked for it.
        if (hasEditText && showSoftInput && dialog.getWindow() != null) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        return dialog;
    }

    private TextView makeButton(Context context, String text, int padding) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Top and bottom padding of the full 16dp make each button a tall tap target.
        button.setPadding(0, padding, 0, padding);
        return button;
    }

    @Override
    public void onDestroyView() {
        // Closes the keyboard tied to the field's window before super tears the view down.
        if (mEditTextWithCompound != null) {
            InputMethodManager imm = (InputMethodManager) mEditTextWithCompound.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(mEditTextWithCompound.getWindowToken(), 0);
            }
        }
        super.onDestroyView();
    }

    public interface OnTwoButtonClickListener {
        void onLeftButtonClick(View view);

        void onRightButtonClick(View view);
    }
}
