/*
 * Pairs a list that supports an empty view with the TextView for its empty state and a nested
 * TitleBarHolder for an included title bar. All three come ready-made through the constructor.
 */
package app.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belvodex.im.logic.alarm.RecyclerViewEmptySupport;

public final class EmptyListBinding {
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerViewEmptySupport recyclerView;

  /**
   * A holder for an included layout rather than a single view, so title bar views are reached
   * through it in two steps.
   */
  @NonNull
  public final TitleBarHolder includedBinding;

  public EmptyListBinding(@NonNull LinearLayout rootView, @NonNull TextView emptyText,
      @NonNull RecyclerViewEmptySupport recyclerView, @NonNull TitleBarHolder includedBinding) {
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
    this.includedBinding = includedBinding;
  }
}
