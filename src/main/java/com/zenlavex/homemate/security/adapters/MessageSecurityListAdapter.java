/*
 * Flattens a map of date-grouped security messages into one row list for a pinned-section list
 * view: for each nonempty group, a Section row carrying the formatted date, then that group's
 * messages, then one Fill row closing the whole list. Section rows are the pinned headers. As rows
 * are drawn, handleSection and handleItem record each row's height in heightHashMap, and
 * handleFillLayout sizes the Fill row to the part of contentView those heights leave empty, so a
 * short list still reaches the bottom. addData merges incoming messages with the loaded ones by
 * sequence, re-sorts and regroups them, then rebuilds through freshData, which does the rebuild
 * and the redraw on the handler's thread.
 */
package com.zenlavex.homemate.security.adapters;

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
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessageSecurity;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.MessageSecurityDao;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.security.SecurityUtils;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.view.custom.PinnedSectionListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class MessageSecurityListAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Row view types; getViewTypeCount returns 3 to cover these three values.
     */
    private static final int SECTION_MESSAGE = 0;
    private static final int ITEM_MESSAGE = 1;
    private static final int FILL_LAYOUT = 2;
    /**
     * With fewer floors than this, the device label shows only the room and omits the floor name.
     */
    private static final int FLOOR_COUNT_MIN = 2;

    /**
     * Message code that makes the handler call notifyDataSetChanged; refresh sends it.
     */
    private static final int FRESH_WHAT = 1;
    private Context mContext;
    /**
     * Section和Item的集合
     */
    private List<Object> dataList = new ArrayList<>();
    /**
     * 用于计算最下面布局的高度来调整空白部分
     */
    private HashMap<Object, Integer> heightHashMap = new HashMap<Object, Integer>();
    /**
     * Bound to the looper of the thread that builds the adapter; freshData compares against that
     * looper and refresh posts to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FRESH_WHAT:
                    notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * The map last passed to processData; addData reads it to merge already loaded messages with
     * new ones.
     */
    private LinkedHashMap<String, List<MessageSecurity>> listLinkedHashMap;
    /**
     * Sequence of the last message in flattened map order, -1 until a nonempty map has been
     * processed.
     */
    public int minSequence = -1;
    /**
     * 分组标题高度(dp)
     */
    public static final int LAYOUT_TYPE_SECTION_HEIGHT = 30;
    /**
     * Section height in pixels, converted once in the constructor from the dp constant above and
     * applied to every section row.
     */
    private int layoutTypeSectionHeight = 0;
    /**
     * 用于计算填充布局高度的View
     */
    private View contentView;

    /**
     * Rows are built at once, so getCount is valid before any refresh; the Fill row's height stays
     * 0 while contentView has not been laid out and reports height 0.
     */
    public MessageSecurityListAdapter(Context context, View contentView, LinkedHashMap<String, List<MessageSecurity>> processMessageList) {
        this.mContext = context;
        this.contentView = contentView;
        layoutTypeSectionHeight = DisplayUtils.dipToPx(context, LAYOUT_TYPE_SECTION_HEIGHT);
        processData(processMessageList);
    }

    /**
     * Rebuilds rows and redraws together on the handler's thread; from another thread both are
     * posted there.
     */
    public void freshData(final LinkedHashMap<String, List<MessageSecurity>> processMessageList) {
        // Same looper means the caller already runs on the handler's thread, so rows and redraw
        // change together; otherwise the call is posted and re-enters here on that thread, taking
        // this branch.
        if (Looper.myLooper() == handler.getLooper()) {
            processData(processMessageList);
            notifyDataSetChanged();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    freshData(processMessageList);
                }
            });
        }
    }

    /**
     * Empties the rows without notifying the list; call refresh or notifyDataSetChanged afterwards
     * so the view matches.
     */
    public void clearData() {
        processData(null);
    }

    /**
     * Sends a message instead of notifying directly, so the redraw runs on the handler's thread
     * whatever thread calls this.
     */
    public void refresh() {
        handler.sendEmptyMessage(FRESH_WHAT);
    }

    /**
     * Incoming messages go into tempList first, so when a loaded message shares a sequence with an
     * incoming one, the incoming copy is kept. Example: loaded sequences 5 and 4, incoming 6 and 5
     * gives 6, 5, 4, with loaded 5 skipped. The merged list is sorted by SecurityUtils, regrouped
     * by MessageSecurityDao and handed to freshData.
     */
    public void addData(List<MessageSecurity> msgList) {
        List<MessageSecurity> tempList = new ArrayList<MessageSecurity>();
        tempList.addAll(msgList);
        if (listLinkedHashMap != null) {
            Set<String> keySet = listLinkedHashMap.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String next = iterator.next();
                List<MessageSecurity> securityList = listLinkedHashMap.get(next);
                if (securityList != null) {
                    for (MessageSecurity messageSecurity : securityList) {
                        if (!isContainSequence(messageSecurity, tempList)) {
                            tempList.add(messageSecurity);
                        }
                    }
                }
            }
        }
        SecurityUtils.sortMessageList(tempList);
        freshData(MessageSecurityDao.processMessageList(tempList));
    }

    /**
     * Linear scan matching on sequence number only; a null message or an empty list yields false,
     * so the first message merged into an empty list is always added.
     */
    private boolean isContainSequence(MessageSecurity messageSecurity, List<MessageSecurity> tempList) {
        if (messageSecurity == null || CollectionUtils.isEmpty(tempList)) {
            return false;
        }
        Iterator<MessageSecurity> iterator = tempList.iterator();
        while (iterator.hasNext()) {
            MessageSecurity next = iterator.next();
            if (next.getSequence() == messageSecurity.getSequence()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The map reference is stored before the emptiness check, so after clearData addData merges
     * with nothing.
     */
    private void processData(LinkedHashMap<String, List<MessageSecurity>> processMessageList) {
        this.listLinkedHashMap = processMessageList;
        if (processMessageList != null && processMessageList.size() > 0) {
            dataList.clear();
            // tempList gathers every group's section and messages, even groups that dataList
            // skips, and is used only to find the last message for minSequence.
            List<Object> tempList = new ArrayList<>();
            for (Map.Entry<String, List<MessageSecurity>> entry : processMessageList.entrySet()) {
                List<MessageSecurity> messageList = entry.getValue();
                Section section = new Section();
                // Message times are in seconds and are multiplied by 1000 for Date; the group's
                // first message sets the header, formatted as year-month-day plus the full weekday
                // name in the phone's locale.
                Date date = new Date(messageList.get(0).getTime() * 1000L);
                Locale locale = PhoneUtil.getLocale(mContext);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd EEEE", locale);
                String extraData = sdf.format(date);
                section.setExtraData(extraData);
                tempList.add(section);
                tempList.addAll(messageList);
                // Only groups holding messages get a header row, so no section appears without
                // items under it.
                if (messageList.size() > 0) {
                    dataList.add(section);
                    dataList.addAll(messageList);
                }
            }
            if (tempList.size() != 0) {
                // The last element of tempList is the final message of the last group in map
                // order, and its sequence becomes minSequence.
                MessageSecurity messageSecurity = (MessageSecurity) tempList.get(tempList.size() - 1);
                minSequence = messageSecurity.getSequence();
            }
            // One Fill row closes every nonempty list. Example: groups of 3 and 2 messages give 2
            // sections, 5 messages and 1 fill, so getCount is 8 and getLoadedCount is 5.
            Fill fill = new Fill();
            dataList.add(fill);
        } else {
            dataList.clear();
        }
    }

    /**
     * 已加载的消息条数（不含日期标题和末尾的填充行）
     */
    public int getLoadedCount() {
        // Counts by type, so section and fill rows are excluded whatever their position.
        int count = 0;
        for (Object item : dataList) {
            if (item instanceof MessageSecurity) {
                count++;
            }
        }
        return count;
    }

    public int getMinSequence() {
        return minSequence;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Only date headers stay pinned at the top while scrolling.
        return viewType == SECTION_MESSAGE;
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // A Section object maps to SECTION_MESSAGE, a Fill object to FILL_LAYOUT, and anything
        // else to ITEM_MESSAGE.
        return dataList != null && !isSection(dataList.get(position)) ? isFill(dataList.get(position)) ? FILL_LAYOUT : ITEM_MESSAGE : SECTION_MESSAGE;
    }

    private boolean isSection(Object object) {
        return object != null && object instanceof Section;
    }

    private boolean isFill(Object object) {
        return object != null && object instanceof Fill;
    }

    /**
     * 计算当前总高度
     *
     * @return 上到下总高度
     */
    private int getContentHeight() {
        // Sums every height recorded so far, one entry per row object; rows drawn earlier and now
        // scrolled off screen still count.
        int iCurrentHeight = 0;
        if (heightHashMap != null) {
            for (Iterator<Map.Entry<Object, Integer>> iter = heightHashMap.entrySet().iterator(); iter.hasNext(); ) {
                Map.Entry<Object, Integer> entry = iter.next();
                Integer val = entry.getValue();
                iCurrentHeight += val;
            }
        }
        return iCurrentHeight;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list view passes a recycled convertView of the same view type, so each handler
        // receives a view it inflated itself.
        if (getItemViewType(position) == SECTION_MESSAGE) {
            return handleSection(position, convertView, parent);
        } else if (getItemViewType(position) == FILL_LAYOUT) {
            return handleFillLayout(position, convertView, parent);
        } else {
            return handleItem(position, convertView, parent);
        }
    }

    private View handleSection(int position, View convertView, ViewGroup parent) {
        SectionViewHolder holder = null;
        if (convertView == null) {
            holder = new SectionViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.item_section_security, null);
            holder.timeTextView = (TextView) convertView.findViewById(R.id.timeTextView);
            holder.sectionLayout = (LinearLayout) convertView.findViewById(R.id.section_layout);
            convertView.setTag(holder);
        } else {
            // A view whose tag is not a section holder leaves holder null and is returned without
            // binding.
            if (convertView.getTag() instanceof SectionViewHolder) {
                holder = (SectionViewHolder) convertView.getTag();
            }
        }
        if (holder != null) {
            // Every section gets the same fixed height, and that same value is recorded for the
            // fill calculation.
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutTypeSectionHeight, 0);
            holder.sectionLayout.setLayoutParams(layoutParams);
            Section section = (Section) dataList.get(position);
            holder.timeTextView.setText(section.getExtraData());
            holder.sectionLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_background));
            // Keyed by the Section object, so drawing the same header again replaces its entry
            // rather than adding another.
            heightHashMap.put(section, layoutTypeSectionHeight);
        }
        return convertView;
    }

    private View handleFillLayout(int position, View convertView, ViewGroup parent) {
        FillViewHolder holder;
        if (convertView == null) {
            holder = new FillViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.layout_fill, null);
            holder.fillLayout = (RelativeLayout) convertView.findViewById(R.id.fill_layout);
            convertView.setTag(holder);
        } else {
            holder = (FillViewHolder) convertView.getTag();
        }
        //计算高度
        int taotalHeihgt = getContentHeight();
        int contentHeight = contentView.getHeight();
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, taotalHeihgt < contentHeight ? contentHeight - taotalHeihgt : 0, 0);
        holder.fillLayout.setLayoutParams(layoutParams);

        holder.fillLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        return convertView;
    }

    private View handleItem(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = View.inflate(parent.getContext(), R.layout.message_security_item, null);
            holder.deviceIconImageView = (ImageView) convertView.findViewById(R.id.deviceIconImageView);
            holder.deviceNameTextView = (TextView) convertView.findViewById(R.id.deviceNameTextView);
            holder.messageTextView = (TextView) convertView.findViewById(R.id.messageTextView);
            holder.messageTimeTextView = (TextView) convertView.findViewById(R.id.messageTimeTextView);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        MessageSecurity infoPushMsg = (MessageSecurity) dataList.get(position);
        if (infoPushMsg != null) {
            int deviceType = infoPushMsg.getDeviceType();
            String params = infoPushMsg.getParams();
            String text = infoPushMsg.getText();
            String deviceNameStr = getFloorRoomAndDeviceName(mContext, params, infoPushMsg);
            holder.deviceNameTextView.setText(deviceNameStr);
            holder.deviceIconImageView.setVisibility(View.VISIBLE);
            holder.deviceNameTextView.setVisibility(View.VISIBLE);
            holder.deviceIconImageView.setImageResource(DeviceTool.getSecurityRecordIconByType(deviceType));
            holder.messageTextView.setText(text);
            holder.messageTimeTextView.setText(TimeUtil.millisecondToFor24Time(infoPushMsg.getTime() * 1000L, true));
            holder.itemLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
        // 记录当前item的高度
        holder.itemLayout.measure(0, 0);
        heightHashMap.put(infoPushMsg, holder.itemLayout.getMeasuredHeight());
        return convertView;
    }

    /**
     * Parses params as JSON into DeviceMessage. With a device name present, the label is "name
     * (room)" when floorCount is below 2, or "name (floor room)" otherwise, using the default-room
     * string for an empty room. Example: floorCount 3, floor "F1", room "Hall", name "Door" gives
     * "Door (F1 Hall)"; with floorCount 1 it gives "Door (Hall)". Without a name, or when parsing
     * yields null, the stored device's name and location are used, falling back to the device type
     * name. Empty params or a null message return "".
     */
    public static String getFloorRoomAndDeviceName(Context mContext, String params, MessageSecurity infoPushMsg) {
        String deviceNameStr = "";
        if (!StringUtil.isEmpty(params) && infoPushMsg != null) {
            Gson gson = new Gson();
            DeviceMessage deviceMessage = gson.fromJson(params, DeviceMessage.class);
            if (deviceMessage != null) {
                String deviceName = deviceMessage.deviceName != null ? deviceMessage.deviceName : "";
                // Absent JSON fields are read as null and replaced with 0 or "", so a missing
                // floorCount counts as a single floor.
                int floorCount = deviceMessage.floorCount != null ? deviceMessage.floorCount : 0;
                String floorName = deviceMessage.floorName != null ? deviceMessage.floorName : "";
                String roomName = deviceMessage.roomName != null ? deviceMessage.roomName : "";
                // The space is added only when a floor name exists, so an empty floor produces
                // "(Hall)" rather than "( Hall)".
                String spaceStr = StringUtil.isEmpty(floorName) ? "" : " ";
                if (!StringUtil.isEmpty(deviceName)) {
                    if (floorCount < FLOOR_COUNT_MIN) {
                        if (StringUtil.isEmpty(roomName)) {
                            deviceNameStr = deviceName + " (" + mContext.getResources().getString(R.string.floor_default_room) + ")";
                        } else {
                            deviceNameStr = deviceName + " (" + roomName + ")";
                        }
                    } else {
                        if (!StringUtil.isEmpty(roomName)) {
                            deviceNameStr = deviceName + " (" + floorName + spaceStr + roomName + ")";
                        } else {
                            deviceNameStr = deviceName + " (" + floorName + spaceStr + mContext.getResources().getString(R.string.floor_default_room) + ")";
                        }
                    }
                } else {
                    // The push carried no device name, so the locally stored device record
                    // supplies the name and room.
                    String deviceId = infoPushMsg.getDeviceId();
                    Device device = DeviceDao.getInstance().getDevice(deviceId);
                    if (device != null) {
                        String roomId = device.getRoomId();
                        String floorAndRoom = FloorAndRoomUtil.getFloorNameAndRoomName(roomId, FamilyManager.getCurrentFamilyId());
                        if (!StringUtil.isEmpty(floorAndRoom)) {
                            deviceNameStr = device.getDeviceName() + " (" + floorAndRoom + ")";
                        } else {
                            deviceNameStr = device.getDeviceName() + " (" + mContext.getResources().getString(R.string.floor_default_room) + ")";
                        }
                    } else {
                        // The device is unknown locally, so only its type name is shown, with no
                        // room.
                        int deviceTypeNameResId = DeviceTool.getDeviceTypeNameResId(infoPushMsg.getDeviceType());
                        String string = mContext.getResources().getString(deviceTypeNameResId);
                        deviceNameStr = string;
                    }
                }
            } else {
                String deviceId = infoPushMsg.getDeviceId();
                Device device = DeviceDao.getInstance().getDevice(deviceId);
                if (device != null) {
                    String roomId = device.getRoomId();
                    String floorAndRoom = FloorAndRoomUtil.getFloorNameAndRoomName(roomId, FamilyManager.getCurrentFamilyId());
                    if (!StringUtil.isEmpty(floorAndRoom)) {
                        deviceNameStr = device.getDeviceName() + " (" + floorAndRoom + ")";
                    } else {
                        deviceNameStr = device.getDeviceName() + " (" + mContext.getResources().getString(R.string.floor_default_room) + ")";
                    }
                } else {
                    int deviceTypeNameResId = DeviceTool.getDeviceTypeNameResId(infoPushMsg.getDeviceType());
                    String string = mContext.getResources().getString(deviceTypeNameResId);
                    deviceNameStr = string;
                }
            }
        }
        return deviceNameStr;
    }

    /**
     * Caches the child views of a recycled message row, so they are looked up once per inflation.
     */
    private static class ItemViewHolder {
        public ImageView deviceIconImageView;
        public TextView deviceNameTextView;
        public TextView messageTextView;
        public TextView messageTimeTextView;
        private LinearLayout itemLayout;
    }

    /**
     * Gson fills these fields by matching JSON keys to field names; floorCount is an Integer so a
     * missing key reads as null instead of 0.
     */
    class DeviceMessage {
        String deviceName;
        Integer floorCount;
        String floorName;
        String roomName;
    }

    /**
     * Holds the fill row's layout, whose height is reset on every bind.
     */
    private static class FillViewHolder {
        private RelativeLayout fillLayout;
    }


    /**
     * Holds the header's text view and layout, which get a fixed height on every bind.
     */
    private static class SectionViewHolder {
        public TextView timeTextView;
        private LinearLayout sectionLayout;
    }

}
