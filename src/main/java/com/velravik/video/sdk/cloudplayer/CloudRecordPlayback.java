/*
 * Plays cloud-stored recordings by downloading them with a CloudRecordDownloadHelper and feeding
 * the downloaded bytes into a native CloudPlayback session, which hands decoded raw video and
 * audio frames back to the caller's receivers. Each play method tears down any earlier session,
 * initialises a new one, tags it with a fresh uuid, wires the receivers, starts the download and
 * then starts playback. Downloaded chunks come back through writeDataBytes, which drops chunks
 * from an older download and retries the native write until it is accepted or playback stops.
 * While startRecord is active, the raw-play paths also copy each frame into a DanaRecordWriter.
 * The play methods, stop and writeDataBytes share isInit, hasStop, uuid and mDownloadHelper under
 * this object's lock.
 */
package com.velravik.video.sdk.cloudplayer;

import android.text.TextUtils;
import android.util.Log;

import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.jni.CloudPlayback;
import com.velravik.video.jni.CloudPlayback.ErrorListener;
import com.velravik.video.jni.DanaDevSession.AudioReceiver;
import com.velravik.video.jni.DanaDevSession.VideoRawReceiver;
import com.velravik.video.jni.DanaRecordWriter;
import com.velravik.video.sdk.Velravik;
import com.velravik.video.sdk.cloud.storage.constant.CloudRecordStorageType;
import com.velravik.video.sdk.cloud.storage.entity.CloudRecordPlayInfo;
import com.velravik.video.sdk.cloudplayer.download.CloudRecordDownloadHelper;
import com.velravik.video.sdk.cloudplayer.download.CloudRecordDownloadHelper.OnDownloadDatasListener;
import com.velravik.video.sdk.cloudplayer.download.CloudRecordDownloadHelper.OnDownloadErrorCallback;
import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordObtainFramesListener;
import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordPlaybackStateListener;
import com.velravik.video.sdk.cloudplayer.listener.OnCloudRecordPlayedTimeCallback;
import com.velravik.video.sdk.device.entity.Connection.LiveAudioReceiver;
import com.velravik.video.sdk.device.entity.Connection.RawLiveVideoReceiver;
import com.velravik.video.sdk.utils.DanaLog;

import java.lang.ref.WeakReference;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

/**
 * 云存回放器,内部包含下载功能
 * 
 */
public class CloudRecordPlayback {
	/**
	 * Log tag for the DanaLog calls in the play methods.
	 */
	private static final String TAG = "DanaDevSession";
	
	/**
	 * Download helper of the current session; each play call replaces it, and it is stopped before
	 * the native session is released.
	 */
	private CloudRecordDownloadHelper mDownloadHelper;
	/**
	 * Read when the native error fires, not at construction, so it can be set or replaced at any
	 * time.
	 */
	private PlaybackErrorListener listener = null;
	private CloudPlayback cloudPlayBack;
	/**
	 * Null until startRecord is called; the frame receivers write to it only while it is non-null
	 * and reports isInit().
	 */
	private DanaRecordWriter recordWriter;
	/**
	 * Held weakly so this player does not keep the callback alive; it is read once per raw-play
	 * call, so a callback that has already been collected by then is not installed.
	 */
	private WeakReference<OnCloudRecordPlayedTimeCallback> weakRefPlayedTimeCallback;

	/**
	 * Volatile because pause and resume read it without taking the lock.
	 */
	private volatile boolean isInit = false;
	/**
	 * Set by stop before it takes the lock, so a writeDataBytes retry loop that holds the lock can
	 * see it and exit.
	 */
	AtomicBoolean hasStop = new AtomicBoolean(false);
	/**
	 * Regenerated on each play call and handed to the download helper; writeDataBytes compares it
	 * to drop chunks from a previous download.
	 */
	private volatile String uuid;

	public void setOnErrorListener(PlaybackErrorListener l) {
		listener = l;
	}

	/**
	 * The native player is created once per instance and reused across sessions through init and
	 * uninit.
	 */
	public CloudRecordPlayback() {
		cloudPlayBack = new CloudPlayback();
		cloudPlayBack.setOnErrorListener(new ErrorListener() {
			@Override
			public void onError(CloudPlayback cloud) {
				if (listener != null) {
					listener.onPlaybackError(CloudRecordPlayback.this);
				}
			}
		});
	}
	
