/*
 * Draws the left-hand scale of a chart as a fixed number of bands, each holding a text label and a
 * horizontal line that runs to the right edge. setLevelText stores the labels and measures the
 * first one to set the label column width, then returns that width plus the label-to-line gap so
 * the caller can offset its chart content. onDraw spreads the bands down the height left after the
 * bottom padding, and drawLineLayout paints each band with one shared Paint. The Paint's style and
 * path effect are reset for every band, and the last band always gets a solid line.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表的左边刻度线
 */
public class ChartFrameView extends View {
	private int leftLevelTextColor; //刻度值的颜色
	private float leftTextLineMargin; //刻度值与刻度线的间隔
	/**
	 * Height in pixels kept free below the lowest band; ChartViewLayout reads it through
	 * getTextPaddingBottom to size its bars.
	 */
	public int textPaddingBottom;
	private float levelTextSize;
	private int lineColor;
	private Paint paint;
	/**
	 * Placeholder label column width used until setLevelText measures a real label.
	 */
	float maxLeftTextWidth = 20; //刻度文字最大宽度
	/**
	 * Fixed height of one band in pixels; the gaps between bands take whatever height is left
	 * over.
	 */
	private int levelLayoutHeight; //每层的高度
	/**
	 * When true, every line except the bottom one is drawn dashed.
	 */
	private boolean isDrawBreakLine;
	private int horizontalLevelCount = 4; //刻度的个数
	private List<String> levelTextList = new ArrayList<>();

	public ChartFrameView(Context context) {
		super(context);
		init(context);
	}

	public ChartFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ChartFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Converts the fixed dip and sp sizes to pixels once, because each constructor calls this
	 * before any drawing.
	 */
	private void init(Context context) {
		textPaddingBottom = DisplayUtils.dipToPx(context, 40);
		levelLayoutHeight = DisplayUtils.dipToPx(context, 40);
		leftTextLineMargin = DisplayUtils.dipToPx(context, 10);
		levelTextSize = DisplayUtils.sp2px(context, 12);
		lineColor = getResources().getColor(R.color.line_gray);
		leftLevelTextColor = getResources().getColor(R.color.dark);
		paint = new Paint();
		paint.setAntiAlias(true);
		// This colour is never drawn with, since drawLineLayout sets the text colour and then the
		// line colour before each draw.
		paint.setColor(Color.RED);
		paint.setTextSize(levelTextSize);
		paint.setStrokeWidth(2);
		// 使用软件绘制，关闭硬件加速
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setIsDrawBreakLine(boolean isDrawBreakLine) {
		this.isDrawBreakLine = isDrawBreakLine;
		invalidate();
	}

	public void setLeftLevelTextColor(int leftLevelTextColor) {
		this.leftLevelTextColor = leftLevelTextColor;
		invalidate();
	}

	@Override protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int width = getWidth();
		// Skips drawing until the view has been laid out with a real size.
		if (height == 0 || width == 0) {
			return;
		}
		int maxHeight = height - textPaddingBottom;

		int lineLayoutTotalHeight = horizontalLevelCount * levelLayoutHeight;
		int surplusHeight = maxHeight - lineLayoutTotalHeight;

		// The division is done in int before widening to float, so the remainder is dropped. For
		// example, at a density of 1 and a height of 300, maxHeight is 260, the bands take 4 × 40
		// = 160 and the surplus is 100, so each gap is 100 / 3 = 33.
		float diverHeight = surplusHeight / (horizontalLevelCount - 1);

		// Needs at least horizontalLevelCount labels, because each band reads the label at its own
		// index. With the numbers above, the band tops fall at 0, 73, 146 and 219.
		for (int position = 0; position < horizontalLevelCount; position++) {
			drawLineLayout(canvas, position, maxLeftTextWidth, width, diverHeight, levelTextList.get(position));
		}

	}

	private void drawLineLayout(Canvas canvas, int position, float maxLeftTextWidth, int width, float diverHeight, String level) {
		RectF rectF = new RectF(0, (int) (position * (levelLayoutHeight + diverHeight)), maxLeftTextWidth, (int) (position * (levelLayoutHeight + diverHeight) + levelLayoutHeight));
		paint.setColor(leftLevelTextColor); //刻度的颜色
		// Style and path effect are reset here because the Paint is shared, and a dash effect left
		// over from the previous band's line would otherwise carry into this text and the next
		// line.
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(null);
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		float textHeight = (fontMetrics.bottom - fontMetrics.top);
		paint.setTextAlign(Paint.Align.CENTER);

		// Adding a quarter of the font's top-to-bottom height lowers the baseline so the text sits
		// roughly centred on the band's middle.
		canvas.drawText(level, rectF.centerX(), rectF.centerY() + textHeight / 4, paint);

		paint.setColor(lineColor);
		if (position == horizontalLevelCount - 1) {
			paint.setStyle(Paint.Style.FILL);
			paint.setPathEffect(null);
		} else {
			// When dashing is off, the FILL style and null effect set above stay in place, so the
			// line is drawn solid.
			if (isDrawBreakLine) {
				paint.setStyle(Paint.Style.STROKE);
				DashPathEffect effect = new DashPathEffect(new float[]{8, 8}, 0);
				paint.setPathEffect(effect);
			}
		}
		// The line starts after the label column plus the margin and runs to the full view width,
		// at the band's vertical centre.
		canvas.drawLine(maxLeftTextWidth + leftTextLineMargin, rectF.centerY(), width, rectF.centerY(), paint);
	}


	public int getTextPaddingBottom() {
		return textPaddingBottom;
	}

	/**
	 * Copies the labels rather than keeping the caller's list. Only the first label is measured,
	 * and an empty list keeps the previous width. The return value becomes the left margin for the
	 * chart list; for example, a 30 px label plus a 30 px margin gives 60.
	 */
	public float setLevelText(List<String> levelTextList) {
		this.levelTextList.clear();
		this.levelTextList.addAll(levelTextList);
		if (levelTextList.size() > 0) {

			maxLeftTextWidth = paint.measureText(levelTextList.get(0));
		}


		invalidate();
		return maxLeftTextWidth + leftTextLineMargin;
	}

	public void setLevelLineColor(int LineColor) {
		this.lineColor = LineColor;
		invalidate();
	}
}
