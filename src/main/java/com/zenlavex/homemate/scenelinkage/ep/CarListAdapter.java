/*
 * Shows a list of Car items, one row each. CommonAdapter inflates the given row layout and calls
 * convert for each row, and convert writes that car's plate text.
 */
package com.zenlavex.homemate.scenelinkage.ep;

import android.content.Context;

import com.zenlavex.homemate.bo.ep.Car;
import com.zenlavex.homemate.view.custom.adapter.CommonAdapter;
import com.zenlavex.homemate.view.custom.adapter.ViewHolder;
import com.smarthome.mumbiplug.R;

import java.util.List;

/**
 * 停车场登记的车辆列表：每行一个车牌
 */
public class CarListAdapter extends CommonAdapter<Car> {

    public CarListAdapter(Context context, List<Car> cars, int itemLayoutId) {
        super(context, cars, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder helper, Car item) {
        // Only the plate is bound, so any other view in the row layout keeps its inflated content.
        helper.setText(R.id.tv_plate, item.getPlate());
    }
}
