/*
 * Holds a container, a RecyclerView, a text input and an included TitleBarHolder for one inflated
 * layout.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class ChatInputBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final EditText inputText;

    @NonNull
    public final TitleBarHolder includedView;
    /**
     * The second LinearLayout parameter, rootView, is the one container refers to; mContentView
     * becomes inputText and titleBarHolder becomes includedView.
     */
    public ChatInputBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout rootView,
                               @NonNull RecyclerView recycler, @NonNull EditText mContentView,
                             @NonNull TitleBarHolder titleBarHolder) {
        this.container = rootView;
        this.recyclerView = recycler;
        this.inputText = mContentView;
        this.includedView = titleBarHolder;
    }
}
