/*
 * Backs a RefreshListView of cloud storage entries by binding each DBCloudFileEntity to a row with
 * an icon, name, size, modified time, an expandable action panel and a selection checkbox. Entries
 * of file type 2 get no actions and no checkbox, and they are dropped from the shown list in edit
 * mode, where fileEntitys is swapped between allFileEntitys and the filtered norFileEntitys. Row
 * actions go out through OnChildSelectedListener. Checkbox changes keep delFileEntitys up to date
 * and report counts through OnSelectAllChanagedListener. Scroll callbacks record the visible range
 * and whether the list is idle, and getView uses these to decide whether to animate a panel's
 * height or set it at once.
 */
package com.velravik.cloud.adapter;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.R;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.DBCloudTransportEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.domain.SiteUrlInfo;
import com.velravik.cloud.ui.widget.RefreshListView;
import com.velravik.cloud.utils.DateTimeUtils;
import com.velravik.cloud.utils.OSSUtil;
import com.velravik.cloud.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 云存储外层adapter
 *
 */
public class CloudFileAdapter extends BaseAdapter implements  RefreshListView.OnAdapterScrollStateChangedListener{
    /**
     * Used to inflate rows, read the panel height dimension and start Glide loads.
     */
    private Context ct;
    private RefreshListView fileObjLv;
    /**
     * The list currently shown. It points at either allFileEntitys or norFileEntitys, so getCount,
     * getItem and getView all follow the current mode.
     */
    private List<DBCloudFileEntity> fileEntitys;
    /**
     * Entries checked in edit mode, in the order they were checked. getDelFileEntity hands out
     * this same list.
     */
    private List<DBCloudFileEntity> delFileEntitys = new ArrayList<DBCloudFileEntity>();

    public enum HandlerType {
        DOWNLOAD /* 下载 */, SHARE /* 分享 */, MOVE /* 移到 */, DELETE /* 删除 */, RENAME/*重命名 */
    }

    /**
     * Set as view ids on the five action layouts at every bind, so OnInnerClickListener can tell
     * which action was clicked by switching on v.getId().
     */
    private static final int DOWN_LOAD_RL_ID = 1;
    private static final int SHARE_RL_ID = 2;
    private static final int MOVE_RL_ID = 3;
    private static final int DEL_RL_ID = 4;
    private static final int RENAME_RL_ID = 5;

    /**
     * Height in pixels of an opened action panel. A closed panel has height 0.
     */
    private int mChildViewHeigh;
    private boolean isEditType = false;
    private boolean isSelectAll = false;
    /* 防止在循环中触发checkChangeListener事件 */
    private boolean isCan = true;
    private SiteUrlInfo siteUrlInfo;

    /**
     * Edit-mode list holding only non-system entries. It is cleared and refilled on each switch
     * into edit mode.
     */
    private List<DBCloudFileEntity> norFileEntitys = new ArrayList<DBCloudFileEntity>();
    private List<DBCloudFileEntity> allFileEntitys = new ArrayList<DBCloudFileEntity>();

    private OnChildSelectedListener listener;

    private OnSelectAllChanagedListener selectListener;
    /**
     * Number of entries that can be checked: the shown-list size minus the entries of file type 2.
     * For 5 entries that include 2 system folders it is 3.
     */
    private int canSelectItemCount = 0;

    /**
     * Both list fields start out pointing at the caller's list, so the adapter reads the caller's
     * entries directly. The adapter also registers itself for the list's scroll callbacks, which
     * supply the visible range that getView checks.
     */
    public CloudFileAdapter(Context ct, List<DBCloudFileEntity> fileEntitys, RefreshListView fileObjLv) {
        this.ct = ct;
        this.allFileEntitys = fileEntitys;
        this.fileEntitys = allFileEntitys;
        this.fileObjLv = fileObjLv;
        this.siteUrlInfo = VelravikCloudModule.getInstance().getSiteUrlInfo();
        sortCount();
        mChildViewHeigh = (int) ct.getResources().getDimension(R.dimen.velravik_cloud_dp84);
        fileObjLv.setOnAdapterScrollStateChangedListener(this);
    }

