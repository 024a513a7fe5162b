/*
 * Draws the same 24-slot line chart as the chartview variant, but on a fixed 0 to 500 scale with
 * six grid lines whose labels are computed from that scale. The line colour comes from the green
 * colour resource and the fill from a fixed green gradient. setChartData copies the supplied map
 * and redraws, and onDraw lays out the axes in drawChart, recording column centres in point,
 * before drawLine reads them to place the curve.
 */
package com.zenlavex.homemate.view.custom.charview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.DisplayUtils;

import java.util.HashMap;

public class ChartView extends View {
    /**
     * The scale bounds have no setter, so every value is mapped linearly against 0 to 500.
     */
    private float maxLevel = 500;
    private float minLevel = 0;
    private int levelCount = 6;
    private float levelLineWidth;
    private int levelLineColor;
    private float levelTextSize;
    private float leftLevelWidth;
    private float lineWidth;
    /**
     * Values keyed by slot index 0 to 23; slots with no value break the line.
     */
    private HashMap<Integer, Float> chartData = new HashMap<>();
    private HashMap<Integer, Float> point = new HashMap<>();
    /**
     * Cached from the first onDraw that sees a non-zero size.
     */
    private float width;
    private float height;
    private float bottomLevelHeight;
    private int startGreenColor;
    private int endGreenColor;

