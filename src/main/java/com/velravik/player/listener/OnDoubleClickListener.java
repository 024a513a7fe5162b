/*
 * Callback that receives the view on which a double click happened.
 */
package com.velravik.player.listener;

import android.view.View;

public interface OnDoubleClickListener {
    void onDoubleClick(View view);
}
