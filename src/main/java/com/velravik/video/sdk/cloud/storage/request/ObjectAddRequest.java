/*
 * Registers an uploaded file in the cloud drive: the body gets the FileObject's name, parent
 * directory id, size, type number and suffix, plus the storage object name, site url and site
 * path.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;

/**
 * 把上传好的文件登记到云盘 (action "ObjectAdd"); the body follows the server's field names.
 */
public class ObjectAddRequest extends BaseVideoRequest {

    public Body body = new Body();

    public ObjectAddRequest(int requestId, FileObject fileObj, String cloudObjectName, String siteUrl, String sitePath) {
        super("ObjectAdd", requestId);
        body.object_name = fileObj.getFileName();
        body.pre_dir_id = fileObj.getDirId();
        body.object_size = fileObj.getFileSize();
        // A null file type is sent as 0 instead of failing, so a type whose number is 0 cannot be
        // told apart from no type.
        body.object_type = fileObj.getFileType() == null ? 0 : fileObj.getFileType().getNum();
        // The file suffix goes out under the body name flag.
        body.flag = fileObj.getSuffix();
        body.cloud_object_name = cloudObjectName;
        body.site_url = siteUrl;
        body.site_path = sitePath;
    }

    public static class Body {
        public String cloud_object_name;
        public String site_url;
        public String site_path;
        public String object_name;
        public String pre_dir_id;
        public long object_size;
        public int object_type;
        public String flag;
    }
}
