/*
 * Shows one of three music lists for the device passed in the fragment arguments: the device's
 * local songs, its favorites, or songs under a tag. The list chosen is the one whose argument flag
 * is set. createView reads the arguments and builds a MusicListPresenter, passing this fragment as
 * both its view and its load callback. onActivityCreated first renders from database-cached
 * counts, then loadMusicList asks the presenter for fresh data. Every presenter answer comes back
 * through onMusicsLoaded, onWifiTransfer or onCommandResult, which update the header, the empty
 * view and the adapter, may request further pages, and open the player screen when a play action
 * is pending. Row actions from the popup menu return through the Handler messages 1 to 3.
 */
package com.zenlavex.homemate.device.music.local;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;
import butterknife.Unbinder;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.MusicDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.music.HMMusicActivity;
import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.user.mixpadmanager.music.MusicStatusBar;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.dialog.ButtonTextStyle;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.zenlavex.homemate.view.custom.pullloadview.api.RefreshLayout;
import com.zenlavex.homemate.view.custom.pullloadview.listener.OnLoadMoreListener;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the view and load-callback interfaces so one instance can be handed to the presenter
 * twice, and the popup listener so the iv_more menu can report back.
 */
public class LocalMusicFragment extends NewBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener
        , MusicListContract.MusicListView, MusicListContract.LoadCallback,SecurityProblemAdapter.PopupMenuListener{
    /**
     * Music type codes handed to the presenter; the tag list uses the literal 3 and no flag gives
     * -1.
     */
    public static final int TYPE_LOCAL = 1;
    public static final int TYPE_FAVORITE = 2;
    private View rootView;
    Unbinder unbinder;
    @BindView(R.id.lv_music)
    ListView lvMusic;
    private RelativeLayout barLayout;
    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    private MusicStatusBar statusBarPresenter;
    private LinearLayout statusBar;
    private TextView playAllText;
    private ImageView managerIcon;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    private Device device;
    //当前音乐标签
    private String musicTag;
    @BindView(R.id.tv_empty_view_tip)
    TextView tvEmptyViewTip;
    @BindView(R.id.btn_add_device)
    Button btnAddDevice;
    //当前音乐标题
    private String musicTitle;
    // 静态常量区域 Static constant area
    public static final int LOAD_THRESHOLD = 15;

    private LocalMusicAdapter adapter;

    private MusicListPresenter presenter;

    // 个人中心标记 User center mark
    private boolean actionPending = false;
    private boolean isFavorite = false;
    // 分类标记
    private boolean isClassify = false;
    // 本地音乐
    private boolean isLocal = false;


    /**
     * Created on the first disconnect result and reused after that, so repeated disconnects show a
     * single dialog.
     */
    private CustomizeDialog dialog;
    /**
     * Replaced by a new popup on every iv_more click.
     */
    private SecurityProblemAdapter popupMenu;

    /**
     * 悬浮框消息处理器
     */
    private Handler handler;

    /**
     * Builds the view only while contentView is null, otherwise returns it unchanged;
     * getArguments() must be non-null because each key is read from it without a check.
     */
    @Override
    protected View createView() {
        AppLogger.mainLogger().traceMethod();
        if (contentView == null) {
            rootView = LayoutInflater.from(getHostContext()).inflate(R.layout.fragment_local_music, null);
            unbinder = ButterKnife.bind(this, rootView);
            // The device arrives as a Serializable and is cast only when present, so a missing key
            // leaves device null and triggers the early exit below.
            Serializable serializable = getArguments().getSerializable("device");
            musicTag = getArguments().getString("music_tag");
            musicTitle = getArguments().getString("music_title");
            isLocal = getArguments().getBoolean("music_local",false);
            isFavorite = getArguments().getBoolean("music_favorite",false);
            isClassify = getArguments().getBoolean("music_classify", false);
            if (serializable != null) {
                device = (Device) serializable;
            }
            // finish() does not return here, so setup stops explicitly to keep the presenter from
            // being built with a null device.
            if (device == null) {
                AppLogger.auxLogger().error("device is null");
                finish();
                return rootView;
            }
            //初始化音乐类型
            int musicType = isLocal ? TYPE_LOCAL : isFavorite ? TYPE_FAVORITE : isClassify ? 3 : -1;
            presenter = new MusicListPresenter(getHostContext(), this, this, device, musicType);
            bindViews(rootView);
            initRefreshLayout();
            statusBar = (LinearLayout) rootView.findViewById(R.id.rlMusicStatusBar);
            // The status bar is refreshed again in each onResume.
            statusBarPresenter = new MusicStatusBar(getHostContext(), statusBar, device);
            //WiFi同步音乐
            navigationBar.setBarRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    navigationBar.showLoadProgressBar();
                    presenter.notifyWiFiTrasferSongs();
                }
            });
            //只有主人和管理员才能看见WiFi传歌按钮
            if (isLocal && FamilyManager2.isOwnerOrAdmin()) {
                navigationBar.setRightText(getResources().getString(R.string.local_music_wifi_trans_music));
            } else {
                navigationBar.setRightText("");
            }
            // Must exist before any iv_more click, because the popup is given this handler to post
            // its actions.
            initHandler();
        } else {
            return contentView;
        }
        return rootView;
    }



    /**
     * Looks up by id the views ButterKnife does not bind; it relies on lvMusic having been bound
     * by ButterKnife.bind just before.
     */
    private void bindViews(View rootView) {
        barLayout =  (RelativeLayout)rootView.findViewById(R.id.bar_rl);
        playAllText = (TextView) rootView.findViewById(R.id.tv_play_all);
        managerIcon = (ImageView) rootView.findViewById(R.id.iv_manager);
        lvMusic.setOnItemClickListener(this);
        playAllText.setOnClickListener(this);
        managerIcon.setOnClickListener(this);
    }

    /**
     * The callback runs on the looper of the thread that calls createView. Each case does nothing
     * while presenter is null. Returning false lets the Handler's own handleMessage run as well.
     */
    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1://删除当前音乐
                        // The sender must put a List<Music> in obj for what 1 and a single Music
                        // for what 2 and 3, or these casts throw ClassCastException.
                        List<Music> musicList = (List<Music>) msg.obj;
                        if (presenter != null) {
                            navigationBar.showLoadProgressBar();
                            presenter.delete(musicList);
                        }
                        break;
                    case 2://收藏当前音乐
                        Music collMusic = (Music) msg.obj;
                        if (presenter != null) {
                            navigationBar.showLoadProgressBar();
                            presenter.collection(collMusic);
                        }
                        break;
                    case 3://取消收藏
                        Music dislikeMusic = (Music) msg.obj;
                        if (presenter != null) {
                            navigationBar.showLoadProgressBar();
                            presenter.dislike(dislikeMusic);
                        }
                        break;
                }
                return false;
            }
        });
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AppLogger.mainLogger().traceMethod();
        // Restores the presenter stored in onSaveInstanceState only when createView did not
        // build one.
        if (savedInstanceState != null && presenter == null) {//控制器旋转异常销毁恢复
            // A restored presenter is only read here; its callbacks still point at whatever view
            // was stored with it.
            presenter = (MusicListPresenter) savedInstanceState.get("MusicListPresenter");
        }
        // device is null only when createView stopped early, and then no presenter exists to load
        // with.
        if (device == null) {
            return;
        }
        // Passes useCache true, so counts come from the database before any server answer, and the
        // adapter is created on this first call.
        onMusicsLoaded(0, true, false);
        loadMusicList();
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.mainLogger().traceMethod();
        // Null when createView returned before the status bar was built.
        if (statusBarPresenter != null) {
            statusBarPresenter.refresh();
        }

    }

    //加载数据
    private void loadMusicList() {
        AppLogger.mainLogger().traceMethod();
        // Clears any pending play action so that a plain reload does not open the player screen.
        actionPending = false;
        navigationBar.showLoadProgressBar();
        if (isLocal) {
            navigationBar.setCenterTitleText(getResources().getString(R.string.local_music));
            managerIcon.setVisibility(FamilyManager2.isOwnerOrAdmin() ? View.VISIBLE : View.GONE);
            // Loads the stored count for the local list, as the other two branches do for theirs.
            presenter.getLocalMusicStatistics().loadCachedCount();

            presenter.resetLocalMusic();
            //初始化本地音乐
            presenter.getMixpadLocalMusics();
        } else if (isFavorite) {
            navigationBar.setCenterTitleText(getResources().getString(R.string.favorite_music));
            //收藏音乐不显示管理按钮
            managerIcon.setVisibility(View.GONE);
            //获取数据库临时保存的音乐数
            presenter.getFavoriteMusicStatistics().loadCachedCount();
            //初始化喜欢音乐
            presenter.getFavoriteMusics();
        } else {
            //分类音乐不显示管理按钮
            managerIcon.setVisibility(View.GONE);
            //获取数据库临时保存的音乐数
            presenter.getClassifyMusicStatistics().loadCachedCount();
            //设置导航标题
            navigationBar.setCenterTitleText(musicTitle);
            //初始分类音乐
            presenter.initMigu(musicTag);
        }
    }

    /**
     * Pull-to-refresh is off, so only load-more is active. Each load-more waits 300 ms, then
     * requests the next page for the current list. finishLoadMore is called as soon as the request
     * is issued, not when its data arrives.
     */
    private void initRefreshLayout() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //没有数据则不设置加载更多
                        if (!presenter.hasMoreData() && isClassify) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            return;
                        }
                        //加载更多数据
                        if (isClassify) {
                            presenter.findTag(musicTag);
                        } else if (isLocal) {
                            presenter.getMixpadLocalMusics();
                        } else if (isFavorite) {
                            presenter.getFavoriteMusics();
                        }
                        refreshLayout.finishLoadMore();
                    }
                }, 300);
            }
        });
        refreshLayout.autoRefresh();
    }

    /**
     * 刷新音乐列表。
     */
    private void updateAdapter(boolean queryDb) {
        // The adapter is created lazily on the first call, wired with all three statistics
        // objects, and given the empty view. Every call, including the first, then refreshes it,
        // using queryDb (the caller's useCache) and the current tag.
        if (getHostContext() != null) {
            if (adapter == null) {
                adapter = new LocalMusicAdapter(getActivity(), device, presenter.getLocalMusicStatistics(), presenter.getFavoriteMusicStatistics(), presenter.getClassifyMusicStatistics(), this);
                adapter.setLocal(isLocal);
                adapter.setFavorite(isFavorite);
                adapter.setClassify(isClassify);
                // The empty view is set before the adapter so that an empty first result already
                // shows the tip.
                lvMusic.setEmptyView(createEmptyView());
                lvMusic.setAdapter(adapter);
                // Runs only once, together with adapter creation.
                presenter.loadInitStatus(device);
            }
            adapter.refresh(queryDb,musicTag);
        }
    }

    /**
     * 创建空显示View。
     *
     * @return 空的View。
     */
    private View createEmptyView() {
        // The empty view is part of the inflated layout, and the same drawable is set again when a
        // load reports zero songs.
        View emptyView = contentView.findViewById(R.id.emptyView);
        tvEmptyViewTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pic_music_empty, 0, 0);
        return emptyView;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter stores the row's Music in the view tag; a row without one still shows
        // progress and sets the pending flag but sends nothing.
        Music music = (Music) view.getTag(R.id.tag_music);
        AppLogger.auxLogger().debug("position:" + position + "," + music);
        navigationBar.showLoadProgressBar();
        // Makes the next successful onMusicsLoaded open HMMusicActivity.
        actionPending = true;
        if (music != null) {
            //点击的是音乐，加入播放队列
            if (isClassify) {//当前为分类
                presenter.playClassifyMusic(music);
            } else if (isLocal) {//当前为本地
                presenter.playLocalMusic(music);
            } else if (isFavorite) {//当前为收藏
                presenter.playFavoriteMusic(music);
            }
        }
    }


    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view bindings are released before the presenter, so presenter.release runs after the
        // bound fields are nulled.
        if (unbinder != null)
            unbinder.unbind();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Handles row controls (cb_like, iv_delete, iv_more, whose Music the adapter puts in view
     * tags) and the header controls tv_play_all and iv_manager. Clicks on any other id are
     * ignored.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.cb_like:
                //like又叫收藏（like/dislike -> 收藏/取消收藏）
                navigationBar.showLoadProgressBar();
                AppLogger.mainLogger().debug("cb_like");
                Music music = (Music) view.getTag(R.id.tag_music);
                // In the favorite list the click always removes the favorite. In the local and tag
                // lists it toggles, according to whether the favorite statistics already contain
                // the song. Adding wraps the single song in a list for collectionBatch.
                if (isFavorite) {//收藏列表取消收藏
                    if (music != null) {
                        presenter.dislike(music);
                    }
                } else if (isClassify||isLocal) {//本地列表
                    //如果在收藏列表中
                    if (presenter.getFavoriteMusicStatistics().contains(music)) {
                        //去掉收藏
                        presenter.dislike(music);
                    } else {
                        List<Music> musicList = new ArrayList<>();
                        musicList.add(music);
                        //加入收藏
                        presenter.collectionBatch(musicList);
                    }
                }
                break;
            case R.id.iv_delete://删除
                navigationBar.showLoadProgressBar();
                AppLogger.mainLogger().debug("iv_delete");
                Music currMusic = (Music) view.getTag(R.id.tag_music);
                if (currMusic != null) {
                    // The delete icon calls dislike on the row's song, the same call the favorite
                    // list uses to unlike.
                    presenter.dislike(currMusic);
                }
                break;
            case R.id.iv_more://显示更多悬浮框
                AppLogger.mainLogger().debug("iv_more");
                // A new popup is built per click with the shared handler; its delete, favorite and
                // unfavorite choices come back as messages 1, 2 and 3.
                popupMenu = new SecurityProblemAdapter(getActivity(), device,(Music) view.getTag(R.id.tag_music),presenter.getLocalMusicStatistics(),handler);
                popupMenu.setPopupMenuListener(this);
                //设置悬浮框位置
                popupMenu.showAtLocation((View) rootView.findViewById(R.id.root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;

            case R.id.iv_manager:
                openBulkManage();
                break;
            case R.id.tv_play_all:
                navigationBar.showLoadProgressBar();
                AppLogger.mainLogger().debug( "tv_play_all");
                // Like an item click, the next successful load opens the player screen.
                actionPending = true;
                if (isClassify) {
                    presenter.playAllClassifyMusic();
                } else if (isLocal) {
                    presenter.playAllLocalMusic();
                } else if (isFavorite) {
                    presenter.playAllFavoriteMusic();
                }
                break;
        }
    }

    /**
     * Opens the bulk-manage fragment over this one and puts it on the back stack, so Back returns
     * here. The fragment receives the whole loaded local list, with this fragment as its target
     * under request code 1. The cast requires getMusicList to return an ArrayList, or it throws
     * ClassCastException.
     */
    public void openBulkManage() {
        Bundle arguments = new Bundle();
        arguments.putSerializable("device", device);
        arguments.putSerializable("music_all", (ArrayList<Music>) presenter.getLocalMusicStatistics().getMusicList());
        NewBaseFragment fragment = new LocalMusicBulkManageFragment();
        fragment.setTargetFragment(this, 1);
        fragment.setArguments(arguments);
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_up, R.animator.slide_down, R.animator.slide_up, R.animator.slide_down)
                .add(R.id.id_local_music, fragment, fragment.getClass().getSimpleName())
                .addToBackStack(null)
                .commit();
    }

    //------------------------------------------------------------------- MusicListView Start ------------------------------------------------------

    /**
     * 该方法是mixpad获取列表结果的回调函数。
     * 还会出现在没有音乐时更新UI，点击相应区域跳转到不同Activity的结果
     *
     * @param result   命令结果返回值。0：成功。其它：失败
     * @param useCache true：使用缓存,false:刷新缓存
     * @param onlyList true：只刷新列表，false:刷新列表以外的界面：是否显示批量
     */
    @Override
    public void onMusicsLoaded(int result, boolean useCache, boolean onlyList) {
        AppLogger.mainLogger().debug("result:" + result + "useCache:" + useCache + "onlyList:" + onlyList);
        // Returns early when the fragment is detached, being removed or has no activity, because
        // everything below touches views, resources or starts activities.
        if (isDetached() || isRemoving()) {
            AppLogger.auxLogger().warn("Activity maybe destroy.");
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            AppLogger.auxLogger().warn("Activity is null.");
            return;
        }
        // The progress bar is cancelled for every result, failures included.
        if (navigationBar != null) {
            navigationBar.cancelLoadProgressBar(true);
        }
        //如果断开连接
        if (result == 100507) {
            // The dialog is shown and the method still continues to the success check below, which
            // then returns.
            showDisconnectDialog();
        }
        if (result == ErrorCode.DEVICE_NOT_BIND_USERID) {
            finish();
        }
        if (result != ErrorCode.SUCCESS) {
            return;
        }
        // totalCount comes from the database cache when useCache is true and from the presenter's
        // latest statistics otherwise.
        int totalCount = 0;
        LocalMusicSelection localMusicSelection = presenter.getLocalMusicStatistics();
        ClassifyMusicStatistics classifyMusicStatistics = presenter.getClassifyMusicStatistics();
        FavoriteMusicStatistics favoriteMusicStatistics = presenter.getFavoriteMusicStatistics();
        //分类数据判断
        if (isClassify) {
            //如果为读取缓存直接缓存表拿总数
            if (useCache) {
                totalCount = MusicDao.getInstance().getClassifyMusicCount(device.getUid(), musicTag);
            } else {
                totalCount = classifyMusicStatistics.getTotalCount();
            }
            // The tag list's play-all label has no count in it.
            if (!onlyList) {
                playAllText.setText(getString(R.string.local_music_play_all_favorite));
            }
        } else if (isLocal) {
            if (useCache) {
                totalCount = MusicDao.getInstance().getLocalMusicCount(device.getUid());
            } else {
                totalCount = localMusicSelection.getTotalCount();
            }
            // Requests another page while the list is under-filled (&& binds before ||). For
            // example, total 50 with 10 loaded asks for more, and total 50 with 15 loaded stops.
            // Total 12 with 10 loaded asks for more, and total 12 with 12 loaded stops. The test
            // uses the statistics totals even when totalCount came from the cache.
            if (localMusicSelection.getTotalCount() > 20 && localMusicSelection.getLoadedCount() < 15
                    || (localMusicSelection.getTotalCount() <= 20 && localMusicSelection.getTotalCount() > localMusicSelection.getLoadedCount())) {
                if (presenter != null) {
                    //加载更多
                    presenter.getMixpadLocalMusics();
                }
            }
            if (!onlyList) {
                playAllText.setText(String.format(getString(R.string.local_music_play_all), totalCount));
            }
        } else if (isFavorite) {
            if (useCache) {
                totalCount = MusicDao.getInstance().getFavoriteMusicCount(device.getUid());
            } else {
                totalCount = favoriteMusicStatistics.getTotalCount();
            }
            // The favorite list uses the same paging rule as the local list.
            if (favoriteMusicStatistics.getTotalCount() > 20 && favoriteMusicStatistics.getLoadedCount() < 15
                    || (favoriteMusicStatistics.getTotalCount() <= 20 && favoriteMusicStatistics.getTotalCount() > favoriteMusicStatistics.getLoadedCount())) {
                if (presenter != null) {
                    //加载更多
                    presenter.getFavoriteMusics();
                }
            }
            if (!onlyList) {
                playAllText.setText(String.format(getString(R.string.local_music_play_all), totalCount));
            }
        }
        AppLogger.mainLogger().debug("totalCount:" + totalCount);
        // The header bar, the empty view and the sync button change only when onlyList is false.
        // Zero songs hides the play-all bar and clears the right-side sync text whatever the list
        // type.
        if (!onlyList) {
            if (totalCount == 0) {
                //如果没有歌曲，无歌单、收藏、分类、播放全部，点击此处无意义
                barLayout.setVisibility(View.GONE);
                if (isLocal) {
                    //提示暂无音乐
                    tvEmptyViewTip.setText(getString(R.string.local_music_not_has_music_tips, getString(R.string.mixpad)));
                    //显示同步WiFi传歌按钮
                    btnAddDevice.setText(R.string.local_music_wifi_trans_music);
                    //只有主人和管理员才能操作
                    btnAddDevice.setVisibility(FamilyManager2.isOwnerOrAdmin() ? View.VISIBLE : View.GONE);
                } else if (isFavorite || isClassify) {//收藏音乐和分类界面不显示同步音乐按钮
                    tvEmptyViewTip.setText(R.string.no_music);
                    btnAddDevice.setVisibility(View.GONE);
                }
                //取消导航栏右侧同步音乐按钮显示
                navigationBar.setRightText("");
                tvEmptyViewTip.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.pic_music_empty, 0, 0);
            } else {
                //有歌单、收藏、发现、播放全部
                barLayout.setVisibility(View.VISIBLE);
                //本地列表才显示导航栏右侧同步音乐按钮显示
                if (isLocal && FamilyManager2.isOwnerOrAdmin()) {
                    navigationBar.setRightText(getResources().getString(R.string.local_music_wifi_trans_music));
                } else {
                    navigationBar.setRightText("");
                }
            }
        }
        //刷新适配器
        updateAdapter(useCache);
        // Only successful results reach this point, so actionPending alone decides. It is cleared
        // before the player opens, so that later callbacks do not open the player again.
        if (result == ErrorCode.SUCCESS && actionPending) {
            actionPending = false;
            Intent intent = new Intent();
            intent.putExtra("device", device);
            intent.setClass(activity, HMMusicActivity.class);
            startActivityForResult(intent, 2);
        }
    }

    /**
     * 断开连接显示确认对话框
     */
    private void showDisconnectDialog() {
        // Dismissing before showing again keeps a single dialog on repeated disconnects. It cannot
        // be cancelled, and its only button closes the screen.
        if (dialog == null) {
            dialog = new CustomizeDialog(getActivity());
        }
        dialog.dismiss();
        dialog.setCancelable(false);
        dialog.showSingleBtnDialog(getActivity().getResources().getString(R.string.disconnect_box_tips, getString(R.string.mixpad)), ButtonTextStyle.CONFIRM_BTN, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * WiFi传歌回调方法
     *
     * @param result     命令结果返回值。0：成功。其它：失败
     * @param testServer 服务器地址
     * @param port       服务器端口
     */
    @Override
    public void onWifiTransfer(int result, String testServer, int port) {
        // Same detach and activity guards as onMusicsLoaded.
        if (isDetached() || isRemoving()) {
            AppLogger.auxLogger().warn("Activity maybe destroy.");
            return;
        }
        Activity activity = getActivity();
        if (activity == null) {
            AppLogger.auxLogger().warn("Activity is null.");
            return;
        }
        if (navigationBar != null) {
            navigationBar.cancelLoadProgressBar(true);
        }
        if (result == ErrorCode.SUCCESS) {
            Intent intent = new Intent(activity, WiFiTransferSongsActivity.class);
            intent.putExtra("device", device);
            // The address is built as the http scheme plus the host and port from the callback,
            // separated by a colon.
            intent.putExtra("address", "http://" + testServer + ":" + port);
            startActivityForResult(intent, 1);
            return;
        }
        // Any non-success result only shows an error toast for that code.
        ToastUtil.showErrorToast(result);
    }

    /**
     * 音乐命令回调方法。
     *
     * @param result 命令结果返回值。0：成功。其它：失败
     */
    @Override
    public void onCommandResult(int result) {
        // Every command result re-renders as a fresh load (useCache false, onlyList false). Counts
        // and the header are therefore rebuilt, and a pending play action opens the player.
        if (isDetached() || isRemoving()) {
            AppLogger.auxLogger().warn("Activity maybe destroy.");
            return;
        }
        AppLogger.mainLogger().traceMethod();
        onMusicsLoaded(result, false, false);
    }

    //------------------------------------------------------------------- MusicListView End ------------------------------------------------------

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLogger.mainLogger().traceMethod();
        // Stored so that onActivityCreated can restore it when createView did not build one;
        // putSerializable accepts it, so MusicListPresenter is Serializable.
        outState.putSerializable("MusicListPresenter", presenter);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is used for both WiFiTransferSongsActivity and the bulk-manage target.
        // Its result is read from delete_result, which defaults to 0: success reloads the whole
        // list, and any other code is rendered through onMusicsLoaded, so that disconnect and
        // unbound results are handled there. Null data is ignored.
        if (requestCode == 1 && data != null) {
            int deleteResult = data.getIntExtra("delete_result", 0);
            AppLogger.mainLogger().traceMethod();
            if (deleteResult == ErrorCode.SUCCESS) {
                loadMusicList();
            } else {
                onMusicsLoaded(deleteResult, true, false);
            }
        } else if (requestCode == 2 && data != null) {
            // Request code 2 comes from HMMusicActivity; its REFRESH extra, 0 if missing, is
            // passed on as the result code for a cached re-render.
            int refresh = data.getIntExtra("REFRESH", 0);
            onMusicsLoaded(refresh, true, false);
        }
    }

    @OnClick({R.id.btn_add_device, R.id.navigationBar})
    @Optional
    public void onViewClicked(View view) {
        // Both bound views call this method, but only btn_add_device has a case; it starts the
        // same transfer request as the navigation bar's right button.
        switch (view.getId()) {
            case R.id.btn_add_device:
                navigationBar.showLoadProgressBar();
                presenter.notifyWiFiTrasferSongs();
                break;
        }
    }
}
