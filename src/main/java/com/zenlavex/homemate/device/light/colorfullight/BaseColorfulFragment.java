/*
 * Base for the colourful-light pages. onCreate reads the arguments and builds a
 * ColorfulLightPresenter for the page. It also gives empty defaults for the host activity's
 * confirm and cancel callbacks and for the pager's initViews and initListeners hooks, so a
 * subclass overrides only what it needs.
 */
package com.zenlavex.homemate.device.light.colorfullight;

import android.os.Bundle;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Theme;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.device.light.action.ColorfulLightActionActivity;

/**
 * 彩灯的一页（彩光、色温、主题、音乐）。Arguments: "device", "action", "is_action" (editing an action in
 * ColorfulLightActionActivity) and "bindActionType". ColorfulPagerAdapter calls initViews when the
 * page is left and initListeners when it is shown again.
 */
public abstract class BaseColorfulFragment extends BaseFragment implements
        ColorfulLightActionActivity.OnActionConfirmListener, ColorfulLightActionActivity.OnActionCancelListener {

    /**
     * 确认动作后，页面把改好的动作交给宿主
     */
    public interface OnActionChangedListener {
        void onActionChanged(Action action);
    }

    protected ColorfulLightPresenter colorPresenter;
    protected Action action;
    protected boolean isAction;
    protected int bindActionType;
    /**
     * 编辑动作时保存的当前页（0 彩光，1 色温，2 主题）
     */
    protected int colorMode;
    /**
     * 主题页选中的主题
     */
    protected Theme theme;
    protected OnActionChangedListener actionListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments the fields keep their defaults: no device or action, isAction false,
        // bindActionType 0.
        if (bundle != null) {
            // device is assigned here but declared in BaseFragment.
            device = (Device) bundle.getSerializable("device");
            action = (Action) bundle.getSerializable("action");
            isAction = bundle.getBoolean("is_action");
            bindActionType = bundle.getInt("bindActionType");
        }
        colorPresenter = new ColorfulLightPresenter(getActivity(), this);
    }

    public void setActionListener(OnActionChangedListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * 离开这一页：保存状态并停止接收设备状态
     */
    public void initViews() {
    }

    /**
     * 回到这一页：重新接收设备状态
     */
    public void initListeners() {
    }

    @Override
    public void onActionConfirm(int tabPage) {
    }

    @Override
    public void onActionCancel(int tabPage) {
    }
}
