/*
 * Exposes server requests of the music SDK as static methods that return nothing and hold no
 * state. Most methods check some arguments with ArgumentChecks, copy them into a String-to-String
 * HashMap and hand that map, a fixed endpoint URL and the caller's callback to a runner, and the
 * result reaches the caller only through that callback. Typed requests use HttpRequestRunner.post
 * with a result class, the raw-text requests use HttpRequestRunner.postForText, and the two
 * custom-sheet queries use CustomSheetRequestRunner.post on another host.
 * findSongByMusicSheetIdTakeOutNullMusic wraps findSongByMusicSheetId with a filtering callback,
 * and queryForSDK signs its request with a time-based digest before posting.
 */
package com.rich.czlylibary.sdk;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.rich.czlylibary.b.JsonHelper;
import com.rich.czlylibary.b.Md5Util;
import com.rich.czlylibary.b.ArgumentChecks;
import com.rich.czlylibary.bean.AlbumMusicResult;
import com.rich.czlylibary.bean.CommonUILoginVerifyInfo;
import com.rich.czlylibary.bean.CommonUILogoutVerifyInfo;
import com.rich.czlylibary.bean.CustomSheet;
import com.rich.czlylibary.bean.DownloadAuthInfo;
import com.rich.czlylibary.bean.DownloadPolicyInfo;
import com.rich.czlylibary.bean.DownloadUrlInfo;
import com.rich.czlylibary.bean.MiguSheetMusicInfo;
import com.rich.czlylibary.bean.MusicInfo;
import com.rich.czlylibary.bean.MusicinfoResult;
import com.rich.czlylibary.bean.QnxCustomSheetMusicResult;
import com.rich.czlylibary.bean.QnxCutstomSheetResult;
import com.rich.czlylibary.bean.QueryForSDKResult;
import com.rich.czlylibary.bean.QueryMusicSheetInfo;
import com.rich.czlylibary.bean.QuerySheetMusicInfo;
import com.rich.czlylibary.bean.RecommendMusic;
import com.rich.czlylibary.bean.Result;
import com.rich.czlylibary.bean.SearchAlbumsNewResult;
import com.rich.czlylibary.bean.SearchAllNewResult;
import com.rich.czlylibary.bean.SearchLyricNewResult;
import com.rich.czlylibary.bean.SearchMusic;
import com.rich.czlylibary.bean.SearchSingerNewResult;
import com.rich.czlylibary.bean.SearchSingerSAMNewResult;
import com.rich.czlylibary.bean.SearchSongNewResult;
import com.rich.czlylibary.bean.SearchSuggestNewResult;
import com.rich.czlylibary.bean.SearchTagSongNewResult;
import com.rich.czlylibary.bean.SheetList;
import com.rich.czlylibary.manager.HttpRequestRunner;
import com.rich.czlylibary.manager.CustomSheetRequestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 服务器请求管理器<br>
 * 这个类中的方法全部静态方法，跟实例无关
 */

public class HttpClientManager {
    /**
     * The private constructor blocks instantiation, which fits a class whose members are all
     * static and which has no fields to hold per-instance state.
     */
    private HttpClientManager() {

    }

    /**
     * getAlbumMusicByAlbumId 根据专辑ID获取专辑内所有歌曲
     *
     * @param albumId         专辑的ID，必填
     * @param pageNumber      页码
     * @param numberPerPage   每页数量
     * @param resultCallback
     */
    public static void getAlbumMusicByAlbumId(String albumId, int pageNumber, int numberPerPage, ResultCallback<AlbumMusicResult> resultCallback) {
        // albumId must be non-empty and both paging values non-negative before the map is built;
        // resultCallback is not checked here, unlike most other request methods.
        ArgumentChecks.checkNotEmpty(albumId,"albumId");
        ArgumentChecks.checkNotNegative(pageNumber);
        ArgumentChecks.checkNotNegative(numberPerPage);

        // The paging ints are sent as decimal strings through concatenation with an empty string,
        // so pageNumber 2 and numberPerPage 20 reach the server as "2" and "20".
        HashMap<String,String> params = new HashMap<String, String>(3);
        params.put("albumId",albumId);
        params.put("pageNumber",""+pageNumber);
        params.put("numberPerPage",""+numberPerPage);

        // AlbumMusicResult.class is passed next to a callback with the same type parameter;
        // HttpRequestRunner.post takes the two together, so a change to one needs the matching
        // change to the other.
        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/rest/search/music/listbyalbum.do", AlbumMusicResult.class,params,resultCallback);
    }

    /**
     * 获取下载鉴权信息
     *
     * @param callback 异步回调
     */
    public static void getAuthDownload(ResultCallback<DownloadAuthInfo> callback) {
        // The map is empty, so this request carries no arguments from this method.
        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/1.0/rest/download/bjhy/auth", DownloadAuthInfo.class, new HashMap<String, String>(), callback);
    }

