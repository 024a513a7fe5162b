/*
 * Shows each smart linkage as a draggable list row and keeps the row order saved. The adapter
 * binds a row from the SmartScene list it was given: a condition icon, the name, up to three
 * result icons and an on/off switch. Taps on the switch and on the row go to one click listener
 * from the caller, and the row's Linkage rides along as a view tag. When a drag reports a move,
 * the adapter reorders that same list, numbers every linkage by its new index, saves the order
 * through LinkageDao and then calls the sort callback.
 */
package com.zenlavex.homemate.scenelinkage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageResult;
import com.zenlavex.homemate.bo.SmartScene;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.model.bind.scene.SceneLinkageTool;
import com.zenlavex.homemate.scenelinkage.recyclerview.MyItemTouchCallback;
import com.zenlavex.homemate.scenelinkage.scene.GetSceneIconTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.IntelligentSceneTool;
import com.zenlavex.homemate.util.LibIntelligentSceneTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.SwitchButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 智能联动适配器
 */
public class LinkageAdapter extends RecyclerView.Adapter<LinkageAdapter.LinkageViewHolder> implements MyItemTouchCallback.ItemTouchListener {


    /**
     * Used to build the result icons at bind time and to read their size from resources.
     */
    private Context mContext;
    /**
     * The caller's own list object, kept as is, so reordering or removing items here changes the
     * caller's list too.
     */
    private List<SmartScene> warningMembers;
    /**
     * Shared by the switch and the row body; it gets the tapped view and can read the Linkage from
     * its tag_linkage tag.
     */
    private View.OnClickListener clickListener;
    private static final String ITEM_FREASH = "item_fresh";

    public LinkageAdapter(Context cxt, List<SmartScene> members, View.OnClickListener onOffClickListener) {
        this.mContext = cxt;
        this.warningMembers = members;
        clickListener = onOffClickListener;
    }

    private static final int MAX_LINKAGE_CONDITION_ICON_COUNT = 1;             //联动条件图片显示张数
    private static final int MAX_LINKAGE_DEVICE_ICON_COUNT = 3;               //联动设备最多显示张数

    /**
     * 全部子项进行刷新
     */
    public void notifyDataChanged() {
        // Uses a per-item change with a payload rather than notifyDataSetChanged. The default
        // three-argument bind ignores the payload and calls the full onBindViewHolder below, so
        // each row is redrawn from its current data.
        if (!CollectionUtils.isEmpty(warningMembers)) {
            for (int i = 0; i < warningMembers.size(); i++) {
                notifyItemChanged(i, ITEM_FREASH);
            }
        }
    }

    private LinkageListDragListener linkageListDragListener;

    public void setLinkageListDragListener(LinkageListDragListener l) {
        this.linkageListDragListener = l;
    }

    /**
     * 拖动监听
     */
    public interface LinkageListDragListener {
        void onItemDraged(RecyclerView.ViewHolder holder);
    }

    public LinkageListSortCallBack sortCallBack;

    /**
     * 排序回调监听
     */
    public interface LinkageListSortCallBack {
        void sortCallBack(List<SmartScene> linkages);
    }

    public void setSortCallBack(LinkageListSortCallBack mCallBack) {
        this.sortCallBack = mCallBack;
    }


    /**
     * 重置适配器
     */
    public void resetAdapter(List<SmartScene> members) {
        this.warningMembers = members;
        // A full refresh is needed because the new list may differ in size and order from the old
        // one.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return warningMembers == null ? 0 : warningMembers.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the adapter position, so it changes when a row is dragged to a new place.
        return position;
    }

