/*
 * Shows a grid of ten sensor types and saves the one the user taps as the device's sub-device
 * type. Three arrays, one for icons, one for names and one for type codes, describe the same
 * entries by index. The adapter draws a check mark on the entry whose code equals the shared field
 * subDeviceType. A tap on a different entry updates the device and sends a
 * SetSubDeviceTypeRequest; the screen closes only when that request reports success.
 */
package com.zenlavex.homemate.device.manage.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.api.listener.EventDataListener;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.SetSubDeviceTypeRequest;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;

public class SensorModifyTypeActivity extends BaseControlActivity implements AdapterView.OnItemClickListener, EventDataListener {


    private GridView gridView;
    private TypeAdapter adapter;
    /**
     * Icons, names and codes must stay in the same order and have the same length, since getView
     * indexes all three arrays by the same position.
     */
    private Integer[] typeImgs = {R.drawable.security_facility_icon_motion_sensor,//人体探测器
            R.drawable.security_facility_icon_active_infrared_intrusion_detectors,//对射电子警戒
            R.drawable.security_facility_icon_door_sensor,//门磁
            R.drawable.security_facility_icon_smoke_alarm_sensor,//烟感
            R.drawable.security_facility_icon_combustible_gas_sensor,//可燃气体探测器
            R.drawable.security_facility_icon_flooding_detect_sensor,//水浸
            R.drawable.security_facility_icon_danger_button,//紧急按钮
            R.drawable.security_facility_icon_plug_in_card_fetch,//用电
            R.drawable.security_facility_icon_else,//其他
            R.drawable.security_facility_icon_temporary_use,};//暂不使用

    private int[] typeName = {R.string.device_add_human_body_sensor,//人体探测器
            R.string.infrared_fence, //红外微波对射
            R.string.device_add_magnetometer,//门磁
            R.string.device_add_smoke_sensor,//烟感
            R.string.device_add_flammable_gas_sensor,//可燃气体探测器
            R.string.device_add_flooding_detector,//水浸
            R.string.device_add_emergency_button,//紧急按钮
            R.string.electric_use,//用电
            R.string.other_use,//其他
            R.string.no_use,};//暂不使用

    /**
     * Codes written to the device for each entry; the last two, -1 and -2, mark the "other" and
     * "no use" entries rather than a product type.
     */
    private int[] deviceTag = {26, 95, 46, 27, 25, 54, 56, 96, -1, -2};
    /**
     * Starts at -1, so a device that reports type 0 shows "other" (deviceTag[8]) as checked.
     */
    private int subDeviceType = -1;
    private NavigationBar nbTitle;
    private SetSubDeviceTypeRequest setSubDeviceTypeRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_device_type);
        nbTitle = (NavigationBar) findViewById(R.id.nbTitle);
        gridView = (GridView) findViewById(R.id.gview);
        adapter = new TypeAdapter();
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(adapter);
        if (device!=null){
            // A stored type of 0 is treated as unset and keeps the -1 default.
            subDeviceType = device.getSubDeviceType()==0?subDeviceType:device.getSubDeviceType();

        }
        // The request and its listener are created only after the grid is set up; onItemClick and
        // onDestroy use setSubDeviceTypeRequest without a null check.
        initRequest();
    }

    private void initRequest() {
        setSubDeviceTypeRequest = new SetSubDeviceTypeRequest(this);
        setSubDeviceTypeRequest.setEventDataListener(this);

    }

    @Override
    protected void onRefresh(ViewEvent event) {
        super.onRefresh(event);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    class TypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return typeImgs.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                holder = new Holder();
                convertView = LayoutInflater.from(SensorModifyTypeActivity.this).
                        inflate(R.layout.item_sensor_type, null);
                holder.typeTV = (TextView) convertView.findViewById(R.id.typeTV);
                holder.checkIv = (ImageView) convertView.findViewById(R.id.checkIv);
                holder.iconIv = (ImageView) convertView.findViewById(R.id.iconIv);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // The type code is stored on the icon view so onItemClick can read it back from the
            // tapped row without the adapter position.
            holder.iconIv.setTag(deviceTag[position]);
            holder.iconIv.setImageResource(typeImgs[position]);
            holder.typeTV.setText(typeName[position]);
            // Any type that ProductManager reports as magnetic is rewritten to 46 (the door-sensor
            // entry), so that entry shows the check mark; this also changes the field that
            // onItemClick compares against.
            if(ProductManager.isMagnetic(subDeviceType)){
                subDeviceType = deviceTag[2];
            }
            holder.checkIv.setImageDrawable(DrawableColorUtil.getInstance().getChoiceFilterDrawable(SensorModifyTypeActivity.this));
            holder.checkIv.setVisibility(subDeviceType == deviceTag[position] ? View.VISIBLE : View.GONE);
            return convertView;
        }

        class Holder {
            TextView typeTV;
            ImageView iconIv;
            ImageView checkIv;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        View iconIv = view.findViewById(R.id.iconIv);
        int deviceType = (int) (iconIv.getTag());
        // Tapping the entry that is already checked does nothing, so no duplicate request is sent.
        if (deviceType != subDeviceType) {
            adapter.notifyDataSetChanged();
            subDeviceType = deviceType;
            // The device object is changed before the request is sent, so the request carries the
            // new type.
            device.setSubDeviceType(subDeviceType);
            setSubDeviceTypeRequest.startSetSubDeviceType(userName,
                    device);
            nbTitle.showLoadProgressBar();
        }
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        // The progress bar started in onItemClick is closed on every result; on failure a toast
        // shows the error and the screen stays open for another choice.
        nbTitle.cancelLoadProgressBar();
        if (baseEvent.getResult() == ErrorCode.SUCCESS) {
            finish();
        } else {
            nbTitle.cancelLoadProgressBar();
            ToastUtil.showToast(baseEvent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops result delivery so onResultReturn is not called on a destroyed activity.
        setSubDeviceTypeRequest.stopProcessResult();
    }
}
