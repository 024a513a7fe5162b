package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseCountdown;

/**
 * Gets the time reports (countdowns) of a clothes horse.
 */
public interface OnClotheShorseTimeReportListener {

    void onClotheShorseTimeReport(ClotheShorseCountdown clotheShorseTime);
}
