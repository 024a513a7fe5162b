/*
 * Uploads files from an Android background service and keeps the transport database and the UI in
 * step with each upload. A start intent picks one of five actions: queue a JSON list of upload
 * entities, cancel one task, cancel all tasks, delete a list of tasks, or recover tasks left
 * unfinished. Each queued entity runs as an UploadThread on a shared pool. The thread gets the OSS
 * target info, creates or reloads the transport row, and registers the entity in mUploadEntities
 * under its local id. It then starts a resumable upload, and MyLoadCallback writes each state
 * change and sends local and global broadcasts. After the OSS upload the file is registered with
 * objectAdd, either synchronously in the callback or, during recovery, asynchronously through this
 * service's PlatformResultHandler methods.
 */
package com.velravik.cloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.R;
import com.velravik.cloud.constant.Constants;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.DBCloudTransportEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.domain.FileType;
import com.velravik.cloud.domain.UploadEntity;
import com.velravik.cloud.utils.FileUtils;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.cloud.utils.ParseErrorCodeUtil;
import com.velravik.cloud.utils.ToastUtil;
import com.velravik.cloud.utils.UploadUtils;
import com.velravik.oss.OssHttpClient;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;
import com.velravik.video.sdk.cloud.storage.constant.FileObjectType;
import com.velravik.video.sdk.cloud.storage.entity.FileObject;
import com.velravik.video.sdk.cloud.storage.entity.FileObjectInfo;
import com.velravik.video.sdk.cloud.storage.result.GetUploadObjectInfoResult;
import com.velravik.video.sdk.cloud.storage.result.ObjectAddResult;
import com.velravik.video.sdk.http.exception.HttpException;
import com.velravik.video.sdk.platform.base.PlatformResult;
import com.velravik.video.sdk.platform.handler.PlatformResultHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements PlatformResultHandler so that the asynchronous objectAdd issued during recovery
 * reports back to onSuccess, onCommandExecFailure and onOtherFailure at the end of this class.
 */
public class UploadService extends Service implements PlatformResultHandler {
	private final String		TAG					= "UploadService";

