/*
 * Scans five folders for image and video files: the user's snapshot, record and portrait folders
 * and the phone's local snapshot and video folders. It groups the files by the day they were last
 * modified, sorts the groups newest day first and shows them in a ListView. Each row shows the day
 * and a non-scrolling grid of thumbnails. Tapping a cell toggles its selection, which is kept in
 * mSelectedDatas and exposed through getSelectedDatas. Each toggle reports the new count to the
 * callback set by setOnItemChangeCallback, which must be registered before the user can tap a
 * cell.
 */
package com.velravik.cloud.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.velravik.cloud.R;
import com.velravik.cloud.utils.DateTimeUtils;
import com.velravik.cloud.utils.DnavRecordFileUtil;
import com.velravik.cloud.utils.FileUtils;
import com.velravik.cloud.utils.LogUtil;
import com.zenlavex.homemate.view.custom.NoScrollGridView;
import com.velravik.video.sdk.cloud.storage.VelravikCloud;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LocalFileFragment extends Fragment {

    /**
     * Receives the selected-item count after every tap; it is invoked directly, so it must be set
     * before the grid is shown.
     */
    private OnItemNumberChangeCallback mItemNumberChangeCallback;

	/**
	 * Selected entries from every day group, in tap order; these are the same GridItemEntity
	 * objects the adapters display.
	 */
	private List<GridItemEntity> mSelectedDatas = new ArrayList<GridItemEntity>();

	/**
	 * Returns the live list rather than a copy, so callers see later taps, and any change they
	 * make alters the fragment's selection.
	 */
	public List<GridItemEntity> getSelectedDatas() {
		return mSelectedDatas;
	}

	public LocalFileFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout's root must be a ListView, because it is cast directly and handed to
        // initData.
        ListView view = (ListView) inflater.inflate(R.layout.velravik_cloud_fragment_local_file, null);
        initData(view);

        return view;
    }

    /**
     * Builds the whole list synchronously each time the view is created; every folder is scanned
     * into the same mListData, so files from different folders that share a day land in one group.
     */
    private void initData(ListView view) {
		List<ListItemEntity> mListData = new ArrayList<ListItemEntity>();

		// 在图片文件搜索
		File file = FileUtils.getSnapshotDir(VelravikCloud.getVelravikCloud().getUserName());
		File dir = FileUtils.getRecordDir(VelravikCloud.getVelravikCloud().getUserName());
		File head = FileUtils.getPersonPortrait(VelravikCloud.getVelravikCloud().getUserName());

		File localfile = FileUtils.getLocalDirSnapshot();
		File localdir = FileUtils.getLocalDirVideo();

		findSnapShot(mListData, file);
		// 在视频文件中搜索
		findSnapShot(mListData, dir);
		// 在头像文件中搜索
		findSnapShot(mListData, head);
		// 在手机本地图片文件中搜索
		findSnapShot(mListData, localfile);
		// 在手机本地视频文件中搜索
		findSnapShot(mListData, localdir);

		// Sorting runs only after all five scans, so groups created by a later folder are still
		// placed in day order.
		sortList(mListData);
		MyListAdapter adapter = new MyListAdapter(mListData, getActivity());
		view.setAdapter(adapter);
	}

	private void sortList(List<ListItemEntity> mListData) {
		Collections.sort(mListData, new SortCompare());
	}

	/**
	 * 获取到手机中图片以日期分组结(遍历目录）
	 */
	private void findSnapShot(List<ListItemEntity> mListData, File file) {
		// Each guard logs and leaves mListData unchanged; File.listFiles() returns null when the
		// path is not a readable directory, so a missing folder is skipped rather than failing.
		if (mListData == null) {
            LogUtil.i("mListData null");
		} else if (file == null) {
            LogUtil.i("snapshotDir null");
		} else if (file.listFiles() == null) {
            LogUtil.i("snapshotDir listFiles null");
		} else {
			// Only direct children are examined; subfolders are not descended into, and a folder
			// entry is dropped by the suffix checks below.
			for (File item : file.listFiles()) {
                LogUtil.i(item.getAbsolutePath());
                LogUtil.i(FileUtils.getFileSuffix(item.getName()));
				String type;
				int file_type;
				// The suffix decides the kind: jpg, png, bmp and gif become images, and mp4, avi,
				// rmvb and dnav become videos. Any other file is skipped before a day key is
				// computed.
				if (FileUtils.judgeFileType(item.getName(), new String[] {"jpg", "png", "bmp", "gif"})) {
					file_type = GridItemEntity.FILE_IMAGE;
				} else if (FileUtils.judgeFileType(item.getName(), new String[] {"mp4", "avi", "rmvb", "dnav"})) {
					file_type = GridItemEntity.FILE_VIDEO;
				} else {
					continue;
				}
				// The day key drops the time of day, so two files modified at different hours of
				// the same day produce the same "yyyy-MM-dd" string and share one group.
				type = DateTimeUtils.getDateTime(item.lastModified(), "yyyy-MM-dd");

				GridItemEntity entity = new GridItemEntity(item.getAbsolutePath(), item.getName(), FileUtils.getFileSuffix(item.getName()),
						file_type, GridItemEntity.ITEM_UNSELECTED, FileUtils.getFileSize(item));
				// Merges into an existing group or starts a new one. For example, if the snapshot
				// folder already created a group for some day, a video modified that day is
				// appended to it; a file from a new day adds a one-item group at the end of the
				// list.
				int id = findListData(mListData, type);
				if (id != -1) {
					ListItemEntity listEntity = mListData.get(id);
					listEntity.getContents().add(entity);
				} else {
					List<GridItemEntity> mGridData = new ArrayList<GridItemEntity>();
					mGridData.add(entity);
					ListItemEntity listEntity = new ListItemEntity(type, mGridData);
					mListData.add(listEntity);
				}
			}
		}
	}

	/**
	 * Linear search by exact day string; it returns the index of the first matching group, or -1
	 * when no group has that day.
	 */
	private int findListData(List<ListItemEntity> mListData, String temp) {
		int id = -1;
		for (int i = 0; i < mListData.size(); i++) {
			if (mListData.get(i).getTime().equals(temp)) return i;
		}
		return id;
	}

	/**
	 * One row per day group, backed by the sorted list built in initData.
	 */
	class MyListAdapter extends BaseAdapter {

		private List<ListItemEntity> mListData;

		private Context context;

		public MyListAdapter(List<ListItemEntity> mListData, Context context) {
			this.mListData = mListData;
			this.context = context;
		}

		@Override
		public int getCount() {
			return mListData.size();
		}

		@Override
		public Object getItem(int position) {
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Inflates and caches the child views only for a new row; recycled rows reuse the
			// cached holder and are simply rebound below.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.velravik_cloud_localfile_list_item, null);
				holder = new ViewHolder();
				holder.mTime = (TextView) convertView.findViewById(R.id.velravik_cloud_fileupload_listview_item_text_time);
				holder.mGridView = (NoScrollGridView) convertView.findViewById(R.id.velravik_cloud_fileupload_listview_item_gridview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mTime.setText(mListData.get(position).getTime());
			// A fresh grid adapter is created on every bind; selection survives scrolling because
			// it lives in each GridItemEntity's select flag, which MyGridAdapter reads back.
			MyGridAdapter adapter = new MyGridAdapter(mListData.get(position).getContents(), context);
			holder.mGridView.setAdapter(adapter);
			// The listener is given this row's contents, so the position it receives indexes that
			// day's list and not the whole data set.
			holder.mGridView.setOnItemClickListener(new MyGridItemListener(mListData.get(position).getContents()));
			return convertView;
		}

		class ViewHolder {

			TextView mTime;

			NoScrollGridView mGridView;

		}

		/**
		 * 
		 * GridView item点击事件 传入数据 选择数据存入mSelectedDatas
		 */

		class MyGridItemListener implements AdapterView.OnItemClickListener {

			private List<GridItemEntity> data = null;

			public MyGridItemListener(List<GridItemEntity> data) {
				this.data = data;

			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Flips the entity's stored flag: an unselected item becomes selected and the
				// reverse.
				boolean isSelect = data.get(position).isSelect();
				// The check mark is looked up in the tapped cell's own view, so it updates at once
				// without rebinding the grid.
				ImageView imageView = (ImageView) view.findViewById(R.id.velravik_cloud_file_upload_list_gridview_item_select);

				if (!isSelect) {
					isSelect = true;
				} else {
					isSelect = false;
				}
				// Writing the flag back keeps the check mark correct when the row is later
				// recycled and rebound.
				data.get(position).setSelect(isSelect);

				if (isSelect) {
					imageView.setVisibility(View.VISIBLE);
					mSelectedDatas.add(data.get(position));
                    mItemNumberChangeCallback.numberChanged(mSelectedDatas.size());
				} else {
					imageView.setVisibility(View.INVISIBLE);
					// GridItemEntity does not override equals, so remove matches by object
					// identity and deletes exactly the entity that was added on the earlier tap.
					mSelectedDatas.remove(data.get(position));
                    mItemNumberChangeCallback.numberChanged(mSelectedDatas.size());
				}
			}

		}
	}

	/**
	 * Binds one day's files as grid cells whose height is a fixed fraction of the screen width.
	 */
	class MyGridAdapter extends BaseAdapter {

		private Context context;

		private List<GridItemEntity> mGridData;

		/**
		 * Keeps the holder of the most recently bound cell; the handler below acts on it.
		 */
		ViewHolder holder = null;

		int imageHeight;

		public MyGridAdapter(List<GridItemEntity> mGridData, Context context) {
			this.mGridData = mGridData;

			this.context = context;
			DisplayMetrics dm = new DisplayMetrics();
			WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			m.getDefaultDisplay().getMetrics(dm);
			// One fifth of the screen width, e.g. 1080 px wide gives 216 px per cell.
			imageHeight = dm.widthPixels / 5;

		}

		@Override
		public int getCount() {
			return mGridData.size();
		}

		@Override
		public Object getItem(int position) {
			return mGridData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * 视频缩略图获取
		 */
		private void loadVedioThumPic(ViewHolder holder, String url) {

			// The thumbnail is expected beside the video, at the video path with ".png" appended.
			// If it cannot be loaded, Glide shows the generic video drawable.
			url = "file://" + url + ".png";
			Glide.with(context).load(url).error(R.drawable.velravik_cloud_pic_video).placeholder(R.drawable.velravik_cloud_pic_video).into(holder.mImage);

			holder.mPlayer.setVisibility(View.VISIBLE);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.velravik_cloud_file_upload_list_gridview_item, null);
				holder = new ViewHolder();
				holder.mImage = (ImageView) convertView.findViewById(R.id.velravik_cloud_file_upload_list_gridview_item_image);
				holder.mPlayer = (ImageView) convertView.findViewById(R.id.velravik_cloud_file_upload_list_gridview_item_player);
				holder.mSelect = (ImageView) convertView.findViewById(R.id.velravik_cloud_file_upload_list_gridview_item_select);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
            LogUtil.i(mGridData.get(position).getUrl());
			if (holder.mImage == null) {
                LogUtil.e("holder.mImage==null");
			} else {
                LogUtil.i("holder.mImage not null" + holder.mImage);
			}

			// The cell's height is forced on every bind, so recycled cells keep the same height.
			android.view.ViewGroup.LayoutParams params = holder.mImage.getLayoutParams();
			params.height = imageHeight;
			holder.mImage.setLayoutParams(params);
			if (mGridData.get(position).getFile_type() == GridItemEntity.FILE_VIDEO) {
				String url;
				// For ".dnav" recordings the thumbnail base path comes from DnavRecordFileUtil;
				// for any other video it is the file's own path, and loadVedioThumPic appends
				// ".png" in both cases.
				url = ( mGridData.get(position).getFile_name().contains(".dnav") ?
                        DnavRecordFileUtil.getRecordFileThumbPath(VelravikCloud.getVelravikCloud().getUserName(),
                                mGridData.get(position).getUrl()) : mGridData.get(position).getUrl());

				loadVedioThumPic(holder, url);

			} else {
				holder.mPlayer.setVisibility(View.INVISIBLE);
				String url = "file://" + mGridData.get(position).getUrl();
				// Images are decoded straight from the file itself; the play icon is hidden
				// because a recycled cell may have shown a video before.
				Glide.with(context).load(url).error(R.drawable.velravik_cloud_loading_image).placeholder(R.drawable.velravik_cloud_loading_image)
						.into(holder.mImage);
			}

			// The check mark is restored from the entity flag on each bind, matching what
			// MyGridItemListener last stored.
			boolean select = mGridData.get(position).isSelect();
			if (select) {
				holder.mSelect.setVisibility(View.VISIBLE);
			} else {
				holder.mSelect.setVisibility(View.INVISIBLE);
			}

			return convertView;
		}

		class ViewHolder {
			ImageView mImage;

			ImageView mPlayer;

			ImageView mSelect;
		}

		@SuppressLint("HandlerLeak")
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// A message whose what is 6 resets the most recently bound cell's image to the
				// loading drawable; any other value is ignored.
				switch (msg.what) {
				case 6:
					holder.mImage.setImageResource(R.drawable.velravik_cloud_loading_image);
					break;
				}
			}

		};

	}

	/**
	 * Must be called before the grid can be tapped, because each tap reports to this callback.
	 */
	public void setOnItemChangeCallback(OnItemNumberChangeCallback callback) {
		mItemNumberChangeCallback = callback;
	}

    public interface OnItemNumberChangeCallback {

        /**
         * 获取到选中item的数量
         */
        public void numberChanged(int number);
    }

	/**
	 * One day group: the "yyyy-MM-dd" key and the files modified on that day.
	 */
	class ListItemEntity {

		private String time;
		private List<GridItemEntity> contents;

		public ListItemEntity(String time, List<GridItemEntity> contents) {
			super();
			this.time = time;
			this.contents = contents;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public List<GridItemEntity> getContents() {
			return contents;
		}

		public void setContents(List<GridItemEntity> contents) {
			this.contents = contents;
		}

	}

	/**
	 * One file shown in the grid. It holds the absolute path, name, suffix, kind, size and the
	 * selection flag toggled by taps.
	 */
	public static class GridItemEntity {
		public static final int FILE_IMAGE = 0;
		public static final int FILE_VIDEO = 1;
		public static final int FILE_UNKNOWN = 2;

		/**
		 * Booleans for the select field; new entries start as ITEM_UNSELECTED.
		 */
		public static final boolean ITEM_SELECTED = true;
		public static final boolean ITEM_UNSELECTED = false;

		private String url;
		private String file_name;
		private String suffix;
		private int file_type;
		private boolean select;
		private long file_size;

		public GridItemEntity() {

		}

		public GridItemEntity(String url, String file_name, String suffix, int file_type, boolean select, long file_size) {
			this.url = url;
			this.file_name = file_name;
			this.suffix = suffix;
			this.file_type = file_type;
			this.select = select;
			this.file_size = file_size;
		}

		public long getFile_size() {
			return file_size;
		}

		public void setFile_size(long file_size) {
			this.file_size = file_size;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getFile_name() {
			return file_name;
		}

		public void setFile_name(String file_name) {
			this.file_name = file_name;
		}

		public String getSuffix() {
			return suffix;
		}

		public void setSuffix(String suffix) {
			this.suffix = suffix;
		}

		public int getFile_type() {
			return file_type;
		}

		public void setFile_type(int file_type) {
			this.file_type = file_type;
		}

		public boolean isSelect() {
			return select;
		}

		public void setSelect(boolean select) {
			this.select = select;
		}

	}

	/**
	 * Reverses the arguments so later days come first; zero-padded "yyyy-MM-dd" strings sort the
	 * same as the dates they encode.
	 */
	class SortCompare implements Comparator<ListItemEntity> {

		@Override
		public int compare(ListItemEntity lhs, ListItemEntity rhs) {
			return rhs.getTime().compareToIgnoreCase(lhs.getTime());
		}
	}

}
