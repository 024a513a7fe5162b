/*
 * Keeps one shared list of command codes, empty at start, that callers fill through getDebugCmds;
 * isDebugCmd tests membership.
 */
package com.zenlavex.homemate.debug;

import java.util.ArrayList;
import java.util.List;

public class DebugHelper {

    private static final ArrayList<Integer> sDebugCmds = new ArrayList<>();

    public static List<Integer> getDebugCmds() {
        return sDebugCmds;
    }

    public static boolean isDebugCmd(int cmd) {
        return sDebugCmds.contains(cmd);
    }
}
