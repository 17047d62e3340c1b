/*
 * Wraps one layout whose kept view is an included TitleBarHolder, stored as content.
 */
package app.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public final class IncludeWrapperBinding {
    public IncludeWrapperBinding(@NonNull LinearLayout linearLayout,
                                  @NonNull TitleBarHolder includedView) {
        this.content = includedView;
    }

    @NonNull
    public final TitleBarHolder content;
}
