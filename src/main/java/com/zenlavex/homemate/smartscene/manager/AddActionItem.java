/*
 * Serializable row model for an add-action list. A row is either a category header or a content
 * entry, chosen by actionItemType. A content row also carries an icon resource id, a label, a
 * bottom-divider flag and one of the seven content-type codes declared here. The two-argument
 * constructor fills only the row type and text, so it fits category rows; the five-argument one
 * fills every field.
 */
package com.zenlavex.homemate.smartscene.manager;

import java.io.Serializable;

public class AddActionItem implements Serializable {

    public static final int ACTION_CONTENT_TYPE_DEVICE = 0;
    public static final int ACTION_CONTENT_TYPE_SECURITY = 1;
    public static final int ACTION_CONTENT_TYPE_SCENE = 2;
    public static final int ACTION_CONTENT_TYPE_LINKAGE = 3;
    public static final int ACTION_CONTENT_TYPE_NOTIFICATION = 4;
    public static final int ACTION_CONTENT_TYPE_VOICE_ANNOUNCEMENTS = 5;
    public static final int ACTION_CONTENT_TYPE_PLAY_MUSIC = 6;

    /**
     * Values for actionItemType; the ACTION_CONTENT_TYPE_* codes belong in actionItemContentType
     * instead.
     */
    public static final int ACTION_ITEM_TYPE_CATEGORY = 0;
    public static final int ACTION_ITEM_TYPE_CONTENT = 1;

    private int actionItemType;
    private int actionItemIconResId;
    private String actionItemText;
    private boolean showBottomLine;
    private int actionItemContentType;

    /**
     * Icon id stays 0, the divider flag stays false and the content type stays 0, which is the
     * same value as ACTION_CONTENT_TYPE_DEVICE.
     */
    public AddActionItem(int actionItemType,
                         String actionItemText) {
        this.actionItemType = actionItemType;
        this.actionItemText = actionItemText;
    }

    public AddActionItem(int actionItemType,
                         int actionItemIconResId,
                         String actionItemText,
                         boolean showBottomLine,
                         int actionItemContentType) {
        this.actionItemType = actionItemType;
        this.actionItemIconResId = actionItemIconResId;
        this.actionItemText = actionItemText;
        this.showBottomLine = showBottomLine;
        this.actionItemContentType = actionItemContentType;
    }

    public int getActionItemType() {
        return actionItemType;
    }

    public void setActionItemType(int actionItemType) {
        this.actionItemType = actionItemType;
    }

    public int getActionItemIconResId() {
        return actionItemIconResId;
    }

    public void setActionItemIconResId(int actionItemIconResId) {
        this.actionItemIconResId = actionItemIconResId;
    }

    public String getActionItemText() {
        return actionItemText;
    }

    public void setActionItemText(String actionItemText) {
        this.actionItemText = actionItemText;
    }

    public boolean isShowBottomLine() {
        return showBottomLine;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
    }

    public int getActionItemContentType() {
        return actionItemContentType;
    }

    public void setActionItemContentType(int actionItemContentType) {
        this.actionItemContentType = actionItemContentType;
    }
}
