/*
 * Holds final references to fifteen views of one screen: a title bar, a SwipeRefreshLayout, a
 * ScrollView, two ImageViews and a CircleImageView, three labels, four LinearLayout rows, a
 * FrameLayout and a RecyclerView. The constructor copies each argument into its field with no
 * checks, so callers see exactly the objects they passed.
 */
package app.databinding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Names do not always match types: thirdRow is a LinearLayout and nameLabel is a
 * TextView, so rely on the declared type.
 */
public final class ProfileBinding {
  /**
   * avatarImage is a plain ImageView and a separate view from circleAvatar, which is the
   * CircleImageView.
   */
  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView nameLabel;

  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final TextView descLabel;

  @NonNull
  public final CircleImageView circleAvatar;

  @NonNull
  public final LinearLayout firstRow;

  @NonNull
  public final LinearLayout secondRow;

  @NonNull
  public final TextView statusLabel;

  @NonNull
  public final LinearLayout thirdRow;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ScrollView scrollView;

  /**
   * This is a SwipeRefreshLayout, unlike the SmartRefreshLayout held by other bindings in this
   * package, so it is driven through its own listener and refreshing-state methods.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final LinearLayout footerRow;

  /**
   * After rootView, the parameters follow the field declaration order exactly, from avatarImage to
   * footerRow. Four LinearLayouts, three TextViews and two ImageViews share types, so a swapped
   * argument compiles and binds the wrong view.
   */
  public ProfileBinding(@NonNull LinearLayout rootView, @NonNull ImageView avatarImage,
      @NonNull TextView nameLabel, @NonNull ImageView badgeImage,
      @NonNull TextView descLabel, @NonNull CircleImageView circleAvatar,
      @NonNull LinearLayout firstRow, @NonNull LinearLayout secondRow,
      @NonNull TextView statusLabel, @NonNull LinearLayout thirdRow,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout contentFrame,
      @NonNull ScrollView scrollView, @NonNull SwipeRefreshLayout refreshLayout,
      @NonNull CommonTitleBar titleBar, @NonNull LinearLayout footerRow) {
    this.avatarImage = avatarImage;
    this.nameLabel = nameLabel;
    this.badgeImage = badgeImage;
    this.descLabel = descLabel;
    this.circleAvatar = circleAvatar;
    this.firstRow = firstRow;
    this.secondRow = secondRow;
    this.statusLabel = statusLabel;
    this.thirdRow = thirdRow;
    this.recyclerView = recyclerView;
    this.contentFrame = contentFrame;
    this.scrollView = scrollView;
    this.refreshLayout = refreshLayout;
    this.titleBar = titleBar;
    this.footerRow = footerRow;
  }
}
