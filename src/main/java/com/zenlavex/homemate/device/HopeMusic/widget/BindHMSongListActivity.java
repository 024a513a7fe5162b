/*
 * Lets the user pick songs from a device's local music list to bind to an action, then returns
 * that action to the caller. onCreate reads the device and action extras and parses the action's
 * pulse data into selectedList, so earlier picks show checked. It then posts a load message, and
 * the handler calls loadSongFromHopeServer. Results return through the query's onGetResult to
 * processResultData, which either appends songs in onStateChange or posts a failure to
 * processLoadFail. selectedList is shared by the adapter's check marks, the confirm button's
 * enabled state and onBarRightClick, which serialises it into the returned action.
 */
package com.zenlavex.homemate.device.HopeMusic.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.util.GsonManager;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.skin.theme.ThemeManager;
import com.zenlavex.homemate.model.LocalMusicQuery;
import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.NetworkUtil;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:这是绑定设备歌曲的选择界面
 */
public class BindHMSongListActivity extends BaseActivity {
    private static final int FRESH = 0;
    private static final int LOAD = 1;
    /**
     * Message codes handled by mHandler: TOAST_WHAT carries the failure result in arg1,
     * LOAD_SONG_WAHT starts a request and SHOW_PROGRESS_BAR shows the navigation bar spinner.
     */
    private static final int TOAST_WHAT = 2;
    private static final int LOAD_SONG_WAHT = 3;
    private static final int SHOW_PROGRESS_BAR = 4;
    private NavigationBar navigationBar;
    private RelativeLayout rl_music;
    private PullRefreshView lv_song;
    private SongAdapter adapter;
    private LocalMusicQuery mGetMixpadLocalMusics;
    private PullListMaskController mViewController;
    private ImageView ivExceptionIcon;
    private TextView tvExceptionTips;

    private Device device;
    private Action action;
    /**
     * Stays -1 until the first non-empty successful result, then becomes a running count of songs
     * received; for example, two pages of 20 give 40.
     */
    private int localTotalSize = -1;
    private static int pageSize = 20;
    /**
     * Starts at 1 and goes up by one per page appended; onStateChange shows the empty-music state
     * only while it is still 1.
     */
    private int pageIndex = 1;
    /**
     * Set to 1 before every request; onStateChange appends a result to the adapter only while it
     * is 1.
     */
    private int GET_SONG_STATE = -1;


