/*
 * Keeps two beans: setting, which every setter changes, and original, a clone taken after loading
 * and again after a fully successful save. onExit diffs them section by section and sends one
 * request per changed section. onSetResult counts the replies down through shared counters and, on
 * the last one, reports the result and closes. The view is driven only through MixPadVoiceCallView
 * callbacks.
 */
package com.zenlavex.homemate.device.mixpad;

import android.content.Context;

import com.google.gson.Gson;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceSetting;
import com.zenlavex.homemate.bo.MixPadVoiceCallSetBean;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.dao.DeviceSettingDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.ContinuousDialogueModel;
import com.zenlavex.homemate.model.RequestManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * MixPad语音通话设置：从设备设置("visibility"、"answer"、"notDisturbTime"，JSON)读出当前值，界面上的修改只改本地副本；
 * 退出时把有变化的部分作为设备参数(setDeviceParams)发给MixPad，全部回复后关闭界面。
 * 勿扰时间以当天的秒数保存。
 */
public class MixPadVoiceCallPresenter {

    private final MixPadVoiceCallView view;

    private final Context context;

    private final Gson gson = new Gson();

    /**
     * Baseline compared against setting in onExit. It is refreshed only after loading or after
     * every request of a save succeeded.
     */
    private MixPadVoiceCallSetBean original;

    private MixPadVoiceCallSetBean setting;

    /**
     * Every request made by onExit, kept so destroy can stop them; entries are not removed when
     * their reply arrives.
     */
    private final List<ContinuousDialogueModel> requests = new ArrayList<>();

    /**
     * Replies still awaited from the current save; the page closes once this reaches zero.
     */
    private int pendingCount;

    /**
     * ErrorCode.SUCCESS unless a reply failed, in which case it holds the code of the last failed
     * reply.
     */
    private int failResult;

    public MixPadVoiceCallPresenter(MixPadVoiceCallView view) {
        this.view = view;
        this.context = ViHomeApplication.getAppContext();
        setting = new MixPadVoiceCallSetBean();
        original = setting.clone();
    }

    public void queryVoiceCallSetting(Device device) {
        // Each load starts from a fresh default bean, so a section with no stored value keeps its
        // defaults.
        setting = new MixPadVoiceCallSetBean();
        int code = 0;
        if (device != null) {
            try {
                MixPadVoiceCallSetBean.Visibility visibility = read(device, MixPadVoiceCallSetBean.PARAM_KEY_VISIBILITY, MixPadVoiceCallSetBean.Visibility.class);
                if (visibility != null) {
                    setting.setVisibility(visibility);
                }
                MixPadVoiceCallSetBean.Answer answer = read(device, MixPadVoiceCallSetBean.PARAM_KEY_ANSWER, MixPadVoiceCallSetBean.Answer.class);
                if (answer != null) {
                    setting.setAnswer(answer);
                }
                MixPadVoiceCallSetBean.NotDisturbTime notDisturbTime = read(device, MixPadVoiceCallSetBean.PARAM_KEY_NOTDISTURBTIME, MixPadVoiceCallSetBean.NotDisturbTime.class);
                if (notDisturbTime != null) {
                    setting.setNotDisturbTime(notDisturbTime);
                }
            } catch (RuntimeException e) {
                MyLogger.commLog().e(e);
                code = 1;
            }
        } else {
            code = 1;
        }
        // Snapshot taken after loading, so onExit sends only what the user changed afterwards.
        original = setting.clone();
        view.showOperateViewState(setting.getVisibility().getVisible(), getRoomNames(setting.getVisibility().getDeviceArray(), FamilyManager.getCurrentFamilyId()));
        view.showAutoAnswerState(setting.getAnswer().getAutoAnswer());
        view.showDoNotDisturbState(setting.getNotDisturbTime().getEnabled(), getStartTime(), getEndTime());
        view.onLoadResult(code);
    }

    private <T> T read(Device device, String paramId, Class<T> clazz) {
        DeviceSetting deviceSetting = DeviceSettingDao.getInstance().getDeviceSetting(device.getDeviceId(), paramId);
        if (deviceSetting == null || deviceSetting.getParamValue() == null) {
            return null;
        }
        // The whole stored value is parsed as one JSON object of the given class.
        return gson.fromJson(deviceSetting.getParamValue(), clazz);
    }

