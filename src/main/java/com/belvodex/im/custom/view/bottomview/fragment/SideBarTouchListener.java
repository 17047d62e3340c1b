/*
 * Scrolls the contact list to the first entry whose first letter matches the letter touched on the
 * side bar.
 */
package com.belvodex.im.custom.view.bottomview.fragment;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.belvodex.im.base.BBClsEmptyAdapter;
import com.belvodex.im.custom.view.SideBar;
import com.belvodex.im.utils.sortlist.BaseSortModel;

public final class SideBarTouchListener implements SideBar.OnTouchingLetterChangedListener {
    public final ChatBottomContactFragment fragment;
    public final RecyclerView recyclerView;

    public SideBarTouchListener(ChatBottomContactFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onTouchingLetterChanged(String touchedLetter) {
        BBClsEmptyAdapter adapter = this.fragment.adapter;
        // Only the first character is compared, and it is not upper-cased while each item's letter
        // is, so a lower-case touched letter matches no item.
        char letter = touchedLetter.charAt(0);
        // first item whose first letter matches the touched letter
        int positionForSection = -1;
        // Linear scan in list order, skipping null entries and empty letters: with first letters
        // a, b, b and a touch on B, positionForSection becomes 1.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getData().get(i) != null) {
                String firstLetter = ((BaseSortModel) adapter.getData().get(i)).getFirstLetter();
                if (!TextUtils.isEmpty(firstLetter) && firstLetter.toUpperCase().charAt(0) == letter) {
                    positionForSection = i;
                    break;
                }
            }
        }
        // With no match the list stays where it is.
        if (positionForSection != -1) {
            this.recyclerView.scrollToPosition(positionForSection);
        }
    }
}
