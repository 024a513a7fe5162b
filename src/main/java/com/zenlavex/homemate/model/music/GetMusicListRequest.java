/*
 * Pages through a music list with GET requests, keeping the page position between calls. Each
 * successful reply reads total from the raw JSON, then moves pageIndex forward if more items
 * remain or back to 0 after the last page, before the callback runs. A busy flag drops any call
 * made while one is still in flight. The Device constructor asks for favorites by device uid, 20
 * per page.
 */
package com.zenlavex.homemate.model.music;

import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.common.http.annotations.HttpMethod;
import com.zenlavex.common.http.annotations.OptionalParam;
import com.zenlavex.common.http.annotations.RestMethodExtUrlParam;
import com.zenlavex.common.http.annotations.RestMethodUrl;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.model.base.HMHttpRequest;
import com.zenlavex.homemate.model.device.music.Music;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description  获取设备音乐列表（分页）
 */
@HttpMethod("GET")
@RestMethodUrl("https://api.vendor.example/")
@RestMethodExtUrlParam("music/getMusicList")
public class GetMusicListRequest extends HMHttpRequest<List<Music>> {
    @OptionalParam("musicType")
    private int musicType;
    @OptionalParam("favoriteId")
    private String favoriteId;
    @OptionalParam("type")
    private int type;
    @OptionalParam("page")
    private int page;
    @OptionalParam("limit")
    private int limit;
    /**
     * Item count from the latest reply; it is 0 until the first success and keeps its old value
     * when the raw data fails to parse.
     */
    private int total;
    private HttpCallBack<List<Music>> httpCallBack;

    public static final int TYPE_UID = 3;

    public static final int MUSICTYPE_FAVORITE = 0;

    public static final int LIMIT = 20;

    //记录当前页
    private int pageIndex = 0;

    /**
     * Set by request() and cleared in both callbacks; while it is true, further request() calls
     * return at once without any callback.
     */
    private boolean isRequseting = false;

    /**
     * request() always sends pageIndex, which starts at 0, so the page given here is replaced
     * before sending.
     */
    public GetMusicListRequest(int musicType, String favoriteId, int type, int page, int limit) {
        this.musicType = musicType;
        this.favoriteId = favoriteId;
        this.type = type;
        this.page = page;
        this.limit = limit;
    }


    /**
     * Field initializers run before this body, so pageIndex is already 0 here.
     */
    public GetMusicListRequest(Device device) {
        this.musicType = MUSICTYPE_FAVORITE;
        this.favoriteId = device.getUid();
        this.type = TYPE_UID;
        this.page = pageIndex;
        this.limit = LIMIT;
    }

    public void request() {
        synchronized (this) {
            if (isRequseting) {
                return;
            }
            isRequseting = true;

            // page is the field the annotation sends, so the tracked position is copied into it.
            this.page = pageIndex;
            request(new HttpCallBack<List<Music>>() {
                @Override
                public void onSuccess(HttpResult<List<Music>> httpResult) {
                    // Cleared first so that a request() made from inside the callback is not
                    // dropped.
                    isRequseting = false;
                    String message = "";
                    int status = 1;
                    if (httpResult != null) {
                        status = httpResult.getStatus();
                        message = httpResult.getMessage();
                    }

                    if (httpResult != null) {
                        String rawResult = httpResult.getRawData();
                        try {
                            JSONObject jsonObject = new JSONObject(rawResult);
                            total = jsonObject.optInt("total");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (httpCallBack != null) {
                        if (status == 0) {
                            // Uses the limit field, not LIMIT. With limit 20 and total 45, index 0
                            // goes to 1 (20 < 45), 1 goes to 2 (40 < 45), and 2 wraps to 0 (60 is
                            // not below 45). This runs only when a callback is set, so without one
                            // the position never moves.
                            if ((pageIndex + 1) * limit < total) {
                                pageIndex++;
                            } else {
                                pageIndex = 0;
                            }
                            // Called after the advance, so a request made from it asks for the
                            // next page.
                            httpCallBack.onSuccess(httpResult);
                        } else {
                            // pageIndex is left alone, so the next request() asks for the same
                            // page; the server code is replaced by 1.
                            httpCallBack.onFail(1, message);
                        }
                    }
                }

                @Override
                public void onFail(int i, String s) {
                    // Transport failures also leave pageIndex unchanged and keep their own code
                    // and message.
                    isRequseting = false;
                    if (httpCallBack != null) {
                        httpCallBack.onFail(i, s);
                    }
                }
            });
        }
    }

    public HttpCallBack getHttpCallBack() {
        return httpCallBack;
    }

    public GetMusicListRequest setHttpCallBack(HttpCallBack httpCallBack) {
        this.httpCallBack = httpCallBack;
        return this;
    }

}
