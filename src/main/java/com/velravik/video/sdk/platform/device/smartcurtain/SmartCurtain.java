/*
 * Sends curtain commands to a sub-device behind a hub through the shared Session and turns the raw
 * platform results into curtain-specific results. Each public method wraps the caller's handler in
 * an anonymous handler. On success that wrapper casts the raw result, builds a
 * ControlMotorInitResult, ObtainCurtainStateResult or ControlCurtainStateResult, and forwards it;
 * failures are passed on unchanged. The two commands address the device by hub id plus sub id,
 * while the state query uses the deviceId field.
 */
package com.velravik.video.sdk.platform.device.smartcurtain;

import com.velravik.video.sdk.http.exception.HttpClientException;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.device.hub.HubDevice;
import com.velravik.video.sdk.platform.device.smartcurtain.result.ControlCurtainStateResult;
import com.velravik.video.sdk.platform.device.smartcurtain.result.ControlMotorInitResult;
import com.velravik.video.sdk.platform.device.smartcurtain.result.ObtainCurtainStateResult;
import com.velravik.video.sdk.platform.device.superdevice.SupportControlCmd;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.v4.GetDeviceReportDataResult;
import com.velravik.video.sdk.platform.result.v4.IotRunCmdResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 智能窗帘，支持3状态的窗帘
 */

public class SmartCurtain extends HubDevice{

	private static final long serialVersionUID = 1L;
	/**
	 * 初始化窗帘电机
	 *
	 * @param requestId requestID
	 * @param handler   回调函数
	 * @return 结果
	 */
	public boolean ControlMotorInit(final int requestId, final PlatformResultHandler handler) {

		// On success the wrapper casts to IotRunCmdResult and keeps only the command result code.
		// A null caller handler turns every callback into a no-op.
		PlatformResultHandler tempHandler = new PlatformResultHandler() {
			@Override
			public void onSuccess(PlatformResult result) {
			ControlMotorInitResult motorInitResult = new ControlMotorInitResult(requestId, ((IotRunCmdResult) result).getCmdResult());
			if(handler != null){
					handler.onSuccess(motorInitResult);
				}
			}

			@Override
			public void onOtherFailure(PlatformResult result, HttpException exception) {
			if(handler != null){
					handler.onOtherFailure(result, exception);
				}
			}

			@Override
			public void onCommandExecFailure(PlatformResult result, int resultCode) {
			if(handler != null){
					handler.onCommandExecFailure(result, resultCode);
				}
			
			}

		};
		
		// Returns whatever the session returns for the command. The argument position where
		// controlCurtainState passes its integer list is null here, so motor initialisation sends
		// no integer arguments.
		return Session.getSession().iotRunCmdV4(requestId,getHubId(), SupportControlCmd.CONTROL_MOTOR_INIT.getCmd(), getSubId()
				,null, null, null,  null,tempHandler);
	}


	/**
	 * 获取窗帘的当前状态
	 *
	 * @param requestId requestID
	 * @param handler   回调函数
	 * @return 结果
	 */
	public boolean obtainCurtainState(final int requestId, final PlatformResultHandler handler) {

		PlatformResultHandler tempHandler = new PlatformResultHandler() {
			@Override
			public void onSuccess(PlatformResult result) {
				// Report data arrives as a flat integer list, and ObtainCurtainStateResult splits
				// it into tracks of three values each.
				List<Integer> intList = ((GetDeviceReportDataResult) result).getIntDatas();
				ObtainCurtainStateResult curtainStateResult = new ObtainCurtainStateResult(requestId,intList);
				if(handler != null){
					handler.onSuccess(curtainStateResult);
				}
			}

			@Override
			public void onOtherFailure(PlatformResult result, HttpException exception) {
				if(handler != null){
					handler.onOtherFailure(result, exception);
				}
			}

			@Override
			public void onCommandExecFailure(PlatformResult result, int resultCode) {
				if(handler != null){
					handler.onCommandExecFailure(result, resultCode);
				}
				
			}
			
		};
		// Uses deviceId rather than the hub and sub ids. The session's return value is discarded,
		// so this method always returns true.
		Session.getSession().getDeviceReportDataV4(requestId,deviceId,
				 SupportControlCmd.OBTAIN_CURTAIN_STATE.getCmd(), tempHandler);
		return true;
	}

	/**
	 * 控制窗帘状态
     *
     * @param requestId requestId
	 * @param trackNo   窗帘轨道号
	 * @param trackState   设置轨道的状态
	 * @param trackStateValue   百分比，取值范围：0~100
	 * @param handler   回调函数
	 * @return 结果
	 */
	public boolean controlCurtainState(final int requestId, int trackNo, CurtainTrack.TrackState trackState, int trackStateValue,
				final PlatformResultHandler handler) {

		// Rejects a negative track number, a missing state, or a value outside 0 to 100 before
		// anything is sent. For example, trackStateValue 101 calls onOtherFailure with a parameter
		// exception, returns false and makes no session call.
		if (trackNo < 0 || trackState == null || trackStateValue < 0 || trackStateValue > 100) {
			if (handler != null) {
				handler.onOtherFailure(new ControlCurtainStateResult(requestId),
						new HttpClientException(HttpClientException.ClientException.ParameterException));
			}
			return false;
		}
		// Arguments go in the fixed order track number, state code, percentage. For example, track
		// 1 set to STOP at 40 sends [1, 3, 40], the same triple layout that
		// ControlCurtainStateResult reads back.
		List<Integer> intArgs = new ArrayList<>();
		intArgs.add(trackNo);
		intArgs.add(trackState.getState());
		intArgs.add(trackStateValue);
		PlatformResultHandler tempHandler = new PlatformResultHandler() {
			@Override
			public void onSuccess(PlatformResult result) {
			// The integer args echoed by the device are decoded into the current track list, not
			// the values that were requested.
			List<Integer> intList = ((IotRunCmdResult) result).getIntArgs();
			ControlCurtainStateResult curtainStateResult = new ControlCurtainStateResult(requestId,((IotRunCmdResult) result).getCmdResult(), intList);
			if(handler != null){
			handler.onSuccess(curtainStateResult);
			}
			}

			@Override
			public void onOtherFailure(PlatformResult result, HttpException exception) {
			if(handler != null){
					handler.onOtherFailure(result, exception);
				}
			}
			@Override
			public void onCommandExecFailure(PlatformResult result, int resultCode) {
			if(handler != null){
					handler.onCommandExecFailure(result, resultCode);
				}
			}

		};
		// As in obtainCurtainState, the session's return value is ignored, and true is returned
		// once the parameters pass validation.
		Session.getSession().iotRunCmdV4(requestId,getHubId(), SupportControlCmd.CONTROL_CURTAIN_STATE.getCmd(), getSubId(),
				intArgs, null, null,  null, tempHandler);
		return true;
	}
}
