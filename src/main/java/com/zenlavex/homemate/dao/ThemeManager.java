/*
 * Keeps an in-memory copy of colour-light themes, filled from load results for the "theme" table
 * and read per device. The single instance registers with LoadManager only when it is first
 * created, and only if the application context existed then. It therefore receives only rows
 * loaded after that registration. Themes are keyed by themeId in a concurrent map, and each reader
 * call builds a fresh, sorted list from it.
 */
package com.zenlavex.homemate.dao;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Theme;
import com.zenlavex.homemate.core.load.LoadTarget;
import com.zenlavex.homemate.core.load.loader.LoadManager;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 彩灯主题（theme表）：按设备保存读到的主题。The rows arrive with every load of the device's "theme"
 * table (LoadManager); a theme with the same themeId replaces the stored one, and one with delFlag 1
 * removes it.
 */
public class ThemeManager implements LoadManager.OnLoadListener {
    private static ThemeManager sInstance;
    /**
     * Keyed by themeId and holding the themes of every device together.
     */
    private final Map<String, Theme> themes = new ConcurrentHashMap<>();

    private ThemeManager() {
    }

    public static synchronized ThemeManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThemeManager();
            Context context = ViHomeApplication.getAppContext();
            if (context != null) {
                LoadManager.getInstance(context).addListener(sInstance);
            }
        }
        return sInstance;
    }

    @Override
    public void onLoadResult(LoadTarget loadTarget, List<?> result) {
        // Results for other tables, and calls without a target or a list, are ignored.
        if (loadTarget == null || !"theme".equals(loadTarget.tableName) || result == null) {
            return;
        }
        for (Object row : result) {
            if (row instanceof Theme) {
                Theme theme = (Theme) row;
                // A row without a themeId cannot be keyed, so it is dropped.
                if (StringUtil.isEmpty(theme.getThemeId())) {
                    continue;
                }
                if (theme.getDelFlag() == 1) {
                    themes.remove(theme.getThemeId());
                } else {
                    themes.put(theme.getThemeId(), theme);
                }
            }
        }
    }

    /**
     * 设备的所有主题，按sequence排序
     */
    public List<Theme> getThemes(String deviceId) {
        List<Theme> list = new ArrayList<>();
        for (Theme theme : themes.values()) {
            // A null deviceId matches nothing and gives an empty list.
            if (deviceId != null && deviceId.equals(theme.getDeviceId())) {
                list.add(theme);
            }
        }
        Collections.sort(list, new Comparator<Theme>() {
            @Override
            public int compare(Theme o1, Theme o2) {
                // Sorts by ascending sequence: for sequences 1 and 3, 1 - 3 = -2, so sequence 1
                // comes first.
                return o1.getSequence() - o2.getSequence();
            }
        });
        return list;
    }

    public Theme getThemeById(String themeId) {
        return themeId == null ? null : themes.get(themeId);
    }

    /**
     * 设备某个主题名（nameType）的主题，没有时为null
     */
    public Theme getThemeByNameType(String deviceId, int nameType) {
        // The list is already sorted, so when several themes share a nameType, the one with the
        // lowest sequence wins.
        for (Theme theme : getThemes(deviceId)) {
            if (theme.getNameType() == nameType) {
                return theme;
            }
        }
        return null;
    }

    public Theme selectTheme(String deviceId, int nameType) {
        return getThemeByNameType(deviceId, nameType);
    }
}
