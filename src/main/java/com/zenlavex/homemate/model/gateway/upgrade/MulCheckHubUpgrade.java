/*
 * Polls the firmware upgrade state of the hubs in the current family until no hub reports status 0
 * or until a five-minute window ends, then reports to a listener. One main-looper Handler holds
 * two kinds of messages: a delayed poll request and a single timeout message, and whether that
 * timeout message is pending is the flag for whether a check is active. Each poll goes through an
 * inner CheckHubUpgrade whose overridden hook either schedules the next poll or delivers the
 * result and stops everything. All scheduling and callbacks therefore run on the main thread.
 */
package com.zenlavex.homemate.model.gateway.upgrade;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.gateway.HubUpgradeState;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;

import java.util.List;

/**
 * 定时轮询当前家庭主机的固件升级状态，直到没有主机在升级或超时
 */

public class MulCheckHubUpgrade implements IMulCheckHubUpgrade {

    /**
     * Anonymous subclass whose result hook drives the polling loop; created once in the
     * constructor and reused for every poll.
     */
    private CheckHubUpgrade mCheckHubUpgrade;
    private Context mContext;
    private static final int WHAT_CHECK_UPGRADE = 1;
    private static final int WHAT_TIMEOUT = 0x02;
    /**
     * Delay in ms between receiving one answer and sending the next query.
     */
    private static final int TIME_CHECK_UPGRADE = 10 * 1000;
    /**
     * Length in ms of one checking session; with 10 s waits it allows at most 30 waits before the
     * timeout fires.
     */
    private static final int TIMEOUT_CHECK_UPGRADE = 5 * 60 * 1000;
    private OnMulCheckHubUpgradeListener mOnMulCheckHubUpgradeListener;

    public MulCheckHubUpgrade(Context context) {
        this.mContext = context;
        mCheckHubUpgrade = new CheckHubUpgrade(context) {

            @Override
            protected void onHubUpgradeStatus(List<HubUpgradeState> hubUpgradeStates, int result) {
                super.onHubUpgradeStatus(hubUpgradeStates, result);
                // Answers that arrive after a stop or after the timeout message has fired are
                // ignored here.
                if (isCheckingUpgrade()) {
                    if (!NetUtil.isNetworkEnable(mContext)) {
                        // Error code 319 is reported when the network is off at the time an answer
                        // arrives, and the session ends.
                        MulCheckHubUpgrade.this.callback(null, 319);
                        MulCheckHubUpgrade.this.stopCheckUpgrade();
                    } else {
                        if (result == ErrorCode.SUCCESS) {
                            boolean hasHubUpgrading = false;
                            // Any hub with upgradeStatus 0 keeps the loop going; the full list is
                            // delivered only once none has that status.
                            for (HubUpgradeState hubUpgradeState : hubUpgradeStates) {
                                if (hubUpgradeState.upgradeStatus == 0) {
                                    hasHubUpgrading = true;
                                }
                            }
                            if (hasHubUpgrading) {
                                noticeCheckhubUpgrade();
                            } else {
                                MulCheckHubUpgrade.this.callback(hubUpgradeStates, result);
                                MulCheckHubUpgrade.this.stopCheckUpgrade();
                            }
                        } else {
                            // A failed query does not end the session; it is retried after the
                            // usual delay until the timeout.
                            noticeCheckhubUpgrade();
                        }
                    }
                } else {
                    MyLogger.kLog().e("没有检查主机固件升级");
                }
            }
        };
    }

    /**
     * Runs on the main looper, so polls and the timeout callback are serialized with the event
     * handler of the inner checker.
     */
    private Handler mCheckUpgradeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_CHECK_UPGRADE:
                    doCheckUpgrade();
                    break;
                case WHAT_TIMEOUT:
                    // When the timeout message is handled it is no longer pending, so
                    // isCheckingUpgrade turns false and later answers are ignored; code 322
                    // reports the timeout.
                    callback(null, 322);
                    break;
                default:
                    break;
            }
        }
    };

    private void noticeCheckhubUpgrade() {
        // Removing first keeps at most one poll message pending, so repeated calls do not stack
        // polls.
        mCheckUpgradeHandler.removeMessages(WHAT_CHECK_UPGRADE);
        mCheckUpgradeHandler.sendEmptyMessageDelayed(WHAT_CHECK_UPGRADE, TIME_CHECK_UPGRADE);
    }

    @Override
    public void checkUpgrade(String familyId, boolean now) {
        if (TextUtils.isEmpty(familyId)) {
            // An empty family id is reported as error code 1 without starting a session.
            callback(null, 1);
        } else if (!NetUtil.isNetworkEnable(mContext)) {
            callback(null, 319);
        } else {
            //单次检查固件升级时间为5min
            mCheckUpgradeHandler.removeCallbacksAndMessages(null);
            mCheckUpgradeHandler.sendEmptyMessageDelayed(WHAT_TIMEOUT, TIMEOUT_CHECK_UPGRADE);
            if (now) {
                doCheckUpgrade();
            } else {
                noticeCheckhubUpgrade();
            }
        }
    }

    private void doCheckUpgrade() {
        // Queries the family from FamilyManager, not the id passed to checkUpgrade.
        mCheckHubUpgrade.checkFamilyHubUpgrade(FamilyManager.getCurrentFamilyId());
    }

    @Override
    public void stopCheckUpgrade() {
        if (mCheckHubUpgrade != null) {
            mCheckHubUpgrade.stopCheckUpgrade();
        }
        // Dropping every message also removes the timeout marker, which is what ends
        // isCheckingUpgrade.
        mCheckUpgradeHandler.removeCallbacksAndMessages(null);
    }

    public boolean isCheckingUpgrade() {
        return mCheckUpgradeHandler.hasMessages(WHAT_TIMEOUT);
    }

    private void callback(List<HubUpgradeState> hubUpgradeStates, int result) {
        if (mOnMulCheckHubUpgradeListener != null) {
            // Only ErrorCode.SUCCESS goes to onHubUpgradeStatuses; every other code goes to
            // onError, and nothing happens without a listener.
            if (result == ErrorCode.SUCCESS) {
                mOnMulCheckHubUpgradeListener.onHubUpgradeStatuses(hubUpgradeStates);
            } else {
                mOnMulCheckHubUpgradeListener.onError(result);
            }
        }
    }

    public void setOnMulCheckHubUpgradeListener(OnMulCheckHubUpgradeListener mOnMulCheckHubUpgradeListener) {
        this.mOnMulCheckHubUpgradeListener = mOnMulCheckHubUpgradeListener;
    }
}
