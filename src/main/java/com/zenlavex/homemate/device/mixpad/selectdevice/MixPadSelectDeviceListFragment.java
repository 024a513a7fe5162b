/*
 * Lets the user check several devices from a list, which can be narrowed by classification, and
 * submits the selection through the presenter. The presenter is built from the "device" argument
 * and given this fragment as its callback, and it feeds showDeviceList. That method refreshes the
 * rows, switches the empty state, and enables the complete button with the number of checked
 * devices. Tapping a row only passes the tagged Device to the presenter. Tapping complete shows a
 * dialog and calls submit, and handleErrorCode closes the dialog and finishes on SUCCESS.
 */
package com.zenlavex.homemate.device.mixpad.selectdevice;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.item.DeviceItem;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.common.main.MainActivity;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.data.ErrorCodeChecker;
import com.zenlavex.homemate.device.manage.add.DeviceAddListActivity;
import com.zenlavex.homemate.util.ActivityManager;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.ToastUtil;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.List;

/**
 * 选择设备的页面
 */
public class MixPadSelectDeviceListFragment extends NewBaseFragment implements AdapterView.OnItemClickListener, DeviceListContract.DeviceListCallback, ClassificationPopup.ClassificationPopupCallback {

    @BindView(R.id.bar_line)
    View bar_line;
    @BindView(R.id.bar_rl)
    RelativeLayout bar_rl;
    @BindView(R.id.btn_add_device)
    Button btn_add_device;
    @BindView(R.id.iv_arrow_icon)
    ImageView iv_arrow_icon;
    @BindView(R.id.lv_device)
    ListView lv_device;
    @BindView(R.id.tv_complete)
    TextView tv_complete;
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Device read from the "device" argument and given to the presenter.
     */
    private Device device;

    private ClassificationPopup mPopupWindow;
    private DeviceListAdapter adapter;
    private DeviceListPresenter presenter;

    @Override
    protected View createContentView() {
        // When rootView already exists it is returned as is, skipping inflation, binding and
        // argument reading.
        if (rootView != null) return rootView;
        View view = LayoutInflater.from(getHostContext()).inflate(R.layout.fragment_mixpad_select_device, null);
        ButterKnife.bind(this, view);
        // getArguments() must not be null here; a fragment started without arguments throws a
        // NullPointerException.
        Serializable serializable = getArguments().getSerializable("device");
        if (serializable != null) {
            device = (Device) serializable;
        }
        if (device == null) {
            AppLogger.defaultLogger().e("device is null");
            finish();
        }
        presenter = new DeviceListPresenter(getHostContext(), this, device);
        lv_device.setOnItemClickListener(this);
        // Complete starts disabled and gray until showDeviceList finds checked devices.
        updateCompleteButton(false);
        return view;
    }

    private void updateCompleteButton(boolean enable) {
        // enable sets enabled, clickable and colour together. Enabled text takes the topic colour
        // from AppSettingUtil, parsed by Color.parseColor; disabled text uses gray_holo_dark.
        tv_complete.setEnabled(enable);
        tv_complete.setClickable(enable);
        if (enable) {
            int topicColor = Color.parseColor(AppSettingUtil.getTopicColor());
            tv_complete.setTextColor(topicColor);
        } else {
            tv_complete.setTextColor(getResources().getColor(R.color.gray_holo_dark));
        }
    }

    @Override
    public void showDeviceList(List<DeviceItem> deviceItemList) {
        // Deliveries are dropped while the fragment is detached or being removed, or has no
        // activity, because the view and getString calls below need a live host.
        if (isDetached() || isRemoving()) {
            AppLogger.defaultLogger().d("Activity maybe destroy.");
            return;
        }
        if (getActivity() == null) {
            AppLogger.defaultLogger().d("Activity is null.");
            return;
        }
        updateAdapter(deviceItemList);
        DeviceSelectionState deviceSelectionState = presenter.getSelectionState();
        // Empty under the default classification: the arrow is hidden, the add button shown and
        // the title reset. Empty under another classification: the arrow stays and the add button
        // is hidden.
        if (CollectionUtils.isEmpty(deviceItemList)) {
            lv_device.setVisibility(View.GONE);
            if (deviceSelectionState.isDefaultClassification()) {
                btn_add_device.setVisibility(View.VISIBLE);
                iv_arrow_icon.setVisibility(View.GONE);
                tv_title.setText(R.string.key_select_device);
            } else {
                iv_arrow_icon.setVisibility(View.VISIBLE);
                btn_add_device.setVisibility(View.GONE);
            }
        } else {
            // A non-empty list shows rows and the arrow; the add button keeps whatever visibility
            // it had.
            lv_device.setVisibility(View.VISIBLE);
            iv_arrow_icon.setVisibility(View.VISIBLE);
        }
        // The label follows the size of the checked set: with 3 checked devices the button is
        // enabled and finish_count is formatted with 3; with none it is disabled and shows plain
        // finish.
        if (CollectionUtils.isNotEmpty(deviceSelectionState.getCheckedDevices())) {
            int count = deviceSelectionState.getCheckedDevices().size();
            updateCompleteButton(true);
            tv_complete.setText(String.format(getString(R.string.finish_count), count));
        } else {
            updateCompleteButton(false);
            tv_complete.setText(getString(R.string.finish));
        }
    }

