/*
 * Decodes and shows live video frames from a device connection. Frames take one of two paths: a
 * software path that decodes with the app's own decoder and draws into a SurfaceView canvas, an
 * OpenGL view or a fisheye view, and a hardware path that feeds MediaCodec, which renders straight
 * to the SurfaceView. onReceive normalises each frame's format, picks a path and hands the frame
 * to onSoftReceive, which puts it in the bounded queue of the window showing that channel. One
 * SoftDecodeThread per window (at most four), or a single HardReceiverThread, drains those queues.
 * Every thread loop runs on the shared isPlay flag, so clearing it stops them all, and preStart
 * must set it and arm a 16-second first-frame timeout before frames are accepted. State-listener
 * calls and view visibility changes are posted to the main thread through the static handler.
 */
package com.velravik.video.sdk.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.Toast;

import com.velravik.video.jni.DanaDevSession;
import com.velravik.video.jni.Decoder;
import com.velravik.video.jni.H265Decoder;
import com.velravik.video.sdk.device.entity.Connection;
import com.velravik.video.sdk.helper.FrameRateCalculateHelper;
import com.velravik.video.sdk.platform.constant.DeviceType;
import com.velravik.video.view.opengl.VelravikGlSurfaceView;
import com.velravik.video.view.opengl.VelravikRenderer;
import com.galvotra.fisheye.render.FishEyeRender;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * 硬解码和软解码的区别： 硬解码后需要通过MediaCodec把数据handle到SurfaceView 软解码把数据handle到OPENGL或SurfaceView
 * surface是和surfaceview对应的为了支持硬解码,肯定要先创建SurfaceView
 */
@SuppressLint("NewApi")
public class VelravikPlayer implements Connection.RawLiveVideoReceiver, Connection.LiveAudioReceiver {
	/**
	 * Broadcast action sent by notifyScreenShotOver once a screenshot file has been written; the
	 * file path travels in EXTRA_SCREEN_SHOT_FILE_PATH.
	 */
	public static final String ACTION_SCREEN_SHOT = "Action_Screent_Shot";
	public static final String EXTRA_SCREEN_SHOT_FILE_PATH = "Extra_File_Path";
	/**
	 * 调试使用的TAG
	 */
	private static final String TAG = VelravikPlayer.class.getSimpleName();
	/**
	 * Bound to the main looper so decode threads and the timeout timer can post listener calls,
	 * toasts and view visibility changes onto the UI thread.
	 */
	private static Handler handler = new Handler(Looper.getMainLooper());
	private final boolean IS_SUPPORT_TO_OTHERS = false;
	/**
	 * 宏定义 只解码不显示
	 */
	private final int POS_MASK_ONLY_DECODE_NOT_SHOW = -100;
	/**
	 * 屏蔽硬解码的机型黑名单
	 */
	private final String[] HEVC_HARD_DECODE_BLACK_NAMELIST = { "SM-N9005", "SM-N9008V" };
	/**
	 * MIME types passed to MediaCodec; the hardware path picks H265 for stream formats 4 and 5 and
	 * H264 for every other format.
	 */
	private static final String H264 = "video/avc";
	private static final String H265 = "video/hevc";
	private boolean useHardDecode = false;// 是否使用硬解码
	private Context mContext;
	private SurfaceHolder surfaceHolder;
	private SurfaceHolder glSurfaceHolder;
	/** h265 解码器数量 */
	private static int h265DecoderCount = 0;

	// ------byte and surface------
	/** 需要显示的surface */
	private SurfaceView surfaceView;
	private VelravikPlayer() {
	}

	/**
	 * Registers the shared holder callback on the SurfaceView's holder so isNormalShown and the
	 * surface size follow its lifecycle; with this constructor glSurfaceView and glRenderer stay
	 * null.
	 */
	public VelravikPlayer(Context context, SurfaceView surfaceView) {
		mContext = context;
		this.surfaceView = surfaceView;
		surfaceHolder = surfaceView.getHolder();
		setDisplay(surfaceHolder);
	}
	/** gl */
	public VelravikPlayer(Context context, SurfaceView surfaceView, VelravikGlSurfaceView glSurfaceView) {
		// Registers the same callback on both holders; the callback tells them apart by identity
		// and sets isNormalShown or isGlShown. The renderer is taken from the GL view so soft
		// decode threads can push frames to it.
		mContext = context;
		this.surfaceView = surfaceView;
		this.glSurfaceView = glSurfaceView;
		surfaceHolder = surfaceView.getHolder();
		glSurfaceHolder = glSurfaceView.getHolder();
		setDisplay(surfaceHolder);
		setDisplay(glSurfaceHolder);
		glRenderer = glSurfaceView.getRenderer();
	}

	/**
	 * 鱼眼显示
	 */
	private VelravikGlSurfaceView fisheyeSurfaceView;
	private VelravikRenderer fisheyeRenderer;
	private SurfaceHolder fisheyeSurfaceHolder;

	/**
	 * Must run before a fisheye show mode is chosen, because setShowMode, the decode threads and
	 * the fisheye getters all use the fisheyeRenderer taken here; its holder joins the shared
	 * callback so isFisheyeShown tracks that surface.
	 */
	public void addFisheyeView(VelravikGlSurfaceView fisheyeSurfaceview) {
		fisheyeSurfaceView = fisheyeSurfaceview;
		fisheyeSurfaceHolder = fisheyeSurfaceView.getHolder();
		setDisplay(fisheyeSurfaceHolder);
		fisheyeRenderer = fisheyeSurfaceview.getRenderer();
	}

	/** OpenGL 显示 */
	private VelravikGlSurfaceView glSurfaceView;
	private VelravikRenderer glRenderer;
	/** 显示模式 */
	private ShowMode mShowMode = ShowMode.NORMAL;

	/**
	 * Any mode other than NORMAL turns on fisheye drawing, after which the soft decode path hides
	 * the other views and sends frames to fisheyeRenderer. Going back to NORMAL clears
	 * mShowAsFisheye but leaves isFisheyeShown as it was.
	 */
	public void setShowMode(ShowMode mode) {
		mShowMode = mode;
		mShowAsFisheye = (mShowMode != ShowMode.NORMAL);
		if (mShowAsFisheye) {
			isFisheyeShown = mShowAsFisheye;
			if (fisheyeRenderer != null) {
				fisheyeRenderer.setShowMode(mode);
			}
		}
	}

	/**
	 * Ignored unless fisheye drawing is on and addFisheyeView has supplied a renderer.
	 */
	public void setFishEyeOrientation(FishEyeRender.DisplayScene diss) {
		if (mShowAsFisheye && fisheyeRenderer != null) {
			fisheyeRenderer.setFishEyeOrientation(diss);
		}
	}

	/**
	 * 获取鱼眼 当前 视角
	 * 
	 * @return
	 */
	public FishEyeRender.DisplayScene getFishEyeOrientation() {
		// Requires addFisheyeView to have run first; fisheyeRenderer is used here without a null
		// check, as in the two methods below.
		return fisheyeRenderer.getFishEyeOrientation();
	}

	/**
	 * 获取鱼眼 当前 配置信息
	 * 
	 * @return
	 */
	public String getCurrConfigText() {
		return fisheyeRenderer.getCurrConfigText();
	}

	/**
	 * 设置鱼眼配置信息
	 */
	public void setConfigureWithText(FishEyeRender.DataSourceType type, String conifgText) {
		fisheyeRenderer.setConfigureWithText(type, conifgText);
	}

	/**
	 * 设置是否是卡录像回放
	 */
	private boolean mCardPlay = false;

	/**
	 * Card playback makes canUseOpenglDisplay return false, so software frames go to the Canvas
	 * path. onReceive also switches this on by itself when a format 4 or 5 frame arrives.
	 */
	public void setCardPlay(boolean isCardPlay) {
		mCardPlay = isCardPlay;
	}

	/** 其他参数 */
	private DeviceType devType;

	/**
	 * 当前是否为硬解码
	 */
	public boolean isHardwareDecoder;

	/* 是否尚未显示第一帧数据 */
	private boolean isSoftFirstFrame;

	/** 录像及写入声音使用 */
	private Decoder mDecode;

	AtomicBoolean mAudioCacheOk = new AtomicBoolean(false);
	/**
	 * 打印自定义日志到sd卡
	 * 
	 * @param tag
	 * @param msg
	 */
	private void logFile(String tag, String msg) {
		String filePathString = null;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !Environment.isExternalStorageRemovable()) {
			filePathString = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "VelravikLog";
		}

		File fileFolder = new File(filePathString);
		if (!fileFolder.exists() || !fileFolder.isFile()) {
			fileFolder.mkdirs();
		}

		File file = new File(filePathString, "log.txt");

