/*
 * Records the outcome of one batch of scene-bind add and modify operations: the pending binds, the
 * ones that succeeded and the failures reported for each kind. Callers fill the lists through the
 * setters. The two fail setters merge later reports into a non-empty stored list instead of
 * replacing it, so repeated calls add up failures. getSuccessCount and getFailCount total both
 * kinds, and getFailSceneBinds maps failures back to the pending SceneBind objects, by itemId for
 * adds and by bind id for modifies. reset empties the lists in place so the instance can be
 * reused.
 */
package com.zenlavex.homemate.bo;

import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: SceneBindActionStatistics
 * @Description: 统计场景绑定的添加、修改操作结果
 */
public class SceneBindActionStatistics {
    private static final String TAG = SceneBindActionStatistics.class.getSimpleName();
    /**
     * 待增加的场景组成情况列表
     */
    private List<SceneBind> mAddSceneBinds;
    /**
     * 成功增加的场景组成情况列表
     */
    private List<SceneBind> mAddSuccessSceneBinds;
    /**
     * 失败增加的场景组成情况列表
     */
    private List<BindFail> mAddFailSceneBinds;
    /**
     * 待修改的场景组成情况列表
     */
    private List<SceneBind> mModifySceneBinds;
    /**
     * 成功修改的场景组成情况列表
     */
    private List<SceneBind> mModifySuccessSceneBinds;
    /**
     * 失败修改的场景组成情况列表
     */
    private List<BindFail> mModifyFailSceneBinds;

    /**
     * 重置，将所有信息清空
     */
    public void reset() {
        // Lists are emptied rather than set to null, so the fields keep the same list objects. Any
        // list a caller handed to a setter is emptied too, because setters store the caller's list
        // itself.
        clearList(mAddSceneBinds);
        clearList(mAddSuccessSceneBinds);
        clearList(mAddFailSceneBinds);
        clearList(mModifySceneBinds);
        clearList(mModifySuccessSceneBinds);
        clearList(mModifyFailSceneBinds);
    }

    /**
     * The raw List type lets one helper serve both the SceneBind and the BindFail lists. A null or
     * already empty list is left untouched.
     */
    private void clearList(List list) {
        if (list != null && !list.isEmpty()) {
            list.clear();
        }
    }

    /**
     * 是否无对绑定的操作
     *
     * @return true 待增加和待修改列表都为空
     */
    public boolean isNoneSceneBind() {
        // Only the pending add and modify lists are checked, and a null list counts as empty.
        // Success and failure lists do not affect the answer.
        return (mAddSceneBinds == null || mAddSceneBinds.isEmpty()) && (mModifySceneBinds == null || mModifySceneBinds.isEmpty());
    }

    public List<SceneBind> getAddSceneBinds() {
        return mAddSceneBinds;
    }

    public void setAddSceneBinds(List<SceneBind> addSceneBinds) {
        mAddSceneBinds = addSceneBinds;
    }

    public List<SceneBind> getAddSuccessSceneBinds() {
        return mAddSuccessSceneBinds;
    }

    public void setAddSuccessSceneBinds(List<SceneBind> addSuccessSceneBinds) {
        mAddSuccessSceneBinds = addSuccessSceneBinds;
    }

    public List<BindFail> getAddFailSceneBinds() {
        return mAddFailSceneBinds;
    }

    /**
     * 已有失败列表时，合并itemId不重复的失败项；否则直接使用新列表
     */
    public void setAddFailSceneBinds(List<BindFail> addFailSceneBinds) {
        MyLogger.commLog().d("setAddFailSceneBinds()-addFailSceneBinds:" + addFailSceneBinds);
        // A null or empty argument is ignored, so failures already stored are never wiped by an
        // empty report.
        if (addFailSceneBinds != null && !addFailSceneBinds.isEmpty()) {
            // With failures already stored, an incoming entry whose itemId equals (==) a stored
            // one is dropped. For example, stored itemIds 3 and 5 plus incoming 5 and 7 leave 3,
            // 5, 7.
            if (!isEmpty(mAddFailSceneBinds)) {
                // New entries are gathered in temp and appended once after the loops. This keeps
                // mAddFailSceneBinds unchanged while the inner loop walks it, and each incoming
                // entry is compared only against what was stored before this call.
                List<BindFail> temp = new ArrayList<>();
                for (BindFail addFailBindFail : addFailSceneBinds) {
                    boolean sameItemId = false;
                    for (BindFail failBindFail : mAddFailSceneBinds) {
                        if (addFailBindFail.getItemId() == failBindFail.getItemId()) {
                            sameItemId = true;
                            break;
                        }
                    }
                    if (!sameItemId) {
                        temp.add(addFailBindFail);
                    }
                }
                // addAll changes the stored list object, which may be the list passed in by an
                // earlier call.
                mAddFailSceneBinds.addAll(temp);
            } else {
                // Nothing stored yet, so the incoming list itself is adopted, and later merges
                // append to that same object.
                mAddFailSceneBinds = addFailSceneBinds;
            }
        }
    }

    public List<SceneBind> getModifySceneBinds() {
        return mModifySceneBinds;
    }

