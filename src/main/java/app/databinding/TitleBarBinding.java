/*
 * Keeps only the CommonTitleBar of a layout passed with a FrameLayout root; the constructor stores
 * it as titleBar.
 */
package app.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class TitleBarBinding {
    @NonNull
    public final CommonTitleBar titleBar;

    public TitleBarBinding(@NonNull FrameLayout frameLayout, @NonNull CommonTitleBar commonTitleBar) {
        this.titleBar = commonTitleBar;
    }
}
