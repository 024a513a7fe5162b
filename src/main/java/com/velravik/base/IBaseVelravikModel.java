/*
 * Empty marker type that the login and logout model contracts extend.
 */
package com.velravik.base;

public interface IBaseVelravikModel {
}
