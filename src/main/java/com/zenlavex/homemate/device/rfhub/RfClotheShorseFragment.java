/*
 * Shows the clothes-airer remote: it inflates the layout, finds the eight key views, adds them to
 * mainIrKeyButtons from RfBaseFragment and tints four of their icons. initView runs before
 * super.onViewCreated, so the key list is already filled when the base class's onViewCreated runs.
 */
package com.zenlavex.homemate.device.rfhub;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.skin.util.DrawableColorUtil;

public class RfClotheShorseFragment extends RfBaseFragment {
    protected TextView airer_off, airer_lighting, airer_wind_drying, airer_sterilizing,
            airer_heat_drying, airer_stop, airer_up, airer_down;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_clothe_shorse, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must precede the super call so mainIrKeyButtons holds all eight keys when
        // RfBaseFragment.onViewCreated runs.
        initView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view) {
        airer_off = (TextView) view.findViewById(R.id.airer_off);
        airer_lighting = (TextView) view.findViewById(R.id.airer_lighting);
        airer_wind_drying = (TextView) view.findViewById(R.id.airer_wind_drying);
        airer_sterilizing = (TextView) view.findViewById(R.id.airer_sterilizing);
        airer_heat_drying = (TextView) view.findViewById(R.id.airer_heat_drying);
        airer_up = (TextView) view.findViewById(R.id.airer_up);
        airer_stop = (TextView) view.findViewById(R.id.airer_stop);
        airer_down = (TextView) view.findViewById(R.id.airer_down);
        // Adds off, lighting, wind drying, sterilizing, heat drying, up, stop, down; this differs
        // from the field order, with up placed before stop.
        mainIrKeyButtons.add(airer_off);
        mainIrKeyButtons.add(airer_lighting);
        mainIrKeyButtons.add(airer_wind_drying);
        mainIrKeyButtons.add(airer_sterilizing);
        mainIrKeyButtons.add(airer_heat_drying);
        mainIrKeyButtons.add(airer_up);
        mainIrKeyButtons.add(airer_stop);
        mainIrKeyButtons.add(airer_down);
        // Only the lighting, wind drying, sterilizing and heat drying keys get their top drawable
        // tinted #4a4a4a; off, up, stop and down keep their default look.
        DrawableColorUtil.getInstance().filterTopDrawableSelector("#4a4a4a",airer_lighting);
        DrawableColorUtil.getInstance().filterTopDrawableSelector("#4a4a4a",airer_wind_drying);
        DrawableColorUtil.getInstance().filterTopDrawableSelector("#4a4a4a",airer_sterilizing);
        DrawableColorUtil.getInstance().filterTopDrawableSelector("#4a4a4a",airer_heat_drying);
    }


}
