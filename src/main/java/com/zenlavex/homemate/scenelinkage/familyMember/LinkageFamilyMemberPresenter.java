/*
 * Keeps the arrive-or-leave location conditions of a linkage as a per-member cache of chosen
 * phones, and turns that cache back into conditions on submit. setConditions seeds the cache from
 * existing conditions, and load shows local members before asking the server. loadTerminals
 * fetches one member's phones for the page to choose from, and saveMemberTerminals stores the
 * choice; every change redraws the list through showFamilyMembers. submit keeps unrelated
 * conditions and adds one location condition per chosen phone. release stops pending queries.
 */
package com.zenlavex.homemate.scenelinkage.familyMember;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Family;
import com.zenlavex.homemate.bo.FamilyMember;
import com.zenlavex.homemate.bo.FamilyUsers;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.common.util.GsonManager;
import com.zenlavex.homemate.dao.FamilyUsersDao;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryFamilyUsersEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.model.family.FamilyManager2;
import com.zenlavex.homemate.model.family.QueryFamilyUsers;
import com.zenlavex.homemate.model.user.QueryUserTerminal;
import com.zenlavex.homemate.model.user.TerminalInfo;
import com.zenlavex.homemate.model.user.UserTerminal;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.LinkageConditionBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 家人到家（38）/离家（39）条件：列出家庭成员，为每个成员选择用来判断位置的手机，
 * 提交时每个选中的手机生成一个家庭位置条件（authorizedId为成员userId，deviceId为手机identifier）。
 */
public class LinkageFamilyMemberPresenter {
    private final LinkageFamilyMemberContract.MemberView mView;
    /**
     * Only 39 selects leave; any other value is treated as arrive.
     */
    private final int mConditionType;
    private final String mFamilyId;
    private final String mUserId;
    private final TerminalCache mTerminalCache = new TerminalCache();
    private final List<FamilyMember> mFamilyMembers = new ArrayList<>();
    /**
     * 传入的全部条件，提交时保留其中与本类型无关的条件
     */
    private List<LinkageCondition> mConditions = new ArrayList<>();
    private QueryFamilyUsers mQueryFamilyUsers;
    private QueryUserTerminal mQueryUserTerminal;

    public LinkageFamilyMemberPresenter(Context context, LinkageFamilyMemberContract.MemberView view, int conditionType) {
        mView = view;
        mConditionType = conditionType;
        mFamilyId = FamilyManager.getCurrentFamilyId();
        mUserId = UserCache.getCurrentUserId(context);
    }

    /**
     * 已有条件中本类型的位置条件放入终端缓存，作为已选的手机
     */
    public void setConditions(List<LinkageCondition> linkageConditions) {
        // Copying keeps later changes to the caller's list out of submit. Seeded terminals carry
        // only an identifier, so their names stay empty until cacheTerminalInfos swaps in queried
        // ones.
        mConditions = linkageConditions == null ? new ArrayList<LinkageCondition>() : new ArrayList<>(linkageConditions);
        // Clearing first lets setConditions run again without stacking duplicate entries.
        mTerminalCache.clear();
        for (LinkageCondition condition : mConditions) {
            if (isOwnCondition(condition) && !TextUtils.isEmpty(condition.getAuthorizedId())) {
                TerminalInfo terminalInfo = new TerminalInfo();
                terminalInfo.setIdentifier(condition.getDeviceId());
                mTerminalCache.add(condition.getAuthorizedId(), terminalInfo);
            }
        }
    }

    /**
     * 先显示本地的成员，再向服务器查询
     */
    public void load() {
        // Local data is shown before the server answers, so the list is not empty while waiting.
        refresh();
        // The query object is built once and reused by later load calls.
        if (mQueryFamilyUsers == null) {
            mQueryFamilyUsers = new QueryFamilyUsers() {
                @Override
                public void onQueryFamilysResult(BaseEvent event) {
                    List<FamilyUsers> familyUsers = null;
                    if (event instanceof QueryFamilyUsersEvent) {
                        familyUsers = ((QueryFamilyUsersEvent) event).getFamilyUsersList();
                    }
                    // On failure or a non-matching event, the members loaded by refresh stay, and
                    // the view still gets the result code together with them.
                    if (event.isSuccess() && familyUsers != null) {
                        setMembers(familyUsers);
                        showMembers();
                    }
                    mView.onFamilyMembersResult(event.getResult(), new ArrayList<>(mFamilyMembers));
                }
            };
        }
        mQueryFamilyUsers.queryFamilyUsers(mUserId, mFamilyId);
    }

