/*
 * Batch-manage screen for a device's local music: it shows the list in bulk mode, lets the user
 * tick songs, then likes or deletes the ticked ones. createContentView inflates and binds the
 * views, takes the Device from the arguments, builds a MusicListPresenter in bulk mode and starts
 * loading. The presenter reports back through onMusicsLoaded, which refreshes the adapter and
 * enables or greys out the like and delete actions from the presenter's LocalMusicSelection.
 * Leaving by the back button, or when no stored music is left, sends request code 1 with
 * RESULT_CANCELED to the target fragment and then pops the back stack.
 */
package com.zenlavex.homemate.device.music.local;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.dao.MusicDao;
import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.zenlavex.homemate.view.custom.pullloadview.api.RefreshLayout;
import com.zenlavex.homemate.view.custom.pullloadview.listener.OnLoadMoreListener;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.List;

/**
 * 批量管理
 */
public class LocalMusicBulkManageFragment extends NewBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, MusicListContract.MusicListView {

    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;
    @BindView(R.id.lv_music)
    ListView lvMusic;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;

    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    /**
     * The adapter is given presenter.getLocalMusicStatistics() when it is built, and
     * onMusicsLoaded reads the selection back through the same getter.
     */
    private MusicListPresenter presenter;
    private Device device;
    /**
     * Set on each onMusicsLoaded call with res 0; the like and delete handlers take the selected
     * songs from it.
     */
    private LocalMusicSelection statistics;
    private LocalMusicAdapter adapter;
    Unbinder unbinder;
    private List<Music> musicList;
    @BindView(R.id.ll_delete)
    LinearLayout llDelete;
    @BindView(R.id.ll_like)
    LinearLayout llLike;

