/*
 * Holds chainable dialog options: each setter returns this so calls can be chained, and the
 * getters are read by the dialog or popup that receives the config.
 */
package com.zenlavex.homemate.view.dialog;

public class DialogConfig {

    private boolean isMultiSelection;

    private boolean isDismissAfterSelect;

    private boolean isCancelable;

    private int btnNum;

    public boolean isMultiSelection() {
        return isMultiSelection;
    }

    public DialogConfig setMultiSelection(boolean multiSelection) {
        isMultiSelection = multiSelection;
        return this;
    }

    public boolean isDismissAfterSelect() {
        return isDismissAfterSelect;
    }

    public DialogConfig setDismissAfterSelect(boolean dismissAfterSelect) {
        isDismissAfterSelect = dismissAfterSelect;
        return this;
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    public DialogConfig setCancelable(boolean cancelable) {
        isCancelable = cancelable;
        return this;
    }

    /**
     * Values above 2 are capped, so setButtonNumber(3) stores 2; values below 2, including 0 or
     * negatives, are stored as given.
     */
    public DialogConfig setButtonNumber(int btnNum) {
        if (btnNum > 2) {
            btnNum = 2;
        }
        this.btnNum = btnNum;
        return this;
    }

    public int getButtonNumber() {
        return btnNum;
    }
}
