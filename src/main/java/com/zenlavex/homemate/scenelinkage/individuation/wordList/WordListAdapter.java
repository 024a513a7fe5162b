/*
 * Shows LinkageCondition items in a ListView, one row per condition, with its authorizedId in the
 * tv_text view of the row layout passed in. setData swaps the whole list and redraws it, and the
 * list is kept as the caller passed it.
 */
package com.zenlavex.homemate.scenelinkage.individuation.wordList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.LinkageCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * The personalised voice statements of a MixPad, one row a statement (the authorizedId of its
 * condition), in the row layout given.
 */
public class WordListAdapter extends BaseAdapter {
    private final Context context;
    private final int layoutRes;
    /**
     * Never null, because both the constructor and setData put an empty list in place of null.
     */
    private List<LinkageCondition> conditions;

    public WordListAdapter(Context context, List<LinkageCondition> conditions, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
        this.conditions = conditions == null ? new ArrayList<LinkageCondition>() : conditions;
    }

    public void setData(List<LinkageCondition> conditions) {
        this.conditions = conditions == null ? new ArrayList<LinkageCondition>() : conditions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return conditions.size();
    }

    @Override
    public LinkageCondition getItem(int position) {
        return conditions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow an item across setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused without inflating again, and a row layout without tv_text is
        // shown as inflated.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutRes, parent, false);
        TextView textView = (TextView) view.findViewById(R.id.tv_text);
        if (textView != null) {
            textView.setText(getItem(position).getAuthorizedId());
        }
        return view;
    }
}
