/*
 * Re-reports stored payment records to the cloud platform. A start command carries a JSON list of
 * payment entities, and the service queues one check task per entity on a single worker thread.
 * Each task sends the order check with status SUCCESS and then keeps the worker until one of the
 * result callbacks fires, so the checks run one after another. Only the success callback deletes
 * the record from the local database, so a record whose report fails stays stored.
 */
package com.velravik.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.velravik.cloud.database.DBPaymentEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.TradeStatus;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CheckPaymentService extends Service {

    /**
     * Keys a caller uses to build the start intent: the action must equal CHECK_PAYMENT_ACTION,
     * and the JSON list of payment entities goes in the extra named JSON_KEY.
     */
    public static class Constants {
        public static final String CHECK_PAYMENT_ACTION = "check_payment_action";
        public static final String JSON_KEY = "json key";
    }

    /**
     * With one thread, queued checks run strictly in order, and each task holds the thread until
     * its callback, so the next check starts only after the previous report has returned.
     */
    private ExecutorService mThreadService = Executors.newSingleThreadExecutor();

    public CheckPaymentService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or any other action falls through to the default return without queuing
        // work.
        if (intent != null && Constants.CHECK_PAYMENT_ACTION.equals(intent.getAction())) {
            Gson gson = new Gson();
            String jsonStr = intent.getStringExtra(Constants.JSON_KEY);
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // DBPaymentEntity objects instead of generic maps.
            Type type = new TypeToken<List<DBPaymentEntity>>() {}.getType();
            List<DBPaymentEntity> list = gson.fromJson(jsonStr, type);
            // Gson returns null for a missing extra; both that case and an empty JSON array queue
            // nothing.
            if (list == null || list.isEmpty()) {
                return super.onStartCommand(intent, flags, startId);
            }
            for (DBPaymentEntity dbPaymentEntity : list) {
                mThreadService.execute(new CheckThread(dbPaymentEntity));
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is driven only through start commands.
        return null;
    }

    class CheckThread implements Runnable {

        private DBPaymentEntity entity;

        public CheckThread(DBPaymentEntity entity) {
            this.entity = entity;
        }

        /**
         * Set on the callback's thread and read by the worker's wait loop; volatile makes the
         * write visible there so the loop can end.
         */
        private volatile boolean returnFlag = false;

        @Override
        public void run() {
            LogUtil.d("running check unreported payment");
            // The check always reports TradeStatus.SUCCESS together with the stored order and
            // party fields, and its outcome arrives only through the handler below.
            VelravikCloud.getVelravikCloud().userOrderCloudCheck(18090,
                    entity.getOrder_id(), TradeStatus.SUCCESS, entity.getSeller_id(), entity.getSeller_email(),
                    entity.getBuyer_id(), entity.getBuyer_email(), entity.getNotify_time(), entity.getNotify_type(), entity.getTotal_fee(), entity.getPayment_fee(),
                    new PlatformResultHandler() {

                        @Override
                        public void onSuccess(PlatformResult platformResult) {
                            LogUtil.d("report payment success");
                            // This is the only place the record is deleted, so a report that fails
                            // leaves it in the database.
                            DBService.removePayment(entity);
                            returnFlag = true;
                        }

                        @Override
                        public void onOtherFailure(PlatformResult platformResult, HttpException httpException) {
                            LogUtil.d("report payment onOtherFailure " + httpException);
                            // Both failure callbacks still set the flag, so the worker is released
                            // for the next queued check.
                            returnFlag = true;
                        }

                        @Override
                        public void onCommandExecFailure(PlatformResult platformResult, int platformErrorCode) {
                            LogUtil.d("report payment onCommandExecFailure " + platformErrorCode);
                            returnFlag = true;
                        }
                    });
            // keep this worker busy until one of the callbacks has reported back
            while (!returnFlag) {}
            LogUtil.d("thread exit------------ ");
        }
    }
}
