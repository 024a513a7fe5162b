/*
 * Builds the rows for a pinned-section ListView of lock event records. processDate flattens a
 * date-keyed map into one list in which each date key becomes a Section header followed by that
 * date's StatusRecord rows, in the map's iteration order. getItemViewType classifies each position
 * by the class of its element, and getView, isItemViewTypePinned and getTotalHeight all work from
 * that classification. While binding a record row, getView checks the view types of the
 * neighbouring positions to draw the timeline circles and connecting line. For unnamed door users
 * it offers a rename dialog that sends the new name through DeviceApi.
 */
package com.zenlavex.homemate.device.smartlock;

import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.DoorUserData;
import com.zenlavex.homemate.bo.StatusRecord;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.security.adapters.Section;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.LineView;
import com.zenlavex.homemate.view.custom.PinnedSectionListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LockRecordAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private static final int ITEM_STATUSRECORDS = 0; // 事件
    private static final int ITEM_DATESTATUSRECORDS = 1; // 事件 日期
    /**
     * Returned for any position outside the list or holding neither a record nor a Section;
     * getView uses it when position + 1 is past the last row to find the end of the timeline.
     */
    private static final int ITEM_LASTSTATUSRECORDS = 2; // 超出列表范围

    /**
     * Date key to that day's records; the map's iteration order decides the order of groups in the
     * flat list.
     */
    private LinkedHashMap<String, List<StatusRecord>> mStatusRecordsMap;
    private Context context;
    private int statusrecord_item_height; // 事件的高
    private int unstatusrecord_item_height; // 时间的高

    private String[] weekArray;
    private String[] weekArray_En;
    /**
     * Flattened rows with Section headers and StatusRecord objects interleaved; processDate
     * rebuilds it in place, and getCount and getView read it.
     */
    private List<Object> mStatusRecords;

    private BaseControlActivity activity;


    /**
     * Both row heights are 48 dp converted to pixels. The two weekday arrays are read once here
     * and must be index-aligned, because processDate(String) maps English entry i to Chinese entry
     * i.
     */
    public LockRecordAdapter(LinkedHashMap<String, List<StatusRecord>> statusRecordsMap, BaseControlActivity activity, String deviceId) {
        context = ViHomeProApp.getContext();
        statusrecord_item_height = DisplayUtils.dipToPx(context, 48.0F);
        unstatusrecord_item_height = DisplayUtils.dipToPx(context, 48.0F);
        this.mStatusRecordsMap = statusRecordsMap;
        this.activity = activity;
        mStatusRecords = new ArrayList<Object>();
        weekArray = this.activity.getResources().getStringArray(R.array.weeks_message_cn);
        weekArray_En = this.activity.getResources().getStringArray(R.array.weeks_message_en);
        updateData(statusRecordsMap);
    }

    /**
     * Replaces the source map and rebuilds the flat list but does not call notifyDataSetChanged,
     * so callers that want the ListView redrawn must call it themselves.
     */
    public void updateData(LinkedHashMap<String, List<StatusRecord>> statusRecordsMap) {
        this.mStatusRecordsMap = statusRecordsMap;
        processDate(mStatusRecordsMap);
    }

    private void processDate(LinkedHashMap<String, List<StatusRecord>> statusRecordsMap) {
        // Cleared first so repeated updates never duplicate rows; a null or empty map leaves the
        // list empty.
        mStatusRecords.clear();
        // 将日期加入列表， 事件根据日期加入
        if (statusRecordsMap != null && statusRecordsMap.size() > 0) {
            // Reads the field, which updateData has just set to the same map as the parameter.
            for (Map.Entry<String, List<StatusRecord>> entry : mStatusRecordsMap.entrySet()) {
                // Each group starts with its header, so position 0 is always a Section and every
                // record has a predecessor. For example {"Mon": [a, b], "Tue": [c]} becomes
                // [Section(Mon), a, b, Section(Tue), c].
                Section section = new Section();
                section.setExtraData(entry.getKey());
                mStatusRecords.add(section);
                List<StatusRecord> list = entry.getValue();
                for (StatusRecord statusRecord : list) {
                    mStatusRecords.add(statusRecord);
                }
            }
        }
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Type 1 is ITEM_DATESTATUSRECORDS, so only date headers stick to the top while scrolling.
        return viewType == 1;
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

    @Override
    public int getItemViewType(int position) {
        // With [Section, a, b], position 0 gives 1, positions 1 and 2 give 0, and position 3 (past
        // the end) gives 2. Positions must not be negative, since the list lookup would throw.
        if (mStatusRecords != null) {
            if (position < mStatusRecords.size()) {
                if (mStatusRecords.get(position) instanceof StatusRecord) {
                    return ITEM_STATUSRECORDS;
                } else if (mStatusRecords.get(position) instanceof Section) {
                    return ITEM_DATESTATUSRECORDS;
                }
            }
        }
        return ITEM_LASTSTATUSRECORDS;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover all three type constants, 0 to 2, because the ListView recycler keeps its
        // reusable views separated by type.
        return 3;
    }

    /**
     * Sums row heights in pixels. Both heights are 48 dp, so two date headers and three records
     * give 5 × 48 dp converted to pixels.
     */
    public int getTotalHeight() {
        int dateheight = 0;
        if (mStatusRecords != null) {
            int cnt = mStatusRecords.size();
            for (int i = 0; i < cnt; i++) {
                switch (getItemViewType(i)) {
                    case ITEM_STATUSRECORDS:
                        dateheight += statusrecord_item_height;
                        break;
                    case ITEM_DATESTATUSRECORDS:
                        dateheight += unstatusrecord_item_height;
                        break;
                    case ITEM_LASTSTATUSRECORDS:
                        dateheight += statusrecord_item_height;
                        break;
                    default:
                        break;
                }
            }
        }
        return dateheight;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder matching this row's type is filled; the other stays null and is not
        // touched for this position.
        DataHolder statusRecordHolder = null;
        TimeHolder dateViewHolder = null;
        final Object object = mStatusRecords.get(position);
        if (getItemViewType(position) == ITEM_STATUSRECORDS) {
            // convertView is only handed back for rows of the same type because getViewTypeCount
            // separates them, so the tag cast in the else branch matches the inflated layout.
            if (convertView == null) {
                statusRecordHolder = new DataHolder();
                convertView = View.inflate(parent.getContext(), R.layout.item_lock_record, null);
                statusRecordHolder.line = (LineView) convertView.findViewById(R.id.line);
                statusRecordHolder.image_line1 = convertView.findViewById(R.id.image_line1);
                statusRecordHolder.big_circle = (ImageView) convertView.findViewById(R.id.big_circle);
                statusRecordHolder.smail_circle = (ImageView) convertView.findViewById(R.id.smail_circle);
                statusRecordHolder.timeTextView = (TextView) convertView.findViewById(R.id.timeText);
                statusRecordHolder.statusRecordTextView = (TextView) convertView.findViewById(R.id.statusRecordText);
                statusRecordHolder.memberEdit = (ImageView) convertView.findViewById(R.id.memberEdit);
                convertView.setTag(statusRecordHolder);
            } else {
                statusRecordHolder = (DataHolder) convertView.getTag();
            }
        } else if (getItemViewType(position) == ITEM_DATESTATUSRECORDS) {
            if (convertView == null) {
                dateViewHolder = new TimeHolder();
                convertView = View.inflate(parent.getContext(), R.layout.unstatusrecord_item, null);
                dateViewHolder.dateTextView = (TextView) convertView.findViewById(R.id.dateTextView);
                convertView.setTag(dateViewHolder);
            } else {
                dateViewHolder = (TimeHolder) convertView.getTag();
            }
        }

        if (object != null) {
            if (getItemViewType(position) == ITEM_STATUSRECORDS) {
                final StatusRecord statusRecord = (StatusRecord) object;
                final DoorUserData doorUserData = statusRecord.getDoorUser();
                // The record time is treated as seconds and multiplied to milliseconds before
                // formatting.
                statusRecordHolder.timeTextView.setText(TimeUtil.millisecondToFor24Time(statusRecord.getTime() * 1000L, true));
                statusRecordHolder.statusRecordTextView.setText(statusRecord.getText());
                // position - 1 is always valid here because a record never sits at position 0. The
                // first record under a date header gets the big circle, and later records get the
                // small one.
                statusRecordHolder.big_circle.setVisibility(getItemViewType(position - 1) == 1 ? View.VISIBLE : View.GONE); // 上一条记录是时间，大圆圈，否则小圆圈
                statusRecordHolder.smail_circle.setVisibility(getItemViewType(position - 1) == 1 ? View.GONE : View.VISIBLE);
                // The connecting line is hidden when the next row is a new date header or lies
                // past the end, so each day's timeline stops at its last record.
                statusRecordHolder.line.setVisibility(getItemViewType(position + 1) == 1 || getItemViewType(position + 1) == 2 ? View.GONE : View.VISIBLE);
                // Position 1 is the first record of the first date group; its upper line segment
                // is hidden but keeps its space.
                statusRecordHolder.image_line1.setVisibility(position == 1 ? View.INVISIBLE : View.VISIBLE);
                // Reset on every bind because a recycled row may still show the icon from an
                // earlier record; an invisible icon gets no clicks, so a listener left on it from
                // before is not triggered.
                statusRecordHolder.memberEdit.setVisibility(View.INVISIBLE);

                //没有名称，未删除，value4不等于5，且当前家庭为管理员
                if (doorUserData != null && TextUtils.isEmpty(doorUserData.getName()) && doorUserData.getDelFlag() == 0
                        && statusRecord.getValue4() != 5 && FamilyManager.isAdminFamilyByCurrentFamily()) {
                    statusRecordHolder.memberEdit.setVisibility(View.VISIBLE);
                    statusRecordHolder.memberEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final DialogFragmentTwoButton dialogFragmentTwoButton = new DialogFragmentTwoButton();
                            // The title puts the record's value2 into the lock_member_set_tip
                            // format string.
                            dialogFragmentTwoButton.setTitle(String.format(context.getString(R.string.lock_member_set_tip), statusRecord.getValue2()));
                            dialogFragmentTwoButton.setEditText("", 32);
                            dialogFragmentTwoButton.setLeftButtonText(context.getString(R.string.cancel));
                            dialogFragmentTwoButton.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
                                @Override
                                public void onLeftButtonClick(View v) {

                                }

                                @Override
                                public void onRightButtonClick(View v) {
                                    // An empty entry sends no request.
                                    if (!TextUtils.isEmpty(dialogFragmentTwoButton.getEditTextWithCompound())) {
                                        // The progress dialog is dismissed in the result callback
                                        // whatever the outcome.
                                        activity.showDialog();
                                        DeviceApi.authSetName(UserCache.getCurrentUserName(activity), activity.getDevice().getUid(),
                                                doorUserData.getDoorUserId(), dialogFragmentTwoButton.getEditTextWithCompound(), new BaseResultListener() {
                                                    @Override
                                                    public void onResultReturn(BaseEvent event) {
                                                        activity.dismissDialog();
                                                        if (event.getResult() == ErrorCode.SUCCESS) {
                                                            // Re-binds the rows from the records the adapter
                                                            // already holds.
                                                            notifyDataSetChanged();
                                                        } else if (event.getResult() == ErrorCode.TIMEOUT_MD) { // 超时
                                                            ToastUtil.showToast(context.getString(R.string.TIMEOUT));
                                                        } else {
                                                            ToastUtil.showToast(context.getString(R.string.FAIL));
                                                        }
                                                    }
                                                });
                                    }
                                }
                            });
                            dialogFragmentTwoButton.show(activity.getFragmentManager(), "");
                        }
                    });
                }
            } else if (getItemViewType(position) == ITEM_DATESTATUSRECORDS) {
                Section section = (Section) object;
                // The header shows the date key after weekday translation; the key stored in the
                // map is left unchanged.
                dateViewHolder.dateTextView.setText(processDate(section.getExtraData()));
            }
        }

        return convertView;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // Skips null, which the framework's DataSetObservable rejects with an
        // IllegalArgumentException.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    /**
     * Views of one record row, kept in the row's tag so findViewById runs only when the row is
     * first inflated.
     */
    static class DataHolder {
        public LineView line;
        public View image_line1;
        public ImageView big_circle;
        public ImageView smail_circle;
        public TextView timeTextView;
        public TextView statusRecordTextView;
        public ImageView memberEdit;

    }

    /**
     * Holds the date label of a header row.
     */
    static class TimeHolder {
        public TextView dateTextView;
    }


    /**
     * Returns the date unchanged unless the phone uses simplified or traditional Chinese and both
     * weekday arrays have the same length. Otherwise the first English weekday found is replaced
     * by the Chinese entry at the same index, and the scan stops there, so at most one weekday is
     * translated.
     */
    private String processDate(String date) {
        if ((!PhoneUtil.isCN() && !PhoneUtil.isTraditionalChinese()) || weekArray_En == null || weekArray == null ||
                weekArray_En.length != weekArray.length) {
            return date;
        }
        int length = weekArray_En.length;
        for (int i = 0; i < length; i++) {
            if (date.contains(weekArray_En[i])) {
                date = date.replace(weekArray_En[i], weekArray[i]);
                return date;

            }
        }
        return date;
    }
}