    /**
     * Counts selectable entries in the current list. It runs at construction and again in setData.
     */
    private void sortCount() {
        canSelectItemCount = fileEntitys.size();
        for (DBCloudFileEntity fileObj : fileEntitys) {
            if (fileObj.getFile_type() == 2)
                canSelectItemCount--;
        }
    }

    @Override
    public int getCount() {
        return fileEntitys.size();
    }

    @Override
    public Object getItem(int position) {
        return fileEntitys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Held false for the whole bind because setChecked on a recycled checkbox can fire the
        // listener left over from its previous row. While isCan is false that callback changes
        // nothing; it is set back to true before returning.
        isCan = false;
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(ct, R.layout.velravik_cloud_group_item, null);
            holder = new ViewHolder();
            holder.mRbSelect = (CheckBox) convertView.findViewById(R.id.velravik_cloud_file_select_cb);
            holder.mFileIv = (ImageView) convertView.findViewById(R.id.velravik_cloud_file_iv);
            holder.mFileMaskIv = (ImageView) convertView.findViewById(R.id.velravik_cloud_file_mask_iv);
            holder.mNameTv = (TextView) convertView.findViewById(R.id.velravik_cloud_file_name_tv);
            holder.mSizeTv = (TextView) convertView.findViewById(R.id.velravik_cloud_file_expire_size_tv);
            holder.mExprieTv = (TextView) convertView.findViewById(R.id.velravik_cloud_file_expire_time_tv);
            holder.mArrowIv = (ImageView) convertView.findViewById(R.id.velravik_cloud_arrow_iv);
            holder.mChildView = convertView.findViewById(R.id.velravik_cloud_child_item_view);
            holder.mDownLoadRl = (RelativeLayout) convertView.findViewById(R.id.velravik_cloud_file_download_rl);
            holder.mShareRl = (RelativeLayout) convertView.findViewById(R.id.velravik_cloud_file_share_rl);
            holder.mMoveRl = (RelativeLayout) convertView.findViewById(R.id.velravik_cloud_file_share_move_rl);
            holder.mDelRl = (RelativeLayout) convertView.findViewById(R.id.velravik_cloud_file_del_rl);
            holder.mRenameRl = (RelativeLayout) convertView.findViewById(R.id.velravik_cloud_file_rename_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DBCloudFileEntity fileEntity = fileEntitys.get(position);
        holder.mNameTv.setText(fileEntity.getFile_name());
        // The video mask is hidden on every bind and only loadVedioThumPic shows it again, so a
        // recycled row never keeps a stale mask.
        holder.mFileMaskIv.setVisibility(View.INVISIBLE);
        // Only plain files (type 0) show a size. Folders of type 1 and 2 hide it.
        if (fileEntity.getFile_type() == 0) {
            holder.mSizeTv.setVisibility(View.VISIBLE);
            holder.mSizeTv.setText("" + StringUtils.formatFileSize((long) fileEntity.getFile_size()));
        }
        if (fileEntity.getFile_type() == 2 || fileEntity.getFile_type() == 1) {
            holder.mSizeTv.setVisibility(View.INVISIBLE);
        }
        holder.mExprieTv.setText(DateTimeUtils.getDateTime(fileEntity.getLast_modify_time(),
                "yyyy-MM-dd HH:mm:ss"));

        // System entries get no action panel, checkbox or arrow. Their icon is chosen by name and
        // appears through the drawable given as both placeholder and error.
        if (fileEntity.getFile_type() == 2) { // system folder
            holder.mChildView.setVisibility(View.GONE);
            holder.mRbSelect.setVisibility(View.GONE);
            holder.mArrowIv.setVisibility(View.GONE);
            if ("BellVideo".equals(fileEntity.getFile_name())) {
                Glide.with(ct).load("file://BellVideo").error(R.drawable.velravik_cloud_doorbell_folder).placeholder(R.drawable.velravik_cloud_doorbell_folder).into(holder.mFileIv);
            } else if ("CloudVideo".equals(fileEntity.getFile_name())) {
                Glide.with(ct).load("file://CloudVideo").error(R.drawable.velravik_cloud_video_folder).placeholder(R.drawable.velravik_cloud_video_folder).into(holder.mFileIv);
            } else {
                Glide.with(ct).load("file://CloudSystemFile").error(R.drawable.velravik_cloud_syetem_file).placeholder(R.drawable.velravik_cloud_syetem_file).into(holder.mFileIv);
            }
        } else { // file or custom folder
            if (fileEntity.getFile_type() == 0) {
                String fileName = fileEntity.getFile_name();
                // Photos load a remote image from the URL OSSUtil builds from the cloud file name.
                // Videos use a local thumbnail, and everything else gets a generic file icon.
                if (StringUtils.isPhotoRes(fileName)) {
                    String url = OSSUtil.getPhotoUrl(fileEntity.getCloud_file_name(), true);
                    Glide.with(ct).load(url).error(R.drawable.velravik_cloud_load_pic_fail).placeholder(R.drawable.velravik_cloud_loading_image)
                            .into(holder.mFileIv);
                } else if (StringUtils.isVideoRes(fileName)) {

                    loadVedioThumPic(holder, fileEntity);

                } else { // audio or other files
                    Glide.with(ct).load("file://CustomFile").error(R.drawable.velravik_cloud_96).placeholder(R.drawable.velravik_cloud_96).into(holder.mFileIv);
                }
            } else if (fileEntity.getFile_type() == 1) {
                Glide.with(ct).load("file://CustomFolder").error(R.drawable.velravik_cloud_folder).placeholder(R.drawable.velravik_cloud_folder).into(holder.mFileIv);
            }
            holder.mArrowIv.setVisibility(View.VISIBLE);

            // These ids replace the layout's own ids; the holder keeps direct references, so the
            // views are still reachable. The listeners are recreated on each bind so that a click
            // reports the entity now bound to the row, not one from before recycling.
            holder.mDownLoadRl.setId(DOWN_LOAD_RL_ID);
            holder.mShareRl.setId(SHARE_RL_ID);
            holder.mMoveRl.setId(MOVE_RL_ID);
            holder.mDelRl.setId(DEL_RL_ID);
            holder.mRenameRl.setId(RENAME_RL_ID);
            holder.mDownLoadRl.setOnClickListener(new OnInnerClickListener(fileEntity));
            holder.mShareRl.setOnClickListener(new OnInnerClickListener(fileEntity));
            holder.mMoveRl.setOnClickListener(new OnInnerClickListener(fileEntity));
            holder.mDelRl.setOnClickListener(new OnInnerClickListener(fileEntity));
            holder.mRenameRl.setOnClickListener(new OnInnerClickListener(fileEntity));

            holder.mChildView.setVisibility(View.VISIBLE);
            // An open entry grows to mChildViewHeigh and a closed one shrinks to 0. The change is
            // animated from the current height only when the row is inside the recorded visible
            // range and the list is idle. Otherwise the height is set at once, so rows bound
            // during scrolling show their final state without animation.
            if (fileEntity.isChildOpen) {
                ViewGroup.LayoutParams params = holder.mChildView.getLayoutParams();
                if (position >= firstVisiblePosition && position <= lastVisiblePosition && isCanAnim) {// 判断是否滚动中
                    animChildView(holder, params.height, mChildViewHeigh, position);
                } else {
                    params.height = mChildViewHeigh;
                    holder.mChildView.setLayoutParams(params);
                }

                holder.mArrowIv.setImageResource(R.drawable.velravik_cloud_turn_down);
            } else {
                ViewGroup.LayoutParams params = holder.mChildView.getLayoutParams();
                if (position >= firstVisiblePosition && position <= lastVisiblePosition && isCanAnim) {// 判断是否滚动中
                    animChildView(holder, params.height, 0, position);
                } else {
                    params.height = 0;
                    holder.mChildView.setLayoutParams(params);
                }

                holder.mArrowIv.setImageResource(R.drawable.velravik_cloud_turn_right);
            }

            // 二级界面的箭头
            holder.mArrowIv.setOnClickListener(new OnInnerIvClickListener(fileEntity, holder));
        }

        // In edit mode a selectable row swaps its arrow for a checkbox showing isSelected.
        // setChecked runs before the new listener is attached and while isCan is false, so binding
        // never changes delFileEntitys. Outside edit mode the arrow is restored and the checkbox
        // hidden. System rows keep what the type 2 branch set.
        if (isEditType && fileEntity.getFile_type() != 2) {
            holder.mArrowIv.setVisibility(View.GONE);
            holder.mRbSelect.setVisibility(View.VISIBLE);
            holder.mRbSelect.setChecked(fileEntity.isSelected);
            holder.mRbSelect.setOnCheckedChangeListener(new OnInnerCheckedChangeListener(fileEntity));

        } else if (!isEditType || fileEntity.getFile_type() != 2) {
            if (!isEditType && fileEntity.getFile_type() != 2) {
                holder.mArrowIv.setVisibility(View.VISIBLE);
                holder.mRbSelect.setVisibility(View.GONE);
            }
        }
        isCan = true;
        return convertView;
    }


    private void loadVedioThumPic(final ViewHolder holder, DBCloudFileEntity fileEntity) {
        // Looks up the transport record by local id. When that record has a local path, the
        // thumbnail is read from that path with ".png" appended.
        DBCloudTransportEntity transEntity = DBService.getTranportEntityByLocalID(fileEntity.getLocal_id());
        String uri = null;
        if (transEntity != null && !TextUtils.isEmpty(transEntity.getLocal_path())) {
            uri = "file://" + transEntity.getLocal_path() + ".png";
        }
        // With no local path the model stays null, and the row shows the video drawable given as
        // placeholder and error.
        Glide.with(ct).load(uri).error(R.drawable.velravik_cloud_pic_video).
                placeholder(R.drawable.velravik_cloud_pic_video).into(holder.mFileIv);
        // Video rows show the mask over the thumbnail.
        holder.mFileMaskIv.setVisibility(View.VISIBLE);
    }

    /**
     * One instance is made per action layout per bind. It maps the clicked view's id to a
     * HandlerType and passes that, with its entity, to the listener; it does nothing when no
     * listener is set.
     */
    private class OnInnerClickListener implements View.OnClickListener {
        private DBCloudFileEntity fileEntity;

        public OnInnerClickListener(DBCloudFileEntity fileEntity) {
            this.fileEntity = fileEntity;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case DOWN_LOAD_RL_ID:
                  if (listener != null) {
                        listener.onChildSelected(fileEntity, HandlerType.DOWNLOAD);
                    }
                    break;
                case SHARE_RL_ID:
                    if (listener != null) {
                        listener.onChildSelected(fileEntity, HandlerType.SHARE);
                    }
                    break;
                case MOVE_RL_ID:
                    if (listener != null) {
                        listener.onChildSelected(fileEntity, HandlerType.MOVE);
                    }
                    break;
                case DEL_RL_ID:
                    if (listener != null) {
                        listener.onChildSelected(fileEntity, HandlerType.DELETE);
                    }
                    break;
                case RENAME_RL_ID:
                    if (listener != null) {
                        listener.onChildSelected(fileEntity, HandlerType.RENAME);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs a 300 ms integer animation from startHeigh to endHeigh and writes each value into the
     * panel's layout height, so the panel slides open or closed. Because it starts from the
     * current height, a row already at its target animates from that height to itself.
     */
    private void animChildView(final ViewHolder holder, final int startHeigh, final int endHeigh, int position) {
        ValueAnimator anim = ValueAnimator.ofInt(startHeigh, endHeigh);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int animHeigh = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = holder.mChildView.getLayoutParams();
                params.height = animHeigh;
                holder.mChildView.setLayoutParams(params);
            }
        });
        anim.setDuration(300);
        anim.start();
    }


    /**
     * Rebuilds delFileEntitys from scratch. Selecting all marks and adds every non-system entry in
     * the shown list; deselecting only clears the flags and leaves the list empty. Type 2 entries
     * are never touched.
     */
    private void hanlderSelectAll(boolean isSelectAll) {
        delFileEntitys.clear();
        for (DBCloudFileEntity fileEntity : fileEntitys) {
            if (isSelectAll) {
                if (fileEntity.getFile_type() != 2) {
                    fileEntity.isSelected = true;
                    delFileEntitys.add(fileEntity);
                }
            } else {
                if (fileEntity.getFile_type() != 2) {
                    fileEntity.isSelected = false;
                }
            }
        }
    }

    /**
     * onSelectAll(true) fires when the checked count reaches canSelectItemCount, and
     * onSelectAll(false) fires on any uncheck. onSelect receives the current checked count after
     * each change.
     */
    public interface OnSelectAllChanagedListener {
        void onSelectAll(boolean isSelectAll);

        void onSelect(int size);
    }

    public void setOnSelectAllChanagedListener(OnSelectAllChanagedListener listener) {
        this.selectListener = listener;
    }

    /**
     * Receives the entry and the action chosen from its opened panel.
     */
    public interface OnChildSelectedListener {
        void onChildSelected(DBCloudFileEntity fileEntity, HandlerType type);
    }

    public void setOnChildSelectedListener(OnChildSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces both the full list and the shown list. The edit-mode list is emptied,
     * canSelectItemCount is recomputed, and no notify is issued.
     */
    public void setData(List<DBCloudFileEntity> fileEntitys) {
        // If this is called during edit mode, the shown list becomes the full list, including
        // system entries, while isEditType stays true.
        this.fileEntitys = fileEntitys;
        this.allFileEntitys = fileEntitys;
        norFileEntitys.clear();
        sortCount();
    }

    /**
     * Entering edit mode hides the list header and turns off push refresh; leaving turns push
     * refresh back on. The shown list is then swapped, all selection flags and delFileEntitys are
     * cleared, and the list is rebound, so each switch starts with nothing checked.
     */
    public void setEditType(boolean isEditType) {
        if (isEditType) {
            fileObjLv.hideHeader();
            fileObjLv.setIncludePushRefresh(false);
        } else {
            fileObjLv.setIncludePushRefresh(true);
        }

        this.isEditType = isEditType;
        this.isSelectAll = false;
        // sortEntity has to run before initEntity so the flags are cleared on the list that will
        // be shown.
        sortEntity(isEditType);
        initEntity();
        delFileEntitys.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears isSelected on every non-system entry in the shown list.
     */
    private void initEntity() {
        for (DBCloudFileEntity fileEntity : fileEntitys) {
            if (fileEntity.getFile_type() != 2) {
                fileEntity.isSelected = false;
            }
        }
    }

    /**
     * In edit mode this builds the list of non-system entries and closes their panels, so rows
     * show checkboxes without an open action panel. Otherwise it restores the full list. For
     * example, entries A (type 2), B and C give a shown list of B and C in edit mode.
     */
    private void sortEntity(boolean isEditType) {
        if (isEditType) {// 编辑状态下
            norFileEntitys.clear();
            for (DBCloudFileEntity fileObj : fileEntitys) {
                if (fileObj.getFile_type() != 2) {
                    norFileEntitys.add(fileObj);
                    fileObj.isChildOpen = false;
                }
            }
            fileEntitys = norFileEntitys;
        } else {
            fileEntitys = allFileEntitys;
        }
    }

    /**
     * Applies the select-all state to the entries and rebinds. isCan keeps the rebinding
     * checkboxes from adding entries to delFileEntitys a second time.
     */
    public void setIsSelectAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        hanlderSelectAll(isSelectAll);
        notifyDataSetChanged();
    }

    /**
     * Toggles an entry's panel. Opening one closes every other entry in the shown list, so after a
     * click at most one row there is open. Rebinding then animates the visible rows.
     */
    private class OnInnerIvClickListener implements View.OnClickListener {

        private DBCloudFileEntity entity;
        private ViewHolder holder;

        public OnInnerIvClickListener(DBCloudFileEntity entity, ViewHolder holder) {
            this.entity = entity;
            this.holder = holder;
        }

        @Override
        public void onClick(View v) {
            if (entity.isChildOpen) {
                entity.isChildOpen = false;
            } else {
                entity.isChildOpen = true;
                for (DBCloudFileEntity fEntity : fileEntitys) {
                    if (fEntity.equals(entity)) {
                        continue;
                    }
                    fEntity.isChildOpen = false;
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps an entry's flag and delFileEntitys in step with the user's checks. It does nothing
     * while isCan is false, that is, during getView.
     */
    private class OnInnerCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        private DBCloudFileEntity fileEntity;

        public OnInnerCheckedChangeListener(DBCloudFileEntity fileEntity) {
            this.fileEntity = fileEntity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isCan) {
                if (isChecked) {
                    fileEntity.isSelected = isChecked;
                    delFileEntitys.add(fileEntity);

                    // Example: with canSelectItemCount 3, the third check brings the size to 3 and
                    // fires onSelectAll(true) before onSelect(3).
                    if (delFileEntitys.size() == canSelectItemCount && selectListener != null) {
                        selectListener.onSelectAll(true);
                    }
                    if (selectListener != null) {
                        selectListener.onSelect(delFileEntitys.size());
                    }
                } else {
                    fileEntity.isSelected = isChecked;
                    // Removes the entry and always clears select-all, because any uncheck means
                    // not everything is selected.
                    delFileEntitys.remove(fileEntity);
                    if (selectListener != null) {
                        // 全选按钮可能又有更新
                        selectListener.onSelectAll(false);
                    }
                    if (selectListener != null) {
                        selectListener.onSelect(delFileEntitys.size());
                    }
                }
            }
        }
    }

    /**
     * Caches a row's child views in its tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        public CheckBox mRbSelect;
        public ImageView mFileIv;
        public ImageView mFileMaskIv;
        public TextView mNameTv;
        public TextView mSizeTv;
        public TextView mExprieTv;
        public ImageView mArrowIv;
        public View mChildView;
        public RelativeLayout mDownLoadRl;
        public RelativeLayout mShareRl;
        public RelativeLayout mMoveRl;
        public RelativeLayout mDelRl;
        public RelativeLayout mRenameRl;
    }

    public boolean isEditType() {
        return isEditType;
    }

    /**
     * Returns the adapter's own list, not a copy. It changes with later selections and is cleared
     * on each edit-mode switch and each select-all.
     */
    public List<DBCloudFileEntity> getDelFileEntity() {
        return delFileEntitys;
    }

    /**
     * 用于滚动时, 动画卡的问题处理
     */
    boolean isCanAnim = true;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Animation is allowed only while the list is idle. Any touch scroll or fling turns it off
        // until the list settles.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {   // 禁止滚动中触发动画
            isCanAnim = true;
        } else {
            isCanAnim = false;
        }
    }

    /**
     * Visible range adjusted in onScroll and compared against row positions in getView.
     */
    int firstVisiblePosition;
    int lastVisiblePosition;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Lowers the list's visible positions by one, except that a first position of 0 stays 0,
        // and lowers last once more when it is the final item. Example: first 3 and last 8 of 20
        // become 2 and 7; first 0 and last 5 become 0 and 4; first 10 and last 19 of 20 become 9
        // and 17.
        firstVisiblePosition = view.getFirstVisiblePosition();
        lastVisiblePosition = view.getLastVisiblePosition();

        if (lastVisiblePosition == totalItemCount - 1) {
            lastVisiblePosition--;
        }

        if (firstVisiblePosition == 0) {
            lastVisiblePosition--;
        } else {
            firstVisiblePosition--;
            lastVisiblePosition--;
        }
    }
}
