/*
 * Lists the devices bound to the MixPad device passed in the "device" argument. The list is loaded
 * by MixPadBoundDevicePresenter, which reports back through showDeviceList and showProgress. The
 * "mixpad_key_set_device" argument picks one of two modes. Manage mode offers swipe rename and
 * remove plus a bar button that opens MixPadSelectDeviceListFragment. Select mode hides that
 * button, drops the swipe menu, and on a row tap returns the tapped device to the host activity as
 * its result. The presenter is created in initView, resumed in onResume and destroyed in
 * onDestroy, so onResume and onDestroy depend on initView having run first.
 */
package com.zenlavex.homemate.device.mixpad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.item.DeviceItem;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.device.mixpad.selectdevice.MixPadSelectDeviceListFragment;
import com.zenlavex.homemate.theme.util.ThemeManager;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.view.custom.DialogFragmentTwoButton;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.swipemenulistview.SwipeMenu;
import com.zenlavex.homemate.view.custom.swipemenulistview.SwipeMenuCreator;
import com.zenlavex.homemate.view.custom.swipemenulistview.SwipeMenuItem;
import com.zenlavex.homemate.view.custom.swipemenulistview.SwipeMenuListView;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.List;

/**
 * MixPad 绑定设备列表界面
 */

public class MixPadBoundDeviceListFragment extends NewBaseFragment implements MixPadBoundDeviceContract.BoundDeviceView {

    private static final int REQUEST_CODE = 1;
    private MixPadBoundDeviceAdapter deviceAdapter;
    private Device device;
    /**
     * This holds the device that is pre-checked in select mode, starting from the
     * "mixpad_key_select_device" argument. A row tap replaces it.
     */
    private Device selectedDevice;
    private MixPadBoundDevicePresenter presenter;
    private SwipeMenuCreator menuCreator;
    private SwipeMenuListView.OnMenuItemClickListener menuItemClickListener;
    /**
     * This flag controls the title, whether the swipe menu is attached, the row click handling,
     * the bar button and the empty view.
     */
    private boolean selectMode = false;

    @BindView(R.id.navigationBar)
    NavigationBar navigationBar;

