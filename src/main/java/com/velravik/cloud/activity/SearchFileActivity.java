/*
 * Searches the signed-in user's cloud files by name, acts on the hits, and keeps a short per-user
 * search history in a drop-down popup. Typing filters the stored history into the popup under the
 * header. Tapping the search button or a history entry moves that term to the top of the history
 * and sends a list request; the hits are stored through DBService and shown in a result list.
 * Tapping a hit returns a folder id to the caller, opens a picture viewer, or plays a video
 * locally or online. The result adapter's callbacks route download, move, rename and delete to
 * their own flows, and downloads check the transport table before starting. listViewAdapterData is
 * one shared list that the popup adapter, the text filter and the history methods all change in
 * place, and it is persisted as a single delimited string in SharedPreferences named after the
 * user.
 */
package com.velravik.cloud.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.adapter.CloudFileAdapter;
import com.velravik.cloud.adapter.SearchResultAdapter;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.DBCloudTransportEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.dialog.VelravikAlertDialog;
import com.velravik.cloud.dialog.ReNameDialog;
import com.velravik.cloud.domain.DownEntity;
import com.velravik.cloud.service.DownService;
import com.velravik.cloud.utils.FileUtils;
import com.velravik.cloud.utils.HandlerUtils;
import com.velravik.cloud.utils.IntentUtils;
import com.velravik.cloud.utils.OSSUtil;
import com.velravik.cloud.utils.ParseErrorCodeUtil;
import com.velravik.cloud.utils.StringUtils;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectReqType;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectSortMethod;
import com.velravik.video.sdk.cloud.storage.constant.ModifyState;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;
import com.velravik.video.sdk.cloud.storage.result.GetObjectsListResult;
import com.velravik.video.sdk.cloud.storage.result.ObjectModifyResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the header views, and receives per-item actions from the result
 * adapter through onChildSelected.
 */
public class SearchFileActivity extends BaseActivity implements View.OnClickListener, CloudFileAdapter.OnChildSelectedListener {
	
