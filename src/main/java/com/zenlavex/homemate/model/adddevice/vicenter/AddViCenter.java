/*
 * Stores the Context passed at construction; add() and the nested listener interface hold no code.
 */
package com.zenlavex.homemate.model.adddevice.vicenter;

import android.content.Context;

public class AddViCenter {
    private Context mContext;

    public AddViCenter(Context context) {
        mContext = context;
    }


    public void add() {

    }


    public interface OnAddViCenterListener {


    }


}
