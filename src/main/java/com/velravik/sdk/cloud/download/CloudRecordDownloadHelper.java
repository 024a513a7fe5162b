/*
 * Streams a cloud video object over HTTP in ranged chunks and hands each chunk to a listener. It
 * can then move on to the following object in a numbered sequence. startDownload moves to a
 * background thread, builds the OkHttp client and asks CloudService for signed URLs: recordings
 * for type 1, alarm clips for type 0. The URLs go into a bounded queue, and the first one becomes
 * mObjectName. downloading() then repeats three steps: read the object's size and trailer to get
 * the usable byte range, codecs and start offset; fetch that range from mOffset while pause, stop
 * and a catch-picture timer are honoured; on completion, take the next URL or finish. Finishing
 * always ends in one final-end callback from invokeDownloadOver.
 */
package com.velravik.sdk.cloud.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.velravik.sdk.http.okhttp.okhttpclient.OkHttpClientFactory;
import com.velravik.sdk.http.okhttp.okhttpclient.OkHttpClientType;
import com.velravik.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.velravik.sdk.platform.entity.cloud.CloudSecurityToken;
import com.velravik.sdk.platform.entity.cloud.MsgSecurityToken;
import com.velravik.sdk.platform.entity.cloud.SignInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudToken;
import com.velravik.sdk.platform.request.cloud.GetCloudSecurityTokensRequest;
import com.velravik.sdk.platform.result.cloud.GetCloudSecurityTokensResult;
import com.velravik.sdk.platform.result.cloud.GetMsgSecurityTokensResult;
import com.velravik.sdk.platform.service.CloudService;
import com.velravik.cloud.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 说明：
 * 连续播放只通过“文件名字和目录的连号”为判断依据
 */
public class CloudRecordDownloadHelper {

    private static final String TAG = "nel-cloud";

    private static final String HOST_PROTOCOL = "http://";

    public static UserCloudToken testUserCloudToken;

    /**
     * Delay in milliseconds for the timeout message queued by downloadObjectWithRange in
     * catch-picture mode; when it fires, the read loop stops after its current chunk.
     */
    private static final int MAX_CATCH_PIC_TOLERATE_TIME = 30000;
    private static final int MSG_CATCH_PIC_TIME_OUT = 1;
    /**
     * Catch-picture cap of 2097152 bytes (2 MiB), counted across the whole session through
     * mTotalDownloadSize; checkObjectDownloadOver treats the object as finished once it is
     * reached.
     */
    private static final int DEFAULT_CATCH_PICTURE_SIZE = 2097152;

    private static final int DEFAULT_CONNECTION_TIME_OUT = 20000;
    private static final int DEFAULT_SOCKET_TIME_OUT = 20000;

    private static final int DEFAULT_MAX_CONCURRENT_REQ = 5;
    private static final int DEFAULT_MAX_ERROR_RETRY_TIMES = 5;
    /**
     * retryDownload compares with <=, so a counter starting at 0 passes at 0, 1, 2 and 3, which
     * gives four retries before giving up.
     */
    private static final int MAX_RETRY_DOWNLOAD_TIMES =  3;

    /**
     * Size of the trailer at the end of FILE_STORAGE objects. It is kept out of the media range
     * and read for the codec bytes and the first-file start offset.
     */
    private static final int FILE_STORAGE_APPEND_FILE_TAIL_INFO_SIZE = 1024 * 2;

    /**
     * Holds the full signed URL of the current object, not a bare name. The 8 characters after its
     * last '/' are parsed as the sequence index.
     */
    private String mObjectName;
    /**
     * URL of the object that just finished, kept only for the continuity check of alarm clips;
     * reStartDownload clears it.
     */
    private String mLastObjectName;
    private String mUuid;
    private String mDeviceId;
    /**
     * Next byte to request. The read loop advances it chunk by chunk, so a partial download
     * resumes where it stopped; it is reset to 0 after each completed object.
     */
    private long mOffset;
    /**
     * In index mode only the trailer is fetched: mOffset is forced to size minus 2048, and the
     * usable range covers the whole object.
     */
    private boolean mIsIndexMode;
    private long mTotalSize;
    /**
     * Bytes read since the last completed object. It only feeds the catch-picture size cap, and
     * clearDownloadCacheWhenOver resets it.
     */
    private int mTotalDownloadSize = 0;
    private long mAlarmTime;

    private int mChannel = 1;

    /**
     * Absolute index of the last byte received, or -1 before any; the object is complete once it
     * reaches mUsableRange's end.
     */
    private long mDownloadedIndex = -1;

    private OnDownloadDatasListener mDownloadDatasListener;
    private OnDownloadErrorCallback mDownloadErrorCallback;
    private OnDownloadStateListener mDownloadStateListener;

