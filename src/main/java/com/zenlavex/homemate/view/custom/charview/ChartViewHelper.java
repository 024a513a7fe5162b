/*
 * Turns rows of prev/current/next value strings into LineBean objects and gives each one the
 * stroke and fill gradients for the chart style passed to the constructor. getLineBeanArrayList
 * parses each row into a DataBean and picks a per-row style. It then calls
 * setBeanColorAndPosition, which sets colors and, for large values in styles 1 and 2, explicit
 * gradient stops computed by gradientStartY. The returned list is a field that every call clears
 * and refills, so a caller keeping an earlier result sees it replaced.
 */
package com.zenlavex.homemate.view.custom.charview;

import android.content.Context;
import android.graphics.Color;

import com.zenlavex.homemate.R;

import java.util.ArrayList;
import java.util.List;

public class ChartViewHelper {


    /**
     * Level colors are listed from level1 to level5; in a vertical gradient, index 0 sits at the
     * top of the chart, so level1 marks the highest values and level5 the lowest.
     */
    private int level1Color;
    private int level2Color;
    private int level3Color;
    private int level4Color;
    private int level5Color;
    private int greenLineColor;
    private int yellowLineColor;
    private int startGreenColor;
    private int endGreenColor;
    private int startYellowColor;
    private int endYelloeColor;
    private int green;
    private int yellow;
    private int topic;
    private int startTopicColor;
    private int endTopicColor;

    private static final String START_TOPIC_COLOR = "#80F18F00";
    private static final String END_TOPIC_COLOR = "#00F18F00";
    private static final String TOPIC_COLOR = "#F18F00";

    private int mStyle;
    /**
     * Full-scale value of the chart, read only by gradientStartY to find where a threshold value
     * falls in pixels; the maxValue passed to getLineBeanArrayList is a separate value used to
     * pick the color band.
     */
    private float max = 0;


    public ChartViewHelper(Context mContext, int style, float max) {
        mStyle = style;
        this.max = max;
        level1Color = Color.parseColor("#d22a04");
        level2Color = Color.parseColor("#f55e49");
        level3Color = Color.parseColor("#fea83a");
        level4Color = Color.parseColor("#7ec241");
        level5Color = Color.parseColor("#48bb44");

        greenLineColor = Color.parseColor("#40c786");
        yellowLineColor = Color.parseColor("#fec835");

        // In the #AARRGGBB form, each start color is its line color at alpha 0x80 (about half
        // opaque) and each end color is the same color at alpha 0x00, so fill layers fade to
        // transparent toward the bottom.
        startGreenColor = Color.parseColor("#8040c786");
        endGreenColor = Color.parseColor("#0040c786");

        startYellowColor = Color.parseColor("#80fec835");
        endYelloeColor = Color.parseColor("#00fec835");
        green = mContext.getResources().getColor(R.color.green);
        yellow = mContext.getResources().getColor(R.color.yellow);
        topic = Color.parseColor(TOPIC_COLOR);

        startTopicColor = Color.parseColor(START_TOPIC_COLOR);
        endTopicColor = Color.parseColor(END_TOPIC_COLOR);

    }


    /**
     * Reused by every call and returned directly, so each call's result replaces the contents a
     * caller got from the previous call.
     */
    private List<LineBean> lineBeanArrayList = new ArrayList<>();

    /**
     * Each data row must have at least three entries (previous, current, next); a null entry
     * becomes a null Float, and text that is not a number makes Float.parseFloat throw
     * NumberFormatException.
     */
    public List<LineBean> getLineBeanArrayList(String[][] data, float maxValue, float height) {
        if (data != null) {
            lineBeanArrayList.clear();
            int dataLength = data.length;
            for (int i = 0; i < dataLength; i++) {
                LineBean lineBean = new LineBean();
                lineBean.setDrawCircle(true);
                DataBean dataBean = new DataBean();
                dataBean.setPreData(data[i][0] == null ? null : Float.parseFloat(data[i][0]));
                dataBean.setCurrentData(data[i][1] == null ? null : Float.parseFloat(data[i][1]));
                dataBean.setNextData(data[i][2] == null ? null : Float.parseFloat(data[i][2]));
                lineBean.setDataBean(dataBean);
                int style = mStyle;
                // With more than one row, styles 3 and 4 recolor the first two rows: for 3, row 0
                // becomes green (7) and row 1 yellow (5), with later rows keeping yellow style 3;
                // for 4, row 0 becomes green (8) and row 1 yellow (6), with later rows keeping
                // green style 4.
                if(dataLength != 1 && i == 0&&mStyle==3){
                    style = 7;
                }else if(dataLength != 1 && i==1&&mStyle==3){
                    style = 5;
                }else if(dataLength != 1 && i == 0&&mStyle==4){
                    style = 8;
                }else if(dataLength != 1 && i==1&&mStyle==4){
                    style = 6;

                }else if(mStyle==9){
                    lineBean.setDrawCircle(false);
                }
                setBeanColorAndPosition(maxValue,style, lineBean, height);
                lineBeanArrayList.add(lineBean);
            }
            return lineBeanArrayList;
        }
        // Null input gives null rather than an empty list, and the cached list keeps its old
        // contents.
        return null;
    }

