/*
 * Shows one room's page on the home screen: a background image, a header holding the room's scene
 * grid and an energy reminder, and a two-column device grid, or an add-device prompt when the
 * family has no devices at all. HomeDevicePresenter loads devices and calls back into
 * onDeviceInit, onRefreshDeviceStatus, showFastControlView and onRefreshCameraDevice, while
 * RoomScenePresenter hands scene lists to initRoomSceneView. The root view is inflated once and
 * reused, and isInited tells onActivityCreated whether to build the presenters or only refresh.
 * The host must call setControlDevice and setInvalidSpaceOnLongClickListener before the view and
 * presenters are built, because their values are read only then. The isCameraDrift flag,
 * recomputed in dealCameraView, decides where the energy reminder shows, how tall the scene grid
 * is, whether top scroll offsets are reported, and the list padding.
 */
package com.zenlavex.homemate.device.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.client.android.CaptureActivity;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.device.data.LanUnbindDeviceCache;
import com.zenlavex.homemate.device.home.fastcontrol.AcPanelFastControlFragment;
import com.zenlavex.homemate.device.home.fastcontrol.BaseFastControlFragment;
import com.zenlavex.homemate.device.home.fastcontrol.ClotheShorseFastControlFragment;
import com.zenlavex.homemate.device.home.fastcontrol.OnFastControlDialogDismissListener;
import com.zenlavex.homemate.device.home.fastcontrol.VrvFastControlFragment;
import com.zenlavex.homemate.device.home.fastcontrol.curtain.PercentCurtainFastControlFragment;
import com.zenlavex.homemate.device.home.fastcontrol.floorheat.FloorHeatFastControlFragment;
import com.zenlavex.homemate.device.home.fastcontrol.hopemusic.HopeMusicFastControlFragment;
import com.zenlavex.homemate.device.home.fastcontrol.magiccube.MagicCubeAcFastControlFragment;
import com.zenlavex.homemate.device.home.fastcontrol.magiccube.MagicCubeFanFastControlFragment;
import com.zenlavex.homemate.device.home.recyclerview.HeaderAndFooterWrapper;
import com.zenlavex.homemate.device.manage.add.DeviceAddListActivity;
import com.zenlavex.homemate.device.xinfeng.XinFengPanelFragment;
import com.zenlavex.homemate.event.HomeDeviceRefreshEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.image.ImageLoader;
import com.zenlavex.homemate.model.control.ControlDevice;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.roomfloor.util.RoomImageUtil;
import com.zenlavex.homemate.scenelinkage.SceneItemInfo;
import com.zenlavex.homemate.scenelinkage.controller.LongClickController;
import com.zenlavex.homemate.scenelinkage.recyclerview.MyItemTouchCallback;
import com.zenlavex.homemate.scenelinkage.recyclerview.OnRecyclerItemTouchListener;
import com.zenlavex.homemate.sharedPreferences.CameraCache;
import com.zenlavex.homemate.smartscene.manager.SmartSceneControl;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.HMStatusBarUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PermissionUtil;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.util.VibratorUtil;
import com.zenlavex.homemate.view.CustomRoundAngleImageView;
import com.zenlavex.homemate.view.banner.HomeRecycleView;
import com.zenlavex.homemate.view.custom.DriftCameraView;
import com.zenlavex.homemate.view.custom.WrapContentGridLayoutManager;
import com.zenlavex.homemate.view.custom.decoration.DividerGridItemDecoration;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 首页房间内 房间场景和设备列表
 */
