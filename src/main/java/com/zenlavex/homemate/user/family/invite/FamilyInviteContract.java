/*
 * Pairs the invite screen with its presenter. The view asks IPresenter to send invites, email
 * invitations or WX shares, and to release its resources. The presenter reports outcomes through
 * IView's success and failure callbacks, and each failure carries an int error code.
 */
package com.zenlavex.homemate.user.family.invite;

import android.graphics.Bitmap;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.base.IBaseActivityView;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.Room;

import java.util.List;

public interface FamilyInviteContract {
    interface IPresenter extends BasePresenter {
        void init();

        /**
         * 点击邀请显示Dialog提示
         */
        void initInviteFamily(String unregisterAccount);

        /**
         * 提示邀请几种情况
         */
        void initInviteUser(String account);

        /**
         * 邀请用户服务
         */
        void sendInViteUser(String account);

        /**
         * Consulted by the view only for unregistered accounts that are not emails, to decide
         * whether to offer a WX share.
         */
        boolean checkIsWXAppInstalled();

        void share2WX(String weiXinStr, Bitmap thumbBmp);


        void shareWxDestory();

        void onDestoryRequest();

        /**
         * Both lists may be null when nothing was selected; the view passes its current selections
         * unchanged.
         */
        void sendInViteRequest(String userId, String accountName, String familyId,
                               int userType, List<Room> selectRoomList, List<Device> selectDeviceList, DoorUserBind doorUserBind);
    }

    interface IView extends IBaseActivityView {
        /**
         * 添加家庭成员成功
         *
         * @param accontName
         */
        void onInviteMemberuccess(String accontName, String nickName);

        /**
         * 添加家庭成员失败
         *
         * @param errorType
         */
        void onInviteMemberFailure(int errorType);

        /**
         * 发送邮件成功
         *
         * @param email
         */
        void onInviteUserSuccess(String email);

        /**
         * 发送邮件失败
         *
         * @param errorCode
         */
        void onInviteUserFailure(int errorCode);
    }
}
