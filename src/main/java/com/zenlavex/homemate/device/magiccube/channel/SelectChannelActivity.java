/*
 * Shows the locally stored channels of device types 1, 2 and 3 in one list, filtered by a search
 * box, and returns the tapped channel's name to the caller as the activity result. onCreate fills
 * the list and marker maps from ChannelDao before the adapter is built, so the adapter holds the
 * same objects that later reloads clear and refill. Location permission is requested at start and
 * again from the refresh button. showPermissionGranted, showPermissionDenied and location events
 * all go through locateAndLoadChannels. That method asks ChannelApi for the area's channels unless
 * the area matches LocationCache and a list is already shown, and each successful request rebuilds
 * the list from ChannelDao with the current search text.
 */
package com.zenlavex.homemate.device.magiccube.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.homemate.bo.Channel;
import com.zenlavex.homemate.cache.LocationCache;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.ChannelDao;
import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.model.channel.ChannelApi;
import com.zenlavex.homemate.model.location.LocationServiceChecker;
import com.zenlavex.homemate.permission.SampleMultiplePermissionListener;
import com.zenlavex.homemate.permission.SampleErrorListener;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.util.KeyboardUtils;
import com.zenlavex.homemate.view.custom.ClearEditText;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择频道
 */
public class SelectChannelActivity extends BaseActivity {
    private NavigationBar navigationBar;
    private TextView cancelSearchTextView;
    private ClearEditText searchEditText;
    private RelativeLayout searchBoxCollapsedLayout;
    private TextView searchTextView;
    private TextView searchTextView2;
    private ListView deviceListView;

    /**
     * Shared with channelAdapter by reference: loadChannels clears and refills this same list, so
     * notifyDataSetChanged is enough to show new contents.
     */
    private List<Channel> channels;
    private ChannelAdapter channelAdapter;
    /**
     * Keyed by each channel's own getType() and holding the first channel of each queried type, as
     * lastChannelByType holds the last; both maps stay empty while a search keyword is set.
     */
    private Map<Integer, Channel> firstChannelByType;
    private Map<Integer, Channel> lastChannelByType;
    private String channelName;
    private SampleMultiplePermissionListener permissionListener;