    public void setModifySceneBinds(List<SceneBind> modifySceneBinds) {
        mModifySceneBinds = modifySceneBinds;
    }

    public List<SceneBind> getModifySuccessSceneBinds() {
        return mModifySuccessSceneBinds;
    }

    public void setModifySuccessSceneBinds(List<SceneBind> modifySuccessSceneBinds) {
        mModifySuccessSceneBinds = modifySuccessSceneBinds;
    }

    public List<BindFail> getModifyFailSceneBinds() {
        return mModifyFailSceneBinds;
    }

    /**
     * 已有失败列表时，合并bindId不重复的失败项；否则直接使用新列表
     */
    public void setModifyFailSceneBinds(List<BindFail> modifyFailSceneBinds) {
        // Unlike the add variant, the argument has no emptiness check. When nothing is stored,
        // whatever is passed, including an empty list, becomes the stored list.
        if (!isEmpty(mModifyFailSceneBinds)) {
            List<BindFail> temp = new ArrayList<>();
            for (BindFail addModifyBindFail : modifyFailSceneBinds) {
                boolean sameBindId = false;
                for (BindFail failBindFail : mModifyFailSceneBinds) {
                    // Modify failures are matched on bind id through StringUtil.isEqual. For
                    // example, stored "b1" plus incoming "b1" and "b2" appends only "b2".
                    if (StringUtil.isEqual(addModifyBindFail.getBindId(), failBindFail.getBindId())) {
                        sameBindId = true;
                        break;
                    }
                }
                if (!sameBindId) {
                    temp.add(addModifyBindFail);
                }
            }
            mModifyFailSceneBinds.addAll(temp);
        } else {
            mModifyFailSceneBinds = modifyFailSceneBinds;
        }
    }

    /**
     * 统计成功操作的数
     */
    public int getSuccessCount() {
        // A null list counts as zero. For example, 2 successful adds and 3 successful modifies
        // give 5.
        int successCount = 0;
        if (mAddSuccessSceneBinds != null) {
            successCount = mAddSuccessSceneBinds.size();
        }
        if (mModifySuccessSceneBinds != null) {
            successCount += mModifySuccessSceneBinds.size();
        }
        return successCount;
    }

    /**
     * 统计失败操作的数
     */
    public int getFailCount() {
        // Because the fail setters skip ids already stored, merged reports of the same id are
        // counted once.
        int failCount = 0;
        if (mAddFailSceneBinds != null) {
            failCount = mAddFailSceneBinds.size();
        }
        if (mModifyFailSceneBinds != null) {
            failCount += mModifyFailSceneBinds.size();
        }
        return failCount;
    }

    /**
     * @Description: 判断集合是否为空
     * @Param: elements 需要判断是否为空的集合
     * @Return: true 空 false 不为空
     */
    private boolean isEmpty(List elements) {
        return elements == null || elements.isEmpty();
    }

    /**
     * 返回失败的场景组成情况列表  包括待增加的场景组成情况列表返回失败的和待修改的场景组成情况列表返回失败的
     */
    public List<SceneBind> getFailSceneBinds() {
        // Builds a fresh list on each call: add failures first, then modify failures, each in the
        // order of the pending lists. The break after a match means a pending bind appears at most
        // once, even if several failure entries match it.
        List<SceneBind> failSceneBinds = new ArrayList<>();
        // Both the pending list and its failure list must be non-empty, otherwise that half
        // contributes nothing.
        if (!isEmpty(mAddSceneBinds) && !isEmpty(mAddFailSceneBinds)) {
            for (SceneBind addBind : mAddSceneBinds) {
                for (BindFail failBind : mAddFailSceneBinds) {
                    if (failBind.getItemId() == addBind.getItemId()) {
                        failSceneBinds.add(addBind);
                        break;
                    }
                }
            }
        }
        if (!isEmpty(mModifySceneBinds) && !isEmpty(mModifyFailSceneBinds)) {
            for (SceneBind modifyBind : mModifySceneBinds) {
                for (BindFail failBind : mModifyFailSceneBinds) {
                    // The BindFail bind id is compared with the SceneBind's getSceneBindId. For
                    // example, pending binds "a" and "b" with failure "b" yield only bind "b".
                    if (StringUtil.isEqual(failBind.getBindId(), modifyBind.getSceneBindId())) {
                        failSceneBinds.add(modifyBind);
                        break;
                    }
                }
            }
        }
        return failSceneBinds;
    }

    @Override
    public String toString() {
        // Each list prints through its own toString, and null lists appear as "null".
        return "SceneBindActionStatistics{" +
                "mAddSceneBinds=" + mAddSceneBinds +
                ", mAddSuccessSceneBinds=" + mAddSuccessSceneBinds +
                ", mAddFailSceneBinds=" + mAddFailSceneBinds +
                ", mModifySceneBinds=" + mModifySceneBinds +
                ", mModifySuccessSceneBinds=" + mModifySuccessSceneBinds +
                ", mModifyFailSceneBinds=" + mModifyFailSceneBinds +
                '}';
    }
}
