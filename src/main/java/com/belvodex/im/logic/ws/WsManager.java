/*
 * Keeps one OkHttp WebSocket open to a fixed URL and reconnects it after it drops. connect()
 * refuses to start while a socket is open or connecting, cancels any previous socket, reports the
 * "connecting" status, then opens a new socket whose events go to EchoWebSocketListener. The
 * listener keeps the socketOpen, connecting and webSocket fields current and forwards open, text
 * and close events to the optional OnWebSocketListener. On close or failure it queues message 1 on
 * a main-looper Handler, which calls connect() 5 seconds later unless close() has set closed.
 */
package com.belvodex.im.logic.ws;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.belvodex.im.MyApplication;
import com.belvodex.im.utils.LogUtils;

import java.net.Proxy;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import net.ralvolio.mobileimsdk.android.ClientCoreSDK;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

public final class WsManager {

    /**
     * Fixed at construction and used for every connection attempt, including reconnects.
     */
    public final String url;

    /**
     * The current socket; callbacks compare their own socket with it so that events from a
     * replaced socket do not clear a newer one.
     */
    public WebSocket webSocket;

    /**
     * connect() returns early while either flag is true; onOpen sets socketOpen, and onClosing,
     * onClosed and onFailure reset both flags.
     */
    public boolean socketOpen = false;
    public boolean connecting = false;
    /** Set by close(): the socket stays closed and is not reconnected. */
    public boolean closed = false;

    public final OkHttpClient okHttpClient;

    public final EchoWebSocketListener echoListener = new EchoWebSocketListener();

    /**
     * Message what == 1 means "reconnect"; because the Handler uses the main looper, delayed
     * reconnects run connect() on the main thread.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                connect();
            }
        }
    };

    public WsManager(String url) {
        this.url = url;
        // Connect, read and write each time out after 15 seconds, and connections bypass any
        // system proxy.
        this.okHttpClient = new OkHttpClient.Builder()
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .connectTimeout(15, TimeUnit.SECONDS)
                .proxy(Proxy.NO_PROXY)
                .retryOnConnectionFailure(true)
                .build();
    }

    public final void connect() {
        LogUtils.e("WebSocket", "【连接尝试】开始尝试连接 WebSocket, url=" + url + ", isSockeOpen=" + socketOpen 
                + ", isConnecting=" + connecting + ", timestamp=" + System.currentTimeMillis());
        if (socketOpen) {
            LogUtils.e("WebSocket", "【连接尝试】WebSocket 已连接，跳过重连");
            return;
        }
        if (connecting) {
            LogUtils.e("WebSocket", "【连接尝试】WebSocket 正在连接中，跳过重复连接");
            return;
        }

        if (okHttpClient == null) {
            LogUtils.e("WebSocket", "【连接尝试】mOkHttpClient 为 null，无法创建连接");
            return;
        }

        // cancel() drops the old socket at once with no close handshake; a later onFailure from it
        // is ignored because webSocket then points at the new socket.
        if (webSocket != null) {
            try {
                webSocket.cancel();
                LogUtils.e("WebSocket", "【连接尝试】取消旧 WebSocket 连接");
            } catch (Exception e) {
                LogUtils.e("WebSocket", "【连接尝试】取消旧连接时出错: " + e.getMessage());
            }
            webSocket = null;
        }

        // Set before the socket is created so that a second connect() during the handshake returns
        // early; onOpen, onClosing, onClosed or onFailure clear it again.
        connecting = true;
        LogUtils.e("WebSocket", "【连接尝试】设置 isConnecting=true，准备创建新连接");

        // 通知显示"连接中"状态
        updateNetworkStatus();

        Request request = new Request.Builder().url(url).build();
        // newWebSocket returns at once; the handshake runs in the background and its outcome
        // arrives through echoListener.
        webSocket = okHttpClient.newWebSocket(request, echoListener);
        LogUtils.e("WebSocket", "【连接尝试】已调用 newWebSocket 创建新连接, url=" + url + ", timestamp=" + System.currentTimeMillis());
    }

    /**
     * Closes the socket for good (logout): no reconnect follows.
     */
    public final void close() {
        // closed is set first so that the onClosed callback from this close skips rescheduling;
        // removeMessages drops any reconnect that is already queued.
        closed = true;
        handler.removeMessages(1);
        if (webSocket != null) {
            // Code 1000 is the WebSocket normal-closure code; the flags are reset later by the
            // listener, not here.
            webSocket.close(1000, "logout");
        }
    }

