/*
 * Shows the members of one family in a grid, and a tap either opens that member's details or, when
 * a door lock user arrives in the intent, links that lock user to the tapped member. onCreate
 * reads the family id, creator id, user type and optional door user from the intent and builds the
 * views. It then creates the presenter, which pushes the locally stored list at once. onResume
 * asks the presenter for a network query each time the screen comes back, and every result arrives
 * through onRefreshFamilyMemberList. The presence of doorUserBind switches the whole screen into
 * link mode: title, hidden right bar, check marks, and closing after a successful invite or edit.
 */
package com.zenlavex.homemate.user.family.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.DoorUserBind;
import com.zenlavex.homemate.bo.FamilyUsers;
import com.zenlavex.homemate.common.BaseActivity;
import com.zenlavex.homemate.dao.DoorUserBindDao;
import com.zenlavex.homemate.data.ErrorCode;
import com.zenlavex.homemate.model.lock.ble.BleLockEditUserRequest;
import com.zenlavex.homemate.user.family.invite.FamilyInviteActivity;
import com.zenlavex.homemate.user.family.member.modify.FamilyMemberDetailsActivity;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.NavigationBar;
import com.zenlavex.homemate.view.custom.NoScrollGridView;

import java.util.List;

public class FamilyMemberActivity extends BaseActivity implements FamilyMemberContract.IView{