    /**
     * 显示允许通话的MixPad所在的房间
     */
    public void queryAllowCallMixPads(Device device, String familyId) {
        // Names come from the working copy's ids, so a selection not yet saved is shown too.
        view.showAllowCallRoomNames(getRoomNames(setting.getVisibility().getDeviceArray(), familyId));
    }

    public String[] getAllowCallDeviceIds() {
        String[] deviceIds = setting.getVisibility().getDeviceArray();
        // Never returns null; an unset array gives an empty one.
        return deviceIds != null ? deviceIds : new String[0];
    }

    /**
     * 允许通话列表选择的结果：mixPadContacts为选中的MixPad(Device)，mapShowRoomName为其房间名
     */
    public void updateAllowCallMixPads(List mixPadContacts, Map<String, String> mapShowRoomName) {
        List<String> deviceIds = new ArrayList<>();
        if (mixPadContacts != null) {
            for (Object item : mixPadContacts) {
                // Entries may be Device objects or plain deviceId strings; anything else is
                // ignored.
                if (item instanceof Device) {
                    deviceIds.add(((Device) item).getDeviceId());
                } else if (item instanceof String) {
                    deviceIds.add((String) item);
                }
            }
        }
        setting.getVisibility().setDeviceArray(deviceIds.toArray(new String[0]));
        // Any user change marks the section as no longer default; the other setters do the same.
        setting.getVisibility().setDefaultSetting(MixPadVoiceCallSetBean.DEFAULT_SETTING_NO);
        // The shown names come from the caller's map rather than being looked up again from the
        // ids.
        view.showAllowCallRoomNames(joinRoomNames(mapShowRoomName != null ? mapShowRoomName.values() : null));
    }

    public void setShowOperateView(int visible) {
        setting.getVisibility().setVisible(visible);
        setting.getVisibility().setDefaultSetting(MixPadVoiceCallSetBean.DEFAULT_SETTING_NO);
    }

    public void setAutoAnswer(int autoAnswer) {
        setting.getAnswer().setAutoAnswer(autoAnswer);
        // A zero or negative delay is replaced by the default auto-answer delay, while a positive
        // stored delay is kept.
        if (setting.getAnswer().getDelayAnswerTime() <= 0) {
            setting.getAnswer().setDelayAnswerTime(MixPadVoiceCallSetBean.Answer.AUTO_ANSWER_DELAY_TIME);
        }
    }

    public void setDoNotDisturb(int enabled) {
        setting.getNotDisturbTime().setEnabled(enabled);
        setting.getNotDisturbTime().setDefaultSetting(MixPadVoiceCallSetBean.DEFAULT_SETTING_NO);
    }

    public void setStartTime(int hour, int minute) {
        // Stored as seconds since midnight in a string: 22:30 gives 22*3600 + 30*60 = 81000, kept
        // as "81000".
        setting.getNotDisturbTime().setStartTime(String.valueOf(hour * 3600 + minute * 60));
        setting.getNotDisturbTime().setDefaultSetting(MixPadVoiceCallSetBean.DEFAULT_SETTING_NO);
    }

    public void setEndTime(int hour, int minute) {
        setting.getNotDisturbTime().setEndTime(String.valueOf(hour * 3600 + minute * 60));
        setting.getNotDisturbTime().setDefaultSetting(MixPadVoiceCallSetBean.DEFAULT_SETTING_NO);
    }

    public int[] getStartTime() {
        return toHourMinute(setting.getNotDisturbTime().getStartTime());
    }

    public int[] getEndTime() {
        return toHourMinute(setting.getNotDisturbTime().getEndTime());
    }

