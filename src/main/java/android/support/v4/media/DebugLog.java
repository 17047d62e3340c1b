package android.support.v4.media;

import android.util.Log;

/**
 * App debug-log helper: logs a label followed by its value.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void log(String label, String value) {
        Log.d("IM", label + value);
    }
}
