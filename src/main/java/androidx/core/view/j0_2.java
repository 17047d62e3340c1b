package androidx.core.view;

import android.os.Build;
import android.view.Window;

import androidx.annotation.RequiresApi;

/**
 * App window helper for API 30 and later.
 */
@RequiresApi(Build.VERSION_CODES.R)
public final class j0_2 {

    private j0_2() {
    }

    /**
     * Lets the content lay out behind the system bars and the IME, so window insets reach the
     * views that listen for them.
     */
    public static void d(Window window) {
        window.setDecorFitsSystemWindows(false);
    }
}
