/*
 * Drives a RecyclerView for the security screen from one mixed list of Objects: a Head row at
 * position 0 with the arming tabs, then Device rows, and possibly an Empty placeholder or a
 * trailing Fill row. getItemViewType picks a layout resource id from each element's class and
 * position, onCreateViewHolder inflates that id directly, and onBindViewHolder dispatches through
 * freshItem to one process method per row kind. Device rows read status and last messages from
 * DeviceStatusDao and MessageLastDao to build the status text, the warning state and the SOS
 * countdown. Only freshSecuritySensorList runs processDataList, which adds the Empty row and
 * caches floor and room names, so a list must pass through it before those appear. Clicks arrive
 * at onClick and are forwarded to the three registered listener interfaces.
 */
package com.zenlavex.homemate.security.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.ble.utils.BleLockUtils;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.LocalSecuritySort;
import com.zenlavex.homemate.bo.MessageLast;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.MessageLastDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.smartlock.util.LockUIUtil;
import com.zenlavex.homemate.model.family.FamilyCache;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.util.FloorAndRoomUtil;
import com.zenlavex.homemate.security.SecurityUtils;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.util.DeviceUtil;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.TimeUtil;
import com.zenlavex.homemate.view.custom.CountdownTextView;
import com.zenlavex.homemate.view.custom.NewCountDownTextView;
import com.zenlavex.homemate.view.custom.SecurityTabView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for every clickable view it binds, and as the countdown-finished
 * listener for SOS rows, so both entry points live on this class.
 */
public class SectionListAdapter extends RecyclerView.Adapter<SectionListAdapter.ViewHolder> implements View.OnClickListener, NewCountDownTextView.OnCountdownFinishedListener {
    private static final String TAG = "SectionListAdapter";
    /**
     * Tag values stored on the fill layout: VALID means its height still has to be computed, and
     * INVALID means processFillItem already sized it and can skip it until isForceFresh is set
     * again.
     */
    private static final String INVALID = "1";
    private static final String VALID = "0";
    /**
     * Milliseconds; setWarning uses 3 * MINUTE as the length of a warning window, and isWarning
     * uses SECOND as the end threshold for SOS sensors.
     */
    private static final long MINUTE = 60000L;
    /**
     * Heights in dp; the constructor converts the item and security-view values to pixels for the
     * fill-height calculation.
     */
    public static final int LAYOUT_TYPE_SECTION_HEIGHT = 30;
    public static final int LAYOUT_TYPE_ITEM_HEIGHT = 72;
    public static final int SECURITY_VIEW_MIN_HEIGHT = 50;
    private static final long SECOND = 1000L;
    private final static String LAYOUT_TYPE_ITEM = "item";
    private final static String LAYOUT_TYPE_HEARD = "heard";
    private final static String LAYOUT_TYPE_SECTION = "section";
    /**
     * View types are layout resource ids, so onCreateViewHolder passes the view type straight to
     * the inflater and ViewHolder switches on the same value.
     */
    private static final int VIEW_TYPE_HEARD_VIEW = R.layout.heard_view_security;
    private static final int VIEW_TYPE_EMPTY = R.layout.layout_no_security_device;
    private static final int VIEW_TYPE_FILL = R.layout.layout_fill;
    private static final int VIEW_TYPE_ITEM = R.layout.sensor_item_security;
    private int armColor;
    private int normalColor;
    /**
     * Set by processHeadItem on each header bind: it is true only for header states 3 and 4, which
     * also paint the header in armColor.
     */
    private boolean isShowArming;
    private int security_view_min_height;
    /**
     * Ordering data replaced by freshSecuritySensorList; SecurityUtils.isSortFirst consults it to
     * highlight pinned devices and to label the swipe menu.
     */
    private List<LocalSecuritySort> mLocalSecuritySortList = new ArrayList<>();
    /**
     * Maps uid + "_" + deviceId to the floor and room label, so a device with uid u1 and id d7 is
     * stored under u1_d7. processDataList only adds or overwrites entries.
     */
    private Map<String, String> mFloorNameAndRoomNames = new HashMap<>();
    RecyclerView listView;
    private Context mContext;
    private DeviceStatusDao deviceStatusDao;
    private MessageLastDao messageLastDao;
    private OnItemClickListener onItemClickListener;
    private OnViewClickListener onClickListener;
    private onSecurityStatusListener securityStatusListener;
    private SecurityTabView.ICountDownFinshListener finshListener;
    private CountdownTextView.OnCountdownFinishedListener listener;//倒计时回调接口
    /**
     * The row list, with the Head at position 0. It is the caller's own list object, and
     * processDataList may append to it.
     */
    private ArrayList<Object> mDataArrayList;
    /**
     * Static because the static nested ViewHolder cannot reach instance fields; each adapter
     * construction overwrites it.
     */
    private static int mCommonColor;
    private int headLayoutColor;
    /**
     * Starts true so the first fill bind computes the height. freshSecuritySensorList sets it
     * again after a new list so the fill row is resized for the new row count.
     */
    private boolean isForceFresh = true;
    private int unSelectedColor;
    /**
     * Pixel sizes: the item height feeds the fill calculation, and the min width and margin size
     * the swipe-menu button.
     */
    private int layout_type_item_height;
    private int swipMenuMinWidth;
    private int marginLeft;

