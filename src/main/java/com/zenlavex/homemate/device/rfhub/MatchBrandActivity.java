/*
 * Runs a four-step wizard that adds a sub-device under an RF hub: choose a type, choose a brand,
 * create the sub-device, then test the pairing. The steps are fragments held in one list and shown
 * by a NoScrollViewPager. Each fragment moves the wizard with switchNextFragment,
 * switchPreFragment or switchPreIndexFragment, which change the pager page and hand the target
 * fragment a Bundle carrying a device under the "device" key. The hub device arrives as an intent
 * extra and goes to the first step in onCreate, and the adapter is attached on the first onResume.
 * A successful test ends the activity with a result intent naming the control screen for the new
 * device.
 */
package com.zenlavex.homemate.device.rfhub;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.core.product.ProductManager;
import com.zenlavex.homemate.device.control.BaseControlActivity;
import com.zenlavex.homemate.device.control.CurtainCommonActivity;
import com.zenlavex.homemate.util.AlloneUtil;
import com.zenlavex.homemate.view.custom.NoScrollViewPager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 选择品牌
 */

public class MatchBrandActivity extends BaseControlActivity {
    /**
     * Hub device from the "device" extra; it stays null when the extra is missing or is not a
     * Device, and is then passed as null to the first step.
     */
    private Device rfHubDevice;
    private NoScrollViewPager viewPager;
    private FragmentAdapter fragmentAdapter;
    /**
     * Ordered wizard steps; an index in this list is also the pager position, so the switch
     * methods move by position.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private SelectTypeFragment selectTypeFragment;
    private SelectBrandFragment selectBrandFragment;
    private PairStepFragment pairStepFragment;
    private PairTestFragment pairTestFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_brand);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        Serializable serializable = getIntent().getSerializableExtra("device");
        if (serializable != null && serializable instanceof Device) {
            rfHubDevice = (Device) serializable;
        }
        fragmentList = new ArrayList<>();
        selectTypeFragment = new SelectTypeFragment();
        selectBrandFragment = new SelectBrandFragment();
        pairStepFragment = new PairStepFragment();
        pairTestFragment = new PairTestFragment();

        // The add order fixes pages 0 to 3 as type, brand, pair step and pair test;
        // PairTestFragment's back step of 2 from page 3 depends on this order to land on the brand
        // page.
        fragmentList.add(selectTypeFragment);
        fragmentList.add(selectBrandFragment);
        fragmentList.add(pairStepFragment);
        fragmentList.add(pairTestFragment);

        Bundle bundle = new Bundle();
        // The first step gets its data here, before any adapter or fragment view exists.
        bundle.putSerializable("device", rfHubDevice);

        //设置第一个页面的数据（设备类型，品牌类型列表数据）
        fragmentList.get(0).setData(bundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is built only on the first resume, so later resumes do not reset the pager
        // to page 0.
        if (fragmentAdapter == null) {
            fragmentAdapter = new FragmentAdapter(getFragmentManager());
            viewPager.setAdapter(fragmentAdapter);
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * 跳转到下一个fragment
     *
     * @param bundle
     */

    public void switchNextFragment(Bundle bundle, Device device) {
        if (viewPager == null || fragmentList == null) {
            return;
        }
        // Example: from the pair step (page 2) nextItem is 3, the pair test page; from page 3
        // nextItem is 4 and the page does not change.
        int currentItem = viewPager.getCurrentItem();
        int nextItem = currentItem + 1;
        if (nextItem < fragmentList.size()) {
            viewPager.setCurrentItem(nextItem);
        }

        //下一个fragment
        BaseFragment baseFragment = fragmentAdapter.getItem(nextItem);
        // A null bundle is replaced so the device can still be attached; a bundle passed in is
        // changed in place, so its other keys such as "brand" reach the next fragment.
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Overwrites any earlier "device" entry; in the pairing flow this swaps the hub for the
        // newly created sub-device.
        bundle.putSerializable("device", device);
        baseFragment.setData(bundle);
    }

    /**
     * Goes back index pages, or finishes the activity on page 0. Example: PairTestFragment passes
     * 2 from page 3, which lands on page 1, the brand list.
     */
    public void switchPreIndexFragment(Bundle bundle, Device device, int index) {
        if (viewPager == null) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == 0) { //如果当前页是第一页，直接结束当前activity。
            finishActivity();
        } else {
            if (currentItem - index >= 0) {
                viewPager.setCurrentItem(currentItem - index);
            }
            //回退到的fragment
            BaseFragment baseFragment = fragmentAdapter.getItem(currentItem - index);
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putSerializable("device", device);
            baseFragment.setData(bundle);
        }
    }
    /**
     * Same as switchPreIndexFragment with a step of one page.
     */
    public void switchPreFragment(Bundle bundle, Device device) {
        if (viewPager == null) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == 0) { //如果当前页是第一页，直接结束当前activity。
            finishActivity();
        } else {
            if (currentItem - 1 >= 0) {
                viewPager.setCurrentItem(currentItem - 1);
            }
            //上一个fragment
            BaseFragment baseFragment = fragmentAdapter.getItem(currentItem - 1);
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putSerializable("device", device);
            baseFragment.setData(bundle);
        }
    }

    /**
     * 结束当前activity
     */
    public void finishActivity() {
        finish();
    }

    /**
     * 匹配成功后，返回对应的控制界面
     */
    public void goToRfControlActivity(Device device) {
        //窗帘子设备返回窗帘控制界面，其他返回RF控制界面
        if (ProductManager.isRFSonCurtain(device)) {
            // The intent is handed back as the activity result and not started here, so the screen
            // that launched this activity decides what to open; the two branches differ only in
            // the target class.
            Intent intent = new Intent(this, CurtainCommonActivity.class);
            intent.putExtra("device", device);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(this, RfControlActivity.class);
            intent.putExtra("device", device);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Opens an add screen that AlloneUtil picks from the clicked view's id and the device type;
     * device is the field inherited from BaseControlActivity, not rfHubDevice.
     */
    public void getToRfMatchActivity(View view) {
        if (view != null) {
            Intent addIntent = AlloneUtil.getAddIntent(view.getId(), this, device.getDeviceType());
            addIntent.putExtra("device", device);
            startActivity(addIntent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only the first back event is handled here; repeats from a held key go to the default
        // handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            if (viewPager != null) {
                int currentItem = viewPager.getCurrentItem();
                BaseFragment baseFragment = fragmentAdapter.getItem(currentItem);
                // A throwaway view with the left_tv id lets the current page run its own back
                // logic through onLeftButtonClick; returning true keeps the activity from closing
                // directly.
                View v = new View(this);
                v.setId(R.id.left_tv);
                baseFragment.onLeftButtonClick(v);

            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Serves the very fragments in fragmentList, so setData calls from the switch methods reach
     * the same instances the pager shows.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }
    }
}
