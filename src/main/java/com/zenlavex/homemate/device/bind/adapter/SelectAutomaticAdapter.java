/*
 * Shows automations as a checkable list and turns the user's picks into automation-control
 * outputs. The constructor and freshData copy the given linkages into the adapter's own list.
 * getView renders each row's name and check icon and wires a click handler that toggles the row's
 * linkage id in selectLinkageIds, then calls notifyDataSetChanged to redraw. The selection is kept
 * by id and freshData does not clear it. A caller reads the final choice through
 * getLinkageOutputs.
 */
package com.zenlavex.homemate.device.bind.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.LibSceneTool;
import com.zenlavex.homemate.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 选中自动化的Adapter
 */
public class SelectAutomaticAdapter extends BaseAdapter {

    private static final String TAG = SelectAutomaticAdapter.class.getSimpleName();
    private List<Linkage> mLinkageList = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Count of automations already bound elsewhere, added to the selection size when enforcing the
     * cap in isSelectListOutOfSize.
     */
    private int mBindedSize;

    /**
     * Selected linkage ids in the order they were tapped; getLinkageOutputs emits outputs in this
     * same order.
     */
    private List<String> selectLinkageIds = new ArrayList<>();

    public SelectAutomaticAdapter(Context context, List<Linkage> linkageList, int BindedSize) {
        mContext = context;
        mBindedSize = BindedSize;
        // A null list leaves the adapter empty.
        if (linkageList != null) {
            mLinkageList.clear();
            mLinkageList.addAll(linkageList);
        }
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 刷新数据
     * @param linkageList  场景的集合
     */
    public void freshData(List<Linkage> linkageList) {
        // A null argument keeps the previous rows but still triggers a redraw.
        if (linkageList != null) {
            mLinkageList.clear();
            mLinkageList.addAll(linkageList);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mLinkageList == null ? 0 : mLinkageList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end yields null instead of throwing.
        return (mLinkageList == null) || (position >= mLinkageList.size()) ? null : mLinkageList.get(position);
    }

    /**
     * 获取所有自动化的输出
     * @return
     */
    public ArrayList<LinkageOutput> getLinkageOutputs() {
        ArrayList<LinkageOutput> mLinkageOutputs = new ArrayList<LinkageOutput>();
        if (selectLinkageIds != null) {
            //控制自动化
            Iterator<String> iterator = selectLinkageIds.iterator();
            while (iterator.hasNext()) {
                String linkageId = iterator.next();
                // Each selected id becomes one output with an empty uid and value1 of 0, whose
                // device id is the linkage id itself. Each output gets its own item id from
                // LibSceneTool.
                LinkageOutput mLinkageOutput = new LinkageOutput();
                mLinkageOutput.setUid("");
                mLinkageOutput.setCommand("automation control");
                mLinkageOutput.setDeviceId(linkageId);
                mLinkageOutput.setItemId(LibSceneTool.getItemId());
                mLinkageOutput.setValue1(0);
                mLinkageOutputs.add(mLinkageOutput);
            }
        }
        return mLinkageOutputs;
    }

    private List<String> getSelectLinkageIds() {
        return selectLinkageIds;
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AutoHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_select_automatic, parent, false);
            holder = new AutoHolder();
            holder.tvAutoName = ((TextView) convertView.findViewById(R.id.tvAutoName));
            holder.ivChoice = ((ImageView) convertView.findViewById(R.id.ivChoice));
            holder.root_layout = ((RelativeLayout) convertView.findViewById(R.id.root_layout));
            convertView.setTag(holder);
        } else {
            holder = (AutoHolder) convertView.getTag();
        }

        String linkageName = mLinkageList.get(position).getLinkageName();
        holder.tvAutoName.setText(linkageName);
        // Only the checked icon is passed through the colour-filter utility; both drawables are
        // fetched on every bind.
        Drawable iconDrawableBg = DrawableColorUtil.getInstance().getColorFilterView(mContext.getResources().getDrawable(R.drawable.checkitemcheck));
        Drawable iconDrawableCover = mContext.getResources().getDrawable(R.drawable.checkitemuncheck);

        boolean isSelect = selectLinkageIds.contains(mLinkageList.get(position).getLinkageId());
        holder.ivChoice.setImageDrawable(isSelect ? iconDrawableBg : iconDrawableCover);

        // The listener is set again on every bind because row views are recycled, so it must
        // capture this bind's position.
        holder.root_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String linkageId = mLinkageList.get(position).getLinkageId();
                if (selectLinkageIds.contains(linkageId)) {
                    selectLinkageIds.remove(linkageId);
                } else {
                    // Only adding is capped; deselecting always succeeds.
                    if (!isSelectListOutOfSize()) selectLinkageIds.add(linkageId);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }


    private boolean isSelectListOutOfSize() {
        // With 14 already bound, a selection of 2 gives 16, so the toast is shown and the tap is
        // refused. A selection of 1 gives 15, so one more add is allowed, for a total of 16.
        if (selectLinkageIds != null && (selectLinkageIds.size() + mBindedSize >= 16)) {
            ToastUtil.toastError(ErrorCode.LINKAGE_BIND_MAX_ERROR);
            return true;
        }
        return false;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored rather than passed to the base class.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Cached via the row view's tag so recycled rows skip findViewById.
     */
    class AutoHolder {
        private TextView tvAutoName;
        private ImageView ivChoice;
        private RelativeLayout root_layout;
    }
}