	/**
	 * Static, so one pool of five threads is shared across service instances; at most five
	 * UploadThreads run at once and the rest wait in the pool's queue.
	 */
	private static ExecutorService mThreadService 	  = Executors.newFixedThreadPool(5);
	/**
	 * Maps a transport local id to its running entity. UploadThread fills it once the transport
	 * row exists, the cancel and delete actions read it to reach the task handler, and
	 * MyLoadCallback.onSuccess empties the entry.
	 */
	private HashMap<Long, UploadEntity>	mUploadEntities		    = new HashMap<Long, UploadEntity>();
	/**
	 * Overwritten by every non-null start intent, so it always holds the most recent action rather
	 * than the action of any one task.
	 */
	private	String						mAction								= "";
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public synchronized int onStartCommand( Intent intent, int flags, int startId ) {
		if ( intent != null ) {
			String action = intent.getAction();
			mAction=action;
			if ( action.equals( Constants.ACTION_UPLOAD_LIST ) ) {
				String json_list= intent.getStringExtra( "JSON_LIST_OF_UPLOADENTITY_KEY");
				// A missing or empty list ends the command without queuing anything or
				// broadcasting.
				if(json_list==null||json_list.equals("")){
					return super.onStartCommand(intent, flags, startId);
				}
				Gson gson=new Gson();
				Type listType=new TypeToken<List<UploadEntity>>(){}.getType();
				List<UploadEntity> entities=gson.fromJson(json_list, listType);
				// Each entity becomes its own task. The count-change broadcast goes out right
				// after queuing, before any thread has created its transport row.
				for(UploadEntity uploadEntity:entities){
					mThreadService.execute( new UploadThread(uploadEntity,action));
				}
				Intent loadChangeIntent=new Intent( Constants.ACTION_LOAD_COUNT_CHANGE );
				sendBroadcast( loadChangeIntent );
			}else if(action.equals( Constants.ACTION_UPLOAD_CANCEL_TASK )){
				// -100 marks an intent with no id extra; any other value is looked up in the map.
				long local_id=intent.getLongExtra( Constants.EXTRA_UPLOAD_LOCAL_ID, -100);
				if(local_id!=-100){
					UploadEntity cancel_entity=mUploadEntities.get( local_id );
					if(cancel_entity!=null){
						// An entity whose upload has not yet reported a handler through
						// onTaskHandler is neither cancelled nor removed, so it stays in the map.
						if(cancel_entity.getTaskHanlder()!=null){
							cancel_entity.getTaskHanlder().cancel();
							LogUtil.d(TAG, getString(R.string.task_cancel)+cancel_entity.getLocal_id());
							mUploadEntities.remove( local_id );
						}
					}
				}
			}else if(action.equals( Constants.ACTION_UPLOAD_CANCEL_ALL_TASK )){
				if(mUploadEntities!=null){
					// Removing through the iterator avoids a ConcurrentModificationException.
					// Entries without a handler are skipped and kept.
					Iterator<Map.Entry<Long, UploadEntity>> iterator=mUploadEntities.entrySet().iterator();
					while(iterator.hasNext()){
						UploadEntity uploadEntity=iterator.next().getValue();
						if(uploadEntity!=null&&uploadEntity.getTaskHanlder()!=null){
							uploadEntity.getTaskHanlder().cancel();
							iterator.remove();
						}
					}
				}
			}else if(action.equals( "TRANSPORTATION_UPLOAD_DELETE_LIST_ACTION")){
				Gson gson=new Gson();
				Type listType=new TypeToken<List<Long>>(){}.getType();
				String idString= intent.getStringExtra( "ids" );
				// The ids extra is a JSON array of longs; for example "[5,7]" gives two passes
				// through the loop.
				List<Long> deleteids=gson.fromJson( idString, listType );
				if(deleteids!=null&&!deleteids.isEmpty()){
					// Every listed id gets a delete broadcast and a count-change broadcast, even
					// when no running task had that id.
					for(Long delete_id:deleteids){
						if(mUploadEntities.get(delete_id)!=null){
							OssHttpClient.Handler handler=mUploadEntities.get( delete_id ).getTaskHanlder();
							if(handler!=null){
								handler.cancel();
							}
							mUploadEntities.remove( delete_id );
						}
						
						Intent deleteIntent=new Intent( "com.velravik.cloud.fragment.TransportListFragment.TransportBroadcastReciever" );
						deleteIntent.putExtra( "state", "delete" );
						deleteIntent.putExtra( "local_id", delete_id );
						LocalBroadcastManager.getInstance(this).sendBroadcast( deleteIntent );
						
						Intent loadChangeIntent=new Intent( Constants.ACTION_LOAD_COUNT_CHANGE );
						sendBroadcast( loadChangeIntent );
					}
				}
			}else if(action.equals( Constants.ACTION_HANDLE_UNPLANNED_OUTAGES_TASKS )){
				List<DBCloudFileEntity> fileEntityList=DBService.getUploadingTransportFileList( VelravikCloud.getVelravikCloud().getUserName(), 0 );
				if(fileEntityList!=null&&fileEntityList.size()>0){
					for(DBCloudFileEntity fileEntity:fileEntityList){
						// Files whose upload is already running in this service are skipped, so
						// only rows left over from an earlier run are touched.
						if(mUploadEntities.get( fileEntity.getLocal_id() )==null){
							DBCloudTransportEntity this_entity=DBService.getTranportEntityByLocalID( fileEntity.getLocal_id() );
							if(this_entity!=null){
								// 0 = waiting, 1 = transporting, 2 = failed, 3 = uploaded to OSS
								if((this_entity.getTransport_state()==0	)||this_entity.getTransport_state()==1){
									//如果一进来就是正在传输，则说明程序上次崩溃了，或断电了，则需要首先设置为传输失败状态
									this_entity.setTransport_state(2);
									DBService.updateTransportState( this_entity );
									sendFailBroadcast( this_entity.getLocal_id() );
								}else if(this_entity.getTransport_state()==3){
									//如果处于上传到OSS完成状态，这重新调objectadd方法
									FileObject object=DBService.FileEntity2FileObject( fileEntity );
									// Asynchronous call: the local id is passed as the request id
									// and this service as handler, so onSuccess below reads
									// getRequestId back as the local id.
									VelravikCloud.getVelravikCloud().objectAdd( (int)this_entity.getLocal_id(), object, this_entity.getCloud_file_name(), this_entity.getSite_url(), this_entity.getSite_path(), this );
								}
							}
						}
					}
				}
			}
			
		}

		// Returns the default start mode of Service for every action.
		return super.onStartCommand( intent, flags, startId );
	}

