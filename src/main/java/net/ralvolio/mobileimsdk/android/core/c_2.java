package net.ralvolio.mobileimsdk.android.core;

/**
 * Whether the IM link is usable: the socket is open and the server accepted our login.
 */
public final class c_2 {

    private static final c_2 INSTANCE = new c_2();

    /** True while logged in on an open socket. */
    public volatile boolean f = false;

    private c_2() {
    }

    public static c_2 c() {
        return INSTANCE;
    }
}