	/**
	 * Request code passed when opening the invite screen.
	 */
	private static final int REQUEST_FAMILY_INVITE = 1;
	private NavigationBar navigationBar;
	private TextView tv_link_to_exist_user;
	private LinearLayout ll_add_family_bottom;
	private NoScrollGridView lv_family_member;
	private FamilyMemberListAdapter familyAdapter;
	private  ScrollView scv_familyy_member;
	private  RelativeLayout rl_invite;
	private LinearLayout dataEmptyLayout;
	private DoorUserBind doorUserBind;
	private String detailFamilyId = null;
	private String detailFamilyCretroId = null;
	/**
	 * Stays -1 when the intent carries no user type, and is passed on unchanged to the details
	 * screen.
	 */
	private int detailUserType = -1;
	private FamilyMemberPresenter familyMemberPresenter;
	/**
	 * Holds the latest lock edit request; each tap in link mode replaces it with a new one.
	 */
	BleLockEditUserRequest bleLockEditUserRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_family_member);
		detailFamilyId = getIntent().getStringExtra("family_id_key");
		detailFamilyCretroId = getIntent().getStringExtra("family_creator_id_key");
		detailUserType = getIntent().getIntExtra("family_usertype", -1);
		doorUserBind = (DoorUserBind) getIntent().getSerializableExtra("ble_door_user");
		if(StringUtil.isEmpty(detailFamilyId)){
			finish();
		}

		initViews();
		// Must follow initViews, because the presenter's first local refresh calls back into
		// onRefreshFamilyMemberList synchronously and touches the views found there.
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate, so the presenter already exists; repeating the query on every
		// resume refreshes the list after returning from the details or invite screens.
		familyMemberPresenter.queryFamilyMembers(detailFamilyId);
	}

	private void initViews(){
		dataEmptyLayout = (LinearLayout) findViewById(R.id.empty_familymember_layout);
		lv_family_member = (NoScrollGridView) findViewById(R.id.lv_family_member);
		ll_add_family_bottom = (LinearLayout) findViewById(R.id.ll_add_family_bottom);

		navigationBar = (NavigationBar) findViewById(R.id.bar);
		tv_link_to_exist_user = (TextView) findViewById(R.id.tv_link_to_exist_user);
		rl_invite = (RelativeLayout) findViewById(R.id.rl_invite);
		scv_familyy_member = (ScrollView) findViewById(R.id.scv_familyy_member);
		// The invite row opens the same invite screen as the navigation bar's right button.
		rl_invite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBarRightClick(v);
			}
		});
		lv_family_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter stays null until the first list refresh, so taps before that do
				// nothing.
				if (familyAdapter != null) {
					FamilyUsers familyUsers = familyAdapter.getFamilyUserInfo(position);
					if (familyUsers != null) {
						// In link mode a tap rewrites the lock user's linked account instead of
						// opening details, and the progress bar stays up until the edit result
						// arrives.
						if (doorUserBind != null) {
							navigationBar.showLoadProgressBar();
							requestEditUser(doorUserBind.getAuthorizedId(), doorUserBind.getExtAddr(), familyUsers.getUserId());
						} else {
							Intent intent = new Intent(FamilyMemberActivity.this, FamilyMemberDetailsActivity.class);
							intent.putExtra("family_member_key", familyUsers);
							intent.putExtra("family_id_key", detailFamilyId);
							intent.putExtra("family_creator_id_key", detailFamilyCretroId);
							intent.putExtra("family_usertype", detailUserType);
							startActivity(intent);
						}
					}
				}
			}
		});
		// Link mode retitles the bar and hides its right button, leaving the invite row as the
		// only entry to the invite screen.
		if (doorUserBind != null) {
			navigationBar.setCenterTitleText(getString(R.string.ble_lock_link_to_exist_user));
			navigationBar.setRightBarLayoutVisibility(View.GONE);
		}
	}
	/**
	 * 请求修改ble锁的用户信息
	 *
	 * @param authorized
	 * @param extAddress
	 * @param linkuserId
	 */
	private void requestEditUser(int authorized, String extAddress,String linkuserId) {
		// Reloads the lock user from DoorUserBindDao by address and authorized id, then asks the
		// lock to set its "userId" field to the chosen member; success closes the screen, and any
		// other code is shown as an error toast.
		bleLockEditUserRequest = new BleLockEditUserRequest();
		// This local shadows the field, so the edit uses the stored copy rather than the one
		// passed in the intent.
		DoorUserBind doorUserBind = DoorUserBindDao.getInstance().getDoorUser(extAddress, authorized);
		bleLockEditUserRequest.setOnBleLockEditUserListener(new BleLockEditUserRequest.OnBleLockEditUserListener() {
			@Override
			public void onEditResult(int result) {
				// The progress bar is cancelled before branching, so it clears on both success and
				// failure.
				navigationBar.cancelLoadProgressBar(true);
				if (result == ErrorCode.SUCCESS) {
					finish();
				} else {
					ToastUtil.toastError(result);
				}
			}
		});
		bleLockEditUserRequest.request(doorUserBind, "userId",linkuserId);
	}

	public void initData() {
		// The presenter receives the same family id and door user, so its filtering matches this
		// screen's mode.
		familyMemberPresenter = new FamilyMemberPresenter(this, this.detailFamilyId, doorUserBind);
		familyMemberPresenter.getLocalListData(this.detailFamilyId);

	}

	@Override
	public void onRefreshFamilyMemberList(List<FamilyUsers> familyUsersList) {
		// With members, the grid is shown, and the link label and bottom bar appear only in link
		// mode. With none, link mode still keeps the scroll view and bottom bar so a member can be
		// invited, while normal mode shows the empty layout.
		if (familyUsersList != null && familyUsersList.size() > 0) {
			scv_familyy_member.setVisibility(View.VISIBLE);
			lv_family_member.setVisibility(View.VISIBLE);
			if (doorUserBind != null) {
				tv_link_to_exist_user.setVisibility(View.VISIBLE);
				ll_add_family_bottom.setVisibility(View.VISIBLE);
			} else {
				tv_link_to_exist_user.setVisibility(View.GONE);
				ll_add_family_bottom.setVisibility(View.GONE);
			}
			dataEmptyLayout.setVisibility(View.GONE);
		} else {
			lv_family_member.setVisibility(View.GONE);
			tv_link_to_exist_user.setVisibility(View.GONE);
			if (doorUserBind != null) {
				scv_familyy_member.setVisibility(View.VISIBLE);
				dataEmptyLayout.setVisibility(View.GONE);
				ll_add_family_bottom.setVisibility(View.VISIBLE);
			} else {
				scv_familyy_member.setVisibility(View.GONE);
				dataEmptyLayout.setVisibility(View.VISIBLE);
				ll_add_family_bottom.setVisibility(View.GONE);
			}
		}
		// The adapter is built once, with the link mode flag fixed at creation; later refreshes
		// only swap its list.
		if (familyAdapter == null) {
			familyAdapter = new FamilyMemberListAdapter(familyUsersList, doorUserBind!=null);
			if (doorUserBind != null) {
				// Marks the member the lock user is currently linked to, so that cell shows the
				// check.
				familyAdapter.setSelectUserId(doorUserBind.getUserId());
			}
			lv_family_member.setAdapter(familyAdapter);
		} else {
			familyAdapter.resetListData(familyUsersList);
		}
	}

	@Override
	public void onBarRightClick(View view) {
		// The door user is forwarded only in link mode, which lets the invite screen keep the link
		// context.
		Intent intent = new Intent(this, FamilyInviteActivity.class);
		intent.putExtra("family_id_key", detailFamilyId);
		if (doorUserBind != null) {
			intent.putExtra("ble_door_user", doorUserBind);
		}
		intent.putExtra("family_creator_id_key", detailFamilyCretroId);
		startActivityForResult(intent, REQUEST_FAMILY_INVITE);
	}

	@Override
	public void setProgressView(boolean show) {
		if (show) {
			showDialogNow();
		} else {
			dismissDialog();
		}
	}

	@Override
	public void onToast(String content) {
		ToastUtil.showToast(content);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// In link mode any OK result closes this screen as well; in normal mode it stays open and
		// onResume reloads the list.
		if (resultCode == RESULT_OK && doorUserBind != null) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		if (familyMemberPresenter != null) {
			// Stops the presenter's network query so its callback no longer reaches this closed
			// screen.
			familyMemberPresenter.onDestoryRequest();
		}
		super.onDestroy();
	}
}
