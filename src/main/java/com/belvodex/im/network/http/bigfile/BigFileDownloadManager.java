/*
 * Manages one large-file download at a time, identified by its md5. startTask first cancels any
 * earlier task, stores the file details, and builds a DownloadAsyncRoot whose callbacks set
 * fileStatus and forward each event with the md5 to the single observer. pauseTask drops the task
 * but keeps the file details, while cancelTask also clears them. fileStatus is null until the
 * first startTask or after clear(). After that it moves between DOWNLOADING, COMPLETE,
 * DOWNLOAD_PAUSE and NOT_COMPLETE as the task starts, finishes, pauses or is cancelled.
 */
package com.belvodex.im.network.http.bigfile;

import android.content.Context;
import android.util.Log;

import com.selsatec.android.HttpBigFileDownloadHelper;

/**
 * 大文件下载后台管理器.
 *  1.可以根据要下载的文件fileMd5识别出该文件的下载状态，如是否正在下载？或下载暂停？
 *  2.管理任务的开始、暂停、取消
 *  3.界面可以通过该类注册的下载观察者来监听下载任务的变化情况（包括开始下载、下载中、暂停、完成等）
 */
public class BigFileDownloadManager { 
	private static final String TAG = "BigFileDownloadManager";
	
	/**
	 * Passed to every DownloadAsyncRoot that startTask creates.
	 */
	private Context context;
	/** 当前待观察的下载结果回调接口 */
	private BigFileDownloadObserver downloadObserver = null;
	/** 标识当前manager管理的文件状态 */
	private FileStatus fileStatus = null;
    /** 当前下载异步任务引用 */
	private HttpBigFileDownloadHelper.DownloadAsyncRoot downloadTask = null;

	/** 大文件相关信息 */
	private String fileName;
	private String fileDir;
	private String fileMd5;
	private String fileUrl;
	private long fileLength = 0;

	public BigFileDownloadManager(Context context){
		this.context = context;
	}
	
	/**
	 * 当前大文件的下载状态
	 */
	public FileStatus getFileStatus() {
		return fileStatus;
	}

	/** 用于枚举标识大文件的下载状态 */
	public enum FileStatus { 
		FILE_COMPLETE  /** 下载完成 */
		,FILE_DOWNLOADING /** 下载中（正下载） */
		,FILE_DOWNLOAD_PAUSE  /** 下载暂停（正在下载，但又被暂停） */
		,FILE_NOT_COMPLETE  /** 下载还没完成（要下载，但还没开始、或者下载终止） */
	}
	
	/**
	 * 大文件下载结果回调类
	 */
	public static abstract class BigFileDownloadObserver {
		public abstract void onPreExecute(String fileMd5);
		public abstract	void onProgressUpdate(String fileMd5, Integer... progress);
		public abstract void onPostExecute_onException(String fileMd5, Exception e);
		public abstract void onPostExecute_onSucess(String fileMd5, String result);
		public abstract void onPause(String fileMd5);
		public abstract void onCancel(String fileMd5);
	}

	/**
	 * 判断指定文件是否是当前正被下载的文件。当前下载与否不重要，甚至已经下载完整。
	 * 
	 * @param _fileMd5 要判断的文件的md5值
	 * @return true表示指定的文件与当前正在下载的文件是同一个文件（即使正在下载还是只是下载过）
	 */
	public boolean isCurrentFile(String _fileMd5) {
		// The comparison ignores case, so "AB12" matches "ab12". A null on either side returns
		// false.
		return this.fileMd5 != null && _fileMd5 != null && this.fileMd5.toLowerCase().equals(_fileMd5.toLowerCase());
	}

	/**
	 * 判断当前文件是否正在下载中
	 */
	public boolean isDownloading() {
		return fileStatus == FileStatus.FILE_DOWNLOADING;
	}

	/**
	 * 判断当前下载任务是否为暂停状态
	 */
	public boolean isPause() {
		return this.fileStatus == FileStatus.FILE_DOWNLOAD_PAUSE;
	}

	/**
	 * 设置要观察的大文件下载结果回调.
	 */
	public void setDownloadObserver(BigFileDownloadObserver _observer) {
		this.downloadObserver = _observer;
	}

