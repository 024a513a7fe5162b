/*
 * Deletes music favorites by id with a JSON POST carrying a session id and an id string, and
 * relays the server's answer to the callback stored by setHttpCallBack.
 */
package com.zenlavex.homemate.model.music;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.ContentType;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.common.http.annotations.RestMethodUrl;
import com.zenlavex.homemate.model.base.HMHttpRequest;

@ContentType("application/json")
@HttpMethod("POST")
@RestMethodUrl("https://api.vendor.example/")
@RestMethodExtUrlParam("music/deleteFavorites")
public class DeleteFavoriteRequest extends HMHttpRequest<HttpResult> {
    @OptionalParam("sessionId")
    private String sessionId;

    /**
     * Sent exactly as passed in; nothing here builds or checks its format.
     */
    @OptionalParam("favoriteMusicIds")
    private String favoriteMusicIds;

    private HttpCallBack<HttpResult> httpCallBack;

    public DeleteFavoriteRequest(String sessionId, String favoriteMusicIds) {
        this.sessionId = sessionId;
        this.favoriteMusicIds = favoriteMusicIds;
    }

    public void request() {
        request(new HttpCallBack<HttpResult>() {
            @Override
            public void onSuccess(HttpResult<HttpResult> result) {
                // With these defaults a null reply is treated as failure with an empty message.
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
                        // Any non-zero status is reported as code 1, e.g. status 5 with message m
                        // becomes onFail(1, m), so callers cannot tell server codes apart but do
                        // get the message.
                        httpCallBack.onFail(1, message);
                    }
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                // Transport failures keep their own code and message; with no callback set, every
                // outcome is dropped.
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
     * Returns this so the call can be chained into request().
     */
    public DeleteFavoriteRequest setHttpCallBack(HttpCallBack httpCallBack) {
        this.httpCallBack = httpCallBack;
        return this;
    }


}
