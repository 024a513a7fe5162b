/*
 * Draws a two-slice pie in a square whose side comes from the height spec. The first slice starts
 * at 0 degrees and spans unAngle on an oval inset by temp pixels. The second slice fills the
 * remaining uAngle on the full-size oval. setData turns a total and a used amount into those two
 * angles and triggers a redraw.
 */
package com.velravik.cloud.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class StatisticsView extends View {

	/**
	 * Hex color strings that init parses into the two paints.
	 */
	private String mUseColor = "#cccccc";

	private String mUnUseColor = "#0cc156";

	private Paint mUnUsePaint;
	private Paint mUserPaint;

	private int width;
	private int height;
	
	private int totalAngle = 360;

	private float unAngle = 60;
	private float uAngle = 300;

	/**
	 * Pixels by which the first slice's oval is inset, so it is drawn slightly smaller than the
	 * second.
	 */
	private int temp = 5;

	public StatisticsView(Context context) {
		super(context);
	}

	public StatisticsView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		width = MeasureSpec.getSize(widthMeasureSpec);
		height = MeasureSpec.getSize(heightMeasureSpec);

		// The width spec is ignored; the view's side comes from the height spec.
		width = height;

		// The paints are rebuilt on every measure pass.
		init();

		setMeasuredDimension(width, width);
	}

	private void init() {
		mUnUsePaint = new Paint();
		mUnUsePaint.setColor(Color.parseColor(mUnUseColor));
		mUnUsePaint.setStyle(Paint.Style.FILL);
		mUnUsePaint.setAntiAlias(true);

		mUserPaint = new Paint();
		mUserPaint.setColor(Color.parseColor(mUseColor));
		mUserPaint.setStyle(Paint.Style.FILL);
		mUserPaint.setAntiAlias(true);

	}

	@Override
	protected void onDraw(Canvas canvas) {

		RectF oval = new RectF(temp, temp, width - temp, width - temp);
		canvas.drawArc(oval, 0, unAngle, true, mUnUsePaint);

		// The second slice starts at the angle where the first one ends.
		if (uAngle > 0) {
			RectF oval2 = new RectF(0, 0, width, width);
			canvas.drawArc(oval2, unAngle, uAngle, true, mUserPaint);
		}

		super.onDraw(canvas);
	}

	public void setData(long total, long useed) {
		// With total 100 and useed 25, unAngle is 270 and uAngle is 90.
		unAngle = ((total - useed) * 1.0f / total) * 360f;
		uAngle = 360 - unAngle;
		
		// uAngle goes negative only when unAngle exceeds 360, which happens when useed is
		// negative; the first slice then fills the whole circle.
		if (uAngle < 0) {
			uAngle = 0;
			unAngle = 360;
		}
		
		// postInvalidate allows setData to be called from a thread other than the UI thread.
		postInvalidate();
	}

}
