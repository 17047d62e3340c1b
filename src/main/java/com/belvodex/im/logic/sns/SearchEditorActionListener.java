/*
 * Runs the search page's keyboard search handler when the soft keyboard sends the search action.
 */
package com.belvodex.im.logic.sns;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    /* 查询页引用 */
    public final SearchFriendActivity searchActivity;

    public SearchEditorActionListener(SearchFriendActivity activity) {
        searchActivity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean fromKeyboard = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchActivity.ui$onClickSearchUffSearchBtnFromSoftKeyboard();
            fromKeyboard = true;
        }
        // Only the search action returns true and marks the event handled; other actions return
        // false so default editor handling goes on.
        return fromKeyboard;
    }
}
