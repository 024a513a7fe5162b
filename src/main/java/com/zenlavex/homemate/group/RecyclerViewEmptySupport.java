/*
 * RecyclerView that switches between itself and a supplied empty view according to the adapter's
 * item count. setAdapter moves one shared data observer from the old adapter to the new one and
 * runs the check right away; the observer repeats it on full changes, inserts and removals.
 */
package com.zenlavex.homemate.group;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 当RecyclerView空的时候可以显示指定的emptyView
 */

public class RecyclerViewEmptySupport extends RecyclerView {
    private static final String TAG="RecyclerViewEmptySupport";
    /**
     * While this is null, the list's visibility is never toggled.
     */
    private View emptyView;
    public RecyclerViewEmptySupport(Context context) {
        super(context);
    }

    public RecyclerViewEmptySupport(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewEmptySupport(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Does not run the check itself; the new view takes effect on the next setAdapter or observed
     * adapter change.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Unregistering keeps a replaced adapter from toggling this list's visibility later.
        Adapter<?> oldAdapter=getAdapter();
        if(oldAdapter!=null){
            oldAdapter.unregisterAdapterDataObserver(adapterDataObserver);
        }
        super.setAdapter(adapter);
        if(adapter!=null){
            adapter.registerAdapterDataObserver(adapterDataObserver);
        }
        // Runs the check right away so an adapter that is already empty shows the empty view at
        // once.
        adapterDataObserver.onChanged();
    }

    private AdapterDataObserver adapterDataObserver=new AdapterDataObserver() {

        // Inserts and removals re-run the full check; item-changed and moved notifications keep
        // the base observer's empty handling.
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onChanged() {
            Adapter<?> adapter=getAdapter();
            // Nothing is toggled until both an adapter and an empty view are present.
            if(adapter!=null && emptyView!=null){
                // Zero items shows the empty view and hides the list as GONE; otherwise the
                // reverse.
                if(adapter.getItemCount()==0){
                    emptyView.setVisibility(VISIBLE);
                    setVisibility(GONE);
                }else {
                    emptyView.setVisibility(GONE);
                    setVisibility(VISIBLE);
                }
            }
        }
    };
}
