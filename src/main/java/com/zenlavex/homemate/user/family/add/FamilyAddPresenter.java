/*
 * Sends the add-family request for the current user and turns its result into view callbacks, and
 * uploads a new family's avatar with one re-login retry. The AddFamily callback stores the
 * returned family in addFamily. When the user now has exactly one family, it logs in again first
 * and forwards addFamily from onLoginFinish; otherwise it forwards addFamily at once. The avatar
 * upload reports success or failure straight to the view, and the shared handler holds the delayed
 * retry that onDestoryRequest cancels.
 */
package com.zenlavex.homemate.user.family.add;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.velravik.romupgrade.RomUpdateService;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.AddFamilyEvent;
import com.zenlavex.homemate.model.family.AddFamily;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.model.user.ModifyAvatar;
import com.zenlavex.homemate.sharedPreferences.SessionIdCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.FileUtils;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.io.File;
import java.util.List;

public class FamilyAddPresenter implements FamilyAddContract.IPresenter, OnLoginListener {

    private FamilyAddContract.IView mView;
    /**
     * Read once at construction from UserCache and used both for the request and to stamp the
     * returned family.
     */
    private String mUserId;
    private AddFamily addFamilyApi;
    private Family addFamily;
    private Context mContext;

    public FamilyAddPresenter(Context context, FamilyAddContract.IView view) {
        mView = view;
        this.mContext = context;
        mUserId = UserCache.getCurrentUserId(ViHomeApplication.getContext());
    }

    @Override
    public void initAddFamily() {
        addFamilyApi = new AddFamily() {

            @Override
            public void onAddFamilyResult(BaseEvent baseEvent) {
                // A null event is ignored, so the view is not called for it.
                if (baseEvent != null) {
                    if (baseEvent.isSuccess()) {
                        AddFamilyEvent addFamilyEvent = (AddFamilyEvent) baseEvent;
                        // If the event holds no family, addFamily keeps its previous value, which
                        // is null on the first request, and the activity then reports a failure.
                        if (addFamilyEvent.getFamily() != null) {
                            addFamily = addFamilyEvent.getFamily();
                            addFamily.setUserid(mUserId);
                        }
                        List<Family> familyList = FamilyDao.getInstance().getFamilies(mUserId);
                        // The count is read from FamilyDao after the add. A count of one triggers
                        // a login with the current server parameters before the view is told; any
                        // other count tells the view immediately.
                        if (familyList.size() == 1) {
                            Login.getInstance(mContext).addOnLoginListener(FamilyAddPresenter.this);
                            Login.getInstance(mContext).login(LoginParam.getCurrentLoginServerParam(mContext));
                        } else {
                            mView.onAddFamilyResult(addFamily);
                        }
                    } else {
                        mView.onAddFamilyFailure(baseEvent.getResult());
                    }
                }
            }
        };
    }

    @Override
    public void addFamily(String familyName) {
        // The AddFamily callback is built on the first addFamily call and reused afterwards.
        if (addFamilyApi == null) {
            initAddFamily();
        }
        addFamilyApi.addFamily(mUserId, familyName);
    }

    @Override
    public void updateFamilyUrl(String familyPic, String familyId) {
        // Writes the picture url only when both values are non-empty.
        if (!StringUtil.isEmpty(familyPic) && !StringUtil.isEmpty(familyId)) {
            FamilyDao.getInstance().updateFamilyUrl(familyPic, familyId);
        }
    }


    @Override
    public void onDestoryRequest() {
        if (addFamilyApi != null) {
            addFamilyApi.stopRequestMessage();
        }
        // Clears the delayed avatar retry so it cannot run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void uploadFamilyAvatar(Bitmap photo, final File photoFile, final Family family) {
        if (photoFile == null)
            return;
        final ModifyAvatar modifyFamilyIcon = new ModifyAvatar() {
            // Set on the first NOT_LOGIN result so the re-login and the delayed retry happen at
            // most once for this upload.
            private boolean retried;

            @Override
            public void onModifyAccountIconResult(String picUrl, int errorCode, String message) {
                if (errorCode == ErrorCode.SUCCESS) {
                    family.setPic(picUrl);
                    FamilyDao.getInstance().updateFamilyUrl(picUrl, family.getFamilyId());
                    mView.onAddFamilySuccess(family.getFamilyId());
                } else if (errorCode == ErrorCode.NOT_LOGIN && !retried) {
                    retried = true;
                    // 会话失效时自动重新登录，稍后重新上传
                    LoadUtil.noticeAutoLogin(RomUpdateService.mAppContext);
                    // After 2000 ms the upload is repeated on the same object, with the session id
                    // read again from SessionIdCache and the file MD5 computed again.
                    FamilyAddPresenter.this.handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The retry goes to the same anonymous object, so a second 52 is
                            // reported to the view as a failure.
                            modifyFamilyIcon(family.getFamilyId(), SessionIdCache.getServerSessionId(FamilyAddPresenter.this.mContext), photoFile, FileUtils.getFileMD5(photoFile));
                        }
                    }, 2000L);
                } else {
                    mView.onAddFamilyFailure(errorCode);
                }
            }
        };
        modifyFamilyIcon.modifyFamilyIcon(family.getFamilyId(), SessionIdCache.getServerSessionId(mContext), photoFile, FileUtils.getFileMD5(photoFile));
    }

    @Override
    public void onLoginFinish(int result) {
        // Every login result, success or failure, forwards addFamily to the view. The listener is
        // removed first so later logins do not call back here.
        Login.getInstance(mContext).removeOnLoginListener(this);
        if (mView != null) {
            mView.onAddFamilyResult(addFamily);
        }
    }

    /**
     * Created during construction, so it posts to the Looper of the thread that builds the
     * presenter.
     */
    private final Handler handler = new Handler();
}