		if (!fileFolder.exists() || !fileFolder.isFile()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		FileWriter writer;
		try {
			writer = new FileWriter(file, true);
			PrintWriter printWriter = new PrintWriter(writer);
			printWriter.append(tag + ": -- " + msg + "\n");
			printWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 通道数发生变化，通知解码线程重新计算显示区域
	 */

	private void channelSizeChanged() {
		// Each live thread rebuilds its rectangles and bitmaps after it handles the next frame
		// from its queue, not immediately.
		if (softDecodeThread == null) {
			return;
		}

		for (SoftDecodeThread decode : softDecodeThread) {
			if (decode != null) {
				decode.channelSizeChanged = true;
			}
		}
	}

	AudioSentThread audioSendThread;
	long firstSystemTime = 0;
	long firstAudioTime = 0;
	long lastAudioTime = 0;
	class AudioFrame {
		long timeStamp;
		byte[] audioData;

	}

	class AudioSentThread extends Thread {
		@Override
		public void run() {
			while (isPlay) {
				if (mAudioQueue == null) {
					try {
						Thread.sleep(300);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					continue;
				}

				if (!mAudioCacheOk.get()) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				AudioFrame node = null;
				try {
					node = mAudioQueue.poll(50, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				if (node != null) {
					long deltaCloud = node.timeStamp - firstAudioTime;
					while (deltaCloud > (System.currentTimeMillis()-firstSystemTime)) {
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					if (mAudioDataCallback != null) {
						mAudioDataCallback.onReceiveAudio(node.audioData);
					}

					if (mDecode == null) {
						continue;
					}

					if (startRecord && node.audioData != null) {
						mDecode.writeAudioData(node.audioData);
					}
				}
			}

			mAudioQueue.clear();
			mAudioQueue = null;
			audioSendThread = null;
		}

	}
	/**
	 * Last path given to startRecord; it is kept even when recording could not start.
	 */
	String filePath = null;
	/**
	 * Volatile because it is read by the audio receiver and changed from decode threads through
	 * stopRecord as well as from callers.
	 */
	volatile boolean startRecord = false;
	boolean isRecord = false;
	/**
	 * Shared run flag: every SoftDecodeThread and HardReceiverThread loop runs only while it is
	 * true, so clearing it ends all decoding, and onReceive drops frames while it is false.
	 */
	public boolean isPlay;
	/**
	 * Set by the holder callback when the matching surface is created or changed and cleared when
	 * it is destroyed; the hardware path runs only while one of them is true, and the Canvas path
	 * draws only while isNormalShown.
	 */
	public boolean isNormalShown;
	public boolean isGlShown;
	public boolean isFisheyeShown;

	String mAlias;
	/**
	 * 软件解码的时候处理图片显示的holderCallback
	 */
	private SurfaceHolder.Callback holderCallback = new SurfaceHolder.Callback() {
		// Records the surface size that onSoftVideoSizeChange uses to lay out windows; all
		// registered surfaces write the same surfaceWidth and surfaceHeight, so the most recent
		// callback wins.
		public void surfaceCreated(SurfaceHolder holder) {
			synchronized (VelravikPlayer.this) {
				Rect rect = holder.getSurfaceFrame();
				surfaceWidth = rect.width();
				surfaceHeight = rect.height();
				if (holder == surfaceHolder) {
					isNormalShown = true;
				} else if (holder == glSurfaceHolder) {
					isGlShown = true;
				} else if (holder == fisheyeSurfaceHolder) {
					isFisheyeShown = true;
				}
			}
		}

		// Besides storing the size, asks each live soft decode thread to rebuild its source and
		// target rectangles and bitmaps so the picture fits the resized surface.
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			synchronized (VelravikPlayer.this) {
				surfaceWidth = width;
				surfaceHeight = height;
				if (holder == surfaceHolder) {
					isNormalShown = true;
				} else if (holder == glSurfaceHolder) {
					isGlShown = true;
				} else if (holder == fisheyeSurfaceHolder) {
					isFisheyeShown = true;
				}
				if (!isHardwareDecoder) {
					for (int i = 0, s = channels.length; i < s; i++) {
						if (softDecodeThread[i] != null) {
							softDecodeThread[i].onSoftVideoSizeChange(i, "surfacechange");
						}
					}
				}
			}
		}

		// Only the flags change here; the Canvas path stops drawing once isNormalShown is false,
		// and HardReceiverThread leaves its loop once no surface is shown.
		public void surfaceDestroyed(SurfaceHolder holder) {
			synchronized (VelravikPlayer.this) {
				if (holder == surfaceHolder) {
					isNormalShown = false;
				} else if (holder == glSurfaceHolder) {
					isGlShown = false;
				} else if (holder == fisheyeSurfaceHolder) {
					isFisheyeShown = false;
				}
			}
		}
	};
	/**
	 * 硬解码当前帧的格式
	 */
	private int format;

	/**
	 * Removing the callback first means calling this twice for one holder never registers it
	 * twice.
	 */
	private synchronized void setDisplay(SurfaceHolder surfaceHolder) {
		if (surfaceHolder != null && holderCallback != null) {
			surfaceHolder.removeCallback(holderCallback);
		}
		surfaceHolder.addCallback(holderCallback);
		surfaceHolder.setFormat(1);// RGBA_8888
	}

	/**
	 * 软解码时重绘当前各通道的画面
	 */
	public synchronized void refreshVideo() {
		// Runs only in software mode before any hardware size is known. It paints the surface
		// black, then redraws each window's last bitmap into that window's target rectangle; a
		// window whose thread has no bitmap or rectangles yet stays black.
		if (!isHardwareDecoder && surfaceHolder != null && hardVideoWidth <= 0 && hardVideoHeight <= 0) {
			Canvas canvas = surfaceHolder.lockCanvas();
			if (canvas != null) {
				canvas.drawColor(Color.BLACK);
				for (int i = 0; i < channels.length; i++) {
					if (softDecodeThread[i] != null) {
						Bitmap tmpBmp = softDecodeThread[i].softBitmap;
						Rect tmpSourceRect = softDecodeThread[i].softSourceRect;
						Rect tmpTargetRect = softDecodeThread[i].softTargetRect;
						if (tmpBmp != null && tmpSourceRect != null && tmpTargetRect != null) {
							canvas.drawBitmap(tmpBmp, tmpSourceRect, tmpTargetRect, null);
						}
					}
				}
				surfaceHolder.unlockCanvasAndPost(canvas);
			}
		}
	}

	/**
	 * 软解码时把画面涂黑
	 */
	public synchronized void drawBlack() {
		// Blanks the whole plain surface, but only in software mode and only while the SurfaceView
		// is visible.
		if (!isHardwareDecoder && surfaceHolder != null && surfaceView != null && surfaceView.getVisibility() == View.VISIBLE) {
			Canvas frontCanvas = surfaceHolder.lockCanvas();
			if (frontCanvas != null) {
				frontCanvas.drawColor(Color.BLACK);
				surfaceHolder.unlockCanvasAndPost(frontCanvas);
			}
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// Only the plain and GL holders are detached here; the fisheye holder keeps the callback.
		if (surfaceHolder != null && holderCallback != null) {
			surfaceHolder.removeCallback(holderCallback);
		}

		if (glSurfaceHolder != null && holderCallback != null) {
			glSurfaceHolder.removeCallback(holderCallback);
		}
		super.finalize();
	}

	/**
	 * 获取当前的编码格式
	 */
	public int getFormat() {
		// Returns the format of the latest frame seen by onReceive, after format 5 has been folded
		// into 4.
		return mFormat;
	}

	/**
	 * 开始录制音视频，录制结果存在filePath文件中
	 *
	 * @param filePath
	 *            录制将要存入的文件绝对路径.
	 * @return 是否正在录制
	 */
	public boolean startRecord(String filePath) {
		this.filePath = filePath;
		// Recording needs the current software decoder in mDecode, so it can start only after a
		// frame has been decoded in software, only while playing and only when no recording runs.
		// The frame rate comes from the helper that measures incoming timestamps; before the first
		// frame there is no helper and 10 is used.
		if (mDecode != null && !startRecord && isPlay) {
			int frameRate = 0;
			if (mFrameRateCalculateHelper == null) {
				frameRate = 10;
			} else {
				frameRate = mFrameRateCalculateHelper.getFrameRate();
			}
			// A return value of 0 from the decoder means the recording started; any other value
			// leaves startRecord false.
			int result = mDecode.startRecord(filePath, frameRate);
			startRecord = (result == 0);
		}
		return startRecord;
	}

	/**
	 * 停止录制
	 */
	public void stopRecord() {
		if (mDecode != null && startRecord) {
			mDecode.stopRecord();
			startRecord = false;
		}
	}

	/* 解码声音使用 */
	public void writeAudio(byte[] audioData) {
		// Writes the given audio into the current software decoder; unlike onReceiveAudio it does
		// not check whether a recording is running.
		if (mDecode != null) {
			mDecode.writeAudioData(audioData);
		}
	}

	@Override
	public void onReceiveAudio(byte[] audioData) {
		// Audio goes to the registered callback first and is added to the recording only while one
		// runs; null data is passed on to the callback but never written.
		if (mAudioDataCallback != null) {
			mAudioDataCallback.onReceiveAudio(audioData);
		}
		if (mDecode != null && startRecord && audioData != null) {
			mDecode.writeAudioData(audioData);
		}
	}

	/**
	 * 声音数据回调
	 */
	private Connection.LiveAudioReceiver mAudioDataCallback = null;

	public void setAudioDataCallback(Connection.LiveAudioReceiver callback) {
		mAudioDataCallback = callback;
	}

	/**
	 * 获取指定窗口视频的宽度
	 */
	private int getVideoWidth(int channel) {
		// In hardware mode every window reports the single MediaCodec output size; in software
		// mode a window with no thread or an index beyond channels yields 0.
		int result = 0;
		if (isHardwareDecoder) {
			return hardVideoWidth;
		}
		if (channel < channels.length) {
			if (softDecodeThread[channel] != null) {
				result = softDecodeThread[channel].softVideoWidth;
			}
		}
		return result;
	}

	private int getVideoHeight(int channel) {
		int result = 0;
		if (isHardwareDecoder) {
			return hardVideoHeight;
		}
		if (channel < channels.length) {
			if (softDecodeThread[channel] != null) {
				result = softDecodeThread[channel].softVideoHeight;
			}
		}
		return result;
	}

	/**
	 * 暂停播放器
	 */
	public synchronized void pause() {
		// Software threads see isPlay false and leave their loops, freeing their decoders;
		// hardPause and hardResume have empty bodies, so in hardware mode only the shared flag
		// changes.
		isPlay = false;
		if (isHardwareDecoder) {
			hardPause();
		} else {
			softPause();
		}
	}

	private TimerTask timeoutTask;
	private Timer timeoutTimer;

	/**
	 * In software mode softStart builds the window threads again, but only once all four slots are
	 * empty, that is after every old thread has finished its cleanup.
	 */
	public synchronized void resume() {
		isPlay = true;
		if (isHardwareDecoder) {
			hardResume();
		} else {
			softResume();
		}
	}

	/**
	 * Holds playingLock so no hardware frame is mid-decode while the codec is released. mDrawBlack
	 * decides whether the GL renderer blanks its view when the soft threads shut down.
	 */
	public synchronized void stop(boolean isDrawBlackInCanvas) {
		synchronized (playingLock) {
			uninitTimeout();
			mDrawBlack = isDrawBlackInCanvas;
			isPlay = false;
			if (isHardwareDecoder) {
				hardStop();
			} else {
				softStop();
			}
		}
	}

	/**
	 * Only clears isPlay: threads leave their loops on their own, while the timeout timer and any
	 * MediaCodec are not touched here.
	 */
	public synchronized void destory() {
		synchronized (playingLock) {
			isPlay = false;
		}
	}

	private TextureView mTextureView;

	/**
	 * Copy of the first frame drawn on the Canvas path in single-window mode; set once by
	 * saveSurfaceBitmap and cleared by softStop.
	 */
	private Bitmap oneScreenBitmap = null;

	/**
	 * Same as oneScreenBitmap for multi-window mode, with one slot per window index.
	 */
	private Bitmap[] fourBitmapArray = new Bitmap[4];

	/**
	 * 获取单通道窗口显示的bitmap
	 */
	public Bitmap getOneScreenBitmap() {
		return oneScreenBitmap;
	}

	/**
	 * 获取四通道播放器显示的bitmap
	 */
	public Bitmap[] getFourScreensBitmapArray() {
		return fourBitmapArray;
	}

	private OnPlayerStateChangeListener listener;

	private DanaDevSession.VideoInfo mVideoInfo;
	/* surface的宽高 */
	private int surfaceWidth, surfaceHeight;
	/**
	 * Fires once, 16 seconds after it is armed. If by then the active path has not handled its
	 * first frame, the listener gets onVideoTimout 600 ms later on the main thread. Any earlier
	 * timer is cancelled first, so only one is ever pending.
	 */
	private void initTimeout() {
		uninitTimeout();
		timeoutTimer = new Timer();
		timeoutTask = new TimerTask() {

			@Override
			public void run() {
				// With no listener the task does nothing, not even clearing its fields;
				// uninitTimeout cancels it later.
				if (listener != null) {
					if (isHardwareDecoder) {
						if (isHardFirstFrame) {
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									if (listener != null) {

										listener.onVideoTimout();
									}
								}
							}, 600);

						}
					} else {
						if (isSoftFirstFrame) {
							handler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									if (listener != null) {
										listener.onVideoTimout();
									}
								}
							}, 600);
							
						}
					}
					timeoutTimer = null;
					timeoutTask = null;
				}
			}
		};
		timeoutTimer.schedule(timeoutTask, 16 * 1000);
	}

