/*
 * Builds the rows of a pinned-section list of security messages from a date-keyed LinkedHashMap.
 * Each date group becomes a section header followed by its messages, and one fill row ends the
 * list. setData flattens the map into items, updateData and mergeData feed it on the handler's
 * thread, and getView picks one of three row builders by item type. The section and message
 * builders record each row's height in heightCache, and the fill row uses their sum to pad the
 * list to the list view's height. getDeviceTitle labels a message with its device and location,
 * taken from the JSON params or from the locally known device.
 */
package com.zenlavex.homemate.message;

import com.zenlavex.homemate.util.DeviceTool;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.dao.DeviceManager;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.roomfloor.util.RoomFloorUtil;
import com.zenlavex.homemate.security.SecurityMessageStore;
import com.zenlavex.homemate.security.adapters.FillItem;
import com.zenlavex.homemate.security.adapters.SectionItem;
import com.zenlavex.homemate.util.ActionUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DensityUtil;
import com.zenlavex.homemate.util.DisplayUtil;
import com.zenlavex.homemate.util.StringUtil2;
import com.zenlavex.homemate.util.TimeFormatUtil;
import com.zenlavex.homemate.view.custom.PinnedSectionListView;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 安防消息adapter
 */
public class MessageSecurityListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
    //三种view类型，section: 年月日 模塊  item：設備樣式  fill：底部填充
    private static final int TYPE_SECTION = 0;
    /**
     * Type values must stay within 0..2 because getViewTypeCount returns 3. Only TYPE_SECTION is
     * pinned.
     */
    private static final int TYPE_MESSAGE = 1;
    private static final int TYPE_FILL = 2;
    private static final int TYPE_ITEM_LEGACY = 1;
    private static final int TYPE_FILL_LEGACY = 2;
    /**
     * A fixed header height in dp, converted once to sectionHeightPx in the constructor.
     */
    public static final int SECTION_HEIGHT_DP = 30;

    private Context context;
    /**
     * Flattened rows in display order: per group a SectionItem, then its MessageSecurity entries,
     * and finally one FillItem. The list is empty when there is no data.
     */
    private List<Object> items;
    /**
     * The sequence of the last message of the last group after setData. Clearing or empty data
     * leaves the previous value in place.
     */
    public int lastSequence = -1;
    /**
     * Holds the map as given, so mergeData can read back the messages currently shown.
     */
    private LinkedHashMap<String, List<MessageSecurity>> groupedData;
    private int sectionHeightPx;//单位px，height固定

    /**
     * Its height is the target the fill row pads up to.
     */
    private View listView;
    /**
     * Measured row heights, keyed by the SectionItem or MessageSecurity object and recorded as
     * rows are drawn. The fill row sums them.
     */
    private HashMap<Object, Integer> heightCache = new HashMap<Object, Integer>();

    //初始化
    public MessageSecurityListAdapter(Context context, View listView, LinkedHashMap<String, List<MessageSecurity>> groupedData) {
        items = new ArrayList<>();
        this.context = context;
        this.listView = listView;
        sectionHeightPx = DensityUtil.dip2px(context, SECTION_HEIGHT_DP);
        setData(groupedData);
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the adapter, so updateData and
     * notifyChanged act on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // What 1 is the only message handled, and notifyChanged is what sends it.
                case 1://adapter更新
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Rebuilds rows and redraws together on the handler's thread; from another thread both are
     * posted there.
     */
    public void updateData(final LinkedHashMap<String, List<MessageSecurity>> groupedData) {
        // Comparing loopers tells whether the call is already on the handler's thread. If not, the
        // same call is posted there and then takes the first branch.
        if (Looper.myLooper() == handler.getLooper()) {
            setData(groupedData);
            notifyDataSetChanged();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateData(groupedData);
                }
            });
        }
    }

    public void clear() {
        // Null empties both items and groupedData. A redraw still needs notifyChanged or
        // updateData.
        setData(null);
    }

    public void notifyChanged() {
        // Redraws later on the handler's thread without rebuilding the rows.
        handler.sendEmptyMessage(1);
    }

    //合并安防数据
    public void mergeData(List<MessageSecurity> tempList) {
        // Incoming messages are added first, so when sequences collide the incoming copy wins. For
        // example, shown 5 and 6 merged with incoming 6 and 7 gives the new 6, then 7, then the
        // old 5, before sorting.
        List<MessageSecurity> messageList = new ArrayList<>();
        messageList.addAll(tempList);
        if (groupedData != null) {
            Iterator<String> iterator = groupedData.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                List<MessageSecurity> sectionList = groupedData.get(key);
                if (sectionList != null) {
                    for (MessageSecurity security : sectionList) {
                        if (!containsSequence(security, messageList)) {
                            messageList.add(security);
                        }
                    }
                }
            }
        }
        // The merged list is reordered and regrouped by date before display, so the order of
        // tempList does not matter.
        SecurityMessageStore.sortMessages(messageList);
        LinkedHashMap<String, List<MessageSecurity>> groupedData = MessageSecurityDao.groupByDate(messageList);
        updateData(groupedData);
    }

    /**
     * Matching uses the sequence alone. A null message or an empty list gives false.
     */
    private boolean containsSequence(MessageSecurity security, List<MessageSecurity> messageList) {
        if (security == null) return false;
        if (!CollectionUtils.isEmpty(messageList)) {
            int sequence = security.getSequence();
            for (MessageSecurity messageSecurity : messageList) {
                if (messageSecurity.getSequence() == sequence) {
                    return true;
                }
            }
        }
        return false;
    }


    private void setData(LinkedHashMap<String, List<MessageSecurity>> groupedData) {
        this.groupedData = groupedData;
        // A null or empty map leaves items empty, with no fill row.
        if (groupedData != null && groupedData.size() > 0) {
            items.clear();
            List<Object> dataList = new ArrayList<>();
            for (Map.Entry<String, List<MessageSecurity>> entry : groupedData.entrySet()) {
                final List<MessageSecurity> messageList = entry.getValue();
                //加上日期标题
                SectionItem sectionDate = new SectionItem();
                // Each header takes the date of its group's first message. Times are stored in
                // seconds, hence the multiply by 1000, and the text is the date plus the weekday
                // name in the display locale.
                Date date = new Date(messageList.get(0).getTime() * 1000L);
                Locale locale = DisplayUtil.getLocale(context);
                String dateStr = new SimpleDateFormat("yyyy-MM-dd"+ " EEEE", locale).format(date);
                sectionDate.setTitle(dateStr);
                dataList.add(sectionDate);
                //具体内容
                dataList.addAll(messageList);
                // Only groups that have messages get a header and rows in items.
                if (messageList.size() > 0) {
                    // 加上日期section
                    items.add(sectionDate);
                    items.addAll(messageList);
                }
            }
            if (dataList.size() != 0) {
                lastSequence = ((MessageSecurity) dataList.get(dataList.size() - 1)).getSequence();
            }

            FillItem fillItem = new FillItem();
            items.add(fillItem);//每次新增最后一个FillItem，full_height-sectionHeight_sum
        } else {
            items.clear();
        }
    }

    public int getLastSequence() {
        return lastSequence;
    }


    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }


    @Override
    public Object getItem(int position) {
        if (items != null) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever setData rebuilds the rows.
        return position;
    }

    //指定adapter可能返回的不同View类型的数目，配合getItemViewType()这两个函数必须指定，否则报错：must be in the range.
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Section and fill rows are recognised by class. Anything else in items is treated as a
        // message row.
        if (items != null) {
            if (isSectionItem(items.get(position))) {
                return TYPE_SECTION;
            } else if (isFillItem(items.get(position))) {
                return TYPE_FILL;
            } else {
                return TYPE_MESSAGE;
            }
        }
        // Reached only when items is null; that falls back to the section type.
        return 0;
    }

    private boolean isSectionItem(Object item) {
        if (item != null && (item instanceof SectionItem)) {
            return true;
        }
        return false;
    }

    private boolean isFillItem(Object item) {
        if (item != null && (item instanceof FillItem)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
//        TYPE_SECTION表示0类型的View会悬浮在列表顶部，添加新元素类型，只要不是悬浮型，将其重定义成非0的其它数字。即有若干Type，只需确定其中的悬浮型即可。
        return viewType == TYPE_SECTION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        if (getItemViewType(position) == TYPE_SECTION) {
            view = getSectionView(position, convertView, parent);
        } else if (getItemViewType(position) == TYPE_FILL) {
            view = getFillView(position, convertView, parent);
        } else {
            view = getMessageView(position, convertView, parent);
        }
        return view;
    }


    /**
     * 日期Header
     *
     * @param position 当前 item 的索引
     * @param view     帶緩存的View, convertView
     * @param parent   父容器，用来实例化 view
     * @return View
     */
    private View getSectionView(int position, View view, ViewGroup parent) {
        SectionViewHolder viewHolder = null;
        if (view == null) {
            viewHolder = new SectionViewHolder();
            view = View.inflate(parent.getContext(), R.layout.item_section_security, null);
            viewHolder.timeText = (TextView) view.findViewById(R.id.timeTextView);
            viewHolder.sectionLayout = (LinearLayout) view.findViewById(R.id.section_layout);
            view.setTag(viewHolder);
        } else {
            // The instanceof check means a recycled view with another tag type is returned without
            // being bound.
            if (view.getTag() instanceof SectionViewHolder) {
                viewHolder = (SectionViewHolder) view.getTag();
            }
        }
        if (viewHolder != null) {
            // The header height is forced to sectionHeightPx on every bind, and that is the value
            // recorded in heightCache below.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    sectionHeightPx, 0);
            viewHolder.sectionLayout.setLayoutParams(layoutParams);
            SectionItem section = (SectionItem) items.get(position);
            viewHolder.timeText.setText(section.getTitle());
            viewHolder.sectionLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.common_background));
            heightCache.put(section, sectionHeightPx);
        }
        return view;
    }

    private View getFillView(int position, View view, ViewGroup parent) {
        FillViewHolder viewHolder;
        if (view == null) {
            viewHolder = new FillViewHolder();
            view = View.inflate(parent.getContext(), R.layout.layout_fill, null);
            viewHolder.fillLayout = (RelativeLayout) view.findViewById(R.id.fill_layout);
            view.setTag(viewHolder);
        } else {
            viewHolder = (FillViewHolder) view.getTag();
        }
        // The fill height is the list height minus the recorded row heights, never below zero. For
        // example, a 1200 px list with 90 px of headers and 600 px of messages gets a 510 px fill,
        // and once the sum reaches 1200 the fill is 0.
        int heightSum = computeFillHeightSum();
        // getHeight is 0 before layout, which gives a fill height of 0.
        int listViewHeight = listView.getHeight();
        AbsListView.LayoutParams layoutParams;
        if (heightSum < listViewHeight) {
            layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    listViewHeight - heightSum, 0);
        } else {
            layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    0, 0);
        }
        viewHolder.fillLayout.setLayoutParams(layoutParams);
        viewHolder.fillLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        return view;
    }

    private int computeFillHeightSum() {
        int heightSum = 0;
        if (heightCache != null) {
            // Rows that have not been drawn yet have no entry, so they add nothing to the sum.
            for (Map.Entry<Object, Integer> entry : heightCache.entrySet()) {
                heightSum += entry.getValue();
            }
        }
        return heightSum;
    }

    /**
     * 设备消息(Item)
     *
     * @param position 当前索引
     * @param view     缓存的view  convertView
     * @param parent   用来实例化 view
     * @return View
     */
    private View getMessageView(int position, View view, ViewGroup parent) {
        MessageViewHolder viewHolder;
        if (view == null) {
            viewHolder = new MessageViewHolder();
            view = View.inflate(parent.getContext(), R.layout.message_security_item, null);
            viewHolder.deviceIcon = (ImageView) view.findViewById(R.id.deviceIconImageView);
            viewHolder.deviceName = (TextView) view.findViewById(R.id.deviceNameTextView);
            viewHolder.messageText = (TextView) view.findViewById(R.id.messageTextView);
            viewHolder.messageTime = (TextView) view.findViewById(R.id.messageTimeTextView);
            viewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.item_layout);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) view.getTag();
        }

        // getItemViewType sends only non-section, non-fill items here, so this cast sees message
        // objects.
        MessageSecurity messageSecurity = (MessageSecurity) items.get(position);
        if (messageSecurity != null) {
            int deviceType = messageSecurity.getDeviceType();
            String params = messageSecurity.getParams();
            String messageText = messageSecurity.getText();
            String deviceTitle = getDeviceTitle(context, params, messageSecurity);
            viewHolder.deviceName.setText(deviceTitle);

            viewHolder.deviceIcon.setVisibility(View.VISIBLE);
            viewHolder.deviceName.setVisibility(View.VISIBLE);
            int deviceIconId = DeviceTool.getSecurityRecordIconByType(deviceType);
            viewHolder.deviceIcon.setImageResource(deviceIconId);
            viewHolder.messageText.setText(messageText);
            // Seconds are converted to milliseconds before formatting.
            viewHolder.messageTime.setText(TimeFormatUtil.formatTime(messageSecurity.getTime() * 1000L, false));
            viewHolder.itemLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }
        // measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height for the
        // fill calculation.
        viewHolder.itemLayout.measure(0, 0);
        // Keyed by the message object, so redrawing the same message overwrites its entry rather
        // than adding another.
        heightCache.put(messageSecurity, viewHolder.itemLayout.getMeasuredHeight());
        return view;
    }

    /**
     * 安防消息标题拼接设备关联信息
     */
    public static String getDeviceTitle(Context context, String messageParams, MessageSecurity messageSecurity) {
        // Returns an empty string when the params are empty or the message is null.
        String productName = "";
        if (StringUtil2.isEmpty(messageParams) || messageSecurity == null) {
            return productName;
        }
        // Params are parsed from JSON into DeviceMessage. A null result takes the outer else
        // branch and falls back to the local device list.
        DeviceMessage deviceMessage = new Gson().fromJson(messageParams, DeviceMessage.class);
        if (deviceMessage != null) {
            String deviceName = deviceMessage.deviceName != null ? deviceMessage.deviceName : "";
            // floorCount, held in roomCount, picks the format. With floorCount 1 and room "Hall"
            // the result is "Door (Hall)". With floorCount 3, floor "F2" and room "Hall" it is
            // "Door (F2 Hall)". A missing room uses the default-room string.
            Integer roomCount = deviceMessage.floorCount != null ? deviceMessage.floorCount : 0;
            String floorName = deviceMessage.floorName != null ? deviceMessage.floorName : "";
            String roomName = deviceMessage.roomName != null ? deviceMessage.roomName : "";
            // A space separates floor and room only when a floor name exists, so an empty floor
            // gives "Door (Hall)" rather than a leading space.
            String space = StringUtil2.isEmpty(floorName) ? "" : " ";
            if (!StringUtil2.isEmpty(deviceName)) {
                if (roomCount < 2) {
                    if (StringUtil2.isEmpty(roomName)) {
                        productName = deviceName + " (" + context.getResources().getString(
                                R.string.floor_default_room) + ")";
                    } else {
                        productName = deviceName + " (" + roomName + ")";
                    }
                } else {
                    if (!StringUtil2.isEmpty(roomName)) {
                        productName = deviceName + " (" + floorName + space + roomName + ")";
                    } else {
                        productName = deviceName + " (" + floorName + space + context.getResources().getString(R.string.floor_default_room) + ")";
                    }
                }
            } else {
                // Without a device name in the params, the title uses the local device found by
                // id, with its room/floor name or the default-room string. If that device is
                // unknown, it uses the generic name for the device type.
                String uid = messageSecurity.getDeviceId();
                Device device = DeviceManager.getInstance().getDevice(uid);
                if (device != null) {
                    String roomFloor = RoomFloorUtil.getRoomFloorName(device.getRoomId(), FamilyManager2.getCurrentFamilyId());
                    if (!StringUtil2.isEmpty(roomFloor)) {
                        productName = device.getDeviceName() + " (" + roomFloor + ")";
                    } else {
                        productName = device.getDeviceName() + " (" + context.getResources().getString(R.string.floor_default_room) + ")";
                    }
                } else {
                    int deviceType = messageSecurity.getDeviceType();
                    int deviceNames = DeviceTool.getDeviceTypeNameResId(deviceType);
                    productName = context.getResources().getString(deviceNames);
                }
            }
        } else {
            // The same fallback as above, used when the params did not parse to an object.
            String uid = messageSecurity.getDeviceId();
            Device device = DeviceManager.getInstance().getDevice(uid);
            if (device != null) {
                String roomFloor = RoomFloorUtil.getRoomFloorName(device.getRoomId(), FamilyManager2.getCurrentFamilyId());
                if (!StringUtil2.isEmpty(roomFloor)) {
                    productName = device.getDeviceName() + " (" + roomFloor + ")";
                } else {
                    productName = device.getDeviceName() + " (" + context.getResources().getString(R.string.floor_default_room) + ")";
                }
            } else {
                int deviceType = messageSecurity.getDeviceType();
                int deviceNames = DeviceTool.getDeviceTypeNameResId(deviceType);
                productName = context.getResources().getString(deviceNames);
            }
        }
        return productName;
    }


    private static class MessageViewHolder {
        private LinearLayout itemLayout;
        public ImageView deviceIcon;
        public TextView messageText;
        public TextView deviceName;
        public TextView messageTime;
    }

    private static class SectionViewHolder {
        private LinearLayout sectionLayout;
        public TextView timeText;
    }

    private static class FillViewHolder {
        private RelativeLayout fillLayout;
    }

    /**
     * Gson fills these fields by matching field names to the JSON keys in params. Missing keys
     * stay null and get defaults in getDeviceTitle.
     */
    class DeviceMessage implements Serializable {
        String floorName;
        String deviceName;
        Integer floorCount;
        String roomName;
    }


}
