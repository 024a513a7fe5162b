/*
 * Pairs the family-creation screen with its presenter. The view calls addFamily and
 * uploadFamilyAvatar, and the presenter reports back through onAddFamilyResult, then
 * onAddFamilySuccess or onAddFamilyFailure with an error code.
 */
package com.zenlavex.homemate.user.family.add;

import android.graphics.Bitmap;

import com.zenlavex.homemate.base.BasePresenter;
import com.zenlavex.homemate.base.IBaseActivityView;
import com.zenlavex.homemate.bo.Family;

import java.io.File;

public interface FamilyAddContract {
    interface IPresenter extends BasePresenter{
        void initAddFamily();
        void addFamily(String familyName);
        void updateFamilyUrl(String familyPic,String familyId);
        void onDestoryRequest();
        void uploadFamilyAvatar(Bitmap photo, File photoFile, Family family);

    }

    interface IView extends IBaseActivityView {
        void onAddFamilySuccess(String familyId);
        void onAddFamilyFailure(int errorCode);
        /**
         * May receive null when the add event carried no family.
         */
        void onAddFamilyResult(Family result);
    }

}
