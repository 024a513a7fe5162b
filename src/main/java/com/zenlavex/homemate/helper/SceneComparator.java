package com.zenlavex.homemate.helper;

import com.zenlavex.homemate.bo.Scene;

import java.util.Comparator;

/**
 * Orders scenes the way the scene list shows them: by sceneSequence ascending, newer scenes first
 * when the sequence is equal (as SceneDao.getScenesFragmentList sorts them in SQL).
 */
public class SceneComparator implements Comparator<Scene> {
    private static final SceneComparator INSTANCE = new SceneComparator();

    public static SceneComparator getInstance() {
        return INSTANCE;
    }

    @Override
    public int compare(Scene lhs, Scene rhs) {
        if (lhs.getSceneSequence() != rhs.getSceneSequence()) {
            return lhs.getSceneSequence() < rhs.getSceneSequence() ? -1 : 1;
        }
        long lhsTime = lhs.getCreateTime();
        long rhsTime = rhs.getCreateTime();
        if (lhsTime == rhsTime) {
            return 0;
        }
        return lhsTime > rhsTime ? -1 : 1;
    }
}
