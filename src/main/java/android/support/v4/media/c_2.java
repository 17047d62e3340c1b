package android.support.v4.media;

import android.util.Log;

/**
 * App debug-log helper: logs a label followed by its value.
 */
public final class c_2 {

    private c_2() {
    }

    public static void b(String label, String value) {
        Log.d("IM", label + value);
    }
}
