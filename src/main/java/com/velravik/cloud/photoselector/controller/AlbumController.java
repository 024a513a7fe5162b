/*
 * Reads images from the external MediaStore and turns them into photo lists and album summaries
 * for a picker. Each query drops small images and any file under the app's own folder on external
 * storage, then walks the cursor from its last row back to the first. getCurrent and getAlbum sort
 * by date added, so that reverse walk yields newest first. getAlbums groups the remaining images
 * by bucket name behind a leading all-photos entry. Every method closes its cursor and returns an
 * empty list, not null, when nothing qualifies.
 */
package com.velravik.cloud.photoselector.controller;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.velravik.cloud.R;
import com.velravik.cloud.photoselector.model.AlbumModel;
import com.velravik.cloud.photoselector.model.PhotoModel;
import com.velravik.cloud.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumController
{
    private ContentResolver resolver;
    private Context context;

    public AlbumController(Context context)
    {
        this.resolver = context.getContentResolver();
        this.context = context;
    }

    //获取全部最近的图片
    public List<PhotoModel> getCurrent()
    {
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE
        }, null, null, MediaStore.Images.Media.DATE_ADDED);

        List<PhotoModel> list = null;
        // moveToNext succeeds only when at least one row exists. The walk then restarts from the
        // last row, which is the newest because rows are sorted ascending by DATE_ADDED.
        if (cursor!=null && cursor.moveToNext())
        {
            list = new ArrayList<PhotoModel>();
            cursor.moveToLast();
            do
            {
                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                // Keeps only images strictly larger than 10*1024 = 10240 bytes, and drops paths
                // containing the external storage root plus FileUtils.MainDir.
                if (size>10*1024)
                {
                    PhotoModel photo = new PhotoModel();
                    photo.setOriginalPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));

                    if(!photo.getOriginalPath().contains(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FileUtils.MainDir))
                        list.add(photo);
                }
            } while (cursor.moveToPrevious());
        }
        else
            list = new ArrayList<PhotoModel>();

        if (cursor != null)
            cursor.close();
        return list;
    }

    //获取所有目录和内容
    public List<AlbumModel> getAlbums()
    {
        List<AlbumModel> list = new ArrayList<AlbumModel>();
        Map<String, AlbumModel> map = new HashMap<String, AlbumModel>();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.SIZE
        }, null, null, null);

        if (cursor!=null && cursor.moveToNext())
        {
            cursor.moveToLast();
            // The all-photos album starts at count 0 and takes the last row's path as its cover
            // before any filter runs, so the cover may be an image the loop skips.
            AlbumModel allPhotoAlbum = new AlbumModel(context.getResources().getString(R.string.velravik_cloud_recent_photos), 0, cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)), true);
            list.add(allPhotoAlbum);
            do
            {
                // Skips only images under 10240 bytes, so an image of exactly 10240 bytes is
                // counted here but left out by getCurrent and getAlbum.
                if (cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.SIZE))<10*1024)
                    continue;

                if(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)).contains(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FileUtils.MainDir))
                    continue;

                allPhotoAlbum.increaseCount();
                String key = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
                // Albums are keyed by bucket name and appended in the order they are first met
                // walking backwards, each using its first kept image as cover. Example: rows
                // A(Camera), B(Shots), C(Camera) give [all photos 3, Camera 2 cover C, Shots 1
                // cover B].
                if (map.keySet().contains(key))
                    map.get(key).increaseCount();
                else
                {
                    AlbumModel album = new AlbumModel(key, 1, cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
                    map.put(key, album);
                    list.add(album);
                }
            } while (cursor.moveToPrevious());
        }
        else
            list = new ArrayList<AlbumModel>();

        if (cursor != null)
            cursor.close();
        return list;
    }

    public List<PhotoModel> getAlbum(String name)
    {
        // The name is bound as a selection argument, so only images whose bucket display name
        // equals it are returned. Size and folder filters and newest-first order match getCurrent.
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED, MediaStore.Images.Media.SIZE
        }, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{
                name
        }, MediaStore.Images.Media.DATE_ADDED);

        List<PhotoModel> list = null;
        if (cursor!=null && cursor.moveToNext())
        {
            list = new ArrayList<PhotoModel>();
            cursor.moveToLast();
            do
            {
                long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                if (size>10*1024)
                {
                    PhotoModel photo = new PhotoModel();
                    photo.setOriginalPath(cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));

                    if(!photo.getOriginalPath().contains(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FileUtils.MainDir))
                        list.add(photo);
                }
            } while (cursor.moveToPrevious());
        }
        else
            list = new ArrayList<PhotoModel>();

        if (cursor != null)
            cursor.close();
        return list;
    }
}