	/**
	 * Takes effect only at the next raw-play call.
	 */
	public void setOnCloudRecordPlayedTimeCallback(OnCloudRecordPlayedTimeCallback callback){
		this.weakRefPlayedTimeCallback = new WeakReference<OnCloudRecordPlayedTimeCallback>(callback);
	}

	/**
	 * 通过PushMsg 播放云存视频
	 * @param cloudType {@link CloudRecordStorageType}
	 * @param msg pushMsg对象
     * @param videoReceiver 视频裸数据 {@link RawLiveVideoReceiver}
     * @param audioReceiver 音频裸数据
	 * @param playbackStateListener 播放状态监听器
     * @return 如果传入的参数有null, 或者pushMsg参数中没有链接视频信息都会直接返回false
     */
	public synchronized boolean playVideoRawByPushMsg(CloudRecordStorageType cloudType, PushMsg msg, final RawLiveVideoReceiver videoReceiver, 
			final LiveAudioReceiver audioReceiver, final OnCloudRecordPlaybackStateListener playbackStateListener) {
		if (videoReceiver == null || audioReceiver == null || msg == null || cloudType == null) {
			return false;
		}
		// Cleared so that a stop issued for an earlier session does not end the retry loop in
		// writeDataBytes for this one.
		hasStop.set(false);
		// The old download is stopped before uninit, so the old helper stops delivering chunks
		// before the session it writes into is released.
		if (isInit) {
			if (mDownloadHelper != null) {
				mDownloadHelper.stopDownload();
			}
			cloudPlayBack.uninit();
			isInit = false;
		}
		// The init result is only logged; the method carries on whether or not init succeeded.
		boolean ret = cloudPlayBack.init(CloudRecordStorageType.FILE_STORAGE
				.getType());
		// Any chunk still in flight from an earlier helper carries the old uuid and is dropped in
		// writeDataBytes.
		uuid = UUID.randomUUID().toString();
		DanaLog.d(TAG, "init ret = " + ret);
		DanaLog.d(TAG, "Session = " + cloudPlayBack.session);
		isInit = true;

		AudioReceiver AReceiver;
		VideoRawReceiver VReceiver;
		OnDownloadDatasListener datasListener;
		OnDownloadErrorCallback downloadErrorCallback;

		// Audio is copied to the recorder with a wall-clock millisecond timestamp and the
		// key-frame flag set to true, then forwarded to the caller.
		AReceiver = new AudioReceiver() {
			@Override
			public void onReceiveAudio(byte[] data) {
				if (recordWriter != null && recordWriter.isInit()) {
					recordWriter.writeAudioData(System.currentTimeMillis(), data, data.length, true);
				}
				audioReceiver.onReceiveAudio(data);
			}
		};

		// Video is copied to the recorder with the stream timestamp and key-frame flag from the
		// session, then forwarded to the caller.
		VReceiver = new VideoRawReceiver() {
			@Override
			public void onReceive(int channel, int format, long timeStamp,
					boolean isKeyFrame, byte[] data) {
				if (recordWriter != null && recordWriter.isInit()) {
					recordWriter.writeVideoData(timeStamp, data, data.length, isKeyFrame);
				}
				DanaLog.d("video", "channel = " + channel + "format = "
						+ format + " isKeyFrame = " + isKeyFrame
						+ "; data size = " + data.length);
				videoReceiver.onReceive(channel, format, timeStamp, isKeyFrame,
						data);
			}
		};

		// Every downloaded chunk goes through writeDataBytes, so the uuid check and the retry loop
		// apply to it.
		datasListener = new OnDownloadDatasListener() {
			@Override
			public void onDownloadDatasCallback(String uuid, String fileName,
					int videoCodec, int audioCodec, byte[] datas, int size,
					boolean endOfFile, boolean endOfWrite) {
				writeDataBytes(uuid, fileName, videoCodec, audioCodec, datas,
						size, endOfFile, endOfWrite);
			}
		};

		// A download failure is reported to the state listener as a playback error; a null
		// listener is allowed.
		downloadErrorCallback = new OnDownloadErrorCallback() {

			@Override
			public void onDownloadError(Exception e) {
				if (playbackStateListener != null) {
					playbackStateListener.onPlaybackError();
				}
			}
		};

		DanaLog.d(TAG, "savePath:" + msg.getRecordPath());
		// This check runs after init, so returning false here leaves the new session initialised
		// with isInit true until the next play call or stop.
		if (!isMsgLinkToRecord(msg)) {
			return false;
		}
		// Example: "bk.h1:80/a/b.mp4" gives bucket "bk" (before the first dot), host "h1" (between
		// that dot and the first colon) and fileName "a/b.mp4" (after the first slash); the port
		// digits are not used.
		String savePath = msg.getRecordPath();
		int bucketSplitIndex = savePath.indexOf(".");
		String bucket = savePath.substring(0, bucketSplitIndex);
		int hostSplitIndex = savePath.indexOf(":");
		String host = savePath.substring(bucketSplitIndex + 1, hostSplitIndex);
		String fileName = savePath.substring(savePath.indexOf("/") + 1);
		// For example, ".h1:80/f" passes the pattern but yields an empty bucket and is rejected.
		if (TextUtils.isEmpty(bucket) || TextUtils.isEmpty(host) || TextUtils.isEmpty(fileName)) {
			return false;
		}
		// The third argument is false here and true in the frame-capture methods, matching the
		// first argument given to playByVideoRaw; the record time length goes where the
		// CloudRecordPlayInfo variants pass the offset.
		mDownloadHelper = new CloudRecordDownloadHelper(Velravik.getContext(), uuid, false, CloudRecordStorageType.FILE_STORAGE, 
				(int) msg.getRecordTimeLen(), host, bucket, fileName, true);
		mDownloadHelper.setOnDownloadDatasListener(datasListener);
		mDownloadHelper.setOnDownloadErrorCallback(downloadErrorCallback);
		// The download starts before playback; a chunk delivered from another thread waits in
		// writeDataBytes until this synchronized method returns.
		mDownloadHelper.startDownload();

		cloudPlayBack.setOnPlaybackStateListener(playbackStateListener);
		// Installed only if the weakly held callback is still reachable; otherwise the session
		// keeps whatever it had.
		if (weakRefPlayedTimeCallback != null) {
			OnCloudRecordPlayedTimeCallback callback = weakRefPlayedTimeCallback.get();
			if (callback != null) {
				cloudPlayBack.setOnCloudRecordPlayedTimeCallback(callback);
			}
		}
		// Success depends only on playByVideoRaw returning 0, not on the init result.
		int result = cloudPlayBack.playByVideoRaw(false, VReceiver, AReceiver);
		DanaLog.d(TAG, "ret:" + ret);
		return result == 0;
	}
	
