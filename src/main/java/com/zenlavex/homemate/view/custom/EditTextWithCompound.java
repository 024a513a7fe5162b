/*
 * Extends EditText with a clear icon, checks by type and a one-shot clear for stored text. The
 * view is its own TextWatcher and focus listener: each edit runs afterTextChanged, which shows or
 * hides the icon, then checkInput, which sets mRightful, may switch the background and calls
 * OnInputListener, and last OnTextChangeListener. applyFilters rebuilds the length and emoji
 * filters whenever setMaxLength, setNeedRestrict or isNeedFilter change them. onTouchEvent turns a
 * lift over the icon into a clear, and setIntactText with onTextChanged makes the first edit of
 * stored text wipe it.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zenlavex.homemate.util.EmojiFilterUtil;
import com.zenlavex.homemate.util.StringUtil;

/**
 * EditText with a delete icon on the right. It checks its text by type (1 phone, 2 email,
 * 3 phone or email, 0 anything), reports rightful/unlawful to its OnInputListener, swaps its
 * background between the rightful and the unlawful drawable, cuts the text at maxLength and,
 * unless restriction is off, keeps emoji out.
 */
public class EditTextWithCompound extends EditText implements TextWatcher, View.OnFocusChangeListener {
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_PHONE = 1;
    public static final int TYPE_EMAIL = 2;
    public static final int TYPE_PHONE_OR_EMAIL = 3;

    /**
     * Sized in init to a square 1.2 times the text size.
     */
    private Drawable mDeleteDrawable;
    /**
     * null until setRightfulBackgroundDrawable; while null, checkInput leaves the background alone
     * for valid text.
     */
    private Drawable mRightfulDrawable;
    /**
     * Transparent by default; shown only by setUnlawful, never by checkInput.
     */
    private Drawable mUnlawfulDrawable;
    /**
     * Values other than the four types fall to checkInput's default branch, the same as
     * TYPE_NORMAL.
     */
    private int mType = TYPE_NORMAL;
    private int mMaxLength = -1;
    private boolean mNeedRestrict = true;
    /**
     * The emoji filter applies only while both mNeedRestrict and mNeedFilter are true; turning
     * either off drops it.
     */
    private boolean mNeedFilter = true;
    /**
     * true while the text was set by setIntactText: the first edit clears it all.
     */
    private boolean mIntact = false;
    private boolean mAlwaysHideDelete = false;
    /**
     * Result of the last checkInput or setUnlawful; false before any text change.
     */
    private boolean mRightful = false;

    private OnInputListener mOnInputListener;
    private OnTextChangeListener mOnTextChangeListener;
    private OnEditFocusChangeListener mOnEditFocusChangeListener;
    private OnIntactClearListener mOnIntactClearListener;

    public EditTextWithCompound(Context context) {
        super(context);
        init(context);
    }

