/*
 * Static wrappers around KookongSDK for obtaining infrared remote data. init registers a key with
 * the SDK using the inherited application context. Every other method starts one SDK request and
 * gives it a new anonymous callback, which passes onSuccess and onFail unchanged to the caller's
 * requestResult. The caller's listener is therefore never handed to the SDK itself. It must not be
 * null, because the anonymous callback dereferences it as soon as the SDK answers.
 */
package com.zenlavex.homemate.api;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.BrandList;
import com.seldeno.app.data.IrDataList;
import com.seldeno.app.data.RemoteList;
import com.seldeno.app.data.SpList;
import com.seldeno.app.data.StbList;

/**
 * 魔方
 *
 */

public class MagicCubeApi extends ZenlavexApi {
    /**
     * Returns the SDK's own boolean result for the key; nothing is cached here.
     */
    public static boolean init(String key) {
        return KookongSDK.init(context, key);
    }

    /**
     * requestResult is captured by the anonymous class, so it must be effectively final. Note the
     * argument order: onSuccess gets (message, value), while onFail gets (code, message).
     */
    public static void getAreaId(String province, String city, String subCity,IRequestResult<Integer> requestResult){
        KookongSDK.getAreaId(province, city, subCity,new IRequestResult<Integer>() {
            @Override
            public void onSuccess(String s, Integer integer) {
                requestResult.onSuccess(s,integer);
            }

            @Override
            public void onFail(Integer integer, String s) {
                requestResult.onFail(integer,s);
            }
        });
    }

    /**
     * areaId is an int, the same type getAreaId delivers on success, and the result is a list of
     * operators for that area.
     */
    public static void getOperaters(int areaId,IRequestResult<SpList> requestResult){
        KookongSDK.getOperaters(areaId,new IRequestResult<SpList>() {
            @Override
            public void onSuccess(String s, SpList spList) {
                requestResult.onSuccess(s,spList);
            }

            @Override
            public void onFail(Integer integer, String s) {
                requestResult.onFail(integer,s);
            }
        });
    }

    /**
     * spId identifies the operator whose set-top box list is requested.
     */
    public static void getIPTV(int spId,IRequestResult<StbList> requestResult){
        KookongSDK.getIPTV(spId, new IRequestResult<StbList>() {
            @Override
            public void onSuccess(String s, StbList stbList) {
                requestResult.onSuccess(s,stbList);
            }

            @Override
            public void onFail(Integer integer, String s) {
                requestResult.onFail(integer,s);
            }
        });
    }

    /**
     * The brand list depends on both the device type code and the country code string.
     */
    public static void getBrandListFromNet(int deviceType,String countryCode,IRequestResult<BrandList> requestResult){
        KookongSDK.getBrandListFromNet(deviceType, countryCode,new IRequestResult<BrandList>() {
            @Override
            public void onSuccess(String s, BrandList brandList) {
                requestResult.onSuccess(s,brandList);
            }

            @Override
            public void onFail(Integer integer, String s) {
                requestResult.onFail(integer,s);
            }
        });
    }

    /**
     * This overload filters remote ids by country code. The next overload filters by operator and
     * area instead.
     */
    public static void getAllRemoteIds(int deviceType, int brandId, String countryCode,IRequestResult<RemoteList> requestResult){
        KookongSDK.getAllRemoteIds(deviceType, brandId, countryCode, new IRequestResult<RemoteList>() {
            @Override
            public void onSuccess(String s, RemoteList remoteList) {
                requestResult.onSuccess(s,remoteList);
            }

            @Override
            public void onFail(Integer integer, String s) {
                requestResult.onFail(integer,s);
            }
        });
    }

    /**
     * Same result type as the country-code overload, but the set is scoped by spId and areaId.
     */
    public static void getAllRemoteIds(int deviceType, int brandId, int spId, int areaId, IRequestResult<RemoteList> requestResult){
        KookongSDK.getAllRemoteIds(deviceType, brandId, spId, areaId, new IRequestResult<RemoteList>() {
            @Override
            public void onSuccess(String s, RemoteList remoteList) {
                requestResult.onSuccess(s,remoteList);
            }

            @Override
            public void onFail(Integer integer, String s) {
                requestResult.onFail(integer,s);
            }
        });
    }

    /**
     * rid is a String remote id; deviceType is passed with it to fetch that remote's IR data.
     */
    public static void getIRDataById(String rid,int deviceType,IRequestResult<IrDataList> requestResult){
        KookongSDK.getIRDataById(rid, deviceType, new IRequestResult<IrDataList>() {
            @Override
            public void onSuccess(String s, IrDataList irDataList) {
                requestResult.onSuccess(s,irDataList);
            }

            @Override
            public void onFail(Integer integer, String s) {
                requestResult.onFail(integer,s);
            }
        });
    }

}
