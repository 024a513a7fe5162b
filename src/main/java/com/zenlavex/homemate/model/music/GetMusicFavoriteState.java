/*
 * Asks the server which songs in a list are favorites, using a JSON POST. Three constructors fill
 * the same five parameters: the first takes them all as given, while the other two read the
 * session id from the application context, fix type to 3 and turn song ids into JSON array text
 * with Gson. request() relays the reply to the stored callback, reporting any non-zero status as
 * code 1.
 */
package com.zenlavex.homemate.model.music;

import com.google.gson.Gson;
import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.ContentType;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.common.http.annotations.RestMethodUrl;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.core.SessionUtil;
import com.zenlavex.homemate.model.base.HMHttpRequest;
import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 判断收藏态(歌曲收藏状态)
 */
@ContentType("application/json")
@HttpMethod("POST")
@RestMethodUrl("https://api.vendor.example/")
@RestMethodExtUrlParam("music/getMusicFavoriteState")
public class GetMusicFavoriteState extends HMHttpRequest<HttpResult> {

    @OptionalParam("sessionId")
    private String sessionId;
    /**
     * Passed through unchanged from the caller.
     */
    @OptionalParam("source")
    private int source;
    /**
     * 收藏ID
     */
    @OptionalParam("favoriteId")
    private String favoriteId;
    @OptionalParam("type")
    private int type;
    /**
     * 歌曲ID数组，json格式
     */
    @OptionalParam("musicIdArr")
    private String musicIdArr;


    private HttpCallBack<HttpResult> httpCallBack;

    public GetMusicFavoriteState(String sessionId,int source,String favoriteId,int type,String musicIdArr) {
        this.sessionId = sessionId;
        this.source = source;
        this.favoriteId = favoriteId;
        this.type = type;
        this.musicIdArr = musicIdArr;
    }

    /**
     * favoriteId comes before source here, unlike the first constructor; a musicId of m1 gives
     * musicIdArr ["m1"].
     */
    public GetMusicFavoriteState(String favoriteId,int source,String musicId) {
        String sessionId = SessionUtil.getSessionId(ViHomeApplication.getContext());
        List<String> lstMusicId = new ArrayList<>();
        lstMusicId.add(musicId);
        String musicIdArr = new Gson().toJson(lstMusicId);
        this.sessionId = sessionId;
        this.source = source;
        this.favoriteId = favoriteId;
        this.type = 3;
        this.musicIdArr = musicIdArr;
    }

    /**
     * Ids keep the list order, so songs m1 and m2 give ["m1","m2"]; an empty list still sends the
     * request with musicIdArr set to [].
     */
    public GetMusicFavoriteState(String favoriteId,int source,List<Music> lstMusic) {
        String sessionId = SessionUtil.getSessionId(ViHomeApplication.getContext());
        List<String> lstMusicId = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(lstMusic)) {
            for (Music music:lstMusic) {
                lstMusicId.add(music.getMusicId());
            }
        }
        String musicIdArr = new Gson().toJson(lstMusicId);
        this.sessionId = sessionId;
        this.source = source;
        this.favoriteId = favoriteId;
        this.type = 3;
        this.musicIdArr = musicIdArr;
    }

    public void request() {
        request(new HttpCallBack<HttpResult>() {
            @Override
            public void onSuccess(HttpResult<HttpResult> result) {
                // These defaults make a null reply fail as onFail(1, "").
                int status = 1;
                String message = "";
                if (result != null) {
                    status = result.getStatus();
                    message = result.getMessage();
                }
                if (httpCallBack != null) {
                    if (status == 0) {
                        httpCallBack.onSuccess(result);
                    } else {
                        // The server status is replaced by 1 and only the message survives, e.g.
                        // status 7 with message m becomes onFail(1, m).
                        httpCallBack.onFail(1, message);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // Transport failures keep their own code and message.
                if (httpCallBack != null) {
                    httpCallBack.onFail(errorCode, errorMessage);
                }
            }
        });
    }

    public HttpCallBack getHttpCallBack() {
        return httpCallBack;
    }

    /**
     * Returns this so the call can be chained into request(); without a callback every outcome is
     * dropped.
     */
    public GetMusicFavoriteState setHttpCallBack(HttpCallBack httpCallBack) {
        this.httpCallBack = httpCallBack;
        return this;
    }


}
