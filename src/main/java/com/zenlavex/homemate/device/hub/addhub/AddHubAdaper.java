/*
 * Renders each scanned hub as a row: an icon chosen by hub kind, the name, the MAC derived from
 * the uid, and a mix of progress bar, add/refresh button, added tip and new-added icon chosen from
 * the hub's state. Clicks are sent back to the presenter. The button calls refresh for a hub in
 * unknown state and addHub for any other, and the right-hand drawable on the name calls
 * setHubName. Each clickable view carries its AddHubBean under R.id.tag_addHubBean. The list is
 * replaced through refreshData or edited in place through setHubName.
 */
package com.zenlavex.homemate.device.hub.addhub;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.view.custom.DrawableTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 显示扫描到的主机及其添加状态
 */
public class AddHubAdaper extends BaseAdapter implements View.OnClickListener, DrawableTextView.DrawableRightClickListener {

    /**
     * Receives every add, refresh and rename action raised from a row.
     */
    private AddHubContract.Presenter addHubPresenter;
    /**
     * Never null: both the constructor and refreshData put an empty list in place of null, so
     * getCount can call size directly. The caller's list is kept by reference.
     */
    private List<AddHubBean> addHubBeens;

    public AddHubAdaper(AddHubContract.Presenter addHubPresenter, List<AddHubBean> addHubBeens) {
        if (addHubBeens == null) {
            addHubBeens = new ArrayList<>();
        }
        this.addHubPresenter = addHubPresenter;
        this.addHubBeens = addHubBeens;
    }

    public void refreshData(List<AddHubBean> addHubBeens) {
        if (addHubBeens == null) {
            addHubBeens = new ArrayList<>();
        }
        this.addHubBeens = addHubBeens;
        notifyDataSetChanged();
    }

    /**
     * Renames only the first bean whose uid matches, and only when the uid is non-empty and
     * hubName is non-null; an empty name is accepted. The list is redrawn only when a match is
     * found.
     */
    public void setHubName(String uid, String hubName) {
        if (CollectionUtils.isNotEmpty(addHubBeens) && !TextUtils.isEmpty(uid) && hubName != null) {
            for (AddHubBean addHubBean : addHubBeens) {
                if (uid.equals(addHubBean.getUid())) {
                    addHubBean.setHubName(hubName);
                    notifyDataSetChanged();
                    break;
                }
            }
        }
    }


    @Override
    public int getCount() {
        return addHubBeens.size();
    }

