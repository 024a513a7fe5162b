/*
 * Shows search-result file entries as list rows, each with an icon, name, modification time and a
 * collapsible strip of download, move, delete and rename actions. Clicking a row's arrow flips
 * that entity's isChildOpen flag, and opening a row clears the flag on every other entity before
 * the list is redrawn. getView then moves the strip's height toward the dp84 dimension or 0. Rows
 * in the visible range are animated while the list is idle, and all other rows are set directly.
 * The adapter registers itself as the list's scroll listener to track that range and the idle
 * state. Clicks on the strip are matched by view id and passed, with the entity and a HandlerType,
 * to the listener given through setOnChildSelectedListener.
 */
package com.velravik.cloud.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velravik.cloud.R;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.DBCloudTransportEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.utils.DateTimeUtils;
import com.velravik.cloud.utils.OSSUtil;
import com.velravik.cloud.utils.StringUtils;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    /**
     * getView gives the four action layouts these ids in place of their resource ids, and
     * OnChildItemClickListener switches on them, so the values must stay distinct.
     */
    private static final int DOWN_LOAD_RL_ID = 1;
    private static final int MOVE_RL_ID = 3;
    private static final int DEL_RL_ID = 4;
    private static final int RENAME_RL_ID = 5;
    /**
     * Visible range written by onScroll and read by getView to decide between animating a row and
     * setting its height directly.
     */
    int firstVisiblePosition, lastVisiblePosition;
    private List<DBCloudFileEntity> entityList;
    private Context context;
    private ListView listView;   //测试以后是否用
    private CloudFileAdapter.OnChildSelectedListener listener;
    /**
     * Height in pixels of an expanded action strip, read once from a dimension resource.
     */
    private int mChildViewHeigh;
    /**
     * True only while the scroll state is idle, so rows bound during a scroll or fling jump to
     * their height without animating.
     */
    boolean isCanAnim = true;

    public SearchResultAdapter(Context context, List<DBCloudFileEntity> entityList, ListView listView) {
        this.entityList = entityList;
        this.context = context;
        this.listView = listView;
        mChildViewHeigh = (int) context.getResources().getDimension(R.dimen.velravik_cloud_dp84); //稿定的数据

        // A list has a single scroll listener, so this call replaces any listener set earlier.
        listView.setOnScrollListener(this);
    }

    @Override
    public int getCount() {
        return entityList.size();
    }

    @Override
    public Object getItem(int position) {
        return entityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchResultViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.velravik_cloud_search_result_listview_item, null);
            viewHolder = new SearchResultViewHolder();
            viewHolder.itemImg = (ImageView) convertView.findViewById(R.id.velravik_cloud_search_result_item_img);
            viewHolder.itemMaskImg = (ImageView) convertView.findViewById(R.id.velravik_cloud_search_result_item_mask_img);
            viewHolder.fileName = (TextView) convertView.findViewById(R.id.velravik_cloud_search_result_item_name);
            viewHolder.lastModifyTime = (TextView) convertView.findViewById(R.id.velravik_cloud_search_result_item_time);
            viewHolder.arrowImg = (ImageView) convertView.findViewById(R.id.velravik_cloud_search_result_item_arrow);
            viewHolder.childView = convertView.findViewById(R.id.velravik_cloud_search_result_child_item_view);
            viewHolder.download = (RelativeLayout) convertView.findViewById(R.id.velravik_cloud_file_download_rl);
            viewHolder.move = (RelativeLayout) convertView.findViewById(R.id.velravik_cloud_file_share_move_rl);
            viewHolder.delete = (RelativeLayout) convertView.findViewById(R.id.velravik_cloud_file_del_rl);
            viewHolder.rename = (RelativeLayout) convertView.findViewById(R.id.velravik_cloud_file_rename_rl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SearchResultViewHolder) convertView.getTag();
        }

        // The mask is hidden on every bind and shown again only by loadVedioThumPic, so a recycled
        // view does not keep a mask from an earlier video row.
        viewHolder.itemMaskImg.setVisibility(View.INVISIBLE);
        final DBCloudFileEntity fileEntity = entityList.get(position);
        String fileName = fileEntity.getFile_name();
        viewHolder.fileName.setText(fileName);
        viewHolder.lastModifyTime.setText(DateTimeUtils.getDateTime(fileEntity.getLast_modify_time(), "yyyy-MM-dd HH:mm:ss"));

        if(fileEntity.isChildOpen){
            viewHolder.arrowImg.setImageResource(R.drawable.velravik_cloud_turn_down);
            ViewGroup.LayoutParams params = viewHolder.childView.getLayoutParams();
            // The animation starts from the recycled view's current height. For example, a row
            // just toggled open goes from 0 to mChildViewHeigh over 300 ms, while a row already at
            // its target animates from that height to the same height.
            if(position >= firstVisiblePosition && position <= lastVisiblePosition && isCanAnim){
                animChildView(viewHolder, params.height, mChildViewHeigh,position);
            }else{
                // Rows off screen or bound mid-scroll take their final height at once.
                params.height = mChildViewHeigh;
                viewHolder.childView.setLayoutParams(params);
            }

        }else{
            viewHolder.arrowImg.setImageResource(R.drawable.velravik_cloud_turn_right);
            ViewGroup.LayoutParams params = viewHolder.childView.getLayoutParams();
            if(position >= firstVisiblePosition && position <= lastVisiblePosition && isCanAnim){
                animChildView(viewHolder, params.height, 0,position);
            }else{
                params.height = 0;
                viewHolder.childView.setLayoutParams(params);
            }
        }
        viewHolder.arrowImg.setOnClickListener(new OnArrowClickListener(fileEntity,viewHolder));

        // Type 2 is a special folder whose icon is chosen by its exact name. Each Glide call uses
        // the same drawable as placeholder and error image, so that icon is shown whether or not
        // the load succeeds.
        if (fileEntity.getFile_type() == 2) {    //文件夹
            if("BellVideo".equals(fileName)){   //门铃相册
                Glide.with(context)
                    .load("file://BellVideo")
                    .error(R.drawable.velravik_cloud_doorbell_folder)
                    .placeholder(R.drawable.velravik_cloud_doorbell_folder)
                    .into(viewHolder.itemImg);
            }else if("CloudVideo".equals(fileName)){  //摄像头录像文件
                Glide.with(context)
                    .load("file://CloudVideo")
                    .error(R.drawable.velravik_cloud_video_folder)
                    .placeholder(R.drawable.velravik_cloud_video_folder)
                    .into(viewHolder.itemImg);
            }else {                         //系统类型
                Glide.with(context)
                    .load("file://CloudSystemFile")
                    .error(R.drawable.velravik_cloud_syetem_file)
                    .placeholder(R.drawable.velravik_cloud_syetem_file)
                    .into(viewHolder.itemImg);
            }


            // Hiding the arrow means the user cannot open the action strip on these rows.
            viewHolder.arrowImg.setVisibility(View.GONE);

            } else if (fileEntity.getFile_type() == 0) {  //文件
            if (StringUtils.isPhotoRes(fileName)) {       //图片
                // Photos load from a URL that OSSUtil builds from the cloud file name.
                String photoUrl = OSSUtil.getPhotoUrl(fileEntity.getCloud_file_name(), true);
                Glide.with(context)
                    .load(photoUrl)
                    .error(R.drawable.velravik_cloud_load_pic_fail)
                    .placeholder(R.drawable.velravik_cloud_loading_image)
                    .into(viewHolder.itemImg);
            } else if (StringUtils.isVideoRes(fileName)) {   //视频
                loadVedioThumPic(viewHolder, fileEntity);  //查找缩略图
            } else {   //自定义文件
                Glide.with(context)
                    .load("file://CustomFile")
                    .error(R.drawable.velravik_cloud_96)
                    .placeholder(R.drawable.velravik_cloud_96)
                    .into(viewHolder.itemImg);
            }
            viewHolder.arrowImg.setVisibility(View.VISIBLE);
        } else if (fileEntity.getFile_type() == 1) {    // 是文件夹，并且不是已知类型的特殊文件夹
            Glide.with(context)
                .load("file://CustomFolder")
                .error(R.drawable.velravik_cloud_folder)
                .placeholder(R.drawable.velravik_cloud_folder)
                .into(viewHolder.itemImg);
            viewHolder.arrowImg.setVisibility(View.VISIBLE);
        }

        // The ids are reassigned on every bind because the holder's layouts may have been inflated
        // for another row.
        viewHolder.download.setId(DOWN_LOAD_RL_ID);
        viewHolder.move.setId(MOVE_RL_ID);
        viewHolder.delete.setId(DEL_RL_ID);
        viewHolder.rename.setId(RENAME_RL_ID);

        // Each bind creates new listeners that capture the current entity, so a recycled view acts
        // on the row it now shows rather than an earlier one.
        viewHolder.download.setOnClickListener(new OnChildItemClickListener(fileEntity));
        viewHolder.move.setOnClickListener(new OnChildItemClickListener(fileEntity));
        viewHolder.delete.setOnClickListener(new OnChildItemClickListener(fileEntity));
        viewHolder.rename.setOnClickListener(new OnChildItemClickListener(fileEntity));
        return convertView;
    }

    /**
     * 给 展开 或 者 收缩 的item添加 不低端动画
     * @param holder             待添加动画的视图
     * @param startHeigh         动画开始有高度
     * @param endHeigh           动画结束高度
     * @param position           当前视图的位置
     */
    private void animChildView(final SearchResultViewHolder holder, int startHeigh, int endHeigh, final int position) {
        // ofInt interpolates between the two heights, and each frame writes the value into the
        // layout params, which relays out the child view.
        ValueAnimator anim = ValueAnimator.ofInt(startHeigh, endHeigh);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int)animation.getAnimatedValue();
                ViewGroup.LayoutParams params = holder.childView.getLayoutParams();
                params.height = value;
                holder.childView.setLayoutParams(params);
            }
        });
        anim.setDuration(300);
        anim.start();
    }

    /**
     * 加载视频的缩略图，在DBCloudTransportEntity表中查找本地缩略图，找不到则显示默认图片
     */
    private void loadVedioThumPic(SearchResultViewHolder holder, DBCloudFileEntity fileEntity) {
        // The thumbnail path comes from the transport record that has the entity's local id. If
        // there is no record or its path is empty, localPath stays null and the shared placeholder
        // and error drawable is shown.
        DBCloudTransportEntity transEntity = DBService.getTranportEntityByLocalID(fileEntity.getLocal_id());   //加载缩略图
        String localPath = null;
        if (transEntity != null && !TextUtils.isEmpty(transEntity.getLocal_path())) {
            localPath = "file://" + transEntity.getLocal_path() + ".png"; //缩略图保存后默认的后缀
        }
        Glide.with(context)
            .load(localPath)
            .error(R.drawable.velravik_cloud_pic_video)
            .placeholder(R.drawable.velravik_cloud_pic_video)
            .into(holder.itemImg);

        // The mask is shown for every video row, whether the real thumbnail loads or the default
        // image is used.
        holder.itemMaskImg.setVisibility(View.VISIBLE);   //给视频缩略图加一直蒙版
    }

    public void setOnChildSelectedListener(CloudFileAdapter.OnChildSelectedListener listener){
        this.listener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than SCROLL_STATE_IDLE turns animation off until scrolling stops.
        isCanAnim = ( scrollState == SCROLL_STATE_IDLE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The positions are read from the list view, not the callback arguments, and are stored
        // for getView's range check.
        firstVisiblePosition = view.getFirstVisiblePosition();
        lastVisiblePosition = view.getLastVisiblePosition();
    }

    class SearchResultViewHolder {
        ImageView itemImg;
        ImageView itemMaskImg;
        TextView fileName;
        TextView lastModifyTime;
        ImageView arrowImg;
        View childView;
        RelativeLayout download;
        RelativeLayout move;
        RelativeLayout delete;
        RelativeLayout rename;
    }

    /**
     * One instance per action layout per bind, tied to the entity bound at that time.
     */
    class OnChildItemClickListener implements View.OnClickListener{  //监听item展开页的点击事件
        private DBCloudFileEntity fileEntity;

        public OnChildItemClickListener(DBCloudFileEntity fileEntity){
            this.fileEntity = fileEntity;
        }

        @Override
        public void onClick(View v) {
            // The id values are set in getView. If no listener is set, the click does nothing.
            switch (v.getId()){
                case DOWN_LOAD_RL_ID:
                    if(listener != null){
                        listener.onChildSelected(fileEntity, CloudFileAdapter.HandlerType.DOWNLOAD);
                    }
                    break;
                case MOVE_RL_ID:
                    if(listener != null){
                        listener.onChildSelected(fileEntity, CloudFileAdapter.HandlerType.MOVE);
                    }
                    break;
                case DEL_RL_ID:
                    if(listener != null){
                        listener.onChildSelected(fileEntity, CloudFileAdapter.HandlerType.DELETE);
                    }
                    break;
                case RENAME_RL_ID:
                    if(listener != null){
                        listener.onChildSelected(fileEntity, CloudFileAdapter.HandlerType.RENAME);
                    }
                    break;
            }
        }
    }

    private class OnArrowClickListener implements View.OnClickListener{

        private DBCloudFileEntity entity;
        private SearchResultViewHolder holder;

        public OnArrowClickListener(DBCloudFileEntity entity,SearchResultViewHolder holder){
            this.entity = entity;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            // Closing affects only this entity, while opening also closes all others.
            if(entity.isChildOpen){
                entity.isChildOpen = false;
            }else{
                entity.isChildOpen = true;
                for (DBCloudFileEntity fEntity : entityList) {   //将其他选项中的标志位设为false，保证只有一行是展开的。
                    // The comparison uses equals, so any entry equal to the clicked one keeps its
                    // flag.
                    if (!fEntity.equals(entity)) {
                        fEntity.isChildOpen = false;
                    }
                }
            }
            // Rebinding the visible rows is what starts the height animations in getView for rows
            // whose flag changed.
            notifyDataSetChanged();
        }
    }
}
