/*
 * Draws one column of a line chart: for each LineBean, two cubic curve halves meeting at the
 * column center, a gradient fill beneath them, and a marker dot. Values are fractions of the
 * padded height (0 at the bottom, 1 at the top). The neighboring points are placed half a column
 * width outside each edge, so adjacent items of equal width join into one curve. onDraw refreshes
 * the shared height field before the draw helpers read it. The setters store state and call
 * invalidate to redraw.
 */
package com.zenlavex.homemate.view.custom.charview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.zenlavex.homemate.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ChartViewItem extends View {


    /**
     * The initial value of 4 is replaced in init by DisplayUtils.dipToPx(context, 1.2f).
     */
    private float line_width = 4;
    private Paint linePaint;
    private Paint layerPaint;
    private Paint circlePaint;
    private ArrayList<LineBean> lineBeanArrayList = new ArrayList<>();
    /**
     * Padded drawing height; onDraw sets it on each pass, and every point and gradient calculation
     * depends on it.
     */
    private float height;
    private float bigCircle_radius;
    private float normalCircle_radius;
    private boolean isEmpty;
    private Context mContext;
    private boolean isCheck;

    public ChartViewItem(Context context) {
        super(context);
        init(context);
    }

    public ChartViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChartViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * The marker radii are fixed multiples of the line width (2.5x for the checked dot, 1.5x for
     * the normal dot), so they scale with it.
     */
    private void init(Context context) {
        mContext = context;
        //初始化画笔
        line_width = DisplayUtils.dipToPx(context, 1.2f);
        bigCircle_radius = line_width * 2.5f;
        normalCircle_radius = line_width * 1.5f;
        linePaint = new Paint();
        linePaint.setStrokeWidth(line_width);
        linePaint.setAntiAlias(true);
        layerPaint = new Paint();
        layerPaint.setStyle(Paint.Style.FILL);
        layerPaint.setAntiAlias(true);
        circlePaint = new Paint();
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
    }


    /**
     * Copies the elements into this view's own list, so later changes to the caller's list do not
     * show up; null is ignored and the previous lines are kept.
     */
    public void setLineBeanArrayList(List<LineBean> lineBeanArrayList) {
        if (lineBeanArrayList != null) {
            this.lineBeanArrayList.clear();
            this.lineBeanArrayList.addAll(lineBeanArrayList);
            invalidate();
        }
    }

    /**
     * While empty, onDraw skips all lines but keeps the stored list.
     */
    public void setIsEmpty(boolean isEmpty) {
        this.isEmpty = isEmpty;
        invalidate();
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Redraws only when the state actually changes; the flag selects the large filled marker in
     * drawCircle.
     */
    public void setCheck(boolean check) {
        if (check != this.isCheck) {
            isCheck = check;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Computed before any drawing because drawSingleLine, drawLine, drawLayer and drawCircle
        // all read this field.
        height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (!isEmpty) {
            drawScrollLine(canvas);
        }
    }


    /**
     * Lines are drawn in list order, so later beans paint over earlier ones.
     */
    private void drawScrollLine(Canvas canvas) {
        int top = getPaddingTop();
        int width = getWidth();
        for (int i = 0; i < lineBeanArrayList.size(); i++) {
            LineBean lineBean = lineBeanArrayList.get(i);
            drawSingleLine(canvas, lineBean, top, width);

        }
    }

    /**
     * 画单独点的线
     */
    private void drawSingleLine(Canvas canvas, LineBean lineBean, int top, int width) {

        Float startData = lineBean.getDataBean().getPreData();
        Float middleData = lineBean.getDataBean().getCurrentData();
        Float endData = lineBean.getDataBean().getNextData();
        // Without a current value, this bean draws nothing: no line, fill or marker.
        if (middleData == null) {
            return;
        }
        //三个点 point1: 开始点 point2 :中间点 point3: 结束点
        Point startp = new Point(startData == null ? width / 2 : -width / 2, startData == null ? (int) (height * (1f - middleData)) + top : (int) (height * (1f - startData)) + top);
        Point middlep = new Point(width / 2, (int) (height * (1f - middleData)) + top);
        Point endp = new Point(endData == null ? width / 2 : width / 2 + width, endData == null ? (int) (height * (1f - middleData)) + top : (int) (height * (1f - endData)) + top);
        //确定x轴一半的位置点
        int wt_left = (startp.x + middlep.x) / 2;
        int wt_right = (middlep.x + endp.x) / 2;
        //确定曲线的控制点
        Point p3 = new Point(wt_left, startp.y);
        Point p4 = new Point(wt_left, middlep.y);
        Point p5 = new Point(wt_right, middlep.y);
        Point p6 = new Point(wt_right, endp.y);

        // The line is drawn first, then the fill over it, then the marker last so it sits on top
        // of both.
        drawLine(canvas, top, lineBean, startp, p3, p4, middlep, middlep, p5, p6, endp);
        drawLayer(canvas, top, lineBean, startp, p3, p4, middlep, middlep, p5, p6, endp);
        drawCircle(canvas, top, lineBean, middlep.x, middlep.y);
    }

    /**
     * 画线
     */
    private void drawLine(Canvas canvas, float top, LineBean lineBean, Point startp, Point p3, Point p4, Point middlep1, Point middlep2, Point p5, Point p6, Point endp) {

        // The gradient spans the padded drawing area vertically, so color depends on y position
        // rather than on distance along the path.
        LinearGradient lg = new LinearGradient(0, top, 0, top + height, lineBean.getColors(), lineBean.getPosition(), Shader.TileMode.CLAMP);
        linePaint.setShader(lg);
        linePaint.setStyle(Paint.Style.STROKE);
        //处理路径
        Path leftPath = new Path();
        Path rightPath = new Path();
        leftPath.moveTo(startp.x, startp.y);
        leftPath.cubicTo(p3.x, p3.y, p4.x, p4.y, middlep1.x, middlep1.y);
        rightPath.moveTo(middlep2.x, middlep2.y);
        rightPath.cubicTo(p5.x, p5.y, p6.x, p6.y, endp.x, endp.y);
        //画线
        if (lineBean.getDataBean().getPreData() != null) {
            //画左线
            canvas.drawPath(leftPath, linePaint);
        }
        // Each half is stroked only when that neighbor exists, so a column at the start or end of
        // the series shows just one half.
        if (lineBean.getDataBean().getNextData() != null) {
            canvas.drawPath(rightPath, linePaint);
        }
        // An isolated point with no neighbors gets a filled dot in the line gradient instead of a
        // stroke.
        if (lineBean.getDataBean().getPreData() == null && lineBean.getDataBean().getNextData() == null) {
            linePaint.setStyle(Paint.Style.FILL);
            circlePaint.setStrokeWidth(line_width / 2);
            canvas.drawCircle(middlep1.x, middlep1.y, normalCircle_radius, linePaint); //画实心点
        }
    }

    /**
     * 画渐变色的涂层
     */
    private void drawLayer(Canvas canvas, float top, LineBean lineBean, Point startp, Point p3, Point p4, Point middlep1, Point middlep2, Point p5, Point p6, Point endp) {
        layerPaint.setStyle(Paint.Style.FILL);
        // Fill colors run from the top of the drawing area (start color) to its bottom (end
        // color).
        LinearGradient lg = new LinearGradient(0, top, 0, top + height, lineBean.getLayerColors(), lineBean.getLayerPosition(), Shader.TileMode.CLAMP);
        layerPaint.setShader(lg);
        Path path = new Path();
        path.moveTo(startp.x, startp.y);
        path.cubicTo(p3.x, p3.y, p4.x, p4.y, middlep1.x, middlep1.y);
        // The second moveTo starts a new contour, so the left curve is filled as its own closed
        // shape, and the right contour runs down to the bottom edge and back to the start point.
        path.moveTo(middlep2.x, middlep2.y);
        path.cubicTo(p5.x, p5.y, p6.x, p6.y, endp.x, endp.y);
        path.lineTo(endp.x, height + top);
        path.lineTo(startp.x, height + top);
        path.lineTo(startp.x, startp.y);
        canvas.drawPath(path, layerPaint);
    }

    /**
     * 画点
     */
    private void drawCircle(Canvas canvas, float top, LineBean lineBean, float x, float y) {
        // A white dot is drawn first so the gradient ring drawn after it has a white center.
        if (lineBean.isDrawCircle()) { //是否需要画点
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setColor(Color.WHITE);
            circlePaint.setShader(null);
            circlePaint.setStrokeWidth(line_width);
            canvas.drawCircle(x, y, normalCircle_radius, circlePaint); //画实心点
            circlePaint.setStyle(Paint.Style.STROKE);
            // This gradient starts 1.2 large radii above the top, a little higher than the line's
            // gradient, so marker colors sit slightly offset from the stroke at the same y.
            LinearGradient linearGradient = new LinearGradient(0, top - bigCircle_radius * 1.2f, 0, top + height, lineBean.getColors(), lineBean.getPosition(), Shader.TileMode.CLAMP);
            circlePaint.setShader(linearGradient);
            // A checked marker is a larger disc in the line gradient that fully covers the white
            // dot; an unchecked one is a thin gradient ring around it.
            if (isCheck) {
                circlePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(x, y, bigCircle_radius, circlePaint);//画实心大点 颜色根据渐变色画
                circlePaint.setStyle(Paint.Style.STROKE);
            } else {
                circlePaint.setStyle(Paint.Style.STROKE);
                circlePaint.setStrokeWidth(line_width / 2);
                canvas.drawCircle(x, y, normalCircle_radius, circlePaint);//画空心点 颜色根据渐变色画
            }
        }


    }


}
