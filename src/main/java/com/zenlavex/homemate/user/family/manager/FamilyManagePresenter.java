/*
 * Declares an empty class with no fields or methods.
 */
package com.zenlavex.homemate.user.family.manager;

public class FamilyManagePresenter {
}
