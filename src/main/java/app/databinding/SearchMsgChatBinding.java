package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of the combined chat/message search screen (layout activity_search_msg_chat_local): the
 * "chats" and "messages" tabs with their underlines, the message result list, the dimmed
 * background, the cancel button and the title bar.
 */
public final class SearchMsgChatBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final View bbLine1;

  @NonNull
  public final View bbLine2;

  @NonNull
  public final TextView bbMTvCancel;

  @NonNull
  public final TextView bbMTvHuihua;

  @NonNull
  public final TextView bbMTvMsg;

  @NonNull
  public final RecyclerView bbRecylerviewMsg;

  @NonNull
  public final View bbViewBg;

  @NonNull
  public final CustomTitleBinding searchMsgChatToolBar;

  public SearchMsgChatBinding(@NonNull LinearLayout rootView, @NonNull View bbLine1, @NonNull View bbLine2,
      @NonNull TextView bbMTvCancel, @NonNull TextView bbMTvHuihua, @NonNull TextView bbMTvMsg,
      @NonNull RecyclerView bbRecylerviewMsg, @NonNull View bbViewBg, @NonNull CustomTitleBinding searchMsgChatToolBar) {
    this.rootView = rootView;
    this.bbLine1 = bbLine1;
    this.bbLine2 = bbLine2;
    this.bbMTvCancel = bbMTvCancel;
    this.bbMTvHuihua = bbMTvHuihua;
    this.bbMTvMsg = bbMTvMsg;
    this.bbRecylerviewMsg = bbRecylerviewMsg;
    this.bbViewBg = bbViewBg;
    this.searchMsgChatToolBar = searchMsgChatToolBar;
  }
}
