/*
 * Holds the schedule fields that device timers share and leaves the byte encoding to subclasses.
 * Each subclass is typed on itself, so its decode methods return the concrete type. A subclass
 * converts one task with parseTimeTaskToByteData and parseByteDataToTimeTask, and a whole table
 * with the two handle methods. It names the device command for that table through
 * getSupportControlCmd.
 */
package com.velravik.video.sdk.platform.device.TimeTask;

import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;

import java.util.List;

/**
 * 设备定时任务：一天中的分钟数、重复的星期（为空则只执行一次）与启用标志，
 * 子类给出与设备之间的字节格式
 */
public abstract class AbstractTimeTask<T extends AbstractTimeTask<T>> {
	private int minutesOfDay;
	private List<Week> weekList;
	/**
	 * Starts each new task as one-shot and enabled, and stores isExecuteOnce apart from weekList
	 * rather than deriving it from the list.
	 */
	private boolean isExecuteOnce = true;
	private boolean enable = true;

	protected AbstractTimeTask() {
	}

	public int getMinutesOfDay() {
		return minutesOfDay;
	}

	public void setMinutesOfDay(int minutesOfDay) {
		this.minutesOfDay = minutesOfDay;
	}

	public List<Week> getWeekList() {
		return weekList;
	}

	public void setWeekList(List<Week> weekList) {
		this.weekList = weekList;
	}

	public boolean isExecuteOnce() {
		return isExecuteOnce;
	}

	public void setIsExecuteOnce(boolean isExecuteOnce) {
		this.isExecuteOnce = isExecuteOnce;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	/** 本任务编码为设备的一条定时记录 */
	public abstract byte[] parseTimeTaskToByteData();

	/** 由一条定时记录解出任务 */
	public abstract T parseByteDataToTimeTask(byte[] data);

	/** 把设备返回的全部记录解为任务列表 */
	protected abstract List<T> handleDatasToTimeTasks(byte[] datas);

	/** 把任务列表依次编码为设备的定时表 */
	protected abstract byte[] handleTimeTasksToDatas(List<T> tasks);

	/** 读写定时表所用的设备命令 */
	public abstract SupportControlCmd getSupportControlCmd();
}