    /**
     * Songs the user has chosen, matched by music id; seeded from the incoming action and written
     * back to it on confirm.
     */
    private ArrayList<Music> selectedList = new ArrayList<>();

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * failure display, loading and the spinner run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TOAST_WHAT:
                    int result = msg.arg1;
                    processLoadFail(result);
                    break;
                case LOAD_SONG_WAHT:
                    loadSongFromHopeServer(pageIndex, pageSize);
                    break;
                case SHOW_PROGRESS_BAR:
                    navigationBar.showLoadProgressBar();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hm_bind_song_list);
        // The device must be present, because its uid is used for every request and its uid and
        // device id are written to the action on confirm.
        device = (Device) getIntent().getSerializableExtra("device");
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        rl_music = (RelativeLayout) findViewById(R.id.rl_music);
        lv_song = (PullRefreshView) findViewById(R.id.song_list);
        ErrorMaskView errorMaskView = (ErrorMaskView) findViewById(R.id.maskView);
        mViewController = new PullListMaskController(lv_song, errorMaskView);
        ivExceptionIcon = (ImageView) findViewById(R.id.iv_empty);
        tvExceptionTips = (TextView) findViewById(R.id.tv_exception_tips);
        action = (Action) getIntent().getSerializableExtra("action");
        // An action is passed when an existing binding is being edited; its songs start out
        // checked.
        if (action != null) {
            getSelectedList(action);
        }
        // Runs after getSelectedList, so the confirm button starts enabled only when the incoming
        // action already held songs.
        updateConfirmState();
        adapter = new SongAdapter(this);
        lv_song.setAdapter(adapter);
        initListener();
        // Removing first leaves at most one load pending; the message is posted after
        // initListener, so the query object exists when the handler runs it.
        mHandler.removeMessages(LOAD_SONG_WAHT);
        mHandler.sendEmptyMessage(LOAD_SONG_WAHT);
    }

    /**
     * 设置监听器
     */
    private void initListener() {
        // The query is created here, and its results are forwarded into processResultData after
        // the base class handles them.
        mGetMixpadLocalMusics = new LocalMusicQuery() {
            @Override
            public void onGetResult(int result, int pageSize, boolean hasMore, List<Music> musics) {
                super.onGetResult(result, pageSize, hasMore, musics);
                processResultData(result, pageSize, hasMore, musics);
            }
        };
        // Tapping the list footer requests another page the same way as the first load.
        mViewController.setOnLoadMoreListener(new PullRefreshView.OnClickFootViewListener() {
            @Override
            public void onClickFootView() {
                GET_SONG_STATE = 1;
                loadSongFromHopeServer(pageIndex, pageSize);
            }
        });
    }

    /**
     * 处理音乐获取到的结果
     */
    private void processResultData(int result, int pageSize, boolean hasMore, List<Music> musics) {
        // A successful result must be delivered as an ArrayList for the cast below; both branches
        // stop early once the activity is finishing so no views are touched.
        if (result == ErrorCode.SUCCESS) {
            if (isFinishingOrDestroyed()) {
                return;
            }
            onStateChange(pageSize, hasMore, (ArrayList<Music>) musics);
        } else {
            if (isFinishingOrDestroyed()) {
                return;
            }
            // Failures are handed to mHandler and shown later by processLoadFail rather than here.
            Message msg = mHandler.obtainMessage(TOAST_WHAT);
            msg.arg1 = result;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 处理音乐获取失败的结果
     */
    private void processLoadFail(int result) {
        AppLogger.getLogger().info("获取本地音乐列表出现异常 result = " + result);
        navigationBar.cancelLoadProgressBar();

        // An offline device gets the offline icon and text in the exception area; any other code
        // is shown as a toast.
        if (result == ErrorCode.DEVICE_OFFLINE) {
            ivExceptionIcon.setImageResource(R.drawable.icon_mixpad_device_empty);
            tvExceptionTips.setText(R.string.mixpad_offline);
        } else {
            ToastUtil.showErrorCode(result);
        }
    }


    /**
     * 获取要绑定设备的音乐列表
     */
    private void loadSongFromHopeServer(int index, int pageSize) {
        // Without a network only a toast is shown; the spinner and GET_SONG_STATE are left as they
        // were and no request is made.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            ToastUtil.show(R.string.net_not_connect);
            return;
        }
        // The request below asks the query for 20 songs of the device's uid, and its result comes
        // back through onGetResult.
        GET_SONG_STATE = 1;
        mHandler.sendEmptyMessage(SHOW_PROGRESS_BAR);
        //需要请求本地数据
        mGetMixpadLocalMusics.getMusic(device.getUid(), 20);
    }

    //获取用户已经选择的音乐列表
    private void getSelectedList(Action action) {
        if (action == null) {
            return;
        }
        // Pulse data comes in two shapes: a bare JSON array of songs, or an object whose "song
        // control" key holds that array as a string, for example {"song control":"[{...}]"}.
        String jsonStr = action.getPluseData();
        if (!StringUtil.isEmpty(jsonStr)) {
            try {
                JSONArray array = null;
                // This is a substring test on the whole text, so any pulse data containing that
                // key is read as the object shape.
                if (!jsonStr.contains("song control")) {//是数组不是对象
                    array = new JSONArray(jsonStr);
                } else {
                    JSONObject object = new JSONObject(jsonStr);
                    String song = object.getString("song control");
                    array = new JSONArray(song);
                }
                // The list is cleared only after the array has parsed, so malformed JSON keeps the
                // current selection.
                selectedList.clear();
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    JSONObject object = array.getJSONObject(i);
                    // Each element is mapped to a Music by Gson; the array written by
                    // onBarRightClick uses the same field names.
                    Music music = GsonManager.getInstance().fromJson(object.toString(), Music.class);
                    selectedList.add(music);
                }
            } catch (JSONException e) {
                // On a parse error the songs added so far stay selected and the screen carries on.
                e.printStackTrace();
                AppLogger.getErrorLogger().error(e);
            }
        }
    }

    /**
     * 歌曲状态发生改变的时候
     */
    public void onStateChange(int pageSize, boolean hasMore, ArrayList<Music> songList) {
        if (isFinishingOrDestroyed()) {
            return;
        }
        navigationBar.cancelLoadProgressBar();
        // An empty first page shows the no-local-music state instead of the list.
        if (pageIndex == 1 && CollectionUtils.isEmpty(songList)) {
            ivExceptionIcon.setImageResource(R.drawable.icon_mixpad_no_music);
            tvExceptionTips.setText(R.string.empty_local_music);
        } else {
            // The confirm label is set only once some songs have arrived; whether it can be tapped
            // still comes from updateConfirmState.
            navigationBar.setRightText(getString(R.string.confirm));
            if (adapter != null) {
                if (localTotalSize == -1) {
                    localTotalSize = 0;
                }
                // For example, a first page of 20 songs with hasMore true raises pageIndex to 2,
                // appends 20 rows and leaves the footer offering more.
                if (GET_SONG_STATE == 1 && songList != null) {
                    pageIndex++;
                    adapter.loadMoreList(songList);
                }
                localTotalSize += (songList != null ? songList.size() : 0);
                mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);
                // The footer reflects the query's hasMore flag: more to load, or the end of the
                // list.
                if (hasMore) {
                    mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);
                } else {
                    mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
                }

            }
        }
    }


    /**
     * Holds every song loaded so far, growing only by appending pages, and draws each row's check
     * mark from selectedList.
     */
    private class SongAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private List<Music> songList = new ArrayList<>();
        private static final String DEFAULT_SINGER = "<unknown>";

        public SongAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * A null page is ignored; otherwise the rows are appended and the list is redrawn.
         */
        public void loadMoreList(ArrayList<Music> songs) {
            if (songs != null) {
                songList.addAll(songs);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            int count = songList != null ? songList.size() : 0;
            // As a side effect, the music area is hidden while there are no rows and shown once
            // there is at least one.
            rl_music.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            return count;
        }

        @Override
        public Object getItem(int position) {
            return songList.get(position);
        }


        /**
         * Row ids are just positions, which holds only because rows are only ever appended.
         */
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled through a ViewHolder kept in the view's tag, so the views are
            // looked up only when a row is first inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_hm_song, null);
                viewHolder = new ViewHolder();
                viewHolder.root_layout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
                viewHolder.songName = (TextView) convertView.findViewById(R.id.song_name_tv);
                viewHolder.singer_name_tv = (TextView) convertView.findViewById(R.id.singer_name_tv);
                viewHolder.imageView = (ImageView) convertView.findViewById(com.velravik.sdk.R.id.checkbox);
                convertView.setTag(viewHolder);

            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Music song = songList.get(position);
            viewHolder.songName.setText(song.getTitle());
            String singer = song.getSinger();
            // A missing singer, or one equal to the placeholder text, shows the localized
            // unknown-singer string.
            if (StringUtil2.isEmpty(singer) || DEFAULT_SINGER.equals(singer)) {
                viewHolder.singer_name_tv.setText(R.string.unknown_singer);
            } else {
                viewHolder.singer_name_tv.setText(singer);
            }
            //比较这首歌是否添加过
            boolean b = isContainMusic(selectedList, song);
            // The check state is recomputed from selectedList on every bind rather than stored in
            // the row, so recycled rows never show another song's state.
            Drawable checkItemCheck = ThemeManager.getInstance().tint(getResources().getDrawable(
                    R.drawable.checkitemcheck));
            Drawable checkItemUncheck = getResources().getDrawable(
                    R.drawable.checkitemuncheck);
            viewHolder.imageView
                    .setImageDrawable(b ? checkItemCheck : checkItemUncheck);
            final ViewHolder viewHolder2 = viewHolder;
            // The listener is replaced on each bind and reads membership again at click time, so
            // one tap toggles the song at this position.
            viewHolder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean b = !isContainMusic(selectedList, songList.get(position));
                    check(viewHolder2.imageView, b, position);
                }
            });
            return convertView;
        }


        // 改变选择状态
        private void check(ImageView checkbox, boolean b, int position) {
            // Adds the song or removes its first match by music id, then updates the icon. Since
            // adding happens only when the song is absent, taps never put duplicates into
            // selectedList.
            try {
                if (b) {//添加到已选歌曲
                    selectedList.add(songList.get(position));
                    Drawable checkItemCheck = ThemeManager.getInstance().tint(getResources().getDrawable(
                            R.drawable.checkitemcheck));
                    checkbox.setImageDrawable(checkItemCheck);
                } else {//把该歌曲移除
                    int index = getIndex(selectedList, songList.get(position));
                    if (index != -1) {
                        selectedList.remove(index);
                    }
                    Drawable checkItemUncheck = getResources().getDrawable(
                            R.drawable.checkitemuncheck);
                    checkbox.setImageDrawable(checkItemUncheck);
                }

            } catch (IndexOutOfBoundsException e) {
            }
            // Runs after every toggle, so the confirm button turns off as soon as the last song is
            // removed.
            updateConfirmState();
        }

        private class ViewHolder {
            private RelativeLayout root_layout;
            private TextView songName, singer_name_tv;
            private ImageView imageView;
        }

    }

    @Override
    public void onBarLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onBarRightClick(View view) {
        super.onBarRightClick(view);
        //返回到主界面
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // An incoming action is reused and overwritten; with none, a new one is built.
        if (action == null) {
            action = new Action();
        }
        action.setUid(device.getUid());
        action.setDeviceId(device.getDeviceId());
        action.setValue1(1);
        action.setValue2(1);
        action.setCommand("song control");
        action.setActionName(getActionName());
        action.setName(getActionName());
        // The selection is written as a bare JSON array, the first shape that getSelectedList
        // accepts.
        String list = JSON.toJSONString(selectedList);
        action.setPluseData(list);
        bundle.putSerializable("action", action);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    //获取动作名字
    private String getActionName() {
        // Joins the selected titles with commas, for example A, B and C become "A,B,C"; a null
        // title adds an empty part.
        StringBuilder name = new StringBuilder();
        int size = selectedList.size();
        for (int i = 0; i < size; i++) {
            Music selectedSong = selectedList.get(i);
            if (selectedSong != null) {
                if (i == size - 1) {
                    name.append(selectedSong.getTitle() != null ? selectedSong.getTitle() : "");
                } else {
                    name.append((selectedSong.getTitle() != null ? selectedSong.getTitle() : "") + ",");
                }
            }
        }
        return name.toString();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Pending load, failure and spinner messages are dropped so none of them reach views
            // after destroy.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * 判断该音乐是否在已添加的音乐中
     */
    private boolean isContainMusic(List<Music> musics, Music music) {
        // Songs match when their music ids are equal, so every entry in the list must have a
        // non-null id; an empty list or a null song gives false.
        boolean isSelected = false;
        if (CollectionUtils.isNotEmpty(musics) && music != null) {
            for (Music selectedSong : musics) {
                if (selectedSong.getMusicId().equals(music.getMusicId())) {
                    //包含这个音乐返回true
                    isSelected = true;
                    break;
                }
            }
        }
        return isSelected;
    }

    //获取当前歌曲的位置
    private int getIndex(List<Music> musics, Music music) {
        // Returns the position of the first entry with the same music id, or -1 when there is none
        // or the input is empty or null.
        int index = -1;
        if (CollectionUtils.isNotEmpty(musics) && music != null) {
            int size = musics.size();
            for (int i = 0; i < size; i++) {
                if (musics.get(i).getMusicId().equals(music.getMusicId())) {
                    index = i;
                    break;
                }
            }
        }
        return index;

    }

    /**
     * 更新确定按钮的状态
     */
    private void updateConfirmState() {
        // Confirm is enabled exactly when at least one song is selected.
        if (CollectionUtils.isEmpty(selectedList)) {
            navigationBar.setRightTextViewEnable(false);
        } else {
            navigationBar.setRightTextViewEnable(true);
        }
    }


}
