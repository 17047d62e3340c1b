/*
 * Keeps one shared WsManager socket keyed on a normalized server URL. normalizeWsUrl turns the
 * configured host into a full socket URL, and initWebSocket writes that URL back to both
 * IMConfigEntity.serverHost and wsUrl and replaces the socket. connect rebuilds the socket only
 * when none exists or the URL has changed. It then installs a listener that sends a login frame on
 * open and forwards incoming messages to the given Handler, and opens the socket unless it is
 * already open. All of this state is static, so every LiveWsManager instance shares the same
 * socket and URL.
 */
package com.belvodex.im.logic.ws;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.belvodex.im.MyApplication;
import com.belvodex.im.manager.UserInforManager;
import com.belvodex.im.network.http.async.QueryOfflineChatMsgPresenter;
import com.belvodex.im.room.MessageFactory;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.utils.LogUtils;
import com.belvodex.im.utils.language.GsonUtil;

import java.util.List;

import net.ralvolio.mobileimsdk.android.ClientCoreSDK;
import net.ralvolio.mobileimsdk.android.conf.IMConfigEntity;
import net.ralvolio.mobileimsdk.android.core.LocalUDPDataSender;

import okhttp3.HttpUrl;

public final class LiveWsManager {

    public interface OnReceiveMessageListener {

        void onNewRoom(long roomId);
    }

    public static WsManager wsManager;

    public static LiveWsManager instance;

    public static String wsUrl;

    /**
     * The normalized URL is written back to both IMConfigEntity.serverHost and wsUrl. The old socket is
     * cancelled before the manager is replaced so it does not stay open alongside the new one.
     */
    public static void initWebSocket() {
        IMConfigEntity.serverHost = wsUrl = normalizeWsUrl(IMConfigEntity.serverHost);
        if (wsManager != null && wsManager.webSocket != null) {
            wsManager.webSocket.cancel();
        }
        wsManager = new WsManager(wsUrl);
        LogUtils.e("WebSocket init wsUrl " + wsUrl);
    }

