/*
 * Builds an alarm thumbnail by decoding frames of a video stream into a bitmap, caches the bitmap
 * on disk under the task id, and reports the outcome as a local broadcast. run() checks the disk
 * cache first and sets bitmapObtained; subclasses that see false feed each received frame to
 * decode(), which returns SUCCESS, FAILED or GOON. Both outcomes end in failed() or success(),
 * which broadcast ACTION_RESULT with the id and code and then remove the id from the task manager.
 * The native decoder and its two direct buffers are shared state that is created lazily and
 * released together by destroyDecoder().
 */
package com.zenlavex.homemate.camera.velravik.alarm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Process;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.velravik.thumbnail.BitmapLoader;
import com.velravik.thumbnail.ThumbTask;
import com.velravik.cloud.utils.DensityConverter;
import com.velravik.video.jni.Decoder;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.camera.velravik.thumb.ThumbTaskManager;

import java.nio.ByteBuffer;

public abstract class GetAlarmThumbTask extends ThumbTask {

	/**
	 * Cap on decode() calls for one task: the 201st call fails the task.
	 */
	private static final int MAX_DECODE_COUNT = 200;
	/**
	 * Measured from the first decode() call, so a frame arriving 10000 ms or more after it fails
	 * the task.
	 */
	private static final int MAX_TIME_SPEND = 10;// seconds
	/**
	 * Thumbnail size in pixels, converted from dp for the device density; used for every disk
	 * cache read.
	 */
	public static final int REQ_WIDTH = DensityConverter.dp2px(ViHomeApplication.getAppContext(), 287f);
	public static final int REQ_HEIGHT = DensityConverter.dp2px(ViHomeApplication.getAppContext(), 161.4f);
	private static final String TAG = "GetAlarmThumbTask";
	public static final String ACTION_RESULT = "ACTION_RESULT";
	public static final String EXTRA_RESULT_ID = "EXTRA_RESULT_ID";
	public static final String EXTRA_RESULT_CODE = "EXTRA_RESULT_CODE";
	public static final String EXTRA_RESULT_DATA = "EXTRA_RESULT_DATA";
	/**
	 * Result codes returned by decode() and sent to listeners as EXTRA_RESULT_CODE.
	 */
	public static final int FAILED = 1;
	public static final int GOON = 2;
	public static final int SUCCESS = 0;// 0：解码成功；1：解码失败；2：继续解码
	private static final int DEFAULT_BUFFER_SIZE = 100000;

	/**
	 * Counts decode() calls over the whole task; it is not reset when the decoder is destroyed.
	 */
	private int frames = 0;
	/**
	 * Wall-clock start of decoding in ms; 0 means no frame has been decoded yet.
	 */
	private long time = 0;
	/**
	 * Direct buffers owned by the decoder; they are reused across frames and replaced only when
	 * too small.
	 */
	private ByteBuffer mPreDecodeByteBuffer = null;
	private ByteBuffer mDecodedByteBuffer = null;
	protected final Context context;
	private BitmapLoader bitmapLoader;
	/**
	 * Set by run(); subclasses return early when the cache already supplied the thumbnail.
	 */
	protected boolean bitmapObtained;
	private Decoder decoder;

	protected GetAlarmThumbTask(Context context, String id, long createTime) {
		super(id, createTime);
		this.context = context;
		bitmapLoader = BitmapLoader.getInstance(context);
	}

	/**
	 * Only the first call creates the decoder, so the type of the first frame fixes the codec for
	 * the task.
	 */
	private void initDecoder(int type) {
		if (decoder == null) {
			decoder = new Decoder(context, type);
			// output format 2: RGBA8888
			decoder.setFormat(2);
		}
	}

	/**
	 * Buffers are freed through the decoder before it is destroyed, because freeDecodeBuffer is a
	 * decoder call; the fields are nulled so a repeated call does nothing.
	 */
	private void destroyDecoder() {
		if (mPreDecodeByteBuffer != null) {
			decoder.freeDecodeBuffer(mPreDecodeByteBuffer);
			mPreDecodeByteBuffer = null;
		}
		if (mDecodedByteBuffer != null) {
			decoder.freeDecodeBuffer(mDecodedByteBuffer);
			mDecodedByteBuffer = null;
		}
		if (decoder != null) {
			decoder.destroy();
			decoder = null;
		}
	}

