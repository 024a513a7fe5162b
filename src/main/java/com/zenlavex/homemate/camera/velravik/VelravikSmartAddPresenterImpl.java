package com.zenlavex.homemate.camera.velravik;

import com.velravik.entity.WifiInfoEntity;
import com.velravik.smartlink.IVelravikSmartAddModel;
import com.velravik.smartlink.IVelravikSmartAddPresenter;

/**
 * Forwards both calls to a VelravikSmarAddModelImpl created per presenter, so each presenter has its
 * own started flag.
 */
public class VelravikSmartAddPresenterImpl implements IVelravikSmartAddPresenter {

    private IVelravikSmartAddModel iVelravikSmartAddModel;

    public VelravikSmartAddPresenterImpl() {
        iVelravikSmartAddModel = new VelravikSmarAddModelImpl();
    }



    @Override
    public void startSmartAdd(WifiInfoEntity wifiInfoEntity) {
        iVelravikSmartAddModel.startSmartAdd(wifiInfoEntity);
    }

    @Override
    public void stopSmartAdd() {
        iVelravikSmartAddModel.stopSmartAdd();
    }
}
