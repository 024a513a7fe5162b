/*
 * Feeds a RecyclerView of scenes that can be reordered by drag and removed by swipe, and shows a
 * progress overlay while a scene runs. results is the adapter's own list, and resetListData
 * replaces it while carrying over each scene's progress fields. A run calls showProgressBar and
 * then stopProgressState, which shows the result and queues a hide message on the external Handler
 * after HIDDEN_PROGRESS milliseconds. hiddenProgressBar clears the overlay only if
 * hiddenSceneNoList still holds that scene. onMove renumbers and stores every scene's sequence
 * after each drag.
 */
package com.zenlavex.homemate.scenelinkage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.Timing;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.scenelinkage.scene.GetSceneIconTool;
import com.zenlavex.homemate.sharedPreferences.SceneCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.TimeUtil;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unused")
public class DragGridRecyclerAdapter extends RecyclerView.Adapter<DragGridRecyclerAdapter.MyViewHolder> {

    /**
     * Payload for partial updates; a non-empty payload lets RecyclerView's default animator rebind
     * the same holder instead of cross-fading two.
     */
    private static final String ITEM_FRESH = "item_fresh";
    /**
     * 隐藏进度条时间
     */
    private static final long HIDDEN_PROGRESS = 2000;

    private static final String DRAWABLE = "drawable://";

    /**
     * The adapter's own copy of the scene list. getResults returns this same list, so callers see
     * and can change the live data.
     */
    private List<SceneItemInfo> results = new ArrayList<SceneItemInfo>();
    private Handler handler;
    private Context context;
    private boolean isAdmin;
    public SceneListSortCallBack sortCallBack;
    /**
     * Scene numbers whose overlay is waiting for its delayed hide. The list passed to the
     * constructor is kept by reference, not copied.
     */
    private List<String> hiddenSceneNoList;

    public interface SceneListSortCallBack {
        void sortCallBack(List<SceneItemInfo> deSceneItemInfoList);
    }

    public DragGridRecyclerAdapter(List<SceneItemInfo> result, List<String> hiddenSceneNoList, View.OnClickListener onClickListener, boolean isSupportSceneTiming) {
        if (!CollectionUtils.isEmpty(result)) {
            this.results.addAll(result);
        }
        this.hiddenSceneNoList = hiddenSceneNoList;
    }

    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void resetListData(List<SceneItemInfo> sceneItemInfoList, boolean isSupportSceneTiming) {
        if (results == null) {
            results = new ArrayList<>();
        }
        // 保留正在执行场景的进度状态
        if (!CollectionUtils.isEmpty(results) && !CollectionUtils.isEmpty(sceneItemInfoList)) {
            // Items are matched by scene number. For example, if the old scene A has showProgress
            // true and progressState 0, the new A inherits both, so a refresh mid-run keeps the
            // spinner. Every item needs a non-null scene, and scenes with no match keep their own
            // values.
            for (SceneItemInfo sceneItemInfo : sceneItemInfoList) {
                for (SceneItemInfo smartScene2 : results) {
                    String sceneItemInfoNo = sceneItemInfo.scene.getSceneNo();
                    String resultNo = smartScene2.scene.getSceneNo();
                    if (StringUtil.isTextEqual(sceneItemInfoNo, resultNo)) {
                        sceneItemInfo.progressState = smartScene2.progressState;
                        sceneItemInfo.showProgress = smartScene2.showProgress;
                        sceneItemInfo.isScaling = smartScene2.isScaling;
                        break;
                    }
                }
            }
        }
        // Clearing must come after the loop, because the loop reads the old items.
        results.clear();
        if (!CollectionUtils.isEmpty(sceneItemInfoList)) {
            results.addAll(sceneItemInfoList);
        }
        notifyDataSetChanged();
    }

    public void setAdmin(boolean admin) {
        this.isAdmin = admin;
    }

    public void setSortCallBack(SceneListSortCallBack sortCallBack) {
        this.sortCallBack = sortCallBack;
    }

    public void notifyDataChanged() {
        if (results != null && !results.isEmpty()) {
            for (int i = 0; i < results.size(); i++) {
                // One partial update per position rebinds every row without a full data-set
                // change.
                notifyItemChanged(i, ITEM_FRESH);
            }
        }
    }

    /**
     * 展示进度条显示
     *
     * @param sceneNo 场景编号
     */
    public void showProgressBar(String sceneNo) {
        // Removing the number first cancels any pending hide from an earlier run, because
        // hiddenProgressBar ignores numbers that are not in the list.
        removeHiddenSceneNo(sceneNo);
        // A progressState of 0 makes onBindViewHolder start the running animation.
        freshProgressBar(sceneNo, true, 0);
    }

