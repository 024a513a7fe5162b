/*
 * Runs local-music queries off the main thread and hands the results to callers through callbacks.
 * Each public method defines a one-shot AsyncTask that calls a LocalMusicManager query in
 * doInBackground and passes the result to the callback in onPostExecute on the main thread. The
 * five methods taking a LocalCallback catch query exceptions, post the message to error on the
 * main looper, and still deliver an empty list to finish. The two taking a LocalMusicCallback pass
 * the raw result to onFinish with no catch. Every call returns at once and results arrive later.
 */
package com.rich.czlylibary.sdk;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.rich.czlylibary.bean.AlbumNew;
import com.rich.czlylibary.bean.AllInfoFromLocalMusicData;
import com.rich.czlylibary.bean.FolderNew;
import com.rich.czlylibary.bean.MusicFolder;
import com.rich.czlylibary.bean.MusicInfo;
import com.rich.czlylibary.bean.SingerNew;
import com.rich.czlylibary.manager.LocalMusicManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地音乐列表工具
 */
public class LocalMusicClient {

    /**
     * Source-type codes for the fromWhichActivity argument of queryMusicListAllFrom, which
     * forwards the value unchanged to LocalMusicManager.queryMusicFrom together with the id.
     */
    public static final int START_FROM_FOLDER = 4;
    public static final int START_FROM_ALBUM = 2;
    public static final int START_FROM_ARTIST = 1;
    public static final int START_FROM_LOCAL = 3;

