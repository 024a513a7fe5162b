/*
 * Defines the contract between the join-existing-family screen and its presenter. The view
 * receives the outcomes of a by-id family query. The presenter starts and stops the network family
 * search and the query.
 */
package com.zenlavex.homemate.user.family.join.exist;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.base.IBaseActivityView;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.model.family.OnSearchFamilyListener;

public interface FamilyJoinExistContract {
    public interface IView extends IBaseActivityView {
        void queryFamilySuccess(Family family);

        void queryFamilyFailure(int result);
    }

    interface IPresenter extends BasePresenter {
        void initSearchFamily();

        void startSearchFamily(OnSearchFamilyListener onSearchFamilyListener);

        void stopSearchFamily();

        void initQueryFamily();

        void onDestoryRequest();

        void startQueryFamily(String familyId);


    }
}
