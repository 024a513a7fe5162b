/*
 * Empty marker interface with no methods; BaseLifeCyclePresenter extends it.
 */
package com.zenlavex.homemate.base;

public interface BasePresenter {

}
