/*
 * Lets the user browse their cloud folders and pick a destination folder, then either queue local
 * files for upload or move existing cloud files into that folder. Folder lists are read from the
 * local DBService cache and shown at once. They are redrawn when a getObjectsList response has
 * written fresh server data into that cache. When launched with EXTRA_UPLOAD_FILE_LIST, the user's
 * cloud service is checked for existence and expiry before anything loads. mCurrentDirID ("0" for
 * the root) is the shared position that navigation, folder creation, upload and move all read. The
 * confirm button picks its action from the INTENT_KEY mode read in initData, and the error view's
 * reload button runs whichever retry the most recent failure registered.
 */
package com.velravik.cloud.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.base.BaseActivity;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.constant.DisplayType;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.dialog.ReBuildAlertDialog;
import com.velravik.cloud.domain.FileType;
import com.velravik.cloud.domain.UploadEntity;
import com.velravik.cloud.fragment.LocalFileFragment.GridItemEntity;
import com.velravik.cloud.service.UploadService;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.utils.DateTimeUtils;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.cloud.utils.OssManager;
import com.velravik.cloud.utils.ParseErrorCodeUtil;
import com.velravik.cloud.utils.StringUtils;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectReqType;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectSortMethod;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectType;
import com.velravik.video.sdk.cloud.storage.constant.ModifyState;
import com.velravik.video.sdk.cloud.storage.constant.ServiceType;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;
import com.velravik.video.sdk.cloud.storage.entity.FileObjectInfo;
import com.velravik.video.sdk.cloud.storage.entity.StatisticalCloudInfo;
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.result.GetObjectsListResult;
import com.velravik.video.sdk.cloud.storage.result.GetStatisticalCloudInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetUploadObjectInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.cloud.storage.result.ObjectAddResult;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Besides the title bar, button and list listeners, the activity is itself the
 * PlatformResultHandler for the folder listings requested while navigating and on reload. Those
 * responses arrive in the onSuccess and failure methods near the end of the class.
 */
