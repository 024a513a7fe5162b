/*
 * Helpers over cloud-service data. They filter device lists by product type and support, pick free
 * or user services by service type, and pair devices with their user service records. They also
 * turn cloud file entities into ids or FileObject requests and map record and service types to
 * localized strings. Most list helpers treat a null input as empty, return a new list and keep the
 * input order. isDredged, getCloudBindInfoList and getFileEntityFileIds need a non-null list, and
 * getPicTypeDbFile returns null for null.
 */
package com.velravik.cloud.utils;

import android.content.Context;

import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.R;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.domain.CloudBindInfo;
import com.velravik.video.sdk.cloud.storage.constant.CloudProductType;
import com.velravik.video.sdk.cloud.storage.constant.DeviceType;
import com.velravik.video.sdk.cloud.storage.constant.ServiceRecordType;
import com.velravik.video.sdk.cloud.storage.constant.ServiceState;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.CloudDeviceInfo;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;
import com.velravik.video.sdk.cloud.storage.entity.FreeService;
import com.velravik.video.sdk.cloud.storage.entity.StatisticalCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HandlerUtils {

    /**
     * Returns true as soon as any entry is OPEN, and false for an empty list. The list must not be
     * null.
     */
    public static boolean isDredged(List<StatisticalCloudInfo> cloudInfoList) {
        for (StatisticalCloudInfo info : cloudInfoList) {
            if (info.getServiceState() == ServiceState.OPEN) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取云服务录制类型的TXT
     */
    public static String getRecodeTypeStr(ServiceRecordType recordType) {
        // STATELESS, null and any other record type give an empty string. The text comes from the
        // module's global context.
        String recodeTypeStr = "";
        if (ServiceRecordType.ALERT_RECORD == recordType) {
            recodeTypeStr = VelravikCloudModule.getContext().getString(R.string.velravik_cloud_alert_record);
        } else if (ServiceRecordType.ALWAYS_RECORD == recordType) {
            recodeTypeStr = VelravikCloudModule.getContext().getString(R.string.velravik_cloud_always_record);

        } else if (ServiceRecordType.DOORBELL_RECORD == recordType) {
            recodeTypeStr = VelravikCloudModule.getContext().getString(R.string.velravik_cloud_doorbell_auto);

        } else if (ServiceRecordType.STATELESS == recordType) {

        }
        return recodeTypeStr;

    }

    /**
     * 获取门铃设备信息
     */
    public static List<CloudDeviceInfo> getDoorBellDevices(List<CloudDeviceInfo> cloudDevInfos) {
        // Keeps only DOORBELL products, in input order. Devices of any other product type are
        // dropped.
        List<CloudDeviceInfo> devices = new ArrayList<>();
        if (cloudDevInfos != null) {
            for (CloudDeviceInfo dev : cloudDevInfos) {
                if (dev.getCloudProductType() == CloudProductType.DOORBELL) {
                    devices.add(dev);
                }
            }
        }
        return devices;
    }

    /**
     * 获取IPC设备信息
     */
    public static List<CloudDeviceInfo> getIpCamDevices(List<CloudDeviceInfo> cloudDevInfos) {

        List<CloudDeviceInfo> devices = new ArrayList<>();
        if (cloudDevInfos != null) {
            for (CloudDeviceInfo dev : cloudDevInfos) {
                if (dev.getCloudProductType() == CloudProductType.CAMERA) {
                    devices.add(dev);
                }
            }
        }
        return devices;
    }

    /**
     * 获取支持云服务的门铃设备信息
     */
    public static List<CloudDeviceInfo> getSuportCloudDoorBellDevices(List<CloudDeviceInfo> cloudDevInfos) {

        // Both conditions must hold: a doorbell that does not support cloud service is excluded.
        List<CloudDeviceInfo> devices = new ArrayList<>();
        if (cloudDevInfos != null) {
            for (CloudDeviceInfo dev : cloudDevInfos) {
                if (dev.getCloudProductType() == CloudProductType.DOORBELL
                        && dev.isSupport()) {
                    devices.add(dev);
                }
            }
        }
        return devices;
    }

    /**
     * 获取支持云服务的IPC设备信息
     */
    public static List<CloudDeviceInfo> getSuportCloudIpCamDevices(List<CloudDeviceInfo> cloudDevInfos) {

        List<CloudDeviceInfo> devices = new ArrayList<>();
        if (cloudDevInfos != null) {
            for (CloudDeviceInfo dev : cloudDevInfos) {
                if (dev.getCloudProductType() == CloudProductType.CAMERA && dev.isSupport()) {
                    devices.add(dev);
                }
            }
        }
        return devices;
    }

    /**
     * 获取设备ID
     */
    public static List<String> getDeviceIds(List<CloudDeviceInfo> cloudDevInfos) {
        // Adds one id per device in order, with no filtering or de-duplication.
        List<String> deviceIDs = new ArrayList<>();
        if (cloudDevInfos != null) {
            for (CloudDeviceInfo dev : cloudDevInfos) {
                deviceIDs.add(dev.getDeviceId());
            }
        }
        return deviceIDs;
    }

    /**
     * 获取设备通道信息
     */
    public static List<Integer> getDeviceChannels(List<CloudDeviceInfo> cloudDevInfos) {
        // A CAMERA of type IPC adds 1, any other camera adds 0 and a DOORBELL adds 1. Other
        // product types add nothing, so the result can be shorter than the input and its indexes
        // can then differ from the device list.
        List<Integer> channels = new ArrayList<>();
        if (cloudDevInfos != null) {
            for (CloudDeviceInfo dev : cloudDevInfos) {
                if (dev.getCloudProductType() == CloudProductType.CAMERA) {
                    if (dev.getDeviceType() == DeviceType.IPC) {
                        channels.add(1);
                    } else {
                        channels.add(0);
                    }
                } else if (dev.getCloudProductType() == CloudProductType.DOORBELL) {
                    channels.add(1);
                }
            }
        }
        return channels;
    }

    /**
     * 获取设备通道信息
     */
    public static int getDeviceChannels(CloudBindInfo bindInfo) {

        // The default of 1 covers doorbells and every other product type. Only a camera whose
        // device type is not IPC gets 0.
        int channel = 1;
        if (bindInfo.cloudProductType == CloudProductType.CAMERA) {
            if (bindInfo.devictType != DeviceType.IPC) {
                channel = 0;
            }
        } else if (bindInfo.cloudProductType == CloudProductType.DOORBELL) {
            channel = 1;
        }
        return channel;
    }

    /**
     * 生成订阅者设备的Bin绑定
     */
    public static List<CloudBindInfo> getCloudBindInfoList(List<CloudDeviceInfo> devices,
                                                           List<UserCloudInfo> cloudInfos, ServiceType serviceType) {

        // Devices are paired with cloudInfos by index, so device 2 binds to cloudInfos.get(2). A
        // non-null cloudInfos must be at least as long as devices, while a null one binds every
        // device to null. Every binding gets the same serviceType.
        List<CloudBindInfo> infos = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {

            CloudDeviceInfo device = devices.get(i);
            if (cloudInfos != null) {
                UserCloudInfo cloudInfo = cloudInfos.get(i);
                CloudBindInfo info = new CloudBindInfo(device, cloudInfo);
                info.serviceType = serviceType;
                infos.add(info);

            } else {
                CloudBindInfo info = new CloudBindInfo(device, null);
                info.serviceType = serviceType;
                infos.add(info);

            }
        }
        return infos;

    }

    /**
     * 获取文件ID列表
     */
    public static List<String> getFileEntityFileIds(List<DBCloudFileEntity> delFileEntity) {
        List<String> objIds = new ArrayList<>();
        // The list must not be null. Ids come out in entity order.
        for (DBCloudFileEntity entity : delFileEntity) {
            objIds.add(entity.getReal_id());
        }
        return objIds;
    }

    /**
     * DBCloudFileEntity 转 FileObject
     */
    public static List<FileObject> parseFileEntity2FileObjects(DBCloudFileEntity entity, String newName, String newDirId) {

        List<FileObject> fileObjs = new ArrayList<>();
        // Only the id, new name and target directory are set on the single FileObject in the list.
        FileObject fileObj = new FileObject();
        fileObj.setId(entity.getReal_id());
        fileObj.setFileName(newName);
        fileObj.setDirId(newDirId);
        fileObjs.add(fileObj);
        return fileObjs;

    }

    /**
     * 过滤图片文件
     */
    public static ArrayList<DBCloudFileEntity> getPicTypeDbFile(List<DBCloudFileEntity> entitys) {
        // A null input returns null, not an empty list. Entries are kept when
        // StringUtils.isPhotoRes accepts their cloud file name.
        ArrayList<DBCloudFileEntity> list = null;
        if (entitys != null) {
            list = new ArrayList<>();
            for (DBCloudFileEntity entity : entitys) {
                if (StringUtils.isPhotoRes(entity.getCloud_file_name())) {
                    list.add(entity);
                }
            }
        }
        return list;
    }

    /**
     * 获取ipcam免费服务
     */
    public static FreeService getIpcamFreeService(List<FreeService> freeServices) {
        // The first entry with the IPCAM type wins. A null list or no match returns null, and the
        // three lookups below work the same way.
        if (freeServices != null) {
            for (FreeService server : freeServices) {
                if (ServiceType.IPCAM == server.getServiceType()) {
                    return server;
                }
            }
        }
        return null;
    }

    /**
     * 获取门铃免费云服务
     */
    public static FreeService getBellFreeService(List<FreeService> freeServices) {
        // Returns the first DOORBELL service, or null.
        if (freeServices != null) {
            for (FreeService server : freeServices) {
                if (ServiceType.DOORBELL == server.getServiceType()) {
                    return server;
                }
            }
        }
        return null;
    }

    /**
     * 获取免费存储服务
     */
    public static FreeService getStorageFreeService(List<FreeService> freeServices) {
        // Returns the first PERSONAL_CLOUD_STORAGE service, or null.
        if (freeServices != null) {
            for (FreeService server : freeServices) {
                if (ServiceType.PERSONAL_CLOUD_STORAGE == server.getServiceType()) {
                    return server;
                }
            }
        }
        return null;
    }

    /**
     * 获取推送免费服务
     */
    public static FreeService getPushFreeService(List<FreeService> freeServices) {
        // Returns the first PUSH service, or null.
        if (freeServices != null) {
            for (FreeService server : freeServices) {
                if (ServiceType.PUSH == server.getServiceType()) {
                    return server;
                }
            }
        }
        return null;
    }

    /**
     * 按服务类型过滤用户云服务信息
     */
    public static LinkedList<UserCloudInfo> getUserCloudInfo(ServiceType serviceType, List<UserCloudInfo> cloudInfos) {
        // Every matching entry is kept in input order, so duplicates of one service type all
        // appear.
        LinkedList<UserCloudInfo> cloudInfo = new LinkedList<>();
        if (cloudInfos != null) {
            for (UserCloudInfo info : cloudInfos) {
                if (info.getServiceType() == serviceType) {
                    cloudInfo.add(info);
                }
            }
        }
        return cloudInfo;

    }

    /**
     * 根据服务类型获取服务名称
     */
    public static String getServiceNameByTag(Context ct, ServiceType serviceType, String pushDefault) {
        // DOORBELL, IPCAM, PUSH and PERSONAL_CLOUD_STORAGE each map to their own string resource;
        // any other type gives an empty string.
        return ServiceType.DOORBELL == serviceType ? ct.getString(R.string.danaale_cloud_7_24_cloud_recording_for_doorbell)
                : ServiceType.IPCAM == serviceType ? ct.getString(R.string.danaale_cloud_7_24_cloud_recording_for_camera)
                : ServiceType.PUSH == serviceType ? ct.getString(R.string.velravik_cloud_service_push)
                : ServiceType.PERSONAL_CLOUD_STORAGE == serviceType ? ct.getString(R.string.velravik_cloud_stroage_service)
                : "";
    }

}