    public EditTextWithCompound(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTextWithCompound(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mDeleteDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (mDeleteDrawable != null) {
            // E.g. 40 px text gives a 48 px icon.
            int size = (int) (getTextSize() * 1.2f);
            // setCompoundDrawables uses the drawable's own bounds, unlike the WithIntrinsicBounds
            // form, so without this the icon would have no size.
            mDeleteDrawable.setBounds(0, 0, size, size);
        }
        mUnlawfulDrawable = new ColorDrawable(Color.TRANSPARENT);
        addTextChangedListener(this);
        // A View holds one focus listener, and this view uses the slot for its icon; callers get
        // focus changes through setOnEditFocusChangeListener, which onFocusChange forwards to.
        setOnFocusChangeListener(this);
        // At construction there is no length limit yet and the emoji filter is on.
        applyFilters();
        updateDeleteDrawable();
    }

    public void setType(int type) {
        mType = type;
    }

    public void setNeedRestrict(boolean needRestrict) {
        mNeedRestrict = needRestrict;
        applyFilters();
    }

    /**
     * Whether the emoji filter applies at all (a password wants every character).
     */
    public void isNeedFilter(boolean needFilter) {
        mNeedFilter = needFilter;
        applyFilters();
    }

    public void setMaxLength(int maxLength) {
        mMaxLength = maxLength;
        applyFilters();
    }

    private void applyFilters() {
        // setFilters replaces the whole array, so each call rebuilds both filters from the current
        // fields; with mMaxLength at -1 only the emoji filter, if on, is set.
        java.util.List<InputFilter> filters = new java.util.ArrayList<>();
        if (mMaxLength > 0) {
            filters.add(new InputFilter.LengthFilter(mMaxLength));
        }
        if (mNeedFilter && mNeedRestrict) {
            filters.add(new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                    // Only the inserted span is checked; returning null keeps it as typed, while a
                    // returned string replaces it, so pasted text loses just its emoji.
                    String input = source.subSequence(start, end).toString();
                    if (EmojiFilterUtil.containsEmoji(input)) {
                        return EmojiFilterUtil.filterEmoji(input);
                    }
                    return null;
                }
            });
        }
        setFilters(filters.toArray(new InputFilter[filters.size()]));
    }

    public void setRightfulBackgroundDrawable(Drawable drawable) {
        mRightfulDrawable = drawable;
        setBackgroundDrawable(drawable);
    }

    public void setBackgroundTransparent() {
        setRightfulBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Marks the text as not valid: the unlawful background, without calling the listener.
     */
    public void setUnlawful() {
        mRightful = false;
        setBackgroundDrawable(mUnlawfulDrawable);
    }

    public boolean isRightful() {
        return mRightful;
    }

    public void hideDeleteDrawable() {
        // Removes the icon only until the next focus or text change, when updateDeleteDrawable
        // decides again; hideDeleteDrawable(true) makes it stick.
        setCompoundDrawables(null, null, null, null);
    }

    /**
     * @param always true keeps the icon hidden for good, whatever the text
     */
    public void hideDeleteDrawable(boolean always) {
        mAlwaysHideDelete = always;
        hideDeleteDrawable();
    }

    public void showDeleteDrawable() {
        mAlwaysHideDelete = false;
        // Shows the icon whatever the focus or text; the next updateDeleteDrawable may hide it
        // again.
        setCompoundDrawables(null, null, mDeleteDrawable, null);
    }

    private void updateDeleteDrawable() {
        // The icon shows only when all four hold: not forced hidden, enabled, focused and not
        // empty.
        if (!mAlwaysHideDelete && isEnabled() && isFocused() && length() > 0) {
            setCompoundDrawables(null, null, mDeleteDrawable, null);
        } else {
            setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * Shows a stored text (e.g. a saved password) that can only be cleared as a whole.
     */
    public void setIntactText(String text) {
        // Cleared first so the change made by setText itself is not taken for the user's first
        // edit; set again after, and only for non-empty text.
        mIntact = false;
        setText(text);
        if (text != null) {
            // Puts the cursor after the stored text.
            setSelection(length());
        }
        mIntact = !TextUtils.isEmpty(text);
    }

    public void setPaddingLeft(int left) {
        setPadding(left, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    public void setPaddingRight(int right) {
        setPadding(getPaddingLeft(), getPaddingTop(), right, getPaddingBottom());
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        mOnInputListener = onInputListener;
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        mOnTextChangeListener = onTextChangeListener;
    }

    public void setOnEditFocusChangeListener(OnEditFocusChangeListener onEditFocusChangeListener) {
        mOnEditFocusChangeListener = onEditFocusChangeListener;
    }

    public void setOnIntactClearListener(OnIntactClearListener onIntactClearListener) {
        mOnIntactClearListener = onIntactClearListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right compound drawable; it is null whenever the icon is hidden, and taps
        // then go straight to EditText.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int deleteLeft = getWidth() - getPaddingRight() - getCompoundDrawables()[2].getBounds().width();
            // The same hit area as the icon: width 400, right padding 10 and a 48 px icon make any
            // x of 342 or more clear the field.
            if (event.getX() >= deleteLeft) {
                // setText("") runs afterTextChanged at once, whose checkInput already calls
                // onClearText for the empty text; the call below comes after it.
                setText("");
                if (mOnInputListener != null) {
                    mOnInputListener.onClearText(this);
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateDeleteDrawable();
        if (mOnEditFocusChangeListener != null) {
            mOnEditFocusChangeListener.onEditFocusChange(v, hasFocus);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // mIntact is cleared before posting, so the clearing setText's own onTextChanged does not
        // post a second clear.
        if (mIntact) {
            mIntact = false;
            // The stored text is cleared as a whole at the first change.
            post(new Runnable() {
                @Override
                public void run() {
                    setText("");
                    if (mOnIntactClearListener != null) {
                        mOnIntactClearListener.onIntactClear();
                    }
                }
            });
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateDeleteDrawable();
        // A null Editable is checked as "".
        checkInput(s == null ? "" : s.toString());
        if (mOnTextChangeListener != null) {
            mOnTextChangeListener.afterTextChanged(s);
        }
    }

    private void checkInput(String text) {
        boolean rightful;
        switch (mType) {
            case TYPE_PHONE:
                rightful = StringUtil.isPhone(text);
                break;
            case TYPE_EMAIL:
                rightful = StringUtil.isEmail(text);
                break;
            case TYPE_PHONE_OR_EMAIL:
                rightful = StringUtil.isPhone(text) || StringUtil.isEmail(text);
                break;
            default:
                // TYPE_NORMAL and unknown types accept any text with a non-space character: "  "
                // is unlawful, " a" rightful.
                rightful = text.trim().length() > 0;
                break;
        }
        mRightful = rightful;
        // Only valid text changes the background; invalid text keeps whatever is shown, and only
        // setUnlawful shows the unlawful drawable.
        if (rightful) {
            if (mRightfulDrawable != null) {
                setBackgroundDrawable(mRightfulDrawable);
            }
        }
        if (mOnInputListener != null) {
            // Empty text calls onClearText and then onRightful or onUnlawful as well, so a
            // listener hears both.
            if (text.length() == 0) {
                mOnInputListener.onClearText(this);
            }
            if (rightful) {
                mOnInputListener.onRightful(this);
            } else {
                mOnInputListener.onUnlawful(this);
            }
        }
    }

    /**
     * Told whether the text is valid for the type. A screen implements either the plain or the
     * view-taking form of each method.
     */
    public interface OnInputListener {
        /**
         * The class calls only the view-taking forms; their defaults forward to the plain ones,
         * which do nothing unless overridden.
         */
        default void onRightful() {
        }

        default void onUnlawful() {
        }

        default void onClearText() {
        }

        default void onRightful(EditTextWithCompound editTextWithCompound) {
            onRightful();
        }

        default void onUnlawful(EditTextWithCompound editTextWithCompound) {
            onUnlawful();
        }

        default void onClearText(EditTextWithCompound editTextWithCompound) {
            onClearText();
        }
    }

    public interface OnTextChangeListener {
        void afterTextChanged(Editable editable);
    }

    public interface OnEditFocusChangeListener {
        void onEditFocusChange(View v, boolean hasFocus);
    }

    public interface OnIntactClearListener {
        void onIntactClear();
    }
}
