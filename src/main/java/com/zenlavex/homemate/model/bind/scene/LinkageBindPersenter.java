/*
 * Keeps the pending edit of one linkage in the inherited bind statistics and sends it to the
 * server through bind. When built with a linkage, or when refreshed, it loads the stored outputs
 * and conditions from the local DAOs and tells listeners. setLinkage stamps the linkage id on
 * pending items and swaps pending conditions for stored ones that match. retry sends the add,
 * modify and delete lists. The results update the statistics before the subclass and
 * onLinkageBindResult are told.
 */
package com.zenlavex.homemate.model.bind.scene;

import android.content.Context;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.util.BindTool;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

/**
 * 智能联动绑定动作的中间类。该类实现设备联动输出和联动条件的绑定，解绑的数据的管理，
 * 并封装个各种绑定动作，让子类调用该方法。
 */
public abstract class LinkageBindPersenter extends BindPersenter  {

    /**
     * The linkage being edited. It may be null until setLinkage is called, but retry and the
     * refresh methods need it.
     */
    private Linkage mLinkage;

    public LinkageBindPersenter(Context context, Linkage linkage)  {
        super(context);
        mLinkage = linkage;
        // Both refresh methods throw when the linkage is null, so they run only when a linkage was
        // given.
        if (linkage != null) {
            refreshExistLinkageOutputs();
            refreshExistLinkageConditons();
        }
    }

    /**
     * 设置要绑定的联动.
     *
     * @param linkage
     */
    public void setLinkage(Linkage linkage) {
        // Assigning null is allowed. In that case no pending item is changed.
        this.mLinkage = linkage;

        if (mLinkage != null) {
            // Every pending output gets the linkage id, whether or not it is already stored.
            List<LinkageOutput> linkageOutputList = mLinkageBIndStatistics.getLinkageOutputs();
            List<LinkageCondition> linkageConditions = mLinkageBIndStatistics.getLinkageConditions();
            if (!CollectionUtils.isEmpty(linkageOutputList)) {
                for (LinkageOutput output : linkageOutputList) {
                    output.setLinkageId(mLinkage.getLinkageId());
                }
            }

            // The conditions stored for this linkage. Pending conditions are matched against them.
            List<LinkageCondition> linkageConditionList = mLinkageConditionDao.selLinkageConditionsByLinkageId(mLinkage.getLinkageId());

            // When no conditions are stored for this linkage, all pending conditions get the
            // linkage id.
            if (!CollectionUtils.isEmpty(linkageConditions) && CollectionUtils.isEmpty(linkageConditionList)) {
                for (LinkageCondition linkageCondition : linkageConditions) {
                    linkageCondition.setLinkageId(mLinkage.getLinkageId());
                }
            } else if (!CollectionUtils.isEmpty(linkageConditions) && !CollectionUtils.isEmpty(linkageConditionList)) {
                // A pending condition that equals a stored one by isEqualByLocal is replaced by
                // the stored object. An unmatched one gets the id only after the last stored one
                // is compared. For example, with pending [c1, c2] and stored [s1] where c1 equals
                // s1, c1 becomes s1 and c2 gets the id at j=0.
                for (int i = 0; i < linkageConditions.size(); i++) {
                    LinkageCondition linkageCondition = linkageConditions.get(i);
                    for (int j = 0; j < linkageConditionList.size(); j++) {
                        LinkageCondition linkageConditionItem = linkageConditionList.get(j);
                        if (LinkageCondition.isEqualByLocal(linkageCondition, linkageConditionItem)) {
                            linkageConditions.set(i, linkageConditionItem);
                            break;
                        }
                        if (j == linkageConditionList.size() - 1) {
                            linkageCondition.setLinkageId(mLinkage.getLinkageId());
                        }
                    }
                }
            }
        }
    }

    /**
     * 保存当前的联动输出.
     */
    public void saveLinkageOutputs() {
        // Saving is the same call as retry. Both send the current statistics lists.
        retry();
    }


    /**
     * 重新绑定.
     */
    public void retry() {
        MyLogger.commLog().d();
        // mLinkage must be set because bind dereferences it. An empty id sends only the add lists,
        // as a new linkage.
        bind(mLinkage,  mLinkageBIndStatistics.getAddLinkageConditions(),
                mLinkageBIndStatistics.getModifyLinkageConditions(),
                mLinkageBIndStatistics.getDeleteLinkageConditions(),
                mLinkageBIndStatistics.getAddLinkageOutputs(),
                mLinkageBIndStatistics.getModifyLinkageOutputs(),
                mLinkageBIndStatistics.getDeleteLinkageOutputs());
    }

    /**
     * @param linkageConditions 从前一个activity选择到的linkageConditions.
     */
    public void selectLinkageConditions(List<LinkageCondition> linkageConditions) {
    }

