package net.ralvolio.mobileimsdk.android.core;

/**
 * Whether the IM link is usable: the socket is open and the server accepted our login.
 */
public final class LinkStatus {

    private static final LinkStatus INSTANCE = new LinkStatus();

    /** True while logged in on an open socket. */
    public volatile boolean online = false;

    private LinkStatus() {
    }

    public static LinkStatus getInstance() {
        return INSTANCE;
    }
}
