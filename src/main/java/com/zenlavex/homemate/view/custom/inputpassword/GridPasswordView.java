/*
 * Stacks a transparent EditText beneath a row of six bordered cells. The EditText holds the text
 * and takes the keyboard, while the cells show it. A tap on the row focuses the field and opens
 * the soft keyboard. Each text change runs refreshCells and then reports the text to the change
 * listener, adding onInputFinish when the length reaches six. refreshCells fills the cells from
 * getPassWord, as dots or as the characters depending on the visible flag. setPassword and
 * clearPassword write to the hidden field, so they go through the same refresh and callbacks as
 * typing.
 */
package com.zenlavex.homemate.view.custom.inputpassword;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of cells, one a character, over a hidden input field. Each change is reported; once every
 * cell is filled, onInputFinish; the done key, onActionDone. The characters show as dots until
 * togglePasswordVisibility.
 */
public class GridPasswordView extends FrameLayout {
    private static final int DEFAULT_LENGTH = 6;
    private static final String DOT = "\u25CF";

    private final int passwordLength;
    private final EditText inputView;
    private final TextView[] cells;
    private boolean visible = false;
    private OnPasswordChangedListener onPasswordChangedListener;
    private OnActionEnterListener onActionEnterListener;

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        passwordLength = DEFAULT_LENGTH;
        inputView = new EditText(context);
        inputView.setAlpha(0f);
        inputView.setCursorVisible(false);
        // The length filter also applies to setText, so both typed input and setPassword are cut
        // to six characters; the text can therefore never outgrow the cells array.
        inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(passwordLength)});
        // The constructor starts with a plain number keyboard; setPasswordType later replaces this
        // input type.
        inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputView.setImeOptions(EditorInfo.IME_ACTION_DONE);
        addView(inputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        cells = new TextView[passwordLength];
        for (int i = 0; i < passwordLength; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(Color.BLACK);
            GradientDrawable border = new GradientDrawable();
            border.setStroke(1, Color.LTGRAY);
            cell.setBackground(border);
            cells[i] = cell;
            // Width 0 with weight 1 gives each of the six cells an equal share of the row.
            row.addView(cell, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The row lies above the field and would take the taps, so it forwards them by focusing
        // the field itself.
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                forceInputViewGetFocus();
            }
        });
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String password = s.toString();
                // The cells are refreshed before the listeners run, so a listener already sees the
                // cells matching the text.
                refreshCells();
                if (onPasswordChangedListener != null) {
                    onPasswordChangedListener.onTextChanged(password);
                    // This fires on every change that leaves exactly six characters, including
                    // setPassword with six digits; deleting back to five reports only
                    // onTextChanged. Neither callback runs while no change listener is set.
                    if (password.length() == passwordLength) {
                        onPasswordChangedListener.onInputFinish(password);
                    }
                }
            }
        });
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE && onActionEnterListener != null) {
                    onActionEnterListener.onActionDone(getPassWord());
                    // The done action is consumed only when a listener takes it; otherwise false
                    // leaves the editor's default handling in place.
                    return true;
                }
                return false;
            }
        });
    }

    private void refreshCells() {
        String password = getPassWord();
        for (int i = 0; i < passwordLength; i++) {
            if (i < password.length()) {
                cells[i].setText(visible ? String.valueOf(password.charAt(i)) : DOT);
            } else {
                // Positions past the end of the text are blanked, so deleting a character clears
                // its cell.
                cells[i].setText("");
            }
        }
    }

    public String getPassWord() {
        return inputView.getText().toString();
    }

    public void setPassword(String password) {
        // null is stored as empty text, which blanks all the cells and reports an empty password.
        inputView.setText(password == null ? "" : password);
    }

    public void clearPassword() {
        inputView.setText("");
    }

    public void togglePasswordVisibility() {
        // Flips the flag and redraws from the current text; since the text is unchanged, no
        // listener is called.
        visible = !visible;
        refreshCells();
    }

    public void setPasswordType(PasswordType passwordType) {
        int inputType;
        switch (passwordType) {
            case TEXT:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case TEXTVISIBLE:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
                break;
            case TEXTWEB:
                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD;
                break;
            default:
                // The default case covers NUMBER with the numeric password variation, which
                // differs from the plain number type the constructor sets.
                inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
                break;
        }
        inputView.setInputType(inputType);
    }

    /**
     * Focuses the hidden field and opens the keyboard.
     */
    public void forceInputViewGetFocus() {
        // The field is made focusable first, since requestFocus does nothing on a view that cannot
        // take focus.
        inputView.setFocusable(true);
        inputView.setFocusableInTouchMode(true);
        inputView.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService may return null, and in that case the field is focused without opening
        // the keyboard.
        if (imm != null) {
            imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Passing the state to the hidden field means a disabled view takes no typing.
        inputView.setEnabled(enabled);
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener onPasswordChangedListener) {
        this.onPasswordChangedListener = onPasswordChangedListener;
    }

    public void setOnActionEnterListener(OnActionEnterListener onActionEnterListener) {
        this.onActionEnterListener = onActionEnterListener;
    }

    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    public interface OnActionEnterListener {
        void onActionDone(String psw);
    }
}
