/*
 * Counts down a number of seconds on a java.util.Timer background thread and calls the
 * TimeOutListener given to the constructor once the count reaches zero or below. Each startTimer
 * call first cancels any running Timer and task through stopTimer, then schedules a fresh task
 * that ticks every 1000 ms, starting at once.
 */
package com.zenlavex.homemate.device.velravik;

import com.zenlavex.homemate.util.MyLogger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * @Description:通用的倒计时，超时后返回超时回调
 */
public class CountDownTimer {
     /**
      * Decremented before the check on each tick, so startTimer(3) times out on the tick about 2
      * seconds in: 2 at 0 s, 1 at 1 s, 0 at 2 s.
      */
     private int countDownSeconds;
     /**
      * 超时倒计时
      */
     private Timer mTimer;
     private TimerTask mTimerTask;
     /**
      * Set true only by the first tick and reset by stopTimer.
      */
     private boolean isTimerRunning = false;


     public interface TimeOutListener {
          void timerTimeOut();
     }

     private CountDownTimer.TimeOutListener mTimeOutListener;

     public CountDownTimer(CountDownTimer.TimeOutListener timeOutListener) {
          mTimeOutListener = timeOutListener;
     }

     /**
      * 开启倒计时
      *
      * @param second 倒计时秒数
      */
     public void startTimer(int second) {
          this.countDownSeconds = second;
          stopTimer();
          if (mTimer == null) {
               mTimer = new Timer();
          }
          if (mTimerTask == null) {
               mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                         isTimerRunning = true;
                         countDownSeconds--;
                         MyLogger.wlog().i("超时倒计时: " + countDownSeconds);
                         if (countDownSeconds <= 0) {
                              // Cancels this Timer from inside its own task; the listener then
                              // runs on the Timer's thread.
                              stopTimer();
                              timeOut();
                         }
                    }
               };

          }
          if (mTimer != null && mTimerTask != null && !isTimerRunning) {
               mTimer.schedule(mTimerTask, 0, 1000);
          }
     }

     /**
      * 停止倒计时
      */
     public void stopTimer() {
          if (mTimer != null) {
               mTimer.cancel();
               mTimer = null;
          }
          if (mTimerTask != null) {
               mTimerTask.cancel();
               mTimerTask = null;
          }
          isTimerRunning = false;
     }

     /**
      * 倒计时超时回调
      */
     private void timeOut() {
          mTimeOutListener.timerTimeOut();
     }


     public boolean isTimerRunning() {
          return isTimerRunning;
     }
}
