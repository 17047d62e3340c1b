package android.support.v4.media;

import com.belvodex.im.MyApplication;
import com.jalletia.devring.util.NetworkUtil;

/**
 * App helpers: the network guard that server requests check first, and a string joiner.
 */
public final class NetworkChecks {

    private NetworkChecks() {
    }

    /**
     * True when the device has a usable network connection; requests give up silently otherwise.
     */
    public static boolean isNetworkAvailable() {
        return NetworkUtil.isNetWorkAvailable(MyApplication.getInstance());
    }

    public static String concat(String prefix, int value) {
        return prefix + value;
    }
}