	/**
     * 通过{@link CloudRecordPlayInfo}中的一段云存视频，播放视频，获取裸数据
     * @return 启动成功返回true 失败false
     */
	public synchronized boolean playVideoRawByCloudRecordPlayInfo(CloudRecordStorageType cloudType, CloudRecordPlayInfo info, 
			final RawLiveVideoReceiver videoReceiver, final LiveAudioReceiver audioReceiver, final OnCloudRecordPlaybackStateListener playbackStateListener) {
		// Same sequence as the PushMsg variant, except that the session and download use the
		// caller's storage type and the location comes directly from info.
		if (videoReceiver == null || audioReceiver == null || info == null || cloudType == null) {
			return false;
		}
		hasStop.set(false);
		if (isInit) {
			if (mDownloadHelper != null) {
				mDownloadHelper.stopDownload();
			}
			cloudPlayBack.uninit();
			isInit = false;
		}
		boolean ret = cloudPlayBack.init(cloudType.getType());
		uuid = UUID.randomUUID().toString();
		DanaLog.d(TAG, "init ret = " + ret);
		DanaLog.d(TAG, "Session = " + cloudPlayBack.session);
		isInit = true;

		AudioReceiver AReceiver;
		VideoRawReceiver VReceiver;
		OnDownloadDatasListener datasListener;
		OnDownloadErrorCallback downloadErrorCallback;

		AReceiver = new AudioReceiver() {
			@Override
			public void onReceiveAudio(byte[] data) {
				if (recordWriter != null && recordWriter.isInit()) {
					recordWriter.writeAudioData(System.currentTimeMillis(), data, data.length, true);
				}
				audioReceiver.onReceiveAudio(data);
			}
		};

		VReceiver = new VideoRawReceiver() {
			@Override
			public void onReceive(int channel, int format, long timeStamp,
					boolean isKeyFrame, byte[] data) {
				if (recordWriter != null && recordWriter.isInit()) {
					recordWriter.writeVideoData(timeStamp, data, data.length, isKeyFrame);
				}
				videoReceiver.onReceive(channel, format, timeStamp, isKeyFrame,
						data);
				DanaLog.d("video", "channel = " + channel + "format = "
						+ format + " isKeyFrame = " + isKeyFrame
						+ "; data size = " + data.length);
			}
		};

		datasListener = new OnDownloadDatasListener() {
			@Override
			public void onDownloadDatasCallback(String uuid, String fileName,
					int videoCodec, int audioCodec, byte[] datas, int size,
					boolean endOfFile, boolean endOfWrite) {
				writeDataBytes(uuid, fileName, videoCodec, audioCodec, datas,
						size, endOfFile, endOfWrite);
			}
		};

		downloadErrorCallback = new OnDownloadErrorCallback() {

			@Override
			public void onDownloadError(Exception e) {
				if (playbackStateListener != null) {
					playbackStateListener.onPlaybackError();
				}
			}
		};

		// Host, bucket and path are taken from info unchanged; nothing here checks them for being
		// empty.
		mDownloadHelper = new CloudRecordDownloadHelper(Velravik.getContext(), uuid, false, cloudType, 
				(int) info.getOffset(), info.getHost(), info.getBucket(), info.getPath(), true);
		mDownloadHelper.setOnDownloadDatasListener(datasListener);
		mDownloadHelper.setOnDownloadErrorCallback(downloadErrorCallback);
		mDownloadHelper.startDownload();

		cloudPlayBack.setOnPlaybackStateListener(playbackStateListener);
		if (weakRefPlayedTimeCallback != null) {
			OnCloudRecordPlayedTimeCallback callback = weakRefPlayedTimeCallback.get();
			if (callback != null) {
				cloudPlayBack.setOnCloudRecordPlayedTimeCallback(callback);
			}
		}
		int result = cloudPlayBack.playByVideoRaw(false, VReceiver, AReceiver);
		DanaLog.d(TAG, "ret:" + ret);
        return result == 0;
	}
	
