/*
 * Keeps one Matrix mapping the picture onto the view: fitImage rebuilds it whenever the size or
 * drawable changes, and pinch and drag post further scales and moves onto it, each followed by
 * fixTranslation so the picture cannot drift off screen. mSaveScale is the zoom over the fitted
 * size, so the matrix's real scale is mFitScale times it. Touch events feed the scale detector
 * first and then drive dragging.
 */
package com.velravik.cloud.ui.widget.UrlTouchImageView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that fits its picture to the view and lets the user zoom it with two fingers
 * (1x to MAX_SCALE) and drag it while zoomed. Zoom and drag work while the scale type is MATRIX.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 3f;

    private final Matrix mMatrix = new Matrix();
    private final PointF mLast = new PointF();
    private ScaleGestureDetector mScaleDetector;
    private float mSaveScale = 1f;
    private float mFitScale = 1f;
    private boolean mDragging;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setClickable(true);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamp the combined zoom to 1..MAX_SCALE, then turn it back into the factor
                // actually applied: at 2.8x with a detector factor of 1.2 the wanted 3.36 becomes
                // 3, so only 3/2.8 ≈ 1.07 is posted.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, mSaveScale * factor));
                factor = newScale / mSaveScale;
                mSaveScale = newScale;
                mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // The scale pivots on the fingers' focus point, which can push an edge into the
                // view; the correction runs before the matrix is shown.
                fixTranslation();
                setImageMatrix(mMatrix);
                return true;
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    public float getCurrentScale() {
        return mSaveScale;
    }

    /** Scales the picture to fit the view and centres it; the zoom goes back to 1x. */
    private void fitImage() {
        Drawable d = getDrawable();
        // Before layout the size is 0, and some drawables have no intrinsic size; fitting then
        // would divide by zero, so the matrix is left as is until onSizeChanged calls again.
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth(), dh = d.getIntrinsicHeight();
        // The smaller ratio keeps the whole picture visible: a 1000x500 picture in a 500x500 view
        // gets min(0.5, 1) = 0.5, is shown 500x250 and moved down by (500-250)/2 = 125.
        mFitScale = Math.min(getWidth() / dw, getHeight() / dh);
        mSaveScale = 1f;
        mMatrix.reset();
        mMatrix.postScale(mFitScale, mFitScale);
        mMatrix.postTranslate((getWidth() - dw * mFitScale) / 2f, (getHeight() - dh * mFitScale) / 2f);
        if (getScaleType() == ScaleType.MATRIX) {
            setImageMatrix(mMatrix);
        }
    }

    /** Keeps the picture on screen: centred where it is smaller than the view, edge to edge where larger. */
    private void fixTranslation() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        float[] m = new float[9];
        mMatrix.getValues(m);
        float scale = m[Matrix.MSCALE_X];
        float imgW = d.getIntrinsicWidth() * scale, imgH = d.getIntrinsicHeight() * scale;
        float dx = fixTrans(m[Matrix.MTRANS_X], getWidth(), imgW);
        float dy = fixTrans(m[Matrix.MTRANS_Y], getHeight(), imgH);
        if (dx != 0 || dy != 0) {
            mMatrix.postTranslate(dx, dy);
        }
    }

    private static float fixTrans(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            // Content no larger than the view: return the shift that centres it, e.g. view 500,
            // content 250 at trans 0 gives 125.
            return (viewSize - contentSize) / 2f - trans;
        }
        // Larger content: the left edge may not pass right of 0 and the right edge may not pass
        // left of the view's, so trans stays within viewSize - contentSize .. 0; with view 500 and
        // content 1500, trans -1200 is pulled back by 200 to -1000.
        if (trans > 0) {
            return -trans;
        }
        if (trans < viewSize - contentSize) {
            return viewSize - contentSize - trans;
        }
        return 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getScaleType() != ScaleType.MATRIX) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLast.set(event.getX(), event.getY());
                mDragging = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only when zoomed and not mid-pinch, so the moving fingers of a pinch do not
                // also pan the picture.
                if (mDragging && !mScaleDetector.isInProgress() && mSaveScale > 1f) {
                    mMatrix.postTranslate(event.getX() - mLast.x, event.getY() - mLast.y);
                    fixTranslation();
                    setImageMatrix(mMatrix);
                }
                // mLast follows every move, even while not dragging, so the first pan after a
                // pinch starts from the current point instead of jumping.
                mLast.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mDragging = false;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        // While zoomed the view keeps the gesture, so a pager around it does not turn the page.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(mSaveScale > 1f);
        }
        return true;
    }
}
