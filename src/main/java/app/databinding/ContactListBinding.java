/*
 * Keeps references to the views of a list screen: two list widgets (a MaxWidthRecyclerView and a
 * ListView), a SmartRefreshLayout, a search input, a SideBar, an empty-state text and a title bar.
 */
package app.databinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.selsatec.android.widget.MaxWidthRecyclerView;
import com.belvodex.im.custom.view.SideBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class ContactListBinding {
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final MaxWidthRecyclerView recyclerView;

    @NonNull
    public final ListView listView;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final EditText searchInput;

    @NonNull
    public final SideBar sideBar;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final CommonTitleBar titleBar;

    public ContactListBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout mContainer,
                               @NonNull MaxWidthRecyclerView mRecyclerView, @NonNull ListView mListView,
                               @NonNull SmartRefreshLayout mRefreshLayout, @NonNull EditText mSearchView,
                               @NonNull SideBar mSidebar, @NonNull TextView mEmptyTipView,
                               @NonNull CommonTitleBar mTitleBar) {
        this.container = mContainer;
        this.recyclerView = mRecyclerView;
        this.listView = mListView;
        this.refreshLayout = mRefreshLayout;
        this.searchInput = mSearchView;
        this.sideBar = mSidebar;
        this.emptyText = mEmptyTipView;
        this.titleBar = mTitleBar;
    }
}
