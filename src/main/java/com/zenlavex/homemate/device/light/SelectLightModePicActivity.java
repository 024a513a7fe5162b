/*
 * Shows a grid of PIC_COUNT light-mode icons with the incoming "pic" index marked, and returns the
 * tapped one under the same "pic" key with RESULT_OK, then closes.
 */
package com.zenlavex.homemate.device.light;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.zenlavex.homemate.common.BaseActivity;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择灯光模式图片
 */

public class SelectLightModePicActivity extends BaseActivity implements OnItemClickListener {

    /**
     * fillPicIds turns this into the indexes 0 to 8.
     */
    private static final int PIC_COUNT = 9;

    int selectedPic = 0;
    private List<Integer> picIds = new ArrayList<>();
    private LightModePicAdapter picAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_light_mode);
        Intent intent = getIntent();
        // A missing intent or extra leaves icon 0 marked.
        if (intent != null)
            selectedPic = intent.getIntExtra("pic", 0);
        GridView picsGridView = (GridView) findViewById(R.id.type_gv);
        fillPicIds();
        picAdapter = new LightModePicAdapter(mContext, picIds, selectedPic);
        picsGridView.setAdapter(picAdapter);
        picsGridView.setOnItemClickListener(this);
    }

    private void fillPicIds(){
        for (int i = 0; i < PIC_COUNT; i++) {
           picIds.add(i);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The returned value is the adapter's item id for the tapped position, and it is returned
        // at once with no separate confirm step.
        selectedPic = (int) picAdapter.getItemId(position);
            returnResult(selectedPic);
    }

    private void returnResult(int pic) {
        Intent intent = new Intent();
        intent.putExtra("pic", pic);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