    @Override
    public String removeDeleteLinkageOutput(Device device) {
        // Looks for the first pending deletion on this device, comparing ids case-insensitively.
        // It returns null when there is none.
        for (LinkageOutput linkageOutput : mLinkageBIndStatistics.getDeleteLinkageOutputs()) {
            if (linkageOutput.getDeviceId().equalsIgnoreCase(device.getDeviceId())) {
                // The restored output starts again with no delay.
                linkageOutput.setDelayTime(0);
                //恢复该设备的默认动作
                Action action = BindTool.getDefaultAction(device,
                        DeviceStatusDao.getInstance().selDeviceStatus(device.getDeviceId()), 3);
                //如果为空，则使用一个全空的action，避免空指针
                if (action == null) {
                    action = new Action();
                }
                if (action != null) {
                    //如果停止按钮改为窗帘打开
                    if ("stop".equals(action.getCommand()) && action.getValue1() == 50) {
                        action.setCommand("open");
                        action.setValue1(100);
                    }
                    Action.setData(linkageOutput, action);
                }
                // Puts the output back among the current outputs with its default action and
                // returns its id.
                mLinkageBIndStatistics.getLinkageOutputs().add(linkageOutput);
                return linkageOutput.getLinkageOutputId();
            }
        }
        return null;
    }

    // -------------------------------------------绑定回调方法-------------------------------------------

    /**
     * 添加联动动作回调方法
     *
     * @param result
     */
    @Override
    public void onAddLinkageOutput(int result, LinkageBindResult linkageBindResult) {
        // The success is recorded first, so getBindFailLists already reflects this reply. On a
        // timeout, linkageBindResult is null.
        mLinkageBIndStatistics.addLinkageOutputSuccess(linkageBindResult);
        onAddLinkageBindResult(result, linkageBindResult);
        onLinkageBindResult(result, mLinkageBIndStatistics.getBindFailLists());
    }

    /**
     * 绑定结果结果
     *
     * @param result
     * @param linkageBindResult
     */
    protected abstract void onAddLinkageBindResult(int result, LinkageBindResult linkageBindResult);

    /**
     * 设置联动动作回调方法
     *
     * @param result
     */
    @Override
    public void onSetLinkageOutput(int result, LinkageBindResult linkageBindResult) {
        mLinkageBIndStatistics.modifyLinkageOutputSuccess(linkageBindResult);
        // Running setLinkage again stamps ids and swaps in stored conditions, using the statistics
        // as they stand after this modify.
        setLinkage(mLinkage);
        onLinkageBindResult(result, mLinkageBIndStatistics.getBindFailLists());
    }

    // -----------------------------------------从本地数据库更新数据---------------------------------

    /**
     * 刷新已存在的联动动作数据。
     */
    public void refreshExistLinkageOutputs() {
        // Fails right away if there is no linkage, instead of querying with no id.
        if (mLinkage == null) {
            throw new NullPointerException("Please set linkage.");
        }
        List<LinkageOutput> linkageOutputs = mLinkageOutputDao.selLinkageOutputs(mLinkage.getLinkageId());
        mLinkageBIndStatistics.setLinkageOutputs(linkageOutputs);
        // Listeners are told only after the statistics hold the fresh list.
        callBackLinkageOutputsChanged(linkageOutputs);
    }

    /**
     * 刷新已存的联动条件数据
     */
    public void refreshExistLinkageConditons() {
        if (mLinkage == null) {
            throw new NullPointerException("Please set linkage.");
        }
        List<LinkageCondition> LinkageConditions = mLinkageConditionDao.selLinkageConditionsByLinkageId(mLinkage
                .getLinkageId());
        mLinkageBIndStatistics.setLinkageConditions(LinkageConditions);
        // Listeners are told after the statistics are updated, as with outputs.
        callBackLinkageConditionsChanged(LinkageConditions);
    }

    /**
     * 用本地数据库中的联动输出和联动条件重置绑定数据。
     */
    public void removeSceneBindByLocal() {
        MyLogger.hlog().d();
        List<LinkageOutput> lcoalLins = null;
        List<LinkageCondition> localLcds = null;
        // Each list stays null if the linkage or its DAO is missing. resetListWithLocal then gets
        // null for that list.
        if (mLinkage != null && mLinkageOutputDao != null) {
            lcoalLins = mLinkageOutputDao.selLinkageOutputs(mLinkage.getLinkageId());
        }
        if (mLinkage != null && mLinkageConditionDao != null) {
            localLcds = mLinkageConditionDao.selLinkageConditionsByLinkageId(mLinkage.getLinkageId());
        }
        mLinkageBIndStatistics.resetListWithLocal(lcoalLins, localLcds);
    }
}
