/*
 * Routes a view click to one of two static handlers, chosen by the integer type fixed at
 * construction. The stored target and payload are cast and passed on with the clicked view.
 */
package com.belvodex.im.logic.chat_friend.utils;

import android.view.View;

import com.belvodex.im.logic.chat_friend.ChatListAdapter;
import com.belvodex.im.logic.circlefriend.GridImageAdapter;

public final class DispatchClickListener implements View.OnClickListener {
    public final Object payload;
    public final int type;
    public final Object target;

    public DispatchClickListener(int type, Object target, Object payload) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    public final void onClick(View view) {

        int id = type;
        Object targetObject = target;
        Object payloadObject = payload;

        // Casts happen only at click time, so a mismatched target or payload fails here with
        // ClassCastException rather than in the constructor.
        switch (id) {
            case 0:
                // Type 0 needs a ChatListAdapter.OnReplyQuoteClickListener target and a String
                // payload.
                ChatDataHelper.onReplyQuoteClick((ChatListAdapter.OnReplyQuoteClickListener) targetObject, (String) payloadObject, view);
                break;
            // Any other type, such as 1 or -5, lands here, so target must be a GridImageAdapter
            // and payload its ViewHolder.
            default:
                GridImageAdapter.ViewHolder holder = (GridImageAdapter.ViewHolder) payloadObject;
                GridImageAdapter adapter = (GridImageAdapter) targetObject;
                GridImageAdapter.onDeleteClick(adapter, holder, view);
                break;

        }
    }
}
