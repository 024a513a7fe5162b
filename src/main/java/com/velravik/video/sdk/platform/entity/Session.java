package com.velravik.video.sdk.platform.entity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import com.velravik.video.comm.entity.AppType;
import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.jni.DanaLogSave;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.async.AsyncTask;
import com.velravik.video.sdk.http.VelravikHttpClient;
import com.velravik.video.sdk.http.async.HttpAsyncExecutor;
import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.request.Request;
import com.velravik.video.sdk.http.request.content.JsonBody;
import com.velravik.video.sdk.platform.base.ServerPorts;
import com.velravik.video.sdk.platform.constant.VelravikDnsServer;
import com.velravik.video.sdk.platform.constant.SessionState;
import com.velravik.video.sdk.platform.request.BaseVideoRequest;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.logput.LogPut;
import com.velravik.video.sdk.platform.request.UserAuthRequest;
import com.velravik.video.sdk.platform.result.LoginResult;
import com.velravik.video.sdk.service.VelravikService;
import com.velravik.video.sdk.utils.DanaLog;
import com.velravik.video.sdk.utils.DnsAnalysisUtil;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import com.velravik.video.sdk.async.SimpleTask;
import com.velravik.video.sdk.async.TaskExecutor;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.http.response.Response;
import com.velravik.video.sdk.http.response.handler.HttpModelHandler;
import com.velravik.video.sdk.platform.base.BaseResponse;
import com.velravik.video.sdk.platform.constant.UserType;
import com.velravik.video.sdk.platform.request.RequestVerifyCodeForLoginRequest;
import com.velravik.video.sdk.platform.request.SetAccessTokenRequest;
import com.velravik.video.sdk.platform.request.UserAuthWithDevManageRequest;
import com.velravik.video.sdk.platform.request.UserHbRequest;
import com.velravik.video.sdk.platform.request.UserLogoutRequest;
import com.velravik.video.sdk.platform.request.UserRegCheckRequest;
import com.velravik.video.sdk.platform.request.UserRegRequest;
import com.velravik.video.sdk.platform.request.UserRegV2Request;
import com.velravik.video.sdk.platform.response.UserAuthResponse;
import com.velravik.video.sdk.platform.result.CheckRegistResult;
import com.velravik.video.sdk.platform.result.LoginWithDevAuthResult;
import com.velravik.video.sdk.platform.result.LogoutResult;
import com.velravik.video.sdk.platform.result.ReLoginResult;
import com.velravik.video.sdk.platform.result.RegistGetVerificationCodeResult;
import com.velravik.video.sdk.platform.result.RegistResult;
import com.velravik.video.sdk.platform.result.RequestVerifyCodeForLoginResult;
import com.velravik.video.sdk.platform.result.SendHearbitResult;
import java.util.Set;
import com.velravik.video.sdk.platform.constant.VerifyType;
import com.velravik.video.sdk.platform.request.CheckVerifyCodeForLoginRequest;
import com.velravik.video.sdk.platform.request.UserEditRequest;
import com.velravik.video.sdk.platform.request.UserForgetPwdCheckRequest;
import com.velravik.video.sdk.platform.request.UserForgetPwdRequest;
import com.velravik.video.sdk.platform.request.UserRegCheckV2Request;
import com.velravik.video.sdk.platform.request.UserSetLikeNameRequest;
import com.velravik.video.sdk.platform.request.UserSetPhotoRequest;
import com.velravik.video.sdk.platform.request.UserSetSignRequest;
import com.velravik.video.sdk.platform.request.VerifyUserNameRequest;
import com.velravik.video.sdk.platform.result.CheckForgetPasswordResult;
import com.velravik.video.sdk.platform.result.CheckRegistV2Result;
import com.velravik.video.sdk.platform.result.CheckVerificationCodeResult;
import com.velravik.video.sdk.platform.result.CheckVerifyCodeForLoginResult;
import com.velravik.video.sdk.platform.result.ForgetPasswordResult;
import com.velravik.video.sdk.platform.result.ModifyPasswordResult;
import com.velravik.video.sdk.platform.result.SetAccountAliasResult;
import com.velravik.video.sdk.platform.result.SetAccountPortraitResult;
import com.velravik.video.sdk.platform.result.SetAccountSignResult;
import com.velravik.video.sdk.platform.constant.DeviceServiceState;
import com.velravik.video.sdk.platform.constant.DeviceServiceType;
import com.velravik.video.sdk.platform.constant.RecordTotalDays;
import com.velravik.video.sdk.platform.constant.ShareActionType;
import com.velravik.video.sdk.platform.constant.ShareConfirmAction;
import com.velravik.video.sdk.platform.request.RecordGetRequest;
import com.velravik.video.sdk.platform.request.RecordSetRequest;
import com.velravik.video.sdk.platform.request.UserDeviceServicesApplyRequest;
import com.velravik.video.sdk.platform.request.UserDeviceServicesGetRequest;
import com.velravik.video.sdk.platform.request.UserDeviceShareDelRequest;
import com.velravik.video.sdk.platform.request.UserDeviceShareRequest;
import com.velravik.video.sdk.platform.request.UserDevicesShareListRequest;
import com.velravik.video.sdk.platform.request.UserInfoRequest;
import com.velravik.video.sdk.platform.response.RecordGetResponse;
import com.velravik.video.sdk.platform.response.UserDeviceServicesGetResponse;
import com.velravik.video.sdk.platform.response.UserDevicesShareListResponse;
import com.velravik.video.sdk.platform.response.UserInfoResponse;
import com.velravik.video.sdk.platform.result.DeleteDeviceShareResult;
import com.velravik.video.sdk.platform.result.GetCloudStoragePlanResult;
import com.velravik.video.sdk.platform.result.GetDeviceServicesListResult;
import com.velravik.video.sdk.platform.result.GetDeviceShareListResult;
import com.velravik.video.sdk.platform.result.GetUserInfoResult;
import com.velravik.video.sdk.platform.result.SetCloudStoragePlanResult;
import com.velravik.video.sdk.platform.result.SetDeviceServiceResult;
import com.velravik.video.sdk.platform.result.ShareDeviceResult;
import com.velravik.video.comm.constant.AlarmLevel;
import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.comm.constant.RecordStoreSite;
import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.platform.constant.CollectionType;
import com.velravik.video.sdk.platform.constant.RecordType;
import com.velravik.video.sdk.platform.request.DeviceRomCheckRequest;
import com.velravik.video.sdk.platform.request.GetPushListRequest;
import com.velravik.video.sdk.platform.request.GetPushListV2Request;
import com.velravik.video.sdk.platform.request.PushSetReadRequest;
import com.velravik.video.sdk.platform.request.RecordListRequest;
import com.velravik.video.sdk.platform.request.UserGetLikeRequest;
import com.velravik.video.sdk.platform.request.UserSetLikeRequest;
import com.velravik.video.sdk.platform.response.DeviceRomCheckResponse;
import com.velravik.video.sdk.platform.response.GetPushListResponse;
import com.velravik.video.sdk.platform.response.GetPushListV2Response;
import com.velravik.video.sdk.platform.response.RecordListResponse;
import com.velravik.video.sdk.platform.response.UserGetLikeResponse;
import com.velravik.video.sdk.platform.result.CheckDeviceRomVersionResult;
import com.velravik.video.sdk.platform.result.GetDeviceCollectionListResult;
import com.velravik.video.sdk.platform.result.GetPushMsgListResult;
import com.velravik.video.sdk.platform.result.GetPushMsgListV2Result;
import com.velravik.video.sdk.platform.result.GetVideoRecordListResult;
import com.velravik.video.sdk.platform.result.SetDeviceCollectionResult;
import com.velravik.video.sdk.platform.result.SetPushMsgReadResult;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.sdk.platform.constant.Feature;
import com.velravik.video.sdk.platform.constant.GetType;
import com.velravik.video.sdk.platform.constant.NetworkConfigureMethod;
import com.velravik.video.sdk.platform.constant.OnlineType;
import com.velravik.video.sdk.platform.constant.ProductType;
import com.velravik.video.sdk.platform.constant.ShareType;
import com.velravik.video.sdk.platform.request.DeviceInfoRequest;
import com.velravik.video.sdk.platform.request.UserDeviceListRequest;
import com.velravik.video.sdk.platform.response.DeviceInfoResponse;
import com.velravik.video.sdk.platform.response.UserDeviceListResponse;
import com.velravik.video.sdk.platform.result.GetDeviceListResult;
import com.velravik.video.sdk.platform.result.GetDeviceOtherInfoResult;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import com.velravik.video.sdk.platform.request.FamilyDeviceListRequest;
import com.velravik.video.sdk.platform.request.UserDeviceAddRequest;
import com.velravik.video.sdk.platform.request.UserDeviceDetailInfoRequest;
import com.velravik.video.sdk.platform.response.FamilyDeviceListResponse;
import com.velravik.video.sdk.platform.response.UserDeviceDetailInfoResponse;
import com.velravik.video.sdk.platform.result.AddDeviceResult;
import com.velravik.video.sdk.platform.result.GetDeviceDetailInfoResult;
import com.velravik.video.sdk.platform.result.GetFamilyDeviceListResult;
import com.velravik.video.sdk.platform.result.GetPublicDeviceListResult;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.util.Log;
import com.velravik.video.sdk.http.exception.HttpClientException.ClientException;
import com.velravik.video.sdk.http.request.param.HttpMethod;
import com.velravik.video.sdk.platform.constant.AddType;
import com.velravik.video.sdk.platform.constant.ClientOsByte;
import com.velravik.video.sdk.platform.constant.ClientOsType;
import com.velravik.video.sdk.platform.constant.ClientType;
import com.velravik.video.sdk.platform.constant.SystemMsgType;
import com.velravik.video.sdk.platform.request.AppUpdateCheckRequest;
import com.velravik.video.sdk.platform.request.AppVerCheckRequest;
import com.velravik.video.sdk.platform.request.DeviceCheckIsAddedRequest;
import com.velravik.video.sdk.platform.request.GetDeviceFeatureRequest;
import com.velravik.video.sdk.platform.request.GetSysPushListRequest;
import com.velravik.video.sdk.platform.request.SysPushSetReadRequest;
import com.velravik.video.sdk.platform.request.UserDeviceDelRequest;
import com.velravik.video.sdk.platform.request.UserDeviceEditRequest;
import com.velravik.video.sdk.platform.response.AppVerCheckResponse;
import com.velravik.video.sdk.platform.response.DeviceCheckIsAddedResponse;
import com.velravik.video.sdk.platform.response.GetDeviceFeatureResponse;
import com.velravik.video.sdk.platform.response.GetSysPushListResponse;
import com.velravik.video.sdk.platform.result.AppUpdateCheckResult;
import com.velravik.video.sdk.platform.result.DeleteDeviceResult;
import com.velravik.video.sdk.platform.result.GetClientVersionInfoResult;
import com.velravik.video.sdk.platform.result.GetDeviceAddStateResult;
import com.velravik.video.sdk.platform.result.GetDeviceFeatureResult;
import com.velravik.video.sdk.platform.result.GetSystemMsgListResult;
import com.velravik.video.sdk.platform.result.SetDeviceAliasResult;
import com.velravik.video.sdk.platform.result.SetSystemMsgReadResult;
import com.velravik.video.sdk.utils.MD5Util;
import com.velravik.video.sdk.utils.SystemUtil;
import com.velravik.video.sdk.utils.TelephonyUtil;
import java.io.File;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import com.velravik.video.sdk.platform.constant.FeedbackAppType;
import com.velravik.video.sdk.platform.constant.FeedbackQueryService;
import com.velravik.video.sdk.platform.constant.SceneType;
import com.velravik.video.sdk.platform.constant.WorkState;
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
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Enumeration;
import java.util.Iterator;
import com.velravik.video.comm.constant.DoorbellAction;
import com.velravik.video.sdk.platform.constant.PowerSupply;
import com.velravik.video.sdk.platform.constant.SensorIdLegitimacy;
import com.velravik.video.sdk.platform.constant.SwitchState;
import com.velravik.video.sdk.platform.request.GetStatisticalInfoRequest;
import com.velravik.video.sdk.platform.request.HomeLifeDeviceStatetRequest;
import com.velravik.video.sdk.platform.request.PushMsgAdvListRequest;
import com.velravik.video.sdk.platform.request.ReportDoorBellStateRequest;
import com.velravik.video.sdk.platform.request.SensorCheckIsAddedRequest;
import com.velravik.video.sdk.platform.request.SensorDeviceListRequest;
import com.velravik.video.sdk.platform.response.GetStatisticalInfoResponse;
import com.velravik.video.sdk.platform.response.HomeLifeDeviceStateResponse;
import com.velravik.video.sdk.platform.response.PushMsgAdvListResponse;
import com.velravik.video.sdk.platform.response.SensorCheckIsAddedRespones;
import com.velravik.video.sdk.platform.response.SensorDeviceListResponse;
import com.velravik.video.sdk.platform.result.GetCentralSubDeviceListResult;
import com.velravik.video.sdk.platform.result.GetDeviceStatisticalInfoResult;
import com.velravik.video.sdk.platform.result.GetHomeLifeDeviceInfoResult;
import com.velravik.video.sdk.platform.result.GetSensorAddStateResult;
import com.velravik.video.sdk.platform.result.GetSensorDevicePushListResult;
import com.velravik.video.sdk.platform.result.ReportDoorBellActionResult;
import com.velravik.video.sdk.platform.constant.CloudRecordType;
import com.velravik.video.sdk.platform.constant.Country;
import com.velravik.video.sdk.platform.constant.Currency;
import com.velravik.video.sdk.platform.constant.PaymentMethod;
import com.velravik.video.sdk.platform.constant.PaymentState;
import com.velravik.video.sdk.platform.request.DeviceOrderCloudListRequest;
import com.velravik.video.sdk.platform.request.GetCloudServicesRequest;
import com.velravik.video.sdk.platform.request.GetDoorBellStateListRequest;
import com.velravik.video.sdk.platform.request.GetServicesPriceInfoRequest;
import com.velravik.video.sdk.platform.request.QueryDeviceStateRequest;
import com.velravik.video.sdk.platform.request.UserDelCloudServiceRequest;
import com.velravik.video.sdk.platform.request.UserDeviceGetRecordInfoRequest;
import com.velravik.video.sdk.platform.request.UserRecordListRequest;
import com.velravik.video.sdk.platform.response.DeviceOrderCloudListResponse;
import com.velravik.video.sdk.platform.response.GetCloudServicesResponse;
import com.velravik.video.sdk.platform.response.GetDoorBellStateListResponse;
import com.velravik.video.sdk.platform.response.GetServicesPriceInfoResponse;
import com.velravik.video.sdk.platform.response.QueryDeviceStateResponse;
import com.velravik.video.sdk.platform.response.UserDeviceGetRecordInfoResponse;
import com.velravik.video.sdk.platform.response.UserRecordListResponse;
import com.velravik.video.sdk.platform.result.DeleteCloudServiceResult;
import com.velravik.video.sdk.platform.result.GetCloudRecordListResult;
import com.velravik.video.sdk.platform.result.GetCloudRecordPlayInfoResult;
import com.velravik.video.sdk.platform.result.GetCloudServiceOrderListResult;
import com.velravik.video.sdk.platform.result.GetCloudServicePriceResult;
import com.velravik.video.sdk.platform.result.GetCloudServicesResult;
import com.velravik.video.sdk.platform.result.GetDoorBellStateListResult;
import com.velravik.video.sdk.platform.result.QueryDeviceStateResult;
import com.velravik.video.sdk.platform.constant.SecurityType;
import com.velravik.video.sdk.platform.request.DeviceGetUpdateCloudInfoRequest;
import com.velravik.video.sdk.platform.request.DeviceOrderCloudAddRequest;
import com.velravik.video.sdk.platform.request.DeviceRenewCloudServicesRequest;
import com.velravik.video.sdk.platform.request.GetCountryCodesRequest;
import com.velravik.video.sdk.platform.request.GetCurrentCountryCodesRequest;
import com.velravik.video.sdk.platform.request.GetSwapPriceRequest;
import com.velravik.video.sdk.platform.request.SecurityGetRequest;
import com.velravik.video.sdk.platform.request.SecuritySetRequest;
import com.velravik.video.sdk.platform.response.DeviceGetUpdateCloudInfoResponse;
import com.velravik.video.sdk.platform.response.DeviceOrderCloudAddResponse;
import com.velravik.video.sdk.platform.response.DeviceRenewCloudServicesResponse;
import com.velravik.video.sdk.platform.response.GetCountryCodesResponse;
import com.velravik.video.sdk.platform.response.GetCurrentCountryCodesResponse;
import com.velravik.video.sdk.platform.response.GetSwapPriceResponse;
import com.velravik.video.sdk.platform.response.SecurityGetResponse;
import com.velravik.video.sdk.platform.result.CreateCloudServiceOrderResult;
import com.velravik.video.sdk.platform.result.GetCloudServiceConversionPriceResult;
import com.velravik.video.sdk.platform.result.GetCloudServiceCurrentOrderResult;
import com.velravik.video.sdk.platform.result.GetCloudServiceRenewPriceResult;
import com.velravik.video.sdk.platform.result.GetCloudServiceUpdatePriceResult;
import com.velravik.video.sdk.platform.result.GetCountryCodesResult;
import com.velravik.video.sdk.platform.result.GetCurrentCountryCodesResult;
import com.velravik.video.sdk.platform.result.GetSecurityResult;
import com.velravik.video.sdk.platform.result.SetSecurityResult;
import com.velravik.video.sdk.platform.constant.ConfirmAction;
import com.velravik.video.sdk.platform.constant.FamilyConfirmType;
import com.velravik.video.sdk.platform.constant.FamilyMemberSource;
import com.velravik.video.sdk.platform.constant.FamilyMemberStatus;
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
import com.velravik.video.comm.port.CheckPortRunnable;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.http.exception.HttpNetException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.AddressType;
import com.velravik.video.sdk.platform.constant.SuspendLevel;
import com.velravik.video.sdk.platform.entity.v4.Point;
import com.velravik.video.sdk.platform.http.request.V4Request;
import com.velravik.video.sdk.platform.request.GetPosInfoRequest;
import com.velravik.video.sdk.platform.request.SearchFamilyRequest;
import com.velravik.video.sdk.platform.request.SetSuspendLevelRequest;
import com.velravik.video.sdk.platform.request.UserInfosRequest;
import com.velravik.video.sdk.platform.request.v4.CreateHomeRequest;
import com.velravik.video.sdk.platform.response.GetPosInfoResponse;
import com.velravik.video.sdk.platform.response.SearchFamilyResponse;
import com.velravik.video.sdk.platform.response.UserInfosResponse;
import com.velravik.video.sdk.platform.response.v4.CreateHomeResponse;
import com.velravik.video.sdk.platform.result.GetLocationResult;
import com.velravik.video.sdk.platform.result.GetUserInfosResult;
import com.velravik.video.sdk.platform.result.SearchFamilyResult;
import com.velravik.video.sdk.platform.result.SetSuspendLevelResult;
import com.velravik.video.sdk.platform.result.v4.CreateHomeResult;
import java.util.Arrays;
import com.velravik.video.sdk.platform.constant.v4.ApplycationAction;
import com.velravik.video.sdk.platform.constant.v4.InvitationAction;
import com.velravik.video.sdk.platform.request.v4.ApplyHomeMemberRequest;
import com.velravik.video.sdk.platform.request.v4.CreateHomeAreaRequest;
import com.velravik.video.sdk.platform.request.v4.HandleHomeApplycationRequest;
import com.velravik.video.sdk.platform.request.v4.HandleHomeInvitationRequest;
import com.velravik.video.sdk.platform.request.v4.InviteHomeMemberRequest;
import com.velravik.video.sdk.platform.request.v4.RemoveHomeAreaRequest;
import com.velravik.video.sdk.platform.request.v4.RemoveHomeDeviceRequest;
import com.velravik.video.sdk.platform.request.v4.RemoveHomeRequest;
import com.velravik.video.sdk.platform.request.v4.SetHomeAreaRequest;
import com.velravik.video.sdk.platform.request.v4.SetHomeDeviceRequest;
import com.velravik.video.sdk.platform.request.v4.SetHomeRequest;
import com.velravik.video.sdk.platform.response.v4.CreateHomeAreaResponse;
import com.velravik.video.sdk.platform.result.v4.ApplyHomeMemberResult;
import com.velravik.video.sdk.platform.result.v4.CreateHomeAreaResult;
import com.velravik.video.sdk.platform.result.v4.HandleHomeApplycationResult;
import com.velravik.video.sdk.platform.result.v4.HandleHomeInvitationResult;
import com.velravik.video.sdk.platform.result.v4.InviteHomeMemberResult;
import com.velravik.video.sdk.platform.result.v4.RemoveHomeAreaResult;
import com.velravik.video.sdk.platform.result.v4.RemoveHomeDeviceResult;
import com.velravik.video.sdk.platform.result.v4.RemoveHomeResult;
import com.velravik.video.sdk.platform.result.v4.SetHomeAreaResult;
import com.velravik.video.sdk.platform.result.v4.SetHomeDeviceResult;
import com.velravik.video.sdk.platform.result.v4.SetHomeResult;
import com.velravik.video.sdk.platform.constant.v4.AreaType;
import com.velravik.video.sdk.platform.constant.v4.JoinType;
import com.velravik.video.sdk.platform.constant.v4.MemberConfirmType;
import com.velravik.video.sdk.platform.constant.v4.MemberStatus;
import com.velravik.video.sdk.platform.constant.v4.MemberType;
import com.velravik.video.sdk.platform.constant.v4.UserRegistType;
import com.velravik.video.sdk.platform.entity.v4.HomeArea;
import com.velravik.video.sdk.platform.entity.v4.HomeInfo;
import com.velravik.video.sdk.platform.entity.v4.HomeMember;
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
import com.velravik.video.sdk.platform.constant.SysMsgType;
import com.velravik.video.sdk.platform.entity.v4.SysMsgInfo;
import com.velravik.video.sdk.platform.request.GetDevMsgAbstractRequest;
import com.velravik.video.sdk.platform.request.GetDevMsgListRequest;
import com.velravik.video.sdk.platform.request.SetDevMsgReadTimeRequest;
import com.velravik.video.sdk.platform.request.v4.GetDevicePushListRequest;
import com.velravik.video.sdk.platform.response.GetDevMsgAbstractResponse;
import com.velravik.video.sdk.platform.response.v4.GetDevicePushListResponse;
import com.velravik.video.sdk.platform.result.GetDevMsgAbstractResult;
import com.velravik.video.sdk.platform.result.GetDevMsgListResult;
import com.velravik.video.sdk.platform.result.SetDevMsgReadTimeResult;
import com.velravik.video.sdk.platform.result.v4.GetDevicePushListReuslut;
import com.velravik.video.sdk.platform.result.v4.GetPushListResult;
import com.velravik.video.sdk.platform.result.v4.GetSysPushListResult;
import com.velravik.video.sdk.platform.result.v4.PushSetReadResult;
import com.velravik.video.sdk.platform.result.v4.UserRegCheckResult;
import com.velravik.video.sdk.platform.result.v4.VerifyUserNameResult;
import com.velravik.video.sdk.platform.constant.v4.CollectAction;
import com.velravik.video.sdk.platform.constant.v4.DeviceSupportCmd;
import com.velravik.video.sdk.platform.constant.v4.SuspendAction;
import com.velravik.video.sdk.platform.device.superdevice.MixSuperDevice;
import com.velravik.video.sdk.platform.device.superdevice.SuperDeviceFactory;
import com.velravik.video.sdk.platform.device.sylph.Sylph;
import com.velravik.video.sdk.platform.request.v4.MyDeviceListRequest;
import com.velravik.video.sdk.platform.request.v4.SetSuspendRequest;
import com.velravik.video.sdk.platform.response.v4.MyDeviceListResponse;
import com.velravik.video.sdk.platform.result.v4.MyDeviceListResult;
import com.velravik.video.sdk.platform.result.v4.ReportDoorBellStateResult;
import com.velravik.video.sdk.platform.result.v4.SetSuspendResult;
import com.velravik.video.sdk.platform.result.v4.SysPushSetReadResult;
import com.velravik.video.sdk.platform.result.v4.UserDeviceAddResult;
import com.velravik.video.sdk.platform.result.v4.UserDeviceDelResult;
import com.velravik.video.sdk.platform.result.v4.UserDeviceEditResult;
import com.velravik.video.sdk.platform.result.v4.UserSetLikeResult;
import com.velravik.video.sdk.utils.PlatfromArgUtil;
import com.velravik.video.sdk.platform.request.v4.GetSubDeviceListRequest;
import com.velravik.video.sdk.platform.request.v4.HousesDeviceListRequest;
import com.velravik.video.sdk.platform.request.v4.MyUnionHomeDeviceListRequest;
import com.velravik.video.sdk.platform.response.v4.GetSubDeviceListResponse;
import com.velravik.video.sdk.platform.response.v4.HousesDeviceListResponse;
import com.velravik.video.sdk.platform.response.v4.MyUnionHomeDeviceListResponse;
import com.velravik.video.sdk.platform.result.v4.GetSubDeviceListResult;
import com.velravik.video.sdk.platform.result.v4.HousesDeviceListResult;
import com.velravik.video.sdk.platform.result.v4.MyUnionHomeDeviceListResult;
import com.velravik.video.jni.DanaDevSession.DevicePretreatInfo;
import com.velravik.video.sdk.platform.request.v4.IotRunCmdRequest;
import com.velravik.video.sdk.platform.response.v4.IotRunCmdResponse;
import com.velravik.video.sdk.platform.result.v4.DeviceInfoResult;
import com.velravik.video.sdk.platform.result.v4.IotRunCmdResult;
import com.velravik.video.sdk.platform.result.v4.UserDeviceDetailInfoResult;
import com.velravik.video.sdk.platform.result.v4.UserGetLikeResult;
import com.velravik.video.sdk.platform.constant.v4.AddState;
import com.velravik.video.sdk.platform.constant.v4.ExistState;
import com.velravik.video.sdk.platform.constant.v4.RomStatus;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.platform.entity.v4.DeviceCheckInfo;
import com.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo;
import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo;
import com.velravik.video.sdk.platform.entity.v4.DeviceConfig;
import com.velravik.video.sdk.platform.entity.v4.DeviceRomInfo;
import com.velravik.video.sdk.platform.entity.v4.RomUpdate;
import com.velravik.video.sdk.platform.request.v4.GetDeviceCmdRequest;
import com.velravik.video.sdk.platform.request.v4.GetDeviceConfigRequest;
import com.velravik.video.sdk.platform.request.v4.GetDeviceReportDataRequest;
import com.velravik.video.sdk.platform.request.v4.RomUpdateRequest;
import com.velravik.video.sdk.platform.response.v4.GetDeviceCmdResponse;
import com.velravik.video.sdk.platform.response.v4.GetDeviceConfigResponse;
import com.velravik.video.sdk.platform.response.v4.GetDeviceReportDataResponse;
import com.velravik.video.sdk.platform.response.v4.RomUpdateResponse;
import com.velravik.video.sdk.platform.result.v4.DeviceCheckIsAddedResult;
import com.velravik.video.sdk.platform.result.v4.DeviceRomCheckResult;
import com.velravik.video.sdk.platform.result.v4.GetDeviceCmdResult;
import com.velravik.video.sdk.platform.result.v4.GetDeviceConfigResult;
import com.velravik.video.sdk.platform.result.v4.GetDeviceReportDataResult;
import com.velravik.video.sdk.platform.result.v4.RomUpdateResult;
import com.velravik.video.sdk.platform.constant.HandleShareType;
import com.velravik.video.sdk.platform.constant.MsgStatus;
import com.velravik.video.sdk.platform.constant.v4.DataType;
import com.velravik.video.sdk.platform.constant.v4.TimeUnit;
import com.velravik.video.sdk.platform.entity.v4.DataStatistics;
import com.velravik.video.sdk.platform.request.GetAppManualUrlRequest;
import com.velravik.video.sdk.platform.request.GetSysMsgAbstractV2Request;
import com.velravik.video.sdk.platform.request.GetSysMsgListV2Request;
import com.velravik.video.sdk.platform.request.GetUnHandledSharesRequest;
import com.velravik.video.sdk.platform.request.HandleUserDeviceShareRequest;
import com.velravik.video.sdk.platform.request.v4.GetDataArchiveRequest;
import com.velravik.video.sdk.platform.request.v4.GetPrivateDeviceConfigRequest;
import com.velravik.video.sdk.platform.request.v4.SetDeviceConfigRequest;
import com.velravik.video.sdk.platform.request.v4.SetPrivateDeviceConfigRequest;
import com.velravik.video.sdk.platform.response.GetAppManualUrlResponse;
import com.velravik.video.sdk.platform.response.GetSysMsgAbstractV2Response;
import com.velravik.video.sdk.platform.response.GetSysMsgListV2Response;
import com.velravik.video.sdk.platform.response.GetUnHandledSharesResponse;
import com.velravik.video.sdk.platform.response.v4.GetDeviceDataStatisticsResponse;
import com.velravik.video.sdk.platform.response.v4.GetPrivateDeviceConfigResponse;
import com.velravik.video.sdk.platform.result.GetAppManualUrlResult;
import com.velravik.video.sdk.platform.result.GetSysMsgAbstractV2Result;
import com.velravik.video.sdk.platform.result.GetSysMsgListV2Result;
import com.velravik.video.sdk.platform.result.GetUnHandleSharesResult;
import com.velravik.video.sdk.platform.result.HandleUserDeviceShareResult;
import com.velravik.video.sdk.platform.result.v4.GetDeviceDataStatisticsResult;
import com.velravik.video.sdk.platform.result.v4.GetPrivateDeviceConfigResult;
import com.velravik.video.sdk.platform.result.v4.SetDeviceConfigResult;
import com.velravik.video.sdk.platform.result.v4.SetPrivateDeviceConfigResult;
import com.velravik.video.sdk.platform.constant.DeleteMessageType;
import com.velravik.video.sdk.platform.constant.LocationType;
import com.velravik.video.sdk.platform.constant.PushStatus;
import com.velravik.video.sdk.platform.request.DeleteSystemMsgRequest;
import com.velravik.video.sdk.platform.request.GetMsgPushStatusRequest;
import com.velravik.video.sdk.platform.request.SetLocationRequest;
import com.velravik.video.sdk.platform.request.SetMsgPushStatusRequest;
import com.velravik.video.sdk.platform.request.SetSysMsgReadV2Request;
import com.velravik.video.sdk.platform.response.DeleteSystemMsgResponse;
import com.velravik.video.sdk.platform.response.GetMsgPushStatusResponse;
import com.velravik.video.sdk.platform.result.DeleteSystemMsgResult;
import com.velravik.video.sdk.platform.result.GetMsgPushStatusResult;
import com.velravik.video.sdk.platform.result.SetLocationResult;
import com.velravik.video.sdk.platform.result.SetMsgPushStatusResult;
import com.velravik.video.sdk.platform.result.SetSysMsgReadV2Result;
import com.velravik.video.sdk.cloud.storage.entity.DeviceChannel;

public class Session {
	public final static String ACTION_SESSION_ERROR = "com.velravik.video.sdk.action.ACTION_SESSION_ERROR";
	public final static String EXTRA_SESSION_ERROR_CODE = "com.velravik.video.sdk.extra.EXTRA_SESSION_ERROR_CODE";

	public static final String ACTION_PUSH = "com.velravik.video.sdk.action.ACTION_PUSH";
	public static final String EXTRA_PUSH_MSG = "com.velravik.video.sdk.extra.EXTRA_PUSH_MSG";
	
	public static final String EXTRA_SESSION_STATE = "com.velravik.video.sdk.extra.EXTRA_SESSION_STATE";

	static String SERVER_SUFFIX = "/apiv3/user";
	// The platform host; the system property velravik.cms.host points it elsewhere (e.g. a local
	// stand-in at http://127.0.0.1).
	static String CMS_HOST = System.getProperty("velravik.cms.host", "https://video-cms.example") + ":";
	private static String SERVER_PATH = CMS_HOST
			+ ServerPorts.CMS_SERVER_PORT + SERVER_SUFFIX;
	private static final String SERVER_PAY_PATH = "https://cloud-service.example:8083/apiv3/video_cloud_service";

	private static final String FEEDBACK_PATH = "https://support.example:8088/dana";
	private static final String FEEDBACK_DOWNLOAD_PATH = "https://support.example:8088/down1";

	// v4服务器
	// 设备列表
	static String V4_DEVICE_SERVER_SUFFIX = "/v4/user/device";
	// 首页相关的请求
	static String V4_HOME_SERVER_SUFFIX = "/v4/user/home";
	// 开通服务
	private static final String V4_REG_SERVER_SUFFIX = "/v4/user/reg";
	// 消息中心相关的接口
	private static final String V4_MSG_SERVER_SUFFIX = "/v4/user/msg";
	// 远程接口
	private static final String V4_CMD_SERVER_SUFFIX = "/v4/iot_user_device";

	static String V4_DEVICE_SERVER = CMS_HOST
			+ ServerPorts.CMS_SERVER_PORT + V4_DEVICE_SERVER_SUFFIX;
	static String V4_HOME_SERVER = CMS_HOST
			+ ServerPorts.CMS_SERVER_PORT + V4_HOME_SERVER_SUFFIX;

	static String V4_REG_SERVER = CMS_HOST
			+ ServerPorts.CMS_SERVER_PORT + V4_REG_SERVER_SUFFIX;
	static String V4_MSG_SERVER = CMS_HOST
			+ ServerPorts.CMS_SERVER_PORT + V4_MSG_SERVER_SUFFIX;
	static String V4_CMD_SERVER = CMS_HOST
			+ ServerPorts.CMS_SERVER_PORT + V4_CMD_SERVER_SUFFIX;

	// 服务器变量
	static String SERVER = SERVER_PATH;
	private static String SERVER_PAY = SERVER_PAY_PATH;

	private static String FEEDBACK = FEEDBACK_PATH;
	private static String FEEDBACK_DOWNLOAD = FEEDBACK_DOWNLOAD_PATH;

	private static long lastQueryDns = 0;
	private static AtomicBoolean startDomain = new AtomicBoolean(false);

	static {
		initDomain();
	}

	public static synchronized void initDomain() {
		// 10秒内请求过DNS则不再请求
		DanaLog.d("Velravik", "into domin");
		if(SystemClock.elapsedRealtime() - lastQueryDns < 10000){
			DanaLog.d("Velravik", "domin time is too short");
			return;
		}else{
			lastQueryDns = SystemClock.elapsedRealtime();
		}
		DanaLog.d("Velravik", "start domin = " + startDomain.get());
		if(startDomain.compareAndSet(false, true)){
			velravikDnsAnalysis(VelravikDnsServer.MAIN);
			AsyncTask.execute(new Runnable() {
				// 备用域名解析
				@Override
				public void run() {
					SystemClock.sleep(1 * 1000);
					velravikDnsAnalysis(VelravikDnsServer.SZ);
					velravikDnsAnalysis(VelravikDnsServer.HK);
					velravikDnsAnalysis(VelravikDnsServer.US);
					velravikDnsAnalysis(VelravikDnsServer.EU);
				}
			});

			AsyncTask.execute(new Runnable() {
				// 本地解析域名IP
				@Override
				public void run() {
					SystemClock.sleep(5 * 1000 + 1000);
					String host = DnsAnalysisUtil.getHost(SERVER);
					String ip = DnsAnalysisUtil.dnsAnalysisByNative(host);
					synchronized (Session.class) {
						if (!TextUtils.isEmpty(ip)) {
							if(SERVER.contains(".com")){
								DanaLog.d("Velravik", "start set false 627");
								SERVER =  SERVER.replace(host, ip);
								DanaDevSession.setDebugInfo(
										"LocalDnsAnalysis(VelravikDnsAnalysis no response in 4s):SERVER---" + SERVER);
							}
						}
					}
					startDomain.set(false);
				}
			});

			AsyncTask.execute(new Runnable() {
				// 本地解析域名IP
				@Override
				public void run() {
					SystemClock.sleep(5 * 1000 + 1000);
					String host = DnsAnalysisUtil.getHost(SERVER_PAY);
					String ip = DnsAnalysisUtil.dnsAnalysisByNative(host);
					synchronized (Session.class) {
						if (!TextUtils.isEmpty(ip)) {
							if(SERVER_PAY.contains(".com")){
								SERVER_PAY =  SERVER_PAY.replace(host, ip);
								DanaDevSession.setDebugInfo(
										"LocalDnsAnalysis(VelravikDnsAnalysis no response in 4s):SERVER_PAY---" + SERVER_PAY);
							}
						}
					}
					startDomain.set(false);
				}
			});

			AsyncTask.execute(new Runnable() {
				// 本地解析域名IP
				@Override
				public void run() {
					SystemClock.sleep(5 * 1000 + 1000);
					String host = DnsAnalysisUtil.getHost(FEEDBACK);
					String ip = DnsAnalysisUtil.dnsAnalysisByNative(host);
					synchronized (Session.class) {
						if (!TextUtils.isEmpty(ip)) {
							if(FEEDBACK.contains(".com")){
								FEEDBACK =  FEEDBACK.replace(host, ip);
								FEEDBACK_DOWNLOAD =  FEEDBACK_DOWNLOAD.replace(host, ip);
							}
						}
					}
					startDomain.set(false);
				}
			});


			AsyncTask.execute(new Runnable() {
				// 本地解析域名IP
				@Override
				public void run() {
					SystemClock.sleep(5 * 1000+1000);
					String host = DnsAnalysisUtil.getHost(DanaDevSession.CONN_POLICY_SERVER);
					String ip = DnsAnalysisUtil.dnsAnalysisByNative(host);
					synchronized (Session.class) {
						if (!TextUtils.isEmpty(ip)) {
							if(DanaDevSession.CONN_POLICY_SERVER.contains(".com")){
								startDomain.set(false);
								DanaDevSession.CONN_POLICY_SERVER = DanaDevSession.CONN_POLICY_SERVER.replace(host, ip);
								DanaDevSession.setConnPolicyServer(ip);
								DanaDevSession
										.setDebugInfo(
												"LocalDnsAnalysis(VelravikDnsAnalysis no response in 4s):CONN_POLICY_SERVER---"
														+ DanaDevSession.CONN_POLICY_SERVER);
							}
						}
					}
					startDomain.set(false);
				}
			});

			AsyncTask.execute(new Runnable() {
				// 本地解析域名IP
				@Override
				public void run() {
					SystemClock.sleep(5 * 1000+1000);
					String host = DnsAnalysisUtil.getHost(DanaDevSession.VIDEO_POLICY_SERVER);
					String ip = DnsAnalysisUtil.dnsAnalysisByNative(host);
					synchronized (Session.class) {
						if (!TextUtils.isEmpty(ip)) {
							if(DanaDevSession.VIDEO_POLICY_SERVER.contains(".com")){
								DanaLog.d("Velravik", "start set false 693");
								DanaDevSession.VIDEO_POLICY_SERVER = DanaDevSession.VIDEO_POLICY_SERVER
										.replace(host, ip);
								DanaDevSession.setVideoPolicyServer(ip);
								DanaDevSession
										.setDebugInfo(
												"LocalDnsAnalysis(VelravikDnsAnalysis no response in 4s):VIDEO_POLICY_SERVER---"
														+ DanaDevSession.VIDEO_POLICY_SERVER);
							}
						}
					}
					startDomain.set(false);
				}
			});
			AsyncTask.execute(new Runnable() {
				// 10秒后日志服务器仍为域名则切换到IP
				@Override
				public void run() {
					SystemClock.sleep(10 * 1000);
					if (LogPut.LOG_SERVER.contains("com")) {
						LogPut.LOG_SERVER = "https://203.0.113.67:443/api/log";
					}
				}
			});
		}

	}

	private static void velravikDnsAnalysis(VelravikDnsServer serverNO) {
		new AsyncTask<VelravikDnsServer, Void, Void>() {

			@Override
			protected Void doInBackground(VelravikDnsServer... params) {
				VelravikDnsServer server = params[0];
				Process.setThreadPriority(-20);
				Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
				DanaLog.d("velravikDnsAnalysis Thread:" + Thread.currentThread().getName());
				List<String> hosts = new ArrayList<String>();
				hosts.add(DnsAnalysisUtil.getHost(SERVER_PATH));
				hosts.add(DnsAnalysisUtil.getHost(SERVER_PAY_PATH));
				hosts.add(DnsAnalysisUtil.getHost(FEEDBACK_PATH));
				hosts.add(DnsAnalysisUtil.getHost("app-conn-policy.example"));
				hosts.add(DnsAnalysisUtil.getHost("video-policy.example"));
				hosts.add(DnsAnalysisUtil.getHost(LogPut.LOG_PUT_SERVER_HTTPS));

				Map<String, String> domains = DnsAnalysisUtil.dnsAnalysisByVelravik(server, hosts);

				if (null != domains) {
					synchronized (Session.class) {

						// 其他解析已完成切换时不再切换IP
						if(startDomain.get()){
							StringBuilder logCacheBuilder = new StringBuilder();
							SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							logCacheBuilder.append(format.format(new Date()) + "\n");
							logCacheBuilder.append("VelravikDnsAnalysis from " + server.getServer() + " \n");
							logCacheBuilder.append("VelravikDnsAnalysis result:\n");
							String ip = domains.get(hosts.get(0));
							if(!TextUtils.isEmpty(ip)){
								DanaLog.d("VelravikHttpClient", "SERVER_PATH = " + SERVER_PATH + "\n");
								SERVER =  SERVER_PATH.replace(hosts.get(0), ip);
								SERVER = SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
								V4_HOME_SERVER = SERVER.replace(SERVER_SUFFIX,
										V4_HOME_SERVER_SUFFIX);
								V4_HOME_SERVER = V4_HOME_SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
								V4_DEVICE_SERVER = SERVER.replace(SERVER_SUFFIX,
										V4_DEVICE_SERVER_SUFFIX);
								V4_DEVICE_SERVER = V4_DEVICE_SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
								V4_REG_SERVER = SERVER.replace(SERVER_SUFFIX,
										V4_REG_SERVER_SUFFIX);
								V4_REG_SERVER = V4_REG_SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
								V4_MSG_SERVER = SERVER.replace(SERVER_SUFFIX,
										V4_MSG_SERVER_SUFFIX);
								V4_MSG_SERVER = V4_MSG_SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);
								V4_CMD_SERVER = SERVER.replace(SERVER_SUFFIX,
										V4_CMD_SERVER_SUFFIX);
								V4_CMD_SERVER = V4_CMD_SERVER.replace(DnsAnalysisUtil.getPort(SERVER), ServerPorts.CMS_SERVER_PORT);


								logCacheBuilder.append("SERVER: " + SERVER + "\n");
								DanaLog.d("VelravikHttpClient", "SERVER = " + SERVER);
								DanaDevSession.setDebugInfo("VelravikDnsAnalysis:SERVER_PATH---" + SERVER);
							}
							ip = domains.get(hosts.get(1));
							if(!TextUtils.isEmpty(ip)){
								SERVER_PAY = SERVER_PAY_PATH.replace(hosts.get(1), ip);

								logCacheBuilder.append("SERVER_PAY_PATH: " + SERVER_PAY + "\n");
								DanaDevSession.setDebugInfo("VelravikDnsAnalysis:SERVER_PAY_PATH---" + SERVER_PAY);
							}
							ip = domains.get(hosts.get(2));
							if(!TextUtils.isEmpty(ip)){
								FEEDBACK =  FEEDBACK_PATH.replace(hosts.get(2), ip);
								logCacheBuilder.append("FEEDBACK: " + FEEDBACK + "\n");

								FEEDBACK_DOWNLOAD = FEEDBACK_DOWNLOAD_PATH.replace(hosts.get(2), ip);
							}
							ip = domains.get(hosts.get(3));
							if(!TextUtils.isEmpty(ip)){
								DanaDevSession.CONN_POLICY_SERVER = "app-conn-policy.example".replace(hosts.get(3), ip);
								DanaDevSession.setConnPolicyServer(ip);
								
								logCacheBuilder.append("CONN_POLICY_SERVER: " + DanaDevSession.CONN_POLICY_SERVER + "\n");
								DanaDevSession.setDebugInfo("VelravikDnsAnalysis:CONN_POLICY_SERVER---" + DanaDevSession.CONN_POLICY_SERVER);
							}
							if(userId != null) {
								DanaDevSession.setAccountInfo(userId, password);
							}
							ip = domains.get(hosts.get(4));
							if(!TextUtils.isEmpty(ip)){
								DanaDevSession.VIDEO_POLICY_SERVER = "video-policy.example".replace(hosts.get(4), ip);
								DanaDevSession.setVideoPolicyServer(ip);

								logCacheBuilder.append(
										"VIDEO_POLICY_SERVER: " + DanaDevSession.VIDEO_POLICY_SERVER + "\n");
								DanaDevSession.setDebugInfo(
										"VelravikDnsAnalysis:VIDEO_POLICY_SERVER---" + DanaDevSession.VIDEO_POLICY_SERVER);
							}

							ip = domains.get(hosts.get(5));
							if(!TextUtils.isEmpty(ip)){
								DanaLog.d("VelravikHttpClient", "LOG_PUTS_HTTPS = " + LogPut.LOG_PUT_SERVER_HTTPS);
								LogPut.LOG_SERVER = LogPut.LOG_PUT_SERVER_HTTPS.replace(hosts.get(5), ip);
								LogPut.LOG_SERVER = LogPut.LOG_SERVER.replace(
										DnsAnalysisUtil.getPort(LogPut.LOG_SERVER), ServerPorts.LOG_PUT_HTTPS_PORT);
								logCacheBuilder.append("LOG_SERVER: " + LogPut.LOG_SERVER + "\n");
								DanaLog.d("VelravikHttpClient", "LogPut.LOG_SERVER = " + LogPut.LOG_SERVER);
								DanaDevSession.setDebugInfo("VelravikDnsAnalysis:LOG_SERVER---" + LogPut.LOG_SERVER);
							}
							new DanaLogSave.LogMsg(DanaLogSave.LogType.LOG_APP_INFO,
									DanaLogSave.LogType.LOG_APP_INFO.getTag(), logCacheBuilder.toString());
							startDomain.set(false);
						}
					}
				}

				Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
				Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
				DanaLog.d("Velravik", "velravikDnsAnalysis end");
				return null;
			}
		}.execute(serverNO);
	}

	static Session session;
	static String userId;
	static String username;
	static String password;
	private Map<String, Device> deviceMap;


	private SessionState sessionState;
	private int appType;

	private Session(String username, String password, String userId, int appType) {
		DanaLog.d("new Session Instance:" +
				username + " " + userId + " " + appType);
		this.username = username;
		this.password = password;
		this.userId = userId;
		this.appType = appType;
		deviceMap = new HashMap<String, Device>();
		sessionState = SessionState.OFFLINE;
		// 设置jni账户信息
		DanaDevSession.setAccountInfo(userId, password);
		// 设置视频策略服务器
		DanaDevSession.setVideoPolicyServer(DanaDevSession.VIDEO_POLICY_SERVER);
		// 设置跟踪策略服务器
		DanaDevSession.setConnPolicyServer(DanaDevSession.CONN_POLICY_SERVER);
		Session.session = this;
	}

	Session(String username, String password, String userId, int appType,
					   SessionState sessionState) {
		this(username, password, userId, appType);
		this.sessionState = sessionState;
	}

	public synchronized static Session getSession() {
		if (session == null) {
			Session.initDomain();
			final Context context = Velravik.getContext();
			SharedPreferences sRead = context.getSharedPreferences(
					"Velravik_Session", Context.MODE_PRIVATE);
			String username = sRead.getString("username", "");
			String pwd = sRead.getString("password", "");
			String userid = sRead.getString("userid", "");
			sRead.getString("country", "ZH");
			int apptype = sRead.getInt("apptype", -100);
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)
					|| TextUtils.isEmpty(userid) || apptype == -100) {
				return null;
			}
			session = new Session(username, pwd, userid, apptype,
					SessionState.ONLINE);
			new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(context, VelravikService.class);
					context.startService(intent);
				}
			}, 100);
		}
		return session;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public int getAppType() {
		return appType;
	}

	public String getUserId() {
		return userId;
	}

	public String getCountry() {
		final Context context = Velravik.getContext();
		SharedPreferences sRead = context.getSharedPreferences(
				"Velravik_Session", Context.MODE_PRIVATE);
		return sRead.getString("country", "CN");
	}

	public SessionState getSessionState() {
		return sessionState;
	}

	// 异步请求并发执行方式

	public static boolean login(int reqcode, final String username,
								final String password, final AppType type, Location location,
								final PlatformResultHandler responseHandler) {
		return login(reqcode, username, password, type, null, location, responseHandler);
	}

	public static boolean login(int reqcode, final String username,
								final String password, final AppType type, String pushId,
								Location location,final PlatformResultHandler responseHandler) {
		AsyncTask.execute(new Runnable(){

			@Override
			public void run() {
				Session.initDomain();
			}});

		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			if (responseHandler != null) {
				responseHandler.onOtherFailure(new LoginResult(reqcode),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		Locale language = Locale.getDefault();
		String app_lang = language.getLanguage() + "_" + language.getCountry();
		UserAuthRequest userAuthRequest = new UserAuthRequest(reqcode,
				username, password, pushId, type, app_lang,location);

		Request request = new Request(SERVER);
		JsonBody body = new JsonBody(userAuthRequest);
		request.setHttpBody(body);
		VelravikHttpClient client = VelravikHttpClient
				.newApacheHttpClient(Velravik.getContext());
		HttpAsyncExecutor asynExecutor = HttpAsyncExecutor.newInstance(client);

		asynExecutor.execute(request, new HttpResponseHandler(request, reqcode, responseHandler, username, password, type));
		return true;
	}


    public static boolean loginWithTokenAuth(final int requestId, String accessToken, String tokenSecret,
                                             AppType appType, String pushId, Location location,
                                             final PlatformResultHandler loginHandler) {
        // initDomain is started on a separate thread and is not awaited, so it can still be
        // running when the request below is built from SERVER.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                initDomain();
            }
        });

        // Empty or null token values are rejected before any request is built. The handler gets a
        // ParameterException and the method returns false; no network call is made.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(tokenSecret)) {
            if (loginHandler != null) {
                loginHandler.onOtherFailure(new LoginResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        Locale locale = Locale.getDefault();
        // The language tag joins language and country with an underscore. For example, a Chinese
        // locale in China gives "zh_CN", and a locale with no country gives "zh_".
        String app_lang = new StringBuilder(locale.getLanguage()).append("_")
                .append(locale.getCountry()).toString();
        // When no location is given, the two-part value is sent as a bare comma, which keeps the
        // field's separator with both parts empty.
        String location_geograph = location == null ? "," : location.toString();
        final Request request = new Request(SERVER);
        SetAccessTokenRequest body = new SetAccessTokenRequest(requestId, accessToken, tokenSecret, pushId, appType, app_lang, location_geograph);
        request.setHttpBody(new JsonBody(body));
        VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(final BaseResponse result, Response response) {
                // The state update is moved into a background task so the bounded wait below does
                // not block the HTTP callback. The callback to loginHandler happens only in
                // onPostExecute.
                new SimpleTask<Void>() {

                    @Override
                    protected Void doInBackground() {
                        // Waits until SERVER no longer contains ".com", polling every 100 ms for
                        // at most 45 rounds. That is about 4.5 s at most before the session state
                        // is updated, and the loop is skipped at once if SERVER never contained
                        // ".com".
                        for (int i = 0; i < 45 && SERVER.contains(".com"); i++) {
                            SystemClock.sleep(100);
                        }
                        if (result.code == 0) {
                            DanaLog.d("tokenAuth success");
                            // On success only userId is taken from the response. The stored
                            // username is left as it was.
                            userId = result.getBody(UserAuthResponse.class).user_id;
                            // Token login clears any stored password, so a later reLogin sends a
                            // null password unless loginWithDevAuth stores one again.
                            Session.password = null;
                            new Session(username, null, userId, appType.getNum(), SessionState.ONLINE);
                            BaseVideoRequest.setSessionKey(BaseVideoRequest.createSessionKey(accessToken, tokenSecret));
                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void v) {
                        if (result.code == 0) {
                            DanaLog.d("tokenAuth success");
                            if (loginHandler != null) {
                                loginHandler.onSuccess(new LoginResult(requestId));
                            }
                        } else {
                            DanaLog.d("tokenAuth fail:" + result.code);
                            if (loginHandler != null) {
                                loginHandler.onCommandExecFailure(new LoginResult(requestId), result.code);
                            }
                        }
                    }

                }.execute();
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                DanaLog.e("tokenAuth fail:" + e);
                // Transport failures go to handlePortsUnreachException with the request and this
                // handler, so that helper can act on the same request again.
                handlePortsUnreachException(request, new LoginResult(requestId), loginHandler, this, e);
            }

        });
        // The return value only says the request was queued. The login outcome arrives later
        // through loginHandler.
        return true;
    }

    public static boolean loginWithDevAuth(final int requestId, final String username, final String password,
                                           final AppType appType, final String pushId, Location location,
                                           final PlatformResultHandler loginHandler) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                initDomain();
            }
        });

        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            if (loginHandler != null) {
                loginHandler.onOtherFailure(new LoginWithDevAuthResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        Locale locale = Locale.getDefault();
        String app_lang = new StringBuilder(locale.getLanguage()).append("_")
                .append(locale.getCountry()).toString();

        final Request request = new Request(SERVER);
        UserAuthWithDevManageRequest body = new UserAuthWithDevManageRequest(requestId, username,
                password, pushId, appType, app_lang, location);
        request.setHttpBody(new JsonBody(body));
        VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        final HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
        // the request is sent from a background task with its own handler
        new SimpleTask<Void>() {
            @Override
            protected Void doInBackground() {
                HttpModelHandler<BaseResponse> modelHandler = new HttpModelHandler<BaseResponse>() {

                    @Override
                    protected void onSuccess(final BaseResponse result, Response response) {
                        if (result.code == 0) {
                            Context context = Velravik.getContext();
                            // On success both credentials are kept in the static fields; reLogin
                            // later sends these stored values.
                            userId = result.getBody(UserAuthResponse.class).user_id;

                            Session.username = username;
                            Session.password = password;

                            // The service is started only on server code 0. A failed login leaves
                            // it in whatever state it was in before.
                            Intent stickyIntent = new Intent(context, VelravikService.class);
                            context.startService(stickyIntent);

                            DanaLog.d("loginWithDevAuth success");
                            if (loginHandler != null) {
                                loginHandler.onSuccess(new LoginWithDevAuthResult(requestId));
                            }
                        } else {
                            DanaLog.d("loginWithDevAuth fail:" + result.code);
                            if (loginHandler != null) {
                                loginHandler.onCommandExecFailure(new LoginWithDevAuthResult(requestId), result.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response response) {
                        DanaLog.e("loginWithDevAuth:" + e);
                        handlePortsUnreachException(request, new LoginWithDevAuthResult(requestId), loginHandler, this, e);
                    }

                };

                asyncExcutor.execute(request, modelHandler);

                return null;
            }
        }.execute();

        return true;
    }

    public static boolean requestVerifyCodeForLoginRequest(final int requestId, String userName, UserType userType
            , final PlatformResultHandler handler) {
        // A null userType is rejected together with an empty user name, and both fail with a
        // ParameterException before anything is sent.
        if (TextUtils.isEmpty(userName) || userType == null) {
            if (handler != null) {
                handler.onOtherFailure(new RequestVerifyCodeForLoginResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request req = new Request(SERVER);
        req.setHttpBody(new JsonBody(new RequestVerifyCodeForLoginRequest(requestId, userType, userName)));
        VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);

        asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (handler != null) {
                    if (data.code == 0) {
                        handler.onSuccess(new RequestVerifyCodeForLoginResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new RequestVerifyCodeForLoginResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(req, new RequestVerifyCodeForLoginResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * This instance method reuses the static username and password set by an earlier login. If
     * only token login has run, the password is null.
     */
    public boolean reLogin(final int requestId, String pushId, Location location, AppType appType,
                           final PlatformResultHandler reLoginHandler) {
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                initDomain();
            }
        });

        DanaLog.d("reLogin:" + username + " " + pushId + " " + location);
        Locale locale = Locale.getDefault();
        String app_lang = new StringBuilder(locale.getLanguage()).append("_")
                .append(locale.getCountry()).toString();
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new UserAuthRequest(requestId, username, password, pushId,
                appType, app_lang, location)));
        VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(final BaseResponse result, Response response) {
                new SimpleTask<Void>() {

                    @Override
                    protected Void doInBackground() {
                        // This is the same bounded wait as in token login: up to 45 polls of 100
                        // ms, about 4.5 s. It runs on the background side of the task, so only the
                        // worker thread sleeps, not the caller.
                        for (int i = 0; i < 45 && SERVER.contains(".com"); i++) {
                            SystemClock.sleep(100);
                        }
                        if (result.code == 0) {
                            DanaLog.w("UserAuth success");
                            // Passes false, so device connections are not destroyed here. The
                            // sticky service is stopped and the device map is cleared before the
                            // new user id is stored. releaseResource also sleeps 500 ms, which
                            // adds to the wait above.
                            releaseResource(false);
                            Context context = Velravik.getContext();
                            userId = result.getBody(UserAuthResponse.class).user_id;

                            // The map is cleared again after releaseResource, so devices from the
                            // previous account are not kept for the new one.
                            deviceMap.clear();

                            // The state becomes ONLINE and this instance becomes the shared static
                            // session only after the server returned code 0. A failed relogin
                            // leaves the previous static session untouched.
                            sessionState = SessionState.ONLINE;
                            session = Session.this;

                            // The native layer gets the new userId together with the stored
                            // password. The order matters because userId must be assigned before
                            // this call.
                            DanaDevSession.setAccountInfo(userId, Session.password);

                            // The service is restarted here because releaseResource stopped it
                            // earlier in this same success path.
                            Intent stickyIntent = new Intent(context, VelravikService.class);
                            context.startService(stickyIntent);

                        }
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void v) {
                        // onPostExecute runs after doInBackground has finished, so the handler
                        // sees userId and sessionState already updated on success.
                        if (result.code == 0) {
                            DanaLog.w("UserAuth success");
                            if (reLoginHandler != null) {
                                reLoginHandler.onSuccess(new ReLoginResult(requestId));
                            }
                        } else {
                            DanaLog.w("UserAuth fail:" + result.code);
                            if (reLoginHandler != null) {
                                reLoginHandler.onCommandExecFailure(new ReLoginResult(requestId), result.code);
                            }
                        }
                    }

                }.execute();
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                DanaLog.e("UserAuth fail:" + e);
                handlePortsUnreachException(request, new ReLoginResult(requestId), reLoginHandler, this, e);
            }

        });
        return true;
    }

    public boolean sendHearbit(final int requestId, final PlatformResultHandler handler) {
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new UserHbRequest(requestId)));
        // Uses the executor's default client, unlike the login paths, which build an Apache client
        // from the app context.
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                // A non-zero heartbeat code is passed to catchSessionErrorState before the handler
                // is told. The session can therefore react to a server-side session error even
                // when no handler is given.
                if (data.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SendHearbitResult(requestId));
                    }
                } else {
                    Session.this.catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SendHearbitResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new SendHearbitResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    public boolean logout(final int requestId, final PlatformResultHandler handler) {
        // The state goes offline first, before any network or cleanup work, so other code sees the
        // session as ended right away.
        sessionState = SessionState.OFFLINE;

        DanaLog.d("logout","session logout in method : "  + System.currentTimeMillis());
        Context context = Velravik.getContext();
        Intent stickyIntent = new Intent(context, VelravikService.class);
        // Stopping the service is what ends the heartbeat; the log line below records that step.
        context.stopService(stickyIntent);

        DanaLog.d("logout","stop heartbeat : "  + System.currentTimeMillis());

        /**
         * 直接发送退出请求，做完本地释放操作后返回
         */
        Request req = new Request(SERVER);
        req.setHttpBody(new JsonBody(new UserLogoutRequest(requestId)));
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        // The logout request is fire-and-forget. Both callbacks are empty, so the server's answer
        // never affects local cleanup or the handler call.
        asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data, Response res) {

            }

            @Override
            protected void onFailure(HttpException e, Response res) {

            }
        });
        DanaLog.d("logout","send req : "  + System.currentTimeMillis());


        Set<Map.Entry<String, Device>> set = deviceMap.entrySet();

        // 增加一个循环屏障，循环屏障用于所有设备销毁的异步运行完成后，统一调用 handler.onSuccess
        TaskExecutor.CyclicBarrierExecutor executor = TaskExecutor.newCyclicBarrierExecutor();
        for (Map.Entry<String, Device> entry : set) {
            final Device device = entry.getValue();
            SimpleTask<Void> task = new SimpleTask<Void>() {

                @Override
                protected Void doInBackground() {
                    DanaLog.d("logout","thread id =  " + Thread.currentThread().getId());
                    // Each device is taken from a map entry, so each device's connection gets
                    // exactly one destroy call per logout.
                    device.getConnection().destroy();
                    return null;
                }

            };
            executor.put(task);
        }

        // 循环屏障到达
        executor.start(new SimpleTask<Void>() {
            @Override
            protected Void doInBackground() {
                DanaLog.d("logout","cyclicbarrier arrive: "  + System.currentTimeMillis());
                // The map is cleared after the destroy tasks, not before, because those tasks read
                // the devices from it.
                deviceMap.clear();
                initDomain();
                DanaLog.d("logout","cyclicbarrier over: "  + System.currentTimeMillis());
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                if (handler != null) {
                    DanaLog.d("logout","cyclicbarrier arrive thread id =  " + Thread.currentThread().getId());
                    handler.onSuccess(new LogoutResult(requestId));
                }
                // A collection is only requested once the handler has been notified.
                System.gc();
            }
        });

        // Clearing the "Velravik_Session" preferences and the static session happens right away,
        // without waiting for the barrier. Because of that, session is already null when the
        // handler is called.
        SharedPreferences global = Velravik.getContext().getSharedPreferences("Velravik_Session", Context.MODE_PRIVATE);
        global.edit().clear().commit();
        session = null;

        DanaLog.d("logout","session logout return: "  + System.currentTimeMillis());
        return true;
    }

    /**
     * When destroyConnect is true, connections are closed one after another on the calling thread
     * before the map is cleared. The 500 ms sleep then makes the caller wait every time, so it
     * must not run on the main thread.
     */
    private void releaseResource(boolean destroyConnect) {
        // stop sticky service
        DanaLog.d("releaseResource");
        Context context = Velravik.getContext();
        Intent stickyIntent = new Intent(context, VelravikService.class);
        context.stopService(stickyIntent);


        // With false, devices are only dropped from the map and their connections are left open.
        if (destroyConnect) {
            Set<Map.Entry<String, Device>> set = deviceMap.entrySet();
            for (Map.Entry<String, Device> entry : set) {
                Device device = entry.getValue();
                device.getConnection().destroy();
            }
        }

        deviceMap.clear();
        SystemClock.sleep(500);
        System.gc();
    }

    /**
     * This version registers without a phone code and sends an empty string in its place. The
     * 7-argument version below requires a non-null phoneCode.
     */
    public static boolean regist(final int requestId, String userName, String password, UserType userType,
                                 String manufacturerCode, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) || userType == null ||
                manufacturerCode == null) {
            if (handler != null) {
                handler.onOtherFailure(new RegistResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request req = new Request(SERVER);
        UserRegRequest body = new UserRegRequest(requestId, userName, password, userType,
                manufacturerCode, "");
        req.setHttpBody(new JsonBody(body));
        VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
        asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (handler != null) {
                    if (data.code == 0) {
                        handler.onSuccess(new RegistResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new RegistResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(req, new RegistResult(requestId), handler, this, e);
            }
        });

        return true;
    }


    public static boolean regist(final int requestId, String userName, String password, UserType userType,
                                 String manufacturerCode, String phoneCode, final PlatformResultHandler handler) {
        // phoneCode may be an empty string; only null is rejected.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) || userType == null ||
                manufacturerCode == null || phoneCode == null) {
            if (handler != null) {
                handler.onOtherFailure(new RegistResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request req = new Request(SERVER);
        UserRegRequest body = new UserRegRequest(requestId, userName, password, userType,
                manufacturerCode, phoneCode);
        req.setHttpBody(new JsonBody(body));
        VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
        asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (handler != null) {
                    if (data.code == 0) {
                        handler.onSuccess(new RegistResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new RegistResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(req, new RegistResult(requestId), handler, this, e);
            }
        });

        return true;
    }

    /**
     * This version requires a non-null phoneCode. The overload below sends an empty string
     * instead.
     */
    public static boolean registGetVerificationCode(final int requestId, String userName,
                                                    UserType userType,
                                                    String manufacturerCode, String phoneCode, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(userName) || userType == null ||
                manufacturerCode == null || phoneCode == null) {
            if (handler != null) {
                // Parameter errors are reported with a RegistResult, while server results use
                // RegistGetVerificationCodeResult.
                handler.onOtherFailure(new RegistResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request req = new Request(SERVER);
        UserRegV2Request body = new UserRegV2Request(requestId, phoneCode, userName, userType, manufacturerCode);
        req.setHttpBody(new JsonBody(body));
        VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
        asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (handler != null) {
                    if (data.code == 0) {
                        handler.onSuccess(new RegistGetVerificationCodeResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new RegistGetVerificationCodeResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(req, new RegistGetVerificationCodeResult(requestId), handler, this, e);
            }
        });

        return true;
    }

    public static boolean registGetVerificationCode(final int requestId, String userName,
                                                    UserType userType,
                                                    String manufacturerCode, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(userName) || userType == null ||
                manufacturerCode == null) {
            if (handler != null) {
                handler.onOtherFailure(new RegistResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request req = new Request(SERVER);
        // Sends an empty phone code, the same as the 6-argument regist.
        UserRegV2Request body = new UserRegV2Request(requestId, "", userName, userType, manufacturerCode);
        req.setHttpBody(new JsonBody(body));
        VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
        asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (handler != null) {
                    if (data.code == 0) {
                        handler.onSuccess(new RegistGetVerificationCodeResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new RegistGetVerificationCodeResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(req, new RegistGetVerificationCodeResult(requestId), handler, this, e);
            }
        });

        return true;
    }


    /**
     * @Parameter   字段名，必选	类型	描述
     * user_name	String	待查用户名
     * active_code	String	激活码
     */
    public static boolean checkRegist(final int requestId, String userName, String activeCode, final PlatformResultHandler handler) {
        // Both user name and active code must be non-empty. The phone code is sent as an empty
        // string.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(activeCode)) {
            if (handler != null) {
                handler.onOtherFailure(new CheckRegistResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        UserRegCheckRequest body = new UserRegCheckRequest(requestId, userName, activeCode, "");
        request.setHttpBody(new JsonBody(body));
        VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(final BaseResponse result, Response reponse) {
                if (handler != null) {
                    if (result.code == 0) {
                        handler.onSuccess(new CheckRegistResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new CheckRegistResult(requestId), result.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new CheckRegistResult(requestId), handler, this, e);
            }

        });
        return true;
    }

    /**
     * @param phoneCode 手机区码，如：+86，+1
     */
    public static boolean checkRegist(final int requestId, String userName, String activeCode, String phoneCode, final PlatformResultHandler handler) {
        // Here phoneCode may be empty but not null, and it is passed through unchanged, for
        // example "+86".
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(activeCode) || phoneCode == null) {
            if (handler != null) {
                handler.onOtherFailure(new CheckRegistResult(requestId), new HttpClientException(
                        HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        UserRegCheckRequest body = new UserRegCheckRequest(requestId, userName, activeCode, phoneCode);
        request.setHttpBody(new JsonBody(body));
        VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(final BaseResponse result, Response reponse) {
                if (handler != null) {
                    if (result.code == 0) {
                        handler.onSuccess(new CheckRegistResult(requestId));
                    } else {
                        handler.onCommandExecFailure(new CheckRegistResult(requestId), result.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new CheckRegistResult(requestId), handler, this, e);
            }

        });
        return true;
    }
	

	/**
	 * 注册第一步，验证用户名和验证码
	 * 异步方法
	 * @param requestId 请求ID
	 * @param userName 用户名（手机号或者邮箱）
	 * @param passWord 用户密码
	 * @param verificationCode 验证码
	 * @param phoneCode 国家编号
	 * @param location 地理位置
	 * @param handler 注册结果处理器
	 * @return true 请求成功，false 请求失败
	 */
	public static boolean checkRegistV2(final int requestId, String userName, String passWord, String verificationCode, final String phoneCode, Location location, final PlatformResultHandler handler){
		// All three fields must be non-empty; passWord is not checked here and is sent as given,
		// even if null or empty.
		if(TextUtils.isEmpty(userName)||TextUtils.isEmpty(verificationCode)||TextUtils.isEmpty(phoneCode)){
			// Validation failures are reported synchronously to the handler before returning
			// false, so a caller that also checks the return value sees the failure twice.
			if(handler!=null){
				handler.onOtherFailure(new CheckRegistV2Result(requestId), new HttpClientException(
							HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		
		// The request ID goes into the request and into every result object, so callers can match
		// each asynchronous reply to the call that started it.
		UserRegCheckV2Request uRequest= new UserRegCheckV2Request(requestId,phoneCode, userName, passWord, verificationCode, location);
		// req is final because the anonymous handler below captures it and hands it to
		// handlePortsUnreachException on failure.
		final Request req= new Request(SERVER);
		JsonBody body= new JsonBody(uRequest);
		req.setHttpBody(body);

		// Static methods build their own Apache client from the SDK context on each call, while
		// the instance methods below use the executor's default client.
		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());

		HttpAsyncExecutor excutor = HttpAsyncExecutor.newInstance(client);

		// The request runs asynchronously; the handler is called later from the executor, not from
		// this method.
		excutor.execute(req, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse ubRequest, Response res) {
				// With a null handler the server reply is dropped; the request is still sent.
				if(handler!=null){
					// A code of 0 means success; any other code goes to the handler unchanged as a
					// command failure.
					if(ubRequest.code==0){
						handler.onSuccess(new CheckRegistV2Result(requestId));
					}else{
						handler.onCommandExecFailure(new CheckRegistV2Result(requestId),ubRequest.code);
						}
					}
			}
				
			@Override
			protected void onFailure(HttpException e, Response res) {
					// The original request, the result type and this response handler are passed
					// on, so the failure path can work with the same request and callbacks.
					handlePortsUnreachException(req, new CheckRegistV2Result(requestId), handler, this, e);
			}
		});
		// true only means the request was queued; the outcome arrives through the handler.
		return true;
	}
	
	/**
	 * 注册第一步，验证用户名和验证码
	 * 异步方法
	 * @param requestId 请求ID
	 * @param userName 用户名（手机号或者邮箱）
	 * @param passWord 用户密码
	 * @param verificationCode 验证码
	 * @param location 地理位置
	 * @param handler 注册结果处理器
	 * @return true 请求成功，false 请求失败
	 */
	public static boolean checkRegistV2(final int requestId, String userName,
			String passWord, String verificationCode,
			Location location, final PlatformResultHandler handler) {
		// Unlike the overload with phoneCode, no country code is needed here.
		if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(verificationCode)) {
			if (handler != null) {
				handler.onOtherFailure(new CheckRegistV2Result(requestId),
						new HttpClientException(
								HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// The country code is sent as an empty string.
		UserRegCheckV2Request uRequest = new UserRegCheckV2Request(requestId,
				"", userName, passWord, verificationCode, location);
		final Request req = new Request(SERVER);
		JsonBody body = new JsonBody(uRequest);
		req.setHttpBody(body);

		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik
				.getContext());

		HttpAsyncExecutor excutor = HttpAsyncExecutor.newInstance(client);

		excutor.execute(req, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse ubRequest, Response res) {
				if (handler != null) {
					if (ubRequest.code == 0) {
						handler.onSuccess(new CheckRegistV2Result(requestId));
					} else {
						handler.onCommandExecFailure(
								new CheckRegistV2Result(requestId),
								ubRequest.code);
					}
				}
			}

			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req,
						new CheckRegistV2Result(requestId), handler, this, e);
			}
		});
		return true;
	}
	
	
	/**
	 * 校验用户输入的验证码
	 * 异步方法
	 * @param requestId 请求ID
	 * @param userName 用户名（手机号或者邮箱）
	 * @param phoneCode 国家编号
	 * @param verifyType  验证类型
	 * @param verificationCode 验证码
	 * @param handler 注册结果处理器
	 * @return true 请求成功，false 请求失败
	 */
	public static boolean checkVerificationCode(final int requestId, String userName,String phoneCode, VerifyType verifyType,
			String verificationCode, final PlatformResultHandler handler) {
		// phoneCode, verifyType and verificationCode are only null-checked, so empty strings pass
		// and go to the server; userName must be non-empty.
		if (TextUtils.isEmpty(userName) || phoneCode == null||verifyType== null||verificationCode== null) {
			if (handler != null) {
				handler.onOtherFailure(new CheckVerificationCodeResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		// verifyType.getType() is safe here because the check above rejects a null verifyType.
		VerifyUserNameRequest uRequest = new VerifyUserNameRequest(requestId,
				phoneCode, userName, verificationCode,
					verifyType.getType());
		final Request req = new Request(SERVER);
		JsonBody body = new JsonBody(uRequest);
		req.setHttpBody(body);
		
		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
		
		HttpAsyncExecutor excutor = HttpAsyncExecutor.newInstance(client);
		
		excutor.execute(req, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse ubRequest, Response res) {
				if (handler != null) {
					if (ubRequest.code == 0) {
						handler.onSuccess(new CheckVerificationCodeResult(requestId));
					} else {
						handler.onCommandExecFailure(
								new CheckVerificationCodeResult(requestId),
								ubRequest.code);
					}
				}
			}
			
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req,
						new CheckVerificationCodeResult(requestId),
						handler, this, e);
			}
		});
		return true;
	}
	
	/**
	 * 校验登陆时用户输入的验证码
	 * 异步方法
	 * @param requestId 请求ID
	 * @param userName 用户名（手机号或者邮箱）
	 * @param verificationCode 验证码
	 * @param handler 结果处理器
	 * @return true 请求成功，false 请求失败
	 */
	public static boolean checkVerificationCodeForLogin(final int requestId, String userName, String verificationCode, final PlatformResultHandler handler) {
			// An empty verificationCode passes this check and is sent; only null is rejected.
			if (TextUtils.isEmpty(userName) || verificationCode == null) {
				if (handler != null) {
					handler.onOtherFailure(new CheckVerifyCodeForLoginResult(requestId),
							new HttpClientException(HttpClientException.ClientException.ParameterException));
				}
				return false;
			}
			// The argument order differs from the other requests, with the code before the user
			// name.
			CheckVerifyCodeForLoginRequest uRequest = new CheckVerifyCodeForLoginRequest(requestId, verificationCode, userName);
			final Request req = new Request(SERVER);
			JsonBody body = new JsonBody(uRequest);
			req.setHttpBody(body);

			VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());

			HttpAsyncExecutor excutor = HttpAsyncExecutor.newInstance(client);

			excutor.execute(req, new HttpModelHandler<BaseResponse>() {
				protected void onSuccess(BaseResponse ubRequest, Response res) {
					if (handler != null) {
						if (ubRequest.code == 0) {
							handler.onSuccess(new CheckVerifyCodeForLoginResult(requestId));
						} else {
							handler.onCommandExecFailure(
									new CheckVerifyCodeForLoginResult(requestId),
									ubRequest.code);
						}
					}
				}

				protected void onFailure(HttpException e, Response res) {
					handlePortsUnreachException(req,
							new CheckVerifyCodeForLoginResult(requestId),
							handler, this, e);
				}
			});
			return true;
		}
	
	/**
	 * 校验用户输入的验证码
	 * 异步方法
	 * @param requestId 请求ID
	 * @param userName 用户名（手机号或者邮箱）
	 * @param verifyType 验证类型
	 * @param verificationCode 验证码
	 * @param handler 注册结果处理器
	 * @return true 请求成功，false 请求失败
	 */
	public static boolean checkVerificationCode(final int requestId, String userName, VerifyType verifyType, String verificationCode,
			final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(userName) || verifyType == null
				|| verificationCode == null) {
			if (handler != null) {
				handler.onOtherFailure(new CheckVerificationCodeResult(requestId),
						new HttpClientException(
								HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// The country code is sent as an empty string.
		VerifyUserNameRequest uRequest = new VerifyUserNameRequest(requestId,
				"", userName, verificationCode, verifyType.getType());
		final Request req = new Request(SERVER);
		JsonBody body = new JsonBody(uRequest);
		req.setHttpBody(body);

		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik
				.getContext());

		HttpAsyncExecutor excutor = HttpAsyncExecutor.newInstance(client);

		excutor.execute(req, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse ubRequest, Response res) {
				if (handler != null) {
					if (ubRequest.code == 0) {
						handler.onSuccess(new CheckVerificationCodeResult(requestId));
					} else {
						handler.onCommandExecFailure(
								new CheckVerificationCodeResult(requestId),
								ubRequest.code);
					}
				}
			}

			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req,
						new CheckVerificationCodeResult(requestId),
						handler, this, e);
			}
		});
		return true;
	}

	/**
	 * 忘记密码第一步，请求发送验证码
	 * 异步方法
	 * @param requestId 请求ID
	 * @param userName 用户名（手机号或者邮箱）
	 * @param handler 忘记密码处理器
	 * @return true 请求成功，false 请求失败
	 */
	public static boolean forgetPassword(final int requestId, String userName, final PlatformResultHandler handler){
		// Only the user name is checked; the country code is fixed to an empty string below.
		if(TextUtils.isEmpty(userName)){
			if(handler!=null){
				handler.onOtherFailure(new ForgetPasswordResult(requestId), new HttpClientException(
							HttpClientException.ClientException.ParameterException));
				}
			return false;
		}
		
		UserForgetPwdRequest uRequest= new UserForgetPwdRequest(requestId, userName,"");
		final Request req= new Request(SERVER);
		JsonBody body= new JsonBody(uRequest);
		req.setHttpBody(body);
		
		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client); 
		
		asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>(){
			protected void onSuccess(BaseResponse data, Response res) {
				// This unbraced if covers the whole if/else below, so a null handler ignores both
				// success and failure codes.
				if(handler!=null)
					if(data.code==0){
						handler.onSuccess(new ForgetPasswordResult(requestId));
					}else{
						handler.onCommandExecFailure(new ForgetPasswordResult(requestId), data.code);
					}
			}
			
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req, new ForgetPasswordResult(requestId), handler, this, e);
			}
			
		});
		return true;
		
	}
	
	/**
	 * 忘记密码第一步，请求发送验证码
	 * 异步方法
	 * @param requestId 请求ID
	 * @param userName 用户名（手机号或者邮箱）
	 * @param phoneCode 国家编号
	 * @param handler 忘记密码处理器
	 * @return true 请求成功，false 请求失败
	 */
	public static boolean forgetPassword(final int requestId, String userName, String phoneCode, final PlatformResultHandler handler){
		// phoneCode is only null-checked; an empty country code is accepted and sent.
		if(TextUtils.isEmpty(userName)||phoneCode==null){
			if(handler!=null){
				handler.onOtherFailure(new ForgetPasswordResult(requestId), new HttpClientException(
							HttpClientException.ClientException.ParameterException));
				}
			return false;
		}
			
			// Same request as the overload without phoneCode, except the country code is passed
			// through.
			UserForgetPwdRequest uRequest= new UserForgetPwdRequest(requestId, userName,phoneCode);
			final Request req= new Request(SERVER);
			JsonBody body= new JsonBody(uRequest);
			req.setHttpBody(body);
			
			VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());

			HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client); 
			
			asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>(){
				protected void onSuccess(BaseResponse data, Response res) {
					if(handler!=null)
						if(data.code==0){
							handler.onSuccess(new ForgetPasswordResult(requestId));
						}else{
							handler.onCommandExecFailure(new ForgetPasswordResult(requestId), data.code);
						}
				}
				
				protected void onFailure(HttpException e, Response res) {
					handlePortsUnreachException(req, new ForgetPasswordResult(requestId), handler, this, e);
				}
				
			});
			return true;
		
	}
	
	/**
	 * 忘记密码第二步，发送验证码和新的密码
	 * 异步方法
	 * @param requestId 请求ID
	 * @param userName 用户名（手机号或者邮箱）
	 * @param newPass 新密码
	 * @param checkCode 验证码
	 * @param handler 忘记密码处理器
	 * @return true 请求成功，false 请求失败
	 */
	public static boolean checkForgetPassword(final int requestId, String userName, String newPass, String checkCode, final PlatformResultHandler handler){
		// User name, new password and code must all be non-empty.
		if(TextUtils.isEmpty(userName)||TextUtils.isEmpty(newPass)||TextUtils.isEmpty(checkCode)){
			if(handler!=null){
				handler.onOtherFailure(new CheckForgetPasswordResult(requestId), new HttpClientException(
							HttpClientException.ClientException.ParameterException));
				}
			return false;
		}
		
		// The last argument is the country code, sent empty in this overload.
		UserForgetPwdCheckRequest uRequest= new UserForgetPwdCheckRequest(requestId, userName, checkCode,newPass,"");
		
		final Request req= new Request(SERVER);
		JsonBody body= new JsonBody(uRequest);
		req.setHttpBody(body);
		
		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
		
		asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>(){
			protected void onSuccess(BaseResponse data, Response res) {
				if(handler!=null)
					if(data.code==0){
						handler.onSuccess(new CheckForgetPasswordResult(requestId));
					}else{
						handler.onCommandExecFailure(new CheckForgetPasswordResult(requestId), data.code);
					}
			}
			
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req, new CheckForgetPasswordResult(requestId), handler, this, e);
			}
			
			
		});
		return true;
		
	}
	/**
	 * 忘记密码第二步，发送验证码和新的密码
	 * 异步方法
	 * @param requestId 请求ID
	 * @param userName 用户名（手机号或者邮箱）
	 * @param newPass 新密码
	 * @param checkCode 验证码
	 * @param phoneCode 国家编号
	 * @param handler 忘记密码处理器
	 * @return true 请求成功，false 请求失败
	 */
	public static boolean checkForgetPassword(final int requestId, String userName, String newPass, String checkCode, String phoneCode, final PlatformResultHandler handler){
		// phoneCode is only null-checked, unlike the other three fields, which must be non-empty.
		if(TextUtils.isEmpty(userName)||TextUtils.isEmpty(newPass)||TextUtils.isEmpty(checkCode)||phoneCode==null){
			if(handler!=null){
				handler.onOtherFailure(new CheckForgetPasswordResult(requestId), new HttpClientException(
							HttpClientException.ClientException.ParameterException));
				}
			return false;
		}
		UserForgetPwdCheckRequest uRequest= new UserForgetPwdCheckRequest(requestId, userName, checkCode,newPass,phoneCode);
		final Request req= new Request(SERVER);
		JsonBody body= new JsonBody(uRequest);
		req.setHttpBody(body);
		
		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
		
		asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>(){
			protected void onSuccess(BaseResponse data, Response res) {
				if(handler!=null)
					if(data.code==0){
						handler.onSuccess(new CheckForgetPasswordResult(requestId));
					}else{
						handler.onCommandExecFailure(new CheckForgetPasswordResult(requestId), data.code);
					}
				}
			
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req, new CheckForgetPasswordResult(requestId), handler, this, e);
			}
			
			
		});
		return true;
		
	}
	/**
	 * 修改登陆密码
	 * 异步方法
	 * @param requestId 请求ID
	 * @param newPass 新密码
	 * @param handler 修改结果处理器
	 * @return true 请求成功，false 请求失败
	 */
	public boolean modifyPassword(final int requestId,final String newPass, final PlatformResultHandler handler){
		// The parameter check runs before the login check, so an empty password is reported as a
		// parameter error even when not logged in.
		if(TextUtils.isEmpty(newPass)){
			if(handler!=null){
				handler.onOtherFailure(new ModifyPasswordResult(requestId), new HttpClientException(
							HttpClientException.ClientException.ParameterException));
				}
			return false;
		}
		// Account edits need a logged-in session; otherwise the handler gets LoginStatusError and
		// nothing is sent.
		if(!isSessionLogin()){
			if(handler!=null){
				handler.onOtherFailure(new ModifyPasswordResult(requestId), new HttpClientException(
							HttpClientException.ClientException.LoginStatusError));
				}
			return false;
		}
		
		// Only the new password is sent; the request carries no old password.
		UserEditRequest uRequest= new UserEditRequest(requestId, newPass);
		final Request req= new Request(SERVER);
		JsonBody body= new JsonBody(uRequest);
		req.setHttpBody(body);
		
		// Instance methods use the executor's default client instead of one built from the SDK
		// context.
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		
		asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>(){
			protected void onSuccess(BaseResponse data, Response res) {
				// The stored login password changes only after the server accepts the new one; on
				// any failure it keeps the old value.
				if(data.code==0){
					Session.password=newPass;
					if(handler!=null)
						handler.onSuccess(new ModifyPasswordResult(requestId));
				}else{
					// The error code is checked against the session state before the handler runs,
					// and even when no handler is given.
					catchSessionErrorState(data.code);
					if(handler!=null){
						handler.onCommandExecFailure(new ModifyPasswordResult(requestId), data.code);
					}
				}
			}
			
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req, new ModifyPasswordResult(requestId), handler, this, e);
			}
			
			
		});
		return true;
		
	}
	
	/**
	 * 修改账户昵称
	 * 异步方法
	 * @param requestId 请求ID
	 * @param newName 修改账户昵称
	 * @param handler 修改结果处理器
	 * @return true 请求成功，false 请求失败
	 */
	public boolean setAccountAlias(final int requestId,final String newName, final PlatformResultHandler handler){
		// An empty alias is rejected locally, so this method cannot clear the alias.
		if(TextUtils.isEmpty(newName)){
			if(handler!=null){
				handler.onOtherFailure(new SetAccountAliasResult(requestId), new HttpClientException(
							HttpClientException.ClientException.ParameterException));
				}
			return false;
		}
		// Same order as modifyPassword: parameter error first, then login state.
		if(!isSessionLogin()){
			if(handler!=null){
				handler.onOtherFailure(new SetAccountAliasResult(requestId), new HttpClientException(
							HttpClientException.ClientException.LoginStatusError));
				}
			return false;
		}
		
		UserSetLikeNameRequest uRequest= new UserSetLikeNameRequest(requestId,newName);
		final Request req= new Request(SERVER);
		JsonBody body= new JsonBody(uRequest);
		req.setHttpBody(body);
		
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		
		asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>(){
			protected void onSuccess(BaseResponse data, Response res) {
				// No local state is updated on success; only the handler is told.
				if(data.code==0){
					if(handler!=null)
						handler.onSuccess(new SetAccountAliasResult(requestId));
				}else{
					// Session error codes are handled here whether or not a handler was supplied.
					catchSessionErrorState(data.code);
					if(handler!=null){
						handler.onCommandExecFailure(
								new SetAccountAliasResult(requestId),
								data.code);
					}
				}
			}
			
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req, new SetAccountAliasResult(requestId), handler, this, e);
			}
			
			
		});
		return true;
		
	}
	
	/**
	 * 修改账户签名信息
	 * 异步方法
	 * @param requestId 请求ID
	 * @param newSign 修改签名信息
	 * @param handler 修改结果处理器
	 * @return true 请求成功，false 请求失败
	 */
	public boolean setAccountSign(final int requestId,final String newSign, final PlatformResultHandler handler){
		// An empty sign is rejected locally, so this method cannot clear the sign.
		if(TextUtils.isEmpty(newSign)){
			if(handler!=null){
				handler.onOtherFailure(new SetAccountSignResult(requestId), new HttpClientException(
							HttpClientException.ClientException.ParameterException));
				}
			return false;
		}
		// Requires a logged-in session, checked after the parameter.
		if(!isSessionLogin()){
			if(handler!=null){
				handler.onOtherFailure(new SetAccountSignResult(requestId), new HttpClientException(
							HttpClientException.ClientException.LoginStatusError));
				}
			return false;
		}
		
		UserSetSignRequest uRequest= new UserSetSignRequest(requestId,newSign);
		final Request req= new Request(SERVER);
		JsonBody body= new JsonBody(uRequest);
		req.setHttpBody(body);

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		
		asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>(){
			protected void onSuccess(BaseResponse data, Response res) {
				if(data.code==0){
					if(handler!=null)
						handler.onSuccess(new SetAccountSignResult(requestId));
				}else{
					catchSessionErrorState(data.code);
					if(handler!=null){
						handler.onCommandExecFailure(
								new SetAccountSignResult(requestId),
								data.code);
					}
				}
			}

			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req, new SetAccountSignResult(requestId), handler, this, e);
			}
		});
		return true;
		
	}

	/**
	 * 修改账户头像
	 * 异步方法
	 *
	 * @param requestId 请求ID
	 * @param photoBase64 修改头像Base64数据
	 * @param handler 修改结果处理器
	 * @return true 请求成功，false 请求失败
	 */
	public boolean setAccountPortrait(final int requestId, final String photoBase64, final PlatformResultHandler handler) {
		// Only emptiness is checked; the string is not checked to be valid Base64 before sending.
		if (TextUtils.isEmpty(photoBase64)) {
			if (handler != null) {
				handler.onOtherFailure(new SetAccountPortraitResult(requestId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		// Requires a logged-in session, checked after the parameter.
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new SetAccountPortraitResult(requestId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		// The Base64 text goes into the JSON body as given, so a large image makes a large
		// request.
		UserSetPhotoRequest uRequest = new UserSetPhotoRequest(requestId, photoBase64);
		final Request req = new Request(SERVER);
		JsonBody body = new JsonBody(uRequest);
		req.setHttpBody(body);

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();

		asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null)
						handler.onSuccess(new SetAccountPortraitResult(requestId));
				} else {
					// Session error codes are handled before the handler is told of the failure.
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new SetAccountPortraitResult(requestId), data.code);
					}
				}
			}

			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req, new SetAccountPortraitResult(requestId), handler, this, e);
			}
		});
		return true;

	}

    /**
     * 获取用户的信息,如昵称，签名档,虚拟形象
     */
    public static boolean getUserInfo(int requestId,
                                      final String userName,
                                      final PlatformResultHandler handler) {
        boolean isStarted = false;
        if (TextUtils.isEmpty(userName)) {
            if (handler != null) {
                // The handler is notified synchronously on the caller's thread here. Later results
                // arrive through the executor's callbacks.
                handler.onOtherFailure(new GetUserInfoResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            final Request request = new Request(SERVER);
            request.setHttpBody(new JsonBody(new UserInfoRequest(requestId, userName)));
            // This method builds its client from the Velravik context, while the instance methods
            // use the executor's default client. Keep Velravik initialised before calling.
            VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
            HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
            asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

                @Override
                protected void onSuccess(BaseResponse data, Response res) {
                    // A transport success can still carry a nonzero platform code. Only code 0
                    // yields a UserInfo; other codes go to onCommandExecFailure with that code.
                    if (data.code == 0) {
                        UserInfoResponse info = data.getBody(UserInfoResponse.class);
                        UserInfo userInfo = new UserInfo(
                                info.user_name, info.like_name, info.sign_text,
                                info.photo_url);
                        if (handler != null) {
                            handler.onSuccess(new GetUserInfoResult(requestId, userInfo));
                        }
                    } else {
                        if (handler != null) {
                            handler.onCommandExecFailure(new GetUserInfoResult(requestId), data.code);
                        }
                    }
                }

                @Override
                protected void onFailure(HttpException e, Response res) {
                    // Transport failures are delegated together with this handler and request.
                    // This lets the shared helper act on the same request and callback.
                    handlePortsUnreachException(request,
                            new GetUserInfoResult(requestId), handler, this, e);
                }
            });
            isStarted = true;
        }
        return isStarted;
    }

    /**
     * Blocking form; do not call it on the main thread. It never reports through callbacks. The
     * result always carries request id 0 and encodes the failure kind in its fields.
     */
    public static GetUserInfoResult getUserInfo(String userName) {
        GetUserInfoResult result;
        if (TextUtils.isEmpty(userName)) {
            // Empty input returns a result with no user info and no error code. Callers must check
            // for the absent UserInfo rather than for an error.
            result = new GetUserInfoResult(0);
        } else {
            Request request = new Request(SERVER);
            request.setHttpBody(new JsonBody(new UserInfoRequest(0, userName)));
            VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
            Response res = client.execute(request);
            if (res.isSuccess()) {
                BaseResponse baseResult = res.getObject(BaseResponse.class);
                if (baseResult.code == 0) {
                    UserInfoResponse info = baseResult.getBody(UserInfoResponse.class);
                    UserInfo userInfo = new UserInfo(
                            info.user_name, info.like_name, info.sign_text,
                            info.photo_url);
                    result = new GetUserInfoResult(0, userInfo);
                } else {
                    // Platform error: the server code is kept and there is no exception.
                    result = new GetUserInfoResult(0, baseResult.code, null);
                }
            } else {
                // Transport error: -1 marks a client-side failure, and the HTTP exception is
                // passed on.
                result = new GetUserInfoResult(0, -1, res.getException());
            }
        }
        return result;
    }



    //********************分享设备

    /**
     * 分享设备
     *
     * @param requestId 请求码
     * @param deviceId  设备id
     * @param type      分享类型.<br>
     *                  <ul>
     *                  <li>{@link ShareActionType#ADD_PRIVATE_SHARE ADD_PRIVATE_SHARE}</li>
     *                  <li>{@link ShareActionType#CANCEL_SHARE CANCEL_SHARE}</li>
     *                  <li>{@link ShareActionType#CANCEL_PUBLIC_SHARE CANCEL_PUBLIC_SHARE}</li>
     *                  <li>{@link ShareActionType#SET_PUBLIC_SHARE SET_PUBLIC_SHARE}</li>
     *                  <li>{@link ShareActionType#CANCEL_ALL_SHARE CANCEL_ALL_SHARE}</li>
     *                  </ul>
     * @param userName  目标用户用户名. 当分享类型为ADD_PRIVATE_SHARE, CANCEL_SHARE时需要该字段,否则忽略
     * @param handler   {@link PlatformResultHandler PlatformResultHandler}.如果为null，则忽略该回复
     * @return true:请求发起成功,false:请求发起失败
     * @see ShareActionType
     */
    public boolean shareDevice(final int requestId,
                               final String deviceId,
                               final ShareActionType type,
                               String userName,
                               final PlatformResultHandler handler) {
        boolean isStarted = false;
        // Argument validation runs before the login check. A bad deviceId or null type reports
        // ParameterException even when not logged in.
        if (!TextUtils.isEmpty(deviceId) && type != null) {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new ShareDeviceResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                // 公开分享与取消全部分享转换为对应的分享操作及固定用户名
                ShareActionType finalType = type;
                String finalUserName = userName;
                // Public sharing has no separate server action. SET_PUBLIC_SHARE is sent as
                // ADD_PRIVATE_SHARE with the fixed user name below, so the server sees an ordinary
                // private share to that name.
                if (type == ShareActionType.SET_PUBLIC_SHARE) {
                    finalType = ShareActionType.ADD_PRIVATE_SHARE;
                    finalUserName = "xxxx";
                } else if (type == ShareActionType.CANCEL_PUBLIC_SHARE) {
                    finalType = ShareActionType.CANCEL_SHARE;
                    finalUserName = "xxxx";
                } else if (type == ShareActionType.CANCEL_ALL_SHARE) {
                    finalType = ShareActionType.CANCEL_SHARE;
                    finalUserName = "";
                }

                // Only the two direct types can still have a null name here, since the three
                // mapped types always replace it. An empty caller name is not rejected and is sent
                // as is.
                if (finalUserName == null) {
                    if (handler != null) {
                        handler.onOtherFailure(new ShareDeviceResult(requestId),
                                new HttpClientException(HttpClientException.ClientException.ParameterException));
                    }
                } else {
                    final Request request = new Request(SERVER);
                    request.setHttpBody(new JsonBody(
                            new UserDeviceShareRequest(requestId, deviceId,
                                    finalUserName, finalType.getNum(),
                                    ShareConfirmAction.CONFIRM_SET.getType())));
                    HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                    asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

                        @Override
                        protected void onSuccess(BaseResponse data, Response res) {
                            if (data.code == 0) {
                                if (handler != null) {
                                    handler.onSuccess(new ShareDeviceResult(requestId));
                                }
                            } else {
                                // Nonzero codes are first passed to the session error check before
                                // the handler is told. This keeps session state updated even when
                                // handler is null.
                                catchSessionErrorState(data.code);
                                if (handler != null) {
                                    handler.onCommandExecFailure(new ShareDeviceResult(requestId), data.code);
                                }
                            }
                        }

                        @Override
                        protected void onFailure(HttpException e, Response res) {
                            handlePortsUnreachException(request,
                                    new ShareDeviceResult(requestId), handler, this, e);
                        }
                    });
                    // isStarted becomes true only after execute has been called. Every early
                    // failure path returns false after notifying the handler.
                    isStarted = true;
                }
            }
        } else {
            if (handler != null) {
                handler.onOtherFailure(new ShareDeviceResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        }
        return isStarted;
    }

    /**
     * 获取共享设备用户列表
     *
     * @param requestId  请求码
     * @param deviceIds  设备列表,size>=1
     * @param page       请求列表中的页数,>=1
     * @param pageSize   每页包含的结果数量,>=1
     * @param handler 如果为null，则忽略该回复
     * @return true:请求发起成功,false:请求发起失败
     */
    public boolean getDeviceShareList(final int requestId,
                                      final List<String> deviceIds,
                                      int page, int pageSize,
                                      final PlatformResultHandler handler) {
        boolean isStarted = false;
        // Both paging values are 1-based. For example, page 1 with pageSize 20 asks for the first
        // 20 entries; 0 for either is rejected.
        if (deviceIds == null || deviceIds.isEmpty() ||
                page < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceShareListResult(requestId, deviceIds),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    // The login failure result is built without deviceIds, unlike the parameter
                    // failure above. Callers should not rely on the ids being present in this
                    // case.
                    handler.onOtherFailure(new GetDeviceShareListResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(
                        new UserDevicesShareListRequest(requestId, deviceIds, page, pageSize)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                // The body is parsed only when a handler exists, because the map
                                // is built solely for the callback.
                                List<UserDevicesShareListResponse> result =
                                        data.getBodyAsList(UserDevicesShareListResponse.class);
                                Map<String, List<String>> map = new HashMap<>();
                                // A null list body gives an empty map, not a failure. data.count
                                // is still reported as the total.
                                if (result != null) {
                                    for (UserDevicesShareListResponse response : result) {
                                        List<String> list = new ArrayList<String>();
                                        // A device with no share_users maps to an empty list, so
                                        // every returned device_id has a non-null value.
                                        if (response.share_users != null) {
                                            for (String name : response.share_users) {
                                                list.add(name);
                                            }
                                        }
                                        // Keys come from the response, not from the request. A
                                        // repeated device_id keeps only its last list, and
                                        // requested ids absent from the response have no entry.
                                        map.put(response.device_id, list);
                                    }
                                }
                                handler.onSuccess(new GetDeviceShareListResult(
                                        requestId, deviceIds, map, data.count));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new GetDeviceShareListResult(requestId, deviceIds),
                                        data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request,
                                new GetDeviceShareListResult(requestId, deviceIds),
                                handler, this, e);
                    }
                });
                isStarted = true;
            }
        }
        return isStarted;
    }

    /**
     * 查询单个设备的分享用户列表
     *
     * @param requestId  请求码
     * @param deviceId   设备id
     * @param page       请求列表中的页数,>=1
     * @param pageSize   每页包含的结果数量,>=1
     * @param handler 如果为null，则忽略该回复
     * @return true:请求发起成功,false:请求发起失败
     */
    public boolean getDeviceShareList(final int requestId,
                                      final String deviceId,
                                      int page, int pageSize,
                                      final PlatformResultHandler handler) {
        boolean isStarted = false;
        List<String> deviceIds = new ArrayList<>();
        // The list is filled before validation so the failure result can still report the id. A
        // null id leaves it empty.
        if (deviceId != null) {
            deviceIds.add(deviceId);
        }
        // The empty check comes after building the list. An empty string is placed in the list yet
        // is still rejected here.
        if (TextUtils.isEmpty(deviceId) ||
                page < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceShareListResult(requestId, deviceIds),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetDeviceShareListResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(
                        new UserDevicesShareListRequest(requestId, deviceIds, page, pageSize)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                List<UserDevicesShareListResponse> result =
                                        data.getBodyAsList(UserDevicesShareListResponse.class);
                                Map<String, List<String>> map = new HashMap<>();
                                if (result != null) {
                                    for (UserDevicesShareListResponse response : result) {
                                        List<String> list = new ArrayList<String>();
                                        if (response.share_users != null) {
                                            for (String name : response.share_users) {
                                                list.add(name);
                                            }
                                        }
                                        map.put(response.device_id, list);
                                    }
                                }
                                handler.onSuccess(new GetDeviceShareListResult(
                                        requestId, deviceIds, map, data.count));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new GetDeviceShareListResult(requestId, deviceIds),
                                        data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request,
                                new GetDeviceShareListResult(requestId, deviceIds),
                                handler, this, e);
                    }
                });
                isStarted = true;
            }
        }
        return isStarted;
    }

    /**
     * 删除共享设备
     *
     * @param requestId  请求码
     * @param deviceId   设备id
     * @param handler 如果为null，则忽略该回复
     * @return true:请求发起成功,false:请求发起失败
     */
    public boolean deleteDeviceShare(final int requestId,
                                     final String deviceId,
                                     final PlatformResultHandler handler) {
        boolean isStarted = false;
        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(new DeleteDeviceShareResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new DeleteDeviceShareResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(
                        new UserDeviceShareDelRequest(requestId, deviceId)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                handler.onSuccess(new DeleteDeviceShareResult(requestId));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new DeleteDeviceShareResult(requestId),
                                        data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request,
                                new DeleteDeviceShareResult(requestId),
                                handler, this, e);
                    }
                });
                isStarted = true;
            }
        }
        return isStarted;
    }


    //********************设备服务

    /**
     * 获取设备服务列表
     *
     * @param requestId  请求码
     * @param deviceId   设备id
     * @param handler 如果为null，则忽略该回复
     * @return true:请求发起成功,false:请求发起失败
     */
    public boolean getDeviceServicesList(final int requestId,
                                         final String deviceId,
                                         final PlatformResultHandler handler) {
        boolean isStarted = false;
        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceServicesListResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetDeviceServicesListResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(
                        new UserDeviceServicesGetRequest(requestId, deviceId)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                List<UserDeviceServicesGetResponse> result =
                                        data.getBodyAsList(UserDeviceServicesGetResponse.class);
                                List<DeviceService> list = new ArrayList<DeviceService>();
                                for (UserDeviceServicesGetResponse response : result) {
                                    DeviceService service = new DeviceService();
                                    service.setDeviceId(response.device_id);
                                    service.setExpireTime(response.expire_time);
                                    service.setServiceArg(response.service_arg);
                                    // service_value from the server is mapped through
                                    // DeviceServiceState, and service_type through
                                    // DeviceServiceType.
                                    service.setServiceState(
                                            DeviceServiceState.getDeviceServiceState(response.service_value));
                                    service.setServiceType(
                                            DeviceServiceType.getServiceType(response.service_type));
                                    list.add(service);
                                }
                                // data.count is passed through as the server's total and may
                                // differ from list.size().
                                handler.onSuccess(new GetDeviceServicesListResult(
                                        requestId, list, data.count));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(
                                        new GetDeviceServicesListResult(requestId), data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request,
                                new GetDeviceServicesListResult(requestId),
                                handler, this, e);
                    }
                });
                isStarted = true;
            }
        }
        return isStarted;
    }

    /**
     * 设置设备服务
     *
     * @param requestId   请求码
     * @param deviceId    设备id
     * @param serviceType 服务类型,枚举对应类型
     * @param serviceState     服务状态,对应改变状态
     * @param handler 如果为null，则忽略该回复
     * @return true:请求发起成功,false:请求发起失败
     * @see DeviceServiceType
     */
    public boolean setDeviceService(final int requestId,
                                    final String deviceId,
                                    final DeviceServiceType serviceType,
                                    final DeviceServiceState serviceState,
                                    final PlatformResultHandler handler) {
        boolean isStarted = false;
        if (TextUtils.isEmpty(deviceId)
                || serviceType == null || serviceState == null) {
            if (handler != null) {
                handler.onOtherFailure(new SetDeviceServiceResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new SetDeviceServiceResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(
                        new UserDeviceServicesApplyRequest(requestId, deviceId,
                                serviceType.getNum(), serviceState.getNum())));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                handler.onSuccess(new SetDeviceServiceResult(requestId));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(
                                        new SetDeviceServiceResult(requestId), data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request,
                                new SetDeviceServiceResult(requestId),
                                handler, this, e);
                    }
                });
                isStarted = true;
            }
        }
        return isStarted;
    }


    //********************云存储查询、设置
    public boolean getCloudStoragePlan(final int requestId,
                                       final String deviceId,
                                       final PlatformResultHandler handler) {
        boolean isStarted = false;
        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(new GetCloudStoragePlanResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetCloudStoragePlanResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(
                        new RecordGetRequest(requestId, deviceId)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                List<RecordGetResponse> responses =
                                        data.getBodyAsList(RecordGetResponse.class);
                                // Only element 0 is used. Any further records in the body are
                                // ignored.
                                handler.onSuccess(new GetCloudStoragePlanResult(requestId,
                                        RecordTotalDays.getRecordTotalDays(responses.get(0).total_days)));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(
                                        new GetCloudStoragePlanResult(requestId), data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request,
                                new GetCloudStoragePlanResult(requestId),
                                handler, this, e);
                    }
                });
                isStarted = true;
            }
        }
        return isStarted;
    }

    /**
     * Sets the cloud recording plan. totalDays is sent as its enum number. It returns true only
     * once the request has been queued, and the server outcome arrives through handler.
     */
    public boolean setCloudStoragePlan(final int requestId,
                                       final String deviceId,
                                       final RecordTotalDays totalDays,
                                       final PlatformResultHandler handler) {
        boolean isStarted = false;
        if (TextUtils.isEmpty(deviceId) || totalDays == null) {
            if (handler != null) {
                handler.onOtherFailure(new SetCloudStoragePlanResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new SetCloudStoragePlanResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(
                        new RecordSetRequest(requestId, deviceId, totalDays.getNum())));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                handler.onSuccess(new SetCloudStoragePlanResult(requestId));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(
                                        new SetCloudStoragePlanResult(requestId), data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request,
                                new SetCloudStoragePlanResult(requestId),
                                handler, this, e);
                    }
                });
                isStarted = true;
            }
        }
        return isStarted;
    }


    /**
     * Fetches one page of push messages for a device. It returns true only when the request has
     * been handed to the async executor. A false return means the handler, if given, has already
     * been called synchronously with ParameterException or LoginStatusError.
     */
    public boolean getPushMsgList(final int requestId, String deviceId, int startIndex,
                                  int pageSize, final PlatformResultHandler handler) {
        boolean sendOut = false;
        // Paging is 1-based here, so a startIndex or pageSize of 0 or below is rejected before the
        // login check and nothing is sent.
        if (startIndex < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetPushMsgListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetPushMsgListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                // A null deviceId is sent as an empty string rather than as null in the JSON body.
                if (deviceId == null) {
                    deviceId = "";
                }
                // Each call builds its own Request and executor, so concurrent calls never share
                // request state.
                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(new GetPushListRequest(requestId, deviceId, startIndex, pageSize)));

                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        // Only code 0 counts as success. Any other code goes to
                        // onCommandExecFailure with that code and an empty result.
                        if (result.code == 0) {
                            // When there is no handler the body is not parsed at all, because
                            // there is nobody to receive it.
                            if (handler != null) {
                                List<GetPushListResponse> pushMsgResponses = result.getBodyAsList(GetPushListResponse.class);
                                List<PushMsg> pushMsgs = new ArrayList<>();
                                for (GetPushListResponse getPushListResponse : pushMsgResponses) {
                                    PushMsg pushMsg = new PushMsg();
                                    pushMsg.setDeviceId(getPushListResponse.device_id);
                                    pushMsg.setMsgId(String.valueOf(getPushListResponse.msg_id));
                                    pushMsg.setMsgType(PushMsgType.getMsgType(getPushListResponse.msg_type));
                                    pushMsg.setMsgTitle(getPushListResponse.msg_title);
                                    pushMsg.setMsgBody(getPushListResponse.msg_body);
                                    // The server flags are integers, and only the exact value 1
                                    // maps to true. Zero, 2 or any other value maps to false.
                                    pushMsg.setHasAttachment(getPushListResponse.att_flag == 1);
                                    pushMsg.setAttType(getPushListResponse.att_type);
                                    pushMsg.setAttPath(getPushListResponse.att_path);
                                    pushMsg.setHasRecord(getPushListResponse.record_flag == 1);
                                    // The multiply is done in long arithmetic, so a large seconds
                                    // value cannot overflow int. For example, 1500000000 s becomes
                                    // 1500000000000 ms.
                                    pushMsg.setRecordStartTime(getPushListResponse.start_time * 1000L); // seconds to millis
                                    pushMsg.setRecordTimeLen(getPushListResponse.time_len);
                                    pushMsg.setRecordSite(RecordStoreSite.getRecordStoreSite(getPushListResponse.save_site));
                                    pushMsg.setRecordPath(getPushListResponse.save_path);
                                    // The create time is passed through as received, without the
                                    // seconds-to-millis scaling applied to the record start and
                                    // alarm times.
                                    pushMsg.setCreateTime(getPushListResponse.create_time);
                                    pushMsg.setAlarmTime(getPushListResponse.alarm_time * 1000L);
                                    pushMsg.setAlarmLevel(AlarmLevel.getAlarmLevel(getPushListResponse.alarm_level));
                                    pushMsg.setAlarmDeviceId(getPushListResponse.alarm_raw_deviceid);
                                    pushMsg.setRead(getPushListResponse.is_read == 1);

                                    pushMsgs.add(pushMsg);
                                }
                                // result.count is the count reported by the server response and is
                                // passed through unchanged. It is not the size of pushMsgs.
                                handler.onSuccess(new GetPushMsgListResult(requestId, pushMsgs, result.count));
                            }
                        } else {
                            // The session error state is updated before the handler runs, so a
                            // handler that inspects the login state sees the result of this error
                            // code.
                            catchSessionErrorState(result.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new GetPushMsgListResult(requestId), result.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException exception, Response response) {

                        // Transport failures do not go straight to the handler. The request, a
                        // fresh empty result, the caller's handler and this response handler are
                        // all passed to handlePortsUnreachException with the exception.
                        handlePortsUnreachException(request, new GetPushMsgListResult(requestId), handler, this, exception);

                    }
                });
                // True means "queued", not "succeeded". The real outcome arrives later through the
                // handler.
                sendOut = true;
            }
        }
        return sendOut;
    }

    /**
     * Time-window variant of the push-message query. It uses the same return and handler rules as
     * getPushMsgList.
     */
    public boolean getPushMsgListV2(final int requestId, String deviceId, long startTime,
                                    long endTime, final int size, final PlatformResultHandler handler) {
        boolean sendOut = false;
        // Only negative times are rejected. Zero is accepted, endTime is not required to be at or
        // after startTime, and size is sent without any check.
        if (startTime < 0 || endTime < 0) {
            if (handler != null) {
                handler.onOtherFailure(new GetPushMsgListV2Result(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetPushMsgListV2Result(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
                sendOut = false;
            } else {
                if (deviceId == null) {
                    deviceId = "";
                }
                final Request request = new Request(SERVER);
                GetPushListV2Request getPushListV2Request = new GetPushListV2Request(requestId, deviceId, startTime, endTime, size);
                request.setHttpBody(new JsonBody(getPushListV2Request));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        if (result.code == 0) {
                            if (handler != null) {
                                List<GetPushListV2Response> pushMsgResponses = result.getBodyAsList(GetPushListV2Response.class);
                                List<PushMsg> pushMsgs = new ArrayList<>();
                                for (GetPushListV2Response response1: pushMsgResponses) {
                                    PushMsg pushMsg = new PushMsg();
                                    pushMsg.setDeviceId(response1.device_id);
                                    pushMsg.setMsgId(String.valueOf(response1.msg_id));
                                    pushMsg.setMsgType(PushMsgType.getMsgType(response1.msg_type));
                                    pushMsg.setMsgTitle(response1.msg_title);
                                    pushMsg.setMsgBody(response1.msg_body);
                                    pushMsg.setHasAttachment(response1.att_flag == 1);
                                    pushMsg.setAttType(response1.att_type);
                                    pushMsg.setAttPath(response1.att_path);
                                    pushMsg.setHasRecord(response1.record_flag == 1);
                                    // Same seconds-to-millis scaling as the record start time in
                                    // getPushMsgList. The long multiply avoids int overflow.
                                    pushMsg.setRecordStartTime(response1.start_time * 1000L); // to millsec.
                                    pushMsg.setRecordTimeLen(response1.time_len);
                                    pushMsg.setRecordSite(RecordStoreSite.getRecordStoreSite(response1.save_site));
                                    pushMsg.setRecordPath(response1.save_path);
                                    pushMsg.setCreateTime(response1.create_time);
                                    pushMsg.setAlarmTime(response1.alarm_time * 1000L); //to millisec
                                    pushMsg.setAlarmLevel(AlarmLevel.getAlarmLevel(response1.alarm_level));
                                    // The V2 response names this field alarm_rawdevice, unlike
                                    // alarm_raw_deviceid in the V1 response.
                                    pushMsg.setAlarmDeviceId(response1.alarm_rawdevice);
                                    pushMsg.setRead(response1.is_read == 1);
                                    pushMsg.setPushId(response1.push_id);
                                    // The reporter and door-bell fields are copied only for
                                    // VISITOR messages. For every other type they are left at the
                                    // PushMsg defaults, even if the server sent values.
                                    if (pushMsg.getMsgType() == PushMsgType.VISITOR){
                                        pushMsg.setReporterAcc(response1.reporter_name);
                                        pushMsg.setReporterAccLikeName(response1.reporter_like_name);
                                        pushMsg.setReporterAccRemark(response1.reporter_remark);
                                        pushMsg.setDoorBellAction(response1.state);
                                    }
                                    pushMsgs.add(pushMsg);
                                }
                                handler.onSuccess(new GetPushMsgListV2Result(requestId, pushMsgs, result.count));
                            }
                        } else {
                            catchSessionErrorState(result.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new GetPushMsgListV2Result(requestId), result.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException exception, Response response) {
                        handlePortsUnreachException(request, new GetPushMsgListV2Result(requestId), handler, this, exception);
                    }
                });
                sendOut = true;
            }
        }
        return sendOut;
    }

    /**
     * Marks one push message as read. msgId must parse as a non-negative int.
     */
    public boolean setPushMsgRead(final int requestId, String msgId, final PlatformResultHandler handler) {
        boolean sendOut = false;
        // -1 is the sentinel for an unusable id. A null, non-numeric or out-of-int-range msgId
        // leaves it at -1 and ends in ParameterException. A negative number that parses also
        // fails, while 0 is accepted.
        int msgIdInt = -1;
        try {
            msgIdInt = Integer.parseInt(msgId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (msgIdInt < 0) {
            if (handler != null) {
                handler.onOtherFailure(new SetPushMsgReadResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new SetPushMsgReadResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(new PushSetReadRequest(requestId, msgIdInt)));

                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        if (result.code == 0) {
                            if (handler != null) {
                                handler.onSuccess(new SetPushMsgReadResult(requestId));
                            }
                        } else {
                            catchSessionErrorState(result.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new SetPushMsgReadResult(requestId), result.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException exception, Response response) {

                        handlePortsUnreachException(request, new SetPushMsgReadResult(requestId), handler, this, exception);

                    }
                });
                sendOut = true;
            }
        }
        return sendOut;
    }

    /**
     * Sends the CollectionType's number for deviceId. The meaning of each number is defined by
     * CollectionType.
     */
    public boolean setDeviceCollection(final int requestId, String deviceId, CollectionType type,
                                       final PlatformResultHandler handler) {
        boolean sendOut = false;
        // TextUtils.isEmpty treats both null and "" as missing. A null type is also rejected here,
        // before type.getNum() could be reached.
        if (TextUtils.isEmpty(deviceId) || type == null) {
            if (handler != null) {
                handler.onOtherFailure(new SetDeviceCollectionResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new SetDeviceCollectionResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {

                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(new UserSetLikeRequest(requestId, deviceId, type.getNum())));

                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        if (result.code == 0) {
                            if (handler != null) {
                                handler.onSuccess(new SetDeviceCollectionResult(requestId));
                            }
                        } else {
                            catchSessionErrorState(result.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new SetDeviceCollectionResult(requestId), result.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException exception, Response response) {

                        handlePortsUnreachException(request, new SetDeviceCollectionResult(requestId), handler, this, exception);

                    }
                });
                sendOut = true;
            }
        }
        return sendOut;
    }

    /**
     * Fetches one page of favourite device ids. It uses the same 1-based paging rule and return
     * contract as getPushMsgList.
     */
    public boolean getDeviceCollectionList(final int requestId, int startIndex, int pageSize,
                                           final PlatformResultHandler handler) {
        boolean sendOut = false;
        if (startIndex < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceCollectionListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetDeviceCollectionListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {

                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(new UserGetLikeRequest(requestId, startIndex, pageSize)));

                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        if (result.code == 0) {
                            if (handler != null) {
                                List<UserGetLikeResponse> responses = result.getBodyAsList(UserGetLikeResponse.class);
                                List<String> collectionDeviceIds = new ArrayList<>();
                                for (UserGetLikeResponse userGetLikeResponse : responses) {
                                    // Only device_id is kept from each entry, so the handler
                                    // receives plain id strings in server order.
                                    collectionDeviceIds.add(userGetLikeResponse.device_id);
                                }
                                handler.onSuccess(new GetDeviceCollectionListResult(requestId, collectionDeviceIds, result.count));
                            }
                        } else {
                            catchSessionErrorState(result.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new GetDeviceCollectionListResult(requestId), result.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException exception, Response response) {

                        handlePortsUnreachException(request, new GetDeviceCollectionListResult(requestId), handler, this, exception);

                    }
                });
                sendOut = true;
            }
        }
        return sendOut;
    }

    /**
     * Asynchronous ROM-version check for a batch of devices. A null or empty list is rejected
     * together with the paging rules.
     */
    public boolean checkDeviceRomVersion(final int requestId, List<String> deviceIds, int startIndex,
                                         int pageSize, final PlatformResultHandler handler) {
        boolean sendOut = false;
        if (deviceIds == null || deviceIds.isEmpty() || startIndex < 1 || pageSize < 1) {
            if (handler != null) {
                // The parameter-failure result carries the caller's deviceIds, even when the list
                // is null or empty.
                handler.onOtherFailure(new CheckDeviceRomVersionResult(requestId, deviceIds), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    // Unlike the other failures in this method, the login-failure result is built
                    // without deviceIds.
                    handler.onOtherFailure(new CheckDeviceRomVersionResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {

                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(new DeviceRomCheckRequest(requestId, deviceIds, startIndex, pageSize)));

                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        if (result.code == 0) {
                            if (handler != null) {
                                List<DeviceRomCheckResponse> romCheckResponses = result.getBodyAsList(DeviceRomCheckResponse.class);
                                List<RomCheckInfo> romCheckInfos = new ArrayList<>();
                                for (DeviceRomCheckResponse deviceRomCheckResponse : romCheckResponses) {
                                    RomCheckInfo romCheckInfo = new RomCheckInfo();
                                    romCheckInfo.setChangeLog(deviceRomCheckResponse.change_log);
                                    romCheckInfo.setCreateTime(deviceRomCheckResponse.create_time);
                                    romCheckInfo.setDeviceId(deviceRomCheckResponse.device_id);
                                    // Only rom_status equal to 1 counts as an available update.
                                    romCheckInfo.setHasUpdate(deviceRomCheckResponse.rom_status == 1);
                                    romCheckInfo.setNewestRomVersion(deviceRomCheckResponse.rom_ver);
                                    romCheckInfo.setCurrentRomVersion(deviceRomCheckResponse.rom_cur_ver);
                                    romCheckInfo.setDownloadUrl(deviceRomCheckResponse.down_url);
                                    romCheckInfo.setFileMd5(deviceRomCheckResponse.rom_md5);
                                    romCheckInfos.add(romCheckInfo);
                                }
                                // deviceIds is the caller's list object, passed on into the result
                                // as given.
                                handler.onSuccess(new CheckDeviceRomVersionResult(requestId, deviceIds, romCheckInfos, result.count));
                            }
                        } else {
                            catchSessionErrorState(result.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new CheckDeviceRomVersionResult(requestId, deviceIds), result.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException exception, Response response) {
                        handlePortsUnreachException(request, new CheckDeviceRomVersionResult(requestId, deviceIds), handler, this, exception);
                    }
                });
                sendOut = true;
            }
        }
        return sendOut;
    }

    /**
     * Blocking counterpart of checkDeviceRomVersion. The HTTP call runs on the calling thread, and
     * Android forbids network access on the main thread. It never returns null; every failure path
     * returns a result built with -1.
     */
    public CheckDeviceRomVersionResult checkDeviceRomVersion(final int requestId, List<String> deviceIds,
                                         int startIndex, int pageSize) {
        CheckDeviceRomVersionResult result = null;
        // Bad arguments and a missing login both produce the same -1 result, so callers cannot
        // tell these two cases apart.
        if (deviceIds == null || deviceIds.isEmpty() || startIndex < 1 || pageSize < 1) {
            result = new CheckDeviceRomVersionResult(requestId, deviceIds, -1);
        } else {
            if (!isSessionLogin()) {
                result = new CheckDeviceRomVersionResult(requestId, deviceIds, -1);
            } else {

                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(new DeviceRomCheckRequest(requestId, deviceIds, startIndex, pageSize)));

                // This path uses VelravikHttpClient directly instead of HttpAsyncExecutor, so
                // handlePortsUnreachException is not involved in this path.
                VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
                Response response = client.execute(request);
                // A null response and an unsuccessful response both collapse to -1.
                if (response != null && response.isSuccess()) {
                    BaseResponse baseResult = response.getObject(BaseResponse.class);
                    // A non-zero server code also becomes -1. The actual code is dropped, and
                    // catchSessionErrorState is not called here, unlike in the asynchronous
                    // version.
                    if (baseResult.code == 0) {
                        List<DeviceRomCheckResponse> romCheckResponses = baseResult.getBodyAsList(DeviceRomCheckResponse.class);
                        List<RomCheckInfo> romCheckInfos = new ArrayList<>();
                        for (DeviceRomCheckResponse deviceRomCheckResponse : romCheckResponses) {
                            RomCheckInfo romCheckInfo = new RomCheckInfo();
                            romCheckInfo.setChangeLog(deviceRomCheckResponse.change_log);
                            romCheckInfo.setCreateTime(deviceRomCheckResponse.create_time);
                            romCheckInfo.setDeviceId(deviceRomCheckResponse.device_id);
                            romCheckInfo.setHasUpdate(deviceRomCheckResponse.rom_status == 1);
                            romCheckInfo.setNewestRomVersion(deviceRomCheckResponse.rom_ver);
                            romCheckInfo.setCurrentRomVersion(deviceRomCheckResponse.rom_cur_ver);
                            romCheckInfo.setDownloadUrl(deviceRomCheckResponse.down_url);
                            romCheckInfo.setFileMd5(deviceRomCheckResponse.rom_md5);
                            romCheckInfos.add(romCheckInfo);
                        }
                        result = new CheckDeviceRomVersionResult(requestId, deviceIds, romCheckInfos, baseResult.count);
                    } else {
                        result = new CheckDeviceRomVersionResult(requestId, deviceIds, -1);
                    }
                } else {
                    result = new CheckDeviceRomVersionResult(requestId, deviceIds, -1);
                }
            }
        }
        return result;
    }

    /**
     * Fetches one page of stored video records for a device channel. Channel 0 is accepted and
     * only negative channels are rejected.
     */
    public boolean getVideoRecordList(final int requestId, String deviceId, int channelId,
                                      int startIndex, int pageSize, final PlatformResultHandler handler) {
        boolean sendOut = false;
        // The deviceId, channel and paging checks all happen before the login check, so bad
        // arguments are reported even when logged out.
        if (TextUtils.isEmpty(deviceId) || channelId < 0 || startIndex < 1 || pageSize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetVideoRecordListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetVideoRecordListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new Request(SERVER);
                request.setHttpBody(new JsonBody(new RecordListRequest(requestId, deviceId, channelId, startIndex, pageSize)));

                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse result, Response response) {
                        if (result.code == 0) {
                            if (handler != null) {
                                List<RecordListResponse> recordListRespons = result.getBodyAsList(RecordListResponse.class);
                                List<VideoRecordInfo> videoRecordInfos = new ArrayList<>();
                                for (RecordListResponse recordListResponse : recordListRespons) {
                                    VideoRecordInfo videoRecordInfo = new VideoRecordInfo();
                                    videoRecordInfo.setDeviceId(recordListResponse.device_id);
                                    videoRecordInfo.setChannel(recordListResponse.chan_no);
                                    videoRecordInfo.setSite(RecordStoreSite.getRecordStoreSite(recordListResponse.save_site));
                                    videoRecordInfo.setPath(recordListResponse.save_path);
                                    videoRecordInfo.setSize(recordListResponse.record_size);
                                    videoRecordInfo.setType(RecordType.getRecordType(recordListResponse.record_type));
                                    // The record start time is stored exactly as the server sent
                                    // it. Unlike push messages, it is not multiplied by 1000.
                                    videoRecordInfo.setStartTime(recordListResponse.start_time);
                                    videoRecordInfo.setLength(recordListResponse.time_len);
                                    videoRecordInfos.add(videoRecordInfo);
                                }
                                handler.onSuccess(new GetVideoRecordListResult(requestId, videoRecordInfos, result.count));
                            }
                        } else {
                            catchSessionErrorState(result.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new GetVideoRecordListResult(requestId), result.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException exception, Response response) {

                        handlePortsUnreachException(request, new GetVideoRecordListResult(requestId), handler, this, exception);

                    }
                });
                // Same contract as the other asynchronous methods: true means sent, and the result
                // or failure comes through the handler.
                sendOut = true;
            }
        }
        return sendOut;
    }
	

	
	/**
	 * 获取设备列表
	 * @param requestId
	 * @param getType
	 * @param page
	 * @param pageSize
	 * @param handler
	 * @return
	 */
	public boolean getDeviceList(final int requestId, final GetType getType, final int page, final int pageSize, final PlatformResultHandler handler){
		// Parameters are checked before login state. A bad call is reported as ParameterException
		// even when the session is not logged in.
		if(getType == null || page < 1 || pageSize < 1){
			//检测参数
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceListResult(requestId, getType), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			// A false return means no request was sent and the handler, if any, has already been
			// told. A true return only means the request was dispatched.
			return false;
		}
		if(!isSessionLogin()){
			//检测session是否登录
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		// The combined type is served as two separate requests, one for GetType.MINE and one for
		// GetType.SHARE_WITH_ME, with the same page and pageSize. Results are merged into one
		// list, so a page can hold up to 2 * pageSize devices.
		if(getType == GetType.MINE_AND_SHARE_WITH_ME){
		    
		    HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
            
            final Request requestMine = new Request(SERVER);
            requestMine.setHttpBody(new JsonBody(new UserDeviceListRequest(requestId, GetType.MINE, page, pageSize)));
            
            final Request requestShareWithMe = new Request(SERVER);
            requestShareWithMe.setHttpBody(new JsonBody(new UserDeviceListRequest(requestId, GetType.SHARE_WITH_ME, page, pageSize)));
            
            final List<Device> totalList = new ArrayList<Device>();
            
            // The latch counts two callbacks, one per request. Every success and failure path of
            // both handlers must call countDown exactly once, or latch.await below never returns.
            final CountDownLatch latch = new CountDownLatch(2);
            final AtomicInteger failTime = new AtomicInteger(0);
            final AtomicInteger errorcodeTime = new AtomicInteger(0);
            final AtomicInteger errorcode = new AtomicInteger(0);
            
            asyncExcutor.execute(requestMine, new HttpModelHandler<BaseResponse>(){

                @Override
                protected void onSuccess(BaseResponse result, Response res) {
                    
                    if(result.code == 0){
                        // The response is parsed only when a handler is given. With a null
                        // handler, deviceMap is not refreshed and no pretreatment is started.
                        if (handler != null) {
                            List<UserDeviceListResponse> data = result.getBodyAsList(UserDeviceListResponse.class);
                            List<Device> list = new ArrayList<Device>();
                            List<DanaDevSession.DevicePretreatInfo> pretreatInfos = new ArrayList<DanaDevSession.DevicePretreatInfo>();
                            
                            for(UserDeviceListResponse dev : data){
                                
                                Device device = null;
                                // Device objects are cached in deviceMap by device_id and updated
                                // in place on every refresh. Any code holding a Device from an
                                // earlier call sees the new field values.
                                if((device = deviceMap.get(dev.device_id)) == null){
                                    device = new Device();
                                    deviceMap.put(dev.device_id, device);
                                }
                                
                                device.setDeviceId(dev.device_id);
                                device.setAlias(dev.like_name);
                                device.setSn(dev.sn);
                                device.setDeviceType(DeviceType.getDeviceType(dev.device_type));
                                device.setChannelNum(dev.channel_num);
                                device.setLocation(dev.location);
                                device.setIp(dev.ipaddr);
                                device.setOwnerAccount(dev.owner_name);
                                device.setOwnerAlias(dev.owner_like_name);
                                device.setGetType(GetType.getGetType(dev.get_type));
                                device.setOnlineType(OnlineType.getOnlineType(dev.online));
                                device.setCollectionType(CollectionType.getCollectionType(dev.is_like));
                                device.setShareType(ShareType.getShareType(dev.share_type));
                                //产品类型
                                device.setProductType(ProductType.getProductType(dev.class_code));
                                
                                //设置用户授权信息
                                device.setAccessAuth(userId, password);
                                
                                device.setConfirm(dev.is_confirm == 1);
                                
                                // A device counts as the user's own when the user owns it, whether
                                // or not it is shared out (MINE or SHARE_WITH_OTHERS). Devices
                                // shared with the user or public devices do not count.
                                if(dev.get_type == GetType.MINE.getNum() || dev.get_type == GetType.SHARE_WITH_OTHERS.getNum()){
                                    device.setIsMyDevice(true);
                                } else{
                                    device.setIsMyDevice(false);
                                }
                                //设备网络配置方式
                                List<NetworkConfigureMethod> methodList = new ArrayList<NetworkConfigureMethod>();
                                // A missing sup_netset leaves an empty method list rather than
                                // null.
                                if(dev.sup_netset != null){
                                    for(int i = 0; i < dev.sup_netset.length; i++){
                                        methodList.add(NetworkConfigureMethod.getNetworkConfigureMethod(dev.sup_netset[i]));
                                    }
                                }
                                device.setSupportNetworkConfigureMethods(methodList);
                                //设备特征
                                Set<Feature> features = new HashSet<Feature>();
                                // device_feature is a comma-separated list of integer codes.
                                // Entries that do not parse are logged and skipped, and codes that
                                // Feature.getFeature maps to null are dropped. For example,
                                // "1,x,3" keeps only the features for 1 and 3 that are known.
                                if(!TextUtils.isEmpty(dev.device_feature)){
                                    String[] fs = dev.device_feature.split(",");
                                    if(fs != null){
                                        for(String f : fs){
                                            try{
                                                Feature resultFeature = Feature.getFeature(Integer.parseInt(f));
                                                if(resultFeature != null){
                                                    features.add(resultFeature);
                                                }
                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                device.setFeatures(features);
                                
                                // Every returned device goes into the result list. Only the
                                // pretreatment list below is filtered.
                                list.add(device);
                                
                                //只留下非公开的在线设备
                                if(device.getGetType() != GetType.PUBLIC 
                                        && device.getOnlineType() == OnlineType.ONLINE){
                                    DanaDevSession.DevicePretreatInfo info = new DanaDevSession.DevicePretreatInfo();
                                    info.deviceId = device.getDeviceId();
                                    info.userId = userId;
                                    info.userPass = password;
                                    pretreatInfos.add(info);
                                }
                            }
                            
                            // Pretreatment runs in the background only when at least one
                            // non-public online device is present.
                            if(!pretreatInfos.isEmpty()){
                                new AsyncTask<List<DanaDevSession.DevicePretreatInfo>, Void, Void>() {

                                    @Override
                                    protected Void doInBackground(List<DanaDevSession.DevicePretreatInfo>... params) {
                                        return null;
                                    }
                                    
                                }.execute(pretreatInfos);
                            }
                            
                            // Both request handlers add to the same totalList. The order of
                            // devices follows the order in which the responses arrived.
                            totalList.addAll(list);
                        }
                    }else{
                        // A non-zero code is passed to catchSessionErrorState first, so the
                        // session state can react before the failure is counted.
                        catchSessionErrorState(result.code);
                        errorcodeTime.addAndGet(1);
                        errorcode.set(result.code);
                    }
                    latch.countDown();
                }

                @Override
                protected void onFailure(HttpException e, Response res) {
                    // A transport failure only counts toward failTime. The decision on what to
                    // report is made after both requests have finished.
                    failTime.addAndGet(1);
                    latch.countDown();
                }
            });
            
            asyncExcutor.execute(requestShareWithMe, new HttpModelHandler<BaseResponse>(){

                @Override
                protected void onSuccess(BaseResponse result, Response res) {
                    
                    if(result.code == 0){
                        if (handler != null) {
                            List<UserDeviceListResponse> data = result.getBodyAsList(UserDeviceListResponse.class);
                            List<Device> list = new ArrayList<Device>();
                            List<DanaDevSession.DevicePretreatInfo> pretreatInfos = new ArrayList<DanaDevSession.DevicePretreatInfo>();
                            
                            for(UserDeviceListResponse dev : data){
                                
                                Device device = null;
                                if((device = deviceMap.get(dev.device_id)) == null){
                                    device = new Device();
                                    deviceMap.put(dev.device_id, device);
                                }
                                
                                device.setDeviceId(dev.device_id);
                                device.setAlias(dev.like_name);
                                device.setSn(dev.sn);
                                device.setDeviceType(DeviceType.getDeviceType(dev.device_type));
                                device.setChannelNum(dev.channel_num);
                                device.setLocation(dev.location);
                                device.setIp(dev.ipaddr);
                                device.setOwnerAccount(dev.owner_name);
                                device.setOwnerAlias(dev.owner_like_name);
                                device.setGetType(GetType.getGetType(dev.get_type));
                                device.setOnlineType(OnlineType.getOnlineType(dev.online));
                                device.setCollectionType(CollectionType.getCollectionType(dev.is_like));
                                device.setShareType(ShareType.getShareType(dev.share_type));
                                //产品类型
                                device.setProductType(ProductType.getProductType(dev.class_code));
                                
                                //设置用户授权信息
                                device.setAccessAuth(userId, password);
                                
                                device.setConfirm(dev.is_confirm == 1);
                                
                                if(dev.get_type == GetType.MINE.getNum() || dev.get_type == GetType.SHARE_WITH_OTHERS.getNum()){
                                    device.setIsMyDevice(true);
                                } else{
                                    device.setIsMyDevice(false);
                                }
                                //设备网络配置方式
                                List<NetworkConfigureMethod> methodList = new ArrayList<NetworkConfigureMethod>();
                                if(dev.sup_netset != null){
                                    for(int i = 0; i < dev.sup_netset.length; i++){
                                        methodList.add(NetworkConfigureMethod.getNetworkConfigureMethod(dev.sup_netset[i]));
                                    }
                                }
                                device.setSupportNetworkConfigureMethods(methodList);
                                //设备特征
                                Set<Feature> features = new HashSet<Feature>();
                                if(!TextUtils.isEmpty(dev.device_feature)){
                                    String[] fs = dev.device_feature.split(",");
                                    if(fs != null){
                                        for(String f : fs){
                                            try{
                                                Feature resultFeature = Feature.getFeature(Integer.parseInt(f));
                                                if(resultFeature != null){
                                                    features.add(resultFeature);
                                                }
                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                device.setFeatures(features);
                                
                                list.add(device);
                                
                                //只留下非公开的在线设备
                                if(device.getGetType() != GetType.PUBLIC 
                                        && device.getOnlineType() == OnlineType.ONLINE){
                                    DanaDevSession.DevicePretreatInfo info = new DanaDevSession.DevicePretreatInfo();
                                    info.deviceId = device.getDeviceId();
                                    info.userId = userId;
                                    info.userPass = password;
                                    pretreatInfos.add(info);
                                }
                            }
                            
                            if(!pretreatInfos.isEmpty()){
                                new AsyncTask<List<DanaDevSession.DevicePretreatInfo>, Void, Void>() {

                                    @Override
                                    protected Void doInBackground(List<DanaDevSession.DevicePretreatInfo>... params) {
                                        return null;
                                    }
                                    
                                }.execute(pretreatInfos);
                            }
                            
                            totalList.addAll(list);
                        }
                    }else{
                        catchSessionErrorState(result.code);
                        errorcodeTime.addAndGet(1);
                    }
                    latch.countDown();
                }

                @Override
                protected void onFailure(HttpException e, Response res) {
                    failTime.addAndGet(1);
                    latch.countDown();
                }
            });
            
            //等待两个请求都返回后再回调
            try {
                // This blocks the calling thread until both requests have answered. The handler is
                // then called on this thread from the finally block, not from a network callback.
                latch.await();
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            } finally {
                // Outcomes are ranked. Only two transport failures give onOtherFailure, and only
                // two server error codes give onCommandExecFailure. Any mix, such as one failure
                // and one success, falls through to onSuccess with whatever devices arrived.
                if(failTime.get() == 2){
                    if (handler != null) {
                        handler.onOtherFailure(new GetDeviceListResult(requestId), new HttpClientException(HttpClientException.ClientException.OtherException));
                    }
                }else if(errorcodeTime.get() == 2){
                    if (handler != null) {
                        // errorcode holds the code written by the MINE handler. The SHARE_WITH_ME
                        // handler only counts its error and does not store the code.
                        handler.onCommandExecFailure(new GetDeviceListResult(requestId, getType), errorcode.get());
                    }
                }else if (handler != null) {
                    // The reported count is the merged list size, not a server total. For example,
                    // 3 own devices and 2 shared devices give a count of 5.
                    handler.onSuccess(new GetDeviceListResult(requestId, getType, totalList, totalList.size()));
                }
            }
            
        }else{
            
            // For any single GetType, one request is sent and the handler is called from the
            // asynchronous callback. This method returns true at once.
            final Request request = new Request(SERVER);
    		request.setHttpBody(new JsonBody(new UserDeviceListRequest(requestId, getType, page, pageSize)));
    		
    		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
    		
    		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

    			@Override
    			protected void onSuccess(BaseResponse result, Response res) {
    				
    				if(result.code == 0){
    					if (handler != null) {
    						List<UserDeviceListResponse> data = result.getBodyAsList(UserDeviceListResponse.class);
    						List<Device> list = new ArrayList<Device>();
    						List<DanaDevSession.DevicePretreatInfo> pretreatInfos = new ArrayList<DanaDevSession.DevicePretreatInfo>();
    						
    						for(UserDeviceListResponse dev : data){
    						    
    						    Device device = null;
    						    if((device = deviceMap.get(dev.device_id)) == null){
    						        device = new Device();
    						        deviceMap.put(dev.device_id, device);
    						    }
    						    
    							device.setDeviceId(dev.device_id);
    							device.setAlias(dev.like_name);
    							device.setSn(dev.sn);
    							device.setDeviceType(DeviceType.getDeviceType(dev.device_type));
    							device.setChannelNum(dev.channel_num);
    							device.setLocation(dev.location);
    							device.setIp(dev.ipaddr);
    							device.setOwnerAccount(dev.owner_name);
    							device.setOwnerAlias(dev.owner_like_name);
    							device.setGetType(GetType.getGetType(dev.get_type));
    							device.setOnlineType(OnlineType.getOnlineType(dev.online));
    							device.setCollectionType(CollectionType.getCollectionType(dev.is_like));
    							device.setShareType(ShareType.getShareType(dev.share_type));
    							//产品类型
    							device.setProductType(ProductType.getProductType(dev.class_code));
    							
    							//设置用户授权信息
    							device.setAccessAuth(userId, password);
    							
    							device.setConfirm(dev.is_confirm == 1);
    							
    							if(dev.get_type == GetType.MINE.getNum() || dev.get_type == GetType.SHARE_WITH_OTHERS.getNum()){
    								device.setIsMyDevice(true);
    							} else{
    								device.setIsMyDevice(false);
    							}    
    							//设备网络配置方式
    							List<NetworkConfigureMethod> methodList = new ArrayList<NetworkConfigureMethod>();
    							if(dev.sup_netset != null){
    								for(int i = 0; i < dev.sup_netset.length; i++){
    									methodList.add(NetworkConfigureMethod.getNetworkConfigureMethod(dev.sup_netset[i]));
    								}
    							}
    							device.setSupportNetworkConfigureMethods(methodList);
    							//设备特征
    							Set<Feature> features = new HashSet<Feature>();
    							if(!TextUtils.isEmpty(dev.device_feature)){
    								String[] fs = dev.device_feature.split(",");
    								if(fs != null){
    									for(String f : fs){
    										try{
    											Feature resultFeature = Feature.getFeature(Integer.parseInt(f));
    											if(resultFeature != null){
    												features.add(resultFeature);
    											}
    										}catch(Exception e){
    											e.printStackTrace();
    										}
    									}
    								}
    							}
    							device.setFeatures(features);
    							
    							list.add(device);
    							
    							//只留下非公开的在线设备
    							if(device.getGetType() != GetType.PUBLIC 
    							        && device.getOnlineType() == OnlineType.ONLINE){
    							    DanaDevSession.DevicePretreatInfo pretreatInfo = new DanaDevSession.DevicePretreatInfo();
    							    pretreatInfo.deviceId = device.getDeviceId();
    							    pretreatInfo.userId = userId;
    							    pretreatInfo.userPass = password;
    							    pretreatInfos.add(pretreatInfo);
    							}
    							
    						}
    						
    						if(!pretreatInfos.isEmpty()){
    							new AsyncTask<List<DanaDevSession.DevicePretreatInfo>, Void, Void>() {

    								@Override
    								protected Void doInBackground(List<DanaDevSession.DevicePretreatInfo>... params) {
    									return null;
    								}
    								
    							}.execute(pretreatInfos);
    						}
    						
    						// Unlike the combined branch, the count here is the server-reported
    						// result.count, which can be larger than the size of the page
    						// returned.
    						handler.onSuccess(new GetDeviceListResult(requestId, getType, list, result.count));
    						
    					}
    				}else{
    				    // Session errors are handled before the caller's failure callback runs.
    				    catchSessionErrorState(result.code);
    					if (handler != null) {
    						handler.onCommandExecFailure(new GetDeviceListResult(requestId, getType), result.code);
    					}
    				}
    			}

    			@Override
    			protected void onFailure(HttpException e, Response res) {
    			    // Transport failures go to handlePortsUnreachException together with this
    			    // handler, which may retry the request or report the failure.
    			    handlePortsUnreachException(request, new GetDeviceListResult(requestId, getType), handler, this, e);
    			}

    		});
        }
		// true is returned once the request has been dispatched. For the combined type, the
		// handler has already been called by this point.
		return true;
	}

	
	/**
	 * 获取设备的其他信息，包括大厂logo，是否支持客户端录像和抓拍，厂商名称，电话，网址
	 * @param requestId
	 * @param deviceIds
	 * @param handler
	 * @return
	 */
	public boolean getDeviceOtherInfo(final int requestId, final List<String> deviceIds, final PlatformResultHandler handler){
		// A null or empty deviceIds list is rejected before any network or login check.
		if(deviceIds == null || deviceIds.isEmpty()){
			//检测参数
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceOtherInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		
		if(!isSessionLogin()){
			//检测session是否登录
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceOtherInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		
		final Request request = new Request(SERVER);
		
		request.setHttpBody(new JsonBody(new DeviceInfoRequest(requestId, deviceIds)));
		
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();	
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>(){

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if(data.code == 0){
					if (handler != null) {
						List<DeviceInfoResponse> response = data.getBodyAsList(DeviceInfoResponse.class);
						List<DeviceOtherInfo> infos = new ArrayList<DeviceOtherInfo>();
						
						List<DanaDevSession.DevicePretreatInfo> prelist = new ArrayList<DanaDevSession.DevicePretreatInfo>();
						
						// A null or empty body is not an error. The handler still gets onSuccess
						// with an empty info list.
						if(response != null && !response.isEmpty()){
							for(DeviceInfoResponse deviceInfo : response){
								DeviceOtherInfo info = new DeviceOtherInfo();
								info.setDeviceId(deviceInfo.device_id);
								info.setProductCode(deviceInfo.product_code);
								info.setSupportMedia(deviceInfo.is_media == 1);
								info.setPhotoPath(deviceInfo.photo_path);
								info.setFacName(deviceInfo.fac_name);
								info.setFacPhoneNumber(deviceInfo.fac_phone);
								info.setFacWebSite(deviceInfo.fac_website);
								info.setFacMallSite(deviceInfo.fac_mallsite);
								info.setFacLogoPath(deviceInfo.fac_logopath);
								//添加
								infos.add(info);
								
								//只留下非公开的在线设备
								Device device = deviceMap.get(info.getDeviceId());
								if(device != null && device.getGetType() != GetType.PUBLIC
								        && device.getOnlineType() == OnlineType.ONLINE){
								    DanaDevSession.DevicePretreatInfo pretreatInfo = new DanaDevSession.DevicePretreatInfo();
								    pretreatInfo.deviceId = device.getDeviceId();
								    pretreatInfo.userId = userId;
								    pretreatInfo.userPass = password;
								    // The connect type is 1 when the device supports client media
								    // and 0 otherwise.
								    pretreatInfo.type = info.isSupportMedia() ? 1 : 0;
								    prelist.add(pretreatInfo);
								}
								
							}
							
							if(!prelist.isEmpty()){
								new AsyncTask<List<DanaDevSession.DevicePretreatInfo>, Void, Void>() {

									@Override
									protected Void doInBackground(List<DanaDevSession.DevicePretreatInfo>... params) {
										// Only the first parameter is used, matching the single
										// list passed to execute.
										DanaDevSession.pretreatDeviceConnect(params[0]);
										return null;
									}
									
								}.execute(prelist);
							}
						}
						// The handler gets the infos right away, without waiting for
						// pretreatDeviceConnect, which runs in the background.
						handler.onSuccess(new GetDeviceOtherInfoResult(requestId, infos));
					}
					// Returning here keeps the success path from reaching the error branch below.
					return;
				}
				else{
				    catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetDeviceOtherInfoResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
			    // Failures use the same port-unreachable handling as getDeviceList, passing this
			    // handler so the request can be run again.
			    handlePortsUnreachException(request, new GetDeviceOtherInfoResult(requestId), handler, this, e);
			}
			
		});
		return true;
	}

	/** 获取该用户下的设备列表，包含自己设备和分享给自己的设备 */
	public GetDeviceListResult getDeviceList(GetType getType, int page, int pageSize) {
		if (getType != null && page >= 1 && pageSize >= 1) {
			Request request = new Request(SERVER);
			request.setHttpBody(new JsonBody(new UserDeviceListRequest(0, getType, page, pageSize)));
			VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
			Response res = client.execute(request);
			if (res.isSuccess()) {
				BaseResponse baseResponse = res.getObject(BaseResponse.class);
				if (baseResponse.code == 0) {
					List<UserDeviceListResponse> data = baseResponse.getBodyAsList(UserDeviceListResponse.class);
					if (data != null) {
						List<Device> list = new ArrayList<Device>();
						List<DanaDevSession.DevicePretreatInfo> pretreatInfos = new ArrayList<DanaDevSession.DevicePretreatInfo>();
						for (UserDeviceListResponse dev : data) {
							// Reuse the cached Device for this id; every field below is
							// overwritten, so a value the server omits this time replaces the old
							// one instead of keeping it.
							Device device = deviceMap.get(dev.device_id);
							if (device == null) {
								device = new Device();
								deviceMap.put(dev.device_id, device);
							}
							device.setDeviceId(dev.device_id);
							device.setAlias(dev.like_name);
							device.setSn(dev.sn);
							device.setDeviceType(DeviceType.getDeviceType(dev.device_type));
							device.setChannelNum(dev.channel_num);
							device.setLocation(dev.location);
							device.setIp(dev.ipaddr);
							device.setOwnerAccount(dev.owner_name);
							device.setOwnerAlias(dev.owner_like_name);
							device.setGetType(GetType.getGetType(dev.get_type));
							device.setOnlineType(OnlineType.getOnlineType(dev.online));
							device.setCollectionType(CollectionType.getCollectionType(dev.is_like));
							device.setShareType(ShareType.getShareType(dev.share_type));
							device.setProductType(ProductType.getProductType(dev.class_code));
							device.setAccessAuth(userId, password);
							// Ownership is derived from the raw get_type number: MINE and
							// SHARE_WITH_OTHERS both mean the current user owns the device,
							// anything else (shared to me, public) does not.
							if (dev.get_type == GetType.MINE.getNum() || dev.get_type == GetType.SHARE_WITH_OTHERS.getNum()) {
								device.setIsMyDevice(true);
							} else {
								device.setIsMyDevice(false);
							}
							List<NetworkConfigureMethod> methodList = new ArrayList<NetworkConfigureMethod>();
							if (dev.sup_netset != null) {
								for (int i = 0; i < dev.sup_netset.length; i++) {
									methodList.add(NetworkConfigureMethod.getNetworkConfigureMethod(dev.sup_netset[i]));
								}
							}
							device.setSupportNetworkConfigureMethods(methodList);
							Set<Feature> features = new HashSet<Feature>();
							if (!TextUtils.isEmpty(dev.device_feature)) {
								// The feature string is a comma separated list of integer codes,
								// for example "1,5,9" gives three lookups; a token that is not a
								// number is logged and skipped, and a code with no known Feature
								// is dropped, so one bad entry never fails the whole device.
								String[] fs = dev.device_feature.split(",");
								if (fs != null) {
									for (String s1 : fs) {
										try {
											Feature resultFeature = Feature.getFeature(Integer.parseInt(s1));
											if (resultFeature != null) {
												features.add(resultFeature);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}
							}
							device.setFeatures(features);
							list.add(device);
							// Only non-public devices that the server reports as online get
							// pretreat info, carrying the session's user id and password; public
							// and offline devices are left out.
							if (getType != GetType.PUBLIC && device.getOnlineType() == OnlineType.ONLINE) {
								DanaDevSession.DevicePretreatInfo info = new DanaDevSession.DevicePretreatInfo();
								info.deviceId = device.getDeviceId();
								info.userId = userId;
								info.userPass = password;
								pretreatInfos.add(info);
							}
						}
						// The task is started only when at least one device qualified, so an empty
						// list never schedules background work.
						if (!pretreatInfos.isEmpty()) {
							new AsyncTask<List<DanaDevSession.DevicePretreatInfo>, Void, Void>() {

								@Override
								protected Void doInBackground(List<DanaDevSession.DevicePretreatInfo>... params) {
									return null;
								}
							}.execute(pretreatInfos);
						}
						// Success path: the list keeps the server's order and count is the
						// server's total, which can exceed this page's size.
						return new GetDeviceListResult(0, getType, list, baseResponse.count);
					} else {
						// Reached when the body has no device list even though code was 0; the
						// error is reported as -1 with the response's exception.
						return new GetDeviceListResult(0, getType, -1, res.getException());
					}
				} else {
					// A nonzero server code is first passed to the session error check, so session
					// level codes update login state before the caller sees the failure.
					catchSessionErrorState(baseResponse.code);
					return new GetDeviceListResult(0, getType, baseResponse.code, null);
				}
			} else {
				return new GetDeviceListResult(0, getType, -1, res.getException());
			}
		} else {
			// Guard: a null getType or a page or pageSize below 1 is rejected locally without any
			// request, as a parameter error.
			return new GetDeviceListResult(0, getType, -1, new HttpClientException(HttpClientException.ClientException.ParameterException));
		}
	}

	/** 获取该用户在指定家庭下的设备列表，包含自己设备和分享给自己的设备 */
	public boolean getFamilyDeviceList(final int requestId, final int familyId, final int page, final int pageSize, final PlatformResultHandler handler) {
		if (page >= 1 && pageSize >= 1) {
			if (!isSessionLogin()) {
				if (handler != null) {
					handler.onOtherFailure(new GetFamilyDeviceListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
				}
				return false;
			} else {
				final Request request = new Request(SERVER);
				request.setHttpBody(new JsonBody(new FamilyDeviceListRequest(requestId, familyId, page, pageSize)));
				HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
				asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

					@Override
					protected void onSuccess(BaseResponse result, Response res) {
						if (result.code == 0) {
							if (handler != null) {
								List<FamilyDeviceListResponse> data = result.getBodyAsList(FamilyDeviceListResponse.class);
								List<Device> list = new ArrayList<Device>();
								List<DanaDevSession.DevicePretreatInfo> pretreatInfos = new ArrayList<DanaDevSession.DevicePretreatInfo>();
								// Same per device mapping as getDeviceList, but the public check
								// below uses each device's own get type because this call has no
								// requested type.
								for (FamilyDeviceListResponse dev : data) {
									Device device = deviceMap.get(dev.device_id);
									if (device == null) {
										device = new Device();
										deviceMap.put(dev.device_id, device);
									}
									device.setDeviceId(dev.device_id);
									device.setAlias(dev.like_name);
									device.setSn(dev.sn);
									device.setDeviceType(DeviceType.getDeviceType(dev.device_type));
									device.setChannelNum(dev.channel_num);
									device.setLocation(dev.location);
									device.setIp(dev.ipaddr);
									device.setOwnerAccount(dev.owner_name);
									device.setOwnerAlias(dev.owner_like_name);
									device.setGetType(GetType.getGetType(dev.get_type));
									device.setOnlineType(OnlineType.getOnlineType(dev.online));
									device.setCollectionType(CollectionType.getCollectionType(dev.is_like));
									device.setShareType(ShareType.getShareType(dev.share_type));
									device.setProductType(ProductType.getProductType(dev.class_code));
									device.setAccessAuth(userId, password);
									if (dev.get_type == GetType.MINE.getNum() || dev.get_type == GetType.SHARE_WITH_OTHERS.getNum()) {
										device.setIsMyDevice(true);
									} else {
										device.setIsMyDevice(false);
									}
									List<NetworkConfigureMethod> methodList = new ArrayList<NetworkConfigureMethod>();
									if (dev.sup_netset != null) {
										for (int i = 0; i < dev.sup_netset.length; i++) {
											methodList.add(NetworkConfigureMethod.getNetworkConfigureMethod(dev.sup_netset[i]));
										}
									}
									device.setSupportNetworkConfigureMethods(methodList);
									Set<Feature> features = new HashSet<Feature>();
									if (!TextUtils.isEmpty(dev.device_feature)) {
										String[] fs = dev.device_feature.split(",");
										if (fs != null) {
											for (String f : fs) {
												try {
													Feature resultFeature = Feature.getFeature(Integer.parseInt(f));
													if (resultFeature != null) {
														features.add(resultFeature);
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
									device.setFeatures(features);
									list.add(device);
									if (device.getGetType() != GetType.PUBLIC && device.getOnlineType() == OnlineType.ONLINE) {
										DanaDevSession.DevicePretreatInfo info = new DanaDevSession.DevicePretreatInfo();
										info.deviceId = device.getDeviceId();
										info.userId = userId;
										info.userPass = password;
										pretreatInfos.add(info);
									}
								}
								if (!pretreatInfos.isEmpty()) {
									new AsyncTask<List<DanaDevSession.DevicePretreatInfo>, Void, Void>() {

										@Override
										protected Void doInBackground(List<DanaDevSession.DevicePretreatInfo>... params) {
											return null;
										}
									}.execute(pretreatInfos);
								}
								// The handler is checked before parsing, so with no handler a
								// successful response is not turned into Device objects and the
								// cache is not updated.
								handler.onSuccess(new GetFamilyDeviceListResult(requestId, list));
							}
						} else {
							catchSessionErrorState(result.code);
							if (handler != null) {
								handler.onCommandExecFailure(new GetFamilyDeviceListResult(requestId), result.code);
							}
						}
					}

					@Override
					protected void onFailure(HttpException e, Response res) {
						// Transport failures go through the shared unreachable handler, given the
						// request and this callback so it can deliver the failure or retry with
						// the same handler.
						handlePortsUnreachException(request, new GetFamilyDeviceListResult(requestId), handler, this, e);
					}
				});
			}
		} else {
			if (handler != null) {
				handler.onOtherFailure(new GetFamilyDeviceListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		return true;
	}

	/** 获取公共设备列表 */
	public static boolean getPublicDeviceList(final int requestId, final int page, final int pageSize, final PlatformResultHandler handler) {
		final GetType getType = GetType.PUBLIC;
		if (page >= 1 && pageSize >= 1) {
			final Request request = new Request(SERVER);
			request.setHttpBody(new JsonBody(new UserDeviceListRequest(requestId, getType, page, pageSize)));
			HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
			asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

				@Override
				protected void onSuccess(BaseResponse result, Response res) {
					if (result.code == 0) {
						if (handler != null) {
							List<UserDeviceListResponse> data = result.getBodyAsList(UserDeviceListResponse.class);
							List<Device> list = new ArrayList<Device>();
							for (UserDeviceListResponse dev : data) {
								// Public devices are built fresh each time and never enter the
								// session cache, and get no access credentials.
								Device device = new Device();
								device.setDeviceId(dev.device_id);
								device.setAlias(dev.like_name);
								device.setSn(dev.sn);
								device.setDeviceType(DeviceType.getDeviceType(dev.device_type));
								device.setChannelNum(dev.channel_num);
								device.setLocation(dev.location);
								device.setIp(dev.ipaddr);
								device.setOwnerAccount(dev.owner_name);
								device.setOwnerAlias(dev.owner_like_name);
								device.setGetType(GetType.getGetType(dev.get_type));
								device.setOnlineType(OnlineType.getOnlineType(dev.online));
								device.setCollectionType(CollectionType.getCollectionType(dev.is_like));
								device.setShareType(ShareType.getShareType(dev.share_type));
								device.setProductType(ProductType.getProductType(dev.class_code));
								if (dev.get_type == GetType.MINE.getNum() || dev.get_type == GetType.SHARE_WITH_OTHERS.getNum()) {
									device.setIsMyDevice(true);
								} else {
									device.setIsMyDevice(false);
								}
								List<NetworkConfigureMethod> methodList = new ArrayList<NetworkConfigureMethod>();
								if (dev.sup_netset != null) {
									for (int i = 0; i < dev.sup_netset.length; i++) {
										methodList.add(NetworkConfigureMethod.getNetworkConfigureMethod(dev.sup_netset[i]));
									}
								}
								device.setSupportNetworkConfigureMethods(methodList);
								Set<Feature> features = new HashSet<Feature>();
								if (!TextUtils.isEmpty(dev.device_feature)) {
									String[] fs = dev.device_feature.split(",");
									if (fs != null) {
										for (String f : fs) {
											try {
												Feature resultFeature = Feature.getFeature(Integer.parseInt(f));
												if (resultFeature != null) {
													features.add(resultFeature);
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								}
								device.setFeatures(features);
								list.add(device);
							}
							// The result carries the server's total count so callers can page
							// through the public list.
							handler.onSuccess(new GetPublicDeviceListResult(requestId, getType, list, result.count));
						}
					} else {
						if (handler != null) {
							handler.onCommandExecFailure(new GetPublicDeviceListResult(requestId, getType), result.code);
						}
					}
				}

				@Override
				protected void onFailure(HttpException e, Response res) {
					handlePortsUnreachException(request, new GetPublicDeviceListResult(requestId, getType), handler, this, e);
				}
			});
		} else {
			if (handler != null) {
				handler.onOtherFailure(new GetPublicDeviceListResult(requestId, getType), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		return true;
	}

	/** 获取设备的详细信息 */
	public boolean getDeviceDetailInfo(final int requestId, final String deviceId, final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(deviceId)) {
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceDetailInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		} else if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceDetailInfoResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new UserDeviceDetailInfoRequest(requestId, deviceId)));
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						UserDeviceDetailInfoResponse response = data.getBody(UserDeviceDetailInfoResponse.class);
						DeviceDetailInfo info = new DeviceDetailInfo();
						info.setDeviceId(response.device_id);
						info.setAlias(response.like_name);
						info.setSn(response.sn);
						// Device type and online state are stored as the raw server values here,
						// unlike the list calls which convert them to enums.
						info.setDeviceType(response.device_type);
						info.setChannelNum(response.channel_num);
						info.setLocation(response.location);
						info.setIpAddress(response.ipaddr);
						info.setOwnerAccount(response.owner_name);
						info.setOwnerAlias(response.owner_like_name);
						info.setOnline(response.online);
						info.setProductType(ProductType.getProductType(response.class_code));
						List<NetworkConfigureMethod> list = new ArrayList<NetworkConfigureMethod>();
						if (response.sup_netset != null) {
							for (int i = 0; i < response.sup_netset.length; i++) {
								list.add(NetworkConfigureMethod.getNetworkConfigureMethod(response.sup_netset[i]));
							}
						}
						info.setSupportNetworkConfigureMethods(list);
						handler.onSuccess(new GetDeviceDetailInfoResult(requestId, info));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetDeviceDetailInfoResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new GetDeviceDetailInfoResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	/** 获取设备详细信息 -Sync */
	public GetDeviceDetailInfoResult getDeviceDetailInfo(String deviceId) {
		GetDeviceDetailInfoResult result = null;
		if (!TextUtils.isEmpty(deviceId) && isSessionLogin()) {
			Request request = new Request(SERVER);
			// A fixed request id of 1 is used, matching the id put in the returned result.
			request.setHttpBody(new JsonBody(new UserDeviceDetailInfoRequest(1, deviceId)));
			VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
			Response res = client.execute(request);
			if (res.isSuccess()) {
				BaseResponse baseResponse = res.getObject(BaseResponse.class);
				if (baseResponse.code == 0) {
					UserDeviceDetailInfoResponse response = baseResponse.getBody(UserDeviceDetailInfoResponse.class);
					DeviceDetailInfo info = new DeviceDetailInfo();
					info.setDeviceId(response.device_id);
					info.setAlias(response.like_name);
					info.setSn(response.sn);
					info.setDeviceType(response.device_type);
					info.setChannelNum(response.channel_num);
					info.setLocation(response.location);
					info.setIpAddress(response.ipaddr);
					info.setOwnerAccount(response.owner_name);
					info.setOwnerAlias(response.owner_like_name);
					info.setOnline(response.online);
					info.setProductType(ProductType.getProductType(response.class_code));
					List<NetworkConfigureMethod> list = new ArrayList<NetworkConfigureMethod>();
					if (response.sup_netset != null) {
						for (int i = 0; i < response.sup_netset.length; i++) {
							list.add(NetworkConfigureMethod.getNetworkConfigureMethod(response.sup_netset[i]));
						}
					}
					info.setSupportNetworkConfigureMethods(list);
					result = new GetDeviceDetailInfoResult(1, info);
				}
			}
		}
		return result;
	}

	/** 添加设备 */
	public boolean addDevice(final int requestId, final String deviceId, final String likeName, final Location location, final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(deviceId) || likeName == null) {
			if (handler != null) {
				handler.onOtherFailure(new AddDeviceResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		} else if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new AddDeviceResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		} else {
			final Request request = new Request(SERVER);
			request.setHttpBody(new JsonBody(new UserDeviceAddRequest(requestId, deviceId, likeName, location)));
			HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
			asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

				@Override
				protected void onSuccess(BaseResponse data, Response res) {
					if (data.code == 0) {
						if (handler != null) {
							// Success carries only the request id; the new device is not added to
							// the cache here and appears after the next list fetch.
							handler.onSuccess(new AddDeviceResult(requestId));
						}
					} else {
						catchSessionErrorState(data.code);
						if (handler != null) {
							handler.onCommandExecFailure(new AddDeviceResult(requestId), data.code);
						}
					}
				}

				@Override
				protected void onFailure(HttpException e, Response res) {
					handlePortsUnreachException(request, new AddDeviceResult(requestId), handler, this, e);
				}
			});
			return true;
		}
	}

    /**
     * 设备别名设置
     */
    public boolean setDeviceAlias(final int requestId, final String deviceId, String alias, final PlatformResultHandler handler) {
        // An empty alias is accepted and sent; only a null alias or an empty device ID is
        // rejected. The handler hears about a parameter error before the login check runs.
        if (TextUtils.isEmpty(deviceId) || alias == null) {
            if (handler != null) {
                handler.onOtherFailure(new SetDeviceAliasResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        } else {
            // Callers get false and a LoginStatusError without any network call when the session
            // is not logged in. A true return only means the request was queued, not that it
            // succeeded.
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new SetDeviceAliasResult(requestId), new HttpClientException(ClientException.LoginStatusError));
                }
                return false;
            }
            final Request request = new Request(SERVER);
            request.setHttpBody(new JsonBody(new UserDeviceEditRequest(requestId, deviceId, alias)));
            HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
            asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse data, Response rawResponse) {
                    // Only code 0 counts as success; any other code is passed to
                    // catchSessionErrorState first, so the session state can react before the
                    // caller's handler sees the failure.
                    if (data.code == 0) {
                        if (handler != null) {
                            handler.onSuccess(new SetDeviceAliasResult(requestId));
                        }
                    } else {
                        catchSessionErrorState(data.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new SetDeviceAliasResult(requestId), data.code);
                        }
                    }
                }

                @Override
                protected void onFailure(final HttpException e, final Response rawResponse) {
                    // Transport failures go through handlePortsUnreachException with this same
                    // request and handler object, so retries or fallback reuse the built body and
                    // callback rather than building a new request.
                    handlePortsUnreachException(request, new SetDeviceAliasResult(requestId), handler, this, e);
                }
            });
            return true;
        }
    }

    /**
     * 注销设备
     */
    public boolean deleteDevice(final int requestId, String deviceId, final PlatformResultHandler handler) {

        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(new DeleteDeviceResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new DeleteDeviceResult(requestId), new HttpClientException(ClientException.LoginStatusError));
                }
                return false;
            }
            final Request request = new Request(SERVER);
            // Unlike the alias and add-state requests, this one sets POST explicitly; the others
            // rely on the Request default method.
            request.setMethod(HttpMethod.Post);
            request.setHttpBody(new JsonBody(new UserDeviceDelRequest(requestId, deviceId)));
            HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
            asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse data, Response rawResponse) {
                    if (data.code == 0) {
                        if (handler != null) {
                            handler.onSuccess(new DeleteDeviceResult(requestId));
                        }
                    } else {
                        catchSessionErrorState(data.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new DeleteDeviceResult(requestId), data.code);
                        }
                    }
                }

                @Override
                protected void onFailure(final HttpException e, final Response rawResponse) {
                    handlePortsUnreachException(request, new DeleteDeviceResult(requestId), handler, this, e);
                }
            });
            return true;
        }
    }

    /**
     * 获取设备添加状态
     */
    public boolean getDeviceAddState(final int requestId, List<String> deviceIds, int page, int pagesize, final PlatformResultHandler handler) {
        // Paging is one-based: page and pagesize must both be at least 1, and an empty ID list is
        // rejected rather than sent.
        if (deviceIds == null || deviceIds.isEmpty() || page < 1 || pagesize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceAddStateResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetDeviceAddStateResult(requestId), new HttpClientException(ClientException.LoginStatusError));
                }
                return false;
            }
            final Request request = new Request(SERVER);
            request.setHttpBody(new JsonBody(new DeviceCheckIsAddedRequest(requestId, deviceIds, page, pagesize)));
            HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
            asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse data, Response rawResponse) {
                    if (data.code == 0) {
                        if (handler != null) {
                            // The body may come back null; in that case the caller still gets
                            // onSuccess with an empty list and the server's count.
                            List<DeviceCheckIsAddedResponse> list = data.getBodyAsList(DeviceCheckIsAddedResponse.class);
                            List<DeviceAddState> stateList = new ArrayList<>();
                            if (list != null) {
                                for (DeviceCheckIsAddedResponse r : list) {
                                    DeviceAddState state = new DeviceAddState();
                                    state.setDeviceId(r.device_id);
                                    state.setAddType(AddType.getAddType(r.is_added));
                                    // For devices added by this account the owner name is taken
                                    // from the locally stored username, not from the response;
                                    // other devices use the owner_name the server returned.
                                    if (state.getAddType() == AddType.ADDED_BY_ME) {
                                        state.setOwnerName(username);
                                        state.setOwnerLikeName(r.owner_like_name);
                                    } else {
                                        state.setOwnerName(r.owner_name);
                                        state.setOwnerLikeName(r.owner_like_name);
                                    }
                                    state.setOnlineType(OnlineType.getOnlineType(r.online));

                                    List<NetworkConfigureMethod> configList = new ArrayList<>();
                                    // Missing sup_netset yields an empty list of configuration
                                    // methods rather than null, so callers can iterate without a
                                    // check.
                                    if (r.sup_netset != null) {
                                        for (int i = 0; i < r.sup_netset.length; i++) {
                                            configList.add(NetworkConfigureMethod.getNetworkConfigureMethod(r.sup_netset[i]));
                                        }
                                    }
                                    state.setSupportNetworkConfigureMethods(configList);
                                    stateList.add(state);
                                }
                            }
                            handler.onSuccess(new GetDeviceAddStateResult(requestId, stateList, data.count));
                        }
                    } else {
                        catchSessionErrorState(data.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new GetDeviceAddStateResult(requestId), data.code);
                        }
                    }
                }

                @Override
                protected void onFailure(final HttpException e, final Response rawResponse) {
                    handlePortsUnreachException(request, new GetDeviceAddStateResult(requestId), handler, this, e);
                }
            });
            return true;
        }
    }




    /**
     * 获取软件版本信息
     */
    public static boolean getClientVersionInfo(final int requestId, String clientId, ClientType clientType, final PlatformResultHandler handler) {
        if (clientType == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetClientVersionInfoResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        int type = clientType.getNum();
        String clientOsVersion = Build.VERSION.RELEASE;
        String clientVender = Build.MANUFACTURER;
        String clientModel = Build.MODEL;
        int clientOsType = ClientOsType.ANDROID.getNum();
        int clientOsByte = ClientOsByte._32.getNum();
        // API levels above 20 are reported as 64-bit and anything lower as 32-bit; this is decided
        // only from the SDK level, not the CPU.
        if (Build.VERSION.SDK_INT > 20) {
            clientOsByte = ClientOsByte._64.getNum();
        }

        // These fallback values are sent if reading the package info throws, so the request still
        // goes out with version "1.0.1" and code 1.
        String versionName = "1.0.1";
        int versionCode = 1;
        try {
            Context context = Velravik.getContext();
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new AppVerCheckRequest(requestId, clientId, type, clientOsVersion, clientVender, clientModel, clientOsType, clientOsByte, versionName, versionCode)));
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data, Response rawResponse) {
                if (data.code == 0) {
                    if (handler != null) {
                        ClientUpdateInfo info = new ClientUpdateInfo();
                        List<AppVerCheckResponse> list = data.getBodyAsList(AppVerCheckResponse.class);
                        // Only the first entry is used. If the list is null or empty the caller
                        // still gets onSuccess with an empty ClientUpdateInfo.
                        if (list != null && !list.isEmpty()) {
                            info.setVersion(list.get(0).soft_ver);
                            info.setUrl(list.get(0).downurl);
                            info.setFileMD5(list.get(0).file_md5);
                            info.setUpdateInfo(list.get(0).update_log);
                            info.setUpdateTime(list.get(0).update_time);
                        }
                        handler.onSuccess(new GetClientVersionInfoResult(requestId, info));
                    }
                } else {
                    // Unlike the session methods, a non-zero code here is not passed to
                    // catchSessionErrorState, since this call does not depend on login.
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetClientVersionInfoResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(final HttpException e, final Response rawResponse) {
                handlePortsUnreachException(request, new GetClientVersionInfoResult(requestId), handler, this, e);
            }
        });
        return true;
    }


    /**
     * 软件版本升级
     *
     * @param requestId 请求id
     * @param clientId 客户端标识
     * @param clientType  客户端类型
     * @param channelCode 渠道编号
     * @param handler 结果回调
     */
    public static boolean appUpdateCheck(final int requestId, String clientId, ClientType clientType, final int channelCode, final PlatformResultHandler handler) {
        // A null clientType is reported with a GetClientVersionInfoResult, not an
        // AppUpdateCheckResult, so handlers that check the result type see the version-info type
        // here.
        if (clientType == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetClientVersionInfoResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        int type = clientType.getNum();
        String clientOsVersion = Build.VERSION.RELEASE;
        String clientVender = Build.MANUFACTURER;
        String clientModel = Build.MODEL;
        // The OS bit width is sent as a string in this request, while getClientVersionInfo sends
        // it as an int.
        String clientOsByte = String.valueOf(ClientOsByte._32.getNum());
        if (Build.VERSION.SDK_INT > 20) {
            clientOsByte = String.valueOf(ClientOsByte._64.getNum());
        }
        String versionName = "1.0.1";
        int versionCode = 1;
        String currentApkMD5 = "";
        long apkInstalledTime = 0;
        String terminalId = "";

        // Any failure in this block, such as the device ID, package lookup or hashing the
        // installed APK, leaves the remaining defaults in place. The MD5 then stays "" and the
        // install time stays 0, and the request is still sent.
        try {
            Context context = Velravik.getContext();
            terminalId = TelephonyUtil.getDeviceId(context);
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String oldApkPath = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir;
            versionName = info.versionName;
            versionCode = info.versionCode;
            File oldApk = new File(oldApkPath);
            currentApkMD5 = MD5Util.calculateMD5(oldApk);
            // The install time is the last-modified time of the installed APK file in
            // milliseconds, or 0 if the file cannot be read.
            apkInstalledTime = oldApk.lastModified();

        } catch (Exception e) {
            e.printStackTrace();
        }
        int patch_versions[] = SystemUtil.getPatchVersions();
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new AppUpdateCheckRequest(requestId, versionName, versionCode, clientId , type, patch_versions, channelCode, currentApkMD5
                , apkInstalledTime, terminalId, clientVender, clientModel, clientOsByte, clientOsVersion)));
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data, Response rawResponse) {
                // A non-zero code calls no handler at all, so callers waiting for a result get no
                // callback in that case.
                if (data.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new AppUpdateCheckResult(requestId, data.getBody()));
                    }
                }
            }

            @Override
            protected void onFailure(final HttpException e, final Response rawResponse) {
                // e.getMessage() may be null; passing null as the Log.e message is not guarded
                // here.
                Log.e("Test-Update", e.getMessage());
                handlePortsUnreachException(request, new AppUpdateCheckResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    /**
     * 获取系统消息
     *
     * @param deviceId  可以为null
     */
    public boolean getSystemMsgList(final int requestId, String deviceId, int page, int pagesize, final PlatformResultHandler handler) {
        // deviceId may be null; it is sent as an empty string instead. Only page and pagesize are
        // checked, and both must be at least 1.
        if (page < 1 || pagesize < 1) {
            if (handler != null) {
                handler.onOtherFailure(new GetSystemMsgListResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetSystemMsgListResult(requestId), new HttpClientException(ClientException.LoginStatusError));
                }
                return false;
            }
            String s1 = deviceId == null ? "" : deviceId;
            final Request request = new Request(SERVER);
            request.setHttpBody(new JsonBody(new GetSysPushListRequest(requestId, s1, page, pagesize)));
            HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
            asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse data, Response rawResponse) {
                    if (data.code == 0) {
                        if (handler != null) {
                            List<GetSysPushListResponse> response = data.getBodyAsList(GetSysPushListResponse.class);
                            List<SystemMsg> list = new ArrayList<SystemMsg>();
                            // The loop assumes getBodyAsList returned a list. A null body would
                            // throw here inside the success callback, unlike getDeviceAddState,
                            // which checks for null.
                            for (GetSysPushListResponse sysPush : response) {
                                SystemMsg msg = new SystemMsg();
                                msg.setId(sysPush.id);
                                msg.setDeviceId(sysPush.device_id);
                                msg.setSystemMsgType(SystemMsgType.getSystemMsgType(sysPush.msg_type));
                                msg.setCreateTime(sysPush.create_time);
                                // Only is_read == 1 counts as read; any other value, including
                                // missing, means unread.
                                msg.setHasRead(sysPush.is_read == 1);
                                msg.setMsgBody(sysPush.msg_body);
                                list.add(msg);
                            }
                            handler.onSuccess(new GetSystemMsgListResult(requestId, list, data.count));
                        }
                    } else {
                        catchSessionErrorState(data.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new GetSystemMsgListResult(requestId), data.code);
                        }
                    }
                }

                @Override
                protected void onFailure(final HttpException e, final Response rawResponse) {
                    handlePortsUnreachException(request, new GetSystemMsgListResult(requestId), handler, this, e);
                }
            });
            return true;
        }
    }


    /**
     * 系统消息设置为已读
     *
     * @param msgId 系统消息ID
     */
    public boolean setSystemMsgRead(final int requestId, int msgId, final PlatformResultHandler handler) {
        // Zero is accepted as a message ID; only negative IDs are rejected.
        if (msgId < 0) {
            if (handler != null) {
                handler.onOtherFailure(new SetSystemMsgReadResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new SetSystemMsgReadResult(requestId), new HttpClientException(ClientException.LoginStatusError));
                }
                return false;
            }
            final Request request = new Request(SERVER);
            request.setHttpBody(new JsonBody(new SysPushSetReadRequest(requestId, msgId)));
            HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
            asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse data, Response rawResponse) {
                    if (data.code == 0) {
                        if (handler != null) {
                            handler.onSuccess(new SetSystemMsgReadResult(requestId));
                        }
                    } else {
                        catchSessionErrorState(data.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new SetSystemMsgReadResult(requestId), data.code);
                        }
                    }
                }

                @Override
                protected void onFailure(final HttpException e, final Response rawResponse) {
                    handlePortsUnreachException(request, new SetSystemMsgReadResult(requestId), handler, this, e);
                }
            });
            return true;
        }
    }


    /**
     * 获取设备特性
     *
     * @param deviceIds 设备ID集合
     */
    public boolean getDeviceFeature(final int requestId, List<String> deviceIds, final PlatformResultHandler handler) {
        if (deviceIds == null || deviceIds.isEmpty()) {
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceFeatureResult(requestId), new HttpClientException(ClientException.ParameterException));
            }
            return false;
        } else {
            if (!isSessionLogin()) {
                if (handler != null) {
                    handler.onOtherFailure(new GetDeviceFeatureResult(requestId), new HttpClientException(ClientException.LoginStatusError));
                }
                return false;
            }
            final Request request = new Request(SERVER);
            request.setHttpBody(new JsonBody(new GetDeviceFeatureRequest(requestId, deviceIds)));
            HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
            asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                @Override
                protected void onSuccess(BaseResponse data, Response rawResponse) {
                    if (data.code == 0) {
                        if (handler != null) {
                            List<GetDeviceFeatureResponse> response = data.getBodyAsList(GetDeviceFeatureResponse.class);
                            List<DeviceFeature> list = new ArrayList<DeviceFeature>();
                            for (GetDeviceFeatureResponse resFeature : response) {
                                DeviceFeature feature = new DeviceFeature();
                                feature.setDeviceId(resFeature.device_id);
                                // Using a HashSet means a code repeated in the string, e.g. "2,2",
                                // appears once.
                                Set<Feature> features = new HashSet<Feature>();
                                // device_feature is a comma-separated list of integer codes, e.g.
                                // "1,3,7". Empty or null yields an empty feature set for that
                                // device.
                                if (!TextUtils.isEmpty(resFeature.device_feature)) {
                                    String[] fs = resFeature.device_feature.split(",");
                                    if (fs != null) {
                                        for (String f : fs) {
                                            // A token that is not a number, such as "" from ",,"
                                            // or " 3" with a space, is logged and skipped. Codes
                                            // that Feature.getFeature does not map, giving null,
                                            // are also dropped, so one bad entry does not fail the
                                            // whole device.
                                            try {
                                                Feature resultFeature = Feature.getFeature(Integer.parseInt(f));
                                                if (resultFeature != null) {
                                                    features.add(resultFeature);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                                feature.setFeature(features);
                                list.add(feature);
                            }
                            handler.onSuccess(new GetDeviceFeatureResult(requestId, list));
                        }
                    } else {
                        catchSessionErrorState(data.code);
                        if (handler != null) {
                            handler.onCommandExecFailure(new GetDeviceFeatureResult(requestId), data.code);
                        }
                    }
                }

                @Override
                protected void onFailure(final HttpException e, final Response rawResponse) {
                    handlePortsUnreachException(request, new GetDeviceFeatureResult(requestId), handler, this, e);
                }
            });
            return true;
        }
    }
    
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

    /**
     * Asynchronous query of statistics for the given devices. The boolean return only says whether
     * the request was queued. The outcome always arrives through resultHandler, which may be null.
     */
    public boolean getDeviceStatisticalInfo(int cookie, List<String> deviceIds, PlatformResultHandler resultHandler) {
        boolean retValue = true;
        // Rejects a null or empty id list before any network work. The handler gets a
        // ParameterException with the caller's cookie, and the method returns false.
        if (deviceIds == null || deviceIds.isEmpty()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetDeviceStatisticalInfoResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        // Checked after the parameters, so a bad argument is reported as ParameterException even
        // when the session is also logged out.
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetDeviceStatisticalInfoResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // Every call posts to the same SERVER endpoint. The operation is chosen only by the
        // request object serialized into the JSON body.
        final Request request = new Request(SERVER);
        GetStatisticalInfoRequest req = new GetStatisticalInfoRequest(cookie, deviceIds);
        request.setHttpBody(new JsonBody(req));

        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        // Final copies let the anonymous callback capture the handler and cookie. The cookie comes
        // back in every result so the caller can match replies to requests.
        final PlatformResultHandler handler = resultHandler;
        final int requestId = cookie;
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                // Code 0 means the server accepted the command. When no handler is set, the body
                // is not parsed at all.
                if (data.code == 0) {
                    if (handler != null) {
                        List<GetStatisticalInfoResponse> infoResps = data.getBodyAsList(GetStatisticalInfoResponse.class);
                        List<StatisticalInfo> infos = new ArrayList<>();
                        for (GetStatisticalInfoResponse r : infoResps){
                            StatisticalInfo i = new StatisticalInfo();
                            i.setDeviceId(r.device_id);
                            i.setCenterDeviceId(r.center_device_id);
                            i.setAbnormalMsg(r.abnormal_msg);
                            // locking_num is stored as the no-response count. The response field
                            // name and the setter name differ.
                            i.setNoResponseNum(r.locking_num);
                            i.setUnlockingNum(r.unlocking_num);
                            i.setRefuseNum(r.refuse_num);
                            infos.add(i);
                        }
                        // data.count is passed through as reported by the server, next to the list
                        // built here.
                        handler.onSuccess(new GetDeviceStatisticalInfoResult(requestId, infos, data.count));
                    }
                } else {
                    // Runs before the handler check, so session error codes are processed even
                    // when nobody listens for the result.
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetDeviceStatisticalInfoResult(requestId), data.code);
                    }
                }

            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                // Transport failures go to the shared handler together with the request and this
                // callback. The result object carries only the cookie.
                handlePortsUnreachException(request, new GetDeviceStatisticalInfoResult(requestId), handler, this, e);
            }
        });

        // True here only means the request was handed to the executor, not that it succeeded.
        return retValue;
    }
    
    /**
     * Synchronous form. It blocks the calling thread until the HTTP exchange finishes, and its
     * results always carry cookie 0. It does not check the arguments or the login state before
     * sending.
     */
    public GetDeviceStatisticalInfoResult getDeviceStatisticalInfo(List<String> deviceIds) {
        GetDeviceStatisticalInfoResult result;
        
        final Request request = new Request(SERVER);
        GetStatisticalInfoRequest req = new GetStatisticalInfoRequest(0, deviceIds);
        request.setHttpBody(new JsonBody(req));
        
        VelravikHttpClient syn = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        Response res = syn.execute(request);
        // A null response and an unsuccessful one both give code -1. The exception is null when
        // there is no response object.
        if (res != null && res.isSuccess()) {
            BaseResponse data = res.getObject(BaseResponse.class);
            if (data.code == 0) {
                List<GetStatisticalInfoResponse> infoResps = data.getBodyAsList(GetStatisticalInfoResponse.class);
                // A success code with a body that cannot be read as a list is also reported as -1,
                // carrying the response's exception.
                if (infoResps != null) {
                    List<StatisticalInfo> infos = new ArrayList<>();
                    for (GetStatisticalInfoResponse r : infoResps){
                        StatisticalInfo i = new StatisticalInfo();
                        i.setDeviceId(r.device_id);
                        i.setCenterDeviceId(r.center_device_id);
                        i.setAbnormalMsg(r.abnormal_msg);
                        i.setNoResponseNum(r.locking_num);
                        i.setUnlockingNum(r.unlocking_num);
                        i.setRefuseNum(r.refuse_num);
                        infos.add(i);
                    }
                    result = new GetDeviceStatisticalInfoResult(0, infos, data.count);   
                } else {
                    result = new GetDeviceStatisticalInfoResult(0, -1, res.getException());
                }
            } else {
                catchSessionErrorState(data.code);
                // A server-side failure returns the server's code with no exception attached.
                result = new GetDeviceStatisticalInfoResult(0, data.code, null);
            }
        } else {
            result = new GetDeviceStatisticalInfoResult(0, -1, res != null ? res.getException() : null);
        }

        return result;
    }
    
    /**
     * Paged query of sub-devices under central devices. Page and pageSize must both be at least 1,
     * so paging starts at page 1.
     */
    public boolean getCentralSubDeviceList(int cookie, List<String> deviceIds, int page, int pageSize, PlatformResultHandler resultHandler) {
        boolean retValue = true;
        if (deviceIds == null || deviceIds.isEmpty() || page < 1 || pageSize < 1) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetCentralSubDeviceListResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetCentralSubDeviceListResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        SensorDeviceListRequest req = new SensorDeviceListRequest(cookie, deviceIds, page, pageSize);
        request.setHttpBody(new JsonBody(req));

        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        final PlatformResultHandler handler = resultHandler;
        final int requestId = cookie;
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (data.code == 0) {
                    if (handler != null) {
                        List<SensorDeviceListResponse> subDevices = data.getBodyAsList(SensorDeviceListResponse.class);
                        List<CentralSubDeviceInfo> list = new ArrayList<>();
                        for (SensorDeviceListResponse subDevice : subDevices) {
                            CentralSubDeviceInfo info = new CentralSubDeviceInfo();
                            info.setDeviceId(subDevice.device_id);
                            info.setCenterDeviceId(subDevice.center_device_id);
                            info.setDeviceName(subDevice.device_name);
                            // The numeric state is mapped through WorkState. Callers never see the
                            // raw value.
                            info.setWorkState(WorkState.getWorkState(subDevice.state));
                            list.add(info);
                        }
                        // data.count is passed on as the server reports it, so callers can page
                        // through the rest.
                        handler.onSuccess(new GetCentralSubDeviceListResult(requestId, list, data.count));
                    }
                } else {
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetCentralSubDeviceListResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new GetCentralSubDeviceListResult(requestId), handler, this, e);
            }
        });

        return retValue;
    }
    
    /**
     * Single-id convenience form. A null or empty centerDeviceId leaves the list null, which the
     * main overload reports as ParameterException.
     */
    public boolean getCentralSubDeviceList(int cookie, String centerDeviceId, int page, int pageSize, PlatformResultHandler resultHandler) {
        List<String> deviceIds = null;
        if(!TextUtils.isEmpty(centerDeviceId)){
            deviceIds = new ArrayList<String>();
            deviceIds.add(centerDeviceId);
        }
        return getCentralSubDeviceList(cookie, deviceIds, page, pageSize, resultHandler);
    }

    /**
     * Blocking form of the sub-device query, applying the same paging rules. Invalid arguments
     * return code -1 with a ParameterException and make no request.
     */
    public GetCentralSubDeviceListResult getCentralSubDeviceList(List<String> dids, int page, int pageSize) {
        GetCentralSubDeviceListResult result;
        if (dids == null || dids.size() == 0 || page < 1 || pageSize < 1) {
            result = new GetCentralSubDeviceListResult(0, -1, 
                    new HttpClientException(HttpClientException.ClientException.ParameterException));
            return result;
        }
        
        final Request request = new Request(SERVER);
        SensorDeviceListRequest req = new SensorDeviceListRequest(0, dids, page, pageSize);
        request.setHttpBody(new JsonBody(req));
        
        VelravikHttpClient syn = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
        Response res = syn.execute(request);
        if (res.isSuccess()) {
            BaseResponse data = res.getObject(BaseResponse.class);
            if (data.code == 0) {
                List<SensorDeviceListResponse> subDevices = data.getBodyAsList(SensorDeviceListResponse.class);
                List<CentralSubDeviceInfo> cams = new ArrayList<>();
                for (SensorDeviceListResponse subDevice : subDevices) {
                    CentralSubDeviceInfo info = new CentralSubDeviceInfo();
                    info.setDeviceId(subDevice.device_id);
                    info.setCenterDeviceId(subDevice.center_device_id);
                    info.setDeviceName(subDevice.device_name);
                    info.setWorkState(WorkState.getWorkState(subDevice.state));
                    cams.add(info);
                }
                result = new GetCentralSubDeviceListResult(0, cams, data.count);
            } else {
                catchSessionErrorState(data.code);
                result = new GetCentralSubDeviceListResult(0, data.code, null);
            }
        } else {
            // Transport failures map to code -1 with the response's exception.
            result = new GetCentralSubDeviceListResult(0, -1, res.getException());
        }

        return result;
    }

    /**
     * Asynchronous query of live state for home-life devices such as sensors, switches and lights.
     * An empty or null id list is rejected.
     */
    public boolean getHomeLifeDeviceInfo(int cookie, List<String> deviceIds, PlatformResultHandler resultHandler) {
        boolean retValue = true;
        if (deviceIds == null || deviceIds.isEmpty()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetHomeLifeDeviceInfoResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetHomeLifeDeviceInfoResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        HomeLifeDeviceStatetRequest req = new HomeLifeDeviceStatetRequest(cookie, deviceIds);
        request.setHttpBody(new JsonBody(req));

        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        final PlatformResultHandler handler = resultHandler;
        final int requestId = cookie;
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (data.code == 0) {
                    if (handler != null) {
                        List<HomeLifeDeviceStateResponse> devices = data.getBodyAsList(HomeLifeDeviceStateResponse.class);
                        List<DeviceHomeLifeInfo> infos = new ArrayList<>();
                        for (HomeLifeDeviceStateResponse d : devices){
                            DeviceHomeLifeInfo info = new DeviceHomeLifeInfo();
                            info.setDeviceId(d.device_id);
                            info.setCenterDeviceId(d.center_device_id);
                            // The online type is set first because the work state below depends on
                            // it.
                            info.setOnlineType(OnlineType.getOnlineType(d.status));
                            // an offline device reports no work state of its own
                            if(info.getOnlineType() == OnlineType.OFFLINE){
                                info.setWorkStatus(WorkState.OFFLINE);
                            }else{
                                info.setWorkStatus(WorkState.getWorkState(d.work_status));
                            }
                            info.setLinkQualit(d.link_status);
                            info.setDeviceStatus(d.device_status);
                            // Only the value 1 counts as having a battery. Any other value,
                            // including 0, gives false.
                            info.setHasBattery(d.has_battery == 1 ? true :false);
                            info.setPowerSupply(PowerSupply.getPowerSupply(d.battery_flag));
                            info.setBatteryElectricity(d.capacity);
                            // on_time is scaled by 1000, so 90 becomes 90000. The long literal
                            // makes the product a long, so large values do not overflow int.
                            info.setBatteryRestTime(d.on_time*1000L);
                            info.setBatteryCapacity(d.battery_capacity);
                            info.setHumidityAbsolute(d.abs_humidity);
                            info.setHumidityRelative(d.pha_humidity);
                            info.setAirQuality(d.air_quality);
                            info.setPm10(d.pm10);
                            info.setPm2_5(d.pm25);
                            info.setNo2(d.no2);
                            info.setSo2(d.so2);
                            info.setO3(d.o3);
                            info.setCo(d.co);
                            // The switch and light fields are copied for every device. Devices
                            // that lack them carry whatever defaults the response holds.
                            info.setSwitchState(SwitchState.getSwitchState(d.switch_status));
                            info.setSwitchCurrentPower(d.power);
                            info.setLightBrightness(d.brightness);
                            info.setLightColorRed(d.color_r);
                            info.setLightColorGreen(d.color_g);
                            info.setLightColorBlue(d.color_b);
                            infos.add(info);
                        }
                        handler.onSuccess(new GetHomeLifeDeviceInfoResult(requestId, infos));
                    }
                } else {
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetHomeLifeDeviceInfoResult(requestId), data.code);
                    }
                }

            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new GetHomeLifeDeviceInfoResult(requestId), handler, this, e);
            }
        });

        return retValue;
    }

    /**
     * Asks whether each sensor id has already been added, and by whom. Sends one request for the
     * whole list.
     */
    public boolean getSensorAddState(int cookie, List<String> sensorDeviceIds, PlatformResultHandler resultHandler) {
        boolean retValue = true;
        if (sensorDeviceIds == null || sensorDeviceIds.isEmpty()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetSensorAddStateResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetSensorAddStateResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        SensorCheckIsAddedRequest req = new SensorCheckIsAddedRequest(cookie, sensorDeviceIds);
        request.setHttpBody(new JsonBody(req));

        HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();
        final PlatformResultHandler handler = resultHandler;
        final int requestId = cookie;
        asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (data.code == 0) {
                    if (handler != null) {
                        List<SensorCheckIsAddedRespones> stateResps = data.getBodyAsList(SensorCheckIsAddedRespones.class);
                        List<SensorAddState> result = new ArrayList<>();
                        for(SensorCheckIsAddedRespones stateResp : stateResps){
                            SensorAddState state = new SensorAddState();
                            state.setDeviceId(stateResp.device_id);
                            // is_added and state are mapped through AddType and
                            // SensorIdLegitimacy, so callers get the enum values, not the raw
                            // numbers.
                            state.setAddType(AddType.getAddType(stateResp.is_added));
                            state.setCenterDeviceId(stateResp.center_device_id);
                            state.setOwnerName(stateResp.owner_name);
                            state.seteSensorIdLegitimacy(SensorIdLegitimacy.getSensorIdLegitimacy(stateResp.state));
                            result.add(state);
                        }
                        handler.onSuccess(new GetSensorAddStateResult(requestId, result, data.count));
                    }
                } else {
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetSensorAddStateResult(requestId), data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new GetSensorAddStateResult(requestId), handler, this, e);
            }
        });

        return retValue;
    }

    /**
     * Reports the user's action on a doorbell push. Needs a non-empty pushId and a non-null
     * action.
     */
    public boolean reportDoorBellAction(int cookie, String pushId, DoorbellAction act, PlatformResultHandler resultHandler) {
        boolean retValue = true;
        if (TextUtils.isEmpty(pushId) || act == null) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new ReportDoorBellActionResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new ReportDoorBellActionResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        // The shared static userId is sent along, so this reports for whichever user the session
        // currently holds.
        ReportDoorBellStateRequest req = new ReportDoorBellStateRequest(cookie, pushId, userId, act.getNum());
        request.setHttpBody(new JsonBody(req));

        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        final PlatformResultHandler handler = resultHandler;
        final int requestId = cookie;
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (data.code == 0) {
                    if (handler != null) {
                        // The success result carries only the cookie. The server body is not read.
                        handler.onSuccess(new ReportDoorBellActionResult(requestId));
                    }
                } else {
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new ReportDoorBellActionResult(requestId), data.code);
                    }
                }

            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new ReportDoorBellActionResult(requestId), handler, this, e);
            }
        });

        return retValue;
    }

    /**
     * Paged list of push messages for a sensor device. Only the paging is validated here;
     * centerDeviceId and deviceId are passed on as given, null included.
     */
    public boolean getSensorDevicePushList(int cookie, String centerDeviceId, String deviceId, int page, int pageSize,
            PlatformResultHandler resultHandler) {
        boolean retValue = true;
        if (page < 1 || pageSize < 1) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetSensorDevicePushListResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetSensorDevicePushListResult(cookie),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        PushMsgAdvListRequest req = new PushMsgAdvListRequest(cookie, centerDeviceId, deviceId, page, pageSize);
        request.setHttpBody(new JsonBody(req));

        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
        final PlatformResultHandler handler = resultHandler;
        final int requestId = cookie;
        asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response res) {
                if (data.code == 0) {
                    if (handler != null) {
                        List<PushMsgAdvListResponse> result = data.getBodyAsList(PushMsgAdvListResponse.class);
                        List<PushMsg> infoList = new ArrayList<>();
                        for (PushMsgAdvListResponse r : result){
                            PushMsg pushMsg = new PushMsg();
                            pushMsg.setDeviceId(r.device_id);
                            pushMsg.setPushId(r.push_id);
                            pushMsg.setAlarmDeviceId(r.alarm_rawdevice);
                            // The numeric message id is stored as a string.
                            pushMsg.setMsgId(String.valueOf(r.msg_id));
                            pushMsg.setMsgType(PushMsgType.getMsgType(r.msg_type));
                            pushMsg.setMsgTitle(r.msg_title);
                            pushMsg.setMsgBody(r.msg_body);
                            // att_flag, record_flag and is_read count as true only when they equal
                            // 1.
                            pushMsg.setHasAttachment(r.att_flag == 1 ? true : false);
                            pushMsg.setAttType(r.att_type);
                            pushMsg.setAttPath(r.att_path);
                            pushMsg.setHasRecord(r.record_flag == 1 ? true : false);
                            // start_time is scaled by 1000 in long arithmetic, so 1500 becomes
                            // 1500000 without int overflow. time_len and create_time below are
                            // copied unscaled.
                            pushMsg.setRecordStartTime(r.start_time*1000L);
                            pushMsg.setRecordTimeLen(r.time_len);
                            pushMsg.setRecordSite(RecordStoreSite.getRecordStoreSite(r.save_site));
                            pushMsg.setRecordPath(r.save_path);
                            pushMsg.setCreateTime(r.create_time);
                            pushMsg.setAlarmLevel(AlarmLevel.getAlarmLevel(r.alarm_level));
                            pushMsg.setRead(r.is_read == 1 ? true : false);
                            infoList.add(pushMsg);
                        }
                        handler.onSuccess(new GetSensorDevicePushListResult(requestId, infoList, data.count));
                    }
                } else {
                    catchSessionErrorState(data.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetSensorDevicePushListResult(requestId), data.code);
                    }
                }

            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new GetSensorDevicePushListResult(requestId), handler, this, e);
            }
        });

        return retValue;
    }

	/**
	 * 获取门铃状态
	 * <p>获取一组设备的门铃消息</p>
	 */
	public boolean getDoorBellStateList(final int requestId,
										final List<String> deviceIdList, int pageNum, int pageSize, final PlatformResultHandler handler) {
		// Parameter checks run before the login check in every method here, so invalid paging
		// reports ParameterException even while logged out. deviceIdList itself is not checked in
		// this method.
		if (pageNum < 1 || pageSize < 1) {
			if (handler != null) {
				handler.onOtherFailure(new GetDoorBellStateListResult(requestId),
						new HttpClientException(ClientException.ParameterException));
			}
			// A false return means the handler has already been told about the failure and no
			// request was issued; true only means the request was queued, and the outcome arrives
			// later through the handler.
			return false;
		}

		// Every call needs a finished login; without it the handler gets LoginStatusError and
		// nothing is sent.
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetDoorBellStateListResult(requestId), new HttpClientException(ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new Request(SERVER);
		GetDoorBellStateListRequest entity = new GetDoorBellStateListRequest(requestId, deviceIdList, pageNum, pageSize);
		request.setHttpBody(new JsonBody(entity));

		final HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				// Code 0 is the only success value. Any other code goes to catchSessionErrorState
				// first, so session-level errors are recorded even when no handler was supplied.
				if (data.code == 0) {
					// With a null handler the response body is never parsed, so a malformed body
					// in that case raises nothing.
					if (handler != null) {
						List<GetDoorBellStateListResponse> result = data.getBodyAsList(GetDoorBellStateListResponse.class);
						List<DoolBellState> list = new ArrayList<>();
						// Each server item becomes one DoolBellState in the same order; flag
						// fields equal to 1 map to true and any other value maps to false.
						for (GetDoorBellStateListResponse response : result) {
							DoolBellState msg = new DoolBellState();
							msg.setDeviceId(response.device_id);
							msg.setPushId(response.push_id);
							msg.setAlarmDeviceId(response.alarm_rawdevice);
							msg.setMsgId(String.valueOf(response.msg_id));
							msg.setMsgType(PushMsgType.getMsgType(response.msg_type));
							msg.setMsgTitle(response.msg_title);
							msg.setMsgBody(response.msg_body);
							msg.setHasAttachment(response.att_flag == 1);
							msg.setAttType(response.att_type);
							msg.setAttPath(response.att_path);
							msg.setHasRecord(response.record_flag == 1);
							// 时间戳的单位时s，我们这里普遍要求ms，需要转换
							msg.setRecordStartTime(response.start_time * 1000L);
							msg.setRecordTimeLen(response.time_len);
							msg.setRecordSite(RecordStoreSite.getRecordStoreSite(response.save_site));
							msg.setRecordPath(response.save_path);
							msg.setCreateTime(response.create_time);
							msg.setAlarmLevel(AlarmLevel.getAlarmLevel(response.alarm_level));
							msg.setRead(response.is_read == 1);
							msg.setReportId(response.report_id);
							msg.setDoorbellAction(DoorbellAction.getDoorbellAction(response.report_state));
							list.add(msg);
						}
						// data.count is passed along with the page so callers can work out further
						// pages from pageNum and pageSize.
						handler.onSuccess(new GetDoorBellStateListResult(requestId, list, data.count));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetDoorBellStateListResult(requestId), data.code);
					}

				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// Transport failures, as opposed to nonzero server codes, are passed to
				// handlePortsUnreachException with this handler and the original request, so it
				// can act on the same request again.
				handlePortsUnreachException(request, new GetDoorBellStateListResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	/**
	 * 查询多个设备的运行状态
	 * <p>查询多个设备是否处于工作状态，或者休眠</p>
	 */
	public boolean queryDeviceState(final int requestId, List<String> deviceIdList,
									final PlatformResultHandler handler) {
		// An empty or null device list is rejected before the login check, so the caller sees
		// ParameterException rather than LoginStatusError when both apply.
		if (deviceIdList == null || deviceIdList.isEmpty()) {
			if (handler != null) {
				handler.onOtherFailure(new QueryDeviceStateResult(requestId),
						new HttpClientException(ClientException.ParameterException));
			}
			return false;
		}

		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new QueryDeviceStateResult(requestId), new HttpClientException(ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new Request(SERVER);
		QueryDeviceStateRequest entity = new QueryDeviceStateRequest(requestId, deviceIdList);
		request.setHttpBody(new JsonBody(entity));

		final HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						List<QueryDeviceStateResponse> response = data.getBodyAsList(QueryDeviceStateResponse.class);
						List<DeviceWorkState> list = new ArrayList<>();
						for (QueryDeviceStateResponse entity : response) {
							DeviceWorkState state = new DeviceWorkState();
							state.setDeviceId(entity.device_id);
							state.setWorkState(WorkState.getWorkState(entity.state));
							list.add(state);
						}
						handler.onSuccess(new QueryDeviceStateResult(requestId, list, data.count));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new QueryDeviceStateResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new QueryDeviceStateResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	/**
	 * 获取某一设备的云端录像列表
	 */
	public boolean getCloudRecordList(final int requestId, String deviceId, int channelId, long startTime, int pageNum, int pageSize, final PlatformResultHandler handler) {
		// channelId and startTime may be 0 here; only negative values and empty device ids are
		// rejected before the request is built.
		if (TextUtils.isEmpty(deviceId) || channelId < 0 || startTime < 0 || pageNum < 1 || pageSize < 1) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudRecordListResult(requestId),
						new HttpClientException(ClientException.ParameterException));
			}
			return false;
		}

		if (!isSessionLogin()) {

			if (handler != null) {
				handler.onOtherFailure(new GetCloudRecordListResult(requestId), new HttpClientException(ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new Request(SERVER);
		UserRecordListRequest entity = new UserRecordListRequest(requestId, deviceId, channelId, startTime, pageNum, pageSize);
		request.setHttpBody(new JsonBody(entity));


		final HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						List<UserRecordListResponse> response = data.getBodyAsList(UserRecordListResponse.class);
						List<CloudRecord> list = new ArrayList<CloudRecord>();
						for (UserRecordListResponse record : response) {
							CloudRecord cloudRecord = new CloudRecord();
							cloudRecord.setDeviceId(record.device_id);
							cloudRecord.setChannel(record.chan_no);
							// Unlike the doorbell list, this start_time is passed through
							// unscaled, so a seconds/milliseconds conversion here would change
							// every CloudRecord consumer.
							cloudRecord.setStartTime(record.start_time);
							cloudRecord.setLength(record.time_len);
							cloudRecord.setType(CloudRecordType.getCloudRecordType(record.record_type));
							// Every parsed record is written to the debug log, one line per item
							// in the page.
							DanaLog.d(cloudRecord.toString());
							list.add(cloudRecord);
						}
						handler.onSuccess(new GetCloudRecordListResult(requestId, list, data.count));
					}

				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetCloudRecordListResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new GetCloudRecordListResult(requestId), handler, this, e);
			}
		});
		return true;
	}


	/**
	 * 获取设备一个录像播放地址
	 */
	public boolean getCloudRecordPlayInfo(final int requestId, String deviceId, int channelNo, long startTime, final PlatformResultHandler handler) {
		// Same limits as the record list: an empty device id or a negative channel or time is
		// rejected, zero is allowed.
		if (TextUtils.isEmpty(deviceId) || channelNo < 0 || startTime < 0) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudRecordPlayInfoResult(requestId),
						new HttpClientException(ClientException.ParameterException));
			}
			return false;
		}

		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudRecordPlayInfoResult(requestId), new HttpClientException(ClientException.LoginStatusError));
			}
			return false;
		}


		final Request request = new Request(SERVER);
		UserDeviceGetRecordInfoRequest entity = new UserDeviceGetRecordInfoRequest(requestId, deviceId, channelNo, startTime);
		request.setHttpBody(new JsonBody(entity));

		final HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						List<UserDeviceGetRecordInfoResponse> response = data.getBodyAsList(UserDeviceGetRecordInfoResponse.class);
						List<CloudRecordPlayInfo> list = new ArrayList<>();
						for (UserDeviceGetRecordInfoResponse record : response) {
							CloudRecordPlayInfo cloudRecord = new CloudRecordPlayInfo();
							cloudRecord.setSite(RecordStoreSite.getRecordStoreSite(record.save_site));
							cloudRecord.setPath(record.save_path);
							cloudRecord.setPlayTime(record.pos_offset);
							cloudRecord.setVersion(record.record_version);
							cloudRecord.setAudioType(record.audio_type);
							cloudRecord.setVideoType(record.video_type);
							cloudRecord.setBucket(record.bucket);
							cloudRecord.setSecretId(record.secret_id);
							cloudRecord.setSecretKey(record.secret_key);
							cloudRecord.setHost(record.url);
							list.add(cloudRecord);
						}
						handler.onSuccess(new GetCloudRecordPlayInfoResult(requestId, list, data.count));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetCloudRecordPlayInfoResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new GetCloudRecordPlayInfoResult(requestId), handler, this, e);
			}
		});
		return true;
	}


	/**
	 * 删除指定设备的云存储服务
	 */
	public boolean deleteCloudService(final int requestId, String deviceId, int channelId, final PlatformResultHandler handler) {
		// channelId must be at least 1 here, while the record list and play info calls accept
		// channel 0; a request for channel 0 fails locally with ParameterException and never
		// reaches the server.
		if (TextUtils.isEmpty(deviceId) || channelId <= 0) {
			if (handler != null) {
				handler.onOtherFailure(new DeleteCloudServiceResult(requestId),
						new HttpClientException(ClientException.ParameterException));
			}
			return false;
		}

		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new DeleteCloudServiceResult(requestId), new HttpClientException(ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new Request(SERVER);
		UserDelCloudServiceRequest entity = new UserDelCloudServiceRequest(requestId, deviceId, channelId);
		request.setHttpBody(new JsonBody(entity));

		final HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						// Deletion returns no body data; success is signalled only by code 0.
						handler.onSuccess(new DeleteCloudServiceResult(requestId));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new DeleteCloudServiceResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new DeleteCloudServiceResult(requestId), handler, this, e);
			}
		});
		return true;
	}


	/**
	 * 获取所有云存储服务项
	 */
	public boolean getCloudServices(final int requestId, final PlatformResultHandler handler) {
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudServicesResult(requestId), new HttpClientException(ClientException.LoginStatusError));
			}
			return false;
		}

		// Service catalogue, price and order calls go to SERVER_PAY; device, doorbell and record
		// calls go to SERVER. Moving a method between them changes which backend receives the
		// body.
		final Request request = new Request(SERVER_PAY);
		GetCloudServicesRequest entity = new GetCloudServicesRequest(requestId);
		request.setHttpBody(new JsonBody(entity));

		final HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						List<GetCloudServicesResponse> response = data.getBodyAsList(GetCloudServicesResponse.class);
						List<CloudService> list = new ArrayList<>();
						for (GetCloudServicesResponse service : response) {
							list.add(new CloudService(service.service_id, service.service_name));
						}
						// This result carries no count, unlike the paged lists.
						handler.onSuccess(new GetCloudServicesResult(requestId, list));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetCloudServicesResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new GetCloudServicesResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	/**
	 * 获取相应云存储服务的价格
	 */
	public boolean getCloudServicePrice(final int requestId, CloudService cloudService, int serviceTime, Country country, final PlatformResultHandler handler) {
		// serviceTime must be positive; zero or a negative value is rejected, as is a missing
		// service or country.
		if (cloudService == null || serviceTime <= 0 || country == null) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudServicePriceResult(requestId),
						new HttpClientException(ClientException.ParameterException));
			}
			return false;
		}

		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudServicePriceResult(requestId), new HttpClientException(ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new Request(SERVER_PAY);
		GetServicesPriceInfoRequest entity = new GetServicesPriceInfoRequest(requestId, cloudService, serviceTime, country);
		request.setHttpBody(new JsonBody(entity));

		final HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						// Price is read as a single object body, not a list, unlike the other
						// calls in this class.
						GetServicesPriceInfoResponse response = data.getBody(GetServicesPriceInfoResponse.class);
						Price price = new Price(response.total_fee, Currency.getCurrency(response.currency));
						handler.onSuccess(new GetCloudServicePriceResult(requestId, price));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetCloudServicePriceResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new GetCloudServicePriceResult(requestId), handler, this, e);
			}
		});
		return true;
	}


	/**
	 * 查看云订单列表
	 */
	public boolean getCloudServiceOrderList(final int requestId, List<DeviceChannel> deviceChannelList, long startTime, long endTime
			, int pageNum, int pageSize, final PlatformResultHandler handler) {
		// endTime equal to startTime is accepted, so a zero-length window is valid;
		// deviceChannelList is not checked and is handed to the request as given, null included.
		if (startTime < 0 || endTime < startTime || pageNum < 1 || pageSize < 1) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudServiceOrderListResult(requestId),
						new HttpClientException(ClientException.ParameterException));
			}
			return false;
		}

		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetCloudServiceOrderListResult(requestId), new HttpClientException(ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new Request(SERVER_PAY);
		DeviceOrderCloudListRequest entity = new DeviceOrderCloudListRequest(requestId, deviceChannelList, startTime, endTime, pageNum, pageSize);
		request.setHttpBody(new JsonBody(entity));

		final HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						List<DeviceOrderCloudListResponse> responses = data.getBodyAsList(DeviceOrderCloudListResponse.class);
						List<HistoryCloudOrder> oderList = new ArrayList<>();
						for (DeviceOrderCloudListResponse response : responses) {
							HistoryCloudOrder order = new HistoryCloudOrder();
							order.orderId = response.order_id;
							order.deviceId = response.device_id;
							order.channel = response.chan_no;
							order.cloudService = new CloudService(response.service_id, response.service_name);
							order.serviceTime = response.time_len;
							// Currency codes are converted through Currency.getCurrency, and
							// payment method and state through their enums, so the values the
							// server sends must map in those lookups.
							order.price = new Price(response.total_fee, Currency.getCurrency(response.currency));
							order.payment = PaymentMethod.getPaymentMethod(response.payment_methods);
							order.paymentState = PaymentState.getPaymentType(response.state);
							order.startTime = response.start_time;
							order.expireTime = response.expire_time;
							oderList.add(order);
						}
						handler.onSuccess(new GetCloudServiceOrderListResult(requestId, oderList, data.count));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new GetCloudServiceOrderListResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new GetCloudServiceOrderListResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	public boolean getCloudServiceCurrentOrder(int requestId, DeviceChannel deviceChannel, final PlatformResultHandler handler) {
		boolean result = true;
		if (deviceChannel == null) {
			if (handler != null)
				handler.onOtherFailure(new GetCloudServiceCurrentOrderResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			result = false;
			return result;
		}
		if (!isSessionLogin()) {
			if (handler != null)
				handler.onOtherFailure(new GetCloudServiceCurrentOrderResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			result = false;
			return result;
		}
		// The list request takes a list of channels, so the single channel is wrapped in a
		// one-element list.
		List<DeviceChannel> list = new ArrayList<DeviceChannel>();
		list.add(deviceChannel);

		Request request = new Request(SERVER_PAY);
		request.setHttpBody(new JsonBody(new DeviceOrderCloudListRequest(requestId, list, 0L, 0L, 1, 1)));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						List<DeviceOrderCloudListResponse> responses = data.getBodyAsList(DeviceOrderCloudListResponse.class);
						List<HistoryCloudOrder> oderList = new ArrayList<HistoryCloudOrder>();
						for (DeviceOrderCloudListResponse response : responses) {
							HistoryCloudOrder order = new HistoryCloudOrder();
							order.orderId = response.order_id;
							order.deviceId = response.device_id;
							order.channel = response.chan_no;
							order.cloudService = new CloudService(response.service_id, response.service_name);
							order.serviceTime = response.time_len;
							order.price = new Price(response.total_fee, Currency.getCurrency(response.currency));
							order.payment = PaymentMethod.getPaymentMethod(response.payment_methods);
							order.paymentState = PaymentState.getPaymentType(response.state);
							order.startTime = response.start_time;
							order.expireTime = response.expire_time;
							oderList.add(order);
						}
						// An empty order list is still a success, reported with a null order. Only
						// the first order is ever reported, even if the server returns several.
						if (oderList.size() == 0) {
							handler.onSuccess(new GetCloudServiceCurrentOrderResult(requestId, null));
						} else {
							handler.onSuccess(new GetCloudServiceCurrentOrderResult(requestId, oderList.get(0)));
						}
					}
				} else {
					// Session error state is updated before the handler check, so it happens even
					// when no handler was passed.
					catchSessionErrorState(data.code);
					if (handler != null)
						handler.onCommandExecFailure(new GetCloudServiceCurrentOrderResult(requestId), data.code);
				}
			}

			protected void onFailure(HttpException e, Response res) {
				// Transport failures go to the shared helper together with the original request
				// and this handler instance, so the helper works on the same request.
				Session.handlePortsUnreachException(request, new GetCloudServiceCurrentOrderResult(requestId), handler, this, e);
			}
		});
		return result;
	}

	public boolean getCloudServiceUpdatePrice(int requestId, HistoryCloudOrder currentOrder,
			CloudService newService, Country country, final PlatformResultHandler handler) {
		boolean result = false;
		if ((currentOrder == null) || (country == null)) {
			if (handler != null)
				handler.onOtherFailure(new GetCloudServiceUpdatePriceResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			return result;
		}

		if (!isSessionLogin()) {
			if (handler != null)
				handler.onOtherFailure(new GetCloudServiceUpdatePriceResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			return result;
		}

		// With no new service given, the quote is for the service of the current order.
		if (newService == null) {
			newService = currentOrder.getCloudService();
		}

		Request request = new Request(SERVER_PAY);
		request.setHttpBody(new JsonBody(new DeviceGetUpdateCloudInfoRequest(requestId, currentOrder, newService, country)));
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						DeviceGetUpdateCloudInfoResponse response = data.getBody(DeviceGetUpdateCloudInfoResponse.class);
						Price price = new Price(response.total_fee, Currency.getCurrency(response.currency));
						handler.onSuccess(new GetCloudServiceUpdatePriceResult(requestId, price));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null)
						handler.onCommandExecFailure(new GetCloudServiceUpdatePriceResult(requestId), data.code);
				}
			}

			protected void onFailure(HttpException e, Response res) {
				Session.handlePortsUnreachException(request, new GetCloudServiceUpdatePriceResult(requestId), handler, this, e);
			}
		});
		result = true;
		return result;
	}

	public boolean getCloudServiceRenewPrice(int requestId, HistoryCloudOrder currentOrder,
			int days, Country country, final PlatformResultHandler handler) {
		boolean result = false;
		// A renewal needs at least one day. Zero or negative days are rejected before any request
		// is made.
		if ((currentOrder == null) || (days <= 0) || (country == null)) {
			if (handler != null)
				handler.onOtherFailure(new GetCloudServiceRenewPriceResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			return result;
		}

		if (!isSessionLogin()) {
			if (handler != null)
				handler.onOtherFailure(new GetCloudServiceRenewPriceResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			return result;
		}

		Request request = new Request(SERVER_PAY);
		request.setHttpBody(new JsonBody(new DeviceRenewCloudServicesRequest(requestId, currentOrder, days, country)));
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						DeviceRenewCloudServicesResponse response = data.getBody(DeviceRenewCloudServicesResponse.class);
						Price price = new Price(response.total_fee, Currency.getCurrency(response.currency));
						handler.onSuccess(new GetCloudServiceRenewPriceResult(requestId, price));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null)
						handler.onCommandExecFailure(new GetCloudServiceRenewPriceResult(requestId), data.code);
				}
			}

			protected void onFailure(HttpException e, Response res) {
				Session.handlePortsUnreachException(request, new GetCloudServiceRenewPriceResult(requestId), handler, this, e);
			}
		});
		result = true;
		return result;
	}

	public boolean createCloudServiceOrder(int requestId, DeviceChannel deviceChannel,
			HistoryCloudOrder pOrder, CloudService service, int days, Country country,
			final PlatformResultHandler handler) {
		boolean result = false;
		// Unlike renewal, zero days is accepted here and only negative days are rejected. pOrder
		// is not checked and may be null.
		if ((deviceChannel == null) || (service == null) || (days < 0) || (country == null)) {
			if (handler != null)
				handler.onOtherFailure(new CreateCloudServiceOrderResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			return result;
		}

		if (!isSessionLogin()) {
			if (handler != null)
				handler.onOtherFailure(new CreateCloudServiceOrderResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			return result;
		}

		Request request = new Request(SERVER_PAY);
		// pOrder is passed through as is, including when it is null.
		request.setHttpBody(new JsonBody(new DeviceOrderCloudAddRequest(requestId, deviceChannel, pOrder, service, days, country)));
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						// The payment fields are copied one by one from the response into a new
						// PaymentInfo. Nothing else from the response reaches the handler.
						DeviceOrderCloudAddResponse response = data.getBody(DeviceOrderCloudAddResponse.class);
						PaymentInfo paymenInfo = new PaymentInfo();
						paymenInfo.setPartner(response.partner);
						paymenInfo.setOrderId(response.order_id);
						paymenInfo.setSubject(response.subject);
						paymenInfo.setSellerId(response.seller_id);
						paymenInfo.setTotalFee(response.total_fee);
						paymenInfo.setDetails(response.details);
						paymenInfo.setPayTimeout(response.it_b_pay);
						paymenInfo.setShowUrl(response.show_url);
						paymenInfo.setNotifyUrl(response.notify_url);
						paymenInfo.setExterToken(response.exter_token);
						handler.onSuccess(new CreateCloudServiceOrderResult(requestId, paymenInfo));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null)
						handler.onCommandExecFailure(new CreateCloudServiceOrderResult(requestId), data.code);
				}
			}

			protected void onFailure(HttpException e, Response res) {
				Session.handlePortsUnreachException(request, new CreateCloudServiceOrderResult(requestId), handler, this, e);
			}
		});
		result = true;
		return result;
	}

	public boolean getCloudServiceConversionPrice(int requestId, Price price,
			Currency toCurrency, final PlatformResultHandler handler) {
		boolean result = false;
		if ((price == null) || (toCurrency == null)) {
			if (handler != null)
				handler.onOtherFailure(new GetCloudServiceConversionPriceResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			return result;
		}

		if (!isSessionLogin()) {
			if (handler != null)
				handler.onOtherFailure(new GetCloudServiceConversionPriceResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			return result;
		}

		// When the currencies already match, no request is made. The handler gets the same Price
		// object back synchronously, before this method returns true. Callers must not assume the
		// callback always comes later. The comparison is by reference, so it depends on Currency
		// values being shared instances.
		if (price.getCurrency() == toCurrency) {
			if (handler != null) {
				handler.onSuccess(new GetCloudServiceConversionPriceResult(requestId, price));
			}
		} else {
			Request request = new Request(SERVER_PAY);
			// The amount is sent as a double. Any precision beyond what a double holds is lost in
			// the request body.
			request.setHttpBody(new JsonBody(new GetSwapPriceRequest(requestId, price.getMoney().doubleValue(), price
					.getCurrency().getName(), toCurrency.getName())));
			HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
			asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
				protected void onSuccess(BaseResponse data, Response res) {
					if (data.code == 0) {
						if (handler != null) {
							GetSwapPriceResponse response = data.getBody(GetSwapPriceResponse.class);
							Price price = new Price(response.total_fee, Currency.getCurrency(response.currency));
							handler.onSuccess(new GetCloudServiceConversionPriceResult(requestId, price));
						}
					} else {
						catchSessionErrorState(data.code);
						if (handler != null)
							handler.onCommandExecFailure(new GetCloudServiceConversionPriceResult(requestId), data.code);
					}
				}

				protected void onFailure(HttpException e, Response res) {
					Session.handlePortsUnreachException(request, new GetCloudServiceConversionPriceResult(requestId), handler, this, e);
				}
			});
		}
		result = true;
		return result;
	}

	/**
	 * This call is static and needs no login, so it neither checks the session nor updates session
	 * error state on failure. A page or page size of zero passes the check. Only negative values
	 * are rejected.
	 */
	public static boolean getCountryCodes(int requestId, int page, int pageSize,
			final PlatformResultHandler handler) {
		boolean result = false;
		if ((page < 0) || (pageSize < 0)) {
			if (handler != null)
				handler.onOtherFailure(new GetCountryCodesResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			return result;
		}

		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetCountryCodesRequest(requestId, page, pageSize)));
		HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();
		asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						List<GetCountryCodesResponse> response = data.getBodyAsList(GetCountryCodesResponse.class);
						List<CountryCode> countryCodeList = new ArrayList<CountryCode>();
						for (GetCountryCodesResponse entity : response) {
							CountryCode code = new CountryCode(entity.country_code, entity.phone_code,
									entity.phone_code_lan, entity.is_check == 1);
							countryCodeList.add(code);
							// Every entry flagged with is_check == 1 overwrites the stored
							// "country" preference. If the server flags more than one, the last
							// one wins. commit() writes synchronously on the callback thread.
							if (entity.is_check == 1) {
								SharedPreferences sp = Velravik.getContext().getSharedPreferences("Velravik_Session",
										0);
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("country", entity.country_code);
								editor.commit();
							}
						}
						handler.onSuccess(new GetCountryCodesResult(requestId, countryCodeList));
					}
				} else if (handler != null)
					handler.onCommandExecFailure(new GetCountryCodesResult(requestId), data.code);
			}

			protected void onFailure(HttpException e, Response res) {
				Session.handlePortsUnreachException(request, new GetCountryCodesResult(requestId), handler, this, e);
			}
		});
		result = true;
		return result;
	}

	/**
	 * This call never rejects anything up front and always returns true. It checks neither login
	 * nor parameters.
	 */
	public static boolean getCurrentCountryCodes(int requestId, final PlatformResultHandler handler) {
		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetCurrentCountryCodesRequest(requestId)));
		HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();
		asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						List<GetCurrentCountryCodesResponse> response = data.getBodyAsList(GetCurrentCountryCodesResponse.class);
						// code stays null when the response list is empty. The handler then gets a
						// success result with a null country code.
						CountryCode code = null;
						// only the first entry is used
						for (GetCurrentCountryCodesResponse entity : response) {
							code = new CountryCode(entity.country_code, entity.phone_code, entity.phone_code_lan, true);
							// The chosen country is saved under the same "Velravik_Session"
							// preference key that getCountryCodes uses. Whichever call completes
							// last sets the stored value.
							SharedPreferences sp = Velravik.getContext().getSharedPreferences("Velravik_Session", 0);
							SharedPreferences.Editor editor = sp.edit();
							editor.putString("country", entity.country_code);
							editor.commit();
							break;
						}
						handler.onSuccess(new GetCurrentCountryCodesResult(requestId, code));
					}
				} else if (handler != null)
					handler.onCommandExecFailure(new GetCurrentCountryCodesResult(requestId), data.code);
			}

			protected void onFailure(HttpException e, Response res) {
				Session.handlePortsUnreachException(request, new GetCurrentCountryCodesResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	public boolean getSecurity(int requestId, final PlatformResultHandler handler) {
		boolean result = false;
		if (!isSessionLogin()) {
			if (handler != null)
				handler.onOtherFailure(new GetSecurityResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			return result;
		}

		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new SecurityGetRequest(requestId)));
		HttpAsyncExecutor exec = HttpAsyncExecutor.newInstance();
		exec.execute(request, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					// Only the first entry of the response list is used for the security type and
					// body. Parsing happens before the handler check, so it runs even without a
					// handler.
					List<SecurityGetResponse> responses = data.getBodyAsList(SecurityGetResponse.class);
					SecurityGetResponse resp = responses.get(0);
					if (handler != null)
						handler.onSuccess(new GetSecurityResult(requestId, SecurityType.getSecurityType(resp.security_type),
								resp.security_body));
				} else {
					catchSessionErrorState(data.code);
					if (handler != null)
						handler.onCommandExecFailure(new GetSecurityResult(requestId), data.code);
				}
			}

			protected void onFailure(HttpException e, Response res) {
				Session.handlePortsUnreachException(request, new GetSecurityResult(requestId), handler, this, e);
			}
		});
		result = true;
		return result;
	}

	public boolean setSecurity(int requestId, SecurityType type, String body, final PlatformResultHandler handler) {
		boolean result = false;
		// Both a type and a body are required. An empty body string is not rejected here.
		if ((type == null) || (body == null)) {
			if (handler != null)
				handler.onOtherFailure(new SetSecurityResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			return result;
		}

		// The login check comes after the parameter check throughout this class. A call with bad
		// parameters while logged out therefore reports ParameterException, not LoginStatusError.
		if (!isSessionLogin()) {
			if (handler != null)
				handler.onOtherFailure(new SetSecurityResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			return result;
		}

		Request request = new Request(SERVER);
		request.setHttpBody(new JsonBody(new SecuritySetRequest(requestId, type, body)));
		HttpAsyncExecutor exec = HttpAsyncExecutor.newInstance();
		exec.execute(request, new HttpModelHandler<BaseResponse>() {
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						handler.onSuccess(new SetSecurityResult(requestId));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null)
						handler.onCommandExecFailure(new SetSecurityResult(requestId), data.code);
				}
			}

			protected void onFailure(HttpException e, Response res) {
				Session.handlePortsUnreachException(request, new SetSecurityResult(requestId), handler, this, e);
			}
		});
		result = true;
		return result;
	}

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

    public boolean searchFamily(final int requestId, int familyId, final PlatformResultHandler handler) {
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SearchFamilyResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // 构造请求参数
        final Request request = new Request(SERVER);
        SearchFamilyRequest searchFamilyRequest = new SearchFamilyRequest(requestId, familyId);
        JsonBody jsonBody = new JsonBody(searchFamilyRequest);
        request.setHttpBody(jsonBody);

        HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();

        asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse content, Response res) {
                // A code of 0 means success. Any other code is checked first for a session-ending
                // error and only then reported to the handler.
                if (content.code == 0) {

                    List<SearchFamilyResponse> searchFamilyResponseList = content.getBodyAsList(SearchFamilyResponse.class);
                    List<FamilyInfo> familiesInfoList = new ArrayList<>();
                    // An empty body list yields an empty FamilyInfo list. That is still a success,
                    // together with the server's count.
                    for (SearchFamilyResponse searchFamilyResponse : searchFamilyResponseList) {
                        FamilyInfo familyInfo = new FamilyInfo(searchFamilyResponse.family_id, searchFamilyResponse.name);
                        familyInfo.setCreateTime(searchFamilyResponse.create_time);
                        familyInfo.setCreateUserAccount(searchFamilyResponse.creater_user_name);
                        familyInfo.setCreateUserId(searchFamilyResponse.creater_uid);
                        familyInfo.setCreateUserPhoneCode(searchFamilyResponse.creater_phone_code);
                        familyInfo.setCreateUserLikeName(searchFamilyResponse.creater_like_name);
                        familiesInfoList.add(familyInfo);
                    }
                    if (handler != null) {
                        // content.count is passed through unchanged alongside the list.
                        handler.onSuccess(new SearchFamilyResult(requestId, familiesInfoList, content.count));
                    }
                } else {
                    catchSessionErrorState(content.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SearchFamilyResult(requestId), content.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new SearchFamilyResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    public static boolean getUserInfos(final int requestId, List<String> userAccList, List<String> userIdList, final PlatformResultHandler handler) {
        // At least one of the two lists must be non-null. Either one alone is accepted. This
        // static call does not check the login state.
        if (userAccList == null && userIdList == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetUserInfosResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        UserInfosRequest userInfosRequest = new UserInfosRequest(requestId, userAccList, userIdList);
        JsonBody jsonBody = new JsonBody(userInfosRequest);
        request.setHttpBody(jsonBody);

        HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();
        asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse content, Response res) {
                if (content.code == 0) {

                    List<UserInfosResponse> userInfosResponseList = content.getBodyAsList(UserInfosResponse.class);
                    List<UserInfo> userInfoList = new ArrayList<>();
                    for (UserInfosResponse userInfosResponse : userInfosResponseList) {
                        UserInfo userInfo = new UserInfo(userInfosResponse.user_name, userInfosResponse.like_name, userInfosResponse.sign_text, userInfosResponse.photo_url, userInfosResponse.user_guid);
                        userInfoList.add(userInfo);
                    }
                    if (handler != null) {
                        handler.onSuccess(new GetUserInfosResult(requestId, userInfoList));
                    }
                } else {
                    // Unlike the other calls, a failure code here does not go through
                    // catchSessionErrorState, so it never changes the session state.
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetUserInfosResult(requestId), content.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new GetUserInfosResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    public boolean setSuspendLevel(final int requestId, String deviceId, SuspendLevel level, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(deviceId) || level == null) {
            if (handler != null) {
                handler.onOtherFailure(new SetSuspendLevelResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetSuspendLevelResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        SetSuspendLevelRequest suspendLevelRequest = new SetSuspendLevelRequest(requestId, deviceId, level);
        JsonBody jsonBody = new JsonBody(suspendLevelRequest);
        request.setHttpBody(jsonBody);

        HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();

        asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse content, Response res) {
                if (content.code == 0) {

                    if (handler != null) {
                        handler.onSuccess(new SetSuspendLevelResult(requestId));
                    }
                } else {

                    catchSessionErrorState(content.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetSuspendLevelResult(requestId), content.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new SetSuspendLevelResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    public boolean getLocation(final int requestId, AddressType addressType, List<LocationBaseInfo> locationList, final PlatformResultHandler handler) {
        // A null locationList is rejected, but an empty list is sent as is. addressType is not
        // checked.
        if (locationList == null) {
            if (handler != null) {
                handler.onOtherFailure(new GetLocationResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new GetLocationResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new Request(SERVER);
        GetPosInfoRequest getPosInfoRequest = new GetPosInfoRequest(requestId, addressType, locationList);
        JsonBody jsonBody = new JsonBody(getPosInfoRequest);
        request.setHttpBody(jsonBody);

        HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();

        asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse content, Response res) {
                if (content.code == 0) {

                    List<GetPosInfoResponse> addrInfosResponseList = content.getBodyAsList(GetPosInfoResponse.class);
                    List<LocationBaseInfo> addressInfoList = new ArrayList<>();
                    for (GetPosInfoResponse getPosInfoResponse : addrInfosResponseList) {
                        LocationBaseInfo addressInfo = new LocationBaseInfo(getPosInfoResponse.location, getPosInfoResponse.ipaddr, getPosInfoResponse.address);
                        addressInfoList.add(addressInfo);
                    }
                    if (handler != null) {
                        handler.onSuccess(new GetLocationResult(requestId, addressInfoList));
                    }
                } else {

                    catchSessionErrorState(content.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new GetLocationResult(requestId), content.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new GetLocationResult(requestId), handler, this, e);
            }
        });
        return true;
    }

    public String getServerPath() {
        return SERVER;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    static void handlePortsUnreachException(Request req, PlatformResult result, PlatformResultHandler resultHandler, HttpModelHandler modelHandler, HttpException e) {
        if (ServerPorts.isPortsUnreachV2) {
            handlePortsUnreachExceptionV2(req, result, resultHandler, modelHandler, e);
        } else {
            // V1 returns false when it did not resend the request. In that case the failure is
            // delivered here, so the handler is notified exactly once.
            if (!handlePortsUnreachExceptionV1(req, modelHandler, e)) {
                if (resultHandler != null) {
                    resultHandler.onOtherFailure(result, e);
                }
            }
        }

    }

    /**
     * V2 searches for an available port on a separate thread and rewrites the shared URLs and
     * CMS_SERVER_PORT from that thread's callback. The other paths read those statics without
     * locking.
     */
    private static void handlePortsUnreachExceptionV2(final Request req, final PlatformResult result, final PlatformResultHandler resultHandler, final HttpModelHandler modelHandler, HttpException e) {
        DanaLog.e("TEST_PORT", "handlePort start");
        try {
            // Only requests to one of the CMS endpoints are eligible for port switching. Any other
            // URL, or a null exception, is reported to the caller straight away.
            if (e == null || !(req.getUrl().equals(SERVER) || req.getUrl().equals(V4_HOME_SERVER) || req.getUrl().equals(V4_DEVICE_SERVER)
                    || req.getUrl().equals(V4_MSG_SERVER) || req.getUrl().equals(V4_REG_SERVER) || req.getUrl().equals(V4_CMD_SERVER))) {
                if (resultHandler != null) {
                    DanaLog.e("TEST_PORT", "onFailure  1");
                    resultHandler.onOtherFailure(result, e);
                }
                return;
            }
        } catch (HttpClientException clientException) {
            DanaLog.e("TEST_PORT", "onFailure  2");
            if (resultHandler != null) {
                resultHandler.onOtherFailure(result, e);
            }
            return;
        }

        DanaLog.e("TEST_PORT", "handlePort start one");
        HttpException.ExceptionType httpType = e.getType();
        // Port switching happens only for network errors of type UnReachable. The cast is valid
        // because the type is net.
        if (httpType == HttpException.ExceptionType.net && ((HttpNetException) e).getExceptionType() == HttpNetException.NetException.UnReachable) {
            DanaLog.e("TEST_PORT", "handlePort thread start");
            // The port check runs off the calling thread and resends the request on an available port
            new Thread(new CheckPortRunnable(req, result, resultHandler, e, new CheckPortRunnable.OnResultCallBack() {
                @Override
                public void onLastUrlPortAvailable() {
                    DanaLog.e("TEST_PORT", "handlePort last port onLastUrlPortAvailable");
                }

                @Override
                public void onPortAvailable(String availablePort) {
                    DanaLog.e("TEST_PORT", "handlePort last port onPortAvailable : " + availablePort);

                    // Each endpoint URL is rewritten by swapping ":<current port>/" for ":<new
                    // port>/". The old CMS_SERVER_PORT is still needed here, so it must be updated
                    // only after every URL has been rewritten. For example, with the current port
                    // 443 and the new port 8443, ".example:443/apiv3/user" becomes
                    // ".example:8443/apiv3/user".
                    SERVER = SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + availablePort + "/");
                    // V4
                    V4_HOME_SERVER = V4_HOME_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + availablePort + "/");
                    V4_DEVICE_SERVER = V4_DEVICE_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + availablePort + "/");
                    V4_MSG_SERVER = V4_MSG_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + availablePort + "/");
                    V4_REG_SERVER = V4_REG_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + availablePort + "/");
                    V4_CMD_SERVER = V4_CMD_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + availablePort + "/");
                    ServerPorts.CMS_SERVER_PORT = availablePort;

                    // Redirect the failed request to the new URL of its endpoint, matched by path
                    // suffix. A request that matches no suffix keeps its old URL.
                    if (req.getUrl().contains(SERVER_SUFFIX)) {
                        req.setUrl(SERVER);
                    } else if (req.getUrl().contains(V4_HOME_SERVER_SUFFIX)) {
                        req.setUrl(V4_HOME_SERVER);
                    } else if (req.getUrl().contains(V4_DEVICE_SERVER_SUFFIX)) {
                        req.setUrl(V4_DEVICE_SERVER);
                    } else if (req.getUrl().contains("/v4/user/msg")) {
                        req.setUrl(V4_MSG_SERVER);
                    } else if (req.getUrl().contains("/v4/user/reg")) {
                        req.setUrl(V4_REG_SERVER);
                    } else if (req.getUrl().contains("/v4/iot_user_device")) {
                        req.setUrl(V4_CMD_SERVER);
                    }

                    // The resend goes through a fresh Apache-backed client and reuses the original
                    // modelHandler. Its onSuccess and onFailure run again, so a second unreachable
                    // failure starts another port check.
                    VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
                    HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
                    asyncExcutor.execute(req, modelHandler);
                }
            })).start();
        } else {
            DanaLog.e("TEST_PORT", "onFailure  3");
            DanaLog.e("TEST_PORT", "handlePort last......");
            if (resultHandler != null) {
                resultHandler.onOtherFailure(result, e);
            }
        }
    }

    @Deprecated
    private static synchronized boolean handlePortsUnreachExceptionV1(Request req, @SuppressWarnings("rawtypes") HttpModelHandler modelHandler, HttpException e) {
        if (e == null) {
            return false;
        }

        HttpException.ExceptionType httpType = e.getType();
        if (httpType == HttpException.ExceptionType.net) {
            HttpNetException netException = (HttpNetException) e;
            if (netException.getExceptionType() == HttpNetException.NetException.UnReachable) {
                // getUrl may throw HttpClientException. When it does, the URL rewrite is skipped,
                // but the resend counting below still runs.
                try {
                    if (req.getUrl().equals(SERVER) || req.getUrl().equals(V4_HOME_SERVER) || req.getUrl().equals(V4_DEVICE_SERVER)
                            || req.getUrl().equals(V4_MSG_SERVER) || req.getUrl().equals(V4_REG_SERVER) || req.getUrl().equals(V4_CMD_SERVER)) {

                        List<String> portList = Arrays.asList(ServerPorts.CMS_SERVER_PORTS_ARRAY);
                        int index = portList.indexOf(ServerPorts.CMS_SERVER_PORT);
                        if (index < portList.size() - 1) {
                            // Advance to the next port in CMS_SERVER_PORTS_ARRAY. The URLs are
                            // rewritten first because the replace needs the old port value. If the
                            // current port is not in the array, indexOf returns -1, so index + 1
                            // picks the first entry.
                            SERVER = SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(index + 1) + "/");
                            // v4
                            V4_HOME_SERVER = V4_HOME_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(index + 1) + "/");
                            V4_DEVICE_SERVER = V4_DEVICE_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(index + 1) + "/");
                            V4_MSG_SERVER = V4_MSG_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(index + 1) + "/");
                            V4_REG_SERVER = V4_REG_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(index + 1) + "/");
                            V4_CMD_SERVER = V4_CMD_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(index + 1) + "/");

                            // Update the shared port last. Every URL above matched on the previous
                            // value.
                            ServerPorts.CMS_SERVER_PORT = portList.get(index + 1);
                        } else {
                            // The current port is the last one in the list, so wrap around to the
                            // first. With the ports {a, b, c} and current c, the next try uses a.
                            SERVER = SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(0) + "/");
                            // v4
                            V4_HOME_SERVER = V4_HOME_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(0) + "/");
                            V4_DEVICE_SERVER = V4_DEVICE_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(0) + "/");
                            V4_MSG_SERVER = V4_MSG_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(0) + "/");
                            V4_REG_SERVER = V4_REG_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(0) + "/");
                            V4_CMD_SERVER = V4_CMD_SERVER.replace(":" + ServerPorts.CMS_SERVER_PORT + "/", ":" + portList.get(0) + "/");

                            ServerPorts.CMS_SERVER_PORT = portList.get(0);
                        }
                    }

                    // Point the request at the rewritten URL for its endpoint. The suffix checks
                    // run in order, and SERVER_SUFFIX is checked first.
                    if (req.getUrl().contains(SERVER_SUFFIX)) {
                        req.setUrl(SERVER);
                    } else if (req.getUrl().contains(V4_HOME_SERVER_SUFFIX)) {
                        req.setUrl(V4_HOME_SERVER);
                    } else if (req.getUrl().contains(V4_DEVICE_SERVER_SUFFIX)) {
                        req.setUrl(V4_DEVICE_SERVER);
                    } else if (req.getUrl().contains("/v4/user/msg")) {
                        req.setUrl(V4_MSG_SERVER);
                    } else if (req.getUrl().contains("/v4/user/reg")) {
                        req.setUrl(V4_REG_SERVER);
                    } else if (req.getUrl().contains("/v4/iot_user_device")) {
                        req.setUrl(V4_CMD_SERVER);
                    }

                } catch (HttpClientException ce) {
                    // the request is resent with its current URL
                }

                // The resend budget equals the number of configured ports. With three ports, a
                // request that keeps failing as unreachable is sent again at most three times,
                // then the call returns false and the caller reports the failure.
                req.setMaxReSendTimes(ServerPorts.CMS_SERVER_PORTS_ARRAY.length);
                int reSendTimes = req.getReSendTimes();
                if (reSendTimes < req.getMaxReSendTimes()) {
                    req.setReSendTimes(reSendTimes + 1);

                    VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
                    HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
                    asyncExcutor.execute(req, modelHandler);
                    return true;
                } else {
                    return false;
                }

            }
        }
        return false;
    }

    public boolean isSessionLogin() {
		return sessionState == SessionState.ONLINE;
	}

	/**
	 * Session-invalidating codes: 1001, 1004, 1005, 1007, 2222, 80009 and Integer.MAX_VALUE. The
	 * first such code while ONLINE moves the session out of ONLINE, so repeated errors are ignored
	 * by the check below.
	 */
	public synchronized void catchSessionErrorState(int errorCode) {
		if (1001 == errorCode || 1004 == errorCode || 2222 == errorCode || 1005 == errorCode 
				|| 1007 == errorCode || 80009 == errorCode || Integer.MAX_VALUE == errorCode) {
			DanaLog.d("error", "error:"+errorCode);
			// 如果当前已经不是登陆状态了
			if (sessionState != SessionState.ONLINE) {
				DanaLog.d("error", "error:"+errorCode + " line 6109");
				return;
			}

			// The state must leave ONLINE before anything else. Later calls then stop at the check
			// above, and isSessionLogin starts rejecting new requests.
			sessionState = SessionState.getSessionState(errorCode);
			Context context = Velravik.getContext();
			Intent destIntent = new Intent(context, VelravikService.class);
			// Stop the background service before broadcasting, so receivers see the session
			// already torn down.
			context.stopService(destIntent);

			Intent intent = new Intent();
			intent.setAction("com.velravik.video.sdk.action.ACTION_SESSION_ERROR");
			// The broadcast carries the new state and the raw error code, so receivers can tell
			// which code ended the session.
			intent.putExtra("com.velravik.video.sdk.extra.EXTRA_SESSION_STATE", sessionState);
			intent.putExtra("com.velravik.video.sdk.extra.EXTRA_SESSION_ERROR_CODE", errorCode);
			Velravik.getContext().sendBroadcast(intent);
			DanaLog.d("error", "error:"+errorCode + " sendbroadcast");
			
			// Each device's connection is destroyed on a background task, and its entry is removed
			// through the iterator. Removing through the iterator avoids
			// ConcurrentModificationException, and the map ends up empty.
			final Set<Map.Entry<String, Device>> set = deviceMap.entrySet();
			for (Iterator<Map.Entry<String, Device>> it = set.iterator(); it.hasNext();) {
				Map.Entry<String, Device> entry = it.next();
				final Device device = entry.getValue();
				// The connection is captured as a final local so the task still holds it after the
				// entry is removed.
				final Connection connection = device.getConnection();
				new SimpleTask<Void>() {
					
					@Override
					protected Void doInBackground() {
						connection.destroy();
						return null;
					}
				}.execute();
				it.remove();
			}
		}
	}

    public boolean createHomeV4(final int requestId, String homeName, Point point, final PlatformResultHandler handler) {
        // Both a non-empty home name and a point are required before the login check runs.
        if (TextUtils.isEmpty(homeName) || point == null) {
            if (handler != null) {
                handler.onOtherFailure(new CreateHomeResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }

        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new CreateHomeResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        // The request is a V4Request aimed at V4_HOME_SERVER. If the port changes, the redirect
        // matches it through V4_HOME_SERVER_SUFFIX.
        final Request request = new V4Request(V4_HOME_SERVER);
        CreateHomeRequest createHomeRequest = new CreateHomeRequest(requestId, homeName, point);
        JsonBody jsonBody = new JsonBody(createHomeRequest);
        request.setHttpBody(jsonBody);

        HttpAsyncExecutor asyncExecutor = HttpAsyncExecutor.newInstance();

        asyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse content, Response res) {
                if (content.code == 0) {

                    if (handler != null) {
                        // The body is parsed only when a handler is present to receive it.
                        CreateHomeResponse createHomeResponse = content.getBody(CreateHomeResponse.class);
                        handler.onSuccess(new CreateHomeResult(requestId, createHomeResponse.home_guid, createHomeResponse.home_id));
                    }
                } else {

                    catchSessionErrorState(content.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new CreateHomeResult(requestId), content.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                handlePortsUnreachException(request, new CreateHomeResult(requestId), handler, this, e);
            }
        });
		return true;
	}

  /**
   * V4删除家庭
   */
  public boolean removeHomeV4(final int requestId, String homeId,
                              final PlatformResultHandler handler) {
    // Parameters are checked before login state, so a call that is both malformed and logged out
    // reports ParameterException. An empty string is rejected the same way as null.
    if (TextUtils.isEmpty(homeId)) {
      if (handler != null) {
        handler.onOtherFailure(new RemoveHomeResult(requestId),
            new HttpClientException(HttpClientException.ClientException.ParameterException));
      }
    } else if (!isSessionLogin()) {
      if (handler != null) {
        handler.onOtherFailure(new RemoveHomeResult(requestId),
            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
      }
    } else {
      // Declared final so the anonymous callback can hand the same request to the failure helper.
      final Request request =
          new V4Request(V4_HOME_SERVER);
      request.setHttpBody(new JsonBody(new RemoveHomeRequest(requestId, homeId)));
      // A new executor is made for every call, and no executor instance is shared between
      // requests.
      HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
      // The callback holds the handler and requestId, so results are matched back to the caller by
      // requestId alone.
      httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
        @Override
        protected void onSuccess(BaseResponse response, Response httpResponse) {
          // Only code 0 counts as success. Any other value, including negative ones, is passed
          // through unchanged to onCommandExecFailure.
          if (response.code == 0) {
            if (handler != null) {
              handler.onSuccess(
                  new RemoveHomeResult(requestId));
            }
          } else {
            // Runs before the handler is told of the failure, so any session state tied to this
            // code is updated by the time the caller reacts to onCommandExecFailure.
            catchSessionErrorState(response.code);
            if (handler != null) {
              handler.onCommandExecFailure(new RemoveHomeResult(
                  requestId), response.code);
            }
          }
        }

        @Override
        protected void onFailure(HttpException e, Response httpResponse) {
          // Transport-level failures take a different path from server error codes. They go to a
          // shared helper that gets the request, a fresh result, the caller's handler and this
          // callback itself, and catchSessionErrorState is not called on this path.
          Session.handlePortsUnreachException(
              request, new RemoveHomeResult(requestId), handler, this, e);
        }
      });
      // True means the request was handed to the executor, not that it succeeded; the outcome
      // arrives later through the handler.
      return true;
    }
    // False is returned only after the handler, if any, has already been given onOtherFailure
    // synchronously on the calling thread.
    return false;
  }

  /**
   * V4 设置家庭信息
   */
  public boolean setHomeV4(final int requestId, String homeId, String name, Point point,
                           final PlatformResultHandler handler) {
    // A null point is rejected locally, so a home cannot be updated without a location. Name and
    // homeId must both be non-empty.
    if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(name) || point == null) {
      if (handler != null) {
        handler.onOtherFailure(new SetHomeResult(requestId),
            new HttpClientException(HttpClientException.ClientException.ParameterException));
      }
    } else if (!isSessionLogin()) {
      if (handler != null) {
        handler.onOtherFailure(new SetHomeResult(requestId),
            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
      }
    } else {
      final Request request =
          new V4Request(V4_HOME_SERVER);
      // The point is passed as given. Its fields are not checked here, only that it is not null.
      request.setHttpBody(new JsonBody(new SetHomeRequest(requestId, homeId, name, point)));
      HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
      httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
        @Override
        protected void onSuccess(BaseResponse response, Response httpResponse) {
          if (response.code == 0) {
            if (handler != null) {
              handler.onSuccess(
                  new SetHomeResult(requestId));
            }
          } else {
            catchSessionErrorState(response.code);
            if (handler != null) {
              handler.onCommandExecFailure(new SetHomeResult(
                  requestId), response.code);
            }
          }
        }

        @Override
        protected void onFailure(HttpException e, Response httpResponse) {
          Session.handlePortsUnreachException(
              request, new SetHomeResult(requestId), handler, this, e);
        }
      });
      return true;
    }
    return false;
  }

  /**
   * V4 设置家庭的区域
   */
  public boolean setHomeAreaV4(final int requestId, String homeId,
                               String areaId, String name, final PlatformResultHandler handler) {
    // All three ids and the name must be non-empty; an area cannot be renamed to an empty string.
    if (TextUtils.isEmpty(homeId)
        || TextUtils.isEmpty(areaId)
        || TextUtils.isEmpty(name)) {
      if (handler != null) {
        handler.onOtherFailure(new SetHomeAreaResult(requestId),
            new HttpClientException(HttpClientException.ClientException.ParameterException));
      }
    } else if (!isSessionLogin()) {
      if (handler != null) {
        handler.onOtherFailure(new SetHomeAreaResult(requestId),
            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
      }
    } else {
      final Request request =
          new V4Request(V4_HOME_SERVER);
      request.setHttpBody(new JsonBody(new SetHomeAreaRequest(requestId, homeId, areaId, name)));
      HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
      httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
        @Override
        protected void onSuccess(BaseResponse response, Response httpResponse) {
          if (response.code == 0) {
            if (handler != null) {
              handler.onSuccess(
                  new SetHomeAreaResult(requestId));
            }
          } else {
            catchSessionErrorState(response.code);
            if (handler != null) {
              handler.onCommandExecFailure(new SetHomeAreaResult(
                  requestId), response.code);
            }
          }
        }

        @Override
        protected void onFailure(HttpException e, Response httpResponse) {
          Session.handlePortsUnreachException(
              request, new SetHomeAreaResult(requestId), handler, this, e);
        }
      });
      return true;
    }
    return false;
  }

  /**
   * V4 创建家庭的区域
   */
  public boolean createHomeAreaV4(final int requestId, String homeId,
                                  String areaName, final PlatformResultHandler handler) {
    // A new area needs a non-empty name. The server chooses the area id, which is read from the
    // response body on success.
    if (TextUtils.isEmpty(homeId)
        || TextUtils.isEmpty(areaName)) {
      if (handler != null) {
        handler.onOtherFailure(new CreateHomeAreaResult(requestId),
            new HttpClientException(HttpClientException.ClientException.ParameterException));
      }
    } else if (!isSessionLogin()) {
      if (handler != null) {
        handler.onOtherFailure(new CreateHomeAreaResult(requestId),
            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
      }
    } else {
      final Request request =
          new V4Request(V4_HOME_SERVER);
      request.setHttpBody(new JsonBody(new CreateHomeAreaRequest(requestId, homeId, areaName)));
      HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
      httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
        @Override
        protected void onSuccess(BaseResponse response, Response httpResponse) {
          if (response.code == 0) {
            if (handler != null) {
              // The body is parsed only when a handler is present, because the parsed area id has
              // nowhere else to go. The parsed object is dereferenced without a null check, so a
              // success code with a missing or unparsable body fails here rather than reaching the
              // handler.
              CreateHomeAreaResponse createHomeAreaResponse = response.getBody(CreateHomeAreaResponse.class);
              handler.onSuccess(
                  new CreateHomeAreaResult(requestId, createHomeAreaResponse.area_guid));
            }
          } else {
            catchSessionErrorState(response.code);
            if (handler != null) {
              // On failure the result carries no area id, only the requestId.
              handler.onCommandExecFailure(new CreateHomeAreaResult(
                  requestId), response.code);
            }
          }
        }

        @Override
        protected void onFailure(HttpException e, Response httpResponse) {
          Session.handlePortsUnreachException(
              request, new CreateHomeAreaResult(requestId), handler, this, e);
        }
      });
      return true;
    }
    return false;
  }

  /**
   * V4 删除家庭的区域
   */
  public boolean removeHomeAreaV4(final int requestId, String homeId,
                                  String areaId, final PlatformResultHandler handler) {
    // Both the home and the area id are required, since areas are addressed within a home.
    if (TextUtils.isEmpty(homeId)
        || TextUtils.isEmpty(areaId)) {
      if (handler != null) {
        handler.onOtherFailure(new RemoveHomeAreaResult(requestId),
            new HttpClientException(HttpClientException.ClientException.ParameterException));
      }
    } else if (!isSessionLogin()) {
      if (handler != null) {
        handler.onOtherFailure(new RemoveHomeAreaResult(requestId),
            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
      }
    } else {
      final Request request =
          new V4Request(V4_HOME_SERVER);
      request.setHttpBody(new JsonBody(new RemoveHomeAreaRequest(requestId, homeId, areaId)));
      HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
      httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
        @Override
        protected void onSuccess(BaseResponse response, Response httpResponse) {
          if (response.code == 0) {
            if (handler != null) {
              handler.onSuccess(
                  new RemoveHomeAreaResult(requestId));
            }
          } else {
            catchSessionErrorState(response.code);
            if (handler != null) {
              handler.onCommandExecFailure(new RemoveHomeAreaResult(
                  requestId), response.code);
            }
          }
        }

        @Override
        protected void onFailure(HttpException e, Response httpResponse) {
          Session.handlePortsUnreachException(
              request, new RemoveHomeAreaResult(requestId), handler, this, e);
        }
      });
      return true;
    }
    return false;
  }

  /**
   * 向家庭成员发送邀请请求
   */
  public boolean inviteHomeMemberV4(final int requestId, String homeId,
                                    String userId, final PlatformResultHandler handler) {
    // The invitation targets one user by id, and that id must not be empty.
    if (TextUtils.isEmpty(homeId)
        || TextUtils.isEmpty(userId)) {
      if (handler != null) {
        handler.onOtherFailure(new InviteHomeMemberResult(requestId),
            new HttpClientException(HttpClientException.ClientException.ParameterException));
      }
    } else if (!isSessionLogin()) {
      if (handler != null) {
        handler.onOtherFailure(new InviteHomeMemberResult(requestId),
            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
      }
    } else {
      final Request request =
          new V4Request(V4_HOME_SERVER);
      request.setHttpBody(new JsonBody(new InviteHomeMemberRequest(requestId, homeId, userId)));
      HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
      httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
        @Override
        protected void onSuccess(BaseResponse response, Response httpResponse) {
          if (response.code == 0) {
            if (handler != null) {
              handler.onSuccess(
                  new InviteHomeMemberResult(requestId));
            }
          } else {
            catchSessionErrorState(response.code);
            if (handler != null) {
              handler.onCommandExecFailure(new InviteHomeMemberResult(
                  requestId), response.code);
            }
          }
        }

        @Override
        protected void onFailure(HttpException e, Response httpResponse) {
          Session.handlePortsUnreachException(
              request, new InviteHomeMemberResult(requestId), handler, this, e);
        }
      });
      return true;
    }
    return false;
  }

  /**
   * 向家庭申请加入家庭
   */
  public boolean applyHomeMemberV4(final int requestId, String homeId,
                                   final PlatformResultHandler handler) {
    // Only the home id is sent. The applicant is the logged-in user, which is why the login check
    // follows.
    if (TextUtils.isEmpty(homeId)) {
      if (handler != null) {
        handler.onOtherFailure(new ApplyHomeMemberResult(requestId),
            new HttpClientException(HttpClientException.ClientException.ParameterException));
      }
    } else if (!isSessionLogin()) {
      if (handler != null) {
        handler.onOtherFailure(new ApplyHomeMemberResult(requestId),
            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
      }
    } else {
      final Request request =
          new V4Request(V4_HOME_SERVER);
      request.setHttpBody(new JsonBody(new ApplyHomeMemberRequest(requestId, homeId)));
      HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
      httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
        @Override
        protected void onSuccess(BaseResponse response, Response httpResponse) {
          if (response.code == 0) {
            if (handler != null) {
              handler.onSuccess(
                  new ApplyHomeMemberResult(requestId));
            }
          } else {
            catchSessionErrorState(response.code);
            if (handler != null) {
              handler.onCommandExecFailure(new ApplyHomeMemberResult(
                  requestId), response.code);
            }
          }
        }

        @Override
        protected void onFailure(HttpException e, Response httpResponse) {
          Session.handlePortsUnreachException(
              request, new ApplyHomeMemberResult(requestId), handler, this, e);
        }
      });
      return true;
    }
    return false;
  }

  /**
   * V4 处理邀请
   */
  public boolean handleHomeInvitationV4(final int requestId, String homeId,
                                        InvitationAction invitationAction, final PlatformResultHandler handler) {
    // A null action is rejected locally and is never sent to the server.
    if (TextUtils.isEmpty(homeId)
        || invitationAction == null) {
      if (handler != null) {
        handler.onOtherFailure(new HandleHomeInvitationResult(requestId),
            new HttpClientException(HttpClientException.ClientException.ParameterException));
      }
    } else if (!isSessionLogin()) {
      if (handler != null) {
        handler.onOtherFailure(new HandleHomeInvitationResult(requestId),
            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
      }
    } else {
      final Request request =
          new V4Request(V4_HOME_SERVER);
      // The action value is serialized into the JSON body exactly as given.
      request.setHttpBody(new JsonBody(new HandleHomeInvitationRequest(requestId, homeId, invitationAction)));
      HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
      httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
        @Override
        protected void onSuccess(BaseResponse response, Response httpResponse) {
          if (response.code == 0) {
            if (handler != null) {
              handler.onSuccess(
                  new HandleHomeInvitationResult(requestId));
            }
          } else {
            catchSessionErrorState(response.code);
            if (handler != null) {
              handler.onCommandExecFailure(new HandleHomeInvitationResult(
                  requestId), response.code);
            }
          }
        }

        @Override
        protected void onFailure(HttpException e, Response httpResponse) {
          Session.handlePortsUnreachException(
              request, new HandleHomeInvitationResult(requestId), handler, this, e);
        }
      });
      return true;
    }
    return false;
  }

  /**
   * V4 处理申请
   */
  public boolean handleHomeApplycationV4(final int requestId, String homeId,
                                         String userId, ApplycationAction applycationAction, final PlatformResultHandler handler) {
    // The userId names the applicant whose request is being handled, and all three values must be
    // present.
    if (TextUtils.isEmpty(homeId)
        || applycationAction == null
        || TextUtils.isEmpty(userId)) {
      if (handler != null) {
        handler.onOtherFailure(new HandleHomeApplycationResult(requestId),
            new HttpClientException(HttpClientException.ClientException.ParameterException));
      }
    } else if (!isSessionLogin()) {
      if (handler != null) {
        handler.onOtherFailure(new HandleHomeApplycationResult(requestId),
            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
      }
    } else {
      final Request request =
          new V4Request(V4_HOME_SERVER);
      // The userId comes before the action here, unlike the method's own parameter order.
      request.setHttpBody(new JsonBody(new HandleHomeApplycationRequest(requestId, homeId, userId, applycationAction)));
      HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
      httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
        @Override
        protected void onSuccess(BaseResponse response, Response httpResponse) {
          if (response.code == 0) {
            if (handler != null) {
              handler.onSuccess(
                  new HandleHomeApplycationResult(requestId));
            }
          } else {
            catchSessionErrorState(response.code);
            if (handler != null) {
              handler.onCommandExecFailure(new HandleHomeApplycationResult(
                  requestId), response.code);
            }
          }
        }

        @Override
        protected void onFailure(HttpException e, Response httpResponse) {
          Session.handlePortsUnreachException(
              request, new HandleHomeApplycationResult(requestId), handler, this, e);
        }
      });
      return true;
    }
    return false;
  }

  /**
   * 从区域内移除设备
   */
  public boolean removeHomeDeviceV4(final int requestId, String homeId,
                                    String deviceId, String areaId, final PlatformResultHandler handler) {
    // The device is removed from a specific area, so the area id is required along with the home
    // and device ids.
    if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(areaId)) {
      if (handler != null) {
        handler.onOtherFailure(new RemoveHomeDeviceResult(requestId),
            new HttpClientException(HttpClientException.ClientException.ParameterException));
      }
    } else if (!isSessionLogin()) {
      if (handler != null) {
        handler.onOtherFailure(new RemoveHomeDeviceResult(requestId),
            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
      }
    } else {
      final Request request =
          new V4Request(V4_HOME_SERVER);
      // The order is homeId, deviceId, areaId, the same as the parameters of this method.
      request.setHttpBody(new JsonBody(new RemoveHomeDeviceRequest(requestId, homeId, deviceId, areaId)));
      HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
      httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
        @Override
        protected void onSuccess(BaseResponse response, Response httpResponse) {
          if (response.code == 0) {
            if (handler != null) {
              handler.onSuccess(
                  new RemoveHomeDeviceResult(requestId));
            }
          } else {
            catchSessionErrorState(response.code);
            if (handler != null) {
              handler.onCommandExecFailure(new RemoveHomeDeviceResult(
                  requestId), response.code);
            }
          }
        }

        @Override
        protected void onFailure(HttpException e, Response httpResponse) {
          Session.handlePortsUnreachException(
              request, new RemoveHomeDeviceResult(requestId), handler, this, e);
        }
      });
      return true;
    }
    return false;
  }

  /**
   * 将设备添加到区域
   */
  public boolean setHomeDeviceV4(final int requestId, String homeId,
                                 String deviceId, String areaId, final PlatformResultHandler handler) {
    // Same required fields as removeHomeDeviceV4; the area id chooses where the device is placed.
    if (TextUtils.isEmpty(homeId) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(areaId)) {
      if (handler != null) {
        handler.onOtherFailure(new SetHomeDeviceResult(requestId),
            new HttpClientException(HttpClientException.ClientException.ParameterException));
      }
    } else if (!isSessionLogin()) {
      if (handler != null) {
        handler.onOtherFailure(new SetHomeDeviceResult(requestId),
            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
      }
    } else {
      final Request request =
          new V4Request(V4_HOME_SERVER);
      // The argument order here must match the SetHomeDeviceRequest constructor, which is homeId,
      // deviceId, areaId.
      request.setHttpBody(new JsonBody(new SetHomeDeviceRequest(requestId, homeId, deviceId, areaId)));
      HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
      httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {
        @Override
        protected void onSuccess(BaseResponse response, Response httpResponse) {
          if (response.code == 0) {
            if (handler != null) {
              handler.onSuccess(
                  new SetHomeDeviceResult(requestId));
            }
          } else {
            catchSessionErrorState(response.code);
            if (handler != null) {
              handler.onCommandExecFailure(new SetHomeDeviceResult(
                  requestId), response.code);
            }
          }
        }

        @Override
        protected void onFailure(HttpException e, Response httpResponse) {
          Session.handlePortsUnreachException(
              request, new SetHomeDeviceResult(requestId), handler, this, e);
        }
      });
      return true;
    }
    return false;
  }

    static {
        // Both server addresses are built once, when the class loads, from CMS_HOST,
        // ServerPorts.CMS_SERVER_PORT and the Session.V4_HOME_SERVER_SUFFIX constant. A port
        // changed after class loading is not picked up here.
        V4_HOME_SERVER = CMS_HOST + ServerPorts.CMS_SERVER_PORT + Session.V4_HOME_SERVER_SUFFIX;
        V4_REG_SERVER = CMS_HOST + ServerPorts.CMS_SERVER_PORT + "/v4/user/reg";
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
    }//请求Cms公网地址

    /**
     * Static and usable before login, so there is no session check, and failures never pass
     * through catchSessionErrorState.
     */
    public static boolean verifyUserNameV4(final int requestId, String phnoe, final String username,
            String verifyCode, VerifyType type,
            final PlatformResultHandler resultHandler) {
        // The phone number may be null or empty. Only username, verify code and type are required.
        if (TextUtils.isEmpty(username) || type == null || TextUtils.isEmpty(verifyCode)) {// 只需检查必填字段
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new VerifyUserNameResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }
            // A false return means nothing was sent. The handler has already received
            // onOtherFailure with a parameter error.
            return false;
        }
        final Request request = new V4Request(V4_REG_SERVER);
        request.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.request.v4.VerifyUserNameRequest(requestId,
                phnoe, username, verifyCode, type)));
        // 异步执行
        final HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response response) {
                // A code of 0 is the only success. Any other code goes to onCommandExecFailure
                // unchanged.
                if (data.code == 0) {
                    if (resultHandler != null) {
                        resultHandler.onSuccess(new VerifyUserNameResult(requestId));
                    }
                } else {
                    if (resultHandler != null) {
                        resultHandler.onCommandExecFailure(new VerifyUserNameResult(requestId),
                                data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                // Transport failures are delegated together with the request and this handler.
                // They are not reported directly from here.
                handlePortsUnreachException(request, new VerifyUserNameResult(requestId),
                        resultHandler, this, e);
            }


        });
        return true;
    }

    /**
     * Static like verifyUserNameV4, with no login check. The phone number and location are not
     * validated.
     */
    public static boolean userRegCheckV4(final int requestId, String phnoe, final String username,
            String verifyCode, String password, Location location,
            final PlatformResultHandler resultHandler) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password) || TextUtils.isEmpty(
                verifyCode)) {// 只需检查必填字段
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new UserRegCheckResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        final Request request = new V4Request(V4_REG_SERVER);
        request.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.request.v4.UserRegCheckRequest(requestId,
                phnoe, username, verifyCode, password, location)));
        // 异步执行
        final HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response response) {
                if (data.code == 0) {
                    if (resultHandler != null) {
                        resultHandler.onSuccess(new UserRegCheckResult(requestId));
                    }
                } else {
                    if (resultHandler != null) {
                        resultHandler.onCommandExecFailure(new UserRegCheckResult(requestId),
                                data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new UserRegCheckResult(requestId),
                        resultHandler, this, e);
            }
        });
        return true;
    }

    /**
     * Only atMost <= 0 and startTime == endTime are rejected. A start after the end, or null
     * deviceId and beginAttField, still go to the server as given.
     */
    public boolean getPushListV4(final int requestId, String deviceId, String beginAttField,
            long startTime, long endTime, int atMost, final PlatformResultHandler resultHandler) {

        if (atMost <= 0 || startTime == endTime) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetPushListResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }

        // 检查登陆状态
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetPushListResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new V4Request(V4_MSG_SERVER);
        request.setHttpBody(new JsonBody(
                new com.velravik.video.sdk.platform.request.v4.GetPushListRequest(requestId, deviceId,
                        beginAttField, startTime, endTime, atMost)));
        // 异步执行
        final HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response response) {
                if (data.code == 0) {
                    if (resultHandler != null) {
                        // The response body is parsed only when a handler exists. With a null
                        // handler a successful response is silently dropped.
                        List<com.velravik.video.sdk.platform.response.v4.GetPushListResponse> pushResList = data.getBodyAsList(
                                com.velravik.video.sdk.platform.response.v4.GetPushListResponse.class);
                        List<PushMsg> infoList = new ArrayList<>();
                        for (com.velravik.video.sdk.platform.response.v4.GetPushListResponse resInfo : pushResList) {
                            PushMsg info = new PushMsg();
                            info.setAlarmLevel(AlarmLevel.getAlarmLevel(resInfo.alarm_level));
                            info.setAlarmDeviceId(resInfo.alarm_raw_deviceid);
                            info.setAlarmTime(resInfo.alarm_time);
                            info.setAttPath(resInfo.att_path);
                            info.setAttType(resInfo.att_type);
                            info.setCreateTime(resInfo.create_time);
                            info.setDeviceId(resInfo.device_id);
                            // Any nonzero att_flag, record_flag or is_read counts as true. For
                            // example, 2 reads as true here.
                            info.setHasAttachment(resInfo.att_flag == 0 ? false : true);
                            info.setHasRecord(resInfo.record_flag == 0 ? false : true);
                            info.setMsgBody(resInfo.msg_body);
                            info.setMsgTitle(resInfo.msg_title);
                            // msg_id is numeric in the response but is exposed as a String on
                            // PushMsg.
                            info.setMsgId(String.valueOf(resInfo.msg_id));
                            info.setDoorBellAction(resInfo.state);
                            info.setMsgType(PushMsgType.getMsgType(resInfo.msg_type));
                            info.setPushId(resInfo.push_id);
                            info.setRead(resInfo.is_read == 0 ? false : true);
                            info.setReporterAcc(resInfo.reporter_name);
                            info.setReporterAccLikeName(resInfo.reporter_like_name);
                            info.setReporterAccRemark(resInfo.reporter_remark);
                            info.setRecordPath(resInfo.save_path);
                            info.setRecordSite(RecordStoreSite.getRecordStoreSite(resInfo.save_site));
                            info.setRecordStartTime(resInfo.start_time);
                            info.setRecordTimeLen(resInfo.time_len);
                            // Door-bell pushes are left out of the result. The list passed to
                            // onSuccess can therefore be shorter than what the server returned,
                            // and it can be empty even when the server sent items.
                            if(info.getMsgType() != PushMsgType.DOOR_BELL_PUSH)
                            infoList.add(info);
                        }
                        resultHandler.onSuccess(new GetPushListResult(requestId,
                                infoList));
                    }
                } else {
                    // Session-level handling sees the error code before the caller's
                    // onCommandExecFailure runs. This matches every login-checked call that has
                    // this step.
                    catchSessionErrorState(data.code);
                    if (resultHandler != null) {
                        resultHandler.onCommandExecFailure(new GetPushListResult(requestId),
                                data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetPushListResult(requestId),
                        resultHandler, this, e);
            }
        });
        return true;
    }

    /**
     * An empty device list passes the check and is sent. Only null is rejected.
     */
    public boolean getDevicePushListV4(final int requestId, List<String> deviceIdList,
            final PlatformResultHandler resultHandler) {
        if (deviceIdList == null) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetDevicePushListReuslut(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        // 检查登陆状态
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetDevicePushListReuslut(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new V4Request(V4_MSG_SERVER);
        request.setHttpBody(new JsonBody(new GetDevicePushListRequest(requestId, deviceIdList)));
        // 异步执行
        final HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data, Response response) {
                if (data.code == 0) {
                    // A null body is treated as no entries. An empty map is still reported as
                    // success.
                    List<GetDevicePushListResponse> resultResponseList = data.getBodyAsList(
                            GetDevicePushListResponse.class);
                    Map<String, PushMsg> resultMap = new HashMap<>();
                    if (resultResponseList != null) {
                        for (GetDevicePushListResponse resp : resultResponseList) {
                            PushMsg pushMsg = new PushMsg();
                            pushMsg.setCreateTime(resp.create_time);
                            // Here only is_read == 1 means read. This differs from getPushListV4,
                            // where any nonzero value counts as read.
                            pushMsg.setRead(resp.is_read == 1 ? true : false);
                            pushMsg.setMsgType(PushMsgType.getMsgType(resp.msg_type));
                            // Keyed by device_id. If the response holds two entries for the same
                            // device, the later one overwrites the earlier.
                            resultMap.put(resp.device_id, pushMsg);
                        }
                    }
                    // The map is built even when the handler is null, but in that case nothing
                    // receives it.
                    if (resultHandler != null) {
                        resultHandler.onSuccess(new GetDevicePushListReuslut(requestId, resultMap));
                    }
                } else {
                    catchSessionErrorState(data.code);
                    if (resultHandler != null) {
                        resultHandler.onCommandExecFailure(new GetDevicePushListReuslut(requestId),
                                data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetDevicePushListReuslut(requestId),
                        resultHandler, this, e);
            }
        });
        return true;
    }

    /**
     * Both the device list and the message type must be non-null. An empty list is still sent.
     */
    public boolean getDevMsgAbstract(final int requestId, List<String> deviceIdList,
            PushMsgType type, final PlatformResultHandler resultHandler) {

        if (deviceIdList == null || type == null) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetDevMsgAbstractResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }

        // 检查登陆状态
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetDevMsgAbstractResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }
        // 设置请求参数
        final Request request = new Request(SERVER);
        request.setHttpBody(
                new JsonBody(new GetDevMsgAbstractRequest(requestId, deviceIdList, type)));
        // 异步执行
        final HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response response) {
                if (data.code == 0) {
                    List<GetDevMsgAbstractResponse> resultResponseList = data.getBodyAsList(
                            GetDevMsgAbstractResponse.class);
                    Map<String, DeviceMsgAbstractInfo> resultMap = new HashMap<>();
                    if (resultResponseList != null) {
                        for (GetDevMsgAbstractResponse resp : resultResponseList) {
                            DeviceMsgAbstractInfo info = new DeviceMsgAbstractInfo();
                            info.setDeviceId(resp.device_id);
                            // The latest message comes from the response object itself. This
                            // method does no field-by-field mapping.
                            info.setLastestPushMsg(resp.restorePushMsg());
                            info.setReadTime(resp.read_time);
                            info.setUnReadCount(resp.unread_count);

                            // One entry per device_id, and a repeated id keeps only its last
                            // entry.
                            resultMap.put(resp.device_id, info);
                        }
                    }
                    if (resultHandler != null) {
                        resultHandler.onSuccess(
                                new GetDevMsgAbstractResult(requestId, resultMap));
                    }
                } else {
                    catchSessionErrorState(data.code);
                    if (resultHandler != null) {
                        resultHandler.onCommandExecFailure(
                                new GetDevMsgAbstractResult(requestId),
                                data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetDevMsgAbstractResult(requestId),
                        resultHandler, this, e);
            }
        });
        return true;
    }

    public boolean getDevMsgList(final int requestId, String deviceId, PushMsgType queryType,
            long startTime, long endTime, int atMostRtnNum, final PlatformResultHandler resultHandler) {
        // Negative times are rejected, but a start after the end is not. atMostRtnNum is passed
        // through without any range check.
        if (queryType == null || queryType == null || deviceId == null || startTime < 0 || endTime < 0) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetDevMsgListResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        // 检查登陆状态
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetDevMsgListResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        // 设置请求参数
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new GetDevMsgListRequest(requestId, deviceId, queryType,
                startTime, endTime, atMostRtnNum)));
        // 异步执行
        final HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response response) {
                if (data.code == 0) {
                    List<GetPushListResponse> resultResponseList = data.getBodyAsList(
                            GetPushListResponse.class);
                    List<PushMsg> resultList = new ArrayList<PushMsg>();
                    if (resultResponseList != null) {
                        for (GetPushListResponse resp : resultResponseList) {
                            PushMsg info = resp.restorePushMsg();
                            resultList.add(info);
                        }
                    }
                    if (resultHandler != null) {
                        // The count given to the result is the number of messages in this
                        // response, not a server-side total.
                        resultHandler.onSuccess(new GetDevMsgListResult(requestId,
                                resultList, resultList.size()));
                    }
                } else {
                    catchSessionErrorState(data.code);
                    if (resultHandler != null) {
                        resultHandler.onCommandExecFailure(
                                new GetDevMsgListResult(requestId),
                                data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetDevMsgListResult(requestId),
                        resultHandler, this, e);
            }

        });
        return true;
    }

    /**
     * 设置查询已读时间
     * 
     * @param requestId
     *            请求id
     * @param deviceId
     *            设备id
     * @param readTime
     *            已读时间
     * @param resultHandler
     *            结果回调
     * @return 是否正确发起请求
     */
    public boolean setDevMsgReadTime(final int requestId, String deviceId, long readTime,
                                     final PlatformResultHandler resultHandler) {
        // Only deviceId is checked. Any readTime, including 0 or a negative value, is sent as is.
        if (deviceId == null) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new SetDevMsgReadTimeResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        // 检查登陆状态
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new SetDevMsgReadTimeResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        // 设置请求参数
        final Request request = new Request(SERVER);
        request.setHttpBody(new JsonBody(new SetDevMsgReadTimeRequest(requestId, deviceId, readTime)));
        // 异步执行
        final HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response response) {
                // The success callback carries no data, only the request id.
                if (data.code == 0) {
                    if (resultHandler != null) {
                        resultHandler.onSuccess(new SetDevMsgReadTimeResult(requestId));
                    }
                } else {
                    catchSessionErrorState(data.code);
                    if (resultHandler != null) {
                        resultHandler.onCommandExecFailure(new SetDevMsgReadTimeResult(requestId),
                                data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new SetDevMsgReadTimeResult(requestId),
                        resultHandler, this, e);
            }

        });
        return true;
    }

    /**
     * Marks a single push as read by its id. An empty or null id is rejected before the login
     * check.
     */
    public boolean pushSetReadV4(final int requestId, String pushId,
            final PlatformResultHandler resultHandler) {
        if (TextUtils.isEmpty(pushId)) {
            if (resultHandler != null) {
                // Early failures here are reported with GetPushListResult, while server results
                // use PushSetReadResult. Callers that match on the result type will see both.
                resultHandler.onOtherFailure(new GetPushListResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }

        // 检查登陆状态
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetPushListResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }
        final Request request = new V4Request(V4_MSG_SERVER);
        request.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.request.v4.PushSetReadRequest(requestId,
                pushId)));
        // 异步执行
        final HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {
            @Override
            protected void onSuccess(BaseResponse data, Response response) {
                if (data.code == 0) {
                    if (resultHandler != null) {
                        resultHandler.onSuccess(new PushSetReadResult(requestId));
                    }
                } else {
                    catchSessionErrorState(data.code);
                    if (resultHandler != null) {
                        resultHandler.onCommandExecFailure(new PushSetReadResult(requestId),
                                data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new PushSetReadResult(requestId),
                        resultHandler, this, e);
            }
        });
        return true;
    }

    /**
     * 获取系统推送消息列表
     * 
     * @param page
     *            页数
     * @param page_size
     *            每页请求数
     * @param resultHandler
     *            结果回调
     * @return 是否正确发起请求
     */
    public boolean getSysPushListV4(final int requestId, int page, int page_size,
            final PlatformResultHandler resultHandler) {
        // Both page and page_size must be at least 1.
        if (page <= 0 || page_size <= 0) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetSysPushListResult(requestId),
                        new HttpClientException(ClientException.ParameterException));
            }
            return false;
        }
        // 检查登陆状态
        if (!isSessionLogin()) {
            if (resultHandler != null) {
                resultHandler.onOtherFailure(new GetSysPushListResult(requestId),
                        new HttpClientException(ClientException.LoginStatusError));
            }
            return false;
        }

        final Request request = new V4Request(V4_MSG_SERVER);
        request.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform.request.v4.GetSysPushListRequest(requestId,
                page, page_size)));
        // 异步执行
        final HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
        executor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse data, Response response) {
                if (data.code == 0) {
                    // The parsed list is iterated directly, with no null check like the one in the
                    // device-message methods.
                    List<GetSysPushListResponse> pushResList = data.getBodyAsList(
                            GetSysPushListResponse.class);
                    List<SysMsgInfo> infoList = new ArrayList<SysMsgInfo>();
                    for (GetSysPushListResponse resInfo : pushResList) {
                        SysMsgInfo info = new SysMsgInfo();
                        info.setCreateTime(resInfo.create_time);
                        info.setDeviceId(resInfo.device_id);
                        info.setId(resInfo.id);
                        info.setMsgBody(resInfo.msg_body);
                        // Any nonzero is_read counts as read.
                        info.setRead(resInfo.is_read == 0 ? false : true);
                        // msg_type is mapped through SysMsgType.getType, not PushMsgType.
                        info.setSysMsgType(SysMsgType.getType(resInfo.msg_type));
                        infoList.add(info);
                    }
                    if (resultHandler != null) {
                        resultHandler.onSuccess(new GetSysPushListResult(requestId, infoList));
                    }
                } else {
                    // The session error state is updated before the caller's failure callback, as
                    // in the other login-checked calls.
                    catchSessionErrorState(data.code);
                    if (resultHandler != null) {
                        resultHandler.onCommandExecFailure(new GetSysPushListResult(requestId),
                                data.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException e, Response response) {
                handlePortsUnreachException(request, new GetSysPushListResult(requestId),
                        resultHandler, this, e);
            }
        });
        return true;
    }

    /**
     * 上报门铃操作状态
     *
     * @param requestId          请求ID
     * @param messageId          推送消息ID
     * @param doorbellAction     用户门铃操作状态
     * @param handler            结果回调
     * @return 是否开始执行本方法
     */
    public boolean reportDoorBellStateV4(final int requestId, String messageId, final DoorbellAction doorbellAction, final PlatformResultHandler handler) {
        // Parameter checks run before the login check, so a bad argument reports
        // ParameterException even when logged out. Each early exit returns false and calls back at
        // most once, and only if a handler was given.
        if (TextUtils.isEmpty(messageId) || doorbellAction == null) {
            if (handler != null) {
                handler.onOtherFailure(new ReportDoorBellStateResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new ReportDoorBellStateResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        // The request is final in effect and captured by the callback, so
        // handlePortsUnreachException can resend the same request object with this handler.
        Request request = new V4Request(V4_MSG_SERVER);
        // The body sends the static userId and the numeric code of the action, not the enum
        // itself.
        com.velravik.video.sdk.platform.request.v4.ReportDoorBellStateRequest requestData = new com.velravik.video.sdk.platform.request.v4.ReportDoorBellStateRequest(requestId, messageId, userId, doorbellAction.getNum());
        request.setHttpBody(new JsonBody(requestData));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new ReportDoorBellStateResult(requestId));
                    }
                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new ReportDoorBellStateResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException httpException, Response response) {
                // Transport failures go through handlePortsUnreachException, not straight to the
                // handler; it receives the request and this callback, so it may retry before it
                // reports.
                handlePortsUnreachException(request, new ReportDoorBellStateResult(requestId), handler, this, httpException);
            }
        });
        // True means only that the request was sent; the result arrives later through the handler,
        // and may never arrive if the handler is null.
        return true;
    }

    /**
     * 系统推送设置已读
     *
     * @param requestId          请求ID
     * @param eventId            推送事件ID
     * @param handler            结果回调
     * @return 是否开始执行本方法
     */
    public boolean sysPushSetReadV4(final int requestId, final int eventId, final PlatformResultHandler handler) {
        // This call has no parameter check; any eventId, including zero or a negative number, is
        // sent as it is.
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SysPushSetReadResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }

        Request request = new V4Request(V4_MSG_SERVER);
        com.velravik.video.sdk.platform.result.v4.SysPushSetReadRequest requestData = new com.velravik.video.sdk.platform.result.v4.SysPushSetReadRequest(requestId, eventId);
        request.setHttpBody(new JsonBody(requestData));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {
                    if (handler != null) {
                        handler.onSuccess(new SysPushSetReadResult(requestId));
                    }
                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SysPushSetReadResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException httpException, Response response) {
                handlePortsUnreachException(request, new SysPushSetReadResult(requestId), handler, this, httpException);
            }
        });

        return true;

    }

    /**
     * 添加用户设备
     *
     * @param requestId  请求id
     * @param deviceId   设备id
     * @param likeName   设备别名
     * @param location   定位
     * @param handler    执行结果回调
     * @return 是否已经开始请求
     */
    public boolean userDeviceAddV4(int requestId, final String deviceId, final String likeName, final Location location, final PlatformResultHandler handler) {
        // likeName is required here; location is not checked and may be null.
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(likeName)) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceAddResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceAddResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.UserDeviceAddRequest requestData = new com.velravik.video.sdk.platform.request.v4.UserDeviceAddRequest(requestId, deviceId, likeName, location);
        request.setHttpBody(new JsonBody(requestData));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {

                    if (handler != null) {
                        handler.onSuccess(new UserDeviceAddResult(requestId));
                    }

                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new UserDeviceAddResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException httpException, Response response) {
                handlePortsUnreachException(request, new UserDeviceAddResult(requestId), handler, this, httpException);
            }
        });
        return true;
    }

    /**
     * 更改用户设备的别名
     *
     * @param requestId  请求id
     * @param deviceId   设备id
     * @param likeName   设备别名
     * @param handler    执行结果回调
     * @return 是否已经开始请求
     */
    public boolean userDeviceEditV4(int requestId, final String deviceId, final String likeName, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(likeName)) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceEditResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceEditResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.UserDeviceEditRequest requestData = new com.velravik.video.sdk.platform.request.v4.UserDeviceEditRequest(requestId, deviceId, likeName);
        request.setHttpBody(new JsonBody(requestData));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {

                    if (handler != null) {
                        handler.onSuccess(new UserDeviceEditResult(requestId));
                    }

                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new UserDeviceEditResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException httpException, Response response) {
                handlePortsUnreachException(request, new UserDeviceEditResult(requestId), handler, this, httpException);
            }
        });
        return true;
    }

    /**
     * 删除用户设备
     *
     * @param requestId  请求id
     * @param deviceId   设备id
     * @param handler    执行结果回调
     * @return 是否已经开始请求
     */
    public boolean userDeviceDelV4(int requestId, final String deviceId, final PlatformResultHandler handler) {
        if (TextUtils.isEmpty(deviceId)) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceDelResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new UserDeviceDelResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.UserDeviceDelRequest requestData = new com.velravik.video.sdk.platform.request.v4.UserDeviceDelRequest(requestId, deviceId);
        request.setHttpBody(new JsonBody(requestData));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {

                    if (handler != null) {
                        handler.onSuccess(new UserDeviceDelResult(requestId));
                    }

                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new UserDeviceDelResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException httpException, Response response) {
                handlePortsUnreachException(request, new UserDeviceDelResult(requestId), handler, this, httpException);
            }
        });
        return true;
    }

    /**
     * 设置设备收藏
     *
     * @param requestId  请求id
     * @param deviceId   设备id
     * @param action     设置动作
     * @param handler    执行结果回调
     * @return 是否已经开始请求
     */
    public boolean userSetLikeV4(int requestId, final String deviceId, final CollectAction action, final PlatformResultHandler handler) {
        // A null action would throw at getValue() below, so it is rejected here along with an
        // empty deviceId.
        if (TextUtils.isEmpty(deviceId) || action == null) {
            if (handler != null) {
                handler.onOtherFailure(new UserSetLikeResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new UserSetLikeResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        Request request = new V4Request(V4_DEVICE_SERVER);
        com.velravik.video.sdk.platform.request.v4.UserSetLikeRequest requestData = new com.velravik.video.sdk.platform.request.v4.UserSetLikeRequest(requestId, deviceId, action.getValue());
        request.setHttpBody(new JsonBody(requestData));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {

                    if (handler != null) {
                        handler.onSuccess(new UserSetLikeResult(requestId));
                    }

                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new UserSetLikeResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException httpException, Response response) {
                handlePortsUnreachException(request, new UserSetLikeResult(requestId), handler, this, httpException);
            }
        });
        return true;
    }

    /**
     * 设置设备暂停状态
     *
     * @param requestId  请求id
     * @param deviceId   设备id
     * @param action     设置动作
     * @param handler    执行结果回调
     * @return 是否已经开始请求
     */
    public boolean setSuspendV4(int requestId, final String deviceId, final SuspendAction action, final PlatformResultHandler handler) {
        // Same check as userSetLikeV4: action is dereferenced by getValue() when the body is
        // built.
        if (TextUtils.isEmpty(deviceId) || action == null) {
            if (handler != null) {
                handler.onOtherFailure(new SetSuspendResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new SetSuspendResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        Request request = new V4Request(V4_DEVICE_SERVER);
        SetSuspendRequest requestData = new SetSuspendRequest(requestId, deviceId, action.getValue());
        request.setHttpBody(new JsonBody(requestData));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                if (model.code == 0) {

                    if (handler != null) {
                        handler.onSuccess(new SetSuspendResult(requestId));
                    }

                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new SetSuspendResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException httpException, Response response) {
                handlePortsUnreachException(request, new SetSuspendResult(requestId), handler, this, httpException);
            }
        });
        return true;
    }

    /**
     * 获取我的设备列表
     *
     * @param requestId       请求ID
     * @param page            页数
     * @param pageSize        每页设备数
     * @param handler         结果回调
     * @return 是否开始执行本方法
     */
    public boolean myDeviceListV4(final int requestId, final int page, final int pageSize, final PlatformResultHandler handler) {
        // Zero is accepted for page and pageSize; only negative values are rejected, and they are
        // checked before login.
        if (page < 0 || pageSize < 0) {
            if (handler != null) {
                handler.onOtherFailure(new MyDeviceListResult(requestId), new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
            return false;
        }
        if (!isSessionLogin()) {
            if (handler != null) {
                handler.onOtherFailure(new MyDeviceListResult(requestId), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
            }
            return false;
        }
        Request request = new V4Request(V4_DEVICE_SERVER);
        MyDeviceListRequest requestData = new MyDeviceListRequest(requestId, page, pageSize);
        request.setHttpBody(new JsonBody(requestData));
        HttpAsyncExecutor httpAsyncExecutor = HttpAsyncExecutor.newInstance();
        httpAsyncExecutor.execute(request, new HttpModelHandler<BaseResponse>() {

            @Override
            protected void onSuccess(BaseResponse model, Response response) {
                // Any nonzero code means failure and goes through catchSessionErrorState before
                // the handler, so session state is updated before the caller sees the failure.
                if (model.code == 0) {

                    // 获取data字段
                    List<MyDeviceListResponse> resList = model.getBodyAsList(MyDeviceListResponse.class);
                    List<com.velravik.video.sdk.platform.entity.v4.Device> deviceList = new ArrayList<com.velravik.video.sdk.platform.entity.v4.Device>();
                    // The list is built in the server's order. A device is appended only after all
                    // its fields are set, and the handler gets it only when the whole page has
                    // parsed.
                    for (MyDeviceListResponse resInfo : resList) {
                        List<com.velravik.video.sdk.platform.constant.v4.ProductType> productTypeList = PlatfromArgUtil.handleDeviceProductCodeArg(resInfo.class_code);
                        // The factory chooses the concrete device class from the product types
                        // parsed out of class_code; the type checked further down depends on this
                        // choice.
                        com.velravik.video.sdk.platform.entity.v4.Device device = SuperDeviceFactory.createDeviceByProductType(productTypeList, resInfo.device_id);

                        // set util fields of device
                        device.setAccessAuth(userId, password); // set for access device use

                        //set other fields
                        device.setAlias(resInfo.like_name);
                        device.setDeviceId(resInfo.device_id);
                        device.setLocation(resInfo.location);
                        device.setGetType(GetType.getGetType(resInfo.get_type));
                        device.setOnlineType(OnlineType.getOnlineType(resInfo.online));
                        device.setChannelNum(resInfo.channel_num);
                        device.setIp(resInfo.ipaddr);
                        device.setOwnerAccount(resInfo.owner_name);
                        device.setOwnerAlias(resInfo.owner_like_name);
                        // Only MINE and SHARE_WITH_OTHERS count as the user's own device; every
                        // other get_type, including unknown values, sets false.
                        if ((resInfo.get_type == GetType.MINE.getNum()) || (resInfo.get_type == GetType.SHARE_WITH_OTHERS.getNum())) {
                            device.setIsMyDevice(true);
                        } else {
                            device.setIsMyDevice(false);
                        }

                        // parse Support Cmds String
                        List<DeviceSupportCmd> supportCmds = new ArrayList<DeviceSupportCmd>();
                        String deviceCmdStr = resInfo.device_cmd;
                        // One try wraps the whole loop, so an exception stops parsing the rest of
                        // the string, but commands already added are kept. Unknown names return
                        // null and are skipped, so an empty or unmatched string yields an empty
                        // list, never null.
                        try {
                            if (!TextUtils.isEmpty(deviceCmdStr)) {
                                String supportCmdStr[] = deviceCmdStr.split(",");
                                for (String item : supportCmdStr) {
                                    DeviceSupportCmd deviceSupportCmd = DeviceSupportCmd.getDeviceSupportCmd(item);
                                    if (null != deviceSupportCmd) {
                                        supportCmds.add(deviceSupportCmd);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        device.setSupportCmds(supportCmds);

                        // parse support network configure methods
                        List<NetworkConfigureMethod> supportNetworkConfigureMethods = new ArrayList<NetworkConfigureMethod>();
                        String supportConfigMethodStr = resInfo.sup_netset;
                        // Integer.parseInt throws on a blank or non-numeric item such as "1,,2" or
                        // "1, 2"; the catch then drops that item and all after it, keeping those
                        // already added.
                        try {
                            if (!TextUtils.isEmpty(supportConfigMethodStr)) {
                                String[] supportConfigMethodArray = supportConfigMethodStr.split(",");
                                for (String item : supportConfigMethodArray) {
                                    NetworkConfigureMethod networkConfigureMethod = NetworkConfigureMethod.getNetworkConfigureMethod(Integer.parseInt(item));
                                    if (null != networkConfigureMethod) {
                                        supportNetworkConfigureMethods.add(networkConfigureMethod);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        device.setSupportNetworkConfigureMethods(supportNetworkConfigureMethods);

                        // parse device features
                        Set<com.velravik.video.sdk.platform.constant.v4.Feature> deviceFeatures = new HashSet<com.velravik.video.sdk.platform.constant.v4.Feature>();
                        String deviceFeatureStr = resInfo.device_feature;
                        // Same rule as the network methods: a bad item ends parsing, and the
                        // features already found stay in the set.
                        try {
                            if (!TextUtils.isEmpty(deviceFeatureStr)) {
                                String[] deviceFeatureArray = deviceFeatureStr.split(",");
                                for (String item : deviceFeatureArray) {
                                    com.velravik.video.sdk.platform.constant.v4.Feature deviceFeature = com.velravik.video.sdk.platform.constant.v4.Feature.getFeature(Integer.parseInt(item));
                                    if (null != deviceFeature) {
                                        deviceFeatures.add(deviceFeature);
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        device.setFeatures(deviceFeatures);

                        // Mix super devices and Sylph devices keep the product types the factory
                        // gave them; every other device takes the list parsed from class_code.
                        if (device instanceof MixSuperDevice || device instanceof Sylph) {
                            // mix devices and sylph keep the product types they already have
                        } else {
                            // set the product types to be the info from cms
                            device.setProductTypes(productTypeList);
                        }
                        device.setShareType(ShareType.getShareType(resInfo.share_type));
                        device.setCollectionType(CollectionType.getCollectionType(resInfo.is_like));
                        device.setSn(resInfo.sn);

                        deviceList.add(device);
                    }

                    if (handler != null) {
                        handler.onSuccess(new MyDeviceListResult(requestId, deviceList));
                    }

                } else {
                    catchSessionErrorState(model.code);
                    if (handler != null) {
                        handler.onCommandExecFailure(new MyDeviceListResult(requestId), model.code);
                    }
                }
            }

            @Override
            protected void onFailure(HttpException httpException, Response response) {
                handlePortsUnreachException(request, new MyDeviceListResult(requestId), handler, this, httpException);
            }
        });
        return true;
    }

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
                    List<com.velravik.video.sdk.platform.entity.v4.Device> deviceList = new ArrayList<com.velravik.video.sdk.platform.entity.v4.Device>();
                    for (HousesDeviceListResponse resInfo : resultList) {
                        List<com.velravik.video.sdk.platform.constant.v4.ProductType> productTypeList = PlatfromArgUtil.handleDeviceProductCodeArg(resInfo
                                .class_code);
                        com.velravik.video.sdk.platform.entity.v4.Device device = SuperDeviceFactory.createDeviceByProductType(productTypeList, resInfo
                                .device_id);
                        // Every device receives the session's static userId and password as they
                        // stand when the response arrives, not when the request was made.
                        device.setAccessAuth(userId, password);
                        device.setAlias(resInfo.like_name);
                        device.setDeviceId(resInfo.device_id);
                        device.setLocation(resInfo.location);
                        device.setGetType(GetType.getGetType(resInfo.get_type));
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
                        Set<com.velravik.video.sdk.platform.constant.v4.Feature> features = new HashSet<com.velravik.video.sdk.platform.constant.v4.Feature>();
                        String device_feature = resInfo.device_feature;
                        // Integer.parseInt fails on a non-numeric token and the catch ends the
                        // loop, so "1,x,3" keeps only the feature for 1. Duplicates such as "2,2"
                        // collapse into one entry in the set.
                        try {
                            if (!TextUtils.isEmpty(device_feature)) {
                                String[] split = device_feature.split(",");
                                for (String str : split) {
                                    com.velravik.video.sdk.platform.constant.v4.Feature feature = com.velravik.video.sdk.platform.constant.v4.Feature.getFeature(Integer.parseInt(str));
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
                        if (productTypeList != null && productTypeList.contains(com.velravik.video.sdk.platform.constant.v4.ProductType.HUB)) {
                            device.setIsHubDevice(true);
                        } else {
                            device.setIsHubDevice(false);
                            // Runs only when productTypeList is null or lacks HUB. If the type
                            // list was never set on a mixed or Sylph device, getProductTypes() may
                            // be null here, and this line would then throw inside the success
                            // callback.
                            device.getProductTypes().remove(com.velravik.video.sdk.platform.constant.v4.ProductType.HUB);//不是集线器，就需要将productType中是HUB的去掉
                        }
                        device.setHubDeviceId(resInfo.hub_id);
                        // Runs after the HUB check above, so any device whose id contains "14a3"
                        // ends up with product types exactly [HUB] and is marked a hub, whatever
                        // its class code said. Only the house list applies this rule; the
                        // union-home and sub-device lists do not.
                        if (device.getDeviceId().contains("14a3")) {//14a3的设备是hub设备
                            List<com.velravik.video.sdk.platform.constant.v4.ProductType> productTypes = new ArrayList<com.velravik.video.sdk.platform.constant.v4.ProductType>();
                            productTypes.add(com.velravik.video.sdk.platform.constant.v4.ProductType.HUB);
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
                    List<com.velravik.video.sdk.platform.entity.v4.Device> deviceList = new ArrayList<com.velravik.video.sdk.platform.entity.v4.Device>();
                    for (MyUnionHomeDeviceListResponse resInfo : resultList) {
                        List<com.velravik.video.sdk.platform.constant.v4.ProductType> productTypeList = PlatfromArgUtil.handleDeviceProductCodeArg(resInfo
                                .class_code);
                        com.velravik.video.sdk.platform.entity.v4.Device device = SuperDeviceFactory.createDeviceByProductType(productTypeList, resInfo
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
                        Set<com.velravik.video.sdk.platform.constant.v4.Feature> features = new HashSet<com.velravik.video.sdk.platform.constant.v4.Feature>();
                        String device_feature = resInfo.device_feature;
                        try {
                            if (!TextUtils.isEmpty(device_feature)) {
                                String[] split = device_feature.split(",");
                                for (String str : split) {
                                    com.velravik.video.sdk.platform.constant.v4.Feature feature = com.velravik.video.sdk.platform.constant.v4.Feature.getFeature(Integer.parseInt(str));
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
                        if (productTypeList != null && productTypeList.contains(com.velravik.video.sdk.platform.constant.v4.ProductType.HUB)) {
                            device.setIsHubDevice(true);
                        } else {
                            device.setIsHubDevice(false);
                            // Runs only when productTypeList is null or lacks HUB. For
                            // MixSuperDevice or Sylph the types were not set in this method, so
                            // this relies on the factory having given them a list.
                            device.getProductTypes().remove(com.velravik.video.sdk.platform.constant.v4.ProductType.HUB);//不是集线器，就需要将productType中是HUB的去掉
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
                    List<com.velravik.video.sdk.platform.entity.v4.Device> deviceList = new ArrayList<com.velravik.video.sdk.platform.entity.v4.Device>();
                    for (GetSubDeviceListResponse resInfo : resultList) {
                        List<com.velravik.video.sdk.platform.constant.v4.ProductType> productTypeList = PlatfromArgUtil.handleDeviceProductCodeArg(resInfo
                                .class_code);
                        com.velravik.video.sdk.platform.entity.v4.Device device = SuperDeviceFactory.createDeviceByProductType(productTypeList, resInfo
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
                        Set<com.velravik.video.sdk.platform.constant.v4.Feature> features = new HashSet<com.velravik.video.sdk.platform.constant.v4.Feature>();
                        String device_feature = resInfo.device_feature;
                        try {
                            if (!TextUtils.isEmpty(device_feature)) {
                                String[] split = device_feature.split(",");
                                for (String str : split) {
                                    com.velravik.video.sdk.platform.constant.v4.Feature feature = com.velravik.video.sdk.platform.constant.v4.Feature.getFeature(Integer.parseInt(str));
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
                        if (productTypeList != null && productTypeList.contains(com.velravik.video.sdk.platform.constant.v4.ProductType.HUB)) {
                            device.setIsHubDevice(true);
                        } else {
                            device.setIsHubDevice(false);
                            // Runs only when productTypeList is null or lacks HUB. For
                            // MixSuperDevice or Sylph the types were not set in this method, so
                            // this relies on the factory having given them a list.
                            device.getProductTypes().remove(com.velravik.video.sdk.platform.constant.v4.ProductType.HUB);//不是集线器，就需要将productType中是HUB的去掉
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

	/**
	 * V4喜欢查询
	 * @param requestId
	 * @param page 页码
	 * @param pageSize 每页数量
	 * @param handler
	 * @return
     */
	public boolean userGetLikeV4(final int requestId, int page, int pageSize,
	                             final PlatformResultHandler handler) {
		// Zero is accepted for page and pageSize; only negative values are rejected before any
		// request is made.
		if (page < 0 || pageSize < 0) {
			if (handler != null) {
				handler.onOtherFailure(new UserGetLikeResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		// Every public call checks parameters first, then login state; both failures are reported
		// through onOtherFailure and return false without sending anything.
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new UserGetLikeResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_DEVICE_SERVER);
		request.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform
				.request.v4.UserGetLikeRequest(requestId, page, pageSize)));

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				// A non-zero server code is passed to catchSessionErrorState before the handler
				// sees it, so session-level error codes update session state even when no handler
				// is given.
				if (data.code == 0) {

					List<UserGetLikeResponse> resList =
							data.getBodyAsList(UserGetLikeResponse.class);
					List<String> deviceIdList = new ArrayList<>();
					// The handler receives only device ids, in server order; other fields of each
					// entry are discarded.
					for (UserGetLikeResponse resInfo : resList) {
						deviceIdList.add(resInfo.device_id);
					}
					if (handler != null) {
						handler.onSuccess(new com.velravik.video.sdk.platform.result.v4.UserGetLikeResult(requestId, deviceIdList));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new UserGetLikeResult(requestId), data.code);
					}
				}

			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				// Transport failures go through handlePortsUnreachException together with the
				// request and this callback, so the same handler can be reused if the request is
				// retried.
				handlePortsUnreachException(request, new com.velravik.video.sdk.platform.result.v4.UserGetLikeResult
						(requestId), handler, this, e);
			}
		});
		// True means only that the request was queued; the outcome arrives later through the
		// handler.
		return true;
	}

	/**
	 * V4设备详细信息查询
	 * @param requestId
	 * @param deviceId
	 * @param handler
	 * @return
	 */
	public boolean userDeviceDetailInfoV4(final int requestId, String deviceId, final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(deviceId)) {
			if (handler != null) {
				handler.onOtherFailure(new com.velravik.video.sdk.platform.result.v4.UserDeviceDetailInfoResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new com.velravik.video.sdk.platform.result.v4.UserDeviceDetailInfoResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_DEVICE_SERVER);
		request.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform
				.request.v4.UserDeviceDetailInfoRequest(requestId, deviceId)));

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {

					// The body is parsed only when a handler exists, since the result has nowhere
					// else to go.
					if (handler != null) {
						com.velravik.video.sdk.platform.response.v4.UserDeviceDetailInfoResponse resInfo =
								data.getBody(com.velravik.video.sdk.platform.response.v4.UserDeviceDetailInfoResponse.class);

						com.velravik.video.sdk.platform.entity.v4.DeviceDetailInfo info = new com.velravik.video.sdk.platform.entity.v4.DeviceDetailInfo();
						info.setAlias(resInfo.like_name);
						info.setDeviceId(resInfo.device_id);
						info.setLocation(resInfo.location);
						info.setOnlineType(OnlineType.getOnlineType(resInfo.online));
						info.setChannelNum(resInfo.channel_num);
						info.setIp(resInfo.ipaddr);
						info.setOwnerAccount(resInfo.owner_name);
						info.setOwnerAlias(resInfo.owner_like_name);
						List<NetworkConfigureMethod> methods = new ArrayList<>();
						String sup_netset = resInfo.sup_netset;
						// Parsing stops at the first entry that is not an integer; earlier entries
						// stay in the list and the exception is swallowed, so "2,a,5" yields only
						// the method for 2.
						try {
							if (!TextUtils.isEmpty(sup_netset)) {
								String[] split = sup_netset.split(",");
								for (String str : split) {
									// The looked-up method is added as returned, so an unknown
									// code can put whatever getNetworkConfigureMethod returns for
									// it into the list.
									NetworkConfigureMethod method = NetworkConfigureMethod.getNetworkConfigureMethod(Integer.parseInt(str));
									methods.add(method);
								}
							}
						}catch (Exception e){
						}
						info.setSupportNetworkConfigureMethods(methods);

						String class_code = resInfo.class_code;
						List<com.velravik.video.sdk.platform.constant.v4.ProductType> produceType = PlatfromArgUtil.handleDeviceProductCodeArg(class_code);
						info.setProductType(produceType);
						info.setSn(resInfo.sn);


						handler.onSuccess(
								new UserDeviceDetailInfoResult(requestId, info)
						);
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new com.velravik.video.sdk.platform.result.v4.UserDeviceDetailInfoResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new UserDeviceDetailInfoResult
						(requestId), handler, this, e);
			}
		});
		return true;
	}

	/**
	 * V4获取设备特征值
	 * @param requestId
	 * @param deviceIds 设备id集合
	 * @param handler
	 * @return
     */
	public boolean getDeviceFeaturesV4(final int requestId, List<String> deviceIds,
	                                   final PlatformResultHandler handler) {
		// A null or empty id list is rejected here so the server is never asked for features of no
		// devices.
		if (deviceIds == null || deviceIds.isEmpty()) {
			if (handler != null) {
				handler.onOtherFailure(new com.velravik.video.sdk.platform.result.v4.GetDeviceFeatureResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new com.velravik.video.sdk.platform.result.v4.GetDeviceFeatureResult
						(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new V4Request(V4_DEVICE_SERVER);
		request.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform
				.request.v4.GetDeviceFeatureRequest(requestId, deviceIds)));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						List<GetDeviceFeatureResponse> response =
								data.getBodyAsList(
										GetDeviceFeatureResponse.class);
						List<com.velravik.video.sdk.platform.entity.v4.DeviceFeature> list = new ArrayList<>();
						for (GetDeviceFeatureResponse resFeature : response) {
							com.velravik.video.sdk.platform.entity.v4.DeviceFeature feature = new com.velravik.video.sdk.platform.entity.v4.DeviceFeature();
							feature.setDeviceId(resFeature.device_id);
							Set<com.velravik.video.sdk.platform.constant.v4.Feature> features = new HashSet<>();
							if(!TextUtils.isEmpty(resFeature.device_feature)){
								String[] fs = resFeature.device_feature.split(",");
								if(fs != null ){
                                    for(String f : fs){
                                        // Unlike the network-method parse, each feature code is
                                        // handled on its own: a bad entry is skipped and the rest
                                        // still count, so "1,x,3" keeps 1 and 3. Unknown codes
                                        // (null lookup) are dropped, and duplicates collapse in
                                        // the set.
                                        try {
                                            com.velravik.video.sdk.platform.constant.v4.Feature resultFeature = com
											.velravik.video.sdk.platform.constant.v4.Feature.getFeature(Integer
                                                    .parseInt
                                                    (f));
                                            if (resultFeature != null) {
                                                features.add(resultFeature);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
							}
							feature.setFeature(features);
							list.add(feature);
						}
						handler.onSuccess(
								new com.velravik.video.sdk.platform.result.v4.GetDeviceFeatureResult
										(requestId, list));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new com.velravik.video.sdk.platform.result
								.v4.GetDeviceFeatureResult
								(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new com.velravik.video.sdk.platform.result
						.v4.GetDeviceFeatureResult
						(requestId), handler, this, e);
			}
		});
		return true;
	}

	/**
	 * V4设备信息查询
	 * @param requestId
	 * @param deviceIds 批量查询的设备信息
	 * @param page 页码
	 * @param pageSize 每页数量
	 * @param handler
	 * @return
     */
	public boolean deviceInfoV4(final int requestId, List<String> deviceIds, int page, int pageSize,
	                            final PlatformResultHandler handler) {
		// Page and pageSize are not range-checked here, unlike userGetLikeV4; only the id list is
		// validated.
		if (deviceIds == null || deviceIds.isEmpty()) {
			if (handler != null) {
				handler.onOtherFailure(new DeviceInfoResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new DeviceInfoResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new V4Request(V4_DEVICE_SERVER);
		request.setHttpBody(new JsonBody(new com.velravik.video.sdk.platform
				.request.v4.DeviceInfoRequest(requestId, deviceIds, page, pageSize)));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						List<com.velravik.video.sdk.platform.response.v4.DeviceInfoResponse> response =
								data.getBodyAsList(
										com.velravik.video.sdk.platform.response.v4.DeviceInfoResponse.class);
						List<com.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo> list = new ArrayList<>();
						List<DevicePretreatInfo> pretreatInfos = new ArrayList<>();
						// A null or empty response still yields onSuccess with an empty list, and
						// no pre-connection is attempted.
						if (response != null && !response.isEmpty()) {
							for (com.velravik.video.sdk.platform.response.v4.DeviceInfoResponse deviceInfo : response) {
								com.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo info = new com
										.velravik.video.sdk.platform.entity.v4.DeviceOtherInfo();
								info.setDeviceId(deviceInfo.device_id);
								info.setProductCode(deviceInfo.product_mode);
								info.setSupportMedia(deviceInfo.is_media == 1);
								info.setPhotoPath(deviceInfo.photo_path);
								info.setFacName(deviceInfo.fac_name);
								info.setFacPhoneNumber(deviceInfo.fac_phone);
								info.setFacWebSite(deviceInfo.fac_website);
								info.setFacMallSite(deviceInfo.fac_mallsite);
								info.setFacLogoPath(deviceInfo.fac_logopath);
								List<com.velravik.video.sdk.platform.constant.v4.ProductType> productType = PlatfromArgUtil.handleDeviceProductCodeArg
										(deviceInfo.class_code);
								// A device whose class code yields both IPC and SMART_LIGHT is
								// reported as FLOOR_LIGHT alone; a code that yields exactly
								// AIR_QUALITY_DETECTOR and nothing else is reported as SYLPH; any
								// other result is passed through unchanged, including null.
								if(productType != null && productType.contains(com.velravik.video.sdk.platform.constant.v4.ProductType.IPC) && productType
                                        .contains(com.velravik.video.sdk.platform.constant.v4.ProductType.SMART_LIGHT)){
                                    List<com.velravik.video.sdk.platform.constant.v4.ProductType> productList = new ArrayList<>();
                                    productList.add(com.velravik.video.sdk.platform.constant.v4.ProductType.FLOOR_LIGHT);
									info.setProductType(productList);
                                }else if(productType != null && productType.size() == 1 && productType
                                        .contains(com.velravik.video.sdk.platform.constant.v4.ProductType.AIR_QUALITY_DETECTOR)){
                                    List<com.velravik.video.sdk.platform.constant.v4.ProductType> productList = new ArrayList<>();
                                    productList.add(com.velravik.video.sdk.platform.constant.v4.ProductType.SYLPH);
                                    info.setProductType(productList);
                                }else{
									info.setProductType(productType);
								}

                                List<NetworkConfigureMethod> methods = new ArrayList<>();
                                String sup_netset = deviceInfo.sup_netset;
								// One bad entry aborts the whole parse: for "1,x,3" the method for
								// 1 is kept and 3 is dropped, because the exception leaves the
								// loop and is swallowed.
								try {
									if (!TextUtils.isEmpty(sup_netset)) {
										String[] split = sup_netset.split(",");
										for (String s : split) {
											NetworkConfigureMethod method = NetworkConfigureMethod
													.getNetworkConfigureMethod(Integer.parseInt(s));
											methods.add(method);
										}
									}
								}catch (Exception e){
								}
                                info.setSupportNetworkConfigureMethods(methods);

								list.add(info);
								// Only devices already held in deviceMap are pre-connected, and
								// only if they were not obtained as PUBLIC and are currently
								// ONLINE; the list is built from deviceMap state, not from the
								// fresh response.
								Device device = deviceMap.get(info.getDeviceId());
								//预连接设备
								if (device != null && device.getGetType() != GetType.PUBLIC) {
									if (device.getOnlineType() == OnlineType.ONLINE) {
										DevicePretreatInfo pretreatInfo = new DevicePretreatInfo();
										pretreatInfo.deviceId = device.getDeviceId();
										// The pre-connect entry carries the static session
										// credentials, so it reflects whichever user is logged in
										// when the response arrives.
										pretreatInfo.userId = userId;
										pretreatInfo.userPass = password;
										// The pre-connect type is 1 for devices the server reports
										// with is_media == 1, otherwise 0.
										pretreatInfo.type = info.isSupportMedia() ? 1 : 0;
										pretreatInfos.add(pretreatInfo);
									}
								}
							}
							// Pre-connection runs on a background task, so the native connect call
							// never blocks the HTTP callback thread; it is skipped when no device
							// qualifies.
							if (!pretreatInfos.isEmpty()) {
								new AsyncTask<List<DevicePretreatInfo>, Void, Void>() {
									@Override
									protected Void doInBackground(List<DevicePretreatInfo>... params) {
										DanaDevSession.pretreatDeviceConnect(params[0]);
										return null;
									}
								}.execute(pretreatInfos);
							}
						}

						// Success is reported right after pre-connection is scheduled; it does not
						// wait for the native connect to finish.
						handler.onSuccess(new DeviceInfoResult(requestId, list));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new DeviceInfoResult(requestId), data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new DeviceInfoResult(requestId), handler, this, e);
			}
		});
		return true;
	}

	
	/**
	 * V4命令交互接口
	 * @param requestId
	 * @param deviceId 设备Id
	 * @param cmd 命令
	 * @param subDeviceId 子设备Id
	 * @param intArgs 发送的整型参数
	 * @param doubleArgs 发送的浮点型参数
	 * @param stringArgs 发送的字符串类型参数
	 * @param byteArgs 发送的字节类型参数
	 * @param handler
	 * @return
     */
	public boolean iotRunCmdV4(final int requestId, String deviceId, String cmd, String subDeviceId,List<Integer> intArgs,List<Double> doubleArgs,List<String> stringArgs,List<byte[]> byteArgs,
							   final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(cmd)) {
			if (handler != null) {
				handler.onOtherFailure(new IotRunCmdResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new IotRunCmdResult(requestId),
						new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		// A missing sub-device id defaults to the device id itself, so the request always carries
		// a non-empty sub-device.
		if(TextUtils.isEmpty(subDeviceId)){
			subDeviceId = deviceId;
		}

		// Commands go to a separate endpoint from the device query methods, which all post to
		// V4_DEVICE_SERVER.
		final Request request = new V4Request(V4_CMD_SERVER );


		request.setHttpBody(new JsonBody(new IotRunCmdRequest(requestId, deviceId, cmd, subDeviceId, intArgs, doubleArgs, stringArgs, byteArgs)));


		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {

					if (handler != null) {
						List<IotRunCmdResponse> responses =
								data.getBodyAsList(
										IotRunCmdResponse.class);
						List<Integer> intArgs= new ArrayList<>();
						List<Double> doubleArgs= new ArrayList<>();
						List<String> stringArgs= new ArrayList<>();
						List<String> byteStringArgs= new ArrayList<>();

						// Only the first response entry is used. With an empty body the call still
						// reports success with cmd_result 1 and empty argument lists.
						if(responses!=null && responses.size()>0){
							IotRunCmdResponse resp = responses.get(0);
							intArgs = resp.arg_int32;
							doubleArgs = resp.arg_double;
							stringArgs = resp.arg_string;
							byteStringArgs = resp.arg_byte;

							handler.onSuccess(
									new IotRunCmdResult(requestId, resp.cmd_result, intArgs,
											doubleArgs, stringArgs,byteStringArgs)
							);
						}else {
							handler.onSuccess(

									new IotRunCmdResult(requestId, 1, intArgs,
											doubleArgs, stringArgs,byteStringArgs)

							);
						}

					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new IotRunCmdResult(requestId), data.code);
					}
				}

			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request, new IotRunCmdResult(requestId), handler, this, e);
			}
		});

		return true;

	}

    /*----------------------------------------------接口定义区----------------------------------------------*/
    /*----------------------------------------------V4接口----------------------------------------------*/

    /**
     * 检查设备是否已存在、已被添加、及设备对应的产品类型,分页显示所有设备查询结果
     *
     * @param deviceIds 设备ID列表
     * @param page      页码，从1开始
     * @param pageSize  每页设备个数
     */
    public boolean deviceCheckIsAddedV4(int requestId, final List<String> deviceIds, int page,
                                        int pageSize, final PlatformResultHandler handler) {
        boolean isSuccess = true;
        // deviceIds may be empty here; only null and page or pageSize below 1 are rejected, since
        // paging starts at 1.
        if (deviceIds == null || page < 1 || pageSize < 1) {
            isSuccess = false;
            if (handler != null) {
                handler.onOtherFailure(new DeviceCheckIsAddedResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            // The login check comes after parameter validation, so bad arguments are reported as
            // ParameterException even when the session is not logged in.
            if (!isSessionLogin()) {
                isSuccess = false;
                if (handler != null) {
                    handler.onOtherFailure(new DeviceCheckIsAddedResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                // The request is final so the anonymous handler can pass it to
                // handlePortsUnreachException on a transport failure.
                final Request request = new V4Request(V4_DEVICE_SERVER);
                request.setHttpBody(new JsonBody(
                        new com.velravik.video.sdk.platform.request.v4.DeviceCheckIsAddedRequest(requestId, deviceIds, page, pageSize)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        // code 0 is the only success; any other code goes to
                        // catchSessionErrorState before the handler sees it, so session state is
                        // updated even when no handler is given.
                        if (data.code == 0) {
                            if (handler != null) {
                                List<com.velravik.video.sdk.platform.response.v4.DeviceCheckIsAddedResponse> resList =
                                        data.getBodyAsList(com.velravik.video.sdk.platform.response.v4.DeviceCheckIsAddedResponse.class);
                                List<DeviceCheckInfo> checkInfoList = new ArrayList<DeviceCheckInfo>();
                                for (com.velravik.video.sdk.platform.response.v4.DeviceCheckIsAddedResponse resInfo : resList) {
                                    DeviceCheckInfo info = new DeviceCheckInfo();
                                    info.setOwnerLikeName(resInfo.owner_like_name);
                                    info.setOwnerName(resInfo.owner_name);
                                    info.setOnlineType(OnlineType.getOnlineType(resInfo.online));
                                    info.setDeviceId(resInfo.device_id);
                                    info.setAddState(AddState.getType(resInfo.is_added));
                                    info.setExistState(ExistState.getType(resInfo.is_exist));
                                    String class_code = resInfo.class_code;
                                    List<com.velravik.video.sdk.platform.constant.v4.ProductType> productTypeList = PlatfromArgUtil.handleDeviceProductCodeArg(class_code);
                                    // A device whose class code lists both IPC and SMART_LIGHT is
                                    // reported as a single FLOOR_LIGHT type instead of the two
                                    // parsed types; every other combination, including null, is
                                    // passed through unchanged.
                                    if (productTypeList != null && productTypeList.contains(com.velravik.video.sdk.platform.constant.v4.ProductType.IPC)
                                            && productTypeList.contains(com.velravik.video.sdk.platform.constant.v4.ProductType.SMART_LIGHT)) {
                                        List<com.velravik.video.sdk.platform.constant.v4.ProductType> productList = new ArrayList<com.velravik.video.sdk.platform.constant.v4.ProductType>();
                                        productList.add(com.velravik.video.sdk.platform.constant.v4.ProductType.FLOOR_LIGHT);
                                        info.setProductTypes(productList);
                                    } else {
                                        info.setProductTypes(productTypeList);
                                    }
                                    checkInfoList.add(info);
                                }
                                handler.onSuccess(
                                        new DeviceCheckIsAddedResult(requestId, checkInfoList));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(
                                        new DeviceCheckIsAddedResult(requestId), data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        // Transport failures are routed through handlePortsUnreachException with
                        // this handler so the same request can be handled again there.
                        handlePortsUnreachException(request, new DeviceCheckIsAddedResult(requestId),
                                handler, this, e);
                    }
                });
            }
        }
        // true only means the request was handed to the executor; the outcome arrives later
        // through the handler. false means a failure callback has already been made, when a
        // handler was given.
        return isSuccess;
    }

    /**
     * 设备相关信息的数据上报
     */
    public boolean getDeviceReportDataV4(int requestId, String deviceId, String cmd,
                                         final PlatformResultHandler handler) {
        boolean isSuccess = true;
        if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(cmd)) {
            isSuccess = false;
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceReportDataResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                isSuccess = false;
                if (handler != null) {
                    handler.onOtherFailure(new GetDeviceReportDataResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new V4Request(V4_DEVICE_SERVER);
                request.setHttpBody(new JsonBody(
                        new GetDeviceReportDataRequest(requestId, deviceId, cmd)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                List<GetDeviceReportDataResponse> responses =
                                        data.getBodyAsList(GetDeviceReportDataResponse.class);
                                // A successful reply with no body still reaches onSuccess, with
                                // all four data fields null rather than a failure callback.
                                if (responses != null && responses.size() > 0) {
                                    GetDeviceReportDataResponse resp = responses.get(0);
                                    // Only the first response and the first entry of its
                                    // device_data are read; any further entries are dropped.
                                    handler.onSuccess(new GetDeviceReportDataResult(requestId,
                                            resp.device_data.get(0).data_int32,
                                            resp.device_data.get(0).data_double,
                                            resp.device_data.get(0).data_string,
                                            resp.device_data.get(0).data_byte));
                                } else {
                                    handler.onSuccess(new GetDeviceReportDataResult(requestId,
                                            null, null, null, null));
                                }
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(
                                        new GetDeviceReportDataResult(requestId), data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request,
                                new GetDeviceReportDataResult(requestId), handler, this, e);
                    }
                });
            }
        }
        return isSuccess;
    }

    /**
     * 检查当前设备列表中的ROM状态
     *
     * @param deviceIds 批量的设备Id列表
     */
    public boolean deviceRomCheckV4(int requestId, List<String> deviceIds,
                                    final PlatformResultHandler handler) {
        boolean isSuccess = true;
        // Only null is rejected; an empty list is still sent to the server.
        if (deviceIds == null) {
            isSuccess = false;
            if (handler != null) {
                handler.onOtherFailure(new DeviceRomCheckResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                isSuccess = false;
                if (handler != null) {
                    handler.onOtherFailure(new DeviceRomCheckResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new V4Request(V4_DEVICE_SERVER);
                request.setHttpBody(
                        new JsonBody(new com.velravik.video.sdk.platform.request.v4.DeviceRomCheckRequest(requestId, deviceIds)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                List<com.velravik.video.sdk.platform.response.v4.DeviceRomCheckResponse> resList =
                                        data.getBodyAsList(com.velravik.video.sdk.platform.response.v4.DeviceRomCheckResponse.class);
                                List<DeviceRomInfo> romInfoList = new ArrayList<DeviceRomInfo>();
                                for (com.velravik.video.sdk.platform.response.v4.DeviceRomCheckResponse resInfo : resList) {
                                    DeviceRomInfo romInfo = new DeviceRomInfo();
                                    romInfo.setDeviceId(resInfo.device_id);
                                    romInfo.setRomStatus(RomStatus.getType(resInfo.rom_status));
                                    romInfo.setRomVersion(resInfo.rom_ver);
                                    romInfo.setRomCurVersion(resInfo.rom_cur_ver);
                                    romInfo.setCreateTime(resInfo.create_time);
                                    romInfo.setChangeLog(resInfo.change_log);
                                    romInfo.setWifiDeviceId(resInfo.wifi_device_id);
                                    romInfo.setWifiRomStatus(
                                            RomStatus.getType(resInfo.wifi_rom_status));
                                    romInfo.setWifiRomVersion(resInfo.wifi_rom_ver);
                                    romInfo.setWifiRomCurVersion(resInfo.wifi_rom_cur_ver);
                                    romInfo.setWifiCreateTime(resInfo.wifi_create_time);
                                    romInfo.setWifiChangeLog(resInfo.wifi_change_log);
                                    romInfoList.add(romInfo);
                                }
                                handler.onSuccess(new DeviceRomCheckResult(requestId, romInfoList));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(
                                        new DeviceRomCheckResult(requestId), data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request, new DeviceRomCheckResult(requestId),
                                handler, this, e);
                    }
                });
            }
        }
        return isSuccess;
    }

    /**
     * ROM更新接口
     */
    public boolean romUpdateV4(int requestId, String deviceId, boolean isUpdateWifi, String wifiRomVer,
                               boolean isUpdateRom, String romVer, final PlatformResultHandler handler) {
        boolean isSuccess = true;
        // A version string is required only for the part being updated; for example isUpdateWifi
        // false with an empty wifiRomVer passes this check.
        if (TextUtils.isEmpty(deviceId) || (isUpdateWifi && TextUtils.isEmpty(wifiRomVer))
                || (isUpdateRom && TextUtils.isEmpty(romVer))) {
            isSuccess = false;
            if (handler != null) {
                handler.onOtherFailure(new RomUpdateResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                isSuccess = false;
                if (handler != null) {
                    handler.onOtherFailure(new RomUpdateResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                // ROM update is the only call here sent to the command server; the other requests
                // go to the device server.
                final Request request = new V4Request(V4_CMD_SERVER);
                request.setHttpBody(new JsonBody(new RomUpdateRequest(requestId, deviceId, isUpdateWifi, wifiRomVer, isUpdateRom, romVer)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                RomUpdateResponse infoResult = data.getBody(RomUpdateResponse.class);
                                RomUpdate romUpdate = new RomUpdate();
                                if (infoResult != null) {
                                    romUpdate.setDeviceId(infoResult.device_id);
                                    // A result value of 0 means success for each part; when the
                                    // body is missing, the RomUpdate keeps its defaults and is
                                    // still delivered through onSuccess.
                                    romUpdate.setWifiUpdateSuccess(infoResult.update_wifi_result == 0);
                                    romUpdate.setRomUpdateSuccess(infoResult.update_rom_result == 0);
                                }
                                handler.onSuccess(new RomUpdateResult(requestId, romUpdate));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new RomUpdateResult(requestId), data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request, new RomUpdateResult(requestId), handler, this, e);
                    }
                });
            }
        }
        return isSuccess;
    }

    /**
     * 获取设备支持的指令接口
     */
    public boolean getDeviceCmdV4(int requestId,
                                  List<String> deviceIds, final PlatformResultHandler handler) {
        boolean isSuccess = true;
        // Both null and empty lists are rejected before any request is made.
        if (deviceIds == null || deviceIds.isEmpty()) {
            isSuccess = false;
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceCmdResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                isSuccess = false;
                if (handler != null) {
                    handler.onOtherFailure(new GetDeviceCmdResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new V4Request(V4_DEVICE_SERVER);
                request.setHttpBody(new JsonBody(new GetDeviceCmdRequest(requestId, deviceIds)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                List<GetDeviceCmdResponse> resList =
                                        data.getBodyAsList(GetDeviceCmdResponse.class);
                                List<DeviceCmdInfo> deviceCmdList = new ArrayList<DeviceCmdInfo>();
                                for (GetDeviceCmdResponse resInfo : resList) {
                                    DeviceCmdInfo info = new DeviceCmdInfo();
                                    info.setDeviceId(resInfo.device_id);
                                    List<com.velravik.video.sdk.platform.constant.v4.ProductType> productTypeList = PlatfromArgUtil.handleDeviceProductCodeArg(resInfo.class_code);
                                    info.setProductType(productTypeList);
                                    // Product configuration is written straight into info by the
                                    // helper instead of through a setter here.
                                    PlatfromArgUtil.handleDeviceProductConfigArg(info, resInfo.product_config);
                                    info.setDeviceConfig(resInfo.device_config);
                                    List<GetDeviceCmdResponse.Cmd> device_cmds = resInfo.device_cmds;
                                    List<DeviceCmdInfo.DeviceCmd> deviceCmds =
                                            new ArrayList<DeviceCmdInfo.DeviceCmd>();
                                    // A device with no command list still gets an empty list
                                    // rather than null.
                                    if (device_cmds != null) {
                                        for (GetDeviceCmdResponse.Cmd cmd : device_cmds) {
                                            // DeviceCmd is an inner class, so each command is
                                            // created from its DeviceCmdInfo instance.
                                            DeviceCmdInfo.DeviceCmd devcieCmd = info.new DeviceCmd();
                                            PlatfromArgUtil.handleDeviceCmdArg(devcieCmd, cmd.arg_type, cmd.arg_value);
                                            PlatfromArgUtil.handleDeviceRestrictCmdArg(devcieCmd,
                                                    cmd.arg_value_restrict );
                                            SupportControlCmd supportControlCmd =
                                                    SupportControlCmd.getSupportControlCmd(cmd.cmd_type,
                                                            cmd.cmd_id);
                                            devcieCmd.setSupportCmd(supportControlCmd);
                                            List<com.velravik.video.sdk.platform.constant.v4.ProductType> productTypes = PlatfromArgUtil.handleDeviceProductCodeArg(cmd.class_code);
                                            devcieCmd.setProdectType(productTypes);
                                            deviceCmds.add(devcieCmd);
                                        }
                                    }
                                    info.setDeviceCmdList(deviceCmds);
                                    deviceCmdList.add(info);
                                }
                                handler.onSuccess(new GetDeviceCmdResult(requestId, deviceCmdList));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new GetDeviceCmdResult(requestId),
                                        data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request, new GetDeviceCmdResult(requestId), handler, this, e);
                    }
                });
            }
        }
        return isSuccess;
    }

    /**
     * 获取设配的详细配置
     */
    public boolean getDeviceConfig(int requestId, List<String> deviceIds,
                                   final PlatformResultHandler handler) {
        boolean isSuccess = true;
        // Both null and empty lists are rejected before any request is made.
        if (deviceIds == null || deviceIds.size() == 0) {
            isSuccess = false;
            if (handler != null) {
                handler.onOtherFailure(new GetDeviceConfigResult(requestId),
                        new HttpClientException(HttpClientException.ClientException.ParameterException));
            }
        } else {
            if (!isSessionLogin()) {
                isSuccess = false;
                if (handler != null) {
                    handler.onOtherFailure(new GetDeviceConfigResult(requestId),
                            new HttpClientException(HttpClientException.ClientException.LoginStatusError));
                }
            } else {
                final Request request = new V4Request(V4_DEVICE_SERVER);
                request.setHttpBody(new JsonBody(new GetDeviceConfigRequest(requestId, deviceIds)));
                HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
                asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse data, Response res) {
                        if (data.code == 0) {
                            if (handler != null) {
                                List<DeviceConfig> deviceConfigs = new ArrayList<DeviceConfig>();
                                List<GetDeviceConfigResponse> resp =
                                        data.getBodyAsList(GetDeviceConfigResponse.class);
                                // The null check sits in the loop condition, so a missing body
                                // yields an empty config list instead of an exception.
                                for (int i = 0; resp != null && i < resp.size(); i++) {
                                    GetDeviceConfigResponse cfgRes = resp.get(i);
                                    DeviceConfig deviceConfig = new DeviceConfig();
                                    deviceConfig.setDeviceId(cfgRes.device_id);
                                    deviceConfig.setDeviceConfig(cfgRes.device_config);
                                    deviceConfigs.add(deviceConfig);
                                }
                                handler.onSuccess(
                                        new GetDeviceConfigResult(requestId, deviceConfigs));
                            }
                        } else {
                            catchSessionErrorState(data.code);
                            if (handler != null) {
                                handler.onCommandExecFailure(new GetDeviceConfigResult(requestId),
                                        data.code);
                            }
                        }
                    }

                    @Override
                    protected void onFailure(HttpException e, Response res) {
                        handlePortsUnreachException(request, new GetDeviceConfigResult(requestId), handler, this, e);
                    }
                });
            }
        }
        return isSuccess;
    }

	/**
	 * 设备之间通用的公开设备配置信息，需要有正确的公开设备配置格式。
	 * 
	 * @param requestId
	 * @param deviceId
	 * @param deviceConfig
	 * @param handler
	 */
	public boolean setDeviceConfig(final int requestId, String deviceId,
			String deviceConfig, final PlatformResultHandler handler) {
		// Only the device id is checked; deviceConfig may be null or empty and is sent as is, with
		// the server expected to reject a bad format.
		if (TextUtils.isEmpty(deviceId)) {
			if (handler != null) {
				handler.onOtherFailure(
						new SetDeviceConfigResult(requestId),
						new HttpClientException(
								HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(
						new SetDeviceConfigResult(requestId),
						new HttpClientException(
								HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_DEVICE_SERVER);
		request.setHttpBody(new JsonBody(new SetDeviceConfigRequest(requestId,
				deviceId, deviceConfig)));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						handler.onSuccess(new SetDeviceConfigResult(requestId,
								data.code));
					}
				} else {
					// Lets the session react to error codes, for example a lost login, before the
					// caller hears of the failure.
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(new SetDeviceConfigResult(
								requestId, data.code), data.code);
					}
				}
			}

			protected void onFailure(HttpException e, Response res) {
				// Network failures go to the shared helper, which receives this handler and the
				// request so it can act on the failure, for example retrying; the handler is
				// passed as this, not the outer caller.
				handlePortsUnreachException(request, new SetDeviceConfigResult(
						requestId), handler, this, e);
			};
		});
		return true;
	}

	/**
	 * 获取指定设备自身的设备配置信息
	 * 
	 * @param requestId
	 * @param deviceIds
	 * @param handler
	 */
	public boolean getPrivateDeviceConfig(final int requestId,
			List<String> deviceIds, final PlatformResultHandler handler) {
		// An empty list is rejected as well as null, since there is nothing to query.
		if (deviceIds == null || deviceIds.size() == 0) {
			if (handler != null) {
				handler.onOtherFailure(
						new GetPrivateDeviceConfigResult(requestId),
						new HttpClientException(
								HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(
						new GetPrivateDeviceConfigResult(requestId),
						new HttpClientException(
								HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request = new V4Request(V4_DEVICE_SERVER);
		request.setHttpBody(new JsonBody(new GetPrivateDeviceConfigRequest(
				requestId, deviceIds)));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						// Results are built only when a handler is present; with a null handler
						// the response body is not parsed.
						List<GetPrivateDeviceConfigResponse> resp = data.getBodyAsList(GetPrivateDeviceConfigResponse.class);

						List<DeviceConfig> deviceConfigs = new ArrayList<DeviceConfig>();
						// A null list from the body produces an empty config list instead of a
						// failure.
						for (int i = 0; resp != null && i < resp.size(); i++) {
							GetPrivateDeviceConfigResponse cfgRes = resp.get(i);
							DeviceConfig deviceConfig = new DeviceConfig();
							deviceConfig.setDeviceId(cfgRes.device_id);
							deviceConfig.setDeviceConfig(cfgRes.device_config);
							deviceConfigs.add(deviceConfig);
						}
						handler.onSuccess(new GetPrivateDeviceConfigResult(
								requestId, deviceConfigs));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(
								new GetPrivateDeviceConfigResult(requestId),
								data.code);
					}
				}
			}

			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request,
						new GetPrivateDeviceConfigResult(requestId), handler,
						this, e);
			};
		});
		return true;
	}

	/**
	 * 设置指定设备自身的设备配置信息
	 * 
	 * @param requestId
	 * @param deviceId
	 * @param deviceConfig
	 *            需要有正确的私有设备配置格式。
	 * @param handler
	 */
	public boolean setPrivateDeviceConfig(final int requestId,
			String deviceId, String deviceConfig,
			final PlatformResultHandler handler) {
		if (TextUtils.isEmpty(deviceId)) {
			if (handler != null) {
				handler.onOtherFailure(new SetPrivateDeviceConfigResult(
						requestId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new SetPrivateDeviceConfigResult(
						requestId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		final Request request = new V4Request(V4_DEVICE_SERVER);
		request.setHttpBody(new JsonBody(new SetPrivateDeviceConfigRequest(
				requestId, deviceId, deviceConfig)));

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					if (handler != null) {
						handler.onSuccess(new SetPrivateDeviceConfigResult(
								requestId, data.code));
					}
				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(
								new SetPrivateDeviceConfigResult(requestId,
										data.code), data.code);
					}
				}
			}

			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request,
						new SetPrivateDeviceConfigResult(requestId), handler,
						this, e);
			};
		});
		return true;
	}

	/**
	 * 获取统计数据
	 * 
	 * @param requestId
	 * @param devId
	 * @param dataType
	 * @param endTime
	 * @param unit
	 * @param querytime
	 * @param handler
	 */
	public boolean getDeviceDataStatistics(final int requestId,
			String devId, DataType dataType, long endTime, TimeUnit unit,
			int querytime, final PlatformResultHandler handler) {

		// dataType and unit are required because both are read to build the request body below.
		if (TextUtils.isEmpty(devId) || dataType == null || unit == null) {
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceDataStatisticsResult(
						requestId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		if (!isSessionLogin()) {
			if (handler != null) {
				handler.onOtherFailure(new GetDeviceDataStatisticsResult(
						requestId), new HttpClientException(
						HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}

		int day_query_time = 0;
		int hour_query_time = 0;

		// Exactly one of the two counts is set and the other stays 0; any unit other than DAY is
		// sent as an hourly query. For example DAY with querytime 7 sends day 7, hour 0.
		if (unit == TimeUnit.DAY) {
			day_query_time = querytime;
		} else {
			hour_query_time = querytime;
		}
		
		final Request request = new V4Request(V4_DEVICE_SERVER);
		JsonBody body;
		// The command name is chosen by unit and must stay in step with the count chosen above,
		// otherwise the server would receive a day command with only an hour count.
		body = new JsonBody(
				new GetDataArchiveRequest(requestId,
						unit == TimeUnit.DAY ? "GetDataArchiveDay"
								: "GetDataArchiveHour", devId, dataType
								.getCmd(), dataType.getOffset(), endTime,
						day_query_time, hour_query_time));
		request.setHttpBody(body);

		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance();
		asyncExcutor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if (data.code == 0) {
					GetDeviceDataStatisticsResponse response = data
							.getBody(GetDeviceDataStatisticsResponse.class);

					// A null body still counts as success, but the result then carries no data
					// list, which differs from an empty list when metric_data is null.
					if (response != null) {
						ArrayList<DataStatistics> dataList = new ArrayList<DataStatistics>();
						List<GetDeviceDataStatisticsResponse.MetricData> list = response.metric_data;
						if (list != null) {
							for (GetDeviceDataStatisticsResponse.MetricData metric : list) {
								DataStatistics info = new DataStatistics(metric.archive_time, metric.metric);
								dataList.add(info);
							}
						}
						if (handler != null) {
							handler.onSuccess(new GetDeviceDataStatisticsResult(
									requestId, dataList));
						}
					} else {
						if (handler != null) {
							handler.onSuccess(new GetDeviceDataStatisticsResult(
									requestId));
						}
					}

				} else {
					catchSessionErrorState(data.code);
					if (handler != null) {
						handler.onCommandExecFailure(
								new GetDeviceDataStatisticsResult(requestId),
								data.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(request,
						new GetDeviceDataStatisticsResult(requestId), handler,
						this, e);
			}
		});
		return true;
	}
	/**
	 * 获取appManualUrl
	 * @param requestId
	 * @param appType
	 * @param version
	 * @param handler
	 * @return
	 */
	public boolean getAppManualUrl(final int requestId, AppType appType, String version,
			final PlatformResultHandler handler) {
		// Version and app type are enough; this call needs no login.
		if (TextUtils.isEmpty(version) || appType == null) {
			if (handler != null) {
				handler.onOtherFailure(new GetAppManualUrlResult(
						requestId), new HttpClientException(
						HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		// This request builds its own client from the application context and skips the login
		// check, so it can be issued before a session exists.
		final Request req = new Request(SERVER);
		req.setHttpBody(new JsonBody(new GetAppManualUrlRequest(requestId, appType,version)));
		VelravikHttpClient client = VelravikHttpClient.newApacheHttpClient(Velravik.getContext());
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
		asyncExcutor.execute(req, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				// Unlike the other calls, a non-zero code here does not go through
				// catchSessionErrorState, so session-expiry codes are not recorded from this
				// request.
				if (handler != null) {
					if (data.code == 0) {
						List<GetAppManualUrlResponse> resps = data.getBodyAsList(GetAppManualUrlResponse.class);
						if(resps != null && resps.size() > 0){
							handler.onSuccess(new GetAppManualUrlResult(requestId,resps.get(0).url));
						}else{
							// An empty list is reported as success with an empty URL, not as a
							// failure; callers must treat "" as no manual available. Only the
							// first entry is used when several come back.
							handler.onSuccess(new GetAppManualUrlResult(requestId,""));
						}
					} else {
						handler.onCommandExecFailure(new GetAppManualUrlResult(
								requestId), data.code);
					}
				}
			}

			protected void onFailure(HttpException e, Response res) {
				handlePortsUnreachException(req, new GetAppManualUrlResult(
						requestId), handler, this, e);
			};
		});
		return true;
	}

	/**
	 * 分享 处理
	 * @param request_id
	 * @param device_id
	 * @param msg_id
	 * @param type
	 * @param handle
	 * @return
	 */
	public boolean handleUserDeviceShare(final int request_id,String device_id,String msg_id, HandleShareType type, final PlatformResultHandler handle){
		if(TextUtils.isEmpty(device_id)||TextUtils.isEmpty(msg_id) || type == null){
			if(handle!= null){
				handle.onOtherFailure(new HandleUserDeviceShareResult(request_id), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}

		if (!isSessionLogin()) {
			if(handle!=null){
				handle.onOtherFailure(new HandleUserDeviceShareResult(request_id), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request=new Request(SERVER);
		// The share action is sent as its numeric code from type.getNum(), not as the enum name.
		request.setHttpBody(new JsonBody(new HandleUserDeviceShareRequest(request_id, device_id, type.getNum(), msg_id)));
		HttpAsyncExecutor executor=HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if(handle!=null){
					if(data.code == 0){
						handle.onSuccess(new HandleUserDeviceShareResult(request_id));
					}else{
						catchSessionErrorState(data.code);
						handle.onCommandExecFailure(new HandleUserDeviceShareResult(request_id), data.code);
					}
				}
			}

			protected void onFailure(HttpException exption, Response res) {
				handlePortsUnreachException(request, new HandleUserDeviceShareResult(request_id), handle, this, exption);
			}
		});
		return true;
	}
	/**
	 * 获取未处理的分享
	 * @param request_id
	 * @param page
	 * @param page_size
	 * @param handle
	 * @return
	 */
	public boolean getUnHandleShares(final int request_id,int page,int page_size,final PlatformResultHandler handle){
		// Pages are counted from 1; zero or negative page or page size is rejected before any
		// network call.
		if(page < 1 || page_size < 1 ){
			if(handle!= null){
				handle.onOtherFailure(new GetUnHandleSharesResult(request_id), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if(handle!=null){
				handle.onOtherFailure(new GetUnHandleSharesResult(request_id), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request=new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetUnHandledSharesRequest(request_id,page,page_size)));
		HttpAsyncExecutor executor=HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if(handle!=null){
					if(data.code == 0){
						List<GetUnHandledSharesResponse> responses = data.getBodyAsList(GetUnHandledSharesResponse.class);
						// data.count is passed through as the server total, which can exceed the
						// size of this page.
						handle.onSuccess(new GetUnHandleSharesResult(request_id, responses, data.count));
					}else{
						catchSessionErrorState(data.code);
						handle.onCommandExecFailure(new GetUnHandleSharesResult(request_id), data.code);
					}
				}
			}

			protected void onFailure(HttpException exption, Response res) {
				handlePortsUnreachException(request, new GetUnHandleSharesResult(request_id), handle, this, exption);
			}
		});
		return true;
	}
	/**
	 * 获取系统消息列表
	 * @param request_id
	 * @param end_time
	 * @param page_size
	 * @param handle
	 * @return
	 */
	public boolean getSysMsgListV2(final int request_id,long end_time,int page_size ,final PlatformResultHandler handle){
		// No parameter check is done here; end_time and page_size are sent as given, including
		// zero or negative values.
		if (!isSessionLogin()) {
			if(handle!=null){
				handle.onOtherFailure(new GetSysMsgListV2Result(request_id), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request=new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetSysMsgListV2Request(request_id, end_time, page_size)));
		HttpAsyncExecutor executor=HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if(handle!=null){
					if(data.code == 0){
						List<GetSysMsgListV2Response> bodyAsList = data.getBodyAsList(GetSysMsgListV2Response.class);
						List<SystemMsgNew> sysMsgs = new ArrayList<SystemMsgNew>();
						// bodyAsList is iterated without a null check, unlike the other list
						// parsers in this class, so a null body throws here inside the callback.
						for(GetSysMsgListV2Response sysresponse : bodyAsList){
							// Only entries whose raw msg_type is 1 are kept; any other type is
							// dropped silently, so the result list can be shorter than the server
							// page.
							if(sysresponse.msg_type == 1){
								SystemMsgNew sysMsg = new SystemMsgNew();
								sysMsg.setCreate_time(sysresponse.create_time);
								sysMsg.setIs_read(sysresponse.is_read == 1);
								sysMsg.setMsg_body(sysresponse.msg_body);
								sysMsg.setMsg_id(sysresponse.msg_id);
								sysMsg.setMsg_type(com.velravik.video.sdk.platform.constant.SysMsgType.geSysMsgType(sysresponse.msg_type));
								sysMsg.setMsgStatus(MsgStatus.getMsgStatus(sysresponse.status));
								sysMsgs.add(sysMsg);
							}
						}
						handle.onSuccess(new GetSysMsgListV2Result(request_id, sysMsgs));
					}else{
						// As in the other message calls, failure codes here skip
						// catchSessionErrorState.
						handle.onCommandExecFailure(new GetSysMsgListV2Result(request_id), data.code);
					}
				}
			}
			protected void onFailure(HttpException exption, Response res) {
				handlePortsUnreachException(request, new GetSysMsgListV2Result(request_id), handle, this, exption);
			}
		});
		return true;
	}
	public boolean getSysMsgAbstractV2(final int request_id ,int page , int page_size,final PlatformResultHandler handler){
		if(page < 1 || page_size < 1 ){
			if(handler!= null){
				handler.onOtherFailure(new GetSysMsgAbstractV2Result(request_id), new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		if (!isSessionLogin()) {
			if(handler!=null){
				handler.onOtherFailure(new GetSysMsgAbstractV2Result(request_id), new HttpClientException(HttpClientException.ClientException.LoginStatusError));
			}
			return false;
		}
		final Request request=new Request(SERVER);
		request.setHttpBody(new JsonBody(new GetSysMsgAbstractV2Request(request_id, page, page_size)));
		HttpAsyncExecutor executor=HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {
			@Override
			protected void onSuccess(BaseResponse data, Response res) {
				if(handler!=null){
					if(data.code == 0){
						GetSysMsgAbstractV2Response response = data.getBody(GetSysMsgAbstractV2Response.class);
						// When the body or its last message is null, or the last message is not a
						// share, no handler method is called at all; callers waiting on this
						// request must not rely on a reply in those cases.
						if(response != null && response.getLast_msg()!= null){
							if(response.getLast_msg().msg_type == com.velravik.video.sdk.platform.constant.SysMsgType.SHARE){
								handler.onSuccess(new GetSysMsgAbstractV2Result(request_id, response.getUnread_count(), response.getLast_msg()));
							}
						}
					}else{
						handler.onCommandExecFailure(new GetSysMsgAbstractV2Result(request_id), data.code);
					}
				}
			}

			protected void onFailure(HttpException exption, Response res) {
				handlePortsUnreachException(request, new GetSysMsgAbstractV2Result(request_id), handler, this, exption);
			}
		});
		return true;
	}

	/**
	 * 系统消息已读
	 * 
	 * @param request_id
	 *            :请求ID
	 * @param msg_id
	 *            :待修改状态的信息ID
	 * @param resultHandler
	 *            :获取结果回调
	 * @return 异步返回SetSysMsgReadV2Result
	 */
	public boolean setSysMsgReadV2(final int request_id, final String msg_id,
			final PlatformResultHandler resultHandler) {
		// 参数检测
		if (TextUtils.isEmpty(msg_id)) {
			// A missing handler leaves the parameter error unreported.
			if (resultHandler != null) {
				resultHandler.onOtherFailure(
						new SetSysMsgReadV2Result(request_id),
						new HttpClientException(
								HttpClientException.ClientException.ParameterException));
			}

		}
		// The body wraps the request object as JSON and is attached before execute, since the
		// executor sends whatever body the request holds at that moment.
		Request request = new Request(SERVER);
		JsonBody body = new JsonBody(new SetSysMsgReadV2Request(request_id,
				msg_id));
		request.setHttpBody(body);
		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				// With a null handler, a server reply is dropped entirely. In that case
				// catchSessionErrorState is not reached either, even for a non-zero code.
				if (resultHandler != null) {
					// A code of 0 is the only value treated as success. Any other value counts as
					// a command failure and is passed through unchanged.
					if (model.code == 0) {
						resultHandler.onSuccess(new SetSysMsgReadV2Result(
								request_id));
					} else {
						// The session error state is handled before the caller's failure callback
						// runs. A handler reacting to the code therefore sees it only after that
						// step.
						catchSessionErrorState(model.code);
						resultHandler.onCommandExecFailure(
								new SetSysMsgReadV2Result(request_id),
								model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response response) {
				// Transport-level failures go to the shared handler together with the request and
				// this same callback object. Only replies that actually parsed reach onSuccess.
				handlePortsUnreachException(request,
						new SetSysMsgReadV2Result(request_id), resultHandler,
						this, error);
			}
		});

		// The return value is always true and only means the request was queued. It does not mean
		// the server accepted it.
		return true;
	}

	/**
	 * 设置位置
	 * 
	 * @param request_id
	 * @param location_type
	 * @param guid
	 * @param location
	 * @param resultHandler
	 *            :获取结果回调
	 * @return 异步返回SetLocationResult
	 */
	public boolean setLocation(final int request_id,
			final LocationType location_type, final String guid,
			final Location location, final PlatformResultHandler resultHandler) {
		// No parameter is checked here. Whatever location_type, guid and location hold is
		// serialised as given.
		Request request = new Request(SERVER);
		JsonBody body = new JsonBody(new SetLocationRequest(request_id,
				location_type, guid, location));
		request.setHttpBody(body);
		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (resultHandler != null) {
					if (model.code == 0) {
						resultHandler.onSuccess(new SetLocationResult(
								request_id));
					} else {
						catchSessionErrorState(model.code);
						resultHandler.onCommandExecFailure(
								new SetLocationResult(request_id), model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response response) {
				handlePortsUnreachException(request, new SetLocationResult(
						request_id), resultHandler, this, error);
			}
		});

		return true;
	}

	/**
	 * 删除系统消息
	 * 
	 * @param request_id
	 * @param msg_id
	 *            :待删除消息ID
	 * @param deleteMessageType
	 *            :删除类型
	 * @param resultHandler
	 *            :获取结果回调
	 * @return 异步返回DeleteSystemMsgResult
	 */
	public boolean deleteSystemMsg(final int request_id, final String msg_id,
			final DeleteMessageType deleteMessageType,
			final PlatformResultHandler resultHandler) {
		Request request = new Request(SERVER);
		// deleteMessageType must not be null, because getType() is called on it before any request
		// is built. A null value throws on the caller's thread and no callback is fired.
		JsonBody body = new JsonBody(new DeleteSystemMsgRequest(request_id,
				msg_id, deleteMessageType.getType()));
		request.setHttpBody(body);

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (resultHandler != null) {
					if (model.code == 0) {
						// The body is parsed only when code is 0. The total it carries goes into
						// the result, while the failure result holds only the request ID.
						DeleteSystemMsgResponse subResponse = model.getBody(DeleteSystemMsgResponse.class);
						resultHandler.onSuccess(new DeleteSystemMsgResult(
								request_id,subResponse.total));
					} else {
						catchSessionErrorState(model.code);
						resultHandler.onCommandExecFailure(
								new DeleteSystemMsgResult(request_id),
								model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response response) {
				handlePortsUnreachException(request,
						new DeleteSystemMsgResult(request_id), resultHandler,
						this, error);
			}
		});

		return true;
	}

	/**
	 * 获取信息推送状态
	 * 
	 * @param request_id
	 * @param resultHandler
	 *            :获取结果回调
	 * @return 异步返回GetMsgPushStatusResult
	 */
	public boolean getMsgPushStatus(final int request_id,
			final PlatformResultHandler resultHandler) {
		// The body carries only the request ID, with no other arguments.
		Request request = new Request(SERVER);
		JsonBody body = new JsonBody(new GetMsgPushStatusRequest(request_id));
		request.setHttpBody(body);

		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (resultHandler != null) {
					if (model.code == 0) {
						// The raw status in the response body is mapped to a PushStatus before it
						// reaches the caller.
						GetMsgPushStatusResponse subResponse = model.getBody(GetMsgPushStatusResponse.class);

						resultHandler.onSuccess(new GetMsgPushStatusResult(
								request_id, PushStatus
										.getPushStatus(subResponse.status)));
					} else {
						catchSessionErrorState(model.code);
						resultHandler.onCommandExecFailure(
								new GetMsgPushStatusResult(request_id),
								model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response response) {
				handlePortsUnreachException(request,
						new GetMsgPushStatusResult(request_id), resultHandler,
						this, error);
			}
		});

		return true;
	}

	/**
	 * 设置信息推送状态
	 * 
	 * @param request_id
	 * @param pushStatus
	 *            :被控信息推送状态
	 * @param resultHandler
	 *            :获取结果回调
	 * @return 异步返回SetMsgPushStatusResult
	 */
	public boolean setMsgPushStatus(final int request_id,
			final PushStatus pushStatus, final PlatformResultHandler resultHandler) {
		Request request = new Request(SERVER);
		// pushStatus is passed into the request body as given, with no null check in this method.
		JsonBody body = new JsonBody(new SetMsgPushStatusRequest(request_id,pushStatus));
		request.setHttpBody(body);
		HttpAsyncExecutor executor = HttpAsyncExecutor.newInstance();
		executor.execute(request, new HttpModelHandler<BaseResponse>() {

			@Override
			protected void onSuccess(BaseResponse model, Response response) {
				if (resultHandler != null) {
					if (model.code == 0) {
						resultHandler.onSuccess(new SetMsgPushStatusResult(
								request_id));
					} else {
						catchSessionErrorState(model.code);
						resultHandler
								.onCommandExecFailure(
										new SetMsgPushStatusResult(request_id),
										model.code);
					}
				}
			}

			@Override
			protected void onFailure(HttpException error, Response response) {
				handlePortsUnreachException(request,
						new SetMsgPushStatusResult(request_id), resultHandler,
						this, error);
			}
		});

		return true;
	}
}
