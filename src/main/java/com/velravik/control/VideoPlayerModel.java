/*
 * In-memory model of the devices a player shows, built from platform Device entries according to
 * the data type fixed at construction. setDevices appends one wrapper per device to an ordered
 * list and to a map keyed by device id, so both views share the same objects. getDevices and
 * getDeviceMap return those live collections rather than copies. The selected screen index is only
 * stored here.
 */
package com.velravik.control;

import com.velravik.device.MultiDevice;
import com.velravik.device.SingleDevice;
import com.velravik.device.VideoDevice;
import com.velravik.sdk.platform.entity.device.Device;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.Observer;

public class VideoPlayerModel implements IVideoPlayModel {

    VideoDataType videoDataType;
    int mCurSelectScreen;

    /**
     * Both collections are created here so the getters never return null, even before setDevices
     * is called.
     */
    public VideoPlayerModel(VideoDataType videoDataType) {
        this.videoDataType = videoDataType;
        mDevices = new LinkedList<>();
        mDeviceLinkedHashMap = new LinkedHashMap<>();
    }

    LinkedList<VideoDevice> mDevices;
    LinkedHashMap<String, VideoDevice> mDeviceLinkedHashMap;

    @Override
    public LinkedList<VideoDevice> getDevices() {
        return mDevices;
    }

    @Override
    public LinkedHashMap<String, VideoDevice> getDeviceMap() {

        return mDeviceLinkedHashMap;
    }

    @Override
    public void setDevices(List<Device> devices) {
        // Observable.from with no scheduler emits on the calling thread, so the list and map are
        // filled by the time setDevices returns. Entries are appended and never cleared: passing
        // the same device twice adds it twice to the list, while the map keeps one entry for that
        // id, the later wrapper.
        Observable.from(devices).subscribe(new Observer<Device>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Device device) {
                // All nine data types are handled. Each one adds exactly one wrapper per device,
                // differing only in the wrapper class built.
                switch (videoDataType) {
                    case CLOUD:
                    case DISK:
                    case CLOUD_SINGLE:
                    case RECORD:
                        // Single-channel wrapper whose current channel is taken from the device's
                        // channel number.
                        SingleDevice singleDevice = new SingleDevice.Builder()
                                .setDevice_id(device.getDeviceId())
                                .setDeviceType(device.getProductTypes())
                                .setOnlineType(device.getOnlineType())
                                .setCur_chan(device.getChannelNum())
                                .build();
                        mDevices.addLast(singleDevice);
                        mDeviceLinkedHashMap.put(singleDevice.getDevice_id(),singleDevice);
                        break;
                    case ONLINE_IPC:
                    case IPC_HUB:
                    case GARAGE:
                    case DOORBELL:
                        SingleDevice singleDevice2 = new SingleDevice.Builder()
                                .setDevice_id(device.getDeviceId())
                                .setDeviceType(device.getProductTypes())
                                .setOnlineType(device.getOnlineType())
                                .setCur_chan(device.getChannelNum())
                                .build();
                        mDevices.addLast(singleDevice2);
                        mDeviceLinkedHashMap.put(singleDevice2.getDevice_id(),singleDevice2);
                        break;
                    case ONLINE_NVR:
                        // NVR devices become a MultiDevice whose channel count is the device's
                        // channel number; for example, a device with channelNum 4 becomes one
                        // entry with chanNum 4, keyed by its id.
                        MultiDevice multiDevice = new MultiDevice.Builder()
                                .setDevice_id(device.getDeviceId())
                                .setDeviceType(device.getProductTypes())
                                .setChanNum(device.getChannelNum())
                                .setOnlineType(device.getOnlineType())
                                .build();
                        mDevices.addLast(multiDevice);
                        mDeviceLinkedHashMap.put(multiDevice.getDevice_id(),multiDevice);
                        break;

                }

            }
        });
    }

    @Override
    public void setCurSelectScreen(int index) {
        mCurSelectScreen = index;
    }



    @Override
    public VideoDataType getDataType() {
        return videoDataType;
    }
}
