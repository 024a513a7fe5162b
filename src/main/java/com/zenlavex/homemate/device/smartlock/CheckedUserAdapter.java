/*
 * Renders a list of users with a checkbox each and tracks the checked users in its own list,
 * separate from the item list. Subclasses supply the layout id and how to name a user, and the
 * layout must contain views with the ids userName and userChecked. Membership is tested with
 * equals, so checking a user who is already in the list adds nothing.
 */
package com.zenlavex.homemate.device.smartlock;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zenlavex.homemate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 门锁用户列表，每行一个勾选框；勾选的用户由getCheckedUsers给出。Rows show the user's name.
 */
public abstract class CheckedUserAdapter<T> extends BaseAdapter {

    private final Context context;
    private final List<T> users;
    private final int layoutId;
    /**
     * Kept apart from users, so its entries need not be among the users shown.
     */
    private final List<T> checkedUsers = new ArrayList<>();

    protected CheckedUserAdapter(Context context, List<T> users, int layoutId) {
        this.context = context;
        // A null list becomes an empty one, so getCount and getItem need no null checks.
        this.users = users != null ? users : new ArrayList<T>();
        this.layoutId = layoutId;
    }

    protected abstract String getName(T user);

    public void setCheckedUsers(List<T> users) {
        checkedUsers.clear();
        if (users != null) {
            checkedUsers.addAll(users);
        }
        notifyDataSetChanged();
    }

    public List<T> getCheckedUsers() {
        // Returns a copy, so callers cannot change the checked state through it.
        return new ArrayList<>(checkedUsers);
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public T getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        final T user = getItem(position);
        ((TextView) convertView.findViewById(R.id.userName)).setText(getName(user));
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.userChecked);
        // Cleared first because a recycled row still holds the listener for its previous user, and
        // setChecked would otherwise add or remove that user.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checkedUsers.contains(user));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!checkedUsers.contains(user)) {
                        checkedUsers.add(user);
                    }
                } else {
                    // remove takes out the first equal element; the add path above never stores
                    // duplicates.
                    checkedUsers.remove(user);
                }
            }
        });
        return convertView;
    }
}
