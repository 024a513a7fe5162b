/*
 * Drives the join screen with two request helpers, SearchFamily for the network search and
 * QueryFamilyInfo for lookup by id, each created on its first start call and reused afterward.
 * Search results go straight to the listener given to startSearchFamily. Query results arrive in
 * an anonymous QueryFamilyInfo subclass that forwards them to the view. parseFamilyIdByQr turns
 * scanned text into the id startQueryFamily needs, and onDestoryRequest stops whichever helpers
 * exist.
 */
package com.zenlavex.homemate.user.family.join.exist;

import android.content.Context;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.family.QueryFamilyInfoEvent;
import com.zenlavex.homemate.model.family.OnSearchFamilyListener;
import com.zenlavex.homemate.model.family.QueryFamilyInfo;
import com.zenlavex.homemate.model.family.SearchFamily;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FamilyJoinExistPresenter implements FamilyJoinExistContract.IPresenter {
    private FamilyJoinExistContract.IView mView;
    private SearchFamily searchFamily;
    private Context context;
    private QueryFamilyInfo queryFamilyInfo;

    public FamilyJoinExistPresenter(FamilyJoinExistContract.IView iView) {
        this.mView = iView;
        this.context = ViHomeApplication.getContext();
    }

    @Override
    public void initSearchFamily() {
        // Built once; later searches reuse the same instance.
        if (searchFamily == null) {
            searchFamily = new SearchFamily(FeedbackAPI.mContext);
        }
    }

    @Override
    public void startSearchFamily(OnSearchFamilyListener onSearchFamilyListener) {
        initSearchFamily();
        // Replaces any earlier listener, so only the most recent caller receives results.
        searchFamily.setOnSearchFamilyListener(onSearchFamilyListener);
        searchFamily.searchFamily();
    }

    @Override
    public void stopSearchFamily() {
        // Does nothing if no search was ever started.
        if (searchFamily != null) {
            searchFamily.stopSearchFamily();
        }
    }

    @Override
    public void initQueryFamily() {
        if (queryFamilyInfo == null) {
            queryFamilyInfo = new QueryFamilyInfo() {
                @Override
                public void onQueryFamilyInfoResult(BaseEvent baseEvent) {
                    // A null event makes no view call; any other event is cast to
                    // QueryFamilyInfoEvent and routed by isSuccess.
                    if (baseEvent != null) {
                        QueryFamilyInfoEvent userEvent = (QueryFamilyInfoEvent) baseEvent;
                        if (userEvent.isSuccess()) {
                            mView.queryFamilySuccess(userEvent.getFamily());
                        } else {
                            // The failure code is passed to the view unchanged.
                            mView.queryFamilyFailure(baseEvent.getResult());
                        }
                    }
                }
            };
        }
    }

    @Override
    public void startQueryFamily(String familyId) {
        initQueryFamily();
        queryFamilyInfo.queryFamilyByFamilyId(familyId);
    }

    /**
     * 家庭二维码、json信息
     *
     * @param familyDetailStr 家庭二维码首界面显示的信息
     */
    public String parseFamilyIdByQr(String familyDetailStr) {
        String familyId = null;
        // Example: '{"familyId":"f1"}' returns "f1"; '{}' or '{"familyId":null}' returns null
        // because isNull covers both cases; text that isn't JSON is logged and returns null; null
        // or empty input returns null.
        if (!StringUtil.isEmpty(familyDetailStr)) {
            try {
                JSONObject jsonObject = new JSONObject(familyDetailStr);
                if (!jsonObject.isNull("familyId")) {
                    familyId = jsonObject.optString("familyId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyLogger.commLog().e(e);
            }
        }
        return familyId;
    }

    @Override
    public void onDestoryRequest() {
        // Each helper is stopped only if it was created, so calling this before any request does
        // nothing.
        if (searchFamily != null) {
            searchFamily.stopSearchFamily();
        }
        if (queryFamilyInfo != null) {
            queryFamilyInfo.stopRequestMessage();
        }
    }
}
