/*
 * Sits between the member details screen and four network models. Each model is created on its
 * first use as an anonymous subclass whose result callback casts the event to its specific type
 * and forwards success or failure to the view. Once built, a model is reused for later calls, and
 * onDestoryRequest stops each one that exists. The view is set in the constructor, never cleared,
 * and null-checked before every callback. Null events are ignored, so the view hears nothing and
 * its progress dialog stays up.
 */
package com.zenlavex.homemate.user.family.member.modify;

import com.zenlavex.homemate.dao.FamilyUsersDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.DeleteFamilyUserEvent;
import com.zenlavex.homemate.event.family.ModifyAdminAuthroityEvent;
import com.zenlavex.homemate.event.family.QueryFamilyDeviceAuthroityEvent;
import com.zenlavex.homemate.event.family.QueryFamilyRoomAuthroityEvent;
import com.zenlavex.homemate.model.family.DeleteFamilyUsers;
import com.zenlavex.homemate.model.family.ModifyAdminAuthority;
import com.zenlavex.homemate.model.family.QueryFamilyDeviceAuthority;
import com.zenlavex.homemate.model.family.QueryFamilyRoomAuthority;

public class FamilyMemberDetailsPresenter implements FamilyMemberDetailsContract.IPresenter {

    /**
     * Each of the four models stays null until its first request, which is why onDestoryRequest
     * checks every one before stopping it.
     */
    private DeleteFamilyUsers deleteFamilyUsers;
    private QueryFamilyRoomAuthority queryFamilyRoomAuthority;
    private QueryFamilyDeviceAuthority queryFamilyDeviceAuthority;
    private ModifyAdminAuthority modifyAdminAuthority;

    private FamilyMemberDetailsContract.IView mView;

    public FamilyMemberDetailsPresenter(FamilyMemberDetailsContract.IView iView) {
        mView = iView;
    }

    @Override
    public void initDeleteFamilyMember(final String familyId, final String memberUserid) {
        // The familyId and memberUserid captured here are the ones the success path removes from
        // the local store; they come from the first deleteFamilyMember call, because the model is
        // built only once.
        deleteFamilyUsers = new DeleteFamilyUsers() {
            @Override
            public void onDeleteFamilyMembersResult(BaseEvent baseEvent) {
                if (baseEvent != null) {
                    DeleteFamilyUserEvent userEvent = (DeleteFamilyUserEvent) baseEvent;
                    // A "data not exist" result counts as success: the member is already gone on
                    // the server, so the local row is removed and the screen is told to close.
                    if (userEvent.isSuccess() || baseEvent.getResult() == ErrorCode.DATA_NOT_EXIST) {
                        FamilyUsersDao.getInstance().deleteFamilyUser(memberUserid, familyId);
                        if (mView != null) {
                            mView.onDeleteMemberSuccess();
                        }
                    } else {
                        if (mView != null) {
                            mView.onDeleteMemberFailure(userEvent.getResult());
                        }
                    }
                }
            }
        };
    }

    @Override
    public void queryFamilyRoomAuthority(String userId, String familyId) {
        // Built once and reused; every later call just sends a new query through the same
        // callback.
        if (queryFamilyRoomAuthority == null) {
            queryFamilyRoomAuthority = new QueryFamilyRoomAuthority() {
                @Override
                public void onQueryRoomAuthorityResult(BaseEvent baseEvent) {
                    if (baseEvent != null) {
                        QueryFamilyRoomAuthroityEvent userEvent = (QueryFamilyRoomAuthroityEvent) baseEvent;
                        if (userEvent.isSuccess()) {
                            if (mView != null) {
                                mView.onQueryRoomAuthroitySuccess(userEvent.getAuthorityRooms());
                            }
                        } else {
                            if (mView != null) {
                                mView.onQueryRoomAuthroityFailure(userEvent.getResult());
                            }
                        }
                    }
                }
            };
        }
        // The result is delivered through onQueryRoomAuthorityResult above, not as a return value.
        queryFamilyRoomAuthority.queryFamilyRoomAuthority(userId, familyId);
    }

    @Override
    public void queryFamilyDeviceAuthority(String userId, String familyId) {
        if (queryFamilyDeviceAuthority == null) {
            queryFamilyDeviceAuthority = new QueryFamilyDeviceAuthority() {
                @Override
                public void onQueryDeviceAuthorityResult(BaseEvent baseEvent) {
                    if (baseEvent != null) {
                        QueryFamilyDeviceAuthroityEvent userEvent = (QueryFamilyDeviceAuthroityEvent) baseEvent;
                        if (userEvent.isSuccess()) {
                            if (mView != null) {
                                mView.onQueryDeviceAuthroitySuccess(userEvent.getAuthorityDevices());
                            }
                        } else {
                            if (mView != null) {
                                mView.onQueryDeviceAuthroityFailure(userEvent.getResult());
                            }
                        }
                    }
                }
            };
        }
        // The device answer reaches the view's onQueryDeviceAuthroitySuccess, which opens the
        // device settings screen.
        queryFamilyDeviceAuthority.queryFamilyDeviceAuthority(userId, familyId);
    }

    @Override
    public void modifyAdminAuthority(String userId, String familyId, int modifyType) {
        if (modifyAdminAuthority == null) {
            modifyAdminAuthority = new ModifyAdminAuthority() {
                @Override
                public void onModifyAdminResult(BaseEvent baseEvent) {
                    if (baseEvent != null) {
                        ModifyAdminAuthroityEvent userEvent = (ModifyAdminAuthroityEvent) baseEvent;
                        if (userEvent.isSuccess()) {
                            if (mView != null) {
                                mView.onModifyAdminAuthroitySuccess();
                            }
                        } else {
                            if (mView != null) {
                                mView.onModifyAdminAuthroityFailure(userEvent.getResult());
                            }
                        }
                    }
                }
            };
        }
        // modifyType is passed through unchanged, so its meaning (1 grants admin rights, 0 removes
        // them) is defined by the caller.
        modifyAdminAuthority.modifyAdminAuthority(userId, familyId, modifyType);
    }

    @Override
    public void deleteFamilyMember(String familyId, String memberUserid) {
        if (deleteFamilyUsers == null) {
            initDeleteFamilyMember(familyId, memberUserid);
        }
        // Only the member id goes to the server; familyId is used just for the local cleanup in
        // the callback.
        deleteFamilyUsers.deleteFamilyUsers(memberUserid);
    }

    @Override
    public void onDestoryRequest() {
        // Stopping each model keeps its callback from reaching a destroyed view; models never
        // created are skipped.
        if (deleteFamilyUsers != null) {
            deleteFamilyUsers.stopProcessResult();
        }

        if (queryFamilyRoomAuthority != null) {
            queryFamilyRoomAuthority.stopProcessResult();
        }

        if (queryFamilyDeviceAuthority != null) {
            queryFamilyDeviceAuthority.stopProcessResult();
        }

        if (modifyAdminAuthority != null) {
            modifyAdminAuthority.stopProcessResult();
        }

    }
}
