package com.zenlavex.homemate.scenelinkage.individuation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenlavex.homemate.application.ViHomeApplication;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Helpers of the personalised voice statements: which families had their linkage table synced
 * once, and the key under which two statements count as the same.
 */
public class IndividuationUtils {
    private static final String PREFS = "individuation";
    private static final String KEY_SYNCED_FAMILIES = "synced_family_ids";

    private static SharedPreferences prefs() {
        return ViHomeApplication.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isFamilySynced(String familyId) {
        if (TextUtils.isEmpty(familyId)) {
            return false;
        }
        return prefs().getStringSet(KEY_SYNCED_FAMILIES, new HashSet<String>()).contains(familyId);
    }

    /**
     * Marks the family as synced.
     */
    public static void updateFamilyId(String familyId) {
        if (TextUtils.isEmpty(familyId)) {
            return;
        }
        Set<String> synced = new HashSet<>(prefs().getStringSet(KEY_SYNCED_FAMILIES, new HashSet<String>()));
        synced.add(familyId);
        prefs().edit().putStringSet(KEY_SYNCED_FAMILIES, synced).apply();
    }

    /**
     * @return text without white space and punctuation, in lower case; "" for null
     */
    public static String toKey(String text) {
        if (text == null) {
            return "";
        }
        return text.replaceAll("[\\s\\p{P}\\p{S}]", "").toLowerCase(Locale.ROOT);
    }
}