	/**
	 * Called once per received frame; returns GOON until a complete frame has been turned into a
	 * cached bitmap.
	 */
	protected int decode(int type, long timestamp, boolean isKeyFrame, byte[] data) {
		Log.e("dwj123", "decodeType = " + type + "; timeStamp = " + timestamp + "; isKey = " + isKeyFrame + ";id = " + id);
		initDecoder(type);
		frames++;
		if (frames > MAX_DECODE_COUNT) {
			failed("解码帧数超过：" + MAX_DECODE_COUNT);
			Log.e("dwj123", "解码帧数超过 id = " + id);
			destroyDecoder();
			return FAILED;
		}

		if (time == 0) {
			time = System.currentTimeMillis();
		} else if (System.currentTimeMillis() - time >= MAX_TIME_SPEND * 1000L) {
			failed("解码时间超过：" + MAX_TIME_SPEND + "秒");
			Log.e("dwj123", "解码时间超过 id = " + id);
			destroyDecoder();
			return FAILED;
		}

		// Reuses or grows the input buffer so it holds at least data.length bytes from position 0,
		// then copies the frame in.
		this.mPreDecodeByteBuffer = checkAndAdjustBufferSize(mPreDecodeByteBuffer, data.length);
		this.mPreDecodeByteBuffer.put(data);
		Log.e("dwj123","consumeNalUnitsFromDirectBuffer before");
		this.decoder.consumeNalUnitsFromDirectBuffer(mPreDecodeByteBuffer, data.length, timestamp, isKeyFrame);
		if (decoder.isFrameReady()) {
			Log.e("dwj123","consumeNalUnitsFromDirectBuffer isFrameReady");
			int outputByteSize = decoder.getOutputByteSize();
			int width = decoder.getWidth();
			int height = decoder.getHeight();
			// A -1 from any getter means no usable frame yet, so the frame is skipped and GOON is
			// returned.
			if (outputByteSize != -1 && height != -1 && width != -1) {
				mDecodedByteBuffer = checkAndAdjustBufferSize(mDecodedByteBuffer, outputByteSize);
				long result = decoder.decodeFrameToDirectBuffer(mDecodedByteBuffer, 0, null, 0);
				if (result != -1) {
					// The decoder writes without moving the position, so it is reset to let
					// copyPixelsFromBuffer read from the first pixel.
					mDecodedByteBuffer.position(0);//Don't erase this !!!
					Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
					bitmap.copyPixelsFromBuffer(mDecodedByteBuffer);
					// The decoder is released right after caching, so a SUCCESS return also means
					// the native resources are gone.
					successAndDiskCache(bitmap);
					destroyDecoder();
					return SUCCESS;
				}
			}
		}
		return GOON;
	}

	@Override
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		// A cache hit reports success at once, with no decoding or playback.
		Bitmap bitmap = bitmapLoader.getBitmapFromDiskCache(id, REQ_WIDTH, REQ_HEIGHT);
		if (bitmap != null) {
			success(bitmap);
			bitmapObtained = true;
		} else {
			bitmapObtained = false;
		}
	}

	protected void failed(String message) {
		Log.e(TAG, id + "->" + message);
		sendResult(FAILED, message);
		ThumbTaskManager.getInstance().removeFinishedTaskId(id);
	}

	/**
	 * Listeners receive only the id and the code; the image itself is read from the disk cache
	 * under the id.
	 */
	private void success(Bitmap bitmap) {
		Log.e(TAG, id + "->" + "success");
		sendResult(SUCCESS, "");
		ThumbTaskManager.getInstance().removeFinishedTaskId(id);
	}

	/**
	 * Writes the bitmap, then reads it back at thumbnail size; success is broadcast only when that
	 * read finds the entry.
	 */
	private void successAndDiskCache(Bitmap bitmap) {
		bitmapLoader.putBitmapToDiskCache(id, bitmap);
		Bitmap bitmap1 = bitmapLoader.getBitmapFromDiskCache(id, REQ_WIDTH, REQ_HEIGHT);
		if (bitmap1 != null) {
			success(bitmap);
		}
	}

	/**
	 * LocalBroadcastManager delivers only to receivers registered in this process.
	 */
	private void sendResult(int code, String data) {
		Intent intent = new Intent(ACTION_RESULT);
		intent.putExtra(EXTRA_RESULT_ID, id);
		intent.putExtra(EXTRA_RESULT_CODE, code);
		intent.putExtra(EXTRA_RESULT_DATA, data);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * Returns a buffer positioned at 0 with capacity at least size: a new one if null, a
	 * replacement if too small, otherwise the old one rewound. For example, capacity 50000 with
	 * size 60000 frees it and allocates 60000, while size 40000 reuses it.
	 */
	private ByteBuffer checkAndAdjustBufferSize(ByteBuffer oldByteBuffer, int size) {
		if (oldByteBuffer == null) {
			return this.decoder.allocDecodeBuffer(size);
		}
		if (oldByteBuffer.capacity() < size) {
			if (decoder != null) {
				this.decoder.freeDecodeBuffer(oldByteBuffer);
			}
			return this.decoder.allocDecodeBuffer(size);
		}
		oldByteBuffer.rewind();
		return oldByteBuffer;
	}
}
