/*
 * Carries direct references to the friend profile screen's views, so the screen can read and
 * change them without repeated lookups. Each field is final and set from the matching constructor
 * argument, so a binding stays tied to one inflated layout for its whole life.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the views of the friend profile screen (layout activity_friend_info). The third and
 * fourth buttons of the horizontal menu are the mute and pin rows' icon and text; the go-chat
 * button is the call row, and the horizontal menu is the row group shown to contacts.
 */
public final class ActivityFriendInfoBinding {
  /**
   * The mute icon and the mute label are separate references, so the screen can change each of
   * them without touching muteLayout.
   */
  @NonNull
  public final ImageView muteIcon;

  @NonNull
  public final TextView muteText;

  @NonNull
  public final ImageView pinIcon;

  @NonNull
  public final TextView pinText;

  @NonNull
  public final Button addFriendButton;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final ImageView genderView;

  /**
   * Declared as a Button rather than a LinearLayout like the other Layout fields, so Button
   * methods such as setText are available on it without a cast.
   */
  @NonNull
  public final Button callLayout;

  @NonNull
  public final ImageView iscertIcon;

  /**
   * picturesLayout and picturesView are kept apart as a LinearLayout and a RecyclerView, so the
   * list and the section holding it can be handled separately.
   */
  @NonNull
  public final LinearLayout picturesLayout;

  @NonNull
  public final RecyclerView picturesView;

  @NonNull
  public final LinearLayout moreLayout;

  @NonNull
  public final LinearLayout muteLayout;

  /**
   * Text views for the name and the online status. This holder never sets their text.
   */
  @NonNull
  public final TextView nicknameView;

  @NonNull
  public final TextView onlineStatusView;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final LinearLayout pinLayout;

  @NonNull
  public final LinearLayout remarkLayout;

  /**
   * remarkValueView and userIdValueView hold the values, while remarkLayout and userIdLayout are
   * the matching rows.
   */
  @NonNull
  public final TextView remarkValueView;

  @NonNull
  public final LinearLayout userIdLayout;

  @NonNull
  public final TextView userIdValueView;

  @NonNull
  public final LinearLayout deleteFriendLayout;

  public ActivityFriendInfoBinding(@NonNull LinearLayout rootView, @NonNull ImageView muteIcon,
      @NonNull TextView muteText, @NonNull ImageView pinIcon, @NonNull TextView pinText,
      @NonNull Button addFriendButton, @NonNull CircleImageView avatarView,
      @NonNull ImageView genderView, @NonNull Button callLayout, @NonNull ImageView iscertIcon,
      @NonNull LinearLayout picturesLayout, @NonNull RecyclerView picturesView,
      @NonNull LinearLayout moreLayout, @NonNull LinearLayout muteLayout,
      @NonNull TextView nicknameView, @NonNull TextView onlineStatusView,
      @NonNull CommonTitleBar titleBar, @NonNull LinearLayout pinLayout,
      @NonNull LinearLayout remarkLayout, @NonNull TextView remarkValueView,
      @NonNull LinearLayout userIdLayout, @NonNull TextView userIdValueView,
      @NonNull LinearLayout deleteFriendLayout) {
    this.muteIcon = muteIcon;
    this.muteText = muteText;
    this.pinIcon = pinIcon;
    this.pinText = pinText;
    this.addFriendButton = addFriendButton;
    this.avatarView = avatarView;
    this.genderView = genderView;
    this.callLayout = callLayout;
    this.iscertIcon = iscertIcon;
    this.picturesLayout = picturesLayout;
    this.picturesView = picturesView;
    this.moreLayout = moreLayout;
    this.muteLayout = muteLayout;
    this.nicknameView = nicknameView;
    this.onlineStatusView = onlineStatusView;
    this.titleBar = titleBar;
    this.pinLayout = pinLayout;
    this.remarkLayout = remarkLayout;
    this.remarkValueView = remarkValueView;
    this.userIdLayout = userIdLayout;
    this.userIdValueView = userIdValueView;
    this.deleteFriendLayout = deleteFriendLayout;
  }

}
