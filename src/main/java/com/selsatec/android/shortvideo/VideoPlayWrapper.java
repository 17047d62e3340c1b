/*
 * Drives short-video playback for an Activity: it binds a MediaPlayer to the Activity's
 * SurfaceView and keeps a progress bar, a played-time label, a duration label and a "continue"
 * icon in step with it. Taps on the surface or icon move through the shared playStatus: NONE
 * starts play(), PLAYING calls pause(), PAUSED calls resume(). play() resets and prepares the
 * player, sets completion and error listeners, and sizes the surface. Every ending path reaches
 * playComplete(), and destroying the surface calls stop(), which releases the player. regreshUI()
 * maps playStatus to the icon's visibility after each change.
 */
package com.selsatec.android.shortvideo;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selsatec.android.TimeUtils;
import com.belvodex.im.R;

import java.io.File;
import java.io.IOException;

/**
 * 短视频播放时用的“播放器”的包装.
 */
public class VideoPlayWrapper
{
	private static final String TAG = "VideoPlayWrapper";

	/** 父activity的引用. */
	private Activity parentActivity = null;

	private MediaPlayer mediaPlayer;
	private SurfaceView sv;
	private SurfaceHolder surfaceHolder;
	/** 用于显示视频播放进度的进度条. */
	private ProgressBar seekBar;
	/** 视频当前播放时已播放的时长. */
	private TextView viewCurrentPlayedTime;
	/** 视频的总时长. */
	private TextView viewVideoDuration;
	/** 视频未播放或暂停时在播放界面所展示的“继续播放”图标. */
	private ImageView viewContinuePlayIcon;

	// 要播放的视频文件路径
	private String videoFilePath = null;

	/** 实现UI上的进度条动态更新的Handler. */
	private Handler progressRefreshHandler = null;
	/** 实现UI上的进度条动态更新的Runnable. */
	private Runnable progressRefreshRunnable = null;
	/** 进度刷新线程是否正式在执行. */
	private boolean progressRefreshExcuting = false;

    /**
     * Only NONE, PLAYING and PAUSED exist; the click handler, resume() and regreshUI() all branch
     * on this value.
     */
    public enum PlayStatus {NONE, PLAYING, PAUSED}
	private PlayStatus playStatus = PlayStatus.NONE;

	/**
	 * The Activity's content view must already hold the player views, because initViews() looks
	 * them up by id at once and initListeners() then attaches listeners to them.
	 */
	public VideoPlayWrapper(Activity parentActivity)
	{
		this.parentActivity = parentActivity;
		// 初始化
		initViews();
		// 初始化监听器
		initListeners();
	}

