/*
 * Callback for a dialog button click, given the clicked view.
 */
package com.zenlavex.homemate.view.dialog;

import android.view.View;

public interface OnDialogButtonClickListener {

    void onDialogButtonClick(View view);

}
