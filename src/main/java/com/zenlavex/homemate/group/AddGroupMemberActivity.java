package com.zenlavex.homemate.group;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Start of a new device group: the kinds of group that can be made (colour temperature lights);
 * a tap opens the member screen in create mode.
 */
public class AddGroupMemberActivity extends BaseActivity {
    /**
     * Group type of colour temperature lights, the default of the member screen.
     */
    static final int GROUP_TYPE_COLOR_TEMPERATURE = 4;

    @BindView(R.id.ll_add_group_member)
    LinearLayout llAddGroupMember;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group_member);
        ButterKnife.bind(this);
    }

    void onViewClicked() {
        Intent intent = new Intent(this, GroupMemberManagerActivity.class);
        intent.putExtra("group_type", GROUP_TYPE_COLOR_TEMPERATURE);
        startActivity(intent);
        finish();
    }
}
