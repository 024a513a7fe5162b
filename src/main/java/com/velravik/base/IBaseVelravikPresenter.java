/*
 * Empty marker type that the login and logout presenter contracts extend.
 */
package com.velravik.base;

public interface IBaseVelravikPresenter {
}
