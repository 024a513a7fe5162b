/*
 * Per-device screen with two tabs, recommended linkages and the user's own linkages. Both are
 * hosted in a FragmentTabHost whose tab tags are the fragment class names. It opens on the
 * own-linkages tab when the local store already holds linkages for the device, and on the
 * recommended tab otherwise. When the family's linkage table is not marked synced, it starts a
 * one-table load and listens for the outcome. On success it marks the family synced and refreshes
 * the visible fragment. Table-change and UI events are also passed to the current fragment.
 */
package com.zenlavex.homemate.scenelinkage.individuation;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.event.UiEvent;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.core.load.LoadParam;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loader.LoadManager;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.event.ViewEvent;
import com.zenlavex.homemate.model.family.FamilyManager;
import com.zenlavex.homemate.smartscene.manager.IntelligentSceneManagerActivity;
import com.zenlavex.homemate.util.AppSettingUtil;
import com.zenlavex.homemate.util.CollectionUtils;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.view.custom.FragmentTabHost;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 个性化配置界面
 */
public class IndividuationActivity extends BaseActivity implements LoadManager.LoadListener {

    /**
     * Intent extra key used when opening the scene manager, where it is sent with the value 0.
     */
    public static final String INDIVIDUATION_AUTOMATION_MODE = "IndividuationAutomationMode";


