/*
 * Holds the string constant for one OEM source value.
 */
package com.zenlavex.homemate.constant;

public class OemSource {

    public static final String VTI_SOURCE = "OEM_Vti";
}
