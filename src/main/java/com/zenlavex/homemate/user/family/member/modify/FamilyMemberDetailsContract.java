/*
 * Defines the contract between the member details screen and its presenter. IPresenter holds the
 * requests for deleting a member, querying room and device permissions and changing admin rights.
 * IView receives one success and one failure callback per request, and each failure carries the
 * numeric result code.
 */
package com.zenlavex.homemate.user.family.member.modify;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.base.IBaseActivityView;
import com.zenlavex.homemate.bo.AuthorityDevice;
import com.zenlavex.homemate.bo.AuthorityRoom;

import java.util.List;

public interface FamilyMemberDetailsContract {

    interface IPresenter extends BasePresenter {

        /**
         * Builds the delete model bound to these ids; deleteFamilyMember calls it only on the
         * first delete.
         */
        void initDeleteFamilyMember(String familyId, String memberUserid);
        void queryFamilyRoomAuthority(String userId, String familyId);
        void queryFamilyDeviceAuthority(String userId, String familyId);
        /**
         * The screen passes modifyType 1 to grant admin rights and 0 to remove them.
         */
        void modifyAdminAuthority(String userId, String familyId, int modifyType);
        void deleteFamilyMember(String familyId, String memberUserid);
        void onDestoryRequest();
    }

    interface IView extends IBaseActivityView {
        void onDeleteMemberSuccess();
        void onDeleteMemberFailure(int result);

        void onQueryRoomAuthroitySuccess(List<AuthorityRoom> authorityRooms);
        void onQueryRoomAuthroityFailure(int result);

        void onQueryDeviceAuthroitySuccess(List<AuthorityDevice> authorityDevices);
        void onQueryDeviceAuthroityFailure(int result);

        void onModifyAdminAuthroitySuccess();
        void onModifyAdminAuthroityFailure(int result);
    }

}
