/*
 * Draws its drawable clipped to a rounded rectangle, with an optional rounded border. onDraw
 * paints the drawable, scaled to cover the view, into an offscreen layer. It then draws a mask
 * bitmap from createOvalBitmap over it with a DST_IN paint, so only pixels under the rounded shape
 * survive, and strokes the border on top. Radii, border width and color are read from XML
 * attributes once in the constructor; the paints, mask and border rectangle are built on the first
 * draw and reused afterwards.
 */
package com.zenlavex.homemate.roomfloor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.DisplayUtils;

public class RoundRectImageView extends ImageView {

    /**
     * Uniform corner radius. When above zero it replaces the four per-corner radii in the mask,
     * and it is also what enables the border.
     */
    private float radius;
    private float topLeftRadius;
    private float topRightRadius;
    private float bottomLeftRadius;
    private float bottomRightRadius;
    private int borderWidth = 1;
    private int borderColor;
    private RectF rectF;
    private Paint imagePaint;
    private Paint borderPaint;
    private Bitmap image;
    private int mImageBackgroundColor = Color.parseColor("#00000000");
    /**
     * DST_IN keeps the image already drawn in the layer only where the mask drawn over it is
     * opaque, so everything outside the rounded shape becomes transparent.
     */
    private Xfermode imageXFerMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.RoundRectImageView);
        radius = tArray.getDimensionPixelSize(R.styleable.RoundRectImageView_radius, 0);
        // Without attributes the top corners default to 8dp and the bottom corners to 0, giving a
        // shape rounded only at the top.
        topLeftRadius = tArray.getDimensionPixelSize(R.styleable.RoundRectImageView_topLeftRadius, DisplayUtils.dipToPx(context, 8));
        topRightRadius = tArray.getDimensionPixelSize(R.styleable.RoundRectImageView_topRightRadius, DisplayUtils.dipToPx(context, 8));
        bottomLeftRadius = tArray.getDimensionPixelSize(R.styleable.RoundRectImageView_bottomLeftRadius, 0);
        bottomRightRadius = tArray.getDimensionPixelSize(R.styleable.RoundRectImageView_bottomRightRadius, 0);
        borderWidth = tArray.getDimensionPixelSize(R.styleable.RoundRectImageView_borderWidth, borderWidth);
        borderColor = tArray.getColor(R.styleable.RoundRectImageView_borderColor, 0);
        tArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // An empty view and nine-patch drawables draw nothing at all, not even the background
        // color.
        if (drawable == null || drawable instanceof NinePatchDrawable) {
            return;
        }
        int width = getWidth();
        int height = getHeight();

        // Paints are built once from the values read at construction, so border width and color
        // cannot change after the first draw.
        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
        }
        if (imagePaint == null) {
            imagePaint = new Paint();
            imagePaint.setFilterBitmap(false);
            imagePaint.setAntiAlias(true);
            imagePaint.setXfermode(imageXFerMode);
        }
        // The offscreen layer confines the DST_IN mask to this view's own pixels; drawing straight
        // to the canvas would also erase what lies beneath the view.
        int count = canvas.saveLayer(0, 0, width, height, null, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawColor(mImageBackgroundColor);
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        //dw > width || dw < width 拉伸处理图片
        float widthScale = width * 1.0f / dw;
        float heightScale = height * 1.0f / dh;
        if (drawable instanceof BitmapDrawable) {
            if (widthScale >= heightScale) {
                drawable.setBounds(0, 0, (int) (dw * widthScale), (int) (dh * widthScale));
            } else {
                drawable.setBounds(0, 0, (int) (dw * heightScale), (int) (dh * heightScale));
            }
        } else if (drawable instanceof ColorDrawable) {
            // Color drawables just fill the view; other drawable types keep whatever bounds they
            // already had.
            drawable.setBounds(0, 0, width, height);
        }
        drawable.draw(canvas);
        // The mask is rebuilt only once it has been recycled, so it keeps the width and height of
        // the first draw; rectF below is fixed the same way.
        if (image == null || image.isRecycled()) {
            image = createOvalBitmap(width, height);
        }
        canvas.drawBitmap(image, 0, 0, imagePaint);
        if (rectF == null) {
            rectF = new RectF(0, 0, width, height);
        }
        //画边框
        if (this.radius > 0 && this.borderWidth > 0) {
            canvas.drawRoundRect(rectF, radius, radius, borderPaint);
        }
        if (!isInEditMode()) {
            canvas.restoreToCount(count);
        }
    }

    /**
     * Builds the mask: a w by h ARGB_8888 bitmap with the rounded shape filled by a default,
     * opaque paint and the rest left transparent. w and h must be positive, since
     * Bitmap.createBitmap rejects zero sizes.
     */
    public Bitmap createOvalBitmap(int w, int h) {
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, w * 1.0f, h * 1.0f);
        Path path = new Path();
        if (radius <= 0) {
            // The array holds x and y radius pairs clockwise from the top-left: top-left,
            // top-right, bottom-right, bottom-left.
            path.addRoundRect(rectF, new float[]{topLeftRadius, topLeftRadius, topRightRadius,
                    topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius,
                    bottomLeftRadius}, Path.Direction.CW);

        } else {
            path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        }
        canvas.drawPath(path, paint);
        return bitmap;
    }
}