	@Override
	public void onDestroy() {
		if(mThreadService.isShutdown()){
			mThreadService.shutdown();
		}
		super.onDestroy();
	}

	class UploadThread implements Runnable {
		private UploadEntity	mEntity;
		private String action;

		public UploadThread( UploadEntity entity,String action ) {
			this.mEntity = entity;
			this.action=action;
		}

		@Override
		public void run() {
			// A one-element list is sent, so only index 0 of the reply is read.
			List<FileObject> fileList = new ArrayList<FileObject>();
			FileObject object = getFileObject( mEntity );
			fileList.add( object );

			GetUploadObjectInfoResult uploadObjRet = null;
			FileObjectInfo oss_info = null;
			DBCloudTransportEntity transpotEntity = null;

			if ( mEntity.getLocal_id()==0 ) //即该本地文件还不在数据库中，新建一条数据库
			{
				// Any HTTP exception, nonzero error code, empty list or null first item ends the
				// task with only a log line. No broadcast is sent, and for a new file no row is
				// written.
				uploadObjRet = VelravikCloud.getVelravikCloud().getUploadObjectInfo( fileList, 1, Integer.MAX_VALUE );
				if ( uploadObjRet.getHttpException() != null ) {
					 LogUtil.e( "getUploadObjectInfo getHttpException" );
					return;
				}
				if ( uploadObjRet.getErrorCode() != 0 ) {
					 LogUtil.e( "getUploadObjectInfo getErrorCode" );
					return;
				}
				 
				List<FileObjectInfo> oss_info_list = uploadObjRet.getFileObjectInfos();
				if ( oss_info_list.isEmpty() ){
					 LogUtil.i( TAG, "UploadThread infos.isEmpty()" );
					return;
				}
				
				oss_info = oss_info_list.get( 0 );
				if ( oss_info == null ) {
					 LogUtil.i( TAG, "UploadThread info =NULL" );
					return;
				}
				
				// For a new file the cloud name, path and host come from the server reply. They
				// are stored on the entity and passed to DBService.startUpload, whose returned row
				// supplies the local id used from here on.
				mEntity.setCloud_file_name(oss_info.getCloudFileName());
				mEntity.setSite_path(oss_info.getSitePath());
				mEntity.setSite_url(oss_info.getHostName());
				
				transpotEntity = DBService.startUpload( mEntity.getUser_name(), mEntity.getTarget_dir_id(), mEntity.getFile_name(), mEntity.getSuffix(), mEntity.getFile_size(), mEntity.getUrl(), mEntity.getSite_url(), mEntity.getSite_path(), mEntity.getCloud_file_name());
			} else {
				// For a file already in the database the server info is fetched again.
				uploadObjRet = VelravikCloud.getVelravikCloud().getUploadObjectInfo( fileList, 1, Integer.MAX_VALUE );
				if ( uploadObjRet.getHttpException() != null ) {
					 LogUtil.e( "getUploadObjectInfo getHttpException" );
					return;
				}
				if ( uploadObjRet.getErrorCode() != 0 ) {
					 LogUtil.e( "getUploadObjectInfo getErrorCode" );
					return;
				}
				 
				List<FileObjectInfo> oss_info_list = uploadObjRet.getFileObjectInfos();
				if ( oss_info_list.isEmpty() ){
					 LogUtil.i( TAG, "UploadThread infos.isEmpty()" );
					return;
				}
				
				oss_info = oss_info_list.get( 0 );
				if ( oss_info == null ) {
					 LogUtil.i( TAG, "UploadThread info =NULL" );
					return;
				}
				
				transpotEntity = DBService.getTranportEntityByLocalID( mEntity.getLocal_id() );
				if(transpotEntity==null){//意外情况
					return;
				}

				// The cloud file name is taken from the stored row, so the upload targets the
				// object name recorded earlier. Path and host come from the fresh reply.
				mEntity.setCloud_file_name(transpotEntity.getCloud_file_name());
				mEntity.setSite_path(oss_info.getSitePath());
				mEntity.setSite_url(oss_info.getHostName());
			}
			
			 // Sent only after a transport row exists, so the list receiver always gets a valid
			 // local id.
			 sendStartBroadcast( transpotEntity.getLocal_id() );
			 
			FileType fileType;
			// Type is chosen by name: image is checked first, then video, and anything else goes
			// as TEXT.
			if ( FileUtils.fileIsImageByName( mEntity.getFile_name() ) ) {
				fileType = FileType.PICTURE;
			} else if ( FileUtils.fileIsVideoByName( mEntity.getFile_name() ) )
				fileType = FileType.VIDEO;
			else
				fileType = FileType.TEXT;

			// Same lock as onStartCommand, so the cancel branches see the entity only after it is
			// fully registered.
			synchronized ( UploadService.this ) {
				mUploadEntities.put( transpotEntity.getLocal_id(), mEntity );
			}
			LogUtil.e("upload", "tranLocal = "+transpotEntity.getLocal_id());
			UploadUtils uploadUtils = new UploadUtils();
			// The callback gets the same entity object that was just put in the map, so the
			// handler stored by onTaskHandler is the one the cancel branches reach.
			uploadUtils.resumableUploadFromVelravik( oss_info, oss_info.getBucket(), mEntity.getSite_path(), mEntity.getCloud_file_name(), mEntity.getUrl(), VelravikCloudModule.getContext(), fileType.getType(), transpotEntity.getLocal_id(), false, new MyLoadCallback( mEntity, action ) );//这是断点续传

		}
	}
	
