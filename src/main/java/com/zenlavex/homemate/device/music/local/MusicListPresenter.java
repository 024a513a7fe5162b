/*
 * Loads the song lists for one device (mMixpadDevice) from three sources and keeps each list in
 * its own statistics object, which the view reads through the getters: songs stored on the device,
 * the user's favorites from the server, and tag searches made through MiguCzlySDK. Each loader
 * pages through its results and sets mHasMoreData. When new songs arrive, it asks
 * MusicCollectManager for their favorite state, and the collection callbacks merge that state into
 * all three statistics before calling onMusicsLoaded. Play, select, delete and favorite actions
 * send requests whose callbacks update the statistics and notify the view. Property reports from
 * DevicePropertyStatusManager mark the song the device is playing; the listener is added in the
 * constructor and removed only by release.
 */
package com.zenlavex.homemate.device.music.local;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MagicToken;
import com.zenlavex.homemate.bo.device.DevicePropertyStatus;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.common.util.BackgroundExecutor;
import com.zenlavex.homemate.common.util.GsonManager;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.DevicePropertyStatusDao;
import com.zenlavex.homemate.dao.MusicDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.HopeMusic.util.GsonUtils;
import com.zenlavex.homemate.device.music.CurrentSongValue;
import com.zenlavex.homemate.device.music.FavoriteDetail;
import com.zenlavex.homemate.device.music.MusicCollectManager;
import com.zenlavex.homemate.device.music.MusicPlayerListener;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.helper.MusicStatusHelper;
import com.zenlavex.homemate.core.SessionUtil;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.model.LocalMusicQuery;
import com.zenlavex.homemate.model.channel.ChannelTokenRequest;
import com.zenlavex.homemate.model.device.music.MusicControlRequest;
import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.model.device.status.DevicePropertyStatusListener;
import com.zenlavex.homemate.model.device.status.DevicePropertyStatusManager;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.model.music.DeleteMixpadMusicRequest;
import com.zenlavex.homemate.model.music.GetMusicListRequest;
import com.zenlavex.homemate.model.music.ReportLocalMusicDeletedCallback;
import com.zenlavex.homemate.model.music.ReportMusicInvalid;
import com.zenlavex.homemate.model.music.WifiTransferCallback;
import com.zenlavex.homemate.model.music.bo.Favorite;
import com.zenlavex.homemate.model.music.bo.MusicStatus;
import com.zenlavex.homemate.model.music.bo.QueryFavorite;
import com.zenlavex.homemate.model.music.bo.ReportMusicResult;
import com.zenlavex.homemate.user.mixpadmanager.music.MixPadMusicController;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.TextFormatter;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.util.ToastUtil;
import com.rich.czlylibary.bean.Result;
import com.rich.czlylibary.bean.SearchSongNewData;
import com.rich.czlylibary.bean.SearchSongNewRsp;
import com.rich.czlylibary.bean.SearchTagSongNewResult;
import com.rich.czlylibary.bean.SongNew;
import com.rich.czlylibary.sdk.HttpClientManager;
import com.rich.czlylibary.sdk.MiguCzlySDK;
import com.rich.czlylibary.sdk.ResultCallback;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地歌曲列表逻辑实现
 */

