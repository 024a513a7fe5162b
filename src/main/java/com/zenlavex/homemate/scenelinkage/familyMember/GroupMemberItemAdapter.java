/*
 * Binds family members to RecyclerView rows and pairs each member by userId with the UserTerminal
 * entries that list that member's chosen phones. Both lists are replaced through setData, either
 * at construction or through update, which then redraws the whole list. Each bound row carries its
 * member and matching terminals as view tags and shares one click listener, so the page reads the
 * tags to learn which row was tapped.
 */
package com.zenlavex.homemate.scenelinkage.familyMember;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenlavex.homemate.bo.FamilyMember;
import com.zenlavex.homemate.model.user.TerminalInfo;
import com.zenlavex.homemate.model.user.UserTerminal;
import com.smarthome.mumbiplug.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭成员列表：每行显示成员名称和已选的手机。点击一行交给页面的OnClickListener，
 * 行上带着成员（tag_familyUser）和他已选的手机（tag_user_termianls）。
 * familyUserId为空的成员是“任何成员”一行。
 */
public class GroupMemberItemAdapter extends RecyclerView.Adapter<GroupMemberItemAdapter.MemberHolder> {
    private final Context mContext;
    private final View.OnClickListener mOnClickListener;
    /**
     * After setData neither list is null, and both are the list objects the caller passed.
     */
    private List<FamilyMember> mMembers = new ArrayList<>();
    private List<UserTerminal> mUserTerminals = new ArrayList<>();

    public GroupMemberItemAdapter(Context context, List<FamilyMember> members, List<UserTerminal> userTerminals,
                                  View.OnClickListener onClickListener) {
        mContext = context;
        mOnClickListener = onClickListener;
        setData(members, userTerminals);
    }

    public void update(List<FamilyMember> members, List<UserTerminal> userTerminals) {
        setData(members, userTerminals);
        notifyDataSetChanged();
    }

    private void setData(List<FamilyMember> members, List<UserTerminal> userTerminals) {
        // A null list becomes empty, so getItemCount and the lookups never see null.
        mMembers = members == null ? new ArrayList<FamilyMember>() : members;
        mUserTerminals = userTerminals == null ? new ArrayList<UserTerminal>() : userTerminals;
    }

    /**
     * 列表中userId相同的第一个成员，没有时为null
     */
    public FamilyMember getMemberByUserId(String userId) {
        for (FamilyMember member : mMembers) {
            // Null entries are skipped, and TextUtils.equals also matches a null userId to a
            // member whose userId is null.
            if (member != null && TextUtils.equals(userId, member.getUserId())) {
                return member;
            }
        }
        return null;
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_linkage_family_member, parent, false);
        return new MemberHolder(view);
    }

    @Override
    public void onBindViewHolder(MemberHolder holder, int position) {
        FamilyMember member = mMembers.get(position);
        // The first UserTerminal for this userId that has a non-null terminal list is used. When
        // there is none, the empty list leaves the phones line blank.
        List<TerminalInfo> terminalInfos = getTerminalInfos(member.getUserId());
        // An empty familyUserId marks the "any member" row, which shows the fixed all-users text
        // instead of a name.
        if (TextUtils.isEmpty(member.getFamilyUserId())) {
            holder.nameView.setText(mContext.getString(R.string.intelligent_scene_all_users));
        } else {
            holder.nameView.setText(FamilyMember.getHomeMateFamilyMemberName(member));
        }
        StringBuilder names = new StringBuilder();
        for (TerminalInfo terminalInfo : terminalInfos) {
            // The phone name falls back to the identifier, and a terminal with neither is skipped.
            // For example, a terminal named "Mi" and an unnamed one with identifier "x1" give "Mi,
            // x1".
            String name = TextUtils.isEmpty(terminalInfo.getPhoneName()) ? terminalInfo.getIdentifier() : terminalInfo.getPhoneName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(name);
        }
        holder.terminalsView.setText(names.toString());
        // GONE rather than INVISIBLE lets the row shrink when no phone has a printable name.
        holder.terminalsView.setVisibility(names.length() > 0 ? View.VISIBLE : View.GONE);
        holder.itemView.setTag(R.id.tag_familyUser, member);
        // Unlike the text above, the tag holds every UserTerminal with this userId in a fresh
        // list, including entries whose terminal list is null.
        holder.itemView.setTag(R.id.tag_user_termianls, findUserTerminals(member.getUserId()));
        holder.itemView.setOnClickListener(mOnClickListener);
    }

    @Override
    public int getItemCount() {
        return mMembers.size();
    }

    private List<TerminalInfo> getTerminalInfos(String userId) {
        for (UserTerminal userTerminal : mUserTerminals) {
            if (TextUtils.equals(userId, userTerminal.getUserId()) && userTerminal.getTerminalInfos() != null) {
                return userTerminal.getTerminalInfos();
            }
        }
        return new ArrayList<>();
    }

    private List<UserTerminal> findUserTerminals(String userId) {
        List<UserTerminal> result = new ArrayList<>();
        for (UserTerminal userTerminal : mUserTerminals) {
            if (TextUtils.equals(userId, userTerminal.getUserId())) {
                result.add(userTerminal);
            }
        }
        return result;
    }

    static class MemberHolder extends RecyclerView.ViewHolder {
        final TextView nameView;
        final TextView terminalsView;

        MemberHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_member_name);
            terminalsView = (TextView) itemView.findViewById(R.id.tv_member_terminals);
        }
    }
}
