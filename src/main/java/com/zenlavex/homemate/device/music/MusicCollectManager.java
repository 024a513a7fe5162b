/*
 * Talks to the music favourites HTTP service for a host uid. Each public method builds one
 * request, sends it and parses the raw JSON reply with the helpers at the end. It then reports a
 * result code to the listener: 0 on success, or the failure code. Nothing is returned directly. A
 * song counts as a favourite when its favoriteMusicId is non-empty, and collection switches to
 * dislike in that case.
 */
package com.zenlavex.homemate.device.music;

import com.google.gson.Gson;
import com.zenlavex.common.http.HttpCallBack;
import com.zenlavex.common.http.HttpResult;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.common.util.GsonManager;
import com.zenlavex.homemate.core.SessionUtil;
import com.zenlavex.homemate.model.device.music.Music;
import com.zenlavex.homemate.model.music.AddBatchFavoritesRequest;
import com.zenlavex.homemate.model.music.DeleteFavoriteRequest;
import com.zenlavex.homemate.model.music.GetMusicFavoriteState;
import com.zenlavex.homemate.model.music.bo.Favorite;
import com.zenlavex.homemate.model.music.bo.QueryFavorite;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil2;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 歌曲收藏：查询收藏状态、收藏/取消收藏一首歌、批量收藏。收藏列表按主机uid区分（favoriteId即uid），
 * 结果交给MusicPlayerListener.Listener。
 */
public class MusicCollectManager {
    /**
     * 批量收藏中已经收藏过的歌曲的错误码
     */
    public static final int ERROR_ALREADY_FAVORITE = 606;
    /**
     * May be null; every callback checks it first, so requests still run with nobody listening.
     */
    private final MusicPlayerListener.Listener mListener;

    public MusicCollectManager(MusicPlayerListener.Listener listener) {
        mListener = listener;
    }

    /**
     * Delete and batch add pass the session id read from the application context; the single add
     * and the queries do not pass one here.
     */
    private static String getSessionId() {
        return SessionUtil.getSessionId(ViHomeApplication.getContext());
    }

