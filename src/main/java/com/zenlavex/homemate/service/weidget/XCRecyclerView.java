/*
 * RecyclerView that shows any adapter set on it inside a wrapper adding header views before and
 * footer views after its items. setAdapter moves the data observer from the previous adapter to
 * the new one and installs a wrapper that shares this view's header and footer lists, so headers
 * added before or after setAdapter are seen by the wrapper. The wrapper maps each row position to
 * a header, a footer or an inner item, and hands inner rows to the wrapped adapter with the header
 * count subtracted.
 */
package com.zenlavex.homemate.service.weidget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class XCRecyclerView extends RecyclerView {

    private Adapter originalAdapter;
    private Adapter wrapperAdapter;

    /**
     * Reserved view types for wrapper rows; the wrapped adapter's own types must not use these
     * values.
     */
    private static final int TYPE_HEADER = -101;
    private static final int TYPE_FOOTER = -102;
    private static final int TYPE_NORMAL = -103;


    /**
     * Shared by reference with the wrapper, so changes here change its counts, though no change
     * notification is sent.
     */
    private ArrayList<View> headerViews = new ArrayList<>();
    private ArrayList<View> footerViews = new ArrayList<>();

    // Forwards changes of the original adapter to the wrapping adapter
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
       // Every callback passes the wrapped adapter's positions and counts straight through without
       // adding the header count.
       @Override
       public void onChanged(){
           wrapperAdapter.notifyDataSetChanged();
       }

       @Override
       public void onItemRangeChanged(int positionStart,int itemCount){
           wrapperAdapter.notifyItemRangeChanged(positionStart,itemCount);
       }

       @Override
       public void onItemRangeInserted(int positionStart,int itemCount){
           wrapperAdapter.notifyItemRangeInserted(positionStart,itemCount);
       }

       @Override
       public void onItemRangeMoved(int fromPosition,int toPosition,int itemCount){
           // Only the start and end positions are passed on, so this reports a single moved item
           // whatever itemCount is.
           wrapperAdapter.notifyItemMoved(fromPosition,toPosition);
       }

       @Override
       public void onItemRangeRemoved(int positionStart,int itemCount){
           wrapperAdapter.notifyItemRangeRemoved(positionStart,itemCount);
       }
    };

    public XCRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    public XCRecyclerView(Context context)
    {

        this(context, null);
    }

    public XCRecyclerView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    private void init(Context context) {

    }

    @Override
    public void setAdapter(Adapter adapter){

        // Detaching from the old adapter first stops it from refreshing this view after it has
        // been replaced.
        if (originalAdapter != null) {
            originalAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        originalAdapter = adapter;
        // A new wrapper is built on every call, even for a null adapter.
        wrapperAdapter = new HeaderFooterAdapter(headerViews, footerViews, adapter);

        super.setAdapter(wrapperAdapter);

        if (originalAdapter != null) {
            originalAdapter.registerAdapterDataObserver(dataObserver);
        }
    }

    public void addHeaderView(View view) {
        // Clearing first keeps at most one header, matching the wrapper, which always builds
        // header rows from the first view.
        headerViews.clear();
        headerViews.add(view);
    }

    public void addFooterView(View view) {
        footerViews.clear();
        footerViews.add(view);
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    private class HeaderFooterAdapter extends Adapter<ViewHolder> {

        private Adapter innerAdapter = null;
        private List<View> headerViews;
        private List<View> footerViews;

        public HeaderFooterAdapter(List<View> headerViews, List<View> footerViews,
                                   Adapter innerAdapter) {

            this.innerAdapter = innerAdapter;
            this.headerViews = headerViews;
            this.footerViews = footerViews;

        }

        public int getHeaderCount() {
            return this.headerViews.size();
        }

        public int getFooterCount() {
            return this.footerViews.size();
        }

        /**
         * Headers occupy positions 0 up to the header count; isFooterPosition takes the last
         * footer-count positions.
         */
        public boolean isHeaderPosition(int position) {
            return (position >= 0 && position < headerViews.size());
        }

        public boolean isFooterPosition(int position) {
            // Example: one header, five items, one footer gives seven rows; 0 is the header, 1 to
            // 5 are items 0 to 4, and 6 is the footer.
            return ((position < this.getItemCount()) && (position >= this.getItemCount() - footerViews.size()));
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            if (viewType == TYPE_HEADER) {
                return (new HeaderFooterViewHolder(headerViews.get(0)));
            } else if (viewType == TYPE_FOOTER){
                return (new HeaderFooterViewHolder(footerViews.get(0)));
            } else {
                return innerAdapter.onCreateViewHolder(parent, viewType);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer rows are not bound, since their holders wrap fixed views that
            // carry their own content.
            if (isHeaderPosition(position))
            {
                return;
            }

            if (isFooterPosition(position)) {
                return;
            }

            // Turns the row position into an index in the wrapped adapter by removing the header
            // rows in front of it.
            position = position - this.getHeaderCount();
            int adapterCount = innerAdapter.getItemCount();
            if (innerAdapter != null) {
                if (position < adapterCount) {
                    innerAdapter.onBindViewHolder(holder, position);
                }
            }
        }

        @Override
        public long getItemId(int position) {
            if (innerAdapter != null && position >= getHeaderCount()) {
                int index = position - getHeaderCount();
                if (index < innerAdapter.getItemCount()) {
                    return innerAdapter.getItemId(index);
                }
            }
            return -1;
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeaderPosition(position)) {
                return TYPE_HEADER;
            } else if (isFooterPosition(position)) {
                return TYPE_FOOTER;
            }

            int index = position - getHeaderCount();

            if (index < innerAdapter.getItemCount()) {
                return innerAdapter.getItemViewType(index);
            }
            else {
                return TYPE_NORMAL;
            }
        }

        @Override
        public int getItemCount() {
            if (innerAdapter != null) {
                return getHeaderCount() + getFooterCount() + innerAdapter.getItemCount();
            } else {
                return getHeaderCount() + getFooterCount();
            }
        }

        /**
         * Observers registered on the wrapper, including the RecyclerView's own, are attached to
         * the wrapped adapter instead, so its notifications reach the view directly.
         */
        @Override
        public void registerAdapterDataObserver(AdapterDataObserver observer){
            if (innerAdapter != null) {
                innerAdapter.registerAdapterDataObserver(observer);
            }
        }

        @Override
        public void unregisterAdapterDataObserver(AdapterDataObserver observer){
            if (innerAdapter != null) {
                innerAdapter.unregisterAdapterDataObserver(observer);
            }
        }

        private class HeaderFooterViewHolder extends ViewHolder {

            public HeaderFooterViewHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
