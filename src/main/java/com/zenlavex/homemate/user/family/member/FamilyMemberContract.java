/*
 * Pairs the family member screen's view and presenter: the view receives the filtered member list,
 * while the presenter loads that list from the local store or a network query and stops the query
 * on teardown.
 */
package com.zenlavex.homemate.user.family.member;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.base.IBaseActivityView;
import com.zenlavex.homemate.bo.FamilyUsers;

import java.util.List;

public interface FamilyMemberContract {

    interface IView extends IBaseActivityView{

        void onRefreshFamilyMemberList(List<FamilyUsers> familyUsersList);
    }

    interface IPresenter extends BasePresenter {

        void initQueryFamilyMembers();

        void onDestoryRequest();

        void getLocalListData(String familyId);

        void queryFamilyMembers(String detailFamilyId);
    }
}
