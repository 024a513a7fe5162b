/*
 * Declares the callbacks through which the family-member linkage presenter reports member lists,
 * terminal lists, the family address and the finished conditions back to the page.
 */
package com.zenlavex.homemate.scenelinkage.familyMember;

import com.zenlavex.homemate.bo.FamilyMember;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.model.user.UserTerminal;

import java.util.List;

/**
 * 联动条件“家人到家/离家”：选择家庭成员和他们的手机（终端）
 */
public interface LinkageFamilyMemberContract {

    /**
     * showFamilyMembers can arrive several times: after local data, after the server answer and
     * after each change of selection.
     */
    interface MemberView {
        /**
         * 家庭成员查询结束，result为0成功
         */
        void onFamilyMembersResult(int result, List<FamilyMember> familyMembers);

        /**
         * @param userTerminals 每个成员已选的终端
         * @param selectGroup   是否显示“任何成员”一行
         */
        void showFamilyMembers(List<FamilyMember> familyMembers, List<UserTerminal> userTerminals, boolean selectGroup);

        /**
         * Receives "" rather than null when no address is known.
         */
        void showFamilyPosition(String familyPosition);

        /**
         * 一个成员的全部终端查询结束，result为0成功
         */
        void onUserTerminalsResult(UserTerminal userTerminal, int result);

        /**
         * 提交生成的联动条件
         */
        void onConditionsSelected(List<LinkageCondition> linkageConditions);
    }
}