    @Override
    public void handleErrorCode(int errorCode) {
        // Closes the dialog that tapping complete opened. SUCCESS finishes the page; any other
        // code shows a toast, and codes flagged by ErrorCodeChecker also ask ActivityManager to
        // finish the activities other than MainActivity.
        dismissDialog();
        if (errorCode == ErrorCode.SUCCESS) {
            finish();
        } else {
            ToastUtil.showToast(errorCode);
            if (ErrorCodeChecker.needReturnToMain(errorCode)) {
                String mainActivityClass = MainActivity.class.getName();
                ActivityManager.getInstance().finishActivitysWithout(new String[]{mainActivityClass});
            }
        }
    }

    /**
     * 更新列表
     */
    private void updateAdapter(List<DeviceItem> mixpadDeviceItems) {
        // Without a host context there is nothing to build the adapter with, so the update is
        // dropped.
        if (getHostContext() == null) {
            return;
        }
        // The first delivery creates the adapter with the presenter's selection state and attaches
        // the empty view; later deliveries only swap the data.
        if (adapter == null) {
            adapter = new DeviceListAdapter(getActivity(), presenter.getSelectionState(), mixpadDeviceItems);
            lv_device.setEmptyView(getEmptyView());
            lv_device.setAdapter(adapter);
        } else {
            adapter.updateData(mixpadDeviceItems);
        }
    }

    private View getEmptyView() {
        // The lookup runs in rootView, not in the view inflated in createContentView.
        return rootView.findViewById(R.id.emptyView);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_complete, R.id.btn_add_device, R.id.selectRoom_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_complete:
                // The dialog goes up before submit, and handleErrorCode is what dismisses it.
                showDialog();
                presenter.submit();
                break;
            case R.id.selectRoom_ll://选择分类
                // The popup is built on the first tap and reused; this fragment listens for its
                // selections and dismissals.
                if (mPopupWindow == null) {
                    mPopupWindow = new ClassificationPopup(getHostContext());
                    mPopupWindow.setCallback(this);
                }
                // A second tap closes the popup. The arrow points down while closed and up while
                // open.
                if (mPopupWindow.isShowing()) {
                    updateArrow(true);
                    mPopupWindow.dismiss();
                } else {
                    updateArrow(false);
                    mPopupWindow.show(bar_line, presenter.getSelectionState(), presenter.getClassification());
                }
                break;
            case R.id.btn_add_device://添加设备
                startActivity(new Intent(mContext, DeviceAddListActivity.class));
                break;
        }
    }

    private void updateArrow(boolean isClose) {
        iv_arrow_icon.setImageResource(isClose ? R.drawable.nav_down : R.drawable.nav_up);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The page stays open and nothing is returned here. The row's tag must hold a Device under
        // tag_device, and position is only logged.
        Device device = (Device) view.getTag(R.id.tag_device);
        AppLogger.defaultLogger().i("position:" + position + "," + device);
        presenter.selectDevice(device);
    }

    @Override
    public void onClassificationSelected(MixpadDeviceClassificationItem menuItem) {
        // Picking a classification closes the arrow, shows the item's name as the title and passes
        // its classification to the presenter.
        updateArrow(true);
        tv_title.setText(menuItem.getName());//更新标题
        presenter.selectClassification(menuItem.getClassification());
    }

    @Override
    public void onPopupDismissed() {
        updateArrow(true);
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an open popup and consumes the event; otherwise the base class
        // decides.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            updateArrow(true);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The popup is dismissed so it is not left showing once the fragment is gone.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

}
