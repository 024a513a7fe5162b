/*
 * Holds the callback through which PeriodPresenter hands the loaded repeat rule, weekday bits and
 * month days to the page.
 */
package com.zenlavex.homemate.device.smartlock;

/**
 * 门锁授权的重复周期选择（每天、每周几、每月几号）
 */
public interface PeriodContract {

    interface PeriodSelectListener {
        /**
         * @param ruleType 2 每周（number为星期，bit0到bit6是周一到周日），3 每月（day为几号，例如"1,15"），4 每天
         */
        void onPeriodSelected(int ruleType, int number, String day);
    }
}
