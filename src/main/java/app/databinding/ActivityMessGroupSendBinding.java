/*
 * Keeps references to the views of the group-broadcast screen so the activity can read the input
 * and fill the receiver fields without looking views up again; each field is set once in the
 * constructor and never changes.
 */
package app.databinding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Holder of the group-broadcast screen (layout activity_mess_group_send): message input and send
 * button, the receivers' names and count, and the title bar.
 */
public final class ActivityMessGroupSendBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button bbBtSend;

  @NonNull
  public final EditText bbEtInput;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final TextView bbTvName;

  @NonNull
  public final TextView bbTvNum;

  @NonNull
  public final TextView bbTvNumText;

  /**
   * The title bar is held as a CustomTitleBinding rather than a single View, so its own views are
   * reached through this object.
   */
  @NonNull
  public final CustomTitleBinding messGroupSendToolBar;

  /**
   * Every argument is a required view that has already been found; nothing here checks for null.
   */
  public ActivityMessGroupSendBinding(@NonNull FrameLayout rootView, @NonNull Button bbBtSend,
      @NonNull EditText bbEtInput, @NonNull FrameLayout rootLayout, @NonNull TextView bbTvName,
      @NonNull TextView bbTvNum, @NonNull TextView bbTvNumText, @NonNull CustomTitleBinding messGroupSendToolBar) {
    this.rootView = rootView;
    this.bbBtSend = bbBtSend;
    this.bbEtInput = bbEtInput;
    this.rootLayout = rootLayout;
    this.bbTvName = bbTvName;
    this.bbTvNum = bbTvNum;
    this.bbTvNumText = bbTvNumText;
    this.messGroupSendToolBar = messGroupSendToolBar;
  }
}
