/*
 * Lists a device's own channels followed by common channels from CustomChannelDao and, on a tap,
 * sends the channel number to the device one digit at a time as IR codes. Each time the fragment
 * resumes or becomes visible it asks the server for the device's channels and then the public
 * ones, and rebuilds the same list in place from the DAO. A tap stores the number in
 * pendingChannelNumber, and a main-thread Handler sends one digit per message. Learned codes from
 * KKDeviceDao are used when the device supports them; otherwise Kookong IR data from IrDataCache
 * or the SDK is used. A queued send message blocks new taps, and a failed control result cancels
 * the remaining digits.
 */
package com.zenlavex.homemate.device.magiccube.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.IrData;
import com.seldeno.app.data.IrDataList;
import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.CustomChannel;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.KKDevice;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.cache.IrDataCache;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.control.ControlSender;
import com.zenlavex.homemate.api.listener.ControlCallback;
import com.zenlavex.homemate.core.ControlManager2;
import com.zenlavex.homemate.core.device.DeviceCapabilityChecker;
import com.zenlavex.homemate.dao.CustomChannelDao;
import com.zenlavex.homemate.dao.KKDeviceDao;
import com.zenlavex.homemate.data.AlloneSaveData;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.IrCodeData;
import com.zenlavex.homemate.data.IrKeyMap;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.magiccube.channel.ChannelInfoActivity;
import com.zenlavex.homemate.device.magiccube.irlearn.RemoteLearnActivity;
import com.zenlavex.homemate.device.magiccube.listener.ChannelSelectListener;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.ble.FailType;
import com.zenlavex.homemate.model.channel.CustomChannelApi;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.util.ActivityJumpUtil;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.ArrayUtil;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.util.IrKeyMapFactory;
import com.zenlavex.homemate.util.IrKeyUtils;
import com.zenlavex.homemate.util.ToastUtil;
import com.smarthome.mumbiplug.R;

import java.util.HashMap;
import java.util.List;

/**
 * 频道列表，点击频道后按位发送频道数字换台
 */
public class ChangeChannelListFragment extends Fragment implements View.OnClickListener, ControlCallback,ChannelSelectListener,RemoteLearnActivity.IrLearnListener {

    private ListView listView;
    private LinearLayout emptyLayout;
    private Button addButton;
    private TextView emptyTextView;

    /**
     * Holds custom channels first, then common ones; the adapter keeps this list object, so
     * reloadChannels refills it in place rather than replacing it.
     */
    private List<CustomChannel> channels;
    private ChannelListAdapter channelAdapter;
    private CustomChannelApi customChannelApi;

    protected Device device;
    private String deviceId;

