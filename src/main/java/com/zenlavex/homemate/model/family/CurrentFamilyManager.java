package com.zenlavex.homemate.model.family;

/**
 * {@link FamilyManager}'s current family under the name some screens use.
 */
public class CurrentFamilyManager extends FamilyManager {
}
