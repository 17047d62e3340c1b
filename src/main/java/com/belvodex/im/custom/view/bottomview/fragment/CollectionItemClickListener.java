/*
 * Toggles the tapped collection item's id in the fragment's selectedIds, then refreshes the list
 * and the send button state. It reads and updates the fragment's items, selectedIds and adapter
 * fields directly.
 */
package com.belvodex.im.custom.view.bottomview.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.belvodex.im.bean.collection.CollectionEvery;

public final class CollectionItemClickListener implements AdapterView.OnItemClickListener {
    public final ChatBottomCollectFragment collectFragment;

    public CollectionItemClickListener(ChatBottomCollectFragment chatBottomCollectFragment) {
        this.collectFragment = chatBottomCollectFragment;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long rowId) {
        ChatBottomCollectFragment chatBottomCollectFragment = this.collectFragment;
        // Taps outside the items range, null items and items without an id change nothing; tapping
        // a selected item a second time deselects it.
        if (position >= 0 && position < chatBottomCollectFragment.items.size()) {
            CollectionEvery collectionEvery = (CollectionEvery) chatBottomCollectFragment.items.get(position);
            Integer idOf = collectionEvery != null ? collectionEvery.getId() : null;
            if (idOf == null) {
                return;
            }
            if (chatBottomCollectFragment.selectedIds.contains(idOf)) {
                chatBottomCollectFragment.selectedIds.remove(idOf);
            } else {
                chatBottomCollectFragment.selectedIds.add(idOf);
            }
            chatBottomCollectFragment.adapter.notifyDataSetChanged();
            chatBottomCollectFragment.updateSendButton();
        }
    }
}
