package com.velravik.video.sdk.platform.entity;

import android.text.TextUtils;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.constant.v4.AreaType;
import com.velravik.video.sdk.platform.constant.v4.JoinType;
import com.velravik.video.sdk.platform.constant.v4.MemberConfirmType;
import com.velravik.video.sdk.platform.constant.v4.MemberStatus;
import com.velravik.video.sdk.platform.constant.v4.MemberType;
import com.velravik.video.sdk.platform.constant.v4.UserRegistType;
import com.velravik.video.sdk.platform.entity.v4.HomeArea;
import com.velravik.video.sdk.platform.entity.v4.HomeInfo;
import com.velravik.video.sdk.platform.entity.v4.HomeMember;
import com.velravik.video.sdk.platform.entity.v4.Point;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.http.request.V4Request;
import com.velravik.video.sdk.platform.request.v4.AddHomeDeviceRequest;
import com.velravik.video.sdk.platform.request.v4.DelHomeMemberRequest;
import com.velravik.video.sdk.platform.request.v4.ListHomeAreaRequest;
import com.velravik.video.sdk.platform.request.v4.ListHomeMemberRequest;
import com.velravik.video.sdk.platform.request.v4.ListHomeRequest;
import com.velravik.video.sdk.platform.request.v4.QuiteHomeRequest;
import com.velravik.video.sdk.platform.request.v4.SearchHomeRequest;
import com.velravik.video.sdk.platform.request.v4.SetMemRemarkRequest;
import com.velravik.video.sdk.platform.request.v4.UserRegistRequest;
import com.velravik.video.sdk.platform.response.v4.ListHomeAreaResponse;
import com.velravik.video.sdk.platform.response.v4.ListHomeMemberResponse;
import com.velravik.video.sdk.platform.response.v4.ListHomeResponse;
import com.velravik.video.sdk.platform.response.v4.SearchHomeResponse;
import com.velravik.video.sdk.platform.result.v4.AddHomeDeviceResult;
import com.velravik.video.sdk.platform.result.v4.DelHomeMemberResult;
import com.velravik.video.sdk.platform.result.v4.ListHomeAreaResult;
import com.velravik.video.sdk.platform.result.v4.ListHomeMemberResult;
import com.velravik.video.sdk.platform.result.v4.ListHomeResult;
import com.velravik.video.sdk.platform.result.v4.QuiteHomeResult;
import com.velravik.video.sdk.platform.result.v4.SearchHomeResult;
import com.velravik.video.sdk.platform.result.v4.SetMemRemarkResult;
import com.velravik.video.sdk.platform.result.v4.UserRegistResult;
import java.util.ArrayList;
import java.util.List;

/**
 * SDK Session
 */
public class Session {

    /**
     * V4设备群组服务器地址
     */
    static String V4_HOME_SERVER;

    /**
     * V4仅注册CMS服务器地址
     */
    static String V4_REG_SERVER;

    static {
        // Both server addresses are built once, when the class loads, from
        // ServerPorts.CMS_SERVER_PORT and the Session.V4_HOME_SERVER_SUFFIX constant. A port
        // changed after class loading is not picked up here.
        V4_HOME_SERVER = "https://cms.vendor.example:" + ServerPorts.CMS_SERVER_PORT + Session.V4_HOME_SERVER_SUFFIX;
        V4_REG_SERVER = "https://cms.vendor.example:" + ServerPorts.CMS_SERVER_PORT + "/v4/user/reg";
    }

    // ===================== V4 接口 设备群组相关 =====================