    /**
     * Resolves colors and converts dp sizes once so binds reuse them. The list is stored as given;
     * no Empty row or room-name cache is built until freshSecuritySensorList is called.
     */
    public SectionListAdapter(Context context, RecyclerView view, ArrayList<Object> dataArrayList, SecurityTabView.ICountDownFinshListener finshListener) {
        mContext = context;
        listView = view;
        this.finshListener = finshListener;
        armColor = mContext.getResources().getColor(R.color.arm_red);
        unSelectedColor = mContext.getResources().getColor(R.color.white_alpha_99);
        normalColor = mContext.getResources().getColor(R.color.room_manager_drag_tip);
        layout_type_item_height = DisplayUtils.dipToPx(mContext, LAYOUT_TYPE_ITEM_HEIGHT);
        security_view_min_height = DisplayUtils.dipToPx(mContext, SECURITY_VIEW_MIN_HEIGHT);
        deviceStatusDao = DeviceStatusDao.getInstance();
        messageLastDao = new MessageLastDao();
        mDataArrayList = dataArrayList;
        mCommonColor = mContext.getResources().getColor(R.color.common_background);
        String securityBgColor = AppSettingUtil.getSecurityBgColor();

        // Color.parseColor throws IllegalArgumentException if the stored setting is not a parsable
        // color string.
        headLayoutColor = Color.parseColor(securityBgColor);
        swipMenuMinWidth = mContext.getResources().getDimensionPixelSize(R.dimen.account_icon_wh);
        marginLeft = mContext.getResources().getDimensionPixelOffset(R.dimen.padding_x4);
    }

    /**
     * Prepares the list once per refresh, before notifyDataSetChanged, so binding never queries
     * floor and room names itself. Room names are resolved against the current family id at the
     * moment of this call.
     */
    private void processDataList() {
        if (mDataArrayList != null) {
            int size = mDataArrayList.size();
            /**
             * 当不存在传感器设备时，手动添加1个空判断项，用于使用“暂无门锁等安防设备”填充页面。
             */
            if (size == 1) {
                // After this add the count is 2, the only count for which getItemViewType returns
                // VIEW_TYPE_EMPTY. A second call on the same list adds nothing, since the size is
                // then no longer 1.
                Empty empty = new Empty();
                mDataArrayList.add(empty);
            } else {
                /**
                 * 记录每个设备所在的楼层和房间名称
                 */
                for (int i = 0; i < size; i++) {
                    Object object = mDataArrayList.get(i);
                    if (object instanceof Device) {
                        Device device = (Device) object;
                        // Same key format that processDeviceItem uses for the lookup; both places
                        // must stay in step.
                        String mapKey = device.getUid() + "_" + device.getDeviceId();
                        // 获取ROOM_NAME
                        String floorNameAndRoomName = FloorAndRoomUtil.getFloorNameAndRoomName(device.getRoomId(),
                                FamilyManager.getCurrentFamilyId());
                        mFloorNameAndRoomNames.put(mapKey, floorNameAndRoomName);
                    }
                }
            }
        }
    }


    /**
     * Reflects only the most recent header bind, so it lags behind a state change until the header
     * row has been bound again.
     */
    public boolean isArming() {
        return isShowArming;
    }

    /**
     * Position 0 is the header, so it and negative positions return an empty string, as do rows
     * that are not a Device.
     */
    public String getDeviceIdByPosition(int position) {
        if (position > 0) {
            Object object = mDataArrayList.get(position);
            if (object instanceof Device) {
                return ((Device) object).getDeviceId();
            }
        }
        return "";
    }
    /**
     * Unlike getDeviceIdByPosition, position 0 is not skipped here; the header simply fails the
     * Device check and yields false.
     */
    public boolean isSortFirst(int position) {
        if (mDataArrayList != null) {
            Object object = mDataArrayList.get(position);
            if (object instanceof Device) {
                return SecurityUtils.isSortFirst(mLocalSecuritySortList, (Device) object);
            }
        }
        return false;
    }

    /**
     * item点击回调
     */
    public interface OnItemClickListener {
        void onItemClick(View view);
    }

    /**
     * 非item点击回调
     */
    public interface OnViewClickListener {
        void onViewClick(View view);
    }

    /**
     * tab点击，标签切换回调
     */
    public interface onSecurityStatusListener {
        void onSetSecurityStatus(int securityStatus);
    }

