/*
 * Shows the camera types in NAMES as plain text rows. Tapping a row opens the first add-device
 * page, passing that type's scheme and display name as extras.
 */
package com.zenlavex.homemate.device.velravik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.device.velravik.secondstage.VelravikAddFirstLevelPageActivity;

/**
 * 选择要添加的大拿摄像机类型（小欧、摇篮、摇篮sc30），进入该类型的添加第一步；添加流程结束时按类名关闭。
 */
public class VelravikCameraTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * SCHEMES and NAMES are parallel arrays: row i maps to SCHEMES[i] and NAMES[i], so both must
     * keep the same length and order.
     */
    private static final String[] SCHEMES = {"camera/xiaoou", "camera/yuntai", "camera/sc30pt"};
    private static final int[] NAMES = {R.string.xiao_ou_camera, R.string.cradle_xiao_ou_camera, R.string.cradle_sc30_camera};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_velravik_camera_type);
        String[] names = new String[NAMES.length];
        for (int i = 0; i < NAMES.length; i++) {
            names[i] = getString(NAMES[i]);
        }
        ListView listView = (ListView) findViewById(R.id.cameraTypeListView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, VelravikAddFirstLevelPageActivity.class);
        // position comes from the adapter built from NAMES, so it indexes SCHEMES correctly only
        // while the two arrays stay aligned; for example, tapping the second row sends
        // camera/yuntai.
        intent.putExtra("add_device_scheme", SCHEMES[position]);
        intent.putExtra("deviceTypeName", getString(NAMES[position]));
        startActivity(intent);
    }
}
