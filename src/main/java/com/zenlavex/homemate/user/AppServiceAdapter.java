/*
 * Binds the mixed service list to a RecyclerView. AppServiceLanguage entries become full-width
 * group headers with a bar tinted in the topic color, and every other entry is bound as an
 * AppService cell with its name and an icon. The constructor picks the app setting language for
 * the phone language, falling back to the default language, and that setting's source URL is the
 * base of each icon address. getSpanSize feeds the activity's two-column grid, and taps on cells
 * reach the registered listener with the row's current position.
 */
package com.zenlavex.homemate.user;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.AppService;
import com.zenlavex.homemate.bo.AppServiceLanguage;
import com.zenlavex.homemate.bo.AppSettingLanguage;
import com.zenlavex.homemate.dao.AppSettingLanguageDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.PhoneUtil;

import java.util.List;

class AppServiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    private OnItemClickLitener mOnItemClickLitener;

    private Context mContext;
    /**
     * Stored as given, not copied, so it is the same list the activity filled.
     */
    private List<Object> mDatas;
    private AppSettingLanguage appSettingLanguage;
    /**
     * View type codes returned by getItemViewType and switched on when holders are created and
     * bound.
     */
    private final int GROUP_TYPE = 0x00;
    private final int GROUP_ITEM_TYPE = 0x01;

    public AppServiceAdapter(Context mContext, List<Object> datas) {
        this.mDatas = datas;
        this.mContext = mContext;
        AppSettingLanguageDao appSettingLanguageDao = new AppSettingLanguageDao();
        appSettingLanguage = appSettingLanguageDao.getAppSettingLanguage(Constant.SOURCE,
                PhoneUtil.getLocalLanguage(mContext));
        if (appSettingLanguage == null) {
            appSettingLanguage = appSettingLanguageDao.getAppSettingLanguage(Constant.SOURCE,
                    PhoneUtil.getAppSettingDefaultLanguage());
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the entry's class alone, so anything that is not an
        // AppServiceLanguage is treated as a service cell.
        return mDatas.get(position) instanceof AppServiceLanguage ? GROUP_TYPE : GROUP_ITEM_TYPE;

    }

    /**
     * Spans for a two-column grid. For example, [header, s1, s2, s3, header] lays out as: header;
     * s1 and s2; s3 and an empty cell; header, because a 2-span header cannot fit beside s3.
     */
    public int getSpanSize(int position) {
        return mDatas.get(position) instanceof AppServiceLanguage ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only yields the two codes below, so the null default is not reached by
        // this adapter's own types.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case GROUP_TYPE:
                viewHolder = new GroupViewHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.item_service_group, parent, false));
                break;
            case GROUP_ITEM_TYPE:
                viewHolder = new GroupItemViewHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.item_service_group_item, parent, false));
                break;
            default:
                break;
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the data at this position rather than read from the holder.
        final int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case GROUP_TYPE:
                GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
                if (mDatas.get(position) instanceof AppServiceLanguage) {
                    AppServiceLanguage appServiceLanguage = (AppServiceLanguage) mDatas.get(position);
                    groupViewHolder.tv_group_name.setText(appServiceLanguage.getName());
                    int topticColor;
                    // The topic color string is parsed on every bind; Color.parseColor throws
                    // IllegalArgumentException for a string it cannot read.
                    topticColor = Color.parseColor(AppSettingUtil.getTopicColor());
                    groupViewHolder.iv_left.setBackgroundColor(topticColor);
                }
                break;
            case GROUP_ITEM_TYPE:
                final GroupItemViewHolder groupItemViewHolder = (GroupItemViewHolder) holder;
                if (mDatas.get(position) instanceof AppService) {
                    AppService appService = (AppService) mDatas.get(position);
                    groupItemViewHolder.tv_group_item_name.setText(appService.getName());
                    // The icon address joins the source URL, Constant.SOURCE, "/my/" and the icon
                    // path, and the whole string is lowercased before loading.
                    String iconUrl = appSettingLanguage.getSourceUrl() + Constant.SOURCE + "/my/" + appService.getIconUrl();
                    ImageLoader.getInstance().display(iconUrl.toLowerCase(), groupItemViewHolder.iv_group_item);
                    // 如果设置了监听器,则设置点击事件
                    if (mOnItemClickLitener != null) {
                        // Attached only if a listener was registered before this bind; the
                        // activity registers it before calling setAdapter.
                        groupItemViewHolder.ll_group_item.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The position is read at click time, not captured at bind time,
                                // so it stays correct after items shift.
                                int pos = groupItemViewHolder.getLayoutPosition();
                                mOnItemClickLitener.onItemClick(groupItemViewHolder.ll_group_item, pos);
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Must be called before rows are bound, since onBindViewHolder checks the listener at that
     * point.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Header row: the group name plus a left bar tinted with the topic color.
     */
    class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView tv_group_name;
        ImageView iv_left;

        public GroupViewHolder(View view) {
            super(view);
            tv_group_name = view.findViewById(R.id.tv_group_name);
            iv_left = view.findViewById(R.id.iv_left);
        }
    }

    /**
     * Service cell: the whole layout takes clicks and shows a name and an icon.
     */
    class GroupItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_group_item;
        TextView tv_group_item_name;
        ImageView iv_group_item;

        public GroupItemViewHolder(View view) {
            super(view);
            ll_group_item = view.findViewById(R.id.ll_group_item);
            tv_group_item_name = view.findViewById(R.id.tv_group_item_name);
            iv_group_item = view.findViewById(R.id.iv_group_item);
        }
    }
}
