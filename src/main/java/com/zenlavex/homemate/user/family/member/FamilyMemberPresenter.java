/*
 * Loads a family's members for the screen, first from FamilyUsersDao and then through a network
 * QueryFamilyUsers request, and passes every result through filteringUserAdminRefresh to the view.
 * The query object is created lazily on the first queryFamilyMembers call and reused after that.
 * Its callback replaces the family's stored rows with the fresh list. mUserId, read once from the
 * user cache, is the current user that filtering removes or, in door lock mode, moves to the
 * front.
 */
package com.zenlavex.homemate.user.family.member;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.FamilyUsers;
import com.zenlavex.homemate.dao.FamilyUsersDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryFamilyUsersEvent;
import com.zenlavex.homemate.model.family.QueryFamilyUsers;
import com.zenlavex.homemate.sharedPreferences.UserCache;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberPresenter implements FamilyMemberContract.IPresenter {

    private DoorUserBind doorUserBind;
    private String mUserId;
    private FamilyMemberContract.IView mView;
    private QueryFamilyUsers queryFamilyUsers;
    private List<FamilyUsers> familyUserList = new ArrayList<>();
    private String detailFamilyId = null;

    public FamilyMemberPresenter(FamilyMemberContract.IView mView, String detailFamilyId, DoorUserBind doorUserBind) {
        this.mView = mView;
        this.detailFamilyId = detailFamilyId;
        this.doorUserBind = doorUserBind;
        // Captured once, so a user change while this presenter lives is not seen.
        mUserId = UserCache.getCurrentUserId(ViHomeApplication.getContext());
    }


    @Override
    public void getLocalListData(String detailFamilyId) { //从本地数据库获取list列表
        List<FamilyUsers> dbFamilyList = FamilyUsersDao.getInstance().getFamiliyMembers(detailFamilyId);
        filteringUserAdminRefresh(dbFamilyList);
    }

    @Override
    public void initQueryFamilyMembers() {
        queryFamilyUsers = new QueryFamilyUsers() {
            @Override
            public void onQueryFamilysResult(BaseEvent baseEvent) {
                // Null or failed events are ignored, which leaves the locally loaded list on
                // screen.
                if (baseEvent != null && baseEvent.isSuccess()) {
                    QueryFamilyUsersEvent queryFamilyUsersEvent = (QueryFamilyUsersEvent) baseEvent;
                    List<FamilyUsers> queryUserList = queryFamilyUsersEvent.getFamilyUsersList();
                    // Deleting the family's rows before saving drops members that the server no
                    // longer returns; the delete uses the constructor's family id, not the id
                    // passed to the query.
                    FamilyUsersDao.getInstance().deleteFamilyUser(detailFamilyId);
                    FamilyUsersDao.getInstance().updateListData(queryUserList);
                    filteringUserAdminRefresh(queryUserList);
                }
            }
        };
    }

    @Override
    public void onDestoryRequest() {
        if (queryFamilyUsers != null) {
            queryFamilyUsers.stopRequestMessage();
        }

    }

    @Override
    public void queryFamilyMembers(String detailFamilyId) {
        // Creates the query on first use and reuses it afterwards, so onDestoryRequest has a
        // single request to stop.
        if (queryFamilyUsers == null) {
            initQueryFamilyMembers();
        }
        queryFamilyUsers.queryFamilyUsers(mUserId, detailFamilyId);
    }

    /**
     * 从列表中移除当前用户；绑定门锁用户时将当前用户放在首位，然后刷新列表
     *
     * @param memberList
     */
    public void filteringUserAdminRefresh(List<FamilyUsers> memberList) {
        // Changes the passed list in place. For example, [A, me, B] becomes [A, B], or [me, A, B]
        // when a door user is set.
        FamilyUsers mineUser = null;
        if (memberList != null && memberList.size() > 0) {
            for (int i = 0; i < memberList.size(); i++) {
                FamilyUsers user = memberList.get(i);
                if (user != null && mUserId.equals(user.getUserId())) {
                    mineUser = user;
                    memberList.remove(user);
                    // Stops after the first match, so only one entry for the current user is
                    // removed, and the loop never runs on after the index shift caused by the
                    // removal.
                    break;
                }
            }
            if (doorUserBind != null && mineUser != null) {
                memberList.add(0, mineUser);
            }
        }
        // A null list keeps the previous one, so the view always receives a non-null list from
        // here.
        if (memberList != null) familyUserList = memberList;
        if (mView != null) {
            mView.onRefreshFamilyMemberList(familyUserList);
        }
    }
}