    @Override
    public LinkageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.drag_linkage_item, parent, false);
        return new LinkageViewHolder(layout);
    }

    public class LinkageViewHolder extends RecyclerView.ViewHolder {

        WarningContactHolder linkageViewHolder = null;

        /**
         * Looks up every child view once, when the holder is built, so binding a recycled row
         * needs no findViewById calls.
         */
        public LinkageViewHolder(View convertView) {

            super(convertView);

            linkageViewHolder = new WarningContactHolder();
            linkageViewHolder.name = (TextView) convertView.findViewById(R.id.nameTextView);                                                  //智能联动名称
            linkageViewHolder.securityDeviceIconImageView = (ImageView) convertView.findViewById(R.id.securityDeviceIconImageView);           //第一个任务产生联动的设备类型
            linkageViewHolder.onOffButton = (SwitchButton) convertView.findViewById(R.id.onOffButton);                                        //菜单开关
            linkageViewHolder.tasklistLinearLayout = (LinearLayout) convertView.findViewById(R.id.task_icon_list);                            //小图片列表
            linkageViewHolder.arrowImage = (ImageView) convertView.findViewById(R.id.linkage_item_arrowImage);
            linkageViewHolder.view_bottom = convertView.findViewById(R.id.view_bottom);
            linkageViewHolder.item_drag_linkage = convertView.findViewById(R.id.item_drag_linkage);
            linkageViewHolder.img_item_linkage_condition_ellipis = (ImageView) convertView.findViewById(R.id.img_item_linkage_condition_ellipis);     //联动条件右下角标记是否有多个条件
            linkageViewHolder.img_item_linkage_task_ellipis = (ImageView) convertView.findViewById(R.id.img_item_linkage_task_ellipis);           //联动结果右下角标记是否有多个设备同时控制
            linkageViewHolder.right_layout = (RelativeLayout) convertView.findViewById(R.id.right_layout);                             //右侧控制开关
        }
    }

    private static class WarningContactHolder {
        private TextView name;
        private ImageView securityDeviceIconImageView;
        private SwitchButton onOffButton;
        private LinearLayout tasklistLinearLayout;
        private ImageView arrowImage;
        private View view_bottom;
        private View item_drag_linkage;
        private RelativeLayout right_layout;
        private ImageView img_item_linkage_condition_ellipis;        //联动条件右下角标记是否有多个条件
        private ImageView img_item_linkage_task_ellipis;             //联动结果右下角标记是否有多个设备同时控制
    }

    @Override
    public void onBindViewHolder(final LinkageViewHolder holder, int position) {
        // A null item, or an item with no linkage, leaves the recycled views as they were last
        // bound.
        WarningContactHolder linkageViewHolder = holder.linkageViewHolder;
        final SmartScene smartLinkage = warningMembers.get(position);
        if (smartLinkage != null && smartLinkage.linkage != null) {                                       //联动不为空

            final Linkage linkage = smartLinkage.linkage;

            //联动条件
            List<Integer> conditionTypes = SceneLinkageTool.getConditionType(linkage, true);       //获取该联动的条件类型列表
            // Fallback icon, kept only when the linkage has no condition types.
            int securityDeviceIconResId = R.drawable.linkage_icon_add_d;

            if (!CollectionUtils.isEmpty(conditionTypes)) {
                if (conditionTypes != null && conditionTypes.size() > MAX_LINKAGE_CONDITION_ICON_COUNT) {
                    linkageViewHolder.img_item_linkage_condition_ellipis.setVisibility(View.VISIBLE);      //当前联动条件数量>1需要显示小角标
                } else {
                    linkageViewHolder.img_item_linkage_condition_ellipis.setVisibility(View.GONE);         //当前联动条件数量=1隐藏小角标
                }
                // Only the first condition type gives the icon. For example, with types [a, b] the
                // badge shows and the icon comes from a.
                securityDeviceIconResId = IntelligentSceneTool.getConditionIconResId(conditionTypes.get(0), true);  //获取第一个条件图标资源id
            } else {
                linkageViewHolder.img_item_linkage_condition_ellipis.setVisibility(View.GONE);         //没有条件隐藏小角标
            }

            //设置联动名称
            if (!StringUtil.isEmpty(linkage.getLinkageName())) {
                linkageViewHolder.name.setText(linkage.getLinkageName());
            }

            //联动结果
            List<LinkageResult> linkageResultList = LibIntelligentSceneTool.getDeviceTypeList(linkage);
            int arrowSize = 0;
            // For example, 5 results draw 3 icons and show the badge, while 2 results draw 2 icons
            // and hide it.
            if (linkageResultList.size() > MAX_LINKAGE_DEVICE_ICON_COUNT) {                              //超过上限时只显示上限个数的设备图标
                arrowSize = MAX_LINKAGE_DEVICE_ICON_COUNT;
                linkageViewHolder.img_item_linkage_task_ellipis.setVisibility(View.VISIBLE);          //设置小角标
            } else {
                arrowSize = linkageResultList.size();
                linkageViewHolder.img_item_linkage_task_ellipis.setVisibility(View.GONE);
            }
            if (arrowSize > 0) {
                linkageViewHolder.tasklistLinearLayout.setVisibility(View.VISIBLE);
                //将之前的ImageView全部移除
                linkageViewHolder.tasklistLinearLayout.removeAllViews();
                for (int i = 0; i < arrowSize; i++) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    ImageView securityArrowImageView = new ImageView(mContext);
                    securityArrowImageView.setImageResource(getTaskImageResource(linkageResultList.get(i)));   //设置联动结果中的产生动作的设备图标
                    // Margins in LayoutParams are in pixels, so this gap is 10 px whatever the
                    // screen density. The icon is square, with its side taken from the dimension
                    // resource.
                    params.leftMargin = 10;
                    params.width = (int) mContext.getResources().getDimension(R.dimen.linkage_item_security_image_height);
                    params.height = params.width;
                    securityArrowImageView.setLayoutParams(params);
                    linkageViewHolder.tasklistLinearLayout.addView(securityArrowImageView);
                }
            } else {
                linkageViewHolder.tasklistLinearLayout.setVisibility(View.GONE);
            }

            //开关
            linkageViewHolder.onOffButton.setTag(R.id.tag_linkage, linkage);
            // Lets a tap anywhere in the right-hand area act as a tap on the switch, so the same
            // listener runs.
            linkageViewHolder.right_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    linkageViewHolder.onOffButton.performClick();

                }
            });
            linkageViewHolder.onOffButton.setContentDescription(linkage.getIsPause() + "");
            linkageViewHolder.onOffButton.setOnClickListener(clickListener);
            // isPause 0 means the linkage is active, so the switch shows on; any other value shows
            // off.
            if (linkage.getIsPause() == 0) {
                linkageViewHolder.onOffButton.setIsOn(true);
            } else {
                linkageViewHolder.onOffButton.setIsOn(false);
            }

            // A non-positive id from the icon lookup clears the image, so no stale icon is left on
            // a recycled row.
            if (securityDeviceIconResId > 0) {
                linkageViewHolder.securityDeviceIconImageView.setImageResource(securityDeviceIconResId);       //设置联动图标
            } else {
                linkageViewHolder.securityDeviceIconImageView.setImageDrawable(null);
            }


            linkageViewHolder.item_drag_linkage.setTag(R.id.tag_linkage, linkage);
            linkageViewHolder.item_drag_linkage.setOnClickListener(clickListener);
        }
    }


    /**
     * 获取联动结果中 控制设备图标
     *
     * @param linkageResult
     * @return
     */
    public int getTaskImageResource(LinkageResult linkageResult) {
        // Picks the icon from the command text. For "scene control", flag 0 gives the off icon, 1
        // gives the on icon, and any other flag uses the scene's own picture. "automation control"
        // gets a fixed icon, and every other command is looked up by device type. linkageResult
        // must not be null.
        MyLogger.hlog().d("LinkageResult:"+linkageResult);
        int imageResource;
        if ("scene control".equals(linkageResult.getCommand())) {                    //如果控制的是场景
            if (linkageResult.getSceneOnOffFlag() == 0) {
                imageResource = R.drawable.linkage_list_full_off;
            } else if (linkageResult.getSceneOnOffFlag() == 1) {
                imageResource = R.drawable.linkage_list_full_on;
            } else {
                imageResource = GetSceneIconTool.getLinkageSceneIconResId(linkageResult.getPic());

            }
        } else if ("automation control".equals(linkageResult.getCommand())) {     //如果控制的是自动化
            imageResource = R.drawable.linkage_list_icon_robotization;
        } else {                                                                                        //其他普通设备
            imageResource = DeviceTool.getSensorDeviceIconResIdByDeviceType2UnsecurityVersion2(linkageResult);
        }
        return imageResource;
    }

    @Override
    public void onMove(int oldPosition, int newPosition) {
        MyLogger.kLog().d("from:" + oldPosition + ",to:" + newPosition);
        // Moves the item one step at a time with adjacent swaps so the items in between shift by
        // one. For example, [A,B,C,D] moving 1 to 3 becomes [A,C,B,D] and then [A,C,D,B].
        if (oldPosition != newPosition) {
            if (oldPosition < newPosition) {
                for (int i = oldPosition; i < newPosition; i++) {
                    Collections.swap(warningMembers, i, i + 1);
                }
            } else {
                for (int i = oldPosition; i > newPosition; i--) {
                    Collections.swap(warningMembers, i, i - 1);
                }
            }
            notifyItemMoved(oldPosition, newPosition);                                                                                     //拖动位置为 oldPosition，到 newPosition

            // Every item gets its index as its sequence, and the whole list is saved at once. Each
            // item must have a non-null linkage, or this loop throws.
            if (!CollectionUtils.isEmpty(warningMembers)) {
                List<Linkage> linkages = new ArrayList<>();
                for (int i = 0; i < warningMembers.size(); i++) {
                    SmartScene temp = warningMembers.get(i);
                    Linkage linkage = temp.linkage;
                    linkage.setSequence(i);
                    linkages.add(linkage);
                }
                LinkageDao linkageDao = new LinkageDao();
                linkageDao.updLinkageSequence(linkages);
            }
            // Runs after the new order has been saved, and gets the already reordered list.
            if (sortCallBack != null) {
                sortCallBack.sortCallBack(warningMembers);
            }
        }
    }

    @Override
    public void onSwiped(int position) {
        // Removes the row from the shared list and animates it out; no sequence is written here.
        warningMembers.remove(position);
        notifyItemRemoved(position);
    }

}
