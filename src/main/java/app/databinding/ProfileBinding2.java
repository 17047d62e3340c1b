/*
 * Holds the profile screen's images, avatar, text views, buttons and containers as non-null final
 * fields. The constructor assigns each argument to its field with no checks, so the @NonNull
 * markers are annotations only.
 */
package app.databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ProfileBinding2 {
  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final Button followButton;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final Button messageButton;

  @NonNull
  public final TextView countView;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final CommonTitleBar titleBar;

  /**
   * The root LinearLayout is accepted but not kept; infoContainer comes in as a separate
   * LinearLayout argument.
   */
  public ProfileBinding2(@NonNull LinearLayout rootView, @NonNull ImageView backgroundImage,
      @NonNull ImageView coverImage, @NonNull CircleImageView avatarView,
      @NonNull Button followButton, @NonNull TextView nameView, @NonNull TextView descriptionView,
      @NonNull Button messageButton, @NonNull TextView countView,
      @NonNull LinearLayout infoContainer, @NonNull CommonTitleBar titleBar) {
    this.backgroundImage = backgroundImage;
    this.coverImage = coverImage;
    this.avatarView = avatarView;
    this.followButton = followButton;
    this.nameView = nameView;
    this.descriptionView = descriptionView;
    this.messageButton = messageButton;
    this.countView = countView;
    this.infoContainer = infoContainer;
    this.titleBar = titleBar;
  }

}