	/**
	 * @see #timeoutTask
	 */
	private void uninitTimeout() {
		// Cancels both the Timer thread and the task, and does nothing when nothing is scheduled.
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}

		if (timeoutTask != null) {
			timeoutTask.cancel();
			timeoutTask = null;
		}
	}

	/**
	 * 播放器状态监听
	 */
	public interface OnPlayerStateChangeListener {
		/**
		 * 视频开始播放
		 */
		public void onVideoPlaying(int channel);

		/**
		 * 视频超时没有播放
		 */
		public void onVideoTimout();

		/**
		 * @param channel
		 * @param width
		 * @param height
		 */
		public void onVideoSizeChange(int channel, int width, int height);
	}

	/**
	 * 设置播放器状态监听
	 * 
	 * @param l
	 */
	public void setOnPlayerStateChangeListener(OnPlayerStateChangeListener l) {
		listener = l;
	}

	private int mFormat;

	/**
	 * With caching on, decode threads wait until a window queue holds cacheSize frames (see
	 * onSoftReceive) before pulling any; with it off they decode as soon as frames arrive.
	 */
	public void useBuffer(boolean useBuffer) {
		useCache = useBuffer;
	}

	private boolean useCache = true;

	/**
	 * 多通道的处理 更新窗口显示
	 * 
	 * @param channels
	 */
	public synchronized void setChannels(int... channels) {
		// Window layout applies only to software decoding; the hardware path always uses window 0.
		if (isHardwareDecoder) {
			return;
		}
		// Threads are stopped before the array is swapped so none reads the old mapping. The write
		// lock also keeps getCacheQueue and onSoftVideoSizeChange, which take the read lock, from
		// seeing the change halfway.
		softStop();
		try{
			mSetChannelReadAndWriteLock.writeLock().lock();
			// Maps window index to device channel and must have at most four entries, the size of
			// the per-window arrays.
			this.channels = channels;
			softStart();
		}catch (Exception e){
		}finally {
			mSetChannelReadAndWriteLock.writeLock().unlock();
		}

		// Flags every new thread to lay out its rectangle for the new window count after its next
		// frame.
		channelSizeChanged();
	}


	/**
	 * A null info or an fps of 0 keeps the previous value. The value is read only when onReceive
	 * creates the frame rate helper on the first frame, so it must be set before playback starts.
	 */
	public void setVideoInfo(DanaDevSession.VideoInfo info) {
		if (info != null && info.fps!=0) {
			mFps = info.fps;
		}
	}
	/* 切换通道时使用的读写锁 */
	private ReentrantReadWriteLock mSetChannelReadAndWriteLock = new ReentrantReadWriteLock();

	private boolean mShowAsFisheye = false;

	public ShowMode getShowMode() {
		return mShowMode;
	}

	/**
	 * onReceive clears this automatically for format 4 and 5 streams and sets it again for formats
	 * 1 and 3.
	 */
	private boolean canRecord = true;

	public void setCanRecord(boolean canRecord) {
		this.canRecord = canRecord;
	}

	public boolean canRecord() {
		return canRecord;
	}

	/**
	 * Set by getScreenshot() and cleared by a decode thread once it has copied the current frame
	 * into a bitmap; getScreenshot polls it to know the copy is done.
	 */
	private AtomicBoolean prepareToShot = new AtomicBoolean(false);
	private boolean isShotRgb16 = false;

	/**
	 * 获取截图
	 */
	public Bitmap getScreenshot() {
		// Raising the flag first makes the decode thread copy its next frame into the bitmap,
		// which getScreenshot(0) then waits for in OpenGL mode. Only window 0 is captured.
		prepareToShot.set(true);
		return getScreenshot(0);
	}

	/**
	 * 截图并存到手机
	 * 
	 * @param filepath
	 *            文件路径（绝对路径）
	 * @param VideoThumbnail
	 *            为true时保存为PNG，否则保存为JPEG
	 * @param isSendBroadcast
	 *            是否需要广播当前截图状态
	 */
	public void screenShot(String filepath, boolean VideoThumbnail, boolean isSendBroadcast) {
		// Fisheye and GL views draw their own pictures, so their renderers write the file; the
		// Canvas path builds the image here from the software bitmap. From API level 23 (M), one
		// device brand takes the Canvas path even when the SurfaceView is not marked as shown.
		if (mShowAsFisheye) {
			fisheyeRenderer.screenShot(filepath, VideoThumbnail, isSendBroadcast);
		} else if (isNormalShown || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.BRAND.equals("HUAWEI"))) {
			Bitmap bitmap = getScreenshot();
			if (bitmap != null) {
				Bitmap saveBp = Bitmap.createBitmap(bitmap);
				FileOutputStream fos = null;
				ByteArrayOutputStream baos = null;
				try {
					if (filepath != null) {
						fos = new FileOutputStream(filepath);
						// The image is compressed into memory first so its size can be checked
						// before any bytes reach the file.
						baos = new ByteArrayOutputStream();
						if (saveBp != null) {
							if (VideoThumbnail) {
								saveBp.compress(Bitmap.CompressFormat.PNG, 100, baos);
							} else {
								saveBp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
							}
							int bytes = baos.toByteArray().length;
							// Only images larger than 10240 bytes are written and broadcast; at or
							// below that size the opened file receives no data.
							if (bytes > 1024 * 10) {
								baos.writeTo(fos);
								if (isSendBroadcast) {
									notifyScreenShotOver(filepath);
								}
							}
						}
					}
				} catch (FileNotFoundException ex) {
					ex.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (fos != null) {
						try {
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (baos != null) {
						try {
							baos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				if (saveBp != null) {
					saveBp.recycle();
				}
			}

		} else if (isGlShown) {
			glRenderer.screenShot(filepath, VideoThumbnail, isSendBroadcast);
		}

	}

	// -------------------------------------------------------------
	/**
	 * 获取单窗口或多窗口的截图
	 */
	public Bitmap getScreenshot(int channel) {
		// Returns null unless playing in software mode with a thread for the window. In OpenGL
		// mode it waits while prepareToShot is set, polling every 20 ms for at most 11 rounds
		// (about 220 ms), and returns the live bitmap without copying it. In Canvas mode it
		// returns a copy of the last drawn frame.
		Bitmap bm = null;

		if (isPlay) {
			if (!isHardwareDecoder) {
				if (canUseOpenglDisplay(devType)) {
					int count = 0;
					while (prepareToShot.get() && count <= 20 * 10) {// 最多延时200ms
						count += 20;
						SystemClock.sleep(20);
					}

					if (channel < channels.length) {
						if (softDecodeThread[channel] != null) {
							if (isShotRgb16) {
								isShotRgb16 = false;
								bm = softDecodeThread[channel].rgb16Bitmap;
							} else {
								bm = softDecodeThread[channel].softBitmap;
							}
						}
					}
				} else {
					if (channel < channels.length) {
						if (softDecodeThread[channel] != null) {
							bm = softDecodeThread[channel].softBitmap;
							if (bm != null) {
								bm = Bitmap.createBitmap(bm);
							}
						}
					}
				}
			}
		}
		return bm;
	}

	/**
	 * 获取视频的宽度
	 */
	public int getVideoWidth() {
		return getVideoWidth(0);
	}

	/**
	 * 是否使用OpenGL显示软解码的画面
	 */
	private boolean canUseOpenglDisplay(DeviceType devType) {
		// Card playback always uses the Canvas path; DVR_2 and NVR_2 use OpenGL only with a single
		// window; all other device types, the IRREGULAR ones included, use OpenGL.
		if (mCardPlay) {
			return false;
		}
		if (devType == DeviceType.NVR_IRREGULAR || devType == DeviceType.DVR_IRREGULAR) {
			return true;
		}
		if (devType == DeviceType.DVR_2 || devType == DeviceType.NVR_2) {
			return channels.length <= 1;
		}
		return true;
	}

	/**
	 * 获取视频的高度
	 */
	public int getVideoHeight() {
		return getVideoHeight(0);
	}

	/**
	 * Stores the alias, then does the regular preparation.
	 */
	public synchronized boolean preStart(boolean useH264EDecoder, DeviceType devType, String alias) {
		mAlias = alias;
		return preStart(useH264EDecoder, devType);
	}

	/**
	 * 准备播放，启动首帧超时计时
	 */
	public synchronized boolean preStart(boolean hardwareDecoder, DeviceType devType) {
		// Arms the first-frame timeout, records the requested decoder choice and the device type,
		// marks the first soft frame as pending and sets isPlay so incoming frames are accepted.
		// It always returns true.
		initTimeout();

		useHardDecode = hardwareDecoder;
		this.devType = devType;
		if (glSurfaceView != null) {
			glSurfaceView.setDeviceType(devType);
		}
		isSoftFirstFrame = true;
		isPlay = true;
		return true;
	}

	/**
	 * 设置缓冲大小
	 *
	 * @param bufferSize
	 *            可缓存的视频帧数
	 */
	public void setBufferSize(int bufferSize) {
		if (cacheSize <= 0) {
			throw new IllegalArgumentException("bufferSize must bigger than 0");
		}
		cacheSize = bufferSize;
	}

	/** 开始播放前需要缓存的帧数 */
	private int cacheSize = 6;
	/**
	 * Capacity of each window's frame queue, fixed when the queue is created; the default holds
	 * 100 frames.
	 */
	private int totalCacheQueueSize = 100;

	/**
	 * Values of zero or less are stored as 1. Only queues created afterwards use the new size.
	 */
	public void setTotalCacheQueueSize(int totalCacheQueueSize) {
		if (totalCacheQueueSize <= 0) {
			this.totalCacheQueueSize = 1;
		} else {
			this.totalCacheQueueSize = totalCacheQueueSize;
		}

	}

	/**
	 * 限制播放速度
	 */
	private boolean mLimitSpeed = false;
	/**
	 * Anchor pair for speed limiting: the stream timestamp and the wall-clock time that pacing is
	 * measured from. A firstTimeStamp of 0 means no anchor yet; softStop and hardStop reset it.
	 */
	long firstTimeStamp = 0;
	long firstRealTime = 0;

	public void limitSpeed(boolean limited) {
		mLimitSpeed = limited;
	}

	/********************************************************************************************
	 * 软解码部分
	 *******************************************************************************************/
	private Object playingLock = new Object();
	/**
	 * Frame rate from setVideoInfo, handed to the frame rate helper when it is created.
	 */
	private int mFps = 0;

	private boolean mShowToast=false;
	public void showDecodeTypeToast(boolean isShow){
		mShowToast=isShow;
	}
	/**
	 * Created on the first frame received and tied to that frame's channel; only that channel's
	 * timestamps feed the rate used by startRecord.
	 */
	private FrameRateCalculateHelper mFrameRateCalculateHelper = null;

	private boolean mDrawBlack = false;

	/**
	 * Starts one thread per entry of channels, each with a fresh queue, but only when all four
	 * slots are empty. A call while old threads still run leaves them in place and only marks the
	 * path as started.
	 */
	private void softStart() {
		if (softDecodeThread[0] == null && softDecodeThread[1] == null && softDecodeThread[2] == null && softDecodeThread[3] == null) {
			for (int i = 0, s = channels.length; i < s; i++) {
				softCacheInsert[i] = false;
				softCacheQueue[i] = new CustomBlockingQueue(totalCacheQueueSize);
				softDecodeThread[i] = new SoftDecodeThread(i);
				softDecodeThread[i].setChannel(channels[i]);
				softDecodeThread[i].start();
			}
		}
		isSoftDecodeStarted = true;
	}

	private void softPause() {
		isPlay = false;
	}

	private void softResume() {
		isPlay = true;
		softStart();
	}

	/**
	 * Clears isPlay, then spins in 10 ms steps until every soft thread has run its cleanup and
	 * nulled its slot. After it returns, no soft thread touches the queues, bitmaps or decoders.
	 */
	private void softStop() {
		isPlay = false;
		while (softDecodeThread[0] != null || softDecodeThread[1] != null || softDecodeThread[2] != null || softDecodeThread[3] != null) {
			try {
				Thread.sleep(10l);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Dropping the saved first-frame bitmaps lets the next start capture fresh ones.
		oneScreenBitmap = null;
		fourBitmapArray = new Bitmap[4];
		System.gc();
		// Resets the speed-limit anchor so pacing restarts from the next frame.
		firstTimeStamp = 0;
		isSoftDecodeStarted = false;
		if (mFrameRateCalculateHelper != null) {
			mFrameRateCalculateHelper.clear();
		}
	}

	/**
	 * 把收到的帧放入对应窗口的缓存队列
	 */
	private void onSoftReceive(int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data) {
		// A frame goes to the first window whose channel matches. A frame also goes to the first
		// window when it is the only window and shows channel 0, when the frame carries the
		// decode-only marker, or when the device is DVR, NVR or an IRREGULAR variant and the frame
		// is on channel 0. The break at the end keeps a frame from reaching a second window.
		for (int i = 0; i < channels.length; i++) {
			boolean isTargetChannel = channel == channels[i]
					|| (channels.length == 1 && channels[0] == 0)
					|| channel == POS_MASK_ONLY_DECODE_NOT_SHOW
					|| ((devType == DeviceType.DVR_IRREGULAR || devType == DeviceType.NVR_IRREGULAR || devType == DeviceType.DVR || devType == DeviceType.NVR) && channel == 0);
			if (!isTargetChannel) {
				continue;
			}
			// The frame keeps a reference to the caller's byte array, not a copy.
			VideoFrame frame = new VideoFrame();
			frame.setData(channel, format, timeStamp, isKeyFrame, data);
			// 队列中的第一帧必须是关键帧
			if (getCacheQueue(i) != null && !getCacheQueue(i).isFirstKeyFrameInsert()) {
				// Until a queue has taken a key frame, non-key frames are dropped and the method
				// returns, so decoding never starts from a predicted frame.
				if (!isKeyFrame) {
					return;
				}
				getCacheQueue(i).setFirstKeyFrameInsert(true);
			}
			// Key frames use a blocking put: when the queue is full, the receiving thread waits
			// for the decode thread to make room rather than lose the frame. A key frame also ends
			// any dropping run.
			if (isKeyFrame) {
				isDropFrame = false;
				isFirstFrameDrop = true;
				try {
					getCacheQueue(i).softCacheQueue.put(frame);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			} else {
				// 队列满后丢弃非关键帧，直到下一个关键帧
				if (isDropFrame) {
					return;
				}
				// Non-key frames use a non-blocking offer. Once one is rejected because the queue
				// is full, isDropFrame makes every later non-key frame return early until the next
				// key frame, so no frame is decoded after a gap in its group. The flag is shared
				// by all windows.
				boolean offered = getCacheQueue(i).softCacheQueue.offer(frame);
				if (!offered) {
					isDropFrame = true;
				}
			}
			// isCachedSomeFrame goes true once the queue holds cacheSize frames, or the full
			// capacity if cacheSize is larger. With the defaults 6 and 100, decoding starts at the
			// sixth frame; with cacheSize 200 it starts only when 100 frames are queued. The flag
			// is shared by all windows and is cleared when this queue runs empty, which pauses
			// decoding until the queue refills.
			if (useCache) {
				// Formats 1 and 3 use a size check of at least the capacity; formats 4 and 5 take
				// the else branch, whose capacity case needs the size to equal it exactly. Any
				// other format never sets the flag.
				if (format != 5 && format != 4) {
					if ((format == 1 || format == 3) && !isCachedSomeFrame) {
						if (cacheSize <= totalCacheQueueSize) {
							if (getCacheQueue(i).softCacheQueue.size() >= cacheSize) {
								isCachedSomeFrame = true;
							}
						} else if (getCacheQueue(i).softCacheQueue.size() >= totalCacheQueueSize) {
							isCachedSomeFrame = true;
						}
					}
				} else if (!isCachedSomeFrame) {
					if (cacheSize <= totalCacheQueueSize) {
						if (getCacheQueue(i).softCacheQueue.size() >= cacheSize) {
							isCachedSomeFrame = true;
						}
					} else if (getCacheQueue(i).softCacheQueue.size() == totalCacheQueueSize) {
						isCachedSomeFrame = true;
					}
				}
				if (isCachedSomeFrame && getCacheQueue(i).softCacheQueue.size() <= 0) {
					isCachedSomeFrame = false;
				}
			}
			break;
		}
	}

	/**
	 * 获取窗口的缓存队列，不存在时创建队列并启动对应的解码线程
	 */
	private CustomBlockingQueue getCacheQueue(int pos) {
		// The read lock only guards against setChannels swapping channels mid-call. A missing
		// queue is created together with a new decode thread for that slot, bound to the slot's
		// channel when channels has an entry for it.
		try {
			mSetChannelReadAndWriteLock.readLock().lock();
			CustomBlockingQueue queue = softCacheQueue[pos];
			if (queue == null) {
				softCacheQueue[pos] = new CustomBlockingQueue(totalCacheQueueSize);
				softDecodeThread[pos] = new SoftDecodeThread(pos);
				if (channels.length > pos) {
					softDecodeThread[pos].setChannel(channels[pos]);
				}
				softDecodeThread[pos].start();
			}
		} catch (Exception e) {
		} finally {
			mSetChannelReadAndWriteLock.readLock().unlock();
		}
		return softCacheQueue[pos];
	}

	private boolean surfaceViewCanDraw = false;

	/**
	 * Pairs a window's bounded frame queue with a flag recording whether a key frame has entered
	 * it; onSoftReceive uses the flag to drop leading non-key frames.
	 */
	class CustomBlockingQueue {

		private boolean isFirstKeyFrameInsert = false;

		private BlockingQueue<VideoFrame> softCacheQueue;

		/**
		 * ArrayBlockingQueue rejects capacities below 1, matching the clamp in
		 * setTotalCacheQueueSize.
		 */
		public CustomBlockingQueue(int totalCacheQueueSize) {
			softCacheQueue = new ArrayBlockingQueue<VideoFrame>(totalCacheQueueSize);
		}

		public boolean isFirstKeyFrameInsert() {
			return isFirstKeyFrameInsert;
		}

		public void setFirstKeyFrameInsert(boolean firstKeyFrameInsert) {
			isFirstKeyFrameInsert = firstKeyFrameInsert;
		}
	}

	/**
	 * Volatile so decode threads see the new array that setChannels installs; its length is the
	 * number of windows shown.
	 */
	private volatile int[] channels = new int[1];
	private boolean[] softCacheInsert = new boolean[4];
	private CustomBlockingQueue[] softCacheQueue = new CustomBlockingQueue[4];// 容量大小为totalCacheQueueSize的缓存队列
	/**
	 * One decode thread per window. A thread nulls its own slot when it exits, and softStart and
	 * softStop rely on that to know all threads are gone.
	 */
	private SoftDecodeThread[] softDecodeThread = new SoftDecodeThread[4];
	private boolean isSoftDecodeStarted;
	/**
	 * Shared by all windows: true from a rejected non-key frame until the next key frame.
	 */
	private boolean isDropFrame = false;
	private boolean isFirstFrameDrop = false;
	private boolean isFirstKeyFrameInsert = false;
	/**
	 * Volatile gate between the receiving thread, which sets it once a queue is pre-filled, and
	 * the decode threads, which wait while it is false and caching is on.
	 */
	private volatile boolean isCachedSomeFrame = false;
	private boolean isHardDecodeStarted;
	/**
	 * Decodes one window's queue. It waits for pre-buffering, takes frames with a 30 ms timeout so
	 * it rechecks isPlay often, decodes each frame and draws it. On exit it frees its decoders and
	 * clears its array slots.
	 */
	private class SoftDecodeThread extends Thread {
		private int pos;

		private int frameSize = 0;
		private long beginTime = 0;
		private boolean isDiscard = false;

		private Decoder h264Decoder;
		private H265Decoder h265Decoder;
		private ByteBuffer softOutputBuffer;
		private Bitmap softBitmap;
		private Bitmap rgb16Bitmap;
		private Rect lockcanvasRect;

		public SoftDecodeThread(int i) {
			pos = i;
		}

		private boolean running = false;

		public boolean isRunning() {
			return running;
		}

		/**
		 * Each new thread marks the first soft frame as pending, so onVideoPlaying fires again
		 * after every restart.
		 */
		public void run() {
			running = true;
			if(mShowToast){
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(mContext, "SoftDecode", Toast.LENGTH_SHORT).show();
						
					}
				});
			}
			isSoftFirstFrame = true;
			while (isPlay) {
				VideoFrame frame = null;
				// While caching is on and pre-buffering has not finished, the thread naps 1 ms and
				// checks again without touching the queue.
				if (!isCachedSomeFrame && useCache) {
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					continue;
				}
				try {
					if (softCacheQueue[pos] != null) {
						frame = softCacheQueue[pos].softCacheQueue.poll(30, TimeUnit.MILLISECONDS);
					}

				} catch (InterruptedException e) {
				}

				if (frame != null) {
					// For IPC, DOOR_BELL, DVR and NVR devices every queued frame is decoded; for
					// other types only frames whose channel equals this thread's channel are
					// decoded.
					if (devType == DeviceType.IPC || devType == DeviceType.DOOR_BELL || devType == DeviceType.DVR || devType == DeviceType.NVR || frame.channel == channel) {
						// Frames carrying the decode-only marker keep it as their position, so
						// they are decoded but never drawn; all other frames decode at this
						// window's index.
						if (frame.channel == POS_MASK_ONLY_DECODE_NOT_SHOW) {// 只解码不显示
							onSoftReceive(POS_MASK_ONLY_DECODE_NOT_SHOW, frame.format, frame.timeStamp, frame.isKeyFrame, frame.data);
						} else {
							onSoftReceive(pos, frame.format, frame.timeStamp, frame.isKeyFrame, frame.data);
						}

						// Layout requested by setChannels is rebuilt only after a frame has been
						// handled, so it waits for the next frame.
						if (channelSizeChanged) {
							onSoftVideoSizeChange(pos, "channelSizechange");
							channelSizeChanged = false;
						}
					}
				}
			}
			// Clearing the slots tells softStop this thread is done and lets softStart or
			// getCacheQueue build a new thread in the same place.
			softCacheQueue[pos] = null;
			softDecodeThread[pos] = null;
			// mDrawBlack, set by stop, decides whether the GL view is blanked.
			if (glRenderer != null && canUseOpenglDisplay(devType)) {
				glRenderer.stopDisplay(mDrawBlack);
			}
			// If this thread's decoder is the one used for recording, the recording is stopped and
			// mDecode dropped before the decoder is destroyed, so no audio goes into a destroyed
			// decoder.
			if (h264Decoder != null) {
				if (mDecode == h264Decoder) {
					stopRecord();
					mDecode = null;
				}
				h264Decoder.destroy();
				h264Decoder = null;
			}
			if (h265Decoder != null) {
				h265Decoder.destroy();
				h265Decoder = null;

				h265DecoderCount--;
			}
			running = false;
		}

		/**
		 * 解码出第一帧后通知视频开始播放
		 *
		 * @param channel
		 *            通道号
		 */

		private void onSoftPrepared(final int channel) {

			// Posted 10 ms later on the main thread; the listener is checked again there because
			// it may have been cleared in between.
			if (listener != null) {
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (listener != null) {
							listener.onVideoPlaying(channel);
						}
					}
				}, 10);
			}
		}

		/**
		 * Volatile because refreshVideo reads these rectangles from another thread while this
		 * thread replaces them.
		 */
		private volatile Rect softSourceRect;
		private volatile Rect softTargetRect;
		private int softVideoWidth;
		private int softVideoHeight;
		/**
		 * Starts true so a new thread lays out its window after its first frame;
		 * channelSizeChanged sets it again.
		 */
		public boolean channelSizeChanged = true;
		/**
		 * Device channel this window shows, set from channels by whoever creates the thread.
		 */
		private int channel = 1;

		public void setChannel(int channel) {
			this.channel = channel;
		}

		/**
		 * Rebuilds this window's drawing state; with unknown video or surface size or a window
		 * index beyond channels, nothing changes. A single window fills the surface; otherwise
		 * windows 0 to 3 take the top-left, top-right, bottom-left and bottom-right quadrants,
		 * halved by a right shift. For a 1080x720 surface, window 3 gets (540, 360, 1080, 720).
		 * The bitmaps are then rebuilt at video size and the listener is told the window's new
		 * size.
		 */
		private void onSoftVideoSizeChange(int pos, String from) {
			try{
				// The read lock keeps channels stable while pos indexes it; errors and
				// out-of-memory are swallowed so the decode loop keeps running.
				mSetChannelReadAndWriteLock.readLock().lock();
				if (softVideoWidth <= 0 || softVideoHeight <= 0 || surfaceWidth <= 0 || surfaceHeight <= 0 || channels.length <= pos) {
					return;
				}
				softSourceRect = new Rect(0, 0, softVideoWidth, softVideoHeight);

				if (channels.length == 1) {
					softTargetRect = new Rect(0, 0, surfaceWidth, surfaceHeight);
				} else {
					if (pos == 0) {
						softTargetRect = new Rect(0, 0, surfaceWidth >> 1, surfaceHeight >> 1);
					} else if (pos == 1) {
						softTargetRect = new Rect(surfaceWidth >> 1, 0, surfaceWidth, surfaceHeight >> 1);
					} else if (pos == 2) {
						softTargetRect = new Rect(0, surfaceHeight >> 1, surfaceWidth >> 1, surfaceHeight);
					} else if (pos == 3) {
						softTargetRect = new Rect(surfaceWidth >> 1, surfaceHeight >> 1, surfaceWidth, surfaceHeight);
					}
				}

				try {
					softBitmap = Bitmap.createBitmap(softVideoWidth, softVideoHeight, Bitmap.Config.ARGB_8888);
				} catch (OutOfMemoryError e) {
					// On out-of-memory the old bitmap is recycled before a single retry. A second
					// failure lands in the outer handler, which leaves softBitmap null, skips the
					// RGB_565 bitmap and sends no size callback.
					if (softBitmap != null) {
						softBitmap.recycle();
					}
					softBitmap = null;
					System.gc();
					softBitmap = Bitmap.createBitmap(softVideoWidth, softVideoHeight, Bitmap.Config.ARGB_8888);
				}

				try {
					rgb16Bitmap = Bitmap.createBitmap(softVideoWidth, softVideoHeight, Bitmap.Config.RGB_565);
				} catch (OutOfMemoryError e) {
					if (rgb16Bitmap != null) {
						rgb16Bitmap.recycle();
					}
					rgb16Bitmap = null;
					System.gc();
					rgb16Bitmap = Bitmap.createBitmap(softVideoWidth, softVideoHeight, Bitmap.Config.RGB_565);
				}

				// Copied into final locals so the posted callback reports the values of this
				// change even if another change happens before it runs.
				final int channel = channels[pos];
				final int videoWidth = softVideoWidth;
				final int videoHeight = softVideoHeight;
				if (listener != null) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							if (listener != null) {
								listener.onVideoSizeChange(channel, videoWidth, videoHeight);
							}
						}
					});

				}
			}catch (Exception e){
			}catch (OutOfMemoryError e){
			}finally {
				mSetChannelReadAndWriteLock.readLock().unlock();
			}

		}

		/**
		 * 把解码后的一帧绘制到surface
		 *
		 */

		private void onSoftFrameReady(int pos, long pktpts) {
			// Nothing is drawn until the video size is known and the output buffer and rectangles
			// exist.
			if (surfaceHolder == null || softBitmap == null || softOutputBuffer == null || softSourceRect == null || softTargetRect == null) {
				return;
			}

			// Canvas drawing happens only while the plain SurfaceView's surface exists.
			if (isNormalShown) {
				Canvas canvas = null;
				try {
					// The decoded pixels fill softBitmap first; the window's state is then read
					// back from the thread array, whose slot is null once the thread has run its
					// cleanup.
					softBitmap.copyPixelsFromBuffer(softOutputBuffer);
					if (softDecodeThread[pos] == null) {// 解码线程可能已经结束
						return;
					}
					Bitmap tmpBmp = softDecodeThread[pos].softBitmap;
					Rect tmpSourceRect = softDecodeThread[pos].softSourceRect;
					Rect tmpTargetRect = softDecodeThread[pos].softTargetRect;
					if (tmpBmp == null || tmpSourceRect == null || tmpTargetRect == null) {
						return;
					}

					// The first frame drawn in each window is kept for getOneScreenBitmap and
					// getFourScreensBitmapArray.
					saveSurfaceBitmap(pos, tmpBmp);
					if (this.lockcanvasRect == null) {
						lockcanvasRect = new Rect();
					}
					this.lockcanvasRect.set(tmpTargetRect);
					// Locking only the window's target rectangle leaves the other windows' pixels
					// untouched, so each thread repaints just its own quadrant.
					canvas = surfaceHolder.lockCanvas(lockcanvasRect);
					canvas.drawColor(Color.BLACK);
					canvas.drawBitmap(tmpBmp, null, tmpTargetRect, null);
				} catch (Exception e) {
					e.printStackTrace();
					// A drawing failure skips this frame and backs off for 20 ms; the finally
					// block still posts any canvas that was locked.
					SystemClock.sleep(20);
					return;
				} finally {
					if (canvas != null) {
						try {
							surfaceHolder.unlockCanvasAndPost(canvas);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		};

		/**
		 * Saves a copy only once per window; later frames do not replace it until softStop clears
		 * the store.
		 */
		private void saveSurfaceBitmap(int pos, Bitmap tmpBmp) {
			// 保存每个窗口的第一张画面
			if (channels.length == 1) {
				if (oneScreenBitmap == null) {
					oneScreenBitmap = Bitmap.createBitmap(tmpBmp);
				}
			} else {
				if (fourBitmapArray[pos] == null) {
					fourBitmapArray[pos] = Bitmap.createBitmap(tmpBmp);
				}
			}
		}

		/**
		 * Decodes one frame for window pos. Null data, formats other than 1, 3, 4 and 5, and
		 * frames arriving after isPlay is cleared are dropped. It posts the view switch for the
		 * current display mode, makes sure the decoder matches the stream type and output format,
		 * paces the frame if speed limiting is on, decodes it and sends the picture to the fisheye
		 * renderer, the GL renderer or the Canvas.
		 */
		private void onSoftReceive(int pos, int format, long timeStamp, boolean isKeyFrame, byte[] nbr) {
			if (nbr == null) {
				return;
			}

			if (!(format == 1 || format == 4 || format == 3 || format == 5)) {
				return;
			}
			if (!isPlay) {
				return;
			}
			// Format 5 is treated as 4, so both share one decoder type.
			if(format == 5){
				
				format =4;
			}
			if (format == 1 || format == 3 || format == 4 || format == 5) {
				// Visibility changes must run on the UI thread. Fisheye mode shows only the
				// fisheye view, Canvas mode only the plain SurfaceView, and OpenGL mode only the
				// GL view.
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (mShowAsFisheye) {
							if (glSurfaceView != null && glSurfaceView.getVisibility() == View.VISIBLE) {
								glSurfaceView.setVisibility(View.GONE);
							}

							if (fisheyeSurfaceView != null && fisheyeSurfaceView.getVisibility() != View.VISIBLE) {// 显示鱼眼
								fisheyeSurfaceView.setVisibility(View.VISIBLE);
							}

							if (surfaceView != null && surfaceView.getVisibility() == View.VISIBLE) {// 普通的surfaceView不显示
								surfaceView.setVisibility(View.GONE);
							}
						} else if (!canUseOpenglDisplay(devType)) {

							if (glSurfaceView != null && glSurfaceView.getVisibility() == View.VISIBLE) {
								glSurfaceView.setVisibility(View.GONE);
							}

							if (fisheyeSurfaceView != null && fisheyeSurfaceView.getVisibility() == View.VISIBLE) {// 普通播放关掉鱼眼
								fisheyeSurfaceView.setVisibility(View.GONE);
							}

							if (surfaceView != null && surfaceView.getVisibility() != View.VISIBLE) {// 普通的surfaceView显示
								surfaceView.setVisibility(View.VISIBLE);
							}

						} else {

							if (fisheyeSurfaceView != null && fisheyeSurfaceView.getVisibility() == View.VISIBLE) {
								fisheyeSurfaceView.setVisibility(View.GONE);
							}

							if (glSurfaceView != null && glSurfaceView.getVisibility() != View.VISIBLE) {
								glSurfaceView.setVisibility(View.VISIBLE);
							}

							if (surfaceView != null && surfaceView.getVisibility() == View.VISIBLE) {
								surfaceView.setVisibility(View.GONE);
							}

						}
					}
				});

				// A fresh direct buffer is filled with the frame bytes for
				// consumeNalUnitsFromDirectBuffer each time.
				ByteBuffer imgBuffer = ByteBuffer.allocateDirect(nbr.length);
				imgBuffer.put(nbr);
				// 输出格式：OpenGL 显示用 0，Canvas 显示用 2
				if(h264Decoder == null){
					// The decoder is rebuilt when none exists, when the stream type changes, or
					// when its output format no longer suits the display mode, which can change
					// with the window count or card playback.
					if (canUseOpenglDisplay(devType)) {
						h264Decoder = new Decoder(mContext,format);	
						h264Decoder.setFormat(0);
					} else {
						h264Decoder = new Decoder(mContext,format);	
						h264Decoder.setFormat(2);
					}
				}else if(h264Decoder.getType() != format){
					h264Decoder.destroy();
					if (canUseOpenglDisplay(devType)) {
						h264Decoder = new Decoder(mContext,format);	
						h264Decoder.setFormat(0);
					} else {
						h264Decoder = new Decoder(mContext,format);	
						h264Decoder.setFormat(2);
					}
				}else if(canUseOpenglDisplay(devType)){
					if(h264Decoder.getFormat()!=0){
						h264Decoder.destroy();
						h264Decoder = new Decoder(mContext,format);	
						h264Decoder.setFormat(0);
					}
				}else{
					if(h264Decoder.getFormat()!=2){
						h264Decoder.destroy();
						h264Decoder = new Decoder(mContext,format);	
						h264Decoder.setFormat(2);
					}
				}



				// The current decoder becomes the one used by startRecord and the audio writers.
				mDecode = h264Decoder;
				// Speed limiting paces frames to their timestamps. With anchor timestamp 1000 at
				// wall time T, a frame stamped 1500 waits until T+500 ms. If a frame is more than
				// 2000 ms ahead of the wall clock, for example stamped 5000 when only 100 ms have
				// passed, the anchor moves to that frame and it plays almost at once.
				if (mLimitSpeed) {
					if (firstTimeStamp == 0) {
						firstTimeStamp = timeStamp;
						firstRealTime = System.currentTimeMillis();
					}
					long deltaCloud = timeStamp - firstTimeStamp;
					if (deltaCloud - (System.currentTimeMillis() - firstRealTime) > 2000) {
						firstTimeStamp = timeStamp;
						firstRealTime = System.currentTimeMillis();
						deltaCloud = timeStamp - firstTimeStamp;
					}

					while (System.currentTimeMillis() - firstRealTime <= deltaCloud) {
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}

				long startCloud = System.currentTimeMillis();

				h264Decoder.consumeNalUnitsFromDirectBuffer(imgBuffer,nbr.length, timeStamp, isKeyFrame);
				// Frames with the decode-only marker are fed to the decoder but never sized or
				// drawn; a width or height of -1 means no picture is available yet.
				if(h264Decoder.isFrameReady()&&pos!=POS_MASK_ONLY_DECODE_NOT_SHOW){
					
					int width = h264Decoder.getWidth();
					int height = h264Decoder.getHeight();
					if(width== -1||height==-1){
						return;
					}
					// On the first decoded frame the listener learns that playback has begun; if
					// the window index has no entry in channels, the frame is dropped.
					if (isSoftFirstFrame) {
						if (channels.length < pos + 1) {// 通道数可能凑不够
							return;
						}

						// 通知开始播放
						onSoftPrepared(channels[pos]);
					}
					// New output storage is needed on the first frame or whenever the picture size
					// changes, for example from 1280x720 to 640x360; otherwise the existing buffer
					// is rewound and reused.
					if (width != softVideoWidth || height != softVideoHeight || isSoftFirstFrame) {
						
						int size = h264Decoder.getOutputByteSize();
						
						if(size == -1){
							return;
						}
						// Frame的尺寸变化后通知软解码器改变尺寸
						if (width != softVideoWidth || height != softVideoHeight) {
							h264Decoder.changeResolution();
						}
						
						softOutputBuffer = ByteBuffer.allocateDirect(size);
						
						softVideoWidth = width;
						softVideoHeight = height;
						onSoftVideoSizeChange(pos, "decode");
						// The first frame is drawn right away. After a later size change this
						// frame is skipped, and the output format is set again for the current
						// display mode.
						if (isSoftFirstFrame) {
							isSoftFirstFrame = false;
						} else {
							if (canUseOpenglDisplay(devType)) {
								h264Decoder.setFormat(0);
							} else {
								h264Decoder.setFormat(2);
							}
							return;
						}
					}else{
						softOutputBuffer.rewind();
					}
					// Fisheye and GL paths decode into the buffer for their renderer. A pending
					// screenshot then switches the decoder to Canvas output format 2 just long
					// enough to copy the same frame into softBitmap, restores format 0, and clears
					// prepareToShot so getScreenshot stops waiting.
					if(mShowAsFisheye){
						long pts = h264Decoder.decodeFrameToDirectBuffer(softOutputBuffer);
						// A return of -1 means no frame was produced, so nothing is rendered.
						if(pts!=-1l){
							fisheyeRenderer.update(softOutputBuffer, softVideoWidth, softVideoHeight);
							int curpos = softOutputBuffer.position();

							if (prepareToShot.get()) {
								h264Decoder.setFormat(2);
								int size = h264Decoder.getOutputByteSize();
								ByteBuffer rgbBuffer = ByteBuffer.allocateDirect(size);
								h264Decoder.copyFrameDataToRGB(rgbBuffer);// 截图的时候会copy数据
								rgbBuffer.position(0);
								if(softBitmap!=null){
								softBitmap.copyPixelsFromBuffer(rgbBuffer);
								}
								h264Decoder.setFormat(0);
								prepareToShot.set(false);
							}
						}
					}else{
						if (canUseOpenglDisplay(devType)) {	
							long pts = h264Decoder.decodeFrameToDirectBuffer(softOutputBuffer);
							if(pts!=-1l){
								glRenderer.update(softOutputBuffer, softVideoWidth, softVideoHeight);
								softOutputBuffer.position();
								if (prepareToShot.get()) {
									h264Decoder.setFormat(2);
									int size = h264Decoder.getOutputByteSize();
									ByteBuffer rgbBuffer = ByteBuffer.allocateDirect(size);
									h264Decoder.copyFrameDataToRGB(rgbBuffer);// 截图的时候会copy数据
									rgbBuffer.position(0);
									if(softBitmap!=null){
									softBitmap.copyPixelsFromBuffer(rgbBuffer);
									}
									h264Decoder.setFormat(0);
									prepareToShot.set(false);
								}
							}
							 
						}else{
							// Canvas mode decodes straight into the buffer that onSoftFrameReady
							// then copies into softBitmap.
							long pkt_pts =  h264Decoder.decodeFrameToDirectBuffer(softOutputBuffer);
							onSoftFrameReady(pos,pkt_pts);
						}
					}
				}
			}else{

				if (format == 5) {
					if (h265Decoder == null) {
						if (h265DecoderCount > 0) {
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									if(listener!=null){
										
										listener.onVideoTimout();
									}
									
								}
							});
							return;
						}
						h265Decoder = new H265Decoder();
						h265DecoderCount++;
					}

					handler.post(new Runnable() {

						@Override
						public void run() {

							if (surfaceView != null && surfaceView.getVisibility() == View.VISIBLE) {// 不显示普通的surfaceView
								surfaceView.setVisibility(View.GONE);
							}
							if (glSurfaceView != null && glSurfaceView.getVisibility() != View.VISIBLE) {// 显示GLSurfaceView
								glSurfaceView.setVisibility(View.VISIBLE);
							}
						}
					});

					h265Decoder.consumeNalUnitsFromDirectBuffer(nbr, timeStamp);

					if (h265Decoder.isFrameReady()) {
						int width = h265Decoder.getWidth();
						int height = h265Decoder.getHeight();
						if (width == softVideoWidth && height == softVideoHeight) {

							softOutputBuffer.rewind();

						} else {
							if (isSoftFirstFrame) {
								// 通知开始播放
								onSoftPrepared(channels[pos]);
							}

							int size = h265Decoder.getOutputByteSize();
							softOutputBuffer = ByteBuffer.allocateDirect(size);
							softVideoWidth = width;
							softVideoHeight = height;
							onSoftVideoSizeChange(pos, "decode");
							if (isSoftFirstFrame) {
								isSoftFirstFrame = false;
							} else {
								return;
							}
						}

						h265Decoder.decodeFrameToDirectBuffer(softOutputBuffer);

						glRenderer.update(softOutputBuffer, softVideoWidth, softVideoHeight);

						if (prepareToShot.get()) {
							isShotRgb16 = true;
							int size = h265Decoder.getRGBOutputByteSize();
							ByteBuffer rgbBuffer = ByteBuffer.allocateDirect(size);
							h265Decoder.copyFrameDataToRGB(rgbBuffer);// 截图的时候会copy数据
							rgbBuffer.position(0);
							rgb16Bitmap.copyPixelsFromBuffer(rgbBuffer);
							prepareToShot.set(false);
						}
					}
				}
			}
			

		};

	};

	/**
	 * Sends the broadcast through the player's context, with the written file's path as an extra.
	 */
	private void notifyScreenShotOver(String filePath) {

		Intent it = new Intent();
		it.setAction(ACTION_SCREEN_SHOT);
		it.putExtra(EXTRA_SCREEN_SHOT_FILE_PATH, filePath);
		mContext.sendBroadcast(it);
	}

	/***************************************************************************************
	 * ---------硬解码部分---------------
	 ***************************************************************************************/
	private int hardVideoWidth;
	private int hardVideoHeight;
	/** 记录第一帧是否获取  */
	private boolean isHardFirstFrame = true;
	/**
	 * Holds the latest key frame in slot 0 and up to four frames after it; a new key frame
	 * restarts at slot 0, and frames past the fifth slot are not stored.
	 */
	private VideoFrame[] hardCache;// 防止丢失关键帧或者P帧
	private int hardCachePos;
	private final int HARD_CACHE_SIZE = 5; // 数据前面存的是 i 帧，后面的是 p帧
	/**
	 * Channel of the first hardware frame; every hardware size change is reported with it.
	 */
	private int hardChannel;
	private volatile BlockingQueue<AudioFrame> mAudioQueue;
	/**
	 * Volatile because the receiving thread creates it while the stop paths release it from other
	 * threads.
	 */
	private volatile MediaCodec mediaCodec;
	private volatile boolean mediaCodecStarted=false;


	private boolean checkSupportDevice() {
		return Build.MANUFACTURER.toUpperCase(Locale.US).contains("XIAOMI");
	}

	private boolean checkNotSupportDevice() {
		return Build.MANUFACTURER.toUpperCase(Locale.US).contains("SAMSUNG");
	}

	private long getTotalMemory() {
		String str1 = "/proc/meminfo";// 系统内存信息文件
		String str2;
		long initial_memory = 0;

		try {
			FileReader localFileReader = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(localFileReader);
			str2 = localBufferedReader.readLine();// 读取meminfo第一行，系统总内存大小

			String[] arrayOfString = str2.split("\\s+");

			initial_memory = (Long.valueOf(arrayOfString[1]).intValue()) / 1024;
			localBufferedReader.close();

		} catch (IOException e) {
			return initial_memory;
		}
		return initial_memory;
	}

	/**
	 * 获取硬解码缓存队列的大小
	 */
	public int getHardCacheSize() {

		// Reports how many frames wait in window 0's queue, the only queue the hardware path uses;
		// 0 when that queue does not exist.
		if (softCacheQueue == null || softCacheQueue[0] == null) {
			return 0;
		}

		return softCacheQueue[0].softCacheQueue.size();

	}

	/**
	 * Starts hardware decoding only while playing with at least one surface shown, and only if no
	 * receiver thread exists. It resets the frame cache, gives window 0 a fresh queue and runs the
	 * receiver on that queue.
	 */
	private void hardStart() {
		if (isPlay && (isNormalShown || isGlShown || isFisheyeShown)) {
			if (hardReceiverThread == null) {
				hardCachePos = 0;
				hardCache = new VideoFrame[] { new VideoFrame(), new VideoFrame(), new VideoFrame(), new VideoFrame(), new VideoFrame() };
				softCacheQueue[0] = new CustomBlockingQueue(totalCacheQueueSize);
				isHardFirstFrame = true;
				hardReceiverThread = new HardReceiverThread(hardCachePos);
				hardReceiverThread.start();
				isHardDecodeStarted = true;
			}

		}
	}

	private void hardPause() {

	}

	private void hardResume() {

	}

	/**
	 * Resets size, cache and first-frame state and drops the receiver reference so hardStart can
	 * create another receiver, then releases the codec. The thread itself ends because
	 * isHardDecodeStarted is now false.
	 */
	private void hardStop() {
		synchronized (playingLock) {
			hardVideoWidth = 0;
			hardVideoHeight = 0;
			isHardFirstFrame = true;
			hardCache = null;
			hardCachePos = 0;
			isHardDecodeStarted = false;
			firstTimeStamp = 0;
			hardReceiverThread = null;
			releaseHardDecode();
			System.gc();
		}

	}

	private boolean checkHardDecode = false;
	private HardReceiverThread hardReceiverThread;

	/**
	 * Drains window 0's queue into onHardReceive with a 100 ms poll timeout while playing, with a
	 * surface shown and hardware decoding on, napping 1 ms at a time until pre-buffering
	 * completes. Leaving the loop clears any frames still queued.
	 */
	private class HardReceiverThread extends Thread {
		private int pos;

		public HardReceiverThread(int nPos) {
			pos = nPos;
		}

		public void run() {
			if(mShowToast){
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(mContext, "Hard decode", Toast.LENGTH_SHORT).show();
						
					}
				});
			}
			while (isPlay && (isNormalShown || isGlShown || isFisheyeShown) && isHardDecodeStarted) {// 播放中，并且surface准备好的情况下，才执行
				VideoFrame frame = null;
				if (isCachedSomeFrame || !useCache) {
					try {
						frame = softCacheQueue[pos].softCacheQueue.poll(100, TimeUnit.MILLISECONDS);
					} catch (InterruptedException e) {
					}
					if (frame != null) {
						onHardReceive(pos, frame.format, frame.timeStamp, frame.isKeyFrame, frame.data);
					}
				} else {
					try {
						Thread.sleep(1);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			softCacheQueue[pos].softCacheQueue.clear();
		}
	};

	private class HardDecodeThread extends Thread {
		private int frameSize = 0;
		private long beginTime = 0;

		public void run() {
			try {
				MediaFormat mediaFormat;
				if (format != 4 && format != 5) {
					mediaCodec = MediaCodec.createDecoderByType(H264);
					mediaFormat = MediaFormat.createVideoFormat(H264, 1280, 720);
				} else {
					mediaCodec = MediaCodec.createDecoderByType(H265);
					mediaFormat = MediaFormat.createVideoFormat(H265, 1280, 720);
				}
				mediaCodec.configure(mediaFormat, surfaceHolder.getSurface(), null, 0);
				mediaCodec.start();
				mediaCodecStarted = true;
				beginTime = System.currentTimeMillis();
				while (isPlay && isNormalShown) {
					MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
					// 取出所有已解码的帧，直到没有可用的输出
					while (true) {
						int outputBufferIndex = mediaCodec.dequeueOutputBuffer(info, 40000);
						if (outputBufferIndex >= 0) {
							mediaCodec.releaseOutputBuffer(outputBufferIndex, true);
							continue;
						}
						if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
							MediaFormat outputFormat = mediaCodec.getOutputFormat();
							int width = outputFormat.getInteger("width");
							int height = outputFormat.getInteger("height");
							if (hardVideoWidth != width || hardVideoHeight != height) {
								hardVideoWidth = width;
								hardVideoHeight = height;
								if (listener != null) {
									handler.post(new Runnable() {

										@Override
										public void run() {
											if (listener != null) {
												listener.onVideoSizeChange(hardChannel, hardVideoWidth, hardVideoHeight);
											}
										}
									});
								}
							}
						}
						break;
					}
				}
				if (mediaCodec != null) {
					mediaCodec.stop();
					mediaCodec.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
				hardToSoftDecode();
			}
			SystemClock.sleep(50);
			mediaCodec = null;
			hardReceiverThread = null;
		}
	}


	/**
	 * Feeds one frame to MediaCodec under playingLock, which also guards hardStop, so the codec is
	 * never released mid-call. The codec is created on first use for the frame's format at a
	 * nominal 1280x720 and renders to the plain surface; any failure falls back to software
	 * decoding.
	 */
	private void onHardReceive(int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data) {
		synchronized (playingLock) {
			this.format = format;
			try{
				if (mediaCodec == null) {
					MediaFormat mediaFormat ;
					if (format != 4 && format != 5) {
						mediaCodec = MediaCodec.createDecoderByType(H264);
						mediaFormat = MediaFormat.createVideoFormat(H264, 1280, 720);
					}else{
						mediaCodec = MediaCodec.createDecoderByType(H265);
						mediaFormat = MediaFormat.createVideoFormat(H265, 1280, 720);
					}

					// Output goes to the plain SurfaceView's surface, which is why that view is
					// made visible and the GL view hidden below.
					mediaCodec.configure(mediaFormat,surfaceHolder.getSurface(), null, 0);
					mediaCodec.start();
					mediaCodecStarted = true;
				}
				if (mediaCodec == null || data == null) {
					return;
				}
				if (surfaceView.getVisibility() != View.VISIBLE) {
					handler.post(new Runnable() {

						@Override
						public void run() {
							surfaceView.setVisibility(View.VISIBLE);
						}
					});
				}
				if (glSurfaceView != null && glSurfaceView.getVisibility() != View.GONE) {// 不显示GLSurfaceView
					handler.post(new Runnable() {

						@Override
						public void run() {
							glSurfaceView.setVisibility(View.GONE);
						}
					});
				}
				if (hardCache != null) {
					if (isKeyFrame) {
						hardCachePos = 0;
						hardCache[hardCachePos++].
								setData(channel,format,timeStamp, isKeyFrame, data);
					} else {
						if (hardCachePos < HARD_CACHE_SIZE) {
							hardCache[hardCachePos++].setData(channel,format,timeStamp, isKeyFrame, data);
						}
					}
				}
				// Only the first frame fires onVideoPlaying and fixes hardChannel.
				if (isHardFirstFrame) {
					hardChannel = channel;

					isHardFirstFrame = false;

					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (listener != null) {
								listener.onVideoPlaying(channel);
							}
						}
					}, 10);

				}
				// Same pacing as the software path, using the same anchor fields.
				if (mLimitSpeed) {
					if (firstTimeStamp == 0) {
						firstTimeStamp = timeStamp;
						firstRealTime = System.currentTimeMillis();
					}
					long deltaCloud = timeStamp - firstTimeStamp;
					if (deltaCloud - (System.currentTimeMillis() - firstRealTime) > 2000) {
						firstTimeStamp = timeStamp;
						firstRealTime = System.currentTimeMillis();
						deltaCloud = timeStamp - firstTimeStamp;
					}

					while (System.currentTimeMillis() - firstRealTime <= deltaCloud) {
						try {
							Thread.sleep(1);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			/* 获取输入buffer index */
			ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers();

			// Waits up to 40 ms (the timeout is in microseconds) for an input slot; if none frees
			// up, the frame is not queued. The presentation time passed is always 0.
			int inputBufferIndex = mediaCodec.dequeueInputBuffer(40000);
			if (inputBufferIndex >= 0) {
				ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
				/* 清空缓存 */
				inputBuffer.clear();
				/* 开始为buffer填充数据 */
				inputBuffer.put(data);
				/* 将输入buffer加入解码队列 */
				mediaCodec.queueInputBuffer(inputBufferIndex, 0, data.length, 0, 0);
				
			}
			
			/* 获取解码后的输出buffer，等待时间单位为微秒 */
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			// Only one output is taken per input frame, with the same 40 ms wait; releasing it
			// with true renders it to the surface.
			int outputBufferIndex = mediaCodec.dequeueOutputBuffer(info, 40000);
			
			if (outputBufferIndex >= 0) {

				mediaCodec.releaseOutputBuffer(outputBufferIndex, true);
			}
				// A format change stores the decoded size, which getVideoWidth and getVideoHeight
				// return in hardware mode, and sends it to the listener when it differs from the
				// previous size.
				if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
					MediaFormat outputFormat = mediaCodec.getOutputFormat();
					int width = outputFormat.getInteger("width");
					int height = outputFormat.getInteger("height");

					if (hardVideoWidth != width || hardVideoHeight != height) {
						hardVideoWidth = width;
						hardVideoHeight = height;
						if (listener != null) {
							handler.post(new Runnable() {

								@Override
								public void run() {
									if (listener != null) {
										listener.onVideoSizeChange(hardChannel, hardVideoWidth, hardVideoHeight);
									}
								}
							});

						}
					}
				}
			}catch (Exception e){
				// Any codec error, including no decoder for the type, ends hardware decoding and
				// restarts playback in software.
				e.printStackTrace();
				if(mShowToast){
					handler.post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(mContext, "Hard decode error = "+e.getMessage(), Toast.LENGTH_SHORT).show();

						}
					});
				}

				Log.e(TAG,"hardcache error "+e.getMessage());
				hardToSoftDecode();
			}
		}
	}

	/***********************************************************************************
	 * 解码部分
	 ***********************************************************************************/


	public void releaseHardDecode() {
		// Releases the codec without stopping it first and does nothing if no codec exists.
		if(mediaCodec!=null){
			mediaCodec.release();
			mediaCodec = null;
	    	mediaCodecStarted = false;
		}
	}

	/**
	 * Clears isPlay so the hardware receiver leaves its loop, tears down the hardware state and
	 * marks the player as software. After a 500 ms wait it sets isPlay again and starts the
	 * software threads.
	 */
	private void hardToSoftDecode() {
		isPlay = false;
		hardReceiverThread = null;
		hardStop();

		isHardwareDecoder = false;
		SystemClock.sleep(500);
		isPlay = true;
		softStart();
	}

	@Override
	public void onReceive(int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data) {

		// Frames that arrive before preStart or after pause or stop are dropped.
		if (!isPlay) {
			return;
		}

		if (mFrameRateCalculateHelper == null) {
			mFrameRateCalculateHelper = new FrameRateCalculateHelper(channel,50, mFps);
		}


		if(mFrameRateCalculateHelper.getChannel() == channel){
			mFrameRateCalculateHelper.offer(timeStamp);
		}
		// Format 5 is folded into 4 before it is recorded in mFormat or routed.
		if(format == 5){
			
			format =4;
		}
		mFormat = format;

		// Formats 1 and 3 always go through software decoding and allow recording.
		if(format == 1 ||format == 3){
			if(!canRecord()){
				setCanRecord(true);
			}

			if(!isSoftDecodeStarted){// 软解启动
				softStart();// 启动软解
				isHardwareDecoder = false;
			}
			
			// data[4] is read as the H.264 NAL header after a 4-byte start code, and its low five
			// bits give the unit type. Any type but 1, a non-IDR slice, counts as a key frame:
			// 0x67 & 0x1f = 7, a sequence parameter set, counts as key, while 0x41 & 0x1f = 1
			// keeps the caller's flag. Frames must be at least five bytes long.
			if((data[4]&0x1f)!=1){
				isKeyFrame = true;
			}
			
			onSoftReceive(channel, format, timeStamp,  isKeyFrame, data);

		}
		// Formats 4 and 5 disable recording and switch on card playback, which keeps software
		// display on the Canvas path; frames then go to whichever path isHardwareDecoder selects,
		// started on demand.
		if(format == 4||format == 5){
			if(canRecord()){
				setCanRecord(false);
			}
			if (!mCardPlay) {
				setCardPlay(true);
			}
			if(isHardwareDecoder){
				if (!isHardDecodeStarted) {
					hardStart();// 启动硬解
				}
				onSoftReceive(channel, format, timeStamp,  isKeyFrame, data);
			}else{
				if (!isSoftDecodeStarted) {
					softStart();// 启动软解
				}
				onSoftReceive(channel, format, timeStamp,  isKeyFrame, data);
			}

		}
		
	}

	/**
	 * 主动拉取的模式中使用
	 */
	public synchronized void handleData( int channel, int format, long timeStamp,
			boolean isKeyFrame, byte[] data) {
		// Synchronized so frames pushed from several pulling threads are handled one at a time.
		onReceive( channel, format,timeStamp, isKeyFrame, data);
	}

	private boolean isSupportHardDecode() {
		boolean isSupportHard = false;

		boolean hasAuth = Decoder.nativeCheckAuth(mContext, getAppKey(mContext));
		if (!hasAuth) {
			return false;
		}
		List<String> list = Arrays.asList(HEVC_HARD_DECODE_BLACK_NAMELIST);
		if (!list.contains(Build.MODEL)) {
			try {
				MediaCodec.createDecoderByType(H265);// 判断是否有硬解码器
				isSupportHard = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return isSupportHard;
	}

	private String getAppKey(Context context) {

		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo == null) {
				return "";
			}
			Bundle metaData = appInfo.metaData;
			if (metaData == null) {
				return "";
			}
			return (String) metaData.get("app_key");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * One queued frame; setData stores the byte array reference exactly as given.
	 */
	private class VideoFrame {
		int channel;
		byte[] data;
		int format;
		boolean isKeyFrame;
		long timeStamp;

		public void setData(int channel, int format, long timeStamp, boolean isKeyFrame, byte[] data) {
			this.channel = channel;
			this.format = format;
			this.timeStamp = timeStamp;
			this.isKeyFrame = isKeyFrame;
			this.data = data;
		}
	}


}