    /**
     * 操作作用: 添加设备到智能区域 <br>
     *
     * @param requestId    请求Id，这个实际上用来标记每次请求的唯一性，传入什么返回什么就可以了
     * @param homeGuid     所属的家庭Guid
     * @param areaGuid     智能区域Guid
     * @param deviceId     设备ID
     * @param handler      返回数据的处理回调
     */
    public boolean addHomeDeviceV4(final int requestId, String homeGuid, String deviceId, String areaGuid,
                                   final PlatformResultHandler handler) {
        // Returns true only when the request was handed to the executor. A false return means the
        // handler, if any, was already told synchronously through onOtherFailure. A true return
        // means the outcome arrives later through onSuccess, onCommandExecFailure, or the
        // network-failure path.
        boolean result = false;
        // Parameters are checked before login state, so a bad argument reports ParameterException
        // even when the session is not logged in.
        if (TextUtils.isEmpty(homeGuid) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(areaGuid)) {
            if (handler != null) {
                handler.onOtherFailure(new AddHomeDeviceResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new AddHomeDeviceResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
        } else {
            Request request = new V4Request(V4_HOME_SERVER);
            request.setHttpBody(new JsonBody(new AddHomeDeviceRequest(requestId, homeGuid, deviceId, areaGuid)));
            // Each call uses a new executor instance, and the request object is captured by the
            // callback for the failure path.
            HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();
            asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse bean, Response response) {
                    // A code of 0 is the only success value. Every other code first goes to
                    // catchSessionErrorState so session-level errors update session state, and
                    // only then is the handler told.
                    if (bean.code == 0) {
                        if (handler != null) {
                            handler.onSuccess(new AddHomeDeviceResult(requestId));
                        }
                    } else {
                        // catchSessionErrorState runs even when handler is null, so session-level
                        // error codes are still acted on without a caller callback.
                        catchSessionErrorState(bean.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new AddHomeDeviceResult(requestId), bean.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException e, Response response) {
                    // The failure path passes the request and this handler to
                    // handlePortsUnreachException, which receives everything needed to resend the
                    // same request. The result object carries only the requestId.
                    handlePortsUnreachException(request, new AddHomeDeviceResult(requestId), handler, this, e);
                }
            });
            // result is set only after execute has been called, so the return value reflects only
            // that the request was dispatched, not that the server accepted it.
            result = true;
        }
        return result;
    }

    /**
     * 操作作用: 根据家庭ID搜索相应的家庭信息 <br>
     *
     * @param requestId 请求Id，这个实际上用来标记每次请求的唯一性，传入什么返回什么就可以了
     * @param homeId    家庭ID
     * @param handler   返回数据的处理回调
     */
    public boolean searchHomeV4(int requestId, String homeId, PlatformResultHandler handler) {
        boolean result = false;
        if (TextUtils.isEmpty(homeId)) {
            if (handler != null) {
                handler.onOtherFailure(new SearchHomeResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SearchHomeResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
        } else {
            Request request = new V4Request(V4_HOME_SERVER);
            request.setHttpBody(new JsonBody(
                    new SearchHomeRequest(requestId, homeId)
            ));
            HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();
            asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse bean, Response response) {
                    if (bean.code == 0) {
                        // The body is read as a list. An empty list produces an empty homeInfoList
                        // and still counts as success.
                        List<SearchHomeResponse> searchHomeInfoList = bean.getBodyAsList(SearchHomeResponse.class);
                        List<HomeInfo> homeInfoList = new ArrayList<HomeInfo>();
                        for (SearchHomeResponse oneSearchHomeInfo : searchHomeInfoList) {
                            HomeInfo homeInfo = new HomeInfo();
                            homeInfo.setHomeGuid(oneSearchHomeInfo.home_guid);
                            // home_id is turned into a String by appending "", while listHomeV4
                            // passes home_id straight to setHomeId.
                            homeInfo.setHomeId(oneSearchHomeInfo.home_id + "");
                            homeInfo.setHomeName(oneSearchHomeInfo.home_name);
                            homeInfo.setCreaterGuid(oneSearchHomeInfo.creater_guid);
                            // The search reply's create_time is multiplied by 1000 here, unlike in
                            // listHomeV4, which stores create_time unchanged. For example
                            // 1500000000 becomes 1500000000000. Callers comparing times from the
                            // two calls must allow for this difference.
                            homeInfo.setCreateTime(oneSearchHomeInfo.create_time * 1000L);
                            homeInfoList.add(homeInfo);
                        }
                        if (handler != null) {
                            handler.onSuccess(new SearchHomeResult(requestId, homeInfoList));
                        }
                    } else {
                        catchSessionErrorState(bean.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new SearchHomeResult(requestId), bean.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException e, Response response) {
                    handlePortsUnreachException(request, new SearchHomeResult(requestId), handler, this, e);
                }
            });
            result = true;
        }
        return result;
    }

    /**
     * 操作作用: 列举家庭成员 <br>
     *
     * @param requestId 请求Id，这个实际上用来标记每次请求的唯一性，传入什么返回什么就可以了
     * @param homeGuid  所属的家庭Guid
     * @param handler   返回数据的处理回调
     */
    public boolean listHomeMemberV4(int requestId, String homeGuid, PlatformResultHandler handler) {
        boolean result = false;
        if (TextUtils.isEmpty(homeGuid)) {
            if (handler != null) {
                handler.onOtherFailure(new ListHomeMemberResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new ListHomeMemberResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
        } else {
            Request request = new V4Request(V4_HOME_SERVER);
            request.setHttpBody(new JsonBody(new ListHomeMemberRequest(requestId, homeGuid)));
            HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();
            asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse bean, Response response) {
                    if (bean.code == 0) {
                        // Each member's join type, confirm flag and member type are mapped through
                        // the getType lookups on the raw server values.
                        List<ListHomeMemberResponse> listHomeMemberResponseList = bean.getBodyAsList(ListHomeMemberResponse.class);
                        List<HomeMember> homeMemberList = new ArrayList<HomeMember>();
                        for (ListHomeMemberResponse oneResponseHomeMember : listHomeMemberResponseList) {
                            HomeMember homeMember = new HomeMember();
                            homeMember.setHomeGuid(oneResponseHomeMember.home_guid);
                            homeMember.setJoinType(JoinType.getType(oneResponseHomeMember.join_type));
                            homeMember.setMemberConfirmType(MemberConfirmType.getType(oneResponseHomeMember.is_confirm));
                            homeMember.setMemberType(MemberType.getType(oneResponseHomeMember.mem_type));
                            homeMember.setRemark(oneResponseHomeMember.remark);
                            homeMember.setUserGuid(oneResponseHomeMember.user_guid);
                            homeMemberList.add(homeMember);
                        }

                        if (handler != null) {
                            handler.onSuccess(new ListHomeMemberResult(requestId, homeMemberList));
                        }
                    } else {
                        catchSessionErrorState(bean.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new ListHomeMemberResult(requestId), bean.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException e, Response response) {
                    handlePortsUnreachException(request, new ListHomeMemberResult(requestId), handler, this, e);
                }
            });
            result = true;
        }
        return result;
    }

    /**
     * 操作作用: 列举一个家庭的所有智能区域 <br>
     *
     * @param requestId 请求Id，这个实际上用来标记每次请求的唯一性，传入什么返回什么就可以了
     * @param homeGuid  所属的家庭Guid
     * @param handler   返回数据的处理回调
     */
    public boolean listHomeAreaV4(int requestId, String homeGuid, PlatformResultHandler handler) {
        boolean result = false;
        if (TextUtils.isEmpty(homeGuid)) {
            if (handler != null) {
                handler.onOtherFailure(new ListHomeAreaResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new ListHomeAreaResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
        } else {
            Request request = new V4Request(V4_HOME_SERVER);
            request.setHttpBody(new JsonBody(
                    new ListHomeAreaRequest(requestId, homeGuid)
            ));
            HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();
            asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse bean, Response response) {
                    if (bean.code == 0) {
                        List<ListHomeAreaResponse> responseHomeAreaList = bean.getBodyAsList(ListHomeAreaResponse.class);
                        List<HomeArea> homeAreaList = new ArrayList<HomeArea>();
                        for (ListHomeAreaResponse oneResponseHomeArea : responseHomeAreaList) {
                            HomeArea homeArea = new HomeArea();
                            homeArea.setAreaGuid(oneResponseHomeArea.area_guid);
                            homeArea.setAreaName(oneResponseHomeArea.area_name);
                            // The area type is derived from is_default, not from a separate type
                            // field.
                            homeArea.setAreaType(AreaType.getType(oneResponseHomeArea.is_default));
                            homeArea.setHomeGuid(oneResponseHomeArea.home_guid);
                            homeAreaList.add(homeArea);
                        }

                        if (handler != null) {
                            handler.onSuccess(new ListHomeAreaResult(requestId, homeAreaList));
                        }
                    } else {
                        catchSessionErrorState(bean.code);

                        if (handler != null) {
                            handler.onCommandExecFailure(new ListHomeAreaResult(requestId), bean.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException e, Response response) {
                    handlePortsUnreachException(request, new ListHomeAreaResult(requestId), handler, this, e);
                }
            });
            result = true;
        }
        return result;
    }

    /**
     * 操作作用: 列举一个用户加入的所有家庭 <br>
     *
     * @param requestId 请求Id，这个实际上用来标记每次请求的唯一性，传入什么返回什么就可以了
     * @param handler   返回数据的处理回调
     */
    public boolean listHomeV4(int requestId, PlatformResultHandler handler) {
        boolean result = false;
        // listHomeV4 takes no arguments to validate, so the login check is its only precondition.
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new ListHomeResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
        } else {
            Request request = new V4Request(V4_HOME_SERVER);
            request.setHttpBody(new JsonBody(
                    new ListHomeRequest(requestId)
            ));
            HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();
            asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse bean, Response response) {
                    if (bean.code == 0) {
                        List<ListHomeResponse> listHomeResponseList = bean.getBodyAsList(ListHomeResponse.class);
                        List<HomeInfo> homeInfoList = new ArrayList<HomeInfo>();
                        for (ListHomeResponse oneResponseHomeInfo : listHomeResponseList) {
                            HomeInfo homeInfo = new HomeInfo();
                            homeInfo.setHomeId(oneResponseHomeInfo.home_id);
                            homeInfo.setCreaterGuid(oneResponseHomeInfo.creater_guid);
                            homeInfo.setCreateTime(oneResponseHomeInfo.create_time);
                            homeInfo.setHomeGuid(oneResponseHomeInfo.home_guid);
                            homeInfo.setHomeName(oneResponseHomeInfo.home_name);
                            homeInfo.setMemberStatus(MemberStatus.getType(oneResponseHomeInfo.mem_status));
                            // Only is_default == 1 counts as default. Any other value, including 2
                            // or -1, maps to false.
                            homeInfo.setDefault(oneResponseHomeInfo.is_default == 1 ? true : false);
                            String location = oneResponseHomeInfo.home_location;
                            String[] locStr = new String[]{"", ""};
                            if (!TextUtils.isEmpty(location)) {
                                // A location with no comma yields a one-element array, so
                                // locations[1] throws. The catch then keeps whatever was copied
                                // before the throw: locStr[0] may already hold the first part
                                // while locStr[1] stays empty.
                                try {
                                    String[] locations = location.split(",");
                                    locStr[0] = locations[0];
                                    locStr[1] = locations[1];
                                } catch (Exception e) {
                                    // 位置格式不对时保留空坐标
                                }
                            }
                            // Point takes the second comma-separated part first and the first part
                            // second, so "a,b" becomes Point(b, a). A missing or unsplittable
                            // location leaves both parts as empty strings.
                            Point location1 = new Point(locStr[1], locStr[0]);
                            homeInfo.setHomeLocation(location1);
                            homeInfoList.add(homeInfo);
                        }

                        if (handler != null) {
                            handler.onSuccess(new ListHomeResult(requestId, homeInfoList));
                        }
                    } else {
                        catchSessionErrorState(bean.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new ListHomeResult(requestId), bean.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException e, Response response) {
                    handlePortsUnreachException(request, new ListHomeResult(requestId), handler, this, e);
                }
            });
            result = true;
        }
        return result;
    }

    /**
     * 操作作用: 当前用户主动退出加入的家庭 <br>
     *
     * @param requestId 请求Id，这个实际上用来标记每次请求的唯一性，传入什么返回什么就可以了
     * @param handler   返回数据的处理回调
     */
    public boolean quiteHomeV4(int requestId, String homeGuid, PlatformResultHandler handler) {
        boolean result = false;
        // homeGuid is required although the javadoc does not list it.
        if (TextUtils.isEmpty(homeGuid)) {
            if (handler != null) {
                handler.onOtherFailure(new QuiteHomeResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new QuiteHomeResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
        } else {
            Request request = new V4Request(V4_HOME_SERVER);
            request.setHttpBody(new JsonBody(
                    new QuiteHomeRequest(requestId, homeGuid)
            ));
            HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();
            asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse bean, Response response) {
                    if (bean.code == 0) {

                        if (handler != null) {
                            handler.onSuccess(new QuiteHomeResult(requestId));
                        }
                    } else {
                        catchSessionErrorState(bean.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new QuiteHomeResult(requestId), bean.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException e, Response response) {
                    handlePortsUnreachException(request, new QuiteHomeResult(requestId), handler, this, e);
                }
            });
            result = true;
        }
        return result;
    }

    /**
     * 操作作用: 修改家庭成员备注名称 <br>
     *
     * @param requestId 请求Id，这个实际上用来标记每次请求的唯一性，传入什么返回什么就可以了
     * @param homeGuid  所属家庭GUID
     * @param remark    备注名
     * @param userGuid  家庭成员GUID
     * @param handler   返回数据的处理回调
     */
    public boolean setMemRemarkV4(int requestId, String homeGuid, String remark, String userGuid,
                                  final PlatformResultHandler handler) {
        boolean result = false;
        // An empty remark is rejected, so this call cannot clear a remark to blank.
        if (TextUtils.isEmpty(homeGuid) || TextUtils.isEmpty(remark) || TextUtils.isEmpty(userGuid)) {
            if (handler != null) {
                handler.onOtherFailure(new SetMemRemarkResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetMemRemarkResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
        } else {
            Request request = new V4Request(V4_HOME_SERVER);
            request.setHttpBody(new JsonBody(new SetMemRemarkRequest(requestId, homeGuid, remark, userGuid)));
            HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();
            asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse bean, Response response) {
                    if (bean.code == 0) {

                        if (handler != null) {
                            handler.onSuccess(new SetMemRemarkResult(requestId));
                        }
                    } else {
                        catchSessionErrorState(bean.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new SetMemRemarkResult(requestId), bean.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException e, Response response) {
                    handlePortsUnreachException(request, new SetMemRemarkResult(requestId), handler, this, e);
                }
            });
            result = true;
        }
        return result;
    }

    /**
     * 操作作用: 删除家庭成员 <br>
     *
     * @param requestId 请求Id，这个实际上用来标记每次请求的唯一性，传入什么返回什么就可以了
     * @param homeGuid  所属家庭GUID
     * @param userGuid  家庭成员GUID
     * @param handler   返回数据的处理回调
     */
    public boolean delHomeMemberV4(int requestId, String homeGuid, String userGuid, PlatformResultHandler handler) {
        boolean result = false;
        // Both the home and the member GUID must be non-empty. The server decides whether the
        // current user may remove that member.
        if (TextUtils.isEmpty(homeGuid) || TextUtils.isEmpty(userGuid)) {
            if (handler != null) {
                handler.onOtherFailure(new DelHomeMemberResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new DelHomeMemberResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
        } else {
            Request request = new V4Request(V4_HOME_SERVER);
            request.setHttpBody(new JsonBody(new DelHomeMemberRequest(requestId, homeGuid, userGuid)));
            HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();
            asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse bean, Response response) {
                    if (bean.code == 0) {

                        if (handler != null) {
                            handler.onSuccess(new DelHomeMemberResult(requestId));
                        }
                    } else {
                        catchSessionErrorState(bean.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new DelHomeMemberResult(requestId), bean.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException e, Response response) {
                    handlePortsUnreachException(request, new DelHomeMemberResult(requestId), handler, this, e);
                }
            });
            result = true;
        }
        return result;
    }

    // ===================== V4 仅注册 =====================

    /**
     * 操作作用: 用户注册接口 <br>
     *
     * @param requestId  请求Id，这个实际上用来标记每次请求的唯一性，传入什么返回什么就可以了
     * @param phoneCode  电话区号，注册类型为PHONE时必填
     * @param userName   用户名
     * @param regType    注册类型
     * @param handler    返回数据的处理回调
     */
    public static boolean userRegistV4(int requestId, String phoneCode, String userName, UserRegistType regType,
                                       final PlatformResultHandler handler) {
        boolean result = false;
        // Null or empty userName, or a null regType, is rejected before any request. phoneCode may
        // be empty unless regType is PHONE. Registration does not check isSessionLogin, so it
        // works without a logged-in session.
        if (TextUtils.isEmpty(userName) || regType == null ||
                ((UserRegistType.PHONE.equals(regType)) && TextUtils.isEmpty(phoneCode))) {
            if (handler != null) {
                handler.onOtherFailure(new UserRegistResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            // Registration goes to V4_REG_SERVER. Every other call in this class posts to
            // V4_HOME_SERVER, and the JSON body object selects the operation.
            Request request = new V4Request(V4_REG_SERVER);
            request.setHttpBody(new JsonBody(
                    new UserRegistRequest(requestId, phoneCode, userName, regType,
                            Velravik.getManufactureCode())
            ));
            HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();
            asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse bean, Response response) {
                    if (bean.code == 0) {
                        if (handler != null) {
                            handler.onSuccess(new UserRegistResult(requestId));
                        }
                    } else {
                        // No catchSessionErrorState here: a failed registration code is reported
                        // to the handler only and is not treated as a session state change.
                        if (handler != null) {
                            handler.onCommandExecFailure(new UserRegistResult(requestId), bean.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException e, Response response) {
                    // Registration shares the same network-failure path as the session calls, but
                    // its success path below never calls catchSessionErrorState. That is because
                    // this method is static and needs no login.
                    handlePortsUnreachException(request, new UserRegistResult(requestId), handler, this, e);
                }
            });
            result = true;
        }
        return result;
    }
}
