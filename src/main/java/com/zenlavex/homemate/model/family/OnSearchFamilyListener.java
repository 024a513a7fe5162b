package com.zenlavex.homemate.model.family;

import com.zenlavex.homemate.bo.Family;

import java.util.List;

/**
 * Gets the families found by SearchFamily, or the error code when the search failed.
 */
public interface OnSearchFamilyListener {

    void onSearchedFamilies(List<Family> familyList);

    void onSearchFail(int result);
}
