/*
 * Shows one cloud-stored image in a zoomable image view placed over a progress bar. setUrl first
 * looks for a local copy in the user's download folder, then at the local path in the file's
 * transfer record. If it finds none, it shows a network preview through Glide and starts a
 * download. A local file that decodes is shown at once; otherwise doDownLoad builds the request,
 * keeps the returned handle for getTaskHandler and passes it to the caller's listener. Download
 * callbacks move the progress bar, and on success or failure they post to the main thread handler,
 * where setBitmap shows the decoded image or a placeholder and hides the bar.
 */
package com.velravik.cloud.ui.widget.UrlTouchImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velravik.cloud.VelravikCloudModule;
import com.velravik.cloud.R;
import com.velravik.cloud.database.DBCloudFileEntity;
import com.velravik.cloud.database.DBCloudTransportEntity;
import com.velravik.cloud.database.util.DBService;
import com.velravik.cloud.domain.SiteUrlInfo;
import com.velravik.cloud.utils.FileUtils;
import com.velravik.cloud.utils.LogUtil;
import com.velravik.cloud.utils.OSSUtil;
import com.velravik.oss.OssHttpClient;
import com.velravik.video.sdk.cloud.storage.entity.DownLoadObjectInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class UrlTouchImageView extends RelativeLayout {
	protected Context mContext;
	protected ProgressBar mProgressBar;
    protected TouchImageView mImageView;
    /**
     * Handle of the latest download started by doDownLoad; it is null until one starts and is
     * replaced by each later call.
     */
    private OssHttpClient.Handler taskHandler;
    /**
     * Taken from the module in init; success and failure callbacks post decoding and display
     * through it.
     */
    private Handler mainThreadHandler;
    private TextView mTextView;

    
    public UrlTouchImageView(Context context) {
    	super(context);
    	mContext = context;
    	init();
    }
    
    public UrlTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }
    
    public TouchImageView getImageView() {
    	return mImageView;
    }
    

    /**
     * Builds the child views in code, so both constructors need the module's main thread handler
     * to be ready. The image view fills the parent and starts hidden, so only the progress bar
     * shows until an image is set.
     */
    protected void init() {
		mainThreadHandler = VelravikCloudModule.getInstance().getMainThreadHandler();

		mImageView = new TouchImageView(mContext);
        RelativeLayout.LayoutParams imageParamer = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageParamer.addRule(RelativeLayout.CENTER_IN_PARENT);
        mImageView.setLayoutParams(imageParamer);
        addView(mImageView);
        mImageView.setVisibility(View.GONE);

        mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleInverse);
        RelativeLayout.LayoutParams barParamer = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParamer.addRule(RelativeLayout.CENTER_VERTICAL);
        // The bar spans the width with 30 px side margins and counts from 0 to 100, which matches
        // the percent computed in onProgress.
        barParamer.setMargins(30, 0, 30, 0);
        mProgressBar.setLayoutParams(barParamer);
        mProgressBar.setIndeterminate(false);
        mProgressBar.setMax(100);
        addView(mProgressBar);
    }
    
    /**
     * 设置要显示的云端图片文件
     * @param fileEntity 云端图片文件记录
     * @param listener 下载任务句柄的监听器
     */
    public void setUrl(final DBCloudFileEntity fileEntity, UrlPagerAdapter.OnTaskHandlerSelectedListener listener) {
		SiteUrlInfo siteUrlInfo = VelravikCloudModule.getInstance().getSiteUrlInfo();
        String filePath = null;
        // Expected local copy: the user's download directory plus the file name. doDownLoad also
        // decodes from this path after a successful download.
        String downLoadPath = FileUtils.getDownLoadDir(fileEntity.getUser_name()).getAbsolutePath() + File.separator + fileEntity.getFile_name();
    	File downLoadFile = new File(downLoadPath);
    	//如果下载路径中存在该文件
    	if(downLoadFile.exists()) {
    		filePath = downLoadPath;
    	} else {
    		//如果下载路径不存在，则看传输记录中是否有该文件的传输记录
    		DBCloudTransportEntity transEntity = DBService.getTranportEntityByLocalID(fileEntity.getLocal_id());
    		// The transfer record's path is used only if that file still exists; otherwise
    		// filePath stays null and the view falls back to the network.
    		if(transEntity != null) {
    			String transPath = transEntity.getLocal_path();
    			File transFile = new File(transPath);
    			if(transFile.exists()) {
    				filePath = transPath;
    			}
    		}
    	}
    	//如果没有找到要加载的文件
    	if(TextUtils.isEmpty(filePath)) {
    		//先加载网络图片
    		String photoUrl = OSSUtil.getPhotoUrl(fileEntity.getCloud_file_name(),true);
    		// No local file was found, so the remote photo is shown at once while the download
    		// below runs; setBitmap later replaces it with the downloaded result.
    		Glide.with(mContext)
    		.load(photoUrl)
    		.centerCrop()
    		.into(mImageView);
    		mImageView.setVisibility(View.VISIBLE);
    	}
    	if(filePath != null) {
    		Bitmap bitmap = null;
	    		//读取图片的高度和宽度
	        	BitmapFactory.Options option = new BitmapFactory.Options();
	    		// The first pass reads only the width and height and allocates no pixels.
	    		option.inJustDecodeBounds = true;
	    		// A missing file or an out-of-memory error leaves bitmap null, which sends control
	    		// to a fresh download.
	    		try {
					BitmapFactory.decodeStream(new FileInputStream(filePath), null, option);
					LogUtil.d("bitmap", "height = "+option.outHeight + "; width = " + option.outWidth);
					// An image over 3000 px on either side gets a sample size from
					// FileUtils.computeSampleSize aimed at about 3000*3000 pixels.
					if(option.outHeight>3000 || option.outWidth>3000) {
						option.inSampleSize = FileUtils.computeSampleSize(option, -1, (3000*3000));
					}
					//获取图片
		    		option.inJustDecodeBounds = false;
		    		option.inPurgeable = true;
		    		option.inInputShareable = true;
		    		bitmap = BitmapFactory.decodeStream(new FileInputStream(filePath), null, option);
				} catch (FileNotFoundException e) {

				} catch (OutOfMemoryError error){

                }
    		//如果图片为空表示没有下载下来
    		if(bitmap == null) {
    			// The local file exists but could not be decoded, so it is downloaded again to the
    			// download path.
    			doDownLoad(siteUrlInfo, fileEntity, downLoadPath, listener);
    		} else {
    			setBitmap(bitmap);
    		}
    	}
    	else {
    		doDownLoad(siteUrlInfo, fileEntity, downLoadPath, listener);
    	}
    }

    /**
     * Starts a download of the file's cloud object into the user's download directory under the
     * file name. The path argument must equal that directory plus the file name, or the success
     * callback will not find the file.
     */
    private void doDownLoad(
    		SiteUrlInfo siteUrlInfo, 
    		final DBCloudFileEntity fileEntity,
    		final String path,
    		UrlPagerAdapter.OnTaskHandlerSelectedListener listener) {

		LogUtil.e("UrlTouchImage", "start:"+path);
    	DownLoadObjectInfo downLoadObjectInfo = new DownLoadObjectInfo();
    	downLoadObjectInfo.setBucket(siteUrlInfo.cloud_buket);
    	downLoadObjectInfo.setCloudObjectName(fileEntity.getCloud_file_name());
    	downLoadObjectInfo.setHostName(siteUrlInfo.host_name);
    	downLoadObjectInfo.setObjectId(fileEntity.getReal_id());
    	downLoadObjectInfo.setSitePath(siteUrlInfo.site_path);

    	String downloadDir = FileUtils.getDownLoadDir(fileEntity.getUser_name()).getAbsolutePath();

		OssHttpClient client = new OssHttpClient();
		OssHttpClient.Handler handler = client.download(
				downloadDir
				,fileEntity.getFile_name(),
				downLoadObjectInfo, true, new OssHttpClient.RequestCallBack() {
			
			@Override
			public void onSuccess(final String objectName) {
				LogUtil.e("UrlTouchImage", "onSuccess:"+path);
				mainThreadHandler.post(new Runnable() {
					
					@Override
					public void run() {
						// Callbacks carry the object name, and results for any object other than
						// this view's entity are dropped.
						if(!fileEntity.getCloud_file_name().equals(objectName)) return;
						BitmapFactory.Options option = new BitmapFactory.Options();
						option.inJustDecodeBounds = true;
						Bitmap oBitmap = null;
						try {
							//先获取图片大小，然后读取合适的图片进行显示
							BitmapFactory.decodeStream(new FileInputStream(path), null, option);
							// The decode here targets a small screen image: anything over 600 wide
							// or 840 high is sampled toward about 480*840 pixels, and RGB_565 uses
							// 2 bytes per pixel instead of 4.
							if(option.outHeight>840 || option.outWidth>600) {
								option.inSampleSize = FileUtils.computeSampleSize(option, -1, (480*840));
							}
							//获取图片
							option.inJustDecodeBounds = false;
							option.inPreferredConfig = Bitmap.Config.RGB_565;
							option.inPurgeable = true;
							option.inInputShareable = true;
							oBitmap = BitmapFactory.decodeStream(new FileInputStream(path), null, option);
						} catch (FileNotFoundException e) {
							oBitmap = null;
							e.printStackTrace();
						} catch (OutOfMemoryError error) {

						}
						// A null result, from a missing file or an out-of-memory error, makes
						// setBitmap show the placeholder.
						setBitmap(oBitmap);
					}
				});
			}
			@Override
			public void onStart(final String objectName) {

			}
			
			@Override
			public void onProgress(final String objectName, long totalSize, long byteCount) {
				LogUtil.e("UrlTouchImage", "byteCount :"+byteCount+" / totalSize :"+totalSize);
				// Percent as an int: 512000 of 2048000 bytes gives 25. If totalSize is 0, the
				// float division gives NaN or infinity, and the cast turns these into 0 or
				// Integer.MAX_VALUE.
				final int pro = (int) ((byteCount * 1.0f / totalSize * 100.0f));
				LogUtil.e("UrlTouchImage", "pro * 100 :"+pro);
				if(fileEntity != null && fileEntity.getCloud_file_name()
						.equals(objectName)){
					if(mProgressBar != null) {
						mProgressBar.setProgress(pro);
					}
				}
			}
			
			@Override
			public void onFailure(final String objectName,Exception e, String errorResponse) {
				LogUtil.e("UrlTouchImage", "onFailure");
				mainThreadHandler.post(new Runnable() {
					
					@Override
					public void run() {
						if(fileEntity == null || !fileEntity.getCloud_file_name().equals(objectName)) return;
						// On failure the placeholder image replaces the preview and the progress
						// bar is hidden.
						setBitmap(null);
					}
				});
			}

		});
		// Stored after client.download returns and then passed to the listener, so the caller
		// holds the same handle that getTaskHandler returns.
		this.taskHandler = handler;
		if(listener != null) {
			listener.onTaskHandler(this.taskHandler);
		}
    }
    
    public OssHttpClient.Handler getTaskHandler() {
		return this.taskHandler;
	}
    
    public void setScaleType(ImageView.ScaleType scaleType) {
    	mImageView.setScaleType(scaleType);
    }
    
    /**
     * Ends the loading state. A null bitmap is replaced by the no-photo drawable, centred and
     * unscaled; a real bitmap uses MATRIX scale, so the view's image matrix places it.
     */
    private void setBitmap(Bitmap bitmap) {
		if(mImageView != null) {
			if(bitmap == null) {
				mImageView.setScaleType(ImageView.ScaleType.CENTER);
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.velravik_cloud_no_photo);
				mImageView.setImageBitmap(bitmap);
			}
			else {
				mImageView.setScaleType(ImageView.ScaleType.MATRIX);
				mImageView.setImageBitmap(bitmap);
			}
			mImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.GONE);
		}
    }
}
