/*
 * Builds the settings page for one device: common rows for name, room, info and delete, plus a
 * device-specific fragment chosen by product and type. onCreate reads the device, wires the rows
 * and adds the fragment, and onResume reloads the device from DeviceDao so edits made on other
 * pages show. Room changes come back through onActivityResult and are sent to the server with
 * modifyDevice, updating the held device on success. Results for other requests go to the setting
 * fragment. Deleting asks for confirmation, calls deleteDevice and closes with RESULT_OK.
 */
package com.zenlavex.homemate.device.setting;

import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.roomfloor.select.SelectRoomActivity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.DeviceApi;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.util.DistributionBoxUtil;
import com.zenlavex.homemate.device.manage.edit.DeviceInfoActivity;
import com.zenlavex.homemate.device.manage.edit.DeviceNameActivity;
import com.zenlavex.homemate.device.alarmhost.AlarmHostSettingFragment;
import com.zenlavex.homemate.device.clotheshorse.ClotheShorseSetFragment;
import com.zenlavex.homemate.device.distributionbox.DistributionBoxSetFragment;
import com.zenlavex.homemate.device.distributionbox.controller.ControllerSetFragment;
import com.zenlavex.homemate.device.light.RgbwLightSettingFragment;
import com.zenlavex.homemate.device.magiccube.MagicCubeSettingFragment;
import com.zenlavex.homemate.device.magiccube.RemoteSettingFragment;
import com.zenlavex.homemate.device.mixpad.MixPadSettingFragment;
import com.zenlavex.homemate.device.rfhub.RfSonDeviceSettingFragment;
import com.zenlavex.homemate.device.smartlock.LockSettingFragment;
import com.zenlavex.homemate.device.water.PinkeWaterSettingFragment;
import com.zenlavex.homemate.device.xinfeng.XinFengSettingFragment;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.CustomItemView;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;

import java.util.List;

/**
 * 设备设置页面：名称、房间、设备信息和删除设备，中间放置按设备类型选择的设置Fragment。
 * The device comes in the "device" extra; "first_edit_device" marks a device that was just added.
 */
public class BaseDeviceSettingActivity extends BaseActivity {

    /**
     * Only REQUEST_CODE_ROOM is handled here. After a name change, the new name is picked up by
     * refreshView when the page resumes.
     */
    private static final int REQUEST_CODE_NAME = 1;
    private static final int REQUEST_CODE_ROOM = 2;

    private NavigationBar navigationBar;
    private CustomItemView deviceNameItem;
    private CustomItemView roomItem;
    private CustomItemView deviceInfoItem;
    private Button deleteButton;

