/*
 * Sends a list of lock records to the server as request 251, twenty records per page and one page
 * per request. uploadRecord splits the list into page sublists keyed by index and sends page 0.
 * Each success advances mCurrentPageIndex and sends the next page; when no page is left, the
 * listener gets that last result. A failed page ends the upload with its result. Pages are subList
 * views, so the caller's list must not change structurally until the upload ends.
 */
package com.zenlavex.homemate.ble.record;

import com.zenlavex.homemate.bo.Command;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.CmdManager;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.BaseRequest;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发送蓝牙门锁操作记录到服务器
 */
public class UploadDeviceStatusRecord extends BaseRequest {

    private static final int PAGE_NUM = 20;

    private Device mDevice;
    private volatile int mCurrentPageIndex = 0;
    private volatile int mTotalPage = 0;
    // 按20条一页 对数据进行分页集合 (0-19 20-39 40-59 ..)
    private Map<Integer, List<BleLockRecord>> mPageRecordMap = new HashMap<>();
    private OnUploadStatusRecordListener mOnUploadStatusRecordListener;

    public UploadDeviceStatusRecord() {
        cmd = 251;
    }

    public synchronized void uploadRecord(Device device, List<BleLockRecord> bleLockRecords) {
        mDevice = device;
        int totalSize = bleLockRecords.size();// size:请求所有数据的总量
        // Ceiling division: 41 records give 3 pages, 40 give 2, and 0 give 0.
        mTotalPage = totalSize % PAGE_NUM == 0 ? totalSize / PAGE_NUM : totalSize / PAGE_NUM + 1;//每20条一页.多少页totalPage
        mCurrentPageIndex = 0;
        mPageRecordMap.clear();
        for (int i = 0; i < mTotalPage; i++) {// mTotalPage:总页数(20个一页->totalsize=41 -> mTotalPage=3)
            int toPageIndex = (i + 1) * PAGE_NUM;// 当前页的结束下标(不包含)
            if (totalSize < toPageIndex) {// 避免最后一页越界
                toPageIndex = totalSize;
            }
            // With 41 records, page 2 is subList(40, 41), a single record.
            List<BleLockRecord> tmpRecords = bleLockRecords.subList(i * PAGE_NUM, toPageIndex);//每20条一页.分页集合
            mPageRecordMap.put(i, tmpRecords);
        }
        // With zero records the map is empty, so an empty page is still sent, with total 0 and
        // count 0.
        uploadPageRecords(getUploadRecords());
    }

    /**
     * 上传一页数据记录
     *
     * @param records
     */
    private void uploadPageRecords(List<BleLockRecord> records) {
        // No page is longer than 20, so count always equals records.size().
        int count = PAGE_NUM;// 一页数据集合中记录的条目数
        if (records.size() < PAGE_NUM) {
            count = records.size();
        }
        Command command = CmdManager.uploadDeviceStatuRecord(mContext, mDevice.getDeviceId(), mDevice.getDeviceType(),
                mTotalPage, mCurrentPageIndex, count, records);// 比如:41条记录 currentPageIndex(page):0/1/2;count(条目数):20/20/1
        doRequestAsync(mContext, this, command);
    }

    /**
     * 获取某一页的数据
     *
     * @return
     */
    private synchronized List<BleLockRecord> getUploadRecords() {
        List<BleLockRecord> records = new ArrayList<>();
        // Past the last index this returns an empty list, which onMainThreadSuccessResult treats
        // as the end of the upload.
        return mPageRecordMap.size() > mCurrentPageIndex ? mPageRecordMap.get(mCurrentPageIndex) : records;
    }

    @Override
    protected void onMainThreadSuccessResult(BaseEvent event) {
        super.onMainThreadSuccessResult(event);
        synchronized (this) {
            // Advances only after the server accepts a page, so a failure leaves the index at the
            // failed page.
            mCurrentPageIndex++;// 记录上传成功才递增后更新、读取
        }
        List<BleLockRecord> records = getUploadRecords();
        MyLogger.kLog().i("上传给服务器的数据：" + records);
        if (CollectionUtils.isEmpty(records)) {
            // Unregistering happens before the listener is called, both at the normal end and on
            // failure.
            unregisterEvent(this);
            callback(event.getResult());
        } else {
            uploadPageRecords(records);
        }
    }

    @Override
    protected void onMainThreadFailResult(BaseEvent event) {
        super.onMainThreadFailResult(event);
        unregisterEvent(this);
        callback(event.getResult());
    }

    private void callback(int result) {
        if (mOnUploadStatusRecordListener != null) {
            mOnUploadStatusRecordListener.onUploadStatusRecordResult(result);
        }
    }

    public void setOnUploadStatusRecordListener(OnUploadStatusRecordListener onUploadStatusRecordListener) {
        mOnUploadStatusRecordListener = onUploadStatusRecordListener;
    }

    public interface OnUploadStatusRecordListener {
        void onUploadStatusRecordResult(int result);
    }


}
