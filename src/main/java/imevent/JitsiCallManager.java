package imevent;

/**
 * Events of the IM connection: the login answer, the link closing and the link being made again.
 * ChatBaseEventListener receives them from the IM core (ClientCoreSDK.chatBaseEvent).
 */
public interface JitsiCallManager {

    /** The server's answer to the login frame; 0 means logged in. */
    void onLoginMessage(int dwErrorCode, String serverMsg);

    void onLinkCloseMessage(int dwErrorCode);

    void onLinkingMessage(int status);
}
