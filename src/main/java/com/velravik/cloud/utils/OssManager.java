/*
 * Copies storage location data from a UserCloudInfo into the module-wide SiteUrlInfo, and creates
 * one if none is stored yet. init chooses initSTS or initAK_SK by the static isInitSTS flag, which
 * starts true. Both copy the same five fields (host, site path, photo URL, photo parameter and
 * bucket) and store the object back. Credential fields such as access_id, token and expireTime are
 * left untouched.
 */
package com.velravik.cloud.utils;

import android.content.Context;

import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.domain.SiteUrlInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;

public class OssManager {
    static boolean isInitSTS = true; //是否初始化STS授权码

    public static void init(Context context, UserCloudInfo cloudInfo) {
        if (isInitSTS) {
            initSTS(context, cloudInfo);
        } else {
            initAK_SK(context,cloudInfo);
        }
    }

    public static void initSTS(Context context, UserCloudInfo cloudInfo) {
        SiteUrlInfo siteUrlInfo = VelravikCloudModule.getInstance().getSiteUrlInfo();
        if(siteUrlInfo==null){
            siteUrlInfo = new SiteUrlInfo();
        }
        // host_name is the host that OSSUtil signs video URLs against, while photo_url serves
        // photo URLs.
        siteUrlInfo.host_name = cloudInfo.getCloudUrl();
        siteUrlInfo.site_path = cloudInfo.getSitePath();
        siteUrlInfo.photo_url = cloudInfo.getPhotoUrl();
        siteUrlInfo.photo_param = cloudInfo.getPhotoParam();
        siteUrlInfo.cloud_buket = cloudInfo.getCloudBucket();
        VelravikCloudModule.getInstance().setSiteUrlInfo(siteUrlInfo);
    }

    @Deprecated
    public static void initAK_SK(Context context, UserCloudInfo cloudInfo){
        SiteUrlInfo siteUrlInfo = VelravikCloudModule.getInstance().getSiteUrlInfo();
        if(siteUrlInfo==null){
            siteUrlInfo = new SiteUrlInfo();
        }
        siteUrlInfo.host_name = cloudInfo.getCloudUrl();
        siteUrlInfo.site_path = cloudInfo.getSitePath();
        siteUrlInfo.photo_url = cloudInfo.getPhotoUrl();
        siteUrlInfo.photo_param = cloudInfo.getPhotoParam();
        siteUrlInfo.cloud_buket = cloudInfo.getCloudBucket();
        VelravikCloudModule.getInstance().setSiteUrlInfo(siteUrlInfo);
    }

}
