/*
 * Builds song lists from the device's media store and groups them in memory. queryAllMusic is the
 * only method that reads the store; every other public query calls it again and then filters the
 * list or groups it with singers, albums or folders, so each call sees the current store and pays
 * for a full read. Grouping keeps the title order of the read, and queryMusicFolder and
 * queryAllInfo group a single read so their lists agree. CzlyInit.init must have been called
 * first, otherwise resolver() throws.
 */
package com.rich.czlylibary.manager;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.rich.czlylibary.bean.AlbumNew;
import com.rich.czlylibary.bean.AllInfoFromLocalMusicData;
import com.rich.czlylibary.bean.FolderNew;
import com.rich.czlylibary.bean.MusicFolder;
import com.rich.czlylibary.bean.MusicInfo;
import com.rich.czlylibary.bean.SingerNew;
import com.rich.czlylibary.sdk.LocalMusicClient;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 本地音乐查询：reads the music files of the device from the media store and groups them by
 * singer, album and folder. Needs CzlyInit.init(application) first.
 */
public class LocalMusicManager {
    /**
     * The column order here is the index order read in queryAllMusic, 0 for _ID through 7 for
     * DATA; adding or moving a column means updating those indices.
     */
    private static final String[] PROJECTION = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATA};

    private static ContentResolver resolver() {
        // Fails with IllegalStateException when CzlyInit.init has not been called, rather than
        // with a NullPointerException on the missing Application.
        if (CzlyInit.getInstance().getApplication() == null) {
            throw new IllegalStateException("CzlyInit is not initialised");
        }
        return CzlyInit.getInstance().getApplication().getContentResolver();
    }

    /** 所有本地歌曲 */
    public static List<MusicInfo> queryAllMusic() {
        List<MusicInfo> list = new ArrayList<MusicInfo>();
        // Only rows with IS_MUSIC non-zero are read from external storage, sorted by title.
        Cursor cursor = resolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                MediaStore.Audio.Media.IS_MUSIC + "!=0", null, MediaStore.Audio.Media.TITLE);
        // The resolver can return null; callers then get an empty list, not null.
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                MusicInfo info = new MusicInfo();
                info.setLocal(true);
                // Numeric ids are turned into text, so singer and album ids compare as strings in
                // queryMusicFrom and in the grouping maps.
                info.setMusicId(String.valueOf(cursor.getLong(0)));
                info.setMusicName(cursor.getString(1));
                info.setSingerName(cursor.getString(2));
                // The singer id comes from ARTIST_ID and the album id from ALBUM_ID, so songs are
                // grouped by those ids, not by their names.
                info.setSingerId(String.valueOf(cursor.getLong(3)));
                // setAlbumNames gets a one-element array holding the album title.
                info.setAlbumNames(new String[]{cursor.getString(4)});
                info.setAlbumsId(String.valueOf(cursor.getLong(5)));
                // DURATION is in milliseconds and integer division drops the remainder, so 215999
                // becomes "215" seconds.
                info.setLength(String.valueOf(cursor.getLong(6) / 1000));
                info.setLocalPath(cursor.getString(7));
                // The file path serves both as the local path and as the address to play.
                info.setListenUrl(cursor.getString(7));
                list.add(info);
            }
        } finally {
            // The cursor is closed in finally so it is released even if reading a row throws.
            cursor.close();
        }
        return list;
    }

    /**
     * For "/storage/Music/a.mp3" this gives "/storage/Music"; a null path, or one with no parent,
     * gives "", so all such songs share one folder keyed by "".
     */
    private static String folderOf(MusicInfo info) {
        String path = info.getLocalPath();
        File parent = path == null ? null : new File(path).getParentFile();
        return parent == null ? "" : parent.getAbsolutePath();
    }

    /** 按来源查询: the songs of a singer, album or folder id, or all of them. */
    public static List<MusicInfo> queryMusicFrom(String id, int fromWhichActivity) {
        List<MusicInfo> all = queryAllMusic();
        // START_FROM_LOCAL returns the whole list and ignores id.
        if (fromWhichActivity == LocalMusicClient.START_FROM_LOCAL) {
            return all;
        }
        List<MusicInfo> list = new ArrayList<MusicInfo>();
        for (MusicInfo info : all) {
            String key;
            if (fromWhichActivity == LocalMusicClient.START_FROM_ARTIST) {
                key = info.getSingerId();
            } else if (fromWhichActivity == LocalMusicClient.START_FROM_ALBUM) {
                key = info.getAlbumsId();
            } else if (fromWhichActivity == LocalMusicClient.START_FROM_FOLDER) {
                // For folders the id must be the absolute parent path, as FolderNew.getId holds
                // it.
                key = folderOf(info);
            } else {
                // An unknown fromWhichActivity leaves key null, so nothing matches and the result
                // is empty; a null id also matches nothing.
                key = null;
            }
            if (key != null && key.equals(id)) {
                list.add(info);
            }
        }
        return list;
    }

    /**
     * Each of these three queries does its own full read of the media store.
     */
    public static List<SingerNew> querySingers() {
        return singers(queryAllMusic());
    }

    public static List<AlbumNew> queryAlbums() {
        return albums(queryAllMusic());
    }

    public static List<FolderNew> queryFolders() {
        return folders(queryAllMusic());
    }

    public static MusicFolder queryMusicFolder() {
        List<MusicInfo> all = queryAllMusic();
        MusicFolder folder = new MusicFolder();
        // The song list and the folder list come from one read, so each song's folder is in the
        // folder list.
        folder.setMusicInfos(new ArrayList<MusicInfo>(all));
        folder.setFolders(new ArrayList<FolderNew>(folders(all)));
        return folder;
    }

    public static AllInfoFromLocalMusicData queryAllInfo() {
        // One read feeds all four lists, so the counts in singers, albums and folders each add up
        // to the number of songs.
        List<MusicInfo> all = queryAllMusic();
        AllInfoFromLocalMusicData data = new AllInfoFromLocalMusicData();
        data.setMusicInfos(new ArrayList<MusicInfo>(all));
        data.setSingers(new ArrayList<SingerNew>(singers(all)));
        data.setAlbums(new ArrayList<AlbumNew>(albums(all)));
        data.setFolders(new ArrayList<FolderNew>(folders(all)));
        return data;
    }

    private static List<SingerNew> singers(List<MusicInfo> all) {
        LinkedHashMap<String, SingerNew> map = new LinkedHashMap<String, SingerNew>();
        for (MusicInfo info : all) {
            // LinkedHashMap keeps singers in the order their first song appears, which is title
            // order, and the name comes from that first song; songs with singer ids 7, 3, 7 yield
            // singer "7" with count 2, then "3" with count 1.
            SingerNew singer = map.get(info.getSingerId());
            if (singer == null) {
                singer = new SingerNew();
                singer.setId(info.getSingerId());
                singer.setName(info.getSingerName());
                map.put(info.getSingerId(), singer);
            }
            singer.setMusicCount(singer.getMusicCount() + 1);
        }
        return new ArrayList<SingerNew>(map.values());
    }

    private static List<AlbumNew> albums(List<MusicInfo> all) {
        LinkedHashMap<String, AlbumNew> map = new LinkedHashMap<String, AlbumNew>();
        for (MusicInfo info : all) {
            AlbumNew album = map.get(info.getAlbumsId());
            if (album == null) {
                album = new AlbumNew();
                album.setId(info.getAlbumsId());
                // The album name is the first entry of albumNames, or null if that array is null
                // or empty; the singer name comes from the first song of the album.
                String[] names = info.getAlbumNames();
                album.setName(names != null && names.length > 0 ? names[0] : null);
                album.setSingerName(info.getSingerName());
                map.put(info.getAlbumsId(), album);
            }
            album.setMusicCount(album.getMusicCount() + 1);
        }
        return new ArrayList<AlbumNew>(map.values());
    }

    private static List<FolderNew> folders(List<MusicInfo> all) {
        LinkedHashMap<String, FolderNew> map = new LinkedHashMap<String, FolderNew>();
        for (MusicInfo info : all) {
            // Songs with no parent path are grouped under the key "", and new File("").getName()
            // also gives "", so that folder has an empty id, path and name.
            String path = folderOf(info);
            FolderNew folder = map.get(path);
            if (folder == null) {
                folder = new FolderNew();
                folder.setId(path);
                folder.setPath(path);
                folder.setName(new File(path).getName());
                map.put(path, folder);
            }
            folder.setMusicCount(folder.getMusicCount() + 1);
        }
        return new ArrayList<FolderNew>(map.values());
    }
}
