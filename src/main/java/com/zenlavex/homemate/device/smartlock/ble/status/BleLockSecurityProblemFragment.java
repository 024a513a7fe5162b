/*
 * Shows the lock security problems passed under ARG_LOCK_PROBLEMS as a vertical list and places a
 * police call when the call button is clicked. createContentView inflates the layout and hands the
 * problem list and this fragment to a SecurityProblemAdapter, while onClick reacts to the call
 * button's id.
 */
package com.zenlavex.homemate.device.smartlock.ble.status;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zenlavex.homemate.base.NewBaseFragment;
import com.zenlavex.homemate.common.debug.log.AppLogger;
import com.zenlavex.homemate.util.DisplayUtil;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;

public class BleLockSecurityProblemFragment extends NewBaseFragment {

    public final static String ARG_LOCK_PROBLEMS = "lockProblems";
    @Override
    protected View createContentView() {
        // The view is built only while contentView is null; otherwise the existing view is
        // returned unchanged.
        if(contentView == null) {
            LinearLayout viewGroupContent =
                    (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ble_lock_security_problems, null);

            // getArguments() must not be null, and the problems must be stored under
            // ARG_LOCK_PROBLEMS as an ArrayList or the cast fails.
            ArrayList lockProblems = (ArrayList) getArguments().getSerializable(ARG_LOCK_PROBLEMS);
            AppLogger.common().info(lockProblems);
            RecyclerView recyclerView = (RecyclerView) viewGroupContent.findViewById(R.id.rv_lock_problems);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(new SecurityProblemAdapter(getActivity(),lockProblems,this));
            return viewGroupContent;
        }
        return contentView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        AppLogger.common().info((Object) ("Click "+v));
        int id = v.getId();
        // Only the call button is handled; any other id is left to the base class call above.
        if(id == R.id.btn_lock_problem_call_police){
            DisplayUtil.callPolice(getActivity(),null);
        }
    }
}