    /**
     * Replaced in refreshView by the DeviceDao copy when one exists, so later clicks and requests
     * use the latest stored name and room.
     */
    private Device device;
    private boolean firstEditDevice;
    private Fragment settingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_device_setting);
        device = (Device) getIntent().getSerializableExtra("device");
        firstEditDevice = getIntent().getBooleanExtra("first_edit_device", false);
        // Without a device nothing on the page can work, so the activity closes before any view is
        // looked up.
        if (device == null) {
            MyLogger.commLog().e("device is null");
            finish();
            return;
        }
        navigationBar = (NavigationBar) findViewById(R.id.navigationBar);
        deviceNameItem = (CustomItemView) findViewById(R.id.deviceName);
        roomItem = (CustomItemView) findViewById(R.id.room);
        deviceInfoItem = (CustomItemView) findViewById(R.id.deviceInfo);
        deleteButton = (Button) findViewById(R.id.deleteButton);
        deviceNameItem.setOnClickListener(this);
        roomItem.setOnClickListener(this);
        deviceInfoItem.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        boolean isAdmin = FamilyManager.isAdminFamilyByCurrentFamily();
        // Delete is shown only to admins of the current family, and not on the first edit. For
        // example, an admin opening a device that was just added sees no delete button.
        deleteButton.setVisibility(isAdmin && !firstEditDevice ? View.VISIBLE : View.GONE);
        initSettingFragment();
    }

    /**
     * 按设备类型选择设置Fragment；没有专门设置项的设备只显示通用设置。
     */
    private void initSettingFragment() {
        settingFragment = createSettingFragment(device);
        if (settingFragment != null) {
            // The fragment gets the device and the first-edit flag, then every intent extra.
            // putAll runs last, so an intent extra with the same key replaces the value put here.
            Bundle bundle = new Bundle();
            bundle.putSerializable("device", device);
            bundle.putBoolean("first_edit_device", firstEditDevice);
            if (getIntent().getExtras() != null) {
                bundle.putAll(getIntent().getExtras());
            }
            settingFragment.setArguments(bundle);
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // has been saved, at the cost of the change being lost on restore.
            getFragmentManager().beginTransaction().replace(R.id.settingContainer, settingFragment).commitAllowingStateLoss();
        }
    }

    /**
     * 按设备类型新建设置Fragment；没有专门设置项时返回null。
     */
    static Fragment createSettingFragment(Device device) {
        // Product checks run before the type switch and in this order, so the first match wins.
        // For example, a main distribution box gets DistributionBoxSetFragment whatever its type.
        // Locks match either by product or by the LOCK and BLE_LOCK types.
        int deviceType = device.getDeviceType();
        if (DistributionBoxUtil.isMainDistributionBox(device)) {
            return new DistributionBoxSetFragment();
        } else if (DistributionBoxUtil.isSunDistributionBox(device)) {
            return new ControllerSetFragment();
        } else if (ProductManager.isRFSonDevice(device)) {
            return new RfSonDeviceSettingFragment();
        } else if (ProductManager.isAlloneSunDevice(device)) {
            return new RemoteSettingFragment();
        } else if (ProductManager.isSmartLock(device) || deviceType == DeviceType.LOCK || deviceType == DeviceType.BLE_LOCK) {
            return new LockSettingFragment();
        } else if (ProductManager.isSkyRGBW(device)) {
            return new RgbwLightSettingFragment();
        }
        // Types not listed fall to default and get no fragment, which leaves only the common rows.
        switch (deviceType) {
            case DeviceType.MAGNETIC:
            case DeviceType.MAGNETIC_WINDOW:
            case DeviceType.MAGNETIC_DRAWER:
            case DeviceType.MAGNETIC_OTHER:
                return new MagneticSettingFragment();
            case DeviceType.SENSOR_MODULE:
                return new SensorModuleSettingFragment();
            case DeviceType.SMOKE_SENSOR:
                return new SmokeSettingFragment();
            case DeviceType.WATER_SENSOR:
                return new WaterSettingFragment();
            case DeviceType.CO_SENSOR:
                return new CoSettingFragment();
            case DeviceType.SOS_SENSOR:
                return new SosSettingFragment();
            case DeviceType.FLAMMABLE_GAS:
                return new FlammableGasSettingFragment();
            case DeviceType.FORMALIN_DETECTOR:
            // Formalin and CO detectors share one fragment.
            case DeviceType.CO_DETECTOR:
                return new CoFormalinDectorSettingFragment();
            // Percentage curtain types share PercentCurtainSettingFragment, while the open/close
            // types in the next group use SceneWindowShadesSettingFragment.
            case DeviceType.CURTAIN_PERCENT:
            case DeviceType.ROLLER_SHADES_PERCENT:
            case DeviceType.PRECENT_SCREEN:
            case DeviceType.PRECENT_PUSH_WINDOW:
            case DeviceType.PRECENT_ROLLING_GATE:
                return new PercentCurtainSettingFragment();
            case DeviceType.SCREEN:
            case DeviceType.WINDOW_SHADES:
            case DeviceType.CURTAIN:
            case DeviceType.PUSH_WINDOW:
            case DeviceType.ROLLING_GATE:
            case DeviceType.ROLLER_SHUTTERS:
            case DeviceType.VERTICAL_WINDOW_SHADES:
            case DeviceType.SLIDING_PANEL:
                return new SceneWindowShadesSettingFragment();
            case DeviceType.OUTLET:
            case DeviceType.CONTACT_RELAY:
            case DeviceType.SWITCH_RELAY:
            case DeviceType.S20:
            case DeviceType.COCO:
            case DeviceType.SINGLE_FIRE_SWITCH:
                return new SocketAndSwitchSettingFragment();
            case DeviceType.ALLONE:
                return new MagicCubeSettingFragment();
            case DeviceType.CLOTHE_SHORSE:
                return new ClotheShorseSetFragment();
            case DeviceType.WATER_PURIFICATION:
                return new PinkeWaterSettingFragment();
            case DeviceType.XINFENG_PANEL:
                return new XinFengSettingFragment();
            case DeviceType.ALARM_HOST:
                return new AlarmHostSettingFragment();
            case DeviceType.MIXPAD:
                return new MixPadSettingFragment();
            default:
                return null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the page comes back to the front, for example after DeviceNameActivity,
        // so a renamed device shows its new name.
        refreshView();
    }

    /**
     * 刷新设备名称和房间
     */
    public void refreshView() {
        if (device == null) {
            return;
        }
        // Falls back to the held device when DeviceDao has no record. A room id with no stored
        // room shows an empty room text.
        Device bean = DeviceDao.getInstance().getDevice(device.getDeviceId());
        if (bean != null) {
            device = bean;
        }
        navigationBar.setCenterTitleText(device.getDeviceName());
        deviceNameItem.setRightText(device.getDeviceName());
        Room room = RoomDao.getInstance().selRoomById(device.getRoomId());
        roomItem.setRightText(room != null ? room.getRoomName() : "");
    }

    /**
     * Public, so code outside this activity can change the title; refreshView overwrites it with
     * the device name on each resume.
     */
    public void setCenterTitle(String title) {
        navigationBar.setCenterTitleText(title);
    }

    /**
     * Shown while modifyRoom and deleteDevice wait for the server; each of their callbacks hides
     * it first.
     */
    public void showNavigationBarProgress() {
        navigationBar.showLoadProgressBar();
    }

    public void dismissNavigationBarProgress() {
        navigationBar.cancelLoadProgressBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deviceName:
                Intent nameIntent = new Intent(this, DeviceNameActivity.class);
                nameIntent.putExtra("device", device);
                startActivityForResult(nameIntent, REQUEST_CODE_NAME);
                break;
            case R.id.room:
                Intent roomIntent = new Intent(this, SelectRoomActivity.class);
                // Passes the current room, which is null when the room id has no stored room.
                roomIntent.putExtra("it_room", RoomDao.getInstance().selRoomById(device.getRoomId()));
                startActivityForResult(roomIntent, REQUEST_CODE_ROOM);
                break;
            case R.id.deviceInfo:
                Intent infoIntent = new Intent(this, DeviceInfoActivity.class);
                infoIntent.putExtra("device", device);
                // The gateway is looked up by the device uid and is null if none is stored.
                infoIntent.putExtra("gateway", GatewayDao.getInstance().selGatewayByUid(device.getUid()));
                startActivity(infoIntent);
                break;
            case R.id.deleteButton:
                showDeleteDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handled only for a room pick that returned OK with data; the result carries the room
        // list and the chosen index. With three rooms and index 2, the third room is applied. A
        // missing index reads as -1, and nothing happens.
        if (requestCode == REQUEST_CODE_ROOM && resultCode == RESULT_OK && data != null) {
            List<Room> rooms = (List<Room>) data.getSerializableExtra("it_rooms");
            int index = data.getIntExtra("it_selected_index", -1);
            if (rooms != null && index >= 0 && index < rooms.size()) {
                modifyRoom(rooms.get(index));
            }
        } else if (settingFragment != null) {
            settingFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void modifyRoom(final Room room) {
        // Picking the room the device is already in sends nothing.
        if (room == null || room.getRoomId().equals(device.getRoomId())) {
            return;
        }
        showNavigationBarProgress();
        // The request repeats the device's current name, type, IR id and ext address, and changes
        // only the room id.
        DeviceApi.modifyDevice(UserCache.getCurrentUserName(this), device.getUid(), device.getDeviceId(),
                device.getDeviceName(), device.getDeviceType(), room.getRoomId(), device.getIrDeviceId(),
                device.getExtAddr(), new BaseResultListener() {
                    @Override
                    public void onResultReturn(BaseEvent baseEvent) {
                        dismissNavigationBarProgress();
                        if (baseEvent.isSuccess()) {
                            // Updates the held copy's room id, then refreshView redraws the rows.
                            // refreshView first replaces device with the DeviceDao copy when there
                            // is one.
                            device.setRoomId(room.getRoomId());
                            refreshView();
                        } else {
                            ToastUtil.toastError(baseEvent.getResult());
                        }
                    }
                });
    }

    private void showDeleteDialog() {
        final CustomizeDialog customizeDialog = new CustomizeDialog(this);
        // The given listener dismisses the dialog and then starts the delete request.
        customizeDialog.showTwoBtnCustomDialog(getString(R.string.device_delete_tip), getString(R.string.delete), null, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                customizeDialog.dismiss();
                deleteDevice();
            }
        });
    }

    private void deleteDevice() {
        showNavigationBarProgress();
        // On success, or on either not-found code checked below, the page reports RESULT_OK and
        // closes. Any other code shows an error toast and leaves the page open.
        DeviceApi.deleteDevice(UserCache.getCurrentUserName(this), device.getUid(), device.getDeviceId(),
                device.getExtAddr(), device.getDeviceType(), new BaseResultListener() {
                    @Override
                    public void onResultReturn(BaseEvent baseEvent) {
                        dismissNavigationBarProgress();
                        // 26 and 30: the device is already gone, which is what was asked.
                        if (baseEvent.isSuccess() || baseEvent.getResult() == ErrorCode.DATA_NOT_EXIST || baseEvent.getResult() == ErrorCode.DEVICE_NOT_BIND_USERID) {
                            // DeleteDevice removes the local records itself.
                            ToastUtil.showToast(R.string.device_delete_success);
                            // RESULT_OK tells the caller that the device is gone.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            ToastUtil.toastError(baseEvent.getResult());
                        }
                    }
                });
    }
}