    /**
     * 查询一首歌是否已收藏，结果交给queryCollectionResult
     */
    public void queryCollection(String uid, final Music music) {
        new GetMusicFavoriteState(uid, music.getSource(), music.getMusicId()).setHttpCallBack(new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                List<QueryFavorite> favorites = parseQueryFavorites(result);
                // An empty reply is read as not collected: a QueryFavorite with the song id and a
                // null favourite id, so isFavorite is false.
                QueryFavorite queryFavorite = favorites.isEmpty() ? new QueryFavorite(music.getMusicId(), null) : favorites.get(0);
                if (mListener != null) {
                    mListener.queryCollectionResult(0, queryFavorite, !StringUtil2.isEmpty(queryFavorite.getFavoriteMusicId()));
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                if (mListener != null) {
                    // On failure the favourite is null and isFavorite is false, so callers must
                    // check the code first.
                    mListener.queryCollectionResult(errorCode, null, false);
                }
            }
        }).request();
    }

    /**
     * 批量查询收藏状态，结果（只含已收藏的歌曲）交给queryCollectionBatchResult
     */
    public void queryCollectionBatch(String uid, List<Music> musics) {
        // One source is sent for the whole list, taken from the first song; a null or empty list
        // sends 0. Example: songs from sources 2 and 3 go out in a request with source 2.
        int source = musics != null && !musics.isEmpty() ? musics.get(0).getSource() : 0;
        new GetMusicFavoriteState(uid, source, musics).setHttpCallBack(new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                List<QueryFavorite> favorites = new ArrayList<>();
                for (QueryFavorite queryFavorite : parseQueryFavorites(result)) {
                    // Songs that are not collected are dropped, so the listener only sees
                    // favourites; an empty list means none were collected.
                    if (!StringUtil2.isEmpty(queryFavorite.getFavoriteMusicId())) {
                        favorites.add(queryFavorite);
                    }
                }
                if (mListener != null) {
                    mListener.queryCollectionBatchResult(0, favorites);
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                if (mListener != null) {
                    mListener.queryCollectionBatchResult(errorCode, null);
                }
            }
        }).request();
    }

    /**
     * 已收藏的歌曲取消收藏，否则收藏，结果交给collectionResult
     */
    public void collection(String uid, final Music music) {
        // A song that already has a favourite id is removed instead; the outcome still arrives at
        // collectionResult, with isFavorite false.
        if (!StringUtil2.isEmpty(music.getFavoriteMusicId())) {
            dislike(music.getMusicId(), music.getFavoriteMusicId());
            return;
        }
        Favorite favorite = new Favorite();
        favorite.setFavoriteId(uid);
        favorite.setMusicId(music.getMusicId());
        favorite.setSource(music.getSource());
        // The single favourite goes through the batch add request, and its reply is parsed the
        // same way as collectionBatch's.
        new AddBatchFavoritesRequest(favorite).setHttpCallBack(new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                List<FavoriteDetail> details = parseFavoriteDetails(result, false);
                String favoriteMusicId = null;
                // Keeps the favourite id of the last result detail whose musicId matches this
                // song. If none matches, it stays null, yet the result is still reported as
                // collected.
                for (FavoriteDetail detail : details) {
                    if (detail.getData() != null && music.getMusicId() != null
                            && music.getMusicId().equals(detail.getData().getMusicId())) {
                        favoriteMusicId = detail.getData().getFavoriteId();
                    }
                }
                if (mListener != null) {
                    mListener.collectionResult(0, new QueryFavorite(music.getMusicId(), favoriteMusicId), true);
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                if (mListener != null) {
                    // On failure isFavorite is still true, marking the call as an add; the
                    // favourite is null.
                    mListener.collectionResult(errorCode, null, true);
                }
            }
        }).request();
    }

    /**
     * 批量收藏，结果交给collectionBatchResult：全部歌曲的结果和已经收藏过的(606)歌曲
     */
    public void collectionBatch(String uid, List<Music> musics) {
        // Each song becomes a Favorite under the same uid; a null list sends an empty JSON array.
        List<Favorite> favorites = new ArrayList<>();
        if (musics != null) {
            for (Music music : musics) {
                Favorite favorite = new Favorite();
                favorite.setFavoriteId(uid);
                favorite.setMusicId(music.getMusicId());
                favorite.setSource(music.getSource());
                favorites.add(favorite);
            }
        }
        new AddBatchFavoritesRequest(getSessionId(), new Gson().toJson(favorites)).setHttpCallBack(new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                if (mListener != null) {
                    // The same reply is parsed twice: once for every result detail, and once for
                    // failures with code 606 only.
                    mListener.collectionBatchResult(0, parseFavoriteDetails(result, false), parseFavoriteDetails(result, true));
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                if (mListener != null) {
                    // Both lists are null on failure.
                    mListener.collectionBatchResult(errorCode, null, null);
                }
            }
        }).request();
    }

    /**
     * 取消收藏，结果交给collectionResult（isFavorite为false）
     */
    public void dislike(final String musicId, final String favoriteMusicId) {
        // The service takes an array of favourite ids, and one id is wrapped here. The song id is
        // not sent; it is only used to build the reported QueryFavorite.
        JSONArray favoriteMusicIds = new JSONArray();
        favoriteMusicIds.put(favoriteMusicId);
        new DeleteFavoriteRequest(getSessionId(), favoriteMusicIds.toString()).setHttpCallBack(new HttpCallBack() {
            @Override
            public void onSuccess(HttpResult result) {
                if (mListener != null) {
                    mListener.collectionResult(0, new QueryFavorite(musicId, favoriteMusicId), false);
                }
            }

            @Override
            public void onFail(int errorCode, String message) {
                if (mListener != null) {
                    mListener.collectionResult(errorCode, null, false);
                }
            }
        }).request();
    }

    /**
     * 收藏状态的回复：data为[{musicId, favoriteMusicId}]，未收藏的favoriteMusicId为空
     */
    private static List<QueryFavorite> parseQueryFavorites(HttpResult result) {
        List<QueryFavorite> favorites = new ArrayList<>();
        // A null result or an empty body gives an empty list, which queryCollection reads as not
        // collected.
        if (result == null || StringUtil2.isEmpty(result.getRawData())) {
            return favorites;
        }
        try {
            JSONArray data = new JSONObject(result.getRawData()).optJSONArray("data");
            if (data != null) {
                for (int i = 0; i < data.length(); i++) {
                    JSONObject json = data.optJSONObject(i);
                    if (json != null) {
                        // The null fallback keeps a missing key as null, and an empty id is also
                        // turned into null, so later checks see one form.
                        String favoriteMusicId = json.optString("favoriteMusicId", null);
                        favorites.add(new QueryFavorite(json.optString("musicId", null),
                                StringUtil2.isEmpty(favoriteMusicId) ? null : favoriteMusicId));
                    }
                }
            }
        } catch (Exception e) {
            MyLogger.commLog().e(e);
        }
        return favorites;
    }

    /**
     * 收藏的回复（FavoritesResult）：全部结果resultDetails，或只取已经收藏过（606）的失败结果
     */
    private static List<FavoriteDetail> parseFavoriteDetails(HttpResult result, boolean alreadyAdded) {
        List<FavoriteDetail> details = new ArrayList<>();
        if (result == null || StringUtil2.isEmpty(result.getRawData())) {
            return details;
        }
        try {
            // Parsed into FavoritesResult with the shared Gson instance; the data's resultDetails
            // and failDetails are the two lists read below.
            FavoritesResult favoritesResult = GsonManager.getInstance().fromJson(result.getRawData(), FavoritesResult.class);
            FavoriteData data = favoritesResult != null ? favoritesResult.getData() : null;
            if (data != null) {
                if (!alreadyAdded) {
                    if (data.getResultDetails() != null) {
                        details.addAll(data.getResultDetails());
                    }
                } else if (data.getFailDetails() != null) {
                    for (FavoriteDetail detail : data.getFailDetails()) {
                        // Example: fail details with code 606 and another code yield only the 606
                        // entry.
                        if (detail.getErrorCode() == ERROR_ALREADY_FAVORITE) {
                            details.add(detail);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A body that cannot be parsed gives an empty list, and the success callback still
            // reports code 0.
            MyLogger.commLog().e(e);
        }
        return details;
    }
}
