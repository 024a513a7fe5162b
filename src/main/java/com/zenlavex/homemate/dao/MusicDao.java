/*
 * Writes replace a whole list at once: saveMusics deletes the uid's rows of that listType and
 * inserts the new songs with sequence 0, 1, 2 and so on, all in one transaction. Reads return the
 * songs ordered by that number. The count methods and selectMusics match on musicTag, so the local
 * and favourite lists are found with "" and a search page only with its own tag. Every database
 * method is synchronized on the singleton, and errors are logged, so a failed read gives an empty
 * list, null or 0.
 */
package com.zenlavex.homemate.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.util.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the "mixpadMusic" table: the song lists of each MixPad (uid) kept for showing the
 * counts before the server answers. Each list is one listType: 0 the MixPad's local songs, 1 the
 * first page of a tag search (kept with its tag, musicTag; "" for the other lists), 2 the
 * favourites. Saving a list replaces that list of the uid. The table is created on first use.
 */
public class MusicDao {
    public static final int LIST_LOCAL = 0;
    public static final int LIST_SEARCH = 1;
    public static final int LIST_FAVORITE = 2;
    private static final String TABLE = "mixpadMusic";
    private static MusicDao sInstance;

    public static synchronized MusicDao getInstance() {
        if (sInstance == null) {
            sInstance = new MusicDao();
        }
        return sInstance;
    }

    private MusicDao() {
        // The primary key (uid, listType, musicId) lets a song appear once per list while the same
        // song sits in several lists of one uid.
        getDb().execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (uid text, listType integer, musicId text, "
                + "musicType text, source integer, title text, singer text, albums text, imageUrl text, "
                + "duration integer, songSize integer, sequence integer, favoriteMusicId text, initial text, "
                + "musicTag text, PRIMARY KEY (uid, listType, musicId))");
    }

    private SQLiteDatabase getDb() {
        return DBHelper.getInstance(ViHomeApplication.getAppContext()).getWriteDb();
    }

    /**
     * 保存一个歌曲列表，替换该主机原来的同类列表
     */
    public synchronized void saveMusics(String uid, int listType, List<Music> musics) {
        // Stores the list with the empty tag, the tag that getLocalMusicCount and
        // getFavoriteMusicCount query.
        saveMusics(uid, listType, "", musics);
    }

