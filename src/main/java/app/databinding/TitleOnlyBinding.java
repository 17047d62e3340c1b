/*
 * Keeps only the CommonTitleBar of a layout passed with a LinearLayout root; the constructor
 * stores it as titleBar.
 */
package app.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class TitleOnlyBinding {
    @NonNull
    public final CommonTitleBar titleBar;

    public TitleOnlyBinding(@NonNull LinearLayout linearLayout, @NonNull CommonTitleBar commonTitleBar) {
        this.titleBar = commonTitleBar;
    }
}