    /**
     * The mStyle parameter hides the field of the same name, so the branches below use the per-row
     * style, while gradientStartY reads the field.
     */
    private void setBeanColorAndPosition(float maxValue,int mStyle, LineBean lineBean, float lineHeight) {

        if (mStyle == 1) {
            lineBean.setLayerColors(new int[]{startGreenColor, endGreenColor});
            lineBean.setLayerPosition(null);
            // Higher maxValue adds warmer colors at the top: for example, 40 gives three colors
            // (level3 to level5), and 100 or more gives all five with explicit stops.
            if (maxValue < 30) {
                lineBean.setColors(new int[]{level4Color, level5Color});
                lineBean.setPosition(null);
            } else if(maxValue >= 30 && maxValue < 50){
                lineBean.setColors(new int[]{level3Color,level4Color,level5Color});
                lineBean.setPosition(null);
            } else if (maxValue >= 50 && maxValue < 100) {
                lineBean.setColors(new int[]{level2Color,level3Color,level4Color, level5Color});
                lineBean.setPosition(null);
            } else{
                // Example: max 200 and lineHeight 100 give startY (200-100)/200*100 = 50, so the
                // stops are 0, 0.5, (50+25)/100 = 0.75, (50+35)/100 = 0.85 and 1.
                float startY =  gradientStartY(lineHeight);//值为100处的y值
                //渐变位置：0、100处、其下方高度的0.5处、0.7处、底部
                lineBean.setColors(new int[]{level1Color,level2Color,level3Color,level4Color, level5Color});
                lineBean.setPosition(new float[]{0,startY/lineHeight,(startY+(lineHeight-startY)*0.5f)/lineHeight,(startY+(lineHeight-startY)*0.7f)/lineHeight,1f});
            }
        } else if(mStyle == 2){
            lineBean.setLayerColors(new int[]{startGreenColor, endGreenColor});
            lineBean.setLayerPosition(null);
            // Same banding as style 1, scaled to thresholds 0.04, 0.08 and 0.12; gradientStartY
            // switches to the 0.12 threshold when the field style is 2.
            if(maxValue < 0.04f){
                lineBean.setColors(new int[]{level4Color, level5Color});
                lineBean.setPosition(null);
            }else if(maxValue >= 0.04f && maxValue < 0.08f){
                lineBean.setColors(new int[]{level3Color, level4Color,level5Color});
                lineBean.setPosition(null);
            }else if(maxValue >= 0.08f  && maxValue < 0.12f){
                lineBean.setColors(new int[]{level2Color, level3Color, level4Color,level5Color});
                lineBean.setPosition(null);
            }else{
                float startY = gradientStartY(lineHeight);//值为0.12处的y值
                //渐变位置：0、0.12处、其下方高度的0.5处、0.7处、底部
                lineBean.setColors(new int[]{level1Color, level2Color, level3Color, level4Color, level5Color});
                lineBean.setPosition(new float[]{0, startY / lineHeight, (startY + (lineHeight - startY) * 0.5f) / lineHeight, (startY + (lineHeight - startY) * 0.7f) / lineHeight, 1f});
            }
        } else if (mStyle == 5 || mStyle == 6 || mStyle == 3) {
            lineBean.setColors(new int[]{yellow, yellow});
            lineBean.setPosition(null);
            lineBean.setDrawCircle(true);
            lineBean.setLayerColors(new int[]{startYellowColor, endYelloeColor});
            lineBean.setLayerPosition(null);
        } else if (mStyle == 7  || mStyle == 8|| mStyle == 4 ) {
            lineBean.setColors(new int[]{green, green});
            lineBean.setPosition(null);
            lineBean.setDrawCircle(true);
            lineBean.setLayerColors(new int[]{startGreenColor, endGreenColor});
            lineBean.setLayerPosition(null);

        }else if(mStyle==9){
            lineBean.setColors(new int[]{topic, topic});
            lineBean.setPosition(null);
            lineBean.setDrawCircle(false);
            lineBean.setLayerColors(new int[]{startTopicColor, endTopicColor});
            lineBean.setLayerPosition(null);

        } else {
            lineBean.setColors(new int[]{green, green});
            lineBean.setPosition(null);
            lineBean.setDrawCircle(false);
            lineBean.setLayerColors(new int[]{startGreenColor, endGreenColor});
            lineBean.setLayerPosition(null);
        }
    }


    /**
     * 计算渐变开始的位置
     */
    private float gradientStartY(float lineHeight) {
        // Maps the threshold value to a y offset from the top, assuming the chart spans 0 at the
        // bottom to max at the top: (max - threshold) / max * lineHeight. A max at or below the
        // threshold puts the offset at or above the top.
        if (mStyle == 2) {
            return  (max-0.12f) / max * lineHeight;
        }
        return (max-100) / max * lineHeight;
    }



}
