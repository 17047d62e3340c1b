/*
 * Inflates one layout and binds its required children into a typed holder, failing with the name
 * of the first missing view. inflate finds four children in order and requires all of them. The
 * constructor stores the root plus three of those children.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.R;

public final class FriendsMessageChooseBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView allTab;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditText searchInput;

  public FriendsMessageChooseBinding(@NonNull LinearLayout rootView, @NonNull TextView allTab,
      @NonNull RecyclerView recyclerView, @NonNull EditText searchInput) {
    this.root = rootView;
    this.allTab = allTab;
    this.recyclerView = recyclerView;
    this.searchInput = searchInput;
  }

  /**
   * attachToRoot is false, so parent only supplies layout parameters and the caller must add the
   * root to a hierarchy itself; parent may be null. The root is cast to LinearLayout, so the
   * layout's top element must be one.
   */
  @NonNull
  public static FriendsMessageChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    View root = inflater.inflate(R.layout.fragment_friends_message_choose, parent, false);
    int id;
    // id is updated before each lookup, so the fall-through below reports whichever view was
    // missing; for example, a null rv leaves id at R.id.rv.
    id = R.id.mTvAll;
    TextView mTvAll = (TextView) views.ViewFinder.findChildViewById(R.id.mTvAll, root);
    if (mTvAll != null) {
      id = R.id.mlinSearch;
      // mlinSearch must exist for inflate to succeed, even though the binding has no field for it.
      LinearLayout mlinSearch = (LinearLayout) views.ViewFinder.findChildViewById(R.id.mlinSearch, root);
      if (mlinSearch != null) {
        id = R.id.rv;
        RecyclerView rv = (RecyclerView) views.ViewFinder.findChildViewById(R.id.rv, root);
        if (rv != null) {
          id = R.id.search_et;
          EditText searchEt = (EditText) views.ViewFinder.findChildViewById(R.id.search_et, root);
          if (searchEt != null) {
            return new FriendsMessageChooseBinding((LinearLayout) root, mTvAll, rv, searchEt);
          }
        }
      }
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
