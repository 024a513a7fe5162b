/*
 * Sends family and user invitations and shares an app download page to WeChat for a view,
 * reporting each outcome back through the view's callbacks. init registers the WeChat API and must
 * run before checkIsWXAppInstalled or share2WX, which use it without a null check; shareWxDestory
 * unregisters it. Each invite sender first stores the invitee name, builds its listener object on
 * first use, then starts the request. The listener reports success or the error code to mView and
 * skips the view when it is null. onDestoryRequest stops only the family invite request.
 */
package com.zenlavex.homemate.user.family.invite;

import android.graphics.Bitmap;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.InviteFamilyEvent;
import com.zenlavex.homemate.model.InviteUser;
import com.zenlavex.homemate.model.family.InviteFamily;
import com.zenlavex.homemate.util.BaseUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.List;

public class FamilyInvitePresenter implements FamilyInviteContract.IPresenter {

    /**
     * Null until init runs, so only shareWxDestory is guarded against calls made before it.
     */
    private IWXAPI api;

    private FamilyInviteContract.IView mView;
    private InviteFamily inviteFamily;
    private InviteUser inviteUser;
    /**
     * Name of the latest invitee; every send method overwrites it before starting its request.
     */
    private String inviteUserName = "";

    public FamilyInvitePresenter(FamilyInviteContract.IView view) {
        mView = view;
    }

    @Override
    public void init() {
        api = WXAPIFactory.createWXAPI(ViHomeProApp.getContext(), "YOUR_WEIXIN_APP_ID", false);
        api.registerApp("YOUR_WEIXIN_APP_ID");
    }

    @Override
    public void initInviteFamily(String userName) {
        inviteUserName = userName;
        // Built once and then shared by both family send methods; a null event is dropped without
        // any view callback.
        inviteFamily = new InviteFamily() {
            @Override
            public void onInviteFamilyResult(BaseEvent event) {
                if (null != event) {
                    if (event.getResult()==ErrorCode.SUCCESS) {
                        if (mView!=null) {
                            // The cast is made only on success; a failure reads just the result
                            // code from the base event.
                            InviteFamilyEvent inviteFamilyEvent=(InviteFamilyEvent)event;
                            mView.onInviteMemberuccess(inviteFamilyEvent.getUserName(),inviteFamilyEvent.getNickname());
                        }
                    } else {
                        if (mView != null) {
                            mView.onInviteMemberFailure(event.getResult());
                        }
                    }
                }
            }
        };
    }

    @Override
    public void initInviteUser(String userName) {
        inviteUserName = userName;
        // The callback reports inviteUserName, which each sendInViteUser updates, so a reused
        // object reports the name of the latest invite.
        inviteUser = new InviteUser() {
            @Override
            public void onInviteUserResult(int result) {
                if (result == ErrorCode.SUCCESS) {
                    if (mView != null) {
                        mView.onInviteUserSuccess(inviteUserName);
                    }
                } else {
                    if (mView != null) {
                        mView.onInviteUserFailure(result);
                    }
                }
            }
        };
    }

    /**
     * Same flow as sendInViteRequest, but null is passed for both rooms and devices.
     */
    public void sendInViteAdminRequest(String userId, String userName, String familyId ,int isSharePhone,DoorUserBind doorUserBind) {
        inviteUserName = userName;
        if (null==inviteFamily) {
            initInviteFamily(inviteUserName);
        }
        inviteFamily.inviteFamily(userId, inviteUserName, familyId, isSharePhone, null, null ,doorUserBind);
    }

    @Override
    public void sendInViteRequest(String userId, String userName, String familyId, int isSharePhone, List<Room> rooms, List<Device> devices,DoorUserBind doorUserBind) {
        inviteUserName = userName;
        if (null==inviteFamily) {
            initInviteFamily(inviteUserName);
        }
        inviteFamily.inviteFamily(userId, inviteUserName, familyId, isSharePhone, rooms, devices ,doorUserBind);
    }

    @Override
    public void sendInViteUser(String userName) {
        inviteUserName = userName;
        if (null == inviteUser) {
            initInviteUser(inviteUserName);
        }
        inviteUser.startInvite(inviteUserName);
    }

    @Override
    public void onDestoryRequest() {
        if (null!=inviteFamily) {
            inviteFamily.stopRequestMessage();
        }
    }

    @Override
    public boolean checkIsWXAppInstalled() {
        return api.isWXAppInstalled();
    }

    @Override
    public void share2WX(String title, Bitmap bitmap) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://a.app.qq.com/o/simple.jsp?pkgname=com.zenlavex.homemate";
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = webpage;
        msg.title = title;
        msg.description = BaseUtil.getString(R.string.family_invite_weixin_content);
        msg.setThumbImage(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Appending the current milliseconds gives each share request its own transaction id,
        // "webpage" followed by the time.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        // WXSceneSession sends the page to a chat the user picks rather than to the shared
        // timeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    @Override
    public void shareWxDestory() {
        // Guarded so this is harmless when init never ran.
        if (null!=api) {
            api.unregisterApp();
        }
    }
}
