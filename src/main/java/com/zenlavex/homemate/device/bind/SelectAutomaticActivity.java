/*
 * Lists the current family's linkages so the user can pick some, and hands the picks back to the
 * caller as the activity result. onCreate reads the bound count and builds an adapter with no
 * data. Each onResume posts mRefreshRunnable to mHandler, which queries the linkages and sends a
 * list message or an empty message back to the same handler. The handler then swaps between the
 * list and the empty layout. Leaving through the bar button or back always returns RESULT_OK with
 * the adapter's current selections.
 */
package com.zenlavex.homemate.device.bind;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.device.bind.adapter.SelectAutomaticAdapter;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.MyLogger;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 绑定->添加或修改开关->用户可以选择关联多个智能信息，该类中的adapter可以实现添加或修改关联智能
 * @Detail 关联智能列表，选中或者未选中状态的切换
 */
public class SelectAutomaticActivity extends BaseActivity {

    /**
     * 返回的默认 key
     */
    public static final String SELECT_AUTOMATIC = "selectAutos";

    private static final int WHAT_LIST_DATA = 1;
    private static final int WHAT_DATA_EMPTY = 2;
    private ListView lvAutomatic;
    //空布局
    private RelativeLayout rlEmpty;
    private SelectAutomaticAdapter selectAutomaticAdapter;
    /**
     * 已经绑定的个数
     */
    private int bindedSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_automatic);
        // Count of linkages already bound, 0 when the caller omits "bind_size"; it is only handed
        // on to the adapter.
        bindedSize = getIntent().getIntExtra("bind_size", 0);
        initView();
    }

    private void initView() {
        rlEmpty = findViewById(R.id.rlEmpty);
        lvAutomatic = findViewById(R.id.lvAutomatic);
        // The adapter starts with null data so it exists before onResume posts the first refresh;
        // WHAT_LIST_DATA fills it later.
        selectAutomaticAdapter = new SelectAutomaticAdapter(this, null, bindedSize);
        lvAutomatic.setAdapter(selectAutomaticAdapter);
    }

    /**
     * 通过家庭id和usernanme查询该家庭下的智能
     */
    private Runnable mRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            String userName = UserCache.getCurrentUserName(SelectAutomaticActivity.this);
            // Also stores the current family id in the familyId field before querying.
            familyId = FamilyManager.getCurrentFamilyId();
            MyLogger.commLog().d("run()-userName:" + userName + ",familyId:" + familyId);
            List<Linkage> linkageList = new ArrayList<Linkage>();
            // An empty user name skips the database and leaves the list empty, which leads to the
            // empty layout.
            if (!StringUtil.isEmpty(userName)) {
                linkageList = new LinkageDao().selAllLinkageByFamilyId(familyId);
            }
            // A null result and a zero-size result both send WHAT_DATA_EMPTY.
            if (linkageList != null && linkageList.size() > 0) {
                Message msg = mHandler.obtainMessage(WHAT_LIST_DATA);
                msg.obj = linkageList;
                mHandler.sendMessage(msg);
            } else {
                mHandler.sendEmptyMessage(WHAT_DATA_EMPTY);
            }
        }
    };
    /**
     * 更新UI
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_LIST_DATA:
                    rlEmpty.setVisibility(View.GONE);
                    lvAutomatic.setVisibility(View.VISIBLE);
                    // Guards against a list message arriving before initView has created the
                    // adapter.
                    if (selectAutomaticAdapter != null) {
                        List<Linkage> linkages = (List<Linkage>) msg.obj;
                        //msg传的数据，在这里刷新adapter
                        selectAutomaticAdapter.freshData(linkages);
                    }
                    break;
                case WHAT_DATA_EMPTY:
                    rlEmpty.setVisibility(View.VISIBLE);
                    lvAutomatic.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        //每次页面显示时，去查询数据库的智能数据
        mHandler.post(mRefreshRunnable);
    }

    @Override
    public void onBarLeftClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The result is RESULT_OK even on a plain back press, and the adapter's selections are
        // always attached.
        Intent data = new Intent();
        //获取点击选中过的关联智能
        data.putExtra(SELECT_AUTOMATIC, selectAutomaticAdapter.getLinkageOutputs());
        setResult(RESULT_OK, data);
        finish();
    }

}
