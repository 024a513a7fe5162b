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
import com.velravik.video.sdk.platform.constant.v4.ApplycationAction;
import com.velravik.video.sdk.platform.constant.v4.InvitationAction;
import com.velravik.video.sdk.platform.entity.v4.Point;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.http.request.V4Request;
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

public class Session {
  /**
   * Built once when the class loads and shared by every V4 home call in this class. Because it is
   * static and not final, changing it affects all later requests from any instance.
   */
  static String V4_HOME_SERVER = "https://video-cms.example:"
      + ServerPorts.CMS_SERVER_PORT + Session.V4_HOME_SERVER_SUFFIX;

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


}
