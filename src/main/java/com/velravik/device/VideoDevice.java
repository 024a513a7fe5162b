/*
 * Abstract base for a video device. It declares per-channel get and set access to video, audio,
 * talk and record MediaState, and it holds shared descriptive fields that the subclass builders in
 * this package assign directly.
 */
package com.velravik.device;

import com.velravik.player.listener.MediaState;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.ProductType;

import java.util.List;

public abstract class VideoDevice {

    /**
     *@方法：获取通道视频状态
     */
    public abstract MediaState getVideoState(int channelId);

    /**
     *@方法：获取通道音频状态
     */
    public abstract MediaState getAudioState(int channelId);

    /**
     *@方法：获取通道对讲状态
     */
    public abstract MediaState getTalkState(int channelId);

    /**
     *@方法：获取通道录像状态
     */
    public abstract MediaState getRecordState(int channelId);

    /**
     *@方法：更新通道视频状态
     */
    public abstract void setVideoState(int channelId, MediaState state);

    /**
     *@方法：更新通道音频状态
     */
    public abstract void setAudioState(int channelId, MediaState state);

    /**
     *@方法：更新通道对讲状态
     */
    public abstract void setTalkState(int channelId, MediaState state);

    /**
     *@方法：更新通道录像状态
     */
    public abstract void setRecordState(int channelId, MediaState state);


    // 设备id
    String device_id;
    // 产品类型
    List<ProductType> deviceType;
    // 设备通道数量
    int chan_num;
    // 当前可用通道数
    int avilable_chan;
    // 设备本身可使用的通道数
    int total_chan;
    // 设备在线类型
    OnlineType onlineType;

    public String getDevice_id() {
        return device_id;
    }

    /**
     * Returns the stored list reference itself, so changes made by the caller show up in this
     * device.
     */
    public List<ProductType> getDeviceType() {
        return deviceType;
    }

    public int getChan_num() {
        return chan_num;
    }

    /**
     * The only public setter for these fields. The others are written only from within the
     * package, for example by the builders.
     */
    public void setChan_num(int chan_num) {
        this.chan_num = chan_num;
    }

    public int getTotal_chan() {
        return total_chan;
    }

    /**
     * Holds the value the builders copy from their aviliable_chan setting.
     */
    public int getAvilable_chan() {
        return avilable_chan;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

}
