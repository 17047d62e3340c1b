/*
 * Owns the IM client's lifecycle around the shared ClientCoreSDK singleton. Construction runs
 * initMobileIMSDK, which sets up the SDK core once, installs this manager's connection and QoS
 * listeners, and creates fresh roster, group, message and alarm providers plus a main-thread
 * handler. releaseMobileIMSDK tears that state down, and reset chains release and init. logout
 * sends a logout request on a background thread, then releases the manager held by MyApplication.
 * The initialized flag guards init, and release depends on an earlier init because it uses
 * mainHandler.
 */
package com.belvodex.im;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.CurrentUser;
import android.util.Log;


import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.alarm.AlarmsProviders;
import com.belvodex.im.logic.chat_friend.impl.MessagesProvider;
import com.belvodex.im.logic.chat_friend.impl.RosterProvider;
import com.belvodex.im.logic.chat_group.impl.GroupsProvider;
import com.belvodex.im.logic.chat_group.impl.ProhibitSpeechCheckerRegistry;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.network.ws.ChatBaseEventListener;
import com.belvodex.im.network.ws.ChatTransDataEventListener;
import com.belvodex.im.network.ws.MessageQoSListener;
import com.belvodex.im.room.MessageFactory;

import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.ralvolio.mobileimsdk.android.ClientCoreSDK;
import net.ralvolio.mobileimsdk.android.core.LocalUDPDataReciever;
import net.ralvolio.mobileimsdk.android.core.LocalUDPDataSender;
import net.ralvolio.mobileimsdk.android.core.KeepAliveDaemon;
import net.ralvolio.mobileimsdk.android.core.ReceivedFingerprints;
import net.ralvolio.mobileimsdk.android.core.ConnectDaemon;

/**
 * 消息管理器：本类来处理与IM相关的框架问题（比如MobileIMSDK怎么初始化等）。
 */
public final class IMClientManager {

    /**
     * Logout compares its background code against this; the code is -1 for no current user or an
     * exception, otherwise the value sendString returned, or 0 if nothing was sent.
     */
    public static final int SUCCESS_CODE = 0;
    public final Context context;
    /**
     * Set only after a complete init and cleared by release; it decides whether initMobileIMSDK
     * does any work.
     */
    public boolean initialized = false;

    public ChatBaseEventListener chatBaseEventListener = null;

    public ChatTransDataEventListener chatTransDataEventListener = null;

    public MessageQoSListener messageQoSListener = null;

    public MessagesProvider messagesProvider = null;

    public AlarmsProviders alarmsProvider = null;

    public RosterProvider rosterProvider = null;

    public GroupsProvider groupsProvider = null;

    public String userId = null;

    public String sessionId = null;

    /**
     * 主线程的handler
     */
    public Handler mainHandler;

    // 构造函数，顺带完成所有IM引擎初始化事宜
    // 注意参数context是activity或application的引用都可以，供后面 MobileIMSDK 引擎处理消息时使用
    public IMClientManager(Context context) {
        // Assigned before init because the listeners, the SDK context and the alarm provider are
        // all built from it.
        this.context = context;
        initMobileIMSDK();
    }