    @Override
    public Object getItem(int position) {
        return addHubBeens.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Child views are looked up once, when a row is inflated, and cached in a ViewHolder
        // stored as the row's default tag; recycled rows reuse that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            Context context = parent.getContext();
            convertView = View.inflate(context, R.layout.item_add_hub, null);
            viewHolder.iv_hub_icon = (ImageView) convertView.findViewById(R.id.iv_hub_icon);
            viewHolder.tv_hub_name = (DrawableTextView) convertView.findViewById(R.id.tv_hub_name);
            viewHolder.ll_hubName = (RelativeLayout) convertView.findViewById(R.id.ll_hubName);

            viewHolder.ll_added_tip = (LinearLayout) convertView.findViewById(R.id.ll_added_tip);

            viewHolder.tv_hub_uid = (TextView) convertView.findViewById(R.id.tv_hub_uid);
            viewHolder.tv_add = (TextView) convertView.findViewById(R.id.tv_add);
            viewHolder.pb_progress = (ProgressBar) convertView.findViewById(R.id.pb_progress);
            viewHolder.iv_new_added_icon = (ImageView) convertView.findViewById(R.id.iv_new_added_icon);
            viewHolder.tv_added_tip = (TextView) convertView.findViewById(R.id.tv_added_tip);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AddHubBean addHubBean = addHubBeens.get(position);
        MyLogger.kLog().d(addHubBean);

        viewHolder.ll_added_tip.setVisibility(addHubBean.isShowAlreadyAddTip() ? View.VISIBLE : View.GONE);

        // isMinHub is checked first, but it is false for alarm hosts, so alarm hosts still reach
        // the second branch.
        if (addHubBean.isMinHub()) {
            viewHolder.iv_hub_icon.setImageResource(R.drawable.device_120_mini_host);
        } else if (addHubBean.isAlarmHost()) {// 报警主机
            viewHolder.iv_hub_icon.setImageResource(R.drawable.device_120_alarm_host);
        } else {
            viewHolder.iv_hub_icon.setImageResource(R.drawable.device_120_host);
        }
        viewHolder.tv_hub_name.setText(addHubBean.getHubName());
        viewHolder.tv_hub_uid.setText(DeviceTool.getMac(addHubBean.getUid()));
        // The order decides which branch wins: unknown state first, then adding or checking, then
        // the per-state cases. Example: a bean in the adding state shows only the progress bar,
        // with the button, tip and new-added icon hidden.
        if (addHubBean.isUnknowState()) {// 主机状态未知
            setHubState(viewHolder, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
        } else if (addHubBean.isAddingHub() || addHubBean.isCheckingState()) {// 主机正在添加中  || // 正在检测主机状态
            setHubState(viewHolder, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
        } else {
            if (addHubBean.isNewHub()) {// 新发现的主机
                setHubState(viewHolder, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
            } else if (addHubBean.isAddedByOtherUser()) {// 己被其他账号添加
                setHubState(viewHolder, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
                // Tip text is set only in the two "added elsewhere" branches; every other branch
                // hides the tip, so text left on a recycled row is never shown.
                viewHolder.tv_added_tip.setText(R.string.add_hub_added_by_other_account);
            } else if (addHubBean.isNewAddedByCurrentUser()) {// 己由当前账号新添加
                setHubState(viewHolder, View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE);
            } else if (addHubBean.isAddedByCurrentUser()) {  // 己由当前账号添加
                setHubState(viewHolder, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
            } else if (addHubBean.isAddedByOtherFamily()) {  // 己被其他家庭添加
                setHubState(viewHolder, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
                viewHolder.tv_added_tip.setText(R.string.add_hub_added_by_other_family);
            } else if (addHubBean.isIniting()) {// 初始化中
                setHubState(viewHolder, View.GONE, View.GONE, View.GONE, View.GONE, View.GONE);
            } else {
                // A state matched by no branch is logged and drawn like a new hub, with the add
                // button visible.
                MyLogger.kLog().e("Hub state is not set.addHubBean:" + addHubBean);
                setHubState(viewHolder, View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE);
            }
        }
        // onClick uses the same isUnknowState test, so the button's label and its action always
        // agree.
        if (addHubBean.isUnknowState()) {
            viewHolder.tv_add.setText(R.string.refresh);
        } else {
            viewHolder.tv_add.setText(R.string.add);
        }

        // The edit drawable appears only for hubs added by the current user. Every other row has
        // its drawables cleared, which recycled rows need so they don't keep an earlier row's
        // drawable.
        if (addHubBean.isNewAddedByCurrentUser() || addHubBean.isAddedByCurrentUser()) {
            viewHolder.tv_hub_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.secen_list_edit, 0);
        } else {
            viewHolder.tv_hub_name.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // Listeners and bean tags are reset on every bind, so a recycled view always acts on the
        // bean at its current position.
        viewHolder.tv_add.setOnClickListener(this);
        viewHolder.tv_hub_name.setDrawableRightClick(this);
        viewHolder.tv_hub_name.setTag(R.id.tag_addHubBean, addHubBean);
        viewHolder.tv_add.setTag(R.id.tag_addHubBean, addHubBean);
        viewHolder.ll_hubName.setTag(R.id.tag_addHubBean, addHubBean);
        return convertView;
    }


    /**
     * Applies the given visibilities to the progress bar, the add button, the added-tip text and
     * the new-added icon.
     */
    private void setHubState(ViewHolder viewHolder, int pbVisibility, int tvAddVisibility,
                             int readdVisibility, int addedTipVisibility, int newAddedIconVisibility) {
        viewHolder.pb_progress.setVisibility(pbVisibility);
        viewHolder.tv_add.setVisibility(tvAddVisibility);
        viewHolder.tv_added_tip.setVisibility(addedTipVisibility);
        viewHolder.iv_new_added_icon.setVisibility(newAddedIconVisibility);
    }

    @Override
    public void onClick(View v) {
        // The bean is read from the tag that getView set on this view.
        AddHubBean addHubBean = (AddHubBean) v.getTag(R.id.tag_addHubBean);
        switch (v.getId()) {
            case R.id.tv_add:
                if (addHubBean.isUnknowState()) {
                    addHubPresenter.refresh(addHubBean);
                } else {
                    addHubPresenter.addHub(addHubBean);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDrawableRightClickListener(View view) {
        AddHubBean addHubBean = (AddHubBean) view.getTag(R.id.tag_addHubBean);
        // Renaming is left entirely to the presenter.
        addHubPresenter.setHubName(addHubBean);
    }

    /**
     * Holds the row's child views, found once when the row is inflated.
     */
    class ViewHolder {
        private ImageView iv_hub_icon;
        private DrawableTextView tv_hub_name;
        private RelativeLayout ll_hubName;
        private LinearLayout ll_added_tip;
        private TextView tv_hub_uid;
        private TextView tv_add;
        private ProgressBar pb_progress;
        private TextView tv_added_tip;
        private ImageView iv_new_added_icon;

    }

}
