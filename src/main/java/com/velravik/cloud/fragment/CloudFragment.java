/*
 * Shows the user's personal cloud storage as a folder list that can be browsed, reading rows from
 * a local database cache and refreshing that cache through the cloud SDK. handlerFileList is the
 * main path: a background task reads the cached folder and may send a numbered list request. The
 * reply comes back to this fragment's onSuccess or failure callbacks, which always write or
 * report, but rebuild the list only for the newest request. Creating, renaming and deleting go to
 * the server first and change the cache only after a successful reply, then reload the folder.
 * Edit mode, the select-all checkbox and the adapter share state through isCanSelect and the
 * adapter's edit flag, and a nested dialog handles downloads whose file is already on disk.
 */
package com.velravik.cloud.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velravik.cloud.R;
import com.velravik.cloud.activity.DevBindSerDetailActivity;
import com.velravik.cloud.activity.FileUploadActivity;
import com.velravik.cloud.activity.FileUploadDirChooseActivity;
import com.velravik.cloud.activity.ImageDetailActivity;
import com.velravik.cloud.activity.MainActivity;
import com.velravik.cloud.activity.OrderDetailWebViewActivity;
import com.velravik.cloud.activity.SearchFileActivity;
import com.velravik.cloud.adapter.CloudFileAdapter;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.DBCloudTransportEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.dialog.VelravikAlertDialog;
import com.velravik.cloud.dialog.ReBuildAlertDialog;
import com.velravik.cloud.dialog.ReNameDialog;
import com.velravik.cloud.domain.CloudBindInfo;
import com.velravik.cloud.domain.DownEntity;
import com.velravik.cloud.fragment.base.BaseFragment;
import com.velravik.cloud.service.DownService;
import com.velravik.cloud.ui.widget.VelravikCloudTitleBar;
import com.velravik.cloud.ui.widget.MorePopupWindow;
import com.velravik.cloud.ui.widget.RefreshListView;
import com.velravik.cloud.utils.FileUtils;
import com.velravik.cloud.utils.HandlerUtils;
import com.velravik.cloud.utils.IntentUtils;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.cloud.utils.OSSUtil;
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
import com.velravik.video.sdk.cloud.storage.entity.UserCloudInfo;
import com.velravik.video.sdk.cloud.storage.result.GetObjectsListResult;
import com.velravik.video.sdk.cloud.storage.result.GetUploadObjectInfoResult;
import com.velravik.video.sdk.cloud.storage.result.GetUserCloudInfoResult;
import com.velravik.video.sdk.cloud.storage.result.ObjectAddResult;
import com.velravik.video.sdk.cloud.storage.result.ObjectModifyResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.constant.PlatformCmd;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own listener for the title bar, buttons, list rows, checkbox,
 * pull-to-refresh and search, and the PlatformResultHandler for getObjectsList requests; the other
 * SDK calls pass their own anonymous handlers.
 */
public class CloudFragment extends BaseFragment implements VelravikCloudTitleBar.OnTitleViewClickListener, View.OnClickListener, CloudFileAdapter.OnChildSelectedListener, AdapterView.OnItemClickListener, PlatformResultHandler, CompoundButton.OnCheckedChangeListener, RefreshListView.OnRefreshListener, RefreshListView.OnClickSearchListener {

    /**
     * Passed as isBack on the first load; because it stays false, initData's first load also asks
     * the server for fresh data.
     */
    private boolean isFist = false;

    private MorePopupWindow mPopupWin;
    private VelravikCloud mVelravikCloud;
    private CloudFileAdapter mAdapter;
    private View mEditView;
    private CheckBox mCbSelecet;
    private TextView mTvSelect;
    private Button mBtnDel;
    private Button mBtnMove;
    private Button mBtnSell;
    private TextView mTvSell;

    private VelravikCloudTitleBar mTitleBar;
    private View mEmptyPart;
    private Button mEmptyBtn;
    private View mMainPart;
    private RefreshListView mFileObjLv;
    private View mLoadingPart;
    private View mExpirePart;