	/**
	 * Builds the request object for getUploadObjectInfo from an UploadEntity, with the fixed id
	 * "-1" and type USER_UPLOAD_FILE.
	 */
	private FileObject getFileObject(UploadEntity entity){
		FileObject fileObject=new FileObject();
		fileObject.setCreateTime( entity.getLast_modify_time());
		fileObject.setDirId( entity.getTarget_dir_id()); 
		fileObject.setFileName( entity.getFile_name() );
		fileObject.setFileSize( entity.getFile_size());
		fileObject.setFileType( FileObjectType.USER_UPLOAD_FILE );
		fileObject.setId( "-1" );
		fileObject.setSuffix( entity.getSuffix() );
		return fileObject;
	}
	
	/**
	 * Same mapping as the overload above, from a database file row; the size is cast to long.
	 */
	private FileObject getFileObject(DBCloudFileEntity entity){
		FileObject fileObject=new FileObject();
		fileObject.setCreateTime( entity.getLast_modify_time());
		fileObject.setDirId( entity.getDir_id()); 
		fileObject.setFileName( entity.getFile_name() );
		fileObject.setFileSize((long) entity.getFile_size());
		fileObject.setFileType( FileObjectType.USER_UPLOAD_FILE );
		fileObject.setId("-1");
		fileObject.setSuffix( entity.getSuffix() );
		return fileObject;
	}
	
	
	/**
	 * Each state broadcast goes locally to the transport list receiver with the local id and a
	 * state string. Start, complete and fail also send a global count-change broadcast.
	 */
	private void sendStartBroadcast( long local_id ) {
		Intent intent = new Intent( "com.velravik.cloud.fragment.TransportListFragment.TransportBroadcastReciever" );
		intent.putExtra( "local_id", local_id );
		intent.putExtra( "state", "start" );
		LocalBroadcastManager.getInstance(this).sendBroadcast( intent );

		Intent loadChangeIntent = new Intent( Constants.ACTION_LOAD_COUNT_CHANGE);
		sendBroadcast( loadChangeIntent );
	}
	
