/*
 * Lets the user pick a country from a list loaded from resources and sorted into letter groups,
 * with a header row for the country reported by location, then stores the pick in AlloneCache.
 * onCreate builds the views, loads the data and wires the side bar in that order, because each
 * step uses objects the previous one created. countryCodeStr is the shared current selection. It
 * starts from the cache, changes on list clicks, header clicks or a first location result, and is
 * what the title bar's right button saves. When the cache held no code before, saving also opens
 * the device control screen; either way the activity closes.
 */
package com.zenlavex.homemate.device.magiccube.add;

import com.zenlavex.homemate.device.rfhub.adapter.DeviceBrandListAdapter;
import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.magiccube.MagicCubeActivity;
import com.zenlavex.homemate.device.rfhub.RfHubControlActivity;
import com.zenlavex.homemate.event.LocationResultEvent;
import com.zenlavex.homemate.permission.SampleErrorListener;
import com.zenlavex.homemate.permission.SampleMultiplePermissionListener;
import com.zenlavex.homemate.service.LocationService;
import com.zenlavex.homemate.service.ServiceHelper;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.PhoneUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.sortlistview.CountryComparator;
import com.zenlavex.homemate.view.custom.sortlistview.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class CountryListActivity extends BaseControlActivity {
    private NavigationBar nbTitle;
    private ListView device_lv;
    private SideBar sideBar;
    private TextView toast_click_letter;
    private CountryListAdapter countryListAdapter;
    private List<CountryInfo> countryInfos = new ArrayList<>();
    private DeviceBrandListAdapter.BrandClickListener mBrandClickListener;//品牌监听事件
    private CountryComparator countryComparator;
    private ImageView imageChoice;
    private TextView countryCode;
    private TextView countryName;
    private View countryHeadView;
    /**
     * Code-to-name lookup used to accept a location result only if its code exists in the country
     * resources; a duplicate code keeps the last name loaded.
     */
    private HashMap<String, String> hashCountry = new HashMap<>();
    /**
     * Current selection, read from the cache when the activity is constructed, so a previously
     * saved country starts checked; it may be empty, which the right bar button treats as nothing
     * chosen.
     */
    private String countryCodeStr = AlloneCache.getCountryCode();
    /**
     * Detected country code, set only when a location result matches a code in the list; while it
     * stays null, updateChoice leaves the header check untouched.
     */
    private String locationCode = null;
    private SampleMultiplePermissionListener mPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_list);
        // initData needs the list view, title bar and click listener from initView, and
        // initListener needs the adapter created in initData, so this order must hold.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        nbTitle = (NavigationBar) findViewById(R.id.nbTitle);
        device_lv = (ListView) findViewById(R.id.device_lv);
        toast_click_letter = (TextView) findViewById(R.id.toast_click_letter);
        sideBar = (SideBar) findViewById(R.id.sideBar);
        sideBar.setTextView(toast_click_letter);
        MyLogger.jLog().d("kk=" + Locale.getDefault().toString() + "  our=" + PhoneUtil.getLocalLanguage(getApplicationContext()));

        // List rows report clicks with the row's CountryInfo, and other object types are ignored;
        // true marks it as a list click, so the header check is recomputed rather than forced on.
        mBrandClickListener = new DeviceBrandListAdapter.BrandClickListener() {
            @Override
            public void brandClick(Object object) {
                if (object instanceof CountryInfo) {
                    CountryInfo countryInfo = (CountryInfo) object;
                    updateChoice(countryInfo.getCountryCode(), true);
                }
            }
        };
    }

    private void initData() {
        mPermissionListener = new SampleMultiplePermissionListener(this, "", "");
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                ).withListener(mPermissionListener)
                .withErrorListener(new SampleErrorListener())
                .check();
        Resources res = getResources();
        String[] countrys = res.getStringArray(R.array.country);
        String[] codes = res.getStringArray(R.array.country_code);
        String[] countryInitials = res.getStringArray(R.array.country_initial);
        // The three arrays are parallel by index and looped over the length of the names array, so
        // the code and initial arrays must be at least that long.
        for (int i = 0; i < countrys.length; i++) {
            CountryInfo countryInfo = new CountryInfo(codes[i], countrys[i]);
            countryInfo.setInitial(countryInitials[i]);
            countryInfos.add(countryInfo);
            hashCountry.put(countryInfo.getCountryCode(), countryInfo.getCountryName());
        }
        countryComparator = new CountryComparator();
        // Sorting happens after the map is filled; the adapter shows one letter header per initial
        // only where entries sharing an initial end up next to each other.
        Collections.sort(countryInfos, countryComparator);
        countryListAdapter = new CountryListAdapter(this, countryInfos, countryCodeStr, mBrandClickListener);
        // The header is not selectable and sits at ListView position 0, shifting every adapter row
        // down by one.
        device_lv.addHeaderView(initHeadView(), null, false);
        device_lv.setAdapter(countryListAdapter);
        nbTitle.setBarRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null selection shows a prompt toast instead of saving.
                if (!TextUtils.isEmpty(countryCodeStr)) {
                    toActivity(countryCodeStr);
                } else {
                    ToastUtil.showToast(R.string.title_area_select);
                }
            }
        });

    }

    private void initListener() {
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = countryListAdapter.getPositionForSection(s.charAt(0));
                // A result of -1 means no country starts with the touched letter, so the list
                // stays put; otherwise +1 skips the header, e.g. a first 'C' at adapter index 5
                // selects ListView row 6.
                if (position != -1) {
                    device_lv.setSelection(position + 1);
                }
            }
        });
    }

    private View initHeadView() {
        View view = getLayoutInflater().inflate(R.layout.view_list_head_allone_country, null);
        countryName = (TextView) view.findViewById(R.id.countryName);
        countryCode = (TextView) view.findViewById(R.id.countryCode);
        countryHeadView = view.findViewById(R.id.countryHeadView);
        imageChoice = (ImageView) view.findViewById(R.id.imageChoice);
        return view;
    }

    public final void onEventMainThread(LocationResultEvent event) {
        if (event != null) {
            // The country is upper-cased before comparison, so the name checks below ignore case.
            // A null country skips the upper-casing and name checks, and then hides the header.
            String countryCode = event.getCountry();
            if (countryCode != null) {
                countryCode = countryCode.toUpperCase();
                // Location may report a country name rather than a code for China, and both forms
                // map to CN; because upper-casing already happened, 'China' arrives as 'CHINA' and
                // still matches ignoring case.
                if (countryCode.equalsIgnoreCase("中国") || countryCode.equalsIgnoreCase("china")) {
                    countryCode = "CN";
                }
            }
            MyLogger.kLog().d("Get country code is " + countryCode);
            // Codes absent from the list, including null, hide the header entirely.
            if (hashCountry.containsKey(countryCode)) {
                countryHeadView.setVisibility(View.VISIBLE);
                this.countryCode.setText(countryCode);
                this.countryName.setText(hashCountry.get(countryCode));
                this.locationCode = countryCode;
                // With no prior selection the detected country becomes the selection and is
                // checked in the header; otherwise the header is checked only when it equals the
                // existing selection.
                if (TextUtils.isEmpty(countryCodeStr)) {
                    countryCodeStr = countryCode;
                    imageChoice.setVisibility(View.VISIBLE);
                } else {
                    if (countryCode.equalsIgnoreCase(countryCodeStr)) {
                        imageChoice.setVisibility(View.VISIBLE);
                    } else {
                        imageChoice.setVisibility(View.GONE);
                    }
                }
                // Tapping the header selects the detected code, and false makes updateChoice show
                // the header check unconditionally.
                countryHeadView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        imageChoice.setVisibility(View.VISIBLE);
                        updateChoice(locationCode, false);
                    }
                });
            } else {
                countryHeadView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Pushes the code into the adapter so rows redraw their checks, then records it as the
     * selection. For list clicks the header check follows whether the pick equals the detected
     * country, e.g. picking CN while locationCode is CN keeps it visible.
     */
    private void updateChoice(String countryCode, boolean listClick) {
        countryListAdapter.updateChoice(countryCode);
        this.countryCodeStr = countryCode;
        if (listClick) {
            if (locationCode != null) {
                if (locationCode.equalsIgnoreCase(countryCode)){
                    imageChoice.setVisibility(View.VISIBLE);
                } else {
                    imageChoice.setVisibility(View.GONE);
                }
            }
        } else {
            imageChoice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void toActivity(String countryCode) {
        // An empty cache means no country was saved before, so the code is stored and the control
        // screen for the device opens: MagicCubeActivity for Allone devices, RfHubControlActivity
        // otherwise, with the device passed as the "device" extra. With a cached code present, the
        // new one just overwrites it.
        if (TextUtils.isEmpty(AlloneCache.getCountryCode())) {
            AlloneCache.setCountryCode(countryCode);
            Intent intent = new Intent();
            if (ProductManager.isAllonDevice(device)) {
                intent.setClass(CountryListActivity.this, MagicCubeActivity.class);
            } else {
                intent.setClass(CountryListActivity.this, RfHubControlActivity.class);
            }
            intent.putExtra("device", device);
            startActivity(intent);
        } else {
            AlloneCache.setCountryCode(countryCode);
        }
        // Both branches close the picker.
        finish();
    }

    @Override
    public void showPermissionGranted(String permissionName) {
        // Granting location access starts LocationService; location results are handled by
        // onEventMainThread.
        ServiceHelper.startService(getApplicationContext(), LocationService.class);
    }

    /**
     * Nothing is done on denial, and the country list still works without a location header.
     */
    @Override
    public void showPermissionDenied(String permissionName, boolean permanentlyDenied) {

    }
}
