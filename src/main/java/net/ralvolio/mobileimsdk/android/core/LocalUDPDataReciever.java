package net.ralvolio.mobileimsdk.android.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvodex.im.IMClientManager;
import com.belvodex.im.MyApplication;
import com.belvodex.im.bean.message.ReceiveMessage;
import com.belvodex.im.logic.chat_friend.utils.IncomingMessageRouter;
import com.belvodex.im.room.MessageFactory;
import com.belvodex.im.room.entity.Message;
import com.belvodex.im.room.types.SigninType;

import net.ralvolio.mobileimsdk.android.ClientCoreSDK;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Receives the IM frames and hands them to the app: the login answer to the connection listener,
 * acknowledgements to the delivery listener, chat messages (each once, with the receipt) to
 * IncomingMessageRouter, and the typeu events ({from, dataContent, typeu, fp}) to
 * ChatTransDataEventListener.
 */
public final class LocalUDPDataReciever {

    private static final String TAG = "LocalUDPDataReciever";

    /**
     * Chats (by gId) taking a message made on this device (deliverLocal); such a message adds no
     * unread count. unmarkLocalChat removes the mark.
     */
    public static final ConcurrentHashMap<String, Long> localMessageChats = new ConcurrentHashMap<>();

    private static Context context;

    private LocalUDPDataReciever() {
    }

    public static void init(Context appContext) {
        context = appContext;
    }

    /** One frame from the socket: a Message or a typeu event, as JSON text. */
    public static void onFrame(String json) {
        JSONObject object;
        try {
            object = JSON.parseObject(json);
        } catch (Exception ex) {
            Log.w(TAG, "unreadable frame: " + json);
            return;
        }
        if (object == null) {
            return;
        }
        if (object.containsKey("typeu")) {
            ReceiveMessage event = object.toJavaObject(ReceiveMessage.class);
            IMClientManager im = MyApplication.getInstance().getIMClientManager();
            if (im != null && im.chatTransDataEventListener != null) {
                im.chatTransDataEventListener.onTransBuffer(event.getFingerPrintOfProtocal(), event.getUserid(),
                        event.getDataContent(), event.getTypeu());
            }
            return;
        }
        Message message = object.toJavaObject(Message.class);
        String route = message.getRoute() == null ? "" : message.getRoute();
        ClientCoreSDK sdk = ClientCoreSDK.getInstance();
        switch (route) {
            case "0":
                onLoginAnswer(sdk, message);
                break;
            case "2":
                onChatMessage(message, true);
                break;
            case "4":
                onAcknowledged(sdk, message.getTid());
                break;
            default:
                // keep-alive and logout answers and actions need no handling
                break;
        }
    }

    private static void onLoginAnswer(ClientCoreSDK sdk, Message answer) {
        int status;
        try {
            status = Integer.parseInt(answer.getStatus());
        } catch (Exception ex) {
            status = SigninType.SIGNIN_ERROR;
        }
        boolean ok = status == SigninType.SIGNIN_SUCCEED;
        LinkStatus.getInstance().online = ok;
        if (ok) {
            KeepAliveDaemon.getInstance(context).start();
        }
        if (sdk.chatBaseEvent != null) {
            sdk.chatBaseEvent.onLoginMessage(ok ? 0 : status, answer.getTxt());
        }
    }

    private static void onAcknowledged(ClientCoreSDK sdk, String fingerPrint) {
        if (TextUtils.isEmpty(fingerPrint)) {
            return;
        }
        MessageResendDaemon.getInstance(context).acknowledged(fingerPrint);
        if (ClientCoreHelper.getInstance(context).remove(fingerPrint) && sdk.messageQoSEvent != null) {
            sdk.messageQoSEvent.messagesBeReceived(fingerPrint);
        }
    }

    /** Delivers a message made on this device (such as a "sending was refused" notice). */
    public static void deliverLocal(Message message) {
        if (!TextUtils.isEmpty(message.getGId())) {
            localMessageChats.put(message.getGId(), System.currentTimeMillis());
        }
        deliver(message);
    }

    /** Ends the mark that deliverLocal put on the chat. */
    public static void unmarkLocalChat(String gId) {
        localMessageChats.remove(gId);
    }

    /**
     * A chat message from the server (over the socket, or fetched later by its seq). Each
     * fingerprint is shown once; with ack, the server is told it arrived.
     */
    public static void onChatMessage(Message message, boolean ack) {
        String fp = message.getFp();
        boolean fresh = TextUtils.isEmpty(fp) || ReceivedFingerprints.getInstance().markReceived(fp);
        if (fresh) {
            deliver(message);
        }
        if (ack && !TextUtils.isEmpty(fp)) {
            LocalUDPDataSender.getInstance(context).sendString(MessageFactory.createRecivedBack(
                    ClientCoreSDK.getInstance().currentUserId, fp, String.valueOf(message.getSeq()), message.getType()).toJSONString());
        }
    }

    /** IncomingMessageRouter decides what the message does (recall, store and show, msgType cases). */
    private static void deliver(Message message) {
        IncomingMessageRouter.route(context, message);
    }
}
