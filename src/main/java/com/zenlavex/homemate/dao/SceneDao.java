/*
 * Reads and writes scene rows in the scene table, keyed by familyId and sceneNo. updateScenes
 * merges a batch inside one transaction under DBHelper.LOCK. It keeps each stored sceneSequence
 * and uses selMaxSequence to append new scenes once SceneCache reports the default scenes sorted.
 * The query methods differ in which onOffFlag values they admit and in the ORDER BY appended to
 * the where clause, and getSingleData maps each row back into a Scene. Scenes with onOffFlag 0 or
 * 1 are grouped as default scenes and placed ahead of the rest by defaultSceneListSort and
 * sortScenes.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.sharedPreferences.SceneCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class SceneDao extends AbstractBaseDao<Scene> {

    /*
    * 构造函数
    * */
    public SceneDao() {
        tableName = "scene";
    }

    /**
     * Stable partition: scenes with onOffFlag 0 or 1 come first, then all others, and each group
     * keeps its input order. Null entries are dropped. A null or empty list, or
     * defaultSceneIsSorted true, returns the argument itself unchanged. Example: A, B, C, D with
     * flags 2, 0, 2, 1 give B, D, A, C.
     */
    public List<Scene> defaultSceneListSort(List<Scene> scenes, boolean defaultSceneIsSorted) {
        List<Scene> defaultScene;
        List<Scene> myScene;
        List<Scene> results;
        if (scenes != null && scenes.size() > 0 && !defaultSceneIsSorted) {
            defaultScene = new ArrayList<Scene>();
            myScene = new ArrayList<Scene>();

            for (Scene scene : scenes) {
                if (scene != null) {
                    if (scene.getOnOffFlag() == 1 || scene.getOnOffFlag() == 0) {
                        defaultScene.add(scene);
                    } else {
                        myScene.add(scene);
                    }
                }
            }
            results = new ArrayList<Scene>();
            if (defaultScene.size() > 0) {
                results.addAll(defaultScene);
            }
            if (myScene.size() > 0) {
                results.addAll(myScene);
            }
            return results;
        }
        return scenes;
    }

    /*
    *更新批量的情景
    * */
    public long updateScenes(List<Scene> scenes) {
        // Returns the largest updateTime in the batch. It returns 0 for a null or empty list, or
        // when any step throws; in that case endTransaction runs without setTransactionSuccessful,
        // so the whole batch is rolled back.
        long updateTime = 0;
        if (scenes != null && !scenes.isEmpty()) {
            synchronized (DBHelper.LOCK) {
                try {
                    sDB.beginTransaction();
                    int scenesSize = scenes.size();
                    for (int index = 0; index < scenesSize; index++) {
                        Scene scene = scenes.get(index);
                        String sceneNo = scene.getSceneNo();
                        updateTime = Math.max(updateTime, scene.getUpdateTime());
                        int delFlag = scene.getDelFlag();
                        // The stored sequence is read first so that an update keeps the existing
                        // ordering instead of the incoming value.
                        Cursor cursor = sDB.rawQuery("select sceneSequence from scene where familyId = ? and sceneNo = ?", new String[]{scene.getFamilyId(), sceneNo});
                        if (cursor.moveToFirst()) { // 情景存在
                            int sceneSequence = cursor.getInt(0);
                            scene.setSceneSequence(sceneSequence);
                            // delFlag 1 removes the row outright rather than storing the flag.
                            if (delFlag == 1) { // 需要删除此情景
                                sDB.execSQL("delete from " + tableName + " where familyId = ? and sceneNo = ?", new String[]{scene.getFamilyId(), sceneNo});
                            } else {
                                sDB.update(tableName, getContentValues(scene), "familyId=? and sceneNo=?", new String[]{scene.getFamilyId(), sceneNo});
                            }
                        } else if (delFlag != 1) { // insert
                            int onOffFlag = scene.getOnOffFlag();
                            // For onOffFlag 0 or 1, any row of the family with the same flag is
                            // removed first. This path therefore leaves at most one such row per
                            // flag per family, even when the sceneNo changes.
                            if (onOffFlag == 0 || onOffFlag == 1) {
                                sDB.execSQL("delete from " + tableName + " where familyId = ? and onOffFlag = ?", new String[]{scene.getFamilyId(), onOffFlag + ""});
                            }
                            // -1 marks an unsorted scene. Once SceneCache reports the defaults
                            // sorted, the scene goes after the family's highest sequence, e.g. max
                            // 5 gives 6. selMaxSequence locks DBHelper.LOCK again, which does not
                            // block because Java monitors are reentrant.
                            scene.setSceneSequence(-1);
                            if (SceneCache.defaultSceneAlreadSort()) {
                                int max = selMaxSequence(scene.getFamilyId());
                                scene.setSceneSequence(max + 1);
                                MyLogger.hlog().d("已经排过序，设置该情景sequence值为：" + scene.getSceneNo() + "-->" + scene.getSceneSequence());
                            }
                            sDB.insert(tableName, null, getContentValues(scene));
                        }
                        // The cursor is closed on each pass, so a long batch does not hold one
                        // open cursor per scene.
                        DBHelper.closeCursor(cursor);
                    }
                    sDB.setTransactionSuccessful();
                } catch (Exception e) {
                    updateTime = 0;
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    sDB.endTransaction();
                }
            }
        }
        return updateTime;
    }

    public void updSceneSequence(List<Scene> scenes) {
        // Null or empty lists are skipped; otherwise the base updateListData writes every scene,
        // including its current sceneSequence.
        if (scenes != null && !scenes.isEmpty()) {
            super.updateListData(scenes);
        }
    }

    /**
     * 获得默认与自定义情景
     *
     * @param familyId
     * @return
     */
    public List<Scene> selAllScenes(String familyId) {
        // There is no delFlag filter here, so deleted rows are included, ordered by onOffFlag.
        String sqlWhere = String.format("%s=? order by %s", "familyId", "onOffFlag");
        String[] selectionArgs_sceneList = new String[]{familyId};
        return super.getListData(sqlWhere, selectionArgs_sceneList);
    }

    /**
     * 获得默认与自定义情景
     *
     * @param familyId
     * @return
     */
    public List<Scene> selScenes(String familyId, boolean isExcludeDeviceScene) {
        String sqlWhere;
        String[] selectionArgs_sceneList;
        // When true, every onOffFlag value is returned, ordered by onOffFlag then sceneSequence.
        // When false, only onOffFlag 2 scenes are returned. Both branches keep only rows with
        // delFlag 0.
        if (isExcludeDeviceScene) {
            sqlWhere = String.format(" %s = ? and %s = ? order by %s ASC , %s ASC ", "familyId", "delFlag", "onOffFlag", "sceneSequence");
            selectionArgs_sceneList = new String[]{familyId, 0 + ""};
        } else {
            sqlWhere = String.format(" %s = ? and %s = ? and %s = ? order by %s ASC ", "familyId", "onOffFlag", "delFlag", "sceneSequence");
            selectionArgs_sceneList = new String[]{familyId, "2", 0 + ""};
        }

        return super.getListData(sqlWhere, selectionArgs_sceneList);
    }

    /**
     * 根据条件获取相应的Scene集合
     *
     * @param familyId
     * @param isExcludeDeviceScene 是否含设备情景
     * @param defaultSceneIsSorted 默认情景已经排序
     * @return
     */
    public List<Scene> getScenesFragmentList(String familyId, boolean isExcludeDeviceScene, boolean defaultSceneIsSorted) {
        List<Scene> scenes = new ArrayList<Scene>();
        // An empty familyId returns an empty list without querying.
        if (StringUtil.isEmpty(familyId)) {
            return scenes;
        }
        String sqlWhere;
        String[] selectionArgs_sceneList;
        // Before the defaults are sorted, order comes from onOffFlag descending, then createTime
        // ascending. Afterwards it comes from sceneSequence ascending, with newer createTime first
        // among equal sequences, such as several rows still at -1.
        if (!defaultSceneIsSorted) {
            if (isExcludeDeviceScene) {
                sqlWhere = String.format(" %s = ? and %s = ? order by %s DESC, %s ASC", "familyId", "delFlag", "onOffFlag", "createTime");
                selectionArgs_sceneList = new String[]{familyId, 0 + ""};
            } else {
                sqlWhere = String.format(" %s = ? and %s = ? and %s = ? order by %s ASC", "familyId", "onOffFlag", "delFlag", "createTime");
                selectionArgs_sceneList = new String[]{familyId, "2", 0 + ""};
            }
        } else {
            if (isExcludeDeviceScene) {
                sqlWhere = String.format(" %s = ? and %s = ? order by %s ASC, %s DESC", "familyId", "delFlag", "sceneSequence", "createTime");
                selectionArgs_sceneList = new String[]{familyId, 0 + ""};

            } else {
                sqlWhere = String.format(" %s = ? and %s = ? and %s = ? order by %s ASC,%s DESC", "familyId", "onOffFlag", "delFlag", "sceneSequence", "createTime");
                selectionArgs_sceneList = new String[]{familyId, "2", 0 + ""};
            }
        }
        scenes = super.getListData(sqlWhere, selectionArgs_sceneList);
        return scenes;
    }

    /**
     * 根据sceneNo获取相应Scene
     *
     * @param sceneNo
     * @return
     */
    public Scene selScene(String sceneNo) {
        Scene scene = null;
        // Matches sceneNo alone, without familyId, and only rows with delFlag 0.
        String sqlWhere = String.format(" %s = ? and %s = ? ", "sceneNo", "delFlag");
        String[] selectionArgs = new String[]{sceneNo, "0"};
        scene = super.getData(sqlWhere, selectionArgs);
        return scene;
    }

    /**
     * 更改场景信息
     *
     * @param sceneName
     * @param pic
     */
    public void updScene(String sceneNo, String sceneName, int pic) {
        // Changes only sceneName and pic, on every row with this sceneNo in any family. updateTime
        // and sequence are untouched, and exceptions are logged, not thrown.
        synchronized (DBHelper.LOCK) {
            String[] selectionArgs = {sceneNo};
            try {
                ContentValues values = new ContentValues();
                values.put("sceneName", sceneName);
                values.put("pic", pic);
                sDB.update("scene", values, "sceneNo =? ", selectionArgs);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }

        }
    }

    /**
     * 删除一个场景
     *
     * @param sceneNo
     */
    public void delScene(String sceneNo) {
        // An empty sceneNo is ignored; otherwise all rows with that sceneNo go through the base
        // deleteData.
        if (!StringUtil.isEmpty(sceneNo)) {
            MyLogger.wlog().i("delete scene where sceneNo = " + sceneNo);
            String whereClause = String.format("%s=? ", "sceneNo");
            String[] whereArgs = {sceneNo};
            super.deleteData(whereClause, whereArgs);
        }
    }

    public int selMaxSequence(String familyId) {
        // Returns 0 for an empty familyId or a failed query. The max covers all of the family's
        // rows, with no delFlag filter.
        int seq = 0;
        if (!StringUtil.isEmpty(familyId)) {
            String sql = String.format("select max(%s) as max from %s where %s = ? ", "sceneSequence", tableName, "familyId");
            String[] selectionArgs = new String[]{familyId};
            Cursor cursor = null;
            synchronized (DBHelper.LOCK) {
                try {
                    cursor = sDB.rawQuery(sql, selectionArgs);
                    if (cursor.moveToFirst()) {
                        seq = cursor.getInt(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    DBHelper.closeCursor(cursor);
                }
            }
        }
        return seq;
    }

    @Override
    public void insertData(Scene bo) {
        // Uses replaceData rather than a where-keyed insertData, unlike the SecLeftCallCount,
        // Security and SecurityWarning DAOs.
        super.replaceData(bo);
    }

    @Override
    public ContentValues getContentValues(Scene scene) {
        // getSingleData restores uid, not userId, so the userId written here is not read back into
        // a Scene.
        ContentValues values = getBaseContentValues(scene);
        values.put("familyId", scene.getFamilyId());
        values.put("userId", scene.getUserId());
        values.put("sceneNo", scene.getSceneNo());
        values.put("sceneName", scene.getSceneName());
        values.put("roomId", scene.getRoomId());
        values.put("onOffFlag", scene.getOnOffFlag());
        values.put("sceneId", scene.getSceneId());
        values.put("groupId", scene.getGroupId());
        values.put("pic", scene.getPic());
        values.put("sceneSequence", scene.getSceneSequence());
        return values;
    }


    @Override
    public Scene getSingleData(Cursor cursor) {
        Scene scene = new Scene();
        setCommonEnd(cursor, scene);
        scene.setFamilyId(cursor.getString(cursor.getColumnIndex("familyId")));
        scene.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        scene.setSceneNo(cursor.getString(cursor.getColumnIndex("sceneNo")));
        scene.setRoomId(cursor.getString(cursor.getColumnIndex("roomId")));
        int onOff = cursor.getInt(cursor.getColumnIndex("onOffFlag"));
        scene.setOnOffFlag(onOff);
        scene.setPic(cursor.getInt(cursor.getColumnIndex("pic")));
        scene.setSceneId(cursor.getInt(cursor.getColumnIndex("sceneId")));
        scene.setSceneSequence(cursor.getInt(cursor.getColumnIndex("sceneSequence")));
        scene.setGroupId(cursor.getInt(cursor.getColumnIndex("groupId")));
        String sceneName = cursor.getString(cursor.getColumnIndex("sceneName"));
        // For onOffFlag 0 or 1 scenes, a name beginning with either fixed prefix is cut to its
        // first four characters, the length of each prefix. Any text stored after the prefix is
        // dropped on read.
        if (onOff == 0 || onOff == 1) {
            String allLighOn = "灯光全开";
            String allLightOff = "灯光全关";
            if (sceneName.indexOf(allLighOn) == 0 || sceneName.indexOf(allLightOff) == 0) {
                sceneName = sceneName.substring(0, 4);
            }
        }
        scene.setSceneName(sceneName);
        return scene;
    }


    public Scene getSceneByNo(String sceneNo) {
        // Same lookup as selScene: matched by sceneNo and delFlag 0 only.
        return selScene(sceneNo);
    }

    public List<Scene> getScenes(String familyId) {
        // Same as selScenes(familyId, true): every undeleted scene of the family, whatever its
        // onOffFlag.
        return selScenes(familyId, true);
    }

    /**
     * The family's undeleted scenes (with the default scenes when withDefaultScenes is true),
     * ordered by the comparator.
     */
    public List<Scene> selectScenes(String familyId, boolean withDefaultScenes, java.util.Comparator<Scene> comparator) {
        // Copies into a new list so that the comparator sort never reorders the list returned by
        // the base query. An empty familyId gives an empty list.
        List<Scene> scenes = new ArrayList<Scene>();
        if (StringUtil.isEmpty(familyId)) {
            return scenes;
        }
        // withDefaultScenes is passed as isExcludeDeviceScene: true admits every onOffFlag value,
        // false only onOffFlag 2.
        List<Scene> result = selScenes(familyId, withDefaultScenes);
        if (result != null) {
            scenes.addAll(result);
        }
        java.util.Collections.sort(scenes, comparator);
        return scenes;
    }

    public List<Scene> querySceneList(String familyId, boolean withDefaultScenes, java.util.Comparator<Scene> comparator) {
        return selectScenes(familyId, withDefaultScenes, comparator);
    }

    /**
     * A sorted copy of the scenes, the default scenes (onOffFlag 0 and 1) ahead of the others.
     */
    public List<Scene> sortScenes(List<Scene> scenes, java.util.Comparator<Scene> comparator) {
        // Sorts a copy by the comparator, then defaultSceneListSort's stable partition moves
        // onOffFlag 0 and 1 ahead. The comparator order is kept inside each group, and a null list
        // gives an empty list.
        List<Scene> sorted = new ArrayList<Scene>();
        if (scenes == null) {
            return sorted;
        }
        sorted.addAll(scenes);
        java.util.Collections.sort(sorted, comparator);
        return defaultSceneListSort(sorted, false);
    }

    public List<Scene> sortSceneList(List<Scene> scenes, java.util.Comparator<Scene> comparator) {
        return sortScenes(scenes, comparator);
    }
}
