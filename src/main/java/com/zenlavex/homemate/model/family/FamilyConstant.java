/*
 * Integer codes for a family role: 0 for admin and 1 for user.
 */
package com.zenlavex.homemate.model.family;

public class FamilyConstant {
    public class  FamilyType {
        public static final int ADMIN = 0;
        public static final int USER = 1;
    }
}
