/*
 * Turns a map of date-grouped sensor status records into one flat list for a pinned-section list
 * view, putting a date header before each group's records. The constructor and setDate rebuild the
 * flat list through processDate, and getItemViewType tells headers and records apart by their
 * runtime class. Only headers are pinned. getView picks a layout for each row by that type, and a
 * record row's timeline markers depend on the type of the row just above it.
 */
package com.zenlavex.homemate.message;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.security.adapters.Section;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.view.custom.PinnedSectionListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @Description : 传感器信息 StatusRecord 适配器
 */

public class SensorStatusRecordAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private static final String TAG = SensorStatusRecordAdapter.class.getSimpleName();
    private static final int ITEM_STATUSRECORDS = 0;
    private static final int ITEM_DATESTATUSRECORDS = 1;
    private static final int ITEM_LASTSTATUSRECORDS = 2;
    private Context mContext;
    /**
     * Keeps the map's insertion order, so the groups appear in the order the caller put them in.
     */
    private LinkedHashMap<String, List<StatusRecord>> mStatusRecordsMap;
    /**
     * Holds Section headers and StatusRecord entries mixed together in display order. For example,
     * two groups of 3 and 2 records give 7 items, with headers at positions 0 and 4.
     */
    private List<Object> mStatusRecords;
    private LayoutInflater mInflater;

    /**
     * mContext and mStatusRecords must be set before setDate runs, because processDate clears the
     * list and reads the locale from the context. The device argument is accepted but not stored.
     */
    public SensorStatusRecordAdapter(Context context, Device device, LinkedHashMap<String, List<StatusRecord>> statusRecordMap) {
        mContext = context;
        mStatusRecordsMap = statusRecordMap;
        mStatusRecords = new ArrayList<>();
        setDate(mStatusRecordsMap);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the source map and rebuilds the flat list. It does not notify observers itself.
     */
    public void setDate(LinkedHashMap<String, List<StatusRecord>> processedNewDeviceDataMap) {
        mStatusRecordsMap = processedNewDeviceDataMap;
        processDate(processedNewDeviceDataMap);
    }

    /**
     * Each group's list must hold at least one record, because the header date is taken from the
     * first record. Record times are in seconds and are multiplied by 1000 to get milliseconds, so
     * 1000 becomes 1,000,000. A null or empty map leaves the list empty.
     */
    private void processDate(LinkedHashMap<String, List<StatusRecord>> processedNewDeviceDataMap) {
        mStatusRecords.clear();
        if (processedNewDeviceDataMap != null && processedNewDeviceDataMap.size() > 0) {
            for (Map.Entry<String, List<StatusRecord>> entries : processedNewDeviceDataMap.entrySet()) {
                List<StatusRecord> statusRecordList = entries.getValue();
                Section section = new Section();
                Date date = new Date(statusRecordList.get(0).getTime() * 1000L);
                Locale locale = PhoneUtil.getLocale(mContext);
                // Formats the date with the phone's locale, so the full weekday name follows the
                // device language.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE", locale);
                String dateStr = sdf.format(date);
                section.setExtraData(dateStr);
                mStatusRecords.add(section);
                mStatusRecords.addAll(statusRecordList);

            }
        }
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
    public boolean isItemViewTypePinned(int viewType) {
        // Only date headers stick to the top while the list scrolls.
        return viewType == ITEM_DATESTATUSRECORDS;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        StatusRecordViewHolder statusRecordHolder;
        DateViewHolder dateViewHolder;
        // Both branches cast this object to the class that getItemViewType reported for it, so the
        // two must stay in sync.
        Object object = mStatusRecords.get(position);
        if (getItemViewType(position) == ITEM_STATUSRECORDS) {
            if (convertView == null) {
                statusRecordHolder = new StatusRecordViewHolder();
                convertView = mInflater.inflate(R.layout.statusrecord_item, viewGroup, false);
                statusRecordHolder.image_line1 = convertView.findViewById(R.id.image_line1);
                statusRecordHolder.big_circle = (ImageView) convertView.findViewById(R.id.big_circle);
                statusRecordHolder.smail_circle = (ImageView) convertView.findViewById(R.id.smail_circle);
                statusRecordHolder.timeTextView = (TextView) convertView.findViewById(R.id.timeText);
                statusRecordHolder.statusRecordTextView = (TextView) convertView.findViewById(R.id.statusRecordText);
                convertView.setTag(statusRecordHolder);
            } else {
                statusRecordHolder = (StatusRecordViewHolder) convertView.getTag();
            }
            if (object != null) {
                StatusRecord statusRecord = (StatusRecord) object;
                statusRecordHolder.timeTextView.setText(TimeUtil.millisecondToFor24Time(statusRecord.getTime() * 1000L, true));
                statusRecordHolder.statusRecordTextView.setText(statusRecord.getText());

                // A record never sits at position 0, since every group starts with its header, so
                // position - 1 is always a valid index. The big circle marks the first record
                // under a header, and the small circle marks every later record.
                statusRecordHolder.big_circle.setVisibility(getItemViewType(position - 1) == ITEM_DATESTATUSRECORDS ? View.VISIBLE : View.GONE);
                statusRecordHolder.smail_circle.setVisibility(getItemViewType(position - 1) == ITEM_DATESTATUSRECORDS ? View.GONE : View.VISIBLE);
                // Position 1 is the first record of the first group, so the line above its marker
                // is hidden and takes up no visible space.
                statusRecordHolder.image_line1.setVisibility(position == 1 ? View.INVISIBLE : View.VISIBLE);
            }
        } else if (getItemViewType(position) == ITEM_DATESTATUSRECORDS) {
            if (convertView == null) {
                dateViewHolder = new DateViewHolder();
                convertView = mInflater.inflate(R.layout.unstatusrecord_item, viewGroup, false);
                dateViewHolder.dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
                convertView.setTag(dateViewHolder);
            } else {
                dateViewHolder = (DateViewHolder) convertView.getTag();
            }
            if (object != null) {
                Section section = (Section) object;
                dateViewHolder.dateTextView.setText(section.getExtraData());
            }
        }

        return convertView;
    }


    @Override
    public int getViewTypeCount() {
        // Counts the fallback type 2 as well as records and headers, because getItemViewType can
        // return it.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end, or items that are neither a record nor a Section, fall through
        // to type 2. getView draws nothing for that type.
        if (mStatusRecords != null && position < mStatusRecords.size()) {
            if (mStatusRecords.get(position) instanceof StatusRecord) {
                return ITEM_STATUSRECORDS;
            } else if (mStatusRecords.get(position) instanceof Section) {
                return ITEM_DATESTATUSRECORDS;
            }
        }
        return ITEM_LASTSTATUSRECORDS;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // A null observer is ignored instead of being passed to BaseAdapter.
        if (null != observer) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Caches the record row's child views in the row's tag, so a recycled row skips findViewById.
     */
    private class StatusRecordViewHolder {
        public TextView timeTextView;
        public TextView statusRecordTextView;
        public ImageView big_circle;
        public ImageView smail_circle;
        public View image_line1;
    }

    private class DateViewHolder {
        public TextView dateTextView;
    }
}
