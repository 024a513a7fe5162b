/*
 * Shows a device's cloud security-video alarm messages grouped by day in a pull-to-refresh list.
 * After the view is created it reads the access token for the current family, builds the per-day
 * adapter and an AlarmMsgBiz with this fragment as callback, requests messages starting from the
 * current time, and registers a broadcast receiver for thumbnail downloads. Results return through
 * success or fail; success hands the new day map to the adapter, and during the initial load it
 * requests again for as long as more pages are reported. Thumbnail broadcasts reach
 * loadImageCallBack, which draws the cached file into the matching day row only if that row is on
 * screen, using the positions recorded by the scroll listener. Tapping a day opens that day's
 * videos; onDestroy unregisters the receiver and drops the map.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.sybenix.video.device.engine.task.obtainCloudRecordPicture.ObtainCloudRecordPictureTaskManager;
import com.sybenix.video.util.FileUtils;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.camera.velravik.VelravikSharePreference;
import com.zenlavex.homemate.device.velravik.secondstage.AlarmMsgBiz;
import com.zenlavex.homemate.device.velravik.secondstage.VelravikCloudMsgByDayAdapter;
import com.zenlavex.homemate.device.velravik.secondstage.VelravikDateCloudVideoActivity;
import com.zenlavex.homemate.device.velravik.secondstage.GetAlarmMsgCallBack;
import com.zenlavex.homemate.device.velravik.secondstage.OnVelravikImageLoadCallBack;
import com.zenlavex.homemate.device.velravik.timeview.VelravikLoadImageReceiver;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.progress.SwipeRefreshLayout;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;

import java.util.LinkedHashMap;
import java.util.List;

public class VelravikCloudSecurityVideoListFragment extends VelravikBaseFragment implements GetAlarmMsgCallBack,
        OnPushMsgClickListener, OnVelravikImageLoadCallBack {

    private static final String TAG = VelravikCloudSecurityVideoListFragment.class.getSimpleName();
    /**
     * 云视频消息列表
     */
    private PullRefreshView prv_pushmsg_list;

    private SwipeRefreshLayout mRefreshLayout;

    /**
     * 大拿告警消息适配器
     */
    private VelravikCloudMsgByDayAdapter mVelravikCloudMsgByDayAdapter;

    /**
     * 大拿视频消息容器
     */
    private LinkedHashMap<String, List<FormatPushMsg>> pushMsgMap = new LinkedHashMap<String, List<FormatPushMsg>>();

    private VelravikLoadImageReceiver mVelravikLoadImageReceiver;

    /**
     * Time cursor passed with each request. It starts at the current time, and each success moves
     * it to the last message's create time plus 2000.
     */
    private long lastMsgEndTime;

    private AlarmMsgBiz mAlarmMsgBiz;

    private PullListMaskController pullListMaskController;

    //ListView可视的item第一个下标,以及总共可视多少个item
    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    /**
     * Index of the day whose thumbnail was last matched in loadImageCallBack.
     */
    private int imagePositon;

    private String accessToken;

    /**
     * Once a stop has happened, a later resume re-feeds the current map into the adapter.
     */
    private boolean isDirectResume = false;// onStop之后为true

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLogger.kLog().i("---VelravikCloudSecurityVideoListFragment onCreateView()----");
        return inflater.inflate(R.layout.activity_velravik_cloud_security_video_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyLogger.kLog().i("---VelravikCloudSecurityVideoListFragment onViewCreated()----");
        initView(view);
        initData();
        initListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLogger.kLog().i("---VelravikCloudSecurityVideoListFragment onResume()----pushMsgMap.size()=" + pushMsgMap.size());

        // The first resume skips this, because initData has already given the adapter the map.
        if (isDirectResume) {
            if (mVelravikCloudMsgByDayAdapter != null) {
                mVelravikCloudMsgByDayAdapter.changeData(pushMsgMap);
            }
        }
    }

    private void initView(View view) {
        prv_pushmsg_list = (PullRefreshView) view.findViewById(R.id.prv_pushmsg_list);
        prv_pushmsg_list.getHeadView().setRefresh_delay_time(100);
        prv_pushmsg_list.getHeadView().setVisibility(View.GONE);

        ErrorMaskView maskView = (ErrorMaskView) view.findViewById(R.id.maskView);
        // The controller switches the list between states such as no-more, empty and
        // refresh-complete, and shows the mask view for the empty case.
        pullListMaskController = new PullListMaskController(prv_pushmsg_list, maskView);

        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_progress);
        mRefreshLayout.setColorScheme(R.color.process_color1, R.color.process_color2, R.color.process_color3, R.color
                .process_color4);
    }


    private void initData() {
        MyLogger.kLog().i("---VelravikCloudSecurityVideoListFragment onViewCreated()----");
        showProgress();
        String familyId = FamilyManager.getCurrentFamilyId();
        accessToken = VelravikSharePreference.getVelravikAccessTokenByFamilyId(getActivity(), familyId);
        // homeMateDevice comes from the base fragment. Without it only a timeout toast is shown:
        // no adapter, no request object and no thumbnail receiver are created.
        if (homeMateDevice == null) {
            ToastUtil.showToast(R.string.connect_time_out);
        } else {
            mVelravikCloudMsgByDayAdapter = new VelravikCloudMsgByDayAdapter(getActivity(), pushMsgMap, this, homeMateDevice.getUid());
            prv_pushmsg_list.setAdapter(mVelravikCloudMsgByDayAdapter);
            lastMsgEndTime = System.currentTimeMillis();// 初始为当前时间
            mAlarmMsgBiz = new AlarmMsgBiz(getActivity(), this, familyId, homeMateDevice.getUid());
            // An "init" load keeps fetching itself from success until the biz stops reporting more
            // pages.
            getAlarmMsgList("load_type_init");
            registerVelravikLoadImageReceiver();
        }
    }

    private void initListener() {
        prv_pushmsg_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Kept so showMsgImage can tell whether a day row is currently laid out.
                mFirstVisibleItem = firstVisibleItem;
                mVisibleItemCount = visibleItemCount;
            }
        });
        pullListMaskController.setOnRefreshListener(new PullRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {// 下拉刷新
                // The pull header is reset at once, and the swipe spinner shows progress instead.
                // This path calls refreshAlarmMsgList, which is not given lastMsgEndTime.
                pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_REFRESH_COMPLETE);
                showProgress();
                mAlarmMsgBiz.refreshAlarmMsgList(0, homeMateDevice.getUid());
            }
        });
    }

    private void getAlarmMsgList(String loadType) {
        MyLogger.kLog().i("--VelravikCloudSecurityVideoListFragment getAlarmMsgList--");
        mAlarmMsgBiz.getAlarmMsgList(0, homeMateDevice.getUid(), lastMsgEndTime, loadType);
    }

    private void showProgress() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
            mRefreshLayout.setColorScheme(R.color.process_color1, R.color.process_color2, R.color.process_color3,
                    R.color.process_color4);
        } else {
            MyLogger.commLog().e("showProgress()-progress layout is null.");
        }
    }

    private void stopProgress() {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void success(LinkedHashMap<String, List<FormatPushMsg>> pushMsgMap, String loadType, PullListMaskController
            .ListViewState listViewState, boolean loadFinish) {
        // The result can arrive after the fragment has detached; it is then dropped.
        if (getActivity() != null) {
            mVelravikCloudMsgByDayAdapter.changeData(pushMsgMap);
            // The field must follow the adapter's data, because loadImageCallBack and onResume
            // read it.
            this.pushMsgMap = pushMsgMap;
            if (loadFinish) {
                stopProgress();
            }
            // No-more is shown first; the branches below may override it for the current load
            // type.
            pullListMaskController.showViewStatus(PullListMaskController.ListViewState.LIST_NO_MORE);
            // 记录最后一条消息的时间
            if (mAlarmMsgBiz != null && mAlarmMsgBiz.getLastEndPushMsg() != null) {
                // Example: a last message created at 1,000,000 moves the cursor to 1,002,000 for
                // the next request. The cursor is only updated when the biz has a last message.
                lastMsgEndTime = mAlarmMsgBiz.getLastEndPushMsg().getCreateTime() + 2000;
                if (loadType.equals("load_type_init")) {
                    if (listViewState == PullListMaskController.ListViewState.LIST_NORMAL_HAS_MORE) {
                        // This fetches again with the updated cursor; the chain ends when a page
                        // reports a state other than has-more.
                        getAlarmMsgList("load_type_init");
                    } else if (listViewState == PullListMaskController.ListViewState.EMPTY_BLANK) {
                        pullListMaskController.showViewStatus(PullListMaskController.ListViewState.EMPTY_BLANK, getString
                                (R.string.no_security_video));
                    }
                } else if (loadType.equals("load_type_more")) {
                    // A load-more request shows whatever state the biz reported for that page.
                    pullListMaskController.showViewStatus(listViewState);
                }
            }
        }
    }

    @Override
    public void fail(String errorMsg) {
        if (getActivity() != null) {
            // On failure the dialog and the spinner are cleared, and a timeout toast is shown.
            fragmentDismissonDialog();
            ToastUtil.showToast(R.string.connect_time_out);
            MyLogger.kLog().i("加载告警消息异常");
            stopProgress();
        }
    }

    /**
     * 预览图下载完成后，找到对应日期的位置并显示
     */
    @Override
    public void loadImageCallBack(String msgid) {
        if (getActivity() == null || msgid == null) {
            return;
        }
        int len = pushMsgMap.size();
        for (int i = 0; i < len; i++) {
            String createDate = (String) pushMsgMap.keySet().toArray()[i];
            // Only the first message of each day is compared, so a thumbnail for any other message
            // of that day changes nothing.
            if (msgid.equals(pushMsgMap.get(createDate).get(0).getPushMsg().getMsgId())) {
                imagePositon = i;
                showMsgImage(msgid, imagePositon, mFirstVisibleItem, mVisibleItemCount);
                break;
            }
        }
    }

    private void showMsgImage(String msgid, int imagePositon, int firstVisibleItem, int visibleItemCount) {
        MyLogger.kLog().i("开始处理显示大拿告警视频预览图 pushMsg id=" + msgid);
        int lastVisibleItem = firstVisibleItem + visibleItemCount;
        // The list's positions count its header view before the day rows.
        int listPosition = imagePositon + prv_pushmsg_list.getHeaderViewsCount();
        // lastVisibleItem is one past the last visible position, so the upper test admits one
        // off-screen row; getChildAt then returns null, and the null check below skips it.
        if (listPosition >= firstVisibleItem && listPosition <= lastVisibleItem && getActivity() != null) {
            String msgImagePath = FileUtils.getRecordThumbPath(getActivity(), accessToken, msgid);
            // ListView only holds on-screen children, so the child index is taken relative to the
            // first visible position. Example: position 5 with first visible 3 gives child 2.
            View convertview = prv_pushmsg_list.getChildAt(listPosition - firstVisibleItem);
            if (convertview != null) {
                MyLogger.kLog().i("找到大拿告警视频预览图对应的ImageView");
                ImageView msgImageView = (ImageView) convertview.findViewById(R.id.iv_cloud_video_pic);
                if (msgImageView != null) {
                    ImageLoader.getInstance().display("file://" + msgImagePath, msgImageView);
                }
            }
        }
    }

    @Override
    public void pushMsgClick(Object object) {
        // The adapter passes the day key, which becomes the date extra along with the device.
        String createDate = (String) object;
        Intent dateCloudVideoIntent = new Intent(getActivity(), VelravikDateCloudVideoActivity.class);
        dateCloudVideoIntent.putExtra("cloud_video_date_key", createDate);
        dateCloudVideoIntent.putExtra("device", homeMateDevice);
        startActivity(dateCloudVideoIntent);
    }

    @Override
    public void onStop() {
        super.onStop();
        isDirectResume = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered before the map is cleared.
        unregisterVelravikLoadImageReceiver();// 注销下载图片广播接收器
        // Releases the shared picture-task manager singleton.
        ObtainCloudRecordPictureTaskManager.getInstance().release();
        pushMsgMap.clear();
        pushMsgMap = null;
    }

    /**
     * 注册加载图片广播接收器
     */
    private void registerVelravikLoadImageReceiver() {
        if (getActivity() != null) {
            // The receiver is given this fragment as its image-load callback.
            mVelravikLoadImageReceiver = new VelravikLoadImageReceiver(this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.velravik.video.ACTION_UPDATE_RECORD_THUMB");
            getActivity().registerReceiver(mVelravikLoadImageReceiver, intentFilter);
        }
    }

    /**
     * 注销加载图片广播接收器
     */
    private void unregisterVelravikLoadImageReceiver() {
        // Guarded so unregistering without a prior registration, or a second call, does nothing.
        if (getActivity() != null && mVelravikLoadImageReceiver != null) {
            getActivity().unregisterReceiver(mVelravikLoadImageReceiver);
            mVelravikLoadImageReceiver = null;
        }
    }
}
