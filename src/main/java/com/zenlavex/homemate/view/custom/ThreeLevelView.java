/*
 * Draws a level indicator with a label. Three equal bars with gaps fill the lower two-sevenths of
 * the view: the first N are filled in three yellow shades and the rest are outlined. A text label
 * is centred above them. setProgress replaces the two-element levelArray from LightLevelUtil and
 * invalidates, and onDraw reads element 0 as N and element 1 as the label on each draw.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.LightLevelUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @title 三段式背景色
 */
public class ThreeLevelView extends View {

    private int levelPadding;//每一段之间的间距大小

    /**
     * Starts as level "2" with the light_level2 string; element 0 must parse as an integer.
     */
    private String[] levelArray;//当前指示器的值

    private Context context;

    private Paint paint;

    private float width, height;

    private int borderWidth;//外框宽度
    private int borderColor;//外框的颜色
    private int levelTextSize;//文字的大小
    private int levelTextColor;//文字的颜色
    private List<Integer> colorList;
    /**
     * Number of bars; colorList must hold at least this many colors, because onDraw indexes it by
     * bar.
     */
    private int levleCount = 3;

    public ThreeLevelView(Context context) {
        super(context);
        // The list is created before init, which appends the three bar colors.
        colorList = new ArrayList<>(levleCount);
        init(context);
    }

    public ThreeLevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        colorList = new ArrayList<>(levleCount);
        init(context);
    }

    public ThreeLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        colorList = new ArrayList<>(levleCount);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        levelPadding = DisplayUtils.dipToPx(context, 10);
        paint = new Paint();
        paint.setAntiAlias(true);
        levelArray = new String[]{"2", context.getResources().getString(R.string.light_level2)};
        borderWidth = DisplayUtils.dipToPx(context, 1);
        levelTextSize = DisplayUtils.sp2px(context, 18);
        levelTextColor = context.getResources().getColor(R.color.black);
        borderColor = context.getResources().getColor(R.color.gray_white_simple);
        colorList.add(context.getResources().getColor(R.color.yellow_simple));
        colorList.add(context.getResources().getColor(R.color.yellow_middle));
        colorList.add(context.getResources().getColor(R.color.yellow_high));
    }

    public void setProgress(int value) {
        // The returned array must keep the shape onDraw expects: an integer string at index 0 and
        // a label at index 1.
        levelArray = LightLevelUtil.getLevelByValue(this.context, value);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The size is cached from the first draw with both sides nonzero and reused on later
        // draws.
        if (width == 0 || height == 0) {
            width = getWidth();
            height = getHeight();
        }
        if (width == 0) {
            return;
        }
        if (height == 0) {
            return;
        }
        // Example: width 300 and padding 10 px give bars 93.3 px wide at 0–93.3, 103.3–196.7 and
        // 206.7–300, so the last bar ends exactly at the right edge.
        float levelWidth = (width - (levleCount - 1) * levelPadding) / levleCount;
        for (int levelIndex = 0; levelIndex < levleCount; levelIndex++) {
            String level = levelArray[0];
            // Level 2 fills bars 0 and 1 and outlines bar 2; 0 or less outlines all three, and 3
            // or more fills all three. A non-numeric value throws NumberFormatException.
            if (levelIndex < Integer.parseInt(level)) {
                paint.setColor(colorList.get(levelIndex));
                paint.setStyle(Paint.Style.FILL);
            } else {
                paint.setStrokeWidth(borderWidth);
                paint.setColor(borderColor);
                paint.setStyle(Paint.Style.STROKE);
            }
            float top = height * 5 / 7;
            canvas.drawRect(levelIndex * (levelWidth + levelPadding), top, levelIndex * levelPadding + (levelIndex + 1) * levelWidth, height, paint);
        }
        // The style goes back to FILL because the last bar may have left the paint in STROKE.
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(levelTextSize);
        paint.setColor(levelTextColor);
        float textWidth = paint.measureText(levelArray[1]);
        // The label is centred by its measured width; the y value is the text baseline, at
        // two-sevenths of the height.
        canvas.drawText(levelArray[1], width / 2 - textWidth / 2, height * 2 / 7, paint);
    }
}
