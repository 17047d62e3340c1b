/*
 * Holds a container, a RecyclerView and a title bar for one list layout.
 */
package app.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class RecyclerListBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final CommonTitleBar titleBar;

    /**
     * rootView, the second LinearLayout parameter, is what container refers to; the first
     * LinearLayout parameter is a separate view.
     */
    public RecyclerListBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout rootView,
                               @NonNull RecyclerView recycler, @NonNull CommonTitleBar titleBar) {
        this.container = rootView;
        this.recyclerView = recycler;
        this.titleBar = titleBar;
    }
}