    /**
     * 保存一个歌曲列表及其标签，替换该主机原来的同类列表
     */
    public synchronized void saveMusics(String uid, int listType, String musicTag, List<Music> musics) {
        if (uid == null) {
            return;
        }
        SQLiteDatabase db = getDb();
        db.beginTransaction();
        try {
            // Deletes by uid and listType only, so saving a search page for one tag also drops the
            // page kept for any other tag.
            db.delete(TABLE, "uid=? and listType=?", new String[]{uid, String.valueOf(listType)});
            if (musics != null) {
                // sequence counts only the songs actually written, so skipped entries leave no
                // gaps: songs A, null, B get sequences 0 and 1.
                int sequence = 0;
                for (Music music : musics) {
                    if (music == null || music.getMusicId() == null) {
                        continue;
                    }
                    ContentValues cv = new ContentValues();
                    cv.put("uid", uid);
                    cv.put("listType", listType);
                    cv.put("musicId", music.getMusicId());
                    cv.put("musicType", music.getMusicType());
                    cv.put("source", music.getSource());
                    cv.put("title", music.getTitle());
                    cv.put("singer", music.getSinger());
                    cv.put("albums", music.getAlbums());
                    cv.put("imageUrl", music.getImageUrl());
                    cv.put("duration", music.getDuration());
                    cv.put("songSize", music.getSongSize());
                    cv.put("sequence", sequence++);
                    cv.put("favoriteMusicId", music.getFavoriteMusicId());
                    cv.put("initial", music.getInitial());
                    cv.put("musicTag", musicTag);
                    // A musicId repeated in the list replaces its earlier row under the primary
                    // key, keeping the later entry's data and sequence. Example: A, B, A stores B
                    // at 1 and A at 2.
                    db.insertWithOnConflict(TABLE, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            MyLogger.commLog().e(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The favourites are stored with the empty tag as well.
     */
    public void saveFavoriteMusics(String uid, List<Music> musics) {
        saveMusics(uid, LIST_FAVORITE, musics);
    }

    /**
     * 任一列表中保存的这首歌，没有时为null
     */
    public synchronized Music selectMusicByMusicId(String musicId) {
        if (musicId == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Ordered by listType with a limit of 1, so a song kept in several lists is read from
            // the lowest listType: the local list before search and favourites.
            cursor = getDb().query(TABLE, null, "musicId=?", new String[]{musicId}, null, null, "listType", "1");
            if (cursor.moveToFirst()) {
                return read(cursor);
            }
        } catch (Exception e) {
            MyLogger.commLog().e(e);
        } finally {
            DBHelper.closeCursor(cursor);
        }
        return null;
    }

    /**
     * 保存的一个列表，按保存时的顺序
     */
    public synchronized List<Music> selectMusics(String uid, int listType, String musicTag) {
        List<Music> musics = new ArrayList<>();
        if (uid == null) {
            return musics;
        }
        Cursor cursor = null;
        try {
            // A null musicTag fails at binding; the error is logged and the empty list is
            // returned.
            cursor = getDb().query(TABLE, null, "uid=? and listType=? and musicTag=?",
                    new String[]{uid, String.valueOf(listType), musicTag}, null, null, "sequence");
            while (cursor.moveToNext()) {
                musics.add(read(cursor));
            }
        } catch (Exception e) {
            MyLogger.commLog().e(e);
        } finally {
            DBHelper.closeCursor(cursor);
        }
        return musics;
    }

    public int getLocalMusicCount(String uid) {
        return getCount(uid, LIST_LOCAL, "");
    }

    public int getFavoriteMusicCount(String uid) {
        return getCount(uid, LIST_FAVORITE, "");
    }

    /**
     * 标签搜索只缓存最近一次搜索的第一页；别的标签没有缓存
     */
    public int getClassifyMusicCount(String uid, String musicTag) {
        return getCount(uid, LIST_SEARCH, musicTag);
    }

    /**
     * listType and musicTag are not read back into the Music object.
     */
    private static Music read(Cursor cursor) {
        Music music = new Music();
        music.setUid(cursor.getString(cursor.getColumnIndex("uid")));
        music.setMusicId(cursor.getString(cursor.getColumnIndex("musicId")));
        music.setMusicType(cursor.getString(cursor.getColumnIndex("musicType")));
        music.setSource(cursor.getInt(cursor.getColumnIndex("source")));
        music.setTitle(cursor.getString(cursor.getColumnIndex("title")));
        music.setSinger(cursor.getString(cursor.getColumnIndex("singer")));
        music.setAlbums(cursor.getString(cursor.getColumnIndex("albums")));
        music.setImageUrl(cursor.getString(cursor.getColumnIndex("imageUrl")));
        music.setDuration(cursor.getLong(cursor.getColumnIndex("duration")));
        music.setSongSize(cursor.getInt(cursor.getColumnIndex("songSize")));
        music.setSequence(cursor.getInt(cursor.getColumnIndex("sequence")));
        music.setFavoriteMusicId(cursor.getString(cursor.getColumnIndex("favoriteMusicId")));
        music.setInitial(cursor.getString(cursor.getColumnIndex("initial")));
        return music;
    }

    /**
     * Returns 0 for a null uid, when no rows match and on any database error.
     */
    private synchronized int getCount(String uid, int listType, String musicTag) {
        if (uid == null) {
            return 0;
        }
        Cursor cursor = null;
        try {
            cursor = getDb().rawQuery("select count(*) from " + TABLE + " where uid=? and listType=? and musicTag=?",
                    new String[]{uid, String.valueOf(listType), musicTag});
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            MyLogger.commLog().e(e);
            return 0;
        } finally {
            DBHelper.closeCursor(cursor);
        }
    }
}