	/**
     * 通过{@link CloudRecordPlayInfo}中的一段云存视频，获取视频的一些帧
     * @return 启动成功返回true 失败false
     */
	public synchronized boolean playVideoToCatchPicByCloudRecordPlayInfo(CloudRecordStorageType cloudType, CloudRecordPlayInfo info, final RawLiveVideoReceiver videoReceiver, OnCloudRecordObtainFramesListener callback) {
		// No audio receiver is needed because this capture mode discards audio.
		if (videoReceiver == null || info == null || cloudType == null) {
			return false;
		}
		hasStop.set(false);
		if (isInit) {
			if (mDownloadHelper != null) {
				mDownloadHelper.stopDownload();
			}
			cloudPlayBack.uninit();
			isInit = false;
		}
		boolean ret = cloudPlayBack.init(cloudType.getType());
		uuid = UUID.randomUUID().toString();
		DanaLog.d(TAG, "init ret = " + ret);
		DanaLog.d(TAG, "Session = " + cloudPlayBack.session);
		isInit = true;

		AudioReceiver AReceiver;
		VideoRawReceiver VReceiver;
		OnDownloadDatasListener datasListener;
		OnDownloadErrorCallback errorListener;

		// Audio from the session is dropped because only video frames are wanted.
		AReceiver = new AudioReceiver() {
			@Override
			public void onReceiveAudio(byte[] data) {
			}
		};

		// Frames are forwarded only; they are never written to the recorder in capture mode.
		VReceiver = new VideoRawReceiver() {
			@Override
			public void onReceive(int channel, int format, long timeStamp,
					boolean isKeyFrame, byte[] data) {
				videoReceiver.onReceive(channel, format, timeStamp, isKeyFrame,
						data);
			}
		};

		datasListener = new OnDownloadDatasListener() {
			@Override
			public void onDownloadDatasCallback(String uuid, String fileName,
					int videoCodec, int audioCodec, byte[] datas, int size,
					boolean endOfFile, boolean endOfWrite) {
				writeDataBytes(uuid, fileName, videoCodec, audioCodec, datas,
						size, endOfFile, endOfWrite);
			}
		};

		// A download failure is reported through onObtainFailed with a null argument; no state
		// listener or played-time callback is installed in this mode.
		errorListener = new OnDownloadErrorCallback() {

			@Override
			public void onDownloadError(Exception e) {
				if (callback != null) {
					callback.onObtainFailed(null);
				}
			}
		};

		mDownloadHelper = new CloudRecordDownloadHelper(Velravik.getContext(), uuid, true, cloudType, 
				(int) info.getOffset(), info.getHost(), info.getBucket(), info.getPath(), true);
		mDownloadHelper.setOnDownloadDatasListener(datasListener);
		mDownloadHelper.setOnDownloadErrorCallback(errorListener);
		mDownloadHelper.startDownload();

		// The true flag selects the same frame-capture mode that was given to the download helper.
		int result = cloudPlayBack.playByVideoRaw(true, VReceiver, AReceiver);
		DanaLog.d(TAG, "ret:" + ret);
        return result == 0;
	}

