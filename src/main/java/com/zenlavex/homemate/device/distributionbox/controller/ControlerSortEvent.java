/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.zenlavex.homemate.device.distributionbox.controller;

public class ControlerSortEvent {
}
