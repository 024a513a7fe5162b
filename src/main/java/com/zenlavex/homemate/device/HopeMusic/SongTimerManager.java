/*
 * Simulates song playback progress with a daemon timer. Once started, each tick adds one period to
 * the current position and reports it; when a known total length is reached, it reports finish and
 * stops itself. Set the total and start position first, then call reStart; pausePlay, stopPlay and
 * initPlay halt it with different effects on progress. All state changes are synchronized on the
 * instance, and the listener is called outside that lock.
 */
package com.zenlavex.homemate.device.HopeMusic;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 歌曲进度计时：播放时每秒把当前进度加1000毫秒并回调，到达总时长时回调播放结束并停止。
 * 回调在计时线程上执行。
 */
public class SongTimerManager {

    /**
     * Used both as the tick interval and as the amount added per tick, so progress is counted in
     * milliseconds.
     */
    private static final long PERIOD = 1000;

    private static SongTimerManager instance;

    private Timer timer;

    /**
     * 0 means the length is unknown; the timer then never finishes on its own.
     */
    private long maxProgress;

    private long currentProgress;

    private OnPlayProgress onPlayProgress;

    public static synchronized SongTimerManager getInstance() {
        if (instance == null) {
            instance = new SongTimerManager();
        }
        return instance;
    }

    public void setOnPlayProgress(OnPlayProgress onPlayProgress) {
        this.onPlayProgress = onPlayProgress;
    }

    /**
     * 停止计时，进度清零
     */
    public synchronized void initPlay() {
        cancelTimer();
        maxProgress = 0;
        currentProgress = 0;
    }

    public synchronized void setMaxAndCurrentProgress(long max, long current) {
        maxProgress = max;
        currentProgress = current;
    }

    public synchronized void setcurrentProgress(long current) {
        currentProgress = current;
    }

    /**
     * 从当前进度开始(继续)计时
     */
    public synchronized void reStart() {
        cancelTimer();
        // A new Timer each time, since a cancelled Timer cannot schedule again; as a daemon it
        // never keeps the process alive.
        timer = new Timer("SongTimer", true);
        // The first tick comes after one full period, so resuming at 30000 reports 31000 one
        // second later.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        }, PERIOD, PERIOD);
    }

    /**
     * 暂停计时，保留进度
     */
    public synchronized void pausePlay() {
        cancelTimer();
    }

    /**
     * 停止计时，进度回到0
     */
    public synchronized void stopPlay() {
        cancelTimer();
        currentProgress = 0;
    }

    public synchronized void release() {
        cancelTimer();
        // A tick already past its lock may still call the old listener, but no later tick will.
        onPlayProgress = null;
    }

    private void tick() {
        OnPlayProgress listener;
        long progress;
        boolean finish = false;
        synchronized (this) {
            // Example: max 240000, current 239500; the tick gives 240500, which is clamped to
            // 240000, the timer is cancelled and playFinish is sent instead of playProgress.
            currentProgress += PERIOD;
            if (maxProgress > 0 && currentProgress >= maxProgress) {
                currentProgress = maxProgress;
                finish = true;
                cancelTimer();
            }
            progress = currentProgress;
            // Progress and listener are copied under the lock and the callback runs outside it, so
            // a listener may call back into this class without deadlocking.
            listener = onPlayProgress;
        }
        if (listener != null) {
            if (finish) {
                listener.playFinish();
            } else {
                listener.playProgress(progress);
            }
        }
    }

    /**
     * Called only while the instance lock is held, so the timer field is never replaced halfway.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface OnPlayProgress {
        void playProgress(long progress);

        void playFinish();
    }
}