	/**
     * 通过PushMsg 获取云存视频的截图
     * @param cloudType {@link CloudRecordStorageType}
	 * @param msg pushMsg对象
     * @param videoReceiver 视频裸数据 {@link RawLiveVideoReceiver}
     * @return 如果传入的参数有null, 或者pushMsg参数中没有链接视频信息都会直接返回false
     */
	public synchronized boolean playVideoToCatchPicByPushMsg(CloudRecordStorageType cloudType, PushMsg msg, final RawLiveVideoReceiver videoReceiver, OnCloudRecordObtainFramesListener callback) {
		// Same teardown, init and path parsing as playVideoRawByPushMsg, but with capture mode and
		// the caller's storage type.
		if (videoReceiver == null || msg == null || cloudType == null) {
			return false;
		}
		hasStop.set(false);
		if (isInit) {
			if (mDownloadHelper != null) {
				mDownloadHelper.stopDownload();
			}
			cloudPlayBack.uninit();
			isInit = false;
		}
		boolean ret = cloudPlayBack.init(cloudType.getType());
		uuid = UUID.randomUUID().toString();
		DanaLog.d(TAG, "init ret = " + ret);
		DanaLog.d(TAG, "Session = " + cloudPlayBack.session);
		isInit = true;

		AudioReceiver AReceiver;
		VideoRawReceiver VReceiver;
		OnDownloadDatasListener datasListener;
		OnDownloadErrorCallback errorListener;

		AReceiver = new AudioReceiver() {
			@Override
			public void onReceiveAudio(byte[] data) {
			}
		};

		VReceiver = new VideoRawReceiver() {
			@Override
			public void onReceive(int channel, int format, long timeStamp,
					boolean isKeyFrame, byte[] data) {
				videoReceiver.onReceive(channel, format, timeStamp, isKeyFrame,
						data);
			}
		};

		datasListener = new OnDownloadDatasListener() {
			@Override
			public void onDownloadDatasCallback(String uuid, String fileName,
					int videoCodec, int audioCodec, byte[] datas, int size,
					boolean endOfFile, boolean endOfWrite) {
				writeDataBytes(uuid, fileName, videoCodec, audioCodec, datas,
						size, endOfFile, endOfWrite);
			}
		};

		errorListener = new OnDownloadErrorCallback() {

			@Override
			public void onDownloadError(Exception e) {
				if (callback != null) {
					callback.onObtainFailed(null);
				}
			}
		};

		// As in playVideoRawByPushMsg, an unparsable path returns false after the session has
		// already been initialised.
		if (!isMsgLinkToRecord(msg)) {
			return false;
		}
		String savePath = msg.getRecordPath();
		int bucketSplitIndex = savePath.indexOf(".");
		String bucket = savePath.substring(0, bucketSplitIndex);
		int hostSplitIndex = savePath.indexOf(":");
		String host = savePath.substring(bucketSplitIndex + 1, hostSplitIndex);
		String fileName = savePath.substring(savePath.indexOf("/") + 1);
		if (TextUtils.isEmpty(bucket) || TextUtils.isEmpty(host) || TextUtils.isEmpty(fileName)) {
			return false;
		}
		mDownloadHelper = new CloudRecordDownloadHelper(Velravik.getContext(), uuid, true, cloudType, 
				(int) msg.getRecordTimeLen(), host, bucket, fileName, true);
		mDownloadHelper.setOnDownloadDatasListener(datasListener);
		mDownloadHelper.setOnDownloadErrorCallback(errorListener);
		mDownloadHelper.startDownload();

		int result = cloudPlayBack.playByVideoRaw(true, VReceiver, AReceiver);
		DanaLog.d(TAG, "ret:" + ret);
		return result == 0;
	}

