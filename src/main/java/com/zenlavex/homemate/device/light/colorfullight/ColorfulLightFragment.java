/*
 * Hosts a tabbed ViewPager of colour-light control pages for one device taken from the fragment
 * arguments: RGB, colour temperature and theme, plus a music page when not editing an action. In
 * action mode, onCreate seeds ActionStateHelper with the page, theme flag and brightness implied
 * by the action's command, and onViewCreated then moves the pager to the matching page. Every
 * child page gets the same argument bundle and sends its edited action back through
 * onActionChanged, which replaces the action held here. Each tab selection is saved per device and
 * reported as a tracking event through MtaUtil.
 */
package com.zenlavex.homemate.device.light.colorfullight;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenlavex.homemate.bo.Action;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.common.BaseFragment;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.state.ActionStateHelper;
import com.zenlavex.homemate.roomfloor.widget.PagerSlidingTabStrip;
import com.zenlavex.homemate.util.MtaUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

public class ColorfulLightFragment extends BaseFragment implements BaseColorfulFragment.OnActionChangedListener {
    private ColorfulPagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private int currentPage = 0;
    private List<String> tabTitles = new ArrayList<>();
    private ColorfulRGBLightFragment rgbFragment;
    private ColorfulTemperatureLightFragment temperatureFragment;
    private ColorfulThemeFragment themeFragment;
    private ColorfulLightMusicFragment musicFragment;
    private List<BaseColorfulFragment> fragments;
    private Action action;
    private int bindActionType;
    /**
     * True when an action is being edited rather than the light controlled live; it drops the
     * music page and turns on the page pre-selection from the action's command.
     */
    private boolean isAction = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device field is inherited, so child pages and ActionStateHelper read it only after
        // this line; getArguments() must be set before onCreate.
        device = (Device) getArguments().getSerializable("device");
        action = (Action) getArguments().getSerializable("action");
        isAction = getArguments().getBoolean("is_action");
        bindActionType = getArguments().getInt("bindActionType");
        // Runs before any page exists, so the pages find the seeded page, theme flag and
        // brightness when they read ActionStateHelper.
        applyActionSettings();
        if (device != null) {
            ActionStateHelper.initState(getActivity(), device.getDeviceId());
        }
    }

    private void applyActionSettings() {
        if(isAction){
            ColorConverter.prepareActionState(getActivity(),device);
            if (action != null && device != null) {
                String command = action.getCommand();
                // Maps the command to a page: "theme control" gives page 2 with the theme flag
                // set, "color temperature" gives page 1, and any other command, including an empty
                // one, gives page 0 with the flag cleared.
                if (!StringUtil.isEmpty(command) && command.equals("theme control")) {
                    ActionStateHelper.setThemeSelected(getActivity(),device.getDeviceId(),true);
                    ActionStateHelper.saveCurrentPage(getActivity(), device.getDeviceId(), 2);
                }else if(!StringUtil.isEmpty(command) && command.equals("color temperature")){
                    ActionStateHelper.setThemeSelected(getActivity(),device.getDeviceId(),false);
                    ActionStateHelper.saveCurrentPage(getActivity(), device.getDeviceId(), 1);
                }else{
                    ActionStateHelper.setThemeSelected(getActivity(),device.getDeviceId(),false);
                    ActionStateHelper.saveCurrentPage(getActivity(), device.getDeviceId(), 0);
                }
                // value2 is stored as the action holds it, on the 0 to 120 brightness scale that
                // the RGB page converts to a percentage.
                ActionStateHelper.saveBrightness(getActivity(), device.getDeviceId(), action.getValue2());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_lifx_rgbw_light, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        // A limit of 3 keeps all four pages alive, so a page keeps its registered listeners while
        // it is off screen.
        viewPager.setOffscreenPageLimit(3);
        // 组件初始化
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tab_layout);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // Saving the page per device lets the RGB page later read whether it is the active
                // page.
                ActionStateHelper.saveCurrentPage(getActivity(), device.getDeviceId(), position);
                if (pagerAdapter != null) {
                    pagerAdapter.onPageSelected(position);
                }
                reportPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Reports the first page as the opening view, since the listener above only reports later
        // selections.
        reportPageSelected(0);

        initViewPager();

        // Repeats the command-to-page mapping from applyActionSettings to show that page; the two
        // mappings must stay in step.
        if (isAction && action != null) {
            String command = action.getCommand();
            if (!StringUtil.isEmpty(command) && command.equals("theme control")) {
                viewPager.setCurrentItem(2);
            } else if (!StringUtil.isEmpty(command) && command.equals("color temperature")) {
                viewPager.setCurrentItem(1);
            } else {
                viewPager.setCurrentItem(0);
            }
        }

    }

    private void initViewPager() {
        fragments = createFragments();
        if (viewPager != null) {
            // The adapter receives all four titles and the cached page list, which has three pages
            // in action mode.
            pagerAdapter = new ColorfulPagerAdapter(getFragmentManager(), getTabTitles(), fragments);
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager, 0);
            tabStrip.notifyDataSetChanged();
        }

    }

    /**
     * Indexes follow the page order built in createFragments; any index outside 0 to 3 is reported
     * as "none".
     */
    private void reportPageSelected(int pageIndex) {
        String pageName;
        switch (pageIndex) {
            case 0:
                pageName = getString(R.string.MTAClick_Property_Light_mode_color);
                break;
            case 1:
                pageName = getString(R.string.MTAClick_Property_Light_mode_sun);
                break;
            case 2:
                pageName = getString(R.string.MTAClick_Property_Light_mode_topic);
                break;
            case 3:
                pageName = getString(R.string.MTAClick_Property_Light_mode_music);
                break;
            default:
                pageName = "none";
        }
        MtaUtil.trackEvent(getString(R.string.MTAClick_LS20W_ID),
                getString(R.string.MTAClick_Property_Light_mode),
                pageName);
    }

    /**
     * Builds the pages once and returns the cached list afterwards, so getCurrentFragment and the
     * adapter work with the same instances. All pages share one bundle built from this fragment's
     * fields. The music page gets no action listener, and in action mode it is left out of the
     * list.
     */
    private List<BaseColorfulFragment> createFragments() {
        if (fragments != null) {
            return fragments;
        }
        List<BaseColorfulFragment> list = new ArrayList<>();
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        bundle.putSerializable("action", action);
        bundle.putSerializable("is_action", isAction);
        bundle.putSerializable("bindActionType", bindActionType);
        rgbFragment = new ColorfulRGBLightFragment();
        rgbFragment.setActionListener(this);
        rgbFragment.setArguments(bundle);
        temperatureFragment = new ColorfulTemperatureLightFragment();
        temperatureFragment.setActionListener(this);
        temperatureFragment.setArguments(bundle);
        themeFragment = new ColorfulThemeFragment();
        themeFragment.setActionListener(this);
        themeFragment.setArguments(bundle);
        musicFragment = new ColorfulLightMusicFragment();
        musicFragment.setArguments(bundle);
        list.add(rgbFragment);
        list.add(temperatureFragment);
        list.add(themeFragment);
        if (!isAction) {
            list.add(musicFragment);
        }
        return list;
    }

    private List<String> getTabTitles() {
        List<String> titles = new ArrayList<>();
        titles.add(getActivity().getResources().getString(R.string.colorful_rgb));
        titles.add(getActivity().getResources().getString(R.string.colorful_temperature));
        titles.add(getActivity().getResources().getString(R.string.colorful_theme));
        titles.add(getActivity().getResources().getString(R.string.colorful_music));
        return titles;
    }


    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Called by the RGB, temperature and theme pages when they commit an edit; the new action
     * replaces the held one and getAction returns it to the host.
     */
    @Override
    public void onActionChanged(Action action) {
        this.action = action;
        AppLogger.getInstance().debug((Object) ("mAction = " + this.action));
    }

    public Action getAction() {
        return action;
    }

    @Override
    public void onResume() {
        // Asks the visible page to re-register its listeners. The index comes from the pager and
        // falls back to 0 before the view exists.
        super.onResume();
        if (device != null) {
            BaseColorfulFragment fragment = getCurrentFragment();
            fragment.initListeners();
        }
    }

    private BaseColorfulFragment getCurrentFragment() {
        int index = 0;
        if (viewPager != null) {
            index = viewPager.getCurrentItem();
        }
        return createFragments().get(index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the pages' action listeners so they no longer call back into this fragment after
        // it is destroyed.
        tabStrip.removeAllViews();
        tabStrip = null;
        if (temperatureFragment != null) {
            temperatureFragment.setActionListener(null);
        }
        if (rgbFragment != null) {
            rgbFragment.setActionListener(null);
        }
        if (themeFragment != null) {
            themeFragment.setActionListener(null);
        }
        rgbFragment = null;
        temperatureFragment = null;
        themeFragment = null;
        pagerAdapter = null;
    }
}
