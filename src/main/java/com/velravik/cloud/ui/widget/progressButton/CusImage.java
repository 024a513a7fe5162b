/*
 * Draws a circular progress ring for a ProgressButton. setupprogress turns a 0–100 value into an
 * arc sweep and redraws, and onDraw strokes that arc clockwise from the top. setPix must run
 * before the first draw, because it sets the square size and creates the paints and bounds that
 * onDraw uses. A full-circle sweep is reset in onDraw and calls the button's finalAnimation, while
 * reset sets a flag so the next draw clears the ring without that call.
 */
package com.velravik.cloud.ui.widget.progressButton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.velravik.cloud.R;

public class CusImage extends View {
	private float startAngle;
	float sweepAngle;
	RectF rect;
	private Paint myPaint;
	private Paint myFramePaint;
	public float temp;
	private int mProgress;
	/**
	 * Set to 1 by reset until the next draw clears it; 0 otherwise.
	 */
	private int flag = 0;
	public TextView value;
	/**
	 * Side length in px of the square view, set by setPix; it is 0 until then.
	 */
	int pix = 0;
	private ProgressButton progressButton;
	public CusImage(Context context, AttributeSet attrs , ProgressButton progressButton) {
		super(context, attrs);
		this.progressButton = progressButton;
	}

    public CusImage(Context context, ProgressButton progressButton) {
        super(context);
		this.progressButton = progressButton;
    }
	
	private void init() {
		int color1 = getResources().getColor(R.color.velravik_cloud_new_main_blue);
		myPaint = new Paint();
		myPaint.setAntiAlias(true);
		myPaint.setStyle(Paint.Style.STROKE);
		myPaint.setColor(color1);
		myPaint.setStrokeWidth(5f);
		myFramePaint = new Paint();
		myFramePaint.setAntiAlias(true);
		myFramePaint.setColor(Color.TRANSPARENT);
		// The bounds are inset 3.5 px from each edge so the 5 px stroke, centred on its path,
		// stays inside the view; pix 100 gives bounds from 3.5 to 96.5.
		float startx = 3.5f;
		float endx = pix - 3.5f;
		float starty = 3.5f;
		float endy = pix - 3.5f;
		rect = new RectF(startx, starty, endx, endy);
	}
	@SuppressLint("NewApi")
	public void setupprogress(int progress) {
		mProgress = progress;
		// Degrees from percent: 25 gives 90, and 100 gives 360, which triggers the full-circle
		// branch in onDraw.
		sweepAngle = (float) (progress * 3.6);
		invalidate();
	}

	public int getProgress() {
		return mProgress;
	}

	public void setPix(int pix) {
		this.pix = pix;
		init();
	}
	
	public void reset(){
		sweepAngle = 0;
		startAngle = -90;
		flag = 1;

		invalidate();
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The view is a square of side pix, taking exact sizes as given and capping at the
		// parent's limit in AT_MOST mode.
		int desiredWidth = pix;
		int desiredHeight = pix;
		int width;
		int height;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(desiredWidth, widthSize);
		} else {
			width = desiredWidth;
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(desiredHeight, heightSize);
		} else {
			height = desiredHeight;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		startAngle = -90f;
		canvas.drawArc(rect, startAngle, sweepAngle, false, myPaint);

		// 绘制完一圈后重置
		if (!(sweepAngle < 360) || (flag != 0)) {
			if (flag == 1) {
				sweepAngle = 0;
				startAngle = -90f;
				flag = 0;
				invalidate();
			}else{
				sweepAngle = 0;
				startAngle = -90f;
				progressButton.finalAnimation();
			}
		}
	}

}