    /**
     * Rows of the folder on screen; each local read replaces the whole list, initLvData hands it
     * to a new adapter, and onItemClick reads rows from it by position.
     */
    private List<DBCloudFileEntity> mFileObjects = new ArrayList<DBCloudFileEntity>();
    /**
     * Database record of the folder on screen, looked up by its id; null when no record exists,
     * which showTitleText, controlMoreActionView and doBack treat as the top level.
     */
    private DBCloudFileEntity mCurFileEntity = null;
    /**
     * Id of the folder on screen; starts at "0", which the first load opens unless setCurrentDirId
     * changed it before the fragment was added.
     */
    private String mCurDirId = "0";
    /**
     * Same value as Activity.RESULT_OK (-1), checked in onActivityResult for the search screen's
     * result.
     */
    private static final int RESULT_OK = -1;
    private static final int SEARCH_REQUEST_CODE = 101;
    /**
     * Request-id counter for list requests; each requestGetObjectsList increments it first and
     * sends the new value, so only a reply carrying the current value may redraw the list.
     */
    private int mReqObjectId = 0;
    /**
     * False for exactly one checkbox change: the adapter's select-all callback clears it before
     * setting the box, so onCheckedChanged does not push the value back into the adapter.
     */
    private boolean isCanSelect = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.velravik_cloud_fragment_cloud, null);
        initView(view);
        initListener();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the fragment always leaves edit mode, dropping any selection made before.
        if (mAdapter != null && mAdapter.isEditType()) {
            mAdapter.setEditType(false);
            showEditFileView(false);
        }
        // Asks for the personal-cloud service state with request id 1000 and toggles the expiry
        // banner; both failure callbacks are empty, so on failure the banner stays as it was.
        VelravikCloud.getVelravikCloud().getUserCloudInfo(1000, ServiceType.PERSONAL_CLOUD_STORAGE, null, null, new PlatformResultHandler() {
            @Override
            public void onSuccess(PlatformResult result) {
                if (result.getErrorCode() == 0) {
                    GetUserCloudInfoResult infoReuslt = (GetUserCloudInfoResult) result;
                    List<UserCloudInfo> cloudInfoList = infoReuslt.getUserCloudInfoList();
                    if (cloudInfoList.size() > 0) {
                        UserCloudInfo cloudInfo = cloudInfoList.get(0);
                        // A positive difference means the expiry time has passed: now 1,000,000
                        // and expire time 900,000 give 100,000 and show the expired message, while
                        // an expire time of 1,200,000 gives -200,000 and hides the banner. An
                        // expire time of 0 is tested first and shows the not-opened message
                        // instead.
                        long expireTime = System.currentTimeMillis() - cloudInfo.getExpireTime();
                        if (cloudInfo.getExpireTime() == 0) {
                            showExpireView(getString(R.string.velravik_cloud_cloud_undredge), true);
                        } else {
                            if (expireTime > 0) {
                                showExpireView(getString(R.string.velravik_cloud_cloud_expire), true);
                            } else {
                                showExpireView("", false);
                            }
                        }
                    }
                } else if (result.getErrorCode() == 7733) {
                    showExpireView(getString(R.string.velravik_cloud_cloud_undredge), true);
                }
            }

            @Override
            public void onOtherFailure(PlatformResult result, HttpException ex) {

            }

            @Override
            public void onCommandExecFailure(PlatformResult result, int errorCode) {

            }

            // The banner excludes the more-actions icon and MainActivity's floating view: showing
            // it hides both, hiding it shows both again.
            void showExpireView(String msg, boolean isShow) {
                mTvSell.setText(msg);
                mExpirePart.setVisibility(isShow ? View.VISIBLE : View.GONE);
                mTitleBar.setVisibility(VelravikCloudTitleBar.TitleBarView.RIGHT_IMAGE_VIEW, isShow ? View.GONE : View.VISIBLE);
                if (ct != null) {
                    ((MainActivity) ct).setFloatVisibility(!isShow ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
    }

    /**
     * Before the fragment is added only the id is stored; onActivityCreated later loads that id
     * through initData.
     */
    public void setCurrentDirId(String dirId) {
        mCurDirId = dirId;
        if (isAdded()) {
            handlerFileList(dirId, false);
        }
    }

    private void initView(View view) {
        mTitleBar = (VelravikCloudTitleBar) view.findViewById(R.id.velravik_cloud_titlebar);
        mEmptyPart = view.findViewById(R.id.velravik_cloud_cloud_file_empty_part);
        mEmptyBtn = (Button) view.findViewById(R.id.velravik_cloud_btn_go_upload);
        mMainPart = view.findViewById(R.id.velravik_cloud_cloud_file_main_part);
        mFileObjLv = (RefreshListView) view.findViewById(R.id.velravik_cloud_refresh_lv);
        // Only pull-to-refresh is used; load-more paging is switched off.
        mFileObjLv.setIncludeLoadMore(false);
        mLoadingPart = view.findViewById(R.id.velravik_cloud_cloud_file_loading);
        mExpirePart = view.findViewById(R.id.velravik_cloud_cloud_expire_part);
        mBtnSell = (Button) view.findViewById(R.id.velravik_cloud_btn_go);
        mTvSell = (TextView) view.findViewById(R.id.velravik_cloud_tv_expire_msg);

        mEditView = view.findViewById(R.id.velravik_cloud_cloud_edit_view);
        mTvSelect = (TextView) view.findViewById(R.id.velravik_cloud_file_select_all_tv);
        mCbSelecet = (CheckBox) view.findViewById(R.id.velravik_cloud_file_select_all_cb);
        // The select-all label is a format string filled with the selected count; it starts at 0
        // and is refilled by onSelect and onCheckedChanged.
        mTvSelect.setText(String.format(getResources().getText(R.string.velravik_cloud_select_all) + "", 0));
        mBtnDel = (Button) view.findViewById(R.id.velravik_cloud_file_select_del_btn);
        mBtnMove = (Button) view.findViewById(R.id.velravik_cloud_file_select_move_btn);

    }

    private void initListener() {

        mTitleBar.setOnTitleViewClickListener(this);
        mEmptyBtn.setOnClickListener(this);

        mFileObjLv.setOnRefreshListener(this);
        mFileObjLv.setOnClickSearchListener(this);
        mFileObjLv.setOnItemClickListener(this);

        mCbSelecet.setOnCheckedChangeListener(this);
        mBtnDel.setOnClickListener(this);
        mBtnMove.setOnClickListener(this);

        mBtnSell.setOnClickListener(this);
    }

    /**
     * 根据数据的加载情况进行显示适配
     *
     * @param isEmpty true标示此处没有数据 false标示有数据
     *                void
     */
    private void sortView(boolean isEmpty) {

        // Any result clears the loading view; an empty folder shows the empty part instead of the
        // list.
        mLoadingPart.setVisibility(View.GONE);

        if (isEmpty) {
            // 没文件件时，状态判断
            if (mCurFileEntity != null && mCurFileEntity.getFile_type() == 2) {
                mEmptyBtn.setVisibility(View.GONE);
            } else {
                mEmptyBtn.setVisibility(View.VISIBLE);
            }
            mEmptyPart.setVisibility(View.VISIBLE);
            mMainPart.setVisibility(View.GONE);
        } else {
            mEmptyPart.setVisibility(View.GONE);
            mMainPart.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 为UI显示数据结果部分，做相关数据准备
     * void
     */
    private void initData() {

        ((MainActivity) ct).showFloat(true, false);
        mVelravikCloud = VelravikCloud.getVelravikCloud();
        // isFist is false here, so the first load reads the cache and also sends a list request.
        handlerFileList(mCurDirId, isFist);
    }

    /**
     *  显示列表界面，更新窗口界面
     * @param dirId 此文件的ID号
     * @param isBack true 时只读取本地数据库，不向服务器请求
     */
    public void handlerFileList(final String dirId, final boolean isBack) {

        // The id is stored before the task runs so that later replies and reloads use the new
        // folder; completeRefresh stops any pull-to-refresh indicator that is still spinning.
        mCurDirId = dirId;
        mFileObjLv.completeRefresh();
        // Database reads and sending the request run off the main thread; the request's reply
        // arrives later in onSuccess or one of the failure callbacks.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected void onPreExecute() {

                mLoadingPart.setVisibility(View.VISIBLE);
                mMainPart.setVisibility(View.GONE);

            }

            @Override
            protected Boolean doInBackground(Void... params) {
                mFileObjects = getFileListFormDB(dirId);
                // The folder's own record is read with the same id as its rows; it drives the
                // title, back navigation and the type-2 restrictions.
                mCurFileEntity = getFileEntity(dirId);
                if (!isBack)
                    requestGetObjectsList(dirId);
                // A null list and an empty list both count as an empty folder.
                return mFileObjects == null || mFileObjects.size() == 0;
            }

            @Override
            protected void onPostExecute(Boolean isEmpty) {
                // Skips all view work if the fragment was detached while the task was running.
                if (isAdded()) {
                    // An empty result with a server request pending leaves the loading view
                    // showing until the server reply or failure arrives.
                    if (!isEmpty || isBack) {
                        sortView(isEmpty);
                        initLvData();
                    }
                    // Title and more-actions icon are updated even when the loading view stays up
                    // for a pending request.
                    showTitleText();
                    controlMoreActionView();
                }
            }
        }.execute();
    }

    /**
     * Folders of file type 2 hide the more-actions icon (INVISIBLE keeps its space in the bar);
     * every other case, including the top level with no record, shows it.
     */
    private void controlMoreActionView() {

        if (mCurFileEntity != null && mCurFileEntity.getFile_type() == 2) {
            mTitleBar.setVisibility(VelravikCloudTitleBar.TitleBarView.RIGHT_IMAGE_VIEW, View.INVISIBLE);
        } else {
            mTitleBar.setVisibility(VelravikCloudTitleBar.TitleBarView.RIGHT_IMAGE_VIEW, View.VISIBLE);
        }
    }

    /**
     * 从本地数据库读取指定ID的文件记录
     *
     * @param dirId
     * @return DBCloudFileEntity
     */
    private DBCloudFileEntity getFileEntity(String dirId) {

        // The lookup is keyed by the folder id together with the user name from the SDK.
        return DBService.getFileByID(dirId, mVelravikCloud.getUserName());
    }

    /**
     * 从本地数据库读取指定目录下的文件列表
     *
     * @param dirId
     * @return List<DBCloudFileEntity>
     */
    private List<DBCloudFileEntity> getFileListFormDB(String dirId) {

        return DBService.getFileList(dirId, VelravikCloud.getVelravikCloud().getUserName());
    }

    /**
     * 准备数据并添加给ListView列表控件
     * void
     */
    private void initLvData() {

        // A new adapter is built on every load, so edit mode and selections held by the previous
        // adapter are lost and its listeners are attached again each time.
        if (mFileObjects != null) {
            mAdapter = new CloudFileAdapter(ct, mFileObjects, mFileObjLv);
            mAdapter.setOnChildSelectedListener(this);
            mAdapter.setOnSelectAllChanagedListener(new CloudFileAdapter.OnSelectAllChanagedListener() {

                @Override
                public void onSelectAll(boolean isSelectAll) {

                    //判断在滑动过程中会调用此方法，在此处进行判断，已经显示的数据状态是否改变了
                    if (mCbSelecet.isChecked() != isSelectAll) {
                        // Cleared before setChecked so that the onCheckedChanged this triggers
                        // does not call setIsSelectAll, which would change the selection of every
                        // row.
                        isCanSelect = false;
                        mCbSelecet.setChecked(isSelectAll);
                    }

                }

                @Override
                public void onSelect(int count) {
                    // Fills the label with the count the adapter reports.
                    String text = getResources().getText(R.string.velravik_cloud_select_all) + "";
                    text = String.format(text, count);
                    mTvSelect.setText(text);
                }

            });
            mFileObjLv.setAdapter(mAdapter);
        }
    }

    /**
     * 根据相关的可以调整标题中的显示内容
     * void
     */
    private void showTitleText() {

        // Shows the current folder's file name, or the generic storage title at the top level.
        if (mCurFileEntity != null) {
            mTitleBar.setTitle(mCurFileEntity.getFile_name());
        } else {
            mTitleBar.setTitle(getString(R.string.velravik_cloud_cloud_storage));
        }
    }

    /**
     * @param isShow true 显示标题栏返回键，false 隐藏
     */
    private void showTitleBarBackBtn(boolean isShow) {

        mTitleBar.setVisibility(VelravikCloudTitleBar.TitleBarView.LEFT_IMAGE_VIEW, isShow ? View.VISIBLE : View.GONE);
    }

    /**
     *  重新构建的弹出窗体去实现创建文件夹功能
     * void
     */
    private void showReBuildDialog() {

        // The dialog only collects the name; the folder is then created by the two-request chain
        // started in onConfirm.
        ReBuildAlertDialog buildDialog = new ReBuildAlertDialog(ct, R.style.velravik_cloud_dialog);
        buildDialog.setOnRebuildListener(new ReBuildAlertDialog.OnRebuildListener() {

            @Override
            public void onConfirm(ReBuildAlertDialog dialog, String folderName) {

                dialog.dismiss();
                //先发GetUploadObjectInfo取到存储信息，成功后再发ObjectAdd请求并写入本地数据库
                requestGetUploadObjectInfo(mCurDirId, folderName);
            }

            @Override
            public void onCancel(ReBuildAlertDialog dialog) {

                dialog.dismiss();
            }
        });
        buildDialog.show();
    }

    /**
     * 弹出窗体显示
     * void
     */
    private void showPopWindow() {

        // The popup is built once and reused; its listeners read mCurDirId when clicked, so they
        // act on the folder on screen at that moment.
        if (mPopupWin == null) {
            mPopupWin = new MorePopupWindow(ct);
            mPopupWin.setOnCmdClickListener(new MorePopupWindow.OnCmdClickListener() {

                @Override
                public void onUpLoad() {

                    mPopupWin.dismiss();
                    Intent intent = new Intent(getActivity(), FileUploadActivity.class);
                    intent.putExtra("dir_id", mCurDirId);
                    startActivity(intent);
                }

                @Override
                public void onReBuild() {

                    mPopupWin.dismiss();
                    showReBuildDialog();
                }

                @Override
                public void onEdit() {

                    mPopupWin.dismiss();
                    showEditFileView(true);
                }

                @Override
                public void onUpGrade() {

                    mPopupWin.dismiss();
                    requestUserCloudInfo(ServiceType.PERSONAL_CLOUD_STORAGE);

                }

            });
            // However the popup closes, full window opacity comes back, undoing the dimming
            // applied before it is shown.
            mPopupWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {

                    setWindAlpha(1f);
                }
            });

        }
        // Dims the host window to 40% while the menu is open.
        setWindAlpha(0.4f);
        mPopupWin.showPopupWindow(mTitleBar);
    }

    /**
     * 此方法用来设置弹出窗体的透明度
     *
     * @param f 弹出窗体的透明值
     *          void
     */
    public void setWindAlpha(float f) {

        // Applies to the whole window of ct, with values from 0 (transparent) to 1 (opaque).
        WindowManager.LayoutParams params = ct.getWindow().getAttributes();
        params.alpha = f;
        ct.getWindow().setAttributes(params);
    }

    /**
     * 点击编辑后，点击编辑界面的功能一，删除功能或者功能二，编辑功能
     *
     * @param isDel true ：点击删除按钮  false : 点击移动按钮
     *              void
     */
    private void doEditFile(boolean isDel) {

        // Both actions use the rows selected in the adapter; with none selected only a toast
        // appears. Delete needs just the ids, move passes the whole entities.
        if (mAdapter != null) {
            ArrayList<DBCloudFileEntity> delFileEntity = (ArrayList<DBCloudFileEntity>) mAdapter.getDelFileEntity();
            if (delFileEntity != null && delFileEntity.size() > 0) {
                List<String> objIds = HandlerUtils.getFileEntityFileIds(delFileEntity);
                if (isDel) {
                    doDelFile(objIds);
                } else {
                    doMoveFile(delFileEntity);
                }
            } else {
                ToastUtil.showToast(R.string.velravik_cloud_select_edit_file);
            }
        }
    }

    /**
     * 根据是否处于编辑状态调整界面显示
     * void
     */
    private void showEditFileView(boolean isEdit) {

        // Edit mode swaps the more-actions icon for a Cancel text and shows the delete/move bar;
        // leaving it restores the icon. Both paths uncheck select-all, and if the box was checked
        // onCheckedChanged then clears the adapter's selection.
        if (isEdit) {
            mTitleBar.setVisibility(VelravikCloudTitleBar.TitleBarView.RIGHT_IMAGE_VIEW, View.GONE);
            mTitleBar.setRightText(R.string.velravik_cloud_cancel);
            mEditView.setVisibility(View.VISIBLE);
            if (mAdapter != null) {
                mAdapter.setEditType(true);
            }
            mCbSelecet.setChecked(false);
        } else {
            mTitleBar.setVisibility(VelravikCloudTitleBar.TitleBarView.RIGHT_IMAGE_VIEW, View.VISIBLE);
            mTitleBar.setVisibility(VelravikCloudTitleBar.TitleBarView.RIGHT_TEXT_VIEW, View.GONE);
            mEditView.setVisibility(View.GONE);
            if (mAdapter != null) {
                mAdapter.setEditType(false);
            }
            mCbSelecet.setChecked(false);
        }
    }

    /**
     * Only user-driven changes reach setIsSelectAll, while the label always shows the adapter's
     * current selected count; the flag is set back to true at the end so the next change counts as
     * user-driven.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (mAdapter != null && isCanSelect) {
            mAdapter.setIsSelectAll(isChecked);
        }
        if (mAdapter != null) {
            mTvSelect.setText(String.format(getResources().getText(R.string.velravik_cloud_select_all) + "", mAdapter.getDelFileEntity().size()));
        }
        isCanSelect = true;
    }

    /**
     * Right image opens the menu, left image hands back navigation to the activity, and right text
     * (Cancel, shown in edit mode) leaves edit mode.
     */
    @Override
    public void onTitleBarClick(VelravikCloudTitleBar.TitleBarView view) {

        if (VelravikCloudTitleBar.TitleBarView.RIGHT_IMAGE_VIEW.equals(view)) {
            showPopWindow();
        } else if (VelravikCloudTitleBar.TitleBarView.LEFT_IMAGE_VIEW.equals(view)) {
            ct.onBackPressed();
        } else if (VelravikCloudTitleBar.TitleBarView.RIGHT_TEXT_VIEW.equals(view)) {
            showEditFileView(false);
        }
    }

    /**
     * 文件存储子目录的返回回退实现
     *
     * @return true 表示已在根目录，需由外部处理返回
     */
    public boolean doBack() {

        // Back has three levels: leave edit mode, else open the parent folder from the cache only
        // (isBack true, no server request), else report the top level. Example: inside folder B
        // whose dir_id is A, back shows A and returns false; at the top level mCurFileEntity is
        // null and it returns true.
        if (mAdapter != null && mAdapter.isEditType()) {

            mAdapter.setEditType(false);
            showEditFileView(false);
            mFileObjLv.hideHeader();

        } else if (null != mCurFileEntity) {

            handlerFileList(mCurFileEntity.getDir_id(), true);
            mFileObjLv.hideHeader();

        } else {

            mFileObjLv.hideHeader();
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {

        // Upload from the empty view passes the current folder as dir_id, just like the popup's
        // upload item.
        if (v == mBtnDel) {
            doEditFile(true);
        } else if (v == mEmptyBtn) {
            Intent intent = new Intent(getActivity(), FileUploadActivity.class);
            intent.putExtra("dir_id", mCurDirId);
            startActivity(intent);
        } else if (v == mBtnMove) {
            doEditFile(false);
        } else if (v == mBtnSell) {
            // The banner's button opens the purchase page for personal cloud storage.
            OrderDetailWebViewActivity.startActivityForAddService(ct, ServiceType.PERSONAL_CLOUD_STORAGE, null, null);
        }
    }

    @Override
    public void onChildSelected(DBCloudFileEntity fileEntity, CloudFileAdapter.HandlerType type) {
        if (CloudFileAdapter.HandlerType.DOWNLOAD == type) {
            // 这是一个文件，现在要去处理一下
            int type2 = fileEntity.getFile_type();
            // Only rows of file type 0 can be downloaded; before starting, any transport record
            // with the same local id is checked.
            if (type2 != 0) {
                ToastUtil.showToast(R.string.velravik_cloud_folder_not_support_download);
                return;
            }
            if (DBService.getTranportEntityByLocalID(fileEntity.getLocal_id()) != null) {

                // The record is read a second time; this second copy is the one used.
                DBCloudTransportEntity dbCloudTransportEntity = DBService.getTranportEntityByLocalID(fileEntity.getLocal_id());
                int trans_type = dbCloudTransportEntity.getTransport_type();
                switch (trans_type) {
                    case 0:
                        //如果是上传记录，判断本地文件是否存在
                        dbCloudTransportEntity.getTransport_state();
                        // If the local file is missing, handleConfict deletes the record and
                        // returns false, so the download goes ahead.
                        if (handleConfict(dbCloudTransportEntity)) {
                            return;
                        }
                        break;
                    case 1:
                        //如果是下载，并且是上次下载成功，那么就判断该文件是否存在
                        int trans_state = dbCloudTransportEntity.getTransport_state();
                        // Download states 0, 1 and 2 show the already-running toast and start
                        // nothing; state 3 goes through the local-file check; any other state
                        // falls through to a new download.
                        if (trans_state == 0
                                || trans_state == 1
                                || trans_state == 2) {
                            ToastUtil.showToast(R.string.velravik_cloud_download_task_already_running);
                            return;
                        }
                        if (trans_state == 3) {
                            if (handleConfict(dbCloudTransportEntity)) {
                                return;
                            }
                        }
                        break;
                }
            }
            sendDownServcie(fileEntity);
        } else if (CloudFileAdapter.HandlerType.MOVE == type) {
            // A single-row move uses the same FileUploadDirChooseActivity extras as doMoveFile
            // (intent_key 110, a JSON list of real ids, user name, source folder as real_id), but
            // takes the source folder from the row's dir_id.
            String id = fileEntity.getDir_id();
            String userNameString = fileEntity.getUser_name();
            Intent intent = new Intent(getActivity(), FileUploadDirChooseActivity.class);
            Gson gson = new Gson();

            List<String> idList = new ArrayList<>();
            idList.add(fileEntity.getReal_id());
            Type idListType = new TypeToken<List<String>>() {
            }.getType();
            String jsonString = gson.toJson(idList, idListType);

            intent.putExtra("intent_key", 110);
            intent.putExtra("json", jsonString);
            intent.putExtra("user_name", userNameString);
            intent.putExtra("real_id", id);
            startActivity(intent);
        } else if (CloudFileAdapter.HandlerType.DELETE == type) {
            // A single delete goes through the same confirm dialog and request as a multi-select
            // delete.
            doDelFile(Arrays.asList(fileEntity.getReal_id()));
        } else if (CloudFileAdapter.HandlerType.SHARE == type) {
            ToastUtil.showToast(R.string.velravik_cloud_unsupported);
        } else if (CloudFileAdapter.HandlerType.RENAME == type) {
            doReName(fileEntity);
        }
    }

    /**
     * Wraps one file as a one-element DownEntity list serialized with Gson, which DownService
     * receives under the JSON key together with the download action. Transfer size and speed start
     * at 0, the local path is built from user name and file name, and the thumbnail is OSSUtil's
     * photo URL.
     */
    private void sendDownServcie(DBCloudFileEntity fileEntity) {
        Intent intent = new Intent(getActivity(), DownService.class);
        Gson gson = new Gson();

        DownEntity entity = new DownEntity();
        entity.setCloud_file_name(fileEntity.getCloud_file_name());
        entity.setFile_name(fileEntity.getFile_name());
        entity.setFile_size(fileEntity.getFile_size());
        entity.setFile_type(DownEntity.getFileType(fileEntity.getFile_name()));
        // Marked as a folder for any type other than 0, although callers here only reach this with
        // type 0.
        entity.setFolder(fileEntity.getFile_type() == 0 ? false : true);
        entity.setLocal_id((int) fileEntity.getLocal_id());
        entity.setLocal_path(FileUtils.getDownloadFilePath(VelravikCloud.getVelravikCloud().getUserName(), entity.getFile_name()));
        entity.setReal_id(fileEntity.getReal_id());
        entity.setSelected(false);
        entity.setThumbUrl(OSSUtil.getPhotoUrl(fileEntity.getCloud_file_name(), true));
        entity.setTransfer_size(0);
        entity.setSpeed(0);
        List<DownEntity> downList = new ArrayList<>();
        downList.add(entity);
        Type jsonType = new TypeToken<List<DownEntity>>() {
        }.getType();
        String json = gson.toJson(downList, jsonType);
        intent.putExtra("JSON_LIST_OF_DONWENTITY_KEY", json);
        intent.setAction("TRANSPORTATION_DOWNLOAD_LIST_ACTION");
        getActivity().startService(intent);
    }

    /**
     * No local file: the stale transport record is deleted and false lets the caller start a new
     * download. File present: MyDialog shows itself and true stops the caller, leaving open,
     * re-download or cancel to the dialog's buttons. The flag is logged right after the dialog
     * opens, before any button press, so it shows its initial false.
     */
    private boolean handleConfict(DBCloudTransportEntity dbCloudTransportEntity) {
        String local_path = dbCloudTransportEntity.getLocal_path();
        LogUtil.i(local_path);
        File file = new File(local_path);
        if (!file.exists()) {
            DBService.deleteTransport(dbCloudTransportEntity.getLocal_id());
            return false;
        }
        MyDialog mDialog = new MyDialog(ct, dbCloudTransportEntity);
        Log.i("handleConfict ", mDialog.getReturnFlag() + "");
        return true;
    }

    /**
     * Rename sends one FileObject built by HandlerUtils with the new name and the same parent
     * folder; an unchanged name sends nothing.
     */
    private void doReName(final DBCloudFileEntity fileEntity) {

        final ReNameDialog dialog = new ReNameDialog(ct, R.style.velravik_cloud_dialog);
        dialog.setDBCloudEntity(fileEntity);
        dialog.setOnReNameListener(new ReNameDialog.OnReNameListener() {

            @Override
            public void onConfirm(ReNameDialog dialog, String folderName) {

                dialog.dismiss();
                //若前后文件名没有变化，则不进行操作
                if (fileEntity.getFile_name().equals(folderName)) {
                    return;
                }
                List<FileObject> fileObjects = HandlerUtils.parseFileEntity2FileObjects(fileEntity, folderName, fileEntity.getDir_id());
                requestObjectModify(fileObjects);
            }

            @Override
            public void onCancel(ReNameDialog dialog) {

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 获取用户上云信息
     *
     * @param serviceType 服务类型
     */
    private void requestUserCloudInfo(ServiceType serviceType) {
        // Without network nothing is sent and no dialog appears. The request id is the service
        // type's number, which onSuccess uses to choose the screen: PUSH opens the device-binding
        // service page, PERSONAL_CLOUD_STORAGE the upgrade page; in this fragment it is only
        // called with PERSONAL_CLOUD_STORAGE.
        if (checkNetState()) {
            showProgDialog(getString(R.string.velravik_cloud_waiting));
            mVelravikCloud.getUserCloudInfo(serviceType.getNum(), serviceType,
                    null, null, new PlatformResultHandler() {

                        @Override
                        public void onOtherFailure(PlatformResult result,
                                                   HttpException ex) {

                            // Only replies to getUserCloudInfo are handled, and each of them
                            // closes the progress dialog.
                            PlatformCmd cmd = result.getRequestCommand();
                            if (PlatformCmd.getUserCloudInfo == cmd) {
                                dismissProgDialog();
                                ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(ct).get(404));
                            }
                        }

                        @Override
                        public void onCommandExecFailure(PlatformResult result,
                                                         int errorCode) {

                            PlatformCmd cmd = result.getRequestCommand();
                            if (PlatformCmd.getUserCloudInfo == cmd) {
                                dismissProgDialog();
                                ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(ct).get(errorCode, "unknown error"));
                            }
                        }

                        @Override
                        public void onSuccess(PlatformResult result) {

                            // 指令
                            PlatformCmd cmd = result.getRequestCommand();
                            if (PlatformCmd.getUserCloudInfo == cmd) {
                                dismissProgDialog();
                                GetUserCloudInfoResult infoResult = (GetUserCloudInfoResult) result;
                                List<UserCloudInfo> infoList = infoResult.getUserCloudInfoList();
                                if (null != infoList && infoList.size() > 0) {
                                    UserCloudInfo userCloudInfo = infoList.get(0);
                                    // 构造跳转对象，跳转购买服务
                                    if (ServiceType.PUSH.getNum() == result.getRequestId()) {
                                        CloudBindInfo info = new CloudBindInfo(null, userCloudInfo);
                                        DevBindSerDetailActivity.startActivity(ct, info);
                                    } else if (ServiceType.PERSONAL_CLOUD_STORAGE.getNum() == result.getRequestId()) {
                                        //个人云
                                        CloudBindInfo bindInfo = new CloudBindInfo(null, userCloudInfo);
                                        OrderDetailWebViewActivity.startActivityForUpdateService(ct, bindInfo, null, null);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Success is judged by the first object's state in the reply map, found by its id; rename
     * sends one object. The cache changes only on success, but the folder is reloaded from the
     * cache either way.
     */
    protected void requestObjectModify(final List<FileObject> fileObjList) {

        if (checkNetState()) {
            showProgDialog(getString(R.string.velravik_cloud_waiting));
            // 向服务器发出修改文件的请求
            mVelravikCloud.objectModify(2, fileObjList, 1, Integer.MAX_VALUE, new PlatformResultHandler() {

                @Override
                public void onSuccess(PlatformResult result) {

                    dismissProgDialog();
                    ObjectModifyResult modifyResult = (ObjectModifyResult) result;
                    Map<String, ModifyState> resultMap = modifyResult.getModifyStateMap();
                    if (resultMap.get(fileObjList.get(0).getId()) == ModifyState.MODIFY_SUCCESS) {
                        changeDB(fileObjList);
                    } else {
                        ToastUtil.showToast(fileObjList.get(0).getFileName() + " " + getString(R.string.velravik_cloud_rename_failed));
                    }
                    handlerFileList(mCurDirId, true);
                }

                private void changeDB(List<FileObject> fileObjList) {

                    //更改数据库
                    DBService.updateObjectModify(fileObjList);
                }

                @Override
                public void onOtherFailure(PlatformResult result, HttpException ex) {

                    dismissProgDialog();
                    ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(404));
                }

                @Override
                public void onCommandExecFailure(PlatformResult result, int errorCode) {

                    dismissProgDialog();
                    ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(errorCode, "unknown error"));
                }
            });
        }
    }

    /**
     * Nothing is sent until the user confirms.
     */
    private void doDelFile(final List<String> objIds) {

        VelravikAlertDialog dialog = new VelravikAlertDialog(ct, R.style.velravik_cloud_dialog);
        dialog.setMsg(getString(R.string.velravik_cloud_delete_this_files));
        dialog.setPositionMsg(getString(R.string.velravik_cloud_confirm));
        dialog.setCancelMsg(getString(R.string.velravik_cloud_cancel));
        dialog.setOnHandListener(new VelravikAlertDialog.OnHandListener() {
            @Override
            public void onConfirm(VelravikAlertDialog dialog) {
                dialog.dismiss();
                requestDelFile(objIds);
            }

            @Override
            public void onCancel(VelravikAlertDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * The selected rows' real ids are serialized as a JSON list and the current folder is passed
     * as real_id.
     */
    private void doMoveFile(ArrayList<DBCloudFileEntity> moveFileEntity) {

        Intent intent = new Intent(getActivity(), FileUploadDirChooseActivity.class);
        Gson gson = new Gson();
        Type type = new TypeToken<List<Long>>() {
        }.getType();

        List<String> moveIds = new ArrayList<>();
        for (DBCloudFileEntity dbCloudFileEntity : moveFileEntity) {
            moveIds.add(dbCloudFileEntity.getReal_id());
        }
        String json = gson.toJson(moveIds, type);
        intent.putExtra("intent_key", 110);
        intent.putExtra("json", json);
        intent.putExtra("user_name", VelravikCloud.getVelravikCloud().getUserName());
        intent.putExtra("real_id", mCurDirId);
        getActivity().startActivity(intent);
    }

    /**
     * Row taps are ignored in edit mode. Positions are one ahead of mFileObjects, so position 1 is
     * row index 0. Types 1 and 2 open as folders with a server request; other rows open by their
     * cloud file name as a photo or a video.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (!mAdapter.isEditType()) {

            int type = 0;
            DBCloudFileEntity fileEntity = mFileObjects.get(position - 1);
            type = fileEntity.getFile_type();
            if (type == 1 || type == 2) {
                mCurFileEntity = fileEntity;
                handlerFileList(mCurFileEntity.getReal_id(), false);
            } else {
                String cloudName = fileEntity.getCloud_file_name();
                if (StringUtils.isPhotoRes(cloudName)) {
                    // The image viewer gets every photo row of the current folder, not just the
                    // tapped one.
                    ArrayList<DBCloudFileEntity> picTypeDbFiles = HandlerUtils.getPicTypeDbFile(mFileObjects);
                    ImageDetailActivity.startActivity(ct, fileEntity, picTypeDbFiles);

                } else if (StringUtils.isVideoRes(cloudName)) {
                    // A video plays from the local copy when its transport record has a path and
                    // that file exists; otherwise it streams from the OSS video URL.
                    DBCloudTransportEntity transportEntity = DBService.getTranportEntityByLocalID(fileEntity.getLocal_id());
                    String url;
                    if (transportEntity != null && !TextUtils.isEmpty(transportEntity.getLocal_path())) {
                        url = transportEntity.getLocal_path();
                        File file = new File(url);
                        if (file.exists()) {
                            IntentUtils.playLocalVideo(ct, url);
                        } else {
                            url = OSSUtil.getVideoUrl(fileEntity.getCloud_file_name());
                            IntentUtils.playNetVideo(ct, url);
                        }
                    } else {
                        url = OSSUtil.getVideoUrl(fileEntity.getCloud_file_name());
                        IntentUtils.playNetVideo(ct, url);
                    }
                } else {
                    ToastUtil.showToast(R.string.velravik_cloud_not_support_open_file);
                }
            }
            mFileObjLv.hideHeader();
        }
    }

    /**
     *  向网络请求，删除云端文件
     * @param objIds
     * void
     */
    private void requestDelFile(final List<String> objIds) {

        // Cache rows are removed only after the server confirms; the reload then asks the server
        // again (isBack false) so the list follows the server, and a multi-select delete also
        // leaves edit mode.
        if (checkNetState()) {
            showProgDialog(getString(R.string.velravik_cloud_waiting));
            mVelravikCloud.objectDel(1, objIds, new PlatformResultHandler() {

                @Override
                public void onSuccess(PlatformResult result) {

                    DBService.deleteFileByRealId(objIds);
                    dismissProgDialog();
                    handlerFileList(mCurDirId, false);
                    if (mAdapter != null && mAdapter.isEditType()) {
                        showEditFileView(false);
                    }
                }

                @Override
                public void onOtherFailure(PlatformResult result, HttpException ex) {

                    dismissProgDialog();
                    ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(404));
                }

                @Override
                public void onCommandExecFailure(PlatformResult result, int errorCode) {

                    dismissProgDialog();
                    ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(errorCode, "unknown error"));
                }
            });
        }
    }

    /**
     *  新建文件夹时，向服务器请求该文件夹的存储信息
     * @param dirId 所在目录的ID号
     * @param fileName 新文件夹的名称
     * void
     */
    public void requestGetUploadObjectInfo(String dirId, String fileName) {

        // Step one of creating a folder: an object of type NORMAL_DIR, size 0, empty suffix and
        // the current time, under dirId. The progress dialog stays open across both steps; success
        // here does not close it, the callbacks of requestObjectAdd do.
        if (checkNetState()) {
            showProgDialog(getString(R.string.velravik_cloud_waiting));
            final FileObject obj = new FileObject();

            obj.setDirId(dirId);
            obj.setFileName(fileName);
            obj.setFileSize(0);
            obj.setFileType(FileObjectType.NORMAL_DIR);
            obj.setCreateTime(System.currentTimeMillis());
            obj.setSuffix("");
            mVelravikCloud.getUploadObjectInfo(0, Arrays.asList(obj), 1, Integer.MAX_VALUE, new PlatformResultHandler() {

                @Override
                public void onSuccess(PlatformResult result) {

                    GetUploadObjectInfoResult infoResult = (GetUploadObjectInfoResult) result;
                    // One object was sent, so the first info in the reply belongs to it.
                    FileObjectInfo objectInfo = infoResult.getFileObjectInfos().get(0);
                    requestObjectAdd(obj, objectInfo);
                }

                @Override
                public void onOtherFailure(PlatformResult result, HttpException ex) {

                    dismissProgDialog();
                    ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(404));
                }

                @Override
                public void onCommandExecFailure(PlatformResult result, int errorCode) {

                    dismissProgDialog();
                    ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(errorCode, "unknown error"));
                }

            });
        }
    }

    /**
     *  新建文件夹：向服务器添加该对象，成功后写入本地数据库
     * @param obj 需要添加的对象
     * @param objectInfo 此对象对应的服务器资源信息
     * void
     */
    private void requestObjectAdd(final FileObject obj, FileObjectInfo objectInfo) {

        // Step two registers the object with the cloud file name, host and site path from step
        // one. The id the server returns is written into obj before the cache insert, so the new
        // row carries it; the reload then reads only the cache.
        if (checkNetState()) {
            mVelravikCloud.objectAdd(0, obj, objectInfo.getCloudFileName(), objectInfo.getHostName(), objectInfo.getSitePath(), new PlatformResultHandler() {

                @Override
                public void onSuccess(PlatformResult result) {

                    dismissProgDialog();
                    ObjectAddResult infoResult = (ObjectAddResult) result;
                    String id = infoResult.getId();
                    obj.setId(id);
                    savaFileObj2DB(obj);
                }

                private void savaFileObj2DB(FileObject fileObj) {

                    DBService.insertFile(fileObj, mVelravikCloud.getUserName());
                    handlerFileList(mCurDirId, true);
                }

                @Override
                public void onOtherFailure(PlatformResult result, HttpException ex) {

                    dismissProgDialog();
                    ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(404));
                }

                @Override
                public void onCommandExecFailure(PlatformResult result, int errorCode) {

                    dismissProgDialog();
                    ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(errorCode, "unknown error"));
                }

            });
        }
    }

    /**
     * 刷新对应索引的文件列表
     * @param dirId 文件夹的ID信息
     * void
     */
    public void updateFileObjectList(String dirId) {
        // A refresh for any folder other than the one on screen is ignored.
        if (mCurDirId.equals(dirId)) {
            requestGetObjectsList(mCurDirId);
        }
    }

    /**
     *  向后台请求最新的文件列表数据
     * @param dirId 文件夹ID
     * void
     */
    private void requestGetObjectsList(String dirId) {
        // Because of the increment the sent id equals mReqObjectId afterwards, making this the
        // newest request; replies to earlier ones stop matching. Every reply goes to this
        // fragment's onSuccess or failure callbacks.
        mVelravikCloud.getObjectsList(++mReqObjectId, dirId, FileObjectReqType.ALL, FileObjectSortMethod.SORT_BY_SYS, "", 1,
                Integer.MAX_VALUE, this);
        LogUtil.d("cloudFragment", "requestId = " + mReqObjectId);

    }

    /**
     * Every failed list request shows a toast and stops the refresh indicator, but only the newest
     * one swaps the loading view for the list or empty view via sortView, using whatever rows the
     * cache gave. Example: a load with an empty cache leaves loading showing; its failure then
     * shows the empty view.
     */
    @Override
    public void onCommandExecFailure(PlatformResult result, int errorCode) {

        PlatformCmd cmd = result.getRequestCommand();
        if (PlatformCmd.getObjectsList == cmd) {
            ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(errorCode, "unknown error"));
            mFileObjLv.completeRefresh();
            if (result.getRequestId() == mReqObjectId) {
                sortView(mFileObjects == null || mFileObjects.size() == 0);
            }
            LogUtil.d("cloudFragment", "resuleId = " + result.getRequestId() + " , requestId = " + mReqObjectId + ",exefailure");
        }

    }

    @Override
    public void onOtherFailure(PlatformResult result, HttpException ex) {

        PlatformCmd cmd = result.getRequestCommand();
        if (PlatformCmd.getObjectsList == cmd) {
            ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap(getActivity()).get(404));
            mFileObjLv.completeRefresh();
            if (result.getRequestId() == mReqObjectId) {
                sortView(mFileObjects == null || mFileObjects.size() == 0);
            }
            LogUtil.d("cloudFragment", "resuleId = " + result.getRequestId() + " , requestId = " + mReqObjectId + ", failure");
        }

    }

    /**
     * Every reply is written into the cache, even one from an older request; only the newest reply
     * re-reads and redraws. Example: with requests 3 (pull-to-refresh) and 4 (a folder opened)
     * pending, reply 3 stores its rows without redrawing, and reply 4 redraws the folder.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(PlatformResult result) {

        PlatformCmd cmd = result.getRequestCommand();
        if (PlatformCmd.getObjectsList == cmd) {
            LogUtil.d("cloudFragment", "resuleId = " + result.getRequestId() + " , requestId = " + mReqObjectId + ",success");
            GetObjectsListResult infoList = (GetObjectsListResult) result;
            List<FileObject> objectList = infoList.getFileObjectList();
            //返回值存入数据库
            DBService.insertFileList(objectList, mVelravikCloud.getUserName());

            //              若是最近一次请求发出时，才进行相关数据的刷新（即本地数据刷新，刷新ListView）
            //                若之前申请的其他能够刷新的操作，则不进行该部分操作
            if (result.getRequestId() == mReqObjectId) {
                // Reads the folder now on screen, not whichever folder the reply was for.
                mFileObjects = getFileListFormDB(mCurDirId);
                sortView(mFileObjects == null || mFileObjects.size() == 0);
                initLvData();
            }
            mFileObjLv.completeRefresh();
        }

    }

    /**
     * Only the server is asked; the cache is read again once the reply arrives.
     */
    @Override
    public void onPullRefresh() {

        //        请求文件列表刷新
        requestGetObjectsList(mCurDirId);
    }

    /**
     * The chosen result arrives in onActivityResult under SEARCH_REQUEST_CODE.
     */
    @Override
    public void onClickSearch() {

        //    点击搜索,弹出SearchFileActivity
        startActivityForResult(new Intent(ct, SearchFileActivity.class), SEARCH_REQUEST_CODE);
        mFileObjLv.hideHeader();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 响应从SearchFileActivity返回的数据和状态
        if (resultCode == RESULT_OK && requestCode == SEARCH_REQUEST_CODE) {
            // The search screen returns a real id, which is opened as the current folder with a
            // server request; handlerFileList reads that folder's record again.
            String entityRealId = data.getStringExtra("search_return");
            handlerFileList(entityRealId, false);
        }
    }

    /**
     * SDCard
     * 有文件存在
     */
    class MyDialog extends Dialog implements android.view.View.OnClickListener {

        /**
         * Dialog for a file whose copy is already on disk, offering open, re-download or cancel.
         */
        TextView mOpenLocalFileTV;
        TextView mReDownTV;
        TextView mCancelTV;

        /**
         * True after open or cancel, false after re-download; it starts false until a button is
         * pressed.
         */
        private boolean mReturn;
        private DBCloudTransportEntity mTransFileEntity;

        public MyDialog(Context context,
                        DBCloudTransportEntity dbCloudTransportEntity) {

            super(context, R.style.velravik_cloud_dialog);
            setContentView(R.layout.velravik_cloud_dialog);

            mTransFileEntity = dbCloudTransportEntity;

            mOpenLocalFileTV = (TextView) findViewById(R.id.velravik_cloud_dialog_open_local_file);
            mReDownTV = (TextView) findViewById(R.id.velravik_cloud_dialog_redownload_file);
            mCancelTV = (TextView) findViewById(R.id.velravik_cloud_dialog_cancel);
            mOpenLocalFileTV.setOnClickListener(this);
            mReDownTV.setOnClickListener(this);
            mCancelTV.setOnClickListener(this);
            // The constructor shows the dialog itself, so creating it is enough; back and touches
            // outside also dismiss it.
            show();
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }

        public boolean getReturnFlag() {

            return mReturn;
        }

        @Override
        public void onClick(View v) {

            if (v == mOpenLocalFileTV) {

                //                打开文件
                String local_path = mTransFileEntity.getLocal_path();
                // Opened with ACTION_VIEW and a MIME type from FileUtils, through the fragment's
                // startActivity.
                File file = new File(local_path);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), FileUtils.getMIMEType(file));
                startActivity(intent);

                mReturn = true;
                cancel();
            } else if (v == mReDownTV) {
                //                删除文件并设置下载
                DBCloudFileEntity fileEntity = DBService.getFileByLocalID(mTransFileEntity.getLocal_id());
                DBService.deleteTransport(mTransFileEntity.getLocal_id());
                mReturn = false;
                sendDownServcie(fileEntity);
                cancel();
            } else if (v == mCancelTV) {
                mReturn = true;
                cancel();
            }
        }
    }


}
