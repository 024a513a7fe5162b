package com.zenlavex.homemate.view.custom.inputpassword;

/**
 * What a GridPasswordView accepts and which keyboard it shows.
 */
public enum PasswordType {
    NUMBER, TEXT, TEXTVISIBLE, TEXTWEB
}
