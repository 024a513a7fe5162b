package com.velravik.cloud.domain;

import java.io.Serializable;

/**
 * Where the user's cloud files are stored (object storage host, bucket, path) and the temporary
 * credentials to reach them; kept by VelravikCloudModule. expireTime in seconds.
 */
public class SiteUrlInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String host_name;
    public String site_path;
    public String cloud_buket;
    public String photo_url;
    public String photo_param;
    public String access_id;
    public String access_key;
    public String token;
    public long expireTime;
}
