package androidx.core.view;

import android.os.Build;
import android.view.Window;

import androidx.annotation.RequiresApi;

/**
 * App window helper for API 30 and later.
 */
@RequiresApi(Build.VERSION_CODES.R)
public final class EdgeToEdgeWindow {

    private EdgeToEdgeWindow() {
    }

    /**
     * Lets the content lay out behind the system bars and the IME, so window insets reach the
     * views that listen for them.
     */
    public static void layoutBehindSystemBars(Window window) {
        window.setDecorFitsSystemWindows(false);
    }
}
