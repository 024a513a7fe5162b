package com.velravik.video.sdk.platform.entity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.constant.FeedbackAppType;
import com.velravik.video.sdk.platform.constant.FeedbackQueryService;
import com.velravik.video.sdk.platform.constant.SceneType;
import com.velravik.video.sdk.platform.constant.WorkState;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.GetSceneDeviceStateRequest;
import com.velravik.video.sdk.platform.request.GetSceneListRequest;
import com.velravik.video.sdk.platform.request.IssueAddAttRequest;
import com.velravik.video.sdk.platform.request.IssueAddRequest;
import com.velravik.video.sdk.platform.request.ServicetypeListRequest;
import com.velravik.video.sdk.platform.request.SetSceneDeviceStateRequest;
import com.velravik.video.sdk.platform.request.SetSceneRequest;
import com.velravik.video.sdk.platform.response.GetSceneDeviceStateResponse;
import com.velravik.video.sdk.platform.response.GetSceneListResponse;
import com.velravik.video.sdk.platform.response.IssueAddResponse;
import com.velravik.video.sdk.platform.response.ServicetypeListResponse;
import com.velravik.video.sdk.platform.result.AddFeedbackIssueAttachmentResult;
import com.velravik.video.sdk.platform.result.AddFeedbackIssueResult;
import com.velravik.video.sdk.platform.result.GetFeedbackServiceResult;
import com.velravik.video.sdk.platform.result.GetSceneDeviceWorkStateResult;
import com.velravik.video.sdk.platform.result.GetSceneListResult;
import com.velravik.video.sdk.platform.result.SetSceneDeviceWorkStateResult;
import com.velravik.video.sdk.platform.result.SwitchSceneResult;
import com.velravik.video.sdk.utils.DanaLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/**
 * 会话
 */
public class Session {

    /** 用户名*/
    static String username;

    static String SERVER = Session.SERVER_PATH;

    /** 反馈服务器地址 */
    private static String FEEDBACK = "https://feedback-service.example:8088/dana";
    
