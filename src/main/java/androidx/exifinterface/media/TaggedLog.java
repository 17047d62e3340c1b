package androidx.exifinterface.media;

import android.util.Log;

/**
 * App debug-log helper: logs a message followed by a code under a tag.
 */
public final class TaggedLog {

    private TaggedLog() {
    }

    public static void log(String msg, int code, String tag) {
        Log.d(tag, msg + code);
    }
}
