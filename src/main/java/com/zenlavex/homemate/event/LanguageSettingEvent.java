/*
 * Signal that the app language was changed, carrying the new language string for subscribers;
 * unlike the result events it has no cmd, serial or result.
 */
package com.zenlavex.homemate.event;

/**
 * 应用语言已修改
 */
public class LanguageSettingEvent {

    private String language;

    public LanguageSettingEvent(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    @Override
    public String toString() {
        return "LanguageSettingEvent{" + "language=" + language + "}";
    }
}
