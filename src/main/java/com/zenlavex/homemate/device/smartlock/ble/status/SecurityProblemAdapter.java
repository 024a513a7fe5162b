/*
 * Shows a lock's security problems in a RecyclerView, building each row in code instead of
 * inflating a layout. onCreateViewHolder makes a vertical row of icon, title, tip, solution and a
 * call-police button and keeps them in a ProblemHolder. onBindViewHolder fills them from the
 * LockSafetyProblem at that position and shows the button only for alarm-type problems. Every
 * button shares the one listener passed in.
 */
package com.zenlavex.homemate.device.smartlock.ble.status;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenlavex.homemate.util.LockUtil;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 门锁安防问题列表：每个问题的图标、标题、提示与解决方法；告警（危险）类问题带"报警"按钮，点击交给listener
 * （按钮id为btn_lock_problem_call_police）。
 */
public class SecurityProblemAdapter extends RecyclerView.Adapter<SecurityProblemAdapter.ProblemHolder> {
    private final Context context;
    private final List<LockSafetyProblem> problems;
    private final View.OnClickListener listener;

    public SecurityProblemAdapter(Context context, List<LockSafetyProblem> problems, View.OnClickListener listener) {
        this.context = context;
        // A null list is replaced by an empty one, so getItemCount() returns 0 instead of
        // throwing.
        this.problems = problems != null ? problems : new ArrayList<LockSafetyProblem>();
        this.listener = listener;
    }

    @Override
    public ProblemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        // Padding values are raw pixels, so this spacing does not scale with screen density.
        item.setPadding(32, 24, 32, 24);
        item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView icon = new ImageView(context);
        TextView title = new TextView(context);
        TextView tip = new TextView(context);
        TextView solution = new TextView(context);
        Button callPolice = new Button(context);
        // The fixed id lets the shared listener recognise the button through getId().
        callPolice.setId(R.id.btn_lock_problem_call_police);
        callPolice.setText(R.string.lock_problem_call_police);
        item.addView(icon);
        item.addView(title);
        item.addView(tip);
        item.addView(solution);
        item.addView(callPolice);
        return new ProblemHolder(item, icon, title, tip, solution, callPolice);
    }

    @Override
    public void onBindViewHolder(ProblemHolder holder, int position) {
        LockSafetyProblem problem = problems.get(position);
        // A zero icon id leaves the image untouched.
        if (problem.getIconResId() != 0) {
            holder.icon.setImageResource(problem.getIconResId());
        }
        holder.title.setText(problem.getTitle());
        // Tip and tip2 are joined, each null counting as empty; for example a null tip with tip2
        // "x" shows "x".
        String tip = problem.getTip() != null ? problem.getTip() : "";
        if (problem.getTip2() != null) {
            tip = tip + problem.getTip2();
        }
        holder.tip.setText(tip);
        // The tip row collapses when both parts are empty, while the solution row stays visible
        // even when empty.
        holder.tip.setVisibility(tip.length() > 0 ? View.VISIBLE : View.GONE);
        String solution = problem.getSolution() != null ? problem.getSolution() : "";
        if (problem.getSolution2() != null) {
            solution = solution + problem.getSolution2();
        }
        holder.solution.setText(solution);
        // Alarm problems (forced, duress or key unlocking, repeated failures) offer the police call.
        boolean danger = LockUtil.isAlarmRecord(0, problem.getProblemType());
        holder.callPolice.setVisibility(danger ? View.VISIBLE : View.GONE);
        // The listener is set on every bind, hidden or not, and receives only the button view, not
        // the row position.
        holder.callPolice.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return problems.size();
    }

    /**
     * Keeps direct references to the row's views, so binding needs no view lookups.
     */
    static class ProblemHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;
        final TextView tip;
        final TextView solution;
        final Button callPolice;

        ProblemHolder(View itemView, ImageView icon, TextView title, TextView tip, TextView solution, Button callPolice) {
            super(itemView);
            this.icon = icon;
            this.title = title;
            this.tip = tip;
            this.solution = solution;
            this.callPolice = callPolice;
        }
    }
}
