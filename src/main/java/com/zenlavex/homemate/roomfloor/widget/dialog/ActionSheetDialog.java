/*
 * Holds the choices, title settings and per-choice text colours set through the chained setters.
 * onCreate then builds the whole sheet in code: an optional title, a ListView of choices backed by
 * an inner adapter, and a cancel row, in a window pinned to the bottom. onCreate reads the title,
 * its visibility and the layout animation once, so these must be set before the dialog is first
 * shown. Colours and the click listener are read later, while rows are drawn or tapped, so they
 * can change at any time.
 */
package com.zenlavex.homemate.roomfloor.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavex.homemate.R;

/**
 * Sheet of choices at the bottom of the screen with an optional title and a cancel button; a tap
 * on a choice tells the OnOperItemClickL (which usually closes the sheet).
 */
public class ActionSheetDialog extends Dialog {
    private final String[] mItems;
    /**
     * Maps a position to its text colour, and positions not in it are drawn black.
     */
    private final SparseIntArray mItemTextColors = new SparseIntArray();
    private boolean mIsTitleShow = true;
    private String mTitle;
    private LayoutAnimationController mLayoutAnimation;
    private OnOperItemClickL mOnOperItemClickL;
    private BaseAdapter mAdapter;

    /**
     * @param animateView the view the sheet grows from; null to slide in from the bottom
     */
    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        // A null array becomes empty, so the sheet then shows only the title and the cancel row.
        mItems = items == null ? new String[0] : items;
    }

    public ActionSheetDialog title(String title) {
        mTitle = title;
        return this;
    }

    public ActionSheetDialog isTitleShow(boolean isTitleShow) {
        mIsTitleShow = isTitleShow;
        return this;
    }

    public ActionSheetDialog layoutAnimation(LayoutAnimationController animation) {
        mLayoutAnimation = animation;
        return this;
    }

    /**
     * Colours the text of the choice at position.
     */
    public void itemTextColor(int position, int color) {
        mItemTextColors.put(position, color);
        // mAdapter exists only after onCreate, and before that the colour is kept and applied when
        // the rows are first drawn.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        mOnOperItemClickL = onOperItemClickL;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = getContext();
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        // The title shows only when it is both enabled and set, so a null title hides it even with
        // isTitleShow(true).
        if (mIsTitleShow && mTitle != null) {
            TextView title = new TextView(context);
            title.setGravity(Gravity.CENTER);
            title.setText(mTitle);
            title.setBackgroundColor(Color.WHITE);
            title.setPadding(padding, padding, padding, padding);
            root.addView(title);
        }
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        mAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mItems.length;
            }

            @Override
            public Object getItem(int position) {
                return mItems[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView item = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                int itemPadding = (int) (14 * parent.getResources().getDisplayMetrics().density);
                item.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
                item.setGravity(Gravity.CENTER);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                item.setText(mItems[position]);
                item.setTextColor(mItemTextColors.get(position, Color.BLACK));
                return item;
            }
        };
        listView.setAdapter(mAdapter);
        if (mLayoutAnimation != null) {
            listView.setLayoutAnimation(mLayoutAnimation);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnOperItemClickL != null) {
                    // Hands on the list's own arguments, and id equals position, as getItemId
                    // returns it.
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(listView);
        TextView cancel = new TextView(context);
        cancel.setGravity(Gravity.CENTER);
        cancel.setText(R.string.cancel);
        cancel.setBackgroundColor(Color.WHITE);
        cancel.setPadding(padding, padding, padding, padding);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without telling the click listener.
                dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Half the padding, e.g. 21 px at density 3 where the padding is 42, separates the cancel
        // row from the choices.
        cancelParams.topMargin = padding / 2;
        root.addView(cancel, cancelParams);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // A transparent window lets only the white rows show, so the padding looks like space
            // around them.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            // Full width and only as tall as its content, so the sheet hugs the bottom edge.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
