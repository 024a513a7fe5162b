package com.zenlavex.homemate.view.custom.dialog;

/**
 * Text style of a dialog button: CustomizeDialog maps each style to its label and colour.
 */
public enum ButtonTextStyle {
    CANCEL_BTN,
    CONFIRM_BTN,
    EXIT_BTN,
    KNOW_BTN,
    GO_SET_BTN,
    MODIFY,
    LOGIN_AGIN,
    ADD,
    DELETE_BTN,
    OK
}
