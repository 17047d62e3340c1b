/*
 * Turns IM connection and login callbacks into connection-state updates and follow-up work. UI
 * work is posted to the client manager's mainHandler, where the registered network-status observer
 * receives 2 while disconnected or linking, 1 after a successful login and 0 after a failed one. A
 * separate launch observer is notified only on the first successful login after it is set, then
 * cleared, so later reconnects skip it. A successful login also marks the SDK as logged in and
 * starts fetching offline chat messages and offline friend requests.
 */
package com.belvodex.im.network.ws;

import android.content.Context;
import android.util.Log;

import com.selsatec.android.widget.WidgetUtils;
import com.belvodex.im.MyApplication;
import com.belvodex.im.R;
import com.belvodex.im.network.http.async.QueryOfflineAddFriendsReqPresenter;
import com.belvodex.im.network.http.async.QueryOfflineChatMsgPresenter;
import com.belvodex.im.room.entity.Friend;
import com.jalletia.devring.other.RingLog;

import imevent.JitsiCallManager;

import java.text.MessageFormat;
import java.util.Observer;

import net.ralvolio.mobileimsdk.android.ClientCoreSDK;

/**
 * 聊天基本事件监听器的实现类。
 */
public class ChatBaseEventListener implements JitsiCallManager {
	private final static String TAG = ChatBaseEventListener.class.getSimpleName();

	/** 登录成功后的观察者 */
	private Observer loginOkForLaunchObserver = null;

	/** 网络连接状态观察者 */
	private Observer networkStatusObserver = null;

	/**
	 * Used here only to resolve the login-failure string resource shown in the toast.
	 */
	private Context context;

	public ChatBaseEventListener(Context context) {
		this.context = context;
	}

	/**
	 * The UI update is posted to the main handler, but every roster friend is marked offline right
	 * away on the calling thread, without waiting for that posted update to run.
	 */
	@Override
	public void onLinkCloseMessage(int dwErrorCode) {
		RingLog.i("IM服务器连接已断开，error：" + dwErrorCode);
		Log.e("friendSortAdapter", "关闭连接  ");
		MyApplication.getInstance().getIMClientManager().mainHandler.post(new Runnable() {
			public void run() {
				if (networkStatusObserver != null) {
					//TODO:连接断开时的界面UI呈现处理
					networkStatusObserver.update(null, 2);
					RingLog.i(TAG, "【连接状态】连接断开，立即显示连接中状态");
				}
			}
		});

		for (Friend friend : MyApplication.getInstance().getIMClientManager().rosterProvider.getRosterList()) {
			friend.offline();
		}
	}


	/**
	 * Reports the same value 2 as a disconnect, so an observer cannot tell linking from a dropped
	 * link by this value alone.
	 */
	@Override
	public void onLinkingMessage(int status) {
		Log.e("friendSortAdapter", "连接中  ");
		MyApplication.getInstance().getIMClientManager().mainHandler.post(new Runnable() {
			public void run() {
				if (networkStatusObserver != null) {
					//TODO:连接中时的界面UI呈现处理
					networkStatusObserver.update(null, 2);
				}
			}
		});
	}


	@Override
	/// 负责处理服务器反馈回来的登录结果，无论成功与否都执行
	public void onLoginMessage(int dwErrorCode, String serverMsg) {
		RingLog.i("服务器链接返回码=" + dwErrorCode);
		// Zero is the only success code; any other value, negative ones included, takes the
		// failure branch.
		if (dwErrorCode == 0) {
			RingLog.i("IM服务器连接成功！服务端响应码=" + dwErrorCode);
			// 标识为已登录
			ClientCoreSDK.getInstance().loggedIn = true;
			// loggedIn is set before these posts, so observers run with it already true; posts to
			// one handler run in order, so the launch observer is handled before the status
			// observer hears 1.
			MyApplication.getInstance().getIMClientManager().mainHandler.post(new Runnable() {
				public void run() {
					if (loginOkForLaunchObserver != null) {
						afterLinkSucess(true);
						loginOkForLaunchObserver.update(null, dwErrorCode);
						//只需要通知一次，这里一次性用完就删除引用
						clearLoginOkForLaunchObserver(ChatBaseEventListener.this);
					} else {
						// With no launch observer pending, as on a reconnect, offline friend
						// requests are still fetched.
						afterLinkSucess(false);
					}
				}
			});

			MyApplication.getInstance().getIMClientManager().mainHandler.post(new Runnable() {
				@Override
				public void run() {
					if (networkStatusObserver != null) {
						//TODO:连接已正常建立后的界面UI呈现处理
						Log.e("friendSortAdapter", " 正常连接 ");
						networkStatusObserver.update(null, 1);
					}
				}
			});

			// Called directly rather than posted, so the offline-message fetch starts without
			// waiting for the observers above.
			QueryOfflineChatMsgPresenter.fetchOfflineMsg();

		} else {
			// 重置本地登陆标志
			ClientCoreSDK.getInstance().loggedIn = false;

			// MessageFormat fills the resource's placeholder with the code using locale number
			// formatting, so a code such as 1025 can appear as 1,025.
			WidgetUtils.showToast(MessageFormat.format(context.getResources()
					.getString(R.string.login_failure_by_code), dwErrorCode), WidgetUtils.ToastType.ERROR);

			RingLog.i( "与IM服务器连接失败，错误代码：" + dwErrorCode);
			Log.e("friendSortAdapter", "连接错误关闭连接  ");

			MyApplication.getInstance().getIMClientManager().mainHandler.post(new Runnable() {
				public void run() {
					if (networkStatusObserver != null) {
						//TODO:连接不成功的界面UI呈现处理
						networkStatusObserver.update(null, 0);
					}
				}
			});
		}

		MyApplication.getInstance().getIMClientManager().mainHandler.post(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	/**
	 * 连接成功后处理：
	 * 获取离线好友申请记录（如果有）
	 */
	public static void afterLinkSucess(boolean initiated) {
        new QueryOfflineAddFriendsReqPresenter(MyApplication.getInstance()).getOfflineFriend();
    }

	public Observer getLoginOkForLaunchObserver() {
		return loginOkForLaunchObserver;
	}

	public static Observer peekLoginOkForLaunchObserver(ChatBaseEventListener eventProcessor) {
		return eventProcessor.loginOkForLaunchObserver;
	}

	public static void clearLoginOkForLaunchObserver(ChatBaseEventListener eventProcessor) {
		eventProcessor.loginOkForLaunchObserver = null;
	}

	/**
	 * A launch observer set here serves the next successful login only, because onLoginMessage
	 * clears it after that single notification.
	 */
	public void setLoginOkForLaunchObserver(Observer loginOkForLaunchObserver) {
		this.loginOkForLaunchObserver = loginOkForLaunchObserver;
	}

	public Observer getNetworkStatusObserver() {
		return networkStatusObserver;
	}

	public static Observer peekNetworkStatusObserver(ChatBaseEventListener eventProcessor) {
		return eventProcessor.networkStatusObserver;
	}

	public void setStatus(int status) {

	}

	public void setNetworkStatusObserver(Observer networkStatusObserver) {
		this.networkStatusObserver = networkStatusObserver;
	}
}
