// Stand-in for the FlycoDialog library (com.flyco.dialog, not served by Maven Central):
// the click listener of an alert dialog's button.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