    private Context mContext;

    private CloudRecordStorageType mCloudType;

    /**
     * Capacity 20 and put() blocks when full, so the token callbacks stall if more than 20 URLs
     * are waiting.
     */
    private LinkedBlockingQueue<String> mUrlBlockQueue;

    /**
     * Inclusive byte range of the media part of the current object, recomputed on every size
     * query; it is null when the object is too small.
     */
    private Range mUsableRange;
    private OkHttpClient mOkHttpClient;

    private boolean mAutoDownloadNext = false;

    /**
     * Volatile because stopDownload and the main-thread timeout handler clear it while the
     * download thread reads it between chunks.
     */
    private volatile boolean mContinueDownloading = true;

    private int mAudioCodec;
    private int mVideoCodec;

    /**
     * When true, the download stops at the 2 MiB cap or after the 30-second timer, whichever comes
     * first.
     */
    private boolean mIsCatchPic = false;
    private int mRetryDownloadTimes = 0;
    /**
     * Monitor the read loop waits on while paused; resume() notifies it.
     */
    private Object mPauseLock = new Object();
    private volatile boolean isPausing = false;

    /**
     * When set, the next size query takes mOffset from the trailer at byte 24 and then clears the
     * flag, so only one object per start uses it.
     */
    private boolean misFirstFile = false;

    //1录像，0告警
    private int type = 1;

    /**
     * Set by the alarm continuity check when the next clip's index does not directly follow the
     * previous one; stop and restart clear it.
     */
    private boolean isNotContinueFile;

    static boolean tested;

    /**
     * While set, startDownload calls initTestOssClient instead of initOkHttpClient.
     */
    public static void setTest(boolean isTest) {
        tested = isTest;
    }

    public static void setTestUserCloudToken(UserCloudToken userCloudToken) {
        testUserCloudToken = userCloudToken;
    }

    private void setFirstFile(boolean ismFirstFile) {
        misFirstFile = ismFirstFile;
    }

    private boolean isIsFirstFile() {
        return misFirstFile;
    }
    
