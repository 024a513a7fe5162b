/*
 * Lists Actions in a ListView and ticks each row whose command and value1 equal those of the
 * current action. The list and the current action are kept exactly as passed and are never
 * replaced, so showing a different selection needs a new adapter. Rows reuse convertView and are
 * fully rebound on each call.
 */
package com.zenlavex.homemate.device.bind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.smarthome.mumbiplug.R;
import com.zenlavex.homemate.bo.Action;

import java.util.List;

/**
 * 可选的动作列表，当前动作（命令和value1相同）打勾
 */
public class ActionAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<Action> actions;
    private final Action selectedAction;

    public ActionAdapter(Context context, List<Action> actions, Action selectedAction) {
        this.inflater = LayoutInflater.from(context);
        this.actions = actions;
        this.selectedAction = selectedAction;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the ListView never asks getItem or getView for a
        // position in that case.
        return actions == null ? 0 : actions.size();
    }

    @Override
    public Object getItem(int position) {
        return actions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_action, parent, false);
        }
        Action action = actions.get(position);
        TextView nameView = (TextView) convertView.findViewById(R.id.actionName);
        ImageView selectedView = (ImageView) convertView.findViewById(R.id.actionSelected);
        nameView.setText(action.getActionName());
        boolean isSelected = isSameAction(action, selectedAction);
        nameView.setSelected(isSelected);
        // INVISIBLE rather than GONE keeps the tick's space in every row, whether it is shown or
        // not.
        selectedView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    /**
     * A null command never matches, so two actions that both have null commands are not the same.
     * For example, "mixpad card" with value1 2 and "mixpad card" with value1 3 are different
     * actions.
     */
    private static boolean isSameAction(Action action, Action selectedAction) {
        return action != null && selectedAction != null && action.getCommand() != null
                && action.getCommand().equals(selectedAction.getCommand())
                && action.getValue1() == selectedAction.getValue1();
    }
}
