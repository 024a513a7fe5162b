/*
 * Backs a ListView of condition types, given as ints in which -1 marks a title row, and draws each
 * row as a name plus a lock icon. The setters hold the automation's current state: the types it
 * already has, the condition relation, whether priority-one and priority-two conditions exist, and
 * whether a complex condition is being picked. isLocked turns that state into the lock on each
 * row. getView reads the state on every call, so the caller must call notifyDataSetChanged after
 * changing it for the rows to update. Row names come from a switch on the type.
 */
package com.zenlavex.homemate.smartscene.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Condition types an automation can get, one row a type (-1 a title row). A type whose
 * condition the automation already has shows the lock (R.id.img_condition_locked) and cannot be
 * picked again; with "and" relation and priority-one conditions set, only one priority-two
 * condition fits.
 */
public class ConditionListAdapter extends BaseAdapter {
    public static final int TYPE_TITLE = -1;

    private final Context context;
    private final List<Integer> conditionTypes;
    /**
     * Condition types the automation already holds; any type listed here shows as locked.
     */
    private List<Integer> conditionResultIds = new ArrayList<>();
    private String conditionRelation;
    private boolean hasPriorityOneConditions;
    private boolean hasPriorityTwoConditions;
    private int linkageValue;
    private boolean selectComplexCondition;

    public ConditionListAdapter(Context context, List<Integer> conditionTypes) {
        this.context = context;
        // A null list becomes an empty one, so getCount returns 0 instead of throwing. A non-null
        // list is kept as passed, so the caller's later changes show after a refresh.
        this.conditionTypes = conditionTypes == null ? new ArrayList<Integer>() : conditionTypes;
    }

    public void setConditionResultIds(List<Integer> conditionResultIds) {
        this.conditionResultIds = conditionResultIds == null ? new ArrayList<Integer>() : conditionResultIds;
    }

    public void setConditionRelation(String conditionRelation) {
        this.conditionRelation = conditionRelation;
    }

    public void setHasPriorityOneConditions(boolean hasPriorityOneConditions) {
        this.hasPriorityOneConditions = hasPriorityOneConditions;
    }

    public void setHasPriorityTwoConditions(boolean hasPriorityTwoConditions) {
        this.hasPriorityTwoConditions = hasPriorityTwoConditions;
    }

    public void setLinkageValue(int linkageValue) {
        this.linkageValue = linkageValue;
    }

    public void setSelectComplexCondition(boolean selectComplexCondition) {
        this.selectComplexCondition = selectComplexCondition;
    }

    public int getConditionType(int position) {
        return conditionTypes.get(position);
    }

    /**
     * @return whether a new condition of conditionType cannot be added
     */
    public boolean isLocked(int conditionType) {
        // Title rows, and any other negative type, are never locked.
        if (conditionType < 0) {
            return false;
        }
        // contains boxes the int and compares Integer values; e.g. with result ids [35, 51], type
        // 51 is locked and type 38 falls through.
        if (conditionResultIds.contains(conditionType)) {
            return true;
        }
        // From here the lock depends only on state, not on the type. With relation "and", both
        // priority levels present and no complex condition being picked, every non-title row
        // locks; a null relation or any other value leaves rows unlocked.
        return "and".equals(conditionRelation) && hasPriorityOneConditions && hasPriorityTwoConditions && !selectComplexCondition;
    }

    @Override
    public int getCount() {
        return conditionTypes.size();
    }

    @Override
    public Integer getItem(int position) {
        return conditionTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        TextView name;
        ImageView lock;
        // A recycled row is reused only if it is a LinearLayout, and the code relies on child 0
        // being the name and child 1 the lock, in the order they are built below.
        if (convertView instanceof LinearLayout) {
            row = (LinearLayout) convertView;
            name = (TextView) row.getChildAt(0);
            lock = (ImageView) row.getChildAt(1);
        } else {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            // 16 dp converted to pixels; at density 2.0 the padding is 32 px on each side.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            name = new TextView(context);
            // Width 0 with weight 1 lets the name take all the width the lock leaves.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            lock = new ImageView(context);
            // The fixed id lets other code find the lock view inside a row.
            lock.setId(R.id.img_condition_locked);
            lock.setImageResource(android.R.drawable.ic_lock_lock);
            row.addView(lock);
        }
        int type = getConditionType(position);
        // Title rows get no text. The type is passed as a format argument and appears only if the
        // string has a placeholder; e.g. type 38 shows the member-arrive name.
        name.setText(type == TYPE_TITLE ? "" : context.getString(getConditionNameResId(type), type));
        name.setTextColor(type == TYPE_TITLE ? Color.GRAY : Color.BLACK);
        // Visibility is set on every bind because rows are recycled, and GONE also frees the
        // lock's width for the name.
        lock.setVisibility(isLocked(type) ? View.VISIBLE : View.GONE);
        return row;
    }

    /**
     * The name of each type of SceneConditionHelper.getAllConditionTypes(), as
     * SelectLinkageConditionActivity.onItemClick takes it.
     */
    private static int getConditionNameResId(int type) {
        // Any type without a case, e.g. 40, falls back to the generic condition-type name.
        switch (type) {
            case 35:
                return R.string.timing;
            case 51:
                return R.string.linkage_condition_type_device;
            case 38:
                return R.string.linkage_condition_type_member_arrive;
            case 39:
                return R.string.linkage_condition_type_member_leave;
            case 41:
                return R.string.linkage_condition_type_anyone_arrive;
            case 42:
                return R.string.linkage_condition_type_anyone_leave;
            default:
                return R.string.linkage_condition_type;
        }
    }
}
