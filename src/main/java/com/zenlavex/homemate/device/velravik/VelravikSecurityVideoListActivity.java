/*
 * Shows a device's security push messages as a list grouped by calendar day, fetching them page by
 * page, each page further back in time. onCreate builds the views, starts the first load when a
 * device is present, and hooks the list footer to load the next page. Each load asks the SDK for
 * at most pageSize messages created before endTime. It buckets them into the shared pushMsgMap by
 * "MM/dd" date and hands that map to the adapter. The last message of each page sets the next
 * endTime, and tapping a message offers to open the cloud service order page.
 */
package com.zenlavex.homemate.device.velravik;

import android.os.Bundle;
import android.util.Log;

import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.video.comm.constant.PushMsgType;
import com.velravik.video.comm.entity.PushMsg;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.v4.ProductType;
import com.velravik.video.sdk.platform.entity.Session;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.velravik.video.sdk.platform.result.GetDevMsgListResult;
import com.flyco.dialog.listener.OnBtnClickL;
import com.zenlavex.homemate.R;
import com.zenlavex.homemate.common.ViHomeProApp;
import com.zenlavex.homemate.util.ToastUtil;
import com.zenlavex.homemate.view.custom.dialog.CustomizeDialog;
import com.zenlavex.homemate.view.custom.pulltorefresh.ErrorMaskView;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullListMaskController.ListViewState;
import com.zenlavex.homemate.view.custom.pulltorefresh.PullRefreshView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public class VelravikSecurityVideoListActivity extends VelravikBaseActivity implements OnPushMsgClickListener{

	private static final String TAG = VelravikSecurityVideoListActivity.class.getSimpleName();

	public final static String FORMATPUSHMSG_INTENT_KEY = "format_pushmsg_intentkey";

	private PullRefreshView prv_pushmsg_list;
	private VelravikSecurityVideoListAdapter velravikSecurityVideoListAdapter;
	/**
	 * Page size sent with every request, and also the threshold for the footer state: a page of
	 * exactly 40 counts as "has more".
	 */
	private final int pageSize = 40;
	/**
	 * Upper time bound in milliseconds for the next request; reset to the current time on every
	 * initial load.
	 */
	private long endTime;
	private SimpleDateFormat mSimpleDateFormat;
	/**
	 * Day key ("MM/dd") to that day's messages. LinkedHashMap keeps days in first-seen order,
	 * which becomes the row order in the adapter. The adapter is given this same instance.
	 */
	private LinkedHashMap<String, List<FormatPushMsg>> pushMsgMap = new LinkedHashMap<String, List<FormatPushMsg>>();
	private PullListMaskController pullListMaskController;
	/**
	 * Last element of the most recent non-empty page; null until a page with at least one message
	 * arrives.
	 */
	private PushMsg lastEndPushMsg;

	/**
	 * Full-precision format used only to log endTime.
	 */
	private SimpleDateFormat testSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters: initData sets the adapter on the list found by initView, and
		// initListener needs the controller that initView creates.
		setContentView(R.layout.activity_velravik_security_video_list);
		initView();
		initData();
		initListener();
	}

	private void initView() {
		prv_pushmsg_list = (PullRefreshView) findViewById(R.id.prv_pushmsg_list);
		ErrorMaskView maskView = (ErrorMaskView) findViewById(R.id.maskView);
		pullListMaskController = new PullListMaskController(prv_pushmsg_list,
				maskView);
	}
	
	private void initData() {
		// On the initial path this dialog is dismissed only in the success callback or in
		// loadMsgFail.
		showDialogNow();
		velravikDevice = ((ViHomeProApp)getApplication()).getVelravikDevice();
		mSimpleDateFormat = new SimpleDateFormat("MM/dd");
		velravikSecurityVideoListAdapter = new VelravikSecurityVideoListAdapter(this, pushMsgMap,this);
		prv_pushmsg_list.setAdapter(velravikSecurityVideoListAdapter);
		if(velravikDevice!=null){
			initLoadSecurityMsg();	
		}
	}

	private void initListener() {
		pullListMaskController.setOnLoadMoreListener(new PullRefreshView.OnClickFootViewListener() {
			@Override
			public void onClickFootView() {
				loadMoreSecurityMsg();
			}
		});
	}

	/**
	 * 大拿安防列表信息初始加载(第一页)
	 */
	private void initLoadSecurityMsg(){
		loadSecurityMsg("load_type_init");
	}
	
	/**
	 * 大拿安防列表信息加载更多
	 */
	private void loadMoreSecurityMsg(){
		loadSecurityMsg("load_type_more");
	}

	private void loadSecurityMsg(final String loadtype){
		if(velravikDevice!=null){
			if(loadtype.equals("load_type_init")){
				endTime = System.currentTimeMillis();
			}else{
				// A "more" page ends just before the oldest message already shown, so that message
				// is not fetched again; with no earlier page, the previous endTime is reused.
				endTime = (lastEndPushMsg!=null)?lastEndPushMsg.getCreateTime() - 1 : endTime;
			}
			Log.i(TAG,testSimpleDateFormat.format(new Date(endTime)));
			// Requests messages of every type up to endTime, at most pageSize of them. The
			// callbacks capture loadtype, so each response updates the footer for the kind of load
			// that issued it.
			Session.getSession().getDevMsgList(0,velravikDevice.getDeviceId(),PushMsgType.ALL, 0L, endTime, pageSize, new PlatformResultHandler() {

				@Override
				public void onSuccess(PlatformResult result) {
					List<PushMsg> pushMsgList = ((GetDevMsgListResult)result).getPushMsgList();
					// Parsing runs before the state switch, so the adapter is refreshed whatever
					// state is then shown.
					parsePushMsg(pushMsgList);
					if(loadtype.equals("load_type_init")){
						// Example: 40 results give LIST_NORMAL_HAS_MORE, 12 give LIST_NO_MORE, and
						// 0 or a null list show the empty mask with its text.
						if(pushMsgList!=null && pushMsgList.size() >= pageSize){
							pullListMaskController.showViewStatus(ListViewState.LIST_NORMAL_HAS_MORE);								
						}else if(pushMsgList!=null && pushMsgList.size() > 0 && pushMsgList.size() < pageSize){
							pullListMaskController.showViewStatus(ListViewState.LIST_NO_MORE);								
						}else{
							pullListMaskController.showViewStatus(ListViewState.EMPTY_BLANK, "没有安防视频");
						}
						// Only the initial load dismisses the dialog, because a "more" load never
						// shows it.
						dismissDialog();
					}else if(loadtype.equals("load_type_more")){
						if(pushMsgList!=null && pushMsgList.size() >= pageSize){
							pullListMaskController.showViewStatus(ListViewState.LIST_NORMAL_HAS_MORE);								
						}else if(pushMsgList!=null && pushMsgList.size() >= 0 && pushMsgList.size() < pageSize){
							pullListMaskController.showViewStatus(ListViewState.LIST_NO_MORE);								
						}else{
							pullListMaskController.showViewStatus(ListViewState.LIST_NO_MORE);
						}					
					}							
				}

				@Override
				public void onCommandExecFailure(PlatformResult result, int cmdId) {
					loadMsgFail(loadtype);
				}

				@Override
				public void onOtherFailure(PlatformResult result, HttpException exception) {
					loadMsgFail(loadtype);
				}
			});
		}
	}

	/**
	 * Either failure callback ends here. A "more" failure puts the footer back to has-more so the
	 * user can tap again, while an initial failure only dismisses the dialog and shows the toast.
	 */
	private void loadMsgFail(String loadType){

		dismissDialog();
		ToastUtil.showToast(R.string.allone_error_data_tip);
		if("load_type_more".equals(loadType)){
			pullListMaskController.showViewStatus(ListViewState.LIST_NORMAL_HAS_MORE);
		}
	}

	private void parsePushMsg(List<PushMsg> pushMsgList){
		// A null list counts as empty: the map and lastEndPushMsg stay as they are, but the
		// adapter is still refreshed.
		int listSize = pushMsgList==null?0:pushMsgList.size();
		for(int i=0; i<listSize;i++){
			FormatPushMsg formatPushMsg = new FormatPushMsg();
			formatPushMsg.setPushMsg(pushMsgList.get(i));
			// The day key has only month and day; for example, a createTime on 5 March becomes
			// "03/05".
			formatPushMsg.setCreateDate(mSimpleDateFormat.format(pushMsgList.get(i).getCreateTime()));
			// Messages are appended to an existing bucket, so a day split across two pages stays
			// one row.
			if(pushMsgMap.containsKey(formatPushMsg.getCreateDate())){
				pushMsgMap.get(formatPushMsg.getCreateDate()).add(formatPushMsg);
			}else{
				List<FormatPushMsg> newFormatPushMsgList = new ArrayList<FormatPushMsg>();
				newFormatPushMsgList.add(formatPushMsg);
				pushMsgMap.put(formatPushMsg.getCreateDate(), newFormatPushMsgList);
			}
			if(i == listSize - 1){
				lastEndPushMsg = pushMsgList.get(i);
			}
		}
		// The same map instance is passed back, so the adapter sees every page accumulated so far.
		velravikSecurityVideoListAdapter.changeData(pushMsgMap);
	}

	@Override
	public void pushMsgClick(Object object) {
		// The clicked object is not used: every message opens the same dialog. Its first button
		// has no listener, and the second dismisses the dialog and opens the add-service page for
		// homemateDevice with the IPCAM service and IPC product type.
		final CustomizeDialog customizeDialog = new CustomizeDialog(this);
        customizeDialog.setDialogTitleText(getString(R.string.velravik_open_cloud_service));
        customizeDialog.showTwoBtnCustomDialog(getString(R.string.velravik_open_cloud_tips),getString(R.string.velravik_open),new OnBtnClickL[]{null,new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                customizeDialog.dismiss();
                OrderDetailWebViewActivity.startActivityForAddService(VelravikSecurityVideoListActivity.this, homemateDevice.getUid(), ServiceType.IPCAM, homemateDevice.getDeviceName(), new String[]{ProductType.IPC.getType()});
            }
        }
        });
	}
}
