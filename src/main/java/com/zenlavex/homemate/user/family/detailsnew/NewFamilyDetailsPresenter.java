/*
 * Handles deleting or leaving a family, uploading a family background image, and drawing a QR
 * bitmap that encodes the family id. Delete, leave and upload each use a callback object built on
 * first use and then reused, whose result handler updates local storage and reports to the view.
 * The field currentFamilyId is shared: each request sets it, and the callbacks read it only when a
 * result arrives, so they act on whichever id was set last. An upload rejected for a stale session
 * triggers a login, and a successful login resends the same file.
 */
package com.zenlavex.homemate.user.family.detailsnew;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.dao.FamilyDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.DeleteFamily;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.family.LeaveFamily;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.LoginParam;
import com.zenlavex.homemate.model.login.OnLoginListener;
import com.zenlavex.homemate.model.user.ModifyAvatar;
import com.zenlavex.homemate.sharedPreferences.SessionIdCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.FileUtils;
import com.zenlavex.homemate.util.MyLogger;

import java.io.File;
import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also registers itself as a login listener, so a re-login started here reports back to
 * onLoginFinish.
 */
public class NewFamilyDetailsPresenter implements NewFamilyDetailsContract.IPresenter, OnLoginListener {
    private NewFamilyDetailsContract.IView mView;
    private Context context;
    private String currentFamilyId;
    private String mUserId;
    /**
     * Kept so that onLoginFinish can resend the same image after a re-login.
     */
    private File picTemp;
    private Login login;
    private DeleteFamily deleteFamily;
    private LeaveFamily leaveFamily;
    private ModifyAvatar modifyAvatar;

    /**
     * The user id is read once here, so every later delete or leave request sends this id.
     */
    public NewFamilyDetailsPresenter(NewFamilyDetailsContract.IView mView) {
        this.mView = mView;
        context = ViHomeApplication.getContext();
        mUserId = UserCache.getCurrentUserId(context);
        login = Login.getInstance(context);
    }

    /**
     * 初始化删除家庭对象
     */
    @Override
    public void initDeleteFamily(String familyId) {
        deleteFamily = new DeleteFamily() {
            @Override
            public void onDeleteFamilyResult(BaseEvent baseEvent) {
                // A null event is ignored, so the view gets neither a success nor a failure call.
                if (baseEvent != null) {
                    // result 26 is treated like success
                    if (!baseEvent.isSuccess() && baseEvent.getResult() != ErrorCode.DATA_NOT_EXIST) {
                        mView.onDeleteLeaveResuleFailure(1);// Delete family failure
                    } else {
                        // Local rows and family data are removed before the view is told, so the
                        // view sees the family already gone.
                        FamilyDao.getInstance().deleteFamily(currentFamilyId);
                        FamilyManager.delFamilyAllData(context, currentFamilyId);
                        mView.onDeleteLeaveResuleSuccess(1);// Delete family Success
                    }
                }
            }
        };
    }

    /**
     * 删除家庭
     */
    @Override
    public void deleteFamily(String familyId) {
        // Set before the request so the callback clears the right family when the result comes
        // back.
        currentFamilyId = familyId;
        // Built only on the first call; later calls reuse the same callback object.
        if (deleteFamily == null) {
            initDeleteFamily(currentFamilyId);
        }
        deleteFamily.deleteFamily(mUserId, currentFamilyId);
    }

    /**
     * 初始化离开家庭对象
     */
    @Override
    public void initLeaveFamily(String familyId) {
        leaveFamily = new LeaveFamily() {
            @Override
            public void onLeaveFamilyResult(BaseEvent baseEvent) {
                if (baseEvent != null) {
                    // Same rule as delete: any success, or the not-exist result, clears the family
                    // locally; only other failures reach the view.
                    if (!baseEvent.isSuccess() && baseEvent.getResult() != ErrorCode.DATA_NOT_EXIST) {
                        mView.onDeleteLeaveResuleFailure(2);// Leave family failure
                    } else {
                        FamilyDao.getInstance().deleteFamily(currentFamilyId);
                        FamilyManager.delFamilyAllData(context, currentFamilyId);
                        mView.onDeleteLeaveResuleSuccess(2);// Leave family Success
                    }
                }
            }
        };
    }

    /**
     * 离开家庭
     */
    @Override
    public void leaveFamily(String familyId) {
        currentFamilyId = familyId;
        if (leaveFamily == null) {
            initLeaveFamily(familyId);
        }
        // The request uses the argument, which is the same value just stored in currentFamilyId.
        leaveFamily.leaveFamily(mUserId, familyId);
    }