    /**
     * 请求下载策略，进行鉴权
     *
     * @param callback   异步回调
     */
    public static void getDownloadPolicy(String musicId, String resource, ResultCallback<DownloadPolicyInfo> callback) {
        // musicId and resource go into the map unchecked; HashMap accepts null values, so a null
        // argument reaches the runner as a null value rather than failing here.
        final HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("musicId", musicId);
        params.put("resource", resource);
        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/1.0/rest/download/music/policy", DownloadPolicyInfo.class, params, callback);
    }

    /**
     * 获取下载的播放地址
     *
     * @param musicId          音乐Id
     * @param resource         资源类型
     * @param bizCode          业务品类code
     * @param bizType          业务类型
     * @param callback         异步回调
     */
    public static void getDownloadUrl(String musicId, String resource, String bizCode, String bizType, ResultCallback<DownloadUrlInfo> callback) {
        // All four values are copied unchecked under their own names, like the policy request
        // above, and the runner receives a DownloadUrlInfo result class for the callback.
        final HashMap<String, String> params = new HashMap<String, String>(4);
        params.put("musicId", musicId);
        params.put("resource", resource);
        params.put("bizCode", bizCode);
        params.put("bizType", bizType);
        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/1.0/rest/download/music/do", DownloadUrlInfo.class, params, callback);
    }

    /**
     * 查询自定义歌单
     *
     * @param startNum        起始数量
     * @param endNum          截止数量
     * @param resultCallback
     */

    public static void findCustomSongListCollection(int startNum, int endNum, ResultCallback<SheetList> resultCallback) {
        // checkRange compares startNum with endNum before either is sent, and resultCallback goes
        // through the same checkNotEmpty used elsewhere for strings and lists.
        ArgumentChecks.checkRange(startNum,endNum);
        ArgumentChecks.checkNotEmpty(resultCallback,"resultCallback");

        HashMap<String,String> params = new HashMap<String, String>(2);
        params.put("startNum",String.valueOf(startNum));
        params.put("endNum",String.valueOf(endNum));
        // Both bounds are sent as decimal strings built with String.valueOf, e.g. 0 and 19 become
        // "0" and "19".
        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/2.0/rest/collection/sheet/query", SheetList.class, params,resultCallback);
    }

    /**
     * 查询音乐集合  查询全部或查询指定SheetId的收藏信息
     *
     * @param startNum 起始数量
     * @param endNum 截止数量
     * @param sheetId 歌单ID
     * @param resultCallback
     */


