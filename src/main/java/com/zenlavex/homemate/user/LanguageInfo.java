/*
 * Serializable holder with three public fields, language, sequence and languageSign, and no
 * behavior beyond a toString that lists all three.
 */
package com.zenlavex.homemate.user;

import java.io.Serializable;

public class LanguageInfo implements Serializable {

    public String language;
    public int sequence;
    public String languageSign;

    @Override
    public String toString() {
        return "LanguageInfo{" +
                "language='" + language + '\'' +
                ", sequence=" + sequence +
                ", languageSign='" + languageSign + '\'' +
                '}';
    }
}
