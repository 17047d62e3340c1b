/*
 * Plays one short video full-screen, either straight from a local file path or after downloading
 * an http(s) URL with OkHttp into a local file. Intent extras are parsed first, and the view setup
 * depends on them; refreshToView then either plays the file or starts the download task, whose
 * onPostExecute plays the result. localPath is the shared state: it is set only once a playable
 * file exists, and the download button copies that file into the system gallery. The no-video
 * panel shows download progress or any error, and the optional send button posts the collected
 * item back to the chat as an event before closing.
 */
package com.selsatec.android.shortvideo;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsatec.android.DataLoadableActivity;
import com.selsatec.android.HttpFileDownloadHelper;
import com.selsatec.framework.dto.DataFromServer;
import com.belvodex.im.R;
import com.belvodex.im.configure.PathConfig;
import com.belvodex.im.eventbus.event.CollectPreviewSendFromChatEvent;
import com.belvodex.im.logic.InstantMessageActivity;
import com.belvodex.im.logic.chat_friend.sendshortvideo.ReceivedShortVideoHelper;
import com.belvodex.im.logic.chat_friend.utils.ChatDataHelper;
import com.jalletia.devring.DevRing;
import com.jalletia.devring.other.RingLog;
import com.jalletia.devring.other.toast.RingToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ShortVideoPlayerActivity extends DataLoadableActivity
{
	private static final String TAG = "ShortVideoPlayerActivity";

	/**
	 * Holds one of the VideoDataType values; it defaults to FILE_PATH when the extra is absent,
	 * and any other value makes refreshToView show nothing at all.
	 */
	public int dataType = VideoDataType.FILE_PATH;
	/**
	 * Trimmed in refreshToView, and for URL sources replaced there by the normalized http(s) form
	 * before the download starts.
	 */
	public String dataSource = null;
	/**
	 * Must be non-blank for URL sources; otherwise refreshToView shows the error panel and never
	 * starts a download.
	 */
	public String saveDir = null;
	/** 短视频 MD5，下载时用于按 MD5 名称缓存 */
	public String videoMd5 = null;
	/** 当前要播放的本地文件路径（缓存文件 / 网络下载文件 / 本地文件） */
	public String localPath = null;

	/** 是否从聊天入口的收藏预览进入；为 true 时展示「点击发送」按钮。 */
	public boolean collectSendFromChat;
	/** 聊天入口预览时的收藏条目 JSON，用于回传发送事件。 */
	public String collectItemJson;
	/**
	 * These two ids and previewHostIdentity are passed unchanged into the
	 * CollectPreviewSendFromChatEvent when the send button is tapped.
	 */
	public String expectFriendUid;
	public String expectGroupGid;
	/**
	 * Defaults to 0 when the intent carries no identity extra.
	 */
	public int previewHostIdentity;
	/**
	 * Stopped in finish before the activity closes, so playback never outlives the screen.
	 */
	public VideoPlayWrapper player = null;
	public ViewGroup videoContainer = null;
	public NoVideoWrapper noVideoWrapper = null;
	public Button closeButton = null;
	public ImageView downloadButton = null;
	/** 转发按钮（仅有转发视频 URL 时展示） */
	public android.widget.TextView forwardButton = null;
	/**
	 * Trimmed on read, so a whitespace-only value counts as empty and keeps the forward button
	 * hidden.
	 */
	public String albumForwardVideoUrl;
	/** 「点击发送」按钮：把收藏条目通过事件投递到聊天 */
	public android.widget.Button sendCollectButton = null;
	/**
	 * Guards the send tap so that only the first tap posts an event; it is never reset, so later
	 * taps on this instance are ignored.
	 */
	public final java.util.concurrent.atomic.AtomicBoolean collectSending = new java.util.concurrent.atomic.AtomicBoolean(false);
	/** 网络视频的下载任务（页面销毁时取消） */
	public AsyncTask<String, Integer, Object> downloadTask = null;

	/**
	 * Wraps the placeholder panel shown while downloading or after a failure. Its setters return
	 * this so calls can be chained, and it looks up its views on construction, so it must be
	 * created after setContentView.
	 */
	public class NoVideoWrapper
	{
		private ViewGroup layoutOfNoVideo = null;
		private ImageView viewIcon = null;
		private ProgressBar progressForDownload = null;
		private TextView viewHint = null;
		
		public NoVideoWrapper()
		{
			this.initViews();
		}
		
		private void initViews()
		{
			layoutOfNoVideo = (ViewGroup)ShortVideoPlayerActivity.this.findViewById(R.id.bb_common_short_video_player_ac_noVideoLL);
			viewIcon = (ImageView)ShortVideoPlayerActivity.this.findViewById(R.id.bb_common_short_video_player_ac_viewHintIco);
			progressForDownload = (ProgressBar)ShortVideoPlayerActivity.this.findViewById(R.id.bb_common_short_video_player_ac_progressBar);
			viewHint = (TextView)ShortVideoPlayerActivity.this.findViewById(R.id.bb_common_short_video_player_ac_viewHintText);
		}
		
		/**
		 * 设置提示图标
		 */
		public NoVideoWrapper setIcon(int resId)
		{
			viewIcon.setImageResource(resId);
			return this;
		}
		
		/**
		 * 设置进度
		 */
		public NoVideoWrapper setProgress(int progress)
		{
			progressForDownload.setProgress(progress);
			return this;
		}
		
		/**
		 * 给用户的提示文本值
		 */
		public NoVideoWrapper setText(String text)
		{
			viewHint.setText(text);
			return this;
		}
		
		/**
		 * Showing the panel also hides the video container, but hiding the panel leaves the
		 * container as it was, so callers must make the container visible themselves, as
		 * playLocalVideo does.
		 */
		public NoVideoWrapper setVisible(boolean visible)
		{
			if (visible)
			{
				videoContainer.setVisibility(View.GONE);
				layoutOfNoVideo.setVisibility(View.VISIBLE);
			}
			else
			{
				layoutOfNoVideo.setVisibility(View.GONE);
			}
			return this;
		}
		
		/**
		 * The progress bar is toggled independently of the panel: the download start passes true
		 * and the error path passes false.
		 */
		public NoVideoWrapper setVisible(boolean visible, boolean showProgress)
		{
			this.setVisible(visible);
			if (showProgress)
			{
				progressForDownload.setVisibility(View.VISIBLE);
			}
			else
			{
				progressForDownload.setVisibility(View.GONE);
			}
			return this;
		}
	}

	@Override
	public final void initDataFromIntent()
	{
		Intent intent = this.getIntent();
		ArrayList<Object> data = new ArrayList<Object>();
		data.add(intent.getIntExtra("__videoDataType__", VideoDataType.FILE_PATH));
		data.add(intent.getStringExtra("__videoData__"));
		data.add(intent.getStringExtra("__videoSaveDir__"));
		this.dataType = (Integer)data.get(0);
		this.dataSource = (String)data.get(1);
		this.saveDir = (String)data.get(2);
		String md5 = this.getIntent().getStringExtra("__videoMd5__");
		// The MD5 is trimmed, so a blank value becomes an empty string, which the download task
		// treats the same as no MD5.
		this.videoMd5 = (md5 != null ? md5.trim() : null);
		
		collectSendFromChat = getIntent().getBooleanExtra("__collectSendFromChatCollect__", false);
		collectItemJson = getIntent().getStringExtra("__collectItemJson__");
		expectFriendUid = getIntent().getStringExtra("__collectExpectFriendUid__");
		expectGroupGid = getIntent().getStringExtra("__collectExpectGroupGid__");
		previewHostIdentity = getIntent().getIntExtra("__collectPreviewHostActivityIdentity__", 0);
		albumForwardVideoUrl = getIntent().getStringExtra("__albumForwardVideoUrl__");
		if (albumForwardVideoUrl != null)
		{
			albumForwardVideoUrl = albumForwardVideoUrl.trim();
		}
		RingLog.i(TAG, "【短视频加载】initDataFromIntent 数据类型="
				+ (dataType == VideoDataType.FILE_PATH ? "本地文件" : (dataType == VideoDataType.URL ? "网络URL" : dataType))
				+ ", 数据源=" + dataSource + ", 保存目录=" + saveDir
				+ ", videoMd5=" + videoMd5 + ", collectSend=" + collectSendFromChat);
	}

	@Override
	public final void initViews()
	{
		this.setContentView(R.layout.common_short_video_player_activity);
		
		videoContainer = (ViewGroup)this.findViewById(R.id.bb_common_short_video_player_ac_viewVideoFL);
		closeButton = (Button)this.findViewById(R.id.bb_common_short_video_player_ac_closeBtn);
		downloadButton = (ImageView)this.findViewById(R.id.bb_common_short_video_player_ac_downloadBtn);
		forwardButton = this.findViewById(R.id.bb_common_short_video_player_ac_forwardBtn);
		sendCollectButton = this.findViewById(R.id.bb_common_short_video_player_ac_sendCollectBtn);
		// findViewById returns null when the layout lacks the view, so both optional buttons are
		// null-checked.
		if (sendCollectButton != null && !collectSendFromChat)
		{
			sendCollectButton.setVisibility(View.GONE);
		}
		if (forwardButton != null)
		{
			if (!TextUtils.isEmpty(albumForwardVideoUrl))
			{
				forwardButton.setVisibility(View.VISIBLE);
			}
			else
			{
				forwardButton.setVisibility(View.GONE);
			}
		}
		
		// The player subclass adds one behaviour: when playComplete reports isOver as true, the
		// error panel replaces the video with the first activity string.
		this.player = new VideoPlayWrapper(this) {

			@Override
			public void playComplete(boolean isOver)
			{
				super.playComplete(isOver);
				if(isOver)
				{
					shitHintForException(getString(R.string.ShortVideoPlayerActivity1));
				}
			}
		};
		this.noVideoWrapper = new NoVideoWrapper();
	}
	
	@Override
	public final void refreshToView(Object data)
	{
		if (dataSource == null || dataSource.trim().isEmpty()) {
			shitHintForException(getString(R.string.ShortVideoPlayerActivity2));
			return;
		}
		// dataSource 可能带了空格，这里统一做修剪
		dataSource = dataSource.trim();
		
		RingLog.i(TAG, "【短视频加载】refreshToView 开始，数据类型=" + dataType + ", 加载地址=" + dataSource);
		try
		{
			if (dataType == VideoDataType.FILE_PATH)
			{
				// 本地视频
				this.localPath = this.dataSource;
				File localFile = new File(localPath);
				RingLog.i(TAG, "【短视频加载】本地文件 路径=" + localPath + ", exists=" + localFile.exists() + ", length=" + (localFile.exists() ? localFile.length() : 0));
				if (!localFile.exists() || localFile.length() <= 0)
				{
					RingLog.e(TAG, "【短视频加载】本地视频文件不存在或为空，path=" + localPath);
					shitHintForException(getString(R.string.ShortVideoPlayerActivity2));
					return;
				}
				RingLog.i(TAG, "【短视频加载】开始从本地文件播放 path=" + localPath);
				this.playLocalVideo();
			}
			else if (dataType == VideoDataType.URL)
			{
				// 网络视频：使用 OkHttp 下载
				String normalized = ChatDataHelper.normalizeHttpPlayUrl(dataSource);
				if (TextUtils.isEmpty(normalized)) {
					android.util.Log.e(TAG, "【查看视频界面】视频地址不是有效的 http(s) URL，mVideoDataSrc=" + dataSource);
					shitHintForException(getString(R.string.ShortVideoPlayerActivity2));
					return;
				}
				dataSource = normalized;
				if (saveDir == null || saveDir.trim().isEmpty()) {
					android.util.Log.e(TAG, "【查看视频界面】保存目录为空，无法下载视频");
					shitHintForException(getString(R.string.ShortVideoPlayerActivity2));
					return;
				}
				RingLog.i(TAG, "【短视频加载】使用 OkHttp(无业务头) 下载直链，URL=" + dataSource + ", saveDir=" + saveDir);
				// execute returns immediately; the panel and playback are then driven by the
				// task's onPreExecute and onPostExecute callbacks on the main thread.
				downloadTask = new VideoDownloadByOkHttpTask().execute(dataSource, saveDir);
			}
		}
		catch (OutOfMemoryError e)
		{
			android.util.Log.e(TAG, e.getMessage(), e);
			shitHintForException(getString(R.string.ShortVideoPlayerActivity4));
		}
		catch (Exception e)
		{
			android.util.Log.e(TAG, e.getMessage(), e);
			shitHintForException(getString(R.string.ShortVideoPlayerActivity5));
		}
	}
	
	/**
	 * Shows the container before hiding the panel, then plays localPath. The send button appears
	 * only if play returns without throwing; a thrown exception goes to the caller, which shows
	 * the error panel.
	 */
	public final void playLocalVideo() throws Exception
	{
		videoContainer.setVisibility(View.VISIBLE);
		noVideoWrapper.setVisible(false);// 隐藏无视频布局，显示播放布局
		this.player.play(localPath);
		if (collectSendFromChat && sendCollectButton != null)
		{
			sendCollectButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 显示错误提示
	 * 
	 * @param text 错误信息
	 */
	public final void shitHintForException(String text)
	{
		noVideoWrapper.setVisible(true, false).setIcon(R.drawable.common_short_video_player_error_icon).setText(text);
	}

	@Override
	public final void initListeners()
	{
		closeButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ShortVideoPlayerActivity.this.finish();
			}
		});
		
		// 把已就绪的本地视频文件保存到系统相册
		downloadButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					String sourcePath = localPath;
					// An empty localPath means no playable file exists yet; URL sources get the
					// fifth activity string and local sources get the load-failed string.
					if (TextUtils.isEmpty(sourcePath))
					{
						// 视频尚未就绪（仍在下载或加载失败）
						if (dataType == VideoDataType.URL)
						{
							RingToast.show(getString(R.string.ShortVideoPlayerActivity5));
						}
						else
						{
							RingToast.show(getString(R.string.ShortVideoPlayerActivity_load_failed));
						}
						return;
					}
					File sourceFile = new File(sourcePath);
					// The file's existence and size are checked at tap time rather than taken from
					// when playback began.
					if (!sourceFile.exists() || sourceFile.length() <= 0)
					{
						RingToast.show(getString(R.string.ShortVideoPlayerActivity_load_failed));
						return;
					}
					String displayName = sourceFile.getName();
					if (TextUtils.isEmpty(displayName))
					{
						// The timestamp fallback name still ends in .mp4, which matches the MIME
						// type written to MediaStore.
						displayName = "video_" + System.currentTimeMillis() + ".mp4";
					}

					boolean ok;
					// API 29 (Q) and above insert into MediaStore; older versions copy into a
					// public directory and trigger a media scan.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
					{
						ok = saveToMediaStore(sourceFile, displayName);
					}
					else
					{
						ok = saveToPublicDirectory(sourceFile, displayName);
					}
					if (ok)
					{
						RingToast.show(getString(R.string.ShortVideoPlayerActivity_download_success));
					}
					else
					{
						RingToast.show(getString(R.string.ShortVideoPlayerActivity_download_failed));
					}
				}
				catch (Throwable t)
				{
					RingLog.e(TAG, "【短视频下载】保存到相册异常", t);
					RingToast.show(getString(R.string.ShortVideoPlayerActivity_download_failed));
				}
			}
		});
		if (forwardButton != null)
		{
			forwardButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The URL is checked again on tap, since the listener is attached whether or
					// not the button is visible.
					if (!TextUtils.isEmpty(albumForwardVideoUrl))
					{
						InstantMessageActivity.start(ShortVideoPlayerActivity.this,
								15,
								albumForwardVideoUrl);
					}
				}
			});
		}
		if (sendCollectButton != null)
		{
			sendCollectButton.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// An empty item JSON makes the tap do nothing, and the button stays enabled.
					if (TextUtils.isEmpty(collectItemJson))
					{
						return;
					}
					// compareAndSet turns the flag from false to true exactly once, so a fast
					// double tap cannot post two events.
					if (!collectSending.compareAndSet(false, true)) return;
					if (sendCollectButton != null)
					{
						sendCollectButton.setEnabled(false);
					}
					// The event goes out through the DevRing bus before finish, so any listener
					// receives it while this screen is closing.
					DevRing.busManager().postEvent(new CollectPreviewSendFromChatEvent(
							collectItemJson, expectFriendUid, expectGroupGid, previewHostIdentity));
					ShortVideoPlayerActivity.this.finish();
				}
			});
		}
	}
	
	@Override
    public final void finish()
    {
    	this.player.stop();// 停止播放
    	super.finish();
    }

	@Override
	public void onDestroy()
	{
		// A download still running is cancelled, so it no longer holds this screen; the interrupt
		// breaks off its body read and the catch removes the partial file.
		if (downloadTask != null) downloadTask.cancel(true);
		super.onDestroy();
	}

	/**
	 * API 29+ 通过 MediaStore 把短视频挂入公共相册。
	 */
	public final boolean saveToMediaStore(File sourceFile, String displayName)
	{
		ContentResolver resolver = getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
		values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + "/Babaoa");

		Uri uri = null;
		InputStream in = null;
		OutputStream out = null;
		try
		{
			uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
			if (uri == null)
			{
				RingLog.e(TAG, "【短视频下载】MediaStore.insert 返回 uri=null");
				return false;
			}
			out = resolver.openOutputStream(uri);
			if (out == null)
			{
				RingLog.e(TAG, "【短视频下载】openOutputStream 返回 null");
				return false;
			}
			in = new FileInputStream(sourceFile);
			byte[] buffer = new byte[8192];
			int len;
			// read returns -1 at the end of the stream and never 0 for a non-empty buffer, so the
			// > 0 test ends the loop exactly at end of file.
			while ((len = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, len);
			}
			out.flush();
			RingLog.i(TAG, "【短视频下载】已保存到系统媒体库 uri=" + uri);
			return true;
		}
		catch (Exception e)
		{
			RingLog.e(TAG, "【短视频下载】保存到 MediaStore 失败", e);
			if (uri != null)
			{
				try
				{
					resolver.delete(uri, null, null);
				}
				catch (Exception ignore) {}
			}
			return false;
		}
		finally
		{
			// Each stream is closed in its own try, so a failing close of the input still lets the
			// output be closed.
			try { if (in != null) in.close(); } catch (Exception ignore) {}
			try { if (out != null) out.close(); } catch (Exception ignore) {}
		}
	}

	/**
	 * API 29 以下回退保存到公共 Movies 目录，并用 MediaScannerConnection 通知相册应用刷新。
	 */
	public final boolean saveToPublicDirectory(File sourceFile, String displayName)
	{
		try
		{
			String baseDir = PathConfig.videoDir;
			if (TextUtils.isEmpty(baseDir))
			{
				baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
						+ File.separator + "Babaoa" + File.separator;
			}
			File dir = new File(baseDir);
			if (!dir.exists())
			{
				if (!dir.mkdirs())
				{
					RingLog.w(TAG, "【短视频下载】旧版 mkdirs 失败 baseDir=" + baseDir);
					return false;
				}
			}
			File target = new File(dir, displayName);
			if (target.exists())
			{
				String nameWithoutExt = displayName;
				String ext = "";
				int dot = displayName.lastIndexOf('.');
				if (dot > 0 && dot < displayName.length() - 1)
				{
					nameWithoutExt = displayName.substring(0, dot);
					ext = displayName.substring(dot);
				}
				target = new File(dir, nameWithoutExt + "_" + System.currentTimeMillis() + ext);
			}
			if (!copyFile(sourceFile, target))
			{
				return false;
			}
			try
			{
				// The scan makes the new file visible to gallery apps; a scan failure is only
				// logged, and the save still returns true.
				android.media.MediaScannerConnection.scanFile(
						this,
						new String[] { target.getAbsolutePath() },
						new String[] { "video/*" },
						null);
			}
			catch (Exception e)
			{
				RingLog.w(TAG, "【短视频下载】MediaScanner 扫描异常", e);
			}
			RingLog.i(TAG, "【短视频下载】旧版已保存到公共目录: " + target.getAbsolutePath());
			return true;
		}
		catch (Exception e)
		{
			RingLog.e(TAG, "【短视频下载】旧版保存到公共目录失败", e);
			return false;
		}
	}

	/**
	 * Copies in 8 KiB chunks and returns false on any exception instead of throwing; both streams
	 * are closed in finally.
	 */
	public static boolean copyFile(File source, File target)
	{
		FileInputStream in = null;
		FileOutputStream out = null;
		try
		{
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0)
			{
				out.write(buffer, 0, len);
			}
			out.flush();
			return true;
		}
		catch (Exception e)
		{
			RingLog.e(TAG, "【短视频下载】copyFileInternal 失败", e);
			return false;
		}
		finally
		{
			try { if (in != null) in.close(); } catch (Exception ignore) {}
			try { if (out != null) out.close(); } catch (Exception ignore) {}
		}
	}

	/**
	 * 使用 OkHttp 下载视频。
	 */
	public class VideoDownloadByOkHttpTask extends AsyncTask<String, Integer, Object>
	{
		@Override
		public void onPreExecute()
		{
			RingLog.i(TAG, "【短视频加载】OkHttp 下载开始 URL=" + dataSource + ", saveDir=" + saveDir);
			noVideoWrapper.setVisible(true, true).setIcon(R.drawable.null_pic).setText(getString(R.string.ShortVideoPlayerActivity3));
		}

		@Override
		public Object doInBackground(String... params)
		{
			String url = params[0];
			String saveDirParam = params[1];
			RingLog.i(TAG, "【短视频加载】OkHttp doInBackground 开始 加载地址=" + url + ", 传入 saveDir=" + saveDirParam);
			OkHttpClient client = new OkHttpClient.Builder()
					.connectTimeout(45, TimeUnit.SECONDS)
					.readTimeout(120, TimeUnit.SECONDS)
					.writeTimeout(60, TimeUnit.SECONDS)
					.build();
			String ua = "Mozilla/5.0 (Linux; Android 10; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36";
			Request request = new Request.Builder()
					.url(url)
					.header("User-Agent", ua)
					.header("Accept", "*/*")
					.build();
			File outputFile = null;
			// try-with-resources closes the response, and with it the body stream, on every exit,
			// including the early returns below.
			try (Response response = client.newCall(request).execute())
			{
				int code = response.code();
				RingLog.i(TAG, "【短视频加载】OkHttp 响应 code=" + code + ", url=" + url);
				// A non-2xx status or a missing body is returned as an Exception carrying the
				// code, so onPostExecute shows load failed.
				if (!response.isSuccessful() || response.body() == null)
				{
					return new Exception("Download failed: code=" + code);
				}
				ResponseBody body = response.body();
				MediaType contentType = body.contentType();
				// 返回 text/html 时不当作视频写入文件，返回异常走失败分支
				if (contentType != null && contentType.toString().toLowerCase(Locale.US).contains("text/html"))
				{
					return new Exception("Unexpected content type (html): " + contentType);
				}
				// contentLength is -1 when the server sends no length; progress reporting and the
				// completeness check both skip that case.
				long contentLength = body.contentLength();
				RingLog.i(TAG, "【短视频加载】OkHttp 响应体 contentLength=" + contentLength + ", type=" + contentType);
				String fileName;
				File saveDirFile = null;
				// 有 MD5 时按 MD5 名称保存到短视频缓存目录
				if (videoMd5 != null && !videoMd5.isEmpty())
				{
					String shortVideoCacheDir = ReceivedShortVideoHelper.getShortVideoCacheDir(ShortVideoPlayerActivity.this);
					if (shortVideoCacheDir != null)
					{
						saveDirFile = new File(shortVideoCacheDir);
						if (!saveDirFile.exists()) saveDirFile.mkdirs();
						fileName = videoMd5 + ".mp4";
						RingLog.i(TAG, "【短视频加载】OkHttp 按 MD5 缓存 md5=" + videoMd5 + ", path=" + shortVideoCacheDir + "/" + fileName);
					}
					else
					{
						// saveDirFile is still null here, so the branch below still runs and
						// replaces this name with one taken from the URL.
						fileName = "video.mp4";
					}
				}
				else
				{
					fileName = null;
				}
				// Takes the last path segment, drops any query, and passes the result through
				// toSafeFileName before forcing an .mp4 extension. For example, .../clip.mov?x=1
				// gives clip.mov; if it comes back as clip.mov it becomes clip.mp4, and a dotless
				// play becomes play.mp4.
				if (saveDirFile == null)
				{
					String name = url.substring(url.lastIndexOf("/") + 1);
					if (name.contains("?")) name = name.substring(0, name.indexOf("?"));
					name = HttpFileDownloadHelper.toSafeFileName(name);
					if (!name.toLowerCase(Locale.US).endsWith(".mp4"))
					{
						int idx = name.lastIndexOf('.');
						if (idx > 0) name = name.substring(0, idx) + ".mp4";
						else name = name + ".mp4";
					}
					if (name == null || name.isEmpty()) name = (System.currentTimeMillis() + "_" + (url.hashCode() & 0xFFFFFFFFL)) + ".mp4";
					fileName = name;
					// 使用应用专属目录 getExternalFilesDir，取不到时退回 getCacheDir
					saveDirFile = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
					// getExternalFilesDir can return null when external storage is unavailable, so
					// the internal cache dir is the fallback.
					if (saveDirFile == null) saveDirFile = getCacheDir();
					if (saveDirFile == null)
					{
						return new Exception("No writable app directory");
					}
					if (!saveDirFile.exists()) saveDirFile.mkdirs();
					RingLog.i(TAG, "【短视频加载】OkHttp 使用应用专属目录 saveDir=" + saveDirFile.getAbsolutePath());
				}
				// This check also covers the MD5 cache directory, whose earlier mkdirs result was
				// not checked.
				if (!saveDirFile.exists() && !saveDirFile.mkdirs())
				{
					return new Exception("Cannot create save directory: " + saveDirFile.getAbsolutePath());
				}
				outputFile = new File(saveDirFile.getAbsolutePath(), fileName);
				RingLog.i(TAG, "【短视频加载】OkHttp 保存文件 path=" + outputFile.getAbsolutePath());
				long progress = 0;
				try (InputStream is = body.byteStream(); FileOutputStream fos = new FileOutputStream(outputFile))
				{
					byte[] buffer = new byte[8192];
					int len;
					while ((len = is.read(buffer)) != -1)
					{
						fos.write(buffer, 0, len);
						progress += len;
						// Publishes roughly once per 100 KiB. With full 8192-byte reads, progress
						// reaches 106496 after 13 reads, which is 4096 past 102400, and 4096 <
						// 8192 triggers 100*106496/contentLength.
						if (contentLength > 0 && progress % (100 * 1024) < 8192)
						{
							publishProgress((int) (100 * progress / contentLength));
						}
					}
					fos.flush();
				}
				RingLog.i(TAG, "【短视频加载】OkHttp 写入完成 总字节=" + progress + ", path=" + outputFile.getAbsolutePath());
				// A body that yields zero bytes leaves an empty file, which is deleted and
				// reported as an error.
				if (progress <= 0)
				{
					if (outputFile.exists())
					{
						// noinspection ResultOfMethodCallIgnored
						outputFile.delete();
					}
					return new Exception("Empty response body");
				}

				// 完整性校验：写入字节数少于 Content-Length 时视为下载不完整，删除文件后报错。
				// contentLength == -1 表示服务端没返回长度，此时无法校验。
				if (contentLength > 0 && progress < contentLength)
				{
					if (outputFile.exists())
					{
						// noinspection ResultOfMethodCallIgnored
						outputFile.delete();
					}
					return new Exception("Incomplete download: " + progress + "/" + contentLength);
				}
				// Only a fully written, non-empty file reaches this line, and its path becomes the
				// task's result.
				return outputFile.getAbsolutePath();
			}
			catch (Exception e)
			{
				RingLog.e(TAG, "【短视频加载】OkHttp 下载异常 url=" + url, e);
				// A body that breaks off midway leaves a partial file; it is removed so it is
				// never played or taken for the cached video.
				if (outputFile != null && outputFile.exists())
				{
					// noinspection ResultOfMethodCallIgnored
					outputFile.delete();
				}
				return e;
			}
		}

		@Override
		public void onProgressUpdate(Integer... progress)
		{
			// Runs on the main thread and moves the panel's progress bar to the reported
			// percentage.
			RingLog.d(TAG, "【短视频加载】OkHttp 下载进度 " + progress[0] + "%");
			noVideoWrapper.setProgress(progress[0]);
		}

		@Override
		public void onPostExecute(Object result)
		{
			// A screen already closed plays nothing, since finish has stopped the player.
			if (isFinishing())
			{
				return;
			}
			if (result instanceof Exception)
			{
				RingLog.e(TAG, "【短视频加载】OkHttp onPostExecute 失败 result=" + (result != null ? ((Exception)result).getMessage() : "null"));
				Exception e = (Exception) result;
				RingLog.e(TAG, "【短视频加载】下载异常 URL=" + dataSource + ", error=" + (e != null ? e.getMessage() : "null"), e);
				String msg = getString(R.string.ShortVideoPlayerActivity_load_failed);
				shitHintForException(msg);
				return;
			}
			RingLog.i(TAG, "【短视频加载】OkHttp onPostExecute 成功 保存路径=" + result);
			String resultPath = (String) result;
			RingLog.i(TAG, "【短视频加载】下载成功 保存路径=" + resultPath + ", 文件大小=" + (resultPath != null ? new File(resultPath).length() : 0));
			if (resultPath != null && !resultPath.trim().isEmpty())
			{
				File f = new File(resultPath);
				if (!f.exists() || f.length() <= 0)
				{
					RingLog.e(TAG, "【短视频加载】下载文件无效 path=" + resultPath + ", exists=" + f.exists() + ", length=" + (f.exists() ? f.length() : 0));
					String hint = getString(R.string.ShortVideoPlayerActivity_load_failed);
					shitHintForException(hint);
					return;
				}
				try
				{
					localPath = resultPath;
					RingLog.i(TAG, "【短视频加载】开始从本地文件播放 path=" + localPath);
					playLocalVideo();
				}
				catch (Exception e)
				{
					RingLog.e(TAG, "【短视频加载】播放下载文件失败 path=" + resultPath, e);
					String hint = getString(R.string.ShortVideoPlayerActivity_load_failed);
					shitHintForException(hint);
				}
			}
			else
			{
				RingLog.e(TAG, "【短视频加载】下载成功但保存路径为空");
				String hint = getString(R.string.ShortVideoPlayerActivity_load_failed);
				shitHintForException(hint);
			}
		}
	}

	/**
	 * Returns null; all loading for this screen happens in refreshToView and the download task.
	 */
	@Override
	public final DataFromServer queryData(String... params)
	{
		return null;
	}
	
	/**
	 * 视频数据类型
	 * 
	 */
	public interface VideoDataType
	{
		/**
		 * 本地文件路径
		 */
		int FILE_PATH = 0;
		
		/**
		 * 网络视频
		 */
		int URL = 2;
	}
}
