/*
 * RecyclerView adapter that shows a room's scenes as tiles, each showing either the scene icon or
 * a progress bar while that scene runs. The adapter keeps its own copy of the SceneItemInfo list;
 * resetListData swaps in new items but carries over progress fields for scenes with the same scene
 * number. initControl hooks the presenter's SmartSceneControl so starting a scene shows a running
 * bar and the reply shows success or failure for 2 seconds before the icon returns. Dragging a
 * tile renumbers every scene's sequence and hands the whole list to the presenter, and each tile
 * stores its SceneItemInfo under the R.id.scene tag and sends clicks to the presenter.
 */
package com.zenlavex.homemate.device.home;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.scenelinkage.SceneItemInfo;
import com.zenlavex.homemate.scenelinkage.SceneItemProgressBar;
import com.zenlavex.homemate.scenelinkage.recyclerview.MyItemTouchCallback;
import com.zenlavex.homemate.scenelinkage.scene.GetSceneIconTool;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.smartscene.manager.SmartSceneControl;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoomSceneListAdapter extends RecyclerView.Adapter<RoomSceneListAdapter.MyViewHolder> implements MyItemTouchCallback
        .ItemTouchListener {
    /**
     * The adapter's own list: the constructor and resetListData copy elements in, so later changes
     * to the caller's list do not reorder or resize this one.
     */
    private List<SceneItemInfo> results = new ArrayList<SceneItemInfo>();
    private Context mContext;
    private RoomScenePresenter roomScenePresenter;

    public RoomSceneListAdapter(List<SceneItemInfo> results, RoomScenePresenter roomScenePresenter) {
        super();
        // A null or empty input leaves the adapter with an empty list.
        if (!CollectionUtils.isEmpty(results)) {
            this.results.addAll(results);
        }
        this.roomScenePresenter = roomScenePresenter;
    }

    public void resetListData(List<SceneItemInfo> sceneItemInfos) {
        if (results == null) {
            results = new ArrayList<>();
        }
        // Carries progress over by scene number: if scene S1 was showing a running bar with state
        // 0 and the new list also contains S1, the new S1 keeps showProgress true and state 0.
        if (!CollectionUtils.isEmpty(results)) {
            if (!CollectionUtils.isEmpty(sceneItemInfos)) {
                for (SceneItemInfo sceneItemInfo : sceneItemInfos) {
                    for (SceneItemInfo result : results) {
                        String sceneItemInfoNo = sceneItemInfo.scene.getSceneNo();
                        String resultNo = result.scene.getSceneNo();
                        if (StringUtil.isTextEqual(sceneItemInfoNo, resultNo)) {
                            sceneItemInfo.progressState = result.progressState;
                            sceneItemInfo.showProgress = result.showProgress;
                            break;
                        }
                    }
                }
            }
        }
        // Clearing must follow the merge, since the merge reads the old items.
        results.clear();
        if (!CollectionUtils.isEmpty(sceneItemInfos)) {
            results.addAll(sceneItemInfos);
        }
        notifyDataSetChanged();
    }


    /**
     * 显示进度条
     *
     * @param sceneId
     */
    public void showProgressBar(final String sceneId) {
        // Progress state 0 means running; onBindViewHolder then starts the bar's animation.
        if (results != null && !results.isEmpty()) {
            for (SceneItemInfo smartScene : results) {
                if (smartScene != null && sceneId.equals(smartScene.scene.getSceneNo())) {
                    smartScene.showProgress = true;
                    smartScene.progressState = 0;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 停止进度条，显示结果状态，2秒后隐藏进度条
     */
    public void stopProgressState(final String sceneId, int resultState) {
        // The result state is shown at once; the hide is scheduled even when no item matches the
        // scene number.
        if (results != null && !results.isEmpty()) {
            for (SceneItemInfo smartScene : results) {
                if (smartScene != null && sceneId.equals(smartScene.scene.getSceneNo())) {
                    smartScene.showProgress = true;
                    smartScene.progressState = resultState;
                    notifyDataSetChanged();
                    break;
                }
            }
            // new Handler() binds to the calling thread's looper, so the hide runs on that thread
            // 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    hiddenProgressBar(sceneId);
                }
            }, 2000);
        }
    }

    /**
     * 隐藏进度条
     *
     * @param sceneId
     */
    public void hiddenProgressBar(String sceneId) {
        if (results != null && !results.isEmpty()) {
            for (SceneItemInfo smartScene : results) {
                if (smartScene != null && sceneId.equals(smartScene.scene.getSceneNo())) {
                    smartScene.showProgress = false;
                    // -1 marks no progress, and the next bind shows the icon again.
                    smartScene.progressState = -1;
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ViewHolder holder = null;

        public MyViewHolder(View convertView) {
            super(convertView);
            // Tile width is a quarter of the screen width, for example 1080 px gives 270 px, so
            // four tiles fit across; mContext must be set before this runs.
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = width / 4;
            itemView.setLayoutParams(layoutParams);
            holder = new ViewHolder();
            holder.sceneIconImg = (ImageView) convertView.findViewById(R.id.drag_grid_item_image);
            holder.sceneNickTv = (TextView) convertView.findViewById(R.id.drag_grid_item_text);
            holder.progressBar = (SceneItemProgressBar) convertView.findViewById(R.id.scene_progress);
            // The presenter handles clicks for every tile.
            itemView.setOnClickListener(roomScenePresenter);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is set here because the MyViewHolder constructor below and onBindViewHolder
        // both use it.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.room_scene_list_item, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(itemView);
        // This holder is not returned to the recycled pool.
        myViewHolder.setIsRecyclable(false);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ViewHolder sceneViewHolder = holder.holder;
        SceneItemInfo smartScene = results.get(position);
        // Null items or items without a scene are left unbound.
        if (smartScene == null || sceneViewHolder == null || smartScene.scene == null) return;
        Scene scene = smartScene.scene;
        if (!StringUtil.isEmpty(scene.getSceneName())) {
            sceneViewHolder.sceneNickTv.setText(scene.getSceneName());
        }
        holder.itemView.setTag(R.id.scene, smartScene);
        if (smartScene.showProgress) {
            sceneViewHolder.progressBar.setVisibility(View.VISIBLE);
            sceneViewHolder.sceneIconImg.setVisibility(View.GONE);
            // State 0 animates the bar; any other state is drawn as a result, and initControl uses
            // 1 for success and 2 for failure.
            if (smartScene.progressState == 0) {
                sceneViewHolder.progressBar.startProgressBar(1);
            } else {
                sceneViewHolder.progressBar.showProgressState(smartScene.progressState, 1);
            }
        } else {
            sceneViewHolder.progressBar.setVisibility(View.GONE);
            sceneViewHolder.progressBar.stopProgressBar();
            sceneViewHolder.sceneIconImg.setVisibility(View.VISIBLE);
            // onOffFlag 1 shows the all-lights icon, 0 the lights-off icon, and any other value
            // the icon looked up from the scene's picture.
            if (scene.getOnOffFlag() == 1) {
                sceneViewHolder.sceneIconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable
                        .scene_icon_full_lights));
            } else if (scene.getOnOffFlag() == 0) {
                sceneViewHolder.sceneIconImg.setImageDrawable(mContext.getResources().getDrawable(R.drawable
                        .scene_icon_light_closed));
            } else {
                sceneViewHolder.sceneIconImg.setImageDrawable(mContext.getResources().getDrawable(GetSceneIconTool
                        .getSceneIconResId_scenList(scene.getPic())));
            }
        }
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        // Moves the item by adjacent swaps: from 0 to 2 on A, B, C gives B, A, C and then B, C, A,
        // so A lands at 2 and the others shift up.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(results, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(results, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        // Every scene's sequence is reset to its new index and the full list is sent on each move,
        // not only the moved item.
        List<Scene> scenes = new ArrayList<>();
        for (int i = 0, size = results.size(); i < size; i++) {
            SceneItemInfo sceneItemInfo = results.get(i);
            Scene scene = sceneItemInfo.scene;
            scene.setSceneSequence(i);
            scenes.add(scene);
        }
        roomScenePresenter.updateRoomCommonSceneSequence(scenes, UserCache.getCurrentUserId(mContext));
        return;
    }

    @Override
    public void onSwiped(int position) {
        // Removes the item from this adapter only; the presenter is not told.
        results.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Child views of one tile, looked up once in the MyViewHolder constructor.
     */
    class ViewHolder {
        private SceneItemProgressBar progressBar;
        private ImageView sceneIconImg;
        private TextView sceneNickTv;
    }

    public void initControl() {
        // Does nothing unless the presenter already has a SmartSceneControl when this is called.
        if (roomScenePresenter.getSmartSceneControl() != null) {
            roomScenePresenter.getSmartSceneControl().setSmartSceneControlCallBack(new SmartSceneControl
                    .ControlCallBack
                    () {
                @Override
                public void startControl(String sceneNo) {
                    showProgressBar(sceneNo);
                }

                @Override
                public void controlBack(boolean result, String deviceId, int status) {
                    // The id passed here is used as the scene number; a true result shows state 1
                    // and a false one state 2.
                    if (result) {
                        stopProgressState(deviceId, 1);
                    } else {
                        stopProgressState(deviceId, 2);
                    }
                }
            });
        }
    }
}
