/*
 * Holds final, typed references to the views of one inflated screen: nested containers, an
 * empty-state frame and text, two RecyclerViews, a search field, a title bar and a
 * RecyclerViewEmptySupport list. It only stores what it is given; finding the views in the layout
 * is up to the caller.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.logic.alarm.RecyclerViewEmptySupport;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class AlarmListBinding {
  @NonNull public final LinearLayout mainContainer;

  @NonNull public final FrameLayout emptyContainer;

  @NonNull public final LinearLayout container;

  @NonNull public final TextView emptyText;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final LinearLayout toolbarContainer;

  @NonNull public final EditText searchInput;

  @NonNull public final LinearLayout footerContainer;

  @NonNull public final LinearLayout actionContainer;

  @NonNull public final RecyclerView secondRecyclerView;

  @NonNull public final CommonTitleBar titleBar;

  @NonNull public final RecyclerViewEmptySupport emptyRecyclerView;

  public AlarmListBinding(
      @NonNull LinearLayout rootView,
      @NonNull LinearLayout mainContainer,
      @NonNull FrameLayout emptyContainer,
      @NonNull LinearLayout container,
      @NonNull TextView emptyText,
      @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout toolbarContainer,
      @NonNull EditText searchInput,
      @NonNull LinearLayout footerContainer,
      @NonNull LinearLayout actionContainer,
      @NonNull RecyclerView secondRecyclerView,
      @NonNull CommonTitleBar titleBar,
      @NonNull RecyclerViewEmptySupport emptyRecyclerView) {
    this.mainContainer = mainContainer;
    this.emptyContainer = emptyContainer;
    this.container = container;
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
    this.toolbarContainer = toolbarContainer;
    this.searchInput = searchInput;
    this.footerContainer = footerContainer;
    this.actionContainer = actionContainer;
    this.secondRecyclerView = secondRecyclerView;
    this.titleBar = titleBar;
    this.emptyRecyclerView = emptyRecyclerView;
  }
}
