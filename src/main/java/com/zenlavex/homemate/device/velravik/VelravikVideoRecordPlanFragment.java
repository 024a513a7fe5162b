/*
 * Shows a camera's SD card capacity, edits one recording time window with its repeat days, and
 * formats the card, all through the inherited velravikConnection. When the view is created, it
 * requests the device details and the record plan. The plan's "HH:mm:ss" strings are split into
 * int arrays (startTime, endTime), and its boolean week array becomes an int bitmask. The original
 * strings and bitmask are kept as snapshots, so save() can skip the device call when nothing
 * changed. The time popup writes into whichever array currentTimeType names, and the on/off labels
 * and the summary line are redrawn from those arrays.
 */
package com.zenlavex.homemate.device.velravik;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velravik.video.sdk.device.constant.RecordPlanState;
import com.velravik.video.sdk.device.entity.DeviceDetails;
import com.velravik.video.sdk.device.entity.RecordPlan;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.velravik.video.sdk.device.result.GetDeviceDetailsResult;
import com.velravik.video.sdk.device.result.GetRecordPlanResult;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.WeekUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.WeekRepeatView;
import com.zenlavex.homemate.view.popup.DeviceSetTimePopup;

import java.util.List;

/**
 * DESC 设置SDcard录像
 */
public class VelravikVideoRecordPlanFragment extends VelravikBaseFragment implements WeekRepeatView.OnSelectWeekListener {
    private DeviceSetTimePopup deviceSetTimePopup;
    /**
     * Repeat days as an int bitmask, filled by velravikWeekToInt and by onSelectWeek, and turned
     * back into booleans by WeekUtil.weekIntoBoolean when saving.
     */
    private int selectedWeekInt = 0; // 选中的重复周
    /**
     * 用来记着打开的时间
     */
    private int[] startTime = new int[3];

    /**
     * 用来记着关闭的时间
     */
    private int[] endTime = new int[3];
    /**
     * Holds TIMETYPE_STARTTIME or TIMETYPE_ENDTIME. It is set in onClick just before the popup
     * opens and read in onSetTime to decide which array receives the picked time.
     */
    private int currentTimeType;
    private int TIMETYPE_STARTTIME = 1;//定时器起始时间类型
    private int TIMETYPE_ENDTIME = 2;//定时器终止时间类型

    private DeviceDetails deviceDetails;//设备详情
    private RecordPlan recordPlan;

    /**
     * These three snapshots are written only in showRecordPlan and compared in setRecordPlan. If
     * start, end and week all still match, saving just closes the activity.
     */
    private int oldSelecteWeekInt;//保存修改时间段之前的重复周的值

    private String oldStartTimeStr;//保存原来的开始时间
    private String oldEndTimeStr;//保存原来的结束时间

