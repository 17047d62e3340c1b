// Stand-in for the audio/video call SDK (net.x52im.rainbowav), which can't be had: no account is
// signed in to it.
package net.x52im.rainbowav.sdk;

public final class AccountManager {

    /** The SDK's signed-in account; 0 means none. */
    public static long myAccount = 0;

    private AccountManager() {
    }
}