	/**
	 * 初始化（UI上相关）监听器.
	 *
	 * @see #initViews()
	 */
	private void initListeners()
	{
		// One listener serves both the surface and the "continue" icon, so a tap on either toggles
		// playback the same way.
		View.OnClickListener itemBtnonClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Log.d(TAG, "【视频播放器】正在点击surfaceView，当前playStatus=" + playStatus);
				// 如果当前是播放状态，则本次点击应该是要将视频暂停播放！否则，就是要开始（或恢复）播放
				switch (playStatus)
				{
					// NONE covers both the first tap and any tap after playComplete() or stop();
					// replaying needs the path kept by an earlier play().
					case NONE:
						if (videoFilePath != null)
						{
							play(videoFilePath);
						}
						else
						{
							Log.d(TAG, "【视频播放器】正在点击surfaceView，且playStatus=NONE，但videoFilePath==null，无法播放视频！");
						}
						break;
					case PAUSED:
						resume();
						break;
					case PLAYING:
						pause();
						break;
				}
			}
		};

		// sv and viewContinuePlayIcon are only set in initViews(), which the constructor runs
		// first.
		sv.setOnClickListener(itemBtnonClickListener);
		viewContinuePlayIcon.setOnClickListener(itemBtnonClickListener);
	}

	/**
	 * 初始化UI和绑定事件等.
	 */
	private void initViews()
	{
		/* mediaPlayer初始化 Start */
		// 创建MediaPlayer
		mediaPlayer = new MediaPlayer();
		// 取得显示进度条的对象
		seekBar = (ProgressBar) parentActivity.findViewById(R.id.bb_common_short_video_player_ac_progressView);
		// 播放图像支持：取得显示视频图像的SurfaceView
		sv = (SurfaceView) parentActivity.findViewById(R.id.bb_common_short_video_player_ac_videoView);
		// 取得SurfaceView的“画面”(SurfaceHolder)
		surfaceHolder = sv.getHolder();
		// 主要步骤实现接口
		surfaceHolder.addCallback(new SurfaceListener());
		// 保持屏幕常亮
		surfaceHolder.setKeepScreenOn(true);

		viewCurrentPlayedTime = (TextView) parentActivity.findViewById(R.id.bb_common_short_video_player_ac_currentPlayTimeView);
		viewVideoDuration = (TextView) parentActivity.findViewById(R.id.bb_common_short_video_player_ac_videoDurationView);
		viewContinuePlayIcon = (ImageView) parentActivity.findViewById(R.id.bb_common_short_video_player_ac_continuePlayImageView);

		// The holder gets two callbacks: the SurfaceListener added above, whose methods are empty,
		// and this one, which stops and releases the player when the surface is destroyed.
		surfaceHolder.addCallback(callback);
		surfaceHolder.setKeepScreenOn(true);

		// Built with no arguments, so the Handler uses the Looper of the thread running the
		// constructor and the runnable runs on that thread.
		progressRefreshHandler = new Handler();
		progressRefreshRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				// The loop ends as soon as the player is paused, stopped, released or finished,
				// because no repost happens unless isPlaying() is true.
				if (mediaPlayer != null && mediaPlayer.isPlaying())
				{
					// 获取当前播放的时间
					int current = mediaPlayer.getCurrentPosition();
					// Integer division drops the milliseconds, so 65432 ms is shown as 65 seconds
					// before formatting.
					viewCurrentPlayedTime.setText(TimeUtils.formatSeconds(current / 1000));
					// 按照当前进度更新progressBar
					seekBar.setProgress(current);
					// progressRefreshExcuting is only ever set to false, so this test always
					// passes and the runnable posts itself again every 500 ms while playing.
					if (!progressRefreshExcuting)
					{
						progressRefreshExcuting = false;
						progressRefreshHandler.postDelayed(progressRefreshRunnable, 500);
					}
				}
			}
		};
		/* mediaPlayer初始化 End */
	}

	/**
     * 空实现的SurfaceHolder回调.
     */
    public class SurfaceListener implements SurfaceHolder.Callback
    {
            /**
             * The private constructor still lets the enclosing class create it in initViews().
             */
            private SurfaceListener(){}

            @Override
            public void surfaceCreated(SurfaceHolder holder){}

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height){}

            @Override
            public void surfaceDestroyed(SurfaceHolder holder){}
    }

	/**
	 * SurfaceHolder的生命周期回调（被销毁时停止播放）.
	 */
	private SurfaceHolder.Callback callback = new SurfaceHolder.Callback()
	{
		@Override
		public void surfaceDestroyed(SurfaceHolder holder)
		{
			Log.i(TAG, "【视频播放器】[callback]SurfaceHolder 被销毁【3】!");
			// Surface loss counts as a full stop: the player is released and set to null, and the
			// next play() creates a new one.
			stop();
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder)
		{
			Log.i(TAG, "【视频播放器】[callback]SurfaceHolder 被创建【1】.");
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
		{
			Log.i(TAG, "【视频播放器】[callback]SurfaceHolder 大小被改变【2】.");
		}
	};

	/**
	 * 恢复视频的播放.
	 */
	public void resume()
	{
		// Only PAUSED resumes in place; in any other state the clip is reloaded from the last path
		// through play().
		if (playStatus == PlayStatus.PAUSED)
		{
			// 继续播放，恢复到停止前的状态
			mediaPlayer.start();
			playStatus = PlayStatus.PLAYING;
			start_progressRefresh();
			Log.d(TAG, "【视频播放器】播放已被恢复。。");
		}
		else
		{
			play(videoFilePath);
			Log.d(TAG, "【视频播放器】播放已重新开始。。。");
		}
		regreshUI();
	}

	public void pause()
	{
		// The isPlaying() check makes a pause while preparing, stopped or finished do nothing, so
		// playStatus and the UI stay as they were.
		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			mediaPlayer.pause();
			playStatus = PlayStatus.PAUSED;
			stop_progressRefresh();
            regreshUI();
            Log.d(TAG, "【视频播放器】播放已被暂停。");
        }
    }

	/**
	 * 播放视频广告.
	 */
	public void play(final String videoFilePath)
	{
		// The path is kept before any check, so a later tap in NONE retries the same file even
		// after a failed load.
		this.videoFilePath = videoFilePath;

		try
		{
			final File file = new File(this.videoFilePath);
			if (!file.exists())
			{
				Log.w(TAG, "【视频播放器】视频文件" + this.videoFilePath + "不存在!");
				throw new Exception("【视频播放器】[play]视频文件不存在，本次播放不能继续！(file=" + file.getAbsolutePath() + ")");
			}
			if (mediaPlayer == null)
			{
				Log.w(TAG, "【视频播放器】[play]mediaPlayer居然=null，它不是在initViews里就实例化好了吗？");
				mediaPlayer = new MediaPlayer();
			}
			else
			{
				// reset() puts a reused player back into its idle state so setDataSource() can be
				// called again.
				mediaPlayer.reset();
			}

			// 操作进度条.
			seekBar.setProgress(0);

			// 以音乐流播放声音
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// 设置视频文件的绝对路径为数据源
			try
			{
				// Each catch below logs and rethrows, so every load failure ends in the outer
				// catch, which calls playComplete(true) and returns before the surface is sized.
				mediaPlayer.setDataSource(file.getAbsolutePath());
			}
			catch (IllegalArgumentException e)
			{
				e.printStackTrace();
				throw e;
			}
			catch (SecurityException e)
			{
				e.printStackTrace();
				throw e;
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
				throw e;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
			// 准备播放
			try
			{
				mediaPlayer.prepare();
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
				throw e;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
			Log.i(TAG, "【视频播放器】[play]mediaPlayer开始装载视频文件\"" + file.getAbsolutePath() + "\"");

			// Set after the synchronous prepare(); when it runs, it attaches the display, starts
			// at position 0, sets the progress maximum to the duration in milliseconds and starts
			// the refresh loop.
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
			{
				@Override
				public void onPrepared(MediaPlayer mp)
				{
					try
					{
						Log.i(TAG, "【视频播放器】[play_onPrepared]mediaPlayer装载视频文件\"" + file.getAbsolutePath() + "\" 完成.");
						Log.i("9999", "onPrepared");
						// 指定显示视频图像的Surface
						mediaPlayer.setDisplay(surfaceHolder);
						Log.i(TAG, "【视频播放器】[play_onPrepared]mediaPlayer装载视频文件\"" + file.getAbsolutePath() + "\" 马上开始播放(起始位置" + 0 + "ms)...");
						// 开始播放
						mediaPlayer.start();
						playStatus = PlayStatus.PLAYING;
						regreshUI();
						// 设置开始播放的进度：恰好是起始位置
						mediaPlayer.seekTo(0);
						// 配置进度条的最大值
						seekBar.setMax(mediaPlayer.getDuration());
						Log.i(TAG, "【视频播放器】>>>>>>>>>>> mediaPlayer.getDuration()=" + mediaPlayer.getDuration());
						// 时长为0的视频无法正常播放，直接结束本次播放
						if (mediaPlayer.getDuration() <= 0)
						{
							// Here playComplete(true) sets the status back to NONE right after
							// start() and returns before the duration label is set or the refresh
							// loop starts.
							Log.e(TAG, "【视频播放器】[play_onPrepared]本次竟然mediaPlayer.getDuration()=" + mediaPlayer.getDuration() + "！赶紧调用delayToPlayForErrorEtc()，不然视频就不往下播放了！");
							playComplete(true);
							return;
						}
						// 设置该视频的总时长
						viewVideoDuration.setText(TimeUtils.formatSeconds(mediaPlayer.getDuration() / 1000));
						// 开始进度条的刷新
						start_progressRefresh();
					}
					catch (Exception e)
					{
						Log.e(TAG, "【视频播放器】[play_onPrepared]出错了，", e);
						playComplete(true);
					}
				}
			});

			//监听视频播放完毕事件
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					try
					{
						Log.i(TAG, "【视频播放器】[play_onCompletion]视频文件\"" + file.getAbsolutePath() + "\" 播放完毕.");
						// The status check skips stop() when playComplete() or stop() has already
						// set NONE.
						if (mediaPlayer != null && playStatus != PlayStatus.NONE)
							mediaPlayer.stop();
						playComplete(false);
					}
					catch (Exception e)
					{
						Log.e(TAG, "【视频播放器】[play_onCompletion]出错了，", e);
						playComplete(true);
					}
				}
			});

			//监听播放出错事件（onError返回false时，还会回调到OnCompletionListener上去）
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
			{
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra)
				{
					// 明明已出错，就要赶紧结束本次播放！
					Log.e(TAG, "【视频播放器】[play_onError]onError中的回调：播放出错，马上自动重播，what=" + what + ",extra=" + extra);
					playComplete(true);
					return false;
				}
			});
		}
		catch (Exception e)
		{
			// A missing file lands here from the explicit throw above; status becomes NONE and the
			// "continue" icon shows.
			Log.e(TAG, "【视频播放器】[play]播放视频广告时发生了未知错误，" + e.getMessage(), e);
			playComplete(true);
			return;
		}

		// This sizing runs after the try block only when loading succeeded. It reads the
		// video size straight after the synchronous prepare().
		WindowManager wm = (WindowManager) parentActivity.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		float width1;
		float width2;
		// width1 takes the shorter side and width2 the longer, so portrait and landscape clips get
		// the same ratio.
		if (mediaPlayer.getVideoWidth() >= mediaPlayer.getVideoHeight())
		{
			width1 = mediaPlayer.getVideoHeight();
			width2 = mediaPlayer.getVideoWidth();
		}
		else
		{
			width1 = mediaPlayer.getVideoWidth();
			width2 = mediaPlayer.getVideoHeight();
		}
		// With a 1280x720 clip and a 1080-pixel-wide screen, scalew is 1280/720 ≈ 1.778, so the
		// surface becomes 1080 wide and 1920 tall.
		float scalew = width2 / width1;
		float height = scalew * width;
		// The cast assumes the SurfaceView sits in a FrameLayout.
		FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) sv.getLayoutParams();
		param.width = width;
		param.height = (int) height;
		sv.setLayoutParams(param);
	}

	/**
	 * 按照视频播放结束的情况（正常完成和出错完成）作不同处理！
	 *
	 * @param withError 视频播放是否因出错而结束
	 */
	public void playComplete(boolean withError)
	{
		Log.d(TAG, "播放完成，到这里来了吗？？？withError=" + withError);

		// Every ending path comes through here: normal completion, onError, a failed load and the
		// exception handlers in the listeners.
		playStatus = PlayStatus.NONE;
		// 停止进度条的刷新
		stop_progressRefresh();
		// 更新为初始状态的UI（如”继续播放“标识等）
		regreshUI();

		// 异常结束时不改动进度条状态
		if (!withError)
		{
			// 将进度条置满
			seekBar.setProgress(seekBar.getMax());
		}

	}

	/**
	 * 开始更新UI上的播放进度条.
	 */
	public void start_progressRefresh()
	{
		// 恢复播放进度的更新
		stop_progressRefresh();
		// Removing pending posts first means repeated calls keep a single refresh loop, and the 0
		// ms delay gives an immediate first update.
		progressRefreshHandler.postDelayed(progressRefreshRunnable, 0);
	}

	/**
	 * 停止更新UI上的播放进度条.
	 */
	public void stop_progressRefresh()
	{
		// The player is left as it is; only pending runnables are cancelled, so the bar freezes at
		// its last value.
		progressRefreshHandler.removeCallbacks(progressRefreshRunnable);
		progressRefreshExcuting = false;
	}

	/**
	 * After this the player is null until play() creates a new one, so resume() in NONE goes
	 * through play() instead of start().
	 */
	public void stop()
	{
		// 暂停播放进度的更新
		stop_progressRefresh();
		if (mediaPlayer != null && mediaPlayer.isPlaying())
		{
			mediaPlayer.stop();
		}
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// 重置播放状态
		playStatus = PlayStatus.NONE;
        this.regreshUI();
    }

	/**
	 * 根据当前播放状态适当刷新UI（如“继续播放”图标的显示与隐藏）.
	 */
	private void regreshUI()
	{
        // PAUSED and NONE both show the "continue" icon, so a stopped clip and a paused clip look
        // the same.
        switch (playStatus)
        {
            case PLAYING:
                viewContinuePlayIcon.setVisibility(View.GONE);
                break;
            case PAUSED:
            case NONE:
                viewContinuePlayIcon.setVisibility(View.VISIBLE);
                break;
        }
    }


}
