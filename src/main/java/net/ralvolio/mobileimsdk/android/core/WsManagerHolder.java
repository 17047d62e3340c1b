package net.ralvolio.mobileimsdk.android.core;

import com.belvodex.im.logic.ws.LiveWsManager;
import com.belvodex.im.logic.ws.WsManager;

/**
 * Gives the sender the current WebSocket manager (the one LiveWsManager opened), or null when no
 * socket was opened yet.
 */
public final class WsManagerHolder {

    private static final WsManagerHolder HOLDER = new WsManagerHolder();

    private WsManagerHolder() {
    }

    public static WsManagerHolder getHolder() {
        return HOLDER;
    }

    public WsManager getWsManager() {
        return LiveWsManager.wsManager;
    }
}
