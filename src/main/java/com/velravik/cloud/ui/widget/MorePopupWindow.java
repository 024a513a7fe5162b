/*
 * Builds a small dropdown menu of four command rows that is one third of the screen wide and
 * closes on a tap outside it. Each row's click is sent, through onClick, to one matching callback
 * of a single OnCmdClickListener. showPopupWindow both opens and closes the menu. The Context
 * passed in must be an Activity, because the constructor casts it to reach the window manager.
 */
package com.velravik.cloud.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.velravik.cloud.R;

public class MorePopupWindow extends PopupWindow implements View.OnClickListener {

	private RelativeLayout mUploadView;
	private RelativeLayout mReBuildView;
	private RelativeLayout mEditView;
	private RelativeLayout mUpgradeView;
	private int screenWidth;
	

	public interface OnCmdClickListener {
		public void onUpLoad();

		public void onReBuild();

		public void onEdit();
		
		public void onUpGrade();
		

	}

	/**
	 * Stays null until setOnCmdClickListener is called, and every branch of onClick checks for
	 * that, so clicks made before then do nothing.
	 */
	private OnCmdClickListener listener;

	/**
	 * Passing a Context that is not an Activity fails with a ClassCastException at the cast below.
	 */
	public MorePopupWindow(Context ct) {
		View contentView = View.inflate(ct, R.layout.velravik_cloud_popup_add_view, null);
		initView(contentView);

		((Activity) ct).getWindowManager().getDefaultDisplay().getHeight();
		screenWidth = ((Activity) ct).getWindowManager().getDefaultDisplay().getWidth();

		setContentView(contentView);
		// Integer division runs first, so a 1080 px wide screen gives 360; adding 0.5f and
		// truncating then still leaves 360.
		setWidth((int) (screenWidth / 3 + 0.5f));
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// 设置空白处可以关闭popup
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(android.R.color.transparent);
		setBackgroundDrawable(dw);
		setAnimationStyle(R.style.velravik_cloud_popup_win_anim);
	}

	/**
	 * 初始化 PopupWindow布局view
	 * 
	 * @param contentView
	 */
	private void initView(View contentView) {
		// All four ids must exist in the inflated layout, or the setOnClickListener calls below
		// throw a NullPointerException.
		mUploadView = (RelativeLayout) contentView.findViewById(R.id.velravik_cloud_upload_rl);
		mReBuildView = (RelativeLayout) contentView.findViewById(R.id.velravik_cloud_create_rl);
		mEditView = (RelativeLayout) contentView.findViewById(R.id.velravik_cloud_edit__rl);
		mUpgradeView = (RelativeLayout) contentView.findViewById(R.id.velravik_cloud_upgrade__rl);
		//设置事件监听
		mUploadView.setOnClickListener(this);
		mReBuildView.setOnClickListener(this);
		mEditView.setOnClickListener(this);
		mUpgradeView.setOnClickListener(this);
	}
	/**
	 * 显示popupwindow，已显示时关闭
	 * @param parent
	 */
	public void showPopupWindow(View parent){
		if(!this.isShowing()){
			// screenWidth/4 is integer division before the double multiply, so 1080 gives 270 *
			// 2.6 = 702 px to the right of the anchor and 2 px below it.
			this.showAsDropDown(parent,(int)(screenWidth/4*2.6),2);
		}else {
			this.dismiss();
		}
	}
	@Override
	public void onClick(View v) {
		// Rows are matched by reference against the views that initView stored, so only these four
		// views trigger callbacks.
		if(v==mUploadView){
			if(listener!=null){
				listener.onUpLoad();
			}
		}else if(v==mReBuildView){
			if(listener!=null){
				listener.onReBuild();
			}
		}else if(v==mEditView){
			if(listener!=null){
				listener.onEdit();
			}
		}else if(v==mUpgradeView){
			if(listener!=null){
				listener.onUpGrade();
			}
		}
	}
	public void setOnCmdClickListener(OnCmdClickListener listener) {
		this.listener=listener;
	}
}
