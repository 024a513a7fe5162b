/*
 * Shows a settings screen whose country row displays the name for the cached country code and
 * opens a country list when tapped. The view is inflated and the row is looked up in onCreateView,
 * the tap listener is attached in onViewCreated, and the shown name is refreshed on every
 * onResume. A country picked in the list therefore appears once this fragment resumes.
 */
package com.zenlavex.homemate.device.magiccube;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.device.magiccube.add.CountryListActivity;
import com.zenlavex.homemate.sharedPreferences.AlloneCache;
import com.zenlavex.homemate.view.custom.CustomItemView;

import java.util.HashMap;

public class MagicCubeSettingFragment extends BaseFragment {

    private CustomItemView countryView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_allone_setting, container, false);
        countryView = (CustomItemView)view.findViewById(R.id.countryView);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    private void initData() {
        countryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), CountryListActivity.class);
                // The fragment must be created with an arguments bundle; the "device" entry is
                // forwarded to the list as is.
                intent.putExtra("device", getArguments().getSerializable("device"));
                // Started on the host activity with request code 0, so the result reaches the
                // activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent , 0);
            }
        });
    }

    @Override
    public void onResume() {
        // Rebuilt on each resume so a country code changed elsewhere is shown on return.
        HashMap<String,String> hashCountry = new HashMap<>();
        Resources res = getResources();
        String[] countrys = res.getStringArray(R.array.country);
        String[] codes = res.getStringArray(R.array.country_code);
        // The two arrays are parallel: codes[i] is the code for countrys[i]. The loop is bounded
        // by countrys, so codes must be at least as long, and a repeated code keeps the later
        // name.
        for(int i=0;i<countrys.length;i++){
            hashCountry.put(codes[i],countrys[i]);
        }
        // A cached code with no entry in the map yields null, which is passed straight to
        // setRightText.
        countryView.setRightText(hashCountry.get(AlloneCache.getCountryCode()));
        super.onResume();
    }
}
