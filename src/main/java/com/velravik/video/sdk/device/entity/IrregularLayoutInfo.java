/*
 * Serializable picture layout: a grid size in rows and columns, two flags for whether the channel
 * and the layout may be changed, and a two-dimensional int array. getIrregularLayoutInfo and
 * getLayoutInofs return the same array reference, so a change made through either shows in both.
 */
package com.velravik.video.sdk.device.entity;

import java.io.Serializable;

/**
 * 不规则画面布局信息
 */
public class IrregularLayoutInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private int rowNum;
    private int columnNum;
    private boolean supportChannelChange;
    private boolean supportLayoutChange;
    /**
     * Stored by reference, so later edits to the caller's array change this object, and null is
     * accepted. Its dimensions are not checked against rowNum and columnNum.
     */
    private int[][] layoutInofs;

    public int getRowNum() {
        return rowNum;
    }

    public void setRowNum(int rowNum) {
        this.rowNum = rowNum;
    }

    public int getColumnNum() {
        return columnNum;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public boolean isSupportChannelChange() {
        return supportChannelChange;
    }

    public void setSupportChannelChange(boolean supportChannelChange) {
        this.supportChannelChange = supportChannelChange;
    }

    public boolean isSupportLayoutChange() {
        return supportLayoutChange;
    }

    public void setSupportLayoutChange(boolean supportLayoutChange) {
        this.supportLayoutChange = supportLayoutChange;
    }

    public int[][] getLayoutInofs() {
        return layoutInofs;
    }

    public void setLayoutInofs(int[][] layoutInofs) {
        this.layoutInofs = layoutInofs;
    }

    /** The layout: for each place of the picture matrix, the channels shown there. */
    public int[][] getIrregularLayoutInfo() {
        return layoutInofs;
    }
}
