/*
 * A three-tab pill selector that draws a rounded outline and a filled rounded block over the
 * selected tab, which the user can drag sideways when moving is enabled. Touch handling hit-tests
 * the press and snaps the dragged block to the nearest tab; on release it reports the new tab to
 * the listener without changing its own selection. The caller then either confirms with
 * setSelectTab or restores the previous state with recover. Label colours are split at the block's
 * edges with one-pixel gradients, so text under the block contrasts with text outside it.
 */
package com.zenlavex.homemate.view.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.DisplayUtils;

public class HorizontalLevelBar extends View {

    private Paint mPaint;
    private int height, width;
    /**
     * Finger x at ACTION_DOWN; drag distance in ACTION_MOVE is measured from it.
     */
    private float x_down;
    /**
     * Block rectangle while dragging; when null, drawTab derives the block from currentSelectTab.
     */
    private RectF rectF_move;

    private int currentSelectTab = -1;   // 当前选中的渐变Tab的序号,1左，2中，3右
    private int tabNum = 3;   // 级别Tab的数量
    private String tabName[] = {"", "", ""};   // 级别Tab的名称

    /**
     * 1-based tab under the finger at ACTION_DOWN; the dragged block starts from this slot.
     */
    private int downSelectTab;
    /**
     * Tab the dragged block currently snaps to; it is reported on ACTION_UP.
     */
    private int moveSelectTab;
    private boolean isDown;    // View是否被按下
    private boolean isProgress; // 进度条模式
    private boolean isCanMove;   // View是否可以移动
    /**
     * Last value given to setSelectTab, restored by recover.
     */
    private int oldTab;

    private float levelTextSize;  // Tab上面文本的大小

    /**
     * 子View的主题颜色;
     */
    private int topicColor;

    public HorizontalLevelBar(Context context) {
        super(context);
        init(context);
    }

    public HorizontalLevelBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalLevelBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        topicColor = getResources().getColor(R.color.green);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(topicColor);