    /**
     * 秒数转为{时, 分}；空或不是数字时为{0, 0}
     */
    static int[] toHourMinute(String seconds) {
        int value = 0;
        if (seconds != null) {
            try {
                value = Integer.parseInt(seconds.trim());
            } catch (NumberFormatException e) {
                value = 0;
            }
        }
        // Negative values become 0 and values past a day wrap. "90000" gives 90000 % 86400 = 3600,
        // i.e. {1, 0}, and "81000" gives {22, 30}.
        value = Math.max(0, value) % (24 * 3600);
        return new int[]{value / 3600, value % 3600 / 60};
    }

    /**
     * 退出：没有修改时直接关闭；否则发送有变化的部分，全部回复后关闭
     */
    public void onExit(Device device) {
        // With no device, or no change since the last snapshot, the page closes without any
        // request.
        if (device == null || setting.equals(original)) {
            view.onClosePage();
            return;
        }
        List<String[]> changed = new ArrayList<>();
        // Each section is compared on its own and sent as a separate TEXT parameter holding its
        // JSON, so an unchanged section is not re-sent.
        if (!setting.getVisibility().equals(original.getVisibility())) {
            changed.add(new String[]{MixPadVoiceCallSetBean.PARAM_KEY_VISIBILITY, gson.toJson(setting.getVisibility())});
        }
        if (!setting.getAnswer().equals(original.getAnswer())) {
            changed.add(new String[]{MixPadVoiceCallSetBean.PARAM_KEY_ANSWER, gson.toJson(setting.getAnswer())});
        }
        if (!setting.getNotDisturbTime().equals(original.getNotDisturbTime())) {
            changed.add(new String[]{MixPadVoiceCallSetBean.PARAM_KEY_NOTDISTURBTIME, gson.toJson(setting.getNotDisturbTime())});
        }
        view.showLoading();
        // Set before any request is sent, so every reply counts down from the full number however
        // soon it arrives.
        pendingCount = changed.size();
        failResult = ErrorCode.SUCCESS;
        String userName = UserCache.getCurrentUserName(context);
        for (String[] param : changed) {
            final ContinuousDialogueModel request = new ContinuousDialogueModel(context);
            request.setEventDataListener(new EventDataListener() {
                @Override
                public void onResultReturn(BaseEvent baseEvent) {
                    onSetResult(baseEvent);
                }
            });
            // Kept so destroy can stop it if the page goes away before the reply.
            requests.add(request);
            request.setDeviceParam(device.getUid(), userName, device.getDeviceId(), param[0],
                    DeviceSetting.ParmType.TEXT.ordinal(), param[1], null);
        }
    }

    private void onSetResult(BaseEvent baseEvent) {
        if (!baseEvent.isSuccess()) {
            failResult = baseEvent.getResult();
        }
        pendingCount--;
        // On the last reply the page closes whether or not the save succeeded. Only a full success
        // refreshes original, so after a partial failure the diff against original remains.
        if (pendingCount <= 0) {
            if (failResult == ErrorCode.SUCCESS) {
                original = setting.clone();
            }
            view.onLoadResult(failResult);
            view.onClosePage();
        }
    }

    public void destroy() {
        for (ContinuousDialogueModel request : requests) {
            RequestManager.stopRequests(request);
        }
        requests.clear();
    }

    private String getRoomNames(String[] deviceIds, String familyId) {
        // Null or empty ids give an empty string without any device or room lookup.
        if (deviceIds == null || deviceIds.length == 0) {
            return "";
        }
        List<Device> devices = new ArrayList<>();
        for (String deviceId : deviceIds) {
            Device mixPad = DeviceManager.getInstance().getDevice(deviceId);
            if (mixPad != null) {
                devices.add(mixPad);
            }
        }
        Map<String, String> roomNames = RoomDao.getInstance().getRoomNameAndFloorNames(devices, familyId);
        return joinRoomNames(roomNames.values());
    }

    private static String joinRoomNames(Iterable<String> names) {
        if (names == null) {
            return "";
        }
        // Names are de-duplicated in first-seen order and empty ones skipped, so ["Hall", "Bed",
        // "Hall"] becomes "Hall、Bed".
        Set<String> unique = new LinkedHashSet<>();
        for (String name : names) {
            if (name != null && name.length() > 0) {
                unique.add(name);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (String name : unique) {
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(name);
        }
        return sb.toString();
    }
}
