/*
 * Adds music favorites with a JSON POST carrying a session id and a JSON text of favorites. One
 * constructor takes both strings as given; the other wraps a single Favorite in a list and
 * serializes it with Gson, reading the session id from the application context. request() relays
 * the reply to the stored callback, treating any status other than 0 as failure.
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
import com.zenlavex.homemate.model.music.bo.Favorite;
import com.zenlavex.homemate.model.music.bo.MusicFavorite;

import java.util.ArrayList;
import java.util.List;

@ContentType("application/json")
@RestMethodUrl("https://api.vendor.example/")
@HttpMethod("POST")
@RestMethodExtUrlParam("music/favoriteMusics")
public class AddBatchFavoritesRequest extends HMHttpRequest<MusicFavorite> {
    @OptionalParam("sessionId")
    private String sessionId;

    /**
     * Holds JSON array text, so a single favorite is sent as a one-element array.
     */
    @OptionalParam("favoriteMusics")
    private String favoriteMusics;

    private HttpCallBack<MusicFavorite> httpCallBack;

    public AddBatchFavoritesRequest(String sessionId, String favoriteMusics) {
        this.sessionId = sessionId;
        this.favoriteMusics = favoriteMusics;
    }

    public AddBatchFavoritesRequest(Favorite favorite) {
        // Read once here, so a session change after construction is not seen by this request.
        String sessionId = SessionUtil.getSessionId(ViHomeApplication.getContext());
        List<Favorite> lstFavorite = new ArrayList<>();
        lstFavorite.add(favorite);
        String favoriteMusics = new Gson().toJson(lstFavorite);
        this.sessionId = sessionId;
        this.favoriteMusics = favoriteMusics;
    }

    public void request() {
        request(new HttpCallBack<MusicFavorite>() {
            @Override
            public void onSuccess(HttpResult<MusicFavorite> data) {
                // A null reply counts as failure with status 1 and an empty message; a non-zero
                // status keeps its own code and message.
                int status = 1;
                String message = "";
                if (data != null) {
                    status = data.getStatus();
                    message = data.getMessage();
                }
                if (httpCallBack != null) {
                    if (status == 0) {
                        httpCallBack.onSuccess(data);
                    } else {
                        httpCallBack.onFail(status, message);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // Transport errors pass through unchanged; with no callback set, every outcome is
                // dropped.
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
     * Returns this for chaining into request().
     */
    public AddBatchFavoritesRequest setHttpCallBack(HttpCallBack httpCallBack) {
        this.httpCallBack = httpCallBack;
        return this;
    }


}
