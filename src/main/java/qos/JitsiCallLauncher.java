package qos;

import com.belvodex.im.room.entity.Message;

import java.util.ArrayList;

/**
 * Delivery events of sent messages: acknowledged by the server, or given up as lost.
 * MessageQoSListener receives them from the IM core (ClientCoreSDK.messageQoSEvent).
 */
public interface JitsiCallLauncher {

    void messagesBeReceived(String fingerPrint);

    void messagesLost(ArrayList<Message> messagesLost);
}