    /**
     * Created on first request and then kept, so cancelRequest can reach a request started by an
     * earlier call.
     */
    private ChannelApi channelApi;
    /**
     * Set only by the refresh button and cleared in either HTTP callback; while set, further
     * refresh clicks are ignored and locateAndLoadChannels skips its same-area shortcut, forcing a
     * request.
     */
    private boolean locating;//正在获取省份城市


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_channel);
        initViews();
        // Must run before initData: the adapter is built with the list and maps this call creates,
        // and would otherwise receive nulls.
        loadChannels("");
        initData();
        bindListeners();
        requestLocationPermission();
    }

    private void initViews() {
        navigationBar = (NavigationBar) findViewById(R.id.nbTitle);
        cancelSearchTextView = (TextView) findViewById(R.id.cancelSearchTextView);
        searchEditText = (ClearEditText) findViewById(R.id.searchEditText);
        searchBoxCollapsedLayout = (RelativeLayout) findViewById(R.id.searchBoxCollapsedRelativeLayout);
        searchTextView = (TextView) findViewById(R.id.searchTextView);
        searchTextView2 = (TextView) findViewById(R.id.searchTextView2);
        deviceListView = (ListView) findViewById(R.id.device_lv);
        deviceListView.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // Name of the channel the caller had chosen, handed to the adapter; getStringExtra gives
        // null when the extra is absent.
        channelName = getIntent().getStringExtra("channel_name");
        permissionListener = new SampleMultiplePermissionListener(this, getString(R.string.location_permission_no_get_tips), "");
        AppLogger.getInstance().debug("select channel name is :" + channelName);
        navigationBar.setCenterTitleText(getString(R.string.tv_select_channel));
        navigationBar.setRightImage(R.drawable.icon_refresh);
        ImageView refreshImageView = navigationBar.getRightImageView();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshImageView.getLayoutParams();
        // Margins on LayoutParams are raw pixels, so this gap is 36 px whatever the screen
        // density.
        params.rightMargin = 36;
        refreshImageView.setLayoutParams(params);
        searchEditText.setHint(getString(R.string.tv_search_channel));
        searchTextView2.setText(getString(R.string.tv_search_channel));
        channelAdapter = new ChannelAdapter(getApplicationContext(), channels, R.layout.item_select_channel);
        channelAdapter.setChannelName(channelName);
        channelAdapter.setFirstChannels(firstChannelByType);
        channelAdapter.setLastChannels(lastChannelByType);
        channelAdapter.setClickListener(this);
        deviceListView.setAdapter(channelAdapter);
    }

    private void bindListeners() {
        searchTextView.setOnClickListener(this);
        cancelSearchTextView.setOnClickListener(this);
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                onSearchTextChanged(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    KeyboardUtils.showKeyboard(v);
                } else {
                    KeyboardUtils.hideKeyboard(v);
                }
            }
        });
    }

    /**
     * Rebuilds the list synchronously from ChannelDao in type order 1, 2, 3, reusing the same
     * collection objects; callers must call notifyDataSetChanged afterwards. An empty keyword
     * gives the full list and also records first and last markers.
     */
    private void loadChannels(String keyword) {
        if (channels == null) {
            channels = new ArrayList<>();
        }
        if (firstChannelByType == null) {
            firstChannelByType = new HashMap<>();
        }
        if (lastChannelByType == null) {
            lastChannelByType = new HashMap<>();
        }
        channels.clear();
        firstChannelByType.clear();
        lastChannelByType.clear();
        addChannelsOfType(1, keyword);
        addChannelsOfType(2, keyword);
        addChannelsOfType(3, keyword);
    }

    private void addChannelsOfType(int deviceType, String keyword) {
        List<Channel> typeChannels = ChannelDao.getInstance().queryChannels(deviceType, keyword);
        // Markers are taken only for an unfiltered, non-empty result; e.g. type 2 returning [A, B,
        // C] maps A's type to A in the first map and C's type to C in the last map.
        if (StringUtil2.isEmpty(keyword) && !CollectionUtils.isEmpty(typeChannels)) {
            Channel first = typeChannels.get(0);
            Channel last = typeChannels.get(typeChannels.size() - 1);
            // Keyed by the channel's getType(), not by the deviceType argument, so the key is
            // whatever type the stored channel carries.
            firstChannelByType.put(Integer.valueOf(first.getType()), first);
            lastChannelByType.put(Integer.valueOf(last.getType()), last);
        }
        channels.addAll(typeChannels);
    }

    @Override
    public void onBarRightClick(View view) {
        if (!locating) {
            locating = true;
            AppLogger.getInstance().info("点击右边刷新，强制刷新");
            requestLocationPermission();
        } else {
            AppLogger.getInstance().info("已经在定位请求数据，不处理重复点击");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.searchTextView:
                toggleSearchBox();
                break;

            case R.id.cancelSearchTextView:
                // Clearing the text fires the TextWatcher, which reloads the unfiltered list;
                // clearing focus hides the keyboard through the focus listener.
                searchEditText.setText("");
                searchEditText.clearFocus();
                searchBoxCollapsedLayout.setVisibility(View.VISIBLE);
                break;

            // Rows report clicks here because the adapter was given this activity as its click
            // listener; the row's tag carries its Channel.
            case R.id.rl_brand_layout:
                Channel tag = (Channel) v.getTag();
                finishWithChannel(tag);
                break;
        }
    }

    private void onSearchTextChanged(String keyword) {
        loadChannels(keyword);
        channelAdapter.notifyDataSetChanged();
    }

    private void toggleSearchBox() {
        // With the field already focused, only the collapsed label is shown again; otherwise the
        // field takes focus, which opens the keyboard via the focus listener, and the label is
        // hidden.
        if (searchEditText.isFocused()) {
            searchBoxCollapsedLayout.setVisibility(View.VISIBLE);
        } else {
            searchEditText.requestFocus();
            searchBoxCollapsedLayout.setVisibility(View.GONE);
        }
    }

    private void finishWithChannel(Channel channel) {
        Intent intent = new Intent();
        // A null channel still ends with RESULT_OK, but without the channel_name extra.
        if (channel != null) {
            intent.putExtra("channel_name", channel.getChannelName());
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 请求位置权限
     */
    private void requestLocationPermission() {
        Dexter.withActivity(SelectChannelActivity.this)
                .withPermissions(
                        android.Manifest.permission.ACCESS_COARSE_LOCATION,
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                )
                .withListener(permissionListener)
                .withErrorListener(new SampleErrorListener())
                .check();

    }


    /**
     * 允许获取定位权限
     *
     * @param actionType 操作比如点击等
     */
    @Override
    public void showPermissionGranted(String actionType) {
        super.showPermissionGranted(actionType);
        if (!StringUtil2.isEmpty(actionType)) {
            // With an action type, location is loaded whether the service is reported off or on;
            // only the off case logs a warning. Without an action type it always loads.
            if (!LocationServiceChecker.isLocationEnabled(mContext)) {
                AppLogger.getInstance().warn("未开启定位服务");
                locateAndLoadChannels("", "");
            } else {
                locateAndLoadChannels("", "");
            }
        } else {
            locateAndLoadChannels("", "");
        }
    }

    @Override
    public void showPermissionDenied(String actionType, boolean settingsNeedShown) {
        // Denial does not stop loading: empty province and city are compared with the cache
        // exactly as in the granted case.
        locateAndLoadChannels("", "");
    }


    private void locateAndLoadChannels(String province, String city) {
        //定位省市与缓存省市相同且本地有数据时，不重新请求数据
        if (city == null) {
            city = "";
        }
        if (province == null) {
            province = "";
        }
        // Removes every occurrence of the province and city suffix characters so values match the
        // cached form; e.g. a province "X省" becomes "X", and null has already become "".
        String currentProvince = province.replace("省", "");
        String currentCity = city.replace("市", "");
        String[] cache = LocationCache.getCachedArea();
        // The request is skipped only when not forced by refresh, the area equals the cached one
        // and channels are already listed; an empty list always triggers a request.
        if (!locating && StringUtil2.isEqual(currentProvince, cache[0])
                && StringUtil2.isEqual(currentCity, cache[1])
                ) {
            AppLogger.getInstance().info("地址位置相同: province = " + currentProvince + ",city = " + currentCity);
            if (!CollectionUtils.isEmpty(channels)) {
                AppLogger.getInstance().info("本地有数据，不在重新请求");
                return;
            }
        }
        navigationBar.showLoadProgressBar();
        // The area is cached before the request succeeds, so after a failure a later call for the
        // same area with a non-empty list will not request again.
        LocationCache.cacheArea(currentProvince, currentCity);
        if (channelApi == null) {
            channelApi = new ChannelApi();
        }
        // Cancels any request from an earlier call before the new area is set and the new one is
        // sent.
        channelApi.cancelRequest();
        channelApi.setProvince(currentProvince);
        channelApi.setCity(currentCity);
        channelApi.setCallBack(new HttpCallBack<List<Channel>>() {

            @Override
            public void onSuccess(HttpResult<List<Channel>> result) {
                navigationBar.cancelLoadProgressBar(true);
                locating = false;
                // The result body is not read; the list is rebuilt from ChannelDao with whatever
                // is in the search box, so an active filter is kept.
                loadChannels(searchEditText.getText().toString());
                channelAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int errorId, String exception) {
                navigationBar.cancelLoadProgressBar(true);
                // Only the progress bar and locating flag are reset; the list already shown is
                // left as it was.
                locating = false;
                AppLogger.getInstance().error("onFail:" + exception);
            }
        });
        channelApi.request();

    }

    public void onEventMainThread(LocationResultEvent event) {
        if (event != null) {
            // Only a result of 0 leads to a load, and the event's state is passed as the province.
            if (event.getResult() == 0) {
                locateAndLoadChannels(event.getState(), event.getCity());//定位完成后，加载频道信息
            }
        }
    }
}