	 /**
     * 判断pushMsg中是否存在链接视频
     * @param msg pushMsg对象
     * @return 链接视频相关参数完整返回true 不完整返回false
     */
	public static boolean isMsgLinkToRecord(PushMsg msg) {
		// Requires a dot, then a colon followed only by digits, then a slash: "bk.h1:80/a"
		// matches, "bk.h1/a" does not, and "bk.h1:/a" matches because the port may be empty.
		String regularExpr = "(.*)\\.(.*):([0-9]*)/(.*)";
		return msg != null && !TextUtils.isEmpty(msg.getRecordPath())
				&& Pattern.matches(regularExpr, msg.getRecordPath());
	}

	/**
	 * Not synchronized; before any play call or after stop this does nothing, because isInit is
	 * false.
	 */
	public void pause() {
		if (isInit) {
			cloudPlayBack.pause();
		}
	}

	public void resume() {
		if (isInit) {
			cloudPlayBack.resume();
		}
	}

	/**
	 * 停止播放
	 */
	public void stop() {
		// Set before the lock is taken, because writeDataBytes may hold the lock while it retries
		// and only exits once it sees this flag.
		hasStop.set(true);
		Log.d("cloudplay", "hasStop = " + hasStop.get());
		// Order inside the lock: stop the download so no new chunks arrive, then stop and release
		// the native session.
		synchronized (this) {
			if (isInit) {
				if (mDownloadHelper != null) {
					mDownloadHelper.stopDownload();
					Log.d("CloudRecordObtainFramesUtil", "STOP download");
				}
				cloudPlayBack.stop();
				cloudPlayBack.uninit();
				Log.d("cloudplay", "uninit");
			}
			// Cleared even if no session was active, so pause and resume become no-ops.
			isInit = false;
		}
	}

	/**
	 * Runs on each downloaded chunk; it holds the lock for the whole call, so play calls and stop
	 * wait until the chunk is accepted or hasStop is set.
	 */
	public void writeDataBytes(String uuid, String fileName, int videoCodec,
			int audioCodec, byte[] bytes, int size, boolean endOfFile,
			boolean endOfWrite) {
		synchronized (this) {
			// A chunk tagged with another session's uuid is silently discarded.
			if (!uuid.equals(this.uuid)) {
				return;
			}
			// 写入失败时重试，直到成功或播放停止
			while (!hasStop.get() && isInit) {
				boolean ret = cloudPlayBack.writeDataBytes(fileName, videoCodec,
						audioCodec, bytes, size, endOfFile, endOfWrite);
				if (ret) {
					return;
				}
				try {
					Thread.sleep(2);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * 开始录制视频
	 *
	 * @param filePath 录制视频的文件保存路径
	 * @return 初始化成功并可以开始录制返回true 失败false
	 */
	public boolean startRecord(String filePath) {
		// A new writer replaces the field on each call; frames are written to it only while its
		// isInit() is true.
		recordWriter = new DanaRecordWriter();
		return recordWriter.init(filePath);
	}

	/**
	 * 停止录制
	 */
	public void stopRecord() {
		// The writer object is kept after destroy, so isRecording reports its isInit() state
		// rather than null.
		if (recordWriter != null)
			recordWriter.destroy();
	}

	/**
	 * @return 视频是否正在录制
	 */
	public boolean isRecording() {
		return recordWriter != null ? recordWriter.isInit() : false;
	}

	/**
	 * Releases the native session if the object is collected without stop having been called.
	 */
	@Override
	protected void finalize() throws Throwable {
		if (isInit) {
			cloudPlayBack.uninit();
		}
		super.finalize();
	}

	/**
	 * Receives errors raised by the native player during playback; download failures go to the
	 * per-call listeners instead.
	 */
	public interface PlaybackErrorListener {
		/**
		 * 在播放过程中回调此方法,通知云存播放出错
		 *
		 * @param playback 云存播放控制器
		 */
		void onPlaybackError(CloudRecordPlayback playback);
	}

}
