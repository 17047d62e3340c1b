/*
 * Stores six views of one layout: a title bar, an image, two TextViews, an inner LinearLayout and
 * a search EditText.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class ProfileHeaderBinding {
    @NonNull
    public final CommonTitleBar titleBar;

    @NonNull
    public final ImageView avatar;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final LinearLayout content;

    @NonNull
    public final EditText searchInput;

    /**
     * Generic parameter names map by position: textView to nameText, textView1 to subtitleText,
     * linearLayout2 to content and editText to searchInput. The leading linearLayout is a
     * different view from linearLayout2, which is the one stored as content.
     */
    public ProfileHeaderBinding(@NonNull LinearLayout linearLayout, @NonNull CommonTitleBar commonTitleBar,
                                 @NonNull ImageView imageView, @NonNull TextView textView, @NonNull TextView textView1,
                                 @NonNull LinearLayout linearLayout2, @NonNull EditText editText) {
        this.titleBar = commonTitleBar;
        this.avatar = imageView;
        this.nameText = textView;
        this.subtitleText = textView1;
        this.content = linearLayout2;
        this.searchInput = editText;
    }
}
