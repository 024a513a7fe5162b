/*
 * Builds a vertical layout in code with a tip text, a count of the host activity's linkages, and a
 * create button that forwards to the activity's title bar handler. The count is read on creation
 * and again on each reload or refresh. Outside an IndividuationActivity the count stays blank and
 * the button does nothing.
 */
package com.zenlavex.homemate.scenelinkage.individuation;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.BaseFragment;

/**
 * "Recommended" tab of the personalised automations: what they do, and a button that starts a
 * new one (as the title bar button does). reload and refresh show how many the MixPad has.
 */
public class IndividuationRecommendFragment extends BaseFragment {
    private TextView countView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Converts 16 dp to pixels; at density 2.0 this is 32 px. The value is used for the outer
        // padding, the count's vertical gap and the button.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        TextView tip = new TextView(getActivity());
        tip.setText(R.string.individuation_recommend_tip);
        root.addView(tip);
        countView = new TextView(getActivity());
        countView.setPadding(0, padding, 0, padding);
        root.addView(countView);
        TextView create = new TextView(getActivity());
        create.setText(R.string.individuation_recommend_create);
        create.setPadding(padding, padding, padding, padding);
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof IndividuationActivity) {
                    ((IndividuationActivity) getActivity()).onBarRightClick(v);
                }
            }
        });
        root.addView(create);
        refresh();
        return root;
    }

    /**
     * Does the same as refresh.
     */
    public void reload() {
        refresh();
    }

    public void refresh() {
        // Guards against a call made before onCreateView has set countView.
        if (countView == null || !(getActivity() instanceof IndividuationActivity)) {
            return;
        }
        // A null list counts as 0, which the count format string then shows as zero.
        int count = ((IndividuationActivity) getActivity()).getLinkages() == null ? 0
                : ((IndividuationActivity) getActivity()).getLinkages().size();
        countView.setText(getString(R.string.individuation_recommend_count, count));
    }
}
