/*
 * Loads and saves the linkage outputs and conditions attached to one Security object through the
 * DAOs and statistics object inherited from BindPersenter. The constructor and
 * refreshExistLinkageBind read the stored outputs, filtered by an output type chosen from
 * mArmType, and the stored conditions, put them into the statistics and fire the change callbacks.
 * retry and saveLinkageOutputs send the pending lists through bind. removeSceneBindByLocal resets
 * the statistics against stored outputs and the conditions supplied through
 * setLocalSecurityConditions.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class SecurityBindPersenter extends BindPersenter {

    private Security mSecurity;
    private int mArmType;
    private List<LinkageCondition> localSecurityConditions;

    public SecurityBindPersenter(Context context, Security security, int armType) {
        super(context);
        mSecurity = security;
        this.mArmType = armType;
        // With a null security nothing is loaded, and the refresh methods throw until a security
        // is set.
        if (security != null) {
            refreshExistLinkageOutputs();
            refreshExistLinkageConditons();
        }
    }


    public void setSecurity(Security security) {
        // Does not reload anything; call refreshExistLinkageBind to load the new security's data.
        mSecurity = security;
    }

    public void saveLinkageOutputs() {
        retry();
    }

    public void retry() {
        MyLogger.commLog().d("retry()");
        // Conditions have no modify list here, so null is passed in its place.
        bind(mSecurity,
                mLinkageBIndStatistics.getAddLinkageConditions(),
                null,
                mLinkageBIndStatistics.getDeleteLinkageConditions(),
                mLinkageBIndStatistics.getAddLinkageOutputs(),
                mLinkageBIndStatistics.getModifyLinkageOutputs(),
                mLinkageBIndStatistics.getDeleteLinkageOutputs());
    }


    @Override
    public boolean isNewLinkageOutput(String linkageBindId) {
        // A null id is not treated as a new output.
        return "".equals(linkageBindId);
    }


    public void refreshExistLinkageBind(Security security) {
        if (security != null) {
            mSecurity = security;
            refreshExistLinkageOutputs();
            refreshExistLinkageConditons();
        }
    }

    public void refreshExistLinkageOutputs() {
        if (mSecurity == null) {
            throw new NullPointerException("Please set linkage.");
        }
        List<LinkageOutput> localLinkageOutputs = null;
        // mArmType 0 selects output type 1 and mArmType 1 selects type 2. For any other value the
        // list stays null, and null is passed on to the statistics and the callback.
        if (mArmType == 0) {
            localLinkageOutputs = mLinkageOutputDao.selLinkageOutputsByOutputType(mSecurity.getSecurityId(), 1);
        } else if (mArmType == 1) {
            localLinkageOutputs = mLinkageOutputDao.selLinkageOutputsByOutputType(mSecurity.getSecurityId(), 2);
        }
        mLinkageBIndStatistics.setLinkageOutputs(localLinkageOutputs);
        callBackLinkageOutputsChanged(localLinkageOutputs);
    }

    /**
     * 刷新联动条件
     */
    public void refreshExistLinkageConditons() {
        if (mSecurity == null) {
            throw new NullPointerException("Please set linkage.");
        }
        List<LinkageCondition> selectedLinkageConditions = mLinkageConditionDao.selLinkageConditionsByLinkageId(mSecurity.getSecurityId());
        // The same list is passed as both arguments, so the conditions are corrected in place
        // before they are handed to the statistics.
        condition2Device(selectedLinkageConditions, selectedLinkageConditions);
        mLinkageBIndStatistics.setLinkageConditions(selectedLinkageConditions);
        callBackLinkageConditionsChanged(selectedLinkageConditions);
    }

    private void condition2Device(List<LinkageCondition> localLinkageCondtionList, List<LinkageCondition> currentLinkageConditonList) {
        // Iterates over a copy because the loop removes from and adds to the list it was given,
        // which may be the very list passed as the second argument.
        List<LinkageCondition> copyLinkageConditonList = new ArrayList<LinkageCondition>();
        copyLinkageConditonList.addAll(currentLinkageConditonList);
        // Drops conditions whose device is not found. A condition with an empty uid gets its
        // device's uid and is moved to the end. For example, [c1 without uid, c2 with uid], both
        // found, becomes [c2, c1] with c1's uid filled in.
        for (LinkageCondition linkageCondition : copyLinkageConditonList) {
            Device device = DeviceDao.getInstance().getDevice(linkageCondition.getDeviceId());
            if (device != null) {
                if (StringUtil.isEmpty(linkageCondition.getUid())) {
                    localLinkageCondtionList.remove(linkageCondition);
                    linkageCondition.setUid(device.getUid());
                    localLinkageCondtionList.add(linkageCondition);
                }
            } else {
                localLinkageCondtionList.remove(linkageCondition);
            }
        }
    }


    public void setLocalSecurityConditions(List<LinkageCondition> localSecurityConditions) {
        // The list is kept by reference and read only by removeSceneBindByLocal when mArmType is
        // 0.
        this.localSecurityConditions = localSecurityConditions;
    }

    public void removeSceneBindByLocal() {
        MyLogger.hlog().d();
        List<LinkageCondition> localLinkageConditionList = null;
        List<LinkageOutput> localLinkageOutputList = null;
        if (mSecurity == null) {
            throw new NullPointerException("Please set linkage.");
        }
        // Outputs use the same type mapping as refreshExistLinkageOutputs and stay null if the
        // output DAO is null or mArmType is neither value.
        if (mLinkageOutputDao != null) {
            if (mArmType == 0) {
                localLinkageOutputList = mLinkageOutputDao.selLinkageOutputsByOutputType(mSecurity.getSecurityId(), 1);
            } else if (mArmType == 1) {
                localLinkageOutputList = mLinkageOutputDao.selLinkageOutputsByOutputType(mSecurity.getSecurityId(), 2);
            }
        }
        if (mSecurity != null) {
            if (mLinkageConditionDao != null) {
                // The condition list starts empty and is filled from the stored security
                // conditions only when mArmType is 0.
                localLinkageConditionList = new ArrayList<>();
                if (mArmType == 0) {
                    if (!CollectionUtils.isEmpty(localSecurityConditions)) {
                        localLinkageConditionList.addAll(localSecurityConditions);
                    }
                }
            }
        }
        // For mArmType 1 the statistics' conditions are cleared first, so the reset runs against
        // an empty condition list.
        if (mArmType == 1) {
            mLinkageBIndStatistics.setLinkageConditions(new ArrayList<>(1));
        }
        mLinkageBIndStatistics.resetListWithLocal(localLinkageOutputList, localLinkageConditionList);
    }
}
