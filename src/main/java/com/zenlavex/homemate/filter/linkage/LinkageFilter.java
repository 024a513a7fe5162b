/*
 * Applies the same rules as DeviceFilter for linkage lists, where true means drop and false means
 * keep. A BLE_LOCK also needs ProductManager.isEmberHub to accept its uid. For example, a lock
 * with a blue ext addr and a binding in the current family is still dropped when isEmberHub
 * returns false. Null items and non-BLE_LOCK devices are always kept.
 */
package com.zenlavex.homemate.filter.linkage;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.UserGatewayBind;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.filter.IFilter;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.util.StringUtil;

public class LinkageFilter implements IFilter<Device> {
    @Override
    public boolean filter(Device item) {
        boolean filtered = true;
        if (item != null && item.getDeviceType() == DeviceType.BLE_LOCK) {
            //设备不带BlueExtAddr时过滤
            if (StringUtil.isEmpty(item.getBlueExtAddr())) return filtered;
            //如果家庭已绑定，则显示； 否则，过滤。
            String currentFamilyId = FamilyManager.getCurrentFamilyId();
            UserGatewayBind userGatewayBind = UserGatewayBindDao.getInstance().selUserGatewayBind(currentFamilyId, item.getExtAddr());
            if (userGatewayBind == null) return filtered;
            //非EmberHub过滤
            if (!ProductManager.isEmberHub(ViHomeApplication.getContext(), item.getUid())) return filtered;
        }
        return !filtered;
    }
}