	/**
	 * Holds the hits of the latest search that returned entries. The same list object is handed to
	 * SearchResultAdapter, so removals here show after notifyDataSetChanged. It stays null until a
	 * search returns hits, and result clicks and deletes read it.
	 */
	private List<DBCloudFileEntity>       entityList;
	private Context mContext;
	/**
	 * Upper bound on stored history entries; addSearchRecord trims anything past this count.
	 */
	private static final int RECORD_MAX_AMOUNT = 5;
	private ImageView headerBackImg;
	private EditText headerSearchEdit;
	private TextView headerCancelOrSearch;
	private View headerDivider;
	private ListView searchResultListView;
	private VelravikCloud mVelravikCloud;
	private SearchResultAdapter searchResultAdapter;
	/**
	 * History shown in the popup, newest first. The history adapter reads this field on every
	 * call, and both resolvePrefsToList and the text filter change it in place, so at times it
	 * holds a filtered subset rather than the full stored history.
	 */
	private List<String> listViewAdapterData = new ArrayList<String>(RECORD_MAX_AMOUNT);
	private HistoryRecordAdapter listViewAdapter;
	private PopupWindow popupWindow;
	private View popupWindowView;
	private ListView popupWindowListView;
	private View popupWindowListViewFooter;
	/**标志是否显示了完整的 弹出窗口，用于释放下拉时项item 的相关UI状态切换*/
	private boolean showCompletePop = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.velravik_cloud_search_file_activity);
        init();
    }
	
	  /**
	   * Order matters here: initData sets mContext and mVelravikCloud, which the footer inflation
	   * and the history lookup by user name need. The views must also exist before setListener
	   * attaches listeners to them.
	   */
	  private void init() {
		initData();
		intView();
		setListener();
		
	    }
  private void  intView() {
	  initHeaderView();
	  initFooterView();
	  initPopupWindowView();
  } 
	private void initHeaderView(){
		headerBackImg = (ImageView) findViewById(R.id.header_back_img);
		headerSearchEdit = (EditText) findViewById(R.id.velravik_cloud_clear_et);
		headerCancelOrSearch = (TextView) findViewById(R.id.header_cancel_or_search_tv);
		headerDivider = findViewById(R.id.header_divider);
		
		searchResultListView = (ListView) findViewById(R.id.search_result_lv);
	}
	
	private void initFooterView(){
		popupWindowListViewFooter = View.inflate(mContext, R.layout.velravik_cloud_search_del_history_reco_footer, null);
	}
	private void initPopupWindowView() {
		popupWindowView = View.inflate(mContext, R.layout.velravik_cloud_show_history_record_popupwin, null);
		popupWindowListView = (ListView) popupWindowView.findViewById(R.id.show_history_reco_lv);
		
		// The footer is decided before setAdapter is called, because older ListView versions
		// accept footers only before an adapter is attached.
		if(listViewAdapterData.size() == 0) {
			setPopupWindowFooter(false);
		} else {
			setPopupWindowFooter(true);
		}
		
		listViewAdapter = new HistoryRecordAdapter();
		popupWindowListView.setAdapter(listViewAdapter);
		
		popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The popup is created focusable and then set non-focusable, so the search field keeps the
		// keyboard and text input while the list is open.
		popupWindow.setFocusable(false);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// An empty bitmap background is set so that outside touches can dismiss the popup on
		// platforms that need a background for that.
		popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		
		// History is shown as soon as the screen opens; the show itself is posted in
		// showPopupWindow.
		showPopupWindow();
	}
	
	private void initData() {
		// mContext must be set before any view code that inflates layouts with it.
		mContext = this;
		mVelravikCloud = VelravikCloud.getVelravikCloud();
		resolvePrefsToList();
	}
	
	/**
	 * 设置是否显示弹出窗口的footerView--"清除历史记录" 按钮
	 * @param show true---显示，false---不显示
	 */
	private void setPopupWindowFooter(boolean show) {
		showCompletePop = show;
		if(showCompletePop) {
			// The footer-count checks add the footer at most once and make removal a no-op when it
			// is absent. showCompletePop also tells the history adapter whether to draw the record
			// icons.
			if(popupWindowListView.getFooterViewsCount() == 0 ) {
				popupWindowListView.addFooterView(popupWindowListViewFooter);
			}
		} else {
			if(popupWindowListView.getFooterViewsCount() > 0 ) {
				popupWindowListView.removeFooterView(popupWindowListViewFooter);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Back and cancel both start MainActivity explicitly and then finish this screen.
		if(v == headerBackImg) {
			Intent intent = new Intent(mContext, MainActivity.class);
			startActivity(intent);
			this.finish();
		} else if (v == headerSearchEdit) {
			// Tapping the search field reopens the history drop-down; with no records there is
			// nothing to show. The footer with the clear button and the per-item icons appear only
			// while the field is blank, so typed text shows a bare list of suggestions.
			if(listViewAdapterData.size() == 0) {
				return;
			}
			
			if(popupWindow != null) {
				popupWindow.setFocusable(false);
			}
			
			if (headerSearchEdit.getText().toString().trim().length() == 0 && listViewAdapterData.size() != 0) {
				setPopupWindowFooter(true);
			} else {
				setPopupWindowFooter(false);
			}
			
			listViewAdapter.notifyDataSetChanged();
			
			popupWindow.showAsDropDown(headerDivider);
			popupWindow.update();
		} else if (v == headerCancelOrSearch) {
			// The same button means cancel or search depending on its current text, which the text
			// watcher and the search callbacks switch. Matching the cancel string closes the
			// screen; any other text runs a search on the trimmed input.
			if(headerCancelOrSearch.getText().toString().equals(getResources().getString(R.string.velravik_cloud_cancel))) {
				Intent intent = new Intent(mContext, MainActivity.class);
				startActivity(intent);
				this.finish();
			} else {
				String record = headerSearchEdit.getText().toString().trim();
				addSearchRecord(record);
				doSearch(record);
			}
		}
	}
	
	private void setListener() {
		headerBackImg.setOnClickListener(this);
		headerSearchEdit.setOnClickListener(this);
		headerSearchEdit.addTextChangedListener(new EditTextChangedListener());
		headerCancelOrSearch.setOnClickListener(this);
		popupWindowListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes listViewAdapterData, which may be a filtered subset at this
				// moment, so the entry taken is the one shown in that row.
				String record = listViewAdapterData.get(position);
				
				headerSearchEdit.setText(record);
				headerSearchEdit.setSelection(record.length());
				
				addSearchRecord(record);
				
				doSearch(record);
				
				// Dismissing comes last because setText above fires the text watcher, which
				// reopens the popup through performClick.
				popupWindow.dismiss();
			}
		});
		
		searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				

				// The position indexes entityList directly, since the result adapter was built
				// from that list.
				DBCloudFileEntity  mCurFileEntity = entityList.get(position);
				// File types 1 and 2 take the folder branch: the real id goes back to the caller
				// as the "search_return" extra and this screen finishes.
				if(mCurFileEntity.getFile_type() == 1 || mCurFileEntity.getFile_type() == 2){
					//点击文件夹
					Intent intent = new Intent();
					intent.putExtra("search_return", mCurFileEntity.getReal_id());
					setResult(RESULT_OK, intent);
					SearchFileActivity.this.finish();
					
					}else if(StringUtils.isPhotoRes(mCurFileEntity.getCloud_file_name())){
						
						//启动图片浏览 Activity
					    ArrayList<DBCloudFileEntity> picTypeDbFiles = HandlerUtils.getPicTypeDbFile(entityList);
					    ImageDetailActivity.startActivity(SearchFileActivity.this, mCurFileEntity, picTypeDbFiles);
						
					}else if(StringUtils.isVideoRes(mCurFileEntity.getCloud_file_name())){
						
						//播放视频二选一：如果本地已有下载的视频文件就播放本地文件，不然就在线播放
						DBCloudTransportEntity transportEntity =
								DBService.getTranportEntityByLocalID(mCurFileEntity.getLocal_id());
						
						// A local copy is played only when the transport row has a non-empty path
						// and the file still exists there. A missing row, an empty path or a
						// deleted file all fall back to the online URL built from the cloud file
						// name.
						if(transportEntity != null && !TextUtils.isEmpty(transportEntity.getLocal_path())) {
							String url = transportEntity.getLocal_path();
							File file = new File(url);
							if(file.exists()) {
								IntentUtils.playLocalVideo(SearchFileActivity.this, url);
							} else {
								url = OSSUtil.getVideoUrl(mCurFileEntity.getCloud_file_name());
								IntentUtils.playNetVideo(SearchFileActivity.this, url);
							}
						} else {
							String url = OSSUtil.getVideoUrl(mCurFileEntity.getCloud_file_name());
							IntentUtils.playNetVideo(SearchFileActivity.this, url);
						}
						
					}else{
						//提示 不能打开
						ToastUtil.showToast(R.string.velravik_cloud_not_support_open_file);
					}
				
			}
		});
		
		popupWindowListViewFooter.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing needs confirmation. On confirm, the in-memory list is emptied, an empty
				// string is written to preferences, and the popup closes.
				new AlertDialog.Builder(mContext).setTitle(R.string.velravik_cloud_warning).setMessage(
						R.string.velravik_cloud_sure_to_clear_history_records).setPositiveButton(
						R.string.velravik_cloud_sure_to_clear, new android.content.DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								listViewAdapterData.clear();
								listViewAdapter.notifyDataSetChanged();
								storeDataToPrefs(listViewAdapterData);
								popupWindow.dismiss();
							}
						}).setNegativeButton(R.string.velravik_cloud_cancel, null).create().show();
			}
		});
	}
	
	/**
	 * 根据字符串发起搜索
	 * @param record
	 */
	private void doSearch(String record) {
		// The button shows a searching label and is disabled, so a second search cannot start
		// until a callback restores it.
		headerCancelOrSearch.setText(R.string.searching);
		headerCancelOrSearch.setEnabled(false);
		VelravikCloud cloud = VelravikCloud.getVelravikCloud();
		// onSuccess handles the result only when its request id equals the 623 passed here.
		cloud.getObjectsList(623, "0", FileObjectReqType.ALL,
					FileObjectSortMethod.SORT_BY_SYS, record, 1, 0xffff, new PlatformResultHandler() {
				
				@Override
				public void onSuccess(PlatformResult result) {
					if(623 == result.getRequestId()){
						String userName = VelravikCloud.getVelravikCloud().getUserName();
						GetObjectsListResult  infoList = (GetObjectsListResult) result;
						List< FileObject>  objectList = infoList.getFileObjectList();
						// The results are written to the database and the returned entities back
						// both the list and the adapter. entityList is replaced on each search with hits.
						List<DBCloudFileEntity> newEntityList = DBService.insertSearchFileList(objectList,userName);
						// When there are no hits, an alert is shown and the button goes back to
						// cancel; the previous results and entityList stay as they were.
						if(newEntityList.size() == 0) {
							new AlertDialog.Builder(mContext).setTitle(R.string.velravik_cloud_warning).setMessage(
									R.string.velravik_cloud_search_result_null).setPositiveButton(
											R.string.velravik_cloud_sure, null).create().show();
							headerCancelOrSearch.setText(R.string.velravik_cloud_cancel);
							headerCancelOrSearch.setEnabled(true);
							
						} else {
							entityList = newEntityList;
							// Results become visible only here; the text watcher hides them again
							// when the field is emptied.
							searchResultListView.setVisibility(View.VISIBLE);
							searchResultAdapter = new SearchResultAdapter(mContext,entityList,searchResultListView);
							searchResultAdapter.setOnChildSelectedListener(SearchFileActivity.this);//设置子项元素被点击的回调
							searchResultListView.setAdapter(searchResultAdapter);
							resetSearchTextState();
						}
					}
				}
				
				@Override
				public void onOtherFailure(PlatformResult result, HttpException e) {
					resetSearchTextState();
					// Transport-level failures show the message mapped under key 404 in the
					// error-code map, while command failures look up their own code with a
					// fallback text.
					ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(SearchFileActivity.this).get(404));
				}
				
				@Override
				public void onCommandExecFailure(PlatformResult result, int e) {
					resetSearchTextState();
					ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(SearchFileActivity.this).get(e, "unknown error"));
				}
			});
	}
	
	/**
	 * 恢复搜索确定按钮状态
	 */
	private void resetSearchTextState() {
		headerCancelOrSearch.setText(R.string.velravik_cloud_go_search);
		headerCancelOrSearch.setEnabled(true);
	}
	
	/**
	 * 添加搜索记录，支持搜索记录相同顺序置顶，搜索记录超过RECORD_MAX_AMOUNT，直接将最后一个搜索记录删除
	 * @param newRecord
	 */
	private void addSearchRecord(String newRecord) {
		// History is reloaded from preferences first, so the full stored list is used rather than
		// a subset left by the text filter. Example with a cap of 5: adding f to [a,b,c,d,e] gives
		// [f,a,b,c,d,e], and then index 5 (e) is dropped. Adding c to [a,b,c] gives [c,a,b].
		listViewAdapterData = resolvePrefsToList();
		if(listViewAdapterData.contains(newRecord)) {
			listViewAdapterData.remove(newRecord);
		}
		
		listViewAdapterData.add(0, newRecord);
		
		// At most one entry is added per call, so removing the single entry at index
		// RECORD_MAX_AMOUNT restores the cap.
		if(listViewAdapterData.size() > RECORD_MAX_AMOUNT) {
			listViewAdapterData.remove(RECORD_MAX_AMOUNT);
		}
		
		storeDataToPrefs(listViewAdapterData);
	}
	
	private List<String> resolvePrefsToList() {
		// The stored history is one string in which each record is prefixed by %&^. The leading
		// marker is cut off and the rest is split on it, with the caret escaped for the regex.
		// Example: "%&^cat%&^dog" becomes "cat%&^dog" and then [cat, dog]. An empty stored string
		// leaves the current list untouched, and the returned object is always the field itself.
		String recordChain = getSharedPreferences(mVelravikCloud.getUserName(), MODE_PRIVATE).getString("history_record_key", "");
		if(!recordChain.equals("")) {
			listViewAdapterData.clear();
			recordChain = recordChain.substring("%&^".length());
			String[] records = recordChain.split("%&\\^");
			for (String record : records) {
				listViewAdapterData.add(record);
			}
		}
		
		return listViewAdapterData;
	}
	
	private void storeDataToPrefs(List<String> data) {
		// Writes the inverse of resolvePrefsToList: every record gets a leading %&^, so an empty
		// list is stored as an empty string. commit writes synchronously before returning.
		StringBuffer sb = new StringBuffer();
		
		for (int i = 0; i < data.size(); i++ ) {
			sb.append("%&^").append(data.get(i));
		}
		
		SharedPreferences.Editor editor = getSharedPreferences(mVelravikCloud.getUserName(), MODE_PRIVATE).edit();
		editor.putString("history_record_key", sb.toString());
		editor.commit();
	}
	
	private void showPopupWindow() {
		
		// Posting on the anchor defers the show until the divider is attached and laid out,
		// because a popup cannot be shown on an anchor that has no window yet during onCreate.
		headerDivider.post(new Runnable() {
			
			@Override
			public void run() {
				if(popupWindow != null) {
					popupWindow.showAsDropDown(headerDivider);
					popupWindow.update();
				}
			}
		});
	}

	@Override
	public void onChildSelected(DBCloudFileEntity fileEntity, CloudFileAdapter.HandlerType type) {
		// Action types other than these four are ignored.
		if(CloudFileAdapter.HandlerType.DOWNLOAD == type) {
			doDownload(fileEntity);
		} else if(CloudFileAdapter.HandlerType.MOVE == type) {
			doMove(fileEntity);
		} else if(CloudFileAdapter.HandlerType.DELETE == type) {
			doDelFile(fileEntity);
		} else if (CloudFileAdapter.HandlerType.RENAME == type) {
			doReName(fileEntity);
		}
	}
	
	private void doMove(DBCloudFileEntity fileEntity){
		// The file's real id is sent as a one-element JSON string list, and the file's directory
		// id is sent under "real_id", to the directory chooser. The value 110 under intent_key is
		// passed through as given.
		String id = fileEntity.getDir_id();
		String userNameString = fileEntity.getUser_name();
		Intent intent = new Intent (mContext, FileUploadDirChooseActivity.class);
		Gson gson = new Gson();
		List <String> idList = new ArrayList<String>();
		idList.add(fileEntity.getReal_id());
		Type myType = new TypeToken<List<String>>(){}.getType();
		String json = gson.toJson(idList,myType);
		intent.putExtra("intent_key", 110);
		intent.putExtra("json", json);
		intent.putExtra("user_name", userNameString);
		intent.putExtra("real_id", id);
		startActivity(intent);
	}
	
	private void doDownload(DBCloudFileEntity fileEntity) {
		// An existing transport row for this file decides whether a new download starts. Type 0
		// rows and type 1 rows in state 3 go through handleConfict, which returns early only when
		// a local copy exists. Type 1 rows in states 0, 1 or 2 show the already-running toast and
		// stop. Any other type or state falls through to a fresh download.
		if(DBService.getTranportEntityByLocalID(fileEntity.getLocal_id()) != null) {
            DBCloudTransportEntity dbCloudTransportEntity =DBService.getTranportEntityByLocalID(fileEntity.getLocal_id());
            int trans_type = dbCloudTransportEntity.getTransport_type() ;
            switch(trans_type){
                case 0:
                	dbCloudTransportEntity.getTransport_state();
                	if(handleConfict(dbCloudTransportEntity)){
                		return;
                	}
                	break;
                case 1:
                	int outState = dbCloudTransportEntity.getTransport_state();
                    if( outState== 0
                        || outState ==1
                        || outState ==2
                        ){
                        ToastUtil.showToast(R.string.velravik_cloud_download_task_already_running);
                        return;
                    }else
                    if(     outState ==3
                        ) {
                    	if(handleConfict(dbCloudTransportEntity)){
                            return ;
                        }
                    }
                    break;
            }
        }

		// 发送启动下载service
		Intent intent = new Intent (mContext, DownService.class);
		// Builds a one-item DownEntity list, serialised with Gson, as the service's input.
		// Transfer size and speed start at zero, and the target path is derived from the user name
		// and the file name.
		Gson gson = new Gson();
		List <DownEntity> downList = new ArrayList<DownEntity>();
		DownEntity entity = new DownEntity();
		entity.setCloud_file_name(fileEntity.getCloud_file_name());
		entity.setFile_name(fileEntity.getFile_name());
		
		entity.setFile_size(fileEntity.getFile_size());
		entity.setFile_type(DownEntity.getFileType(fileEntity.getFile_name()));
		// File type 0 marks a plain file; any other value sets the folder flag.
		if (fileEntity.getFile_type() == 0) {
			entity.setFolder(false);
		} else {
			entity.setFolder(true);
		}
		// The local id is narrowed to int for DownEntity.
		entity.setLocal_id((int) fileEntity.getLocal_id());
		entity.setLocal_path(FileUtils
				.getDownloadFilePath(VelravikCloud.getVelravikCloud().getUserName(), entity.getFile_name()));
		entity.setReal_id(fileEntity.getReal_id());
		entity.setSelected(false);
		entity.setThumbUrl(OSSUtil.getPhotoUrl(fileEntity.getCloud_file_name(), true));
		entity.setTransfer_size(0);
		entity.setSpeed(0);
		downList.add(entity);
		Type myType = new TypeToken<List<DownEntity>>() {
		}.getType();
		String json = gson.toJson(downList, myType);
		intent.putExtra("JSON_LIST_OF_DONWENTITY_KEY", json);
		intent.setAction("TRANSPORTATION_DOWNLOAD_LIST_ACTION");
		startService(intent);
	
	}
	
	 /**
	  * If the recorded local file is gone, the stale transfer row is deleted and false lets the
	  * caller download again. If the file exists, a choice dialog is shown and true is
	  * returned, as the dialog handles the choice itself.
	  */
	 private boolean handleConfict(DBCloudTransportEntity dbCloudTransportEntity) {
		 	boolean hasConflict  = false ;
		 	String local_path = dbCloudTransportEntity.getLocal_path();
            File file = new File(local_path);
            if(!file.exists()) {
                //本地不存在该文件，从数据库删除，重新下载本项
                DBService.deleteTransport(dbCloudTransportEntity.getLocal_id());
                hasConflict  = false ;
            }else{
                //本地已经存在该文件，弹窗让用户选择
                MyDialog mDialog = new MyDialog(mContext,dbCloudTransportEntity);
                Log.i("handleConfict " , "" + mDialog.getReturnFlag()) ;
                hasConflict =  true ;
            }
            return hasConflict ;
    }
	 
	 /**
	  * Three-choice dialog for a download whose local file already exists: open the file, download
	  * it again, or cancel. Constructing the dialog shows it at once.
	  */
	 class MyDialog  extends Dialog implements View.OnClickListener{
		 
	        TextView mOpenLocalFileTV ;
	        TextView mReDownTV ;
	        TextView mCancelTV ;
	        private boolean mReturn ;
	        private DBCloudTransportEntity mTransFileEntity;
	        public MyDialog( Context context, DBCloudTransportEntity dbCloudTransportEntity ) {
                super(context,R.style.velravik_cloud_dialog);
                setContentView(R.layout.velravik_cloud_dialog);
                mTransFileEntity = dbCloudTransportEntity ;
                mOpenLocalFileTV = (TextView)findViewById(R.id.velravik_cloud_dialog_open_local_file);
                mReDownTV = (TextView)findViewById(R.id.velravik_cloud_dialog_redownload_file);
                mCancelTV = (TextView)findViewById(R.id.velravik_cloud_dialog_cancel);
                mOpenLocalFileTV.setOnClickListener(this);
                mReDownTV.setOnClickListener(this);
                mCancelTV.setOnClickListener(this);
                super.show();
                setCancelable(true);
                setCanceledOnTouchOutside(true);
                
            }
	        
	        public boolean getReturnFlag(){
	            return mReturn ;
	        }

            @Override
            public void onClick(View v) {

                if(v == mOpenLocalFileTV){
                	String local_path = mTransFileEntity.getLocal_path();
                	File file = new File(local_path);
                	// Opens the local file with whichever app handles the MIME type that FileUtils
                	// gives for it.
                	Intent intent = new Intent(Intent.ACTION_VIEW);
                	intent.setDataAndType(Uri.fromFile(file), FileUtils.getMIMEType(file));
                	startActivity(intent);
                    mReturn = true ;
                    cancel() ;
                }else if (v== mReDownTV){
                    // The file row is fetched by local id before the transport row is deleted, and
                    // the download is then resent directly through sendDownServcie, without the
                    // transport check in doDownload.
                    DBCloudFileEntity fileEntity = DBService.getFileByLocalID(mTransFileEntity.getLocal_id());
                    DBService.deleteTransport(mTransFileEntity.getLocal_id());
                    mReturn = false ;
                    sendDownServcie(fileEntity) ;
                    cancel();
                }else if (v == mCancelTV){
                    mReturn = true ;
                    cancel() ;
                }

            }
	    }
	 
	 /**
	  * Builds the same single-item DownEntity payload and service intent as the end of doDownload;
	  * the re-download choice uses it after the old transport row has been removed.
	  */
	 private void sendDownServcie(DBCloudFileEntity fileEntity){
			
			Intent intent = new Intent (mContext, DownService.class);
			Gson gson = new Gson();
			List <DownEntity> downList = new ArrayList<DownEntity>();
			DownEntity entity = new DownEntity();
			entity.setCloud_file_name(fileEntity.getCloud_file_name());
			entity.setFile_name(fileEntity.getFile_name());
			entity.setFile_size(fileEntity.getFile_size());
			entity.setFile_type(DownEntity.getFileType(fileEntity.getFile_name()));
			if (fileEntity.getFile_type() == 0) {
				entity.setFolder(false);
			} else {
				entity.setFolder(true);
			}
			entity.setLocal_id((int) fileEntity.getLocal_id());
			entity.setLocal_path(FileUtils
					.getDownloadFilePath(VelravikCloud.getVelravikCloud().getUserName(), entity.getFile_name()));
			entity.setReal_id(fileEntity.getReal_id());
			entity.setSelected(false);
			entity.setThumbUrl(OSSUtil.getPhotoUrl(fileEntity.getCloud_file_name(), true));
			entity.setTransfer_size(0);
			entity.setSpeed(0);
			downList.add(entity);
			Type myType = new TypeToken<List<DownEntity>>() {
			}.getType();
			String json = gson.toJson(downList, myType);
			intent.putExtra("JSON_LIST_OF_DONWENTITY_KEY", json);
			intent.setAction("TRANSPORTATION_DOWNLOAD_LIST_ACTION");
			startService(intent);
		
		}
	 
	 private void doReName(final DBCloudFileEntity fileEntity) {
			ReNameDialog dialog = new ReNameDialog(mContext, R.style.velravik_cloud_dialog);
			dialog.setDBCloudEntity(fileEntity);
			dialog.setOnReNameListener(new ReNameDialog.OnReNameListener() {

				@Override
				public void onConfirm(ReNameDialog dialog, String text) {
					dialog.dismiss();

					// The dialog is closed first; then the entity, the entered text and its
					// directory id become FileObjects for the modify request.
					List<FileObject> fileObjectList = HandlerUtils.parseFileEntity2FileObjects(fileEntity, text,
							fileEntity.getDir_id());

					requestObjectModify(fileEntity, fileObjectList);
				}

				@Override
				public void onCancel(ReNameDialog dialog) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	 
	 private void requestObjectModify(final DBCloudFileEntity fileEntity, final List<FileObject> fileObjectList) {
			// Nothing happens when checkNetState returns false. Otherwise a progress dialog covers
			// the request, and every callback dismisses it.
			if (checkNetState()) {
				showProgDialog(getString(R.string.velravik_cloud_waiting));
				mVelravikCloud.objectModify(2, fileObjectList,
						1, Integer.MAX_VALUE, new PlatformResultHandler() {
							@Override
							public void onSuccess(PlatformResult result) {
								dismissProgDialog();
								ObjectModifyResult objectModifyResult = (ObjectModifyResult) result;
								Map<String, ModifyState> resultMap = objectModifyResult.getModifyStateMap();

								// Only the first object's state is checked, looked up by its id.
								// On MODIFY_SUCCESS the database and the passed entity get the new
								// name; otherwise a toast names the attempted file name as failed.
								if (resultMap.get(fileObjectList.get(0).getId()) == ModifyState.MODIFY_SUCCESS) {
									changeDB(fileObjectList);
									fileEntity.setFile_name(fileObjectList.get(0).getFileName());
								} else {
									ToastUtil.showToast(
											fileObjectList.get(0).getFileName() + " " + getString(R.string.velravik_cloud_rename_failed));
								}

								// The adapter is refreshed in both outcomes, so a successful
								// rename shows at once.
								searchResultAdapter.notifyDataSetChanged();
							}

							private void changeDB(final List<FileObject> fileObjList) {
								DBService.updateObjectModify(fileObjList);
							}

							@Override
							public void onOtherFailure(PlatformResult result, HttpException arg1) {
								dismissProgDialog();
								ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(SearchFileActivity.this).get(404));
							}

							@Override
							public void onCommandExecFailure(PlatformResult result, int errorCode) {
								dismissProgDialog();
								ToastUtil
										.showToast(ParseErrorCodeUtil.getErrorCodeMap(SearchFileActivity.this).get(errorCode, "unknown error"));
							}
						});
			}
		}
	 
	 private void doDelFile(final DBCloudFileEntity fileEntity) {
			// Deletion is confirmed in a dialog before requestDelFile runs.
			VelravikAlertDialog dialog = new VelravikAlertDialog(mContext, R.style.velravik_cloud_dialog);
			dialog.setMsg(getString(R.string.velravik_cloud_delete_this_files));
			dialog.setPositionMsg(getString(R.string.velravik_cloud_confirm));
			dialog.setCancelMsg(getString(R.string.velravik_cloud_cancel));
			dialog.setOnHandListener(new VelravikAlertDialog.OnHandListener() {

				@Override
				public void onConfirm(VelravikAlertDialog dialog) {
					dialog.dismiss();
					requestDelFile(fileEntity);
				}

				@Override
				public void onCancel(VelravikAlertDialog dialog) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	 
	 private void requestDelFile(final DBCloudFileEntity fileEntity) {
			if (checkNetState()) {
				showProgDialog(getString(R.string.velravik_cloud_waiting));
				// A one-element list with the file's real id is sent to the delete call.
				final List<String> objIds = Arrays.asList(fileEntity.getReal_id());

				mVelravikCloud.objectDel(1, objIds,
						new PlatformResultHandler() {
							@Override
							public void onSuccess(PlatformResult result) {
								// On success, the local rows for those ids are removed, and the
								// entity is dropped from entityList, the list the result adapter
								// shows, before the adapter is refreshed. The failure callbacks
								// only close the progress dialog and show an error, leaving the
								// list as it was.
								DBService.deleteFileByRealId(objIds);
								dismissProgDialog();
								entityList.remove(fileEntity);
								searchResultAdapter.notifyDataSetChanged();
							}

							@Override
							public void onOtherFailure(PlatformResult result, HttpException arg1) {
								dismissProgDialog();
								ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(SearchFileActivity.this).get(404));
							}

							@Override
							public void onCommandExecFailure(PlatformResult result, int errorCode) {
								dismissProgDialog();
								ToastUtil
										.showToast(ParseErrorCodeUtil.getErrorCodeMap(SearchFileActivity.this).get(errorCode, "unknown error"));
							}
						});
			}
		}
	/**
	 * Drives the history popup from the search field: each text change reloads history, filters it
	 * for the current input, and reopens the popup through performClick.
	 */
	class EditTextChangedListener implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			int currentTextLen = s.toString().trim().length();
			// Blank or whitespace-only input hides the results, turns the button back to cancel,
			// and restores the full stored history.
			if(currentTextLen == 0){
				//当前输入框变空，清除ListView
				searchResultListView.setVisibility(View.GONE);
				headerCancelOrSearch.setText(R.string.velravik_cloud_cancel);
				resolvePrefsToList();
			} else {
				headerCancelOrSearch.setText(R.string.velravik_cloud_go_search);
				// Example: input "ca" with history [cat, scan, car, bca] keeps cat and car,
				// because scan and bca contain "ca" but start with another letter.
				String content = s.toString().trim();
				//只保留包含输入内容且首字符与输入内容首字符相同的记录
				resolvePrefsToList();
				// With no stored history, the method returns before performClick, so the popup is
				// not reopened.
				if (listViewAdapterData.size() == 0) {
					return;
				}
				
				// The loop walks a copy, so removing items from listViewAdapterData does not
				// disturb the iterator.
				List<String> tempList = new ArrayList<String>(listViewAdapterData);
				Iterator<String> iterator   =   tempList.iterator();               
		        while   (iterator.hasNext())   {                             
		        	String   bufferRecord   =   iterator.next();
		        	if(!bufferRecord.contains(content) || bufferRecord.charAt(0) != content.charAt(0))
		        	listViewAdapterData.remove(bufferRecord);
		        }
				// When nothing matches, the popup is dismissed; the onClick branch reached through
				// performClick then returns early on the empty list, so the popup stays closed.
				if(listViewAdapterData.size() == 0) {
					popupWindow.dismiss();
				}
			}
			// performClick runs the search-field branch of onClick, which refreshes and shows the
			// popup, with the footer chosen by whether the input is blank.
			headerSearchEdit.performClick();
			
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}
	
	/**
	 * Reads listViewAdapterData through the field on each call, so in-place changes and the
	 * field's reassignment in addSearchRecord both show after notifyDataSetChanged.
	 */
	class HistoryRecordAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			return listViewAdapterData.size();
		}

		@Override
		public Object getItem(int position) {
			return listViewAdapterData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			HistoryRecordViewHolder viewHolder;
			final int currentPosition = position;
			if(convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.velravik_cloud_search_history_listview_item, parent, false);
				viewHolder = new HistoryRecordViewHolder();
				viewHolder.itemHistoryImg = (ImageView) convertView.findViewById(R.id.item_history_img);
				viewHolder.itemText = (TextView) convertView.findViewById(R.id.item_text);
				viewHolder.itemDelRecordImg = (ImageView) convertView.findViewById(R.id.item_delrecord_img);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (HistoryRecordViewHolder) convertView.getTag();
			}
			
			// While showCompletePop is false, which happens when text has been typed, the history
			// and delete icons are hidden, leaving plain suggestion text.
			if(!showCompletePop) {
				viewHolder.itemHistoryImg.setVisibility(View.GONE);
				viewHolder.itemDelRecordImg.setVisibility(View.GONE);
			} else {
				viewHolder.itemHistoryImg.setVisibility(View.VISIBLE);
				viewHolder.itemDelRecordImg.setVisibility(View.VISIBLE);
				// The delete listener is replaced on every bind, so a recycled row removes the
				// position it now shows. Deleting persists the change at once and closes the popup
				// when the last record goes.
				viewHolder.itemDelRecordImg.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						listViewAdapterData.remove(currentPosition);
						storeDataToPrefs(listViewAdapterData);
						notifyDataSetChanged();
						
						if(listViewAdapterData.size() == 0) {
							popupWindow.dismiss();
						}
					}
				});
			}
			
			viewHolder.itemText.setText(listViewAdapterData.get(position));
			return convertView;
		}
		
		/**
		 * Keeps the row's views in the tag so recycled rows skip findViewById.
		 */
		class HistoryRecordViewHolder {
			ImageView itemHistoryImg;
			TextView itemText;
			ImageView itemDelRecordImg;
		}
	}
}
