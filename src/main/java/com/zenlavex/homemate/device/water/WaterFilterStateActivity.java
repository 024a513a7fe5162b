/*
 * Shows usage for three water filters from the stored real device status, names the filters by
 * model, and opens the filter purchase page from the buy button. The device comes from the
 * "device" extra and is read before initView, which needs it for both the status lookup and the
 * model checks.
 */
package com.zenlavex.homemate.device.water;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.DeviceStatus;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.DeviceStatusDao;

public class WaterFilterStateActivity extends BaseActivity {
    @BindView(R.id.tv_water_filter_one)
    TextView tvWaterFilterOne;
    @BindView(R.id.tv_water_filter_two)
    TextView tvWaterFilterTwo;
    @BindView(R.id.tv_water_filter_three)
    TextView tvWaterFilterThree;
    @BindView(R.id.btn_buy_now)
    Button btnBuyNow;
    @BindView(R.id.tv_filter_one)
    TextView tvFilterOne;
    @BindView(R.id.tv_filter_two)
    TextView tvFilterTwo;
    @BindView(R.id.tv_filter_three)
    TextView tvFilterThree;
    private Device mDevice;
    /**
     * Total filter life; remaining is this minus the used value, e.g. used 100 gives 290
     * remaining.
     */
    private static final int MAX_FILTER_LIFE = 390;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_filter_state);
        // Binding has to follow setContentView, and initView then fills the bound text views.
        ButterKnife.bind(this);
        mDevice = (Device) getIntent().getSerializableExtra("device");
        initView();
    }

    @OnClick(R.id.btn_buy_now)
    public void onViewClicked() {
        Intent mall = new Intent(this, PinkeFilterBuyActivity.class);
        // PinkeFilterBuyActivity picks its page from this device.
        mall.putExtra("device", mDevice);
        startActivity(mall);
    }

    private void initView() {
        DeviceStatus realDeviceStatus = DeviceStatusDao.getInstance().selRealDeviceStatus(mDevice);
        // With no stored status the three usage texts keep their layout contents, while the filter
        // names are still set below.
        if (realDeviceStatus != null) {
            int usedFilter = realDeviceStatus.getValue3();
            // All three filters show the same used and remaining figures from one value3 reading;
            // a used value over 390 gives a negative remaining figure.
            String formatFilter = String.format(getString(R.string.water_filter_tip), usedFilter, MAX_FILTER_LIFE - usedFilter);
            tvWaterFilterOne.setText(formatFilter);
            tvWaterFilterTwo.setText(formatFilter);
            tvWaterFilterThree.setText(formatFilter);
        }
        // Names are chosen per model: the P3 texts, and the Q7 texts for any other device.
        tvFilterOne.setText(ProductManager.isWaterP3(mDevice) ? R.string.water_filter_one_p3 : R.string.water_filter_one_q7);
        tvFilterTwo.setText(ProductManager.isWaterP3(mDevice) ? R.string.water_filter_two_p3 : R.string.water_filter_two_q7);
        tvFilterThree.setText(ProductManager.isWaterP3(mDevice) ? R.string.water_filter_three_p3 : R.string.water_filter_three_q7);
    }

}
