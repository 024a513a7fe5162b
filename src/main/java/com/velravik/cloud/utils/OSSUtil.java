/*
 * Builds signed download URLs for stored photos and videos from the SiteUrlInfo held by
 * VelravikCloudModule. getPhotoUrl and getVideoUrl both delegate to getCloudUrl, which gets an
 * OSSClient from OssManager using the stored credentials and presigns the object key. Photos are
 * signed against photo_url and videos against host_name. Either method returns null when no
 * SiteUrlInfo is set or when signing throws.
 */
package com.velravik.cloud.utils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.domain.SiteUrlInfo;

public class OSSUtil {

    public static String getPhotoUrl(String cloudFileName, boolean isThumb) {
        String pic_url;
        if (isThumb) {
            // Thumbnails sign a different object key, the file name with "@50h" appended.
            String cloud_file_name = cloudFileName + "@50h";
            pic_url = getCloudUrl(cloud_file_name, true);
            LogUtil.i("OSSUtil", "pic_url = " + pic_url);
        } else {
            pic_url = getCloudUrl(cloudFileName, true);
            LogUtil.i("OSSUtil", "pic_url = " + pic_url);
        }
        return pic_url;
    }

    public static String getVideoUrl(String cloudFileName) {
        String video_url = getCloudUrl(cloudFileName, false);
        LogUtil.i("OSSUtil", "video_url = " + video_url);
        return video_url;
    }

    private static String getCloudUrl(String cloudFileName, boolean isPicUrl) {
        SiteUrlInfo siteUrlInfo = VelravikCloudModule.getInstance().getSiteUrlInfo();
        if (siteUrlInfo == null) {
            return null;
        }
        String cloud_buket = siteUrlInfo.cloud_buket;
        String host_name = isPicUrl ?  siteUrlInfo.photo_url : siteUrlInfo.host_name;// 图片地址使用地址
        String access_id = siteUrlInfo.access_id;// sts 密钥
        String access_key = siteUrlInfo.access_key;// sts 密钥
        String token = siteUrlInfo.token;// sts 密钥
        long expireTime = siteUrlInfo.expireTime;// 密钥过期时间
        com.velravik.oss.manager.OssManager ossManager = com.velravik.oss.manager.OssManager.getInstance();
        OSSClient ossClient;
        ossClient = ossManager.getOssClient(VelravikCloudModule.getContext(), access_id, access_key, token, expireTime, host_name);

        String site_path = siteUrlInfo.site_path;
        // The first character of site_path is dropped, so a site_path of "/site/" with file
        // "a.jpg" gives the key "site/a.jpg".
        String objectKey = site_path.substring(1) + cloudFileName;
        String url;
        try {
            // The same expireTime value goes both to the client's credentials and to the signing
            // call.
            url = ossClient.presignConstrainedObjectURL(cloud_buket, objectKey, expireTime);
            return url;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
