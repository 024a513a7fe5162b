package com.zenlavex.homemate.device.magiccube.fragment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seldeno.app.data.IrData;
import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.KKIr;
import com.zenlavex.homemate.data.AlloneControlData;
import com.zenlavex.homemate.device.magiccube.BaseRemoteControlActivity;
import com.zenlavex.homemate.device.magiccube.listener.OnKeyClickListener;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.view.custom.IrKeyButton;

import java.util.ArrayList;
import java.util.List;

/**
 * The keys of a remote that have no button of their own, as a grid of IrKeyButtons named after
 * their fid. A click sends the key through the activity (OnKeyClickListener), or in bind mode
 * records it as the action; the key of the selected action is shown selected.
 */
public class RemoteKeyAdapter extends BaseAdapter implements View.OnClickListener {
    private final Activity mActivity;
    private final Device mRemoteDevice;
    private final boolean mShowAll;
    private List<IrData.IrKey> mKeys = new ArrayList<>();
    private int mFreq;
    private int mKeyType;
    private String mRemoteKey;
    private boolean mBindMode;
    private Action mSelectedAction;

    /**
     * @param showAll true: every key of the list, false: keys without a pulse are left out
     */
    public RemoteKeyAdapter(Activity activity, List<IrData.IrKey> keys, int freq, Device remoteDevice, boolean showAll) {
        mActivity = activity;
        mRemoteDevice = remoteDevice;
        mShowAll = showAll;
        setKeys(keys, freq);
    }

    private void setKeys(List<IrData.IrKey> keys, int freq) {
        mFreq = freq;
        mKeys = new ArrayList<>();
        if (keys != null) {
            for (IrData.IrKey key : keys) {
                if (key != null && (mShowAll || (key.pulse != null && !key.pulse.isEmpty()))) {
                    mKeys.add(key);
                }
            }
        }
    }

    /**
     * The kind of remote (1: light), kept for the key names.
     */
    public void setKeyType(int keyType) {
        mKeyType = keyType;
    }

    public void setRemoteKey(String remoteKey) {
        mRemoteKey = remoteKey;
    }

    public void setBindMode(boolean bindMode) {
        mBindMode = bindMode;
        notifyDataSetChanged();
    }

    public void setSelectedAction(Action selectedAction) {
        mSelectedAction = selectedAction;
        notifyDataSetChanged();
    }

    public void updateKeys(List<IrData.IrKey> keys, int freq) {
        setKeys(keys, freq);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mKeys.size();
    }

    @Override
    public Object getItem(int position) {
        return mKeys.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IrKeyButton button = convertView instanceof IrKeyButton ? (IrKeyButton) convertView : new IrKeyButton(mActivity);
        IrData.IrKey key = mKeys.get(position);
        // A button made here has no fid tag, so the key's fid comes through its KKIr.
        KKIr kkIr = new KKIr();
        kkIr.setFid(key.fid);
        button.setKkIr(kkIr);
        button.setText(AlloneUtil.getNameByFid(key.fid));
        button.setControlData(new AlloneControlData(mFreq, key.pulse));
        button.setSelected(mBindMode && mSelectedAction != null && mSelectedAction.getValue2() == key.fid);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        if (!(v instanceof IrKeyButton)) {
            return;
        }
        IrKeyButton button = (IrKeyButton) v;
        if (mBindMode && mActivity instanceof BaseRemoteControlActivity) {
            ((BaseRemoteControlActivity) mActivity).setAction(button);
        } else if (mActivity instanceof OnKeyClickListener) {
            ((OnKeyClickListener) mActivity).onKeyClick(button);
        }
    }
}