    /**
     * 通知网络状态观察者，将连接状态设置为"连接中"
     */
    public final void updateNetworkStatus() {
        // 通过 Handler 通知观察者，2 表示连接中
        try {
            // The observer is looked up when the Runnable runs, and a null observer skips the
            // update; the try/catch only covers failures while posting.
            MyApplication.getInstance().getIMClientManager().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Observer observer = MyApplication.getInstance().getIMClientManager().chatBaseEventListener.getNetworkStatusObserver();
                    if (observer != null) {
                        observer.update(null, 2);
                        LogUtils.e("WebSocket", "【连接状态】WebSocket 断开，立即显示连接中状态");
                    }
                }
            });
        } catch (Exception e) {
            LogUtils.e("WebSocket", "通知网络状态观察者失败: " + e.getMessage());
        }
    }

    /**
     * OkHttp calls these methods on its own threads, so they write the shared fields off the main
     * thread.
     */
    public final class EchoWebSocketListener extends WebSocketListener {

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            super.onOpen(webSocket, response);
            // 更新为新的连接对象
            WsManager.this.webSocket = webSocket;
            socketOpen = true;
            connecting = false;
            // 连接成功，移除重连定时器
            handler.removeMessages(1);
            LogUtils.e("WebSocket", "【连接成功】WebSocket 连接成功, url=" + url 
                    + ", code=" + response.code() + ", timestamp=" + System.currentTimeMillis());
            // With no listener set, events are only logged or dropped.
            if (listener != null) {
                listener.onOpen();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            super.onMessage(webSocket, text);
            if (listener != null) {
                listener.onMessage(text);
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            super.onMessage(webSocket, bytes);
            if (listener != null) {
                // Binary frames reach the listener as the bytes decoded to UTF-8 text.
                listener.onMessage(bytes.utf8());
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            super.onClosing(webSocket, code, reason);
            LogUtils.e("WebSocket onClosing=" + code + "," + reason);
            // The flags clear as soon as closing starts, but the reference is cleared only if it
            // is still this socket.
            socketOpen = false;
            connecting = false;
            // 清空当前连接引用
            if (WsManager.this.webSocket != null && WsManager.this.webSocket == webSocket) {
                WsManager.this.webSocket = null;
            }
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            super.onClosed(webSocket, code, reason);
            LogUtils.e("WebSocket onClosed=" + code + "," + reason);

            socketOpen = false;
            connecting = false;
            // 清空当前连接引用
            if (WsManager.this.webSocket != null && WsManager.this.webSocket == webSocket) {
                WsManager.this.webSocket = null;
                LogUtils.e("WebSocket", "连接关闭，清空旧连接引用");
            }
            
            // 连接断开后，立即通知网络状态"正在连接中"
            updateNetworkStatus();
            
            // 5秒后重连（正常关闭也重连）
            LogUtils.e("WebSocket", "【连接关闭】延迟5秒后重连");
            // Clearing before sending keeps at most one reconnect queued.
            handler.removeMessages(1);
            // After close() the method returns here, so listener.onClosed() is not called for a
            // logout close.
            if (closed) {
                return;
            }
            Message obtain = Message.obtain();
            obtain.what = 1;
            // Message 1 fires after 5000 ms and the Handler then calls connect().
            handler.sendMessageDelayed(obtain, 5000);
            LogUtils.e("WebSocket", "【重连】已设置延迟5秒重连");
            
            if (listener != null) {
                listener.onClosed();
            }
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            super.onFailure(webSocket, t, response);
            t.printStackTrace();
            // A failure from a socket already replaced by connect() leaves the newer one alone.
            if (WsManager.this.webSocket != null && WsManager.this.webSocket != webSocket) {
                return;
            }

            // Marks the SDK as logged out on every failure of the current socket.
            ClientCoreSDK.getInstance().loggedIn = false;
            String onFailure = t.getClass().getSimpleName() + ": " + t.getMessage();
            LogUtils.e("WebSocket", "【连接失败】url=" + url + ", onFailure=" + onFailure + ", response=" + (response != null ? response.code() : "null"));
            LogUtils.e("WebSocket", Log.getStackTraceString(t));

            socketOpen = false;
            connecting = false;
            // 取消并清空当前连接引用
            if (WsManager.this.webSocket != null) {
                try {
                    WsManager.this.webSocket.cancel();
                    LogUtils.e("WebSocket", "【连接失败】取消旧连接");
                } catch (Exception e) {
                    LogUtils.e("WebSocket", "【连接失败】取消旧连接时出错: " + e.getMessage());
                }
                WsManager.this.webSocket = null;
            }
            
            // 连接断开后，立即通知网络状态"正在连接中"
            updateNetworkStatus();
            
            // 5秒重连
            LogUtils.e("WebSocket", "【连接失败】延迟5秒后重连");
            handler.removeMessages(1);
            // As in onClosed, a socket shut by close() gets no reconnect.
            if (closed) {
                return;
            }
            Message obtain = Message.obtain();
            obtain.what = 1;
            handler.sendMessageDelayed(obtain, 5000);
            LogUtils.e("WebSocket", "【重连】已设置延迟5秒重连");
        }

    }

    /**
     * One optional receiver for socket events, set by callers; it stays null until assigned.
     */
    public OnWebSocketListener listener;

    public interface OnWebSocketListener {
        void onOpen();

        /**
         * Receives text frames and also binary frames decoded to UTF-8.
         */
        void onMessage(String text);

        void onClosed();
    }
}
