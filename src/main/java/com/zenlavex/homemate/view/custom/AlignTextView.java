/*
 * Draws a TextView's text itself so that every wrapped line except the last fills the full content
 * width. onDraw walks the lines of the view's existing layout and hands each non-final line to
 * drawScaledText, which draws it one character at a time with equal extra space between
 * characters. The final line is drawn plainly from the left padding. A styled boolean attribute
 * decides whether text of only one line is spread as well. Text that is not a plain String is
 * drawn by the normal TextView path.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;

import com.zenlavex.homemate.R;

/**
 * <p>文字内容做两端对齐或一端对齐
 * <p>即每一行文字的长度一样长
 */
public class AlignTextView extends AppCompatTextView {
    /**
     * 单行情况下，文字是否两端对齐，既如果true则两端对齐，false则一端对齐
     */
    private boolean alignOnlyOneLine;

    public AlignTextView(Context context) {
        this(context,null);
    }

    public AlignTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public AlignTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AlignTextView);
        // Index 0 of the AlignTextView styleable is the single-line flag; it defaults to false
        // when unset.
        alignOnlyOneLine = array.getBoolean(0, false);
        array.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        // The per-line drawing below relies on String.substring, so spanned or other CharSequence
        // text keeps the default rendering.
        if (!(text instanceof String)) {
            super.onDraw(canvas);
            return;
        }
        String content = (String) text;
        Layout layout = getLayout();
        for (int i = 0; i < layout.getLineCount(); i++) {
            // Layout baselines are measured from the top of the text area, so the top padding is
            // added to place them inside the view.
            int lineBaseLine = layout.getLineBaseline(i) + getPaddingTop();
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            // With the flag set and only one line, that line is spread instead of being treated as
            // the unspread last line.
            if (alignOnlyOneLine && layout.getLineCount() == 1) {
                //单行
                drawScaledText(canvas, content.substring(lineStart, lineEnd), lineBaseLine,
                        StaticLayout.getDesiredWidth(content, lineStart, lineEnd, getPaint()));
            } else {
                if (i == layout.getLineCount() - 1) {
                    //最后一行不进行两端对齐
                    canvas.drawText(content.substring(lineStart), getPaddingLeft(), lineBaseLine, getPaint());
                    // The last line runs to the end of the text, so returning here only skips the
                    // end of a loop that is already finished.
                    return;//不用执行下面代码
                }
                drawScaledText(canvas, content.substring(lineStart, lineEnd), lineBaseLine,
                        StaticLayout.getDesiredWidth(content, lineStart, lineEnd, getPaint()));
            }

        }
    }

    private void drawScaledText(Canvas canvas, String lineText, float lineBaseLine, float lineWidth) {
        //空字符串不用处理
        if (lineText.length() < 1) {
            return;
        }
        float x = getPaddingLeft();
        // 最后是否为换行符
        boolean isSymbol = lineText.charAt(lineText.length() - 1) == 10;
        // This counts the gaps between characters, which is one fewer than the number of
        // characters.
        int length = lineText.length() - 1;
        //只有一个字符或最后为换行符时，直接显示，不做两端对齐处理
        if (isSymbol || length == 0) {
            canvas.drawText(lineText, x, lineBaseLine, getPaint());
            return;
        }
        //计算字间距
        float d = (getMeasuredWidth() - lineWidth - getPaddingLeft() - getPaddingRight()) / length;//默认情况下：空余平均宽度
        for (int i = 0; i < lineText.length(); i++) {
            String c = String.valueOf(lineText.charAt(i));
            float cw = StaticLayout.getDesiredWidth(c, getPaint());
            canvas.drawText(c, x, lineBaseLine, getPaint());
            // Each character moves x by its own width plus the shared gap, so the last character
            // ends near the right padding edge.
            x += cw + d;
        }
    }
}