    private static final int MSG_SEND_CHANNEL = 1;
    /**
     * Gap between digits in milliseconds; after the last digit the handler waits 1200 ms instead
     * before its final message.
     */
    private static final int DELAY_MILLIS = 600;
    /**
     * Digits still to send, consumed from the front one per handler message; an empty value means
     * the sequence is over.
     */
    private String pendingChannelNumber;
    /**
     * Kookong IR data used for devices without learned codes, taken from IrDataCache in
     * loadChannels or fetched by loadIrData on the first tap.
     */
    private IrData irData;
    /**
     * Built on first use and then reused for every digit; hasLearnedAllDigits replaces it each
     * time it runs.
     */
    private IrKeyMap irKeyMap;
    /**
     * True while loadIrData waits for the SDK; taps are ignored meanwhile so a second sequence
     * cannot start.
     */
    private boolean loadingIrData;
    /**
     * Bound to the main looper, so the send sequence and the hasMessages checks in onClick,
     * onResultReturn and onDestroyView all work on one message queue from the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SEND_CHANNEL:
                    AppLogger.getInstance().info("the control number is:" + pendingChannelNumber);
                    if (!TextUtils.isEmpty(pendingChannelNumber)) {
                        // Sends the leading digit and keeps the rest; e.g. "123" sends 1 at 0 ms,
                        // 2 at 600 ms and 3 at 1200 ms, then a last message at 2400 ms finds
                        // nothing left and only logs.
                        String number = pendingChannelNumber.substring(0, 1);
                        sendChannelDigit(number);
                        pendingChannelNumber = pendingChannelNumber.substring(1, pendingChannelNumber.length());
                        if(TextUtils.isEmpty(pendingChannelNumber)){
                            // The trailing message keeps hasMessages true for 1.2 s after the
                            // final digit, so new taps are still refused and a failure result
                            // arriving in that time can still be reported.
                            sendEmptyMessageDelayed(MSG_SEND_CHANNEL, 1200L);
                        }else {
                            sendEmptyMessageDelayed(MSG_SEND_CHANNEL, DELAY_MILLIS);
                        }
                    } else {
                        AppLogger.getInstance().info("the control finish");
                    }
                    break;
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Without a device argument both device and deviceId stay null.
            device = (Device) getArguments().getSerializable("device");
            if (device != null) {
                deviceId = device.getDeviceId();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_channel_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        loadChannels();
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.listView);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_empty_view);
        addButton = (Button) view.findViewById(R.id.btnAddKey);
        emptyTextView = (TextView) view.findViewById(R.id.tv_empty);
        listView.setEmptyView(emptyLayout);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityJumpUtil.jumpAct(getActivity(), ChannelInfoActivity.class, device);
            }
        });
    }

    private void updateEmptyView() {
        if (FamilyManager2.isAdmin()) {
            emptyTextView.setText(getString(R.string.tv_empty_common_channel_admin));
            addButton.setVisibility(View.VISIBLE);
        } else {
            emptyTextView.setText(getString(R.string.tv_empty_common_channel));
            addButton.setVisibility(View.GONE);
        }
    }

    private void loadChannels() {
        irData = IrDataCache.getData(deviceId);
        // Cached IR data whose rid no longer matches the device's IR device id is dropped, so
        // codes for another remote are not sent; a later tap fetches it again.
        if (irData != null && device != null && !String.valueOf(irData.rid).equals(device.getIrDeviceId())) {
            AppLogger.getInstance().warn("缓存数据不对，清除缓存");
            IrDataCache.remove(deviceId);
            irData = null;
        }
        channels = CustomChannelDao.getInstance().queryDeviceChannels(deviceId);
        // Number of device-specific channels at the front of the list, passed to the adapter as
        // its custom count.
        int size = channels.size();
        List<CustomChannel> commonChannels = CustomChannelDao.getInstance().queryCommonChannels(deviceId);
        channels.addAll(commonChannels);
        channelAdapter = new ChannelListAdapter(getActivity(), channels, R.layout.item_change_channel_list);
        channelAdapter.setCustomCount(size);
        channelAdapter.setChannelSelectListener(this);
        listView.setAdapter(channelAdapter);
    }

    private void refreshAdapter(){
        channelAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLogger.getInstance().debug("onHiddenChanged:" + hidden);
        // Showing a hidden fragment does not call onResume, so becoming visible triggers the same
        // server refresh and empty-view update.
        if (!hidden) {
            queryChannels(deviceId);
            updateEmptyView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        queryChannels(deviceId);
        updateEmptyView();
    }

    /**
     * Asks the server for the device's own channels; only on success does it go on to the public
     * channels, with area, sp and brand ids read from the device's company field through
     * AlloneSaveData. On failure the list is left unchanged.
     */
    private void queryChannels(final String deviceId) {
        if (customChannelApi == null) {
            customChannelApi = new CustomChannelApi();
        }
        customChannelApi.queryChannels(deviceId, new HttpCallBack<List<CustomChannel>>() {

            @Override
            public void onSuccess(HttpResult<List<CustomChannel>> result) {

                AlloneSaveData data = new AlloneSaveData();
                AppLogger.getInstance().info("device::"+device);
                data.setData(device.getCompany());
                queryPublicChannels(deviceId, data.getAreaId(), data.getSpId(), data.getBrandId());
            }

            @Override
            public void onFail(int errorId, String exception) {
                AppLogger.getInstance().error("queryChannels onFail:" + exception);
                handleChannelError(errorId, exception);
            }

        });
    }


    private void queryPublicChannels(final String deviceId, int areaId, int spId, int brandId) {
        if (customChannelApi == null) {
            customChannelApi = new CustomChannelApi();
        }
        // Success and failure both end in reloadChannels, so the list shows the DAO contents after
        // this query either way; the result object itself is not read.
        customChannelApi.queryPublicChannels(deviceId, areaId, spId, brandId,new HttpCallBack<List<CustomChannel>>() {

            @Override
            public void onSuccess(HttpResult<List<CustomChannel>> result) {
                reloadChannels();
            }

            @Override
            public void onFail(int errorId, String exception) {
                AppLogger.getInstance().error("queryChannels onFail:" + exception);
                reloadChannels();
            }

        });
    }

