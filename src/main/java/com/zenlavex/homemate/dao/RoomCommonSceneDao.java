/*
 * Keeps, per user and room, which scenes are that room's common scenes and in what order, in the
 * roomcommonscene table, and reads them back joined with the scene table. selRoomCommonScene
 * filters the join by user and room and sorts it by stored sequence. updateRoomCommonScene turns a
 * list's order into sequence numbers, inserting missing rows and updating existing ones.
 * updRoomCommonSceneSequence writes each scene's current sequence, and the two
 * deleteRoomCommonScene overloads remove rows for the current cached user. The batch methods hold
 * DBHelper.LOCK while they run their transactions.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomCommonSceneDao extends AbstractBaseDao<Scene> {

    public RoomCommonSceneDao() {
        // tableName is used both by the inherited helpers and by the raw SQL built below, so it
        // must stay the link table's name.
        tableName = "roomcommonscene";
    }

    /**
     * 获取指定房间常用情景
     *
     * @param userId
     * @param roomId
     * @return
     */
    public List<Scene> selRoomCommonScene(String userId, String roomId) {
        List<Scene> sceneList = new ArrayList<>();
        // An empty userId or roomId skips the query and yields an empty, non-null list.
        if (!StringUtil.isEmpty(userId) && !StringUtil.isEmpty(roomId)) {
            // The inner join keeps only link rows whose sceneNo exists in scene; ties in
            // sceneSequence put the most recently created row first.
            String sql = "select * from" + " " + "scene" + " "
                    + "inner join" + " " + "roomcommonscene" + " "
                    + "on" + " " + "scene" + "." + "sceneNo" + " = " + "roomcommonscene" + "." + "sceneNo" + " "
                    + "where" + " " + "roomcommonscene" + "." + "userId" + " = " + "?" + " "
                    + "and" + " " + "roomcommonscene" + "." + "roomId" + " = " + "?"
                    + " " + "order by" + " "
                    + tableName + "." + "sceneSequence" + " " + "ASC" + ","
                    + " " + tableName + "." + "createTime" + " " + "DESC";

            MyLogger.wlog().i(sql);
            String[] selectionArgs = new String[]{userId, roomId};
            // select * returns the columns of both tables, which is what lets getSingleData read
            // sceneName and onOffFlag from scene alongside roomId and sceneSequence from the link
            // table.
            sceneList.addAll(super.getListDataByOriginalSql(sql, selectionArgs));
        }
        return sceneList;
    }

    /**
     * 是否已经存在该情景
     *
     * @param sceneNo
     * @return
     */
    public boolean hasRoomScene(String sceneNo) {
        // The count covers every user and room, so a scene linked to any room makes this true.
        String selection = String.format("SELECT count(*) FROM %s WHERE %s = ?", tableName, "sceneNo");
        String[] selectionArgs = new String[]{sceneNo};
        Cursor cursor = null;
        boolean isHasScene = false;
        synchronized (DBHelper.LOCK) {
            try {
                cursor = getDB().rawQuery(selection, selectionArgs);
                // If the query throws or returns no row, the method falls through and reports
                // false.
                if (cursorMoveToFirst(cursor)) {
                    int count = cursor.getInt(0);
                    if (count > 0) {
                        isHasScene = true;
                    } else {
                        isHasScene = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            } finally {
                closeCursor(cursor);
            }
        }
        return isHasScene;
    }

    /**
     * 批量更新房间常用情景
     *
     * @param sceneList
     * @param userId
     * @param roomId
     */
    public void updateRoomCommonScene(List<Scene> sceneList, String userId, String roomId) {
        if (!CollectionUtils.isEmpty(sceneList)) {
            synchronized (DBHelper.LOCK) {
                try {
                    sDB.beginTransaction();
                    Cursor cursor;
                    int count = sceneList.size();
                    Scene scene;
                    int delFlag;
                    String sceneNo;
                    // The loop index becomes the sequence, so skipped entries leave gaps: for [A,
                    // B with delFlag 1, C], A gets 0, C gets 2 and B is not written.
                    for (int i = 0; i < count; i++) {
                        scene = sceneList.get(i);
                        delFlag = scene.getDelFlag();
                        sceneNo = scene.getSceneNo();
                        // This lookup only decides between insert and update for this exact user,
                        // room and scene.
                        cursor = sDB.rawQuery("select * from " + tableName
                                + " where userId = ? and roomId = ? and sceneNo = ?", new String[]{userId, roomId, sceneNo});
                        boolean isMoveToFirst = cursor.moveToFirst();

                        // Entries flagged with delFlag 1 are neither inserted nor updated here,
                        // and any row they already have is left in place.
                        if (delFlag != 1) {
                            // The caller's Scene objects are changed in place: they receive the
                            // new sequence and, on insert, this room and user.
                            scene.setSceneSequence(i);
                            if (!isMoveToFirst) {
                                scene.setRoomId(roomId);
                                scene.setUserId(userId);
                                sDB.insert(tableName, null, getContentValues(scene));
                            } else {
                                // updateSingleSceneSequence takes DBHelper.LOCK again; Java
                                // monitors are reentrant, so this thread already holding it does
                                // not block.
                                updateSingleSceneSequence(sDB, scene, userId, roomId);
                            }
                        }

                        DBHelper.closeCursor(cursor);
                    }
                    // Commit happens only if the whole loop finishes; an exception escaping it
                    // skips this call, so endTransaction rolls back every insert and update in the
                    // batch.
                    sDB.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    sDB.endTransaction();
                }
            }
        }
    }


    /**
     * 批量更新情景顺序
     *
     * @param scenes
     * @param userId
     * @param roomId
     */
    public void updRoomCommonSceneSequence(List<Scene> scenes, String userId, String roomId) {
        // Unlike updateRoomCommonScene, this does not renumber; each scene must already carry the
        // sequence to write.
        if (scenes != null && !scenes.isEmpty()) {
            synchronized (DBHelper.LOCK) {
                try {
                    sDB.beginTransaction();
                    for (Scene scene : scenes) {
                        // updateSingleSceneSequence catches its own errors, so one failed row is
                        // logged and the other updates still commit.
                        updateSingleSceneSequence(sDB, scene, userId, roomId);
                    }
                    sDB.setTransactionSuccessful();
                    sDB.endTransaction();
                } catch (Exception e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                }
            }
        }
    }

    /**
     * 更新单个情景顺序
     *
     * @param sDB
     * @param scene
     * @param userId
     * @param roomId
     */
    private void updateSingleSceneSequence(SQLiteDatabase sDB, Scene scene, String userId, String roomId) {
        MyLogger.kLog().d("sceneName:" + scene.getSceneName() + ",sequence:" + scene.getSceneSequence());
        synchronized (DBHelper.LOCK) {
            try {
                // Matching on user, room and scene changes only this room's link row, not the
                // scene's sequence in other rooms.
                String whereClause = "userId  = ? and roomId = ? and sceneNo = ?";
                String[] whereArgs = new String[]{userId, roomId, scene.getSceneNo()};
                ContentValues cv = new ContentValues();
                cv.put("sceneSequence", scene.getSceneSequence());
                boolean isUpdate = sDB.update(tableName, cv, whereClause, whereArgs) > -1;
                MyLogger.kLog().i("update RoomCommonSceneSequence " + isUpdate);
            } catch (Exception e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
    }

    /**
     * 批量删除房间常用情景
     *
     * @param sceneList
     * @param roomId
     */
    public void deleteRoomCommonScene(List<Scene> sceneList, String roomId) {
        if (!CollectionUtils.isEmpty(sceneList)) {
            // The user comes from the cached current user, not from the caller, so only that
            // user's rows are deleted.
            String userId = UserCache.getCurrentUserId(context);
            synchronized (DBHelper.LOCK) {
                try {
                    beginTransaction();
                    int count = sceneList.size();
                    Scene scene;
                    String sceneNo;
                    for (int i = 0; i < count; i++) {
                        scene = sceneList.get(i);
                        sceneNo = scene.getSceneNo();
                        // A scene listed twice is simply deleted again, which matches no rows the
                        // second time.
                        sDB.execSQL("delete from " + tableName
                                + " where roomId = ? and sceneNo = ? and userId =?", new String[]{roomId, sceneNo, userId});
                        MyLogger.kLog().i("delete " + tableName + " sceneNo=" + sceneNo);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                    MyLogger.commLog().e(e);
                } finally {
                    endTransaction();
                }
            }
        }
    }

    /**
     * 删除房间常用情景
     *
     * @param sceneNo
     */
    public void deleteRoomCommonScene(String sceneNo) {
        if (!StringUtil.isEmpty(sceneNo)) {
            String userId = UserCache.getCurrentUserId(context);
            // No room is given, so this removes the scene from every room of the current user.
            String whereClause = String.format(" %s = ? and %s = ? ", "sceneNo", "userId");
            String[] whereArgs = new String[]{sceneNo, userId};
            deleteData(whereClause, whereArgs);
        }
    }

    @Override
    public void insertData(Scene baseBo) {

    }

    @Override
    public ContentValues getContentValues(Scene baseBo) {
        // Only the link columns are written here; scene details such as the name stay in the scene
        // table and come back through the join.
        ContentValues cv = getBaseContentValues(baseBo);
        cv.put("userId", baseBo.getUserId());
        cv.put("roomId", baseBo.getRoomId());
        cv.put("sceneNo", baseBo.getSceneNo());
        cv.put("sceneSequence", baseBo.getSceneSequence());
        return cv;
    }

    @Override
    public Scene getSingleData(Cursor cursor) {
        Scene scene = new Scene();
        setAppCommonEnd(cursor, scene);
        String uid = cursor.getString(cursor.getColumnIndex("uid"));
        String sceneNo = cursor.getString(cursor.getColumnIndex("sceneNo"));
        String sceneName = cursor.getString(cursor.getColumnIndex("sceneName"));
        String roomId = cursor.getString(cursor.getColumnIndex("roomId"));
        int onOffFlag = cursor.getInt(cursor.getColumnIndex("onOffFlag"));
        int sceneId = cursor.getInt(cursor.getColumnIndex("sceneId"));
        int groupId = cursor.getInt(cursor.getColumnIndex("groupId"));
        int pic = cursor.getInt(cursor.getColumnIndex("pic"));
        int sceneSequence = cursor.getInt(cursor.getColumnIndex("sceneSequence"));


        // 开关情景名称以"灯光全开"或"灯光全关"开头时只保留这四个字
        if (onOffFlag == 1 || onOffFlag == 0) {
            String allRightOn = "灯光全开";
            String allRightOff = "灯光全关";
            if (sceneName.indexOf(allRightOn) == 0 ||
                    sceneName.indexOf(allRightOff) == 0) {
                // Both prefixes are four characters long, so a name that starts with either one is
                // cut back to exactly that prefix.
                sceneName = sceneName.substring(0, 4);
            }
        }

        scene.setUid(uid);
        scene.setSceneNo(sceneNo);
        scene.setSceneName(sceneName);
        scene.setRoomId(roomId);
        scene.setOnOffFlag(onOffFlag);
        scene.setSceneId(sceneId);
        scene.setGroupId(groupId);
        scene.setPic(pic);
        scene.setSceneSequence(sceneSequence);
        return scene;
    }
}