    public static void findMusicCollectionPage(int startNum, int endNum, String sheetId,
                                               ResultCallback<QuerySheetMusicInfo> resultCallback) {

        // Same range and callback checks as the custom sheet query; sheetId is not checked because
        // it is optional.
        ArgumentChecks.checkRange(startNum,endNum);
        ArgumentChecks.checkNotEmpty(resultCallback, "resultCallback");

        HashMap<String,String> params = new HashMap<String, String>(3);
        params.put("startNum",String.valueOf(startNum));
        params.put("endNum",String.valueOf(endNum));
        // An empty sheetId is left out of the map entirely rather than sent as an empty value, so
        // the request then names no sheet and only carries the two bounds.
        if(!ArgumentChecks.isEmpty(sheetId)) {
            params.put("sheetId",sheetId);
        }
        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/2.0/rest/collection/query",
                QuerySheetMusicInfo.class, params,resultCallback);
    }

    /**
     * 查询音乐歌单
     *
     * @param typeId  歌单类型
     * @param resultCallback
     */

    public static void findMusicSheet(int typeId, ResultCallback<QueryMusicSheetInfo> resultCallback) {
        // Only the callback is checked; typeId is any int, negative included, and is sent in its
        // decimal form.
        ArgumentChecks.checkNotEmpty(resultCallback, "resultCallback");

        HashMap<String,String> params = new HashMap<String, String>(1);
        params.put("typeId",String.valueOf(typeId));
        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/1.0/rest/musicSheet/query",
                QueryMusicSheetInfo.class, params, resultCallback);
    }

    /**
     * findMusicSongListCollectionPage 分页获取收藏的歌单列表信息
     *
     * @param resultCallback
     */

    public static void findMusicSongListCollectionPage(int startNum,int endNum,ResultCallback<QueryMusicSheetInfo> resultCallback) {
        // Paging is validated as a range and sent as strings, the same way as the other collection
        // queries that take int bounds.
        ArgumentChecks.checkRange(startNum,endNum);
        ArgumentChecks.checkNotEmpty(resultCallback, "resultCallback");

        HashMap<String,String> params = new HashMap<String, String>(2);
        params.put("startNum",String.valueOf(startNum));
        params.put("endNum",String.valueOf(endNum));
        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/1.0/rest/music/sheet/collection/query",
                QueryMusicSheetInfo.class,params, resultCallback);
    }

    /**
     * findSongByMusicSheetId 根据播放列表musicSheetId获取相应歌曲信息
     *
     * @param musicSheetId
     * @param startNum
     * @param endNum
     * @param resultCallback
     */

    public static void findSongByMusicSheetId(String musicSheetId,String startNum,
                                              String endNum, ResultCallback<QuerySheetMusicInfo> resultCallback) {
        // Only the sheet id and the callback are checked; startNum and endNum arrive as strings
        // and are put into the map as given.
        ArgumentChecks.checkNotEmpty(musicSheetId, "musicSheetId");
        ArgumentChecks.checkNotEmpty(resultCallback, "resultCallback");

        final HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("musicSheetId", musicSheetId);
        params.put("startNum", startNum);
        // A null startNum or endNum is stored as a null map value, since HashMap allows it and
        // nothing here filters it.
        params.put("endNum", endNum);

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/1.0/rest/musicSheet/music/query",
                QuerySheetMusicInfo.class, params, resultCallback);
    }

    /**
     * 根据播放列表musicSheetId获取相应歌曲信息，剔除空数据
     */
    public static void findSongByMusicSheetIdTakeOutNullMusic(String musicSheetId, String startNum, String endNum, final ResultCallback<QuerySheetMusicInfo> resultCallback) {
        // Wraps findSongByMusicSheetId with an inner callback so the same request, URL and
        // argument checks are reused; only the success path differs.
        findSongByMusicSheetId(musicSheetId, startNum, endNum, new ResultCallback<QuerySheetMusicInfo>() {
            @Override
            public void onFailed(String errorCode, String errorMsg) {
                // Failure is forwarded unchanged with the server's error code and message, so
                // callers of both methods handle errors the same way.
                resultCallback.onFailed(errorCode, errorMsg);
            }

            @Override
            public void onFinish() {
                // onFinish and onStart are passed through unchanged so the caller sees the same
                // lifecycle events as from the plain request.
                resultCallback.onFinish();
            }

            @Override
            public void onStart() {
                resultCallback.onStart();
            }

            @Override
            public void onSuccess(QuerySheetMusicInfo result) {
                // A fresh list collects the kept entries; the original list is only read, and a
                // null or empty list skips the loop and leaves goodMusic empty.
                ArrayList<MusicInfo> musicInfos = result.getMusicInfos();
                ArrayList<MusicInfo> goodMusic = new ArrayList<>();
                if (musicInfos != null && musicInfos.size() > 0) {
                    for (MusicInfo info : musicInfos) {
                        // Null entries are skipped before any getter is called on them.
                        if (info == null) {
                            continue;
                        }
                        // An entry is kept only when name, singer and listen URL are all non-empty
                        // (TextUtils.isEmpty is true for null and for ""); e.g. five entries where
                        // one is null and one lacks a singer name leave three.
                        if (!TextUtils.isEmpty(info.getMusicName()) && !TextUtils.isEmpty(info.getSingerName()) && !TextUtils.isEmpty(info.getListenUrl())) {
                            goodMusic.add(info);
                        }
                    }
                }
                // The filtered list replaces the original inside the same result object, so
                // onSuccess receives the server's result with only complete entries; a null list
                // from the server becomes an empty list here.
                result.setMusicInfos(goodMusic);
                resultCallback.onSuccess(result);
            }

        });
    }

    /**
     * 获取推荐歌曲
     *
     * @param startNum       开始数量
     * @param endNum         结束数量
     * @param tempo          歌曲的节奏
     * @param resultCallback
     */
    public static void findRecommendSong(int startNum, int endNum, int tempo, ResultCallback<RecommendMusic> resultCallback) {
        // tempo must be non-negative in addition to the range check on the paging bounds.
        ArgumentChecks.checkRange(startNum,endNum);
        ArgumentChecks.checkNotNegative(tempo);
        ArgumentChecks.checkNotEmpty(resultCallback, "resultCallback");

        final HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("startNum", String.valueOf(startNum));
        params.put("endNum", String.valueOf(endNum));
        // All three ints go out as decimal strings, e.g. tempo 3 becomes "3".
        params.put("tempo", String.valueOf(tempo));

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/1.0/rest/recommend/music", RecommendMusic.class, params, resultCallback);
    }

    /**
     * 获取音乐信息  根据Id查询音乐详细信息
     *
     * @param musicId        音乐ID
     * @param resultCallback
     */
    public static void findMusicInfoByid(String musicId, ResultCallback<MusicinfoResult> resultCallback) {
        // Both the id and the callback must pass checkNotEmpty; musicId is the only parameter
        // sent.
        ArgumentChecks.checkNotEmpty(musicId, "musicId");
        ArgumentChecks.checkNotEmpty(resultCallback, "resultCallback");

        final HashMap<String, String> params = new HashMap<String, String>(12);
        params.put("musicId", musicId);

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/2.0/rest/music/get", MusicinfoResult.class, params, resultCallback);
    }

    /**
     * 根据MusicIds添加收藏音乐
     *
     * @param musicIds       音乐id列表
     * @param sheetId 歌单ID，可为空
     * @param resultCallback
     */

    public static void addMusicCollection(@NonNull List<String> musicIds, String sheetId, ResultCallback<Result> resultCallback) {
        // Only the callback is checked; musicIds is marked @NonNull for callers but not checked at
        // run time here.
        ArgumentChecks.checkNotEmpty(resultCallback, "resultCallback");

        final HashMap<String, String> params = new HashMap<String, String>(2);
        // The parameter map holds only strings, so the id list is serialized by JsonHelper into
        // one JSON string under a single key.
        params.put("musicIds", JsonHelper.getInstance().toJson(musicIds));
        // sheetId is optional: when empty the key is omitted, otherwise it names the target sheet.
        if (!ArgumentChecks.isEmpty(sheetId)) {
            params.put("sheetId", sheetId);
        }

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/2.0/rest/collection/add",
                Result.class,
                params,
                resultCallback);
    }

    /**
     * 根据musicSheetIds 收藏音乐歌单,批量增加
     *
     * @param musicSheetIds       音乐的歌单id列表
     * @param resultCallback
     */

    public static void addMusicSongListCollection(@NonNull List<String> musicSheetIds, ResultCallback<Result> resultCallback) {
        // Unlike addMusicCollection, this batch request requires a non-empty id list before
        // anything is sent.
        ArgumentChecks.checkNotEmpty(musicSheetIds, "musicSheetIds");
        ArgumentChecks.checkNotEmpty(resultCallback, "resultCallback");

        final HashMap<String, String> params = new HashMap<String, String>(1);
        // The sheet id list is sent as one JSON string produced by JsonHelper, the same encoding
        // the single-music collection calls use.
        params.put("musicSheetIds", JsonHelper.getInstance().toJson(musicSheetIds));

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/1.0/rest/music/sheet/collection/add",
                Result.class,
                params,
                resultCallback);
    }

    /**
     * 根据MusicIds取消收藏音乐
     *
     * @param musicIds       音乐id
     * @param resultCallback
     */

    public static void cancelMusicCollection(@NonNull List<String> musicIds, String sheetId, ResultCallback<Result> resultCallback) {
        // Cancelling requires a non-empty id list, and the list is checked before the map is
        // built.
        ArgumentChecks.checkNotEmpty(musicIds, "musicIds");
        ArgumentChecks.checkNotEmpty(resultCallback, "resultCallback");

        final HashMap<String, String> params = new HashMap<String, String>(2);
        // The list is encoded the same way as in addMusicCollection, and sheetId is again added
        // only when non-empty, so add and cancel send matching shapes.
        params.put("musicIds", JsonHelper.getInstance().toJson(musicIds));
        if (!ArgumentChecks.isEmpty(sheetId)) {
            params.put("sheetId", sheetId);
        }

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/2.0/rest/collection/del",
                Result.class,
                params,
                resultCallback);
    }

    /**
     * 根据musicSongListIds 取消音乐收藏歌单，批量取消
     *
     * @param musicSheetIds       歌曲歌单id
     * @param resultCallback
     */
    public static void cancelMusicSongListCollection(@NonNull List<String> musicSheetIds, ResultCallback<Result> resultCallback) {
        // Batch cancel requires a non-empty list, mirroring addMusicSongListCollection, and sends
        // it to the matching delete endpoint.
        ArgumentChecks.checkNotEmpty(musicSheetIds, "musicSheetIds");
        ArgumentChecks.checkNotEmpty(resultCallback, "resultCallback");

        final HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("musicSheetIds", JsonHelper.getInstance().toJson(musicSheetIds));

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/1.0/rest/music/sheet/collection/del",
                Result.class,
                params,
                resultCallback);
    }

    /**
     * 根据musicSheetId删除音乐收藏歌单
     *
     * @param musicSheetId       歌曲歌单id
     * @param resultCallback
     */
    public static void deleteCustomSongListCollection(String musicSheetId, ResultCallback<Result> resultCallback) {
        // The check is labelled "sheetId" because that is the key the id is sent under, even
        // though the parameter is named musicSheetId.
        ArgumentChecks.checkNotEmpty(musicSheetId, "sheetId");
        ArgumentChecks.checkNotEmpty(resultCallback, "resultCallback");

        final HashMap<String, String> params = new HashMap<String, String>(1);
        // The caller's musicSheetId travels under the key "sheetId".
        params.put("sheetId", musicSheetId);

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/1.0/rest/collection/sheet/del",
                Result.class,
                params,
                resultCallback);
    }


    /**
     * 根据musicSheetId修改音乐收藏歌单
     *
     * @param musicSheetId       歌曲歌单id
     * @param resultCallback
     */
    public static void updateCustomSongListCollection(String musicSheetId, String SheetName,
                                                      ResultCallback<Result> resultCallback) {
        // Both the sheet id and the new name must be non-empty; the check labels match the wire
        // keys rather than the parameter names.
        ArgumentChecks.checkNotEmpty(musicSheetId, "sheetId");
        ArgumentChecks.checkNotEmpty(SheetName, "sheetName");
        ArgumentChecks.checkNotEmpty(resultCallback, "resultCallback");

        final HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("sheetId", musicSheetId);
        // The new name is sent under "sheetName", taken from the SheetName parameter.
        params.put("sheetName", SheetName);

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/2.0/rest/collection/sheet/modify",
                Result.class,
                params,
                resultCallback);
    }

    /**
     * 创建自定义歌单
     *
     * @param sheetName      歌单名称
     * @param musicIds     音乐id集合，可为空
     * @param resultCallback
     */

    public static void createCustomMusicSheet(List<String> musicIds,String sheetName, ResultCallback<CustomSheet> resultCallback) {

        // The callback and sheet name are checked; musicIds is optional and may be null or empty.
        ArgumentChecks.checkNotEmpty(resultCallback, "resultCallback");
        ArgumentChecks.checkNotEmpty(sheetName, "sheetName");

        final HashMap<String, String> params = new HashMap<String, String>(12);
        // musicIds is encoded to JSON only when it has at least one element, so a null or empty
        // list creates a sheet with no songs and sends no musicIds key.
        if (musicIds != null && musicIds.size()>0){
            params.put("musicIds", JsonHelper.getInstance().toJson(musicIds));
        }
        // sheetName is always added, after the optional list, and was already checked as non-empty
        // above.
        params.put("sheetName", sheetName);

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/2.0/rest/collection/sheet/create",
                CustomSheet.class,
                params,
                resultCallback);
    }

    /**
     * 按关键字搜索歌曲
     *
     * @param searchKey
     * @param pageIndex
     * @param pageSize
     * @param searchType 搜索类型
     * @param issemantic
     * @param isCorrect 是否纠错
     * @param resultCallback
     * */
    public static void searchMusicByKey(@NonNull String searchKey, int pageIndex, int pageSize, int searchType,
                                        int issemantic, int isCorrect, final ResultCallback<SearchSongNewResult> resultCallback){
        // Eight search methods post to the same listbykey endpoint; they share these checks
        // (non-empty key and callback, non-negative paging) and differ in the fixed type value and
        // the optional fields they send.
        ArgumentChecks.checkNotEmpty(searchKey,"keyword");
        ArgumentChecks.checkNotEmpty(resultCallback,"resultCallback");
        ArgumentChecks.checkNotNegative(pageIndex);
        ArgumentChecks.checkNotNegative(pageSize);
        final HashMap<String,String> params = new HashMap<String, String>(7);
        params.put("text", searchKey);
        // The fixed type value selects the kind of search at the shared endpoint; keep it paired
        // with the result class passed to the runner below.
        params.put("type","1");
        params.put("pageIndex",""+pageIndex);
        params.put("pageSize",""+pageSize);
        // searchType, issemantic and isCorrect are not checked, so any int, negative included, is
        // sent as its decimal string.
        params.put("searchType",""+searchType);
        params.put("issemantic",""+issemantic);
        params.put("isCorrect",""+isCorrect);

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/1.0/search/music/new/listbykey",
                SearchSongNewResult.class,
                params,
                resultCallback);
    }

    /**
     * 查询专辑列表
     *
     * @param searchKey
     * @param pageIndex
     * @param pageSize
     * @param isCorrect 是否纠错
     * @param resultCallback
     * */
    public static void searchAlbumByKey(@NonNull String searchKey, int pageIndex, int pageSize,
                                        int issemantic, int isCorrect, final ResultCallback<SearchAlbumsNewResult> resultCallback){
        ArgumentChecks.checkNotEmpty(searchKey,"keyword");
        ArgumentChecks.checkNotEmpty(resultCallback,"resultCallback");
        ArgumentChecks.checkNotNegative(pageIndex);
        ArgumentChecks.checkNotNegative(pageSize);
        // Album search builds the same map as the song search minus searchType.
        HashMap<String,String> params = new HashMap<String, String>(7);
        params.put("text", searchKey);
        // Sends type "2" with SearchAlbumsNewResult.class; issemantic and isCorrect pass through
        // unchecked.
        params.put("type","2");
        params.put("pageIndex",""+pageIndex);
        params.put("pageSize",""+pageSize);
        params.put("issemantic",""+issemantic);
        params.put("isCorrect",""+isCorrect);

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/1.0/search/music/new/listbykey",
                SearchAlbumsNewResult.class,
                params,
                resultCallback);
    }

    /**
     * 查询歌曲标签
     *
     * @param searchKey
     * @param pageIndex
     * @param pageSize
     * @param isCorrect 是否纠错
     * @param resultCallback
     * */
    public static void searchTagMusicByKey(@NonNull String searchKey, int pageIndex, int pageSize,
                                           int issemantic, int isCorrect, final ResultCallback<SearchTagSongNewResult> resultCallback){
        ArgumentChecks.checkNotEmpty(searchKey,"keyword");
        ArgumentChecks.checkNotEmpty(resultCallback,"resultCallback");
        // The map is created before the paging checks here, but the checks still run before any
        // value is put in or the request is posted.
        HashMap<String,String> params = new HashMap<String, String>(7);
        ArgumentChecks.checkNotNegative(pageIndex);
        ArgumentChecks.checkNotNegative(pageSize);
        params.put("text", searchKey);
        // Tag search uses type "4" and the same optional fields as the album search.
        params.put("type","4");
        params.put("pageIndex",""+pageIndex);
        params.put("pageSize",""+pageSize);
        params.put("issemantic",""+issemantic);
        params.put("isCorrect",""+isCorrect);

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/1.0/search/music/new/listbykey",
                SearchTagSongNewResult.class,
                params,
                resultCallback);
    }

    /**
     * 查询相关歌手
     *
     * @param searchKey
     * @param pageIndex
     * @param pageSize
     * @param isCorrect 是否纠错
     * @param resultCallback
     * */
    public static void searchSingerByKey(@NonNull String searchKey, int pageIndex, int pageSize,
                                         int issemantic, int isCorrect, final ResultCallback<SearchSingerNewResult> resultCallback){
        ArgumentChecks.checkNotEmpty(searchKey,"keyword");
        ArgumentChecks.checkNotEmpty(resultCallback,"resultCallback");
        ArgumentChecks.checkNotNegative(pageIndex);
        ArgumentChecks.checkNotNegative(pageSize);
        HashMap<String,String> params = new HashMap<String, String>(7);
        params.put("text", searchKey);
        // Singer search uses type "3" with the same field set as the album and tag searches.
        params.put("type","3");
        params.put("pageIndex",""+pageIndex);
        params.put("pageSize",""+pageSize);
        params.put("issemantic",""+issemantic);
        params.put("isCorrect",""+isCorrect);

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/1.0/search/music/new/listbykey",
                SearchSingerNewResult.class,
                params,
                resultCallback);
    }

    /**
     * 查询联想词语
     *
     * @param searchKey
     * @param pageIndex
     * @param pageSize
     * @param resultCallback
     * */
    public static void searchSuggestByKey(@NonNull String searchKey, int pageIndex, int pageSize, final ResultCallback<SearchSuggestNewResult> resultCallback){
        ArgumentChecks.checkNotEmpty(searchKey,"keyword");
        ArgumentChecks.checkNotEmpty(resultCallback,"resultCallback");
        ArgumentChecks.checkNotNegative(pageIndex);
        ArgumentChecks.checkNotNegative(pageSize);
        HashMap<String,String> params = new HashMap<String, String>(7);
        params.put("text", searchKey);
        // Suggestion search sends only text, type "6" and paging, with none of the semantic or
        // correction flags.
        params.put("type","6");
        params.put("pageIndex",""+pageIndex);
        params.put("pageSize",""+pageSize);

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/1.0/search/music/new/listbykey",
                SearchSuggestNewResult.class,
                params,
                resultCallback);
    }

    /**
     * 综合搜索
     *
     * @param searchKey
     * @param pageIndex
     * @param pageSize
     * @param isCorrect 是否纠错
     * @param resultCallback
     * */
    public static void searchAllByKey(@NonNull String searchKey, int pageIndex, int pageSize,
                                      int searchType, int isCorrect, final ResultCallback<SearchAllNewResult> resultCallback){
        ArgumentChecks.checkNotEmpty(searchKey,"keyword");
        ArgumentChecks.checkNotEmpty(resultCallback,"resultCallback");
        ArgumentChecks.checkNotNegative(pageIndex);
        ArgumentChecks.checkNotNegative(pageSize);
        HashMap<String,String> params = new HashMap<String, String>(7);
        params.put("text", searchKey);
        // The combined search uses type "5" and sends searchType and isCorrect but no issemantic.
        params.put("type","5");
        params.put("pageIndex",""+pageIndex);
        params.put("pageSize",""+pageSize);
        // searchType here comes straight from the caller and is not range-checked.
        params.put("searchType",""+searchType);
        params.put("isCorrect",""+isCorrect);

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/1.0/search/music/new/listbykey",
                SearchAllNewResult.class,
                params,
                resultCallback);
    }

    /**
     * 查询相关专题
     *
     * @param searchKey
     * @param pageIndex
     * @param pageSize
     * @param resultCallback
     * */
    public static void searchSingerSAMByKey(@NonNull String searchKey, int pageIndex, int pageSize, final ResultCallback<SearchSingerSAMNewResult> resultCallback){
        ArgumentChecks.checkNotEmpty(searchKey,"keyword");
        ArgumentChecks.checkNotEmpty(resultCallback,"resultCallback");
        ArgumentChecks.checkNotNegative(pageIndex);
        ArgumentChecks.checkNotNegative(pageSize);
        HashMap<String,String> params = new HashMap<String, String>(7);
        params.put("text", searchKey);
        // Type "7" search sends only text and paging, the same minimal shape as the suggestion
        // search.
        params.put("type","7");
        params.put("pageIndex",""+pageIndex);
        params.put("pageSize",""+pageSize);

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/1.0/search/music/new/listbykey",
                SearchSingerSAMNewResult.class,
                params,
                resultCallback);
    }

    /**
     * 查询相关歌词
     *
     * @param searchKey
     * @param pageIndex
     * @param pageSize
     * @param resultCallback
     * */
    public static void searchSongByLyric(@NonNull String searchKey, int pageIndex, int pageSize, final ResultCallback<SearchLyricNewResult> resultCallback){
        ArgumentChecks.checkNotEmpty(searchKey,"keyword");
        ArgumentChecks.checkNotEmpty(resultCallback,"resultCallback");
        ArgumentChecks.checkNotNegative(pageIndex);
        ArgumentChecks.checkNotNegative(pageSize);
        HashMap<String,String> params = new HashMap<String, String>(7);
        params.put("text", searchKey);
        // Lyric search uses type "8" with only text and paging.
        params.put("type","8");
        params.put("pageIndex",""+pageIndex);
        params.put("pageSize",""+pageSize);

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/1.0/search/music/new/listbykey",
                SearchLyricNewResult.class,
                params,
                resultCallback);
    }

    /**
     * 按关键字搜索歌曲（2.0接口）
     *
     * @param searchKey
     * @param keyType
     * @param pageIndex
     * @param pageSize
     * @param resultCallback
     * */
    public static void searchMusicByKeyByApi2(@NonNull String searchKey, String keyType, int pageIndex, int pageSize, final ResultCallback<SearchMusic> resultCallback){
        ArgumentChecks.checkNotEmpty(searchKey,"keyword");
        ArgumentChecks.checkNotEmpty(resultCallback,"resultCallback");
        ArgumentChecks.checkNotNegative(pageIndex);
        ArgumentChecks.checkNotNegative(pageSize);
        // The 2.0 search endpoint uses different keys: "key" and "keyType" instead of "text" and
        // "type", and keyType comes from the caller unchecked rather than being fixed in code.
        HashMap<String,String> params = new HashMap<String, String>(4);
        params.put("key", searchKey);
        params.put("keyType",keyType);
        params.put("pageIndex",""+pageIndex);
        params.put("pageSize",""+pageSize);

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/2.0/search/music/listbykey",
                SearchMusic.class,
                params,
                resultCallback);
    }

    /**
     * 上报歌曲相关的用户行为
     *
     * @param baseUrl
     * @param params
     * */
    public static void report(String baseUrl, HashMap<String, String> params){
        // The report path is appended directly to baseUrl with no separator, so baseUrl must end
        // with "/" or the two would run together; params is passed through as given, with no
        // checks or added keys.
        HttpRequestRunner.report(baseUrl + "useraction/report/songs", params);
    }

    /**
     * 取消TAG
     * @param tag
     * */
    public static void cancelTag(String tag) {
        // The tag must be non-empty; which pending requests carry that tag and how they stop is
        // decided inside HttpRequestRunner.cancel.
        ArgumentChecks.checkNotEmpty(tag, "tag");
        HttpRequestRunner.cancel(tag);
    }

    /**
     * 通用UI登录校验
     *
     * @param callBackUrl
     * @param resultCallback
     */
    public static void commonUILoginVerify(String callBackUrl, ResultCallback<CommonUILoginVerifyInfo> resultCallback) {
        // callBackUrl is sent unchecked as a plain parameter value.
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("callBackUrl", callBackUrl);
        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/rest/common/login.do", CommonUILoginVerifyInfo.class, params, resultCallback);
    }

    /**
     * 通用UI登出校验
     *
     * @param callBackUrl
     * @param resultCallback
     */
    public static void commonUILogoutVerify(String callBackUrl, ResultCallback<CommonUILogoutVerifyInfo> resultCallback) {
        // Same shape as the login check, posted to the logout endpoint with
        // CommonUILogoutVerifyInfo as the result class.
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("callBackUrl", callBackUrl);
        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/rest/common/logout.do", CommonUILogoutVerifyInfo.class, params, resultCallback);
    }

    /**
     * 查询自定义歌单内歌曲
     *
     * @param musicListId  自定义歌单唯一标识
     * @param pageNo       分页
     * @param pageSize     单页行数
     * @param resultCallback
     */
    public static void getQnxCustomSheetMusic(String musicListId, String pageNo, String pageSize,
                                                    ResultCallback<QnxCustomSheetMusicResult> resultCallback) {
        // These two custom-sheet queries go through CustomSheetRequestRunner on another host
        // instead of HttpRequestRunner; pageNo, pageSize and musicListId are strings passed
        // unchecked.
        HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("musicListId", musicListId);
        CustomSheetRequestRunner.post("http://m.12530.com/order/rest/qnx/queryMusicListSongs.do", QnxCustomSheetMusicResult.class, params, resultCallback);
    }

    /**
     * 查询自定义歌单列表
     *
     * @param pageNo         分页
     * @param pageSize       单页行数
     * @param resultCallback
     */
    public static void getQnxCustomSheet(String pageNo, String pageSize,
                                               ResultCallback<QnxCutstomSheetResult> resultCallback) {
        // Lists sheets with only the two paging strings; no sheet id is involved.
        HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);

        CustomSheetRequestRunner.post("http://m.12530.com/order/rest/qnx/myMusicLists.do", QnxCutstomSheetResult.class, params, resultCallback);
    }

    /**
     * 获取咪咕歌单信息
     *
     * @param resultCallback
     */
    public static void getMiguAlbumInfo(MiguResultCallback<String> resultCallback) {
        // The text endpoints send an empty map and use postForText, so the callback gets the
        // response as a String rather than a typed result object.
        final HashMap<String, String> params = new HashMap<String, String>(1);
        HttpRequestRunner.postForText("http://203.0.113.10:9921/sportMusic/1.0/rest/migu/app/playlist/get", params, resultCallback);
    }

    /**
     * 获取最新专辑
     *
     * @param resultCallback
     */
    public static void getMiguNewAlbumInfo(MiguResultCallback<String> resultCallback) {
        // Same empty-parameter text request as above, aimed at the new-album endpoint.
        final HashMap<String, String> params = new HashMap<String, String>(1);
        HttpRequestRunner.postForText("http://203.0.113.10:9921/sportMusic/1.0/rest/migu/app/newalbum/get", params, resultCallback);
    }

    /**
     * 获取最新歌曲
     *
     * @param resultCallback
     */
    public static void getMiguNewSongInfo(MiguResultCallback<String> resultCallback) {
        // Same empty-parameter text request, aimed at the new-song endpoint.
        final HashMap<String, String> params = new HashMap<String, String>(1);
        HttpRequestRunner.postForText("http://203.0.113.10:9921/sportMusic/1.0/rest/migu/app/newsong/get", params, resultCallback);
    }

    /**
     * 获取排行榜信息
     *
     * @param resultCallback
     */
    public static void getMiguRankInfo(MiguResultCallback<String> resultCallback) {
        // Same empty-parameter text request, aimed at the rank endpoint.
        final HashMap<String, String> params = new HashMap<String, String>(1);
        HttpRequestRunner.postForText("http://203.0.113.10:9921/sportMusic/1.0/rest/migu/app/rank/get", params, resultCallback);
    }

    /**
     * 获取电台信息
     *
     * @param resultCallback
     */
    public static void getMiguRadioInfo(MiguResultCallback<String> resultCallback) {
        // Same empty-parameter text request, aimed at the radio endpoint.
        final HashMap<String, String> params = new HashMap<String, String>(1);
        HttpRequestRunner.postForText("http://203.0.113.10:9921/sportMusic/1.0/rest/migu/app/radio/get", params, resultCallback);
    }

    /**
     * 获取二次加工歌单
     *
     * @param playlistId      歌单id
     * @param playlistType    歌单类型
     * @param resultCallback
     * */
    public static void getMiguSheetMusicInfo(String playlistId, String playlistType,
                                             final ResultCallback<MiguSheetMusicInfo> resultCallback) {

        // Nothing is checked here; the wire keys are spelled playListId and playListType, with a
        // capital L, unlike the parameter names.
        final HashMap<String, String> params = new HashMap<String, String>(2);
        params.put("playListId", playlistId);
        params.put("playListType", playlistType);

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/1.0/rest/migu/app/playlist/queryById", MiguSheetMusicInfo.class, params, resultCallback);
    }

    /**
     * 根据音乐id更新音乐计数
     *
     * @param type 计数类型
     * @param id   音乐id
     * @param count 计数
     * @param resultCallback
     */
    public static void updateMusicCount(String type, String id, int count,
                                        ResultCallback<Result> resultCallback) {
        // The callback and id must be non-empty; type is not checked and may be null.
        ArgumentChecks.checkNotEmpty(resultCallback,"resultCallback");
        ArgumentChecks.checkNotEmpty(id,"id");
        // count must be non-negative and is sent via String.valueOf, so 5 becomes "5".
        ArgumentChecks.checkNotNegative(count);
        final HashMap<String, String> params = new HashMap<String, String>(3);
        params.put("type", type);
        params.put("id", id);
        params.put("count", String.valueOf(count));

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/1.0/rest/count/music",
                Result.class, params, resultCallback);
    }

    /*
     * 请求queryForSDK接口，签名由接口路径、当前时间和key拼接后计算
     */
    public static void queryForSDK(String espeCode,
                                   ResultCallback<QueryForSDKResult> resultCallback) {
        // The callback and espeCode must be non-empty; espeCode itself is never sent and only
        // feeds the signature.
        ArgumentChecks.checkNotEmpty(resultCallback,"resultCallback");
        ArgumentChecks.checkNotEmpty(espeCode,"key");

        HashMap<String, String> params = new HashMap<String, String>(2);
        String sign = "";
        String currentTime = "";
        // The timestamp uses the device's default time zone and a 14-digit year-to-second pattern;
        // the same string is both signed and sent, so the server can rebuild the digest from it.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        currentTime = format.format(new Date());

        // The signed text is the endpoint path, then the timestamp, then espeCode, with no
        // separators; the path must stay identical to the one in the URL below for the signature
        // to match.
        String signStr = "/sportMusic/2.0/rest/sdm/queryForSDK" + currentTime + espeCode;
        // The digest from Md5Util is lowercased, so the sent sign does not depend on the letter
        // case Md5Util returns.
        sign = Md5Util.md5(signStr).toLowerCase();
        params.put("sign", sign);
        // Only sign and time go out; the server must already know espeCode to check the digest.
        params.put("time", currentTime);

        HttpRequestRunner.post("http://203.0.113.10:9921/sportMusic/2.0/rest/sdm/queryForSDK",
                QueryForSDKResult.class, params, resultCallback);
    }
}