public class FileUploadDirChooseActivity extends BaseActivity implements VelravikCloudTitleBar.OnTitleViewClickListener,
    View.OnClickListener, AdapterView.OnItemClickListener, PlatformResultHandler {

  /**
   * Intent extra holding the mode, INTENT_VALUE_UPLOAD or INTENT_VALUE_MODIFY_DIR. When it is
   * absent, initData falls back to upload mode.
   */
  public static final String INTENT_KEY = "intent_key";
  public static final String INTENT_SELECTED_FILES_KEY = "pass_files";
  public static final int INTENT_VALUE_UPLOAD = 109;
  public static final int INTENT_VALUE_MODIFY_DIR = 110;
  /*
     * 其他模块调用时的intent_key
     */
  public static final String EXTRA_UPLOAD_FILE_LIST = "EXTRA_UPLOAD_FILE_LIST";
  private VelravikCloudTitleBar mTitleBar;
  private TextView mTvDirChoose;
  private Button mBtnUpload;
  private TextView mTvBottom;
  private List<DBCloudFileEntity> mData;
  private FrameLayout mContent;
  /**
   * 空
   */
  private View mEmptyView;
  /**
   * 正常显示
   */
  private View mNormalView;
  /**
   * loading动画
   */
  private View mLoadingView;
  /**
   * 错误显示
   */
  private View mErrorView;
  private Button mErrorButton;
  private ListView mListView;
  /*
     * Intent 里面带的信息
     */
  private Intent mIntent;
  private DisplayType mCurrType;
  private ProgressDialog mProgressDialog;
  /**
   * 是否为外部调用模式
   */
  private boolean isOtherModule = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.velravik_cloud_activity_upload_choose_dir);
    initView();
    checkCloud();
  }

  /**
   * Folder currently shown and used as the target of upload, move and folder creation. "0" is
   * treated as the root by the back button, the title and the root listing.
   */
  private String mCurrentDirID = "0";

  private void checkCloud() {
    // A non-empty path list marks an external caller. Only then is the cloud service validated
    // first; otherwise folders load straight away.
    ArrayList<String> uploadFileList = getIntent().getStringArrayListExtra(EXTRA_UPLOAD_FILE_LIST);
    if (uploadFileList != null && uploadFileList.size() > 0) {
      isOtherModule = true;
      showProgDialog(getString(R.string.velravik_cloud_waiting));
      VelravikCloud.getVelravikCloud()
          .getUserCloudInfo(0, ServiceType.PERSONAL_CLOUD_STORAGE, null, null,
              new PlatformResultHandler() {
                @Override public void onSuccess(PlatformResult result) {
                  dismissProgDialog();
                  GetUserCloudInfoResult infoResult = (GetUserCloudInfoResult) result;
                  List<UserCloudInfo> cloudInfoList = infoResult.getUserCloudInfoList();
                  // An empty or missing info list is handled like a user who has no cloud service
                  // at all.
                  if (cloudInfoList != null && cloudInfoList.size() > 0) {
                    UserCloudInfo cloudInfo = cloudInfoList.get(0);
                    // Positive gap means the expiry time has passed; for example, an expiry 5000
                    // ms in the future gives a gap of -5000 and loading continues.
                    long gap = System.currentTimeMillis() - cloudInfo.getExpireTime();
                    // Zero is checked before the gap because an expiry of 0 would otherwise
                    // produce a large positive gap and be reported as expired instead of as no
                    // service.
                    if (cloudInfo.getExpireTime() == 0) {
                      ToastUtil.showToast(getString(R.string.velravik_cloud_undegre_cloud_service));
                      finish();
                    } else if (gap > 0) {
                      //空间已过期
                      ToastUtil.showToast(getString(R.string.velravik_cloud_cloud_service_expired));
                      finish();
                    } else {
                      // Only this successful branch initialises OssManager with the first cloud
                      // record, and it does so before the folder list loads.
                      OssManager.init(FileUploadDirChooseActivity.this, cloudInfo);
                      initData();
                    }
                  } else {
                    //其他用户云空间不存在，拦截
                    ToastUtil.showToast(getString(R.string.velravik_cloud_undegre_cloud_service));
                    finish();
                  }
                }

                @Override public void onOtherFailure(PlatformResult result, HttpException ex) {
                  dismissProgDialog();
                  // Transport failures always show the message the error map holds under 404,
                  // whatever actually failed.
                  ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this).get(404));
                  finish();
                }

                @Override public void onCommandExecFailure(PlatformResult result, int errorCode) {
                  dismissProgDialog();
                  // Command failures look up the server's code, with "unknown error" passed as the
                  // fallback text.
                  ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this).get(errorCode, "unknown error"));
                  finish();
                }
              });
    } else {
      initData();
    }
  }

  private void initData() {
    mCurrType = DisplayType.Loading;

    mIntent = getIntent();
    if (mIntent == null) {
      finish();
    }

    // The mode is stored in a field because getFolders, doEnsure and refreshList all branch on it
    // later.
    mIntentType = mIntent.getIntExtra(INTENT_KEY, INTENT_VALUE_UPLOAD);
    mIntent.getStringExtra("real_id");

    // Requests the root listing with request id 0, which the success branch checks before caching
    // the result.
    VelravikCloud.getVelravikCloud()
        .getObjectsList(0, "0", FileObjectReqType.ALL, FileObjectSortMethod.SORT_BY_SYS, "", 1,
            65535, new PlatformResultHandler() {
              @Override public void onSuccess(PlatformResult result) {
                if (result.getRequestId() == 0) {
                  GetObjectsListResult objectsResult = (GetObjectsListResult) result;
                  DBService.insertFileList(objectsResult.getFileObjectList(), VelravikCloud.getVelravikCloud().getUserName());
                  // The response may arrive after the user has already opened a subfolder, so the
                  // screen is redrawn only while the root is still displayed; the cache is updated
                  // either way.
                  if (mCurrentDirID.equals("0")) {
                    refreshList(mCurrentDirID, VelravikCloud.getVelravikCloud().getUserName());
                  }
                }
              }

              @Override public void onOtherFailure(PlatformResult result, HttpException ex) {
                ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this).get(404));
                // Pressing reload reruns the whole initData, which requests the root listing
                // again.
                setOnErrorButtonCallback(new OnErrorButtonCallback() {
                  @Override public void onPress() {
                    initData();
                  }
                });
                mCurrType = DisplayType.Error;
                showByCurrentState(mCurrType);
              }

              @Override public void onCommandExecFailure(PlatformResult result, int errorCode) {
                ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this).get(errorCode, "unknown error"));
                setOnErrorButtonCallback(new OnErrorButtonCallback() {
                  @Override public void onPress() {
                    initData();
                  }
                });
                mCurrType = DisplayType.Error;
                showByCurrentState(mCurrType);
              }
            });
    // The cached folders are shown immediately, without waiting for the network response above.
    mData = getFolders(mIntentType, mCurrentDirID);
    mListView.setAdapter(new MyListViewAdapter(mData, this));
    mListView.setOnItemClickListener(this);
  }

  private void requestStatisticalCloudInfo(final int space_left) {
    if (space_left <= 0) {
      VelravikCloud.getVelravikCloud()
          .getStatisticalCloudInfo(1090, ServiceType.PERSONAL_CLOUD_STORAGE,
              new PlatformResultHandler() {
                @Override public void onSuccess(PlatformResult result) {
                  GetStatisticalCloudInfoResult infoResult = (GetStatisticalCloudInfoResult) result;
                  List<StatisticalCloudInfo> infos = infoResult.getStatisticalCloudInfoList();
                  if (infos != null && !infos.isEmpty()) {
                    StatisticalCloudInfo cloudInfo = infos.get(0);
                    final int space_left = (int) (cloudInfo.getSpaceSize() - (cloudInfo.getUsedSpaceSize() / 1024f / 1024f / 1024f));
                    mTvBottom.setText(
                        String.format(getResources().getText(R.string.velravik_cloud_choose_upload_dir) + "", space_left));
                  }
                }

                @Override public void onOtherFailure(PlatformResult result, HttpException ex) {
                  ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this).get(404));
                }

                @Override public void onCommandExecFailure(PlatformResult result, int errorCode) {
                  ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this).get(errorCode, "unknown error"));
                }
              });
    } else {
      mTvBottom.setText(String.format(getResources().getText(R.string.velravik_cloud_choose_upload_dir) + "", space_left));
    }
  }

  /**
   * Returns the cached subfolders of dirID for the given mode, or null for any other mode. Move
   * mode also removes the folders being moved, so none of them can be picked as their own
   * destination.
   */
  private List<DBCloudFileEntity> getFolders(int type, String dirID) {
    List<DBCloudFileEntity> list = null;
    if (type == INTENT_VALUE_UPLOAD) {
      list = DBService.getFolderListExceptSystemFolder(dirID, VelravikCloud.getVelravikCloud().getUserName());
    } else if (type == INTENT_VALUE_MODIFY_DIR) {
      Gson gson = new Gson();
      Type typetoken = new TypeToken<List<String>>() {
      }.getType();
      String json = mIntent.getStringExtra("json");
      // Also saved in mDirMoveFileIDList, so each folder listing in move mode re-reads the moved
      // ids from the "json" extra.
      mDirMoveFileIDList = gson.fromJson(json, typetoken);
      list = DBService.getFolderListExceptSystemFolder(dirID, VelravikCloud.getVelravikCloud().getUserName());
      // 剔除这些文件
      List<DBCloudFileEntity> deleteList = new ArrayList<DBCloudFileEntity>();
      // Matches are gathered first and removed in a second loop, because removing from the list
      // while iterating it with for-each would throw ConcurrentModificationException. Example:
      // folders [A, B, C] with moved ids ["B"] give [A, C].
      for (DBCloudFileEntity dbCloudFileEntity : list) {
        for (String string : mDirMoveFileIDList) {
          if (dbCloudFileEntity.getReal_id().equals(string)) {
            deleteList.add(dbCloudFileEntity);
            break;
          }
        }
      }

      for (DBCloudFileEntity dbCloudFileEntity : deleteList) {
        list.remove(dbCloudFileEntity);
      }
    }
    return list;
  }

  private int mIntentType = INTENT_VALUE_UPLOAD;

  /**
   * Sets the current folder, rebuilds the adapter from the cache, and shows the Empty view for a
   * null or empty list and the Normal view otherwise.
   */
  protected void refreshList(String dir_id, String user_name) {
    mCurrentDirID = dir_id;
    mData = getFolders(mIntentType, dir_id);
    mListView.setAdapter(new MyListViewAdapter(mData, this));
    if (mData != null && !mData.isEmpty()) {
      mCurrType = DisplayType.Normal;
    } else {
      mCurrType = DisplayType.Empty;
    }
    showByCurrentState(mCurrType);
  }

  /**
   * The four state views are stacked in one FrameLayout, and bringing one to the front is what
   * makes it visible. A type that matches none of them leaves the display unchanged.
   */
  private void showByCurrentState(DisplayType type) {
    if (type == DisplayType.Loading) {
      mContent.bringChildToFront(mLoadingView);
    }
    if (type == DisplayType.Empty) {
      mContent.bringChildToFront(mEmptyView);
    }
    if (type == DisplayType.Normal) {
      mContent.bringChildToFront(mNormalView);
    }
    if (type == DisplayType.Error) {
      mContent.bringChildToFront(mErrorView);
    }
  }

  private void initView() {
    mTitleBar = (VelravikCloudTitleBar) findViewById(R.id.velravik_cloud_file_upload_choosedir_titlebar);
    mTitleBar.setOnTitleViewClickListener(this);

    mTvBottom = (TextView) findViewById(R.id.velravik_cloud_file_upload_bottom_text);

    // Despite its name, this text view is labelled and wired as the create-folder button; clicks
    // on it go to doCreateFolder.
    mTvDirChoose = (TextView) findViewById(R.id.velravik_cloud_file_upload_bottom_btn1);
    mTvDirChoose.setText(R.string.velravik_cloud_create_folder);
    mTvDirChoose.setOnClickListener(this);
    mBtnUpload = (Button) findViewById(R.id.velravik_cloud_file_upload_bottom_btn2);
    mBtnUpload.setOnClickListener(this);

    mContent = (FrameLayout) findViewById(R.id.velravik_cloud_choosedir_content);
    mEmptyView = findViewById(R.id.velravik_cloud_choosedir_cloud_file_empty);
    mNormalView = findViewById(R.id.velravik_cloud_choosedir_normal);
    mLoadingView = findViewById(R.id.velravik_cloud_choosedir_loading_layout);
    mErrorView = findViewById(R.id.velravik_cloud_choosedir_error_view);

    mListView = (ListView) findViewById(R.id.velravik_cloud_choosedir_listview);
    mErrorButton = (Button) findViewById(R.id.velravik_cloud_btn_reload);
    mErrorButton.setOnClickListener(this);
  }

  /**
   * Holds one retry action; each failure handler replaces it, so reload repeats only the latest
   * failed request.
   */
  private OnErrorButtonCallback onErrorButtonCallback = null;

  private void setOnErrorButtonCallback(OnErrorButtonCallback callback) {
    onErrorButtonCallback = callback;
  }

  @Override
  public void onTitleBarClick(VelravikCloudTitleBar.TitleBarView view) {
    // The left image goes up one level, and the right text returns to MainActivity at the current
    // folder.
    if (VelravikCloudTitleBar.TitleBarView.LEFT_IMAGE_VIEW == view) {
      doBackButton();
    }

    if (VelravikCloudTitleBar.TitleBarView.RIGHT_TEXT_VIEW == view) {
      doCancel();
    }
  }

  private void doCancel() {
    toMainActivity(mCurrentDirID);
  }

  private void doBackButton() {
    // In external-caller mode, back simply closes this screen and never returns to MainActivity.
    if (isOtherModule) {
      finish();
      return;
    }
    if (mCurrentDirID.equals("0")) {
      toMainActivity(mCurrentDirID);
    } else {
      mCurrType = DisplayType.Loading;
      showByCurrentState(mCurrType);
      // 上一级文件夹在哪里
      DBCloudFileEntity entity = DBService.getFileByID(mCurrentDirID, VelravikCloud.getVelravikCloud().getUserName());
      if (entity == null) {
        ToastUtil.showToast(getResources().getString(R.string.velravik_cloud_folder_is_root));
      } else {
        // 获取到上一级文件夹
        List<DBCloudFileEntity> folders = getFolders(mIntentType, entity.getDir_id());
        if (folders == null || folders.isEmpty()) {
          ToastUtil.showToast(getResources().getString(R.string.velravik_cloud_folder_is_root));
        } else {
          mData = folders;
          // Position and title are updated from the cache only; no server request is made when
          // going up.
          mCurrentDirID = entity.getDir_id();
          mCurrType = DisplayType.Normal;
          showByCurrentState(mCurrType);
          mListView.setAdapter(new MyListViewAdapter(mData, this));
          changeTitleText();
        }
      }
    }
  }

  @Override
  public void onClick(final View v) {
    if (v == mTvDirChoose) {
      doCreateFolder();
    } else if (v == mBtnUpload) {
      doEnsure();
    } else if (v == mErrorButton) {
      // Shows the reload toast, then runs the last retry registered by a failure handler, if any.
      ToastUtil.showToast(R.string.velravik_cloud_reload);
      // here to callback the onErrorButtonCallback for request again
      if (onErrorButtonCallback != null) {
        onErrorButtonCallback.onPress();
      }
    }
  }

  private void doCreateFolder() {
    ReBuildAlertDialog dialog = new ReBuildAlertDialog(this, R.style.velravik_cloud_dialog);
    dialog.setOnRebuildListener(new ReBuildAlertDialog.OnRebuildListener() {
      @Override
      public void onConfirm(ReBuildAlertDialog dialog, String folderName) {
        dialog.dismiss();

        // The new folder is created inside whichever folder is current when the dialog is
        // confirmed.
        requestGetUploadObjectInfo(mCurrentDirID, folderName);
      }

      @Override
      public void onCancel(ReBuildAlertDialog dialog) {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  /**
   * First of two chained requests that create a folder: upload info is fetched here, then
   * requestObjectAdd registers the object. Nothing happens and no dialog is shown when
   * checkNetState returns false.
   */
  public void requestGetUploadObjectInfo(String dirId, final String fileName) {
    if (checkNetState()) {
      showProgDialog(getString(R.string.velravik_cloud_waiting));

      // A folder is described as a NORMAL_DIR object with size 0 and an empty suffix, created now
      // in dirId.
      final FileObject obj = new FileObject();
      obj.setDirId(dirId);
      obj.setFileName(fileName);
      obj.setFileSize(0);
      obj.setFileType(FileObjectType.NORMAL_DIR);
      obj.setCreateTime(System.currentTimeMillis());
      obj.setSuffix("");

      VelravikCloud.getVelravikCloud()
          .getUploadObjectInfo(0, Arrays.asList(obj), 1, Integer.MAX_VALUE,
              new PlatformResultHandler() {
                @Override public void onSuccess(PlatformResult result) {
                  GetUploadObjectInfoResult infoResult = (GetUploadObjectInfoResult) result;
                  // Only one object was sent, so only the first returned info is used. The
                  // progress dialog stays open until requestObjectAdd finishes.
                  FileObjectInfo objectInfo = infoResult.getFileObjectInfos().get(0);
                  requestObjectAdd(obj, objectInfo);
                }

                @Override public void onOtherFailure(PlatformResult result, HttpException ex) {
                  dismissProgDialog();
                  ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this).get(404));
                }

                @Override public void onCommandExecFailure(PlatformResult result, int errorCode) {
                  dismissProgDialog();
                  ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this).get(errorCode, "unknown error"));
                }
              });
    }
  }

  /**
   * Registers the folder using the cloud file name, host name and site path from the upload info.
   * On success it stores the server id on the object, caches it and redraws the current folder.
   */
  private void requestObjectAdd(final FileObject obj, FileObjectInfo objectInfo) {
    if (checkNetState()) {
      VelravikCloud.getVelravikCloud()
          .objectAdd(0, obj, objectInfo.getCloudFileName(), objectInfo.getHostName(), objectInfo.getSitePath(),
              new PlatformResultHandler() {
                @Override public void onSuccess(PlatformResult result) {
                  dismissProgDialog();
                  ObjectAddResult infoResult = (ObjectAddResult) result;
                  // The server-assigned id must be set before caching, because the cache and later
                  // moves look entries up by id.
                  String id = infoResult.getId();
                  obj.setId(id);
                  savaFileObj2DB(obj);
                }

                private void savaFileObj2DB(FileObject obj) {
                  DBService.insertFile(obj, VelravikCloud.getVelravikCloud().getUserName());
                  refreshList(mCurrentDirID, VelravikCloud.getVelravikCloud().getUserName());
                }

                @Override public void onOtherFailure(PlatformResult result, HttpException ex) {
                  dismissProgDialog();
                  ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this).get(404));
                }

                @Override public void onCommandExecFailure(PlatformResult result, int errorCode) {
                  dismissProgDialog();
                  ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this).get(errorCode, "unknown error"));
                }
              });
    }
  }

  /**
   * 处理确认事件，根据不同的Type（目标请求码）传递选中文件进入不同的页面）
   */
  private void doEnsure() {
    // Confirm does different work per mode; any other mode value only shows a toast.
    switch (mIntentType) {
      case INTENT_VALUE_UPLOAD:
        doUpload();
        break;
      case INTENT_VALUE_MODIFY_DIR:
        doModifyDir();
        break;
      default:
        ToastUtil.showToast("unknow operation !");
        break;
    }
  }

  /**
   * 上传文件
   */
  private void doUpload() {
    // Source one: a "json" extra with GridItemEntity records from the local file picker. Those
    // files are queued and the user returns to MainActivity at the chosen folder.
    String json = mIntent.getStringExtra("json");

    if (!TextUtils.isEmpty(json)) {
      Gson gson = new Gson();
      Type typetoken = new TypeToken<List<GridItemEntity>>() {
      }.getType();
      List<GridItemEntity> mSelectDatas = gson.fromJson(json, typetoken);
      startUploadService(mSelectDatas, VelravikCloud.getVelravikCloud().getUserName(), mCurrentDirID);
      toMainActivity(mCurrentDirID);
    }

    // Source two: plain file paths from an external caller. Each is turned into a GridItemEntity
    // from the File on disk, then the upload is queued and this screen closes.
    ArrayList<String> uploadFileList = mIntent.getStringArrayListExtra(EXTRA_UPLOAD_FILE_LIST);
    if (uploadFileList != null && uploadFileList.size() > 0) {
      List<GridItemEntity> selectDatas = new ArrayList<GridItemEntity>();
      File file = null;
      for (String url : uploadFileList) {
        GridItemEntity entity = new GridItemEntity();
        file = new File(url);
        entity.setUrl(file.getAbsolutePath());
        entity.setFile_name(file.getName());
        entity.setFile_size(file.length());
        String name = file.getName();
        // 文件类型：0 图片，1 视频，2 其他
        if (TextUtils.isEmpty(name)) {
          entity.setFile_type(2);
        } else {
          if (StringUtils.isPhotoRes(name)) {
            entity.setFile_type(0);
          } else if (StringUtils.isVideoRes(name)) {
            entity.setFile_type(1);
          } else {
            entity.setFile_type(2);
          }
          try {
            // The suffix keeps the dot, so "clip.mp4" gives ".mp4". A name without a dot makes
            // lastIndexOf return -1, the substring call throws, and the suffix is left unset.
            String suffix = name.substring(name.lastIndexOf("."));
            entity.setSuffix(suffix);
          } catch (Exception e) {

          }
        }
        selectDatas.add(entity);
      }

      startUploadService(selectDatas, VelravikCloud.getVelravikCloud().getUserName(), mCurrentDirID);
      ToastUtil.showToast(getString(R.string.velravik_cloud_cloud_dir_choose_uploading));
      finish();
    }
  }

  /**
   * Opens MainActivity showing dirID through the "dir_id" extra and closes this screen.
   */
  private void toMainActivity(String dirID) {
    Intent intent = new Intent(this, MainActivity.class);
    intent.putExtra("dir_id", dirID);
    LogUtil.d("jump", "send");
    startActivity(intent);
    finish();
  }

  /**
   * Hands the files to UploadService as one JSON string of UploadEntity records under
   * "JSON_LIST_OF_UPLOADENTITY_KEY", with action ACTION_UPLOAD_LIST. The TypeToken keeps the
   * generic list type for Gson.
   */
  private void startUploadService(List<GridItemEntity> mSelectDatas, String userName, String targetDirID) {
    List<UploadEntity> upList = castFromGridItem(mSelectDatas, userName, targetDirID);
    Intent intent = new Intent(this, UploadService.class);
    Gson gson = new Gson();
    Type typetoken = new TypeToken<List<UploadEntity>>() {
    }.getType();
    intent.setAction(Constants.ACTION_UPLOAD_LIST);
    String json = gson.toJson(upList, typetoken);
    intent.putExtra("JSON_LIST_OF_UPLOADENTITY_KEY", json);
    startService(intent);
  }

  /**
   * Copies each picker item into an UploadEntity aimed at targetDirID for userName. The list keeps
   * input order, and an empty input gives an empty list.
   */
  private List<UploadEntity> castFromGridItem(List<GridItemEntity> selectedItems, String userName, String targetDirID) {
    List<UploadEntity> list = new ArrayList<UploadEntity>();
    for (final GridItemEntity gridItemEntity : selectedItems) {
      UploadEntity up = new UploadEntity();
      up.setFile_name(gridItemEntity.getFile_name());
      up.setFile_size(gridItemEntity.getFile_size());
      // The upload type is derived again from the file name by UploadEntity, rather than from the
      // grid item's numeric file_type.
      up.setFile_type(UploadEntity.getUploadFileType(gridItemEntity.getFile_name()));
      // The modify time is the moment of queuing, not the file's own timestamp.
      up.setLast_modify_time(System.currentTimeMillis());
      up.setSelect(gridItemEntity.isSelect());
      up.setSuffix(gridItemEntity.getSuffix());
      up.setTarget_dir_id(targetDirID);
      up.setUser_name(userName);
      up.setUrl(gridItemEntity.getUrl());
      list.add(up);
    }
    return list;
  }

  private FileType getFileTypeFromGridItemEntity(GridItemEntity entity) {
    FileType type = null;
    switch (entity.getFile_type()) {
      case 0:
        type = FileType.PICTURE;
        break;
      case 1:
        type = FileType.VIDEO;
        break;
      default:
        type = FileType.TEXT;
        break;
    }

    return type;
  }

  private GridItemEntity getEntityByFileName(List<GridItemEntity> entities, String fileName) {
    GridItemEntity entity = null;
    for (GridItemEntity entity2 : entities) {
      if (entity2.getFile_name().equals(fileName)) {
        entity = entity2;
        break;
      }
    }

    return entity;
  }

  /********************************************************
   *                 修改文件夹
   ********************************************************/
  private List<String> mDirMoveFileIDList = null;

  /**
   * Moves the files whose ids are in the "json" extra into the current folder. Their cache entries
   * are read under the "user_name" extra, and the move itself is sent as one objectModify request.
   */
  private void doModifyDir() {
    String id = mIntent.getStringExtra("real_id");
    String userName = mIntent.getStringExtra("user_name");

    String json = mIntent.getStringExtra("json");
    Gson gson = new Gson();

    Type type = new TypeToken<List<String>>() {
    }.getType();

    // Move mode cannot run without the id list, so a missing or empty extra stops with an
    // IllegalStateException instead of sending an empty request.
    if (json == null || "".equals(json)) {
      throw new IllegalStateException("FileUploadDirChooseActivity  doModifyDir get json return null");
    }

    List<String> idList = gson.fromJson(json, type);

    // The "real_id" extra is compared with the destination; when they are equal the move is
    // refused with a toast.
    if (mCurrentDirID.equals(id)) {
      ToastUtil.showToast(R.string.velravik_cloud_cannot_move_to_self);
      return;
    } else {
      final List<FileObject> fileObjList = new ArrayList<>();
      FileObject object;
      DBCloudFileEntity dbEntity;
      // Each moved file is read from the cache and converted to a FileObject whose dirId is
      // changed to the destination before sending.
      for (String idString : idList) {
        dbEntity = DBService.getFileByID(idString, userName);
        object = DBService.FileEntity2FileObject(dbEntity);
        object.setDirId(mCurrentDirID);
        fileObjList.add(object);
      }

      showProgDialog(getString(R.string.velravik_cloud_waiting));
      VelravikCloud.getVelravikCloud().objectModify(109, fileObjList, 1, 65535, new PlatformResultHandler() {
        @Override
        public void onSuccess(PlatformResult result) {
          dismissProgDialog();
          ObjectModifyResult infoResult = (ObjectModifyResult) result;
          Map<String, ModifyState> resultMap = infoResult.getModifyStateMap();
          StringBuilder builder = new StringBuilder();
          for (FileObject fileObject : fileObjList) {
            // Each file is judged on its own: the cache is updated only for ids reported as
            // MODIFY_SUCCESS, and the names of all other files are collected.
            if (resultMap.get(fileObject.getId()) == ModifyState.MODIFY_SUCCESS) {
              DBCloudFileEntity entity = DBService.getFileByID(fileObject.getId(), userName);
              entity.setDir_id(mCurrentDirID);
              DBService.modifyFile(entity);
            } else {
              builder.append("," + fileObject.getFileName());
            }
          }
          // Names are added with a leading comma, so ",a.jpg,b.mp4" becomes "a.jpg,b.mp4" after
          // the first character is removed, followed by a space and the failure text.
          if (builder.length() > 0) {
            builder.deleteCharAt(0);
            builder.append(" " + getString(R.string.velravik_cloud_move_failed));
            ToastUtil.showToast(builder.toString());
          }
          // MainActivity is opened at the destination even if some files failed to move.
          toMainActivity(mCurrentDirID);
        }

        @Override
        public void onOtherFailure(PlatformResult result, HttpException ex) {
          dismissProgDialog();
          ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this).get(404));
          // Reload reruns the whole move, rebuilding the request from the intent extras.
          setOnErrorButtonCallback(new OnErrorButtonCallback() {
            @Override
            public void onPress() {
              doModifyDir();
            }
          });
          mCurrType = DisplayType.Error;
          showByCurrentState(mCurrType);
        }

        @Override public void onCommandExecFailure(PlatformResult result, int errorCode) {
          dismissProgDialog();
          ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(FileUploadDirChooseActivity.this).get(errorCode, "unknown error"));
          setOnErrorButtonCallback(new OnErrorButtonCallback() {
            @Override
            public void onPress() {
              doModifyDir();
            }
          });
          mCurrType = DisplayType.Error;
          showByCurrentState(mCurrType);
        }
      });
    }
  }

  /**
   * 请求ID与发起请求时所在目录的对应关系
   */
  private Map<Integer, String> idMap = new HashMap<>();
  private String mPrimaryDirID = "";

  /**
   * Opens the tapped folder: its cached subfolders are shown first, then its listing is requested
   * from the server with this activity as the handler.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Taps are ignored while no folder list is loaded.
    if (mData == null || mData.isEmpty()) {
      return;
    }

    mCurrType = DisplayType.Loading;
    showByCurrentState(mCurrType);

    String currID = mData.get(position).getReal_id();
    List<DBCloudFileEntity> data = DBService.getFolderListExceptTarget(currID, VelravikCloud.getVelravikCloud().getUserName(), mPrimaryDirID);
    mData = data;
    mCurrentDirID = currID;
    // When the folder has no cached subfolders, only the Empty view is brought forward and the
    // adapter is left as it was.
    if (data != null && !data.isEmpty()) {
      mCurrType = DisplayType.Normal;
      showByCurrentState(mCurrType);
      mListView.setAdapter(new MyListViewAdapter(mData, this));
    } else {
      mCurrType = DisplayType.Empty;
      showByCurrentState(mCurrType);
    }

    // A random request id is mapped in idMap to the folder being opened, so onSuccess can tell
    // which folder a response belongs to.
    int i = new Random().nextInt();
    idMap.put(i, mCurrentDirID);

    VelravikCloud.getVelravikCloud()
        .getObjectsList(i, currID, FileObjectReqType.ALL, FileObjectSortMethod.SORT_BY_SYS, "", 1, 65535, this);
    changeTitleText();
  }

  /**
   * Listing failures show the error view and register a reload that re-requests the current folder
   * under a new random id.
   */
  @Override
  public void onCommandExecFailure(PlatformResult result, int errorCode) {
    ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(this).get(errorCode, "unknown error"));
    mCurrType = DisplayType.Error;
    showByCurrentState(mCurrType);
    setOnErrorButtonCallback(new OnErrorButtonCallback() {
      @Override
      public void onPress() {
        mCurrType = DisplayType.Loading;
        showByCurrentState(mCurrType);

        int i = new Random().nextInt();
        idMap.put(i, mCurrentDirID);
        VelravikCloud.getVelravikCloud()
            .getObjectsList(i, mCurrentDirID, FileObjectReqType.ALL, FileObjectSortMethod.SORT_BY_SYS, "", 1, 65535,
                FileUploadDirChooseActivity.this);
      }
    });
  }

  @Override
  public void onOtherFailure(PlatformResult result, HttpException ex) {
    ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(this).get(404));
    mCurrType = DisplayType.Error;
    setOnErrorButtonCallback(new OnErrorButtonCallback() {
      @Override
      public void onPress() {
        mCurrType = DisplayType.Loading;
        showByCurrentState(mCurrType);

        int i = new Random().nextInt();
        idMap.put(i, mCurrentDirID);
        VelravikCloud.getVelravikCloud()
            .getObjectsList(i, mCurrentDirID, FileObjectReqType.ALL, FileObjectSortMethod.SORT_BY_SYS, "", 1, 65535,
                FileUploadDirChooseActivity.this);
      }
    });
    showByCurrentState(mCurrType);
  }

  /**
   * Every navigation listing response is cached, but the list is redrawn only when its request id
   * maps to the folder still shown. Example: open A (id 5 to A), then B (id 9 to B); when response
   * 5 arrives, "A" does not equal "B" and only the cache changes.
   */
  @Override
  public void onSuccess(PlatformResult result) {
    GetObjectsListResult objectsResult = (GetObjectsListResult) result;
    DBService.insertFileList(objectsResult.getFileObjectList(), VelravikCloud.getVelravikCloud().getUserName());

    if (mCurrentDirID.equals(idMap.get(objectsResult.getRequestId()))) {
      refreshList(mCurrentDirID, VelravikCloud.getVelravikCloud().getUserName());
    }
  }

  /**
   * The root gets a fixed title and any other folder shows its cached name. If the folder is
   * missing from the cache, the title is left unchanged.
   */
  private void changeTitleText() {
    if (mCurrentDirID.equals("0")) {
      mTitleBar.setTitle(R.string.velravik_cloud_dir_choose);
    } else {

      DBCloudFileEntity currentFileEntity = DBService.getFileByID(mCurrentDirID, VelravikCloud.getVelravikCloud().getUserName());
      if (currentFileEntity != null) {
        mTitleBar.setTitle(currentFileEntity.getFile_name());
      }
    }
  }

  /**
   * One-method retry action stored by failure handlers and run by the reload button.
   */
  private interface OnErrorButtonCallback {
    public void onPress();
  }

  /**
   * Lists folders as rows showing name, last-modified time and a folder icon. It keeps its own
   * reference to the list it was built with, so each refresh creates a new adapter.
   */
  class MyListViewAdapter extends BaseAdapter {

    private List<DBCloudFileEntity> mData;
    private Context mContext;

    public MyListViewAdapter(List<DBCloudFileEntity> data, Context context) {
      super();
      this.mData = data;
      this.mContext = context;
    }

    @Override
    public int getCount() {
      return mData.size();
    }

    @Override
    public Object getItem(int position) {
      return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
      // The row id is simply the position; clicks read the folder from the activity's mData by
      // position.
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder = null;
      // Rows are inflated once and their child views cached in a ViewHolder tag, so recycled rows
      // skip the findViewById calls.
      if (convertView == null) {
        convertView = LayoutInflater.from(mContext).inflate(R.layout.velravik_cloud_file_upload_choose_dir_listview_item, null);
        holder = new MyListViewAdapter.ViewHolder();
        holder.mName = (TextView) convertView.findViewById(R.id.velravik_cloud_file_name_tv);
        holder.mTime = (TextView) convertView.findViewById(R.id.velravik_cloud_file_expire_time_tv);
        holder.mImageView = (ImageView) convertView.findViewById(R.id.velravik_cloud_file_iv);
        convertView.setTag(holder);
      } else {
        holder = (MyListViewAdapter.ViewHolder) convertView.getTag();
      }
      holder.mName.setText(mData.get(position).getFile_name());
      // The last-modified time is shown in the pattern "yyyy-MM-dd HH:mm:ss", and every row uses
      // the same folder icon.
      holder.mTime.setText(DateTimeUtils.getDateTime(mData.get(position).getLast_modify_time(), "yyyy-MM-dd HH:mm:ss"));
      holder.mImageView.setImageResource(R.drawable.velravik_cloud_folder);

      return convertView;
    }

    class ViewHolder {
      TextView mName;
      TextView mTime;
      ImageView mImageView;
    }
  }

}