    @BindView(R.id.swipeListView)
    SwipeMenuListView swipeListView;

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    protected View initView() {
        // Inflating and binding happen only when rootView is null. Once a view exists, it is
        // reused and the presenter only reloads the data.
        if (rootView == null) {
            View view = LayoutInflater.from(getFragmentContext()).inflate(R.layout.fragment_mixpad_bind_scene, null);
            ButterKnife.bind(this, view);
            Serializable deviceSerializable = getArguments().getSerializable("device");
            // getBoolean returns false when the key is absent, so a launch without it opens manage
            // mode.
            selectMode = getArguments().getBoolean("mixpad_key_set_device");
            selectedDevice = (Device) getArguments().getSerializable("mixpad_key_select_device");
            if (deviceSerializable != null) {
                device = (Device) deviceSerializable;
            }
            if (device == null) {
                // Without a device there is nothing to list, so the error is logged and the
                // fragment leaves.
                AppLogger.deviceLogger().error("device is null");
                this.goBack();
            }
            if (selectMode) {
                navigationBar.setCenterTitleText(getString(R.string.key_select_device));
            } else {
                navigationBar.setCenterTitleText(getResources().getString(R.string.show_device));
            }
            // The selection fragment receives only the device. It does not receive the select
            // flags.
            navigationBar.setBarRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("device", device);
                    NewBaseFragment selectFragment = new MixPadSelectDeviceListFragment();
                    selectFragment.setArguments(bundle);
                    startFragment(selectFragment);
                }
            });
            initSwipeMenu();
            initItemClickListener();
            // The presenter is given this fragment as its view. The result of loadData reaches the
            // screen through showDeviceList.
            presenter = new MixPadBoundDevicePresenter(getFragmentContext(), this, device);
            presenter.loadData();
            return view;
        } else {
            if (presenter != null) {
                presenter.loadData();
            }
        }
        return rootView;
    }

    private void initSwipeMenu() {
        menuCreator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem renameItem = new SwipeMenuItem(mActivity);
                renameItem.setTitle(R.string.rename);
                renameItem.setBackground(new ColorDrawable(getResources().getColor(R.color.gray_AAAAAA)));
                renameItem.setTitleSize((int) (getResources()
                        .getDimensionPixelSize(R.dimen.text_normal) / getResources().getDisplayMetrics().scaledDensity));
                renameItem.setTitleColor(getResources().getColor(R.color.white));
                renameItem.setWidth(getResources().getDimensionPixelSize(R.dimen.swipe_button_width));
                menu.addMenuItem(renameItem);

                SwipeMenuItem removeItem = new SwipeMenuItem(
                        getActivity());
                removeItem.setBackground(new ColorDrawable(getResources().getColor(R.color.red)));
                removeItem.setWidth(getResources().getDimensionPixelSize(R.dimen.swipe_button_width));
                removeItem.setTitle(getString(R.string.remove));
                removeItem
                        .setTitleSize((int) (getResources().getDimensionPixelSize(
                                R.dimen.text_normal) / getResources().getDisplayMetrics().scaledDensity));
                removeItem.setTitleColor(getResources().getColor(R.color.white));
                menu.addMenuItem(removeItem);
            }
        };

        menuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                if (index == 0) {
                    Object object = deviceAdapter.getItem(position);
                    // Only DeviceItem rows react to the menu, and any other row type is ignored.
                    if (object != null && object instanceof DeviceItem) {
                        showRenameDialog((DeviceItem) object);
                    }

                } else if (index == 1) {
                    Object object = deviceAdapter.getItem(position);
                    if (object != null && object instanceof DeviceItem) {
                        DeviceItem deviceItem = (DeviceItem) object;
                        // The navigation bar's progress indicator stays on until the presenter
                        // calls showProgress(false).
                        presenter.removeDevice(deviceItem.getDevice());
                        showProgress(true);
                    }
                }
                return true;
            }
        };

        // In select mode the menu is never attached, so rows cannot be swiped, and the add button
        // in the right bar is hidden.
        if (!selectMode) {
            swipeListView.setMenuCreator(menuCreator);
            swipeListView.setOnMenuItemClickListener(menuItemClickListener);
        } else {
            navigationBar.setRightBarLayoutVisibility(View.GONE);
        }
    }

    private void initItemClickListener() {
        if (selectMode) {
            swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                    // Every row is cast to DeviceItem here. A row whose device is null is ignored.
                    Device clickDevice = ((DeviceItem) deviceAdapter.getItem(position)).getDevice();
                    if (clickDevice != null) {
                        selectedDevice = clickDevice;
                        // The tapped device is marked as checked, and the result is returned
                        // immediately.
                        deviceAdapter.checkDevice(selectedDevice);
                        returnSelectedDevice();
                    }
                }
            });
        }
    }

    private void returnSelectedDevice() {
        // The host activity receives RESULT_OK with the chosen device under "device", and then the
        // fragment goes back.
        Intent intent = new Intent();
        intent.putExtra("device", selectedDevice);
        AppLogger.dataLogger().debug((Object) ("returnData() - checkedDevices" + selectedDevice));
        getActivity().setResult(Activity.RESULT_OK, intent);
        goBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on initView having created the presenter before the first resume.
        presenter.resume();
    }

    private void showRenameDialog(final DeviceItem item) {
        if (item == null) {
            return;
        }
        final DialogFragmentTwoButton dialog = new DialogFragmentTwoButton();
        dialog.setTitle(getString(R.string.rename));
        String oldDeviceName = item.getName();
        dialog.setEditText(oldDeviceName, 32);
        dialog.setEditTextHint(oldDeviceName);
        dialog.setLeftButtonText(getString(R.string.cancel));
        dialog.setLeftTextColor(getResources().getColor(R.color.black));
        dialog.setRightButtonText(getString(R.string.confirm));
        dialog.setOnTwoButtonClickListener(new DialogFragmentTwoButton.OnTwoButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {

            }

            @Override
            public void onRightButtonClick(View v) {
                final String deviceName = dialog.getEditTextWithCompound();
                if (!TextUtils.isEmpty(deviceName)) {
                    //修改设备名称
                    presenter.renameDevice(item.getDevice(), deviceName);
                    showProgress(true);
                }
            }
        });
        dialog.show(getFragmentManager(), true);
    }

    @Override
    public void showDeviceList(List<DeviceItem> deviceItemList) {
        updateDeviceList(deviceItemList);
    }

    private void updateDeviceList(List<DeviceItem> deviceItems) {
        // A fragment without a context (detached) drops the update.
        if (getFragmentContext() == null) {
            return;
        }
        // The adapter is created on the first list, with the pre-checked device and the empty
        // view. Later lists only replace its items.
        if (deviceAdapter == null) {
            deviceAdapter = new MixPadBoundDeviceAdapter(getActivity(), deviceItems);
            deviceAdapter.setCheckedDevice(selectedDevice);
            swipeListView.setAdapter(deviceAdapter);
            swipeListView.setEmptyView(initEmptyView());
        } else {
            deviceAdapter.updateItems(deviceItems);
        }
    }

    private View initEmptyView() {
        View emptyView = rootView.findViewById(R.id.emptyView);
        TextView emptTipView = (TextView) rootView.findViewById(R.id.tv_empty_view_tip);

        Button btnToSetting = (Button) rootView.findViewById(R.id.btn_to_setting);
        // In select mode an empty list offers a button. It opens MixPadBindActivity with
        // mixpadAuthorityDevice true and no mixpad_key_set_device, and that activity resolves this
        // to MixPadBoundDeviceListFragment in manage mode.
        if (selectMode) {
            emptTipView.setText(R.string.mixpad_add_device_first);
            btnToSetting.setVisibility(View.VISIBLE);

            // The button's background and pressed text colours come from the app's configured font
            // colour, through ThemeManager.
            int fontColor = Color.parseColor(AppSettingUtil.getFontColor());
            btnToSetting.setBackgroundDrawable(ThemeManager.getInstance().getButtonBackground(ViHomeApplication.getContext(), fontColor));
            int normalColor = ContextCompat.getColor(ViHomeApplication.getContext(), R.color.white);
            btnToSetting.setTextColor(ThemeManager.getInstance().getTextColorStateList(fontColor, normalColor, fontColor, fontColor));
            btnToSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLogger.actionLogger().error("go to set device");
                    Intent intent = new Intent();
                    intent.putExtra("mixpadAuthorityDevice", true);
                    intent.putExtra("device", device);
                    intent.setClass(mActivity, MixPadBindActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is added to the launch intent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        } else {
            btnToSetting.setVisibility(View.GONE);
            emptTipView.setText(R.string.mixpad_add_device_emtpy_tip);
        }
        emptTipView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.icon_mixpad_device_empty, 0, 0);

        return emptyView;
    }

    @Override
    public void showProgress(boolean show) {
        AppLogger.deviceLogger().debug((Object) ("show:" + show));
        // navigationBar is null until ButterKnife binds it, and a call made before that is
        // ignored.
        if (navigationBar != null) {
            if (show) {
                navigationBar.showLoadProgressBar();
            } else {
                navigationBar.cancelLoadProgressBar();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter, which was created in initView.
        presenter.destroy();
    }
}