    /**
     * 查询音乐列表
     */
    public static void queryMusicListAll(final LocalCallback<MusicInfo> localCallback) {

        // Declared locally so it can read the final localCallback; a new instance is made per call
        // because an AsyncTask instance can be executed only once.
        class _1QueryMusicListAllTask extends AsyncTask<Void, Void, List<MusicInfo>> {

            @Override
            protected List<MusicInfo> doInBackground(Void... voids) {

                // Starts as an empty list so that a failed query still returns a non-null list to
                // onPostExecute.
                List<MusicInfo> data = new ArrayList<MusicInfo>();
                try {
                    data = LocalMusicManager.queryAllMusic();
                } catch (final Exception e) {
                    // doInBackground runs on a worker thread, so the error is posted to the main
                    // looper; it is queued before this method returns, and finish is then still
                    // called with the empty list.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            localCallback.error(e.getMessage());
                        }
                    });
                }
                return data;
            }

            @Override
            protected void onPostExecute(List<MusicInfo> musicInfoList) {
                super.onPostExecute(musicInfoList);
                // onPostExecute runs on the main thread; a null callback simply drops the result.
                if (localCallback != null) {
                    localCallback.finish(musicInfoList);
                }
            }
        }

        // Must be called from the main thread; the default AsyncTask executor runs tasks one at a
        // time, so a long query delays later ones.
        new _1QueryMusicListAllTask().execute();
    }

    /**
     * 查询所有音乐
     */
    public static void queryAllInfoFromLoaclMusic(final LocalMusicCallback<AllInfoFromLocalMusicData> localMusicCallback) {
        class _1QueryMusicAllTask extends AsyncTask<Void, Void, AllInfoFromLocalMusicData> {

            @Override
            protected AllInfoFromLocalMusicData doInBackground(Void... voids) {

                // The whole result object is built in one background call and passed to onFinish
                // as returned, whatever its content.
                return LocalMusicManager.queryAllInfo();
            }

            @Override
            protected void onPostExecute(final AllInfoFromLocalMusicData allInfoFromLocalMusicData) {

                if (localMusicCallback != null) {
                    localMusicCallback.onFinish(allInfoFromLocalMusicData);
                }
            }
        }
        new _1QueryMusicAllTask().execute();
    }

    /**
     * 按照id和来源类型查询
     */
    public static void queryMusicListAllFrom(final String id, final int fromWhichActivity, final LocalCallback<MusicInfo> localCallback) {

        class _2QueryMusicListAllTask extends AsyncTask<Void, Void, List<MusicInfo>> {

            @Override
            protected List<MusicInfo> doInBackground(Void... voids) {

                List<MusicInfo> data = new ArrayList<MusicInfo>();
                try {
                    // id and fromWhichActivity are forwarded as given; nothing here checks the id
                    // or whether the code is one of the START_FROM_* values.
                    data = LocalMusicManager.queryMusicFrom(id, fromWhichActivity);
                } catch (final Exception e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            localCallback.error(e.getMessage());
                        }
                    });
                }
                return data;
            }

            @Override
            protected void onPostExecute(List<MusicInfo> musicInfoList) {
                // Delivers whatever doInBackground returned: the query's list on success, or the
                // empty list created above on failure.
                super.onPostExecute(musicInfoList);
                if (localCallback != null) {
                    localCallback.finish(musicInfoList);
                }
            }
        }

        new _2QueryMusicListAllTask().execute();
    }

    /**
     * 音乐文件夹音乐列表
     */
    public static void queryMusicFolder(final LocalMusicCallback<MusicFolder> localMusicCallback) {
        class _1QueryFolderMusicTask extends AsyncTask<Void, Void, MusicFolder> {
            @Override
            protected MusicFolder doInBackground(Void... voids) {
                // Returns a single MusicFolder rather than a list, so the result goes to onFinish
                // of a LocalMusicCallback instead of finish.
                return LocalMusicManager.queryMusicFolder();
            }

            @Override
            protected void onPostExecute(final MusicFolder folder) {
                super.onPostExecute(folder);
                if (localMusicCallback != null) {
                    localMusicCallback.onFinish(folder);
                }
            }
        }
        new _1QueryFolderMusicTask().execute();
    }

    /**
     * 音乐文件夹列表
     */

    public static void queryFolderList(final LocalCallback<FolderNew> localCallback) {

        // Despite its name it loads folders via queryFolders, with the same error and empty-list
        // handling as the other list queries.
        class _3QueryAlbumAllTask extends AsyncTask<Void, Void, List<FolderNew>> {

            @Override
            protected List<FolderNew> doInBackground(Void... voids) {

                List<FolderNew> data = new ArrayList<FolderNew>();
                try {
                    data = LocalMusicManager.queryFolders();
                } catch (final Exception e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            localCallback.error(e.getMessage());
                        }
                    });
                }
                return data;
            }

            @Override
            protected void onPostExecute(List<FolderNew> folderNewList) {
                super.onPostExecute(folderNewList);
                if (localCallback != null) {
                    localCallback.finish(folderNewList);
                }
            }
        }

        new _3QueryAlbumAllTask().execute();
    }

    /**
     * 专辑列表
     */

    public static void queryAlbumList(final LocalCallback<AlbumNew> localCallback) {

        class _1QueryAlbumAllTask extends AsyncTask<Void, Void, List<AlbumNew>> {

            @Override
            protected List<AlbumNew> doInBackground(Void... voids) {

                List<AlbumNew> data = new ArrayList<AlbumNew>();
                try {
                    data = LocalMusicManager.queryAlbums();
                } catch (final Exception e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            localCallback.error(e.getMessage());
                        }
                    });
                }
                return data;
            }

            @Override
            protected void onPostExecute(List<AlbumNew> albumNewList) {
                super.onPostExecute(albumNewList);
                if (localCallback != null) {
                    localCallback.finish(albumNewList);
                }
            }
        }

        new _1QueryAlbumAllTask().execute();
    }

    /**
     * 歌手列表
     */

    public static void querySingerList(final LocalCallback<SingerNew> localCallback) {

        // Loads singers via querySingers despite its class name.
        class _2QueryAlbumAllTask extends AsyncTask<Void, Void, List<SingerNew>> {

            @Override
            protected List<SingerNew> doInBackground(Void... voids) {

                List<SingerNew> data = new ArrayList<SingerNew>();
                try {
                    data = LocalMusicManager.querySingers();
                } catch (final Exception e) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            localCallback.error(e.getMessage());
                        }
                    });
                }
                return data;
            }

            @Override
            protected void onPostExecute(List<SingerNew> singerNewList) {
                super.onPostExecute(singerNewList);
                if (localCallback != null) {
                    localCallback.finish(singerNewList);
                }
            }
        }

        new _2QueryAlbumAllTask().execute();
    }


}
