/*
 * Reads a lock's operation records in repeated Bluetooth rounds. Each round asks for records after
 * the newest time already held. readRecord resets state and sends the first command.
 * onMainThreadResult then either finishes, merges the new records and asks again, or gives up. A
 * round that returns nothing ends the read successfully. The read ends with
 * BLUETOOTH_READ_SAME_RECORD once three rounds in total have brought no newer time. A failed round
 * reports the records collected so far with result 0, or the failure code if none were collected.
 * Records are matched as duplicates by their time value alone.
 */
package com.zenlavex.homemate.ble.record;

import com.zenlavex.homemate.ble.BleBaseRequest;
import com.zenlavex.homemate.ble.utils.BleCmdUtil;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.lock.BleCommandObj;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 从门锁上读取操作记录的请求
 * <p>
 * 如果指令执行失败或者连续3次都读取到同样的记录,结束读取.
 */
public class BleReadRecordRequest extends BleBaseRequest<BleRecordResponse> {

    /**
     * The counter is never reset when a later round advances, so any three non-advancing rounds in
     * one run end it, not only consecutive ones.
     */
    public static final int READ_SAME_RECORD_TIME_NUM = 3;// 再次读取到同样数据的次数

    private Device mDevice;
    private List<BleLockRecord> mAllBleLockRecords = new ArrayList<>();// 条目:门锁里的所有操作记录
    /**
     * Sent as the starting point of each read command. It is 0 on the first round.
     */
    private int mLatestTime = 0;// 当前已读取记录中最大/新的操作记录时间
    private volatile int mSameRecordTimeNum = 0;// 再次读取到同样数据的次数 (MaxLocalRecordTime >= maxRecordTime)

    private OnBleLockReadRecordListener mOnBleLockReadRecordListener;

    public BleReadRecordRequest() {
    }

    /**
     * 读取蓝牙门锁操作记录
     *
     * @param device
     */
    public void readRecord(Device device) {
        this.mDevice = device;
        mAllBleLockRecords.clear();
        mLatestTime = 0;
        // Resetting all three lets one request object be reused for a new read.
        mSameRecordTimeNum = 0;
        doRequest();
    }

    /**
     * 执行请求
     */
    private void doRequest() {
        // Recomputed from the merged list before each command. For example, held times 100 and 250
        // give 250.
        mLatestTime = getLatestTime();
        BleCommandObj command = BleCmdUtil.getReadRecordCmd(mLatestTime);
        doRequestAsync(this, command);
    }

    @Override
    protected void onMainThreadResult(int result, BleRecordResponse response) {
        if (result == 0) {
            List<BleLockRecord> bleLockRecords = response.getBleLockRecords();
            // 是否已读取完全部蓝牙门锁记录
            if (CollectionUtils.isEmpty(bleLockRecords)) {
                // Nothing newer remains, so the whole accumulated list is returned. It is empty if
                // the very first round returned nothing.
                callback(result, mAllBleLockRecords);// 蓝牙门锁全部记录读到,返回结果
            } else if (isNeedStopRead(bleLockRecords)) {
                MyLogger.kLog().e("读取到相同记录的门锁." + "\nbleLockRecords:" + bleLockRecords + "\nmAllBleLockRecords:" + mAllBleLockRecords);
                // Reports a null list here, not the records gathered so far.
                callback(ErrorCode.BLUETOOTH_READ_SAME_RECORD, null);// 读取到相同记录的门锁
            } else {
                // Also reached by a non-advancing round below the limit. Its records are still
                // merged, with duplicates dropped, and another round is requested.
                addToRecordList(bleLockRecords);
                doRequest();// 执行读取记录请求
            }
        } else {
            // The failure code is passed on only when nothing was collected. Otherwise the partial
            // list is reported as success (0).
            if (CollectionUtils.isEmpty(mAllBleLockRecords)) {
                callback(result, mAllBleLockRecords);
            } else {
                callback(0, mAllBleLockRecords);// 扫描到一部分
            }
        }
    }

    /**
     * 获取当前记录的最大条目
     *
     * @return
     */
    private int getLatestTime() {
        // Folds into mLatestTime itself, so the returned value never falls below the previous one.
        for (BleLockRecord bleLockRecord : mAllBleLockRecords) {
            mLatestTime = Math.max(mLatestTime, bleLockRecord.getTime());
        }
        return mLatestTime;
    }

    /**
     * 当前响应数据未读取的记录加入到已有的全部记录mAllBleLockRecords中
     *
     * @param bleLockRecords
     */
    private void addToRecordList(List<BleLockRecord> bleLockRecords) {
        // Incoming records are checked only against records already held, not against each other,
        // so same-time records within one response are all kept. For example, held {100} and
        // incoming {100, 120} adds only 120.
        List<BleLockRecord> tmpRecords = new ArrayList<>();
        for (BleLockRecord record :
                bleLockRecords) {
            boolean hasSameRecord = false;
            for (BleLockRecord bleLockRecord :
                    mAllBleLockRecords) {
                if(bleLockRecord.getTime()==record.getTime()){
                    hasSameRecord = true;
                    break;
                }
            }
            if(!hasSameRecord){
                tmpRecords.add(record);
            }
        }
        mAllBleLockRecords.addAll(tmpRecords);
    }

    /**
     * 获取集合响应数据中最大条目
     *
     * @param records
     * @return
     */
    private int getMaxRecordTime(List<BleLockRecord> records) {
        // Returns 0 for an empty list, so on the first round localMaxTime is 0.
        int maxTime = 0;
        for (BleLockRecord bleLockRecord : records) {
            maxTime = Math.max(bleLockRecord.getTime(), maxTime);
        }
        return maxTime;
    }


    /**
     * 判断是否需要结束对门锁记录的读取
     * @param bleLockRecords
     * @return
     */
    private boolean isNeedStopRead(List<BleLockRecord> bleLockRecords) {
        boolean isStop = false;

        int localMaxTime = getMaxRecordTime(mAllBleLockRecords);// 已经读取到所有操作记录中最大的条目
        int maxTime = getMaxRecordTime(bleLockRecords);
        // For example, a held max of 250 with a response max of 250 or lower counts as a repeat,
        // while a response max of 260 does not.
        if (localMaxTime >= maxTime) {// 重复读取到同样的记录(最大条目不变)
            mSameRecordTimeNum++;
            if (mSameRecordTimeNum >= READ_SAME_RECORD_TIME_NUM) {// 同样的记录读取超限定次数
                isStop = true;// 结束读取
            }
        }
        return isStop;
    }

    private void callback(int result, List<BleLockRecord> bleLockRecords) {
        if (mOnBleLockReadRecordListener != null) {
            mOnBleLockReadRecordListener.onReadRecordResult(result, bleLockRecords);
        }
    }

    public void setOnBleLockReadRecordListener(OnBleLockReadRecordListener onBleLockReadRecordListener) {
        mOnBleLockReadRecordListener = onBleLockReadRecordListener;
    }

    public interface OnBleLockReadRecordListener {
        void onReadRecordResult(int result, List<BleLockRecord> bleLockRecords);
    }
}
