/*
 * Holds a MaxWidthRecyclerView, a ListView, a SmartRefreshLayout, a search input, a SideBar, an
 * empty-state text and a title bar from one layout.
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

public final class ContactsFragmentBinding {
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

    /**
     * contactList is stored as listView, mSearchView as searchInput, mSidebar as sideBar and
     * mEmptyTipView as emptyText. The constructor only assigns fields, so finding and
     * type-checking the views falls to whoever calls it.
     */
    public ContactsFragmentBinding(@NonNull LinearLayout linearLayout, @NonNull MaxWidthRecyclerView recycler,
                                  @NonNull ListView contactList, @NonNull SmartRefreshLayout refreshLayout,
                                  @NonNull EditText mSearchView, @NonNull SideBar mSidebar, @NonNull TextView mEmptyTipView,
                                  @NonNull CommonTitleBar mTitleBar) {
        this.recyclerView = recycler;
        this.listView = contactList;
        this.refreshLayout = refreshLayout;
        this.searchInput = mSearchView;
        this.sideBar = mSidebar;
        this.emptyText = mEmptyTipView;
        this.titleBar = mTitleBar;
    }
}
