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
import com.velravik.video.sdk.platform.constant.ConfirmAction;
import com.velravik.video.sdk.platform.constant.FamilyConfirmType;
import com.velravik.video.sdk.platform.constant.FamilyMemberSource;
import com.velravik.video.sdk.platform.constant.FamilyMemberStatus;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.request.DeleteFamilyRequest;
import com.velravik.video.sdk.platform.request.FamilyAddMemberRequest;
import com.velravik.video.sdk.platform.request.FamilyAddRequest;
import com.velravik.video.sdk.platform.request.FamilyConfirmMemberRequest;
import com.velravik.video.sdk.platform.request.FamilyDelMemberRequest;
import com.velravik.video.sdk.platform.request.FamilyEditRequest;
import com.velravik.video.sdk.platform.request.FamilyListMemberRequest;
import com.velravik.video.sdk.platform.request.FamilyListRequest;
import com.velravik.video.sdk.platform.request.QuiteFamilyRequest;
import com.velravik.video.sdk.platform.request.SetMemRemarksRequest;
import com.velravik.video.sdk.platform.request.SetMemStatusRequest;
import com.velravik.video.sdk.platform.response.FamilyListMemberResponse;
import com.velravik.video.sdk.platform.response.FamilyListResponse;
import com.velravik.video.sdk.platform.result.AddFamilyMemberResult;
import com.velravik.video.sdk.platform.result.ConfirmFamilyMemberResult;
import com.velravik.video.sdk.platform.result.CreateFamilyResult;
import com.velravik.video.sdk.platform.result.DeleteFamilyMemberResult;
import com.velravik.video.sdk.platform.result.DeleteFamilyResult;
import com.velravik.video.sdk.platform.result.EditFamilyNameResult;
import com.velravik.video.sdk.platform.result.GetFamilyInfoResult;
import com.velravik.video.sdk.platform.result.GetFamilyMemberListResult;
import com.velravik.video.sdk.platform.result.QuiteFamilyResult;
import com.velravik.video.sdk.platform.result.SetMemberRemarkResult;
import com.velravik.video.sdk.platform.result.SetMemberStatusResult;
import java.util.ArrayList;
import java.util.List;

/**
 * Every public method follows the same contract: it returns false when a local check fails and
 * true once the request is handed to the asynchronous executor. True only means the request was
 * sent; the server's verdict always arrives later through the handler. The handler may be null
 * everywhere, and every callback is guarded.
 */
public class Session {
    static String SERVER = SERVER_PATH;

