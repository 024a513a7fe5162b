/*
 * Shows a list of devices from which the user picks exactly one, and returns it to the calling
 * activity as the result. The presenter is built from the "device" argument and given this
 * fragment as its callback, and it feeds rows to showDeviceList, which fills the adapter and
 * switches the empty state. A tap on a row reads the Device from the row's tag, tells the
 * presenter about it, stores it in checkedDevice, then sets RESULT_OK with it and finishes. A
 * classification popup opened from the title bar narrows the list through the presenter, and the
 * arrow icon flips to match the popup.
 */
package com.zenlavex.homemate.device.mixpad.selectdevice;

import android.app.Activity;
import android.content.Intent;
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
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.ToastUtil;
import com.smarthome.mumbiplug.R;

import java.io.Serializable;
import java.util.List;

/**
 * 选择有绑定关系的设备.
 */
public class MixPadSelectBoundDeviceListFragment extends NewBaseFragment implements AdapterView.OnItemClickListener, DeviceListContract.DeviceListCallback, ClassificationPopup.ClassificationPopupCallback {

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
    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Device read from the "device" argument; the presenter is built around it.
     */
    private Device masterDevice;
    /**
     * Current pick: starts from the optional "mixpad_key_select_device" argument (null if absent)
     * and is replaced by the tapped row just before it is returned.
     */
    private Device checkedDevice;
    private BoundDeviceAdapter mAdapter;
    private ClassificationPopup mPopupWindow;
    private BoundDevicePresenter mPresenter;

    @Override
    protected View createContentView() {
        // When rootView already exists it is returned as is, skipping inflation, binding and
        // argument reading.
        if (rootView != null) return rootView;
        View view = LayoutInflater.from(getHostContext()).inflate(R.layout.fragment_mixpad_select_bound_device, null);
        // Binding must come before lv_device is touched below, or the field is still null.
        ButterKnife.bind(this, view);
        // getArguments() must not be null here; a fragment started without arguments throws a
        // NullPointerException.
        Serializable serializable = getArguments().getSerializable("device");
        checkedDevice = (Device) getArguments().getSerializable("mixpad_key_select_device");
        if (serializable != null) {
            masterDevice = (Device) serializable;
        }
        if (masterDevice == null) {
            AppLogger.defaultLogger().e("device is null");
            finish();
        }
        mPresenter = new BoundDevicePresenter(getHostContext(), this, masterDevice);
        lv_device.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void showDeviceList(List<DeviceItem> deviceItemList) {
        // The preselected device goes to the presenter before the adapter is updated, so the
        // selection state handed to the adapter already includes it when rows are drawn.
        if (null != checkedDevice) {
            mPresenter.setCheckedDevice(checkedDevice);
        }
        updateAdapter(deviceItemList);
        DeviceSelectionState deviceSelectionState = mPresenter.getSelectionState();
        // On an empty list the rows are hidden. Only under the default classification is the add
        // button shown, the arrow hidden and the title reset, so an empty result in another
        // classification keeps its title and arrow.
        if (CollectionUtils.isEmpty(deviceItemList)) {
            lv_device.setVisibility(View.GONE);
            if (deviceSelectionState.isDefaultClassification()) {
                btn_add_device.setVisibility(View.VISIBLE);
                iv_arrow_icon.setVisibility(View.GONE);
                tv_title.setText(R.string.key_select_device);
            }
        } else {
            // A non-empty list brings the arrow back; the add button keeps whatever visibility it
            // had.
            lv_device.setVisibility(View.VISIBLE);
            iv_arrow_icon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleErrorCode(int errorCode) {
        // The dialog is closed first in every case. SUCCESS finishes the page; any other code
        // shows a toast, and codes flagged by ErrorCodeChecker also ask ActivityManager to finish
        // the activities other than MainActivity.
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
        if (mAdapter == null) {
            mAdapter = new BoundDeviceAdapter(getActivity(), mPresenter.getSelectionState(), mixpadDeviceItems);
            lv_device.setEmptyView(getEmptyView());
            lv_device.setAdapter(mAdapter);
        } else {
            mAdapter.updateData(mixpadDeviceItems);
        }
    }

    private View getEmptyView() {
        // The lookup runs in rootView, not in the view inflated in createContentView.
        return rootView.findViewById(R.id.emptyView);
    }

    @OnClick({R.id.tv_cancel, R.id.btn_add_device, R.id.selectRoom_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.selectRoom_ll://选择分类
                // The popup is built on the first tap and reused; this fragment listens for its
                // selections and dismissals.
                if (mPopupWindow == null) {
                    mPopupWindow = new ClassificationPopup(getHostContext());
                    mPopupWindow.setCallback(this);
                }
                // A second tap on the bar closes the popup. The arrow points down while closed and
                // up while open.
                if (mPopupWindow.isShowing()) {
                    updateArrow(true);
                    mPopupWindow.dismiss();
                } else {
                    updateArrow(false);
                    // The popup is anchored to bar_line and given the current selection state and
                    // classification.
                    mPopupWindow.show(bar_line, mPresenter.getSelectionState(), mPresenter.getClassification());
                }
                break;
            case R.id.btn_add_device://添加设备
                startActivity(new Intent(mContext, DeviceAddListActivity.class));
                break;
        }
    }

    private void updateArrow(boolean isClose) {
        // isClose true shows nav_down and false shows nav_up.
        iv_arrow_icon.setImageResource(isClose ? R.drawable.nav_down : R.drawable.nav_up);
    }

    /**
     * 返回选择的设备
     */
    private void returnData2() {
        Intent intent = new Intent();
        // The result carries only checkedDevice under "device", and it is set on the activity
        // before the page finishes.
        intent.putExtra("device", checkedDevice);
        AppLogger.dataLogger().i("returnData() - checkedDevices" + checkedDevice);
        getActivity().setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row view must carry its Device under tag_device; position is only logged.
        Device device = (Device) view.getTag(R.id.tag_device);
        AppLogger.defaultLogger().i("position:" + position + "," + device);
        mPresenter.selectDevice(device);
        checkedDevice = device;
        //点击列表里的条目即退出页面,并传递数据.
        returnData2();
    }

    @Override
    public void onClassificationSelected(MixpadDeviceClassificationItem menuItem) {
        // Picking a classification closes the arrow, shows the item's name as the title and passes
        // its classification to the presenter.
        updateArrow(true);
        tv_title.setText(menuItem.getName());//更新标题
        mPresenter.selectClassification(menuItem.getClassification());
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
