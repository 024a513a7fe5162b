/*
 * Defines how the rename screen and its presenter talk to each other: the presenter starts the
 * rename, and the view receives either a success callback or a failure callback carrying the
 * event's result code.
 */
package com.zenlavex.homemate.user.family.details.modify;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.base.IBaseActivityView;

public interface FamilyNameModifyContract {
    public interface IView extends IBaseActivityView {
        public void onUpdateNickResuleSuccess();
        public void onUpdateNickResuleFailure(int result);
    }
    public interface IPresenter extends BasePresenter {
        public void initUdpateFamilyNick(String account, String familyId, String familyName);
        public void udpateFamilyNick(String account, String familyId, String familyName);
        public void onDestoryRequest();
    }
}
