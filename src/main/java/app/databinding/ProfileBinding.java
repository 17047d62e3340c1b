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
 * Names do not always match types: rlGroupManageFrame is a LinearLayout and btnContinue is a
 * TextView, so rely on the declared type.
 */
public final class ProfileBinding {
  @NonNull
  public final ImageView aliAuthSign;

  @NonNull
  public final TextView btnContinue;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final CircleImageView ivHeader;

  @NonNull
  public final LinearLayout llAddAdministrator;

  @NonNull
  public final LinearLayout llApplyBlack;

  @NonNull
  public final TextView msg;

  @NonNull
  public final LinearLayout rlGroupManageFrame;

  @NonNull
  public final RecyclerView rvMembers;

  @NonNull
  public final FrameLayout speedContainer;

  @NonNull
  public final ScrollView svAdmin;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final CommonTitleBar titleBar;

  @NonNull
  public final LinearLayout ticketCustom;

  /**
   * Sixteen positional arguments, several sharing a type: four LinearLayouts, two ImageViews and
   * three TextViews. Keep this exact order, since swaps among same-typed ones compile.
   */
  public ProfileBinding(@NonNull LinearLayout rootView, @NonNull ImageView aliAuthSign,
      @NonNull TextView btnContinue, @NonNull ImageView secondIcon,
      @NonNull TextView secondLabel, @NonNull CircleImageView ivHeader,
      @NonNull LinearLayout llAddAdministrator, @NonNull LinearLayout llApplyBlack,
      @NonNull TextView msg, @NonNull LinearLayout rlGroupManageFrame,
      @NonNull RecyclerView rvMembers, @NonNull FrameLayout speedContainer,
      @NonNull ScrollView svAdmin, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull CommonTitleBar titleBar, @NonNull LinearLayout ticketCustom) {
    this.aliAuthSign = aliAuthSign;
    this.btnContinue = btnContinue;
    this.secondIcon = secondIcon;
    this.secondLabel = secondLabel;
    this.ivHeader = ivHeader;
    this.llAddAdministrator = llAddAdministrator;
    this.llApplyBlack = llApplyBlack;
    this.msg = msg;
    this.rlGroupManageFrame = rlGroupManageFrame;
    this.rvMembers = rvMembers;
    this.speedContainer = speedContainer;
    this.svAdmin = svAdmin;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.titleBar = titleBar;
    this.ticketCustom = ticketCustom;
  }
}
