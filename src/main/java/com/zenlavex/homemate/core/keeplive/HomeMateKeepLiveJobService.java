/*
 * Acts as the job target of the periodic keep-alive job that KeepLiveHepler schedules. Each run
 * checks the app's background services, starts one that is not running, and reports the work as
 * already finished.
 */
package com.zenlavex.homemate.core.keeplive;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.zenlavex.homemate.util.MyLogger;

/**
 * Job Serivce 保活
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class HomeMateKeepLiveJobService extends JobService {

    /**
     * 作业开始时调用，检查并启动所需的服务
     *
     * @param params 作业的执行参数
     * @return false表示作业已在此方法内完成
     */
    @Override
    public boolean onStartJob(JobParameters params) {
        MyLogger.kLog().i("Job service started.");
        Context context = getApplicationContext();
        // startVicenterService returns true only when it had to start ViCenterService; MoonService
        // is checked, and started if absent, only when ViCenterService was already running.
        if (!KeepLiveHepler.startVicenterService(context, HomeMateKeepLiveJobService.class.getSimpleName())) {
            KeepLiveHepler.startMoonService(context, HomeMateKeepLiveJobService.class.getSimpleName());
        }
        // Returning false tells the system the work finished synchronously, so no jobFinished call
        // is needed.
        return false;
    }

    /**
     * JobScheduler在收到取消指令时调用该方法
     *
     * @param params 作业的执行参数
     * @return true表示调用者希望 {@link android.app.job.JobScheduler}重新安排此工作
     */
    @Override
    public boolean onStopJob(JobParameters params) {
        MyLogger.kLog().w("Job service stoped.");
        // Returning false asks JobScheduler not to reschedule the run that was stopped.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLogger.kLog().w("Job service destroy.");
    }
}
