/*
 * Models a multi-outlet smart socket as a hub sub-device. It keeps a local copy of its outlets,
 * their on/off states and its timer table, and syncs them with the platform through Session calls.
 * Setting the device id or calling activate fetches the command info and builds the outlet list
 * from the product config and stored name JSON. It then requests on/off state and timers, and a
 * Counter reports success once both replies arrive. On/off state comes as 32-bit integers whose
 * bit i belongs to outlet number i, with bit 0 the main switch. Timers travel as one flat table of
 * 5-byte records, re-sent whole on each add, change or remove, and the device's reply replaces the
 * local list.
 */
package com.velravik.video.sdk.platform.device.smartsocket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.platform.device.hub.HubDevice;
import com.velravik.video.sdk.platform.device.TimeTask.Week;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.entity.v4.DeviceCmdInfo;
import com.velravik.video.sdk.platform.entity.v4.DeviceConfig;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.v4.GetDeviceCmdResult;
import com.velravik.video.sdk.platform.result.v4.GetDeviceConfigResult;
import com.velravik.video.sdk.platform.result.v4.GetDeviceReportDataResult;
import com.velravik.video.sdk.platform.result.v4.GetPrivateDeviceConfigResult;
import com.velravik.video.sdk.platform.result.v4.IotRunCmdResult;
import com.velravik.video.sdk.utils.DanaLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Per-device state is filled only by the fetch in getSocketItemList; until then socketItems and
 * timeTasks are null, and per-outlet on/off control is refused.
 */
@SuppressLint("NewApi")
public class SmartSocket extends HubDevice {

	private static final long serialVersionUID = -6955793955600464508L;
	/**
	 * Built by handleDeviceConfig with jacks numbered from 1 and USB outlets continuing that
	 * numbering; stays null until a product config has been seen.
	 */
	private List<SocketItem> socketItems;
	/**
	 * Assigning this through setDeviceCmdInfo rebuilds the product config, the device config and
	 * the outlet list.
	 */
	private DeviceCmdInfo deviceCmdInfo;
	private SmartSocktProductConfig smartSocketProductConfig;
	/**
	 * Raw public device config JSON taken from the command info; its nested customer-name objects
	 * supply outlet names.
	 */
	private String deviceConfig;
	/**
	 * Replaced as a whole by each decoded report or command reply; entries are identified by UUIDs
	 * generated at decode time.
	 */
	private List<TimeTask> timeTasks;
	/**
	 * Taken from bit 0 of the decoded on/off state.
	 */
	private boolean isMainSocketOn;
	/**
	 * True when no product config was available, so no per-outlet items were built.
	 */
	private boolean isOnlyMainSocket = false;
	/**
	 * Tracks the two follow-up requests of the latest getSocketItemList call and is replaced on
	 * each call.
	 */
	private Counter mCounter;

	public boolean isMainSocketOn() {
		return isMainSocketOn;
	}

	public void setMainSocketOn(boolean isMainSocketOn) {
		this.isMainSocketOn = isMainSocketOn;
	}

	public boolean isOnlyMainSocket() {
		return isOnlyMainSocket;
	}

	public void setOnlyMainSocket(boolean isOnlyMainSocket) {
		this.isOnlyMainSocket = isOnlyMainSocket;
	}

	public List<TimeTask> getTimeTasks() {
		return timeTasks;
	}

	public void setTimeTasks(List<TimeTask> timeTasks) {
		this.timeTasks = timeTasks;
	}

	/**
	 * Refreshes all device state and reports one onSuccess with null after command info, on/off
	 * state and timers have all arrived; failures reach the handler through SmartSocketHandler's
	 * forwarding.
	 */
	public void activate(final PlatformResultHandler handler) {
		SmartSocketHandler ssHandler = new SmartSocketHandler(handler) {
			@Override
			public void onSuccess(PlatformResult result) {
				if (handler != null)
					handler.onSuccess(null);
			}
		};
		getSocketItemList(ssHandler);
	}

	/**
	 * Setting the id starts the same refresh with no handler, so network requests begin as soon as
	 * an id is assigned.
	 */
	@Override
	public void setDeviceId(String deviceId) {
		super.setDeviceId(deviceId);

		getSocketItemList(null);
	}

	private void setSmartSocketProductConfig(SmartSocktProductConfig smartSocketProductConfig) {
		this.smartSocketProductConfig = smartSocketProductConfig;
	}

	public SmartSocktProductConfig getSmartSocketProductConfig() {
		return smartSocketProductConfig;
	}

	/**
	 * Always parses names as public ones; private names are only applied through
	 * getSocketItemNames.
	 */
	private void setDeviceConfig(String deviceConfig) {
		this.deviceConfig = deviceConfig;

		handleDeviceConfig(this.deviceConfig, true);
	}

	public String getDeviceConfig() {
		return deviceConfig;
	}

	/**
	 * The field must be assigned first because handleDeviceCmdInfo reads the field rather than its
	 * argument.
	 */
	public void setDeviceCmdInfo(DeviceCmdInfo deviceCmdInfo) {
		this.deviceCmdInfo = deviceCmdInfo;
		handleDeviceCmdInfo(this.deviceCmdInfo);
	}

	public DeviceCmdInfo getDeviceCmdInfo() {
		return deviceCmdInfo;
	}

	private void setSocketItems(List<SocketItem> socketItems) {
		this.socketItems = socketItems;
	}

	public List<SocketItem> getSocketItems() {
		return socketItems;
	}

