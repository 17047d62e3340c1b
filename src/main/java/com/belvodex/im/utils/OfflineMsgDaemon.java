/*
 * Polls for offline chat messages on a fixed interval through a singleton that pairs a Handler
 * with a repeating Runnable. start posts the Runnable; each run, unless a fetch is already in
 * flight, launches an AsyncTask that calls QueryOfflineChatMsgPresenter.fetchDataBaseOfflineMsg
 * off the main thread and, when it finishes, reposts the Runnable after KEEP_ALIVE_INTERVAL. The
 * _excuting flag, shared by the Runnable and the task callbacks, keeps fetches from overlapping,
 * and stop removes only a post that has not fired yet.
 */
package com.belvodex.im.utils;

import android.os.AsyncTask;
import android.os.Handler;

import com.belvodex.im.network.http.async.QueryOfflineChatMsgPresenter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OfflineMsgDaemon {
	
	private static final String TAG = "OfflineMsgDaemon";
	
	/**
	 * Delay in milliseconds (20 s) between a finished fetch and the next; it is read at each post,
	 * so changing it affects the next scheduling.
	 */
	public static int KEEP_ALIVE_INTERVAL = 20 * 1000;
	
	private static volatile OfflineMsgDaemon instance;
	
	/**
	 * ThreadPoolExecutor adds threads beyond the core size only when its queue is full, and this
	 * queue holds up to Integer.MAX_VALUE tasks, so in practice fetches run one at a time on one
	 * thread.
	 */
	public static final ExecutorService keepAliveThread = new ThreadPoolExecutor(1, 2, 0L,
			TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE));
	
	private boolean keepAliveRunning = false;
	
	private Handler handler = null;
	private Runnable runnable = null;

	// 子线程已经开始执行 runnable oper . 但是还没有结束
	private volatile boolean _excuting;
	
	private boolean init = false;
	
	private OfflineMsgDaemon() {
		this._excuting = false;
		
		init();
	}
	/**
	 * 是否有线程正在执行.
	 * @return true :  有线程正在执行
	 */
	public static boolean isExecuting(OfflineMsgDaemon oInstance) {
		return oInstance._excuting;
	}
	public static Handler getHandler(OfflineMsgDaemon oInstance) {
		return oInstance.handler;
	}
	public static Runnable getRunnable(OfflineMsgDaemon oInstance) {
		return oInstance.runnable;
	}
	public static void setExecuting(OfflineMsgDaemon oInstance, boolean executing) {
		oInstance._excuting = executing;
	}

	
	/**
	 * Double-checked locking; instance is volatile so another thread sees a fully constructed
	 * object.
	 */
	public static OfflineMsgDaemon getInstance(){
		if(instance == null){
			synchronized (OfflineMsgDaemon.class) {
				if(instance == null){
					instance = new OfflineMsgDaemon();
				}
			}
		}
		
		return instance;
	}
	
	private void init() {
		if(!init) {
			// new Handler() binds to the Looper of the calling thread, so the first getInstance
			// call must come from a thread with a Looper, normally the main thread, and the
			// Runnable then runs on that thread.
			handler = new Handler();
			runnable = new Runnable() {
				@Override
				public void run() {
					// The flag is set here, before the task is queued, so a post that fires before
					// the background work starts is skipped instead of starting a second fetch.
					if (!isExecuting(OfflineMsgDaemon.this)) {
						setExecuting(OfflineMsgDaemon.this, true);
						new AsyncTask<Object, Integer, Integer>() {
							private boolean willStop = false;

							@Override
							public Integer doInBackground(Object... params) {
								setExecuting(OfflineMsgDaemon.this, true);
								
								QueryOfflineChatMsgPresenter.fetchDataBaseOfflineMsg();
								return 0;
							}

							@Override
							public void onPostExecute(Integer result) {
								// 设置当前操作并没有正在执行
								setExecuting(OfflineMsgDaemon.this, false);

								// Rescheduling happens only after a fetch completes, so the
								// interval is measured from the end of one fetch; a stop call made
								// while a fetch runs does not prevent this repost.
								getHandler(OfflineMsgDaemon.this).postDelayed(getRunnable(OfflineMsgDaemon.this), KEEP_ALIVE_INTERVAL);
							}

						}.executeOnExecutor(keepAliveThread, new Object[0]);
					}
				}
			};
			
			init = true;
		}
	}
	
	public boolean isInit(){
		return init;
	}
	
	public boolean isKeepAliveRunning() {
		return keepAliveRunning;
	}

	/**
	 * stop runs first so repeated starts leave a single pending post; immediate picks a delay of 0
	 * or KEEP_ALIVE_INTERVAL.
	 */
	public void start(boolean immediate){
		stop();
		handler.postDelayed(runnable, immediate ? 0 : KEEP_ALIVE_INTERVAL);
		keepAliveRunning = true;
	}

	public void stop(){
		// Removes pending posts of the runnable only; it does not cancel an AsyncTask already
		// running.
		handler.removeCallbacks(runnable);
		keepAliveRunning = false;
	}
}
