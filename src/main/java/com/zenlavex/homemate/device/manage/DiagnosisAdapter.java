/*
 * Feeds a pinned-section list with diagnosis results. Any item that is not a Diagnosis is a
 * section title, drawn from its string form and pinned while scrolling. Each Diagnosis is a
 * clickable row. setData copies the given list, redraws, and reports the number of Diagnosis items
 * to the status listener. A tapped row is routed by its diagnosis type to one of three listener
 * callbacks, and nothing happens if no listener is set.
 */
package com.zenlavex.homemate.device.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.util.DeviceTool;
import com.zenlavex.homemate.view.custom.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊断结果列表：字符串项是固定在顶部的分组标题，{@link Diagnosis}项是一条异常，点击打开诊断详情。
 */
public class DiagnosisAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    /**
     * Implemented by the screen that opens the detail page; which method is called depends on the
     * diagnosis type, as chosen in open.
     */
    public interface DiagnosisAdapterListener {
        void openDeviceDiagnosisInfo(Device device, Diagnosis diagnosis);

        void openGatewayDiagnosisInfo(UserGatewayBind gatewayBind, Diagnosis diagnosis, List<Device> deviceList);

        void openDeviceListDiagnosisInfo(Device mixpad, Diagnosis diagnosis, List<Device> deviceList);
    }

    private static final int TYPE_SECTION = 0;
    private static final int TYPE_DIAGNOSIS = 1;

    private final Context context;
    private final LayoutInflater inflater;
    private final DiagnosisStatusListener statusListener;
    private DiagnosisAdapterListener diagnosisAdapterListener;
    /**
     * Starts empty so that counts and lookups work before the first setData.
     */
    private List<Object> data = new ArrayList<>();

    public DiagnosisAdapter(Context context, DiagnosisStatusListener statusListener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.statusListener = statusListener;
    }

    public void setDiagnosisAdapterListener(DiagnosisAdapterListener diagnosisAdapterListener) {
        this.diagnosisAdapterListener = diagnosisAdapterListener;
    }

    public void setData(List<Object> data) {
        // The list is copied, so later changes to the caller's list do not reach the adapter until
        // setData is called again; null becomes empty.
        this.data = data != null ? new ArrayList<>(data) : new ArrayList<Object>();
        notifyDataSetChanged();
        if (statusListener != null) {
            // Only Diagnosis items are counted and titles are skipped. A list with two titles and
            // three problems reports 3, and an empty list reports 0.
            int abnormalNumber = 0;
            for (Object item : this.data) {
                if (item instanceof Diagnosis) {
                    abnormalNumber++;
                }
            }
            statusListener.onDiagnosisResult(abnormalNumber);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep the title and row layouts from being recycled into each other.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Anything other than a Diagnosis, including a plain string title, counts as a section.
        return data.get(position) instanceof Diagnosis ? TYPE_DIAGNOSIS : TYPE_SECTION;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == TYPE_SECTION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = data.get(position);
        // Titles use their own layout. Because the view type decides which convertView comes back,
        // a view reused here always has the title layout.
        if (!(item instanceof Diagnosis)) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_device_manager_title, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.deviceName)).setText(String.valueOf(item));
            return convertView;
        }
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_device_manager, parent, false);
        }
        final Diagnosis diagnosis = (Diagnosis) item;
        // For a MixPad diagnosis the row shows the MixPad instead of the stored device.
        Device device = diagnosis.getDisgnosisType() == Diagnosis.DIAGNOSIS_FOR_MIXPAD ? diagnosis.getMixPad() : diagnosis.getDevice();
        ImageView iconView = (ImageView) convertView.findViewById(R.id.deviceIcon);
        TextView nameView = (TextView) convertView.findViewById(R.id.deviceName);
        TextView stateView = (TextView) convertView.findViewById(R.id.roomName);
        iconView.setImageResource(DeviceTool.getDeviceIcon(device, false));
        nameView.setText(getName(diagnosis, device));
        stateView.setText(getDiagnosisText(diagnosis.getDiagnosis()));
        // The listener is set again on each bind, so a recycled row opens the diagnosis it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(diagnosis);
            }
        });
        return convertView;
    }

    /**
     * A hub diagnosis prefers the hub name stored in the gateway table for its bound uid.
     * Otherwise, or if no name is stored, it uses the device name, and an empty string when there
     * is no device.
     */
    private String getName(Diagnosis diagnosis, Device device) {
        if (diagnosis.getDisgnosisType() == Diagnosis.DIAGNOSIS_FOR_HUB && diagnosis.getUserGatewayBind() != null) {
            String hubName = GatewayDao.getInstance().selHubName(diagnosis.getUserGatewayBind().getUid());
            if (hubName != null) {
                return hubName;
            }
        }
        return device != null ? device.getDeviceName() : "";
    }

    /**
     * Hub offline gets its own text, Zigbee and WiFi failures share the device-offline text, and
     * any other code gets the generic diagnose text.
     */
    private String getDiagnosisText(int diagnosis) {
        switch (diagnosis) {
            case Diagnosis.HUB_OFFLINE:
                return context.getString(R.string.host_offline);
            case Diagnosis.ZIGBEE_OFFLINE:
            case Diagnosis.WIFI_CONNECT_FAIL:
                return context.getString(R.string.device_offline);
            default:
                return context.getString(R.string.diagnose);
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Diagnosis diagnosis) {
        if (diagnosisAdapterListener == null) {
            return;
        }
        // A device list is carried in the diagnosis object only for some kinds, such as the
        // offline Zigbee devices found under a hub; anything else gives null.
        List<Device> deviceList = diagnosis.getObject() instanceof List ? (List<Device>) diagnosis.getObject() : null;
        // Hub diagnoses open the gateway page, MixPad diagnoses open the device-list page, and
        // every other type opens the single-device page.
        switch (diagnosis.getDisgnosisType()) {
            case Diagnosis.DIAGNOSIS_FOR_HUB:
                diagnosisAdapterListener.openGatewayDiagnosisInfo(diagnosis.getUserGatewayBind(), diagnosis, deviceList);
                break;
            case Diagnosis.DIAGNOSIS_FOR_MIXPAD:
                diagnosisAdapterListener.openDeviceListDiagnosisInfo(diagnosis.getMixPad(), diagnosis, deviceList);
                break;
            default:
                diagnosisAdapterListener.openDeviceDiagnosisInfo(diagnosis.getDevice(), diagnosis);
                break;
        }
    }
}
