/*
 * Holds a container LinearLayout, a RecyclerView and a title bar for one layout.
 */
package app.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class RecyclerTitleBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final CommonTitleBar titleBar;

    /**
     * The second LinearLayout argument, container, is the one stored; it shares its type with the
     * first, so swapping them compiles unnoticed.
     */
    public RecyclerTitleBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout container,
                               @NonNull RecyclerView recycler, @NonNull CommonTitleBar titleBar) {
        this.container = container;
        this.recyclerView = recycler;
        this.titleBar = titleBar;
    }
}
