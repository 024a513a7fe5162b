/*
 * Empty class with no fields or methods; no code runs here.
 */
package com.zenlavex.homemate.util;

public class ForceLocationTool {

}
