/*
 * Declares resume, register and unregister callbacks for an info-push presenter.
 */
package com.zenlavex.homemate.common.infopush;

public interface IInfopushPresenter {

    void onActivityResume();

    void onUnRegister();

    void onRegister();
}
