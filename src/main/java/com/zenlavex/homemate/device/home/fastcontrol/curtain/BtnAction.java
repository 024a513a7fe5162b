/*
 * Mutable pair of a command string and a progress value, with a toString that prints both.
 */
package com.zenlavex.homemate.device.home.fastcontrol.curtain;

/**
 * 按钮点击所做的动作对象
 */
public class BtnAction {
    /**
     * 执行的指令
     */
    private String order;
    /**
     * 进度
     */
    private int progress;

    /**
     * Does no checks, so order may be null and progress may be any int.
     */
    public BtnAction(String order, int progress) {
        this.order = order;
        this.progress = progress;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        return "BtnAction{" +
                "order='" + order + '\'' +
                ", progress=" + progress +
                '}';
    }


}