    /**
     * 用本地数据刷新成员列表和家庭位置
     */
    public void refresh() {
        setMembers(FamilyUsersDao.getInstance().getFamiliyMembers(mFamilyId));
        showMembers();
        Family family = FamilyManager.getInstance().getFamily(mFamilyId);
        // A missing family and a null address both end up as "".
        String position = family == null ? "" : FamilyManager2.getFamilyAddress(family);
        mView.showFamilyPosition(position == null ? "" : position);
    }

    /**
     * 清空选择的手机
     */
    public void reset() {
        mTerminalCache.clear();
        showMembers();
    }

    /**
     * 查询成员的全部手机，结果交给onUserTerminalsResult
     */
    public void loadTerminals(FamilyMember familyMember) {
        // Stopping the previous query keeps a late answer for another member from reaching the
        // view after a new member was tapped.
        if (mQueryUserTerminal != null) {
            mQueryUserTerminal.stopProcessResult();
        }
        mQueryUserTerminal = new QueryUserTerminal() {
            @Override
            public void onUserTerminalResult(UserTerminal userTerminal, int result) {
                mView.onUserTerminalsResult(userTerminal, result);
            }
        };
        // A null member is queried with an empty userId.
        mQueryUserTerminal.query(mFamilyId, familyMember == null ? "" : familyMember.getUserId());
    }

    public TerminalCache getTerminalCache() {
        return mTerminalCache;
    }