	/**
	 * Reads the timer table from device report data for the hub. timeTasks is replaced only when
	 * at least one byte array came back; otherwise the old list stays. Returns true as soon as the
	 * request is issued, not when it completes.
	 */
	public boolean obtainDefiniteTime(int requestCode, final PlatformResultHandler handler) {
		Session.getSession().getDeviceReportDataV4(requestCode, getHubId(), SupportControlCmd.CONTROL_SMARTSOCKET_DEFINITE_TIME.getCmd(), new SmartSocketHandler(handler) {

			@Override
			public void onSuccess(PlatformResult result) {
				GetDeviceReportDataResult res = (GetDeviceReportDataResult) result;
				ArrayList<byte[]> byteDatas = res.getByteDatas();
				if (byteDatas != null && byteDatas.size() != 0) {
					timeTasks = doUpdateDefiniteTime(byteDatas.get(0));
				}

				if (handler != null)
					handler.onSuccess(null);
			}
		});
		return true;
	}


	/**
	 * Decodes 5-byte records: time high byte, time low byte, week byte, on flag, socket number.
	 * Example: bytes 1, 244, 35, 1, 2 give time 1*256+244=500, week byte 35, on, socket 2. Bytes
	 * beyond the last full record are dropped by the integer division. On any exception the tasks
	 * decoded so far are returned.
	 */
	private List<TimeTask> doUpdateDefiniteTime(byte[] byteDatas) {
		List<TimeTask> timeTasks = new ArrayList<>();
		try {
			for (int i = 0; i < byteDatas.length / 5; i++) {
				// Masking with 0xFF undoes Java's signed bytes, so a stored -12 reads back as 244.
				int highTime = (byteDatas[i * 5 + 0] & 0xFF) * 256;
				int lowTime = (byteDatas[i * 5 + 1] & 0xFF);

				int week = byteDatas[i * 5 + 2] & 0xFF;
				int isOn = byteDatas[i * 5 + 3] & 0xFF;
				int scoketNo = byteDatas[i * 5 + 4] & 0xFF;

				DanaLog.i("SmartSocket", "doUpdateDefiniteTime_byte_highTime=" + byteDatas[i * 5 + 0]);
				DanaLog.i("SmartSocket", "doUpdateDefiniteTime_highTime=" + highTime);
				DanaLog.i("SmartSocket", "doUpdateDefiniteTime_byte_lowTime=" + byteDatas[i * 5 + 1]);
				DanaLog.i("SmartSocket", "doUpdateDefiniteTime_lowTime=" + (lowTime));
				DanaLog.i("SmartSocket", "doUpdateDefiniteTime_week=" + week);
				DanaLog.i("SmartSocket", "doUpdateDefiniteTime_isOn=" + isOn);
				DanaLog.i("SmartSocket", "doUpdateDefiniteTime_scoketNo=" + scoketNo);

				TimeTask timeTask = new TimeTask();
				// A fresh UUID on every decode means ids taken from an earlier list no longer
				// match after any refresh.
				timeTask.uuid = UUID.randomUUID().toString();
				timeTask.time = highTime + lowTime;
				timeTask.isOn = isOn == 1;
				timeTask.socketItemNo = scoketNo;

				// decodeIntArg puts bit j at index j: bit 0 is the task-open flag, and each index
				// 0..7 with its bit is handed to Week.getType.
				List<Integer> intArg = decodeIntArg(week);
				DanaLog.i("SmartSocket", "doUpdateDefiniteTime_time_task_intArg=" + intArg);

				List<Week> weeks = new ArrayList<>();
				// Only indexes 0 to 7 are read, since the week value came from a single byte.
				for (int j = 0; j < 8; j++) {
					Integer value = intArg.get(j);
					if (j == 0) {
						timeTask.isTaskOpen = value == 1;
					}

					DanaLog.i("SmartSocket", "doUpdateDefiniteTime_time_task_j:" + j + "  doUpdateDefiniteTime_time_task_intArg:" + value);

					Week type = Week.getType(j, value);
					if (type != null) {
						weeks.add(type);
					}
				}
				timeTask.week = weeks;
				// A task with no day bits is treated as one-shot, matching calWeekOne, which
				// writes only the open flag for one-shot tasks.
				timeTask.isOnce = weeks.size() == 0;

				timeTasks.add(timeTask);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return timeTasks;
	}

	/**
	 * Copies the fields of the task with the same UUID into the local list, then re-encodes and
	 * sends the whole table. If no UUID matches, the unchanged table is still sent. The local list
	 * is changed before the request is made.
	 */
	public boolean updateScoketTimeTaskState(int requestCode, TimeTask timeTask, final PlatformResultHandler handler) {
		for (int i = 0; timeTasks != null && i < timeTasks.size(); i++) {
			TimeTask timeTask1 = timeTasks.get(i);
			if (TextUtils.equals(timeTask1.uuid, timeTask.uuid)) {
				timeTask1.isOn = timeTask.isOn;
				timeTask1.isOnce = timeTask.isOnce;
				timeTask1.isTaskOpen = timeTask.isTaskOpen;
				timeTask1.socketItemNo = timeTask.socketItemNo;
				timeTask1.time = timeTask.time;
				timeTask1.week = timeTask.week;
				break;
			}
		}
		// Flattens the 5-byte records in list order into one array, sent as the command's single
		// byte argument.
		ArrayList<byte[]> allTimeTasks = (ArrayList<byte[]>) handleAllTimeTasks();
		byte[] byt = new byte[allTimeTasks.size() * 5];
		for (int i = 0; i < allTimeTasks.size(); i++) {
			byte[] bs = allTimeTasks.get(i);
			byt[i * 5 + 0] = bs[0];
			byt[i * 5 + 1] = bs[1];
			byt[i * 5 + 2] = bs[2];
			byt[i * 5 + 3] = bs[3];
			byt[i * 5 + 4] = bs[4];
		}

		for (int i = 0; i < byt.length; i++) {
			DanaLog.i("SmartSocket", "updateScoketTimeTaskState_byt[" + i + "]" + byt[i]);
		}


		ArrayList<byte[]> byteArgs = new ArrayList<>();
		byteArgs.add(byt);

		updateTimeTask(requestCode, byteArgs, handler);

		return true;
	}

	/**
	 * Removes the task locally, then sends the remaining table; removing the last task sends a
	 * zero-length array. An unknown UUID reports a ParameterException, sends nothing and returns
	 * false.
	 */
	public boolean removeSocketTimeTask(int requestCode, String timeTaskUuid, final PlatformResultHandler handler) {
		TimeTask removeTask = null;
		for (int i = 0; timeTasks != null && i < timeTasks.size(); i++) {
			TimeTask timeTask = timeTasks.get(i);
			DanaLog.i("SmartSocket", "removeSocketTimeTask_equlals_uuid:" + timeTask.uuid + "==" + timeTaskUuid);
			if (TextUtils.equals(timeTask.uuid, timeTaskUuid)) {
				removeTask = timeTask;
				break;
			}
		}

		DanaLog.i("SmartSocket", "removeSocketTimeTask_removeTask:" + removeTask);
		if (removeTask != null) {
			boolean removeTaskRet = timeTasks.remove(removeTask);
			DanaLog.i("SmartSocket", "removeSocketTimeTask_removeTask:" + removeTaskRet + "//size=" + timeTasks.size());

			ArrayList<byte[]> allTimeTasks = (ArrayList<byte[]>) handleAllTimeTasks();
			byte[] byt = new byte[allTimeTasks.size() * 5];
			for (int i = 0; i < allTimeTasks.size(); i++) {
				byte[] bs = allTimeTasks.get(i);
				byt[i * 5 + 0] = bs[0];
				byt[i * 5 + 1] = bs[1];
				byt[i * 5 + 2] = bs[2];
				byt[i * 5 + 3] = bs[3];
				byt[i * 5 + 4] = bs[4];
			}


			for (int i = 0; i < byt.length; i++) {
				DanaLog.i("SmartSocket", "addScoketTimeTask_byt[" + i + "]" + byt[i]);
			}

			ArrayList<byte[]> byteArgs = new ArrayList<>();
			byteArgs.add(byt);
			updateTimeTask(requestCode, byteArgs, handler);
			return true;
		}
		if (handler != null)
			handler.onOtherFailure(null, new HttpClientException(HttpClientException.ClientException.ParameterException));
		return false;
	}

	/**
	 * Sends the full table with the timer command through hub id and sub id. The reply's first
	 * byte array, if present, replaces timeTasks so the local list follows what the device
	 * accepted.
	 */
	private void updateTimeTask(int requestCode, ArrayList<byte[]> byteArgs, final PlatformResultHandler handler) {
		Session.getSession().iotRunCmdV4(requestCode, getHubId(), SupportControlCmd.CONTROL_SMARTSOCKET_DEFINITE_TIME.getCmd(), getSubId(), null, null, null, byteArgs, new SmartSocketHandler(handler) {

			@Override
			public void onSuccess(PlatformResult result) {
				IotRunCmdResult res = (IotRunCmdResult) result;
				List<byte[]> byteDatas = res.getByteArgs();
				if (byteDatas != null && byteDatas.size() != 0) {
					timeTasks = doUpdateDefiniteTime(byteDatas.get(0));
				}

				if (handler != null)
					handler.onSuccess(null);
			}
		});
	}

	/**
	 * Uses the item's socket number as the task target.
	 */
	public boolean addScoketTimeTask(int requestCode, SocketItem socketItem, int moment, List<Week> weeks, boolean isTaskOpen, boolean isOnce, boolean isOn, final PlatformResultHandler handler) {
		int socketIndex = socketItem.getSocketNumber();
		return addScoketTimeTask(requestCode, socketIndex, moment, weeks, isTaskOpen, isOnce, isOn, handler);
	}

	/**
	 * Targets socket number 0, the same number contrlAllScoketItemOnOff sends instead of an outlet
	 * number.
	 */
	public boolean addScoketTimeTask(int requestCode, int moment, List<Week> weeks, boolean isTaskOpen, boolean isOnce, boolean isOn, final PlatformResultHandler handler) {
		return addScoketTimeTask(requestCode, 0, moment, weeks, isTaskOpen, isOnce, isOn, handler);
	}

	/**
	 * A repeating task needs at least one day, because calWeekOne reads the weeks list only for
	 * repeating tasks. The new record goes first and existing tasks follow in order. Example:
	 * moment 500 gives bytes 1 and 244; a moment above 65535 does not fit the two bytes.
	 */
	public boolean addScoketTimeTask(int requestCode, int socketItemNo, int moment, List<Week> weeks, boolean isTaskOpen, boolean isOnce, boolean isOn, final PlatformResultHandler handler) {
		if (!isOnce) {
			if (weeks == null || weeks.size() == 0) {
				if (handler != null)
					handler.onOtherFailure(null, new HttpClientException(HttpClientException.ClientException.ParameterException));
				return false;
			}
		}
		List<byte[]> allTimeTasks = handleAllTimeTasks();
		byte[] byt = new byte[(allTimeTasks.size() + 1) * 5];
		// The (byte) cast stores values above 127 as negatives, which the decoder restores with &
		// 0xFF.
		byt[0] = (byte) (moment / 256);
		byt[1] = (byte) (moment % 256);
		byt[2] = calWeekOne(weeks, isOnce, isTaskOpen);
		byt[3] = (byte) (isOn ? 1 : 0);
		byt[4] = (byte) socketItemNo;
		for (int i = 0; i < allTimeTasks.size(); i++) {
			byte[] bs = allTimeTasks.get(i);
			byt[(i + 1) * 5 + 0] = bs[0];
			byt[(i + 1) * 5 + 1] = bs[1];
			byt[(i + 1) * 5 + 2] = bs[2];
			byt[(i + 1) * 5 + 3] = bs[3];
			byt[(i + 1) * 5 + 4] = bs[4];
		}

		for (int i = 0; i < byt.length; i++) {
			DanaLog.i("SmartSocket", "addScoketTimeTask_byt[" + i + "]" + byt[i]);
		}

		ArrayList<byte[]> byteArgs = new ArrayList<>();
		byteArgs.add(byt);

		updateTimeTask(requestCode, byteArgs, handler);
		return true;
	}

	/**
	 * Encodes every local task in the same 5-byte layout the decoder reads; returns an empty list
	 * when timeTasks is null.
	 */
	private List<byte[]> handleAllTimeTasks() {
		List<byte[]> list = new ArrayList<>();
		for (int i = 0; timeTasks != null && i < timeTasks.size(); i++) {
			TimeTask timeTask = timeTasks.get(i);

			byte[] byt = new byte[5];
			byt[0] = (byte) (timeTask.time / 256);
			byt[1] = (byte) (timeTask.time % 256);
			byt[2] = calWeekOne(timeTask.week, timeTask.isOnce, timeTask.isTaskOpen);
			byt[3] = (byte) (timeTask.isOn ? 1 : 0);
			byt[4] = (byte) timeTask.socketItemNo;

			list.add(byt);
		}
		return list;
	}


	/**
	 * For one-shot tasks only the open flag is written and weeks is not read, so it may be null.
	 * For repeating tasks bit 0 is the open flag, Monday adds 2, Tuesday 4, Wednesday 8, Thursday
	 * 16, Friday 32, Saturday 64 and Sunday 128. Example: open with Monday and Friday gives
	 * 1+2+32=35; open with Sunday alone gives 129, stored as byte -127.
	 */
	private byte calWeekOne(List<Week> weeks, boolean isOnce, boolean isTaskOpen) {
		byte calWeekOne;
		if (isOnce) {
			calWeekOne = (byte) (isTaskOpen ? 1 : 0);
		} else {
			int open = isTaskOpen ? 1 : 0;
			int count = open;
			if (weeks.contains(Week.SUNDAY)) {
				count += 128;
				DanaLog.i("SmartSocket", "calWeekOne_weeks:" + Week.SUNDAY + "  " + 128 + " /count=" + count);
			}
			if (weeks.contains(Week.MONDAY)) {
				count += 2;
				DanaLog.i("SmartSocket", "calWeekOne_weeks:" + Week.MONDAY + "  " + 2 + " /count=" + count);
			}
			if (weeks.contains(Week.TUESDAY)) {
				count += 4;
				DanaLog.i("SmartSocket", "calWeekOne_weeks:" + Week.TUESDAY + "  " + 4 + " /count=" + count);
			}
			if (weeks.contains(Week.WEDNESDAY)) {
				count += 8;
				DanaLog.i("SmartSocket", "calWeekOne_weeks:" + Week.WEDNESDAY + "  " + 8 + " /count=" + count);
			}
			if (weeks.contains(Week.THURSDAY)) {
				count += 16;
				DanaLog.i("SmartSocket", "calWeekOne_weeks:" + Week.THURSDAY + "  " + 16 + " /count=" + count);
			}
			if (weeks.contains(Week.FRIDAY)) {
				count += 32;
				DanaLog.i("SmartSocket", "calWeekOne_weeks:" + Week.FRIDAY + "  " + 32 + " /count=" + count);
			}
			if (weeks.contains(Week.SATURDAY)) {
				count += 64;
				DanaLog.i("SmartSocket", "calWeekOne_weeks:" + Week.SATURDAY + "  " + 64 + " /count=" + count);
			}
			DanaLog.i("SmartSocket", "calWeekOne_weeks:" + weeks);
			DanaLog.i("SmartSocket", "calWeekOne_on_off_count:" + count);
			calWeekOne = (byte) count;
		}
		return calWeekOne;
	}

	/**
	 * Refused with a ParameterException while socketItems has not been built. Sends [1 or 0,
	 * socket number] and returns true once the request is issued.
	 */
	public boolean contrlScoketItemOnOff(int requestCode, SocketItem socketItem, boolean isOn, final PlatformResultHandler handler) {
		boolean isRunSuc;
		if (socketItems == null) {
			if (handler != null)
				handler.onOtherFailure(null, new HttpClientException(HttpClientException.ClientException.ParameterException));
			isRunSuc = false;
		} else {
			ArrayList<Integer> intArgs = new ArrayList<>();
			intArgs.add(isOn ? 1 : 0);
			int itemNo = socketItem.getSocketNumber();
			intArgs.add(itemNo);

			doRunCmdOnOff(requestCode, handler, intArgs);

			isRunSuc = true;
		}

		return isRunSuc;
	}

	/**
	 * Sends the on/off command; the reply's int args are decoded into the main flag and the outlet
	 * items.
	 */
	private void doRunCmdOnOff(int requestCode, final PlatformResultHandler handler, ArrayList<Integer> intArgs) {
		Session.getSession().iotRunCmdV4(requestCode, getHubId(), SupportControlCmd.CONTROL_ON_OFF.getCmd(), getSubId(), intArgs, null, null, null, new SmartSocketHandler(handler) {

			@Override
			public void onSuccess(PlatformResult result) {
				IotRunCmdResult iotRunCmdResult = (IotRunCmdResult) result;
				List<Integer> intArgs = iotRunCmdResult.getIntArgs();

				doDecodeOnOffState(intArgs);

				if (handler != null)
					handler.onSuccess(null);
			}
		});
	}

	/**
	 * Expands each int into 32 bits, lowest first, and concatenates them, so index i of the
	 * combined list belongs to outlet number i and index 0 to the main switch. Example: reply [5]
	 * (binary 101) means main on, outlet 1 off, outlet 2 on. A second int would cover numbers 32
	 * to 63.
	 */
	private void doDecodeOnOffState(List<Integer> intArgs) {
		List<Integer> intList = new ArrayList<>();
		for (int i = 0; intArgs != null && i < intArgs.size(); i++) {
			int readInt = intArgs.get(i);
			List<Integer> decodeIntArg = decodeIntArg(readInt);
			intList.addAll(decodeIntArg);
		}
		DanaLog.i("SmartSocket", "doDecodeOnOffState_intList = " + intList + " / size=" + intList.size());
		for (int i = 0; intList != null && i < intList.size(); i++) {
			// The per-index try lets a failed lookup skip only that index and carry on with the
			// rest.
			try {
				Integer integer = intList.get(i);
				boolean isOn = (integer == 1);
				if (i == 0) {
					isMainSocketOn = isOn;
					continue;
				} else {
					for (SocketItem socketItem : socketItems) {
						if (socketItem.getSocketNumber() == i) {

							socketItem.setOn(isOn);
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Walks bits 31 down to 0, adding each at the front, so the list holds bit 0 at index 0 and
	 * bit 31 at index 31, always 32 entries. Example: 6 gives [0, 1, 1, 0, ...].
	 */
	private LinkedList<Integer> decodeIntArg(int arg) {
		LinkedList<Integer> list = new LinkedList<>();
		for (int i = 31; i >= 0; i--) {
			// An arithmetic shift plus & 1 still reads bit i correctly when arg is negative.
			int rightMove = arg >> i;
			int and = rightMove & 1;
			list.addFirst(and);
		}

		return list;
	}

	/**
	 * Sends socket number 0 rather than an outlet number; 0 is the index decoded as the main
	 * switch.
	 */
	public boolean contrlAllScoketItemOnOff(int requestCode, boolean isAllOn, final PlatformResultHandler handler) {
		ArrayList<Integer> intArgs = new ArrayList<>();
		intArgs.add(isAllOn ? 1 : 0);
		intArgs.add(0);
		doRunCmdOnOff(requestCode, handler, intArgs);
		return true;
	}

	/**
	 * Reads on/off state from device report data and decodes it into isMainSocketOn and the items
	 * held in the socketItems field.
	 */
	public boolean obtainScoketItemOnOffState(int requestCode, final List<SocketItem> socketItems, final PlatformResultHandler handler) {
		Session.getSession().getDeviceReportDataV4(requestCode, getHubId(), SupportControlCmd.CONTROL_ON_OFF.getCmd(), new SmartSocketHandler(handler) {

			@Override
			public void onSuccess(PlatformResult result) {
				GetDeviceReportDataResult res = (GetDeviceReportDataResult) result;
				List<Integer> intDatas = res.getIntDatas();
				doDecodeOnOffState(intDatas);

				if (handler != null)
					handler.onSuccess(null);
			}
		});
		return true;
	}

	/**
	 * Public names come from the device config and private names from the private config, each
	 * applied from the first returned config only. JSON errors are printed and success is still
	 * reported.
	 */
	public boolean getSocketItemNames(int requestCode, final boolean isPublic, final PlatformResultHandler handler) {
		if (isPublic) {
			Session.getSession().getDeviceConfig(requestCode, Arrays.asList(deviceId), new SmartSocketHandler(handler) {
				@Override
				public void onSuccess(PlatformResult result) {
					GetDeviceConfigResult res = (GetDeviceConfigResult) result;

					DeviceConfig deviceConfig = null;
					if (res.getDeviceConfigs() != null)
						deviceConfig = res.getDeviceConfigs().get(0);
					DanaLog.i("SmartSocket", "getSocketItemNames_DeviceConfig: " + deviceConfig);
					if (deviceConfig != null) {
						try {
							handleUpdateSocketName(socketItems, deviceConfig.getDeviceConfig(), isPublic);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (handler != null)
						handler.onSuccess(result);
				}
			});
		} else {
			Session.getSession().getPrivateDeviceConfig(requestCode, Arrays.asList(deviceId), new SmartSocketHandler(handler) {
				@Override
				public void onSuccess(PlatformResult result) {
					// In the private branch the caller's handler runs before the names are written
					// to the items.
					if (handler != null)
						handler.onSuccess(result);

					GetPrivateDeviceConfigResult res = (GetPrivateDeviceConfigResult) result;
					DeviceConfig deviceConfig = null;
					if (res.getDeviceConfigs() != null)
						deviceConfig = res.getDeviceConfigs().get(0);
					if (deviceConfig != null) {
						try {
							handleUpdateSocketName(socketItems, deviceConfig.getDeviceConfig(), isPublic);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
		return true;
	}

	/**
	 * Builds a name JSON holding every outlet's name, with newAlias for the chosen item, and
	 * stores it as public or private config. Both branches change the local name with
	 * setSocketName, and only after the server reports success. Returns true once a request is
	 * issued; a null item or a JSON error reports a ParameterException and returns false.
	 */
	public boolean updateSocketItemName(int requestCode, final SocketItem socketItem, final String newAlias, boolean isPublic, final PlatformResultHandler hanlder) {
		boolean isSetRun;
		if (socketItem == null) {
			if (hanlder != null)
				hanlder.onOtherFailure(null, new HttpClientException(HttpClientException.ClientException.ParameterException));
			isSetRun = false;
		} else {
			try {
				String deviceConfig = handleEncodeDeviceConfigJson(socketItem, newAlias);
				if (isPublic) {
					Session.getSession().setDeviceConfig(requestCode, deviceId, deviceConfig, new SmartSocketHandler(hanlder) {
						@Override
						public void onSuccess(PlatformResult result) {
                            socketItem.setSocketName(newAlias);
                            if (hanlder != null)
                                hanlder.onSuccess(null);
                        }
                    });
				} else {
					Session.getSession().setPrivateDeviceConfig(requestCode, deviceId, deviceConfig, new SmartSocketHandler(hanlder) {
						@Override
						public void onSuccess(PlatformResult result) {
                            socketItem.setSocketName(newAlias);
                            if (hanlder != null)
                                hanlder.onSuccess(null);
                        }
                    });
				}
				isSetRun = true;
			} catch (Exception e) {
				e.printStackTrace();
				if (hanlder != null)
					hanlder.onOtherFailure(null, new HttpClientException(HttpClientException.ClientException.ParameterException));
				isSetRun = false;
			}
		}

		return isSetRun;
	}

	@Override
	public String toString() {
		return "SmartSocket [socketItems=" + socketItems + ", deviceCmdInfo=" + deviceCmdInfo + ", smartSocketProductConfig=" + smartSocketProductConfig + ", deviceConfig=" + deviceConfig + ", timeTasks=" + timeTasks + ", isMainSocketOn=" + isMainSocketOn + "]";
	}

	/**
	 * Fetches command info with fixed request code 1001, rebuilds the outlets, then requests
	 * on/off state and timers. The Counter's runnable calls onSuccess once both follow-up requests
	 * have succeeded. Any failure is forwarded to the same handler.
	 */
	private void getSocketItemList(final PlatformResultHandler handler) {
		mCounter = new Counter(new Runnable() {
			@Override
			public void run() {
				if (handler != null)
					handler.onSuccess(null);

			}
		});
		Session.getSession().getDeviceCmdV4(1001, Arrays.asList(deviceId), new SmartSocketHandler(handler) {
			@Override
			public void onSuccess(PlatformResult result) {
				GetDeviceCmdResult res = (GetDeviceCmdResult) result;
				// With no command info returned, the outlet list is kept as is, but the state and
				// timer requests still run.
				if (res.getDeviceCmds() != null && res.getDeviceCmds().size() != 0) {
					DeviceCmdInfo deviceCmdInfo = res.getDeviceCmds().get(0);
					setDeviceCmdInfo(deviceCmdInfo);
				}
				// Both keys are counted before either request is sent, so an early reply always
				// finds its key. Trace: 20010 and 20020 each reach 1; the first countDown leaves
				// the other key at 1, so nothing fires; the second brings all keys to 0 and the
				// latch runs.
				mCounter.count(20010);
				mCounter.count(20020);
				obtainScoketItemOnOffState(20010, null, new PlatformResultHandler() {
					@Override
					public void onSuccess(PlatformResult result) {
						mCounter.countDown(20010);
					}

					@Override
					public void onOtherFailure(PlatformResult result, HttpException exception) {
						if (handler != null)
							handler.onOtherFailure(result, exception);
					}

					@Override
					public void onCommandExecFailure(PlatformResult result, int platformCode) {
						if (handler != null)
							handler.onCommandExecFailure(result, platformCode);
					}
				});
				obtainDefiniteTime(20020, new PlatformResultHandler() {
					@Override
					public void onSuccess(PlatformResult result) {
						mCounter.countDown(20020);
					}

					@Override
					public void onOtherFailure(PlatformResult result, HttpException exception) {
						if (handler != null)
							handler.onOtherFailure(result, exception);
					}

					@Override
					public void onCommandExecFailure(PlatformResult result, int platformCode) {
						if (handler != null)
							handler.onCommandExecFailure(result, platformCode);
					}
				});

			}
		});
	}

	/**
	 * The product config must be a SmartSocktProductConfig, or the cast throws ClassCastException.
	 */
	private void handleDeviceCmdInfo(DeviceCmdInfo cmdInfo) {
		SmartSocktProductConfig productConfig = (SmartSocktProductConfig) deviceCmdInfo.getProductConfig();
		setSmartSocketProductConfig(productConfig);

		String deviceConfig = deviceCmdInfo.getDeviceConfig();
		setDeviceConfig(deviceConfig);
	}

	/**
	 * Example: 4 jacks and 2 USB outlets give jack numbers 1 to 4 and USB numbers 5 and 6. Stored
	 * names are then applied by socket number.
	 */
	private void handleDeviceConfig(String deviceConfig, boolean isPublic) {
		List<SocketItem> sItems = new ArrayList<>();

		DanaLog.i("SmartSocket", "handleDeviceConfig_productconfig:" + smartSocketProductConfig);
		if (smartSocketProductConfig != null) {
			int jackNum = smartSocketProductConfig.getJackNumber();
			for (int i = 1; i <= jackNum; i++) {
				SocketItem item = new SocketItem();
				// Initial names use the index within the type, so USB names restart at 1 while
				// their socket numbers continue after the jacks.
				item.setSocketInitName(smartSocketProductConfig.getJackNamePrefix() + i);
				item.setSocketNumber(i);
				item.setSocketType(SocketType.JACK);
				item.setSocketPrdfix(smartSocketProductConfig.getJackNamePrefix());
				sItems.add(item);
			}

			int usbNum = smartSocketProductConfig.getUsbNumber();
			for (int i = 1; i <= usbNum; i++) {
				SocketItem item = new SocketItem();
				item.setSocketInitName(smartSocketProductConfig.getUsbNamePrefix() + i);
				item.setSocketNumber(i + jackNum);
				item.setSocketType(SocketType.USB);
				item.setSocketPrdfix(smartSocketProductConfig.getUsbNamePrefix());
				sItems.add(item);
			}
			

			isOnlyMainSocket = false;
			DanaLog.i("SmartSocket", "handleDeviceConfig_deviceConfig:" + deviceConfig + "  /isempty:" + TextUtils.isEmpty(deviceConfig));
			if (!TextUtils.isEmpty(deviceConfig)) {
				try {
					// A parse failure is printed and leaves the items with only their initial
					// names.
					handleUpdateSocketName(sItems, deviceConfig, isPublic);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			DanaLog.i("SmartSocket", "handleDeviceConfig_sItems:" + sItems);
			setSocketItems(sItems);
		} else {
			// socketItems is not replaced here, so any earlier list survives.
			isOnlyMainSocket = true;
		}
	}

	/**
	 * Looks names up by socket number as a string key, and isPublic chooses which name field
	 * receives them. A JSONException while reading the jack names propagates before the USB names
	 * are read, so neither set is applied.
	 */
	private void handleUpdateSocketName(List<SocketItem> sItems, String deviceConfig, boolean isPublic) throws JSONException {
		JSONObject jackNames = handlerDcodeJackNameJson(deviceConfig, true);
		DanaLog.i("SmartSocket", "handleUpdateSocketName_jackNames:" + jackNames);
		if (jackNames != null) {
			for (SocketItem item : sItems) {
				if (SocketType.JACK.equals(item.getSocketType())) {
					String socketItemName = jackNames.optString(item.getSocketNumber() + "");
					DanaLog.i("SmartSocket", "handleUpdateSocketName_item.getSocketNumber():" + item.getSocketNumber() + "  socketItemName:" + socketItemName);
					if (isPublic) {
						item.setSocketName(socketItemName);
					} else {
						item.setPrivateSocketName(socketItemName);
					}
				}
			}
		}

		JSONObject usbNames = handlerDcodeJackNameJson(deviceConfig, false);
		DanaLog.i("SmartSocket", "handleUpdateSocketName_usbNames:" + usbNames);
		if (usbNames != null) {
			for (SocketItem item : sItems) {
				if (SocketType.USB.equals(item.getSocketType())) {
					String socketItemName = usbNames.optString(item.getSocketNumber() + "");
					if (isPublic) {
						item.setSocketName(socketItemName);
					} else {
						item.setPrivateSocketName(socketItemName);
					}
				}
			}
		}
	}

	/**
	 * Reads the object under key "60609", then parses the chosen customer-name value as JSON.
	 * optString turns a nested object into its text, so both a nested object and a string holding
	 * JSON parse. Returns null when the outer key is missing; a value that is not object text
	 * throws JSONException.
	 */
	private JSONObject handlerDcodeJackNameJson(String deviceConfig, boolean isJack) throws JSONException {
		JSONObject jsonObject = new JSONObject(deviceConfig);
		JSONObject optJSONObject = jsonObject.optJSONObject("60609");
		if (optJSONObject == null)
			return null;
		String customerName;
		if (isJack) {
			customerName = optJSONObject.optString("jack_customer_name");
		} else {
			customerName = optJSONObject.optString("usb_customer_name");
		}
		return new JSONObject(customerName);
	}

	/**
	 * Produces {type: {jack_customer_name: {number: name}, usb_customer_name: {number: name}}},
	 * keyed by socket number, from every current outlet. The other outlets contribute their public
	 * names even when the result is written as private config.
	 */
	private String handleEncodeDeviceConfigJson(SocketItem socketItem, String newAlias) throws JSONException {
		JSONObject jackObj = new JSONObject();
		JSONObject usbObj = new JSONObject();
		for (int i = 0; socketItems != null && i < socketItems.size(); i++) {
			SocketItem item = socketItems.get(i);
			if (SocketType.JACK.equals(item.getSocketType())) {
				// Comparing the type as well as the number keeps a jack and a USB outlet apart
				// even if their numbers matched.
				if (item.getSocketNumber() == socketItem.getSocketNumber() && item.getSocketType() == socketItem.getSocketType()) {
					jackObj.put(item.getSocketNumber() + "", newAlias);
				} else {
					jackObj.put(item.getSocketNumber() + "", item.getSocketName());
				}
			} else if (SocketType.USB.equals(item.getSocketType())) {
				if (item.getSocketNumber() == socketItem.getSocketNumber() && item.getSocketType() == socketItem.getSocketType()) {
					usbObj.put(item.getSocketNumber() + "", newAlias);
				} else {
					usbObj.put(item.getSocketNumber() + "", item.getSocketName());
				}
			}
		}
		JSONObject nameObj = new JSONObject();
		nameObj.put("jack_customer_name", jackObj);
		nameObj.put("usb_customer_name", usbObj);
		JSONObject OBJ = new JSONObject();
		OBJ.put(ProductType.SMART_SOCKET.getType(), nameObj);

		String deviceConfig = OBJ.toString();
		DanaLog.i("SmartSocket", "handleEncodeDeviceConfigJson_json_deviceConfig:" + deviceConfig);
		return deviceConfig;
	}

	/**
	 * Base for each request callback here: it forwards both failure kinds to the wrapped handler,
	 * which may be null, and subclasses supply onSuccess.
	 */
	private abstract class SmartSocketHandler implements PlatformResultHandler {
		private PlatformResultHandler mHandler;

		public SmartSocketHandler(PlatformResultHandler handler) {
			mHandler = handler;
		}

		@Override
		public void onCommandExecFailure(PlatformResult result, int platformCode) {
			if (mHandler != null) {
				mHandler.onCommandExecFailure(result, platformCode);
			}
		}

		@Override
		public void onOtherFailure(PlatformResult result, HttpException exception) {
			if (mHandler != null) {
				mHandler.onOtherFailure(result, exception);
			}
		}
	}

	public enum SocketType {
		JACK, USB
	}

	/**
	 * Inner class, so each item is tied to its SmartSocket instance.
	 */
	public class SocketItem implements Serializable {
		private static final long serialVersionUID = -8992347767102194506L;
		/**
		 * Shares its numbering with the on/off bit positions and the timer records' socket byte.
		 */
		private int socketNumber;
		private String privateSocketName;
		private String socketName;
		private String socketPrdfix;
		private SocketType socketType;
		private String socketInitName;
		/**
		 * Updated only from decoded on/off replies.
		 */
		private boolean isOn;

		public String getSocketInitName() {
			return socketInitName;
		}

		public void setSocketInitName(String socketInitName) {
			this.socketInitName = socketInitName;
		}

		public String getPrivateSocketName() {
			return privateSocketName;
		}

		public void setPrivateSocketName(String privateSocketName) {
			this.privateSocketName = privateSocketName;
		}

		public int getSocketNumber() {
			return socketNumber;
		}

		public void setSocketNumber(int socketNumber) {
			this.socketNumber = socketNumber;
		}

		public String getSocketName() {
			return socketName;
		}

		public void setSocketName(String socketName) {
			this.socketName = socketName;
		}

		public String getSocketPrdfix() {
			return socketPrdfix;
		}

		public void setSocketPrdfix(String socketPrdfix) {
			this.socketPrdfix = socketPrdfix;
		}

		public SocketType getSocketType() {
			return socketType;
		}

		public void setSocketType(SocketType socketType) {
			this.socketType = socketType;
		}

		public boolean isOn() {
			return isOn;
		}

		public void setOn(boolean isOn) {
			this.isOn = isOn;
		}

		@Override
		public String toString() {
			return "SocketItem [socketNumber=" + socketNumber + ", privateSocketName=" + privateSocketName + ", socketName=" + socketName + ", socketPrdfix=" + socketPrdfix + ", socketType=" + socketType + ", isOn=" + isOn + "]";
		}

	}

	/**
	 * Counts outstanding requests per key and runs the runnable when a countDown brings a key to
	 * zero while every key is at zero.
	 */
	private static class Counter {
		private HashMap<Integer, Integer> intMap = new HashMap<Integer, Integer>();
		private Runnable latchRunnable;
		private Context context;

		public Counter(Runnable latchRunnable) {
			this.latchRunnable = latchRunnable;
		}

		/**
		 * Repeated counts on one key need the same number of countDowns before that key reaches
		 * zero.
		 */
		public void count(int num) {

			Integer integer = intMap.get(num);
			if (integer == null) {
				integer = new Integer(0);
			}
			integer = integer + 1;
			intMap.put(num, integer);
		}

		/**
		 * A countDown on a key never counted goes to onCountDownError, which does nothing.
		 */
		public void countDown(int num) {
			Integer integer = intMap.get(num);
			if (integer == null) {
				onCountDownError();
			} else {
				integer = integer - 1;
				intMap.put(num, integer);
				if (integer == 0) {
					checkMapLatch();
				}

			}
		}

		/**
		 * Returns on the first key still above zero; only when none is left does onLatch run.
		 */
		private void checkMapLatch() {
			Set<Integer> keySet = intMap.keySet();
			for (Integer integer : keySet) {
				if (intMap.get(integer) > 0)
					return;
			}
			onLatch();
		}

		private void onLatch() {
			if (latchRunnable != null) {
				latchRunnable.run();
			}
		}

		private void onCountDownError() {
		}

	}
}
