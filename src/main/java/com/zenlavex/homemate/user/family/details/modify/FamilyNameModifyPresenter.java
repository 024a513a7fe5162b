package com.zenlavex.homemate.user.family.details.modify;

import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.family.ModifyFamily;

/**
 * 通过 ModifyFamily 发送家庭改名请求，并把结果转给界面。udpateFamilyNick 在第一次调用时创建
 * ModifyFamily，之后的请求复用同一个实例；onModifyFamilyResult 把 BaseEvent 转成界面的成功或失败回调；onDestoryRequest
 * 在界面销毁时调用 stopProcessResult。
 */
public class FamilyNameModifyPresenter implements FamilyNameModifyContract.IPresenter {
    private ModifyFamily modifyFamily;
    private FamilyNameModifyContract.IView mView;

    public FamilyNameModifyPresenter(FamilyNameModifyContract.IView view) {
        this.mView = view;
    }

    /**
     * 初始化修改回调类
     * @param account
     * @param familyId
     * @param familyName
     */
    @Override
    public void initUdpateFamilyNick(String account, String familyId, String familyName) {
        // 这里不使用传入的参数，它们只在 udpateFamilyNick 中交给 modifyFamily.modifyFamily。
        modifyFamily = new ModifyFamily() {
            @Override
            public void onModifyFamilyResult(BaseEvent event) {
                // 事件为 null 时直接忽略，界面不会收到任何回调。
                if (event != null) {
                    if (event.isSuccess()) {
                        if (mView != null) {
                            mView.onUpdateNickResuleSuccess();
                        }
                    } else {
                        if (mView != null) {
                            mView.onUpdateNickResuleFailure(event.getResult());
                        }
                    }
                }
            }
        };
    }

    /**
     * 请求修改家庭昵称操作，防止外部调用空指针，先做初始化
     * @param account
     * @param familyId
     * @param familyName
     */
    @Override
    public void udpateFamilyNick(String account, String familyId, String familyName) {
        // 只在第一次请求时创建，之后的请求都复用同一个回调对象。
        if (modifyFamily == null) {
            initUdpateFamilyNick(account, familyId, familyName);
        }
        modifyFamily.modifyFamily(account, familyId, familyName);
    }

    @Override
    public void onDestoryRequest() {
        // 从未发过请求时 modifyFamily 为 null，这里什么也不做。
        if (modifyFamily != null) {
            modifyFamily.stopProcessResult();
        }
    }
}
