/*
 * Stores each room background picture as three sized JPEG variants on external storage (large
 * background, small thumbnail, wide selection rectangle) and works out the paths to them. Bundled
 * drawables with indexes 1 to 6 go through initBitmaps. User pictures go through
 * compressSaveCustomBitmap, which first applies the EXIF rotation. Both paths end in
 * compressBitmap, which derives every size from the screen dimensions and writes each variant
 * through saveBitmap. Every path comes from getExternalImagePath as directory plus name plus type
 * suffix, so writers and readers such as checkFileIsExists and getRoomImagePathByName agree on
 * file names.
 */
package com.zenlavex.homemate.roomfloor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.util.DisplayUtils;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class RoomImageUtil {

    /**
     * Subdirectory under the app folder that holds all generated room images.
     */
    private static final String DIRNAME = "room";

    /**
     * Drawable name prefix; with an index appended it gives a resource name such as "bg_room_3".
     */
    private static final String SYSTEM_ROOM_IMAGE_PREFIX = "bg_room_";

    /**
     * Number of bundled gallery images; initBitmaps and hasExistRoomPictures loop over indexes 1
     * through this value.
     */
    public static final int DEFAULT_GALLERY_SIZE = 6;

    /**
     * The default background is the last gallery index, 6, so its files are named "6_bg",
     * "6_thumb" and "6_switch".
     */
    public static final int defaultRoomBgIndex = DEFAULT_GALLERY_SIZE;// 默认房间背景
    /**
     * Files under index 0 are removed by deleteOldDefaultRoomBg after the gallery is regenerated.
     */
    private static final int oldDefaultRoomBgIndex = 0;//以前的默认房间背景
    public static final int default_join_bg = 2;// 默认加入家的背景

    /**
     * Folder under the external storage root; getExternalImagePath replaces it with
     * Constant.SOURCE whenever that differs from "ZhiJia365", and the change persists for later
     * calls.
     */
    private static String fileNme = "HomeMate";

    public static int getDefaultGallerySize() {
        return DEFAULT_GALLERY_SIZE;
    }

    /**
     * 判断sdcard是否存在
     */
    public static boolean isSDCardMounted() {

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    /**
     * 获得外部存储器路径 type：ROOM_THUMB 小图（外部和列表） ROOM_BG 大图（外部和详情） ROOM_SWITCH
     * 矩形（选中后的发射界面）
     */
    public static String getExternalImagePath(String fileName, ImageType type) {
        String filePath = null, appFileName = null;
        try {
            // The file name is the given name plus the type suffix, e.g. "3" with ROOM_BG gives
            // "3_bg".
            appFileName = fileName + getImageType(type);

            filePath = "";
            // Without mounted storage the app-specific pictures directory is used; if no context
            // is available the prefix stays "" and only the bare file name is returned.
            if (!isSDCardMounted()) {
                Context context = ViHomeProApp.getContext();
                if (context != null) {
                    filePath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;

                }
            } else {
                if (!"ZhiJia365".equals(Constant.SOURCE)) {
                    // Get path to write file.
                    fileNme = Constant.SOURCE;
                }
                // Gives a path such as <storage root>/HomeMate/room/ when the source check leaves
                // fileNme unchanged.
                filePath = Environment.getExternalStorageDirectory().getPath()
                        + File.separator + fileNme + File.separator + DIRNAME
                        + File.separator;
                // mkdir creates only the last level; saveBitmap later calls mkdirs for any missing
                // parents.
                boolean isExist = checkDirIsExists(filePath);
                if (!isExist) {
                    File f = new File(filePath);
                    f.mkdir();
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed, and whatever prefix was built so far is still joined
            // with the file name.
            e.printStackTrace();
        }
        return filePath + appFileName;
    }

    /**
     * 判断文件夹是否存在
     *
     * @param strFile
     * @return 返回true ： 文件夹存在，false 文件夹不存在
     */
    public static boolean checkDirIsExists(String strFile) {
        boolean res = false;
        // An empty name reports false without touching the file system.
        if (!StringUtil.isEmpty(strFile)) {
            File file = new File(strFile);
            res = file.exists();
        }

        return res;
    }

    /**
     * 获取默认房间图片
     *
     * @param type ROOM_THUMB 小图（外部） ROOM_BG 大图（详情） ROOM_SWITCH
     *             矩形（选中）
     * @return
     */
    public static String getSystemDefaultImagePath(ImageType type) {
        // Resolves to index 6, e.g. ROOM_THUMB gives ".../6_thumb".
        return getExternalImagePath(String.valueOf(defaultRoomBgIndex), type);
    }

    /**
     * 获取添加图片的路径后缀
     */
    public static String getImageType(ImageType type) {
        // An empty suffix is the fallback; each of the three enum constants sets its own suffix.
        String imageType = "";
        switch (type) {
            case ROOM_THUMB:
                imageType = "_thumb";//小图类型(外部)
                break;
            case ROOM_BG:
                imageType = "_bg";//大图类型（详情）
                break;
            case ROOM_SWITCH:
                imageType = "_switch";//矩形选中父类型(发射界面)
                break;
        }

        return imageType;
    }

    /**
     * 将默认相册里的图片压缩并保存
     */
    public synchronized static void initBitmaps() {
        Context context = ViHomeProApp.getContext();
        long start = System.currentTimeMillis();
        String filePrefix = SYSTEM_ROOM_IMAGE_PREFIX;
        String packageName = context.getPackageName();
        for (int i = 1; i <= DEFAULT_GALLERY_SIZE; i++) {
            // Looks up bg_room_1 through bg_room_6 in this package's drawables by name.
            int defaultImageResoure = context.getResources().getIdentifier(filePrefix + i, "drawable", packageName);
            // Each index writes three files, so a full run produces 18 images.
            compressSaveSystemGrlleryBitmap(context, defaultImageResoure, Integer.toString(i));
        }
        // Runs after the new images are written, so index 0 files are removed only once the
        // current gallery exists.
        deleteOldDefaultRoomBg();//升级删除以前的房间默认图片
        // Logs the elapsed milliseconds for the whole compress-and-save pass.
        MyLogger.llog().i("default gallery init compress time:" + (System.currentTimeMillis() - start));
    }

    /**
     * 升级删除以前的房间默认图片
     */
    private static void deleteOldDefaultRoomBg() {

        String fileName = String.valueOf(oldDefaultRoomBgIndex);
        // Each of the three variants is checked and deleted separately, so a partly present old
        // set is still cleared.
        boolean isExist = checkFileIsExists(fileName, ImageType.ROOM_THUMB);//小图
        if (isExist) {
            String path = getExternalImagePath(fileName, ImageType.ROOM_THUMB);
            File f = new File(path);
            if (f.exists()) f.delete();
        }
        isExist = checkFileIsExists(fileName, ImageType.ROOM_BG);//大图
        if (isExist) {
            String path = getExternalImagePath(fileName, ImageType.ROOM_BG);
            File f = new File(path);
            if (f.exists()) f.delete();
        }
        isExist = checkFileIsExists(fileName, ImageType.ROOM_SWITCH);//矩形
        if (isExist) {
            String path = getExternalImagePath(fileName,ImageType.ROOM_SWITCH);
            File f = new File(path);
            if (f.exists()) f.delete();
        }

    }

    /**
     * 判断默认相册图片是否添加完毕
     *
     * @return 返回false 默认图片还没添加完毕
     */
    public static boolean hasExistRoomPictures() {
        // Returns false at the first of the 18 expected files that is missing; true only when all
        // three variants exist for every index 1 to 6.
        for (int i = 1; i <= DEFAULT_GALLERY_SIZE; i++) {
            String fileName = String.valueOf(i);
            boolean isExist = checkFileIsExists(fileName, ImageType.ROOM_THUMB);//小图
            if (!isExist) {
                return false;
            }
            isExist = checkFileIsExists(fileName, ImageType.ROOM_BG);//大图
            if (!isExist) {
                return false;
            }
            isExist = checkFileIsExists(fileName, ImageType.ROOM_SWITCH);//矩形
            if (!isExist) {
                return false;
            }
        }

        return true;
    }

    /**
     * 判断文件是否存在
     *
     * @param fileName  图片名称
     * @param imageType 小图 ROOM_THUMB,大图 ROOM_BG,发射矩形 ROOM_SWITCH
     * @return 返回true 则文件存在
     */
    public static boolean checkFileIsExists(String fileName,
                                            ImageType imageType) {

        String filePath = getExternalImagePath(fileName, imageType);
        File smallPicture = new File(filePath);
        return smallPicture.exists();
    }

    /**
     * 获取images的绝对路径
     *
     * @param imageName 图片的名字
     * @param imageType 图片类型
     * @return 返回图片绝对路径
     */
    public static String getRoomImagePathByName(String imageName, ImageType imageType) {
        // Starts from the default image path, which is returned unless imageName is non-empty and
        // its own file exists.
        String filePath = getSystemDefaultImagePath(imageType);
        if (TextUtils.isEmpty(imageName)) {
            MyLogger.kLog().d("RoomImageUtil: getRoomImagePathByName(imageName is empty !)");
        } else {
            // With a non-empty name this resolves through getExternalImagePath to the same path
            // the save methods write to.
            String appFilePath = getExternalFileImagePath(imageName, imageType);
            File smallPicture = new File(appFilePath);
            if (smallPicture.exists()) {
                filePath = appFilePath;
            } else {
                MyLogger.kLog().d("RoomImageUtil: getRoomImagePathByName(file.exists == false !)");
            }
        }
        return filePath;
    }

    /**
     * 压缩存储自定义背景图片
     *
     * @param imgUrl   压缩文件的路径
     * @param fileName 对应的名字
     */
    public static void compressSaveCustomBitmap(String imgUrl, String fileName) {
        // Yields 0, 90, 180 or 270 from the EXIF orientation.
        int degree = readPictureDegree(imgUrl);//获取角度
        MyLogger.kLog().d("RoomImageUtil: degree:" + degree);

        // The log labels this value in MB; above 8.0 the picture is decoded at reduced resolution.
        double imgSize = FileUtils.getFileOrFilesSize(imgUrl);
        MyLogger.kLog().d("compressSaveCustomBitmap: imageSize == " + imgSize + "MB");
        BitmapFactory.Options opts = new BitmapFactory.Options();

        if (imgSize > 8.0) {
            // A sample size of 2 halves width and height, e.g. 4000x3000 decodes as 2000x1500, a
            // quarter of the pixels.
            opts.inSampleSize = 2;//2的n次幂
        } else {
            opts.inSampleSize = 1;
        }
        // A null result means the file could not be decoded, and no variant is written.
        Bitmap bitmap = BitmapFactory.decodeFile(imgUrl, opts);
        if (bitmap == null) {
            MyLogger.kLog().d("RoomImageUtil: decodeFile bitmap == null");
        } else {
            // Rotation happens before resizing, so all three saved variants are upright.
            if (degree > 0) {
                // The rotated copy replaces the reference, and the sizes in compressBitmap are
                // computed from its swapped dimensions for 90 and 270.
                bitmap = rotaingImageView(degree, bitmap);
            }
            if (bitmap == null) {
                MyLogger.kLog().d("RoomImageUtil: rotaingImageView bitmap == null");
            } else {
                compressBitmap(bitmap, fileName);
            }
        }
    }


    /**
     * 压缩存储默认相册图片
     *
     * @param context
     * @param resource 图片的资源id
     * @param fileName 对应的名字
     */
    public static void compressSaveSystemGrlleryBitmap(Context context, Integer resource,
                                                       String fileName) {
        // A resource that cannot be decoded gives null, and no files are written for that name.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resource);
        if (bitmap != null) {
            compressBitmap(bitmap, fileName);
        }
    }

    /**
     * 项目工程压缩图片
     *
     * @param bitmap  需要压缩的图片
     * @param picName 对应的名字
     */

    private static void compressBitmap(Bitmap bitmap, String picName) {
        Context context = ViHomeProApp.getContext();
        if (bitmap != null) {
            int screenWidth = DisplayUtils.getScreenWidth(context);
            int screenHeight = DisplayUtils.getScreenHeight(context);
            int bmpBigWidth = 0, bmpBigHeight = 0, bmpSmallWidth = 0, bmpSmallHeight = 0, bmpSelectHeight = 0, bmpSelectWidth = 0;
            // 大图宽高
            if (bitmap.getHeight() < screenHeight) {
                bmpBigHeight = bitmap.getHeight();
                bmpBigWidth = screenWidth * bmpBigHeight / screenHeight;
            } else {
                bmpBigWidth = screenWidth;
                bmpBigHeight = screenHeight;
            }
            // 矩形图宽高
            bmpSelectWidth = Math.min(bitmap.getWidth(), screenWidth
                    - DisplayUtils.dipToPx(context, 10));

            bmpSelectHeight = bmpSelectWidth * 16 / 35;
            // 小图宽高
            bmpSmallWidth = (screenWidth - DisplayUtils.dipToPx(context, 52))/3;
            bmpSmallHeight = (bmpSmallWidth * screenHeight) / screenWidth;

            MyLogger.commLog().i("FileName=" + picName);
            MyLogger.commLog().i(
                    "bmpBigWidth=" + bmpBigWidth + ";bmpBigHeight="
                            + bmpBigHeight);
            MyLogger.commLog().i(
                    "bmpSelectWidth=" + bmpSelectWidth + ";bmpSelectHeight="
                            + bmpSelectHeight);
            MyLogger.kLog().d("bmpBigWidth:" + bmpBigWidth + ",bmpBigHeight:" + bmpBigHeight
                    + ",bmpSmallWidth:" + bmpSmallWidth + ",bmpSmallHeight:" + bmpSmallHeight
                    + ",bmpSelectWidth:" + bmpSelectWidth + ",bmpSelectHeight:" + bmpSelectHeight);
            // extractThumbnail scales and centre-crops to exactly the requested size. Each variant
            // is saved independently, so a null result skips only that file.
            Bitmap bitmapBig = ThumbnailUtils.extractThumbnail(bitmap,
                    bmpBigWidth, bmpBigHeight);
            if (bitmapBig != null) {
                saveBitmap(bitmapBig, picName, ImageType.ROOM_BG); // 存大图
            }
            Bitmap bitmapSmall = ThumbnailUtils.extractThumbnail(bitmap,
                    bmpSmallWidth, bmpSmallHeight);
            if (bitmapSmall != null) {
                saveBitmap(bitmapSmall, picName, ImageType.ROOM_THUMB); // 存小图
            }
            Bitmap bitmapCut = ThumbnailUtils.extractThumbnail(bitmap,
                    bmpSelectWidth, bmpSelectHeight);
            if (bitmapCut != null) {
                saveBitmap(bitmapCut, picName, ImageType.ROOM_SWITCH); // 存矩形图
            }
        }
    }

    /**
     * 设置图片的默认
     *
     * @param view
     * @param type
     * @param detailBgUrl
     */
    public static void setDefaultImageView(final ImageView view,
                                           final ImageType type, final String detailBgUrl) {
        // The runnable is queued to the view's UI thread, so decoding, resizing and setImageBitmap
        // all run there.
        view.post(new Runnable() {
            public void run() {
                Bitmap homeDefaultBg = getHomeDefaultBg(type, detailBgUrl);
                // On a null bitmap the view keeps whatever image it already shows.
                if (homeDefaultBg != null) {
                    view.setImageBitmap(homeDefaultBg);
                }
            }
        });
    }


    /**
     * 获取 默认背景图
     *
     * @return
     */
    public static Bitmap getHomeDefaultBg(String url) {
        // A non-numeric url falls back to index 6, and a null url does too because parseInt throws
        // NumberFormatException for it; "3" loads bg_room_3.
        int index = defaultRoomBgIndex;
        try {
            index = Integer.parseInt(url);
        } catch (NumberFormatException e) {
            // 解析失败时使用默认房间背景
        }
        Context context = ViHomeProApp.getContext();
        Bitmap defaultbg = null;
        String filePrefix = SYSTEM_ROOM_IMAGE_PREFIX;
        String packageName = context.getPackageName();
        // The parsed number is used as is, with no check against the 1 to 6 gallery range.
        int defaultImageResoure = context.getResources().getIdentifier(filePrefix + index, "drawable", packageName);
        defaultbg = BitmapFactory.decodeResource(context.getResources(), defaultImageResoure);
        return defaultbg;
    }

    /**
     * 获取 默认背景图，并按图片类型重新计算大小
     *
     * @return
     */
    private static Bitmap getHomeDefaultBg(ImageType type, String url) {
        // Uses the same size rules as compressBitmap but builds only the requested variant, in
        // memory, without writing any file.
        int index = defaultRoomBgIndex;
        try {
            index = Integer.parseInt(url);
        } catch (NumberFormatException e) {
            // 解析失败时使用默认房间背景
        }
        Context context = ViHomeProApp.getContext();
        Bitmap defaultbg = null;
        String filePrefix = SYSTEM_ROOM_IMAGE_PREFIX;
        String packageName = context.getPackageName();
        int defaultImageResoure = context.getResources().getIdentifier(filePrefix + index, "drawable", packageName);
        // When decoding gives null, the method returns null and callers keep their current image.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), defaultImageResoure);
        if (bitmap != null) {
            int screenWidth = DisplayUtils.getScreenWidth(context);
            int screenHeight = DisplayUtils.getScreenHeight(context);
            int bmpBigWidth = 0, bmpBigHeight = 0, bmpSmallWidth = 0, bmpSmallHeight = 0, bmpSelectHeight = 0, bmpSelectWidth = 0;
            // 大图宽高
            if (bitmap.getHeight() < screenHeight) {
                bmpBigHeight = bitmap.getHeight();
                bmpBigWidth = screenWidth * bmpBigHeight / screenHeight;
            } else {
                bmpBigWidth = screenWidth;
                bmpBigHeight = screenHeight;
            }
            // 矩形图宽高
            bmpSelectWidth = Math.min(bitmap.getWidth(), screenWidth
                    - DisplayUtils.dipToPx(context, 10));

            bmpSelectHeight = bmpSelectWidth * 16 / 35;
            // 小图宽高
            bmpSmallWidth = (screenWidth - DisplayUtils.dipToPx(context, 52))/3;
            bmpSmallHeight = (bmpSmallWidth * screenHeight) / screenWidth;

            MyLogger.commLog().i(
                    "bmpBigWidth=" + bmpBigWidth + ";bmpBigHeight="
                            + bmpBigHeight);
            MyLogger.commLog().i(
                    "bmpSelectWidth=" + bmpSelectWidth + ";bmpSelectHeight="
                            + bmpSelectHeight);
            MyLogger.kLog().d("bmpBigWidth:" + bmpBigWidth + ",bmpBigHeight:" + bmpBigHeight
                    + ",bmpSmallWidth:" + bmpSmallWidth + ",bmpSmallHeight:" + bmpSmallHeight
                    + ",bmpSelectWidth:" + bmpSelectWidth + ",bmpSelectHeight:" + bmpSelectHeight);

            switch (type) {
                case ROOM_BG:
                    defaultbg = ThumbnailUtils.extractThumbnail(bitmap,
                            bmpBigWidth, bmpBigHeight);
                    break;
                case ROOM_THUMB:
                    defaultbg = ThumbnailUtils.extractThumbnail(bitmap,
                            bmpSmallWidth, bmpSmallHeight);
                    break;
                case ROOM_SWITCH:
                    defaultbg = ThumbnailUtils.extractThumbnail(bitmap,
                            bmpSelectWidth, bmpSelectHeight);
                    break;
            }
        }

        return defaultbg;
    }

    /**
     * 存储图片到外部存储器
     *
     * @param bmp       图片
     * @param picName   图片名称
     * @param imageType 图片类型 ROOM_THUMB 小图 ROOM_BG 大图 ROOM_SWITCH 矩形
     */
    private static void saveBitmap(Bitmap bmp, String picName,
                                   ImageType imageType) {
        File file = new File(getExternalImagePath(picName, imageType));
        // An existing file is deleted first; if that deletion fails the method returns and the old
        // image stays.
        if (file.exists()) {
            boolean isDelete = file.delete();
            if(!isDelete){
                return;
            }
        }
        // mkdirs also creates any missing parents that getExternalImagePath's single-level mkdir
        // did not.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        // A createNewFile failure is only logged; the FileOutputStream below still tries to open
        // the path.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        try {
            MyLogger.llog().i("saveBitmap file:" + file);
            FileOutputStream out = new FileOutputStream(file);
            // Writes JPEG at quality 100; these file names are what checkFileIsExists and the path
            // methods look for.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
    }

    /**
     * 获得路径
     *
     * @param fileName  名称
     * @param imageType 类型
     * @return
     */
    public static String getExternalFileImagePath(String fileName, ImageType imageType) {
        String filePath;
        // An empty name falls back to the default image path for the same type.
        if (TextUtils.isEmpty(fileName)) {
            MyLogger.kLog().d("RoomImageUtil: getExternalFileImagePath(image name is null !)");
            filePath = getSystemDefaultImagePath(imageType);
        } else {
            filePath = getExternalImagePath(fileName, imageType);
        }
        return filePath;
    }

    /**
     * 读取照片exif信息中的旋转角度
     *
     * @param path 照片路径
     * @return 角度
     */
    public static int readPictureDegree(String path) {
        // Stays 0 when the file has no EXIF data, cannot be read, or has an orientation other than
        // the three plain rotations.
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
            MyLogger.commLog().e(e);
        }
        return degree;
    }

    /**
     * 将图片按照某个角度进行旋转
     *
     * @param bm     需要旋转的图片
     * @param degree 旋转角度
     * @return 旋转后的图片
     */
    public static Bitmap rotaingImageView(int degree, Bitmap bm) {
        Matrix matrix = new Matrix();
        // createBitmap maps the bounds through the matrix, so the result is sized to fit; 90 and
        // 270 swap width and height, and filtering is on.
        matrix.postRotate(degree);
        //创建新的图片
        return Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
                bm.getHeight(), matrix, true);
    }

    /**
     * 添加房间图片修改路径和类型
     */
    public enum ImageType {
        /**
         * Each constant maps to a file suffix in getImageType and to a size rule in
         * compressBitmap.
         */
        ROOM_BG,   //大图
        ROOM_THUMB,//小图
        ROOM_SWITCH //矩形图
    }

}