    @Override
    public void initModifyFamilyAvatar() {
        modifyAvatar = new ModifyAvatar() {
            @Override
            public void onModifyAccountIconResult(String photoDownloadPath, int errorCode, String remark) {
                // Three outcomes: success passes the new download path to the view, a login error
                // starts a re-login and retry, and any other code is passed on as a failure.
                if (errorCode == ErrorCode.SUCCESS) {
                    mView.modifyFamilyBgSuccess(photoDownloadPath);
                } else if (errorCode == ErrorCode.NOT_LOGIN || errorCode == ErrorCode.NOT_LOGIN_ERROR) {
                    // session no longer valid: log in again, then retry the upload
                    userLogin();
                } else {
                    mView.modifyFamilyBgFailure(errorCode);
                }
            }
        };
    }

    /**
     * 修改家庭背景
     */
    @Override
    public void modifyFamilyIcon(String familyId, File picTemp) {
        if (modifyAvatar == null) {
            initModifyFamilyAvatar();
        }
        currentFamilyId = familyId;
        this.picTemp = picTemp;
        // The MD5 is computed from the file itself, and the session id is read at call time, so a
        // retry after login sends the new session.
        modifyAvatar.modifyFamilyIcon(currentFamilyId, SessionIdCache.getServerSessionId(context), picTemp, FileUtils.getFileMD5(picTemp));
    }

    @Override
    public void userLogin() {
        String userName = UserCache.getCurrentUserName(context);
        String pwd = UserCache.getMd5Password(context, userName);
        // The third login parameter is the current family id, despite the local variable's name.
        String userId = FamilyManager.getCurrentFamilyId();// Get current Login familyid
        // Registered before the login starts, so the result is sure to reach onLoginFinish.
        login.addOnLoginListener(this);
        LoginParam loginServer = LoginParam.getLoginServerParam(userName, pwd, userId);
        login.login(loginServer);
    }

    @Override
    public void onLoginFinish(int resultCode) {
        // Removed first, so one login triggers at most one retry.
        login.removeOnLoginListener(this);
        // Only result 0 leads to a retry, and only if an upload callback exists; any other result
        // is reported to the view as failure code 53.
        if (resultCode == 0) {
            if (modifyAvatar != null) {
                modifyAvatar.modifyFamilyIcon(currentFamilyId, SessionIdCache.getServerSessionId(context), picTemp, FileUtils.getFileMD5(picTemp));
            }
        } else {
            MyLogger.llog().i("FamilyJoinExistPresenter is not Login~");
            mView.modifyFamilyBgFailure(53);
        }
    }

    @Override
    public void onDestoryRequest() {
        // Only the delete and leave requests are stopped here; a running upload or login is left
        // alone.
        if (deleteFamily != null) {
            deleteFamily.stopRequestMessage();
        }
        if (leaveFamily != null) {
            leaveFamily.stopRequestMessage();
        }
    }

    /**
     * 创建二维码
     */
    public Bitmap createFamilyQRImage(Family family) {
        Bitmap bitmap = null;
        try {
            String json = getFamilyQRJson(family);
            // With no JSON, for example when the family is null, no bitmap is built and null is
            // returned.
            if (json != null && !"".equals(json) && json.length() >= 1) {
                Hashtable<EncodeHintType, String> hints = new Hashtable<>();
                hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
                //图像数据转换，使用了矩阵转换
                int QR_WIDTH = DisplayUtils.getScreenWidth(FeedbackAPI.mContext)/3;
                int QR_HEIGHT = QR_WIDTH;
                BitMatrix bitMatrix = new QRCodeWriter().encode(json, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
                int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
                //下面这里按照二维码的算法，逐个生成二维码的图片，
                //两个for循环是图片横列扫描的结果
                for (int y = 0; y < QR_HEIGHT; y++) {
                    for (int x = 0; x < QR_WIDTH; x++) {
                        // Each set module becomes opaque black and every other pixel opaque white.
                        // The index is row-major, so at width 360 the point (5, 2) lands at
                        // 2·360+5 = 725.
                        if (bitMatrix.get(x, y)) {
                            pixels[y * QR_WIDTH + x] = 0xff000000;
                        } else {
                            pixels[y * QR_WIDTH + x] = 0xffffffff;
                        }
                    }
                }
                //生成二维码图片的格式，使用ARGB_8888
                bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
                        Bitmap.Config.ARGB_8888);
                // The stride equals QR_WIDTH, which matches the row-major layout used to fill the
                // array.
                bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
            }
        } catch (WriterException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
            // An encoding failure returns null, just like an empty payload.
            return null;
        }
        return bitmap;
    }

    public String getFamilyQRJson(Family family) {
        String json = null;
        // A null family, or a failing put, leaves json null. Otherwise the result is a one-key
        // object such as {"familyId":"abc"}.
        if(family!= null){
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("familyId",family.getFamilyId());
                json = jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        return json;
    }
}