    /**
     * Runs on the main looper, so the catch-picture timeout fires independently of the blocked
     * download thread; it only clears the continue flag.
     */
    Handler mTolerateTimeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_CATCH_PIC_TIME_OUT) {
                setContinueDownloading(false);
            }
        }
    };

    /**
     * Constructor for the token-driven flow. The first URL is fetched later using deviceId,
     * alarmTime and channel 1. With type 0 (alarm) the first object's start offset comes from its
     * trailer.
     */
    public CloudRecordDownloadHelper(Context context,String deviceId,long fileSize, 
    		String uuid, boolean isCatchPic, CloudRecordStorageType cloudType, 
    		int offset, long alarmTime, boolean autoDownLoadNext,int type) {
        mContext = context;
        mAlarmTime = alarmTime;
        mOffset = offset;
        mAutoDownloadNext = autoDownLoadNext;
        mCloudType = cloudType;
        mIsCatchPic =  isCatchPic;
        mUuid = uuid;
        mDeviceId = deviceId;
        mTotalSize =fileSize;
        mUrlBlockQueue = new LinkedBlockingQueue<>(20);
        this.type = type;
        if(this.type == 0){
        	setFirstFile(true);
        }
    }
    
    /**
     * Same as the previous constructor, but with an explicit channel number for the recording
     * token request.
     */
    public CloudRecordDownloadHelper(Context context,String deviceId,long fileSize, 
    		String uuid, boolean isCatchPic, CloudRecordStorageType cloudType, 
    		int offset, long alarmTime, boolean autoDownLoadNext,int chan_no,int type) {
    	
        mContext = context;
        mAlarmTime = alarmTime;
        mOffset = offset;
        mAutoDownloadNext = autoDownLoadNext;
        mCloudType = cloudType;
        mIsCatchPic =  isCatchPic;
        mUuid = uuid;
        mDeviceId = deviceId;
        mTotalSize =fileSize;
        mUrlBlockQueue = new LinkedBlockingQueue<>(20);
        this.type = type;
        mChannel = chan_no;
        if(this.type == 0){
        	setFirstFile(true);
        }
    }
    
    /**
     * Constructor that takes the object URL directly; type keeps its default of 1 and no alarm
     * time is set.
     */
    public CloudRecordDownloadHelper(Context context,String deviceId,long fileSize, 
    		String uuid, boolean isCatchPic, CloudRecordStorageType cloudType, 
    		int offset, String objectName, boolean autoDownLoadNext, boolean isIndexMode) {
    	
        mContext = context;
        mObjectName = objectName;
        mOffset = offset;
        mAutoDownloadNext = autoDownLoadNext;
        mCloudType = cloudType;
        mIsCatchPic =  isCatchPic;
        mUuid = uuid;
        mIsIndexMode = isIndexMode;
        mDeviceId = deviceId;
        mTotalSize =fileSize;
        mUrlBlockQueue = new LinkedBlockingQueue<>(20);
        setContinueDownloading(true);
    }


    /**
     * Delegates with index mode off.
     */
    public CloudRecordDownloadHelper(Context context,String deviceId,long fileSize, 
    		String uuid, boolean isCatchPic, CloudRecordStorageType cloudType, 
    		int offset, String objectName, boolean autoDownLoadNext) {
       this(context, deviceId, fileSize, uuid, isCatchPic, cloudType, offset, objectName, autoDownLoadNext, false);
    }

    /**
     * Set by stopDownload and cleared by initOkHttpClient; putData drops URLs while it is set, so
     * late token responses do not refill the queue.
     */
    boolean isStopped;
    /**
     * 开始下载
     */
    public void startDownload() {
        LogUtil.e(TAG,"CloudRecordDownloadHelper(" + this + "): startDownload");
        // A new single-thread executor is created on every call, and the whole blocking chain of
        // token request, size query and download runs on it.
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                if (tested) {
                	initTestOssClient();
                } else {
                	initOkHttpClient();
                }
            }
        });

    }

    /**
     * 停止下载
     */
    public void stopDownload() {
        // Clearing the continue flag makes the read loop return false after its current chunk.
        // That leads through retryDownload to invokeDownloadOver.
        setNotContinueFile(false);
        setContinueDownloading(false);
        isStopped = true;
        // Drops queued URLs so gainNextObjectName finds nothing to move on to.
        mUrlBlockQueue.clear();
        // Wakes a reader blocked on the pause lock; otherwise it would never see the stop flag.
        resume();
    }

    /**
     * Runs the download chain synchronously on the calling thread, starting from the current
     * mObjectName. Because the first-file flag is set again, the start offset is reread from the
     * trailer.
     */
    public void reStartDownload() {
        setNotContinueFile(false);
        mLastObjectName = null;
        setFirstFile(true);
        downloading();
    }

    /**
     * Main loop of the download chain, continued through recursion instead of iteration. Size
     * query, then ranged fetch, then a second size query to confirm completion. A failed query or
     * fetch goes to retryDownload; a completed object either chains to the next URL or ends with
     * invokeDownloadOver.
     */
    private void downloading() {
        if (queryObjectUsableRange()) {
            // The range starts at mOffset, so a resumed or trailer-positioned download skips bytes
            // already delivered.
            if (downloadObjectWithRange(new Range(mOffset, mUsableRange.getEnd()))) {
                // Queries the size again so the completion check uses the object's current size.
                if (queryObjectUsableRange()) {
                    if (checkObjectDownloadOver()) {
                        clearDownloadCacheWhenOver();
                        if (mDownloadStateListener != null) {
                            mDownloadStateListener.onDownloadSuccess(mObjectName);
                        }
                        if (mAutoDownloadNext) {
                            mLastObjectName = mObjectName;
                            // A null result, or a stop during the lookup, ends the chain instead
                            // of starting another object.
                            mObjectName = gainNextObjectName();
                            if (mObjectName == null || !isContinueDownloading()) {
                                invokeDownloadOver();
                            } else {
                            	// Recordings (type 1) chain without a check; alarm clips must
                            	// carry the next sequence number.
                            	if(type == 1 || preJudgeFileIsContinuity()){
                            		downloading();
                            	}else{
                            		invokeDownloadOver();
                            	}
                            }
                        } else {
                            invokeDownloadOver();
                        }
                    } else {
                        // A fetch that returned true but is not yet complete is resumed from the
                        // advanced mOffset by a fresh query and fetch.
                        if (isContinueDownloading()) {
                            downloading();
                        } else {
                            invokeDownloadOver();
                        }
                    }
                } else {
                    invokeDownloadOver();
                }
            } else {
                // A false result covers I/O errors, a stop and a catch-picture cutoff;
                // retryDownload tells them apart through the continue flag.
                retryDownload();
            }
        } else {
            retryDownload();
        }
    }

    public boolean isNotContinueFile() {
        return isNotContinueFile;
    }

    private void setNotContinueFile(boolean isNotContinueFile) {
        this.isNotContinueFile = isNotContinueFile;
    }

    /**
     * 进行两个文件的连续判断
     */
    private boolean preJudgeFileIsContinuity() {
        // Compares the 8-digit indexes of the previous and current URLs. With no previous URL, any
        // non-empty current URL counts as continuous. Both indexes are taken at the offset of the
        // previous URL's last '/', so both URLs are assumed to share the same directory length.
        boolean result = true;
        if (TextUtils.isEmpty(mLastObjectName) && !TextUtils.isEmpty(mObjectName)) {
            return result;
        } else {
            String path;
            int lastIndex;
            int currentIndex;
            // Example: ".../dev/00000007.ts" gives the prefix ".../dev/" and the index "00000007".
            path = mLastObjectName.substring(0, mLastObjectName.lastIndexOf("/") + 1);
            String lastRecordingId = mLastObjectName.substring(path.length(), path.length() + 8);
            String  mRecording_id = "";
            if (!TextUtils.isEmpty(mObjectName)){
                mRecording_id = mObjectName.substring(path.length(), path.length() + 8);
            }

            // An empty current name ends the download here and reports no continuity.
            if (TextUtils.isEmpty(mRecording_id)){
                invokeDownloadOver();
                result = false;
                return result;
            }else{
                lastIndex = Integer.parseInt(lastRecordingId);
                currentIndex = Integer.parseInt(mRecording_id);
                // Example: index 7 followed by 8 continues; 7 followed by 9 sets the
                // not-continuous flag and stops chaining.
                if (lastIndex + 1 != currentIndex) {
                    setNotContinueFile(true);
                    result = false;
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Requests signed URLs for one recording at cur_time on one channel, queues every URL whose
     * sign entry has ret_code 0, and blocks on the latch until the inner stream completes or
     * either stream errors. It then takes the first queued URL as mObjectName.
     */
    private void  getCloudRecordPlayInfo(String deviceID, long cur_time,final int chan_no) {
        // Reset so a missing token response leaves no stale offset; a received token overwrites
        // it.
        mOffset = -1;
        final CountDownLatch countDownLatch = new CountDownLatch(1);

        GetCloudSecurityTokensRequest.Request request = new GetCloudSecurityTokensRequest.Request();
        request.setNum(1);
        request.setCur_time(cur_time);
        request.setChan_no(chan_no);
        request.setDevice_id(deviceID);

        CloudService.getService()
                .getCloudSecurityTokens(1006, request)
                .flatMap(new Func1<GetCloudSecurityTokensResult, Observable<CloudSecurityToken>>() {
                    @Override
                    public Observable<CloudSecurityToken> call(GetCloudSecurityTokensResult resultToken) {

                        List <SignInfo> mList = resultToken.getCloudSecurityTokens().get(0).getSign_info();
                        // Only the first token's first sign entry is checked; if it is missing or
                        // failed, the whole result is rejected and reported through
                        // onDownloadError.
                        if (mList == null || mList.size() == 0 || mList.get(0).getRet_code() != 0) {
                            return Observable.error(new Throwable("获取消息视频列表为空"));
                        } else {
                            return Observable.from(resultToken.getCloudSecurityTokens());
                        }
                    }
                })
                .subscribe(new Action1<CloudSecurityToken>() {
                    @Override
                    public void call(final CloudSecurityToken cloudSecurityToken) {
                        // The server supplies the byte offset to start from within the first
                        // object.
                        mOffset = cloudSecurityToken.getOffset();
                        Observable.from(cloudSecurityToken.getSign_info())
                            .filter(new Func1<SignInfo, Boolean>() {
                                @Override
                                public Boolean call(SignInfo info) {
                                    return info.getRet_code() == 0;
                                }
                            })
                            .flatMap(new Func1<SignInfo, Observable<String>>() {
                                @Override
                                public Observable<String> call(SignInfo info) {
                                    // A playable URL is url_prefix + name + url_suffix + sign.
                                    return Observable.just(cloudSecurityToken.getUrl_prefix()
                                        + info.getName()
                                        + cloudSecurityToken.getUrl_suffix()
                                        + info.getSign());
                                }
                            })
                            .subscribe(new Subscriber<String>() {
                                @Override
                                public void onCompleted() {
                                    // Reports no file when no usable URL was queued; the latch is
                                    // released either way.
                                    if (mDownloadErrorCallback != null && mUrlBlockQueue.isEmpty())
                                        mDownloadErrorCallback.onDownFileNull();
                                    countDownLatch.countDown();
                                }
                                @Override
                                public void onError(Throwable e) {
                                    countDownLatch.countDown();
                                }
                                @Override
                                public void onNext(String mPlayUrlList) {
                                    try {
                                        // A blocking put: with 20 URLs already queued it waits
                                        // until the download thread takes some.
                                        mUrlBlockQueue.put(mPlayUrlList);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        countDownLatch.countDown();
                        if (mDownloadErrorCallback != null)
                            mDownloadErrorCallback.onDownloadError(new Exception(throwable.getMessage()));
                    }
                });

        try {
            // Blocks the download thread until one of the three callbacks counts down, so
            // mObjectName is set before downloading() runs.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        try {
            // A zero wait returns null at once if nothing was queued; downloading() then fails its
            // size query and retries.
            mObjectName = mUrlBlockQueue.poll(0, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same flow as getCloudRecordPlayInfo, but keyed by device and alarm time through the
     * message-token service. It does not touch mOffset; for alarm clips the start offset comes
     * from the trailer instead.
     */
    private void handleAlarmShortVideoData () {
    	final CountDownLatch countDownLatch = new CountDownLatch(1);
		CloudService.getService().getMsgSecurityTokens(10032, mDeviceId, mAlarmTime, 2)
				.flatMap(new Func1<GetMsgSecurityTokensResult, Observable<MsgSecurityToken>>() {
					@Override
					public Observable<MsgSecurityToken> call(GetMsgSecurityTokensResult resultToken) {

						List<SignInfo> mList = resultToken.getMsgSecurityTokens().get(0).getSign_info();
						if (mList == null || mList.size() == 0 || mList.get(0).getRet_code() != 0) {
							return Observable.error(new Throwable("获取消息视频列表为空"));
						} else {
							return Observable.from(resultToken.getMsgSecurityTokens());
						}
					}
				})
				.subscribe(new Action1<MsgSecurityToken>() {
					@Override
					public void call(final MsgSecurityToken msgSecurityToken) {
						Observable.from(msgSecurityToken.getSign_info())
								.filter(new Func1<SignInfo, Boolean>() {
									@Override
									public Boolean call(SignInfo info) {
										return info.getRet_code() == 0;
									}
								}).flatMap(new Func1<SignInfo, Observable<String>>() {
									@Override
									public Observable<String> call(SignInfo info) {
										return Observable.just(msgSecurityToken.getUrl_prefix() + info.getName()
												+ msgSecurityToken.getUrl_suffix() + info.getSign());
									}
								}).subscribe(new Subscriber<String>() {
									@Override
									public void onCompleted() {
										if (mDownloadErrorCallback != null && mUrlBlockQueue.isEmpty())
											mDownloadErrorCallback.onDownFileNull();
										countDownLatch.countDown();
									}

									@Override
									public void onError(Throwable e) {
										countDownLatch.countDown();
									}

									@Override
									public void onNext(String mPlayUrlList) {
										try {
											mUrlBlockQueue.put(mPlayUrlList);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								});
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						countDownLatch.countDown();
						if (mDownloadErrorCallback != null)
							mDownloadErrorCallback.onDownloadError(new Exception(throwable.getMessage()));
					}
				});

		try {
			countDownLatch.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		try {
			mObjectName = mUrlBlockQueue.poll(0, TimeUnit.MILLISECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

    public void setOnDownloadDatasListener(OnDownloadDatasListener listener) {
        mDownloadDatasListener = listener;
    }

    public void setOnDownloadErrorCallback(OnDownloadErrorCallback callback) {
        mDownloadErrorCallback = callback;
    }

    public void setOnDownloadStateListener(OnDownloadStateListener listener) {
        mDownloadStateListener = listener;
    }

    /**
     * Reuses an existing client, re-enables putData, loads the first URL for the configured type,
     * then runs the download chain on this thread.
     */
    private void initOkHttpClient() {
        if (mOkHttpClient == null) {
            mOkHttpClient = OkHttpClientFactory.createClient(OkHttpClientType.DEFAULT);
        }
        isStopped = false;
        if (type == 1){//1录像
        	getCloudRecordPlayInfo(mDeviceId,mAlarmTime,mChannel);
        }else{//0告警
        	handleAlarmShortVideoData();
        }
        downloading();
    }

    private void initTestOssClient() {
    	
    }
    /**
     * Reads the object size and trailer. It fails on a missing client or URL, a non-success
     * status, or an object too small for a usable range. It also sets the codecs and, for the
     * first file, mOffset.
     */
    private boolean queryObjectUsableRange()  {
        if (mOkHttpClient == null || TextUtils.isEmpty(mObjectName)) {
            return false;
        }

        // Built with the builder's default GET, so the full body is transferred and held in memory
        // to reach the trailer.
        Request headReq = new Request.Builder().url(mObjectName).build();
        try {
            Response response = mOkHttpClient.newCall(headReq).execute();
            if (!response.isSuccessful()) {
                Log.e(TAG,"CloudRecordDownloadHelper(" + this + "): queryObjectUsableRange errorcode = " + response.code());
                return false;
            }
            // contentLength() comes from the response header and can be -1 when the length is
            // unknown.
            mTotalSize = response.body().contentLength();

            if (mIsIndexMode) {
                // In index mode reading starts at the trailer, so the chain delivers only the last
                // 2048 bytes.
                mOffset = mTotalSize - FILE_STORAGE_APPEND_FILE_TAIL_INFO_SIZE;
            }
            mUsableRange = calculateUsableRange();
            if (mUsableRange == null)
                return false;
            // Copies everything after the usable range. Example: FILE_STORAGE, 10000000 bytes,
            // usable end 9997951, so the trailer is bytes 9997952 to 9999999 (2048 bytes). In
            // index mode or other storage types the copy is empty.
            byte[] bytes = Arrays.copyOfRange(response.body().bytes(),(int)mUsableRange.getEnd() + 1, (int) mTotalSize);
            if (bytes.length > 2) {
                // Trailer byte 1 is reported as the audio type and byte 2 as the video type in
                // every data callback.
                mAudioCodec = bytes[1];
                mVideoCodec = bytes[2];
            }
            if (isIsFirstFile() && bytes.length >= 28) {
                // The little-endian int at trailer bytes 24 to 27 becomes the start offset; the
                // first-file flag is cleared so later objects start at 0.
                mOffset = bytesToInt(bytes, 24);
                setFirstFile(false);
            }
        } catch (IOException e) {
            Log.e(TAG,"CloudRecordDownloadHelper(" + this + "): " + e.getMessage());
            e.printStackTrace();
        }
        // An IOException still returns true if a range was computed before it was thrown.
        return !(mUsableRange == null);
    }

    /**
     * Little-endian: bytes 0x10, 0x27, 0x00, 0x00 give 0x2710 = 10000. Needs 4 bytes from start.
     */
    private static int bytesToInt(byte[] b, int start) {
        return b[start] & 0xff
            | (b[start + 1] & 0xff) << 8
            | (b[start + 2] & 0xff) << 16
            | (b[start + 3] & 0xff) << 24;
    }

    /**
     * FILE_STORAGE objects under 2048 bytes yield null. In normal mode the last 2048 bytes are
     * left out, e.g. 5000 bytes give 0..2951. Index mode and other storage types give 0..size-1.
     */
    private Range calculateUsableRange() {
        Range usableRange;

        if (mCloudType == CloudRecordStorageType.FILE_STORAGE) {
            if (mTotalSize < FILE_STORAGE_APPEND_FILE_TAIL_INFO_SIZE) {
                return null;
            }
            if (mIsIndexMode) {
                usableRange = new Range(0, mTotalSize - 1);
            } else {
                usableRange = new Range(0, (mTotalSize - FILE_STORAGE_APPEND_FILE_TAIL_INFO_SIZE - 1));
            }
        } else {
            usableRange = new Range(0, mTotalSize - 1);
        }
        return usableRange;
    }

    private boolean isContinueDownloading() {
        return mContinueDownloading;
    }

    private void setContinueDownloading(boolean continueDownloading) {
        mContinueDownloading = continueDownloading;
    }

    /**
     * 已下载的索引文件（以开始偏移到结束偏移）完成
     */
    private boolean checkObjectDownloadOver() {
        // Complete when the last received byte reaches the range end. In catch-picture mode, 2 MiB
        // read since the last completed object also counts.
        if (mUsableRange == null)
            return false;
        if (mIsCatchPic) {
            return (mDownloadedIndex >= mUsableRange.getEnd()) || (mTotalDownloadSize >= DEFAULT_CATCH_PICTURE_SIZE);
        } else {
            return mDownloadedIndex >= mUsableRange.getEnd();
        }
    }

    /**
     * Finds the URL of the next recording, or null. For type 1 with an empty queue it requests a
     * signature for the current index plus one and waits for the answer. A URL already queued is
     * used as it is. For type 0 it only polls what the initial token request queued.
     */
    private String gainNextObjectName() {
        final CountDownLatch nextLatch = new CountDownLatch(1);
    	if(type == 1){
    		String path = mObjectName.substring(0, mObjectName.lastIndexOf("/") + 1);
            // Takes the same 8 characters preJudgeFileIsContinuity uses; Integer.parseInt throws
            // if they are not digits.
            String index = mObjectName.substring(path.length(), path.length() + 8);
            int currentIndex = Integer.parseInt(index);
            currentIndex = currentIndex + 1;
            // Pads back to the name width: "00000041" becomes 42 and then "00000042"; 1234 becomes
            // "00001234".
            if(currentIndex < 10){
            	index = "0000000" + currentIndex;
            }else if(currentIndex < 100){
            	index = "000000" + currentIndex;
            }else if(currentIndex < 1000){
            	index = "00000" + currentIndex;
            }else{
            	index = "0000" + currentIndex;
            }

            // A network lookup happens only when nothing is queued.
            if(mUrlBlockQueue.isEmpty()){              
            	ArrayList<String> recording = new ArrayList<String>();
                recording.add(index);
                GetCloudSecurityTokensRequest.Request request = new GetCloudSecurityTokensRequest.Request();
                request.setChan_no(mChannel);
                request.setDevice_id(mDeviceId);
                // The prefix is the directory part starting where the device id first appears in
                // the path.
                request.setPrefix(path.substring(path.indexOf(mDeviceId)));
                request.setItems(recording);
                 CloudService.getService()
                        .getCloudSecurityTokens(101, request)
                        .flatMap(new Func1<GetCloudSecurityTokensResult, Observable<CloudSecurityToken>>() {
                            @Override
                            public Observable<CloudSecurityToken> call(GetCloudSecurityTokensResult ossTokenResult) {
                                return Observable.from(ossTokenResult.getCloudSecurityTokens());
                            }
                        })
                        .flatMap(new Func1<CloudSecurityToken, Observable<String>>() {
                            @Override
                            public Observable<String> call(CloudSecurityToken cloudSecurityToken) {
                                // Only the first sign entry is used; a nonzero ret_code ends the
                                // stream with an error, the latch is released and the empty queue
                                // makes the result null.
                                SignInfo signInfo = cloudSecurityToken.getSign_info().get(0);
                                if (signInfo.getRet_code() != 0) {
                                    return Observable.error(new Exception("播放结束"));
                                }
                                return Observable.just(cloudSecurityToken.getUrl_prefix() + signInfo.getName()
                                        + cloudSecurityToken.getUrl_suffix() + signInfo.getSign());
                            }
                        })
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onNext(String playUrl) {
                                putData(playUrl);
                            }
                            @Override
                            public void onCompleted() {
                                nextLatch.countDown();
                            }
                            @Override
                            public void onError(Throwable e) {
                                nextLatch.countDown();
                            }
                        });
            } else {
                nextLatch.countDown();
            }
    	}
        // No latch wait for alarm clips, since nothing was requested.
        try {
            if(type == 0){
                return mUrlBlockQueue.poll();
            }else{
                nextLatch.await();
                return mUrlBlockQueue.poll();
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Queues a URL unless it is already queued or the download was stopped; it blocks while the
     * queue is full.
     */
    public void putData(String playUrl){
        try {
            if (!mUrlBlockQueue.contains(playUrl)){
                if (!isStopped){
                    mUrlBlockQueue.put(playUrl);
                }
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single end-of-stream signal: the pending catch-picture timeout is cancelled, and the
     * listener gets a 1-byte dummy buffer with isFinalEnd set.
     */
    private void invokeDownloadOver() {
        LogUtil.e(TAG,"CloudRecordDownloadHelper(" + this + "): invokeDownloadOver");
        if (mTolerateTimeHandler != null) {
            mTolerateTimeHandler.removeMessages(MSG_CATCH_PIC_TIME_OUT);
        }

        if (mDownloadDatasListener != null) {
            // The content is one zero byte; only the isFinalEnd flag carries meaning.
            byte[] dstBts = new byte[1];
            mDownloadDatasListener.onDownloadDatasCallback(mUuid, mObjectName, mVideoCodec, mAudioCodec, dstBts, dstBts.length, false, true);
        }
    }

    /**
     * Fetches the given inclusive range and streams it to the listener in chunks of up to 16 KiB.
     * Returns true only when the stream ended with the object complete; a stop, timeout or I/O
     * error returns false.
     */
    private boolean downloadObjectWithRange(Range range) {
        LogUtil.e(TAG,"CloudRecordDownloadHelper(" + this + "): range :" + range);
        if (TextUtils.isEmpty(mObjectName)) {
            LogUtil.e(TAG,"CloudRecordDownloadHelper(" + this + "): downloading false mObjectName empty");
            return false;
        }

        LogUtil.e(TAG,"CloudRecordDownloadHelper(" + this + "): downloading file = " + mObjectName);
        InputStream inputStream = null;
        Range r = range;
        if (r == null)
            r = new Range(0, -1);

        // HTTP Range header, inclusive on both ends, e.g. "bytes=0-9997951".
        Request request = new Request.Builder()
                .url(mObjectName)
                .addHeader("RANGE", "bytes=" + range.getBegin() + "-" + range.getEnd())
                .build();

        // Queues the timeout again for every fetch, so the 30 seconds count from the latest fetch.
        if (mIsCatchPic) {
            mTolerateTimeHandler.sendEmptyMessageDelayed(MSG_CATCH_PIC_TIME_OUT, MAX_CATCH_PIC_TOLERATE_TIME);
        }
        // Starts one before the first requested byte; reading 1000 bytes from offset 0 brings it
        // to 999.
        mDownloadedIndex = r.getBegin() - 1;
        try {
            Response response = mOkHttpClient.newCall(request).execute();
            inputStream = response.body().byteStream();
            byte[] dataContent = new byte[16 * 1024];
            int readLen;
            while ((readLen = inputStream.read(dataContent)) != -1) {
                // Holds the already-read chunk until resume(); the loop rechecks the flag after
                // every wake-up.
                while (isPausing()) {
                    LogUtil.e(TAG,"downloading inputStream pause");
                    synchronized (mPauseLock) {
                        try {
                            mPauseLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The three counters move together: position for the completion check, resume
                // offset, and catch-picture total.
                mDownloadedIndex += readLen;
                mOffset += readLen;
                mTotalDownloadSize += readLen;
                // isEnd is true for chunks read once the object is complete, but only for
                // FILE_STORAGE.
                if (checkObjectDownloadOver()) {
                    if (mDownloadDatasListener != null) {
                        mDownloadDatasListener.onDownloadDatasCallback(mUuid, mObjectName, 
                                mVideoCodec, mAudioCodec, dataContent, readLen,
                                mCloudType == CloudRecordStorageType.FILE_STORAGE, false);
                    }
                } else {
                    if (mDownloadDatasListener != null) {
                        mDownloadDatasListener.onDownloadDatasCallback(mUuid, mObjectName, 
                                mVideoCodec, mAudioCodec, dataContent, readLen, false, false);
                    }
                }
                // Checked after the chunk is delivered, so a stop or timeout still passes on the
                // data already read.
                if (!isContinueDownloading()) {
                    return false;
                }
            }
            // The stream can end early; false here sends downloading() to retryDownload.
            return checkObjectDownloadOver();
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG,"downloading false = " + e.getMessage());
            // Reported before the retry logic runs, so a single failing object can produce several
            // error callbacks.
            if (mDownloadErrorCallback != null) {
                mDownloadErrorCallback.onDownloadError(e);
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Returns null for a null or empty array; otherwise the first size bytes become two lowercase
     * hex digits each, e.g. {0x0A, 0xFF} gives "0aff". size must not exceed src.length.
     */
    public static String bytesToHexString(byte[] src, int size){
        StringBuilder stringBuilder = new StringBuilder();
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < size; i++) {
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    /**
     * While still continuing, it waits 500 ms and restarts the whole chain, which begins with a
     * new size query. Once the limit is passed it clears the counter and the continue flag and
     * ends. After a stop it ends at once.
     */
    private void retryDownload() {
        if (isContinueDownloading()) {
            if (mRetryDownloadTimes <= MAX_RETRY_DOWNLOAD_TIMES) {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mRetryDownloadTimes++;
                downloading();
            } else {
                mRetryDownloadTimes = 0;
                setContinueDownloading(false);
                invokeDownloadOver();
            }
        } else {
            invokeDownloadOver();
        }
    }

    /**
     * Resets the per-object counters so the next object starts at byte 0 with a new retry budget
     * and catch-picture total.
     */
    private void clearDownloadCacheWhenOver() {
        mRetryDownloadTimes = 0;
        mOffset = 0;
        mDownloadedIndex = -1;
        mTotalDownloadSize = 0;
    }

    /**
     * Takes effect at the next chunk boundary of the read loop; data already read is held until
     * resume().
     */
    public void pause() {
        isPausing = true;
    }

    /**
     * Clears the flag before notifying, so the woken reader sees it false and leaves its wait
     * loop.
     */
    public void resume() {
        isPausing = false;
        synchronized (mPauseLock) {
            mPauseLock.notifyAll();
        }
    }

    private boolean isPausing() {
        return isPausing;
    }

    /**
     * Receives each chunk: vType and aType come from the trailer, dataLen is the valid byte count
     * in the reused buffer, isEnd marks chunks of a completed FILE_STORAGE object, and isFinalEnd
     * marks the single closing callback.
     */
    public interface OnDownloadDatasListener {
        void onDownloadDatasCallback(String uuid,
                                            String objectName,
                                            int vType,
                                            int aType,
                                            byte[] dataContent,
                                            int dataLen,
                                            boolean isEnd,
                                            boolean isFinalEnd);
    }

    /**
     * onDownloadError reports token request failures and I/O errors during a fetch; onDownFileNull
     * fires when a token response yields no usable URL.
     */
    public interface OnDownloadErrorCallback {
        void onDownloadError(Exception e);
        void onDownFileNull();
    }

    /**
     * Called once per completed object with its signed URL, before any move to the next object.
     */
    public interface OnDownloadStateListener {
        void onDownloadSuccess(String fileUrl);
    }
}
