package com.zenlavex.homemate.common.infopush;

import com.zenlavex.homemate.base.BaseView;
import com.zenlavex.homemate.model.push.InfoPushMsg;

/**
 * Push contract.
 */
public interface PushContract {

    /**
     * View side of the push dialog. The presenter drives it and never touches dialogs directly.
     */
    interface IPushView extends BaseView {

        /**
         * Show one button dialog.
         *
         * @param infoPushMsg      push message
         * @param dialogButtonText dialog button text
         */
        void onShowOneButtonDialog(InfoPushMsg infoPushMsg, String dialogButtonText);

        /**
         * Show two button dialog.
         *
         * @param infoPushMsg            push message
         * @param dialogLeftButtonText   left button text
         * @param dialogRightButtonText  right button text
         */
        void onShowTwoButtonDialog(InfoPushMsg infoPushMsg, String dialogLeftButtonText, String dialogRightButtonText);

        /**
         * Finish activity
         */
        void onFinishActivity();

        /**
         * Show progress view.
         *
         * @param show true is show progress view, otherwise dismiss progress view.
         */
        void onShowProgressView(boolean show);

        /**
         * After switch family success show success view
         */
        void onSwitchFamilySuccess();

        /**
         * After switch family failure show failure view
         */
        void onSwitchFamilyFailure();

    }

    /**
     * Receives dialog interactions. Every callback is given the message that the dialog was built
     * from.
     */
    interface IPushPresenter {

        /**
         * On show dialog.
         *
         * @param infoPushMsg push message.
         */
        void onShowDialog(InfoPushMsg infoPushMsg);

        /**
         * On click left button.
         *
         * @param infoPushMsg push message.
         */
        void onClickLeftButton(InfoPushMsg infoPushMsg);

        /**
         * On click right button.
         *
         * @param infoPushMsg push message.
         */
        void onClickRightButton(InfoPushMsg infoPushMsg);

        /**
         * On click middle button.
         *
         * @param infoPushMsg push message
         */
        void onClickMiddleButton(InfoPushMsg infoPushMsg);

        /**
         * On dialog dismiss.
         *
         * @param infoPushMsg push message
         */
        void onDialogDismiss(InfoPushMsg infoPushMsg);

        /**
         * On Dialog canceled.
         *
         * @param infoPushMsg push message
         */
        void onDialogCanceled(InfoPushMsg infoPushMsg);
    }
}