        levelTextSize = DisplayUtils.sp2px(context, 16);
    }

    public void setTabName(String[] srcTabName) {
        // Only an array of exactly three names is copied into the view's own array; anything else
        // is ignored and the labels stay unchanged.
        if (srcTabName != null && srcTabName.length == 3) {
            System.arraycopy(srcTabName, 0, tabName, 0, 3);
            invalidate();
        }
    }

    /**
     * 设置主题颜色;
     */
    public void setTopicColor(int color) {
        topicColor = color;
        invalidate();
    }

    /**
     * Returns the highlight to the last confirmed tab after a drag whose result the caller
     * rejected. Clearing rectF_move makes the block snap back to that tab's slot.
     */
    public void recover() {
        currentSelectTab = oldTab;
        rectF_move = null;
        invalidate();
    }

    /**
     * Confirms a selection and also leaves progress mode. The drag rectangle is dropped so the
     * block is redrawn exactly on the tab's slot.
     */
    public void setSelectTab(int tab) {
        currentSelectTab = tab;
        oldTab = tab;
        rectF_move = null;
        isProgress = false;
        invalidate();
    }

    public void setIsCanMove(boolean isCanMove) {
        this.isCanMove = isCanMove;
    }

    public void setIsProgress(boolean isProgress) {
        this.isProgress = isProgress;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // width is an int, so the division truncates before widening, e.g. width 301 gives
        // tab_width 100. width and height are only cached in onDraw.
        float tab_width = width / tabNum;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false in progress mode refuses the gesture, so no MOVE or UP events
                // follow.
                if (isProgress) {
                    return false;
                }
                float x = event.getX();
                float y = event.getY();
                x_down = x;
                // Returning true on a hit is what keeps MOVE and UP events coming for this
                // gesture.
                for (int i = 1; i <= tabNum; i++) {
                    RectF targetRect = new RectF((i - 1) * tab_width, 0, i * tab_width, height);
                    if (targetRect.contains(x, y)) {
                        downSelectTab = i;
                        moveSelectTab = downSelectTab;
                        isDown = true;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isCanMove) {
                    float x_move = event.getX();
                    // The block follows the finger by its offset from the press point. Clamping
                    // keeps it a full tab wide and inside the view.
                    float distance = x_move - x_down;

                    // downSelectTab 从1开始计数
                    float left = (downSelectTab - 1) * tab_width + distance;
                    float right = downSelectTab * tab_width + distance;

                    if (left < 0) {
                        left = 0;
                        right = left + tab_width;
                    }
                    if (right > width) {
                        right = width;
                        left = right - tab_width;
                    }

                    // Snapping uses the block's left edge with halfway thresholds. For example,
                    // with width 300 (tab_width 100), pressing tab 1 and dragging 70 gives left
                    // 70, which is between 50 and 150, so tab 2.
                    if (left >= 0 && left < tab_width / 2) {
                        moveSelectTab = 1;
                    } else if (left >= tab_width / 2 && left < 1.5 * tab_width) {
                        moveSelectTab = 2;
                    } else {
                        moveSelectTab = 3;
                    }

                    rectF_move = new RectF(left, 0, right, height);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isDown = false;
                break;
            case MotionEvent.ACTION_UP:
                // The listener is called only for a press that began on a tab and only when the
                // snapped tab differs from the current one. rectF_move stays at the dragged
                // position until setSelectTab or recover redraws it.
                for (int i = 1; i <= tabNum; i++) {
                    if (isDown && moveSelectTab == i) {
                        if (moveSelectTab != currentSelectTab && levelTabListener != null) {
                            levelTabListener.tableSelected(moveSelectTab);
                        }
                        break;
                    }
                }
                isDown = false;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Size is cached on the first draw where either dimension is still zero and is not
        // refreshed after that.
        if (width == 0 || height == 0) {
            width = getWidth();
            height = getHeight();
        }
        drawRectBackground(canvas);
        drawTab(canvas, currentSelectTab, rectF_move);
    }

    /**
     * Draws the outline as a stroke inset by padding. A radius of half the height gives fully
     * round ends. In progress mode the colour is the one DisplayUtils.getColor derives from the
     * topic colour with 77.
     */
    private void drawRectBackground(Canvas canvas) {
        int backColor = topicColor;
        if (isProgress) {
            backColor = DisplayUtils.getColor(backColor, 77);
        }

        mPaint.setColor(backColor);
        mPaint.setStyle(Paint.Style.STROKE);
        RectF rectF = new RectF(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(),
                height - getPaddingBottom());
        float radius = rectF.height() / 2;
        canvas.drawRoundRect(rectF, radius, radius, mPaint);
    }

    /**
     * The rectF_move parameter shadows the field, so a block computed here from currentSelectTab
     * is not stored and is recomputed on every draw. With currentSelectTab -1 no block is drawn.
     */
    private void drawTab(Canvas canvas, int flag, RectF rectF_move) {
        int greenColor = topicColor;
        if (isProgress) {
            greenColor = DisplayUtils.getColor(greenColor, 77);
        }

        mPaint.setTextSize(levelTextSize);
        Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();

        // 画已被选中的矩形块移动效果
        if (rectF_move == null) {
            float tab_width = width / tabNum;
            for (int i = 1; i <= tabNum; i++) {
                if (currentSelectTab == i) {
                    rectF_move = new RectF((i - 1) * tab_width, 0, i * tab_width, height);
                    break;
                }
            }
        }
        if (rectF_move != null) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(greenColor);
            canvas.drawRoundRect(rectF_move, rectF_move.height() / 2, rectF_move.height() / 2, mPaint);
        }

        for (int i = 0; i < tabNum; i++) {
            float tab_width = width / tabNum;
            RectF targetRect = new RectF(i * tab_width, 0, (i + 1) * tab_width, height);
            // Centres the text vertically in the slot from the font metrics and shifts it by half
            // the difference between top and bottom padding.
            float baseline = (targetRect.bottom + targetRect.top - fontMetrics.bottom
                    - fontMetrics.top - getPaddingBottom() + getPaddingTop()) / 2;
            if (i == flag) {
                mPaint.setColor(getResources().getColor(R.color.white));
            } else {
                mPaint.setColor(topicColor);
            }
            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setTextSize(levelTextSize);
            // Only mPaint's text size matters for this width; it matches the text size of the
            // paint that draws the label.
            float text_width = mPaint.measureText(tabName[i]);
            if (rectF_move != null) {
                paint.setShader(null);
                // Each gradient spans one pixel with CLAMP, giving a hard colour split at a block
                // edge: one side is the topic colour and the other white. The left label splits at
                // the block's left edge and the right label at its right edge.
                if (i == 0) {
                    LinearGradient linearGradient = new LinearGradient(rectF_move.left, 0, rectF_move.left + 1, 0,
                            greenColor,
                            getResources().getColor(R.color.white),
                            Shader.TileMode.CLAMP);
                    paint.setShader(linearGradient);
                } else if (i == 1) {
                    // The middle label splits at whichever block edge is nearer its centre; on a
                    // tie it uses the right edge.
                    if (Math.abs(rectF_move.left - targetRect.centerX()) >= Math.abs(rectF_move.right - targetRect.centerX())) {
                        LinearGradient linearGradient = new LinearGradient(rectF_move.right, 0, rectF_move.right + 1, 0,
                                getResources().getColor(R.color.white),
                                greenColor,
                                Shader.TileMode.CLAMP);
                        paint.setShader(linearGradient);
                    } else {
                        LinearGradient linearGradient = new LinearGradient(rectF_move.left, 0, rectF_move.left + 1, 0,
                                greenColor,
                                getResources().getColor(R.color.white),
                                Shader.TileMode.CLAMP);
                        paint.setShader(linearGradient);
                    }
                } else if (i == 2) {
                    LinearGradient linearGradient = new LinearGradient(rectF_move.right, 0, rectF_move.right + 1, 0,
                            getResources().getColor(R.color.white),
                            greenColor,
                            Shader.TileMode.CLAMP);
                    paint.setShader(linearGradient);
                }
            }
            canvas.drawText(tabName[i], targetRect.centerX() - text_width / 2, baseline, paint);
        }
    }

    private LevelTabListener levelTabListener;

    public void setLevelTabListener(LevelTabListener levelTabListener) {
        this.levelTabListener = levelTabListener;
    }

    /**
     * Receives the 1-based tab the user released on.
     */
    public interface LevelTabListener {
        void tableSelected(int tab);

    }
}
