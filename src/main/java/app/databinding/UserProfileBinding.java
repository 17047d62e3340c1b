/*
 * Binds a user profile header and a list below it: circular avatar, name, subtitle, level, follow
 * and sign texts, a count text and a RecyclerView. The constructor copies the eight views as
 * given.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class UserProfileBinding {
  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final TextView levelText;

  @NonNull
  public final TextView followText;

  @NonNull
  public final TextView signText;

  /**
   * Seven of the eight parameters are TextViews, so a misordered call compiles but puts text into
   * the wrong field.
   */
  public UserProfileBinding(@NonNull LinearLayout rootView, @NonNull TextView nameText,
      @NonNull TextView subtitleText, @NonNull RecyclerView recyclerView,
      @NonNull TextView countText, @NonNull CircleImageView avatarImage,
      @NonNull TextView levelText, @NonNull TextView followText, @NonNull TextView signText) {
    this.nameText = nameText;
    this.subtitleText = subtitleText;
    this.recyclerView = recyclerView;
    this.countText = countText;
    this.avatarImage = avatarImage;
    this.levelText = levelText;
    this.followText = followText;
    this.signText = signText;
  }
}
