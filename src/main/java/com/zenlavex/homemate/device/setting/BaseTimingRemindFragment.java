/*
 * Shows and toggles a message push setting for one device and hands the result to a subclass as a
 * checked state. The device comes from the fragment arguments in onCreate. Once the view exists,
 * initData creates the DAO and the push listener and then calls refresh, which reads the stored
 * record or builds a default one. control flips the record's push flag and sends it through
 * SetMessagePush, whose callback hides the progress bar and either triggers a server data reload
 * or shows an error toast. onDestroy stops the listener.
 */
package com.zenlavex.homemate.device.setting;

import android.os.Bundle;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessagePush;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.SetMessagePush;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

public abstract class BaseTimingRemindFragment extends BaseFragment {
    private Device device;
    private MessagePushDao messagePushDao;
    private MessagePush messagePush;
    private NavigationBar navigationBar;
    private SetMessagePush setMessagePush;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a "device" entry, because refresh calls methods on it without a
        // null check.
        device = (Device) getArguments().getSerializable("device");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        // The bar is looked up in the host activity, not in this fragment's view, and both control
        // and the push callback use it.
        navigationBar = (NavigationBar) getActivity().findViewById(R.id.navigationBar);
        messagePushDao = new MessagePushDao();
        // Must run before control is first called, since control sends through setMessagePush.
        initTimerPush();
        refresh();
    }

    /**
     * 初始化定时推送资源
     */
    public void initTimerPush() {
        setMessagePush = new SetMessagePush() {

            @Override
            public void onSetMessagePushResult(int result, MessagePush messagePush) {
                navigationBar.cancelLoadProgressBar();
                // A success code with a null record still goes to the toast branch.
                if (result == ErrorCode.SUCCESS && messagePush != null) {
                    LoadUtil.noticeLoadServerData();
                } else {
                    ToastUtil.toastError(result);
                }
            }
        };
    }


    @Override
    public void onRefresh() {
        super.onRefresh();
        refresh();
    }

    /**
     * 刷新数据
     */
    public void refresh() {
        messagePush = messagePushDao.getMessagePushByUid(device.getUid(), userId, familyId, device.getDeviceId());
        if (messagePush == null) {
            // Default record when none is stored: push flag 0, both times zero, type 1, task id
            // equal to the device id.
            messagePush = new MessagePush();
            messagePush.setUid(device.getUid());
            messagePush.setTaskId(device.getDeviceId());
            messagePush.setIsPush(0);
            messagePush.setStartTime("00:00:00");
            messagePush.setEndTime("00:00:00");
            messagePush.setType(1);
        }
        //先获取父类是否开启
        MessagePush messagePush1 = messagePushDao.getParentsMessagePushByType(userId, familyId, 0);
        // A parent record of type 0 with push on forces this record's flag to 1. This changes only
        // the object in memory and saves nothing.
        if (messagePush1 != null && messagePush1.getIsPush() == 1) {
            messagePush.setIsPush(1);
        }
        // checked is true exactly when the flag is 0. Example: parent push on gives flag 1, so
        // checked is false.
        boolean checked = messagePush.getIsPush() != 0 ? false : true;
        setRightCheck(checked);
    }


    /**
     * 定时推送控制
     */
    public void control() {
        navigationBar.showLoadProgressBar();
        // The local flag keeps its new value whatever the server answers; only refresh reloads it
        // from the DAO.
        if (messagePush.getIsPush() == 1) {
            messagePush.setIsPush(0);
        } else {
            messagePush.setIsPush(1);
        }
        setMessagePush.setMessagePush(messagePush);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止监听
        if (setMessagePush != null) {
            setMessagePush.stopProcessResult();
        }
    }

    protected abstract void setRightCheck(boolean checked);
}
