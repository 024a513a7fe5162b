/*
 * Holds one data point's values together with the gradients used to draw it: stroke colors and
 * stops, fill-layer colors and stops, and whether to draw a marker.
 */
package com.zenlavex.homemate.view.custom.charview;

public class LineBean {
    /**
     * Arrays are stored by reference and passed straight to LinearGradient; a null position array
     * spaces the colors evenly, and a non-null one must match the colors array in length.
     */
    private int[] colors;
    private float[] position;
    private int[] layerColors;
    private float[] layerPosition;
    /**
     * False until set; getLineBeanArrayList sets it true for every new bean before styling.
     */
    private boolean isDrawCircle;

    private DataBean dataBean;


    public boolean isDrawCircle() {
        return isDrawCircle;
    }

    public void setDrawCircle(boolean drawCircle) {
        isDrawCircle = drawCircle;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }

    public float[] getPosition() {
        return position;
    }

    public void setPosition(float[] position) {
        this.position = position;
    }

    public int[] getLayerColors() {
        return layerColors;
    }

    public void setLayerColors(int[] layerColors) {
        this.layerColors = layerColors;
    }

    public float[] getLayerPosition() {
        return layerPosition;
    }

    public void setLayerPosition(float[] layerPosition) {
        this.layerPosition = layerPosition;
    }

    public DataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }
}