	/**
	 * Only the local broadcast is sent, once per onProgress callback, with no count change.
	 */
	private void sendProgressBroadcast( long local_id, int rate, int progress, int totalSize ) {
		Intent intent = new Intent( "com.velravik.cloud.fragment.TransportListFragment.TransportBroadcastReciever" );
		intent.putExtra( "local_id", local_id );
		intent.putExtra( "state", "progress" );
		intent.putExtra( "progress", progress );
		intent.putExtra( "total_size", totalSize );
		intent.putExtra( "rate", rate );
		LocalBroadcastManager.getInstance(this).sendBroadcast( intent );
	}
	
	/**
	 * Also sends ACITON_LOAD_COMPLETE globally, carrying the local id.
	 */
	private void sendCompleteBroadcast( long local_id ) {
		Intent intent = new Intent( "com.velravik.cloud.fragment.TransportListFragment.TransportBroadcastReciever" );
		intent.putExtra( "local_id", local_id );
		intent.putExtra( "state", "complete" );
		LocalBroadcastManager.getInstance(this).sendBroadcast( intent );
		
		Intent loadChangeIntent = new Intent( Constants.ACTION_LOAD_COUNT_CHANGE  );
		sendBroadcast( loadChangeIntent );
		
		Intent loadCompleteIntent = new Intent( Constants.ACITON_LOAD_COMPLETE );
		loadCompleteIntent.putExtra( "local_id", local_id );
		sendBroadcast( loadCompleteIntent );
	}
	
	private void sendFailBroadcast( long local_id ) {
		Intent intent = new Intent( "com.velravik.cloud.fragment.TransportListFragment.TransportBroadcastReciever" );
		intent.putExtra( "local_id", local_id );
		intent.putExtra( "state", "fail" );
		LocalBroadcastManager.getInstance(this).sendBroadcast( intent );
		
		Intent loadChangeIntent = new Intent( Constants.ACTION_LOAD_COUNT_CHANGE );
		sendBroadcast( loadChangeIntent );
	}
	
	class MyLoadCallback implements UploadUtils.LoadCallback {
		private UploadEntity entity;
		private String action;

		public MyLoadCallback( UploadEntity entity,String action ) {
			this.entity = entity;
			this.action=action;
		}

		@Override
		public void onSuccess( long uniId ) {
			// State 3 is saved before objectAdd. If that call fails or the process stops, the
			// recovery action finds state 3 and retries only objectAdd.
			DBCloudTransportEntity dbCloudTransportEntity = DBService.getTranportEntityByLocalID( uniId );
			dbCloudTransportEntity.setTransport_state( 3 );// 已上传到OSS
			DBService.updateTransportState( dbCloudTransportEntity );

			DBCloudFileEntity fileEntity = DBService.getFileByLocalID( dbCloudTransportEntity.getLocal_id() );
			// A missing file row throws on the pool thread running the upload.
			if ( fileEntity == null ) {
				throw new IllegalStateException( "data base error in upload where getFileByLocalID return null " );
			}
			FileObject object = DBService.FileEntity2FileObject( fileEntity );
			ObjectAddResult addResult = VelravikCloud.getVelravikCloud().objectAdd( object, dbCloudTransportEntity.getCloud_file_name(), dbCloudTransportEntity.getSite_url(), dbCloudTransportEntity.getSite_path() );
			// Only with no exception and error code 0 does the file get its real id and
			// in_transport 0, and the row moves to state 4 with a complete broadcast. Otherwise
			// the row stays at state 3 and nothing is broadcast.
			if(addResult.getHttpException()==null&&addResult.getErrorCode()==0){
				 LogUtil.i( "上传到danale成功" );
				fileEntity.setReal_id( addResult.getId() );
				fileEntity.setIn_transport( 0 );// 本地的和远程的都已经传完成
				DBService.modifyFile( fileEntity );
				dbCloudTransportEntity.setTransport_state( 4 );// 移出待传列表，放入已传列表
				DBService.updateTransportState( dbCloudTransportEntity );
				sendCompleteBroadcast( uniId );
			}
		
			// The map entry is removed whatever objectAdd returned.
			synchronized ( UploadService.this ) {
				UploadEntity uploadEntity=mUploadEntities.get( uniId );
				if(uploadEntity!=null){
					mUploadEntities.remove( uniId );
				}
			}
		}

