package com.velravik.video.sdk.platform.entity;
import android.text.TextUtils;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.v4.CollectionType;
import com.velravik.video.sdk.platform.constant.v4.DeviceSupportCmd;
import com.velravik.video.sdk.platform.constant.v4.Feature;
import com.velravik.video.sdk.platform.constant.v4.NetworkConfigureMethod;
import com.velravik.video.sdk.platform.constant.v4.OnlineType;
import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.platform.constant.v4.ShareType;
import com.velravik.video.sdk.platform.device.superdevice.MixSuperDevice;
import com.velravik.video.sdk.platform.device.superdevice.SuperDeviceFactory;
import com.velravik.video.sdk.platform.device.sylph.Sylph;
import com.velravik.video.sdk.platform.entity.v4.Device;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.http.request.V4Request;
import com.velravik.video.sdk.platform.request.v4.GetSubDeviceListRequest;
import com.velravik.video.sdk.platform.request.v4.HousesDeviceListRequest;
import com.velravik.video.sdk.platform.request.v4.MyUnionHomeDeviceListRequest;
import com.velravik.video.sdk.platform.response.v4.GetSubDeviceListResponse;
import com.velravik.video.sdk.platform.response.v4.HousesDeviceListResponse;
import com.velravik.video.sdk.platform.response.v4.MyUnionHomeDeviceListResponse;
import com.velravik.video.sdk.platform.result.v4.GetSubDeviceListResult;
import com.velravik.video.sdk.platform.result.v4.HousesDeviceListResult;
import com.velravik.video.sdk.platform.result.v4.MyUnionHomeDeviceListResult;
import com.velravik.video.sdk.utils.PlatfromArgUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Holds the static login details given to every device built from the V4 device-server lists. The
 * three list methods build devices the same way, with small differences noted below.
 */
public class Session {

    /**
     * Shared by all three list requests. It is static and not final, so any change affects every
     * later request.
     */
    static String V4_DEVICE_SERVER = "https://device-server.example:" + ServerPorts.CMS_SERVER_PORT+
            Session.V4_DEVICE_SERVER_SUFFIX;

    static String userId;
    static String password;

