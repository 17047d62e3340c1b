/*
 * Groups the views of a small edit screen into final fields filled once by the constructor: a
 * round avatar image, a text input, a save button and a title bar.
 */
package app.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

public final class AvatarEditBinding {

    @NonNull
    public final CircleImageView avatar;

    @NonNull
    public final EditText inputText;

    @NonNull
    public final Button saveButton;

    @NonNull
    public final CommonTitleBar titleBar;

    /**
     * Parameter names differ from the field names: ivAvatar goes to avatar, editText to inputText
     * and btApply to saveButton.
     */
    public AvatarEditBinding(@NonNull LinearLayout linearLayout,
                            @NonNull CircleImageView ivAvatar, @NonNull EditText editText, @NonNull Button btApply,
                            @NonNull CommonTitleBar titleBar) {
        this.avatar = ivAvatar;
        this.inputText = editText;
        this.saveButton = btApply;
        this.titleBar = titleBar;
    }
}