    private FragmentTabHost tabHost;
    private Device device;
    /**
     * These three arrays share one index: 0 is the recommended tab and 1 is the own-linkages tab.
     */
    private Class[] fragmentClasses = new Class[2];
    private View[] tabViews = new View[2];
    private String[] tabTitles = new String[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individuation);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("device")) {
            device = (Device) intent.getSerializableExtra("device");
        }
        // finish() does not end onCreate, so the tab setup below still runs. getLinkages and the
        // sync block check for a null device.
        if (device == null) {
            AppLogger.getLogger().warn("device must not be null,check your param.");
            finish();
        }
        initTabData();
        initTabs();
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                AppLogger.getLogger().debug((Object) ("Tab changed.tabId:" + tabId));
                updateTabStyles();
            }
        });
        // With no local linkages for the device, the recommended tab is chosen, otherwise the
        // own-linkages tab.
        Class fragmentClz = CollectionUtils.isEmpty(getLinkages()) ? IndividuationRecommendFragment.class : IndividuationListFragment.class;
        String tabId = fragmentClz.getName();
        selectTab(tabId);

        // The sync is tried only when NetUtil.judgeNet does not return 4 and the current family is
        // not marked synced.
        if (device != null && NetUtil.judgeNet(getApplicationContext()) != 4) {
            String currentFamilyId = FamilyManager.getCurrentFamilyId();
            if (!IndividuationUtils.isFamilySynced(currentFamilyId)) {
                // 如果没同步，手动触发一次同步
                LoadParam loadParam = LoadParam.getLoadFamilySingleTableParam(getApplicationContext(), currentFamilyId, "linkage");
                loadParam.lastUpdateTime = 0;
                LoadManager.getInstance(getApplicationContext()).load(loadParam);
                // The listener is removed on the first finished callback, or in onDestroy if the
                // load never reports back.
                LoadManager.getInstance(getApplicationContext()).addListener(this);
            }
        }
    }

    private void initTabData() {
        fragmentClasses[0] = IndividuationRecommendFragment.class;
        fragmentClasses[1] = IndividuationListFragment.class;
        tabTitles[0] = getString(R.string.recommend);
        tabTitles[1] = getString(R.string.main_bottom_tab_personal);
    }

    private void initTabs() {
        tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
        // Each tab's tag is its fragment class name, which selectTab and updateTabStyles match
        // against.
        tabHost.setup(this, getFragmentManager(), android.R.id.tabcontent);
        for (int i = 0; i < fragmentClasses.length; i++) {
            Class fragmentClz = fragmentClasses[i];
            View tabView = View.inflate(this, R.layout.tab_text_bottom_line, null);
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(fragmentClz.getName()).setIndicator(tabView);
            tabHost.addTab(tabSpec, fragmentClz, null);
            TextView textView = (TextView) tabView.findViewById(R.id.tv_text);
            textView.setText(tabTitles[i]);
            tabViews[i] = tabView;
        }
    }

    /**
     * The selected tab gets the app-setting font color, the 17sp size and a visible colored bottom
     * line. The other tab gets black text, the normal size and a hidden line. The pixel dimension
     * is divided by scaledDensity because setTextSize(float) takes sp.
     */
    private void updateTabStyles() {
        String currentTabTag = tabHost.getCurrentTabTag();
        int textSelectedColor = Color.parseColor(AppSettingUtil.getFontColor());
        int textUnSelectedColor = getResources().getColor(R.color.black);
        for (int i = 0; i < fragmentClasses.length; i++) {
            String tabTag = fragmentClasses[i].getName();
            View tabView = tabViews[i];
            TextView textView = (TextView) tabView.findViewById(R.id.tv_text);
            View bottomLine = tabView.findViewById(R.id.bottom_line);
            if (StringUtil.isEqual(currentTabTag, tabTag)) {
                textView.setTextColor(textSelectedColor);
                textView.setTextSize(getResources().getDimension(R.dimen.text_17sp)
                        / getResources().getDisplayMetrics().scaledDensity);
                bottomLine.setBackgroundColor(textSelectedColor);
                bottomLine.setVisibility(View.VISIBLE);
            } else {
                bottomLine.setVisibility(View.INVISIBLE);
                textView.setTextColor(textUnSelectedColor);
                textView.setTextSize(getResources().getDimension(R.dimen.text_normal)
                        / getResources().getDisplayMetrics().scaledDensity);
            }
        }
    }

    /**
     * Queries the DAO afresh on each call by device uid. It returns an empty list when there is no
     * device.
     */
    public List<Linkage> getLinkages() {
        if (device != null) {
            LinkageDao linkageDao = new LinkageDao();
            return linkageDao.getLinkagesByUid(device.getUid());
        } else {
            List<Linkage> linkages = new ArrayList<>(0);
            AppLogger.getLogger().warn("MixPad device is null,pls check.");
            return linkages;
        }
    }

    public Device getDevice() {
        return device;
    }

    @Override
    protected void onRefresh(ViewEvent event) {
        List<String> tableNames = event.tableNames;
        // Only changes to the linkage table count. The current fragment must be a BaseFragment
        // that is still added before it is refreshed.
        if (CollectionUtils.isNotEmpty(tableNames) && tableNames.contains("linkage")) {
            Fragment fragment = tabHost.getFragment();
            if (fragment != null && fragment instanceof BaseFragment) {
                if (fragment.isAdded()) {
                    ((BaseFragment) fragment).refresh();
                } else {
                    AppLogger.getLogger().warn("Fragment is not added.");
                }
            } else {
                AppLogger.getLogger().warn("Fragment error." + fragment);
            }
        }
    }

    @Override
    protected void onUIEvent(UiEvent event) {
        // Type 2 reloads the recommended fragment if it is showing. Type 3 picks the tab again by
        // linkage count, but only while the recommended tab is showing.
        if (event.getType() == 2) {
            Fragment fragment = tabHost.getFragment();
            if (fragment != null && fragment instanceof IndividuationRecommendFragment) {
                ((IndividuationRecommendFragment) fragment).reload();
            }
        } else if (event.getType() == 3) {
            Fragment fragment = tabHost.getFragment();
            if (fragment != null && fragment instanceof IndividuationRecommendFragment) {
                Class fragmentClz = CollectionUtils.isEmpty(getLinkages()) ? IndividuationRecommendFragment.class : IndividuationListFragment.class;
                String tabId = fragmentClz.getName();
                selectTab(tabId);
            }
        }
    }

    private void selectTab(String tabId) {
        tabHost.setCurrentTabByTag(tabId);
        updateTabStyles();
    }

    @Override
    public void onBarRightClick(View view) {
        // Opens the scene manager with scene_type 2, mode 0 and the individuation flag set, for
        // this device.
        Intent intent = new Intent(IndividuationActivity.this, IntelligentSceneManagerActivity.class);
        intent.putExtra("scene_type", 2);
        intent.putExtra("device", device);
        intent.putExtra(INDIVIDUATION_AUTOMATION_MODE, 0);
        intent.putExtra("isIndividuationAutomation", true);
        startActivity(intent);


    }

    @Override
    public void onLoadTargetFinished(LoadTarget loadTarget, boolean success, int result) {
        // The listener is one-shot and is removed on the first callback, whatever the result.
        LoadManager.getInstance(getApplicationContext()).removeListener(this);
        if (result == ErrorCode.SUCCESS) {
            String currentFamilyId = FamilyManager.getCurrentFamilyId();
            // The family id from the load target is used when present, otherwise the current
            // family. Marking the family synced stops a later visit from loading again.
            IndividuationUtils.updateFamilyId(loadTarget != null && !TextUtils.isEmpty(loadTarget.familyId)
                    ? loadTarget.familyId : currentFamilyId);
            if (success) {
                //更新Fragment页面
                refreshCurrentFragment();
            }
        }
    }

    /**
     * Only the two known tab fragment types are refreshed, and any other fragment is ignored.
     */
    private void refreshCurrentFragment() {
        Fragment fragment = tabHost.getFragment();
        if (fragment != null) {
            if (fragment instanceof IndividuationRecommendFragment) {
                ((IndividuationRecommendFragment) fragment).refresh();
            } else if (fragment instanceof IndividuationListFragment) {
                ((IndividuationListFragment) fragment).refresh();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadManager.getInstance(getApplicationContext()).removeListener(this);
    }

}