    public void setOnSecurityStatusListener(onSecurityStatusListener onItemClickListener) {
        securityStatusListener = onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnClickListener(OnViewClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The sort list is replaced even when arrayList is null. Only a non-null list triggers
     * processDataList, the fill recompute and a full rebind.
     */
    public void freshSecuritySensorList(List<LocalSecuritySort> localSecuritySortList, ArrayList<Object> arrayList) {
        mLocalSecuritySortList.clear();
        mLocalSecuritySortList.addAll(localSecuritySortList);
        if (arrayList != null) {
            mDataArrayList = arrayList;
            processDataList();
            isForceFresh = true;
            notifyDataSetChanged();
        }
    }

    public void freshHeadLayoutColor() {
        // The payload only forces a rebind of position 0. headLayoutColor is read again from the
        // setting first, so a changed setting is picked up here.
        headLayoutColor = Color.parseColor(AppSettingUtil.getSecurityBgColor());
        notifyItemChanged(0, VIEW_TYPE_HEARD_VIEW);
    }
    /**
     * viewType is the layout id chosen by getItemViewType. The ViewHolder keeps it so that binding
     * can dispatch without recomputing the type.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, @LayoutRes int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(viewType, viewGroup, false), viewType);
    }

    /**
     * Every payload, including partial-update ones, falls through to the full bind path.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i, List<Object> payloads) {
        onBindViewHolder(viewHolder, i);
    }

    /**
     * Dispatches on the type stored in the holder rather than on the current element, so a holder
     * is always filled by the handler that matches the layout it was inflated from.
     */
    private void freshItem(@LayoutRes int viewType, ViewHolder viewHolder, int position) {
        switch (viewType) {
            case VIEW_TYPE_HEARD_VIEW:
                processHeadItem(viewHolder, position);
                break;
            case VIEW_TYPE_FILL:
                processFillItem(viewHolder);
                break;
            case VIEW_TYPE_EMPTY:
                processEmpty(viewHolder);
                break;
            case VIEW_TYPE_ITEM:
                processDeviceItem(viewHolder, position);
                break;
            default:
                break;

        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        freshItem(viewHolder.viewType, viewHolder, position);
    }

    /**
     * 处理头布局
     *
     * @param viewHolder
     * @param position
     */
    private void processHeadItem(ViewHolder viewHolder, int position) {
        // The cast holds because getItemViewType gives this layout only to position 0 when that
        // element is a Head.
        Head head = (Head) mDataArrayList.get(position);
        int mCurrentSecurity = head.getmCurrentSecurity();
        // Every tab receives the current state. Only out_iv receives the head's start time and the
        // finish listener passed to the constructor.
        viewHolder.home_iv.setStatus(mCurrentSecurity, 0);
        viewHolder.out_iv.setStatus(mCurrentSecurity, head.getStartTime());
        viewHolder.disarm_iv.setStatus(mCurrentSecurity, 0);
        viewHolder.out_iv.setDownFinshListener(finshListener);
        // The layouts carry the tags home, out and disarm set in ViewHolder, which onClick maps to
        // security states 1, 2 and 0.
        viewHolder.home_layout.setOnClickListener(this);
        viewHolder.out_layout.setOnClickListener(this);
        viewHolder.disarm_layout.setOnClickListener(this);
        // Reset first so that only states 3 and 4 below leave it true.
        isShowArming = false;
        // States 1 and 3 highlight the home label; 2, 4 and 5 highlight the out label; any other
        // value, such as 0, highlights the disarm label. States 3 and 4 use armColor as the
        // background instead of headLayoutColor.
        switch (mCurrentSecurity) {
            case 1:
                viewHolder.home_tv.setTextColor(Color.WHITE);
                viewHolder.out_tv.setTextColor(unSelectedColor);
                viewHolder.disarm_tv.setTextColor(unSelectedColor);
                viewHolder.security_ll.setBackgroundColor(headLayoutColor);
                break;
            case 2:
                viewHolder.home_tv.setTextColor(unSelectedColor);
                viewHolder.out_tv.setTextColor(Color.WHITE);
                viewHolder.disarm_tv.setTextColor(unSelectedColor);
                viewHolder.security_ll.setBackgroundColor(headLayoutColor);
                break;
            case 3:
                viewHolder.home_tv.setTextColor(Color.WHITE);
                viewHolder.out_tv.setTextColor(unSelectedColor);
                viewHolder.disarm_tv.setTextColor(unSelectedColor);
                viewHolder.security_ll.setBackgroundColor(armColor);
                isShowArming = true;
                break;
            case 4:
                viewHolder.home_tv.setTextColor(unSelectedColor);
                viewHolder.out_tv.setTextColor(Color.WHITE);
                viewHolder.disarm_tv.setTextColor(unSelectedColor);
                viewHolder.security_ll.setBackgroundColor(armColor);
                isShowArming = true;
                break;
            case 5:
                viewHolder.home_tv.setTextColor(unSelectedColor);
                viewHolder.out_tv.setTextColor(Color.WHITE);
                viewHolder.disarm_tv.setTextColor(unSelectedColor);
                viewHolder.security_ll.setBackgroundColor(headLayoutColor);
                break;
            default:
                viewHolder.home_tv.setTextColor(unSelectedColor);
                viewHolder.out_tv.setTextColor(unSelectedColor);
                viewHolder.disarm_tv.setTextColor(Color.WHITE);
                viewHolder.security_ll.setBackgroundColor(headLayoutColor);
                break;

        }
        // If the swipe library tagged this row with its SwipeMenuLayout, the edit action is hidden
        // so the header offers no sort action.
        hideSwipeMenuView(viewHolder);
    }

    /**
     * Finds the SwipeMenuLayout through the view tag under recycler_swipe_menu_layout_id; without
     * that tag nothing changes. For pinned devices the edit action turns gray and shows the cancel
     * text; otherwise it uses the yellow color and the pin text.
     */
    private void setSwipeMenuView(ViewHolder viewHolder, boolean sortFirst) {
        Object tag = viewHolder.itemView.getTag(R.id.recycler_swipe_menu_layout_id);
        if (tag != null && tag instanceof SwipeMenuLayout) {
            SwipeMenuLayout mLayout = (SwipeMenuLayout) tag;
            LinearLayout mLayoutEdit = (LinearLayout) mLayout.findViewById(R.id.recycler_swipe_menu_edit);
            mLayoutEdit.setBackgroundColor(sortFirst ? mContext.getResources().getColor(R.color.gray_AAAAAA)
                    : mContext.getResources().getColor(R.color.yellow_line_color));
            TextView mDeleteTxtv = (TextView) mLayoutEdit.getChildAt(0);
            String buttonMsg = sortFirst ? mContext.getResources().getString(R.string.cancle_sort_first_text)
                    : mContext.getResources().getString(R.string.sort_first_text);
            Paint mPaint = mDeleteTxtv.getPaint();
            // Width is the measured text plus marginLeft on each side, and never less than
            // swipMenuMinWidth. With text of 90 px, a 24 px margin and a 120 px minimum, 90 + 48 =
            // 138 px is used; text of 50 px gives 98, so 120 px is used.
            int textBound = (int) mPaint.measureText(buttonMsg) + marginLeft * 2;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDeleteTxtv.getLayoutParams();
            layoutParams.width = textBound <= swipMenuMinWidth ? swipMenuMinWidth : textBound;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mDeleteTxtv.setLayoutParams(layoutParams);
            mDeleteTxtv.setText(buttonMsg);
        }
    }

    /**
     * Same tag lookup as setSwipeMenuView. It is called for header, empty and fill rows so that
     * those rows never show the edit action.
     */
    private void hideSwipeMenuView(ViewHolder viewHolder) {
        Object tag = viewHolder.itemView.getTag(R.id.recycler_swipe_menu_layout_id);
        if (tag != null && tag instanceof SwipeMenuLayout) {
            SwipeMenuLayout mLayout = (SwipeMenuLayout) tag;
            View editView = mLayout.findViewById(R.id.recycler_swipe_menu_edit);
            if (editView != null) {
                editView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 处理设备 item项
     *
     * @param viewHolder
     * @param position
     */
    private void processDeviceItem(ViewHolder viewHolder, int position) {
        // Binds one Device row. The status area takes one of three forms: warning text or an SOS
        // countdown, an unlock button for non-smart locks, or a status string from the DAOs.
        Device device = (Device) mDataArrayList.get(position);
        int deviceType = device.getDeviceType();
        String deviceName = device.getDeviceName();
        String mapKey = device.getUid() + "_" + device.getDeviceId();
        // Default label for devices missing from the cache, for example when the list came from
        // the constructor and freshSecuritySensorList has not run yet.
        String floorNameAndRoomName = mContext.getString(R.string.floor_default_room);
        if (mFloorNameAndRoomNames.containsKey(mapKey)) {
            floorNameAndRoomName = mFloorNameAndRoomNames.get(mapKey);
        }
        //设置设备图标 (item icon)
        int deviceIcon = DeviceTool.getDeviceIcon(device, true);
        viewHolder.deviceIcon_iv.setImageResource(deviceIcon);
        //先处理预警设备的情况
        int subDeviceType = device.getSubDeviceType();
        // Warning-capable types are handled first; setWarning chooses between the countdown and
        // the plain status text and sets both visibilities.
        if (ProductManager.getInstance().canWarning(deviceType, subDeviceType)) {
            //预警设备。显示预警信息
            viewHolder.unlock_fl.setVisibility(View.GONE);
            MyLogger.wulog().i("canWarning() device" + device);
            setWarning(viewHolder, device);
        } else {
            // Starts from the plain-text state; the lock branch below overrides it.
            viewHolder.unlock_fl.setVisibility(View.GONE);
            viewHolder.device_status_tv.setVisibility(View.VISIBLE);
            viewHolder.countDownTextView.setVisibility(View.GONE);
            // The unlock button carries the Device under tag_device, so the OnViewClickListener
            // can tell which lock was tapped.
            if (deviceType == DeviceType.LOCK && !ProductManager.isSmartLock(device)) {//门锁且不是智能门锁
                //开锁按钮显示。
                viewHolder.unlock_fl.setVisibility(View.VISIBLE);
                viewHolder.unlock_ib.setTag(R.id.tag_device, device);
                // A non-empty font color setting switches the button to the themed selector;
                // otherwise the built-in green style is used.
                String fontColor = AppSettingUtil.getFontColor();
                if (!TextUtils.isEmpty(fontColor)) {
                    viewHolder.unlock_ib.setTextColor(Color.parseColor(fontColor));
                    viewHolder.unlock_ib.setBackgroundDrawable(DrawableColorUtil.getInstance().getSkeletonSmallGreenSelector(mContext));
                } else {
                    viewHolder.unlock_ib.setTextColor(mContext.getResources().getColor(R.color.green));
                    viewHolder.unlock_ib.setBackgroundResource(R.drawable.lock_open_selector);
                }
                viewHolder.unlock_ib.setOnClickListener(this);
                viewHolder.device_status_tv.setVisibility(View.GONE);
            } else {
                String text = "";
                // BLE locks get a text only when ProductManager reports isVicenter300 for their
                // uid, and the color then follows BleLockUtils.isInDanger. For other BLE locks the
                // text stays empty.
                if (ProductManager.isBLELock(device)) {
                    if (ProductManager.getInstance().isVicenter300(device.getUid())) {
                        DeviceStatus deviceStatus = deviceStatusDao.selDeviceStatus(device.getDeviceId());
                        text = LockUIUtil.getLockStatusDescription(mContext, device, deviceStatus);
                        if (BleLockUtils.isInDanger(deviceStatus)) {
                            viewHolder.device_status_tv.setTextColor(armColor);
                        } else {
                            viewHolder.device_status_tv.setTextColor(normalColor);
                        }
                    }
                } else {
                    text = this.getSensorRecord(device);
                    viewHolder.device_status_tv.setTextColor(normalColor);
                }
                viewHolder.device_status_tv.setText(text);
                // A color of 0 is fully transparent, so the text view shows the row behind it.
                viewHolder.device_status_tv.setBackgroundColor(0);
            }
        }
        //设备名称
        viewHolder.deviceName_tv.setText(deviceName);
        //房间名称
        viewHolder.deviceRoom_tv.setText(floorNameAndRoomName);
        //设置item_layout 点击事件
        viewHolder.item_layout.setTag(device);
        // The row's tag holds the Device, so the OnItemClickListener can read it from the clicked
        // view.
        viewHolder.item_layout.setOnClickListener(this);
        //判断分割线显示
        if (isFill(position + 1)) {
            // The divider is hidden when the next row is the Fill row, which happens for the last
            // device.
            viewHolder.bottom_line.setVisibility(View.GONE);
        } else {
            viewHolder.bottom_line.setVisibility(View.VISIBLE);
        }

        // Pinned devices get the navigation background; others get the selector back. Both
        // branches set a background because holders are reused between pinned and unpinned
        // devices.
        boolean isSortFirst = SecurityUtils.isSortFirst(mLocalSecuritySortList, device);
        //置顶设备背景色
        if (isSortFirst) {
            viewHolder.item_layout.setBackgroundColor(mContext.getResources().getColor(R.color.nav_background_color));
        } else {
            viewHolder.item_layout.setBackgroundResource(R.drawable.security_list_item_selector);
        }
        setSwipeMenuView(viewHolder, isSortFirst);
    }

    /**
     * 底部填充布局
     *
     * @param viewHolder
     */
    private void processFillItem(ViewHolder viewHolder) {
        // Holders reach this with a tag of VALID (set at creation) or INVALID (set after sizing).
        // A null tag is tolerated only while isForceFresh is true.
        Object tag = viewHolder.fill_layout.getTag();
        if (!isForceFresh && tag == null) {
            return;
        }
        // Recomputes when the adapter asked for it or when this holder has never been sized. An
        // INVALID holder bound without isForceFresh keeps its old height.
        if (isForceFresh || tag.equals(VALID)) {
            int fill_height = 0;
            // Each row strictly between the first and the last that is not a Head counts as one
            // item height.
            for (int i = 1; i < getItemCount() - 1; i++) {
                if (!isHeard(i)) {
                    fill_height += layout_type_item_height;
                }
            }
            // The fill takes the space left in the RecyclerView. With a list height of 1500 px, a
            // 150 px minimum and 3 rows of 216 px, 1500 − 150 − 648 = 702 px; a negative result
            // becomes 0. Before the RecyclerView is laid out its height is 0, so the fill is 0.
            fill_height = listView.getHeight() - security_view_min_height - fill_height;
            ViewGroup.LayoutParams layoutParams = viewHolder.fill_layout.getLayoutParams();
            layoutParams.height = fill_height <= 0 ? 0 : fill_height;
            viewHolder.fill_layout.setLayoutParams(layoutParams);
            // Marking the holder and clearing isForceFresh stops the height from being recomputed
            // on later binds until the next list refresh.
            viewHolder.fill_layout.setTag(INVALID);
            isForceFresh = false;
            hideSwipeMenuView(viewHolder);
        }
    }

    /**
     * 数据为空时，填充布局数据
     *
     * @param viewHolder
     */
    private void processEmpty(ViewHolder viewHolder) {
        // Only family administrators see the add button and the admin tip text; other members get
        // the user tip.
        viewHolder.addDeviceBtn.setVisibility(FamilyManager.isAdminFamilyByCurrentFamily() ?
                View.VISIBLE : View.GONE);
        viewHolder.emptyTipTv.setText(FamilyManager.isAdminFamilyByCurrentFamily() ?
                R.string.no_device_for_security_tip : R.string.no_device_for_user_security_tip);
        viewHolder.addDeviceBtn.setOnClickListener(this);
        // A non-empty topic color applies the themed selector and text colors; otherwise the
        // layout's own styling stays.
        String topicColor = AppSettingUtil.getTopicColor();
        if (!TextUtils.isEmpty(topicColor)) {
            viewHolder.addDeviceBtn.setBackgroundDrawable(DrawableColorUtil.getInstance().getSkeletonGreenSelector(mContext));
            viewHolder.addDeviceBtn.setTextColor(DrawableColorUtil.getInstance().getGreenWhiteColorStateList(mContext));
        }
        hideSwipeMenuView(viewHolder);
    }


    /**
     * 处理预警设备显示
     *
     * @param viewHolder
     * @param device
     * @return
     */
    private boolean setWarning(ViewHolder viewHolder, Device device) {
        // A missing DeviceStatus leaves warning false and the text empty, and that empty text is
        // then shown in the plain status line.
        long time = 0;
        String sensorAlarmingText = "";
        boolean warning = false;
        int deviceType = device.getDeviceType();
        DeviceStatus deviceStatus = deviceStatusDao.selDeviceStatus(device.getDeviceId());
        if (deviceStatus != null) {
            if (deviceStatus.getOnline() == 1) {
                // The warning window ends three minutes after the status update time, which is
                // treated as milliseconds because it is compared with System.currentTimeMillis. An
                // update 60 s ago leaves 180000 − 60000 = 120000 ms.
                long countdownTime = deviceStatus.getUpdateTime() + 3 * MINUTE;
                countdownTime -= System.currentTimeMillis();
                if (countdownTime > 3 * MINUTE) {
                    // Cap at 3 minutes when the update time is later than the phone time.
                    countdownTime = 3 * MINUTE;
                }
                time = countdownTime;
                // The remaining time matters only for SOS sensors inside isWarning.
                warning = isWarning(deviceStatus, deviceType, time);
                if (warning) {
                    // Text for a warning: water sensors and sensor-module subtype 54 show the
                    // leakage text, sensor-module subtype 95 shows the break-in text, and
                    // everything else shows the generic alarm text.
                    if (deviceType == DeviceType.WATER_SENSOR ||
                            (deviceType == DeviceType.SENSOR_MODULE && device.getSubDeviceType() == 54)) {
                        sensorAlarmingText = mContext.getString(R.string.sensor_leakage);
                    } else if (deviceType == DeviceType.SENSOR_MODULE) {
                        if (device.getSubDeviceType() == 95) {
                            sensorAlarmingText = mContext.getString(R.string.someone_broke_in);
                        } else {
                            sensorAlarmingText = mContext.getString(R.string.sensor_alarming);
                        }

                    } else {
                        sensorAlarmingText = mContext.getString(R.string.sensor_alarming);
                    }
                } else {
                    sensorAlarmingText = mContext.getString(R.string.sensor_normal);
                }
            } else {
                sensorAlarmingText = mContext.getString(R.string.offline);
            }
        } else {
            MyLogger.wulog().i("setWarning() device is null");
        }
        // Only an SOS sensor in warning gets the live countdown. It is started with the alarm text
        // followed by a %s placeholder and the remaining time, and this adapter is registered to
        // hear when it ends.
        if (warning && deviceType == DeviceType.SOS_SENSOR) {// 预警时显示倒计时
            viewHolder.countDownTextView.setVisibility(View.VISIBLE);
            viewHolder.device_status_tv.setVisibility(View.GONE);
            viewHolder.countDownTextView.registerCountdownFinishedListener(this);
            viewHolder.countDownTextView.setTextColor(armColor);
            viewHolder.countDownTextView.startCountdown(sensorAlarmingText + " %s", time);
        } else {
            // All other cases show plain text, in armColor when warning and in normalColor
            // otherwise.
            viewHolder.countDownTextView.setVisibility(View.GONE);
            viewHolder.device_status_tv.setVisibility(View.VISIBLE);
            viewHolder.device_status_tv.setTextColor(warning ? armColor : normalColor);
            viewHolder.device_status_tv.setText(sensorAlarmingText);
        }

        // The result mirrors the warning flag that chose the color and layout above.
        return warning;
    }


    /**
     * @param deviceStatus deviceStatus value1为1表示预警
     * @param timeLong     倒计时剩余时间
     * @return 是否处于预警状态
     */
    private boolean isWarning(DeviceStatus deviceStatus, int deviceType, long timeLong) {
        boolean warning = false;
        MyLogger.wulog().i("deviceStatus = " + deviceStatus + "deviceType=" + deviceType);
        // Non-SOS sensors warn when they are online and value1 is 1. SOS sensors warn on value1 of
        // 1 only while more than one second of the window remains, so with 800 ms left the row
        // already shows the normal state. The online flag is not checked for SOS sensors here,
        // though setWarning calls this only for online devices.
        if (deviceStatus != null) {
            //普通传感器
            if ((deviceStatus.getOnline() == 1) && (deviceStatus.getValue1() == 1) && (deviceType != DeviceType.SOS_SENSOR)) {
                warning = true;
            } else if ((deviceStatus.getValue1() == 1 && deviceType == DeviceType.SOS_SENSOR && timeLong > SECOND)) {//倒计时未结束时才预警
                warning = true;
            }
        }
        return warning;
    }

    private String getSensorRecord(Device device) {
        // Returns an empty string for a null device or when no current family id is set, because
        // last messages are looked up per family.
        String sensorRecord = "";
        if (device != null) {
            String familyId = FamilyCache.getCurrentFamilyId();
            if (!StringUtil.isEmpty(familyId)) {
                int deviceType = device.getDeviceType();
                // Locks take their text from getLockRecord. Cameras use the last message: value1 1
                // gives the picture-change text, value1 2 the abnormal-voice text, and any other
                // value an empty string.
                if (deviceType == DeviceType.LOCK) {// 智能门锁/兼容门锁
                    sensorRecord = getLockRecord(familyId, device);
                } else if (deviceType == DeviceType.CAMERA) {
                    MessageLast messageLast = messageLastDao.selMessageByDeviceId(familyId, device.getDeviceId());
                    if (messageLast != null) {
                        String localTime = TimeUtil.secondToDateString(messageLast.getTime());
                        StringBuilder stringBuilder = new StringBuilder();
                        if (messageLast.getValue1() == 1) {
                            //图像变化
                            stringBuilder.append(localTime).append(" ").append(mContext.getString(R.string.picture_change));
                        } else if (messageLast.getValue1() == 2) {
                            //声音异常
                            stringBuilder.append(localTime).append(" ").append(mContext.getString(R.string.abnormal_voice));
                        }
                        sensorRecord = stringBuilder.toString();
                    }
                } else {
                    // Remaining types: BLE locks use the LockUIUtil description, and everything
                    // else uses the online-based record below.
                    DeviceStatus deviceStatus = deviceStatusDao.selDeviceStatus(device.getDeviceId());
                    if (ProductManager.isBLELock(device)) {
                        sensorRecord = LockUIUtil.getLockStatusDescription(mContext, device, deviceStatus);
                    } else {
                        sensorRecord = getSensorRecord(familyId, deviceStatus, device);
                    }
                }
            }
        }
        return sensorRecord;
    }

    /**
     * Smart locks show the time and text of their last message; other locks show the fixed
     * unlock-door text.
     */
    private String getLockRecord(String familyId, Device device) {
        String record;
        if (ProductManager.isSmartLock(device)) {// 智能门锁
            MessageLast messageLast = messageLastDao
                    .selMessageByDeviceId(familyId, device.getDeviceId());
            record = getDoorLockRecord(messageLast);
        } else {// 兼容锁
            record = mContext.getString(R.string.action_unlock_door);
        }
        return record;
    }

    private String getSensorRecord(String familyId, DeviceStatus deviceStatus,
                                   Device device) {
        // A missing status is logged and yields an empty string; online values other than 1 and 0
        // also yield an empty string.
        String sensorRecord = "";
        if (deviceStatus == null) {
            MyLogger.kLog().e("Could not found deviceStatus by " + device);
        } else {
            if (deviceStatus.getOnline() == 1) {
                sensorRecord = getOnlineStatusRecord(familyId, device);
            } else if (deviceStatus.getOnline() == 0) {
                sensorRecord = mContext.getString(R.string.offline);
            }
        }
        return sensorRecord;
    }


    private String getOnlineStatusRecord(String familyId, Device device) {
        // Builds the text from the latest message for the family, with the time formatted by
        // TimeUtil.secondToDateString. Without a message the result is an empty string.
        String onlineStatusText = "";
        String deviceId = device.getDeviceId();
        int deviceType = device.getDeviceType();
        MessageLast messageLast = messageLastDao.selMessageByDeviceId(familyId, deviceId);
        if (messageLast != null) {
            int timeInt = messageLast.getTime();
            String localTime = TimeUtil.secondToDateString(timeInt);
            // Infrared sensors and sensor-module subtype 26 report only alarms: value1 1 gives the
            // time plus the alarm text, and anything else gives an empty string.
            if (deviceType == DeviceType.INFRARED_SENSOR || (deviceType == DeviceType.SENSOR_MODULE && device.getSubDeviceType() == 26)) {
                if (messageLast.getValue1() == 1) {
                    onlineStatusText = localTime + " " + mContext.getString(R.string.infrared_sensor_alarm);
                } else {
                    onlineStatusText = "";
                }
            } else {
                // Magnetic sensors show the time with the on text for value1 1 and the off text
                // otherwise. All remaining types show only a state string with no time, where
                // value1 1 maps to magnetic_off and any other value to magnetic_on.
                if (DeviceUtil.isMagnetic(deviceType) || (deviceType == DeviceType.SENSOR_MODULE && ProductManager.isMagnetic(device.getSubDeviceType()))) {
                    if (messageLast.getValue1() == 1) {
                        onlineStatusText = localTime + " " + mContext.getString(R.string.magnetic_on);
                    } else {
                        onlineStatusText = localTime + " " + mContext.getString(R.string.magnetic_off);
                    }
                } else {
                    if (messageLast.getValue1() == 1) {
                        onlineStatusText = mContext.getString(R.string.magnetic_off);
                    } else {
                        onlineStatusText = mContext.getString(R.string.magnetic_on);
                    }
                }

            }
        }
        return onlineStatusText;
    }

    private String getDoorLockRecord(MessageLast messageLast) {
        // Time and message text joined by a space; a null message gives an empty string.
        String record = "";
        if (messageLast != null) {
            String localTime = TimeUtil.secondToDateString(messageLast.getTime());
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(localTime).append(" ").append(messageLast.getText());
            record = stringBuilder.toString();
        }
        return record;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so nothing is bound before a list exists.
        return mDataArrayList != null ? mDataArrayList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order: a Head at 0 is the header; with exactly 2 rows an Empty element
        // is the empty layout; a Fill in the last position is the fill layout; every other row is
        // treated as a device. For rows [Head, Device, Fill] the types are header, item and fill.
        return position == 0 && isHeard(position) ? VIEW_TYPE_HEARD_VIEW :
                getItemCount() == 2 && isEmpty(position) ? VIEW_TYPE_EMPTY :
                        position == getItemCount() - 1 && isFill(position) ? VIEW_TYPE_FILL :
                                VIEW_TYPE_ITEM;
    }

    /**
     * These three checks read the element directly, so the position must be inside the list.
     */
    private boolean isHeard(int position) {
        return mDataArrayList.get(position) instanceof Head;
    }

    private boolean isEmpty(int position) {
        return mDataArrayList.get(position) instanceof Empty;
    }

    private boolean isFill(int position) {
        return mDataArrayList.get(position) instanceof Fill;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the unlock and add-device buttons go to OnViewClickListener, the
        // three tab layouts become security states, and device rows go to OnItemClickListener. Any
        // listener that is unset is skipped.
        switch (v.getId()) {
            case R.id.unlock_ib:
            case R.id.addDeviceBtn:
                if (onClickListener != null) {
                    onClickListener.onViewClick(v);
                }
                break;
            case R.id.disarm_layout:
            case R.id.home_layout:
            case R.id.out_layout:
                // The tags home, out and disarm set in ViewHolder map to states 1, 2 and 0; any
                // other String tag is ignored.
                Object tag = v.getTag();
                if (tag == null || securityStatusListener == null) {
                    return;
                }
                String tagStr = (String) tag;
                if (tagStr.equals("home")) {
                    securityStatusListener.onSetSecurityStatus(1);
                } else if (tagStr.equals("out")) {
                    securityStatusListener.onSetSecurityStatus(2);
                } else if (tagStr.equals("disarm")) {
                    securityStatusListener.onSetSecurityStatus(0);
                }
                break;
            case R.id.item_layout:
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v);
                }
                break;
        }
    }

    @Override
    public void onCountdownFinished() {
        // Forwards to the listener set through setCountDownListener, then rebinds all rows so that
        // setWarning re-evaluates SOS rows against the current time.
        Log.e(TAG, "onCountdownFinished()");
        if (listener != null) {
            listener.onCountdownFinished();
        }
        notifyDataSetChanged();
    }

    /**
     * Optional; onCountdownFinished forwards only when a listener is set.
     */
    public void setCountDownListener(CountdownTextView.OnCountdownFinishedListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up only the views of the layout it was inflated from, and fields for other layouts
     * stay null. Each process method must therefore be used only with its own view type.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout section_layout;
        TextView sectionTextView;
        /**
         * The layout id from onCreateViewHolder, which freshItem uses to choose the bind method.
         */
        int viewType;

        public ViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            switch (viewType) {
                case VIEW_TYPE_ITEM:
                     // itemView tags record the row kind as a string for the item, header and
                     // section layouts, and as the layout id for the empty layout.
                     itemView.setTag(LAYOUT_TYPE_ITEM);
                    item_layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
                    item_layout.setBackgroundResource(R.drawable.security_list_item_selector);
                    deviceIcon_iv = (ImageView) itemView.findViewById(R.id.deviceIcon_iv);
                    deviceName_tv = (TextView) itemView.findViewById(R.id.deviceName_tv);
                    deviceRoom_tv = (TextView) itemView.findViewById(R.id.deviceRoom_tv);
                    device_status_tv = (TextView) itemView.findViewById(R.id.device_status_tv);
                    countDownTextView = (NewCountDownTextView) itemView.findViewById(R.id.countDown_tv);
                    unlock_fl = (FrameLayout) itemView.findViewById(R.id.unlock_fl);
                    unlock_ib = (TextView) itemView.findViewById(R.id.unlock_ib);
                    bottom_line = itemView.findViewById(R.id.bottom_line);
                    break;
                case VIEW_TYPE_EMPTY:
                    itemView.setTag(VIEW_TYPE_EMPTY);
                    emptyTipTv = (TextView) itemView.findViewById(R.id.emptyTipTv);
                    addDeviceBtn = (Button) itemView.findViewById(R.id.addDeviceBtn);
                    break;
                case VIEW_TYPE_FILL:
                    fill_layout = (RelativeLayout) itemView.findViewById(R.id.fill_layout);
                    // A new fill holder starts as VALID, so its first bind always computes the
                    // height.
                    fill_layout.setTag(VALID);
                    break;
                case VIEW_TYPE_HEARD_VIEW:
                    itemView.setTag(LAYOUT_TYPE_HEARD);
                    home_iv = (SecurityTabView) itemView.findViewById(R.id.home_iv);
                    out_iv = (SecurityTabView) itemView.findViewById(R.id.out_iv);
                    disarm_iv = (SecurityTabView) itemView.findViewById(R.id.disarm_iv);
                    security_ll = (LinearLayout) itemView.findViewById(R.id.security_ll);
                    home_layout = (LinearLayout) itemView.findViewById(R.id.home_layout);
                    out_layout = (LinearLayout) itemView.findViewById(R.id.out_layout);
                    disarm_layout = (LinearLayout) itemView.findViewById(R.id.disarm_layout);
                    // These String tags are what onClick reads to choose the security state.
                    home_layout.setTag("home");
                    out_layout.setTag("out");
                    disarm_layout.setTag("disarm");
                    home_tv = (TextView) itemView.findViewById(R.id.home_tv);
                    out_tv = (TextView) itemView.findViewById(R.id.out_tv);
                    disarm_tv = (TextView) itemView.findViewById(R.id.disarm_tv);
                    home_iv.setTag("home");
                    out_iv.setTag("out");
                    disarm_iv.setTag("disarm");
                    break;
                default:
                    itemView.setTag(LAYOUT_TYPE_SECTION);
                    section_layout = (LinearLayout) itemView.findViewById(R.id.section_layout);
                    section_layout.setBackgroundColor(mCommonColor);
                    sectionTextView = (TextView) itemView.findViewById(R.id.sensor_type_text);
                    break;
            }
        }

        RelativeLayout item_layout;
        ImageView deviceIcon_iv;
        TextView deviceName_tv;
        TextView device_status_tv;
        TextView deviceRoom_tv;
        NewCountDownTextView countDownTextView;
        FrameLayout unlock_fl;
        TextView unlock_ib;
        View bottom_line;
        TextView emptyTipTv;
        Button addDeviceBtn;
        RelativeLayout fill_layout;
        private LinearLayout security_ll;
        private SecurityTabView out_iv, home_iv, disarm_iv;
        private LinearLayout home_layout, out_layout, disarm_layout;
        private TextView home_tv, out_tv, disarm_tv;
    }
}
