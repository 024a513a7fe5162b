/*
 * Captures one frame from a device's live video and saves it as that device's thumbnail, then
 * broadcasts an update. run() first decides whether a new thumbnail is needed. It then creates one
 * decoder, or four for DVR_2/NVR_2 quad views, selects channels, starts live video and blocks on a
 * one-count latch. Frames reach handlerData through onReceive, are decoded into mCacheBitmap, and
 * are saved once a frame, or for quad views all four quadrants, is ready. A timeout message, too
 * many undecodable frames, an unexpected format, a connection error or any failed device callback
 * each end in release() plus a latch countdown. release() stops the stream, destroys the decoders
 * and reports the task as over to the task manager.
 */
package com.sybenix.video.device.engine.task.obtianDeviceThumb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import com.velravik.video.jni.Decoder;
import com.velravik.video.sdk.device.constant.OperationState;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.device.entity.IrregularLayoutInfo;
import com.velravik.video.sdk.device.handler.DeviceResultHandler;
import com.velravik.video.sdk.device.result.DeviceResult;
import com.velravik.video.sdk.device.result.GetIrregularLayoutInfoResult;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.sybenix.video.VelravikApplication;
import com.sybenix.video.device.engine.task.AbstractObtainFrameTask;
import com.sybenix.video.device.entities.Device;
import com.sybenix.video.util.FileUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class PreObtainDeviceThumbTask extends AbstractObtainFrameTask<PreObtainDeviceThumbTask> implements Connection.RawLiveVideoReceiver, Connection.OnConnectionErrorListener {

	/**
	 * Broadcast by notifyToUpdate, with EXTRA_DEVICE_ID carrying the device id, after a thumbnail
	 * is written.
	 */
	public static final String ACTION_UPDATE_DEVICE_THUMB = "com.velravik.video.ACTION_UPDATE_DEVICE_THUMB";
	public static final String EXTRA_DEVICE_ID = "device_id";

	public static final String TAG = PreObtainDeviceThumbTask.class.getSimpleName();

	/**
	 * 如果需要更换缩略图,现在记录的缓冲的阈值时间, 单位：毫秒
	 */
	private static final long NEED_REPLACE_THUMB_THRESHOLD_TIME = 10 * 60 * 1000;
	/**
	 * 为了缓冲时光抖动、加载界面可容忍的最大时间
	 */
	private static final int MAX_TOLERATE_TRASH_DATA_TIME = 6 * 1000;
	/**
	 * 接受垃圾数据次数的消息
	 */
	private static final int MSG_TOLERATE_TRASH_DATA_TIME = 1;
	/**
	 * 最多可以容忍的垃圾帧数
	 */
	private static final int MAX_TOLERATE_TRASH_DATA_NUM = 200;
	/**
	 * 待稍后更新缩略图的设备
	 */
	private Device mDevice;
	/**
	 * 解码器
	 */
	private Decoder mDecoder;
	/**
	 * Quad-view decoders, one per quadrant; handlerData feeds stream positions 1 to 3 to decoders
	 * 1 to 3 and any other position to decoder 4.
	 */
	private Decoder mDNDecoder1;
	private Decoder mDNDecoder2;
	private Decoder mDNDecoder3;
	private Decoder mDNDecoder4;
	/**
	 * 是否需要强制更新缩略图
	 */
	private boolean mNeedForceToSaveThumb = false;
	/**
	 * 是否正在准备中
	 */
	private boolean mIsPreparing = true;
	/**
	 * 收到的垃圾数据次数
	 */
	private int mTrashDataTimes = 0;
	/**
	 * 请求的通道,需要动态赋值的
	 */
	private int mChannels[];
	/**
	 * 接受视频数据后的同步锁
	 */
	private CountDownLatch mLatch;

	/**
	 * Decoded frames keyed by stream position; single-view types only ever use key 1, while quad
	 * types fill keys 1 to 4.
	 */
	private Map<Integer, Bitmap> mCacheBitmap = new HashMap<Integer, Bitmap>();

	/**
	 * Set by notifyToUpdate; once true, saveDeviceThumb returns true without writing again, so
	 * later timeout or trash-frame paths do not overwrite the saved thumbnail.
	 */
	boolean isSuccess = false;

	/**
	 * Built without an explicit Looper, so it delivers on the Looper of the thread that constructs
	 * the task. Its one message is the 6000 ms cap armed when live video starts.
	 */
	Handler mTimeoutHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_TOLERATE_TRASH_DATA_TIME:
					// Holds the same monitor as handlerData so the timeout cannot interleave with
					// frame decoding; quad types save whatever quadrants were decoded, and
					// single-view types save nothing here.
					synchronized (PreObtainDeviceThumbTask.this) {
						if (mDevice.getDeviceType() == DeviceType.DVR_2 || mDevice.getDeviceType() == DeviceType.NVR_2) {
							saveDeviceThumb();
						}
						release();
						if (mLatch != null) {
							mLatch.countDown();
						}
					}
					break;
			}
		}
	};

	private String mAccount;
	private String mDeviceId;

	/**
	 * 设备ID作为Tag，用于task_manager中
	 */
	public PreObtainDeviceThumbTask(String accountName, String deviceId, boolean needForceToSaveThumb) {
		this.mAccount = accountName;
		this.mDeviceId = deviceId;

		// getTag is overridden to return mDeviceId as well, so the tag always equals the device
		// id.
		setTag(deviceId);
		this.mNeedForceToSaveThumb = needForceToSaveThumb;

		mTrashDataTimes = 0;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		mIsPreparing = true;
		// Each early exit reports the task over itself because release(), which normally does
		// that, is not reached.
		if (VelravikApplication.mContext == null) {
			getTaskManager().taskExecuteOver(this);
			mIsPreparing = false;
			return;
		}

		mDevice = VelravikApplication.getDevice(mDeviceId);
		if (mDevice == null) {
			getTaskManager().taskExecuteOver(this);
			mIsPreparing = false;
			return;
		}

		// When this returns false, the existing thumbnail is recent enough and nothing is
		// captured.
		boolean needReplace = checkWhetherSaveDeviceThumb(mAccount, mDeviceId, mNeedForceToSaveThumb);
		if (!needReplace) {
			getTaskManager().taskExecuteOver(this);
			mIsPreparing = false;
			return;
		}

		DeviceType deviceType = mDevice.getDeviceType();
		if (!DeviceType.DVR_2.equals(deviceType) && !DeviceType.NVR_2.equals(deviceType)) {
			if (DeviceType.IPC.equals(deviceType) || DeviceType.DVR.equals(deviceType) || DeviceType.NVR.equals(deviceType) || DeviceType.DVR_1.equals(deviceType)
					|| DeviceType.NVR_1.equals(deviceType) || DeviceType.DVR_IRREGULAR.equals(deviceType) || DeviceType.NVR_IRREGULAR.equals(deviceType)) {
				mDecoder = new Decoder(VelravikApplication.getInstance(), 1);
				mDecoder.setFormat(2);
			}
		} else {
			mDNDecoder1 = new Decoder(VelravikApplication.getInstance(), 1);
			mDNDecoder1.setFormat(2);
			mDNDecoder2 = new Decoder(VelravikApplication.getInstance(), 1);
			mDNDecoder2.setFormat(2);
			mDNDecoder3 = new Decoder(VelravikApplication.getInstance(), 1);
			mDNDecoder3.setFormat(2);
			mDNDecoder4 = new Decoder(VelravikApplication.getInstance(), 1);
			mDNDecoder4.setFormat(2);
		}

		// A device type outside both lists leaves every decoder null, so the task ends here
		// through release().
		if (mDecoder == null && (mDNDecoder1 == null || mDNDecoder2 == null || mDNDecoder3 == null || mDNDecoder4 == null)) {
			release();
			mIsPreparing = false;
			return;
		}

		// Counted down by whichever path finishes the capture; run() waits on it below, keeping
		// this thread busy until then.
		mLatch = new CountDownLatch(1);
		mDevice.getConnection().setOnConnectionErrorListener(this);
		boolean ret = false;

		// IPC streams channel 1 directly. Irregular types fetch their layout, apply it with
		// setChannelAdv and only then start channel 0. Other types pick channels with setChannel
		// and start channel 0 from its success callback.
		if (DeviceType.IPC.equals(deviceType)) {
			ret = startLiveVideo(1);
		} else if (DeviceType.DVR_IRREGULAR.equals(deviceType) || DeviceType.NVR_IRREGULAR.equals(deviceType)) {
			ret = mDevice.getConnection().getIrregularLayoutInfo(0, 0, new DeviceResultHandler() {
				@Override
				public void onSuccess(DeviceResult result) {
					GetIrregularLayoutInfoResult res = (GetIrregularLayoutInfoResult) result;
					IrregularLayoutInfo irregularLayoutInfo = res.getIrregularLayoutInfo();
					int[][] info = irregularLayoutInfo.getIrregularLayoutInfo();
					mDevice.getConnection().setChannelAdv(1, info, new DeviceResultHandler() {
						@Override
						public void onSuccess(DeviceResult result) {
							if (!startLiveVideo(0)) {
								release();
								mLatch.countDown();
							}
						}

						@Override
						public void onFailure(DeviceResult result, int errorType) {
							release();
							mLatch.countDown();
						}
					});
				}

				@Override
				public void onFailure(DeviceResult result, int errorType) {
					release();
					mLatch.countDown();
				}
			});
		} else {
			// Examples: a DVR with 8 channels requests {1,2,3,4}, one with 3 requests {1,2,3},
			// DVR_1/NVR_1 request a single zero entry, and a channel count of 0 leaves mChannels
			// null, so ret stays false.
			int channelNum = mDevice.getChannelNum();
			mChannels = null;
			if (channelNum != 0 && (DeviceType.DVR.equals(deviceType) || DeviceType.NVR.equals(deviceType))) {
				channelNum = channelNum <= 4 ? channelNum : 4;
				mChannels = new int[channelNum];
				for (int i = 1; i <= channelNum; i++) {
					mChannels[i - 1] = i;
				}
			} else if (channelNum != 0 && (DeviceType.DVR_1.equals(deviceType) || DeviceType.NVR_1.equals(deviceType))) {
				mChannels = new int[1];
			} else if (channelNum != 0 && (DeviceType.DVR_2.equals(deviceType) || DeviceType.NVR_2.equals(deviceType))) {
				channelNum = channelNum <= 4 ? channelNum : 4;
				mChannels = new int[channelNum];
				for (int i = 1; i <= channelNum; i++) {
					mChannels[i - 1] = i;
				}
			}
			if (mChannels != null && mChannels.length != 0) {
				ret = mDevice.getConnection().setChannel(0, mChannels, new DeviceResultHandler() {
					@Override
					public void onSuccess(DeviceResult result) {
						if (!startLiveVideo(0)) {
							release();
							mLatch.countDown();
						}
					}

					@Override
					public void onFailure(DeviceResult result, int errorType) {
						release();
						mLatch.countDown();
					}
				});
			}
		}

		// ret false means the first request was not issued, so no callback will ever release the
		// latch; it is counted down here so await() returns immediately.
		if (!ret) {
			mLatch.countDown();
			release();
			getTaskManager().taskExecuteOver(this);
		}

		try {
			mLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// Once this is false, isRunning judges the task by the connection and video states
		// instead.
		mIsPreparing = false;
	}

	private boolean startLiveVideo(int channle) {
		// The stream uses the connection's default video quality and this task as the raw-frame
		// receiver; success arms the timeout, while failure ends the capture.
		return mDevice.getConnection().startLiveVideo(0, channle, mDevice.getConnection().getConnectionInfo().getDefaultVideoQuality(), this, new DeviceResultHandler() {
			@Override
			public void onSuccess(DeviceResult result) {
				mTimeoutHandler.sendEmptyMessageDelayed(MSG_TOLERATE_TRASH_DATA_TIME, MAX_TOLERATE_TRASH_DATA_TIME);
			}

			@Override
			public void onFailure(DeviceResult result, int errorType) {
				release();
				mLatch.countDown();
			}
		});
	}

	/**
	 * 检查是否需要获取指定设备的缩略图
	 */
	private boolean checkWhetherSaveDeviceThumb(String account, String deviceId, boolean needForceToSaveThumb) {
		// Replacement is needed when the connection is idle or the caller forces it, or when no
		// thumbnail file exists. Otherwise it is needed only if the file is at least 600000 ms
		// old: a file written 9 minutes ago gives 540000, so no replacement.
		boolean isConnectionIdle = true;// 连接是否空闲状态
		Connection connection = mDevice.getConnection();
		if (connection != null && connection.getConnectionOptState() == OperationState.IDLE) {
			isConnectionIdle = true;
		} else {
			isConnectionIdle = false;
		}
		// 连接空闲或强制更新时直接更换，否则看已有缩略图是否过期
		boolean needCheckThumbFile = isConnectionIdle ? false : !needForceToSaveThumb;
		boolean needReplaceDeviceThumb = true;
		if (needCheckThumbFile) {
			String filePath = FileUtils.getDeviceThumbAbsolutePath(VelravikApplication.mContext, account, deviceId);
			if (filePath != null) {
				File file = new File(filePath);
				if (file.exists() && file.isFile()) {
					final long LAST_MODIFIED = file.lastModified();
					final long CURRENT_MILLIS = System.currentTimeMillis();
					needReplaceDeviceThumb = (CURRENT_MILLIS - LAST_MODIFIED >= NEED_REPLACE_THUMB_THRESHOLD_TIME);
				}
			}
		}
		return needReplaceDeviceThumb;
	}

	/**
	 * 数据处理方法
	 */
	@Override
	public synchronized boolean handlerData(int pos, int format, long timeStamp, boolean isKeyFrame, byte[] data) {
		// Single-view types save on the first decoded frame, while quad types save only once all
		// four positions hold a bitmap.
		DeviceType deviceType = mDevice.getDeviceType();
		if (DeviceType.IPC.equals(deviceType) || DeviceType.DVR.equals(deviceType) || DeviceType.NVR.equals(deviceType) || DeviceType.DVR_1.equals(deviceType)
				|| DeviceType.NVR_1.equals(deviceType) || DeviceType.DVR_IRREGULAR.equals(deviceType) || DeviceType.NVR_IRREGULAR.equals(deviceType)) {
			if (mDecoder == null) {
				return false;
			}
			decordBitmap(mDecoder, 1, data, timeStamp, isKeyFrame);
			if (saveDeviceThumb()) {
				release();

				mLatch.countDown();

				return true;
			}
		} else if (DeviceType.DVR_2.equals(deviceType) || DeviceType.NVR_2.equals(deviceType)) {
			// A quadrant already captured returns early, so its further frames neither decode nor
			// count as trash.
			if (mCacheBitmap.get(new Integer(pos)) != null) {
				return true;
			}
			Decoder newDecoder = null;
			if (pos == 1) {
				newDecoder = mDNDecoder1;
			} else if (pos == 2) {
				newDecoder = mDNDecoder2;
			} else if (pos == 3) {
				newDecoder = mDNDecoder3;
			} else {
				newDecoder = mDNDecoder4;
			}
			decordBitmap(newDecoder, pos, data, timeStamp, isKeyFrame);
			if (mCacheBitmap.get(new Integer(1)) != null && mCacheBitmap.get(new Integer(2)) != null && mCacheBitmap.get(new Integer(3)) != null
					&& mCacheBitmap.get(new Integer(4)) != null) {
				if (saveDeviceThumb()) {
					release();
					mLatch.countDown();

					return true;
				}
			}
		}

		// decordBitmap resets this counter whenever a decoder produces a frame, so the limit ends
		// the capture only after 201 consecutive frames yield no picture; quad types then save a
		// partial grid.
		mTrashDataTimes++;
		if (mTrashDataTimes > MAX_TOLERATE_TRASH_DATA_NUM) {
			if (mDevice.getDeviceType() == DeviceType.DVR_2 || mDevice.getDeviceType() == DeviceType.NVR_2) {
				saveDeviceThumb();
			}
			release();
			mLatch.countDown();
		}
		return true;
	}

	/**
	 * 根据视频流解码bitmap
	 */
	private Bitmap decordBitmap(Decoder newDecoder, int pos, byte[] data, long timeStamp, boolean isKeyFrame) {
		// The decoder consumes from a direct buffer, so the frame bytes are copied into one, with
		// the length passed explicitly.
		ByteBuffer buffer = ByteBuffer.allocateDirect(data.length);
		buffer.put(data);
		if (newDecoder != null) {
			newDecoder.consumeNalUnitsFromDirectBuffer(buffer, data.length, timeStamp, isKeyFrame);
			if (newDecoder.isFrameReady()) {

				mTrashDataTimes = 0;

				int bufferSize = newDecoder.getOutputByteSize();
				int targetWidth = newDecoder.getWidth();
				int targetHeight = newDecoder.getHeight();
				// -1 from any of these means the decoder cannot report the output size yet, so no
				// bitmap is built.
				if (bufferSize == -1 || targetHeight == -1 || targetWidth == -1) {
					return null;
				}
				ByteBuffer dataBuff = ByteBuffer.allocateDirect(bufferSize);
				if (newDecoder.decodeFrameToDirectBuffer(dataBuff) != -1) {
					// copyPixelsFromBuffer reads from the buffer's current position and expects
					// ARGB_8888-sized data, at least width × height × 4 bytes.
					dataBuff.position(0);
					Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
					bitmap.copyPixelsFromBuffer(dataBuff);
					buffer.clear();
					dataBuff.clear();
					mCacheBitmap.put(new Integer(pos), bitmap);
					return bitmap;
				}
			}
		}
		return null;
	}

	/**
	 * 根据视频流，保存设备缩略图
	 */
	private boolean saveDeviceThumb() {
		synchronized (this) {
			if (isSuccess) {
				return true;
			}
			DeviceType deviceType = mDevice.getDeviceType();
			if (DeviceType.IPC.equals(deviceType) || DeviceType.DVR.equals(deviceType) || DeviceType.NVR.equals(deviceType) || DeviceType.DVR_1.equals(deviceType)
					|| DeviceType.NVR_1.equals(deviceType) || DeviceType.DVR_IRREGULAR.equals(deviceType) || DeviceType.NVR_IRREGULAR.equals(deviceType)) {
				Bitmap bitmap = mCacheBitmap.get(new Integer(1));
				if (bitmap != null) {
					if ((mAccount != null) && (mDeviceId != null)) {
						FileUtils.saveDeviceThumb(VelravikApplication.mContext, mAccount, mDeviceId, bitmap);
						notifyToUpdate(mDeviceId);
					}
					return true;
				}
			} else if (DeviceType.DVR_2.equals(deviceType) || DeviceType.NVR_2.equals(deviceType)) {
				Bitmap bitmap1 = mCacheBitmap.get(new Integer(1));
				Bitmap bitmap2 = mCacheBitmap.get(new Integer(2));
				Bitmap bitmap3 = mCacheBitmap.get(new Integer(3));
				Bitmap bitmap4 = mCacheBitmap.get(new Integer(4));
				// The canvas is twice the size of the first present quadrant: 640×360 frames give
				// 1280×720, and each bitmap is scaled into a 640×360 cell in the order top-left,
				// top-right, bottom-left, bottom-right. Missing quadrants are left undrawn.
				int DestWidth = 0;
				int DestHeight = 0;

				if (bitmap1 != null) {
					DestWidth = bitmap1.getWidth() * 2;
					DestHeight = bitmap1.getHeight() * 2;
				} else if (bitmap2 != null) {
					DestWidth = bitmap2.getWidth() * 2;
					DestHeight = bitmap2.getHeight() * 2;
				} else if (bitmap3 != null) {
					DestWidth = bitmap3.getWidth() * 2;
					DestHeight = bitmap3.getHeight() * 2;
				} else if (bitmap4 != null) {
					DestWidth = bitmap4.getWidth() * 2;
					DestHeight = bitmap4.getHeight() * 2;
				} else {
					return false;
				}

				if (DestWidth == 0 || DestHeight == 0) {
					return false;
				}
				Bitmap b = Bitmap.createBitmap(DestWidth, DestHeight, Bitmap.Config.RGB_565);
				Canvas c = new Canvas(b);
				Rect src;
				Rect dst;
				if (bitmap1 != null) {
					src = new Rect(0, 0, bitmap1.getWidth(), bitmap1.getHeight());
					dst = new Rect(0, 0, DestWidth / 2, DestHeight / 2);
					c.drawBitmap(bitmap1, src, dst, null);
				}
				if (bitmap2 != null) {
					src = new Rect(0, 0, bitmap2.getWidth(), bitmap2.getHeight());
					dst = new Rect(DestWidth / 2, 0, DestWidth, DestHeight / 2);
					c.drawBitmap(bitmap2, src, dst, null);
				}
				if (bitmap3 != null) {
					src = new Rect(0, 0, bitmap3.getWidth(), bitmap3.getHeight());
					dst = new Rect(0, DestHeight / 2, DestWidth / 2, DestHeight);
					c.drawBitmap(bitmap3, src, dst, null);
				}
				if (bitmap4 != null) {
					src = new Rect(0, 0, bitmap4.getWidth(), bitmap4.getHeight());
					dst = new Rect(DestWidth / 2, DestHeight / 2, DestWidth, DestHeight);
					c.drawBitmap(bitmap4, src, dst, null);
				}
				if ((b != null) && (mAccount != null) && (mDeviceId != null)) {
					FileUtils.saveDeviceThumb(VelravikApplication.mContext, mAccount, mDeviceId, b);
					notifyToUpdate(mDeviceId);
				}
				// Returns true even when the account or id is null and nothing was written, which
				// still ends the capture.
				return true;
			}
			return false;
		}
	}

	/**
	 * 释放资源
	 */
	@Override
	public void release() {
		// May be reached from several paths for one task; the null checks destroy each decoder
		// only once. Stopping uses channel 1 for IPC and 0 otherwise, matching how live video was
		// started.
		mCacheBitmap.clear();
		mTrashDataTimes = 0;
		mTimeoutHandler.removeMessages(MSG_TOLERATE_TRASH_DATA_TIME);
		if (mDevice != null) {
			DeviceType deviceType = mDevice.getDeviceType();
			if (DeviceType.IPC.equals(deviceType))
				mDevice.getConnection().stopLiveVideo(0, 1, this, null);
			else
				mDevice.getConnection().stopLiveVideo(0, 0, this, null);
		}
		if (mDecoder != null) {
			mDecoder.destroy();
			mDecoder = null;
		}

		if (mDNDecoder1 != null) {
			mDNDecoder1.destroy();
			mDNDecoder1 = null;
		}
		if (mDNDecoder2 != null) {
			mDNDecoder2.destroy();
			mDNDecoder2 = null;
		}
		if (mDNDecoder3 != null) {
			mDNDecoder3.destroy();
			mDNDecoder3 = null;
		}
		if (mDNDecoder4 != null) {
			mDNDecoder4.destroy();
			mDNDecoder4 = null;
		}

		getTaskManager().taskExecuteOver(this);
	}

	@Override
	public void setTag(String mTag) {
		super.setTag(mTag);
	}

	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

	@Override
	public void onReceive(int pos, int format, long timeStamp, boolean isKeyFrame, byte[] data) {
		// Only format 1 is decoded; any other format ends the capture without saving anything.
		if (format != 1) {
			release();
			if (mLatch != null) {
				mLatch.countDown();
			}
			return;
		} else {
			handlerData(pos, format, timeStamp, isKeyFrame, data);
		}
	}

	@Override
	public void notifyToUpdate(String deviceId) {
		// Set before broadcasting, so success is recorded even when no application context exists
		// to send the intent.
		isSuccess = true;
		VelravikApplication context = VelravikApplication.mContext;
		if (context != null) {
			Intent data = new Intent(ACTION_UPDATE_DEVICE_THUMB);
			data.putExtra(EXTRA_DEVICE_ID, deviceId);
			context.sendBroadcast(data);
		}
	}

	@Override
	public String getTag() {
		return this.mDeviceId;
	}

	@Override
	public void onConnectionError() {
		synchronized (this) {
			release();
			if (mLatch != null) {
				mLatch.countDown();
			}
		}
	}

	@Override
	public boolean isRunning() {
		boolean isRunning = true;
		if (!mIsPreparing && mDevice != null) {
			Connection connection = mDevice.getConnection();
			if (connection != null) {
				if (connection.getConnectionOptState() == OperationState.IDLE || connection.getConnectionOptState() == OperationState.STOPING) {
					isRunning = false;
				} else if (connection.getVideoOptState() == OperationState.IDLE || connection.getVideoOptState() == OperationState.STOPING) {
					isRunning = false;
				}
			} else {
				isRunning = false;
			}
		} else if (!mIsPreparing) {
			isRunning = false;
		}
		return isRunning;
	}
}
