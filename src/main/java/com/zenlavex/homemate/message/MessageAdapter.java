/*
 * Backs a list of notification messages: each input list is filtered against the app version and
 * appended to an internal list, and each row is drawn with one of two layouts, a system upgrade
 * row or a normal device message row. getView reuses rows through view holders kept in the row
 * tag, looks up the device and formats the time. It also records the previous row's time in a
 * shared field, which the two fill methods read to hide a time label equal to the one above. The
 * constructor and refresh both keep the last sequence of the incoming list, exposed through
 * getMinSequence.
 */
package com.zenlavex.homemate.message;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.MessageCommon;
import com.zenlavex.homemate.bo.table.MessageParamUpgrade;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.HopeMusic.util.CommonUtil;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.user.AppWebViewActivity;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MessageAdapter extends BaseAdapter {

    private final String TAG = MessageAdapter.class.getSimpleName();

    /**
     * Holds only messages that passed filterCommonMessage; getCount, getItem and getItemViewType
     * all index into this list, not the caller's list.
     */
    private List<MessageCommon> messageCommons = new ArrayList<>();
    /**
     * Stays -1 until a non-empty list is passed in; it is taken from the raw input list, so a
     * message dropped by the filter can still set it.
     */
    private int minSequence = -1;

    /**
     * Written by getView before each fill call and read by setNormalMessage and setUpgradeMessage,
     * so it only means something while one row is being bound.
     */
    private String previousTime;    //上一个校验的时间 服务于判断是否要隐藏时间

    private CommonMessageType mCommonMessageType;
    private Context mContext;

    /**
     * 升级消息
     */
    private static final int TYPE_UPGRADE_MESSAGE = 1;
    /**
     * 普通消息
     */
    private static final int TYPE_NORMAL_MESSAGE = 0;
    /**
     * 布局数量
     **/
    private static final int ITEM_TYPE_COUNT = 2;


    /**
     * The caller's list is not kept; only filtered entries are copied in. The context passed here
     * is used for filtering before mContext is assigned, and mContext later starts the web view
     * activity when an upgrade row is clicked.
     */
    public MessageAdapter(Context context, List<MessageCommon> messages, CommonMessageType commonMessageType) {
        this.mCommonMessageType = commonMessageType;
        this.messageCommons.clear();
        filterCommonMessage(messages, context);
        this.minSequence = getParseMinSequence(messages);
        mContext = context;
    }

    /**
     * Appends the newly filtered messages after those already held rather than replacing them,
     * then overwrites minSequence from the new list alone, so repeated calls grow the list while
     * minSequence reflects only the latest call.
     */
    public void refresh(List<MessageCommon> messageCommonList) {
        filterCommonMessage(messageCommonList, mContext);
        this.minSequence = getParseMinSequence(messageCommonList);
        // 刷新
        notifyDataSetChanged();
    }

    /**
     * Uses the last element's classified sequence when the message type's index is above
     * MESSAGE_ALL's, otherwise its plain sequence; a null type also uses the plain sequence. For
     * example, an input whose last message has sequence 100 yields 100, and a null or empty list
     * yields -1.
     */
    private int getParseMinSequence(List<MessageCommon> messages) {
        int tempSeq = -1;
        if (mCommonMessageType != null) {
            if (mCommonMessageType.getMessageTypeIndex() > CommonMessageType.MESSAGE_ALL.getMessageTypeIndex()) {
                if (CollectionUtils.isNotEmpty(messages)) {
                    tempSeq = messages.get(messages.size() - 1).getClassifiedSequence();
                }
            } else {
                if (CollectionUtils.isNotEmpty(messages)) {
                    tempSeq = messages.get(messages.size() - 1).getSequence();
                }
            }
        } else {
            if (CollectionUtils.isNotEmpty(messages)) {
                tempSeq = messages.get(messages.size() - 1).getSequence();
            }
        }
        return tempSeq;
    }

    @Override
    public int getCount() {
        return messageCommons.size();
    }

    @Override
    public MessageCommon getItem(int position) {
        return messageCommons.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions and carry no message identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyLogger.commLog().d("getView() - position = " + position);

        ViewHolderNormal holderNormal = null;
        ViewHolderUpgrade holderUpgrade = null;

        // The holder casts below rely on ListView passing back only a convertView created for the
        // same view type, which holds while getViewTypeCount covers both type values.
        int viewType = getItemViewType(position);


        if (convertView == null) {
            switch (viewType) {
                //升级消息
                case TYPE_UPGRADE_MESSAGE:
                    holderUpgrade = new ViewHolderUpgrade();
                    convertView = View.inflate(parent.getContext(), R.layout.message_item_system_upgrade, null);
                    holderUpgrade.deviceIconImageView = (ImageView) convertView.findViewById(R.id.deviceIconImageView);
                    holderUpgrade.deviceNameTextView = (TextView) convertView.findViewById(R.id.deviceNameTextView);
                    holderUpgrade.messageTimeTextView = (TextView) convertView.findViewById(R.id.messageTimeTextView);
                    holderUpgrade.messageTitle = (TextView) convertView.findViewById(R.id.tv_message_title);
                    holderUpgrade.messageContent = (TextView) convertView.findViewById(R.id.tv_message_content);
                    holderUpgrade.upgradeIcon = (ImageView) convertView.findViewById(R.id.iv_message_upgrade_icon);
                    holderUpgrade.rlMessageLayout = (RelativeLayout) convertView.findViewById(R.id.rl_message_layout);
                    // Keeping the holder on the row view lets a recycled row skip the findViewById
                    // calls.
                    convertView.setTag(holderUpgrade);
                    break;

                case TYPE_NORMAL_MESSAGE:
                default:
                    holderNormal = new ViewHolderNormal();
                    convertView = View.inflate(parent.getContext(), R.layout.message_item, null);
                    holderNormal.deviceIconImageView = (ImageView) convertView.findViewById(R.id.deviceIconImageView);
                    holderNormal.deviceNameTextView = (TextView) convertView.findViewById(R.id.deviceNameTextView);
                    holderNormal.messageTextView = (TextView) convertView.findViewById(R.id.messageTextView);
                    holderNormal.messageTimeTextView = (TextView) convertView.findViewById(R.id.messageTimeTextView);
                    convertView.setTag(holderNormal);
                    break;
            }

        } else {
            switch (viewType) {
                case TYPE_UPGRADE_MESSAGE:
                    holderUpgrade = (ViewHolderUpgrade) convertView.getTag();
                    break;

                case TYPE_NORMAL_MESSAGE:
                default:
                    holderNormal = (ViewHolderNormal) convertView.getTag();
                    break;
            }
        }

        MessageCommon messageCommon = messageCommons.get(position);

        String deviceId = messageCommon.getDeviceId();
        // The lookup can yield null when the device is not stored; setNormalMessage then builds
        // the name from the message itself.
        Device device = DeviceDao.getInstance().getDevice(deviceId);

        String time = TimeUtil.secondToDateString(messageCommon.getTime());
        String text = messageCommon.getText();

        // The previous row's formatted time is stored only when non-empty, so a blank time leaves
        // the earlier value in place; position 0 does not touch it because both fill methods
        // always show the time there.
        if (position > 0) {
            MessageCommon messageCommonTemp = messageCommons.get(position - 1);
            String timeTemp = TimeUtil
                    .secondToDateString(messageCommonTemp.getTime());
            if (!StringUtil.isEmpty(timeTemp)) {
                previousTime = timeTemp;
            }
        }

        switch (viewType) {

            //升级消息
            case TYPE_UPGRADE_MESSAGE:
                // The device looked up above is replaced inside setUpgradeMessage.
                setUpgradeMessage(device, holderUpgrade, position, time, messageCommon);
                break;

            case TYPE_NORMAL_MESSAGE:
            default:
                setNormalMessage(device, holderNormal, messageCommon, position, time, text);
                break;
        }

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1 here), or row
        // recycling hands one layout's view to the other type.
        return ITEM_TYPE_COUNT;
    }

    @Override
    public int getItemViewType(int position) {
        // A message with info type 47 uses the upgrade layout; every other message, and a null
        // entry, uses the normal one. Returned values must stay below getViewTypeCount.
        MessageCommon messageCommon = messageCommons.get(position);

        if (messageCommon != null) {
            //系统升级消息
            if (messageCommon.getInfoType() == 47) {
                return TYPE_UPGRADE_MESSAGE;
            }
        }
        return TYPE_NORMAL_MESSAGE;
    }

    /**
     * Set normal message.
     *
     * @param device
     * @param holderNormal the holder Normal
     * @param messageCommon
     * @param position
     * @param time
     * @param text
     */
    private void setNormalMessage(Device device, ViewHolderNormal holderNormal, MessageCommon messageCommon, int position, String time, String text) {
        if (device != null) {
            holderNormal.deviceNameTextView.setText(device.getDeviceName());
        } else {
            // With no stored device, a fresh Device carrying only the message's device type lets
            // DeviceTool still pick an icon below.
            device = new Device();
            int deviceType = messageCommon.getDeviceType();
            device.setDeviceType(deviceType);
            // 设备不存在时从消息参数中取设备名
            if (deviceType == DeviceType.VICENTER || deviceType == DeviceType.MINIHUB || DeviceType.ALARM_HOST == deviceType) {
                holderNormal.deviceNameTextView.setText(R.string.system_message);
            } else {
                String params = messageCommon.getParams();
                // params must be JSON holding a deviceName string; a null or malformed value, or a
                // missing key, lands in the catch and clears the name, so a recycled row does not
                // keep another message's name.
                try {
                    JSONObject jsonObject = new JSONObject(params);
                    holderNormal.deviceNameTextView.setText(jsonObject.getString("deviceName"));
                } catch (Exception e) {
                    holderNormal.deviceNameTextView.setText("");
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }

        // Hides the time label when this row's formatted time equals the previous row's; for
        // example, two consecutive messages whose times format to the same string show the label
        // once, on the upper row. The first row always shows it.
        if (position > 0) {
            if (time.equals(previousTime)) {
                holderNormal.messageTimeTextView.setVisibility(View.GONE);
            } else {
                holderNormal.messageTimeTextView.setVisibility(View.VISIBLE);
            }
        } else if (position == 0) {
            holderNormal.messageTimeTextView.setVisibility(View.VISIBLE);
        }
        holderNormal.deviceIconImageView.setBackgroundDrawable(DeviceTool.getPushDeviceDrawable(device));
        holderNormal.messageTextView.setText(text);
        holderNormal.messageTimeTextView.setText(time);
    }

    /**
     * Set upgrade message.
     *
     * @param device   the device
     * @param holder   the holder
     * @param position the position
     * @param time     the time
     * @param messageCommon
     */
    private void setUpgradeMessage(Device device, ViewHolderUpgrade holder, int position, String time, MessageCommon messageCommon) {
        holder.deviceNameTextView.setText(R.string.system_message);
        // The device argument is ignored: upgrade rows always use a new Device with fixed type 45
        // for the icon, and the system message name.
        device = new Device();
        device.setDeviceType(45);

        if (position > 0) {
            if (time.equals(previousTime)) {
                holder.messageTimeTextView.setVisibility(View.GONE);
            } else {
                holder.messageTimeTextView.setVisibility(View.VISIBLE);
            }
        } else if (position == 0) {
            holder.messageTimeTextView.setVisibility(View.VISIBLE);
        }
        holder.deviceIconImageView.setBackgroundDrawable(DeviceTool.getPushDeviceDrawable(device));
        holder.messageTimeTextView.setText(time);

        holder.messageContent.setText(messageCommon.getText());
        //解析升级消息参数
        MessageParamUpgrade messageParamUpgrade = MessageUtil.getMessageUpgrade(messageCommon);
        // The parsed parameters, possibly null, are stored on the clickable layout at each bind,
        // so the click listener reads the current row's data from the view instead of capturing
        // it, which stays correct when the row is recycled.
        holder.rlMessageLayout.setTag(messageParamUpgrade);
        if (null != messageParamUpgrade) {
            holder.messageTitle.setText(messageParamUpgrade.getTitle());
            //获取图片 如果imageUrl为空 则不设置
            if (MessageUtil.isEmptyValue(messageParamUpgrade.getImageUrl())) {
                // Hiding the icon matters on recycled rows that earlier showed an image.
                holder.upgradeIcon.setVisibility(View.GONE);
            } else {
                holder.upgradeIcon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().display(messageParamUpgrade.getImageUrl(), holder.upgradeIcon);
            }
        }
        // A new listener is set at every bind, replacing the one left from the row's previous
        // message.
        holder.rlMessageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageParamUpgrade clickedUpgrade = (MessageParamUpgrade) v.getTag();
                if (null != clickedUpgrade) {
                    // Only a non-empty url opens AppWebViewActivity, passing title and url as the
                    // webTitle and webURL extras; otherwise the tap does nothing.
                    if (!MessageUtil.isEmptyValue(clickedUpgrade.getUrl())) {
                        Intent intent = new Intent(mContext, AppWebViewActivity.class);
                        intent.putExtra("webTitle", clickedUpgrade.getTitle());
                        intent.putExtra("webURL", clickedUpgrade.getUrl());
                        mContext.startActivity(intent);

                    }
                }
            }
        });

    }

    /**
     * 注销数据监听器
     *
     * @param observer
     */
    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // The framework observable throws on a null observer, so a null is ignored here instead.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }

    public int getMinSequence() {
        // Returns -1 when the last list passed in was null or empty.
        return minSequence;
    }

    /**
     * Caches the upgrade layout's views; stored as the row view's tag.
     */
    class ViewHolderUpgrade {

        ImageView deviceIconImageView;
        TextView deviceNameTextView;
        TextView messageContent;
        ImageView upgradeIcon;
        TextView messageTimeTextView;
        TextView messageTitle;
        RelativeLayout rlMessageLayout;
    }

    /**
     * Caches the normal layout's views; stored as the row view's tag.
     */
    class ViewHolderNormal {
        ImageView deviceIconImageView;
        TextView deviceNameTextView;
        TextView messageTextView;
        TextView messageTimeTextView;
    }


    /**
     * 过滤到不需要显示的通用消息
     * @param messageCommonList
     * @param mContext
     */
    private void filterCommonMessage(List<MessageCommon> messageCommonList,Context mContext) {
        // A null or empty list adds nothing. The app version is read once per call and passed with
        // each message to MessageUtil.needFilterMessage; messages it rejects are skipped and the
        // rest are appended in input order.
        if (CollectionUtils.isNotEmpty(messageCommonList)) {
            String appVersion = CommonUtil.getVersion(mContext,false);
            for (MessageCommon msg : messageCommonList) {
                boolean needFilter = MessageUtil.needFilterMessage(msg,appVersion);
                if (!needFilter) {
                    messageCommons.add(msg);
                }
            }
        }
    }
}
