/*
 * Empty interface declaring no members, so implementing it adds no obligations.
 */
package com.velravik.base;

public interface IBaseView {
}
