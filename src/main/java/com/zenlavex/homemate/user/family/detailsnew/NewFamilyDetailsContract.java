/*
 * Defines the two sides of the family details screen. The view asks the presenter to delete, leave
 * or change the icon, and calls onDestoryRequest when closing. The presenter answers through the
 * IView callbacks.
 */
package com.zenlavex.homemate.user.family.detailsnew;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.base.IBaseActivityView;

import java.io.File;

public interface NewFamilyDetailsContract {

    interface IPresenter extends BasePresenter {

        /**
         * Called from the activity's onDestroy to release pending requests.
         */
        void onDestoryRequest();

        void userLogin();

        void initDeleteFamily(String familyID);

        void initLeaveFamily(String userId);

        /**
         * 删除家庭
         */
        void deleteFamily(String familyId);

        /**
         * 离开家庭
         */
        void leaveFamily(String familyId);

        void initModifyFamilyAvatar();

        /**
         * 修改家庭头像
         */
        void modifyFamilyIcon(String familyId, final File photoFile);
    }

    interface IView extends IBaseActivityView {

        /**
         * The type tells which action finished; the view picks the toast text from it.
         */
        void onDeleteLeaveResuleSuccess(int type);

        void onDeleteLeaveResuleFailure(int type);

        void modifyFamilyBgSuccess(String picUrl);

        void modifyFamilyBgFailure(int errorCode);
    }
}
