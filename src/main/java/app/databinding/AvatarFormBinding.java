/*
 * Holds final references to the views of one form: a title bar, a round avatar image, two text
 * fields, two icons and a frame. Each view is reached through its field rather than looked up
 * again.
 */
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
  public final FrameLayout groupInfoPageDelaySendBtn;

  @NonNull
  public final CircleImageView groupInfoPageMainMoreSettingsAvatarView;

  @NonNull
  public final EditText groupInfoPageNameText;

  @NonNull
  public final ImageView groupInfoPageNameTextClearBtn;

  @NonNull
  public final CommonTitleBar groupInfoPageTitleBar;

  @NonNull
  public final ImageView groupInfoPageUpdateWhatsupClearBtn;

  @NonNull
  public final EditText groupInfoProfileNotice;

  /**
   * Arguments map by position, not by name. firstIcon goes to groupInfoPageNameTextClearBtn,
   * secondIcon to groupInfoPageUpdateWhatsupClearBtn, nameInput to groupInfoPageNameText and
   * noteInput to groupInfoProfileNotice. Both icons are ImageViews, so swapping them still
   * compiles.
   */
  public AvatarFormBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull CircleImageView avatarImage, @NonNull EditText nameInput,
      @NonNull ImageView firstIcon, @NonNull CommonTitleBar titleBar,
      @NonNull ImageView secondIcon, @NonNull EditText noteInput) {
    this.groupInfoPageDelaySendBtn = frameLayout;
    this.groupInfoPageMainMoreSettingsAvatarView = avatarImage;
    this.groupInfoPageNameText = nameInput;
    this.groupInfoPageNameTextClearBtn = firstIcon;
    this.groupInfoPageTitleBar = titleBar;
    this.groupInfoPageUpdateWhatsupClearBtn = secondIcon;
    this.groupInfoProfileNotice = noteInput;
  }
}