    /**
     * Refills the list object the adapter holds and resets the custom count, since the number of
     * device channels may have changed.
     */
    private void reloadChannels() {
        channels.clear();
        List<CustomChannel> customChannels = CustomChannelDao.getInstance().queryDeviceChannels(deviceId);
        List<CustomChannel> commonChannels = CustomChannelDao.getInstance().queryCommonChannels(deviceId);
        channels.addAll(customChannels);
        channels.addAll(commonChannels);
        channelAdapter.setCustomCount(customChannels.size());
        refreshAdapter();
    }

    private void handleChannelError(int errorId, String exception) {
        // Error id 3 removes the device, posts a "device" view event and finishes every activity
        // except MainActivity; any other id only shows a toast.
        if (errorId == 3) {
            ToastUtil.showFailToast(FailType.HTTP, errorId);
            ArrayUtil.removeDevice(getActivity(), device);
            ViewEvent.postViewEvent("device");
            ActivityManager.getInstance().finishActivitysWithout(MainActivity.class.getName());
        } else {
            ToastUtil.showFailToast(FailType.HTTP, errorId);
        }
    }
    /**
     * loadingIrData covers the whole SDK call; on success the first entry of the returned list is
     * cached for this device and the queued digits start sending. On failure a toast is shown and
     * the digits in pendingChannelNumber stay unsent until the next tap overwrites them.
     */
    public void loadIrData(String rid) {
        loadingIrData = true;
        KookongSDK.getIRDataById(rid, IrKeyUtils.getRemoteTypeId(device.getDeviceType()), DisplayUtil.getLanguageCode(ViHomeApplication.getContext()), new IRequestResult() {
            @Override
            public void onSuccess(String s, Object o) {
                loadingIrData = false;
                handleIrDataList(s, (IrDataList) o);
            }

            public void handleIrDataList(String requestId, IrDataList o) {
                AppLogger.getInstance().info("loadIrData Success:" + requestId);
                IrData irData = o.getIrDataList().get(0);
                IrDataCache.save(irData, deviceId);
                ChangeChannelListFragment.this.irData = irData;
                handler.sendEmptyMessage(MSG_SEND_CHANNEL);
            }

            @Override
            public void onFail(Integer errCode, String errMsg) {

                loadingIrData = false;
                ToastUtil.showToast(R.string.allone_error_data_tip);
            }
        });
    }
    private void sendChannelDigit(String digit) {
        // Turns one digit character into a key index, used both for the learned map and for the
        // Kookong key list.
        int keyCode = IrKeyUtils.toKeyIndex(digit);

        if (DeviceCapabilityChecker.supportsLearnedIr(device)) {
            sendLearnedIr(keyCode);
        } else {

            if (irKeyMap == null) {
                irKeyMap = IrKeyMapFactory.create(irData, device.getDeviceType());
            }
            try {
                // Any exception here, such as a key index outside the list, is logged and this
                // digit is skipped; the handler still goes on to the next digit.
                IrCodeData irCodeData = new IrCodeData(irData.fre, irKeyMap.getKeyList().get(keyCode).pulse);
                ControlSender.send(device.getUid(),
                        deviceId,
                        irCodeData.getFreq(),
                        irCodeData.getLength(),
                        irCodeData.getPulse(),
                        true,
                        this);
            } catch (Exception e) {
                AppLogger.getExceptionLogger().logException(e);
            }
        }
    }

