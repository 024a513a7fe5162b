/*
 * Builds the ObjectModify request by turning each given FileObject into an Item that carries its
 * id, file name and directory id. The paging values are written to inherited fields, not to the
 * body.
 */
package com.velravik.video.sdk.cloud.storage.request;

import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;
import java.util.ArrayList;
import java.util.List;

/**
 * 修改文件 (名称 / 目录) (action "ObjectModify"); the body follows the server's field names.
 */
public class ObjectModifyRequest extends BaseVideoRequest {

    public Body body = new Body();

    /**
     * Items keep the order of fileObjList. An empty list sends an empty objects array, and a null
     * list throws NullPointerException in the loop. page and pageSize go to the inherited page and
     * total_num fields.
     */
    public ObjectModifyRequest(int requestId, List<FileObject> fileObjList, int page, int pageSize) {
        super("ObjectModify", requestId);
        body.objects = new ArrayList<Item>();
        for (FileObject f : fileObjList) {
            body.objects.add(new Item(f));
        }
        this.page = page;
        this.total_num = pageSize;
    }

    public static class Body {
        public List<Item> objects;
    }

    public static class Item {
        public String object_id;
        public String object_name;
        public String pre_dir_id;

        Item(FileObject f) {
            object_id = f.getId();
            object_name = f.getFileName();
            pre_dir_id = f.getDirId();
        }
    }
}