    public static void logout(Context context, Observer obsForSucess) {
        // A new single-thread executor is made per call; shutting it down right after submitting
        // still lets the queued task run, after which the thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        new AsyncTask<Object, Integer, Integer>() {
            // Shadows the parameter; doInBackground fills it from params[0], the observer passed
            // to executeOnExecutor, so onPostExecute can notify it on the main thread.
            private Observer obsForSucess = null;

            @Override
            public void onPostExecute(Integer code) {
                if (CurrentUser.getUserInfo() != null) {
                    if (code == SUCCESS_CODE) {
                        Log.i("9999", "注销登陆请求已成功发出！");
                    } else {
                        Log.i("9999", "注销登陆请求发送失败。错误码是：" + code + "！");
                    }
                }

                // Release runs whatever the send code was, against the manager the application
                // holds; a failure is only logged and the observer is still notified.
                try {
                    // 关闭MobileIMSDK
                    MyApplication.getInstance().getIMClientManager().releaseMobileIMSDK();
                } catch (Exception e) {
                    Log.e("IMClientManager", "错误发生于logoutMobileIMSDK:onPostExecute:releaseMobileIMSDK()时：" + e.getMessage(), e);
                }

                if (obsForSucess != null) {
                    obsForSucess.update(null, null);
                }
            }

            @Override
            public Integer doInBackground(Object... params) {
                // Starts at 0, so a logged-in user whose login was never sent still counts as
                // success: loginSent false skips the send, code stays 0, and onPostExecute logs
                // the request as sent.
                int code = 0;

                try {
                    if (params != null)
                        this.obsForSucess = (Observer) params[0];

                    if (getCurrentUser() != null) {
                        LocalUDPDataSender sender = LocalUDPDataSender.getInstance(context);
                        // 仅在已登陆时才发送注销请求
                        if (ClientCoreSDK.getInstance().loginSent) {
                            code = sender.sendString(MessageFactory.createPLoginoutInfo(ClientCoreSDK.getInstance().currentUserId).toJSONString());
                        }
                        // The core is released whether or not a logout was sent, and
                        // releaseMobileIMSDK releases it again from onPostExecute.
                        ClientCoreSDK.getInstance().release();
                    } else {
                        code = -1;
                    }
                } catch (Exception e) {
                    Log.e("IMClientManager", "错误发生于doLogout:sendLoginout时：" + e.getMessage(), e);
                    code = -1;
                }

                Log.i("9999", "code=" + code);
                return code;
            }
        }.executeOnExecutor(executor, obsForSucess);
        executor.shutdown();
    }

    /**
     * 取得当前用户的信息。
     *
     * @return the current user (or null)
     */
    public static LUserInfo getCurrentUser() {
        return UserInforManager.getInstance().getUserInfo();
    }

    /**
     * 取得当前用户的编号。
     *
     * @return the current user id (or null)
     */
    public static String getCurrentUserId() {
        return UserInforManager.getInstance().getUserUid();
    }

    /**
     * 检查当前用户是否已经登陆。
     *
     * @return true(已经登陆) or false(未登陆)
     */
    public static boolean isLoggedIn() {
        return UserInforManager.getInstance().hasUserInfo();
    }

    public final AlarmsProviders getAlarmsProvider() {
        return this.alarmsProvider;
    }

    public final GroupsProvider getGroupsProvider() {
        return this.groupsProvider;
    }

    public final MessagesProvider getMessagesProvider() {
        return this.messagesProvider;
    }

    public final RosterProvider getRosterProvider() {
        return this.rosterProvider;
    }

    /**
     * 类似C++中构造函数功能，完成所有有关MobileIMSDK的初始化工作。
     */
    public final void initMobileIMSDK() {
        // Guarded by initialized, which releaseMobileIMSDK clears, so a manager can be
        // initialised again after logout.
        if (!initialized) {
            // Listeners are rebuilt on every init, so a re-init after release installs new
            // instances into the SDK.
            chatBaseEventListener = new ChatBaseEventListener(context);
            chatTransDataEventListener = new ChatTransDataEventListener(context);
            messageQoSListener = new MessageQoSListener(context);

            // 初始化MobileIMSDK核心框架
            ClientCoreSDK sdk = ClientCoreSDK.getInstance();
            // This block sets sdk.initialed to true itself, so while that stays true a second call skips
            // receiver registration and core setup.
            if (!sdk.initialed) {
                if (context == null) {
                    throw new IllegalArgumentException("context can't be null!");
                }
                // The SDK keeps an application context rather than the caller's activity, so it
                // does not hold on to that activity.
                if (context instanceof Application) {
                    sdk.context = context;
                } else {
                    sdk.context = context.getApplicationContext();
                }
                // 监听网络连接变化
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                BroadcastReceiver receiver = sdk.networkChangeReceiver;
                // From Android 13 registration takes an explicit exported flag; older versions use
                // the two-argument call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    sdk.context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
                } else {
                    sdk.context.registerReceiver(receiver, filter);
                }
                net.ralvolio.mobileimsdk.android.core.MessageResendDaemon.getInstance(sdk.context);
                KeepAliveDaemon.getInstance(sdk.context);
                LocalUDPDataReciever.init(sdk.context);
                ReceivedFingerprints.getInstance();
                ConnectDaemon.getInstance(sdk.context);
                // Set last, so if registration or a daemon setup throws, the flag stays false and
                // the next init retries the whole block.
                sdk.initialed = true;
            }

            // 设置框架与server间连接的状态回调监听器
            ClientCoreSDK.getInstance().chatBaseEvent = chatBaseEventListener;

            // 设置消息发送质量监听器
            ClientCoreSDK.getInstance().messageQoSEvent = messageQoSListener;

            // 本地数据持久层的初始化
            rosterProvider = new RosterProvider();
            groupsProvider = new GroupsProvider();
            messagesProvider = new MessagesProvider();
            // Created before initialized is set, which releaseMobileIMSDK relies on when it
            // clears pending callbacks.
            mainHandler = new Handler(Looper.getMainLooper());
            alarmsProvider = new AlarmsProviders(context);

            // Set last; if any step above throws, the manager stays uninitialised and a later call
            // starts over.
            initialized = true;
        }
    }

    /**
     * Starts the IM side over for the next login: releases it, then sets it up again with fresh
     * providers.
     */
    public final void reset() {
        // Release goes first because it clears initialized, which lets the following init run
        // fully; release also needs mainHandler, so reset only works on a manager that was
        // initialised before.
        releaseMobileIMSDK();
        initMobileIMSDK();
    }

    // 注意：本方法仅用于注销登陆时的clean操作。
    public final void releaseMobileIMSDK() {
        // 退出系统时要尝试关闭MobileIMSDK
        ClientCoreSDK.getInstance().release();

        initialized = false;

        ClientCoreSDK.getInstance().chatBaseEvent = null;
        ClientCoreSDK.getInstance().messageQoSEvent = null;

        sessionId = null;
        userId = null;
        // Drops the messages held in the UDP receiver's static map.
        LocalUDPDataReciever.localMessageChats.clear();
        rosterProvider = null;
        groupsProvider = null;
        messagesProvider = null;
        alarmsProvider = null;
        // mainHandler is never nulled, so a second release still works, but a release before any
        // init throws NullPointerException.
        mainHandler.removeCallbacksAndMessages(null);

        // 清除群组禁言检查注册器
        if (ProhibitSpeechCheckerRegistry.instance == null) {
            ProhibitSpeechCheckerRegistry.instance = new ProhibitSpeechCheckerRegistry();
        }
        ProhibitSpeechCheckerRegistry.instance.checkers.clear();
    }
}
