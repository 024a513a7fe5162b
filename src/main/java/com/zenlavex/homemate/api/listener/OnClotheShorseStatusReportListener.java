package com.zenlavex.homemate.api.listener;

import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;

/**
 * Gets the status reports of a clothes horse.
 */
public interface OnClotheShorseStatusReportListener {

    void onClotheShorseStatusReport(ClotheShorseStatus clotheShorseStatus);
}
