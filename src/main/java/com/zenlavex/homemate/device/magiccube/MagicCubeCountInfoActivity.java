/*
 * Counts infrared remote code libraries per country, device type and brand by walking the
 * KookongSDK one asynchronous request at a time, then logs the totals. A worker thread fills the
 * country list and starts processNextCountry, which resets the type index and enters
 * processNextBrand; that moves through deviceTypes via loadBrands and sends each brand, operator
 * or set-top box to fetchRemoteIds. Each successful reply goes to recordRemoteCount, which stores
 * the count and calls the next step, so the walk advances only on success. All progress lives in
 * shared fields (current lists, cursors, typeBrandCounts), and printTotalsAndFinish runs once no
 * countries remain.
 */
package com.zenlavex.homemate.device.magiccube;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hzy.tvmao.KookongSDK;
import com.hzy.tvmao.interf.IRequestResult;
import com.seldeno.app.data.BrandList;
import com.seldeno.app.data.CountryInfo;
import com.seldeno.app.data.RemoteList;
import com.seldeno.app.data.SpList;
import com.seldeno.app.data.StbList;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.data.DeviceType;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.IrKeyUtils;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MagicCubeCountInfoActivity extends BaseActivity {
    @BindView(R.id.tv_count)
    TextView tv_count;

    /**
     * Starts at -1 so the first increment in processNextBrand selects index 0; processNextCountry
     * resets it to -1 for each country.
     */
    private int deviceTypeIndex = -1;
    /**
     * Overwritten by processNextCountry before any request, and sent with every non-operator brand
     * and remote query.
     */
    private String countryCode = "US";
    /**
     * Device types visited in this order for each country; each is mapped through
     * IrKeyUtils.toSeldenoType before it reaches the SDK.
     */
    private int deviceTypes[] = new int[]{5, 6, 58, 59, 7, 60};
    List<BrandList.Brand> brands;
    /**
     * deviceType:brand:count
     */
    private Map<String, Map<String, Integer>> typeBrandCounts = new HashMap<>();
    /**
     * Nested results: country code to device type to brand name to code library count, filled once
     * per finished country.
     */
    private Map<String, Map<String, Map<String, Integer>>> countryResults = new HashMap<>();
    private Map<String, String> countryNames = new HashMap<>();
    private List<String> countryCodes = new ArrayList<>();
    /**
     * Passed to getOperaters and to the operator-based remote query; the brand path passes 0
     * instead.
     */
    final int seldenoAppId = 510105;

    /**
     * Collects every returned remote id, duplicates included, while uniqueRemoteIds holds each id
     * once; the log compares their sizes.
     */
    private List<Integer> remoteIds = new ArrayList<>();
    private HashSet<Integer> uniqueRemoteIds = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magiccube_count_info);
        ButterKnife.bind(this);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialog();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The return value is not used.
                getResources();
                String countries[] = new String[]{"中国"};
                String codes[] = new String[]{"CN"};
                // Only one country is configured, and its code is also the key for its display
                // name in countryNames.
                countryCodes.addAll(Arrays.asList(codes));
                for (int i = 0; i < countries.length; i++) {
                    CountryInfo countryInfo = new CountryInfo(codes[i], countries[i]);
                    countryNames.put(countryInfo.getCountryCode(), countryInfo.getCountryName());
                }
                processNextCountry();
            }
        }).start();
    }

    /**
     * Pops the first remaining country and starts its type walk, or prints the totals once the
     * list is empty.
     */
    private void processNextCountry() {
        if (CollectionUtils.isEmpty(countryCodes)) {
            printTotalsAndFinish();
        } else {
            deviceTypeIndex = -1;
            countryCode = countryCodes.remove(0);
            AppLogger.defaultLogger().e("==============================开始" +
                    countryNames.get(countryCode) +
                    "===============================================");
            processNextBrand();
        }
    }

    private void loadBrands(int deviceType) {
        AppLogger.defaultLogger().info("==========开始获取deviceType为" + deviceType + "的品牌==========");
        // The set-top box type loads operators instead of brands, and from then on the operator
        // and box steps take over for the rest of the country.
        if (deviceType == DeviceType.STB) {
            KookongSDK.getOperaters(seldenoAppId, new IRequestResult<SpList>() {
                @Override
                public void onSuccess(String action, SpList operators) {
                    MagicCubeCountInfoActivity.this.operators = operators.spList;
                    processNextOperator();
                }

                @Override
                public void onFail(Integer code, String message) {

                }
            });
        } else {
            KookongSDK.getBrandListFromNet(IrKeyUtils.toSeldenoType(deviceType), countryCode, new IRequestResult<BrandList>() {
                @Override
                public void onSuccess(String action, BrandList brandList) {
                    brands = brandList.brandList;
                    processNextBrand();
                }

                @Override
                public void onFail(Integer code, String message) {
                    AppLogger.secondaryLogger().e("integer:" + code + ",s:" + message);
                }
            });
        }
    }

    List<SpList.Sp> operators;
    SpList.Sp currentOperator;

    /**
     * When operators run out, this step saves the country's results and moves to the next country
     * itself rather than returning to processNextBrand.
     */
    private void processNextOperator() {
        if (CollectionUtils.isEmpty(operators)) {
            currentOperator = null;

            // Copying before clear keeps the stored snapshot intact: clear only empties the shared
            // outer map, and later counts go into new inner maps.
            final Map<String, Map<String, Integer>> maps = new HashMap();
            maps.putAll(typeBrandCounts);
            typeBrandCounts.clear();
            AppLogger.defaultLogger().e("maps>1>>>" + maps.size() + ",," + typeBrandCounts.size());
            countryResults.put(countryCode, maps);

            processNextCountry();
        } else {
            currentOperator = operators.remove(0);
            // Operators of type 1 are expanded into their set-top boxes, each counted separately;
            // other operators are counted as one entry under their own name.
            if (currentOperator.type == 1) {
                KookongSDK.getIPTV(currentOperator.spId, new IRequestResult<StbList>() {
                    @Override
                    public void onSuccess(String s, StbList stbList) {
                        MagicCubeCountInfoActivity.this.stbs = stbList.stbList;
                        processNextStb();
                    }

                    @Override
                    public void onFail(Integer integer, String s) {

                    }
                });
            } else {
                // Device type 1 routes fetchRemoteIds to the operator-based query, with id 0
                // because there is no box.
                fetchRemoteIds(1, currentOperator.spName, 0, currentOperator, seldenoAppId, null);
            }
        }
    }

    private void printTotalsAndFinish() {
        AppLogger.defaultLogger().info("=================finish===================");
        int allTotal = 0;
        // Example: CN with type "1" holding {a:3, b:4} and type "5" holding {c:2} logs 7 and 2, a
        // country total of 9, and a grand total of 9.
        for (Map.Entry<String, Map<String, Map<String, Integer>>> entry : countryResults.entrySet()) {
            int eachCountryTotal = 0;
            String code = entry.getKey();
            Map<String, Map<String, Integer>> map = entry.getValue();
            String countryName = countryNames.get(code);
            String deviceType;
            for (Map.Entry<String, Map<String, Integer>> entryMap : map.entrySet()) {
                deviceType = entryMap.getKey();
                Map<String, Integer> maps = entryMap.getValue();
                int deviceTypeTotal = 0;
                for (Map.Entry<String, Integer> integerEntry : maps.entrySet()) {
                    int count = integerEntry.getValue();
                    deviceTypeTotal += count;
                }
                eachCountryTotal += deviceTypeTotal;
                AppLogger.defaultLogger().info("deviceType:" + deviceType + " 有码库" + deviceTypeTotal + "个");
            }
            AppLogger.defaultLogger().info(countryName + " " + code + "总个数:" + eachCountryTotal);
            allTotal += eachCountryTotal;
        }
        AppLogger.defaultLogger().info("总个数:" + allTotal + "个");
        // This may run on a worker or callback thread, so the dialog is dismissed on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissDialog();
            }
        });
    }

    List<StbList.Stb> stbs;
    StbList.Stb currentStb;

    private void processNextStb() {
        if (CollectionUtils.isEmpty(stbs)) {
            currentStb = null;
            processNextOperator();
        } else {
            currentStb = stbs.remove(0);
            // The entry name joins the operator and box names with ":" so boxes of different
            // operators do not collide in the brand map.
            fetchRemoteIds(1, currentOperator.spName + ":" + currentStb.bname, currentStb.bid,
                    currentOperator, seldenoAppId, null);
        }
    }

    /**
     * 获取下个品牌
     */
    private void processNextBrand() {
        // When no brands remain, the walk moves to the next device type; once every type has been
        // visited, the country's counts are saved, except that the code "CNN" loads type 32
        // instead.
        if (CollectionUtils.isEmpty(brands)) {
            deviceTypeIndex++;
            if (deviceTypeIndex < deviceTypes.length) {
                loadBrands(deviceTypes[deviceTypeIndex]);
            } else if (!countryCode.equals("CNN")) {
                final Map<String, Map<String, Integer>> maps = new HashMap();
                maps.putAll(typeBrandCounts);
                typeBrandCounts.clear();
                AppLogger.defaultLogger().e("maps>>>>" + maps.size() + ",," + typeBrandCounts.size());
                countryResults.put(countryCode, maps);
                processNextCountry();
            } else {
                loadBrands(32);
            }
        } else {
            // The index still points at the type whose brands are being drained, because it
            // changes only when the list is empty.
            int deviceType = IrKeyUtils.toSeldenoType(deviceTypes[deviceTypeIndex]);
            BrandList.Brand brand = brands.remove(0);
            fetchRemoteIds(deviceType, brand.cname, brand.brandId, null, 0, brand);
        }
    }


    public void fetchRemoteIds(final int deviceType, final String name, final int id, SpList.Sp operator, int appId, BrandList.Brand brand) {
        // Type 1 covers operators and set-top boxes and queries by operator id and app id; every
        // other type queries by brand id and the current country code.
        if (deviceType == 1) {
            KookongSDK.getAllRemoteIds(deviceType, id, operator == null ? 0 : operator.spId, appId, new IRequestResult<RemoteList>() {
                @Override
                public void onSuccess(String action, RemoteList rlist) {
                    recordRemoteCount(rlist, name, id, deviceType);
                }

                @Override
                public void onFail(Integer code, String message) {
                    AppLogger.defaultLogger().e("error::::::::" + message);
                }
            });
        } else {
            KookongSDK.getAllRemoteIds(deviceType, id, countryCode, new IRequestResult<RemoteList>() {
                @Override
                public void onSuccess(String action, RemoteList rlist) {
                    recordRemoteCount(rlist, name, id, deviceType);
                }

                @Override
                public void onFail(Integer code, String message) {
                    AppLogger.defaultLogger().e("error::::::::" + message);
                }
            });
        }
    }

    /**
     * Stores one brand's count under its device type, then continues the walk according to which
     * cursor is set.
     */
    private void recordRemoteCount(RemoteList rlist, String name, int id, int deviceType) {
        List<Integer> rids = rlist.rids;
        remoteIds.addAll(rids);
        uniqueRemoteIds.addAll(rids);
        AppLogger.defaultLogger().e("品牌" + name + ",码库" + rids.size() + "个," + remoteIds.size() + "," + uniqueRemoteIds.size());

        // Keys are the device type as a string, so every operator and box entry lands under "1".
        if (!typeBrandCounts.containsKey("" + deviceType)) {
            Map<String, Integer> brandCounts = new HashMap<>();
            typeBrandCounts.put("" + deviceType, brandCounts);
        }
        Map<String, Integer> map = typeBrandCounts.get("" + deviceType);
        // The first count for a name wins; a repeated name keeps the old value and only logs a
        // separator line.
        if (!map.containsKey(name)) {
            map.put(name, rids.size());
        } else {
            AppLogger.defaultLogger().e("-----------------------------------------------");
        }

        // The box is checked first because during an IPTV operator both currentStb and
        // currentOperator are set; each cursor is reset to null when its list runs out.
        if (currentStb != null) {
            processNextStb();
        } else if (currentOperator != null) {
            processNextOperator();
        } else {
            processNextBrand();
        }
    }
}