    private void sendLearnedIr(int keyCode) {
        // Each missing piece (learned device, key map, or non-empty pulse for this key) ends the
        // send with the same toast, and no code goes out for this digit.
        KKDevice kkDevice = KKDeviceDao.getInstance().getDevice(device.getIrDeviceId(), deviceId);
        if (kkDevice == null) {
            ToastUtil.showToast(R.string.allone_ation_no_learn_tip);
            return;
        }
        if (irKeyMap == null) {
            irKeyMap = IrKeyMapFactory.create(kkDevice, device.getDeviceType());
        }
        if (irKeyMap == null) {
            ToastUtil.showToast(R.string.allone_ation_no_learn_tip);
            return;
        }
        HashMap<Integer, KKIr> map = irKeyMap.getKkIrMap();
        if (map == null || !map.containsKey(keyCode) || TextUtils.isEmpty(map.get(keyCode).getPluse())) {
            ToastUtil.showToast(R.string.allone_ation_no_learn_tip);
            return;
        }
        KKIr kkIr = map.get(keyCode);
        // The pulse is a comma-separated string and the length sent is its count of values, e.g.
        // "560,1690,560" gives 3.
        int length = kkIr.getPluse().split(",").length;
        ControlSender.send(device.getUid(),
                deviceId,
                kkIr.getFreq(),
                length,
                kkIr.getPluse(),
                true,
                this);
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        AppLogger.getInstance().info("the control result is:" + baseEvent);
        if (baseEvent != null) {
            // A failure cancels the remaining digits only while a send message is still queued;
            // once the sequence and its trailing 1200 ms message are done, failures are only
            // logged.
            if (baseEvent.getResult() != ErrorCode.SUCCESS) {
                if (handler.hasMessages(MSG_SEND_CHANNEL)) {
                    handler.removeMessages(MSG_SEND_CHANNEL);
                    pendingChannelNumber = "";
                    ToastUtil.showErrorCodeToast(baseEvent.getResult());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_channel:
                // While a sequence is running or IR data is loading, further channel clicks are ignored.
                if (handler.hasMessages(MSG_SEND_CHANNEL) || loadingIrData) {
                    AppLogger.getInstance().info("正在操作其他换台");
                } else {
                    // The channel number comes from the row's tag as an int and is sent as its
                    // decimal digits.
                    int channelNumber= ((CustomChannel) v.getTag()).getChannel();
                    if (DeviceCapabilityChecker.supportsLearnedIr(device)) {
                        //已经学习的一个键编码都没有，提示用户
                        if (hasLearnedAllDigits(channelNumber)) {
                            // Learned devices start at once, because every digit has just been
                            // checked to have a code.
                            pendingChannelNumber = String.valueOf(channelNumber);
                            // The control mode and beforeControl are set before the first digit;
                            // the cast requires the host activity to be a BaseControlActivity.
                            ControlManager2.getInstance().setControlMode(4);
                            ((BaseControlActivity) getActivity()).beforeControl();
                            handler.sendEmptyMessage(MSG_SEND_CHANNEL);
                        } else {
                            ToastUtil.showToast(R.string.allone_ation_no_learn_tip);
                        }

                    } else {
                        pendingChannelNumber =String.valueOf(channelNumber);
                        ControlManager2.getInstance().setControlMode(4);
                        ((BaseControlActivity) getActivity()).beforeControl();
                        // Without IR data the first send waits for loadIrData, whose success
                        // callback posts the message itself.
                        if (irData == null) {
                            loadIrData(device.getIrDeviceId());
                        } else {
                            handler.sendEmptyMessage(MSG_SEND_CHANNEL);
                        }
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds irKeyMap from the learned device, then requires a non-empty pulse for every digit;
     * e.g. channel 15 needs learned keys for 1 and 5 and gives false if either is missing. No
     * learned device also gives false.
     */
    private boolean hasLearnedAllDigits(int channnelNumber){
        KKDevice kkDevice = KKDeviceDao.getInstance().getDevice(device.getIrDeviceId(), deviceId);
        if (kkDevice != null) {
            irKeyMap = IrKeyMapFactory.create(kkDevice, device.getDeviceType());
            String number = String.valueOf(channnelNumber);
            HashMap<Integer, KKIr> map = irKeyMap.getKkIrMap();
            if (!TextUtils.isEmpty(number)) {
                boolean hasKey = false;
                for (int index = 0; index < number.length(); index++) {
                    String digit = number.substring(index, index + 1);
                    int keyCode = IrKeyUtils.toKeyIndex(digit);
                    if (map == null || !map.containsKey(keyCode) || TextUtils.isEmpty(map.get(keyCode).getPluse())) {
                        return false;
                    }else {
                        hasKey = true;
                    }
                }
                return hasKey;
            }

        }else {
            return false;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (handler != null) {
            // Dropping queued messages stops digits from being sent once the view is gone.
            handler.removeMessages(MSG_SEND_CHANNEL);
        }
    }

    @Override
    public void onIrDataLearned(IrData irData) {

    }

    @Override
    public void onDeviceChanged(KKDevice kkDevice, boolean isFinishLearn) {

    }

    @Override
    public void onActionSelected(Action action) {

    }
}