		@Override
		public void onFailure( long uniId , String exceptionMsg) {
			// Branches on mAction, the action of the most recent start command, not on this task's
			// own action. A failure is stored as state 2 with a "fail" broadcast unless the last
			// command was a delete of the list.
			if ( !mAction.equals( "TRANSPORTATION_UPLOAD_DELETE_LIST_ACTION" )){
				// The entry in mUploadEntities is not removed here; the cancel and delete branches
				// remove their own entries.
				DBCloudTransportEntity dbCloudTransportEntity = DBService.getTranportEntityByLocalID( uniId );
				dbCloudTransportEntity.setTransport_state( 2 );// 传输失败
				DBService.updateTransportState( dbCloudTransportEntity );
				LogUtil.d( "UploadUtils", "uniId = " + uniId + " cancel" );
				sendFailBroadcast( uniId );
			}
			if(action.equals("TRANSPORTATION_UPLOAD_DELETE_LIST_ACTION")){//这里应该不再处理DELETE回调
				
			}
		}
	
		@Override
		public void onProgress( long uniId, int rate, int byteCount, int totalSize ) {//byteCount 是已经传送了的数据量
			 
			// Every callback rereads the row and writes state 1 with the bytes sent so far. For
			// example, byteCount 1048576 of totalSize 4194304 stores transfer_size 1048576 and
			// broadcasts progress 1048576 with total_size 4194304.
			DBCloudTransportEntity dbCloudTransportEntity = DBService.getTranportEntityByLocalID( uniId );
			dbCloudTransportEntity.setTransport_state( 1 );// 正在传输
			dbCloudTransportEntity.setTransfer_size( byteCount );
			DBService.updateTransportState( dbCloudTransportEntity );
			 LogUtil.i(  dbCloudTransportEntity.getCloud_file_name() + " is uploading " + byteCount + " B/" + totalSize + " B" );

			sendProgressBroadcast( uniId, rate, byteCount, totalSize );
		}

		@Override
		public void onTaskHandler( OssHttpClient.Handler taskHandler ) {//taskHandler 是任务句柄
			// A null entity or handler is ignored, leaving that task out of reach of the cancel
			// actions.
			if ( entity != null && taskHandler != null ) {
				entity.setTaskHandler( taskHandler );
			}
		}
	}

	@Override
	public void onCommandExecFailure( PlatformResult result, int errorCode ) {
		// The error code is looked up in the code map, and "unknown error" is shown when it has no
		// entry.
		ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap( this ).get( errorCode,"unknown error" ));
	}

	@Override
	public void onOtherFailure( PlatformResult result, HttpException exception ) {
		ToastUtil.showToast(ParseErrorCodeUtil.getErrorCodeMap( this ).get( 404 ));
	}

	@Override
	public void onSuccess( PlatformResult result ) {
		// The cast to ObjectAddResult holds because the objectAdd in the recovery action is the
		// only call in this class that passes this service as handler.
		result.getRequestCommand();
		int local_id=result.getRequestId();
		String velravik_file_id=((ObjectAddResult)result).getId();
		// Does the same completion steps as MyLoadCallback.onSuccess: real id, in_transport 0,
		// state 4, then a complete broadcast.
		DBCloudFileEntity fileEntity = DBService.getFileByLocalID( local_id );
		fileEntity.setReal_id( velravik_file_id );
		fileEntity.setIn_transport( 0 );// 本地的和远程的都已经传完成
		DBService.modifyFile( fileEntity );
		DBCloudTransportEntity dbCloudTransportEntity=DBService.getTranportEntityByLocalID( local_id );
		dbCloudTransportEntity.setTransport_state( 4 );// 移出待传列表，放入已传列表
		DBService.updateTransportState( dbCloudTransportEntity );
		
		sendCompleteBroadcast( local_id );
	}
}
