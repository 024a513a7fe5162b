/*
 * Lists temporary unlock authorisations, one row each, with a name and a live countdown of the
 * remaining time. The DoorUserBind list is indexed by authorised id so each AuthUnlockData row can
 * find its name and its binding for the click handler. refreshData rebuilds that index and
 * notifies the list. The countdown listener is attached to each row's timer, so the owner hears
 * when any authorisation expires.
 */
package com.zenlavex.homemate.device.smartlock.ble.temporarypassword;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.AuthUnlockData;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.util.LibLockUtil;
import com.zenlavex.homemate.view.custom.MyCountdownTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 临时密码列表适配器.
 */
public class TemporaryPasswordAdapter extends BaseAdapter {
    
    
    private Context mContext;
    private List<AuthUnlockData> mAthUnlockDatas;  //list表
    private List<DoorUserBind> mDoorUserBinds;
    private MyCountdownTextView.OnCountdownFinishedListener mOnCountdownFinishedListener;
    /**
     * 临时密码列表
     */
    private Map<Integer, DoorUserBind> mDoorUserBindMap = new HashMap<>();
    
    /**
     * 获取list表、mDoorUserBindMap
     *
     * @param context                               context
     * @param authUnlockDatas                       授权列表
     * @param doorUserBinds                         查询临时密码列表， 通过authUnlockDatas和deviceId查询
     * @param onCountdownFinishedListener           listener
     */
    public TemporaryPasswordAdapter(Context context, List<AuthUnlockData> authUnlockDatas,
                                    List<DoorUserBind> doorUserBinds, MyCountdownTextView.OnCountdownFinishedListener onCountdownFinishedListener) {
        mContext = context;
        mAthUnlockDatas = authUnlockDatas;
        mDoorUserBinds = doorUserBinds;
        mOnCountdownFinishedListener = onCountdownFinishedListener;
        mDoorUserBindMap.clear();
        for (DoorUserBind doorUserBind : doorUserBinds) {
            mDoorUserBindMap.put(doorUserBind.getAuthorizedId(), doorUserBind);
        }
    }
    
    /**
     * 刷新数据
     */
    public void refreshData(List<AuthUnlockData> authUnlockDatas, List<DoorUserBind> doorUserBinds) {
        mAthUnlockDatas = authUnlockDatas;
        mDoorUserBinds = doorUserBinds;
        mDoorUserBindMap.clear();
        for (DoorUserBind doorUserBind : doorUserBinds) {
            mDoorUserBindMap.put(doorUserBind.getAuthorizedId(), doorUserBind);
        }
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        return mAthUnlockDatas.size();
    }
    
    @Override
    public Object getItem(int i) {
        return mAthUnlockDatas.get(i);
    }
    
    /**
     * 获取AuthUnlockData数据
     *
     * @param position
     * @return
     */
    public AuthUnlockData getAuthUnlockData(int position) {
        return mAthUnlockDatas.get(position);
    }

    /**
     * Returns null when no binding shares the authorisation's authorised id.
     */
    public DoorUserBind getDoorUserBind(AuthUnlockData authUnlockData){
        return mDoorUserBindMap.get(authUnlockData.getAuthorizedId());
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TemporaryPasswordHolder temporaryPasswordHolder;
        if (view == null) {
            //初始化Item
            view = LayoutInflater.from(mContext).inflate(R.layout.item_temporarypassword, viewGroup, false);
            temporaryPasswordHolder = new TemporaryPasswordHolder();
            temporaryPasswordHolder.tv_temporary_password_item_name =
                (TextView) view.findViewById(R.id.tv_temporary_password_item_name);  //名字
            temporaryPasswordHolder.tv_temporary_password_item_countdown =
                (MyCountdownTextView) view.findViewById(R.id.tv_temporary_password_item_countdown);  //倒计时
            view.setTag(temporaryPasswordHolder);
        } else {
            temporaryPasswordHolder = (TemporaryPasswordHolder) view.getTag();
        }
        //赋值
        AuthUnlockData authUnlockData = mAthUnlockDatas.get(i);
        // 名称取自临时密码绑定数据
        String name = "";
        DoorUserBind doorUserBind = mDoorUserBindMap.get(authUnlockData.getAuthorizedId());
        if(doorUserBind != null) {
            name = doorUserBind.getName();
        }
        temporaryPasswordHolder.tv_temporary_password_item_name.setText(name);  //名字
        // Remaining time comes from LibLockUtil.getAuthTimeLeft, narrowed to int, and is shown
        // first as plain digits before the countdown formats it.
        int cdSec = (int) LibLockUtil.getAuthTimeLeft(authUnlockData);
        temporaryPasswordHolder.tv_temporary_password_item_countdown.setText(cdSec + "");   //赋值倒计时时间  倒计时
        temporaryPasswordHolder.tv_temporary_password_item_countdown.setCountdownFormat(1);
        // A recycled row may still hold another record's countdown, so it is stopped before the
        // new one starts from this record's remaining seconds.
        temporaryPasswordHolder.tv_temporary_password_item_countdown.stopCountdown();
        temporaryPasswordHolder.tv_temporary_password_item_countdown.startCountdown(cdSec);
        // Each rebind registers the fragment's listener again on this row's timer.
        temporaryPasswordHolder.tv_temporary_password_item_countdown.registerCountdownFinishedListener(mOnCountdownFinishedListener);
        return view;
    }
    
    /**
     * holder
     */
    class TemporaryPasswordHolder {
        public TextView tv_temporary_password_item_name;   //名字
        public MyCountdownTextView tv_temporary_password_item_countdown;
    }
}
