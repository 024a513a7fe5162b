/*
 * Screen for picking a scene picture code from 0 to 11. The current code comes from the
 * "scene_key" extra, defaulting to 11. All twelve codes are shown in a grid through
 * SceneIconListAdapter, with this activity as the click listener. Tapping an item moves the check.
 * Tapping the right text of the navigation bar returns the adapter's selected code under
 * "scene_key" with RESULT_OK.
 */
package com.zenlavex.homemate.scenelinkage.scene;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.view.custom.NavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 场景选择图标
 */

public class SceneSelectIconActivity extends BaseActivity {
    private GridView gv_scene_icon_list;
    private int pic;
    /**
     * Equals the twelve codes 0 to 11 that GetSceneIconTool maps.
     */
    private static final int TOTALSCENEICONCOUNT = 12;
    private List<Integer> picList = new ArrayList<Integer>();
    private SceneIconListAdapter mSceneIconListAdapter;
    /**
     * Only stages the last tapped code. The result that is returned is read from the adapter.
     */
    private int selectPosition = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_icon_list);
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.nb);
        navigationBar.setBarRightListener(this);
        gv_scene_icon_list = (GridView) findViewById(R.id.gv_scene_icon_list);
        pic = getIntent().getIntExtra("scene_key", 11);
        initData();
    }

    private void initData() {
        for (int i = 0; i < TOTALSCENEICONCOUNT; i++) {
            picList.add(i);
        }
        mSceneIconListAdapter = new SceneIconListAdapter(this, picList, pic, this);
        gv_scene_icon_list.setAdapter(mSceneIconListAdapter);
    }

    @Override
    public void onBarRightClick(View v) {
        super.onBarRightClick(v);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.right_tv:
                Intent intent = new Intent();
                // If nothing was tapped, the incoming code is returned unchanged.
                intent.putExtra("scene_key", mSceneIconListAdapter.getSelect_pic());
                setResult(RESULT_OK, intent);
                finish();
                break;

            case R.id.rl_scene_icon_layout:
                try {
                    // The tag is the Integer code set in getView. If the cast fails, the catch
                    // leaves the selection as it was.
                    selectPosition = (Integer) v.getTag();
                    mSceneIconListAdapter.freshSelectPosition(selectPosition);
                } catch (Exception e) {
                }
                break;

            default:
                break;
        }

    }
}