    /**
     * 停止旋转
     *
     * @param sceneNo 场景编号
     * @param result  执行结果
     */
    public void stopProgressState(String sceneNo, int result) {
        // The result code is stored as progressState, and onBindViewHolder shows it through
        // showProgressState because showProgress stays true.
        freshProgressBar(sceneNo, true, result);
        if (results != null && !results.isEmpty()) {
            if (hiddenSceneNoList == null) {
                hiddenSceneNoList = new ArrayList<>();
            }
            hiddenSceneNoList.add(sceneNo);
            if (handler != null) {
                // Message code 3 carries the scene number and is only queued here. Without a
                // Handler, the number is still recorded but no delayed hide is sent.
                Message msg = handler.obtainMessage(3);
                msg.obj = sceneNo;
                handler.sendMessageDelayed(msg, HIDDEN_PROGRESS);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(MyViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        // Stops any animation left on the row so it does not carry over into a recycled item.
        holder.itemView.clearAnimation();
        super.onViewDetachedFromWindow(holder);
    }

    private void removeHiddenSceneNo(String sceneNo) {
        if (hiddenSceneNoList == null) {
            hiddenSceneNoList = new ArrayList<>();
        }
        hiddenSceneNoList.remove(sceneNo);
    }

    /**
     * 隐藏进度条
     *
     * @param sceneNo 场景编号
     */
    public void hiddenProgressBar(String sceneNo) {
        // List.remove drops one entry per call, so a scene stopped twice needs two hides before it
        // leaves the list.
        if (hiddenSceneNoList != null && hiddenSceneNoList.contains(sceneNo)) {
            // -1 marks "no result"; with showProgress false, binding does not read it.
            freshProgressBar(sceneNo, false, -1);
            hiddenSceneNoList.remove(sceneNo);
        } else {
            MyLogger.hlog().d("the scene do not need hidden progress state");
        }
    }

    /**
     * 刷新进度条状态
     *
     * @param sceneNo      场景编号
     * @param showProgress 是否显示
     */
    private void freshProgressBar(String sceneNo, boolean showProgress, int progressState) {
        if (results != null && !results.isEmpty()) {
            for (SceneItemInfo smartScene : results) {
                // sceneNo must not be null. Only the first item with that number is updated.
                if (smartScene != null && sceneNo.equals(smartScene.scene.getSceneNo())) {
                    int index = results.indexOf(smartScene);
                    smartScene.showProgress = showProgress;
                    smartScene.progressState = progressState;
                    notifyItemChanged(index, ITEM_FRESH);
                    return;
                }
            }
        }
    }

    public List<String> getHiddenSceneNoList() {
        return hiddenSceneNoList;
    }

    public List<SceneItemInfo> getResults() {
        return results;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // context is captured here for the timing text in onBindViewHolder; a holder is always
        // created before it is bound.
        context = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.drag_scene_list_item, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        SceneViewHolder sceneViewHolder = holder.sceneViewHolder;
        final SceneItemInfo smartScene = results.get(position);
        if (smartScene == null || sceneViewHolder == null || smartScene.scene == null)
            return;
        final Scene mCurrentScene = smartScene.scene;
        // When the swipe library has tagged the row with its menu layout, the menu's edit button
        // is hidden for flags 0 and 1 and otherwise shown to admins only.
        Object obj = holder.itemView.getTag(R.id.recycler_swipe_menu_layout_id);
        if (obj != null && obj instanceof SwipeMenuLayout) {
            SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) obj;
            View view = swipeMenuLayout.findViewById(R.id.recycler_swipe_menu_edit);
            if (view != null) {
                //全开或全关场景类型不支持编辑
                if (mCurrentScene.getOnOffFlag() == 1 || mCurrentScene.getOnOffFlag() == 0) {
                    view.setVisibility(View.GONE);
                } else {
                    if (isAdmin) {
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }
        String sceneNa = mCurrentScene.getSceneName();
        // An empty name leaves the previous text of a recycled row in place.
        if (!StringUtil.isEmpty(sceneNa)) {
            sceneViewHolder.sceneNickTv.setText(sceneNa);
        }
        // 进度条显示设置
        if (smartScene.showProgress) {
            // Setting the ViewStub visible inflates it once. The stub then reports VISIBLE, so
            // later binds skip this block and reuse the views found here.
            if (sceneViewHolder.vs_progress.getVisibility() == View.GONE) {
                sceneViewHolder.vs_progress.setVisibility(View.VISIBLE);
                sceneViewHolder.viewCover = holder.itemView.findViewById(R.id.viewCover);
                sceneViewHolder.progressBar = (SceneItemProgressBar) holder.itemView.findViewById(R.id.scene_progress);
            }
            if (sceneViewHolder.viewCover != null) {
                sceneViewHolder.viewCover.setVisibility(View.VISIBLE);
            }

            sceneViewHolder.llBg.setVisibility(View.VISIBLE);
            if (sceneViewHolder.progressBar != null) {
                sceneViewHolder.progressBar.setVisibility(View.VISIBLE);
                // 0 means the scene is still running; any other value is a finished result drawn
                // by showProgressState.
                if (smartScene.progressState == 0) {
                    sceneViewHolder.progressBar.startProgressBar(0);
                } else {
                    sceneViewHolder.progressBar.showProgressState(smartScene.progressState, 0);
                }
            }
        } else {
            if (sceneViewHolder.viewCover != null) {
                sceneViewHolder.viewCover.setVisibility(View.GONE);
            }
            if (sceneViewHolder.progressBar != null) {
                sceneViewHolder.progressBar.setVisibility(View.GONE);
                sceneViewHolder.progressBar.stopProgressBar();
            }
            sceneViewHolder.llBg.setVisibility(View.VISIBLE);
            // Flags 0 and 1 use fixed pictures; other scenes map their pic value through
            // GetSceneIconTool.
            int sceneResId;
            if (mCurrentScene.getOnOffFlag() == 0) {
                sceneResId = R.drawable.scene_pic_light_closed_new;
            } else if (mCurrentScene.getOnOffFlag() == 1) {
                sceneResId = R.drawable.scene_pic_full_lights_new;
            } else {
                sceneResId = GetSceneIconTool.getSceneBgResId_scenList(mCurrentScene.getPic());
            }
            sceneViewHolder.llBg.setImageResource(sceneResId);
            // The timing line is only updated on this branch, so it keeps its last state while
            // progress shows. It reads as a 24-hour time followed by the common_will_action
            // string.
            Timing timing = smartScene.todayRecentTiming;
            if (timing != null) {
                MyLogger.kLog().i("Latest timing:" + timing);
                String time = TimeUtil.getTime24(context, timing.getHour(), timing.getMinute()) + " "
                        + context.getString(R.string.common_will_action);
                sceneViewHolder.timingTextView.setText(time);
                sceneViewHolder.timingTextView.setVisibility(View.VISIBLE);
            } else {
                sceneViewHolder.timingTextView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * 拖动排序
     *
     * @param fromPosition 起始位置
     * @param toPosition   目标位置
     */
    public void onMove(int fromPosition, int toPosition) {
        //交换数据
        if (fromPosition < toPosition) {
            // Adjacent swaps shift the other items by one instead of exchanging two. Moving 1 to 3
            // swaps (1,2) and then (2,3), so the item lands at 3 and the old items 2 and 3 move up
            // to 1 and 2.
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(results, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(results, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        List<Scene> sceneList = new ArrayList<Scene>();
        int size = results.size();
        // Each scene's sequence is set to its list index, and the whole list is written through
        // SceneDao on every move.
        for (int i = 0; i < size; i++) {
            SceneItemInfo sceneItemInfo = results.get(i);
            Scene scene = sceneItemInfo.scene;
            scene.setSceneSequence(i);
            sceneList.add(scene);
        }
        new SceneDao().updSceneSequence(sceneList);
        if (sortCallBack != null) {
            sortCallBack.sortCallBack(results);
        }
        // Records in SceneCache that a sort has happened, setting the flag only the first time.
        if (!SceneCache.defaultSceneAlreadSort()) {
            SceneCache.setDefaultSceneAlreadSort();
        }
    }

    //滑动删除
    public void onSwiped(int pos) {
        // Removes the item from the adapter list only; no sequence or database update follows.
        results.remove(pos);
        notifyItemRemoved(pos);
    }

    /**
     * Row views. viewCover and progressBar live inside the stub layout and stay null until
     * onBindViewHolder inflates it.
     */
    static class SceneViewHolder {

        private ImageView llBg;

        private TextView sceneNickTv;

        private ViewStub vs_progress;

        private View viewCover;

        private SceneItemProgressBar progressBar;

        private TextView timingTextView;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        SceneViewHolder sceneViewHolder = null;

        public MyViewHolder(View convertView) {
            super(convertView);
            sceneViewHolder = new SceneViewHolder();
            sceneViewHolder.llBg = (ImageView) convertView.findViewById(R.id.llBg);
            sceneViewHolder.sceneNickTv = (TextView) convertView.findViewById(R.id.drag_grid_item_text);
            sceneViewHolder.vs_progress = (ViewStub) convertView.findViewById(R.id.vs_progress);
            sceneViewHolder.timingTextView = (TextView) convertView.findViewById(R.id.tv_timer);
        }
    }

}
