/*
 * Lets the user pick songs from the Hope music server and returns them to the caller as a bound
 * action. onCreate reads any existing action's pulse data into the selection, then logs in through
 * HopeMusicHelper. On login success the activity registers as the MusicManager listener and
 * requests page 1; each reply arrives in onDeviceStateChange, which appends the page and updates
 * the counters. Scrolling to the end or tapping the footer requests the next page. positionList
 * (song ids as strings) and selectedList (Song objects) are kept index-aligned, and onBackPressed
 * packs both into the Action result.
 */
package com.zenlavex.homemate.device.HopeMusic.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.device.HopeMusic.Bean.DeviceSongBean;
import com.zenlavex.homemate.device.HopeMusic.Bean.Song;
import com.zenlavex.homemate.device.HopeMusic.HopeMusicHelper;
import com.zenlavex.homemate.device.HopeMusic.MusicManager;
import com.zenlavex.homemate.device.HopeMusic.util.StringUtil;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.OnUpDownListener;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BindSongListActivity extends BaseActivity implements MusicManager.OnSongListListener {

    private NavigationBar navigationBar;
    private PullRefreshView lv_song;
    private RelativeLayout rl_music;
    private SongAdapter adapter;
    /**
     * Set from the total in the latest successful reply; while it is 0, scroll and footer loads
     * report that there are no more songs.
     */
    private int remoteTotalSize = 0;// 远程服务器中共有多少条歌曲
    /**
     * -1 means no successful reply yet; the first success turns it into 0 before that page's size
     * is added.
     */
    private int localTotalSize = -1;// 已经获取到sdk的多少条歌曲
    /**
     * Page number passed as startIndex; it moves forward only after a successful LOAD reply, so a
     * failed request retries the same page.
     */
    private int pageIndex = 1;// 从服务器获取歌曲列表的页码
    private static int pageSize = 20;// 每页请求的歌曲数
    private HopeMusicHelper hopeMusicHelper;
    private Device device;
    private String mToken;
    private static final int FRESH = 0;
    private static final int LOAD = 1;
    private MusicManager musicManager;
    /**
     * Only LOAD is ever assigned here, and onDeviceStateChange appends a page only when the state
     * is LOAD.
     */
    private int GET_SONG_STATE = -1;
    /**
     * Set when a request is sent and cleared in onDeviceStateChange, so overlapping scroll and
     * footer triggers send a single request.
     */
    private boolean isLoadingSong = false;// 是否有歌单请求尚未返回

    private Action action;
    /**
     * Song objects for the selected ids, at the same index as in positionList; entries loaded from
     * an existing action start as null until their song is displayed.
     */
    private List<Song> selectedList = new ArrayList<>();
    /**
     * Selected song ids as strings; getView and check use it as the source of truth for whether a
     * row is checked.
     */
    private List<String> positionList = new ArrayList<>();
    private PullListMaskController mViewController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_song_list);
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        rl_music = (RelativeLayout) findViewById(R.id.rl_music);
        lv_song = (PullRefreshView) findViewById(R.id.song_list);
        ErrorMaskView maskView = (ErrorMaskView) findViewById(R.id.maskView);
        mViewController = new PullListMaskController(lv_song,maskView);

        // The caller may pass an already-bound action whose pulse data preselects songs.
        action = (Action) getIntent().getSerializableExtra("action");
        if(action != null) {
            getSelectedList(action);
        }
        adapter = new SongAdapter(this);
        lv_song.setAdapter(adapter);

        lv_song.setOnUpDownListener(new OnUpDownListener() {
            @Override
            public void onScrollUp() {
                //滑动到最后一条时加载更多
                if (lv_song.getLastVisiblePosition() == lv_song.getCount() - 1) {
                    if (localTotalSize < remoteTotalSize) {
                        GET_SONG_STATE = LOAD;
                        if (musicManager != null) {
                            loadSongFromHopeServer(pageIndex, pageSize);
                        }
                    } else {
                        ToastUtil.showToast(R.string.no_more_songs);
                    }
                }
            }

            @Override
            public void onScrollDown() {
            }
        });
        mViewController.setOnLoadMoreListener(new PullRefreshView.OnClickFootViewListener() {
            @Override
            public void onClickFootView() {
                // musicManager stays null until login succeeds, so footer taps before then do
                // nothing.
                if (musicManager != null) {
                    if (localTotalSize >= remoteTotalSize) {
                        ToastUtil.showToast(R.string.no_more_songs);
                    } else {
                        GET_SONG_STATE = LOAD;
                        loadSongFromHopeServer(pageIndex, pageSize);
                    }

                }
            }
        });


        device = (Device) getIntent().getSerializableExtra("device");

        /**
         * 登录成功，根据deviceId符合SDK中的命令，进行操作
         */
        hopeMusicHelper = new HopeMusicHelper(this);
        hopeMusicHelper.setLoginHopeServerListener(new HopeMusicHelper.LoginHopeServerListener() {
            @Override
            public void loginSuccess(String token) {
                // The login reply can arrive after the activity has started finishing.
                if(isFinishingOrDestroyed())return;
                mToken = token;
                if (device != null && !StringUtil.isEmpty(mToken)) {
                    musicManager =  MusicManager.getInstance();
                    if (musicManager != null) {
                        // Device id, token and listener are set before getSong so that the reply
                        // comes back to this activity.
                        musicManager.setDeviceId(device.getIrDeviceId());
                        musicManager.setToken(mToken);
                        musicManager.registerListener(BindSongListActivity.this);

                        // Login always restarts from page 1.
                        GET_SONG_STATE = LOAD;
                        pageIndex = 1;
                        loadSongFromHopeServer(pageIndex, pageSize);
                    }

                }
            }

            @Override
            public void loginFail(String string) {
                ToastUtil.showToast(R.string.get_songs_fail);
            }

            @Override
            public void netFail() {
                ToastUtil.showToast(R.string.ap_not_connect_server_content);

            }
        });

        // Login is attempted only once, here; if the network is down now, this screen shows no
        // songs.
        if (NetUtil.isNetworkEnable(this)) {
            hopeMusicHelper.loginHopeServer();
        } else {
            ToastUtil.showToast(R.string.net_not_connect);
        }

    }

    /**
     * Callers check musicManager for null first. Both numbers are sent as strings, and the
     * progress bar shown here is hidden in onDeviceStateChange.
     */
    private void loadSongFromHopeServer(int startIndex, int pageSize) {
        if (!NetUtil.isNetworkEnable(this)) {
            ToastUtil.showToast(R.string.net_not_connect);
            return;
        }
        if (isLoadingSong) {
            return;
        }
        isLoadingSong = true;
        navigationBar.showLoadProgressBar();
        musicManager.getSong(startIndex + "", pageSize + "");

    }

    /**
     * 解析已绑定动作中的歌曲id列表
     *
     * @param action
     */
    private void getSelectedList(Action action) {
        if (action != null) {
            String data = action.getPluseData();
            if (!StringUtil.isEmpty(data)) {
                try {
                    JSONArray ja = new JSONArray(data);
                    if (ja != null) {
                        positionList.clear();
                        selectedList.clear();
                        int count = ja.length();
                        for (int i = 0; i < count; i++) {
                            selectedList.add(null);
                            positionList.add(ja.getInt(i) + "");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }
    }

    /**
     * Holds every page received so far, in arrival order.
     */
    private class SongAdapter extends BaseAdapter {

        private List<Song> songList = new ArrayList<>();
        private LayoutInflater mInflater;

        public SongAdapter(Context context) {
            mInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            int count = songList != null ? songList.size() : 0;
            // Every count query also hides rl_music while the list is empty.
            rl_music.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            return count;
        }


        public void loadMoreList(ArrayList<Song> moreList) {
            if (moreList != null) {
                songList.addAll(moreList);
                notifyDataSetChanged();
            }
        }

        @Override
        public Object getItem(int position) {
            return songList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {


            ViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_song, null);
                holder = new ViewHolder();
                holder.root_layout = (RelativeLayout) convertView.findViewById(R.id.root_layout);
                holder.songName = (TextView) convertView.findViewById(R.id.song_name_tv);
                holder.singer_name_tv = (TextView) convertView.findViewById(R.id.singer_name_tv);
                holder.imageView = (ImageView) convertView.findViewById(R.id.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.songName.setText(songList.get(position).getTitle());

            holder.singer_name_tv.setText(songList.get(position).getArtist());

            //判断状态
            Song item = songList.get(position);
            String id = item.getId();
            // A row's checked state comes from the id list, not from the recycled view, so reused
            // rows show the right icon.
            boolean contains = positionList.contains(id);
            Drawable checkDrawable = getResources().getDrawable(R.drawable.checkitemcheck);
            checkDrawable = DrawableColorUtil.getInstance().getColorFilterView(checkDrawable);
            Drawable uncheckDrawable = getResources().getDrawable(R.drawable.checkitemuncheck);
            Drawable resources = !contains ? uncheckDrawable : checkDrawable;
            holder.imageView.setImageDrawable(resources);
            // Replaces the placeholder at the id's index with the displayed Song, unless
            // selectedList already holds it. This is how songs preselected from the action get
            // their titles.
            if(contains){
                int index = positionList.indexOf(id);
                if(!selectedList.contains(item)) {
                    selectedList.remove(index);
                    selectedList.add(index, item);
                }
            } else {
                // Unchecked songs are removed from selectedList, keeping it in step with
                // positionList.
                if(selectedList != null) {
                    selectedList.remove(item);
                }
            }

            final ViewHolder fHolder = holder;
            holder.root_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles based on current membership of the id rather than on the icon shown.
                    check(fHolder.imageView, !positionList.contains(songList.get(position).getId()), position);
                }
            });
            return convertView;
        }

        /**
         * Checking appends to the end of both lists; unchecking removes the id and the Song by
         * value. An out-of-range position is ignored.
         */
        private void check(ImageView imageView, boolean isChecked, int position) {
            try {
                if (isChecked) {
                    positionList.add(songList.get(position).getId() + "");
                    selectedList.add(songList.get(position));
                    Drawable checkDrawable = getResources().getDrawable(R.drawable.checkitemcheck);
                    checkDrawable = DrawableColorUtil.getInstance().getColorFilterView(checkDrawable);
                    imageView.setImageDrawable(checkDrawable);
                } else {
                    positionList.remove(songList.get(position).getId() + "");
                    selectedList.remove(songList.get(position));
                    Drawable uncheckDrawable = getResources().getDrawable(R.drawable.checkitemuncheck);
                    imageView.setImageDrawable(uncheckDrawable);
                }
            } catch (IndexOutOfBoundsException e) {
            }
        }

        private class ViewHolder {
            private RelativeLayout root_layout;
            private TextView songName, singer_name_tv;
            private ImageView imageView;
        }
    }

    /**
     * 加载歌单时会调此回调。
     *
     * @param isSuccess 是否加载成功
     * @param response  加载歌单成功时的响应数据
     * @param sequence  回调序列号
     */
    @Override
    public void onDeviceStateChange(boolean isSuccess, DeviceSongBean response,
                                    String sequence) {
        // A server reply can arrive after the activity has started finishing.
        if(isFinishingOrDestroyed())return;
        // Clears the in-flight flag even on failure, so the next scroll or footer tap can retry.
        isLoadingSong = false;
         navigationBar.cancelLoadProgressBar();
        if (isSuccess&&adapter!=null&&response!=null) {
            if (localTotalSize == -1)
                localTotalSize = 0;
            remoteTotalSize = response.getTotal();// sdk返回歌曲总数
            if (GET_SONG_STATE == LOAD) {
                pageIndex++;
                adapter.loadMoreList(response.getSongList());
            }
            // For example, with a total of 45, pages of 20, 20 and 5 bring localTotalSize to 45,
            // and the footer switches to LIST_NO_MORE.
            localTotalSize = localTotalSize + response.getSongList().size();

            if (localTotalSize >= remoteTotalSize) {
                mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
            }else{
                mViewController.showViewStatus(PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE);
            }
        }
        // A successful reply with a null response shows nothing and changes no counters.
        if (!isSuccess) {
            ToastUtil.showToast(R.string.get_songs_fail);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerListener call in loginSuccess; musicManager is null if login never
        // succeeded.
        if (musicManager != null) {
            musicManager.unregisterListener(this);
        }
    }

    @Override
    public void onBarLeftClick(View view) {
        onBackPressed();
    }

    /**
     * Back always returns RESULT_OK with an action, even when nothing is selected. An empty
     * selection gives empty names and pulse data "[]".
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (action == null)
            action = new Action();
        // Sets the command, both names and the pulse data even on an action passed in by the
        // caller.
        action.setCommand("hope order play");
        action.setActionName(getActionName());
        action.setName(getActionName());
        action.setPluseData(getPluseData());
        bundle.putSerializable("action", action);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    /**
     * Joins the titles in selection order, separated by commas, skipping null placeholders for
     * songs never shown and treating a null title as empty. For example, [A, null, B] gives "A,B".
     */
    private String getActionName() {
        StringBuilder sb = new StringBuilder();
        int count = selectedList.size();
        for (int i = 0; i < count; i++) {
            Song song = selectedList.get(i);
            if(song != null) {
                if (i == count - 1) {
                    sb.append((song.getTitle() != null ? song.getTitle() : ""));
                } else {
                    String name = (song.getTitle() != null ? song.getTitle() : "") + ",";
                    sb.append(name);
                }
            }
        }
        return sb.toString();
    }

    /**
     * @return "[x1,x2,x3,x4]"
     */
    private String getPluseData() {
        List<Integer> idList = new ArrayList<>();
        // Ids that are null or not integers are dropped silently, so only numeric ids reach the
        // JSON array.
        for (String id : positionList) {
            if(id != null) {
                try {
                    idList.add(Integer.parseInt(id));
                } catch (Exception e) {
                }
            }
        }
        JSONArray array = new JSONArray(idList);
        return array.toString();
    }

}