    public boolean myHomeDeviceListV4(final int requestId, String houseGuid, String areaGuid, final int page, final int pageSize, final
    PlatformResultHandler handler) {
        boolean result = false;
        // Validation runs before the login check, so bad arguments are reported as
        // ParameterException even when logged out. areaGuid may be empty. In both early exits the
        // method returns false and sends no request.
        if (TextUtils.isEmpty(houseGuid) || page <= 0 || pageSize <= 0) {
            if (handler != null) {
                handler.onOtherFailure(new HousesDeviceListResult(requestId), new HttpClientException(HttpClientException
                        .ClientException.ParameterException));
            }
            return result;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new HousesDeviceListResult(requestId), new HttpClientException(HttpClientException
                        .ClientException.LoginStatusError));
            }
            return result;
        }
        final Request request = new V4Request(V4_DEVICE_SERVER);
        request.setHttpBody(new JsonBody(new HousesDeviceListRequest(requestId, houseGuid, areaGuid, page,
                pageSize)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (data.code == 0) {
                    // A code of 0 is the only success. An empty list still calls onSuccess with no
                    // devices.
                    List<HousesDeviceListResponse> resultList = data.getBodyAsList(HousesDeviceListResponse.class);
                    List<Device> deviceList = new ArrayList<Device>();
                    for (HousesDeviceListResponse resInfo : resultList) {
                        List<ProductType> productTypeList = PlatfromArgUtil.handleDeviceProductCodeArg(resInfo
                                .class_code);
                        Device device = SuperDeviceFactory.createDeviceByProductType(productTypeList, resInfo
                                .device_id);
                        // Every device receives the session's static userId and password as they
                        // stand when the response arrives, not when the request was made.
                        device.setAccessAuth(userId, password);
                        device.setAlias(resInfo.like_name);
                        device.setDeviceId(resInfo.device_id);
                        device.setLocation(resInfo.location);
                        device.setGetType(com.velravik.video.sdk.platform.constant.v4.GetType.getGetType(resInfo.get_type));
                        device.setOnlineType(OnlineType.getOnlineType(resInfo.online));
                        device.setChannelNum(resInfo.channel_num);
                        device.setIp(resInfo.ipaddr);
                        device.setOwnerAccount(resInfo.owner_name);
                        device.setOwnerAlias(resInfo.owner_like_name);
                        // Devices the user owns, or shares out to others, count as the user's own.
                        // Any other get_type counts as not the user's.
                        if (resInfo.get_type == GetType.MINE.getNum() || resInfo.get_type == GetType
                                .SHARE_WITH_OTHERS.getNum()) {
                            device.setIsMyDevice(true);
                        } else {
                            device.setIsMyDevice(false);
                        }
                        // The product types are set here for non-mixed devices only. The
                        // unconditional set below still applies them to every device.
                        if (device instanceof MixSuperDevice || device instanceof Sylph) {
                            // 混合类设备包括网关类设备不需要设置类型
                        } else {
                            // 非混合类设备，设置其类型
                            device.setProductTypes(productTypeList);
                        }
                        // 设置device支持的命令的集合
                        List<DeviceSupportCmd> supportCmds = new ArrayList<DeviceSupportCmd>();
                        String device_cmd = resInfo.device_cmd;
                        // One try wraps the whole loop, so an exception on any token drops that
                        // token and every token after it, keeping only the commands parsed so far.
                        // Unknown names return null and are skipped without stopping the loop. For
                        // example, "a,b" gives two lookups.
                        try {
                            if (!TextUtils.isEmpty(device_cmd)) {
                                String[] split = device_cmd.split(",");
                                for (String cmdStr : split) {
                                    DeviceSupportCmd supportCmd = DeviceSupportCmd.getDeviceSupportCmd(cmdStr);
                                    if (supportCmd != null) {
                                        supportCmds.add(supportCmd);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        device.setSupportCmds(supportCmds);

                        // 设置device支持的配网方式
                        List<NetworkConfigureMethod> setupNetworkMethods = new ArrayList<NetworkConfigureMethod>();
                        String sup_netset = resInfo.sup_netset;
                        // Integer.parseInt fails on a non-numeric or space-padded token such as "
                        // 2". The catch then ends the loop, so "1,x,3" keeps only the method for
                        // 1.
                        try {
                            if (!TextUtils.isEmpty(sup_netset)) {
                                String[] split = sup_netset.split(",");
                                for (String str : split) {
                                    NetworkConfigureMethod networkConfigureMethod = NetworkConfigureMethod
                                            .getNetworkConfigureMethod(Integer.parseInt(str));
                                    if (networkConfigureMethod != null) {
                                        setupNetworkMethods.add(networkConfigureMethod);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        device.setSupportNetworkConfigureMethods(setupNetworkMethods);

                        // 设置device的特性
                        Set<Feature> features = new HashSet<Feature>();
                        String device_feature = resInfo.device_feature;
                        // Integer.parseInt fails on a non-numeric token and the catch ends the
                        // loop, so "1,x,3" keeps only the feature for 1. Duplicates such as "2,2"
                        // collapse into one entry in the set.
                        try {
                            if (!TextUtils.isEmpty(device_feature)) {
                                String[] split = device_feature.split(",");
                                for (String str : split) {
                                    Feature feature = Feature.getFeature(Integer.parseInt(str));
                                    if (feature != null) {
                                        features.add(feature);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        device.setFeatures(features);
                        // This overwrites the product types for every device, including
                        // MixSuperDevice and Sylph, so the earlier skip for those types has no
                        // lasting effect in this method.
                        device.setProductTypes(productTypeList);
                        device.setShareType(ShareType.getShareType(resInfo.share_type));
                        device.setCollectionType(CollectionType.getCollectionType(resInfo.is_like));
                        device.setSn(resInfo.sn);
                        // Here the house id comes from house_guid. The other two lists read
                        // home_guid instead.
                        device.setHouseId(resInfo.house_guid);
                        device.setAreaId(resInfo.area_guid);

                        // 设置设备的是否是集线器
                        if (productTypeList != null && productTypeList.contains(ProductType.HUB)) {
                            device.setIsHubDevice(true);
                        } else {
                            device.setIsHubDevice(false);
                            // Runs only when productTypeList is null or lacks HUB. If the type
                            // list was never set on a mixed or Sylph device, getProductTypes() may
                            // be null here, and this line would then throw inside the success
                            // callback.
                            device.getProductTypes().remove(ProductType.HUB);//不是集线器，就需要将productType中是HUB的去掉
                        }
                        device.setHubDeviceId(resInfo.hub_id);
                        // Runs after the HUB check above, so any device whose id contains "14a3"
                        // ends up with product types exactly [HUB] and is marked a hub, whatever
                        // its class code said. Only the house list applies this rule; the
                        // union-home and sub-device lists do not.
                        if (device.getDeviceId().contains("14a3")) {//14a3的设备是hub设备
                            List<ProductType> productTypes = new ArrayList<ProductType>();
                            productTypes.add(ProductType.HUB);
                            device.setProductTypes(productTypes);
                            device.setIsHubDevice(true);
                        }
                        deviceList.add(device);
                    }
                    if (handler != null) {
                        handler.onSuccess(new HousesDeviceListResult(requestId, deviceList));
                    }
                } else {
                    // Called before the handler, so any session-state change from this code is
                    // already applied when onCommandExecFailure runs.
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new HousesDeviceListResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                // Gets the same request and this handler, so a retry can reuse both. The result
                // object carries only the requestId.
                handlePortsUnreachException(request, new HousesDeviceListResult(requestId), handler, this, e);
            }
        });
        // True only means the request was queued. The outcome comes later through handler, and
        // never through this return value.
        return true;
    }

    public boolean myUnionHomeDeviceListV4(final int requestId, String unionHomeId, final int page, final int
            pageSize, final PlatformResultHandler handler) {
        boolean result = false;
        // unionHomeId is not checked and may be empty or null. Only page and pageSize must be
        // positive.
        if (page <= 0 || pageSize <= 0) {
            if (handler != null) {
                handler.onOtherFailure(new MyUnionHomeDeviceListResult(requestId), new
                        HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return result;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new MyUnionHomeDeviceListResult(requestId), new
                        HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return result;
        }
        final Request request = new V4Request(V4_DEVICE_SERVER);
        request.setHttpBody(new JsonBody(new MyUnionHomeDeviceListRequest(requestId, unionHomeId, page, pageSize)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (data.code == 0) {
                    List<MyUnionHomeDeviceListResponse> resultList = data.getBodyAsList
                            (MyUnionHomeDeviceListResponse.class);
                    List<Device> deviceList = new ArrayList<Device>();
                    for (MyUnionHomeDeviceListResponse resInfo : resultList) {
                        List<ProductType> productTypeList = PlatfromArgUtil.handleDeviceProductCodeArg(resInfo
                                .class_code);
                        Device device = SuperDeviceFactory.createDeviceByProductType(productTypeList, resInfo
                                .device_id);
                        // MixSuperDevice and Sylph keep whatever product types the factory gave
                        // them. These types are never overwritten in this method.
                        if (device instanceof MixSuperDevice || device instanceof Sylph) {
                            // 混合类设备不需要设置类型
                        } else {
                            // 非混合类设备，设置其类型
                            device.setProductTypes(productTypeList);
                        }
                        device.setAccessAuth(userId, password);
                        device.setAlias(resInfo.like_name);
                        device.setDeviceId(resInfo.device_id);
                        device.setLocation(resInfo.location);
                        device.setOnlineType(OnlineType.getOnlineType(resInfo.online));
                        device.setChannelNum(resInfo.channel_num);
                        device.setIp(resInfo.ipaddr);
                        device.setOwnerAccount(resInfo.owner_name);
                        device.setOwnerAlias(resInfo.owner_like_name);
                        // 设置device支持的命令的集合
                        List<DeviceSupportCmd> supportCmds = new ArrayList<DeviceSupportCmd>();
                        String device_cmd = resInfo.device_cmd;
                        try {
                            if (!TextUtils.isEmpty(device_cmd)) {
                                String[] split = device_cmd.split(",");
                                for (String cmdStr : split) {
                                    DeviceSupportCmd supportCmd = DeviceSupportCmd.getDeviceSupportCmd(cmdStr);
                                    if (supportCmd != null) {
                                        supportCmds.add(supportCmd);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        device.setSupportCmds(supportCmds);

                        // 设置device支持的配网方式
                        List<NetworkConfigureMethod> setupNetworkMethods = new ArrayList<NetworkConfigureMethod>();
                        String sup_netset = resInfo.sup_netset;
                        try {
                            if (!TextUtils.isEmpty(sup_netset)) {
                                String[] split = sup_netset.split(",");
                                for (String str : split) {
                                    NetworkConfigureMethod networkConfigureMethod = NetworkConfigureMethod
                                            .getNetworkConfigureMethod(Integer.parseInt(str));
                                    if (networkConfigureMethod != null) {
                                        setupNetworkMethods.add(networkConfigureMethod);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        device.setSupportNetworkConfigureMethods(setupNetworkMethods);

                        // 设置device的特性
                        Set<Feature> features = new HashSet<Feature>();
                        String device_feature = resInfo.device_feature;
                        try {
                            if (!TextUtils.isEmpty(device_feature)) {
                                String[] split = device_feature.split(",");
                                for (String str : split) {
                                    Feature feature = Feature.getFeature(Integer.parseInt(str));
                                    if (feature != null) {
                                        features.add(feature);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        device.setFeatures(features);
                        device.setShareType(ShareType.getShareType(resInfo.share_type));
                        device.setCollectionType(CollectionType.getCollectionType(resInfo.is_like));
                        device.setSn(resInfo.sn);
                        device.setHouseId(resInfo.home_guid);
                        device.setAreaId(resInfo.area_guid);

                        // 设置设备的是否是集线器
                        if (productTypeList != null && productTypeList.contains(ProductType.HUB)) {
                            device.setIsHubDevice(true);
                        } else {
                            device.setIsHubDevice(false);
                            // Runs only when productTypeList is null or lacks HUB. For
                            // MixSuperDevice or Sylph the types were not set in this method, so
                            // this relies on the factory having given them a list.
                            device.getProductTypes().remove(ProductType.HUB);//不是集线器，就需要将productType中是HUB的去掉
                        }
                        device.setHubDeviceId(resInfo.hub_id);
                        deviceList.add(device);
                    }
                    if (handler != null) {
                        handler.onSuccess(new MyUnionHomeDeviceListResult(requestId, deviceList));
                    }
                } else {
                    // Called before the handler, so any session-state change from this code is
                    // already applied when onCommandExecFailure runs.
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new MyUnionHomeDeviceListResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new MyUnionHomeDeviceListResult(requestId), handler, this, e);
            }
        });
        // True only means the request was queued. The outcome comes later through handler.
        return true;
    }

    /**
     * 集线器下面的设备(子设备)列表
     */
    public boolean getSubDeviceListV4(final int requestId, String hubDeviceId, final int page, final int
            pageSize, final PlatformResultHandler handler) {
        boolean result = false;
        // hubDeviceId is not checked. Only page and pageSize must be positive.
        if (page <= 0 || pageSize <= 0) {
            if (handler != null) {
                handler.onOtherFailure(new GetSubDeviceListResult(requestId), new HttpClientException
                        (HttpClientException.ClientException.ParameterException));
            }
            return result;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetSubDeviceListResult(requestId), new HttpClientException
                        (HttpClientException.ClientException.LoginStatusError));
            }
            return result;
        }
        final Request request = new V4Request(V4_DEVICE_SERVER);
        request.setHttpBody(new JsonBody(new GetSubDeviceListRequest(requestId, hubDeviceId, page, pageSize)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (data.code == 0) {
                    List<GetSubDeviceListResponse> resultList = data.getBodyAsList
                            (GetSubDeviceListResponse.class);
                    List<Device> deviceList = new ArrayList<Device>();
                    for (GetSubDeviceListResponse resInfo : resultList) {
                        List<ProductType> productTypeList = PlatfromArgUtil.handleDeviceProductCodeArg(resInfo
                                .class_code);
                        Device device = SuperDeviceFactory.createDeviceByProductType(productTypeList, resInfo
                                .device_id);
                        // MixSuperDevice and Sylph keep whatever product types the factory gave
                        // them. These types are never overwritten in this method.
                        if (device instanceof MixSuperDevice || device instanceof Sylph) {
                            // 混合类设备不需要设置类型
                        } else {
                            // 非混合类设备，设置其类型
                            device.setProductTypes(productTypeList);
                        }
                        device.setAccessAuth(userId, password);
                        device.setAlias(resInfo.like_name);
                        device.setDeviceId(resInfo.device_id);
                        device.setLocation(resInfo.location);
                        device.setOnlineType(OnlineType.getOnlineType(resInfo.online));
                        device.setChannelNum(resInfo.channel_num);
                        device.setIp(resInfo.ipaddr);
                        device.setOwnerAccount(resInfo.owner_name);
                        device.setOwnerAlias(resInfo.owner_like_name);
                        // 设置device支持的命令的集合
                        List<DeviceSupportCmd> supportCmds = new ArrayList<DeviceSupportCmd>();
                        String device_cmd = resInfo.device_cmd;
                        try {
                            if (!TextUtils.isEmpty(device_cmd)) {
                                String[] split = device_cmd.split(",");
                                for (String cmdStr : split) {
                                    DeviceSupportCmd supportCmd = DeviceSupportCmd.getDeviceSupportCmd(cmdStr);
                                    if (supportCmd != null) {
                                        supportCmds.add(supportCmd);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        device.setSupportCmds(supportCmds);

                        // 设置device支持的配网方式
                        List<NetworkConfigureMethod> setupNetworkMethods = new ArrayList<NetworkConfigureMethod>();
                        String sup_netset = resInfo.sup_netset;
                        try {
                            if (!TextUtils.isEmpty(sup_netset)) {
                                String[] split = sup_netset.split(",");
                                for (String str : split) {
                                    NetworkConfigureMethod networkConfigureMethod = NetworkConfigureMethod
                                            .getNetworkConfigureMethod(Integer.parseInt(str));
                                    if (networkConfigureMethod != null) {
                                        setupNetworkMethods.add(networkConfigureMethod);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        device.setSupportNetworkConfigureMethods(setupNetworkMethods);

                        // 设置device的特性
                        Set<Feature> features = new HashSet<Feature>();
                        String device_feature = resInfo.device_feature;
                        try {
                            if (!TextUtils.isEmpty(device_feature)) {
                                String[] split = device_feature.split(",");
                                for (String str : split) {
                                    Feature feature = Feature.getFeature(Integer.parseInt(str));
                                    if (feature != null) {
                                        features.add(feature);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        device.setFeatures(features);
                        device.setShareType(ShareType.getShareType(resInfo.share_type));
                        device.setCollectionType(CollectionType.getCollectionType(resInfo.is_like));
                        device.setSn(resInfo.sn);
                        device.setHouseId(resInfo.home_guid);
                        device.setAreaId(resInfo.area_guid);

                        // 设置设备的是否是集线器
                        if (productTypeList != null && productTypeList.contains(ProductType.HUB)) {
                            device.setIsHubDevice(true);
                        } else {
                            device.setIsHubDevice(false);
                            // Runs only when productTypeList is null or lacks HUB. For
                            // MixSuperDevice or Sylph the types were not set in this method, so
                            // this relies on the factory having given them a list.
                            device.getProductTypes().remove(ProductType.HUB);//不是集线器，就需要将productType中是HUB的去掉
                        }
                        device.setHubDeviceId(resInfo.hub_id);
                        deviceList.add(device);
                    }
                    if (handler != null) {
                        handler.onSuccess(new GetSubDeviceListResult(requestId, deviceList));
                    }
                } else {
                    // Called before the handler, so any session-state change from this code is
                    // already applied when onCommandExecFailure runs.
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetSubDeviceListResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new GetSubDeviceListResult(requestId), handler, this, e);
            }
        });
        // True only means the request was queued. The outcome comes later through handler.
        return true;
    }
}
