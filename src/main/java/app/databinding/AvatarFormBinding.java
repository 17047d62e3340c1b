package app.databinding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

public final class AvatarFormBinding {
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final EditText noteInput;

  /**
   * firstIcon and secondIcon are separated by titleBar, and nameInput and noteInput by several
   * views. Each pair shares a type, so a mix-up still compiles.
   */
  public AvatarFormBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull CircleImageView avatarImage, @NonNull EditText nameInput,
      @NonNull ImageView firstIcon, @NonNull CommonTitleBar titleBar,
      @NonNull ImageView secondIcon, @NonNull EditText noteInput) {
    this.frameLayout = frameLayout;
    this.avatarImage = avatarImage;
    this.nameInput = nameInput;
    this.firstIcon = firstIcon;
    this.titleBar = titleBar;
    this.secondIcon = secondIcon;
    this.noteInput = noteInput;
  }
}
