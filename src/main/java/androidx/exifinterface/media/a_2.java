package androidx.exifinterface.media;

import android.util.Log;

/**
 * App debug-log helper: logs a message followed by a code under a tag.
 */
public final class a_2 {

    private a_2() {
    }

    public static void b(String msg, int code, String tag) {
        Log.d(tag, msg + code);
    }
}