    public ChartView(Context context) {
        super(context);
        init(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        lineWidth = DisplayUtils.dipToPx(context, 1.5f);
        levelTextSize = DisplayUtils.sp2px(context, 12);
        levelLineColor = context.getResources().getColor(R.color.gray);
        levelLineWidth = DisplayUtils.dipToPx(getContext(), 0.5f);
        bottomLevelHeight = DisplayUtils.dipToPx(context, 15);
        startGreenColor = Color.parseColor("#8040c786");
        endGreenColor = Color.parseColor("#0040c786");
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * A null map is ignored, with no redraw; otherwise the entries replace the current ones.
     */
    public void setChartData(HashMap<Integer, Float> chartData) {
        if (chartData != null) {
            this.chartData.clear();
            this.chartData.putAll(chartData);
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (width == 0 || height == 0) {
            width = getWidth();
            height = getHeight();
        }
        // drawChart must run first, because drawLine reads the x centres it stores in point.
        if(width!=0&&height!=0) {
            drawChart(canvas);
            drawLine(canvas);
        }
    }

    private void drawChart(Canvas canvas) {
        Paint chartPaint = new Paint();
        chartPaint.setAntiAlias(true);
        chartPaint.setStrokeWidth(levelLineWidth);
        chartPaint.setColor(levelLineColor);

        Paint levelPaint = new Paint();
        levelPaint.setAntiAlias(true);
        levelPaint.setColor(levelLineColor);
        levelPaint.setTextSize(levelTextSize);
        // Float concatenation yields "500.0", so the label column is as wide as the top label.
        leftLevelWidth = levelPaint.measureText("" + maxLevel);

        float paddingTop = getPaddingTop();
        float paddingBottom = getPaddingBottom();
        float startX = getPaddingLeft() + leftLevelWidth;
        float endX = width - getPaddingRight();

        // startY sits levelLineWidth above the top padding, and endY leaves bottomLevelHeight for
        // the bottom labels.
        float startY = paddingTop - levelLineWidth;
        float endY = height - paddingBottom - levelLineWidth - bottomLevelHeight;
        float diffY = endY - startY;

        //画左边的判定值文本
        drawLeftLevel(canvas, levelPaint, startX, startY, endY, diffY);

        //画底部文本
        drawBottomLevel(canvas, levelPaint, startX, endX, endY);
        // Grid lines start 5dp right of the label column.
        float padding = DisplayUtils.dipToPx(getContext(), 5);
        //画横线
        for (int i = 0; i < levelCount; i++) {
            // With diffY 235 and six levels the spacing is 47; only the last line, at endY, is
            // drawn solid.
            float y = startY + (i * (diffY / (levelCount - 1)));
            if (i == levelCount - 1) {
                chartPaint.setStyle(Paint.Style.FILL);
                chartPaint.setPathEffect(null);
            } else {
                chartPaint.setStyle(Paint.Style.STROKE);
                PathEffect effects = new DashPathEffect(new float[]{8, 8}, 0);
                chartPaint.setPathEffect(effects);
            }
            canvas.drawLine(startX+padding, y, endX, y, chartPaint);
        }
    }

    private void drawLeftLevel(Canvas canvas, Paint paint, float startX, float startY, float endY, float diffY) {
        // With the fixed scale, interval = 500 / 5 = 100, so the labels read 500.0, 400.0 … 0.0
        // from top to bottom, keeping the ".0" that float-to-string conversion adds.
        float interval = (maxLevel - minLevel) / (levelCount - 1);
        for (int i = 0; i < levelCount; i++) {
            float y = startY + (i * (diffY / (levelCount - 1)));
            float level = maxLevel - (i * interval);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float levelheight = (float) Math.ceil(fm.descent - fm.ascent);
            float levelWidth = paint.measureText(level + "");
            // Text is centred in the label column, and the baseline is lowered by a quarter of the
            // line height to sit level with the grid line.
            canvas.drawText("" + level, startX - leftLevelWidth + (leftLevelWidth / 2 - levelWidth / 2), y + levelheight / 4, paint);
        }
    }

    private void drawBottomLevel(Canvas canvas, Paint paint, float startX, float endX, float endY) {
        // 24 equal columns across the plot width; every centre is stored, but only even slots
        // print their number.
        float interval = (endX - startX) / 24f;
        for (int i = 0; i < 24; i++) {
            String level = i + "";
            float levelWidth = paint.measureText(level);
            float x = (i * interval) + startX + (interval / 2 - levelWidth / 2);
            point.put(i, x + (levelWidth / 2));
            if (i % 2 == 0) {
                canvas.drawText(level, x, endY + bottomLevelHeight, paint);
            }
        }
    }

    /**
     * Adjacent valued slots are joined by a solid curve with a gradient fill down to endY, and
     * slots separated by gaps by a dashed curve. A lone dot appears only when a single slot has
     * data, because any earlier segment sets isCanDraw.
     */
    private void drawLine(Canvas canvas) {
        boolean isCanDraw = false;
        for (int i = 0; i < 24; i++) {
            int nextPos;
            Float dataValue = chartData.get(i);
            Float nextDataValue = null;
            if (dataValue != null) {
                nextPos = -1;
                for (int j = i + 1; j < 24; j++) {
                    Float nextData = chartData.get(j);
                    if (nextData != null) {
                        nextPos = j;
                        nextDataValue = nextData;
                        break;
                    }
                }
                Paint linePaint = new Paint();
                linePaint.setStrokeWidth(lineWidth);
                linePaint.setAntiAlias(true);
                linePaint.setColor(getResources().getColor(R.color.green));
                linePaint.setStyle(Paint.Style.STROKE);
                if (nextDataValue != null) {
                    isCanDraw = true;
                    float startY = getPaddingTop() - levelLineWidth;
                    float endY = height - getPaddingBottom() - levelLineWidth - bottomLevelHeight;
                    float diffY = endY - startY;

                    float startPointX = point.get(i);
                    // For example, value 250 with startY 8.5 and diffY 235 maps to 8.5 + 0.5 × 235
                    // = 126.
                    float startPointY = startY + (1 - (dataValue - minLevel) / (maxLevel - minLevel)) * diffY;
                    float endPointX = point.get(nextPos);
                    float endPointY = startY + (1 - (nextDataValue - minLevel) / (maxLevel - minLevel)) * diffY;
                    // Control points share the midpoint x and keep each endpoint's height, which
                    // flattens both ends of the curve.
                    int wt_left = (int) ((startPointX + endPointX) / 2);

                    Point p3 = new Point(wt_left, (int) startPointY);
                    Point p4 = new Point(wt_left, (int) endPointY);
                    Path linePath = new Path();
                    linePath.moveTo(startPointX, startPointY);
                    linePath.cubicTo(p3.x, p3.y, p4.x, p4.y, endPointX, endPointY);
                    if (nextPos != i + 1) {
                        linePaint.setStyle(Paint.Style.STROKE);
                        PathEffect effects = new DashPathEffect(new float[]{8, 8}, 0);
                        linePaint.setPathEffect(effects);
                        canvas.drawPath(linePath, linePaint);
                    } else {
                        linePaint.setStyle(Paint.Style.STROKE);
                        linePaint.setPathEffect(null);
                        canvas.drawPath(linePath, linePaint);

                        Path layerPath = new Path();
                        layerPath.moveTo(startPointX, startPointY);
                        layerPath.cubicTo(p3.x, p3.y, p4.x, p4.y, endPointX, endPointY);
                        layerPath.lineTo(endPointX, endY);
                        layerPath.lineTo(startPointX, endY);
                        layerPath.lineTo(startPointX, startPointY);

                        Paint layerPaint = new Paint();
                        layerPaint.setStyle(Paint.Style.FILL);
                        Shader lg;
                        // The gradient runs over the full view height, so a fill's colour depends
                        // on absolute y.
                        lg = new LinearGradient(0, 0, 0, height, new int[]{startGreenColor, endGreenColor}, null, Shader.TileMode.CLAMP);
                        layerPaint.setShader(lg);
                        canvas.drawPath(layerPath, layerPaint);
                    }
                } else if (!isCanDraw) {
                    float startY = getPaddingTop() - levelLineWidth;
                    float endY = height - getPaddingBottom() - levelLineWidth - bottomLevelHeight;
                    float diffY = endY - startY;
                    float startPointX = point.get(i);
                    float startPointY = startY + (1 - (dataValue - minLevel) / (maxLevel - minLevel)) * diffY;
                    linePaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(startPointX, startPointY,4,linePaint);
                }
            }
        }
    }
}
