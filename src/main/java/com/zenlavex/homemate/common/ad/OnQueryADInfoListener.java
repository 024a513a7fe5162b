/*
 * Receives each ADInfo that ADModel parsed with error code 0.
 */
package com.zenlavex.homemate.common.ad;

public interface OnQueryADInfoListener {

    public void onQueryADInfo(ADInfo adInfo);

}
