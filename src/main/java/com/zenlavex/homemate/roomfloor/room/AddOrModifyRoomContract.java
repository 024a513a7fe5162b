package com.zenlavex.homemate.roomfloor.room;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.base.IBaseActivityView;
import com.zenlavex.homemate.bo.Room;

/**
 * 添加/修改房间
 */
public interface AddOrModifyRoomContract {

    /**
     * Implemented by the add/modify room screen; the presenter reports compression and save
     * results through it.
     */
    interface IView extends IBaseActivityView {

        /**
         * 设置压缩后的房间图片
         * @param imageFileName 保存图片的文件名
         */
        void setCompressRoomImage(String imageFileName);

        /**
         * 添加房间成功
         */
        void onAddRoomSuccess();
        /**
         * 修改房间成功
         */
        void onModifyRoomSuccess();

    }

    /**
     * All calls are asynchronous and answer through IView; destroy must be called before the view
     * goes away.
     */
    interface IPresenter extends BasePresenter {
        /**
         * 销毁类
         */
        void destroy();

        /**
         * Describe:降低图片质量并保存 相机的拍照片或者相册拍照
         * @param imageFileName 保存图片的文件名
         * @param imageFilePath 保存图片的file路径
         */
        void compressSaveCustomBitmap(String imageFileName, String imageFilePath);

        /**
         * 添加房间
         * @param room
         */
        void addRoom(Room room);

        /**
         * 修改房间信息
         * @param room
         */
        void modifyRoom(Room room);
    }

}
