/*
 * Defines string constants for the id and url keys and one id value.
 */
package com.zenlavex.homemate.util;

public class AppServiceUtil {

    //id
    public static final String ID = "id";
    public static final String ID_CAMERA_CLOUD_VIDEO = "camera_cloud_video";

    public static final String URL = "url";


}