public class HomePagerFragment extends BaseFragment implements HomeDeviceContract.IDeviceView, RoomSceneView, OnFastControlDialogDismissListener,
        MyItemTouchCallback.OnDragListener, MyItemTouchCallback.ItemTouchListener {

    /**
     * Read from the "room" argument on the first onActivityCreated or replaced by setRoom;
     * refreshRoomScene and setRoomImage dereference it without a null check.
     */
    private Room room;
    private HomeDevicePresenter homeDevicePresenter;
    private TextView energyRemindTextView;
    private RecyclerView gv_common_scene;

    private RecyclerView recyclerView;
    private View scanQRCodeAddDevice;
    private TextView scanQRCodeAddDeviceText;
    private ImageView roomBackground;
    private OnTopScrollListener onTopScrollListener;

    private View view;
    private DriftCameraView viewHomeCamera;
    private Device mCameraDevice;


    private BaseFastControlFragment fastControlFragment;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private MyItemTouchCallback deviceItemTouchCallback;
    private ItemTouchHelper deviceItemTouchHelper;
    private ControlDevice controlDevice;
    /**
     * Forwarded to the presenter together with controlDevice only during the first
     * onActivityCreated.
     */
    private Set<String> controllingDevices;
    private View deviceHeader;
    private OnCameraChangeListener mOnCameraChangeListener;
    private String mRoomName;
    private RoomSceneListAdapter mRoomSceneListAdapter;
    private RoomScenePresenter mRoomScenePresenter;
    /**
     * Becomes true once deviceHeader is added to the wrapper; onRefreshEnergyRemind only writes
     * the header text after that.
     */
    private boolean headerIsAdd = false;
    /**
     * Combined with isCameraDrift in dealCameraView to choose the scene grid height.
     */
    private boolean mHasScene = true;
    /**
     * Starts true, so until the first dealCameraView the list gets no top padding, the energy
     * count goes to the camera view and no scroll offsets are reported.
     */
    private boolean isCameraDrift = true;
    private HomeControlProgressBar homeControlProgressBar;
    /**
     * True only for the onCreateView pass that inflated a new view; onActivityCreated uses it to
     * decide between full setup and a plain refresh.
     */
    private boolean isInited = false;
    /**
     * Called with a null view both for long presses on empty areas and for taps on empty grid
     * space.
     */
    private View.OnLongClickListener invalidSpaceOnLongClickListener;
    /**
     * Drag helper for the scene grid, separate from deviceItemTouchHelper which serves the device
     * grid.
     */
    private ItemTouchHelper itemTouchHelper;
    private OnHomePagerListener mOnHomePagerListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across onCreateView calls, so widgets, decorations and touch listeners
        // are attached only once; later calls return the same view.
        if (view == null) {
            isInited = true;
            view = inflater.inflate(R.layout.fragment_home_pager, container, false);
            roomBackground = (ImageView) view.findViewById(R.id.roomBackground);
            // Inflated without a parent; onDeviceInit gives it layout params when it is first
            // added to the wrapper.
            deviceHeader = View.inflate(context, R.layout.fragment_home_pager_header, null);

            // The listener field is read here, so it must be set before this point for the header
            // to receive it.
            deviceHeader.setOnLongClickListener(invalidSpaceOnLongClickListener);
            energyRemindTextView = (TextView) deviceHeader.findViewById(R.id.energyRemindTextView);

            gv_common_scene = (RecyclerView) deviceHeader.findViewById(R.id.gv_common_scene);

            viewHomeCamera = (DriftCameraView) view.findViewById(R.id.view_home_camera);
            // When the drifting camera view is hidden, the camera's home-drift flag is cleared,
            // the device list reloads and the list jumps to the top, reporting an offset of 0.
            viewHomeCamera.setHideCameraDriftView(new DriftCameraView.HideCameraDriftView() {
                @Override
                public void hideDriftView() {
                    MyLogger.kLog().d();
                    if (mCameraDevice != null) {
                        MyLogger.kLog().d(mCameraDevice.getDeviceName() + " drift false");
                        CameraCache.setCameraHomeDrift(mCameraDevice.getDeviceId(), false);
                        refreshDeviceList();
                        if (recyclerView != null) {
                            recyclerView.scrollToPosition(0);
                            computeTopScroll(true);
                        }
                    }
                }
            });

            scanQRCodeAddDevice = view.findViewById(R.id.scanQRCodeAddDevice);
            scanQRCodeAddDeviceText = (TextView) view.findViewById(R.id.scanQRCodeAddDeviceText);

            recyclerView = (RecyclerView) view.findViewById(R.id.deviceGridView);
            // Passed to SpaceItemDecoration, which splits it across the two grid columns.
            int space = getResources().getDimensionPixelSize(R.dimen.margin_x3);
            recyclerView.addItemDecoration(new SpaceItemDecoration(space));
            recyclerView.setOnLongClickListener(invalidSpaceOnLongClickListener);

            // Two device columns.
            recyclerView.setLayoutManager(new WrapContentGridLayoutManager(context, 2));
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // Each scroll reports the current top offset through computeTopScroll.
                    computeTopScroll(false);
                    super.onScrolled(recyclerView, dx, dy);
                }
            });
            // The fragment is the callback's listener, so drags end up in onMove and swipes in
            // onSwiped.
            deviceItemTouchCallback = new MyItemTouchCallback(this);
            deviceItemTouchHelper = new ItemTouchHelper(deviceItemTouchCallback);
            deviceItemTouchHelper.attachToRecyclerView(recyclerView);
            recyclerView.addOnItemTouchListener(new OnRecyclerItemTouchListener(recyclerView) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                }

                @Override
                public void onLongClick(RecyclerView.ViewHolder vh, View view) {
                    // Dragging devices can be turned off from outside through
                    // getFirstLongClickController.
                    if (!firstLongClickController.isLongClickEnabled()) {
                        return;
                    }
                    int adapterPosition = vh.getAdapterPosition();
                    if (adapterPosition > -1) {
                        // Only adapter positions inside the range set in onDeviceInit start a
                        // drag, keeping the header and any reserved trailing item in place.
                        if (adapterPosition >= deviceItemTouchCallback.getDragEnableStartPosition() && adapterPosition <= deviceItemTouchCallback
                                .getDragEnableEndPosition()) {
                            deviceItemTouchHelper.startDrag(vh);
                            VibratorUtil.setVirbrator(mAppContext);
                        }
                    }

                }

                @Override
                public void onItemEmptySpaceClick() {
                    if (invalidSpaceOnLongClickListener != null) {
                        // Empty-space taps reuse the long-click handler and pass a null view.
                        invalidSpaceOnLongClickListener.onLongClick(null);
                    }
                }
            });

            view.setOnLongClickListener(invalidSpaceOnLongClickListener);
            // isCameraDrift is still true here, so the list starts without top padding.
            setRecyclerViewPadding(isCameraDrift);
        } else {
            // View reused: onActivityCreated will only re-attach the presenter listener and
            // refresh.
            isInited = false;
            MyLogger.kLog().w("Don't refresh again.");
        }
        try {
            // Runs on every onCreateView while unregistering only happens in onDestroy; EventBus
            // throws when a subscriber registers twice, so the error is caught and logged.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        // Applied on both the new and the reused path before returning the view.
        removeRootView(view);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The camera view is refreshed on each resume.
        if(viewHomeCamera != null) {
            viewHomeCamera.refreshView();
        }
    }

    /**
     * Only acts when the status bar background can be set. The camera view always gets a top
     * padding of the status bar height; the list gets the same top padding unless the camera
     * drifts, then 0. Example: a 24px status bar with no drift gives the list a 24px top padding,
     * and the bottom padding is always the main_tag_height dimension.
     */
    private void setRecyclerViewPadding(boolean isCameraDrift) {

        if (HMStatusBarUtil.isSupportSetStatsBarBg()) {
            Activity activity = getActivity();
            if (activity != null) {
                int paddingTop = PhoneUtil.getStatusHeight(activity);
                viewHomeCamera.setPadding(0, paddingTop, 0, 0);
                if (isCameraDrift) {
                    paddingTop = 0;
                }
                int paddingBottom = (int) activity.getResources().getDimension(R.dimen.main_tag_height);
                recyclerView.setPadding(0, paddingTop, 0, paddingBottom);
                MyLogger.kLog().d("paddingTop:" + paddingTop + ",paddingBottom:" + paddingBottom + ",isCameraDrift:" + isCameraDrift);
            } else {
                MyLogger.kLog().w("activity is null.");
            }
        }
    }

    /**
     * Must be set before onCreateView for the root, header and list views to get it; the
     * empty-space tap handlers read the field each time they fire.
     */
    public void setInvalidSpaceOnLongClickListener(View.OnLongClickListener invalidSpaceOnLongClickListener) {
        this.invalidSpaceOnLongClickListener = invalidSpaceOnLongClickListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        MyLogger.kLog().d("mRoomName:" + mRoomName + ",this:" + this);
        // On the first build the presenters are created; on a rebuilt fragment with a reused view
        // the existing presenter re-attaches its listener and reloads the devices.
        if (isInited) {
            scanQRCodeAddDeviceText.setOnClickListener(this);

            room = (Room) getArguments().getSerializable("room");

            // controlDevice and controllingDevices are handed over right after construction, so
            // setControlDevice must be called before this method runs.
            homeDevicePresenter = new HomeDevicePresenter(this, context, room, familyId, userId);
            homeDevicePresenter.setControlDevice(controlDevice, controllingDevices);
            homeDevicePresenter.initDevices();

            // The scene presenter must exist before refreshRoomScene, which does nothing while it
            // is null.
            SmartSceneControl sceneControl = new SmartSceneControl(mAppContext);
            mRoomScenePresenter = new RoomScenePresenter(mAppContext, this, sceneControl, getFragmentManager());
            setRoomImage(room);
            if (room != null) {
                mRoomName = room.getRoomName();
                refreshRoomScene();
            } else {
                // Without a room the fragment's own toString serves as the name in log lines.
                mRoomName = toString();
            }

        } else {
            if (homeDevicePresenter != null) {
                homeDevicePresenter.setListener();
                refreshDeviceList();
            }
        }

    }

    /**
     * Values are only forwarded when onActivityCreated first builds the presenter; calling this
     * later changes nothing.
     */
    public void setControlDevice(ControlDevice controlDevice, Set<String> controllingDevices) {
        this.controlDevice = controlDevice;
        this.controllingDevices = controllingDevices;
    }

    public Room getRoom() {
        return room;
    }

    /**
     * Refreshes the background right away; the presenters keep the room they were built with.
     */
    public void setRoom(Room room) {
        this.room = room;
        setRoomImage(room);
    }

    @Override
    public void onDeviceInit(List<Device> devices, List<Device> otherDevices, Map<String, DeviceStatus> deviceStatusMap,
                             boolean isRefresh) {
        MyLogger.kLog().d("devices:" + devices);
        MyLogger.kLog().d("otherDevices:" + otherDevices);
        MyLogger.kLog().d("isRefresh:" + isRefresh);
        MyLogger.kLog().d("headerAndFooterWrapper:" + headerAndFooterWrapper);
        DeviceDao deviceDao = DeviceDao.getInstance();
        // The prompt replaces the list only when this room has no devices and the whole family has
        // none; an empty room in a family that owns devices still shows the list with its header.
        if (CollectionUtils.isEmpty(devices) && deviceDao.isFamilyEmptyDevice(familyId)) {
            // Only family admins see the add-device prompt; other users get neither prompt nor
            // list.
            if (FamilyManager.isAdminFamilyByCurrentFamily()) {
                scanQRCodeAddDevice.setVisibility(View.VISIBLE);
                boolean enable = true;
                // A scan bar setting of 0 turns off scanning; with no setting loaded scanning
                // stays on.
                if (ViHomeApplication.sAppSetting != null) {
                    if (ViHomeApplication.sAppSetting.getScanBarEnable() == 0) {
                        enable = false;
                    }
                }
                boolean isCN = PhoneUtil.isCN();
                // The scan text is shown only in CN with scanning on, matching the choice onClick
                // makes between the scanner and the add list.
                if (isCN && enable) {
                    scanQRCodeAddDeviceText.setText(R.string.qr_scanning_device);
                    MyLogger.sLog().d("mRoomName:" + mRoomName + ",qr_scanning_device");
                } else {
                    scanQRCodeAddDeviceText.setText(R.string.device_add);
                    MyLogger.sLog().d("mRoomName:" + mRoomName + ",device_add");
                }

            } else {
                scanQRCodeAddDevice.setVisibility(View.GONE);
                MyLogger.sLog().d("mRoomName:" + mRoomName + ",不是家庭管理员，不能添加设备");
            }

            recyclerView.setVisibility(View.GONE);
            if (mOnHomePagerListener != null) {
                mOnHomePagerListener.onRoomDeviceInited(true);
            }
        } else {
            scanQRCodeAddDevice.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Adapter and wrapper are built once, on the first non-empty result; later calls only
            // refresh the existing wrapper.
            if (headerAndFooterWrapper == null) {
                HomeDeviceAdapter homeDeviceGridAdapter = new HomeDeviceAdapter(context, homeDevicePresenter);
                headerAndFooterWrapper = new HeaderAndFooterWrapper(homeDeviceGridAdapter);
                headerAndFooterWrapper.addHeaderView(deviceHeader);
                // Width is set to MATCH_PARENT so the header is not sized like a grid cell.
                RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                        .LayoutParams.WRAP_CONTENT);
                deviceHeader.setLayoutParams(layoutParams);
                headerIsAdd = true;
                recyclerView.setAdapter(headerAndFooterWrapper);
            }
            if (mOnHomePagerListener != null) {
                mOnHomePagerListener.onRoomDeviceInited(false);
            }
        }
        // Visibility may have just changed, so the top offset is reported again.
        computeTopScroll(false);

        if (headerAndFooterWrapper != null) {
            /**记录可以拖动的位置*/
            int dragEnableStartPosition = headerAndFooterWrapper.getHeadersCount();
            // The drag range spans the device rows between headers and footers. Example: one
            // header, no footers and six items in total give start 1 and end 5; if the presenter
            // has other devices, end becomes 4 so the last item cannot be dragged.
            int dragEnableEndPosition = headerAndFooterWrapper.getItemCount() - headerAndFooterWrapper.getFootersCount() - 1;

            if (!homeDevicePresenter.getOtherDevices().isEmpty()) {
                dragEnableEndPosition -= 1;
            }
            deviceItemTouchCallback.setDragEnablePosition(dragEnableStartPosition, dragEnableEndPosition);
            // The full refresh picks up the presenter's current device list.
            headerAndFooterWrapper.notifyDataSetChanged();
        } else {
            MyLogger.kLog().w("headerAndFooterWrapper is null.");
        }

        MyLogger.kLog().d("Inited " + mRoomName + " room devices");
    }

    /**
     * 拖动设备列表排序
     *
     * @param fromPosition 原始位置
     * @param toPosition   目标位置
     */
    @Override
    public void onMove(int fromPosition, int toPosition) {
        MyLogger.kLog().i("fromPosition:" + fromPosition + ",toPosition:" + toPosition);
        // Drags can only start once the wrapper exists, since it sets the drag range.
        if (headerAndFooterWrapper == null) {
            MyLogger.kLog().e("headerAndFooterWrapper is null.");
        } else {
            List<Device> devices = homeDevicePresenter.getDevices();
            // Adapter positions include the header, so they are turned into list indices first.
            fromPosition -= headerAndFooterWrapper.getHeadersCount();
            toPosition -= headerAndFooterWrapper.getHeadersCount();
            Device temp = devices.get(fromPosition);
            // Neighbouring swaps move the dragged device to its target and shift the ones between
            // by one. Example: [A,B,C,D] moving index 0 to 2 gives [B,C,A,D].
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(devices, i, i + 1);
                }
            } else if (fromPosition > toPosition) {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(devices, i, i - 1);
                }
            }
            devices.set(toPosition, temp);
            MyLogger.kLog().d("devices:" + devices);
            // The adapter is told about the move in adapter coordinates, so the header count is
            // added back.
            headerAndFooterWrapper.notifyItemMoved(fromPosition + headerAndFooterWrapper.getHeadersCount(), toPosition + headerAndFooterWrapper
                    .getHeadersCount());
            List<String> deviceIds = new ArrayList<String>();
            // Every device is renumbered from 1 in its new order. Example: [B,C,A,D] gives B=1,
            // C=2, A=3, D=4, stored through DeviceDao, and the id order goes to the presenter.
            for (int i = 0; i < devices.size(); i++) {
                Device device = devices.get(i);
                device.setSequence(i + 1);
                deviceIds.add(device.getDeviceId());
            }
            DeviceDao.getInstance().updateListData(devices);
            homeDevicePresenter.sortDeviceIds(deviceIds);
        }

    }

    @Override
    public void onSwiped(int position) {
        // Swipes are only logged.
        MyLogger.kLog().d("position:" + position);
    }

    @Override
    public void onRefreshEnergyRemind() {
        try {
            // The count covers the whole family, not just this room.
            int remidCount = DeviceDao.getInstance().getOnLightDeviceCount(familyId);

            MyLogger.kLog().d("mRoomName:" + mRoomName + ",remidCount:" + remidCount + ",isCameraDrift:" + isCameraDrift + ",headerIsAdd:" +
                    headerIsAdd);
            // While the camera drifts, the count is shown by the camera view and the header text
            // is hidden.
            if (isCameraDrift) {
                energyRemindTextView.setVisibility(View.GONE);
                viewHomeCamera.refreshEnergyLight(remidCount);
            } else {
                if (energyRemindTextView != null && headerIsAdd) {
                    // A count of 0 leaves the text INVISIBLE, so its space in the header is kept.
                    if (remidCount <= 0) {
                        energyRemindTextView.setVisibility(View.INVISIBLE);
                    } else {
                        energyRemindTextView.setText(String.format(getString(R.string.energy_remind_tips4), remidCount));
                        energyRemindTextView.setVisibility(View.VISIBLE);
                        // Tapping the reminder is handled by the presenter.
                        energyRemindTextView.setOnClickListener(homeDevicePresenter);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, including one from views not created yet, is logged and ignored.
            MyLogger.kLog().e(e);
        }
    }


    public void setRoomImage(Room room) {
        // The image path comes from the room's image url; the default background for that url is
        // used when the file is missing or SD card permission is not granted.
        String imagePath = RoomImageUtil.getRoomImagePathByName(room.getImgUrl(), RoomImageUtil.ImageType.ROOM_BG);
        File file = new File(imagePath);
        // roomBackground is null when setRoom runs before onCreateView; then only a warning is
        // logged and the image is not set.
        if (roomBackground != null) {
            MyLogger.kLog().i("mRoomName:" + mRoomName + ",room:" + room + "   file.exists()->" + file.exists());
            if (!file.exists()) {
                Bitmap defaultBg = RoomImageUtil.getHomeDefaultBg(room.getImgUrl());
                if (defaultBg != null) {
                    roomBackground.setImageBitmap(defaultBg);
                }
            } else {
                if (PermissionUtil.hasSDCardPermission()) {
                    ImageLoader.getInstance().display("file://" + imagePath, roomBackground);
                } else {
                    MyLogger.kLog().w("没有SDCard权限，显示默认图片");
                    Bitmap defaultBg = RoomImageUtil.getHomeDefaultBg(room.getImgUrl());
                    if (defaultBg != null) {
                        roomBackground.setImageBitmap(defaultBg);
                    }
                }
            }
        } else {
            MyLogger.kLog().w("roomBackground is null.room:" + room);
        }

    }

    /**
     * Shifts the background horizontally by the pager's pixel offset, only while the fragment is
     * visible.
     */
    public void scrollRoomImage(int positionOffsetPixels) {
        if (isFragmentVisible()) {
            roomBackground.scrollTo(positionOffsetPixels, 0);
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.scanQRCodeAddDeviceText:
                // The LAN unbind cache is cleared before either add flow opens.
                LanUnbindDeviceCache.clearAllCache();
                boolean isCN = PhoneUtil.isCN();
                boolean enable = true;
                // The same rule as in onDeviceInit: the scanner opens only in CN with the scan bar
                // not set to 0; otherwise the add-device list opens.
                if (isCN) {
                    if (ViHomeApplication.sAppSetting != null) {
                        if (ViHomeApplication.sAppSetting.getScanBarEnable() == 0) {
                            //不显示
                            enable = false;
                        }
                    }
                } else {
                    enable = false;
                }
                if (enable) {
                    Intent intent = new Intent(context, CaptureActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(context, DeviceAddListActivity.class);
                    startActivity(intent);
                }
                break;

        }
    }

    @Override
    public void onRefreshDeviceStatus(int position) {
        MyLogger.kLog().d("MainAnim-mRoomName:" + mRoomName + ",postion:" + position);
        if (headerAndFooterWrapper != null && position != -1) {
            // Presenter positions do not count the single header, so 1 is added; the "refresh"
            // payload lets the adapter update the cell in place, and -1 means no match.
            headerAndFooterWrapper.notifyItemChanged(position + 1, "refresh");
        }
    }

    @Override
    public void setProgressBarVisibility(int visibility) {
        // Does nothing until the host has supplied a bar through setHomeControlProgressBar.
        if (homeControlProgressBar != null) {
            homeControlProgressBar.setProgressBarVisibility(visibility);
        }
    }

    @Override
    public void onToast(String content) {
        ToastUtil.showToast(content);
    }


    @Override
    public void showFastControlView(Device device) {
        MyLogger.kLog().d(device);
        if (device != null) {
            // Prevents a second panel from opening while one is shown or still added.
            if (fastControlFragment != null && (fastControlFragment.isVisible() || fastControlFragment.isAdded())) {
                MyLogger.kLog().w("dialogfragment is showing");
            } else {
                int deviceType = device.getDeviceType();
                // Reset so that device types without a panel open nothing.
                fastControlFragment = null;
                switch (deviceType) {
                    case DeviceType.SCREEN:
                    case DeviceType.WINDOW_SHADES:
                    case DeviceType.CURTAIN:
                    case DeviceType.CURTAIN_PERCENT:
                    case DeviceType.ROLLER_SHADES_PERCENT:
                    case DeviceType.PUSH_WINDOW:
                    case DeviceType.ROLLING_GATE:
                    case DeviceType.ROLLER_SHUTTERS:
                    case DeviceType.VERTICAL_WINDOW_SHADES:
                    case DeviceType.SLIDING_PANEL:
                    case DeviceType.PRECENT_SCREEN:
                    case DeviceType.PRECENT_PUSH_WINDOW:
                    case DeviceType.PRECENT_ROLLING_GATE:
                        fastControlFragment = new PercentCurtainFastControlFragment();
                        break;
                    case DeviceType.AC_PANEL:
                        // AC panels get the VRV panel or the plain panel depending on
                        // ProductManager.isVrvAc.
                        if (ProductManager.isVrvAc(device)) {
                            fastControlFragment = new VrvFastControlFragment();
                        } else {
                            fastControlFragment = new AcPanelFastControlFragment();
                        }
                        break;
                    case DeviceType.AC://魔方空调
                        fastControlFragment = new MagicCubeAcFastControlFragment();
                        break;
                    case DeviceType.CLOTHE_SHORSE://魔方晾衣架
                        fastControlFragment = new ClotheShorseFastControlFragment();
                        break;
                    case DeviceType.BACK_MUSIC:
                        fastControlFragment = new HopeMusicFastControlFragment();
                        break;
                    case DeviceType.FAN:
                        fastControlFragment = new MagicCubeFanFastControlFragment();
                        break;
                    case DeviceType.XINFENG_PANEL:
                        fastControlFragment = new XinFengPanelFragment();
                        break;
                    case DeviceType.YILIN_FLOOR_HEAT://中央地热
                        fastControlFragment = new FloorHeatFastControlFragment();
                        break;
                }
                if (fastControlFragment != null) {
                    // Dismissing the panel calls onFastControlDialogDissmiss, which redraws the
                    // device grid.
                    fastControlFragment.setOnFastControlDialogDismissListener(this);
                    Bundle bundle = new Bundle();
                    // The panel reads the device from its arguments under the key "device".
                    bundle.putSerializable("device", device);
                    fastControlFragment.setArguments(bundle);
                    fastControlFragment.show(getFragmentManager(), "");
                }
            }
        }
    }


    @Override
    public void onRefreshDeviceList() {
        refreshDeviceList();
    }

    @Override
    public void onFastControlDialogDissmiss() {
        if (headerAndFooterWrapper != null) {
            // Redraws the grid so any state changed in the panel shows.
            headerAndFooterWrapper.notifyDataSetChanged();
        }
    }


    @Override
    public void onControlDevice(Device device) {
        // Controlling a device only shows the progress bar here.
        setProgressBarVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshCameraDevice(Device cameraDevice, boolean isClickArrow) {
        MyLogger.kLog().d("mRoomName:" + mRoomName + ",device:" + cameraDevice + ",mCameraDevice:" + mCameraDevice + ",isClickArrow:" +
                isClickArrow);
        // Before switching cameras the previous camera's drift flag is cleared; a null camera
        // keeps the old flag but clears mCameraDevice, so dealCameraView turns drift off.
        if (mCameraDevice != null && cameraDevice != null) {
            MyLogger.kLog().d(mCameraDevice.getDeviceName() + " drift false");
            CameraCache.setCameraHomeDrift(mCameraDevice.getDeviceId(), false);
        }
        mCameraDevice = cameraDevice;
        if (mCameraDevice != null) {
            CameraCache.setCameraHomeDrift(mCameraDevice.getDeviceId(), true);
        }
        // Only an arrow click scrolls back to the top and reports an offset of 0.
        if (isClickArrow && recyclerView != null) {
            recyclerView.scrollToPosition(0);
            computeTopScroll(true);
        }
        viewHomeCamera.setHomeMateDevice(mCameraDevice, isClickArrow);
        // dealCameraView must run before onRefreshEnergyRemind, because the reminder reads the
        // isCameraDrift value it sets.
        dealCameraView();
        onRefreshEnergyRemind();
    }


    public void setHomeControlProgressBar(HomeControlProgressBar homeControlProgressBar) {
        // May stay null; setProgressBarVisibility then does nothing.
        this.homeControlProgressBar = homeControlProgressBar;
    }


    /**
     * Offsets are reported only when a listener and the presenter exist and the camera does not
     * drift; isRevert reports 0 without reading the list.
     */
    public void computeTopScroll(boolean isRevert) {
        if (onTopScrollListener != null && homeDevicePresenter != null && !isCameraDrift) {
            if (isRevert) {
                onTopScrollListener.onTopScroll(homeDevicePresenter.getRoom(), 0);
            } else {
                onTopScrollListener.onTopScroll(homeDevicePresenter.getRoom(), getScrollOffsetY());
            }

        }

    }

    /**
     * Returns 0 while the add-device prompt shows; once the first visible position is past the
     * header (index above 0) it returns Integer.MAX_VALUE, otherwise the list's pixel offset.
     * Example: header partly scrolled by 120px gives 120; header gone gives MAX_VALUE.
     */
    private int getScrollOffsetY() {
        int total = 0;
        if (recyclerView == null || recyclerView.getLayoutManager() == null || scanQRCodeAddDevice == null || scanQRCodeAddDevice.getVisibility
                () == View.VISIBLE) {
            return total;
        }
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int index = layoutManager.findFirstVisibleItemPosition();
        if (index > 0) {
            total = Integer.MAX_VALUE;
        } else {
            total = recyclerView.computeVerticalScrollOffset();
        }
        return total;
    }

    public void setOnTopScrollListener(OnTopScrollListener onTopScrollListener) {
        this.onTopScrollListener = onTopScrollListener;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener onCameraChangeListener) {
        mOnCameraChangeListener = onCameraChangeListener;
    }

    public void setOnHomePagerListener(OnHomePagerListener onHomePagerListener) {
        this.mOnHomePagerListener = onHomePagerListener;
    }

    @Override
    public void initRoomSceneView(List<SceneItemInfo> sceneList) {
        MyLogger.kLog().d("mRoomName:" + mRoomName + ",sceneItemInfos:" + sceneList);
        // A null or empty list only clears mHasScene and, if an adapter exists, resets its data
        // with that list.
        if (sceneList != null && !sceneList.isEmpty()) {
            mHasScene = true;
            // The first non-empty list builds the adapter, its 8px transparent dividers in both
            // directions and its drag helper, then attaches it.
            if (mRoomSceneListAdapter == null) {
                mRoomSceneListAdapter = new RoomSceneListAdapter(sceneList, mRoomScenePresenter);
                gv_common_scene.setHasFixedSize(true);
                int dividerSize = 8;
                gv_common_scene.addItemDecoration(new DividerGridItemDecoration(1, dividerSize, getResources().getColor(R.color
                        .transparent)));
                gv_common_scene.addItemDecoration(new DividerGridItemDecoration(0, dividerSize, getResources().getColor(R.color
                        .transparent)));
                // The fragment becomes the drag listener, so the scene callback reports to
                // onFinishDrag.
                itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(mRoomSceneListAdapter).setOnDragListener(this));
                mRoomSceneListAdapter.initControl();
                initSeneView();
            } else {
                // An adapter may exist without being attached when initSeneView ran with no
                // activity, so attaching is retried here.
                if (gv_common_scene.getAdapter() == null) {
                    initSeneView();
                }
                mRoomSceneListAdapter.resetListData(sceneList);
            }
        } else {
            if (mRoomSceneListAdapter != null) {
                mHasScene = false;
                mRoomSceneListAdapter.resetListData(sceneList);
            } else {
                mHasScene = false;
            }
        }
    }

    private void initSeneView() {
        Activity activity = getActivity();
        // Without an activity nothing is attached; initRoomSceneView retries on a later list.
        if (activity == null) {
            MyLogger.kLog().w("activity is null.");
        } else {
            gv_common_scene.setAdapter(mRoomSceneListAdapter);
            // Four scene columns.
            gv_common_scene.setLayoutManager(new WrapContentGridLayoutManager(activity, 4));
            if (itemTouchHelper != null) {
                itemTouchHelper.attachToRecyclerView(gv_common_scene);
            }
            gv_common_scene.addOnItemTouchListener(new OnRecyclerItemTouchListener(gv_common_scene) {

                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                }

                @Override
                public void onLongClick(RecyclerView.ViewHolder vh, View view) {
                    // Scene dragging can be turned off through getSecondLongClickController.
                    if (!secondLongClickController.isLongClickEnabled()) {
                        return;
                    }
                    if (itemTouchHelper != null) {
                        itemTouchHelper.startDrag(vh);
                    }
                    VibratorUtil.setVirbrator(mAppContext);
                }

                @Override
                public void onItemEmptySpaceClick() {
                    // Reads room directly, so the room must be set when empty space is tapped.
                    MyLogger.jLog().d("mRoomName:" + mRoomName + ",gv_common_scene onItemEmptySpaceClick=" + HomePagerFragment.this.room.getRoomName());
                    if (invalidSpaceOnLongClickListener != null) {
                        invalidSpaceOnLongClickListener.onLongClick(null);
                    }
                }
            });
        }
    }


    @Override
    public void onFinishDrag() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        // The presenter is released and the EventBus subscription removed only here, not in
        // onDestroyView.
        if (homeDevicePresenter != null) {
            homeDevicePresenter.release();
        }
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }

        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Camera playback stops whenever the fragment stops.
        viewHomeCamera.stopPlay(false, false);
    }

    /**
     * Delivered by EventBus on the main thread; reloads scenes and devices.
     */
    public void onEventMainThread(HomeDeviceRefreshEvent event) {
        refreshDeviceList();
    }


    /**
     * 处理ViewEvent事件
     *
     * @param event
     */
    public final void onEventMainThread(ViewEvent event) {
        MyLogger.jLog().d("mRoomName:" + mRoomName + ",pagerViewEvent=" + event);
        // loadDataType 11 only redraws the existing cells without reloading data.
        if (event.loadDataType == 11) {
            if (headerAndFooterWrapper != null) {
                headerAndFooterWrapper.notifyDataSetChanged();
            }
        } else if (event.tableNames != null) {
            List<String> tableNames = event.tableNames;
            // Device changes take precedence: refreshDeviceList already reloads the scenes as
            // well.
            if (tableNames.contains("device") || tableNames.contains("deviceStatus")) {
                refreshDeviceList();
            } else if (tableNames.contains("scene")) {
                // A scene change also refreshes the camera layout and the energy reminder.
                refreshRoomScene();
                if (tableNames.contains("messagePush")) {
                    onRefreshEnergyRemind();
                }
                dealCameraView();
                onRefreshEnergyRemind();
            } else if (tableNames.contains("messagePush")) {
                onRefreshEnergyRemind();
            }
        }
    }


    /**
     * Scenes reload first, then the presenter reloads its device data with the refresh flag set.
     */
    public void refreshDeviceList() {
        MyLogger.kDebugLog().i("mRoomName:" + mRoomName + ",this:" + this);
        refreshRoomScene();
        if (homeDevicePresenter != null) {
            homeDevicePresenter.initData(true);
        }
    }


    public void refreshRoomScene() {
        if (mRoomScenePresenter != null) {
            // room must be non-null whenever the scene presenter exists.
            mRoomScenePresenter.initRoomScene(room.getRoomId());
        } else {
            MyLogger.kLog().w("mRoomScenePresenter is null.");
        }
    }

    private void dealCameraView() {
        // The previous value is kept so the change listener fires only when drift actually flips.
        boolean preCameraDrift = isCameraDrift;
        // Drift requires both a camera device and its cached home-drift flag.
        isCameraDrift = (mCameraDevice != null && CameraCache.isCameraHomeDrift(mCameraDevice.getDeviceId()));
        MyLogger.kLog().d("roomName:" + mRoomName + "，isCameraDrift:" + isCameraDrift + ",mHasScene:" + mHasScene + ",mCameraDevice:" +
                mCameraDevice);

        if (viewHomeCamera != null) {
            viewHomeCamera.setVisibility(isCameraDrift ? View.VISIBLE : View.GONE);
        }
        energyRemindTextView.setVisibility(isCameraDrift ? View.GONE : View.VISIBLE);
        // The scene grid is 40dp tall when the camera drifts and there are no scenes, otherwise
        // 172dp; without drift it also gets a 48dp top margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, isCameraDrift &&
                !mHasScene ? DisplayUtils.dipToPx(context, 40) : DisplayUtils.dipToPx(context, 172));
        layoutParams.setMargins(0, isCameraDrift ? 0 : DisplayUtils.dipToPx(context, 48), 0, 0);
        gv_common_scene.setLayoutParams(layoutParams);
        if (preCameraDrift != isCameraDrift && mOnCameraChangeListener != null) {
            mOnCameraChangeListener.onCameraChanged(room, mCameraDevice);
        }
        // Padding follows the new drift state so the list does not sit under the camera view.
        setRecyclerViewPadding(isCameraDrift);
    }


    /**
     * Told which room and camera are involved when the drift state changes.
     */
    interface OnCameraChangeListener {
        void onCameraChanged(Room room, Device cameraDevice);
    }

    /**
     * Receives the room and its top offset: 0 on revert, the pixel offset while the header shows,
     * or Integer.MAX_VALUE once it has scrolled away.
     */
    interface OnTopScrollListener {
        void onTopScroll(Room room, int offsetY);
    }

    /**
     * Position 0, the header, gets no offset. Other cells get the full space below; even positions
     * get half on the left and full on the right, odd ones the reverse. Example: space 24 gives
     * position 1 left 24 right 12 and position 2 left 12 right 24.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpaceItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.bottom = space;

                outRect.left = (position % 2 == 0 ? space / 2 : space);
                outRect.right = (position % 2 == 0 ? space : space / 2);
            }

        }
    }

    /**
     * Called with true when the empty-family prompt is shown and false when the device grid is.
     */
    interface OnHomePagerListener {
        void onRoomDeviceInited(boolean isFamilyEmptyDevice);
    }


    /**
     * 设备列表和常用情景的长按（拖动排序），下拉页面打开时关闭
     */
    private final LongClickController firstLongClickController = new LongClickController();
    /**
     * The first controller gates device drags in the device grid and the second gates scene drags
     * in initSeneView.
     */
    private final LongClickController secondLongClickController = new LongClickController();

    /**
     * The host toggles the controllers through these getters.
     */
    public LongClickController getFirstLongClickController() {
        return firstLongClickController;
    }

    public LongClickController getSecondLongClickController() {
        return secondLongClickController;
    }

    /**
     * Null unless the layout's grid is a HomeRecycleView.
     */
    public HomeRecycleView getHomeRecycleView() {
        return recyclerView instanceof HomeRecycleView ? (HomeRecycleView) recyclerView : null;
    }

    /**
     * Null unless the layout's background view is a CustomRoundAngleImageView.
     */
    public CustomRoundAngleImageView getRoomBackgroundView() {
        return roomBackground instanceof CustomRoundAngleImageView ? (CustomRoundAngleImageView) roomBackground : null;
    }
}
