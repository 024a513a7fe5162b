/*
 * Holds one popup menu entry: a title, plus a drawable that stays null when only the title is
 * passed.
 */
package com.zenlavex.homemate.view.popup;

import android.graphics.drawable.Drawable;

/**
 * 保存新增菜单的参数
 */
public class SelectMenu {

    public Drawable mDrawable;
    public String mTitle;


    public SelectMenu(String title){
        this.mTitle = title;
    }

    public SelectMenu(Drawable drawable, String title){
        this.mDrawable = drawable;
        this.mTitle = title;
    }

    public String getTitle(){
        return mTitle;
    }
}
