/*
 * Builds AddHubBean entries for the add-hub list. getAddHubBean fills the uid, the cached gateway
 * IP, a fixed port of 8088, the given model and state, and a display name. getAddedHubBeans
 * resolves each uid's model from ModelCache, falling back to GatewayDao, and makes state-1 beans
 * with only the first flagged for the already-added tip.
 */
package com.zenlavex.homemate.device.hub.addhub;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.DeviceDescUtil;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.searchgateway.data.IpCache;
import com.zenlavex.searchgateway.data.ModelCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加hub的共通类
 */
public class AddHubUtil {

    /**
     * 根据uid和添加状态设置一个AddHubBean对象
     *
     * @param context
     * @param uid
     * @param model
     * @param hubState
     * @return
     */
    public static AddHubBean getAddHubBean(Context context, String uid, String model, int hubState) {
        AddHubBean addHubBean = new AddHubBean();
        addHubBean.setUid(uid);//设备的uid
        addHubBean.setIp(IpCache.getGatewayIp(context, uid));//设备的ip
        addHubBean.setPort(8088);//设备的端口号
        addHubBean.setHubState(hubState);//设备添加状态
        addHubBean.setModel(model);//设备型号
        // The default name set here is kept when no product name can be found for a non-added hub.
        addHubBean.setHubName(context.getString(R.string.vicenter_default_name));//hub名称
        String name;
        // For state 1, the name stored in GatewayDao wins. If it is null, the product name from
        // the model is set even when that lookup itself comes back empty. Other states use the
        // product name only when both the model and the name are non-empty.
        if (hubState == 1) {
            name = GatewayDao.getInstance().selHubName(uid);
            if (name == null) {
                name = DeviceDescUtil.getProductName(context, addHubBean.getModel());
            }
            addHubBean.setHubName(name);
        } else {
            if (!TextUtils.isEmpty(addHubBean.getModel())) {
                name = DeviceDescUtil.getProductName(context, addHubBean.getModel());
                if (TextUtils.isEmpty(name)) {
                    MyLogger.kLog().e("获取不到产品名称" + addHubBean);
                } else {
                    addHubBean.setHubName(name);
                }
            } else {
                MyLogger.kLog().e("获取不到" + uid + "的model");
            }
        }
        return addHubBean;
    }

    /**
     * 获取集中器列表信息
     *
     * @param context
     * @param familyAllUids
     * @return
     */
    public static ArrayList<AddHubBean> getAddedHubBeans(Context context, List<String> familyAllUids) {
        ArrayList<AddHubBean> beens = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(familyAllUids)) {
            int addedHubCount = familyAllUids.size();
            // Index i drives the tip flag, so the bean built for the first uid is the only one
            // marked, as in the presenter's redraw.
            int i = 0;
            while (i < addedHubCount) {
                String uid = familyAllUids.get(i);
                String model = ModelCache.getGatewayModel(context, uid);
                if (TextUtils.isEmpty(model)) {
                    model = GatewayDao.getInstance().selModel(uid);
                }
                // An empty model is only logged; a bean is still built and added for that uid.
                if (TextUtils.isEmpty(model)) {
                    MyLogger.kLog().e(uid + "'s model is " + model);
                }
                AddHubBean addHubBean = getAddHubBean(context, uid, model, 1);
                addHubBean.setShowAlreadyAddTip(i == 0);
                beens.add(addHubBean);
                i++;
            }
        }
        return beens;
    }
}
