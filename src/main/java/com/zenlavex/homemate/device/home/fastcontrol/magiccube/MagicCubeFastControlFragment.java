/*
 * Base dialog that loads the device's IR data from AlloneCache in onCreate and keeps it in mIrData
 * for subclasses. For devices that ProductManager counts as Allone or RF hub, the dialog is
 * dismissed at once when no IR data is cached. For those devices, control results reach the base
 * handler only when AlloneUtil.dealControlResult accepts them; results for other devices pass
 * straight through.
 */
package com.zenlavex.homemate.device.home.fastcontrol.magiccube;

import android.os.Bundle;

import com.seldeno.app.data.IrData;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.device.home.fastcontrol.BaseFastControlFragment;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.util.AlloneUtil;

public class MagicCubeFastControlFragment extends BaseFastControlFragment {

    protected IrData mIrData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mIrData = AlloneCache.getIrData(mDeviceId);

        // 如果ir data是空的，直接不发
        if (ProductManager.isAllonOrRfHubDevice(mDevice)) {
            if (mIrData == null) {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onResultReturn(BaseEvent baseEvent) {
        if (ProductManager.isAllonOrRfHubDevice(mDevice)) {
            if (AlloneUtil.dealControlResult(baseEvent)) {
                super.onResultReturn(baseEvent);
            }
        } else {
            super.onResultReturn(baseEvent);
        }
    }

}
