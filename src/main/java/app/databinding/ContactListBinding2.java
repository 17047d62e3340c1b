/*
 * Keeps final references to a list screen's RecyclerView, SideBar, index TextView and a nested
 * TitleBarHolder.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.custom.view.SideBar;

public final class ContactListBinding2 {
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SideBar sideBar;

  @NonNull
  public final TextView indexLabel;

  /**
   * The title bar is reached through this holder, as titleBarHolder.titleBar, rather than through
   * a direct CommonTitleBar field.
   */
  @NonNull
  public final TitleBarHolder titleBarHolder;

  public ContactListBinding2(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerView,
      @NonNull SideBar sideBar, @NonNull TextView indexLabel,
      @NonNull TitleBarHolder titleBarHolder) {
    this.recyclerView = recyclerView;
    this.sideBar = sideBar;
    this.indexLabel = indexLabel;
    this.titleBarHolder = titleBarHolder;
  }
}
