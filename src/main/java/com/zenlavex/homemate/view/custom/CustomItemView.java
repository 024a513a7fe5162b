/*
 * A settings-row layout that inflates view_device_setting_item into itself, then reads XML
 * attributes to decide which child views show and which text and icon they start with. Every
 * constructor calls init, which reads the attributes before initViews looks up the children and
 * applies the flags and resources. After that, public setters change the children's text, colors,
 * visibility and switch state at runtime, and most of them check their child for null first. The
 * enabled state also drives the left label's color.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

public class CustomItemView extends RelativeLayout {

    private TextView leftText;
    private ImageView mleftImage;
    private TextView rightText;
    private TextView rightNoArrowText;
    private ImageView rightArrow;
    private SwitchButton rightCheck;
    private LineView mBottomLineView;

    /**
     * Resource ids read from XML; 0 means the attribute was absent, and initViews then keeps the
     * layout's own content.
     */
    private int leftTextId;
    private int mRightTextId;
    private int mLeftImageId;
    private boolean mShowLeftImage;
    /**
     * Despite its name, this flag controls rightText; it defaults to true, so the right text shows
     * unless the attribute turns it off.
     */
    private boolean showReftText;
    private boolean showRightArrow;
    private boolean showRightNoArrowText;
    private boolean showRightCheck;
    private boolean mShowBottomLine;

    /**
     * Line cap applied when a two-argument text setter is asked for multi-line text.
     */
    private static final int MAX_LINE = 2;

    public CustomItemView(Context context) {
        super(context);
        init(context, null);
    }

    public CustomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CustomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // attachToRoot is true, so the item's children are added under this view and findViewById
        // in initViews can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_device_setting_item, this, true);
        // Indices into the CustomItemView styleable
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CustomItemView);
        leftTextId = ta.getResourceId(1, 0);
        mRightTextId = ta.getResourceId(2, 0);
        mLeftImageId = ta.getResourceId(0, 0);

        showReftText = ta.getBoolean(5, true);
        mShowLeftImage = ta.getBoolean(4, false);
        showRightArrow = ta.getBoolean(6, true);
        showRightNoArrowText = ta.getBoolean(8, false);
        showRightCheck = ta.getBoolean(7, false);
        mShowBottomLine = ta.getBoolean(3, true);
        ta.recycle();
        initViews();

    }

    private void initViews() {
        leftText = (TextView) findViewById(R.id.leftText);
        mleftImage = (ImageView) findViewById(R.id.iv_left);
        rightText = (TextView) findViewById(R.id.rightText);
        rightNoArrowText = (TextView) findViewById(R.id.rightNoArrowText);
        rightCheck = (SwitchButton) findViewById(R.id.rightCheck);
        rightArrow = (ImageView) findViewById(R.id.rightArrow);
        mBottomLineView = (LineView) findViewById(R.id.lineView_line_bottom);


        // With the init defaults, the right text, arrow and bottom line show, while the left
        // image, arrowless text and switch stay GONE unless XML turns them on.
        rightText.setVisibility(showReftText ? VISIBLE : GONE);
        mleftImage.setVisibility(mShowLeftImage ? VISIBLE : GONE);
        rightNoArrowText.setVisibility(showRightNoArrowText ? VISIBLE : GONE);
        rightCheck.setVisibility(showRightCheck ? VISIBLE : GONE);
        rightArrow.setVisibility(showRightArrow ? VISIBLE : GONE);
        mBottomLineView.setVisibility(mShowBottomLine ? VISIBLE : GONE);


        // Text is replaced only when an id was given, so a zero id leaves the layout's text in
        // place.
        if (leftTextId != 0) {
            leftText.setText(leftTextId);
        }

        if (mLeftImageId != 0) {
            mleftImage.setImageResource(mLeftImageId);
        }

        if (mRightTextId != 0) {
            rightText.setText(mRightTextId);
        }
    }

    public String getLeftText() {
        // Returns null only when the leftText child was not found.
        return leftText != null ? leftText.getText().toString() : null;
    }

    public void setLeftText(CharSequence text) {
        if (leftText != null) {
            leftText.setText(text);
        }
    }

    public void setRightText(CharSequence text) {
        if (rightText != null) {
            rightText.setText(text);
        }
    }


    /**
     * With isSingleLine false, the text may wrap but is cut to MAX_LINE lines, so a long label
     * shows at most two lines.
     */
    public void setLeftText(CharSequence text, boolean isSingleLine) {
        if (leftText != null) {
            leftText.setSingleLine(isSingleLine);
            if (!isSingleLine) {
                leftText.setMaxLines(MAX_LINE);
            }
            leftText.setText(text);
        }
    }

    public void setRightText(CharSequence text, boolean isSingleLine) {
        if (rightText != null) {
            rightText.setSingleLine(isSingleLine);
            if (!isSingleLine) {
                rightText.setMaxLines(MAX_LINE);
            }
            rightText.setText(text);
        }
    }

    public void setRightTextColor(int colorResId) {
        if (rightText != null) {
            rightText.setTextColor(colorResId);
        }
    }

    /**
     * Shows the arrowless text and hides the arrow in one call, so the two are not shown together
     * afterwards; a later setRightArrowVisibility can bring the arrow back.
     */
    public void setRightNoArrowText(String text) {
        if (rightNoArrowText != null) {
            rightNoArrowText.setText(text);
            rightNoArrowText.setVisibility(VISIBLE);
            rightArrow.setVisibility(GONE);
        }
    }

    public void setRightNoArrowTextColor(int colorResId) {
        if (rightNoArrowText != null) {
            rightNoArrowText.setTextColor(colorResId);
        }
    }


    public void setBottomLine(boolean isShow) {
        if (mBottomLineView != null) {
            mBottomLineView.setVisibility(isShow ? VISIBLE : GONE);
        }
    }

    public void setRightArrowVisibility(int visibility) {
        if (rightArrow != null) {
            rightArrow.setVisibility(visibility);
        }
    }

    public void setRightCheck(boolean isCheck) {
        if (rightCheck != null) {
            rightCheck.setIsOn(isCheck);
        }
    }

    public void setOnRightCheckListener(SwitchButton.OnSwitchButtonOnOffListener onRightCheckListener) {
        if (rightCheck != null) {
            rightCheck.setOnSwitchButtonOnOffListener(onRightCheckListener);
        }
    }

    /**
     * Reports false when no switch was found, the same as an off switch.
     */
    public boolean isChecked() {
        return rightCheck != null ? rightCheck.isOn() : false;
    }


    @Override
    public void setEnabled(boolean enabled) {
        // The label turns black when enabled and gray_deep when disabled, before the state itself
        // is passed on.
        if (leftText != null) {
            leftText.setTextColor(enabled ? getResources().getColor(R.color.black) : getResources().getColor(R.color.gray_deep));
        }
        // ViewGroup's setEnabled does not cascade, so the children, including the switch, keep
        // their own enabled state.
        super.setEnabled(enabled);
    }
}