	/**
	 * 下载指定md5大文件
	 * 
	 * @param _current_length 当前已下载大小（与文件总长度相等时不再从网络下载）
	 */
	public void startTask(final String _file_md5, final long _current_length, final String _file_dir, final String _file_name, final String _url, final long _file_length) {
		// 每次开始新的下载任务先cancel已存在的（可能还在运行中的）任务
		cancelTask(true);

		// 保存这些信息时为访问方便
		this.fileMd5 = _file_md5;
		this.fileDir = _file_dir;
		this.fileName = _file_name;
		this.fileUrl = _url;
		this.fileLength = _file_length;
		
		Log.d(TAG, "[大文件下载管理器]马上开始从" + _url + "下载文件数据了。。。。。。。。");
		// for debugging
		printDebug();
			
		// 实例化下载任务
		this.downloadTask = new HttpBigFileDownloadHelper.DownloadAsyncRoot(this.context, _url, fileDir, fileName, fileLength) {

			// The last progress value forwarded to the observer, tracked per task and reset to -1
			// when the task starts.
			private int oldProgress = -1;
			
			@Override
			public void onPreExecute() {
				
				Log.d(TAG, "[大文件下载管理器] onPreExecute -------------");
				printDebug();
				
				// 每次开始下载时，进度都将是从0开始，这里保存此值的地方就要被重置
				this.oldProgress = -1;
				
				fileStatus = FileStatus.FILE_DOWNLOADING;
				if (downloadObserver != null) {
					// 回调以对接界面
					downloadObserver.onPreExecute(fileMd5);
				}
			}
			
			@Override
			public void onProgressUpdate(Integer... progress) {
				// 限制相同进度的通知到界面UI
				if (progress[0] != this.oldProgress) {
					
					Log.d(TAG, "[大文件下载管理器] onProgressUpdate(" + progress[0] + ") -------------");
					
					if (downloadObserver != null) {
						// 回调以对接界面
						downloadObserver.onProgressUpdate(fileMd5, progress);
					}
					
					this.oldProgress = progress[0];
				}
			}
			
			@Override
			public void onPostExecute_onException(Exception e) {
				Log.e(TAG, "[大文件下载管理器] onPostExecute_onException -------------", e);
				printDebug();
				
				// 终止当前的下载任务
				pauseTask();
				
				if (downloadObserver != null) {
					// 回调以对接界面
					downloadObserver.onPostExecute_onException(fileMd5, e);
				}
			}
			
			@Override
			public void onPostExecute_onSucess(String result) {
				Log.i(TAG, "[大文件下载管理器] onPostExecute_onSucess(" + result+ ") -------------");
				printDebug();
				
				fileStatus = FileStatus.FILE_COMPLETE;
				if (downloadObserver != null) {
					// 回调以对接界面
					downloadObserver.onPostExecute_onSucess(fileMd5, result);
				}
			}
			
		}; 

		// Equal lengths mean the file is already complete, so the task ends through forceComplete
		// instead of starting a network download.
		if(_current_length == _file_length) {
			Log.i(TAG, "[大文件下载管理器] 文件" + _file_name + "已经下载完成了，本次任务不需要真的从网络下载！(_currentLength=" + _current_length + ", _fileLength=" + _file_length + ")");
			downloadTask.forceComplete();
		} else {
			// 这里正式让文件下载启动了
			downloadTask.execute();
		}
	}

	/**
	 * 暂停当前正在执行的大文件下载任务。
	 */
	public void pauseTask() {
		Log.d(TAG, "[大文件下载管理器] pauseTask()已被调用。。");

		// for debugging
		printDebug();
		
		if(this.downloadTask != null) {
			try {
				// 下载取消时，doInBackground实际上并不会被终止，但返回的onPostExecute_onSucess也会被跳过执行
				this.downloadTask.cancel(true);
				// Only the task reference is dropped. The file details stay, so isCurrentFile
				// still matches, and resuming requires a new startTask call.
				this.downloadTask = null;
				Log.i(TAG, "[大文件下载管理器] pauseTask()成功【OK】");
			} catch (Exception e) {
				Log.w(TAG, "[大文件下载管理器] pauseTask()时发生了异常【NO】", e);
			}
		}
		
		// The status becomes DOWNLOAD_PAUSE and onPause fires even when there was no task to
		// cancel.
		fileStatus = FileStatus.FILE_DOWNLOAD_PAUSE;
		if (downloadObserver != null) {
			// 回调以对接界面
			downloadObserver.onPause(fileMd5);
		}
	}

	
	/**
	 * 清空当前下载任务的相关变量（注意：只是清空相关变量，并不会终止下载任务）.<br>
	 */
	public void clear() {
		this.downloadTask = null;
		fileName = null;
		fileDir = null;
		fileMd5 = null;
		fileUrl = null;
		fileLength = 0;
		
		fileStatus = null;
	}

	/**
	 * 强行终止当前正在执行的大文件下载任务，并清空相关变量。
	 * 
	 * @param silen true时回调观察者的onCancel
	 */
	public void cancelTask(boolean silen) {
		Log.d(TAG, "[大文件下载管理器] cancelTask()已被调用。。");
		// The md5 is saved first because clear() below nulls the field before onCancel is
		// reported.
		final String cancelledMd5 = this.fileMd5;

		// for debugging
		printDebug();
		
		// The file details are cleared only when a task exists. Without one, the previous md5 and
		// file details remain.
		if(this.downloadTask != null) {
			try {
				// 下载取消时，doInBackground实际上并不会被终止，但返回的onPostExecute_onSucess也会被跳过执行
				this.downloadTask.cancel(true);
				// clear() nulls fileMd5 and fileStatus. The status is then reset below, and
				// onCancel gets the md5 saved before clear().
				this.clear();
				Log.i(TAG, "[大文件下载管理器] cancelTask()成功【OK】");
			} catch (Exception e) {
				Log.w(TAG, "[大文件下载管理器] cancelTask()时发生了异常【NO】", e);
			}
		}
		
		// cancel后统一复原下载状态
		fileStatus = FileStatus.FILE_NOT_COMPLETE;
		// When silen is false the cancel is not reported to the observer, but the status is still
		// reset to NOT_COMPLETE.
		if(silen) {
			if (downloadObserver != null) {
				// 回调以对接界面
				downloadObserver.onCancel(cancelledMd5);
			}
		}
	}
	
	// for debugging
	public void printDebug() {
		Log.w(TAG, "[大文件下载管理器] [fileStatus=" + fileStatus + ", isDownloading?" + isDownloading() + "]" + "fileName=" + fileName + ", fileDir=" + fileDir + ", fileMd5=" + fileMd5 + ", fileLen=" + fileLength);
	}

	/**
	 * @return the fileName
	 */
	public String getFileName() {
		return fileName;
	}
}