    /**
     * 查询到的手机信息更新到已选的手机中（同一identifier用新的名称）
     */
    public void cacheTerminalInfos(List<TerminalInfo> terminalInfos) {
        if (terminalInfos == null) {
            return;
        }
        // Each chosen terminal is replaced by the first queried one with the same identifier. For
        // example, a chosen entry with identifier x1 and no name becomes the queried x1 with its
        // phone name, while entries with no match stay as they are.
        for (UserTerminal userTerminal : mTerminalCache.getAll()) {
            List<TerminalInfo> selected = userTerminal.getTerminalInfos();
            for (int i = 0; i < selected.size(); i++) {
                for (TerminalInfo terminalInfo : terminalInfos) {
                    if (terminalInfo != null && TextUtils.equals(terminalInfo.getIdentifier(), selected.get(i).getIdentifier())) {
                        selected.set(i, terminalInfo);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 保存一个成员选中的手机（替换之前的选择），并刷新列表
     */
    public void saveMemberTerminals(FamilyMember familyMember, List<TerminalInfo> terminalInfos) {
        if (familyMember == null) {
            return;
        }
        // An empty or null list removes the member from the cache; otherwise the member moves to
        // the end of the cache order.
        mTerminalCache.put(familyMember.getUserId(), terminalInfos);
        showMembers();
    }

    /**
     * 生成条件：去掉本类型原有的条件，每个选中的手机一个条件
     */
    public void submit(int priorityLevel, String conditionRelation) {
        List<LinkageCondition> result = new ArrayList<>();
        String linkageId = null;
        for (LinkageCondition condition : mConditions) {
            // linkageId comes from the first condition that has a non-empty one, whether or not it
            // is of this type, so the new conditions join the same linkage.
            if (TextUtils.isEmpty(linkageId)) {
                linkageId = condition.getLinkageId();
            }
            // Old conditions of this type are dropped here and rebuilt from the cache, so a phone
            // removed from the selection disappears from the result.
            if (!isOwnCondition(condition)) {
                result.add(condition);
            }
        }
        int arriveOrLeave = mConditionType == 39 ? LinkageConditionBuilder.LOCATION_LEAVE : LinkageConditionBuilder.LOCATION_ARRIVE;
        // Example: a cache with u1 holding phones p1 and p2 and u2 holding p3 gives three
        // conditions, appended after the kept ones in cache order.
        for (UserTerminal userTerminal : mTerminalCache.getAll()) {
            for (TerminalInfo terminalInfo : userTerminal.getTerminalInfos()) {
                LinkageCondition condition = LinkageConditionBuilder.buildLocationCondition(arriveOrLeave, userTerminal.getUserId());
                condition.setDeviceId(terminalInfo.getIdentifier());
                condition.setLinkageId(linkageId);
                condition.setPriorityLevel(priorityLevel);
                result.add(condition);
            }
        }
        mView.onConditionsSelected(result);
    }

    public void release() {
        if (mQueryFamilyUsers != null) {
            mQueryFamilyUsers.stopRequestMessage();
        }
        if (mQueryUserTerminal != null) {
            mQueryUserTerminal.stopProcessResult();
        }
    }

    /**
     * 本页面类型（到家/离家）的家庭位置条件
     */
    private boolean isOwnCondition(LinkageCondition condition) {
        // Location conditions of the other direction count as foreign and survive submit.
        if (condition == null || condition.getLinkageType() != LinkageConditionBuilder.LINKAGE_TYPE_LOCATION) {
            return false;
        }
        int arriveOrLeave = mConditionType == 39 ? LinkageConditionBuilder.LOCATION_LEAVE : LinkageConditionBuilder.LOCATION_ARRIVE;
        return condition.getCondition() == arriveOrLeave;
    }

    private void setMembers(List<FamilyUsers> familyUsers) {
        mFamilyMembers.clear();
        if (familyUsers == null) {
            return;
        }
        GsonManager gson = GsonManager.getInstance();
        for (FamilyUsers users : familyUsers) {
            if (users != null) {
                // A JSON round trip builds a new FamilyMember carrying the fields whose JSON names
                // match in both classes.
                mFamilyMembers.add(gson.fromJson(gson.toJson(users), FamilyMember.class));
            }
        }
    }

    /**
     * 离家（39）可以选“任何成员”
     */
    private void showMembers() {
        // The "any member" row is offered only for leave (39).
        mView.showFamilyMembers(new ArrayList<>(mFamilyMembers), mTerminalCache.getAll(), mConditionType == 39);
    }

    /**
     * 每个成员已选的手机
     */
    public static class TerminalCache {
        /**
         * Holds one UserTerminal per userId, in the order the members were first added.
         */
        private final List<UserTerminal> mUserTerminals = new ArrayList<>();

        public List<UserTerminal> getAll() {
            return new ArrayList<>(mUserTerminals);
        }

        void clear() {
            mUserTerminals.clear();
        }

        void add(String userId, TerminalInfo terminalInfo) {
            UserTerminal userTerminal = find(userId);
            if (userTerminal == null) {
                userTerminal = new UserTerminal();
                userTerminal.setUserId(userId);
                userTerminal.setTerminalInfos(new ArrayList<TerminalInfo>());
                mUserTerminals.add(userTerminal);
            }
            // No check is made for an identifier already present, so the same phone can be listed
            // twice.
            userTerminal.getTerminalInfos().add(terminalInfo);
        }

        /**
         * 没有手机时去掉这个成员
         */
        void put(String userId, List<TerminalInfo> terminalInfos) {
            UserTerminal userTerminal = find(userId);
            if (userTerminal != null) {
                // Removing first turns put into a replace, and the member re-enters at the end.
                mUserTerminals.remove(userTerminal);
            }
            if (terminalInfos != null && !terminalInfos.isEmpty()) {
                for (TerminalInfo terminalInfo : terminalInfos) {
                    add(userId, terminalInfo);
                }
            }
        }

        private UserTerminal find(String userId) {
            for (UserTerminal userTerminal : mUserTerminals) {
                // TextUtils.equals treats two null ids as equal.
                if (TextUtils.equals(userId, userTerminal.getUserId())) {
                    return userTerminal;
                }
            }
            return null;
        }
    }
}