    /**
     * 创建新的家庭
     */
    public boolean createFamily(final int requestId, String familyName, final PlatformResultHandler handler) {
        // Parameter validation runs before the login check. Bad input is therefore reported as
        // ParameterException even when the session is logged out, and no request is sent in either
        // case.
        if (TextUtils.isEmpty(familyName)) {
            if (handler != null) {
                handler.onOtherFailure(new CreateFamilyResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        // Without a logged-in session, the failure is reported as LoginStatusError and nothing is
        // sent.
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new CreateFamilyResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new FamilyAddRequest(requestId, familyName)));
        // Each call creates its own executor instance; no executor is shared between requests.
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>(){
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                // A code of 0 is the only success value. Any other code goes to
                // onCommandExecFailure with that code unchanged.
                if(data.code == 0){
                    if (handler != null) {
                        // Each result is built with the caller's requestId, which lets the caller
                        // match a callback to the call that caused it.
                        handler.onSuccess(new CreateFamilyResult(requestId));
                    }
                }else {
                    // The error code is passed to catchSessionErrorState before the handler is
                    // called. Any session state change it makes is therefore already in place when
                    // the caller's failure callback runs.
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new CreateFamilyResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response errorResp) {
                // A transport failure is delegated to handlePortsUnreachException. It receives the
                // original request, a fresh result carrying the same requestId, the caller's
                // handler, and this callback object.
                handlePortsUnreachException(request, new CreateFamilyResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 获取家庭信息列表
     */
    public boolean getFamilyInfoList(final int requestId, final PlatformResultHandler handler) {
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetFamilyInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new FamilyListRequest(requestId)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>(){
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if(data.code == 0){
                    // The body is read as a list of family entries. An empty list still produces a
                    // successful callback with an empty familyInfoList.
                    List<FamilyListResponse> familyListResponseList = data.getBodyAsList(FamilyListResponse.class);
                    ArrayList<FamilyInfo> familyInfoList = new ArrayList<FamilyInfo>();
                    for (FamilyListResponse familyListResponse : familyListResponseList) {
                        FamilyInfo familyInfo = new FamilyInfo(familyListResponse.family_id, familyListResponse.name);
                        // The numeric is_confirm value is mapped through FamilyConfirmType rather
                        // than stored raw.
                        familyInfo.setConfirmType(FamilyConfirmType.getFamilyConfirmType(familyListResponse.is_confirm));
                        familyInfo.setCreateUserId(familyListResponse.creater_uid);
                        familyInfo.setCreateUserAccount(familyListResponse.creater_user_name);
                        familyInfo.setCreateUserPhoneCode(familyListResponse.creater_phone_code);
                        familyInfo.setCreateUserLikeName(familyListResponse.creater_like_name);
                        // The server's create_time is multiplied by 1000 to give milliseconds. The
                        // long literal 1000L forces long arithmetic. For example, 1500000000
                        // becomes 1500000000000, which would overflow an int multiplication.
                        familyInfo.setCreateTime(familyListResponse.create_time * 1000L);
                        familyInfoList.add(familyInfo);
                    }
                    if (handler != null) {
                        handler.onSuccess(new GetFamilyInfoResult(requestId, familyInfoList));
                    }
                }else {
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetFamilyInfoResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response errorResp) {
                handlePortsUnreachException(request, new GetFamilyInfoResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 重命名家庭名称
     */
    public boolean editFamilyName(final int requestId, int familyId, String familyNewName, final PlatformResultHandler handler) {
        // An empty or null new name is rejected locally with ParameterException. The familyId is
        // not checked and is sent as given.
        if (TextUtils.isEmpty(familyNewName)) {
            if (handler != null) {
                handler.onOtherFailure(new EditFamilyNameResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new EditFamilyNameResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new FamilyEditRequest(requestId, familyId, familyNewName)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>(){
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if(data.code == 0){
                    if (handler != null) {
                        handler.onSuccess(new EditFamilyNameResult(requestId));
                    }
                }else {
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new EditFamilyNameResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response errorResp) {
                handlePortsUnreachException(request, new EditFamilyNameResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 删除家庭
     */
    public boolean deleteFamily(final int requestId, int familyId, final PlatformResultHandler handler) {
        // Only the login state is checked here. Any familyId value is passed through to the
        // server.
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new DeleteFamilyResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new DeleteFamilyRequest(requestId, familyId)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>(){
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if(data.code == 0){
                    if (handler != null) {
                        handler.onSuccess(new DeleteFamilyResult(requestId));
                    }
                }else {
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new DeleteFamilyResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response errorResp) {
                handlePortsUnreachException(request, new DeleteFamilyResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 获取家庭成员
     */
    public boolean getFamilyMemberList(final int requestId, int familyId, int page, int num, final PlatformResultHandler handler) {
        // Both page and num must be at least 1. Zero or negative values fail locally with
        // ParameterException and never reach the server.
        if(page < 1 || num < 1){
            if (handler != null) {
                handler.onOtherFailure(new GetFamilyMemberListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetFamilyMemberListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new FamilyListMemberRequest(requestId, familyId, page, num)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>(){
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if(data.code == 0){
                    // As with the family list, an empty body list gives a successful callback with
                    // an empty member list.
                    List<FamilyListMemberResponse> familyListMemberResponseList = data.getBodyAsList(FamilyListMemberResponse.class);
                    ArrayList<FamilyMemberInfo> familyMemberInfoList = new ArrayList<FamilyMemberInfo>();
                    for (FamilyListMemberResponse familyListMemberResponse : familyListMemberResponseList) {
                        FamilyMemberInfo familyMemberInfo = new FamilyMemberInfo();
                        familyMemberInfo.setUserId(familyListMemberResponse.uid);
                        familyMemberInfo.setRemark(familyListMemberResponse.remark);
                        // Only the exact value 1 counts as confirmed. Zero, negative or any other
                        // value yields false.
                        familyMemberInfo.setIsConfirmed(familyListMemberResponse.is_confirm == 1);
                        // src_req and status are mapped to FamilyMemberSource and
                        // FamilyMemberStatus values through their own lookup methods.
                        familyMemberInfo.setMemberSource(FamilyMemberSource.getFamilyMemberSource(familyListMemberResponse.src_req));
                        // The same seconds-to-milliseconds conversion as in the family list. The
                        // 1000L keeps the product from overflowing int.
                        familyMemberInfo.setCreateTime(familyListMemberResponse.create_time * 1000L);
                        familyMemberInfo.setUserAccount(familyListMemberResponse.user_name);
                        familyMemberInfo.setUserLikeName(familyListMemberResponse.like_name);
                        familyMemberInfo.setUserPhoneCode(familyListMemberResponse.phone_code);
                        familyMemberInfo.setFamilyMemberStatus(FamilyMemberStatus.getFamilyMemberStatus(familyListMemberResponse.status));
                        familyMemberInfoList.add(familyMemberInfo);
                    }
                    if (handler != null) {
                        handler.onSuccess(new GetFamilyMemberListResult(requestId, familyMemberInfoList));
                    }
                }else {
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetFamilyMemberListResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response errorResp) {
                handlePortsUnreachException(request, new GetFamilyMemberListResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 添加家庭成员
     */
    public boolean addFamilyMember(final int requestId, int familyId, String mark, String userId, String userAccount, String phoneCode, final PlatformResultHandler handler) {
        // A member can be identified by userId or by userAccount. The request is rejected only
        // when both are empty, so either one alone is enough.
        if(TextUtils.isEmpty(userId) && TextUtils.isEmpty(userAccount)){
            if (handler != null) {
                handler.onOtherFailure(new AddFamilyMemberResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new AddFamilyMemberResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        // A null phoneCode is replaced by an empty string before the request body is built. This
        // happens after the validation and login checks, so those checks never see the substituted
        // value.
        if(phoneCode == null){
            phoneCode = "";
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new FamilyAddMemberRequest(requestId, familyId, userId, userAccount, phoneCode, mark)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>(){
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if(data.code == 0){
                    if (handler != null) {
                        handler.onSuccess(new AddFamilyMemberResult(requestId));
                    }
                }else {
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new AddFamilyMemberResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response errorResp) {
                handlePortsUnreachException(request, new AddFamilyMemberResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 设置家庭成员备注
     */
    public boolean setMemberRemark(final int requestId, int familyId, String mark, String userId, final PlatformResultHandler handler) {
        // Unlike the other methods, this early return does not notify the handler. The caller
        // learns of the bad input only from the false return value. An empty mark is accepted
        // here; only a null mark is rejected.
        if(TextUtils.isEmpty(userId) || mark == null){
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetMemberRemarkResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new SetMemRemarksRequest(requestId, familyId, mark, userId)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>(){
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if(data.code == 0){
                    if (handler != null) {
                        handler.onSuccess(new SetMemberRemarkResult(requestId));
                    }
                }else {
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetMemberRemarkResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response errorResp) {
                handlePortsUnreachException(request, new SetMemberRemarkResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 设置家庭成员状态
     */
    public boolean setMemberStatus(final int requestId, int familyId, FamilyMemberStatus familyMemberStatus, String userId, final PlatformResultHandler handler) {
        // A null status or an empty userId fails with ParameterException before the login check.
        if(familyMemberStatus == null || TextUtils.isEmpty(userId)){
            if (handler != null) {
                handler.onOtherFailure(new SetMemberStatusResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetMemberStatusResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        // The status enum itself is handed to SetMemStatusRequest to build the body.
        request.setHttpBody(new JsonBody(new SetMemStatusRequest(requestId, familyId, userId, familyMemberStatus)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>(){
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if(data.code == 0){
                    if (handler != null) {
                        handler.onSuccess(new SetMemberStatusResult(requestId));
                    }
                }else {
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetMemberStatusResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response errorResp) {
                handlePortsUnreachException(request, new SetMemberStatusResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 删除家庭成员
     */
    public boolean deleteFamilyMember(final int requestId, int familyId, String userId, final PlatformResultHandler handler) {
        // The member to delete must be named by a non-empty userId.
        if(TextUtils.isEmpty(userId)){
            if (handler != null) {
                handler.onOtherFailure(new DeleteFamilyMemberResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new DeleteFamilyMemberResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new FamilyDelMemberRequest(requestId, familyId, userId)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>(){
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if(data.code == 0){
                    if (handler != null) {
                        handler.onSuccess(new DeleteFamilyMemberResult(requestId));
                    }
                }else {
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new DeleteFamilyMemberResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response errorResp) {
                handlePortsUnreachException(request, new DeleteFamilyMemberResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 确认/拒绝家庭成员
     */
    public boolean confirmFamilyMember(final int requestId, int familyId, String userId, ConfirmAction action, final PlatformResultHandler handler) {
        // Only userId is validated. The action is passed to the request body as given, including
        // null.
        if(TextUtils.isEmpty(userId)){
            if (handler != null) {
                handler.onOtherFailure(new ConfirmFamilyMemberResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new ConfirmFamilyMemberResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new FamilyConfirmMemberRequest(requestId, familyId, userId, action)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>(){
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if(data.code == 0){
                    if (handler != null) {
                        handler.onSuccess(new ConfirmFamilyMemberResult(requestId));
                    }
                }else {
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new ConfirmFamilyMemberResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response errorResp) {
                handlePortsUnreachException(request, new ConfirmFamilyMemberResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 退出家庭
     */
    public boolean quiteFamily(final int requestId, int familyId, final PlatformResultHandler handler) {
        // Only the login state is checked before leaving the family. The familyId goes to the
        // server unchecked.
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new QuiteFamilyResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new QuiteFamilyRequest(requestId, familyId)));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>(){
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if(data.code == 0){
                    if (handler != null) {
                        handler.onSuccess(new QuiteFamilyResult(requestId));
                    }
                }else {
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new QuiteFamilyResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response errorResp) {
                handlePortsUnreachException(request, new QuiteFamilyResult(requestId), handler, this, e);
            }
        });
        return true;
    }
}
