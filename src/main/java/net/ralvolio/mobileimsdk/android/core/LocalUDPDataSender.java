/*
 * Sends chat data to the server over a WebSocket and keeps sent messages for later tracking.
 * sendString checks the SDK's initialized and network flags first; if either fails it sets the
 * listener status to 0 and returns 203 or 204. Otherwise it schedules the send on a background
 * thread and returns at once. sendMessage serializes a message, sends it, then records it in
 * ClientCoreHelper's sentMessages and sentTimestamps maps. SendCommonDataAsync runs sendMessage as
 * an AsyncTask and passes the result code to the subclass's onPostExecute.
 */
package net.ralvolio.mobileimsdk.android.core;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.belvodex.im.MyApplication;
import com.belvodex.im.logic.ws.WsManager;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.thread.TcpSendSingleThread;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.ralvolio.mobileimsdk.android.ClientCoreSDK;

import okhttp3.WebSocket;

/**
 * 与服务器通讯时的数据发送类（单例模式）。
 */
public final class LocalUDPDataSender
{
	public static volatile LocalUDPDataSender instance;
	
	public Context context = null;

	public LocalUDPDataSender(Context context)
	{
		this.context = context;
	}


	/**
	 * Double-checked locking on the volatile field builds one shared instance. The context from
	 * the first call is kept, and contexts passed later are ignored.
	 */
	public  static LocalUDPDataSender getInstance(Context context)
	{
		if (instance == null)
		{
			synchronized (LocalUDPDataSender.class)
			{
				if (instance == null)
				{
					instance = new LocalUDPDataSender(context);
				}
			}
		}

		return instance;
	}

	public final int sendString(String content) {
		// SDK未初始化时直接返回错误
		if (!ClientCoreSDK.getInstance().initialed)
		{
			MyApplication.getInstance().getIMClientManager().chatBaseEventListener.setStatus(0);
			return 203;
		}

		// 本地网络不可用时直接返回错误
		if (!ClientCoreSDK.getInstance().networkOk)
		{
			Log.e("LocalUDPDataSender", "【IMCORE】本地网络不能工作，send数据没有继续!");
			MyApplication.getInstance().getIMClientManager().chatBaseEventListener.setStatus(0);
			return 204;
		}


		Log.e("LocalUDPDataSender" + "Aaaaaaa", content);

		// The socket is read inside the task, not here, so the task uses whichever socket
		// wsManager holds when it runs.
		final WsManager wsManager = WsManagerHolder.getHolder().getWsManager();

		// 通过WebSocket异步发送
		new TcpSendSingleThread<Object>()
		{
			@Override
			public Object doInBackground()
			{
				try
				{
					WebSocket webSocket = wsManager.webSocket;
					Log.e("sendKeepAlive", " content " + content);
					// When no socket exists the content is dropped with no error, and the caller
					// still gets 0.
					if (webSocket != null)
					{
						webSocket.send(content);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				return null;
			}
		}.execute();

		// A result of 0 only means the send was scheduled, not that it was delivered.
		return 0;
	}


	public final int sendMessage(final Message message)
	{
		// 入参检查
		if (message != null)
		{
			int code = sendString(message.toJSONString());

			// 尚未放入QoS队列的消息才放入
			ClientCoreHelper helper = ClientCoreHelper.getInstance(this.context);
			String fp = message.getFp();
			// This is true only for a non-empty fp that is already tracked. An empty or null fp
			// falls through to the branch below, which just logs.
			boolean exists = !TextUtils.isEmpty(fp) && helper.sentMessages.get(fp) != null;
			if (!exists)
			{
				ClientCoreHelper qosHelper = ClientCoreHelper.getInstance(this.context);
				if (message.getFp() == null)
					Log.w("e", "Invalid arg p.getFp() == null.");
				else if (TextUtils.isEmpty(message.getFp()))
					Log.w("e", "Invalid arg p.getFp() == null.");
				else
				{
					ConcurrentHashMap<String, Message> sentMessages = qosHelper.sentMessages;
					if (sentMessages.get(message.getFp()) != null)
						Log.w("e", "【IMCORE】【QoS】指纹为" + message.getFp()
								+ "的消息已经放入了发送质量保证队列，该消息为何会重复？（生成的指纹码重复？还是重复put？）");
					// The fp is stored even when code is 203 or 204, because the send result is
					// not checked. The timestamp is taken at the moment of recording.
					sentMessages.put(message.getFp(), message);
					qosHelper.sentTimestamps.put(message.getFp(), System.currentTimeMillis());
				}
			}

			return code;
		}
		else
		{
			MyApplication.getInstance().getIMClientManager().chatBaseEventListener.setStatus(0);
			return 4;
		}
	}

	public abstract static class SendCommonDataAsync extends AsyncTask<Object, Integer, Integer>
	{
		/**
		 * 单线程执行器，任务在无界队列中排队
		 */
		public static final ExecutorService sExecutorService = new ThreadPoolExecutor(1, 1, 0L,
				TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(Integer.MAX_VALUE));

		protected Context context = null;
		protected Message message = null;

		public SendCommonDataAsync(Context context, Message message)
		{
			// A null message leaves both fields null, so doInBackground returns -1 without
			// sending.
			if (message == null)
				Log.w("LocalUDPDataSender", "【IMCORE】无效的参数p==null!");
			else
			{
				this.context = context;
				this.message = message;
			}
		}

		@Override
		public Integer doInBackground(Object... params)
		{
			// -1 marks a task that has no message. Otherwise the result is sendMessage's code: 0,
			// 203 or 204.
			int code = -1;
			if (this.message != null)
			{
				code = LocalUDPDataSender.getInstance(context).sendMessage(this.message);
			}
			return code;
		}

		@Override
		public abstract void onPostExecute(Integer code);
	}

}