    /**
     * 获取反馈服务类型列表
     *
     * @param requestId 请求编号
     * @param query 查询的服务类别
     * @param handler 结果回调
     * @return
     *  - false 请求参数不正确
     *  - true 请求已发出
     */
    public boolean getFeedbackService(int requestId, FeedbackQueryService query,
                                      PlatformResultHandler handler){
        // Rejects the call synchronously; the failure result carries the null query.
        if(query == null){
            if(handler != null){
                handler.onOtherFailure(new GetFeedbackServiceResult(requestId, query),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        // Feedback calls go to the fixed feedback address, while scene calls use SERVER.
        final Request request = new Request(FEEDBACK);
        request.setHttpBody(new JsonBody(new ServicetypeListRequest(requestId, query.getNum())));
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                // On code 0 each returned entry is mapped to a FeedbackService holding only its id
                // and description. An empty body gives an empty list, which still counts as
                // success.
                if(data.code == 0){
                    if(handler != null){
                        List<ServicetypeListResponse> response = data.getBodyAsList(ServicetypeListResponse.class);

                        List<FeedbackService> list = new ArrayList<FeedbackService>();
                        for(ServicetypeListResponse s : response){
                            FeedbackService service = new FeedbackService();
                            service.setId(s.type_id);
                            service.setDescription(s.type_desc);
                            list.add(service);
                        }
                        handler.onSuccess(new GetFeedbackServiceResult(requestId, query, list));
                    }
                }else{
                    // Every non-zero code is passed to catchSessionErrorState before the caller is
                    // told, so the session can react to login-related errors.
                    catchSessionErrorState(data.code);
                    if(handler != null){
                        handler.onCommandExecFailure(new GetFeedbackServiceResult(requestId, query), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
            	// Transport failures all go through handlePortsUnreachException. It receives the
            	// request and this handler, so it can act on the same request again.
            	handlePortsUnreachException(request, new GetFeedbackServiceResult(requestId, query), handler, this, e);
            }
        });

        return true;
    }

    /**
     * 添加反馈单
     *
     * @param requestId 请求编号
     * @param service 反馈服务类型
     * @param content 反馈内容,不能为空
     * @param type 应用类型
     * @param handler 结果回调
     * @return
     * - false 请求参数不正确
     * - true 请求已发出
     */
    public boolean addFeedbackIssue(int requestId, FeedbackService service, String email, String phone,
                                    String content, List<String> deviceIds,
                                    FeedbackAppType type, String otherInfo,
                                    PlatformResultHandler handler){
        // Only service, content and type are required. Email, phone, device ids and other info may
        // be null.
        if(service == null || TextUtils.isEmpty(content) || type == null){
            if(handler != null){
                handler.onOtherFailure(new AddFeedbackIssueResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final int servicetype_id = service.getId();
        // The feedback is filed under the current session username, which may be null if it was
        // never set.
        final String name = username;
        final int app_type = type.getNum();
        String app_imei = null;
        String brand, model, os_version, app_version, ip, netmask, gateway, dns, net_type;
        // Every field starts as null, so any lookup that throws below leaves it null. The null
        // checks further down turn these into empty strings.
        app_imei = brand = model = os_version = app_version = ip = netmask = gateway = dns = net_type = null;
        Context context = Velravik.getContext();
        // The device-id lookup may throw, for example when the permission is missing. The error is
        // only logged, and the issue is still sent with an empty id.
        try{
            TelephonyManager telManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            app_imei = telManager.getDeviceId();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        brand = Build.BRAND;
        model = Build.MODEL;
        os_version = Build.VERSION.RELEASE;
        try{
            //---get the package info---
            PackageManager manager = context.getPackageManager();
            PackageInfo packageInfo = manager.getPackageInfo(
                    context.getPackageName(), 0);
            app_version = packageInfo.versionName;
        }catch(Exception ex){
            ex.printStackTrace();
        }

        NetworkInfo networkInfo = null;
        try{
            ConnectivityManager connectMgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            networkInfo = connectMgr.getActiveNetworkInfo();
        }catch(Exception ex){
            ex.printStackTrace();
        }
        // With no active network the type is "none" and no address is looked up, so all address
        // fields are sent empty.
        if(networkInfo == null){
            net_type = "none";
        }else{
            int intType = networkInfo.getType();
            if(intType == ConnectivityManager.TYPE_WIFI){
                net_type = "wifi";
                try{
                    WifiManager wifiManager = (WifiManager)
                            context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // 地址为小端序整数,逐字节转换为点分格式
                    int i = wifiInfo.getIpAddress();
                    StringBuffer sb = new StringBuffer();
                    sb.append(i & 0xFF).append(".");
                    sb.append(i >> 8 & 0xFF).append(".");
                    sb.append(i >> 16 & 0xFF).append(".");
                    sb.append(i >> 24 & 0xFF);
                    ip = sb.toString();
                    // The netmask, gateway and DNS below use the same byte order and the same
                    // conversion as the address above.
                    i = wifiManager.getDhcpInfo().netmask;
                    sb = new StringBuffer();
                    sb.append(i & 0xFF).append(".");
                    sb.append(i >> 8 & 0xFF).append(".");
                    sb.append(i >> 16 & 0xFF).append(".");
                    sb.append(i >> 24 & 0xFF);
                    netmask = sb.toString();
                    i = wifiManager.getDhcpInfo().gateway;
                    sb = new StringBuffer();
                    sb.append(i & 0xFF).append(".");
                    sb.append(i >> 8 & 0xFF).append(".");
                    sb.append(i >> 16 & 0xFF).append(".");
                    sb.append(i >> 24 & 0xFF);
                    gateway = sb.toString();
                    i = wifiManager.getDhcpInfo().dns1;
                    sb = new StringBuffer();
                    sb.append(i & 0xFF).append(".");
                    sb.append(i >> 8 & 0xFF).append(".");
                    sb.append(i >> 16 & 0xFF).append(".");
                    sb.append(i >> 24 & 0xFF);
                    dns = sb.toString();
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }else{
                if(intType == ConnectivityManager.TYPE_MOBILE){
                    net_type = "mobile";
                }else if(intType == ConnectivityManager.TYPE_ETHERNET){
                    net_type = "ethernet";
                }else{
                    net_type = "other";
                }
                try{
                    // Non-Wi-Fi networks have no DHCP info here, so only the address is filled in.
                    // Netmask, gateway and DNS stay null and are later sent as empty strings.
                    Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                    // 取第一个非回环、非链路本地地址
                    outer:
                    while(en.hasMoreElements()){
                        NetworkInterface nif = en.nextElement();
                        Enumeration<InetAddress> enumIpAddr = nif.getInetAddresses();
                        while(enumIpAddr.hasMoreElements()){
                            InetAddress mInetAddress = enumIpAddr.nextElement();
                            if(!mInetAddress.isLoopbackAddress() && !mInetAddress.isLinkLocalAddress()){
                                ip = mInetAddress.getHostAddress().toString();
                                // Stops both loops at the first usable address. Loopback and
                                // link-local addresses are never reported, and if none qualifies,
                                // ip stays null.
                                break outer;
                            }
                        }
                    }
                }catch(Exception ex){
                    ex.printStackTrace();
                }
            }
        }

        // Every text field is sent as an empty string rather than null. The deviceIds list is the
        // exception and is passed through unchanged.
        if(email == null){
            email = "";
        }
        if(phone == null){
            phone = "";
        }
        // This branch cannot be taken, because the earlier check already returned false for empty
        // content.
        if(content == null){
            content = "";
        }
        if(app_imei == null){
            app_imei = "";
        }
        if(brand == null){
            brand = "";
        }
        if(model == null){
            model = "";
        }
        if(os_version == null){
            os_version = "";
        }
        if(app_version == null){
            app_version = "";
        }
        if(ip == null){
            ip = "";
        }
        if(netmask == null){
            netmask = "";
        }
        if(gateway == null){
            gateway = "";
        }
        if(dns == null){
            dns = "";
        }
        if(net_type == null){
            net_type = "";
        }
        if(otherInfo == null){
            otherInfo = "";
        }

        final Request request = new Request(FEEDBACK);
        request.setHttpBody(new JsonBody(new IssueAddRequest(requestId,
                servicetype_id, name, email, phone, content, deviceIds, app_type,
                app_imei, brand, model, os_version, app_version, ip, netmask,
                gateway, dns, net_type, otherInfo)));

        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if(data.code == 0){
                    if(handler != null){
                        List<IssueAddResponse> response = data.getBodyAsList(IssueAddResponse.class);

                        // A success code with an empty body is still reported as a command
                        // failure, carrying code 0.
                        if(response.size()>0){
                            handler.onSuccess(new AddFeedbackIssueResult(requestId, response.get(0).issue_id));
                        }else{
                            handler.onCommandExecFailure(new AddFeedbackIssueResult(requestId), data.code);
                        }
                    }
                }else{
                    catchSessionErrorState(data.code);
                    if(handler != null){
                        handler.onCommandExecFailure(new AddFeedbackIssueResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
            	handlePortsUnreachException(request, new AddFeedbackIssueResult(requestId), handler, this, e);
            }
        });

        return true;
    }

    /**
     * 添加反馈单附件
     *
     * @param requestId 请求编号
     * @param issueId 反馈单编号
     * @param file 附件文件
     * @param handler 结果回调
     * @return
     *  - false 请求参数不正确或文件读取失败
     *  - true 请求已发出
     */
    public boolean addFeedbackIssueAttachment(int requestId, int issueId, File file,
                                              PlatformResultHandler handler){
        // An issue id of 0 is accepted; only negative ids are rejected. The file must be an
        // existing, readable regular file, so a directory fails here.
        if(issueId < 0 || file == null || !file.exists() || !file.isFile() || !file.canRead()){
            if(handler != null){
                handler.onOtherFailure(new AddFeedbackIssueAttachmentResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        final String fileName = file.getName();
        byte[] data;
        try{
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            FileInputStream fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int length;
            // Copies the file in 1024-byte chunks until read returns -1. An empty file yields a
            // zero-length array and is still sent.
            while((length = fis.read(buffer)) != -1){
                baos.write(buffer, 0, length);
            }
            fis.close();
            data = baos.toByteArray();
        }catch(Exception ex){
            ex.printStackTrace();
            // A read error is reported through the same parameter-error path as invalid arguments,
            // and no request is sent.
            if(handler != null){
                handler.onOtherFailure(new AddFeedbackIssueAttachmentResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        // The whole file is held in memory and sent Base64-encoded inside the JSON body, together
        // with its MD5 as lowercase hex. The size of the request grows with the size of the file.
        final String base64Body = Base64.encodeToString(data, Base64.DEFAULT);
        byte[] hash = null;
        try{
            MessageDigest digest = MessageDigest.getInstance("MD5");
            hash = digest.digest(data);
        }catch(Exception ex){
            ex.printStackTrace();
        }
        StringBuilder hex = new StringBuilder();
        for(byte b : hash){
            // Integer.toHexString drops leading zeros, so a zero is padded in to keep every byte
            // two digits wide. For example, byte 0x0A becomes "0a", not "a", which keeps the
            // digest at 32 characters.
            if((b & 0xFF) < 0x10){
                hex.append("0");
            }
            hex.append(Integer.toHexString(b & 0xFF));
        }
        final String md5 = hex.toString();

        final Request request = new Request(FEEDBACK);
        request.setHttpBody(new JsonBody(new IssueAddAttRequest(requestId,
                issueId, fileName, base64Body, md5)));

        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if(data.code == 0){
                    if(handler != null){
                        handler.onSuccess(new AddFeedbackIssueAttachmentResult(requestId));
                    }
                }else{
                    catchSessionErrorState(data.code);
                    if(handler != null){
                        handler.onCommandExecFailure(new AddFeedbackIssueAttachmentResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
            	handlePortsUnreachException(request, new AddFeedbackIssueAttachmentResult(requestId), handler, this, e);
            }
        });

        return true;
    }

    /**
     * 获取情景列表
     *
     * @param handler 结果回调
     * @return True 请求已发出
     *
     */
    public boolean getSceneList(int requestId, PlatformResultHandler handler){
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetSceneListRequest(requestId)));

        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if(data.code == 0){
                    if(handler != null){
                        List<GetSceneListResponse> response = data.getBodyAsList(GetSceneListResponse.class);
                        List<Scene> list = new ArrayList<Scene>();
                        for(GetSceneListResponse s : response){
                            Scene scene = new Scene();
                            scene.setId(s.scene_id);
                            scene.setName(s.scene_name);
                            // The raw type number is mapped through SceneType.getSceneType.
                            scene.setType(SceneType.getSceneType(s.type));
                            // Only checked == 1 counts as open; any other value means closed.
                            scene.setOpen(s.checked == 1);
                            list.add(scene);
                        }
                        handler.onSuccess(new GetSceneListResult(requestId, list));
                    }
                }else{
                    catchSessionErrorState(data.code);
                    if(handler != null){
                        handler.onCommandExecFailure(new GetSceneListResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
            	handlePortsUnreachException(request, new GetSceneListResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 获取情景列表
     *
     * @return result 结果
     */
    public GetSceneListResult getSceneList(){
        // This is the blocking variant. It runs on the calling thread and always uses request id
        // 0.
        Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetSceneListRequest(0)));

        VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        Response res = client.execute(request);
        DanaLog.d("res:"+res.toString());
        GetSceneListResult result;
        if(res.isSuccess()){
            BaseResponse data = res.getObject(BaseResponse.class);
            // If the body cannot be parsed as a BaseResponse, the result carries the response
            // exception rather than a code.
            if(data == null){
                result = new GetSceneListResult(0, res.getException());
            }else if(data.code == 0){
                List<GetSceneListResponse> response = data.getBodyAsList(GetSceneListResponse.class);
                DanaLog.d("response:" + response);
                List<Scene> list = new ArrayList<Scene>();
                for(GetSceneListResponse s : response){
                    Scene scene = new Scene();
                    scene.setId(s.scene_id);
                    scene.setName(s.scene_name);
                    scene.setType(SceneType.getSceneType(s.type));
                    scene.setOpen((s.checked == 1 ? true : false));
                    list.add(scene);
                }
                result = new GetSceneListResult(0, list);
            }else{
                catchSessionErrorState(data.code);
                result = new GetSceneListResult(0, data.code);
            }
        }else{
            result = new GetSceneListResult(0, res.getException());
        }
        return result;
    }

    /**
     * 切换情景
     *
     * @param scene 情景对象
     * @param handler 结果回调
     * @return
     *  True 参数合法,请求已发出
     *  False 参数不合法或未登录
     *
     */
    public boolean switchScene(int requestId, final Scene scene, PlatformResultHandler handler){
        if(scene == null){
            if(handler != null){
                handler.onOtherFailure(new SwitchSceneResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        // Unlike getSceneList, this call requires a logged-in session and fails synchronously
        // otherwise.
        if(!isSessionLogin()){
            if(handler != null){
                handler.onOtherFailure(new SwitchSceneResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new SetSceneRequest(requestId, scene.getId())));

        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if(data.code == 0){
                    if(handler != null){
                        // The passed-in scene object is marked open only after the server returns
                        // code 0.
                        scene.setOpen(true);
                        handler.onSuccess(new SwitchSceneResult(requestId));
                    }
                }else{
                    catchSessionErrorState(data.code);
                    if(handler != null){
                        handler.onCommandExecFailure(new SwitchSceneResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
            	handlePortsUnreachException(request, new SwitchSceneResult(requestId), handler, this, e);
            }
        });

        return true;
    }

    /**
     * 获取情景设备工作状态
     *
     * @param scene 情景对象
     * @param page 页码
     * @param pageSize 每页条目数
     * @param handler 结果回调
     * @return
     * True 参数合法,请求已发出
     * False 参数不合法或未登录
     *
     */
    public boolean getSceneDeviceWorkState(int requestId, Scene scene,
                                           int page, int pageSize, PlatformResultHandler handler){
        // Pages start at 1, and both page and page size must be at least 1.
        if(scene == null || page < 1 || pageSize < 1){
            if(handler != null){
                handler.onOtherFailure(new GetSceneDeviceWorkStateResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if(!isSessionLogin()){
            if(handler != null){
                handler.onOtherFailure(new GetSceneDeviceWorkStateResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetSceneDeviceStateRequest(requestId,
                scene.getId(), page, pageSize)));

        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if(data.code == 0){
                    if(handler != null){
                        List<GetSceneDeviceStateResponse> response = data.getBodyAsList(GetSceneDeviceStateResponse.class);
                        List<DeviceWorkState> list = new ArrayList<DeviceWorkState>();
                        for(GetSceneDeviceStateResponse s : response){
                            DeviceWorkState state = new DeviceWorkState();
                            state.setDeviceId(s.device_id);
                            state.setWorkState(WorkState.getWorkState(s.device_state));
                            list.add(state);
                        }
                        // The result includes data.count as well as the entries of this page.
                        handler.onSuccess(new GetSceneDeviceWorkStateResult(requestId, list, data.count));
                    }
                }else{
                    catchSessionErrorState(data.code);
                    if(handler != null){
                        handler.onCommandExecFailure(new GetSceneDeviceWorkStateResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
            	handlePortsUnreachException(request, new GetSceneDeviceWorkStateResult(requestId), handler, this, e);
            }
        });

        return true;
    }

    /**
     * 设置情景设备工作状态
     *
     * @param scene 情景对象
     * @param states 设备工作状态列表,不能含离线状态
     * @param handler 结果回调
     * @return
     * True 参数合法,请求已发出
     * False 参数不合法
     *
     */
    public boolean setSceneDeviceWorkState(int requestId, Scene scene,
                                           List<DeviceWorkState> states, PlatformResultHandler handler){
        // A null, missing or empty state list is rejected. So is any state that is OFFLINE,
        // because offline is not a state that can be set. No login check is made here, unlike in
        // the other scene calls.
        boolean error = (scene == null || states == null || states.isEmpty());
        if(!error){
            for(DeviceWorkState state : states){
                if(state.workState == WorkState.OFFLINE){
                    error = true;
                    break;
                }
            }
        }
        if(error){
            if(handler != null){
                handler.onOtherFailure(new SetSceneDeviceWorkStateResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        // The whole Scene and the state list are handed to the request object rather than only the
        // scene id.
        request.setHttpBody(new JsonBody(new SetSceneDeviceStateRequest(requestId, scene, states)));

        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if(data.code == 0){
                    if(handler != null){
                        handler.onSuccess(new SetSceneDeviceWorkStateResult(requestId));
                    }
                }else{
                    catchSessionErrorState(data.code);
                    if(handler != null){
                        handler.onCommandExecFailure(new SetSceneDeviceWorkStateResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
            	handlePortsUnreachException(request, new SetSceneDeviceWorkStateResult(requestId), handler, this, e);
            }
        });

        return true;
    }

}
