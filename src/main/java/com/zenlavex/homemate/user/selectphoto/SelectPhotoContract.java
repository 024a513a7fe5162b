/*
 * Declares the contract between a photo-picking presenter and its view. The presenter is bound to
 * an activity and a view with init, opens the picker and reads activity results. The view then
 * receives either a bitmap with its file, or a cancel.
 */
package com.zenlavex.homemate.user.selectphoto;

import android.content.Intent;
import android.graphics.Bitmap;

import com.zenlavex.homemate.base.BaseLifeCyclePresenter;
import com.zenlavex.homemate.base.BaseView;
import com.zenlavex.homemate.common.BaseActivity;

import java.io.File;

public interface SelectPhotoContract {
    interface Presenter extends BaseLifeCyclePresenter {
        void init(BaseActivity baseActivity, SelectPhotoView view);

        void showSelectPhotoView();

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface SelectPhotoView extends BaseView {
        void onSelectPhoto(Bitmap bmp, File file);

        void onCancelSelectPhoto();
    }

}
