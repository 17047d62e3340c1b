/*
 * Inflates the language chooser layout and binds its list and title bar. It fails fast, naming the
 * resource of the first required view it cannot find, instead of returning a holder with a null
 * field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import views.ViewFinder;

public final class ChooseLanguageBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CommonTitleBar titleBar;

  public ChooseLanguageBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull CommonTitleBar titleBar) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
  }

  @NonNull
  public static ChooseLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToRoot false returns the layout's own root unattached, so the
    // caller must add it to a window or parent itself.
    View rootView = inflater.inflate(R.layout.activity_choose_language, null, false);
    // id holds the view that was not found when the block is left early
    int id;
    missingId: {
      // The recycler is checked first, so when both views are absent the error names only
      // choose_language_page_recycler.
      id = R.id.choose_language_page_recycler;
      RecyclerView recyclerView = (RecyclerView) ViewFinder.findChildViewById(id, rootView);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.choose_language_page_title_bar;
      CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(id, rootView);
      if (titleBar == null) {
        break missingId;
      }
      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ChooseLanguageBinding((LinearLayout) rootView, recyclerView, titleBar);
    }
    // getResourceName gives the full package:id/entry form; for example, the message ends in
    // id/choose_language_page_title_bar when only the title bar is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