    public static String normalizeWsUrl(String raw) {
        String url = TextUtils.isEmpty(raw) ? "wss://im.chatapp.example:9001" : raw.trim();
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!url.contains("://")) {
            if (!TextUtils.isEmpty("wss://im.chatapp.example:9001")) {
                url = "wss://" + url;
            } else if (!TextUtils.isEmpty("wss://im.chatapp.example:9001")) {
                String fallback = "wss://im.chatapp.example:9001";
                try {
                    HttpUrl fallbackParsed = HttpUrl.parse("wss://im.chatapp.example:9001");
                    if (fallbackParsed != null) {
                        fallback = fallbackParsed.toString();
                    }
                } catch (Throwable ignored) {
                }
                return fallback;
            } else {
                url = "ws://" + url;
            }
        }
        if (url.regionMatches(true, 0, "wss://", 0, 6)) {
            String afterScheme = url.substring(6);
            int slash = afterScheme.indexOf('/');
            String hostPort = slash >= 0 ? afterScheme.substring(0, slash) : afterScheme;
            int colon = hostPort.indexOf(':');
            String host = colon > 0 ? hostPort.substring(0, colon) : hostPort;
            boolean hostIsIpLiteral = !TextUtils.isEmpty(host)
                    && (host.matches("^\\d{1,3}(\\.\\d{1,3}){3}$") || host.contains(":"));
            if (hostIsIpLiteral) {
                LogUtils.e(
                        "WebSocket",
                        "wss+IP 不安全/无法通过证书校验: "
                                + url
                                + " → 使用 wss://im.chatapp.example:9001");
                // The swap happens only if the default URL is itself wss with a domain host, or
                // with a host that could not be read, so an IP URL is never replaced by another IP
                // URL.
                if (!TextUtils.isEmpty("wss://im.chatapp.example:9001")
                        && "wss://im.chatapp.example:9001".regionMatches(true, 0, "wss://", 0, 6)) {
                    String fixedHost = "";
                    try {
                        HttpUrl fixedParsed = HttpUrl.parse("wss://im.chatapp.example:9001");
                        if (fixedParsed != null) {
                            fixedHost = fixedParsed.host();
                        }
                    } catch (Throwable ignored) {
                    }
                    boolean fixedIsDomain =
                            TextUtils.isEmpty(fixedHost)
                                    || (!fixedHost.matches("^\\d{1,3}(\\.\\d{1,3}){3}$")
                                    && !fixedHost.contains(":"));
                    if (fixedIsDomain) {
                        url = "wss://im.chatapp.example:9001";
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(url)) {
            try {
                HttpUrl parsed = HttpUrl.parse(url);
                if (parsed != null) {
                    url = parsed.toString();
                }
            } catch (Throwable ignored) {
            }
        }
        return url;
    }

    public LiveWsManager() {

    }

    /**
     * On the first call, wsManager is null, so the socket is built. Later calls rebuild it only
     * when the freshly normalized host differs from the stored wsUrl.
     */
    public final void connect(final Handler messageHandler) {
        String desiredWsUrl = normalizeWsUrl(IMConfigEntity.serverHost);
        if (wsManager == null || !TextUtils.equals(wsUrl, desiredWsUrl)) {
            IMConfigEntity.serverHost = desiredWsUrl;
            initWebSocket();
        }
        // The listener is replaced on every call, even when the socket is reused, so messages go
        // only to the Handler passed most recently.
        wsManager.listener = new WsManager.OnWebSocketListener() {

            @Override
            public void onOpen() {
                LogUtils.e("WebSocket onOpen=");
                LocalUDPDataSender sender = LocalUDPDataSender.getInstance(MyApplication.getInstance());
                // ClientCoreSDK's currentUserId is captured before the login send and written back
                // when sendString returns 0.
                String defaultToUserId = ClientCoreSDK.getInstance().currentUserId;
                Log.e("WebSocket", "sendLogin");
                // Before the login frame is sent, the offline-message query time is reset with
                // null and the user info is requested.
                QueryOfflineChatMsgPresenter.resetLastTime(null);
                UserInforManager.getInstance().getUserInfo();
                if (sender.sendString(MessageFactory.createLoginMessage().toJSONString()) == 0) {
                    ClientCoreSDK.getInstance().currentUserId = defaultToUserId;
                    // A login frame went out: logging out owes the server a logout frame.
                    ClientCoreSDK.getInstance().loginSent = true;
                }
            }

            @Override
            public void onClosed() {
                LogUtils.e("WebSocket listener onClosed, wait WsManager reconnect");
            }

            @Override
            public void onMessage(String msg) {
                LogUtils.e("WebSocket onMessage=" + msg);
                if (messageHandler != null) {
                    try {
                        // A JSON array of Message is split into items, and each item is
                        // re-serialized and posted as its own android Message in array order; for
                        // example, an array of two items posts two messages. If parsing throws,
                        // including when the result is null and size() fails, the raw text is
                        // posted once instead.
                        List<Message> result = GsonUtil.fromJson(
                                msg,
                                new TypeToken<List<Message>>() {
                                }.getType());
                        for (int i = 0; i < result.size(); i++) {
                            android.os.Message message = android.os.Message.obtain();
                            message.obj = GsonUtil.toJson(result.get(i));
                            messageHandler.sendMessage(message);
                        }
                    } catch (Exception e) {
                        android.os.Message message = android.os.Message.obtain();
                        message.obj = msg;
                        messageHandler.sendMessage(message);
                    }
                }
            }
        };
        // An already-open socket is not reconnected, but it still received the new listener above.
        if (!wsManager.socketOpen) {
            wsManager.connect();
        } else {
            LogUtils.e("WebSocket", "start 跳过：已连接");
        }
    }
}