    // ================================== life cycle method ======================================
    @Override
    protected View createContentView() {
        // An existing contentView is returned as is, so inflation, binding and presenter setup run
        // only on the first call.
        if (contentView == null) {
            View view = LayoutInflater.from(getHostContext()).inflate(R.layout.fragment_local_music_bulk_manage, null);
            unbinder = ButterKnife.bind(this, view);
            Serializable serializable = getArguments().getSerializable("device");
            if (serializable != null) {
                device = (Device) serializable;
            }
            // finish() does not return here, so setup stops explicitly to keep the presenter from
            // being built with a null device.
            if (device == null) {
                AppLogger.getInstance().e("device is null");
                finish();
                return view;
            }
            presenter = new MusicListPresenter(getHostContext(), this, null, device, 1);
            //批量模式
            presenter.setIsBulkManager(true);
            lvMusic.setOnItemClickListener(this);
            initRefreshLayout();
            // Back from the navigation bar sends delete_result 0 with RESULT_CANCELED under
            // request code 1 to the target fragment, then pops this fragment.
            navigationBar.setBarLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("delete_result", 0);
                    getTargetFragment().onActivityResult(1, Activity.RESULT_CANCELED, intent);
                    getFragmentManager().popBackStack();
                }
            });
            loadMusics();
            return view;
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 加载歌单列表
     */
    private void loadMusics() {
        // Called first with res 0 and clear true so the adapter exists and the action bar is set
        // before the request. The progress bar is shown afterwards because onMusicsLoaded cancels
        // it. The selection is then emptied so the new load starts with nothing ticked.
        onMusicsLoaded(0, true, false);
        navigationBar.showLoadProgressBar();
        presenter.getLocalMusicStatistics().clear();
        presenter.getMixpadLocalMusics();
    }

    private void initRefreshLayout() {
        // 设置是否可以下拉刷新
        refreshLayout.setEnableRefresh(false);
        // 设置是否可以上拉加载
        refreshLayout.setEnableAutoLoadMore(true);
        // 设置内容不满一页时是否可以上拉加载
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        // 设置上拉加载监听。
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull final RefreshLayout refresh) {
                // Load-more asks the presenter for more after a 300 ms delay, and calls
                // finishLoadMore as soon as that call returns.
                refresh.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.getMixpadLocalMusics();
                        refresh.finishLoadMore();
                    }
                }, 300);
            }
        });

        refreshLayout.autoRefresh();
    }

    @Override
    public boolean isContentReady() {
        return super.isContentReady();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the adapter on the first call with the device, the presenter's selection and this
     * fragment. Every call then re-applies bulk mode and refreshes, dropping old rows when clear
     * is true. Nothing happens while there is no host context.
     */
    private void updateAdapter(boolean clear) {
        if (getHostContext() != null) {
            if (adapter == null) {
                adapter = new LocalMusicAdapter(getActivity(), device, presenter.getLocalMusicStatistics(), this);
                adapter.setBulkManager(true);
                lvMusic.setAdapter(adapter);
            }
            adapter.setBulkManager(true);
            adapter.refresh(clear, "");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's Music is taken from the view tag R.id.tag_music, not from position, and rows
        // without that tag are ignored.
        Music music = (Music) view.getTag(R.id.tag_music);
        AppLogger.getInstance().info((Object) ("position:" + position + "," + music));
        if (music != null) {
            presenter.selectMusic(music);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @Override
    public void onMusicsLoaded(int res, boolean clear, boolean from2AUpdate) {
        // Results can arrive after the fragment has left the screen; these guards drop them before
        // any view or resource is touched.
        if (isDetached() || isRemoving()) {
            // fragment has removed
            AppLogger.getInstance().d("Activity maybe destroy.");
            return;
        }
        if (getActivity() == null) {
            AppLogger.getInstance().d("Activity is null.");
            return;
        }

        // The progress bar is closed for failed results too. A non-zero res then returns without
        // changing the list or the actions.
        if (navigationBar != null) {
            navigationBar.cancelLoadProgressBar(true);
        }

        if (res != 0) {
            return;
        }
        statistics = presenter.getLocalMusicStatistics();

        // When the database holds no local music for this device uid, for example after every song
        // was deleted, the screen reports delete_result 0 (res is always 0 here) with
        // RESULT_CANCELED to the target fragment and pops itself.
        int count = MusicDao.getInstance().getLocalMusicCount(device.getUid());
        if (count == 0) {
            //退出
            Intent intent = new Intent();
            intent.putExtra("delete_result", res);
            getTargetFragment().onActivityResult(1, Activity.RESULT_CANCELED, intent);
            getFragmentManager().popBackStack();
        }
        updateAdapter(clear);
        musicList = statistics.getSelectedMusics();


        // With songs selected, the title shows their count (3 selected puts 3 into
        // local_music_selected_count), and both actions turn black and are enabled. With none, the
        // bulk-manage title comes back and both actions are greyed out and disabled.
        if (isAdded()) {
            if (CollectionUtils.isNotEmpty(musicList)) {
                int count2 = musicList.size();
                navigationBar.setCenterTitleText(String.format(getString(R.string.local_music_selected_count), count2));

                tvLike.setTextColor(getResources().getColor(R.color.black));
                tvDelete.setTextColor(getResources().getColor(R.color.black));

                ivLike.setEnabled(true);
                ivDelete.setEnabled(true);

                llLike.setEnabled(true);
                llDelete.setEnabled(true);
            } else {
                navigationBar.setCenterTitleText(getResources().getString(R.string.local_music_bulk_manage));

                tvLike.setTextColor(getResources().getColor(R.color.invalide_wifi));
                tvDelete.setTextColor(getResources().getColor(R.color.invalide_wifi));

                ivLike.setEnabled(false);
                ivDelete.setEnabled(false);

                llLike.setEnabled(false);
                llDelete.setEnabled(false);
            }
        }
    }

    /**
     * Like shows the progress bar and sends the whole current selection to collectionBatch; delete
     * first asks for confirmation.
     */
    @OnClick({R.id.ll_like, R.id.ll_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_delete:
                showDeleteDialog();
                break;
            case R.id.ll_like:
                if (isAdded()) {
                    if (navigationBar != null) {
                        navigationBar.showLoadProgressBar();
                    }
                    presenter.collectionBatch(statistics.getSelectedMusics());
                }
                break;
        }
    }

    /**
     * Deletion runs only from the dialog's confirm callback, which closes the dialog, shows the
     * progress bar and passes the current selection to presenter.delete.
     */
    public void showDeleteDialog() {
        if (isAdded()) {
            final CustomizeDialog dialog = new CustomizeDialog(getActivity());
            dialog.setDialogTitleText(getResources().getString(R.string.tips));
            dialog.showTwoBtnDialog(getResources().getString(R.string.delete_local_music_tips), null, new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    dialog.dismiss();
                    if (navigationBar != null) {
                        navigationBar.showLoadProgressBar();
                    }
                    presenter.delete(statistics.getSelectedMusics());
                }
            });
        }
    }
}
