/*
 * Draws a 24-slot line chart on the canvas: level labels down the left, dashed horizontal grid
 * lines ending in a solid baseline, labels 0 to 23 along the bottom, and a curve through the
 * supplied values with a gradient fill beneath it. Callers supply values and the left labels
 * through setChartData, where the first and last label set the top and bottom of the vertical
 * scale, and can recolor through setChartLineColor; both trigger a redraw. onDraw calls drawChart
 * before drawLine because drawBottomLevel fills the point map with each slot's x centre, and
 * drawLine reads from that map.
 */
package com.zenlavex.homemate.view.custom.chartview;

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
import com.zenlavex.homemate.util.CoFormalinUtils;
import com.zenlavex.homemate.util.DisplayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChartView extends View {
    /**
     * Number of horizontal grid lines and left label rows, spaced evenly from startY down to endY;
     * setChartData clamps negative values to 0.
     */
    private int levelCount = 6;
    /**
     * Left labels listed from top to bottom; setChartData takes the first as maxLevel and the last
     * as minLevel.
     */
    private List<Float> leftLevelText = new ArrayList<>();
    /**
     * Recomputed on every drawChart from measured label text, then used to push the plot's left
     * edge right of the label column.
     */
    private float leftLevelWidth = 50f;
    private float maxLevel;
    private float minLevel;
    private float levelLineWidth;
    private int levelLineColor;
    private float levelTextSize;
    private float lineWidth;
    /**
     * Values keyed by slot index; drawLine only reads keys 0 to 23, and a missing key is a gap in
     * the line.
     */
    private HashMap<Integer, Float> chartData = new HashMap<>();
    /**
     * Filled by drawBottomLevel with the x centre of each of the 24 bottom label columns, and read
     * back by drawLine.
     */
    private HashMap<Integer, Float> point = new HashMap<>();
    /**
     * Cached from the first onDraw that sees a non-zero size and not read again after that.
     */
    private float width;
    private float height;
    private float bottomLevelHeight;
    private int startColor;
    private int endColor;
    private int chartLineColor;
    private int startGreenColor;
    private int endGreenColor;
    /**
     * Chooses the left label style: 5 uses the light-level string resources, and any other value
     * prints the numbers in leftLevelText.
     */
    private int dataType;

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
        chartLineColor = getResources().getColor(R.color.green);
        // The fill gradient starts as the green pair until setChartLineColor replaces it.
        startColor = startGreenColor;
        endColor = endGreenColor;
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public void setChartLineColor(int startColor, int endColor, int chartLineColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.chartLineColor = chartLineColor;
        invalidate();
    }

    /**
     * A null map is ignored entirely, with no state change and no redraw. The map is copied into
     * this view's own map, but leftLevelText is kept by reference. A null or empty label list
     * leaves maxLevel and minLevel at their previous values.
     */
    public void setChartData(HashMap<Integer, Float> chartData, int dataType, int levelCount, List<Float> leftLevelText) {
        if (chartData != null) {
            // A count of 0 draws no grid lines and no left labels.
            if (levelCount < 0) {
                levelCount = 0;
            }
            this.dataType = dataType;
            this.levelCount = levelCount;
            this.chartData.clear();
            this.chartData.putAll(chartData);
            this.leftLevelText = leftLevelText;
            if (leftLevelText != null && leftLevelText.size() > 0) {
                maxLevel = leftLevelText.get(0);
                minLevel = leftLevelText.get(leftLevelText.size() - 1);
            }
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until the view has a non-zero size.
        if (width == 0 || height == 0) {
            width = getWidth();
            height = getHeight();
        }
        if (width != 0 && height != 0) {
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

        // The label column width is taken from the top label only: the first light-level string
        // when dataType is 5, otherwise leftLevelText.get(0).
        if (leftLevelText != null && leftLevelText.size() > 0) {
            if (dataType == 5) {
                leftLevelWidth = levelPaint.measureText(getResources().getString(R.string.light_level3_chart));
            } else {
                leftLevelWidth = levelPaint.measureText(CoFormalinUtils.deleteEndZero("" + leftLevelText.get(0)));
            }
        }

        float paddingTop = getPaddingTop();
        float paddingBottom = getPaddingBottom();
        float startX = getPaddingLeft() + leftLevelWidth;
        float endX = width - getPaddingRight();

        // startY sits levelLineWidth above the top padding, and endY leaves bottomLevelHeight for
        // the bottom labels. For example, with height 300, paddings of 10, levelLineWidth 1.5 and
        // bottomLevelHeight 45: startY = 8.5, endY = 243.5, diffY = 235.
        float startY = paddingTop - levelLineWidth;
        float endY = height - paddingBottom - levelLineWidth - bottomLevelHeight;
        float diffY = endY - startY;

        //画左边的判定值文本
        drawLeftLevel(canvas, levelPaint, startX, startY, endY, diffY);

        //画底部文本
        drawBottomLevel(canvas, levelPaint, startX, endX, endY);

        // Grid lines start 5dp to the right of startX so that they stay clear of the left labels.
        float padding = DisplayUtils.dipToPx(getContext(), 5);
        //画横线
        for (int i = 0; i < levelCount; i++) {
            // With levelCount 6 and diffY 235, the spacing is 47, giving lines at 8.5, 55.5 …
            // 243.5. Only the last one, at endY, is solid; the others are dashed with 8px on and
            // 8px off.
            float y = startY + (i * (diffY / (levelCount - 1)));
            if (i == levelCount - 1) {
                chartPaint.setStyle(Paint.Style.FILL);
                chartPaint.setPathEffect(null);
            } else {
                chartPaint.setStyle(Paint.Style.STROKE);
                PathEffect effects = new DashPathEffect(new float[]{8, 8}, 0);
                chartPaint.setPathEffect(effects);
            }
            canvas.drawLine(startX + padding, y, endX, y, chartPaint);
        }
    }

    private void drawLeftLevel(Canvas canvas, Paint paint, float startX, float startY, float endY, float diffY) {
        if (leftLevelText != null && leftLevelText.size() > 0) {
            if (dataType == 5) {
                drawLightLeveLeft(canvas, paint, startX, startY, endY, diffY);
            } else {
                drawNumLeft(canvas, paint, startX, startY, endY, diffY);
            }
        }
    }

    /**
     * Only rows 0 to 2 get text, from top to bottom; any further rows draw an empty string.
     */
    private void drawLightLeveLeft(Canvas canvas, Paint paint, float startX, float startY, float endY, float diffY) {
        for (int i = 0; i < levelCount; i++) {
            String leveText = "";
            if (i == 0) {
                leveText = getResources().getString(R.string.light_level3_chart);
            } else if (i == 1) {
                leveText = getResources().getString(R.string.light_level2_chart);
            } else if (i == 2) {
                leveText = getResources().getString(R.string.light_level1_chart);
            }
            float y = startY + (i * (diffY / (levelCount - 1)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            float levelheight = (float) Math.ceil(fm.descent - fm.ascent);
            float levelWidth = paint.measureText(leveText);
            // Text is centred horizontally in the label column, and the baseline drops by a
            // quarter of the line height so the text sits roughly level with its grid line.
            canvas.drawText("" + leveText, startX - leftLevelWidth + (leftLevelWidth / 2 - levelWidth / 2), y + levelheight / 4, paint);
        }
    }

    private void drawNumLeft(Canvas canvas, Paint paint, float startX, float startY, float endY, float diffY) {
        // Stops at whichever is shorter, levelCount or the label list, so extra grid lines get no
        // label.
        for (int i = 0; i < levelCount && i < leftLevelText.size(); i++) {
            String levelText = CoFormalinUtils.deleteEndZero("" + String.valueOf(leftLevelText.get(i)));
            float y = startY + (i * (diffY / (levelCount - 1)));
            Paint.FontMetrics fm = paint.getFontMetrics();
            float levelheight = (float) Math.ceil(fm.descent - fm.ascent);
            float levelWidth = paint.measureText(levelText);
            canvas.drawText("" + levelText, startX - leftLevelWidth + (leftLevelWidth / 2 - levelWidth / 2), y + levelheight / 4, paint);
        }
    }

    private void drawBottomLevel(Canvas canvas, Paint paint, float startX, float endX, float endY) {
        // Splits the plot width into 24 equal columns. For example, with startX 60 and endX 540,
        // interval is 20 and slot 3 is centred at 60 + 60 + 10 = 130. All 24 centres are stored in
        // point, but only even slots draw their text.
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
     * For each slot that has a value, the method looks ahead to the next slot that has one.
     * Adjacent slots get a solid curve plus a gradient fill down to endY, and slots separated by a
     * gap get a dashed curve with no fill. A value with no later value can only be the last one;
     * it is drawn as a dot only if no segment came before it, which means only when exactly one
     * slot has data.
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
                linePaint.setColor(chartLineColor);
                linePaint.setStyle(Paint.Style.STROKE);

                if (nextDataValue != null) {
                    isCanDraw = true;
                    float startY = getPaddingTop() - levelLineWidth;
                    float endY = height - getPaddingBottom() - levelLineWidth - bottomLevelHeight;
                    float diffY = endY - startY;

                    float startPointX = point.get(i);
                    // Maps maxLevel to startY and minLevel to endY. For example, with range 0 to
                    // 500, value 250, startY 8.5 and diffY 235, the result is 8.5 + 0.5 × 235 =
                    // 126. Values outside the range land outside the plot.
                    float startPointY = startY + (1 - (dataValue - minLevel) / (maxLevel - minLevel)) * diffY;
                    float endPointX = point.get(nextPos);
                    float endPointY = startY + (1 - (nextDataValue - minLevel) / (maxLevel - minLevel)) * diffY;
                    // Both control points sit at the truncated midpoint x, one at each end's
                    // height, which gives the curve a flat start and a flat end.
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
                        // The gradient spans the whole view height from 0 to height, so a fill's
                        // colour depends on its absolute y and not on the segment's own height.
                        lg = new LinearGradient(0, 0, 0, height, new int[]{startColor, endColor}, null, Shader.TileMode.CLAMP);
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
                    // Dot radius is 4 px, not scaled by density.
                    canvas.drawCircle(startPointX, startPointY,4,linePaint);
                }
            }
        }
    }

}
