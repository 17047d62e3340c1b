package views;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/**
 * Looks up a child view of a bound layout for the hand-written view holders.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    /**
     * Returns the view with the given id inside root (root itself included), or null when root is
     * null or holds no such view.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends View> T findChildViewById(@IdRes int id, @Nullable View root) {
        if (root == null) {
            return null;
        }
        return (T) root.findViewById(id);
    }
}
