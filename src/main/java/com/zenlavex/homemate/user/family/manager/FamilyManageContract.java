/*
 * Declares an empty interface with no methods.
 */
package com.zenlavex.homemate.user.family.manager;

public interface FamilyManageContract {
}