    //sdcard信息相关
    private TextView tv_sdcard_size_value;
    private TextView tv_sdcard_free_size_value;
    //active相关
    private LinearLayout ll_on;
    private TextView tv_record_on_time;
    private LinearLayout ll_off;
    private TextView tv_record_off_time;
    private WeekRepeatView selectRepeatView;
    private TextView tv_record_state;//录像时间段
    //格式化SDcard
    private TextView tv_format_sdcard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_velravik_video_record_plan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Views must be bound first, because showRecordPlan and the SD card callbacks write into
        // them.
        initData();
    }

    private void initView(View view) {
        tv_sdcard_size_value = (TextView) view.findViewById(R.id.tv_sdcard_size_value);
        tv_sdcard_free_size_value = (TextView) view.findViewById(R.id.tv_sdcard_free_size_value);
        tv_record_state = (TextView) view.findViewById(R.id.tv_record_state);
        tv_record_on_time = (TextView) view.findViewById(R.id.tv_record_on_time);
        tv_record_off_time = (TextView) view.findViewById(R.id.tv_record_off_time);
        tv_format_sdcard = (TextView) view.findViewById(R.id.tv_format_sdcard);

        ll_on = (LinearLayout) view.findViewById(R.id.ll_on);
        // The fragment is the click listener for the rows and the format button. Clicks arrive in
        // onClick below, which calls the base fragment's onClick first.
        ll_on.setOnClickListener(this);
        ll_off = (LinearLayout) view.findViewById(R.id.ll_off);
        ll_off.setOnClickListener(this);
        selectRepeatView = (WeekRepeatView) view.findViewById(R.id.selectRepeatView);
        selectRepeatView.setContentType(2);
        selectRepeatView.setOnSelectWeekListener(this);
        tv_format_sdcard.setOnClickListener(this);
    }

    private void initData() {
        // One loading indicator covers both requests. The SD card callbacks and showRecordPlan
        // each call fragmentDismissonDialog.
        fragmentShowDialog(); //fragment显示loading,在activity里面
        //在这里调用初始化数据
        loadSDCardInfo();//SDCard信息
        getRecordPlan();//录像时间段
        // The popup is built here, synchronously, so it exists before any row click can call
        // deviceSetTimePopup.show.
        initDeviceSetTimePopup();
    }

    /**
     * 获取SDCard信息
     */
    private void loadSDCardInfo() {
        velravikConnection.getDeviceDetail(0, 1, new DeviceResultHandler() {

            @Override
            public void onSuccess(DeviceResult deviceResult) {
                // A response that arrives after the fragment has left its activity is dropped, so
                // no views are touched.
                if (getActivity() == null) {
                    return;
                }
                MyLogger.wlog().i("获取摄像头SD卡信息成功");
                // The result is cached in deviceDetails and then rendered. On failure the size
                // labels keep their layout defaults.
                deviceDetails = ((GetDeviceDetailsResult) deviceResult).getDeviceDetails();
                //展示SDCard信息
                showSDCardInfo(deviceDetails);
                fragmentDismissonDialog();//fragment关闭loading,在activity里面
            }

            @Override
            public void onFailure(DeviceResult deviceResult, int errorCode) {
                if (getActivity() == null) {
                    return;
                }
                MyLogger.wlog().i("获取摄像头SD卡信息失败");
                fragmentDismissonDialog();//fragment关闭loading,在activity里面
            }
        });

    }

    /**
     * 展示SDCard信息(SDCard:Total size,SDCard:Free size)
     *
     * @param deviceDetails
     */
    private void showSDCardInfo(DeviceDetails deviceDetails) {
        if (deviceDetails != null) {
            // Sizes go through FileSizeTranslate; for example, a reported 0 shows as "0.00MB".
            String sdCardSize = FileSizeTranslate.formetFileSize(deviceDetails.getSdcardSize());//格式化SDCard总容量
            MyLogger.wlog().i("SDCard total size = " + sdCardSize);
            tv_sdcard_size_value.setText(sdCardSize);//Total size

            String sdCardFreeSize = FileSizeTranslate.formetFileSize(deviceDetails.getSdcardFree());//格式化SDCard剩余容量
            MyLogger.wlog().i("SDCard free size = " + sdCardFreeSize);

            tv_sdcard_free_size_value.setText(sdCardFreeSize);//Free size
        }
    }

    /**
     * 获取录像时间段
     */
    private void getRecordPlan() {

        velravikConnection.getRecordPlan(0, 1, new DeviceResultHandler() {
            @Override
            public void onSuccess(DeviceResult deviceResult) {
                if (getActivity() == null) {
                    return;
                }
                MyLogger.wlog().i("获取录像时间段成功");
                List<RecordPlan> recordPlans = ((GetRecordPlanResult) deviceResult).getRecordPlan();
                // Only the first plan is used. A null or empty list falls back to defaults without
                // a toast, while a failed request falls back with a toast.
                if (recordPlans != null && recordPlans.size() > 0) {
                    recordPlan = recordPlans.get(0);//只取第一个recordPlan
                    showRecordPlan(recordPlan);

                } else {
                    setDefaultRecordPlan(false);//设置默认时间段
                }
            }

            @Override
            public void onFailure(DeviceResult deviceResult, int errorCode) {
                MyLogger.wlog().i("获取录像时间段失败");
                // There is no activity check here; setDefaultRecordPlan makes it before doing
                // anything.
                setDefaultRecordPlan(true);//设置默认时间段
            }
        });
    }

    /**
     * 设置默认录像时间段
     */
    private void setDefaultRecordPlan(boolean isGetRecordFail) {
        if (getActivity() == null) {
            return;
        }
        if (isGetRecordFail) {
            ToastUtil.showToast(R.string.get_record_plan_fail);
        }
        // The default plan has id 1 and equal start and end "00:00:00", which getRecordPlanTimeStr
        // shows as all day. Its days come from the current selectedWeekInt, which is 0 unless the
        // user already picked days.
        recordPlan = new RecordPlan();
        recordPlan.setId(1);
        recordPlan.setWeek(WeekUtil.weekIntoBoolean(selectedWeekInt));
        recordPlan.setStartTime("00:00:00");
        recordPlan.setEndTime("00:00:00");
        recordPlan.setStatus(RecordPlanState.OPEN);
        showRecordPlan(recordPlan);
    }

    /**
     * 将设备返回的字符串时间转成int数组
     *
     * @param timeStr
     * @return
     */
    private int[] splitTimeString(String timeStr) {
        // For example, "08:30:00" becomes {8, 30, 0}. The array length follows the number of
        // colon-separated parts, and formatTimeHHmmss reads three entries, so the strings need
        // seconds. A non-numeric part throws NumberFormatException.
        String[] timeStrs = timeStr.split(":");
        int[] times = new int[timeStrs.length];
        for (int i = 0; i < timeStrs.length; i++) {
            times[i] = Integer.parseInt(timeStrs[i]);
        }
        return times;
    }

    /**
     * 格式化时间，隐藏秒:拼接"HH:mm"
     *
     * @param time int[]
     * @return
     */
    private String formatTimeHHmm(int[] time) {
        // TimeUtil needs a context, so a detached fragment gets the fixed "00:00".
        if (getActivity() == null) {
            return "00:00";
        }
        return TimeUtil.getTime24(getActivity(), time[0], time[1]);
    }

    /**
     * 格式化时间:拼接"HH:mm:ss"
     *
     * @return 返回时间
     */
    private String formatTimeHHmmss(int[] time) {
        // For example, {8, 5, 0} becomes "08:05:00". This is the form sent to the device and
        // compared with the snapshots.
        return timeAddZero(time[0]) + ":" + timeAddZero(time[1]) + ":" + timeAddZero(time[2]);
    }

    /**
     * 如果时间不够两位，则补0
     */
    private String timeAddZero(int time) {
        // Pads only values 0 to 9 to two digits.
        return time > 9 ? "" + time : "0" + time;
    }

    /**
     * 展示录像时间段
     *
     * @param recordPlan
     */
    private void showRecordPlan(RecordPlan recordPlan) {
        // The raw device strings are kept as snapshots before being split, so setRecordPlan can
        // compare its reformatted strings against them.
        fragmentDismissonDialog();
        oldStartTimeStr = recordPlan.getStartTime();
        oldEndTimeStr = recordPlan.getEndTime();
        startTime = splitTimeString(oldStartTimeStr);
        endTime = splitTimeString(oldEndTimeStr);
        tv_record_state.setText(getRecordPlanTimeStr(startTime, endTime));
        tv_record_on_time.setText(formatTimeHHmm(startTime));
        tv_record_off_time.setText(formatTimeHHmm(endTime));

        selectRepeatView.setStatus(true);
        //recordPlan返回的是星期列表，这里需要转化为 WeekUtil中定义的int格式
        selectedWeekInt = velravikWeekToInt(recordPlan.getWeek());
        oldSelecteWeekInt = selectedWeekInt;
        selectRepeatView.refresh(selectedWeekInt, true);
    }

    //转化星期列表为一个int值
    private int velravikWeekToInt(boolean[] week) {
        // Index 0 maps to bit 6 (64), each index i from 1 up maps to bit i−1, and bit 7 (128) is
        // always added. For example, {true, true, false, false, false, false, false} gives 64 + 1
        // + 128 = 193. The loop bound reads recordPlan's week, and the only caller passes that
        // same array.
        double db_week = 0;
        for (int i = 0; i < recordPlan.getWeek().length; i++) {
            if (i == 0 && week[i] == true) {
                db_week += Math.pow(2, i + 6);
            } else if (week[i] == true) {
                db_week += Math.pow(2, i - 1);
            }
        }
        return (int) (db_week + Math.pow(2, 7));
    }

    /**
     * 设置录像时间段
     */
    private void setRecordPlan() {
        String nowStartTimeStr = formatTimeHHmmss(startTime);
        String nowEndTimeStr = formatTimeHHmmss(endTime);
        // If nothing was edited, no request is sent. The arrays are cleared and the activity
        // closes.
        if (oldStartTimeStr != null && oldEndTimeStr != null && oldStartTimeStr.equals(nowStartTimeStr)
                && oldEndTimeStr.equals(nowEndTimeStr) && oldSelecteWeekInt == selectedWeekInt) {
            //时间段没发生变化
            startTime = null;
            endTime = null;
            getActivity().finish();
            return;
        }
        // Only hours and minutes are compared, so equal times pass this check and mean an all-day
        // window.
        if (isStartTimeGreaterThanEndTime(startTime, endTime)) {//开始时间>结束时间
            ToastUtil.showToast(R.string.beginTime_cannot_before_endTime);
            return;
        }
        fragmentShowDialog();//fragment显示loading,在activity里面
        // recordPlan is set by either branch of getRecordPlan. If saving happens before that
        // response arrives, it is still null, and the activity closes without sending anything.
        if (recordPlan == null) {
            getActivity().finish();
            return;
        }
        recordPlan.setStartTime(nowStartTimeStr);
        recordPlan.setEndTime(nowEndTimeStr);
        recordPlan.setWeek(WeekUtil.weekIntoBoolean(selectedWeekInt));
        // Each save sends the plan with status OPEN, whatever status the device reported.
        recordPlan.setStatus(RecordPlanState.OPEN);
        velravikConnection.setRecordPlan(0, 1, recordPlan, new DeviceResultHandler() {

            @Override
            public void onSuccess(DeviceResult deviceResult) {
                if (getActivity() != null) {//如果退出了，就不用再处理状态
                    fragmentDismissonDialog();//fragment关闭loading,在activity里面
                    ToastUtil.showToast(R.string.save_success);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(DeviceResult deviceResult, int errorCode) {
                // The loading indicator is dismissed before the detach check, and the toast
                // appends the error code in brackets.
                fragmentDismissonDialog();//fragment关闭loading,在activity里面
                if (getActivity() == null) {//如果退出了，就不用再处理状态
                    return;
                }
                ToastUtil.showToast(getString(R.string.operation_failed) + "[" + errorCode + "]");
            }
        });
    }

    /**
     * 判断开始时间是否>结束时间
     *
     * @param startTime
     * @param endTime
     * @return
     */
    private boolean isStartTimeGreaterThanEndTime(int[] startTime, int[] endTime) {
        // Seconds are ignored. For example, 09:00 against 08:30 returns true, while 08:30 against
        // 08:30 returns false. Null arrays return false.
        if (startTime == null || endTime == null)
            return false;
        if (startTime[0] > endTime[0])
            return true;
        else if (startTime[0] == endTime[0]) {
            if (startTime[1] > endTime[1])
                return true;
            else
                return false;
        } else
            return false;

    }

    @Override
    public void onSelectWeek(int selectWeek) {
        selectedWeekInt = selectWeek;
        // With more than one day selected, every box stays clickable. With a single day selected,
        // the view's checkChangeRefresh handles the boxes instead.
        if (!WeekUtil.isOnlyOneDayInWeek(selectWeek)) { // 当大于1天时候全部可点击
            selectRepeatView.setAllCheckBoxClickable(true);
        } else {
            selectRepeatView.checkChangeRefresh(selectWeek);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // This is read on every click, so the popup follows the current system 12/24-hour setting.
        boolean is24Format = DateFormat.is24HourFormat(getActivity());
        switch (id) {
            case R.id.ll_on://开始时间
                currentTimeType = TIMETYPE_STARTTIME;
                int startTimeHour = 0;
                int startTimeMinute = 0;
                try {
                    // The array can be null after an unchanged save, or shorter than two entries.
                    // The index error in that case is caught, and the popup opens at 00:00.
                    if (startTime != null) {
                        startTimeHour = startTime[0];
                        startTimeMinute = startTime[1];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
                deviceSetTimePopup.show(getString(R.string.time_start_choose), startTimeHour, startTimeMinute, is24Format);
                break;
            case R.id.ll_off://结束时间
                currentTimeType = TIMETYPE_ENDTIME;
                int endTimeHour = 0;
                int endTimeMinute = 0;
                try {
                    if (endTime != null) {
                        endTimeHour = endTime[0];
                        endTimeMinute = endTime[1];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
                deviceSetTimePopup.show(getString(R.string.time_end_choose), endTimeHour, endTimeMinute, is24Format);
                break;
            case R.id.tv_format_sdcard://格式化SDcard
                showFormatSDCardDialog();
                break;

        }
    }

    /**
     * 格式化SDCard对话框
     */
    private void showFormatSDCardDialog() {
        DialogFragmentTwoButton.OnTwoButtonClickListener onTwoButtonClickListener = new DialogFragmentTwoButton.OnTwoButtonClickListener() {

            @Override
            public void onRightButtonClick(View mButton) {
                // Only the confirm (right) button starts formatting. The cancel handler is empty.
                formatSDCard();//格式化SDCard
            }

            @Override
            public void onLeftButtonClick(View mButton) {
            }
        };

        DialogFragmentTwoButton dialogFragmentTwoButton = new DialogFragmentTwoButton();
        dialogFragmentTwoButton.setTitle(getString(R.string.warm_tips));//标题
        dialogFragmentTwoButton.setContent(getString(R.string.format_sdcard_tips));//内容
        dialogFragmentTwoButton.setLeftButtonText(getString(R.string.cancel));//左边按钮内容
        dialogFragmentTwoButton.setLeftTextColor(getResources().getColor(R.color.black));//左边按钮内容字体颜色
        dialogFragmentTwoButton.setRightButtonText(getString(R.string.confirm));//右边按钮内容
        dialogFragmentTwoButton.setOnTwoButtonClickListener(onTwoButtonClickListener);//设置按钮监听事件
        dialogFragmentTwoButton.show(getFragmentManager(), "");
    }

    /**
     * 格式化(初始化)SDCard
     */
    private void formatSDCard() {
        // Needs the device and the connection from the base fragment; without them, nothing
        // happens and no loading is shown.
        if (velravikDevice == null || velravikConnection == null) {
            return;
        }
        ((BaseActivity) getActivity()).showDialogNow();//显示loading
        int formatType = (velravikDevice.getDeviceType() == DeviceType.IPC) ? 1 : 0;//0:普通设备 1:IPC设备
        velravikConnection.formatSdcard(0, formatType, new DeviceResultHandler() {

            @Override
            public void onSuccess(DeviceResult deviceResult) {
                MyLogger.wlog().i("格式化SD卡成功");
                //当格式化SD卡成功时，重新刷新显示SDCard信息
                loadSDCardInfo();
            }

            @Override
            public void onFailure(DeviceResult deviceResult, int errorCode) {
                // On failure, the BaseActivity dialog is dismissed directly, if the activity is
                // still attached.
                dissimLoadingDialog();
                ToastUtil.showToast(R.string.format_sdcard_fail);
            }
        });
    }

    /**
     * 取消loading
     */
    private void dissimLoadingDialog() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).dismissDialog();
        }
    }

    /**
     * 初始化弹窗
     */
    private void initDeviceSetTimePopup() {
        deviceSetTimePopup = new DeviceSetTimePopup(getActivity(), true) {
            @Override
            public void onSetTime(int hour, int minute) {
                // The picked time is not zero-padded, so 8:05 becomes "8:5:00". splitTimeString
                // still parses it to {8, 5, 0}.
                String timeStr = hour + ":" + minute + ":00";
                if (currentTimeType == TIMETYPE_STARTTIME) {
                    startTime = splitTimeString(timeStr);
                    tv_record_on_time.setText(formatTimeHHmm(startTime));
                } else if (currentTimeType == TIMETYPE_ENDTIME) {
                    endTime = splitTimeString(timeStr);
                    tv_record_off_time.setText(formatTimeHHmm(endTime));
                }
                // The summary line is redrawn after either edit, so it always shows the current
                // pair of times.
                tv_record_state.setText(getRecordPlanTimeStr(startTime, endTime));

            }
        };
    }

    /**
     * 生成录像时间（开始和结束）拼装成字符串
     *
     * @return 类似于 7：30～08：30
     */
    private String getRecordPlanTimeStr(int[] startTime, int[] endTime) {
        String startTimeStr = formatTimeHHmm(startTime);
        String endTimeStr = formatTimeHHmm(endTime);
        // Equality is checked on the displayed HH:mm text, so two times differing only in seconds
        // also count as all day.
        if (!StringUtil.isEmpty(startTimeStr) && !StringUtil.isEmpty(endTimeStr)
                && startTimeStr.equals(endTimeStr)) {//全天
            return getString(R.string.record_plan_time) + getString(R.string.time_interval_all_day);
        }
        return getString(R.string.record_plan_time) + startTimeStr + getString(R.string.time_interval_to) + endTimeStr;
    }

    /**
     * Public entry point that runs setRecordPlan. It can finish the host activity, either at once
     * when nothing changed or after a successful save.
     */
    public void save() {
        setRecordPlan();
    }
}
