/*
 * Holds final references to sixteen views of one editing layout: a title bar, a round avatar,
 * three text fields, two buttons, three icons, three labels, two frames and a plain View. The
 * constructor assigns each argument to its same-named field and does nothing else.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ProfileEditBinding {
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * divider is typed only as View, so nothing beyond View methods is available without a cast.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final FrameLayout secondFrame;

  @NonNull
  public final EditText extraInput;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final ImageView thirdIcon;

  @NonNull
  public final TextView thirdLabel;

  @NonNull
  public final EditText bioInput;

  /**
   * Parameter order departs from field order after secondLabel. secondButton is sixth, thirdLabel
   * comes before titleBar, and bioInput precedes secondIcon, thirdIcon and the last argument,
   * extraInput. The three EditTexts, three ImageViews and three TextViews are interchangeable to
   * the compiler, so match each argument by name.
   */
  public ProfileEditBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout frameLayout,
      @NonNull View divider, @NonNull Button firstButton, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull Button secondButton,
      @NonNull CircleImageView avatarImage, @NonNull EditText nameInput,
      @NonNull ImageView firstIcon, @NonNull FrameLayout secondFrame,
      @NonNull TextView thirdLabel, @NonNull CommonTitleBar titleBar,
      @NonNull EditText bioInput, @NonNull ImageView secondIcon, @NonNull ImageView thirdIcon,
      @NonNull EditText extraInput) {
    this.frameLayout = frameLayout;
    this.divider = divider;
    this.firstButton = firstButton;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.avatarImage = avatarImage;
    this.nameInput = nameInput;
    this.firstIcon = firstIcon;
    this.secondButton = secondButton;
    this.secondFrame = secondFrame;
    this.extraInput = extraInput;
    this.titleBar = titleBar;
    this.secondIcon = secondIcon;
    this.thirdIcon = thirdIcon;
    this.thirdLabel = thirdLabel;
    this.bioInput = bioInput;
  }
}
