/*
 * Holds upgrade details: string map, content text, and force-upgrade flag.
 */
package com.zenlavex.homemate.update;

import java.util.HashMap;

/**
 * 升级信息
 */

public class UpgradeBo {

    public HashMap<String, String> upgradeAllInfos;

    public String updContent;

    public boolean forceUpgrade; // 是否强制升级
}
