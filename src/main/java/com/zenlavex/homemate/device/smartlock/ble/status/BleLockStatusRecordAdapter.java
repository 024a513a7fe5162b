/*
 * Feeds a pinned-section ListView with a lock's status history. The constructor and updateData
 * take records grouped by date and flatten them into one mixed list of Section headers,
 * StatusRecord rows, and marker strings for an optional top header and an empty placeholder.
 * getItemViewType classifies each entry by its runtime type. getView picks one of four layouts
 * from that type and, for record rows, looks at the neighbouring entries to decide which timeline
 * dots and connector lines to draw. Date headers are pinned, and their text gets Chinese weekday
 * names on Chinese-language phones.
 */
package com.zenlavex.homemate.device.smartlock.ble.status;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.base.BaseFragmentActivity;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.security.adapters.Section;
import com.zenlavex.homemate.util.LockUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.view.custom.LineView;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.PinnedSectionListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BleLockStatusRecordAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter{
    
    /**
     * View-type ids returned by getItemViewType; they run from 0 to 4, which is why
     * getViewTypeCount returns 5.
     */
    private static final int ITEM_TYPE_STATUS_RECORD = 0;
    private static final int ITEM_TYPE_DATE = 1;
    private static final int ITEM_TYPE_EMPTY = 2;
    /**
     * Returned for any position at or past the end of the list, so getView can tell when a record
     * row is the last one.
     */
    private static final int ITEM_LASTSTATUSRECORDS = 3;      //位置超出列表范围时的类型
    private static final int ITEM_TYPE_HEADER = 4;
    
    /**
     * Date key to that day's records. Entries are read in the map's insertion order, so that order
     * becomes the order of sections on screen.
     */
    private LinkedHashMap<String, List<StatusRecord>> mStatusRecordsMap;
    /**
     * The flattened rows shown by the list: optional HEADER_VIEW_FLAG, then either a Section
     * followed by its records for each date, or EMPTY_FLAG.
     */
    private List<Object> mStatusRecords;
    
    private Context context = ViHomeProApp.getContext();
    private Device mDevice;
    private BaseActivity activity;
    private View.OnClickListener mOnClickListener;
    private String[] weekArray;
    private String[] weekArray_En;
    public static final String HEADER_VIEW_FLAG = "HeaderView";
    private final String EMPTY_FLAG = "EmptyView";
    /**
     * Becomes true as soon as a non-header tag is passed in. Nothing here sets it back to false.
     * When true, the empty view is stretched to fill the screen.
     */
    private boolean isBleLockRecordList = false;
    
    /**
     * Reads the weekday name arrays before calling updateData, because the same arrays are later
     * used to translate date headers.
     */
    public BleLockStatusRecordAdapter(LinkedHashMap<String, List<StatusRecord>> statusRecordsMap,
                                      BaseActivity mActivity, Device device,
                                      View.OnClickListener clickListener, String headTag) {
        this.mStatusRecordsMap = statusRecordsMap;
        activity = mActivity;
        mDevice = device;
        mOnClickListener = clickListener;
        if(!StringUtil.isEqual(HEADER_VIEW_FLAG, headTag)) {
            isBleLockRecordList = true;
        }
        mStatusRecords = new ArrayList<Object>();
        weekArray = activity.getResources().getStringArray(R.array.weeks_message_cn);
        weekArray_En = activity.getResources().getStringArray(R.array.weeks_message_en);
        updateData(device, statusRecordsMap, headTag);
    }
    
    /**
     * 刷新数据.
     *
     * @param statusRecordsMap
     */
    public void updateData(Device device, LinkedHashMap<String, List<StatusRecord>> statusRecordsMap, String headTag) {
        this.mDevice = device;
        this.mStatusRecordsMap = statusRecordsMap;
        if(!StringUtil.isEqual(HEADER_VIEW_FLAG, headTag)) {
            isBleLockRecordList = true;
        }
        processDate(statusRecordsMap, headTag);
    }
    
    public void setNavigationBar(NavigationBar navigationBar){
        this.navigationBar = navigationBar;
    }
    
    private NavigationBar navigationBar;
    
    /**
     * Clears and rebuilds mStatusRecords. For example, a map {"d1":[a,b], "d2":[c]} with the
     * header tag yields [HEADER, Section(d1), a, b, Section(d2), c]. A null or empty map yields
     * [HEADER, EMPTY] with the tag, or [EMPTY] without it.
     */
    private void processDate(LinkedHashMap<String, List<StatusRecord>> statusRecordsMap, String headTag) {
        mStatusRecords.clear();
        if(statusRecordsMap != null && statusRecordsMap.size() > 0) {
            if(!TextUtils.isEmpty(headTag) && StringUtil.isEqual(headTag, HEADER_VIEW_FLAG)) {
                mStatusRecords.add(HEADER_VIEW_FLAG);
            }
            // Iterates the field rather than the parameter. The two are the same object only
            // because updateData assigns the field first, so processDate must not be called before
            // that assignment.
            for (Map.Entry<String, List<StatusRecord>> entry : mStatusRecordsMap.entrySet()) {
                Section section = new Section();
                section.setExtraData(entry.getKey());
                mStatusRecords.add(section);
                List<StatusRecord> statusRecordList = entry.getValue();
                for (StatusRecord statusRecord : statusRecordList) {
                    mStatusRecords.add(statusRecord);
                }
            }
        } else {
            if(!TextUtils.isEmpty(headTag) && StringUtil.isEqual(headTag, HEADER_VIEW_FLAG)) {
                mStatusRecords.add(HEADER_VIEW_FLAG);
            }
            mStatusRecords.add(EMPTY_FLAG);
        }
    }
    
    /**
     * Pinned在type=1条目
     *
     * @param viewType
     * @return
     */
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == ITEM_TYPE_DATE;
    }
    
    @Override
    public int getCount() {
        return mStatusRecords != null ? mStatusRecords.size() : 0;
    }
    
    @Override
    public Object getItem(int position) {
        return mStatusRecords != null ? mStatusRecords.get(position) : null;
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    /**
     * Classifies a row by the object stored there. A String equal to HEADER_VIEW_FLAG is the
     * header, and any other String is the empty placeholder. A position of size() or more falls
     * through to ITEM_LASTSTATUSRECORDS.
     */
    @Override
    public int getItemViewType(int position) {
        if (mStatusRecords != null && position < mStatusRecords.size()) {
            Object o = mStatusRecords.get(position);
            if (o instanceof StatusRecord) {
                return ITEM_TYPE_STATUS_RECORD;
            } else if (o instanceof Section) {
                return ITEM_TYPE_DATE;
            } else if(o instanceof String){
                String headerViewFlag = (String)o;
                if(StringUtil.isEqual(HEADER_VIEW_FLAG, headerViewFlag)) {
                    return ITEM_TYPE_HEADER;
                } else {
                    return ITEM_TYPE_EMPTY;
                }
            }
        }
        return ITEM_LASTSTATUSRECORDS;
    }
    
    @Override
    public int getViewTypeCount() {
        return 5;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object object = mStatusRecords.get(position);
        int itemType = getItemViewType(position);
        if (itemType == ITEM_TYPE_STATUS_RECORD) {
            DataHolder holder;
            if (convertView == null) {
                holder = new DataHolder();
                convertView = View.inflate(parent.getContext(), R.layout.item_ble_lock_record, null);
                holder.line = convertView.findViewById(R.id.line);
                holder.image_line1 = convertView.findViewById(R.id.image_line1);
                holder.big_circle = convertView.findViewById(R.id.big_circle);
                holder.smail_circle = convertView.findViewById(R.id.smail_circle);
                holder.timeTextView = convertView.findViewById(R.id.timeText);
                holder.statusRecordTextView = convertView.findViewById(R.id.statusRecordText);
                convertView.setTag(holder);
            } else {
                holder = (DataHolder) convertView.getTag();
            }
            if (object != null) {
                StatusRecord statusRecord = null;
                statusRecord = (StatusRecord) object;
                // The record time is in seconds and is multiplied by 1000 to get milliseconds. The
                // long literal does the multiplication in long arithmetic, so large values do not
                // overflow int.
                holder.timeTextView.setText(TimeUtil.millisecondToFor24Time(statusRecord.getTime() * 1000L, true));
                holder.statusRecordTextView.setText(statusRecord.getText());
                // Alarm records always show the large danger dot. Other records show the large
                // grey dot only when they are the first row after a date header, and the small dot
                // otherwise.
                if(LockUtil.isAlarmRecord(statusRecord.getValue2(), statusRecord.getValue4())) {
                    holder.big_circle.setVisibility(View.VISIBLE);
                    holder.big_circle.setImageResource(R.drawable.ble_lock_record_danger);
                    holder.smail_circle.setVisibility(View.GONE);
                } else {
                    // position - 1 is not negative here, because every record is placed after its
                    // Section entry.
                    holder.big_circle.setVisibility((getItemViewType(position - 1) == ITEM_TYPE_DATE) ? View.VISIBLE : View.GONE);
                    holder.smail_circle.setVisibility((getItemViewType(position - 1) == ITEM_TYPE_DATE) ? View.GONE : View.VISIBLE);
                    holder.big_circle.setImageResource(R.drawable.circle_gray_shape);
                }
                // Hides the line below a row when the next row is a new date or lies past the end.
                // For example, in [Section, a, b], b sits at 2, position 3 returns type 3, and b's
                // line is hidden.
                holder.line.setVisibility((getItemViewType(position + 1) == ITEM_TYPE_DATE || getItemViewType(position + 1) == ITEM_LASTSTATUSRECORDS) ? View.GONE : View.VISIBLE);
                // Hides the upper connector only for position 1, which is the first record when no
                // header row is present.
                holder.image_line1.setVisibility(position == 1 ? View.INVISIBLE : View.VISIBLE);
            }
        } else if (itemType == ITEM_TYPE_DATE) {
            TimeHolder dateViewHolder;
            if (convertView == null) {
                dateViewHolder = new TimeHolder();
                convertView = View.inflate(parent.getContext(), R.layout.unstatusrecord_item, null);
                dateViewHolder.dateTextView = convertView.findViewById(R.id.dateTextView);
                convertView.setTag(dateViewHolder);
            } else {
                dateViewHolder = (TimeHolder) convertView.getTag();
            }
            if (object != null) {
                Section section = (Section) object;
                String dateStr= section.getExtraData();
                // The section key is shown after the weekday-name translation in
                // processDate(String).
                dateViewHolder.dateTextView.setText(processDate(dateStr));
            }
        } else if (itemType == ITEM_TYPE_EMPTY) {
            EmptyHolder emptyHolder;
            if (convertView == null) {
                emptyHolder = new EmptyHolder();
                convertView = View.inflate(parent.getContext(), R.layout.layout_ble_lock_empty_record, null);
                emptyHolder.helpTipTextView = convertView.findViewById(R.id.tv_empty_view_help_tip);
                convertView.setTag(emptyHolder);
            } else {
                emptyHolder = (EmptyHolder) convertView.getTag();
            }
            // Sizes the empty view to the screen height minus the value from
            // PhoneUtil.getBarHeight and the bar_height dimension, so the placeholder fills the
            // space below those bars.
            if(isBleLockRecordList) {
                int height = PhoneUtil.getScreenPixels(activity)[1] - PhoneUtil.getBarHeight(activity) - (int)activity.getResources().getDimension(R.dimen.bar_height);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                convertView.setLayoutParams(layoutParams);
            }
            // The help tip is hidden for devices that ProductManager.isEmberHub reports as Ember
            // hubs. For other devices it is shown and wired to the click listener from the
            // constructor. mDevice must be non-null here.
            if(ProductManager.isEmberHub(context, mDevice.getUid())) {
                emptyHolder.helpTipTextView.setVisibility(View.GONE);
            } else {
                emptyHolder.helpTipTextView.setVisibility(View.VISIBLE);
                emptyHolder.helpTipTextView.setOnClickListener(mOnClickListener);
            }
        } else if(itemType == ITEM_TYPE_HEADER) {
            if(convertView == null) {
                // The header layout is created once and then reused, but init runs on every bind
                // so that it reflects the current mDevice and navigation bar. The cast assumes the
                // activity is a BaseFragmentActivity.
                convertView = new BleLockHearderLayout(context);
            }
            BleLockHearderLayout layout = (BleLockHearderLayout)convertView;
            BaseFragmentActivity fragmentActivity = (BaseFragmentActivity) activity;
            layout.init(fragmentActivity, mDevice);
            layout.setNavigationBar(navigationBar);
            MyLogger.kLog().d("Refresh lock status." + mDevice);
        }
        return convertView;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
    
    static class DataHolder {
        public LineView line;
        /**
         * Alarm records, and the first record after a date, show the big dot.
         */
        public  ImageView big_circle;  //告警记录或日期后第一项显示大圆点
        public  ImageView smail_circle;//正常状态是小圆点
        public  View image_line1;  //第一项前面是没有线的
        public TextView timeTextView;
        public TextView statusRecordTextView;
    }
    
    static class TimeHolder {
        public TextView dateTextView;
    }
    
    static class EmptyHolder {
        public TextView helpTipTextView;
    }
   
    /**
     * Only applies on Chinese or Traditional Chinese phones, and only when both weekday arrays
     * have the same length. It replaces the first English name found with the Chinese name at the
     * same index. For example, if dateStr contains weekArray_En[2], that name becomes weekArray[2]
     * and the loop stops. Other phones get the key unchanged.
     */
    private String processDate(String dateStr) {
        if((PhoneUtil.isCN() || PhoneUtil.isTraditionalChinese()) && weekArray_En != null && weekArray != null && weekArray_En.length == weekArray.length) {
            int length = weekArray_En.length;
            for(int i = 0; i < length; i++) {
                if(dateStr.contains(weekArray_En[i])) {
                    dateStr = dateStr.replace(weekArray_En[i], weekArray[i]);
                    break;
                }
            }
        }
        return dateStr;
    }
}
