/*
 * Scrolls the friend picker to the first row whose first letter, upper-cased, equals the touched
 * side-bar letter. It reads the fragment's adapter and recyclerView at touch time, and a letter
 * with no match leaves the list where it is.
 */
package com.belvodex.im.logic;

import com.belvodex.im.custom.view.SideBar;

public final class SideBarLetterListener implements SideBar.OnTouchingLetterChangedListener {
    public final SelectFriendFragment fragment;

    public SideBarLetterListener(SelectFriendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        ForwardSortFriendAdapter adapter = fragment.friendAdapter;
        // Only the first character counts, so s must be non-empty.
        char section = s.charAt(0);
        //该字母首次出现的位置
        int position = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getData().get(i) != null && adapter.getData().get(i).getFirstLetter().toUpperCase().charAt(0) == section) {
                position = i;
                break;
            }
        }

        if(position != -1) {
            fragment.recyclerView.scrollToPosition(position);
        }
    }
}