public class MusicListPresenter implements Handler.Callback,
        MusicPlayerListener.Listener, MusicListContract.Presenter, MusicListContract.WifiTransferView, DevicePropertyStatusListener, Serializable {
    /**
     * 咪咕dId无效
     */
    public static final String MIGU_DEVICEID_INVALID = "999001";
    /**
     * 咪咕dId过期
     */
    public static final String MIGU_DEVICEID_EXPIRED = "999002";

    /**
     * 默认最新推荐列表每页数据条数
     * */
    public static final int ONE_PAGE_COUNT = 20;
    /**
     * 默认第一页页面索引
     * */
    public static final int CLASSIFY_FIRST_PAGE_INDEX = 1;

    /**
     * 数据来源为本地
     * */
    public static final int MUSIC_PROCESS_TYPE_LOCAL = 1;
    /**
     * 数据来源为收藏列表
     * */
    public static final int MUSIC_PROCESS_TYPE_FAVORITE = 2;
    /**
     * 数据来源为标签列表
     * */
    public static final int MUSIC_PROCESS_TYPE_CLASSIFY = 3;
    /**
     * Music type tag given to first-page search results before they are saved through MusicDao
     * under the search keyword.
     */
    private static final int MUSIC_TYPE_SEARCH = 1;

    /**
     * Created on the first notifyWiFiTrasferSongs call and reused after that; its callback
     * forwards results to mWifiTransferView.
     */
    private WifiTransferCallback mNotifyWiFiTrasferSongs;

    /**
     * These request objects are created lazily on first use and then reused, so each one keeps the
     * callback it was built with. The exceptions are mMusicControl and mMusicCollectManager.
     */
    private LocalMusicQuery mGetMixpadLocalMusics;
    /**
     * Replaced on every play call, because each anonymous subclass captures the song to mark as
     * playing once the device confirms.
     */
    private MusicControlRequest mMusicControl;
    private DeleteMixpadMusicRequest mDeleteMixpadMusic;
    private ReportLocalMusicDeletedCallback mReportLocalMusicDeleted;
    private GetMusicListRequest mGetMusicListRequest;
    private MusicCollectManager mMusicCollectManager;
    /**
     * Only decides whether collectionBatchResult shows the add-to-favorites success toast.
     */
    private boolean mIsBulkManager;

    /**
     * Receives every onMusicsLoaded call made through notifyListView and notifyListViewState. Null
     * is allowed, and those calls are then skipped.
     */
    private MusicListContract.MusicListView mLocalMusicListView;
    /**
     * Target of Wi-Fi transfer results. onWifiTransfer dereferences it without a null check, so it
     * must be set before that path is used.
     */
    private MusicListContract.WifiTransferView mWifiTransferView;

    /**
     * Set by delete and read again when the delete report arrives, so the list must stay unchanged
     * until onReported has run.
     */
    private List<Music> mNeedDeleteMusics;
    private Context mContext;

    /**
     * Its uid keys every device request, DAO call and favorite query, and it filters incoming
     * property reports. Most methods dereference it directly, so it must not be null.
     */
    private Device mMixpadDevice;
    private Handler mHandler;

    /**
     * 本地歌曲统计对象
     * */
    private LocalMusicSelection mLocalMusicStatistics;
    /**
     * 收藏歌曲统计对象
     * */
    private FavoriteMusicStatistics mFavoriteMusicStatistics;
    /**
     * 标签歌曲统计对象
     * */
    private ClassifyMusicStatistics mClassifyMusicStatistics;

    /**
     * Decides which statistics object receives the currently playing song from property reports.
     * The value 1 means local, 2 favorite and 3 classify; any other value updates none of them.
     */
    private int musicProcessType;
    /**
     * Accumulates every page of tag-search songs. initMigu clears it, and after each page the same
     * list is handed to mClassifyMusicStatistics.
     */
    private List<Music> mMusics = new ArrayList<>();

    /**
     * Shared by all three loaders, so it reflects whichever load finished last. The local loader
     * copies hasMore, while the favorite and classify loaders work it out from counts.
     */
    private boolean mHasMoreData = true;
    /**
     * Shared page counter. getFavoriteMusics starts from the field's initial 0, while initMigu
     * resets it to 1 for tag searches.
     */
    private int pageIndex = 0;

    /**
     * The presenter must be built with a non-null context and device, because the constructor
     * registers a listener and later calls use the device uid.
     */
    public MusicListPresenter(Context context, MusicListContract.MusicListView musicListView, MusicListContract.WifiTransferView wifiTransferView, Device mixpadDevice, int processType) {
        mContext=context;
        mLocalMusicListView = musicListView;
        mWifiTransferView = wifiTransferView;
        mMixpadDevice = mixpadDevice;
        musicProcessType = processType;
        // Bound to the main looper with this as its callback. handleMessage returns false, so
        // Handler's own handleMessage also runs for every message.
        mHandler = new Handler(Looper.getMainLooper(), this);
        mLocalMusicStatistics = new LocalMusicSelection();
        mFavoriteMusicStatistics = new FavoriteMusicStatistics();
        mClassifyMusicStatistics = new ClassifyMusicStatistics();
        // Passes this presenter as the listener, so favorite query and collect results come back
        // through queryCollectionResult, queryCollectionBatchResult, collectionResult and
        // collectionBatchResult.
        mMusicCollectManager = new MusicCollectManager(this);
        // Registers for device property reports. This stays in place until release() removes it,
        // so release must be called when the screen goes away.
        DevicePropertyStatusManager.getInstance().init(context.getApplicationContext()).addListener(this);

    }

    /**
     * Starts a fresh tag search from page 1. The SDK is set up only when the device has a stored
     * oauth code; without one, the view gets result 1 and no search is made.
     */
    public void initMigu(String keyWorld) {
        // Clearing here drops the songs of any earlier keyword before the new search pages are
        // appended.
        mMusics.clear();
        pageIndex = 1;
        // Reads the same MusicStatusHelper store that reportMusicInvalid writes a new oauth code
        // into after a successful report.
        String oauthCode = MusicStatusHelper.getOauthCode(mMixpadDevice.getUid());
        if (!StringUtil2.isEmpty(oauthCode)) {
            AppLogger.migu().debug("oauthCode loaded");
            // The SDK is initialized with the application instance, the device uid and the oauth
            // code as smart device id, and this must happen before findTag sends the search.
            MiguCzlySDK.getInstance().init((Application) ViHomeProApp.getInstance())
                    .setUid(mMixpadDevice.getUid())
                    .setSmartDeviceId(oauthCode)
                    .setKey("YOUR_MIGU_SDK_KEY");
            findTag(keyWorld);
        } else {
            AppLogger.music().error("blueExtAddr is null");
            AppLogger.music().logCaller();
            // Result 1 reports a failure to the view, since no search can run without an oauth
            // code.
            notifyListView(1);
        }
    }

    public void setIsBulkManager(boolean isBulkManager) {
        mIsBulkManager = isBulkManager;
    }

    /**
     * True while the loader that ran last expects more pages. The view can use it to decide
     * whether to call the load method again.
     */
    public boolean hasMoreData() {
        return mHasMoreData;
    }



    /**
     * Fetches one page (size 20) of songs for the keyword at the current pageIndex and appends it
     * to mMusics. For a non-empty page, the view is notified later from queryCollectionBatchResult
     * rather than here.
     */
    public void findTag(String keyWorld) {
        AppLogger.music().info("keyWorld:" + keyWorld + " pageIndex:" + pageIndex);
        // The arguments are the keyword, the page index, a page size of 20 matching
        // ONE_PAGE_COUNT, and two zero values passed to the SDK unchanged.
        HttpClientManager.searchTagMusicByKey(keyWorld, pageIndex, 20, 0, 0, new ResultCallback() {
            @Override
            public void onStart() {
                AppLogger.migu().debug("onStart");
            }

            @Override
            public void onSuccess(Result result) {
                // The result is cast to SearchTagSongNewResult without a check, so the SDK must
                // deliver that type for this search.
                onSearchResult((SearchTagSongNewResult) result);
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                AppLogger.migu().debug("onFailed" + errMsg);
                // The view is told of the failure first, whatever the error is.
                notifyListView(1);
                // Only an error message containing the expired-id code starts a background report.
                // That report refreshes the stored music status, and a later initMigu reads it
                // again.
                if (errMsg.contains(MIGU_DEVICEID_EXPIRED)) {
                    // Runs on BackgroundExecutor rather than on the SDK callback thread.
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            reportMusicInvalid();
                        }
                    });
                }
            }

            @Override
            public void onFinish() {
                AppLogger.migu().debug("onFinish");
            }

            // Walks result → searchTag → data → result array. A null at any level notifies the
            // view with 1. A missing song array or an empty converted page also sets mHasMoreData
            // to false.
            public void onSearchResult(SearchTagSongNewResult searchTagSongNewResult) {
                AppLogger.migu().debug("onSuccess");
                if (searchTagSongNewResult != null) {
                    SearchSongNewRsp searchTagMusic = searchTagSongNewResult.getSearchTag();
                    if (searchTagMusic != null) {
                        SearchSongNewData data = searchTagMusic.getData();
                        if (data != null) {
                            SongNew[] result = data.getResult();
                            if (result != null) {
                                List<Music> tempMusics = new ArrayList<>();
                                // Converts the SDK song array into Music objects appended to
                                // tempMusics.
                                MixPadMusicController.convertSongs(result, tempMusics);
                                if (tempMusics.size() > 0) {
                                    mMusics.addAll(tempMusics);
                                    // Sets the whole accumulated list, not just this page, so the
                                    // classify statistics always holds every page loaded for the
                                    // keyword.
                                    mClassifyMusicStatistics.setMusics(mMusics);
                                    // Asks for the favorite state of just the new page;
                                    // queryCollectionBatchResult then merges it and notifies the
                                    // view.
                                    if (mMusicCollectManager != null) {
                                        mMusicCollectManager
                                                .queryCollectionBatch(mMixpadDevice.getUid(), tempMusics);
                                    }
                                }
                                if (CollectionUtils.isNotEmpty(tempMusics)) {
                                    // Only the first page is tagged and saved to MusicDao under
                                    // the keyword. The same objects already sit in mMusics, so
                                    // they also carry the tag and uid set here.
                                    if (pageIndex == 1) {
                                        for (Music music : tempMusics) {
                                            music.setMusicType(MUSIC_TYPE_SEARCH);
                                            music.setUid(mMixpadDevice.getUid());
                                        }
                                        MusicDao.getInstance().saveMusics(mMixpadDevice.getUid(), MUSIC_TYPE_SEARCH, keyWorld, tempMusics);

                                    }
                                    // A full page means there may be more. For example, 20 songs
                                    // on page 1 set pageIndex to 2 and keep mHasMoreData true,
                                    // while 13 songs set mHasMoreData to false and leave pageIndex
                                    // unchanged.
                                    if (tempMusics.size() < 20) {
                                        mHasMoreData = false;
                                    } else {
                                        mHasMoreData = true;
                                        pageIndex++;
                                    }

                                } else {
                                    // An empty converted page ends paging and reports failure,
                                    // because no collection query will follow to notify the view.
                                    mHasMoreData = false;
                                    AppLogger.migu().debug("标签无歌曲");
                                    notifyListView(1);
                                }

                            } else {
                                mHasMoreData = false;
                                AppLogger.migu().debug("标签无歌曲");
                                notifyListView(1);
                            }
                        } else {
                            AppLogger.migu().debug("onFailed data == null");
                            notifyListView(1);
                        }
                    } else {
                        AppLogger.migu().debug("onFailed searchTag == null");
                        notifyListView(1);
                    }
                } else {
                    AppLogger.migu().debug("onFailed searchTagSongNewResult == null");
                    notifyListView(1);
                }
            }

        });
    }

    /**
     * Reports the device's music id as invalid in two steps. It first gets a channel token for the
     * session user, then sends ReportMusicInvalid; on success the new oauth code, end time and
     * status are stored through MusicStatusHelper.
     */
    public void reportMusicInvalid() {
        // Nothing is sent when there is no session user id.
        String userId = SessionUtil.getUserId(ViHomeApplication.getContext());
        if (!StringUtil2.isEmpty(userId)) {
            ChannelTokenRequest request = new ChannelTokenRequest(userId);
            // The token request has to finish first, because its access token is a required field
            // of the invalid-music report.
            request.request(new HttpCallBack<MagicToken>() {

                @Override
                public void onSuccess(HttpResult<MagicToken> stringHttpResult) {
                    if (stringHttpResult != null) {
                        MagicToken result = stringHttpResult.getData();
                        if (result != null) {
                            final String accessToken = result.getAccess_token();
                            final String uid = mMixpadDevice.getUid();
                            // The oauth code is read again here, so the report carries whatever
                            // code is stored at the moment the token arrives.
                            final String oauthCode = MusicStatusHelper.getOauthCode(mMixpadDevice.getUid());
                            final String appUserId = UserCache.getCurrentUserId(ViHomeApplication.getContext());
                            // The report takes the device uid, the session user id, the channel
                            // access token, the current oauth code and the cached app user id.
                            ReportMusicInvalid miguRequestUtils = new ReportMusicInvalid(mMixpadDevice.getUid(), userId, accessToken, oauthCode, appUserId);
                            miguRequestUtils.setHttpCallBack(new HttpCallBack() {
                                @Override
                                public void onSuccess(HttpResult HttpResult) {
                                    AppLogger.migu().debug("onSuccess=" + HttpResult.getStatus());
                                    String rawData = HttpResult.getRawData();
                                    if (!StringUtil2.isEmpty(rawData)) {
                                        // The raw response is parsed with Gson rather than through
                                        // HttpResult.getData, and an empty body skips the update.
                                        ReportMusicResult reportMusicResult = GsonManager.getInstance().fromJson(rawData, ReportMusicResult.class);
                                        // Only error code 0 updates the stored status. Any other
                                        // code, or a body that fails to parse, leaves the old
                                        // oauth code in place.
                                        if (reportMusicResult != null && reportMusicResult.getErrorCode() == 0) {
                                            MusicStatus musicStatus = new MusicStatus();
                                            musicStatus.setUid(uid);
                                            musicStatus.setOauthCode(reportMusicResult.getOauthCode());
                                            musicStatus.setEndTimeSec(reportMusicResult.getEndTimeSec());
                                            musicStatus.setStatus(reportMusicResult.getStatus());
                                            ArrayList<MusicStatus> musicStatuses = new ArrayList<>();
                                            musicStatuses.add(musicStatus);
                                            // Saves a one-element list built from the response,
                                            // replacing the fields the next initMigu will read for
                                            // this uid.
                                            MusicStatusHelper.saveMusicStatuses(musicStatuses);
                                        }
                                    }
                                }

                                @Override
                                public void onFail(int errorCode, String message) {

                                }
                            });
                            // Sends the report after its callback is attached, so the response is
                            // handled by the callback set just above.
                            miguRequestUtils.request();
                        }
                    }
                }

                @Override
                public void onFail(int errorCode, String message) {
                    AppLogger.music().error("getToken fail");
                    // A token failure is only logged and shown as a toast, and the invalid-music
                    // report is not sent.
                    ToastUtil.showError(errorCode);
                }
            });
        }
    }

    /**
     * Fetches the next page (size 20) of songs stored on the device. LocalMusicQuery keeps its own
     * paging state, which resetLocalMusic rewinds.
     */
    public void getMixpadLocalMusics() {
        // Built once, so later calls keep going from the query's own next page instead of starting
        // over.
        if (mGetMixpadLocalMusics == null) {
            mGetMixpadLocalMusics = new LocalMusicQuery() {
                @Override
                public void onGetResult(int result, int totalCount, boolean hasMore, List<Music> musics) {
                    super.onGetResult(result, totalCount, hasMore, musics);
                    // Copied before the result check, so even a failed page updates mHasMoreData.
                    mHasMoreData = hasMore;
                    // On success the page is appended and the total replaced. A non-empty page
                    // waits for the collection batch callback to notify the view, while an empty
                    // page notifies at once with 0.
                    if (result == ErrorCode.SUCCESS) {
                        mLocalMusicStatistics.addMusics(musics);
                        mLocalMusicStatistics.setTotalCount(totalCount);

                        if (CollectionUtils.isNotEmpty(musics)) {
                            if (mMusicCollectManager != null) {
                                mMusicCollectManager
                                        .queryCollectionBatch(mMixpadDevice.getUid(), musics);
                            }
                        } else {
                            AppLogger.music().logCaller();
                            // Result 0 here redraws the list even though no new songs arrived,
                            // because no collection query will follow.
                            notifyListView(0);
                        }
                    } else {
                        // A failed query shows the error code as a toast and reports result 1 to
                        // the view.
                        ToastUtil.showError(result);
                        notifyListView(1);
                    }
                }
            };
        }
        mGetMixpadLocalMusics.getMusic(mMixpadDevice.getUid(), 20);
    }


    /**
     * Rewinds the device query's paging so the next getMixpadLocalMusics call starts again from
     * its first page. Nothing happens if no query has run yet.
     */
    public void resetLocalMusic() {
        if (mGetMixpadLocalMusics != null) {
            mGetMixpadLocalMusics.resetPageIndex();
        }
    }

    /**
     * Requests favorites from the server, merges them into mFavoriteMusicStatistics, saves the
     * first page to MusicDao and advances pageIndex while more pages remain. The view is notified
     * here with the server status.
     */
    public void getFavoriteMusics() {
        // The request and its callback are built once and reused, so every later call runs the
        // same callback against the shared pageIndex.
        if (mGetMusicListRequest == null) {
            mGetMusicListRequest = new GetMusicListRequest(mMixpadDevice).setHttpCallBack(new HttpCallBack() {
                @Override
                public void onSuccess(HttpResult HttpResult) {
                    // A null response counts as status 1 and goes to the error branch, which shows
                    // a toast and notifies the view.
                    int result = HttpResult != null ? HttpResult.getStatus() : 1;
                    String message = HttpResult != null ? HttpResult.getMessage() : null;
                    if (result == 0) {
                        // The response data is expected to be a List<Music>; the cast is
                        // unchecked.
                        List<Music> musics = (List<Music>) HttpResult.getData();
                        int total = 0;
                        if (CollectionUtils.isNotEmpty(musics)) {
                            mFavoriteMusicStatistics.addMusics(musics);
                        }
                        // The total count is not in the typed data, so it is read from the raw
                        // JSON. If parsing fails, total stays 0 and the paging check below ends
                        // paging.
                        String rawData = HttpResult.getRawData();
                        try {
                            JSONObject jsonObject = new JSONObject(rawData);
                            total = jsonObject.optInt("total");
                            mFavoriteMusicStatistics.setTotalCount(total);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Only the first page is written to MusicDao. Before saving, each song
                        // already known locally by music id takes on the device uid and the local
                        // music type.
                        if (pageIndex == 0) {
                            if (CollectionUtils.isNotEmpty(musics)) {
                                for (Music music : musics) {
                                    Music localMusic = MusicDao.getInstance().selectMusicByMusicId(music.getMusicId());
                                    if (localMusic != null) {
                                        music.setUid(mMixpadDevice.getUid());
                                        music.setMusicType(localMusic.getMusicType());
                                    }
                                }
                            }
                            MusicDao.getInstance().saveFavoriteMusics(mMixpadDevice.getUid(), musics);
                        }
                        // For example, with total 45: page 0 gives 20 < 45, so pageIndex becomes
                        // 1; then 40 < 45 moves it to 2; then 60 is not below 45, so mHasMoreData
                        // becomes false.
                        if ((pageIndex + 1) * ONE_PAGE_COUNT < total) {
                            pageIndex++;
                            mHasMoreData = true;
                        } else {
                            mHasMoreData = false;
                        }
                    } else {
                        ToastUtil.showError(result);
                    }
                    AppLogger.music().logCaller();
                    // The status is passed on unchanged, so 0 means success to the view and
                    // anything else means failure.
                    notifyListView(result);
                }


                @Override
                public void onFail(int i, String s) {
                    // A transport failure passes its own error code both to the toast and to the
                    // view.
                    ToastUtil.showError(i);
                    notifyListView(i);
                }
            });
        }
        mGetMusicListRequest.request();
    }

    /**
     * Required by Handler.Callback for mHandler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        int i = msg.what;
        return false;
    }

    public LocalMusicSelection getLocalMusicStatistics() {
        return mLocalMusicStatistics;
    }

    public FavoriteMusicStatistics getFavoriteMusicStatistics() {
        return mFavoriteMusicStatistics;
    }

    public ClassifyMusicStatistics getClassifyMusicStatistics() {
        return mClassifyMusicStatistics;
    }

    /**
     * The contract methods below each pass straight to a private helper. That helper builds a new
     * MusicControlRequest and records the playing song only after the device confirms.
     */
    @Override
    public void playLocalMusic(Music music) {
        playLocalMusicItem(music);
    }

    @Override
    public void playAllLocalMusic() {
        playAllLocalMusics();
    }

    @Override
    public void playClassifyMusic(Music music) {
        playClassifyMusicItem(music);
    }

    @Override
    public void playAllClassifyMusic() {
        playAllClassifyMusics();
    }

    @Override
    public void playFavoriteMusic(Music music) {
        playFavoriteMusicItem(music);
    }

    @Override
    public void playAllFavoriteMusic() {
        playAllFavoriteMusics();
    }

    /**
     * 歌曲批量操作
     *
     * @param musics 批量操作的歌曲
     */
    @Override
    public void collectionBatch(List<Music> musics) {
        // Collects many songs at once. The outcome comes back through collectionBatchResult.
        mMusicCollectManager.collectionBatch(mMixpadDevice.getUid(), musics);
    }

    /**
     * 收到或设置歌曲状态
     *
     * @param music 要设置状态的歌曲
     */
    @Override
    public void collection(Music music) {
        mMusicCollectManager.collection(mMixpadDevice.getUid(), music);
    }

    /**
     * 不喜欢歌曲
     *
     * @param music 喜欢的单曲
     */
    @Override
    public void dislike(Music music) {
        // Sends the song's music id and favorite id; the result comes back through
        // MusicCollectManager's listener callbacks.
        mMusicCollectManager.dislike(music.getMusicId(), music.getFavoriteMusicId());
    }


    /**
     * The selection methods below change only the local statistics and then redraw with result 0.
     */
    @Override
    public void selectMusic(Music music) {
        mLocalMusicStatistics.toggleSelected(music);
        AppLogger.music().logCaller();
        notifyListView(0);
    }

    @Override
    public void selectAllMusic() {
        mLocalMusicStatistics.selectAll();
        AppLogger.music().logCaller();
        notifyListView(0);
    }

    @Override
    public void selectNoneMusic() {
        mLocalMusicStatistics.selectNone();
        AppLogger.music().logCaller();
        notifyListView(0);
    }

    /**
     * Deleting from the device is a chain: the device delete runs first, then
     * reportLocalMusicDeleted. Only after the report succeeds are the songs removed from the local
     * statistics and the view notified.
     */
    @Override
    public void delete(List<Music> musics) {
        // Kept in a field because both the delete and the later report callback need the same song
        // list.
        mNeedDeleteMusics = musics;
        // Built once; every delete sends its ids through this same request and callback.
        if (mDeleteMixpadMusic == null) {
            mDeleteMixpadMusic = new DeleteMixpadMusicRequest() {
                @Override
                public void onDeleted(int result) {
                    super.onDeleted(result);
                    if (result == ErrorCode.SUCCESS) {
                        // The view is not notified here on success; the report callback does that
                        // after it removes the songs.
                        reportLocalMusicDeleted();
                    } else {
                        ToastUtil.showError(result);
                        notifyListView(1);
                    }
                }
            };
        }
        // The song list is turned into an id string by TextFormatter before it is sent to the
        // device.
        mDeleteMixpadMusic.delete(mMixpadDevice.getUid(), TextFormatter.formatMusicIds(mNeedDeleteMusics));
    }

    /**
     * Calls onMusicsLoaded with false for both flags, so only the result code varies.
     */
    private void notifyListView(int result) {
        if (mLocalMusicListView != null) {
            mLocalMusicListView.onMusicsLoaded(result, false, false);
        }
    }

    /**
     * Same as notifyListView, except the caller chooses the reload flag. applyPropertyStatus
     * passes true.
     */
    private void notifyListViewState(int result, boolean isReload) {
        if (mLocalMusicListView != null) {
            mLocalMusicListView.onMusicsLoaded(result, false, isReload);
        }
    }

    /**
     * Plays one song with the whole local list sent as the queue. On success that song becomes the
     * playing one in the local statistics, and the view gets the device result in every case.
     */
    private void playLocalMusicItem(final Music music) {
        // A fresh request per play lets the callback capture this particular song.
        mMusicControl = new MusicControlRequest() {
            @Override
            public void onControlResult(BaseEvent event) {
                super.onControlResult(event);
                if (event.getResult() == ErrorCode.SUCCESS) {
                    mLocalMusicStatistics.setPlayingMusic(music);
                } else {
                    ToastUtil.showError(event.getResult());
                }
                AppLogger.music().logCaller();
                notifyListView(event.getResult());
            }
        };
        // The full local list is formatted into the queue, so songs not yet paged in are not part
        // of it.
        mMusicControl.play(mMixpadDevice.getUid(), music, TextFormatter.formatMusics(mLocalMusicStatistics.getMusics()));
    }


    /**
     * Same flow as playLocalMusicItem, but the queue and the playing mark come from the favorite
     * statistics.
     */
    private void playFavoriteMusicItem(final Music music) {
        mMusicControl = new MusicControlRequest() {
            @Override
            public void onControlResult(BaseEvent event) {
                super.onControlResult(event);
                if (event.getResult() == ErrorCode.SUCCESS) {
                    mFavoriteMusicStatistics.setPlayingMusic(music);
                } else {
                    ToastUtil.showError(event.getResult());
                }
                AppLogger.music().logCaller();
                notifyListView(event.getResult());
            }
        };
        mMusicControl.play(mMixpadDevice.getUid(), music, TextFormatter.formatMusics(mFavoriteMusicStatistics.getMusics()));
    }

    /**
     * Same flow again, using the classify statistics built from the tag-search pages.
     */
    private void playClassifyMusicItem(final Music music) {
        mMusicControl = new MusicControlRequest() {
            @Override
            public void onControlResult(BaseEvent event) {
                super.onControlResult(event);
                if (event.getResult() == ErrorCode.SUCCESS) {
                    mClassifyMusicStatistics.setPlayingMusic(music);
                } else {
                    ToastUtil.showError(event.getResult());
                }
                AppLogger.music().logCaller();
                notifyListView(event.getResult());
            }
        };
        mMusicControl.play(mMixpadDevice.getUid(), music, TextFormatter.formatMusics(mClassifyMusicStatistics.getMusics()));
    }

    /**
     * Sends a play-all command for the device's local songs. If the local list is empty nothing is
     * sent and the view is not notified.
     */
    private void playAllLocalMusics() {
        if (CollectionUtils.isNotEmpty(mLocalMusicStatistics.getMusics())) {
            // The first loaded song is taken as the one to mark as playing once the command
            // succeeds, because playAllLocal itself is given only the uid.
            final Music music = mLocalMusicStatistics.getMusics().get(0);
            mMusicControl = new MusicControlRequest() {
                @Override
                public void onControlResult(BaseEvent event) {
                    super.onControlResult(event);
                    if (event.getResult() == ErrorCode.SUCCESS) {
                        mLocalMusicStatistics.setPlayingMusic(music);
                    } else {
                        ToastUtil.showError(event.getResult());
                    }
                    AppLogger.music().logCaller();
                    notifyListView(event.getResult());
                }
            };
            mMusicControl.playAllLocal(mMixpadDevice.getUid());
        }
    }

    /**
     * Same flow as playAllLocalMusics, using the favorite list and the playAllFavorite command.
     */
    private void playAllFavoriteMusics() {
        if (CollectionUtils.isNotEmpty(mFavoriteMusicStatistics.getMusics())) {
            final Music music = mFavoriteMusicStatistics.getMusics().get(0);
            mMusicControl = new MusicControlRequest() {
                @Override
                public void onControlResult(BaseEvent event) {
                    super.onControlResult(event);
                    if (event.getResult() == ErrorCode.SUCCESS) {
                        mFavoriteMusicStatistics.setPlayingMusic(music);
                    } else {
                        ToastUtil.showError(event.getResult());
                    }
                    AppLogger.music().logCaller();
                    notifyListView(event.getResult());
                }
            };
            mMusicControl.playAllFavorite(mMixpadDevice.getUid());
        }
    }

    /**
     * Unlike the local and favorite play-all methods, this one starts the first classify song
     * through play and passes the whole classify list as the queue.
     */
    private void playAllClassifyMusics() {
        if (CollectionUtils.isNotEmpty(mClassifyMusicStatistics.getMusics())) {
            final Music music = mClassifyMusicStatistics.getMusics().get(0);
            mMusicControl = new MusicControlRequest() {
                @Override
                public void onControlResult(BaseEvent event) {
                    super.onControlResult(event);
                    if (event.getResult() == ErrorCode.SUCCESS) {
                        mClassifyMusicStatistics.setPlayingMusic(music);
                    } else {
                        ToastUtil.showError(event.getResult());
                    }
                    AppLogger.music().logCaller();
                    notifyListView(event.getResult());
                }
            };
            mMusicControl.play(mMixpadDevice.getUid(), music, TextFormatter.formatMusics(mClassifyMusicStatistics.getMusics()));
        }
    }

    /**
     * Second step of a delete. It reports the deleted ids for the device, and on success removes
     * those songs from the local statistics before notifying the view with the report result.
     */
    private void reportLocalMusicDeleted() {
        if (mReportLocalMusicDeleted == null) {
            mReportLocalMusicDeleted = new ReportLocalMusicDeletedCallback() {
                @Override
                public void onReported(int result) {
                    super.onReported(result);
                    if (result == ErrorCode.SUCCESS) {
                        mLocalMusicStatistics.removeMusics(mNeedDeleteMusics);
                    } else {
                        ToastUtil.showError(result);
                    }
                    AppLogger.music().logCaller();
                    notifyListView(result);
                }
            };
        }
        // Uses the same id string as the delete, built again from mNeedDeleteMusics.
        mReportLocalMusicDeleted.report(mMixpadDevice.getUid(), TextFormatter.formatMusicIds(mNeedDeleteMusics));
    }

    /**
     * 设置歌曲结果
     *
     * @param result 结果
     */
    @Override
    public void queryCollectionResult(int result, QueryFavorite QueryFavorite, boolean isFavorite) {
        // With a favorite present, the song is cleared from all three statistics or marked in all
        // three, depending on isFavorite. The view is notified with result either way, even when
        // QueryFavorite is null.
        if (QueryFavorite != null) {
            if (!isFavorite) {
                mFavoriteMusicStatistics.cancelFavorite(QueryFavorite.getMusicId());
                mLocalMusicStatistics.cancelFavorite(QueryFavorite.getMusicId());
                mClassifyMusicStatistics.cancelFavorite(QueryFavorite.getMusicId());
            } else {
                // The favorite statistics takes plain music ids, while the local and classify
                // statistics take the QueryFavorite objects.
                List<QueryFavorite> QueryFavorites = new ArrayList<>();
                QueryFavorites.add(QueryFavorite);
                List<String> musicIds = new ArrayList<>();
                if (QueryFavorite != null) {
                    musicIds.add(QueryFavorite.getMusicId());
                }
                mFavoriteMusicStatistics.updateFavorites(musicIds);
                mLocalMusicStatistics.updateFavorites(QueryFavorites);
                mClassifyMusicStatistics.updateFavorites(QueryFavorites);
            }
        }
        AppLogger.music().logCaller();
        notifyListView(result);
    }

    /**
     * 收到或设置批量歌曲结果
     *
     * @param result  结果
     * @param details 批量提交的歌曲
     */
    @Override
    public void queryCollectionBatchResult(int result, List<QueryFavorite> details) {
        // Only result 0 merges the favorite state of the queried songs into all three statistics.
        // This is the callback that finally notifies the view after the local and classify loaders
        // query a new page.
        if (result == 0) {
            // Ids are collected for the favorite statistics, which takes ids rather than
            // QueryFavorite objects.
            List<String> musicIds = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(details)) {
                for (QueryFavorite QueryFavorite : details) {
                    musicIds.add(QueryFavorite.getMusicId());
                }
                mFavoriteMusicStatistics.updateFavorites(musicIds);
                mLocalMusicStatistics.updateFavorites(details);
                mClassifyMusicStatistics.updateFavorites(details);
            }

        } else {
            // On failure no favorite state changes, but the view is still notified below with the
            // error code.
            ToastUtil.showError(result);
        }
        AppLogger.music().logCaller();
        notifyListView(result);
    }

    /**
     * 收到或设置歌曲状态
     *
     * @param result     结果
     * @param Favorite          更新后的状态
     * @param isFavorite 是否收藏
     */
    @Override
    public void collectionResult(int result, QueryFavorite Favorite, boolean isFavorite) {
        // Applies a single collect or uncollect to all three statistics. A tip toast is shown only
        // when FamilyManager2.shouldShowTips() allows it.
        if (result == 0) {
            if (FamilyManager2
                    .shouldShowTips()) {
                // Which message the tip shows depends on isFavorite: the add-success message, or
                // the dislike tip.
                if (isFavorite) {
                    ToastUtil.showToast(R.string.music_add_favorite_success);
                } else {
                    ToastUtil.showToast(R.string.dislike_tips);
                }
            }

            // A null favorite still shows the tip and notifies the view, but leaves the statistics
            // unchanged.
            if (Favorite != null) {
                if (!isFavorite) {
                    mFavoriteMusicStatistics.cancelFavorite(Favorite.getMusicId());
                    mLocalMusicStatistics.cancelFavorite(Favorite.getMusicId());
                    mClassifyMusicStatistics.cancelFavorite(Favorite.getMusicId());
                } else {
                    List<QueryFavorite> QueryFavorites = new ArrayList<>();
                    QueryFavorites.add(Favorite);
                    List<String> musicIds = new ArrayList<>();
                    if (Favorite != null) {
                        musicIds.add(Favorite.getMusicId());
                    }
                    mFavoriteMusicStatistics.updateFavorites(musicIds);
                    mLocalMusicStatistics.updateFavorites(QueryFavorites);
                    mClassifyMusicStatistics.updateFavorites(QueryFavorites);
                }
            }

        } else {
            ToastUtil.showError(result);
        }
        AppLogger.music().logCaller();
        notifyListView(result);
    }

    /**
     * 收到或设置批量歌曲结果
     *
     * @param result   结果
     * @param allFavorites 全部批量提交的歌曲，含已收藏的
     */
    @Override
    public void collectionBatchResult(int result, List<FavoriteDetail> allFavorites, List<FavoriteDetail> alreadyAddFavorites) {
        // On success the local selection is cleared first. Entries with error code 0 or 606 in
        // allFavorites, and entries with 606 in alreadyAddFavorites, are turned into Music objects
        // and merged as favorites.
        if (result == 0) {
            if (mIsBulkManager) {
                ToastUtil.showToast(R.string.music_add_favorite_success);
            }
            // Clearing the selection here ends the bulk selection after a successful collect.
            mLocalMusicStatistics.selectNone();
            List<Music> alreadyFavoriteMusics = new ArrayList<>();
            if (CollectionUtils.isNotEmpty(allFavorites)) {
                for (FavoriteDetail detail : allFavorites) {
                    // Both 0 and 606 count as favorited for entries of allFavorites; details with
                    // a null payload are skipped.
                    if (detail.getErrorCode() == 0 || detail.getErrorCode() == 606) {
                        Favorite Favorite = detail.getData();
                        if (Favorite != null) {
                            alreadyFavoriteMusics.add(MixPadMusicController.toMusic(Favorite));
                        }
                    }
                    // These calls run inside the loop, each time with the whole list gathered so
                    // far, so earlier entries are passed again on later iterations.
                    mFavoriteMusicStatistics.addMusics(alreadyFavoriteMusics);
                    mLocalMusicStatistics.updateFavoriteMusics(alreadyFavoriteMusics);
                    mClassifyMusicStatistics.updateFavoriteMusics(alreadyFavoriteMusics);
                }
            }
            // This second loop appends to the same list as the first, so the statistics calls here
            // also receive the songs gathered from allFavorites.
            if (CollectionUtils.isNotEmpty(alreadyAddFavorites)) {
                for (FavoriteDetail detail : alreadyAddFavorites) {
                    if (detail.getErrorCode() == 606) {
                        Favorite Favorite = detail.getData();
                        if (Favorite != null) {
                            alreadyFavoriteMusics.add(MixPadMusicController.toMusic(Favorite));
                        }
                    }
                    mFavoriteMusicStatistics.addMusics(alreadyFavoriteMusics);
                    mLocalMusicStatistics.updateFavoriteMusics(alreadyFavoriteMusics);
                    mClassifyMusicStatistics.updateFavoriteMusics(alreadyFavoriteMusics);
                }
            }
        } else {
            ToastUtil.showError(result);
        }
        AppLogger.music().logCaller();
        // The view is notified with the batch result whether or not anything merged.
        notifyListView(result);
    }

    /**
     * Asks the device to start a Wi-Fi song transfer. The key and time it returns go to
     * mWifiTransferView.
     */
    public void notifyWiFiTrasferSongs() {
        if (mNotifyWiFiTrasferSongs == null) {
            // Built once and reused for later transfers.
            mNotifyWiFiTrasferSongs = new WifiTransferCallback() {
                @Override
                public void onTransfer(int resultCode, String wirelessKey, int wirelessTime) {
                    super.onTransfer(resultCode, wirelessKey, wirelessTime);

                    if (mWifiTransferView != null) {
                        // Results are passed on only while a transfer view is set.
                        mWifiTransferView.onWifiTransfer(resultCode, wirelessKey, wirelessTime);
                    }
                }
            };
        }
        // Starts the transfer with the device uid and a second argument of 0, passed unchanged.
        mNotifyWiFiTrasferSongs.start(mMixpadDevice.getUid(), 0);
    }

    /**
     * Forwards straight to mWifiTransferView, which must not be null here.
     */
    @Override
    public void onWifiTransfer(int result, String wirelessKey, int wirelessTime) {
        mWifiTransferView.onWifiTransfer(result, wirelessKey, wirelessTime);
    }

    /**
     * Replays the property statuses stored for the device through applyPropertyStatus, the same
     * path live reports take. Nothing happens for a null device or when no statuses are stored.
     */
    public void loadInitStatus(Device device) {
        AppLogger.device().info("Start to init device status." + device);
        if (device != null) {
            // Five property keys are loaded, but applyPropertyStatus only acts on
            // music_current_song; the other keys reach its switch and do nothing.
            List<String> propertyKeyList = new ArrayList<>();
            propertyKeyList.add("music_current_song");
            propertyKeyList.add("music_play_status");
            propertyKeyList.add("music_play_mode");
            propertyKeyList.add("music_audio_effect");
            propertyKeyList.add("volume");

            // Statuses are looked up by both device uid and device id.
            List<DevicePropertyStatus> dbStatusList =
                    DevicePropertyStatusDao.getInstance().selectStatuses(device.getUid(), device.getDeviceId(), propertyKeyList);
            if (CollectionUtils.isNotEmpty(dbStatusList)) {
                for (DevicePropertyStatus dbStatus : dbStatusList) {
                    applyPropertyStatus(dbStatus.getProperty(), dbStatus.getValue());
                }
            }
        }
    }

    /**
     * 上报设备属性
     *
     * @param uid          设备uid
     * @param deviceId     子设备id，可能为空
     * @param statusList   属性列表
     */
    @Override
    public void onDevicePropertyStatusReport(String uid, String deviceId, List<DevicePropertyStatus> statusList) {
        // Only reports whose uid matches this presenter's device are applied. deviceId is not
        // checked, and null lists and null entries are skipped.
        if (mMixpadDevice != null && StringUtil2.isEqual(uid, mMixpadDevice.getUid())) {
            if (statusList != null) {
                for (DevicePropertyStatus status : statusList) {
                    if (status != null) {
                        String property = status.getProperty();
                        String value = status.getValue();
                        applyPropertyStatus(property, value);
                    }
                }

            }
        }
    }

    /**
     * Acts only on music_current_song. It marks the playing song in the statistics chosen by
     * musicProcessType and, if the song has a favorite id, records it as a favorite in all three
     * statistics before redrawing with reload set.
     */
    private void applyPropertyStatus(String property, String value) {
        // A switch on a String throws NullPointerException when property is null, so callers must
        // pass a non-null property.
        switch (property) {
            case "music_current_song":
                if (value != null) {
                    // 去掉首尾的引号再解析
                    if (value.startsWith("\"") && value.endsWith("\"")) {
                        // A value wrapped in double quotes, such as "{...}" sent as a JSON string,
                        // is unwrapped so Gson sees the bare object text.
                        value = value.substring(1, value.length() - 1);
                    }
                    // A value that fails to parse, or that holds no music, leaves the state
                    // unchanged and sends no view update.
                    CurrentSongValue currentSongValue = GsonUtils.parseJson(value, CurrentSongValue.class);
                    if (currentSongValue != null) {
                        Music currentSong = currentSongValue.getMusic();
                        if (currentSong != null) {
                            if (musicProcessType == MUSIC_PROCESS_TYPE_LOCAL) {
                                mLocalMusicStatistics.setPlayingMusic(currentSong);
                            } else if (musicProcessType == MUSIC_PROCESS_TYPE_FAVORITE) {
                                mFavoriteMusicStatistics.setPlayingMusic(currentSong);
                            } else if (musicProcessType == MUSIC_PROCESS_TYPE_CLASSIFY) {
                                mClassifyMusicStatistics.setPlayingMusic(currentSong);
                            }

                            // A non-empty favorite id means the playing song is a favorite, so it
                            // is added to the favorite list and marked in the other two lists.
                            if (!StringUtil2.isEmpty(currentSong.getFavoriteMusicId())) {
                                List<Music> musics = new ArrayList<>();
                                musics.add(currentSong);
                                mFavoriteMusicStatistics.addMusics(musics);
                                mLocalMusicStatistics.updateFavoriteMusics(musics);
                                mClassifyMusicStatistics.updateFavoriteMusics(musics);
                            }


                            AppLogger.music().logCaller();
                            // The reload flag is true here, unlike every other notification in
                            // this presenter.
                            notifyListViewState(0, true);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Removes the property listener added in the constructor. Without this call, reports keep
     * reaching this presenter after its view is gone.
     */
    public void release() {
        // The manager is fetched through init with the application context, the same way the
        // constructor registered the listener.
        DevicePropertyStatusManager.getInstance().init(mContext.getApplicationContext()).removeListener(this);
    }
}
