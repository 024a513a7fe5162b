/*
 * Holds the state of one upgrade target and drives three timers on a main-looper Handler: a
 * version poll, a step timeout and a simulated OTA progress bar. startJudgeLocalVersion polls
 * HubUpgradeManager.isVersionMatched every 5 s. A match reports onVersionMatched, and running out
 * of reads falls through to the timeout. startCountDown raises the progress 1% per delay up to a
 * cap, then also fires the timeout, and startNextStepTimeOut schedules a timeout directly.
 * setNew(true) cancels all three timers. The StepListener set through setIStepListener gets every
 * outcome, and two beans are equal when target and type match.
 */
package com.zenlavex.homemate.device.hub;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.event.OtaProcessEvent;
import com.zenlavex.homemate.util.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class UpdateBean implements Serializable {
    private static final int MSG_JUDGE_LOCAL = 1;
    /**
     * Fired by the poll when reads run out, by the progress cap, or after the delay given to
     * startNextStepTimeOut.
     */
    private static final int MSG_STEP_TIMEOUT = 2;

    private static final int MSG_OTA_PROGRESS = 3;
    //进度为1%的时间(毫秒)
    private static final int FAST_PROCESS_DELAY = 1200;
    /**
     * Delay per percent when the event's type list does not hold exactly one entry.
     */
    private static final int SLOW_PROCESS_DELAY = 10 * 1000;
    //多长时间后启动进度条
    private static final int INITIAL_DELAY = 1000;
    /**
     * Start value of countDown; because the counter is decremented before the check, this allows
     * nine reads.
     */
    public static final int MAX_READ_COUNT = 10;
    public static final int MAX_COUNT_TIME = 180;
    public static final int INVALIDE_PROCESS = -1;
    private String target;
    /**
     * 发起升级的时间
     */
    private long updateStartTime;
    /**
     * 新版本号
     */
    private String newVersion;
    /**
     * 老版本号
     */
    private String oldVersion;
    //升级时间
    private int upgradeTime;
    //升级步骤
    private String updateStep;
    //newVersion与现有版本对比相同 说明更新完成
    private boolean isNew;
    /**
     * 用来标志此条记录正在进度中
     */
    private boolean isProgress;
    /**
     * 更新类型
     */
    private int type;
    /**
     * Plain flag; nothing in this class reads it.
     */
    private boolean isNeedRetry;
    //倒计时
    private int countDown;
    private int otaProcess;
    private StepListener iStepListener;

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public long getUpdateStartTime() {
        return updateStartTime;
    }

    public void setUpdateStartTime(long updateStartTime) {
        this.updateStartTime = updateStartTime;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Marking the bean new stops the poll, the progress ticks and any pending timeout, so no
     * further listener calls follow for this step.
     */
    public void setNew(boolean aNew) {
        isNew = aNew;
        if (aNew) {
            mHandler.removeMessages(MSG_JUDGE_LOCAL);
            mHandler.removeMessages(MSG_OTA_PROGRESS);
            mHandler.removeMessages(MSG_STEP_TIMEOUT);
        }
    }

    public boolean isProgress() {
        return isProgress;
    }

    public void setProgress(boolean progress) {
        isProgress = progress;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOldVersion() {
        return oldVersion;
    }

    public void setOldVersion(String oldVersion) {
        this.oldVersion = oldVersion;
    }

    public int getUpgradeTime() {
        return upgradeTime;
    }

    public void setUpgradeTime(int upgradeTime) {
        this.upgradeTime = upgradeTime;
    }

    public String getUpdateStep() {
        return updateStep;
    }

    public void setUpdateStep(String updateStep) {
        this.updateStep = updateStep;
    }

    public boolean isNeedRetry() {
        return isNeedRetry;
    }

    public void setNeedRetry(boolean needRetry) {
        isNeedRetry = needRetry;
    }

    public int getOtaProcess() {
        return otaProcess;
    }

    public void setOtaProcess(int otaProcess) {
        this.otaProcess = otaProcess;
    }

    public void setIStepListener(StepListener iStepListener) {
        this.iStepListener = iStepListener;
    }

    /**
     * Runs on the main looper whatever thread calls the start methods, so StepListener callbacks
     * always arrive on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_JUDGE_LOCAL:
                    // Example from startJudgeLocalVersion: countDown 10 becomes 9 and reads at 0
                    // s, and so on down to 1, which reads at 40 s. The tenth message, at 45 s,
                    // reaches 0 and sends the timeout.
                    countDown--;
                    if (countDown > 0) {
                        AppLogger.upgradeLogger().debug("开始读");
                        boolean res = HubUpgradeManager.isVersionMatched(target, newVersion);
                        if (res) {
                            setNew(true);
                            if (iStepListener != null) {
                                iStepListener.onVersionMatched(UpdateBean.this);
                            }
                        } else {
                            Message nextMsg = new Message();
                            // The reposted message keeps obj, but no branch of the poll reads it.
                            nextMsg.obj = msg.obj;
                            nextMsg.what = MSG_JUDGE_LOCAL;
                            sendMessageDelayed(nextMsg, 5 * 1000);
                        }
                    } else {
                        AppLogger.upgradeLogger().debug("同步表超时");
                        sendEmptyMessage(MSG_STEP_TIMEOUT);
                    }
                    break;
                case MSG_STEP_TIMEOUT:
                    // Stops any pending poll so the timeout is reported once; progress messages
                    // are not removed here.
                    removeMessages(MSG_JUDGE_LOCAL);
                    if (iStepListener != null) {
                        iStepListener.onTimeout(target, type);
                    }
                    break;
                case MSG_OTA_PROGRESS:
                    Object obj = msg.obj;
                    // A message without an OtaProcessEvent ends the progress chain without
                    // notifying anyone.
                    if ((obj != null) && (obj instanceof OtaProcessEvent)) {
                        int process = msg.arg1;
                        // The running percent lives only in arg1; the otaProcess field keeps the
                        // start value set by startCountDown.
                        process = process + 1;
                        AppLogger.upgradeLogger().debug("otaProcess=" + process);
                        OtaProcessEvent event = (OtaProcessEvent) obj;
                        List<String> deviceIdList = event.getTypeList();
                        // Single means the type list holds exactly one entry; an empty list or a
                        // longer one uses the lower cap of 20.
                        boolean single = CollectionUtils.isNotEmpty(deviceIdList) && deviceIdList.size() == 1;
                        // Single device: starts at 50 and reports 51 to 99 every 1200 ms after a
                        // 1000 ms lead, so 99 is reported at 58.6 s and the timeout fires at 59.8
                        // s. Otherwise it reports 11 to 19 every 10 s and times out at 91 s.
                        if (process < (single ? 100 : 20)) {
                            if (iStepListener != null) {
                                iStepListener.onProgress(target, type, process);
                            }
                            int delay = msg.arg2;
                            Message msg1 = new Message();
                            msg1.what = MSG_OTA_PROGRESS;
                            msg1.arg1 = process;
                            msg1.arg2 = delay;
                            msg1.obj = event;
                            AppLogger.upgradeLogger().debug("event=" + event.toString());
                            mHandler.sendMessageDelayed(msg1, delay);
                        } else {
                            sendEmptyMessage(MSG_STEP_TIMEOUT);
                        }
                    }

                    break;
            }
        }
    };

    /**
     * Resets the read budget and replaces any poll already queued, so calling it twice does not
     * run two polls.
     */
    public void startJudgeLocalVersion() {
        // The first read happens at once; each miss queues the next read 5 s later.
        countDown = MAX_READ_COUNT;
        mHandler.removeMessages(MSG_JUDGE_LOCAL);
        mHandler.sendEmptyMessage(MSG_JUDGE_LOCAL);
    }

    public void startCountDown(OtaProcessEvent otaProcessEvent) {
        // Restarting cancels the old progress chain first, so only one is ever ticking.
        mHandler.removeMessages(MSG_OTA_PROGRESS);
        List<String> deviceIdList = otaProcessEvent.getTypeList();
        int delay = SLOW_PROCESS_DELAY;
        boolean single = CollectionUtils.isNotEmpty(deviceIdList) && deviceIdList.size() == 1;
        if (single) {
            delay = FAST_PROCESS_DELAY;
            otaProcess = 50;
        } else {
            otaProcess = 10;
        }
        Message msg = new Message();
        msg.what = MSG_OTA_PROGRESS;
        msg.obj = otaProcessEvent;
        msg.arg1 = otaProcess;
        msg.arg2 = delay;
        mHandler.sendMessageDelayed(msg, INITIAL_DELAY);
    }

    public void stopCountDown() {
        mHandler.removeMessages(MSG_OTA_PROGRESS);
    }

    /**
     * Replaces any timeout already scheduled, so only the latest delay counts.
     */
    public void startNextStepTimeOut(long time) {
        if (mHandler != null) {
            mHandler.removeMessages(MSG_STEP_TIMEOUT);
            mHandler.sendEmptyMessageDelayed(MSG_STEP_TIMEOUT, time);
        }
    }

    /**
     * Removes every pending message: poll, progress and timeout alike.
     */
    public void clearTimeOut() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public interface StepListener {
        void onVersionMatched(UpdateBean updateBean);

        void onTimeout(String target, int type);

        void onProgress(String target, int type, int percent);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof UpdateBean) {
            UpdateBean updateBean = (UpdateBean) obj;
            String key = updateBean.getTarget();
            // The other bean's target is dereferenced, so it must be non-null.
            if (key.equals(target)) {
                int type = updateBean.type;
                if (type == this.type) {
                    return true;
                }
            }
        }
        return false;
    }
}
